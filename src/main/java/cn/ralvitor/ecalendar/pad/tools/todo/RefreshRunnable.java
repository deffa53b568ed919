package cn.ralvitor.ecalendar.pad.tools.todo;

class RefreshRunnable implements Runnable {
    final TodoFragment fragment;

    RefreshRunnable(TodoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadTodosFromDb();
    }
}
