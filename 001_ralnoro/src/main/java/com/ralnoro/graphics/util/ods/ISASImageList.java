package com.ralnoro.graphics.util.ods;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * This interface is used to provide user defined images to the data objects for use
 * in data appearances.
 */
public interface ISASImageList {

	/** 
	 * Return an image at the given index.
	 * If the index is invalid then null is returned.
	 * 
	 * @param index  Index of image.
	 * @return Image.
	 */
	public Image getImageByIndex(int index);

	/** 
	 * Return an image that matches the given name.
	 * The name comparison will be done using an exact comparison that
	 * matches character by character or if <code>UseUpperCase</code> is
	 * true uses a case insensentive compare.
	 * 
	 * @param name Name of image to find.
	 * @param UseUpperCase set to true for case insensitive compare.
	 * @return Image.
	 */
	public Image getImageByName(String name, boolean UseUpperCase);

	/** 
	 * Return the name of the given index.
	 * 
	 * @param index  Index of file name to retrieve.
	 * @return The name of the file associated with the given index.
	 */
	public String getImageName(int index);

	/** 
	 * Return the name of the image passed in as the object.
	 * 
	 * @param image  Image to get name of.
	 * @return The name of the image.
	 */
	public String getImageName(Image image);

	/** 
	 * Return the number of images loaded into this list.
	 * 
	 * @return The number of images loaded.
	 */
	public int getNumberImages();

	/** 
	 * Return an image that has the provided file name and if asked to load it into the
	 * image list do so after making sure that the image is fully loaded and downloaded.
	 * 
	 * @param Filename Relative path and filename pointing to the image file.
	 * @param Observer The observer of the loading progress.
	 * @param LoadImage If true this image gets loaded into the list, else it just
	 *        returns a loaded image.
	 * @return Image loaded from the file.
	 */
	public Image loadImage(String Filename, ImageObserver Observer, boolean LoadImage);
}
