package com.ralnoro.graphics.util;

/**
 * Receives the palette edited in a {@link ColorRampDialog} when the user applies it.
 */
public interface ISASPaletteEditorListener {

	/**
	 * Called with a copy of the edited palette.
	 */
	public void setPalette(Palette palette);
}
