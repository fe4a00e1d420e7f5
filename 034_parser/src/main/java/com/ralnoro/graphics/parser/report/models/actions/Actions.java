/*
 * Holds an ordered list of actions; its add reparents each action to this container, first
 * removing it from the list of any other Actions that held it.
 */
package com.ralnoro.graphics.parser.report.models.actions;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public class 
Actions
extends ReportElement
{
	public
	Actions(){
		super();
	}

	public List
	getActionList(){
		return _actionList;
	}
	
	private final class
	AbstractActionList
	extends ReportElementList
	{
		public
		AbstractActionList(){
			super();
		}

		/**
		 * Elements must be AbstractAction subclasses; the old owner is detected only when it is an
		 * Actions instance.
		 */
		public void
		add( int index, Object element ) {
		    ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();
            
            if( ( re != null) && (re != Actions.this) && (re instanceof Actions) ) {
                Actions actions = (Actions) re;
                currentElement.setParent( null );
                List tempList = actions.getActionList();
                tempList.remove( element );

            }
            
			((AbstractAction)element).setParent( Actions.this );
			super.add( index, element );
		}
	}
	
	/**
	 * Children are the inherited ones followed by the action list.
	 */
	public List
	getChildren(){
		List children = super.getChildren();
		appendToList( children, _actionList );
		return children;
	}
	
	private List
		_actionList = new AbstractActionList();
}
