package com.ralnoro.graphics.silk.graphtable;

import com.ralnoro.graphics.silk.data.Filter2TableModel;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.table.GTableModel;
import com.ralnoro.graphics.util.BMPWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ScrollBarUI;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.plaf.basic.BasicScrollBarUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
	The GTablePanel class is a JPanel that contains the GTable
	and the GTableFilter (optional).
**/

public class GTablePanel extends JPanel implements ListSelectionListener, Printable, Pageable {

		protected JApplet applet = null;
		protected GTable table;
   		protected GTable header;
        protected GTableModel gtModel;
		protected GTableFilter filterPanel;
		protected JScrollPane scrollPane;
		protected com.ralnoro.graphics.silk.util.table.TableStyle style =
						new com.ralnoro.graphics.silk.util.table.TableStyle(0);
    	protected TableColumnModel tcm;
    	protected TableColumn firstColumn;
        protected JViewport jViewport;
        protected JScrollBar vScrollBar;
        protected ScrollBarUI vScrollUI;
        protected BasicScrollBarUI vScrollBasicUI;
        protected JComponent c;
        protected ComponentUI cUI;
        protected JTableHeader tHeader;
        protected TableHeaderUI tHeaderUI;
        protected Rectangle headerRect;
        protected Dimension viewSize;
        protected Dimension vScrollSize;
        protected Dimension headerSize;
        protected boolean vScrollVis;
        protected boolean rowHeader = false;
        protected boolean showPopMenu;
        protected boolean statistics;
        protected int headerWidth = 0;
        protected int tableWidth;
        protected int paneWidth;
        protected int paneHeight;
        protected int vScrollWidth;
        protected int tableHeight;
        protected int filterHeight = 0;
        protected int headerHeight = 0;
        protected int printMode = 0;
        protected int[] rowHeights = null;
        protected int headerHt = 0;
        private int origPaneWidth;
        private int origPaneHeight;
       
    	/**
    	 * Set while valueChanged copies one table's selection to the other, so the selection
    	 * events that copy fires are not echoed back.
    	 */
    	private boolean ignoreListEvents = false;
        
        /**
         * Below this scale on either axis, print returns NO_SUCH_PAGE instead of drawing; a
         * 5000-pixel-wide panel on a 72-point imageable width gives 0.0144.
         */
        private static final double MIN_PRINT_SCALE_FACTOR = 0.02;

    /**
	Creates a GTablePanel with default styling.
	**/
    public GTablePanel() {
		// UIManager values are global defaults, so these colors also reach scroll bars created
		// later outside this panel.
		super(new BorderLayout());
		
		// set the initial background colors for scrollbar
		UIManager.put("ScrollBar.thumb", style.headerBackColor);
		UIManager.put("ScrollBar.track", style.headerBackColor);
		UIManager.put("button.background", style.headerBackColor);
    }

	/**
	Creates a GTablePanel given the model and other initialization information.
	@param model the GTableModel being displayed
	@param statistics if true the filter panel is added below the table.
	@param rowHeader if true the first column is made the row header
	@param paneWidth the width of the interior of the table panel.
	@param paneHeight the height of the interior of the table panel.
	**/
    public GTablePanel(GTableModel model, boolean statistics, boolean rowHeader, int paneWidth, int paneHeight) {
		// The default constructor runs first so the scroll bar colors are in UIManager before
		// buildPanel creates the scroll pane.
		this();		// first call the default constructor to set the default state
		init(model, statistics, rowHeader, paneWidth, paneHeight);
    }

    protected void init(GTableModel model, boolean statistics, boolean rowHeader, int paneWidth, int paneHeight) {
		buildPanel(model, statistics, rowHeader, paneWidth, paneHeight);
    }

