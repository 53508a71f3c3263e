// Stand-in for the social SDK (com.maxleap.social): circle posts ("shuoshuo") kept by the stub
// backend.
package com.maxleap.social;

public class ShuoShuoManager {

    ShuoShuoManager() {
    }

    /** Deletes the post objectId of userId. */
    public void deleteShuoShuo(String userId, String objectId, DataHandler<Void> handler) {
        SocialClient.send("DELETE", "social/shuoshuo/" + objectId, null, reply -> null, handler);
    }
}
