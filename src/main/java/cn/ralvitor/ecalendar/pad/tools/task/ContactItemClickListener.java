/*
 * Toggles a contact's selection when its list row is tapped, capping the selection at 10. In
 * category "1003" a pick replaces any earlier one and the result is returned at once. Other
 * categories post message 1 to refresh the list.
 */
package cn.ralvitor.ecalendar.pad.tools.task;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.ContactInfo;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final SelectContactActivity activity;
    ContactItemClickListener(SelectContactActivity act){
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        if(activity.allContacts!=null){
            // Taps whose position falls outside the contact list are ignored.
            if(position>=0&&position<activity.allContacts.size()){
                ContactInfo t = activity.allContacts.get(position);
                if(t.selected){
                    t.selected=false;
                    activity.selectedContacts.remove(t);

                }else{
                    // At 10 picks a new tap only shows a toast and leaves all state unchanged.
                    if(activity.selectedContacts.size()>= 10){
                        ViewUtils.showToast(activity.activity, "您已经选择了10位联系人");
                        return;
                    }
                    t.selected=true;
                    if("1003".equals(activity.categoryId)){
                        activity.selectedContacts.clear();
                    }
                    activity.selectedContacts.add(t);
                }
                // In category "1003" a deselect also returns immediately, in that case with an
                // empty selection.
                if("1003".equals(activity.categoryId)){
                    activity.returnSelectedContacts();
                }else{
                    activity.handler.sendEmptyMessage(1);
                }
            }
        }

    }
}
