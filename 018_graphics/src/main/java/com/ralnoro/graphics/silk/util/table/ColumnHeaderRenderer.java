package com.ralnoro.graphics.silk.util.table;

import com.ralnoro.graphics.silk.interfaces.SILKHeaderRendererInterface;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The Class ColumnHeaderRenderer - render the column headers based
 * on state ascending or descending 
 */
public class ColumnHeaderRenderer extends DefaultTableCellRenderer implements SILKHeaderRendererInterface {

  /** The Constant serialVersionUID. */
  private static final long serialVersionUID = -1391265327185132539L;

  /** The icon. */
  private ImageIcon icon = null;

  /** The ascending icon image. */
  private ImageIcon ascendingIcon = null;

  /** The descending icon image. */
  private ImageIcon descendingIcon = null;

  /** The link icon. */
  private ImageIcon linkIcon = null;
  
  /** The count. */
  private static int count = 0;

  /** The style. */
  private TableStyle style;

  /** Links associated with header */
  private String[] link;
  private int columnCount = 0;
  
  /**
   * Instantiates a new column header renderer.
   */
  public ColumnHeaderRenderer() {
    count++;
    this.style = new TableStyle(0);

    // The shared manager is global, so the zero initial delay set below applies to every tooltip
    // in the application, not only to this header.
    ToolTipManager ttm = ToolTipManager.sharedInstance();
    ttm.registerComponent ( this );
    
    // Disable the initial delay
    ttm.setInitialDelay(0);
    
  }

  /**
   * Creates a new column header for the given TableSorter.
   * 
   * @param aIcon the a icon
   * @param dIcon the d icon
   * @param lIcon the link icon
   * @param sortModel the table sorter
   * @param styleIn the style
   */
  public ColumnHeaderRenderer(ImageIcon aIcon, ImageIcon dIcon, ImageIcon lIcon, TableSorter sortModel, TableStyle styleIn) {
	this();

    this.ascendingIcon = aIcon;
    this.descendingIcon = dIcon;
    this.linkIcon = lIcon;
    setHorizontalTextPosition(LEFT);
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    this.style = styleIn;
  }

  /**
   * Creates a new column header for the given JTable.
   * 
   * @param aIcon the a icon
   * @param dIcon the d icon
   * @param lIcon the link icon
   * @param table the table
   */
  public ColumnHeaderRenderer(ImageIcon aIcon, ImageIcon dIcon, ImageIcon lIcon, JTable table) {
    this();

    this.ascendingIcon = aIcon;
    this.descendingIcon = dIcon;
    this.linkIcon = lIcon;
    setHorizontalTextPosition(LEFT);
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    // Without a table header the renderer keeps its default font.
    if (table.getTableHeader() != null) {
      setFont(table.getTableHeader().getFont());
    }

  }

  /**
   * Gets the table cell renderer component.
   * 
   * @param table the table
   * @param value the value
   * @param isSelected the is selected
   * @param hasFocus the has focus
   * @param row the row
   * @param column the column
   * 
   * @return the table cell renderer component
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, 
      boolean isSelected, boolean hasFocus, int row, int column) {
    setText((value == null) ? "" : value.toString());
	// A link icon takes precedence over the sort icon. Column must be below the count last passed
	// to setLinks.
	if (link != null && link[column] != null) {
	  setIcon(this.linkIcon);
	} else {
      // One icon field serves every column, so the state from the last setState call shows on
      // every header without a link.
      setIcon(this.icon);
	}
    setHorizontalAlignment(LEFT);
    setHorizontalAlignment(CENTER);
    
    this.setForeground(this.style.headerForeColor);
    this.setBackground(this.style.headerBackColor);
    return this;
  }

  /**
   * Delegates to the superclass.
   * 
   * @param value the value
   */
  @Override
  public void setValue(Object value) {
    super.setValue(value);
  }
  
  /**
   * Sets the icon according to the state (0 = not sorted, 1 = ascending, otherwise descending).
   * 
   * @param column the column
   * @param state the state
   */
  @Override
  public void setState(int column, int state) {
    // Only 0 and 1 are tested, so any other value, such as -1 or 2, selects the descending icon.
    if (state == 0) {
      icon = null;
    } else if (state == 1) {
      icon = ascendingIcon;
    } else {
      icon = descendingIcon;
    }
  }

  /* (non-Javadoc)
   * @see com.ralnoro.graphics.silk.interfaces.SILKHeaderRendererInterface#setLinks(java.lang.String[], int)
   */
  @Override
  public void setLinks(String[] headerLink, int count) {
    // headerLink must hold at least count entries. Copying keeps later changes to the caller's
    // array from reaching the header.
    this.columnCount = count;
    this.link = new String[columnCount];
    for(int i = 0; i < columnCount; i++) {
      this.link[i] = headerLink[i];
    }
  }

  /* (non-Javadoc)
   * @see com.ralnoro.graphics.silk.interfaces.SILKHeaderRendererInterface#setStyle(com.ralnoro.graphics.silk.util.table.TableStyle)
   */
  @Override
  public void setStyle(TableStyle newStyle) {
    // A null style is ignored, keeping the colors used when rendering.
    if(newStyle != null) {
      this.style = newStyle;
    }
  }

}
