/*
 * Drives the new-album screen: a four-column grid of recommended modules, a five-column grid of
 * new photos, and a dialog that chooses between picking photos and reusing a past upload.
 * AddAlbumPresenter fills both grids through showCheckModules and showCheckPhotos. Each path opens
 * an activity with its own request code (256 photos, 257 module preview, 258 history, 259 more
 * modules). onActivityResult turns RESULT_OK into onAlbumChanged on the registered listener,
 * passing true for the two module codes and false for photos and history. Chosen photo paths and
 * orientations are stored in the AlbumDataManager singleton, whose selected paths are emptied when
 * the views are first set up.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.CheckPhotoBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album.component.adapter.AddNewPicAdapter;
import cn.ralvitor.ecalendar.pad.tools.album.component.adapter.NewHotModuleAdapter;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.AlbumSelectPicDialog;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.AddAlbumPresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.CheckPhotoView;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.padcalendar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewAlbumFragment extends BaseFragment<AddAlbumPresenter, CheckPhotoView> implements CheckPhotoView, AlbumSelectPicDialog.PicSelectListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Bound by ButterKnife.bind in onCreateView and null until then.
     */
    ImageView mAddImg;
    TextView mAddPicTxt;
    TextView mMoreModuleTxt;
    RecyclerView mNewPicRecyclerView;
    TextView mRecommendTitleTxt;
    RecyclerView mRecyclerView;
    ImageView img_guide_holder;

    /**
     * Optional: every result branch checks it for null, so without a listener results are accepted
     * but nobody is told.
     */
    private OnAlbumChangeListener albumChangeListener;
    private View rootView;
    private boolean shouldRefresh = true;
    private NewHotModuleAdapter hotModuleAdapter;
    private AddNewPicAdapter addPicAdapter;
    /**
     * Created on the first onNewAlbumClick and reused afterwards, so its listener is set only
     * once.
     */
    private AlbumSelectPicDialog albumTypeDialog;
    private CalendarPreferences preferences;

    public NewAlbumFragment() {
    }

    /**
     * Runs once per fragment instance, on first inflation. Both adapters are created before the
     * presenter init calls, because showCheckModules and showCheckPhotos write into them without
     * null checks.
     */
    private void initViews() {
        // The button image is decoded from a drawable and tinted with AppConfig.themeColor.
        mAddImg.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.publish_button_make), AppConfig.themeColor));
        preferences = CalendarPreferences.getInstance(getActivity());
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setItemAnimator(null);
        hotModuleAdapter = new NewHotModuleAdapter(getActivity());
        hotModuleAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(hotModuleAdapter);

        mNewPicRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mNewPicRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mNewPicRecyclerView.setItemAnimator(null);
        addPicAdapter = new AddNewPicAdapter(getActivity());
        mNewPicRecyclerView.setAdapter(addPicAdapter);

        presenter.initHotModule();
        presenter.initAddNewPic();

        // Clears paths left in the shared AlbumDataManager, so a new album starts with no selected
        // photos.
        AlbumDataManager.getInstance().clearSelectedPaths();
    }

    @Override
    protected Class<AddAlbumPresenter> getPresenterClass() {
        return AddAlbumPresenter.class;
    }

    @Override
    protected Class<CheckPhotoView> getModelClass() {
        return CheckPhotoView.class;
    }

    public void setAlbumChangeListener(OnAlbumChangeListener listener) {
        albumChangeListener = listener;
    }

    @Override
    public void onPhotoSelected(Dialog dialog) {
        Intent intent = new Intent(getActivity(), DealImageActivity.class);
        intent.putExtra("actionType", 2);
        intent.putExtra("canselectPicNums", 100);
        intent.putExtra("justShowLocal", true);
        intent.putExtra("from", 1);
        startActivityForResult(intent, 256);
        dialog.dismiss();
        // JSONObject.put declares JSONException, so the statistics call sits in a try and any
        // failure is only logged.
        try {
            JSONObject object = new JSONObject();
            object.put("from",1);
            StatisticsUtil.logEvent("click", -13014L, 50, 0, "", object.toString());
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    @Override
    public void showCheckModules(List<ModuleBean> list) {
        mRecommendTitleTxt.setVisibility(View.VISIBLE);
        // At most eight modules reach the adapter; with 12 modules, subList(0, 8) passes indices 0
        // to 7. subList is a view of the passed list, not a copy.
        if (list.size() > 8) {
            List<ModuleBean> validList = list.subList(0, 8);
            hotModuleAdapter.replaceItems(validList);
            mMoreModuleTxt.setVisibility(View.VISIBLE);
        } else {
            hotModuleAdapter.replaceItems(list);
            mMoreModuleTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckPhotos(List<CheckPhotoBean> list) {
        // The adapter's items are replaced as a whole, and the title text is set on every call.
        addPicAdapter.replaceItems(list);
        mAddPicTxt.setText(R.string.album_new_pic_title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            if (256 == requestCode) {
                // 图片选择回调
                if (data != null) {
                    // Both lists are read from the picker result and handed to AlbumDataManager as
                    // they are; getStringArrayListExtra returns null when that extra is missing.
                    final ArrayList<String> imgList = data.getStringArrayListExtra("pictures");
                    final ArrayList<Integer> orientations = data.getIntegerArrayListExtra("orientation");
                    AlbumDataManager.getInstance().setSelectedIds(orientations);
                    AlbumDataManager.getInstance().setSelectedPaths(imgList);
                    if (albumChangeListener != null) {
                        // A photo pick passes false, unlike module codes 257 and 259, which pass
                        // true.
                        albumChangeListener.onAlbumChanged(false);
                    }
                }
            } else if (257 == requestCode) {
                //推荐专辑选择回调
                if (albumChangeListener != null) {
                    albumChangeListener.onAlbumChanged(true);
                }
            } else if (258 == requestCode) {
                //历史相册
                if (albumChangeListener != null) {
                    albumChangeListener.onAlbumChanged(false);
                }
            } else if (259 == requestCode) {
                //更多推荐模板选择回调
                if (albumChangeListener != null) {
                    albumChangeListener.onAlbumChanged(true);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised once. On reuse it is detached from its previous
        // parent, because Android will not add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_album, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    public void onMoreModuleTitle() {
        // The isAdded guard keeps the activity from starting while the fragment is detached.
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), AlbumModuleSelectActivity.class);
            intent.putExtra("extra_from", 1);
            startActivityForResult(intent, 259);//更多推荐模板
            StatisticsUtil.logEvent("click", -2067L, 50, 0, "", "");
        }
    }

    public void onNewAlbumClick() {
        // A null activity means the fragment is detached, and the dialog needs the activity as its
        // context.
        if (getActivity() == null) {
            return;
        }
        if (albumTypeDialog == null) {
            albumTypeDialog = new AlbumSelectPicDialog(getActivity());
            albumTypeDialog.setListener(this);
        }
        albumTypeDialog.show();
        StatisticsUtil.logEvent("click", -13013L, 50, 0, "", "");
    }

    @Override
    public void onItemClick(View view, int i) {
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), AlbumPreviewActivity.class);
            Bundle bundle = new Bundle();
            // The list sent to the preview comes from AlbumDataManager, while the position and the
            // statistics id below come from the adapter's index i.
            bundle.putSerializable("moduleList", (Serializable) AlbumDataManager.getInstance().getModules());
            intent.putExtra("position", i);
            intent.putExtra("from", 256);
            intent.putExtras(bundle);
            startActivityForResult(intent, 257);

            JSONObject object = new JSONObject();
            // The clicked module's id is logged as the event id; a failure is only logged.
            try {
                object.put("from",1);
                StatisticsUtil.logEvent("click", hotModuleAdapter.getItems().get(i).getId(), 50, 0, "", object.toString());

            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
    }

    @Override
    public void onHistorySelected(Dialog dialog) {
        // The history screen opens only while the fragment is attached, but the dialog is
        // dismissed either way.
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), NewHistoryUploadActivity.class);
            intent.putExtra("from", 1);
            startActivityForResult(intent, 258);
        }
        dialog.dismiss();

        try {
            JSONObject object = new JSONObject();
            object.put("from",1);
            StatisticsUtil.logEvent("click", -13015L, 50, 0, "", object.toString());
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Implemented by the host. clear is true after a module choice (request codes 257 and 259) and
     * false after photos or history (256 and 258).
     */
    public interface OnAlbumChangeListener {

        void onAlbumChanged(boolean clear);
    }
}
