/*
 * Header view for a wish's praise record. The constructor inflates the layout once and caches its
 * text views and max-level icon. bindData then fills these from a WishResult's data and keeps that
 * WishData, which getWish returns. getRootView hands the inflated root to a host, which must
 * attach it.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

public class PraiseRecordHeaderView implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private WishData wish;
    private TextView descView;
    private TextView praiseTotalView;
    private TextView praiseFriendView;
    private TextView levelView;
    private ImageView maxLevelIcon;

    public PraiseRecordHeaderView(Activity activity1) {
        this.activity = activity1;
        // The view is inflated with no parent, so the root tag's layout params only take effect
        // once a host adds the view.
        this.rootView = LayoutInflater.from(activity1.getApplicationContext()).inflate(R.layout.wish_praise_record_head_view, null);
        this.descView = (TextView) this.rootView.findViewById(R.id.text_wish_desc);
        this.praiseTotalView = (TextView) this.rootView.findViewById(R.id.text_praise_total);
        this.praiseFriendView = (TextView) this.rootView.findViewById(R.id.text_praise_friend);
        this.levelView = (TextView) this.rootView.findViewById(R.id.text_level);
        this.maxLevelIcon = (ImageView) this.rootView.findViewById(R.id.image_level_max);
    }

    public View getRootView() {
        return this.rootView;
    }

    public WishData getWish() {
        return this.wish;
    }

    /**
     * A null result or null data leaves every view and the stored wish as they were, so the
     * previous binding stays on screen.
     */
    public void bindData(WishResult result) {
        if (result != null && result.data != null) {
            this.wish = result.data;
            this.descView.setText(this.wish.desc);
            // Concatenating with an empty string turns the count into a CharSequence; an int
            // passed straight to setText would be read as a string resource id.
            this.praiseTotalView.setText("" + result.data.praiseNum);
            this.praiseFriendView.setText("" + result.data.othersPraiseNum);
            this.levelView.setText("" + result.data.currentLevel);
            // Levels of 8 or higher show the max-level icon. For example, level 7 sets it to GONE,
            // so it takes no layout space.
            if (result.data.currentLevel >= 8) {
                this.maxLevelIcon.setVisibility(View.VISIBLE);
            } else {
                this.maxLevelIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }
}
