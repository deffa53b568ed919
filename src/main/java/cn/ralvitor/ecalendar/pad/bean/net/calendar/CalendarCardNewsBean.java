/*
 * Turns the text of a news card's data object into HeadlinesBean objects by hand with org.json.
 * The outer class writes the nested classes' private fields directly, which Java allows.
 * CalendarCardBean.parseData creates the card and calls optData with the data field's text. Views
 * read the result through getHeadlines, getImgs and getStats.
 */
package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The news card: the headlines read from the data of the news answer. */
public class CalendarCardNewsBean {
    private List<HeadlinesBean> headlines = new ArrayList<>();

    public List<HeadlinesBean> getHeadlines() {
        return headlines;
    }

    /** Reads the "headlines" of the data object; a broken text leaves the list empty. */
    public void optData(String data) {
        // A fresh list means a second call replaces the headlines instead of appending, and a
        // failure before the loop leaves the list empty rather than keeping old items.
        headlines = new ArrayList<>();
        try {
            // A missing or non-array "headlines" gives null, which the loop condition treats as
            // zero entries; a missing data field arrives as "" from optString, throws here and is
            // caught.
            JSONArray array = new JSONObject(data).optJSONArray("headlines");
            for (int i = 0; array != null && i < array.length(); i++) {
                // optJSONObject returns null for an entry that is not an object; the next line
                // then throws, and the catch keeps the headlines added before it.
                JSONObject item = array.optJSONObject(i);
                HeadlinesBean bean = new HeadlinesBean();
                // The opt getters give 0 for missing numbers and an empty string for missing text,
                // so absent keys never throw.
                bean.item_id = item.optLong("item_id");
                bean.post_id = item.optLong("post_id");
                bean.title = item.optString("title");
                bean.sourceName = item.optString("sourceName");
                bean.show_num = item.optInt("show_num");
                JSONArray imgs = item.optJSONArray("imgs");
                // Picture urls are appended in order to the list created with the bean; without an
                // imgs array that list stays empty.
                for (int j = 0; imgs != null && j < imgs.length(); j++) {
                    bean.imgs.add(imgs.optString(j));
                }
                JSONObject stats = item.optJSONObject("stats");
                // Without a stats object, getStats returns null, so callers have to check it.
                if (stats != null) {
                    bean.stats = new StatsBean();
                    bean.stats.praise = stats.optInt("praise");
                    bean.stats.comments = stats.optInt("comments");
                }
                headlines.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** One headline: its post, title, source, pictures, views and counts. */
    public static class HeadlinesBean {
        private long item_id;
        private long post_id;
        private String title;
        private String sourceName;
        private int show_num;
        private List<String> imgs = new ArrayList<>();
        private StatsBean stats;

        public long getItem_id() {
            return item_id;
        }

        public long getPost_id() {
            return post_id;
        }

        public String getTitle() {
            return title;
        }

        public String getSourceName() {
            return sourceName;
        }

        public int getShow_num() {
            return show_num;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public StatsBean getStats() {
            return stats;
        }
    }

    public static class StatsBean {
        private int praise;
        private int comments;

        public int getPraise() {
            return praise;
        }

        public int getComments() {
            return comments;
        }
    }
}
