/*
 * Supplies a flex-box row of album type labels from an internal list of AlbumTypeBean items.
 * setTypes replaces the list, setSelectedPosition marks at most one bean as selected, and getView
 * builds a new TextView for each position, styled by that flag. Clicks only report the bean and
 * its index to the TypeSelectListener, so selection changes only through setSelectedPosition.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumTypeBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.component.widget.CustomFlexBox;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.padcalendar.R;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class AlbumTypeFlexAdapter extends CustomFlexBox.Adapter {
	private Context context;
	private LayoutInflater inflater;
	private TypeSelectListener listener;
	/**
	 * getTypes returns this same instance, so edits a caller makes to it change what the adapter
	 * shows.
	 */
	private ArrayList<AlbumTypeBean> types = new ArrayList<>();

	public AlbumTypeFlexAdapter(Context con) {
		context = con;
		inflater = LayoutInflater.from(context);
	}

	public void setListener(TypeSelectListener listener) {
		this.listener = listener;
	}

	public ArrayList<AlbumTypeBean> getTypes() {
		return types;
	}

	/**
	 * The items are copied into the owned list, and a null or empty argument leaves the adapter
	 * with no items.
	 */
	public void setTypes(List<AlbumTypeBean> list) {
		if (list != null && list.size() > 0) {
			types.clear();
			types.addAll(list);
		} else {
			types.clear();
		}
	}

	/**
	 * An index outside the list, such as -1, deselects every type.
	 */
	public void setSelectedPosition(int position) {
		for (int i = 0; i < getTypes().size(); i++) {
			getTypes().get(i).setSelected(i == position);
		}
	}

	@Override
	public int getItemCount() {
		return types == null ? 0 : types.size();
	}

	@Override
	public View getView(FlexboxLayout parent, int position) {
		AlbumTypeBean bean = types.get(position);
		TextView view = (TextView) inflater.inflate(R.layout.item_album_music_type, parent, false);
		view.setText(StringUtils.isBlank(bean.getName()) ? "" : bean.getName());
		view.setTypeface(bean.isSelected() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
		view.setTextColor(bean.isSelected() ? AppConfig.themeColor : ContextCompat.getColor(context, R.color.color_888888));
		view.setTag(position);
		// Each label gets its own listener holding the index it was built for, and the bean is
		// fetched from types again at click time.
		view.setOnClickListener(new TypeClickListener(position));
		return view;
	}

	class TypeClickListener implements View.OnClickListener {
		private int position;

		public TypeClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onTypeSelected(types.get(position), position);
			}
		}

	}

	public interface TypeSelectListener {
		void onTypeSelected(AlbumTypeBean bean, int position);
	}


}
