/*
 * Adds layout constraints to the data-view handling of visual elements. On save a modified
 * GriddedConstraint is written as a child element, and on load that child, when present, becomes
 * the element's constraint.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.VisualContainerInterface;
import com.ralnoro.graphics.parser.report.models.VisualElement;
import com.ralnoro.graphics.parser.report.models.layout.ConstraintElement;
import com.ralnoro.graphics.parser.report.models.layout.GriddedConstraint;

import java.io.IOException;

abstract class XMLVisualElement extends XMLDataViewElement
{
	/**
	 * Constructor.
	 */
	XMLVisualElement()
	{
	}

	/**
	 * Constructor.
	 *
	 * @param name The element name.
	 */
	XMLVisualElement(String name)
	{
		setName(name);
	}

	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#saveElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	boolean saveElement(ReportElement e) throws IOException
	{
		if (e instanceof VisualElement)
		{
			VisualElement visualElement = (VisualElement) e;
			super.saveElement(visualElement);
			ConstraintElement constraint = visualElement.getConstraint();
			// Only a modified constraint is written, and only when it is a GriddedConstraint;
			// other constraint types are not written here.
			if (constraint != null && constraint.isModified())
			{
				if (constraint instanceof GriddedConstraint)
				{
					saveSubelement("GriddedConstraint", constraint, XMLGriddedConstraint.class);
				}
			}
			else
			{
				// give the element a default constraint if it lies inside a visual container
				ReportElement layoutContainer = visualElement.getParent();
				// The loop walks up the parent chain to the nearest VisualContainerInterface; if
				// there is none, it ends at null and no constraint is assigned.
				while (layoutContainer != null && !(layoutContainer instanceof VisualContainerInterface))
				{
					layoutContainer = layoutContainer.getParent();
				}
				VisualContainerInterface container = (VisualContainerInterface) layoutContainer;
				if (container != null)
				{
					// the container's layout is requested before the constraint is assigned
					container.getLayout();
					// The default constraint is set on the model after the base save has already
					// run, so this call does not write it.
					visualElement.setConstraint(new GriddedConstraint());
				}
			}
			return true;
		}
		return false;
	}

	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#loadElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	void loadElement(ReportElement e, ReportElement parent) throws IOException
	{
		if (e instanceof VisualElement)
		{
			VisualElement visualElement = (VisualElement) e;
			visualElement.setParent(parent);
			super.loadElement(visualElement, parent);
			ReportElement layoutConstraintElement = null;
			// A missing GriddedConstraint child leaves the element's current constraint untouched.
			layoutConstraintElement = loadSubelement("GriddedConstraint", XMLGriddedConstraint.class, visualElement);
			if (layoutConstraintElement != null)
			{
				ConstraintElement constraint = (ConstraintElement) layoutConstraintElement;
				visualElement.setConstraint(constraint);
			}
		}
	}
}
