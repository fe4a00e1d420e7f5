package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import java.util.Enumeration;
import java.util.Vector;

/********************************************************************
 * Represents a range of discrete data.  It "contains" points from
 * value list.
 *
 * @see DataPoint
 * @see DataRange
 ********************************************************************/
public class DiscreteRange extends DataRange{
	/** Custom sort order, specified by sort. */
	final static public int SORT_CUSTOM = -3;
	final static public int SORT_NONE = -2;
	/** Sort descending, specified by sort. */
	final static public int SORT_DESCENDING = -1;
	/** Order of sort matches the order in the data, specified by sort. */
	final static public int SORT_DATA = 0;
	/** Sort ascending, specified by sort. */
	final static public int SORT_ASCENDING = 1;

	/**
	* Collection of discrete values.
	*/
	private Vector values;

	/**
	 * The number of bins that do not contain data for Multi-panel axes.
	 */
	private int MPCBlankCount = 0;

	private int leadingBlankCount = 0;
	private int endingBlankCount = 0;

	/** Values forced to the start (end) by setValuePosition, kept there by sorting; null for none. */
	private Vector valuesAtStart, valuesAtEnd;

	// ---------------------------------------------------
	// Construction/initialization/finalization section
	// ---------------------------------------------------
	public DiscreteRange(){
		values = new Vector();
	}

	/**
	 * From a DiscreteRange, the values Vector is cloned shallowly and the MPC blank count is
	 * copied. The leading and ending blank counts and the sort stay 0. From a continuous range the
	 * result is invalid, with no values.
	 */
	public DiscreteRange(DataRange src){
		values = new Vector();
		copyDR(src);
		if( src instanceof DiscreteRange ){
			DiscreteRange dr = (DiscreteRange)src;
			values = (Vector)dr.values.clone();
			MPCBlankCount = ((DiscreteRange)src).getMPCBlankCount();
			if (dr.valuesAtStart != null) valuesAtStart = (Vector)dr.valuesAtStart.clone();
			if (dr.valuesAtEnd != null) valuesAtEnd = (Vector)dr.valuesAtEnd.clone();
			}
		else if( src instanceof ContinuousRange ){
			valid = false;
		}
	}

	//  Null entries are skipped.
	public DiscreteRange( Object[] objects ){
		// A null array throws NullPointerException. Because null entries are dropped, the size can
		// be less than the array length.
		int n = objects.length;
		values = new Vector(n);
		for ( int i=0; i<n; i++ )
			if ( objects[ i ] != null)
				values.addElement( objects[ i ] );
		}

	public boolean isEmpty(){
		return values.isEmpty();
	}

	public boolean equals(Object o){
		if( !(o instanceof DiscreteRange) )
			return false;

		DiscreteRange dr = (DiscreteRange)o;
		if( !equalDR(dr) )
			return false;

		// Order matters because Vector.equals compares element by element. The blank counts and
		// sort are ignored.
		if( !values.equals(dr.values) )
			return false;

		return true;
	}

	// ---------------------------------------------------
	// CompoundObject association section
	// ---------------------------------------------------
	public Object cloneRange(){
		return new DiscreteRange(this);
	}
	
	// ---------------------------------------------------
	// Public methods section
	// ---------------------------------------------------
	/**
	* Change the range of this object to encompass the passed in DataRange.
	* Class attributes are unaffected if their types do not match.
	*
	* @param range Range of data that will encompassed by this DiscreteRange object.
	* @return <i>true</i> if the union succeeds.
	*/
	public boolean union(DataRange range){
		// Values of the passed in range that are not yet present are appended.
		if( range instanceof DiscreteRange ){
			DiscreteRange dr = (DiscreteRange)range;
			// The loop iterates over a copy, so it stays safe when range is this object.
			Vector vc = (Vector)dr.values.clone();
			int n = vc.size();
			for( int i=0; i<n; i++ ){
				Object o = vc.elementAt(i);
				if( !values.contains(o) ){
					// Only values not yet present are appended, so the existing order is kept and
					// duplicates within the source collapse to one.
					values.addElement(o);
				}
			}
			return true;
		}
		else
			return false;
	}

