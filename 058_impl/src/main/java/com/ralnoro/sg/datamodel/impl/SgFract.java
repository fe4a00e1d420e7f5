package com.ralnoro.sg.datamodel.impl;

/**
 *
 * Fract number is a fixed-point integer with 30 bits of the fraction part.
 * Max Fract value is close to 2.0
 */
public class SgFract
{
	public final static int	FRACT_MAX		    = 0x7fffffff;
	public final static int	FRACT_2_POWER_P30   = 1 << 30;
	public final static double	FRACT_2_POWER_M30   = (1.0D) / FRACT_2_POWER_P30;

	public final static int multiply(int a, int b) {
		// The product of two values with 30 fraction bits has 60 fraction bits; the shift restores
		// 30. For example, 2^30 * 2^30 >> 30 = 2^30 (1.0).
		return (int) (((long) a * b) >> 30);
	}

	public final static int divide(int a, int b) {
		return doubleToFract((double) a / b);
	}

	public final static int doubleToFract(double a) {
		// The cast truncates toward zero: 0.5 gives 2^29.
		return (int) (a * FRACT_2_POWER_P30);
	}

	public final static double fractToDouble(int a) {
		return a * FRACT_2_POWER_M30;
	}
}
