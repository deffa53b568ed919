/*
 * A Runnable that calls the fragment's loadData when run, so the load can be posted or delayed.
 */
package cn.ralvitor.ecalendar.pad.common;

class LazyLoadTask implements Runnable {
    final BaseLazyFragment fragment;

    LazyLoadTask(BaseLazyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData();
    }
}
