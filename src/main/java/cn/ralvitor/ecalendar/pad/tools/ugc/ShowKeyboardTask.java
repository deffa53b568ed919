/*
 * Opens the soft keyboard for the title field. focusTitle posts this 100 ms after requesting
 * focus.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ShowKeyboardTask implements Runnable {
  final TodoEditFragment fragment;

  ShowKeyboardTask(TodoEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    ViewUtils.showSoftInput(fragment.titleEdit);
  }
}
