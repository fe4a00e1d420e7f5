/*
 * Maps discrete numeric data values to drawing attributes (marker shape, marker size, join style
 * and join color), on top of the colors handed to the parent constructor. Each lookup turns the
 * value into a number with the inherited getMappedValue, truncates it to int and takes it modulo
 * the length of the matching palette. As a result, palettes repeat once there are more distinct
 * values than entries. Every palette array is paired with a count kept equal to its length, or 0
 * when it is null, and a null palette makes its lookup return a fixed fallback. Missing-symbol and
 * label calls go to the inherited dMapper.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.util.Vector;

class SortedDiscreteNumericColorMarkerMapper extends
		SortedDiscreteNumericColorMapper {
	/**
	 * Shape codes cycled through by getMappedShape; when null the shape comes from the mapped
	 * value alone.
	 */
	private int[] mappedShapes;
	/**
	 * Cached length of mappedShapes, used as the modulus, so it must stay in step with the array;
	 * the setters below keep the pair together.
	 */
	private int nshapes;
	private int[] mappedJoins;
	private int njoins;
	/**
	 * Palette for getMappedJoinColor and getMappedJoinColor2; the second varies entries that are
	 * reused after the palette wraps instead of repeating them.
	 */
	private Color[] mappedJoinColors;
	private int nJoinColors;
	/**
	 * Marker sizes per value; null makes getMappedMarkerSize return -1.
	 */
	private double[] mappedMarkerSizes;
	private int nMarkerSizes;

	/**
	 * All palettes stay null, so lookups give their fallbacks: shape from 1 to 14, join 0, join
	 * color null, marker size -1.
	 */
	protected SortedDiscreteNumericColorMarkerMapper() {
		mappedShapes = null;
		nshapes = 0;
		mappedJoins = null;
		njoins = 0;
		mappedJoinColors = null;
		nJoinColors = 0;
		mappedMarkerSizes = null;
		nMarkerSizes = 0;

	}

	/**
	 * Only the colors reach the parent; shapes, joins, join colors and marker sizes stay null.
	 */
	protected SortedDiscreteNumericColorMarkerMapper(Vector aMappedColors) {
		super(aMappedColors);
		mappedShapes = null;
		nshapes = 0;
		mappedJoins = null;
		njoins = 0;
		mappedJoinColors = null;
		nJoinColors = 0;

	}

	protected SortedDiscreteNumericColorMarkerMapper(Vector aMappedColors,
			Color[] aMappedJoinColors) {
		super(aMappedColors);
		mappedShapes = null;
		nshapes = 0;
		mappedJoins = null;
		njoins = 0;
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null) {
			nJoinColors = mappedJoinColors.length;
		} else
			nJoinColors = 0;
	}

	protected SortedDiscreteNumericColorMarkerMapper(int[] aMappedShapes,
			int[] aMappedJoins) {
		super();
		mappedShapes = aMappedShapes;
		if (mappedShapes != null) {
			nshapes = mappedShapes.length;
		} else
			nshapes = 0;
		mappedJoins = aMappedJoins;
		if (mappedJoins != null) {
			njoins = mappedJoins.length;
		} else
			njoins = 0;
	}

	protected SortedDiscreteNumericColorMarkerMapper(int[] aMappedShapes,
			int[] aMappedJoins, Color[] aMappedJoinColors) {
		super();
		mappedShapes = aMappedShapes;
		if (mappedShapes != null) {
			nshapes = mappedShapes.length;
		} else
			nshapes = 0;
		mappedJoins = aMappedJoins;
		if (mappedJoins != null) {
			njoins = mappedJoins.length;
		} else
			njoins = 0;
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null) {
			nJoinColors = mappedJoinColors.length;
		} else
			nJoinColors = 0;
	}

	protected SortedDiscreteNumericColorMarkerMapper(int[] aMappedShapes,
			double[] aMappedMarkerSizes, int[] aMappedJoins,
			Color[] aMappedJoinColors) {
		super();
		mappedShapes = aMappedShapes;
		if (mappedShapes != null) {
			nshapes = mappedShapes.length;
		} else
			nshapes = 0;
		
		mappedMarkerSizes = aMappedMarkerSizes;
		if (mappedMarkerSizes != null) {
			nMarkerSizes = mappedMarkerSizes.length;
		} else
			nMarkerSizes = 0;
		
		mappedJoins = aMappedJoins;
		if (mappedJoins != null) {
			njoins = mappedJoins.length;
		} else
			njoins = 0;
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null) {
			nJoinColors = mappedJoinColors.length;
		} else
			nJoinColors = 0;
		
	}
	
	protected SortedDiscreteNumericColorMarkerMapper(int[] aMappedShapes,
			double[] aMappedMarkerSizes, int[] aMappedJoins,
			Color[] aMappedJoinColors, String missingSymbol) {
		super(missingSymbol);
		mappedShapes = aMappedShapes;
		if (mappedShapes != null) {
			nshapes = mappedShapes.length;
		} else
			nshapes = 0;
		
		mappedMarkerSizes = aMappedMarkerSizes;
		if (mappedMarkerSizes != null) {
			nMarkerSizes = mappedMarkerSizes.length;
		} else
			nMarkerSizes = 0;
		
		mappedJoins = aMappedJoins;
		if (mappedJoins != null) {
			njoins = mappedJoins.length;
		} else
			njoins = 0;
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null) {
			nJoinColors = mappedJoinColors.length;
		} else
			nJoinColors = 0;
		
	}

	protected SortedDiscreteNumericColorMarkerMapper(Vector aMappedColors,
			int[] aMappedShapes, int[] aMappedJoins) {
		super(aMappedColors);
		mappedShapes = aMappedShapes;
		if (mappedShapes != null) {
			nshapes = mappedShapes.length;
		} else
			nshapes = 0;
		mappedJoins = aMappedJoins;
		if (mappedJoins != null) {
			njoins = mappedJoins.length;
		} else
			njoins = 0;
	}

	protected SortedDiscreteNumericColorMarkerMapper(Vector aMappedColors,
			int[] aMappedShapes, int[] aMappedJoins, Color[] aMappedJoinColors) {
		super(aMappedColors);
		mappedShapes = aMappedShapes;
		if (mappedShapes != null) {
			nshapes = mappedShapes.length;
		} else
			nshapes = 0;
		mappedJoins = aMappedJoins;
		if (mappedJoins != null) {
			njoins = mappedJoins.length;
		} else
			njoins = 0;
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null) {
			nJoinColors = mappedJoinColors.length;
		} else
			nJoinColors = 0;
	}

	protected SortedDiscreteNumericColorMarkerMapper(Vector aMappedColors,
			int[] aMappedShapes, double[] aMappedMarkerSizes,
			int[] aMappedJoins, Color[] aMappedJoinColors) {
		super(aMappedColors);
		mappedShapes = aMappedShapes;
		if (mappedShapes != null) {
			nshapes = mappedShapes.length;
		} else
			nshapes = 0;
		mappedMarkerSizes = aMappedMarkerSizes;
		if (mappedMarkerSizes != null) {
			nMarkerSizes = mappedMarkerSizes.length;
		} else
			nMarkerSizes = 0;
		
		mappedJoins = aMappedJoins;
		if (mappedJoins != null) {
			njoins = mappedJoins.length;
		} else
			njoins = 0;
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null) {
			nJoinColors = mappedJoinColors.length;
		} else
			nJoinColors = 0;
	}

	protected SortedDiscreteNumericColorMarkerMapper(Vector aMappedColors,
			int[] aMappedShapes, double[] aMappedMarkerSizes,
			int[] aMappedJoins, Color[] aMappedJoinColors, String missingSymbol) {
		super(aMappedColors, missingSymbol);
		mappedShapes = aMappedShapes;
		if (mappedShapes != null) {
			nshapes = mappedShapes.length;
		} else
			nshapes = 0;
		mappedMarkerSizes = aMappedMarkerSizes;
		if (mappedMarkerSizes != null) {
			nMarkerSizes = mappedMarkerSizes.length;
		} else
			nMarkerSizes = 0;
		mappedJoins = aMappedJoins;
		if (mappedJoins != null) {
			njoins = mappedJoins.length;
		} else
			njoins = 0;
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null) {
			nJoinColors = mappedJoinColors.length;
		} else
			nJoinColors = 0;
	}

	/**
	 * Each setter replaces its palette and recomputes the count. A non-null array must be
	 * non-empty, since a count of 0 becomes the modulus in the lookups and throws
	 * ArithmeticException.
	 */
	protected final void setMappedShapes(int[] aMappedShapes) {
		mappedShapes = aMappedShapes;
		if (mappedShapes != null) {
			nshapes = mappedShapes.length;
		} else
			nshapes = 0;
	}

	protected final void setMappedJoins(int[] aMappedJoins) {
		mappedJoins = aMappedJoins;
		if (mappedJoins != null) {
			njoins = mappedJoins.length;
		} else
			njoins = 0;
	}

	protected final void setMappedJoinColors(Color[] aMappedJoinColors) {
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null) {
			nJoinColors = mappedJoinColors.length;
		} else
			nJoinColors = 0;
	}
	
	/**
	 * Private, so outside this class marker sizes can only be set through the constructors.
	 */
	private final void setMappedMarkerSizes(double[] aMappedMarkerSizes) {
		mappedMarkerSizes = aMappedMarkerSizes;
		if (mappedMarkerSizes != null) {
			nMarkerSizes = mappedMarkerSizes.length;
		} else
			nMarkerSizes = 0;
	}

	/**
	 * The double from getMappedValue is cast to int before the modulo, so fractional mapped values
	 * truncate toward zero. With a palette of 3 shapes, mapped value 4 gives 4 % 3 = 1 and returns
	 * mappedShapes[1].
	 */
	protected int getMappedShape(String value) {
		int key;
		if(mappedShapes == null) {
			// The cast binds before % and the +1 comes after it, so for non-negative mapped values
			// the fallback runs from 1 to 14; mapped value 15 gives 15 % 14 + 1 = 2.
			return (int)getMappedValue(value)%14+1;
		}
			
		key = (int)getMappedValue(value)%nshapes;
		return mappedShapes[key];
	}

	/**
	 * Returns 0 without a join palette; otherwise cycles through mappedJoins the same way
	 * getMappedShape does.
	 */
	protected int getMappedJoin(String value) {
		int key;
		if(mappedJoins == null)
			return 0;
		
		key = (int)getMappedValue(value)%njoins;
		return mappedJoins[key];
	}

	protected Color getMappedJoinColor(String value) {
		int key;
		// Callers get null, not a default color, when no join colors are set.
		if(mappedJoinColors == null)
			return null;
		
		key = (int)getMappedValue(value)%nJoinColors;
		return mappedJoinColors[key];
	}

	/**
	 * Unlike getMappedJoinColor, a value whose index wraps past the palette gets a varied color:
	 * the wrap count decides how the second and third HLS components of the reused entry are
	 * scaled.
	 */
	protected Color getMappedJoinColor2(String value) {
		int key;
		if(mappedJoinColors == null)
			return null;
		int iDat = (int)getMappedValue(value);
		key = iDat%nJoinColors;
		// Mapped values below the palette length (cycle 0) get the entry unchanged.
		if(iDat < nJoinColors) {//unique color
			return mappedJoinColors[key];
		}
		else{
			// later cycles reuse the palette color with scaled-down HLS components
			Color rgb = mappedJoinColors[key];
			float[] hls = SortedDiscreteColorMapper.RGBtoHLS(rgb,null);
			double cycleFactor;
			// Example with 4 colors and mapped value 9: key 1, cycle 2, so the second component of
			// mappedJoinColors[1] is multiplied by 0.8^2 = 0.64. Cycles 5 to 9 scale the third
			// component by 0.8^1 to 0.8^5, and cycles 10 to 14 scale both.
			int cycle = iDat/nJoinColors;
			if(cycle < 5) {
				cycleFactor = Math.pow(0.8, (double)(cycle));
				hls[1] = (float)(hls[1]*cycleFactor);
			}
			else if(cycle < 10) {
				cycleFactor = Math.pow(0.8, (double)(cycle-4));
				hls[2] = (float)(hls[2]*cycleFactor);
			}
			else if(cycle < 15){
				cycleFactor = Math.pow(0.8, (double)(cycle-9));
				hls[1] = (float)(hls[1]*cycleFactor);
				hls[2] = (float)(hls[2]*cycleFactor);
			}
			// From cycle 15 on no branch applies, so the entry goes through the HLS round trip
			// unscaled and colors repeat.
			return SortedDiscreteColorMapper.HLStoRGB(hls[0], hls[1], hls[2]);  
		}
	}

	protected double getMappedMarkerSize(String value) {
		// -1 tells callers that no sizes are set.
		if(mappedMarkerSizes == null)
			return -1;
		int key = (int)getMappedValue(value)%nMarkerSizes;
		return mappedMarkerSizes[key];
	}

	/**
	 * Getters return the stored arrays themselves, so writing into them changes later lookups; the
	 * counts still match because array lengths cannot change.
	 */
	protected int[] getMappedShapes() {
		return mappedShapes;
	}

	protected int[] getMappedJoins() {
		return mappedJoins;
	}

	protected Color[] getMappedJoinColors() {
		return mappedJoinColors;
	}
	
	protected double[] getMappedMarkerSizes() {
		return mappedMarkerSizes;
	}
	/**
	 * The cast requires the inherited dMapper to be a SortedDiscreteNumericMapper; any other type
	 * throws ClassCastException here and in the two missing-symbol methods below.
	 */
	protected String getMappedValueString(int mappedValue) {
		return ((SortedDiscreteNumericMapper)dMapper).getMappedValueString(mappedValue);


	}
	protected void setMissingSymbol(String symbol) {
		((SortedDiscreteNumericMapper)dMapper).setMissingSymbol(symbol);
	}

	protected String getMissingSymbol() {
		return ((SortedDiscreteNumericMapper)dMapper).getMissingSymbol();
	}
}
