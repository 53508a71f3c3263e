// Stand-in for the social SDK (com.maxleap.social): entry to the managers, which act on the stub
// backend's social endpoints.
package com.maxleap.social;

public class MLHermes {

    private static final CommentManager commentManager = new CommentManager();
    private static final ShuoShuoManager shuoShuoManager = new ShuoShuoManager();
    private static final RelationManager relationManager = new RelationManager();

    public static CommentManager getCommentManager() {
        return commentManager;
    }

    public static ShuoShuoManager getShuoShuoManager() {
        return shuoShuoManager;
    }

    public static RelationManager getRelationManager() {
        return relationManager;
    }
}