    /**
     *   Build the panel from the given model and layout settings
     */
    public void buildPanel(GTableModel gtModel, boolean statistics, boolean rowHeader, int paneWidth, int paneHeight) {
        // Clearing first stops a rebuild from adding a second scroll pane or filter panel; a null
        // model leaves the panel empty but keeps the earlier table and header fields.
        this.removeAll();
        
        if (gtModel == null) return;
        
        int i;
        int numColumns;

		numColumns = gtModel.getColumnCount();

		// Set the rowHeader if user wants the first column frozen in the view
		this.rowHeader = rowHeader;

   	    //attach main model
   	    this.gtModel = gtModel;

   	    this.paneWidth = paneWidth;
   	    this.paneHeight = paneHeight;
   	    origPaneWidth = paneWidth;
   	    origPaneHeight = paneHeight;

   	    this.showPopMenu = true;

        this.statistics = statistics;

   	    // The new table is always built with showPopMenu true, then the previous table's setting
   	    // is copied back onto it.
   	    boolean popMenu = true;
   		if (table != null) {
	   		popMenu = table.showPopMenu; //save prior state
		} 	  
   	      
   	    // create table object
		table = new GTable(gtModel, style, "Table ", this.statistics, this.showPopMenu, this.paneWidth, this);
		table.getTableHeader().setReorderingAllowed(false);

		table.setAppletContext(applet);

		tableWidth = table.getTableWidth();

		table.showPopMenu = popMenu; // restore original state

		scrollPane = new JScrollPane(table);
		scrollPane.setBorder(new LineBorder(java.awt.Color.black, 1));

		/**
		 * Add the filter panel if we want it there
		 **/
		if (statistics) {
			filterPanel = new GTableFilter(table, style);
			add(filterPanel, BorderLayout.SOUTH);

			// The filter's height comes out of paneHeight, so the scroll check below only sees the
			// space above the filter.
			filterHeight = filterPanel.getPreferredSize().height;
			this.paneHeight -= filterHeight;
		}

		header = null;
		headerWidth = 0;

		// Handle row header
		if(rowHeader && tableWidth > paneWidth) {
			int hGap = 0; // extra gap added to the header width
			// Cleared before the header table is built, and it stays false after this block.
			showPopMenu = false;
		    header = new GTable(gtModel, style, "Header", this.statistics, this.showPopMenu, this.paneWidth, this);

		    header.setAppletContext(applet);

		    tcm = header.getColumnModel();

		    // Hide other columns
		    for (i=numColumns-1; i>0; i--) {
				header.hideColumn(i);
		    }

		    firstColumn = tcm.getColumn(0);
		    // get the width of the table, add insets and set the min and max width
		    header.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		    header.getTableHeader().setReorderingAllowed(false);
		    // Pinning min and max to the same width fixes the frozen column's size; a preferred
		    // width of 80 and a margin of 1 give 81.
		    headerWidth = firstColumn.getPreferredWidth() +
		    	            header.getColumnModel().getColumnMargin()+hGap;
		    Dimension minSize = new Dimension(headerWidth, 0);
		    header.setPreferredScrollableViewportSize(minSize);
		    firstColumn.setMinWidth(headerWidth);
		    firstColumn.setMaxWidth(headerWidth);
		    // Column 0 is hidden in the main table so it is shown only once, in the row header.
		    table.hideColumn(0);

		    scrollPane.setRowHeaderView(header);
		    // The header table's own header goes in the upper-left corner so its title lines up
		    // with the main table header.
		    scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, header.getTableHeader());

			table.revalidate();

		    // Both tables are linked and both selection models report here, so valueChanged can
		    // mirror row selection in either direction.
		    table.setSyncTable(header);
		    header.setSyncTable(table);
		    table.getSelectionModel().addListSelectionListener(this);
		    header.getSelectionModel().addListSelectionListener(this);
	    }
		add(scrollPane, BorderLayout.CENTER);

		// resetRowHeights reallocates this to the table's row count, not the model's.
		rowHeights = new int[gtModel.getRowCount()];
		resetRowHeights();

		// Update the colors for certain UI elements
		updateUIColors(false);

