/*
 * Holds the drawing state for one channel and sends each primitive either to the screen at once or
 * into a display list, depending on render_mode. Mode 0 draws immediately, 1 is pick mode (Finish
 * hit-tests instead of rendering), and 3 or 4 record into the list opened by NewList and closed by
 * EndList. Begin, Vertex and End build one primitive in pbuffer or tbuffer; End passes it to that
 * buffer's end method, which reads this state to decide whether to record or draw. Creating a
 * primitive or pickable item sets namelist_used, and the next name-stack change then works on a
 * clone instead of the stack itself.
 */
package com.ralnoro.graphics.util.j2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.Vector;

class StateLite {

	Color color, edgecolor;
	int fillmode;

	/**
	 * Ten on/off flags addressed by integer id through Enable and Disable; ids 0 and 1 start on,
	 * and TextFan reads ids 2 and 3 to turn on its lens. An id outside 0..9 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected boolean[] capabilities;
	protected boolean useGlobalRenderMode;

	ChannelLite ch;
	/**
	 * 0 draws immediately, 1 is pick mode, 3 is set by NewList with compile_only and 4 by plain
	 * NewList; several methods test only ">= 3" and treat 3 and 4 alike.
	 */
	int render_mode;

	// display list state

	Vector displaylist;
	/**
	 * True only between Begin and End; End returns at once when it is false.
	 */
	boolean primitive_mode;
	JPolygon pbuffer;
	TextFan tbuffer;
	boolean textFlag;
	/**
	 * Every DisplayList ever created, looked up by id with a linear search; entries are never
	 * removed, only emptied.
	 */
	Vector list;

	// Polygon 3D mode
	int outlineMode = 0;
	int lensDirection=0;
	double lensFactor = .03; // default 3 percent
	double thetaLensFac = 5;
	double minAngle = -Math.PI, maxAngle = Math.PI;
	/**
	 * Set by setLensFactor; TextFan.computeScreen recomputes the viewport's log radius and radial
	 * factor while it is set, then clears it.
	 */
	boolean dirtyLensFlag = true;

	// for pre-allocate Points to conserve gc use
	Point3 pt1 = new Point3(), pt2 = new Point3(),
	pt3 = new Point3(), pt4 = new Point3(), pt5 = new Point3(),
	pt6 = new Point3();

	/**
	 * Previous vertex of a Begin(1) sequence; after the first vertex it refers to pt1, so later
	 * vertices reuse that point instead of allocating.
	 */
	Point3 prevpt = null;

	// pick selection methods
	Stack selectbuffer;
	Rectangle pickmatrix;
	protected boolean pickAllHits, pickFullLine;
	Stack namelist;
	/**
	 * Set when the current name stack may have been given to a primitive, so LoadName, PopName and
	 * PushName clone it before changing it, and InitNames replaces it instead of clearing it.
	 */
	boolean namelist_used;
	boolean hit;
	/**
	 * Drawable found by the last single-hit pick; Finish reads its name stack into selectbuffer.
	 */
	Drawable phit;

	// text and image
	Font font;
	int halign, valign, rhalign, rvalign;
	RasterText text;
	RasterImage rim;

	// temp. fields
	int[] tempRasterInfo, tempTextWidth;
	int[] wideLineX = new int[4], wideLineY = new int[4];
	boolean tempFlag = false;

	// Line stippling
	int[] stipplePattern, stippleHistory = new int[2];
	int lineWidth;
	int capStyle;

	// text border
	boolean border = true;
	int textBorderType = 3;
	Color textBorderColor = Color.white, borderColor = Color.black;
	Color textLineColor = Color.white, textHandleColor = Color.white, textColor = Color.black;
	double textCutoff = 0.4, textBorderCutoff = 1.0, textSpreadCutoff = 1.0;

	int borderType = 1;

	//--------------------------------------------------------------

	StateLite(ChannelLite ch) {
		primitive_mode = false;
		this.list = new Vector();
		this.ch = ch;

		// Initialize capabilities
		capabilities = new boolean[10];
		capabilities[0] = true;
		capabilities[1] = true;
		fillmode = 3;
		color = new Color(1f, 1f, 1f);
		edgecolor = new Color(0f, 0f, 0f);
		render_mode = 0;
		font = null;
		halign = 0;
		valign = 2;
		rhalign = 0;
		rvalign = 2;
		pickAllHits = false;
		pickFullLine = false;
		namelist = new Stack();
		namelist_used = false;


		lineWidth = 1;
		capStyle = 0;
		// The low 16 bits of -256 are 0xFF00, giving the default stipple [-8, 8]: eight off bits
		// then eight on bits. render_mode is already 0 here, so no display list is needed yet.
		setStipple(1, -256);
		useGlobalRenderMode = false;
	}

