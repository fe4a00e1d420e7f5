package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.util.gl.CustomMarkerInterface;
import com.ralnoro.visuals.Resources;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * This class defines a drilling icon as the custom marker for data points,
 * which associate the data point and a drilldown information.
 */

public class DrilldownMarker extends SimpleModel implements CustomMarkerInterface
{

    private Image drillImage;
    private transient CellModel cellModel;

    public DrilldownMarker()
    {
       String defaultDrillDown = "res/drill-down-default.gif";
       // If loading fails, the message is printed and drillImage stays null.
       try { drillImage = new ImageIcon(Resources.getImage(defaultDrillDown), defaultDrillDown).getImage();}
       catch (Exception e)
       {
          System.err.println(com.ralnoro.graphics.components.RB.getStringResource("imageLoadFailed.ex.txt"));
       }
    }

    /**
     * Uses the larger image dimension, so a 16x12 icon gives 16.
     */
    public int getSize() {
      return Math.max( drillImage.getWidth(null), drillImage.getHeight(null) );
    }

     /**
      * Renders a visual indicator of a drilldown present in a given cell.
      */
    public void paint( Graphics g, Color borderColor, Color fillColor, int x, int y, int width, int height ) {
      // Draws the icon at its natural size at the top-left corner. The colours, width and height
      // are ignored.
      if( drillImage!=null )
        g.drawImage(drillImage, x, y, null);
    }

}
