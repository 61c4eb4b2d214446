// Stand-in for the EaseUI SDK (customised IM UI kit): shows an avatar from its URL, a plain round
// placeholder while loading or when there is none.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellerex.winebuyer.R;

public class EaseUserUtils {
    private static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ease_default_avatar)
            .showImageForEmptyUri(R.drawable.ease_default_avatar)
            .showImageOnFail(R.drawable.ease_default_avatar)
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static void setUserAvatar(Context context, String avatarUrl, ImageView imageView) {
        ImageLoader.getInstance().displayImage(avatarUrl, imageView, avatarOptions);
    }
}
