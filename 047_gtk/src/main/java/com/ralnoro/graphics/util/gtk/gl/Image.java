/*
 * Draws one raster image per value through the channel's Image2D call. The image is chosen from an
 * ordered list by imageIndex and offset in pixels by the justification properties. The image list
 * is element state shared by all values, and each change to it marks the element modified.
 * convertImageToBufferedImage is a standalone static helper that copies any AWT image into an ARGB
 * BufferedImage.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Draws a raster image at the element's origin, one per value. The image is placed relative to
 * the point by its justification: horizontally 0 left edge, 1 center, 2 right edge on the point;
 * vertically 0 bottom, 1 center, 2 or 3 top on the point. Width and height give the image size in
 * pixels; values whose visibility is false are not drawn. With several images added, the
 * imageIndex property picks one per value.
 */
public class Image extends Element
{
	public final BooleanProperty visibility = new BooleanProperty(this, true);
	public final IntegerProperty horizontalJustification = new IntegerProperty(this, true);
	public final IntegerProperty verticalJustification = new IntegerProperty(this, true);
	public final NumericProperty width = new NumericProperty(this, true);
	public final NumericProperty height = new NumericProperty(this, true);
	public final IntegerProperty imageIndex = new IntegerProperty(this, true);

	/**
	 * Holds java.awt.Image objects in insertion order, and an imageIndex value selects one by
	 * position.
	 */
	private Vector images = new Vector();

	public Image()
	{
		super(new Transform());
		visibility.setValue(true);
		horizontalJustification.setValue(1);
		verticalJustification.setValue(1);
		imageIndex.setValue(0);
	}

	public void addImage(java.awt.Image image)
	{
		images.addElement(image);
		setModified();
	}

	public void removeAllImages()
	{
		images.removeAllElements();
		setModified();
	}

	public int getImageCount()
	{
		return images.size();
	}

	/**
	 * Returns the image as a BufferedImage, drawing it into a new one when it is not one already.
	 * The image must be fully loaded; null gives null.
	 */
	public static BufferedImage convertImageToBufferedImage(java.awt.Image image)
	{
		if (image == null || image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		// AWT reports -1 for a size that is not yet known, so unknown or zero sizes are raised to
		// 1, giving the BufferedImage constructor a positive size.
		int w = Math.max(image.getWidth(null), 1);
		int h = Math.max(image.getHeight(null), 1);
		BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = b.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return b;
	}

	protected void render(ABuildAction action) throws MissingValueException
	{
		int index = action.getValueIndex();
		// Nothing is drawn when there are no images or the value is invisible. Visibility is
		// checked before any other property is read.
		if (images.size() == 0 || !visibility.getValue(index)) {
			return;
		}
		int i = imageIndex.getValue(index);
		// An imageIndex outside 0 to size-1 falls back to the first image rather than failing.
		java.awt.Image image = (java.awt.Image) images.elementAt((i >= 0 && i < images.size()) ? i : 0);
		double w = width.getValue(index);
		double h = height.getValue(index);
		// Each offset is half the size, rounded, in pixels. Justification 1 or any unlisted value
		// leaves the image centred. Example: width 30 gives dx 15 with horizontal 0 and dx -15
		// with 2.
		int dx = 0, dy = 0;
		switch (horizontalJustification.getValue(index)) {
			case 0: dx = (int) Math.round(w / 2); break;
			case 2: dx = (int) -Math.round(w / 2); break;
			default: break;
		}
		// Vertical 3 is treated the same as 2. Example: height 21 gives dy 11 for 2 or 3 and -11
		// for 0.
		switch (verticalJustification.getValue(index)) {
			case 0: dy = (int) -Math.round(h / 2); break;
			case 2:
			case 3: dy = (int) Math.round(h / 2); break;
			default: break;
		}
		// The image is anchored at the element origin, and dx and dy shift it in pixels.
		BuildAction.castBuildAction(action).getChannel().Image2D(image, 0, 0, 0, dx, dy);
	}

	/**
	 * An image has no extent in model space; only its anchor point counts.
	 */
	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException
	{
		Vec3d p = action.pt1;
		// Only the origin is added to the box, through the action's shared pt1 scratch point.
		p.set(0, 0, 0);
		action.getElementBoundingBox().union(p);
	}
}
