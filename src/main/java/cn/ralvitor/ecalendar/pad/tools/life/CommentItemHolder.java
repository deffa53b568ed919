/*
 * Builds one comment row and fills it from a CommentBean. The constructor inflates the layout and
 * wires the click listeners. Callers set options such as share info, current user key, selected
 * id, reply visibility, bottom line and request code, then call setData, which stores the comment
 * and runs bind to write the name, avatar, praise state, pictures and up to three replies into the
 * views. The setters only store fields, so their effect appears on the next bind. Reply actions go
 * through CommentManager, with small callback classes that hold this holder.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.MedalBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.widget.CenteredImageSpan;
import cn.ralvitor.ecalendar.pad.common.widget.TextBadgeSpan;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MedalView;
import cn.ralvitor.ecalendar.pad.module.mine.ui.PerHomepageActivity;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class CommentItemHolder implements View.OnClickListener{

    /**
     * Used to inflate views, load images and start activities; package-private so the helper
     * listener classes can reach it.
     */
    Activity activity;

    private View rootView;
    private TextView nickText;
    private TextView descText;
    private TextView timeText;
    private TextView praiseNumText;
    private RoundedImageView avatarImage;
    private ImageView moreImage;
    private ImageView praiseIcon;
    private LinearLayout zanLayout;
    /**
     * Replaced on every setData; both the more icon and the praise layout forward their clicks
     * here, with the row position in the view tag.
     */
    private View.OnClickListener moreClickListener;
    private LinearLayout picsLayout;
    private TextView addressText;
    private LinearLayout replyContainer;
    private LinearLayout replyParentLayout;
    private ImageGridView imagesView;
    private TextView allCommentsText;
    private ImageView bottomLine;
    private MedalView medalView;

    /**
     * A null comment makes bind hide the whole row instead of filling it.
     */
    CommentBean comment;
    private int position;

    private boolean bottomLineVisible = false;

    /**
     * When positive, the all-replies screen is opened with startActivityForResult using this code;
     * zero or less uses a plain startActivity.
     */
    int requestCode = 0;
    private boolean showReplies = true;
    private int selectedId = -1;
    private ImageView vipImage;
    String currentUserKey = "";//用于对比楼主的userkey
    /**
     * Sent to the detail screen only when both shareLink and this key are non-empty.
     */
    String passInUserKey = "";
    /**
     * An empty link sends Show_Fishpool false and skips the share extras; any other value sends
     * true with the link, category and key.
     */
    String shareLink = "";
    int categoryId = -1;

    /**
     * 256 selects the other fromPage extra for the profile screen and turns off long-press on
     * reply rows; the one-argument constructor leaves it 0.
     */
    private int fromType;
    /**
     * Read in bind only when the comment has content, so a row with empty content keeps the praise
     * views' earlier visibility.
     */
    private boolean showPraise = true;

    public void setShowPraise(boolean showPraise) {
        this.showPraise = showPraise;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the more icon and the praise layout share one
        // branch.
        switch (v.getId()) {
            case R.id.avatar_img://进入头像
                // Any exception while building or starting the profile intent is printed and the
                // click is dropped.
                try {
                    if (comment != null) {
                        Intent i = new Intent(activity, PerHomepageActivity.class);
                        // The fromPage extra depends only on fromType: 256 gives one value and
                        // anything else the other.
                        if (fromType == 256){
                            i.putExtra("fromPage", "xiaoshipin");
                        }else {
                            i.putExtra("fromPage", "wenzhang");
                        }
                        i.putExtra("userKey", comment.userKey);
                        activity.startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imageView_more:
            case R.id.ll_zan:
                if (null != moreClickListener) {
                    moreClickListener.onClick(v);
                }
                break;
            case R.id.tv_all_comments:
                Intent intent = new Intent(activity, LifeCommentDetailsActivity.class);
                // TextUtils.isEmpty treats both null and "" as no link.
                if (TextUtils.isEmpty(shareLink)) {
                    intent.putExtra("Show_Fishpool", false);
                } else {
                    intent.putExtra("Show_Fishpool", true);
                    intent.putExtra("share_link", shareLink);
                    intent.putExtra("headline_category_id", categoryId);

                    if(!TextUtils.isEmpty(passInUserKey)){
                        intent.putExtra("passInUserKey", passInUserKey);
                    }
                }

                // Reads comment.id directly, so this branch expects setData to have supplied a
                // comment.
                intent.putExtra("comment_id", comment.id);
                intent.putExtra("userKey", currentUserKey);

                if (requestCode > 0) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public CommentItemHolder(Activity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * Runs the one-argument constructor first, so the views exist before fromType is stored.
     */
    public CommentItemHolder(Activity activity, int fromType){
        this(activity);
        this.fromType = fromType;
    }

    private void initViews() {
        // Inflated with no parent, so the caller attaches getView() to its own container.
        rootView = LayoutInflater.from(activity).inflate(R.layout.life_details_activity_item, null);
        nickText = (TextView) rootView.findViewById(R.id.textView_nick);
        descText = (TextView) rootView.findViewById(R.id.textView_desc);
        timeText = (TextView) rootView.findViewById(R.id.textView_time);
        avatarImage = (RoundedImageView) rootView.findViewById(R.id.avatar_img);
        vipImage = (ImageView) rootView.findViewById(R.id.vip_img);
        avatarImage.setOnClickListener(this);
        moreImage = (ImageView) rootView.findViewById(R.id.imageView_more);
        praiseNumText = (TextView) rootView.findViewById(R.id.tv_zan_num);
        praiseIcon = (ImageView) rootView.findViewById(R.id.ettv_zan);
        zanLayout = (LinearLayout) rootView.findViewById(R.id.ll_zan);
        moreImage.setOnClickListener(this);
        zanLayout.setOnClickListener(this);

        picsLayout = (LinearLayout) rootView.findViewById(R.id.ll_images);
        // One grid is created here and reused; bind only swaps its data and click listener.
        imagesView = new ImageGridView(activity, false);
        picsLayout.addView(imagesView);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        replyContainer = (LinearLayout) rootView.findViewById(R.id.ll_reply_content);
        replyParentLayout = (LinearLayout) rootView.findViewById(R.id.ll_reply_parent);
        allCommentsText = (TextView) rootView.findViewById(R.id.tv_all_comments);
        allCommentsText.setOnClickListener(CommentItemHolder.this);
        bottomLine = (ImageView) rootView.findViewById(R.id.iv_bottom_line);
        medalView = (MedalView)rootView.findViewById(R.id.medal_view);
    }

    /**
     * Created lazily on first need, and the same span instance is reused for the author's name and
     * for every reply badge.
     */
    TextBadgeSpan louZhuSpan;

    /**
     * Null comment hides the row and returns at once. Otherwise each view is reset from the bean:
     * a later bind fully overwrites the previous one, because every optional view is set visible
     * or gone in both branches.
     */
    final void bind() {
        if (comment == null) {
            rootView.setVisibility(View.GONE);
            return;
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        // Prefers the nick and icon of the last acting user and falls back to the comment author's
        // only when that nick is empty.
        if (!TextUtils.isEmpty(comment.last_action_user_nick)) {
            nickText.setText(comment.last_action_user_nick);
            ImageLoaderHolder.getInstance().loadUrlWithOptions(activity, avatarImage, comment.last_action_user_icon,
                    new ImageLoader.ImageOptions(R.drawable.person_default, R.drawable.person_default));
        } else {
            nickText.setText(comment.user_nick);
            ImageLoaderHolder.getInstance().loadUrlWithOptions(activity, avatarImage, comment.user_icon,
                    new ImageLoader.ImageOptions(R.drawable.person_default, R.drawable.person_default));
        }

        if(comment.isVipUser()){
            vipImage.setVisibility(View.VISIBLE);
            avatarImage.setBorderColor(ContextCompat.getColor(activity,R.color.color_FAC889));
        }else{
            vipImage.setVisibility(View.GONE);
            avatarImage.setBorderColor(ContextCompat.getColor(activity,R.color.white));
        }
        // Example: nick "Ann" becomes "Ann" plus the two-character badge text, length 5, and the
        // badge span covers indexes 3 to 5, replacing those two characters with the drawn badge.
        if (!TextUtils.isEmpty(currentUserKey) && TextUtils.equals(currentUserKey, comment.userKey)) {
            nickText.append("楼主");
            if(louZhuSpan == null){
                louZhuSpan = new TextBadgeSpan(activity,"楼主");
            }
            SpannableString spannableString = new SpannableString(nickText.getText());
            spannableString.setSpan(louZhuSpan,spannableString.length() - 2,spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            nickText.setText(spannableString);
        }
        
        // Cleared first because the reply prefix and the content are added with append, which
        // would otherwise stack onto the previous bind's text.
        descText.setText("");
        List<MedalBean> list = comment.medalList;
        if (null != list && !list.isEmpty()) {
            medalView.setVisibility(View.VISIBLE);
            medalView.setViewData(comment.medalList);
        } else {
            medalView.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(comment.content)){
            descText.setVisibility(View.GONE);
        }else{
            descText.setVisibility(View.VISIBLE);
            // The @nick prefix is HTML-escaped before Html.fromHtml, so markup characters in a
            // nickname show as text.
            if (!TextUtils.isEmpty(comment.reply_to_nick) && comment.reply2comments_id != selectedId) {
                descText.append(Html.fromHtml("<font color='#596BA0'>@" + TextUtils.htmlEncode(comment.reply_to_nick) + ":</font>"));
            }
            if (!showPraise){
                praiseNumText.setVisibility(View.INVISIBLE);
                praiseIcon.setVisibility(View.INVISIBLE);
            }else {
                praiseNumText.setVisibility(View.VISIBLE);
                praiseIcon.setVisibility(View.VISIBLE);
            }
            descText.append(comment.content);
        }
        timeText.setText(comment.time);

        // A count of zero or less shows a single space rather than "0", which keeps the text
        // view's height.
        if (comment.praise_num > 0) {
            praiseNumText.setText(comment.praise_num + "");
        } else {
            praiseNumText.setText(" ");
        }
        // Praised rows use the app theme color; unpraised rows use the fixed gray resource.
        int color = comment.has_praised == 0 ? activity.getResources().getColor(R.color.color_999999) : AppConfig.themeColor;
        praiseNumText.setTextColor(color);
        try {
            if (comment.has_praised == 0) {
                praiseIcon.setImageResource(R.drawable.comment_icon_like_default);
            } else {
                // The selected icon is decoded and tinted to the theme icon color on each bind;
                // decode or tint failures are caught and printed.
                Bitmap srcBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.comment_icon_like_selected);
                praiseIcon.setImageBitmap(ViewUtils.tintBitmap(srcBitmap, AppConfig.themeIconColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position tag lets the shared moreClickListener tell which row was tapped.
        moreImage.setTag(position);
        zanLayout.setTag(position);

        if (!TextUtils.isEmpty(comment.display_address)) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(comment.display_address);
        } else {
            addressText.setVisibility(View.GONE);
        }

        // comment.picList and comment.subList are read without null checks, so the bean must
        // supply non-null lists; the replies' own picLists are null-checked below.
        if (comment.picList.size() > 0) {
            picsLayout.setVisibility(View.VISIBLE);
            imagesView.setOnImageItemClickListener(new PicViewerListener(this));
            imagesView.setData(comment.picList);
        } else {
            picsLayout.setVisibility(View.GONE);
        }

        // Reply views are rebuilt from scratch on each bind: old ones are removed, then new ones
        // are inflated.
        if (comment.subList.size() > 0 && showReplies) {
            replyParentLayout.setVisibility(View.VISIBLE);
            replyContainer.removeAllViews();
            // Shows at most the first three replies; example: 5 replies gives count 3, and the
            // rest are reached through the all-replies text.
            for (int count = Math.min(comment.subList.size(), 3), i = 0; i < count; i++) {
                View replyView = LayoutInflater.from(activity).inflate(R.layout.view_comment_reply_item, null);
                TextView replyContentText = (TextView) replyView.findViewById(R.id.tv_reply_content);
                LinearLayout replyPicsLayout = (LinearLayout) replyView.findViewById(R.id.ll_reply_pics);
                CommentBean replyComment = comment.subList.get(i);

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(replyComment.user_nick);
                boolean isAuthor = false;
                if (!TextUtils.isEmpty(currentUserKey) && TextUtils.equals(currentUserKey, replyComment.userKey)) {
                    spannableStringBuilder.append("楼主");
                    isAuthor = true;
                }
                spannableStringBuilder.append("：");
                boolean hasReplyTo = false;
                // The @target is shown only when a reply answers another reply, not the parent
                // comment itself.
                if (!TextUtils.isEmpty(replyComment.reply_to_nick) && replyComment.reply2comments_id != comment.id) {
                    spannableStringBuilder.append("@").append(replyComment.reply_to_nick);
                    hasReplyTo = true;
                }

                int color1 = activity.getResources().getColor(R.color.color_596ba0);
                if (replyComment.picList != null && replyComment.picList.size() > 0) {
                    // The suffix is three spaces plus four characters, so length-6..length-5 is
                    // the second space, which the image span draws over, and length-4..length
                    // marks the last four characters for the link color.
                    spannableStringBuilder.append(replyComment.content + "   查看图片");
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.feed_icon_pic);
                    spannableStringBuilder.setSpan(new CenteredImageSpan(activity, bitmap), spannableStringBuilder.length() - 6, spannableStringBuilder.length() - 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(color1), spannableStringBuilder.length() - 4, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    spannableStringBuilder.append(replyComment.content);// 没有图片时只设置内容
                }
                // Colors the replier's nick, which always starts at index 0.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(color1), 0, replyComment.user_nick.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                if (isAuthor){
                    if(louZhuSpan == null){
                        louZhuSpan = new TextBadgeSpan(activity, "楼主");
                    }
                    // The badge sits directly after the nick, so its span runs from nick length to
                    // nick length + 2.
                    spannableStringBuilder.setSpan(louZhuSpan,replyComment.user_nick.length(),replyComment.user_nick.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                if (hasReplyTo) {
                    if (isAuthor){
                        // With badge: nick "Ann" and target "Bo" give "Ann", badge, "：@Bo"; the
                        // span runs from 5 to 3+2+4 = 9, coloring the full-width colon, the @ and
                        // the target nick.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(color1), replyComment.user_nick.length() + 2, replyComment.user_nick.length() + replyComment.reply_to_nick.length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }else{
                        // Without badge the same text starts right after the nick: "Ann：@Bo"
                        // colors 3 to 3+2+2 = 7.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(color1), replyComment.user_nick.length(), replyComment.user_nick.length() + replyComment.reply_to_nick.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                } else {
                    if (isAuthor){
                        // With no target, only the one colon character after the badge is colored.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(color1), replyComment.user_nick.length() + 2, replyComment.user_nick.length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(color1), replyComment.user_nick.length(), replyComment.user_nick.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }

                replyContentText.setText(spannableStringBuilder);

                replyPicsLayout.removeAllViews();
                if (replyComment.picList != null && replyComment.picList.size() > 0) {
                    ImageGridView imagesView1 = new ImageGridView(activity, false);
                    replyPicsLayout.addView(imagesView1);
                    imagesView1.setData(replyComment.picList);
                    imagesView1.setOnImageItemClickListener(new CommentPicListener(this,replyComment));
                    replyPicsLayout.setVisibility(View.GONE);
                } else {
                    replyPicsLayout.setVisibility(View.GONE);
                }

                replyContainer.addView(replyView);
                // Each row gets its own listener instance holding this holder.
                replyView.setOnClickListener(new LifeItemClickListener(this));

               if (fromType != 256){
                   replyView.setOnLongClickListener(new ReplyLongClickListener(this, replyComment,i));
               }
            }
        } else {
            replyParentLayout.setVisibility(View.GONE);
        }

        // The all-replies text appears only when the server count exceeds the three rows shown,
        // and uses that count in its format string.
        if (comment.subListCount > 3 && showReplies) {
            allCommentsText.setVisibility(View.VISIBLE);
            allCommentsText.setText(activity.getString(R.string.see_all_reply, comment.subListCount));
        } else {
            allCommentsText.setVisibility(View.GONE);
        }

        // Uses the flag as it stood at bind time; setBottomLineVisible alone does not refresh the
        // line.
        bottomLine.setVisibility(bottomLineVisible ? View.VISIBLE : View.GONE);
    }

    public void setCallback(CommentCallback callback) {
        this.callback = callback;
    }

    private CommentCallback callback;

    public interface CommentCallback {

    }

    /**
     * Stored only; the values are read when the all-replies text is clicked.
     */
    public void setShareInfo(String shareLink, int categoryId, String passInUserKey) {
        this.shareLink = shareLink;
        this.categoryId = categoryId;
        this.passInUserKey = passInUserKey;
    }

    public View getView() {
        return rootView;
    }

    /**
     * The only public entry that triggers bind, so set options before calling it.
     */
    public void setData(CommentBean comment, int position, View.OnClickListener clickListener) {
        this.comment = comment;
        this.position = position;
        this.moreClickListener = clickListener;
        bind();
    }


    public void setBottomLineVisible(boolean show) {
        bottomLineVisible = show;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }


    public void setCurrentUserKey(String userKey) {
        this.currentUserKey = userKey;
    }

    private CommentManager commentManager;

    /**
     * Type 0 praises, 1 runs the task with the reply id as a string, 2 deletes it; any other type
     * does nothing. Position indexes comment.subList, so it must be inside that list.
     */
    final void handleReplyAction(int type, int position) {
        // CommentManager is fetched lazily on the first reply action and then kept.
        if (commentManager == null) {
            commentManager = CommentManager.getInstance();
        }
        CommentBean replyComment = comment.subList.get(position);
        if (type == 0) {
            commentManager.praiseComment(activity, replyComment, new CommentPraiseCallback(this, replyComment));
        } else if (type == 1) {
            commentManager.executeTask(activity, replyComment.id + "", new ToastCallback(this));
        } else if (type == 2) {
            commentManager.deleteComment(activity, replyComment.id, new DeleteCommentCallback(this, position,replyComment));
        }
    }

    // 切换到主线程显示提示
    void showToast(String msg) {
        activity.runOnUiThread(new ShowToastRunnable(this,msg));
    }

    /**
     * Only updates the reply bean's praise fields; the views show the change on the next bind.
     */
    static class CommentPraiseCallback implements CommentManager.PraiseCallback {

        private final CommentItemHolder owner;
        private final CommentBean comment;

        CommentPraiseCallback(CommentItemHolder owner, CommentBean comment) {
            this.owner = owner;
            this.comment = comment;
        }

        @Override
        public void onPraised(boolean success, boolean hasPraised) {
            if (success) {
                // hasPraised true increments the count and marks the reply as praised; false
                // decrements and clears the mark, keeping the count in step with the toggle.
                if (hasPraised) {
                    comment.has_praised = 1;
                    comment.praise_num += 1;
                } else {
                    comment.has_praised = 0;
                    comment.praise_num -= 1;
                }
            } else {
                // On failure the bean stays as it was and a toast is shown through showToast,
                // which posts to the UI thread.
                owner.showToast(owner.activity.getString(R.string.praise_failed));
            }
        }
    }

    /**
     * Set by the owner; its removeSubComment is meant to receive the parent comment id and the
     * reply id.
     */
    public interface CommentActionListener {
        public void removeSubComment(int commentId, int id);
    }

    CommentActionListener replyActionListener;

    public void setReplyActionListener(CommentActionListener replyActionListener) {
        this.replyActionListener = replyActionListener;
    }

    public void setShowReplies(boolean show) {
        showReplies = show;
    }

    /** The page the comment list sits on, as the constructor's fromType (256 the short-video page). */
    public void setSourceType(int sourceType) {
        fromType = sourceType;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
