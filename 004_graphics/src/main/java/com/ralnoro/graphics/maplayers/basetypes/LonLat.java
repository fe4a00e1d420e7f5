package com.ralnoro.graphics.maplayers.basetypes;

import com.ralnoro.graphics.maplayers.proj4as.Proj4as;
import com.ralnoro.graphics.maplayers.proj4as.ProjPoint;
import com.ralnoro.graphics.maplayers.proj4as.ProjProjection;

/* A position in geographic space (Longitude and Latitude
 * coordinates).
 */
public class LonLat {
    
    public double lon = 0;
    public double lat = 0;
    
    /* Creates a new instance of LonLat
     * @param x The longitude component of the position
     * @param y The latitude component of the position
     */
    public LonLat(double x, double y) {
        this.lon = x;
        this.lat = y;
    }
    
    public String toString() {
        return "lon=" + lon + ",lat=" + lat;
    }
    
    /* Creates a copy of the supplied <code>LonLat</code> object
     * @param ll The <code>LonLat</code> object to be copied
     */
    public LonLat(LonLat ll) {
        this(ll.lon, ll.lat);
    }

    /**
     * Transform geographical coordinates from a source projection to a destination projection.
     * 
     * @param source the source projection
     * @param dest the destination projection
     */
    public void transform(ProjProjection source, ProjProjection dest)
    {
        // Unlike add and offset, this changes the position in place.
        ProjPoint p = new ProjPoint(lon, lat);
        Proj4as.transform(source, dest, p);
        this.lon = p.x;
        this.lat = p.y;
        
    }

    /**
     * Overload, not an override of Object.equals; null gives false.
     */
    public boolean equals(LonLat px) {
        boolean equals = false;
        if (px != null) {
            equals = ((lon == px.lon) && (lat == px.lat));
        }
        return equals;
    }
    
    /** Adds two geographic coordinates together
     * @param lonx The x coordinate to be added with this object
     * @param laty The y coordinate to be added with this object
     * @return The <code>LonLat</code> represented by the
     *     sum of the two positions.
     */
    public LonLat add(double lonx, double laty) {
        // Returns a new LonLat and leaves this one unchanged.
        return new LonLat(lon + lonx,
                          lat + laty);
    }
    
    /** Adds a <code>LonLat</code> to the current LonLat
     * @param px The <code>LonLat</code> object containing the x
     *     and y values to be added to the current <code>LonLat</code>;
     *     if null, a copy of the current one is returned
     * @return The <code>LonLat</code> represented by the sum
     *     of the coordinates
     */
    public LonLat offset(LonLat px) {
        // A new object is returned even when px is null, so callers never share this instance.
        LonLat newPx = new LonLat(this);
        if (px != null) {
            newPx = this.add(px.lon, px.lat);
        }
        return newPx;
    }

    /** @return Longitude */
    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /** @return Latitude */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
