package com.maxwon.mobile.module.forum.api;

import com.maxwon.mobile.module.common.models.MaxResponse;
import com.maxwon.mobile.module.forum.models.Post;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The forum calls; made through CommonLibApp.getInstance().createApi(ForumApi.class).
 */
public interface ForumApi {

    /**
     * A page of posts, newest first; a null board lists the posts of every board.
     */
    @GET("forum/posts")
    Call<MaxResponse<Post>> getPosts(@Query("skip") int skip, @Query("limit") int limit, @Query("board") String board);

    @GET("forum/posts/{id}")
    Call<Post> getPost(@Path("id") String id);
}
