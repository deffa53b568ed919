/*
 * Before each draw of the observed view tree, calls PlayVideoFragment.updateOnPreDraw while the
 * fragment's shouldUpdateOnPreDraw flag is set.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.ViewTreeObserver;

class PlayVideoPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PlayVideoFragment fragment;

    PlayVideoPreDrawListener(PlayVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        if (this.fragment.shouldUpdateOnPreDraw) {
            this.fragment.updateOnPreDraw();
        }
        // Returning true lets the pending frame draw; false would cancel it.
        return true;
    }
}
