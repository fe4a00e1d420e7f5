package com.ralnoro.graphics.util;

import java.awt.Color;
import java.util.Vector;

/**
 * The Palette class describes the colors associated with each entry.
 * Palette entries can be ordered in ascending order only; each entry
 * consists of an RGB value and a fractional value between 0 and 1
 * representing the contribution of that color's percentage in a discrete
 * ramp. For a continuous ramp, the Palette describes the colors at
 * particular offsets, and all in-between colors are interpolated.<p>
 * The Palette class contains three other colors: <i>underflow</i>,
 * <i>missing</i> and <i>overflow</i>, which are not part of the
 * palette, but correspond to the colors needed when mapping values
 * outside the 0-to-1 range, and <i>missing</i>, which occurs when
 * charting non-numeric data.
 */
public class Palette
{
	/**
	 * Mask constants
	 */
	public static final int RGB_MASK_RED = (1 << 0);
	public static final int RGB_MASK_GREEN = (1 << 1);
	public static final int RGB_MASK_BLUE = (1 << 2);
	/**
	 * Bit flags that can be OR-ed together; RGB_MASK_ALL is 7, all three channel bits set.
	 */
	public static final int RGB_MASK_ALL = (1 << 0) | (1 << 1) | (1 << 2);

	/**
	 * The set of vertexes in the color ramp
	 */
	protected Vector entries = new Vector();

	/**
	 * True if this is a ramp of continuous colors,
	 * false if it is a ramp of discrete colors. Default
	 * is that this is a continuous color ramp
	 */
	protected boolean continuous = true;

	/**
	 * The colors for overflow, underflow and missing values
	 */
	protected Color overflowColor, underflowColor, missingColor;

	/**
	 * Default constructor. Creates a palette with no internal vertices,
	 * a black vertex at offset 0.0 and a white vertex at offset 1.0,
	 * an <i>underflow</i> color of <b>cyan</b>, an <i>overflow</i>
	 * color of <b>magenta</b>,  and a <i>missing</i>
	 * color of <b>white</b>. 
	 */
	public Palette() {
		// Entries stay sorted by ascending value, with the first at 0.0 and the last at 1.0. Later
		// methods rely on these endpoints being present.
		ColorVertex cv1 = new ColorVertex();
		ColorVertex cv2 = new ColorVertex();
		cv1.color = Color.black;
		cv2.color = Color.white;
		cv1.value = 0.0;
		cv2.value = 1.0;
		cv1.mask = cv2.mask = RGB_MASK_ALL;
		entries.addElement(cv1);
		entries.addElement(cv2);

		overflowColor = Color.magenta;
		underflowColor = Color.cyan;
		missingColor = Color.white;
	}

	/**
	 * Adds a color entry at the position corresponding to the value parameter
	 * to the set of entries in the palette. Before adding the entry, the
	 * set is searched to determine if there is a vertex at that location
	 * already. If there is, the color at that vertex is replaced with the
	 * color parameter. Otherwise, the color is inserted in the correct
	 * sequence. The mask parameter is set to all colors a default.
	 *
	 * @param value The position of this color in the sequence (between 0
	 * and 1)
	 * @param color The color to be inserted
	 */
	public void addEntry(double value, Color color) {
		addEntry(value, color, RGB_MASK_ALL);
	}

