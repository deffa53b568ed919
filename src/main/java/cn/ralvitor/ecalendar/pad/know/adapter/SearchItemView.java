/*
 * Builds one search-result row. The constructor inflates view_know_search_item once, and
 * ArticleSearchAdapter reuses the row through its view tag. Each bindData call picks an optional
 * section heading from search_head_type and rebuilds the content area with a fresh
 * ArticleItemView. A null article hides the row instead of binding it.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;
import cn.ralvitor.padcalendar.R;

/**
 * 搜索结果列表Item Layout
 * 
 */
public class SearchItemView {

	private Activity activity;
	private LinearLayout root;

	private LinearLayout sectionLayout, contentLayout;
	private TextView sectionName;
	private ImageView lineImage;

	public SearchItemView(Activity activity) {
		this.activity = activity;
		initViews();
	}

	private void initViews() {
		root = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.view_know_search_item, null);
		sectionName = (TextView) root.findViewById(R.id.text_section_name);
		sectionLayout = (LinearLayout) root.findViewById(R.id.ll_section);
		contentLayout = (LinearLayout) root.findViewById(R.id.ll_content);
		lineImage = (ImageView) root.findViewById(R.id.image_line);
	}

	public View getRootView() {
		return root;
	}
	

	public void bindData(ArticleBean article, int pos, int total) {
		if (article != null) {
			root.setVisibility(View.VISIBLE);
			int sectionType = article.search_head_type;
			// Type 1 shows the heading without the divider line, type 2 shows it with the line,
			// and any other value hides the heading block.
			if (sectionType == 1) {
				sectionLayout.setVisibility(View.VISIBLE);
				lineImage.setVisibility(View.GONE);
				sectionName.setText("没有搜索到课程，小鲤为您推荐一些");
			} else if (sectionType == 2) {
				sectionLayout.setVisibility(View.VISIBLE);
				lineImage.setVisibility(View.VISIBLE);
				sectionName.setText("猜你喜欢");
			} else {
				sectionLayout.setVisibility(View.GONE);
			}

			// A recycled row still holds the previous article's view; without clearing it, items
			// would stack up in one row.
			contentLayout.removeAllViews();

			// A new ArticleItemView is made for each bind, with 6 passed as it stands and an empty
			// string plus topic_id as its extras.
			ArticleItemView item = new ArticleItemView(activity, 6);
			item.setExtra("", article.topic_id);

			item.bind(article, pos, total, "");

			contentLayout.addView(item.getRootView());
		}else{
			// The row stays in the list but takes no space when its article is null.
			root.setVisibility(View.GONE);
		}
	}
}
