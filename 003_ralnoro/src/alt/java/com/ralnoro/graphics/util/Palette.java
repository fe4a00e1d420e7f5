/*
 * Keeps an ascending list of ColorVertex entries with values in 0..1, starting from black at 0 and
 * white at 1, and turns a number into a color. In continuous mode getValue blends linearly between
 * the entries around the number; in discrete mode each entry colors the band up to the next one.
 * setContinuous switches modes by rebuilding the entries. addEntry and setEntry keep the order by
 * inserting only between neighbors and clamping to them.
 */
package com.ralnoro.graphics.util;

import java.awt.Color;
import java.util.Vector;

public class Palette {

	public static final int	RGB_MASK_RED		= 0x1;
	public static final int	RGB_MASK_GREEN 	= 0x2;
	public static final int	RGB_MASK_BLUE 		= 0x4;
	public static final int	RGB_MASK_ALL		= RGB_MASK_RED | RGB_MASK_GREEN | RGB_MASK_BLUE;
	
	// member variables ---------------------------------------------------
	protected Vector			entries = new Vector();
	protected boolean			continuous = true;
	protected Color			overflowColor, underflowColor, missingColor;
	
	public Palette() {
		ColorVertex cv0  = new ColorVertex();
		ColorVertex cv1 = new ColorVertex();
		cv0.color = Color.black;	
		cv1.color = Color.white;
		cv0.value = 0;	
		cv1.value = 1;
		cv0.mask = cv1.mask = RGB_MASK_ALL;
		entries.addElement(cv0); entries.addElement(cv1);
		
		overflowColor = Color.magenta; underflowColor = Color.cyan;
		missingColor = Color.white;
	}
	
	public void addEntry(double value, Color c) {
		addEntry(value, c, RGB_MASK_ALL);
	}
	
	public void addEntry(double value, Color c, int maskInstance) {
		// Values outside 0..1 are ignored.
		if (value < 0 || value > 1)	return;

		int 		insertIndex = -1;
		int 		replaceIndex = -1;

		// if new entry with this value would be in the middle...
		for (int i = 0; i < entries.size()  - 1; i++) {
			// Looks for neighbors strictly around the value: with entries 0, 0.5 and 1, adding
			// 0.25 gives insertIndex 1, while 0.5 finds no gap and goes to the replace step.
			if (	(((ColorVertex)entries.elementAt(i)).value < value) && 
					(((ColorVertex)entries.elementAt(i+1)).value > value)	)
				insertIndex = i + 1;	
		}
		
		if (insertIndex == -1) {	// either already have this one - whose color is to be replaced - or nothing is added
			for (int i = 0; i < entries.size(); i++) {
				if (	(((ColorVertex)entries.elementAt(i)).value == value)) {
					replaceIndex = i;	
				}
			}
			if (replaceIndex != -1) {
				ColorVertex cvn	= new ColorVertex();
				cvn.color = c;
				cvn.value = value;	
				cvn.mask = maskInstance;
				entries.setElementAt(cvn, replaceIndex);
			}
			return;
		}
		
		// inner entry
		ColorVertex cvn 		= new ColorVertex();
		cvn.color = c;
		cvn.value = value;
		cvn.mask = maskInstance;
		entries.insertElementAt(cvn, insertIndex);
	}

	public void clear() {
		entries.removeAllElements();
		ColorVertex cv0  = new ColorVertex();
		ColorVertex cv1 = new ColorVertex();
		cv0.color = Color.black;	
		cv1.color = Color.white;
		cv0.value = 0;	
		cv1.value = 1;
		cv0.mask = cv1.mask = RGB_MASK_ALL;
		entries.addElement(cv0); entries.addElement(cv1);		
	}
	
	public void copyInto(Palette dest) {
		dest.clear();
		ColorVertex cv0  = new ColorVertex();
		ColorVertex cv1 = new ColorVertex();
		// The end vertices are copied into fresh vertices on the two entries clear left, and inner
		// entries go through addEntry, so dest keeps its order and shares no vertex objects with
		// this palette.
		ColorVertex cv = (ColorVertex)entries.elementAt(0);
		cv0.value = cv.value;	
		cv0.mask = 	cv.mask;
		cv0.color = cv.color;

		dest.setEntry(0, cv0);
		cv = (ColorVertex)entries.elementAt(entries.size() - 1);
		cv1.value = cv.value;	
		cv1.mask = 	cv.mask;
		cv1.color = cv.color;
		
		dest.setEntry(1, cv1);

		
		for (int i = 1; i < entries.size() - 1; i++) {
			cv = (ColorVertex)entries.elementAt(i);
			
			dest.addEntry(cv.value, cv.color, cv.mask);	
		}
		dest.continuous = continuous;
		dest.setOverflowColor(overflowColor);
		dest.setUnderflowColor(underflowColor);
		dest.setMissingColor(missingColor);
	}
	
