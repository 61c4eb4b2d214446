package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The device around the app's photo screens: mounted storage, the media store ("media" provider:
 * scans files, answers their paths) and the camera, gallery and crop apps, which answer the
 * app's requests the way those apps do.
 */
public class MediaApps extends ContentProvider {
    private final List<File> files = new ArrayList<>();

    public static MediaApps install() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.setupContentProvider(MediaApps.class, MediaStore.AUTHORITY);
    }

    /** The photo the camera takes and the gallery holds: one of the server's placeholder images. */
    static byte[] photo() throws IOException {
        return Files.readAllBytes(new File("stubs/server/img/blue.png").toPath());
    }

    /** Taps an entry of the app's photo dialog (camera or gallery) and returns the request it made. */
    private static ShadowActivity.IntentForResult choose(Activity activity, int entry, String action) {
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        return request;
    }

    /** The camera: saves a photo where the capture request asks and reports success. */
    public void takePhoto(Activity activity) throws IOException {
        ShadowActivity.IntentForResult request = choose(activity, R.id.dialog_updateIcon_photoTv, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = "file".equals(output.getScheme()) ? new File(output.getPath()) : files.get((int) ContentUris.parseId(output));
        Files.write(file.toPath(), photo());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** The gallery: the user picks a photo stored on the device. */
    public void pickPhoto(Activity activity) throws IOException {
        ShadowActivity.IntentForResult request = choose(activity, R.id.dialog_updateIcon_pictureTv, Intent.ACTION_PICK);
        File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked" + files.size() + ".png");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), photo());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(scan(file.getPath())));
    }

    /** The crop app: answers the oldest crop request with the cropped square as "data". */
    public void crop(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", request.intent.getAction());
        Bitmap cropped = Bitmap.createBitmap(request.intent.getIntExtra("outputX", 0), request.intent.getIntExtra("outputY", 0), Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    private Uri scan(String path) {
        files.add(new File(path));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) out.putParcelable(Intent.EXTRA_STREAM, scan(arg));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[] {files.get((int) ContentUris.parseId(uri)).getPath()});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
