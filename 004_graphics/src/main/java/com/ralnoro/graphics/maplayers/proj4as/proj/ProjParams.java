package com.ralnoro.graphics.maplayers.proj4as.proj;

import com.ralnoro.graphics.maplayers.proj4as.Datum;

import java.util.ArrayList;

/**
 * Plain holder of projection and ellipsoid parameters. AbstractProjProjection.extend copies each
 * field, so a new field must also be copied there.
 */
public class ProjParams {
	
	// TITLE
	public Object title;

	// PROJECTION
	// GEOGRAPHIC
	public String projName;
	public String units;
	public Datum datum;
	public String datumCode;
	public String datumName;
	public String nagrids;
	
	// ELLIPSOID
	public String ellps;

	// SEMI-MAJOR AXIS
	public double a;
	// SEMI-MINOR AXIS
	public double b;
	public double a2;
	public double b2;
	// ESCENTRICITY
	public double e;
	/* Eccentricity squared */
	public double es;
	public double ep2;
	// REVERSE FLATTENING
	public double rf;
	
	// PROJECTION PARAMS
	// central meriden
	public double long0;
	// latitude of origin
	public double lat0;
	// lat1 for lambert conformal conic
	public double lat1;
	// lat2 for lambert conformal conic
	public double lat2;
	// longitude of true scale for Stereographic projection
	// latitude of true scale for Mercator projection
	public double lat_ts;
	public double alpha;
	// Longitude of projection center for Oblique Mercator projection
	public double longc;
	// false easting
	public double x0;
	// false northing
	public double y0;
	// projection scale factor
	public double k0;
	// Generic scale factor (not scale at center/standard parallel(s))
	public double k;
	// Radius __ Authalic sphere
	public boolean R_A = false;

	// UTM
	// utm zone
	public int zone;
	// defines S hemisphere
	public boolean utmSouth = false;
	
	// DATUM LINKS
	// transform to meter multiplier
	public double to_meter;
	// prime meriden offset
	public double from_greenwich;
	// parameters for 3 term datum transform
	public ArrayList<Object> datum_params;
	// Boolean: true/false (determined programattically)
	public boolean sphere = false;
	
	// DOCUMENTATION
	// ellipse name
	public String ellipseName;
	// SRS code name _ four or five letter ID (CODE:12345)
	public String srsCode;
	// SRS authority
	public String srsAuth;
	public String srsProjdouble;
}
