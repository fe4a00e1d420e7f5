/*
 * Builds a trellis display by adding every child component to Swing with add and remove, and also
 * to the TrellisLayout that stores its grid slot, so the two stay in step. Range synchronization
 * runs in two stages. RangeMerger objects listen to the cells' range sources. The plot listens to
 * the mergers and writes each merged output back into the items, and when chosen the axes, of that
 * row or column. Margin alignment works the same way: items and axes notify marginChanged, which
 * recomputes the largest margins per row and column into the layout's metas. Compound and OLAP
 * headers are turned into band headers per side, and OLAP headers take precedence; range mergers
 * are built from the items present when they are installed.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeMerger;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The container of a trellis: it holds the cell items, cell headers, row and column headers and
 * axes, labels, border annotations, titles, footnotes and the global legend as its children and
 * tells its TrellisLayout where each belongs. It also keeps the cells of a row (column) on one
 * data range and one set of margins, once the range and margin listeners are installed.
 * <p>Positions are TrellisConstants: 1 top, 2 left, 3 bottom, 4 right. The primary row axis is
 * on the left, the secondary on the right; the primary column axis at the bottom, the secondary
 * at the top. Row and column numbers are 0-based.</p>
 */
public class TrellisPlot extends JPanel implements TrellisConstants, MarginListener, RangeChangeListener {

	private static final long serialVersionUID = 1L;

	/** Dimensions of the ranges: 1 x (columns), 2 y (rows). */
	private static final byte X = 1, Y = 2;

	/**
	 * True until disableLayout is called. The plot only stores the flag here, and enableLayout is
	 * what triggers the deferred revalidation.
	 */
	private boolean layoutEnabled = true;

	/**
	 * Read only when range listeners are installed. Changing one later has no effect until
	 * installColumnRangeListeners or installRowRangeListeners runs again, which then builds one
	 * merger over all cells instead of one per row or column.
	 */
	private boolean uniformXRange, uniformYRange, uniformX2Range, uniformY2Range;
	private int rowAxisLabelPosition = LEFT, row2AxisLabelPosition = RIGHT;
	private int columnAxisLabelPosition = BOTTOM, column2AxisLabelPosition = TOP;
	private int rowScrollBarPolicy = 0, columnScrollBarPolicy = 0;

	/**
	 * The range mergers of the rows (y, and y2 for the secondary axes) and of the columns (x, x2),
	 * one per row or column, or null when not installed. A merger listens to the range sources of
	 * the cell items of its row or column; the plot listens to the mergers.
	 */
	protected RangeMerger[] rowsRM, rowsRM2, colsRM, colsRM2;
	/** The single merger of all cells, used instead of the per row or column ones for a uniform range. */
	protected RangeMerger xAllRM, x2AllRM, yAllRM, y2AllRM;
	/**
	 * Decides whether addCellItem, addRowAxis and addColumnAxis subscribe the plot to a new item's
	 * or axis's margin events. Set by installMarginListeners and cleared by
	 * uninstallMarginListeners.
	 */
	private boolean marginListenersInstalled = false;
	/**
	 * Re-entry guard for marginChanged; true only while computeMargins runs from an event.
	 */
	private boolean inMarginChange = false;

	/**
	 * Null until created. While null, the entry and label adders for that direction return without
	 * doing anything.
	 */
	private CompoundHeader rowCompoundHeader, columnCompoundHeader;
	/**
	 * Created in primary and secondary pairs. Once a direction has them, updateCompoundBands
	 * leaves that direction's sides alone, so OLAP bands are not overwritten by compound ones.
	 */
	private OLAPHeader rowOLAPHeader, row2OLAPHeader, columnOLAPHeader, column2OLAPHeader;

	public TrellisPlot() {
		// getTrellisLayout casts getLayout, so replacing the layout with another kind would make
		// every method that uses it throw ClassCastException.
		super(new TrellisLayout());
	}

	/** The layout; a plot is always laid out by a TrellisLayout. */
	public TrellisLayout getTrellisLayout() {
		return (TrellisLayout) getLayout();
	}

	/* ---------------- layout on / off ---------------- */

	public boolean isLayoutEnabled() {
		return layoutEnabled;
	}

	public boolean isLayoutDisabled() {
		return !layoutEnabled;
	}

	/** Stops laying out while many children are added. */
	public void disableLayout() {
		// Only the flag changes; nothing is revalidated until enableLayout is called.
		layoutEnabled = false;
	}

	public void enableLayout() {
		layoutEnabled = true;
		// Revalidating after the flag flips makes the layout run again for everything added while
		// it was disabled; repaint then shows the result.
		revalidate();
		repaint();
	}

	/* ---------------- rows and columns ---------------- */

	public void addRow() {
		// The new row index is the current row count, so the row is appended after the last one;
		// addColumn works the same way for columns.
		getTrellisLayout().addRow(getTrellisLayout().getGridRows());
	}

	public void addColumn() {
		getTrellisLayout().addColumn(getTrellisLayout().getGridColumns());
	}

	/** Removes a row with everything placed in it. */
	public void removeRow(int row) {
		TrellisLayout tl = getTrellisLayout();
		// Out-of-range rows are ignored. Everything in the row is detached from the plot first,
		// while the layout still knows the row, and only then does the layout drop the row. The
		// order matters because every remove call finds its component through the row's cells and
		// meta.
		if (row < 0 || row >= tl.getGridRows()) return;
		for (int j = 0; j < tl.getGridColumns(); j++) removeCell(row, j);
		removeRowHeader(row);
		removeRowHeader2(row);
		removeRowScrollBar(row);
		removeRowAxis(row, true);
		removeRowAxis(row, false);
		tl.removeRow(row);
	}

	public void removeColumn(int col) {
		TrellisLayout tl = getTrellisLayout();
		// Mirrors removeRow: the cells, headers, scroll bar and both axes of the column go before
		// the layout drops the column.
		if (col < 0 || col >= tl.getGridColumns()) return;
		for (int i = 0; i < tl.getGridRows(); i++) removeCell(i, col);
		removeColumnHeader(col);
		removeColumnHeader2(col);
		removeColumnScrollBar(col);
		removeColumnAxis(col, true);
		removeColumnAxis(col, false);
		tl.removeColumn(col);
	}

	private void addChild(Component c) {
		// A component is added only when it is not already a child, so registering the same one
		// twice is harmless; null is ignored.
		if (c != null && c.getParent() != this) add(c);
	}

	private void removeChild(Component c) {
		// Only components whose parent is this plot are removed, so null or a component owned
		// elsewhere is left alone.
		if (c != null && c.getParent() == this) remove(c);
	}

	/* ---------------- cells ---------------- */

	/** Puts the item into the cell, replacing any item there; the grid grows to hold the cell. */
	public void addCellItem(int row, int col, Component item) {
		TrellisLayout tl = getTrellisLayout();
		// ensureCell grows the grid first so getCell below never returns null. Removing the old
		// item also drops the plot's margin listener from it. Range mergers are not touched: they
		// hold the range sources of the items present when the range listeners were installed.
		tl.ensureCell(row, col);
		removeCellItem(row, col);
		addChild(item);
		tl.getCell(row, col).setItem(item);
		// Items present at installMarginListeners were subscribed there; only items added
		// afterwards need subscribing here.
		if (marginListenersInstalled && item instanceof CellItemInterface) ((CellItemInterface) item).addMarginListener(this);
	}

	public Component getCellItem(int row, int col) {
		TrellisGridCell c = getTrellisLayout().getCell(row, col);
		// Null both for a cell outside the grid and for an empty cell.
		return c == null ? null : c.getItem();
	}

