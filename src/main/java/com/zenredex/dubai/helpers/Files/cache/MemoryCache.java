/*
 * Wraps an Android LruCache of decoded bitmaps with just get and put. Size is counted in bytes,
 * and the limit is an eighth of the runtime's maximum heap, fixed when the instance is made.
 */
package com.zenredex.dubai.helpers.Files.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Pictures already decoded, by ImageLoader's key, up to an eighth of the memory the app may use;
 * the least recently used go first.
 */
public class MemoryCache {

    /**
     * With a 256 MB heap limit, the cache holds up to 32 MB of bitmaps.
     */
    private final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Counting each entry by its pixel bytes makes the limit above a byte limit rather
            // than an entry count.
            return bitmap.getByteCount();
        }
    };

    public Bitmap get(String key) {
        return bitmaps.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }
}
