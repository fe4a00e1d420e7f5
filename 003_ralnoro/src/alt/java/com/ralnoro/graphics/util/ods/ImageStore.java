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

/**
 *
 * ImageStore (Class)
 *  This module defines the ImageStore class which implements the
 *  ISASImageList interface.  It is used to retrieve and load images,
 *  bundled or from a texture directory, keeping them in a list sorted
 *  by image name.
 *
 */
public class ImageStore implements FilenameFilter, ISASImageList, ImageObserver
{
   /**
    * images holds ImageInfo2 entries sorted ascending by case-sensitive name. Every insertion uses
    * the insertion point from binarylookup so that the binary search stays valid. This object is
    * also the filename filter for directory listings and the observer for image loading.
    */
   protected String[]   styleImages;
   protected String[]   additionalImages;
   protected String[]   extensions;
   protected Vector         images;
   protected String  textureDirectory;
   protected Toolkit            tk;
   protected Component        comp;


   //-------------------------------------------------------------------------
   //  Function: ImageStore()
   //  Description: Constructor for the ImageStore class.
   //  Parameters:
   //   c - Target component for loading of images.
   //
   //  Returns: Nothing is returned.
   //-------------------------------------------------------------------------
   public ImageStore (Component c)
   {
      comp             = c;
      images           = new Vector();
      textureDirectory = null;

      // tk is set only when a component is given. Without it, loadImagesFromDirectory returns
      // false and loadImage returns null.
      if (comp != null)
         tk = comp.getToolkit();

      // accept compares these case-sensitively, so a file such as "PIC.GIF" is not listed.
      extensions  = new String[] {".gif", ".jpg", ".jpeg", ".png"};
      // Both lists come from the "Styles" bundle: a count key, then keys numbered from 0. For
      // example, a count of 2 reads "StyleImage0" and "StyleImage1". Either list is null if the
      // bundle or the count is missing or unreadable.
      styleImages = getResourceList ("Styles", "Number_Style_Images",
                                     "StyleImage");
      additionalImages = getResourceList ("Styles", "Number_Additional_Images",
                                           "AdditionalImage");
   }

   /**
    * Returns defStrg when the name is null, there is no bundle, or the key is missing from it.
    */
   protected String GRS (ResourceBundle rb, String name, String defStrg)
   {
      String      s = null;


      if (name == null)
         return defStrg;

      try
      {
         if (rb != null)
            s = rb.getString (name);
      }
      catch (MissingResourceException e)
      {
         s = null;
      }

      if (s == null)
         s = defStrg;

      return s;
   }

   /**
    * Surrounding blanks are trimmed, so " 3 " gives 3. Empty or non-numeric text gives null
    * instead of throwing.
    */
   protected Integer getIntegerValue (String s)
   {
      Integer      i = null;


      if (s != null)
         s = s.trim();
      if (s == null || s.length() <= 0)
         return null;

      try
      {
         i = Integer.valueOf (s);
         if (i == null)
            return null;
      }
      catch (NumberFormatException e)
      {
         i = null;
      }

      return i;
   }

   protected String[] getResourceList (String resource, String countKey,
                                        String baseKey)
   {
      Integer      intObj = null;
      ResourceBundle   rb = null;
      String          key = null;
      String            s = null;
      String[]        out = null;


      if (resource == null || countKey == null || baseKey == null)
         return null;

      try
      {
         rb = ResourceBundle.getBundle (resource);
      }
      catch (MissingResourceException e)
      {
         rb = null;
      }
      if (rb == null)
         return null;

      s = GRS (rb, countKey, null);
      if (s == null)
         return null;

      if ((intObj = getIntegerValue (s)) == null)
         return null;
      int n = intObj.intValue();

      if ((out = new String[n]) == null)
         return null;

      for (int i = 0; i < n; i++)
      {
         // A missing numbered key leaves a null entry in the returned array.
         key    = baseKey + Integer.toString (i);
         out[i] = GRS (rb, key, null);
      }

      return out;
   }


