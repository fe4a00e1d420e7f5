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

/**
 * This class is used to render "Image" columns. The data in a cell of such a 
 * column is an ImageIcon, which is shown as the cell icon in the table.
 */
public class ImageColumnCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 7966145491641705462L;

	private static int count=0;

	private int selectedRow = -1;
	private int selectedColumn = -1;

	/** decides how to represent the output * */
	SASFormat format=null;
	
	Color defaultForeColor;
	Color selectedForeColor;

	Color defaultBackColor;
	Color selectedBackColor;

	Color linkColor;
	Color visitedLinkColor;

	Font defaultFont;
	Font linkFont;
	
	TableSorter model;
	GTable gTable;
	
	boolean first = true;
	Point cell = new Point();

	public TextLabelUI textUI = new TextLabelUI();

	AttributedString as;

	Class colClass;

  /** used for bad values passed in * */
   String sVal = new String(" ");
   Class sClass = sVal.getClass();

	TableStyle style;

	Dimension size = new Dimension();

	/**
	 * Constructor for ImageColumnCellRenderer.
	 */
	public ImageColumnCellRenderer() {
		super();
		count ++;
	}
	
	/**
	 * Constructor for ImageColumnCellRenderer
	 * @param colClass
	 * @param formatString
	 * @param table
	 */
   public ImageColumnCellRenderer(Class colClass, String formatString, GTable table) {
      this();
      gTable = table;
      model = gTable.getGTableModel();
  
      this.colClass = colClass;

      style = gTable.getStyle();

      setBorder(UIManager.getBorder("TableCell.cellBorder"));

      setHorizontalAlignment(SwingConstants.CENTER);
      setFont(defaultFont);
     
   }
	
	/**
	 * value must be an ImageIcon or null; any other type makes the cast throw ClassCastException.
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {

		/** the value is the ImageIcon to show in place of text * */
		if(value == null) {
		   // Null shows no icon and "." as text, the marker for a missing value.
		   ImageIcon icon = (ImageIcon)value;
		   setIcon(icon);
		   setText(".");
		} else {
		   ImageIcon icon = (ImageIcon)value;
		   setIcon(icon);
		   setText("");
		}

		// Refetched on every call so the visited-link highlight follows the table's current
		// selection.
		cell = gTable.getSelectedCell(cell);
		selectedColumn = cell.x;
		selectedRow = cell.y;
		
		// Foreground is changed only for selected cells.
		if (table.isCellSelected(row, column)) {
			this.setBackground(style.selectedBackColor );
			this.setForeground(style.selectedForeColor);
		} else {
		   setBackground(gTable.getCellItemColor(row, column, 0));
		} 
		
		// The link lookup here uses the view column index as given.
		String link = model.getLink(row, column);
		if(row == selectedRow && column == selectedColumn && link != null) {
		   setBackground(style.visitedLinkColor);
		} 
		
		return this;
	}

}
