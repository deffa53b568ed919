/*
 * Links the search bar to the listing activity. The add button opens UGCDataAddActivity set up for
 * the current tab, and opening or closing search hides or shows the back button and arrow. In
 * onAddClick, pos picks selectType and page_id, and for some tabs the current fragment adds a
 * category id or sub-category. Each handled tab sends one statistics click event, and a pos with
 * no branch does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.search.SearchBarView;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;

class UGCDataListSearchBarListener
    implements SearchBarView.SearchCallback
{
    final UGCDataListActivity activity;

    UGCDataListSearchBarListener(UGCDataListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAddClick()
    {
        // Tab 0 opens with selectType 6 and page_id -6 and no category.
        if (activity.pos == 0)
        {
            Intent localIntent4 = new Intent(activity.activity, UGCDataAddActivity.class);
            localIntent4.putExtra("only_one_str", true);
            localIntent4.putExtra("selectType", 6);
            localIntent4.putExtra("page_id", -6);
            activity.activity.startActivity(localIntent4);
            StatisticsUtil.sendEvent("click", -1105L, 22, 0, "-6", "");
        }
        else if (activity.pos == 1)
        {
            Intent localIntent3 = new Intent(activity.activity, UGCDataAddActivity.class);
            localIntent3.putExtra("only_one_str", true);
            localIntent3.putExtra("selectType", 1);
            localIntent3.putExtra("page_id", -3);
            // The category id starts at -1 and is sent only when the record fragment returns
            // something other than -1, -2 or -32. With no fragment, no category is sent.
            int i = -1;
            if (activity.recordFragment != null)
                i = activity.recordFragment.getCatId();
            if ((i != -1) && (i != -2) && (i != -32))
                localIntent3.putExtra("catId", i);
            activity.activity.startActivity(localIntent3);
            StatisticsUtil.sendEvent("click", -1103L, 22, 0, "-3", "");
        }
        else if ((activity.pos == 2) || (activity.pos == 7))
        {
            Intent localIntent2 = new Intent(activity.activity, UGCDataAddActivity.class);
            localIntent2.putExtra("only_one_str", true);
            // Tabs 2 and 7 share page_id -2 and the notebook category, and differ only in
            // selectType: 0 for tab 2 and 4 for tab 7.
            if (activity.pos == 2)
                localIntent2.putExtra("selectType", 0);
            else if (activity.pos == 7)
                localIntent2.putExtra("selectType", 4);
            localIntent2.putExtra("page_id", -2);
            int j = -1;
            if (activity.notebookFragment != null)
                j = activity.notebookFragment.getCatId();
            if ((j != -1) && (j != -2) && (j != -32))
                localIntent2.putExtra("catId", j);
            activity.startActivity(localIntent2);
            StatisticsUtil.sendEvent("click", -1104L, 22, 0, "-2", "");
        }
        else if (activity.pos == 5)
        {
            Intent localIntent1 = new Intent(activity.activity, UGCDataAddActivity.class);
            localIntent1.putExtra("only_one_str", true);
            localIntent1.putExtra("page_id", -7);
            // The notice fragment's current index picks the sub-category: 0 and 1 give 1003, 2
            // gives 1004 and 3 gives 1005. Any other index, or a missing fragment, sends neither
            // selectType nor data_sub_catid.
            if (activity.noticeFragment != null)
                switch (activity.noticeFragment.getCurrentIndex())
                {
                default:
                    break;
                case 0:
                case 1:
                    localIntent1.putExtra("selectType", 2);
                    localIntent1.putExtra("data_sub_catid", 1003);
                    break;
                case 2:
                    localIntent1.putExtra("selectType", 3);
                    localIntent1.putExtra("data_sub_catid", 1004);
                    break;
                case 3:
                    localIntent1.putExtra("selectType", 3);
                    localIntent1.putExtra("data_sub_catid", 1005);
                }
            activity.activity.startActivity(localIntent1);
            StatisticsUtil.sendEvent("click", -1106L, 22, 0, "-7", "");
        }
        else if (activity.pos == 6)
        {
            // Tab 6 builds the same intent and sends the same event as tab 5.
            Intent localIntent = new Intent(activity.activity, UGCDataAddActivity.class);
            localIntent.putExtra("only_one_str", true);
            localIntent.putExtra("page_id", -7);
            if (activity.noticeFragment != null)
                switch (activity.noticeFragment.getCurrentIndex())
                {
                default:
                    break;
                case 0:
                case 1:
                    localIntent.putExtra("selectType", 2);
                    localIntent.putExtra("data_sub_catid", 1003);
                    break;
                case 2:
                    localIntent.putExtra("selectType", 3);
                    localIntent.putExtra("data_sub_catid", 1004);
                    break;
                case 3:
                    localIntent.putExtra("selectType", 3);
                    localIntent.putExtra("data_sub_catid", 1005);
                }
            activity.activity.startActivity(localIntent);
            StatisticsUtil.sendEvent("click", -1106L, 22, 0, "-7", "");
        }
        else if (activity.pos == 4)
        {
            // Tab 4 opens with selectType 5 and page_id -5.
            Intent localIntent5 = new Intent(activity.activity, UGCDataAddActivity.class);
            localIntent5.putExtra("only_one_str", true);
            localIntent5.putExtra("selectType", 5);
            localIntent5.putExtra("page_id", -5);
            activity.activity.startActivity(localIntent5);
            StatisticsUtil.sendEvent("click", -1107L, 22, 0, "-5", "");
        }
    }

    @Override
    public void onSearchClosed()
    {
        activity.backButton.setVisibility(View.VISIBLE);
        activity.arrowDownView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchOpened()
    {
        // INVISIBLE keeps the space of the hidden views, so the bar's layout does not shift while
        // search is open.
        activity.backButton.setVisibility(View.INVISIBLE);
        activity.arrowDownView.setVisibility(View.INVISIBLE);
    }
}
