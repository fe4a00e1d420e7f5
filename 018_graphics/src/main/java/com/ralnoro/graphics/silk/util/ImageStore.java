/*
 * Keeps a name-sorted cache of AWT images, loaded either as bundled resources named in
 * Styles.config or as image files from a texture directory. Each loader looks the name up with
 * binarylookup, skips names already cached, and otherwise inserts a new ImageInfo at the returned
 * insertion point, so the vector stays sorted. After insertion, prepareImage starts loading with
 * this store as observer, and imageUpdate flags the entry complete once all bits arrive. The
 * lookup methods read the same vector, by index, by name or by Image identity.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.ImageListInterface;
import com.ralnoro.graphics.util.StringCompare;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

public class ImageStore implements FilenameFilter, ImageListInterface, ImageObserver {

	/**
	 * Holds ImageInfo entries kept in ascending name order; binarylookup depends on that order, so
	 * entries must only be added at the insertion point it returns.
	 */
	protected Vector images;
	protected Component comp;
	protected Toolkit tk;
	protected String textureDirectory;
	protected String[] styleImages;
	protected String[] additionalImages;
	protected ResourceBundle rb;
	protected String[] extensions;

	public ImageStore(Component c) {

		// A null component is allowed, but then tk stays null and every loading method returns
		// false or null.
		this.rb = ResourceLoader
				.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS");
		comp = c;
		images = new Vector();
		textureDirectory = null;
		if (comp != null)
			tk = comp.getToolkit();
		// Extension matching in accept is case-sensitive, so "wall.PNG" is not listed from a
		// texture directory.
		extensions = new String[4];
		extensions[0] = ".gif";
		extensions[1] = ".jpg";
		extensions[2] = ".jpeg";
		extensions[3] = ".png";

		Properties props = ResourceLoader.loadProperties("Styles.config");
		styleImages = ResourceLoader.getResourceList(props,
				"Number_Style_Images", "StyleImage");
		additionalImages = ResourceLoader.getResourceList(props,
				"Number_Additional_Images", "AdditionalImage");

		return;
	}

	/**
	 * Reduces the comparison to exactly -1, 0 or 1 so binarylookup's switch covers every result;
	 * with ignoreCase only the entry name is upper-cased, so the caller must pass val already
	 * upper-cased.
	 */
	protected static int compareString(String val, ImageInfo vecval,
			boolean ignoreCase) {
		int ret;
		String s = vecval.getName();

		if (ignoreCase)
			s = s.toUpperCase();

		ret = StringCompare.compareTo(val, s);
		if (ret < 0)
			return (-1);
		if (ret > 0)
			return (1);
		return (0);
	}

	/*
	 * Returns the index of the entry when found; otherwise returns
	 * -(insertion point + 1).
	 */
	protected static int binarylookup(String val, Vector vec, int uselen,
			boolean ignoreCase) {

		// A negative uselen searches the whole vector; otherwise only the first uselen entries are
		// searched.
		int len = uselen;
		String compareValue = null;
		ImageInfo vecEntry = null;

		if (val == null || vec == null)
			return (-1);

		if (len < 0)
			len = vec.size();

		if (ignoreCase)
			compareValue = val.toUpperCase();
		else
			compareValue = val;

		int lo = 0;
		int mi = 0;
		int ret = -1;
		int hi = len - 1;

		while (lo <= hi) {
			mi = (lo + hi) / 2;
			vecEntry = (ImageInfo) vec.elementAt(mi);
			ret = compareString(compareValue, vecEntry, ignoreCase);

			switch (ret) {

			case -1:
				hi = mi - 1;
				break;

			case 1:
				lo = mi + 1;
				break;

			default:
			case 0:
				return (mi);
			}
		}

		// If the last probe found val greater than entry mi, the insertion point is mi + 1,
		// otherwise mi. Example: with names a and c and val b, the probes end with b below c at mi
		// 1, so the result is -2, meaning insert at 1. An empty vector yields -1, meaning insert
		// at 0.
		if (ret != 1)
			ret = 0;

		return (-(mi + 1 + ret));
	}

	public String[] getAddtionalImages() {
		return (additionalImages);
	}

	public boolean setAddtionalImages(String[] newImages) {
		int i, n;
		String[] tmp;

		// A null array clears the list; an empty array or any null element is rejected and leaves
		// the current list unchanged.
		if (newImages == null) {
			additionalImages = null;
			return (true);
		}

		if ((n = newImages.length) <= 0)
			return (false);

		for (i = 0; i < newImages.length; i++) {
			if (newImages[i] == null)
				return (false);
		}

		if ((tmp = new String[n]) == null)
			return (false);

		// Copies the elements so later changes to the caller's array do not alter the stored list.
		for (i = 0; i < n; i++)
			tmp[i] = newImages[i];

		additionalImages = tmp;

		return (true);
	}

	public String[] getStyleImages() {
		return (styleImages);
	}

	public boolean setStyleImages(String[] newImages) {
		int i, n;
		String[] tmp;

		if (newImages == null) {
			styleImages = null;
			return (true);
		}

		if ((n = newImages.length) <= 0)
			return (false);

		for (i = 0; i < newImages.length; i++) {
			if (newImages[i] == null)
				return (false);
		}

		if ((tmp = new String[n]) == null)
			return (false);

		for (i = 0; i < n; i++)
			tmp[i] = newImages[i];

		styleImages = tmp;

		return (true);
	}

	public boolean setTextureDirectory(String directory) {
		if (directory == null) {
			textureDirectory = null;
			return (true);
		}

		// Strips one trailing separator because loadImagesFromDirectory appends "/" itself; "tex/"
		// becomes "tex", and a file is then read as "tex/a.png".
		if (directory.endsWith("/") || directory.endsWith("\\"))
			directory = directory.substring(0, directory.length() - 1);

		textureDirectory = directory;
		return (true);
	}

	public boolean loadBundledImages(String[] imageNames) {
		boolean status = true;
		int i, idx;
		Image img = null;
		ImageInfo info = null;
		int n;

		if (images == null || comp == null || imageNames == null
				|| imageNames.length <= 0)
			return (false);

		n = imageNames.length;

		for (i = 0; i < n; i++) {
			// Names already cached are skipped; on a miss, idx holds -(insertion point + 1), which
			// is converted back before inserting.
			if ((idx = binarylookup(imageNames[i], images, -1, false)) >= 0)
				continue;

			if ((img = ResourceLoader.getImage(comp, imageNames[i])) == null) {
				continue;
			}

			if ((info = new ImageInfo(img, imageNames[i])) == null) {
				continue;
			}

			idx = -idx - 1;
			if (idx >= images.size())
				images.addElement(info);
			else
				images.insertElementAt(info, idx);

			// prepareImage returns true only if the image is already fully prepared; otherwise
			// imageUpdate sets the flag later.
			info.setComplete(comp.prepareImage(img, this));
		}

		return (status);
	}

	public boolean loadBundledImages() {
		boolean status;

		status = loadBundledImages(styleImages);
		// The non-short-circuit &= makes sure the additional images load even when the style list
		// fails; a null list makes the combined result false.
		status &= loadBundledImages(additionalImages);

		return (status);
	}

	public boolean loadImagesFromDirectory() {
		boolean status = true;
		int i, idx;
		String errMsg = null;
		Image img = null;
		ImageInfo info = null;
		File dir = null;
		String imageFiles[] = null;
		int n;

		if (textureDirectory == null)
			return (false);

		dir = new File(textureDirectory);

		// The checks run in order and only the first failing one sets the message, which goes to
		// standard error before returning false.
		if (tk == null) {
			errMsg = ResourceLoader.getResourceString(rb,
					"ImageStore.TextureLoadError.txt",
					"Can not load textures, Toolkit error");
		} else if (!dir.exists()) {
			errMsg = ResourceLoader.getResourceString(rb,
					"ImageStore.TextureDirectory.txt",
					"Texture directory ")
					+ textureDirectory
					+ ResourceLoader.getResourceString(rb,
							"ImageStore.DoesNotExist.txt", " does not exist");
		} else if (!dir.canRead()) {
			errMsg = ResourceLoader.getResourceString(rb,
					"ImageStore.TextureDirectory.txt",
					"Texture directory ")
					+ textureDirectory
					+ ResourceLoader.getResourceString(rb,
							"ImageStore.Noread.txt", " can not be read.");
		} else if (!dir.isDirectory()) {
			errMsg = ResourceLoader.getResourceString(rb,
					"ImageStore.Path.txt", "The path ")
					+ textureDirectory
					+ ResourceLoader.getResourceString(rb,
							"ImageStore.BadDir.txt", " is not a valid directory.");
		} else if ((imageFiles = dir.list(this)) == null) {
			errMsg = ResourceLoader.getResourceString(rb,
					"ImageStore.NoTextures.txt",
					"No textures found in directory '") + textureDirectory
					+ "'.";
		}

		if (errMsg != null) {
			System.err.println(errMsg);
			return (false);
		}

		n = imageFiles.length;

		for (i = 0; i < n; i++) {
			// Duplicates are detected by file name alone, so a directory file with the same name
			// as an already cached image is not loaded.
			if ((idx = binarylookup(imageFiles[i], images, -1, false)) >= 0)
				continue;

			if ((img = tk.getImage(textureDirectory + "/" + imageFiles[i])) == null)
				continue;

			if ((info = new ImageInfo(img, imageFiles[i])) == null) {
				continue;
			}

			idx = -idx - 1;
			if (idx >= images.size())
				images.addElement(info);
			else
				images.insertElementAt(info, idx);

			info.setComplete(comp.prepareImage(img, this));
		}

		return (status);
	}

	protected ImageInfo getImageInfo(int idx) {
		if (images != null && idx >= 0 && idx < images.size()) {
			return ((ImageInfo) images.elementAt(idx));
		}

		return (null);
	}

	/**
	 * Scans linearly with equals, because the vector is ordered by name, not by image.
	 */
	protected ImageInfo getImageInfo(Image img) {
		int n = getNumberImages();
		int i;
		Image listImg = null;
		ImageInfo info = null;

		if (img == null)
			return (null);

		for (i = 0; i < n; i++) {
			if ((info = getImageInfo(i)) == null)
				continue;

			if ((listImg = info.getImage()) == null)
				continue;

			if (img.equals(listImg))
				return (info);
		}

		return (null);
	}

	public boolean accept(File dir, String name) {
		if (dir == null || name == null || extensions == null)
			return (false);

		int i;
		int n = extensions.length;

		for (i = 0; i < n; i++) {
			if (name.endsWith(extensions[i]))
				return (true);
		}

		return (false);
	}

	public int getNumberImages() {
		if (images == null)
			return (0);

		return (images.size());
	}

	public Image getImageByName(String name, boolean ignoreCase) {
		int idx;
		// An exact-case binary search runs first even when ignoreCase is set; the loop below stops
		// at the first case-insensitive match, because idx is then no longer negative.
		idx = binarylookup(name, images, -1, false);
		// The list is sorted by exact name, so a case-insensitive match is searched linearly.
		for (int i = 0; ignoreCase && idx < 0 && name != null
				&& i < getNumberImages(); i++) {
			if (compareString(name.toUpperCase(), getImageInfo(i), true) == 0)
				idx = i;
		}
		return (getImageByIndex(idx));
	}

	public Image getImageByIndex(int idx) {
		ImageInfo info;
		if ((info = getImageInfo(idx)) == null)
			return (null);
		return (info.getImage());
	}

	public String getImageName(int idx) {
		ImageInfo info;
		if ((info = getImageInfo(idx)) == null)
			return (null);
		return (info.getName());
	}

	public String getImageName(Image img) {
		ImageInfo info;
		if ((info = getImageInfo(img)) == null)
			return (null);
		return (info.getName());
	}

	public Image loadImage(String path, ImageObserver observer,
			boolean addToList) {

		int idx = -1;
		String name = null;
		Image img = null;
		ImageInfo info = null;

		if (path == null)
			return (null);

		if (observer == null)
			observer = this;

		// The cache key is the last path segment; '/' is tried before '\\', so "a\\b/c.png" gives
		// "c.png" but "a/b\\c.png" gives "b\\c.png".
		if ((idx = path.lastIndexOf('/')) >= 0)
			name = path.substring(idx + 1);
		else if ((idx = path.lastIndexOf('\\')) >= 0)
			name = path.substring(idx + 1);
		else
			name = path;

		// A cached entry with the same name is returned even if it came from a different path.
		if ((idx = binarylookup(name, images, -1, false)) >= 0)
			return (getImageByIndex(idx));

		if (tk == null || comp == null)
			return (null);

		// When addToList is false, the image is returned without being cached or prepared; idx
		// still holds the miss result from the lookup above, which gives the insertion point.
		if ((img = tk.getImage(path)) != null && addToList) {
			if ((info = new ImageInfo(img, name)) != null) {
				idx = -idx - 1;
				if (idx >= images.size())
					images.addElement(info);
				else
					images.insertElementAt(info, idx);
				info.setComplete(comp.prepareImage(img, this));
				// A caller-supplied observer is registered as well, so it receives updates while
				// the store keeps tracking completion itself.
				if (info.isComplete() == false && observer != this) {
					comp.prepareImage(img, observer);
				}
			} else
				comp.prepareImage(img, observer);
		}

		return (img);
	}

	public boolean imageUpdate(Image img, int flags, int x, int y, int width,
			int height) {

		ImageInfo info = null;

		// Returning false ends further updates for that image; an aborted or failed image is never
		// marked complete.
		if ((flags & (ABORT | ERROR)) != 0)
			return (false);

		// ALLBITS means the image is fully loaded, so the matching entry is flagged and updates
		// stop; any other flags return true to keep receiving them.
		if ((flags & ALLBITS) != 0) {
			if ((info = getImageInfo(img)) != null)
				info.setComplete(true);
			return (false);
		}

		return (true);
	}
}
