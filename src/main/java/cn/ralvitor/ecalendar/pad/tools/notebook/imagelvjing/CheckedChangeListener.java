/*
 * Maps the checked size radio button to a brush width on FingerPaintActivity's static shared
 * paint, so later strokes use it, then hides the size picker.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.widget.RadioGroup;

import cn.ralvitor.padcalendar.R;

class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
  final FingerPaintActivity activity;

  CheckedChangeListener(FingerPaintActivity fingerPaintActivity) {
    this.activity = fingerPaintActivity;
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int i) {
    // Buttons 1 to 5 give widths 5, 10, 15, 20 and 30; an unmatched id keeps the current width.
    if (i == R.id.rd_btn1) {
      FingerPaintActivity.paint.setStrokeWidth(5.0f);
    } else if (i == R.id.rd_btn2) {
      FingerPaintActivity.paint.setStrokeWidth(10.0f);
    } else if (i == R.id.rd_btn3) {
      FingerPaintActivity.paint.setStrokeWidth(15.0f);
    } else if (i == R.id.rd_btn4) {
      FingerPaintActivity.paint.setStrokeWidth(20.0f);
    } else if (i == R.id.rd_btn5) {
      FingerPaintActivity.paint.setStrokeWidth(30.0f);
    }
    // 8 is View.GONE, so the picker closes on every change, whether or not the id matched.
    FingerPaintActivity.llSizeSelect.setVisibility(8);
  }
}
