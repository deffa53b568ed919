/*
 * Builds one article row and binds an ArticleBean into it, also tying the row into ad click and
 * position reporting through its ETADLayout. The constructor inflates the layout and caches the
 * child views once. bind then resets them from the bean, which matters because adapters reuse the
 * same instance for different articles. A click on the row reports to the ad layout, opens a topic
 * or class detail screen depending on level_type, and hides the purchased dot. setExtra supplies
 * the topic id and content string that only the class detail screen receives.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleAuthorBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleContentBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleTradeBean;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.know.home.KnowClassDetailActivity;
import cn.ralvitor.ecalendar.pad.know.home.KnowTopicDetailsActivity;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleItemView implements View.OnClickListener {
    private Activity activity;
    private ArticleBean article;

    private ETADLayout adLayout;
    private Resources resources;
    private View rootView;

    private ETNetworkImageView coverView;
    private ImageView typeIcon;
    private ImageView recommendIcon;
    private CustomCircleView purchasedDot;
    private TextView titleView;
    private TextView authorView;
    private TextView timeView;
    private TextView readNumView;
    private TextView labelView;
    private TextView originPriceView;
    private TextView priceView;
    private View divider;
    private LinearLayout priceLayout;

    /**
     * Chooses the position id prefix in bind. For 2 and 3 it also hides prices, and 3 hides trial
     * labels on non-topic items.
     */
    private int listType = 0;
    /**
     * Whether to show the purchased dot; it is set on each bind and cleared by a click.
     */
    private boolean purchased;

    /**
     * These are sent only to the class detail screen and keep these defaults until setExtra is
     * called. bind does not reset them, so a reused row keeps the last values set.
     */
    private String extraContent = "";
    private long topicId = -1;

    public ArticleItemView(Activity aty, int listType) {
        activity = aty;
        this.listType = listType;
        rootView = LayoutInflater.from(aty).inflate(
                R.layout.view_item_know_arts, null);
        adLayout = (ETADLayout) rootView.findViewById(R.id.et_ad);
        // The row listens to its own root, which onClick checks before doing anything.
        rootView.setOnClickListener(this);
        resources = rootView.getResources();
        coverView = (ETNetworkImageView) rootView.findViewById(R.id.iv_pic);
        coverView.setDisplayMode(ETImageView.DisplayMode.ROUNDED);
        coverView.setImageRoundedPixel(ViewUtils.dip2px(aty, 4.0F));
        typeIcon = (ImageView) rootView.findViewById(R.id.iv_section_type);
        recommendIcon = (ImageView) rootView.findViewById(R.id.iv_rcmd);
        purchasedDot = (CustomCircleView) rootView.findViewById(R.id.item_know_purchased_dot);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        authorView = (TextView) rootView.findViewById(R.id.tv_author_nick);
        timeView = (TextView) rootView.findViewById(R.id.tv_release_time);
        readNumView = (TextView) rootView.findViewById(R.id.tv_read_num);
        labelView = (TextView) rootView.findViewById(R.id.label_view);
        originPriceView = (TextView) rootView.findViewById(R.id.tv_origin_price);
        priceView = (TextView) rootView.findViewById(R.id.tv_price);
        divider = rootView.findViewById(R.id.div);
        priceLayout = (LinearLayout) rootView.findViewById(R.id.ll_price);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == rootView) {
            // The ad click is reported before navigation, even when no article has been bound or
            // level_type is neither 0 nor 1.
            adLayout.reportClick();
            if (article != null) {
                if (article.level_type == 0) {
                    Intent intent = new Intent(activity, KnowTopicDetailsActivity.class);
                    intent.putExtra("item_id", article.id);//文章id
                    activity.startActivity(intent);
                } else if (article.level_type == 1){
                    Intent intent = new Intent(activity, KnowClassDetailActivity.class);
                    intent.putExtra("item_id", article.id);//文章id
                    // Stays -1 unless setExtra was called.
                    intent.putExtra("topic_id", topicId);//专题id
                    intent.putExtra("cat_id", article.cat_id);//栏目id
                    if (article.section_type != 0) {
                        intent.putExtra("str_content", extraContent);//音视频类型，传字符串内容
                    }
                    activity.startActivity(intent);
                }
            }
            // Opening the row clears the dot for this view only; the next bind sets it again from
            // its argument.
            purchased = false;
            purchasedDot.setVisibility(purchased ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Binds with section index 0 and no purchased dot.
     */
    public void bind(ArticleBean article, int position, int size, String params) {
        bind(article, position, size, params, 0, false);
    }

    /**
     * ArticleAdapter uses this overload, so its rows never show the purchased dot.
     */
    public void bind(ArticleBean article, int position, int size, String params, int sectionIndex) {
        bind(article, position, size, params, sectionIndex, false);
    }

    /**
     * A null article returns early and leaves every child view showing the previous article.
     */
    public void bind(ArticleBean article, int position, int size, String params, int sectionIndex, boolean purchased) {
        if (article == null)
            return;
        this.purchased = purchased;
        this.article = article;

        // content_model is turned into text for the position info; a missing model becomes an
        // empty string.
        String modelId = article.content_model != null ? article.content_model.toString(): "";
        adLayout.setAdInfo((int) article.id, 27, 0);

        String posId = "";
        switch (listType){
            case 0:
                posId = "-1.4."+(position+1);
                break;
            case 1:
                posId = "-2."+article.cat_id+"."+(position+1);
                break;
            case 2:
                posId = "-3."+(position+1);
                break;
            case 3:
                posId = "-1.5."+(position+1);
                break;
            case 4:
                posId = "-1.3."+sectionIndex+"."+(position+1);
                break;
            case 5:
                posId = "-1.2."+sectionIndex+"."+(position+1);
                break;
            case 6:
                posId = "-4."+(position+1);
                break;
            case 7:
                posId = "-1.7."+(position+1);
                break;
            case 8:
                posId = "-5."+(position+1);
                break;
        }

        adLayout.setPosInfo(modelId, posId, params);

        // section_type 1 and 2 pick the listen and video icons; any other value, including 0,
        // shows the read icon.
        int type = article.section_type;
        if (type == 1) {
            typeIcon.setImageResource(R.drawable.icon_listen);
        } else if (type == 2){
            typeIcon.setImageResource(R.drawable.icon_video);
        } else {
            typeIcon.setImageResource(R.drawable.icon_read);
        }
        int recommend = article.is_recommend;
        if (recommend == 1) {
            recommendIcon.setVisibility(View.VISIBLE);
        } else {
            recommendIcon.setVisibility(View.GONE);
        }

        // A zero or negative count clears the text rather than showing zero.
        if (article.reader_num > 0) {
            readNumView.setText(ViewUtils.formatCount(article.reader_num) + resources.getString(R.string.format_know_read_num));
        } else {
            readNumView.setText("");
        }
        // Topics always carry the topic label. Other items show a trial label only when can_try is
        // 1 and section_type is 0, 1 or 2, and never in listType 3.
        if (article.level_type == 0) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(R.string.know_topic);
        } else {
            if (listType == 3) {
                labelView.setVisibility(View.GONE);
            } else {
                if (article.can_try == 1) {
                    labelView.setVisibility(View.VISIBLE);
                    if (article.section_type == 0) {
                        labelView.setText(R.string.try_text);
                    } else if (article.section_type == 1){
                        labelView.setText(R.string.try_audio);
                    } else if (article.section_type == 2){
                        labelView.setText(R.string.try_video);
                    } else {
                        labelView.setVisibility(View.GONE);
                    }
                } else {
                    labelView.setVisibility(View.GONE);
                }
            }
        }
        ArticleAuthorBean author = article.author;
        String nick = "";
        // A missing author or empty nick leaves the author text blank, which also clears a
        // recycled row.
        if (author != null && !TextUtils.isEmpty(author.nick)) {
            nick = author.nick;
        }
        authorView.setText(nick);

        ArticleContentBean content = article.content;
        String coverUrl = "";
        String title = "";
        String releaseTime = "";
        if (content != null) {
            coverUrl = content.cover;
            // The title is trimmed of surrounding whitespace, and a null title becomes empty.
            title = null != content.title ? content.title.trim() : "" ;
        }
        titleView.setText(title);

        // Topics show their update count from content.total. Other items show the media duration
        // when media_time, in seconds, is non-zero, so 125 becomes "时长 02:05". Items with
        // media_time 0 get an empty string.
        if (null != content) {
            //专题更新数量
            if (article.level_type == 0) {
                releaseTime = activity.getString(R.string.update_number, content.total);
            } else if (0 != content.media_time) {
                //音视频时长
                releaseTime = formatDuration(content.media_time * 1000L);
            }
        }

        timeView.setText(releaseTime);
        // The divider beside the time is hidden whenever there is no time text.
        divider.setVisibility(TextUtils.isEmpty(releaseTime) ? View.GONE : View.VISIBLE);

        coverView.loadImage(coverUrl, -1);
        //列表类型 2、3 不显示价格
        if (listType == 3 || listType == 2) {
            priceLayout.setVisibility(View.INVISIBLE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            ArticleTradeBean transaction = article.trade;
            // Reset first because a recycled row may still show a struck-through price from an
            // earlier article.
            originPriceView.setVisibility(View.GONE);
            if (transaction != null) {
                // The original price is shown struck through only when trade_status is 2 and
                // origin_price is positive.
                if (transaction.trade_status == 2 && transaction.origin_price > 0) {
                    originPriceView.setVisibility(View.VISIBLE);
                    // The strike flag is ORed into the paint's current flags, keeping whatever
                    // flags are already set.
                    originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    originPriceView.setText("¥"+String.valueOf(transaction.origin_price));
                }
                // A positive price is shown with a yuan sign at 13dip, in color_d44429 when
                // trade_status is 2 and gray2 otherwise. Zero or a negative value shows the free
                // text at 12dip in gray2.
                if (transaction.price > 0) {
                    priceView.setText("¥"+String.valueOf(transaction.price));
                    priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    if (transaction.trade_status == 2) {
                        priceView.setTextColor(activity.getResources().getColor(R.color.color_d44429));
                    } else {
                        priceView.setTextColor(activity.getResources().getColor(R.color.gray2));
                    }
                } else {
                    priceView.setText(R.string.free);
                    priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    priceView.setTextColor(activity.getResources().getColor(R.color.gray2));
                }
            } else {
                // Without trade data the price text is cleared, but the layout stays visible.
                priceView.setText("");
            }
        }

        //显示已购未读小红点
        purchasedDot.setVisibility(purchased ? View.VISIBLE : View.GONE);

        JSONObject params1 = new JSONObject();
        try {
            if (article.level_type == 0) {
                params1.put("topic_id", article.id);
            } else {
                params1.put("item_id", article.id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores values used only when a level_type 1 row is clicked. Call it before the click; bind
     * does not clear them.
     */
    public void setExtra(String extraContent, long topicId) {
        this.extraContent = extraContent;
        this.topicId = topicId;
    }

    /**
     * Treats mill as a duration. Formatting it as a GMT date makes the minute and second fields
     * equal the elapsed minutes and seconds, so 125000 ms gives "时长 02:05".
     */
    private String formatDuration(long mill) {
        SimpleDateFormat formatter = new SimpleDateFormat("时长 mm:ss");
        // 时长不受本地时区偏移影响
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(mill);
        return formatter.format(date);
    }
}
