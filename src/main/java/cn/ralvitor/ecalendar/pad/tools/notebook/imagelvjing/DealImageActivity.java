/*
 * onCreate reads the caller's extras and dispatches on actionType: 1 camera, 2 gallery picker, 3 a
 * path passed in, 4 drawing, and 5 or 0 a chooser dialog. Each source fills the shared lists
 * selectedPictures and orientations. It then posts message 3, and the handler starts the cropper
 * from the main thread. Backing out, a cancelled result or an empty compression list goes through
 * discardTempPhoto, which deletes an unused camera file in the app image directory and finishes.
 * The camera file path survives recreation through saved state under "photoUrl".
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.common.BitmapCompressor;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ListDialog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Gets images from the camera, the gallery, a passed path or a drawing. It sends them with their
 * EXIF rotations to CutImageActivity (request 100) and passes its "pictures" and "orientation",
 * with "actionType", back to its caller.
 */
public class DealImageActivity extends EFragmentActivity {

	//1拍照,2选择本地照片,3打开传入的照片,4涂鸦
	int actionType = 0;
	DisplayMetrics displayMetrics;
	/**
	 * The picker's selection limit. It defaults to 9 and can be overridden by the canselectPicNums
	 * extra.
	 */
	private int maxSelectCount = 9;
	private boolean justShowLocal;
	private boolean onlyMode = false;
	private String photoPath = "";
	ArrayList<String> selectedPictures = new ArrayList<>();
	ArrayList<Integer> orientations = new ArrayList<>();
	/**
	 * Copied from the caller's intent and forwarded unchanged to SelectLocalPicturesActivity.
	 */
	private int imagesNum = 0, fromType;

	private boolean needNumHint = false;

	/**
	 * Request code 5. onActivityResult reads filePath from the result.
	 */
	final void openPaintActivity() {
		Intent intent = new Intent(this, FingerPaintActivity.class);
		startActivityForResult(intent, 5);
	}

	LinearLayout progressLayout;

	private void initProgressView() {
		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
	}

