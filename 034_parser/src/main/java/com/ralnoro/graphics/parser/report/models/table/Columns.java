package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * <p>
 * Represents a Columns element.
 * </p>
 * <p>
 * Component developers can get the label and the list of columns in the Columns through the getter methods.
 * </p>
 * 
 */
public class Columns extends ViewElement {

	/**
	 * Sets the order.
	 * 
	 * @param order the order to set.
	 */
	public void setOrder(String order) {
		_order = order;
	}

	/**
	 * Gets the order.
	 * 
	 * @return the order.
	 */
	public String getOrder() {
		return _order;
	}

	/**
	 * Gets the Label of the Columns.
	 * 
	 * @return the Label.
	 */
	public Label getLabel() {
		return _label;
	}

	/**
	 * Sets the Label of the Columns. If there is already label assigned to this Columns deletes the current label.
	 * 
	 * @param label the Label parameter to set.
	 */
	public void setLabel(Label label) {
		// A label parented by another Columns is first unset there. That parent is cast to
		// Columns.
		if (_label != null) {
			if (_label.getParent() != this && _label.getParent() != null) { // parent of Label is different, so remove it from there
				Columns currParentColumns = (Columns) _label.getParent();
				_label.setParent(null);
				currParentColumns.setLabel(null);
			}
			_label.setParent(null);
		}

		_label = label;

		if (_label != null) {
			_label.setParent(this);
		}
	}

	/**
	 * Gets the Summary of the Columns.
	 * 
	 * @return the Summary.
	 */
	public Summary getSummary() {
		return _summary;
	}

	/**
	 * Sets the Summary of the Columns. If there is already Summary assigned to this Columns deletes the current summary.
	 * 
	 * @param summary the Summary parameter to set.
	 */
	public void setSummary(Summary summary) {
		// Same hand-over rule as setLabel, applied to the summary.
		if (_summary != null) {
			if (_summary.getParent() != this && _summary.getParent() != null) { // parent of summary is different, so remove it from there
				Columns currParentColumns = (Columns) _summary.getParent();
				_summary.setParent(null);
				currParentColumns.setSummary(null);
			}
			_summary.setParent(null);
		}

		_summary = summary;

		if (_summary != null) {
			_summary.setParent(this);
		}
	}

	/**
	 * Sets the stacked value indicating whether it is true or false.
	 * 
	 * @param stacked the stacked value.
	 */
	public void setStacked(boolean stacked) {
		_isStacked = stacked;
	}

	/**
	 * Gets the stacked value of the Report Columns.
	 * 
	 * @return true or false.
	 */
	public boolean isStacked() {
		return _isStacked;
	}

	/**
	 * Gets the List of column elements contained in the Columns.
	 * 
	 * @return the List of column elements.
	 */
	public List getColumnsList() {
		return _columnsList;
	}

	/**
	 * List of Column and Columns elements that keeps their parent set to this Columns; other elements are ignored.
	 */
	private final class ColumnsList extends ReportElementList {
		
		/**
		 * Only Column and Columns elements are stored. Anything else is dropped without an error,
		 * so the list can end up shorter than the number of adds.
		 */
		public void add(int index, Object element) {

			if (element instanceof Column) {
				// To be more robust, apply the parent change here. In most cases, the removal of the old parent will be done by the previous call to a setter method on the element, but
				// just in case a developer explicitly decided to maintain the parent, remove the old parent here.

				ReportElement currentElement = (ReportElement) element;
				ReportElement re = currentElement.getParent();

				// First we need to remove the original parent on the object being added to the list.
				if ((re != null) && (re != Columns.this) && (re instanceof Columns)) {
					Columns oldColumns = (Columns) re;
					currentElement.setParent(null);
					List tempList = oldColumns.getColumnsList();
					tempList.remove(element);
				}

				
				((Column) element).setParent(Columns.this);
				super.add(index, element);
			} else if (element instanceof Columns)
			{
				// To be more robust, apply the parent change here. In most cases, the removal of the old parent will be done by the previous call to a setter method on the element, but
				// just in case a developer explicitly decided to maintain the parent, remove the old parent here.

				ReportElement currentElement = (ReportElement) element;
				ReportElement re = currentElement.getParent();

				// First we need to remove the original parent on the object being added to the list.
				if ((re != null) && (re != Columns.this) && (re instanceof Columns)) {
					Columns oldColumns = (Columns) re;
					currentElement.setParent(null);
					List tempList = oldColumns.getColumnsList();
					tempList.remove(element);
				}

				((Columns) element).setParent(Columns.this);
				super.add(index, element);
			}
		}
	}

	/**
	 * Needs a Table ancestor; the walk has no null stop.
	 */
	public Style getEffectiveStyle() {
		Style columnsStyle = super.getEffectiveStyle();

		ViewElement parent = (ViewElement) this.getParent();

		while (!(parent instanceof Table)) {
			parent = (ViewElement) parent.getParent();
		}

		Table theTable = (Table) parent;

		theTable.updateStyleForCellSpacing(columnsStyle);

		return columnsStyle;
	}

	/**
	 * Returns all child elements of the Columns.
	 * 
	 * @return all child elements.
	 */
	public List getChildren() {
		List retValue = super.getChildren();

		/* There are three child elements to an Columns. */
		appendToList(retValue, _label);
		// Children are appended in this order: label, column list, summary.
		appendToList(retValue, _columnsList);
		appendToList(retValue, _summary);

		return retValue;
	}

	/* Valid values for attribute order */
	public static final String SPECIFIED = "specified";
	public static final String DATA = "data";

	/* Child Elements for Columns */
	private List _columnsList = new ColumnsList();
	private Label _label;
	private Summary _summary;

	/* Private members for Columns */
	private boolean _isStacked;
	/**
	 * The default order is DATA; SPECIFIED is the other listed value.
	 */
	private String _order = Columns.DATA;
}
