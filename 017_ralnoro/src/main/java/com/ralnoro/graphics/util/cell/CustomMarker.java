package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gl.CustomMarkerInterface;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.awt.Color;
import java.awt.Graphics;

/**
 * This class defines a custom marker for provided channel.
 */
public class CustomMarker implements CustomMarkerInterface {

   private Channel channel;

   private int marker;

   private int stipplePattern;

   private int stippleFactor;

   private FillStyle fillStyle;

   private Color lineColor;

   private Color outlineColor;

   /**
    * One root is reused for every paint and emptied before and after each call, so a bar from an
    * earlier paint is never drawn again.
    */
   private final NetworkRoot networkRoot = new NetworkRoot();

   /**
    *
    * Creates a custom marker with specified line data marker, line pattern, factor and color.
    *
    * @param  channel the channel where this custom marker is installed.
    * @param  marker specifies the type of the marker in the data point.
    *         Valid values are Graph.NEW: Marker types are specified in com.ralnoro.graphics.util.Markers.
    * @param  stipplePattern specifies a 5-4-5-4-5-4-5-4 glDash string apply for the connecting line segments.
    * @param  stippleFactor specifies the repeat count of the specified glDash string pattern
    * @param  lineColor the marker color for the line data.
    */
   public CustomMarker(Channel channel, int marker, int stipplePattern, int stippleFactor, Color lineColor) {
      this.channel = channel;
      this.marker = marker;
      this.stipplePattern = stipplePattern;
      this.stippleFactor = stippleFactor;
      this.lineColor = lineColor;
      // A null fill style means paint draws no bar.
      this.fillStyle = null;
   }

   /**
    * Creates a custom marker with specified line marker with a default pair of marker color and fill color.
    *
    * @param  channel the channel where this custom marker is installed.
    * @param  marker specifies the type of the marker in the data point.
    *         Valid values are Graph.NEW: Marker types are specified in com.ralnoro.graphics.util.Markers.
    * @param  fillStyle usually the fillStyle of the markerColor.
    * @param  outlineColor the outline color of the marker. This color is usually the markerColor
    */
   public CustomMarker(Channel channel, int marker, FillStyle fillStyle, Color outlineColor) {
      this.channel = channel;
      this.marker = marker;
      // A stipple pattern of 0 means paint draws no connecting line, so the stipple factor is not
      // used.
      this.stipplePattern = 0;
      this.fillStyle = fillStyle;
      this.outlineColor = outlineColor;
   }

    /**
    * Creates a custom marker with specified fill seyle marker with a default pair of marker color and fill color.
    *
    * @param  channel the channel where this custom marker is installed.
    * @param  fillStyle the FillStyle object for the marker
    * @param  outlineColor the outline color of the marker. This color is usually the markerColor
    */
   public CustomMarker(Channel channel, FillStyle fillStyle, Color outlineColor) {
      this.channel = channel;
      // A marker of -1 means paint draws no data-point marker, only the bar.
      this.marker = -1;
      this.stipplePattern = 0;
      this.stippleFactor = 0;
      this.fillStyle = fillStyle;
      this.outlineColor = outlineColor;
   }

   /**
    * Creates a custom marker with specified line data marker, line pattern, factor and color.
    *
    * @param  channel the channel where this custom marker is installed.
    * @param  marker specifies the type of the marker in the data point.
    *         Valid values are Graph.NEW: Marker types are specified in com.ralnoro.graphics.util.Markers.
    * @param  fillStyle usually the fillStyle of the markerColor.
    * @param  outlineColor the outline color of the marker.
    * @param  stipplePattern specifies a 5-4-5-4-5-4-5-4 glDash string apply for the connecting line segments.
    * @param  stippleFactor specifies the repeat count of the specified glDash string pattern
    * @param  lineColor the marker color for the line data.
    */
   public CustomMarker(Channel channel, int marker, FillStyle fillStyle, Color outlineColor, int stipplePattern, int stippleFactor, Color lineColor) {
      this.channel = channel;
      this.marker = marker;
      this.stipplePattern = stipplePattern;
      this.stippleFactor = stippleFactor;
      this.fillStyle = fillStyle;
      this.lineColor = lineColor;
      this.outlineColor = outlineColor;
   }

