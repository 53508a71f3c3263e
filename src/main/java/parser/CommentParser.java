package parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.maxwon.mobile.module.circle.models.Comment;
import com.maxwon.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;

/**
 * Reads a comment list reply of the shape {"results":[comment...]}, each comment the Gson form of
 * models.Comment.
 */
public class CommentParser {

    /**
     * Throws on malformed JSON; a reply without "results" gives an empty list.
     */
    public static ArrayList<Comment> parse(String json) {
        MaxResponse<Comment> response = new Gson().fromJson(json, new TypeToken<MaxResponse<Comment>>() {
        }.getType());
        ArrayList<Comment> comments = new ArrayList<>();
        if (response.getResults() != null) {
            comments.addAll(response.getResults());
        }
        return comments;
    }
}
