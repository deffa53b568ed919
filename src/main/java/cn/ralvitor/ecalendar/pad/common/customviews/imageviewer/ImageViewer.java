/*
 * A full-screen activity that pages through the images passed in the "pic_paths" extra, starting
 * at the "position" extra. onCreate turns the paths into ImageItems, and initViews wires the pager
 * and the toolbar and posts message 2 to ViewerHandler. Each page is a PageItemView that shows a
 * thumbnail loaded on a background task while PhotoView, LargeImageView or Glide loads the full
 * image or GIF. In add mode the toolbar offers delete, and onExit returns the sorted deleted
 * positions as the result. Otherwise it offers download, which asks for storage permission and
 * hears back from MediaManager through onMediaSaved and onSaveFinished.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.media.MediaManager;
import cn.ralvitor.ecalendar.pad.common.helper.glide.config.GlideConfig;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.eloader.image.ETNetImageView;
import cn.ralvitor.padcalendar.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ImageViewer extends EFragmentActivity implements 
		View.OnClickListener, MediaManager.MediaManagerListener {
	HackyViewPager viewPager;
	ImagePagerAdapter pagerAdapter;
	MediaManager mediaManager;
	TextView countView;
	private ImageView deleteView;
	private ImageView downloadView;
	/**
	 * Read from the isAddData extra; true shows delete and hides download, false does the reverse.
	 */
	private boolean addData = false;
	/** 选中的 position */
	int position = 0;

	/**
	 * path is a file path or URL, or a JSON string when fromFunny is set; position is the item's
	 * index in the pic_paths array as received.
	 */
	class ImageItem {
		/** 图片路径 */
		public String path = "";
		/** 位置 */
		public int position = 0;
	}

	/**
	 * Page-related UI work is routed through this handler as message 2 after setup and message 3
	 * after each page change.
	 */
	Handler handler = new ViewerHandler(this);

	/** 图片资源列表 */
	ArrayList<ImageItem> items = new ArrayList<ImageItem>();
	/** 图片删除位置数组 */
	ArrayList<Integer> deletedPositions;
	/** 删除状态 */
	boolean deleteChanged;

	/**
	 * When true, bindImage parses each path as JSON to pick the image type and URLs.
	 */
	boolean fromFunny = false;

	/**
	 * 初始化View
	 */
	private void initViews() {
		mediaManager = MediaManager.getInstance();
		// onDestroy resets this listener to null, so save callbacks stop reaching this activity
		// once it is destroyed.
		mediaManager.setListener(this);
		countView = (TextView) findViewById(R.id.textView_count);
		deleteView = (ImageView) findViewById(R.id.imageView_delete);
		downloadView = (ImageView) findViewById(R.id.imageView_download);
		deleteView.setOnClickListener(this);
		downloadView.setOnClickListener(this);
		viewPager = (HackyViewPager) findViewById(R.id.hackyViewPager1);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// The counter is one-based: position 0 of 5 items shows 1/5.
		countView.setText(position + 1 + "/" + items.size());
		if(addData){
			deleteView.setVisibility(View.VISIBLE);
			downloadView.setVisibility(View.GONE);
		}else{
			deleteView.setVisibility(View.GONE);
			downloadView.setVisibility(View.VISIBLE);
		}
		handler.sendEmptyMessage(2);
	}
	
	
	@Override
	public void onSaveFinished() {
		// runOnUiThread moves the UI work onto the main thread, whatever thread MediaManager calls
		// from.
		runOnUiThread(new SaveFinishedRunnable(this));
	}
	
	@Override
	protected void onExit() {
		super.onExit();
		if (deleteChanged) {
			// Sorting high to low means that removing by index in this order never shifts a
			// position still waiting to be removed; for example, [1, 4, 2] becomes [4, 2, 1].
			Collections.sort(deletedPositions, new DescendingComparator());
			Intent data = new Intent();
			data.putIntegerArrayListExtra("DelPositionArray", deletedPositions);
			setResult(Activity.RESULT_OK, data);
		}
	}

	@Override
	public void onMediaSaved(String filePath) {
		// A null or empty path skips the media-scan broadcast, but MediaSavedRunnable still runs.
		if(!TextUtils.isEmpty(filePath)){
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(filePath)));
			sendBroadcast(intent);
		}
		runOnUiThread(new MediaSavedRunnable(this));
	}

	@Override
	public void onClick(View v) {
		if (v == deleteView) {
			Resources res = getResources();
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setTitle(res.getString(R.string.notice));
			dialog.setMessage(res.getString(R.string.isDel));
			dialog.setPositiveButton(res.getString(R.string.delete), new ViewerDeleteListener(this));
			dialog.setNegativeButton(res.getString(R.string.btn_cancel), null);
			dialog.show();
		}else if(v == downloadView){
			// Only the permission request happens here; the download itself is left to
			// DownloadPermissionCallback.
			PermissionUtils.requestPermissionsDirect(this, new DownloadPermissionCallback(this), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer_new);
		String[] paths = getIntent().getStringArrayExtra("pic_paths");
		fromFunny = getIntent().getBooleanExtra("isFromFunny", false);
		// When there are no paths, the activity exits before initViews, so mediaManager stays
		// null; onDestroy checks for that.
		if (paths == null || paths.length < 1) {
			exitActivity();
			return;
		}
		addData = getIntent().getBooleanExtra("isAddData", false);
		position = getIntent().getIntExtra("position", 0);
		for (int i = 0; i < paths.length; i++) {
			ImageItem it = new ImageItem();
			it.path = paths[i];
			it.position = i;
			items.add(it);
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mediaManager != null){
			mediaManager.setListener(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through exitActivity, not the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 图片滑动页的适配器 */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so removed items vanish
			// instead of leaving stale views at old indexes.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PageItemView pageItemView = new PageItemView(container.getContext());
			pageItemView.bindImage(items.get(position).path);
			pageItemView.setOnClickListener(new PageClickListener(this));
			pageItemView.setTag(position);
			// -1 for both width and height is MATCH_PARENT, and the tag records this page's
			// adapter position.
			container.addView(pageItemView, -1, -1);
			return pageItemView;
		}
	}

	/**
	 * One pager page that stacks a thumbnail ImageView, a progress bar and three hidden full-image
	 * views (PhotoView, GIF and large image); each load listener holds a reference to this page.
	 */
	class PageItemView extends RelativeLayout {
		PhotoView photoView;
		LargeImageView largeView;
		ImageView gifView;
		ImageView imageView;
		ProgressBar progressBar;
		OnClickListener clickListener;
		private String path;
		Bitmap bitmap = null;
		boolean loaded = false;
		ETNetImageView.ImageLoadListener loadCallback = new PhotoLoadListener(this);
		RequestListener<GifDrawable> gifListener = new GifLoadListener(this);
		LargeImageView.LoadListener largeListener = new LargeImageLoadListener(this);
		OnClickListener largeClickListener = new LargeImageClickListener(this);
		LongPressHost.OnPhotoTapListener tapListener = new PhotoTapListener(this);

		@Override
		protected void onDetachedFromWindow() {
			// The thumbnail bitmap is freed as soon as the pager removes the page, rather than
			// waiting for garbage collection.
			recycleBitmap();
			super.onDetachedFromWindow();
		}

		@Override
		public void setOnClickListener(OnClickListener l) {
			clickListener = l;
			// photoView fills the whole page, so the listener is set on it as well as on the
			// container.
			photoView.setOnClickListener(clickListener);
			super.setOnClickListener(clickListener);
		}

		private void loadImage(String path) {
			imageView.setImageBitmap(null);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			// The old bitmap is recycled before ThumbnailLoadTask is queued on the background
			// executor, so two thumbnails are never held at once.
			ImageViewer.this.appManager.executeBackground(new ThumbnailLoadTask(this, path));
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		private void initViews(Context context) {
			this.context = context;
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// -1 is RelativeLayout.TRUE, so the rule centers the view.
			progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			addView(progressBar, progressParams);

			LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

			imageView = new ImageView(context);
			// Index 0 places the thumbnail beneath every other child, so a full image drawn later
			// covers it.
			addView(imageView, 0, imageParams);
			RelativeLayout.LayoutParams photoViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			photoView = new PhotoView(context);
			photoView.setOnPhotoTapListener(tapListener);
			// The full-image views start INVISIBLE, so only the thumbnail and the progress bar
			// show at first.
			photoView.setVisibility(View.INVISIBLE);
			addView(photoView, photoViewParams);

			LayoutParams gifParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			gifParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

			gifView = new ImageView(context);
			gifView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			gifView.setVisibility(View.INVISIBLE);
			addView(gifView, gifParams);

			LayoutParams largeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			largeParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

			largeView = new LargeImageView(context);
			largeView.setVisibility(View.INVISIBLE);
			addView(largeView, largeParams);
			largeView.setOnClickListener(largeClickListener);
		}

		public void recycleBitmap() {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}

		PageItemView(Context context) {
			super(context);
			initViews(context);
		}

		public void bindImage(String path) {
			this.path = path;
			progressBar.setVisibility(View.VISIBLE);
			if (fromFunny) {
				try {
					JSONObject obj = new JSONObject(path);
					int type = obj.optInt("type", 0);
					String url = obj.optString("url", "");
					String url_s = obj.optString("url_s", "");
					int width = obj.optInt("width", 0);
					int height = obj.optInt("height", 0);
					int width_s = obj.optInt("width_s", 0);
					int height_s = obj.optInt("height_s", 0);
					// JSON type 0 loads url into both the thumbnail and photoView; type 1 is a
					// long image; type 2 is a GIF; any other type loads nothing.
					if (type == 0) {// 静态图
						loadImage(url);
						photoView.loadImage(url, R.drawable.blank, loadCallback);
					} else if (1 == type) {// 长图
						// On API 11 and above, long images go to LargeImageView with the full url;
						// below that, PhotoView shows only the smaller url_s.
						if (Build.VERSION.SDK_INT >= 11) {
							loadImage(url_s);
							largeView.setImageUrl(url, R.drawable.blank, largeListener);
						} else {
							loadImage(url_s);
							photoView.loadImage(url_s, R.drawable.blank, loadCallback);
						}
					} else if (2 == type) {// gif
						loadImage(url_s);
						float ratio = 1;
						// The small size is preferred, then the full size, and a square is used if
						// both are zero; for example, width_s 0 with width 400 and height 600
						// gives a ratio of 1.5, and a 1080 screen width gives a height of 1620.
						if (width_s == 0 || height_s == 0) {
							if (width != 0 && height != 0) {
								ratio = height * 1.0f / width;
							}

						} else {
							ratio = height_s * 1.0f / width_s;
						}
						android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) gifView.getLayoutParams();
						lp.width = AppConstants.screenWidth;
						lp.height = (int) (AppConstants.screenWidth * ratio);
						Glide.with(this).asGif().load(url).addListener(gifListener).into(gifView);
					}
				} catch (Exception e) {
					// A malformed JSON string or a load error is only printed, and the progress
					// bar stays visible.
					e.printStackTrace();
				}
				return;
			}
			// The suffix test is case-sensitive, so a path ending in .GIF goes through photoView;
			// GIF paths get no thumbnail.
			if (path.endsWith("gif")) {
				GlideConfig.with(this).asGif().load(path).addListener(gifListener).into(gifView);
			} else {
				photoView.loadImage(path, R.drawable.blank, loadCallback);
				loadImage(path);
			}

		}

		private Context context;

		public String getPath() {
			return path;
		}

	}

	/**
	 * Page滑动切换事件
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int selectedPosition) {
			// position is updated before message 3 is posted, so the handler sees the new page.
			position = selectedPosition;
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 数组降序排列
	 */
	class DescendingComparator implements Comparator<Object> {

		@Override
		public int compare(Object object1, Object object2) {
			try {
				// Each element is compared by parsing its toString as an int; if either element
				// fails to parse, 0 is returned, so the pair counts as equal.
				int pos1 = Integer.valueOf(object1.toString());
				int pos2 = Integer.valueOf(object2.toString());
				if (pos1 > pos2) {
					return -1;
				} else if (pos1 < pos2) {
					return 1;
				}
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}

	}

	/**
	 * Opens the viewer on a single image with no isAddData extra, so it starts in download mode;
	 * any exception from startActivity is printed and swallowed.
	 */
	public static void start(Context context, String path, int position) {
		try {

			Intent intent = new Intent(context, ImageViewer.class);
			String[] paths = new String[1];
			paths[0] = path;
			intent.putExtra("pic_paths", paths);
			intent.putExtra("position", position);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean isSwipeBackEnabled() {
		// Returning false turns off the base activity's swipe-back for this screen, leaving
		// horizontal swipes to the pager.
		return false;
	}
}
