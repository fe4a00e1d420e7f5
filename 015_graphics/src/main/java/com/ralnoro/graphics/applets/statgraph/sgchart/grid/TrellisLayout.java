/*
 * Lays out a trellis of chart components as an AWT LayoutManager2. Components are not registered
 * through addLayoutComponent. Callers put them into cells, row and column metadata, annotation
 * lists and label fields, and removeLayoutComponent clears them from all of these. layoutContainer
 * places the titles, footnotes and legend first, then measures the header, annotation and axis
 * margins and sizes the rows and columns in computeCellGrid. It then sets the bounds of the cells,
 * items, axes, headers and annotations, keeping each pass's results in fields that the later steps
 * read. preferredLayoutSize and minimumLayoutSize add up the same margins without placing
 * anything.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Lays out a trellis: a grid of cells, each holding a cell item under zero or more cell headers,
 * with row and column axes outside the cells, row and column headers, axis labels, band headers
 * (compound and OLAP headers spanning several rows or columns), annotations on the four borders
 * of the grid, titles, footnotes and a global legend.
 * <p>From the outside in, the regions are: the container insets plus the room for titles,
 * footnotes and the legend (trellisInsets), the row/column headers, band headers and axis labels
 * (rcaMargin), the grid border annotations (oaMargin), the external axes (axisMargin), and the
 * cells. Row and column numbers are 0-based.</p>
 * <p>Cells are sized uniformly (cellSize, headers included) unless row or column weights are
 * set; then each row (column) gets its weighted share of the room left after the rows
 * (columns) sized to their preferred size.</p>
 */
public class TrellisLayout implements LayoutManager2, TrellisConstants {

	/** Space above the titles and below the footnotes. */
	public static int titleFootnoteSpacing = 4;
	/** Space between two titles or two footnotes. */
	public static int interTitleFootnoteGap = 2;

	/** A header spanning rows (LEFT, RIGHT sides) or columns (TOP, BOTTOM) at a level. */
	protected static class BandHeader {
		/**
		 * side is one of TOP, LEFT, BOTTOM or RIGHT. Level 0 lies next to the grid and higher
		 * levels lie further out. start is a 0-based row or column index, and span counts rows or
		 * columns and is at least 1, because addBandHeader clamps it.
		 */
		int side, level, start, span;
		Component comp;

		BandHeader(int side, int level, int start, int span, Component comp) {
			this.side = side;
			this.level = level;
			this.start = start;
			this.span = span;
			this.comp = comp;
		}
	}

	/**
	 * Kept equal to the sizes of cells, rowMeta and colMeta, and to the length of each row, by
	 * addRow, removeRow, addColumn and removeColumn.
	 */
	protected int gridRows, gridColumns;
	/**
	 * Pixel gaps between neighbouring columns and rows. A gap counts only between columns (or
	 * rows) that are not skipped, so n laid-out columns take (n - 1) * gridHGap.
	 */
	protected int gridHGap, gridVGap;

	/** The cells, row by row (an ArrayList of TrellisGridCell per row). */
	protected ArrayList cells = new ArrayList();
	/**
	 * One TrellisGridRowMeta per row, and one TrellisGridColumnMeta per column in colMeta, in grid
	 * order. The layout reads each row's or column's headers, axes and margins from these.
	 */
	protected ArrayList rowMeta = new ArrayList();
	protected ArrayList colMeta = new ArrayList();

	/**
	 * Annotations on the borders of the grid by position (TOP, LEFT, BOTTOM, RIGHT), each side's
	 * list innermost first; null for a side without any.
	 */
	protected ArrayList[] annotations = new ArrayList[5];
	/** The innermost annotation of the top, bottom, left and right side (null for none). */
	protected Component tAnnotation, bAnnotation, lAnnotation, rAnnotation;
	/** Whether an annotation spans the whole side (true) or only the cells (false), by position. */
	protected boolean[] annotationFilled = new boolean[5];

	protected ArrayList titles = new ArrayList();
	protected ArrayList footnotes = new ArrayList();
	protected Component globalLegend;
	/**
	 * Compared ignoring case with "top", "left" and "right"; any other value, the default
	 * included, puts the legend at the bottom.
	 */
	protected String globalLegendPosition = "bottom";
	/**
	 * Pixels between the legend and the grid, added only on the legend's side.
	 */
	protected int globalLegendSpacing = 4;

	/** One label per row beside the primary (secondary) row axes. */
	protected Component[] rowAxisLabels, row2AxisLabels;
	/** One label below (above) the column axes, across the grid. */
	protected Component columnAxisLabel, column2AxisLabel;
	/** Labels naming the row and column header variables. */
	protected Component rowHeaderLabel, row2HeaderLabel, columnHeaderLabel, column2HeaderLabel;
	/**
	 * A rowHeaderLabelPosition of BOTTOM puts the row header labels at the grid bottom; any other
	 * value puts them above the grid top. A columnHeaderLabelPosition of RIGHT puts the column
	 * header labels right of the grid; any other value puts them left of it.
	 */
	protected int rowHeaderLabelPosition = TOP, columnHeaderLabelPosition = LEFT;

	/**
	 * BandHeader entries of every side, in the order they were added; each layout pass filters
	 * them by side.
	 */
	protected ArrayList bandHeaders = new ArrayList();
	/** Titles of the band headers by side (outermost, across the whole side). */
	protected Component[] bandTitles = new Component[5];
	/** Labels naming the band levels, by side: a list of {level, component}. */
	protected ArrayList[] bandLabels = new ArrayList[] { null, new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList() };

	/**
	 * The setters keep at most one of the numeric and string forms for rows, and likewise for
	 * columns. share ignores an array whose length differs from the row or column count.
	 */
	protected double[] rowWeights, colWeights;
	protected String[] rowWeights2, colWeights2;
	/**
	 * -1 means no ratio; computeCellGrid applies the ratio only when it is above 0.
	 */
	protected double cellAspectRatio = -1;
	protected boolean cellHeadersAligned = true;
	protected boolean rowHeadersAligned = true, columnHeadersAligned = true;
	/**
	 * A skipped row or column gets size 0 but still gets a position, the same as that of the next
	 * laid-out one.
	 */
	protected boolean emptyCellsSkipped = false;
	/**
	 * Only the value 1 changes layoutAxes: row axes then span the whole row height, cell headers
	 * included, instead of only the item area below the headers.
	 */
	protected int externalAxesAlignment = 0;
	protected LineAttrs gridAttrs;
	/**
	 * Lower bound for the uniform cell size and for the preferred row and column sizes.
	 * setMinCellSize stores a copy and treats null as 0 by 0.
	 */
	protected Dimension minCellSize = new Dimension(0, 0);
	/** Largest share of the width the primary (secondary) row axes may take; negative for none. */
	protected double rowAxisWidthPercentage = -1, row2AxisWidthPercentage = -1;
	/** Whether margins are shared along rows and columns (set by the plot's margin listeners). */
	protected boolean marginsAligned = false;

	/**
	 * addRow and removeRow set visibleRows to the row count; removeRow also pulls startRow back to
	 * the last row, or to 0 when no rows are left.
	 */
	protected int startRow = 0, visibleRows;
	protected int startColumn = 0, visibleColumns;

	/* Results of the last layout. */
	protected Dimension trellisSize = new Dimension(0, 0);
	/**
	 * Container insets plus the title, footnote and legend room, set by layoutContainer; gridLeft
	 * and gridTop start from it.
	 */
	protected Insets trellisInsets = new Insets(0, 0, 0, 0);
	/**
	 * The header, annotation and axis rings, from the outermost inward, stored by layoutContainer
	 * and read by gridLeft, gridTop, gridWidth and gridHeight.
	 */
	protected Insets rcaMargin = new Insets(0, 0, 0, 0);
	protected Insets oaMargin = new Insets(0, 0, 0, 0);
	protected Insets axisMargin = new Insets(0, 0, 0, 0);
	/**
	 * Uniform cell size from the last computeCellGrid, headers included; weighted rows or columns
	 * do not use it.
	 */
	protected Dimension cellSize = new Dimension(0, 0);
	/**
	 * Largest total height of visible cell headers over all cells, recomputed by each
	 * layoutContainer. rowItemArea always starts this far below a row's top; adjustCellLayout does
	 * so only with cellHeadersAligned.
	 */
	protected int maxCellHeaderHeight = 0;
	/**
	 * Per-column x and width and per-row y and height, from computeCellGrid, indexed by grid index
	 * with skipped rows and columns included.
	 */
	protected int[] colX = new int[0], colW = new int[0], rowY = new int[0], rowH = new int[0];
	/** Whether the last layout left cells outside the container (too little room for them). */
	protected boolean hiddenComponents = false;

	/**
	 * One empty cell and no gaps.
	 */
	public TrellisLayout() {
		this(1, 1, 0, 0);
	}

