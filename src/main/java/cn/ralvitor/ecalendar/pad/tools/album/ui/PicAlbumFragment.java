/*
 * Shows an album's pictures in a four-column grid that can be reordered by dragging. The grid's
 * data list ends with a placeholder entry of type 1, so each picture count is size minus one.
 * Pictures come from AlbumDataManager at start, from the local picker (request 257), from the
 * history picker (request 256) and from PicChangedEvent. Each of these paths except the local
 * picker's direct presenter hand-off ends in updateFooterVisibility, which recomputes hasCover,
 * shows or hides the change and clear links and posts PicRefreshEvent. The fragment serves as the
 * PictureListView, with showPicturesPage and appendPictures as its view methods. A status listener
 * is registered with AlbumDataManager in initView and removed again in onDestroy.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.albumcore.model.event.PicChangedEvent;
import cn.ralvitor.ecalendar.pad.tools.picture.base.event.PicListChangedEvent;
import cn.ralvitor.ecalendar.pad.tools.picture.base.event.PicRefreshEvent;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.AlbumPicPresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.PictureListView;
import cn.ralvitor.ecalendar.pad.tools.album.component.adapter.PictureAdapter;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.AlbumSelectPicDialog;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 图片相册页面
 */
public class PicAlbumFragment extends BaseMvpFragment<AlbumPicPresenter, PictureListView> implements
        PictureListView, PictureAdapter.PictureActionListener, AlbumSelectPicDialog.PicSelectListener, OnItemDragListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private PictureAdapter pictureAdapter;
    /**
     * True only when the adapter holds exactly one entry, the placeholder, with no pictures. After
     * a rebuild, this older value decides whether the first picture is marked as cover.
     */
    private boolean hasCover;
    private View rootView;
    RecyclerView mRecyclerView;

    /**
     * Kept so onDestroy can remove this same instance from AlbumDataManager's listeners.
     */
    private PictureRemoveListener removeListener;
    /**
     * Created on the first add click and reused after that.
     */
    private AlbumSelectPicDialog selectDialog;

    private TextView changeTxt;
    private TextView clearTxt;

    @Override
    protected Class<AlbumPicPresenter> getPresenterClass() {
        return AlbumPicPresenter.class;
    }

    @Override
    protected Class<PictureListView> getViewClass() {
        return PictureListView.class;
    }

    /**
     * Returns the adapter's own list without its trailing placeholder: [A, B, add] gives subList
     * [A, B], which is a view backed by the adapter data, not a copy. An empty list, or one whose
     * last entry isn't type 1, is returned whole.
     */
    public List<PictureBean> getPictureList() {
        if (pictureAdapter.getData().isEmpty()) {
            return pictureAdapter.getData();
        }

        return (pictureAdapter.getData().get(pictureAdapter.getData().size() - 1).getType() == 1) ?
                pictureAdapter.getData().subList(0, pictureAdapter.getData().size() - 1) : pictureAdapter.getData();
    }

    /**
     * 刷新后footer view视图
     */
    private void updateFooterVisibility() {
        // The counts assume the last entry is the placeholder. With [A, add], size-1 is 1, so
        // hasCover becomes false and both links show. With [add] alone, hasCover is true and both
        // links are hidden.
        hasCover = (pictureAdapter.getData().size() - 1) == 0;
        changeTxt.setVisibility((pictureAdapter.getData().size() - 1) >= 1 ? View.VISIBLE : View.GONE);
        clearTxt.setVisibility((pictureAdapter.getData().size() - 1) < 1 ? View.GONE : View.VISIBLE);
        // Posted after every recount, so subscribers to PicRefreshEvent learn that the grid was
        // redrawn.
        EventBus.getDefault().post(new PicRefreshEvent());
    }

    /**
     * Forwards each status change reported by AlbumDataManager to the adapter, so the matching
     * cell can redraw.
     */
    private class PictureRemoveListener implements AlbumDataManager.PictureStatusListener {

        @Override
        public void onPictureStatusChanged(PictureBean bean) {
            pictureAdapter.updatePictureStatus(bean);
        }
    }

    /**
     * 相册选择图片初始化
     */
    private void initView() {
        // This listener lets AlbumDataManager push status changes for a removed picture back into
        // the grid.
        removeListener = new PictureRemoveListener();
        AlbumDataManager.getInstance().addListener(removeListener);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Four columns per row. The footer added below the grid holds the change and clear links.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(manager);
        pictureAdapter = new PictureAdapter(new ArrayList<>());
        pictureAdapter.setListener(this);
        pictureAdapter.setOnItemDragListener(this);
        pictureAdapter.setOnItemClickListener(this);
        // The library callback wraps the adapter for drag reordering. The same ItemTouchHelper is
        // attached to the grid and also handed to the adapter.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(pictureAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        pictureAdapter.enableDragItem(itemTouchHelper);

        // This is a local footer view, separate from the rootView field. The RecyclerView's parent
        // is passed only for layout parameters, and attachToRoot is false because addFooterView
        // places the view.
        View rootView = getLayoutInflater().inflate(R.layout.layout_album_pic_footer, (ViewGroup) mRecyclerView.getParent(), false);
        changeTxt = rootView.findViewById(R.id.picture_change_txt);
        clearTxt = rootView.findViewById(R.id.picture_clear_txt);
        changeTxt.setOnClickListener(this);
        clearTxt.setOnClickListener(this);
        pictureAdapter.addFooterView(rootView);

        // 绑定数据本地数据
        mRecyclerView.setAdapter(pictureAdapter);

        // 是否从选择图片的模块选择图片过来的确认
        boolean showPicSelect = false;
        // Both flags stay false when the fragment has no arguments.
        boolean isAdjustMode = false;
        if (getArguments() != null) {
            showPicSelect = getArguments().getBoolean("showPicSelect");
            isAdjustMode = getArguments().getBoolean("isAdjustMode");
            Logger.info("Pic from module select, showPicSelect=[" + showPicSelect + "]");
        }

        // 先绑定AlbumDataManager中已有的图片
        List<PictureBean> tmpList = new ArrayList<>(AlbumDataManager.getInstance().getPictures());
        presenter.handleInitPic();
        presenter.handlePicAdd(tmpList,
                AlbumDataManager.getInstance().getSelectedPaths(), AlbumDataManager.getInstance().getSelectedIds(), true, isAdjustMode);
        showPicSelectDelayed(showPicSelect);
    }

    /**
     * 是否从模板里面选择图片过来
     */
    private void showPicSelectDelayed(boolean showPicSelect) {
        // Does nothing unless the arguments asked for the select dialog.
        if (!showPicSelect) {
            return;
        }
        try {
            // onAddClick is handed to postRunnable with zero delay rather than called inside
            // initView. Any exception raised while posting is only logged.
            postRunnable(this::onAddClick, 0);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onAddClick() {
        // Returns quietly if the fragment is detached or the grid isn't built yet.
        if (getActivity() == null || pictureAdapter == null) {
            return;
        }

        // 最多100张图片
        int pictureRest = 100 - (pictureAdapter.getData().size() - 1);
        if (pictureRest == 0) {
            showToast(R.string.album_pic_limit_title);
            return;
        }
        if (selectDialog == null) {
            selectDialog = new AlbumSelectPicDialog(getActivity());
            selectDialog.setListener(PicAlbumFragment.this);
        }
        selectDialog.show();
        StatisticsUtils.logEvent("click", -13013L, 50, 0, "", "");
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        // Rebinds every cell once a drag ends, because a move shifts the positions of all cells
        // between its start and its end.
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * 从手机本地选择图片
     * @param dialog
     */
    @Override
    public void onPhotoSelected(Dialog dialog) {
        // Opens the local picker under request 257 and tells it how many pictures still fit, using
        // the same size-minus-one count as onAddClick. The picked paths come back in
        // onActivityResult.
        Intent intent = new Intent(getActivity(), DealImageActivity.class);
        intent.putExtra("actionType", 2);
        intent.putExtra("canselectPicNums", 100 - (pictureAdapter.getData().size() - 1));
        intent.putExtra("justShowLocal", true);
        intent.putExtra("from", 1);
        startActivityForResult(intent, 257);
        dialog.dismiss();

        // A statistics failure is only logged and doesn't affect the picker that has already
        // started.
        try {
            JSONObject pictorialObj = new JSONObject();
            pictorialObj.put("from", 1);
            StatisticsUtils.logEvent("click", -13014L, 50, 0, "",pictorialObj.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 绑定图片数据到view层
     *
     * @param pics
     */
    @Override
    public void showPicturesPage(List<PictureBean> pics) {
        // Replaces the whole list, which must carry its own trailing placeholder for the footer
        // counts to be right.
        pictureAdapter.setNewData(pics);
        updateFooterVisibility();
    }

    /**
     * 处理回调结果
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (Activity.RESULT_OK != resultCode) return;

        // 从本地选择了图片
        if (257 == requestCode) {
            // The picked paths and orientations go to the presenter with no existing list. The
            // current hasCover value is passed along as well.
            ArrayList<String> paths = data.getStringArrayListExtra("pictures");
            ArrayList<Integer> orientations = data.getIntegerArrayListExtra("orientation");
            presenter.handlePicAdd(null, paths, orientations, hasCover, false);
        } else if (256 == requestCode) {
            // 从回溯中选择了图片
            List<PictureBean> tmpList = new ArrayList<>(AlbumDataManager.getInstance().getPictures());
            PictureBean pictureBean = new PictureBean();
            pictureBean.setType(1);
            tmpList.add(pictureBean);
            pictureAdapter.setNewData(tmpList);
            // hasCover still holds its value from before the rebuild. So if the grid had no
            // pictures and now has some, the first one becomes cover: [add] turning into [P, add]
            // marks P.
            if (hasCover && pictureAdapter.getData().size() > 1) {
                pictureAdapter.getData().get(0).setCover(true);
                pictureAdapter.notifyItemChanged(0);
            }
            updateFooterVisibility();
            EventBus.getDefault().post(new PicListChangedEvent());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picture_change_txt) {
            // Opens the adjust screen without a position extra, unlike tapping a picture.
            startActivity(new Intent(getActivity(), PicAdjustActivity.class));
        } else if (v.getId() == R.id.picture_clear_txt) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setCancelable(true);
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setTitle(R.string.notice);
            confirmDialog.setMessage(R.string.album_pic_delete_title);
            confirmDialog.setNegativeButton(R.string.cancel, v1 -> confirmDialog.dismiss());
            confirmDialog.setPositiveButton(R.string.btn_ok, v12 -> {
                confirmDialog.dismiss();
                // Runs only after the user confirms. The footer is recounted right after the
                // adapter's refreshAddItem call.
                pictureAdapter.refreshAddItem();
                updateFooterVisibility();
            });
            confirmDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so binding, EventBus registration and initView run once per
        // fragment instance. On later calls the cached view is detached from its old parent so the
        // new container can add it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_album_picture, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);

            // 初始化View
            initView();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration and the listener added during the first onCreateView.
        EventBus.getDefault().unregister(this);
        AlbumDataManager.getInstance().getListeners().remove(removeListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PicChangedEvent event) {
        // Same rebuild as the history result: the manager's pictures plus a placeholder. The first
        // picture is made cover when the grid previously had none.
        List<PictureBean> tmpList = new ArrayList<>(AlbumDataManager.getInstance().getPictures());
        PictureBean pictureBean = new PictureBean();
        pictureBean.setType(1);
        tmpList.add(pictureBean);
        pictureAdapter.setNewData(tmpList);
        if (hasCover && pictureAdapter.getData().size() > 1) {
            pictureAdapter.getData().get(0).setCover(true);
            pictureAdapter.notifyItemChanged(0);
        }
        updateFooterVisibility();
    }

    /**
     * 图片预览
     *
     * @param adapter adapter
     * @param view    view
     * @param i       i
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Ignores out-of-range positions and the type-1 placeholder.
        if (i < 0 || i >= pictureAdapter.getData().size() || 1 == pictureAdapter.getData().get(i).getType()) {
            return;
        }

        // 来源为0且状态为3的图片：重置状态后重新加入AlbumDataManager
        if (pictureAdapter.getData().get(i).getFrom() == 0 && 3 == pictureAdapter.getData().get(i).getStatus()) {
            pictureAdapter.getData().get(i).setStatus(0);
            pictureAdapter.notifyItemChanged(i);
            List<PictureBean> list = new ArrayList<>();
            list.add(pictureAdapter.getData().get(i));
            AlbumDataManager.getInstance().uploadPictures(list);
            return;
        }

        // Any other picture opens the adjust screen at the tapped index. That index counts from
        // the first picture, because the placeholder is last.
        Intent intent = new Intent(getActivity(), PicAdjustActivity.class);
        intent.putExtra("extra_pic_pos", i);
        startActivity(intent);
    }

    @Override
    public void appendPictures(List<PictureBean> list) {
        // A null or empty list changes nothing and posts no events.
        if (list == null || list.isEmpty()) {
            return;
        }

        AlbumDataManager.getInstance().uploadPictures(list);
        // Inserting at size-1 keeps the placeholder last: [A, add] plus [B, C] becomes [A, B, C,
        // add]. The entry at the new last index is then rebound.
        pictureAdapter.addData(pictureAdapter.getData().size() - 1, list);
        pictureAdapter.notifyItemChanged(pictureAdapter.getData().size() - 1);
        updateFooterVisibility();
        EventBus.getDefault().post(new PicListChangedEvent());
    }

    /**
     * 图片删除
     *
     * @param bean     bean
     * @param position position
     */
    @Override
    public void onDeleteClick(PictureBean bean, int position) {
        // Ignores positions that no longer exist in the data.
        if (position < 0 || position >= pictureAdapter.getData().size()) {
            return;
        }

        pictureAdapter.remove(position);
        // If the removed picture was cover and at least one picture remains, the new first picture
        // takes over. Removing cover A from [A, B, add] leaves [B, add] with B as cover.
        if (bean.isCover() && pictureAdapter.getData().size() > 1) {
            pictureAdapter.getData().get(0).setCover(true);
            pictureAdapter.notifyItemChanged(0);
        }
        updateFooterVisibility();
    }

    /**
     * 从回溯选择图片
     * @param dialog dialog
     */
    @Override
    public void onHistorySelected(Dialog dialog) {
        // Opens the history picker under request 256. Its result triggers the rebuild in
        // onActivityResult.
        Intent intent = new Intent(getActivity(), NewHistoryUploadActivity.class);
        intent.putExtra("from", 1);
        startActivityForResult(intent, 256);
        dialog.dismiss();

        try {
            JSONObject pictorialObj = new JSONObject();
            pictorialObj.put("from", 1);
            StatisticsUtils.logEvent("click", -13015L, 50, 0, "",pictorialObj.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
