package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.ods.Fill;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Maps discrete string values to colors. dMapper turns each string into an index, and the index
 * picks one of nfills Fills, wrapping with modulo when there are more values than Fills.
 */
class DiscreteColorMapper extends ColorMapper {
	protected Mapper dMapper = new DiscreteMapper(0., 1.);
	// mapped Fills, one per color
	protected Vector mappedFills;
	
	// set once the Fills for the current color scheme have been built
	protected boolean colorsMade;
	/**
	 * Built-in scheme index, or -1 when the caller supplied the Fills.
	 */
	protected int colorScheme;
	/**
	 * Modulus for the index. It is 12 for every built-in scheme, otherwise the size of the
	 * supplied Vector.
	 */
	protected int nfills;
	protected String otherString;
	
	// an extremely boring constructor; uses default color scheme
	protected DiscreteColorMapper() {
		// simple initialization
		this.colorScheme = 4;
		// No Fills are built here. The first color or Fill request calls makeColors for scheme 4.
		this.colorsMade = false;
		this.otherString = null;
	}
	
	// constructor taking a Vector of Fills to use as the colors
	protected DiscreteColorMapper(Vector fills) {
		// set it directly now with the passed-in Vector of colors
		this.mappedFills = fills;
		// An empty Vector gives nfills 0, and every later lookup then throws ArithmeticException
		// from the modulo.
		nfills = this.mappedFills.size();
		// Scheme -1 together with colorsMade true stops makeColors from replacing these Fills.
		this.colorScheme = -1;
		this.colorsMade = true;
		this.otherString = null;
	}
	
	// set mapped colors after a DiscreteColorMapper is instantiated
	protected final void setMappedColors(Vector fills) {
		// set directly the passed-in Vector of colors
		mappedFills = fills;
		nfills = mappedFills.size();
		// As in the constructor, -1 keeps makeColors from overwriting the supplied Fills.
		this.colorScheme = -1;
		this.colorsMade = true;
	}
	
	protected String getOtherString() {
		return otherString;
	}
	protected void setOtherString(String other) {
		otherString = other;
	}
	
	@Override
	protected void addValue(String value) {
		dMapper.addValue(value);
	}
	
	@Override
	protected double getMappedValue(String value) {
		return dMapper.getMappedValue(value);
	}
	
	/**
	 * getMappedRGBColor returns a color for the given string value
	 * colors repeat if there are not enough for the number of unique strings 
	 */
	@Override
	protected Color getMappedRGBColor(String value) {	
		Color c;
		if (!colorsMade) {
			makeColors();
		}
		// The mapped value is truncated to an int. The key is a valid element index only while
		// that value is non-negative.
		int idat = (int)dMapper.getMappedValue(value);
		// Wraps around the palette. With 12 Fills, index 13 gets the same Fill as index 1.
		int key = idat % nfills;
		// NOTE: When extrapolate is true, getMappedRGBColor2
		// gets called instead.
		Fill f = (Fill)mappedFills.elementAt(key);
		c = f.GetJavaColor();
		return c;
	}
	
	protected Color getMappedRGBColor2(String value) {
		Color c;
		if (!colorsMade) {
			makeColors();
		}
		int iDat = (int)dMapper.getMappedValue(value);
	    int key = iDat % nfills;
	    // Doesn't extrapolate if iDat < nfills
	    if (iDat < nfills) {
	    	Fill f = (Fill)mappedFills.elementAt(key);
	    	c = f.GetJavaColor();
	    	return c;
	    } else { // extrapolate colors
	    	Fill f = (Fill)mappedFills.elementAt(key);
			c = f.GetJavaColor();

	    	// from nfills to nfills*5 - 1 change lightness
	    	// from nfills*5 to nfills*10 - 1  change saturation
	    	// from nfills*10 to nfills*15 - 1  change lightness and saturation
	    	// beyond that the base color is used unchanged

	    	// color changes are set at 15% decreases
	    	float[] hls = DiscreteColorMapper.RGBtoHLS(c, null);

	    	// cycle counts how many times the palette has wrapped. With nfills 12 and iDat 30, key
	    	// is 6 and cycle is 2, so the lightness of Fill 6 is scaled by 0.85^2 = 0.7225. Cycles
	    	// 1 to 4 scale lightness by 0.85 down to about 0.52. Cycles 5 to 9 scale saturation by
	    	// 0.85^1 to 0.85^5. Cycles 10 to 14 scale both by those same factors.
	    	int cycle = iDat / nfills;
	    	// A grey base color has saturation 0 and a NaN hue. Scaling leaves saturation at 0, so
	    	// HLStoRGB returns a grey of the scaled lightness.
	    	if (cycle < 5) {
	    		double cycleFactor = Math.pow(.85, cycle);	    	
	    		hls[1] = (float)(hls[1] * cycleFactor); 
	    	} else if (cycle < 10) {
		    	// The exponent restarts at 1 for cycle 5, so the first saturation step is a plain
		    	// 15% cut.
		    	hls[2] = (float)(hls[2] * (Math.pow(.85, cycle - 4.0)));		   
	    	} else if(cycle < 15) {
	    		double cycleFactor = Math.pow(.85, cycle - 9.0);
		    	hls[1] = (float)(hls[1] * cycleFactor);
				hls[2] = (float)(hls[2] * cycleFactor);
	    	}
	    	// convert hls back to rgb to prepare for returned color value
	    	c = DiscreteColorMapper.HLStoRGB(hls[0],hls[1],hls[2]);
	    	return c;
	    }
	}
	
