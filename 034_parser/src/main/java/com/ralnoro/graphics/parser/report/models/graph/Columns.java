package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class Columns extends ViewElement {
	private List _columnsList = new ColumnsList();

	public Columns() {
	}

	public List getColumnsList() {
		return _columnsList;
	}

	/**
	 * Accepts only Column or Columns elements. Any other element is dropped without being added
	 * and without an error.
	 */
	private final class ColumnsList extends ReportElementList {
		public void add(int index, Object element) {
			if (element instanceof Column) {
				ReportElement currentElement = (ReportElement) element;
				ReportElement re;
				re = currentElement.getParent();
				// An element owned by another Columns is first removed from that owner's list, so
				// it sits in one list at a time. An element already owned by this Columns is added
				// again without any removal.
				if (re != null && re != Columns.this) {
					if (re instanceof Columns) {
						Columns columns = (Columns) re;
						currentElement.setParent(null);
						// Get the target list from the old parent.
						List tempList = columns.getColumnsList();
						// Remove the element from the old parent list
						tempList.remove(element);
					}
				}
				// Make column's parent a Columns element.
				((Column) element).setParent(Columns.this);

				super.add(index, element);
			} else if(element instanceof Columns) {
				ReportElement currentElement = (ReportElement) element;
				ReportElement re;
				re = currentElement.getParent();
				if (re != null && re != Columns.this) {
					if (re instanceof Columns) {
						Columns columns = (Columns) re;
						currentElement.setParent(null);
						// Get the target list from the old parent.
						List tempList = columns.getColumnsList();
						// Remove the element from the old parent list
						tempList.remove(element);
					}
				}
				// Make column's parent a Columns element.
				((Columns) element).setParent(Columns.this);

				super.add(index, element);
			}
		}
	}

	@Override
	public List getChildren() {
		List children = super.getChildren();

		// The column entries come after the inherited children.
		appendToList(children,_columnsList);

		return children;
	}
}
