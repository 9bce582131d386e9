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
	private static String[] cachedNames = { "videoplay", "defaultClipImage",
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
			boolean cacheable = false;
			// Only names in cachedNames are kept, compared case-insensitively; other images are
			// reloaded on every call.
			for (int i = 0; i < cachedNames.length; ++i) {
				if (cachedNames[i].equalsIgnoreCase(key)) {
					cacheable = true;
					break;
				}
			}
			if (image != null && cacheable) {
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
