/*
 * Shows one day's forecast in a dialog. The constructor inflates the layout and caches its views,
 * then updateWeather fills the day and night weather, temperatures, wind, icons, the optional
 * sunrise and sunset rows, an AQI badge and a detail row. showAqiLevel turns the AQI string into a
 * level and labels the badge from levelNames, which updateWeather reloads from resources just
 * before, so the badge depends on that order. Opening the dialog also records a statistics event.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OneDayWeatherDialog extends Dialog {

	private TextView titleView, dayWeatherView, dayTempView, dayWindView, nightWeatherView, nightTempView, nightWindView,
			sunriseView, sunsetView;
	private ImageView dayIconView, nightIconView;
	private LinearLayout sunLayout1, sunLayout2;
	private RelativeLayout detailLayout;
	private TextView aqiView;
	/**
	 * Used to parse day.date, so the incoming date must be eight digits, year then month then day;
	 * titleFormat then renders it as month and day for the title.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat titleFormat = new SimpleDateFormat("MM\u6708dd\u65e5");
	Context context;
	private View contentView;
	private LayoutInflater inflater;
	/**
	 * Has six slots to match AQI levels 0 to 5, which showAqiLevel indexes; the resource array
	 * loaded in updateWeather must hold at least six entries.
	 */
	private String[] levelNames = new String[6];
	/**
	 * Holds the detail argument from the last update whose date parsed.
	 */
	String detailParam = "";

	public OneDayWeatherDialog(Context context) {
		this(context, R.style.no_background_dialog);
	}

	@Override
    public void show() {
	    super.show();
        StatisticsUtil.addEvent("view", -1032L, 13, 0, "", "");
    }

    public OneDayWeatherDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.dialog_weather_onedaydetail, null);
		setContentView(contentView);
		initViews(contentView);
		setCanceledOnTouchOutside(true);
	}

	private void initViews(View contentView) {
		titleView = (TextView) contentView.findViewById(R.id.tv_title);
		dayWeatherView = (TextView) contentView.findViewById(R.id.tv_day_weather);
		dayTempView = (TextView) contentView.findViewById(R.id.tv_day_temp);
		dayWindView = (TextView) contentView.findViewById(R.id.tv_day_wind);
		dayIconView = (ImageView) contentView.findViewById(R.id.iv_day);
		nightWeatherView = (TextView) contentView.findViewById(R.id.tv_night_weather);
		nightTempView = (TextView) contentView.findViewById(R.id.tv_night_temp);
		nightWindView = (TextView) contentView.findViewById(R.id.tv_night_wind);
		nightIconView = (ImageView) contentView.findViewById(R.id.iv_night);
		sunLayout1 = (LinearLayout) contentView.findViewById(R.id.layout_sun1);
		sunLayout2 = (LinearLayout) contentView.findViewById(R.id.layout_sun2);
		sunriseView = (TextView) contentView.findViewById(R.id.tv_sunrise);
		sunsetView = (TextView) contentView.findViewById(R.id.tv_sunset);
		aqiView = (TextView) contentView.findViewById(R.id.tv_aqi);
		detailLayout = (RelativeLayout) contentView.findViewById(R.id.rl_see_detail);
		// The detail row is wired once here; updateWeather only toggles its visibility.
		detailLayout.setOnClickListener(new OpenWebViewListener(this));
	}

	public void updateWeather(WeatherDayBean day, String sunrise, String sunset, String detail) {
		// A null day leaves every view as the previous call set it.
		if (day == null) {
			return;
		}
		// Any exception, including a ParseException from a malformed date, ends the update early
		// and is only logged; because parsing comes first, a bad date leaves every view and
		// detailParam unchanged.
		try {
			levelNames = context.getResources().getStringArray(R.array.time_line_weather_enviroment_level);
			String title = "";
			Date date = dateFormat.parse(day.date);
			title = titleFormat.format(date);
			detailParam = detail;
			titleView.setText(title);
			dayWeatherView.setText(day.dayType);
			// Temperatures are shown as given with a Celsius sign appended; a high of 25 becomes
			// 25℃.
			dayTempView.setText(day.high + "℃");
			// Wind direction and level are joined with no separator between them.
			dayWindView.setText(day.dayWind + day.dayWindLevel);
			// The final argument tells getWeatherIconIndex to pick the daytime icon; the night
			// icon below passes false.
			dayIconView
					.setImageResource(WeatherUtils.weatherIcons[WeatherUtils.getWeatherIconIndex(day.dayIcon, day.dayType, true)]);

			nightWeatherView.setText(day.nightType);
			nightTempView.setText(day.low + "℃");
			nightWindView.setText(day.nightWind + day.nightWindLevel);
			nightIconView
					.setImageResource(WeatherUtils.weatherIcons[WeatherUtils.getWeatherIconIndex(day.nightIcon, day.nightType, false)]);

			// Both times are required; if either one is empty, both sun rows are hidden.
			if (!TextUtils.isEmpty(sunrise) && !TextUtils.isEmpty(sunset)) {
				sunLayout1.setVisibility(View.VISIBLE);
				sunLayout2.setVisibility(View.VISIBLE);
				sunriseView.setText(sunrise);
				sunsetView.setText(sunset);
			} else {
				sunLayout1.setVisibility(View.GONE);
				sunLayout2.setVisibility(View.GONE);
			}

			// The badge is made visible before showAqiLevel runs, so its out-of-range branch can
			// still switch it to invisible.
			if (!TextUtils.isEmpty(day.aqi)) {
				aqiView.setVisibility(View.VISIBLE);
				showAqiLevel(day.aqi);
			} else {
				aqiView.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(detail)) {
				detailLayout.setVisibility(View.GONE);
			} else {
				detailLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps the level from ViewUtils.getAqiLevel to a label and a colour, passing the same colour
	 * twice to setRoundBackground. For example, level 2 shows levelNames[2] on the
	 * environment_lightly colour.
	 */
	private void showAqiLevel(String aqi) {
		int level = ViewUtils.getAqiLevel(aqi);
		switch (level) {
		case 0:
			aqiView.setText(levelNames[0]);
            ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_good), context.getResources().getColor(R.color.environment_good));
			break;
		case 1:
			aqiView.setText(levelNames[1]);
            ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_moderate), context.getResources().getColor(R.color.environment_moderate));
			break;
		case 2:
			aqiView.setText(levelNames[2]);
            ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_lightly), context.getResources().getColor(R.color.environment_lightly));
			break;
		case 3:
			aqiView.setText(levelNames[3]);
            ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_moderately), context.getResources().getColor(R.color.environment_moderately));
			break;
		case 4:
			aqiView.setText(levelNames[4]);
            ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_heavily), context.getResources().getColor(R.color.environment_heavily));
			break;
		case 5:
			aqiView.setText(levelNames[5]);
            ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_severely), context.getResources().getColor(R.color.environment_severely));
			break;
		// A negative level keeps the text and background from the previous update, and the badge
		// stays visible as updateWeather left it.
		default:
			// 超出等级范围时隐藏，负值不做处理
			if (level >= 6) {
				aqiView.setText(levelNames[0]);
	            ViewUtils.setRoundBackground(aqiView, 2, context.getResources().getColor(R.color.environment_good), context.getResources().getColor(R.color.environment_good));
	            // INVISIBLE rather than GONE keeps the badge's space in the layout.
	            aqiView.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

}
