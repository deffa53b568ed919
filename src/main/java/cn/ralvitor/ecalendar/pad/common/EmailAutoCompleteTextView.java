/*
 * Suggests full email addresses in a drop-down while the user types one. afterTextChanged rebuilds
 * the adapter's suggestion list from the text after the first "@", notifies the adapter and shows
 * the drop-down; the adapter's filter passes that list through unchanged. setupAdapter must run
 * before registerTextWatcher, because afterTextChanged uses the adapter as soon as text with "@"
 * appears. Every change, including to empty text, is also passed to the optional
 * OnAutoCompleteTextChangeListener.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class EmailAutoCompleteTextView extends AutoCompleteTextView implements TextWatcher {

	/**
	 * Candidate domains: one suggestion is made for each entry that contains the text typed after
	 * the "@".
	 */
	private static final String[] EMAIL_SUFFIXES = { "@qq.com", "@163.com", "@126.com", "@gmail.com", "@sina.com", "@hotmail.com", "@yahoo.cn", "@sohu.com",
			"@foxmail.com", "@139.com", "@yeah.net", "@vip.qq.com", "@vip.sina.com" };
	private SuggestionAdapter suggestionAdapter;
	private OnAutoCompleteTextChangeListener autoCompleteListener;
	private Context context;
	
	public EmailAutoCompleteTextView(Context context) {
		// Delegates to the two-argument constructor, which is the only place that stores the
		// context used by setupAdapter.
		this(context, null);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String string = s.toString();
		// Empty text leaves the drop-down as it is; only non-empty text shows or hides it.
		if (!TextUtils.isEmpty(string)) {
			//输入过程中没有@则隐藏提示框
			if (string.indexOf("@") > 0) {
				ViewUtils.log("字符串里有@。。。。。。");
				// The list is cleared before it is rebuilt, so suggestions from the previous
				// keystroke do not pile up.
				suggestionAdapter.suggestions.clear();
				buildSuggestions(string);
				suggestionAdapter.notifyDataSetChanged();
				showDropDown();
			} else {
				dismissDropDown();
			}
		}
		if (autoCompleteListener != null)
			//监听EmailAutoCompleteTextView的内容变化
			autoCompleteListener.onAutoCompleteText(string);
	}

	/**
	 * 提供对TextWatcher的注册
	 */
	public void  registerTextWatcher(){
		// Registers the view as its own watcher; each call adds it once more, so afterTextChanged
		// runs once per registration.
		this.addTextChangedListener(this);
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAutoCompleteAfterTextChange(OnAutoCompleteTextChangeListener autoCompleteListener) {
		this.autoCompleteListener = autoCompleteListener;
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(5)
	public void setupAdapter() {
		suggestionAdapter = new SuggestionAdapter(context);
		setAdapter(suggestionAdapter);
		// A threshold of 1 lets the drop-down filter run from the first typed character.
		setThreshold(1);
		setDropDownBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_shape));
	}

	private void buildSuggestions(String currentText) {
		if (currentText.length() > 0) {
			for (int i = 0; i < EMAIL_SUFFIXES.length; i++) {
				if (currentText.contains("@")) {
					String currentSuf = currentText.substring(currentText.indexOf("@")+1, currentText.length());
					if (EMAIL_SUFFIXES[i].contains(currentSuf)) {
						String temp = currentText.substring(0, currentText.indexOf("@")) + EMAIL_SUFFIXES[i];
						suggestionAdapter.suggestions.add(temp);
					}
				} else {
					// Without an "@", every domain is appended to the whole text.
					String temp = currentText + EMAIL_SUFFIXES[i];
					suggestionAdapter.suggestions.add(temp);
				}
			}
		}
	}

	class SuggestionAdapter extends BaseAdapter implements Filterable {
		private Context context;
		public List<String> suggestions;
		private SuggestionFilter suggestionFilter;

		public SuggestionAdapter(Context context) {
			this.context = context;
			suggestions = new ArrayList<String>();
		}

		@Override
		public int getCount() {
			return suggestions == null ? 0 : suggestions.size();
		}

		@Override
		public Filter getFilter() {
			if (suggestionFilter == null) {
				suggestionFilter = new SuggestionFilter();
			}
			return suggestionFilter;
		}

		@Override
		public Object getItem(int position) {
			return suggestions == null ? null : suggestions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(EmailAutoCompleteTextView.this.context).inflate(R.layout.touxiang_listview, null);
				holder.selectText = (TextView) convertView.findViewById(R.id.text_select);
				holder.editText = (TextView) convertView.findViewById(R.id.text_select_edit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows reuse a shared layout: the select text is always hidden, and the second text
			// shows the suggestion.
			holder.selectText.setVisibility(View.GONE);
			holder.editText.setVisibility(View.VISIBLE);
			holder.editText.setText(suggestions.get(position));

			return convertView;
		}

		private class SuggestionFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Does no matching: the list already built in afterTextChanged is returned as is,
				// whatever the constraint.
				FilterResults results = new FilterResults();
				if (suggestions == null) {
					suggestions = new ArrayList<String>();
				}
				results.values = suggestions;
				results.count = suggestions.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Count the list here, on the UI thread, where it is cleared and refilled.
				results.values = suggestions;
				results.count = suggestions.size();
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					// An empty list invalidates the adapter instead of only reporting a change.
					notifyDataSetInvalidated();
				}
			}
		}
	}

	class ViewHolder {
		TextView selectText;
		TextView editText;
	}
	
	public interface OnAutoCompleteTextChangeListener {
		/**
		 * 监听EmailAutoCompleteTextView的内容变化
		 * @param s
		 */
		public void onAutoCompleteText(String s);
	}


}
