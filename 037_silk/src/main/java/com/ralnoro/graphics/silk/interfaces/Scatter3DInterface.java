package com.ralnoro.graphics.silk.interfaces;

/**
 * This interface is used by the scatter3D chart type
 * for providing brush functionality in multi-component 
 * charts.
 */
public interface Scatter3DInterface extends BaseScatterInterface
{
}