	/**
	 * Return a value to determine whether the specified data point is contained within the range.
	 *
	 * @param point DataPoint for determining whether the point lies with the range.
	 * @return <i>true</i> if the specified data point is contained within the range
	 */
	public boolean contains(DataPoint point){
		if( point instanceof DiscretePoint ){
			DiscretePoint dp = (DiscretePoint)point;
			// The match is made by equals on the point's value, not by position.
			return values.contains(dp.getValue());
		}
		return false;
	}  // contains

	// ---------------------------------------------------
	// Object overrides section
	// ---------------------------------------------------
	/*
	 *  Returns String of contained range, enclosed in { }'s.
     *  Abridges range if 10 or more values are present.
     */
	public String toString() {
		// With 10 or more values, the first three and last four are shown. For example, 12 values
		// a to l print as {a,b,c,...,i,j,k,l}.
		int n = values.size();
		String s = "{";
		if (n < 10) {
			for (int i = 0; i < n; i++)
				s = s + values.elementAt(i) + (i == n-1 ? "" : ",");
			}
		else {
			for (int i = 0; i < 3; i++)
				s = s + values.elementAt(i) + (i == 2 ? "" : ",");
			s = s + "...,";
			for (int i = n - 4; i < n; i++)
				s = s + values.elementAt(i) + (i == n-1 ? "" : ",");
			}
		s = s + "}";
		return s;
	} // toString

	// ---------------------------------------------------
	// Getter/Setter section
	// ---------------------------------------------------
	public int getValuesSize(){return values.size();}
	public Enumeration getEnumeration(){return values.elements();}
	/**
	 * This returns the live Vector, so changes made through it alter this range. setValues
	 * likewise stores the given Vector without copying it.
	 */
	public Vector getValues(){return values;}
	public void setValues(Vector newValues){values = newValues;}

	/**
	 * Moves a value of the range: position 1 makes it the first value, 2 the last (as the "Other"
	 * category of a bar chart); any other position, or a value the range lacks, changes nothing.
	 * The value is remembered as forced there (getValuesAtStart, getValuesAtEnd), so that an axis
	 * sorting the values puts it back at that end.
	 */
	public void setValuePosition(Object value, int position) {
		if (values == null || (position != 1 && position != 2) || !values.contains(value)) return;
		values.removeElement(value);
		if (valuesAtStart != null) valuesAtStart.removeElement(value);
		if (valuesAtEnd != null) valuesAtEnd.removeElement(value);
		if (position == 1) {
			values.insertElementAt(value, 0);
			if (valuesAtStart == null) valuesAtStart = new Vector();
			valuesAtStart.insertElementAt(value, 0);
		} else {
			values.addElement(value);
			if (valuesAtEnd == null) valuesAtEnd = new Vector();
			valuesAtEnd.addElement(value);
		}
	}

	/** The values forced to the start, first one first; null when there are none. */
	public Vector getValuesAtStart() {
		return valuesAtStart;
	}

	/** The values forced to the end, last one last; null when there are none. */
	public Vector getValuesAtEnd() {
		return valuesAtEnd;
	}

	/**
	 * Set the count of MultiPanel Axis blank bins.
	 * @param count
	 */
	public void setMPCBlankCount(int count) {
	   MPCBlankCount = count;
	}

	/**
	 * Get the count of MultiPanel Axis blank bins.
	 */
	public int getMPCBlankCount() {
	   return MPCBlankCount;
	}


   /**
    * Set the Leading Blank Count for MultiPanel Axis.
    * @param count
    */
   public void setLeadingBlankCount(int count) {
      leadingBlankCount = count;
   }

   /**
    * Get the Leading Blank Count for MultiPanel Axis.
    */
   public int getLeadingBlankCount() {
      return leadingBlankCount;
   }


   /**
    * Set the Ending Blank Count for MultiPanel Axis.
    * @param count
    */
   public void setEndingBlankCount(int count) {
      endingBlankCount = count;
   }


   /**
    * Get the Ending Blank Count for MultiPanel Axis.
    */
   public int getEndingBlankCount() {
      return endingBlankCount;
   }

   /**
    * The default 0 equals SORT_DATA. This is separate from the inherited sortOrder field.
    */
   private int sort = 0;
   public int getSort () { return sort; };
   public void setSort (int sort) { this.sort = sort; };

} // class DiscreteRange