	/**
	 * gridRows starts at 0 because addRow counts it up, building each row from gridColumns and the
	 * column metadata, which must therefore exist first. A negative row count gives no rows.
	 */
	public TrellisLayout(int gridRows, int gridColumns, int gridHGap, int gridVGap) {
		this.gridHGap = gridHGap;
		this.gridVGap = gridVGap;
		this.gridRows = 0;
		this.gridColumns = Math.max(0, gridColumns);
		for (int j = 0; j < this.gridColumns; j++) colMeta.add(new TrellisGridColumnMeta());
		for (int i = 0; i < gridRows; i++) addRow(i);
		resetVisibleColumns();
	}

	/* ---------------- grid ---------------- */

	public int getGridRows() {
		return gridRows;
	}

	public int getGridColumns() {
		return gridColumns;
	}

	/** Sets the number of rows, adding empty rows at the end or dropping the last ones. */
	public void setGridRows(int rows) {
		while (gridRows < rows) addRow(gridRows);
		while (gridRows > rows) removeRow(gridRows - 1);
	}

	/**
	 * Adds empty columns at the end, or drops the last ones, one at a time. Each added column
	 * clears the column weights, and each removed one drops its own entry from the numeric
	 * weights.
	 */
	public void setGridColumns(int cols) {
		while (gridColumns < cols) addColumn(gridColumns);
		while (gridColumns > cols) removeColumn(gridColumns - 1);
	}

	/** Sets the number of rows and columns. */
	public void setSize(int rows, int cols) {
		// Columns first, so new rows are built at the final width instead of being widened cell by
		// cell.
		setGridColumns(cols);
		setGridRows(rows);
	}

	/** Inserts an empty row before row i (at the end for i = getGridRows()). */
	public void addRow(int i) {
		// The new row gets one empty cell per current column. An index outside 0 to gridRows is
		// clamped, so -1 inserts at the top and a large index appends.
		ArrayList row = new ArrayList();
		for (int j = 0; j < gridColumns; j++) row.add(new TrellisGridCell());
		i = Math.max(0, Math.min(i, gridRows));
		cells.add(i, row);
		rowMeta.add(i, new TrellisGridRowMeta());
		gridRows++;
		// Row weights were given one per row and no longer match, so both forms are cleared;
		// visibleRows follows the new count.
		rowWeights = null;
		rowWeights2 = null;
		visibleRows = gridRows;
	}

	public void removeRow(int i) {
		if (i < 0 || i >= gridRows) return;
		cells.remove(i);
		rowMeta.remove(i);
		gridRows--;
		rowWeights = null;
		rowWeights2 = null;
		visibleRows = gridRows;
		// Keeps startRow within the rows that are left, or at 0 when none are left.
		startRow = Math.min(startRow, Math.max(0, gridRows - 1));
	}

	/** Inserts an empty column before column j (at the end for j = getGridColumns()). */
	public void addColumn(int j) {
		// Clamps j as addRow does, then inserts a new cell at j in every row, so every row keeps
		// gridColumns cells.
		j = Math.max(0, Math.min(j, gridColumns));
		for (int i = 0; i < gridRows; i++) ((ArrayList) cells.get(i)).add(j, new TrellisGridCell());
		colMeta.add(j, new TrellisGridColumnMeta());
		gridColumns++;
		// Either form of column weights would no longer match the column count, so both are
		// dropped.
		colWeights = null;
		colWeights2 = null;
		resetVisibleColumns();
	}

	public void removeColumn(int j) {
		if (j < 0 || j >= gridColumns) return;
		for (int i = 0; i < gridRows; i++) ((ArrayList) cells.get(i)).remove(j);
		colMeta.remove(j);
		gridColumns--;
		// Numeric weights lose only the removed column's entry, so {1, 2, 3} without column 1
		// becomes {1, 3}; string weights are dropped entirely.
		if (colWeights != null && colWeights.length > j) colWeights = removeAt(colWeights, j);
		if (colWeights2 != null && colWeights2.length > j) colWeights2 = null;
	}

	/**
	 * Copies a without element j: the elements before j stay in place and those after it shift
	 * left by one. j must be a valid index of a.
	 */
	private static double[] removeAt(double[] a, int j) {
		double[] r = new double[a.length - 1];
		System.arraycopy(a, 0, r, 0, j);
		System.arraycopy(a, j + 1, r, j, a.length - j - 1);
		return r;
	}

	/** Shows all columns again, from the first. */
	public void resetVisibleColumns() {
		startColumn = 0;
		visibleColumns = gridColumns;
	}

	/**
	 * Null for a position outside the grid. Otherwise this is the grid's own cell, so changes to
	 * its item or headers take effect at the next layout.
	 */
	public TrellisGridCell getCell(int row, int col) {
		if (row < 0 || row >= gridRows || col < 0 || col >= gridColumns) return null;
		return (TrellisGridCell) ((ArrayList) cells.get(row)).get(col);
	}

	/** Grows the grid so that it has the given cell. */
	public void ensureCell(int row, int col) {
		// Only grows the grid: a cell already inside it changes nothing, and columns are added
		// before rows, as in setSize.
		if (col >= gridColumns) setGridColumns(col + 1);
		if (row >= gridRows) setGridRows(row + 1);
	}

	public TrellisGridRowMeta getRowMeta(int row) {
		return (row >= 0 && row < gridRows) ? (TrellisGridRowMeta) rowMeta.get(row) : null;
	}

	public TrellisGridColumnMeta getColumnMeta(int col) {
		return (col >= 0 && col < gridColumns) ? (TrellisGridColumnMeta) colMeta.get(col) : null;
	}

	/** Outer margin of a row: top and bottom are shared by its cell items. */
	protected Insets getRowOM(int row) {
		TrellisGridRowMeta m = getRowMeta(row);
		// A row outside the grid reads as zero margins rather than null, so callers can use the
		// fields without a check.
		return m == null ? new Insets(0, 0, 0, 0) : m.getOuterMargin();
	}

	protected Insets getRowIM(int row) {
		TrellisGridRowMeta m = getRowMeta(row);
		return m == null ? new Insets(0, 0, 0, 0) : m.getInnerMargin();
	}

	/** Outer margin of a column: left and right are shared by its cell items. */
	protected Insets getColOM(int col) {
		TrellisGridColumnMeta m = getColumnMeta(col);
		return m == null ? new Insets(0, 0, 0, 0) : m.getOuterMargin();
	}

	protected Insets getColIM(int col) {
		TrellisGridColumnMeta m = getColumnMeta(col);
		return m == null ? new Insets(0, 0, 0, 0) : m.getInnerMargin();
	}

	/* ---------------- settings ---------------- */

	public int getGridHGap() {
		return gridHGap;
	}

	public void setGridHGap(int gap) {
		gridHGap = gap;
	}

	public int getGridVGap() {
		return gridVGap;
	}

	public void setGridVGap(int gap) {
		gridVGap = gap;
	}

	/** Relative row heights, one per row; they are used as given, in proportion to their sum. */
	public void setRowWeights(double[] weights) {
		// The array is kept, not copied. A length other than the row count makes share fall back
		// to uniform rows, and addRow and removeRow clear it.
		rowWeights = weights;
		rowWeights2 = null;
	}

	public void setColumnWeights(double[] weights) {
		// Same rules as for row weights: addColumn clears the weights, and removeColumn removes
		// the column's own entry.
		colWeights = weights;
		colWeights2 = null;
	}

	/** The row weights set by setRowWeights, or null for uniform rows. */
	public double[] getRowWeights() {
		return rowWeights;
	}

	public double[] getColumnWeights() {
		return colWeights;
	}

	/**
	 * Row weights as numbers or "PREFERRED": a PREFERRED row gets its preferred height, the
	 * others share the rest by their numbers.
	 */
	public void setRowWeights2(String[] weights) {
		// Used only while its length equals the row count. A value that is neither PREFERRED (in
		// any case) nor a number counts as weight 0, so that row gets no height.
		rowWeights2 = weights;
		rowWeights = null;
	}

	public void setColumnWeights2(String[] weights) {
		colWeights2 = weights;
		colWeights = null;
	}

	/** Height to width ratio of the cell items; 0 or less lets them fill the cells. */
	public void setCellAspectRatio(double ratio) {
		cellAspectRatio = ratio;
	}

	public double getCellAspectRatio() {
		return cellAspectRatio;
	}

	/** Whether all cells reserve the height of the tallest cell headers. */
	public void setCellHeadersAligned(boolean b) {
		// Only adjustCellLayout reads this flag; rowItemArea offsets by the tallest header height
		// either way.
		cellHeadersAligned = b;
	}

	public void setRowHeadersAligned(boolean b) {
		// With alignment every row header is as wide as the widest one; without it, each keeps its
		// own width. Either way all of them end at the same inner edge.
		rowHeadersAligned = b;
	}