	/**
	 * getMappedFill returns a Fill for the given string value
	 * colors repeat if there are not enough for the number of unique strings
	 */
	protected Fill getMappedFill(String value) {
		Fill f;
		if (!colorsMade){
			makeColors();
		}
		// Same wraparound as getMappedRGBColor: with 12 Fills, index 25 uses Fill 1.
		int key = (int)dMapper.getMappedValue(value) % nfills;
		// NOTE: When extrapolate is true, getMappedFill2
		// gets called instead.
		f = (Fill)mappedFills.elementAt(key);

		return f;
	}
	
	/**
	 * getMappedFill2 returns a Fill for the given string value
	 * colors beyond the number of fills are extrapolated from the base colors
	 */
	protected Fill getMappedFill2(String value) {
		Fill f;
		if (!colorsMade) {
			makeColors();
		}
		int iDat = (int)dMapper.getMappedValue(value);
	    int key = iDat % nfills;
	    
	    // Doesn't extrapolate if iDat < nfills
	    if (iDat < nfills) {
	    	f = (Fill)mappedFills.elementAt(key);
	    	return f;
	    } else { // extrapolate colors
	    	Fill f2 = (Fill)mappedFills.elementAt(key);
	    	// get java color
	    	Color c = f2.GetJavaColor();
	    	// from nfills to nfills*5 - 1 change lightness
	    	// from nfills*5 to nfills*10 - 1  change saturation
	    	// from nfills*10 to nfills*15 - 1  change lightness and saturation
	    	// beyond that the base color is used unchanged

	    	// color changes are set at 15% decreases
	    	float[] hls = DiscreteColorMapper.RGBtoHLS(c, null);
	    	// Same cycle ranges and factors as getMappedRGBColor2, so both variants shade a given
	    	// value alike.
	    	int cycle = iDat / nfills;
	    	if (cycle < 5) {
	    		double cycleFactor = Math.pow(.85, cycle);	    	
	    		hls[1] = (float)(hls[1] * cycleFactor); 
	    	} else if (cycle < 10) {
		    	hls[2] = (float)(hls[2] * (Math.pow(.85, cycle - 4.0)));		   
	    	} else if(cycle < 15) {
	    		double cycleFactor = Math.pow(.85, cycle - 9.0);
		    	hls[1] = (float)(hls[1] * cycleFactor);
				hls[2] = (float)(hls[2] * cycleFactor);
	    	}
	    	// convert hls back to rgb to prepare for returned color value
	    	c = DiscreteColorMapper.HLStoRGB(hls[0],hls[1],hls[2]);	    	
	    	// write color to a new fill
	    	Fill f3 = new Fill();
	    	f3.SetColor(c);
	    	return f3;
	    }
	}
	
	
	/**
	 * Triggers the lazy build, so callers get the Fills of the current scheme.
	 */
	protected Vector getMappedFills() {
		if (!colorsMade) {
			makeColors();
		}
		return mappedFills;
	}
	
	/**
	 * This mapper has no join colors, so both join lookups return null.
	 */
	protected Color getMappedJoinColor(String value) {
	     return null; 
	}
	protected Color getMappedJoinColor2(String value) {
	     return null; 
	}

	protected double getMappedMarkerSize(String value) {
		return 0.0;
	}

	protected int getMappedJoin(String value) {
		return -1;
	}

	protected int getMappedShape(String value) {
		return -1;
	}
	
	protected int[] getMappedShapes() {
		return null;
	}
	
