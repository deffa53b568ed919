/*
 * Serves files by content URI: openFile treats the URI path as a local file path and returns a
 * descriptor for it, and getType returns the URI's "type" query parameter. query and delete return
 * null and 0, while insert and update throw.
 */
package cn.ralvitor.ecalendar.pad.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class WidgetSkinProvider extends ContentProvider {
	public static final Uri cacheUri = Uri.parse("content://cn.ralvitor.ecalendar.cacheprovider");

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return uri.getQueryParameter("type");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getPath();
		// A URI with no path, such as the bare authority in cacheUri, fails here with
		// FileNotFoundException before any file is opened.
		if (TextUtils.isEmpty(path)) {
			throw new FileNotFoundException("path is null");
		}
		File file = new File(path);
		// always opened read-only, whatever mode is requested
		int m = ParcelFileDescriptor.MODE_READ_ONLY;
		return ParcelFileDescriptor.open(file, m);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
