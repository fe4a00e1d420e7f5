package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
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
 
    /**
     * A bar adds nothing of its own to the bounding box.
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
        // Every property is read at this one value index, so each observation can carry its own
        // settings.
        int valueIndex = gtkAction.getValueIndex();
        Channel channel =
            gtkAction.getChannel();

        // get properties
        double startY = startValue.getValue(valueIndex);
        // All properties are read before any channel state is set. A MissingValueException from
        // any of them aborts the render with the channel untouched.
        double endY = endValue.getValue(valueIndex);

        boolean doY = verticalOn.getValue(valueIndex);
        Color bottomColor = color1.getValue(valueIndex);
        Color topColor = color2.getValue(valueIndex);
        Color outlineColor = edgeColor.getValue(valueIndex);
        Color thresholdFillColor = thresholdColor.getValue(valueIndex);
        // Qualifying with Bar.this is needed because the local being declared shadows the field of
        // the same name.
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
        double depth = Bar.this.position.getValue(valueIndex);
        int markerShape3d =
            Bar.this.marker3DShape.getValue(valueIndex);
        int glFillStyle;

        channel.glEdgeColor(outlineColor);
      
        // The polygon mode follows the fill and edge flags and must be set before either draw
        // call.
        glFillStyle = BuildAction.getGLFillStyle(fillOn, edgesOn);
        channel.glPolygonMode(glFillStyle);
        channel.glLineWidth((float)lineWidth);

        // init the texture info.
        BufferedImage[] myTextures = getTextureImage();
        // Texturing needs fill on and at least one image. A null or empty image array disables it.
        boolean doTexture =
            usingTexture && fillOn && myTextures != null &&
            myTextures.length > 0;

        // An out-of-range texture index falls back to the first image. For example, index 5 with 3
        // images uses image 0. Texturing is disabled at the end of render either way.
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

        // turn texturing off again
        channel.glDisable(10);
    }
}
