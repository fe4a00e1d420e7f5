package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import com.ralnoro.text.SASFormat;

/********************************************************************
 * The abstract DataRange class is extended based on the type of data, i.e.,
 * continuous or discrete, it contains.
 *
 * @see DataPoint
 ********************************************************************/
public abstract class DataRange{	
	/**
	* Text label, e.g. column name
	*/
	protected String label;
	/**
	* Sort order for the data (-1, 0, 1)
	*/
	protected int sortOrder;
	/**
	* False for invalid ranges
	*/
	protected boolean valid = true;
	/**
	* Description of data as alternate way (continuous vs. discrete)
	*/
	protected DataRange dual;

	/** SASFormat for ranges defined in terms of data
	 */
	protected SASFormat format;

	/** SASFormat containing the entire XML COLUMNFORMAT subtree.
	 */
	private SASFormat columnFormat = null;

	// ---------------------------------------------------
	// Constructor/initialization/finalization section
	// ---------------------------------------------------
	public DataRange(){}

	// ---------------------------------------------------
	// CompoundObject association section
	// ---------------------------------------------------
	/**
	* Return deep clone of itself.
	*/
	public abstract Object cloneRange();

	// ---------------------------------------------------
	// Public methods section
	// ---------------------------------------------------
	/**
	* Change the range of this object to encompass the passed in DataRange.
	* Class attributes are unaffected if their types do not match.
	*
	* @param range Range of data that will encompassed by this DataRange object.
	* @return <i>true</i> if the union succeeds.
	*/
	abstract public boolean union(DataRange range);

	/**
	* Return a value to determine whether the specified data point is contained within the range.
	*
	* @param point DataPoint for determining whether the point lies within the range.
	* @return <i>true</i> if the specified data point is contained within the range
	*/
	abstract public boolean contains(DataPoint point);

	// ---------------------------------------------------
	// Object overrides section
	// ---------------------------------------------------
	public abstract String toString();

	/**
	 * Subclasses compare their own fields and call equalDR for the fields defined here.
	 */
	public abstract boolean equals(Object o);

	/**
	 * Two null labels, formats or duals count as equal. The column format is not compared, so
	 * ranges that differ only in it are equal.
	 */
	protected boolean equalDR(DataRange range){
		if( label == null && range.label != null )
			return false;
		if( label != null && !label.equals(range.label) )
			return false;
		if( sortOrder != range.sortOrder )
			return false;
		if( valid != range.valid )
			return false;
		if( format == null && range.format != null )
			return false;
		if( format != null && !format.equals(range.format) )
			return false;
		if( dual == null && range.dual != null )
			return false;
		if( dual != null && !dual.equals(range.dual) )
			return false;
		return true;
	}

	/**
	 * The dual is deep-copied through cloneRange. The format and column format are shared
	 * references with the source.
	 */
	protected void copyDR(DataRange src){
		label = src.label;
		sortOrder = src.sortOrder;
		valid = src.valid;
		if (src.dual != null)
		 dual = (DataRange) src.dual.cloneRange();
		else dual = null;
		format = src.format;
		columnFormat = src.columnFormat;
		}

	// ---------------------------------------------------
	// Getter/Setter section
	// ---------------------------------------------------
	public String getLabel(){return label;}
	public void setLabel(String aLabel){label = aLabel;}
	public DataRange getDual(){return dual;}
	/**
	 * The dual is stored by reference and is not copied.
	 */
	public void setDual(DataRange aDual){dual = aDual;}
	public SASFormat getFormat(){return format;}
	public void setFormat(SASFormat aFormat){format = aFormat;}

	/**
	 * A null on either side counts as compatible. Otherwise the ranges are incompatible only when
	 * exactly one is discrete, so continuous and binned ranges mix.
	 */
	public static boolean isCompatible(DataRange dr1, DataRange dr2) {
		if ( dr1 == null || dr2 == null )
			return true;
		if( dr1 instanceof DiscreteRange && !(dr2 instanceof DiscreteRange) || dr2 instanceof DiscreteRange && !(dr1 instanceof DiscreteRange) )
			return false;

		return true;
		}

	/**
	 * Set the column format for this data range
	 * @param f has the entire XML COLUMNFORMAT subtree in
	 * SASFormat form
	 */
	public void setColumnFormat(SASFormat f) { columnFormat = f;}
	public SASFormat getColumnFormat() { return columnFormat;}
} // DataRange
