/*
 * Switches the picture grid to the tapped folder: it records the folder's name and index, redraws
 * the folder list, sets the title ("全部" for index 0, otherwise the folder name), reloads images,
 * then closes the folder list, re-enables the grid and resets the arrow.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.view.View;
import android.widget.AdapterView;

class LocalPicturesFolderClickListener implements AdapterView.OnItemClickListener {
  final SelectLocalPicturesActivity activity;

  LocalPicturesFolderClickListener(SelectLocalPicturesActivity selectLocalPicturesActivity) {
    this.activity = selectLocalPicturesActivity;
  }

  @Override
      // android.widget.AdapterView.OnItemClickListener
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    // Set before loadImages so an image load reading folderIndex and folderName sees the tapped
    // folder.
    this.activity.folderName = this.activity.folders.get(
        i).name;
    this.activity.folderIndex = i;
    if (this.activity.folderAdapter != null) {
      this.activity.folderAdapter.notifyDataSetChanged();
    }
    if (this.activity.folderIndex == 0) {
      this.activity.titleText.setText("全部");
    } else {
      this.activity.titleText.setText(this.activity.folderName);
    }
    this.activity.loadImages();
    this.activity.listViewLayout.setVisibility(8);
    this.activity.pictureGrid.setEnabled(true);
    com.nineoldandroids.view.ViewHelper.setRotation(this.activity.arrowIcon, 0.0f);
  }
}
