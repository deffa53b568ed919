/*
 * Builds one comment row and fills it from a KnowCommentItemBean on each bind. The avatar opens an
 * image viewer on its own picture. The more button stores the row position in its tag and hands
 * the click to the listener given by the adapter, which reads that tag.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowCommentItemBean;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

public class CommentItemView implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private TextView nickView;
    private TextView descView;
    private KnowRateView rateView;
    private TextView timeView;
    private ETNetworkImageView avatarView;
    private ImageView moreView;
    private ImageView bottomLine;

    private KnowCommentItemBean comment;
    private int position;
    /**
     * Supplied on each bind; while it is null, a more-button click does nothing.
     */
    private View.OnClickListener moreListener;

    public CommentItemView(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_know_comment_item, null);
        nickView = (TextView) rootView.findViewById(R.id.tv_nick);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        rateView = (KnowRateView) rootView.findViewById(R.id.rate_view);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        avatarView = (ETNetworkImageView) rootView.findViewById(R.id.iv_avatar);
        avatarView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        avatarView.setOnClickListener(this);
        moreView = (ImageView) rootView.findViewById(R.id.iv_more);
        moreView.setOnClickListener(this);
        bottomLine = (ImageView) rootView.findViewById(R.id.iv_bottom_line);
    }

    private void refresh() {
        // A null comment hides the whole row instead of leaving the previous comment's text
        // visible.
        if (comment == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        // comment.user must be non-null here, because the name and avatar are read from it
        // directly.
        nickView.setText(comment.user.user_name);
        avatarView.loadImage(comment.user.avatar, R.drawable.person_default);
        // Empty content shows the no-comment hint text in place of a blank line.
        if (TextUtils.isEmpty(comment.content)) {
            descView.setText(activity.getString(R.string.know_comment_no_hint));
        } else {
            descView.setText(comment.content);
        }
        timeView.setText(ViewUtils.formatTime(comment.show_time));
        // The position is stored as the tag that CommentMoreListener parses back into an index
        // into the adapter's list.
        moreView.setTag(position);

        rateView.setStarNum(comment.score);
        bottomLine.setVisibility(View.VISIBLE);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_avatar) {
            // With no avatar URL the tap is ignored. Otherwise the viewer gets a one-item path
            // array and starts at index 0.
            if (!TextUtils.isEmpty(comment.user.avatar)) {
                try{
                    Intent intent = new Intent(activity, ImageViewer.class);
                    String[] picPaths = new String[] { comment.user.avatar };
                    intent.putExtra("pic_paths", picPaths);
                    intent.putExtra("position", 0);
                    activity.startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.iv_more) {
            if (moreListener != null) {
                moreListener.onClick(v);
            }
        }
    }

    /**
     * All three values are stored before refresh, since refresh reads the comment and position
     * fields.
     */
    public void bind(KnowCommentItemBean comment, int position, View.OnClickListener listener) {
        this.comment = comment;
        this.position = position;
        this.moreListener = listener;
        refresh();
    }
}
