package com.ralnoro.graphics.util.dialogs;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A button whose face is an image centered in it. The image shifts one pixel right and down while
 * pressed.
 */
public class ImageButton extends Button
	{
	// Attributes
	protected Image image = null;
	protected boolean init_done = false;
	protected boolean offset = false;

	// Constructor
	public ImageButton(Image newImage)
		{
		// Assign the image
		image = newImage;

		// Add mouse listener for triggering button-pressed effect
		addMouseListener(new ImageButtonMouseListener());
		addMouseMotionListener(new ImageButtonMouseListener());

		try
			{
			MediaTracker tracker = new MediaTracker(this);
			if (image != null)
				{
				tracker.addImage(image, 0);
				}
			// This blocks construction until the image is loaded, so its size is known for layout.
			// With a null image the tracker is empty; any exception is printed and construction
			// continues.
			tracker.waitForAll();
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}
		// prepareImage returns true only once the image is fully prepared; otherwise
		// getPreferredSize and paint retry it.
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
			// The preferred size must account for all possible button faces;
			// thus, it is padded by two pixels on each side to leave room
			// for the extra pixel that shifts over if "Offset" is set to true.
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
		super.paint(g);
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
		if (offset)
			{
			// Example: a 40-pixel-wide button with a 20-pixel image draws it at x 10, or 11 while
			// pressed.
			g.drawImage(image, ((size.width - image.getWidth(null)) / 2) + 1,
					((size.height - image.getHeight(null)) / 2) + 1, null);
			}
		else
			{
			g.drawImage(image, (size.width - image.getWidth(null)) / 2,
					(size.height - image.getHeight(null)) / 2, null);
			}
		}

	class ImageButtonMouseListener implements MouseListener,
			MouseMotionListener
		{
		public void mouseClicked(MouseEvent e)
			{
			}

		public void mouseEntered(MouseEvent e)
			{
			}

		public void mouseExited(MouseEvent e)
			{
			offset = false;
			}

		public void mousePressed(MouseEvent e)
			{
			offset = true;
			}

		public void mouseReleased(MouseEvent e)
			{
			offset = false;
			}

		public void mouseDragged(MouseEvent e)
			{
			Point p = e.getPoint();
			// The pressed look stays only while the pointer is at least one pixel inside the
			// edges. With width 40, x must be 1 to 39.
			if ((p.x >= 1) && (p.x <= getSize().width - 1) && (p.y >= 1)
					&& (p.y <= getSize().height - 1))
				{
				offset = true;
				}
			else
				{
				offset = false;
				}
			}

		public void mouseMoved(MouseEvent e)
			{
			}
		}
	}
