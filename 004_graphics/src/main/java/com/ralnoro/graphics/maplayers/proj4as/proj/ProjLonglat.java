/*
 * Geographic longitude/latitude projection that keeps the inherited identity conversions and empty
 * init.
 */
package com.ralnoro.graphics.maplayers.proj4as.proj;

public class ProjLonglat extends AbstractProjProjection {
	
	public ProjLonglat(ProjParams data) {
		super(data);
	}

}
