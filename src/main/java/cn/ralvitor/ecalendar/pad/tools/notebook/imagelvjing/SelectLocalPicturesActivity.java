/*
 * Lets the user pick pictures from device storage, or take or draw one, and returns the choice to
 * the caller. onCreate reads the caller's limits from intent extras, and initViews wires the
 * screen and checks storage permission. Once permission is held, folders and images are loaded on
 * background threads. A square-tile grid shows the pictures of the current folder, and a drop-down
 * list that is toggled from the header switches folders. Selections are returned as the parallel
 * "pictures" and "orientation" extras, and a camera or drawing result returns one picture straight
 * away.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.ui.ScreenUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class SelectLocalPicturesActivity extends EFragmentActivity implements View.OnClickListener{

	private ETIconButtonTextView backButton;
	private RelativeLayout rootLayout;
	private LinearLayout headCategoryLayout;
	private ImageLoader imageCacheManager;
	TextView countText, titleText;
	GridView pictureGrid = null;

	ETIconButtonTextView arrowIcon;
	ListView folderListView;
	LoadingView loadingView = null;
	FrameLayout listViewLayout;

	LayoutInflater inflater;
	ContentResolver contentResolver;
	Cursor cursor;

	/**
	 * Pictures of the folder being shown; the grid adapter reads whatever list is handed to it
	 * through setData.
	 */
	ArrayList<PictureItem> images = new ArrayList<PictureItem>();
	ArrayList<Folder> folders = new ArrayList<Folder>();
	/**
	 * Picture lists keyed by an integer; the only handling shown is the clear in onDestroy.
	 */
	HashMap<Integer, ArrayList<PictureItem>> imageCache = new HashMap<Integer, ArrayList<PictureItem>>();
	PictureAdapter2 imageAdapter = null;
	FolderAdapter folderAdapter;
	TextView headerText;
	LinearLayout completeLayout;

	int maxCount = -1;

	/**
	 * Parallel to selectedOrientations: entry i of each describes the same picture, and both are
	 * sent back together as result extras.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();
	ArrayList<Integer> selectedOrientations = new ArrayList<Integer>();

	/**
	 * Selected items in the order they were picked; updateSelection keeps their selectIndex values
	 * dense from 0.
	 */
	private ArrayList<PictureItem> selectedItems = new ArrayList<PictureItem>();
	/**
	 * Index of the last selection, starting at -1 so the first picked item gets index 0, which the
	 * grid shows as "1".
	 */
	private int selectCount = -1;

	boolean onlyMode = false;
	String folderName = "";

	/**
	 * Media columns for an image query: path, display name, location, row id, size and
	 * orientation.
	 */
	final static String[] projection = { MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.LATITUDE,
			MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE,
			MediaStore.Images.Media.ORIENTATION, };

	/**
	 * Position of the folder being shown; only at 0 does the grid put the camera and drawing tiles
	 * in its first two cells.
	 */
	int folderIndex = 0;
	class Folder {
		long id;
		String name = "";
		String cover;
		int count;
		int orientation;
	}

	/**
	 * Fixed height for the folder drop-down; onCreate replaces this default with two thirds of the
	 * usable screen height before initViews applies it.
	 */
	private int listHeight = 480;

	/**
	 * Target file of the last camera launch; it is read back when the camera returns, both for
	 * success and for cancel cleanup.
	 */
	private String capturePath = "";
	Handler handler = new LocalPicturesHandler(this);
	int existingCount = 0;

	boolean justShowLocal;
	private int fromSource;

	LinearLayout noPermissionLayout;
	private LinearLayout setPermissionLayout;
	/**
	 * Starts true and is set false by initViews when permission is missing; onResume uses it to
	 * load folders once after the user grants it.
	 */
	boolean permissionGranted = true;
	private boolean needNumHint = false;

	/**
	 * Must run after onCreate has read the extras, because the counter text depends on
	 * existingCount and maxCount. It also needs listHeight to be set already, since setupListView
	 * applies it. Folder loading only starts here when permission is already held; otherwise it
	 * waits for onResume.
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		applyWindowStyle(rootLayout);
		countText = (TextView) findViewById(R.id.textView1);
		titleText = (TextView) findViewById(R.id.textView_title);
		backButton = (ETIconButtonTextView) findViewById(R.id.button_back);
		completeLayout = (LinearLayout) findViewById(R.id.layout_complete);
		headCategoryLayout = (LinearLayout) findViewById(R.id.layout_head_category);
		headCategoryLayout.setOnClickListener(this);
		arrowIcon = (ETIconButtonTextView) findViewById(R.id.iv_arrow);
		folderListView = (ListView) findViewById(R.id.listView1);
		folderListView.setOnItemClickListener(new LocalPicturesFolderClickListener(this));
		listViewLayout = (FrameLayout) findViewById(R.id.layout_listview);
		headerText = (TextView) findViewById(R.id.textView2);
		backButton.setOnClickListener(this);
		pictureGrid = (GridView) findViewById(R.id.gridView1);

		// For example, 3 existing pictures with a limit of 9 shows "3/9"; with no limit it shows
		// "3"; with none the counter is hidden.
		if (existingCount > 0) {
			countText.setVisibility(View.VISIBLE);
			if (-1 == maxCount) {
				countText.setText(existingCount + "");
			} else {
				countText.setText(existingCount + "/" + maxCount);
			}
		} else {
			countText.setVisibility(View.GONE);
		}

		loadingView = (LoadingView) findViewById(R.id.loadingView1);
		completeLayout.setOnClickListener(this);
		// The done button starts disabled; nothing shown here enables it.
		completeLayout.setEnabled(false);

		// The folder drop-down starts closed; the header click and the back key toggle it.
		listViewLayout.setVisibility(View.GONE);
		listViewLayout.setFocusable(false);
		listViewLayout.setClickable(false);
		listViewLayout.setOnClickListener(this);

		noPermissionLayout = (LinearLayout) findViewById(R.id.ll_no_permission);
		setPermissionLayout = (LinearLayout) findViewById(R.id.ll_set_permission);
		setPermissionLayout.setOnClickListener(this);
		setupListView();
		ViewUtils.applyTheme(backButton, this);
		ViewUtils.applyTheme(arrowIcon, this);
		ViewUtils.applyTheme(headerText, this);
		ViewUtils.applyTheme(countText, this);
		ViewUtils.applyTheme(titleText, this);

		// Without permission the placeholder panel stays visible and a tip dialog requests storage
		// access, so no folders are queried yet.
		if (!checkStoragePermission()) {
			noPermissionLayout.setVisibility(View.VISIBLE);
			permissionGranted = false;
			PermissionUtils.requestPermissionsWithTip(this, new LocalPicturesPermissionListener(this), getString(R.string.dialog_permission_select_pic),new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE });
		} else {
			permissionGranted = true;
			noPermissionLayout.setVisibility(View.GONE);
			loadFolders();
		}
	}

	/**
	 * Any exception from the check is printed and treated as granted, so the screen goes on to
	 * load.
	 */
	public boolean checkStoragePermission() {
		try {
			return PermissionChecker.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED;
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return true;
	}

	private void setupListView() {
		// Applies the height from onCreate to the folder list; for example, a 1920 px tall screen
		// at density 3 gives 2 × (1920 − 60) / 3 = 1240 px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, listHeight);
		folderListView.setLayoutParams(params);
		pictureGrid.setOnItemClickListener(new LocalPictureItemClickListener(this));
	}

	/**
	 * Removes the half-made camera file, but only when it lies under the app's own picture
	 * directory, so a file in the fallback camera path is never deleted.
	 */
	private void onCaptureCancelled() {
		if (capturePath != null && !capturePath.equals("") && capturePath.contains(AppConstants.PICTURE_PATH)) {
			File f = new File(capturePath);
			if (f.exists()) {
				f.delete();
			}
		}
		handler.sendEmptyMessage(22);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, from any request, goes to the cancel path.
		if (resultCode == RESULT_OK) {
			// Result code 100 only passes RESULT_OK back to the caller, with no picture extras.
			if (requestCode == 100) {
				setResult(RESULT_OK);
				finish();
			} else if (requestCode == 0) {
				Intent intent = new Intent();
				selectedPaths.clear();
				selectedPaths.add(capturePath);

				selectedOrientations.clear();
				selectedOrientations.add(getOrientation(capturePath));
				intent.putStringArrayListExtra("pictures", selectedPaths);
				intent.putIntegerArrayListExtra("orientation", selectedOrientations);
				setResult(RESULT_OK, intent);
				finish();
			} else if (requestCode == 5) {
				Intent intent = new Intent();
				String filePath = data.getStringExtra("filePath");
				selectedPaths.clear();
				selectedPaths.add(filePath);

				selectedOrientations.clear();
				selectedOrientations.add(getOrientation(filePath));
				intent.putStringArrayListExtra("pictures", selectedPaths);
				intent.putIntegerArrayListExtra("orientation", selectedOrientations);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else {
			onCaptureCancelled();
		}
	}

	public void onClick(View v) {
		if (v == backButton) {
			// Back first closes an open folder drop-down and re-enables the grid; only with the
			// drop-down closed does it cancel the screen.
			if (listViewLayout.getVisibility() == View.VISIBLE) {
				listViewLayout.setVisibility(View.GONE);
				pictureGrid.setEnabled(true);
				com.nineoldandroids.view.ViewHelper.setRotation(arrowIcon, 0.0F);
			} else {
				setResult(RESULT_CANCELED);
				exitActivity();
			}
		} else if (v == completeLayout) {
			// With nothing selected, done just closes the screen without setting a result.
			if (selectedPaths.size() > 0) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("pictures", selectedPaths);
				intent.putIntegerArrayListExtra("orientation", selectedOrientations);
				setResult(RESULT_OK, intent);
				// The result is set before the usage event is recorded, so a failure while
				// building the event cannot lose the selection.
				exitActivity();

				try {
					JSONObject object = new JSONObject();

					// fromSource is reported as 1 or 2, and any other value as 0.
					if (fromSource == 1) {
						object.put("from", 1);
					} else if (fromSource == 2) {
						object.put("from", 2);
					} else {
						object.put("from", 0);
					}
					StatisticsUtils.track("click", -20141L, 50, 0, "", object.toString());
				} catch (Exception e) {
					base.util.log.Logger.error(e.getMessage());
				}
			} else {
				exitActivity();
			}
		} else if (v == headCategoryLayout || v == listViewLayout) {
			if (listViewLayout.getVisibility() == View.VISIBLE) {
				pictureGrid.setEnabled(true);
				listViewLayout.setVisibility(View.GONE);
				com.nineoldandroids.view.ViewHelper.setRotation(arrowIcon, 0.0F);
			} else {
				listViewLayout.setVisibility(View.VISIBLE);
				pictureGrid.setEnabled(false);
				com.nineoldandroids.view.ViewHelper.setRotation(arrowIcon, 180.0F);
			}
		} else if (v == setPermissionLayout) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			int sdkVersion = Build.VERSION.SDK_INT;
			// API 9 and later open this app's details page in system settings; older versions use
			// the legacy settings activity with the package name extra.
			if (sdkVersion >= 9) {
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", getPackageName(), null));
			} else if (sdkVersion <= 8) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
			}
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectlocalpictures);

		// maxCount stays -1 when the caller sends no limit. The counter then shows just the
		// count instead of "count/max".
		maxCount = getIntent().getIntExtra("canselectPicNums", maxCount);
		onlyMode = getIntent().getBooleanExtra("only", false);
		existingCount = getIntent().getIntExtra("imagesNum", 0);
		needNumHint = getIntent().getBooleanExtra("needNumHint", false);
		justShowLocal = getIntent().getBooleanExtra("justShowLocal", false);
		fromSource = getIntent().getIntExtra("from", 0);

		contentResolver = getContentResolver();
		inflater = LayoutInflater.from(this);

		// Computed before initViews, because setupListView sizes the folder list from listHeight.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Two thirds of the screen height after subtracting 20 dp.
		listHeight = (int) (2.0f * (dm.heightPixels - 20 * dm.density) / 3.0f);
		imageCacheManager = ImageLoader.getInstance(getApplicationContext());

		initViews();
	}

	@Override
	protected void onDestroy() {
		// This drops the picture lists held in imageCache when the screen is destroyed.
		if (imageCache != null) {
			imageCache.clear();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (listViewLayout.getVisibility() == View.VISIBLE) {
					listViewLayout.setVisibility(View.GONE);
					pictureGrid.setEnabled(true);
					com.nineoldandroids.view.ViewHelper.setRotation(arrowIcon, 0.0F);
				} else {
					setResult(RESULT_CANCELED);
					exitActivity();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Covers a return from the settings page: if access was granted there, the placeholder is
		// hidden and folders load once.
		if (!permissionGranted) {
			if (checkStoragePermission()) {
				permissionGranted = true;
				noPermissionLayout.setVisibility(View.GONE);
				loadFolders();
			}
		}

		// A page-view event is sent on every resume, with the same "from" mapping as the done
		// button.
		try {
			JSONObject object = new JSONObject();
			if (fromSource == 1) {
				object.put("from", 1);
			} else if (fromSource == 2) {
				object.put("from", 2);
			} else {
				object.put("from", 0);
			}
			StatisticsUtils.track("page_view", -2014L, 50, 1, "", object.toString());
		} catch (Exception e) {
			base.util.log.Logger.error(e.getMessage());
		}
	}

	final void startFingerPaint() {
		Intent intent = new Intent(this, FingerPaintActivity.class);
		startActivityForResult(intent, 5);
	}

	/**
	 * Empties the folder list on the calling thread, then runs LoadFoldersRunnable on a new
	 * thread.
	 */
	final void loadFolders() {
		folders.clear();
		new Thread(new LoadFoldersRunnable(this)).start();
	}

	final void loadImages() {
		new LoadImagesThread(this).start();
	}

	/**
	 * 判断保存图片的路径是否存在.
	 */
	final void openCamera() {
		// Tries the app picture directory first. If it still does not exist after mkdirs, the file
		// goes under the camera directory instead. If that directory is also missing, message 5 is
		// sent and no camera is launched. Any exception sends the same message.
		try {
			final File path = new File(AppConstants.PICTURE_PATH);
			if (!path.exists()) {
				path.mkdirs();
			}
			// Timestamped names keep each capture in its own file.
			capturePath = AppConstants.PICTURE_PATH + new Date().getTime() + ".jpg";
			if (!path.exists()) {
				capturePath = AppConstants.CAMERA_PATH + new Date().getTime() + ".jpg";
				if (!new File(AppConstants.CAMERA_PATH).exists()) {
					handler.sendEmptyMessage(5);
					return;
				}
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file is passed to the camera as a FileProvider URI with read access granted;
			// onActivityResult then reads capturePath for request 0.
			Uri uri = FileProvider.getUriForFile(getApplicationContext(), "cn.ralvitor.ecalendar.pad.fileprovider", new File(capturePath));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
		}

	}

	final void requestCameraPermission() {
		PermissionUtils.requestPermissionsWithTip(this, new CameraPermissionListener(this), getString(R.string.dialog_permission_capture),new String[]{Manifest.permission.CAMERA});
	}

	@Override
	protected void onExit() {
		super.onExit();
		// Stops and releases the image loader when the screen exits.
		imageCacheManager.pause();
		imageCacheManager.release();

	}

	enum SelectAction {
		add, sub
	}

	/**
	 * Keeps selection numbers dense. For example, if A, B and C are picked they get 0, 1 and 2.
	 * Removing B sets selectCount to 1, leaves A at 0 and moves C from 2 to 1, so the next pick
	 * gets 2. It does not touch item.selected or the selected path lists.
	 */
	public void updateSelection(SelectAction add, final PictureItem item) {
		if (add == SelectAction.add) {
			selectCount++;
			item.selectIndex = selectCount;
			selectedItems.add(item);
		} else {
			selectCount--;
			final int position = item.selectIndex;
			item.selectIndex = -1;
			// The contains check lets a removal for an item not in the list still renumber the
			// others without failing.
			if (selectedItems.contains(item)) {
				selectedItems.remove(item);
			}
			for (PictureItem pictureItem : selectedItems) {
				if (pictureItem.selectIndex > position) {
					pictureItem.selectIndex -= 1;
				}
			}
		}
	}

	/**
	 * A grid entry; selectIndex is -1 while the item is not in the ordered selection.
	 */
	class PictureItem {
		long id;
		String path = "";
		int mediaType = 0;
		boolean selected = false;
		int orientation = 0;
		int selectIndex = -1;
		int sizeKb;
	}

	class PictureViewHolder {
		ImageView image, checkIcon;
		LinearLayout selectLayout, rootLayout;
		TextView orderText;
	}

	class PictureAdapter2 extends BaseAdapter {
		/**
		 * One holder field reused across calls; each getView call sets it before use, so it only
		 * holds the latest row.
		 */
		private PictureViewHolder holder = null;
		private ArrayList<PictureItem> items = new ArrayList<PictureItem>();

		public void setData(ArrayList<PictureItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.select_pictures_from_device_activity_item, parent, false);

				ViewGroup.LayoutParams params = view.getLayoutParams();

				// Square tiles a quarter of the screen wide, for example 270 × 270 px on a 1080 px
				// wide screen.
				params.width = ScreenUtils.getScreenWidth(SelectLocalPicturesActivity.this) / 4;
				params.height = params.width;

				view.setLayoutParams(params);
				holder = new PictureViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.imageView1);
				holder.checkIcon = (ImageView) view.findViewById(R.id.imageView2);
				holder.orderText = (TextView) view.findViewById(R.id.tv_order_number);
				holder.selectLayout = (LinearLayout) view.findViewById(R.id.linearLayout_select);
				holder.rootLayout = (LinearLayout) view.findViewById(R.id.linearLayout_root);
				view.setTag(holder);
			} else
				holder = (PictureViewHolder) view.getTag();

			final PictureItem item = items.get(position);
			// In the first folder, unless only local pictures are wanted, cells 0 and 1 show the
			// camera and drawing buttons. The items at those positions are still fetched, but
			// their paths are not displayed.
			if (folderIndex == 0 && position == 0 && !justShowLocal) {
				holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.rootLayout.setBackgroundColor(getResources().getColor(R.color.blue));
				holder.image.setImageResource(R.drawable.btn_ic_camera);
				holder.selectLayout.setVisibility(View.GONE);
			} else if (folderIndex == 0 && position == 1 && !justShowLocal) {
				holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.rootLayout.setBackgroundColor(getResources().getColor(R.color.green));
				holder.image.setImageResource(R.drawable.btn_ic_draw);
				holder.selectLayout.setVisibility(View.GONE);
			} else {
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
				imageCacheManager.display(holder.image, item.path);
				holder.selectLayout.setVisibility(item.selected ? View.VISIBLE : View.GONE);

				// With order hints on, a selected picture shows its 1-based pick number in a round
				// badge, and an unselected one shows an empty gray dot. Without hints, a plain
				// check icon over a dark overlay is shown instead.
				if (needNumHint) {
					holder.selectLayout.setBackgroundColor(getResources().getColor(R.color.white_60));
					holder.checkIcon.setVisibility(View.GONE);
					holder.orderText.setVisibility(View.VISIBLE);

					if (item.selectIndex != -1) {
						ViewUtils.setRoundBackground(holder.orderText, ViewUtils.dip2px(getApplicationContext(), 1.0F),
								Color.WHITE, Color.WHITE, AppConstants.ORDER_BADGE_COLOR, AppConstants.ORDER_BADGE_COLOR,
								ViewUtils.dip2px(getApplicationContext(), 9.0F),
								ViewUtils.dip2px(getApplicationContext(), 9.0F),
								ViewUtils.dip2px(getApplicationContext(), 9.0F),
								ViewUtils.dip2px(getApplicationContext(), 9.0F));
						holder.orderText.setText(String.valueOf(item.selectIndex + 1));
					} else {
						holder.orderText.setBackgroundResource(R.drawable.bg_gray_point_withstoken);
						holder.orderText.setText("");
					}


				} else {
					holder.selectLayout.setBackgroundColor(getResources().getColor(R.color.black_60));
					holder.checkIcon.setVisibility(View.VISIBLE);
					holder.orderText.setVisibility(View.GONE);
				}
			}
			return view;
		}
	}

	class FolderViewHolder {
		TextView name, count;
		ETNetworkImageView cover;
	}

	class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FolderViewHolder folderHolder;
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.folder_select_item, null);
				folderHolder = new FolderViewHolder();
				folderHolder.name = (TextView) view.findViewById(R.id.tv_name);
				folderHolder.count = (TextView) view.findViewById(R.id.tv_count);
				folderHolder.cover = (ETNetworkImageView) view.findViewById(R.id.imageView1);
				view.setTag(folderHolder);
			} else {
				folderHolder = (FolderViewHolder) view.getTag();
			}
			Folder folderInfo = folders.get(position);
			folderHolder.name.setText(folderInfo.name);
			// The first folder row hides its picture count; the other rows show the count in
			// parentheses.
			if (position == 0) {
				folderHolder.count.setVisibility(View.INVISIBLE);
			} else {
				folderHolder.count.setVisibility(View.VISIBLE);
				folderHolder.count.setText("(" + folderInfo.count + "张)");
			}
			folderHolder.cover.setImageUrl(folderInfo.cover, -1);
			return view;
		}

	}

	/**
	 * Fills the folder's cover path, id and orientation from the newest image (by date added)
	 * whose bucket name equals the folder name. Each field is set only when the cursor has that
	 * column, and nothing changes when the query returns null.
	 */
	void loadFolderCover(Folder folderInfo) {
		ContentResolver contentResolver = getContentResolver();

		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION },
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
				new String[] { folderInfo.name }, MediaStore.Images.Media.DATE_ADDED + " DESC");

		if (cursor != null) {
			cursor.moveToFirst();

			int imagePathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int imageIdIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int imageOrientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

			if (imagePathIndex != -1) {
				String path = cursor.getString(imagePathIndex);
				folderInfo.cover = path;
			}

			if (imageIdIndex != -1) {
				long id = cursor.getLong(imageIdIndex);
				folderInfo.id = id;
			}

			if (imageOrientationIndex != -1) {
				int orientation = cursor.getInt(imageOrientationIndex);
				folderInfo.orientation = orientation;
			}
			cursor.close();
		}
	}

	/**
	 * Turns the EXIF orientation tag into degrees. Only the 90, 180 and 270 rotation values are
	 * mapped; a missing tag, any other tag value or an unreadable file gives 0.
	 */
	public int getOrientation(String imgpath) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imgpath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (ori != -1) {
				if (ori == ExifInterface.ORIENTATION_ROTATE_90) {
					return 90;
				} else if (ori == ExifInterface.ORIENTATION_ROTATE_180) {
					return 180;
				} else if (ori == ExifInterface.ORIENTATION_ROTATE_270) {
					return 270;
				}
			}
		}
		return 0;
	}
}
