package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HeatmapElement;

/**
 * Implementation of a simple component for a heatmap.
 * This chart uses {@link HeatmapElement}s
 *
 */

public class BaseHeatmapComponent extends BaseElementComponent {


	/**
	 * Without an argument, a new HeatmapElement is created and handed to the base component.
	 */
	public BaseHeatmapComponent(){
		super(new HeatmapElement());
	}

	public BaseHeatmapComponent(HeatmapElement heatmap){
		super(heatmap);
	}
}
