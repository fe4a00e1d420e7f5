/*
 * Renders JTable header cells with the header's colors and font, the value's text, the
 * look-and-feel header border and an optional sort icon. setState picks the icon for a sort state,
 * and every later call to getTableCellRendererComponent shows that icon. The same renderer
 * instance is configured and returned for every cell, so its settings carry over between calls.
 */
package com.ralnoro.graphics.silk.graphtable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class ColumnCellRenderer extends DefaultTableCellRenderer implements
		TableCellRenderer {
	public static final int HEADER_NULL = 0;
	public static final int HEADER_ASCENDING = 1;
	public static final int HEADER_DESCENDING = 2;
	private StringBuffer iconName = new StringBuffer("null");

	private ImageIcon icon = null;
	private ImageIcon ascendingIcon = null;
	private ImageIcon descendingIcon = null;
	private Color unselectedForeground;
	private Color unselectedBackground;

	/**
	 * Shared by all instances: each construction takes the current count as myId and then advances
	 * it, so the first renderer gets 0 and the second gets 1.
	 */
	private static int count = 0;
	private int myId;


	public ColumnCellRenderer() {
		super();
		myId = count;
		count++;
	}

	public ColumnCellRenderer(ImageIcon ascending, ImageIcon descending) {
		this();
		this.ascendingIcon = ascending;
		this.descendingIcon = descending;
		// Puts the text left of the icon, so the sort arrow follows the column title.
		setHorizontalTextPosition(SwingConstants.LEFT);

	}

	public java.awt.Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		// With no table or no header, the colors and font from the previous call stay in effect.
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
		}

		setText((value == null) ? "" : value.toString());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setIcon(icon);
		setHorizontalAlignment(SwingConstants.LEFT);
		// This later call replaces the LEFT setting, so the text ends up centered.
		setHorizontalAlignment(SwingConstants.CENTER);

		return this;
	}

	public void setValue(Object value) {
		super.setValue(value);
	}

	// sorting changed
	public void setState(int column, int state) {

		// Any state other than HEADER_NULL or HEADER_ASCENDING, including out-of-range values,
		// selects the descending icon.
		if (state == HEADER_NULL) {
			icon = null;
			iconName = new StringBuffer("null");
		} else if (state == HEADER_ASCENDING) {
			icon = ascendingIcon;
			iconName = new StringBuffer("ascending");
		} else {
			icon = descendingIcon;
			iconName = new StringBuffer("descending");
		}
	}

}
