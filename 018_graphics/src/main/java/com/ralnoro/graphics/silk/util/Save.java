package com.ralnoro.graphics.silk.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * This class contains the methods necessary to save components and images as bmp, png or svg.
 */
public class Save
{
    /**
     *
     * Static constants for the different file extensions we can load images from.
     *
     */
    public final static int USE_FILE_EXTENSION = -1;
    /**
     * getType returns these constants and getFileExtension maps them back to an extension through
     * the values table.
     */
    public final static int BMP = 0;
    public final static int GIF = 1;    // Note: Gif output format not supported. Is here for other applications though.
    public final static int SVG = 2;
    public final static int PNG = 3;
    
    /**
     * extensions and values are parallel arrays: entry i of one pairs with entry i of the other,
     * so both must keep the same length and order.
     */
    protected final static String[] extensions =
    {
       "bmp", "gif", "svg", "png", "grf"
    };
    
    /**
     * Both "png" and "grf" map to PNG. getFileExtension stops at the first match, so PNG always
     * yields "png" and "grf" is never produced.
     */
    protected final static int[] values = 
    { 
        BMP,
        GIF,
        SVG,
        PNG,
        PNG             //  .grf uses .png as default image format...
    };

    /**
     * These are the fixed sizes of the BMP file header and the BITMAPINFOHEADER. Their sum, 54
     * bytes, is the pixel data offset written into the file header.
     */
    protected final static int BITMAPFILEHEADERSIZE = 14;
    protected final static int BITMAPINFOHEADERSIZE = 40;
    /**
     * This value is written unchanged into both the horizontal and the vertical resolution fields
     * of the BMP info header.
     */
    protected final static int PelsPerMeter = 2952;
    /**
     * This is the size of the header scratch buffers and of the BufferedOutputStream used for file
     * output.
     */
    protected final static int BufferSize = 4096;
    
    /**
     * returns the file type given the file object.
     *
     * @param file
     * @return constant for type or -999 on errors
     */
    public static int getType(File file)
    {   
        if (file == null)
        { 
            return -999; 
        }
        // The absolute path is used, so a dot in a directory name counts when the file name has
        // none: "/a.b/chart" yields the extension "b/chart" and therefore -999.
        return getType(file.getAbsolutePath());
    }
    /**
     * returns the file type given the fileName.
     *
     * @param fileName
     * @return constant for type or -999 on errors
     */
    public static int getType(String fileName)
    {   
        int idx;
        if (fileName == null)
        { 
            return -999; 
        }

        String extension = null;
        // The dot must exist and must not be the last character, so both "chart." and "chart" give
        // -999. Matching ignores case, so "Chart.GRF" gives PNG.
        if ((idx = fileName.lastIndexOf('.')) >= 0 && idx < (fileName.length() - 1))
        {
            extension = fileName.substring(idx + 1);
            for (idx = 0; idx < extensions.length; idx++)
            {
                if (extension.equalsIgnoreCase(extensions[idx]))
                {
                    break;
                }
            }
            if (idx >= extensions.length)
            {
                return -999;
            }
        }
        else
        {
            return -999;
        }
        // idx is the matching position in extensions and is used to index the parallel values
        // array.
        return values[idx];
    }
    
    /**
     * Gets the file extension for a given image type.
     * @param int type - the constant for the type of image file.
     * @return the 3 character extension - or null if type is not supported.
     */
    public static String getFileExtension(int type)
    {
    	int i;
    	// This is a linear search for the first slot holding type. Values not in the table,
    	// including -999 and USE_FILE_EXTENSION, give null.
    	for (i = 0; i < values.length && (type != values[i]); i++)
    	{
    	}
    	if (i >= values.length)
    	{
    		return null;
    	}
    	return extensions[i];
    }
    /**
     * Attempts to generate an unique filename given the prefix and image type.
     * @param prefix - Prefix for the filename, if null, it is set to "".
     * @param imageTypeConstant type (see Save.  Currently BMP, SVG and PNG supported)
     * @return String with unique filename including file extension.  null if image constant
     *    no supported
     */
    public synchronized static String getFilename(String prefix, int type)
    {
    	String fileExtension = getFileExtension(type);
    	if (fileExtension == null)
    	{
    		return null;
    	}    	
    	// For example, prefix "img" with PNG gives the prefix, the current time in milliseconds,
    	// an underscore, the sequence number and ".png".
    	return (getUniqueId(prefix) + "." + fileExtension);
    }
    