	/**
	 * Adds a color entry at the position corresponding to the value parameter
	 * to the set of entries in the palette. If there is an existing
	 * vertex at this value, it is replaced. Color insertion is always accompanied
	 * by a color bitmask, which indicates which color components
	 * should be taken into account when this palette is used for imaging.
	 *
	 * @param value The position of this color in the sequence (between 0
	 * and 1)
	 * @param color The color to be inserted
	 * @param mask The bitmask defining which color components should be
	 * taken into account when this palette is used for imaging
	 */
	public void addEntry(double value, Color color, int mask) {
		int i;
		int pos = -1;
		int rep = -1;
		ColorVertex cv;

		
		// Values outside 0..1 are ignored silently and leave the palette unchanged.
		if (value < 0.0 || value > 1.0) {
			return;
		}
		            
		// Looks for the gap strictly between two neighbours. Inserting at i+1 keeps the order
		// ascending. For example, with 0.0 and 1.0 present, 0.5 gets pos 1.
		for (i=0; i < (entries.size() - 1); i++) {
			if (((ColorVertex)(entries.elementAt(i))).value < value &&
				((ColorVertex)(entries.elementAt(i+1))).value > value) {
				pos = i+1;
			}
		}
		// No gap matched, so the value can only equal an existing vertex's value. When it matches
		// none, nothing is added.
		if (pos == -1) {
			for (i=0; i < entries.size(); i++) {
				if (((ColorVertex)(entries.elementAt(i))).value == value) {
					rep = i;
				}
			}
			if (rep != -1) {
				// A fresh vertex replaces the old one instead of changing it in place. A vertex
				// obtained earlier from getEntry keeps its old color.
				cv = new ColorVertex();
				cv.color = color;
				cv.value = value;
				cv.mask = mask;
				entries.setElementAt(cv, rep);
			}
			return;
		}
		cv = new ColorVertex();
		cv.color = color;
		cv.value = value;
		cv.mask = mask;
		entries.insertElementAt(cv, pos);
	}


	/**
	 * Removes a color at the give index location. The entry at 0 or at size()-1,
	 * cannot be removed.
	 *
	 * @param entry The index of the color to be removed
	 */
	public void removeEntryAt(int entry) {
		// At least two vertices are always kept, and the endpoints at index 0 and size()-1 are
		// never removed.
		if (entries.size() <= 2) {
			return;
		}
		if (entry <= 0 || entry == entries.size() - 1) {
			return;
		}

		entries.removeElementAt(entry);
	}

	/**
	 * Clears all palette entries and reestablishes default vertizes for
	 * black and white
	 */
	public void clear() {
		// The continuous flag and the underflow, overflow and missing colors are left unchanged.
		entries.removeAllElements();

		ColorVertex cv1 = new ColorVertex();
		ColorVertex cv2 = new ColorVertex();
		cv1.color = Color.black;
		cv2.color = Color.white;
		cv1.value = 0.0;
		cv2.value = 1.0;
		cv1.mask = cv2.mask = RGB_MASK_ALL;
		entries.addElement(cv1);
		entries.addElement(cv2);
	}

	/**
	 * Returns the number of color entries in the current Palette
	 *
	 * @return The number of color entries in the set
	 */
	public int size() {
		return entries.size();
	}

	/**
	 * Returns the colored vertex at the specified position
	 *
	 * @param index The index of the color vertex
	 *
	 * @return The color vertex at the specified position
	 */
	public ColorVertex getEntry(int index) {
		// Returns the stored vertex itself, not a copy. Changing its value can break the ascending
		// order.
		return (ColorVertex)(entries.elementAt(index));
	}

	/**
	 * Replaces the color vertex at the specified position with the color
	 * vertex passed as a parameter
	 *
	 * @param index The index of the color entry to be replaced
	 * @param cv The vertex that is to be inserted
	 */
	public void setEntry(int index, ColorVertex cv) {
		// Endpoints are forced to 0.0 and 1.0. Interior values are clamped into the range of their
		// neighbours, which changes the passed vertex. For example, with neighbours at 0.2 and
		// 0.6, a value of 0.9 becomes 0.6. Equal neighbouring values can result.
		if (index == 0) {
			cv.value = 0.0;
		} else if (index == entries.size() - 1) {
			cv.value = 1.0;
		} else if (cv.value < ((ColorVertex)(entries.elementAt(index - 1))).value) {
			cv.value = ((ColorVertex)(entries.elementAt(index - 1))).value;
		} else if (cv.value > ((ColorVertex)(entries.elementAt(index + 1))).value) {
			cv.value = ((ColorVertex)(entries.elementAt(index + 1))).value;
		}
		entries.removeElementAt(index);
		entries.insertElementAt(cv, index);
	}

