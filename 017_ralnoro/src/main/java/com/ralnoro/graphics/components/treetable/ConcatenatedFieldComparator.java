package com.ralnoro.graphics.components.treetable;

import com.ralnoro.MissingValues;
import com.ralnoro.text.SASFormat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.Vector;

/**
 * Comparator provides support for sorting groups of records
 * organized into tables having multiple columns that are to be
 * used in combination, such as last name and first name.
 */
public class ConcatenatedFieldComparator
	implements java.util.Comparator
{

	/**
	 * List of FieldInfo elements specifying fields involved in sort
	 */
	Vector fields;

	/**
	 * Object used to compare objects when none provided
	 */
	Comparator defaultComparator = new ObjectComparator();
        
	/**
	 * List of action listeners
	 */
	Vector listeners;

	/**
	 * Object to use as source for action events
	 */
	Object eventSource;

	/**
	 * Used to control action event firing
	 */
	boolean fireActionEvents;


	/**
	 * Creates a ConcatenatedFieldComparator
	 */
	public ConcatenatedFieldComparator()
	{
		// The field list starts empty; until a field is added, compare returns 0 for every pair.
		clearFields();
		eventSource = this;
		fireActionEvents = true;

		listeners = new Vector();
	}

	//----------------------------------------------------------------

	/**
	 * Clears all fields making it necessary to add
	 * at least one using addField, prependField or a
	 * property accessor before sorting.
	 *
	 * @see #addField
	 * @see #prependField
	 */
	public void clearFields()
	{
		fields = new Vector();
	}

	/**
	 * Appends sortField to the list of fields to sort by after
	 * all previously added fields.  Why use addField and not
	 * prependField?  Because addField intuitively corresponds
	 * to the user selecting a column, inserting its index into
	 * its proper place in the sequence.
	 *
	 * <!--If sortField is already set, it is not duplicated.-->
	 *
	 * @param sortField field in table to order by
	 */
	public void addField(int sortField)
	{
		// An index of -1 tells the private addField to append, making this the least significant
		// field.
		addField(-1,
			new FieldInfo(sortField));
	}
		
	/**
	 * Appends sortField to the list of fields to sort by after
	 * all previously added fields.  Why use addField and not
	 * prependField?  Because addField intuitively corresponds
	 * to the user selecting a column, inserting its index into
	 * its proper place in the sequence.
	 *
	 * <!--If sortField is already set, it is not duplicated.-->
	 *
	 * @param sortField field in table to order by
	 * @param ascending true if field values should be sorted
	 *		in ascending order
	 */
	public void addField(int sortField, boolean ascending)
	{
		addField(-1, 
			new FieldInfo(sortField, ascending));
	}

	/**
	 * Appends sortField to the list of fields to sort by after
	 * all previously added fields.  Why use addField and not
	 * prependField?  Because addField intuitively corresponds
	 * to the user selecting a column, inserting its index into
	 * its proper place in the sequence.
	 *
	 * <!--If sortField is already set, it is not duplicated.-->
	 *
	 * @param sortField field in table to order by
	 * @param ascending true if field values should be sorted
	 *		in ascending order
	 * @param comp java.util.Comparator that should compare
	 *		values of fields to establish ascending values
	 */
	public void addField(int sortField, boolean ascending, Comparator comp)
	{
		addField(-1, 
			new FieldInfo(sortField, ascending, comp));
        }
    
	/**
	 * Appends sortField to the list of fields to sort by after
	 * all previously added fields.  Why use addField and not
	 * prependField?  Because addField intuitively corresponds
	 * to the user selecting a column, inserting its index into
	 * its proper place in the sequence.
	 *
	 * <!--If sortField is already set, it is not duplicated.-->
	 *
	 * @param sortField field in table to order by
	 * @param ascending true if field values should be sorted
	 *		in ascending order
	 * @param sasformat SASFormat converting values of fields to display values
	 */
	public void addField(int sortField, boolean ascending,SASFormat sasformat)
	{
		addField(-1,
			new FieldInfo(sortField, ascending, sasformat));
	}
		
	/**
	 * Precedes sortField to the list of fields to sort by and thus the 
	 * most significant field to sort by.  Why use prependField and 
	 * not addField?  Because it reflects the user specifying a major
	 * sort field (last name) after which the other fields (city, state,
	 * zip) would be present as well, and the zip must be the last since
	 * it is the least significant item by which to be ordered.
	 *
	 * <!--If sortField is already set, it is not duplicated.-->
	 *
	 * @param sortField field in table to order by
	 */
	public void prependField(int sortField)
	{
		// Index 0 makes this the most significant field.
		addField(0, 
			new FieldInfo(sortField));
	}
		
	/**
	 * Precedes sortField to the list of fields to sort by and thus the 
	 * most significant field to sort by.  Why use prependField and 
	 * not addField?  Because it reflects the user specifying a major
	 * sort field (last name) after which the other fields (city, state,
	 * zip) would be present as well, and the zip must be the last since
	 * it is the least significant item by which to be ordered.
	 *
	 * <!--If sortField is already set, it is not duplicated.-->
	 *
	 * @param sortField field in table to order by
	 * @param ascending true if field values should be sorted
	 *		in ascending order
	 */
	public void prependField(int sortField, boolean ascending)
	{
		addField(0, 
			new FieldInfo(sortField, ascending));
	}

	/**
	 * Precedes sortField to the list of fields to sort by and thus the 
	 * most significant field to sort by.  Why use prependField and 
	 * not addField?  Because it reflects the user specifying a major
	 * sort field (last name) after which the other fields (city, state,
	 * zip) would be present as well, and the zip must be the last since
	 * it is the least significant item by which to be ordered.
	 *
	 * <!--If sortField is already set, it is not duplicated.-->
	 *
	 * @param sortField field in table to order by
	 * @param ascending true if field values should be sorted
	 *		in ascending order
	 * @param comp java.util.Comparator that should compare
	 *		values of fields to establish ascending values
	 */
	public void prependField(int sortField, boolean ascending, Comparator comp)
	{
		addField(0,
			new FieldInfo(sortField, ascending, comp));
	}

	/**
	 * Precedes sortField to the list of fields to sort by and thus the 
	 * most significant field to sort by.  Why use prependField and 
	 * not addField?  Because it reflects the user specifying a major
	 * sort field (last name) after which the other fields (city, state,
	 * zip) would be present as well, and the zip must be the last since
	 * it is the least significant item by which to be ordered.
	 *
	 * <!--If sortField is already set, it is not duplicated.-->
	 *
	 * @param sortField field in table to order by
	 * @param ascending true if field values should be sorted
	 *		in ascending order
	 * @param sasformat SASFormat converting values of fields to display values
	 */
	public void prependField(int sortField, boolean ascending, SASFormat sasformat)
	{
		addField(0,
				new FieldInfo(sortField, ascending, sasformat));
	}

	//----------------------------------------------------------------

	/**
	 * Private method used to allow reporting <b>where</b>
	 * in the list of fields it was inserted
	 *
	 * @param index position where the new field information is to be inserted
	 * @param fi field information to insert into the Vector
	 * @see #addField
	 */
	private void addField(int index, FieldInfo fi)
	{
		// if field already exists, remove it
		this.removeField(fi.sortField);

		// The removeField above runs first, so a field appears at most once. Re-adding an existing
		// field moves it rather than duplicating it, and index 0 stays valid after the removal.
		if (index == -1)
			fields.add(fi);
		else
			fields.insertElementAt(fi, index);

		// Fired after the list is updated, once per add, even when the call only reorders an
		// existing field.
		fireActionEvent();
	}

	/**
	 * Removes every occurrence of the field from the field
	 * information Vector and reports how many were removed
	 *
	 * @param sortField field to be removed from the field information Vector
	 */
	private int removeField(int sortField)
	{
		int nRemoved = 0;
		// Walks backwards so that removing an element does not shift the indexes still to be
		// visited.
		for (int i = fields.size()-1; i >= 0; i--)
		{
			FieldInfo fi = (FieldInfo)fields.elementAt(i);
			if (fi.sortField == sortField)
			{
				fields.removeElementAt(i);
				nRemoved 
					++;
			}
		}
		return nRemoved;
	}

	/**
	 * Sets the source property for action events fired to 
	 * notify changes in field ordering
	 */
	void setEventSource(Object source)
	{
		eventSource = source;
	}

	/**
	 * Adds an action listener for this notices of changes
	 * in field ordering.
	 */
	public void addActionListener(ActionListener l)
	{
		// A listener already registered is not added twice, so it gets one event per change.
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	/**
	 * Removes an action listener
	 */
	public void removeActionListener(ActionListener l)
	{
		if (listeners.contains(l))
			listeners.removeElement(l);
	}

	/**
	 * Sets the use of action events to notify changes in
	 * field ordering.  Action events are initially enabled.
	 */
	public void setActionEventsEnabled(boolean enable)
	{
		fireActionEvents = enable;
	}

	/**
	 * Fires an action even to notify listeners that the
	 * field ordering has changed
	 */
	private void fireActionEvent()
	{
		// don't fire action events when not wanted
		if (!fireActionEvents)
			return;

		// create the action event
		ActionEvent e = new ActionEvent(
			eventSource,
			ActionEvent.ACTION_FIRST,
			"sort");

		// send the event to all listeners
		for (int i = 0; i < listeners.size(); i++)
		{
			// Listeners run in registration order on the calling thread. The loop reads the size
			// on each pass, so a listener that adds or removes listeners changes who is called.
			ActionListener l = (ActionListener)listeners.elementAt(i);
			l.actionPerformed(e);
		}
	}

		
	//================================================================
	/** @name java.util.Comparator support */
	//@{
	//----------------------------------------------------------------

	/**
	 * Implement java.util.Comparator to enable java.util.Arrays.sort()
	 * and java.util.Collections.sort()
	 */
	public int compare(Object a, Object b)
	{
		// TreeTableRow pairs are compared by their table rows, and Object[] pairs directly. Any
		// other pair, including a mixed pair, throws IllegalArgumentException.
		Object[] objA,objB;

		// primary purpose is for a TableSorter
		if (a instanceof TreeTableRow && b instanceof TreeTableRow)
		{
			objA = ((TreeTableRow)a).getTableRow();
			objB = ((TreeTableRow)b).getTableRow();
		}
		else if (a instanceof Object[] && b instanceof Object[])
		{
			objA = (Object[])a;
			objB = (Object[])b;
		}

		else
		{
			throw new IllegalArgumentException("need TreeTableRows or arrays");
		}

		int nFields = fields.size();
		for (int i = 0; i < nFields; i++)
		{
			FieldInfo fi = getField(i);
			int n = fi.sortField;
			Object oA = null;
			Object oB = null;
			// A null row or a field index outside the row leaves the value null, which counts as
			// missing.
			if (objA != null && n >= 0 && n < objA.length)
				oA = objA[n];
			if (objB != null && n >= 0 && n < objB.length)
				oB = objB[n];

			int idiff;

			// Missing values sort before present ones when ascending: only B missing gives 1, only
			// A missing gives -1. Two missing values tie, and the next field decides.
			if (objectIsMissingValue(oA) || objectIsMissingValue(oB))
			{
				idiff =
					(!objectIsMissingValue(oA)) ?  1:
					(!objectIsMissingValue(oB)) ? -1:
						0;
			}
			else
			{
				// With a formatter, the formatted text is compared, not the raw value, so two
				// values with the same display text tie on this field.
				if (fi.formatter!=null)
				{
					// Format the Object float'a to get back a string
					StringBuffer sb = new StringBuffer();
					fi.formatter.format(oA,sb,null);
					oA = sb.toString();
					sb = new StringBuffer();
					fi.formatter.format(oB,sb,null);
					oB = sb.toString();
				} 
				
				idiff = fi.comp.compare(oA, oB);
			}
			// Descending order is per field; it also moves missing values to the end.
			if (!fi.ascending)
				idiff = -idiff;

			// Normalised to -1, 0 or 1, whatever magnitude the field comparator returns.
			if (idiff < 0)
				return -1;
			if (idiff > 0)
				return 1;
		}
		// Every field tied, or there are no fields.
		return 0;
	}

	//----------------------------------------------------------------
	//@}
	//================================================================
	/** @name Overridden methods */
	//@{
	//----------------------------------------------------------------

	public boolean equals(Object obj)
	{
		// Equal when both hold the same fields in the same order, with equal direction, comparator
		// and formatter. Listeners and the event source are ignored.
		if (obj == null || !obj.getClass().equals(getClass()))
			return false;

		ConcatenatedFieldComparator cmp = (ConcatenatedFieldComparator)obj;
		int n = this.getLength();
		if (n != cmp.getLength())
			return false;

		for (int i = 0; i<n; i++)
		{
			if (this.getSortField(i) != cmp.getSortField(i) ||
					this.getAscending(i) != cmp.getAscending(i) ||
					!this.getComparator(i).equals(cmp.getComparator(i)) ||
					!(this.getFormatter(i) == null ? cmp.getFormatter(i) == null
						: this.getFormatter(i).equals(cmp.getFormatter(i)))
				)
			{
				return false;
			}
		}

		return true;
	}

	//----------------------------------------------------------------
	//@}
	//================================================================
	/** @name Property accessors */
	//@{
	//----------------------------------------------------------------

	/**
	 * Reports the number of fields in sort order
	 */
	public int getLength()
	{
		return fields.size();
	}

	/**
	 * Reports the ith sort field
	 */
	public int getSortField(int index)
	{
		return getField(index).sortField;
	}

	/**
	 * Reports whether or not the ith sort field should be
	 * sorted ascending.
	 */
	public boolean getAscending(int index)
	{
		return getField(index).ascending;
	}

	/**
	 * Reports the ith Comparator used to compare values
	 */
	public Comparator getComparator(int index)
	{
		return getField(index).comp;
	}

	/**
	 * Reports the ith SASFormat used to compare
	 */
	public SASFormat getFormatter(int index)
	{
		return getField(index).formatter;
	}

	/**
	 * Sets the ith field on which to sort
	 */
	public void setSortField(int index, int sortField)
	{
		// No duplicate check and no action event, unlike addField.
		getField(index).sortField = sortField;
	}

	/**
	 * Specifies if the ith field should be sorted ascending
	 */
	public void setAscending(int index, boolean ascending)
	{
		getField(index).ascending = ascending;
	}

	/**
	 * Sets the ith Comparator used to compare values
	 */
	public void setComparator(int index, Comparator comp)
	{
		getField(index).comp = comp;
	}

	/**
	 * Sets the ith SASFormat used to format values before comparing
	 */
	public void setFormatter(int index, SASFormat formatter)
	{
		getField(index).formatter = formatter;
	}

	/**
	 * Returns the ith FieldInfo
	 */
	protected FieldInfo getField(int index)
	{
		return (FieldInfo)fields.elementAt(index);
	}

	//----------------------------------------------------------------
	//@}
	//================================================================
	/** @name Utility */
	//@{
	//----------------------------------------------------------------

	private boolean objectIsMissingValue(Object value)
	{
		// Null, MissingValues, and NaN Float or Double all count as missing.
		boolean res1 = value == null,
		res2 = (value instanceof MissingValues),
		res3 = (value instanceof Float && ((Float)value).isNaN()),
		res4 = (value instanceof Double && ((Double)value).isNaN());
		return
		res1 || res2 || res3 || res4;
	}
	//----------------------------------------------------------------
	//@}
	//================================================================
	/**
	 * Implements fields for sorting
	 *
	 * @sasref {@link ConcatenatedFieldComparator}
	 */
	private class FieldInfo
	{
		/**
		 * An inner class, not static, because it uses the enclosing comparator's
		 * defaultComparator.
		 */
		public int sortField;
		public boolean ascending;
		public Comparator comp;
		public SASFormat formatter;

		public FieldInfo(int sortField)
		{
			this(sortField, true, null, null);
		}
		public FieldInfo(int sortField, boolean ascending)
		{
			this(sortField, ascending, null, null);
		}
		public FieldInfo(int sortField, boolean ascending, Comparator comp)
		{
			this(sortField,ascending,comp,null);
		}
		public FieldInfo(int sortField, boolean ascending, SASFormat fmt)
		{
			this(sortField,ascending,null,fmt);
		}
		public FieldInfo(int sortField, boolean ascending, Comparator comp, SASFormat fmt)
		{
			this.sortField = sortField;
			this.ascending = ascending;
			// A null comparator becomes the shared default, so a new FieldInfo never holds a null
			// comp; setComparator can still store one.
			this.comp = (comp!=null)? comp : defaultComparator;
			this.formatter = fmt;

		}
	}
}
