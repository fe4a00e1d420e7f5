/*
 * Assigns int ids for spiral plot properties, each group opened by a header id and followed by its
 * options. Period 1001 has options 1002 to 1005, plot style 1100 has 1101 to 1102, baseline rule
 * 1200 has 1201 to 1203, bucket 1401 has 1402 to 1405, and math operation 1500 has 1501 to 1504;
 * 1300 to 1310 are standalone settings.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface SpiralPropertyInterface {

	public static final int PROPERTY_START = 1000;

	public static final int PERIOD = 1001;
	public static final int PERIOD_YEAR    = 1002;
	public static final int PERIOD_MONTH   = 1003;
	public static final int PERIOD_WEEK    = 1004;
	public static final int PERIOD_DAY     = 1005;

	/**
	 * Bucket options repeat the period suffixes, so BUCKET_MONTH - BUCKET and PERIOD_MONTH -
	 * PERIOD are both 2.
	 */
	public static final int BUCKET = 1401;
	public static final int BUCKET_YEAR    = 1402;
	public static final int BUCKET_MONTH   = 1403;
	public static final int BUCKET_WEEK    = 1404;
	public static final int BUCKET_DAY     = 1405;

	public static final int PLOT_STYLE       = 1100;
	public static final int MARKER           = 1101;
	public static final int NEEDLE           = 1102;

	public static final int RESPONSE_BASELINE_RULE = 1200;
	public static final int ZERO_BASELINE   = 1201;
	public static final int MEDIAN_BASELINE = 1202;
	public static final int MEAN_BASELINE   = 1203;

	public static final int DRAW_SPIRAL     = 1300; 	
	public static final int DRAW_AXES       = 1301; 	
	public static final int NUMBER_OF_AXES  = 1302; 	
	public static final int RADIUS_BASE     = 1303; 	
	public static final int RADIUS_SPACING  = 1304; 	
	public static final int RADIUS_DELTA_MAX = 1305; 	
	public static final int REVOLUTION_ANGLE = 1306; 	
	public static final int DRAW_SPIRAL_LABELS     = 1307; 	
	public static final int DRAW_AXIS_LABELS       = 1308; 	
	public static final int NEEDLE_AA        = 1309; 	
	public static final int NEEDLE_WIDTH     = 1310; 	

	public static final int MATH_OP = 1500;
	/**
	 * SUM and MEAN also exist in ScatterInterface with values 2 and 3, so a class implementing
	 * both interfaces must qualify them; an unqualified name is ambiguous and does not compile.
	 */
	public static final int SUM   = 1501;
	public static final int MAX   = 1502;
	public static final int MIN   = 1503;
	public static final int MEAN  = 1504;
}
