package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.SortKeyInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;

/**
 * Sorts by observation index: key type 0, key value iobs.
 */
public class Marker implements SortKeyInterface{
  public int screenX;
  public int screenY;
  protected int index;
  protected int iobs;
  protected float x;
  protected float y;

  /***
	*
	* Creates a new marker and initializes the marker with null and default values. Generally, all the real work of this class is performed by the
	* init() method which is immediately called by this constructor.
	**/public Marker() {
    // Index and iobs start at -1. x and y stay 0 because setX and setY ignore null.
    init(-1, null, null, null, null, -1, Double.NaN, Double.NaN, 1.0, null,
         Double.NaN, Double.NaN);
  }

  /***
	* Creates a new Marker. All the work is performed by init().
	**/
  public Marker(int indexIn, java.awt.Image img, Object x, Object y, Object z,
                int iobs, double dataSize, double dataOpacity, double opacity,
                String label, double errLow, double errHigh) {
    init(indexIn, img, x, y, z, iobs, dataSize, dataOpacity, opacity, label,
         errLow, errHigh);
  }

  public int projectMarkerSize(TransformInterface transObj, double[] temp) {
    return 0;
  }

  /***
	* This method will initialize the marker to the values passed into this method.
	*
	* @param indexIn
	*            An index for the marker.
	* @param img
	*            An image to use for the marker. This parameter is not currently used.
	* @param x
	*            x coordinate for marker in data units.
	* @param y
	*            y coordinate for marker in data units.
	* @param z
	*            currently unused
	* @param iobs
	*            index to data value within data layer
	* @param dataSize
	*            currently unused
	* @param dataOpacity
	*            currently unused
	* @param opacity
	*            currently unused
	* @param label
	*            currently unused
	* @param errLow
	*            currently unused
	* @param errHigh
	*            currently unused
	**/
  public void init(int indexIn, java.awt.Image img, Object x, Object y,
                   Object z, int iobs, double dataSize, double dataOpacity,
                   double opacity, String label, double errLow, double errHigh) {
    // Only index, iobs, x and y are stored. Every other argument is ignored.
    this.iobs = iobs;
    this.index = indexIn;
    setX(x);
    setY(y);
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int idx) {
    this.index = idx;
  }

  public void adjustShape(UniqueValueMapper xMapper, UniqueValueMapper yMapper) {;}

  /***
	*
	* @return The index of the data observation for this marker
	**/
  public int getObsIndex() {
    return this.iobs;
  }

  /***
	* @return always null; this marker holds no label
	**/
  public String getLabel() {
    return null;
  }

  /****
	* takes the internal x, y state data and converts it to screen coordinates. Always returns true.
	**/
  public boolean projectMarker(TransformInterface transObj, double[] temp) {
    // temp needs at least two elements. The projected position is read from temp[0] and temp[1]
    // and truncated toward zero.
    transObj.project(x, y, 0D, temp);
    this.screenX = (int) temp[0];
    this.screenY = (int) temp[1];
    return true;
  }

  /***
	* Returns the x value of this marker
	**/
  public Object getX() {
    // Widened from the stored float, so 0.1 comes back as 0.10000000149011612.
    return new Double(this.x);
  }

  public void setX(Object newX) {
    // Values that are not Numbers leave the coordinate unchanged. Numbers are stored as float,
    // which drops double precision.
    if (newX != null && newX instanceof Number)
      this.x = ((Number) newX).floatValue();
  }

  /***
	* Returns the y value for this marker
	**/
  public Object getY() {
    return new Double(this.y);
  }

  protected void setY(Object newY) {
    if (newY != null && newY instanceof Number)
      this.y = ((Number) newY).floatValue();
  }

  public Object getKnot() {
    return null;
  }

  public double getNumericX() {
    return this.x;
  }

  public double getNumericY() {
    return this.y;
  }

  public double getErrorLow() {
    return Double.NaN;
  }

  public double getErrorHigh() {
    return Double.NaN;
  }

  /**
	 * Renders a marker shape of the given type at (x, y) using the supplied java2d graphics context,
	 * optionally with a shadow offset by the given amount.
	 */

