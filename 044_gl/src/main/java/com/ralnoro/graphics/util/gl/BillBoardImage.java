/*
 * Draws an AWT image at a projected point as a raster shape. The constructor stores the image, its
 * drawn size and an optional background color, then lets init place the shape from the world
 * point. render skips clipped shapes and null images, applies the world clip and shifts the screen
 * position by the alignment. It then draws the image, showing the shared wait image while
 * drawImage reports the image as not yet complete.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

////////////////////////////////////////////////////////////////////////////////
///////////////////                                              ///////////////
///////////////////            BillBoardImage                    ///////////////
///////////////////                                              ///////////////
////////////////////////////////////////////////////////////////////////////////

class BillBoardImage extends RasterShape
{
  /**
   * Static, so it is shared by every instance. Each constructor overwrites it with the current
   * State.waitImage.
   */
  private static Image waitImage = null;

  ///////////////////
  // Constructors //
  /////////////////
  BillBoardImage(State s, Image image, double x, double y, double z, int xoff, int yoff, Color bgcol) {
    super(s);
    this.image = image;
    waitImage = State.waitImage;

    this.backgroundColor = bgcol;

    // A size of 0 or less means the image's own size.
    width = (xoff > 0 || image == null) ? xoff : image.getWidth(null);
    height = (yoff > 0 || image == null) ? yoff : image.getHeight(null);

    // init runs after image, background color and size are all set.
    init(s,x,y,z);
  }

  //////////////////////////////////
  // Render World Static Methods //
  ////////////////////////////////
  public void render(State s, Graphics g) {
    // Returns before the world clip is applied, so there is nothing to restore.
    if (clip) return;

    if (image == null) return;

    // The clip must be restored with old_clip at the end. Any early return added after this point
    // would leave it applied.
    Rectangle old_clip = s.applyWorldClip(g,clipRect);
    
    // The casts drop the fractional part of the projected position before alignment.
    int x = (int)screen.x;
    int y = (int)screen.y;

    Channel c = s.ch;

    // info[0] and info[1] hold the screen position after alignment.
    double[] info = computeAlignmentInfo(s,g,x,y);

    // From here on the aligned position replaces the projected one.
    x = (int)info[0];
    y = (int)info[1];

    if (backgroundColor != null) {
        // drawImage returns false while the image is not fully loaded. The wait image is shown
        // instead, and c.component is notified as the image loads.
        if (g.drawImage(image, x, y, backgroundColor, c.component) == false) {
            if (waitImage != null)
                g.drawImage(waitImage, x, y, c.component);
        }
    } else {
        if (g.drawImage(image, x, y, c.component) == false) {
            if (waitImage != null)
                g.drawImage(waitImage, x, y, c.component);
        }
    }

    // Puts back the clip saved by applyWorldClip. Every path after that call reaches this line.
    s.clearWorldClip(g,clipRect,old_clip);
  }
}

////////////////////////////////////////////////////////////////////////////////
///////////////////                                              ///////////////
///////////////////          end of BillBoardImage               ///////////////
///////////////////                                              ///////////////
////////////////////////////////////////////////////////////////////////////////
