/*
 * Applies SelectLocalPicturesActivity's background results on the UI thread by message code.
 * LoadFoldersRunnable sends 6 to start an image load and then 2 to build the folder adapter on
 * first use or refresh it later; LoadImagesThread sends 14 to show the loading view and 15 with
 * the loaded list, which hides it and feeds the picture adapter. Code 3 refreshes an existing
 * folder adapter, 5 shows a toast, 22 sets RESULT_CANCELED, and other codes are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

class LocalPicturesHandler extends Handler {
  final SelectLocalPicturesActivity activity;

  LocalPicturesHandler(SelectLocalPicturesActivity selectLocalPicturesActivity) {
    this.activity = selectLocalPicturesActivity;
  }

  @Override
  public void handleMessage(Message message) {
    int i = message.what;
    if (i == 2) {
      if (this.activity.folderAdapter == null) {
        SelectLocalPicturesActivity selectLocalPicturesActivity =
            this.activity;
        selectLocalPicturesActivity.folderAdapter =
            selectLocalPicturesActivity.
                new FolderAdapter();
        // A newly attached adapter is read in full by the list, so this path needs no notify.
        this.activity.folderListView.setAdapter(this.activity.folderAdapter);
        return;
      }
      this.activity.folderAdapter.notifyDataSetChanged();
    } else if (i == 3) {
      if (this.activity.folderAdapter != null) {
        this.activity.folderAdapter.notifyDataSetChanged();
      }
    } else if (i == 5) {
      ViewUtils.showToast(this.activity, this.activity.getResources().getString(R.string.not_found_capture));
    } else if (i == 6) {
      this.activity.loadImages();
    } else if (i != 14) {
      if (i == 15) {
        this.activity.loadingView.setVisibility(8);
        // These become the activity's images, which LocalPictureItemClickListener indexes by grid
        // position.
        this.activity.images = (ArrayList)message.obj;
        if (this.activity.imageAdapter == null) {
          SelectLocalPicturesActivity selectLocalPicturesActivity =
              this.activity;
          selectLocalPicturesActivity.imageAdapter =
              selectLocalPicturesActivity.
                  new PictureAdapter2();
          this.activity.imageAdapter.setData(this.activity.images);
          this.activity.pictureGrid.setAdapter(this.activity.imageAdapter);
        } else {
          this.activity.imageAdapter.setData(this.activity.images);
          this.activity.imageAdapter.notifyDataSetChanged();
        }
      } else if (i == 22) {
        this.activity.setResult(0);
      }
    } else {
      this.activity.loadingView.setVisibility(0);
    }
  }
}
