package com.wg.framework.media;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.wg.framework.log.CustomLogHandler;

/**
 * @className This will help to cache images in the memory
 */
public class LRUImageCacher {

	final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
	final int cacheSize = maxMemory / 8;

	private LruCache<String, Bitmap> m_cache = new LruCache<String, Bitmap>(
			cacheSize) {

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return (int) (getSizeInBytes(bitmap) / 1024);
		}

	};

	/**
	 * @param key
	 * @return Bitmap	 */
	public Bitmap getBitmap(String key) throws Throwable  {
		try {
			return m_cache.get(key);
		} catch (NullPointerException e) {
			CustomLogHandler.printErrorlog(e);
			return null;
		}
	}

	/**
	 * @param key
	 * @param bitmap
	 * @throws Throwable
	 */
	public void put(String key, Bitmap bitmap)  throws Throwable{
		try {
			if (key != null && bitmap != null) {
				if (getBitmapFromMemCache(key) == null) {
					m_cache.put(key, bitmap);
				}
			}
		} catch (Throwable e) {

			CustomLogHandler.printErrorlog(e);
		}
	}

	/**
	 * @param key
	 * @return image bitmap
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		return m_cache.get(key);
	}

	long getSizeInBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		return (bitmap.getRowBytes() * bitmap.getHeight());
	}

	/**
	 * clear the image cache
	 */
	public void clearCache() {
		try {
			m_cache.evictAll();
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}

	}

}
