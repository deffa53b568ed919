/*
 * Passes each click that the debouncing base lets through to PicAdjustActivity.onViewClicked along
 * with the clicked view, so one activity handler can tell this control from others by the view it
 * receives.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PicAdjustDownClickListener extends DebouncingOnClickListener
{
    
    final PicAdjustActivity activity;
    final PicAdjustActivity_ViewBinding binding;
    
    PicAdjustDownClickListener(PicAdjustActivity_ViewBinding picadjustactivity_viewbinding, PicAdjustActivity picadjustactivity)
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
