/*
 * Builds the picture lists shown by a PictureListView. handlePicAdd either wraps new local paths
 * as pictures or passes an existing list through. Along the way it picks the album cover, or in
 * adjust mode attaches sensitive-content hits read from the shared AlbumDataManager singleton.
 * handleInitPic seeds the page with a single type-1 entry.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album3.PictureListView;

import java.util.ArrayList;
import java.util.List;

public class AlbumPicPresenter implements Cache {
    private PictureListView mView;

    @Override
    public void clear() {
    }

    public AlbumPicPresenter(PictureListView view) {
        this.mView = view;
    }

    public void handlePicAdd(List<PictureBean> pictures, List<String> paths, List<Integer> localOrgs, boolean isAlbum, boolean isAdjust) {
        // With no existing pictures, every path becomes a new local picture. paths must be
        // non-null here, while localOrgs may be null or shorter, which leaves the later pictures
        // unset.
        if (pictures == null || pictures.isEmpty()) {
            List<PictureBean> dataList = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                PictureBean picture = new PictureBean();
                picture.setLocalPath(paths.get(i));
                if (localOrgs != null && i < localOrgs.size()) {
                    picture.setLocalOrg(localOrgs.get(i).intValue());
                }
                picture.setFrom(0);
                picture.setStatus(0);
                dataList.add(picture);
            }
            // In album mode the first new picture becomes the cover. For example, three paths give
            // pictures 0 to 2, with only picture 0 flagged.
            if (isAlbum && !dataList.isEmpty()) {
                dataList.get(0).setCover(true);
            }
            this.mView.appendPictures(dataList);
            return;
        }
        // Adjust mode takes precedence: it attaches hits and sets no cover.
        if (isAdjust) {
            handleAdjustPic(pictures);
        } else if (isAlbum && paths.isEmpty()) {
            pictures.get(0).setCover(true);
        }
        this.mView.appendPictures(pictures);
    }

    // Attaches each sensitive-content hit to the picture at the position it reports.
    private void handleAdjustPic(List<PictureBean> adjustPictures) {
        if (adjustPictures != null && !adjustPictures.isEmpty()) {
            // A missing level anywhere in the stored info ends the method without touching the
            // pictures.
            AlbumDetailResponseBean.DataBean.SensitiveInfo sensitiveInfo = AlbumDataManager.getInstance().getSensitiveInfo();
            if (sensitiveInfo == null) {
                return;
            }
            if (sensitiveInfo.sensitive_detail == null) {
                return;
            }
            if (sensitiveInfo.sensitive_detail.content == null) {
                return;
            }
            for (AlbumDetailResponseBean.DataBean.SensitiveContent content : sensitiveInfo.sensitive_detail.content) {
                // Hits whose locate falls outside the list are dropped; for example, locate 5 with
                // three pictures is ignored. A later hit at the same index overwrites an earlier
                // one.
                if (content.locate < adjustPictures.size() && content.locate >= 0) {
                    adjustPictures.get(content.locate).sensitiveContent = content;
                }
            }
        }
    }

    public void handleInitPic() {
        List<PictureBean> dataList = new ArrayList<>();
        PictureBean picture = new PictureBean();
        picture.setType(1);
        dataList.add(picture);
        this.mView.showPicturesPage(dataList);
    }
}
