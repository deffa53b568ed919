/*
 * Builds and fills one feed row for a user post: a circular avatar, nickname, optional time,
 * description, the first picture and a count badge when there are several. The constructor
 * inflates the layout and sizes the picture once; setItem then stores the item, passes its id and
 * stat arguments to the ad layout and binds the views. The row hides itself when there is no item
 * or no user data, and its two click listeners are built from this instance.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.LifeUserBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

public class UserReadItemView {
    private TextView nickView;
    private TextView timeView;
    private ETNetworkImageView picView;
    private TextView picNumView;
    private TextView descView;
    private ETNetworkImageView avatarView;
    private ETADLayout adLayout;
    private View rootView;

    Activity activity;
    LifeItem item;

    public UserReadItemView(Activity activity){
        this.activity = activity;
        initViews();
    }

    /**
     * 初始化默认UI
     */
    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.life_user_read_item, null);
        adLayout = (ETADLayout) rootView.findViewById(R.id.et_layout);

        avatarView = (ETNetworkImageView) rootView.findViewById(R.id.iv_avatar);
        avatarView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        nickView = (TextView) rootView.findViewById(R.id.tv_nick);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);

        descView = (TextView) rootView.findViewById(R.id.tv_desc);

        picView = (ETNetworkImageView) rootView.findViewById(R.id.imageView);
        picNumView = (TextView) rootView.findViewById(R.id.tv_picNum);

        //调整图片尺寸和宽高比
        int w = (AppConfig.screenWidth - ViewUtils.dip2px(activity, 36.0F)) / 3;
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) picView.getLayoutParams();
        lp2.width = w;
        lp2.height = (w * 74) / 113;
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        if (item == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        // gdt items leave the row's visibility and contents as they were.
        if (item.source.equals("gdt")) {
            return;
        }
        // Missing user data hides the row; otherwise it is made visible again, since an earlier
        // bind may have hidden it.
        final LifeUserBean userData = item.userBean;
        if (userData != null) {
            rootView.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(itemClickListener);
            //头像
            avatarView.loadImage(userData.avatar, R.drawable.person_default);
            avatarView.setOnClickListener(avatarClickListener);
            nickView.setText(userData.nick);
            // The time is shown only when showTime is exactly 1.
            if (userData.showTime == 1) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(userData.time);
            } else {
                timeView.setVisibility(View.GONE);
            }
            descView.setText(userData.desc);

            //图片
            String[] picArr = userData.pics;
            // Only the first picture is loaded; the badge shows the total when there are two or
            // more, e.g. 4 pictures show 4, and is hidden for one or none.
            if (picArr != null && picArr.length > 0) {
                picView.loadImage(picArr[0], -1);
                if (userData.pics.length > 1) {
                    picNumView.setVisibility(View.VISIBLE);
                    picNumView.setText(""+userData.pics.length);
                } else {
                    picNumView.setVisibility(View.GONE);
                }
            } else {
                picNumView.setVisibility(View.GONE);
            }

        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist by the time
     * bindData first uses them.
     */
    private View.OnClickListener itemClickListener = new OpenDetailsClickListener(this);

    private View.OnClickListener avatarClickListener = new TopicImageClickListener(this);

    /**
     * item must not be null: its id and statArgs are read here before bindData's null check.
     */
    public void setItem(LifeItem item, int fromPage) {
        this.item = item;
        adLayout.setAdInfo(item.id, fromPage, item.statArgs);
        bindData();
    }

    public void setAdData(String posID, String title, String type){
        adLayout.setPosInfo(posID, title, type);
    }

    /**
     * 设置是否需要统计并上报
     */
    public void setNeedTongji(boolean is){
        adLayout.setIsNeedTongji(is);
    }

    /**
     * 获取整个item view
     */
    public View getView(){
        return rootView;
    }
}
