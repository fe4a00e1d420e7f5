/*
 * Holds the shared angle constants and the small ellipsoid formulas of the projections, all in
 * radians and all free of state. tsfnz and phi2z undo each other: tsfnz turns a latitude into the
 * isometric term t, and phi2z iterates from t back to the latitude. msfnz gives the parallel scale
 * factor that goes with them.
 */
package com.ralnoro.graphics.maplayers.proj4as;

/**
 * Constants and helper functions of the projections and datum shifts (angles in radians).
 */
public class ProjConstants {

	public static final double PI = Math.PI;
	public static final double HALF_PI = Math.PI * 0.5;
	public static final double TWO_PI = Math.PI * 2.0;
	public static final double FORTPI = Math.PI / 4.0;
	public static final double R2D = 180.0 / Math.PI;
	public static final double D2R = Math.PI / 180.0;
	/** Tolerance of angle tests. */
	public static final double EPSLN = 1.0e-10;
	/** Arc-seconds to radians. */
	public static final double SEC_TO_RAD = 4.84813681109535993589914102357e-6;

	/** Toms' region 1 constant of the geocentric to geodetic conversion. */
	public static final double AD_C = 1.0026000;
	/** cos(67.5 degrees). */
	public static final double COS_67P5 = 0.38268343236508977;

	/** Datum types. */
	public static final int PJD_3PARAM = 1;
	public static final int PJD_7PARAM = 2;
	public static final int PJD_GRIDSHIFT = 3;
	public static final int PJD_WGS84 = 4;
	public static final int PJD_NODATUM = 5;

	/**
	 * Brings a longitude into -PI..PI.
	 */
	public static double adjust_lon(double x) {
		// Only one full turn is taken off, toward zero, once |x| reaches PI; for example x = 4.0
		// gives 4.0 - 2*PI ≈ -2.283, while x = 3.0 comes back unchanged.
		return (Math.abs(x) < PI) ? x : (x - (Math.signum(x) * TWO_PI));
	}

	/**
	 * The factor m = cos(phi) / sqrt(1 - e^2 sin^2(phi)) of an ellipsoid with eccentricity eccent.
	 */
	public static double msfnz(double eccent, double sinphi, double cosphi) {
		double con = eccent * sinphi;
		// On a sphere (eccent 0) con is 0 and the result is cosphi itself.
		return cosphi / Math.sqrt(1.0 - con * con);
	}

	/**
	 * The isometric latitude term t of the Mercator and conformal projections.
	 */
	public static double tsfnz(double eccent, double phi, double sinphi) {
		double con = eccent * sinphi;
		double com = 0.5 * eccent;
		// con becomes ((1 - e sin phi) / (1 + e sin phi))^(e/2); with e = 0 this power is 1 and t
		// reduces to tan((PI/2 - phi) / 2).
		con = Math.pow(((1.0 - con) / (1.0 + con)), com);
		return (Math.tan(0.5 * (HALF_PI - phi)) / con);
	}

	/**
	 * The latitude whose isometric term is ts, found by iteration; -9999 when it does not
	 * converge within 15 steps.
	 */
	public static double phi2z(double eccent, double ts) {
		double eccnth = 0.5 * eccent;
		// The spherical solution is the first guess; each pass applies the eccentricity correction
		// at the current phi and ends once the step is at most 1e-10.
		double phi = HALF_PI - 2 * Math.atan(ts);
		for (int i = 0; i <= 15; i++) {
			double con = eccent * Math.sin(phi);
			double dphi = HALF_PI - 2 * Math.atan(ts * (Math.pow(((1.0 - con) / (1.0 + con)), eccnth))) - phi;
			phi += dphi;
			if (Math.abs(dphi) <= 0.0000000001) {
				return phi;
			}
		}
		return -9999;
	}
}
