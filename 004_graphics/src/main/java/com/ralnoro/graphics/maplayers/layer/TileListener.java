package com.ralnoro.graphics.maplayers.layer;

/**
 * A simple interface to listen for tile load completion
 *
 */
@SuppressWarnings("serial")
public interface TileListener {
	/**
	 * Called by ImageTile.fireTileLoadedEvent after run has drawn and repainted the tile.
	 */
	public void tileLoaded(ImageTile tile);
}
