/*
 * Callbacks for playback events: prepared, progress, pause, stop and back.
 */
package cn.ralvitor.ecalendar.pad.night;

interface NightPlayCallback {
    void onPrepared();

    void onProgress(int progress);

    void onPause();

    void onStop();

    void onBack();
}
