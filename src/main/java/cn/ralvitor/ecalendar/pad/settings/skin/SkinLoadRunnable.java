/*
 * Sends message 22 to the fragment's handler, then runs fetchSkinList for the stored position on
 * whatever thread runs this.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

class SkinLoadRunnable implements Runnable {
    final SkinSettingFragment fragment;
    final int position;

    SkinLoadRunnable(SkinSettingFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(22);
        fragment.fetchSkinList(position);
    }
}
