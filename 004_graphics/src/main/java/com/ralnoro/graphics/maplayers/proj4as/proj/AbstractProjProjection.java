/*
 * Base class for the map projections: it copies every parameter field from a ProjParams into
 * itself when constructed, so each projection object also carries its own parameters. The default
 * init does nothing, and the default forward and inverse return the point unchanged; subclasses
 * override them. It also declares working fields, each set to NaN except mode, for subclasses to
 * fill in init. ProjMerc, for example, recomputes k0 in init and then uses it in forward and
 * inverse, so init has to run before converting points.
 */
package com.ralnoro.graphics.maplayers.proj4as.proj;

import com.ralnoro.graphics.maplayers.proj4as.ProjPoint;

public class AbstractProjProjection extends ProjParams implements IProjection {
	
	// Working values shared by the concrete projections
	protected double	sinphi = Double.NaN;
	
	protected double cosphi = Double.NaN;

	protected double temp = Double.NaN;
	
	protected double e0 = Double.NaN;

	protected double e1 = Double.NaN;

	protected double e2 = Double.NaN;

	protected double e3 = Double.NaN;

	protected double sin_po = Double.NaN;

	protected double cos_po = Double.NaN;

	protected double t1 = Double.NaN;

	protected double t2 = Double.NaN;

	protected double t3 = Double.NaN;

	protected double con =  Double.NaN;

	protected double ms1 = Double.NaN;

	protected double ms2 = Double.NaN;

	protected double ns = Double.NaN;

	protected double ns0 = Double.NaN;

	protected double qs0 = Double.NaN;

	protected double qs1 = Double.NaN;

	protected double qs2 = Double.NaN;

	protected double c = Double.NaN;

	protected double rh = Double.NaN;

	protected double cos_phi = Double.NaN;

	protected double sin_phi = Double.NaN;

	protected double g = Double.NaN;

	protected double ml = Double.NaN;

	protected double ml0 = Double.NaN;

	protected double ml1 = Double.NaN;

	protected double ml2 = Double.NaN;

	/**
	 * Unlike the doubles, mode has no NaN marker and starts at 0.
	 */
	protected int mode;

	protected double cos_p12 = Double.NaN;

	protected double sin_p12 = Double.NaN;

	protected double rc = Double.NaN;
	
	/**
	 * super() leaves the ProjParams defaults in place; extend then overwrites each listed field
	 * from data, so a null data throws NullPointerException on the first read.
	 */
	public AbstractProjProjection (ProjParams data) {
		super();
		this.extend(data);
	}
	
	@Override
	public void init () {
	}

	/**
	 * Identity mapping that hands back the same point object; ProjLonglat inherits this unchanged.
	 */
	@Override
	public ProjPoint forward (final ProjPoint p) {
		return p;
	}

	@Override
	public ProjPoint inverse (final ProjPoint p) {
		return p;
	}
	
	/**
	 * Copies field by field, so reference fields such as datum and datum_params stay shared with
	 * source and a change through one object shows in the other. A field added to ProjParams is
	 * not carried over unless a line is added here.
	 */
	protected void extend (final ProjParams source) {
		
		// TITLE
		this.title = source.title;
		
		// PROJECTION
		// GEOGRAPHIC
		this.projName = source.projName;
		this.units = source.units;
		this.datum = source.datum;
		this.datumCode = source.datumCode;
		this.datumName = source.datumName;
		this.nagrids = source.nagrids;
		
		// ELLIPSOID
		this.ellps = source.ellps;
		this.a = source.a;
		this.b = source.b;
		this.a2 = source.a2;
		this.b2 = source.b2;
		this.e = source.e;
		this.es = source.es;
		this.ep2 = source.ep2;
		this.rf = source.rf;
		
		// PROJECTION PARAMS
		this.long0 = source.long0;
		this.lat0 = source.lat0;
		this.lat1 = source.lat1;
		this.lat2 = source.lat2;
		this.lat_ts = source.lat_ts;
		this.alpha = source.alpha;
		this.longc = source.longc;
		this.x0 = source.x0;
		this.y0 = source.y0;
		this.k0 = source.k0;
		this.k = source.k;
		this.R_A = source.R_A;

		// UTM
		this.zone = source.zone;
		this.utmSouth = source.utmSouth;
		
		// DATUM LINKS
		this.to_meter = source.to_meter;
		this.from_greenwich = source.from_greenwich;
		this.datum_params = source.datum_params;
		// sphere decides which branch ProjMerc uses in init, forward and inverse.
		this.sphere = source.sphere;

		// DOCUMENTATION
		this.ellipseName = source.ellipseName;
		this.srsCode = source.srsCode;
		this.srsAuth = source.srsAuth;
		this.srsProjdouble = source.srsProjdouble;
	}
}
