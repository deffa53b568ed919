/*
 * Shows the module and music chosen for an album, plus a horizontal row of recommended modules.
 * HotModulePresenter does the selection work and calls back through the MusicModuleView methods
 * here. Taps on the two layouts go to the presenter, which can open AlbumModuleSelectActivity
 * through showAlbumById or AlbumMusicSelectActivity through showAlbumRemoved. Choices come back
 * either as EventBus events (ModuleHolder, MusicEntry) or, for a recommended module previewed in
 * AlbumPreviewActivity, as an activity result with request code 257. Each accepted choice updates
 * its label, informs the presenter and posts an AlbumInfoChangeEvent.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.component.widget.decoration.FirstItemSpaceDecoration;
import cn.ralvitor.ecalendar.pad.tools.album.component.adapter.HotModuleAdapter;
import cn.ralvitor.ecalendar.pad.tools.albumbase.common.event.AlbumInfoChangeEvent;
import cn.ralvitor.ecalendar.pad.tools.album.model.ModuleHolder;
import cn.ralvitor.ecalendar.pad.tools.album.model.MusicEntry;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.HotModulePresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.MusicModuleView;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModuleAlbumFragment extends BaseFragment<HotModulePresenter, MusicModuleView> implements MusicModuleView, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Filled by ModuleAlbumFragment_ViewBinding through ButterKnife.bind in onCreateView, so these
     * four stay null until the first view is created.
     */
    TextView mMusicNameTxt;
    TextView mModuleNameTxt;
    TextView mRecommendTitleTxt;
    RecyclerView mRecyclerView;

    /**
     * Cached across view recreation, so the layout is inflated and the presenter set up only once
     * per fragment instance.
     */
    private View rootView;
    private HotModuleAdapter hotModuleAdapter;

    public ModuleAlbumFragment() {
    }

    /**
     * Runs only on first inflation and needs the bound views, so it must follow ButterKnife.bind.
     * hotModuleAdapter has to exist before any showModuleList callback, because that method writes
     * into it without a null check.
     */
    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new FirstItemSpaceDecoration(getResources().getDimensionPixelSize(R.dimen.common_len_15px), 0));
        hotModuleAdapter = new HotModuleAdapter(getActivity());
        hotModuleAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(hotModuleAdapter);

        presenter.initHotModule();
        presenter.handleInit();
    }

    @Override
    protected Class<HotModulePresenter> getPresenterClass() {
        return HotModulePresenter.class;
    }

    @Override
    protected Class<MusicModuleView> getModelClass() {
        return MusicModuleView.class;
    }

    /**
     * Both getters read the presenter's current selection rather than the text shown in the
     * labels.
     */
    public ModuleBean getSelectedModule() {
        return presenter.getCurrentModuleBean();
    }

    public MusicBean getSelectedMusic() {
        return presenter.getCurrentMusicBean();
    }

    @Override
    public void showModule(ModuleBean module) {
        // An id of -1 shows the fixed album_module_match_title string; any other id shows
        // module.getName().
        if (module.getId() == -1) {
            mModuleNameTxt.setText(R.string.album_module_match_title);
        } else {
            mModuleNameTxt.setText(module.getName());
        }
    }

    @Override
    public void showMusic(MusicBean music) {
        // Same rule as showModule: an id of -1 shows album_music_match_title instead of the music
        // name.
        if (music.getId() == -1) {
            mMusicNameTxt.setText(R.string.album_music_match_title);
        } else {
            mMusicNameTxt.setText(music.getName());
        }
    }

    @Override
    public void showAlbumById(long id) {
        // The module id travels as the long extra extra_module_id. The activity is started without
        // a request code, so no onActivityResult call follows it.
        Intent intent = new Intent(getActivity(), AlbumModuleSelectActivity.class);
        intent.putExtra("extra_module_id", id);
        startActivity(intent);
    }

    @Override
    public void showModuleList(List<ModuleBean> list) {
        // The recommendation title is made visible even for an empty list, and the list replaces
        // the adapter contents entirely.
        mRecommendTitleTxt.setVisibility(View.VISIBLE);
        hotModuleAdapter.replaceItems(list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 257, the code onItemClick uses for the preview screen,
        // reaches the presenter; a cancelled preview changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            if (257 == requestCode) {
                //推荐专辑选择回调
                presenter.handleHotModuleSelect();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates, binds, registers and initialises. Later calls reuse rootView
        // and first detach it from its old parent, because Android refuses to add a view that
        // already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_album_module, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
            initViews();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            // Registered again here because onDestroyView unregisters on every view teardown,
            // keeping the register and unregister calls paired.
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicEntry musicEntry) {
        // Only entries tagged 256 are handled, the same value showAlbumRemoved passes as
        // extra_music_from.
        if (musicEntry.getId() == 256) {
            showMusic(musicEntry.getMusic());
            presenter.handleMusicSelect(musicEntry.getMusic());
            EventBus.getDefault().post(new AlbumInfoChangeEvent());
        }
    }

    /**
     * Called by the debounced listener that ModuleAlbumFragment_ViewBinding sets on
     * module_music_layout; the presenter decides what follows.
     */
    public void onMusicLayoutClick() {
        presenter.handleMusicClick();
    }

    public void onModuleLayoutClick() {
        presenter.handleModuleClick();
    }

    /**
     * Opens AlbumMusicSelectActivity with the music id as extra_music_id. There is no request
     * code, so no activity result comes back here.
     */
    @Override
    public void showAlbumRemoved(long id) {
        Intent intent = new Intent(getActivity(), AlbumMusicSelectActivity.class);
        intent.putExtra("extra_music_id", id);
        intent.putExtra("extra_music_from", 256);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int i) {
        // The isAdded guard keeps a click that arrives after detachment from starting an activity
        // with a null getActivity().
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), AlbumPreviewActivity.class);
            Bundle bundle = new Bundle();
            // The whole adapter list is sent together with the clicked index, so the preview gets
            // every recommended module. The from extra and the request code are both 257, and a
            // RESULT_OK return is handled in onActivityResult.
            bundle.putSerializable("moduleList", (Serializable) hotModuleAdapter.getItems());
            intent.putExtra("position", i);
            intent.putExtra("from", 257);
            intent.putExtras(bundle);
            startActivityForResult(intent, 257);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModuleHolder moduleHolder) {
        // A selected module is shown first, then handed to the presenter, and then an
        // AlbumInfoChangeEvent is sent.
        showModule(moduleHolder.getModule());
        presenter.handleModuleSelect(moduleHolder.getModule());
        EventBus.getDefault().post(new AlbumInfoChangeEvent());
    }
}