   //-------------------------------------------------------------------------
   //  Function: compareString()
   //  Description: Compare String with image name.
   //  Parameters:
   //   val -  String containing the value to compare.
   //   vecval - The vector Object to compare
   //   ignoreCase - True if case are to be ignored, false if a case
   //                    senstive search is required.
   //
   //  Returns: int - -1 if val is less than vecval, 0 if equal, 1 if
   //               greater than.
   //-------------------------------------------------------------------------
   protected static int compareString (String val, ImageInfo2 vecval,
                                        boolean ignoreCase)
   {
      // When ignoreCase is set, val must already be upper-cased by the caller, as binarylookup
      // does. Only the entry name is upper-cased here.
      String      s = vecval.getName();
      if (ignoreCase)
         s = s.toUpperCase();

      int      ret  = val.compareTo (s);

      // The result is reduced to -1, 0 or 1 because binarylookup's switch handles only those three
      // values.
      if (ret < 0)
         ret = -1;
      else if (ret > 0)
         ret = 1;
      else
         ret = 0;

      return ret;
   }
    
    
   //-------------------------------------------------------------------------
   //  Function: binarylookup()
   //  Description: Do a binary search of the provided vector for the given
   //   name.  Returns the index if found, or -(insertion point + 1) if not
   //   found.  To find out if the name was found, check retval >= 0.
   //  Parameters:
   //   val -  String containing the name to lookup.
   //   vec - The vector Objects to search
   //   uselen - The number of elements in the vector to use, -1 = vec.size()
   //   ignoreCase - True if case are to be ignored, false if a case
   //                    senstive search is required.
   //
   //  Returns: int - the index (>= 0) if found, else the negative form of
   //   the insertion point; -1 if val or vec is null.
   //-------------------------------------------------------------------------
   protected static int binarylookup (String val, Vector vec, int uselen, boolean ignoreCase)
   {
      // Example: with names ["a", "c"] and val "b", the last probe is "c" at index 1 with ret -1,
      // so the result is -(1+1) = -2, meaning insert at index 1. An empty list gives -1, meaning
      // insert at 0.
      int            len = uselen;
      String compareValue= null;
      ImageInfo2 vecEntry= null;
        
      if (val == null || vec == null)
         return -1;
      if (len < 0)
         len = vec.size();
      
      if (ignoreCase)
      {
         compareValue = val.toUpperCase();
         // The list is ordered case-sensitively, so a case-insensitive match needs a full scan.
         for (int i = 0; i < len; i++)
         {
            if (compareString (compareValue, (ImageInfo2) vec.elementAt (i), true) == 0)
               return i;
         }
      }
      else
         compareValue = val;

      int ret  = -1;
      int lo   =  0;
      int mi   =  0;
      int hi   = len - 1;

      
      while (lo <= hi)
      {
         mi   = (lo + hi)/2;                 //get new mid
         vecEntry = (ImageInfo2) vec.elementAt (mi);      //get new element
         ret  = compareString (compareValue, vecEntry, ignoreCase);
         switch (ret)
         {
            case -1:
                hi = mi - 1;
                continue;
            case  0:
                return mi;
            case  1:
                lo = mi + 1;
                continue;
         }
      }

      if (ret != 1)        // on -1 want to return same negative as next value.
         ret = 0;
      // When the last probe was greater, the insertion point is one past mi. For example, with
      // ["a"] and val "b" the result is -(0+1+1) = -2, meaning insert at index 1.
      return -(mi + 1 + ret);
   }
    
    /**
     * The internal array itself is returned, not a copy.
     */
    public String[] getAddtionalImages()
    {
       return additionalImages;
    }
    /**
     * Null clears the list and succeeds. An empty array or any null element is rejected, and the
     * old list is kept. The array is copied, so later changes to the caller's array have no effect
     * here.
     */
    public boolean setAddtionalImages (String[] newImages)
    {
       String[]      tmp = null;
       int             n = 0;

       if (newImages == null)
       {
          additionalImages = null;
          return true;
       }
       //
       //  Must be at least one element.
       //
       if ((n = newImages.length) <= 0)
          return false;

       //
       //  Verify all elements are not null.
       //
       for (int i = 0; i < newImages.length; i++)
       {
          if (newImages[i] == null)
             return false;
       }
       //
       //  List should be valid.  Allocate a new array copy the element
       //  references.
       //
       if ((tmp = new String[n]) == null)
          return false;

       for (int i = 0; i < n; i++)
          tmp[i] = newImages[i];

       //
       //  Update the object.
       //
       additionalImages = tmp;
       return true;
    }

