/*
 * Receives the adapter position of the page a snap has settled on.
 */
package cn.ralvitor.ecalendar.pad.ad.video;

public interface   GravitySnapListener {
    void onPageSelected(int position);
}
