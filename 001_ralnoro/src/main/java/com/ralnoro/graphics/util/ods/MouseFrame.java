/*
 * Shows a window that paints a centered title, lines of text and an optional footnote in the
 * graphics context's current font. The constructors store the strings and register the frame as
 * its own window listener, so closing the window disposes it. They then size the frame from the
 * "MouseDialog.size" bundle entry, read through GRS and parsed by getRBBounds. paint works out the
 * layout again from the current size and insets on each call.
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**********************************************************************
 *
 *	Frame that displays a centered title, lines of text and an
 *	optional footnote.
 *
 **********************************************************************/
public class MouseFrame extends Frame implements WindowListener
{
	/**
	 * When false, getRBBounds ignores any bundle string and returns the default rectangle
	 * unchanged.
	 */
	protected boolean	useRBSizing = true;

	protected int		width = 425;
	protected int		height = 250;

	protected String		title;
	protected String[]	text;
	protected String		footnote;

	protected ResourceBundle	rb = null;

	public MouseFrame(ResourceBundle _rb, String _title, String _text[], boolean rbSizing)
	{
		this(_rb, _title, _text, null, rbSizing);
	}

	public MouseFrame(ResourceBundle _rb, String _title, String _text[], String _footnote, boolean rbSizing)
	{
		super(_title);

		// Must be set before getRBBounds runs below, since that method reads this flag.
		useRBSizing = rbSizing;

		rb = _rb;

		// Only the painted title falls back; the window title passed to super stays as given.
		if (_title == null) title = "Example Vendor Ltd";
		else                title = new String(_title);

		text = _text;
		footnote = _footnote;

		addWindowListener(this);

		Rectangle	r = null;

		// getRBBounds builds its rectangle before any check, so it never returns null here and
		// width and height are always replaced, by 425x250 when the entry is absent.
		if ((r = getRBBounds(rb, "MouseDialog.size", 1, 1, width, height)) != null)
		{
			width = r.width;
			height = r.height;
		}

		setSize(width, height);
	}

	public MouseFrame(String _title, String _text[])
	{
		this(null, _title, _text, null, true);
	}

	/**
	 * Parses "w,h", or "x,y,w,h" for ids ending in ".bounds"; a field of -1 keeps its default, so
	 * "500,-1" yields 500x250 here. A NumberFormatException resets all four fields to the
	 * defaults.
	 */
	protected Rectangle getRBBounds(ResourceBundle rb, String resource_id, int x, int y, int w, int h)
	{
		Rectangle			rect = null;
		int					comma_loc = 0;
		String				s = null;

		s = GRS(rb, resource_id, null);

		rect = new Rectangle(x, y, w, h);

		if (s == null || rect == null || useRBSizing == false)
			return rect;

		try
		{
			if (resource_id.endsWith(".bounds"))
			{
				comma_loc = s.indexOf(",");
				rect.x = Integer.valueOf(s.substring(0, comma_loc)).intValue();
				if (rect.x == -1) rect.x = x;
				s = s.substring(comma_loc + 1);

				comma_loc = s.indexOf(",");
				rect.y = Integer.valueOf(s.substring(0, comma_loc)).intValue();
				if (rect.y == -1) rect.y = y;
				s = s.substring(comma_loc + 1);
			}

			comma_loc = s.indexOf(",");
			rect.width = Integer.valueOf(s.substring(0, comma_loc)).intValue();
			if (rect.width == -1) rect.width = w;

			rect.height = Integer.valueOf(s.substring(comma_loc + 1)).intValue();
			if (rect.height == -1) rect.height = h;
		}
		catch (NumberFormatException nfe)
		{
			rect.x = x;
			rect.y = y;
			rect.width = w;
			rect.height = h;
		}

		return rect;
	}

	/**
	 * Returns dflt when the id is null, the bundle is null or the key is missing.
	 */
	protected String GRS(ResourceBundle rb, String resource_id, String dflt)
	{
		String	val = null;

		if (resource_id == null) return dflt;

		try
		{
			if (rb != null)
				val = rb.getString(resource_id);
		}
		catch (MissingResourceException mre)
		{
			System.err.println("Resource '" + resource_id + "' not found. Using default value.");
			System.err.flush();

			val = null;
		}

		// Also reached when rb is null, so a bundle-less frame still logs each lookup.
		if (val == null)
		{
			System.err.println("Resource '" + resource_id + "' not found. Using default value.");
			System.err.flush();

			val = dflt;
		}

		return val;
	}

	public void paint(Graphics g)
	{
		FontMetrics			metrics = null;
		Dimension			size = null;

		Color				frameColor = null; 
		Color				bkgndColor = null;
		Color				compColor = null;

		int					x = 0;
		int					y = 0;
		int					w = 0;
		int					h = 0;

		int					textX = 0;
		int					textY = 0;

		int					maxDescent = 0;
		int					maxAscent = 0;

		Insets				insets = null;

		x = 0;
		y = 0;
		w = width;
		h = height;

		metrics = g.getFontMetrics();

		maxDescent = metrics.getMaxDescent();
		maxAscent = metrics.getMaxAscent();

		size = getSize();
		insets = getInsets();

		w = size.width - insets.left - insets.right;
		h = size.height - insets.top - insets.bottom;

		bkgndColor = getBackground();
		frameColor = g.getColor();

		// Make sure the text does not vanish against the background
		if (bkgndColor != null && bkgndColor.equals(frameColor))
		{
			// Black and white swap; any other color is brightened twice to stand apart from the
			// background.
			if (bkgndColor.equals(Color.black))
				compColor = Color.white;
			else if (bkgndColor.equals(Color.white))
				compColor = Color.black;
			else
				compColor = frameColor.brighter().brighter();

			g.setColor(compColor);
		}

		g.clearRect(x, y, w, h);

		// One line height is maxAscent plus maxDescent; the title baseline sits one line below the
		// top inset.
		y = insets.top + maxDescent + maxAscent;

		// Centers within the inner width, e.g. w=400 with a 100-pixel title gives x=150.
		x = (w - metrics.stringWidth(title)) / 2;

		g.drawString(title, x, y);

		y += maxDescent + maxAscent;

		textX = insets.left + metrics.stringWidth(" ");
		// Text starts two line heights below the title baseline, leaving one blank line.
		textY = y + maxDescent + maxAscent;

		if (text != null)
			for (int i = 0; i < text.length; i++)
			{
				g.drawString(text[i], textX, textY);

				textY += maxDescent + maxAscent;
			}

		if (footnote != null)
		{
			// Skips one extra line so a blank line separates the footnote from the text.
			textY +=  maxDescent + maxAscent; 

			g.drawString(footnote, textX, textY);
		}
	}

	public void windowDeactivated(WindowEvent e) {}

	public void windowClosing(WindowEvent e)
	{
		// Only closing is handled; the other listener methods are empty.
		dispose();
	}

	public void windowOpened(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
}