	protected String getMappedValueString(int mappedValue) {
		return null;
	}

	protected void setMissingSymbol(String symbol) {
		// does nothing
		return;
	}
	
	/**
	 * Fixed label. setMissingSymbol ignores its argument, so this never changes.
	 */
	protected String getMissingSymbol() {
		return "Missing";
	}

	@Override
	protected String[] getValueLabels() {
		return dMapper.getValueLabels();
	}

	/**
	 * On the next request this replaces any Fills given to the constructor or setMappedColors.
	 */
	protected void setColorScheme(int scheme) {
		colorScheme = scheme;
		colorsMade = false; // force a redo when next color requested
	}
	
	protected int getColorScheme() {
		return colorScheme;
	}

	@Override
	protected int getIntervalCount() {
		return dMapper.getIntervalCount();
	}
	
	// builds a Vector of Fills for the given color scheme index.
	// -1 gives an empty Vector; unknown indexes get the default scheme.
	protected static final Vector getMappedFills(int index) {		
		Vector mappedFills = new Vector();
		
		Vector colors = new Vector();
		// -1 yields an empty Vector. 7 and any other unlisted index fall through to the default
		// palette.
		switch(index) {
			case -1:
				break;
			case 0:
				colors.addElement(new Color(149, 128, 213));
				colors.addElement(new Color(125, 193, 201));
				colors.addElement(new Color(84, 130, 135));
				colors.addElement(new Color(188, 211, 171));
				colors.addElement(new Color(139, 101, 163));
				colors.addElement(new Color(190, 216, 211));
				colors.addElement(new Color(103, 113, 194));
				colors.addElement(new Color(170, 182, 223));
				colors.addElement(new Color(41, 82, 177));
				colors.addElement(new Color(142, 130, 157));
				colors.addElement(new Color(207, 177, 226));
				colors.addElement(new Color(74, 85, 115));
				break;
			case 1:
				colors.addElement(new Color(102, 153, 153));// darkish light blue
				colors.addElement(new Color(204, 204, 102));// mustard yellow
				colors.addElement(new Color(153, 102, 127));// mauve
				colors.addElement(new Color(102, 128, 153));// medium-medium blue
				colors.addElement(new Color(204, 102, 102));// salmon
				colors.addElement(new Color(153, 179, 204));// light blue/grey
				colors.addElement(new Color(204, 153, 102));// oranger
				colors.addElement(new Color(179, 204, 153));// lightish green
				colors.addElement(new Color(171, 129, 171));// medium lilac
				colors.addElement(new Color(153, 153, 204));// purply blue
				colors.addElement(new Color(153, 102, 51));// darkish orange
				colors.addElement(new Color(204, 204, 153));// another yellow-ish
				break;
			case 2:
				colors.addElement(new Color(237, 157, 64));
				colors.addElement(new Color(226, 200, 64));
				colors.addElement(new Color(239, 107, 72));
				colors.addElement(new Color(97, 166, 231));
				colors.addElement(new Color(203, 121, 200));
				colors.addElement(new Color(133, 206, 121));
				colors.addElement(new Color(150, 124, 208));
				colors.addElement(new Color(221, 100, 117));
				colors.addElement(new Color(157, 170, 45));
				colors.addElement(new Color(108, 105, 217));
				colors.addElement(new Color(46, 166, 74));
				colors.addElement(new Color(193, 125, 53));
				break;
			case 3:
				colors.addElement(new Color(255, 204, 0));
				colors.addElement(new Color(51, 102, 153));
				colors.addElement(new Color(204, 0, 102));
				colors.addElement(new Color(51, 102, 255));
				colors.addElement(new Color(255, 153, 0));
				colors.addElement(new Color(0, 153, 204));
				colors.addElement(new Color(255, 255, 153));
				colors.addElement(new Color(153, 102, 204));
				colors.addElement(new Color(102, 153, 102));
				colors.addElement(new Color(204, 153, 102));
				colors.addElement(new Color(0, 153, 153));
				colors.addElement(new Color(204, 204, 153));
				break;
			case 4:
				colors.addElement(new Color(59, 130, 188));
				colors.addElement(new Color(227, 188, 97));
				colors.addElement(new Color(170, 177, 215));
				colors.addElement(new Color(254, 237, 162));
				colors.addElement(new Color(94, 153, 106));
				colors.addElement(new Color(224, 228, 231));
				colors.addElement(new Color(115, 67, 76));
				colors.addElement(new Color(190, 138, 87));
				colors.addElement(new Color(100, 85, 157));
				colors.addElement(new Color(58, 92, 126));
				colors.addElement(new Color(189, 96, 89));
				colors.addElement(new Color(182, 188, 86));
				break;
			case 5:
				// greyscale
				colors.addElement(new Color(191, 191, 191));
				colors.addElement(new Color(95, 95, 95));
				colors.addElement(new Color(159, 159, 159));
				colors.addElement(new Color(63, 63, 63));
				colors.addElement(new Color(127, 127, 127));
				colors.addElement(new Color(15, 15, 15));
				colors.addElement(new Color(175, 175, 175));
				colors.addElement(new Color(79, 79, 79));
				colors.addElement(new Color(143, 143, 143));
				colors.addElement(new Color(207, 207, 207));
				colors.addElement(new Color(111, 111, 111));
				colors.addElement(new Color(47, 47, 47));
				break;
			case 6:
				colors.addElement(new Color(127, 93, 103));
				colors.addElement(new Color(214, 190, 101));
				colors.addElement(new Color(201, 90, 90));
				colors.addElement(new Color(100, 122, 132));
				colors.addElement(new Color(156, 141, 94));
				colors.addElement(new Color(89, 145, 90));
				colors.addElement(new Color(199, 147, 86));
				colors.addElement(new Color(152, 145, 129));
				colors.addElement(new Color(159, 175, 84));
				colors.addElement(new Color(192, 111, 86));
				colors.addElement(new Color(81, 145, 145));
				colors.addElement(new Color(196, 149, 149));
				break;
			case 8:
				colors.addElement(new Color(139, 63, 137));
				colors.addElement(new Color(250, 188, 70));
				colors.addElement(new Color(97, 168, 53));
				colors.addElement(new Color(63, 118, 154));
				colors.addElement(new Color(204, 0, 103));
				colors.addElement(new Color(215, 113, 0));
				colors.addElement(new Color(238, 83, 238));
				colors.addElement(new Color(128, 128, 255));
				colors.addElement(new Color(0, 128, 64));
				colors.addElement(new Color(31, 190, 203));
				colors.addElement(new Color(176, 193, 244));
				colors.addElement(new Color(125, 255, 136));
				break;
			case 9:
				colors.addElement(new Color(206, 148, 123));
				colors.addElement(new Color(206, 190, 123));
				colors.addElement(new Color(181, 206, 123));
				colors.addElement(new Color(100, 158, 183));
				colors.addElement(new Color(151, 209, 234));
				colors.addElement(new Color(123, 139, 206));
				colors.addElement(new Color(123, 206, 148));
				colors.addElement(new Color(221, 216, 168));
				colors.addElement(new Color(191, 168, 220));
				colors.addElement(new Color(220, 168, 197));
				colors.addElement(new Color(220, 191, 168));
				colors.addElement(new Color(166, 189, 137));
				break;
			case 10:
				colors.addElement(new Color(153, 153, 204));
				colors.addElement(new Color(102, 153, 127));
				colors.addElement(new Color(204, 204, 102));
				colors.addElement(new Color(204, 102, 102));
				colors.addElement(new Color(179, 204, 153));
				colors.addElement(new Color(102, 153, 204));
				colors.addElement(new Color(204, 153, 102));
				colors.addElement(new Color(102, 204, 153));
				colors.addElement(new Color(204, 153, 204));
				colors.addElement(new Color(63, 118, 154));
				colors.addElement(new Color(153, 102, 204));
				colors.addElement(new Color(176, 193, 244));
				break;
			case 11:
				colors.addElement(new Color(212, 142, 78));
				colors.addElement(new Color(143, 177, 157));
				colors.addElement(new Color(198, 201, 127));
				colors.addElement(new Color(191, 209, 212));
				colors.addElement(new Color(235, 238, 157));
				colors.addElement(new Color(202, 170, 128));
				colors.addElement(new Color(201, 127, 155));
				colors.addElement(new Color(217, 97, 103));
				colors.addElement(new Color(143, 147, 177));
				colors.addElement(new Color(238, 201, 157));
				colors.addElement(new Color(214, 180, 201));
				colors.addElement(new Color(212, 209, 78));
				break;
			case 12:
				colors.addElement(new Color(204, 153, 51));
				colors.addElement(new Color(255, 255, 153));
				colors.addElement(new Color(204, 204, 153));
				colors.addElement(new Color(153, 153, 102));
				colors.addElement(new Color(255, 255, 204));
				colors.addElement(new Color(204, 204, 102));
				colors.addElement(new Color(102, 153, 102));
				colors.addElement(new Color(153, 204, 204));
				colors.addElement(new Color(102, 153, 153));
				colors.addElement(new Color(204, 255, 204));
				colors.addElement(new Color(153, 153, 51));
				colors.addElement(new Color(204, 153, 102));
				break;
			case 13:
				colors.addElement(new Color(185, 128, 101));// shade 0
				colors.addElement(new Color(133, 99, 71));// shade 1
				colors.addElement(new Color(161, 171, 136));// shade 2				
				colors.addElement(new Color(219, 193, 160));// shade 3
				colors.addElement(new Color(252, 240, 224));// shade 4
				colors.addElement(new Color(136, 158, 171));// shade 5
				colors.addElement(new Color(179, 172, 157));// shade 6
				colors.addElement(new Color(239, 226, 154));// shade 7
				colors.addElement(new Color(81, 84, 105));// shade 8
				colors.addElement(new Color(199, 152, 91));// shade 9
				colors.addElement(new Color(84, 64, 65));// shade 10
				colors.addElement(new Color(171, 198, 211));// shade 11
				break;
			default:
				// default color scheme
				colors.addElement(new Color(97, 115, 169)); //shade 0
				colors.addElement(new Color(141, 166, 66)); //shade 1
				colors.addElement(new Color(152, 52, 28)); //shade 2				
				colors.addElement(new Color(253, 200, 97)); //shade 3
				colors.addElement(new Color(138, 164, 201)); //shade 4
				colors.addElement(new Color(111, 117, 0)); //shade 5
				colors.addElement(new Color(184, 127, 50)); //shade 6
				colors.addElement(new Color(214, 198, 110)); //shade 7
				colors.addElement(new Color(94, 82, 139)); //shade 8
				colors.addElement(new Color(103, 153, 32)); //shade 9
				colors.addElement(new Color(200, 87, 60)); //shade 10
				colors.addElement(new Color(127, 89, 52)); //shade 11
				break;
		}
		
		// turn colors into Fills and queue them up
		Enumeration e = colors.elements();
		// Every call creates new Fill objects, so Vectors from separate calls share no Fills.
		while(e.hasMoreElements()) {
			Fill f = new Fill();
			Color c2 = (Color)e.nextElement();
			f.SetColor(c2);
			mappedFills.addElement(f);
		}
		return mappedFills;
	}
	
