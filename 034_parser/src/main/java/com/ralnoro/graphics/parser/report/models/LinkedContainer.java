/*
 * Owns at most one crumbtrail and one display filter, and keeps each child's parent link in step
 * with the owning field. The display filter is reported as a child, but the crumbtrail is not.
 */
package com.ralnoro.graphics.parser.report.models;

import java.util.List;

/**
 * This class represents a container element which can be linked across 
 * reports for filtering.
 */
public class LinkedContainer extends Container
{	
	public Crumbtrail getCrumbtrail()
	{ 
		return _crumbtrail;
	}
	
	public void setCrumbtrail(Crumbtrail crumbtrail)
	{
		if (_crumbtrail != null) {
			if (_crumbtrail.getParent() != null && _crumbtrail.getParent() != this) {
				LinkedContainer linkedContainer = (LinkedContainer) _crumbtrail.getParent();
				// The parent is cleared before the other container's setter is called. Inside that
				// call the parent is already null, so the setter only clears the field and does
				// not recurse back.
				_crumbtrail.setParent(null);
				linkedContainer.setCrumbtrail(null);
			}
			_crumbtrail.setParent(null);
		}
		
		_crumbtrail = crumbtrail;
		if (_crumbtrail != null) {
			// The back-link lets a later setter on another container find this owner and detach
			// the child from it.
			_crumbtrail.setParent(this);
		}
	}
	
	public DisplayFilter getDisplayFilter()
	{
		return _displayFilter;
	}
	
	public void setDisplayFilter(DisplayFilter displayFilter)
	{
		if (_displayFilter != null) {
			if (_displayFilter.getParent() != null && _displayFilter.getParent() != this) {
				LinkedContainer linkedContainer = (LinkedContainer) _displayFilter.getParent();
				// This uses the same detach order as the crumbtrail, so the filter is held by a
				// single container.
				_displayFilter.setParent(null);
				linkedContainer.setDisplayFilter(null);
			}
			_displayFilter.setParent(null);
		}
		
		_displayFilter = displayFilter;
		if (_displayFilter != null) {
			_displayFilter.setParent(this);
		}
	}

	@Override
	public List getChildren() 
	{		
		List children = super.getChildren();
		
		// The crumbtrail is not exposed as a child.
		appendToList(children, _displayFilter);
		return children;
	}
	
	private Crumbtrail _crumbtrail;
	private DisplayFilter _displayFilter;
}
