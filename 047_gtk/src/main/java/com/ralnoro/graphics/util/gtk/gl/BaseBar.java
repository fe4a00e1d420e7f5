package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/*** Provides common code for drawing 2D and 3D bars. ***/
public abstract class BaseBar extends Element {
    /**
     * Factor and units passed to glPolygonOffset at the start of a highlighted 3D draw; a change
     * takes effect on the next draw.
     */
    protected float getPolygonOffsetFactor() {
        return m_polygonOffsetFactor;
    }

    protected void setPolygonOffsetFactor(float value) {
        m_polygonOffsetFactor = value;
    }

    protected float getPolygonOffsetUnits() {
        return m_polygonOffsetUnits;
    }

    protected void setPolygonOffsetUnits(float value) {
        m_polygonOffsetUnits = value;
    }
    /**
     * Scratch rectangles and vectors shared by every draw call on this instance. Each draw
     * overwrites them, so none keeps a value from one call to the next. highlightSize is filled
     * only when highlightOn is set, and is read only under that flag.
     */
    private Rectangle2D.Double fullSize = new Rectangle2D.Double();
    private Rectangle2D.Double highlightSize = new Rectangle2D.Double();
    private Rectangle2D.Double threshBelow = new Rectangle2D.Double();
    private Rectangle2D.Double threshAbove = new Rectangle2D.Double();
    private Vec3d m_center = new Vec3d();
    private Vec3d m_size = new Vec3d();
    private BufferedImage[] texImage;
    private boolean twoD = true;
    /*** Polygon offset applied while drawing highlighted 3D bars. ***/
    private float m_polygonOffsetFactor = .001f;
    private float m_polygonOffsetUnits = 1;
    /*** Sets the thickness of the bar.
	 >> 3D: The depth of the bar.
	 >> 2D: The size of the bar in a direction orthogonal to the
	 given axis. ***/
    public final NumericProperty thickness = new NumericProperty(this, true);
    /*** Sets the position of the bar along the given axis. ***/
    public final NumericProperty position = new NumericProperty(this, true);
    /*** Sets the start value of the bar (typically the x, y, or z coordinate) ***/
    public final NumericProperty startValue = new NumericProperty(this, true);
    /*** Sets the end value of the bar (typically the x, y, or z coordinate) ***/
    public final NumericProperty endValue = new NumericProperty(this, true);
    /*** If on (default), the bar will be drawn vertically, centered at
	 position, and will span the vertical range specified by
	 startValue and endValue.  If off, it will be drawn
	 horizontally, centered at position, and will span the
	 horizontal range specified by startValue and endValue. ***/
    public final BooleanProperty verticalOn = new BooleanProperty(this, true);
    /*** Sets the first color of the bar if a gradient is on, or
	 the overall color of the bar if a gradient is off. ***/
    public final ColorProperty color1 = new ColorProperty(this, true);
    /*** Sets the second color of the bar for gradients. ***/
    public final ColorProperty color2 = new ColorProperty(this, true);
    /*** Sets the fill color of the highlighted percentage of the bar. ***/
    public final ColorProperty highlightFillColor = new ColorProperty(this, true);
    /*** Sets the edge (outline) color of the highlighted percentage of the bar. ***/
    public final ColorProperty highlightEdgeColor = new ColorProperty(this, true);
    /*** Sets the fill color of the threshold value portion of the
	 bar. ***/
    public final ColorProperty thresholdColor = new ColorProperty(this, true);
    /*** Sets the default edge (outline) color of the rendered bar. ***/
    public final ColorProperty edgeColor = new ColorProperty(this, true);
    /*** If on, the edge (outline) of the bar will be rendered. 
	 If off, only the fill color will be rendered. ***/
    public final BooleanProperty edgeOn = new BooleanProperty(this, true);
    /*** Sets the linewidth of the outline (edge) of the bar. ***/
    public final NumericProperty edgeWidth = new NumericProperty(this, true);
    /*** If on, the bar will be rendered with a flat fill color.
	 If off, only the edge (outline) will be rendered. ***/
    public final BooleanProperty fillOn = new BooleanProperty(this, true);
    /*** If this is on, then the highlightPercentage describes the
	 percentage of the bar that should be drawn in highlightFillColor. ***/
    public final BooleanProperty highlightOn = new BooleanProperty(this, true);
    /*** Only valid if highlightOn is on.  Sets the percentage [0..1]
	 of the bar to draw highlighted.  A percentage of 1 means the
	 full bar is highlighted.  A percentage of 0 means the full
	 bar is not highlighted. ***/
    public final NumericProperty highlightPercentage = new NumericProperty(this, true);
    /*** If on, color1 through color2 will ramp from one end of the bar to the other. ***/
    public final BooleanProperty gradientOn = new BooleanProperty(this, true);
    /*** Specifies the direction of the color gradient. ***/
    public final IntegerProperty gradientDirection = new IntegerProperty(this, true);

