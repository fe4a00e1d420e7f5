/*
 * Lays out child components on a GridBagLayout grid whose cell positions and spans come either
 * from explicit per-cell arrays or, when none are set, from the insertion index in row-major or
 * column-major order. Setters only record values and raise a changed flag; doLayout, run directly
 * or from the size getters, applies the positions and, when gutter sizes, grid lines or cell
 * colours are set, doubles the grid so that cells sit at odd coordinates and Gutter components
 * fill the even slots. Gutters give spacing, draw grid-line segments and paint the colours of the
 * cells around them, and gutters that fall inside a spanning cell are removed after their
 * neighbours' lines are trimmed. The panel's paintComponent then fills each cell's rectangle from
 * the doubled layout dimensions.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;

import javax.swing.JComponent;

public class GridPanel extends AbstractSGComponent {

	/**
	 * Filler component for one non-cell slot of the doubled grid: its preferred size gives the
	 * gap, _line picks which segments it draws through its centre or along its edges, and
	 * _quadBack colours its four quarters to match the adjacent cells.
	 */
	class Gutter extends JComponent {

		/**
		 * One of the shape codes below; 0 (NONE) matches no case in paintComponent, so nothing is
		 * drawn.
		 */
		private int _line = 0;
		private int _verticalThickness = 0;
		private int _horizontalThickness = 0;
		/**
		 * Quarter colours in the order upper-left, upper-right, lower-left, lower-right; anything
		 * but a four-element array is ignored when painting.
		 */
		private Color [] _quadBack = null;

		public static final int NONE = 0;
		public static final int VERTICAL = 1;
		public static final int HORIZONTAL = 2;
		public static final int CENTER = 3;

		public static final int TOP = 4;
		public static final int BOTTOM = 5;
		public static final int LEFT = 6;
		public static final int RIGHT = 7;

		/**
		 * Each *_T shape draws a full line along the named edge plus a full centre line across it,
		 * and each corner code draws the two named edge lines.
		 */
		public static final int TOP_T = 8;
		public static final int BOTTOM_T = 9;
		public static final int LEFT_T = 10;
		public static final int RIGHT_T = 11;

		public static final int TOP_HALF_T = 12;
		public static final int BOTTOM_HALF_T = 13;
		public static final int LEFT_HALF_T = 14;
		public static final int RIGHT_HALF_T = 15;

		public static final int UPPER_LEFT = 16;
		public static final int LOWER_LEFT = 17;
		public static final int UPPER_RIGHT = 18;
		public static final int LOWER_RIGHT = 19;

		public Gutter() {
			setOpaque(true);
		}

		public int getLine() {
			return _line;
		}

		public void setLine(int line) {
			_line = line;
		}

		public int getVerticalThickness() {
			return _verticalThickness;
		}

		public void setVerticalThickness(int verticalThickness) {
			_verticalThickness = verticalThickness;
		}

		public int getHorizontalThickness() {
			return _horizontalThickness;
		}

		public void setHorizontalThickness(int horizontalThickness) {
			_horizontalThickness = horizontalThickness;
		}

		public Color [] getQuadBack() {
			return _quadBack;
		}

		public void setQuadBack(Color [] quadBack) {
			_quadBack =  quadBack;
		}

		/**
		 * Reporting the preferred size as the minimum keeps the gap from shrinking when
		 * GridBagLayout falls back to minimum sizes.
		 */
		public Dimension getMinimumSize() {
			return getPreferredSize();
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			// x0/y0 round down and x1/y1 round up so the quarters meet without a gap: width 5
			// gives x0=2, x1=3, and the left and right fills cover pixels 0-2 and 2-4; width 4
			// gives 0-1 and 2-3.
			int x0 = getSize().width / 2;
			int y0 = getSize().height / 2;
			int x1 = (getSize().width + 1) / 2;
			int y1 = (getSize().height + 1) / 2;
			if (_quadBack != null && _quadBack.length == 4) {
				// The background test is by reference, so an equal colour held in a different
				// object is still filled.
				if (_quadBack [0] != null && _quadBack[0] != getBackground()) {
					g.setColor(_quadBack[0]);
					g.fillRect(0, 0, x1, y1);
				}
				if (_quadBack [1] != null && _quadBack[1] != getBackground()) {
					g.setColor(_quadBack[1]);
					g.fillRect(x0, 0, x1, y1);
				}
				if (_quadBack [2] != null && _quadBack[2] != getBackground()) {
					g.setColor(_quadBack[2]);
					g.fillRect(0, y0, x1, y1);
				}
				if (_quadBack [3] != null && _quadBack[3] != getBackground()) {
					g.setColor(_quadBack[3]);
					g.fillRect(x0, y0, x1, y1);
				}
			}
			// From here x1 and y1 are the last pixel column and row, used for lines on the right
			// and bottom edges, while x0 and y0 stay at the centre.
			x1 = getSize().width - 1;
			y1 = getSize().height - 1;
			g.setColor(getForeground());
			switch (_line) {
				// TODO, what about _verticalThickness and _horizontalThickness
				case  VERTICAL:
					g.drawLine(x0, 0, x0, y1);
					break;
				case  HORIZONTAL:
					g.drawLine(0, y0, x1, y0);
					break;
				case  CENTER:
					g.drawLine(x0, 0, x0, y1);
					g.drawLine(0, y0, x1, y0);
					break;
				case  TOP:
					g.drawLine(0, 0, x1, 0);
					break;
				case  BOTTOM:
					g.drawLine(0, y1, x1, y1);
					break;
				case  LEFT:
					g.drawLine(0, 0, 0, y1);
					break;
				case  RIGHT:
					g.drawLine(x1, 0, x1, y1);
					break;
				case  TOP_T:
					g.drawLine(0, 0, x1, 0);
					g.drawLine(x0, 0, x0, y1);
					break;
				case  BOTTOM_T:
					g.drawLine(0, y1, x1, y1);
					g.drawLine(x0, 0, x0, y1);
					break;
				case  LEFT_T:
					g.drawLine(0, 0, 0, y1);
					g.drawLine(0, y0, x1, y0);
					break;
				case  RIGHT_T:
					g.drawLine(x1, 0, x1, y1);
					g.drawLine(0, y0, x1, y0);
					break;
				// Each half-T keeps the full centre line and adds one arm from the centre:
				// TOP_HALF_T downward, BOTTOM_HALF_T upward, LEFT_HALF_T to the right,
				// RIGHT_HALF_T to the left.
				case  TOP_HALF_T:
					g.drawLine(0, y0, x1, y0);
					g.drawLine(x0, y0, x0, y1);
					break;
				case  BOTTOM_HALF_T:
					g.drawLine(0, y0, x1, y0);
					g.drawLine(x0, y0, x0, 0);
					break;
				case  LEFT_HALF_T:
					g.drawLine(x0, 0, x0, y1);
					g.drawLine(x0, y0, x1, y0);
					break;
				case  RIGHT_HALF_T:
					g.drawLine(x0, 0, x0, y1);
					g.drawLine(0, y0, x0, y0);
					break;
				case  UPPER_LEFT:
					g.drawLine(0, 0, 0, y1);
					g.drawLine(0, 0, x1, 0);
					break;
				case  LOWER_LEFT:
					g.drawLine(0, 0, 0, y1);
					g.drawLine(0, y1, x1, y1);
					break;
				case  UPPER_RIGHT:
					g.drawLine(x1, 0, x1, y1);
					g.drawLine(0, 0, x1, 0);
					break;
				case  LOWER_RIGHT:
					g.drawLine(x1, 0, x1, y1);
					g.drawLine(0, y1, x1, y1);
					break;
			}
		}

	}
	/**
	 * ROW_MAJOR or COLUMN_MAJOR; decides how a cell index maps to a row and column when no
	 * explicit arrays are set.
	 */
	private int _order = 0;
	/**
	 * A value of 0 is read as 1 by getColumns in row-major order and by getRows in column-major
	 * order.
	 */
	private int _rows = 0;
	private int _columns = 0;
	/**
	 * Explicit positions and spans in logical (undoubled) units, indexed by cell order; null means
	 * the value is derived.
	 */
	private int [] _row = null;
	private int [] _column = null;
	private int [] _rowSpan = null;
	private int [] _columnSpan = null;
	/**
	 * Gap in pixels per boundary, index 0 before the first row or column and index rows or columns
	 * after the last.
	 */
	private int [] _rowGutter = null;
	private int [] _columnGutter = null;
	/**
	 * Line thickness per boundary, indexed like the gutters; a positive value draws a line and
	 * also raises the gap to at least that size.
	 */
	private int [] _rowGrid = null;
	private int [] _columnGrid = null;
	private Color [] _cellBackground = null;
	/**
	 * Count of non-Gutter children; doLayout treats children 0 to this count minus 1 as cells and
	 * the rest as gutters.
	 */
	protected int _cellComponentCount = 0;
	/**
	 * Set by every mutator and by adding or removing children; doLayout rebuilds gutters and
	 * constraints only while it is true, then clears it.
	 */
	private boolean _changed = false;

	public static final int ROW_MAJOR = 0;
	public static final int COLUMN_MAJOR = 1;

	public GridPanel() {
		super(new GridBagLayout(), false);
	}

	public GridPanel(boolean isDoubleBuffered) {
		super(new GridBagLayout(), isDoubleBuffered);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (_cellBackground != null) {
			// paint rectangle behind each component
			GridBagLayout l = (GridBagLayout) getLayout();
			int [][] dim = l.getLayoutDimensions();
			// dim[0] : widths of columns
			// dim[1] : heights of rows
			int [] width = dim[0];
			int [] height = dim[1];
			// Layout dimensions are in doubled units, so a cell's left edge is the sum of widths
			// 0..2*column0 and its width runs from 2*column0+1 to 2*column1+1, inner gutters
			// included: column 1 spanning 2 starts after widths[0..2] and covers widths[3..5]. A
			// non-null colour array always makes doLayout double the grid.
			for (int i = 0; i < _cellComponentCount; i++) {
				// Cells whose colour equals the panel background are not filled.
				if (getCellBackground(i) != null && !getCellBackground(i).equals(getBackground())) {
					// paint background for this component
					int column0 = getColumn(i);
					int column1 = getColumn(i) + getColumnSpan(i) - 1;
					int row0 = getRow(i);
					int row1 = getRow(i) + getRowSpan(i) - 1;
					int x = 0;
					int y = 0;
					int w = 0;
					int h = 0;
					int column;
					for (column = 0; column < 2 * column0 + 1; column++) {
						x += width[column];
					}
					for (; column <= 2 * column1 + 1; column++) {
						w += width[column];
					}
					int row;
					for (row = 0; row < 2 * row0 + 1; row++) {
						y += height[row];
					}
					for (; row <= 2 * row1 + 1; row++) {
						h += height[row];
					}
					g.setColor(getCellBackground(i));
					g.fillRect(x, y, w, h);
				}
			}
		}
	}

	public void setLayout(LayoutManager layout) {
		// Only GridBagLayout is accepted because paintComponent and doLayout cast the layout to
		// it; anything else, null included, throws an Error.
		if (layout != null && layout instanceof GridBagLayout) {
			super.setLayout(layout);
			_changed = true;
		} else {
			throw new Error("Layout of GridPanel must be a GridBagLayout.");
		}
	}

	public int getOrder() {
		return _order;
	}

	public void setOrder(int order) {
		// Values other than the two constants are ignored, but the changed flag is still set.
		if (order == ROW_MAJOR || order == COLUMN_MAJOR) {
			_order = order;
		}
		_changed = true;
	}

	public int getRows() {
		// An unset row count in column-major order is read as 1, so every cell lands in row 0 and
		// its index becomes its column.
		if (_rows == 0 && getOrder() == COLUMN_MAJOR) {
			return 1;
		}
		return _rows;
	}

	public void setRows(int rows) {
		if (rows >= 0) {
			_rows = rows;
		}
		_changed = true;
	}

	public int getColumns() {
		// An unset column count in row-major order is read as 1, putting each cell on its own row.
		if (_columns == 0 && getOrder() == ROW_MAJOR) {
			return 1;
		}
		return _columns;
	}

	public void setColumns(int columns) {
		if (columns >= 0) {
			_columns = columns;
		}
		_changed = true;
	}

	/**
	 * Returns the explicit array itself when one is set, so edits made through it do not set the
	 * changed flag; otherwise builds a fresh array of derived rows.
	 */
	public int [] getRow() {
		if (_row != null) {
			return _row;
		}
		int [] row = new int [_cellComponentCount];
		for (int i = 0; i < _cellComponentCount; i++) {
			row[i] = getRow(i);
		}
		return row;
	}

	public void setRow(int [] row) {
		_row = row;
		_changed = true;
	}

	/**
	 * An explicit array applies to every index, and indices past its end read 0 rather than the
	 * derived value. Derived: row-major with 3 columns puts index 7 in row 2 (7/3); column-major
	 * with 4 rows puts it in row 3 (7%4).
	 */
	public int getRow(int i) {
		if (_row != null) {
			return 0 <= i && i < _row.length ? _row[i] : 0;
		} else {
			if (getOrder() == ROW_MAJOR) {
				int numCols = getColumns();
				return numCols > 0 ? i / numCols : 0;
			} else {
				int numRows = getRows();
				return numRows > 0 ? i % numRows : i;
			}
		}
	}

	public void setRow(int i, int row) {
		// Growing pads with 0, so once this creates the array every cell not set explicitly sits
		// in row 0 instead of its derived row.
		if (_row == null || _row.length <= i) {
			int [] newArray = new int [i + 1];
			if (_row != null) {
				System.arraycopy(_row, 0, newArray, 0, _row.length);
			}
			_row = newArray;
		}
		_row [i] = row;
		_changed = true;

	}

	public int [] getColumn() {
		if (_column != null) {
			return _column;
		}
		int [] column = new int [_cellComponentCount];
		for (int i = 0; i < _cellComponentCount; i++) {
			column[i] = getColumn(i);
		}
		return column;
	}

	public void setColumn(int [] column) {
		_column = column;
		_changed = true;
	}

	/**
	 * Derived columns mirror getRow(int): row-major with 3 columns puts index 7 in column 1 (7%3);
	 * column-major with 4 rows puts it in column 1 (7/4).
	 */
	public int getColumn(int i) {
		if (_column != null) {
			return 0 <= i && i < _column.length ? _column[i] : 0;
		} else {
			if (getOrder() == ROW_MAJOR) {
				int numCols = getColumns();
				return numCols > 0 ? i % numCols : i;
			} else {
				int numRows = getRows();
				return numRows > 0 ? i / numRows : 0;
			}
		}
	}

	public void setColumn(int i, int column) {
		// Same growth rule as setRow(int, int): cells without an entry read column 0.
		if (_column == null || _column.length <= i) {
			int [] newArray = new int [i + 1];
			if (_column != null) {
				System.arraycopy(_column, 0, newArray, 0, _column.length);
			}
			_column = newArray;
		}
		_column [i] = column;
		_changed = true;
	}

	public int [] getRowSpan() {
		if (_rowSpan != null) {
			return _rowSpan;
		}
		int [] rowSpan = new int [_cellComponentCount];
		for (int i = 0; i < _cellComponentCount; i++) {
			rowSpan[i] = getRowSpan(i);
		}
		return rowSpan;
	}

	public void setRowSpan(int [] rowSpan) {
		_rowSpan = rowSpan;
		_changed = true;
	}

	public int getRowSpan(int i) {
		// Span is 1 when no array is set or the index lies past its end.
		if (_rowSpan != null && i < _rowSpan.length) {
			return _rowSpan [i];
		}
		return 1;
	}

	public void setRowSpan(int i, int rowSpan) {
		if (_rowSpan == null || _rowSpan.length <= i) {
			int [] newArray = new int [i + 1];
			// New slots are filled with 1 before the old values are copied over, so growing leaves
			// other cells single-span.
			for (int j = 0; j < i + 1; j++) {
				newArray [j] = 1;
			}
			if (_rowSpan != null) {
				System.arraycopy(_rowSpan, 0, newArray, 0, _rowSpan.length);
			}
			_rowSpan = newArray;
		}
		_rowSpan [i] = rowSpan;
		_changed = true;
	}

	public int [] getColumnSpan() {
		if (_columnSpan != null) {
			return _columnSpan;
		}
		int [] columnSpan = new int [_cellComponentCount];
		for (int i = 0; i < _cellComponentCount; i++) {
			columnSpan[i] = getColumnSpan(i);
		}
		return columnSpan;
	}

	public void setColumnSpan(int [] columnSpan) {
		_columnSpan = columnSpan;
		_changed = true;
	}

	public int getColumnSpan(int i) {
		if (_columnSpan != null && i < _columnSpan.length) {
			return _columnSpan [i];
		}
		return 1;
	}

	public void setColumnSpan(int i, int columnSpan) {
		if (_columnSpan == null || _columnSpan.length <= i) {
			int [] newArray = new int [i + 1];
			// Same padding with 1 as setRowSpan(int, int).
			for (int j = 0; j < i + 1; j++) {
				newArray [j] = 1;
			}
			if (_columnSpan != null) {
				System.arraycopy(_columnSpan, 0, newArray, 0, _columnSpan.length);
			}
			_columnSpan = newArray;
		}
		_columnSpan [i] = columnSpan;
		_changed = true;
	}

	public int [] getRowGutter() {
		return _rowGutter;
	}

	public void setRowGutter(int [] rowGutter) {
		_rowGutter = rowGutter;
		_changed = true;
	}

	/**
	 * Builds rows+1 entries with the given size on inner boundaries and 0 on the two outer ones,
	 * counting rows from the order settings, not from explicit row arrays. Row-major, 7 cells, 3
	 * columns: (7+2)/3 = 3 rows, giving [0, g, g, 0]. With no cells nothing changes.
	 */
	public void setRowGutters(int rowGutter) {
		if (_cellComponentCount == 0) {
			return;
		}
		int nRows;
		if (getOrder() == COLUMN_MAJOR) {
			nRows = getRows();
			// Capping at the cell count keeps rows no cell reaches from getting boundaries.
			if (nRows > _cellComponentCount) {
				nRows = _cellComponentCount;
			}
		} else {
			int nCols = getColumns();
			if (nCols > _cellComponentCount) {
				nCols = _cellComponentCount;
			}
			nRows = (_cellComponentCount + nCols - 1) / nCols;
		}
		int [] gutters = new int [nRows + 1];
		gutters[nRows] = 0;
		gutters[0] = 0;
		for (int i = 1; i < nRows; i++) {
			gutters[i] = rowGutter;
		}
		setRowGutter(gutters);
	}

	public int getRowGutter(int i) {
		// Missing entries read 0, so an array shorter than rows+1 leaves later boundaries without
		// a gap.
		if (_rowGutter != null && i < _rowGutter.length) {
			return _rowGutter[i];
		}
		return 0;
	}

	public void setRowGutter(int i, int rowGutter) {
		// Growing pads with 0, meaning no gap at the boundaries in between.
		if (_rowGutter == null || _rowGutter.length <= i) {
			int [] newArray = new int [i + 1];
			if (_rowGutter != null) {
				System.arraycopy(_rowGutter, 0, newArray, 0, _rowGutter.length);
			}
			_rowGutter = newArray;
		}
		_rowGutter [i] = rowGutter;
		_changed = true;
	}

	public int [] getColumnGutter() {
		return _columnGutter;
	}

	public void setColumnGutter(int [] columnGutter) {
		_columnGutter = columnGutter;
		_changed = true;
	}

	/**
	 * Mirror of setRowGutters: column-major, 7 cells, 2 rows gives (7+1)/2 = 4 columns and [0, g,
	 * g, g, 0].
	 */
	public void setColumnGutters(int colGutter) {
		if (_cellComponentCount == 0) {
			return;
		}
		int nCols;
		if (getOrder() == ROW_MAJOR) {
			nCols = getColumns();
			if (nCols > _cellComponentCount) {
				nCols = _cellComponentCount;
			}
		} else {
			int nRows = getRows();
			if (nRows > _cellComponentCount) {
				nRows = _cellComponentCount;
			}
			nCols = (_cellComponentCount + nRows - 1) / nRows;
		}
		int [] gutters = new int [nCols + 1];
		gutters[nCols] = 0;
		gutters[0] = 0;
		for (int i = 1; i < nCols; i++) {
			gutters[i] = colGutter;
		}
		setColumnGutter(gutters);
	}

	public int getColumnGutter(int i) {
		if (_columnGutter != null && i < _columnGutter.length) {
			return _columnGutter[i];
		}
		return 0;
	}

	public void setColumnGutter(int i, int columnGutter) {
		if (_columnGutter == null || _columnGutter.length <= i) {
			int [] newArray = new int [i + 1];
			if (_columnGutter != null) {
				System.arraycopy(_columnGutter, 0, newArray, 0, _columnGutter.length);
			}
			_columnGutter = newArray;
		}
		_columnGutter [i] = columnGutter;
		_changed = true;
	}

	public int [] getRowGrid() {
		return _rowGrid;
	}

	public void setRowGrid(int [] rowGrid) {
		_rowGrid = rowGrid;
		_changed = true;
	}

	public int getRowGrid(int i) {
		// 0 means no line; doLayout uses the larger of grid and gutter value as the gap.
		if (_rowGrid != null && i < _rowGrid.length) {
			return _rowGrid [i];
		}
		return 0;
	}

	public void setRowGrid(int i, int rowGrid) {
		if (_rowGrid == null || _rowGrid.length <= i) {
			int [] newArray = new int [i + 1];
			if (_rowGrid != null) {
				System.arraycopy(_rowGrid, 0, newArray, 0, _rowGrid.length);
			}
			_rowGrid = newArray;
		}
		_rowGrid [i] = rowGrid;
		_changed = true;
	}

	public int [] getColumnGrid() {
		return _columnGrid;
	}

	public void setColumnGrid(int [] columnGrid) {
		_columnGrid = columnGrid;
		_changed = true;
	}

	public int getColumnGrid(int i) {
		if (_columnGrid != null && i < _columnGrid.length) {
			return _columnGrid [i];
		}
		return 0;
	}

	public void setColumnGrid(int i, int columnGrid) {
		if (_columnGrid == null || _columnGrid.length <= i) {
			int [] newArray = new int [i + 1];
			if (_columnGrid != null) {
				System.arraycopy(_columnGrid, 0, newArray, 0, _columnGrid.length);
			}
			_columnGrid = newArray;
		}
		_columnGrid [i] = columnGrid;
		_changed = true;
	}

	/**
	 * Never returns null: without explicit colours it builds an array holding the current
	 * background for every cell.
	 */
	public Color [] getCellBackground() {
		if (_cellBackground != null) {
			return _cellBackground;
		}
		Color [] cellBackground = new Color [_cellComponentCount];
		for (int i = 0; i < _cellComponentCount; i++) {
			cellBackground[i] = getCellBackground(i);
		}
		return cellBackground;
	}

	public void setCellBackground(Color [] cellBackground) {
		// Also makes the panel opaque.
		setOpaque(true);
		_cellBackground = cellBackground;
		_changed = true;
	}

	public Color getCellBackground(int i) {
		// Cells past the array's end, or all cells when it is null, read the background current at
		// call time.
		if (_cellBackground != null && i < _cellBackground.length) {
			return _cellBackground [i];
		}
		return getBackground();
	}

	public void setCellBackground(int i, Color cellBackground) {
		setOpaque(true);
		// New slots take the background at the moment of growth, so a later background change
		// leaves them at the old colour.
		if (_cellBackground == null || _cellBackground.length <= i) {
			Color[] newArray = new Color [i + 1];
			for (int j = 0; j < i + 1; j++) {
				newArray [j] = getBackground();
			}
			if (_cellBackground != null) {
				System.arraycopy(_cellBackground, 0, newArray, 0, _cellBackground.length);
			}
			_cellBackground = newArray;
		}
		_cellBackground [i] = cellBackground;
		_changed = true;
	}

	protected void addImpl(Component comp, Object constraints, int index) {
		// Every add passes through here, the Gutters that doLayout adds included, so only
		// non-Gutter children count as cells.
		if (!(comp instanceof Gutter)) {
			_cellComponentCount++;
		}
		super.addImpl(comp, constraints, index);
		_changed = true;
	}

	/**
	 * doLayout's remove(gutter) also lands here, since Container.remove(Component) looks up the
	 * index and calls remove(int).
	 */
	public void remove(int index) {
		// Only non-Gutter components are counted as cells.
		if (!(getComponent(index) instanceof Gutter)) {
			_cellComponentCount--;
		}
		super.remove(index);
		_changed = true;
	}

	public void removeAll() {
		// Every child goes, cells and gutters alike, so the count resets to zero.
		_cellComponentCount = 0;
		super.removeAll();
		_changed = true;
	}

	public Dimension getMaximumSize() {
		// Size queries lay out first when something changed, so the gutters doLayout creates are
		// part of the reported size.
		if (_changed) {
			doLayout();
		}
		return super.getMaximumSize();
	}

	public Dimension getMinimumSize() {
		// Same layout-before-measure rule as getMaximumSize.
		if (_changed) {
			doLayout();
		}
		return super.getMinimumSize();
	}

	public Dimension getPreferredSize() {
		// Same layout-before-measure rule as getMaximumSize.
		if (_changed) {
			doLayout();
		}
		return super.getPreferredSize();
	}

	public void doLayout() {
		if (_changed) {
			// Dropping all gutters first leaves exactly the cells, at indices 0 to count-1 in the
			// order they were added.
			for (int i = getComponentCount() - 1; i >= 0; i--) {
				if (getComponent(i) instanceof Gutter) {
					super.remove(i);
				}
			}
			GridBagLayout l = (GridBagLayout) getLayout();
			// Logical positions are written afresh each pass, so the doubling below never
			// compounds over repeated layouts; getConstraints returns a copy, so each change is
			// stored back with setConstraints.
			for (int i = 0; i < _cellComponentCount; i++) {
				if (i < getComponentCount()) {
					Component comp = getComponent(i);
					GridBagConstraints c = l.getConstraints(comp);
					c.gridx = getColumn(i);
					c.gridy = getRow(i);
					c.gridwidth = getColumnSpan(i);
					c.gridheight = getRowSpan(i);
					l.setConstraints(comp, c);
				}
			}
			// rows and columns become the logical extent of the grid: the largest row+span and
			// column+span over all cells.
			int rows = 0, columns = 0;
			boolean spanning = false;
			// Any gutter, grid line or cell colour switches on the doubled grid.
			boolean gutters = _rowGutter != null || _columnGutter != null
					|| _rowGrid != null || _columnGrid != null
					|| _cellBackground != null;
			for (int i = 0; i < _cellComponentCount; i++) {
				if (i < getComponentCount()) {
					Component comp = getComponent(i);
					GridBagConstraints c = l.getConstraints(comp);
					if (rows < c.gridy + c.gridheight) {
						rows = c.gridy + c.gridheight;
					}
					if (columns < c.gridx + c.gridwidth) {
						columns = c.gridx + c.gridwidth;
					}
					if (c.gridwidth > 1 || c.gridheight > 1) {
						spanning = true;
					}
					if (gutters) {
						// Doubling moves a cell to (2*col+1, 2*row+1) with span 2*span-1, leaving
						// even coordinates for gutters; column 1 spanning 2 becomes gridx 3,
						// gridwidth 3, covering gutter column 4.
						c.gridx = c.gridx * 2 + 1;
						c.gridy = c.gridy * 2 + 1;
						c.gridwidth = c.gridwidth * 2 - 1;
						c.gridheight = c.gridheight * 2 - 1;
						l.setConstraints(comp, c);
					}
				}
			}
			int componentCount = _cellComponentCount;
			if (gutters) {
				// Every slot of the (2*rows+1) by (2*columns+1) grid except the rows*columns
				// odd-odd cell slots; 2 rows and 3 columns give 5*7-6 = 29 gutters.
				componentCount += ((2 * rows + 1) * (2 * columns + 1) - (rows * columns));
			}
			// New gutters come after the cells, at index _cellComponentCount onward.
			while (getComponentCount() < componentCount) {
				Gutter g = new Gutter();
				g.setForeground(getForeground());
				if (isComponentOpaque()) {
					g.setBackground(getBackground());
				}
				add(g);
			}
			// (x, y) walks the doubled grid row by row in step with the gutter index, skipping the
			// odd-odd cell slots.
			int x = 0;
			int y = 0;
			for (int i = _cellComponentCount; i < componentCount; i++) {
				Gutter gutter = (Gutter) getComponent(i);
				GridBagConstraints c = l.getConstraints(gutter);
				int xmod2 = x % 2;
				int ymod2 = y % 2;
				int xdiv2 = x / 2;
				int ydiv2 = y / 2;
				c.gridx = x;
				c.gridy = y;
				// Gutters in a cell column (odd x) stretch horizontally and those in a cell row
				// (odd y) stretch vertically, so their zero preferred dimension grows to the cell
				// size; even-even slots keep the default fill.
				if (xmod2 == 1) {
					c.fill = GridBagConstraints.HORIZONTAL;
				}
				if (ymod2 == 1) {
					c.fill = GridBagConstraints.VERTICAL;
				}
				l.setConstraints(gutter, c);
				// Only even coordinates are boundaries: x/2 and y/2 index the gutter and grid
				// arrays, so x=0 reads entry 0 and x=2*columns reads entry columns.
				int columnGrid = 0;
				if (xmod2 == 0) {
					columnGrid = getColumnGrid(xdiv2);
				}
				int rowGrid = 0;
				if (ymod2 == 0) {
					rowGrid = getRowGrid(ydiv2);
				}
				int columnGutter = 0;
				if (xmod2 == 0) {
					columnGutter = getColumnGutter(xdiv2);
				}
				// The gap is at least the line thickness: a gutter of 2 with a grid of 5 gives 5.
				columnGutter = Math.max(columnGutter, columnGrid);
				int rowGutter = 0;
				if (ymod2 == 0) {
					rowGutter = getRowGutter(ydiv2);
				}
				rowGutter = Math.max(rowGutter, rowGrid);
				gutter.setPreferredSize(new Dimension(columnGutter, rowGutter));
				// Both values can be positive only at an even-even intersection, which gets a
				// cross, a corner or a T depending on where it lies on the outer border.
				if (columnGrid > 0 && rowGrid > 0) {
					int line = Gutter.CENTER;
					if (x == 0 && y == 0) {
						line = Gutter.UPPER_LEFT;
					} else if (x == 0 && y == 2 * rows) {
						line = Gutter.LOWER_LEFT;
					} else if (x == 2 * columns && y == 0) {
						line = Gutter.UPPER_RIGHT;
					} else if (x == 2 * columns && y == 2 * rows) {
						line = Gutter.LOWER_RIGHT;
					} else if (x == 0) {
						line = Gutter.LEFT_T;
					} else if (x == 2 * columns) {
						line = Gutter.RIGHT_T;
					} else if (y == 0) {
						line = Gutter.TOP_T;
					} else if (y == 2 * rows) {
						line = Gutter.BOTTOM_T;
					}
					gutter.setLine(line);
					gutter.setVerticalThickness(columnGrid);
					gutter.setHorizontalThickness(rowGrid);
				} else if (columnGrid > 0) {
					if (x == 0) {
						gutter.setLine(Gutter.LEFT);
					} else if (x == 2 * columns) {
						gutter.setLine(Gutter.RIGHT);
					} else {
						gutter.setLine(Gutter.VERTICAL);
					}
					gutter.setVerticalThickness(columnGrid);
				} else if (rowGrid > 0) {
					if (y == 0) {
						gutter.setLine(Gutter.TOP);
					} else if (y == 2 * rows) {
						gutter.setLine(Gutter.BOTTOM);
					} else {
						gutter.setLine(Gutter.HORIZONTAL);
					}
					gutter.setHorizontalThickness(rowGrid);
				}
				// getCellBackground() never returns null, so only opacity decides whether quarter
				// colours are set.
				if (isComponentOpaque() && getCellBackground() != null) {
					// x0 and x1 are the logical columns on either side of this slot: an even x
					// lies between columns x/2-1 and x/2, clamped to the grid, while an odd x lies
					// inside column x/2. With x=2, y=1 they are columns 0 and 1, with row 0 on
					// both sides.
					int x0 = xdiv2;
					int x1 = xdiv2;
					if (x % 2 == 0) {
						x0 = Math.max(x0 - 1, 0);
						x1 = Math.min(x1, columns - 1);
					}
					int y0 = ydiv2;
					int y1 = ydiv2;
					if (y % 2 == 0) {
						y0 = Math.max(y0 - 1, 0);
						y1 = Math.min(y1, rows - 1);
					}
					Color [] quadBack = new Color [] { null, null, null, null };
					// Each quarter takes the colour of the cell covering that neighbouring
					// position; where cells overlap the highest index wins, and uncovered quarters
					// stay null and are left unpainted.
					for (int j = 0; j < _cellComponentCount; j++) {
						int row0 = getRow(j);
						int row1 = row0 + getRowSpan(j) - 1;
						int column0 = getColumn(j);
						int column1 = column0 + getColumnSpan(j) - 1;
						Color back = getCellBackground(j);
						if (row0 <= y0 && y0 <= row1) {
							if (column0 <= x0 && x0 <= column1) {
								quadBack[0] = back;
							}
							if (column0 <= x1 && x1 <= column1) {
								quadBack[1] = back;
							}
						}
						if (row0 <= y1 && y1 <= row1) {
							if (column0 <= x0 && x0 <= column1) {
								quadBack[2] = back;
							}
							if (column0 <= x1 && x1 <= column1) {
								quadBack[3] = back;
							}
						}
					}
					gutter.setQuadBack(quadBack);
				}
				// Wraps after 2*columns and, on odd rows, jumps over the odd x a cell occupies; a
				// 1x1 grid gives (0,0) (1,0) (2,0) (0,1) (2,1) (0,2) (1,2) (2,2).
				x++;
				if (x == 2 * columns + 1) {
					x = 0;
					y++;
				} else if (x % 2 == 1 && y % 2 == 1) {
					x++;
				}
			}
			// Gutters inside a spanning cell's doubled area overlap the cell, so they are removed
			// and any line leading into them is cut back at the neighbouring gutter.
			if (gutters && spanning) {
				for (int i = 0; i < _cellComponentCount; i++) {
					Component comp = getComponent(i);
					GridBagConstraints c = l.getConstraints(comp);
					if (c.gridwidth > 1 || c.gridheight > 1) {
						// Walking from the end means removing index j leaves the indices below it
						// unchanged.
						for (int j = getComponentCount() - 1; j >= _cellComponentCount; j--) {
							Gutter gutter = (Gutter) getComponent(j);
							GridBagConstraints cg = l.getConstraints(gutter);
							// Both constraints are doubled here, so the test takes in the gutter
							// slots between the cells the span joins.
							if (c.gridx <= cg.gridx
									&& cg.gridx < c.gridx + c.gridwidth
									&& c.gridy <= cg.gridy
									&& cg.gridy < c.gridy + c.gridheight) {
								// Only gutters that draw a line have arms for neighbours to lose;
								// a neighbour keeps its own line minus the arm pointing here, so
								// CENTER becomes a half T and a T on the border becomes a plain
								// edge line.
								if (gutter.getLine() != Gutter.NONE) {
									// take care of neighbors of this gutter
									if (cg.gridy % 2 == 0 && cg.gridx > 0) {
										// left neighbor
										Gutter left = (Gutter) getComponent(j - 1);
										// On an even row every slot holds a gutter, so index j-1
										// is the left neighbour; it drops its rightward arm.
										if (left.getLine() == Gutter.CENTER) {
											left.setLine(Gutter.RIGHT_HALF_T);
										} else if (left.getLine() == Gutter.LEFT_HALF_T) {
											left.setLine(Gutter.VERTICAL);
										} else if (left.getLine() == Gutter.LEFT_T) {
											left.setLine(Gutter.LEFT);
										}
									}
									if (cg.gridy % 2 == 0
											&& cg.gridx < 2 * columns) {
										// right neighbor
										Gutter right = (Gutter) getComponent(j + 1);
										// The right neighbour drops its leftward arm, so CENTER
										// keeps only the right arm as LEFT_HALF_T.
										if (right.getLine() == Gutter.CENTER) {
											right.setLine(Gutter.LEFT_HALF_T);
										} else if (right.getLine() == Gutter.RIGHT_HALF_T) {
											right.setLine(Gutter.VERTICAL);
										} else if (right.getLine() == Gutter.RIGHT_T) {
											right.setLine(Gutter.RIGHT);
										}
									}
									if (cg.gridx % 2 == 0 && cg.gridy > 0) {
										// top neighbor
										Gutter above = null;
										// Odd rows skip cell slots, so the gutter above is found
										// by scanning back to the nearest one with the same gridx.
										for (int k = j - 1; k >= _cellComponentCount
												&& above == null; k--) {
											above = (Gutter) getComponent(k);
											GridBagConstraints ca = l.getConstraints(above);
											if (ca.gridx != cg.gridx) {
												above = null;
											}
										}
										if (above != null) {
											// The gutter above drops its downward arm, so CENTER
											// keeps the upward one as BOTTOM_HALF_T.
											if (above.getLine() == Gutter.CENTER) {
												above
														.setLine(Gutter.BOTTOM_HALF_T);
											} else if (above.getLine() == Gutter.TOP_HALF_T) {
												above.setLine(Gutter.HORIZONTAL);
											} else if (above.getLine() == Gutter.TOP_T) {
												above.setLine(Gutter.TOP);
											}
										}
									}
									if (cg.gridx % 2 == 0
											&& cg.gridy < 2 * rows) {
										// bottom neighbor
										Gutter below = null;
										// Scans forward to the nearest gutter with the same gridx,
										// the one below.
										for (int k = j + 1; k < getComponentCount()
												&& below == null; k++) {
											below = (Gutter) getComponent(k);
											GridBagConstraints ca = l.getConstraints(below);
											if (ca.gridx != cg.gridx) {
												below = null;
											}
										}
										if (below != null) {
											// The gutter below drops its upward arm, so CENTER
											// keeps the downward one as TOP_HALF_T.
											if (below.getLine() == Gutter.CENTER) {
												below.setLine(Gutter.TOP_HALF_T);
											} else if (below.getLine() == Gutter.BOTTOM_HALF_T) {
												below
														.setLine(Gutter.HORIZONTAL);
											} else if (below.getLine() == Gutter.BOTTOM_T) {
												below.setLine(Gutter.BOTTOM);
											}
										}
									}
								}
								// Being a Gutter, it leaves the cell count unchanged; the changed
								// flag this sets is cleared again below.
								remove(gutter);
							}
						}
					}
				}
			}
		}
		// The GridBagLayout runs on the stored constraints on every call, even when nothing
		// changed.
		super.doLayout();
		_changed = false;
	}
}
