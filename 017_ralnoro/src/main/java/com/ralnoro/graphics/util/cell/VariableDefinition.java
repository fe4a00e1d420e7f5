/*
 * Describes one data variable as an immutable record that names its source column either by name
 * or by index. It also holds a format, an informat, a label, a sort code and an optional pair of
 * high and low columns. The next reference links to a further definition, so definitions form a
 * singly linked chain. Apart from the three ModelColumnInfo slots, which callers fill in after
 * construction, every field is fixed by a constructor. clone copies the whole chain, and the two
 * sort helpers turn the stored sort code into a 0/1/2 direction and a formatted-versus-raw choice.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;

/**
 * Each constructor fills either the name-based fields or the index-based fields and sets the other
 * family to null; callers can therefore test columnIndex for null to tell which addressing a
 * definition uses, as clone does.
 */
public class VariableDefinition implements Cloneable {
	private final String columnName;
	private final Integer columnIndex;
	private final String columnLabel;
	private final String format;
	private final String informat;
	private final Integer sort;

	private final String highColumnName;
	private final Integer highColumnIndex;
	private final String highLabel;

	private final String lowColumnName;
	private final Integer lowColumnIndex;
	private final String lowLabel;

	/**
	 * Following definition in the chain; null marks the end, and clone recurses along it.
	 */
	private final VariableDefinition next;
	
	/**
	 * Plain int passed through every constructor and copied unchanged by clone.
	 */
	private final int variant;
	
	/**
	 * The only non-final state; these start null, are set later through the setters, and are not
	 * carried over by clone, so a copy begins with all three unset.
	 */
	private ModelColumnInfo columnModelColumnInfo;
	private ModelColumnInfo highColumnModelColumnInfo;
	private ModelColumnInfo lowColumnModelColumnInfo;

	/**
	 * The non-zero constants are distinct powers of two, so several can be combined with bitwise
	 * OR into one int.
	 */
	public static final int NA = 0;
	public static final int NUMERIC = 1;
	public static final int STRING = 2;
	public static final int NOT_GROUP_VARIABLE = 4;
	public static final int SUBGROUP = 8;
	public static final int SELECTION = 16;
	
	/**
	 * Short form that sets only the index, format, next and variant; informat, label, sort and
	 * both high and low columns stay null.
	 */
	public VariableDefinition(final Integer columnIndex, final String format, final VariableDefinition next, final int variant) {
		this.columnName = null;
		this.columnIndex = columnIndex;
		this.format = format;
		this.informat = null;
		this.columnLabel = null;
		this.next = next;
		this.sort = null;
		
		this.highColumnName = null;
		this.highColumnIndex = null;
		this.highLabel = null;

		this.lowColumnName = null;
		this.lowColumnIndex = null;
		this.lowLabel = null;
		
		this.variant = variant;
	}

	public VariableDefinition(final String columnName, final String format, final VariableDefinition next, final int variant) {
		this.columnName = columnName;
		this.columnIndex = null;
		this.format = format;
		this.informat = null;
		this.columnLabel = null;
		this.next = next;
		this.sort = null;
		
		this.highColumnName = null;
		this.highColumnIndex = null;
		this.highLabel = null;

		this.lowColumnName = null;
		this.lowColumnIndex = null;
		this.lowLabel = null;
		
		this.variant = variant;
	}

	/**
	 * Name-based full form; the high and low columns are also given by name, and their index
	 * fields stay null.
	 */
	public VariableDefinition(final String columnName, final String format, final String informat, final String columnLabel, final Integer sort,
		final String highColumnName, final String highLabel, final String lowColumnName, final String lowLabel, final VariableDefinition next, final int variant) {
		this.columnName = columnName;
		this.columnIndex = null;
		this.format = format;
		this.informat = informat;
		this.columnLabel = columnLabel;
		this.next = next;
		this.sort = sort;
		
		this.highColumnName = highColumnName;
		this.highColumnIndex = null;
		this.highLabel = highLabel;

		this.lowColumnName = lowColumnName;
		this.lowColumnIndex = null;
		this.lowLabel = lowLabel;
		
		this.variant = variant;
	}