	// when compiling, the called list is stored in the open display list

	void CallList(ChannelLite win, Graphics g, long id, boolean changed) {

		// The loop leaves i equal to n when no list has this id, which is how the branches below
		// know the lookup failed.
		DisplayList dp = null;
		int i, n = list.size();
		if (n == 0)
			return;

		for (i = 0; i < n; i++) {
			dp = (DisplayList) list.elementAt(i);
			if (id == dp.id)
				break;
		}

		// While recording, the DisplayList object itself is appended to the open list instead of
		// its contents. An unknown id gets an empty placeholder, and a later NewList for that id
		// fills the same object, so the calling list sees the later contents.
		if (render_mode >= 3) {
			if (i == n) {
				dp = new DisplayList(id);
				list.addElement(dp);
			}

			displaylist.addElement(dp);
			return;
		}

		// Playback: when changed is true the cached screen coordinates are rebuilt first.
		// displaylist is then pointed at the stored contents so Finish renders or picks them. An
		// unknown id does nothing.
		if (i != n && dp != null) {
			if (changed) {    //force a refresh of the cache
				tempFlag = false;
				dp.computeScreen(win);
			}

			displaylist = dp.list;
			Finish(g);
			return;
		}
	}

	// default call

	void NewList(long id) {
		NewList(id, false);
	}


	void NewList(long id, boolean
			compile_only) {

		// When mode 3 is already open only the message is printed and the mode stays 3; the lookup
		// below still runs, so displaylist moves to the requested id.
		if (render_mode == 3) {
			System.out.println("Nested Display lists not allowed. glNewList()" +
					" ignored.");
		} else if (compile_only)
			render_mode = 3;
		else
			render_mode = 4;

		int i, n = list.size();
		DisplayList dp = null;
		for (i = 0; i < n; i++) {
			dp = (DisplayList) list.elementAt(i);
			if (id == dp.id)
				break;
		}
		// An existing id reuses its object and clears its contents, so lists that embedded it
		// through CallList replay the new contents.
		if (i != n && dp != null) {
			displaylist = dp.list;
			displaylist.removeAllElements();
		} else {
			dp = new DisplayList(id);
			displaylist = dp.list;
			list.addElement(dp);
		}
	}



	void DeleteList(long id) {

		int i, n = list.size();
		if (n == 0) { //no display list in the context
			return;
		}

		DisplayList dp = null;   //current one in comparison
		for (i = 0; i < n; i++) { //search the one
			dp = (DisplayList) list.elementAt(i);
			if (id == dp.id)
				break;
		}

		// Only the contents are emptied; the entry stays in list, so the id can still be called
		// and simply draws nothing.
		if (i < n && dp != null) { //have found the one
			dp.list.removeAllElements();  //reSet this to the empty Vector
		}

	}

	void EndList() {
		// Both recording modes return to immediate mode 0 rather than to the mode in use before
		// NewList.
		if (render_mode >= 3) {
			render_mode = 0;
			displaylist = null;
		} else
			System.out.println("No Display list is open. glEndList() " +
					"ignored.");
		return;
	}


	void Begin(int mode) {

		// Mode 1 uses no buffer, so Vertex draws segments between consecutive points, and clearing
		// prevpt starts a new chain. Mode 3 collects a LineFan, mode 4 a TextFan (flagged by
		// textFlag), and any other mode a JPolygon of that kind.
		switch (mode) {
		case 1:
			prevpt = null;
			pbuffer = null;
			break;
		case 3:
			pbuffer = new LineFan();
			break;
		case 4:
			tbuffer = new TextFan();
			textFlag = true;
			break;
		default:
			pbuffer = new JPolygon(mode);
			break;
		}
		namelist_used = true;
		primitive_mode = true;
	}


	void Disable(int a) {
		capabilities[a] = false;
	}

	void Color(Color rgb) {
		color = new Color(rgb.getRGB());
	}

	void EdgeColor(Color rgb) {
		edgecolor = new Color(rgb.getRGB());
	}


	void Enable(int a) {
		capabilities[a] = true;
	}

