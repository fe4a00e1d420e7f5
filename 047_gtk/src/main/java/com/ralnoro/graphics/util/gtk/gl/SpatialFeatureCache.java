/*
 * Loads map features once, either from hex polygon strings or from x/y point rows, and keeps them
 * for drawing and lookup. cacheFeatures clears the previous features, IDs and box, reads again,
 * then optionally projects points in place and grows the bounding box. Features are indexed in
 * read order, and a prefixed key map gives the index of the first feature with each ID. All
 * queries return cached data and stay unchanged until the next cacheFeatures.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.LinearRing;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.WKBMultiPolygon;
import com.ralnoro.graphics.util.WKBPolygon;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ASpatialDataMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.Property;
import com.ralnoro.graphics.util.gtk.PropertyContainer;
import com.ralnoro.graphics.util.gtk.StringProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The map features (regions) that a SpatialMap draws, read once and kept. A feature comes either
 * from a hex-encoded polygon string in <code>wkb</code> (one row per feature, read as
 * SpatialDataMap reads its spatialData), or from the point rows <code>x</code>, <code>y</code>:
 * consecutive rows with one ID form a feature and a change of <code>segment</code> starts a new
 * polygon of it. A feature's ID is its <code>stringID</code>, else its numeric <code>id</code>,
 * else its row. With auto-projection on, longitude and latitude in degrees are projected to
 * spherical Mercator metres (the projection of the tiled background maps).
 */
public class SpatialFeatureCache extends PropertyContainer
{
    /** Reads the hex polygon strings with the spatial data map's own reader. */
    private static class Reader extends ASpatialDataMap
    {
        /**
         * A bare spatial data map used only for its polygon parsing. Its build hooks do nothing.
         */
        Reader()
        {
            super(new Transform());
        }

        /**
         * Parses the connected spatialData and hands back the parsed array. It holds nothing when
         * no string is connected.
         */
        WKBMultiPolygon[] read()
        {
            readSpatialData();
            return multiPolygons;
        }

        protected void rebuildLists(AInitAction action)
        {
        }

        protected void render(ABuildAction action)
        {
        }
    }

    /**
     * Sphere radius in metres, used for both x and y of the projection.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Created with the cache. Its spatialData property is the same object that wkb exposes.
     */
    private final Reader reader = new Reader();

    /** The hex-encoded polygons, one per feature. */
    public final StringProperty wkb = reader.spatialData;
    /**
     * Point coordinates, used only when wkb has no values.
     */
    public final NumericProperty x = new NumericProperty(this, true);
    public final NumericProperty y = new NumericProperty(this, true);
    /**
     * Row grouping: a change in this value between rows of one feature starts a new polygon.
     */
    public final NumericProperty segment = new NumericProperty(this, true);
    /** Numeric feature IDs. */
    public final NumericProperty id = new NumericProperty(this, true);
    /** Character feature IDs; they win over the numeric ones. */
    public final StringProperty stringID = new StringProperty(this, true);

    /**
     * Index in this list is the feature index used by SpatialMap. Entries can hold zero polygons.
     */
    private final List<WKBMultiPolygon> features = new ArrayList<WKBMultiPolygon>();
    /**
     * Prefixed ID key to feature index. On duplicate IDs the first feature keeps the entry.
     */
    private final HashMap<String, Integer> featureByID = new HashMap<String, Integer>();
    /**
     * Grown point by point in cacheFeatures, after projection.
     */
    private final BoundingBox boundingBox = new BoundingBox();
    private boolean autoProject = false;

    public SpatialFeatureCache()
    {
    }

    /**
     * Whether coordinates are longitude and latitude to be projected to spherical Mercator. Takes
     * effect at the next cacheFeatures.
     */
    public void setAutoProject(boolean autoProject)
    {
        this.autoProject = autoProject;
    }

    public boolean isAutoProject()
    {
        return autoProject;
    }

