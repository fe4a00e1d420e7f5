/*
 * Mercator projection on a sphere or an ellipsoid. forward turns a longitude and latitude in
 * radians into projected x and y, and inverse turns x and y back. Both write the result into the
 * point they are given and return that point, or return null when the conversion fails. init can
 * replace the scale k0 using lat_ts, and both directions scale by a·k0 and apply the false easting
 * x0 and false northing y0.
 */
package com.ralnoro.graphics.maplayers.proj4as.proj;

import com.ralnoro.graphics.maplayers.proj4as.ProjConstants;
import com.ralnoro.graphics.maplayers.proj4as.ProjPoint;

public class ProjMerc extends AbstractProjProjection {

	public ProjMerc (ProjParams data) {
		super(data);
	}
	
	@Override
	public void init () {
        // Runs only when a latitude of true scale is given; otherwise the copied k0 stays. On a
        // sphere k0 = cos(lat_ts), so lat_ts = π/3 gives k0 = 0.5.
        if (!Double.isNaN(this.lat_ts)) {
            if (this.sphere) {
                this.k0 = Math.cos(this.lat_ts);
            }
            else {
                // On the ellipsoid the scale factor comes from msfnz, using es and the sine and
                // cosine of lat_ts.
                this.k0 = ProjConstants.msfnz(this.es, Math.sin(this.lat_ts), Math.cos(this.lat_ts));
            }
        }
	}
	
	/**
	 * Function: forward
	 *
	 * Parameters:
	 * p - {Object} The input coordinates, as x and y properties.
	 */
    @Override
    public ProjPoint forward (final ProjPoint p) { //Spherical, ellipsoid
        double x, y;
        final double lon = p.x;
        final double lat = p.y;
        /* Forward equations
        -----------------*/
        if ((lat * ProjConstants.R2D > 90.) && (lat * ProjConstants.R2D < -90.) && (lon * ProjConstants.R2D > 180.) && (lon * ProjConstants.R2D < -180.)) {
            System.out.println("merc:forward: llInputOutOfRange: " + lon + " : " + lat);
            return null;
        }
        else {
            // Mercator y grows without bound toward the poles, so a latitude within EPSLN of
            // ±HALF_PI returns null rather than an infinite y.
            if (Math.abs(Math.abs(lat) - ProjConstants.HALF_PI) <= ProjConstants.EPSLN) {
                System.out.println("merc:forward: ll2mAtPoles");
                return null;
            }
            else {
                if (this.sphere) {
                    // x is the wrapped offset from the central meridian times a·k0, and y =
                    // a·k0·ln(tan(π/4 + lat/2)). Latitude 0 gives ln(tan(π/4)) = 0, so y = y0.
                    x = this.x0 + this.a * this.k0 * ProjConstants.adjust_lon(lon - this.long0);
                    y = this.y0 + this.a * this.k0 * Math.log(Math.tan(ProjConstants.FORTPI + 0.5 * lat));
                }
                else {
                    final double sinphi = Math.sin(lat);
                    // On the ellipsoid the latitude term comes from tsfnz with eccentricity e, and
                    // y uses −ln(ts); x is computed the same way as on the sphere.
                    final double ts = ProjConstants.tsfnz(this.e, lat, sinphi);
                    x = this.x0 + this.a * this.k0 * ProjConstants.adjust_lon(lon - this.long0);
                    y = this.y0 - this.a * this.k0 * Math.log(ts);
                }
                // The caller's point is overwritten, so the original lon/lat values are lost
                // unless they were copied first.
                p.x = x;
                p.y = y;
                return p;
            }
        }
    }
	
	/**
	 * Function: inverse
	 *
	 * Parameters:
	 * p - {Object} The input coordinates, as x and y properties.
	 */
    @Override
	public ProjPoint inverse (final ProjPoint p) { //Spherical, ellipsoid
        double lon, lat;
        // The false easting and northing are removed before the a·k0 scale is undone.
        final double x = p.x - this.x0;
        final double y = p.y - this.y0;

        if (this.sphere) {
            // Inverts the spherical y formula: y = 0 gives HALF_PI − 2·atan(1) = 0.
            lat = ProjConstants.HALF_PI - 2. * Math.atan(Math.exp(-y / (this.a * this.k0)));
        }
        else {
            final double ts = Math.exp(-y / (this.a * this.k0));
            // A latitude of −9999 from phi2z is treated as failure, and the method returns null.
            lat = ProjConstants.phi2z(this.e, ts);
            if (lat == -9999) {
                System.out.println("merc:inverse: lat = -9999");
                return null;
            }
        }
        // Longitude is the central meridian plus x over a·k0, passed through adjust_lon.
        lon = ProjConstants.adjust_lon(this.long0 + x / (this.a * this.k0));

        p.x = lon;
        p.y = lat;
        return p;
    }
}
