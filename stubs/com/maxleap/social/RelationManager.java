// Stand-in for the social SDK (com.maxleap.social): relations between users kept by the stub
// backend.
package com.maxleap.social;

import com.maxleap.social.entity.Relation;

public class RelationManager {

    RelationManager() {
    }

    /** The relation of me to other, or null (onSuccess(null)) when they have none. */
    public void getRelation(String me, String other, DataHandler<Relation> handler) {
        SocialClient.send("GET", "social/relations?userId=" + me + "&otherId=" + other, null,
                reply -> reply.has("objectId") ? new Relation() : null, handler);
    }
}
