package com.maxwon.mobile.module.forum.models;

/**
 * A forum post as the backend sends it; Gson fills the fields by name. createdAt is the backend's
 * date string, read with MLUtils.stringToDate.
 */
public class Post {

    private String objectId;
    private String title;
    private String content;
    private String boardtitle;
    private String createdAt;
    private boolean notRegisterInPost;

    public String getId() {
        return objectId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBoardtitle() {
        return boardtitle;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * True when the post may be opened without signing in.
     */
    public boolean isNotRegisterInPost() {
        return notRegisterInPost;
    }
}
