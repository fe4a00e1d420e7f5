package com.ralnoro.graphics.util.ods.visual;

import java.awt.Color;
import java.util.Vector;

/**
 * Maps values to colors through break points that colorList keeps in rising order. Missing,
 * underflow and overflow values each have their own color.
 */
public class ColorRamp implements IVIZColor {
    protected Color missingColor;
    protected Color underflowColor;
    protected Color overflowColor;
    protected Vector colorList;

	// Colors used by the default constructor
	private static Color[] defaultColors = new Color[] {
			new Color(1.0f, 0.0f, 1.0f), new Color(0.78f, 0.39f, 0.39f),
			new Color(0.0f, 0.0f, 1.0f), new Color(0.0f, 1.0f, 0.0f),
			new Color(1.0f, 1.0f, 0.0f), new Color(1.0f, 0.39f, 0.0f),
			new Color(1.0f, 0.0f, 0.0f) };

	/**
	 * The seven default colors are spaced evenly at 0, 1/6, 2/6 and so on up to 1.
	 */
	public ColorRamp() {
		this(defaultColors, null);
	}

	public ColorRamp(Object colors, double[] breakPoints) {
		colorList = new Vector();
		missingColor = Color.black;
		underflowColor = Color.white;
		overflowColor = Color.cyan;

		SetColors(colors, breakPoints);
	}

	/**
	 * Converts a 0-255 component to the 0-1 range and clamps it. For example, 128 gives about
	 * 0.502.
	 */
	private static float ClampColor(int valueToClamp) {
		float clampedValue = (float) valueToClamp / 255f;

		if (clampedValue < 0f)
			clampedValue = 0f;
		else if (clampedValue > 1f)
			clampedValue = 1f;

		return clampedValue;
	}

	// Orders break points by value; null and NaN sort first
	private static int Compare(ColorBreakPoint left, ColorBreakPoint right) {
		if (left == null) {
			if (right == null)
				return 0;

			return -1;
		}

		if (right == null)
			return 1;

		if (Double.isNaN(left.value)) {
			if (Double.isNaN(right.value))
				return 0;

			return -1;
		}

		if (Double.isNaN(right.value))
			return 1;

		if (left.value < right.value)
			return -1;

		if (left.value > right.value)
			return 1;

		return 0;
	}

	public Color[] GetColorsAsArray() {
		return GetColorsAsArray(false, false, false);
	}

	/**
	 * Ramp colors come first. The missing, underflow and overflow colors follow in that order,
	 * each only if requested.
	 */
	public Color[] GetColorsAsArray(boolean includeMissing,
			boolean includeUnderFlow, boolean includeOverFlow) {
		int numColors = GetNumberColors();
		int numNullEntries = 0;
		Color[] colorArray = null;

		if (includeMissing)
			numNullEntries++;

		if (includeUnderFlow)
			numNullEntries++;

		if (includeOverFlow)
			numNullEntries++;

		// No colors in list or to be drawn. Return null...
		if (numColors == 0 && numNullEntries == 0)
			return null;

		colorArray = new Color[numColors + numNullEntries];

		if (colorArray == null)
			return null;

		// Copy the colors of the break points to the array
		for (int index = 0; index < numColors; index++) {
			ColorBreakPoint breakPoint = (ColorBreakPoint) colorList.elementAt(index);
			colorArray[index] = (breakPoint == null) ? null : breakPoint.color;
		}

		// If special colors requested, append them now...
		if (includeMissing) {
			if (missingColor == null)
				colorArray[numColors++] = null;
			else
				colorArray[numColors++] = missingColor;
		}

		if (includeUnderFlow) {
			if (underflowColor == null)
				colorArray[numColors++] = null;
			else
				colorArray[numColors++] = underflowColor;
		}

		if (includeOverFlow) {
			if (overflowColor == null)
				colorArray[numColors++] = null;
			else
				colorArray[numColors++] = overflowColor;
		}

		return colorArray;
	}

	public int GetNumberColors() {
		// Get the number of colors in the indexed colorList
		if (colorList != null && colorList.size() > 0)
			return colorList.size();

		return 0;
	}

	/**
	 * Normalizes z to the 0-1 range first. For example, z 15 with min 10 and max 20 queries 0.5.
	 * Any NaN, or an empty or reversed range, is answered like a NaN query.
	 */
	public Color Query(double z, double min, double max, boolean inclusive) {
		if (Double.isNaN(z) || Double.isNaN(min) || Double.isNaN(max)
				|| max <= min)
			return Query(Double.NaN, inclusive);

		return Query((z - min) / (max - min), inclusive);
	}

