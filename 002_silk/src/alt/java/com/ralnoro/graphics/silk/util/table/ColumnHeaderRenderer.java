package com.ralnoro.graphics.silk.util.table;

import com.ralnoro.graphics.silk.interfaces.SILKHeaderRendererInterface;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/*
 * # ---------------------------------------------------------------------- #
 * #                           ColumnHeaderRenderer                         #
 * # ---------------------------------------------------------------------- #
 *
 * RENDERER FOR THE HEADER OF A TABLE.
 *  */
public class ColumnHeaderRenderer extends
		javax.swing.table.DefaultTableCellRenderer implements
		SILKHeaderRendererInterface {

	private StringBuffer iconName = null; // Default icon name.
	private ImageIcon ascendingIcon = null,
			descendingIcon = null, linkIcon = null;
	private javax.swing.ImageIcon icon = null;
	private Color unselectedForeground;
	private Color unselectedBackground;
	private static int count = 0;
	private int myId;
	private TableSorter sModel;
	private TableStyle style; // the table style
	private String[] link;
	private int columnCount = 0;

	/**
	 * Default Constructor
	 *  */
	public ColumnHeaderRenderer() {
		this.iconName = new StringBuffer("null");
		// Ids follow construction order from 0, counted across all instances.
		this.myId = ColumnHeaderRenderer.count;
		count++;
		style = new TableStyle(0);
		javax.swing.ToolTipManager manager = javax.swing.ToolTipManager
				.sharedInstance();
		manager.registerComponent(this);
		// The shared manager is a single instance, so a zero delay applies to every component
		// registered with it.
		manager.setInitialDelay(0);
	}

	/** Overloaded constructor
	 * @param ascendingIcon
	 * @param descendingIcon
	 * @param linkimage
	 * @param sModel
	 */
	public ColumnHeaderRenderer(ImageIcon ascendingIcon,
			ImageIcon descendingIcon, ImageIcon linkimage, TableSorter sModel,
			TableStyle style) {

		// Runs the default constructor first for its tooltip registration and id; its default
		// style is replaced below.
		this();
		this.ascendingIcon = ascendingIcon;
		this.descendingIcon = descendingIcon;
		this.linkIcon = linkimage;
		this.sModel = sModel;

		this.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		this.setBorder(javax.swing.UIManager
				.getBorder("TableHeader.cellBorder"));

		// Unlike setStyle, a null style is kept here, and rendering then fails when reading header
		// colours.
		this.style = style;
	}

	/** Overloaded constructor
	 * @param ascendingIcon
	 * @param descendingIcon
	 * @param linkimage
	 * @param table
	 */
	public ColumnHeaderRenderer(ImageIcon ascendingIcon,
			ImageIcon descendingIcon, ImageIcon linkimage, JTable table) {
		this();
		this.ascendingIcon = ascendingIcon;
		this.descendingIcon = descendingIcon;
		this.linkIcon = linkimage;
		
		this.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		this.setBorder(javax.swing.UIManager
				.getBorder("TableHeader.cellBorder"));
		
		// The table and its header must be non-null here.
		setFont(table.getTableHeader().getFont());

	}

	/** 
	 * Gets this for its properties
	 * @param table
	 * @param value the cell value
	 * @param isSelected
	 * @param hasFocus
	 * @param row 
	 * @return this with associated properties
	 */
	public java.awt.Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		// A null header value shows as empty text.
		this.setText((value == null) ? "" : value.toString());

		// The link array must cover every column index drawn; a link takes precedence over the
		// sort icon.
		if (this.link != null && this.link[column] != null) {
			this.setIcon(linkIcon);

		} else {
			// One sort icon serves every header this renderer draws, whatever column was given to
			// setState.
			this.setIcon(this.icon);

		}
		this.setHorizontalAlignment(this.LEFT);
		this.setHorizontalAlignment(this.CENTER);
		this.setForeground(this.style.headerForeColor);
		this.setBackground(this.style.headerBackColor);

		return this;
	}

	/**
	 * Sets the value of the column header
	 * @param value Object typically the column name
	 */
	public void setValue(Object value) {
		super.setValue(value);
	}

	/**
	 * Sets the sorting state for a column header. When the table is sorted and
	 * its sorting is changed, then the icon is set compatible with the new
	 * order. <b>Input parameter 'state' is</b>: 0 for un-sorted; 1 for
	 * ascending order; 2 for descending order.
	 * 
	 * @param state
	 *            An integer indicating the sorting state of the column,
	 *            normally 0 (no sorting), 1 (ascending) or 2 (descending).
	 */
	public void setState(int column, int state) {
		if (state == 0) {
			this.icon = null;
			this.iconName = new StringBuffer("null");
		} else if (state == 1) {
			this.icon = this.ascendingIcon;
			this.iconName = new StringBuffer("ascending");
		} else {
			this.icon = this.descendingIcon;
			this.iconName = new StringBuffer("descending");
		}

	}

	/**
	 * Sets the links (if present) for this column.
	 * 
	 * @param link
	 *            An array of strings, length equal to the number of columns of
	 *            the table, that represent the links of each column.
	 */
	public void setLinks(String[] link, int columnCount) {
		this.columnCount = columnCount;
		// Copies the first columnCount entries, so the source needs at least that many.
		this.link = new String[this.columnCount];
		for (int i = 0; i < this.columnCount; i++) {
			this.link[i] = link[i];
		}
	}
	
	/**
	 * Sets the style for this column
	 * @param style the TableStyle that contains formats for headers and cells
	 */
	public void setStyle(TableStyle style){
		// A null style is ignored and the current one kept.
		if (style != null) {
			this.style = style;
		}
	}
}
