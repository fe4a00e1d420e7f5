package com.ralnoro.graphics.parser.report.models.actions;

import java.util.List;

//---------------------------------------------------------------------
/**
 * Action to define section link action
 * 
 */
public class SectionLinkAction extends AbstractAction
{

	public SectionLinkAction()
	{
	}

	/**
	 * Creates a new instance
	 * 
	 * @param sectionNameValue
	 */
	public SectionLinkAction(SectionNameValue sectionNameValue)
	{
		// Goes through the setter so the section name's parent link is set to this action.
		setSectionName(sectionNameValue);
	}

	/**
	 * Sets a reference to the sectionName element given by a SectionNameValue
	 * object
	 * 
	 * @param sectionName
	 *            The SectionNameValue object to add.
	 */
	public void setSectionName(SectionNameValue sectionName)
	{
		// Releases the current section name before replacing it. If it has since been attached to
		// another action, that action's field is cleared too, so one name is not held by two
		// actions. The cast assumes that other parent is a SectionLinkAction. Passing null only
		// clears.
		if (_sectionName != null)
		{
			if (_sectionName.getParent() != this && _sectionName.getParent() != null)
			{
				SectionLinkAction sectionLinkAction = (SectionLinkAction) _sectionName
						.getParent();
				_sectionName.setParent(null);
				sectionLinkAction.setSectionName(null);
			}

			_sectionName.setParent(null);
		}

		_sectionName = sectionName;

		if (_sectionName != null)
		{
			_sectionName.setParent(this);
		}
	}

	/**
	 * Returns the sectionName element.
	 * 
	 * @return The sectionName element.
	 */
	public SectionNameValue getSectionName()
	{
		return _sectionName;
	}

	/**
	 * Sets a reference to the byGroupValue element given by a ByGroupValue
	 * object
	 * 
	 * @param byGroupValue
	 *            The ByGroupValue object to add.
	 */
	public void setByGroupValue(ByGroupValue byGroupValue)
	{
		if (_byGroupValue != null)
		{
			if (_byGroupValue.getParent() != this && _byGroupValue.getParent() != null)
			{
				SectionLinkAction sectionLinkAction = (SectionLinkAction) _byGroupValue
						.getParent();
				_byGroupValue.setParent(null);
				sectionLinkAction.setByGroupValue(null);
			}

			_byGroupValue.setParent(null);
		}

		_byGroupValue = byGroupValue;

		if (_byGroupValue != null)
		{
			_byGroupValue.setParent(this);
		}
	}

	/**
	 * Returns the byGroupValue element.
	 * 
	 * @return The byGroupValue element.
	 */
	public ByGroupValue getByGroupValue()
	{
		return _byGroupValue;
	}

	/**
	 * Sets a reference to the SectionLinkAction element given by a 
	 * SectionLinkAction object
	 * 
	 * @param sectionLinkAction
	 *            The SectionLinkAction object to add.
	 */
	public void setSectionLinkAction(SectionLinkAction sectionLinkAction)
	{
		// Same replace rule as setSectionName; the nested action becomes a child of this one.
		if (_sectionLinkAction != null)
		{
			if (_sectionLinkAction.getParent() != this && _sectionLinkAction.getParent() != null)
			{
				SectionLinkAction sla = (SectionLinkAction) _sectionLinkAction
						.getParent();
				_sectionLinkAction.setParent(null);
				sla.setSectionLinkAction(null);
			}

			_sectionLinkAction.setParent(null);
		}

		_sectionLinkAction = sectionLinkAction;

		if (_sectionLinkAction != null)
		{
			_sectionLinkAction.setParent(this);
		}
	}

	/**
	 * Returns the SectionLinkAction element.
	 * 
	 * @return The SectionLinkAction element.
	 */
	public SectionLinkAction getSectionLinkAction()
	{
		return _sectionLinkAction;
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
		// Base children come first, then by-group value, nested action and section name in that
		// order.
		List children = super.getChildren();
		appendToList(children, _byGroupValue);
		appendToList(children, _sectionLinkAction);
		appendToList(children, _sectionName);
		return (children);
	}

	private ByGroupValue _byGroupValue;
	private SectionLinkAction _sectionLinkAction;
	private SectionNameValue _sectionName;
}