	protected void makeColors() {
		// all built-in schemes have 12 colors; -1 keeps the Fills passed in
		colorsMade = true;
		// getMappedFills has no case for 7, so scheme 7 and every unknown scheme get the default
		// palette.
		switch (colorScheme) {
			case -1: // Fills were passed in directly
				break;
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				mappedFills = getMappedFills(colorScheme);
				// Matches the 12 colors each built-in palette holds. A palette of another size
				// needs this count changed too.
				nfills = 12;
				break;
			default:
				mappedFills = getMappedFills(7);
				nfills = 12;
				break;
		}
	}
	
	/* Utility functions for conversion between
	 * RGB and HLS colour spaces.
	 */
	private static boolean hueIsNaN = false;

	/**
	 * Converts a color value from the RGB colour space to the HLS
	 * (Hue,Lightness,Saturation) colour space.
	 *
	 * @param col The Color to convert from RGB colour space.
	 * @param hlsvals Optional array that also receives the hue, lightness and saturation values.
	 * @return The array of hue, lightness and saturation values.
	 */
	public static float[] RGBtoHLS(Color col, float [] hlsvals) {
	    float h,l,s;
	    float  r = (col.getRed()/255f);
	    float  g = (col.getGreen()/255f);
	    float  b = (col.getBlue()/255f);             
	    // Example, Color(59,130,188): r .231, g .510, b .737 give l = .484 and s = .506/.969 =
	    // .522. Blue is the max, so h = (4 + (.231-.510)/.506) * 60, about 207.
	    float max = Math.max(r,Math.max(g,b)), 
	    min = Math.min(r,Math.min(g,b)), temp;        

	    float[] hls = new float[3];
	    l =  (max + min)/2;

	    if (max==min) {  // color is on black-and-white center line
	       // achromatic case 
		   // when max == min, the hue is undefined
	       s = 0.0f;
	       h= Float.NaN;
	       // This flag is static and shared by all instances. It records only the latest RGBtoHLS
	       // call, and HLStoRGB reads it when saturation is 0.
	       hueIsNaN = true;
	    }
	    else {  // chromatic case 
	    // set the saturation and hue   
	       hueIsNaN = false;
	       temp = (max - min);

	       // The divisor switches at mid lightness so s stays within 0 to 1.
	       if ( l <= 0.5 )
			   s = temp/(max+min);        
	       else
			   s = temp/(2.0f-max-min);  
	   
	       if ( r == max )
			   h = (g-b)/temp;
	       else if ( g == max )
			   h = 2.0f + (b-r)/temp;
	       else
			   h = 4.0f + (r-g)/temp;     

	       h = h*60.0f;
	       // Keeps hue in [0,360). A red-max color with b greater than g gives a negative angle
	       // before this step.
	       if (h < 0.0) {
				h += 360.0f;   
	       }     
	    }
	    hls[0] = h;  
	    hls[1] = l; hls[2] = s;
	    // A null or short array is ignored. The returned array is always newly allocated.
	    if (hlsvals != null && hlsvals.length >= 3) {
			hlsvals[0] = h;  hlsvals[1] = l; hlsvals[2] = s;
	    }
	    return hls;           
	}