    /**
     * Reads the features again from the connected properties. The channel is not needed for
     * reading and may be null.
     */
    public void cacheFeatures(Channel channel)
    {
        // Cleared first, so a failed or empty read leaves no stale features.
        features.clear();
        featureByID.clear();
        boundingBox.makeEmpty();
        // valueCount returns -1 for an unconnected property, so wkb is read only when connected
        // and holding values. Otherwise the point rows are used.
        int wkbCount = valueCount(wkb);
        if (wkbCount > 0) {
            WKBMultiPolygon[] read = reader.read();
            for (int i = 0; read != null && i < read.length; i++) {
                features.add(read[i]);
                // read index i equals the feature index, since the list was just cleared, so
                // features.size() − 1 here is i.
                String key = idKey(i);
                if (key != null && !featureByID.containsKey(key))
                    featureByID.put(key, features.size() - 1);
            }
        } else if (valueCount(x) > 0 && valueCount(y) > 0) {
            // Only rows with both x and y present count, so 10 x values and 8 y values give 8
            // rows.
            readPointRows(Math.min(valueCount(x), valueCount(y)));
        }
        // Projection happens once per point per cacheFeatures, before the point is added to the
        // box.
        for (WKBMultiPolygon mp : features) {
            for (int p = 0; mp != null && mp.WKBPolygons != null && p < mp.WKBPolygons.length; p++) {
                WKBPolygon poly = mp.WKBPolygons[p];
                for (int r = 0; poly != null && poly.rings != null && r < poly.rings.length; r++) {
                    LinearRing ring = poly.rings[r];
                    for (int k = 0; ring != null && ring.points != null && k < ring.points.length; k++) {
                        if (autoProject)
                            project(ring.points[k]);
                        boundingBox.union(ring.points[k]);
                    }
                }
            }
        }
    }

    /**
     * Groups n point rows into features by consecutive ID and into polygons by segment changes.
     * Example: IDs A,A,A,A,A,A,A,B,B,B with segments 0,0,0,0,1,1,1,0,0,0 give feature A with a
     * 4-point and a 3-point polygon, then feature B with one 3-point polygon.
     */
    private void readPointRows(int n)
    {
        String currentID = null;
        WKBMultiPolygon current = null;
        List<WKBPolygon> polygons = new ArrayList<WKBPolygon>();
        List<Vec3d> points = new ArrayList<Vec3d>();
        // The starting NaN never matters, because the first row always opens a new feature.
        double currentSegment = Double.NaN;
        for (int i = 0; i < n; i++) {
            String key = idKey(i);
            double seg = number(segment, i);
            // Rows without an ID join a run of other ID-less rows. A null ID after a named one
            // starts a new feature.
            boolean newFeature = current == null || (key == null ? currentID != null : !key.equals(currentID));
            // Without a connected segment, only a new feature closes a polygon. Two NaN segments
            // count as equal so they do not split.
            boolean newPolygon = newFeature || (segment.isConnected()
                    && !(seg == currentSegment || (Double.isNaN(seg) && Double.isNaN(currentSegment))));
            if (newPolygon) {
                // Flushed before points.clear(). addPolygon copies the points into an array, so
                // clearing the list afterwards does not affect the ring.
                addPolygon(polygons, points);
                points.clear();
            }
            if (newFeature) {
                // On the first row current is null and finish does nothing.
                finish(current, polygons);
                polygons.clear();
                current = new WKBMultiPolygon();
                currentID = key;
                features.add(current);
                // The feature is added even if all its polygons are later dropped, so feature
                // indexes still match the order of IDs.
                if (key != null && !featureByID.containsKey(key))
                    featureByID.put(key, features.size() - 1);
            }
            currentSegment = seg;
            double px = number(x, i), py = number(y, i);
            // A row missing x or y still counts for ID and segment grouping, but adds no point.
            if (!Double.isNaN(px) && !Double.isNaN(py))
                points.add(new Vec3d(px, py, 0));
        }
        // Flushes the last polygon and feature, which no later row would close.
        addPolygon(polygons, points);
        finish(current, polygons);
    }

