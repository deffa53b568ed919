/*
 * Drives a picture-adjust screen: a vertical RecyclerView of the album's pictures, a large preview
 * and an editable subtitle for the selected picture. Every action ends in selectPicture, which
 * loads the preview, fills the subtitle, schedules centering and refreshes the cover, move, delete
 * and status controls. Reorder, delete, insert and cover actions edit adapter.getData() in place
 * and notify the adapter. A PictureUpdateListener is registered with AlbumDataManager in initViews
 * and removed in onDestroy; it keeps upload status current.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.component.widget.decoration.TopBottomSpaceDecoration;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.albumcore.model.event.PicChangedEvent;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.PicAddPresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.PictureView;
import cn.ralvitor.ecalendar.pad.tools.album.component.adapter.PicAdjustAdapter;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.AlbumSelectPicDialog;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Adjusts album pictures one at a time: select, reorder, delete, insert, set cover and edit the
 * subtitle. The adapter is built on AlbumDataManager's picture list. Every change posts a
 * PicChangedEvent.
 */
public class PicAdjustActivity extends BaseActivity<PicAddPresenter, PictureView> implements PictureView, BaseQuickAdapter.OnItemClickListener {

    TextView mPicCoverTxt;
    TextView mPicUpTxt;
    TextView mPicDownTxt;
    TextView mPicDeleteTxt;
    TextView mPicInsertTxt;
    TextView mPicStatusTxt;
    ETNetworkImageView mPicImg;
    EditText mPicSubEdit;
    RecyclerView mRecyclerView;
    TextView mPicLastTxt;
    TextView mPicNextTxt;

    private LinearLayoutManager layoutManager;
    PicAdjustAdapter adapter;
    private AlbumSelectPicDialog picAddDialog;
    /**
     * Kept so the same instance can be removed from AlbumDataManager in onDestroy.
     */
    private PictureUpdateListener pictureListener;

    @Override
    protected Class<PicAddPresenter> getPresenterClass() {
        return PicAddPresenter.class;
    }

    @Override
    protected Class<PictureView> getModelClass() {
        return PictureView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_pic_adjust);
        // Views are bound before initViews, which uses them right away.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        }

        setBackIcon(R.drawable.icon_back);
        setMenuText(R.string.finish);

