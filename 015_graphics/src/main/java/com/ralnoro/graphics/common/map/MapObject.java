/*
 * Wraps a spatial map element and its feature cache so a caller can bind data variables to the
 * map's geometry, identifiers, color and selection, then draw it on a graphics channel. The
 * constructor applies default colors and flags. setChannel builds the drawing network around the
 * map; until then draw, drawSelections and getSelectResults return without effect. Geometry
 * setters bind their variable to a cache property and re-cache the features, while response-id
 * setters bind straight to the map. The fill comes either from the constant fillColor or from a
 * ramp driven by colorVariable, and setupColorMapper makes that choice again whenever one of its
 * inputs changes.
 */
package com.ralnoro.graphics.common.map;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringProperty;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.SpatialFeatureCache;
import com.ralnoro.graphics.util.gtk.gl.SpatialMap;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * This object is just a wrapper for a channel which contains a map.
 *
 */
public class MapObject {
    /**
     * Holds the feature geometry that the map draws. Geometry and map-id variables are bound here,
     * and each such setter re-caches the features afterwards.
     */
    protected SpatialFeatureCache mapCache;
    protected SpatialMap map;
    protected Channel channel;
    protected NetworkRoot root;

    protected StringVariable wkbVariable; // BLOB Well Known Binary

    /**
     * Each variable is kept so its getter can return it. selectionVariable is bound to the map
     * only while drawSelections runs; the others are bound when set.
     */
    protected NumericVariable
            xVariable,
            yVariable,
            mapIDVariable,
            segmentVariable,

            responseIDVariable,

            colorVariable,
            selectionVariable;

    protected StringVariable
            mapStringIDVariable,
            responseStringIDVariable;

    /**
     * The constructor pushes every default except fillColor to the map. fillColor reaches the map
     * only through setupColorMapper, which the constructor does not call.
     */
    protected Color
            emptyColor = Color.BLACK,
            emptyEdgeColor = Color.BLACK,
            edgeColor = Color.BLACK,
            fillColor = Color.red,
            selectionColor = Color.YELLOW;

    protected boolean edgesOn = true;

    protected com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper colorMapper;

    /**
     * Spectrum handed to the color mapper; it is used only when both arrays are non-null and
     * colorVariable is connected.
     */
    protected Color rampColors[];
    protected double rampValues[];

    public MapObject() {
        mapCache = new SpatialFeatureCache();
        map = new SpatialMap(mapCache);

        map.setAllFeaturesVisible(true);

        map.selectEnabled.setValue(true);
        map.selectDetailEnabled.setValue(true);

        map.setEmptyColor(emptyColor);
        map.setEmptyEdgeColor(emptyEdgeColor);

        map.edgeColor.setValue(edgeColor);
        map.edgeOn.setValue(edgesOn);
        map.highlightColor.setValue(selectionColor);

        colorMapper = new com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper();
    }

    /**
     * A null channel is ignored, keeping the previous channel and network. Each non-null call
     * builds a fresh NetworkRoot containing the map.
     */
    public void setChannel(Channel ch) {
        if (ch == null)
            return;

        channel = ch;
        createNetwork();
    }

    public Channel getChannel() {
        return channel;
    }

    protected void createNetwork() {
        root = new NetworkRoot(channel);
        root.addElement(map);
    }

    /**
     * The ramp path requires a connected colorVariable and both ramp arrays. It replaces missing
     * values with emptyColor and feeds the mapper's output into the map's color. Otherwise the
     * mapper input is disconnected and the map gets the constant fillColor. The setters for
     * colorVariable, emptyColor, fillColor, rampColors and rampValues each re-run this choice.
     */
    protected void setupColorMapper() {
        if (colorVariable != null && colorVariable.isConnected() && rampColors != null && rampValues != null) {
            colorMapper.setColorSpectrumColors(rampColors);
            colorMapper.setColorSpectrumValues(rampValues);
            colorMapper.setMissingReplacement(emptyColor);
            colorMapper.setReplaceMissingValues(true);
            colorMapper.input.connectFrom(colorVariable.value);
            map.color.connectFrom(colorMapper.value);
        } else {
            colorMapper.input.disconnect();
            map.color.setValue(fillColor);
        }
    }

