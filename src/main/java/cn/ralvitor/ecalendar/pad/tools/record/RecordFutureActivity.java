/*
 * Shows a FutureMainView list filtered by the category id from the "catid" extra, defaulting to
 * -2. Tapping the title opens NoteBookGroupActivity to pick a TASK category, and request 105
 * brings the choice back into the list and title. The activity is registered on EventBus from
 * onCreate to onDestroy. CalendarEvents from other sources mark a refresh, which is applied at
 * once while resumed and otherwise deferred to onResume. A CategoryEvent for the current category
 * refreshes the title, and type 2 resets the category to -2.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CategoryNames;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteBookGroupActivity;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

public class RecordFutureActivity extends EFragmentActivity implements View.OnClickListener {
	private RelativeLayout rootLayout;
	private TextView titleView;
	private ETIconButtonTextView backButton;
	private FutureMainView listController = null;
	/**
	 * -2 is used when no catid extra exists and after the current category receives a type 2
	 * event.
	 */
	private int catId = -2;
	private String labelName = "";
	protected ApplicationManager appManager3 = null;
	/**
	 * Set by events while paused and consumed in onResume; resumed is true between onResume and
	 * onPause.
	 */
	private boolean needsRefresh = false;
	private boolean resumed = false;

	private void initViews() {
		rootLayout = (RelativeLayout) this.findViewById(R.id.root);
		this.titleView = (TextView) this.findViewById(R.id.tv_title);
		this.titleView.setText(this.labelName);
		this.backButton = (ETIconButtonTextView) this.findViewById(R.id.button1);
		this.backButton.setOnClickListener(this);
		this.titleView.setOnClickListener(this);
		this.listController = new FutureMainView(this, true, catId);
		LinearLayout listArea = (LinearLayout) this.findViewById(R.id.ll_listArea);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		listArea.addView(this.listController.getRootView(), listParams);

		this.applyWindowStyle(this.rootLayout);

		ViewUtils.applyTheme(this.backButton, this);
		ViewUtils.applyTheme((ETIconButtonTextView) findViewById(R.id.tv_arrow_down), this);
		ViewUtils.applyTheme(this.titleView, this);
	}

	/**
	 * Filters action-0 events: lineType 3 always reloads, lineType 5 reloads unless subCatId is 5001,
	 * and any other lineType reloads only for subCatId 8001.
	 */
	public boolean isRefreshEvent(CalendarEvent ev) {
		boolean isRefresh = false;

		// Example: id 8001 always returns true, isAllDay 5 with id 5001 returns false, and
		// isAllDay 3 returns true whatever the id.
		if (ev.isAllDay == 3) {
			isRefresh = true;
		} else if (ev.isAllDay == 5) {
			if (ev.id != 5001) {
				isRefresh = true;
			}
		} else if (ev.id == 8001) {
			isRefresh = true;
		}

		return isRefresh;
	}


	public void refreshOnEvent(CalendarEvent ev) {
		// Actions 1, 3 and 7 to 10 always reload, action 0 goes through the filter, and any other
		// action does nothing here.
		switch (ev.action) {
			case 1:
			case 3:
			case 7:
			case 8:
			case 9:
			case 10: {
				listController.reload("");
				break;
			}
			case 0: {
				boolean refresh = isRefreshEvent(ev);

				if (refresh) {
					listController.reload("");
				}
				break;
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled; 105 is the request started from the title click.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 105:
					if (data != null) {
						// A missing extra resets to -2, and labelName becomes null when its extra
						// is absent.
						catId = data.getIntExtra("catid", -2);
						labelName = data.getStringExtra("labelName");
						titleView.setText(labelName);
						if (listController != null)
							listController.setCategory(catId);
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			this.finish();
		} else if (v == this.titleView) {

			Intent intent = new Intent(this, NoteBookGroupActivity.class);
			intent.putExtra("type", "TASK");
			this.startActivityForResult(intent, 105);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.appManager3 = ApplicationManager.getInstance();
		this.catId = this.getIntent().getIntExtra("catid", -2);
		this.labelName = CategoryNames.getCategoryName(ApplicationManager.appContext, this.catId, false);
		this.setContentView(R.layout.activty_future_record);

		initViews();
		// Registered after initViews so incoming events find listController and titleView set.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		if (listController != null) {
			// Pending loads are cancelled before unregistering so nothing reloads a closing
			// screen.
			listController.cancelLoad();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEvent(CalendarEvent calEv) {
		// Events posted by this activity are ignored and drop any pending refresh.
		if (calEv.sourceClass.equals(RecordFutureActivity.class.getName())) {
			needsRefresh = false;
			return;
		} else {
			if (calEv.action == 0) {
				// Action 0 adds a pending refresh only when the filter accepts it and never clears
				// one.
				needsRefresh = needsRefresh || isRefreshEvent(calEv);
			} else {
				needsRefresh = true;
			}
		}
		// While resumed the refresh runs now; otherwise onResume does one reload.
		if (resumed && needsRefresh) {
			refreshOnEvent(calEv);
			needsRefresh = false;
		}
	}

	@Override
	public void onPause() {
		// Cleared so events arriving while paused only set needsRefresh.
		resumed = false;
		if (this.listController != null)
			this.listController.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		if (this.listController != null)
			this.listController.onResume();
		// Any refresh marked while paused causes one reload, whatever event kinds arrived.
		if (RecordFutureActivity.this.needsRefresh) {
			if (listController != null) {
				listController.reload("");
			}
			needsRefresh = false;
		}
	}

	/**
	 * @param categoryEvent*/
	public void onEvent(CategoryEvent categoryEvent) {
		if (categoryEvent != null) {
			// Only events for the shown category matter; type 2 resets to -2, and any match
			// reloads the title text.
			if (categoryEvent.catId == catId) {
				if (categoryEvent.type == 2) {
					catId = -2;
					if (listController != null) {
						listController.setCategory(catId);
					}
				}
				labelName = CategoryNames.getCategoryName(this, catId, false);
				titleView.setText(labelName);
			}

		}
	}
}
