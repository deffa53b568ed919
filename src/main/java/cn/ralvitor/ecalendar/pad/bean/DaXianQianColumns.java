package cn.ralvitor.ecalendar.pad.bean;

/**
 * Columns of the fortune-stick table huangdaxianqian, in the order the readers take them by index:
 * 2-6 the stick's number, level, poem, title and background, 7-16 its ten readings.
 */
public class DaXianQianColumns {
    public static final String[] COLUMNS = {"id", "name", "number", "level", "poem", "title", "explanation",
            "liunian", "shiye", "caifu", "zishen", "jiating", "yinyuan", "yiju", "mingyun", "jiankang", "youyi"};
}
