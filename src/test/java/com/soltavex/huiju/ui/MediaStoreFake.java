/*
 * A ContentProvider registered under the media authority that keeps inserted rows in an in-memory
 * list and answers queries from them. addPhoto registers it when needed and writes an 8x8 JPEG
 * into the app's files directory. It then inserts an image row with an id, the file path and an
 * album bucket, and marks AlbumHelper for a rebuild. Each row is tagged with its URI path, so
 * query returns only rows of the same table. Those rows are projected onto the requested columns,
 * and delete and update change nothing.
 */
package com.soltavex.huiju.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.support.image.AlbumHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

/** The device's media store in tests: rows inserted into its tables, each answered to any projection. */
public class MediaStoreFake extends ContentProvider {
	/**
	 * Shared by every addPhoto call; it is replaced whenever the resolver no longer maps the
	 * external images URI to it.
	 */
	private static MediaStoreFake store;
	/**
	 * Insertion order is kept, and ids follow the row count.
	 */
	private final List<ContentValues> rows = new ArrayList<>();

	/** Writes a small picture file and adds it to the store as an image of the album; returns its path. */
	public static String addPhoto(String album, String name) throws Exception {
		if (store == null || ShadowContentResolver.getProvider(Media.EXTERNAL_CONTENT_URI) != store) {
			store = Robolectric.setupContentProvider(MediaStoreFake.class, "media");
		}
		File f = new File(GlobalContext.getInstance().getFilesDir(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues v = new ContentValues();
		// Ids start at 1 and follow the count, so the third photo added gets id 3.
		v.put(Media._ID, store.rows.size() + 1);
		v.put(Media.DATA, f.getPath());
		// Photos of the same album name share a bucket id, since the id is the name's hashCode.
		v.put(Media.BUCKET_ID, album.hashCode());
		v.put(Media.BUCKET_DISPLAY_NAME, album);
		GlobalContext.getInstance().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
		// The field is found by name through reflection, so renaming it in AlbumHelper breaks this
		// line.
		ReflectionHelpers.setField(AlbumHelper.getHelper(), "built", false); // the album reads the store afresh
		return f.getPath();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The URI path is stored as an extra _table column, which query matches on.
		values.put("_table", uri.getPath());
		rows.add(values);
		// The returned URI is the table URI with the row id appended.
		return Uri.withAppendedPath(uri, values.getAsString(Media._ID));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// A projection must be passed; its columns become the cursor's columns, in the same order.
		MatrixCursor c = new MatrixCursor(projection);
		for (ContentValues r : rows) {
			if (uri.getPath().equals(r.get("_table"))) {
				Object[] row = new Object[projection.length];
				// A requested column the row lacks comes back as null.
				for (int i = 0; i < row.length; i++) row[i] = r.get(projection[i]);
				c.addRow(row);
			}
		}
		return c;
	}

	@Override public boolean onCreate() { return true; }
	@Override public String getType(Uri uri) { return null; }
	@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
	@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
