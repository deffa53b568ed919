/*
 * Shows the logged-in user's earlier uploads as a four-column grid, grouped under date rows. Pages
 * come through HistoryUploadPresenter, and tapping the menu returns to the caller. onCreate reads
 * the launch extras and then calls initViews, which sets startTime to now and calls loadContent;
 * loadContent either requests a page or shows the login prompt. Each result passed to
 * showUploadResult replaces startTime and hasMore, and the scroll listener uses both values to
 * fetch the next page. A ValueHolderG event from EventBus runs loadContent again, so the screen
 * follows login changes while it is open.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.UploadPhotoResponseBean;
import cn.ralvitor.ecalendar.pad.common.BaseListAdapter;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.HistoryUploadPresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.UploadPhotoView;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NewHistoryUploadActivity extends BaseActivity<HistoryUploadPresenter, UploadPhotoView>
        implements UploadPhotoView {

    RecyclerView recyclerView;
    BaseListAdapter adapter;
    LoadingView loadingView;
    LinearLayout mLoginLayout;
    TextView mLoginTxt;
    LayoutInflater inflater;
    /**
     * Set only from a response. It stays false until the first page arrives, so scrolling cannot
     * request a further page before then.
     */
    private boolean hasMore = false;
    /**
     * Paging cursor: the current time at first load, then the start_time of the latest response.
     * Every page request passes it.
     */
    long startTime;
    /**
     * The pictures handed back on a menu click. onCreate replaces this list with the one from
     * AlbumDataManager unless the screen was opened to change a cover or from an article.
     */
    List<PictureBean> pictures = new ArrayList<>();
    boolean isChangeCover = false;
    boolean isFromAdjust = false;
    private boolean isFromArticle = false;
    /**
     * Value of the "from" launch extra, or -1 when it is absent. Statistics report 1 and 2 as they
     * are and every other value as 0.
     */
    private int fromSource;
    private final int typeOne = 1;// 日期
    private final int typeTwo = 2;// 图片

    @Override
    public void showUploading() {
        // The error state appears only while nothing is loaded, so rows already on screen stay
        // visible.
        if (adapter.getData() == null || adapter.getData().size() <= 0) {
            loadingView.showError();
        }
    }

    @Override
    protected Class<HistoryUploadPresenter> getPresenterClass() {
        return HistoryUploadPresenter.class;
    }

    @Override
    protected Class<UploadPhotoView> getModelClass() {
        return UploadPhotoView.class;
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // An article caller gets the pictures under "articlePic" only when there is at least one.
        // Every other caller gets RESULT_OK with no data.
        if (isFromArticle) {
            Intent intent = new Intent();
            if (pictures != null && !pictures.isEmpty()) {
                intent.putExtra("articlePic", (Serializable) pictures);
            }
            setResult(RESULT_OK, intent);
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }

        // This still runs after finish(), because finish only schedules the close. A failure while
        // building the JSON is logged and does not stop the exit.
        try {
            JSONObject jsonObject = new JSONObject();
            if (fromSource == 1) {
                jsonObject.put("from", 1);
            } else if (fromSource == 2) {
                jsonObject.put("from", 2);
            } else {
                jsonObject.put("from", 0);
            }
            StatisticsUtil.reportEvent("click", -20151L, 50, 0, "",
                    jsonObject.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historyupload);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so ValueHolderG events reload the list
        // for the whole life of the activity.
        EventBus.getDefault().register(this);
        isChangeCover = getIntent().getBooleanExtra("isChangeCover", false);
        isFromAdjust = getIntent().getBooleanExtra("isFromAdjust", false);
        isFromArticle = getIntent().getBooleanExtra("isFromArticle", false);
        fromSource = getIntent().getIntExtra("from", -1);// 用来区分是从哪个页面进入历史上传页面
        // Only the plain album flow starts from the shared picture list. A null result becomes an
        // empty list, so later size checks and findPictureIndex still work.
        if (!isChangeCover && !isFromArticle) {
            pictures = AlbumDataManager.getInstance().getPictures();
            if (pictures == null) {
                pictures = new ArrayList<>();
            }
        }

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page view each time the screen comes to the front, mapping "from" the same way
        // as onMenuClick.
        try {
            JSONObject jsonObject = new JSONObject();
            if (fromSource == 1) {
                jsonObject.put("from", 1);
            } else if (fromSource == 2) {
                jsonObject.put("from", 2);
            } else {
                jsonObject.put("from", 0);
            }
            StatisticsUtil.reportEvent("page_view", -2015L, 50, 1, "",
                    jsonObject.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolderG event) {
        loadContent();
    }

    private void loadContent() {
        // When the user is logged in, the menu shows the finish text and a page is requested from
        // startTime. Otherwise the list is hidden, and the login text gets a red stroke style and
        // is shown.
        if (AccountUtil.isLoggedIn(this)) {
            setMenuText(R.string.finish);
            mLoginLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.hideLoading();
            presenter.requestHistoryPhotosList(startTime);
        } else {
            hideMenuText();
            ViewUtils.setStrokeStyle(mLoginTxt,
                    getResources().getDimensionPixelSize(R.dimen.common_len_40px),
                    ContextCompat.getColor(this, R.color.color_d03d3d),
                    ContextCompat.getColor(this, R.color.color_d03d3d));
            mLoginLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            loadingView.hideLoading();
        }
    }

    public void onLoginTxtClick() {
        startActivity(new Intent(this, LoginTransActivity.class));
    }

    /**
     * The last visible adapter position. It is updated on every scroll and read when scrolling
     * stops.
     */
    private int scrollPosition = 0;

    private void setupRecyclerView() {
        HistoryUploadAdapter historyUploadAdapter = new HistoryUploadAdapter(this, this);
        adapter = historyUploadAdapter;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerScrollListener());
        // Four spans per row; the span lookup decides how many spans each row takes.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new NewHistoryUploadSpanSizeLookup(this, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
    }

    private class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ViewUtils.log("onScrollStateChanged");
                // Example: with 20 rows the last index is 19. If scrolling stops with row 19 or
                // later visible and hasMore is true, the next page is requested from the current
                // startTime.
                if (scrollPosition >= adapter.getData().size() - 1) {
                    if (hasMore) {
                        presenter.requestHistoryPhotosList(startTime);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The cast holds because the GridLayoutManager set in setupRecyclerView extends
            // LinearLayoutManager.
            scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
    }

    private void initViews() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        setToolbarTitle(R.string.history_upload_title);
        inflater = LayoutInflater.from(this);
        setupRecyclerView();

        loadingView.setClicklistener(new NewHistoryUploadRetryListener(this));
        // startTime must be set before loadContent, because the first request uses it.
        startTime = System.currentTimeMillis();
        loadContent();
    }

    @Override
    public void showUploadResult(UploadPhotoResponseBean bean) {
        loadingView.hideLoading();
        // A null bean, or a bean with null data, leaves startTime, hasMore and the list unchanged.
        if (bean != null) {
            if (bean.getData() != null) {
                startTime = bean.getData().getStart_time();
                hasMore = bean.getData().isHas_more();
                addPhotoGroups(bean.getData());
            }
        }
        // Checked after appending, so the empty state shows only when no page so far has produced
        // a row.
        if (adapter.getData() == null || adapter.getData().size() <= 0) {
            loadingView.showEmpty();
        }
    }

    /**
     * Flattens the groups into one list. Each group gives a type 1 date row, whose url holds the
     * group's date, followed by one type 2 row per photo URL. Example: groups with 3 and 2 URLs
     * give 7 rows, each group led by its date row. A null group adds nothing.
     */
    private void addPhotoGroups(UploadPhotoResponseBean.PhotoResultBean dataBean) {
        if (dataBean == null || dataBean.getPhoto_groups() == null) {
            return;
        }
        List<UploadPhotoResponseBean.PhotoBean> data = new ArrayList<>();
        for (int i = 0; i < dataBean.getPhoto_groups().size(); i++) {
            UploadPhotoResponseBean.PhotoResultBean.Photo_groupsEntity pgEntity =
                    dataBean.getPhoto_groups().get(i);
            if (pgEntity != null) {
                UploadPhotoResponseBean.PhotoBean typeOneBean = new UploadPhotoResponseBean.PhotoBean();
                typeOneBean.setType(typeOne);
                typeOneBean.setUrl(pgEntity.getDate());
                data.add(typeOneBean);
                for (int j = 0; j < pgEntity.getUrls().size(); j++) {
                    UploadPhotoResponseBean.PhotoBean typeTwoBean = new UploadPhotoResponseBean.PhotoBean();
                    typeTwoBean.setType(typeTwo);
                    typeTwoBean.setUrl(pgEntity.getUrls().get(j));
                    data.add(typeTwoBean);
                }
            }
        }
        // Appends to the end of the adapter's data, so each page extends the grid instead of
        // replacing it.
        adapter.addData(BaseListAdapter.LoadPosition.LASE, data);
    }

    /**
     * Returns the 1-based position of the first picture whose net path equals netPath, or -1 when
     * none matches. For example, a match at list index 0 returns 1.
     */
    int findPictureIndex(String netPath) {
        int index = -1;
        for (int i = 0; i < pictures.size(); i++) {
            String path = pictures.get(i).getNetPath();
            if (StringUtils.isEqual(path, netPath)) {
                index = i + 1;
                break;
            }
        }
        return index;
    }
}
