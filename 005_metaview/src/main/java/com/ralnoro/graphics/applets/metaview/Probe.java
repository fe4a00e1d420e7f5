/*
 * Draws a data probe: a box of text lines placed near a point. The box is joined to the point by a
 * two-tone stick, or a highlight polyline is drawn instead of the stick. Optional properties are
 * kept as nullable wrappers or references, and their getters fall back to defaults when unset.
 * paint sizes the box from font metrics and places it by orientation and displacement. When the
 * box would cross the bounds rectangle it flips it to the other side of the point or pins it
 * inside.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

public class  Probe
{
  /**
   * The only values setOrientation keeps; they select both the horizontal and vertical rule in
   * paint.
   */
  public static final int NORTH      =  0;
  public static final int SOUTH      =  1;
  public static final int EAST       =  2;
  public static final int WEST       =  3;
  public static final int NORTH_EAST =  4;
  public static final int NORTH_WEST =  5;
  public static final int SOUTH_EAST =  6;
  public static final int SOUTH_WEST =  7;

  /**
   * Null in any of these means the getter returns its default.
   */
  protected Insets    insets;
  protected Integer   textBuffer;
  protected Integer   orientation;
  protected Integer   displacement, xDisplacement, yDisplacement;
  protected String    title;
  protected Color     foregroundColor, backgroundColor;
  protected Boolean   stickEnabled;

  protected static final Color  DEFAULT_FOREGROUNDCOLOR = Color.black;
  protected static final Color  DEFAULT_BACKGROUNDCOLOR = Color.lightGray;
  /**
   * When no insets are set, getInsets hands out this same shared instance.
   */
  protected static       Insets DEFAULT_INSETS          = new Insets(4,4,4,4);
  protected static       Integer DEFAULT_TEXT_BUFFER    = new Integer(2);
  
  protected Point2[]    highlightPoints;
  protected Color       highlightColor;
  
  String[]  dataItems;
  int       xPosition = 0;
  int       yPosition = 0;
    
  /**
   * Any value outside the eight codes clears the setting, so getOrientation reports NORTH.
   */
  public  void setOrientation(int value)
  {
    orientation = null;
    switch (value)
    {
      case NORTH      :
      case SOUTH      :
      case EAST       :
      case WEST       :
      case NORTH_EAST :
      case NORTH_WEST :
      case SOUTH_EAST :
      case SOUTH_WEST : orientation = new Integer(value);
                        break;
      default         : break;
    }
  }
  public  int   getOrientation()
  {
    return orientation == null ? NORTH : orientation.intValue();
  }
  public  void  setDisplacement(int value)
  {
    // A negative value clears the setting, and the getter then falls back to 50 pixels.
    displacement = value >= 0 ? new Integer(value) : null;
  }
  public  int   getDisplacement()
  {
    return displacement == null ? 50 : displacement.intValue();
  }
  public  void  setXDisplacement(int value)
  {
    xDisplacement = value >= 0 ? new Integer(value) : null;
  }
  public  int   getXDisplacement()
  {
    // Falls back to the shared displacement, and that falls back to 50.
    return xDisplacement == null ? getDisplacement() : xDisplacement.intValue();
  }
  public  void  setYDisplacement(int value)
  {
    yDisplacement = value >= 0 ? new Integer(value) : null;
  }
  public  int   getYDisplacement()
  {
    return yDisplacement == null ? getDisplacement() : yDisplacement.intValue();
  }
  public  void  setStickEnabled(boolean value)
  {
    stickEnabled = new Boolean(value);
  }
  public  boolean   getStickEnabled()
  {
    return stickEnabled == null ? true : stickEnabled.booleanValue();
  }
  public  void    setTitle(String t){title = t;}
  public  String  getTitle(){return title;}

  public  void    setInsets(Insets insets)
  {
    this.insets = insets == null ? DEFAULT_INSETS : insets;
  }
  public  Insets  getInsets()
  {
    return insets == null ? DEFAULT_INSETS : insets;
  }
  public  void    setTextBuffer(int value)
  {
    // Zero or negative values store the default buffer of 2.
    textBuffer = value > 0 ? new Integer(value) : DEFAULT_TEXT_BUFFER;
  }
  public  int     getTextBuffer(){
    return textBuffer == null ? DEFAULT_TEXT_BUFFER.intValue() : textBuffer.intValue();
  }
  public  void    setBackgroundColor(Color color){
    backgroundColor = color == null ? DEFAULT_BACKGROUNDCOLOR : color;
  }
  public  Color   getBackgroundColor()
  {
    return backgroundColor == null ? DEFAULT_BACKGROUNDCOLOR : backgroundColor;
  }
  public  void    setForegroundColor(Color color)
  {
    foregroundColor = color == null ? DEFAULT_FOREGROUNDCOLOR : color;
  }
  public  Color   getForegroundColor()
  {
    return foregroundColor == null ? DEFAULT_FOREGROUNDCOLOR : foregroundColor;
  }
  
  public  void    setHighlightOutline(Point2[] points)
  {
    highlightPoints = points;
  }
  public  Point2[] getHighlightOutline()
  {
    return highlightPoints;
  }
  
  public  void    setHighlightColor(Color color)
  {
    highlightColor = color;
  }
  public  Color   getHighlightColor()
  {
    return highlightColor == null ? Color.yellow : highlightColor;
  }

  public  void    setDataItems(String[] t){dataItems = t;}
  public  String[] getDataItems(){return dataItems;}

  public  void    setX(int x){xPosition = x;}
  public  int     getX(){return xPosition;}
  public  void    setY(int y){yPosition = y;}
  public  int     getY(){return yPosition;}
  
  public  void                    paint(Graphics g, Rectangle r)
  {
    paint(g, r, xPosition, yPosition);
  }
  /**
   * Does nothing without data items. r is the area the box should stay inside; a null r skips
   * every flip and clamp. xpos and ypos are the probed point that the stick starts from.
   */
  public  void                    paint(Graphics g, Rectangle r, int xpos, int ypos)
  {
    int   textWidth;
    int   i, n;
    int   numberOfDisplayedItems, boxX, boxY, displacementX, displacementY,
          boxWidth, boxHeight, ascent, fontHeight, textBuffer, textYPosition, probeBottom;
    Font  font;
    FontMetrics fontMetrics;
    Insets insets;

    if (dataItems == null)
      return;

    numberOfDisplayedItems = dataItems.length;
    textWidth = 0;

    // The font is always replaced with the default font, and g keeps it after paint returns.
    g.setFont(MVAResources.DEFAULT_FONT);
    font  = g.getFont();

    fontMetrics = font == null ? g.getFontMetrics() : g.getFontMetrics(font);

    fontHeight  = fontMetrics.getHeight();
    ascent      = fontMetrics.getAscent();

    textBuffer   = getTextBuffer();
    insets       = getInsets();
    // Top inset, n lines with a buffer between each pair (n-1 buffers), then the bottom inset; for
    // example ypos 100, insets 4, 3 items, font height 14 and buffer 2 give 100+4+48-2+4 = 154, a
    // box height of 54.
    probeBottom  = ypos + insets.top + numberOfDisplayedItems * (fontHeight + textBuffer) - textBuffer + insets.bottom;

    for(i = 0; i < numberOfDisplayedItems; i++)
    {
      n = fontMetrics.stringWidth(dataItems[i]);
      if (n > textWidth)
        textWidth = n;
    }

    boxX                = xpos;
    boxY                = ypos;
    displacementX       = getXDisplacement();
    displacementY       = getYDisplacement();
    boxWidth            = insets.left + textWidth + insets.right;
    boxHeight           = probeBottom - ypos;

    // NORTH and SOUTH centre the box on xpos and clamp it inside r with a 1-pixel margin.
    // EAST-facing boxes go displacementX to the right, flip to the left if they overflow, and are
    // pinned to r.x+1 if that overflows too; WEST-facing boxes mirror this. For example xpos 300,
    // displacement 50, width 80 and r spanning 0 to 320 make EAST flip from 350 to 170.
    switch (getOrientation())
    {
      case  NORTH      :
      case  SOUTH      : boxX = xpos - boxWidth/2;
                         if (r != null)
                         {
                           if (r.x + r.width < boxX + boxWidth + 1)
                             boxX = r.x + r.width - boxWidth - 1;

                           if (boxX < r.x + 1)
                             boxX = r.x + 1;
                         }
                         break;
      case  EAST       :
      case  NORTH_EAST :
      case  SOUTH_EAST : boxX = xpos + displacementX;
                         if (r != null && r.x + r.width < boxX + boxWidth + 1)
                         {
                           boxX = xpos - boxWidth - displacementX;
                           if (boxX < r.x + 1)
                             boxX = r.x + 1;
                         }
                         break;
      case  WEST       :
      case  NORTH_WEST :
      case  SOUTH_WEST : boxX = xpos - boxWidth - displacementX;
                         if (r != null && boxX < r.x + 1)
                         {
                           boxX = xpos + displacementX;
                           if (r.x + r.width < boxX + boxWidth + 1)
                             boxX = r.x + 1;
                         }
                         break;
    }
    // NORTH-facing boxes go above the point and flip below it when they cross r's top.
    // SOUTH-facing boxes mirror this. EAST and WEST centre the box vertically and clamp it. The
    // bottom limit keeps 4 pixels clear while the top keeps 1.
    switch (getOrientation())
    {
      case  NORTH      :
      case  NORTH_EAST :
      case  NORTH_WEST : boxY = ypos - boxHeight - displacementY;
                         if (r != null && r.y + 1 > boxY)
                         {
                           boxY = ypos + displacementY;
                           if (r.y + r.height - 4 < boxY + boxHeight)
                             boxY = r.y + 1;
                         }
                         break;
      case  SOUTH      :
      case  SOUTH_EAST :
      case  SOUTH_WEST : boxY = ypos + displacementY;
                         if (r != null && r.y + r.height - 4 < boxY + boxHeight)
                         {
                           boxY = ypos - boxHeight - displacementY;
                           if (r.y + 1 > boxY)
                             boxY = r.y + r.height - 4 - boxHeight;
                         }
                         break;
      case  EAST       :
      case  WEST       : boxY = ypos - boxHeight/2;
                         if (r != null)
                         {
                           if (r.y + r.height - 4 < boxY + boxHeight)
                             boxY = r.y + r.height - 4 - boxHeight;
                           if (r.y + 1 > boxY)
                             boxY = r.y + 1;
                         }
                         break;
    }
    // An outline of at least two points is drawn as a polyline and replaces the stick.
    if (highlightPoints != null && highlightPoints.length > 1)
    {
      g.setColor(getHighlightColor());
      for (i = 1; i < highlightPoints.length; i++)
      {
        g.drawLine(highlightPoints[i-1].x, highlightPoints[i-1].y, highlightPoints[i].x, highlightPoints[i].y);
      }
    }
    else
    {
      // The stick is drawn in the background colour and again 1 pixel lower right in the
      // foreground colour. It runs to the box centre, and the box painted next covers its inner
      // end.
      if (getStickEnabled())
      {
        g.setColor(getBackgroundColor());
        g.drawLine(xpos, ypos, boxX + boxWidth/2, boxY + boxHeight/2);
        g.setColor(getForegroundColor());
        g.drawLine(xpos+1, ypos+1, boxX + boxWidth/2 + 1, boxY + boxHeight/2 + 1);
      }
    }

    g.setColor(getBackgroundColor());
    g.fillRect(boxX, boxY, boxWidth, boxHeight);
    g.setColor(getForegroundColor());
    // drawRect covers boxWidth+1 pixels, the same extent the right-edge checks above test with
    // boxX + boxWidth + 1.
    g.drawRect(boxX, boxY, boxWidth, boxHeight);

    // The first baseline is one ascent below the top inset; each following line moves down by font
    // height plus buffer.
    textYPosition =  boxY + ascent + insets.top;
    Font probeFont = g.getFont();
    g.setFont(font);
    for(i = 0; i < numberOfDisplayedItems; i++)
    {
      g.drawString(dataItems[i], boxX + insets.left, textYPosition);
      textYPosition += fontHeight + textBuffer;
    }
    g.setFont(probeFont);
  }
}
