/*
 * Bar draws one bar for a single value index. render reads all the styling properties at that
 * index, puts the shared line and fill state on the action's channel, and binds a texture image if
 * one applies. It then passes everything to the 2D or 3D drawing routine chosen by isTwoD(), and
 * afterwards disables texturing again. getBoundingBox contributes nothing.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 *  <code>Bar</code> implements a bar or set of bars in a 
 *  bar chart.
 */
public class Bar extends BaseBar {
	
/**
 * Starting value of a <code>Bar</code>.
 */
public final NumericProperty startValue = new NumericProperty(this, true);

/**
 * Ending value of a <code>Bar</code>.
 */
public final NumericProperty endValue = new NumericProperty(this, true);


/**
 * Compute the bounding box for this plot action.
 * @param bbAction the bounding box action
 */
public void getBoundingBox(AComputeBoundingBoxAction bbAction) throws MissingValueException {
}

/**
 * Render this action.
 *
 * @param rbAction the render bar action
 */
public void render(ABuildAction rbAction) throws MissingValueException {
    // The generic action is cast to BuildAction. Its value index selects which entry of each
    // property applies, and its channel receives every drawing call below.
    BuildAction action = BuildAction.castBuildAction(rbAction);
    int valueIndex = action.getValueIndex();
    Channel channel = action.getChannel();

    // retrieve properties
    double startval = startValue.getValue(valueIndex);
    // Any of these lookups may throw MissingValueException. Because no channel call has been made
    // yet, a missing value leaves the channel state untouched.
    double endval = endValue.getValue(valueIndex);
    boolean vertical = verticalOn.getValue(valueIndex);
    Color color1val = color1.getValue(valueIndex);
    Color color2val = color2.getValue(valueIndex);
    Color edgeColorval = edgeColor.getValue(valueIndex);
    Color thresholdColorVal = thresholdColor.getValue(valueIndex);
    Color highlightFillColorVal = highlightFillColor.getValue(valueIndex);
    Color highlightEdgeColorVal = highlightEdgeColor.getValue(valueIndex);
    double highlightPercentVal = highlightPercentage.getValue(valueIndex);
    boolean bFill = fillOn.getValue(valueIndex);
    boolean bEdge = edgeOn.getValue(valueIndex);
    boolean bGrad = gradientOn.getValue(valueIndex);
    boolean bHighlight = highlightOn.getValue(valueIndex);
    int gradDirection = gradientDirection.getValue(valueIndex);
    boolean bTexture = textureOn.getValue(valueIndex);
    int tMode = textureMode.getValue(valueIndex);
    int tStyle = textureStyle.getValue(valueIndex);
    int tIndex = textureIndex.getValue(valueIndex);
    boolean bThresholdOn = thresholdOn.getValue(valueIndex);
    double thresholdVal = thresholdValue.getValue(valueIndex);
    double lineWidth = thickness.getValue(valueIndex);
    double edgeWidthVal = edgeWidth.getValue(valueIndex);
    double position1 = position.getValue(valueIndex);
    int shape = marker3DShape.getValue(valueIndex);

    // single setting state variables
    channel.glEdgeColor(edgeColorval);
    // The polygon mode depends on both the fill and the edge flag. It is set once here, so both
    // drawing routines inherit it.
    channel.glPolygonMode(BuildAction.getGLFillStyle(bFill, bEdge));
    channel.glLineWidth((float)edgeWidthVal);

    // texture
    BufferedImage[] img = getTextureImage();
    // Texturing is used only when it is switched on, the bar is filled, and at least one texture
    // image exists. Otherwise useTexture stays false and the drawing routines are told not to
    // texture.
    boolean useTexture = bTexture && bFill && img != null && img.length > 0;
    if (useTexture) {
        // An out-of-range texture index falls back to the first image. For example, with 3 images
        // an index of 5 or -1 both use img[0].
        if (tIndex < 0 || tIndex > img.length  - 1) {
            tIndex = 0;
        }
        channel.glTexImage2D(img[tIndex]);
        channel.glTexEnv(10, 1, tMode);
        channel.glTexEnv(10, 2, tStyle);
    }

    // draw bar
    if (isTwoD()) { 
        // The 2D routine receives the fill, gradient and edge-width settings. The 3D routine
        // instead receives the marker shape and is not given fill, gradient direction or edge
        // width.
        drawTwoDBar(
            channel,
            startval,
            endval,
            vertical,
            color1val,
            color2val,
            edgeColorval,
            thresholdColorVal,
            highlightFillColorVal,
            highlightEdgeColorVal,
            bFill, 
            bEdge, 
            bGrad, 
            bHighlight,
            gradDirection, 
            useTexture,
            bThresholdOn,
            thresholdVal,            
            lineWidth,
            edgeWidthVal,
            position1,
            highlightPercentVal);
    } else {
        drawThreeDBar(
            channel,
            shape,
            startval,
            endval,
            vertical,
            color1val,
            color2val,
            edgeColorval,
            thresholdColorVal,
            highlightFillColorVal,
            highlightEdgeColorVal,
            bHighlight,
            bEdge,
            useTexture,
            bThresholdOn,
            thresholdVal,            
            lineWidth,
            position1,
            highlightPercentVal);
    }

    // turn texturing off again
    channel.glDisable(10);
    }
}
