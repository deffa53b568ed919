/*
 * Drives the footer area of the main data pager, which hosts a single LifeMoreTagsFragment. It
 * inflates the footer view, adds or shows that fragment in a back-stacked transaction, and
 * forwards loading, visibility, menu and channel calls to the fragment. It listens on the default
 * EventBus for animation-stop, footer-state and channel-sort events, and these toggle the red
 * point, the count text and the rotating refresh icon. The constructor registers the instance, so
 * callers must call unregisterEvents when they are done with it.
 */
package cn.ralvitor.ecalendar.pad;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bus.event.AnimationStopEvent;
import cn.ralvitor.ecalendar.pad.bus.event.FootStateEvent;
import cn.ralvitor.ecalendar.pad.bus.event.ChannelSortEvent;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.tools.life.CardItem;
import cn.ralvitor.ecalendar.pad.tools.life.LifeMoreTagsFragment;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeFootController implements View.OnClickListener {
    private Activity activity;
    /**
     * -1 means no tab has been shown yet. setCurrentTab ignores negative values, so this sentinel
     * is only replaced once tab 0 is shown.
     */
    private int currentTab = -1;
    private FragmentManager fragmentManager;
    private int fromSource;
    private View footView;
    private RelativeLayout refreshIconLayout;
    private LifeMoreTagsFragment lifeFragment;
    private MainDataPager.PagerCallback listener;
    /**
     * resume sets this to true and pause sets it to false. Repeated calls of either method
     * therefore do nothing until the other one runs, so markVisible and markInvisible are each
     * forwarded once per transition.
     */
    private boolean paused = false;
    private CustomCircleView pointView;
    private TextView numText;

    public LifeFootController(Activity activity, FragmentManager fragmentManager, MainDataPager.PagerCallback listener, int fromSource) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.fromSource = fromSource;
        // The controller is registered with the bus here, so unregisterEvents must be called to
        // release it.
        EventBus.getDefault().register(this);
        this.footView = LayoutInflater.from(activity).inflate(R.layout.view_main_data_foot, null);
        initViews();
    }

    /**
     * Hides the held fragment, or drops a stale one, before acting on the index. For index 0 it
     * either creates the life fragment and adds it under the given tag into rl_content_foot, or
     * re-shows the existing one, re-attaching the listener in both cases. Any exception is printed
     * and swallowed, which also skips the onTabChanged callback.
     */
    private void showFragment(int index, String tag) {
        try {
            FragmentTransaction ft = this.fragmentManager.beginTransaction();
            hideCurrentFragment(ft);
            switch (index) {
                case 0:
                    if (this.lifeFragment == null) {
                        this.lifeFragment = new LifeMoreTagsFragment();
                        this.lifeFragment.setListener(this.listener);
                        ft.add(R.id.rl_content_foot, this.lifeFragment, tag);
                    } else {
                        this.lifeFragment.setListener(this.listener);
                        ft.show(this.lifeFragment);
                    }
                    // setFrom runs on both paths, so a reused fragment also picks up the current
                    // source.
                    this.lifeFragment.setFrom(this.fromSource);
                    setCurrentTab(0);
                    break;
            }
            ft.addToBackStack(null);
            // commitAllowingStateLoss lets this transaction commit even after the activity has
            // saved its state.
            ft.commitAllowingStateLoss();
            if (this.listener != null) {
                this.listener.onTabChanged(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        this.refreshIconLayout = (RelativeLayout) this.footView.findViewById(R.id.fl_refresh_icon);
        this.pointView = (CustomCircleView) this.footView.findViewById(R.id.ccv_point);
        this.numText = (TextView) this.footView.findViewById(R.id.tv_num);
        // The point is colored before the click listener is attached, using the version tag and
        // theme as they are at construction.
        refreshPointColor();
        this.refreshIconLayout.setOnClickListener(this);
    }

    private void refreshPointColor() {
        if (this.pointView != null) {
            int blueColor;
            // The default version tag gets a fixed resource color; any other tag uses the app's
            // current theme color.
            if ("bg_yanzhi_default".equals(AppSettings.getInstance(this.activity).getVersionTag())) {
                blueColor = this.activity.getResources().getColor(R.color.color_7FAEF8);
            } else {
                blueColor = AppConstants.themeColor;
            }
            this.pointView.setRoundColor(blueColor);
        }
    }

    public View getView() {
        return this.footView;
    }

    public void showLifeTab() {
        showDefaultTab(0);
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    public void pauseFragment() {
        if (this.lifeFragment != null) {
            this.lifeFragment.refreshCurrentFragment();
        }
    }

    public void resumeFragment() {
        // The point color is re-read so that a version tag or theme change made in the meantime is
        // picked up. Passing the stored tab back to setCurrentTab leaves currentTab as it was.
        refreshPointColor();
        setCurrentTab(this.currentTab);
        if (this.lifeFragment != null) {
            this.lifeFragment.refreshFragments();
        }
    }

    public void pause() {
        if (this.paused) {
            this.paused = false;
            if (this.lifeFragment != null) {
                this.lifeFragment.markInvisible();
            }
        }
    }

    public void resume() {
        if (!this.paused) {
            this.paused = true;
            if (this.lifeFragment != null) {
                this.lifeFragment.markVisible();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking the refresh icon logs a statistics event carrying the source and hides the
        // point and the count. It then starts the rotating animation and passes true to the
        // fragment's setCurrentFragmentState. The rotation runs until an AnimationStopEvent or a
        // SHOW_REFRESH or HIDE_REFRESH state clears it.
        if (v == this.refreshIconLayout) {
            JSONObject object = new JSONObject();
            try {
                object.put("from", this.fromSource);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatisticsUtils.addEvent("click", -3081L, 28, 0, "", object.toString());
            // 8 is View.GONE and 0 is View.VISIBLE.
            this.pointView.setVisibility(8);
            this.numText.setVisibility(8);
            this.refreshIconLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.rotate_cycle_tab));
            if (this.lifeFragment != null) {
                this.lifeFragment.setCurrentFragmentState(true);
            }
        }
    }

    /**
     * EventBus calls this on the main thread; it stops the rotation that onClick started.
     */
    public void onEventMainThread(AnimationStopEvent event) {
        try {
            this.refreshIconLayout.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCurrentTab(int currentTab) {
        // Negative values are ignored, so resumeFragment can pass the initial -1 without
        // overwriting anything.
        if (currentTab >= 0) {
            this.currentTab = currentTab;
        }
    }

    public void setUserVisible(boolean isVisibleToUser) {
        if (this.lifeFragment != null) {
            this.lifeFragment.setCurrentTabDirty(isVisibleToUser);
        }
    }

    public void loadData(boolean reloadChannels) {
        if (reloadChannels) {
            // When channels are reloaded, the fragment is shown or created first, unless tab 0 is
            // already current.
            showDefaultTab(0);
        }
        if (this.lifeFragment != null) {
            this.lifeFragment.reloadFragments();
            // The s_video_tab setting selects tab id 101 instead of 1 after the reload; both ids
            // are passed as strings.
            if (SettingsManager.getInstance(this.activity).getBoolean("s_video_tab", false)) {
                this.lifeFragment.selectTab(String.valueOf(101), "", false);
                return;
            }
            this.lifeFragment.selectTab(String.valueOf(1), "", false);
        }
    }

    public void onEventMainThread(FootStateEvent event) {
        try {
            // Each state changes only visibility. CHECK_RED_POINT hides the point and count and
            // passes true to setCurrentFragmentState when tab 0 is current; otherwise it shows
            // them.
            if (event.state == FootStateEvent.HIDE_RED_POINT) {
                this.pointView.setVisibility(8);
                this.numText.setVisibility(8);
            } else if (event.state == FootStateEvent.SHOW_RED_POINT) {
                this.pointView.setVisibility(0);
                this.numText.setVisibility(0);
            } else if (event.state == FootStateEvent.CHECK_RED_POINT) {
                if (this.currentTab == 0) {
                    this.pointView.setVisibility(8);
                    this.numText.setVisibility(8);
                    if (this.lifeFragment != null) {
                        this.lifeFragment.setCurrentFragmentState(true);
                    }
                } else {
                    this.pointView.setVisibility(0);
                    this.numText.setVisibility(0);
                }
            } else if (event.state == FootStateEvent.HIDE_REFRESH) {
                if (this.refreshIconLayout != null) {
                    // The refresh animation is cleared both before hiding and before showing the
                    // icon, so a re-shown icon does not keep spinning.
                    this.refreshIconLayout.clearAnimation();
                    this.refreshIconLayout.setVisibility(8);
                }
            } else if (event.state == FootStateEvent.SHOW_REFRESH && this.refreshIconLayout != null) {
                this.refreshIconLayout.clearAnimation();
                this.refreshIconLayout.setVisibility(0);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * A held fragment is simply hidden. Without one, any fragment the FragmentManager still holds
     * under the same tag, such as one restored after recreation, is removed and the field is left
     * null. showFragment then creates and adds a fresh fragment.
     */
    private void hideCurrentFragment(FragmentTransaction ft) {
        try {
            if (this.lifeFragment != null) {
                ft.hide(this.lifeFragment);
                return;
            }
            this.lifeFragment = (LifeMoreTagsFragment) this.fragmentManager.findFragmentByTag("lifeMoreTagsContentFragment");
            if (this.lifeFragment != null) {
                ft.remove(this.lifeFragment);
                this.lifeFragment = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(ArrayList<CardItem> lists) {
        if (this.lifeFragment != null) {
            this.lifeFragment.setChannels(lists);
        }
    }

    /**
     * Makes sure the life fragment is shown, then selects the tab by tag with the given extra and
     * scroll flag.
     */
    public void loadContent(String tag, String extra, boolean isScrolling) {
        showDefaultTab(0);
        if (this.lifeFragment != null) {
            this.lifeFragment.selectTab(tag, extra, isScrolling);
        }
    }

    public void onEventMainThread(ChannelSortEvent event) {
        // A channel sort re-shows the life fragment if needed, then passes true to its
        // setCurrentFragmentState.
        if (event != null) {
            showDefaultTab(0);
            if (this.lifeFragment != null) {
                this.lifeFragment.setCurrentFragmentState(true);
            }
        }
    }

    /**
     * Returns null until the life fragment exists.
     */
    public CanScrollable getCurrentPage() {
        if (this.lifeFragment != null) {
            return this.lifeFragment.getPageHost();
        }
        return null;
    }

    /**
     * The transaction runs whenever currentTab is not 0. For example, the first call, with
     * currentTab at -1, creates the fragment and sets currentTab to 0, after which later calls do
     * nothing.
     */
    public void showDefaultTab(int index) {
        if (this.currentTab != 0) {
            showFragment(0, "lifeMoreTagsContentFragment");
        }
    }

    public void setMenuVisible(boolean visible) {
        if (this.lifeFragment != null) {
            this.lifeFragment.setFragmentsVisible(visible);
        }
    }
}
