package cn.ralvitor.ecalendar.pad.bean.net;

/** The title row above the newest comments. */
public class CommentTitleNew implements CommentType {
    @Override
    public int getType() {
        return 1;
    }
}
