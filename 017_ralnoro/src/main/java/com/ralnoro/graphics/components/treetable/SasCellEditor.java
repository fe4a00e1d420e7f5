/*
 * Edits a table cell in a text field. getTableCellEditorComponent turns the cell value into text
 * and remembers the value, and getCellEditorValue turns the edited text back into a value. The two
 * calls must come in that order, because the conversion back looks at the remembered value's type.
 */
package com.ralnoro.graphics.components.treetable;

import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Font;
import java.text.ParsePosition;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The cell editor that goes with {@link SasCellRenderer}: the cell is edited as the text its SAS
 * format shows, and the edited text is read back with the same format. Without a format (or when
 * the format cannot read the text) a number stays a number when the text is one, and anything else
 * becomes the text.
 */
public class SasCellEditor extends DefaultCellEditor
{
	private SASFormat formatter;
	private Object originalValue;

	public SasCellEditor()
	{
		this(null);
	}

	public SasCellEditor(SASFormat fmt)
	{
		super(new JTextField());
		// Editing starts only on a double click.
		setClickCountToStart(2);
		setFormat(fmt);
	}

	public void setFormat(SASFormat fmt)
	{
		this.formatter = fmt;
		((JTextField) getComponent()).setHorizontalAlignment(
			(fmt != null && !fmt.isCharacterFormat()) ? SwingConstants.RIGHT : SwingConstants.LEFT);
	}

	public SASFormat getFormat()
	{
		return formatter;
	}

	public void setFont(Font font)
	{
		getComponent().setFont(font);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
		int row, int column)
	{
		// Kept so getCellEditorValue knows whether the cell held a number.
		originalValue = value;
		String text;
		if (value == null)
			text = "";
		else if (formatter != null)
		{
			StringBuffer sb = new StringBuffer();
			formatter.format(value, sb, null);
			// Surrounding spaces in the formatted text are removed before the user edits it.
			text = sb.toString().trim();
		}
		else
			text = value.toString();
		// The superclass call prepares the editor; the text it sets is then replaced with the
		// formatted text.
		JTextField field = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		field.setText(text);
		return field;
	}

	public Object getCellEditorValue()
	{
		String text = ((JTextField) getComponent()).getText();
		// Blank text skips parsing and falls through to the number test and then to plain text.
		if (formatter != null && text.trim().length() > 0)
		{
			ParsePosition pos = new ParsePosition(0);
			Object parsed = formatter.parseObject(text.trim(), pos);
			// A parse counts only if it returned a value and set no error index; otherwise the
			// fallbacks below decide.
			if (parsed != null && pos.getErrorIndex() < 0)
				return parsed;
		}
		// A cell holding 12, edited to "12.5", gives Double 12.5; edited to "abc", it gives the
		// String "abc". A number always comes back as a Double, whatever its original class.
		if (originalValue instanceof Number)
		{
			try
			{
				return Double.valueOf(text.trim());
			}
			catch (NumberFormatException e)
			{
				// not a number: the text is kept
			}
		}
		return text;
	}
}
