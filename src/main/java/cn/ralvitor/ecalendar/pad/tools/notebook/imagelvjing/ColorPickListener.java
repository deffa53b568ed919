/*
 * Copies each color picked in ColorPickView onto FingerPaintActivity's static paint, so following
 * strokes draw in it.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

class ColorPickListener implements ColorPickView.OnColorChangedListener {
  final FingerPaintActivity activity;

  ColorPickListener(FingerPaintActivity fingerPaintActivity) {
    this.activity = fingerPaintActivity;
  }

  @Override
  public void onColorChanged(int i) {
    FingerPaintActivity.paint.setColor(i);
  }
}
