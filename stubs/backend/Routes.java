// Stand-in for the app's server: the endpoints of the stub backend (see StubBackend).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.StubBackend.bool;
import static backend.StubBackend.millis;
import static backend.StubBackend.now;
import static backend.StubBackend.page;
import static backend.StubBackend.results;
import static backend.StubBackend.str;

class Routes {

    static void register(StubBackend b) {
        files(b);
        social(b);
        forum(b);
        store(b);
        circle(b);
    }

    static List<JsonObject> all(StubBackend b, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.list(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject empty() {
        return new JsonObject();
    }

    /** Sorts by key ascending, or descending with a leading "-" (strings or numbers). */
    static void sort(List<JsonObject> items, String order) {
        boolean desc = order.startsWith("-");
        String key = desc ? order.substring(1) : order;
        Comparator<JsonObject> c = (x, y) -> {
            JsonElement a = x.get(key), d = y.get(key);
            return a.getAsJsonPrimitive().isNumber() ? Double.compare(a.getAsDouble(), d.getAsDouble())
                    : a.getAsString().compareTo(d.getAsString());
        };
        items.sort(desc ? c.reversed() : c);
    }

    /** Keeps the items whose values equal every key of the where JSON. */
    static List<JsonObject> where(List<JsonObject> items, String where) {
        JsonObject filter = StubBackend.GSON.fromJson(where, JsonObject.class);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> e : filter.entrySet()) {
                match &= e.getValue().equals(item.get(e.getKey()));
            }
            if (match) {
                out.add(item);
            }
        }
        return out;
    }

    // ---- uploads (CommonApi.uploadFile) and images ----

