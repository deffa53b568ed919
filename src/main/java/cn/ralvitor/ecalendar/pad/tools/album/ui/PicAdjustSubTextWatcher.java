/*
 * Reports text edits to PicAdjustActivity. onTextChanged calls onSubEditChange on every change,
 * while the before and after callbacks do nothing. The activity gets no text, position or length,
 * only the fact that something changed.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PicAdjustSubTextWatcher
        implements TextWatcher
{
    final PicAdjustActivity activity;
    final PicAdjustActivity_ViewBinding binding;
    
    PicAdjustSubTextWatcher(PicAdjustActivity_ViewBinding picadjustactivity_viewbinding, PicAdjustActivity picadjustactivity)
    {
        binding = picadjustactivity_viewbinding;
        activity = picadjustactivity;
    }
    
    public void afterTextChanged(Editable editable)
    {
    }
    
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
    
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        activity.onSubEditChange();
    }
}
