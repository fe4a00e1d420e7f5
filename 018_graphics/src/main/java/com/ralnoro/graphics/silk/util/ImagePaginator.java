/*
 * Cuts one large image into page-sized tiles for printing. splitViewToPages must be called before
 * getImage, since it compares the image with the page's imageable width and height and fills
 * subImages. The result is one tile, a row of tiles, a column of tiles, or a grid of tiles. Tiles
 * are views made by getSubimage, cut at whole imageable widths and heights, with the last row or
 * column taking whatever is left.
 */
package com.ralnoro.graphics.silk.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.Vector;

public class ImagePaginator {
	boolean split = false;
	BufferedImage fullImage = null;
	BufferedImage[] subImages = null;

	public ImagePaginator(BufferedImage image) {
		if (image != null)
			fullImage = image;
	}

	public boolean splitViewToPages(PageFormat pageFormat) {
		computeNumberOfPages(pageFormat);
		return true;
	}

	/**
	 * Only valid after splitViewToPages; an index at or past the page count gives null.
	 */
	public Image getImage(int pageIndex) {
		if (pageIndex < subImages.length) {
			return subImages[pageIndex];
		}
		return null;
	}

	private void computeNumberOfPages(PageFormat pageFormat) {
		// want to fit vertical & horizontal pages
		int wrap = 0;
		int x = 0;
		int y = 0;
		int wd = 0;
		int ht = 0;

		// Bit 0x01 marks an image too wide and bit 0x02 one too tall, so the switch can pick the
		// case that applies.
		if (fullImage.getWidth() > pageFormat.getImageableWidth())
			wrap |= 0x01;
		if (fullImage.getHeight() > pageFormat.getImageableHeight())
			wrap |= 0x02;

		Vector v;
		switch (wrap) {
		case 0x00:
			subImages = new BufferedImage[1];
			subImages[0] = fullImage;
			break;
		case 0x01:
			v = new Vector();
			x = 0;
			y = 0;
			wd = (int) pageFormat.getImageableWidth();
			ht = fullImage.getHeight();
			double w = fullImage.getWidth();
			// Each pass cuts one full page width; for a 1000-wide image on 400-wide pages this
			// cuts at 0 and 400, then the remainder 800..1000 becomes a third, 200-wide tile.
			while (w > pageFormat.getImageableWidth()) {
				v.add(fullImage.getSubimage(x, y, wd, ht));
				x += wd;
				w -= pageFormat.getImageableWidth();
			}
			v.add(fullImage.getSubimage(x, y, fullImage.getWidth() - x, ht));
			subImages = new BufferedImage[v.size()];
			for (int i = 0; i < v.size(); i++)
				subImages[i] = (BufferedImage) v.get(i);
			break;
		case 0x02:

			v = new Vector();
			x = 0;
			y = 0;
			wd = fullImage.getWidth();
			ht = (int) pageFormat.getImageableHeight();
			double h = fullImage.getHeight();
			while (h > pageFormat.getImageableHeight()) {
				v.add(fullImage.getSubimage(x, y, wd, ht));
				y += ht;
				h -= pageFormat.getImageableHeight();
			}
			v.add(fullImage.getSubimage(x, y, wd, fullImage.getHeight() - y));
			subImages = new BufferedImage[v.size()];
			for (int i = 0; i < v.size(); i++)
				subImages[i] = (BufferedImage) v.get(i);
			break;
		case 0x03:

			// Each count starts at 1 and grows once per full page that fits before the remainder,
			// so 1000 by 700 on 400 by 500 pages gives 3 by 2 tiles.
			int pw = 1;
			int ph = 1;
			// calculate wxh # of images for dividing up the image
			double wid = fullImage.getWidth();
			while (wid > pageFormat.getImageableWidth()) {
				wid -= pageFormat.getImageableWidth();
				pw++;
			}
			double hgt = fullImage.getHeight();
			while (hgt > pageFormat.getImageableHeight()) {
				hgt -= pageFormat.getImageableHeight();
				ph++;
			}

			subImages = new BufferedImage[pw * ph];
			for (int i = 0; i < pw; i++) {
				for (int j = 0; j < ph; j++) {
					// Tiles are stored row by row: in the 3 by 2 case the tile at i=2, j=1 is
					// index 5, taken from x=800, y=500 with size 200 by 200.
					int index = i + j * pw;
					x = (int) (i * pageFormat.getImageableWidth());
					y = (int) (j * pageFormat.getImageableHeight());
					if (i == (pw - 1)) {
						wd = fullImage.getWidth() - x;
					} else {
						wd = (int) pageFormat.getImageableWidth();
					}
					if (j == (ph - 1)) {
						ht = fullImage.getHeight() - y;
					} else {
						ht = (int) pageFormat.getImageableHeight();
					}
					subImages[index] = fullImage.getSubimage(x, y, wd, ht);
				}
			}
			break;
		}
	}

	public void disposeImages() {
		fullImage = null;
		subImages = null;
		split = false;
	}

	public boolean isSplit() {
		return split;
	}

	public int getNumberOfPages() {
		if (subImages != null)
			return subImages.length;
		// Before any split, the whole image counts as a single page.
		return 1;
	}
}
