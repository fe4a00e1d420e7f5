package com.ralnoro.graphics.maplayers.proj4as;

import java.util.ArrayList;

/**
 * Ellipsoid constants and shift parameters taken from a ProjProjection. datum_type decides which
 * shift geocentric_to_wgs84 and geocentric_from_wgs84 apply.
 */
public class Datum {
	
	/** datum_type values  */
	public int datum_type = ProjConstants.PJD_WGS84; //default setting
	public double a;
	public double b;
	public double es;
	public double ep2;
	public ArrayList<Object> datum_params;

	/** dont-go-through-this-on-every-point */
	public Datum(ProjProjection proj) {
		// When proj is non-null, getDatumCode() must be non-null.
		if (proj != null && proj.getDatumCode().equals("none"))
			this.datum_type = ProjConstants.PJD_NODATUM;
		
		if (proj != null && proj.getDatum_params() != null) {
			// The projection's list is rewritten in place from String to Double. Entries must
			// still be Strings, so a second Datum built from the same projection throws
			// ClassCastException here. At least 3 entries are required.
			for (int i = 0; i < proj.getDatum_params().size(); i++) {
				proj.getDatum_params().set(i, Double.valueOf((String)proj.getDatum_params().get(i)));
			}
			// Any nonzero translation makes this a 3-parameter datum. If all three are zero, the
			// earlier type is kept.
			if (((Double)proj.getDatum_params().get(0)) != 0
					|| ((Double)proj.getDatum_params().get(1)) != 0
					|| ((Double)proj.getDatum_params().get(2)) != 0)
				this.datum_type = ProjConstants.PJD_3PARAM;
			
			// A list longer than 3 must hold at least 7 entries.
			if (proj.getDatum_params().size() > 3) {
				if (((Double)proj.getDatum_params().get(3)) != 0
						|| ((Double)proj.getDatum_params().get(4)) != 0
						|| ((Double)proj.getDatum_params().get(5)) != 0
						|| ((Double)proj.getDatum_params().get(6)) != 0) {
					
					this.datum_type = ProjConstants.PJD_7PARAM;
					// Rotations go from arc-seconds to radians and the scale goes from parts per
					// million to a factor, e.g. 5 gives 1.000005. The projection's list is changed
					// too.
					proj.getDatum_params().set(3, (Double)proj.getDatum_params().get(3) * ProjConstants.SEC_TO_RAD);
					proj.getDatum_params().set(4, (Double)proj.getDatum_params().get(4) * ProjConstants.SEC_TO_RAD);
					proj.getDatum_params().set(5, (Double)proj.getDatum_params().get(5) * ProjConstants.SEC_TO_RAD);
					proj.getDatum_params().set(6, ((Double)proj.getDatum_params().get(6)) / 1000000.0 + 1.0);
				}
			}
		}

		/* See if this projection object uses defined + values */
		if (proj != null) {
			// With a null proj, a, b, es and ep2 stay 0 and datum_params stays null.
			this.a = proj.getA();
			this.b = proj.getB();
			this.es = proj.getEs();
			this.ep2 = proj.getEp2();
			this.datum_params = proj.getDatum_params();
		}
	}
	 
	/**
	 * dest must be non-null. The es tolerance is 5e-11. Grid-shift datums never compare equal.
	 * Other types are equal once type, a and es match.
	 */
	public boolean compare_datums(Datum dest) {
		if (this.datum_type != dest.datum_type) {
			return false; // false, datums are not equal
		} else if (this.a != dest.a || (Math.abs(this.es - dest.es) > 0.000000000050)) {
			// the tolerance for es is to ensure that GRS80 and WGS84
			// are considered identical
			return false;
        } else if (this.datum_type == ProjConstants.PJD_3PARAM) {
            return (((Double) this.datum_params.get(0)).doubleValue() == ((Double) dest.datum_params.get(0)).doubleValue()
                    && ((Double) this.datum_params.get(1)).doubleValue() == ((Double) dest.datum_params.get(1)).doubleValue()
                    && ((Double) this.datum_params.get(2)).doubleValue() == ((Double) dest.datum_params.get(2)).doubleValue());
        }else if (this.datum_type == ProjConstants.PJD_7PARAM) {
			return (((Double) this.datum_params.get(0)).doubleValue() == ((Double) dest.datum_params.get(0)).doubleValue()
					&& ((Double) this.datum_params.get(1)).doubleValue() == ((Double) dest.datum_params.get(1)).doubleValue()
					&& ((Double) this.datum_params.get(2)).doubleValue() == ((Double) dest.datum_params.get(2)).doubleValue()
					&& ((Double) this.datum_params.get(3)).doubleValue() == ((Double) dest.datum_params.get(3)).doubleValue()
					&& ((Double) this.datum_params.get(4)).doubleValue() == ((Double) dest.datum_params.get(4)).doubleValue()
					&& ((Double) this.datum_params.get(5)).doubleValue() == ((Double) dest.datum_params.get(5)).doubleValue()
					&& ((Double) this.datum_params.get(6)).doubleValue() == ((Double) dest.datum_params.get(6)).doubleValue());
		} else if (this.datum_type == ProjConstants.PJD_GRIDSHIFT){
			return false;
        }
        else {
            return true; // datums are equal
        }
	}

