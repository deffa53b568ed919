/*
 * Packages a call to target.onResult(resultCode, result) as a Runnable, so it can be queued on a
 * Handler or executor and run later with the stored values.
 */
package cn.ralvitor.ecalendar.pad.remind;

class ResultDispatchRunnable implements Runnable {
    final RemindResultHandler target;
    final int resultCode;
    final RemindResult result;

    ResultDispatchRunnable(RemindResultHandler target, int resultCode, RemindResult result) {
        this.target = target;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        target.onResult(resultCode, result);
    }
}