	public void setColumnHeadersAligned(boolean b) {
		// With alignment every column header takes the tallest height; without it, each keeps its
		// own height. All of them end at the same edge above the grid.
		columnHeadersAligned = b;
	}

	/** Whether rows and columns whose cells are all empty take no room. */
	public void setEmptyCellsSkipped(boolean b) {
		emptyCellsSkipped = b;
	}

	/** Whether the last layout could not fit all cells into the container. */
	public boolean hasHiddenComponents() {
		return hiddenComponents;
	}

	public boolean isEmptyCellsSkipped() {
		return emptyCellsSkipped;
	}

	/** 0 lays the external axes out beside the cells; 1 also spans them over the gaps. */
	public void setExternalAxesAlignment(int alignment) {
		externalAxesAlignment = alignment;
	}

	/** Line attributes of the lines drawn between the cells, or null for none. */
	public void setGridAttrs(LineAttrs attrs) {
		gridAttrs = attrs;
	}

	public LineAttrs getGridAttrs() {
		return gridAttrs;
	}

	public void setMinCellSize(Dimension d) {
		minCellSize = d == null ? new Dimension(0, 0) : new Dimension(d);
	}

	public void setRowAxisWidthPercentage(double percent) {
		// A percentage of the width left inside the headers and annotations. For example, 20 with
		// 600 pixels caps the left axis margin at 120. A negative value turns the cap off, and
		// preferred and minimum sizes never apply it.
		rowAxisWidthPercentage = percent;
	}

	public void setRow2AxisWidthPercentage(double percent) {
		row2AxisWidthPercentage = percent;
	}

	public void setMarginsAligned(boolean b) {
		// Read by adjustItemIOMargin and alignAxisMargins; while it is false, neither of them sets
		// any item or axis margins.
		marginsAligned = b;
	}

	public boolean isMarginsAligned() {
		return marginsAligned;
	}

	/* ---------------- annotations, titles, labels ---------------- */

	/** Adds an annotation on a side of the grid, outside those already there. */
	public void addGridBorderAnnotation(int position, Component c) {
		// Positions outside TOP to RIGHT and null components are ignored. The new annotation goes
		// to the end of its side's list, which layoutGridBorderAnnotation places furthest out.
		if (position < TOP || position > RIGHT || c == null) return;
		if (annotations[position] == null) annotations[position] = new ArrayList();
		annotations[position].add(c);
		innermostAnnotations();
	}

	/**
	 * The annotations of a side, innermost first, or null when the side has none. The list is the
	 * side's own: what is added to or removed from it is added to or removed from the side.
	 */
	public ArrayList getGridBorderAnnotation(int position) {
		return (position >= TOP && position <= RIGHT) ? annotations[position] : null;
	}

	/**
	 * Clears a side. The side's list is left as it was, so a caller holding it can put its
	 * annotations back in another order.
	 */
	public void removeGridBorderAnnotation(int position) {
		if (position < TOP || position > RIGHT) return;
		// Only this field's reference is dropped, and the side's cached innermost annotation
		// becomes null.
		annotations[position] = null;
		innermostAnnotations();
	}

	/**
	 * Caches the first entry of each side in tAnnotation, bAnnotation, lAnnotation and
	 * rAnnotation; it runs after every change this class makes to the annotations array.
	 */
	private void innermostAnnotations() {
		tAnnotation = innermostAnnotation(TOP);
		bAnnotation = innermostAnnotation(BOTTOM);
		lAnnotation = innermostAnnotation(LEFT);
		rAnnotation = innermostAnnotation(RIGHT);
	}

	private Component innermostAnnotation(int position) {
		// The first entry of the side, whether visible or not; null for a missing or empty list.
		ArrayList l = annotations[position];
		return (l == null || l.isEmpty()) ? null : (Component) l.get(0);
	}

	public void setGridAnnotationFilled(boolean filled, int position) {
		// Other positions are ignored. A filled side spans the axis ring as well as the cells.
		if (position >= 1 && position <= 4) annotationFilled[position] = filled;
	}

	public ArrayList getTitles() {
		// The live list: callers add and remove titles on it directly. Entries must be Components
		// or null, and null or hidden entries take no room.
		return titles;
	}

	public ArrayList getFootnotes() {
		return footnotes;
	}

	public void setGlobalLegend(Component legend, String position) {
		// A null position keeps the previous one, so the legend can be swapped without moving it;
		// a null legend takes no room.
		globalLegend = legend;
		if (position != null) globalLegendPosition = position;
	}

	public Component getGlobalLegend() {
		return globalLegend;
	}

	public void setGlobalLegendSpacing(int spacing) {
		globalLegendSpacing = spacing;
	}

	public void setRowAxisLabels(Component[] labels, boolean primary) {
		// The array is kept as given. Entry i labels row i, entries past the row count are not
		// placed, and all labels take the width of the widest.
		if (primary) rowAxisLabels = labels; else row2AxisLabels = labels;
	}

	public void setColumnAxisLabel(Component label, boolean primary) {
		if (primary) columnAxisLabel = label; else column2AxisLabel = label;
	}

	public void setRowHeaderLabel(Component label, boolean primary) {
		if (primary) rowHeaderLabel = label; else row2HeaderLabel = label;
	}

	public void setColumnHeaderLabel(Component label, boolean primary) {
		if (primary) columnHeaderLabel = label; else column2HeaderLabel = label;
	}

	public void setRowHeaderLabelPosition(int position) {
		rowHeaderLabelPosition = position;
	}

	public void setColumnHeaderLabelPosition(int position) {
		columnHeaderLabelPosition = position;
	}

	/** Adds a header over span rows (LEFT, RIGHT) or columns (TOP, BOTTOM) from start, at a level. */
	public void addBandHeader(int side, int level, int start, int span, Component c) {
		// Side, level and start are stored unchecked, and levels count from 0. layoutBands clamps
		// a start past the end to the last row or column, and skips a header with a negative start
		// or on an empty grid.
		bandHeaders.add(new BandHeader(side, level, start, Math.max(1, span), c));
	}

	/**
	 * Removes every band header of the side together with its title and level labels. side must be
	 * 1 to 4, because bandLabels has no list at index 0.
	 */
	public void removeBandHeaders(int side) {
		for (int i = bandHeaders.size() - 1; i >= 0; i--) {
			if (((BandHeader) bandHeaders.get(i)).side == side) bandHeaders.remove(i);
		}
		bandTitles[side] = null;
		bandLabels[side].clear();
	}

	/**
	 * A label naming a band level: above the level for LEFT and RIGHT bands, before it (on the
	 * left) for TOP and BOTTOM bands.
	 */
	public void addBandLabel(int side, int level, Component c) {
		// Stored as an {Integer level, component} pair. A label for a level above the side's
		// highest band level is not placed.
		bandLabels[side].add(new Object[] { Integer.valueOf(level), c });
	}

	/**
	 * Tallest label of the LEFT or RIGHT bands, which sit above the grid, or widest label of the
	 * TOP or BOTTOM bands, which sit left of it. calcHeaderMargin reserves this room at the top or
	 * on the left.
	 */
	private int bandLabelRoom(int side, boolean min) {
		int r = 0;
		for (int i = 0; i < bandLabels[side].size(); i++) {
			Component c = (Component) ((Object[]) bandLabels[side].get(i))[1];
			r = Math.max(r, (side == LEFT || side == RIGHT) ? height(c, min) : width(c, min));
		}
		return r;
	}

	public void setBandTitle(int side, Component c) {
		// Indexed by side 1 to 4; the title is placed outside all band levels of its side.
		bandTitles[side] = c;
	}

	/* ---------------- LayoutManager2 ---------------- */

	public void addLayoutComponent(String name, Component comp) {
	}

	/**
	 * Constraints are ignored, because components are placed through the cell, row, column and
	 * label setters, not through add.
	 */
	public void addLayoutComponent(Component comp, Object constraints) {
	}

