package com.ralnoro.graphics.map;

/**
 * This class is used to create nice ranges for bucketing purposes.
 * */
public class Bucket{
	
	protected static final double MACEPS = 1.110223024625157e-16;
	protected static final double DBL_EPSILON = 2.220446049250313e-16;
	protected static final double ZMIDCONST = 0.000005;

	/*
	 * Creates lower bucket ranges for bucket purposes. Each upper bucket bound should be
	 * the same as the next lower bucket bound.
	 *
	 * @param numBuckets The number of buckets.
	 * @param zmin The smallest observed value.
	 * @param zmax The biggest observed value.
	 *
	 * @return An array holding the lowest bucket value and the interval width. 
	 * */
	public static double[] calcMidpoints(int numBuckets, double zmin, double zmax) {
		// One bucket yields the midpoint with zero width.
		if(numBuckets <1) numBuckets =1;
		
		double def[] = new double[2];
		
		if(numBuckets <2){ // catches a divide by zero problem later in the method.
			def[0] = (zmin + zmax)/2;
			def[1] = 0.0;
			return def;
		}
		
		// Example: 5 buckets over 0..100 give unit 12, scale(5, 12, 88) and result {0, 20}, i.e.
		// bounds 0, 20, ..., 80.
		double unit = .6 * ( zmax - zmin  ) / (numBuckets);
		
		scale(numBuckets, zmin + unit, zmax - unit, def);
		
		// Retries with the range shrunk by 1.5 units when the lowest bound lies below zmin by more
		// than 1000 DBL_EPSILON.
		if ( def[0] + 1000 * DBL_EPSILON < zmin)
		{
		  // OK, else we went too far, so go back 
			scale(numBuckets, zmin + unit * 1.5, zmax - unit * 1.5, def);
		}
		
		return def;	
	}
	
	/*
	 * Takes the min and max value and divides it into equal increment buckets.
	 * 
	 * @param numBuckets The number of buckets.
	 * @param lo_data Lowest data value.
	 * @param hi_data Highest data value.
	 * @param def an array to return minimum value and interval width
	 *
	 * The results are stored in def in the following array positions,
	 * 		0= lowest value, 1= interval width.
	 * */
	public static void scale( int numBuckets, double lo_data, double hi_data, double[] def ){

		double nticks[] = {1.0, 1.2, 1.6, 2.0, 2.5, 3.0, 4.0, 5.0, 6.0, 8.0, 10.0};

		/*  compute a good increment for number of decades, etc. */
		/*  but if reasonably near 0, make 0 a "tick" value */
		int i;                
		double by, nuby, tlo;
		double max = Math.abs(hi_data);
		if (max == 0.0) max = 1.0;
		// A range under 0.0005% of |hi_data| is widened to reach zero; using 1 when hi_data is 0
		// keeps the threshold nonzero.
		if (hi_data - lo_data < max * ZMIDCONST) {
			/* THE DATA IS COMPRESSED IN A SMALL RANGE NEAR ZERO, PRETTY THEM UP */
			if (hi_data < 0.0) hi_data = 0.0;
			else if (hi_data == 0.0) hi_data = 1.0;
			else lo_data = 0.0;
		}
		numBuckets--;
		// n values span n-1 intervals, so numBuckets must be at least 2 and lo_data below hi_data.
		def[1] = by = (hi_data - lo_data) / numBuckets;
		/* normalize the increment into the range [1, 10) */
		while (by < 1.0) {
			by = by*10.0;
		}
		while (by >= 10.0) {
			by = by/10.0;
		}
		// The 0.0001 slack keeps a rounded 2.00000001 on 2.0 instead of 2.5.
		nuby = by - 0.0001;
		/* get next larger element */
		for (i=0; i < 10 && ! (nuby <= nticks[i]); ++i) 
		;
		// Rescales so the increment's leading digits equal the chosen tick: 19 becomes 20.
		def[1] = def[1] * nticks[i] / by;
		/* compute center location, first get tick-width offset. */
		tlo = 0.5 * (1.0 + (lo_data + hi_data - numBuckets * def[1]) / def[1]);
		
		long start = (long) (tlo - 0.0001);
		// The cast truncates toward zero, so negative offsets are stepped one lower.
		if (tlo < 0.)
		/* IF TLO IS NEGATIVE, ADJUST CORRECTLY */
			  start -= 1;
		// The lowest bound is always a whole multiple of the width.
		def[0] = def[1] * start;
	}
}
