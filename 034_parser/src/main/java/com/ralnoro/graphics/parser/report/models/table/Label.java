package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.text.RichText;

/**
 * <p>
 * Represents a Label element of a table.
 * </p>
 * 
 */
public class Label extends RichText {
	/* Valid values for attribute position */

	/**
	 * Label placed at the top.
	 */
	public static final String positionTop = "top";

	/**
	 * Label placed at the bottom.
	 */
	public static final String positionBottom = "bottom";

	/**
	 * Label placed at the left.
	 */
	public static final String positionLeft = "left";

	/* Private members for Label */
	private boolean _isStacked = true;
	private boolean _isVisible;
	private String _position;
	private int _rowSpan;
	private int _colSpan;

	/**
	 * Indicates whether the label is stacked or not.
	 * 
	 * @return true if it is stacked otherwise false
	 * 
	 */
	public boolean isStacked() {
		return _isStacked;
	}

	/**
	 * Sets the stacked value of the label.
	 * 
	 * @param isStacked set true for stacked otherwise false
	 * 
	 */
	public void setStacked(boolean isStacked) {
		_isStacked = isStacked;
	}

	/**
	 * Sets the position of the label in the table.
	 * 
	 * @param position of label
	 * 
	 */
	public void setPosition(String position) {
		_position = position;
	}

	/**
	 * Indicates the actual position of the label in the table. If no position assigned this returns the default one based on the container column/row
	 * 
	 * @return position of the label
	 * 
	 */
	public String getPosition() {
		// if position is not set, use top for table, columns, column and row group, and left for column group, rows and row
		// skip enclosing Values/Value elements to reach the container
		ReportElement parent = this.getParent();
		// Values and Value wrappers are skipped so the default comes from the real container.
		while (parent instanceof Values || parent instanceof Value)
			parent = parent.getParent();

		// The default is written into _position. Once it is computed, later re-parenting does not
		// change it. Parents not listed here leave it null.
		if (_position == null || _position.length() == 0) {
			if (parent instanceof Table || parent instanceof Columns || parent instanceof Column || parent instanceof RowGroup)
				_position = "top";
			else if (parent instanceof ColumnGroup || parent instanceof Rows || parent instanceof Row)
				_position = "left";
		}
		return _position;
	}

	/**
	 * Returns isVisible of this Label.
	 * 
	 * @return the isVisible
	 */
	public boolean isVisible() {
		return _isVisible;
	}

	/**
	 * Sets isVisible of this Label.
	 * 
	 * @param isVisible the isVisible to set
	 */
	public void setVisible(boolean isVisible) {
		this._isVisible = isVisible;
	}

	/**
	 * Returns colSpan.
	 * 
	 * @return the colSpan
	 */
	public int getColSpan() {
		return _colSpan;
	}

	/**
	 * Sets the colSpan.
	 * 
	 * @param colSpan the colSpan
	 */
	public void setColSpan(int colSpan) {
		this._colSpan = colSpan;
	}

	/**
	 * Returns rowSpan.
	 * 
	 * @return the rowSpan
	 */
	public int getRowSpan() {
		return _rowSpan;
	}

	/**
	 * Sets the rowSpan.
	 * 
	 * @param rowSpan the rowSpan
	 */
	public void setRowSpan(int rowSpan) {
		this._rowSpan = rowSpan;
	}

	/**
	 * Constructor for Label.
	 */
	public Label() {
		// The defaults are visible, stacked, and a span of one row and one column.
		super();
		// default values for row span and col span are 1.
		_isVisible = true;
		_rowSpan = 1;
		_colSpan = 1;
	}

	public Style getEffectiveStyle() {
		Style labelStyle = super.getEffectiveStyle();

		ViewElement parent = (ViewElement) this.getParent();

		// Unlike the other elements, this stops at a non-ViewElement ancestor and returns the
		// style without any cell-spacing adjustment.
		while ((!(parent instanceof Table))) {
			if (parent.getParent() instanceof ViewElement) {
				parent = (ViewElement) parent.getParent();
			} else {
				return labelStyle;
			}
		}

		Table theTable = (Table) parent;

		theTable.updateStyleForCellSpacing(labelStyle);

		return labelStyle;
	}

}
