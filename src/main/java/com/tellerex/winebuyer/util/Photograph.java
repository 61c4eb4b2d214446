/*
 * Lets the user take an image with the camera or pick one from the gallery, and turns the activity
 * result into a file path, a cropped Bitmap or an empty string. showPhotoDialog records the crop
 * mode and shows a reusable three-button dialog. Each button launches a request code that the
 * hosting Activity must pass back into onActivityResult: 1 for camera, 2 for gallery, 3 for crop.
 * In crop mode a gallery pick is not returned directly but sent on through cropImage, so the image
 * arrives with a later result under code 3.
 */
package com.tellerex.winebuyer.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.core.framework.util.DialogUtil;
import com.tellerex.winebuyer.R;

import java.io.File;
import java.util.Date;

//修改头像时候用到的工具类
public class Photograph {
	//为1时，从相册选择的图片先裁剪
	private int photoType = -1;
	private Dialog dialog;
	/**
	 * Holds the last copied image path, which is null if a copy returned null.
	 */
	private String imagePath = "";
	Activity activity;

	public Photograph(Activity activity){
		this.activity=activity;
	}

	/**
	 * 图片来自相机、相册时候的弹框
	 */
	@SuppressLint("InflateParams")
	public void showPhotoDialog(int photoTypeId) {
		// Updated on every call, even when the dialog is reused, so the latest crop mode governs
		// the next result.
		photoType = photoTypeId;
		// The dialog is built once and then reused. Its listeners read the dialog field, which is
		// set before any button can be tapped.
		if (dialog == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			View v = inflater.inflate(R.layout.dialog_updateicon, null);
			//打开相机
			View photoTv = v.findViewById(R.id.dialog_updateIcon_photoTv);
			photoTv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					File file=new File(ImageUtil.imageCachePath);
					if (!file.exists()){
						file.mkdirs();
					}
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera always writes to a fixed 123.jpg in the image cache, so each shot
					// overwrites the last one; onActivityResult copies it to a new name.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageUtil.imageCachePath,  "123.jpg")));
					activity.startActivityForResult(intent, 1); // 采用ForResult打开
				}
			});
			//选择图片
			View pictureTv = v.findViewById(R.id.dialog_updateIcon_pictureTv);
			pictureTv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					activity.startActivityForResult(intent, 2);

				}
			});
			//取消操作
			View cancelTv = v
					.findViewById(R.id.dialog_updateIcon_cancelTv);
			cancelTv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog = DialogUtil.createDialog(activity, v);
			
			dialog.show();
		} else {
			dialog.show();
		}
	}
	
	
	
	//选择图片
	public Object onActivityResult(final int requestCode, final int resultCode, Intent data) {
		// A request code of -1 is ignored and returns an empty string.
		if (requestCode == -1) {
			return "";
		}
		try {
			if (resultCode == Activity.RESULT_OK) {
				// Results are dropped when external storage is not mounted, because both the
				// camera and gallery paths copy files there.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					return "";
				}
				Uri imgUri = null;
				switch (requestCode) {
				case 1:
					imagePath = ImageUtil.imageCachePath+ "123.jpg";
					// The copy is named with the current time in milliseconds plus .jpg, so later
					// shots get distinct names. A null copy result falls through to the empty
					// string.
					imagePath = ImageUtil.copyImage(imagePath, new Date().getTime() + ".jpg");
					if(imagePath!=null){
						if(photoType==1){
							return imagePath;
						}else{
							return imagePath;
						}
					}

					break;
				case 2:
					imgUri = data.getData();
					// In crop mode this call returns an empty string; the cropped image arrives
					// later as a Bitmap under request 3.
					if(photoType==1){
						cropImage(imgUri, 100);
					}else{
						// Otherwise the content URI is resolved to a file path and the file is
						// copied under a timestamp name. A path that does not exist returns an
						// empty string.
						String picturePath=ImageUtil.getImagePath(activity, imgUri);
						File file=new File(picturePath);
						if (file.exists()){
							imagePath=ImageUtil.copyImage(picturePath, new Date().getTime() + ".jpg");
							return imagePath;
						}else {
							return "";
						}
					}
					break;
				case 3:
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The crop activity returns the image inline as the data extra, because
						// cropImage sets return-data.
						Bitmap bm = extras.getParcelable("data");
						if(bm!=null){
							return bm;
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cancelled results, unknown codes, missing images and any exception all end here with an
		// empty string, so callers must check the type of the returned value.
		return "";
	}
	
	/**
	 * 剪切图片
	 * 
	 * @param uri
	 * @param size
	 *            图片长宽
	 */
	public void cropImage(Uri uri, int size) {
		// Asks an app that handles this crop action for a square crop of size by size pixels; for
		// example, 100 gives 100 by 100. The result comes back under request 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 3);
	}


}
