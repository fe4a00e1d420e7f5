package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.ALabel;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringProperty;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;

/**
 * A RasterLabel is an Annotation object that represents a text label.
 */
public class RasterLabel
  extends ALabel
 {
  /**
   * The drawing command to draw text. The text is drawn in a 2D manner, on top
   * of the current camera view
   *
   * @param channel
   *                  graphical device to render to
   * @param text
   *                  text to draw
   * @param color
   *                   color of the text
   * @param angle
   *                   angle of rotation in degrees
   * @param horizontalJustification
   *            one of <tt>LEFT</tt>, <tt>CENTER</tt>, or <tt>RIGHT</tt>
   * @param verticalJustification
   *            one of <tt>BOTTOM</tt>, <tt>MIDDLE</tt>, <tt>TOP</tt>, or
   *            <tt>BASELINE</tt>
   * @param fit
   *                   true/false value indicating whether or not the text should
   *                   be shrunk to fit within <code>maxWidth</code>
   * @param truncate
   *                  true/false value indicating whether or not the text should
   *                  be truncated to fit within <code>maxWidth</code>
   * @param maxWidth
   *                  width allotment for the element
   * @param maxHeight
   *                  height allotment for the element
   * @param font
   *                  specifies the font to use
   * @param backgroundColor
   *                  the raster text background color - if null raster text is
   *                  drawn without a background color
   */
  public static void drawRasterLabel
    (Channel channel, String text, Color color, double angle,
     int horizontalJustification, int verticalJustification, boolean fit,
     boolean truncate, double maxWidth, double maxHeight,
     Font font, Color backgroundColor)
   {
    // Delegates with shadowOn false, so no shadow color or offset reaches the channel.
    drawRasterLabel
      (channel, text, color, angle, horizontalJustification,
       verticalJustification, fit, truncate, maxWidth, maxHeight,
       font, backgroundColor, false, null, 0, 0);
   }

  /**
   * The drawing command to draw text with a shadow
   * The text is drawn in a 2D manner, on top of the current camera view
   *
   * @param channel
   *                  graphical device to render to
   * @param text
   *                  text to draw
   * @param color
   *                   color of the text
   * @param angle
   *                   angle of rotation in degrees
   * @param horizontalJustification
   *            one of <tt>LEFT</tt>, <tt>CENTER</tt>, or <tt>RIGHT</tt>
   * @param verticalJustification
   *            one of <tt>BOTTOM</tt>, <tt>MIDDLE</tt>, <tt>TOP</tt>, or
   *            <tt>BASELINE</tt>
   * @param fit
   *                   true/false value indicating whether or not the text should
   *                   be shrunk to fit within <code>maxWidth</code>
   * @param truncate
   *                  true/false value indicating whether or not the text should
   *                  be truncated to fit within <code>maxWidth</code>
   * @param maxWidth
   *                  width allotment for the element
   * @param maxHeight
   *                  height allotment for the element
   * @param font
   *                  specifies the font to use
   * @param backgroundColor
   *                  the raster text background color - if null raster text is
   *                  drawn without a background color
   * @param shadowOn
   *                  true to render the label with a shadow
   * @param shadowColor
   *                  the color of the shadow (applicable only if shadowOn is true)
   * @param offsetX
   *                  the shadow's offset in the x direction (applicable only if shadowOn is true)
   * @param offsetY
   *                  the shadow's offset in the y direction (applicable only if shadowOn is true)
   */
  public static void drawRasterLabel
    (Channel channel, String text, Color color, double angle,
     int horizontalJustification, int verticalJustification, boolean fit,
     boolean truncate, double maxWidth, double maxHeight,
     Font font, Color backgroundColor, 
     boolean shadowOn, Color shadowColor, int shadowOffsetX, int shadowOffsetY)
   {
    Bbox bbox;
    double textWidth, textHeight, clipX, clipY, x, y;
    int clipped;
    try {
	    x = y = 0;
	    clipX = clipY = 0;
	    clipped = 0;
	    
	    // The matching glPopAttrib is in the finally block, so the early returns below for a
	    // negative or zero allotment still restore the attributes.
	    channel.glPushAttrib(0);
	
	    // Width and height are measured with the 2D font selected here, which is why the font is
	    // selected again after each resize below.
	    channel.glSelect2DFont(font);
	
	    if (fit || truncate)
	    {
	      // Only when fit or truncate is requested does a negative allotment mean nothing is
	      // drawn. A zero allotment passes this check.
	      if (maxWidth < 0 || maxHeight < 0)
	      {
	        return;
	      }
	
	      textWidth = channel.glGetTextWidth(text);
	      textHeight = channel.glGetTextHeight(text);
	
	      if (fit)
	      {
	        // fontSize keeps the caller's size, so the half-size floor in both passes is measured
	        // against the original font, not the width-shrunk one.
	        int fontSize = font.getSize();
	        int newSize;
	        double scale;
            
            if (textWidth > maxWidth)
            {
              // Scale the point size by the width ratio. For a 20pt font measuring 200 in an
              // allotment of 120, the size is 120 / 200 * 20 = 12. An allotment of 40 gives 4,
              // which the floor below raises to 10.
              scale = (maxWidth / textWidth) * fontSize;
              newSize = (int)Math.floor(scale);
	
              // Do not let the text shrink below half of its original size.
              if (newSize < fontSize / 2)
              {
                // Integer division: a 15pt font cannot shrink below 7.
                newSize = fontSize / 2;
              }
	
              font = font.deriveFont((float)newSize);
	
              channel.glSelect2DFont(font);
	
              // Measure again with the derived font so the height check and the truncation use the
              // shrunk size.
              textWidth = channel.glGetTextWidth(text);
              textHeight = channel.glGetTextHeight(text);
            }
	
            if (textHeight > maxHeight)
            {
              // This uses the current size, possibly already reduced for width, so the two shrinks
              // compound. The floor is still half the original size.
              scale = (maxHeight / textHeight) * font.getSize();
              newSize = (int) Math.floor(scale);

              // Do not let the text shrink below half of its original size.
              if (newSize < fontSize / 2)
              {
                  newSize = fontSize / 2;
              } 
              font = font.deriveFont((float)newSize);
	
              channel.glSelect2DFont(font);
	
              textWidth = channel.glGetTextWidth(text);
              textHeight = channel.glGetTextHeight(text);
            }
	      }
	
          // Truncation runs after fitting. It clips whatever fitting did not remove, for example
          // text held at the half-size floor.
          if (truncate)
          {
              // Written as a negation so that both zero and NaN heights return without drawing.
              if (! (maxHeight > 0))  // no room to clip into
              {
                  return;
              }

              if (textWidth > maxWidth)
              {
                  // The clip window is maxWidth wide and spans [0, maxWidth] for left,
                  // [-maxWidth/2, maxWidth/2] for center (1) and [-maxWidth, 0] for right (2). Any
                  // other code is treated as left.
                  switch (horizontalJustification)
                  {
                  case 1:      // center justification
                      clipX = -maxWidth / 2;
                      // Example: text 200 wide in 120, centered, gives a clip window from -60 to
                      // 60 and x = 40.
                      x     = (textWidth - maxWidth) / 2;
                      break;
                   
                  case 2:      // right justification
                      clipX = -maxWidth;
                      x     = textWidth - maxWidth;
                      break;

                  default:     // left justification
                      clipX = 0;
                      x     = 0;
                      break;
                  }
                } 
                else if (textHeight > maxHeight)
                {
                    // Only the height overflows, so the text is not shifted horizontally. clipX is
                    // still needed because the clip rectangle below spans both axes.
                    x     = 0;
                 
                    switch (horizontalJustification)
                    {
                    case 1:      // center justification
                        clipX = -maxWidth / 2;
                        break;
                     
                    case 2:      // right justification
                    	clipX = -maxWidth;
                        break;

                    default:     // left justification
                        clipX = 0;
                        break;
                    }
                }
	
                if (textHeight > maxHeight)
                {
                    // Vertical codes are 0 bottom, 1 middle and 3 top. Any other value, including
                    // 2, is treated as baseline. The clip window spans [clipY - maxHeight, clipY].
                    switch (verticalJustification)
                    {
                    case 0:                 // bottom justification
                    	clipY = 0;
                        y     = 0;
                        break;
                    case 1:                 // center justification
                        clipY = maxHeight / 2;
                        y     = (maxHeight - textHeight) / 2;
                        break;
                    case 3:                 // top justification
                        clipY = maxHeight;
                        y     = maxHeight - textHeight;
                        break;
                    default:                // baseline justification
                        // Example: maxHeight 10, textHeight 14, ascent 11 gives clipY = 10 - 3 =
                        // 7, so the window spans -3 to 7.
                        clipY = maxHeight - (textHeight - channel.glGetTextAscent());
                        y     = maxHeight - textHeight;
                        break;
                    }
                }
                else if (textWidth > maxWidth)
                {
                	// Only the width overflows, so y stays 0. clipY is still needed for the clip
                	// rectangle.
                	y = 0;
                	switch (verticalJustification)
                	{
                		case 0:                 // bottom justification
                			clipY = 0;
                			break;
                		case 1:                 // center justification
                			clipY = maxHeight / 2;
                			break;
                		case 3:                 // top justification
                			clipY = maxHeight;
                			break;
                		default:                // baseline justification
                			clipY = maxHeight - (textHeight - channel.glGetTextAscent());
                			break;
                	}
                }
	
               	// A clip is installed only when something still overflows. The clipped flag
               	// records this so the clip is cleared right after drawing.
               	if ((textHeight > maxHeight) || (textWidth > maxWidth))

                {
                  // This is a flat rectangle maxWidth by maxHeight, from (clipX, clipY -
                  // maxHeight) to (clipX + maxWidth, clipY), at z 0.
                  bbox = new Bbox((float)clipX,(float)(clipY - maxHeight) ,(float) 0,(float)(clipX + maxWidth),(float)(clipY),(float) 0);
                  channel.setClipBounds(bbox);
                  clipped = 1;
                }
          }

		}

	    // Shadow state is set before gl2DText and turned off again after it.
	    if (shadowOn)
	    {
	      channel.glEnable(11);
	      channel.setShadowColor(shadowColor);
	      channel.setShadowOffset(shadowOffsetX, shadowOffsetY);
	    }
	
	    channel.glColor(color);
	
	    channel.glAlignment(horizontalJustification,
	            verticalJustification);
	      
	    Color ODgBkgnd;
	    // The previous raster background is saved and restored around the draw, so the given
	    // background, null included, applies only to this label.
	    ODgBkgnd        = channel.getRasterBackgroundColor();
	    channel.setRasterBackgroundColor(backgroundColor);
	    // The angle is rounded to whole degrees: 44.5 becomes 45 and -44.5 becomes -44.
	    channel.gl2DText(text,x,y,0.,(int)Math.round(angle));
	    channel.setRasterBackgroundColor(ODgBkgnd);
	    // When nothing overflowed, the clip bounds are left as the caller had them.
	    if (clipped == 1){
	    	channel.setClipBounds(null);
	    }
	    
	    if (shadowOn)
	    {
	      channel.glDisable(11);
	    }
	}finally{
		channel.glPopAttrib();
	}
   }

  /**
   * Create a RasterLabel object
   */
  /**
   * Draws the label anchored at (x, y, z) in the current model coordinates (see the drawing
   * command above). The anchor goes through the current transform; the angle is the text's
   * angle on the screen, so for a rotated frame (rotatedFrame) the caller passes the angle the
   * text is to have after the rotation.
   */
  public static void drawRasterLabel
    (Channel channel, String text, Color color, double angle,
     int horizontalJustification, int verticalJustification, boolean fit,
     boolean truncate, double maxWidth, double maxHeight,
     Font font, Color backgroundColor,
     boolean shadowOn, Color shadowColor, int shadowOffsetX, int shadowOffsetY,
     double x, double y, double z, boolean rotatedFrame)
   {
    channel.glPushMatrix();
    try
     {
      channel.glTranslate(x, y, z);
      drawRasterLabel
        (channel, text, color, angle, horizontalJustification, verticalJustification, fit,
         truncate, maxWidth, maxHeight, font, backgroundColor, shadowOn, shadowColor,
         shadowOffsetX, shadowOffsetY);
     }
    finally
     {
      channel.glPopMatrix();
     }
   }

  public RasterLabel()
   {
    super(new Transform());
    backgroundEdgeOn.setValue(false);
    backgroundEdgeColor.setValue(Color.black);
    outlineOn.setValue(false);
    outlineWidth.setValue(1);
    backlight.setValue(0);
   }

  /** Where each label is anchored (added to the transform); 0 when unconnected. */
  public final NumericProperty coordX = new NumericProperty(this, true);
  public final NumericProperty coordY = new NumericProperty(this, true);
  public final NumericProperty coordZ = new NumericProperty(this, true);

  /** An outline around the label's background box. */
  public final BooleanProperty backgroundEdgeOn = new BooleanProperty(this, true);
  public final ColorProperty backgroundEdgeColor = new ColorProperty(this, true);

  /** Outlined (backlit) text: the outline width and the backlight strength. */
  public final BooleanProperty outlineOn = new BooleanProperty(this, true);
  public final NumericProperty outlineWidth = new NumericProperty(this, true);
  public final NumericProperty backlight = new NumericProperty(this, true);

  /** The room left around the text inside its background box. */
  public java.awt.Insets backgroundPad;

  /** Whether the label keeps the justifications it was given (no automatic placement). */
  public boolean originalAlignments = false;

  /**
   * With a print stream, each drawn label writes a line of its extent: plot name, outID, width,
   * height and descent in window units, relative to the wall (wallWidth, wallHeight) and in data
   * units (xD2S, yD2S data units per window unit).
   */
  public java.io.PrintStream printStream;
  public String plotName = " ";
  public final StringProperty outID = new StringProperty(this, false);
  public double wallWidth = 1.0, wallHeight = 1.0;
  public double xD2S = 1.0, yD2S = 1.0;

  private void printExtent(Channel channel, String text, int index)
   {
    Bbox b = new Bbox();
    channel.glSelect2DFont(getFont());
    channel.glGetText2DBbox(text, 0.0, 0.0, 0.0, 0, b);
    double w = Math.abs(b.xmax - b.xmin), h = Math.abs(b.ymax - b.ymin);
    java.awt.image.BufferedImage scratch = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB);
    java.awt.Graphics g = scratch.getGraphics();
    double d = g.getFontMetrics(getFont()).getDescent();
    g.dispose();
    String id;
    try
     {
      id = outID.getValue(index);
     }
    catch (MissingValueException e)
     {
      id = "";
     }
    printStream.print("\"" + plotName + "\",\"" + id + "\"," + w + "," + h + "," + d + ","
      + (w / wallWidth) + "," + (h / wallHeight) + "," + (d / wallHeight) + ","
      + (w * xD2S) + "," + (h * yD2S) + "," + (d * yD2S) + "\n");
   }

  /**
   * Render raster text
   * @param action
   *                 render action
   * @throws MissingValueException
   *                 if a data value is missing
   */
  public void render(ABuildAction action)
    throws MissingValueException
   {
    // The local color holds the background color. The text color is read from this.color.
    Color color;
    BuildAction    buildAction;
    String         text;
    int            index;

    buildAction  = BuildAction.castBuildAction(action);
    index        = buildAction.getValueIndex();

    // A null background draws the text without a background.
    if (backgroundColorOn.getValue(index))
    {
      color = backgroundColor.getValue(index);
    }
    else
    {
      color = null;
    }

    text = string.getValue(index);

    // Text is trimmed only when trimOn is set for this value index.
    if (trimOn.getValue(index))
    {
      text = text.trim();
    }

    Channel channel = buildAction.getChannel();
    double cx = coordX.getValue(index), cy = coordY.getValue(index), cz = coordZ.getValue(index);
    boolean moved = cx != 0 || cy != 0 || cz != 0;
    if (moved)
     {
      channel.glPushMatrix();
      channel.glTranslate(cx, cy, cz);
     }
    boolean oldOutlined = channel.isOutlinedRasterLabel();
    int oldOutlineWidth = channel.getRasterLabelOutlineWidth();
    double oldBacklight = channel.getRasterLabelBacklight();
    try
     {
      channel.setOutlinedRasterLabel(outlineOn.getValue(index));
      channel.setRasterLabelOutlineWidth((int) Math.round(outlineWidth.getValue(index)));
      channel.setRasterLabelBacklight(backlight.getValue(index));
      drawRasterLabel
        (channel, text, this.color.getValue(index),
         angle.getValue(index), horizontalJustification.getValue(index),
         verticalJustification.getValue(index),fit.getValue(index),
         truncate.getValue(index), maxWidth.getValue(index),
         maxHeight.getValue(index), getFont(), color, shadowOn.getValue(index), shadowColor.getValue(index),
         shadowOffsetX.getValue(index), shadowOffsetY.getValue(index));
      if (backgroundEdgeOn.getValue(index))
       {
        Bbox b = new Bbox();
        channel.glSelect2DFont(getFont());
        channel.glAlignment(horizontalJustification.getValue(index), verticalJustification.getValue(index));
        channel.glGetText2DBbox(text, 0.0, 0.0, 0.0, (int) Math.round(angle.getValue(index)), b);
        channel.glColor(backgroundEdgeColor.getValue(index));
        channel.glBegin(1);
        channel.glVertex(b.xmin, b.ymin, 0.0);
        channel.glVertex(b.xmax, b.ymin, 0.0);
        channel.glVertex(b.xmax, b.ymax, 0.0);
        channel.glVertex(b.xmin, b.ymax, 0.0);
        channel.glVertex(b.xmin, b.ymin, 0.0);
        channel.glEnd();
       }
      if (printStream != null)
       {
        printExtent(channel, text, index);
       }
     }
    finally
     {
      channel.setOutlinedRasterLabel(oldOutlined);
      channel.setRasterLabelOutlineWidth(oldOutlineWidth);
      channel.setRasterLabelBacklight(oldBacklight);
      if (moved)
       {
        channel.glPopMatrix();
       }
     }
   }

  /**
   * Negotiate in order to determine the bounding box associated with this
   * Annotation object.
   *
   * @param action
   *     an action we are applying to the bounding box
   * @throws MissingValueException
   *     if there is a missing value in the input
   */
  public void getBoundingBox(AComputeBoundingBoxAction action)
    throws MissingValueException
   {
    ComputeBoundingBoxAction boundingBoxAction;
    Font                     font;
    int                      horizontal, index, vertical;
	
    boundingBoxAction = ComputeBoundingBoxAction.castComputeBoundingBoxAction(action);
    index             = boundingBoxAction.getValueIndex();
    font              = getFont();
    horizontal        = horizontalJustification.getValue(index);
    vertical          = verticalJustification.getValue(index);
    BoundingBox own = new BoundingBox();
    computeBoundingBox
      (own,
       boundingBoxAction.getChannel(), string.getValue(index),
       angle.getValue(index), horizontal, vertical, fit.getValue(index),
       truncate.getValue(index), maxWidth.getValue(index),
       maxHeight.getValue(index), font,
       shadowOn.getValue(index), 
       shadowOffsetX.getValue(index), 
       shadowOffsetY.getValue(index) );
    // The label's box sits at its anchor.
    if (!own.isEmpty())
     {
      Vec3d shift = new Vec3d(coordX.getValue(index), coordY.getValue(index), coordZ.getValue(index));
      Vec3d center = new Vec3d(own.getCenter()), size = new Vec3d(own.getSize());
      center.add(shift);
      boundingBoxAction.getElementBoundingBox().union(center, size);
     }
   }

  /**
   * Compute the bounding box on a given label.
   *
   * @param         boundingBox    the label's bounding box
   * @param         channel        the channel
   * @param         text           text to draw
   * @param         angle          angle to rotate text (in degrees)
   * @param         horizontalJustification     justification for the x coord
   *                               of the bbox (left, center or right)
   * @param         verticalJustification     justification for the y coord
   *                               of the bbox (bottom, middle, top or baseline)
   * @param         fit            indicates whether or not to fit the text
   * @param         truncate       indicates whether or not to truncate the text
   * @param         maxWidth       the maximum width of the label
   * @param         maxHeight      the maximum height of the label
   * @param         font           to use
   */
  public static void computeBoundingBox
    (BoundingBox boundingBox, Channel channel, String text,
     double angle, int horizontalJustification, int verticalJustification,
     boolean fit, boolean truncate, double maxWidth, double maxHeight,
     Font font)
   {
    RasterLabel.computeBoundingBox
      (boundingBox, channel, text, angle, horizontalJustification,
       verticalJustification, fit, truncate, maxWidth, maxHeight,
       font, false, 0, 0);
   }

  /**
   * Compute the bounding box on a given label.
   *
   * @param         boundingBox    the label's bounding box
   * @param         channel        the channel
   * @param         text           text to draw
   * @param         angle          angle to rotate text (in degrees)
   * @param         horizontalJustification     justification for the x coord
   *                               of the bbox (left, center or right)
   * @param         verticalJustification     justification for the y coord
   *                               of the bbox (bottom, middle, top or baseline)
   * @param         fit            indicates whether or not to fit the text
   * @param         truncate       indicates whether or not to truncate the text
   * @param         maxWidth       the maximum width of the label
   * @param         maxHeight      the maximum height of the label
   * @param         font           to use
   * @param shadowOn
   *                  true to render the label with a shadow
   * @param shadowOffsetX
   *                  the shadow's offset in the x direction (applicable only if shadowOn is true)
   * @param shadowOffsetY
   *                  the shadow's offset in the y direction (applicable only if shadowOn is true)
   */
  public static void computeBoundingBox
    (BoundingBox boundingBox, Channel channel, String text,
     double angle, int horizontalJustification, int verticalJustification,
     boolean fit, boolean truncate, double maxWidth, double maxHeight,
     Font font,
     boolean shadowOn, int shadowOffsetX, int shadowOffsetY)
   {
    Vec3d center;
    Bbox glBounds;
    Vec3d size;

    center   = new Vec3d();
    center.z = 0;
	
    size = new Vec3d();
	
    // Now that we have the font, let's find the bounds of the text...
    channel.glSelect2DFont(font);
    // Justification is set before measuring because it decides where the box sits relative to the
    // anchor.
    channel.glAlignment(horizontalJustification, verticalJustification);

    // The shadow is enabled with the same offsets used when drawing, so the measured box is taken
    // in the same shadow state.
    if (shadowOn)
    {
      channel.glEnable(11);
      channel.setShadowOffset(shadowOffsetX, shadowOffsetY);
    }


    glBounds = new Bbox();
	
    // Measured at the origin with the same rounded angle as drawRasterLabel, so the box is
    // relative to the label's anchor.
    channel.glGetText2DBbox(text, 0.0, 0.0, 0.0, (int)Math.round(angle), glBounds);
    // Example: xmin 2 and xmax 10 give a size of 8 and a center of 2 + 4 = 6.
    size.set
      (Math.abs(glBounds.xmax - glBounds.xmin),
       Math.abs(glBounds.ymax - glBounds.ymin),
       Math.abs(glBounds.zmax - glBounds.zmin));

    center.set
      (glBounds.xmin + size.x / 2.,
       glBounds.ymin + size.y / 2.,
       glBounds.zmin + size.z / 2.);

    // The union grows the existing box and never shrinks it.
    boundingBox.union(center, size);
	
    if (shadowOn)
    {
      channel.glDisable(11);
    }
   }

  /**
   * Get the length of the longest label in a string pipe
   *
   * @param         channel the channel
   * @param         font    to draw with
   * @param         pipe    string pipe
   * @return        maxLength Length of the longest label in world
   *                 coordinates or java.lang.Double.NEGATIVE_INFINITY if no
   *                 strings in the pipe.
   */
  public static double getMaxLength
    (Channel channel, Font font, StringPipe pipe)
   {
    InitAction action;

    action  = new InitAction(channel);
    pipe.init(action);

    return (getMaxLength(channel, font, pipe, action.getValueCount()));
   }

  /**
   * Get the height and width of the largest label in a string pipe
   *
   * @param         channel the channel
   * @param         font    to draw with
   * @param         pipe    string pipe
   * @return         a point object representing the widest width and
   * 		        tallest height
   */
  public static Point2D getMaxWidthAndHeight
    (Channel channel, Font font, StringPipe pipe)
   {
	Point2D                widestWidthAndHeight = new Point2D.Double();
    InitAction             action;
    int                    i, valueCount;
      	  
    action  = new InitAction(channel);
    pipe.init(action);

    // Both values stay NEGATIVE_INFINITY when the pipe is empty or every value is missing.
    double maxWidth = java.lang.Double.NEGATIVE_INFINITY;
    double maxHeight = java.lang.Double.NEGATIVE_INFINITY;
            
    channel.glSelect2DFont(font);
    valueCount = action.getValueCount();

    for (i = 0; i < valueCount; i++)
    {
      try
      {
    	  // Width and height are maximized separately, so they may come from different strings.
    	  maxHeight = Math.max(channel.glGetTextHeight(pipe.getValue(i)), maxHeight);
    	  maxWidth = Math.max(channel.glGetTextWidth(pipe.getValue(i)), maxWidth);
      }
      catch (MissingValueException ex)
      {
        // Do nothing...
      }
    }
    
    widestWidthAndHeight.setLocation(maxWidth, maxHeight);

    return widestWidthAndHeight;
   }

  /**
   * Get the length of the longest label
   *
   * @param         channel the channel
   * @param         font    to draw with
   * @param         stringPipe   string pipe
   * @param         valueCount   the number of values
   * @return        Length of the longest label in world
   *                coordinates or java.lang.Double.NEGATIVE_INFINITY if no strings in the pipe.
   */
  public static double getMaxLength(Channel channel, Font font,
                     StringPipe stringPipe, int valueCount)
   {
    double                 length, maxLength;
    int                    i;

    // Stays NEGATIVE_INFINITY when valueCount is 0 or every value is missing.
    maxLength = java.lang.Double.NEGATIVE_INFINITY;
    channel.glSelect2DFont(font);

    for (i = 0; i < valueCount; i++)
    {
      try
      {
        length = channel.glGetTextWidth(stringPipe.getValue(i));
        maxLength = Math.max(length, maxLength);
      }
      catch (MissingValueException ex)
      {
      }
    }

    return (maxLength);
   }

  public static String wordBreak(Channel channel, Font font, String text, double maxWidth) {
	  // Every space becomes a newline, so "Total Sales" becomes two lines.
	  return text.replace(' ', '\n');
  }
 }
