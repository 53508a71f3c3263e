package com.maxwon.mobile.module.circle.models;

import java.io.Serializable;

/**
 * A contact of the signed-in user: followerUser is the other user, black marks a blocked contact.
 */
public class Relation implements Serializable {
    private User followerUser;
    private boolean black;

    public User getFollowerUser() {
        return followerUser;
    }

    public boolean isBlack() {
        return black;
    }
}