	public Color Query(double z, boolean inclusive) {
		int numColors = GetNumberColors();
		ColorBreakPoint breakPoint = null;
		Color interp1 = null;
		Color interp2 = null;
		Color outcolor = null;
		int indexA = 0;
		int indexB = 0;

		// No colors: use the overflow color
		if (numColors <= 0)
			return overflowColor;

		// This test comes after the empty-list test, so an empty ramp answers NaN with the
		// overflow color.
		if (Double.isNaN(z))
			return missingColor;

		if (Double.isInfinite(z)) {
			if (z == Double.NEGATIVE_INFINITY)
				return underflowColor;

			return overflowColor;
		}

		// With inclusive set, a value between two break points is snapped to the nearer one. Only
		// non-inclusive queries reach interpolation.
		int n = find(z, inclusive);

		// If we found a match...
		if (n >= 0) {
			breakPoint = (ColorBreakPoint) colorList.elementAt(n);
			if (breakPoint == null)
				outcolor = null;
			else
				outcolor = breakPoint.color;
		} else if (n == -1)
			// Below the first break point
			return underflowColor;
		else if (n == -1 - numColors)
			return overflowColor;
		else {
			// We will interpolate linearly, using the nearest colors
			indexA = -n - 2; // Index of the break point below z
			indexB = -n - 1; // Index of the break point above z

			breakPoint = (ColorBreakPoint) colorList.elementAt(indexA);
			interp1 = breakPoint.color;

			breakPoint = (ColorBreakPoint) colorList.elementAt(indexB);
			interp2 = breakPoint.color;

			// Get normal color components for interpolation
			float r1 = ClampColor(interp1.getRed());
			float g1 = ClampColor(interp1.getGreen());
			float b1 = ClampColor(interp1.getBlue());

			float r2 = ClampColor(interp2.getRed());
			float g2 = ClampColor(interp2.getGreen());
			float b2 = ClampColor(interp2.getBlue());

			// Interpolate into normal color space
			double delta = (z - ((ColorBreakPoint) colorList.elementAt(indexA)).value)
					/ (((ColorBreakPoint) colorList.elementAt(indexB)).value - ((ColorBreakPoint) colorList
							.elementAt(indexA)).value);

			// For example, with black at 0, white at 1 and z 0.25, find gives -2. Then indexA is
			// 0, indexB is 1, delta is 0.25 and every component is 0.25.
			outcolor = new Color((float) (r1 + (r2 - r1) * delta), (float) (g1 + (g2 - g1)
					* delta), (float) (b1 + (b2 - b1) * delta));
		}

		return outcolor;
	}

	/**
	 * Java % keeps the sign, so a negative item stays negative and returns null even when cycling.
	 * For example, item 9 with 7 colors and cycle set gives index 2.
	 */
	public Color Query(int itemNumber, boolean cycle) {
		int numColors = GetNumberColors();
		ColorBreakPoint breakPoint = null;
		int index = itemNumber;

		// Perform index work, including cycling...
		if (cycle && numColors > 0)
			index = index % numColors;

		// Verify index
		if (index < 0 || index >= numColors)
			return null;

		breakPoint = ((ColorBreakPoint) colorList.elementAt(index));
		if (breakPoint == null)
			return null;

		return breakPoint.color;
	}

	/**
	 * Only positions in 0-1 are looked up. Without inclusive, z must match a break point exactly.
	 * Otherwise find returns a negative index and nothing is removed.
	 */
	public boolean RemoveBreakPoint(double z, boolean inclusive) {
		if (Double.isNaN(z) || Double.isInfinite(z) || z < 0. || z > 1.
				|| colorList == null)
			return false;

		int index = find(z, inclusive);
		return RemoveBreakPoint(index);
	}

	public boolean RemoveBreakPoint(int itemNumber) {
		// Handle index and colorList problems
		int numColors = GetNumberColors();

		if (colorList == null || itemNumber < 0 || itemNumber >= numColors)
			return false;

		// Do special cases first
		switch (itemNumber) {
		// The entry at 0 can be removed only when it is the only entry, which empties the ramp.
		// While other entries exist, the ramp keeps its start point.
		case 0:
			if (numColors > 1)
				return false;

			colorList.removeAllElements();
			break;

		default:
			// Cannot remove last entry
			if (itemNumber == numColors - 1 && numColors < 2)
				return false;

			colorList.removeElementAt(itemNumber);
			break;
		}

		return true;
	}

