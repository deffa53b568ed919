package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

import java.util.List;

/**
 * Receives one category's music list for MusicPresenter. It blanks repeated first letters, puts
 * the auto-match entry at the front when auto-match is on, marks the selection, shows the list and
 * caches it under the category id.
 */
class MusicListCallback extends CallbackHolder.EmptyCallback {

    final MusicPresenter presenter;
    final long cacheKey;

    MusicListCallback(MusicPresenter presenter, long key) {
        this.presenter = presenter;
        this.cacheKey = key;
    }

    @Override
    public void onSuccess(Object originParam) {
        if (originParam != null) {
            List<MusicBean> result = (List<MusicBean>) originParam;
            String temp = null;
            // Only the first entry in each run of equal first letters keeps its letter: A, A, B,
            // B, C becomes A, "", B, "", C. A blank first letter starts no run, so the next entry
            // keeps its own letter.
            for (MusicBean bean : result) {
                if (StringUtils.isBlank(temp)) {
                    temp = bean.getFirstChar();
                } else if (temp.equals(bean.getFirstChar())) {
                    bean.setFirstChar("");
                } else {
                    temp = bean.getFirstChar();
                }
            }

            // hasAutoMatch comes from MusicPresenter.initHasAutoMatch, and the entry's id -1
            // equals the presenter's no-choice id.
            if (presenter.hasAutoMatch) {
                MusicBean bean = new MusicBean();
                bean.setId(-1L);
                bean.setMatch(true);
                result.add(0, bean);
            }

            presenter.checkCurrentList(result);
            presenter.mMusicListCache.put(cacheKey, result);
        }
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onFail(Object originParam) {
        if (originParam instanceof String) {
            String message = (String) originParam;
            presenter.mView.showToast(message);
        } else {
            presenter.mView.showNetError();
        }
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onProgress(Object originParam) {
        presenter.mView.showProgressDialog();
    }

}
