/*
 * Turns numeric values into colors. Each value is looked up in a range table, and a color slot is
 * chosen from how the color count compares with the range count. init builds one label and one
 * color per slot with the owner's formatter. It then appends labels and colors for missing values
 * found in the registered pipes. getValue reads colors from the vector that init filled, so init
 * must run after the ranges and colors are set. Every setter marks the map modified.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;
import java.util.Vector;

/** 
 * DiscreteRangeToColorMap is a ColorMap that maps discrete values from
 * a NumericPipe using a table of numeric values.  DiscreteRangeToColorMapper is
 * a GUI object that supports a DiscreteRangeToColorMap.
 * <br><br> 
 * This classification is a numeric mapping from one numeric space to another.
 * The ranges in the source space are defined explicitely and may be nonuniform.
 * The target space is also defined explicitely and will reflect the size of the 
 * ranges; however this mapping will produce discrete color values that may be  
 * easily mapped to the discrete values.  Compare to the classifications
 * LinIncrRangeToColorMapper and DiscreteRangeToColorMapper.  
 * <p>
 * DiscreteRangeToColorMap is assigned to a Property like any other Term.
 * <p> 
 * The number of values in the range array must be: 
 * <strong>Length of Color Array - 1</strong> 
 * for the first Color in the array to be associated with the "lowest" value.
 * This allows a ColorMapper to optionally create "out of range" legend labels.
 * <p>
 * If this mapping is used by a CartesianAxis, it is usually best to make the 
 * number of colors equal to the number of ranges minus 1 (plus and out of range
 * enty), therefore each tic interval corresponds to position in the color array.
 * This will provide a logical correspondence between the physical location
 * of the color in the color ramp, the location of the color in the category
 * legend, and the associated values on the Axis.  
 * 
 * 
 */
public class DiscreteRangeToColorMap extends ColorMap 
{
	/**
	 * Input pipes whose values are mapped; addNumericPipe and removeNumericPipe change them and
	 * mark the map modified.
	 */
	private Vector pipes = new Vector(4,2);
	/**
	 * Set only through setColorValue, which copies the array; it is null until then, and init
	 * refuses to run while it is null.
	 */
	protected Color colorValues[];
	/**
	 * Holds the bounds, and its lookup index drives both the slot choice in getValue and the label
	 * layout in init.
	 */
	protected RangeTable rangeTable = new RangeTable();
	
	/**
	 * Color returned for values that fall outside the ranges.
	 */
	protected Color otherColor = new Color(0,0,0);
	

	/**
	 * Adds a NumericPipe to the mapping.
	 * 
	 * @param	pipe	NumericPipe to add.
	 */
	public void addNumericPipe(NumericPipe pipe)
	{
		// The same pipe may be added twice, and the Vector keeps both entries.
		pipes.addElement(pipe);
		setModified();
	}

	/**
	 * Returns an array of colors used for each category/index.
	 * This is an alias to <code>getColorValue</code>.
	 * @return	An array of Color objects, one for each category or index.
	 */
	public Color[] getCategoryColorValue()
	{
		return getColorValue();
	}


	/**
	 * Returns the set of colors associated with the ranges.
	 * @return Color[] color array for one value.
	 */
	public Color[] getColorValue()
	{
		return colorValues;
	}


	/**
	 * Returns the NumericPipe associated with a contributing value.
	 * This value is used to determine a Color in the Color array.
	 * 
	 * @param	n	Index of the pipe.
	 * @return	NumericPipe that contributes to the color value.
	 */
	public NumericPipe getNumericPipe(int n)
	{
		// n must be below getNumericPipeCount, otherwise Vector.elementAt throws
		// ArrayIndexOutOfBoundsException.
		return (NumericPipe)pipes.elementAt(n);
	}


	/**
	 * Returns the number of Pipes added to the DiscreteRangeToColorMap.
	 * 
	 * @see #getNumericPipe(int)
	 */
	public int getNumericPipeCount()
	{
		return pipes.size();
	}


	
	/**
	 * Returns the Color assigned to out of range values.
	 * 
	 * @return Color value 
	 * @see #setOutOfRangeColor(Color)                   
	 */
	public Color getOutOfRangeColor() {
		return(otherColor);
	}

	/**
	 * Returns a copy of the range array to be used with the value array.
	 * @return	Double array of range values.
	 */
	
	public double[] getRangeValue() {
		return(rangeTable.getRanges());
	}
	
