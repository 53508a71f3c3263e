package parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.maxwon.mobile.module.circle.models.Comment;
import com.maxwon.mobile.module.common.models.MaxResponse;

import java.util.List;

/**
 * Reads a comment list reply of the shape {"results":[comment...]}, each comment the Gson form of
 * models.Comment.
 */
public class CommentParser {

    /**
     * Throws on malformed JSON; a reply without "results" gives null.
     */
    public static List<Comment> parse(String json) {
        MaxResponse<Comment> response = new Gson().fromJson(json, new TypeToken<MaxResponse<Comment>>() {
        }.getType());
        return response.getResults();
    }
}
