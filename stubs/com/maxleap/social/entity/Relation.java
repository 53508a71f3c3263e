// Stand-in for the social SDK (com.maxleap.social.entity): a relation between two users.
package com.maxleap.social.entity;

public class Relation {

    private String objectId;
    private String userId;
    private String followerId;
    private boolean black;
}