	/**
	 * Message codes: 0 shows the progress bar, 1 hides it, 3 opens the cropper with the current
	 * lists, 4 finishes, and 5 shows a storage toast and finishes. Messages sent from the
	 * compression thread are handled on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					progressLayout.setVisibility(View.VISIBLE);
					break;
				case 1:
					if (progressLayout.getVisibility() == View.VISIBLE)
						progressLayout.setVisibility(View.INVISIBLE);
					break;
				// The current lists are sent as extras, so anything added to selectedPictures
				// later does not reach the cropper.
				case 3:
					Intent intent = new Intent(DealImageActivity.this, CutImageActivity.class);
					intent.putExtra("paths", selectedPictures);
					intent.putExtra("orientations", orientations);
					startActivityForResult(intent, 100);
					break;
				case 4:
					finish();
					break;
				case 5:
					ViewUtils.showToast(DealImageActivity.this, getString(R.string.photo_no_sd));
					finish();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Finishes the activity in every case. Only a file inside AppConstants.imageDir is deleted, so
	 * a photo from another location is left alone.
	 */
	private void discardTempPhoto() {
		if (!(photoPath == null || photoPath.equals(""))) {
			if (photoPath.contains(AppConstants.imageDir)) {
				File file = new File(photoPath);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		// Finishing goes through the handler as message 4 rather than a direct finish call.
		handler.sendEmptyMessage(4);
	}

	final void openLocalPictures() {
		Intent intent = new Intent(this, SelectLocalPicturesActivity.class);
		intent.putExtra("only", onlyMode);
		intent.putExtra("imagesNum", imagesNum);
		intent.putExtra("canselectPicNums", maxSelectCount);
		intent.putExtra("justShowLocal", justShowLocal);
		intent.putExtra("needNumHint", needNumHint);
		intent.putExtra("from", fromType);
		startActivityForResult(intent, 4);
	}

	final void openCamera() {
		// The image directory is created on first use, so that the camera app can write into it.
		File path = new File(AppConstants.imageDir);
		if (!path.exists()) {
			path.mkdirs();
		}
		// A unique name from the current time in milliseconds, saved in photoPath so that
		// onActivityResult and saved state can find the picture.
		photoPath = AppConstants.imageDir + (new Date().getTime()) + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定存储路径，这样就可以保存原图了
		Uri uri = FileProvider.getUriForFile(getApplicationContext(), "cn.ralvitor.ecalendar.pad.fileprovider",
				new File(photoPath));

		// The content URI comes from FileProvider, so the camera app gets read access through this
		// flag instead of a raw file path.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		try {
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
			finish();
		}
	}

	/**
	 * The permission request explains itself with the capture prompt. A refusal closes the
	 * activity.
	 */
	final void requestCameraPermission() {
		PermissionUtils.requestPermissionsWithTip(DealImageActivity.this, new PermissionCallback() {
			@Override
			public void onResult(boolean granted) {
				if (granted) {
					openCamera();
				} else {
					finish();
				}
			}
		}, getString(R.string.dialog_permission_capture), new String[]{"android.permission.CAMERA"});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancels a cropper launch queued in onCreate after recreation, so the result handled here
		// decides what happens next.
		handler.removeMessages(3);
		if (resultCode == RESULT_OK) {
			// Camera result: the single captured file replaces any earlier selection, along with
			// its EXIF rotation.
			if (requestCode == 0) {
				selectedPictures.clear();
				selectedPictures.add(photoPath);
				orientations.clear();
				orientations.add(getPhotoRotation(photoPath));
				handler.sendEmptyMessage(3);
			} else if (requestCode == 1) {
				ArrayList<String> list = null;
				if (data != null) {
					list = data.getStringArrayListExtra("file");
				}
				// An empty or missing file list is treated like a cancel. A non-empty list is
				// compressed on a worker thread.
				if (list != null && list.size() > 0) {
					compressImages(list);
				} else {
					discardTempPhoto();
				}

			} else if (requestCode == 4) {//本地图片
				// The picker returns its own paths and rotations, which replace both lists.
				selectedPictures = data.getStringArrayListExtra("pictures");
				orientations = data.getIntegerArrayListExtra("orientation");
				handler.sendEmptyMessage(3);
			} else if (requestCode == 5) {//涂鸦
				// The drawing's path is added to selectedPictures. The orientations list is not
				// touched.
				String filePath = data.getStringExtra("filePath");
				selectedPictures.add(filePath);
				handler.sendEmptyMessage(3);
			} else if (requestCode == 100) {
				// The cropper's result intent is returned to the caller with actionType added.
				// Result codes other than OK and CANCELED do nothing.
				data.putExtra("actionType", actionType);
				setResult(RESULT_OK, data);
				finish();
			}
		} else if (resultCode == RESULT_CANCELED) {
			// A cancel from any step removes an unused camera file and closes the activity.
			discardTempPhoto();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_image_activity);
		applyWindowStyle((LinearLayout) findViewById(R.id.ll_root));
		displayMetrics = getResources().getDisplayMetrics();
		// All extras are read before the switch below, because the picker and camera paths use
		// them right away.
		actionType = getIntent().getIntExtra("actionType", 0);
		needNumHint = getIntent().getBooleanExtra("needNumHint", false);
		onlyMode = getIntent().getBooleanExtra("only", false);
		imagesNum = getIntent().getIntExtra("imagesNum", 0);
		maxSelectCount = getIntent().getIntExtra("canselectPicNums", maxSelectCount);
		justShowLocal = getIntent().getBooleanExtra("justShowLocal", false);
		fromType = getIntent().getIntExtra("from", 0);
		initProgressView();
		// An actionType not listed below opens nothing. The activity stays on its progress layout.
		switch (actionType) {
			case 1:
				// After recreation, the camera photo path comes from saved state and goes to the
				// cropper, unless a result delivered afterwards replaces that request.
				if (savedInstanceState != null) {
					photoPath = savedInstanceState.getString("photoUrl");
					selectedPictures.clear();
					selectedPictures.add(photoPath);
					handler.sendEmptyMessage(3);
				} else {
					requestCameraPermission();
				}
				break;
			case 2:
				openLocalPictures();
				break;
			case 3:
				photoPath = getIntent().getStringExtra("photoUrl");
				selectedPictures.clear();
				selectedPictures.add(photoPath);
				orientations.clear();
				orientations.add(getPhotoRotation(photoPath));
				handler.sendEmptyMessage(3);
				break;
			case 4:
				openPaintActivity();
				break;
			// The chooser offers camera, gallery and drawing. Any other index closes the activity.
			case 5:
				ListDialog listDialog = new ListDialog(this,
						getResources().getStringArray(R.array.image_select_nb), new ListDialog.OnListDialogItemClick() {

					@Override
					public void onListDialogItemClick(int index) {
						switch (index) {
							case 0:
								requestCameraPermission();
								break;
							case 1:
								openLocalPictures();
								break;
							case 2:
								openPaintActivity();
								break;
							default:
								finish();
								break;
						}
					}
				});
				listDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// The key listener returns false, so the dialog still handles the key
						// after the activity has been told to finish.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
							dialog.dismiss();
							finish();
						}
						return false;
					}
				});
				listDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				listDialog.show();
				break;
			// The same chooser as case 5, without the drawing option.
			case 0:
				listDialog = new ListDialog(this, getResources().getStringArray(R.array.image_select),
						new ListDialog.OnListDialogItemClick() {
							@Override
							public void onListDialogItemClick(int index) {
								switch (index) {
									case 0:
										requestCameraPermission();
										break;
									case 1:
										openLocalPictures();
										break;
									default:
										finish();
										break;
								}
							}
						});
				listDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
							dialog.dismiss();
							finish();
						}
						return false;
					}
				});
				listDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				listDialog.show();
				break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key cleans up a captured file and finishes. The event is consumed, so the
		// default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			discardTempPhoto();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the camera target path when the activity is rebuilt while the camera app was in
		// front.
		photoPath = savedInstanceState.getString("photoUrl");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			super.onSaveInstanceState(outState);
			// Saves the pending camera path. The try keeps a failure during saving from crashing
			// the activity.
			outState.putString("photoUrl", photoPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts the EXIF orientation tag into clockwise degrees. For example, ORIENTATION_ROTATE_90
	 * gives 90. A missing tag (-1), normal or mirrored values, or an IOException while reading all
	 * give 0.
	 */
	public int getPhotoRotation(String filePath) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			if (exifInterface != null) {
				// 读取图片中相机方向信息
				int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
				switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Appends the compressed copy of each picture to selectedPictures without clearing it first.
	 * It then posts 0, 1 and 3 in order, so the progress bar shows, hides, and the cropper opens
	 * with the full list.
	 */
	private void compressImages(final ArrayList<String> pictures) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(0);
					for (int i = 0; i < pictures.size(); i++) {
						selectedPictures.add(new BitmapCompressor().compress(pictures.get(i), 0, false));
					}
					handler.sendEmptyMessage(1);
					handler.sendEmptyMessage(3);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}
}
