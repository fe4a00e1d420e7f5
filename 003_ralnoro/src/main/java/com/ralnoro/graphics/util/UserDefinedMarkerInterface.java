/*
 * Declares the offset, scale and rotation properties and the paint calls that a custom marker
 * drawer must provide, each offset, scale and rotation with a matching getter and setter.
 */
package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Graphics2D;

//-----------------------------------------------------------------------
//  Interface: UserDefinedMarkerInterface
//  Description: Interface used by objects wishing to handle custom symbol
//         drawing codes.
//-----------------------------------------------------------------------
public interface UserDefinedMarkerInterface
{
   double         getMarkerOffsetX();
   void        setMarkerOffsetX (double offsetX);

   double         getMarkerOffsetY();
   void        setMarkerOffsetY (double offsetY);

   double         getMarkerScaleX();
   void        setMarkerScaleX (double scaleX);

   double         getMarkerScaleY();
   void        setMarkerScaleY (double scaleY);

   double         getMarkerRotation();
   void        setMarkerRotation (double rotation);

   /**
    * The two paint overloads differ only in taking integer or double positions.
    */
   void           paint (Graphics2D g2D, Color fillColor, Color lineColor,
                   int x, int y, int markerSize, int charCode);
   void           paint (Graphics2D g2D, Color fillColor, Color lineColor,
                   double x, double y, int markerSize, int charCode);
}
