/*
 * Dispatches taps in DealImageActivity's option list by position: 0 takes a photo, 1 picks local
 * pictures, 2 opens finger painting, and 3 finishes with RESULT_OK and no data; other positions do
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.view.View;
import android.widget.AdapterView;

class DealImageItemClickListener implements AdapterView.OnItemClickListener {
  final DealImageActivity activity;

  DealImageItemClickListener(DealImageActivity activity) {
    this.activity = activity;
  }

  @Override // android.widget.AdapterView.OnItemClickListener
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    if (i == 1) {
      this.activity.selectLocalPictures();
    } else if (i == 0) {
      this.activity.takePhoto();
    } else if (i == 2) {
      this.activity.openFingerPaint();
    } else if (i == 3) {
      this.activity.setResult(-1);
      this.activity.finish();
    }
  }
}