	public void removeCellItem(int row, int col) {
		TrellisGridCell c = getTrellisLayout().getCell(row, col);
		// Nothing to do for a cell outside the grid or an empty one. The listener is removed
		// before the item is detached, so the plot stops reacting to its margins.
		if (c == null || c.getItem() == null) return;
		Component item = c.getItem();
		if (item instanceof CellItemInterface) ((CellItemInterface) item).removeMarginListener(this);
		c.setItem(null);
		removeChild(item);
	}

	/** Empties a cell: its item and its headers. */
	public void removeCell(int row, int col) {
		TrellisGridCell c = getTrellisLayout().getCell(row, col);
		if (c == null) return;
		removeCellItem(row, col);
		// Going from the last header down to 0 means each index still names the header it named
		// when the loop began, whatever removeHeader does to later indices.
		for (int h = c.getNumHeaders() - 1; h >= 0; h--) removeCellHeader(row, col, h);
	}

	/** Sets header number h of the cell (0 the top one), replacing any there. */
	public void addCellHeader(int row, int col, int h, Component header) {
		TrellisLayout tl = getTrellisLayout();
		// The cell is created if needed. The old header at h leaves the plot before the new one
		// joins; if the same component is passed again, it is removed and added back.
		tl.ensureCell(row, col);
		TrellisGridCell c = tl.getCell(row, col);
		removeChild(c.getHeader(h));
		addChild(header);
		c.setHeader(h, header);
	}

	public Component getCellHeader(int row, int col, int h) {
		TrellisGridCell c = getTrellisLayout().getCell(row, col);
		return c == null ? null : c.getHeader(h);
	}

	public void removeCellHeader(int row, int col, int h) {
		TrellisGridCell c = getTrellisLayout().getCell(row, col);
		if (c == null) return;
		// The component is read before removeHeader so it can still be detached from the plot
		// afterwards.
		Component hd = c.getHeader(h);
		c.removeHeader(h);
		removeChild(hd);
	}

	/* ---------------- row and column headers ---------------- */

	public void addRowHeader(int row, Component header) {
		// Setting a header for a row beyond the grid first grows the grid through rowMeta.
		setMetaHeader(rowMeta(row), header, true);
	}

	/** The header on the right of the row. */
	public void addRowHeader2(int row, Component header) {
		setMetaHeader(rowMeta(row), header, false);
	}

	public Component getRowHeader(int row) {
		TrellisGridRowMeta m = getTrellisLayout().getRowMeta(row);
		return m == null ? null : m.getHeader();
	}

	public Component getRowHeader2(int row) {
		TrellisGridRowMeta m = getTrellisLayout().getRowMeta(row);
		return m == null ? null : m.getHeader2();
	}

	public void removeRowHeader(int row) {
		TrellisGridRowMeta m = getTrellisLayout().getRowMeta(row);
		if (m != null) setMetaHeader(m, null, true);
	}

	/** Removes the header on the right of the row. */
	public void removeRowHeader2(int row) {
		TrellisGridRowMeta m = getTrellisLayout().getRowMeta(row);
		if (m != null) setMetaHeader(m, null, false);
	}

	/** Removes the scroll bar of the row. */
	public void removeRowScrollBar(int row) {
		TrellisGridRowMeta m = getTrellisLayout().getRowMeta(row);
		if (m == null) return;
		// The old bar is read before the meta forgets it, so it can still be detached from the
		// plot.
		Component old = m.getScrollBar();
		m.removeScrollBar();
		removeChild(old);
	}

	public void addColumnHeader(int col, Component header) {
		setMetaHeader(columnMeta(col), header, true);
	}

	/** The header below the column. */
	public void addColumnHeader2(int col, Component header) {
		setMetaHeader(columnMeta(col), header, false);
	}

	public Component getColumnHeader(int col) {
		TrellisGridColumnMeta m = getTrellisLayout().getColumnMeta(col);
		return m == null ? null : m.getHeader();
	}

	public Component getColumnHeader2(int col) {
		TrellisGridColumnMeta m = getTrellisLayout().getColumnMeta(col);
		return m == null ? null : m.getHeader2();
	}

	public void removeColumnHeader(int col) {
		TrellisGridColumnMeta m = getTrellisLayout().getColumnMeta(col);
		if (m != null) setMetaHeader(m, null, true);
	}

	/** Removes the header below the column. */
	public void removeColumnHeader2(int col) {
		TrellisGridColumnMeta m = getTrellisLayout().getColumnMeta(col);
		if (m != null) setMetaHeader(m, null, false);
	}

	/** Removes the scroll bar of the column. */
	public void removeColumnScrollBar(int col) {
		TrellisGridColumnMeta m = getTrellisLayout().getColumnMeta(col);
		if (m == null) return;
		Component old = m.getScrollBar();
		m.removeScrollBar();
		removeChild(old);
	}

	private TrellisGridRowMeta rowMeta(int row) {
		// ensureCell(row, 0) grows the grid until the row exists, so the meta is there when it is
		// returned.
		getTrellisLayout().ensureCell(row, 0);
		return getTrellisLayout().getRowMeta(row);
	}

	private TrellisGridColumnMeta columnMeta(int col) {
		// Same for a column, through cell (0, col).
		getTrellisLayout().ensureCell(0, col);
		return getTrellisLayout().getColumnMeta(col);
	}

	private void setMetaHeader(TrellisGridRowColumnMeta m, Component header, boolean first) {
		Component old = first ? m.getHeader() : m.getHeader2();
		// Setting the header already in the slot does nothing, which also keeps it from being
		// detached and re-added.
		if (old == header) return;
		if (first) m.removeHeader(); else m.removeHeader2();
		removeChild(old);
		// A null header only clears the slot; the remove methods use this path.
		if (header == null) return;
		addChild(header);
		if (first) m.addHeader(header); else m.addHeader2(header);
	}

	/** A label naming the row header variable, above (or below) the left row headers. */
	public void addRowHeaderLabel(Component label) {
		addChild(label);
		getTrellisLayout().setRowHeaderLabel(label, true);
	}

	public void addRow2HeaderLabel(Component label) {
		addChild(label);
		getTrellisLayout().setRowHeaderLabel(label, false);
	}

	public void addColumnHeaderLabel(Component label) {
		addChild(label);
		getTrellisLayout().setColumnHeaderLabel(label, true);
	}

	public void addColumn2HeaderLabel(Component label) {
		addChild(label);
		getTrellisLayout().setColumnHeaderLabel(label, false);
	}

	/** Where the row header label goes: TOP (above the headers) or BOTTOM. */
	public void setRowHeaderLabelPosition(int position) {
		getTrellisLayout().setRowHeaderLabelPosition(position);
	}

	/** Where the column header label goes: LEFT or RIGHT of the headers. */
	public void setColumnHeaderLabelPosition(int position) {
		getTrellisLayout().setColumnHeaderLabelPosition(position);
	}

	/* ---------------- axes ---------------- */

	/** Sets the primary (left) or secondary (right) axis of a row, replacing any there. */
	public void addRowAxis(int row, Component axis, boolean primary) {
		TrellisGridRowMeta m = rowMeta(row);
		int pos = primary ? LEFT : RIGHT;
		// Any axis already in the slot is removed first, together with the plot's margin listener
		// on it, so passing null just clears the slot.
		removeRowAxis(row, primary);
		if (axis == null) return;
		addChild(axis);
		m.addAxis(pos, axis);
		// The margin listener is added here only after installMarginListeners has run; before
		// that, installMarginListeners subscribes the axes it finds.
		if (marginListenersInstalled && axis instanceof GridAxisInterface) ((GridAxisInterface) axis).addMarginListener(this);
	}

