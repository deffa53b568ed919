/*
 * Hosts a RecordListController in a fragment: initViews builds it with auto load more on, adopts
 * its root view and hands its list view to a RefreshableListHost activity. Calendar events, an
 * activity result with request code 105 and CategoryEvent posts lead to reloads or category
 * changes on the controller. After each category change, the TextCallback receives the category's
 * display name. Pause, resume and destroy are forwarded to the controller, together with the
 * analytics page start and end.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.CategoryNames;

import com.umeng.analytics.MobclickAgent;

public class RecordListFragment extends BaseFragment {
	private RecordListController listController = null;
	private View rootView;
	private RefreshableListHost hostCallback;
	private UGCDataListActivity.TextCallback callback;

	public static RecordListFragment newInstance(boolean isSelect) {
		RecordListFragment fragment = new RecordListFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSelect", isSelect);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 选择分类
	 * @param catId 分类id
	 */
	private void selectCategory(int catId) {
		if(listController != null) {
			listController.setCatId(catId);
		}
	}

	@Override
	public void initViews() {
		// Passing true builds the views at once, so getListView below is not null.
		listController = new RecordListController(getActivity(), true);
		listController.setCallback(listener);
		rootView = listController.getRootView();
		TextView padding = new TextView(ApplicationManager.context);
		padding.setHeight(1);
		padding.setVisibility(View.INVISIBLE);
        // This 1 px invisible header is added after the controller has already set its adapter.
        listController.getListView().addHeaderView(padding);
		if (callback != null) {
			// Only a callback set before initViews receives the initial category name here.
			callback.onText(CategoryNames.getCategoryName(getActivity(), getCatId(), false));
		}
		if (hostCallback != null) {
			hostCallback.setListView(listController.getListView());
		}
	}
	
	@Override
	public void loadData() {
		// Assumes initViews has already run, because listController is used without a null check.
		listController.reload("");
	}

	public int getCatId() {
		if(listController != null) {
			return listController.getCatId();
		}
		// -2 matches the controller's default category.
		return -2;
	}

	@Override
	public boolean handleEvent(CalendarEvent event) {
		// While selected, action 0 events are ignored. Otherwise only lineType 3, lineType 5
		// except subCatId 5001, or subCatId 8001 count. Keep this in step with refreshOnEvent.
		if (event.action == 0) {
			if (selected) {
				return false;
			} else {
				if (event.isAllDay == 3
						|| (event.isAllDay == 5 && event.id != 5001)
						|| event.id == 8001) {
					return true;
				}
			}
		} else if (event.action == 1 || event.action == 3 || event.action == 7
				|| event.action == 8 || event.action == 9 || event.action == 2
				|| event.action == 10) {
			return true;
		}
		return false;
	}

	@Override
	public void refreshOnEvent(CalendarEvent event) {
		// Reloads under the same conditions that handleEvent accepts, except that it does not
		// consult selected.
		if (event.action == 0) {
			if (event.isAllDay == 3 || (event.isAllDay == 5 && event.id != 5001) || event.id == 8001) {
				listController.reload("");
			}
		} else if(event.action == 1 || event.action == 2 || event.action == 3 || event.action == 7
				|| event.action == 8 || event.action == 9 || event.action == 10) {
			listController.reload("");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 105
				&& data != null) {
			// A missing catid extra falls back to -2, the same as no category.
			int catId = data.getIntExtra("catid", -2);
			if (getCatId() == catId) {
				return;
			}
			selectCategory(catId);
			if (callback != null) {
				callback.onText(CategoryNames.getCategoryName(getActivity(), getCatId(), false));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The cast throws if the activity does not implement RefreshableListHost; the
			// exception is swallowed, hostCallback stays null and initViews skips it.
			hostCallback = (RefreshableListHost) getActivity();
		} catch (Exception e) {
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same root view is reused each time the view is recreated, so it is detached from its
		// old parent before being returned. Before initViews it is null.
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		if (listController != null) {
			listController.onDestroyData();
		}
		super.onDestroy();
	}

	public void onEvent(CategoryEvent event) {
		if (event != null) {
			// 主动取消选择
			if (event.catId == getCatId() && event.type == 2) {
				selectCategory(-2);
			}
			if (callback != null) {
				callback.onText(CategoryNames.getCategoryName(getActivity(), getCatId(), false));
			}
		}
	}

	@Override
	public void onPause() {
		if(listController != null) {
			listController.onPauseData();
		}
		MobclickAgent.onPageEnd("main.recordView.record.event");
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (listController != null) {
			listController.onResumeData();
		}
		MobclickAgent.onPageStart("main.recordView.record.event");
	}

	public void setCallback(UGCDataListActivity.TextCallback cb) {
		this.callback = cb;
	}

	@Override
	public boolean canLoad() {
		return true;
	}
}
