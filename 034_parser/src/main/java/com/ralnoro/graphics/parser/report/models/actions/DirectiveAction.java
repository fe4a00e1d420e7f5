/*
 * Action naming an application, a directive within it and a directive type, all plain strings that
 * start as null.
 */
package com.ralnoro.graphics.parser.report.models.actions;

import java.util.List;

public class 
DirectiveAction
extends AbstractAction
{
	public
	DirectiveAction(){
		super();
	}

	/**
	 * The directive type is left null here and must be set separately.
	 */
	public
	DirectiveAction( String applicationName, String directiveName ){
		super();
		setApplicationName( applicationName );
		setDirectiveName( directiveName );
	}
	
	public String
	getApplicationName(){
		return _applicationName;
	}

	public void
	setApplicationName( String applicationName ){
		_applicationName = applicationName;
	}

	public String
	getDirectiveName(){
		return _directiveName;
	}

	public void
	setDirectiveName( String directiveName ){
		_directiveName = directiveName;
	}

	/**
	 * Adds nothing of its own, so the children are those of AbstractAction, its parameter list
	 * included.
	 */
	public List
	getChildren(){
		List children = super.getChildren();
		return children;
	}

	public String
	getDirectiveType()
	{
		return _directiveType;
	}

	public void
	setDirectiveType( String directiveType )
	{
		_directiveType = directiveType;
	}

	// Private Data
	private String
		_applicationName = null;
	private String
		_directiveName = null;
	private String
		_directiveType = null;
}
