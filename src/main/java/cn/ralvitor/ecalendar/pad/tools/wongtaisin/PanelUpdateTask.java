/*
 * Runnable whose only action is to start the draw panel's shake animation.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

class PanelUpdateTask implements Runnable {
    final FortuneDrawView panel;

    PanelUpdateTask(FortuneDrawView parent) {
        panel = parent;
    }

    @Override
    public void run() {
        panel.showShakeAnimation();
    }
}
