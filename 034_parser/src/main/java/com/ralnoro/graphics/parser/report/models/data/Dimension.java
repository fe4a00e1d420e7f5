package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.util.List;

/**
 * Class representing a dimension in a query
 *
 */
public class Dimension extends ReportElement
{
	/**
	 * Sets the label.
	 * 
	 * @param label
	 *            The label for the dimension.
	 */
	public void setLabel(String label)
	{
		_label = label;
	}

	/**
	 * Returns the label for this dimension.
	 * 
	 * @return The label for this dimension.
	 */
	public String getLabel()
	{
		return _label;
	}
	
	/**
	 * Sets a reference to the hierarchy requested, overwriting any previous
	 * reference.
	 * 
	 * @param newHierarchy
	 *            The new Hierarchy to add.
	 */
	public void setHierarchy(Hierarchy newHierarchy)
	{
		// A hierarchy held by another Dimension is removed from it first, so only one Dimension
		// references it. The cast assumes that parent is a Dimension. Null just clears the
		// reference.
		if (newHierarchy != null)
		{
			Dimension parentOfNewObject = (Dimension) newHierarchy.getParent();
			if ((parentOfNewObject != null) && (parentOfNewObject != this))
			{
				parentOfNewObject.setHierarchy(null);
			}
		}
		_hierarchy = newHierarchy;
		if (_hierarchy != null)
		{
			_hierarchy.setParent(this);
		}
	}
	
	/**
	 * Returns the hierarchy.
	 * 
	 * @return The Hierarchy.
	 */
	public Hierarchy getHierarchy()
	{
		return _hierarchy;
	}
	
	/**
	 * Returns the list of elements contained by this object. These children can
	 * be either visual elements or non-visual elements.
	 * 
	 * @return The list of elements contained by this object. These children can
	 *         be either visual elements or non-visual elements.
	 */
	public List getChildren()
	{
		List children = super.getChildren();
		appendToList(children, _hierarchy);
		return children;
	}

	private String _label;
	private Hierarchy _hierarchy;
}
