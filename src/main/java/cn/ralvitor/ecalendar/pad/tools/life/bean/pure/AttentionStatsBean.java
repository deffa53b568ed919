package cn.ralvitor.ecalendar.pad.tools.life.bean.pure;

/**
 * 关注，粉丝，点赞数，赞我等统计
 */
public class AttentionStatsBean {
    /**
     * All counts start at 0, so an unfilled bean reads as zero.
     */
    public int fansCount;      //粉丝数
    public int attentionCount; //关注统计
    public int postCount;   //帖子/文章数
    public int commentCount; //评论数
    public int praiseCount; //赞我数
    public int themeCount; //话题数
}