	/**
	 * Converts a color value from the HLS (Hue,Lightness,Saturation)
	 * colour space to the RGB colour space.
	 * The hue is specified as an angle in degrees, from 0 to 360
	 * around the color wheel.  The saturation is specified on a scale
	 * from 0 to 1, from gray to the purest color at a given hue and
	 * lightness.  The lightness value is taken as a percentage
	 * from black to white with a pure color at 50% lighteness.
	 *
	 * @param h The hue value.
	 * @param l The lightness value.
	 * @param s The saturation value.
	 * @return The Color with the RGB color values, or null for zero
	 *         saturation with a defined hue.
	 */
	public static Color HLStoRGB(float h,float l,float s) {
	    float red, green, blue, m2, m1;
	    Color col;
	    if ( l <= 0.5 ) 
				m2 = l + (l*s);
	    else   
				m2 = l + s - (l*s);          
	    m1 = (2.0f*l) - m2;
	    // Zero saturation with a defined hue returns null, unless the last RGBtoHLS call saw an
	    // achromatic color. A NaN hue, or a prior achromatic conversion, gives a grey with all
	    // channels equal to l.
	    if ( s == 0 ) {
	      // achromatic case i.e. gray
	      if (!Float.isNaN(h) && !hueIsNaN) {
				// a gray must have an undefined hue
				return null;
	      } else {
				red = green = blue = l;
				}
	    } else {
	      // chromatic case
	      red = computeValue(m1, m2, h+120.0f);
	      green = computeValue(m1, m2, h);
	      blue = computeValue(m1, m2, h-120.0f);
	    }
		
	    // Color(float,float,float) needs each channel in 0 to 1. For l and s in 0 to 1, m1 and m2
	    // and the values between them stay in that range.
	    col = new Color(red, green, blue);
	    return col;
	}