    /**
     * The counter cycles through 0 to MAX_SEQ_NUM, so at most 10001 ids within one millisecond are
     * distinct. More calls than that in the same millisecond can repeat an id.
     */
    protected final static long MAX_SEQ_NUM = 10000;
    // seqNum is used to guarantee uniqueness when multiple threads
    // generating unique ids at the same time (within the same msec).
    protected static long seqNum = 0;
    /**
     * Attempts to generate a unique id given the prefix.
     * @param prefix - Prefix for the id, if null, it is set to "".
     * @return String with unique id
     */
    public synchronized static String getUniqueId(String prefix)
    {
    	if (prefix == null)
    	{
    	    prefix = "";
    	}
    	// Starting from 0, the first id uses 1, and after 10000 the counter wraps to 0. Both
    	// methods are synchronized on the class, so concurrent callers never read the same counter
    	// step.
    	if (seqNum >= MAX_SEQ_NUM)
    	{
    		seqNum = 0;
    	}
    	else
    	{
    		seqNum++;
    	}
    	return (prefix + System.currentTimeMillis() + "_" + seqNum);
    }
        
    /**
     * Saves the image into the file with the defined name.
     * @param comp Component  - the component to use to create the image.
     * @param fileName String - the name of the file to be saved.
     * @param type int - the type to save the image as.
     * @return boolean - true if successfull, false if not.
     */
    public static boolean saveAsImage(Component comp, String fileName, int type)
    {
        // new File throws NullPointerException for a null name, so this overload does not return
        // false in that case.
        File f = new File(fileName);
        return saveAsImage(comp, f, type);
    }
    
    /**
     * Saves the image into the file. This method calls the saveAsImage method
     * that requires a component, image, and file.
     * @param comp - the component to use to create the image.
     * @param file - File to save the image to.
     * @param type Type of file to save as (BMP, PNG or SVG).
     * @return boolean -true if successful, false if not
     */    
    
    public static boolean saveAsImage(Component comp, File file, int type)
    {
        Image img = null;
        
        // Check arguments
        if ((comp == null) || (file == null))
        {
            return false;
        }

        // Get image type of null defined
        int saveType;
        // With USE_FILE_EXTENSION, an unknown extension becomes -999, which the File overload
        // below rejects.
        if (type == USE_FILE_EXTENSION)
        {
            saveType = getType(file);
        }
        else
        {
            saveType = type;
        }
        
        // Get size of component - abort if no size
        Dimension d;
        if ((d = comp.getSize()) == null)
        {
            return false;
        }
        int w = d.width;
        int h = d.height;

        // Abort if size <= 0
        if ((w <= 0) || (h <= 0))
        {
            // Components of zero or negative size are rejected before any image is created.
            return false;
        }          
        
        // Attempt to create an off screen image with the component,
        // falling back to a BufferedImage.
        if (saveType != SVG)
        {
            // SVG is rendered directly from the component, so img stays null for it, and the File
            // overload handles SVG before its null check. createImage returns null for a component
            // that is not displayable, which is why a BufferedImage is used as a fallback; that
            // fallback has no alpha channel.
            if ((img = comp.createImage(w, h)) == null)
            {
                if ((img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)) == null)
                {
                    return false;
                }
            }
        }