		/**
		 * The ScrollBar and its UI are accessed directly to calculate the width
		 * of the ScrollBar. The size of the viewport is used to determine the
		 * height of the table.
		 **/
		jViewport = scrollPane.getViewport();
		viewSize = jViewport.getViewSize();
		vScrollBar = scrollPane.getVerticalScrollBar();
		// Column widths depend on whether the vertical bar is showing, so any show, hide or resize
		// reruns resizeColumns.
		vScrollBar.addComponentListener(new ScrollBarComponentListener());
		c = (JComponent)vScrollBar;
		vScrollUI = vScrollBar.getUI();
		vScrollSize = vScrollUI.getPreferredSize(c);

		vScrollWidth = vScrollSize.width;

		// get the height of the table header
		tHeader = table.getTableHeader();
		tHeaderUI = tHeader.getUI();
		cUI = (ComponentUI)tHeaderUI;
		headerSize = cUI.getPreferredSize(tHeader);

		// A header preferred height of 20 gives headerHeight 22.
		headerHeight = headerSize.height + 2;

		this.paneHeight -= headerHeight;

		tableHeight = viewSize.height;

	    // A table taller than the remaining height gets a vertical scroll bar, so its width comes
	    // out of paneWidth: height 400, filter 50 and header 22 leave 328, so a 500-high table
	    // takes 17 off a 600 width, leaving 583.
	    if (tableHeight > this.paneHeight) {
		    this.paneWidth -= vScrollWidth;
		}

