/*
 * Scans storage for cache entries, leftover APKs, temporary files, empty directories and large
 * files, shows them as five grouped categories in a RecyclerView, and deletes whichever entries
 * are checked. initViews builds the group rows and calls startScan, which runs ScanTask only once
 * storage permission is granted; the task's add callbacks fill the per-category lists and the
 * running byte totals shown in the header. onScanCompleted recomputes the checked size and sets
 * the clean button. Pressing that button may first show a reward video when ad data exists, and
 * startClean then runs CleanTask, whose remove callbacks shrink the lists, totals and group rows.
 * displayList holds the group rows, with a group's children placed right after it while that group
 * is expanded, so row positions are looked up with indexOf at each update.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.bean.ApkFileItem;
import cn.ralvitor.ecalendar.pad.bean.BigFileItem;
import cn.ralvitor.ecalendar.pad.bean.CacheFileItem;
import cn.ralvitor.ecalendar.pad.bean.CacheGroupItem;
import cn.ralvitor.ecalendar.pad.bean.FileItem;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.pad.common.mvp.presenter.ClearCachePresenter;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.module.clearcache.widget.adapter.ClearCacheAdapter;
import cn.ralvitor.ecalendar.pad.module.clearcache.widget.dialog.ClearCacheSuccessDialog;
import cn.ralvitor.ecalendar.pad.module.main.ui.RewardVideoActivity;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.tools.clean.core.task.CleanTask;
import cn.ralvitor.ecalendar.pad.tools.clean.core.task.ScanTask;
import cn.ralvitor.ecalendar.pad.tools.clean.core.util.SizeFormatter;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for ScanTask, CleanTask and the adapter's check and expand events, so all
 * changes to the category lists and size counters happen in this class's callbacks.
 */
