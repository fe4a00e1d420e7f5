/*
 * Draws one bar per data value, spanning from startValue to endValue along the value axis. render
 * reads every property at the build action's value index and sets the edge color, polygon mode,
 * line width, optional texture and optional edge stipple on the channel. It then hands the bar to
 * the inherited two- or three-dimensional drawing routine. For two-dimensional bars, renderExtras
 * then draws the specification-limit, fill-pattern and target overlays on top. The constructor
 * sets defaults that leave every overlay off, and getBoundingBox adds nothing to the computed
 * extent.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Rectangular bar.
 */
public class Bar 
extends BaseBar {

    /**
	the y-value to draw the bar from
    */
    public final NumericProperty startValue =
	new NumericProperty(this,true);

    /**
	the y-value to draw the bar to
    */
    public final NumericProperty endValue =
	new NumericProperty(this,true);
 
    /** The line pattern of the edges (SAS line pattern number); unset draws solid edges. */
    public final IntegerProperty edgePattern = new IntegerProperty(this, true);

    /** Hatching laid over the fill: on/off, pattern type, line spacing, color and scale. */
    public final BooleanProperty fillPatternOn = new BooleanProperty(this, true);
    /**
     * Each of these is read per value index in renderExtras; the width and scale factor are
     * narrowed to float before reaching the channel.
     */
    public final IntegerProperty fillPatternType = new IntegerProperty(this, true);
    public final NumericProperty fillPatternWidth = new NumericProperty(this, true);
    public final ColorProperty fillPatternColor = new ColorProperty(this, true);
    public final NumericProperty fillPatternScaleFactor = new NumericProperty(this, true);

    /**
     * Specification limits: the parts of the bar below specificationLimitLow and above
     * specificationLimitHigh are drawn in their own colors.
     */
    public final BooleanProperty specificationLimitsOn = new BooleanProperty(this, true);
    /**
     * The defaults are negative and positive infinity, so even with specificationLimitsOn true no
     * part of a bar is recolored until a limit is set.
     */
    public final NumericProperty specificationLimitLow = new NumericProperty(this, true);
    public final NumericProperty specificationLimitHigh = new NumericProperty(this, true);
    public final ColorProperty specificationLimitBelowLowColor = new ColorProperty(this, true);
    public final ColorProperty specificationLimitAboveHighColor = new ColorProperty(this, true);

    /**
     * A target mark across the bar at targetValue: targetThickness wide along the bar, with an
     * outline of targetLineThickness.
     */
    public final BooleanProperty targetOn = new BooleanProperty(this, true);
    public final NumericProperty targetValue = new NumericProperty(this, true);
    public final ColorProperty targetColor = new ColorProperty(this, true);
    /**
     * The mark is centered on targetValue and extends half of this value each way: a target of 10
     * with thickness 2 draws from 9 to 11.
     */
    public final NumericProperty targetThickness = new NumericProperty(this, true);
    public final NumericProperty targetLineThickness = new NumericProperty(this, true);

    /** The depth of a three-dimensional bar (0: as thick as it is wide). */
    public final NumericProperty depth = new NumericProperty(this, true);

    /** Whether the bar is drawn for vector (VGF) output. */
    public final BooleanProperty VGFRenderModeOn = new BooleanProperty(this, true);

    /**
     * This is a plain field, not a property, so it holds one setting for all value indices.
     */
    private boolean displayZeroHeightBar = true;

    /**
     * The defaults switch off the fill pattern, specification limits and target, and set the bar's
     * own depth property to 0.
     */
    public Bar() {
        super();
        fillPatternOn.setValue(false);
        fillPatternType.setValue(0);
        fillPatternWidth.setValue(1);
        fillPatternColor.setValue(Color.black);
        fillPatternScaleFactor.setValue(1);
        specificationLimitsOn.setValue(false);
        specificationLimitLow.setValue(Double.NEGATIVE_INFINITY);
        specificationLimitHigh.setValue(Double.POSITIVE_INFINITY);
        specificationLimitBelowLowColor.setValue(Color.red);
        specificationLimitAboveHighColor.setValue(Color.red);
        targetOn.setValue(false);
        targetValue.setValue(0);
        targetColor.setValue(Color.black);
        targetThickness.setValue(2);
        targetLineThickness.setValue(0);
        depth.setValue(0);
        VGFRenderModeOn.setValue(false);
    }

    /** Whether a bar whose start and end are equal is drawn (as a line). */
    public void setDisplayZeroHeightBar(boolean display) {
        displayZeroHeightBar = display;
        // Because this flag is not a property, the change is recorded explicitly with setModified.
        setModified();
    }

    public boolean isDisplayZeroHeightBar() {
        return displayZeroHeightBar;
    }

    /**
     * Orders start and end so the rectangle always runs from the smaller to the larger value, and
     * centers it on pos across the bar. Example: pos 5, thickness 2, start 8, end 3, vertical
     * gives glRect(4, 3, 6, 8); horizontal swaps the axes to glRect(3, 4, 8, 6).
     */
    private static void rect(Channel channel, double pos, double start, double end, double thickness,
                             boolean vertical) {
        double a = Math.min(start, end), b = Math.max(start, end);
        if (vertical)
            channel.glRect(pos - thickness / 2, a, pos + thickness / 2, b);
        else
            channel.glRect(a, pos - thickness / 2, b, pos + thickness / 2);
    }

    /**
     * Draws the parts of a 2-D bar that the fill pattern, the specification limits and the target
     * add over the plain bar.
     */
    private void renderExtras(Channel channel, int i, double startY, double endY, boolean doY,
                              double thickness, double pos) throws MissingValueException {
        // The attribute push is paired with the pop in the finally block, so color, mode and width
        // changes made here end with this method. The finally block also pops when a property read
        // throws MissingValueException.
        channel.glPushAttrib(0);
        try {
            // This disables capability 3, the same number that AxisSet.setupLighting enables.
            channel.glDisable(3);
            // Only the parts beyond the limits are drawn. For a bar from 0 to 10 with low 2 and
            // high 7, 0 to 2 takes the below color and 7 to 10 the above color. A bar from 0 to 1
            // with low 2 is recolored entirely, since min(b, low) is 1.
            if (specificationLimitsOn.getValue(i)) {
                double low = specificationLimitLow.getValue(i), high = specificationLimitHigh.getValue(i);
                double a = Math.min(startY, endY), b = Math.max(startY, endY);
                channel.glPolygonMode(3);
                if (a < low) {
                    channel.glColor(specificationLimitBelowLowColor.getValue(i));
                    rect(channel, pos, a, Math.min(b, low), thickness, doY);
                }
                if (b > high) {
                    channel.glColor(specificationLimitAboveHighColor.getValue(i));
                    rect(channel, pos, Math.max(a, high), b, thickness, doY);
                }
            }
            // The pattern covers the whole bar span, and its color is used for the pattern, the
            // fill and the edge alike.
            if (fillPatternOn.getValue(i)) {
                Color c = fillPatternColor.getValue(i);
                channel.glFillPatternType(fillPatternType.getValue(i));
                channel.glFillPatternWidth((float) fillPatternWidth.getValue(i));
                channel.glFillPatternColor(c);
                channel.glFillPatternScaleFactor((float) fillPatternScaleFactor.getValue(i));
                channel.glPolygonMode(6);
                channel.glColor(c);
                channel.glEdgeColor(c);
                rect(channel, pos, startY, endY, thickness, doY);
            }
            if (targetOn.getValue(i)) {
                // The target position comes from targetValue alone, so the mark is drawn even if
                // it lies outside the bar's span.
                double t = targetValue.getValue(i), half = targetThickness.getValue(i) / 2;
                channel.glColor(targetColor.getValue(i));
                channel.glEdgeColor(targetColor.getValue(i));
                channel.glLineWidth((float) Math.max(1, targetLineThickness.getValue(i)));
                // A positive line thickness selects mode 4 and a zero or negative one selects mode
                // 3; the line width is never set below 1.
                channel.glPolygonMode(targetLineThickness.getValue(i) > 0 ? 4 : 3);
                rect(channel, pos, t - half, t + half, thickness, doY);
            }
        } finally {
            channel.glPopAttrib();
        }
    }

    /**
     * Empty, so the bar does not enlarge the bounding box computed by the action.
     */
    public void getBoundingBox( AComputeBoundingBoxAction cbbAction)
			throws MissingValueException {
	 /* Nothing to compute here. */
    }
 
    /**
     * Paints the bar in two or three dimensions.
     */
    public void render( ABuildAction buildAction) throws MissingValueException
    {
        BuildAction gtkAction = 
            BuildAction.castBuildAction(buildAction);
        // Every property below is read at this index, so one Bar instance draws the bar for each
        // data value in turn.
        int valueIndex = gtkAction.getValueIndex();
        Channel channel =
            gtkAction.getChannel();

        // get properties
        double startY = startValue.getValue(valueIndex);
        double endY = endValue.getValue(valueIndex);

        boolean doY = verticalOn.getValue(valueIndex);
        Color bottomColor = color1.getValue(valueIndex);
        Color topColor = color2.getValue(valueIndex);
        Color outlineColor = edgeColor.getValue(valueIndex);
        Color thresholdFillColor = thresholdColor.getValue(valueIndex);
        Color highlightFillColor =
            Bar.this.highlightFillColor.getValue(valueIndex);
        Color highlightEdgeColor =
            Bar.this.highlightEdgeColor.getValue(valueIndex);
        double colorFraction = highlightPercentage.getValue(valueIndex);

        boolean fillOn = Bar.this.fillOn.getValue(valueIndex);
        boolean edgesOn = edgeOn.getValue(valueIndex);
        boolean gradientOn = Bar.this.gradientOn.getValue(valueIndex);
        boolean highlightOn = Bar.this.highlightOn.getValue(valueIndex);
        int gradientDirection =
            Bar.this.gradientDirection.getValue(valueIndex);
        boolean usingTexture =
            textureOn.getValue(valueIndex);
        int textureMode = 
            Bar.this.textureMode.getValue(valueIndex);
        int textureStyle =
            Bar.this.textureStyle.getValue(valueIndex);
        int textureIndex =
            Bar.this.textureIndex.getValue(valueIndex);
        
        boolean useThreshold = thresholdOn.getValue(valueIndex);
        double thresholdValue =
            Bar.this.thresholdValue.getValue(valueIndex);
        double thickness = Bar.this.thickness.getValue(valueIndex);

        double lineWidth =
            Bar.this.edgeWidth.getValue(valueIndex);
        // This local depth holds the position property, not the depth field; it is passed to
        // renderExtras as pos, the center across the bar.
        double depth = Bar.this.position.getValue(valueIndex);
        int markerShape3d =
            Bar.this.marker3DShape.getValue(valueIndex);
        int glFillStyle;

        channel.glEdgeColor(outlineColor);
      
        // The polygon mode follows from the fill and edge switches together.
        glFillStyle = BuildAction.getGLFillStyle(fillOn, edgesOn);
        channel.glPolygonMode(glFillStyle);
        channel.glLineWidth((float)lineWidth);

        // init the texture info.
        BufferedImage[] myTextures = getTextureImage();
        // Texturing needs the texture switch, fill on and at least one image, so an unfilled bar
        // never gets a texture.
        boolean doTexture =
            usingTexture && fillOn && myTextures != null &&
            myTextures.length > 0;

        // An out-of-range index falls back to the first image: with 3 images, an index of 5 or -1
        // uses image 0.
        if(doTexture) {
            // if the textureIndex is beyond the array size reset to 0
            if( textureIndex < 0 || textureIndex > myTextures.length - 1)
                textureIndex = 0;
          
            // set the proper texture image.
            channel.glTexImage2D(myTextures[textureIndex]);

            // set the texture mode and style
            channel.glTexEnv(10,
                             1,
                             textureMode);
            channel.glTexEnv(10,
                             2,
                             textureStyle);
        }

        // The bar is skipped only when the flag is false and start and end are exactly equal;
        // otherwise a zero-height bar goes on to be drawn.
        if (!displayZeroHeightBar && startY == endY) {
            return;
        }

        // Dashed edges follow the edge pattern.
        int stippleFactor = 0;
        // The pattern is looked up only when the property is connected or its unindexed value is
        // nonzero; otherwise stippleFactor stays 0 and edges are drawn solid.
        if (edgePattern.isConnected() || edgePattern.getValue() != 0) {
            int pattern = edgePattern.getValue(valueIndex);
            stippleFactor = SASLinePatterns.getStippleFactor(pattern);
            // A pattern whose stipple factor is 0 leaves edges solid, and the later disable is
            // then skipped as well.
            if (stippleFactor > 0) {
                channel.glEnable(6);
                channel.glLineStipple(stippleFactor, (short) SASLinePatterns.getStipplePattern(pattern));
            }
        }

        // go!    
        if(isTwoD()) { 
            // 2D bar 
            drawTwoDBar(channel,
                        startY, endY, 
                        doY,
                        bottomColor, topColor, 
                        outlineColor, thresholdFillColor, 
                        highlightFillColor, highlightEdgeColor,
                        fillOn, edgesOn, gradientOn, 
                        highlightOn,
                        gradientDirection, doTexture,
                        useThreshold, thresholdValue,
                        thickness, lineWidth,
                        depth,
                        colorFraction);
        } else { 
            // 3D bar marker 
            drawThreeDBar(channel,
                          markerShape3d,
                          startY, endY, 
                          doY,
                          bottomColor, topColor, 
                          outlineColor, thresholdFillColor, 
                          highlightFillColor, highlightEdgeColor,
                          highlightOn,
                          edgesOn, doTexture,
                          useThreshold, thresholdValue,
                          thickness, depth,
                          colorFraction, gradientOn,
                          gradientDirection);
        }

        // The overlays apply only in two dimensions and are drawn after the bar so that they lie
        // over it.
        if (isTwoD()) {
            renderExtras(channel, valueIndex, startY, endY, doY, thickness, depth);
        }
        // This undoes the enable at the stipple setup, and runs only when that enable ran.
        if (stippleFactor > 0) {
            channel.glDisable(6);
        }

        // turn texturing off again
        channel.glDisable(10);
    }
}
