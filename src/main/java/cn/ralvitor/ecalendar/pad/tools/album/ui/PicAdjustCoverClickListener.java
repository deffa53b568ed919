/*
 * Handles taps on the cover text of the picture-adjust screen, as wired by
 * PicAdjustActivity_ViewBinding. doClick passes the tapped view to the activity, and the binding's
 * unbind removes this listener again.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends debounced clicks to PicAdjustActivity.onViewClicked, the same target as the other
 * PicAdjust*ClickListener classes.
 */
class PicAdjustCoverClickListener extends DebouncingOnClickListener
{
    
    final PicAdjustActivity activity;
    final PicAdjustActivity_ViewBinding binding;
    
    PicAdjustCoverClickListener(PicAdjustActivity_ViewBinding picadjustactivity_viewbinding, PicAdjustActivity picadjustactivity)
    {
        binding = picadjustactivity_viewbinding;
        activity = picadjustactivity;
    }
    
    @Override
    public void doClick(View view)
    {
        activity.onViewClicked(view);
    }
}
