/*
 * Sends each click that the debouncing base accepts to PicAdjustActivity.onViewClicked with the
 * clicked view, so the shared handler can tell this control apart by the view passed in.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PicAdjustUpClickListener extends DebouncingOnClickListener
{
    
    final PicAdjustActivity activity;
    final PicAdjustActivity_ViewBinding binding;
    
    PicAdjustUpClickListener(PicAdjustActivity_ViewBinding picadjustactivity_viewbinding, PicAdjustActivity picadjustactivity)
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