	// Returns a category (unique value) determined from the NumericPipe and the value index.
	// Returns the out of range color if range is not matched.
	/**
	 * @exclude
	 * @param index
	 * @param pipe
	 * @return
	 * @throws MissingValueException
	 */
	public Color getValue(int index, NumericPipe pipe) throws MissingValueException {
		double value;
		// Missing values become the replacement color only when replacement is on for that missing
		// value; otherwise the MissingValueException reaches the caller.
		try {
			value = pipe.getValue(index);
		} catch (MissingValueException e) {
			// Each missing value is checked on its own, so one kind of missing value can be
			// replaced while another is thrown.
			if (isReplaceMissingValues(e.getMissingValue()))
				return(getMissingReplacement(e.getMissingValue()));
			throw e;
		}
		// The range table index picks the color slot. setColorValue must have been called first,
		// since colorValues.length is read below.
		int i= rangeTable.getValue(value);

		// With fewer colors than ranges, indices 0 and 1 both give the first color and higher
		// indices shift down one. Example with 4 ranges and 3 colors: 0->0, 1->0, 2->1, 3->2, and
		// 4 gives otherColor.
		if (colorValues.length < rangeTable.size()) {//first color is associated with lowest
			if (i>colorValues.length) return(otherColor);
			if (i !=0) 
				i = i-1;
		} else if (colorValues.length == rangeTable.size()) {
			// With equal counts each index maps to its own color; an index past the last color
			// gives otherColor.
			if (i>=colorValues.length) return(otherColor);
		}
		
		// Colors are read from uniqueValueVector, which init fills, not from colorValues directly.
		return(uniqueValueVector.getValue(i));	
	}
	
	/**
	 * @exclude
	 * @param context
	 */
	public void init(AInitAction context) {
		// Runs once per init action.
		if (context.beenInitialized(this))
			return;
		
		// Both ranges and colors are required; if either is missing, init stops with a IllegalStateException.
		if (rangeTable.size() == 0)
			throw new IllegalStateException("No range values specified.");			
		if (colorValues == null)
			throw new IllegalStateException("No color values specified.");
		
		// The bounds are read once and indexed directly by the label loops below.
		double[] ranges = rangeTable.getRanges();
		// The label and value vectors are sized to the color count before the branches below fill
		// them.
		this.uniqueValueVector.setSize(colorValues.length);
		// setSize fixes the slot count at the color count; missing-value entries are added beyond
		// these slots later.
		labelVector.setSize(colorValues.length);
		
		// The owner's formatter renders every bound in the labels.
		Formatter f = getOwner().getFormatter();
		int i;
		
		// Each color i is labeled with bounds i and i+1. Example: ranges {0, 10, 20} with 2 colors
		// give "0 - 10" and "10 - 20".
		if (colorValues.length < rangeTable.size()){//1st color for lowest
			//format label strings here. and add using labelVector.setValueAt(label, i);
			if (colorValues.length>0) {
				// Having fewer colors than ranges means at least two bounds exist whenever there
				// is a color, so ranges[1] is in range.
				String cLabel = (f.format(new Double(ranges[0]))).trim();	
				cLabel += " - "+(f.format(new Double(ranges[1]))).trim();
				labelVector.setValueAt(cLabel, 0);
			}
			// ranges[i+1] stays in bounds because this branch has at most one color fewer than
			// there are bounds.
			for (i = 1; i<colorValues.length; i++) {
				 String cLabel = (f.format(new Double(ranges[i]))).trim();	
				cLabel += " - "+(f.format(new Double(ranges[i+1]))).trim();
				labelVector.setValueAt(cLabel, i);
			}
			for (i = 0; i < colorValues.length; i++)
				uniqueValueVector.setValueAt(colorValues[i], i);

		} else if (colorValues.length == rangeTable.size()) {
			// With equal counts the first color covers values up to the first bound. Example:
			// ranges {0, 10, 20} give "<= 0", "0 - 10" and "10 - 20".
			String cLabel = "";
			for (i=0; i<rangeTable.size(); i++) {
				if (i == 0) 
					cLabel = "   <= "+(f.format(new Double(ranges[i]))).trim();	
				else {
					cLabel = (f.format(new Double(ranges[i-1]))).trim();	
					cLabel += " - "+(f.format(new Double(ranges[i]))).trim();
				}
				labelVector.setValueAt(cLabel, i);
			}//end for
			for (i = 0; i < colorValues.length; i++)
					uniqueValueVector.setValueAt(colorValues[i], i);

		} else if (colorValues.length > rangeTable.size()){
			// With more colors than ranges there is one label per gap plus one below and one
			// above, size()+1 in all. Example: ranges {0, 10} give "<= 0", "0 - 10" and "> 10";
			// only the first size()+1 colors are used.
			String cLabel = "";
			// ranges[i-1] is read only for i of at least 1 and ranges[i] only for i below size(),
			// so the extra pass for the top label stays in bounds.
			for (i=0; i<rangeTable.size()+1; i++) {
				if (i == 0) 
					cLabel = "   <= "+(f.format(new Double(ranges[i]))).trim();	
				else if (i == rangeTable.size()) 
					cLabel = "    > "+(f.format(new Double(ranges[i-1]))).trim();	
				else {
					cLabel = (f.format(new Double(ranges[i-1]))).trim();	
					cLabel += " - "+(f.format(new Double(ranges[i]))).trim();
				}
				labelVector.setValueAt(cLabel, i);
			}
			// Color slots past size()+1 are left unwritten by this branch.
			for (i = 0; i <= rangeTable.size(); i++)
					uniqueValueVector.setValueAt(colorValues[i], i);
		}
		// The missing-value labels and colors are appended after the range entries, once for each
		// missing value that is both replaced and labeled.
		if (isReplaceMissingValuesAny() && isLabelMissingValuesAny()) {
			// labeled holds the missing values already appended, across all pipes, so each appears
			// once in the legend.
			java.util.HashSet labeled = new java.util.HashSet();
			int size = pipes.size();
			for (int n = 0; n < size; n++) {
				
				// Check for a missing value in each Pipe
				Pipe pipe = (NumericPipe)pipes.elementAt(n);
				// The category request is set before each pipe's init, and the context's unique
				// value vector is then read as that pipe's distinct values.
				context.setCategoryRequest(true);
				// The value count is pushed before and popped after the pipe's init, bracketing
				// the count the pipe sets.
				context.pushValueCount();
				pipe.init(context);
				context.popValueCount();
				NumericVector vec = (NumericVector)context.getUniqueValueVector();
				int vs = vec.size();
				
				for (i = 0; i < vs; i++) {
					try {
						// The value is discarded; the call only serves to raise
						// MissingValueException for missing entries.
						vec.getValue(i);
					} 
					catch (MissingValueException e) {
						com.ralnoro.MissingValues mv = e.getMissingValue();
						// HashSet.add returns false for a missing value already labeled, so
						// duplicates found in later pipes are skipped.
						if (isReplaceMissingValues(mv) && isLabelMissingValues(mv) && labeled.add(mv)) {
							labelVector.addValue(getMissingValueLabel(mv));	
							uniqueValueVector.addValue(getMissingReplacement(mv));
						}
					}   
				}				
			}
		}
	}

