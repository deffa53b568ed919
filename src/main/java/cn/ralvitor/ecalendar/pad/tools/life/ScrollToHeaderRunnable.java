package cn.ralvitor.ecalendar.pad.tools.life;

class ScrollToHeaderRunnable implements Runnable {
    final LifeDetailsClickListener listener;

    ScrollToHeaderRunnable(LifeDetailsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Scrolls so the first row after the header views sits headerHeight pixels below the top.
        this.listener.activity.listView.setSelectionFromTop(this.listener.activity.listView.getHeaderViewsCount(), this.listener.activity.headerHeight);
    }
}
