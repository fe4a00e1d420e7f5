/*
 * Static helpers for graph drawing that keep no state: they make and clear off-screen images,
 * classify a SASFormat by what it shows, and read a static field named in a string.
 */
package com.ralnoro.graphics.util;

import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Utility methods shared by the graphs.
 */
public class GraphUtilities {

	/**
	 * Makes an image for drawing off screen in the layout best suited to the screen.
	 *
	 * @param transparency one of {@link Transparency#OPAQUE}, {@link Transparency#BITMASK} or
	 *        {@link Transparency#TRANSLUCENT}
	 */
	public static BufferedImage createCompatibleImage(int width, int height, int transparency) {
		// BufferedImage rejects a zero or negative size, so an empty area still gets a 1 by 1
		// image.
		width = Math.max(1, width);
		height = Math.max(1, height);
		if (!GraphicsEnvironment.isHeadless()) {
			try {
				return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
					.getDefaultConfiguration().createCompatibleImage(width, height, transparency);
			} catch (RuntimeException e) {
				// no usable screen: fall back to a plain image
			}
		}
		// BITMASK and TRANSLUCENT both get an ARGB image here; only OPAQUE drops the alpha
		// channel.
		return new BufferedImage(width, height,
			transparency == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * Clears every pixel of an image: to transparent where the image has transparency.
	 */
	public static void clearImage(Image image) {
		if (image == null) {
			return;
		}
		Graphics g = image.getGraphics();
		if (g instanceof Graphics2D) {
			((Graphics2D) g).setComposite(AlphaComposite.Clear);
		}
		g.fillRect(0, 0, image.getWidth(null), image.getHeight(null));
		g.dispose();
	}

	/**
	 * Tells what a format shows.
	 *
	 * @return 1 for dates, 2 for datetimes, 0 for times of day, -1 for anything else (also for
	 *         null)
	 */
	public static int getFormatType(SASFormat format) {
		if (format == null || format.getName() == null) {
			return -1;
		}
		String name = format.getName().trim().toUpperCase();
		switch (ZxAxis.zintfmx(name)) {
			case 1:
				return 1;
			case 2: {
				// When ZxAxis.zintfmx gives 2, a name that starts with one of these prefixes, such
				// as HHMM, counts as a time of day, and any other name counts as a datetime.
				String[] times = {"TIME", "TOD", "HHMM", "HOUR", "MMSS", "NLTIM"};
				for (int i = 0; i < times.length; i++) {
					if (name.startsWith(times[i])) {
						return 0;
					}
				}
				return 2;
			}
			default:
				return -1;
		}
	}

	/**
	 * Reads a public static field named as "package.Class.FIELD".
	 *
	 * @return the value of the field, or null when there is no such field
	 */
	public static Object getReflectedFieldValue(String name) {
		if (name == null) {
			return null;
		}
		int dot = name.trim().lastIndexOf('.');
		if (dot <= 0) {
			return null;
		}
		try {
			// Everything before the last dot is taken as the class name, so "java.awt.Color.red"
			// reads Color.red; a nested class has to be written with $, as Class.forName expects.
			Class c = Class.forName(name.trim().substring(0, dot));
			return c.getField(name.trim().substring(dot + 1)).get(null);
		} catch (Exception e) {
			return null;
		} catch (LinkageError e) {
			return null;
		}
	}
}
