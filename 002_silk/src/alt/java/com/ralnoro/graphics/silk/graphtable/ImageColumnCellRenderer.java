/*
 * Renders a table cell as a centered image icon. Each call installs the cell value as the icon,
 * then picks colors from the table's style: the selection colors for a selected cell, otherwise
 * the table's item color for the background, and the visited-link color when the table's selected
 * cell holds a link.
 */
package com.ralnoro.graphics.silk.graphtable;

import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.silk.util.table.TableStyle;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.text.AttributedString;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class ImageColumnCellRenderer extends DefaultTableCellRenderer {

	private static int count = 0;
	private int myId;
	private Class columnClass = null;

	private double dMin = 0.0;
	private double dMax = 1.0;
	private double dRange = 1.0;
	private double normVal;
	private double base;

	private int selectedRow = -1;
	private int selectedColumn = -1;

	SASFormat format = null;
     
	Color defaultForeColor;
	Color selectedForeColor;
	Color defaultBackColor;
	Color selectedBackColor;
	Color linkColor;
	Color visitedLinkColor;
	Font defaultFont;
	Font linkFont;

	TableSorter model;  // supports cell selections
	GTable gTable;
     
	boolean first = true;
     
	Point cell = new Point(); // cell selection support
      
	public TextLabelUI textUI = new TextLabelUI();
	AttributedString as;
	Class colClass;
	String sVal = new String(" ");
	Class sClass = sVal.getClass();
	TableStyle style;
	Dimension size = new Dimension();
	
	public ImageColumnCellRenderer() {
		myId = count++;
     }
	         	
	/**
	 * Only this constructor sets gTable, model and style, which each render reads.
	 */
	public ImageColumnCellRenderer( Class colClass, String sample, GTable gt ) {
		this();
    		gTable = gt;
		model = gTable.getGTableModel();  // supports cell selections
		this.colClass = colClass;
		style = gTable.getStyle();

		// center the image horizontally
		setBorder(UIManager.getBorder("TableCell.cellBorder"));
		setHorizontalAlignment(SwingConstants.CENTER);
		setFont(defaultFont);
	}

	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		table.convertColumnIndexToModel(column);
			
		// Non-null values must be ImageIcon instances or the cast throws; a null cell shows no
		// icon and a "." in place of the image.
		if (value == null){
			setIcon((ImageIcon)value);
			setText(".");
		} else{
			setIcon((ImageIcon)value);
			setText("");
		}				
	
		// cell selection support
		cell = gTable.getSelectedCell(cell);
		// Read from the table on every call and compared with the cell being rendered below.
		selectedColumn = cell.x; selectedRow = cell.y;

		if( table.isCellSelected( row, column ) ) {
			setBackground(style.selectedBackColor);
			setForeground(style.selectedForeColor);
		} else {
			setBackground(gTable.getCellItemColor( row, column, 0 ));
		}

		// Looked up with the view row and column, the same indexes used for the color choices.
		String link = model.getLink(row, column);

		// use the visited link color for the selected link cell
		if ((row == selectedRow) && (column == selectedColumn) && link != null)
			setBackground(style.visitedLinkColor);

		return this;
	}

}
