/*
 * Passes a skin change reported by the theme settings fragment to the DIY skin activity as message
 * 32 on its weak handler.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

class DiySkinCallback implements ThemeSettingFragment.OnSkinChangedListener {

    final DiySkinActivity activity;

    DiySkinCallback(DiySkinActivity a) {
        activity = a;
    }

    @Override
    public void onSkinChanged() {
        activity.weakHandler.sendEmptyMessage(32);
    }
}
