/*
 * Link action holding up to three single parts: a URL value, a web application URL and a section
 * link action. Each setter follows one pattern: release the old part, taking it away from another
 * ReportLinkAction if that one is its parent, then store the new part and make this action its
 * parent.
 */
package com.ralnoro.graphics.parser.report.models.actions;

import java.util.List;

public class 
ReportLinkAction
extends AbstractAction
{
	
	public
	ReportLinkAction(){
		super();
	}

	/**
	 * Each constructor sets one URL form and leaves the other null.
	 */
	public
	ReportLinkAction( URLValue url ){
		super();
		setURL( url );
	}

	public
	ReportLinkAction( WebApplicationURL webApplicationUrl ){
		super();
		setWebApplicationURL( webApplicationUrl );
	}
	
	public void
	setURL( URLValue url ){
		if( _url != null ) {
			// Its parent is not me, clean up
			if( _url.getParent() != null && _url.getParent() != this ) {
				ReportLinkAction reportLinkAction = (ReportLinkAction)_url.getParent();
				// Clearing the parent before the other action's setURL(null) means that nested
				// call finds no foreign parent on the same object and does not call back.
				_url.setParent( null );
				reportLinkAction.setURL( null );
			}
			
			_url.setParent( null );
		}
		
		_url = url;
		
		if( _url != null) {
			_url.setParent( this );
		}
	}

	public URLValue 
	getURL(){
		return _url;
	}
	
	public void
	setWebApplicationURL( WebApplicationURL webApplicationUrl ){
		if( _webApplicationUrl != null ) {
			// Its parent is not me, clean up
			if( _webApplicationUrl.getParent() != null && _webApplicationUrl.getParent() != this ) {
				ReportLinkAction reportLinkAction = (ReportLinkAction)_webApplicationUrl.getParent();
				_webApplicationUrl.setParent( null );
				reportLinkAction.setWebApplicationURL( null );
			}
			
			_webApplicationUrl.setParent( null );
		}
		
		_webApplicationUrl = webApplicationUrl;
		
		if( _webApplicationUrl != null) {
			_webApplicationUrl.setParent( this );
		}
	}

	public WebApplicationURL
	getWebApplicationURL(){
		return _webApplicationUrl;
	}
	
	/**
	 * A section link held by another ReportLinkAction is dropped there before it is stored here.
	 */
	public void
	setSectionLinkAction( SectionLinkAction sectionLinkAction ){
		if( _sectionLinkAction != null ) {
			// Its parent is not me, clean up
			if( _sectionLinkAction.getParent() != null && _sectionLinkAction.getParent() != this ) {
				ReportLinkAction reportLinkAction = (ReportLinkAction)_sectionLinkAction.getParent();
				_sectionLinkAction.setParent( null );
				reportLinkAction.setSectionLinkAction( null );
			}
			
			_sectionLinkAction.setParent( null );
		}
		
		_sectionLinkAction = sectionLinkAction;
		
		if( _sectionLinkAction != null) {
			_sectionLinkAction.setParent( this );
		}
	}

	public SectionLinkAction
	getSectionLinkAction(){
		return _sectionLinkAction;
	}
	
	/**
	 * After the inherited children come the section link action, then the URL value.
	 */
	public List
	getChildren(){
		List children = super.getChildren();
		appendToList( children, _sectionLinkAction );
		appendToList( children, _url );
		return children;
	}
		
	private SectionLinkAction
		_sectionLinkAction;
	private URLValue
		_url;
	private WebApplicationURL
		_webApplicationUrl;
}
