/*
 * Attached by PicAdjustActivity_ViewBinding to the delete text. Each accepted tap reaches the
 * activity's shared handler as the view itself, and unbind detaches it along with the other click
 * listeners.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends debounced clicks to PicAdjustActivity.onViewClicked. A double tap before handling counts
 * once.
 */
class PicAdjustDeleteClickListener extends DebouncingOnClickListener
{
    
    final PicAdjustActivity activity;
    final PicAdjustActivity_ViewBinding binding;
    
    PicAdjustDeleteClickListener(PicAdjustActivity_ViewBinding picadjustactivity_viewbinding, PicAdjustActivity picadjustactivity)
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
