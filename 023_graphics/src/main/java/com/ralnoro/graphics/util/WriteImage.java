package com.ralnoro.graphics.util;

import com.ralnoro.visuals.image.encoder.GifEncoder;
import com.ralnoro.visuals.image.encoder.ImageAdaptor;

import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 WriteImage
 Write an image to a GIF file or bitmap.
 */
public class WriteImage
{
    protected final int BITMAPFILEHEADERSIZE = 14;
    protected final int BITMAPINFOHEADERSIZE = 40;
    protected final int PelsPerMeter = 2952;
    /**
     * This must hold the 40-byte info header, the largest block staged in the buffer.
     */
    protected final int BufferSize = 4096;
    public boolean oldsave = false;


    /**
     * Types of supported files to save.
     */

    public final static int IMAGE_TYPE_GIF = 0;
    public final static int IMAGE_TYPE_BMP = 1;

    /**
     * Constructor
     */

    public WriteImage	()
    {
        // empty
    }; // end of WriteImage ()


    /**
     * Save an image to a file. If an error occurs while writing the file, the file will be left
     * in an unpredictable state. The caller should then destroy this file.
     *
     * @param ImageName The file path/name of the file to save.
     * @param image The image to save.
     * @param FileType Method of saving the image.
     * @return True if successful.
     */

    public boolean SaveImage( String ImageName, Image image, int FileType)
    {
        FileOutputStream fos = null;
        boolean ReturnCode;

        ReturnCode = true;
        try
        {
            // This creates or truncates the file, and a failure to open it returns false before
            // anything is written.
            fos = new FileOutputStream( ImageName);
        } // end of try
        catch ( IOException fe )
        {
            return false;
        } // end of catch

        if (FileType == IMAGE_TYPE_GIF)
        {
            ReturnCode = SaveGIF( fos, image);
        } // end of if
        else
        {
            // Any other FileType writes nothing and returns true, leaving an empty file.
            if (FileType == IMAGE_TYPE_BMP)
            {
                ReturnCode = SaveBMP( fos, image);
            } // end of if
            else
        {
            ReturnCode = true;
            } // end of else
        } // end of else

        try
        {
        // A failed close returns false even if encoding succeeded.
        fos.close();
        } // end of try
        catch (IOException ie)
        {
        return false;
        } // end of catch

        return ReturnCode;
    } // end of SaveImage ()


    /**
     * Save the image as a GIF file.
     *
     * @param fos The output stream of the file.
     * @param image The image to convert and store.
     */

    protected boolean SaveGIF( FileOutputStream fos, Image image)
    {
        // If setup fails, the file has already been created but stays empty.
        ImageAdaptor ia = new ImageAdaptor( image);

        try
        {
        ia.setup();
        } // end of try
        catch (Exception e)
        {
        return false;
        } // end of catch
        GifEncoder enc = new GifEncoder( ia, fos);
        try
        {
        enc.encode();
        } // end of try
        catch (IOException ie)
        {
        // file wasn't completely written out.
        return false;
        } // end of catch

        return true;
    } // end of SaveGIF ()


    /**
     * Write the image as a bitmap.
     *
     * @param fos The output stream of the file.
     * @param image The image to convert and store.
     */

