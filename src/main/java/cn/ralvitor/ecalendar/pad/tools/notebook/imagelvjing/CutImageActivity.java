/*
 * Walks through a list of picture paths one at a time, showing each decoded picture upright in a
 * CutImageView and saving the framed part as a JPEG when OK is pressed. showNext advances a shared
 * index and skips files that fail to decode. saveCrop writes the crop and records its path. Once
 * the list is used up, the collected paths go back to the caller.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Crop screen: takes "paths" and their EXIF "orientations", shows each picture upright in turn and
 * saves the part inside the frame under AppConstants.imageDir. Returns the saved files as
 * "pictures" with "orientation" 0 each; back cancels.
 */
public class CutImageActivity extends EFragmentActivity implements View.OnClickListener {

	/**
	 * Longest side, in pixels, that a decoded picture may keep; larger files are subsampled by
	 * powers of two.
	 */
	private static final int MAX_SIDE = 2048;
	private ArrayList<String> paths;
	private ArrayList<Integer> orientations;
	private final ArrayList<String> pictures = new ArrayList<>();
	private final ArrayList<Integer> pictureOrientations = new ArrayList<>();
	private CutImageView cutView;
	private View backButton;
	private Bitmap bitmap;
	/**
	 * Starts at -1 so the pre-increment in the first showNext lands on 0.
	 */
	private int index = -1;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cut_image_activity);
		applyWindowStyle((LinearLayout) findViewById(R.id.ll_root));
		cutView = (CutImageView) findViewById(R.id.cut_view);
		backButton = findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		paths = (ArrayList<String>) getIntent().getSerializableExtra("paths");
		orientations = (ArrayList<Integer>) getIntent().getSerializableExtra("orientations");
		// Missing extras become empty lists, so showNext finishes at once with RESULT_CANCELED.
		if (paths == null) {
			paths = new ArrayList<>();
		}
		if (orientations == null) {
			orientations = new ArrayList<>();
		}
		showNext();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			// Only moves on when saveCrop actually added a file; after a failed save the same
			// picture stays on screen.
			int saved = pictures.size();
			saveCrop();
			if (pictures.size() > saved) {
				showNext();
			}
		}
	}

	/** Shows the next picture that decodes, or returns the saved files after the last one. */
	private void showNext() {
		// The old bitmap is recycled only after the view has a new one, so the view never draws a
		// recycled bitmap.
		Bitmap previous = bitmap;
		while (++index < paths.size()) {
			// A path without a matching orientation entry is decoded without rotation.
			bitmap = decode(paths.get(index), index < orientations.size() ? orientations.get(index) : 0);
			if (bitmap != null) {
				cutView.setImageBitmap(bitmap);
				if (previous != null) {
					previous.recycle();
				}
				return;
			}
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra("pictures", pictures);
		intent.putIntegerArrayListExtra("orientation", pictureOrientations);
		// The intent carries the lists even when nothing was saved, but the result code is then
		// RESULT_CANCELED.
		setResult(pictures.isEmpty() ? RESULT_CANCELED : RESULT_OK, intent);
		finish();
	}

	private void saveCrop() {
		// The millisecond time plus the picture's index keeps names distinct within one run.
		File file = new File(AppConstants.imageDir, new Date().getTime() + "_" + index + ".jpg");
		// The target folder is created if needed before the stream is opened.
		file.getParentFile().mkdirs();
		Bitmap cropped = cutView.getCroppedBitmap();
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				pictures.add(file.getAbsolutePath());
				pictureOrientations.add(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// createBitmap can return the source object itself when the frame covers the whole
		// picture, and that one is still shown and recycled later by showNext.
		if (cropped != bitmap) {
			cropped.recycle();
		}
	}

	/** Decodes at most MAX_SIDE pixels on the long side and turns the picture by degrees. */
	private static Bitmap decode(String path, int degrees) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = 1;
		// Example: a 5000×3000 file tries 5000, then 2500, then 1250, so inSampleSize ends at 4.
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap decoded = BitmapFactory.decodeFile(path, opts);
		// No rotation is done for 0 degrees or when decoding failed.
		if (decoded == null || degrees == 0) {
			return decoded;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
	}
}