        pictureListener = new PictureUpdateListener();
        AlbumDataManager.getInstance().addListener(pictureListener);

        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With no item animator, swaps and full refreshes redraw at once instead of animating
        // rows.
        mRecyclerView.setItemAnimator(null);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new TopBottomSpaceDecoration(0, getResources().getDimensionPixelSize(R.dimen.common_len_15px)));
        // The adapter is given the manager's picture list, which holds no add tile, so every row
        // here is a picture.
        adapter = new PicAdjustAdapter(AlbumDataManager.getInstance().getPictures());
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        if (intent != null) {
            // The starting picture comes from extra_pic_pos, default 0; selectPicture ignores a
            // position beyond the list.
            int pos = intent.getIntExtra("extra_pic_pos", 0);
            mRecyclerView.scrollToPosition(pos);
            selectPicture(pos);
        }
    }

    @Override
    public void onMenuClick() {
        // Toolbar back goes through this same path, so it also returns RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onToolBarBackClick() {
        onMenuClick();
    }

    @Override
    public void showPictureList(List<PictureBean> picturePaths) {
        // Clamps a stale selection, for example one left after deletions, to the last index before
        // it is used as the insert point.
        if (adapter.getSelectedPosition() >= adapter.getData().size()) {
            adapter.setSelectedPosition(adapter.getData().size() - 1);
        }
        // AlbumDataManager handles the new pictures before they enter the list here.
        AlbumDataManager.getInstance().uploadPictures(picturePaths);

        // New pictures go in at the selected index and push the selected picture down. With
        // selection 2 and three new pictures, they fill 2 to 4 and the old one moves to 5.
        // selectPicture(2) then selects the first new picture.
        adapter.getData().addAll(adapter.getSelectedPosition(), picturePaths);
        adapter.notifyItemRangeInserted(adapter.getSelectedPosition(), picturePaths.size());
        selectPicture(adapter.getSelectedPosition());
        EventBus.getDefault().post(new PicChangedEvent());
    }

    public void showAddDialog() {
        // The album is capped at 100 pictures; 100 items give 0 free slots and a toast instead of
        // the dialog.
        int spaceSize = 100 - adapter.getData().size();
        if (spaceSize == 0) {
            showToast(R.string.album_pic_limit_title);
            return;
        }

        // The dialog is created once and reused on later inserts.
        if (picAddDialog == null) {
            picAddDialog = new AlbumSelectPicDialog(this);
            picAddDialog.setListener(new PicAdjustDialogListener(this));
        }

        picAddDialog.show();
    }

    public void onSubEditChange() {
        // Same clamp as in showPictureList, so the subtitle lands on an existing picture.
        if (adapter.getSelectedPosition() >= adapter.getData().size()) {
            adapter.setSelectedPosition(adapter.getData().size() - 1);
        }
        // The trimmed edit text is written straight onto the selected bean; no PicChangedEvent is
        // posted for subtitle edits.
        adapter.getData().get(adapter.getSelectedPosition()).setSubTitle(mPicSubEdit.getText().toString().trim());
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onEvent("page_view", -13012, 50, 1, "", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // 257 brings picked image paths with their orientations, which go to the presenter.
            // 256 needs only a full redraw and a change event.
            if (257 == requestCode) {
                ArrayList<String> pictures = data.getStringArrayListExtra("pictures");
                ArrayList<Integer> orientations = data.getIntegerArrayListExtra("orientation");
                presenter.handlePicAdd(pictures, orientations);
            } else if (256 == requestCode) {
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new PicChangedEvent());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so AlbumDataManager's updates stop reaching this screen's adapter.
        AlbumDataManager.getInstance().getListeners().remove(pictureListener);
        // Hides any soft keyboard attached to the subtitle field before the screen is torn down.
        ViewUtils.hideSoftInput(mPicSubEdit);
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectPicture(position);
    }

    private void updateMoveButtons(int pos) {
        // Alpha 0.4 marks a disabled control. One picture disables both moves and hides both
        // browse buttons. At either end only the move off that end is disabled: with 5 pictures,
        // position 4 disables down and hides next.
        if (adapter.getData().size() == 1) {
            mPicUpTxt.setEnabled(false);
            mPicUpTxt.setAlpha(0.4f);
            mPicDownTxt.setEnabled(false);
            mPicDownTxt.setAlpha(0.4f);
            mPicLastTxt.setVisibility(View.GONE);
            mPicNextTxt.setVisibility(View.GONE);
        } else if (pos == 0) {
            mPicUpTxt.setEnabled(false);
            mPicUpTxt.setAlpha(0.4f);
            mPicDownTxt.setEnabled(true);
            mPicDownTxt.setAlpha(1f);

            mPicLastTxt.setVisibility(View.GONE);
            mPicNextTxt.setVisibility(View.VISIBLE);
        } else if (pos == adapter.getData().size() - 1) {
            mPicDownTxt.setEnabled(false);
            mPicDownTxt.setAlpha(0.4f);
            mPicUpTxt.setEnabled(true);
            mPicUpTxt.setAlpha(1f);

            mPicLastTxt.setVisibility(View.VISIBLE);
            mPicNextTxt.setVisibility(View.GONE);
        } else {
            mPicUpTxt.setEnabled(true);
            mPicUpTxt.setAlpha(1f);
            mPicDownTxt.setEnabled(true);
            mPicDownTxt.setAlpha(1f);

            mPicLastTxt.setVisibility(View.VISIBLE);
            mPicNextTxt.setVisibility(View.VISIBLE);
        }
    }

    private void centerItem(int position) {
        // getChildAt takes an index among attached children, so the adapter position is offset by
        // the first visible one. A row that is not laid out yields null and no scroll.
        View item = mRecyclerView.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
        if (item != null) {
            int top = item.getTop();
            // Scrolls so the row's top edge reaches mid-height: in an 800-pixel list, a row top at
            // 600 scrolls by 200.
            int dy = top - mRecyclerView.getHeight() / 2;

            mRecyclerView.smoothScrollBy(0, dy);
        }
    }

    private void selectPicture(int pos) {
        // Out-of-range positions are ignored, which also covers an empty list.
        if (pos >= adapter.getData().size()) {
            return;
        }
        // The selection is stored first because the helpers below and the other actions read it
        // back from the adapter.
        adapter.setSelectedPosition(pos);
        PictureBean item = adapter.getData().get(pos);
        mPicSubEdit.setText(item.getSubTitle());
        if (1 == item.getFrom()) {//网络Bitmap
            // Network pictures preview from their net path and local ones from their local path;
            // any other source leaves the preview unchanged.
            mPicImg.loadImage(item.getNetPath(), 0);
        } else if (item.getFrom() == 0) {//本地Bitmap
            mPicImg.loadImage(item.getLocalPath(), 0);
        }

        // Centering waits 50 ms so a preceding scroll or list change can lay out the row first.
        postRunnable(() -> centerItem(pos), 50);

        updateStatusText(item);
        updateMoveButtons(pos);
        updateCoverButton(item);
        updateDeleteButton();
    }

    private void updateCoverButton(PictureBean item) {
        // The current cover cannot be made cover again, so the control is disabled for it.
        if (item.isCover()) {
            mPicCoverTxt.setEnabled(false);
            mPicCoverTxt.setAlpha(0.4f);
        } else {
            mPicCoverTxt.setEnabled(true);
            mPicCoverTxt.setAlpha(1f);
        }
    }

    private void updateStatusText(PictureBean item) {
        // Only local pictures show a label, for status 0, 1 or 3. Status 2 and network pictures
        // hide it, and any other status leaves it as is.
        if (1 == item.getFrom()) {//网络Bitmap
            mPicStatusTxt.setVisibility(View.GONE);
        } else if (item.getFrom() == 0) {//本地Bitmap
            if (0 == item.getStatus()) {
                mPicStatusTxt.setVisibility(View.VISIBLE);
                mPicStatusTxt.setText(R.string.album_pic_wait_title);
            } else if (1 == item.getStatus()) {
                mPicStatusTxt.setVisibility(View.VISIBLE);
                mPicStatusTxt.setText(R.string.album_pic_upload_title);
            } else if (3 == item.getStatus()) {
                mPicStatusTxt.setVisibility(View.VISIBLE);
                mPicStatusTxt.setText(R.string.album_pic_fail_title);
            } else if (2 == item.getStatus()) {
                mPicStatusTxt.setVisibility(View.GONE);
            }
        }
    }

    private void updateDeleteButton() {
        // Delete is disabled at one picture or fewer, so this screen never empties the list;
        // deleteCurrent relies on that when it reads index 0.
        if (adapter.getData().size() <= 1) {
            mPicDeleteTxt.setEnabled(false);
            mPicDeleteTxt.setAlpha(0.4f);
        } else {
            mPicDeleteTxt.setEnabled(true);
            mPicDeleteTxt.setAlpha(1f);
        }
    }

    public void onViewClicked(View view) {
        int pos;
        switch (view.getId()) {
            case R.id.pic_last_txt:
                // Browsing past either end shows a toast instead of wrapping around.
                if ((pos = adapter.getSelectedPosition() - 1) < 0) {
                    showToast(R.string.album_pic_first_title);
                    break;
                }
                selectPicture(pos);
                break;
            case R.id.pic_next_txt:
                if ((pos = adapter.getSelectedPosition() + 1) >= adapter.getData().size()) {
                    showToast(R.string.album_pic_end_title);
                    break;
                }
                selectPicture(pos);
                break;
            case R.id.pic_up_txt:
                moveCurrentUp();
                break;
            case R.id.pic_down_txt:
                moveCurrentDown();
                break;
            case R.id.pic_delete_txt:
                deleteCurrent();
                break;
            case R.id.pic_insert_txt:
                showAddDialog();
                break;
            case R.id.pic_cover_txt:
                setCurrentAsCover();
                break;
            default:
                break;
        }
    }

    private void setCurrentAsCover() {
        // Clears the flag at getCoverPosition before marking the selected picture; if both are the
        // same picture, the flag ends up set. Two rows change, hence the full refresh.
        adapter.getData().get(adapter.getCoverPosition()).setCover(false);
        adapter.getData().get(adapter.getSelectedPosition()).setCover(true);
        adapter.notifyDataSetChanged();
        updateCoverButton(adapter.getData().get(adapter.getSelectedPosition()));
        EventBus.getDefault().post(new PicChangedEvent());
    }

    private void moveCurrentDown() {
        PictureBean tmp = adapter.getData().get(adapter.getSelectedPosition());
        // Swaps with the next picture. The down control is disabled at the last position, which
        // keeps selected + 1 in range.
        adapter.getData().set(adapter.getSelectedPosition(), adapter.getData().get(adapter.getSelectedPosition() + 1));
        adapter.getData().set(adapter.getSelectedPosition() + 1, tmp);
        adapter.notifyItemRangeChanged(adapter.getSelectedPosition(), 2);
        // The selection follows the moved picture to its new index.
        selectPicture(adapter.getSelectedPosition() + 1);
        EventBus.getDefault().post(new PicChangedEvent());
    }

    private void deleteCurrent() {
        // The cover flag is read before removal because the bean leaves the list in the next step.
        boolean isCover = adapter.getData().get(adapter.getSelectedPosition()).isCover();
        adapter.getData().remove(adapter.getSelectedPosition());
        adapter.notifyItemRemoved(adapter.getSelectedPosition());
        if (isCover) {
            // A deleted cover hands the role to the first remaining picture; updateDeleteButton
            // ensures at least one remains.
            adapter.getData().get(0).setCover(true);
        }

        // The full refresh also redraws positions shifted by the removal and any new cover badge.
        adapter.notifyDataSetChanged();

        int pos;
        // Selection moves to the previous picture or stays at 0: deleting index 3 selects 2, and
        // deleting index 0 selects the former index 1, now at 0.
        if ((pos = adapter.getSelectedPosition() - 1) < 0) {
            pos = 0;
        }
        selectPicture(pos);
        EventBus.getDefault().post(new PicChangedEvent());
    }

    private void moveCurrentUp() {
        PictureBean tmp = adapter.getData().get(adapter.getSelectedPosition());
        // Mirror of moveCurrentDown; the up control is disabled at position 0, which keeps
        // selected - 1 in range.
        adapter.getData().set(adapter.getSelectedPosition(), adapter.getData().get(adapter.getSelectedPosition() - 1));
        adapter.getData().set(adapter.getSelectedPosition() - 1, tmp);
        adapter.notifyItemRangeChanged(adapter.getSelectedPosition() - 1, 2);
        selectPicture(adapter.getSelectedPosition() - 1);
        EventBus.getDefault().post(new PicChangedEvent());
    }

    private class PictureUpdateListener implements AlbumDataManager.PictureStatusListener {
        @Override
        public void onPictureStatusChanged(PictureBean pictureBean) {
            // Updates the list row first. The detail label is refreshed only when the changed
            // picture is the selected one, matched by local path.
            adapter.updatePictureStatus(pictureBean);

            if (TextUtils.equals(adapter.getData().get(adapter.getSelectedPosition()).getLocalPath(), pictureBean.getLocalPath())) {
                updateStatusText(adapter.getData().get(adapter.getSelectedPosition()));
            }
        }
    }
}