	public int findClosestEntry(double d) {
		int 	closestIndex = -1;
		// Starts above any distance inside 0..1; the strict comparison keeps the first of equal
		// distances, and -1 means no entry was within 2.
		double smallestDiff = 2;
		for (int i = 0; i < entries.size(); i++) {
			double curDiff = Math.abs(((ColorVertex)entries.elementAt(i)).value - d);
			if (curDiff < smallestDiff) {
				smallestDiff = curDiff;	
				closestIndex = i;
			}
		}
		return closestIndex;
	}
	
	public Color[] getColors() {
		return getColors(true);
	}
	
	public Color[] getColors(boolean bIncludeOutOfRange) {
		int	sz = entries.size();
		// Leaving out the range drops the last entry's color, e.g. 3 entries give 2 colors.
		if (!bIncludeOutOfRange)
			sz--;
		Color 	c[] = new Color[sz];
		for (int i = 0; i < c.length; i++) {
			c[i] = ((ColorVertex)entries.elementAt(i)).color;	
		}
		return c;
	}

	public boolean getContinuous() { return continuous; }
	
	public ColorVertex getEntry(int i) {
		return (ColorVertex)entries.elementAt(i);	
	}

	public Color getMissingColor() { return missingColor; }
	
	public Color getOverflowColor() { return overflowColor; }
	
	public Color getUnderflowColor() { return underflowColor; }
	
	public Color getValue(double d) {
		if (!continuous) {	// discrete list: use the entry that starts the band
			int closestEntry = findClosestEntry(d);
			// E.g. with entries 0, 0.5 and 1 and d 0.45, the closest entry 0.5 lies above d, so
			// index 0 is used.
			if (closestEntry > 0 && ((ColorVertex)entries.elementAt(closestEntry)).value > d)
				closestEntry--;
			return ((ColorVertex)entries.elementAt(closestEntry)).color;
		}
		// Values outside the vertices at 0 and 1 get the missing, underflow or overflow color.
		if (Double.isNaN(d)) return missingColor;
		if (d < 0) return underflowColor;
		if (d > 1) return overflowColor;
		
		int 		ci = 0;
		
		// ci becomes the first entry at or above d; with the ends at 0 and 1 this is either an
		// exact match or an index of at least 1.
		for (int i = 0; i < entries.size(); i++) {
			if (d <= ((ColorVertex)entries.elementAt(i)).value) {
				ci = i;
				break;
			}
		}
		
		if (d == ((ColorVertex)entries.elementAt(ci)).value) {
			return new Color(	((ColorVertex)entries.elementAt(ci)).color.getRed(),
								((ColorVertex)entries.elementAt(ci)).color.getGreen(),
								((ColorVertex)entries.elementAt(ci)).color.getBlue());
		} 
			
		// interpolate between the surrounding entries
		int		li = ci - 1;
		double 	upperVal = ((ColorVertex)entries.elementAt(ci)).value, 
					lowerVal = ((ColorVertex)entries.elementAt(li)).value;
		double 	fraction = (d - lowerVal)/(upperVal - lowerVal);

		int		high_r, low_r, high_g, low_g, high_b, low_b;
		int 		r, g, b;
		high_r = ((ColorVertex)entries.elementAt(ci)).color.getRed();
		low_r  = ((ColorVertex)entries.elementAt(li)).color.getRed();
		high_g = ((ColorVertex)entries.elementAt(ci)).color.getGreen();
		low_g  = ((ColorVertex)entries.elementAt(li)).color.getGreen();
		high_b = ((ColorVertex)entries.elementAt(ci)).color.getBlue();
		low_b  = ((ColorVertex)entries.elementAt(li)).color.getBlue();

		// Both branches equal low + (high - low) * fraction, truncated; e.g. black at 0 and white
		// at 1 with d 0.25 give 63, and a channel falling from 255 to 0 gives 191.
		if ( low_r > high_r ) 
			r = (int)((low_r - high_r)*(1 - fraction) + high_r);
		else 
			r = (int)((high_r - low_r)*fraction + low_r);

		if ( low_g > high_g ) 
			g = (int)((low_g - high_g)*(1 - fraction) + high_g);
		else 
			g = (int)((high_g - low_g)*fraction + low_g);

		if ( low_b > high_b ) 
			b = (int)((low_b - high_b)*(1 - fraction) + high_b);
		else 
			b = (int)((high_b - low_b)*fraction + low_b);

		return new Color(r, g, b);
	}
	
