package com.ralnoro.graphics.util.ods;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 *
 * ISASImageList (Interface)
 * This module defines the interface which must be implemented
 * by the java class maintaining a list of images used by SAS
 * Theme Editor.
 *
 */
public interface ISASImageList
{
   //
   //  Function to return the number of images in the image list.
   //
   //  Parameters: None
   //
   //  Returns:  The number of images, zero is returned if the
   //         image list is empty.
   //
   int getNumberImages();

   //
   //  Function to return an image from the image list by image
   //  name, or null if the name is not found.
   //
   //  Parameters:
   //   id - The image name of the image to return.
   //   ignoreCase - True if a case insensitive search should
   //     be used.  False for a exact case sensitive search.
   //
   //  Returns: Returns the image, or null if not found.
   //
   Image getImageByName(String id, boolean ignoreCase);

   //
   //  Function to return an image from the image list by index,
   //  or null if the name is not found.
   //
   //  Parameters:
   //   index - The index of the image to return.
   //
   //  Returns: Returns the image, or null if not found.
   //
   Image getImageByIndex(int index);

   //
   //  Function to get the image name associated with the given image
   //  index, or null if index is invalid.
   //
   //  Parameters:
   //   index - The index of the image to get name.
   //
   //  Returns: Returns the image name, or null if index is invalid.
   //
   String getImageName(int index);

   //
   //  Function to get the image name associated with the given image,
   //  or null if the image is not found in the image list.
   //
   //  Parameters:
   //   img - The image to get the name for.
   //
   //  Returns: Returns the image name, or null if image is not found.
   //
   String getImageName(Image img);

   //
   //  Function to load an image from the file system, and possibly
   //  add it to the image list.
   //
   //  Parameters:
   //   path - System path of the image to load.
   //   observer - An object which implements the ImageObserver
   //     interface.
   //   addToImageList - True if the loaded image should be added to
   //     the image list.
   //
   //  Returns: Returns the image, or null if image is not found.
   //
   Image loadImage(String path, ImageObserver observer,
                   boolean addToImageList);

};
