package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final TodoEditFragment.TodoAdapter adapter;

    RemoveClickListener(TodoEditFragment.TodoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The position comes from the view's Integer tag, so the adapter must tag each remove
        // button with its row index.
        int index = ((Integer) view.getTag()).intValue();
        adapter.this$0.todoData.content.list.remove(index);
        adapter.this$0.todoData.updateCount();
        // isDone is 1 only when the list still has items and every one is done; removing the last
        // item gives 0.
        adapter.this$0.todoData.content.isDone = adapter.this$0.todoData.totalCount > 0
                && adapter.this$0.todoData.doneCount == adapter.this$0.todoData.totalCount ? 1 : 0;
        adapter.this$0.handler.sendEmptyMessage(2);
        adapter.this$0.handler.sendEmptyMessage(0);
        adapter.this$0.dataChanged = true;
    }
}
