package cn.ralvitor.ecalendar.pad.bean;

/** The fortune answer shown by the notification and the today list: the day's score and its parts. */
public class AlmanacResult {
    public int status;
    public Fortune fortune;
    public ScoreDetail scoreDetail;

    public static class Fortune {
        public int score;
    }

    public static class ScoreDetail {
        public int score;
        public Item love;
        public Item career;
        public Item wealth;
    }

    public static class Item {
        public int score;
    }
}