   /**
    * Creates a custom marker with specified line data marker, line pattern, factor and color.
    *
    * @param  channel the channel where this custom marker is installed.
    * @param  fillStyle usually the fillStyle of the markerColor.
    * @param  stipplePattern specifies a 5-4-5-4-5-4-5-4 glDash string apply for the connecting line segments.
    * @param  stippleFactor specifies the repeat count of the specified glDash string pattern
    * @param  lineColor the marker color for the line data.
    */
   public CustomMarker(Channel channel, FillStyle fillStyle, int stipplePattern, int stippleFactor, Color lineColor) {
      this.channel = channel;
      this.marker = -1;
      this.stipplePattern = stipplePattern;
      this.stippleFactor = stippleFactor;
      this.fillStyle = fillStyle;
      this.lineColor = lineColor;
   }

   /**
    * Paints the custom marker with the specified graphics context, boundary, and given colors.
    * Note that the graphics content is in the 2D space instead of GL.
    *
    * @param g The graphics context used for the current window drawing.
    * @param borderColor The border color for the custom marker.
    * @param fillColor The fill color for the custom marker.
    * @param x The x coordinate of the top left corner of the custom marker in the specified graphics space.
    * @param y The y coordinate of the top left corner of the custom marker in the specified graphics space.
    * @param width The width of the bounding box of the custom-marker.
    * @param height The height of the bounding box of the custom-marker.
    */
   public void paint(Graphics g, Color borderColor, Color fillColor, int x, int y, int width, int height) {
      double w = width;
      // The bar spans 1.25 times the cell width around the centre. For example, width 16 gives fw
      // 20 and centerX x + 8.
      double fw = 1.25 * w, width0 = w, centerX = x + w / 2.;
      
      networkRoot.removeAllElements();
      if (stipplePattern != 0) {
         // With a line, the marker shrinks to 3/4 of the width and its centre moves left. Width 16
         // gives w 12 and centerX x + 2. The line then runs centerX ± 14, from x - 12 to x + 16.
         w = 3. * width0 / 4.;
         centerX = x + width0 / 8.;
         double[] source = { centerX - 7. * width0 / 8., y + height / 2, 0 };
         double[] target = { centerX + 7. * width0 / 8., y + height / 2, 0 };

         // Each point is passed as both input and output, so its window coordinates are replaced
         // by the unprojected ones used for GL drawing.
         channel.gluUnProject(source, source);
         channel.gluUnProject(target, target);

         // Without its own line colour, the line takes the border colour passed to paint.
         Color aColor = (lineColor != null) ? lineColor : borderColor;
         LineSegment.drawLineSegment(channel, source[0], source[1], source[2], target[0], target[1], target[2], aColor, 2.0, stipplePattern, stippleFactor);
      }
      // display bars
      if (fillStyle != null) {
	     // The bar covers the full cell height and fw horizontally. Its thickness is w, which is
	     // already reduced when a line is drawn.
	     double[] source = { centerX - (fw / 2), y, 0 };
         double[] target = { centerX + (fw / 2), y + height, 0 };

         channel.gluUnProject(source, source);
         channel.gluUnProject(target, target);

         Bar bar = new Bar();
         bar.setTwoD(true);
         bar.thickness.setValue(w);
         bar.verticalOn.setValue(true);
         bar.edgeOn.setValue(true);
         bar.edgeColor.setValue(outlineColor);
         bar.edgeWidth.setValue(1.0);
         bar.startValue.setValue(source[1]);
         bar.endValue.setValue(target[1]);
         // The bar is positioned by translating to the midpoint of the two unprojected x values.
         bar.transform.translateX.setValue((source[0] + target[0]) / 2.);

         GTKUtil.BarAttributes.applyFillStyle( bar, fillStyle );
         networkRoot.addElement( bar );
         networkRoot.draw( channel );

         // The marker shrinks again so it sits inside the bar. Width 16 with both line and bar
         // gives 16 → 12 → 9.
         w = 3. * w / 4.;
      }

      if (marker != -1) {
         // The marker is drawn through the 2D Graphics, unlike the GL line and bar. Its size and
         // centre are truncated to int.
         Markers.draw(g, borderColor, fillColor, marker, (int) w, (int) centerX, y + height / 2);
      }
      networkRoot.removeAllElements();
   }
}