	void End(Graphics g) {
		if (!primitive_mode) {
			return;
		}

		primitive_mode = false;
		// A text fan takes precedence over pbuffer. Each buffer's end method decides from
		// render_mode whether to record or draw, and the buffer is then dropped so the next Begin
		// starts fresh.
		if (textFlag) {
			tbuffer.end(this);
			tbuffer = null;
			textFlag = false;
		} else {
			if (pbuffer != null) {
				pbuffer.end(this);
				pbuffer = null;
			}
		}
	}

	void Finish(Graphics g) {

		int i = 0, n = displaylist.size();

		if (render_mode == 1) {

			int m;
			phit = null;

			if (pickAllHits == false) {
				// Scans from last to first so the item drawn on top wins; clipped items are
				// skipped and the first hit ends the search.
				for (i = n - 1; i >= 0; i--) {
					m = 0;
					Drawable pd = (Drawable)
							displaylist.elementAt(i);
					if (!pd.isClipped() && pd.pickInRevOrder(g, pickmatrix)) {
						phit = pd;
						break;
					}
				}

				if (phit != null) {
					selectbuffer.removeAllElements();
					Stack names = phit.getNameList();
					m = names.size();
					// Names are pushed from the bottom of the item's stack upward: for names [A,
					// B], B is pushed first and A ends on top of selectbuffer.
					for (i = 1; i <= m; i++) {
						selectbuffer.push(names.elementAt(m - i));
					}

					hit = true;
					return;
				} else {
					hit = false;
					return;
				}
			} else {

				// All-hits mode collects the names of every unclipped hit, topmost item first.
				// selectbuffer must have been set through SelectBuffer, because leaving pick mode
				// sets it to null.
				selectbuffer.removeAllElements();
				hit = false;

				for (i = n - 1; i >= 0; i--) {
					m = 0;
					Drawable pd = (Drawable)
							displaylist.elementAt(i);

					if (!pd.isClipped() && pd.pick(g, pickmatrix)) {
						if (pd != null) {
							hit = true;
							Stack names = pd.getNameList();
							m = names.size();
							for (int j = 1; j <= m; j++) {
								selectbuffer.push(names.elementAt(m - j));
							}
						}
					}
				}
			}
		} else {
			// Outside pick mode every item is rendered in the order it was added, so later items
			// paint over earlier ones.
			for (i = 0; i < n; i++) {
				Drawable pd = (Drawable) displaylist.elementAt(i);
				pd.render(this, g);
			}
		}
	}

	void InitNames() {
		// A stack that may have been handed out is replaced instead of cleared, so items already
		// holding it keep their names.
		if (namelist_used)
			namelist = new Stack();
		else
			namelist.removeAllElements();
		namelist_used = false;
	}

	void LoadName(Object name) {
		if (namelist_used)
			namelist = (Stack) namelist.clone();
		// On an empty stack only a message is printed and the name is pushed, so LoadName then
		// acts like PushName.
		try {
			namelist.pop();
		} catch (EmptyStackException e) {
			System.out.println(
					"Namelist empty. glPushName used instead of glLoadName.");
		}

		namelist.push(name);
		namelist_used = false;
	}

	void PickMatrix(int x, int y, int width,
			int height) {

		pickmatrix = new Rectangle(x, y, width, height);
	}

	void PolygonMode(int mode) {

		fillmode = mode;
	}

	int getPolygonMode() {
		return fillmode;
	}


	void PopName() {
		if (namelist_used)
			namelist = (Stack) namelist.clone();
		try {
			namelist.pop();
		} catch (EmptyStackException e) {
			System.out.println(
					"Namelist empty. glPushName used instead of glLoadName.");
		}

		namelist_used = false;
	}

	void PushName(Object name) {
		if (namelist == null)
			namelist = new Stack();
		else if (namelist_used)
			namelist = (Stack) namelist.clone();

		namelist.push(name);
		namelist_used = false;
	}

	void Select2DFont(Font d) {
		font = d;
	}

	void Select2DFont(String name, int style) {
		// Keeps the current size, so a font must already be selected; font starts as null.
		font = new Font(name, style, font.getSize());
	}

	// 'size' gives height in world coordinates.

	void TextHeight(double size) {
		// Uses RasterText's shared scratch points to map the world-space segment from (0,0) to
		// (0,size) to screen space. The truncated length of the difference becomes the point size;
		// for example, 20 pixels per unit and size 0.5 give a 10 pt font.
		Point3 lower = RasterText.p1;
		lower.set(0, size, 1);

		Point3 upper = RasterText.p2;
		upper.set(0, 0, 1);

		// in screen coordinates
		ch.trans.World2Screen(lower);
		ch.trans.World2Screen(upper);

		// Find difference vector, in screen coordinates.
		Point3 v = upper;
		v.sub(lower);
		int n = (int) Math.sqrt(v.x * v.x + v.y * v.y);

		font = new Font(font.getName(), font.getStyle(), n);
	}


