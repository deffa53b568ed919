/*
 * Builds SelectLocalPicturesActivity's folder list from MediaStore: it first adds an "all
 * pictures" entry, then one entry per bucket name with its picture count and cover. The cursor
 * lives in the activity's field while it is read, and the finally block always closes it, then
 * sends code 6, which starts loading images, before code 2, which builds or refreshes the folder
 * adapter.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.content.ContentResolver;
import android.provider.MediaStore;

import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

class LoadFoldersRunnable implements Runnable {
  final SelectLocalPicturesActivity activity;

  LoadFoldersRunnable(SelectLocalPicturesActivity selectLocalPicturesActivity) {
    this.activity = selectLocalPicturesActivity;
  }

  @Override // java.lang.Runnable
  public void run() {
    ContentResolver contentResolver = this.activity.getContentResolver();
    SelectLocalPicturesActivity selectLocalPicturesActivity =
        this.activity;
    SelectLocalPicturesActivity.Folder folder =
        selectLocalPicturesActivity.new Folder();
    // This entry gets no count here; LoadImagesThread later sets its cover from the newest
    // picture.
    folder.name = "全部图片";
    this.activity.folders.add(folder);
    try {
      SelectLocalPicturesActivity selectLocalPicturesActivity2 =
          this.activity;

      // The selection closes the provider's WHERE parenthesis and appends GROUP BY, so the query
      // returns one row per bucket name with its row count.
      selectLocalPicturesActivity2.cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          new String[] { "bucket_display_name", "COUNT(bucket_display_name)" },
          "0==0) GROUP BY (bucket_display_name", null, null);
      if (this.activity.cursor != null) {
        while (this.activity.cursor.moveToNext()) {
          SelectLocalPicturesActivity.Folder folder2 =
              this.activity.new Folder();
          int columnIndex =
              this.activity.cursor.getColumnIndex("bucket_display_name");
          int columnIndex2 =
              this.activity.cursor.getColumnIndex("COUNT(bucket_display_name)");
          if (columnIndex != -1 && columnIndex2 != -1) {
            folder2.name = this.activity.cursor.getString(
                columnIndex);
            folder2.count = this.activity.cursor.getInt(
                columnIndex2);
            // Buckets with a blank name are skipped, so their pictures appear only under the "all
            // pictures" entry.
            if (!StringUtils.isBlank(folder2.name)) {
              this.activity.loadFolderCover(folder2);
              this.activity.folders.add(folder2);
            }
          }
        }
      }
    } catch (Exception e) {
      // a failed query still shows the folders read so far
    } finally {
      if (this.activity.cursor != null) {
        this.activity.cursor.close();
        this.activity.cursor = null;
      }
      this.activity.handler.sendEmptyMessage(6);
      this.activity.handler.sendEmptyMessage(2);
    }
  }
}
