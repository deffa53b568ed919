package cn.ralvitor.ecalendar.pad.bean.net;

/** The row that opens more hot comments. */
public class CommentMore implements CommentType {
    @Override
    public int getType() {
        return 2;
    }
}
