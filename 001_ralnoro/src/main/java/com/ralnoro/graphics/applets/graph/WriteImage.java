package com.ralnoro.graphics.applets.graph;

import com.ralnoro.visuals.image.encoder.GifEncoder;
import com.ralnoro.visuals.image.encoder.ImageAdaptor;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * This class allows an image to be saved to a file.
 * Will write out GIF, BMP images.
 *
 */

public class WriteImage
{

// Data Members :
public boolean oldsave = false;

/* Some constants for use in this class. */
protected final int BITMAPFILEHEADERSIZE = 14;
protected final int BITMAPINFOHEADERSIZE = 40;
protected final int PelsPerMeter = 2952;
protected final int BufferSize = 4096;

public static final int IMAGE_TYPE_GIF = 0;
public static final int IMAGE_TYPE_BMP = 1;

/**
 * type must be IMAGE_TYPE_GIF or IMAGE_TYPE_BMP. The method returns false if the file cannot be
 * opened or closed, or if the chosen encoder reports failure.
 */
public boolean SaveImage(
    String filename,
    BufferedImage img,
    int type)
{
  FileOutputStream fs=null;
  boolean rc=true;

  try {
      fs = new FileOutputStream(filename);
      }
  catch (IOException e) {
            return false;
       }

  // Any other type writes nothing, leaving an empty file and a true result.
  if (type == IMAGE_TYPE_GIF)
       rc = SaveGIF(fs,img);
  else if (type == IMAGE_TYPE_BMP)
       rc = SaveBMP(fs,img);

      // The stream is closed whatever the encoding result was. A failed close turns the result
      // into false.
      try {
        fs.close();
       return rc;
      }
   catch (IOException e){
    return false;
    }
}

/**
 * Saves the image in GIF format using the GifEncoder class.
 */
protected boolean SaveGIF(
    FileOutputStream fs,
    BufferedImage img)
{

  ImageAdaptor adaptor = new ImageAdaptor(img);

  // If the adaptor cannot be set up, false is returned before any byte is written.
  try {
	 adaptor.setup();
  	}
  catch (Exception e){

     return false;
    }

   GifEncoder ge = new GifEncoder(adaptor,fs);
   try {
   	ge.encode();
   	}
   catch (IOException e) {
   	return false;
   	}

    return true;
}

protected boolean SaveBMP(FileOutputStream fs, BufferedImage img)
{
	try {
        if (!ImageIO.write(img,"BMP",fs)) return false;
        return true;
    }
    catch (IOException e) { return false;}
}

} // Ends class WriteImage
