/*
 * Holds a map layer provider behind a getter and setter. The overridden overlay methods do
 * nothing, and getDataRange returns null for every dimension, so the overlay adds no drawing,
 * ranges, channel use or encoders of its own.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.MapLayerProvider;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Graphics;

public class MapLayerOverlay extends Overlay {
	protected MapLayerProvider mapProvider;
	
	public MapLayerProvider getMapProvider() {
		return mapProvider;
	}

	public void setMapProvider(MapLayerProvider mapProvider) {
		this.mapProvider = mapProvider;
	}

	@Override
	public void draw(Graphics g) {
	}

	@Override
	public DataRange getDataRange(byte dimension) {
		return null;
	}

	@Override
	public void setChannel(Channel channel) {
	}

	@Override
	public void setEncoder(byte dimension, Encoder encoder) {
	}

}
