package com.bridevel.photo.selector.load;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 选图器的图片显示：网络地址直接加载，本地路径按 file:// 加载
 */
public class BrideVelImageLoader {

	public static void display(Context context, ImageView imageView, String path) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		if (path.startsWith("/")) {
			path = "file://" + path;
		}
		loader.displayImage(path, imageView);
	}
}
