package cn.ralvitor.ecalendar.pad.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A person's fortune of the day as the fortune service answers it, one field per value: the fortune page, its share
 * card, the today page's card and the almanac notification all read this one answer, fetched or cached by any of them.
 */
public class AlmanacFortune {
    public int status;
    public AlmanacScore score;
    public AlmanacDetail detail;
    public Taohua taohua;
    public List<Trend> trends;

    /** The total score and the love, career and wealth parts. */
    public static class AlmanacScore {
        public int total;
        public ScoreItem love;
        public ScoreItem career;
        public ScoreItem wealth;
    }

    public static class ScoreItem {
        public int score;
    }

    /** The lucky direction, colour, numbers and food, the day's tip and its love, career and wealth tips. */
    public static class AlmanacDetail {
        public String position;
        public String color;
        public List<String> numbers = new ArrayList<>();
        public DetailTip tips;
        public String comment;
        public String desc;
        public String luckyColorImage;
        public String luckyFood;
        public Product product;

        public static class DetailTip {
            public String content;
            public String love;
            public String career;
            public String wealth;
        }
    }

    /** A product offered under the fortune: opened by actionUrl. */
    public static class Product {
        public String title;
        public String desc;
        public String imageUrl;
        public String actionUrl;
    }

    /** Peach-blossom luck; state 0 means it can be shown. */
    public static class Taohua {
        public int state;
        public int score;
        public int level;
        public String desc;
        public String tempDesc;
    }

    /** The scores of the coming days of one kind (type 1 love, 2 career, 3 wealth). */
    public static class Trend {
        public int type;
        public ArrayList<Integer> scores;
    }
}
