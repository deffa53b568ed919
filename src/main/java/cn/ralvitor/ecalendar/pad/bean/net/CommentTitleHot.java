package cn.ralvitor.ecalendar.pad.bean.net;

/** The title row above the hot comments. */
public class CommentTitleHot implements CommentType {
    @Override
    public int getType() {
        return 0;
    }
}