	/**
	 * Index-based full form; the high and low columns are also given by index, and their name
	 * fields stay null.
	 */
	public VariableDefinition(final Integer columnIndex, final String format, final String informat, final String columnLabel, final Integer sort,
		final Integer highColumnIndex, final String highLabel, final Integer lowColumnIndex, final String lowLabel, final VariableDefinition next, final int variant) {
		this.columnName = null;
		this.columnIndex = columnIndex;
		this.format = format;
		this.informat = informat;
		this.columnLabel = columnLabel;
		this.next = next;
		this.sort = sort;
		
		this.highColumnName = null;
		this.highColumnIndex = highColumnIndex;
		this.highLabel = highLabel;

		this.lowColumnName = null;
		this.lowColumnIndex = lowColumnIndex;
		this.lowLabel = lowLabel;
		
		this.variant = variant;
	}

	/**
	 * Name-based form without high and low columns, which all stay null.
	 */
	public VariableDefinition(final String columnName, final String format, final String informat, final String columnLabel, final Integer sort, final VariableDefinition next, final int variant) {
		this.columnName = columnName;
		this.columnIndex = null;
		this.format = format;
		this.informat = informat;
		this.columnLabel = columnLabel;
		this.next = next;
		this.sort = sort;
		
		this.highColumnName = null;
		this.highColumnIndex = null;
		this.highLabel = null;

		this.lowColumnName = null;
		this.lowColumnIndex = null;
		this.lowLabel = null;
		
		this.variant = variant;
	}

	public VariableDefinition(final Integer columnIndex, final String format, final String informat, final String columnLabel, final Integer sort, final VariableDefinition next, final int variant) {
		this.columnName = null;
		this.columnIndex = columnIndex;
		this.format = format;
		this.informat = informat;
		this.columnLabel = columnLabel;
		this.next = next;
		this.sort = sort;
		
		this.highColumnName = null;
		this.highColumnIndex = null;
		this.highLabel = null;

		this.lowColumnName = null;
		this.lowColumnIndex = null;
		this.lowLabel = null;
		
		this.variant = variant;
	}

	/**
	 * Deep copy of the chain, with one recursive clone per link, so a chain of n definitions nests
	 * n calls. Going through the full constructors loses nothing, because the short forms only
	 * ever left the extra fields null.
	 */
	public Object clone() {
		// A non-null index selects the index-based constructor; otherwise the name-based one
		// copies the name fields, even if the name is null too.
		if (this.columnIndex != null)
			return new VariableDefinition(this.columnIndex, this.format, this.informat, this.columnLabel, this.sort, this.highColumnIndex, this.highLabel, this.lowColumnIndex, this.lowLabel, this.next == null ? null : (VariableDefinition) this.next.clone(), this.variant);
		else
			return new VariableDefinition(this.columnName, this.format, this.informat, this.columnLabel, this.sort, this.highColumnName, this.highLabel, this.lowColumnName, this.lowLabel, this.next == null ? null : (VariableDefinition) this.next.clone(), this.variant);
	}

	public String getColumnName() {
		return this.columnName;
	}

	public Integer getColumnIndex() {
		return this.columnIndex;
	}

	public String getColumnLabel() {
		return this.columnLabel;
	}

	public Integer getSort() {
		return this.sort;
	}

	public String getFormat() {
		return this.format;
	}

	public String getInformat() {
		return this.informat;
	}

	public VariableDefinition getNext() {
		return this.next;
	}
	
	public int getVariant() {
		return this.variant;
	}

	public String getHighColumnName() {
		return this.highColumnName;
	}

	public Integer getHighColumnIndex() {
		return this.highColumnIndex;
	}

