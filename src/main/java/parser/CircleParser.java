package parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.maxwon.mobile.module.circle.models.Circle;
import com.maxwon.mobile.module.common.models.MaxResponse;

import java.util.List;

/**
 * Reads a feed reply of the shape {"results":[post...]}, each post the Gson form of models.Circle.
 */
public class CircleParser {

    /**
     * Throws on malformed JSON; a reply without "results" gives null.
     */
    public static List<Circle> parse(String json) {
        MaxResponse<Circle> response = new Gson().fromJson(json, new TypeToken<MaxResponse<Circle>>() {
        }.getType());
        return response.getResults();
    }
}
