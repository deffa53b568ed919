/*
 * Hosts album editing as three pager pages (pictures, template and music, then title, story and
 * producer) with a tab row, a one-line summary and a submit step. onCreateView inflates and binds
 * the layout once, registers on the event bus and builds the pager. After that, every
 * AlbumInfoChangeEvent re-reads the child pages' current state, rebuilds the summary and hands the
 * same data to the presenter's error check. The fragment implements AlbumInfoView, so the
 * presenter can reach it through showAlbumInfo, setPrivacyFlags and onEditStart. Tab clicks set
 * currentPage before moving the pager, and onPageChanged styles the tabs from currentPage.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.core.adapter.FragmentPageAdapter;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.component.widget.ScrollForbidViewPager;
import cn.ralvitor.ecalendar.pad.common.util2.DelayHandler;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.AlbumLoginPromptDialog;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.ConfirmAlbumDialog;
import cn.ralvitor.ecalendar.pad.tools.albumbase.common.event.AlbumInfoChangeEvent;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.AlbumSubmitPresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumInfoView;
import cn.ralvitor.ecalendar.pad.tools.ugc.widget.popup.UgcGuidePopup;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class EditAlbumFragment extends BaseFragment<AlbumSubmitPresenter, AlbumInfoView> implements AlbumInfoView {

    /**
     * Tab文字
     */
    TextView mPictureTxt;
    /**
     * The second and third tabs; these view fields stay package-visible because
     * EditAlbumFragment_ViewBinding assigns them directly.
     */
    TextView mModuleTxt;
    TextView mSubTxt;
    ScrollForbidViewPager mViewPager;
    /**
     * 相册信息
     */
    TextView mAlbumInfoTxt;
    /**
     * Error markers beside the picture tab and the subtitle tab, toggled by setPrivacyFlags;
     * showErrorAlbumTip anchors its popup to whichever tab has a visible marker.
     */
    ImageView mAlbumPicErrorImg;
    ImageView mAlbumSubErrorImg;
    /**
     * The three pages, filled by setupViewPager; they are null until it runs, which the event
     * handler checks for and submit depends on.
     */
    private PicAlbumFragment picFragment;
    private ModuleAlbumFragment moduleFragment;
    private SubAlbumFragment subFragment;
    /**
     * Index of the selected page, 0 to 2; onPageChanged styles the tabs from it, and any other
     * value leaves the tabs as they are.
     */
    private int currentPage = 0;
    /**
     * Inflated once and reused whenever the view is created again, so the pager and its pages are
     * built only on the first onCreateView.
     */
    private View rootView;
    /**
     * Read from the isAdjustMode argument and false when absent; it gates the error tip and is
     * passed to the presenter on every check and on submit.
     */
    private boolean adjustMode;
    
    /**
     * Set as soon as the tip popup is prepared, so showErrorAlbumTip builds it at most once per
     * fragment instance, even if the delayed task later shows nothing.
     */
    private boolean guideShown;
    private UgcGuidePopup guidePopup;
    private DelayHandler taskRunner = new DelayHandler();
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumInfoChangeEvent event) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        
        // The pages exist only after setupViewPager, so events that arrive earlier are dropped.
        if (picFragment == null || moduleFragment == null || subFragment == null) {
            return;
        }
        
        String pageNum = String.valueOf(picFragment.getPictureList().size());
        if (StringUtils.isBlank(pageNum)) {
            pageNum = getString(R.string.mine_zero_title);
        }
        
        // A name longer than four characters becomes its first three plus the ellipsis string, so
        // an eleven-character name turns into three characters and the ellipsis; a blank name
        // shows the match placeholder, which the highlighting below leaves uncoloured.
        String moduleStr = String.valueOf(moduleFragment.getSelectedModule().getName());
        if (StringUtils.isBlank(moduleStr)) {
            moduleStr = getString(R.string.album_match_title);
        } else if (moduleStr.length() > 4) {
            moduleStr = moduleStr.substring(0, 3) + getString(R.string.album_ellipsis_title);
        }
        
        String music = String.valueOf(moduleFragment.getSelectedMusic().getName());
        if (StringUtils.isBlank(music)) {
            music = getString(R.string.album_match_title);
        } else if (music.length() > 4) {
            music = music.substring(0, 3) + getString(R.string.album_ellipsis_title);
        }
        
        String titleStr = subFragment.getTitleText();
        String storyStr = subFragment.getStoryText();
        String authorStr = subFragment.getAuthorName();
        // Counts the filled text fields: title, story, author unless it equals the dismiss
        // placeholder, plus the non-empty subtitles. For example, title and story set, author left
        // as the placeholder and two subtitles give 4.
        int subNum = 0;
        if (!StringUtils.isBlank(titleStr)) {
            subNum++;
        }
        if (!StringUtils.isBlank(storyStr)) {
            subNum++;
        }
        if (!StringUtils.isBlank(authorStr) && !getString(R.string.album_author_edit_dismiss_title).equals(authorStr)) {
            subNum++;
        }
        subNum += subFragment.countNonEmptySubTitles();
        String sub = String.valueOf(subNum);
        
        // The span offsets below assume a fixed shape for this formatted string: a four-character
        // lead coloured color_C0C0C0, the picture count starting at index 7, and five characters
        // of fixed text between each value and the next. A change to the album_info_title format
        // needs matching offsets.
        String info = getString(R.string.album_info_title, pageNum, moduleStr, music, sub);
        SpannableStringBuilder builder = new SpannableStringBuilder(info);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_C0C0C0)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each value is coloured color_d03d3d only when it differs from its placeholder. With
        // pageNum "12" and a four-character template name, the count spans 7 to 9 and the name 14
        // to 18.
        if (!getString(R.string.mine_zero_title).equals(pageNum)) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_d03d3d)), 7, 7 + pageNum.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!getString(R.string.album_match_title).equals(moduleStr)) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_d03d3d)), 7 + pageNum.length() + 5, 7 + pageNum.length() + 5 + moduleStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!getString(R.string.album_match_title).equals(music)) {
            // The music span starts five characters after the template name ends; with a
            // three-character music name, the example continues at 23 to 26.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_d03d3d)), 7 + pageNum.length() + 5 + moduleStr.length() + 5, 7 + pageNum.length() + 5 + moduleStr.length() +
                            5 + music.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!getString(R.string.mine_zero_title).equals(sub)) {
            // The field count comes last, five characters after the music name; in the example a
            // count of 4 covers 31 to 32.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_d03d3d)), 7 + pageNum.length() + 5 + moduleStr.length() + 5 + music.length() + 5,
                    7 +
                            pageNum.length() + 5 + moduleStr.length() + 5 + music.length() + 5 + sub.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mAlbumInfoTxt.setText(builder);
        presenter.checkErrorData(adjustMode, picFragment.getPictureList(), titleStr, storyStr, authorStr);
    }
    
    /**
     * Each page is first looked up in the activity's fragment manager under the tag getFragmentTag
     * derives from the pager id and the position, and is created only when none is found. Pages
     * the fragment manager already holds are therefore reused instead of duplicated.
     */
    private void setupViewPager(){
        if (getActivity() == null) {
            return;
        }
        FragmentPageAdapter adapter = new FragmentPageAdapter(getActivity().getSupportFragmentManager());
        
        picFragment = (PicAlbumFragment) (getActivity().getSupportFragmentManager().findFragmentByTag(getFragmentTag(mViewPager.getId(), 0L)));
        if (picFragment == null) {
            picFragment = new PicAlbumFragment();
        }
        picFragment.setArguments(getArguments());
        
        moduleFragment = (ModuleAlbumFragment) (getActivity().getSupportFragmentManager().findFragmentByTag
                (getFragmentTag(mViewPager
                        .getId(), 1L)));
        if (moduleFragment == null) {
            moduleFragment = new ModuleAlbumFragment();
        }
        
        subFragment = (SubAlbumFragment) (getActivity().getSupportFragmentManager().findFragmentByTag(getFragmentTag
                (mViewPager
                        .getId(), 2L)));
        if (subFragment == null) {
            subFragment = new SubAlbumFragment();
        }
        
        adapter.addFragment(picFragment);
        adapter.addFragment(moduleFragment);
        adapter.addFragment(subFragment);
        // A limit of three with three pages keeps every page alive, so their getters still hold
        // state when the summary or submit reads them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currentPage);
        onPageChanged();
        // adjustMode is read last, so it stays false if the method returned early for lack of an
        // activity.
        if (getArguments() != null) {
            adjustMode = getArguments().getBoolean("isAdjustMode", false);
        }
    }
    
    @Override
    public void onEditStart() {
        showToast(R.string.album_save_error_title);
    }
    
    @Override
    protected Class<AlbumSubmitPresenter> getPresenterClass() {
        return AlbumSubmitPresenter.class;
    }
    
    @Override
    protected Class<AlbumInfoView> getModelClass() {
        return AlbumInfoView.class;
    }
    
    @Override
    public void showAlbumInfo(final AlbumBean mAlbumBean) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (!AccountUtil.isLoggedIn(getActivity())) {
            AlbumLoginPromptDialog dialog = new AlbumLoginPromptDialog(getActivity());
            dialog.show();
            return;
        }
        final ConfirmAlbumDialog dialog = new ConfirmAlbumDialog(getActivity());
        dialog.bindAlbum(mAlbumBean);
        dialog.setListener(() -> {
            // The statistics payload carries the picture count, template id and music id; a
            // failure here is only logged and does not stop the submit.
            try {
                JSONObject json = new JSONObject();
                json.put("pic_num", mAlbumBean.getPhotos().size());
                json.put("module_id", mAlbumBean.getTplId());
                json.put("music_id", mAlbumBean.getMusicId());
                StatisticsUtil.logEvent("click", -13011L, 50, 0, "", json.toString());
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
            // Stores the producer name and the submit time in AlbumApi, then dismisses the dialog,
            // closes this screen and opens the detail page for the submitted album.
            AlbumApi.setAuthor(mAlbumBean.getProducer());
            AlbumApi.setLastAlbumSubmitTime(System.currentTimeMillis());
            dialog.dismiss();
            closeScreen();
            NewAlbumDetailActivity.startFromSubmit(getActivity(), mAlbumBean);
        });
        dialog.show();
    }
    
    /**
     * Builds the album from the three pages (pictures, template and music, title, story and
     * producer); the presenter hands it to showAlbumInfo.
     */
    public void submit() {
        presenter.handleSubmitInfo(adjustMode, picFragment.getPictureList(), moduleFragment.getSelectedMusic(),
                moduleFragment.getSelectedModule(), subFragment.getTitleText(), subFragment.getStoryText(),
                subFragment.getAuthorName(), getString(R.string.album_music_match_title),
                getString(R.string.album_module_match_title));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_album, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
            setupViewPager();
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            // Registering again is needed because onDestroyView unregisters at every view
            // teardown.
            EventBus.getDefault().register(this);
        }
        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
        if (taskRunner != null) {
            taskRunner.removeCallbacksAndMessages(null);
        }
    }
    
    public void onHelpClick() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("webUrl", "http://docs.calendar.example/m/share_album_help.html?source=1");
        intent.putExtra("canCollect", false);
        intent.putExtra("isNeedHideShareBtn", true);
        startActivity(intent);
    }
    
    /**
     * Each tab click handler sets currentPage first, then jumps to that page without animation.
     */
    public void onModuleClick() {
        currentPage = 1;
        mViewPager.setCurrentItem(1, false);
    }
    
    public void onPageChanged() {
        switch (currentPage) {
            case 0:
                setTabStyle(mPictureTxt, true);
                setTabStyle(mModuleTxt, false);
                setTabStyle(mSubTxt, false);
                break;
            case 1:
                setTabStyle(mPictureTxt, false);
                setTabStyle(mModuleTxt, true);
                setTabStyle(mSubTxt, false);
                break;
            case 2:
                setTabStyle(mPictureTxt, false);
                setTabStyle(mModuleTxt, false);
                setTabStyle(mSubTxt, true);
                break;
        }
    }
    
    public void onPictureClick() {
        currentPage = 0;
        mViewPager.setCurrentItem(0, false);
    }
    
    public void onSubClick() {
        currentPage = 2;
        mViewPager.setCurrentItem(2, false);
    }
    
    @Override
    public void setPrivacyFlags(boolean isPic, boolean isPerson) {
        mAlbumPicErrorImg.setVisibility(isPic ? View.VISIBLE : View.GONE);
        mAlbumSubErrorImg.setVisibility(isPerson ? View.VISIBLE : View.GONE);
        showErrorAlbumTip();
    }

    private void showErrorAlbumTip() {
        // The tip shows only in adjust mode and at most once per fragment.
        if (guideShown || !adjustMode || getActivity() == null) {
            return;
        }

        guideShown = true;
        guidePopup = new UgcGuidePopup(getActivity(),
                LayoutInflater.from(getActivity()).inflate(R.layout.pop_ugc_guide_view, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        guidePopup.setStyle(2);
        guidePopup.setTip(getString(R.string.article_album_error_title));
        guidePopup.setArrowType(1);
        // Posted with zero delay, so it runs later from the handler's queue instead of inside this
        // call; onDestroyView clears that queue.
        taskRunner.postDelayed(()->{
            if (getActivity().isFinishing()) {
                return;
            }
            // The hasShowErrorAlbumTip setting limits the tip to one successful display; it is
            // written only after showAtLocation returns without an exception.
            if (!AppSettings.getInstance(ApplicationManager.appContext).getBoolean("hasShowErrorAlbumTip", false) && !guidePopup.isShowing()) {
                try {
                    int x;
                    int y;
                    TextView anchorView;
                    // The picture tab wins when both markers are visible; when neither is visible,
                    // the task ends without showing the tip.
                    if (mAlbumPicErrorImg.getVisibility() == View.VISIBLE) {
                        anchorView = mPictureTxt;
                    } else if (mAlbumSubErrorImg.getVisibility() == View.VISIBLE) {
                        anchorView = mSubTxt;
                    } else {
                        return;
                    }
                    int[] location = new int[2];
                    anchorView.getLocationInWindow(location);
                    x = location[0];
                    y = location[1];

                    // The popup goes to the anchor's window position, shifted right by
                    // common_len_35px and up by common_len_72px. An anchor at (100, 300) with
                    // offsets of 35 and 72 pixels puts it at (135, 228).
                    int offsetX = getResources().getDimensionPixelSize(R.dimen.common_len_35px);
                    int offsetY = getResources().getDimensionPixelSize(R.dimen.common_len_72px);
                    guidePopup.showAtLocation(anchorView, Gravity.START | Gravity.TOP, x + offsetX, y - offsetY);
                    AppSettings.getInstance(ApplicationManager.appContext).setBoolean("hasShowErrorAlbumTip", true);
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }

            }
        }, 0L);

    }
    
    private void setTabStyle(TextView textView, boolean selected) {
        if (getActivity() == null) {
            return;
        }
        Drawable drawable;
        if (selected) {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.shape_album_top_line);
        } else {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.shape_album_top_line_white);
        }
        if (drawable != null) {
            drawable = tintDrawable(drawable, ColorStateList.valueOf(selected ? AppConfig.themeColor :
                    ContextCompat.getColor
                    (getActivity(), R.color.white)));
            // setCompoundDrawables uses the drawable's own bounds, so they are first set to its
            // minimum size; without this the underline would have empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, null, drawable);
        }
        textView.setTypeface(selected ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle
                (Typeface.NORMAL));
        textView.setTextColor(selected ? AppConfig.themeColor : ContextCompat.getColor(getActivity(), R.color.color_222222));
    }
    
    /**
     * Wraps the drawable with DrawableCompat so the tint list applies across API levels; callers
     * must use the returned drawable, not the one passed in.
     */
    public Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, colors);
        return drawable;
    }
}
