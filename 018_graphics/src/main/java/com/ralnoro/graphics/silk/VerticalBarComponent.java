/*
 * Vertical bar chart component backed by a VBarElement. Role queries go to the chart found for the
 * id when it is a BaseElement, and otherwise to the base class.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.VBarElement;

/**
 ** The vbar type based on the VBarElement
 */
public class VerticalBarComponent extends BaseElementComponent {

	private static final long serialVersionUID = -4317793419096910125L;

	/**
	 ** set the default vbar element
	 */
	public VerticalBarComponent() {
		super(new VBarElement());
	}

	public VerticalBarComponent(VBarElement bar) {
		super(bar);
	}

	public Object[] getSupportedRoles(Object id, boolean discrete) {

		// Looks up the chart object that getChart returns for this id; a null or non-BaseElement
		// result falls through to the superclass answer.
		Object chart = getChart(id);

		if (chart != null & chart instanceof BaseElement)
			return ((BaseElement) chart).getSupportedRoles(id, discrete);

		return super.getSupportedRoles(id, discrete);

	}

}
