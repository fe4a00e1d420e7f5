/*
 * Groups actions of five kinds, each in its own list: nested composite actions, report links,
 * section links, URL actions and directive actions. Each list is a ReportElementList subclass
 * whose add takes an element out of another CompositeAction's matching list before making this
 * composite its parent, so through these lists an action has one owning composite at a time. The
 * parameter list inherited from AbstractAction sits alongside them.
 */
package com.ralnoro.graphics.parser.report.models.actions;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public class 
CompositeAction
extends AbstractAction
{
	public
	CompositeAction(){
	}

	private final class
	URLActionList
	extends ReportElementList
	{
		public
		URLActionList(){
			super();
		}

		/**
		 * The element is cast to URLAction after the move, so only URL actions belong here; the
		 * former owner's list is found through getURLActionList.
		 */
		public void
		add( int index, Object element ){
		    ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();

            if( ( re != null) && (re != CompositeAction.this) && (re instanceof CompositeAction) ) {
                CompositeAction compositeAction = (CompositeAction) re;
                currentElement.setParent( null );
                List tempList = compositeAction.getURLActionList();
                tempList.remove( element );

            }
            
			((URLAction)element).setParent( CompositeAction.this );
			super.add( index, element );
		}
	}

	private final class
	ReportLinkActionList
	extends ReportElementList
	{
		public
		ReportLinkActionList(){
			super();
		}

		public void
		add( int index, Object element ){
		    ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();

            if( ( re != null) && (re != CompositeAction.this) && (re instanceof CompositeAction) ) {
                CompositeAction compositeAction = (CompositeAction) re;
                currentElement.setParent( null );
                List tempList = compositeAction.getReportLinkActionList();
                tempList.remove( element );

            }

			((ReportLinkAction)element).setParent( CompositeAction.this );
			super.add( index, element );
		}
	}

	private final class
	SectionLinkActionList
	extends ReportElementList
	{
		public
		SectionLinkActionList(){
			super();
		}

		public void
		add( int index, Object element ){
		    ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();

            if( ( re != null) && (re != CompositeAction.this) && (re instanceof CompositeAction) ) {
                CompositeAction compositeAction = (CompositeAction) re;
                currentElement.setParent( null );
                List tempList = compositeAction.getSectionLinkActionList();
                tempList.remove( element );

            }
			
			((SectionLinkAction)element).setParent( CompositeAction.this );
			super.add( index, element );
		}
	}

	private final class
	CompositeActionList
	extends ReportElementList
	{
		public
		CompositeActionList(){
			super();
		}

		/**
		 * Composites may nest; the move rule keeps a nested composite under one parent composite.
		 */
		public void
		add( int index, Object element ){
		    ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();

            if( ( re != null) && (re != CompositeAction.this) && (re instanceof CompositeAction) ) {
                CompositeAction compositeAction = (CompositeAction) re;
                currentElement.setParent( null );
                List tempList = compositeAction.getCompositeActionList();
                tempList.remove( element );

            }
			
			((CompositeAction)element).setParent( CompositeAction.this );
			super.add( index, element );
		}
	}

	private final class
	DirectiveActionList
	extends ReportElementList
	{
		public
		DirectiveActionList(){
			super();
		}

		/**
		 * Same move rule as the other lists, applied to DirectiveAction elements and the former
		 * parent's directive list.
		 */
		public void
		add( int index, Object element ) {
		    ReportElement addedDirective = (ReportElement)element;
            ReportElement currentParent = addedDirective.getParent();

            if( ( currentParent != null) && (currentParent != CompositeAction.this) && (currentParent instanceof CompositeAction) ) {
                CompositeAction oldParent = (CompositeAction) currentParent;
                addedDirective.setParent( null );
                List tempList = oldParent.getDirectiveActionList();
                tempList.remove( element );

            }
            
			((DirectiveAction)element).setParent( CompositeAction.this );
			super.add( index, element );
		}
	}

	/**
	 * Order of children: inherited ones, parameters included, then composite, report link, section
	 * link, URL and directive actions.
	 */
	public List
	getChildren(){
		List children = super.getChildren();
		appendToList( children, _compositeActionList );
		appendToList( children, _reportLinkActionList );
		appendToList( children, _sectionLinkActionList );
		appendToList( children, _urlActionList );
		appendToList( children, _directiveActionList );
		return children;
	}

	public List
	getURLActionList() {
		return _urlActionList;
	}

	public List
	getReportLinkActionList() {
		return _reportLinkActionList;
	}

	public List
	getCompositeActionList() {
		return _compositeActionList;
	}

	public List
	getSectionLinkActionList() {
		return _sectionLinkActionList;
	}
	
	/**
	 * Returns the same list as getURLActionList; both names read one field.
	 */
	public List
	getUrlActionList() {
		return _urlActionList;
	}
	
	/**
	 * Stores the given list as is; reparenting on add happens only if that list does it itself, as
	 * the inner list classes do.
	 */
	public void
	setUrlActionList( List urlActionList ) {
		_urlActionList = urlActionList;
	}

	public List
	getDirectiveActionList() {
		return _directiveActionList;
	}
	
	/**
	 * Like setUrlActionList, keeps the given list without wrapping it.
	 */
	public void
	setDirectiveActionList( List directiveActionList ) {
		_directiveActionList = directiveActionList;
	}
	
	public void
	setReportLinkActionList( List reportLinkActionList ) {
		_reportLinkActionList = reportLinkActionList;
	}
	
	public void
	setSectionLinkActionList( List sectionLinkActionList ) {
		_sectionLinkActionList = sectionLinkActionList;
	}
	
	public void
	setCompositeActionList( List compositeActionList ) {
		_compositeActionList = compositeActionList;
	}

	// Private Data
	private List
		_urlActionList = new URLActionList();
	private List
		_reportLinkActionList = new ReportLinkActionList();
	private List
		_sectionLinkActionList = new SectionLinkActionList();
	private List
		_compositeActionList = new CompositeActionList();
	private List
		_directiveActionList = new DirectiveActionList();
}
