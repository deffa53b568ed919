/*
 * Binds CityInfo rows for a city list, showing name, temperature range, air-quality tag and
 * weather icon, and in edit mode swapping the weather block for edit and delete controls.
 * setCities supplies the list and the highlighted id, setMode switches between normal and edit,
 * and editingPosition names the one city whose delete button is open. The per-row
 * ToggleSelectListener and DeleteClickListener change that state directly and rebind; removal
 * itself is left to the OnCityDeleteListener.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {
	/**
	 * Stored by reference in setCities; getCount dereferences it, so setCities must run before the
	 * adapter is attached to a list.
	 */
	ArrayList<? extends CityInfo> cities;
	/**
	 * A value of 1 turns on edit mode in getView; any other value binds rows in normal mode.
	 */
	private int mode = 0;
	/**
	 * Id of the city whose row gets the white_10 background; -1 highlights no row unless a city
	 * has that id.
	 */
	int selectedCityId = -1;
	/**
	 * Edit icon images: index 0 for rows whose delete button is hidden, index 1 for the row
	 * showing it.
	 */
	private int[] iconIds = { R.drawable.iv_add_city_edit_icon, R.drawable.iv_add_city_edit_delete };
	private String[] levelNames = new String[0];
	/**
	 * Holds a city id, not a list position: getView and ToggleSelectListener compare it with
	 * city.id, and -1 reveals no delete button.
	 */
	public int editingPosition = -1;
	OnCityDeleteListener deleteListener;
	private Activity activity;

	public CityListAdapter(Activity mActivity) {
		activity = mActivity;
		levelNames = activity.getResources().getStringArray(R.array.time_line_weather_enviroment_level);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_add_city, null);
			holder = new ViewHolder();
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_root);
			holder.weatherLayout = (LinearLayout) convertView.findViewById(R.id.ll_weather);
			holder.leftIconLayout = (RelativeLayout) convertView.findViewById(R.id.rl_left_icon);
			holder.rightIconLayout = (RelativeLayout) convertView.findViewById(R.id.rl_right_icon);
			holder.locationIcon = (ImageView) convertView.findViewById(R.id.iv_location);
			holder.editIcon = (ImageView) convertView.findViewById(R.id.iv_edit);
			holder.weatherIcon = (ImageView) convertView.findViewById(R.id.iv_weather);
			holder.dragIcon = (ImageView) convertView.findViewById(R.id.iv_drag);
			holder.cityText = (TextView) convertView.findViewById(R.id.tv_city);
			holder.envText = (TextView) convertView.findViewById(R.id.tv_env);
			holder.temperatureText = (TextView) convertView.findViewById(R.id.tv_temperature);
			holder.deleteText = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Guards against a position past the end; in that case the reused view is returned
		// unchanged.
		if (cities.size() > 0 && position < cities.size()) {
			CityInfo city = cities.get(position);
			int environmentLevel = ViewUtils.getAqiLevel(city.environment);
			if (environmentLevel < 6) {
				setEnvironmentLevel(holder.envText, environmentLevel);
			} else {
				holder.envText.setVisibility(View.GONE);
			}
			// For example, high "30" and low "22" give "30/22°C"; with only low it is "/22°C", and
			// with neither it is just "°C".
			StringBuffer text = new StringBuffer();
			if (!TextUtils.isEmpty(city.high)) {
				text.append(city.high);
			}
			if (!TextUtils.isEmpty(city.low)) {
				text.append("/");
				text.append(city.low);
			}
			text.append("°C");
			holder.temperatureText.setText(text.toString());
			holder.weatherIcon.setImageResource(city.weatherIcon);
			ViewUtils.applyRoundBackground(holder.deleteText, ViewUtils.dip2px(activity, 10.0F), activity
					.getResources().getColor(R.color.color_fcb300), activity.getResources().getColor(R.color.color_fcb300));
			String cityName = city.cityName;
			// For the location city a distinct district is appended: cityName "A" and district "B"
			// give "A,B"; a district equal to the city name is skipped.
			if (city.isLocation) {
				holder.setLocationMode(true);
				if (!TextUtils.isEmpty(city.district) && !TextUtils.equals(city.cityName, city.district)) {
					cityName = cityName + "," + city.district;
				}
			} else {
				holder.setLocationMode(false);
			}
			// The street is appended with ", " only if the name built so far does not already
			// contain it, so "A,B" with street "C" shows "A,B, C".
			if (!TextUtils.isEmpty(city.street) && !cityName.contains(city.street)) {
				holder.cityText.setText(cityName + ", " + city.street);
			} else {
				holder.cityText.setText(cityName);
			}
			// setLocationMode ran above and set holder.editing, which setEditMode and
			// updateDeleteState both read, so that call must stay first.
			if (mode == 1) {
				holder.setEditMode(true);
				holder.updateDeleteState(city.id);
			} else {
				holder.setEditMode(false);
			}
			if (city.id == selectedCityId) {
				holder.rootLayout.setBackgroundColor(activity.getResources().getColor(
						R.color.white_10));
			} else {
				holder.rootLayout
						.setBackgroundColor(activity.getResources().getColor(R.color.trans));
			}
			// Listeners are created on every bind so a recycled view always acts on the city and
			// position it now shows.
			holder.editIcon.setOnClickListener(new ToggleSelectListener(this, city));
			holder.deleteText.setOnClickListener(new DeleteClickListener(this, position, city));
		}
		return convertView;
	}

	/**
	 * Clears any revealed delete button so a mode switch never leaves one open, then rebinds every
	 * row.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		editingPosition = -1;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public RelativeLayout rootLayout;
		public LinearLayout weatherLayout;
		public RelativeLayout leftIconLayout;
		public RelativeLayout rightIconLayout;
		public ImageView locationIcon;
		public ImageView editIcon;
		public TextView cityText;
		public TextView envText;
		public ImageView weatherIcon;
		public ImageView dragIcon;
		public TextView temperatureText;
		public TextView deleteText;
		/**
		 * True while the bound row is the location city, as set by setLocationMode; it does not
		 * track edit mode.
		 */
		public boolean editing = false;


		/**
		 * Location rows also hide or show their location icon here; the drag icon is left to
		 * setLocationMode and updateDeleteState.
		 */
		public void setEditMode(boolean flag) {
			if (flag) {
				if(editing){
					locationIcon.setVisibility(View.GONE);
				}
				editIcon.setVisibility(View.VISIBLE);
				weatherLayout.setVisibility(View.GONE);
				rightIconLayout.setVisibility(View.VISIBLE);
			} else {
				if(editing){
					locationIcon.setVisibility(View.VISIBLE);
				}
				editIcon.setVisibility(View.GONE);
				weatherLayout.setVisibility(View.VISIBLE);
				rightIconLayout.setVisibility(View.GONE);
			}
		}

		public void setLocationMode(boolean flag) {
			editing = flag;
			if (flag) {
				locationIcon.setVisibility(View.VISIBLE);
				dragIcon.setVisibility(View.GONE);
			} else {
				locationIcon.setVisibility(View.GONE);
				dragIcon.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Only the row whose city id equals editingPosition shows its delete button and the
		 * alternate edit icon; the other rows show the drag handle unless they are the location
		 * city.
		 */
		public void updateDeleteState(int cityId) {
			if (cityId == editingPosition) {
				deleteText.setVisibility(View.VISIBLE);
				dragIcon.setVisibility(View.GONE);
				editIcon.setImageResource(iconIds[1]);
			} else {
				deleteText.setVisibility(View.GONE);
				if(!editing){
					dragIcon.setVisibility(View.VISIBLE);
				}else{
					dragIcon.setVisibility(View.GONE);
				}
				editIcon.setImageResource(iconIds[0]);
			}
		}

	}

	/**
	 * Does not call notifyDataSetChanged, so callers must rebind after changing the list.
	 */
	public void setCities(ArrayList<? extends CityInfo> cities, int selectedCityId) {
		this.cities = cities;
		this.selectedCityId = selectedCityId;
	}

	public interface OnCityDeleteListener {
		public void onItemDelete(int position);
	}

	public void setDeleteListener(OnCityDeleteListener listener) {
		deleteListener = listener;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Called only for levels below 6. The label is skipped when levelNames is empty; levels 0 to 5
	 * each get a colour from good to severely and become visible, and any other level hides the
	 * view.
	 */
	private void setEnvironmentLevel(TextView textView, int level) {
		if (levelNames != null && levelNames.length > 0)
			textView.setText(levelNames[level]);
		switch (level) {
		case 2:
			textView.setVisibility(View.VISIBLE);
			ViewUtils.applyRoundBackground(textView, 2, activity.getResources().getColor(
					R.color.environment_lightly),activity.getResources().getColor(
					R.color.environment_lightly));
			break;
		case 3:
			textView.setVisibility(View.VISIBLE);
			ViewUtils.applyRoundBackground(textView, 2, activity.getResources().getColor(
					R.color.environment_moderately),activity.getResources().getColor(
					R.color.environment_moderately));
			break;

		case 4:
			textView.setVisibility(View.VISIBLE);
			ViewUtils.applyRoundBackground(textView, 2, activity.getResources().getColor(
					R.color.environment_heavily),activity.getResources().getColor(
					R.color.environment_heavily));
			break;
		case 5:
			textView.setVisibility(View.VISIBLE);
			ViewUtils.applyRoundBackground(textView, 2, activity.getResources().getColor(
					R.color.environment_severely),activity.getResources().getColor(
					R.color.environment_severely));
			break;
		case 0:
			textView.setVisibility(View.VISIBLE);
			ViewUtils.applyRoundBackground(textView, 2, activity.getResources().getColor(
					R.color.environment_good),activity.getResources().getColor(
					R.color.environment_good));
			break;
		case 1:
			textView.setVisibility(View.VISIBLE);
			ViewUtils.applyRoundBackground(textView, 2, activity.getResources().getColor(
					R.color.environment_moderate),activity.getResources().getColor(
					R.color.environment_moderate));
			break;
		default:
			textView.setVisibility(View.GONE);
			break;
		}
	}
}
