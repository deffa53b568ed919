/*
 * Inflates a title editor into this LinearLayout and exposes the trimmed title, the EditText
 * itself and two setters that prefill plain or styled text with the cursor placed at the end.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.padcalendar.R;

public class ArticleAddHeadView extends LinearLayout {

	private Context context;
	private EditText editText;


	private void initView() {
		// With attachToRoot true the layout is added to this view, so the lookup searches the
		// inflated children.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_add_article_head_view, this, true);
		editText = (EditText) view.findViewById(R.id.article_title_edit);
	}
	
	public String getArticleTitle() {
		return editText.getText().toString().trim();
	}
	
	public EditText getTextView() {
		return editText;
	}
	
	public void setEditTxtContent(String appKey) {
		// Blank input leaves any current text untouched; for "Hello" the cursor lands at index 5,
		// after the last character.
		if (!StringUtils.isBlank(appKey)) {
			editText.setText(appKey);
			editText.setSelection(appKey.length());
		}
	}

	public ArticleAddHeadView(Context context) {
		this(context,null);
    }

    public ArticleAddHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Context is stored before initView, which inflates through it.
		this.context = context;
		initView();
	}

	public void setEditTxtContent(SpannableStringBuilder spannableStringBuilder) {
		String spannableString_edit = spannableStringBuilder.toString();
		if (!StringUtils.isBlank(spannableString_edit)) {
        	editText.setText(spannableStringBuilder);//设置 SpannableStringBuilder相关样式
			editText.setSelection(spannableString_edit.length());
		}
	}
}