	public Component getRowAxis(int row, boolean primary) {
		TrellisGridRowMeta m = getTrellisLayout().getRowMeta(row);
		// Primary maps to LEFT and secondary to RIGHT; column axes use BOTTOM and TOP the same
		// way.
		return m == null ? null : m.getAxis(primary ? LEFT : RIGHT);
	}

	public void removeRowAxis(int row, boolean primary) {
		TrellisGridRowMeta m = getTrellisLayout().getRowMeta(row);
		if (m == null) return;
		Component old = m.getAxis(primary ? LEFT : RIGHT);
		m.removeAxis(primary ? LEFT : RIGHT);
		// The plot's margin listener comes off the old axis before it is detached, so an axis
		// taken out of the grid no longer triggers margin recomputation.
		if (old instanceof GridAxisInterface) ((GridAxisInterface) old).removeMarginListener(this);
		removeChild(old);
	}

	/** Sets the primary (bottom) or secondary (top) axis of a column, replacing any there. */
	public void addColumnAxis(int col, Component axis, boolean primary) {
		TrellisGridColumnMeta m = columnMeta(col);
		int pos = primary ? BOTTOM : TOP;
		removeColumnAxis(col, primary);
		if (axis == null) return;
		addChild(axis);
		m.addAxis(pos, axis);
		if (marginListenersInstalled && axis instanceof GridAxisInterface) ((GridAxisInterface) axis).addMarginListener(this);
	}

	public Component getColumnAxis(int col, boolean primary) {
		TrellisGridColumnMeta m = getTrellisLayout().getColumnMeta(col);
		return m == null ? null : m.getAxis(primary ? BOTTOM : TOP);
	}

	public void removeColumnAxis(int col, boolean primary) {
		TrellisGridColumnMeta m = getTrellisLayout().getColumnMeta(col);
		if (m == null) return;
		Component old = m.getAxis(primary ? BOTTOM : TOP);
		m.removeAxis(primary ? BOTTOM : TOP);
		if (old instanceof GridAxisInterface) ((GridAxisInterface) old).removeMarginListener(this);
		removeChild(old);
	}

	/**
	 * A label in the place of a column axis, for cells that show tables instead of axes: below
	 * the column (bottom) or above it. It takes the axis place of the column when that is free.
	 */
	public void addColumnGridLabel(int col, Component label, boolean bottom) {
		// An existing axis is never replaced by a label. The label is stored as the column's axis,
		// so getColumnAxis returns it and removeColumnAxis removes it. applyColumnRange passes it
		// a range only if it is a GridAxisInterface.
		if (getColumnAxis(col, bottom) == null) addColumnAxis(col, label, bottom);
	}

	/** A label in the place of a row axis: on the left of the row (left) or on its right. */
	public void addRowGridLabel(int row, Component label, boolean left) {
		if (getRowAxis(row, left) == null) addRowAxis(row, label, left);
	}

	/** Labels of the primary row axes, one per row, outside the row headers. */
	public void addRowAxisLabel(Component[] labels) {
		setRowAxisLabels(labels, true);
	}

	public void addRow2AxisLabel(Component[] labels) {
		setRowAxisLabels(labels, false);
	}

	private void setRowAxisLabels(Component[] labels, boolean primary) {
		// Each non-null label becomes a child. The whole array, nulls included, goes to the layout
		// as it is; removeRowAxisLabels passes null this way to clear the labels.
		for (int i = 0; labels != null && i < labels.length; i++) addChild(labels[i]);
		getTrellisLayout().setRowAxisLabels(labels, primary);
	}

	/** The label of the primary column axes, below the grid and placed by its x alignment. */
	public void addColumnAxisLabel(Component label) {
		addChild(label);
		getTrellisLayout().setColumnAxisLabel(label, true);
	}

	public void addColumn2AxisLabel(Component label) {
		addChild(label);
		getTrellisLayout().setColumnAxisLabel(label, false);
	}

	public Component[] getRowAxisLabel() {
		return getTrellisLayout().rowAxisLabels;
	}

	public Component[] getRow2AxisLabel() {
		return getTrellisLayout().row2AxisLabels;
	}

	public Component getColumnAxisLabel() {
		return getTrellisLayout().columnAxisLabel;
	}

	public Component getColumn2AxisLabel() {
		return getTrellisLayout().column2AxisLabel;
	}

	public void removeRowAxisLabel() {
		removeRowAxisLabels(true);
	}

	public void removeRow2AxisLabel() {
		removeRowAxisLabels(false);
	}

	private void removeRowAxisLabels(boolean primary) {
		Component[] old = primary ? getRowAxisLabel() : getRow2AxisLabel();
		// The old labels are read before the layout forgets them and are detached from the plot
		// only afterwards; the single column labels below follow the same order.
		getTrellisLayout().setRowAxisLabels(null, primary);
		for (int i = 0; old != null && i < old.length; i++) removeChild(old[i]);
	}

	public void removeColumnAxisLabel() {
		Component old = getColumnAxisLabel();
		getTrellisLayout().setColumnAxisLabel(null, true);
		removeChild(old);
	}

	public void removeColumn2AxisLabel() {
		Component old = getColumn2AxisLabel();
		getTrellisLayout().setColumnAxisLabel(null, false);
		removeChild(old);
	}

	public int getRowAxisLabelPosition() {
		return rowAxisLabelPosition;
	}

	public void setRowAxisLabelPosition(int position) {
		rowAxisLabelPosition = position;
	}

	public int getRow2AxisLabelPosition() {
		return row2AxisLabelPosition;
	}

	public void setRow2AxisLabelPosition(int position) {
		row2AxisLabelPosition = position;
	}

	public int getColumnAxisLabelPosition() {
		return columnAxisLabelPosition;
	}

	public void setColumnAxisLabelPosition(int position) {
		columnAxisLabelPosition = position;
	}

	public int getColumn2AxisLabelPosition() {
		return column2AxisLabelPosition;
	}

	public void setColumn2AxisLabelPosition(int position) {
		column2AxisLabelPosition = position;
	}

	/** The largest share (in percent of the width) the left row axes may take. */
	public void setRowAxisWidthPercentage(double percent) {
		getTrellisLayout().setRowAxisWidthPercentage(percent);
	}

	public void setRow2AxisWidthPercentage(double percent) {
		getTrellisLayout().setRow2AxisWidthPercentage(percent);
	}

	public void setRowScrollBarPolicy(int policy) {
		rowScrollBarPolicy = policy;
	}

	public int getRowScrollBarPolicy() {
		return rowScrollBarPolicy;
	}

	public void setColumnScrollBarPolicy(int policy) {
		columnScrollBarPolicy = policy;
	}

	public int getColumnScrollBarPolicy() {
		return columnScrollBarPolicy;
	}

	/* ---------------- annotations, titles, footnotes, legend ---------------- */

	/**
	 * Adds an annotation on a border of the grid (TOP, LEFT, BOTTOM, RIGHT), outside those already
	 * on that side: the first one lies next to the axes.
	 */
	public void addGridBorderAnnotation(Component c, int position) {
		// Null components and positions outside TOP to RIGHT (1 to 4) are ignored, so the layout
		// only ever gets one of the four sides.
		if (c == null || position < TOP || position > RIGHT) return;
		addChild(c);
		getTrellisLayout().addGridBorderAnnotation(position, c);
	}

	/**
	 * The annotations of a side, innermost first, or null when it has none. Removing one from the
	 * list takes it off the side.
	 */
	public ArrayList getGridBorderAnnotation(int position) {
		return getTrellisLayout().getGridBorderAnnotation(position);
	}

