/*
 * Filters the activity's contact list by case-insensitive name substring, then swaps the matches
 * into the adapter's displayed contacts and refreshes the list.
 */
package cn.ralvitor.ecalendar.pad.tools.task;

import android.widget.Filter;

import cn.ralvitor.ecalendar.pad.bean.ContactInfo;

import java.util.ArrayList;

/**
 * 联系人过滤触发-控制联系人展示
 */
class ContactFilter extends Filter {
    private final SelectContactActivity.ContactListAdapter adapter;

    ContactFilter(SelectContactActivity.ContactListAdapter at) {
        this.adapter = at;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Both the constraint and each name are lower-cased, so the match ignores case; for
        // example "li" matches "Li Lei".
        String ct = constraint.toString().toLowerCase();
        FilterResults fi = new FilterResults();
        ArrayList<ContactInfo> filteredItems = new ArrayList<>();
        // A null or empty source list gives an empty result with count 0.
        if (adapter.outer.allContacts != null && adapter.outer.allContacts.size() != 0) {
            for (int i = 0; i < adapter.outer.allContacts.size(); i++) {
                if (adapter.outer.allContacts.get(i).name.toLowerCase().contains(ct)) {
                    filteredItems.add(adapter.outer.allContacts.get(i));
                }
            }
        }
        fi.values = filteredItems;
        fi.count = filteredItems.size();
        return fi;
    }

    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {
        // publishResults runs on the UI thread, so getCount and getView read this replaced list on
        // the next refresh.
        adapter.outer.displayedContacts = (ArrayList<ContactInfo>) results.values;
        // A zero count invalidates the list instead of only notifying a data change.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
