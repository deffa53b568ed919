/*
 * Hosts a VideoTabFragment in video_parent_layout as the video detail screen. onCreate sets the
 * layout, binds views and then installs the fragment. Back presses first let the fragment reset
 * its first player. The comment entry callbacks do nothing.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.video.presenter.VideoSimplePresenter;
import cn.ralvitor.ecalendar.pad.module.video.view.VideoPageView;
import cn.ralvitor.padcalendar.R;

public class VideoDetailActivity extends BaseActivity<VideoSimplePresenter, VideoPageView>
        implements VideoPageView, VideoPlayFragment.CommentEntryListener {

    FrameLayout mFrameLayout;

    private VideoTabFragment tabFragment;

    private void initTabFragment() {
        // Looks up by tag first, so a fragment the manager restored after recreation is reused
        // instead of a second one being created.
        tabFragment = (VideoTabFragment)getSupportFragmentManager().findFragmentByTag("video_detail");
        if (tabFragment == null) {
            tabFragment = VideoTabFragment.newInstance();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.video_parent_layout, tabFragment, "video_detail");
        // Allowing state loss keeps the commit from throwing if the state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected Class<VideoSimplePresenter> getPresenterClass() {
        return VideoSimplePresenter.class;
    }

    @Override
    protected Class<VideoPageView> getModelClass() {
        return VideoPageView.class;
    }

    @Override
    public void showCommentEntry() {

    }

    @Override
    public void hideCommentEntry() {

    }

    @Override
    public void onBackPressed() {
        if (tabFragment != null) {
            // The tab fragment resets its first player before the default back handling finishes
            // the activity.
            tabFragment.resetFirstPlayer();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_detail);
        ButterKnife.bind(this);

        initTabFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean useGestureView() {
        return false;
    }
}
