package com.ralnoro.idesupport;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A default implementation of PainterInterface that fills the viewport
 * with the specified background Icon, or just clears the viewport if no background
 * icon is provided.
 */

public class DefaultPainter implements PainterInterface
{

  public void paintComponent( Icon backgroundIcon, Component component, Graphics g, int width, int height )
  {
    g.setColor( component.getBackground() );

    int iconWidth = -1;
    int iconHeight = -1;
    if ( backgroundIcon != null )
    {
      iconWidth = backgroundIcon.getIconWidth();
      iconHeight = backgroundIcon.getIconHeight();

      // If the icon's width or height is not positive, it is probably going to draw nothing, anyway
      if ( iconWidth <= 0 || iconHeight <= 0 )
      {
        // Also keeps the tiling loops below from stepping by 0 or less, which would never end them.
        backgroundIcon = null;
      }
    }

    if ( backgroundIcon != null )
    {
      // Tiles from the origin and runs one icon past the area, so partial tiles cover the right
      // and bottom edges. For example, width 100 with a 30-pixel icon draws at x 0, 30, 60, 90 and
      // 120.
      for ( int y = 0; y < height + iconHeight; y += iconHeight )
      {
        for ( int x = 0; x < width + iconWidth; x += iconWidth )
        {
          backgroundIcon.paintIcon( component, g, x, y );
        }
      }
    }
    else
    {
      g.fillRect( 0, 0, width, height );
    }
  }
}
