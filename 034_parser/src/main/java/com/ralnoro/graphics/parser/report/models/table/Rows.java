package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/***************************************************************************************************************************************
 * All Descriptions have been taken from the DTD documention, please use it for any additional information. From DTD: Table row areas
 * orders values within the rows area of a table crosstab. The list of contents can hold Row elements as well as nested Rows
 * elements.
 */
public class Rows extends ViewElement {

	/***************************************************************************
	 * The order of the values within the rows area, either "specified" or "data".
	 */
	public String getOrder() {
		return _order;
	}

	public void setOrder(String order) {

		_order = order;
	}

	/***************************************************************************
	 * From DTD: Array of Label elements.
	 */
	public List getLabels() {
		return _labels;
	}

	/***************************************************************************
	 * Returns the last label of the label list, or null when there is none.
	 */
	public Label getLabel() {
		// The last label wins. For labels [a, b] this returns b, and for an empty list it returns
		// null.
		if (_labels != null && _labels.size() > 0)
			return (Label) _labels.get(_labels.size() - 1);
		return null;
	}

	public void setLabel(Label label) {
		if (_labels == null) {
			_labels = new LabelList();
			_labels.add(0, label);
		} else {
			int n = _labels.size();
			for (int i = 0; i < n; i++)
				_labels.remove(0);
			_labels.add(0, label);
		}
	}

	/***************************************************************************
	 * From DTD: Defines a representation of a table summary block.
	 */
	public Summary getSummary() {
		return _summary;
	}

	/**
	 * Replacing the summary detaches the old one. If another Rows has since claimed it, that Rows
	 * also drops its reference.
	 */
	public void setSummary(Summary summary) {
		if (_summary != null) {
			if (_summary.getParent() != this && _summary.getParent() instanceof Rows) {
				Rows rows = (Rows) _summary.getParent();
				_summary.setParent(null);
				rows.setSummary(null);
			}
			_summary.setParent(null);
		}
		_summary = summary;
		if (_summary != null)
			_summary.setParent(this);
	}

	/***************************************************************************
	 * From DTD: List of contents to be rendered at the Rows area based on the order property associated with Rows.
	 */
	public List getRowsList() {
		return _rowsList;
	}

	@Override
	public Style getEffectiveStyle() {
		// A Table must sit somewhere above this element, because the loop stops only there. The
		// nearest Table adjusts the inherited style for cell spacing.
		Style style = super.getEffectiveStyle();
		ViewElement table = (ViewElement) getParent();
		while (!(table instanceof Table))
			table = (ViewElement) table.getParent();
		((Table) table).updateStyleForCellSpacing(style);
		return style;
	}

	/**
	 * Accepts Row and nested Rows elements only. Any other element is ignored without error.
	 * Either kind is first removed from a previous owner and then parented to this Rows.
	 */
	private final class RowsList extends ReportElementList {
		@Override
		public void add(int index, Object element) {
			if (element instanceof Row) {
				ReportElement currentElement = (ReportElement) element;
				ReportElement re = currentElement.getParent();
				// A Row is pulled out of a previous owner only when that owner is a Rows.
				if (re != null && re != Rows.this && re instanceof Rows) {
					Rows rows = (Rows) re;
					currentElement.setParent(null);
					List tempList = rows.getRowsList();
					tempList.remove(element);
				}
				((Row) element).setParent(Rows.this);
				super.add(index, element);
			} else if (element instanceof Rows) {
				ReportElement currentElement = (ReportElement) element;
				ReportElement re = currentElement.getParent();
				// For a nested Rows, a previous owner that is another Rows has its list edited.
				if (re != null && re != Rows.this && re instanceof Rows) {
					Rows rows = (Rows) re;
					currentElement.setParent(null);
					List tempList = rows.getRowsList();
					tempList.remove(element);
				}
				((Rows) element).setParent(Rows.this);
				super.add(index, element);
			}
		}
	}

	/**
	 * Labels move the same way: a Label owned by another Rows leaves that list before joining this
	 * one.
	 */
	private final class LabelList extends ReportElementList {
		@Override
		public void add(int index, Object element) {
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if (re != null && re != Rows.this && re instanceof Rows) {
				Rows rows = (Rows) re;
				currentElement.setParent(null);
				List tempList = rows.getLabels();
				tempList.remove(element);
			}
			((Label) element).setParent(Rows.this);
			super.add(index, element);
		}
	}

	@Override
	public List getChildren() {
		// Children come in this order: inherited ones, row contents, labels, summary.
		List children = super.getChildren();
		appendToList(children, _rowsList);
		appendToList(children, _labels);
		appendToList(children, _summary);
		return children;
	}

	private List _rowsList = new RowsList();
	private List _labels = new LabelList();
	private Summary _summary;
	/*****************************************************************************************************************************
	 * Order of the rows area, either SPECIFIED or DATA; defaults to DATA.
	 */
	private String _order = DATA;
	/**
	 * setOrder stores any string and does not check it against these constants.
	 */
	public static final String SPECIFIED = "specified";
	public static final String DATA = "data";
}
