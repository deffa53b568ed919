/*
 * Refreshes the weather widget: it restamps the shown time and date, reloads weather for the
 * province stored in settings when forced or when no city is known, and, with a skin set, renders
 * the skin and weather data into a PNG in the skin's .temp folder. It then posts message 5 with
 * the image path so the handler redraws the widget, and message 7 when requested. The cached skin,
 * imagePath, last time and date and the refresh stamp are static fields of myWidget_weather shared
 * across runs.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.settings.skin.WidgetSettingsLoader;
import cn.ralvitor.ecalendar.pad.widget.a.WidgetBitmapRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

class WeatherUpdateTask implements Runnable
{

	final myWidget_weather weather;
	/**
	 * The three force flags bypass the flag and cityKey checks in run; notifyDone requests the
	 * toast message 7.
	 */
	final boolean forceTime;
	final boolean forceDate;
	final boolean forceLocation;
	final boolean notifyDone;

	WeatherUpdateTask(final myWidget_weather weather, final boolean forceTime, final boolean forceDate,
							 final boolean forceLocation, final boolean notifyDone)
	{
		this.weather = weather;
		this.forceTime = forceTime;
		this.forceDate = forceDate;
		this.forceLocation = forceLocation;
		this.notifyDone = notifyDone;
	}

	@Override
	public void run()
	{
		ViewUtils.log("update................" + forceTime + "  " + forceDate + "  "
				+ forceLocation);
		// Only the time and date steps sit in this try, so a formatter exception still lets
		// weather loading and rendering go ahead.
		try
		{

			// Time and date are each reformatted when forced or when their flag is 0.
			if (forceTime || myWidget_weather.weatherData.timeFlag == 0)
			{
				// HH:mm is a 24-hour clock, so 9:05 pm is stored as 21:05.
				SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
				myWidget_weather.lastTime = fmt.format(Long.valueOf(System.currentTimeMillis()));
				weather.updateTime();
			}
			if (forceDate || myWidget_weather.weatherData.dateFlag == 0)
			{
				SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
				myWidget_weather.lastDate = fmt.format(Long.valueOf(System.currentTimeMillis()));
				weather.updateLunarDate();
			}
		} catch (ArrayIndexOutOfBoundsException e)
		{
			ViewUtils.log("SimpleDateFormat ArrayIndexOutOfBoundsException not solved");
			e.printStackTrace();
		}

		// A missing or empty cityKey forces a weather refresh; lastWeatherRefreshTime is stamped
		// before it starts.
		if (forceLocation
				|| myWidget_weather.weatherData.cityKey == null
				|| myWidget_weather.weatherData.cityKey.equals(""))
		{
			myWidget_weather.lastWeatherRefreshTime = System.currentTimeMillis();
			weather.loadWeather(AppSettings.getInstance(weather.mContext)
					.getProvinceName(), AppSettings.getInstance(weather.mContext)
					.getProvinceCode());
		}

		String skinPath = AppSettings.getInstance(weather.mContext).getSkinPath();

		// With no skin, no image is rendered and message 5 resends the previous imagePath.
		if (!skinPath.equals(""))
		{
			// The name is the current millis plus ".png". The cleanup below deletes only
			// same-length names other than this one and the one currently shown, meaning
			// earlier renders.
			String fileName = System.currentTimeMillis() + ".png";
			// skinPath is joined without a separator, so it must end with one; a skin folder
			// ending in / yields folder/.temp/millis.png.
			String mTempPath = skinPath + ".temp/" + fileName;

			Resources res = weather.mContext.getResources();
			DisplayMetrics dm = res.getDisplayMetrics();

			// The parsed skin is cached in a static field and parsed again only while it is null
			// or has a blank path.
			if (myWidget_weather.skin == null
					|| "".equals(myWidget_weather.skin.path))
			{
				int width = dm.widthPixels;
				int height = dm.heightPixels;
				// Dimensions are put in portrait order, so a 1920x1080 landscape screen is parsed
				// as 1080 wide and 1920 high.
				if (width > height)
				{
					int t = width;
					width = height;
					height = t;
				}
				WidgetSettingsLoader parser = new WidgetSettingsLoader(
						weather.mContext, skinPath, width, height);
				myWidget_weather.skin = parser.parse();
				if (myWidget_weather.skin != null)
					myWidget_weather.skin.path = skinPath;
			}

			// remove previously rendered images
			if (myWidget_weather.imagePath != null && !myWidget_weather.imagePath.equals(""))
			{
				File tempDir = new File(skinPath + ".temp/");
				File[] tempFiles = tempDir.listFiles();
				if (tempFiles == null)
					return;
				String shownName = new File(myWidget_weather.imagePath).getName();
				for (File ft : tempFiles)
				{
					// A 13-digit millis name plus .png is 17 characters, so files of other lengths
					// in the folder are kept.
					if (ft.getName().length() == fileName.length()
							&& !ft.getName().equals(fileName)
							&& !ft.getName().equals(shownName)){
						ft.delete();
					}
				}
			}

			try
			{
				WidgetBitmapRenderer renderer = new WidgetBitmapRenderer();
				weather.bgBitmap = renderer.render(weather.mContext, skinPath, myWidget_weather.skin,
						myWidget_weather.weatherData);

				File dir = new File(skinPath + ".temp/");
				if(!dir.exists())
				{
					dir.mkdirs();
				}
				File file = new File(mTempPath);
				FileOutputStream fos = new FileOutputStream(file);
				try
				{
					int count = 0;
					do{
						count++;
						weather.bgBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
					}while(!file.exists()&&count<10);
				} finally
				{
					// The stream is closed even when compress throws.
					fos.close();
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
				// On any render or write failure the previous image path is reused; the cleanup
				// above spares that file by name.
				mTempPath = myWidget_weather.imagePath;
			}

			Message msg = new Message();
			msg.what = 5;
			msg.obj = mTempPath;
			weather.handler.sendMessage(msg);

			// Remembered after posting, so the next run's cleanup keeps this file.
			myWidget_weather.imagePath = mTempPath;
		} else
		{
			Message msg = new Message();
			msg.what = 5;
			msg.obj = myWidget_weather.imagePath;
			weather.handler.sendMessage(msg);
		}

		// Sent after message 5, so the success toast is handled after the redraw.
		if(notifyDone)
		{
			final Message msg = new Message();
			msg.what = 7;
			weather.handler.sendMessage(msg);
		}
	}
}
