/*
 * Copies each source picture to a new file on a background thread and collects the new paths in
 * DealImageActivity.pictures, reporting through the activity's handler: code 1 at the start, 4 for
 * each failed copy, and 3 after the loop to return the collected paths.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.FileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

class SavePicturesThread extends Thread {
  final DealImageActivity activity;
  final ArrayList pictures;
  private static long lastTime;

  /**
   * Static and synchronized so names stay unique across threads: two calls in the same millisecond
   * 1000 give 1000, then 1001.
   */
  private static synchronized long nextTime() {
    lastTime = Math.max(new Date().getTime(), lastTime + 1);
    return lastTime;
  }

  SavePicturesThread(DealImageActivity activity, ArrayList arrayList) {
    this.activity = activity;
    this.pictures = arrayList;
  }

  @Override
  public void run() {
    this.activity.handler.sendEmptyMessage(1);
    // Cleared first so the result lists only this run's copies.
    this.activity.pictures.clear();
    Iterator it = this.pictures.iterator();
    while (it.hasNext()) {
      String sourcePath = (String) it.next();
      try {
        // The name is current millis (bumped past the last name used) plus the source extension,
        // e.g. "/a/b.jpg" at 1000 ms becomes "1000.jpg". A path without "." throws here.
        String fileName = nextTime() + sourcePath.substring(sourcePath.lastIndexOf("."));
        FileUtils.copyFile(sourcePath, fileName);
        this.activity.pictures.add(AppConfig.IMAGE_DIR + fileName);
      } catch (Exception e) {
        e.printStackTrace();
        this.activity.handler.sendEmptyMessage(4);
      }
    }
    this.activity.handler.sendEmptyMessage(3);
  }
}