	/**
	 * Takes all annotations off a side. A list got before from getGridBorderAnnotation keeps them,
	 * so they can be added back, for instance behind a new first one.
	 */
	public void removeGridBorderAnnotation(int position) {
		ArrayList old = getTrellisLayout().getGridBorderAnnotation(position);
		getTrellisLayout().removeGridBorderAnnotation(position);
		// The list is fetched before removeGridBorderAnnotation, so its components can still be
		// detached afterwards.
		for (int i = 0; old != null && i < old.size(); i++) removeChild((Component) old.get(i));
	}

	/** Whether the annotation at the position spans the axes as well as the cells. */
	public void setGridAnnotationFilled(boolean filled, int position) {
		getTrellisLayout().setGridAnnotationFilled(filled, position);
	}

	/** Adds a title below the titles there are. */
	public void addTitle(Component title) {
		addChild(title);
		getTrellisLayout().getTitles().add(title);
	}

	/** Inserts a title at position pos of the titles (after the last for pos out of range). */
	public void addTitle(Component title, int pos) {
		addChild(title);
		insert(getTrellisLayout().getTitles(), title, pos);
	}

	public void removeTitle(Component title) {
		getTrellisLayout().getTitles().remove(title);
		removeChild(title);
	}

	private static void insert(ArrayList list, Component c, int pos) {
		// Example: with two titles, pos 0 puts the new one first and pos 2 last. Pos 5 or -1 also
		// puts it last, because out-of-range positions fall back to appending.
		if (pos >= 0 && pos <= list.size()) list.add(pos, c); else list.add(c);
	}

	/** The titles, top down. */
	public ArrayList getTitles() {
		return getTrellisLayout().getTitles();
	}

	public void addFootnote(Component footnote) {
		addChild(footnote);
		getTrellisLayout().getFootnotes().add(footnote);
	}

	public void addFootnote(Component footnote, int pos) {
		addChild(footnote);
		insert(getTrellisLayout().getFootnotes(), footnote, pos);
	}

	public void removeFootnote(Component footnote) {
		getTrellisLayout().getFootnotes().remove(footnote);
		removeChild(footnote);
	}

	public ArrayList getFootnotes() {
		return getTrellisLayout().getFootnotes();
	}

	/** Puts the legend on the side named by position: "top", "left", "right" or "bottom". */
	public void addGlobalLegend(Component legend, String position) {
		Component old = getTrellisLayout().getGlobalLegend();
		// The previous legend is detached unless it is the one being set again; addChild then
		// re-adds only if needed.
		if (old != legend) removeChild(old);
		addChild(legend);
		getTrellisLayout().setGlobalLegend(legend, position);
	}

	public void removeGlobalLegend(Component legend) {
		// The layout slot is cleared only if this legend is the current one, but the component is
		// detached either way.
		if (getTrellisLayout().getGlobalLegend() == legend) getTrellisLayout().setGlobalLegend(null, null);
		removeChild(legend);
	}

	public void setGlobalLegendSpacing(int spacing) {
		getTrellisLayout().setGlobalLegendSpacing(spacing);
	}

	/* ---------------- data ranges ---------------- */

	public boolean isUniformXRange() {
		return uniformXRange;
	}

	/** Whether all cells share one x range instead of one per column. */
	public void setUniformXRange(boolean b) {
		uniformXRange = b;
	}

	public boolean isUniformYRange() {
		return uniformYRange;
	}

	public void setUniformYRange(boolean b) {
		uniformYRange = b;
	}

	public boolean isUniformX2Range() {
		return uniformX2Range;
	}

	public void setUniformX2Range(boolean b) {
		uniformX2Range = b;
	}

	public boolean isUniformY2Range() {
		return uniformY2Range;
	}

	public void setUniformY2Range(boolean b) {
		uniformY2Range = b;
	}

	/**
	 * The range source of an item for the primary (index 0) or secondary (1) axis of a
	 * dimension; a CellItemInterface2 names its secondary source itself.
	 */
	private static DataRangeInterface rangeSource(Component c, byte dim, int index) {
		// For a CellItemInterface2, the secondary source comes from its own two-argument getter
		// with false. Any other request goes through CellItemInterface.getRangeSource(dim, index).
		// Empty cells and items that implement neither interface give null.
		if (index == 1 && c instanceof CellItemInterface2) return ((CellItemInterface2) c).getRangeSource(dim, false);
		if (c instanceof CellItemInterface) return ((CellItemInterface) c).getRangeSource(dim, index);
		return null;
	}

	/** Makes a merger of dimension dim and has it listen to the range sources of the given cells. */
	private RangeMerger newMerger(byte dim, int index, int[][] cells) {
		RangeMerger m = new RangeMerger();
		m.setDimension(dim);
		// The merger stays disabled while its inputs are registered and is enabled only
		// afterwards. The plot subscribes last, so it hears only changes made after installation;
		// the install methods push the initial merged ranges themselves.
		m.setEnabled(false);
		for (int k = 0; k < cells.length; k++) {
			DataRangeInterface src = rangeSource(getCellItem(cells[k][0], cells[k][1]), dim, index);
			// Cells without an item, or without a source for this axis, are skipped, so a merger
			// can end up with no inputs. applyColumnRange and applyRowRange skip a merger whose
			// output range is null.
			if (src == null) continue;
			src.addRangeChangeListener(m);
			m.addInputRange(src.getDataRange(dim));
		}
		m.setEnabled(true);
		m.addRangeChangeListener(this);
		return m;
	}

	private int[][] columnCells(int col) {
		TrellisLayout tl = getTrellisLayout();
		int[][] r = new int[tl.getGridRows()][];
		// One {row, col} pair for each grid row that exists at the time of the call; rowCells
		// builds the same kind of list across the columns.
		for (int i = 0; i < r.length; i++) r[i] = new int[] { i, col };
		return r;
	}

	private int[][] rowCells(int row) {
		TrellisLayout tl = getTrellisLayout();
		int[][] r = new int[tl.getGridColumns()][];
		for (int j = 0; j < r.length; j++) r[j] = new int[] { row, j };
		return r;
	}

	private int[][] allCells() {
		TrellisLayout tl = getTrellisLayout();
		// Example: a 2 x 3 grid gives six pairs in row order, (0,0), (0,1), (0,2), (1,0), (1,1),
		// (1,2).
		int[][] r = new int[tl.getGridRows() * tl.getGridColumns()][];
		for (int i = 0, k = 0; i < tl.getGridRows(); i++) {
			for (int j = 0; j < tl.getGridColumns(); j++) r[k++] = new int[] { i, j };
		}
		return r;
	}

	/** Stops a merger listening to the given cells' sources and the plot listening to it. */
	private void dropMerger(RangeMerger m, byte dim, int index, int[][] cells) {
		if (m == null) return;
		// The plot stops listening first. Then every source found through the current cell items
		// stops feeding the merger. The merger's inputs are left as they are, since the callers
		// discard the merger.
		m.removeRangeChangeListener(this);
		for (int k = 0; k < cells.length; k++) {
			DataRangeInterface src = rangeSource(getCellItem(cells[k][0], cells[k][1]), dim, index);
			if (src != null) src.removeRangeChangeListener(m);
		}
	}

	/** Whether the axes of a dimension and index get the merged ranges (set on install). */
	private final boolean[][] rangeToAxes = new boolean[3][2];

	/** Synchronizes the x and x2 ranges of the cells of each column, axes included. */
	public void installColumnRangeListeners() {
		installColumnRangeListeners(true, true, true);
	}

