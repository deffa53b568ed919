/*
 * Shows the note groups in a drag-sortable list and writes a changed order back when the screen is
 * left. onCreate wires the list to the GroupHost adapter and to the drag, click and long-click
 * listeners, then starts a NoteGroupLoader. GroupsHandler swaps a loaded list into the shared
 * groups field on message 1000 and redraws the rows. The add button opens NoteAddGroupActivity
 * under request code 2000, and a successful return loads the groups again. The orderChanged flag
 * decides in onExit whether every group is rewritten with its list index as position and a sync is
 * requested.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.sync.SynService;
import cn.ralvitor.ecalendar.pad.view.dragsort.DragSortListView;
import cn.ralvitor.padcalendar.R;

/**
 * The note groups: pick one for a note (the result carries "catid", "image", "labelName"),
 * rename or delete one from its menu, add one, and drag them into another order. "type"
 * (NOTE/TASK) decides which notes the counts include.
 */
public class NoteBookGroupActivity extends EFragmentActivity implements View.OnClickListener {
    private static final int[] GROUP_COLORS = {0xff5ab0f0, 0xfff58a5a, 0xff66c07a, 0xfff2b94a, 0xffa57ae0,
            0xfff06f8e, 0xff4cc4c0, 0xff9aa84a, 0xffe07a5a, 0xff7a8ce0};
    Context context;
    String filterKey;
    final int[] groupColors = GROUP_COLORS;
    DragSortListView listView;
    final ArrayList<NoteGroup> groups = new ArrayList<>();
    boolean orderChanged;
    ConfirmDialog cannotDeleteDialog;
    private GroupHost adapter;
    final Handler handler = new GroupsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_book_group);
        context = this;
        // A missing "type" extra becomes the empty string, so filterKey is never null after this
        // point.
        filterKey = getIntent().getStringExtra("type");
        if (filterKey == null) {
            filterKey = "";
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_add_group).setOnClickListener(this);
        listView = (DragSortListView) findViewById(R.id.list_group);
        adapter = new GroupHost();
        listView.setAdapter(adapter);
        listView.setDropListener(new GroupDragListener(this));
        listView.setOnItemClickListener(new CategoryItemClickListener(this));
        listView.setOnItemLongClickListener(new CategoryItemLongClickListener(this));
        new NoteGroupLoader(this).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            exitActivity();
        } else if (v.getId() == R.id.btn_add_group) {
            // Request code 2000 is the value onActivityResult checks before it reloads the list.
            startActivityForResult(new Intent(this, NoteAddGroupActivity.class), 2000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the add screen, or any result other than RESULT_OK, leaves the list as it is.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            new NoteGroupLoader(this).start();
        }
    }

    void refreshGroupList() {
        adapter.notifyDataSetChanged();
    }

    /** A new order is stored (and synced) when the screen is left. */
    @Override
    protected void onExit() {
        // Leaving without a reorder writes nothing and requests no sync.
        if (!orderChanged) {
            return;
        }
        CalendarDbManager dbManager = CalendarDbManager.getInstance(this);
        for (int i = 0; i < groups.size(); i++) {
            NoteGroup group = groups.get(i);
            // Positions are renumbered from the list order. For example, after the third group is
            // dragged to the top it gets position 0 and the former first group gets 1.
            group.position = i;
            group.syncState = 0;
            if (group.flag != 5) {
                group.flag = 6;
            }
            dbManager.updateNoteGroup(group);
        }
        // The sync is requested once, only after every row has been written.
        SynService.requestSync(this);
    }

    private static class GroupsHandler extends Handler {
        private final NoteBookGroupActivity activity;

        GroupsHandler(NoteBookGroupActivity activity) {
            this.activity = activity;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Only message 1000 is handled, and only while the activity is not finishing. Its obj
            // must be an ArrayList<NoteGroup>, or the cast fails.
            if (msg.what == 1000 && !activity.isFinishing()) {
                // The list is cleared and refilled in place rather than replaced, because the
                // adapter reads this same groups instance.
                activity.groups.clear();
                activity.groups.addAll((ArrayList<NoteGroup>) msg.obj);
                activity.refreshGroupList();
            }
        }
    }

    /** The rows of the group list; the menu button of a row carries its index as tag. */
    class GroupHost extends BaseAdapter {
        /**
         * All four of these fields refer to the enclosing activity.
         */
        final NoteBookGroupActivity outer = NoteBookGroupActivity.this;
        final NoteBookGroupActivity owner = outer;
        final NoteBookGroupActivity activity = outer;
        final Context context = outer;
        /**
         * A single listener instance serves the menu button of every row, so the row can only be
         * known from the button's tag.
         */
        private final GroupMenuClickListener menuClickListener = new GroupMenuClickListener(this);

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the groups' own ids rather than their positions.
            return groups.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflation and attaching the menu listener happen only for a new row; a recycled row
            // keeps both.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_note_group, parent, false);
                convertView.findViewById(R.id.iv_group_menu).setOnClickListener(menuClickListener);
            }
            NoteGroup group = groups.get(position);
            convertView.findViewById(R.id.view_group_color).setBackgroundColor(group.bgColor);
            ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(group.name);
            ((TextView) convertView.findViewById(R.id.tv_group_count)).setText(String.valueOf(group.noteCount));
            // The tag is reset on every bind, since a recycled row may now show another position.
            convertView.findViewById(R.id.iv_group_menu).setTag(String.valueOf(position));
            return convertView;
        }
    }
}
