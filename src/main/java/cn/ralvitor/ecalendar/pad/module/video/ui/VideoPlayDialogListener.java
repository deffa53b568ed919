/*
 * Keyboard listener that dismisses the fragment's commentDialog when the soft keyboard hides,
 * after checking that the dialog exists and is showing. Keyboard-shown events, including their
 * height, are ignored.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import cn.ralvitor.ecalendar.pad.common.util.KeyboardStateDetector;

class VideoPlayDialogListener implements KeyboardStateDetector.KeyboardListener {
  final VideoPlayFragment fragment;

  VideoPlayDialogListener(VideoPlayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onKeyboardHidden() {
    if ((fragment.commentDialog != null) && fragment.commentDialog.isShowing()) {
      fragment.commentDialog.dismiss();
    }
  }

  @Override
  public void onKeyboardShown(int keyboardHeight) {
    //do nothing
  }
}