	/**
	 * Synchronizes the ranges of the cells of each column (of all cells, for a uniform range):
	 * x when sync, x2 when sync2. With withAxes the column axes get the merged ranges too.
	 */
	public void installColumnRangeListeners(boolean withAxes, boolean sync, boolean sync2) {
		// Earlier mergers are dropped first, so installing twice never leaves two mergers feeding
		// the same column.
		uninstallColumnRangeListeners();
		int cols = getTrellisLayout().getGridColumns();
		// rangeToAxes is indexed by the dimension constants (X = 1, Y = 2) and the axis index, so
		// its row 0 stays unused. Both x indices take the same withAxes flag, even for one that is
		// not synchronized here.
		rangeToAxes[X][0] = rangeToAxes[X][1] = withAxes;
		if (sync) {
			// A uniform x range uses one merger over every cell and leaves colsRM null; otherwise
			// there is one merger per column. Example: a 3 x 2 grid gives colsRM of length 2, each
			// merger fed by the 3 items of its column.
			if (uniformXRange) xAllRM = newMerger(X, 0, allCells());
			else {
				colsRM = new RangeMerger[cols];
				for (int j = 0; j < cols; j++) colsRM[j] = newMerger(X, 0, columnCells(j));
			}
		}
		if (sync2) {
			if (uniformX2Range) x2AllRM = newMerger(X, 1, allCells());
			else {
				colsRM2 = new RangeMerger[cols];
				for (int j = 0; j < cols; j++) colsRM2[j] = newMerger(X, 1, columnCells(j));
			}
		}
		// Pushes the merged ranges now instead of waiting for a change event, so cells and axes
		// agree right after installation.
		applyColumnRanges();
	}

	public void installRowRangeListeners() {
		installRowRangeListeners(true, true, true);
	}

	/**
	 * Synchronizes the ranges of the cells of each row (of all cells, for a uniform range): y
	 * when sync, y2 when sync2. With withAxes the row axes get the merged ranges too.
	 */
	public void installRowRangeListeners(boolean withAxes, boolean sync, boolean sync2) {
		// Mirrors the column version for y: one merger per row, or one over all cells when the
		// matching uniform flag is set.
		uninstallRowRangeListeners();
		int rows = getTrellisLayout().getGridRows();
		rangeToAxes[Y][0] = rangeToAxes[Y][1] = withAxes;
		if (sync) {
			if (uniformYRange) yAllRM = newMerger(Y, 0, allCells());
			else {
				rowsRM = new RangeMerger[rows];
				for (int i = 0; i < rows; i++) rowsRM[i] = newMerger(Y, 0, rowCells(i));
			}
		}
		if (sync2) {
			if (uniformY2Range) y2AllRM = newMerger(Y, 1, allCells());
			else {
				rowsRM2 = new RangeMerger[rows];
				for (int i = 0; i < rows; i++) rowsRM2[i] = newMerger(Y, 1, rowCells(i));
			}
		}
		applyRowRanges();
	}

	public void installRangeListeners() {
		// Columns first, then rows; each pass drops its own earlier mergers before building new
		// ones.
		installColumnRangeListeners();
		installRowRangeListeners();
	}

	/** Rows and columns alike, primary with sync, secondary with sync2. */
	public void installRangeListeners(boolean withAxes, boolean sync, boolean sync2) {
		installColumnRangeListeners(withAxes, sync, sync2);
		installRowRangeListeners(withAxes, sync, sync2);
	}

	public void uninstallRangeListeners() {
		uninstallColumnRangeListeners();
		uninstallRowRangeListeners();
	}

	public void uninstallRowRangeListeners() {
		// Only rows that had mergers are visited. Each merger is dropped from the sources of the
		// items currently in its row.
		for (int i = 0; rowsRM != null && i < rowsRM.length; i++) dropMerger(rowsRM[i], Y, 0, rowCells(i));
		for (int i = 0; rowsRM2 != null && i < rowsRM2.length; i++) dropMerger(rowsRM2[i], Y, 1, rowCells(i));
		dropMerger(yAllRM, Y, 0, allCells());
		dropMerger(y2AllRM, Y, 1, allCells());
		// After this, rangeChanged matches no source, and applyRowRanges finds no merger and
		// writes nothing.
		rowsRM = rowsRM2 = null;
		yAllRM = y2AllRM = null;
	}

	public void uninstallColumnRangeListeners() {
		for (int j = 0; colsRM != null && j < colsRM.length; j++) dropMerger(colsRM[j], X, 0, columnCells(j));
		for (int j = 0; colsRM2 != null && j < colsRM2.length; j++) dropMerger(colsRM2[j], X, 1, columnCells(j));
		dropMerger(xAllRM, X, 0, allCells());
		dropMerger(x2AllRM, X, 1, allCells());
		colsRM = colsRM2 = null;
		xAllRM = x2AllRM = null;
	}

	/**
	 * A merger's range changed: its merged range goes to the cell items of its row or column (of
	 * all cells for a uniform merger) and, when installed with axes, to the axes there.
	 */
	public void rangeChanged(RangeChangedEvent e) {
		Object src = e.getSource();
		TrellisLayout tl = getTrellisLayout();
		// Sources are matched by identity. A uniform merger's output goes to every column (or
		// every row in the next branch), with index 0 for the primary merger and 1 for the
		// secondary.
		if (src == xAllRM || src == x2AllRM) {
			for (int j = 0; j < tl.getGridColumns(); j++) applyColumnRange(j, src == xAllRM ? 0 : 1, (RangeMerger) src);
		} else if (src == yAllRM || src == y2AllRM) {
			for (int i = 0; i < tl.getGridRows(); i++) applyRowRange(i, src == yAllRM ? 0 : 1, (RangeMerger) src);
		} else {
			// The per-column and per-row mergers are searched in all four arrays; a source found
			// in none, such as a merger dropped earlier, changes nothing.
			for (int j = 0; colsRM != null && j < colsRM.length; j++) if (src == colsRM[j]) applyColumnRange(j, 0, colsRM[j]);
			for (int j = 0; colsRM2 != null && j < colsRM2.length; j++) if (src == colsRM2[j]) applyColumnRange(j, 1, colsRM2[j]);
			for (int i = 0; rowsRM != null && i < rowsRM.length; i++) if (src == rowsRM[i]) applyRowRange(i, 0, rowsRM[i]);
			for (int i = 0; rowsRM2 != null && i < rowsRM2.length; i++) if (src == rowsRM2[i]) applyRowRange(i, 1, rowsRM2[i]);
		}
	}

	private void applyColumnRanges() {
		for (int j = 0; j < getTrellisLayout().getGridColumns(); j++) {
			// A uniform merger, when present, wins over the per-column array. merger() gives null
			// when the array is absent or shorter than the grid, and applyColumnRange then does
			// nothing.
			applyColumnRange(j, 0, xAllRM != null ? xAllRM : merger(colsRM, j));
			applyColumnRange(j, 1, x2AllRM != null ? x2AllRM : merger(colsRM2, j));
		}
	}

	private void applyRowRanges() {
		for (int i = 0; i < getTrellisLayout().getGridRows(); i++) {
			applyRowRange(i, 0, yAllRM != null ? yAllRM : merger(rowsRM, i));
			applyRowRange(i, 1, y2AllRM != null ? y2AllRM : merger(rowsRM2, i));
		}
	}

	private static RangeMerger merger(RangeMerger[] ms, int k) {
		// Example: with colsRM of length 2 and a grid grown to 3 columns, merger(colsRM, 2) is
		// null.
		return (ms != null && k < ms.length) ? ms[k] : null;
	}