	/*
	 * The function Convert_Geodetic_To_Geocentric converts geodetic coordinates
	 * (latitude, longitude, and height) to geocentric coordinates (X, Y, Z),
	 * according to the current ellipsoid parameters.
	 *
	 *    Latitude  : Geodetic latitude in radians										(input)
	 *    Longitude : Geodetic longitude in radians										(input)
	 *    Height    : Geodetic height, in meters											(input)
	 *    X         : Calculated Geocentric X coordinate, in meters						(output)
	 *    Y         : Calculated Geocentric Y coordinate, in meters						(output)
	 *    Z         : Calculated Geocentric Z coordinate, in meters						(output)
	 *
	 */
	public int geodetic_to_geocentric(ProjPoint p) {
		// Input is p.x longitude and p.y latitude in radians, with p.z height. The result
		// overwrites p.
		double Longitude = p.x;
		double Latitude = p.y;
		double Height = p.z; //Z value not always supplied

		double X; // output
		double Y;
		double Z;

		double Rn; /*  Earth radius at location  */
		double Sin_Lat; /*  sin(Latitude)  */
		double Sin2_Lat; /*  Square of sin(Latitude)  */
		double Cos_Lat; /*  cos(Latitude)  */

		/*
		 ** Don't blow up if Latitude is just a little out of the value
		 ** range as it may just be a rounding issue.
		 */

		int Error_Code = 0;
		// Latitudes up to 0.1% past ±π/2 are clamped. Anything further out leaves p unchanged and
		// still returns 0.
		if (Latitude < -ProjConstants.HALF_PI && Latitude > -1.001 * ProjConstants.HALF_PI) {
			Latitude = -ProjConstants.HALF_PI;
		} else if (Latitude > ProjConstants.HALF_PI && Latitude < 1.001 * ProjConstants.HALF_PI) {
			Latitude = ProjConstants.HALF_PI;
		} else if (Latitude < -ProjConstants.HALF_PI || Latitude > ProjConstants.HALF_PI) {
			/* Latitude out of range */
			return 0;
		}

		// Only values above π are wrapped. Longitudes below -π pass through unchanged.
		if (Longitude > ProjConstants.PI) {
			Longitude -= (2 * ProjConstants.PI);
		}

		Sin_Lat = Math.sin(Latitude);
		Cos_Lat = Math.cos(Latitude);
		Sin2_Lat = Sin_Lat * Sin_Lat;
		// Prime-vertical radius a/sqrt(1 - es·sin²φ). It equals a at the equator.
		Rn = (this.a) / (Math.sqrt(1.0e0 - this.es * Sin2_Lat));
		X = (Rn + Height) * Cos_Lat * Math.cos(Longitude);
		Y = (Rn + Height) * Cos_Lat * Math.sin(Longitude);
		Z = ((Rn * (1 - this.es)) + Height) * Sin_Lat;

		p.x = X;
		p.y = Y;
		p.z = Z;
		return Error_Code;
	}

