package unnamed;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Cache all the images in resource file
 * 
 */
public final class ImageCache {
	/**
	 * images.res file
	 */
	private ResourceFile resources;

	/**
	 * Always cached images
	 */
	private static String[] preloadNames = { "videoplay", "defaultClipImage",
			"icon1", "icon2", "icon3", "icon4", "redTriangle", "seperator" };

	/**
	 * Constructor
	 */
	public ImageCache() {
		// If images.res cannot be opened, resources stay null and getImage returns only cached
		// images.
		try {
			this.resources = ResourceFile.open("/images.res");
		} catch (IOException e) {}
	}

	/**
	 * Load an image with a given key
	 * 
	 * @param key
	 *            key
	 * @return cached image, or a newly loaded image
	 */
	public final Image2 getImage(final String key) {
		Image2 image = (Image2) this.imageMap.get(key);
		if (image == null && this.resources != null) {
			image = this.resources.loadImage(key);
			boolean maintained = false;
			// Only names in preloadNames are kept, compared case-insensitively; other images are
			// reloaded on every call.
			for (int i = 0; i < preloadNames.length; ++i) {
				if (preloadNames[i].equalsIgnoreCase(key)) {
					maintained = true;
					break;
				}
			}
			if (image != null && maintained) {
				this.imageMap.put(key, image);
			}
			return image;
		}
		return image;
	}

	/**
	 * caching structure
	 */
	private Hashtable imageMap = new Hashtable();
}
