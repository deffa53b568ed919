package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final TodoEditFragment.TodoAdapter adapter;

    RemoveClickListener(TodoEditFragment.TodoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer within the list's range, or the cast or the remove throws.
        int index = ((Integer) view.getTag()).intValue();
        adapter.getFragment().todoData.todoBean.list.remove(index);
        adapter.getFragment().todoData.updateCounts();
        // isDone becomes 1 only when at least one item remains and all are done, e.g. 3 of 3 gives
        // 1, 2 of 3 gives 0, and an emptied list gives 0.
        adapter.getFragment().todoData.todoBean.isDone = adapter.getFragment().todoData.totalCount > 0
                && adapter.getFragment().todoData.doneCount == adapter.getFragment().todoData.totalCount ? 1 : 0;
        adapter.getFragment().handler.sendEmptyMessage(2);
        adapter.getFragment().handler.sendEmptyMessage(0);
        adapter.getFragment().dataChanged = true;
    }
}
