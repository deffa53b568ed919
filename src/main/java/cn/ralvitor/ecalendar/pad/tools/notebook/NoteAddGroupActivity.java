/*
 * Loads the group row when an id is passed, switching to edit mode only if the row exists. On save
 * it inserts or updates the row in the calendar database, asks for a sync and posts a
 * CategoryEvent for listeners.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;

import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.sync.SynService;
import cn.ralvitor.ecalendar.pad.tools.record.CategoryEvent;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;

/**
 * Adds a note group, or renames the one given as "noteGroupId"; ends with RESULT_OK after saving.
 */
public class NoteAddGroupActivity extends EFragmentActivity {
    EditText nameEditText;
    ETNetworkImageView iconImageView;
    boolean isEditMode;
    private final NoteGroup group = new NoteGroup();
    /**
     * Package-visible, like the views and isEditMode, for the click listeners and the handler in
     * this package.
     */
    final NoteAddGroupHandler handler = new NoteAddGroupHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_add_group);
        nameEditText = (EditText) findViewById(R.id.et_group_name);
        iconImageView = (ETNetworkImageView) findViewById(R.id.iv_group_icon);
        findViewById(R.id.btn_back).setOnClickListener(new NoteAddGroupClickListener(this));
        findViewById(R.id.btn_save).setOnClickListener(new NoteAddGroupSaveListener(this));
        int groupId = getIntent().getIntExtra("noteGroupId", -1);
        String image = null;
        // -1 is the default and means add; an id with no row also falls back to add, because
        // isEditMode stays false.
        if (groupId != -1) {
            Cursor cursor = CalendarDbManager.getInstance(this).queryGroup(groupId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    isEditMode = true;
                    // Columns are read by position, so they must follow the column order
                    // queryGroup returns.
                    group.id = cursor.getInt(0);
                    group.sid = cursor.getString(1);
                    group.flag = cursor.getInt(2);
                    group.name = cursor.getString(4);
                    group.position = cursor.getInt(11);
                    image = cursor.getString(5);
                    group.image = image;
                    nameEditText.setText(group.name);
                    nameEditText.setSelection(nameEditText.length());
                }
                cursor.close();
            }
        }
        // The icon path, null when adding, goes to the handler as message 3.
        handler.obtainMessage(3, image).sendToTarget();
    }

    void addGroup() {
        group.name = nameEditText.getText().toString().trim();
        group.flag = 5;
        group.syncState = 0;
        // The insert's long row id is narrowed to int for the event sent in saved.
        group.id = (int) CalendarDbManager.getInstance(this).insertNoteGroup(group);
        saved(0);
    }

    void updateGroup() {
        group.name = nameEditText.getText().toString().trim();
        // A group still at flag 5 keeps it when edited; any other group is set to 6.
        if (group.flag != 5) {
            group.flag = 6;
        }
        group.syncState = 0;
        CalendarDbManager.getInstance(this).updateNoteGroup(group);
        saved(1);
    }

    private void saved(int eventType) {
        SynService.requestSync(this);
        // Event type 0 means added and 1 renamed, as passed by addGroup and updateGroup.
        EventBus.getDefault().post(new CategoryEvent(group.id, eventType, group.name));
        setResult(RESULT_OK);
        exitActivity();
    }
}
