/*
 * Carries the hit type and the tile that a selection on a tile chart found; both are fixed at
 * construction, and TILE is the only type named here.
 */
package com.ralnoro.graphics.util.gtk.render.tile;

import com.ralnoro.graphics.util.gtk.SelectDetail;

/**
 * What a hit on a tile chart found. Type 0 is a tile.
 */
public class TileSelectDetail extends SelectDetail {
	public static final int TILE = 0;

	private final int type;
	private final Tile tile;

	public TileSelectDetail(int type, Tile tile) {
		this.type = type;
		this.tile = tile;
	}

	public int getType() {
		return type;
	}

	public Tile getTile() {
		return tile;
	}

	@Override
	public void computeDetails() {
	}
}