	void TextHeight(int size) {
		font = new Font(font.getName(), font.getStyle(), size);
	}

	void TextAlign(int horizontal, int vertical) {
		halign = horizontal;
		valign = vertical;
	}

	void RectAlign(int horizontal, int vertical) {
		rhalign = horizontal;
		rvalign = vertical;
	}

	boolean RenderMode(int mode) {
		// Leaving pick mode returns whether the last Finish found a hit and drops selectbuffer.
		// Asking for pick mode again while in it returns false and changes nothing. Entering pick
		// mode clears the previous hit, and every other change returns true.
		if (render_mode == 1) {
			if (mode == 1) {
				return false;
			}
			selectbuffer = null;
			render_mode = mode;
			return hit;
		} else if (mode == 1) {
			hit = false;
			phit = null;
		}
		render_mode = mode;
		return true;
	}


	void SelectBuffer(Stack buf) {
		selectbuffer = buf;
	}

	CompoundedText RectangleText(String text, double x, double y,
			double width, double height) {
		return (new CompoundedText(this, text, x, y, width, height));
	}

	CompoundedText RectangleText(String text, double x, double y,
			double width, double height, boolean pflag) {
		CompoundedText st =
				new CompoundedText(this, text, x, y, width, height);
		// A pickable item may take the current names, so the stack is marked used and the next
		// name change clones it.
		if (pflag) {
			st.setPickable(this, true);
			namelist_used = true;
		}
		return st;
	}


	CompositeTextRectangle CompositeText(String text, double x, double y,
			double width, double height, Image img) {
		return (new CompositeTextRectangle(this, text, x, y, width, height, img));
	}

	CompositeTextRectangle CompositeText(String text, double x, double y,
			double width, double height, Image img, boolean pflag) {
		CompositeTextRectangle st =
				CompositeText(text, x, y, width, height, img);
		if (pflag) {
			st.setPickable(this, true);
			namelist_used = true;
		}
		return st;
	}

	RasterText Text2D(String str, double x, double y) {
		text = new RasterText(this, str, x, y);
		return text;
	}


	RasterText Text2D(String str, double x, double y, double width, double height) {
		// This RasterText form takes the box size, so its origin is set separately afterwards.
		text = new RasterText(this, str, width, height);
		text.setLineOrigin(this, x, y);
		return text;
	}


	RasterText Text2D(String str, double x, double y, boolean pflag) {
		text = new RasterText(this, str, x, y);
		if (pflag) {
			text.setPickable(this, true);
			namelist_used = true;
		}
		return text;
	}

	RasterImage Image(Image img, double x, double y) {
		rim = new RasterImage(this, img, x, y);
		// The stack is marked used even when the image is not pickable.
		namelist_used = true;
		return rim;
	}

	RasterImage Image(Image img, double x, double y, boolean pflag) {
		rim = new RasterImage(this, img, x, y, pflag);
		namelist_used = true;
		return rim;
	}

	JRectangle Rect(double x1, double y1, double x2, double y2) {
		JRectangle rim = new JRectangle(this, x1, y1, x2, y2);
		namelist_used = true;
		return rim;
	}


	JRectangle Rect(double x1, double y1, double x2, double y2, boolean pflag) {
		JRectangle rim = new JRectangle(this, x1, y1, x2, y2, pflag);
		namelist_used = true;
		return rim;
	}

	JLine Line(double x1, double y1, double x2, double y2) {
		JLine rim = new JLine(this, x1, y1, x2, y2);
		namelist_used = true;
		return rim;
	}

	JLine Line(double x1, double y1, double x2, double y2, boolean pflag) {
		JLine rim = new JLine(this, x1, y1, x2, y2, pflag);
		namelist_used = true;
		return rim;
	}

	RasterImage Image(Vector imgs, int n, double x, double y) {
		rim = new RasterImage(this, imgs, n, x, y);
		namelist_used = true;
		return rim;
	}

	RasterImage Image(Vector imgs, int n, double x, double y, boolean pflag) {
		rim = new RasterImage(this, imgs, n, x, y, pflag);
		namelist_used = true;
		return rim;
	}

