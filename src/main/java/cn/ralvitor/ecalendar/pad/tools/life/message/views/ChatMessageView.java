/*
 * Builds and fills one row of a private-message chat. initView inflates the layout once and
 * mirrors the avatar and bubble to the right for viewType 0 or to the left for any other value. It
 * also fixes the text and image size limits. setMessage then shows text, an image or an
 * unsupported-type notice, and for viewType 0 also the sending or failed state. Taps on the avatar
 * open a profile page, taps on the image go through BubbleClickListener to the retry listener, and
 * long presses on text or image go to the long-click listener, all read at event time.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageItemBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.PerHomepageActivity;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

public class ChatMessageView implements View.OnClickListener, View.OnLongClickListener {

    private View rootView;
    private RelativeLayout contentLayout;
    private ETNetworkImageView avatarView;
    private ETNetworkImageView imageView;
    private RelativeLayout imageLayout;
    private TextView contentText;
    private TextView failedText;
    private ImageView loadingView;
    private ImageView shadowView;
    private RotateAnimation rotateAnimation;

    /**
     * Both limits are two fifths of AppConfig.screenWidth, set at the end of initView; a 1000 px
     * wide screen gives a 400 x 400 px box.
     */
    private int maxImageWidth;
    private int maxImageHeight;


    /**
     * Created during field initialization with this, so it reads message and retryListener only
     * when the tap happens, not when it is built.
     */
    private View.OnClickListener imageClickListener = new BubbleClickListener(this);
    private OnBubbleLongClickListener longClickListener;
    private Context context;

    /**
     * Package-private, together with message, so BubbleClickListener can read them.
     */
    RetryListener retryListener;
    PrivateMessageItemBean message;

    private String userKey;
    /**
     * 0 lays the row out on the right with send status; every other value lays it out on the left
     * with no status.
     */
    private int viewType;

    public ChatMessageView(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        initView();
    }

    /**
     * Called with the current message's messageId and localMsgId when its image area is tapped.
     */
    public interface RetryListener {
        void onResend(long messageId, String msgId);
    }

    /**
     * Receives the pressed view (text or image box), this row's viewType and the current message.
     */
    public interface OnBubbleLongClickListener {
        void onBubbleLongClick(View v, int viewType, PrivateMessageItemBean message);
    }

    public View getView() {
        return rootView;
    }

    /**
     * A null message hides the whole row and is still stored, so later clicks see null.
     */
    public void setMessage(PrivateMessageItemBean message) {
        this.message = message;

        if (message == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);

        // The avatar loads from the message's user info, with person_default passed alongside it.
        avatarView.loadImage(message.userInfo.avatar, R.drawable.person_default);

        // type 1: text, type 2: image
        if (message.type == 1) {
            imageLayout.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(message.message.content);

        } else if (message.type == 2) {
            imageLayout.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);

            // The existing params object is changed in place and set back below so the new size
            // takes effect.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();

            int imgWidth;
            int imgHeight;
            // Width and height arrive as strings and are truncated after float parsing, e.g.
            // "640.5" gives 640; any parse failure falls back to the full max box.
            try {
                imgWidth = (int) Float.parseFloat(message.message.width);
                imgHeight = (int) Float.parseFloat(message.message.height);
            } catch (Exception e) {
                imgWidth = maxImageWidth;
                imgHeight = maxImageHeight;
            }

            // A zero dimension gives the full box, so no ratio is computed from it.
            if (imgWidth == 0 || imgHeight == 0) {
                layoutParams.width = maxImageWidth;
                layoutParams.height = maxImageHeight;

            } else if (imgWidth >= imgHeight) {
                layoutParams.width = maxImageWidth;
                layoutParams.height = (int) (maxImageWidth * 1.0f / imgWidth * imgHeight);
                layoutParams.height = Math.max(layoutParams.height, ViewUtils.dip2px(context, 50f));
                layoutParams.height = Math.min(layoutParams.height, maxImageHeight);

            } else {
                // Tall images mirror the case above: with a 400 px max, 300 x 600 gives a width of
                // 200, held between 50dp and the max width.
                layoutParams.height = maxImageHeight;
                layoutParams.width = (int) (maxImageHeight * 1.0f / imgHeight * imgWidth);
                layoutParams.width = Math.max(layoutParams.width, ViewUtils.dip2px(context, 50f));
                layoutParams.width = Math.min(layoutParams.width, maxImageWidth);
            }
            imageLayout.setLayoutParams(layoutParams);

            // For image messages the content field carries the image source.
            imageView.loadImage(message.message.content, -1);

        } else {
            imageLayout.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(R.string.not_support_msg_type);
        }

        // Status is shown only for viewType 0. The other branch still hides the failed text and
        // clears the spinner, so a reused row drops the state of its previous message.
        if (viewType == 0) {
            // status 100: sending, 1: sent, otherwise failed
            if (message.status == 100) {
                failedText.setVisibility(View.GONE);
                showLoading();
            } else if (message.status == 1) {
                failedText.setVisibility(View.GONE);
                hideLoading();
            } else {
                failedText.setVisibility(View.VISIBLE);
                failedText.setText(R.string.send_failed);
                hideLoading();
            }
        } else {
            failedText.setVisibility(View.GONE);
            hideLoading();
        }
    }

    /**
     * The rotation is built on first use and reused. It turns once per second about the view's
     * centre and repeats until hideLoading clears it.
     */
    private void showLoading() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(rotateAnimation);
    }

    private void hideLoading() {
        // Clearing the animation before hiding stops the endless rotation rather than leaving it
        // attached to a hidden view.
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Only the avatar has this listener. The profile opens only when the avatar string is
     * non-empty and passes the key from setUserKey, which is null if never set. Start failures are
     * caught and printed so the tap does not crash.
     */
    @Override
    public void onClick(View v) {
        if (v == avatarView) {
            if (!TextUtils.isEmpty(message.userInfo.avatar)) {
                try {
                    Intent intent = new Intent(context, PerHomepageActivity.class);
                    intent.putExtra("fromPage", "privateMessage");
                    intent.putExtra("userKey", userKey);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returning true for the text or image box consumes the long press even with no listener set,
     * so no click fires after it; other views fall through with false.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == contentText || v == imageLayout) {
            if (longClickListener != null) {
                longClickListener.onBubbleLongClick(v, viewType, message);
            }
            return true;
        }
        return false;
    }

    private void initView() {
        // Inflated without a parent; the caller attaches the view returned by getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_private_msg_chat_view, null);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        avatarView = (ETNetworkImageView) rootView.findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);
        avatarView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);

        imageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_img);
        imageView = (ETNetworkImageView) rootView.findViewById(R.id.iv_img);
        imageLayout.setOnClickListener(imageClickListener);
        imageLayout.setOnLongClickListener(this);

        shadowView = (ImageView) rootView.findViewById(R.id.iv_shadow);

        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        // The text bubble width is capped at four fifths of the screen minus 55dp, e.g. 800 px
        // minus 55dp on a 1000 px screen.
        contentText.setMaxWidth(AppConfig.screenWidth * 4 / 5 - ViewUtils.dip2px(context, 55f));
        contentText.setOnLongClickListener(this);


        failedText = (TextView) rootView.findViewById(R.id.tv_send_failed);

        loadingView = (ImageView) rootView.findViewById(R.id.iv_loading);

        RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        int margin = ViewUtils.dip2px(context, 5f);

        // For own messages the avatar sits at the right edge and the content 5dp to its left. Text
        // is white and gets 17dp padding on the right, the tail side; the left branch mirrors this
        // with dark text and the wider padding on the left.
        if (viewType == 0) {
            avatarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            contentParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_avatar);
            contentParams.rightMargin = margin;
            contentText.setBackgroundResource(R.drawable.icon_im_dialog_right);
            contentText.setTextColor(context.getResources().getColor(R.color.white));
            contentText.setPadding(ViewUtils.dip2px(context, 12f), ViewUtils.dip2px(context, 7f),
                    ViewUtils.dip2px(context, 17f), ViewUtils.dip2px(context, 7f));
            shadowView.setBackgroundResource(R.drawable.icon_im_picdialog_right);

        } else {
            avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            contentParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_avatar);
            contentParams.leftMargin = margin;
            contentText.setBackgroundResource(R.drawable.icon_im_dialog_left);
            contentText.setTextColor(context.getResources().getColor(R.color.color_222222));
            contentText.setPadding(ViewUtils.dip2px(context, 17f), ViewUtils.dip2px(context, 7f),
                    ViewUtils.dip2px(context, 12f), ViewUtils.dip2px(context, 7f));
            shadowView.setBackgroundResource(R.drawable.icon_im_picdialog_left);

        }

        maxImageWidth = AppConfig.screenWidth * 2 / 5;
        maxImageHeight = AppConfig.screenWidth * 2 / 5;
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setLongClickListener(OnBubbleLongClickListener listener) {
        longClickListener = listener;
    }
}
