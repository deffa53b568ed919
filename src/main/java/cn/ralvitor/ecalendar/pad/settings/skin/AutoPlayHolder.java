package cn.ralvitor.ecalendar.pad.settings.skin;

import android.widget.AbsListView;

/** Loads the next page of online skins once the list has been scrolled to its last row. */
class AutoPlayHolder implements AbsListView.OnScrollListener {
    final SkinSettingFragment fragment;

    AutoPlayHolder(SkinSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !fragment.loading
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            view.post(new AutoPlayTask(this));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
