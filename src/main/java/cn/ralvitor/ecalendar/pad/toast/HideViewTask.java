/*
 * Runnable that CustomToast posts with the duration as its delay; it removes the attached view.
 */
package cn.ralvitor.ecalendar.pad.toast;

class HideViewTask implements Runnable {
    final CustomToast toast;

    HideViewTask(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.hideCurrentView();
    }
}
