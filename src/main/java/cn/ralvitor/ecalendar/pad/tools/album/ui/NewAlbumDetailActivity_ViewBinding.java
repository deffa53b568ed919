/*
 * Connects NewAlbumDetailActivity's view fields and its single click handler, onViewClicked, to
 * the views of a source layout, and undoes this in unbind. Eight views get a debounced listener
 * that calls onViewClicked(v) with the clicked view, so the activity tells them apart by the
 * view's id. Five of those eight also fill a field. The other three (tv_set_music, rl_back,
 * rl_menu) are kept only here so unbind can clear them, and every other lookup only fills a field.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

import video.movieous.droid.player.ui.widget.VideoView;

public class NewAlbumDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the binding as already cleared.
     */
    private NewAlbumDetailActivity target;
    /**
     * One field per clickable view, held only so unbind can remove its listener.
     */
    private View shareView;
    private View downloadView;
    private View parentView;
    private View playMusicView;
    private View usedMusicView;
    private View setMusicView;
    private View backView;
    private View menuView;

    public NewAlbumDetailActivity_ViewBinding(final NewAlbumDetailActivity target, View source) {
        this.target = target;
        // Each findRequiredViewAsType throws with the quoted field name when the id is missing or
        // the view is not of the given class.
        target.displayView = Utils.findRequiredViewAsType(source, R.id.display_view, "field 'displayView'", VideoView.class);
        target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
        // Where one view both fills a field and gets a listener, findRequiredView plus castView is
        // used, so the same instance is cast for the field and kept for unbinding.
        View view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
        target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        shareView = view;
        // Every listener forwards to the same onViewClicked and passes the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_download, "field 'llDownload' and method 'onViewClicked'");
        target.llDownload = Utils.castView(view, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // imgBanner and imgHead are typed as ETNetworkImageView, so the layout must use that class
        // at these ids.
        target.imgBanner = Utils.findRequiredViewAsType(source, R.id.img_banner, "field 'imgBanner'", ETNetworkImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.play_progressBar = Utils.findRequiredViewAsType(source, R.id.play_progressBar, "field 'play_progressBar'", ProgressBar
                        .class);
        target.llLoadingView = Utils.findRequiredViewAsType(source, R.id.ll_loading_view, "field 'llLoadingView'", FrameLayout.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
        // A second local is reused for the remaining click views; each is stored in its own field
        // before the next lookup overwrites it.
        View view2 = Utils.findRequiredView(source, R.id.fl_parent, "field 'flParent' and method 'onViewClicked'");
        target.flParent = Utils.castView(view2, R.id.fl_parent, "field 'flParent'", FrameLayout.class);
        parentView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAlbumTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_title, "field 'tvAlbumTitle'", TextView.class);
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ETNetworkImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.img_zhanwei = Utils.findRequiredViewAsType(source, R.id.img_zhanwei, "field 'img_zhanwei'", ImageView.class);
        target.img_status = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'img_status'", ImageView.class);
        target.img_zhezhao = Utils.findRequiredViewAsType(source, R.id.img_zhezhao, "field 'img_zhezhao'", ImageView.class);
        view2 = Utils.findRequiredView(source, R.id.img_play_music, "field 'img_play_music' and method 'onViewClicked'");
        target.img_play_music = Utils.castView(view2, R.id.img_play_music, "field 'img_play_music'", ImageView.class);
        playMusicView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.fl_zhanwei = Utils.findRequiredViewAsType(source, R.id.fl_zhanwei, "field 'fl_zhanwei'", FrameLayout.class);
        target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
        target.tv_watch_number = Utils.findRequiredViewAsType(source, R.id.tv_watch_number, "field 'tv_watch_number'", TextView.class);
        view2 = Utils.findRequiredView(source, R.id.rl_used_music, "field 'rl_used_music' and method 'onViewClicked'");
        target.rl_used_music = Utils.castView(view2, R.id.rl_used_music, "field 'rl_used_music'", RelativeLayout.class);
        usedMusicView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ll_wx_watchers = Utils.findRequiredViewAsType(source, R.id.ll_wx_watchers, "field 'll_wx_watchers'", LinearLayout.class);
        // tv_set_music, rl_back and rl_menu have no field in the activity; their only link to it
        // is onViewClicked.
        view2 = Utils.findRequiredView(source, R.id.tv_set_music, "method 'onViewClicked'");
        setMusicView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view2 = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
        backView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view2 = Utils.findRequiredView(source, R.id.rl_menu, "method 'onViewClicked'");
        menuView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local before the check, so the nulling below can still reach the
        // activity after this.target is cleared.
        NewAlbumDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes any later unbind call throw.
        this.target = null;
        // Nulls every field written in the constructor, so the activity must not touch these views
        // after unbind.
        target.displayView = null;
        target.tvMusicName = null;
        target.llShare = null;
        target.llDownload = null;
        target.imgBanner = null;
        target.progressBar = null;
        target.play_progressBar = null;
        target.llLoadingView = null;
        target.loading = null;
        target.flParent = null;
        target.tvAlbumTitle = null;
        target.imgHead = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvContent = null;
        target.recyclerView = null;
        target.img_zhanwei = null;
        target.img_status = null;
        target.img_zhezhao = null;
        target.img_play_music = null;
        target.fl_zhanwei = null;
        target.scroll_view = null;
        target.tv_watch_number = null;
        target.rl_used_music = null;
        target.ll_wx_watchers = null;
        // Listeners are detached from all eight clickable views, including the three that have no
        // field.
        this.shareView.setOnClickListener(null);
        this.shareView = null;
        this.downloadView.setOnClickListener(null);
        this.downloadView = null;
        this.parentView.setOnClickListener(null);
        this.parentView = null;
        this.playMusicView.setOnClickListener(null);
        this.playMusicView = null;
        this.usedMusicView.setOnClickListener(null);
        this.usedMusicView = null;
        this.setMusicView.setOnClickListener(null);
        this.setMusicView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.menuView.setOnClickListener(null);
        this.menuView = null;
    }
}
