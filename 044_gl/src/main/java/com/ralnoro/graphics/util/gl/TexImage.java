/*
 * Keeps a reference to the image and hands that same object to the channel state's setTexImage2D
 * when processed.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Image;

/**
 * Display-list entry that sets the texture image for the primitives after it.
 */
final class TexImage extends Primitive {
	Image image;

	TexImage(Image image) {
		this.image = image;
	}

	void computeScreen(Channel ch) {
		ch.state.setTexImage2D(image);
	}
}