    /**
     * The internal array itself is returned, not a copy.
     */
    public String[] getStyleImages()
    {
       return styleImages;
    }
    /**
     * The rules match setAddtionalImages: null clears, empty or null elements are rejected, and
     * the array is copied.
     */
    public boolean setStyleImages (String[] newImages)
    {
       String[]      tmp = null;
       int             n = 0;

       if (newImages == null)
       {
          styleImages = null;
          return true;
       }
       //
       //  Must be at least one element.
       //
       if ((n = newImages.length) <= 0)
          return false;

       //
       //  Verify all elements are not null.
       //
       for (int i = 0; i < newImages.length; i++)
       {
          if (newImages[i] == null)
             return false;
       }
       //
       //  List should be valid.  Allocate a new array copy the element
       //  references.
       //
       if ((tmp = new String[n]) == null)
          return false;

       for (int i = 0; i < n; i++)
          tmp[i] = newImages[i];

       //
       //  Update the object.
       //
       styleImages = tmp;
       return true;
    }
    
    /**
     * Only one trailing separator is removed, so "tex//" becomes "tex/". The directory is not
     * checked until loadImagesFromDirectory.
     */
    public boolean setTextureDirectory (String directory)
    {
       //
       //  Strip of a / or \ at end of a directory name.
       //
       if (directory == null)
       {
          textureDirectory = null;
          return true;
       }
       
       if (directory.endsWith ("/") || directory.endsWith ("\\"))
          directory = directory.substring (0, directory.length() - 1);

       textureDirectory = directory;
       
       return true;
    }

   //-------------------------------------------------------------------------
   //  Function: loadBundledImages()
   //  Description: Attempts to load the specified bundled images using the
   //   ResourceLoader class and adds any found, not already in the list,
   //   to the images.
   //  Parameters:
   //   imageNames - List of images in the format "filename.ext", such as
   //          "ribbed.gif" to be loaded.
   //
   //  Returns: False if there is nothing to load or no component, else true.
   //-------------------------------------------------------------------------
   public boolean loadBundledImages (String[] imageNames)
   {
      // Names already in the list are skipped, matching case-sensitively. Images the
      // ResourceLoader cannot find are skipped silently. The result is still true even if nothing
      // was added.
      Image      img   = null;
      ImageInfo2 info  = null;


      if (images == null || comp == null ||
          imageNames == null || imageNames.length <= 0)
         return false;

      int n = imageNames.length;

      for (int i = 0; i < n; i++)
      {
         int      idx;

         idx = binarylookup (imageNames[i], images, -1, false);
         if (idx < 0)
         {
            img = ResourceLoader.getImage (comp, imageNames[i]);
            if (img != null)
            {
               info = new ImageInfo2 (img, imageNames[i]);
               if (info != null)
               {
                  // This turns the lookup result -(insertion point + 1) back into the insertion
                  // point. For example, -3 gives 2.
                  idx   = -idx - 1;
                  if (idx >= images.size())
                     images.addElement (info);
                  else
                     images.insertElementAt (info, idx);
                  // prepareImage returns false while loading continues. This object then receives
                  // imageUpdate calls, which mark the entry complete once all bits arrive.
                  info.setComplete (comp.prepareImage (img, this));
               }
            }
         }
      }
      return true;
   }

   //-------------------------------------------------------------------------
   //  Function: loadBundledImages()
   //  Description: Loads the bundled style images and additional images
   //   using the ResourceLoader class.
   //  Parameters: none.
   //
   //  Returns: True only if both lists were loaded.
   //-------------------------------------------------------------------------
   public boolean loadBundledImages()
   {
      boolean      status;

      //
      //  Load both lists; the second is loaded even if the first fails.
      //
      status  = loadBundledImages (styleImages);
      status &= loadBundledImages (additionalImages);
      return status;
   }


