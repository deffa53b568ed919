/*
 * Runnable that asks the play view to refresh its progress each time it runs.
 */
package cn.ralvitor.ecalendar.pad.night;

class RefreshRunnable implements Runnable {

    private final NightPlayView playView;

    RefreshRunnable(NightPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void run() {
        playView.updateProgress();
    }
}
