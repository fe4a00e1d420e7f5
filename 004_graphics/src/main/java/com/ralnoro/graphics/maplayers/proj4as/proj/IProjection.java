/*
 * Contract that each projection implements: setup, then forward and inverse conversion of a point.
 */
package com.ralnoro.graphics.maplayers.proj4as.proj;

import com.ralnoro.graphics.maplayers.proj4as.ProjPoint;

public interface IProjection {
	
	void init();
	
	ProjPoint forward(ProjPoint point);
	
	ProjPoint inverse(ProjPoint point);
}
