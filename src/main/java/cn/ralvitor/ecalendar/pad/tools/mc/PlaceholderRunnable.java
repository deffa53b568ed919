/*
 * A Runnable whose run method is empty, so executing it changes nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

class PlaceholderRunnable implements Runnable {
    @Override
    public void run() {
    }
}