		public boolean isLowerExclude() {
			return rangeTable.isLowerExclude();
		}
	
	/**
	 * Removes all Pipes added to the DiscreteRangeToColorMap.
	 * @see #getNumericPipe(int)
	 */
	public void removeAllNumericPipes()
	{
		// With no pipes left, init has nothing to scan for missing values, and only range entries
		// are labeled.
		pipes.removeAllElements();
		setModified();
	}
	
	/**
	 * Removes a pipe from the classification.
	 * @param pipe	The NumericPipe to remove.
	 */
	public void removeNumericPipe(NumericPipe pipe)
	{
		pipes.removeElement(pipe);
		setModified();
	}
	
	
	
	/**
	 * Maps an array of Colors to a set of categorical values.
	 * Creates one more range than there are colors, with bounds
	 * -0.5, 0.5, 1.5, ..., so that each zero-based index of a
	 * categorical value falls into its own range.
	 * @param values
	 * @see DiscreteRangeToColorMap
	 */
	public void setCategoryColorValue(Color[] values)
	{
		// Ranges are set before colors, and colors.length equals the range count minus one, so
		// getValue takes the shifted branch. An empty array still sets the single bound -0.5
		// before setColorValue throws.
		double[] ranges = new double[values.length+1];
		// Example: three colors give bounds -0.5, 0.5, 1.5 and 2.5, so index 2 falls between 1.5
		// and 2.5.
		double r = -.5;
		for (int i = 0; i < ranges.length; i++) {
			ranges[i] = r;
			r+=1;
		}
		setRangeValue(ranges);
		setColorValue(values);
		setModified();
	}


	/**
	 *  Specifies the Colors associated with the ranges.
	 * @param color
	 */
	public void setColorValue(Color[] color)
	{
		// An empty array is rejected. The array is copied, so later changes to the caller's array
		// do not reach the map, but getColorValue returns the internal copy itself.
		if (color.length == 0)
			throw new IllegalStateException("No color values specified for the Color array in the RangeToColorMapper.");
		this.colorValues = new Color[color.length];
		for (int i = 0; i < color.length; i++)
			this.colorValues[i] = color[i];
		setModified();
	}
	
	/**
	 *  Specifies whether missing values are labeled.
	 *      
	 * @param label	
	 */
	public void setLabelMissingValues(boolean label)
	{
		// labelMissingValues is inherited; init appends a missing-value label only when that
		// missing value is also replaced.
		labelMissingValues = label;
		setModified();
	}
		
		
		
		/**
		 *  Specifies exclusion of the lower bound in the range.
		 *      
		 * @param exclude	true has no match for a value equal to the lower bound.
		 */
		public void setLowerExclude(boolean exclude)
		{
			// The flag lives in the range table, which applies it during lookup.
			rangeTable.setLowerExclude(exclude);
			setModified();
		}
		
		
		/** Sets color to be used when out of range value is returned by getValue()
		 * 
		 * @param c Color value
		 */
		public void setOutOfRangeColor(Color c) {
			// A null color is ignored and the current out-of-range color is kept.
			if (c != null) {
				otherColor = c;
				setModified();
			}
		}

		/** Sets range values to be used with color value.
		 * Array can be of any length.
		 * Color array asssociated must be of length of range array minus 1.
		 * If length of the range values must match length of color values, with each range array value
		 * corresponding to first occurrence of corresponding array array.
		 * Ranges are categorical and are ambiguous as intervals.
		 * 
		 * @param r double array
		 */
		  public void setRangeValue(double[]  r) {
		      // The range table keeps the bounds, and getRangeValue returns them from there.
		      rangeTable.setRanges(r);
		      setModified();
		  }
}