	/**
	 * Finds the closest color vertex and returns the index.
	 *
	 * @param value The numerical value to be matched
	 *
	 * @return The vertex index closest the associated value
	 */
	public int findClosestEntry(double value) {
		int i;
		// Any value in 0..1 is closer than 2.0 to every vertex. A value whose distance is 2.0 or
		// more from all vertices, such as 3.0, gives -1.
		double min = 2.0;
		double rel;
		int loc = -1;
		
		for (i=0; i < entries.size(); i++) {
			rel = Math.abs(((ColorVertex)(entries.elementAt(i))).value - value);
			// The strict comparison means a tie goes to the lower index.
			if (rel < min) {
				min = rel;
				loc = i;
			}
		}
		return loc;
	}


	/**
	 * Returns the color of the position in the ramp corresponding to
	 * the given value. The use of double value to reference the position
	 * is done in order to allow continuous ramps. In the case of an
	 * array of discrete colors, the specified position will resolve
	 * to the color of the band it lies in, the color of the entry that starts that band.
	 *
	 * @param value The numerical value to be matched
	 *
	 * @return The corresponding Color for the associated value
	 */
	public Color getValue(double value) {
		int i;
		int before = 0;
		int after = 0;
		if (!continuous){
			i = findClosestEntry(value);
			if (i > 0 && ((ColorVertex)(entries.elementAt(i))).value > value)
				i--;
			return ((ColorVertex)(entries.elementAt(i))).color;
		}
		// Values outside the vertices at 0.0 and 1.0 get the missing, underflow or overflow color.
		if (Double.isNaN(value))
			return missingColor;
		if (value < 0.0)
			return underflowColor;
		if (value > 1.0)
			return overflowColor;
		/*
		 * Find the first vertex at or above the value; stays at the
		 * first vertex if there is none
		 */
		for (i=0;i<entries.size();i++) {
			if (value <= ((ColorVertex)(entries.elementAt(i))).value) {
				after = i;
				break;
			}
		}

		// An exact match returns a new opaque Color with the vertex's RGB; alpha is not copied.
		if (value == ((ColorVertex)(entries.elementAt(after))).value) {
			return new Color(((ColorVertex)(entries.elementAt(after))).color.getRed(),
				((ColorVertex)(entries.elementAt(after))).color.getGreen(),
				((ColorVertex)(entries.elementAt(after))).color.getBlue());
		}
		// The denominator below is positive: after is the first vertex at or above value, so
		// before lies strictly below it.
		before = after - 1;
		
		/*
		 * Now interpolate between the existing colors and return the
		 * truncated versions of the calculated r, g, and b values
		 */
		double rel = (value - ((ColorVertex)(entries.elementAt(before))).value) /
					(((ColorVertex)(entries.elementAt(after))).value -
					 ((ColorVertex)(entries.elementAt(before))).value);
		
		int i1,i2,r,g,b,r1,r2,g1,g2;
		/*
		 * Get the color components
		 */
		i1 = ((ColorVertex)(entries.elementAt(after))).color.getRed();
		// Despite their names, i1/i2 hold red, r1/r2 green and g1/g2 blue, for the after and
		// before vertices.
		i2 = ((ColorVertex)(entries.elementAt(before))).color.getRed();
		r1 = ((ColorVertex)(entries.elementAt(after))).color.getGreen();
		r2 = ((ColorVertex)(entries.elementAt(before))).color.getGreen();
		g1 = ((ColorVertex)(entries.elementAt(after))).color.getBlue();
		g2 = ((ColorVertex)(entries.elementAt(before))).color.getBlue();
		
		/*
		 * Interpolate.
		 */
		if (i2 > i1)
			r = (int) ((i2 - i1) * (1.0 - rel ) + i1);
		else
			r = (int) ((i1 - i2) * rel + i2);

		// Both branches compute before + rel * (after - before). For example, from black at 0.0 to
		// white at 1.0, a value of 0.25 gives 63.75, truncated to 63.
		if (r2 > r1)
			g = (int) ((r2 - r1) * (1.0 - rel ) + r1);
		else
			g = (int) ((r1 - r2) * rel + r2);
		if (g2 > g1)
			b = (int) ((g2 - g1) * (1.0 - rel ) + g1);
		else
			b = (int) ((g1 - g2) * rel + g2);
			
		return new Color(r, g, b);
	}

