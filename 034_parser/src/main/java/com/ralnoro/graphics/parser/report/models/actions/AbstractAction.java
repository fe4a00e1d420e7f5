package com.ralnoro.graphics.parser.report.models.actions;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

/**
 * Base for report actions: an optional label, a show mode defaulting to NEW, a target name, and an
 * owned list of parameters.
 */
public abstract class 
AbstractAction
extends ReportElement
{
	public static final String
		NEW = "new";
	public static final String
		REPLACE = "replace";
	public static final String
		TARGET = "target";
	
	public
	AbstractAction(){
	}

	public void
	setLabel( String label ){
		_label = label;
	}

	public String
	getLabel(){
		return _label;
	}

	/**
	 * Sets the attribute that determines how the result of the 
	 * action will be shown.
	 * Valid values are:<ul>
	 * <li>{@link #NEW}
	 * <li>{@link #REPLACE}
	 * <li>{@link #TARGET}
	 * </ul>
	 * The default is {@link #NEW}.
	 */
	public void
	setShow( String showValue ){
		// The value is stored as given and not checked against NEW, REPLACE or TARGET.
		_show = showValue;
	}

	/**
	 * Gets the attribute that determines how the result of the 
	 * action will be shown.
	 * The value may be one of:<ul>
	 * <li>{@link #NEW}
	 * <li>{@link #REPLACE}
	 * <li>{@link #TARGET}
	 * </ul>
	 * The default is {@link #NEW}.
	 */
	public String
	getShow(){
		return _show;
	}

	/**
	 * Sets the name of the target.
	 */
	public void
	setTarget( String target ){
		_target = target;
	}

	/**
	 * Gets the name of the target.
	 */
	public String
	getTarget(){
		return _target;
	}

	public List
	getParameterList(){
		return _parameterList;
	}

	public List
	getChildren(){
		// Parameters follow the inherited children.
		List children = super.getChildren();
		appendToList( children, _parameterList );
		return children;
	}
	
	/**
	 * Parameter list that keeps single ownership. A parameter still in another action's list is
	 * detached and removed there, then reparented here. Non-Parameter elements fail the cast.
	 */
	private final class
	ParameterList
	extends ReportElementList
	{
		public
		ParameterList(){
			super();
		}

		public void
		add( int index, Object element ){
		    ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();

            if( ( re != null) && (re != AbstractAction.this) && (re instanceof AbstractAction) ) {
                AbstractAction abstractAction = (AbstractAction) re;
                currentElement.setParent( null );
                List tempList = abstractAction.getParameterList();
                tempList.remove( element );

            }
			
			((Parameter)element).setParent( AbstractAction.this );
			super.add( index, element );
		}
	}
	
	private List
		_parameterList = new ParameterList();
	private String
		_label;
	private String
		_show = AbstractAction.NEW;
	private String
		_target;

}