    /**
     * Draws every feature. The channel attributes are pushed before and popped after, so the state
     * changes here do not leak to later drawing.
     */
    public void draw() {
        if (root == null)
            return;

        channel.glPushAttrib(0);

        channel.glDisable(4);
        channel.glDisable(3);

        // Resets the highlight binding that drawSelections leaves in place, so this pass draws all
        // regions unhighlighted.
        map.highlightOn.setValue(false);
        map.setOnlyDrawHighlightedRegions(false);
        root.draw();

        channel.glPopAttrib();
    }

    /**
     * Runs only when selectionVariable is connected. It drives each feature's highlight from that
     * variable and draws only the highlighted regions in the selection color.
     */
    public void drawSelections() {
        if (root == null)
            return;

        if (selectionVariable != null && selectionVariable.isConnected()) {
            channel.glPushAttrib(0);

            channel.glDisable(4);
            channel.glDisable(3);

            map.highlightOn.connectFrom(selectionVariable.value);
            map.setOnlyDrawHighlightedRegions(true);
            root.draw();

            channel.glPopAttrib();
        }
    }

    /**
     * select map features based on pixel coordinates
     *
     * @param r selection rectangle in pixel coordinates
     * @return Vector of the selected objects
     */
    public Vector getSelectResults(Rectangle r) {
        // Returns null rather than an empty Vector when no channel has been set.
        if (root == null)
            return null;

        channel.glPushAttrib(0);

        channel.glDisable(4);
        channel.glDisable(3);

        map.highlightOn.setValue(false);
        map.setOnlyDrawHighlightedRegions(false);
        // The selection rectangle is passed in pixel coordinates, unchanged from the caller.
        Vector obs = root.select(r.x, r.y, r.width, r.height, true, true);
        channel.glPopAttrib();

        return obs;
    }

    /**
     * Sets an orthographic projection spanning the cache's bounding box in x and y, with depth -1
     * to 1. It does nothing without a channel.
     */
    protected void setProjection() {
        if (channel == null)
            return;

        BoundingBox bbox = mapCache.getBoundingBox();
        channel.glOrtho(bbox.getMinimum().x, bbox.getMaximum().x, bbox.getMinimum().y, bbox.getMaximum().y, -1, 1);
        channel.glLoadIdentity();
    }

    /**
     * A null property is left alone. A connected variable drives the property, while a null or
     * unconnected one disconnects it, so clearing a variable also clears its binding. The numeric
     * overload below follows the same rules.
     */
    private void connectVar(StringVariable var, StringProperty prop) {
        if (prop == null)
            return;

        if (var != null && var.isConnected()) {
            prop.connectFrom(var.value);
        } else {
            prop.disconnect();
        }
    }

    private void connectVar(NumericVariable var, NumericProperty prop) {
        if (prop == null)
            return;

        if (var != null && var.isConnected()) {
            prop.connectFrom(var.value);
        } else {
            prop.disconnect();
        }
    }

    public com.ralnoro.graphics.util.gtk.NumericVariable getColorVariable() {
        return colorVariable;
    }

    public void setColorVariable(com.ralnoro.graphics.util.gtk.NumericVariable colorVariable) {
        this.colorVariable = colorVariable;
        setupColorMapper();
    }

    public NumericVariable getMapIDVariable() {
        return mapIDVariable;
    }

    /**
     * Re-caches with the current channel, which is still null if setChannel has not been called.
     */
    public void setMapIDVariable(NumericVariable mapIDVariable) {
        this.mapIDVariable = mapIDVariable;
        connectVar(mapIDVariable, mapCache.id);
        mapCache.cacheFeatures(channel);
    }

    public NumericVariable getResponseIDVariable() {
        return responseIDVariable;
    }

    /**
     * Binds to the map rather than the cache, so no re-cache follows.
     */
    public void setResponseIDVariable(NumericVariable responseIDVariable) {
        this.responseIDVariable = responseIDVariable;
        connectVar(responseIDVariable, map.id);
    }

