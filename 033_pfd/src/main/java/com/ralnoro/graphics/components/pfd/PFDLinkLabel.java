/*
 * Pairs a text with the link it labels. The link creates, positions and draws the label; this
 * class only sets the opaque white background and keeps the link reference.
 */
package com.ralnoro.graphics.components.pfd;

import java.awt.Color;

/**
 * The text shown along a link. Unless transparent it is drawn on a white box so the link
 * line does not run through it.
 */
public class PFDLinkLabel extends PFDText {
	private static final long serialVersionUID = 1L;

	private PFDLink link;

	public PFDLinkLabel(PFDLink link, String text) {
		super(text);
		this.link = link;
		transparent = false;
		background = Color.white;
	}

	public PFDLink getLink() {
		return link;
	}
}
