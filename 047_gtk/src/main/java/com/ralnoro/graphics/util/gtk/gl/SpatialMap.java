/*
 * Draws cached features, one per value, styled from the per-row properties. Drawing can also cover
 * unnamed features or only highlighted outlines. A value's feature comes from getFeatureIndex,
 * which render and getBoundingBox both use. build draws the unnamed features first, then lets the
 * base class render each value. Feature geometry is read straight from the shared cache, so the
 * cache must have run cacheFeatures before any build.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.LinearRing;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.WKBMultiPolygon;
import com.ralnoro.graphics.util.WKBPolygon;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.StringProperty;

import java.awt.Color;

/**
 * Draws the features of a SpatialFeatureCache as filled, edged regions, one value per response
 * row: the row's <code>stringID</code> (or numeric <code>id</code>) names its feature, and the
 * row's color, edge and highlight properties style it. Without response IDs, value i is feature
 * i. Selection reports the response row as the value index. With all features visible, features
 * that no row names are drawn too, in the empty colors, and cannot be selected.
 */
public class SpatialMap extends Element
{
    public final ColorProperty color = new ColorProperty(this, true);
    public final ColorProperty edgeColor = new ColorProperty(this, true);
    public final BooleanProperty edgeOn = new BooleanProperty(this, true);
    public final BooleanProperty fillOn = new BooleanProperty(this, true);
    public final ColorProperty highlightColor = new ColorProperty(this, true);
    /** Whether a row's region is highlighted (true or non-zero). */
    public final BooleanProperty highlightOn = new BooleanProperty(this, true);
    /** The numeric feature ID of each response row. */
    public final NumericProperty id = new NumericProperty(this, true);
    /** The character feature ID of each response row; it wins over the numeric one. */
    public final StringProperty stringID = new StringProperty(this, true);

    /**
     * Shared source of geometry. This class only reads it.
     */
    private final SpatialFeatureCache cache;
    private boolean allFeaturesVisible = false;
    private boolean onlyDrawHighlightedRegions = false;
    /**
     * Fill for unnamed features, and the fallback when a row's color is missing. Null turns that
     * fill off.
     */
    private Color emptyColor = Color.black;
    /**
     * Edge colour for unnamed features. Null turns their edges off.
     */
    private Color emptyEdgeColor = Color.black;

    public SpatialMap(SpatialFeatureCache cache)
    {
        super(new Transform());
        this.cache = cache;
        // Defaults: white fill, black edges, both fill and edges on, yellow highlight that is off.
        color.setValue(Color.white);
        edgeColor.setValue(Color.black);
        edgeOn.setValue(true);
        fillOn.setValue(true);
        highlightColor.setValue(Color.yellow);
        highlightOn.setValue(false);
    }

    public SpatialFeatureCache getFeatureCache()
    {
        return cache;
    }

    /** Whether features that no response row names are drawn (in the empty colors). */
    public void setAllFeaturesVisible(boolean visible)
    {
        allFeaturesVisible = visible;
    }

    public boolean isAllFeaturesVisible()
    {
        return allFeaturesVisible;
    }

    /**
     * When true only highlighted rows are drawn, as outlines in the highlight color, to go over
     * a map drawn before.
     */
    public void setOnlyDrawHighlightedRegions(boolean only)
    {
        onlyDrawHighlightedRegions = only;
    }

    public void setEmptyColor(Color c)
    {
        emptyColor = c;
    }

    public void setEmptyEdgeColor(Color c)
    {
        emptyEdgeColor = c;
    }

    /**
     * The feature a value (response row) names.
     * @throws MissingValueException when the row has no ID or names no feature.
     */
    public int getFeatureIndex(int valueIndex) throws MissingValueException
    {
        // stringID wins over id when both are connected, matching the cache's own key rule.
        int f;
        if (stringID.isConnected())
            f = cache.indexOf(stringID.getValue(valueIndex));
        else if (id.isConnected())
            f = cache.indexOf(id.getValue(valueIndex));
        else
            f = valueIndex;
        // A row whose ID is not in the cache (index -1) or an index past the end throws.
        if (f < 0 || f >= cache.getFeatureCount())
            throw MissingValueException.getDefaultMissingValueExeption();
        return f;
    }

    /** One value per response row, or per feature without response properties. */
    protected int getValueCount()
    {
        // The constant marker means no connected property sets a row count, so every cached
        // feature becomes a value.
        int n = super.getValueCount();
        return (n == AInitAction.CONSTANT_VALUE_COUNT) ? cache.getFeatureCount() : n;
    }

    public void build(ABuildAction context)
    {
        // Unnamed features are drawn before the named values so named ones draw over them. They
        // are skipped in highlight-only mode.
        if (allFeaturesVisible && !onlyDrawHighlightedRegions)
            drawUnnamedFeatures(BuildAction.castBuildAction(context).getChannel());
        super.build(context);
    }

