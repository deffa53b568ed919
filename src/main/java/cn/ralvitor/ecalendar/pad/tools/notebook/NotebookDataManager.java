/*
 * Serves the notes/feedback service through a lazy singleton. fetchCategories and fetchPage each
 * start a new worker thread, while publish posts a feedback entry on the caller's thread and
 * blocks until the answer arrives. parsePostPage turns one page response into Post objects and
 * records its totals in the shared totalCount and pageCount fields, which every later parse
 * overwrites. mainHandler is bound to the main looper, so work posted to it runs on the UI thread
 * whichever thread posts it.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.util.Linkify;

import java.util.ArrayList;
import java.util.Hashtable;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the categories and the pages of posts of the notes/feedback service on worker threads;
 * results reach the listeners on the main thread.
 */
public class NotebookDataManager {
    private static NotebookDataManager instance;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Totals of the last page parsed. */
    int totalCount, pageCount;

    /**
     * The method is synchronized, so threads calling it at the same time share one instance,
     * created on first use.
     */
    public static synchronized NotebookDataManager getInstance() {
        if (instance == null) {
            instance = new NotebookDataManager();
        }
        return instance;
    }

    public void fetchCategories(CategoryListener listener) {
        new FetchRecordListThread(this, listener).start();
    }

    /** requestId comes back to the listener as the load type (1 refresh, 2 more). */
    public void fetchPage(int page, Context context, int requestId, PostListener listener, boolean refresh) {
        new FetchPageThread(this, refresh, context, page, listener, requestId).start();
    }

    /** Sends a feedback post with its pictures, type and contact phone; returns the server's JSON answer. */
    public String publish(Context context, String content, String cover, String width, String height, String images,
                          String title, int typeId, String phone) {
        // A Hashtable rejects null values, so any null argument makes put throw
        // NullPointerException before any request is sent.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("content", content);
        params.put("cover", cover);
        params.put("width", width);
        params.put("height", height);
        params.put("images", images);
        params.put("title", title);
        params.put("type_id", String.valueOf(typeId));
        params.put("phone", phone);
        // The common request fields are added to this same table before the post.
        HttpManager.addCommonParams(context, params);
        return HttpManager.getInstance().post(AppConfig.feedbackPublishUrl, params);
    }

    ArrayList<Post> parsePostPage(String response) throws JSONException {
        JSONObject root = new JSONObject(response);
        // data may be an object or a string holding JSON, and the string form is parsed below. A
        // missing data gives "{}", which means zero totals and an empty list.
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            data = new JSONObject(root.optString("data", "{}"));
        }
        totalCount = data.optInt("total", 0);
        pageCount = data.optInt("page_count", 0);
        ArrayList<Post> posts = new ArrayList<>();
        JSONArray list = data.optJSONArray("list");
        // A missing list yields an empty result; an element that is not an object makes
        // getJSONObject throw.
        for (int i = 0; list != null && i < list.length(); i++) {
            posts.add(Post.parse(list.getJSONObject(i)));
        }
        return posts;
    }

    /** A note/feedback category; created through an instance (owner.new Category()). */
    public class Category {
        public int id;
        public String name;
        public boolean selected;

        public void parseJson(String json) throws JSONException {
            JSONObject obj = new JSONObject(json);
            // Missing keys give id 0 and an empty name; invalid JSON throws JSONException.
            id = obj.optInt("id");
            name = obj.optString("name");
        }
    }

    public static class Post {
        public int id;
        public int commentCount;
        public long createTime;
        public String nick, avatar, content;
        public CharSequence contentSpans;
        public ArrayList<String> images = new ArrayList<>();

        static Post parse(JSONObject obj) {
            Post post = new Post();
            post.id = obj.optInt("id");
            post.content = obj.optString("content", "");
            SpannableString spans = new SpannableString(post.content);
            // Web addresses in the content become link spans in contentSpans, while content keeps
            // the plain text. An absent content gives an empty string.
            Linkify.addLinks(spans, Linkify.WEB_URLS);
            post.contentSpans = spans;
            post.createTime = obj.optLong("create_time", 0);
            JSONObject user = obj.optJSONObject("user");
            // Without a user object, nick and avatar stay null; without stats, commentCount stays
            // 0.
            if (user != null) {
                post.nick = user.optString("nick", "");
                post.avatar = user.optString("avatar", "");
            }
            JSONObject stats = obj.optJSONObject("stats");
            if (stats != null) {
                post.commentCount = stats.optInt("comments", 0);
            }
            JSONArray pics = obj.optJSONArray("images");
            for (int i = 0; pics != null && i < pics.length(); i++) {
                post.images.add(pics.optString(i));
            }
            return post;
        }
    }

    public interface CategoryListener {
        void onSuccess(ArrayList<Category> categories);

        void onFailure();
    }

    public interface PostListener {
        void onPageLoaded(int loadType, ArrayList<Post> list, int totalCount, int pageCount);

        void onPageError(int loadType, int code);
    }
}
