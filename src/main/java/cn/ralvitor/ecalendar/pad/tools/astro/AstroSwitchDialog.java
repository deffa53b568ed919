/*
 * Dialog showing the twelve sign logos in a grid, with a chosen one flagged. A grid click reports
 * the position to the listener given at construction and closes the dialog. A touch that reaches
 * the dialog itself also dismisses it.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class AstroSwitchDialog extends Dialog {
  private AstroHeadAdapter adapter;
  private Activity activity;

  public interface OnSwitchItemListener {
    public void onItemSelected(int position);
  }

  /**
   * Package-private so SwitchItemClickListener can call it on grid clicks.
   */
  OnSwitchItemListener itemListener;
  /**
   * Nothing here sets this to false, so unhandled touches close the dialog.
   */
  private boolean dismissOnTouch = true;

  public AstroSwitchDialog(Activity activity, OnSwitchItemListener dialogListener) {
    super(activity, R.style.no_background_dialog);
    this.activity = activity;
    itemListener = dialogListener;
    adapter = new AstroHeadAdapter(activity);
    LayoutInflater inflater = LayoutInflater.from(activity);
    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.astro_switch_dialog, null);
    GridView gridview = (GridView) layout.findViewById(R.id.gridview);
    gridview.setAdapter(adapter);
    gridview.setOnItemClickListener(new SwitchItemClickListener(this));
    final DisplayMetrics metric = activity.getResources().getDisplayMetrics();
    // Dialog width is the screen width minus 100 dp, so the dialog keeps a margin at the sides.
    int width = metric.widthPixels - ViewUtils.dip2px(activity, 100); // 宽度
    setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Dialog.onTouchEvent only gets touches no child view handled, such as taps outside the grid
    // content.
    if (dismissOnTouch) {
      dismiss();
    }
    return super.onTouchEvent(event);
  }

  /**
   * Forwards to the adapter without a refresh, so it should be called before the grid binds its
   * rows, for example before show.
   */
  public void selectItem(int position) {
    adapter.setSelectedPosition(position);
  }
}
