package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public abstract class Icon {

  protected Image img = null;
  // unspecified width and height
  protected int width = -1;
  /**
   * A value of -1 means unspecified. A subclass must set the size before MakeImage, which creates
   * the image at that size.
   */
  protected int height = -1;

	/**
		Create an empty, unspecified icon.
	**/
  public Icon() {
    img = null;
    width = -1;
    height = -1;
  }

	/**
		Return true if initialization of a derived icon was successful
		@param  c  component to provide a reference for creating image
		@param  chosenColor  color to use to replace the reserved icon color
		@param  reservedColor	color to replace with chosen color
	**/
  public abstract boolean Initialize(Component c, Color chosenColor, int reservedColor);


	/**
		Creates a pixel by pixel icons using a pixel-counting algorithm.
	  
	**/
  protected boolean MakeImage(Component c, Color chosenColor, int reservedColor, int[] counts, int[] colorCodes) {
    // Run-length data: counts[j] pixels of colorCodes[j], filled row by row. For example, width 4
    // with counts {6,2} gives 4 of the first color, then 2 more and 2 of the second on row two.
    int currentColor, counter, xPos, yPos;
    xPos = 0;
    yPos = 0;
    Graphics gc = null;

    // return if the component or one of the arrays is null
    if ( (c == null) || (counts == null) || (colorCodes == null) )
      return false;
    if ((img = c.createImage(width,height)) == null)
      return false;
    if ((gc = img.getGraphics()) == null)
      return false;

		// draw the icon
    for (int j=0 ; j<colorCodes.length ; j++) {
      currentColor = colorCodes[j];
      // Pixels in the reserved color take chosenColor. If chosenColor is null, they are drawn as
      // given.
      if ( (chosenColor!=null) && (reservedColor == currentColor) )
        gc.setColor(chosenColor);
      else
        gc.setColor(new Color(currentColor));

      // counts must be at least as long as colorCodes. Pixels past the last row fall outside the
      // image.
      for (counter=0 ; counter < counts[j] ; counter++) {
        if (xPos > width-1) {
          xPos = 0;
          yPos++;
        }
        gc.drawLine(xPos, yPos, xPos, yPos);
        xPos++;
      } 
    }   
    return true;
  }

	/**
		Return the width of the image
	**/
  public int getWidth() {
    return width;
  }

	/**
		Return the height of the image
	**/
  public int getHeight() {
    return height;
  }

	/**
		Draw the icon at the location (x,y) using the specified Graphics Context and ImageObserver
	**/
  public void DrawIcon(ImageObserver o,Graphics g,int x, int y) {
    if ( (o==null)||(g==null) )
      return;
    g.drawImage(img,x,y,o);
  }

}
