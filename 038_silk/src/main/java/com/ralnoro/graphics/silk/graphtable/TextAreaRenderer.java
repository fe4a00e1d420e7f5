package com.ralnoro.graphics.silk.graphtable;

import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.silk.util.table.TableStyle;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Renders a cell as wrapped text and adjusts the row height to fit it.
 */
public class TextAreaRenderer extends JTextArea implements TableCellRenderer {
	private static final long serialVersionUID = 3873904525129922980L;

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
	GTablePanel gtPanel;
	
	boolean first = true;
	Point cell = new Point();

	AttributedString as;
	
	Class colClass;

  /** used for bad values passed in * */
   String sVal = new String(" ");
   Class sClass = sVal.getClass();

	TableStyle style;

	/**
	 * Constructor for TextAreaRenderer
	 */
	public TextAreaRenderer() {
		super();
	}
	
	/**
	 * Constructor for TextAreaRenderer
	 * @param colClass
	 * @param formatString
	 * @param table
	 * @param panel
	 */
   public TextAreaRenderer(Class colClass, String formatString, GTable table, GTablePanel panel) {
      this();
		// Word wrap makes getPreferredSize report the wrapped height that sizes the row below.
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
      gTable = table;
      gtPanel = panel;
      model = gTable.getGTableModel();
      this.colClass = colClass;
      
		style = gTable.getStyle();

		defaultForeColor = this.gTable.getForeground();
		defaultBackColor = this.gTable.getBackground();

		selectedForeColor = new Color(0, 0, 196);
		selectedBackColor = new Color(224, 224, 128);
		
		linkColor = new Color(0, 0, 176);
		
		setBorder(UIManager.getBorder("TableCell.cellBorder"));

//    bold version of the table font is used for links
      defaultFont = table.getFont();
      // A bold weight marks link cells.
      Hashtable map = new Hashtable();
      map.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
      linkFont = defaultFont.deriveFont(map);
      
   }
   
	public Component getTableCellRendererComponent(
		   JTable table,
		   Object value,
		   boolean isSelected,
		   boolean hasFocus,
		   int row,
		   int column) {
      
      // Convert column index from view to model
      int modelColumnIndex = table.convertColumnIndexToModel(column);

		String link = model.getLink(row, modelColumnIndex);
		
		if(value == null) {
		   // Null shows " . " as the missing-value marker.
		   this.setText(" . ");
		} else this.setText(value.toString());
		
		if (link != null) {
			this.setFont(linkFont);
		} else {
			this.setFont(defaultFont);
		} 

		cell = gTable.getSelectedCell(cell);
		selectedColumn = cell.x;
		selectedRow = cell.y;
		
		if (table.isCellSelected(row, column)) {
			this.setBackground(style.selectedBackColor );
			this.setForeground(style.selectedForeColor);
		} else {
		   setBackground(gTable.getCellItemColor(row, column, 0));
			// The last getMetaRowCount rows are meta rows; with 10 rows and 2 meta rows, rows 8
			// and 9 get metaDataColor.
			if(row >= model.getRowCount() - model.getMetaRowCount()) {
				this.setForeground(style.metaDataColor);
			} else if(link != null) {
				this.setForeground(style.linkColor);
			} else {
				this.setForeground(style.cellForeColor);
			}
		} 
		
		// Only the table's selected cell, and only if it has a link, gets the visited-link
		// foreground.
		if(row == selectedRow && column == selectedColumn && link != null) {
         this.setForeground(style.visitedLinkColor);
		} 

      TableColumnModel tcModel = table.getColumnModel();
      TableColumn tColumn = tcModel.getColumn(column);
      int width = tColumn.getWidth();
      int curHeight = table.getRowHeight(row);
		// The width must be set before getPreferredSize, or the wrapped line count is computed for
		// a different width.
		setSize(width, curHeight);
		Dimension size = this.getPreferredSize();
		
		/*** reset the row height to the height the wrapped text needs ***/
      int heightWanted = size.height;
      // Every render call resets the row height, so with several such columns the last one
      // rendered in a row decides its height.
      gtPanel.setRowHeight(row, heightWanted);
      return this;
	}
	
		/**
	     * Method setSelectedCell. we are captured the selected cell whenever this is called so all of our
	     * renderers know what to paint.
	     * @param row
	     * @param column
	     */
	public void setSelectedCell(int row, int column) {
		selectedRow = row;
		selectedColumn = column;
	}

}
