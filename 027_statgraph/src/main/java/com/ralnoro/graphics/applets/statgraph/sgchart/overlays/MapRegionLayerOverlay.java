package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.MapGeometryProvider;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.awt.Graphics;

/**
 * An overlay for a layer of map regions.
 */
public class MapRegionLayerOverlay extends Overlay{
    
    /**
     * Map geometry source for the regions; it is only stored and returned here.
     */
    protected MapGeometryProvider mapProvider;
    

    /**
     * Return the mapProvider
     * @return the mapProvider
     */
    public MapGeometryProvider getMapProvider() {
        return mapProvider;
    }

    /**
     * Set the mapProvider
     * @param mapProvider the mapProvider to set
     */
    public void setMapProvider(MapGeometryProvider mapProvider) {
        this.mapProvider = mapProvider;
    }

    /**
     * Whether the color model is reversed.
     */
    protected boolean reverseColorModel = false;
    
    /**
     * The fill color of the map regions.
     */
    protected Color fillColor = Color.RED;
    
    // not used yet
    protected Color selectionColor = Color.YELLOW;

    /**
     * The color of all outlines except for the empty regions.
     */
    protected Color edgeColor = Color.BLACK;

    /**
     * Line pattern of the outlines of non-empty regions.
     */
    protected int edgePattern = 1;

    /**
     * The thickness of the outlines of all non-empty regions, in pixels. 
     * The default is <code>1</code>.
     */
    protected int edgeThickness = 1;

    /**
     * Specifies whether to draw the outlines of all non-empty regions.
     */
    protected boolean edgesOn = true;
    
    /**
     * Specifies whether to draw the outlines of empty regions.
     */
    protected boolean emptyEdgesOn = true;

    /**
     * Outline color for empty regions, kept apart from edgeColor so empty and non-empty outlines
     * can differ. Defaults to black like edgeColor.
     */
    protected Color emptyEdgeColor = Color.BLACK;

    /**
     * Fill of empty regions. It defaults to black, as do both edge colors, so by default an empty
     * region's fill and outline are the same color.
     */
    protected Color emptyColor = Color.BLACK;
    
    /**
     * Line pattern for empty-region outlines. Its default of 1 matches edgePattern, so both
     * outline kinds start with the same pattern.
     */
    protected int emptyEdgePattern = 1;
    
    /**
     * Outline thickness for empty regions, in pixels like edgeThickness. Changing edgeThickness
     * leaves this value alone.
     */
    protected int emptyEdgeThickness = 1;
    

    @Override
    public void draw(Graphics g) {
    }

    @Override
    public DataRange getDataRange(byte dimension) {
        return null;
    }

    @Override
    public void setChannel(Channel channel) {
    }

    @Override
    public void setEncoder(byte dimension, Encoder encoder) {
    }

    /**
     * Return the emptyEdgeColor
     * @return the emptyEdgeColor
     */
    public Color getEmptyEdgeColor() {
        return emptyEdgeColor;
    }

    /**
     * Set the emptyEdgeColor
     * @param emptyEdgeColor the emptyEdgeColor to set
     */
    public void setEmptyEdgeColor(Color emptyEdgeColor) {
        // No null check, so a null color is stored as given.
        this.emptyEdgeColor = emptyEdgeColor;
    }

    /**
     * Return the emptyEdgePattern
     * @return the emptyEdgePattern
     */
    public int getEmptyEdgePattern() {
        return emptyEdgePattern;
    }

    /**
     * Set the emptyEdgePattern
     * @param emptyEdgePattern the emptyEdgePattern to set
     */
    public void setEmptyEdgePattern(int emptyEdgePattern) {
        this.emptyEdgePattern = emptyEdgePattern;
    }

    /**
     * Return the emptyEdgesOn
     * @return the emptyEdgesOn
     */
    public boolean isEmptyEdgesOn() {
        return emptyEdgesOn;
    }

    /**
     * Set the emptyEdgesOn
     * @param emptyEdgesOn the emptyEdgesOn to set
     */
    public void setEmptyEdgesOn(boolean emptyEdgesOn) {
        this.emptyEdgesOn = emptyEdgesOn;
    }

    /**
     * Return the emptyEdgeThickness
     * @return the emptyEdgeThickness
     */
    public int getEmptyEdgeThickness() {
        return emptyEdgeThickness;
    }

    /**
     * Set the emptyEdgeThickness
     * @param emptyEdgeThickness the emptyEdgeThickness to set
     */
    public void setEmptyEdgeThickness(int emptyEdgeThickness) {
        this.emptyEdgeThickness = emptyEdgeThickness;
    }
    
    /**
     * Return the emptyColor
     * @return the emptyColor
     */
    public Color getEmptyColor() {
        return emptyColor;
    }

    /**
     * Set the emptyColor
     * @param emptyColor the emptyColor to set
     */
    public void setEmptyColor(Color emptyColor) {
        this.emptyColor = emptyColor;
    }


    
}