    /*** If on, a texture is applied to the bar. */
    public final BooleanProperty textureOn = new BooleanProperty(this, true);

    /*** Specifies whether the texture is repeated or stretched.  */
    public final IntegerProperty textureMode = new IntegerProperty(this, true);
    /*** textureStyle defines how to map the texture image to the bar object. */
    public final IntegerProperty textureStyle = new IntegerProperty(this, true);

    /*** Specifies the image index to use as each texture. */
    public final IntegerProperty textureIndex = new IntegerProperty(this, true);

    /*** If thresholdOn is on, then the section of the bar that falls outside
	 the threshold range is drawn in the thresholdColor.  The threshold
	 range is defined by the starting value and threshold value. ***/
    public final BooleanProperty thresholdOn = new BooleanProperty(this, true);
    /*** If thresholdOn is on, this value defines the range of values to 
	 leave alone and ignore the threshold coloring. ***/
    public final NumericProperty thresholdValue = new NumericProperty(this, true);
    /*** This property applies to 3D markers only.
	 This is the shape to draw for the 3D markers. ***/
    public final IntegerProperty marker3DShape = new IntegerProperty(this, true);

    /**
     * Defaults: a vertical bar 10 units thick, filled, with a black edge 1 unit wide. Highlight,
     * gradient, texture and threshold start off. A highlightPercentage of 1 highlights the whole
     * bar once highlighting is turned on.
     */
    public BaseBar() {
        super(new Transform());
        color1.setValue(ColorProperty.getDefaultColor());
        color2.setValue(ColorProperty.getDefaultColor());
        highlightFillColor.setValue(Color.yellow);
        highlightEdgeColor.setValue(Color.yellow);
        edgeColor.setValue(Color.black);
        thickness.setValue(10.);
        edgeOn.setValue(true);
        edgeWidth.setValue(1.);
        fillOn.setValue(true);
	highlightOn.setValue(false);
        highlightPercentage.setValue(1.);
        gradientOn.setValue(false);
        gradientDirection.setValue(1);
        textureOn.setValue(false);
	textureMode.setValue(3);
	textureStyle.setValue(4);
        thresholdOn.setValue(false);
	verticalOn.setValue(true);
    }

    /**
     * Stores the caller's array as is; no copy is made here.
     */
    public void setTextureImage(BufferedImage[] textureImage) {
        this.texImage = textureImage;
    }

    public BufferedImage[] getTextureImage() {
        return texImage;
    }