	/**
	 * Sets the color for underflow values
	 *
	 * @param under The Color object for indicating underflow
	 */
	public void setUnderflowColor(Color under) {
		underflowColor = under;
	}

	/**
	 * Retrieves the color object associated with underflow
	 *
	 * @return The Color object that indicates underflow
	 */
	public Color getUnderflowColor() {
		return underflowColor;
	}

	/**
	 * Sets the color for overflow values
	 *
	 * @param over The Color object for indicating overflow
	 */
	public void setOverflowColor(Color over) {
		overflowColor = over;
	}

	/**
	 * Retrieves the color object associated with overflow
	 *
	 * @return The Color object that indicates overflow
	 */
	public Color getOverflowColor() {
		return overflowColor;
	}

	/**
	 * Sets the color for missing values
	 *
	 * @param miss The Color object for indicating missing
	 */
	public void setMissingColor(Color miss) {
		missingColor = miss;
	}

	/**
	 * Retrieves the color object associated with missing values
	 *
	 * @return The Color object that indicates missing
	 */
	public Color getMissingColor() {
		return missingColor;
	}

	/**
	 * Sets whether this palette is a continuous color ramp (true) or
	 * a discrete color ramp (false).
	 *
	 * @param continuous Whether the color ramp is continuous
	 */
	public void setContinuous(boolean continuous) {
		
		int i;
		if (this.continuous && !continuous) {
			/*
			 * Were continuous, now converting to discrete
			 * 1. Get the set of colors
			 * 2. Rebuild the list based on our rules for finding
			 *    the midpoint.
			 */
			Color[] colors = getColors();
			// Colors and values must be read before clear() discards them.
			double[] values = getValues();
			
			clear();
			
			// Color i+1 starts at the midpoint between old vertices i and i+1. For example, 0:A,
			// 0.5:B, 1:C becomes 0:A, 0.25:B, 0.75:C, 1:C.
			addEntry(0.0, colors[0]);
			for(i=0;i < (values.length - 1); i++) {
				addEntry((values[i] +
					      values[i+1]) / 2.0,
					     colors[i+1]);
			}
			addEntry(1.0, colors[colors.length - 1]);
			this.continuous = continuous;
		} else if (!this.continuous && continuous) {
			/*
			 * Were discrete, now converting to continuous
			 * 1. Get the set of colors at each position
			 * 2. Rebuild the list from the midpoints between positions
			 */
			Color[] colors = getColors();
			double[] values = getValues();
			
			clear();
			// This reverses the conversion above. 0:A, 0.25:B, 0.75:C, 1:C gives 0:A, 0.5:B, 1:C.
			// With only two entries, both ends take the first color.
			addEntry(0.0, colors[0]);
			if (colors.length > 2)
				addEntry(1.0, colors[colors.length - 2]);
			else
				addEntry(1.0, colors[0]);
			for(i=1;i < (values.length - 2); i++) {
				addEntry((values[i] +
					     values[i+1]) / 2.0,
					     colors[i]);
			}
			this.continuous = continuous;
		} else {
			// No change is made when the flag already matches.
			return;
		}
	}

	/**
	 * Returns whether this palette is a continuous color ramp (true) or
	 * a discrete color ramp (false).
	 *
	 * @return True if the palette is a continuous color ramp
	 */
	public boolean getContinuous() {
		return continuous;
	}

	/**
	 * Retrieves the set of colors in this palette as an array
	 *
	 * @return The set of colors
	 */
	public Color[] getColors() {
		return getColors(true);
	}