	private void applyColumnRange(int col, int index, RangeMerger m) {
		DataRange out = m == null ? null : m.getOutputRange();
		// With no merger or no merged range yet, nothing is written and the existing ranges are
		// kept.
		if (out == null) return;
		for (int i = 0; i < getTrellisLayout().getGridRows(); i++) {
			Component c = getCellItem(i, col);
			// The same DataRange object goes to every item of the column; items that are not
			// CellItemInterface keep their own range.
			if (c instanceof CellItemInterface) ((CellItemInterface) c).setRange(X, index, out);
		}
		Component a = getColumnAxis(col, index == 0);
		// Index 0 selects the bottom (primary) axis and 1 the top one. The axis is updated only if
		// the install asked for axes and the slot holds a GridAxisInterface rather than a plain
		// label.
		if (rangeToAxes[X][index] && a instanceof GridAxisInterface) ((GridAxisInterface) a).setRange(out);
	}

	/**
	 * Row counterpart of applyColumnRange: the range goes to dimension Y of every item in the row
	 * and, when allowed, to the left (index 0) or right axis.
	 */
	private void applyRowRange(int row, int index, RangeMerger m) {
		DataRange out = m == null ? null : m.getOutputRange();
		if (out == null) return;
		for (int j = 0; j < getTrellisLayout().getGridColumns(); j++) {
			Component c = getCellItem(row, j);
			if (c instanceof CellItemInterface) ((CellItemInterface) c).setRange(Y, index, out);
		}
		Component a = getRowAxis(row, index == 0);
		if (rangeToAxes[Y][index] && a instanceof GridAxisInterface) ((GridAxisInterface) a).setRange(out);
	}

	/* ---------------- margins ---------------- */

	/**
	 * Lines the cells up: every row takes the largest top and bottom margins of its cell items
	 * and row axes, every column the largest left and right margins, and the layout gives them
	 * to all items and axes of the row or column. Margin changes redo this.
	 */
	public void installMarginListeners() {
		TrellisLayout tl = getTrellisLayout();
		for (int i = 0; i < tl.getGridRows(); i++) {
			for (int j = 0; j < tl.getGridColumns(); j++) {
				Component c = getCellItem(i, j);
				// Every current item and axis is subscribed here. Items and axes added later are
				// subscribed by their add methods, because marginListenersInstalled becomes true
				// below.
				if (c instanceof CellItemInterface) ((CellItemInterface) c).addMarginListener(this);
			}
			listenTo(getRowAxis(i, true));
			listenTo(getRowAxis(i, false));
		}
		for (int j = 0; j < tl.getGridColumns(); j++) {
			listenTo(getColumnAxis(j, true));
			listenTo(getColumnAxis(j, false));
		}
		marginListenersInstalled = true;
		// Margins are computed once right away, so the metas hold values before the first margin
		// event arrives.
		tl.setMarginsAligned(true);
		computeMargins();
	}

	private void listenTo(Component axis) {
		if (axis instanceof GridAxisInterface) ((GridAxisInterface) axis).addMarginListener(this);
	}

	public void uninstallMarginListeners() {
		TrellisLayout tl = getTrellisLayout();
		for (int i = 0; i < tl.getGridRows(); i++) {
			for (int j = 0; j < tl.getGridColumns(); j++) {
				Component c = getCellItem(i, j);
				if (c instanceof CellItemInterface) ((CellItemInterface) c).removeMarginListener(this);
			}
			unlisten(getRowAxis(i, true));
			unlisten(getRowAxis(i, false));
		}
		for (int j = 0; j < tl.getGridColumns(); j++) {
			unlisten(getColumnAxis(j, true));
			unlisten(getColumnAxis(j, false));
		}
		// The computed margins stay in the metas; only the layout's aligned flag is turned off.
		marginListenersInstalled = false;
		tl.setMarginsAligned(false);
	}

	private void unlisten(Component axis) {
		if (axis instanceof GridAxisInterface) ((GridAxisInterface) axis).removeMarginListener(this);
	}

	public void marginChanged(MarginChangeEvent e) {
		// Events arriving while computeMargins runs return here, so the computation never
		// recurses. The finally block clears the guard even if the computation throws.
		if (inMarginChange) return;
		inMarginChange = true;
		try {
			computeMargins();
		} finally {
			inMarginChange = false;
		}
		// The new margins reach the screen only through a fresh layout pass and a repaint.
		revalidate();
		repaint();
	}

	/** Computes the shared margins of every row and column from its items and axes. */
	protected void computeMargins() {
		TrellisLayout tl = getTrellisLayout();
		// Resetting first lets margins shrink when an item's margins get smaller; otherwise the
		// maxima could only grow.
		for (int i = 0; i < tl.getGridRows(); i++) tl.getRowMeta(i).resetMargins();
		for (int j = 0; j < tl.getGridColumns(); j++) tl.getColumnMeta(j).resetMargins();
		for (int i = 0; i < tl.getGridRows(); i++) {
			Insets rom = tl.getRowMeta(i).getOuterMargin(), rim = tl.getRowMeta(i).getInnerMargin();
			for (int j = 0; j < tl.getGridColumns(); j++) {
				Component c = getCellItem(i, j);
				if (!(c instanceof CellItemInterface)) continue;
				CellItemInterface ci = (CellItemInterface) c;
				Insets com = tl.getColumnMeta(j).getOuterMargin(), cim = tl.getColumnMeta(j).getInnerMargin();
				// Each item widens both its row (top and bottom) and its column (left and right).
				// Example: outer tops 5 and 8 in row 0 give the row an outer top of 8, and outer
				// lefts 3 and 6 in column 1 give the column an outer left of 6.
				widen(rom, com, ci.getOuterMargin());
				widen(rim, cim, ci.getInnerMargin());
			}
			for (int p = 0; p < 2; p++) {
				// p = 0 is the primary (left) axis and p = 1 the secondary (right). A row axis
				// affects only the row's top and bottom, so null is passed for the column; plain
				// labels in the axis slot are skipped.
				Component a = getRowAxis(i, p == 0);
				if (!(a instanceof GridAxisInterface)) continue;
				GridAxisInterface ga = (GridAxisInterface) a;
				widen(rom, null, ga.getPreferredOuterMargin());
				widen(rim, null, ga.getPreferredInnerMargin());
			}
		}
		for (int j = 0; j < tl.getGridColumns(); j++) {
			Insets com = tl.getColumnMeta(j).getOuterMargin(), cim = tl.getColumnMeta(j).getInnerMargin();
			for (int p = 0; p < 2; p++) {
				Component a = getColumnAxis(j, p == 0);
				if (!(a instanceof GridAxisInterface)) continue;
				GridAxisInterface ga = (GridAxisInterface) a;
				// Column axes, the other way round, widen only the left and right of their column.
				widen(null, com, ga.getPreferredOuterMargin());
				widen(null, cim, ga.getPreferredInnerMargin());
			}
		}
	}

	/** Widens the row's top and bottom and the column's left and right to hold m. */
	private static void widen(Insets row, Insets col, Insets m) {
		// A null margin leaves both unchanged; the values here only ever go up.
		if (m == null) return;
		if (row != null) {
			row.top = Math.max(row.top, m.top);
			row.bottom = Math.max(row.bottom, m.bottom);
		}
		if (col != null) {
			col.left = Math.max(col.left, m.left);
			col.right = Math.max(col.right, m.right);
		}
	}

	/* ---------------- compound headers ---------------- */

	/** One level of a compound header: its entries, each spanning getSpan() rows or columns. */
	public static class CompoundHeaderLevel {
		/**
		 * setSpans keeps span at 1 or more. entries and entries2 hold the primary-side and
		 * secondary-side entries of the level in the order they were added, and label and label2
		 * hold their level labels.
		 */
		protected int span = 1;
		protected final ArrayList entries = new ArrayList();
		protected final ArrayList entries2 = new ArrayList();
		protected Component label, label2;

		public int getSpan() {
			return span;
		}

