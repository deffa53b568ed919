/*
 * Handles a tap on a picture grid cell. Checks run in order: a GIF over 5120 KB is refused with a
 * hint, the two folder-0 placeholder cells request the camera or open finger painting, single-pick
 * mode returns the tapped picture at once, and otherwise the cell toggles in a multi-selection
 * kept as parallel lists of paths and orientations. After a toggle the grid redraws and the header
 * count includes existingCount pictures chosen earlier.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class LocalPictureItemClickListener implements AdapterView.OnItemClickListener {
  final SelectLocalPicturesActivity activity;

  LocalPictureItemClickListener(SelectLocalPicturesActivity selectLocalPicturesActivity) {
    this.activity = selectLocalPicturesActivity;
  }

  @Override // android.widget.AdapterView.OnItemClickListener
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    SelectLocalPicturesActivity.PictureItem item =
            this.activity.images.get(i);
    // endsWith("gif") matches the lowercase extension only.
    if (item.path.endsWith("gif") && item.sizeKb > 5120) {
      ViewUtils.showToast((Context) this.activity, R.string.gif_photo_hint_str);
    } else if (this.activity.folderIndex == 0 && i == 0 && !this.activity.justShowLocal) {
      this.activity.requestCameraPermission();
    } else if (this.activity.folderIndex == 0 && i == 1 && !this.activity.justShowLocal) {
      this.activity.startFingerPaint();
    } else if (this.activity.onlyMode) {
      // Returns RESULT_OK with the lists as they stand plus this picture, then finishes.
      this.activity.selectedPaths.add(item.path);
      this.activity.selectedOrientations.add(Integer.valueOf(item.orientation));
      Intent intent = new Intent();
      intent.putStringArrayListExtra("pictures", this.activity.selectedPaths);
      intent.putIntegerArrayListExtra("orientation", this.activity.selectedOrientations);
      this.activity.setResult(-1, intent);
      this.activity.finish();
    } else {
      item.selected = !item.selected;
      if (!item.selected) {
        // Removes the first matching path and the orientation at the same index, keeping both
        // lists aligned.
        for (int i2 = 0; i2 < this.activity.selectedPaths.size(); i2++) {
          if (this.activity.selectedPaths.get(i2).equals(item.path)) {
            this.activity.selectedPaths.remove(i2);
            this.activity.selectedOrientations.remove(i2);
            this.activity.updateSelection(SelectLocalPicturesActivity.SelectAction.sub, item);
            break;
          }
        }
      } else {
        // A maxCount of -1 means no limit.
        if (-1 == this.activity.maxCount) {
          this.activity.selectedPaths.add(item.path);
          this.activity.selectedOrientations.add(Integer.valueOf(item.orientation));
          this.activity.updateSelection(SelectLocalPicturesActivity.SelectAction.add, item);
        } else if (this.activity.maxCount > this.activity.selectedPaths.size() + this.activity.existingCount) {
          this.activity.selectedPaths.add(item.path);
          this.activity.selectedOrientations.add(Integer.valueOf(item.orientation));
          this.activity.updateSelection(SelectLocalPicturesActivity.SelectAction.add, item);
        } else {
          item.selected = !item.selected;
          ViewUtils.showToast(this.activity.getApplicationContext(), "图片已选满");
        }
      }
      this.activity.imageAdapter.notifyDataSetChanged();
      // completeLayout is enabled only while something is newly selected.
      if (this.activity.selectedPaths.size() != 0) {
        this.activity.completeLayout.setEnabled(true);
        this.activity.countText.setVisibility(0);
        if (-1 == this.activity.maxCount) {
          this.activity.countText.setText(
              "" + (this.activity.selectedPaths.size() + this.activity.existingCount));
        } else {
          // Integer addition runs before the string join: 2 selected and 3 existing with maxCount
          // 9 show "5/9"; the unlimited branch wraps the sum in parentheses so it shows "5", not
          // "23".
          this.activity.countText.setText(this.activity.selectedPaths.size() +
              this.activity.existingCount + "/" +
              this.activity.maxCount);
        }
        ViewUtils.applyTheme(this.activity.headerText, this.activity);
      } else {
        this.activity.completeLayout.setEnabled(false);
        // With nothing new selected, the count still shows when earlier pictures exist.
        if (this.activity.existingCount <= 0) {
          this.activity.countText.setVisibility(8);
        } else {
          this.activity.countText.setVisibility(0);
          if (-1 == this.activity.maxCount) {
            this.activity.countText.setText(
                "" + (this.activity.selectedPaths.size() + this.activity.existingCount));
          } else {
            this.activity.countText.setText(this.activity.selectedPaths.size() +
                this.activity.existingCount + "/" +
                this.activity.maxCount);
          }
        }
        ViewUtils.applyTheme(this.activity.headerText, this.activity);
      }
    }
  }
}