    @Override
    public void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
        // this is a dummy box; the real extent is not known here
        Vec3d pt1 = action.pt1;
        Vec3d pt2 = action.pt2;
        // Only pt1 is reset to the origin. pt2 is used as the action holds it, so the box added
        // spans the origin and whatever pt2 holds at this point.
        pt1.set(0, 0, 0);
        action.getElementBoundingBox().union(pt2, pt1);
    }

    public static BufferedImage convertImageToBufferedImage(java.awt.Image image) {
	return Image.convertImageToBufferedImage(image);
    }

    /**
     * Splits the bar at the threshold. r1 spans start to threshold and r2 spans threshold to end,
     * both normalized to non-negative size. Example: vertical, start 0, end 10, threshold 4,
     * position 50, thickness 10 gives r1 = (45, 0, 10, 4) and r2 = (45, 4, 10, 6).
     */
    private void computeThresholdRectangles(double position,
					    double startValueCoord,
					    double endValueCoord,
					    double thickness,
					    double thresholdValueCoord,
					    boolean useVertical,
					    Rectangle2D.Double r1, Rectangle2D.Double r2) {

	double pos = position;
	double thick2 = thickness / 2.;

	// Width 0 marks a part as empty. The branches below leave it at 0 when the threshold meets
	// that end, and the other fields may still hold earlier values. Callers test width and height
	// against 0 before drawing.
	r1.width = 0;
	r2.width = 0;

	// Clip the threshold coordinate to fall between the start and end
	if (endValueCoord > startValueCoord) {
	    if (thresholdValueCoord > endValueCoord) {
		thresholdValueCoord = endValueCoord;
	    }
	    if (thresholdValueCoord < startValueCoord) {
		thresholdValueCoord = startValueCoord;
	    }
	} else {
	    // For a bar running downward the valid range is [end, start]. A threshold of 15 on a bar
	    // from 10 to 0 becomes 10, which leaves r1 empty.
	    if (thresholdValueCoord > startValueCoord) {
		thresholdValueCoord = startValueCoord;
	    }
	    if (thresholdValueCoord < endValueCoord) {
		thresholdValueCoord = endValueCoord;
	    }
	}


	if (useVertical) {
	    if (thresholdValueCoord != startValueCoord) {
		r1.x = pos - thick2;
		r1.width = thickness;
		r1.y = startValueCoord;
		r1.height = thresholdValueCoord - startValueCoord;
	    }
	    if (thresholdValueCoord != endValueCoord) {
		r2.x = pos - thick2;
		r2.width = thickness;
		r2.y = thresholdValueCoord;
		r2.height = endValueCoord - thresholdValueCoord;
	    }
	} else {
	    if (thresholdValueCoord != startValueCoord) {
		r1.y = pos - thick2;
		r1.height = thickness;
		r1.x = startValueCoord;
		r1.width = thresholdValueCoord - startValueCoord;
	    }
	    if (thresholdValueCoord != endValueCoord) {
		r2.y = pos - thick2;
		r2.height = thickness;
		r2.x = thresholdValueCoord;
		r2.width = endValueCoord - thresholdValueCoord;
	    }
        }

	removeNegativeWidthHeight(r1);
	removeNegativeWidthHeight(r2);
    }

    /**
     * Fills rect with the bar body from startValueCoord to endValueCoord, centered on position
     * across thickness. Example: vertical, position 50, thickness 10, 0 to 30 gives (45, 0, 10,
     * 30). Swapping start and end gives the same rectangle after normalization.
     */
    private void computeRectangle(double position,
				  double startValueCoord,
				  double endValueCoord,
				  double thickness,
				  double startingValueCoord,
				  boolean useVertical,
				  Rectangle2D.Double rect) {

	double pos = position;
	double thick2 = thickness / 2.;

	if (useVertical) {
	    rect.y = startValueCoord;
	    rect.height = endValueCoord - startValueCoord;
	    rect.x = pos - thick2;
	    rect.width = thickness;
	} else {
	    rect.x = startValueCoord;
	    rect.width = endValueCoord - startValueCoord;
	    rect.y = pos - thick2;
	    rect.height = thickness;
	}
	removeNegativeWidthHeight(rect);
    }

    /**
     * Moves the origin to the minimum corner so width and height are non-negative. For example, y
     * 10 with height -4 becomes y 6 with height 4.
     */
    private void removeNegativeWidthHeight(Rectangle2D.Double r) {
	// If height or width are negative, we really want them to be positive
	if (r.width < 0) {
	    r.x += r.width;
	    r.width = -r.width;
	}
	if (r.height < 0) {
	    r.y += r.height;
	    r.height = -r.height;
	}
    }

    /*** Gets the 2D or 3D flag.
	 If a bar is in 2D, it is drawn as a rectangle.
	 If a bar is in 3D, it is drawn as a box. ***/
    public boolean isTwoD() {
        return twoD;
    }

    /*** Specifies the 2D or 3D flag.
	 If a bar is in 2D, it is drawn as a rectangle.
	 If a bar is in 3D, it is drawn as a box. ***/
    public void setTwoD(boolean d) {
        twoD = d;
    }

    /**
     * Draws one 3D bar, split into threshold parts or highlighted parts as requested. Each
     * capability enabled here is disabled again under the same flag before return, so an enable
     * and its disable must stay under matching conditions.
     */
    protected void drawThreeDBar(Channel channel,
				 int markerShape,
				 double startValueCoord,
				 double endValueCoord,
				 boolean vertical,
				 Color color1, Color color2,
				 Color highlightEdgeColor,
				 Color thresholdColor,
				 Color highlightFillColor,
				 Color highlightEdgeColor2,
				 boolean highlightOn, boolean edgeOn,
				 boolean gradientOn,
				 boolean thresholdOn,
				 double thresholdValueCoord,
				 double thickness,
				 double position,
				 double highlightPercentage,
				 boolean smoothShading,
				 int textureIndex) {

	Color fillColor1 = color1;
	Color fillColor2 = color2;
	// Every part not drawn as highlighted is outlined with highlightEdgeColor.
	Color edgeColor = highlightEdgeColor;

	int bid = channel.getBackbufferId();
	// Only render the highlighting frame if we are drawing into
	// the main backbuffer
	boolean hiliteVisible = (bid == -1);

	if (highlightOn) {
	    // Use a polygon offset for highlighted bars
	    channel.glEnable(16);

	    channel.glPolygonOffset(m_polygonOffsetFactor, m_polygonOffsetUnits);

	    // highlightSize runs from start to the highlighted fraction of the length. Example: start
	    // 0, end 40, percentage .25 gives 0 to 10.
	    if (highlightOn) {
		computeRectangle(position, startValueCoord,
				 startValueCoord + (endValueCoord - startValueCoord)*highlightPercentage,
				 thickness, thresholdValueCoord, vertical,
				 highlightSize);
	    }
	}


	// With a threshold, the bar is not split at the highlight percentage; highlightOn is only
	// passed on as the highlighted flag. The gradient capability wraps just the below-threshold
	// part.
	if (thresholdOn) {
	    computeThresholdRectangles(position, startValueCoord,
				       endValueCoord, thickness,
				       thresholdValueCoord, vertical,
				       threshBelow, threshAbove);

	    // Draw order depends on direction. For a downward bar the threshold part is drawn first;
	    // otherwise it is drawn last.
	    if (endValueCoord < startValueCoord) {

		// draw threshold above
		if (threshAbove.width != 0 && threshAbove.height != 0) {
		    drawThreeDBar(channel,
				  markerShape,
				  vertical, thresholdColor,
				  thresholdColor, edgeColor,
				  edgeOn,
				  thickness, threshAbove,
				  m_center, m_size,
				  highlightOn, smoothShading, textureIndex);
		}

		// draw values below
		if (threshBelow.width != 0 && threshBelow.height != 0) {
		    if (gradientOn) {
			channel.glEnable(10);
		    }

		    drawThreeDBar(channel,
				  markerShape,
				  vertical, fillColor1,
				  fillColor2, edgeColor,
				  edgeOn,
				  thickness, threshBelow,
				  m_center, m_size,
				  highlightOn, smoothShading, textureIndex);

		    if (gradientOn) {
			channel.glDisable(10);
		    }
		}

	    } else {

		// draw values below
		if (threshBelow.width != 0 && threshBelow.height != 0) {
		    if (gradientOn) {
			channel.glEnable(10);
		    }

		    drawThreeDBar(channel,
				  markerShape,
				  vertical, fillColor1,
				  fillColor2, edgeColor,
				  edgeOn,
				  thickness, threshBelow,
				  m_center, m_size,
				  highlightOn, smoothShading, textureIndex);

		    if (gradientOn) {
			channel.glDisable(10);
		    }
		}

		// draw threshold above value
		if (threshAbove.width != 0 && threshAbove.height != 0) {
		    drawThreeDBar(channel,
				  markerShape,
				  vertical, thresholdColor,
				  thresholdColor, edgeColor,
				  edgeOn,
				  thickness, threshAbove,
				  m_center, m_size,
				  highlightOn, smoothShading, textureIndex);
		}

	    }

	} else {

	    if (gradientOn) {
		channel.glEnable(10);
	    }

	    computeRectangle(position, startValueCoord,
			     endValueCoord, thickness, thresholdValueCoord, vertical,
			     fullSize);

	    ////////////////////////////////////////////////////////////
	    // Draw full size
	    ////////////////////////////////////////////////////////////
	    if (hiliteVisible && highlightOn) {
		// A percentage of 1 or more draws the whole bar as highlighted. Below 1 the bar is split
		// at the highlighted fraction.
		if (highlightPercentage < 1) { 

		    // With smooth shading, fillColor is the color at the split point: lerp at 1 -
		    // percentage between color1 and color2. It is shared by both halves so the ramp meets
		    // there. Example: percentage .25 with reds 0 and 255 gives 0.75, about 191. Keep the
		    // percentage within [0, 1]. Outside it, the components can leave the 0..1 range that
		    // Color(float, float, float) accepts, and that constructor throws
		    // IllegalArgumentException.
		    Color fillColor = fillColor1;
                    if (smoothShading) {
                        float r = (float) lerp(1 - highlightPercentage,
                                        fillColor1.getRed() / 255.,
                                        fillColor2.getRed() / 255.);
                        float g = (float) lerp(1 - highlightPercentage,
                                        fillColor1.getGreen() / 255.,
                                        fillColor2.getGreen() / 255.);
                        float b = (float) lerp(1 - highlightPercentage,
                                        fillColor1.getBlue() / 255.,
                                        fillColor2.getBlue() / 255.);
                        fillColor = new Color(r, g, b);
                    }

		    // draw the hilite part
                    drawThreeDBar(channel,
				  markerShape,
                                  vertical,
                                  fillColor,
                                  color2,
                                  highlightFillColor,
				  edgeOn,
                                  thickness,
                                  highlightSize, m_center,
                                  m_size, true,
				  smoothShading,
				  textureIndex);

		    // compute the rest of the bar past the highlighted part
		    computeRectangle(position, startValueCoord + 
				     (endValueCoord - startValueCoord) * 
				     highlightPercentage,
				     endValueCoord, thickness, thresholdValueCoord, 
				     vertical, fullSize);

                    // draw the rest of the bar
                    drawThreeDBar(channel,
				  markerShape,
                                  vertical,
                                  color1,
                                  fillColor,
                                  highlightFillColor,
				  edgeOn,
                                  thickness,
                                  fullSize, m_center,
                                  m_size, false,
				  smoothShading,
				  textureIndex);


		} else {

		    // the whole bar is highlighted
		    drawThreeDBar(channel,
				  markerShape,
				  vertical,
				  color1,
				  color2,
				  highlightFillColor,
				  edgeOn,
				  thickness,
				  fullSize,
				  m_center, m_size, true,
				  smoothShading,
				  textureIndex);
		}
	    } else {

		drawThreeDBar(channel,
			      markerShape,
			      vertical,
			      color1,
			      color2,
			      edgeColor,
			      edgeOn,
			      thickness,
			      fullSize,
			      m_center,
			      m_size, false,
			      smoothShading,
			      textureIndex);
	    }

	    if (gradientOn) {
		channel.glDisable(10);
	    }

	}

	////////////////////////////////////////////////////////////
	// Draw edge around the hilited area
	////////////////////////////////////////////////////////////
	if (highlightOn) {

	    // draw edge around the hilite part
	    if (hiliteVisible) {
		// On the main backbuffer the highlight edge is always drawn, in highlightFillColor. On any
		// other backbuffer it uses highlightEdgeColor2 and follows edgeOn.
		drawThreeDBar(channel,
			      markerShape,
			      vertical,
			      highlightFillColor,
			      highlightFillColor,
			      highlightFillColor,
			      true,
			      thickness,
			      highlightSize,
			      m_center, m_size, highlightOn,
			      smoothShading,
			      textureIndex);
	    } else {
		drawThreeDBar(channel,
			      markerShape,
			      vertical,
			      highlightFillColor,
			      highlightFillColor,
			      highlightEdgeColor2,
			      edgeOn,
			      thickness,
			      highlightSize,
			      m_center, m_size, highlightOn,
			      smoothShading,
			      textureIndex);
	    }

	    channel.glDisable(16);

	}

    }

    /**
     * Same as the full overload with smooth shading off and texture index 0.
     */
    protected void drawThreeDBar(Channel channel,
				 int markerShape,
				 double startValueCoord,
				 double endValueCoord,
				 boolean vertical,
				 Color color1, Color color2,
				 Color highlightEdgeColor,
				 Color thresholdColor,
				 Color highlightFillColor,
				 Color highlightEdgeColor2,
				 boolean highlightOn, boolean edgeOn,
				 boolean gradientOn,
				 boolean thresholdOn,
				 double thresholdValueCoord,
				 double thickness,
				 double position,
				 double highlightPercentage) {
	drawThreeDBar(channel,
		      markerShape,
		      startValueCoord, 
		      endValueCoord,
		      vertical,
		      color1,
		      color2,
		      highlightEdgeColor,
		      thresholdColor,
		      highlightFillColor,
		      highlightEdgeColor2,
		      highlightOn, edgeOn, gradientOn, thresholdOn,
		      thresholdValueCoord,
		      thickness,
		      position,
		      highlightPercentage,
		      false,
		      0);
    }

    /**
     * Draws one box or cylinder for rect. center and size are scratch vectors and are overwritten.
     * The matrix push and pop keep the translation and rotation local to this part.
     */
    private void drawThreeDBar(Channel channel,
			       int markerShape,
			       boolean vertical,
			       Color color1,
			       Color color2,
			       Color edgeColor,
			       boolean edgeOn,
			       double thickness,
			       Rectangle2D.Double rect,
			       Vec3d center,
			       Vec3d size,
			       boolean highlighted,
			       boolean smoothShading,
			       int textureIndex) {

	// Fill with color1, outline with edgeColor
	channel.glColor(color1);
	channel.glEdgeColor(edgeColor);

	// this is drawing a box in the y direction; it is rotated
	// afterwards if the bar is horizontal

	size.x = rect.width;
	size.y = rect.height;
	size.z = thickness;

	// Center the box in X and Y

	center.x = rect.x + size.x / 2;
	center.y = rect.y + size.y / 2;
	center.z = 0;

	channel.glPushMatrix();
	channel.glTranslate(center.x, center.y, center.z);

	// Now must rotate box to correct position if drawing in x direction
	if (!vertical) {
	    // The shape is built along y and turned 90 degrees about z, so the extents are swapped
	    // first. Example: a horizontal rect 30 wide and 10 high becomes size (10, 30); after the
	    // turn its 30-unit length lies along x.
	    double tmp = size.x;
	    size.x = size.y;
	    size.y = tmp;
	    channel.glRotate(90, 0, 0, 1);
	}

	// Every backbuffer other than the main one takes this path. There, highlighted parts are drawn
	// as an outline only, enlarged by 0.1% so it sits just outside a fill drawn over the same
	// rect.
	boolean isPS = (channel.getBackbufferId() != -1);
	int fillStyle;

	if (isPS) {

	    if (highlighted) {
		// For a highlighted bar we are really just drawing
		// a box edge
		fillStyle = 6;
		channel.glLineWidth(1.f);
		size.x *= 1.001;
		size.y *= 1.001;
	    } else {
		fillStyle = BuildAction.getGLFillStyle(true, edgeOn);
	    }

	    // disable smooth shading so that vertex colors are not interpolated
	    smoothShading = false;

	} else {

	    if (highlighted) {
		if (edgeOn) {
		    fillStyle = 2;
		} else {
		    fillStyle = 6;
		}
	    } else {
		fillStyle = 3;
	    }
	    if (smoothShading) {
		channel.glShadeModel(0);
	    } else {
		channel.glShadeModel(1);
	    }

	}

	// markerShape 1 draws a cylinder with diameter size.x and height size.y; color2, the texture
	// index and smoothShading are not passed to it. Any other value draws a box.
	switch (markerShape) {
            case 1:
		channel.glEnable(8);
		Cylinder.drawCylinder(channel,
				      size.x / 2., size.y,
				      color1,
				      edgeColor,
				      fillStyle,
				      true, true,
				      true,
				      0, 
				      64, 
				      false);

		break;
	    default:
		channel.glPolygonMode(fillStyle);
		Box.drawBox(channel, size, false, smoothShading, textureIndex, color1, color2);
		break;
	}

	channel.glPopMatrix();
    }

    /**
     * Linear interpolation: t 0 gives a, t 1 gives b, and t .5 gives the midpoint.
     */
    private static double lerp(double t, double a, double b) {
	return (a + t * (b - a));
    }

    /**
     * Draws a flat 2D bar in order: the full body, then the threshold part over it, then an
     * optional outline of the highlighted extent. Only the part past the threshold gets
     * thresholdColor; the part below keeps the body fill.
     */
    protected void drawTwoDBar(Channel channel,
			       double startValueCoord,
			       double endValueCoord,
			       boolean vertical,
			       Color color1, Color color2,
			       Color edgeColor,
			       Color thresholdColor,
			       Color highlightEdgeColor, Color prob,
			       boolean highlightOn, boolean edgeOn,
			       boolean gradientOn,
			       boolean polygonEdgesOn,
			       int gradientDirection,
			       boolean useAlpha,
			       boolean thresholdOn,
			       double thresholdValueCoord,
			       double thickness,
			       double startingValueCoord,
			       double position,
			       double highlightPercentage) {

	computeRectangle(position, startValueCoord,
			 endValueCoord, thickness, thresholdValueCoord, vertical,
			 fullSize);

	// The capability enabled for useAlpha covers only the body fill.
	if (useAlpha) {
	    channel.glEnable(10);
	}

	if (gradientOn) {
	    channel.glRect(fullSize.x, fullSize.y, color1, 1.f,
	     fullSize.x + fullSize.width, fullSize.y + fullSize.height, color2, 1.f,
			   gradientDirection);
	} else {
	    channel.glColor(color1);
	    channel.glRect(fullSize.x, fullSize.y,
			   fullSize.x + fullSize.width, fullSize.y + fullSize.height);
	}

	if (useAlpha) {
	    channel.glDisable(10);
	}

	///////////////////////
	//Threshold rectangles
	///////////////////////
	if (thresholdOn) {
	    computeThresholdRectangles(position, startValueCoord,
				       endValueCoord, thickness,
				       thresholdValueCoord, vertical,
				       threshBelow, threshAbove);

		// draw threshold above, on top of the full bar
		if (threshAbove.width != 0 && threshAbove.height != 0) {
		    channel.glColor(thresholdColor);
		    channel.glRect(threshAbove.x, threshAbove.y,
				   threshAbove.x + threshAbove.width,
				   threshAbove.y + threshAbove.height);
		}
	}

	// draw an outline of the highlighted extent of the bar
	if (polygonEdgesOn && highlightPercentage <= 1 && highlightPercentage >= 0) {

	    // now draw highlighted edge
	    channel.glColor(highlightEdgeColor);
	    channel.glEdgeColor(highlightEdgeColor);

	    // fullSize is reused for the highlighted extent and no longer holds the whole bar after
	    // this. Percentages outside [0, 1] skip the outline.
	    computeRectangle(position, startValueCoord,
			     startValueCoord + (endValueCoord - startValueCoord)*highlightPercentage,
			     thickness, thresholdValueCoord, vertical,
			     fullSize);

	    // Outline mode and 2-unit lines apply to this rectangle only. Both are set back to fixed
	    // values afterwards, not to saved ones.
	    channel.glPolygonMode(6);
	    channel.glLineWidth(2.f);
	    channel.glRect(fullSize.x, fullSize.y, 
			   fullSize.x + fullSize.width, 
			   fullSize.y + fullSize.height);
	    channel.glLineWidth(1.f);
	    channel.glPolygonMode(3);
	}

    }

}
