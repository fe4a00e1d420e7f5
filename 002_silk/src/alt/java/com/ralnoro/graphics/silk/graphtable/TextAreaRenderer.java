/*
 * Renders a table cell as word-wrapped text and grows the row to fit it. Each render sets the
 * text, picks a bold font when the model has a link for the cell, picks colors from the table's
 * style, then sizes itself to the column width and passes the resulting preferred height to the
 * GTablePanel as that row's height. Rendering thus changes row heights as a side effect, and it
 * needs the four-argument constructor to supply the table, panel and style.
 */
package com.ralnoro.graphics.silk.graphtable;

import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.silk.util.table.TableStyle;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class TextAreaRenderer extends JTextArea implements TableCellRenderer {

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
	GTablePanel gtPanel;
     
	boolean first = true;
     
	Point cell = new Point(); // cell selection support
      
	AttributedString as;
	Class colClass;
	String sVal = new String(" ");
	Class sClass = sVal.getClass();
	TableStyle style;

	public TextAreaRenderer() {}
     
	public TextAreaRenderer( Class colClass, String sample, GTable gt, GTablePanel gtp ) {
		this();
		// Word wrapping makes the preferred height depend on the width set during rendering.
		setLineWrap(true);
		setWrapStyleWord(true);

    		gTable = gt;

    		gtPanel = gtp;
		model = gTable.getGTableModel();  // supports cell selections
		this.colClass = colClass;
		style = gTable.getStyle();

			defaultForeColor = gTable.getForeground();
			defaultBackColor = gTable.getBackground();
			selectedForeColor = new Color(0,0,196);
			selectedBackColor = new Color(224,224,128);
			linkColor = new Color(0,0,176);

			setBorder(UIManager.getBorder("TableCell.cellBorder"));
			
			// links are shown in a bold variant of the table font
			defaultFont = gTable.getFont();
			String fontName = defaultFont.getName();
			int fontSize = defaultFont.getSize();
	
			Hashtable map = new Hashtable();
			map.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
			// Bold variant of the table font, used for cells that have a link.
			linkFont = defaultFont.deriveFont(map);
	}

	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		StringBuffer tipBuff = new StringBuffer();
		// The link lookup uses the model column, so it follows the data when columns move; the
		// color and size steps below use the view column.
		int colIndex = table.convertColumnIndexToModel(column);
		String link = model.getLink(row, colIndex);
		if (value == null){
			// Missing values show as " . ".
			this.setText(" . ");
		} else {
               this.setText(value.toString());
		}
		
		if (link != null)
			setFont(linkFont);
		else
			setFont(defaultFont);
	
		// cell selection support
		cell = gTable.getSelectedCell(cell);
		selectedColumn = cell.x; selectedRow = cell.y;

		if( table.isCellSelected( row, column ) ) {
			setBackground(style.selectedBackColor);
			setForeground(style.selectedForeColor);
		} else {
			// Among unselected cells, the last getMetaRowCount rows take the metadata color before
			// any link color; e.g. 10 rows with 2 meta rows gives rows 8 and 9.
			setBackground(gTable.getCellItemColor( row, column, 0 ));
			
			// link foreground color, summary fg color, or body fg color
			if(row >= (model.getRowCount() - model.getMetaRowCount()))
				setForeground(style.metaDataColor);
			else if ( link != null )
				setForeground(style.linkColor);
			else
				setForeground(style.cellForeColor);
		}

		// Runs after the selection colors, so a selected link cell keeps the selected background
		// but shows the visited-link text color.
		if ((row == selectedRow) && (column == selectedColumn) && link != null)
			setForeground(style.visitedLinkColor);
		
		// size to the column width so the wrapped text height can be applied to the row
		this.setSize(table.getColumnModel().getColumn(column).getWidth(), table.getRowHeight(row));
		int height = this.getPreferredSize().height;
		// Each render pushes this cell's wrapped height to the panel for its row.
		gtPanel.setRowHeight( row, height );
		
		return this;
	}
                    
	/**
	 * Values stored here are replaced by the next render, which reads the selected cell from the
	 * table.
	 */
	public void setSelectedCell( int r, int c ) {
  		selectedRow = r;
  		selectedColumn = c;
     }
}
