/*
 * Builds and fills one message-list row for reply and comment notifications, from the
 * life_msg_listview layout. initView inflates the row once, caches its views and turns them all
 * visible. setData then rebinds the row for each LifeMessage and records inEditMode.
 * setReplyClickListener reads that flag, so it must run after setData. Row clicks go through
 * ClickForwardListener, avatar clicks through AuthorHomepageClickListener, and taps on reply
 * images through ImagePickCallback.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.LifeMessage;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.widget.CenteredImageSpan;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MedalView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.ImageGridView;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class SelfMessageItem extends BaseMessageItem {
    private View rootView;
    private TextView timeText;
    private TextView typeText;
    private TextView detailText;
    private TextView toMsgDetailText;
    private TextView lifeDetailText;
    private Button replyButton;
    private TextView userNameText;
    private ETNetworkImageView userImage;
    private ETNetworkImageView detailImage;
    private ImageView redPoint;
    /**
     * Display name per source type, looked up as typeNames[sourceType - 1]. The ninth entry gives
     * this row type a name for source type 9.
     */
    private String[] typeNames;
    private TextView tagText;
    private LinearLayout postDetailLayout;
    private LinearLayout replyPicsLayout;

    ETADLayout rootLayout;

    private ImageView checkFalseView;
    private RelativeLayout checkTrueLayout;
    private CustomCircleView checkCircleView;

    private MedalView medalView;

    Context context;
    /**
     * Widest the user name may be: screen width minus 91dp, before setData subtracts space for the
     * reply button or the check mark.
     */
    private int maxTextWidth;
    /**
     * Set on every setData call. setReplyClickListener reads it to decide whether the reply button
     * gets a listener.
     */
    boolean inEditMode;

    SelfMessageItem(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.life_msg_listview, null);
        typeNames = new String[9];
        typeNames[0] = context.getString(R.string.msg_type_life);
        typeNames[1] = context.getString(R.string.msg_type_lizhi);
        typeNames[2] = context.getString(R.string.msg_type_remind);
        typeNames[3] = context.getString(R.string.msg_type_weather);
        typeNames[4] = context.getString(R.string.msg_type_festival);
        typeNames[5] = context.getString(R.string.msg_type_credit);
        typeNames[6] = context.getString(R.string.msg_type_shop);
        typeNames[7] = context.getString(R.string.msg_type_private_message);
        typeNames[8] = context.getString(R.string.night_talk);

        checkTrueLayout = rootView.findViewById(R.id.rl_check_true);
        checkCircleView = rootView.findViewById(R.id.ccv_check);
        checkCircleView.setRoundColor(AppConfig.themeColor);
        checkFalseView = rootView.findViewById(R.id.iv_check_false);
        rootLayout = rootView.findViewById(R.id.ll_et_root);
        postDetailLayout = rootView.findViewById(R.id.ll_post_detials);
        replyPicsLayout = rootView.findViewById(R.id.ll_reply_pics);
        redPoint = rootView.findViewById(R.id.iv_red_point);
        userImage = rootView.findViewById(R.id.en_image_user);
        userImage.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        // itemClickListener is a field initializer, so it has already run when the constructor
        // calls initView and is not null here.
        userImage.setOnClickListener(itemClickListener);
        detailImage = rootView.findViewById(R.id.en_image_detials);
        detailImage.setDisplayMode(ETImageView.DisplayMode.ROUNDED);
        detailImage.setImageRoundedPixel(4);
        userNameText = rootView.findViewById(R.id.text_msg_userName);
        typeText = rootView.findViewById(R.id.text_type);
        timeText = rootView.findViewById(R.id.text_msg_time);
        detailText = rootView.findViewById(R.id.text_msg_detials);
        toMsgDetailText = rootView.findViewById(R.id.text_tomsg_detials);
        lifeDetailText = rootView.findViewById(R.id.text_life_detials);
        replyButton = rootView.findViewById(R.id.btn_msg_reply);
        tagText = rootView.findViewById(R.id.tv_message_tag);
        medalView = rootView.findViewById(R.id.medal_view);

        postDetailLayout.setVisibility(View.VISIBLE);
        detailImage.setVisibility(View.VISIBLE);
        userNameText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        toMsgDetailText.setVisibility(View.VISIBLE);
        lifeDetailText.setVisibility(View.VISIBLE);
        replyButton.setVisibility(View.VISIBLE);
        userImage.setVisibility(View.VISIBLE);
        typeText.setVisibility(View.VISIBLE);
        detailText.setVisibility(View.VISIBLE);

        maxTextWidth = AppConfig.screenWidth - ViewUtils.dip2px(context, 91);
    }

    @Override
    public void setData(LifeMessage item, boolean inEditMode) {
        // A null item is ignored, and the row keeps the previous binding.
        if (item == null) {
            return;
        }
        msg = item;
        this.inEditMode = inEditMode;
        if (item.id >= 0) {
            rootLayout.setAdInfo(item.id, 8, 0);
        }

        // Only readStatus 1 and 2 change the red dot. Other values leave it as the previous
        // binding set it.
        if (item.readStatus == 1) {
            //未读
            redPoint.setVisibility(View.VISIBLE);
        } else if (item.readStatus == 2) {
            //已读
            redPoint.setVisibility(View.INVISIBLE);
        }
        // The avatar is always loaded, with the default person image as placeholder for missing or
        // failed images.
        userImage.loadImage(item.avatar, R.drawable.person_default);

        if (item.medals!=null&&!item.medals.isEmpty()){
            medalView.setVisibility(View.GONE);
            medalView.setViewData(item.medals);
        } else {
            medalView.setVisibility(View.GONE);
        }

        int width = maxTextWidth;

        ArrayList realPics = item.replyPics;
        // The reply-image container is emptied and given a new ImageGridView on every bind,
        // because the row is reused and old grids would otherwise pile up.
        if (realPics != null && realPics.size() > 0) {
            replyPicsLayout.setVisibility(View.VISIBLE);
            replyPicsLayout.removeAllViews();
            ImageGridView grid = new ImageGridView(context, false);
            replyPicsLayout.addView(grid);
            grid.setData(item.replyPics);
            grid.setOnImageItemClickListener(new ImagePickCallback(this));
        } else {
            replyPicsLayout.setVisibility(View.GONE);
        }

        userNameText.setText(item.userName);
        // Subtypes 1 and 6 show the reply button and, outside edit mode, reserve 56dp for it in
        // the name width. Subtype 2 hides both the reply button and the comment text, and subtype
        // 9 hides only the button. Any other subtype leaves both views as the previous binding set
        // them.
        if (item.subType == 1) {
            replyButton.setVisibility(View.VISIBLE);
            if (!inEditMode) {
                width -= ViewUtils.dip2px(context, 56);
            }
            typeText.setText(R.string.life_msg_type_1);
            detailText.setVisibility(View.VISIBLE);
        } else if (item.subType == 6) {
            replyButton.setVisibility(View.VISIBLE);
            if (!inEditMode) {
                width -= ViewUtils.dip2px(context, 56);
            }
            typeText.setText(R.string.life_msg_type_2);
            detailText.setVisibility(View.VISIBLE);
        } else if (item.subType == 2) {
            typeText.setText(R.string.life_msg_type_3);
            replyButton.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
        } else if (item.subType == 9) {
            replyButton.setVisibility(View.GONE);
            typeText.setText(R.string.life_msg_type_4);
            detailText.setVisibility(View.VISIBLE);
        }

        // Edit mode always hides the reply button and reserves 18dp for the check mark. With
        // maxTextWidth W, a subtype 1 row is W minus 56dp normally but W minus 18dp in edit mode.
        if (inEditMode) {
            replyButton.setVisibility(View.GONE);
            width -= ViewUtils.dip2px(context, 18);
        }

        userNameText.setMaxWidth(width);

        //来源类型
        int poi = item.sourceType;
        // Source types 1 to 9 map to their display name. Other values fall back to the item's
        // tagName.
        if (poi > 0 && poi <= typeNames.length) {
            tagText.setText(typeNames[poi - 1]);
        } else {
            tagText.setText(item.tagName);
        }

        timeText.setText(item.timeDesc);

        String commentContent;
        // The comment text falls back to the message content when commentContent is empty.
        if (TextUtils.isEmpty(item.commentContent)) {
            commentContent = item.content;
        } else {
            commentContent = item.commentContent;
        }
        detailText.setText(commentContent.trim());
        // The quoted text is shown only when targetContent is non-empty. It is built as a
        // spannable of an optional "@name" followed by the quoted content.
        if (TextUtils.isEmpty(item.targetContent)) {
            toMsgDetailText.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            toMsgDetailText.setVisibility(View.VISIBLE);
            int colorId = context.getResources().getColor(R.color.color_596ba0);
            boolean isCommentNotEmpty = false;
            //如果被回复的人不为空,拼接
            if (!TextUtils.isEmpty(item.targetUserName)) {
                spannableString.append("@" + item.targetUserName);
                isCommentNotEmpty = true;
            }
            if (item.targetPics != null && item.targetPics.size() > 0) {
                //被评论内容末尾附加图片占位符
                String imageDesc = "查看图片";
                // Three spaces and the four-character label are appended after the content. The
                // image span replaces the middle space, at length minus 6 to length minus 5, and
                // the colour span covers the last 4 characters. With name "Bo" and content "hi",
                // the text is 12 characters long, the image sits at index 6, and indexes 8 to 11
                // are coloured.
                spannableString.append(item.targetContent + "   " + imageDesc);
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.feed_icon_pic);
                CenteredImageSpan imageSpan = new CenteredImageSpan(context, bitmap);
                int start = spannableString.length() - 6;
                int end = spannableString.length() - 5;
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorId);
                spannableString.setSpan(colorSpan, spannableString.length() - 4, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                spannableString.append(item.targetContent);
            }

            // Colours the "@" plus the name, from 0 up to the name length plus 1, which matches
            // the prefix appended above.
            if (isCommentNotEmpty) {
                spannableString.setSpan(new ForegroundColorSpan(colorId), 0, item.targetUserName.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            toMsgDetailText.setText(spannableString);
        }
        if (TextUtils.isEmpty(item.postTitle)) {
            lifeDetailText.setText(R.string.no_title);
        } else {
            lifeDetailText.setText(item.postTitle.trim());
        }

        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) lifeDetailText.getLayoutParams();
        // Without a post image the title gets 1 line in a 24dp-high box. With an image it gets 2
        // lines in a 48dp-high box, next to the loaded picture.
        if (TextUtils.isEmpty(item.postImage)) {
            detailImage.setVisibility(View.GONE);
            lifeDetailText.setMaxLines(1);
            layoutParam.height = ViewUtils.dip2px(context, 24);
        } else {
            detailImage.setVisibility(View.VISIBLE);
            detailImage.loadImage(item.postImage, -1);
            lifeDetailText.setMaxLines(2);
            layoutParam.height = ViewUtils.dip2px(context, 48);
        }
        // The check state is redrawn on every bind, so a reused row never keeps the previous
        // item's selection.
        if (inEditMode) {
            //展开
            if (item.isChecked) {
                checkTrueLayout.setVisibility(View.VISIBLE);
                checkFalseView.setVisibility(View.GONE);
            } else {
                checkTrueLayout.setVisibility(View.GONE);
                checkFalseView.setVisibility(View.VISIBLE);
            }
        } else {
            //收起
            checkTrueLayout.setVisibility(View.GONE);
            checkFalseView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void setReplyClickListener(View.OnClickListener listener) {
        // In edit mode the reply button's listener is cleared. Because inEditMode comes from the
        // last setData call, this must run after setData.
        if (!inEditMode) {
            replyButton.setOnClickListener(listener);
        } else {
            replyButton.setOnClickListener(null);
        }
    }

    @Override
    public void setItemListeners(View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        // Row clicks go through ClickForwardListener. Long clicks go straight to the caller's
        // listener.
        rootLayout.setOnClickListener(new ClickForwardListener(this, listener));
        rootLayout.setOnLongClickListener(longClickListener);
    }

    /**
     * Created when the object is constructed, before initView runs, and attached to the avatar
     * there.
     */
    private View.OnClickListener itemClickListener = new AuthorHomepageClickListener(this);
}
