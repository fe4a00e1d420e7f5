/*
 * Builds a projection from a reference code. It normalises the code, fills one shared ProjParams
 * with the ellipsoid and unit settings of the two known systems and creates the matching
 * projection object on those parameters. A Datum made from this object is then stored in the
 * parameters and given to the projection before init runs. forward and inverse delegate to that
 * projection and hand the point back untouched when the code was not recognised. The getters
 * expose the parameters, replacing a null name with an empty string or "none".
 */
package com.ralnoro.graphics.maplayers.proj4as;

import com.ralnoro.graphics.maplayers.proj4as.proj.AbstractProjProjection;
import com.ralnoro.graphics.maplayers.proj4as.proj.ProjLonglat;
import com.ralnoro.graphics.maplayers.proj4as.proj.ProjMerc;
import com.ralnoro.graphics.maplayers.proj4as.proj.ProjParams;

import java.util.ArrayList;

/**
 * A spatial reference system named by its code: geographic WGS84 longitude/latitude
 * (EPSG:4326, WGS84) or the spherical Mercator of the web tile servers (EPSG:900913,
 * EPSG:3857, EPSG:102113, GOOGLE). forward projects radians to the system's coordinates and
 * inverse goes back. A system of any other code is not ready to use, and Proj4as.transform then
 * leaves points unchanged.
 */
public class ProjProjection {

	/** WGS84 ellipsoid: semi-major axis (metres) and inverse flattening. */
	private static final double WGS84_A = 6378137.0;
	private static final double WGS84_RF = 298.257223563;

	/** True once the code is known and the projection is set up. */
	public boolean readyToUse = false;

	/** The parameters of the system. */
	public ProjParams projParams = new ProjParams();

	private String srsCode;
	private AbstractProjProjection proj;

	public ProjProjection(String srsCode) {
		this.srsCode = srsCode;
		projParams.srsCode = srsCode;
		if (srsCode == null)
			return;

		// Trimming and upper-casing let " epsg:3857 " match EPSG:3857; text before the first colon
		// becomes the authority and the rest the code, so "GOOGLE" gives an empty authority and
		// the whole string.
		String code = srsCode.trim().toUpperCase();
		int colon = code.indexOf(':');
		projParams.srsAuth = (colon >= 0) ? code.substring(0, colon) : "";
		projParams.srsProjdouble = (colon >= 0) ? code.substring(colon + 1) : code;
		projParams.to_meter = 1.0;
		projParams.from_greenwich = 0.0;
		projParams.lat_ts = Double.NaN;

		if (code.equals("EPSG:4326") || code.equals("WGS84") || code.equals("CRS:84")) {
			projParams.title = "WGS 84";
			projParams.projName = "longlat";
			projParams.units = "degrees";
			projParams.datumCode = "WGS84";
			projParams.ellps = "WGS84";
			// b = a(1 - 1/rf) turns the inverse flattening into the semi-minor axis, about
			// 6356752.314 m.
			setEllipsoid(WGS84_A, WGS84_A * (1.0 - 1.0 / WGS84_RF));
			projParams.rf = WGS84_RF;
			proj = new ProjLonglat(projParams);
		} else if (code.equals("EPSG:900913") || code.equals("EPSG:3857") || code.equals("EPSG:102113")
				|| code.equals("GOOGLE") || code.equals("900913")) {
			// a sphere of the WGS84 semi-major axis; no datum shift is applied to it
			projParams.title = "Spherical Mercator";
			projParams.projName = "merc";
			projParams.units = "m";
			projParams.datumCode = "none";
			projParams.srsProjdouble = "900913";
			// Equal axes make es, e and ep2 zero and set sphere to true.
			setEllipsoid(WGS84_A, WGS84_A);
			projParams.lat_ts = 0.0;
			projParams.k0 = 1.0;
			proj = new ProjMerc(projParams);
		} else {
			// An unknown code leaves proj null and readyToUse false, so forward and inverse pass
			// points through; srsAuth and srsProjdouble are set all the same.
			return;
		}

		// Created only once every ellipsoid field is filled; the projection gets the same datum
		// before init is called.
		projParams.datum = new Datum(this);
		proj.datum = projParams.datum;
		proj.init();
		readyToUse = true;
	}

	/** Sets a, b and the eccentricities from the two semi-axes. */
	private void setEllipsoid(double a, double b) {
		projParams.a = a;
		projParams.b = b;
		projParams.a2 = a * a;
		projParams.b2 = b * b;
		// es = (a² - b²) / a² is the squared first eccentricity and ep2 = (a² - b²) / b² the
		// squared second one; for WGS84 es ≈ 0.00669438.
		projParams.es = (projParams.a2 - projParams.b2) / projParams.a2;
		projParams.e = Math.sqrt(projParams.es);
		projParams.ep2 = (projParams.a2 - projParams.b2) / projParams.b2;
		projParams.sphere = (a == b);
		projParams.k0 = 1.0;
	}

	/** Projects p (longitude and latitude in radians) in place. */
	public ProjPoint forward(ProjPoint p) {
		return (proj == null) ? p : proj.forward(p);
	}

	/** Turns projected coordinates in p back into longitude and latitude in radians. */
	public ProjPoint inverse(ProjPoint p) {
		return (proj == null) ? p : proj.inverse(p);
	}

	public String getSrsCode() { return srsCode; }
	public String getSrsProjdouble() { return (projParams.srsProjdouble == null) ? "" : projParams.srsProjdouble; }
	public String getProjName() { return (projParams.projName == null) ? "" : projParams.projName; }
	public String getDatumCode() { return (projParams.datumCode == null) ? "none" : projParams.datumCode; }
	public Datum getDatum() { return projParams.datum; }
	public ArrayList<Object> getDatum_params() { return projParams.datum_params; }
	public double getTo_meter() { return projParams.to_meter; }
	public double getFrom_greenwich() { return projParams.from_greenwich; }
	public double getA() { return projParams.a; }
	public double getB() { return projParams.b; }
	public double getEs() { return projParams.es; }
	public double getEp2() { return projParams.ep2; }
}