	/** Forgets the component wherever it is placed. */
	public void removeLayoutComponent(Component comp) {
		// Compares by identity and clears every slot that holds comp, so a component used in
		// several roles is removed from all of them.
		for (int i = 0; i < gridRows; i++) {
			for (int j = 0; j < gridColumns; j++) {
				TrellisGridCell c = getCell(i, j);
				if (c.item == comp) c.item = null;
				for (int h = 0; h < c.headers.size(); h++) {
					if (c.headers.get(h) == comp) c.removeHeader(h);
				}
			}
			TrellisGridRowMeta m = getRowMeta(i);
			if (m.getHeader() == comp) m.removeHeader();
			if (m.getHeader2() == comp) m.removeHeader2();
			if (m.getAxis(LEFT) == comp) m.removeAxis(LEFT);
			if (m.getAxis(RIGHT) == comp) m.removeAxis(RIGHT);
		}
		for (int j = 0; j < gridColumns; j++) {
			TrellisGridColumnMeta m = getColumnMeta(j);
			if (m.getHeader() == comp) m.removeHeader();
			if (m.getHeader2() == comp) m.removeHeader2();
			if (m.getAxis(TOP) == comp) m.removeAxis(TOP);
			if (m.getAxis(BOTTOM) == comp) m.removeAxis(BOTTOM);
		}
		for (int p = TOP; p <= RIGHT; p++) {
			// A new list, so that a caller holding the old one (to put the annotations back
			// after removing all components) keeps them.
			if (annotations[p] != null && annotations[p].contains(comp)) {
				ArrayList l = new ArrayList(annotations[p]);
				l.remove(comp);
				annotations[p] = l;
			}
		}
		// Refreshed because the removed component may have been first in its side's list.
		innermostAnnotations();
		titles.remove(comp);
		footnotes.remove(comp);
		if (globalLegend == comp) globalLegend = null;
		for (int i = bandHeaders.size() - 1; i >= 0; i--) {
			if (((BandHeader) bandHeaders.get(i)).comp == comp) bandHeaders.remove(i);
		}
		for (int side = 1; side <= 4; side++) {
			if (bandTitles[side] == comp) bandTitles[side] = null;
			for (int i = bandLabels[side].size() - 1; i >= 0; i--) {
				if (((Object[]) bandLabels[side].get(i))[1] == comp) bandLabels[side].remove(i);
			}
		}
		// The label arrays keep their length; the matching entries become null, which later passes
		// measure as 0 and do not place.
		if (rowAxisLabels != null) for (int i = 0; i < rowAxisLabels.length; i++) if (rowAxisLabels[i] == comp) rowAxisLabels[i] = null;
		if (row2AxisLabels != null) for (int i = 0; i < row2AxisLabels.length; i++) if (row2AxisLabels[i] == comp) row2AxisLabels[i] = null;
		if (columnAxisLabel == comp) columnAxisLabel = null;
		if (column2AxisLabel == comp) column2AxisLabel = null;
		if (rowHeaderLabel == comp) rowHeaderLabel = null;
		if (row2HeaderLabel == comp) row2HeaderLabel = null;
		if (columnHeaderLabel == comp) columnHeaderLabel = null;
		if (column2HeaderLabel == comp) column2HeaderLabel = null;
	}