    protected boolean SaveBMP( FileOutputStream fos, Image image)
    {
        int RowSize, SizeImage;
        int Width = 0, Height = 0;
        Object pixels_array;
        int[] pixels;
        byte[] pixelbits;

        // Width and height of -1 grab the whole image. With oldsave false the pixels are forced to
        // the default RGB model; with oldsave true they keep the image's own model.
        PixelGrabber pg = new PixelGrabber( image, 0, 0, -1, -1, !oldsave);

        pixelbits = new byte [BufferSize];
        if (pixelbits == null)
        {
            return false;
        } // end of if

        try
        {
            // grabPixels blocks until the grab ends and returns false if it was aborted or failed,
            // so nothing is written in that case.
            if (pg.grabPixels() != true)
            {
                return false;
            } // end of if
        } // end of try
        catch (InterruptedException ie)
        {
            return false;
        } // end of catch

        try
        {
            Width = image.getWidth( null);
            // each row of 3-byte pixels is padded to a multiple of 4 bytes
            RowSize = (3 * Width + 3) & ~3;
            Height = image.getHeight( null);
            // Each row is padded to a multiple of 4 bytes. Width 5 gives 15 bytes rounded up to
            // 16, and Height 10 then gives a SizeImage of 160.
            SizeImage = RowSize * Height;

            pixelbits[ 0] = (byte)'B';
            pixelbits[ 1] = (byte)'M';
            // The total file size is stored as a little-endian 32-bit value in bytes 2 to 5. For
            // the example above it is 14 + 40 + 160 = 214.
            pixelbits[ 2] = (byte)(BITMAPFILEHEADERSIZE + BITMAPINFOHEADERSIZE + SizeImage);
            pixelbits[ 3] = (byte)((BITMAPFILEHEADERSIZE + BITMAPINFOHEADERSIZE + SizeImage) >> 8);
            pixelbits[ 4] = (byte)((BITMAPFILEHEADERSIZE + BITMAPINFOHEADERSIZE + SizeImage) >> 16);
            pixelbits[ 5] = (byte)((BITMAPFILEHEADERSIZE + BITMAPINFOHEADERSIZE + SizeImage) >> 24);
            pixelbits[ 6] = 0;
            pixelbits[ 7] = 0;
            pixelbits[ 8] = 0;
            pixelbits[ 9] = 0;
            // The pixel data starts right after both headers, at 54, which fits in the low byte.
            pixelbits[10] = BITMAPFILEHEADERSIZE + BITMAPINFOHEADERSIZE;
            pixelbits[11] = 0;
            pixelbits[12] = 0;
            pixelbits[13] = 0;
            fos.write( pixelbits, 0, BITMAPFILEHEADERSIZE);

            // The same buffer is reused, now for the 40-byte info header that starts with its own
            // size.
            pixelbits[ 0] = BITMAPINFOHEADERSIZE;
            pixelbits[ 1] = 0;
            pixelbits[ 2] = 0;
            pixelbits[ 3] = 0;
            // Width and height are written as little-endian 32-bit values.
            pixelbits[ 4] = (byte)Width;
            pixelbits[ 5] = (byte)(Width >> 8);
            pixelbits[ 6] = (byte)(Width >> 16);
            pixelbits[ 7] = (byte)(Width >> 24);
            pixelbits[ 8] = (byte)Height;
            pixelbits[ 9] = (byte)(Height >> 8);
            pixelbits[10] = (byte)(Height >> 16);
            pixelbits[11] = (byte)(Height >> 24);
            // One plane at 24 bits per pixel, and compression 0 means the pixel data is
            // uncompressed.
            pixelbits[12] = 1;
            pixelbits[13] = 0;
            pixelbits[14] = 24;
            pixelbits[15] = 0;
            pixelbits[16] = 0;
            pixelbits[17] = 0;
            pixelbits[18] = 0;
            pixelbits[19] = 0;
            pixelbits[20] = (byte)(3 * Width * Height);
            pixelbits[21] = (byte)((3 * Width * Height) >> 8);
            pixelbits[22] = (byte)((3 * Width * Height) >> 16);
            pixelbits[23] = (byte)((3 * Width * Height) >> 24);
            // 2952 pixels per metre is about 75 per inch. It needs only two bytes, and the upper
            // two are zero.
            pixelbits[24] = (byte)PelsPerMeter;
            pixelbits[25] = (byte)(PelsPerMeter >> 8);
            pixelbits[26] = 0;
            pixelbits[27] = 0;
            pixelbits[28] = (byte)PelsPerMeter;
            pixelbits[29] = (byte)(PelsPerMeter >> 8);
            pixelbits[30] = 0;
            pixelbits[31] = 0;
            // A colour count of zero means no palette follows, which suits 24-bit pixels.
            pixelbits[32] = 0;
            pixelbits[33] = 0;
            pixelbits[34] = 0;
            pixelbits[35] = 0;
            pixelbits[36] = 0;
            pixelbits[37] = 0;
            pixelbits[38] = 0;
            pixelbits[39] = 0;
            fos.write( pixelbits, 0, BITMAPINFOHEADERSIZE);

            // Only int pixels are handled; a byte array from the grab returns false after the
            // headers are already written.
            if ((pixels_array = pg.getPixels()) instanceof int[])
            {
                pixels = (int[])pixels_array;
            } // end of if
            else
            {
                return false;
            } // end of else

            // The loops index up to Width * Height - 1, so a shorter array is rejected before any
            // pixel is written.
            if (pixels.length != Width * Height)
            {
                return false;
            } // end of if

            ColorModel cm = pg.getColorModel();
            int depth = cm.getPixelSize();

            if (depth != 16)
            {
                // BMP rows are stored bottom-up with a positive height, so the last image row is
                // written first.
                for (int y = Height - 1; y >= 0; --y)
                {
                    for (int x = 0; x < Width; ++x)
                    {
                        if (oldsave)
                        {
                            pixelbits[2] = (byte)(pixels[y * Width + x] >> 24); /* blue */
                            pixelbits[1] = (byte)(pixels[y * Width + x] >> 16); /* green */
                            pixelbits[0] = (byte)(pixels[y * Width + x] >> 8); /* red */
                        } // end of if
                        else
                        {
                            pixelbits[ 2] = (byte)cm.getBlue( pixels[y * Width + x]);
                            pixelbits[ 1] = (byte)cm.getGreen( pixels[y * Width + x]);
                            pixelbits[ 0] = (byte)cm.getRed( pixels[y * Width + x]);
                        } // end of else
                        // Each pixel is written in blue, green, red order, as 24-bit BMP requires.
                        fos.write( pixelbits[2]);
                        fos.write( pixelbits[1]);
                        fos.write( pixelbits[0]);
                    } // end of for
                    // This adds RowSize - 3 * Width zero bytes, from 0 to 3, to reach the 4-byte
                    // row boundary.
                    for (int x = 0; x < RowSize - 3 * Width; ++x)
                    {
                        fos.write( 0);
                    } // end of for
                } // end of for
            } // end of if
            else
            {
                // create conversion for 16-bit depth
                for (int y = Height - 1; y >= 0; --y)
                {
                    for (int x = 0; x < Width; ++x)
                    {
                        if (oldsave)
                        {
                            // This unpacks a 5-6-5 pixel and shifts each field to the top of a
                            // byte. For example, a blue field of 31 becomes 248.
                            pixelbits[2] = (byte)((pixels[y * Width + x] & 0x1f) << 3); /* blue */
                            pixelbits[1] = (byte)(((pixels[y * Width + x] >> 5) & 0x3f) << 2); /* green */
                            pixelbits[0] = (byte)(((pixels[y * Width + x] >> 11) & 0x1f) << 3); /* red */
                        } // end of if
                        else
                        {
                            pixelbits[2] = (byte)cm.getBlue( pixels[y * Width + x]);
                            pixelbits[1] = (byte)cm.getGreen( pixels[y * Width + x]);
                            pixelbits[0] = (byte)cm.getRed( pixels[y * Width + x]);
                        } // end of else
                        fos.write( pixelbits[2]);
                        fos.write( pixelbits[1]);
                        fos.write( pixelbits[0]);
                    } // end of for
                    for (int x = 0; x < RowSize - 3 * Width; ++x)
                    {
                        fos.write( 0);
                    } // end of for
                } // end of for
            } // end of else
        } // end of try
        catch (IOException ie)
        {
            return false;
        } // end of catch
        
        return true;
    } // end of SaveBMP ()

} // end of WriteImage
