package com.maxwon.mobile.module.circle.models;

import java.io.Serializable;

/**
 * A comment, reply or like (zan) on a post. user wrote it, toUser is the user it answers (null or
 * the post's author for a plain comment), hostUser is the post's author. createdAt is epoch
 * milliseconds; circleContent is the post's text, or null once the post is gone.
 */
public class Comment implements Serializable {
    private String objectId;
    private String shuoId;
    private String content;
    private User user;
    private User toUser;
    private User hostUser;
    private boolean friendCircle;
    private boolean zan;
    private long createdAt;
    private String circleContent;

    public Comment() {
    }

    public Comment(String objectId, String shuoId, String content, User user, User toUser, User hostUser, long createdAt) {
        this.objectId = objectId;
        this.shuoId = shuoId;
        this.content = content;
        this.user = user;
        this.toUser = toUser;
        this.hostUser = hostUser;
        this.createdAt = createdAt;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getShuoId() {
        return shuoId;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public User getToUser() {
        return toUser;
    }

    public User getHostUser() {
        return hostUser;
    }

    public boolean isFriendCircle() {
        return friendCircle;
    }

    public boolean isZan() {
        return zan;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getCircleContent() {
        return circleContent;
    }
}
