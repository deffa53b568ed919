/*
 * Shows album template modules as a swipeable pager of video previews, with a play/pause control,
 * a seek bar and the module's name and description. Modules come from the intent's moduleList or,
 * when that is absent, from the presenter through showModules. setupFragments filters the modules,
 * builds one PlayVideoFragment for each and starts the one at currentIndex. currentIndex,
 * currentFragment and isPlaying are shared by the page listener, the click handler and a progress
 * loop that reposts updateProgress every 200 ms. Choosing a module stores it in AlbumDataManager
 * and, for most sources, closes the screen with RESULT_OK.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.DelayHandler;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.transform.ZoomOutPageTransformer;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.HotModuleListPresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumSelectListener;
import cn.ralvitor.ecalendar.pad.tools.album3.ModuleListView;
import cn.ralvitor.padcalendar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AlbumPreviewActivity extends BaseActivity<HotModuleListPresenter, ModuleListView> implements ModuleListView {

    ViewPager viewpager;
    ImageView imgStop;
    TextView tvCurrentTime;
    SeekBar seek;
    TextView tvAllTime;
    TextView tvMoudleName;
    TextView tvDescribe;

    /**
     * Holds one fragment per entry of validModules, in the same order, so a pager position indexes
     * both lists.
     */
    private List<PlayVideoFragment> fragments = new ArrayList<PlayVideoFragment>();
    List<ModuleBean> modules = new ArrayList<>();
    /**
     * Holds the modules that have both a category name and a description; pager positions refer to
     * this list, not to modules.
     */
    List<ModuleBean> validModules = new ArrayList<>();

    /**
     * Pager position of the module shown, first taken from the intent's position extra.
     */
    int currentIndex = 0;

    PlayVideoFragment currentFragment;

    /**
     * Tracks whether the current fragment is playing and decides whether the control shows the
     * stop icon or the play icon.
     */
    boolean isPlaying = true;
    private AlbumSelectListener playCallback;

    /**
     * Source value from the caller's from extra, or -1 if missing; it decides what tv_use_this
     * does.
     */
    private int from;

    @Override
    protected Class<HotModuleListPresenter> getPresenterClass() {
        return HotModuleListPresenter.class;
    }

    @Override
    protected Class<ModuleListView> getModelClass() {
        return ModuleListView.class;
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss from one hour up; zero or negative input gives
     * 00:00. For example, 3,725,000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving 01:02:05,
     * and 65,000 ms gives 01:05.
     */
    public static String formatTime(long time) {
        if (time <= 0) {
            return "00:00";
        }

        int duration = (int) (time / 1000);
        long hours = duration / 3600;
        duration %= 3600;
        long minutes = duration / 60;
        duration %= 60;
        long seconds = duration;
        if (hours == 0) {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    private void setupFragments() {
        validModules.clear();
        for (int i = 0; i < modules.size(); i++) {
            ModuleBean bean = modules.get(i);
            // Modules missing a category name or description are skipped, so the pager can have
            // fewer pages than modules.
            if (bean.getCategory_name() == null || bean.getDesc() == null) {
                continue;
            }
            validModules.add(bean);
        }
        for (int i = 0; i < validModules.size(); i++) {
            PlayVideoFragment fragment = PlayVideoFragment.newInstance(validModules.get(i));
            fragments.add(fragment);
        }
        PreviewPagerAdapter pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(pagerAdapter);
        viewpager.setPageMargin(40);
        // Keeps up to five pages alive on each side, so neighbouring fragments keep their state
        // while the user swipes.
        viewpager.setOffscreenPageLimit(5);
        viewpager.setPageTransformer(true, new ZoomOutPageTransformer());

        playCallback = new PlayProgressCallback(this);
        // The first page starts only if the requested index is in range; otherwise nothing plays
        // until the user swipes.
        if (currentIndex < validModules.size()) {
            ModuleBean bean = validModules.get(currentIndex);
            // When the pager is already on that page, nothing fires onPageSelected, so the view
            // event is reported here; otherwise setCurrentItem fires onPageSelected, which reports
            // it.
            if (currentIndex == viewpager.getCurrentItem()) {
                StatisticsUtils.reportEvent("view", bean.getId(), 50, 0, "", "");
            } else {
                viewpager.setCurrentItem(currentIndex);
            }
            PlayVideoFragment fragment = fragments.get(currentIndex);
            fragment.startPlay();
            imgStop.setImageResource(R.drawable.publish_button_stop);
            isPlaying = true;
            currentFragment = fragment;
            currentFragment.setPlayCallback(playCallback);
            startProgressUpdate();
            tvMoudleName.setText(bean.getName() + "");
            tvDescribe.setText(bean.getDesc() + "");
        }
    }

    /**
     * Stores the module at currentIndex as the selection and closes with RESULT_OK; currentIndex
     * must lie within validModules.
     */
    private void saveAndFinish() {
        AlbumDataManager.getInstance().setSelectedModule(validModules.get(currentIndex));
        setResult(RESULT_OK, new Intent());
        closeScreen();
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    private void initViews() {
        seek.setOnSeekBarChangeListener(new AlbumPreviewSeekListener(this));
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        setBoldTitle(R.string.album_add_recommend_title);
    }

    /**
     * Reads the module list, start position and source from the intent; with no list, the
     * presenter fetches hot modules and answers through showModules.
     */
    private void loadData() {
        Intent intent = getIntent();
        modules = (List<ModuleBean>) intent.getSerializableExtra("moduleList");
        currentIndex = intent.getIntExtra("position", 0);
        from = intent.getIntExtra("from", -1);
        if (modules != null) {
            setupFragments();
        } else {
            presenter.requestHotModule();
        }
    }

    @Override
    public void showModules(List<ModuleBean> ms) {
        // A null or empty result closes the screen, since there is nothing to preview.
        if (ms != null && ms.size() > 0) {
            modules = ms;
            setupFragments();
        } else {
            finish();
        }
    }

    /**
     * Non-null while a progress loop is scheduled; stopProgressUpdate sets it to null so the next
     * start builds a new one.
     */
    private Runnable progressRunnable2 = null;
    DelayHandler mHandler = new DelayHandler();

    /**
     * Schedules updateProgress after 200 ms, and updateProgress calls back here, which forms the
     * loop.
     */
    public void startProgressUpdate() {
        if (progressRunnable2 == null) {
            progressRunnable2 = this::updateProgress;
        }
        mHandler.postTask(progressRunnable2, 200L);
    }

    final void stopProgressUpdate() {
        if (progressRunnable2 != null) {
            mHandler.removeTask(progressRunnable2);
            progressRunnable2 = null;
        }
    }

    /**
     * Copies the video's position and duration into the seek bar and the time labels, with the
     * buffered share as secondary progress. For example, 40% buffered of 30,000 ms gives 12,000.
     * Returns without rescheduling when the fragment has no video view, which ends the loop.
     */
    public void updateProgress() {
        if (currentFragment.mVideoView == null) {
            return;
        }
        long duration = currentFragment.mVideoView.getDuration();
        long position = currentFragment.mVideoView.getCurrentPosition();
        seek.setProgress((int) position);
        seek.setMax((int) duration);
        seek.setSecondaryProgress((int) (currentFragment.mVideoView.getBufferPercentage() * 0.01f * duration));
        tvCurrentTime.setText(formatTime(position));
        tvAllTime.setText(formatTime(duration));
        startProgressUpdate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // Only RESULT_OK results are handled. Request 256 stores the picked picture paths and
        // orientation ids before saving, but only when data is present. Request 258 saves
        // directly, and other codes are ignored.
        if (256 == requestCode) {
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("pictures");
                ArrayList<Integer> ids = data.getIntegerArrayListExtra("orientation");
                AlbumDataManager.getInstance().setSelectedIds(ids);
                AlbumDataManager.getInstance().setSelectedPaths(paths);
                saveAndFinish();
            }
        } else if (258 == requestCode) {
            saveAndFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_preview);
        ButterKnife.bind(this);
        initViews();
        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the progress loop and detaches the callback, so the fragment no longer calls into
        // this finished activity.
        if (mHandler != null) {
            mHandler.removeTask(progressRunnable2);
        }
        if (currentFragment != null) {
            currentFragment.setPlayCallback(null);
        }
    }


    /**
     * Handles clicks on rl_parent, which toggles playback, and on tv_use_this, which picks the
     * module.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_parent:
                if (currentFragment == null) {
                    return;
                }
                // A finished video restarts from the beginning instead of toggling pause.
                if (currentFragment.playFinished) {
                    currentFragment.replay();
                    currentFragment.playFinished = false;
                    isPlaying = true;
                    imgStop.setImageResource(R.drawable.publish_button_stop);
                    startProgressUpdate();
                } else {
                    if (isPlaying) {
                        isPlaying = false;
                        imgStop.setImageResource(R.drawable.publish_button_play);
                        currentFragment.pausePlay();
                        stopProgressUpdate();
                    } else {
                        isPlaying = true;
                        imgStop.setImageResource(R.drawable.publish_button_stop);
                        currentFragment.resumePlay();
                        startProgressUpdate();
                    }
                }
                break;
            case R.id.tv_use_this:
                // Keeps the report and saveAndFinish away from an empty list or an out-of-range
                // index.
                if (validModules == null || validModules.isEmpty() || currentIndex >= validModules.size()) {
                    return;
                }
                JSONObject attr = new JSONObject();
                try {
                    attr.put("from", 2);
                    StatisticsUtils.reportEvent("click", validModules.get(currentIndex).getId(), 50, 0, "", attr.toString());
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                // Sources 256, 257 and 258 store the module and close with RESULT_OK. Source 259
                // only stores it and keeps the screen open, and any other value only reports the
                // click.
                if (256 == from) {
                    saveAndFinish();
                } else if (257 == from) {
                    saveAndFinish();
                } else if (258 == from) {
                    saveAndFinish();
                } else if (259 == from) {
                    AlbumDataManager.getInstance().setSelectedModule(validModules.get(currentIndex));
                }
                break;
        }
    }

    /**
     * Supplies fragments by position and, as the page listener, moves playback to each newly
     * selected page.
     */
    private class PreviewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Pauses the old page and its progress loop, then makes the new page current with the
            // shared callback and plays it from the start. A finished video is replayed, and any
            // other is rewound to 0 and resumed. Finally it updates the labels and reports a view.
            if (currentFragment != null) {
                currentFragment.pausePlay();
                stopProgressUpdate();
            }
            currentIndex = position;
            currentFragment = fragments.get(position);
            if (playCallback != null) {
                currentFragment.setPlayCallback(playCallback);
            }
            if (currentFragment.playFinished) {
                currentFragment.replay();
                //重置播放状态
                currentFragment.playFinished = false;
                imgStop.setImageResource(R.drawable.publish_button_stop);
            } else {
                if (currentFragment.mVideoView != null) {
                    currentFragment.mVideoView.seekTo(0L);
                }
                currentFragment.resumePlay();
                imgStop.setImageResource(R.drawable.publish_button_stop);
            }
            isPlaying = true;
            startProgressUpdate();
            ModuleBean bean = validModules.get(position);
            tvMoudleName.setText(bean.getName() + "");
            tvDescribe.setText(bean.getDesc() + "");
            StatisticsUtils.reportEvent("view", bean.getId(), 50, 0, "", "");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 专辑推荐模块数据设置
     *
     * @param activity 上下文
     * @param index    默认起始位置
     * @param request  RequestCode
     * @param fromReq  数据来源
     */
    public static void start(Activity activity, int index, int request, int fromReq) {
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        Bundle bundle = new Bundle();
        // The list is AlbumDataManager's sub-modules cast to Serializable, so it must be
        // serializable to travel in the Bundle.
        bundle.putSerializable("moduleList", (Serializable) (AlbumDataManager.getInstance().getSubModules()));
        intent.putExtra("position", index);
        intent.putExtra("from", fromReq);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, request);
    }
}
