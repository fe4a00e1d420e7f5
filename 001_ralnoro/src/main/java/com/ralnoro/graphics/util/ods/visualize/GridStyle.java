/*
 * Holds the look of a grid as a serializable value: a color, an integer style code and a
 * visibility flag, each read and written through plain accessors.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.io.Serializable;

public class GridStyle implements Serializable
{
   /**
    * A fixed serial version keeps instances serialized earlier readable while the fields stay
    * compatible.
    */
   static final long serialVersionUID = -7617191964012173383L;
   protected Color    color;
   protected int      style;      
   protected boolean  visible;

   public GridStyle()
   {
      // A new grid is visible and black.
      visible = true;
      color = Color.black;
   }

   public GridStyle(GridStyle source)
   {
      visible = source.visible;
      color = source.color;
   }

   public Color getColor()
   {
      return( color);
   }

   public int   getStyle()
   {
      return( style);
   }

   public boolean getVisible()
   {
      return(visible);
   }

   public void    setColor( Color color)
   {
      this.color = color;
   }

   public void    setStyle( int style)
   {
      this.style = style;
   }

   public void    setVisible( boolean visible)
   {
      this.visible = visible;
   }
}
