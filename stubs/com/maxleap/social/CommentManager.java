// Stand-in for the social SDK (com.maxleap.social): comments and likes on circle posts, kept by
// the stub backend (a like is a comment marked "zan").
package com.maxleap.social;

import com.google.gson.JsonObject;

public class CommentManager {

    CommentManager() {
    }

    /** Deletes a comment or a like. */
    public void deleteComment(String objectId, DataHandler<Void> handler) {
        SocialClient.send("DELETE", "social/comments/" + objectId, null, reply -> null, handler);
    }

    /**
     * userId likes the post shuoId, the like going to toUserId. isMessage (liked from a friends'
     * circle) and hostUserId (the post's author) the server works out from its own data. Reports
     * the new like's objectId.
     */
    public void favoriteComment(String userId, String shuoId, boolean isMessage, String hostUserId, String toUserId, DataHandler<String> handler) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("shuoId", shuoId);
        body.addProperty("zan", true);
        body.addProperty("toUserId", toUserId);
        SocialClient.send("POST", "social/comments", body, reply -> reply.get("objectId").getAsString(), handler);
    }

    /**
     * userId comments on the post shuoId; toUserId is the author of the comment replied to, or
     * null for a comment on the post itself. Reports the new comment's objectId.
     */
    public void commentShuoShuo(String userId, String shuoId, String content, String toUserId, DataHandler<String> handler) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("shuoId", shuoId);
        body.addProperty("content", content);
        body.addProperty("toUserId", toUserId);
        SocialClient.send("POST", "social/comments", body, reply -> reply.get("objectId").getAsString(), handler);
    }
}