	/**
	 * NaN, infinite and out-of-range positions set the special colors instead of adding break
	 * points. Colors are copied as RGB only, so any alpha is dropped.
	 */
	public boolean SetBreakPoint(double z, Color color) {
		ColorBreakPoint breakPoint = null;
		int numColors = GetNumberColors();
		int index = -1;

		// Null colors are rejected
		if (color == null)
			return false;

		if (Double.isNaN(z)) {
			// Special nans used to set special colors
			missingColor = new Color(color.getRed(), color.getGreen(), color
					.getBlue());
		} else if (Double.isInfinite(z)) {
			if (z == Double.NEGATIVE_INFINITY)
				underflowColor = new Color(color.getRed(), color.getGreen(),
						color.getBlue());
			else
				overflowColor = new Color(color.getRed(), color.getGreen(),
						color.getBlue());
		}
		// Distances out of range
		else if (z < 0.)
			underflowColor = new Color(color.getRed(), color.getGreen(), color
					.getBlue());
		else if (z > 1.)
			overflowColor = new Color(color.getRed(), color.getGreen(), color
					.getBlue());
		else {
			// Handle trivial cases first...
			if (colorList == null)
				return false;

			switch (numColors) {
			// Empty list
			case 0:
				// The first entry always sits at 0, ignore stated position
				breakPoint = new ColorBreakPoint(0., color);
				if (breakPoint == null)
					return false;

				colorList.addElement(breakPoint);
				break;

			// Just 1 previous entry in list
			case 1:
				// Replace the entry at 0, or append a new one at 1
				if (z == 0.) {
					breakPoint = new ColorBreakPoint(0., color);
					if (breakPoint == null)
						return false;
					colorList.setElementAt(breakPoint, 0);
				} else {
					// With one entry, any z other than 0 is placed at 1, not at z.
					breakPoint = new ColorBreakPoint(1., color);
					if (breakPoint == null)
						return false;
					colorList.addElement(breakPoint);
				}
				break;

			// More than one entries in list.
			default:
				// Verify that z is not out of range
				index = find(z);
				if (index == -1 || index == -1 - numColors)
					return false;

				// Set break point
				breakPoint = new ColorBreakPoint(z, color);
				if (breakPoint == null)
					return false;

				// Replace an exact match, otherwise insert in order
				if (index >= 0)
					colorList.setElementAt(breakPoint, index);
				else
					colorList.insertElementAt(breakPoint, -index - 1);
				break;
			}
		}

		return true;
	}

