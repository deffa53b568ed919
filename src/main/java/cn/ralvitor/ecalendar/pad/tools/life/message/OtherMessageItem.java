/*
 * Builds and fills one message-list row for messages that are not reply notifications, from the
 * life_msg_listview_other layout. initView inflates the row once and caches its child views.
 * setData may then be called again and again as the row is reused for different LifeMessage items.
 * setItemListeners routes row clicks through ReplyClickListener, which reads rootLayout and
 * selectMode from this object.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.LifeMessage;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MedalView;
import cn.ralvitor.ecalendar.pad.module.mine.ui.PerHomepageActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

public class OtherMessageItem extends BaseMessageItem {
    private View rootView;
    private ImageView redPoint;
    public ETNetworkImageView userImage;
    private TextView userNameText;
    private TextView tagText;
    private TextView descText;
    private TextView timeText;
    private TextView focusText;

    /**
     * Display name per source type, looked up as typeNames[sourceType - 1]. It therefore covers
     * source types 1 to 8.
     */
    private String[] typeNames;

    /**
     * Package-visible so ReplyClickListener can report clicks on it and pass it on as the clicked
     * view.
     */
    ETADLayout rootLayout;

    private ImageView checkFalseView;
    private RelativeLayout checkTrueLayout;
    private CustomCircleView checkCircleView;

    private MedalView medalView;

    private Context context;
    /**
     * Widest the title text may be: screen width minus 88dp. setData narrows it further in edit
     * mode.
     */
    private int maxTextWidth;
    /**
     * ReplyClickListener reads this flag and skips click reporting while it is true.
     */
    boolean selectMode = false;

    public OtherMessageItem(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {

        rootView = LayoutInflater.from(context).inflate(R.layout.life_msg_listview_other, null);
        rootLayout = rootView.findViewById(R.id.ll_et_root);
        typeNames = new String[8];
        typeNames[0] = context.getString(R.string.msg_type_life);
        typeNames[1] = context.getString(R.string.msg_type_lizhi);
        typeNames[2] = context.getString(R.string.msg_type_remind);
        typeNames[3] = context.getString(R.string.msg_type_weather);
        typeNames[4] = context.getString(R.string.msg_type_festival);
        typeNames[5] = context.getString(R.string.msg_type_credit);
        typeNames[6] = context.getString(R.string.msg_type_shop);
        typeNames[7] = context.getString(R.string.msg_type_private_message);

        checkTrueLayout = rootView.findViewById(R.id.rl_check_true);
        checkCircleView = rootView.findViewById(R.id.ccv_check);
        checkCircleView.setRoundColor(AppConfig.themeColor);
        checkFalseView = rootView.findViewById(R.id.iv_check_false);
        redPoint = rootView.findViewById(R.id.iv_red_point);
        userImage = rootView.findViewById(R.id.en_image_user);
        userImage.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        userNameText = rootView.findViewById(R.id.text_title);
        descText = rootView.findViewById(R.id.tv_desc);
        tagText = rootView.findViewById(R.id.tv_message_tag);
        timeText = rootView.findViewById(R.id.text_msg_time);
        medalView = rootView.findViewById(R.id.medal_view);
        focusText = rootView.findViewById(R.id.tv_focus);
        // Uses the screen width captured in AppConfig, so the limit follows that value rather than
        // the row's actual width.
        maxTextWidth = AppConfig.screenWidth - ViewUtils.dip2px(context, 88);
    }

    @Override
    public void setData(LifeMessage item, boolean inEditMode) {
        // A null item is ignored, and the row keeps whatever it showed for its previous item.
        if (item == null) {
            return;
        }
        msg = item;
        // Ad info is attached only for non-negative ids, so rows with negative ids keep the values
        // of any earlier binding.
        if (item.id >= 0) {
            rootLayout.setAdInfo(item.id, 8, 0);
        }

        // Only readStatus 1 and 2 change the red dot. Any other value leaves it as the previous
        // binding set it.
        if (item.readStatus == 1) {
            //未读
            redPoint.setVisibility(View.VISIBLE);

        } else if (item.readStatus == 2) {
            //已读
            redPoint.setVisibility(View.INVISIBLE);
        }
        if (item.medals!=null&&!item.medals.isEmpty()){
            medalView.setVisibility(View.VISIBLE);
            medalView.setViewData(item.medals);
        } else {
            medalView.setVisibility(View.GONE);
        }

        // The avatar click reads userKey from the captured item but sourceType from msg, the most
        // recently bound message. It opens the personal homepage only when the key is non-blank
        // and that source type is 8.
        userImage.setOnClickListener(view -> {
            if (!StringUtils.isBlank(item.userKey)
                    && msg != null
                    && msg.sourceType == 8) {
                Intent intent = new Intent(context, PerHomepageActivity.class);
                intent.putExtra("fromPage", "privateMessage");
                intent.putExtra("userKey", item.userKey);
                context.startActivity(intent);
            }
        });
        // A non-empty avatar URL is loaded with the default person image as placeholder. Otherwise
        // source types 1 to 6 get their own icon and every other type gets the default person
        // image.
        if (!TextUtils.isEmpty(item.avatar)) {
            userImage.loadImage(item.avatar, R.drawable.person_default);
        } else {
            switch (item.sourceType) {
                case 1:
                    userImage.setImageResource(R.drawable.icon_msg_life);
                    break;
                case 2:
                    userImage.setImageResource(R.drawable.icon_msg_lizhi);
                    break;
                case 3:
                    userImage.setImageResource(R.drawable.icon_msg_remind);
                    break;
                case 4:
                    userImage.setImageResource(R.drawable.icon_msg_weather);
                    break;
                case 5:
                    userImage.setImageResource(R.drawable.icon_msg_festival);
                    break;
                case 6:
                    userImage.setImageResource(R.drawable.icon_msg_credit);
                    break;
                default:
                    userImage.setImageResource(R.drawable.person_default);
                    break;
            }
        }

        // Messages of sourceType 8 with subType 10 show the sender's userName and message content
        // and hide the follow label. Every other message takes its title and desc instead.
        if (item.sourceType == 8 && item.subType == 10) {
            //用户名
            userNameText.setText(item.userName);
            if (!TextUtils.isEmpty(item.content)) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(item.content.trim());
            } else {
                descText.setVisibility(View.GONE);
            }
            focusText.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(item.desc)) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(item.desc.trim());
            } else {
                descText.setVisibility(View.GONE);
            }
            if (TextUtils.equals(item.ownerType, "personal")) {
                focusText.setVisibility(View.VISIBLE);
                // For personal owners the last 4 characters of the title are cut off. A
                // 10-character title shows its first 6, and titles of 4 characters or fewer are
                // shown whole.
                if (item.title.length() > 4) {
                    userNameText.setText(item.title.substring(0, item.title.length() - 4));
                } else {
                    userNameText.setText(item.title);
                }
            } else {
                focusText.setVisibility(View.GONE);
                userNameText.setText(item.title.trim());
            }
        }

        int width = maxTextWidth;
        // In edit mode another 18dp is taken from the title width to leave room for the check
        // mark.
        if (inEditMode) {
            width -= ViewUtils.dip2px(context, 18);
        }
        userNameText.setMaxWidth(width);

        timeText.setText(item.timeDesc);

        //来源类型
        int poi = item.sourceType;
        // Source types 1 to 8 map to their display name, so 8 shows typeNames[7]. Zero, negative
        // values and 9 or above fall back to the item's own tagName.
        if (poi > 0 && poi <= typeNames.length) {
            tagText.setText(typeNames[poi - 1]);
        } else {
            tagText.setText(item.tagName);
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

    @Override
    public void setItemListeners(View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        // Clicks are wrapped so ReplyClickListener can report them first. Long clicks go straight
        // to the caller's listener.
        rootLayout.setOnClickListener(new ReplyClickListener(this, listener));
        rootLayout.setOnLongClickListener(longClickListener);
    }
}
