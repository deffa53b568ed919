/*
 * Placeholder item with an add-photo row and an add-text row; a click reports the adapter's
 * current item count to an ArticleLoadListener, through onLoadFailed for the photo row and
 * onArticlesLoaded for the text row.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.tools.article.callback.ArticleLoadListener;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 文章添加占位item：添加图片 / 添加文字
 */
public class ArticleAddItemView extends LinearLayout implements View.OnClickListener{
	/**
	 * Only its data size is read, and only at click time, so the count includes items added after
	 * construction; it must be non-null when a click arrives.
	 */
	private BaseQuickAdapter adapter;

	private Context context;
	private ArticleLoadListener listener;

	public ArticleAddItemView(Context context, BaseQuickAdapter adapter) {
		super(context);
		this.context = context;
		this.adapter = adapter;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.item_article_add_zhanwei, this, true);

		RelativeLayout rl_photo = (RelativeLayout) view.findViewById(R.id.rl_add_photo);
		RelativeLayout rl_text = (RelativeLayout) view.findViewById(R.id.rl_add_txt);

		//添加点击事件
		rl_photo.setOnClickListener(this);
		rl_text.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while no listener is set; in both branches an empty adapter yields 0,
		// the same value as its size.
		switch (v.getId()) {
			case R.id.rl_add_photo:
				if(listener != null){
					if(adapter.getData().isEmpty()){
						listener.onLoadFailed(0);
					}else{
						listener.onLoadFailed(adapter.getData().size());
					}
				}

				break;
			case R.id.rl_add_txt:
				if(listener != null){
					if(adapter.getData().isEmpty()){
						// The text row passes an empty string, false and null alongside the count.
						listener.onArticlesLoaded(0,"",false,null);
					}else{
						listener.onArticlesLoaded(adapter.getData().size(),"",false,null);
					}
				}
				break;
		}
	}

	public void setAddArticleItemListener(ArticleLoadListener listener) {
		this.listener = listener;
	}

}
