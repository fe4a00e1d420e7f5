/*
 * Renders each GTable cell as a padded text label and chooses its text, font and colours cell by
 * cell. The constructor resolves an optional SASFormat and takes the table's model, style and
 * fonts. getTableCellRendererComponent then reads the column's min and max from the model and
 * turns the value into text: a dot for null or NaN, spaces for a blank string, formatted text
 * otherwise. It uses a bold font for linked cells and colours the cell from the selection, a
 * colour ramp or the style. Boolean and Color columns return a shared check box or panel instead
 * of the label, and the overridden colour setters keep the check box's colours in step with the
 * label's.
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
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Custom cell renderer for GTable.
 *
 * Uses TextLabelUI to create the look of a JLabel using fonts.
 */


public class FormattedColumnCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * Shared by all instances; each constructor call takes the next value as that renderer's id.
	 */
	private static int count = 0;

  private int myId;

  private Class columnClass = null;

  /**
   * Column bounds handed to the ramp; a bound is replaced only when the model reports a Number, so
   * otherwise the previous cell's value stays in use.
   */
  private double dMin = 0;
  private double dMax = 1;
  private double dRange = 1;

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

  TableSorter model;
  GTable gTable;
  boolean first = true;

  /**
   * Passed to gTable.getSelectedCell and replaced by its result on each render; x is read as the
   * column and y as the row.
   */
  Point cell = new Point();

	public TextLabelUI textUI = new TextLabelUI();
  AttributedString as;


  Class colClass;
  String sVal = new String(" ");
  /**
   * Class of String; columns of any other class are right-aligned by the constructor.
   */
  Class sClass = sVal.getClass();
  TableStyle style;

  /**
   * Optional colour ramp; when set, numeric cells are shaded by where their value falls between
   * the column min and max.
   */
  ColorInterface ramp = null;

  JCheckBox box = new JCheckBox();
  JPanel panel = new JPanel();

  public FormattedColumnCellRenderer()
  {
    super();

    myId = count++;

    box.setHorizontalAlignment(SwingConstants.CENTER);

  }

  /** Constructor sets col class and format **/
  public FormattedColumnCellRenderer(Class colClass, String sFormat, GTable gt)
  {
    this();

    // The format name NONE leaves format null, so values are shown with toString.
    if (sFormat.compareTo("NONE") != 0)
      format = SASFormat.getInstance(sFormat);

    gTable = gt;
    model = gTable.getGTableModel();
    this.colClass =colClass;
    if (this.colClass != sClass)
	    setHorizontalAlignment(SwingConstants.RIGHT);
    style = gTable.getStyle();

    defaultForeColor = gTable.getForeground();
    defaultBackColor = gTable.getBackground();

    selectedForeColor = new Color(0, 0, 196);
    selectedBackColor = new Color(224, 224, 128);
    linkColor = new Color(0,0,176);

    setBorder(UIManager.getBorder("TableCell.cellBorder"));
		setUI(textUI);

    defaultFont = gt.getFont();
    String fontName = defaultFont.getName();
    int fontSize = defaultFont.getSize();

    // Bold variant of the table font, used for cells that have a link.
    Hashtable h = new Hashtable();
    h.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
    linkFont = defaultFont.deriveFont(h);
  }


  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
		double dVal = 0.0;

    StringBuffer sb = new StringBuffer();

    // Min, max and link lookups use the model column index, so they still match after the view
    // columns are reordered.
    int colNum = table.convertColumnIndexToModel(column);
    Object colMin = gTable.getGTableModel().getColumnMinValue(colNum);
    if (colMin instanceof Number) {
      dMin = ((Number)colMin).doubleValue();
    }


    Object colMax = gTable.getGTableModel().getColumnMaxValue(colNum);
    if (colMax instanceof Number) {
      dMax = ((Number)colMax).doubleValue();
    }
    String link = model.getLink(row, colNum);

		if (value instanceof Double)
		    dVal = ((Double)value).doubleValue();
    else if (value instanceof Float)
			dVal = (double)((Float)value).floatValue();
    else if (value instanceof Long)
			dVal = (double)((Long)value).longValue();
		else if (value instanceof Integer)
			dVal = (double)((Integer)value).intValue();


		boolean blankObs = false;

    // Null and NaN show as a padded dot; a blank string shows as spaces and is flagged so it never
    // gets the link font.
    if (value == null)
			setText(" . ");
    else if (value instanceof String && ((String)value).trim().length() == 0) {
			setText("   ");
      blankObs = true;
    }

    else if (value instanceof Number && Double.isNaN(((Number)value).doubleValue())) {
			setText(" . ");
    }
    else if (format != null) {
      boolean metaColFound = false;
      Object col0Value = gTable.getValueAt(row, 0);
      int metaRowCount = gTable.getGTableModel().getMetaRowCount();
      int gTableRows = gTable.getRowCount();

      // rows of the trailing metadata block are shown unformatted
      if (col0Value != null && col0Value.toString().equalsIgnoreCase("N")) {
        if (metaRowCount > 0) {
          if (row >= (gTableRows - metaRowCount)) {
            metaColFound = true;
          }
        }
      }

      if (!metaColFound) {
        String s = format.format(value);
        setText(new String(" " + s + " "));
      } else {
        String s = value.toString();
        setText(new String(" " + s + " "));
      }
    }
    else {
      String s = value.toString();
      setText(new String(" " + s + " "));
    }

    if (link != null && !blankObs)
      setFont(linkFont);
    else
      setFont(defaultFont);

    // The table's selected cell is recorded so that a linked cell at that position can take the
    // visited-link colour further down.
    cell = gTable.getSelectedCell(cell);
    selectedColumn = cell.x;
    selectedRow = cell.y;

    if (table.isCellSelected(row, column))
    {
        setBackground(style.selectedBackColor);
        setForeground(style.selectedForeColor);
    }
    else {
      Color c = null;

      if (ramp != null && value instanceof Number) {
        // The ramp maps the value into a colour relative to this column's dMin and dMax.
        c = ramp.queryDouble(((Number)value).doubleValue(), dMin, dMax, false, null);
        setBackground(c);
      }
      else {
        setBackground(gTable.getCellItemColor(row, column, 0));
      }

      if (ramp != null && value instanceof Number) {
        // Example: a pure blue ramp colour (0, 0, 1) gives 0.114, below the threshold, so the text
        // is white; yellow (1, 1, 0) gives 0.886 and black text.
        float[] comp = c.getComponents(new float[4]);
        // calculate perceived brightness
        float perceivedBrightness =  (0.299f * comp[0] + 0.587f * comp[1] + 0.114f * comp[2]);
        // compare with a threshold: bright backgrounds get black text,
        // dark backgrounds get white text
        if (perceivedBrightness > 0.5686f) {
          setForeground(Color.black);
        } else {
          setForeground(Color.white);
        }
      }
      else {

        // Rows in the model's trailing metadata block take the metadata colour, which wins over
        // the link colour.
        if (row >= (model.getRowCount() - model.getMetaRowCount()))
          setForeground(style.metaDataColor);
        else if (link != null) {
          setForeground(style.linkColor);
        }
        else
          setForeground(style.cellForeColor);
      }
    }

    // Runs after all other colour choices, so the selected linked cell shows the visited colour
    // even when it is highlighted.
    if (row == selectedRow && column == selectedColumn && link != null)
      setForeground(style.visitedLinkColor);

    // Boolean columns render as the centred check box, ticked only for Boolean.TRUE; the label
    // text set above is not shown.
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

  public void setSelectedCell(int r, int c)
  {
    selectedRow = r;
    selectedColumn = c;
  }

  public void setRamp(ColorInterface ci) {
    ramp = ci;
  }

  public ColorInterface getRamp() {
    return ramp;
  }

  public void setForeground(Color c) {
    // box can still be null here because the JLabel constructor installs look-and-feel colours
    // through this override before this class's field initialisers run.
    if (box != null)
      box.setForeground(c);
    super.setForeground(c);
  }

  public void setBackground(Color c) {
    if (box != null)
      box.setBackground(c);
    super.setBackground(c);
  }


}