   //-------------------------------------------------------------------------
   //  Function: loadImagesFromDirectory()
   //  Description: Loads all the images found in the directory referenced by
   //   textureDirectory into the image list.
   //  Parameters: none
   //
   //  Returns: False if the directory can not be used, else true.
   //-------------------------------------------------------------------------
   public boolean loadImagesFromDirectory()
   {
      String      errMsg = null;
      Image          img = null;
      ImageInfo2    info = null;
      File            dir = null;
      String[] imageFiles = null;


      // The checks run in order, and only the first failure is printed to standard error. An empty
      // directory lists as an empty array, so it is not an error and the method returns true.
      if (textureDirectory == null)
         return false;
      dir = new File (textureDirectory);

      //
      //  Validate the directory and list the image files in it.
      //
      if (tk == null)
         errMsg = "Can not load textures, Toolkit error";
      else if (!dir.exists())
         errMsg = "Texture directory '" + textureDirectory + "' does "+
                  "not exist";
      else if (!dir.canRead())
         errMsg = "Texture directory '" + textureDirectory + "' can "+
                  "not be read.";
      else if (!dir.isDirectory())
         errMsg = "The path '" + textureDirectory + "' is not a "+
                  "valid directory.";
      else if ((imageFiles = dir.list (this)) == null)
         errMsg = "No textures found in directory '" +
                  textureDirectory + "'.";

      if (errMsg != null)
      {
         System.err.println (errMsg);
         return false;
      }
        
      int n = imageFiles.length;

      for (int i = 0; i < n; i++)
      {
         int      idx;

         // A file whose name is already in the list, for example a bundled image with the same
         // name, is skipped, and the earlier entry is kept.
         idx = binarylookup (imageFiles[i], images, -1, false);
         if (idx < 0)
         {
            // The joined path relies on setTextureDirectory having removed a trailing separator.
            // The entry records only the file name, so its getPath is null.
            img = tk.getImage (textureDirectory + "/" +
                               imageFiles[i]);
            if (img != null)
            {
               info = new ImageInfo2 (img, imageFiles[i]);
               if (info != null)
               {
                  idx   = -idx - 1;
                  if (idx >= images.size())
                     images.addElement (info);
                  else
                     images.insertElementAt (info, idx);
                  // comp is non-null here because the constructor sets tk only from a non-null
                  // component.
                  info.setComplete (comp.prepareImage (img, this));
               }
            }
         }
      }
      return true;
   }


   //-------------------------------------------------------------------------
   //  Function: getImageInfo()
   //  Description: Gets the ImageInfo stored at the position described by idx.
   //  Parameters:
   //   idx - 0 based index of the ImageInfo to return.
   //
   //  Returns: The ImageInfo object at the requested location, or null.
   //-------------------------------------------------------------------------
   protected ImageInfo2 getImageInfo (int idx)
   {
      if (images != null && idx >= 0 && idx < images.size())
         return (ImageInfo2) images.elementAt (idx);
      return null;
   }

   //-------------------------------------------------------------------------
   //  Function: getImageInfo()
   //  Description: Gets the ImageInfo associated with the Image given.
   //  Parameters:
   //   img - Image reference to search for, must equal the Image object
   //         stored in the list.
   //  Returns: The matching ImageInfo object, or null if not found.
   //-------------------------------------------------------------------------
   protected ImageInfo2 getImageInfo (Image img)
   {
      // The list is sorted by name, not by image, so this is a linear scan using equals.
      int      n = getNumberImages();
      Image  tmp = null;
      ImageInfo2  info  = null;

      if (img == null)
         return null;
      for (int i = 0; i < n; i++)
      {
         if ((info = getImageInfo (i)) != null)
         {
            if ((tmp = info.getImage()) != null)
            {
               if (img.equals (tmp))
                  return info;
            }
         }
      }
      
      return null;
   }

   public boolean accept (File dir, String name)
   {
      //
      //  Accept method for the the FilenameFilter object.  Returns
      //  true if the file extension is on the list of ones checked,
      //  false if not, using a case sensitive comparison.
      //
      //  Parameters:
      //   dir - File object referencing the file dir, must not be null.
      //   name - Name of file to check filter ("filename.ext").
      //
      //  Returns: True if file is to be kept, false if to be excluded.
      //
      if (dir == null || name == null || extensions == null)
         return false;

      int n = extensions.length;
      
      for (int i = 0; i < n; i++)
      {
         if (name.endsWith (extensions[i]) == true)
            return true;
      }

      return false;
   }
   
   public int getNumberImages()
   {
      //
      //  Function to return the number of images in the image list.
      //
      //  Parameters: None
      //
      //  Returns:  The number of images, zero is returned if the
      //         image list is empty.
      //
      if (images == null)
         return 0;
      return images.size();
   }

   public Image getImageByName (String id, boolean ignoreCase)
   {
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
      return getImageByIndex (binarylookup (id, images, -1, ignoreCase));
   }

