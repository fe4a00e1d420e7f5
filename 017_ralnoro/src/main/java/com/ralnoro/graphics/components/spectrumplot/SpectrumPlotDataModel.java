package com.ralnoro.graphics.components.spectrumplot;

import com.ralnoro.graphics.components.DataModel;

/**
 * The abstract base of the data models of the spectrum plot: a table ({@link SpectrumPlotTableDataModel})
 * input. Every setter of a subclass fires a property change named after its property.
 */
public abstract class SpectrumPlotDataModel extends DataModel
{
}