    private static void addPolygon(List<WKBPolygon> polygons, List<Vec3d> points)
    {
        // Fewer than three points cannot enclose an area, so such a group is dropped.
        if (points.size() < 3)
            return;
        LinearRing ring = new LinearRing();
        // The array holds the Vec3d references, so later projection changes these very points.
        ring.points = points.toArray(new Vec3d[points.size()]);
        ring.numPoints = ring.points.length;
        WKBPolygon poly = new WKBPolygon();
        poly.rings = new LinearRing[] { ring };
        poly.numRings = 1;
        polygons.add(poly);
    }

    private static void finish(WKBMultiPolygon mp, List<WKBPolygon> polygons)
    {
        if (mp == null)
            return;
        // Also copied into an array, so the caller may clear the list for the next feature.
        mp.WKBPolygons = polygons.toArray(new WKBPolygon[polygons.size()]);
        mp.num_wkbPolygons = mp.WKBPolygons.length;
    }

    /** Spherical Mercator, in place; latitudes are held inside the map's range. */
    private static void project(Vec3d p)
    {
        // Latitude is clamped before the tangent: 90 becomes 85.05112878, keeping the logarithm
        // finite.
        double lat = Math.max(-85.05112878, Math.min(85.05112878, p.y));
        // Example: longitude 180 gives x ≈ 6378137 × π ≈ 20037508.34 m, and latitude 0 gives y 0.
        p.x = EARTH_RADIUS * Math.toRadians(p.x);
        p.y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    private static int valueCount(Property property)
    {
        // -1 for an unconnected property, so callers' > 0 tests treat it as having no rows.
        if (!property.isConnected())
            return -1;
        AInitAction action = new AInitAction();
        // Runs a fresh init action just to learn the row count.
        property.init(action);
        return action.getValueCount();
    }

    private static double number(NumericProperty p, int row)
    {
        // Missing and unconnected values both come back as NaN, and callers skip NaN coordinates.
        if (!p.isConnected())
            return Double.NaN;
        try {
            return p.getValue(row);
        } catch (MissingValueException e) {
            return Double.NaN;
        }
    }

    /** The ID of a row as a lookup key: "s" plus the trimmed text, or "n" plus the number. */
    private String idKey(int row)
    {
        // stringID wins over id whenever it is connected, even if the id property is also
        // connected.
        try {
            if (stringID.isConnected())
                return stringKey(stringID.getValue(row));
            if (id.isConnected())
                return numberKey(id.getValue(row));
        } catch (MissingValueException e) {
            // A missing ID value gives null, and such rows get no lookup entry.
            return null;
        }
        // Only reached with neither ID property connected. indexOf never builds "r" keys, so these
        // are not found by ID.
        return "r" + row;
    }

    static String stringKey(String s)
    {
        // Trimming makes " A " and "A" one key. The "s" prefix keeps string "1" apart from number
        // 1.
        return (s == null) ? null : "s" + s.trim();
    }

    static String numberKey(double d)
    {
        // Built from Double's text form, so 1 becomes "n1.0". indexOf(double) uses the same form
        // and matches it.
        return Double.isNaN(d) ? null : "n" + d;
    }

    /** The number of features read. */
    public int getFeatureCount()
    {
        return features.size();
    }

    /** A feature's polygons (null for an empty one). */
    public WKBMultiPolygon getFeature(int index)
    {
        // Throws IndexOutOfBoundsException for an index outside 0 to getFeatureCount() − 1.
        return features.get(index);
    }

    /** The index of the feature with a character ID, or -1. */
    public int indexOf(String featureID)
    {
        // Uses stringKey, so the ID is trimmed the same way as at caching time.
        Integer i = featureByID.get(stringKey(featureID));
        return (i == null) ? -1 : i.intValue();
    }

    /** The index of the feature with a numeric ID, or -1. */
    public int indexOf(double featureID)
    {
        Integer i = featureByID.get(numberKey(featureID));
        return (i == null) ? -1 : i.intValue();
    }

    /** The box around every feature point, as cached (projected when auto-projecting). */
    public BoundingBox getBoundingBox()
    {
        return new BoundingBox(boundingBox);
    }
}
