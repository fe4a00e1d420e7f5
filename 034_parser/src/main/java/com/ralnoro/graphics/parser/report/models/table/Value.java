package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/***************************************************************************************************************************************
 * All Descriptions have been taken from the DTD documention, please use it for any additional information. From DTD: Defines a
 * representation of a value block. The associated Cell provides a value for the block. In addition, the Label element present
 * within this block provides the label for the cell.
 */
public class Value extends ViewElement {
	/***************************************************************************
	 * From DTD: For Label, the classification member corresponding to this block. For Cell, the measure member associated with this
	 * block.
	 */
	public void setMember(String member) {
		_member = member;
	}

	public String getMember() {
		return _member;
	}

	/***************************************************************************
	 * Whether the cell represented by this Value element is to be rendered.
	 */
	public boolean isVisible() {
		return _isVisible;
	}

	public void setVisible(boolean isVisible) {
		_isVisible = isVisible;
	}

	/**
	 * Replacing the label detaches the old one. If another Value has since taken it, that Value
	 * also drops it, so a Label has a single Value owner.
	 */
	public void setLabel(Label label) {
		if (_label != null) {
			if (_label.getParent() != this && _label.getParent() != null) {
				Value value = (Value) _label.getParent();
				_label.setParent(null);
				value.setLabel(null);
			}
			_label.setParent(null);
		}
		_label = label;
		if (_label != null)
			_label.setParent(this);
	}

	/***************************************************************************
	 * From DTD: Represents an optional label block, based on the "showLabels" property on the table.
	 */
	public Label getLabel() {
		return _label;
	}

	/***************************************************************************
	 * From DTD: Represents the value representation.
	 */
	public Cell getCell() {
		return _cell;
	}

	/**
	 * Cells follow the same rule as labels: detach the old cell, clear any stale holder, then
	 * adopt the new cell as a child.
	 */
	public void setCell(Cell cell) {
		if (_cell != null) {
			if (_cell.getParent() != this && _cell.getParent() != null) {
				Value value = (Value) _cell.getParent();
				_cell.setParent(null);
				value.setCell(null);
			}
			_cell.setParent(null);
		}
		_cell = cell;
		if (_cell != null)
			_cell.setParent(this);
	}

	@Override
	public Style getEffectiveStyle() {
		// Needs a Table ancestor, because the loop stops only there. That Table updates the
		// inherited style for cell spacing.
		Style style = super.getEffectiveStyle();
		ViewElement table = (ViewElement) getParent();
		while (!(table instanceof Table))
			table = (ViewElement) table.getParent();
		((Table) table).updateStyleForCellSpacing(style);
		return style;
	}

	public void setLevel(String level) {
		_level = level;
	}

	public String getLevel() {
		return _level;
	}

	@Override
	public List getChildren() {
		// The cell comes before the label in the child order.
		List children = super.getChildren();
		appendToList(children, _cell);
		appendToList(children, _label);
		return children;
	}

	private Cell _cell;
	private Label _label;
	private String _member, _level;
	/*****************************************************************************************************************************
	 * Signifies whether the cell represented by this Value element is to be rendered.
	 */
	private boolean _isVisible = true;
}
