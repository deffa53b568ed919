package cn.ralvitor.ecalendar.pad.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A person's fortune of the day as the fortune service answers it. The screens read it under two sets of names:
 * the detail page and the home card read score/detail/taohua, the almanac card reads scores/lucky; trends serve both.
 */
public class AlmanacFortune {
    public int status;
    public AlmanacScore score;
    public AlmanacDetail detail;
    public Taohua taohua;
    public AlmanacScore scores;
    public Lucky lucky;
    public List<Trend> trends;

    /** The total score and the love, career and wealth parts; value is the home card's single score. */
    public static class AlmanacScore {
        public int value;
        public int total;
        public ScoreItem love;
        public ScoreItem career;
        public ScoreItem wealth;
    }

    public static class ScoreItem {
        public int value;
        public int score;
    }

    public static class AlmanacDetail {
        public String position;
        public String color;
        public List<String> numbers;
        public DetailTip tip;
        public String comment;
        public String desc;
        public String luckyColor;
        public String luckyColorImage;
        public String luckyFood;
        public List<String> luckyNumbers = new ArrayList<>();
        public String wealthDirection;
        public Tips tips;
        public Product product;

        public static class DetailTip {
            public String content;
        }
    }

    public static class Tips {
        public String love;
        public String career;
        public String wealth;
        public String food;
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

    public static class Lucky {
        public String color;
        public String colorImage;
        public String direction;
        public String food;
        public List<String> numbers = new ArrayList<>();
        public Describe describe;
    }

    public static class Describe {
        public String summary;
        public String love;
        public String career;
        public String wealth;
    }

    /** The scores of the coming days of one kind (type 1 love, 2 career, 3 wealth). */
    public static class Trend {
        public int type;
        public ArrayList<Integer> scores;
    }
}
