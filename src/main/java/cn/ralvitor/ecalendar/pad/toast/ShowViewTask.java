/*
 * Runnable that CustomToast.show posts to attach the pending view. Any exception is printed
 * instead of escaping onto the handler's looper thread.
 */
package cn.ralvitor.ecalendar.pad.toast;

class ShowViewTask implements Runnable {
    final CustomToast toast;

    ShowViewTask(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        try {
            toast.showPendingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
