/*
 * Keeps one process-wide list of ad download items, matched by package name, and relays their
 * progress to a single playback position listener. addItem registers an item unless a matching one
 * is already listed. updateProgress raises an item's progress and reports it. getInstallStatus
 * checks whether an ad's app is installed; if so it returns a display string and sets the matching
 * item's progress to 3. All three methods work on the same downloadItems list.
 */
package cn.ralvitor.ecalendar.pad.ad.video;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.ad.bean.AdContentList;
import cn.ralvitor.ecalendar.pad.ad.bean.AdData;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.custom.ad.download.bean.AdDownloadItem;
import cn.ralvitor.ecalendar.pad.ad.video.listener.PlaybackPositionListener;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class AdDownloadManager {
    private PlaybackPositionListener listener;
    private ArrayList<AdDownloadItem> downloadItems = new ArrayList<>();

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static AdDownloadManager instance;

    private AdDownloadManager() {

    }

    public static AdDownloadManager getInstance(){
        if(instance == null){
            instance = new AdDownloadManager();
        }
        return instance;
    }

    public void setListener(PlaybackPositionListener listener) {
        this.listener = listener;
    }

    public void addItem(AdDownloadItem item) {
        if (item == null) {//参数传入进来的对象为空 返回 不添加
            return;
        }

        //传入的在现在的集合中存不存在
        boolean isExist = false;
        //判断是否存在
        for (AdDownloadItem d : downloadItems) {
            // An item counts as present when its package name equals the new one or contains it as
            // a substring, so adding "com.a" after "com.a.b" is refused.
            if (StringUtils.isEqual(d.packageName, item.packageName) || d.packageName.contains(item.packageName)) {
                isExist = true;
            }
        }
        //不存才添加
        if (!isExist) {
            downloadItems.add(item);
        }

    }

    /**
     * The url argument is compared with each item's packageName, and the last match in list order
     * wins. Progress never goes down: with 2 stored, a call with 1 keeps 2, but the listener is
     * still called with 2 and the item's id.
     */
    public synchronized void updateProgress(String url, int progress) {
        AdDownloadItem it = null;
        for (AdDownloadItem d : downloadItems) {
            //判断列表中是否有这个item，有才找到他，无为空
            if (StringUtils.isEqual(d.packageName, url)) {
                it = d;
            }
        }

        //找到了对应的item
        if (it != null) {
            //不小于之前的进度时才替换为当前的进度
            if (progress >= it.progress) {
                it.progress = progress;
            }
            if (listener != null) {//监听不为空
                listener.onPositionChanged(it.progress, it.id);
            }
        }
    }

    /**
     * 获取应用安装状态
     */
    public String getInstallStatus(Context mContext, AdData adData) {
        String status = "";
        if (mContext == null || adData == null) {
            return status;
        }

        AdContentList adContentList = adData.contentList;
        if (adContentList == null) {
            return status;
        }
        //从data里面取包名
        String packageName = adContentList.items.get(0).content.resources.get(0).app.packageName;

        if (!TextUtils.isEmpty(packageName)) {
            if (isPackageInstalled(mContext, packageName)) {
                status = mContext.getString(R.string.ad_status_install_success_txt);
                //已安装时找到对应的下载item
                AdDownloadItem downloadItem = null;
                for (AdDownloadItem item : downloadItems) {
                    if (StringUtils.isEqual(item.packageName, packageName)) {
                        downloadItem = item;
                    }
                }
                if (downloadItem != null) {
                    // This writes 3 directly, without updateProgress's no-decrease check, and the
                    // listener is not notified.
                    downloadItem.progress = 3;
                }
            }
        }
        return status;
    }

    /**
     * Returns true when PackageManager finds the package. A NameNotFoundException is printed and
     * leaves info null, which gives false.
     */
    private static boolean isPackageInstalled(Context ctx, String packageName) {
        if (packageName == null || packageName.isEmpty()) return false;
        PackageInfo info = null;
        try {
            info = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }
}
