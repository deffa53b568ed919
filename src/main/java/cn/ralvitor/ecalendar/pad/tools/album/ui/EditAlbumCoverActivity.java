/*
 * Lets the user replace or crop an album's cover and then save it. start opens the screen with the
 * album id and current cover. onCreate binds the views, registers albumListener with
 * AlbumDataManager and sizes the cover frame. tv_change opens AlbumSelectPicDialog, whose two
 * choices launch a local picker or the upload history; tv_edit launches the system crop activity.
 * onActivityResult writes each returned image into coverUrl. The finish menu compares coverUrl
 * with the opening cover and either sends it through the presenter or just closes.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.AlbumSelectPicDialog;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.AlbumEditPresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumDetailView;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditAlbumCoverActivity extends BaseActivity<AlbumEditPresenter, AlbumDetailView> implements AlbumDetailView, AlbumSelectPicDialog.PicSelectListener {
    ETNetworkImageView ivCover;
    ImageView img_zhanwei;
    FrameLayout fl_parent;
    TextView tvEdit;
    TextView tvChange;
    LoadingView loading;

    /**
     * Holds the cover now shown, either an http URL or a local file path; onMenuClick and
     * onViewClicked branch on the "http" prefix.
     */
    private String coverUrl = "";//封面地址
    String albumId = "";
    /**
     * Must stay 2, because onHistorySelected passes the literal 2 and its reply is handled by this
     * code's branch in onActivityResult.
     */
    private final int changeCoverRequestCode = 2;
    private final int cropRequestCode = 1;
    /**
     * Snapshot of the cover the screen opened with; onMenuClick saves only when coverUrl no longer
     * equals it.
     */
    private String initialCoverUrl = "";

    @Override
    protected Class<AlbumEditPresenter> getPresenterClass() {
        return AlbumEditPresenter.class;
    }

    @Override
    protected Class<AlbumDetailView> getModelClass() {
        return AlbumDetailView.class;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showAlbumDetail(AlbumDetailResponseBean bean) {
    }

    /**
     * Passes the presenter's picture list on to the shared AlbumDataManager for upload rather than
     * showing it here.
     */
    @Override
    public void showPictures(List<PictureBean> response) {
        AlbumDataManager.getInstance().uploadPictures(response);
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void refreshPage() {

    }


    /**
     * Binding comes first because initViews touches the views. readIntentExtras must run before
     * initViews, which loads coverUrl into ivCover.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_album_cover);
        ButterKnife.bind(this);
        AlbumDataManager.getInstance().addListener(albumListener);
        readIntentExtras();
        initViews();
    }

    /**
     * Built with the activity's fields, so it exists before onCreate registers it; onDestroy
     * removes this same instance so the singleton manager stops holding the activity.
     */
    AlbumDataManager.PictureStatusListener albumListener = new PictureStatusCallback(this);

    @Override
    protected void onDestroy() {
        AlbumDataManager.getInstance().getListeners().remove(albumListener);
        super.onDestroy();
    }

    /**
     * Sizes fl_parent after a layout pass, once img_zhanwei has a measured size. 1.7653333 equals
     * 1324/750, the crop aspect used in cropImage. With a width of 600 the ideal height is about
     * 1059, so a view 900 tall keeps 900 while one 1200 tall is cut to 1059.
     */
    private void initViews() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        setToolbarTitle(R.string.notice_cover_update);
        setMenuText(R.string.finish);

        //高度适配
        img_zhanwei.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            // Sizes the frame once: its new params start another layout pass.
            img_zhanwei.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) fl_parent.getLayoutParams();
            if (img_zhanwei.getMeasuredWidth() * 1.7653333f > img_zhanwei.getMeasuredHeight()) {//适配横向高度
                mParams.height = img_zhanwei.getMeasuredHeight();
            } else {
                mParams.height = (int) (img_zhanwei.getMeasuredWidth() * 1.7653333f);//适配竖向高度
            }
            fl_parent.setLayoutParams(mParams);
        }});
        ivCover.loadImage(coverUrl, -1);
    }

    private void readIntentExtras() {
        coverUrl = getIntent().getStringExtra("coverUrl");
        albumId = getIntent().getStringExtra("albumId");
        initialCoverUrl = coverUrl;
    }

    /**
     * An unchanged cover just closes. A changed http cover goes to upDateAlbum with the cover and
     * id parameters and type 2. A changed local path is stored as the selected paths and handed to
     * handlePicAdd. In both changed cases the loading view is shown and this method does not
     * finish.
     */
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if (!initialCoverUrl.equals(coverUrl)) {
            loading.setText("");
            loading.showLoading();
            if (coverUrl.startsWith("http")) {
                HashMap<String, String> params = new HashMap<>();
                params.put("cover", coverUrl);
                params.put("id", albumId);
                presenter.upDateAlbum(params, coverUrl, 2);
            } else {
                List<String> data = new ArrayList<>();
                data.add(coverUrl);
                AlbumDataManager.getInstance().setSelectedPaths(data);
                presenter.handlePicAdd(data, null);
            }
        } else {
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == cropRequestCode) {
            coverUrl = cropOutputPath;
            ivCover.loadImage(coverUrl, -1);
        } else if (requestCode == changeCoverRequestCode) {
            if (data != null) {
                String cover = data.getStringExtra("Cover");
                if (!TextUtils.isEmpty(cover)) {
                    ivCover.loadImage(cover, -1);
                    coverUrl = cover;
                }
            }
        } else if (requestCode == 256) {
            List<String> result = data.getStringArrayListExtra("pictures");
            if (result != null && result.size() > 0) {
                coverUrl = result.get(0);
                String newPath = result.get(0);
                ivCover.loadImage(newPath, -1);
            }
        }
    }

    /**
     * tv_change opens the source dialog with this activity as its listener; tv_edit crops the
     * current cover.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                AlbumSelectPicDialog mPicSelectDialog = new AlbumSelectPicDialog(this);
                mPicSelectDialog.setListener(this);
                mPicSelectDialog.show();
                break;
            case R.id.tv_edit:
                // 网络封面先取本地缓存路径再裁剪
                cropImage(coverUrl.startsWith("http") ? ImageLoaderManager2.getInstance(EditAlbumCoverActivity.this).getImagePath(coverUrl, AppConfig.screenWidth) : coverUrl);
                break;
        }
    }

    private String cropOutputPath = "";

    /**
     * Picks a new timestamped jpg under AppConfig.imageDir and creates its folder. It then asks
     * the system crop activity to read newPath through the app's FileProvider and write a 750:1324
     * crop to that file. The read flag lets the crop app open the content URI. Any exception is
     * printed and coverUrl stays as it was.
     */
    public void cropImage(String newPath) {
        try {
            cropOutputPath = AppConfig.imageDir + System.currentTimeMillis() + ".jpg";
            File cropOutputFileDir = new File(cropOutputPath);

            File cropOutputFileParentDir = cropOutputFileDir.getParentFile();
            if (!cropOutputFileParentDir.exists()) {
                cropOutputFileParentDir.mkdirs();
            }

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "cn.ralvitor.ecalendar.pad.fileprovider", new File(newPath)), "image/*");
            intent.putExtra("output", Uri.parse("file://" + cropOutputPath));
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 750);
            intent.putExtra("aspectY", 1324);
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, cropRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the screen for result with code 2; readIntentExtras reads these two extras.
     */
    public static void start(Activity activity, String albumId, String coverUrl) {
        Intent intent = new Intent(activity, EditAlbumCoverActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("coverUrl", coverUrl);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Asks DealImageActivity for one local picture; onActivityResult reads its "pictures" list
     * under code 256.
     */
    @Override
    public void onPhotoSelected(Dialog dialog) {
        Intent intent = new Intent(EditAlbumCoverActivity.this, DealImageActivity.class);
        intent.putExtra("actionType", 2);
        intent.putExtra("only", true);
        intent.putExtra("justShowLocal", true);
        startActivityForResult(intent, 256);
        dialog.dismiss();
    }

    /**
     * Opens the upload history in cover-choosing mode; the literal 2 routes its reply into the
     * "Cover" branch of onActivityResult.
     */
    @Override
    public void onHistorySelected(Dialog dialog) {
        Intent changeCoverIntent = new Intent(EditAlbumCoverActivity.this, NewHistoryUploadActivity.class);
        changeCoverIntent.putExtra("isChangeCover", true);
        startActivityForResult(changeCoverIntent, 2);
        dialog.dismiss();
    }

    @Override
    public void showResult(Object response) {

    }

    /**
     * The caller receives RESULT_OK with the error text under "info", then this screen closes.
     */
    @Override
    public void showRequestError(int reqType, String error) {
        Intent resultIntent =  new Intent();
        resultIntent.putExtra("info", error);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

}
