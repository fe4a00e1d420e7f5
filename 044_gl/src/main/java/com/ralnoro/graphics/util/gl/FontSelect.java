/*
 * Holds a font and, during computeScreen, passes it to the state's Select2DFont so the text
 * entries that follow use it.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Font;

/**
 * Display-list entry that selects the text font for the text after it.
 */
final class FontSelect extends Primitive {
	Font font;

	FontSelect(Font font) {
		this.font = font;
	}

	void computeScreen(Channel ch) {
		ch.state.Select2DFont(font);
	}
}