  public static void drawShape(int type, Color color, int x, int y, int size,
                               Graphics2D g,
                               boolean fill, boolean outlineOn,
                               Color outlineColor, Color shadowColor,
                               double softness, int offset, boolean useSimple,
                               boolean resize) {
    int ishape = 0;
    boolean fillableShape = false;
    int s = size;
    Color c;
    Color olc = null;
    c = null;
    // map the marker type to a Markers symbol code
    switch (type) {
      // Type 0 always draws a one-pixel point, whatever size or fill is given.
      case 0:
        ishape = 16;
        s = 1;
        fillableShape = false;
        break;
      case 1:
        // For the fillable types, fill chooses between the solid and hollow symbol codes.
        if (fill)
          ishape = 16; else
          ishape = 0;
        fillableShape = true;
        break;
      case 2:
        if (fill)
          ishape = 17; else
          ishape = 52;
        fillableShape = true;
        break;
      case 3:
        if (fill)
          ishape = 22; else
          ishape = 6;
        fillableShape = true;
        break;
      case 4:
        ishape = 1;
        fillableShape = false;
        break;
      case 5:
        if (fill)
          ishape = 19; else
          ishape = 3;
        fillableShape = true;
        break;
      case 6:
        if (fill)
          ishape = 18; else
          ishape = 2;
        fillableShape = true;
        break;
      // An unknown type draws nothing, including no shadow.
      default:
        return;
    }
    // An outline is used only for a filled, fillable shape larger than 4 pixels. Otherwise olc
    // stays null and no outline is drawn.
    if (fillableShape && fill && outlineOn && size > 4) {
      c = g.getColor();
      olc = outlineColor;

    }

    // The shadow is drawn first, at the offset position, so the marker paints over it. The
    // graphics color is restored afterwards.
    if (shadowColor != null) {
      Color c2 = g.getColor();
      if (useSimple)
        Markers.drawStroke(g, shadowColor, null, ishape, s, x + offset,
                           y + offset, resize); else
        Markers.draw(g, shadowColor, null, ishape, s, x + offset, y + offset);
      g.setColor(c2);
    }

    if (useSimple)
      Markers.drawStroke(g, color, olc, ishape, s, x, y, resize); else
      Markers.draw(g, color, olc, ishape, s, x, y);

    // c is set only on the outline path, where the graphics color is put back after drawing.
    if (c != null) {
      g.setColor(c);

    }

  }

  /**
	 * This method will use whatever java2d graphics context you pass in to render the marker at its screen position.
	 *
	 *@param type The marker type.
	 *@param msize Marker size in pixels
	 *@param g The graphics context to use for rendering.
	 *@param fontRenderContext currently unused
	 *@param markerFont currently unused
	 *@param fill A flag to indicate if the marker should be filled with the marker color.
	 *@param color The color of the marker
	 *@param outlineOn A flag indicating if marker type should be rendered with an outline
	 *@param outlineColor Color used to outline markers when they are filled
	 *@param width Amount added to the marker size.
	 *@param shadowColor Color used for shadow, or null for none.
	 *@param shadowSoftness currently unused
	 *@param mlOffset Offset of the shadow in pixels.
	 *@param labelColor currently unused
	 *@param lblAttribs currently unused
	 *@param useSimple A flag to indicate to use simple rendering method
	 *@param resize Passed on to the simple rendering method
	 */
  public void draw(int type, int msize, Graphics2D g,
                   FontRenderContext fontRenderContext,
                   Font markerFont,
                   boolean fill, Color color,
                   boolean outlineOn,
                   Color outlineColor, int width, Color shadowColor,
                   double shadowSoftness,
                   int mlOffset, Color labelColor,
                   TextStyleInterface lblAttribs,
                   boolean useSimple, boolean resize) {

    Color c = null;
    if (color != null)
      g.setPaint(color);

    // The marker color travels through the graphics paint set above, not through drawShape. A null
    // color keeps the current paint. width is added to the size, so msize 8 with width 2 draws at
    // 10.
    drawShape(type, null, screenX, screenY, msize + width, g, fill,
              outlineOn,
              outlineColor, shadowColor, shadowSoftness, mlOffset, useSimple,
              resize);

    if (c != null)
      g.setColor(c);

  }

  public boolean pick(int type, int size, int x, int y) {
    boolean picked = false;

    switch (type) {
      case 0:
        picked = (screenX == x && screenY == y);
        break;
      case 1:
      case 2:
      case 4:
      case 3:
      case 5:
      case 6:
        // With size 9, halfSize is 4, giving an inclusive 9-by-9 pixel hit box centred on the
        // marker.
        int halfSize = size >> 1;
        picked =
            (x >= screenX - halfSize
             &&
             x <= screenX + halfSize
             && y >= screenY - halfSize && y <= screenY + halfSize);
        break;
      default:
        return false;
    }
    return picked;
  }

  public boolean pick(int type, int size, Rectangle userRect) {
    if (userRect == null)
      return false;
    switch (type) {
      case 0:
        return userRect.contains(screenX, screenY);
      case 1:
      case 2:
      case 4:
      case 3:
      case 5:
      case 6:
      case 7:
        int halfSize = size >> 1;
        // Any overlap between the marker's box and the rectangle counts as picked, including edges
        // that only touch.
        return ( ( (screenX + halfSize)
                  >= userRect.x) &&
                ( (screenX - halfSize)
                 <=
                 userRect.x + userRect.width) &&
                ( (screenY + halfSize)
                 >=
                 userRect.y)
                &&
                ( (screenY - halfSize)
                 <=
                 userRect.y + userRect.height) );
    }
    return false;
  }

  public int getCount(){
    return 0;
  }

  public void setCount(int newCount){
    ;
  }

  public double getDataSize(){
    return Double.NaN;
  }

  public void setDataSize(double newDataSize){
    ;
  }

  public double getDataOpacity(){
    return Double.NaN;
  }

  public int getKeyType() {
    return 0;
  }

  public double getNumericKeyValue() {
    return this.iobs;
  }

  public Object getKeyValue() {
    return new Integer(iobs);
  }
}
