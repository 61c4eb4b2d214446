package com.core.framework.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（ImageLoader由Application初始化）
 */
public class ImageLoaderUtils {

	/**
	 * Loads with the default options of the ImageLoader configuration.
	 */
	public static void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	public static void displayImageWithOptions(String url, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * defaultRes shows while loading and for an empty or failed url (0 = none); cache keeps the
	 * image in memory and on disk.
	 */
	public static DisplayImageOptions getDisplayOptions(int defaultRes, boolean cache) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(cache)
				.cacheOnDisk(cache)
				.build();
	}

}