    static void files(StubBackend b) {
        // Raw bytes in, {"url": "<base>files/<name>"} out
        b.route("POST", "files", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", b.storeFile(r.body));
            return o;
        });
        b.route("GET", "files/{name}", r -> {
            byte[] bytes = b.file(r.p(0));
            return bytes == null ? null : new StubBackend.Reply(200, "image/png", bytes);
        });
        // Any name, ?w&h (pixels, default 16): a solid PNG, its colour taken from the name
        b.route("GET", "images/{name}", r -> new StubBackend.Reply(200, "image/png",
                StubBackend.png(r.p(0), r.qi("w", 16), r.qi("h", 16))));
    }

    // ---- the social SDK's server side (com.maxleap stand-in) ----

    static void social(StubBackend b) {
        // {userId, shuoId, content, toUserId, zan} -> {"objectId"}; the post's author becomes the host
        b.route("POST", "social/comments", r -> {
            JsonObject in = r.json();
            JsonObject post = b.find("circles", "objectId", str(in, "shuoId"));
            if (post == null) {
                return null;
            }
            JsonObject c = new JsonObject();
            c.addProperty("objectId", b.newId());
            c.addProperty("shuoId", str(in, "shuoId"));
            c.addProperty("hostUserId", str(post, "userId"));
            c.addProperty("userId", str(in, "userId"));
            c.addProperty("toUserId", str(in, "toUserId"));
            c.addProperty("content", bool(in, "zan") ? "" : str(in, "content"));
            c.addProperty("zan", bool(in, "zan"));
            c.addProperty("createdAt", now());
            b.list("comments").add(c);
            JsonObject o = new JsonObject();
            o.addProperty("objectId", str(c, "objectId"));
            return o;
        });
        b.route("DELETE", "social/comments/{id}", r -> {
            JsonObject c = b.find("comments", "objectId", r.p(0));
            return c != null && b.list("comments").remove(c) ? empty() : null;
        });
        // The post's comments stay, and the author's messages show them without the post
        b.route("DELETE", "social/shuoshuo/{id}", r -> {
            JsonObject c = b.find("circles", "objectId", r.p(0));
            return c != null && b.list("circles").remove(c) ? empty() : null;
        });
        // ?userId=&otherId= -> the relation of userId to otherId, or {} when there is none
        b.route("GET", "social/relations", r -> {
            JsonObject rel = relation(b, r.q("userId"), r.q("otherId"));
            return rel == null ? empty() : rel;
        });
    }

    static JsonObject relation(StubBackend b, String userId, String otherId) {
        for (JsonObject rel : all(b, "relations")) {
            if (str(rel, "userId").equals(userId) && str(rel, "followerId").equals(otherId)) {
                return rel;
            }
        }
        return null;
    }

    // ---- ForumApi ----

    static void forum(StubBackend b) {
        // ?skip&limit&board (absent: every board), newest first
        b.route("GET", "forum/posts", r -> {
            List<JsonObject> posts = all(b, "posts");
            if (r.q("board") != null) {
                posts = where(posts, "{\"board\":\"" + r.q("board") + "\"}");
            }
            sort(posts, "-createdAt");
            return results(page(posts, r.qi("skip", 0), r.qi("limit", 0)));
        });
        b.route("GET", "forum/posts/{id}", r -> b.find("posts", "objectId", r.p(0)));
    }

    // ---- StoreApi ----

    static void store(StubBackend b) {
        // ?where (JSON, e.g. {"valid":1})&skip&limit&order
        b.route("GET", "storeCategories", r -> {
            List<JsonObject> items = where(all(b, "storeCategories"), r.q("where"));
            sort(items, r.q("order"));
            return results(page(items, r.qi("skip", 0), r.qi("limit", 0)));
        });
        // ?page (1-based)&limit&order
        b.route("GET", "storeCategories/{id}/stores", r -> {
            List<JsonObject> items = where(all(b, "stores"), "{\"categoryId\":\"" + r.p(0) + "\"}");
            sort(items, r.q("order"));
            int limit = r.qi("limit", 0);
            return results(page(items, (r.qi("page", 1) - 1) * limit, limit));
        });
        // ?where (JSON, e.g. {"status":1})&skip&limit, oldest first
        b.route("GET", "stores", r -> {
            List<JsonObject> items = where(all(b, "stores"), r.q("where"));
            sort(items, "createdAt");
            return results(page(items, r.qi("skip", 0), r.qi("limit", 0)));
        });
        b.route("GET", "stores/{id}", r -> b.find("stores", "objectId", r.p(0)));
    }

    // ---- CircleApi ----

    static final int FEED_PAGE = 10;

    /** A user as the circle models read it; remark is the remark name the viewer gave, or null. */
    static JsonObject user(StubBackend b, String id, String remark) {
        JsonObject u = b.find("users", "id", id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        for (String key : new String[]{"nickname", "icon", "background", "signature"}) {
            o.addProperty(key, str(u, key));
        }
        o.addProperty("remarkname", remark == null || remark.isEmpty() ? null : remark);
        return o;
    }

    static JsonObject comment(StubBackend b, JsonObject c) {
        JsonObject post = b.find("circles", "objectId", str(c, "shuoId"));
        String host = str(c, "hostUserId");
        JsonObject o = new JsonObject();
        o.addProperty("objectId", str(c, "objectId"));
        o.addProperty("shuoId", str(c, "shuoId"));
        o.addProperty("content", str(c, "content"));
        o.add("user", user(b, str(c, "userId"), null));
        // A plain comment answers the post's author
        o.add("toUser", user(b, str(c, "toUserId") == null ? host : str(c, "toUserId"), null));
        o.add("hostUser", user(b, host, null));
        o.addProperty("friendCircle", relation(b, host, str(c, "userId")) != null);
        o.addProperty("zan", bool(c, "zan"));
        o.addProperty("createdAt", millis(str(c, "createdAt")));
        o.addProperty("circleContent", post == null ? null : str(post, "content"));
        return o;
    }

    /** Comments (zan false), likes (zan true) or both (null) of a post, oldest first. */
    static List<JsonObject> commentsOf(StubBackend b, String postId, Boolean zan) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all(b, "comments")) {
            if (postId.equals(str(c, "shuoId")) && (zan == null || zan == bool(c, "zan"))) {
                out.add(c);
            }
        }
        sort(out, "createdAt");
        return out;
    }

    static JsonObject circle(StubBackend b, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("objectId", str(c, "objectId"));
        o.add("user", user(b, str(c, "userId"), null));
        o.addProperty("content", str(c, "content"));
        o.addProperty("share", str(c, "share"));
        o.addProperty("createdAt", millis(str(c, "createdAt")));
        o.add("urls", c.get("urls"));
        JsonArray zans = new JsonArray();
        for (JsonObject z : commentsOf(b, str(c, "objectId"), true)) {
            JsonObject zan = new JsonObject();
            zan.addProperty("objectId", str(z, "objectId"));
            zan.addProperty("shuoId", str(z, "shuoId"));
            zan.add("user", user(b, str(z, "userId"), null));
            zans.add(zan);
        }
        o.add("zans", zans);
        JsonArray comments = new JsonArray();
        for (JsonObject m : commentsOf(b, str(c, "objectId"), false)) {
            comments.add(comment(b, m));
        }
        o.add("comments", comments);
        return o;
    }

    /** The items from skip on, newest first, at most limit of them (0: all). */
    static JsonArray newest(List<JsonObject> items, StubBackend.Req r, int limit) {
        sort(items, "-createdAt");
        return page(items, r.qi("skip", 0), limit);
    }

    static JsonObject feed(StubBackend b, List<JsonObject> posts, StubBackend.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : newest(posts, r, FEED_PAGE)) {
            out.add(circle(b, e.getAsJsonObject()));
        }
        return results(out);
    }

    static void circle(StubBackend b) {
        // ?skip
        b.route("GET", "circle/ground", r -> feed(b, all(b, "circles"), r));
        // ?userId&skip: that user's posts and those of the users they relate to (not blocked)
        b.route("GET", "circle/friends", r -> {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject c : all(b, "circles")) {
                JsonObject rel = relation(b, r.q("userId"), str(c, "userId"));
                if (str(c, "userId").equals(r.q("userId")) || rel != null && !bool(rel, "black")) {
                    posts.add(c);
                }
            }
            return feed(b, posts, r);
        });
        // ?skip&filter ({"circleFilter":["tag",...]}, empty: all posts): posts with any of the tags
        b.route("GET", "circle/custom", r -> {
            List<JsonObject> posts = all(b, "circles");
            String filter = r.q("filter");
            if (filter != null && !filter.isEmpty()) {
                JsonArray tags = StubBackend.GSON.fromJson(filter, JsonObject.class).getAsJsonArray("circleFilter");
                posts.removeIf(c -> {
                    for (JsonElement tag : c.getAsJsonArray("tags")) {
                        if (tags.contains(tag)) {
                            return false;
                        }
                    }
                    return true;
                });
            }
            return feed(b, posts, r);
        });
        // ?skip
        b.route("GET", "circle/users/{userId}/posts", r -> feed(b, where(all(b, "circles"), "{\"userId\":\"" + r.p(0) + "\"}"), r));
        b.route("GET", "circle/posts/{postId}", r -> {
            JsonObject c = b.find("circles", "objectId", r.p(0));
            return c == null ? null : circle(b, c);
        });
        // ?postId&commentType ("comment", "zan", else both), oldest first
        b.route("GET", "circle/comments", r -> {
            if (b.find("circles", "objectId", r.q("postId")) == null) {
                return null;
            }
            String type = r.q("commentType");
            JsonArray out = new JsonArray();
            for (JsonObject c : commentsOf(b, r.q("postId"), "comment".equals(type) ? Boolean.FALSE : "zan".equals(type) ? Boolean.TRUE : null)) {
                out.add(comment(b, c));
            }
            return results(out);
        });
        // Comments and likes others left on the user's posts
        b.route("GET", "circle/users/{userId}/messages", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : all(b, "comments")) {
                if (r.p(0).equals(str(c, "hostUserId")) && !r.p(0).equals(str(c, "userId"))) {
                    items.add(c);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : newest(items, r, 0)) {
                out.add(comment(b, e.getAsJsonObject()));
            }
            return results(out);
        });
        // ?skip: the relations of the user
        b.route("GET", "circle/users/{userId}/relations", r -> {
            List<JsonObject> items = where(all(b, "relations"), "{\"userId\":\"" + r.p(0) + "\"}");
            JsonArray out = new JsonArray();
            for (JsonElement e : newest(items, r, 0)) {
                JsonObject rel = e.getAsJsonObject(), x = new JsonObject();
                x.add("followerUser", user(b, str(rel, "followerId"), str(rel, "remark")));
                x.addProperty("black", bool(rel, "black"));
                out.add(x);
            }
            return results(out);
        });
        b.route("DELETE", "circle/users/{userId}/relations/{otherId}", r -> {
            JsonObject rel = relation(b, r.p(0), r.p(1));
            return rel != null && b.list("relations").remove(rel) ? empty() : null;
        });
        // Body {"modelId": other user's id, "remark": "..."}; replies with that user as the viewer sees them
        b.route("PUT", "circle/users/{userId}/remark", r -> {
            JsonObject in = r.json();
            String other = str(in, "modelId");
            JsonObject rel = relation(b, r.p(0), other);
            if (rel == null) {
                return null;
            }
            rel.addProperty("remark", str(in, "remark"));
            return user(b, other, str(rel, "remark"));
        });
        // Body: the fields to change, e.g. {"background": "url"}; replies with the user
        b.route("PUT", "circle/users/{userId}", r -> {
            JsonObject u = b.find("users", "id", r.p(0));
            if (u == null) {
                return null;
            }
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                u.add(e.getKey(), e.getValue());
            }
            return user(b, r.p(0), null);
        });
    }
}
