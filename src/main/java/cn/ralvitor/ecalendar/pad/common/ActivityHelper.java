/*
 * Renders views or a whole activity window into bitmaps and writes them as shot.jpg under
 * AppConfig.imageDir. Each public save method picks a capture routine and passes its bitmap to
 * saveBitmap. The routines are the window's decor view, a view group with a share footer, a view
 * group with a logo, or a view group with an image appended. saveBitmap forwards to
 * saveBitmapWithCallback, which hands the write to ApplicationManager's executor. createShareCard
 * and captureViewGroup instead return the composed bitmap to the caller. Every save path uses the
 * same file name.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.io.FileOutputStream;

public class ActivityHelper {

	/**
	 * Stores the handler and message code in the static fields before capturing; the save itself
	 * then goes through saveBitmap like the other methods.
	 */
	public static void saveActivityScreenshotTo(Activity act, Handler h,
			int savedWhat) {
		handler = null;
		String path = AppConfig.imageDir + "shot.jpg";
		handler = h;
		what = savedWhat;
		saveBitmap(captureActivity(act), path);
	}

	public static void saveActivityScreenshot(Activity act) {
		String path = AppConfig.imageDir + "shot.jpg";
		saveBitmap(captureActivity(act), path);
	}

	/**
	 * Uses captureGroup with the footer switched on, so the image is the group's children stacked,
	 * plus the logo band and QR code panel drawn by createShareBitmap.
	 */
	public static void saveGroupScreenshot(ViewGroup vg) {
		String path = AppConfig.imageDir + "shot.jpg";
		saveBitmap(captureGroup(vg, true), path);
	}

	public static void saveViewGroupScreenshot(ViewGroup vg, boolean addLogo) {
		String path = AppConfig.imageDir + "shot.jpg";
		saveBitmap(captureViewGroup(vg, addLogo), path);
	}

	/**
	 * Composes a share card from the cover image inside vg. The cover is drawn into a new bitmap
	 * of its own size, then the content text and the logo with the date bar are laid over it when
	 * the matching preference is on or force is true. Returns null for a null vg or a failure
	 * before the cover bitmap exists; a later failure returns the partly drawn bitmap.
	 */
	public static Bitmap createShareCard(Context context, View vg, boolean force) {
		Bitmap result = null;

		if (vg == null) {
			return result;
		}
		try {
			// 获得图片
			Bitmap source = null;
			ETNetworkCustomView imgCover = (ETNetworkCustomView) vg
					.findViewById(R.id.iv_cover);
			source = Bitmap.createBitmap(imgCover.getWidth(),
					imgCover.getHeight(), Bitmap.Config.ARGB_8888);
			result = source;

			if (source == null) {
				result = imgCover.getImageBitmap();
			} else {
				Canvas canvas = null;
				Paint paint = null;

				paint = new Paint();
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);

				canvas = new Canvas(source);
				imgCover.draw(canvas);
				// 是否显示文字
				if (CalendarPreferences.getInstance(context).isSaveImageText()
						|| force) {

					TextView description = (TextView) vg
							.findViewById(R.id.tv_content);
					// The drawing cache supplies the text view's pixels; it is destroyed after
					// drawing so the cache is not kept on the view.
					description.setDrawingCacheEnabled(true);
					try {
						description.buildDrawingCache();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 获取图片文字
					int width = description.getMeasuredWidth();
					Bitmap text = description.getDrawingCache();
					// Text wider than the screen minus 20dp margins on both sides is drawn from
					// the left margin; narrower text is right-aligned 20dp from the screen edge.
					// Either way its bottom sits 56dp above the screen height.
					if (width > AppConfig.screenWidth
							- ViewUtils.dip2px(context, 20f) * 2) {
						canvas.drawBitmap(
								text,
								ViewUtils.dip2px(context, 20f),
								AppConfig.screenHeight
										- ViewUtils.dip2px(context, 56f)
										- text.getHeight(), paint);

					} else {
						canvas.drawBitmap(
								text,
								AppConfig.screenWidth - ViewUtils.dip2px(context, 20f)
										- width,
								AppConfig.screenHeight
										- ViewUtils.dip2px(context, 56f)
										- text.getHeight(), paint);

					}
					description.destroyDrawingCache();
				}

				// 绘画logo
				// 是否显示日期
				if (CalendarPreferences.getInstance(context).isSaveImageDate()
						|| force) {
					// 获取logo
					Bitmap logo = null;
					// The logo goes at (20dp, 30dp) and the date bar just below it at (20dp,
					// 54dp).
					logo = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.home_logo);

					canvas.drawBitmap(logo, ViewUtils.dip2px(context, 20f),
							ViewUtils.dip2px(context, 30f), paint);

					LinearLayout dateContainer = (LinearLayout) vg
							.findViewById(R.id.ll_date);
					dateContainer.setDrawingCacheEnabled(true);
					try {
						dateContainer.buildDrawingCache();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 获取日期栏Bitmap
					Bitmap festival = dateContainer.getDrawingCache();

					canvas.drawBitmap(festival, ViewUtils.dip2px(context, 20f),
							ViewUtils.dip2px(context, 54f), paint);
					dateContainer.destroyDrawingCache();
				}

				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Captures the window's decor view through its drawing cache and crops off the rows above the
	 * visible frame's top, the status bar height. Example: a 1280-high cache with frame.top 50
	 * yields a display-width bitmap 1230 high starting at row 50.
	 */
	private static Bitmap captureActivity(Activity act) {
		View view = act.getWindow().getDecorView();
		if (view == null) {
			return null;
		}
		view.setDrawingCacheEnabled(true);
		try {
			view.buildDrawingCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap bmp = view.getDrawingCache();
		if (bmp == null) {
			return null;
		}
		Rect frame = new Rect();
		act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		int width = act.getWindowManager().getDefaultDisplay().getWidth();
		act.getWindowManager().getDefaultDisplay().getHeight();

		Bitmap captureBmp = Bitmap.createBitmap(bmp, 0, statusBarHeight, width,
				bmp.getHeight() - statusBarHeight);
		view.destroyDrawingCache();
		bmp.recycle();
		return captureBmp;
	}

	// 截取可滚动控件Bitmap
	private static Bitmap captureGroup(ViewGroup vg, boolean addLogo) {
		// The addLogo flag becomes createShareBitmap's footer switch, and downHeight 0 means no
		// height is trimmed.
		return createShareBitmap(vg, 0, addLogo);
	}

	/**
	 * Draws the whole group at its current size into a new bitmap and, when addLogo is set, stamps
	 * the home logo 20dp in from the top-left corner. The decoded logo is recycled in finally. A
	 * failure after the bitmap is created still returns it; a null group returns null.
	 */
	public static Bitmap captureViewGroup(ViewGroup vg, boolean addLogo) {
		Bitmap result = null;
		Bitmap logo = null;

		if (vg == null) {
			return result;
		}
		try {
			Paint paint = null;

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);

			result = Bitmap.createBitmap(vg.getWidth(), vg.getHeight(),
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(result);
			vg.draw(canvas);

			// 绘画logo
			if (addLogo) {
				logo = BitmapFactory.decodeResource(ApplicationManager.appContext.getResources(),
						R.drawable.home_logo);
				if (logo != null) {
					float leftSpace = ViewUtils.dip2px(ApplicationManager.appContext,
							20.0f);
					canvas.drawBitmap(logo, leftSpace, leftSpace, paint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (logo != null && !logo.isRecycled()) {
				logo.recycle();
			}
		}

		return result;
	}

	// 将Bitmap保存为本地图片
	public static void saveBitmap(Bitmap source, String path) {
		saveBitmapWithCallback(source, path, null);
	}

	/**
	 * A null bitmap never reaches the executor: a listener, if given, learns of the failure
	 * through a SaveFailedRunnable posted on the main handler, and nothing is written.
	 */
	public static void saveBitmapWithCallback(Bitmap source, String path,
			OnFileSavedListener callback) {
		if (source == null) {
			if (callback != null) {
				ApplicationManager.mainHandler.post(new SaveFailedRunnable(callback));
			}
			return;
		}

		// The write runs in SaveBitmapRunnable on ApplicationManager's executor, so this method
		// may return before the file is written; the listener is how callers learn the outcome.
		ApplicationManager.getExecutor().execute(
				new SaveBitmapRunnable(path, source, callback));
	}

	/**
	 * Stacks the group's children with the given drawable underneath, scaled to the group's width,
	 * then saves the result.
	 */
	public static void saveGroupWithImage(ViewGroup vg, int resID) {
		Bitmap target = null;

		if (vg == null) {
			return;
		}

		// 拼接底部图片
		int totalHeight = 0;
		try {
			for (int i = 0; i < vg.getChildCount(); ++i) {
				totalHeight += vg.getChildAt(i).getHeight();
			}
			target = BitmapFactory.decodeResource(ApplicationManager.appContext.getResources(),
					resID);
			// The image keeps its aspect ratio. Example: a 720-wide group and a 360x120 image give
			// 720*120/360 = 240 rows. These rows are added to the children's summed height, and
			// the image fills the last 240 rows.
			int targeHeight = vg.getWidth() * target.getHeight()
					/ target.getWidth();
			totalHeight += targeHeight;

			Bitmap source = Bitmap.createBitmap(vg.getWidth(), totalHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(source);

			vg.draw(canvas);
			target = Bitmap.createScaledBitmap(target, vg.getWidth(),
					targeHeight, true);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);

			canvas.drawBitmap(target, 0, totalHeight - targeHeight, paint);

			String path = AppConfig.imageDir + "shot.jpg";
			saveBitmap(source, path);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Only the scaled image is recycled here; the composed bitmap goes to saveBitmap.
			if (target != null && !target.isRecycled()) {
				target.recycle();
			}
		}
	}

	// 生成分享卡片
	private static Bitmap createShareBitmap(ViewGroup vg, int downHeight,
			boolean refreshDrip) {
		if (vg == null) {
			return null;
		}

		// The canvas height is the sum of the children's heights, plus 80dp when the footer is on,
		// minus downHeight; the group is drawn from the top.
		Paint paint = null;
		Bitmap logo = null, qrcode = null, source = null;
		try {
			int totalHeight = 0;
			for (int i = 0; i < vg.getChildCount(); ++i) {
				totalHeight += vg.getChildAt(i).getHeight();
			}

			if (refreshDrip) {
				totalHeight += ViewUtils.dip2px(ApplicationManager.appContext, 80.0f);
			}

			totalHeight -= downHeight;
			source = Bitmap.createBitmap(vg.getWidth(), totalHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(source);
			vg.draw(canvas);

			// The footer adds a band from 134dp to 200dp filled with AppConfig.shareBgColor, with
			// the profile logo centered horizontally and at 134+33 = 167dp, the band's middle. It
			// also adds a 200dp panel at the bottom whose QR code is centered 100dp above the
			// bottom edge, the panel's middle.
			if (refreshDrip) {
				logo = BitmapFactory.decodeResource(ApplicationManager.appContext.getResources(),
						R.drawable.profile_share_logo);
				qrcode = BitmapFactory.decodeResource(
						ApplicationManager.appContext.getResources(),
						R.drawable.profile_share_code);

				paint = new Paint();
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				paint.setColor(AppConfig.shareBgColor);

				// 说明背景
				int grayHeight = ViewUtils.dip2px(ApplicationManager.appContext,
						66f);
				int bottom = ViewUtils.dip2px(ApplicationManager.appContext, 134f)
						+ grayHeight;
				Rect grayBg = new Rect(0, ViewUtils.dip2px(
						ApplicationManager.appContext, 134f),
						AppConfig.screenWidth, bottom);
				canvas.drawRect(grayBg, paint);

				// Logo居中贴图
				canvas.drawBitmap(
						logo,
						AppConfig.screenWidth / 2.0f - logo.getWidth() / 2.0f,
						ViewUtils.dip2px(ApplicationManager.appContext,
								134f)
								+ ViewUtils.dip2px(ApplicationManager.appContext, 33f)
								- logo.getHeight() / 2.0f, paint);

				// 底部二维码
				paint.setColor(Color.parseColor("#eeeeee"));
				int leftTopHeight = ViewUtils.dip2px(ApplicationManager.appContext,
						200f);
				Rect qrcodeBg = new Rect(0, totalHeight - leftTopHeight,
						AppConfig.screenWidth, totalHeight);
				canvas.drawRect(qrcodeBg, paint);

				canvas.drawBitmap(
						qrcode,
						AppConfig.screenWidth / 2.0f - qrcode.getWidth() / 2.0f,
						totalHeight
								- ViewUtils.dip2px(ApplicationManager.appContext, 100f)
								- qrcode.getHeight() / 2.0f, paint);
			}

			// The composed image is written as JPEG at quality 70 to shot.jpg and reread through
			// BitmapCompressor with 720 and 1920, whose result is returned. source, logo and the
			// QR code are recycled in finally whichever way the method exits.
			String path = "";
			try {
				path = AppConfig.imageDir + "shot.jpg";

				FileOutputStream fos = new FileOutputStream(path);
				try {
					if (source != null) {
						source.compress(Bitmap.CompressFormat.JPEG, 70, fos);
						fos.flush();
					}
				} finally {
					fos.close();
				}

				BitmapCompressor bc = new BitmapCompressor();
				return bc.compress(path, 720f, 1920f);
			} catch (Exception e) {
				e.printStackTrace();
				if (source != null && !source.isRecycled()) {
					source.recycle();
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (source != null && !source.isRecycled()) {
				source.recycle();
			}
			if (logo != null && !logo.isRecycled()) {
				logo.recycle();
			}
			if (qrcode != null && !qrcode.isRecycled()) {
				qrcode.recycle();
			}
		}
	}

	/**
	 * Receives the file a save produced.
	 */
	public static interface OnFileSavedListener {
		public void onFileSaved(File file);
	}

	/**
	 * Handler and message code stored by saveActivityScreenshotTo.
	 */
	static Handler handler;
	static int what;
}
