package com.ralnoro.graphics.util.ods;

import java.awt.Image;
import java.io.File;

/**
 *
 * ImageInfo2 (class)
 *  This module defines the ImageInfo2 class which maintains
 *  information about an image in the image list.
 *
 */
public class ImageInfo2
{
   /**
    * Describes one entry in ImageStore's list. ImageStore sorts and searches the list by getName.
    * It sets complete once the image data has fully arrived.
    */
   protected Image					 img;
   protected File                    path;
   protected String                  name;
   protected boolean            complete;


   //-------------------------------------------------------------------------
   //  Function: ImageInfo2()
   //  Description: Constructor for the ImageInfo2 class.  Describes an image
   //   loaded from a file.
   //  Parameters:
   //   img - The Image to describe.
   //   path - The path to the image, under which it may be reloaded.
   //
   //  Returns: Nothing is returned.
   //-------------------------------------------------------------------------
   public ImageInfo2 (Image imgIn, File pathIn)
   {
      // complete always starts false; only setComplete changes it.
      img      = imgIn;
      path     = pathIn;
      name     = null;
      complete = false;

      // The name is the last element of the path. For example, "textures/ribbed.gif" gives
      // "ribbed.gif".
      if (path != null)
         name = path.getName();
   }
    
   //-------------------------------------------------------------------------
   //  Function: ImageInfo2()
   //  Description: Constructor for the ImageInfo2 class.  Describes an image
   //   known by name only.
   //  Parameters:
   //   img - The Image to describe.
   //   name - The image name, under which it may be reloaded, use the format
   //          "filename.ext".
   //
   //  Returns: Nothing is returned.
   //-------------------------------------------------------------------------
   public ImageInfo2 (Image imgIn, String name)
   {
      // No file path is kept, so getPath returns null for entries built this way.
      img      = imgIn;
      path     = null;
      this.name = name;
      complete = false;
   }

    
   //-------------------------------------------------------------------------
   //  Function: toString()
   //  Description: Returns a description of the image info.
   //  Parameters: None
   //
   //  Returns: The description of object as a String.
   //-------------------------------------------------------------------------
   public String toString()
   {
      // getName never returns null, so neither does toString.
      return getName();
   }

   public boolean isComplete()
   {
      return complete;
   }
   public void setComplete (boolean done)
   {
      complete = done;
   }
   
   //-------------------------------------------------------------------------
   //  Function: getImage()
   //  Description: Returns the image object stored with the image info.
   //  Parameters: None
   //
   //  Returns: The image associated with this object, or null if none set.
   //-------------------------------------------------------------------------
   public Image getImage()
   {
      return img;
   }

   //-------------------------------------------------------------------------
   //  Function: getPath()
   //  Description: Returns the data storage location used when loading.
   //  Parameters: None
   //
   //  Returns: The image path, or null if one has not been set.
   //-------------------------------------------------------------------------
   public String getPath()
   {
      if (path == null)
         return null;
      return path.getPath();
   }

   //-------------------------------------------------------------------------
   //  Function: getName()
   //  Description: Gets the image name originally set on creation, else the
   //   filename of the path, else "None".
   //  Parameters: None
   //
   //  Returns: The image name as a String.
   //-------------------------------------------------------------------------
   public String getName()
   {
      // getName never returns null: an entry with neither a name nor a path is called "None".
      if (name != null)
         return name;
      if (path != null)
         return path.getName();
      return "None";
   }
}
