/*
 * Loads the picture list for the selected folder off the UI thread and hands it to the activity's
 * handler: code 14 first shows the loading view, and code 15 carries the finished list. Rows come
 * from MediaStore newest first and are cached per folderIndex in imageCache, so reopening a folder
 * skips the query. For folder 0 the list sent starts with two placeholder items unless
 * justShowLocal is set; the cache keeps only real pictures, so the placeholders are added fresh on
 * each load.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

class LoadImagesThread extends Thread {
  final SelectLocalPicturesActivity activity;

  LoadImagesThread(SelectLocalPicturesActivity selectLocalPicturesActivity) {
    this.activity = selectLocalPicturesActivity;
  }

  @Override
  public void run() {
    ArrayList arrayList;
    this.activity.handler.sendEmptyMessage(14);
    int i = 0;
    if (this.activity.folderIndex == 0) {
      ArrayList arrayList2 =
          new ArrayList();
      // Positions 0 and 1 are reserved for these items; LocalPictureItemClickListener checks the
      // same justShowLocal flag and treats them as camera and finger painting.
      if (!this.activity.justShowLocal) {
        SelectLocalPicturesActivity.PictureItem item =
            this.activity.new PictureItem();
        item.selected = false;
        arrayList2.add(item);
        SelectLocalPicturesActivity.PictureItem item2 =
            this.activity.new PictureItem();
        item2.selected = false;
        arrayList2.add(item2);
      }
      ArrayList arrayList3 = (ArrayList)this.activity.imageCache.get(
          this.activity.folderIndex);
      if (arrayList3 != null) {
        arrayList2.addAll(arrayList3);
      } else {
        SelectLocalPicturesActivity.Folder folder =
            this.activity.folders.get(0);
        Cursor query =
            this.activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                SelectLocalPicturesActivity.projection, null, null,
                "date_added DESC");
        ArrayList arrayList4 = new ArrayList();
        // Rows missing any of the four columns are skipped and not counted.
        if (query != null && query.moveToFirst()) {
          while (true) {
            SelectLocalPicturesActivity.PictureItem item3 =
                this.activity.new PictureItem();
            int columnIndex = query.getColumnIndex("_data");
            int columnIndex2 = query.getColumnIndex("_size");
            int columnIndex3 = query.getColumnIndex("_id");
            int columnIndex4 = query.getColumnIndex("orientation");
            if (columnIndex != -1 && columnIndex2 != -1 && columnIndex3 != -1 &&
                columnIndex4 != -1) {
              item3.path = query.getString(columnIndex);
              // Bytes to whole kilobytes, rounding down: 3,500,000 bytes gives 3417.
              item3.sizeKb = query.getInt(columnIndex2) / 1024;
              item3.id = query.getLong(columnIndex3);
              item3.orientation =
                  query.getInt(columnIndex4);
              String str = item3.path;
              if (str != null) {
                // Rows whose file is gone from storage are left out of the list, yet the first row
                // can still supply the cover.
                if (new File(str).exists()) {
                  arrayList4.add(item3);
                }
                // the newest picture becomes the cover of the "all pictures" folder
                if (i == 0 && TextUtils.isEmpty(folder.cover)) {
                  folder.cover = item3.path;
                }
              }
              // i counts rows that had all four columns, whether or not their file exists.
              i++;
            }
            if (!query.moveToNext()) {
              break;
            }
          }
        }
        arrayList2.addAll(arrayList4);
        if (query != null) {
          query.close();
        }
        this.activity.imageCache.put(this.activity.folderIndex, arrayList4);
      }
      // The list goes to the handler as the message obj; on the UI thread it becomes
      // activity.images.
      Message obtainMessage = this.activity.handler.obtainMessage();
      obtainMessage.obj = arrayList2;
      obtainMessage.what = 15;
      this.activity.handler.sendMessage(obtainMessage);
    } else {
      ArrayList arrayList5 = (ArrayList)this.activity.imageCache.get(
          this.activity.folderIndex);
      // Other folders match on bucket name rather than index, so folderName must be set alongside
      // folderIndex before this runs.
      if (arrayList5 == null) {
        Cursor query2 =
            this.activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                SelectLocalPicturesActivity.projection,
                "bucket_display_name = ?", new String[] { this.activity.folderName },
                "date_added DESC");
        arrayList = new ArrayList();
        // Here rows are kept without a file-existence check, and no cover is set.
        if (query2 != null && query2.moveToFirst()) {
          do {
            int columnIndex5 = query2.getColumnIndex("_data");
            int columnIndex6 = query2.getColumnIndex("_size");
            int columnIndex7 = query2.getColumnIndex("_id");
            int columnIndex8 = query2.getColumnIndex("orientation");
            if (columnIndex5 != -1 && columnIndex6 != -1 && columnIndex7 != -1 &&
                columnIndex8 != -1) {
              SelectLocalPicturesActivity.PictureItem item4 =
                  this.activity.new PictureItem();
              item4.path = query2.getString(columnIndex5);
              item4.sizeKb = query2.getInt(columnIndex6) / 1024;
              item4.id = query2.getLong(columnIndex7);
              item4.orientation =
                  query2.getInt(columnIndex8);
              arrayList.add(item4);
            }
          } while (query2.moveToNext());
        }
        if (query2 != null) {
          query2.close();
        }
        this.activity.imageCache.put(this.activity.folderIndex, arrayList);
      } else {
        arrayList = arrayList5;
      }
      Message obtainMessage2 = this.activity.handler.obtainMessage();
      obtainMessage2.obj = arrayList;
      obtainMessage2.what = 15;
      this.activity.handler.sendMessage(obtainMessage2);
    }
  }
}