	private static float computeValue(float n1,float n2,float hue) {
	    float value;
	    
	    // HLStoRGB passes its hue shifted by at most 120 degrees, so a hue in 0 to 360 needs at
	    // most one wrap.
	    if ( hue > 360 )
			hue -= 360;
		else if ( hue < 0 )
			hue += 360;

	    // Piecewise ramp: it rises from n1 to n2 over 0 to 60, holds n2 up to 180, falls back to
	    // n1 by 240, and stays at n1 after that. The result always lies between n1 and n2.
	    if ( hue < 60 )
			value = n1 + (n2-n1)*hue/60.0f;
	    else if ( hue < 180 )
			value = n2;
	    else if ( hue < 240 )
			value = n1 + (n2-n1)*(240-hue)/60.0f;
	    else
			value = n1;                 
	    return value;
	}
	
	/**
	 * With extrapolate true, wrapped indexes get shaded variants of the palette instead of exact
	 * repeats.
	 */
	protected Color getMappedRGBColor(String value, boolean extrapolate) {
		if (extrapolate) {
			return getMappedRGBColor2(value);
		}else { 
			return getMappedRGBColor(value);
		}
	}
	
	protected Color getMappedJoinColor(String value, boolean extrapolate) {
		if (extrapolate) {
			return getMappedJoinColor2(value);
		}else { 
			return getMappedJoinColor(value);
		}
	}
	
	protected Fill getMappedFill(String value, boolean extrapolate) {
		if (extrapolate) {
			return getMappedFill2(value);
		} else {
			return getMappedFill(value);
		}
	}
	
}
