package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.util.List;

/**
 * Class representing a hierarchy in a query
 * 
 */
public class Hierarchy extends ReportElement
{
	/**
	 * Sets the label.
	 * 
	 * @param label
	 *            The label for the hierarchy.
	 */
	public void setLabel(String label)
	{
		_label = label;
	}

	/**
	 * Returns the label for this hierarchy.
	 * 
	 * @return The label for this hierarchy.
	 */
	public String getLabel()
	{
		return _label;
	}

	/**
	 * Sets a reference to the levels requested, overwriting any previous
	 * reference.
	 * 
	 * @param newLevels
	 *            The new Levels to add.
	 */
	public void setLevels(Levels newLevels)
	{
		// Levels held by another Hierarchy are removed from it first. The cast assumes that parent
		// is a Hierarchy. Null clears the reference.
		if (newLevels != null)
		{
			Hierarchy parentOfNewObject = (Hierarchy) newLevels.getParent();
			if ((parentOfNewObject != null) && (parentOfNewObject != this))
			{
				parentOfNewObject.setLevels(null);
			}
		}
		_levels = newLevels;
		if (_levels != null)
		{
			_levels.setParent(this);
		}
	}

	/**
	 * Returns the element levels.
	 * 
	 * @return elements Levels.
	 */
	public Levels getLevels()
	{
		return _levels;
	}
	
	/**
	 * Sets a reference to the members requested, overwriting any previous
	 * reference.
	 * 
	 * @param newMembers
	 *            The new Members to add.
	 */
	public void setMembers(Members newMembers)
	{
		// Same rule for Members, so they belong to one Hierarchy at a time.
		if (newMembers != null)
		{
			Hierarchy parentOfNewObject = (Hierarchy) newMembers.getParent();
			if ((parentOfNewObject != null) && (parentOfNewObject != this))
			{
				parentOfNewObject.setMembers(null);
			}
		}
		_members = newMembers;
		if (_members != null)
		{
			_members.setParent(this);
		}
	}

	/**
	 * Returns the element members.
	 * 
	 * @return member.
	 */
	public Members getMembers()
	{
		return _members;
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
		// Levels are listed before members.
		List children = super.getChildren();
		appendToList(children, _levels);
		appendToList(children, _members);
		return children;
	}

	private String _label;
	private Levels _levels;
	private Members _members;
}