	/**
	 * Without a buffer (after Begin(1)), each vertex after the first makes a JLine from the
	 * previous point. The line is created pickable when borderType is nonzero.
	 */
	void Vertex(double x, double y) {
		if (pbuffer != null)
			pbuffer.vertex(this, x, y);
		else {
			JLine dp = null;
			if (prevpt == null) {
				prevpt = pt1;
			} else {
				dp = new JLine(this, prevpt.x, prevpt.y, x, y,
						(borderType != 0));
			}

			prevpt.x = x;
			prevpt.y = y;
		}
	}

	void Center(double x, double y) {
		// Valid only after Begin(4); otherwise tbuffer is null.
		tbuffer.center(x, y);
	}

	void Vertex(String s, double x, double y) {
		tbuffer.vertex(this, s, x, y);
	}


	void Vertex(String s, double x, double y,
			boolean pickable) {
		tbuffer.vertex(this, s, x, y, pickable);
	}

	void setUseGlobalRenderMode(boolean bgr) {
		useGlobalRenderMode = bgr;
	}


	// for outline mode of polygon 
	void setOutlineMode(int val) {
		outlineMode = val;
	}

	int getOutlineMode() {
		return outlineMode;
	}

	// set the minimum and maximum angles to be lensed
	void setThetaLensAngles(double min_angle, double max_angle) {
		minAngle = min_angle;
		maxAngle = max_angle;
	}


	void setLensFactor(double val) {
		// Takes a percentage and stores a fraction, for example 3 becomes 0.03. The dirty flag
		// makes TextFan rebuild its cached lens values.
		lensFactor = val / 100; // assume percent to 0<x<1
		dirtyLensFlag = true;
	}

	double getLensFactor() { // assume 0<x<1 to percent
		return 100 * lensFactor;
	}

	void setThetaLensFactor(double val) {
		thetaLensFac = val;
	}

	double getThetaLensFactor() {
		return thetaLensFac;
	}


	void setTextBorderFlag(boolean val) {
		border = val;
	}

	void setTextBorderType(int val) {
		textBorderType = val;
	}

	int getTextBorderType() {
		return textBorderType;
	}

	void setTextBorderColor(Color clr) {
		textBorderColor = clr;
	}


	void setTextColor(Color clr) {
		textColor = clr;
	}

	void setBorderType(int val) {
		borderType = val;
	}

	int getBorderType() {
		return borderType;
	}

	void setTextLineColor(Color clr) {
		textLineColor = clr;
	}

	void setTextHandleColor(Color clr) {
		textHandleColor = clr;
	}

	void setTextCutoff(double cut_slope, double spread_cutoff)  // vert. cutoff alpha
	{
		textCutoff = cut_slope;
		textSpreadCutoff = spread_cutoff;
	}

	void setBorderCutoff(double cut)   // horz. border cutoff
	{
		textBorderCutoff = cut;
	}


	void setStipple(int factor, int pattern) {
		// duty[i] saves ON and OFF bit length
		int duty[] = new int[16], n = 0;
		// Walks the 16 low bits from the most significant one, alternating on-runs (stored
		// positive) and off-runs (stored negative), each scaled by factor. At most 16 runs can
		// occur, so duty never overflows.
		int slots = 0x8000;
		int i = 0;

		// negative value is used for OFF bits
		while (slots > 0) {
			i = 0;
			while ((slots & pattern) != 0 && slots > 0) {
				slots = slots >> 1;
				i++;
			}

			if (i > 0) duty[n++] = factor * i;

			i = 0;
			while ((slots & pattern) == 0 && slots > 0) {
				slots = slots >> 1;
				i++;
			}

			if (i > 0) duty[n++] = -factor * i;
		}

		// The runs are reversed so the pattern begins with the least significant bits. For
		// example, factor 2 and pattern 0x0F0F give duty [-8, 8, -8, 8], and arr becomes [8, -8,
		// 8, -8].
		int arr[] = new int[n];

		// revert the order again
		i = 0;
		while (n > 0) {
			arr[i] = duty[n - 1];
			i++;
			n--;
		}

		// In any other mode a Stipple entry is also appended so playback restores the pattern;
		// this needs displaylist to be set.
		if (render_mode == 0) {
			stipplePattern = arr;
		} else {
			stipplePattern = arr;
			Stipple lp = new Stipple(arr);
			displaylist.addElement(lp);
		}
	}

	void lineWidth(int lw) {
		lineWidth = lw;
	}

	void capStyle(int cs) {
		capStyle = cs;
	}
}