	public String getHighLabel() {
		return this.highLabel;
	}

	public String getLowColumnName() {
		return this.lowColumnName;
	}

	public Integer getLowColumnIndex() {
		return this.lowColumnIndex;
	}

	public String getLowLabel() {
		return this.lowLabel;
	}

	/**
	 * Collapses the six sort codes into a direction: every ascending variant gives 1 and every
	 * descending variant gives 2. Any other code gives 0; for example SORT_DESCENDING_FORMATTED
	 * yields 2.
	 */
	public int asGTKSort() {
		// A null sort is switched on as 0 instead of being unboxed, which would throw.
		switch (this.sort != null ? this.sort.intValue() : 0) {
			case GraphConstants.SORT_ASCENDING : return 1;
			case GraphConstants.SORT_DESCENDING : return 2;
			case GraphConstants.SORT_ASCENDING_FORMATTED : return 1;
			case GraphConstants.SORT_DESCENDING_FORMATTED : return 2;
			case GraphConstants.SORT_ASCENDING_UNFORMATTED : return 1;
			case GraphConstants.SORT_DESCENDING_UNFORMATTED : return 2;
			default : return 0;
		}
	}

	/**
	 * Decides whether sorting uses formatted text: the explicit FORMATTED codes always return
	 * true, while the explicit UNFORMATTED codes and any unlisted code fall to false.
	 */
	public boolean isSortByFormattedValue(final Variable variable) {
		switch (this.sort != null ? this.sort.intValue() : 0) {
			// For the plain codes the answer depends on the variable, so a StringVariable sorts by
			// formatted value and any other Variable does not.
			case GraphConstants.SORT_ASCENDING : return variable instanceof StringVariable;
			case GraphConstants.SORT_DESCENDING : return variable instanceof StringVariable;
			case GraphConstants.SORT_ASCENDING_FORMATTED : return true;
			case GraphConstants.SORT_DESCENDING_FORMATTED : return true;
			default : return false;
		}
	}
	
	public void setColumnModelColumnInfo(final ModelColumnInfo columnModelColumnInfo) {
		this.columnModelColumnInfo = columnModelColumnInfo;
	}
	
	public ModelColumnInfo getColumnModelColumnInfo() {
		return this.columnModelColumnInfo;
	}

	public void setHighColumnModelColumnInfo(final ModelColumnInfo highColumnModelColumnInfo) {
		this.highColumnModelColumnInfo = highColumnModelColumnInfo;
	}
	
	public ModelColumnInfo getHighColumnModelColumnInfo() {
		return this.highColumnModelColumnInfo;
	}

	public void setLowColumnModelColumnInfo(final ModelColumnInfo lowColumnModelColumnInfo) {
		this.lowColumnModelColumnInfo = lowColumnModelColumnInfo;
	}
	
	public ModelColumnInfo getLowColumnModelColumnInfo() {
		return this.lowColumnModelColumnInfo;
	}

	/**
	 * Mutable holder that records where a definition's column ended up in a model; its fields are
	 * set one by one through setters.
	 */
	public static class ModelColumnInfo {
		private String columnName = null;
		private String columnLabel = null;
		/**
		 * Stays -1 until setColumnIndex is called, so -1 shows that no index has been assigned.
		 */
		private int columnIndex = -1;
		private String columnFormat = null;
		
		public void setColumnName(final String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return this.columnName;
		}
		
		public void setColumnLabel(final String columnLabel) {
			this.columnLabel = columnLabel;
		}

		public String getColumnLabel() {
			return this.columnLabel;
		}
		
		public void setColumnIndex(final int columnIndex) {
			this.columnIndex = columnIndex;
		}

		public int getColumnIndex() {
			return this.columnIndex;
		}
		
		public void setColumnFormat(final String columnFormat) {
			this.columnFormat = columnFormat;
		}

		public String getColumnFormat() {
			return this.columnFormat;
		}
	}
}