	/**
	 * Returns the number of break points added. Unsupported color types return 0 before the list
	 * is cleared, so the previous ramp stays.
	 */
	public int SetColors(Object colors, Object breakPoints) {
		int i = 0;
		int iterations = 0;
		Color color = null;
		boolean addZeroPoint = true;
		boolean addOnePoint = true;
		int numBreakPoints = 0;
		double lastBP = Double.NaN;
		double bpValue;
		double[] dblBreakPoints = null;
		ColorBreakPoint bp;
		Object tempOb = null;

		if (colorList == null || colors == null)
			return iterations;

		// Discover color type
		if (colors instanceof Color[])
			numBreakPoints = ((Color[]) colors).length;
		else if (colors instanceof Vector)
			numBreakPoints = ((Vector) colors).size();
		else
			return iterations; // bad result

		// Manual break points are used only if every entry is a Double;
		// otherwise the colors are spaced evenly.
		if (breakPoints != null) {
			if (breakPoints instanceof double[])
				dblBreakPoints = (double[]) breakPoints;
			else if (breakPoints instanceof Vector
					|| breakPoints instanceof Double[]) {
				dblBreakPoints = new double[((breakPoints instanceof Vector) ? ((Vector) breakPoints)
						.size()
						: ((Double[]) breakPoints).length)];

				for (i = 0; i < dblBreakPoints.length; i++) {
					if (breakPoints instanceof Vector)
						tempOb = ((Vector) breakPoints).elementAt(i);
					else
						tempOb = ((Double[]) breakPoints)[i];

					// Anything that is not a Double is not usable
					if (!(tempOb instanceof Double)) {
						dblBreakPoints = null;
						break;
					}
					dblBreakPoints[i] = ((Double) tempOb).doubleValue();
				}
			}
		}

		// Colors beyond the supplied break points are dropped.
		if (dblBreakPoints != null && dblBreakPoints.length < numBreakPoints)
			numBreakPoints = dblBreakPoints.length;

		// Remove all previous entries from listbox
		colorList.removeAllElements();

		// Without break points, 5 colors sit at 0, 0.25, 0.5, 0.75 and 1. A null color is skipped
		// but keeps its slot, leaving a gap.
		for (i = 0; i < numBreakPoints; i++) {
			if (colors instanceof Color[])
				color = ((Color[]) colors)[i];
			else if (colors instanceof Vector)
				color = (Color) ((Vector) colors).elementAt(i);
			else
				continue;

			// Do not allow null values at this time
			if (color == null)
				continue;

			// If manual break points supplied, use them
			if (dblBreakPoints != null)
				bpValue = dblBreakPoints[i];
			else
				bpValue = (numBreakPoints > 1) ? (double) i / (double) (numBreakPoints - 1) : 0.;

			// Illegal values
			if (Double.isNaN(bpValue) || bpValue < 0. || bpValue > 1.)
				continue;

			// Break points must rise. Stop at the first one out of order.
			if (!Double.isNaN(lastBP) && bpValue <= lastBP)
				break;
			lastBP = bpValue;

			// Endpoints supplied explicitly are kept as they are
			if (bpValue == 0.)
				addZeroPoint = false;
			if (bpValue == 1.)
				addOnePoint = false;

			// Add break point to listbox
			bp = new ColorBreakPoint(bpValue, color);
			if (bp != null) {
				colorList.addElement(bp);
				iterations++;
			}
		}

		// Stretch the ramp so that it spans 0 to 1.
		numBreakPoints = GetNumberColors();
		// The first point is the lowest, so moving it to 0 keeps the order. For example, 0.2, 0.5
		// and 0.8 become 0, 0.5 and 1. A single point is moved only to 0.
		if (addZeroPoint && numBreakPoints > 0 && colorList != null) {
			bp = (ColorBreakPoint) colorList.elementAt(0);
			if (bp != null)
				bp.value = 0.;
		}

		if (addOnePoint && numBreakPoints > 1 && colorList != null) {
			bp = (ColorBreakPoint) colorList.elementAt(numBreakPoints - 1);
			if (bp != null) {
				bp.value = 1.;
			}
		}

		return iterations;
	}

	/**
	 * Binary search over colorList, which must be in rising order. Returns the index of an exact
	 * match, otherwise -(insertion point + 1). An empty list gives -1. For example, points 0, 0.5
	 * and 1 with z 0.7 give -3.
	 */
	private int find(double z) {
		int bot, cur, top, j;

		// Get number of colors
		int numColors = GetNumberColors();

		// Create temporary break point
		ColorBreakPoint target = new ColorBreakPoint(z, null);

		ColorBreakPoint current = null;
		int lastcomp = -1;

		// Initialize range for binary search
		bot = 0;
		cur = 0;
		top = numColors - 1;

		while (bot <= top) {
			cur = (bot + top) / 2;
			current = (ColorBreakPoint) colorList.elementAt(cur);
			lastcomp = Compare(target, current);

			switch (lastcomp) {
			// Target is lower than current
			case -1:
				top = cur - 1;
				break;

			// Exact match
			case 0:
				return cur;

			// Target is higher than current
			case 1:
				bot = cur + 1;
				break;
			}
		}

		// No match: return -(insertion point + 1). The insertion point is
		// after "cur" if the target was higher than it, otherwise at "cur".
		if (lastcomp == 1)
			j = 1;
		else
			j = 0;

		return -(cur + 1 + j);
	}

	/**
	 * With inclusive set, a value strictly between two break points returns the index of the
	 * nearer one, and at the exact midpoint the upper one wins. For example, points 0 and 0.5 with
	 * z 0.2 give 0. Exact, below-range and above-range results pass through unchanged.
	 */
	private int find(double z, boolean inclusive) {
		ColorBreakPoint bp1 = null;
		ColorBreakPoint bp2 = null;
		int index1, index2, ndx;
		int numColors = GetNumberColors();

		ndx = find(z);

		if (!inclusive || ndx >= 0 || ndx == -1 || ndx == -1 - numColors)

			return ndx;

		// Test values below and above the proposed insertion.
		index1 = -ndx - 2; // Index of the break point below the insertion
		index2 = -ndx - 1; // Index of the break point above the insertion

		bp1 = (ColorBreakPoint) colorList.elementAt(index1);
		bp2 = (ColorBreakPoint) colorList.elementAt(index2);

		if (bp1 == null || bp2 == null)
			return ndx;

		// Return the index of the break point nearest to z.
		return (z < (bp1.value + bp2.value) / 2 ? -ndx - 2 : -ndx - 1);
	}
}
