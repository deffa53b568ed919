/*
 * Runs the article editor: a RecyclerView whose adapter holds a title header, an add-item footer
 * and the text and image items between them. Item actions come back through the listener
 * callbacks, which open the picture dialog, pickers or the text editor with
 * startActivityForResult. onActivityResult passes each result, with the adapter's live list, to
 * the presenter, and picPosition and textPosition carry the target index across that round trip.
 * Picked photos are uploaded, and imagePathListener rewrites their local paths to network paths.
 * trySaveArticle checks the content and fills the author and date fields, then saveArticle stores,
 * syncs and closes.
 */
package cn.ralvitor.ecalendar.pad.tools.article.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer2;
import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.AlbumSelectPicDialog;
import cn.ralvitor.ecalendar.pad.tools.album.ui.EditStoryActivity;
import cn.ralvitor.ecalendar.pad.tools.album.ui.NewHistoryUploadActivity;
import cn.ralvitor.ecalendar.pad.tools.article.ArticleEditPresenter;
import cn.ralvitor.ecalendar.pad.tools.article.callback.ArticleLoadListener;
import cn.ralvitor.ecalendar.pad.tools.article.callback.ArticlePageListener;
import cn.ralvitor.ecalendar.pad.tools.article.callback.DateChangeListener;
import cn.ralvitor.ecalendar.pad.tools.article.component.adapter.AdjustArticleItemAdapter;
import cn.ralvitor.ecalendar.pad.tools.article.component.widget.ArticleAddHeadView;
import cn.ralvitor.ecalendar.pad.tools.article.component.widget.ArticleAddItemView;
import cn.ralvitor.ecalendar.pad.tools.share.event.ArticleEvent;
import cn.ralvitor.ecalendar.pad.tools.share2.ArticleShareCache;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AddArticleFragment extends BaseFragment<ArticleEditPresenter, ArticlePageListener> implements ArticlePageListener, ArticleLoadListener, AlbumSelectPicDialog.PicSelectListener, DateChangeListener {

    private View rootView;
    RecyclerView mRecyclerView;
    /**
     * Index at which picked pictures are inserted; set in onLoadFailed and read when pictures come
     * back from the history picker or the photo flow.
     */
    private int picPosition = 0;
    /**
     * Index of the text item being edited; set before launching the editor with request 16 and
     * read when its result returns.
     */
    private int textPosition = 0;
    private AlbumSelectPicDialog picDialog;
    private AdjustArticleItemAdapter adapter;
    private ArticleAddHeadView headView;
    private ArticleAddItemView footView;
    /**
     * Target date from the activity intent extras "year", "month" and "date"; 0 means not
     * supplied, and then a new article takes the current date and time.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Read from the "is_adjust_mode" argument; it chooses the statistics event id and is returned
     * to the caller as "isAdjust".
     */
    private boolean isAdjustMode;

    private ECalendarTableArticleBean articleBean = new ECalendarTableArticleBean();
    /**
     * Reacts only to status 2. Each "img" item whose data equals the picture's local sd path gets
     * the network path, so saved items refer to the uploaded copy. It locks the data list while
     * scanning it.
     */
    private AlbumDataManager.PictureStatusListener imagePathListener = picture -> {
        if (picture.getStatus() != 2) return;

        synchronized (adapter.getData()) {
            for (ArticleBean articleBean : adapter.getData()) {
                if ("img".equals(articleBean.type) && TextUtils.equals(articleBean.data, picture.getSdPath())) {
                    Logger.debug("url=" + picture.getNetPath());
                    articleBean.data = picture.getNetPath();
                }
            }
        }
    };

    /**
     * True when the title contains any text hit stored on the article bean, or when any item
     * carries a non-null sensitiveInfo. With no hit data and no items it returns false.
     */
    private boolean hasSensitiveContent() {
        if (articleBean != null) {
            ArticleShareResultBean.ArticleShareInfo.SensitiveContent sensitive = articleBean.sensitiveContent;
            if (sensitive != null && sensitive.txt != null && sensitive.txt.hits != null && StringUtils.containsAny(headView.getTextView().getText().toString(), articleBean.sensitiveContent.txt.hits)) {
                return true;
            }
        }

        if (!adapter.getData().isEmpty()) {
            for (ArticleBean articleBean : adapter.getData()) {
                if (articleBean.sensitiveInfo != null) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Must run after ButterKnife binding, because it uses mRecyclerView. The header and footer are
     * attached before setAdapter. Only a positive "data_id" asks the presenter to load an existing
     * article; the default -1 leaves a blank editor.
     */
    private void initView() {
        AlbumDataManager.getInstance().addListener(imagePathListener);
        adapter = new AdjustArticleItemAdapter(getActivity());
        headView = new ArticleAddHeadView(getActivity());
        footView = new ArticleAddItemView(getActivity(), adapter);
        footView.setAddArticleItemListener(this);
        adapter.addHeaderView(headView);
        adapter.addFooterView(footView);
        adapter.setListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerView.setAdapter(adapter);
        if (getArguments() != null && getActivity() != null) {
            int dataId = getArguments().getInt("data_id", -1);
            isAdjustMode = getArguments().getBoolean("is_adjust_mode", false);
            year = getActivity().getIntent().getIntExtra("year", 0);
           month = getActivity().getIntent().getIntExtra("month", 0);
              day = getActivity().getIntent().getIntExtra("date", 0);

            if (dataId > 0) {
                presenter.initArticleEdit(dataId, isAdjustMode);
            }
        }
    }

    /**
     * Returns early once detached. An id of -1 means the article was never stored: it is inserted
     * with flag 5 and then opened in the detail view. Otherwise it is updated with flag 6. Both
     * paths reset isSyn, sync, return RESULT_OK with isAdjust and close the activity.
     */
    private void saveArticle(ECalendarTableArticleBean articleBean) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        CalendarDbManager manager = CalendarDbManager.getInstance(getActivity());
        articleBean.updateTime = System.currentTimeMillis();
        // The parameter shadows the field, and data is built from the field. trySaveArticle passes
        // the field itself, so both refer to the same bean there.
        articleBean.data = this.articleBean.buildData();
        if (articleBean.id == -1) {
            articleBean.flag = 5;
            articleBean.isSyn = 0;
            // The long row id returned by insert is narrowed to int and becomes the article id
            // used for the event, the detail screen and the sync.
            articleBean.id = (int) manager.insert(articleBean);

            Logger.debug("Insert one article, id is [" + articleBean.id + "]");
            EventBus.getDefault().post(new ArticleEvent(0, articleBean.id));

            Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
            intent.putExtra("articleId", articleBean.id);
            startActivity(intent);
        } else {
            articleBean.flag = 6;
            articleBean.isSyn = 0;
            manager.update(articleBean);

            Logger.debug("Update one article, id is [" + articleBean.id + "]");
            EventBus.getDefault().post(new ArticleEvent(1, articleBean));
        }
        SyncManager.getInstance(getActivity()).sync(articleBean.id, articleBean.flag, articleBean.lineType, articleBean.subCatId);

        Intent intent = new Intent();
        intent.putExtra("isAdjust", isAdjustMode);
        getActivity().setResult(Activity.RESULT_OK, intent);
        ((EFragmentActivity) getActivity()).exitActivity();
    }

    /**
     * Builds the viewer's path array from the "img" items only, so an adapter index is mapped to a
     * position among the pictures. For example, items [text, img a, img b] clicked at 2 give paths
     * [a, b] and position 1. When two images share a path, the last match wins. A click that
     * matches nothing opens at 0.
     */
    private void previewImage(int index) {
        ArticleBean clickBean = adapter.getData().get(index);
        List<ArticleBean> pics = new ArrayList<>();
        for (ArticleBean bean : adapter.getData()) {
            if ("img".equals(bean.type)) {
                pics.add(bean);
            }
        }

        if (!pics.isEmpty()) {
            int clickIndex = 0;
            String[] paths = new String[pics.size()];
            for (int i = 0; i < pics.size(); i++) {
                paths[i] = pics.get(i).data;
                if (TextUtils.equals(paths[i], clickBean.data))
                    clickIndex = i;
            }

            Intent intent = new Intent(getActivity(), ImageViewer2.class);
            intent.putExtra("pic_paths", paths);
            intent.putExtra("isAddData", false);
            intent.putExtra("position", clickIndex);
            startActivity(intent);
        }
    }


    @Override
    public void showChangeConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(R.string.notice);
        dialog.setMessage(getResources().getString(R.string.article_change_title));
        // Save runs the full validation in trySaveArticle, so the dialog may end with a toast
        // instead of closing. Give up leaves without saving.
        dialog.setPositiveButton(getString(R.string.note_save), v -> AddArticleFragment.this.trySaveArticle());
        dialog.setNegativeButton(getResources().getString(R.string.giveUp), v2 -> AddArticleFragment.this.closeScreen());
        dialog.show();
    }

    @Override
    protected Class<ArticleEditPresenter> getPresenterClass() {
        return ArticleEditPresenter.class;
    }

    @Override
    protected Class<ArticlePageListener> getModelClass() {
        return ArticlePageListener.class;
    }

    /**
     * Hands the current items and title to the presenter when leaving the editor.
     */
    public void closeArticle() {
        if (adapter != null && presenter != null && headView != null) {
            presenter.handleClose(adapter.getData(), headView.getTextView().getText().toString().trim());
        }
    }

    /**
     * Meant for back handling: an open picture dialog is dismissed first, and only otherwise is
     * the close logic run.
     */
    public void dismissOrClose() {
        if (picDialog != null && picDialog.isShowing()) {
            picDialog.dismiss();
        }
        else {
            closeArticle();
        }
    }

    public void trySaveArticle() {
        if (adapter == null) {
            return;
        }

        if (isAdjustMode) {
            StatisticsUtils.onEvent("click", -2025, 22, 0, "", "");
        }
        else {
            StatisticsUtils.onEvent("click", -2104, 22, 0, "", "");
        }

        // Saving is refused only when both the item list is empty and the title is blank; either
        // one alone is enough to continue.
        if (adapter.getData().isEmpty() && StringUtils.isBlank(headView.getTextView().getText().toString())) {
            showToast(R.string.article_edit_empty_title);
        }
        else if (hasSensitiveContent()) {
            showToast(R.string.article_save_error_title);
        }
        else {
            ViewUtils.hideSoftInput(headView.getTextView());
            // Author info is attached only for a logged-in account; otherwise authorInfo keeps
            // whatever the bean already held.
            if(AccountUtil.isLoggedIn(ApplicationManager.appContext)){
                articleBean.authorInfo=new ECalendarTableArticleBean.ArticleAuthorInfo();
                articleBean.authorInfo.userNick= AccountPrefs.getInstance(ApplicationManager.appContext).getUserNick();
                articleBean.authorInfo.userLogo= AccountPrefs.getInstance(ApplicationManager.appContext).getUserLogo();
                articleBean.authorInfo.type=1;
            }
            Calendar c = Calendar.getInstance();
            // Only a new article (id -1) gets date fields here. An existing one keeps its stored
            // date, and only its title and items are refreshed.
            if (articleBean.id == -1) {
                articleBean.title = headView.getArticleTitle();
                articleBean.articles = adapter.getData();
                // All three intent values must be positive to use the supplied day. The current
                // hour and minute are added, and the text is parsed with the pattern yyyy-MM-dd
                // HH:mm to get the time in milliseconds.
                if (year > 0 && month > 0 && day > 0) {
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int min = c.get(Calendar.MINUTE);
                    articleBean.year = year;
                    articleBean.month = month;
                    articleBean.date = day;
                    articleBean.hour = hour;
                    articleBean.minute = min;
                    String dateTime = year + "-" + month + "-" + day + " " + hour + ":" + min;
                    articleBean.time = DateUtils.parseTimeWith(dateTime, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()));
                }
                else {
                    articleBean.time = c.getTimeInMillis();
                    articleBean.year = c.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so 1 is added to store months as 1 to 12,
                    // matching the intent-supplied month.
                    articleBean.month = c.get(Calendar.MONTH) + 1;
                    articleBean.date = c.get(Calendar.DAY_OF_MONTH);
                    articleBean.hour = c.get(Calendar.HOUR_OF_DAY);
                    articleBean.minute = c.get(Calendar.MINUTE);
                }
                saveArticle(articleBean);
            }
            else {
                articleBean.title = headView.getArticleTitle();
                articleBean.articles = adapter.getData();
                saveArticle(articleBean);
            }
        }
    }

    @Override
    public void onArticlesLoaded(int pisition, String s, boolean isFirstEdit, List<String> hits) {
        // Stored so that request 16's result can be applied to the same item. Hits are passed as
        // Serializable, so the list must be serializable or null.
        textPosition = pisition;
        Intent intent = new Intent(getActivity(), EditStoryActivity.class);
        intent.putExtra("info", s);
        intent.putExtra("maxSize", 5000);
        intent.putExtra("hint", getString(R.string.inputarticleHint));
        intent.putExtra("isEdit", isFirstEdit);
        intent.putExtra("hits", (Serializable) hits);
        startActivityForResult(intent, 16);

        StatisticsUtils.onEvent("click", -2103, 22, 0, "", "");
    }

    @Override
    public void onArticleSelected(ECalendarTableArticleBean articleBean) {
        // Replaces the working bean with the loaded one, so later saves update that record instead
        // of inserting a new one.
        this.articleBean = articleBean;
        if (this.articleBean != null) {
            // With text hits present, the title is shown with those words highlighted in red.
            // Otherwise the plain title is shown.
            if (articleBean.sensitiveContent != null && articleBean.sensitiveContent.txt != null && getActivity() != null) {
                headView.setEditTxtContent(StringUtils.highlightKeywords(articleBean.title, articleBean.sensitiveContent.txt.hits, ContextCompat.getColor(getActivity(), R.color.color_d03d3d)));
            } else {
                headView.setEditTxtContent(articleBean.title);
            }

            List<ArticleBean> list = this.articleBean.articles;
            if (list != null) {
                adapter.setNewData(list);
            }
        }
    }

    @Override
    public void onPicturesLoaded(List<PictureBean> pictureBeans) {
    	// A null or empty selection changes nothing and starts no upload.
    	if(pictureBeans==null || pictureBeans.isEmpty()) {
    		return;
    	}

    	// Items are inserted at picPosition first, then uploaded. imagePathListener later swaps
    	// the local paths in those items for network paths.
    	presenter.dealAddPicItem(pictureBeans, picPosition, adapter.getData());
        AlbumDataManager.getInstance().uploadPictures(pictureBeans);
    }

    @Override
    public void onDateChanged(int event, int index) {
        // Events arriving after detach are ignored, because each case either starts an activity or
        // changes the list.
        if (isAdded() && getActivity() != null) {
            switch (event) {
                case R.id.tv_content:
                    presenter.dealTxtEdit(index, adapter.getData());
                    break;
                case R.id.rl_add_txt:
                    onArticlesLoaded(index, "", false, null);
                    break;
                case R.id.rl_add_photo:
                    onLoadFailed(index);
                    break;
                case R.id.img_delete:
                    // Removes the item from the backing list and redraws the whole list, since the
                    // item animator is disabled.
                    adapter.getData().remove(index);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.img_insert_down:
                    // Swaps the item with the one below it, for example [A,B,C] at 0 becomes
                    // [B,A,C]. The index must be below the last position, or the add goes out of
                    // range.
                    ArticleBean part = adapter.getData().get(index);
                    adapter.getData().remove(index);
                    adapter.getData().add(index + 1, part);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.img_insert_up:
                    // Swaps the item with the one above it by moving the previous item down. For
                    // example, [A,B,C] at 1 becomes [B,A,C]. The index must be at least 1.
                    part = adapter.getData().get(index - 1);
                    adapter.getData().remove(index - 1);
                    adapter.getData().add(index, part);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.et_image_view:
                    previewImage(index);
                    break;
            }
        }
    }

    @Override
    public void onPageChanged(int pageIndex) {
        // Redraws all rows, then scrolls to the given adapter position.
        adapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(pageIndex);
    }

    @Override
    public void onPositionChanged(int pageIndex) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or missing data leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // Result of the history picker started in onHistorySelected: the pictures are
                // inserted at picPosition. This path does not call uploadPictures.
                case 2: {
                    List<PictureBean> pictureBeans = (List<PictureBean>) data.getSerializableExtra("articlePic");
                    presenter.dealAddPicItem(pictureBeans, picPosition, adapter.getData());
                    break;
                }
                // Result of the text editor started in onArticlesLoaded: the text goes to the item
                // at textPosition, and isEdit tells the presenter whether to replace or insert.
                case 16: {
                    String info = data.getStringExtra("info");
                    boolean isEdit = data.getBooleanExtra("isEdit", false);
                    presenter.dealTxtItem(info, textPosition, isEdit, adapter.getData());
                    break;
                }
                // Result of the local photo picker started in onPhotoSelected. The paths and their
                // orientations go to the presenter, and an empty selection is skipped.
                case 256: {
                    List<String> localPath = data.getStringArrayListExtra("pictures");
                    ArrayList<Integer> orientation = data.getIntegerArrayListExtra("orientation");

                    if (localPath != null && localPath.size() > 0) {
                        presenter.handlePicAdd(localPath, orientation);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused when the view is recreated. It is detached from
        // its old parent first, because Android does not allow a view to be added under a second
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_article, container, false);
            ButterKnife.bind(this, rootView);
            initView();
        }
        else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            // Registers the listener again, because onDestroyView removed it while the cached view
            // stayed in memory.
            AlbumDataManager.getInstance().addListener(imagePathListener);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared article share info and unregisters the upload listener, pairing with
        // the registration done in onCreateView.
        ArticleShareCache.getInstance().setShareInfo(null);
        AlbumDataManager.getInstance().getListeners().remove(imagePathListener);
    }

    @Override
    public void onLoadFailed(int pisition) {
        ViewUtils.hideSoftInput(headView.getTextView());
        // Stores the insertion index for whichever picker the dialog opens. The dialog is created
        // once and then reused, keeping this fragment as its listener.
        picPosition = pisition;
        if (isAdded() && getActivity() != null) {
            if (picDialog == null) {
                picDialog = new AlbumSelectPicDialog(getActivity());
                picDialog.setListener(this);
            }
            picDialog.show();
        }

        StatisticsUtils.onEvent("click", -2102, 22, 0, "", "");
    }

    @Override
    public void onHistorySelected(Dialog dialog) {
        if (isAdded() && getActivity() != null) {
            Intent history = new Intent(getActivity(), NewHistoryUploadActivity.class);
            history.putExtra("isFromArticle", true);
            // Request code 2 routes the history picker's "articlePic" result to the picture
            // insertion in onActivityResult.
            startActivityForResult(history, 2);
            dialog.dismiss();
        }
    }

    @Override
    public void onPhotoSelected(Dialog dialog) {
        if (isAdded() && getActivity() != null) {
            Intent image = new Intent(getActivity(), DealImageActivity.class);
            image.putExtra("actionType", 2);
            image.putExtra("only", false);
            image.putExtra("justShowLocal", true);
            image.putExtra("canselectPicNums", -1);
            // Request code 256 routes the picker's "pictures" and "orientation" lists to the
            // presenter's handlePicAdd.
            startActivityForResult(image, 256);
            dialog.dismiss();
        }
    }
}
