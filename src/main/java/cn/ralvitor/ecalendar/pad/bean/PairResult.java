/*
 * Reads a sign-match answer from JSON: the nested scores object into Scores, the texts into
 * strings.
 */
package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONObject;

/** The result of matching two signs: the four scores (0 to 10, as text) and the texts of the match. */
public class PairResult {
    public Scores scores;
    public String astroStar = "";
    public String loveYuanfen = "";
    public String zhenyan = "";
    public String shareUrl = "";

    public void parseJson(JSONObject json) {
        // A null object returns at once and leaves every field as it was.
        if (json == null) {
            return;
        }
        JSONObject s = json.optJSONObject("scores");
        // Without a scores object, scores keeps its current value (null on a new bean), but the
        // text fields are still read and overwritten.
        if (s != null) {
            scores = new Scores();
            scores.love = s.optString("love");
            scores.auo = s.optString("auo");
            scores.wed = s.optString("wed");
            scores.kinship = s.optString("kinship");
        }
        astroStar = json.optString("astroStar");
        loveYuanfen = json.optString("loveYuanfen");
        zhenyan = json.optString("zhenyan");
        shareUrl = json.optString("shareUrl");
    }

    /**
     * The scores stay text as sent; nothing here parses them into numbers.
     */
    public static class Scores {
        public String love;
        public String auo;
        public String wed;
        public String kinship;
    }
}
