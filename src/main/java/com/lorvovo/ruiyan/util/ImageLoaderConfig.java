package com.lorvovo.ruiyan.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * Sets up Universal Image Loader: memory and disk cache, the disk cache in cacheDir (on the SD card
 * when it can be written, otherwise in the app's cache).
 */
public class ImageLoaderConfig {

	public static void initImageLoader(Context con, String cacheDir) {
		// These options apply to every display call that passes none of its own.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// UnlimitedDiskCache has no size limit, so files stay until the cache is cleared.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(con)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(con, cacheDir)))
				.defaultDisplayImageOptions(options).build();
		// Call this once, before any image is loaded through ImageLoader.
		ImageLoader.getInstance().init(config);
	}
}