		resizeColumns();
		
    }

	/**
	Sets the filter panel visibility.
	@param statistics if true the filter panel is added below the table.
	**/
	public void setShowFilter(boolean statistics) {
		// Rebuilding with rowHeader false drops the row header whenever the filter is toggled.
		buildPanel(gtModel, statistics, false, origPaneWidth, origPaneHeight);

		// setObsNumberColumnVisible returns early while the filter is on, so this only hides the
		// column when the filter is off.
		if (isObsNumberColumnVisible()) {
			setObsNumberColumnVisible(false);
		}

		// valueChanged returns early without a row header, so this listener only matters once a
		// header exists.
		table.getSelectionModel().addListSelectionListener(this);

		invalidate();
		revalidate();
		repaint();
	}

	/**
	Returns true if the Filter panel is displayed.
	@return true if the Filter panel is displayed.
	**/
	public boolean isFilterOn() {
		return statistics;
	}

	/**
	Sets whether the first column of the table should always be visible or not.
	@param rowHeader if true the first column will always be visible.
	**/
	public void setRowHeader(boolean rowHeader) {
		// The row header cannot be changed while the filter panel is shown.
		if (isFilterOn()) return;

		buildPanel(gtModel, statistics, rowHeader, origPaneWidth, origPaneHeight);

		if (isObsNumberColumnVisible()) {
			setObsNumberColumnVisible(false);
		}

		table.getSelectionModel().addListSelectionListener(this);

		invalidate();
		revalidate();
		repaint();
	}

	/**
	Returns true if the table displays the first column when scrolling.
	@return true if the table displays the first column when scrolling.
	**/
	public boolean isRowHeaderOn() {
		return rowHeader;
	}

	/**
	Sets whether the observation number column should be visible or not.
	The column will always be hidden when the Filter panel or rowHeader is on and this
	call will have no effect on the column visibility in those cases.
	@param visible if true, the observation number column should be visible
	however, if the filter panel or rowHeader is on, then the column will
	always be hidden.
	**/
	public void setObsNumberColumnVisible(boolean visible) {
		// Only valid when both the filter and rowHeader are off.
		if (isFilterOn() || isRowHeaderOn()) return;

		com.ralnoro.graphics.silk.util.table.TableSorter tModel = null;

		if (table != null) {
			tModel = table.getGTableModel();

			if (tModel != null) {
				tModel.setObsNumberColumnVisible(visible);
				// The HEADER_ROW event tells listeners the column structure changed; widths are
				// then fitted again.
				tModel.tableChanged(new TableModelEvent(tModel, TableModelEvent.HEADER_ROW));
				resizeColumns();
			}
		}
	}

	/**
	Returns true if the observation number column is shown in the display.
	@return true if the observation number column is shown in the display, false otherwise.
	**/
	public boolean isObsNumberColumnVisible() {
		if (table != null) {
			return table.getGTableModel().isObsNumberColumnVisible();
		}

		return false;
	}

	/**
	Returns true if the variable descriptions is used in the display or false
	if the variable names should be displayed instead.

	@return true if the variable description is used in the display, false
	if the variable name is used.
	**/
	public boolean isVariableDescriptionUsed() {
		if (table != null) {
			com.ralnoro.graphics.silk.util.table.TableSorter tModel = table.getGTableModel();
			if (tModel != null) {
				TableModel model = tModel.getModel();
				if (model instanceof Filter2TableModel) {
					return ((Filter2TableModel)model).isVariableDescriptionUsed();
				}
			}
		}

		// Defaults to true when there is no table or the model is not a Filter2TableModel.
		return true;
	}
	/**
	Sets whether the variable descriptions should be used in the display or not.

	@param useDescription if true then the variable description is displayed
	in the column header, otherwise the variable name is used.
	**/
	public void setUseVariableDescription(boolean useDescription) {
		com.ralnoro.graphics.silk.util.table.TableSorter tModel = null;

		if (table != null) {
			tModel = table.getGTableModel();
			if (tModel != null) {
				TableModel model = tModel.getModel();
				// Has no effect unless the wrapped model is a Filter2TableModel.
				if (model instanceof Filter2TableModel) {
					((Filter2TableModel)model).setUseVariableDescription(useDescription);
					tModel.tableChanged(new TableModelEvent(tModel, TableModelEvent.HEADER_ROW));
					resizeColumns();
				}
			}
		}
	}

	/**
	Sets the text used in the Observation Number column header.
	@param columnHeader the new text displayed in the Observation Number column header.
	**/
	public void setObsColumnHeader(String columnHeader) {
		com.ralnoro.graphics.silk.util.table.TableSorter tModel = null;

		if (table != null) {
			tModel = table.getGTableModel();
			if (tModel != null) {
				tModel.setObsColumnHeader(columnHeader);
				tModel.tableChanged(new TableModelEvent(tModel, TableModelEvent.HEADER_ROW));
			}
		}
	}

	/**
	Returns the text used in the Observation Number column header.
	@return the text used in the Observation Number column header.
	**/
	public String getObsColumnHeader() {
		if (table != null) {
			com.ralnoro.graphics.silk.util.table.TableSorter tModel = table.getGTableModel();
			if (tModel != null) {
				return tModel.getObsColumnHeader();
			}
		}

		// Null when there is no table or sorter model.
		return null;
	}

	/**
	Prints the table using the given print mode; mode 2 prints nothing.
	@param printMode the print mode.
	@see com.ralnoro.graphics.silk.util.Print
	**/
	public void printPanel(int printMode) {
		this.printMode = printMode;

		try {
			// Mode 2 skips printing; any exception is written to standard output and not rethrown.
			if(this.printMode != 2)
				Print.print(this, false);
		} catch (Exception e) {
			System.out.println(e);
		}

		return;
	}

	/**
     *   Resize columns in table view to fit the available pane width
     */
    public void resizeColumns() {
    	resetRowHeights();
    	// Width left for data columns: 600 minus a row header of 81 minus a 17-pixel visible bar
    	// leaves 502.
    	int tableWidth = paneWidth - headerWidth;

		if (vScrollBar.isVisible()) {
			tableWidth -= vScrollBar.getWidth();
		}

	    table.resizeColumns(tableWidth);
	    return;
    }

	/**
	 * Attach the context tag
	 */
	public void setAppletContext(JApplet applet) {
		this.applet = applet;
		if (table != null) {
			table.setAppletContext(this.applet);
		}

		if (header != null) {
			header.setAppletContext(this.applet);
		}
	}

	/**
	 * Returns this table panel's GTable
	 */
	public GTable getTable() {
		return table;
	}

	/**
	 * Set the height of the header
	 **/
	public void setHeaderHeight(int height) {
		if (table == null) return;

		JTableHeader tHeader = table.getTableHeader();
		if (tHeader == null) return;

		// The header height only grows: headerHt keeps the largest of the current, requested and
		// previous heights, and a resize happens only when the request exceeds headerHt.
		boolean isHeaderHeightChanged = height > headerHt ? true : false;
		headerHt = Math.max(Math.max(tHeader.getHeight(), height), headerHt);

		if (isHeaderHeightChanged) {
			table.getTableHeader().setSize(table.getTableHeader().getWidth(), headerHt);
			if (header != null) {
				header.getTableHeader().setSize(table.getTableHeader().getWidth(), headerHt);
				// The row header column is pinned again to its preferred width plus margin after
				// the height change.
				TableColumn tc = header.getColumnModel().getColumn(0);
				headerWidth = tc.getPreferredWidth() +
					header.getColumnModel().getColumnMargin();
				Dimension minSize = new Dimension(headerWidth, 0);
				header.setPreferredScrollableViewportSize(minSize);
				tc.setMinWidth(headerWidth);
				tc.setMaxWidth(headerWidth);
			}

			revalidate();
		}
	}

	/**
	 * Set the row height
	 **/
	public void setRowHeight(int row, int height) {
		if (rowHeights == null) return;

		// Ensure that the rowHeights array matches the row count
		// when the filter panel is present.
		if (filterPanel != null) {
			com.ralnoro.graphics.silk.util.table.TableSorter tSorter = table.getGTableModel();
			if (tSorter == null) return;

			// With the filter panel the sorter's row count can differ from the array; growing or
			// shrinking keeps the leading entries, so going from 10 rows to 6 keeps the first 6.
			if (rowHeights.length != tSorter.getRowCount()) {
				// resize the rowHeights array, keeping the existing values.
				int[] oldRowHeights = rowHeights;
				rowHeights = new int[tSorter.getRowCount()];
				int minLength = Math.min(rowHeights.length, oldRowHeights.length);
				for (int i=0;i<minLength;i++) {
					rowHeights[i] = oldRowHeights[i];
				}
			}
		}

		// Only update the row height if the new height is larger than the old one
		if (row < rowHeights.length && rowHeights[row] < height) {
			rowHeights[row] = height;
			if (table != null) {
				table.setRowHeight(row, rowHeights[row]);
			}

			if (header != null) {
				header.setRowHeight(row, rowHeights[row]);
			}
		}
	}

	/**
	 * Interface for changing the table style
	 */
	public void setStyle(int s) {
		style.setStyle(s);

		// Passing true rebuilds the scroll pane so its scroll bars pick up the new style colors.
		updateUIColors(true);

		table.setStyle(style);

		if (filterPanel != null) {
			filterPanel.setStyle(style);
		}
	}


	/**
	 * Interface for changing a specific table style element
	 */
	public void setItemColor(int item, Color c) {
		boolean isScrollBarColor = false;

		style.setItemColor(item, c);

		// Only item 2 causes the scroll pane to be rebuilt.
		if (item == 2) {
			isScrollBarColor = true;
		}

		updateUIColors(isScrollBarColor);

		table.setStyle(style);

		if (filterPanel != null) {
			filterPanel.setStyle(style);
		}
	}

	/**
	 * Interface for target processing
	 */
	public void setTarget(String name) {
		if (table != null) {
			table.setTarget(name);
		}

		if (header != null) {
			header.setTarget(name);
		}
	}

	public void setTarget(String name, String group) {
		if (table != null) {
			table.setTarget(name, group);
		}

		if (header != null) {
			header.setTarget(name, group);
		}
	}

	/**
	 * Interface for native look and feel
	 */
	public void setNativeLookAndFeel(boolean nativeLookAndFeel) {
		if (table != null) {
			table.setNativeLookAndFeel(nativeLookAndFeel);
		}

		if (header != null) {
			header.setNativeLookAndFeel(nativeLookAndFeel);
		}
	}

	/**
	 * Interface for sorting
	 */
	public void sortColumn(int column, boolean ascending) {
		// Ascending maps to direction 0 and descending to 1.
		sortColumn(column, ascending ? 0 : 1);
	}

	public void sortColumn(int column, int direction) {
		if (table != null) {
			table.sortColumn(column, direction);
		}

		if (header != null) {
			header.sortColumn(column, direction);
		}
	}

	public void saveImageToFile(String fileName) {
		JPanel panel = this;
		BMPWriter writer = new BMPWriter();
		// A zero width or height makes the BufferedImage constructor throw
		// IllegalArgumentException.
		int width = panel.getWidth();
		int height = panel.getHeight();

		// Build a new BufferedImage of the same size as this one.
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		// Now paint the image to the offscreen buffer which will be converted to the image
		panel.printComponents(img.getGraphics());

		try {
			// Any failure while writing the bitmap is discarded.
			writer.saveBitmap(fileName, img, width, height);
		} catch (Exception e) {
		}
	}

	/**
	 * Update the colors used in the panel
	 **/
	protected void updateUIColors(boolean readjustScrollBarVisibility) {
		// reset UI object's colors
		if (readjustScrollBarVisibility) {
			UIManager.put("ScrollBar.thumb", style.headerBackColor);
			UIManager.put("ScrollBar.track", style.headerBackColor);
			UIManager.put("button.background", style.headerBackColor);

			// UIManager colors are read when a scroll bar's UI is installed, so a new scroll pane
			// is built rather than recoloring the old one.
			remove(scrollPane);

			scrollPane = new JScrollPane(table);
			scrollPane.setBorder(new LineBorder(java.awt.Color.black, 1));

			if (header != null) {
				scrollPane.setRowHeaderView(header);
				scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, header.getTableHeader());

				table.revalidate();
			}

			add(scrollPane, BorderLayout.CENTER);
		}

		if(scrollPane != null) {
			((JViewport)scrollPane.getViewport()).setBackground(style.headerBackColor);
		}

		setForeground(style.headerForeColor);
		setBackground(style.headerBackColor);
	}

    /**
     *  Callback executed on JTable selection, here we re-sync user selection
     */
    public void valueChanged(ListSelectionEvent e) {
		if(ignoreListEvents)
			return;

        Object eventSource = e.getSource();

        if (eventSource instanceof ListSelectionModel) {
			GTable masterTableObj;
			GTable slaveTableObj;
			int[] sel;

			// Any selection model other than the main table's is treated as the row header's.
			if ((ListSelectionModel)eventSource == table.getSelectionModel()) {
				masterTableObj = table;
				slaveTableObj = header;
			} else {
				masterTableObj = header;
				slaveTableObj = table;
			}

			// nothing to synchronize without a row header table
			if (masterTableObj == null || slaveTableObj == null)
				return;

            ignoreListEvents = true;

			sel = masterTableObj.getSelectedRows();

			// Rows are added one at a time so a non-contiguous selection is copied exactly.
			slaveTableObj.clearSelection();

			int i;
			for (i=0; i<sel.length; i++)
			    slaveTableObj.addRowSelectionInterval(sel[i], sel[i]);

			ignoreListEvents = false;

		    return;
        }
    }

    /******************************* Printable Implementation ***********************************/

    /**
    * Print table page
    *
    * @param g        The graphics context
    * @param pf       The page format
    * @param pageIndex    Current page number
    * @return         A flag indicating if the page exists
    **/
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		Graphics2D g2 = (Graphics2D)g;
        AffineTransform origDevice = g2.getTransform();
        AffineTransform tempTransform = new AffineTransform(origDevice);

		// getNumberOfPages is always 1, so any pageIndex of 1 or more returns NO_SUCH_PAGE.
		if (pageIndex >= getNumberOfPages()) return Printable.NO_SUCH_PAGE;

		JPanel panel = this;
		double x = pf.getImageableWidth();
		double y = pf.getImageableHeight();

		if (printMode == 0) {
			/**
			  Print the whole panel to the new scaled graphics
	    	**/
			double dpx = panel.getWidth();
			double dpy = panel.getHeight();

			// using the specified scale factor, compute the new scaled width and height
			double sx = x / dpx;
			double sy = y / dpy;
			// One scale for both axes keeps the aspect ratio: a 468 by 648 page and an 800 by 600
			// panel give 0.585 and 1.08, so 0.585.
			double scale = Math.min(sx, sy);

			if (sx < MIN_PRINT_SCALE_FACTOR || sy < MIN_PRINT_SCALE_FACTOR) {
				System.out.println(table.GRS(table.resourceBundle, "Print.ScaleError", "Table cannot be printed on one page"));
				return Printable.NO_SUCH_PAGE;
			}

			// Translating before scaling keeps the imageable offset in page units.
			tempTransform.translate(pf.getImageableX(),pf.getImageableY());
			tempTransform.scale(scale, scale);
			g2.setTransform(tempTransform);

			panel.printComponents(g);
		} else if (printMode == 1) {
			/**
			  Print the table to the new scaled graphics
	    	**/
			double dpx = tableWidth, dpy = tableHeight;

			// using the specified scale factor, compute the new scaled width and height
			double sx = x / dpx;
			double sy = y / dpy;
			double scale = Math.min(sx, sy);

			if (sx < MIN_PRINT_SCALE_FACTOR || sy < MIN_PRINT_SCALE_FACTOR) {
				System.out.println(table.GRS(table.resourceBundle, "Print.ScaleError", "Table cannot be printed on one page"));
				return Printable.NO_SUCH_PAGE;
			}

			tempTransform.translate(pf.getImageableX(),pf.getImageableY());
			tempTransform.scale(scale, scale);
			g2.setTransform(tempTransform);

			JTableHeader th = table.getTableHeader();
			Dimension thDim = th.getSize();
			th.paint(g2);
			// The table is drawn under its header by shifting down the header's height; g and g2
			// are the same object, so the shift applies.
			g2.translate(0, thDim.height);
			table.paint(g);
		}

		return Printable.PAGE_EXISTS;
	}

	/**
	  Get the number of pages for the panel
	**/
	public int getNumberOfPages() {
		// Always one page, whatever the mode.
		return (printMode == 1 || printMode == 0) ? 1 :1;
	}

	/**
	  Use the native PrintJob dialog to get the pageFormat
	**/
	public PageFormat getPageFormat(int i) throws IndexOutOfBoundsException {
		// Shows a page dialog on every call and ignores the index; a cancelled dialog returns the
		// default page.
		PrinterJob pJob = PrinterJob.getPrinterJob();
		PageFormat pf = pJob.pageDialog(pJob.defaultPage());
		return pf;
	}

	/**
	  Return the printable
	**/
	public Printable getPrintable(int i) {
		return this;
	}

	/*******************************************************************************************************/

	protected void resetRowHeights() {
		headerHt = 0;
   	 	// New int arrays are already zero-filled; headerHt is also reset so setHeaderHeight grows
   	 	// from zero again.
   	 	rowHeights = new int[table.getRowCount()];
    	if (rowHeights != null) {
    		// reset the row heights.
    	    for (int i=0; i<rowHeights.length; i++) {
	    		  rowHeights[i] = 0;
    		}
    	}
    	return;
	}

	/**
	 * Reruns resizeColumns when the vertical scroll bar appears, disappears or changes size.
	 */
	private class ScrollBarComponentListener implements ComponentListener {
		public void componentHidden(ComponentEvent e) {
			resizeColumns();
		}

		public void componentMoved(ComponentEvent e) {
		}

		public void componentResized(ComponentEvent e) {
			resizeColumns();
		}

		public void componentShown(ComponentEvent e) {
			resizeColumns();
		}
	}
}