    public com.ralnoro.graphics.util.gtk.NumericVariable getSelectionVariable() {
        return selectionVariable;
    }

    /**
     * Only stored here; the binding happens in drawSelections.
     */
    public void setSelectionVariable(com.ralnoro.graphics.util.gtk.NumericVariable selectionVariable) {
        this.selectionVariable = selectionVariable;
    }

    public StringVariable getWkbVariable() {
        return wkbVariable;
    }

    public void setWkbVariable(StringVariable wkbVariable) {
        this.wkbVariable = wkbVariable;
        connectVar(wkbVariable, mapCache.wkb);
        mapCache.cacheFeatures(channel);
    }

    public NumericVariable getXVariable () {
        return xVariable;
    }

    public void setXVariable(NumericVariable variable) {
        xVariable = variable;
        connectVar(xVariable, mapCache.x);
        mapCache.cacheFeatures(channel);
    }

    public NumericVariable getYVariable () {
        return yVariable;
    }

    public void setYVariable(NumericVariable variable) {
        yVariable = variable;
        connectVar(yVariable, mapCache.y);
        mapCache.cacheFeatures(channel);
    }

    public NumericVariable getSegmentVariable() {
        return segmentVariable;
    }

    public void setSegmentVariable(NumericVariable segmentVariable) {
        this.segmentVariable = segmentVariable;
        connectVar(segmentVariable, mapCache.segment);
        mapCache.cacheFeatures(channel);
    }

    public com.ralnoro.graphics.util.gtk.StringVariable getMapStringIDVariable() {
        return mapStringIDVariable;
    }

    public void setMapStringIDVariable(com.ralnoro.graphics.util.gtk.StringVariable mapStringIDVariable) {
        this.mapStringIDVariable = mapStringIDVariable;
        connectVar(mapStringIDVariable, mapCache.stringID);
        mapCache.cacheFeatures(channel);
    }

    public com.ralnoro.graphics.util.gtk.StringVariable getResponseStringIDVariable() {
        return responseStringIDVariable;
    }

    public void setResponseStringIDVariable(com.ralnoro.graphics.util.gtk.StringVariable responseStringIDVariable) {
        this.responseStringIDVariable = responseStringIDVariable;
        connectVar(responseStringIDVariable, map.stringID);
    }

    public Color getEdgeColor() {
        return edgeColor;
    }

    public void setEdgeColor(Color edgeColor) {
        this.edgeColor = edgeColor;
        map.edgeColor.setValue(edgeColor);
    }

    public boolean isEdgesOn() {
        return edgesOn;
    }

    public void setEdgesOn(boolean edgesOn) {
        this.edgesOn = edgesOn;
        map.edgeOn.setValue(edgesOn);
    }

    public Color getEmptyColor() {
        return emptyColor;
    }

    /**
     * The new color reaches both the map's empty regions and, through setupColorMapper, the ramp's
     * missing-value replacement.
     */
    public void setEmptyColor(Color emptyColor) {
        this.emptyColor = emptyColor;
        map.setEmptyColor(emptyColor);
        setupColorMapper();
    }

    public Color getEmptyEdgeColor() {
        return emptyEdgeColor;
    }

    public void setEmptyEdgeColor(Color emptyEdgeColor) {
        this.emptyEdgeColor = emptyEdgeColor;
        map.setEmptyEdgeColor(emptyEdgeColor);
    }

    public Color getFillColor() {
        return fillColor;
    }

    /**
     * Has a visible effect only when the ramp path is not taken.
     */
    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
        setupColorMapper();
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(Color selectionColor) {
        this.selectionColor = selectionColor;
        map.highlightColor.setValue(selectionColor);
    }

    public Color[] getRampColors() {
        return rampColors;
    }

    public void setRampColors(Color[] rampColors) {
        this.rampColors = rampColors;
        setupColorMapper();
    }

    public double[] getRampValues() {
        return rampValues;
    }

    public void setRampValues(double[] rampValues) {
        this.rampValues = rampValues;
        setupColorMapper();
    }
}
