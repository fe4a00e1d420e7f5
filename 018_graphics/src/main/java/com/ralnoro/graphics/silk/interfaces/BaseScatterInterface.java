/*
 * Declares marker settings shared by scatter-style charts: fill, outline on/off and outline color,
 * marker color, size and shape, and automatic sizing and automatic outline coloring.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;

public interface BaseScatterInterface
{
   /**
    * Shape codes run 0 to 6; the shape is read back either as an Object or through
    * getMarkerShapeString as a name.
    */
   public final static int Dot              = 0;
   public final static int Circle           = 1;
   public final static int Cross            = 2;
   public final static int Diamond          = 3;
   public final static int Plus             = 4;
   public final static int Square           = 5;
   public final static int Triangle         = 6;


   public boolean isMarkerFilled();


   public void setMarkerFilled(boolean filled);


   public boolean areMarkerOutlinesOn();


   public void setMarkerOutlinesOn(boolean outlined);


   public Object getMarkerColor();


   /**
    * Set the marker color when the colorRamp is not active.
    * @param color
    */
   public boolean setMarkerColor(Object color);


   /**
    * The size is passed and returned as an Object; the setter's doc gives it as a width in pixels
    * on screen.
    */
   public Object getMarkerSize();


   /**
    * Set the marker width in pixels on screen.
    * @param size
    */
   public boolean setMarkerSize(Object size);


   public boolean areMarkersAutoSized();


   public void setAutoSizeMarkers(boolean  autoSize);


   public Object getMarkerShape();


   public String getMarkerShapeString();


   public boolean setMarkerShape(Object shape);


    public Color getMarkerOutlineColor();


    public boolean setMarkerOutlineColor(Object color);


   public boolean areOutlinesAutoColored();


    public boolean setAutoColorOutlines(boolean autoColor);
}
