// Stands in for the maker's vector graphics output library (com.ralnoro.graphics.vgf): a
// Graphics2D that records a component's painting as vector graphics. Recording is done by
// Apache Batik's SVGGraphics2D; end() writes the drawing as SVG to the file given.
package com.ralnoro.graphics.vgf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Shape;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Document;

public class VGFGraphics2D extends SVGGraphics2D {

	/** True while the output goes to SVG. */
	public static boolean SVG_destination = false;
	/** True while the graph is painted a second time for its image map. */
	public static boolean selectionMode = false;

	private final Component component;
	private final String fileName;
	private boolean selecting = false;
	private boolean textClipOn = true;
	private boolean rectClipOn = false;
	private Shape savedClip = null;

	public VGFGraphics2D(Component component, String fileName) {
		super(newDocument());
		this.component = component;
		this.fileName = fileName;
		Dimension d = component.getSize();
		setSVGCanvasSize(new Dimension(Math.max(1, d.width), Math.max(1, d.height)));
	}

	private static Document newDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	public Component getComponent() {
		return component;
	}

	/**
	 * Starts a drawing; the canvas takes the component's current size.
	 */
	public void begin(boolean append, boolean clear) {
		Dimension d = component.getSize();
		setSVGCanvasSize(new Dimension(Math.max(1, d.width), Math.max(1, d.height)));
		if (clear)
			setClip(null);
	}

	/**
	 * Ends the drawing and writes it to the file, when one was named. A file that cannot be
	 * written is reported on the error stream.
	 */
	public void end() {
		if (fileName == null)
			return;
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
			try {
				stream(out, true);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			System.err.println("VGFGraphics2D: cannot write " + fileName + ": " + e);
		}
	}

	/**
	 * While in selection mode nothing is recorded, as the painting only serves to find the
	 * image map regions.
	 */
	public void setSelectionMode(boolean b) {
		selecting = b;
	}

	public boolean isSelectionMode() {
		return selecting;
	}

	/**
	 * Turns clipping of text to the current clip on or off: with it off, text is drawn
	 * unclipped, and the clip comes back when it is turned on again.
	 */
	public void textClip(boolean on) {
		if (on == textClipOn)
			return;
		textClipOn = on;
		if (!on) {
			savedClip = getClip();
			setClip(null);
		} else {
			setClip(savedClip);
			savedClip = null;
		}
	}

	/**
	 * Marks the start (true) or end (false) of drawing that is clipped to the data rectangle.
	 */
	public void applyRectClip(boolean on) {
		rectClipOn = on;
	}

	public boolean isRectClip() {
		return rectClipOn;
	}

	@Override
	public void draw(Shape s) {
		if (!selecting)
			super.draw(s);
	}

	@Override
	public void fill(Shape s) {
		if (!selecting)
			super.fill(s);
	}

	@Override
	public void drawString(String str, float x, float y) {
		if (!selecting)
			super.drawString(str, x, y);
	}

	@Override
	public void drawString(String str, int x, int y) {
		if (!selecting)
			super.drawString(str, x, y);
	}
}
