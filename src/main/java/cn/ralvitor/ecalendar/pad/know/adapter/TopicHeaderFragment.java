/*
 * Shows a TopicDetailHolder as the header of an inner list that takes part in a header pager, and
 * ties the holder's web view to the fragment lifecycle. onCreate inflates the layout once and
 * builds the list and header. onPause, onResume and onDestroy forward to the holder's
 * pauseWebView, resumeWebView and destroyWebView once it exists. showHeaderText makes the header
 * visible and hands it a url, and any message sent to its handler is ignored.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.HeaderPagerView;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.InnerListView;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.PagerBindListener;
import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.ScrollableChild;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.padcalendar.R;

public class TopicHeaderFragment extends Fragment implements View.OnClickListener, PagerBindListener, MessageHandlerCallback {

	protected View rootView;

	protected Activity activity;

	protected HeaderPagerView listConfig;
	protected int mIndex;

	protected InnerListView listView;
	/**
	 * Created in the constructor, before any lifecycle call, with this fragment as its callback.
	 */
	private WeakHandler helper;
	private TopicDetailHolder header;

	public TopicHeaderFragment() {
		helper = new WeakHandler(this);
	}

	public static TopicHeaderFragment newInstance() {
		return new TopicHeaderFragment();
	}

	public ScrollableChild getListController() {
		return listView;
	}

	protected void initViews() {
		listView = (InnerListView) rootView.findViewById(R.id.listView);
		// Uses any pager and index stored by an earlier bindPager call; otherwise they are still
		// null and 0.
		listView.bindPager(listConfig, mIndex);

		header = new TopicDetailHolder(getActivity());
		listView.addHeaderView(header.getView());

		if (getListController() != null) {
			// A blank TextView is set as the empty view, and 0 is reported through onInnerScrolled
			// instead of a screen-based height.
			getListController().setCustomEmptyView(new TextView(activity));
			getListController().onInnerScrolled(0, 0);
		}
	}

	@Override
	public void bindPager(HeaderPagerView config, int index) {
		if (config == listConfig && index == mIndex) {
			return;
		}
		this.listConfig = config;
		this.mIndex = index;
		if (getListController() != null) {
			getListController().bindPager(listConfig, mIndex);
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if(isDetached()) {
			return ;
		}
		// No message codes are handled, so every message is ignored.
		switch (msg.what) {
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The view is inflated once without a parent and returned by onCreateView, so the header
		// holder and its web view survive view re-creation.
		rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_know_topic_detail, null);

		initViews();

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so the cached rootView is detached from its old
		// container before it is returned again.
		if (rootView != null && rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// header stays null until onCreate runs, so each lifecycle hook checks it before
		// forwarding.
		if (header != null) {
			header.destroyWebView();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (header != null) {
			header.pauseWebView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (header != null) {
			header.resumeWebView();
		}
	}

	public void showHeaderText(String url) {
		if (header != null) {
			// The header is made visible before the url is passed on, so showing a url also
			// reveals a header that was hidden.
			header.getView().setVisibility(View.VISIBLE);
			header.showUrl(url);
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

}
