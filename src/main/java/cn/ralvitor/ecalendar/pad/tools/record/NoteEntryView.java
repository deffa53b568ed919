/*
 * Inflates a tappable entry row, using the activity passed to the constructor. A tap anywhere on
 * the row starts UGCDataListActivity with intent_pos 2, which that activity maps to its notebook
 * fragment.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.padcalendar.R;

/**
 * 密记区域
 */
public class NoteEntryView implements View.OnClickListener {
    private Activity activity;

    private View view;

    public NoteEntryView(Activity activity){
        this.activity = activity;
        this.view = this.activity.getLayoutInflater().inflate(R.layout.layout_notice_manager_note_psd, null);
        view.setOnClickListener(this);
    }

    public View getView(){
        return view;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, UGCDataListActivity.class);
        intent.putExtra("intent_pos", 2);
        activity.startActivity(intent);
    }
}