	public Dimension preferredLayoutSize(Container parent) {
		// Both sizes come from layoutSize and differ only in whether each component's preferred or
		// minimum size is used.
		return layoutSize(parent, false);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension maximumLayoutSize(Container target) {
		// Unbounded: the layout places components in whatever size the container gets, and sets
		// hiddenComponents when the cells do not fit.
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	/**
	 * layoutContainer recomputes everything it keeps between passes, so there is nothing to
	 * invalidate.
	 */
	public void invalidateLayout(Container target) {
	}

	/**
	 * The cells at their preferred (minimum) size, plus all the room around them.
	 */
	protected Dimension layoutSize(Container parent, boolean min) {
		// Each column is as wide as its widest visible item, and each row as high as its tallest
		// item plus headers, both at least minCellSize; weights and emptyCellsSkipped are not
		// applied here. For example, columns 120 and 80 wide with gridHGap 5 come to 205 before
		// the margins.
		int w = 0, h = 0;
		for (int j = 0; j < gridColumns; j++) {
			int cw = minCellSize.width;
			for (int i = 0; i < gridRows; i++) {
				Component it = getCell(i, j).item;
				if (it != null && it.isVisible()) cw = Math.max(cw, size(it, min).width);
			}
			w += cw;
		}
		for (int i = 0; i < gridRows; i++) {
			h += preferredRowHeight(i, min);
		}
		w += Math.max(0, gridColumns - 1) * gridHGap;
		h += Math.max(0, gridRows - 1) * gridVGap;
		Insets ins = parent.getInsets();
		Insets outer = calcOuterInsets(min);
		Insets rca = calcHeaderMargin(min);
		Insets oa = calcGridBorderAnnotationMargin(min);
		// Integer.MAX_VALUE as the width turns off the row axis width caps, so the preferred size
		// never narrows the axes.
		Insets ax = calcAxisMargin(min, Integer.MAX_VALUE);
		w += ins.left + ins.right + outer.left + outer.right + rca.left + rca.right + oa.left + oa.right + ax.left + ax.right;
		h += ins.top + ins.bottom + outer.top + outer.bottom + rca.top + rca.bottom + oa.top + oa.bottom + ax.top + ax.bottom;
		return new Dimension(w, h);
	}

	private static Dimension size(Component c, boolean min) {
		return min ? c.getMinimumSize() : c.getPreferredSize();
	}

	/**
	 * For each cell, the visible headers plus the visible item's height; the row takes the largest
	 * of these and never less than minCellSize.height. share uses this for PREFERRED rows.
	 */
	private int preferredRowHeight(int i, boolean min) {
		int rh = minCellSize.height;
		for (int j = 0; j < gridColumns; j++) {
			TrellisGridCell c = getCell(i, j);
			int ch = c.getHeadersHeight();
			if (c.item != null && c.item.isVisible()) ch += size(c.item, min).height;
			rh = Math.max(rh, ch);
		}
		return rh;
	}

	/**
	 * Uses only preferred widths of the items, since headers do not widen a column; share uses
	 * this for PREFERRED columns.
	 */
	private int preferredColumnWidth(int j) {
		int cw = minCellSize.width;
		for (int i = 0; i < gridRows; i++) {
			Component it = getCell(i, j).item;
			if (it != null && it.isVisible()) cw = Math.max(cw, it.getPreferredSize().width);
		}
		return cw;
	}

	/** Room for titles (top), footnotes (bottom) and the global legend on its side. */
	protected Insets calcOuterInsets(boolean min) {
		// The legend's room includes globalLegendSpacing on its side. Its position is matched the
		// same way as in layoutTitlesFootnotesLegend, so the room measured equals the room used.
		Insets r = new Insets(0, 0, 0, 0);
		r.top = stackHeight(titles, min);
		r.bottom = stackHeight(footnotes, min);
		if (globalLegend != null && globalLegend.isVisible()) {
			Dimension d = size(globalLegend, min);
			if ("top".equalsIgnoreCase(globalLegendPosition)) r.top += d.height + globalLegendSpacing;
			else if ("left".equalsIgnoreCase(globalLegendPosition)) r.left += d.width + globalLegendSpacing;
			else if ("right".equalsIgnoreCase(globalLegendPosition)) r.right += d.width + globalLegendSpacing;
			else r.bottom += d.height + globalLegendSpacing;
		}
		return r;
	}

	/**
	 * Counts only visible entries, and an empty stack takes 0, spacing included. For example, two
	 * titles 20 and 16 high with gap 2 and spacing 4 give 20 + 16 + 2 + 8 = 46.
	 */
	private static int stackHeight(ArrayList list, boolean min) {
		int h = 0, n = 0;
		for (int i = 0; i < list.size(); i++) {
			Component c = (Component) list.get(i);
			if (c == null || !c.isVisible()) continue;
			h += size(c, min).height;
			n++;
		}
		if (n == 0) return 0;
		return h + (n - 1) * interTitleFootnoteGap + 2 * titleFootnoteSpacing;
	}

	/**
	 * Room for the row and column headers, the band headers with their titles, the header labels
	 * and the axis labels, on each side.
	 */
	protected Insets calcHeaderMargin(boolean min) {
		// Each side starts from the widest row header or the tallest column header. Labels beside
		// those headers can only widen that room (max), while band levels, band titles and axis
		// labels lie further out and are added to it.
		Insets r = new Insets(0, 0, 0, 0);
		for (int i = 0; i < gridRows; i++) {
			TrellisGridRowMeta m = getRowMeta(i);
			r.left = Math.max(r.left, width(m.getHeader(), min));
			r.right = Math.max(r.right, width(m.getHeader2(), min));
		}
		for (int j = 0; j < gridColumns; j++) {
			TrellisGridColumnMeta m = getColumnMeta(j);
			r.top = Math.max(r.top, height(m.getHeader(), min));
			r.bottom = Math.max(r.bottom, height(m.getHeader2(), min));
		}
		r.left = Math.max(r.left, width(rowHeaderLabel, min));
		r.right = Math.max(r.right, width(row2HeaderLabel, min));
		// Row header labels are reserved in the top margin, taking the taller of the two.
		if (rowHeaderLabel != null || row2HeaderLabel != null) {
			r.top = Math.max(r.top, Math.max(height(rowHeaderLabel, min), height(row2HeaderLabel, min)));
		}
		if (columnHeaderLabel != null) r.left = Math.max(r.left, width(columnHeaderLabel, min));
		if (column2HeaderLabel != null) r.right = Math.max(r.right, width(column2HeaderLabel, min));
		// Level labels of row bands sit above the grid and those of column bands left of it, so
		// they widen the top and left margins.
		r.top = Math.max(r.top, Math.max(bandLabelRoom(LEFT, min), bandLabelRoom(RIGHT, min)));
		r.left = Math.max(r.left, Math.max(bandLabelRoom(TOP, min), bandLabelRoom(BOTTOM, min)));
		// For example, a widest row header of 60, band levels 30 and 40 wide with a band title 20
		// wide, and row axis labels 15 wide give 60 + 90 + 15 = 165 on the left.
		r.left += bandRoom(LEFT, min) + maxWidth(rowAxisLabels, min);
		r.right += bandRoom(RIGHT, min) + maxWidth(row2AxisLabels, min);
		// column2AxisLabel sits above the grid and columnAxisLabel below it.
		r.top += bandRoom(TOP, min) + height(column2AxisLabel, min);
		r.bottom += bandRoom(BOTTOM, min) + height(columnAxisLabel, min);
		return r;
	}

	/**
	 * Null and hidden components take no room, so callers need no checks.
	 */
	private static int width(Component c, boolean min) {
		return (c == null || !c.isVisible()) ? 0 : size(c, min).width;
	}

	private static int height(Component c, boolean min) {
		return (c == null || !c.isVisible()) ? 0 : size(c, min).height;
	}

	/**
	 * Width of the widest visible entry; a null array or null entries count as 0.
	 */
	private static int maxWidth(Component[] cs, boolean min) {
		int w = 0;
		for (int i = 0; cs != null && i < cs.length; i++) w = Math.max(w, width(cs[i], min));
		return w;
	}

	/** Sizes of the band header levels of a side (width for LEFT/RIGHT, height for TOP/BOTTOM). */
	private int[] bandLevelSizes(int side, boolean min) {
		// The level count is one more than the highest level used on the side, and each level is
		// as thick as its thickest visible header. For example, LEFT headers 30 and 25 wide at
		// level 0 and 40 wide at level 2 give {30, 0, 40}.
		int levels = 0;
		for (int i = 0; i < bandHeaders.size(); i++) {
			BandHeader b = (BandHeader) bandHeaders.get(i);
			if (b.side == side) levels = Math.max(levels, b.level + 1);
		}
		int[] sizes = new int[levels];
		for (int i = 0; i < bandHeaders.size(); i++) {
			BandHeader b = (BandHeader) bandHeaders.get(i);
			if (b.side != side) continue;
			int s = (side == LEFT || side == RIGHT) ? width(b.comp, min) : height(b.comp, min);
			sizes[b.level] = Math.max(sizes[b.level], s);
		}
		return sizes;
	}

	/**
	 * Sum of the level sizes plus the band title's thickness.
	 */
	private int bandRoom(int side, boolean min) {
		int[] s = bandLevelSizes(side, min);
		int r = 0;
		for (int i = 0; i < s.length; i++) r += s[i];
		Component t = bandTitles[side];
		if (t != null && t.isVisible()) r += (side == LEFT || side == RIGHT) ? width(t, min) : height(t, min);
		return r;
	}

	/**
	 * Room for the annotations on the grid borders: the sum of their preferred (minimum) heights
	 * at the top and bottom, of their widths at the left and right.
	 */
	protected Insets calcGridBorderAnnotationMargin(boolean min) {
		Insets r = new Insets(0, 0, 0, 0);
		r.top = annotationRoom(TOP, min);
		r.bottom = annotationRoom(BOTTOM, min);
		r.left = annotationRoom(LEFT, min);
		r.right = annotationRoom(RIGHT, min);
		return r;
	}

	/**
	 * A side's annotations stack outward, so their thicknesses add up; hidden ones count as 0.
	 */
	private int annotationRoom(int position, boolean min) {
		ArrayList l = annotations[position];
		int r = 0;
		for (int i = 0; l != null && i < l.size(); i++) {
			Component c = (Component) l.get(i);
			r += (position == TOP || position == BOTTOM) ? height(c, min) : width(c, min);
		}
		return r;
	}

	/**
	 * Room for the external axes: the widest primary (left) and secondary (right) row axes, the
	 * tallest primary (bottom) and secondary (top) column axes. Row axes take at most their
	 * percentage of the given width.
	 */
	protected Insets calcAxisMargin(boolean min, int width) {
		// Each side takes the thickest axis of that side over all rows or columns; hidden or
		// absent axes count as 0.
		Insets r = new Insets(0, 0, 0, 0);
		for (int i = 0; i < gridRows; i++) {
			TrellisGridRowMeta m = getRowMeta(i);
			r.left = Math.max(r.left, width(m.getAxis(LEFT), min));
			r.right = Math.max(r.right, width(m.getAxis(RIGHT), min));
		}
		for (int j = 0; j < gridColumns; j++) {
			TrellisGridColumnMeta m = getColumnMeta(j);
			r.bottom = Math.max(r.bottom, height(m.getAxis(BOTTOM), min));
			r.top = Math.max(r.top, height(m.getAxis(TOP), min));
		}
		// The cap can only lower the margin, and the fraction is truncated: 12.5 percent of 601
		// gives 75.
		if (rowAxisWidthPercentage >= 0 && width != Integer.MAX_VALUE)
			r.left = Math.min(r.left, (int) (width * rowAxisWidthPercentage / 100.));
		if (row2AxisWidthPercentage >= 0 && width != Integer.MAX_VALUE)
			r.right = Math.min(r.right, (int) (width * row2AxisWidthPercentage / 100.));
		return r;
	}

	/* ---------------- layout ---------------- */

	public void layoutContainer(Container parent) {
		// A TrellisPlot parent can switch layout off, which leaves every component where it is.
		if (parent instanceof TrellisPlot && !((TrellisPlot) parent).isLayoutEnabled()) return;

		trellisSize = parent.getSize();
		Insets ins = parent.getInsets();
		Insets outer = calcOuterInsets(false);
		// Titles, footnotes and the legend need only the container size and insets, so they are
		// placed before anything else; the rest goes inside trellisInsets.
		layoutTitlesFootnotesLegend(ins, outer);
		trellisInsets = new Insets(ins.top + outer.top, ins.left + outer.left, ins.bottom + outer.bottom, ins.right + outer.right);

		rcaMargin = calcHeaderMargin(false);
		oaMargin = calcGridBorderAnnotationMargin(false);
		// The width that the axes and cells share, measured before the axis margin because it is
		// the base of the row axis percentages.
		int innerW = trellisSize.width - trellisInsets.left - trellisInsets.right - rcaMargin.left - rcaMargin.right - oaMargin.left - oaMargin.right;
		axisMargin = calcAxisMargin(false, innerW);

		// Recomputed each pass over every cell, hidden headers excluded, before computeCellGrid
		// subtracts it when applying the aspect ratio.
		maxCellHeaderHeight = 0;
		for (int i = 0; i < gridRows; i++) {
			for (int j = 0; j < gridColumns; j++) {
				maxCellHeaderHeight = Math.max(maxCellHeaderHeight, getCell(i, j).getHeadersHeight());
			}
		}

		computeCellGrid();
		// Set when the last column ends past the container's width or the last row ends past its
		// height, as when minCellSize or PREFERRED sizes need more room than there is.
		hiddenComponents = (gridColumns > 0 && colX[gridColumns - 1] + colW[gridColumns - 1] > trellisSize.width)
				|| (gridRows > 0 && rowY[gridRows - 1] + rowH[gridRows - 1] > trellisSize.height);

		for (int i = 0; i < gridRows; i++) {
			for (int j = 0; j < gridColumns; j++) {
				// Skipped cells also get bounds, zero wide or high, at the next laid-out
				// neighbour's position.
				getCell(i, j).setBounds(colX[j], rowY[i], colW[j], rowH[i]);
			}
		}
		// From here on, only component bounds and item or axis margins are set, and the grid
		// geometry stays as computed above.
		adjustCellLayout();
		adjustItemIOMargin();
		layoutAxes();
		layoutHeaders();
		layoutGridBorderAnnotation();
	}

	/** The left edge of the cells. */
	protected int gridLeft() {
		// Sum of the four rings on the left, valid only after layoutContainer has set them.
		return trellisInsets.left + rcaMargin.left + oaMargin.left + axisMargin.left;
	}

	protected int gridTop() {
		return trellisInsets.top + rcaMargin.top + oaMargin.top + axisMargin.top;
	}

	protected int gridWidth() {
		// Never negative: a container too small for its margins gives a zero-width grid, and cells
		// then fall back to minCellSize.
		return Math.max(0, trellisSize.width - gridLeft() - trellisInsets.right - rcaMargin.right - oaMargin.right - axisMargin.right);
	}

	protected int gridHeight() {
		return Math.max(0, trellisSize.height - gridTop() - trellisInsets.bottom - rcaMargin.bottom - oaMargin.bottom - axisMargin.bottom);
	}

	private boolean isRowEmpty(int i) {
		// A row counts as empty when no cell has an item or header slots; visibility is not
		// checked.
		for (int j = 0; j < gridColumns; j++) if (!getCell(i, j).isEmpty()) return false;
		return true;
	}

	private boolean isColumnEmpty(int j) {
		for (int i = 0; i < gridRows; i++) if (!getCell(i, j).isEmpty()) return false;
		return true;
	}

	/**
	 * Sizes and places the rows and columns: uniform cells (cellSize) unless weights are set,
	 * never below minCellSize; cell items keep the aspect ratio when one is set.
	 */
	protected void computeCellGrid() {
		int w = gridWidth(), h = gridHeight();
		boolean[] skipCol = new boolean[gridColumns], skipRow = new boolean[gridRows];
		int nCols = 0, nRows = 0;
		for (int j = 0; j < gridColumns; j++) {
			// Skipped rows and columns take neither a share of the room nor a gap.
			skipCol[j] = emptyCellsSkipped && isColumnEmpty(j);
			if (!skipCol[j]) nCols++;
		}
		for (int i = 0; i < gridRows; i++) {
			skipRow[i] = emptyCellsSkipped && isRowEmpty(i);
			if (!skipRow[i]) nRows++;
		}
		// For example, a width of 620 with 3 columns and gap 10 leaves 600, so the uniform cell is
		// 200 wide.
		int availW = Math.max(0, w - Math.max(0, nCols - 1) * gridHGap);
		int availH = Math.max(0, h - Math.max(0, nRows - 1) * gridVGap);

		// Integer division drops the remainder, so a few pixels may stay unused. minCellSize wins
		// over a smaller share even if the grid then overflows.
		cellSize = new Dimension(nCols == 0 ? 0 : Math.max(minCellSize.width, availW / nCols),
				nRows == 0 ? 0 : Math.max(minCellSize.height, availH / nRows));
		// The ratio applies to the item area, the cell height minus the tallest headers. Take a
		// 200 by 250 cell with 30 of headers: with ratio 0.75 the item height 220 exceeds 150, so
		// the cell becomes 180 high; with ratio 2, 220 is below 400, so the width becomes 110.
		if (cellAspectRatio > 0 && cellSize.width > 0) {
			int itemH = cellSize.height - maxCellHeaderHeight;
			if (itemH > cellSize.width * cellAspectRatio) {
				cellSize.height = (int) (cellSize.width * cellAspectRatio) + maxCellHeaderHeight;
			} else {
				cellSize.width = (int) (Math.max(0, itemH) / cellAspectRatio);
			}
		}

		// When weights are set, they divide the whole available room and ignore cellSize and the
		// aspect ratio.
		colW = share(gridColumns, skipCol, availW, cellSize.width, colWeights, colWeights2, false);
		rowH = share(gridRows, skipRow, availH, cellSize.height, rowWeights, rowWeights2, true);

		// Positions run from gridLeft, and a skipped column takes the next laid-out column's x
		// without advancing it.
		colX = new int[gridColumns];
		int x = gridLeft();
		for (int j = 0; j < gridColumns; j++) {
			colX[j] = x;
			if (!skipCol[j]) x += colW[j] + gridHGap;
		}
		rowY = new int[gridRows];
		int y = gridTop();
		for (int i = 0; i < gridRows; i++) {
			rowY[i] = y;
			if (!skipRow[i]) y += rowH[i] + gridVGap;
		}
	}

	/** The sizes of n rows or columns: uniform, by weights, or preferred plus weighted shares. */
	private int[] share(int n, boolean[] skip, int avail, int uniform, double[] weights, String[] weights2, boolean rows) {
		// String weights of matching length come first, then numeric weights of matching length,
		// then uniform sizes. For example, rows {"PREFERRED", "1", "3"} with 500 pixels and a
		// preferred first row of 100 leave 400, split as 100 and 300.
		int[] s = new int[n];
		double[] wts = null;
		int fixed = 0;
		if (weights2 != null && weights2.length == n) {
			wts = new double[n];
			for (int k = 0; k < n; k++) {
				if (skip[k]) continue;
				if ("PREFERRED".equalsIgnoreCase(weights2[k])) {
					s[k] = rows ? preferredRowHeight(k, false) : preferredColumnWidth(k);
					fixed += s[k];
					// -1 marks a fixed entry, so the weighted pass below keeps its preferred size.
					wts[k] = -1;
				} else {
					try {
						wts[k] = Double.parseDouble(weights2[k]);
					} catch (NumberFormatException e) {
						// An unparseable weight counts as 0, so that row or column gets no room.
						wts[k] = 0;
					}
				}
			}
		} else if (weights != null && weights.length == n) {
			// The caller's array is used directly and is only read.
			wts = weights;
		}
		if (wts == null) {
			for (int k = 0; k < n; k++) s[k] = skip[k] ? 0 : uniform;
			return s;
		}
		double sum = 0;
		// Only positive weights enter the sum, so zero or negative weights never take room from
		// the others.
		for (int k = 0; k < n; k++) if (!skip[k] && wts[k] > 0) sum += wts[k];
		// PREFERRED entries can take all the room; the rest is then 0 and weighted entries get
		// nothing.
		int rest = Math.max(0, avail - fixed);
		for (int k = 0; k < n; k++) {
			if (skip[k] || wts[k] < 0) continue;
			// Truncated per entry, so the sizes may add up to a few pixels less than rest; if no
			// weight is positive, every weighted entry stays at 0.
			s[k] = sum > 0 ? (int) (rest * wts[k] / sum) : 0;
		}
		return s;
	}

	/**
	 * Places the headers (stacked at the top of each cell, each at its preferred height) and the
	 * item (the rest of the cell) within the cell bounds. With cellHeadersAligned, every item
	 * starts below the height of the tallest cell headers.
	 */
	protected void adjustCellLayout() {
		for (int i = 0; i < gridRows; i++) {
			for (int j = 0; j < gridColumns; j++) {
				TrellisGridCell c = getCell(i, j);
				Rectangle b = c.bounds;
				int y = b.y;
				for (int h = 0; h < c.getNumHeaders(); h++) {
					Component hd = c.getHeader(h);
					if (hd == null || !hd.isVisible()) continue;
					// Headers take their preferred height and the cell's full width, stacked in
					// slot order; empty or hidden slots take no room.
					int hh = hd.getPreferredSize().height;
					hd.setBounds(b.x, y, b.width, hh);
					y += hh;
				}
				// With alignment every item starts at the same offset, so shorter headers leave a
				// gap above the item. The item's height never drops below 0, even when the headers
				// overflow the cell, and a hidden item is still given bounds.
				int top = cellHeadersAligned ? b.y + maxCellHeaderHeight : y;
				if (c.item != null) c.item.setBounds(b.x, top, b.width, Math.max(0, b.y + b.height - top));
			}
		}
	}

	/**
	 * With aligned margins, gives every cell item the outer and inner margins of its row (top,
	 * bottom) and column (left, right), so that the plot areas line up.
	 */
	protected void adjustItemIOMargin() {
		if (!marginsAligned) return;
		for (int i = 0; i < gridRows; i++) {
			for (int j = 0; j < gridColumns; j++) {
				TrellisGridCell c = getCell(i, j);
				if (!c.isCellItem()) continue;
				CellItemInterface ci = (CellItemInterface) c.item;
				// Top and bottom come from the row metadata, left and right from the column
				// metadata, and each item gets its own new Insets.
				ci.setOuterMargin(new Insets(getRowOM(i).top, getColOM(j).left, getRowOM(i).bottom, getColOM(j).right));
				ci.setInnerMargin(new Insets(getRowIM(i).top, getColIM(j).left, getRowIM(i).bottom, getColIM(j).right));
			}
		}
	}

	/** The item area of a row: the cell bounds below the cell headers. */
	protected Rectangle rowItemArea(int i) {
		// Spans the whole grid width, but callers use only its y and height. It reads rowY and
		// rowH, so it is valid only after computeCellGrid.
		int top = rowY[i] + maxCellHeaderHeight;
		return new Rectangle(gridLeft(), top, gridWidth(), Math.max(0, rowH[i] - maxCellHeaderHeight));
	}

	/** Places the row axes beside and the column axes below and above the cells. */
	protected void layoutAxes() {
		int left = gridLeft(), top = gridTop();
		int right = left + gridWidth(), bottom = top + gridHeight();
		for (int i = 0; i < gridRows; i++) {
			TrellisGridRowMeta m = getRowMeta(i);
			Rectangle a = rowItemArea(i);
			if (externalAxesAlignment == 1) {
				a.y = rowY[i];
				a.height = rowH[i];
			}
			// Left axes end at the grid's left edge and right axes start at its right edge. Each
			// is as wide as the axis margin on its side, which the percentage cap may make
			// narrower than the axis.
			place(m.getAxis(LEFT), left - axisMargin.left, a.y, axisMargin.left, a.height);
			place(m.getAxis(RIGHT), right, a.y, axisMargin.right, a.height);
			// Row axes get only the row's top and bottom margins, with the other sides set to 0.
			alignAxisMargins(m.getAxis(LEFT), new Insets(getRowOM(i).top, 0, getRowOM(i).bottom, 0),
					new Insets(getRowIM(i).top, 0, getRowIM(i).bottom, 0));
			alignAxisMargins(m.getAxis(RIGHT), new Insets(getRowOM(i).top, 0, getRowOM(i).bottom, 0),
					new Insets(getRowIM(i).top, 0, getRowIM(i).bottom, 0));
		}
		for (int j = 0; j < gridColumns; j++) {
			TrellisGridColumnMeta m = getColumnMeta(j);
			// Column axes take their column's x and width, the bottom ones right below the grid
			// and the top ones right above it, as tall as the axis margin.
			place(m.getAxis(BOTTOM), colX[j], bottom, colW[j], axisMargin.bottom);
			place(m.getAxis(TOP), colX[j], top - axisMargin.top, colW[j], axisMargin.top);
			alignAxisMargins(m.getAxis(BOTTOM), new Insets(0, getColOM(j).left, 0, getColOM(j).right),
					new Insets(0, getColIM(j).left, 0, getColIM(j).right));
			alignAxisMargins(m.getAxis(TOP), new Insets(0, getColOM(j).left, 0, getColOM(j).right),
					new Insets(0, getColIM(j).left, 0, getColIM(j).right));
		}
	}

	private void alignAxisMargins(Component axis, Insets om, Insets im) {
		// Only GridAxisInterface axes get margins, and only with marginsAligned; other axes keep
		// their own.
		if (!marginsAligned || !(axis instanceof GridAxisInterface)) return;
		GridAxisInterface ga = (GridAxisInterface) axis;
		ga.setOuterMargin(om);
		ga.setInnerMargin(im);
	}

	private static void place(Component c, int x, int y, int w, int h) {
		// Skips null and hidden components and clamps negative sizes to 0, so callers can pass raw
		// differences.
		if (c != null && c.isVisible()) c.setBounds(x, y, Math.max(0, w), Math.max(0, h));
	}

	/**
	 * Places, from the cells outwards: the row headers (left, right) and column headers (top,
	 * bottom), the band header levels with their titles, and the axis labels.
	 */
	protected void layoutHeaders() {
		// The edges xl, xr, yt and yb start at the outside of the annotation ring and move outward
		// as each further ring is placed.
		int gl = gridLeft(), gt = gridTop(), gw = gridWidth(), gh = gridHeight();
		int xl = gl - axisMargin.left - oaMargin.left;   // outer edge of the annotations, left
		int xr = gl + gw + axisMargin.right + oaMargin.right;
		int yt = gt - axisMargin.top - oaMargin.top;
		int yb = gt + gh + axisMargin.bottom + oaMargin.bottom;

		// The widest row headers and tallest column headers, hidden ones excluded, are measured
		// again here because rcaMargin also includes labels and bands.
		int rhw = 0, rh2w = 0, chh = 0, ch2h = 0;
		for (int i = 0; i < gridRows; i++) {
			rhw = Math.max(rhw, width(getRowMeta(i).getHeader(), false));
			rh2w = Math.max(rh2w, width(getRowMeta(i).getHeader2(), false));
		}
		for (int j = 0; j < gridColumns; j++) {
			chh = Math.max(chh, height(getColumnMeta(j).getHeader(), false));
			ch2h = Math.max(ch2h, height(getColumnMeta(j).getHeader2(), false));
		}
		for (int i = 0; i < gridRows; i++) {
			Rectangle a = rowItemArea(i);
			TrellisGridRowMeta m = getRowMeta(i);
			int w1 = rowHeadersAligned ? rhw : width(m.getHeader(), false);
			int w2 = rowHeadersAligned ? rh2w : width(m.getHeader2(), false);
			// Row headers span their row's item area, so they line up with the items below the
			// cell headers.
			place(m.getHeader(), xl - w1, a.y, w1, a.height);
			place(m.getHeader2(), xr, a.y, w2, a.height);
		}
		for (int j = 0; j < gridColumns; j++) {
			TrellisGridColumnMeta m = getColumnMeta(j);
			int h1 = columnHeadersAligned ? chh : height(m.getHeader(), false);
			int h2 = columnHeadersAligned ? ch2h : height(m.getHeader2(), false);
			place(m.getHeader(), colX[j], yt - h1, colW[j], h1);
			place(m.getHeader2(), colX[j], yb, colW[j], h2);
		}
		// header labels beside the headers
		if (rowHeaderLabel != null) {
			int hh = height(rowHeaderLabel, false);
			// The row header label takes the width of the row header column and sits just above
			// the grid top, or at the grid bottom for BOTTOM.
			place(rowHeaderLabel, xl - rhw, rowHeaderLabelPosition == BOTTOM ? gt + gh : gt - hh, rhw, hh);
		}
		if (row2HeaderLabel != null) {
			int hh = height(row2HeaderLabel, false);
			place(row2HeaderLabel, xr, rowHeaderLabelPosition == BOTTOM ? gt + gh : gt - hh, rh2w, hh);
		}
		if (columnHeaderLabel != null) {
			int lw = width(columnHeaderLabel, false);
			// Column header labels sit level with their column header row, left of the grid's left
			// edge, or right of its right edge for RIGHT.
			place(columnHeaderLabel, columnHeaderLabelPosition == RIGHT ? gl + gw : gl - lw, yt - chh, lw, chh);
		}
		if (column2HeaderLabel != null) {
			int lw = width(column2HeaderLabel, false);
			place(column2HeaderLabel, columnHeaderLabelPosition == RIGHT ? gl + gw : gl - lw, yb, lw, ch2h);
		}
		// The edges move past the full header width and height, even for rows or columns with
		// narrower headers, so the bands start outside the widest header.
		xl -= rhw;
		xr += rh2w;
		yt -= chh;
		yb += ch2h;

		// band headers, level 0 next to the grid
		xl = layoutBands(LEFT, xl);
		xr = layoutBands(RIGHT, xr);
		yt = layoutBands(TOP, yt);
		yb = layoutBands(BOTTOM, yb);

		// axis labels, outermost
		for (int i = 0; rowAxisLabels != null && i < rowAxisLabels.length && i < gridRows; i++) {
			// Every row axis label takes the width of the widest one and sits outside the bands,
			// level with its row's items.
			int w = maxWidth(rowAxisLabels, false);
			Rectangle a = rowItemArea(i);
			place(rowAxisLabels[i], xl - w, a.y, w, a.height);
		}
		for (int i = 0; row2AxisLabels != null && i < row2AxisLabels.length && i < gridRows; i++) {
			Rectangle a = rowItemArea(i);
			place(row2AxisLabels[i], xr, a.y, maxWidth(row2AxisLabels, false), a.height);
		}
		// Axis labels spanning the grid go below the bottom bands and above the top bands, placed
		// across the cells by their own x alignment.
		placeAcross(columnAxisLabel, gl, gw, yb);
		if (column2AxisLabel != null) placeAcross(column2AxisLabel, gl, gw, yt - height(column2AxisLabel, false));
	}

	/** A label at its preferred width across the grid, placed by its x alignment. */
	private static void placeAcross(Component c, int gl, int gw, int y) {
		// For example, a grid 400 wide, a label 100 wide and alignmentX 0.5 give x = gl + 150. A
		// label wider than the grid is cut to the grid width.
		if (c == null || !c.isVisible()) return;
		Dimension d = c.getPreferredSize();
		int w = Math.min(gw, d.width);
		int x = gl + (int) ((gw - w) * c.getAlignmentX());
		c.setBounds(x, y, w, d.height);
	}

	/** Places the band headers of a side outwards from edge; returns the new outer edge. */
	private int layoutBands(int side, int edge) {
		int[] sizes = bandLevelSizes(side, false);
		int[] offs = new int[sizes.length];
		int total = 0;
		// offs[l] is the total thickness of the levels inside level l. For example, sizes {30, 0,
		// 40} give offs {0, 30, 30} and total 70.
		for (int l = 0; l < sizes.length; l++) {
			offs[l] = total;
			total += sizes[l];
		}
		for (int k = 0; k < bandHeaders.size(); k++) {
			BandHeader b = (BandHeader) bandHeaders.get(k);
			if (b.side != side) continue;
			if (side == LEFT || side == RIGHT) {
				// A row band runs from the top of its first row's items to the bottom of its last
				// row's items; the end rows are clamped to the grid.
				int first = Math.min(b.start, gridRows - 1), last = Math.min(b.start + b.span - 1, gridRows - 1);
				if (first < 0) continue;
				Rectangle a1 = rowItemArea(first), a2 = rowItemArea(last);
				// Left bands grow leftward from edge and right bands rightward, each at its
				// level's offset from edge.
				int x = side == LEFT ? edge - offs[b.level] - sizes[b.level] : edge + offs[b.level];
				place(b.comp, x, a1.y, sizes[b.level], a2.y + a2.height - a1.y);
			} else {
				int first = Math.min(b.start, gridColumns - 1), last = Math.min(b.start + b.span - 1, gridColumns - 1);
				if (first < 0) continue;
				int y = side == TOP ? edge - offs[b.level] - sizes[b.level] : edge + offs[b.level];
				// Column bands span their columns' full width, including the gaps between them.
				place(b.comp, colX[first], y, colX[last] + colW[last] - colX[first], sizes[b.level]);
			}
		}
		for (int k = 0; k < bandLabels[side].size(); k++) {
			Object[] lab = (Object[]) bandLabels[side].get(k);
			int lv = ((Integer) lab[0]).intValue();
			Component c = (Component) lab[1];
			// Labels for a level beyond the side's highest band level are skipped.
			if (lv >= sizes.length) continue;
			if (side == LEFT || side == RIGHT) {
				int x = side == LEFT ? edge - offs[lv] - sizes[lv] : edge + offs[lv];
				int h = height(c, false);
				// Row band labels sit just above the grid top, in their level's column; column
				// band labels sit just left of the grid, in their level's row.
				place(c, x, gridTop() - h, sizes[lv], h);
			} else {
				int y = side == TOP ? edge - offs[lv] - sizes[lv] : edge + offs[lv];
				int w = width(c, false);
				place(c, gridLeft() - w, y, w, sizes[lv]);
			}
		}
		// The title goes outside all levels, along the whole grid height (LEFT, RIGHT) or width
		// (TOP, BOTTOM). The returned edge lies beyond the title, ready for the next ring.
		Component t = bandTitles[side];
		int gl = gridLeft(), gt = gridTop();
		if (side == LEFT) {
			edge -= total;
			if (t != null && t.isVisible()) {
				edge -= width(t, false);
				place(t, edge, gt, width(t, false), gridHeight());
			}
		} else if (side == RIGHT) {
			edge += total;
			if (t != null && t.isVisible()) {
				place(t, edge, gt, width(t, false), gridHeight());
				edge += width(t, false);
			}
		} else if (side == TOP) {
			edge -= total;
			if (t != null && t.isVisible()) {
				edge -= height(t, false);
				place(t, gl, edge, gridWidth(), height(t, false));
			}
		} else {
			edge += total;
			if (t != null && t.isVisible()) {
				place(t, gl, edge, gridWidth(), height(t, false));
				edge += height(t, false);
			}
		}
		return edge;
	}

	/**
	 * Places the annotations on the grid borders, right outside the external axes: the first of
	 * a side next to the axes, each further one outside the one before, at its preferred height
	 * (top, bottom) or width (left, right). A filled side spans the whole grid area, axes
	 * included; otherwise only the cells.
	 */
	protected void layoutGridBorderAnnotation() {
		int gl = gridLeft(), gt = gridTop(), gw = gridWidth(), gh = gridHeight();
		// fl, fw, ft and fh frame the cells plus the axis ring, which is the area a filled
		// annotation spans.
		int fl = gl - axisMargin.left, fw = gw + axisMargin.left + axisMargin.right;
		int ft = gt - axisMargin.top, fh = gh + axisMargin.top + axisMargin.bottom;
		for (int p = TOP; p <= RIGHT; p++) {
			ArrayList l = annotations[p];
			boolean filled = annotationFilled[p];
			// Each side starts at the outer edge of the axis ring.
			int edge = p == TOP ? ft : p == BOTTOM ? ft + fh : p == LEFT ? fl : fl + fw;
			for (int i = 0; l != null && i < l.size(); i++) {
				Component c = (Component) l.get(i);
				if (c == null || !c.isVisible()) continue;
				if (p == TOP || p == BOTTOM) {
					int h = height(c, false);
					// Top and left annotations move the edge outward before they are placed,
					// bottom and right ones after, so each entry sits just outside the one before
					// it.
					if (p == TOP) edge -= h;
					place(c, filled ? fl : gl, edge, filled ? fw : gw, h);
					if (p == BOTTOM) edge += h;
				} else {
					int w = width(c, false);
					if (p == LEFT) edge -= w;
					place(c, edge, filled ? ft : gt, w, filled ? fh : gh);
					if (p == RIGHT) edge += w;
				}
			}
		}
	}

	/** Titles stacked from the top, footnotes up from the bottom, the legend on its side. */
	protected void layoutTitlesFootnotesLegend(Insets ins, Insets outer) {
		int w = trellisSize.width - ins.left - ins.right;
		// Titles start titleFootnoteSpacing below the top inset, each as wide as the container
		// inside its insets.
		int y = ins.top + titleFootnoteSpacing;
		for (int i = 0; i < titles.size(); i++) {
			Component c = (Component) titles.get(i);
			if (c == null || !c.isVisible()) continue;
			int h = c.getPreferredSize().height;
			c.setBounds(ins.left, y, w, h);
			y += h + interTitleFootnoteGap;
		}
		y = trellisSize.height - ins.bottom - titleFootnoteSpacing;
		// Footnotes are placed from the last one upward, so the last ends titleFootnoteSpacing
		// above the bottom inset and the list still reads top down. For example, a height of 600
		// and one 20-pixel footnote put it at y 576.
		for (int i = footnotes.size() - 1; i >= 0; i--) {
			Component c = (Component) footnotes.get(i);
			if (c == null || !c.isVisible()) continue;
			int h = c.getPreferredSize().height;
			y -= h;
			c.setBounds(ins.left, y, w, h);
			y -= interTitleFootnoteGap;
		}
		if (globalLegend != null && globalLegend.isVisible()) {
			Dimension d = globalLegend.getPreferredSize();
			// The legend lies between the title and footnote stacks, whose heights already include
			// both spacings. Left and right legends take the full height between the stacks.
			int top = ins.top + stackHeight(titles, false);
			int bottom = trellisSize.height - ins.bottom - stackHeight(footnotes, false);
			if ("top".equalsIgnoreCase(globalLegendPosition)) {
				globalLegend.setBounds(ins.left, top, w, d.height);
			} else if ("left".equalsIgnoreCase(globalLegendPosition)) {
				globalLegend.setBounds(ins.left, top, d.width, bottom - top);
			} else if ("right".equalsIgnoreCase(globalLegendPosition)) {
				globalLegend.setBounds(trellisSize.width - ins.right - d.width, top, d.width, bottom - top);
			} else {
				globalLegend.setBounds(ins.left, bottom - d.height, w, d.height);
			}
		}
	}

	/* ---------------- OLAP header trees ---------------- */

	/**
	 * The nodes of tree that match the given leaves: for each leaf, the node found by following
	 * the formatted values of the leaf's path (root excluded) down from the root of tree. Leaves
	 * without a match are left out; the order is that of the leaves.
	 */
	public static ArrayList getMatchedLeafs(DataTreeGroupNode tree, DefaultMutableTreeNode[] leafs) {
		ArrayList result = new ArrayList();
		// A null tree or null leaves give an empty list, not null.
		if (tree == null || leafs == null) return result;
		// Matching starts at the tree's root, even when tree is an inner node.
		DataTreeGroupNode root = (DataTreeGroupNode) tree.getRoot();
		for (int i = 0; i < leafs.length; i++) {
			if (leafs[i] == null) continue;
			TreeNode[] path = leafs[i].getPath();
			DataTreeGroupNode node = root;
			// path[0] is the leaf's own root and is skipped. Each later node must match a child of
			// the current node by label, and the walk stops at the first miss.
			for (int p = 1; p < path.length && node != null; p++) {
				node = findChild(node, label(path[p]));
			}
			// A leaf whose path is only its root would match the root itself, so that case is left
			// out.
			if (node != null && node != root) result.add(node);
		}
		return result;
	}

	/**
	 * Returns the first matching child in enumeration order, so among duplicate labels the
	 * earliest wins. Children that are not DataTreeGroupNode are skipped.
	 */
	private static DataTreeGroupNode findChild(DataTreeGroupNode node, String label) {
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (o instanceof DataTreeGroupNode && equal(label, label((TreeNode) o))) return (DataTreeGroupNode) o;
		}
		return null;
	}

	/**
	 * DataTreeGroupNode nodes are compared by formatted value and other nodes by the string of
	 * their user object, which is "null" when there is none.
	 */
	private static String label(TreeNode n) {
		if (n instanceof DataTreeGroupNode) return ((DataTreeGroupNode) n).getFormattedValue();
		return String.valueOf(((DefaultMutableTreeNode) n).getUserObject());
	}

	/**
	 * Two null labels count as equal.
	 */
	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