	/**
	 * Optionally suppresses the last color
	 *
	 * @param includeLast True if to include the color corresponding to 1.0 in value
	 *
	 * @return The set of colors
	 */
	public Color[] getColors(boolean includeLast) {
		int i;
		int sz;
		sz = entries.size();
		if (!includeLast) {
			// Drops the color of the final vertex at 1.0.
			sz--;
		}
		Color[] ret = new Color[sz];
		for (i=0; i < sz; i++) {
			ret[i] = ((ColorVertex)(entries.elementAt(i))).color;
		}
		return ret;
	}

	/**
	 * Retrieves the set of values in this palette
	 *
	 * @return The set of values
	 */
	public double[] getValues() {
		int i;

		double[] ret = new double[entries.size()];
		for (i=0; i < entries.size(); i++) {
			ret[i] = ((ColorVertex)(entries.elementAt(i))).value;
		}
		return ret;
	}

	/**
	 * Sets whether this palette is a continuous color ramp (true) or
	 * a discrete color ramp (false), without converting the entries.
	 *
	 * @param continuous Whether the color ramp is continuous
	 */
	public void setContinuousRamp(boolean continuous) {
		// Only the flag changes; the vertices are not rebuilt.
		this.continuous = continuous;
	}

	/**
	 * Copies the properties of the current palette into the
	 * parameter palette.
	 *
	 * @param palette The palette where the current palette's properties are to be copied
	 */
	public void copyInto(Palette palette) {

		ColorVertex cv1 = new ColorVertex();
		ColorVertex cv2 = new ColorVertex();
		
		int i;
		
		// After clear() the target has exactly two entries, so index 1 is its last entry. setEntry
		// then forces the endpoint values to 0.0 and 1.0.
		palette.clear();
		
		cv1.value = ((ColorVertex)(entries.elementAt(0))).value;
		cv1.mask =  ((ColorVertex)(entries.elementAt(0))).mask;
		cv1.color =  ((ColorVertex)(entries.elementAt(0))).color;
		palette.setEntry(0, cv1);
		cv2.value = ((ColorVertex)(entries.elementAt(entries.size()-1))).value;
		cv2.mask =  ((ColorVertex)(entries.elementAt(entries.size()-1))).mask;
		cv2.color =  ((ColorVertex)(entries.elementAt(entries.size()-1))).color;
		palette.setEntry(1, cv2);

		// Interior vertices are re-added through addEntry, which keeps the target sorted and
		// creates new vertex objects.
		for(i=1; i < (entries.size()-1); i++) {
			ColorVertex temp = (ColorVertex) entries.elementAt(i);
			palette.addEntry(temp.value, temp.color, temp.mask);
		}
		// The field is set directly so that setContinuous does not convert the copied vertices.
		palette.continuous = continuous;
		palette.setOverflowColor(overflowColor);
		palette.setUnderflowColor(underflowColor);
		palette.setMissingColor(missingColor);
	}

	/**
	 * Resets the palette to a discrete color ramp using
	 * the colors specified in the Color[] array, colors.
	 *
	 * @param colors The array of colors
	 */
	public void setColors(Color[] colors) {
		int i;

		if (colors == null) {
			return;
		}

		clear();

		continuous = false;

		// Color i starts at i/n. For example, four colors sit at 0, 0.25, 0.5 and 0.75. The
		// closing entry at 1.0 repeats the last color, because a discrete ramp paints each band
		// with its lower vertex.
		double delta = 1.0 / colors.length;
		for(i=0; i < colors.length; i++) {
			addEntry(i*delta, colors[i]);
		}
		addEntry(1.0, colors[colors.length-1]);
	}

	/**
	 * Resets the palette to a discrete color ramp using
	 * the colors specified in the Vector colors.
	 *
	 * @param colors The vector of colors
	 */
	public void setColors(Vector colors)
	{
		int i;

		if (colors == null) {
			return;
		}

		clear();

		continuous = false;

		double delta = 1.0 / colors.size();
		for(i=0; i < colors.size(); i++) {
			// Each element must be a Color, or the cast throws ClassCastException.
			addEntry(i*delta, (Color) colors.elementAt(i));
		}
		addEntry(1.0, (Color)colors.elementAt(colors.size()-1));
	}
} /* class Palette { */
