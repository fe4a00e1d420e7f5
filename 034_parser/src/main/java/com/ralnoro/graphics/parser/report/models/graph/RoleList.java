/*
 * Container for Role elements. Its list makes this container the parent of each role added by
 * index, and getChildren appends the roles after the base children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class RoleList extends ViewElement
{
	public List getRoles(){
		return _roles;
	}
	
	private final class RolesList extends ReportElementList {

		/**
		 * The cast rejects a non-Role element with ClassCastException, and a null element fails
		 * with NullPointerException, both before super.add stores anything.
		 */
		@Override
		public void add(int index, Object element) {
			((Role) element).setParent(RoleList.this);
			super.add(index, element);
		}
		
	}
	
    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList( children, _roles );
        return children;
    }

	private List _roles = new RolesList();
}
