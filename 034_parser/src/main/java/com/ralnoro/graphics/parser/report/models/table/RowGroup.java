/*
 * Models a table row group that owns an optional Rows and Label plus lists of nested RowGroup and
 * Values children, keeping each child's parent pointer aimed at this group. The setters and the
 * list add overrides first pull a child away from a different RowGroup that held it.
 * getEffectiveStyle then lets the enclosing Table adjust the inherited style for cell spacing.
 */
package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class RowGroup extends Group {

	public Rows getRows() {
		return _rows;
	}

	public void setRows(Rows rows) {
		// The outgoing Rows is detached before the new one is stored; if its parent is a different
		// RowGroup, that group's slot is cleared too. That recursive setRows(null) stops at once
		// because the parent has just been set to null.
		if (_rows != null) {
			if (_rows.getParent() != this && _rows.getParent() instanceof RowGroup) {
				RowGroup rowGroup = (RowGroup) _rows.getParent();
				_rows.setParent(null);
				rowGroup.setRows(null);
			}
			_rows.setParent(null);
		}
		// Passing null only empties the slot; a non-null Rows gets this group as its parent.
		_rows = rows;
		if (_rows != null)
			_rows.setParent(this);
	}

	public Label getLabel() {
		return _label;
	}

	public void setLabel(Label label) {
		if (_label != null) {
			// Same detach steps as setRows, applied to the Label slot.
			if (_label.getParent() != this && _label.getParent() instanceof RowGroup) {
				RowGroup rowGroup = (RowGroup) _label.getParent();
				_label.setParent(null);
				rowGroup.setLabel(null);
			}
			_label.setParent(null);
		}
		_label = label;
		if (_label != null)
			_label.setParent(this);
	}

	/***************************************************************************
	 * From DTD: Defines a nested row group.
	 */
	public List getRowGroups() {
		return _rowGroups;
	}

	/***************************************************************************
	 * From DTD: Groups values in a row group.
	 */
	public List getValues() {
		return _values;
	}

	@Override
	public Style getEffectiveStyle() {
		Style style = super.getEffectiveStyle();
		// Walks up the parent chain until it reaches a Table, so every row group needs a Table
		// ancestor; the Table then adjusts the style returned by super for cell spacing.
		ViewElement table = (ViewElement) getParent();
		while (!(table instanceof Table))
			table = (ViewElement) table.getParent();
		((Table) table).updateStyleForCellSpacing(style);
		return style;
	}

	public void setGradientColoring(boolean gradientColoring) {
		_gradientColoring = gradientColoring;
	}

	public boolean getGradientColoring() {
		return _gradientColoring;
	}

	private final class ValuesList extends ReportElementList {
		@Override
		public void add(int index, Object element) {
			// An element still listed under another RowGroup is removed from that group's values
			// list first, so it sits in one list at a time; only Values elements pass the cast
			// below.
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if (re != null && re != RowGroup.this && re instanceof RowGroup) {
				RowGroup rowGroup = (RowGroup) re;
				currentElement.setParent(null);
				List tempList = rowGroup.getValues();
				tempList.remove(element);
			}
			((Values) element).setParent(RowGroup.this);
			super.add(index, element);
		}
	}

	private final class RowGroupList extends ReportElementList {
		@Override
		public void add(int index, Object element) {
			// Same move-then-reparent rule as ValuesList, for nested RowGroup children.
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if (re != null && re != RowGroup.this && re instanceof RowGroup) {
				RowGroup rowGroup = (RowGroup) re;
				currentElement.setParent(null);
				List tempList = rowGroup.getRowGroups();
				tempList.remove(element);
			}
			((RowGroup) element).setParent(RowGroup.this);
			super.add(index, element);
		}
	}

	@Override
	public List getChildren() {
		// Children come out in this order: inherited ones, nested groups, values, label, then
		// rows.
		List children = super.getChildren();
		appendToList(children, _rowGroups);
		appendToList(children, _values);
		appendToList(children, _label);
		appendToList(children, _rows);
		return children;
	}

	private List _values = new ValuesList();
	private List _rowGroups = new RowGroupList();
	private Label _label;
	private Rows _rows;
	private boolean _gradientColoring;
}
