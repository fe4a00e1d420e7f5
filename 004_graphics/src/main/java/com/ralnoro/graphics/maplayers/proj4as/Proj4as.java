package com.ralnoro.graphics.maplayers.proj4as;

public class Proj4as {
	public final static String defaultDatum = "WGS84"; 

	/**
	 * Built once when the class loads.
	 */
	public static final ProjProjection WGS84 = new ProjProjection(defaultDatum);

	/**
	 * The function to actually perform a transformation
	 */
	public static ProjPoint transform(ProjProjection source, ProjProjection dest, ProjPoint point) {
	    
	    // parameters check
	    if (source == null || dest == null || point == null) {
	        return null;
	    }

	    // check if SRS are ready to use
	    if (!(source.readyToUse && dest.readyToUse)) {
	        // When either system is not ready, the point comes back unconverted.
	        return point;
	    }

		// 900913 is paired with a non-WGS84 datum only by going through WGS84 first. The recursive
		// call converts point in place.
		if (source.getSrsProjdouble().equals("900913") && !dest.getDatumCode().equals("WGS84") ||
				dest.getSrsProjdouble().equals("900913") && !source.getDatumCode().equals("WGS84")) {
			transform(source, WGS84, point);
			source = WGS84;
		}

		// Transform source points to long/lat, if they aren't already.
		if (source.getProjName().equals("longlat")) {
			// convert degrees to radians
			point.x *= ProjConstants.D2R;
			point.y *= ProjConstants.D2R;
		} else {
			if (source.getTo_meter() != Double.NaN) {
				// convert to meters
				point.x *= source.getTo_meter();
				point.y *= source.getTo_meter();
			}
			source.inverse(point); // Convert Cartesian to longlat
		}

		// Adjust for the source prime meridian if necessary
		if (source.getFrom_greenwich() != Double.NaN) {
			point.x += source.getFrom_greenwich();
		}

		// Convert datums if needed, and if possible.
		point = datum_transform(source.getDatum(), dest.getDatum(), point);

		// Adjust for the dest prime meridian if necessary
		if (dest.getFrom_greenwich() != Double.NaN) {
			point.x -= dest.getFrom_greenwich();
		}

		if (dest.getProjName().equals("longlat")) {
			point.x *= ProjConstants.R2D; // convert radians to degrees
			point.y *= ProjConstants.R2D;
		} else { // else project
			// Projects from radians. The result is divided by to_meter unless it is 0.
			dest.forward(point);
			if (dest.getTo_meter() != 0) {
				point.x /= dest.getTo_meter();
				point.y /= dest.getTo_meter();
			}
		}

		return point;
	}

	/**
	 * Converts a length by transforming (value, value) and the origin and taking the RMS of the
	 * axis differences. If both axes scale by k the result is k·value, e.g. 10 with k=2 gives 20.
	 */
	public static double unit_transform(ProjProjection source, ProjProjection dest, double value) {
	    
	    // parameters check
	    if (source == null || dest == null || Double.isNaN(value)) {
	        return Double.NaN;
	    }
	    
	    // check if SRS are ready to use
	    if (!(source.readyToUse && dest.readyToUse)) {
	        return value;
	    }
	    
		double result = value;
		
		if (source.projParams.units.equals(dest.projParams.units)) {
			return result;
		} else {
			ProjPoint P = new ProjPoint(value, value, 0.0);
			ProjPoint pO = new ProjPoint(0.0, 0.0, 0.0);
			P = Proj4as.transform(source, dest, P);
			pO = Proj4as.transform(source, dest, pO);
			double x = Math.pow(P.x - pO.x, 2);
			double y = Math.pow(P.y - pO.y, 2);
			return Math.sqrt((x+y)/2);
		}
	}

	/**
	 * Adjust for differing datums.
	 * 
	 */
	protected static ProjPoint datum_transform(Datum source, Datum dest, ProjPoint point) {
	    
		// Short cut if the datums are identical.
		if(source.compare_datums(dest)) {
			return point;
		}

		// Explicitly skip datum transform by setting 'datum=none' as parameter for either source or dest
		if(source.datum_type == ProjConstants.PJD_NODATUM || dest.datum_type == ProjConstants.PJD_NODATUM) {
			return point;
		}

		// Grid shifts are not supported.
		if(source.datum_type == ProjConstants.PJD_GRIDSHIFT)
		{
			// Only prints a message, and the conversion carries on.
			System.out.println("ERROR: Grid shift transformations are not implemented yet.");
		}

		// Do we need to go through geocentric coordinates?
		if(source.es != dest.es || source.a != dest.a
				|| source.datum_type == ProjConstants.PJD_3PARAM || source.datum_type == ProjConstants.PJD_7PARAM
				|| dest.datum_type == ProjConstants.PJD_3PARAM || dest.datum_type == ProjConstants.PJD_7PARAM)
		{
			// Convert to geocentric coordinates.
			source.geodetic_to_geocentric(point);

			// Convert between datums.
			if(source.datum_type == ProjConstants.PJD_3PARAM || source.datum_type == ProjConstants.PJD_7PARAM)
			{
				// Source shift first, then the destination's inverse shift. Both use WGS84
				// geocentric as the common frame.
				source.geocentric_to_wgs84(point);
			}

			if(dest.datum_type == ProjConstants.PJD_3PARAM || dest.datum_type == ProjConstants.PJD_7PARAM)
			{
				dest.geocentric_from_wgs84(point);
			}

			// Convert back to geodetic coordinates.
			dest.geocentric_to_geodetic(point);
		}


		// Grid shift for the destination datum is not supported.
		if(dest.datum_type == ProjConstants.PJD_GRIDSHIFT)
		{
		}

		return point;
	}

}
