/*
 * Builds and fills the header of a topic page. The constructor inflates the layout and looks up
 * each child view once, and bindArticle copies an ArticleBean into them. Each text view is hidden
 * when its source value is missing, empty or not positive, so the header shows only the data that
 * is present. Callers place getView() in their own layout and can reach the cover image through
 * getCoverView().
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

public class TopicHeadHolder {

    private View headView; // 整个头部
    private Activity activity;

    private ETNetworkImageView coverView;
    private ETNetworkImageView authorAvatar;
    private TextView titleView, authorName, sectionsView, descView, studyNumView;
    private ArticleBean article;

    public TopicHeadHolder(Activity activity) {
        this.activity = activity;

        headView = LayoutInflater.from(activity).inflate(R.layout.view_know_topic_detail_head, null);

        initViews();
    }

    private void initViews() {
        coverView = (ETNetworkImageView) headView.findViewById(R.id.iv_cover);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverView.getLayoutParams();
        // Sizes the cover to a 16:9 ratio of the screen width. For example, a width of 1080 gives
        // 1080*9/16 = 607 px after integer division.
        params.height = AppConfig.screenWidth * 9 / 16;


        authorAvatar = (ETNetworkImageView) headView.findViewById(R.id.et_image_author);
        authorAvatar.setDisplayMode(ETImageView.DisplayMode.CIRCLE);

        titleView = (TextView) headView.findViewById(R.id.text_title);
        authorName = (TextView) headView.findViewById(R.id.text_author);
        sectionsView = (TextView) headView.findViewById(R.id.text_sections);
        descView = (TextView) headView.findViewById(R.id.text_desc);
        studyNumView = (TextView) headView.findViewById(R.id.text_study_num);
    }

    public ETNetworkImageView getCoverView() {
        return coverView;
    }

    public View getView() {
        return headView;
    }

    public void bindArticle(ArticleBean article) {
        // A null article changes nothing, and whatever was bound before stays on screen.
        if (article != null) {
            this.article = article;

            // header
            if (article.content!=null) {
                coverView.loadImage(article.content.detail_banner_url, -1);
                if (!TextUtils.isEmpty(article.content.title)) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(article.content.title);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(article.content.subtitle)) {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(article.content.subtitle);
                } else {
                    descView.setVisibility(View.GONE);
                }
            } else {
                // Without content, the cover is loaded with an empty url and -1, and both the
                // title and the subtitle are hidden.
                coverView.loadImage("", -1);
                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
            }
            // A total of 0 or less hides the section line. Otherwise the total goes through
            // formatTwoDigits into the know_topic_update string.
            if (article.arts != null && article.arts.total > 0) {
                sectionsView.setVisibility(View.VISIBLE);
                sectionsView.setText(activity.getResources().getString(R.string.know_topic_update,
                        ViewUtils.formatTwoDigits(article.arts.total) ));
            } else {
                sectionsView.setVisibility(View.GONE);
            }
            if (article.author != null){
                // person_default is passed along with the avatar url. When there is no author it
                // is set directly and the name is hidden.
                authorAvatar.loadImage(article.author.avatar, R.drawable.person_default);
                if (!TextUtils.isEmpty(article.author.nick)) {
                    authorName.setVisibility(View.VISIBLE);
                    authorName.setText(article.author.nick);
                } else {
                    authorName.setVisibility(View.GONE);
                }
            } else {
                authorName.setVisibility(View.GONE);
                authorAvatar.setImageResource(R.drawable.person_default);
            }
            // A count of 0 or less hides the line. Otherwise the text is formatTwoDigits of
            // reader_num followed by the format_know_read_num string.
            if (article.reader_num > 0) {
                studyNumView.setVisibility(View.VISIBLE);
                studyNumView.setText(ViewUtils.formatTwoDigits(article.reader_num)
                        +activity.getResources().getString(R.string.format_know_read_num));
            } else {
                studyNumView.setVisibility(View.GONE);
            }
        }
    }


}
