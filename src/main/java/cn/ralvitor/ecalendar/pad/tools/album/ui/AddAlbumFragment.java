/*
 * Hosts the album upload flow as two child pages in one container: a NewAlbumFragment album list
 * and an EditAlbumFragment editor. On the first view creation, initState picks the page from the
 * arguments and from whether AlbumDataManager already holds pictures. When the album list reports
 * a change through OnAlbumChangeListener, the editor is shown, and submit is forwarded to the
 * editor only while it is the current page. An AlbumGuideEvent can lay a guide overlay over the
 * whole activity to point at the submit button.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.guide.GuideBuilder;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.guide.GuideMaskLayout;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album.PhotoQueryHelper;
import cn.ralvitor.ecalendar.pad.tools.album3.model.event.AlbumGuideEvent;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.DefaultPresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumGridView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AddAlbumFragment extends BaseFragment<DefaultPresenter, AlbumGridView> implements AlbumGridView, NewAlbumFragment.OnAlbumChangeListener {
    /**
     * 0 means the album list is showing and 1 means the editor is; showAlbumPage and showEditPage
     * each set it before their transaction.
     */
    private int currentPage = 0;
    private NewAlbumFragment newAlbumFragment;
    private EditAlbumFragment editAlbumFragment;
    private boolean adjustMode;
    private CalendarPreferences settings;
    LinearLayout mContentLayout;

    @Override
    protected Class<DefaultPresenter> getPresenterClass() {
        return DefaultPresenter.class;
    }

    @Override
    protected Class<AlbumGridView> getModelClass() {
        return AlbumGridView.class;
    }

    /**
     * Kept across view re-creation so the inflated layout and the chosen child page are built only
     * once per fragment instance.
     */
    private View rootView;

    /**
     * Needs the inflated view and the bound mContentLayout, so it runs from onCreateView after
     * inflation and binding.
     */
    private void initState() {
        settings = CalendarPreferences.getInstance(getActivity());
        boolean startAsPicSelectorMode = false;
        if (getArguments() != null) {
            startAsPicSelectorMode = getArguments().getBoolean("showPicSelect");
            adjustMode = getArguments().getBoolean("isAdjustMode");
        }
        // Pictures already loaded take priority over every argument: the editor opens with the
        // passed picker and adjust flags, and the new-photo state is reset.
        if (AlbumDataManager.getInstance().loadPictures().size() > 0) {//待上传界面
            showEditPage(startAsPicSelectorMode, adjustMode);
            PhotoQueryHelper.getInstance().resetNewPhotoState();
        } else {//相册选择列表
            // With no loaded pictures, picker mode clears earlier selections first, so the editor
            // opens in picker mode with nothing selected.
            if (startAsPicSelectorMode) {
                AlbumDataManager.getInstance().clearSelectedPaths();
                showEditPage(true, false);
            } else {
                // Without picker mode the last page recorded in currentPage is reopened, which is
                // the album list while it is still 0.
                if (currentPage == 0) {
                    showAlbumPage();
                } else if (currentPage == 1) {
                    showEditPage(false, false);
                }
            }
        }
    }

    public void showAlbumPage() {
        currentPage = 0;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The child fragment is created once and reused, so the listener is attached only at
        // creation.
        if (newAlbumFragment == null) {
            newAlbumFragment = new NewAlbumFragment();
            newAlbumFragment.setAlbumChangeListener(this);
        }
        // The tag is the page number as text, "0" here and "1" for the editor.
        transaction.replace(R.id.add_album_content_layout, newAlbumFragment, currentPage + "");
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the switch happen after the host state is saved, at the
        // cost of the switch not being restored with that state.
        transaction.commitAllowingStateLoss();
    }

    public void showEditPage(boolean isPickerMode, boolean adjustMode) {
        currentPage = 1;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (editAlbumFragment == null) {
            editAlbumFragment = new EditAlbumFragment();
        }
        Bundle args = new Bundle();
        args.putBoolean("showPicSelect", isPickerMode);
        args.putBoolean("isAdjustMode", adjustMode);
        // Fresh arguments are set every time, so the reused editor sees the flags of the latest
        // call.
        editAlbumFragment.setArguments(args);
        transaction.replace(R.id.add_album_content_layout, editAlbumFragment, currentPage + "");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Done on the album tab submits the edit page; the start page has nothing to submit yet.
     */
    public void submit() {
        // currentPage is set to 1 only by showEditPage, which also creates editAlbumFragment, so
        // it is not null here.
        if (currentPage == 1) {
            editAlbumFragment.submit();
        }
    }

    @Override
    public void onAlbumChanged(boolean isPickerModel) {
        // Any album change moves to the editor with adjust mode off.
        showEditPage(isPickerModel, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_album, container, false);
            ButterKnife.bind(this, rootView);
            // Registration happens only with the first inflation, matching the single unregister
            // in onDestroy.
            de.greenrobot.event.EventBus.getDefault().register(this);
            initState();
        } else {
            // A view can have only one parent, so the cached view is detached from the old
            // container before it is returned for the new one.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumGuideEvent event) {
        TextView addAlbumOkTxt = (TextView) getActivity().findViewById(R.id.ugc_add_ok_txt);
        // The submit text sits in the activity layout, not in this fragment's view, and the
        // fragment must still be attached before resources and the activity are used.
        if ((addAlbumOkTxt != null) && isAdded()) {
            if (settings.isNeedShowAlbumGuide()) {
                showGuide(addAlbumOkTxt);
            }
        }
    }

    private void showGuide(TextView addAlbumOkTxt) {
        // Moves from (-20, 50) to (20, -20) pixels over 500 ms, then plays backward, repeating
        // without end so the hand image keeps bobbing.
        TranslateAnimation animation = new TranslateAnimation(-20f, 20f, 50f, -20f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(500);
        List<GuideBuilder> builders = new ArrayList<>();
        GuideBuilder builder2 = new GuideBuilder(getActivity());
        builder2.setSide(GuideBuilder.Side.LEFT);
        builder2.inflate(R.layout.layout_guide_threedot_2);
        // Three guide pieces are placed relative to the highlighted view: a three-dot hint on its
        // left, the animated hand on its left, and a submit hint below it.
        builder2.setMargin(getResources().getDimension(R.dimen.common_len_26px), 0, 0, getResources().getDimension(R.dimen.common_len_26px));

        GuideBuilder builder3 = new GuideBuilder(getActivity());
        builder3.setSide(GuideBuilder.Side.LEFT);
        builder3.inflate(R.layout.layout_guide_hand3);
        builder3.setAnimation(animation);
        builder3.setMargin(0, 0, getResources().getDimension(R.dimen.common_len_58px), 0);

        GuideBuilder builder4 = new GuideBuilder(getActivity());
        builder4.setSide(GuideBuilder.Side.BOTTOM);
        builder4.inflate(R.layout.layout_guide_submit);
        builder4.setMargin(0, getResources().getDimension(R.dimen.common_len_170px), getResources().getDimension(R.dimen.common_len_130px), 0);

        builders.add(builder2);
        builders.add(builder3);
        builders.add(builder4);
        // The mask highlights addAlbumOkTxt with a rounded rectangle whose corner radius comes
        // from common_len_30px.
        GuideMaskLayout guideLayout = new GuideMaskLayout(getActivity(), builders, addAlbumOkTxt, true);
        guideLayout.setType(GuideMaskLayout.Shape.ROUNDRECTF);
        guideLayout.setConner((int) getResources().getDimension(R.dimen.common_len_30px));

        // The overlay is added to the activity content root so it covers the whole screen, not
        // just this fragment.
        ViewGroup rootView = (ViewGroup) getActivity().findViewById(android.R.id.content);
        if (guideLayout.getParent() == null) {
            rootView.addView(guideLayout);
            // The first-submit preference is cleared only when the overlay is actually attached.
            settings.setAlbumIsFirstSubmit(false);
        }
    }

}
