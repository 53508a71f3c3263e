package com.maxwon.mobile.module.circle.api;

import com.maxwon.mobile.module.circle.models.PostRemark;
import com.maxwon.mobile.module.circle.models.Relation;
import com.maxwon.mobile.module.common.models.MaxResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Circle REST calls, relative to the configured base URL.
 * Shapes: a user is {"id","nickname","icon","background","signature","remarkname"}; a post and a
 * comment are the Gson form of models.Circle and models.Comment (dates as epoch milliseconds).
 * Feeds reply {"results":[post...]} newest first, at most 10 posts from skip on.
 */
public interface CircleApi {

    /** Sets the remark name user {userId} gives the user whose numeric id is the body's modelId. Body {"modelId":int,"remark":"..."}. */
    @PUT("circle/users/{userId}/remark")
    Call<ResponseBody> updateRemark(@Path("userId") String userId, @Body PostRemark remark);

    /** Updates the fields given in the JSON body (e.g. {"background":"url"}) of user {userId}; replies with the user. */
    @PUT("circle/users/{userId}")
    Call<ResponseBody> updateUser(@Path("userId") String userId, @Body RequestBody user);

    /** Removes the relation between user {userId} and user {otherId}. */
    @DELETE("circle/users/{userId}/relations/{otherId}")
    Call<ResponseBody> deleteRelation(@Path("userId") String userId, @Path("otherId") String otherId);

    /**
     * Comments of post postId, oldest first, reply {"results":[comment...]}. commentType "comment"
     * gives only comments, "zan" only likes, anything else both. circleType is the feed the post was
     * opened from ("friend" or "ground"); the post is found by id either way.
     */
    @GET("circle/comments")
    Call<ResponseBody> getCommentAll(@Query("circleType") String circleType, @Query("commentType") String commentType, @Query("postId") int postId);

    /** One post, replied as the post object itself. */
    @GET("circle/posts/{postId}")
    Call<ResponseBody> getCircleDetailById(@Path("postId") String postId, @Query("circleType") String circleType, @Query("needUrl") boolean needUrl);

    /**
     * Posts carrying any of the tags in filter, a URL-encoded JSON {"circleFilter":["tag",...]}; an
     * empty filter gives all posts.
     */
    @GET("circle/custom")
    Call<ResponseBody> getCustomCircle(@Query("skip") int skip, @Query("order") int order, @Query("count") boolean count, @Query(value = "filter", encoded = true) String filter);

    /** Posts of the users related to user {userId}, and that user's own posts. */
    @GET("circle/friends")
    Call<ResponseBody> getFriendsCircle(@Query("userId") String userId, @Query("skip") int skip, @Query("order") int order, @Query("count") boolean count);

    /** Posts of everyone. */
    @GET("circle/ground")
    Call<ResponseBody> getGroundCircle(@Query("skip") int skip, @Query("order") int order, @Query("count") boolean count);

    /**
     * All relations of user {userId} from skip on, newest first, as
     * {"results":[{"followerUser":user,"black":bool}...]}.
     */
    @GET("circle/users/{userId}/relations")
    Call<MaxResponse<Relation>> getRelations(@Path("userId") String userId, @Query("skip") int skip, @Query("order") int order, @Query("onlyBlack") boolean onlyBlack, @Query("count") boolean count);

    /**
     * Comments and likes others left on the posts of user {userId}, newest first, reply
     * {"results":[comment...]}, each with "circleContent" (the post's text) and "friendCircle" (the
     * writer is related to {userId}).
     */
    @GET("circle/users/{userId}/messages")
    Call<ResponseBody> getUnreadComment(@Path("userId") String userId, @Query("type") String type, @Query("count") boolean count);

    /** Posts of user {userId}. */
    @GET("circle/users/{userId}/posts")
    Call<ResponseBody> getUserCircle(@Path("userId") String userId, @Query("skip") int skip, @Query("order") int order, @Query("count") boolean count);
}
