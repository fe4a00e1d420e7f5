/*
 * Shows the cells of a TableModel as a scrollable grid of charts, rebuilds that grid whenever the
 * model reports a change, and prints it in one of three modes. setModel registers the component as
 * the model's listener, and tableChanged and updateGrid funnel every change into rebuildGrid.
 * rebuildGrid clears the trellis and refills it with one component per cell, along with per-cell
 * header labels from cellHeaders and the row and column headers the model supplies.
 * getNumberOfPages and print share a lazily built grid snapshot and paginator, which are dropped
 * after the last page. Property changes are queued by setPropertyValue and take effect only in
 * applyPropertyChanges.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.CompositeChartPrintInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RegularGridPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.AbstractGridTableModel;
import com.ralnoro.graphics.silk.util.GraphGroup;
import com.ralnoro.graphics.silk.util.ImagePaginator;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyMulticaster;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A Swing component that is its own TableModelListener, Pageable and Printable, so the model and
 * the print system both call back into it directly.
 */
public class RegularGridComponent extends SILKComponent implements
		TableModelListener, CompositeChartPrintInterface, PropertyInterface,
		Pageable, Printable {

	private static final long serialVersionUID = 909201626823252040L;

	/** Event type signalling that a new model was set */
	private static final int NEW_MODEL = Integer.MIN_VALUE;

	/** The TableModel for the grid */
	private TableModel model = null;

	/** A scroll pane to display the grid. */
	private JScrollPane scroll = null;

	/**
	 * Trellis holding one item per model cell plus its headers; it is the scroll pane's view and
	 * is emptied and refilled on each rebuild rather than replaced.
	 */
	private TrellisPlot grid = null;

	/**
	 * Layout of grid with 3-pixel gaps; clearTrellis reads its row and column counts, and the
	 * weight setters pass straight to it.
	 */
	private TrellisLayout layout = null;

	/**
	 * One-pixel border a shade darker than the style's backfill; given to cells that have no
	 * border, to header labels, and to charts when they are deselected.
	 */
	private Border lineBorder = null;

	/**
	 * Three-pixel border in the style's selection colour, applied by setSelected.
	 */
	private Border selectedBorder = null;

	/**
	 * Size every cell is given; the grid's preferred size is this times the column and row counts,
	 * and only positive values replace it.
	 */
	private Dimension cellSize = null;

	/**
	 * Holds the current cell components; it is recreated on each rebuild and supplies the
	 * multicaster for the properties dialog.
	 */
	private GraphGroup graphGroup = null;

	/**
	 * One of the three CompositeChartPrintInterface modes accepted by setPrintMode; starts as
	 * AUTO_SPAN_PAGES.
	 */
	private int printMode;

	/**
	 * Snapshot of the whole grid at its preferred size, used by AUTO_SPAN_PAGES; it is built on
	 * first use and cleared after the last page prints.
	 */
	private BufferedImage bufImage = null;

	/**
	 * Cuts bufImage into page-sized images; it is created and discarded together with bufImage.
	 */
	private ImagePaginator imagePaginator = null;

	/** The Resource Bundle for internationalization. */
	private ResourceBundle rb = null;

	/**
	 * Built on the first request in setDialogVisible and reused afterwards.
	 */
	private JDialog graphDialog = null;

	/**
	 * Header texts indexed [row][column], reallocated to the model's size on every rebuild; a null
	 * entry means the cell has no headers.
	 */
	protected Vector[][] cellHeaders = null;

	/** StripLabel font size */
	private float cellHeaderFontSize = 0;

	/**
	 * Set at the end of rebuildGrid and cleared by the next paint, so each rebuild leads to at
	 * most one collection request.
	 */
	private boolean callGC = false;

	/**
	 * Queued property values keyed by Integer id, in insertion order, waiting for
	 * applyPropertyChanges; it becomes null in dispose, after which setPropertyValue returns
	 * false.
	 */
	private LinkedHashMap pendingProperties = null;

	/**
	 * When true, dispose also disposes every cell value that is a BaseComponentInterface; it is
	 * set only through the DISPOSE_CHARTS property.
	 */
	private boolean disposeCharts = false;

	/**
	 * 
	 * By default, the grid component is initialized with 1 by 1 grid.
	 * Specifying a different grid size will be done after component is allowed
	 * to draw, therefore is preferable to use <code>setModel()</code> once
	 * component's size has been determined.
	 * 
	 */
	public RegularGridComponent() {
		this(1, 1);
	}

	/**
	 * Row or column counts below 1 become 1 inside GridTableModel, so the grid always has at least
	 * one cell.
	 */
	public RegularGridComponent(int rows, int columns) {
		super();

		// Paired with the unregister call in dispose.
		SILKGlobal.register(this);

		pendingProperties = new LinkedHashMap();

		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
		printMode = CompositeChartPrintInterface.AUTO_SPAN_PAGES;
		// Zero sizes let the first doResize to a real size pass the unchanged-size check.
		compWidth = 0;
		compHeight = 0;

		setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));
		Style style = (Style) SILKGlobal.getInstance()
				.getPropertyValue(GraphPropertyInterface.GRAPH_STYLE);
		// Both borders are taken from the global style at construction time; a later setStyle
		// changes the grid background but not these borders.
		Color selectionColor = style.getDataStyleElement("Selection")
				.getLineColor();
		Color backColor = style.getFillStyleElement("Backfill").getFillColor();
		lineBorder = new LineBorder(backColor.darker(), 1);
		selectedBorder = new LineBorder(selectionColor, 3);

		// No layout manager: the scroll pane is positioned by hand from graphLayout's chart area
		// in addNotify and doResize.
		setLayout(null);
		// Order matters: the trellis must exist before the scroll pane wraps it, and setModel
		// comes last because rebuildGrid needs the grid, cellSize and borders in place.
		createTrellis();
		setCellSize(200, 200);
		scroll = new JScrollPane(grid);
		add(scroll);
		setModel(new GridTableModel(rows, columns));
	}

	/**
	 * Grid layout stays off while the component is detached, and addNotify turns it back on.
	 */
	public void removeNotify() {
		disableLayout();
		super.removeNotify();
	}

	public void addNotify() {
		super.addNotify();
		if (scroll != null) {
			scroll.setBounds(graphLayout.getChartArea());
		}
		if (grid != null) {
			grid.enableLayout();
		}
	}

	/**
	 * Draws only the background and graphLayout; the scroll pane and the charts are painted as
	 * children by super.paint.
	 */
	protected void paintComponent(Graphics g) {
		if (g instanceof Graphics2D) {
			background.drawBackground((Graphics2D) g);
		}
		graphLayout.draw(g);
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (callGC) {
			// request a collection once after the grid was rebuilt
			System.gc();
			callGC = false;
		}
	}

	private void createTrellis() {
		layout = new TrellisLayout();
		layout.setGridHGap(3);
		layout.setGridVGap(3);
		grid = new TrellisPlot();
		grid.setLayout(layout);
	}

	/**
	 * After this, grid and layout are null; methods that check grid then do nothing.
	 */
	private void disposeTrellis() {
		if (grid != null) {
			grid.removeAll();
		}
		grid = null;
		layout = null;
	}

	/**
	 * Stops listening to the model first, then optionally disposes the cell charts, and finally
	 * releases the model, pending properties and trellis.
	 */
	public void dispose() {
		SILKGlobal.unregister(this);
		if (model != null) {
			model.removeTableModelListener(this);
		}

		// Only cells whose values implement BaseComponentInterface are disposed; placeholder
		// labels and other values are left alone.
		if (disposeCharts && model != null) {
			for (int i = 0; i < model.getColumnCount(); i++) {
				for (int j = 0; j < model.getRowCount(); j++) {
					Object obj = model.getValueAt(j, i);
					if (obj instanceof BaseComponentInterface) {
						((BaseComponentInterface) obj).dispose();
					}
				}
			}
		}

		model = null;

		if (pendingProperties != null) {
			pendingProperties.clear();
		}
		pendingProperties = null;

		disposeTrellis();
	}

	/**
	 * Shrinks the trellis to a single empty cell rather than to nothing, because rebuildGrid adds
	 * only rows-1 rows and columns-1 columns; for a 3x2 grid, rows 2 and 1 and column 1 are
	 * removed, then cell (0,0) is emptied.
	 */
	private void clearTrellis() {
		if (grid != null) {
			for (int i = layout.getGridRows() - 1; i > 0; i--) {
				grid.removeRowHeader(i);
				grid.removeRow(i);
			}
			for (int j = layout.getGridColumns() - 1; j > 0; j--) {
				grid.removeColumnHeader(j);
				grid.removeColumn(j);
			}
			grid.removeRowHeader(0);
			grid.removeColumnHeader(0);
			grid.removeCellItem(0, 0);

			// removes the headers of the remaining cell one by one
			int numCellHeaders = layout.getCell(0, 0).getNumHeaders();
			for (int i = 0; i < numCellHeaders; i++) {
				grid.removeCellHeader(0, 0, i);
			}
		}
	}

	/**
	 * Returns false when the superclass leaves style null; otherwise the grid background follows
	 * the style's backfill colour, and updateGrid calls this after each rebuild.
	 */
	public boolean setStyle(Object o) {
		super.setStyle(o);

		if (style == null)
			return false;

		if (grid != null) {
			grid.setBackground(style.getFillStyleElement("Backfill")
					.getFillColor());
		}
		return true;
	}

	/**
	 * Rejects null and the model already in use (no rebuild happens); otherwise moves the listener
	 * to the new model and rebuilds with NEW_MODEL, which drops all headers added with
	 * addCellHeader.
	 */
	public boolean setModel(TableModel m) {
		if (m == null) {
			return false;
		}
		if (m == model) {
			return false;
		}

		if (model != null) {
			model.removeTableModelListener(this);
		}

		model = m;
		model.addTableModelListener(this);
		updateGrid(NEW_MODEL);
		return true;
	}

	public TableModel getModel() {
		return model;
	}

	/**
	 * Goes straight to the trellis layout, so it needs the trellis to still exist (that is,
	 * dispose has not run).
	 */
	public void setColumnWeights(double[] colWeights) {
		layout.setColumnWeights(colWeights);
	}

	public void setRowWeights(double[] rowWeights) {
		layout.setRowWeights(rowWeights);
	}

	/**
	 * Appends the text and adds its label at once, at the new last index, without a rebuild; for
	 * example, a cell that already has two headers gets the new one at index 2. Returns false for
	 * null text, no header table, or a row or column beyond the model.
	 */
	public boolean addCellHeader(int row, int column, String text) {
		if (text == null) {
			return false;
		}
		if (cellHeaders == null) {
			return false;
		}
		if (row >= model.getRowCount()) {
			return false;
		}
		if (column >= model.getColumnCount()) {
			return false;
		}

		if (cellHeaders[row][column] == null) {
			cellHeaders[row][column] = new Vector();
		}
		cellHeaders[row][column].addElement(text);
		int k = cellHeaders[row][column].size() - 1;
		Object ch = cellHeaders[row][column].elementAt(k);
		if (ch != null) {
			JComponent jc = createCellHeaderLabel(ch);
			if (jc != null) {
				grid.addCellHeader(row, column, k, jc);
			}
		}
		return true;
	}

	/**
	 * Returns the stored Vector itself, so edits made through it appear on the next rebuild; null
	 * if the indices are outside the table.
	 */
	public Vector getCellHeaders(int r, int c) {
		if (cellHeaders == null) {
			return null;
		}
		if (r >= cellHeaders.length) {
			return null;
		}
		if (c >= cellHeaders[r].length) {
			return null;
		}

		return cellHeaders[r][c];
	}

	/**
	 * Removes the text and rebuilds the whole grid; the rebuild uses UPDATE, so the other headers
	 * survive it.
	 */
	public boolean removeCellHeader(int row, int column, int headerIndex) {
		if (cellHeaders == null) {
			return false;
		}
		if (row >= model.getRowCount()) {
			return false;
		}
		if (column >= model.getColumnCount()) {
			return false;
		}
		if (cellHeaders[row][column] == null) {
			return false;
		}
		if (headerIndex >= cellHeaders[row][column].size()) {
			return false;
		}
		// The stored list changes and the grid is rebuilt from it.
		cellHeaders[row][column].removeElementAt(headerIndex);
		updateGrid(TableModelEvent.UPDATE);
		return true;
	}

	private void disposeGraphGroup() {
		if (graphGroup != null) {
			graphGroup.dispose();
			graphGroup = null;
		}
	}

	private void createGraphGroup() {
		if (graphGroup == null) {
			graphGroup = new GraphGroup();
		}
	}

	/**
	 * NEW_MODEL is Integer.MIN_VALUE, outside TableModelEvent's type constants, so it can't be
	 * confused with them; every other event type is ignored.
	 */
	private void updateGrid(int type) {
		switch (type) {
		case NEW_MODEL: // change the entire grid
		case TableModelEvent.DELETE:
		case TableModelEvent.UPDATE:
		case TableModelEvent.INSERT:
			rebuildGrid(type);
			// The style is reapplied after the rebuild so the grid background matches the current
			// backfill.
			setStyle(style);
			repaint();
			break;
		default:
			break;
		}
	}

	private void rebuildGrid(int type) {
		if (model == null) {
			return;
		}

		// The group is recreated so it holds only the components of the rebuilt grid.
		disposeGraphGroup();
		createGraphGroup();
		// The header table is reallocated on every rebuild. Headers added with addCellHeader are
		// carried over for the cells that still exist on UPDATE, and dropped on NEW_MODEL, INSERT
		// and DELETE.
		Vector[][] oldHeaders = (type == TableModelEvent.UPDATE) ? cellHeaders : null;
		// Example: on UPDATE, with old headers 3x3 and a model that is now 2x4, rows 0-1 and
		// columns 0-2 are copied and column 3 starts out null.
		cellHeaders = new Vector[model.getRowCount()][model.getColumnCount()];
		for (int i = 0; (oldHeaders != null) && (i < Math.min(oldHeaders.length, cellHeaders.length)); i++) {
			System.arraycopy(oldHeaders[i], 0, cellHeaders[i], 0,
					Math.min(oldHeaders[i].length, cellHeaders[i].length));
		}

		// Layout is suspended while rows, columns and items are added one by one, and resumed at
		// the end of the method.
		disableLayout();
		clearTrellis();

		// The trellis already has one row and one column after clearTrellis, so only the extra
		// ones are added.
		for (int i = 0; i < model.getRowCount() - 1; i++) {
			grid.addRow();
		}

		for (int j = 0; j < model.getColumnCount() - 1; j++) {
			grid.addColumn();
		}
		// Grid size is recomputed only now, because it depends on the new row and column counts.
		setGridSize();

		for (int i = 0; i < model.getRowCount(); i++) {
			for (int j = 0; j < model.getColumnCount(); j++) {
				Object o = model.getValueAt(i, j);
				Component c = null;
				if (o instanceof Component) {
					c = (Component) o;
				} else {
					// A cell value that isn't a Component is shown as an empty JLabel, so every
					// cell still gets an item.
					c = new JLabel();
				}

				// Motion events from each cell reach this component, and getToolTipText answers
				// from them; the cell's own chart tip is switched off so only the grid's tip
				// shows.
				c.addMouseMotionListener(this); // for displaying tool tips
				if (c instanceof ComponentInterface) {
					TipInterface tip = ((ComponentInterface) c).getChartTip();
					if (tip != null) {
						tip.setEnabled(false);
					}
				}
				if (c instanceof JComponent) {
					JComponent jc = (JComponent) c;
					// A border the cell already has is kept; only cells without one get
					// lineBorder.
					if (jc.getBorder() == null) {
						jc.setBorder(lineBorder);
					}
				}
				graphGroup.addChart(c);
				grid.addCellItem(i, j, c);
				// Header labels are recreated from the stored texts, so a changed header font size
				// takes effect here.
				if ((cellHeaders != null) && (i < cellHeaders.length)
						&& (j < cellHeaders[i].length)
						&& (cellHeaders[i][j] != null)) {
					for (int k = 0; k < cellHeaders[i][j].size(); k++) {
						Object ch = cellHeaders[i][j].elementAt(k);
						if (ch != null) {
							JComponent jc = createCellHeaderLabel(ch);
							if (jc != null) {
								grid.addCellHeader(i, j, k, jc);
							}
						}
					}
				}
			}
		}

		// Row and column headers come only from AbstractGridTableModel models, and only values
		// that are Components are placed.
		if (model instanceof AbstractGridTableModel) {
			AbstractGridTableModel gridModel = (AbstractGridTableModel) model;
			for (int i = 0; i < gridModel.getRowCount(); i++) {
				Object o = gridModel.getRowHeader(i);
				if (o instanceof Component) {
					grid.addRowHeader(i, (Component) o);
				}
			}
			for (int i = 0; i < gridModel.getColumnCount(); i++) {
				Object o = gridModel.getColumnHeader(i);
				if (o instanceof Component) {
					grid.addColumnHeader(i, (Component) o);
				}
			}
		}

		enableLayout();
		callGC = true;
	}

	/**
	 * <code>createCellHeaderLabel()</code> creates the labels that are
	 * displayed as cell headers in the grid.
	 * 
	 */
	protected StripLabel createCellHeaderLabel(Object o) {
		if (o == null) {
			return null;
		}

		StripLabel label = new StripLabel(o.toString());
		label.setBorder(lineBorder);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		if (cellHeaderFontSize != 0) {
			label.setFont(label.getFont().deriveFont(cellHeaderFontSize));
		}
		return label;
	}

	/**
	 * cellHeaderFontSize affects the font size of the strip labels. Since graph
	 * areas in our implementation of grid has fixed size, we need to adjust the
	 * font size corresponding to the size of the component.
	 */
	protected void computeStripLabelFontSize() {
		float font_size = 0;
		if (model != null) {
			int rowCount = model.getRowCount();
			if (rowCount != 0) {
				// falls back to compHeight when the preferred size is 0
				int height = Math.max(getPreferredSize().height, compHeight);
				int rowHeight = height / rowCount;
				double cellHeight = rowHeight - 50;
				font_size = (float) ((cellHeight * .021)
						* 1.38889);
				if (font_size < 9) {
					font_size = 9;
				} else if (font_size > 16) {
					font_size = 16;
				}
			}
		}
		// Only labels created after this point use the new size; existing labels keep theirs until
		// the next rebuild.
		cellHeaderFontSize = font_size;
	}

	/**
	 * Every event is passed to updateGrid with its type, so even a one-cell setValueAt rebuilds
	 * the whole grid.
	 */
	public void tableChanged(TableModelEvent e) {
		updateGrid(e.getType());
	}

	protected void doResize(int compWidthIn, int compHeightIn) {

		// skip repositioning when the size is unchanged
		if ((compWidthIn == compWidth) && (compHeightIn == compHeight)) {
			return;
		}

		// The superclass updates the stored size and graphLayout first; the strip font and scroll
		// bounds are then derived from them.
		super.doResize(compWidthIn, compHeightIn);
		computeStripLabelFontSize();

		if (scroll != null) {
			scroll.setBounds(graphLayout.getChartArea());
		}
	}

	/**
	 * Non-positive sizes are ignored but the grid size is still recomputed; for example,
	 * setCellSize(0, 150) keeps the old cell size.
	 */
	public void setCellSize(int width, int height) {
		if ((width > 0) && (height > 0)) {
			cellSize = new Dimension(width, height);
		}
		setGridSize();
	}

	public Dimension getCellSize() {
		// Returns a copy, so callers can't change the stored size.
		return new Dimension(cellSize);
	}

	/**
	 * Example: 3 columns and 2 rows at 200x200 give a 600x400 grid; the scroll pane scrolls when
	 * the chart area is smaller than that.
	 */
	private void setGridSize() {
		if (model == null) {
			return;
		}
		int gridWidth = cellSize.width * model.getColumnCount();
		int gridHeight = cellSize.height * model.getRowCount();
		grid.setSize(gridWidth, gridHeight);
		grid.setPreferredSize(new Dimension(gridWidth, gridHeight));
	}

	/**
	 * gets the grid row and column numbers of where the given graph is located.
	 * This does not use the Component.getLocation() method, instead it compares
	 * the given component with the items placed in the grid cells.
	 */
	public int[] getGridLocationForComponent(Component c) {
		if (c == null) {
			return null;
		}
		int[] cellLoc = { -1, -1 };

		for (int i = 0; i < model.getRowCount(); i++) {
			for (int j = 0; j < model.getColumnCount(); j++) {
				if (c == grid.getCellItem(i, j)) {
					cellLoc[0] = i;
					cellLoc[1] = j;
					break;
				}
			}
		}
		return cellLoc;
	}

	/**
	 * Gets the grid row and column number corresponding to a given point within
	 * this component. Returns null if <code>x,y</code> is out of component
	 * bounds.
	 * 
	 */
	public int[] getGridLocationFromScreenLocation(int x, int y) {
		if (x < 0 || x >= compWidth || y < 0 || y >= compHeight) {
			return null;
		}
		int[] cellLoc = { -1, -1 };

		Point p = SwingUtilities.convertPoint(this, x, y, grid);
		for (int i = 0; i < model.getRowCount(); i++) {
			Rectangle r = grid.getCellItem(i, 0).getBounds();
			if (p.y >= r.y && p.y <= r.y + r.height) {
				cellLoc[0] = i;
				break;
			}
		}
		for (int j = 0; j < model.getColumnCount(); j++) {
			Rectangle r = grid.getCellItem(0, j).getBounds();
			if (p.x >= r.x && p.x <= r.x + r.width) {
				cellLoc[1] = j;
				break;
			}
		}
		return cellLoc;
	}

	/**
	 * Returns the object in the grid at the given point within this component.
	 */
	public Component getComponentAtScreenLocation(int x, int y) {
		int[] loc = getGridLocationFromScreenLocation(x, y);
		if (loc == null) {
			return null;
		}
		if (model == null) {
			return null;
		}
		Object o = model.getValueAt(loc[0], loc[1]);
		if (o instanceof Component) {
			return (Component) o;
		}
		return null;
	}

	/**
	 * Only the id "Properties", in any letter case, is handled; any other id does nothing.
	 */
	public void setDialogVisible(String id, boolean visible) {
		if ("Properties".equalsIgnoreCase(id)) {
			if (graphDialog == null) {
				graphDialog = getGraphDialog();
			}
			graphDialog.setVisible(visible);
		}
	}

	/**
	 * The dialog gets an owner only when the window ancestor is a Frame; titles come from the
	 * bundle, with English fallbacks, and GraphPanel receives the group's multicaster in both
	 * arguments.
	 */
	private JDialog getGraphDialog() {
		PropertyMulticaster pm = graphGroup.getMulticaster();
		Window parent = SwingUtilities.getWindowAncestor(this);
		Frame parentFrame = parent instanceof Frame ? (Frame) parent : null;

		TabbedPropertiesDialog graphDlg = new TabbedPropertiesDialog(
				parentFrame,
				this,
				ResourceLoader.getResourceString(rb,
						"RegularGridComponent.Properties.txt", "Graph Properties"));
		graphDlg.addTab(ResourceLoader.getResourceString(rb,
				"RegularGrid.Graph.txt", "Graph"), new GraphPanel(pm, pm));
		return graphDlg;
	}

	/**
	 * 
	 * Normaly a component would present a border if it is selected. In this
	 * implementation, the grid itself can have a border, therefore we need to
	 * identify specific charts that are selected.
	 */
	public void setSelected(Collection c, boolean selected) {
		if (c == null) {
			return;
		}
		Iterator it = c.iterator();

		if (it == null) {
			return;
		}

		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof JComponent) {
				JComponent jc = (JComponent) o;
				if (selected) {
					jc.setBorder(selectedBorder);
				} else {
					jc.setBorder(lineBorder);
				}
			}
		}
	}

	/**
	 * A fixed-size model: its dimensions are set at construction and never change, and every
	 * setter fires an UPDATE for one cell, which the enclosing component turns into a full
	 * rebuild.
	 */
	public class GridTableModel extends AbstractGridTableModel {

		private static final long serialVersionUID = -8766624197807608010L;

		/** A Collection of TableModelListeners */
		private Vector tableListeners = null;

		/** The number of rows in the TableModel */
		private int rows = 0;

		/** The number of columns in the TableModel */
		private int columns = 0;

		private Object[][] values = null;

		private Component[] rowHeaders = null;

		private Component[] columnHeaders = null;

		GridTableModel() {
			this(1, 1);
		}

		/**
		 * Non-positive counts are raised to 1, so the arrays are never empty.
		 */
		GridTableModel(int r, int c) {
			super();

			if (r <= 0) {
				r = 1;
			}

			if (c <= 0) {
				c = 1;
			}

			rows = r;
			columns = c;
			values = new Object[rows][columns];
			rowHeaders = new Component[rows];
			columnHeaders = new Component[columns];
			tableListeners = new Vector();
		}

		/**
		 * Adds a listener to the list that's notified each time a change to the
		 * data model occurs.
		 */
		public void addTableModelListener(TableModelListener l) {
			// Null listeners and ones already registered are ignored.
			if ((l != null) && !tableListeners.contains(l)) {
				tableListeners.add(l);
			}
		}

		/**
		 * Returns the most specific superclass for all the cell values in the
		 * column. This is used by the JTable to set up a default renderer and
		 * editor for the column.
		 */
		public Class getColumnClass(int columnIndex) {
			return JComponent.class;
		}

		/**
		 * Returns the number of columns in the model. A JTable uses this method
		 * to determine how many columns it should create and display by default
		 */
		public int getColumnCount() {
			return columns;
		}

		public String getColumnName(int columnIndex) {
			return null;
		}

		/**
		 * Returns the number of rows in the model. A JTable uses this method to
		 * determine how many rows it should display. This method should be
		 * quick, as it is called frequently during rendering
		 */
		public int getRowCount() {
			return rows;
		}

		/**
		 * Bounds are checked by the enclosing component's verifyIndices against its current model,
		 * not against this model's arrays.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (verifyIndices(rowIndex, columnIndex)) {
				return values[rowIndex][columnIndex];
			}
			return null;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if (verifyIndices(rowIndex, columnIndex)) {
				return true;
			}
			return false;
		}

		public void removeTableModelListener(TableModelListener l) {
			if (l != null) {
				tableListeners.remove(l);
			}
		}

		/**
		 * Out-of-range indices are ignored silently, and no event is fired.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (verifyIndices(rowIndex, columnIndex)) {
				values[rowIndex][columnIndex] = aValue;
				fireTableModelChanged(TableModelEvent.UPDATE, rowIndex,
						columnIndex);
			}
		}

		/**
		 * Listeners are notified in registration order; the event's source is the enclosing
		 * component's model field, and it covers the single row r and column c.
		 */
		private void fireTableModelChanged(int type, int r, int c) {
			if (tableListeners.size() > 0) {
				TableModelEvent evt = new TableModelEvent(model, r, r, c, type);
				for (int i = 0; i < tableListeners.size(); i++) {
					((TableModelListener) tableListeners.elementAt(i))
							.tableChanged(evt);
				}
			}
		}

		/**
		 * Returns the object that goes in the row header for the specified row.
		 */
		public Component getRowHeader(int rowIndex) {
			// Checked with column 0, so only the row index matters.
			if (verifyIndices(rowIndex, 0)) {
				return rowHeaders[rowIndex];
			}
			return null;
		}

		/**
		 * Returns the object that goes in the column header for the specified
		 * column.
		 */
		public Component getColumnHeader(int columnIndex) {
			if (verifyIndices(0, columnIndex)) {
				return columnHeaders[columnIndex];
			}
			return null;
		}

		/**
		 * Null headers are rejected; a stored header fires an UPDATE, and the rebuild that follows
		 * places it in the grid.
		 */
		public boolean setRowHeader(int row, Component header) {
			if (verifyIndices(row, 0) && (header != null)) {
				rowHeaders[row] = header;
				fireTableModelChanged(TableModelEvent.UPDATE, row, 0);
				return true;
			}
			return false;
		}

		public boolean setColumnHeader(int column, Component header) {
			if (verifyIndices(0, column) && (header != null)) {
				columnHeaders[column] = header;
				fireTableModelChanged(TableModelEvent.UPDATE, 0, column);
				return true;
			}
			return false;
		}
	}

	/**
	 * Rejects negative indices and indices at or beyond the current model's counts, and rejects
	 * every index when there is no model.
	 */
	private boolean verifyIndices(int r, int c) {
		if (model == null) {
			return false;
		}
		if ((r < 0) || (r >= model.getRowCount())) {
			return false;
		}
		if ((c < 0) || (c >= model.getColumnCount())) {
			return false;
		}
		return true;
	}

	/**
	 * Also attaches the listener to each current cell item, so clicks on the charts reach it;
	 * cells created by a later rebuild do not get it.
	 */
	public void addMouseListener(MouseListener listener) {
		super.addMouseListener(listener);
		if (listener == null) {
			return;
		}
		if (model == null) {
			return;
		}
		if (grid == null) {
			return;
		}
		for (int i = 0; i < model.getRowCount(); i++) {
			for (int j = 0; j < model.getColumnCount(); j++) {
				Component c = grid.getCellItem(i, j);
				c.addMouseListener(listener);
			}
		}
	}

	/**
	 * Detaches the listener from the component and from each current cell item.
	 */
	public void removeMouseListener(MouseListener l) {
		super.removeMouseListener(l);
		if (l == null) {
			return;
		}
		for (int i = 0; i < model.getRowCount(); i++) {
			for (int j = 0; j < model.getColumnCount(); j++) {
				Component c = grid.getCellItem(i, j);
				c.removeMouseListener(l);
			}
		}
	}

	/**
	 * AUTO_SPAN_PAGES builds or reuses the snapshot to count its pages, CHART_PER_PAGE gives one
	 * page per cell (a 2x3 grid gives 6), ONE_PAGE gives 1, and any other mode gives 0.
	 */
	public int getNumberOfPages() {
		PageFormat pageFormat = getPageFormat(0);
		switch (printMode) {
		case CompositeChartPrintInterface.AUTO_SPAN_PAGES:
			createPrintObjects(pageFormat);
			return imagePaginator.getNumberOfPages();
		case CompositeChartPrintInterface.CHART_PER_PAGE:
			return model.getRowCount() * model.getColumnCount();
		case CompositeChartPrintInterface.ONE_PAGE:
			return 1;
		default:
			return 0;
		}
	}

	/**
	 * Every page uses the global printer page format; the index is ignored.
	 */
	public PageFormat getPageFormat(int pageIndex)
			throws IndexOutOfBoundsException {
		return (PageFormat) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_PRINTER_PAGE_FORMAT);
	}

	public Printable getPrintable(int pageIndex)
			throws IndexOutOfBoundsException {
		return this;
	}

	/**
	 * The snapshot is taken once, at the grid's preferred size, and reused until
	 * disposePrintObjects, so changes to the grid between counting and printing are not shown.
	 */
	private void createPrintObjects(PageFormat pageFormat) {
		if (bufImage == null) {
			Dimension gridPrefSize = grid.getPreferredSize();
			bufImage = new BufferedImage(gridPrefSize.width,
					gridPrefSize.height, BufferedImage.TYPE_INT_RGB);
			grid.paint(bufImage.getGraphics());
		}
		if (imagePaginator == null) {
			imagePaginator = new ImagePaginator(bufImage);
			if (!imagePaginator.isSplit()) {
				imagePaginator.splitViewToPages(pageFormat);
			}
		}
	}

	private void disposePrintObjects() {
		bufImage = null;
		if (imagePaginator != null) {
			imagePaginator.disposeImages();
		}
		imagePaginator = null;
	}

	/**
	 * Printing the last page in AUTO_SPAN_PAGES or CHART_PER_PAGE discards the snapshot, so the
	 * next print job takes a new one.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		switch (printMode) {
		case CompositeChartPrintInterface.AUTO_SPAN_PAGES: {
			createPrintObjects(pageFormat);
			Image img = imagePaginator.getImage(pageIndex);
			if (pageIndex == imagePaginator.getNumberOfPages() - 1) {
				disposePrintObjects();
			}
			if (img != null) {
				// The image is offset by half the page margin; for example, a 612-wide page with a
				// 468-wide imageable area gives x = 72.
				int x = (int) ((pageFormat.getWidth() - pageFormat
						.getImageableWidth()) / 2);
				int y = (int) ((pageFormat.getHeight() - pageFormat
						.getImageableHeight()) / 2);
				graphics.drawImage(img, x, y, this);
				return PAGE_EXISTS;
			} else {
				return NO_SUCH_PAGE;
			}
		}
		case CompositeChartPrintInterface.CHART_PER_PAGE: {
			if (model == null) {
				return NO_SUCH_PAGE;
			}
			int numCharts = model.getRowCount() * model.getColumnCount();
			if (pageIndex == numCharts - 1) {
				disposePrintObjects();
			}
			if (pageIndex < numCharts) {
				// Pages run row by row: with 3 columns, page 4 is row 1, column 1.
				int r = (pageIndex / model.getColumnCount());
				int c = (pageIndex % model.getColumnCount());
				Graphics2D g2 = (Graphics2D) graphics;
				g2.translate(pageFormat.getImageableX(), pageFormat
						.getImageableY());
				Dimension d = grid.getCellItem(0, 0).getSize();
				// The smaller of the two ratios keeps the aspect ratio; for example, a 468x648
				// area and a 200x200 cell give 2.34 and 3.24, so the scale is 2.34.
				double scaleX = pageFormat.getImageableWidth() / d.width;
				double scaleY = pageFormat.getImageableHeight() / d.height;
				double scale = Math.min(scaleX, scaleY);
				AffineTransform defaultXfm = g2.getTransform();
				AffineTransform xfm = new AffineTransform(defaultXfm);
				xfm.scale(scale, scale);
				g2.setTransform(xfm);

				// The cell is painted into an image prefilled with the background colour, then
				// drawn at the imageable origin.
				BufferedImage buffImg = new BufferedImage(cellSize.width,
						cellSize.height, BufferedImage.TYPE_INT_RGB);
				initBuffer(buffImg, cellSize.width, d.height, getBackground());
				Graphics2D g3 = (Graphics2D) buffImg.getGraphics();
				grid.getCellItem(r, c).paint(g3);
				g2.drawImage(buffImg, 0, 0, getBackground(), this);
				return PAGE_EXISTS;
			} else {
				return NO_SUCH_PAGE;
			}
		}
		case CompositeChartPrintInterface.ONE_PAGE: {
			if (pageIndex == 0) {
				disposePrintObjects();
				Graphics2D g2 = (Graphics2D) graphics;
				Dimension d = grid.getPreferredSize();
				// Example: a 600x400 grid in a 468x648 area scales by 0.78 to 468x312, giving
				// xTrans 0 and yTrans 168.
				double scaleX = pageFormat.getImageableWidth() / d.width;
				double scaleY = pageFormat.getImageableHeight() / d.height;
				double scale = Math.min(scaleX, scaleY);
				double w = scale * d.width;
				double ht = scale * d.height;
				int xTrans = (int) Math
						.max((pageFormat.getImageableWidth() - w) / 2, 0);
				int yTrans = (int) Math.max(
						(pageFormat.getImageableHeight() - ht) / 2, 0);
				g2.translate(pageFormat.getImageableX() + xTrans, pageFormat
						.getImageableY()
						+ yTrans);
				AffineTransform defaultXfm = g2.getTransform();
				AffineTransform xfm = new AffineTransform(defaultXfm);
				xfm.scale(scale, scale);
				g2.setTransform(xfm);
				grid.paint(g2);
				return PAGE_EXISTS;
			} else {
				return NO_SUCH_PAGE;
			}
		}
		}
		return NO_SUCH_PAGE;
	}

	/**
	 * Sets each pixel of the w by ht area to the colour, one by one.
	 */
	private void initBuffer(BufferedImage buffImg, int w, int ht, Color clr) {
		int clrVal = clr.getRGB();
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < ht; j++) {
				buffImg.setRGB(i, j, clrVal);
			}
		}
	}

	/**
	 * getSupportedPrintModes returns this shared array itself.
	 */
	private static int[] supportedPrintModes = new int[] { 3, 2, 1 };

	public int getPrintMode() {
		return printMode;
	}

	/**
	 * Unknown modes are rejected and the current mode is kept.
	 */
	public boolean setPrintMode(int printMode) {
		switch (printMode) {
		case CompositeChartPrintInterface.AUTO_SPAN_PAGES:
		case CompositeChartPrintInterface.CHART_PER_PAGE:
		case CompositeChartPrintInterface.ONE_PAGE:
			this.printMode = printMode;
			return true;
		default:
			return false;
		}
	}

	public int[] getSupportedPrintModes() {
		return supportedPrintModes;
	}

	public void disableLayout() {
		if (grid != null) {
			grid.disableLayout();
		}
	}

	public void enableLayout() {
		if (grid != null) {
			grid.enableLayout();
		}
	}

	public boolean applyPropertyChanges() {
		return applyPropertyChanges(null);
	}

	/**
	 * The source is ignored; queued values are applied in insertion order and stay in the map
	 * afterwards, so isPropertyPending keeps reporting them until cancelPropertyChanges. Returns
	 * false only after dispose.
	 */
	public boolean applyPropertyChanges(Object source) {
		if (pendingProperties != null) {
			Set keys = pendingProperties.keySet();
			if ((keys != null) && (keys.size() > 0)) {
				Iterator i = keys.iterator();
				while ((i != null) && i.hasNext()) {
					Object key = i.next();
					// PropertyEvent values are unwrapped
					Object val = pendingProperties.get(key);
					if (val instanceof PropertyEvent) {
						val = ((PropertyEvent) val).value;
					}
					if (key instanceof Number) {
						switch (((Number) key).intValue()) {
						case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
							setColorScheme(val);
							break;
						case RegularGridPropertyInterface.DISPOSE_CHARTS:
							// A non-Boolean value for DISPOSE_CHARTS leaves the flag unchanged.
							if (val instanceof Boolean) {
								disposeCharts = ((Boolean) val).booleanValue();
							}
							break;
						}
					}

				}
			}
			return true;
		}
		return false;
	}

	public void cancelPropertyChanges() {
		cancelPropertyChanges(null);
	}

	/**
	 * Drops every queued value without applying it.
	 */
	public void cancelPropertyChanges(Object source) {
		if (pendingProperties != null) {
			pendingProperties.clear();
		}
	}

	public int getNumberPendingProperties() {
		if (pendingProperties != null) {
			return pendingProperties.size();
		}
		return 0;
	}

	public int[] getPendingChanges() {
		return null;
	}

	public int[] getPendingChanges(Object source) {
		return null;
	}

	/**
	 * Only the colour scheme is answered; a queued value wins, and otherwise the current style
	 * object is returned.
	 */
	public Object getPropertyValue(int id) {
		Integer ID = new Integer(id);
		switch (id) {
		case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
			if ((pendingProperties != null) && pendingProperties.containsKey(ID)) {
				return pendingProperties.get(new Integer(id));
			}
			return style;
		}
		return null;
	}

	public boolean hasUserSetValue(int id) {
		return false;
	}

	public boolean isPropertyPending(int id) {
		if (pendingProperties != null) {
			return pendingProperties.containsKey(new Integer(id));
		}
		return false;
	}

	public boolean isPropertySupported(int id) {
		switch (id) {
		case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
		case RegularGridPropertyInterface.DISPOSE_CHARTS:
			return true;
		}
		return false;
	}

	/**
	 * Values are only queued; a second value for the same id replaces the first but keeps the
	 * first one's position in the map.
	 */
	public boolean setPropertyValue(int id, Object value) {
		switch (id) {
		case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
		case RegularGridPropertyInterface.DISPOSE_CHARTS:
			if (pendingProperties != null) {
				pendingProperties.put(new Integer(id), value);
				return true;
			}
			break;
		}
		return false;
	}

	public Object[] getSupportedRoles(Object id, boolean discrete) {
		return null;
	}

	/**
	 * A tip is given only when the mouse event came from a cell implementing LayerInterface whose
	 * chart tips are on. tipLocation is moved into this component's coordinates; for example, a
	 * scroll pane at (10,20), a cell at (203,0) and the mouse at (5,7) give (218,27).
	 */
	public String getToolTipText(MouseEvent me) {
		if (mouseEventSource != this
				&& mouseEventSource instanceof LayerInterface) {
			if (mouseEventSource instanceof BaseComponentInterface
					&& !((BaseComponentInterface) mouseEventSource)
							.areChartTipsOn()) {
				return null;
			}
			if (mouseEventSource instanceof Component) {
				tipLocation = new Point(scroll.getX()
						+ ((Component) mouseEventSource).getX() + me.getX(),
						scroll.getY() + ((Component) mouseEventSource).getY()
								+ me.getY());
			}
			return ((LayerInterface) mouseEventSource).getTipText(me.getX(), me
					.getY());
		}
		return null;
	}

	/**
	 * <code>getDataSource</code> always passes the argument to it's contained
	 * components and returns the first non-null data source found.
	 * 
	 */
	public Object getDataSource(Object id) {
		for (int i = 0; i < model.getRowCount(); i++) {
			for (int j = 0; j < model.getColumnCount(); j++) {
				Object o = model.getValueAt(i, j);
				if (o instanceof SourceInterface) {
					SourceInterface si = (SourceInterface) o;
					if (si.getDataSource(id) != null) {
						return si.getDataSource(id);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Collects the distinct data ids of the contained components that are
	 * SourceInterface's.
	 */
	public Object[] getDataIds() {
		Vector dataIds = new Vector();
		for (int i = 0; i < model.getRowCount(); i++) {
			for (int j = 0; j < model.getColumnCount(); j++) {
				Object o = model.getValueAt(i, j);
				if (o instanceof SourceInterface) {
					Object[] ids = ((SourceInterface) o).getDataIds();
					if (ids != null) {
						for (int k = 0; k < ids.length; k++) {
							if (!dataIds.contains(ids[k])) {
								dataIds.addElement(ids[k]);
							}
						}
					}
				}
			}
		}
		return dataIds.toArray();
	}

	/**
	 * Unlike getDataIds, returns null when there is no model or no variables.
	 */
	public Object[] getAssignedVariables() {
		if (model != null) {
			Vector vars = new Vector();
			for (int i = 0; i < model.getRowCount(); i++) {
				for (int j = 0; j < model.getColumnCount(); j++) {
					Object comp = model.getValueAt(i, j);
					Object[] cVars = getAssignedVariables(comp);
					if (cVars != null) {
						for (int k = 0; k < cVars.length; k++) {
							if (!vars.contains(cVars[k])) {
								vars.add(cVars[k]);
							}
						}
					}
				}
			}
			if (vars.size() > 0) {
				return vars.toArray();
			}
		}
		return null;
	}

	/**
	 * Collects, without duplicates, the variables assigned to every role the component reports
	 * through getSupportedRoles(null, true); returns null for components that aren't RoleInterface
	 * or that have none.
	 */
	private Object[] getAssignedVariables(Object component) {
		if (component instanceof RoleInterface) {
			RoleInterface ri = (RoleInterface) component;
			Object[] supportedRoles = ri.getSupportedRoles(null, true);
			if (supportedRoles != null) {
				Vector vars = new Vector();
				for (int i = 0; i < supportedRoles.length; i++) {
					Object allVars = ri.getAllVariables(supportedRoles[i]);
					if (allVars != null) {
						Enumeration e = Extract.elements(allVars);
						while (e.hasMoreElements()) {
							Object var = e.nextElement();
							if (!vars.contains(var)) {
								vars.add(var);
							}
						}
					}
				}
				if (vars.size() > 0) {
					return vars.toArray();
				}
			}
		}
		return null;
	}
}
