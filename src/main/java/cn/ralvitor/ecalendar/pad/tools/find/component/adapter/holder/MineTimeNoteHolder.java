/*
 * Binds a note row of a timeline list: a title, the formatted base time, a text excerpt and at
 * most one picture. The note's line type chooses where the text and picture come from. They come
 * either from the note's own content and picture list, or from the first text part and first image
 * part of its article list. Whether a picture is shown decides how many lines the excerpt may
 * take.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.MediaBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeNoteBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;
import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseViewHolder;

public class MineTimeNoteHolder extends BaseViewHolder {
    private Context context;
    private View itemView;
    private TextView titleText;
    private TextView timeText;
    private TextView contentText;
    private ETNetworkImageView noteImage;

    public MineTimeNoteHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        this.itemView = itemView;
        titleText = itemView.findViewById(R.id.note_title_txt);
        timeText = itemView.findViewById(R.id.note_time_txt);
        contentText = itemView.findViewById(R.id.note_content_txt);
        noteImage = itemView.findViewById(R.id.mine_note_img);
    }

    public void bindData(MineTimeNoteBean mineTimeNoteBean) {
        // A blank title falls back to the app's empty-title string.
        titleText.setText(StringUtils.isBlank(mineTimeNoteBean.getTitle())
                ? context.getString(R.string.article_empty_title) : mineTimeNoteBean.getTitle());
        timeText.setText(DateUtils.formatTime(mineTimeNoteBean.getBaseTime(), "yyyy年MM月dd日 HH:mm"));
        // line type 1: plain note with pictures; line type 10: note made of article parts
        if (1 == mineTimeNoteBean.getLineType()) {
            contentText.setText(mineTimeNoteBean.getContent());
            contentText.setVisibility(StringUtils.isBlank(mineTimeNoteBean.getContent()) ? View.GONE : View.VISIBLE);
            // Only the first picture is shown. get(0) relies on picCount being above zero only
            // when the list holds at least one entry.
            if (mineTimeNoteBean.getPicCount() > 0) {
                noteImage.setVisibility(View.VISIBLE);
                noteImage.loadImage(mineTimeNoteBean.getPicList().get(0).url, R.drawable.shape_album_picture_add);
                // With a picture beside it, the excerpt is cut to 3 lines with an ellipsis at the
                // end; without one it may take 6. Both values and the ellipsis are set in every
                // branch because the holder may be reused for an item of the other kind.
                contentText.setMaxLines(3);
                contentText.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                noteImage.setVisibility(View.GONE);
                contentText.setMaxLines(6);
                contentText.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else if (10 == mineTimeNoteBean.getLineType()) {
            // Only the first article part of type "txt" supplies the text. With none, the text
            // stays empty and the content view is hidden.
            String conText = "";
            for (ArticleBean bean:mineTimeNoteBean.getArticleList()) {
                if (TextUtils.equals("txt", bean.type)) {
                    conText = bean.data;
                    break;
                }
            }
            contentText.setText(conText);
            contentText.setVisibility(StringUtils.isBlank(conText) ? View.GONE : View.VISIBLE);
            // Likewise, only the first "img" part supplies the picture URL, and a blank URL counts
            // as no picture. For parts txt, img, txt, the first txt is used and the image shows
            // beside 3 lines.
            String imgUrl = "";
            for (ArticleBean bean:mineTimeNoteBean.getArticleList()) {
                if (TextUtils.equals("img", bean.type)) {
                    imgUrl = bean.data;
                    break;
                }
            }
            if (StringUtils.isBlank(imgUrl)) {
                noteImage.setVisibility(View.GONE);
                contentText.setMaxLines(6);
                contentText.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                noteImage.setVisibility(View.VISIBLE);
                noteImage.loadImage(imgUrl, R.drawable.shape_album_picture_add);
                contentText.setMaxLines(3);
                contentText.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    public View getItemView() {
        return itemView;
    }
}