   public Image getImageByIndex (int idx)
   {
      //
      //  Function to return an image from the image list by index,
      //  or null if the index is invalid.
      //
      //  Parameters:
      //   idx - The index of the image to return.
      //
      //  Returns: Returns the image, or null if not found.
      //
      ImageInfo2 info = getImageInfo (idx);
      
      if (info == null)
         return null;
      return info.getImage();
   }

   public String getImageName (int idx)
   {
      //
      //  Function to get the image name associated with the given image
      //  index, or null if index is invalid.
      //
      //  Parameters:
      //   idx - The index of the image to get name.
      //
      //  Returns: Returns the image name, or null if index is invalid.
      //
      ImageInfo2 info = getImageInfo (idx);
      
      if (info == null)
         return null;
      
      return info.getName();
   }

   public String getImageName (Image img)
   {
      //
      //  Function to get the image name associated with the given image,
      //  or null if the image is not found in the image list.
      //
      //  Parameters:
      //   img - The image to get the name for.
      //
      //  Returns: Returns the image name, or null if image is not found.
      //
      ImageInfo2 info = getImageInfo (img);

      if (info == null)
         return null;

      return info.getName();
   }

   public Image loadImage (String path, ImageObserver observer,
                           boolean addToList)
   {
      //
      //  Function to load an image from the file system, and possibly
      //  add it to the image list.
      //
      //  Parameters:
      //   path - System path of the image to load.
      //   observer - An object which implements the ImageObserver
      //     interface.
      //   addToList - True if the loaded image should be added to
      //     the image list.
      //
      //  Returns: Returns the image, or null if image is not found.
      //
      int               idx = -1;
      String           name = null;
      Image             img = null;
      ImageInfo2       info = null;


      if (path == null)
         return null;

      //
      //  Try and pull out the image name from the last element
      //  in the path.  Forward or backslashes accepted.
      //
      if ((idx = path.lastIndexOf ('/')) >= 0)
         name = path.substring (idx + 1);
      else if ((idx = path.lastIndexOf ('\\')) >= 0)
         name = path.substring (idx + 1);
      else
         name = path;

      //
      //  See if the path was already loaded and return so.
      //
      idx = binarylookup (name, images, -1, false);
      // An image already listed under this name is returned without reloading, even if the path
      // differs and even when addToList is false.
      if (idx >= 0)
         return getImageByIndex (idx);

      //
      //  Actually load the image.
      //
      if (tk == null || comp == null)
         return null;

      // When addToList is false, the image is returned without being listed or prepared.
      img = tk.getImage (path);
      if (img != null && addToList)
      {
         info = new ImageInfo2 (img, name);
         if (info != null)
         {
            // idx is still the miss result from the lookup above; the list has not changed since
            // then, so the insertion point is still valid.
            idx = -idx - 1;
            if (idx >= images.size())
               images.addElement (info);
            else
               images.insertElementAt (info, idx);
            info.setComplete (comp.prepareImage (img, this));
            // Only while the image is still loading is the caller's observer also registered, so
            // it receives its own progress calls.
            if (!info.isComplete())
             comp.prepareImage (img, observer);
         }
         else
            comp.prepareImage (img, observer);
      }

      return img;
   }
    
   public boolean imageUpdate (Image img, int flags, int x, int y,
                               int width, int height)
   {
      //
      //  Function called by Component.imageUpdate().
      //
      //  Parameters:
      //   img - The image associated with the callback.
      //   flags - ORed values indicating the portion of the image
      //          affected, or the full load status of the image.
      //   x, y, width, height - Defines the region of the image affected.
      //     The meaning of these parameters vary depending upon the
      //     value of infoflags.
      //
      //  Returns: Returns true if the imageUpdate() function should
      //     be called, false if no additional image data is required.
      //

      ImageInfo2         info = null;


      // An error or abort stops further callbacks without marking the entry complete.
      if ((flags & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0)
         return false;

      // Once all bits have arrived, the matching entry is marked complete and no more updates are
      // requested. Any other flags ask to keep receiving updates.
      if ((flags & ((int) ImageObserver.ALLBITS)) != 0)
      {
         if ((info = getImageInfo (img)) != null)
            info.setComplete (true);
         return false;
      }
      return true;
   }
}
