package com.maxwon.mobile.module.circle.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One post of the circle feed. "share" is a JSON string ({"type", "id", "title", "cover", "url",
 * "groupId"}) or empty for a plain post; createdAt is epoch milliseconds.
 */
public class Circle implements Serializable {
    private String objectId;
    private User user;
    private String content;
    private String share;
    private long createdAt;
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<Zan> zans = new ArrayList<>();
    private ArrayList<Comment> comments = new ArrayList<>();

    public String getObjectId() {
        return objectId;
    }

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getShare() {
        return share;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public ArrayList<Zan> getZans() {
        return zans;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }
}