	/**
	 * Iterative conversion of geocentric coordinates to geodetic coordinates.
	 */
	public ProjPoint geocentric_to_geodetic(ProjPoint p) {
        /* end-criterium of loop, accuracy of sin(Latitude) */
        double genau = 1.E-12;
        double genau2 = (genau*genau);
        int maxiter = 30;
        double P; /* distance between semi-minor axis and location */
        double RR; /* distance between center and location */
        double CT; /* sin of geocentric latitude */
        double ST; /* cos of geocentric latitude */
        double RX;
        double RK;
        double RN; /* Earth radius at location */
        double CPHI0; /* cos of start or old geodetic latitude in iterations */
        double SPHI0; /* sin of start or old geodetic latitude in iterations */
        double CPHI; /* cos of searched geodetic latitude */
        double SPHI; /* sin of searched geodetic latitude */
        double SDPHI; /* end-criterium: addition-theorem of sin(Latitude(iter)-Latitude(iter-1)) */

        double X = p.x;
        double Y = p.y;
        double Z = p.z ;
        
        double Longitude;
        double Latitude;
        double Height;
        
        boolean At_Pole = false; /* indicates location is in polar region */

        // P is the distance from the polar axis and RR the distance from the centre.
        P = Math.sqrt(X*X+Y*Y);
        RR = Math.sqrt(X*X+Y*Y+Z*Z);

        /*      special cases for latitude and longitude */
        if (P/this.a < genau ) {

        /*  special case, if P=0. (X=0., Y=0.) */
            At_Pole = true;
            // On the polar axis atan2 gives no meaningful longitude, so 0 is used.
            Longitude = 0.0;
           
        /*  if (X,Y,Z)=(0.,0.,0.) then Height becomes semi-minor axis
         *  of ellipsoid (=center of mass), Latitude becomes PI/2 */
            if (RR/this.a < genau ) {
                Latitude = ProjConstants.HALF_PI;
                Height   = - this.b;
                // At the centre this returns null and leaves p unchanged.
                return null;
            }
        }else {
        /*  ellipsoidal (geodetic) longitude
         *  interval: -PI < Longitude <= +PI */
            Longitude=Math.atan2(Y,X);
        }

        /* --------------------------------------------------------------
         * Iterative computation of CPHI,SPHI and Height.
         * Iteration of CPHI and SPHI to 10**-12 radian resp.
         * 2*10**-7 arcsec.
         * --------------------------------------------------------------
         */
        CT = Z/RR;
        ST = P/RR;
        // The starting latitude estimate comes from the geocentric direction and es.
        RX = 1.0/Math.sqrt(1.0-this.es*(2.0-this.es)*ST*ST);
        CPHI0 = ST*(1.0-this.es)*RX;
        SPHI0 = CT*RX;
        double iter = 0.0; /* # of continuous iterations, at most maxiter */
        // loop to find sin(Latitude) resp. Latitude
        // until |sin(Latitude(iter)-Latitude(iter-1))| < genau
        do
        {
            // Stops once the squared sine of the latitude change falls below 1e-24, or after 30
            // passes.
            iter = iter + 1.0;
            RN = this.a/Math.sqrt(1.0-this.es*SPHI0*SPHI0);
            /*  ellipsoidal (geodetic) height */
            Height = P*CPHI0+Z*SPHI0-RN*(1.0-this.es*SPHI0*SPHI0);

            RK = this.es*RN/(RN+Height);
            RX = 1.0/Math.sqrt(1.0-RK*(2.0-RK)*ST*ST);
            CPHI = ST*(1.0-RK)*RX;
            SPHI = CT*RX;
            SDPHI = SPHI*CPHI0-CPHI*SPHI0;
            CPHI0 = CPHI;
            SPHI0 = SPHI;
        }
        while( SDPHI*SDPHI > genau2 && iter < maxiter );

        /*      ellipsoidal (geodetic) latitude */
        Latitude=Math.atan(SPHI/Math.abs(CPHI));

        // Overwrites p with longitude and latitude in radians and height in the ellipsoid's units.
        p.x = Longitude;
        p.y = Latitude;
        p.z = Height;
        return p;
    }
	 

 	/**
 	 * Non-iterative conversion of geocentric coordinates to geodetic
 	 * coordinates using Bowring's auxiliary variable.
 	 */
 	public ProjPoint geocentric_to_geodetic_noniter(ProjPoint p) {
 		double X = p.x;
 		double Y = p.y;
 		double Z = p.z;
 		double Longitude;
 		double Latitude = 0.0;
 		double Height;
 		
 		boolean At_Pole; // indicates location is in polar region
 		double W; 		// distance from Z axis
 		double W2;		// square of vector length xy
 		double T0;
 		double T1;
 		double S0;
 		double S1;
 		double Sin_B0; 	// Math.sin(B0), B0 is estimate of Bowring aux variable
 		double Sin3_B0; // cube of Math.sin(B0)
 		double Cos_B0; 	// Math.cos(B0)
 		double Sin_p1; 	// Math.sin(phi1), phi1 is estimated latitude
 		double Cos_p1; 	// Math.cos(phi1)
 		double Rn; 		// Earth radius at location
 		double Sum; 	// numerator of Math.cos(phi1)
 		At_Pole = false;
 		
 		// atan2 is skipped when X is 0. On the polar axis longitude is fixed at ±π/2 or 0.
 		if (X != 0.0) {
 				
 			Longitude = Math.atan2(Y, X);
 		} else {
	 			if (Y > 0) {
	 				Longitude = ProjConstants.HALF_PI;
 			} else if (Y < 0) {
	 				Longitude = -ProjConstants.HALF_PI;
 			} else {
 				// On the polar axis the sign of Z picks the pole. At_Pole stops latitude being
 				// recomputed below.
 				At_Pole = true;
 				Longitude = 0.0;
 				if (Z > 0.0) {
 					/* north pole */
 					Latitude = ProjConstants.HALF_PI;
 				} else
 					if (Z < 0.0) {
 						/* south pole */
 						Latitude = -ProjConstants.HALF_PI;
 					} else {
 						/* center of earth */
 						Latitude = ProjConstants.HALF_PI;
 						Height = -this.b;
 						// At the centre this returns null and leaves p unchanged.
 						return null;
 					}
 			}
 		}
 		W2 = X * X + Y * Y;
 		W = Math.sqrt(W2);
 		T0 = Z * ProjConstants.AD_C;
 		S0 = Math.sqrt(T0 * T0 + W2);
 		Sin_B0 = T0 / S0;
 		Cos_B0 = W / S0;
 		Sin3_B0 = Sin_B0 * Sin_B0 * Sin_B0;
 		T1 = Z + this.b * this.ep2 * Sin3_B0;
 		Sum = W - this.a * this.es * Cos_B0 * Cos_B0 * Cos_B0;
 		S1 = Math.sqrt(T1 * T1 + Sum * Sum);
 		Sin_p1 = T1 / S1;
 		Cos_p1 = Sum / S1;
 		Rn = this.a / Math.sqrt(1.0 - this.es * Sin_p1 * Sin_p1);
 		// Height divides by whichever of cos or sin is larger in magnitude, so it never divides by
 		// a value near zero.
 		if (Cos_p1 >= ProjConstants.COS_67P5) {
 			Height = W / Cos_p1 - Rn;
 		} else
 			if (Cos_p1 <= -ProjConstants.COS_67P5) {
 				Height = W / -Cos_p1 - Rn;
 			} else {
 				Height = Z / Sin_p1 + Rn * (this.es - 1.0);
 			}
 		// At a pole, Cos_p1 may be 0, so the latitude set above is kept.
 		if (At_Pole == false) {
 			Latitude = Math.atan(Sin_p1 / Cos_p1);
 		}
 		
 		p.x = Longitude;
 		p.y = Latitude;
 		p.z = Height;
 		return p;
 	}

