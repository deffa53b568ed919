package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.view.ETScrollView;

class ScrollChangeListener implements ETScrollView.ScrollViewListener {
    final NoteEditFragment fragment;

    ScrollChangeListener(NoteEditFragment noteEditFragment) {
        this.fragment = noteEditFragment;
    }

    // shows the header at the top of the scroll view and hides it once scrolled down
    @Override // cn.ralvitor.ecalendar.pad.view.ETScrollView.ScrollViewListener
    public void onScrollChanged4(int i, int i2, int i3, int i4) {
        // Only a changed y does any work, and the visibility checks keep show or hide from running
        // again while the header is already in that state.
        if (this.fragment.scrollY != i2) {
            if (i2 <= 0 && this.fragment.headerLayout.getVisibility() == 8) {
                NoteEditFragment.showBar(this.fragment, this.fragment.headerLayout);
            } else if (i2 > 0 && this.fragment.headerLayout.getVisibility() == 0) {
                NoteEditFragment.hideBar(this.fragment, this.fragment.headerLayout);
            }
            this.fragment.scrollY = i2;
        }
    }
}
