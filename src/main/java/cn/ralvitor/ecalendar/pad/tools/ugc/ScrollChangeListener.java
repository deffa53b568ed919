package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

import cn.ralvitor.ecalendar.pad.view.ETScrollView;

class ScrollChangeListener implements ETScrollView.ScrollViewListener {
    final NoteEditFragment fragment;

    ScrollChangeListener(NoteEditFragment noteEditFragment) {
        this.fragment = noteEditFragment;
    }

    // shows the group row (the header) at the top of the scroll view and hides it once scrolled down
    @Override // cn.ralvitor.ecalendar.pad.view.ETScrollView.ScrollViewListener
    public void onScrollChanged(int i, int i2, int i3, int i4) {
        // Only a changed y does any work, and the visibility checks keep show or hide from running
        // again while the header is already in that state.
        if (this.fragment.scrollY != i2) {
            if (i2 <= 0 && this.fragment.groupLayout.getVisibility() == 8) {
                this.fragment.groupLayout.setVisibility(View.VISIBLE);
            } else if (i2 > 0 && this.fragment.groupLayout.getVisibility() == 0) {
                this.fragment.groupLayout.setVisibility(View.GONE);
            }
            this.fragment.scrollY = i2;
        }
    }
}
