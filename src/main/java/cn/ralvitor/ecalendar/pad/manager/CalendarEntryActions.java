/*
 * Carries out the actions a user can take on one calendar entry: opening its detail screen,
 * editing, sharing and deleting, plus the item menu that offers these. The entry's lineType and
 * subCatId select the screen and the extras passed to it, and their order of checks decides ties.
 * Deleting takes one of two paths. System-calendar entries are removed through TaskSyncHelper and
 * finished by DeleteCallbackRunnable. All other entries are confirmed in a dialog and then handled
 * by DeleteClickListener and deleteEntry. Both paths end with a SyncManager call.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.ItemMenuDialog;
import cn.ralvitor.ecalendar.pad.common.SharedState;
import cn.ralvitor.ecalendar.pad.module.ugc.ui.BirthDayActivity;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.tools.article.ui.ArticleDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.share.event.ArticleEvent;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordsDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.festival.FestivalDetailWebActivity;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.tools.task.util.TaskSyncHelper;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

public class CalendarEntryActions {

    /**
     * Optional hook handed to the item menu's listener and run when an action completes; it may be
     * null.
     */
    public interface CompletionCallback {
        void onComplete();
    }

    /**
     * Receives the entry after an action such as a delete, so the caller can update its list.
     */
    public interface ItemCallback {
        void accept(EcalendarTableDataBean bean);
    }

    /**
     * One menu dialog per instance; each prepareWithCallback call reconfigures it and gives it a
     * new listener.
     */
    ItemMenuDialog itemMenuDialog;
   
    /**
     * Bound to the looper of the thread that builds this object, so the constructor must run on a
     * thread with a looper, usually the UI thread.
     */
    private Handler handler = new Handler();
    Activity activity;

    public CalendarEntryActions(Activity activity) {
        itemMenuDialog = new ItemMenuDialog(activity);
        this.activity = activity;
    }

    private String getShareDesc(EcalendarTableDataBean ecalendarTableDataBean) {
        String str = "";
        // Notes (lineType 1) and lineType 8 entries with subCatId 8002 use the note text; every
        // other case uses the user-content text.
        switch (ecalendarTableDataBean.lineType) {
            case 1:
                str = activity.getString(R.string.note_share_desc);
                break;
            case 8:
                if (ecalendarTableDataBean.subCatId != 8002) {
                    str = activity.getString(R.string.share_ugc_desc);
                    break;
                } else {
                    str = activity.getString(R.string.note_share_desc);
                    break;
                }
            default:
                str = activity.getString(R.string.share_ugc_desc);
                break;
        }
        return str;
    }
    
    private int getShareIcon(EcalendarTableDataBean ecalendarTableDataBean) {
        int i = 0;
        switch (ecalendarTableDataBean.lineType) {
            case 1:
                i = R.drawable.share_note;
                break;
            case 8:
                // For lineType 8 only subCatId 8001 or lower gets the calendar icon; above 8002 no
                // branch sets a drawable, so 0 is returned.
                if (ecalendarTableDataBean.subCatId != 8002) {
                    if (ecalendarTableDataBean.subCatId <= 8001) {
                        i = R.drawable.share_calendar;
                        break;
                    }
                } else {
                    i = R.drawable.share_note;
                    break;
                }
                break;
            case 4:
                i = R.drawable.share_todo;
                break;
            default:
                i = R.drawable.share_calendar;
                break;
        }
        return i;
    }
    
    
    private String getShareTitle(EcalendarTableDataBean ecalendarTableDataBean) {
        String format = activity.getString(R.string.records_detail_share_title);
        // Date without the year, followed by the weekday name; isNormal 1 selects the solar
        // calendar, and any other value the lunar one.
        String str = NoteTextFormatter.formatDateWithoutYear(ecalendarTableDataBean.year,ecalendarTableDataBean.month,ecalendarTableDataBean.date, 
        		ecalendarTableDataBean.isNormal == 1,false)+NoteTextFormatter.getWeekdayName(ecalendarTableDataBean.year,ecalendarTableDataBean.month,ecalendarTableDataBean.date,ecalendarTableDataBean.isNormal == 1);
        // Notes use only their title, or the plain content if the title is empty; the default case
        // puts the title template first, then the date, a space and that text.
        switch (ecalendarTableDataBean.lineType) {
            case 1:
                if (TextUtils.isEmpty(ecalendarTableDataBean.title)) {
                    format = ecalendarTableDataBean.plainContent;
                    break;
                } else {
                    format = ecalendarTableDataBean.title;
                    break;
                }
            case 8:
                if (ecalendarTableDataBean.subCatId != 8002) {
                    if (ecalendarTableDataBean.subCatId <= 8001) {
                        // Same format as the default case, but only for subCatId 8001 or lower.
                        format = new StringBuilder(String.valueOf(format)).append(str).append(" ").append(TextUtils.isEmpty(ecalendarTableDataBean.title) ? ecalendarTableDataBean.plainContent : ecalendarTableDataBean.title).toString();
                        break;
                    }
                } else {
                    format = TextUtils.isEmpty(ecalendarTableDataBean.title) ? ecalendarTableDataBean.plainContent : ecalendarTableDataBean.title;
                    break;
                }
                // Reached when subCatId is above 8002, so the title stays the bare template string
                // with no date or text.
                break;
            default:
                format = new StringBuilder(String.valueOf(format)).append(str).append(" ").append(TextUtils.isEmpty(ecalendarTableDataBean.title) ? ecalendarTableDataBean.plainContent : ecalendarTableDataBean.title).toString();
                break;
        }
        return format;
    }
    
    /**
     * Sends the entry to its detail screen; the first matching branch wins, so a lineType 2 entry
     * with subCatId 1003 opens the birthday screen and never reaches the later checks.
     */
    public final void openDetail(EcalendarTableDataBean tableBean) {
        if ((tableBean.lineType == 2) && (tableBean.subCatId == 1003)) {
            Intent intent = new Intent(activity, BirthDayActivity.class);
            intent.putExtra("dataId", tableBean.id);
            intent.putExtra("sub_catid", tableBean.subCatId);
            activity.startActivity(intent);
        } else if ((tableBean.lineType == 2) && ((tableBean.subCatId == 1004) || (tableBean.subCatId == 1005))) {
            Intent intent = new Intent(activity, FestivalDetailActivity.class);
            intent.putExtra("dataId", tableBean.id);
            intent.putExtra("sub_catid", tableBean.subCatId);
            activity.startActivity(intent);
        } else if ((tableBean.subCatId == 998) || (tableBean.subCatId == 999)) {
            Intent intent = new Intent(activity, FestivalDetailWebActivity.class);
            intent.putExtra("year", tableBean.year);
            intent.putExtra("month", tableBean.month);
            intent.putExtra("date", tableBean.date);
            intent.putExtra("dataId", tableBean.id);
            activity.startActivity(intent);
        } else if (tableBean.subCatId == 5001) {
            Intent intent = new Intent(activity, NoticeDetailActivity.class);
            intent.putExtra("dataId", tableBean.id);
            activity.startActivity(intent);
        } else if (tableBean.lineType == 4) {
            Intent intent = new Intent(activity, UGCDataAddActivity.class);
            intent.putExtra("selectType", 6);
            intent.putExtra("data_id", tableBean.id);
            activity.startActivity(intent);
        } else if (tableBean.lineType == 10) {
            Intent intent = new Intent(activity,ArticleDetailActivity.class);
            intent.putExtra("articleId", tableBean.id);
            activity.startActivity(intent);
        } else{
            Intent intent = new Intent(activity, RecordsDetailsActivity.class);
            intent.putExtra("noteId", tableBean.id);
            intent.putExtra("isSysCalendar", tableBean.isSysCalendar);
            intent.putExtra("sub_catid", tableBean.subCatId);
            intent.putExtra("line_type", tableBean.lineType);
            // The helper is stored in a static field rather than in the intent, so it must be set
            // before the activity starts; the cast requires system-calendar entries to be
            // EcalendarTableDataRecordBean objects.
            if (tableBean.isSysCalendar) {
                SharedState.sysCalendarHelper = ((EcalendarTableDataRecordBean)tableBean).sysCalendarHelper;
            }
            activity.startActivity(intent);
        }
    }
    
    /**
     * Shares the entry through SharePopupDialog, with the first attached image when there is one
     * and the type icon when there is not.
     */
    public void share(EcalendarTableDataBean tableBean) {
    	SharePopupDialog dialog = new SharePopupDialog(activity);
        java.util.ArrayList<String> pathList = new java.util.ArrayList<String>();
        // Reminders (subCatId 5001), lineType 2 and lineType 4 entries skip the media scan and
        // always share with an icon.
        if((5001 != tableBean.subCatId)&&(2 != tableBean.lineType)&&(4 != tableBean.lineType)) {
        	EcalendarTableDataRecordBean bean = new EcalendarTableDataRecordBean();
            bean.parseDataJson(tableBean.data);
            if((null != bean.recordBean)&&(null != bean.recordBean.medias)&&(bean.recordBean.medias.size() > 0)){
            	  for (int i = 0; i < bean.recordBean.medias.size() ; i++) {
                      // Only media with type 1 are collected; only the first of them is used as
                      // the share image.
                      if(1 == bean.recordBean.medias.get(i).type){
                          pathList.add(bean.recordBean.medias.get(i).path);
                      }
                  }
            }
        }
        if (pathList.size() > 0) {
            dialog.shareWithContent(getShareTitle(tableBean), getShareDesc(tableBean), ViewUtils.getShareImagePath(activity,pathList.get(0),"",true),"");
            dialog.setShareSource(getShareTitle(tableBean));
        } else {
            dialog.shareWithType(getShareTitle(tableBean), getShareDesc(tableBean), getShareIcon(tableBean),"");
            dialog.setShareSource(getShareTitle(tableBean));
            // Only the icon path schedules a BackgroundTask, 100 ms later, on this object's
            // handler.
            handler.postDelayed(new BackgroundTask(this),100);
        }
        dialog.setPendingId(tableBean.id);
        dialog.reportShare(tableBean.sid);
        // The pending id and report id are set before the share handlers are built and the dialog
        // is shown.
        dialog.buildShareHandlers();
        dialog.show();
    }
    
    public void viewEntry(EcalendarTableDataBean tableBean) {       
        openDetail(tableBean);
    }

    /**
     * All three entry points open the same detail screen through viewEntry.
     */
    public void handleClick(EcalendarTableDataBean tableBean) { viewEntry(tableBean); }
    public void handleItemClick(EcalendarTableDataBean tableBean) { viewEntry(tableBean); }
    public void openAd(EcalendarTableDataBean tableBean) { viewEntry(tableBean); }
    
    /**
     * Same as prepareWithCallback with no completion callback.
     */
    public void prepare(EcalendarTableDataBean tableBean,ItemCallback itemCallback,String from){
      prepareWithCallback(tableBean, itemCallback, from, null);
    }
    public void prepareWithCallback(EcalendarTableDataBean tableBean,ItemCallback itemCallback,String from,CompletionCallback completionCallback){
        // otherData must not be null here; preloaded entries are checked first, so a preloaded
        // read-only entry still gets (false, true).
        if (tableBean.otherData.contains("preLoadData_")) {
            itemMenuDialog.setExtraButtonsVisible(false, true);
        } else if (tableBean.isReadOnly) {
            itemMenuDialog.setExtraButtonsVisible(false, false);
        } else {
            switch (tableBean.subCatId) {
                case 998:
                case 999:
                    itemMenuDialog.setExtraButtonsVisible(false, false);
                    break;
                case 1000:
                    itemMenuDialog.setExtraButtonsVisible(true, true);
                    break;
                default:
                    if ((tableBean.subCatId == 5017) || (tableBean.subCatId == 5019)) {
                        itemMenuDialog.setExtraButtonsVisible(false, true);
                    }else if(tableBean.subCatId == 10001){
                            itemMenuDialog.setExtraButtonsVisible(true, true);
                            itemMenuDialog.setFirstButtonVisible(false);
                    }else{
                            itemMenuDialog.setExtraButtonsVisible(true, true);
                    }
                	break;
            }
        }
        // A new listener is set on every call, so the menu acts on the entry passed most recently.
        itemMenuDialog.setListener(new ItemActionCallback(this,tableBean,completionCallback,itemCallback,from));
        itemMenuDialog.show();
    }
    
    /**
     * Opens the edit screen. The selectType extra is 5 for reminders, 2 for lineType 2, 6 for
     * lineType 4, 4 for lineType 10 and 0 for notes. Otherwise it is 0 for subCatId 8002 and 1 for
     * anything else.
     */
    public void edit(EcalendarTableDataBean tableBean) {
        if (5001 == tableBean.subCatId) {
            Intent intent = new Intent(activity, UGCDataAddActivity.class);
            intent.putExtra("selectType", 5);
            intent.putExtra("data_id", tableBean.id);
            activity.startActivity(intent);
        } else if (2 == tableBean.lineType) {
            Intent intent = new Intent(activity, UGCDataAddActivity.class);
            intent.putExtra("selectType", 2);
            intent.putExtra("data_id", tableBean.id);
            intent.putExtra("data_sub_catid",tableBean.subCatId);
            activity.startActivity(intent);
        } else if (4 == tableBean.lineType) {
            Intent intent = new Intent(activity, UGCDataAddActivity.class);
            intent.putExtra("selectType", 6);
            intent.putExtra("data_id", tableBean.id);
            activity.startActivity(intent);
        } else if (10 == tableBean.lineType) {
                Intent intent = new Intent(activity, UGCDataAddActivity.class);
                intent.putExtra("selectType", 4);
                intent.putExtra("data_id", tableBean.id);
                activity.startActivity(intent);
        }else if(1 == tableBean.lineType) {
            // Notes whose content has this marker cannot be edited; the user sees a toast and no
            // screen opens.
            if (tableBean.content.contains("jallalor-format='full'")) {
                ViewUtils.showToast(activity,R.string.notice_cannotedit);
            } else {
                Intent intent = new Intent(activity, UGCDataAddActivity.class);
                intent.putExtra("selectType", 0);
                intent.putExtra("data_id", tableBean.id);
                activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, UGCDataAddActivity.class);
            intent.putExtra("data_id", tableBean.id);
            // Entries that reach this branch have no lineType of 1, 2, 4 or 10, and the subCatId
            // 5001 check has already run.
            if (tableBean.subCatId == 8002) {
                intent.putExtra("selectType", 0);
            } else {
                intent.putExtra("selectType", 1);
            }
            // System-calendar entries also pass the event id and start time, and publish the
            // helper through SharedState, as openDetail does.
            if (tableBean.isSysCalendar) {
                EcalendarTableDataRecordBean bean = (EcalendarTableDataRecordBean)tableBean;
                SharedState.sysCalendarHelper = bean.sysCalendarHelper;
                intent.putExtra("isSysCalendar", true);
                intent.putExtra("startMillis", bean.sysCalendarHelper.startMillis);
                intent.putExtra("eventId", bean.sysCalendarHelper.eventId);
            }
            activity.startActivity(intent);
        }
    }
    
    /**
     * System-calendar entries of lineType 8 are deleted at once, with no confirmation; all other
     * entries go through a confirmation dialog first.
     */
    public void confirmDelete(EcalendarTableDataBean tableBean,ItemCallback itemCallback,String from){
    	
    	if (tableBean.lineType == 8 && tableBean.isSysCalendar) {
    		
                try {
                     EcalendarTableDataRecordBean tableDataRecordBean = (EcalendarTableDataRecordBean)tableBean;
                     // The runnable clears the event cache, tells the caller and starts a sync
                     // once the system event is deleted.
                     new TaskSyncHelper(activity).deleteSystemEvent(tableDataRecordBean.sysCalendarHelper, new DeleteCallbackRunnable(this,itemCallback,tableBean));
                     // Closed only if building the helper and starting the delete raised no
                     // exception.
                     itemMenuDialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }   
            	
            
        } else {
        	ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        	confirmDialog.setTitle(R.string.notice);
        	// DeleteClickListener calls deleteEntry and then the item callback; Cancel has no
        	// listener and only closes the dialog.
        	confirmDialog.setPositiveButton(activity.getString(R.string.delete), new DeleteClickListener(this,tableBean,from,itemCallback));
        	confirmDialog.setMessageText(activity.getResources().getString(R.string.isDel));
        	confirmDialog.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);
        	confirmDialog.show();
        }
    }
    
    /**
     * Removes the entry, or marks it as deleted, and then starts a sync that carries flag 7.
     */
    final void deleteEntry(EcalendarTableDataBean tableBean,String from) {
        if(tableBean.lineType == 10){
        	// Articles also post an ArticleEvent with value 0 on the default EventBus before the
        	// database is changed.
        	de.greenrobot.event.EventBus.getDefault().post(new ArticleEvent(0));
        }
    	CalendarDbManager helper = CalendarDbManager.getInstance(activity);
        // A row is removed outright only when neither the entry nor its stored record has a sid,
        // which means the server never saw it.
        if (TextUtils.isEmpty(tableBean.sid) && isEmptyRecord(tableBean.id)) {
            helper.deleteById(tableBean.id);
        } else {
            // Entries known to the server are kept with flag 7 and isSyn 0, so the deletion can
            // still be sent; the queries in CalendarCursorQuery skip flag 7.
            tableBean.flag = 7;
            tableBean.isSyn = 0;

            helper.updateFlag(tableBean.id, tableBean.flag, tableBean.isSyn, true);
        }
        // Runs in both cases, with flag 7 whether the row was deleted or only marked.
        SyncManager.getInstance(activity).syncWithFlag(tableBean.id, 7, tableBean.lineType, tableBean.subCatId, false,from);
    }
    
    
    

    /**
     * True when the sid stored in the database for this id is null or empty.
     */
    private boolean isEmptyRecord(int what) {
        return TextUtils.isEmpty(CalendarDbManager.getInstance(activity).querySid(what));
    }
}
