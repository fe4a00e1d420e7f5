/*
 * Keeps a list of images sorted by name, filled from resource-bundle lists, from a texture
 * directory or one path at a time, and tracks when each finishes loading. Every loader looks the
 * name up with binarylookup, skips names already present, and inserts new entries at the returned
 * insertion point, which keeps the vector sorted so later lookups stay valid. The store passes
 * itself to prepareImage as observer, and imageUpdate then marks the matching entry complete.
 * setTextureDirectory must be called before loadImagesFromDirectory, and a null component leaves
 * the toolkit unset, so no new image can be loaded.
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FilenameFilter;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class ImageStore implements FilenameFilter, ISASImageList, ImageObserver {
	protected Component comp;
	/**
	 * Holds ImageInfo2 entries ordered case-sensitively by name with String.compareTo;
	 * binarylookup relies on this order.
	 */
	protected Vector images;
	protected Toolkit tk;

	protected String textureDirectory;
	protected String[] extensions;
	protected String[] styleImages;
	protected String[] additionalImages;

	public ImageStore(Component comp) {
		this.comp = comp;
		images = new Vector();
		textureDirectory = null;

		if (this.comp != null) {
			tk = this.comp.getToolkit();
		}

		// Matched case-sensitively by accept, so a file named a.PNG is not listed.
		extensions = new String[] { ".gif", ".jpg", ".jpeg", ".png" };
		// Either list is null when the Styles bundle or its count key is missing or the count is
		// not a number.
		styleImages = getResourceList("Styles", "Number_Style_Images", "StyleImage");
		additionalImages = getResourceList("Styles", "Number_Additional_Images", "AdditionalImage");
		return;
	}

	/**
	 * Returns def when the key is null, the bundle is null or the key is missing, so callers get a
	 * value rather than an exception.
	 */
	protected String GRS(ResourceBundle rb, String key, String def) {
		String outValue = null;

		if (key == null) {
			return def;
		}

		try {
			if (rb != null) {
				outValue = rb.getString(key);
			}
		} catch (MissingResourceException ex) {
			outValue = null;
		}

		if (outValue == null) {
			outValue = def;
		}

		return outValue;
	}

	protected Integer getIntegerValue(String value) {
		Integer outValue = (Integer) null;

		if (value != null) {
			// Trimming lets "  12 " parse as 12; blank or non-numeric text gives null.
			value = value.trim();
		}

		if ((value == null) || !(value.length() > 0)) {
			return null;
		}

		try {
			outValue = Integer.valueOf(value);
			if (outValue == null) {
				return null;
			}
		} catch (NumberFormatException ex) {
			outValue = null;
		}

		return outValue;
	}

	protected String[] getResourceList(String ObjectName, String CountName, String ItemName) {
		String[] outItems = null;

		if ((ObjectName == null) || (CountName == null) || (ItemName == null)) {
			return null;
		}

		ResourceBundle rb = null;

		try {
			rb = ResourceBundle.getBundle(ObjectName);
		} catch (MissingResourceException e) {
			rb = null;
		}

		if (rb == null) {
			return null;
		}

		String NumberItems = GRS(rb, CountName, null);

		if (NumberItems == null) {
			return null;
		}

		Integer Number = getIntegerValue(NumberItems);

		if (Number == null) {
			return null;
		}

		int number = Number.intValue();

		// The count sizes the array and items come from keys formed by appending the index: a
		// count of 2 with item name StyleImage reads StyleImage0 and StyleImage1. A missing item
		// leaves a null slot.
		outItems = new String[number];

		if (outItems == null) {
			return null;
		}

		for (int i = 0; i < number; i++) {
			outItems[i] = GRS(rb, ItemName + Integer.toString(i), null);
		}

		return outItems;
	}

	protected static int compareString(String Name, ImageInfo2 itx, boolean ignoreCase) {
		String itxName = itx.getName();

		if (ignoreCase) {
			itxName = itxName.toUpperCase();
		}

		// Folding the difference to -1, 0 or 1 lets the switch in binarylookup cover every result.
		int cx = Name.compareTo(itxName);

		if (cx < 0) {
			cx = -1;
		} else if (cx > 0) {
			cx = 1;
		} else {
			cx = 0;
		}

		return cx;
	}

	/**
	 * Returns the index of the entry whose name matches, or, if none does, minus one minus the
	 * insertion point. A negative span searches the whole vector.
	 */
	protected static int binarylookup(String Name, Vector Table, int span, boolean ignoreCase) {
		int result = -1;

		if ((Name == null) || (Table == null)) {
			return result;
		}

		if (span < 0) {
			span = Table.size();
		}

		String myName = null;

		if (ignoreCase) {
			myName = Name.toUpperCase();
		} else {
			myName = Name;
		}

		int cmp = -1;
		int origin = 0;
		int mid = 0;
		int limit = span - 1;

		while (origin <= limit) {
			mid = (origin + limit) / 2;
			ImageInfo2 itx = (ImageInfo2) Table.elementAt(mid);

			cmp = compareString(myName, itx, ignoreCase);

			switch (cmp) {
			case -1:
				limit = mid - 1;
				break;
			case 0:
				return mid;
			case 1:
				origin = mid + 1;
				break;
			}
		}

		// not found: encode the insertion point as a negative value
		result = -(mid + 1 + ((cmp == 1) ? 1 : 0));
		// Example with entries A, C and name B: mid 0 gives cmp 1 and origin 1, mid 1 gives cmp -1
		// and limit 0; the loop ends with result -2, which callers turn back into insertion point
		// 1. An empty vector gives -1, meaning position 0.
		return result;
	}

	public String[] getAddtionalImages() {
		return additionalImages;
	}

	/**
	 * Null clears the list; an empty array or any null element is refused with no change; other
	 * input is copied into a new array, so later edits to the caller's array do not reach the
	 * store.
	 */
	public boolean setAddtionalImages(String[] value) {
		if (value == null) {
			additionalImages = null;
			return true;
		}

		int length = value.length;
		if (length <= 0) {
			return false;
		}

		for (int ix = 0; ix < value.length; ix++) {
			if (value[ix] == null) {
				return false;
			}
		}

		String[] newArray = new String[length];

		if (newArray == null) {
			return false;
		}

		for (int ix = 0; ix < length; ix++) {
			newArray[ix] = value[ix];
		}

		additionalImages = newArray;
		return true;
	}

	public String[] getStyleImages() {
		return styleImages;
	}

	/**
	 * Same rules as setAddtionalImages: null clears, empty or null-containing input is refused,
	 * other input is copied.
	 */
	public boolean setStyleImages(String[] value) {
		if (value == null) {
			styleImages = null;
			return true;
		}

		int length = value.length;
		if (length <= 0) {
			return false;
		}

		for (int ix = 0; ix < value.length; ix++) {
			if (value[ix] == null) {
				return false;
			}
		}

		String[] newArray = new String[length];

		if (newArray == null) {
			return false;
		}

		for (int ix = 0; ix < length; ix++) {
			newArray[ix] = value[ix];
		}

		styleImages = newArray;
		return true;
	}

	public boolean setTextureDirectory(String newDir) {
		if (newDir == null) {
			textureDirectory = null;
			return true;
		}

		// Only one trailing separator is removed, e.g. "tex/" becomes "tex", since
		// loadImagesFromDirectory adds its own "/" before each file name.
		if (newDir.endsWith("/") || (newDir.endsWith("\\"))) {
			newDir = newDir.substring(0, newDir.length() - 1);
		}

		textureDirectory = newDir;
		return true;
	}

	/**
	 * Returns false only when a precondition fails; names already stored and images the loader
	 * cannot supply are skipped, and true is returned even if nothing was added.
	 */
	public boolean loadBundledImages(String[] bundleImages) {
		Image img = null;
		ImageInfo2 itx = null;

		if ((images == null) || (comp == null) || (bundleImages == null) || (bundleImages.length <= 0)) {
			return false;
		}

		int l = bundleImages.length;

		for (int ix = 0; ix < l; ix++) {
			int ixPosition = binarylookup(bundleImages[ix], images, -1, false);

			if (ixPosition >= 0) {
				continue;
			}

			img = ResourceLoader.getImage(comp, bundleImages[ix]);

			if (img == null) {
				continue;
			}

			itx = new ImageInfo2(img, bundleImages[ix]);

			if (itx == null) {
				continue;
			}

			// Turns the negative lookup result back into the insertion index that keeps the vector
			// sorted.
			ixPosition = -ixPosition - 1;

			if (ixPosition >= images.size()) {
				images.addElement(itx);
			} else {
				images.insertElementAt(itx, ixPosition);
			}

			// prepareImage returns true when the image is already fully loaded; otherwise
			// completion arrives later through imageUpdate.
			itx.setComplete(comp.prepareImage(img, this));
		}

		return true;
	}

	public boolean loadBundledImages() {
		// The non-short-circuit & still loads the additional images when the style list fails,
		// e.g. because it is null.
		return loadBundledImages(styleImages) & loadBundledImages(additionalImages);
	}

	public boolean loadImagesFromDirectory() {
		String message = null;
		String imgPath = null;
		Image img = null;
		ImageInfo2 itx = null;
		String[] TextureNames = null;

		if (textureDirectory == null) {
			return false;
		}

		File f = new File(textureDirectory);

		// confirm that this image path and filename are valid
		if (tk == null) {
			message = "Can not load textures, Toolkit error";
		} else if (f.exists() == false) {
			message = "Texture directory '" + textureDirectory + "' does not exist";
		} else if (f.canRead() == false) {
			message = "Texture directory '" + textureDirectory + "' can not be read.";
		} else if (f.isDirectory() == false) {
			message = "The path '" + textureDirectory + "' is not a valid directory.";
		} else if ((TextureNames = f.list(this)) == null) {
			// File.list gives null when the listing fails; an empty directory yields an empty
			// array, which passes and loads nothing.
			message = "No textures found in directory '" + textureDirectory + "'.";
		}

		if (message != null) {
			System.err.println(message);
			return false;
		}

		int l = TextureNames.length;

		for (int ix = 0; ix < l; ix++) {
			int ixPosition = binarylookup(TextureNames[ix], images, -1, false);

			if (ixPosition >= 0) {
				continue;
			}

			// Entries are keyed by bare file name, so a name already stored from any source is not
			// loaded again.
			imgPath = textureDirectory + "/" + TextureNames[ix];
			img = tk.getImage(imgPath);

			if (img == null) {
				continue;
			}

			itx = new ImageInfo2(img, TextureNames[ix]);

			if (itx == null) {
				continue;
			}

			ixPosition = -ixPosition - 1;

			if (ixPosition >= images.size()) {
				images.addElement(itx);
			} else {
				images.insertElementAt(itx, ixPosition);
			}

			itx.setComplete(comp.prepareImage(img, this));
		}

		return true;
	}

	protected ImageInfo2 getImageInfo(int ix) {
		if ((images == null) || (ix < 0) || (ix >= images.size())) {
			return null;
		}

		return (ImageInfo2) images.elementAt(ix);
	}

	/**
	 * Linear scan using equals, which imageUpdate uses to map a notification back to its entry; a
	 * null or unknown image gives null.
	 */
	protected ImageInfo2 getImageInfo(Image img) {
		int numImages = getNumberImages();
		ImageInfo2 itx = null;
		Image img2 = null;

		if (img == null) {
			return null;
		}

		for (int ix = 0; ix < numImages; ix++) {
			itx = getImageInfo(ix);

			if (itx == null) {
				continue;
			}

			img2 = itx.getImage();

			if (img2 == null) {
				continue;
			}

			if (img.equals(img2)) {
				return itx;
			}
		}

		return null;
	}

	/**
	 * Filter for File.list: accepts a name ending in any listed extension; the directory must be
	 * non-null but is otherwise unused.
	 */
	public boolean accept(File dirPath, String fileName) {
		if ((dirPath == null) || (fileName == null) || (extensions == null)) {
			return false;
		}
		int l = extensions.length;

		for (int ix = 0; ix < l; ix++) {
			if (fileName.endsWith(extensions[ix])) {
				return true;
			}
		}

		return false;
	}

	public int getNumberImages() {
		if (images == null) {
			return 0;
		}

		return images.size();
	}

	public Image getImageByName(String imgName, boolean ignoreCase) {
		int ix = binarylookup(imgName, images, -1, ignoreCase);

		// The vector is ordered case-sensitively, so a case-insensitive name needs a full scan.
		if ((ix < 0) && ignoreCase && (imgName != null)) {
			for (int jx = 0; jx < getNumberImages(); jx++) {
				if (imgName.equalsIgnoreCase(getImageName(jx))) {
					ix = jx;
					break;
				}
			}
		}

		// A negative index from a failed lookup makes getImageByIndex return null.
		return getImageByIndex(ix);
	}

	public Image getImageByIndex(int ix) {
		ImageInfo2 itx = getImageInfo(ix);

		if (itx == null) {
			return null;
		}

		return itx.getImage();
	}

	public String getImageName(int ix) {
		ImageInfo2 itx = getImageInfo(ix);

		if (itx == null) {
			return null;
		}

		return itx.getName();
	}

	public String getImageName(Image img) {
		ImageInfo2 itx = getImageInfo(img);

		if (itx == null) {
			return null;
		}

		return itx.getName();
	}

	/**
	 * Reduces the path to the name after the last '/' or, failing that, '\'; if that name is
	 * already stored, the stored image is returned even when the path differs, e.g. a/x.png then
	 * b/x.png.
	 */
	public Image loadImage(String imgPath, ImageObserver io, boolean addToImages) {
		int ix = -1;
		int p1 = -1;
		Image img = null;
		String imgName = null;
		ImageInfo2 itx = null;

		if (imgPath == null) {
			return null;
		}

		p1 = imgPath.lastIndexOf('/');

		if (p1 >= 0) {
			imgName = imgPath.substring(p1 + 1);
		} else {
			p1 = imgPath.lastIndexOf('\\');

			if (p1 >= 0) {
				imgName = imgPath.substring(p1 + 1);
			} else {
				imgName = imgPath;
			}
		}

		ix = binarylookup(imgName, images, -1, false);

		if (ix >= 0) {
			return getImageByIndex(ix);
		}

		// Stored images are returned above even without a component; a new load needs both the
		// toolkit and the component.
		if ((tk == null) || (comp == null)) {
			return null;
		}

		img = tk.getImage(imgPath);

		if (img == null) {
			return null;
		}

		// With addToImages false the image is neither stored nor prepared, so the caller handles
		// its loading.
		if (addToImages == false) {
			return img;
		}

		itx = new ImageInfo2(img, imgName);

		if (itx == null) {
			comp.prepareImage(img, io);
			return img;
		}

		ix = -ix - 1;

		if (ix >= images.size()) {
			images.addElement(itx);
		} else {
			images.insertElementAt(itx, ix);
		}

		// The store observes first so it can set the complete flag; the caller's observer io is
		// registered only while loading is still pending.
		itx.setComplete(comp.prepareImage(img, this));

		if (itx.isComplete() == false) {
			comp.prepareImage(img, io);
		}

		return img;
	}

	/**
	 * Returning false tells AWT to stop sending updates: on error or abort, and once ALLBITS shows
	 * the image is fully loaded, when its entry is marked complete. Other updates return true to
	 * keep listening.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		ImageInfo2 itx = null;

		if ((infoflags & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0) {
			return false;
		}

		if ((infoflags & ImageObserver.ALLBITS) != 0) {
			itx = getImageInfo(img);

			if (itx != null) {
				itx.setComplete(true);
			}

			return false;
		}

		return true;
	}
}
