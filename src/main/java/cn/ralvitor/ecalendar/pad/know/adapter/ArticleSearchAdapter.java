/*
 * Shows a list of ArticleBean search results, building each row with a SearchItemView and reusing
 * recycled rows through the view's tag. setArticles replaces the list reference, and getCount
 * treats a null list as empty. getItem returns null and getItemId returns 0 for every position, so
 * only getCount and getView carry data.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;

import java.util.ArrayList;

/**
 * 搜索结果列表适配器
 * 
 */
public class ArticleSearchAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<ArticleBean> articles = new ArrayList<ArticleBean>();
	public ArticleSearchAdapter(Activity activity) {
		this.activity = activity;
	}
	
	public void setArticles(ArrayList<ArticleBean> articles) {
		this.articles = articles;
	}

	@Override
	public int getCount() {
		return articles != null ? articles.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (position < getCount()) {
			SearchItemView view;
			// A recycled row carries its SearchItemView in its tag, so it is rebound instead of
			// inflated again.
			if (convertView != null && convertView.getTag() != null) {
				view = (SearchItemView) convertView.getTag();
			} else {
				view = new SearchItemView(activity);
				convertView = view.getRootView();
				convertView.setTag(view);
			}
			
			// Position and total count are forwarded so the row can pass them on to the article
			// item it builds.
			view.bindData(articles.get(position), position, getCount());
		} else {
			return null;
		}
		return convertView;
	}
}
