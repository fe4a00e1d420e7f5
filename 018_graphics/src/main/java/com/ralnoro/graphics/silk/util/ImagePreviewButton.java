/*
 * Shows a preview of an image on a button. setImage stores the original and makes a display copy,
 * shrunk so neither side passes the button's bounds. The button watches that copy load through
 * imageUpdate and only draws it once all its bits have arrived; the image is centred when smaller
 * than the button.
 */
package com.ralnoro.graphics.silk.util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JButton;

public class ImagePreviewButton extends JButton {

	private static final long serialVersionUID = -5007369810684513763L;

	// Fields
	boolean imageReady = false;

	int displayWidth = -1;
	int displayHeight = -1;

	/**
	 * The original image, set by setImage
	 */
	protected Image originalImage = null;

	/**
	 * The preview image, set by setImage
	 */
	protected Image displayImage = null;

	public ImagePreviewButton() {
		super();
		setSize(464, 280);
		setContentAreaFilled(false);
		setOpaque(true);
	}

	public void paintComponent(Graphics g) {
		if (g == null)
			return;

		int ix = 0;
		int iy = 0;
		int w, h, cw, ch;
		cw = getWidth();
		ch = getHeight();

		// With no image set, the whole area is filled with the background colour.
		if (displayImage == null) {
			g.setColor(getBackground());
			g.fillRect(0, 0, cw, ch);
			return;
		}

		w = displayImage.getWidth(this);
		h = displayImage.getHeight(this);
		if (imageReady) {
			if (w > 0 && h > 0) {
				if (w < cw)
					ix = (cw - w) / 2;
				if (h < ch)
					iy = (ch - h) / 2;
			}
			// The background is filled only when the image leaves part of the button bare.
			if (w < cw || h < ch) {
				g.setColor(getBackground());
				g.fillRect(0, 0, cw, ch);
			}
			g.drawImage(displayImage, ix, iy, this);
		}
	}

	public Image getImage() {
		return originalImage;
	}

	public boolean setImage(Image imgIn) {
		int w, h;
		Rectangle rect = getBounds();
		originalImage = imgIn;
		imageReady = false;

		// Width and height are each clamped to the bounds on their own; an image whose size is not
		// known yet is shown as it is.
		if (originalImage != null && rect != null) {
			w = imgIn.getWidth(this);
			h = imgIn.getHeight(this);
			if (w > 0 && h > 0) {
				if (w > rect.getWidth())
					w = (int) rect.getWidth();
				if (h > rect.getHeight())
					h = (int) rect.getHeight();
				displayImage = imgIn.getScaledInstance(w, h,
						Image.SCALE_DEFAULT);
				// Asking for the width with this button as observer starts loading the scaled
				// copy, so imageUpdate will be told when it is done.
				displayImage.getWidth(this);
			} else
				displayImage = imgIn;
		} else
			displayImage = imgIn;

		return true;
	}

	public boolean imageUpdate(Image img, int flags, int x, int y, int width,
			int height) {
		if ((flags & (ERROR | ABORT)) != 0) {
			// an error has happened
			return false;
		}
		// Once the display image has fully loaded, it is marked ready and repainted; returning
		// false stops further updates for this image.
		if ((flags & ALLBITS) != 0) {
			// the preview image is fully loaded
			if (img == displayImage) {
				displayImage = img;
				imageReady = true;
				repaint();
			}
			return false;
		}
		return true;
	}
}