		public int getEntryCount() {
			return entries.size();
		}
	}

	/**
	 * Headers of several class variables at once, nested: level 0 (the innermost, next to the
	 * grid) spans one row or column per entry, each outer level the span set for it.
	 */
	public static class CompoundHeader {
		protected final ArrayList levels = new ArrayList();
		protected Color background;

		/** One span per level; levels are added as needed. */
		public void setSpans(int[] spans) {
			// Spans below 1 are raised to 1, and levels up to spans.length - 1 are created; a null
			// array does nothing. Example: {1, 3} makes level 0 span one row and level 1 span
			// three.
			for (int i = 0; spans != null && i < spans.length; i++) getLevel(i).span = Math.max(1, spans[i]);
		}

		public CompoundHeaderLevel getHeader(int level) {
			// Like getLevel, this creates the level and every level below it when absent, so it
			// can change getLevelCount.
			return getLevel(level);
		}

		public int getLevelCount() {
			return levels.size();
		}

		public void setBackground(Color c) {
			background = c;
		}

		public Color getBackground() {
			return background;
		}

		CompoundHeaderLevel getLevel(int level) {
			while (levels.size() <= level) levels.add(new CompoundHeaderLevel());
			return (CompoundHeaderLevel) levels.get(level);
		}
	}

	public void createRowCompoundHeader() {
		// Replaces any earlier compound header. It then rebuilds the band headers of both
		// directions, except where an OLAP header owns them.
		rowCompoundHeader = new CompoundHeader();
		updateCompoundBands();
	}

	public void createColumnCompoundHeader() {
		columnCompoundHeader = new CompoundHeader();
		updateCompoundBands();
	}

	public CompoundHeader getRowCompoundHeader() {
		return rowCompoundHeader;
	}

	public CompoundHeader getColumnCompoundHeader() {
		return columnCompoundHeader;
	}

	/**
	 * True once either compound header has been created, even with no entries yet.
	 */
	public boolean isCompoundHeaders() {
		return rowCompoundHeader != null || columnCompoundHeader != null;
	}

	/** Adds the next entry of a level of the row compound header, on the left. */
	public void addRowCompoundHeader(int level, Component entry) {
		addCompound(rowCompoundHeader, level, entry, true);
	}

	/** Adds the next entry of a level of the row compound header, on the right. */
	public void addRow2CompoundHeader(int level, Component entry) {
		addCompound(rowCompoundHeader, level, entry, false);
	}

	public void addColumnCompoundHeader(int level, Component entry) {
		addCompound(columnCompoundHeader, level, entry, true);
	}

	public void addColumn2CompoundHeader(int level, Component entry) {
		addCompound(columnCompoundHeader, level, entry, false);
	}

	/** The label naming the variable of a level, at the head of the level. */
	public void addRowCompoundHeaderLabel(int level, Component label) {
		addCompoundLabel(rowCompoundHeader, level, label, true);
	}

	public void addRow2CompoundHeaderLabel(int level, Component label) {
		addCompoundLabel(rowCompoundHeader, level, label, false);
	}

	public void addColumnCompoundHeaderLabel(int level, Component label) {
		addCompoundLabel(columnCompoundHeader, level, label, true);
	}

	public void addColumn2CompoundHeaderLabel(int level, Component label) {
		addCompoundLabel(columnCompoundHeader, level, label, false);
	}

	private void addCompound(CompoundHeader ch, int level, Component entry, boolean first) {
		// Ignored until the matching compound header is created, and for null entries. The entry
		// is appended, so its place in the level is the number of entries added before it; all
		// bands are rebuilt after each addition.
		if (ch == null || entry == null) return;
		CompoundHeaderLevel l = ch.getLevel(level);
		(first ? l.entries : l.entries2).add(entry);
		addChild(entry);
		updateCompoundBands();
	}

	private void addCompoundLabel(CompoundHeader ch, int level, Component label, boolean first) {
		if (ch == null || label == null) return;
		CompoundHeaderLevel l = ch.getLevel(level);
		// The previous label of the same level and side is detached before it is replaced.
		removeChild(first ? l.label : l.label2);
		if (first) l.label = label; else l.label2 = label;
		addChild(label);
		updateCompoundBands();
	}

	/** Turns the compound headers into band headers of the layout. */
	private void updateCompoundBands() {
		// Compound headers reach the layout only while no OLAP header exists in that direction,
		// and both sides of the direction are rebuilt each time.
		if (rowOLAPHeader == null && row2OLAPHeader == null) {
			bandsOf(rowCompoundHeader, LEFT, true);
			bandsOf(rowCompoundHeader, RIGHT, false);
		}
		if (columnOLAPHeader == null && column2OLAPHeader == null) {
			bandsOf(columnCompoundHeader, TOP, true);
			bandsOf(columnCompoundHeader, BOTTOM, false);
		}
	}

	private void bandsOf(CompoundHeader ch, int side, boolean first) {
		TrellisLayout tl = getTrellisLayout();
		// All band headers of the side are cleared first, so a null compound header leaves the
		// side empty.
		tl.removeBandHeaders(side);
		if (ch == null) return;
		for (int lv = 0; lv < ch.getLevelCount(); lv++) {
			CompoundHeaderLevel l = ch.getLevel(lv);
			ArrayList es = first ? l.entries : l.entries2;
			for (int k = 0; k < es.size(); k++) {
				Component c = (Component) es.get(k);
				paintBackground(c, ch.background);
				// Entry k of a level starts at k * span and covers span rows or columns, with
				// level 0 next to the grid. Example: with span 2, entry 2 starts at 4 and covers 4
				// and 5.
				tl.addBandHeader(side, lv, k * l.span, l.span, c);
			}
			Component lab = first ? l.label : l.label2;
			if (lab != null) tl.addBandLabel(side, lv, lab);
		}
	}

	private static void paintBackground(Component c, Color bg) {
		// A null colour leaves the component untouched. setOpaque is needed because a non-opaque
		// JComponent does not paint its background.
		if (bg == null) return;
		c.setBackground(bg);
		if (c instanceof JComponent) ((JComponent) c).setOpaque(true);
	}

	/* ---------------- OLAP headers ---------------- */

	/**
	 * A header drawn from a group tree: the nodes of the first levels (header levels) span the
	 * rows or columns of their leaves at the last header level, outermost level first. Each node
	 * shows the component held as its user object; the root holds the labels of the levels.
	 */
	public static class OLAPHeader {
		protected DataTreeGroupNode tree;
		/**
		 * Number of tree levels shown; at 0, the default, a rebuild places only the title.
		 */
		protected int levels = 0;
		protected DefaultMutableTreeNode[] leafs;
		protected Component title;
		protected Color background;
		/** The header and label components last added as children, removed before the next update. */
		protected ArrayList shown = new ArrayList();

		public DataTreeGroupNode getTree() {
			return tree;
		}

		public int getLevels() {
			return levels;
		}

		public DefaultMutableTreeNode[] getLeafs() {
			return leafs;
		}
	}

	public void createRowOLAPHeader() {
		// The primary and secondary headers are always created together and replace any earlier
		// pair.
		rowOLAPHeader = new OLAPHeader();
		row2OLAPHeader = new OLAPHeader();
	}

	public void createColumnOLAPHeader() {
		columnOLAPHeader = new OLAPHeader();
		column2OLAPHeader = new OLAPHeader();
	}

	private OLAPHeader rowOLAP(boolean primary) {
		// Creates both headers of the direction on first use, so even a getter call makes the OLAP
		// headers take over that direction from the compound header.
		if (rowOLAPHeader == null) createRowOLAPHeader();
		return primary ? rowOLAPHeader : row2OLAPHeader;
	}

