package unnamed;

/**
 * The thumbnails loaded so far, by URL; the least recently used go first.
 */
final class ImageLoader {
    private static LruCache cache = new LruCache();

    static {
        // Keeps at most 30 images. Beyond that, the least recently used is dropped.
        cache.setMaxSize(30);
    }

    private ImageLoader() {
    }

    /** The cached image of url, or null. */
    public static Image2 load(String url) {
        return url == null ? null : (Image2) cache.get(url);
    }

    public static void store(String url, Image2 image) {
        // Null keys and images are never stored, so a null from load means not cached.
        if (url != null && image != null) {
            cache.put(url, image);
        }
    }
}
