package com.ralnoro.graphics.util.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Draws an image centered, with a preferred size four pixels larger in each dimension. A 16x16
 * image asks for 20x20.
 */
public class ImageComponent extends Component
	{
	// Attributes
	protected Image image = null;
	protected boolean init_done = false;

	// Constructor
	public ImageComponent(Image newImage)
		{
		// Assign the image
		image = newImage;
		init_done = prepareImage(image, null);
		}

	// Methods
	public Dimension getPreferredSize()
		{
		// If not already initialized then do it now.
		if (!init_done)
			{
			init_done = prepareImage(image, null);
			}

		if (image != null)
			{
			// Leave a two-pixel margin on each side of the image.
			return new Dimension(image.getWidth(null) + 4,
					image.getHeight(null) + 4);
			}
		else
			{
			return new Dimension(0, 0);
			}

		}

	public void paint(Graphics g)
		{
		if (image == null)
			{
			return;
			}
		// If not already initialized then do it now.
		if (!init_done)
			{
			init_done = prepareImage(image, null);
			}

		Dimension size = getSize();
		// A component smaller than the image gives negative offsets, so the image is cropped
		// evenly on both sides.
		g.drawImage(image, (size.width - image.getWidth(null)) / 2,
				(size.height - image.getHeight(null)) / 2, null);
		}
	}
