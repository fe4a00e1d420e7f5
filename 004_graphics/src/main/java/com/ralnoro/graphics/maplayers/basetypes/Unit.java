/*
 * Converts between map scale and resolution (map units per pixel) for named unit strings, using a
 * fixed inches-per-unit table and DOTS_PER_INCH; null units are treated as degrees.
 */
package com.ralnoro.graphics.maplayers.basetypes;

public class Unit {
  
    public static String DEGREE = "degrees";
    public static String METER = "m";
    public static String KILOMETER = "km";
    public static String FOOT = "ft";
    public static String MILE = "mi";
    public static String INCH = "inch";
    
    public static int DOTS_PER_INCH = 72;
    
    /**
     * Unrecognised or null unit strings fall through to 0.0.
     */
    public static double getInchesPerUnit(String unit) {
        	if( INCH.equals(unit)) return 1.0;
		if( FOOT.equals(unit)) return 12.0;
		if( MILE.equals(unit)) return 63360.0;
		if( METER.equals(unit)) return 39.3701;
		if( KILOMETER.equals(unit) ) return 39370.1;
		if( DEGREE.equals(unit) )  return 4.374754E06;
		return 0.0;
	}
	
	private static double normalizeScale(double scale) {
		// Scales given as denominators become fractions, e.g. 5000 becomes 0.0002; values of 1 or
		// less pass through unchanged.
		double normScale = (scale > 1.0) ? (1.0 / scale) : scale;
		return normScale;
	}
	
	public static double getResolutionFromScale(double scale, String units) {
		if (units == null) {
			units = DEGREE;
		}
		double normScale = normalizeScale(scale);

		double resolution = 1.0 / (
			normScale * getInchesPerUnit(units) * DOTS_PER_INCH
		);
		return resolution;
	}
        
	/**
	 * Example: resolution 1 in "m" gives 1 × 39.3701 × 72 = 2834.6472, which
	 * getResolutionFromScale maps back to 1.
	 */
	public static double getScaleFromResolution(double resolution, String units) {
		if (units == null) {
			units = DEGREE;
		}
		double scale = (
			resolution * getInchesPerUnit(units) * DOTS_PER_INCH
		);
		return scale;
	}
    
}
