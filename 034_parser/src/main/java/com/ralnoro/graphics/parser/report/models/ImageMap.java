package com.ralnoro.graphics.parser.report.models;

import java.util.List;

/**
 * This class represents a client-side image map.
 */
public class ImageMap extends ReportElement
{
	/**
	 * This is a custom list that is used to prevent
	 * adding the same Area to multiple maps.
	 */
	private final class AreaList extends ReportElementList
	{
		/**
		 * The element must be an Area; any other type fails the cast. An Area that currently
		 * belongs to a different ImageMap is detached and removed from that map's area list first,
		 * so it ends up in one map only.
		 */
		@Override
		public void add(int index, Object element)
		{
			ReportElement currentElement = (ReportElement)element;
			ReportElement re = currentElement.getParent();
			/** Need to follow the rule that a child has only one parent **/			
			if (re != null && re != ImageMap.this && re instanceof ImageMap)
			{
				ImageMap map = (ImageMap)re;
				currentElement.setParent(null);
				List tempList = map.getAreaList();						
				tempList.remove(element);				
			}
			((Area) element).setParent(ImageMap.this);		
			super.add(index, element);
				
		}
	}
	
	public List getAreaList() {return _areaList;}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.parser.report.models.ReportElement#getChildren()
	 */
	@Override
	public List getChildren() 
	{		
		List children = super.getChildren();
		appendToList(children, _areaList);
		return children;
	}
	
	/**
	 * Every map owns its own AreaList, so additions go through the parent check above.
	 */
	private List _areaList = new AreaList();
}
