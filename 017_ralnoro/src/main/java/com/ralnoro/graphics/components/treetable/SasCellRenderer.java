package com.ralnoro.graphics.components.treetable;

import com.ralnoro.MissingValues;
import com.ralnoro.text.SASFormat;
import com.ralnoro.util.transforms.ObjectToStringTransform;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * TableCellRenderer that handles a single Format conversion.  For
 * more complex handling of cell values the model will need to override
 * the getValueAt method.
 *
 */
public class SasCellRenderer 
	extends DefaultTableCellRenderer 
	implements TableCellRenderer
{
	/**
	 * Implementation constant
	 */
	public final static int UNDEFINED = -1;

	/**
	 * Text used for blank string values
	 */
	private static final String blank = " ";

	/**
	 * Converts the value using its format for display
	 */
	protected SASFormat formatter;

	/**
	 * Replaces formatter as the means by which cell values
	 * are displayed.
	 */
	protected TableCellRenderer innerRenderer;

	/**
	 * Background color
	 */
	protected Color bg;

	/**
	 * Foreground color
	 */
	protected Color fg;

	/**
	 * Derived from the alignment used by inner renderer
	 * when one was set, otherwise after a format is set
	 */
	protected int alignment = UNDEFINED;

	/**
	 * Cached class object for java.lang.String
	 */
	static Class stringClass;
	
	/**
	 * Creates a CellRenderer providing formatted values for display
	 */
	public SasCellRenderer()
	{
		// Neither formatter nor inner renderer: text comes from objectToString and alignment stays
		// UNDEFINED. That resolves to LEFT for String columns and RIGHT otherwise.
		this.formatter = null;
		this.innerRenderer = null;
	}

	/**
	 * Creates a CellRenderer providing a format for display
	 */
	public SasCellRenderer(SASFormat fmt)
	{
		setFormat(fmt);
	}


	/**
	 * Creates a CellRenderer providing access to an inner renderer
	 * capable of performing more complex tasks than simply applying
	 * a SAS format.
	 */
	public SasCellRenderer(TableCellRenderer inner)
	{
		setInnerRenderer(inner);
	}

	/**
	 * Handles a request to set the inner TableCellRenderer.
	 *
	 * @param inner TableCellRenderer
	 */
	public void setInnerRenderer(TableCellRenderer inner)
	{
		this.innerRenderer = inner;
		this.alignment = UNDEFINED;

		// Alignment is reset above and taken only from a DefaultTableCellRenderer. A non-null
		// inner renderer also clears the formatter, while setting null leaves any formatter in
		// place.
		if (innerRenderer != null)
		if (innerRenderer instanceof DefaultTableCellRenderer)
		{
			this.alignment = ((DefaultTableCellRenderer)innerRenderer).getHorizontalAlignment();
			switch (alignment)
			{
				case SwingConstants.CENTER:
				case SwingConstants.LEFT:
				case SwingConstants.RIGHT:
				case SwingConstants.LEADING:
				case SwingConstants.TRAILING:
					// support the common alignments that we know about
					break;
				default:
					// the rest just fall back on our getTableCellRendererComponent logic
					this.alignment = UNDEFINED;
			}
		}

		// when an inner renderer is to be used then alignment is taken from the inner renderer
		if (innerRenderer != null)
			formatter = null;
	}

	/**
	 * Returns the inner TableCellRenderer used this eventually format
	 * values (when non-null)
	 */
	public TableCellRenderer getInnerRenderer()
	{
		return innerRenderer;
	}

	/**
	 * Handles a request to set the format for display.
	 *
	 * @param fmt format to used when rendering objects in column
	 */
	public void setFormat(SASFormat fmt)
	{
		// Passing null clears the formatter but keeps the previous alignment and inner renderer.
		this.formatter = fmt;

		if (formatter != null)
		{
			StringBuffer sb = new StringBuffer();
			// Alignment comes from how the format renders a missing dot. Padding on both sides
			// centres, leading padding only right-aligns, trailing padding only left-aligns. The
			// format must produce at least one character here.
			formatter.format(MissingValues.Dot,sb,null);
			char firstC = sb.charAt(0),
			      lastC = sb.charAt(sb.length()-1);
				  
			// use the rules from SAS to determine how to align the column
			alignment = 
				(firstC == ' ' && lastC == ' ')? SwingConstants.CENTER:
				(firstC == ' ')? SwingConstants.RIGHT :
				(lastC == ' ')? SwingConstants.LEFT :
				// no spaces at either boundary uses default values
				(formatter.isCharacterFormat())? SwingConstants.LEFT : SwingConstants.RIGHT;

			// when a format is to be used then the inner renderer is not used
			innerRenderer = null;
		}
	}

	/**
	 * Reports the format used to convert values prior to display
	 */
	public SASFormat getFormat()
	{
		return formatter;
	}

	/**
	 * Provides a formatted display for values using the
	 * cell style and format
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int col)
	{
		// The column class must be looked up by model index, since col is a view index.
		int modelColumn = table.convertColumnIndexToModel(col);
		Class colClass = table.getModel().getColumnClass(modelColumn);
		Component result = this;

		// String columns show null and missing values as a single blank.
		if (colClass.equals(stringClass == null ? (stringClass =
		           classForName("java.lang.String")) : stringClass))
		{
			if(value == null || value instanceof MissingValues)
			{
				value = blank;
			}
		}

		// In other columns, null and NaN become the missing dot.
		if(value == null || (value instanceof Double && ((Double)value).isNaN()) ||
		   (value instanceof Float && ((Float)value).isNaN()) )
		{
			value = MissingValues.Dot;
		}

		// Missing values and blanks bypass both the formatter and the inner renderer.
		if (value instanceof MissingValues || value.equals(blank))
		{
			setText(objectToString(value));
		}
		else if (formatter != null)
		{
			StringBuffer sb = new StringBuffer();
			try
			{
				formatter.format(value, sb, null);  
			}
			catch (IllegalArgumentException e)
			{
				String rep = "null";
				if (value != null)
					rep = value.getClass().getName()+":"+value.toString();
				// Adds the cell position, value class and format name to the message, with the
				// original exception kept as the cause.
				IllegalArgumentException ee = new IllegalArgumentException(
					"["+row+"]["+col+"]="+rep+
					"  ><  "+formatter.getName());
				ee.initCause(e);
				throw ee;
			}

			setText(sb.toString());
		}
		else
		{
			// handle formatting using an inner renderer -- assumes it could be
			// provideed by a derived class
			if (innerRenderer != null)
				result = innerRenderer.getTableCellRendererComponent(table,value,
					isSelected,hasFocus,row,col);
			else
				setText(objectToString(value));
		}
		// result may be the inner renderer's component, so the font, alignment and colours below
		// are applied to it.
		result.setFont(table.getFont());

		// Alignment is applied only to DefaultTableCellRenderer results; other inner components
		// keep their own.
		if (result instanceof DefaultTableCellRenderer)
		{
			int alignment = (this.alignment != UNDEFINED)?
				this.alignment:
				(colClass.equals(stringClass == null ? (stringClass =
					classForName("java.lang.String")) : stringClass)) ?
					SwingConstants.LEFT : SwingConstants.RIGHT;

			((DefaultTableCellRenderer)result).setHorizontalAlignment(alignment);
		}

		// would like to also set horizontal stuff etc.
		TreeTable tt = null;
		if (table instanceof TreeTable)
			tt = (TreeTable)table;

		// Replace the cell default values with the value found on the
		//	respective treetable
		Color bg = table.getBackground();
		Color fg = table.getForeground();

		if (tt != null)
		{
			Color [] values = tt.getBackgroundArray();
			if (values != null)
				bg = values[row % values.length];
			values = tt.getForegroundArray();
			if (values != null)
				fg = values[row % values.length];
		}

		// selection should take aways any other changes
		if (isSelected)
		{
			// Selection colours win over stripes, but only when the table defines them.
			Color v = table.getSelectionBackground();
			if (v != null)
				bg = v;
			v = table.getSelectionForeground();
			if (v != null)
				fg = v;
		}

		result.setBackground(bg);
		result.setForeground(fg);

		return result;
	}

	/**
	 * Returns the horizontal alignment for the cell renderer component.
	 * This value is set when a format is active and becomes more important
	 * when the format accounts for currency symbols appearing at the
	 * leading or trailing edge of the cell.
	 *
	 * @return an int indicating the horizontal alignment of the component.
	 * The value of the alignment is determined from the SwingConstants class.
	 */
	public int getHorizontalAlignment()
	{
		return alignment;
	}

	/**
	 * Handles display for Objects
	 *
	 * @param o Object to translate to string
	 */
	private String objectToString(Object o)
	{
		return (String)ObjectToStringTransform.defaultInstance.transform(o);
	}

	//================================================================
	/** @name Compatibility */
	//@{
	//----------------------------------------------------------------

    // Loads a class by name, turning a missing class into an error
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class becomes an Error, so callers need not catch a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	//----------------------------------------------------------------
	//@}
}