        // Save using the Image and potentially out modified type.
        return saveAsImage(comp, img, file, saveType);
       
    }
      
    /**
     * Saves the component into an output stream as BMP or PNG.
     * <p>
     * @param comp the component to be saved
     * @param out the output stream to be used.
     * @param type the type to save the image as.  This version of the call cannot save SVGs;
     * USE_FILE_EXTENSION results in PNG output.
     * @return true if successful, false if not
     */            
    
    public static boolean saveAsImage(Component comp, OutputStream out, int type)
    {
        Image img = null;
        
        // Check arguments
        if ((comp == null) || (out == null))
        {
            return false;
        } 
        
        // Get image type of null defined
        int saveType;
        if (type == USE_FILE_EXTENSION)
        {
            // There is no file name to take an extension from, so PNG is used.
            saveType = PNG;
        }
        else
        {
            saveType = type;
        }
        
        // Get size of component
        Dimension d;
        if ((d = comp.getSize()) == null)
        {
            return false;
        }
        int w = d.width;
        int h = d.height;
        
        // Abort if size <= 0
        if ((w <= 0) || (h <= 0))
        {
            return false;
        }
        
        // Attempt to create an off screen image with the component,
        // falling back to a BufferedImage.
        if (saveType != SVG)
        {
            if ((img = comp.createImage(w, h)) == null)
            {
                if ((img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)) == null)
                {
                    return false;
                }
            }
        }
        
        // Passing false leaves the caller's stream open; the caller owns it and must close it. SVG
        // reaches this call with a null img and therefore returns false.
        return saveAsImage(comp, img, out, saveType, false);
    }
      
    /**
     * Saves the image into the given file.
     * @param comp The component to paint into the image.
     * @param img The image.
     * @param file The file to be saved.
     * @param type the type to save the image as.
     * @return true if successful, false if not
     */
    
    public static boolean saveAsImage(Component comp, Image img, File file, int type)
    {
        OutputStream os = null;
        FileOutputStream fs = null;
        BufferedOutputStream bs = null;
        
        // Check the arguments
        if (file == null)
        {
            return false;
        }
        // Only BMP, SVG and PNG are accepted. GIF and -999 return false before any file is opened,
        // so no empty file is created for them.
        switch (type)
        {
            case USE_FILE_EXTENSION:
                {
                    String s;
                    if ((s = file.getAbsolutePath()) == null)
                    {
                        return false;
                    }
                    // Resolving the type from the path lets callers pass USE_FILE_EXTENSION
                    // directly to this overload.
                    type = getType(s);
                    switch (type)
                    {
                        case BMP:
                        case SVG:
                        case PNG:
                            break;
                        default:
                            return false;
                    }
                }
                break;
            case BMP:
            case SVG:
            case PNG:
                break;
            default:
                return false;
        }

        // special case for SVG
        if(type == SVG)
        {
            // SVG never uses img, so callers may pass null for it.
            return SVGGraphics2D.renderToSVG(comp, file);
        }
        
        // Check image
        if (img == null)
        {
            // This check comes after the SVG branch because only raster output needs the image. A
            // failure here also happens before the file is created.
            return false;
        }
        
        // Get an output stream
        try
        {
            // Opening the stream creates or truncates the file. FileNotFoundException is an
            // IOException, so it lands in the catch below.
            if ((fs = new FileOutputStream(file)) != null)
            {
                if ((bs = new BufferedOutputStream(fs, BufferSize)) != null)
                {
                    // saveBMP writes every pixel byte by byte, so the buffer matters. saveImage
                    // later flushes and closes this wrapper, which also closes the
                    // FileOutputStream.
                    os = bs;
                }
                else
                {
                    os = fs;
                }
            }
            else
            {
                return false;
            }
        }
        catch (java.io.IOException e)
        {
            return false;
        }
        
        // Save the image
        boolean ok = saveAsImage(comp, img, os, type, true);
        
        return ok;
    }
      
    /**
     * Paints the component into the image and saves the image into an output
     * stream as BMP or PNG.
     * @param comp the component to be saved
     * @param img given image, can be null
     * @param os the output stream to be used.
     * @param type the type to save the image as
     * @param closeStream If true, the stream is flushed and closed.
     * @return true if successful, false if not
     */    
    
    public static boolean saveAsImage(Component comp, Image img, OutputStream os, int type, boolean closeStream)
    {
        // The component is painted over whatever img already held. The graphics is disposed before
        // saveImage grabs the pixels, so the grab sees the finished drawing.
        Graphics g = null;
        
        // Check the image
        if (img == null)
        {
            return false;
        }
    
        // Get the image graphics and abort if null
        if ((g = img.getGraphics()) == null)
        {
            return false;
        }

        // Paint the component using the graphics object
        comp.paint(g);

        // Dispose of the image graphics                
        g.dispose();
         
        // Save the image                
        return (saveImage(img, os, type, closeStream));
    }
    
    /**
     * Saves an image to the requested output stream based on the type specified.
     * @param img the image that is to be saved. 
     * @param os the output stream to be used.
     * @param type the type to save the image as
     * @param closeStream If true, the stream is flushed and closed.
     * @return true if successful, false if not
     */    
    
    public static boolean saveImage(Image img, OutputStream os, int type, boolean closeStream)
    {
        boolean status = false;
        
        // If no image is specifed, then return false;
        if (img == null)
        {
            return false;
        }
    
        // Save the image
        switch(type)
        {
            // PNG is the only type with its own encoder. Every other value, including GIF and SVG,
            // is written as BMP.
            case PNG:
                status = savePNG(os, img);
                break;
            case BMP:
            default:
                status = saveBMP(os, img);
                break;
        }
        
        // Close the stream on the way out!
        try
        {
            // The stream is closed even when encoding failed. A failed flush or close turns the
            // result into false even if encoding succeeded.
            if (closeStream)
            {
                os.flush();
                os.close();
            }
        }
        catch (java.io.IOException e)
        {
            return false;
        }
                
        return status;
    }
    
    /**
     * Saves the image into the file specified by fs as a 24 bit bmp
     * (BITMAPFILEHEADER, BITMAPINFOHEADER, then bottom-up BGR rows).
     * @param fs the file to be saved to.
     * @param img the image that is being saved.
     * @return true if successful, false if not
     */
    
    protected static boolean saveBMP(OutputStream fs, Image img)
    {
        int size = 0;
        int width = 0;
        int height = 0;
        int padBytes = 0;
        
        // 24 bits per pixel is all we support
        int biBitCount = 24;
        
        // Create a pixel grabber object that can be used to get the pixel data.
        PixelGrabber pg = new PixelGrabber(img, 0, 0, -1, -1, true);
        
        byte buffer[] = new byte[BufferSize];
        if (buffer == null)
        {
            return false;
        }
        
        // Read the pixels
        try
        {
            // With forceRGB set to true, the grabber returns int pixels in the default RGB model,
            // which the int[] check below expects. grabPixels waits until the image is fully
            // loaded; a false result or an interrupt ends the save.
            if (!pg.grabPixels())
            {
                return false;
            }
        }
        catch (InterruptedException e)
        {
            return false;
        }
        
        // Write the header values
        try
        {
            width = img.getWidth(null);
            // Each BMP row is padded to a multiple of 4 bytes. Width 5 gives 15 pixel bytes,
            // rounded up to a 16-byte row, so padBytes is 1.
            int scanlineWidth = ((((width * biBitCount) + 31) >> 5) << 2);
            padBytes = scanlineWidth - (width * (biBitCount >> 3));
            height = img.getHeight(null);
            // Width 5 and height 2 give 14 + 40 + 16 * 2 = 86 bytes.
            size = BITMAPFILEHEADERSIZE + BITMAPINFOHEADERSIZE + (scanlineWidth * height);
            
            // Prepare to write file header
            buffer[0] = 'B';
            buffer[1] = 'M';
                    
            // File size in bytes
            buffer[2] = (byte) size;
            // BMP stores multi-byte fields little-endian, lowest byte first. Each cast keeps only
            // the low 8 bits of its shift.
            buffer[3] = (byte) (size >> 8);
            buffer[4] = (byte) (size >> 16);
            buffer[5] = (byte) (size >> 24);
                    
            // bfReserved (reserved)
            buffer[6] = 0;
            buffer[7] = 0;
            
            // bfReserved (reserved for future use)
            buffer[8] = 0;
            buffer[9] = 0;
            
            // bitmap data offset
            int bitmapDataOffset = BITMAPFILEHEADERSIZE + BITMAPINFOHEADERSIZE;
            buffer[10] = (byte) (bitmapDataOffset);
            buffer[11] = (byte) (bitmapDataOffset >> 8);
            buffer[12] = (byte) (bitmapDataOffset >> 16);
            buffer[13] = (byte) (bitmapDataOffset >> 24);
            
            // Write the bmp file header
            fs.write(buffer, 0, BITMAPFILEHEADERSIZE);
    
            // Prepare to write the bitmap info header
          
            // Size of this header
            buffer[0] = (byte) BITMAPINFOHEADERSIZE;
            buffer[1] = (byte) (BITMAPINFOHEADERSIZE >> 8);
            buffer[2] = (byte) (BITMAPINFOHEADERSIZE >> 16);
            buffer[3] = (byte) (BITMAPINFOHEADERSIZE >> 24);
            
            // Image width
            buffer[4] = (byte) (width);
            buffer[5] = (byte) (width >> 8);
            buffer[6] = (byte) (width >> 16);
            buffer[7] = (byte) (width >> 24);
    
            // Image height
            buffer[8] = (byte) (height);
            // A positive height tells BMP readers that rows run bottom-up, which matches the order
            // in which rows are written below.
            buffer[9] = (byte) (height >> 8);
            buffer[10] = (byte) (height >> 16);
            buffer[11] = (byte) (height >> 24);
            
            // Number of planes
            buffer[12] = 1;
            buffer[13] = 0;
            
            // Number of bits per pixel
            buffer[14] = (byte) biBitCount;
            buffer[15] = 0;
            
            // Compression type
            buffer[16] = 0;
            buffer[17] = 0;
            buffer[18] = 0;
            buffer[19] = 0;
            
            // Size of the bitmap (uncompressed)
            size = width * height * 3;
            buffer[20] = (byte) size;
            buffer[21] = (byte) (size >> 8);
            buffer[22] = (byte) (size >> 16);
            buffer[23] = (byte) (size >> 24);
            
            // Set the pixels per meter
            int ppm = PelsPerMeter;
            
            // Horizontal pixels per meter
            buffer[24] = (byte) ppm;
            buffer[25] = (byte) (ppm >> 8);
            buffer[26] = (byte) (ppm >> 16);
            buffer[27] = (byte) (ppm >> 24);
        
            // Vertical pixels per meter
            buffer[28] = (byte) ppm;
            buffer[29] = (byte) (ppm >> 8);
            buffer[30] = (byte) (ppm >> 16);
            buffer[31] = (byte) (ppm >> 24);
            
            // Unused - number of colors in palette
            buffer[32] = 0;
            buffer[33] = 0;
            buffer[34] = 0;
            buffer[35] = 0;
            
            // Unused - number of important colors, 0 = all
            buffer[36] = 0;
            buffer[37] = 0;
            buffer[38] = 0;
            buffer[39] = 0;
        
            // Write the info header
            fs.write(buffer, 0, BITMAPINFOHEADERSIZE);
            
            // Get the pixel data - abort on errors
            Object obj;
            obj = pg.getPixels();
            if (!(obj instanceof int[]))
            {
                return false;
            }
            int pixels[] = (int[]) obj;
            // A length other than width * height means the grab does not match the reported size;
            // writing it would misalign every row.
            if (pixels.length != (width * height))
            {
                return false;
            }
                    
            // Get the color model - used for pixel conversion
            ColorModel cm = pg.getColorModel();
            
            // Start at the bottom of the image
            for (int iy = height - 1; iy >= 0; iy--)
            {
                for (int ix = 0; ix < width; ix++)
                {
                    // Rows are written from the last image row to the first, and each pixel as
                    // blue, green, red, which is the order 24-bit BMP expects.
                    int idx = iy * width + ix;
                
                    // Construct BGR values
                    byte b = (byte) cm.getBlue(pixels[idx]);
                    byte g = (byte) cm.getGreen(pixels[idx]);
                    byte r = (byte) cm.getRed(pixels[idx]); 
        
                    // Write pixel
                    fs.write(b);
                    fs.write(g);
                    fs.write(r);
                    
                }
                // Provide padding
                for (int j = 0; j < padBytes; j++)
                {
                    // The zero pad bytes keep every row at exactly scanlineWidth bytes.
                    fs.write(0);
                }
            }
        }
        catch (java.io.IOException e)
        {
            return false;
        }
        
        return true;
    }
 
    // Writes a 32-bit number in big-endian form.
    protected final static void toBigIndian(long intIn, byte[] buffer, int start)
    {
        // Big-endian, so 13 becomes 00 00 00 0D. Taking a long lets the unsigned CRC32 value
        // through, and only its low 32 bits are written. buffer needs room for start + 4 bytes.
        buffer[  start] = (byte)(intIn >> 24);
        buffer[1+start] = (byte)(intIn >> 16);
        buffer[2+start] = (byte)(intIn >>  8);
        buffer[3+start] = (byte)intIn;
    }
    
    // Writes a PNG chunk length and name into the buffer.
    protected final static void composeChunkHeader(int len, String name, byte[] buffer)
    {
        // PNG files store 32-bit numbers in big-endian form.
        toBigIndian(len, buffer, 0);
        
        // Add four bytes of chunk name (type).
        buffer[4] = (byte)name.charAt(0);
        // name must have at least four characters, and each char is cut to its low byte, so chunk
        // names must be ASCII. buffer must hold at least 8 bytes.
        buffer[5] = (byte)name.charAt(1);
        buffer[6] = (byte)name.charAt(2);
        buffer[7] = (byte)name.charAt(3);
    }


    
    // Signature for PNG files.
    // Used by hand because of simpler byte stream outputing needs
    protected final static byte[] pngSignature = {
        (byte)0x89, (byte)0x50, (byte)0x4e, (byte)0x47, (byte)0x0d, 
        (byte)0x0a, (byte)0x1a, (byte)0x0a 
    };
    
    /**
     * Applies the Sub filter in place to the scanline starting at startPos. Bytes from the second
     * pixel on are replaced by their difference from a value read out of leftBytes, a ring of 15
     * slots in which insertion runs bytesPerPixel slots ahead of extraction. leftBytes holds
     * unfiltered bytes because pixels is overwritten as the loop advances.
     */
    protected static void filterSub(byte[] pixels, 
                                    int startPos, 
                                    int width, 
                                    int bytesPerPixel, 
                                    byte[] leftBytes)
    {
        int startingPos = startPos + bytesPerPixel;
        final int nBytes = width * bytesPerPixel;
        int leftInsert     = bytesPerPixel;
        int leftExtract    = 0;

        for (int i = startingPos; i < (startPos + nBytes); i++)
        {
            leftBytes[leftInsert] = pixels[i];
            pixels[i] = (byte) ((pixels[i] - leftBytes[leftExtract]) % 256);
            leftInsert = (leftInsert + 1) % 15;
            leftExtract = (leftExtract + 1) % 15;
        }
    }                                        

    /**
     * These values are written as the filter type byte at the start of every scanline, so they
     * must match the PNG codes: 0 for none, 1 for Sub, 2 for Up.
     */
    public final static int FILTER_NONE = 0;
    public final static int FILTER_SUB  = 1;
    public final static int FILTER_UP   = 2;
    public final static int FILTER_LAST = FILTER_UP;

    /**
     * Applies the Up filter in place: each byte becomes its difference from the same byte of the
     * previous row. priorRow must be width * bytesPerPixel long and start zeroed, so the first row
     * is differenced against zeros. It is refilled with this row's unfiltered bytes for the next
     * call.
     */
    protected static void filterUp(byte[] pixels, 
                                   int startPos, 
                                   int width, 
                                   int bytesPerPixel,
                                   byte[] priorRow)
    {
        final int nBytes = width * bytesPerPixel;
        for (int i = 0; i < nBytes; i++)
        {
            // The byte is saved before it is overwritten, so the next row is differenced against
            // original values and not filtered ones.
            byte current_byte = pixels[startPos + i];
            pixels[startPos + i] = (byte) ((pixels[startPos + i] - priorRow[i]) % 256);
            priorRow[i] = current_byte;
        }
    }

    /**
     * Writes every row as one IDAT chunk. Each scanline is a filter byte followed by RGB or RGBA
     * bytes, the whole stream is deflated, and then the length, name, data and CRC are written.
     * buffer must hold at least 8 bytes.
     */
    protected static boolean writeImageData(OutputStream fs,
                                            byte[] buffer,
                                            int[] pixels,
                                            int width,
                                            int height,
                                            boolean encodeAlpha,
                                            int compressionLevel,
                                            int filter)
    {
        int startRow = 0;
        CRC32 crc = new CRC32();
        Deflater scrunch = null;
        ByteArrayOutputStream outBytes = null;
        DeflaterOutputStream compBytes = null;
        byte[] leftBytes = null;
        byte[] priorRow = null;
        int rowsLeft = height;
        // Three bytes per pixel without alpha and four with it; this must agree with the color
        // type written in IHDR.
        final int bytesPerPixel = (encodeAlpha ? 4 : 3);

        if ((scrunch = new Deflater(compressionLevel)) == null)
        {
            return false;
        }
        if ((outBytes = new ByteArrayOutputStream(1024)) == null)
        {
            return false;
        }
        if ((compBytes = new DeflaterOutputStream(outBytes, scrunch)) == null)
        {
            return false;
        }
        try
        {
            while (rowsLeft > 0)
            {
                // A per-chunk row limit is computed, but all remaining rows
                // are packed into a single IDAT chunk.
                final int nRows = Math.min( ((1<<15)-1) / (width*(bytesPerPixel+1)),
                                             rowsLeft);
                final int nRows2 = rowsLeft;
                // One filter byte per row plus the pixel bytes. For width 4, 2 rows and RGB, that
                // is 4 * 2 * 3 + 2 = 26 bytes.
                byte[] scanLines = new byte[(width * nRows2 * bytesPerPixel + nRows2)];
                if (filter == FILTER_SUB)
                {
                   // leftBytes and priorRow are zero-filled when allocated and are shared by all
                   // rows.
                   leftBytes = new byte[16];
                }
                if (filter == FILTER_UP)
                {
                   priorRow = new byte[width * bytesPerPixel];
                }
                // Layout is filter, red, green, blue [, alpha] repeat

                int scanPos = 0;
                int startPos = 1;
                for (int i = 0; i < width * nRows2; i++)
                {
                    // At the start of each row the filter byte is written, and startPos marks the
                    // row's first pixel byte for the filter call.
                    if (i % width == 0)
                    {
                        scanLines[scanPos++] = (byte) filter;
                        startPos = scanPos;
                    }
                    // Pixels are packed ARGB ints, so shifts of 16, 8 and 0 give red, green and
                    // blue, and a shift of 24 gives alpha, which PNG places after blue.
                    scanLines[scanPos++] = (byte) (pixels[i + (width * startRow)] >> 16);
                    scanLines[scanPos++] = (byte) (pixels[i + (width * startRow)] >>  8);
                    scanLines[scanPos++] = (byte) (pixels[i + (width * startRow)]);
                    if (encodeAlpha)
                    {
                        scanLines[scanPos++] = (byte) (pixels[i + (width * startRow)] >> 24);
                    }
                    // Filtering runs once the last pixel of a row is in place, over the complete
                    // row.
                    if ((i % width == width - 1) && (filter != FILTER_NONE))
                    {
                        if (filter == FILTER_SUB)
                        {
                            filterSub(scanLines, startPos, width, bytesPerPixel, leftBytes);
                        }
                        if (filter == FILTER_UP)
                        {
                            filterUp(scanLines, startPos, width, bytesPerPixel, priorRow);
                        }
                    }
                }
                
                // compress the bytes
                compBytes.write(scanLines, 0, scanPos);
                startRow += nRows2;
                rowsLeft -= nRows2;
            }
            // Closing the deflater stream finishes the compressed data; calling toByteArray before
            // this would return an incomplete stream.
            compBytes.close();
            byte[] compressedLines = outBytes.toByteArray();
            int nCompressed = compressedLines.length;
            crc.reset();
    
            // Write compressed contents
            composeChunkHeader(nCompressed, "IDAT", buffer);
            // The PNG CRC covers the chunk name and data but not the length, so bytes 0 to 3 are
            // skipped.
            crc.update(buffer, 4, 4);       // chunkname is at buffer[4..7]
            
            fs.write(buffer, 0, 8);
            fs.write(compressedLines, 0, nCompressed);
            crc.update(compressedLines, 0, nCompressed);
            long crcOut = crc.getValue();
            toBigIndian(crcOut, buffer, 0);
            fs.write(buffer, 0, 4);
            scrunch.finish();
        }
        catch (java.io.IOException e)
        {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
  
    /**
     * Saves the image into the file specified by fs
     * @param fs the file to be saved to.
     * @param img the image that is being saved.
     * @return true if successful, false if not
     */
    
    protected static boolean savePNG(OutputStream fs, Image img)
    {
        CRC32 crc = new CRC32();
      
        int[] pixels = null;
        
        // Used to write hunks
        byte buffer[] = new byte[BufferSize];
        
        // Check the arguments
        if ((fs == null) || (img == null) || (buffer == null) || (crc == null))
        {
            return false;
        }
        
        // Create a pixel grabber object that can be used to get the pixel data.
        PixelGrabber pg;
        if ((pg = new PixelGrabber(img, 0, 0, -1, -1, true)) == null)
        {
            return false;
        }
        
        // Read the pixels
        try
        {
            if (!pg.grabPixels())
            {
                return false;
            }
        }
        catch (InterruptedException e)
        {
            return false;
        }
        
        // Write the header values
        try
        {
            int chunkLen;
            long crcOut;

            // Get the image dimensions
            int width = img.getWidth(null);
            int height = img.getHeight(null);
            
            // Get the pixel data - abort on errors
            Object obj;
            obj = pg.getPixels();
            if (!(obj instanceof int[]))
            {
                return false;
            }
            pixels = (int[]) obj;
            // This check happens before anything is written, so a mismatch leaves the stream empty
            // rather than holding a partial PNG.
            if (pixels.length != (width * height))
            {
                return false;
            }
            
            // Write the signature to match files
            fs.write(pngSignature);
        
            // Write IHDR chunk
            crc.reset();
            // IHDR data is always 13 bytes: 4 for width, 4 for height and five one-byte fields.
            chunkLen = 13;
            composeChunkHeader(chunkLen, "IHDR", buffer);
            crc.update(buffer, 4, 4);      // chunkname is at buffer[4..7]
            toBigIndian(width, buffer,  8);    // width of image
            toBigIndian(height, buffer, 12);   // height of image
            buffer[16] = 8;    // bit depth
            // Color type 2 is RGB without alpha, which matches encodeAlpha false in the
            // writeImageData call below; changing one requires changing the other.
            buffer[17] = 2;    // color type = 2 => direct RGB
            buffer[18] = 0;    // compression method == 0 == deflate
            buffer[19] = 0;    // filter method == 0 == adaptive row based filtering
            buffer[20] = 0;    // interlace method == 0 == none
            // The CRC continues over bytes 8 to 20, so together with the name it covers bytes 4 to
            // 20 and leaves out the length.
            crc.update(buffer, 8, 13);      // chunkname at 4..7, data at 8..20
            crcOut = crc.getValue();
            // The CRC goes directly after the 13 data bytes, at offset 21.
            toBigIndian(crcOut, buffer, 21);
            fs.write(buffer, 0, (4 + 21));  // 8 header bytes + 13 data bytes + 4 CRC bytes
    
            // Write image data.
            if (!writeImageData(fs, buffer, pixels, width, height, false, 9, FILTER_NONE))
            {
                return false;
            }
            // Write the IEND chunk
            chunkLen = 0;
            // IEND has no data, so its CRC covers only the name and sits at offset 8, which makes
            // a 12-byte chunk.
            composeChunkHeader(chunkLen, "IEND", buffer);
            crc.reset();
            crc.update(buffer, 4, 4);      // chunkname is at buffer[4..7]
            crcOut = crc.getValue();
            toBigIndian(crcOut, buffer, 8);
            fs.write(buffer, 0, 4+8);      // length, chunkname, CRC   
        }
        catch (java.io.IOException e)
        {
            // Return failure.
            return false;
        }
        return true;
    }
}
