/*
 * The camera button writes a photo to a fixed file, and the gallery button returns a picked
 * image's Uri. onActivityResult loads either one downscaled with loadBitmap, decodes a QR code
 * from it with ZXing in decodeQrCode, and routes the text by its prefix.
 */
package com.tellerex.winebuyer.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.util.ImageUtil;
import com.tellerex.winebuyer.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * 扫一扫：拍照或从相册选图（同 Photograph），识别图中的二维码。http(s) 链接在 JSBrigeWebViewActivity
 * 中打开（extra "url"），其它内容以 toast 显示；图中没有二维码时提示并留在本页。
 */
public class ScanActivity extends BaseActivity {
    /**
     * The request code tells onActivityResult where to find the image: the photo file for the
     * camera, the result Uri for the gallery.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    /**
     * 解码前把图片缩到长边不超过此值，免得大照片占满内存
     */
    private static final int MAX_SIDE = 1600;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "买家扫一扫";
        ((TextView) findViewById(R.id.baseTitle_milddleTv)).setText(R.string.detail_scan_title);
        findViewById(R.id.baseTitle_leftTv).setOnClickListener(this);
        findViewById(R.id.detail_scan_cameraTv).setOnClickListener(this);
        findViewById(R.id.detail_scan_galleryTv).setOnClickListener(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
    }

    /**
     * 相机把照片写到图片目录下的 scan.jpg
     */
    private File getPhotoFile() {
        // Always the same file, so each new photo overwrites the last one.
        return new File(ImageUtil.imageCachePath, "scan.jpg");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.detail_scan_cameraTv://拍照
                // Creates the image directory so the camera app can write the file.
                getPhotoFile().getParentFile().mkdirs();
                // With EXTRA_OUTPUT set, the photo is read back from the file rather than from the
                // result intent.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile())), REQUEST_CAMERA);
                break;
            case R.id.detail_scan_galleryTv://相册
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GALLERY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns silently, with no toast.
        if (resultCode != RESULT_OK) {
            return;
        }
        String text = null;
        try {
            text = decodeQrCode(loadBitmap(requestCode == REQUEST_CAMERA ? Uri.fromFile(getPhotoFile()) : data.getData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (text == null) {
            ToastUtils.showToastResId(this, R.string.detail_scan_no_code);
        } else if (text.startsWith("http:") || text.startsWith("https:")) {
            startActivity(new Intent(this, JSBrigeWebViewActivity.class).putExtra("url", text));
            // Finishing means that going back from the web page skips the scanner.
            finish();
        } else {
            ToastUtils.showToastText(this, getString(R.string.detail_scan_text, text));
        }
    }

    private Bitmap loadBitmap(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Halves until the long side fits. For example, 4000x3000 gives 4000/1, then 4000/2 =
        // 2000, both over 1600; then 4000/4 = 1000, so inSampleSize is 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // A second stream is needed because the bounds pass consumed the first.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * 识别图中的二维码，没有时返回 null
     */
    private String decodeQrCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel. At the 1600 cap, that is at most 1600x1600 = 2,560,000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // TRY_HARDER spends more time searching. Any ReaderException (code not found, bad
            // checksum or bad format) means no code.
            return new QRCodeReader().decode(binaryBitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
