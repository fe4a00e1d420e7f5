package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HeatmapParmElement;

/**
 * Implementation of a simple component for a heatmap.
 * This chart uses {@link HeatmapParmElement}s
 *
 */

public class BaseHeatmapParmComponent extends BaseElementComponent {

	private static final long serialVersionUID = 754552902175691927L;

	/**
	 * The no-argument form creates its own HeatmapParmElement; the other constructor takes one
	 * that already exists.
	 */
	public BaseHeatmapParmComponent(){
		super(new HeatmapParmElement());
	}

	public BaseHeatmapParmComponent(HeatmapParmElement heatmapParm){
		super(heatmapParm);
	}
}
