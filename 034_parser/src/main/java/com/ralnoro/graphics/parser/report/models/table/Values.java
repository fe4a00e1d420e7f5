/*
 * Models a block of Value children with an optional Label, keeping every child's parent pointer
 * aimed at this Values. The label setter and the list add override first detach a child from a
 * different Values that held it. getEffectiveStyle lets the enclosing Table adjust the inherited
 * style for cell spacing.
 */
package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/***************************************************************************************************************************************
 * All Descriptions have been taken from the DTD documention, please use it for any additional information. From DTD: Defines the
 * value list or a block contained by a list.
 */
public class Values extends ViewElement {
	public Label getLabel() {
		return _label;
	}

	public void setLabel(Label label) {
		if (_label != null) {
			// If the old label's parent is another Values, that owner's label is cleared as well;
			// its recursive call ends at once because the parent was nulled just before.
			if (_label.getParent() != this && _label.getParent() != null) {
				Values values = (Values) _label.getParent();
				_label.setParent(null);
				values.setLabel(null);
			}
			_label.setParent(null);
		}
		_label = label;
		if (_label != null)
			_label.setParent(this);
	}

	/***************************************************************************
	 * From DTD: All the value contents of this Values object.
	 */
	public List getValues() {
		return _values;
	}

	@Override
	public Style getEffectiveStyle() {
		Style style = super.getEffectiveStyle();
		// Climbs parents until a Table is found, so a Values must sit under a Table somewhere
		// above it.
		ViewElement table = (ViewElement) getParent();
		while (!(table instanceof Table))
			table = (ViewElement) table.getParent();
		((Table) table).updateStyleForCellSpacing(style);
		return style;
	}

	private final class ValueList extends ReportElementList {
		@Override
		public void add(int index, Object element) {
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			// An added Value is first removed from another Values' list so it belongs to one list;
			// elements that are not Value fail the cast below.
			if (re != null && re != Values.this && re instanceof Values) {
				Values values = (Values) re;
				currentElement.setParent(null);
				List tempList = values.getValues();
				tempList.remove(element);
			}
			((Value) element).setParent(Values.this);
			super.add(index, element);
		}
	}

	@Override
	public List getChildren() {
		// Children are the inherited ones, then the value list, then the label.
		List children = super.getChildren();
		appendToList(children, _values);
		appendToList(children, _label);
		return children;
	}

	private List _values = new ValueList();
	private Label _label;
}
