package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * <p>
 * Represents a ColumnGroup element.
 * </p>
 * <p>
 * Component developers can get the group of columns in the ColumnGroup through the getter method.
 * </p>
 * 
 */
public class ColumnGroup extends Group {
	/**
	 * Gets the Columns of the ColumnGroup.
	 * 
	 * @return the Columns.
	 */
	public Columns getColumns() {
		return _columns;
	}

	/**
	 * Sets the Columns of the ColumnGroup. If there is already Columns assigned to this ColumnGroup deletes the current Columns.
	 * 
	 * @param columns the Columns parameter to set.
	 */
	public void setColumns(Columns columns) {
		// A Columns held here but parented elsewhere is first unset on its current ColumnGroup.
		// That parent is cast to ColumnGroup.
		if (_columns != null) {
			if (_columns.getParent() != this && _columns.getParent() != null) { // parent of Columns is different, so remove it from there
				ColumnGroup currParentColumnGroup = (ColumnGroup) _columns.getParent();
				_columns.setParent(null);
				currParentColumnGroup.setColumns(null);
			}
			_columns.setParent(null);
		}

		_columns = columns;

		if (_columns != null) {
			_columns.setParent(this);
		}
	}

	/**
	 * Gets the Label of the ColumnGroup.
	 * 
	 * @return the Label.
	 */
	public Label getLabel() {
		return _label;
	}

	/**
	 * Sets the Label of the ColumnGroup. If there is already label assigned to this ColumnGroup deletes the current label.
	 * 
	 * @param label the Label parameter to set.
	 */
	public void setLabel(Label label) {
		// Same hand-over rule as setColumns, applied to the label.
		if (_label != null) {
			if (_label.getParent() != this && _label.getParent() != null) { // parent of Label is different, so remove it from there
				ColumnGroup currParentColumnGroup = (ColumnGroup) _label.getParent();
				_label.setParent(null);
				currParentColumnGroup.setLabel(null);
			}
			_label.setParent(null);
		}

		_label = label;

		if (_label != null) {
			_label.setParent(this);
		}
	}

	/**
	 * Gets the List of child ColumnGroups contained in the ColumnGroup.
	 * 
	 * @return the List of child ColumnGroups.
	 */
	public List getColumnGroups() {
		return _columnGroups;
	}

	public List getValues() {
		return _values;
	}

	/**
	 * Sets the gradientColoring of this ColumnGroup.
	 * 
	 * @param gradientColoring the gradientColoring to set
	 */
	public void setGradientColoring(boolean gradientColoring) {
		this._gradientColoring = gradientColoring;
	}

	/**
	 * Returns the gradientColoring of this ColumnGroup.
	 * 
	 * @return the gradientColoring
	 */
	public boolean getGradientColoring() {
		return _gradientColoring;
	}

	/**
	 * List of Values elements that keeps their parent set to this ColumnGroup.
	 */
	private final class ValuesList extends ReportElementList {
		
		/**
		 * Moves an element rather than sharing it. If it belongs to another ColumnGroup, it is
		 * taken out of that group's values list first. Elements must be Values, otherwise the cast
		 * throws.
		 */
		public void add(int index, Object element) {

			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();

			// First we need to remove the original parent on the object being added to the list.
			if ((re != null) && (re != ColumnGroup.this) && (re instanceof ColumnGroup)) {
				ColumnGroup oldColumnGroup = (ColumnGroup) re;
				currentElement.setParent(null);
				List tempList = oldColumnGroup.getValues();
				// This uses the other list's remove, not add, so the hand-over does not recurse.
				tempList.remove(element);
			}

			((Values) element).setParent(ColumnGroup.this);
			super.add(index, element);
		}
	}

	/**
	 * List of child ColumnGroup elements that keeps their parent set to this ColumnGroup.
	 */
	private final class ColumnGroupList extends ReportElementList {
		
		/**
		 * Same move-not-share rule for nested column groups. Elements must be ColumnGroup.
		 */
		public void add(int index, Object element) {

			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();

			// First we need to remove the original parent on the object being added to the list.
			if ((re != null) && (re != ColumnGroup.this) && (re instanceof ColumnGroup)) {
				ColumnGroup oldColumnGroup = (ColumnGroup) re;
				currentElement.setParent(null);
				List tempList = oldColumnGroup.getColumnGroups();
				tempList.remove(element);
			}

			((ColumnGroup) element).setParent(ColumnGroup.this);
			super.add(index, element);
		}
	}

	/**
	 * Needs a Table ancestor; the walk has no null stop.
	 */
	public Style getEffectiveStyle() {
		Style cgStyle = super.getEffectiveStyle();

		ViewElement parent = (ViewElement) this.getParent();

		while (!(parent instanceof Table)) {
			parent = (ViewElement) parent.getParent();
		}

		Table theTable = (Table) parent;

		theTable.updateStyleForCellSpacing(cgStyle);

		return cgStyle;
	}

	/**
	 * Returns all child elements of the ColumnGroup.
	 * 
	 * @return all child elements.
	 */
	public List getChildren() {
		// Children are appended in this order: nested groups, values, columns, label.
		List retValue = super.getChildren();

		appendToList(retValue, _columnGroups);
		appendToList(retValue, _values);
		appendToList(retValue, _columns);
		appendToList(retValue, _label);

		return retValue;
	}

	/* Child Elements for ColumnGroup */
	private List _values = new ValuesList();
	private List _columnGroups = new ColumnGroupList();
	private Label _label;
	private Columns _columns;

	/* Private members for ColumnGroup */
	private boolean _gradientColoring;
}
