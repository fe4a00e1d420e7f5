/*
 * Shared drawing settings for the editor: stroke parameters, selection colors and borders, integer
 * codes for each drawing tool, and the tool cursors, all built once when the class loads.
 */
package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.sg.util.Util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Stroke;

public class SGConstants{

	// line joins setup
	static float MITTER_LIMITS = 30.0F, PHASE = 0.0F;
	/**
	 * These stroke parameters are neither final nor private, so any class in this package can
	 * change them at run time.
	 */
	static int END_CAPS = 2, LINE_JOINS = 0;

	// selection colors and borders
	static final Color selectionColor = new javax.swing.JTextField().getSelectionColor();
	static final Color selectedTextColor = new javax.swing.JTextField().getSelectedTextColor();
	static final Stroke textBorder = Util.getStroke(BasicStroke.CAP_SQUARE, 1.0f),
	elemBorder = new BasicStroke(2.0f);

	// supported constants
	public static final int SELECT = -1;
	/**
	 * SELECT is -1 so it never clashes with the shape codes, which run from 0 to 8 without gaps.
	 */
	public static final int TEXT = 0;
	public static final int LINE = 1;
	public static final int ARROW = 2;
	public static final int RECTANGLE = 3;
	public static final int OVAL = 4;
	public static final int IMAGE = 5;
	public static final int MARKER = 6;
	public static final int POLYLINE = 7;
	public static final int POLYGON = 8;

	// cursors
	public static Cursor RotateCursor =
		Util.createCursor("Rotate", new Point(8, 8), "a_rotate5.gif");
	/**
	 * Each Point is the cursor hotspot inside its image, so (0, 0) puts the active point at the
	 * top-left pixel.
	 */
	public static Cursor LineCursor =
		Util.createCursor("Line", new Point(0, 0), "c_line.gif");
	public static Cursor ArrowCursor =
		Util.createCursor("Arrow", new Point(1, 4), "c_arrow.gif");
	public static Cursor RectCursor =
		Util.createCursor("Rectangle", new Point(0, 2), "c_rect.gif");
	public static Cursor EllipseCursor =
		Util.createCursor("Oval", new Point(0, 4), "c_ellipse.gif");
	public static Cursor TextCursor =
		Util.createCursor("Text", new Point(1, 3), "c_text.gif");
	public static Cursor ImageCursor =
		Util.createCursor("Image", new Point(0, 4), "c_image.gif");
	public static Cursor MarkersCursor =
		Util.createCursor("Markers", new Point(1, 3), "c_markers.gif");
}