    private void drawUnnamedFeatures(Channel channel)
    {
        // One flag per feature, set for each feature that some row names. Several rows naming one
        // feature are harmless.
        boolean[] named = new boolean[cache.getFeatureCount()];
        int n = getValueCount();
        for (int i = 0; i < n; i++) {
            try {
                named[getFeatureIndex(i)] = true;
            } catch (MissingValueException e) {
                // a row without a feature
            }
        }
        // Fill and edge turn on only for the empty colours that are set. Both null gives a mode
        // with neither.
        channel.glPolygonMode(BuildAction.getJXDFillStyle(emptyColor != null, emptyEdgeColor != null));
        if (emptyColor != null)
            channel.glColor(emptyColor);
        if (emptyEdgeColor != null)
            channel.glEdgeColor(emptyEdgeColor);
        // No pick name is pushed for these, which is why they cannot be selected.
        for (int f = 0; f < named.length; f++)
            if (!named[f])
                drawFeature(channel, cache.getFeature(f));
    }

    protected void render(ABuildAction action) throws MissingValueException
    {
        int i = action.getValueIndex();
        Channel channel = BuildAction.castBuildAction(action).getChannel();
        // Throws out of render for a row naming no feature, so nothing is drawn for it.
        int f = getFeatureIndex(i);
        boolean highlighted = highlightOn.getValue(i);
        // Non-highlighted rows draw nothing here. Highlighted ones become outlines in
        // highlightColor.
        if (onlyDrawHighlightedRegions) {
            if (!highlighted)
                return;
            channel.glPolygonMode(BuildAction.getJXDFillStyle(false, true));
            channel.glEdgeColor(highlightColor.getValue(i));
            channel.glColor(highlightColor.getValue(i));
            // Width 2 holds for this feature only. It is set to 1 again right after.
            channel.glLineWidth(2);
            drawFeature(channel, cache.getFeature(f));
            channel.glLineWidth(1);
            return;
        }
        // edgeOn is read before the fill colour, so a missing edgeOn value throws before anything
        // is drawn.
        boolean edge = edgeOn.getValue(i);
        Color fill;
        try {
            // A missing colour falls back to emptyColor. With that null as well, the region is
            // drawn unfilled.
            fill = color.getValue(i);
        } catch (MissingValueException e) {
            fill = emptyColor;
        }
        // Highlighting forces edges on. Example: fillOn true, colour missing, emptyColor null and
        // edgeOn false give edges only, in highlightColor.
        channel.glPolygonMode(BuildAction.getJXDFillStyle(fillOn.getValue(i) && fill != null, edge || highlighted));
        if (fill != null)
            channel.glColor(fill);
        if (highlighted)
            channel.glEdgeColor(highlightColor.getValue(i));
        else if (edge)
            channel.glEdgeColor(edgeColor.getValue(i));
        drawFeature(channel, cache.getFeature(f));
    }

    /**
     * One polygon per part; holes join the outer ring through edges that are not drawn, as in
     * SpatialDataMap.
     */
    static void drawFeature(Channel channel, WKBMultiPolygon mp)
    {
        // Empty features draw nothing.
        if (mp == null || mp.WKBPolygons == null)
            return;
        for (int j = 0; j < mp.WKBPolygons.length; j++) {
            WKBPolygon poly = mp.WKBPolygons[j];
            // A polygon whose outer ring is null or has no points is skipped whole, because first
            // comes from that ring.
            if (poly == null || poly.rings == null || poly.rings.length == 0 || poly.rings[0].points == null
                    || poly.rings[0].points.length == 0)
                continue;
            // Every ring's closing step returns here, linking holes to the outer ring.
            Vec3d first = poly.rings[0].points[0];
            channel.glBegin(2);
            for (int k = 0; k < poly.rings.length; k++) {
                LinearRing ring = poly.rings[k];
                // Null or empty inner rings are skipped, but the polygon is still drawn.
                if (ring == null || ring.points == null || ring.points.length == 0)
                    continue;
                channel.glEdgeFlag(true);
                for (int l = 0; l < ring.points.length; l++)
                    channel.glVertex(ring.points[l].x, ring.points[l].y, ring.points[l].z);
                // The two closing vertices are drawn with edges off, so the joins to the start
                // points draw no lines.
                channel.glEdgeFlag(false);
                channel.glVertex(ring.points[0].x, ring.points[0].y, ring.points[0].z);
                channel.glVertex(first.x, first.y, first.z);
            }
            channel.glEnd();
            // Reset after each polygon so later drawing shows edges again.
            channel.glEdgeFlag(true);
        }
    }

    /**
     * Adds every point of the value's feature to the element's box. A value naming no feature
     * throws.
     */
    protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException
    {
        WKBMultiPolygon mp = cache.getFeature(getFeatureIndex(action.getValueIndex()));
        BoundingBox bbox = action.getElementBoundingBox();
        // Null polygons and rings add nothing, so an empty feature leaves the box unchanged.
        for (int j = 0; mp != null && mp.WKBPolygons != null && j < mp.WKBPolygons.length; j++) {
            WKBPolygon poly = mp.WKBPolygons[j];
            for (int k = 0; poly != null && poly.rings != null && k < poly.rings.length; k++)
                for (int l = 0; poly.rings[k] != null && poly.rings[k].points != null && l < poly.rings[k].points.length; l++)
                    bbox.union(poly.rings[k].points[l]);
        }
    }
}