	private OLAPHeader columnOLAP(boolean primary) {
		if (columnOLAPHeader == null) createColumnOLAPHeader();
		return primary ? columnOLAPHeader : column2OLAPHeader;
	}

	public void setRowOLAPHeaderTree(DataTreeGroupNode tree, boolean primary) {
		rowOLAP(primary).tree = tree;
		// Each setter stores its value and then rebuilds the side at once: LEFT for the primary
		// row header, RIGHT for the secondary.
		updateOLAPBands(rowOLAP(primary), primary ? LEFT : RIGHT);
	}

	public void setColumnOLAPHeaderTree(DataTreeGroupNode tree, boolean primary) {
		columnOLAP(primary).tree = tree;
		updateOLAPBands(columnOLAP(primary), primary ? TOP : BOTTOM);
	}

	/** The number of tree levels drawn as headers. */
	public void setRowOLAPHeaderLevels(int levels, boolean primary) {
		rowOLAP(primary).levels = levels;
		updateOLAPBands(rowOLAP(primary), primary ? LEFT : RIGHT);
	}

	public int getRowOLAPHeaderLevels(boolean primary) {
		return rowOLAP(primary).levels;
	}

	public void setColumnOLAPHeaderLevels(int levels, boolean primary) {
		columnOLAP(primary).levels = levels;
		updateOLAPBands(columnOLAP(primary), primary ? TOP : BOTTOM);
	}

	public int getColumnOLAPHeaderLevels(boolean primary) {
		return columnOLAP(primary).levels;
	}

	/** The leaves of the header levels, one per row (column) of the grid. */
	public void setRowOLAPHeaderLeafs(DefaultMutableTreeNode[] leafs, boolean primary) {
		// Stored only; updateOLAPBands does not read the leafs, so the bands do not change here.
		rowOLAP(primary).leafs = leafs;
	}

	public void setColumnOLAPHeaderLeafs(DefaultMutableTreeNode[] leafs, boolean primary) {
		columnOLAP(primary).leafs = leafs;
	}

	/** A title across the whole header, outermost. */
	public void addRowOLAPHeaderTitle(Component title, boolean primary) {
		OLAPHeader h = rowOLAP(primary);
		// The previous title is detached before the new one is stored and added.
		removeChild(h.title);
		h.title = title;
		addChild(title);
		updateOLAPBands(h, primary ? LEFT : RIGHT);
	}

	public void addColumnOLAPHeaderTitle(Component title, boolean primary) {
		OLAPHeader h = columnOLAP(primary);
		removeChild(h.title);
		h.title = title;
		addChild(title);
		updateOLAPBands(h, primary ? TOP : BOTTOM);
	}

	public void setRowOLAPHeaderBackground(Color c) {
		// Only the primary header receives the colour, and only its side, LEFT, is rebuilt.
		rowOLAP(true).background = c;
		updateOLAPBands(rowOLAPHeader, LEFT);
	}

	public void setColumnOLAPHeaderBackground(Color c) {
		columnOLAP(true).background = c;
		updateOLAPBands(columnOLAPHeader, TOP);
	}

	/**
	 * Turns an OLAP header into band headers: a node at depth d (1 to the header levels) is put
	 * at band level (levels - d), next to the grid for the last header level, over the rows or
	 * columns of its descendants at the last header level (or its leaves in a shallower tree).
	 */
	private void updateOLAPBands(OLAPHeader h, int side) {
		TrellisLayout tl = getTrellisLayout();
		// The side is cleared, and the components shown by the last rebuild are detached, before
		// anything is added. Each rebuild therefore starts from nothing, and nodes dropped from
		// the tree leave the plot.
		tl.removeBandHeaders(side);
		if (h == null) return;
		for (int i = 0; i < h.shown.size(); i++) removeChild((Component) h.shown.get(i));
		h.shown.clear();
		// The title is set even when there is no tree or no level to draw.
		if (h.title != null) tl.setBandTitle(side, h.title);
		if (h.tree == null || h.levels <= 0) return;
		DataTreeGroupNode root = (DataTreeGroupNode) h.tree.getRoot();
		// Header depth is capped by the tree's depth. Example: levels 3 on a tree only two levels
		// deep draws two levels.
		int depth = Math.min(h.levels, root.getDepth());
		ArrayList last = new ArrayList();
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			// last holds, in preorder, the nodes at the deepest header level plus leaves that end
			// above it; its indices are the grid positions. The root (level 0) is never included.
			if (n.getLevel() == depth || (n.isLeaf() && n.getLevel() > 0 && n.getLevel() < depth)) last.add(n);
		}
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			int d = n.getLevel();
			// Only nodes at levels 1 to depth whose user object is a Component become headers.
			if (d < 1 || d > depth || !(n.getUserObject() instanceof Component)) continue;
			int start = -1, span = 0;
			for (int k = 0; k < last.size(); k++) {
				DefaultMutableTreeNode l = (DefaultMutableTreeNode) last.get(k);
				// A node's span is the run of entries in last that are the node itself or its
				// descendants. Preorder keeps that run contiguous, so start is its first index and
				// span its length.
				if (l == n || n.isNodeDescendant(l)) {
					if (start < 0) start = k;
					span++;
				}
			}
			if (start < 0) continue;
			Component c = (Component) n.getUserObject();
			paintBackground(c, h.background);
			addChild(c);
			h.shown.add(c);
			// Band level depth - d puts the last header level next to the grid. Example: the root
			// has children A and B, A has a1 and a2, B has b1, and levels is 2. Then last is [a1,
			// a2, b1]: A gets band level 1, start 0, span 2; B gets band level 1, start 2, span 1;
			// a1 gets band level 0, start 0, span 1.
			tl.addBandHeader(side, depth - d, start, span, c);
		}
		if (root.getUserObject() instanceof Component[]) {
			Component[] labels = (Component[]) root.getUserObject();
			for (int i = 0; i < labels.length && i < depth; i++) {
				addChild(labels[i]);
				h.shown.add(labels[i]);
				// Label i names tree level i + 1, so it goes to band level depth - 1 - i, and
				// label 0 labels the outermost level. Null labels are not placed, and labels past
				// the header depth are ignored.
				if (labels[i] != null) tl.addBandLabel(side, depth - 1 - i, labels[i]);
			}
		}
	}

	/* ---------------- painting ---------------- */

	/** Draws the grid lines around the cell items when the layout has grid line attributes. */
	public void paintComponent(Graphics g) {
		// The panel background is painted first. Swing paints the children after paintComponent,
		// so the frames drawn here lie under the cell items and show only where the items leave
		// them uncovered.
		super.paintComponent(g);
		TrellisLayout tl = getTrellisLayout();
		LineAttrs la = tl.getGridAttrs();
		// Nothing is drawn without attributes, without a colour, or with a width of 0 or less.
		if (la == null || la.getColor() == null || la.getWidth() <= 0) return;
		// Drawing on a copy keeps the colour and stroke changes away from the Graphics used for
		// the children; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(la.getColor());
		g2.setStroke(new BasicStroke(la.getWidth()));
		for (int i = 0; i < tl.getGridRows(); i++) {
			for (int j = 0; j < tl.getGridColumns(); j++) {
				Component c = getCellItem(i, j);
				// Empty cells and hidden items get no frame.
				if (c == null || !c.isVisible()) continue;
				Rectangle b = c.getBounds();
				// The frame stays inside the item's bounds because drawRect covers width + 1
				// pixels. Example: an item 100 wide at x 10 is framed from 10 to 109.
				g2.drawRect(b.x, b.y, b.width - 1, b.height - 1);
			}
		}
		g2.dispose();
	}
}
