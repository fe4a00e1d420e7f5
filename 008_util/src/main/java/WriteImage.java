/*
 * Saves an AWT Image as an uncompressed 24-bit BMP file. SaveImage grabs the pixels, writes the
 * 14-byte file header and the 40-byte info header from one reused buffer, then writes the rows
 * bottom-up at three bytes per pixel. Each row is padded to a multiple of four bytes. Interrupt,
 * I/O and pixel-format failures return false.
 */
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.FileOutputStream;
import java.io.IOException;

public class WriteImage {

	protected final int BITMAPFILEHEADERSIZE = 14;
	protected final int BITMAPINFOHEADERSIZE = 40;
	protected final int PelsPerMeter = 2952; // 75 dpi
	/**
	 * Only the first 40 bytes are ever used, for the headers.
	 */
	protected final int BufferSize = 4096;

	public boolean SaveImage(String name, Image img) {
		FileOutputStream os = null;
		int width = 0;
		int height = 0;
		int pixelWidth = 0;
		int index = 0;
		// Sizes of -1 grab the whole image; with forceRGB false the pixels may come in the image's
		// own color model.
		PixelGrabber pg = new PixelGrabber(img, 0, 0, -1, -1, false);
		byte buf[] = new byte[BufferSize];

		if (buf == null)
			return false;
		try {
			// grabPixels blocks until the grab ends and returns false if it fails.
			if (pg.grabPixels() == false)
				return false;
		}
		catch (InterruptedException e) {
			return false;
		}
		try {
			os = new FileOutputStream(name);
		}
		catch (IOException e) {
			return false;
		}
		try {
			width = img.getWidth(null);
			// bytes per pixel row, padded to a multiple of 4
			pixelWidth = (width * 3 + 3) & ~3;
			height = img.getHeight(null);
			// write BitmapFile header
			buf[0] = 'B';
			buf[1] = 'M';
			// All values are stored little-endian. The file size is 54 plus the padded pixel
			// bytes; a 5 by 2 image has 16-byte rows, giving 54 + 32 = 86.
			index = BITMAPFILEHEADERSIZE + BITMAPINFOHEADERSIZE +
				pixelWidth * height;
			buf[2] = (byte)index;
			buf[3] = (byte)(index >> 8);
			buf[4] = (byte)(index >> 16);
			buf[5] = (byte)(index >> 24);
			buf[6] = 0;
			buf[7] = 0;
			buf[8] = 0;
			buf[9] = 0;
			// Pixel data begins right after both headers, at offset 54.
			buf[10] = BITMAPFILEHEADERSIZE + BITMAPINFOHEADERSIZE;
			buf[11] = 0;
			buf[12] = 0;
			buf[13] = 0;
			os.write(buf, 0, BITMAPFILEHEADERSIZE);
			// write BitmapInfo header
			buf[0] = BITMAPINFOHEADERSIZE;
			buf[1] = 0;
			buf[2] = 0;
			buf[3] = 0;
			buf[4] = (byte)width;
			buf[5] = (byte)(width >> 8);
			buf[6] = (byte)(width >> 16);
			buf[7] = (byte)(width >> 24);
			buf[8] = (byte)height;
			buf[9] = (byte)(height >> 8);
			buf[10] = (byte)(height >> 16);
			buf[11] = (byte)(height >> 24);
			// One color plane and 24 bits per pixel, followed by compression 0, meaning none.
			buf[12] = 1;
			buf[13] = 0;
			buf[14] = 24;
			buf[15] = 0;
			buf[16] = 0;
			buf[17] = 0;
			buf[18] = 0;
			buf[19] = 0;
			index = pixelWidth * height;
			buf[20] = (byte)index;
			buf[21] = (byte)(index >> 8);
			buf[22] = (byte)(index >> 16);
			buf[23] = (byte)(index >> 24);
			// Horizontal resolution, then vertical resolution, both in pixels per meter.
			buf[24] = (byte)PelsPerMeter;
			buf[25] = (byte)(PelsPerMeter >> 8);
			buf[26] = (byte)(PelsPerMeter >> 16);
			buf[27] = (byte)(PelsPerMeter >> 24);
			buf[28] = (byte)PelsPerMeter;
			buf[29] = (byte)(PelsPerMeter >> 8);
			buf[30] = (byte)(PelsPerMeter >> 16);
			buf[31] = (byte)(PelsPerMeter >> 24);
			buf[32] = 0;
			buf[33] = 0;
			buf[34] = 0;
			buf[35] = 0;	// color count
			buf[36] = 0;
			buf[37] = 0;
			buf[38] = 0;
			buf[39] = 0;	// color index
			os.write(buf, 0, BITMAPINFOHEADERSIZE);
			Object o = pg.getPixels();
			// Models that deliver byte arrays are rejected here.
			if ((o instanceof int[]) == false)
				return false;
			int colorArray[] = (int [])o;
			if (colorArray.length != width * height)
				return false;
			// 24 bit
			int bitsPerPixel = pg.getColorModel().getPixelSize();
			byte col = (byte)0;
			byte r = col;
			byte g = col;
			byte b = col;
			// Rows run from the last to the first, because a positive BMP height means the bottom
			// row is stored first.
			for (int y = height - 1; y >= 0; y--) {
				for (int x = 0; x < width; x++) {
					// Each 5-, 6- or 5-bit field is moved to the top of a byte; for example a low
					// field of 0x1F becomes 0xF8.
					if (bitsPerPixel == 16) {
						r = (byte)(((colorArray[y * width + x] << 3) &
							0x00F8));
						g = (byte)(((colorArray[y * width + x] >> 3) &
							0x00FC));
						b = (byte)(((colorArray[y * width + x] >> 8) &
							0x00F8));
					}
					else {
						// As above, the bytes go out blue, green, red.
						r = (byte)(colorArray[y * width + x]);
						g = (byte)(colorArray[y * width + x] >> 8);
						b = (byte)(colorArray[y * width + x] >> 16);
					}
					// Bytes are written low field first, which BMP reads as blue.
					os.write(r);
					os.write(g);
					os.write(b);
				}
				// Padding bytes fill out each row; a width of 5 gives 15 bytes, so one zero is
				// written.
				for (int x = 0; x < pixelWidth - width * 3; x++) {
					os.write(0);
				}
			}
		}
		catch (IOException e) {
			return false;
		}
		try {
			// A failed close is ignored and the save still counts as a success.
			os.close();
		}
		catch (IOException e) { }
		return true;
	}
}