	public double [] getValues() {
		double vals[] = new double[entries.size()];
		for (int i = 0; i < entries.size(); i++)
			vals[i] = ((ColorVertex)entries.elementAt(i)).value;	
		return vals;
	}
	
	public void removeEntryAt(int idx) {
		// Keeps at least two entries and never removes the first or the last.
		if (entries.size() <= 2 || idx <= 0 || idx == entries.size() - 1) return;
		entries.removeElementAt(idx);
	}
	
	public void setColors(java.util.Vector list) {
		if (list == null) return;
		clear();
		continuous = false;
		// n colors start bands at i/n, and the closing entry at 1 repeats the last color: 4 colors
		// give entries 0, 0.25, 0.5, 0.75 and 1.
		double incr = 1.0/list.size();
		for (int i = 0; i < list.size(); i++) {
			addEntry(i*incr, (Color)list.elementAt(i));
		}
		addEntry(1, (Color)list.elementAt(list.size() - 1));
	}
	
	public void setColors(Color[] c) {
		if (c == null) return;
		clear();
		continuous = false;
		double incr = (double)1.0/c.length;
		for (int i = 0; i < c.length; i++) {
			addEntry(i*incr, c[i]);
		}
		addEntry(1, c[c.length - 1]);
	}
	
	public void setContinuous(boolean b) {
		if (continuous && !b)	{	// converting from ramp to list
			Color			c[] = getColors();
			double		v[] = getValues();
			clear();
			// Band edges go to the midpoints of the old vertices, each taking the upper vertex's
			// color: black 0, grey 0.5, white 1 becomes black 0, grey 0.25, white 0.75, white 1.
			addEntry(0, c[0]);
			for (int i = 0; i < v.length - 1; i++) {
				addEntry(((v[i] + v[i+1])/2), c[i + 1]);
			}
			addEntry(1, c[c.length - 1]);
			continuous = b;
			return;
		}
		if (!continuous && b) {	// converting from list to ramp
			Color			c[] = getColors();
			double		v[] = getValues();
			clear();
			addEntry(0, c[0]);
			// The last discrete entry only closes the final band, so the end at 1 takes the color
			// before it, and a two-entry list gives a single-color ramp. Each inner midpoint gets
			// its band's color, which turns the list above back into black 0, grey 0.5, white 1.
			if (c.length > 2)
				addEntry(1, c[c.length - 2]);
			else
				addEntry(1, c[0]);
			for (int i = 1; i < v.length - 2; i++) {
				addEntry(((v[i] + v[i+1])/2), c[i]);
			}
			continuous = b;
			return;
		}
	}
	
	public void setContinuousRamp(boolean b) {
		// Changes the mode flag alone and leaves the entries as they are.
		continuous = b;
	}
	
	public void setEntry(int i, ColorVertex cv) {
		// Index 0 is forced to 0 and the last index to 1, and an inner vertex is clamped between
		// its neighbors; this changes the passed object itself.
		if (i == 0) cv.value = 0;
		else if (i == entries.size() - 1) cv.value = 1;
		else if (cv.value < ((ColorVertex)entries.elementAt(i-1)).value)
			cv.value = ((ColorVertex)entries.elementAt(i-1)).value;
		else if (cv.value > ((ColorVertex)entries.elementAt(i+1)).value)
			cv.value = ((ColorVertex)entries.elementAt(i+1)).value;
			
		// Removing and then inserting at the same index replaces the entry in place.
		entries.removeElementAt(i);
		entries.insertElementAt(cv, i);
	}
	
	public void setMissingColor(Color c) {
		missingColor = c;
	}

	public void setOverflowColor(Color c) {
		overflowColor = c;
	}

	public void setUnderflowColor(Color c) {
		underflowColor = c;
	}

	public int size() { return entries.size(); }
}
