package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.album3.PictureView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns chosen picture paths into PictureBean entries and shows them in a PictureView; it keeps no
 * state, so clear does nothing.
 */
public class PicAddPresenter implements Cache {

    private PictureView mView;

    public PicAddPresenter(PictureView view) {
        this.mView = view;
    }

    @Override
    public void clear() {

    }

    public void handlePicAdd(List<String> hasAddList, List<Integer> angles) {
        List<PictureBean> picList = new ArrayList<>();
        PictureBean picture = null;
        for (int i = 0; i < hasAddList.size(); i++) {
            picture = new PictureBean();
            picture.setLocalPath(hasAddList.get(i));
            // Angles pair with paths by index and may be null or shorter than the paths: with
            // three paths and angles [90], only the first picture gets an angle.
            if (angles != null) {
                if (i < angles.size()) {
                    picture.setLocalOrg(angles.get(i));
                }
            }
            picture.setFrom(0);
            picture.setStatus(0);
            picList.add(picture);

        }
        mView.showPictureList(picList);
    }

}
