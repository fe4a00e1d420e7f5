/*
 * Renders cells of one GTable column, formatting values with the format named at construction and
 * coloring each cell by selection, link, metadata row or color ramp. getTableCellRendererComponent
 * recomputes the column's numeric range, text, font and colors on every call. It returns this
 * label, a shared check box for Boolean columns, or a shared panel for Color columns.
 * setForeground and setBackground are overridden so the check box takes the same colors as the
 * label. setRamp switches numeric cells to ramp background colors, with black or white text chosen
 * for contrast.
 */
package com.ralnoro.graphics.silk.graphtable;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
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

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class FormattedColumnCellRenderer extends DefaultTableCellRenderer {

  /**
   * @exclude
   */
  private static final long serialVersionUID = 470041351292648661L;
  private static int count = 0;
  /**
   * These keep the last range read and carry over between calls, so a column whose min or max is
   * not a Number reuses the previous value.
   */
  private double dMin=0.0, dMax=1.0;
  /**
   * Overwritten from gTable.getSelectedCell on every render, so values given to setSelectedCell
   * last only until the next render.
   */
  private int selectedRow = -1;
  private int selectedColumn = -1;
  SASFormat format = null;
  Color defaultForeColor, selectedForeColor, defaultBackColor, selectedBackColor;
  Color linkColor, visitedLinkColor;
  Font defaultFont, linkFont;
  TableSorter model;
  GTable gTable;
  boolean first = true;
  Point cell = new Point();

  /**
   * @exclude
   */
  public TextLabelUI textUI = new TextLabelUI();
  AttributedString as;
  Class colClass;
  String sVal = new String(" ");
  /**
   * sClass is String.class; every column of another class is right-aligned.
   */
  Class sClass = sVal.getClass();
  TableStyle style;
  ColorInterface ramp = null;
  JCheckBox box = new JCheckBox();
  JPanel panel = new JPanel();
  public FormattedColumnCellRenderer() {
    super();
    count++;

    box.setHorizontalAlignment(JLabel.CENTER);
  }
  public FormattedColumnCellRenderer(Class colClass, String formatString, GTable table) {
    this();
    // The literal "NONE" leaves format null, so values are shown with toString.
    if (formatString.compareTo("NONE") != 0) {
      format = SASFormat.getInstance(formatString);
    }
    gTable = table;
    model = gTable.getGTableModel();
    this.colClass = colClass;
    if (this.colClass != sClass) this.setHorizontalAlignment(JLabel.RIGHT);
    style = gTable.getStyle();
    defaultForeColor = gTable.getForeground();
    defaultBackColor = gTable.getBackground();

    selectedForeColor = new Color(0,0,196);
    selectedBackColor = new Color(224,224,128);

    linkColor = new Color(0,0,176);

    this.setBorder(UIManager.getBorder("TableCell.cellBorder"));
    this.setUI(textUI);

    defaultFont = table.getFont();
    // A bold copy of the table font, used for cells that have a link.
    Hashtable map = new Hashtable();
    map.put(TextAttribute.WEIGHT,TextAttribute.WEIGHT_BOLD);
    linkFont = defaultFont.deriveFont(map);
  }

  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row, int column) {

    String link;
    int modelColumnIndex = table.convertColumnIndexToModel(column);

    // The range is read from the model on each render, and an equal min and max is widened to give
    // the ramp a nonzero span: min = max = 5 becomes 4..5.
    Object min = gTable.getGTableModel().getColumnMinValue(modelColumnIndex);
    if (min instanceof Number) dMin = ((Number)min).doubleValue();

    Object max = gTable.getGTableModel().getColumnMaxValue(modelColumnIndex);
    if (max instanceof Number) dMax = ((Number)max).doubleValue();
    if (dMax == dMin) dMin = dMax-1.0;
    link = model.getLink(row, modelColumnIndex);
    boolean noValue = false;

    // A null or NaN value shows " . ". A blank string shows spaces and sets noValue, so it never
    // gets the link font.
    if (value == null) {
      setText(" . ");
    } 
    else if (value instanceof String && ((String)value).trim().length() == 0)  {
      setText("   ");
      noValue = true;
    }
    else if (value instanceof Number && Double.isNaN(((Number)value).doubleValue())) setText(" . ");
    else {
      // An N row has "N" (any case) in column 0 and lies among the last metaRowCount rows. With 10
      // rows and 2 meta rows, only rows 8 and 9 can qualify. Such rows skip the format and show
      // the raw value.
      boolean nRow = false;
      Object v = gTable.getValueAt(row,0);
      int metaRowCount = gTable.getGTableModel().getMetaRowCount();
      int rowCount = gTable.getRowCount();
      if (v !=null && v.toString().equalsIgnoreCase("N") && metaRowCount > 0 && row >= rowCount - metaRowCount)
        nRow = true;
      
      if (format==null || nRow) {
        String text = value.toString();
        String paddedText =  new String(" " + text + " ");
        setText(paddedText);
      }
      else {
        String text = format.format(value);
        String paddedText =  new String(" " + text + " ");
        setText(paddedText);
      }
    }

    if (link != null && !noValue) {
      setFont(linkFont);
    }
    else {
      setFont(defaultFont);
    }
      
    // The reused Point is filled in and returned, with x as the column and y as the row.
    cell = gTable.getSelectedCell(cell);
    selectedColumn = cell.x;
    selectedRow = cell.y;
    
    // Selection colors take precedence over both ramp and table cell colors.
    if (table.isCellSelected(row,column)) {
      setBackground(style.selectedBackColor);
      setForeground(style.selectedForeColor);
    }
    else {
      Color rampColor = null;
      // With a ramp, a Number's background comes from its place in dMin..dMax; otherwise the table
      // supplies the cell color.
      if (ramp != null && value instanceof Number) {
        rampColor = ramp.queryDouble(((Number)value).doubleValue(), dMin, dMax,false,null);
        setBackground(rampColor);
      }
      else {
        Color bg = gTable.getCellItemColor(row, column, 0);
        setBackground(bg);
      }
      
      // Text color follows the ramp color's luma, using the standard 0.299/0.587/0.114 weights on
      // components in 0..1. Pure yellow gives 0.886, so black text; pure blue gives 0.114, so
      // white text.
      if (ramp != null && value instanceof Number) {
        float vals[] = new float[4];
        vals = rampColor.getComponents(vals);
        float luminance = 0.299f * vals[0] + 0.587f * vals[1] + 0.114f *vals[2];
        if (luminance > 0.5686f) setForeground(Color.black);
        else setForeground(Color.white);
        }
      else {
        // Rows in the last getMetaRowCount positions get the metadata color. Other cells get the
        // link color if they have a link, else the default cell color.
        if (row >= model.getRowCount()-model.getMetaRowCount()) setForeground(style.metaDataColor);
        else if (link != null) setForeground(style.linkColor);
        else setForeground(style.cellForeColor);
      }
    }

    // A selected cell that has a link switches to the visited link color, overriding any color
    // chosen above, the selection color included.
    if (row == selectedRow && column == selectedColumn && link != null) {
      setForeground(style.visitedLinkColor);
    }
    // The shared box and panel are returned in place of this label; the box already holds the
    // colors set above through the overrides.
    if (colClass == Boolean.class) {
      box.setSelected(Boolean.TRUE.equals(value));
      return box;
    }
    if (colClass == Color.class) {
      panel.setBackground((Color)value);
      return panel;
    }
    return this;
  }

  public void setSelectedCell(int row, int column) {
    selectedRow = row;
    selectedColumn = column;
  }

  /**
   * A null ramp turns ramp coloring off.
   */
  public void setRamp(ColorInterface rampIn) {
    ramp = rampIn;
  }
  public ColorInterface getRamp() {
    return ramp;
  }
  public void setForeground(Color c) {
    // box is still null during the superclass constructor, since field initializers run after
    // super(), so any call made then needs this guard.
    if (box != null) box.setForeground(c);
    super.setForeground(c);
  }

  public void setBackground(Color c) {
    if (box != null) box.setBackground(c);
    super.setBackground(c);
  }
}
