/*
 * Lets a visual element reach its container's child list and layout, from which its grid position
 * is derived.
 */
package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.graphics.parser.report.models.layout.LayoutElement;

import java.util.List;

public interface
VisualContainerInterface 
{
	public List		getVisualElements();
	public LayoutElement
					getLayout();
	public void 	setLayout( LayoutElement layout );
}
