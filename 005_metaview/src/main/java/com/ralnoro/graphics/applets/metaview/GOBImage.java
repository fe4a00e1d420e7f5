/*
 * Describes an image placed in a rectangle of metafile coordinates, read as four ints, a fill type
 * and a length-prefixed address. Loading waits for loadImage, which resolves the address and
 * fetches the image through the resources object. paint then either stretches the image over the
 * scaled rectangle or tiles it, shrinking it first if it is too large, and draws a crossed box
 * when nothing could be drawn.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

class GOBImage extends GPrimitive
{
  /**
   * Fill type 1 tiles the image; every other value, not only 0, stretches it over the area.
   */
  final static int SCALE_FILL_TYPE = 0;
  final static int SCALED_TILE_FILL_TYPE = 1;

  int displayX, displayY, displayWidth, displayHeight;
  int fillType;
  String urlAddress;
  URL url;
  Image image;
  MVAResources resources;
  boolean imageLoaded = false;
  /**
   * Last shrunk copy made for tiling, reused while its size still matches.
   */
  Image cachedScaledImage;
  int cachedScaledImageWidth, cachedScaledImageHeight;
  MediaTracker mediaTracker;

  public GOBImage (MetaBuffer buffer, int index, MVAResources resources, MediaTracker mediaTracker)
  {
    super();

    displayX = buffer.intAt (index++);
    displayY = buffer.intAt (index++);
    displayWidth = buffer.intAt (index++);
    displayHeight = buffer.intAt (index++);
    this.fillType = buffer.intAt (index++);

    int i;
    int valueLength;

    urlAddress = "";
    valueLength =  buffer.intAt (index++);

    // Each character is stored as one int holding its char code, so a length of 3 is followed by
    // three ints.
    for (i = 0; i < valueLength; i++)
      urlAddress += (char)buffer.intAt (index++);

    this.mediaTracker = mediaTracker;
    this.resources = resources;
  }


  public void loadImage()
  {
    // After an exception the flag stays false, so a later call tries again. The flag is set even
    // when newURL returns null, which leaves image null.
    if(!imageLoaded){
      try {
        url = resources.newURL (urlAddress);
        if (url != null)
          image  = resources.newImage (url, mediaTracker);

        imageLoaded = true;
      }
      catch (MalformedURLException e) {
        resources.showError( e.toString() );
      }
      catch (Exception e) {
        resources.showError(e.toString());
      }
    }
  }

  public void paint (Graphics g, double xScale, double yScale, double xOffset, double yOffset)
  {
	boolean defaultImageDrawn = false;
	int dx = (int) (displayX * xScale + xOffset);
	int dy = (int) (displayY * yScale + yOffset);
	int dw = (int) (displayWidth * xScale);
	int dh = (int) (displayHeight * yScale);

    // A negative scale flips the rectangle, so the origin moves to the other edge and the size
    // becomes positive: dx 100 with dw -40 becomes dx 60 with dw 40.
    if (dw < 0) {
      dx += dw;
      dw *= -1;
    }

    if (dh < 0) {
      dy += dh;
      dh *= -1;
    }
    if (dw > 0 && dh > 0) {

      if (image != null) {
        int iw = image.getWidth( null );
        int ih = image.getHeight( null );

        // getWidth and getHeight return -1 while the size is still unknown; drawing goes ahead if
        // either one is known.
        if (iw >= 0 || ih >= 0) {
		  switch (fillType) {
          case SCALED_TILE_FILL_TYPE:
            Graphics g2d = g.create();

            // Clipping a copy leaves the caller's clip untouched and cuts off tiles that overhang
            // the right and bottom edges.
            g2d.clipRect (dx, dy, dw, dh);

			int right = dx + dw; // Right position of the display area
			int bottom = dy + dh; // Bottom position of the display area
			int incx, incy;  // How much movement required each time
			Image scaledImage = image;

			incx = iw;
			incy = ih;

			// Now, see if it needs to be scaled or not.
			if (resources != null && iw > dw || ih > dh){
			  double scaleRatio = 0;
					/*
					 * Shrink the image to fit the display area,
					 * keeping its aspect ratio.
					 */
			  if (iw > dw  &&  ih > dh) { // which one to take?
		  	    // When both sides are too large, the side with less room relative to the image
		  	    // decides the ratio. For an area of 100x50 and an image of 200x200, 0.5 < 1, so
		  	    // the ratio is 50/200 = 0.25 and the tiles are 50x50.
		  	    if ( (double) dh/dw < (double) ih/iw) {
		  	      scaleRatio = (double) dh / ih;
				}
				else {
		  	      scaleRatio = (double) dw / iw;
				}
			  }
			  else {
			    if (ih > dh) {
		  	      scaleRatio = (double) dh / ih;
				}
				else {
		  	      scaleRatio = (double) dw / iw;
				}
			  }

			  // Keeping each step at 1 pixel or more makes sure the tiling loops always move
			  // forward.
			  incx = Math.max(1, (int) (iw * scaleRatio));
			  incy = Math.max(1, (int) (ih * scaleRatio));

			  // Reuse the last scaled image when the size has not changed.
			  if(cachedScaledImage!=null &&
						cachedScaledImage.getWidth(null) == incx &&
						cachedScaledImage.getHeight(null) == incy) {
				scaledImage = cachedScaledImage;
			  } else {
				scaledImage = resources.createImage(incx, incy);
				Graphics scaledImageGraphics = scaledImage.getGraphics();
				scaledImageGraphics.drawImage(image, 0, 0, incx, incy, null);
				scaledImageGraphics.dispose();
				cachedScaledImage = scaledImage;
			  }
			}

			// Tile the image over the clipped display area.
			for (int x_start = dx; x_start < right; x_start += incx) {
			  for (int y_start = dy; y_start < bottom; y_start += incy) {
			    g2d.drawImage (scaledImage, x_start, y_start, incx, incy, null);
			  }
			}
		    g2d.dispose();
			defaultImageDrawn = true;
      		break;

		  default:
			// Stretch the image over the display area.
			g.drawImage(image, dx, dy, dw, dh, null);
			defaultImageDrawn = true;
          }
		}
      }

	  // A black outline with both diagonals stands in for a missing image or one of unknown size;
	  // the previous colour is restored afterwards.
	  if (!defaultImageDrawn) {
        Color oldColor = g.getColor();

        g.setColor( Color.black );
        g.drawLine( dx, dy, dx + dw, dy );
        g.drawLine( dx + dw, dy, dx + dw, dy + dh );
        g.drawLine( dx + dw, dy + dh, dx, dy + dh );
        g.drawLine( dx, dy + dh, dx, dy );
        g.drawLine( dx, dy, dx + dw, dy + dh );
        g.drawLine( dx, dy + dh, dx + dw, dy );

        g.setColor( oldColor );
      }
    }
  }
}