public class ClearCacheFragment extends BaseMvpFragment<ClearCachePresenter, BaseView>
        implements BaseView, ScanTask.ScanListener, CleanTask.CleanListener, ClearCacheAdapter.ItemCheckListener {

    /**
     * Views injected by ButterKnife.bind in onCreateView; they are only usable after that call.
     */
    @BindView(R.id.clear_cache_img_bg)
    ImageView mClearCacheImgBg;
    @BindView(R.id.clear_cache_loading_img)
    ImageView mClearCacheLoadingImg;
    @BindView(R.id.clear_cache_zhineng_tv)
    TextView mClearCacheZhiNengTv;
    @BindView(R.id.clear_cache_count_tv)
    TextView mClearCacheCountTv;
    @BindView(R.id.clear_cache_danwei_tv)
    TextView mClearCacheDanweiTv;
    @BindView(R.id.clear_cache_progress_tv)
    TextView mClearCacheProgressTv;
    @BindView(R.id.clear_cache_not_leave_tv)
    TextView mClearCacheNotLeaveTv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.calendar_clear_cache_button)
    TextView mCalendarClearCacheButton;

    /**
     * Scan results, one list per category; the same list objects are spliced into displayList when
     * their group expands and are handed to CleanTask in startClean.
     */
    private List<CacheFileItem> cacheItems;
    private List<ApkFileItem> apkItems;
    private List<BigFileItem> bigFiles;
    private List<FileItem> emptyDirs;
    private List<FileItem> tempFiles;

    /**
     * Header rows, one per category; the third constructor argument is the type code that
     * onScanChecked, applyGroupChecked and onItemChecked switch on (8 cache, 9 APK, 10 big file,
     * 11 empty dir, 12 temp file).
     */
    private CacheGroupItem cacheGroup;
    private CacheGroupItem apkGroup;
    private CacheGroupItem tempFileGroup;
    private CacheGroupItem emptyDirGroup;
    private CacheGroupItem bigFileGroup;

    private ClearCacheAdapter adapter;
    private ScanTask scanTask;
    private CleanTask cleanTask;

    /**
     * Rows given to the adapter through setItems: the five groups in fixed order, plus the
     * children of any expanded group inserted directly after it.
     */
    private ArrayList<Object> displayList;

    // 扫描总大小
    private long totalSize;

    /**
     * Running sum of everything found, including big files, which totalSize does not count;
     * updateCleanButton uses it to choose between the nothing-selected and the nothing-found
     * texts.
     */
    private long scanSize;

    // 扫描进度
    private double scanProgress;

    // 清理Size
    private long cleanSize;

    /**
     * True from the posted scan start in startScan until onScanCompleted; handleBackPressed reads
     * it to decide whether to offer the cancel-scan dialog.
     */
    private boolean scaning;

    /**
     * Bytes currently checked for deletion; rebuilt by recalculateSelectedSize and lowered as
     * CleanTask removes checked items, and any value above zero enables the clean button.
     */
    private long checkedSize;

    public static ClearCacheFragment newInstance() {
        return new ClearCacheFragment();
    }

    @Override
    protected Class<ClearCachePresenter> getPresenterClass() {
        return ClearCachePresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clear_cache, container, false);
        // Must run before initViews, because initViews and startScan use mRecyclerView and the
        // header views.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }


    /**
     * Creates empty category lists and the five group rows, attaches the adapter with this
     * fragment as its listener, and kicks off the first scan; the order in which groups are added
     * here is their order on screen.
     */
    private void initViews() {
        cacheItems = new ArrayList<>();
        apkItems = new ArrayList<>();
        bigFiles = new ArrayList<>();
        emptyDirs = new ArrayList<>();
        tempFiles = new ArrayList<>();
        cacheGroup =
                new CacheGroupItem(getString(R.string.clear_cache_cache_str), true, 8);
        apkGroup = new CacheGroupItem(getString(R.string.clear_cache_useless_apk_str), true, 9);
        tempFileGroup =
                new CacheGroupItem(getString(R.string.clear_cache_temp_file_str), true, 12);
        emptyDirGroup =
                new CacheGroupItem(getString(R.string.clear_cache_empty_dir_str), true, 11);
        bigFileGroup =
                new CacheGroupItem(getString(R.string.clear_cache_big_file_str), false, 10);
        adapter = new ClearCacheAdapter(getActivity());
        adapter.setListener(this);
        displayList = new ArrayList<>();
        // Only group rows at first; children are inserted later by the setXxxExpanded methods.
        displayList.add(cacheGroup);
        displayList.add(apkGroup);
        displayList.add(tempFileGroup);
        displayList.add(emptyDirGroup);
        displayList.add(bigFileGroup);
        adapter.setItems(displayList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Either posts the scan or, without storage permission, shows the permission dialog
        // instead.
        startScan();
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE; returns false when the fragment is not attached, and returns
     * true if the check throws, so a failed check lets the scan go ahead.
     */
    public boolean hasStoragePermission() {
        int hasFineLocationPermission = 0;
        try {
            if (!isAdded() || getActivity() == null) {
                return false;
            }

            hasFineLocationPermission =
                    PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return hasFineLocationPermission == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Returns counters, groups and lists to their pre-scan state: every group collapsed,
     * selectable and zero-sized, four of them re-checked, and all child rows taken out of
     * displayList.
     */
    private void resetScanState() {
        scanProgress = 0;
        totalSize = 0;
        scanSize = 0;
        cacheGroup.expanded = false;
        bigFileGroup.expanded = false;
        apkGroup.expanded = false;
        tempFileGroup.expanded = false;
        emptyDirGroup.expanded = false;
        cacheGroup.selectable = true;
        bigFileGroup.selectable = true;
        apkGroup.selectable = true;
        tempFileGroup.selectable = true;
        emptyDirGroup.selectable = true;
        cacheGroup.size = 0;
        apkGroup.size = 0;
        bigFileGroup.size = 0;
        tempFileGroup.size = 0;
        emptyDirGroup.size = 0;
        cacheGroup.checked = true;
        apkGroup.checked = true;
        tempFileGroup.checked = true;
        emptyDirGroup.checked = true;
        // Child rows are removed from displayList before the child lists are cleared, because
        // removeAll matches against the lists' current contents; clearing first would leave the
        // old rows on screen.
        displayList.removeAll(cacheItems);
        displayList.removeAll(apkItems);
        displayList.removeAll(bigFiles);
        displayList.removeAll(emptyDirs);
        displayList.removeAll(tempFiles);
        adapter.notifyDataSetChanged();
        cacheItems.clear();
        apkItems.clear();
        bigFiles.clear();
        tempFiles.clear();
        emptyDirs.clear();
    }

    /**
     * Shows the spinner, starts its rotation and greys out and disables the clean button until the
     * scan ends. Skipped when detached, since getString throws once the fragment has no context.
     */
    private void showScanningState() {
        if (isAdded() && getActivity() != null) {
            mClearCacheLoadingImg.setVisibility(View.VISIBLE);
            mClearCacheZhiNengTv.setVisibility(View.VISIBLE);
            setLoadingVisible(true);
            RotateAnimation mark_animation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // -1 is Animation.INFINITE, so the one-second turn about the image centre repeats
            // until onScanStopped calls clearAnimation.
            mark_animation.setRepeatCount(-1);
            mark_animation.setDuration(1 * 1000);
            mark_animation.setFillAfter(false);
            mClearCacheLoadingImg.startAnimation(mark_animation);
            mCalendarClearCacheButton.setText(getString(R.string.calendar_clear_seach_cache_ing));
            mCalendarClearCacheButton.setBackgroundResource(R.drawable.bg_rd_50_cbcbcb);
            mCalendarClearCacheButton.setClickable(false);
            mCalendarClearCacheButton.setEnabled(false);
        }
    }

    /**
     * Adapter callback for a group row's expand toggle: splices that group's children into or out
     * of displayList according to the group's current expanded flag. Unknown type codes are
     * ignored.
     */
    @Override
    public void onScanChecked(CacheGroupItem group) {
        switch (group.type) {
            case 8:
                setCacheItemsExpanded(group.expanded);
                break;
            case 9:
                setApkItemsExpanded(group.expanded);
                break;
            case 10:
                setBigFilesExpanded(group.expanded);
                break;

            case 11:
                setEmptyDirsExpanded(group.expanded);
                break;

            case 12:
                setTempFilesExpanded(group.expanded);
                break;
            default:

                break;
        }
    }

    /**
     * Copies a group's checked flag onto every child of the same type and refreshes each child
     * row; called from onGroupChanged.
     */
    private void applyGroupChecked(CacheGroupItem group) {
        switch (group.type) {
            case 8:
                setCacheItemsChecked(group.checked);
                break;
            case 9:
                setApkItemsChecked(group.checked);
                break;
            case 10:
                setBigFilesChecked(group.checked);
                break;

            case 11:
                setEmptyDirsChecked(group.checked);
                break;

            case 12:
                setTempFilesChecked(group.checked);
                break;
            default:

                break;
        }
    }

    /**
     * Merges scan hits by name: a cache entry whose name matches an existing one adds its path and
     * size to that entry instead of creating a new row. Example: two hits with the same name
     * measuring 3 MB and 2 MB give one row of 5 MB with two paths, and totalSize and scanSize each
     * grow by 5 MB.
     */
    @Override
    public void addCacheItem(CacheFileItem item) {
        boolean isExist = false;
        CacheFileItem listItem = null;
        for (int i = 0; i < cacheItems.size(); i++) {
            listItem = cacheItems.get(i);
            if (StringUtils.isEqual(listItem.name, item.name)) {
                isExist = true;
                break;
            }
        }
        // Entries whose SizeFormatter.parse result is zero or less are dropped; the check sits
        // before any change, so a rejected entry leaves the list and both totals untouched.
        if (SizeFormatter.parse(item.path) <= 0) {
            return;
        }
        if (isExist) {
            // listItem is the matching entry here, because the search loop breaks as soon as it
            // finds it.
            listItem.paths.add(item.path);
            listItem.size += SizeFormatter.parse(item.path);
            totalSize += SizeFormatter.parse(item.path);
            scanSize += SizeFormatter.parse(item.path);
        } else {
            cacheItems.add(item);
            item.size = SizeFormatter.parse(item.path);
            item.paths.add(item.path);
            totalSize += item.size;
            scanSize += item.size;
        }
        // 更新总Size
        updateSizeDisplay();
    }

    /**
     * Ignored when the fragment is detached, so hits arriving after detach are neither listed nor
     * counted.
     */
    @Override
    public void addApkItem(ApkFileItem apkItem) {
        if (isAdded() && getActivity() != null) {
            apkItems.add(apkItem);
            addApkSize(apkItem);
        }
    }

    /**
     * Adds the APK's current on-disk length to both totals rather than apkItem.size; a file that
     * no longer exists stays in apkItems but adds nothing.
     */
    private void addApkSize(ApkFileItem apkItem) {
        File apk = new File(apkItem.path);
        if (!apk.exists()) {
            return;
        }
        totalSize += apk.length();
        scanSize += apk.length();
        // 更新总大小
        updateSizeDisplay();
    }

    /**
     * Big files count toward scanSize only, so they never raise the header figure, and no header
     * refresh is made here.
     */
    @Override
    public void addBigFile(BigFileItem bigFile) {
        bigFiles.add(bigFile);
        scanSize += bigFile.size;
    }

    /**
     * totalSize grows by the item's size field while scanSize grows by the directory's length on
     * disk.
     */
    @Override
    public void addEmptyDir(FileItem emptyDir) {
        emptyDirs.add(emptyDir);
        totalSize += emptyDir.size;
        scanSize += emptyDir.file.length();
        updateSizeDisplay();
    }

    /**
     * Adds the temp file's recorded size to both totals and refreshes the header.
     */
    @Override
    public void addTempFile(FileItem file) {
        tempFiles.add(file);
        totalSize = totalSize + file.size;
        scanSize += file.size;
        updateSizeDisplay();
    }

    /**
     * The parameter totalSize is the task's step count and hides the field of the same name. Each
     * call adds 33.3 divided by that count, so a full run of calls adds 33.3 points; e.g. with 50
     * each call adds 0.666.
     */
    @Override
    public void onScanProgress(int action, double totalSize) {
        if (isAdded() && getActivity() != null) {
            scanProgress += 33.3d / totalSize;
            // Rounded to a whole percent, so 33.3 is shown as 33%.
            mClearCacheProgressTv.setText(getString(R.string.calendar_clear_cache_hint, (int) Math.round(scanProgress) + "%"));
        }
    }

    /**
     * CleanTask callback after an APK is deleted: moves its size from the remaining totals into
     * cleanSize, lowers checkedSize if it was checked, shrinks the group row, then drops its row
     * if shown. The counters change only while the item is still in apkItems, so a repeated
     * callback for the same item does not subtract twice.
     */
    @Override
    public void removeApkItem(ApkFileItem apkItem) {
        if (apkItems != null && !apkItems.isEmpty()) {
            if (apkItems.contains(apkItem)) {
                apkItems.remove(apkItem);
                // 清理一次总大小
                totalSize = totalSize - apkItem.size;
                cleanSize += apkItem.size;
                scanSize -= apkItem.size;
                if (apkItem.checked) {
                    checkedSize -= apkItem.size;
                }
                apkGroup.size -= apkItem.size;

                // Group rows are refreshed with payload 4 and child rows with payload 5 throughout
                // this class.
                adapter.notifyItemChanged(adapter.getItems().indexOf(apkGroup), 4);
                // 更新总大小
                updateSizeDisplay();
            }
        }

        // Runs regardless of the list check above, so a row still on screen is removed even when
        // the item was already gone from apkItems.
        if (displayList.contains(apkItem)) {
            int position = displayList.indexOf(apkItem);
            adapter.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as removeApkItem, except that totalSize is left unchanged, matching addBigFile,
     * and remove is called without a contains check.
     */
    @Override
    public void removeBigFile(BigFileItem bigFile) {
        if (bigFiles != null && !bigFiles.isEmpty()) {
            bigFiles.remove(bigFile);
            // 清理一次总大小
            scanSize = scanSize - bigFile.size;
            if (bigFile.checked) {
                checkedSize -= bigFile.size;
            }
            cleanSize += bigFile.size;
            updateSizeDisplay();
            bigFileGroup.size -= bigFile.size;


            adapter.notifyItemChanged(adapter.getItems().indexOf(bigFileGroup), 4);
        }
        if (displayList.contains(bigFile)) {
            int position = displayList.indexOf(bigFile);
            adapter.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as removeApkItem for an empty directory: subtracts its size field from
     * totalSize and scanSize, adds it to cleanSize, and removes the row if it is shown.
     */
    @Override
    public void removeEmptyDir(FileItem emptyDir) {
        if (emptyDirs != null && !emptyDirs.isEmpty()) {
            emptyDirs.remove(emptyDir);
            // 清理一次总大小
            totalSize = totalSize - emptyDir.size;
            cleanSize += emptyDir.size;
            if (emptyDir.checked) {
                checkedSize -= emptyDir.size;
            }
            scanSize = scanSize - emptyDir.size;
            updateSizeDisplay();
            emptyDirGroup.size -= emptyDir.size;

            adapter.notifyItemChanged(adapter.getItems().indexOf(emptyDirGroup), 4);
        }

        if (displayList.contains(emptyDir)) {
            int position = displayList.indexOf(emptyDir);
            adapter.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for a temp file, using the size field for every counter and the group row.
     */
    @Override
    public void removeTempFile(FileItem file) {
        if (tempFiles != null && !tempFiles.isEmpty()) {
            tempFiles.remove(file);
            // 清理一次总大小
            totalSize = totalSize - file.size;
            cleanSize += file.size;
            if (file.checked) {
                checkedSize -= file.size;
            }
            scanSize = scanSize - file.size;
            updateSizeDisplay();
            tempFileGroup.size -= file.size;

            adapter.notifyItemChanged(adapter.getItems().indexOf(tempFileGroup), 4);
        }

        if (displayList.contains(file)) {
            int position = displayList.indexOf(file);
            adapter.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for a cache entry; here the displayed row is only looked for while cacheItems
     * is non-empty.
     */
    @Override
    public void removeCacheItem(CacheFileItem cacheItem) {

        if (cacheItems != null && !cacheItems.isEmpty()) {
            if (cacheItems.contains(cacheItem)) {
                cacheItems.remove(cacheItem);
                // 清理一次总大小
                totalSize = totalSize - cacheItem.size;
                cleanSize += cacheItem.size;
                scanSize = scanSize - cacheItem.size;
                if (cacheItem.checked) {
                    checkedSize -= cacheItem.size;
                }
                updateSizeDisplay();
                cacheGroup.size -= cacheItem.size;

                adapter.notifyItemChanged(adapter.getItems().indexOf(cacheGroup), 4);
            }
            if (displayList.contains(cacheItem)) {
                int position = displayList.indexOf(cacheItem);
                adapter.remove(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Expanding inserts the children right after the group row; collapsing removes them by
     * equality. A full refresh follows because every position after the insertion point shifts.
     */
    private void setCacheItemsExpanded(boolean expand) {
        if (expand) {
            displayList.addAll((adapter.getItems().indexOf(cacheGroup) + 1), cacheItems);
        } else {
            displayList.removeAll(cacheItems);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets every child's checked flag whether or not the group is expanded, so
     * recalculateSelectedSize sees the change even for hidden rows.
     */
    private void setCacheItemsChecked(boolean check) {
        for (CacheFileItem item : cacheItems) {
            item.checked = check;
            adapter.notifyItemChanged(adapter.getItems().indexOf(item), 5);
        }
    }

    /**
     * APK counterpart of setCacheItemsExpanded, keyed on apkGroup's position.
     */
    private void setApkItemsExpanded(boolean expand) {
        if (expand) {
            displayList.addAll((adapter.getItems().indexOf(apkGroup) + 1), apkItems);
        } else {
            displayList.removeAll(apkItems);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * APK counterpart of setCacheItemsChecked.
     */
    private void setApkItemsChecked(boolean check) {
        for (ApkFileItem item : apkItems) {
            item.checked = check;
            adapter.notifyItemChanged(adapter.getItems().indexOf(item), 5);
        }
    }

    /**
     * Big-file counterpart of setCacheItemsExpanded, keyed on bigFileGroup's position.
     */
    private void setBigFilesExpanded(boolean expand) {
        if (expand) {
            displayList.addAll((adapter.getItems().indexOf(bigFileGroup) + 1), bigFiles);
        } else {
            displayList.removeAll(bigFiles);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Big-file counterpart of setCacheItemsChecked.
     */
    private void setBigFilesChecked(boolean check) {
        for (BigFileItem item : bigFiles) {
            item.checked = check;
            adapter.notifyItemChanged(adapter.getItems().indexOf(item), 5);
        }
    }

    /**
     * Empty-directory counterpart of setCacheItemsExpanded.
     */
    private void setEmptyDirsExpanded(boolean expand) {
        if (expand) {
            displayList.addAll((adapter.getItems().indexOf(emptyDirGroup) + 1), emptyDirs);
        } else {
            displayList.removeAll(emptyDirs);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Empty-directory counterpart of setCacheItemsChecked.
     */
    private void setEmptyDirsChecked(boolean check) {
        for (FileItem item : emptyDirs) {
            item.checked = check;
            adapter.notifyItemChanged(adapter.getItems().indexOf(item), 5);
        }
    }

    /**
     * Temp-file counterpart of setCacheItemsExpanded.
     */
    private void setTempFilesExpanded(boolean expand) {
        if (expand) {
            displayList.addAll((adapter.getItems().indexOf(tempFileGroup) + 1), tempFiles);
        } else {
            displayList.removeAll(tempFiles);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Temp-file counterpart of setCacheItemsChecked.
     */
    private void setTempFilesChecked(boolean check) {
        for (FileItem item : tempFiles) {
            item.checked = check;
            adapter.notifyItemChanged(adapter.getItems().indexOf(item), 5);

        }
    }

    /**
     * Called with false when a clean starts and with true when it finishes or is cancelled from
     * showCancelCleanDialog.
     */
    private void setAdapterScanning(boolean scanning) {
        adapter.setScanning(scanning);
    }

    /**
     * 显示隐藏正在扫描按钮和文字
     *
     * @param visibility 是否显示
     */
    private void setLoadingVisible(boolean visibility) {
        if (visibility) {
            mClearCacheLoadingImg.setVisibility(View.VISIBLE);
            mClearCacheZhiNengTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the views' layout space, so the header does not shift when the
            // spinner hides.
            mClearCacheLoadingImg.setVisibility(View.INVISIBLE);
            mClearCacheZhiNengTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops the rotation started in showScanningState and replaces the progress text with the
     * summary and tip texts.
     */
    private void onScanStopped() {
        mClearCacheLoadingImg.clearAnimation();
        mClearCacheProgressTv.setText(R.string.clear_cache_all_file_count);
        mClearCacheNotLeaveTv.setText(R.string.clear_cache_tips);
        setLoadingVisible(false);
    }

    /**
     * Sizes and the clean button are recomputed before resetItemChecks rebinds the group rows, so
     * the rebound rows show the new sizes; clearing scaning last means a back press now goes to
     * the clean-dialog path.
     */
    @Override
    public void onScanCompleted() {
        onScanStopped();
        recalculateSelectedSize();
        resetItemChecks();
        scaning = false;
    }


    /**
     * Clears every group's selectable flag and rebinds each group row so the adapter picks up that
     * change together with the sizes just set.
     */
    private void resetItemChecks() {
        cacheGroup.selectable = false;
        apkGroup.selectable = false;
        bigFileGroup.selectable = false;
        tempFileGroup.selectable = false;
        emptyDirGroup.selectable = false;
        adapter.notifyItemChanged(adapter.getItems().indexOf(cacheGroup), 4);
        adapter.notifyItemChanged(adapter.getItems().indexOf(apkGroup), 4);
        adapter.notifyItemChanged(adapter.getItems().indexOf(bigFileGroup), 4);
        adapter.notifyItemChanged(adapter.getItems().indexOf(tempFileGroup), 4);
        adapter.notifyItemChanged(adapter.getItems().indexOf(emptyDirGroup), 4);
    }

    /**
     * Returns true when the press is handled here: during a scan it offers to cancel, and
     * afterwards, while totalSize is above zero, it offers to stop or continue cleaning. Example:
     * a finished scan that found 0 bytes returns false, and btn_back then finishes the activity.
     */
    public boolean handleBackPressed() {
        if (scaning) {
            showCancelScanDialog();
        } else if (totalSize > 0) {
            showCancelCleanDialog();
        }
        return totalSize > 0 || scaning;
    }

    /**
     * The clean button goes through openCleanAd, which cleans at once or only after the reward
     * video reports RESULT_OK.
     */
    @OnClick({R.id.btn_back, R.id.calendar_clear_cache_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (!handleBackPressed()) {
                    getActivity().finish();
                }
                break;
            case R.id.calendar_clear_cache_button:
                StatisticsUtils.track("click", -105L, 57, 0, "", "");
                openCleanAd();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the ad SDK for ad data; with none, or with no parsed ads, it cleans immediately,
     * otherwise it opens RewardVideoActivity for the first ad and leaves cleaning to
     * onActivityResult.
     */
    private void openCleanAd() {
        if (!isAdded() && getActivity() == null) {
            return;
        }
        String adStr = PeacockManager.getInstance(getActivity(), AppConstants.appKey)
                .getCommonADJSONData(getActivity(), 69, "clean_tool");
        if (StringUtils.isEmpty(adStr)) {
            startClean();
        } else {
            AdConfig adConfig = AdConfig.parse(adStr, SettingsManager.getInstance(getActivity()));
            if (adConfig.ads != null && adConfig.ads.size() > 0) {
                AdBean ad = adConfig.ads.get(0);
                String adId = "";
                String sdkType = "";
                // Query parameters are read only when the URL contains both '?' and '=';
                // otherwise, or if parsing throws, empty strings are sent. Example:
                // "...?adId=a&sdkType=b" gives adId "a" and sdkType "b", and an absent parameter
                // gives null.
                if (!StringUtils.isEmpty(ad.url) && ad.url.contains("?") && ad.url.contains("=")) {
                    try {
                        Uri uri = Uri.parse(ad.url);
                        adId = uri.getQueryParameter("adId");
                        sdkType = uri.getQueryParameter("sdkType");
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                }
                Intent intent = new Intent(getActivity(), RewardVideoActivity.class);
                intent.putExtra("adId", adId);
                intent.putExtra("sdkType", sdkType);
                // Request code 1 is the one matched in onActivityResult.
                startActivityForResult(intent, 1);
            } else {
                startClean();
            }
        }
    }

    /**
     * Only RESULT_OK from the reward video starts cleaning; any other result leaves the selection
     * as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                startClean();
            }
        }
    }

    /**
     * Resets cleanSize so the success dialog reports only this run, greys out the button, and
     * hands the five category lists to a new CleanTask with this fragment as listener; the task's
     * remove callbacks then update those same fragment lists.
     */
    private void startClean() {
        if (isAdded() && getActivity() != null) {
            cleanSize = 0;
            mCalendarClearCacheButton.setText(getString(R.string.calendar_clear_cache_now));
            mCalendarClearCacheButton.setEnabled(false);
            mCalendarClearCacheButton.setClickable(false);
            setAdapterScanning(false);
            mCalendarClearCacheButton.setBackgroundResource(R.drawable.bg_rd_50_cbcbcb);
            StatisticsUtils.track("view", -106L, 57, 0, "", "");
            cleanTask = new CleanTask(cacheItems, apkItems, bigFiles, tempFiles, emptyDirs);
            cleanTask.setListener(this);
            cleanTask.execute();
        }
    }

    /**
     * Rebuilds checkedSize and every group's size from the child lists, then updates the button.
     * APKs, big files and temp files are measured with File.length, which gives 0 for a missing
     * file, while cache items and empty dirs use their stored size. Example: checked APKs of 4 MB
     * and 1 MB plus an unchecked 2 MB cache item give checkedSize 5 MB, apkGroup 5 MB and
     * cacheGroup 2 MB.
     */
    public void recalculateSelectedSize() {
        checkedSize = 0;
        long apkSize = 0;
        long bigFileSize = 0;
        long cacheSize = 0;
        long emptyDirSize = 0;
        long tempFileSize = 0;
        for (int i = 0; i < apkItems.size(); i++) {
            ApkFileItem item = apkItems.get(i);
            if (item.checked) {
                checkedSize += new File(item.path).length();
            }
            apkSize += new File(item.path).length();
        }
        for (int i = 0; i < bigFiles.size(); i++) {
            BigFileItem file = bigFiles.get(i);
            if (file.checked) {
                checkedSize += file.file.length();
            }
            bigFileSize += file.file.length();
        }
        for (int i = 0; i < cacheItems.size(); i++) {
            CacheFileItem file = cacheItems.get(i);
            if (file.checked) {
                checkedSize += file.size;
            }
            cacheSize += file.size;
        }
        for (int i = 0; i < tempFiles.size(); i++) {
            FileItem file = tempFiles.get(i);
            if (file.checked) {
                checkedSize += file.file.length();
            }
            tempFileSize += file.file.length();
        }
        for (int i = 0; i < emptyDirs.size(); i++) {
            FileItem file =
                    emptyDirs.get(i);
            if (file.checked) {
                checkedSize += file.size;
            }
            emptyDirSize += file.size;
        }
        cacheGroup.size = cacheSize;
        apkGroup.size = apkSize;
        bigFileGroup.size = bigFileSize;
        emptyDirGroup.size = emptyDirSize;
        tempFileGroup.size = tempFileSize;
        updateCleanButton();
    }

    public void startScan() {
        if (isAdded() && getActivity() != null) {
            if (hasStoragePermission()) {
                // Posted to the RecyclerView so the scan starts from the message queue after the
                // current pass rather than inside initViews.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scanTask = new ScanTask(getActivity());
                        scanTask.setListener(ClearCacheFragment.this);
                        scanTask.execute();

                        updateSizeDisplay();
                        scaning = true;
                        resetScanState();
                        showScanningState();
                    }
                });
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * Cannot be dismissed by tapping outside; the negative button closes the activity and the
     * positive button requests WRITE_EXTERNAL_STORAGE.
     */
    private void showPermissionDialog() {
        if (isAdded() && getActivity() != null) {
            StatisticsUtils.track("view", -101L, 57, 0, "", "");
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.reset();
            confirmDialog.setCancelableOutside(false);
            confirmDialog.setButtonColor(R.color.color_298de3);
            confirmDialog.setNegativeButton(R.string.notice_later, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            confirmDialog.setPositiveButton(R.string.open_now, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.track("click", -101L, 57, 0, "", "");
                    requestStoragePermission();
                }
            });
            confirmDialog.setTitle(R.string.calendar_clear_cache_no_permission);
            confirmDialog.show();
        }
    }

    /**
     * Three states: checked bytes give an enabled gradient button showing the formatted size;
     * nothing checked but something found gives the disabled clear_cache_empty_cache_str text;
     * nothing found gives the disabled calendar_clear_cache_tomorrow text and hides the tip line.
     */
    private void updateCleanButton() {
        if (isAdded() && getActivity() != null) {
            if (checkedSize > 0) {
                mCalendarClearCacheButton.setEnabled(true);
                mCalendarClearCacheButton.setClickable(true);
                mCalendarClearCacheButton.setBackgroundResource(R.drawable.bg_rd_50_gradent);
                mCalendarClearCacheButton.setText(getString(R.string.calendar_go_clear_cache, SizeFormatter.format(checkedSize)));
                StatisticsUtils.track("view", -105L, 57, 0, "", "");
            } else {
                if (scanSize > 0) {
                    mCalendarClearCacheButton.setText(getString(R.string.clear_cache_empty_cache_str));
                } else {
                    mCalendarClearCacheButton.setText(getString(R.string.calendar_clear_cache_tomorrow));
                    mClearCacheNotLeaveTv.setVisibility(View.GONE);
                    mClearCacheProgressTv.setText(R.string.calendar_clear_cache_tomorrow_tips);
                }
                mCalendarClearCacheButton.setEnabled(false);
                mCalendarClearCacheButton.setClickable(false);
                mCalendarClearCacheButton.setBackgroundResource(R.drawable.bg_rd_50_cbcbcb);
            }
        }
    }

    private void requestStoragePermission() {
        // ClearCacheFragmentCallback receives the outcome of this request.
        PermissionUtils.requestPermissions(getActivity(), new ClearCacheFragmentCallback(this), new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * The negative button cancels a running scan, clears its listener and finishes the activity;
     * the positive button only logs, so the scan carries on.
     */
    private void showCancelScanDialog() {
        if (isAdded() && getActivity() != null) {
            StatisticsUtils.track("view", -102L, 57, 0, "", "");
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.reset();
            confirmDialog.setCancelableOutside(false);
            confirmDialog.setButtonColor(R.color.color_298de3);
            confirmDialog.setNegativeButton(R.string.notice_later, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.track("click", -104L, 57, 0, "", "");
                    if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
                        scanTask.cancel(true);
                        scanTask.setListener(null);
                    }
                    getActivity().finish();
                }
            });
            confirmDialog.setPositiveButton(R.string.calendar_clear_cache_continue_scan, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.track("click", -103L, 57, 0, "", "");
                }
            });
            confirmDialog.setTitle(R.string.calendar_clear_cache_cancle_scan_tips);
            confirmDialog.show();
        }
    }

    /**
     * Stops a running clean by cancelling the task and restoring the button, then asks whether to
     * leave or continue, quoting the remaining totalSize.
     */
    private void showCancelCleanDialog() {
        if (isAdded() && getActivity() != null) {
            if (cleanTask != null && cleanTask.getStatus() == AsyncTask.Status.RUNNING) {
                cleanTask.cancel(true);
                cleanTask.setListener(null);
                setAdapterScanning(true);
                updateCleanButton();
            }
            StatisticsUtils.track("view", -107L, 57, 0, "", "");
            String sizeStr = SizeFormatter.format(totalSize);
            String msg = getString(R.string.calendar_clear_cache_cancle_delete_tips, sizeStr);
            SpannableString ss = new SpannableString(msg);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_e04d31));
            int end = sizeStr.length();
            // Colours the first sizeStr.length() characters, which covers the size only when the
            // formatted message begins with it.
            ss.setSpan(span, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.reset();
            confirmDialog.setCancelableOutside(false);
            confirmDialog.setButtonColor(R.color.color_298de3);
            confirmDialog.setNegativeButton(R.string.notice_later, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.track("click", -109L, 57, 0, "", "");
                    getActivity().finish();
                }
            });
            confirmDialog.setPositiveButton(R.string.clear_cache_continue, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.track("click", -108L, 57, 0, "", "");
                    // cleanTask is set to null in onCleanFinished, so after a finished clean this
                    // button does nothing; otherwise startClean builds a fresh task over what
                    // remains.
                    if (cleanTask != null) {
                        startClean();
                    }
                }
            });
            confirmDialog.setMessage(ss);
            confirmDialog.show();
        }
    }

    /**
     * Splits the formatted totalSize into number and unit by treating the last two characters as
     * the unit, so it relies on SizeFormatter.format ending in a two-letter unit; e.g. "12.5MB"
     * gives "12.5" and "MB".
     */
    private void updateSizeDisplay() {
        if (isAdded() && getActivity() != null) {
            String size = SizeFormatter.format(totalSize);
            mClearCacheCountTv.setText(size.substring(0, size.length() - 2));
            mClearCacheDanweiTv.setText(size.substring(size.length() - 2));
            // Bands: up to 20 MiB normal, up to 50 MiB green, up to 100 MiB orange, above that
            // red; e.g. 30 MiB (31457280 bytes) is green. The products fit in an int and widen for
            // the long comparison.
            if (totalSize <= 20 * 1024 * 1024) {
                mClearCacheImgBg.setImageResource(R.drawable.bg_clear_cache_normal);
            } else if (totalSize <= 50 * 1024 * 1024) {
                mClearCacheImgBg.setImageResource(R.drawable.bg_clear_cache_green);
            } else if (totalSize <= 100 * 1024 * 1024) {
                mClearCacheImgBg.setImageResource(R.drawable.bg_clear_cache_orange);
            } else {
                mClearCacheImgBg.setImageResource(R.drawable.bg_clear_cache_red);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.track("page_view", -1L, 57, 0, "", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels whichever task is still running and clears its listener, since both tasks hold
        // this fragment as their listener.
        if (cleanTask != null && cleanTask.getStatus() == AsyncTask.Status.RUNNING)  {
            cleanTask.cancel(true);
            cleanTask.setListener(null);
        }
        if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            scanTask.setListener(null);
            scanTask.cancel(true);
        }
        // cachedItems is static state in SizeFormatter that outlives this fragment, so it is
        // emptied when the view goes away.
        if (SizeFormatter.cachedItems != null) {
            SizeFormatter.cachedItems.clear();
        }

    }

    /**
     * Re-enables adapter interaction, reports cleanSize in the success dialog, refreshes the
     * button from the reduced checkedSize and drops the finished task.
     */
    @Override
    public void onCleanFinished() {
        if (isAdded() && getActivity() != null) {
            setAdapterScanning(true);
            ClearCacheSuccessDialog dialog = new ClearCacheSuccessDialog(getActivity());
            dialog.setSuccessText(SizeFormatter.formatDetailed(cleanSize));
            dialog.show();
            updateCleanButton();
            cleanTask = null;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Applies a group's checkbox to its children. While the RecyclerView is computing layout the
     * change is posted, because RecyclerView throws if notifyItemChanged is called during a layout
     * pass; recalculateSelectedSize runs now and again once the posted change has been applied.
     */
    @Override
    public void onGroupChanged(final CacheGroupItem item) {
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    applyGroupChecked(item);
                    recalculateSelectedSize();
                }
            });
        } else {
            applyGroupChecked(item);
        }
        recalculateSelectedSize();
    }

    /**
     * Recomputes the parent group's checkbox after a child is toggled: the group is checked only
     * when the toggled child is checked and every sibling is too, and partial is cleared in every
     * case. Example: unchecking one of three cache items clears cacheGroup.checked without looking
     * at the others.
     */
    @Override
    public void onItemChecked(Object obj) {
        if (obj instanceof CacheFileItem) {
            boolean checked = true;
            if (((CacheFileItem) obj).checked) {
                for (CacheFileItem item : cacheItems) {
                    if (!item.checked) {
                        checked = false;
                        break;
                    }
                }
            } else {
                checked = false;
            }
            cacheGroup.checked = checked;
            cacheGroup.partial = false;
            adapter.notifyItemChanged(adapter.getItems().indexOf(cacheGroup), 4);

        } else if (obj instanceof ApkFileItem) {
            boolean checked = true;
            if (((ApkFileItem) obj).checked) {
                for (ApkFileItem item : apkItems) {
                    if (!item.checked) {
                        checked = false;
                        break;
                    }
                }
            } else {
                checked = false;
            }
            apkGroup.checked = checked;
            apkGroup.partial = false;
            adapter.notifyItemChanged(adapter.getItems().indexOf(apkGroup), 4);

        } else if (obj instanceof BigFileItem) {
            boolean checked = true;
            if (((BigFileItem) obj).checked) {
                for (BigFileItem item : bigFiles) {
                    if (!item.checked) {
                        checked = false;
                        break;
                    }
                }
            } else {
                checked = false;
            }
            bigFileGroup.checked = checked;
            bigFileGroup.partial = false;
            adapter.notifyItemChanged(adapter.getItems().indexOf(bigFileGroup), 4);


        } else if (obj instanceof FileItem) {
            boolean checked = true;
            if (((FileItem) obj).checked) {
                switch (((FileItem) obj).type) {
                    case 11:
                        for (FileItem item : emptyDirs) {
                            if (!item.checked) {
                                checked = false;
                                break;
                            }
                        }
                        break;

                    case 12:
                        for (FileItem item : tempFiles) {
                            if (!item.checked) {
                                checked = false;
                                break;
                            }
                        }
                        break;

                    default:
                        break;
                }

            } else {
                checked = false;
            }

            switch (((FileItem) obj).type) {
                case 11:
                    // The notification only schedules a rebind, so the flags set right after it
                    // are what the row shows.
                    adapter.notifyItemChanged(adapter.getItems().indexOf(emptyDirGroup), 4);
                    emptyDirGroup.checked = checked;
                    emptyDirGroup.partial = false;

                    break;

                case 12:
                    adapter.notifyItemChanged(adapter.getItems().indexOf(tempFileGroup), 4);

                    tempFileGroup.checked = checked;
                    tempFileGroup.partial = false;
                    break;

                default:
                    break;
            }

        }
        // Every toggle ends by recomputing checkedSize, the group sizes and the button.
        recalculateSelectedSize();
    }

}
