/*
 * Draws a loaded image as a marker. setImagePath reads the file once and keeps it. Each paint
 * scales the image so its larger side matches the marker size, stretches it by the scales, and
 * draws it centred and rotated on the point. Until an image has been read, paint draws nothing.
 * Offsets, scales and rotation are only stored here for callers to read back.
 */
package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A marker drawn as an image (GIF, JPEG or PNG file): its larger side is fitted to the marker
 * size, it is stretched by the marker scales, centred on the marker position and turned by the
 * rotation (radians, counter-clockwise). The colors are not used. The offsets are kept for the
 * callers that place the marker.
 */
public class UserDefinedIconMarker implements UserDefinedMarkerInterface {

	private BufferedImage image;
	private String imagePath;

	private double offsetX, offsetY, rotation;
	private double scaleX = 1, scaleY = 1;

	/**
	 * @param dpiScale scale of the output resolution; marker sizes given to paint are already
	 *        scaled by it, so the image needs nothing more
	 */
	public UserDefinedIconMarker(double dpiScale) {
	}

	/**
	 * Reads the image of the marker.
	 *
	 * @return false when the file cannot be read as an image, which leaves the marker as it was
	 */
	public boolean setImagePath(String path) {
		if (path == null) return false;
		try {
			// ImageIO.read returns null when no installed reader knows the format, and that is
			// treated like a read error.
			BufferedImage img = ImageIO.read(new File(path));
			if (img == null) return false;
			// Image and path are replaced together, and only after a successful read, so a failing
			// path keeps the earlier image.
			image = img;
			imagePath = path;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public String getImagePath() {
		return imagePath;
	}

	public double getMarkerOffsetX() { return offsetX; }
	public void setMarkerOffsetX(double offsetX) { this.offsetX = offsetX; }
	public double getMarkerOffsetY() { return offsetY; }
	public void setMarkerOffsetY(double offsetY) { this.offsetY = offsetY; }
	public double getMarkerScaleX() { return scaleX; }
	public void setMarkerScaleX(double scaleX) { this.scaleX = scaleX; }
	public double getMarkerScaleY() { return scaleY; }
	public void setMarkerScaleY(double scaleY) { this.scaleY = scaleY; }
	public double getMarkerRotation() { return rotation; }
	public void setMarkerRotation(double rotation) { this.rotation = rotation; }

	public void paint(Graphics2D g2D, Color fillColor, Color lineColor, int x, int y, int markerSize, int charCode) {
		paint(g2D, fillColor, lineColor, (double) x, (double) y, markerSize, charCode);
	}

	/** The last argument (the second size the marker drawing passes) is not used. */
	public void paint(Graphics2D g2D, Color fillColor, Color lineColor, double x, double y, int markerSize, int charCode) {
		if (image == null || markerSize <= 0) return;
		// Example: a 40 by 20 image at size 10 gives fit 0.25, so with scales 1 it is drawn 10 by
		// 5.
		double fit = markerSize / (double) Math.max(image.getWidth(), image.getHeight());
		double w = image.getWidth() * fit * scaleX, h = image.getHeight() * fit * scaleY;
		// A copy of the graphics takes the interpolation hint and the transforms, so the caller's
		// context stays as it was; the copy is disposed after drawing.
		Graphics2D g = (Graphics2D) g2D.create();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// The graphics is moved to the point and rotated first, then shifted back by half the
		// drawn size, so the turn is about the image centre; the last scale maps image pixels to
		// the drawn w by h.
		g.translate(x, y);
		// Negated so that a positive rotation turns counter-clockwise on a screen whose y axis
		// points down.
		if (rotation != 0) g.rotate(-rotation);
		g.translate(-w / 2, -h / 2);
		g.scale(w / image.getWidth(), h / image.getHeight());
		g.drawImage(image, 0, 0, null);
		g.dispose();
	}
}
