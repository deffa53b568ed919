/*
 * Re-runs HotCityView.updateViews whenever the national grid changes size, which refreshes both
 * sections from the current lists.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

class NationalSizeChangedListener implements SizedGridView.OnSizeChangedListener {
    final HotCityView view;

    NationalSizeChangedListener(HotCityView hotCityView) {
        this.view = hotCityView;
    }

    public void onSizeChanged(int i, int i2, int i3, int i4) {
        this.view.updateViews();
    }
}