	/**
	 * coordinate system definition, transformation from local datum to wgs84
	 */
	public void geocentric_to_wgs84(ProjPoint p) {

		// Only 3- and 7-parameter datums change p. Every other type leaves it as is.
		if (this.datum_type == ProjConstants.PJD_3PARAM) {
			p.x += (Double) this.datum_params.get(0);
			p.y += (Double) this.datum_params.get(1);
			p.z += (Double) this.datum_params.get(2);

		} else if (this.datum_type == ProjConstants.PJD_7PARAM) {
			double Dx_BF = (Double) this.datum_params.get(0);
			double Dy_BF = (Double) this.datum_params.get(1);
			double Dz_BF = (Double) this.datum_params.get(2);
			double Rx_BF = (Double) this.datum_params.get(3);
			double Ry_BF = (Double) this.datum_params.get(4);
			double Rz_BF = (Double) this.datum_params.get(5);
			double M_BF = (Double) this.datum_params.get(6);
			// Small-angle rotation, then the scale factor, then the translation. The rotations are
			// already in radians and the scale is already a factor from the constructor.
			double x_out = M_BF * (p.x - Rz_BF * p.y + Ry_BF * p.z) + Dx_BF;
			double y_out = M_BF * (Rz_BF * p.x + p.y - Rx_BF * p.z) + Dy_BF;
			double z_out = M_BF * (-Ry_BF * p.x + Rx_BF * p.y + p.z) + Dz_BF;
			p.x = x_out;
			p.y = y_out;
			p.z = z_out;
		}
	}
		
	/**
	 * coordinate system definition, transformation from wgs84 to local datum
	 */
	public void geocentric_from_wgs84(ProjPoint p) {

		if (this.datum_type == ProjConstants.PJD_3PARAM) {
			p.x -= (Double) this.datum_params.get(0);
			p.y -= (Double) this.datum_params.get(1);
			p.z -= (Double) this.datum_params.get(2);

		} else if (this.datum_type == ProjConstants.PJD_7PARAM) {
			double Dx_BF = (Double) this.datum_params.get(0);
			double Dy_BF = (Double) this.datum_params.get(1);
			double Dz_BF = (Double) this.datum_params.get(2);
			double Rx_BF = (Double) this.datum_params.get(3);
			double Ry_BF = (Double) this.datum_params.get(4);
			double Rz_BF = (Double) this.datum_params.get(5);
			double M_BF = (Double) this.datum_params.get(6);
			// Undoes the translation and the scale first, then applies the transposed rotation.
			// This reverses geocentric_to_wgs84 only for small angles.
			double x_tmp = (p.x - Dx_BF) / M_BF;
			double y_tmp = (p.y - Dy_BF) / M_BF;
			double z_tmp = (p.z - Dz_BF) / M_BF;

			p.x = x_tmp + Rz_BF * y_tmp - Ry_BF * z_tmp;
			p.y = -Rz_BF * x_tmp + y_tmp + Rx_BF * z_tmp;
			p.z = Ry_BF * x_tmp - Rx_BF * y_tmp + z_tmp;
		}
	}
}
