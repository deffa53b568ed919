package cn.ralvitor.ecalendar.pad.tools.ugc;

class ScrollToLastTask implements Runnable {
  final TodoEditFragment fragment;

  ScrollToLastTask(TodoEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // addSubTodo posts this only after adding an item, so the count is at least 1 there.
    fragment.listView.setSelection(fragment.adapter.getCount() - 1);
    fragment.titleEdit.clearFocus();
    fragment.footerEdit.requestFocus();
  }
}
