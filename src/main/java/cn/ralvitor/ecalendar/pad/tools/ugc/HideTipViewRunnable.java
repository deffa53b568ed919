/*
 * Runnable that hides the note fragment's pin tip view by setting it to GONE (8).
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

class HideTipViewRunnable implements Runnable {
    final NoteEditFragment fragment;

    HideTipViewRunnable(NoteEditFragment noteEditFragment) {
        this.fragment = noteEditFragment;
    }

    @Override
    public void run() {
        this.fragment.pinTipsView.setVisibility(8);
    }
}
