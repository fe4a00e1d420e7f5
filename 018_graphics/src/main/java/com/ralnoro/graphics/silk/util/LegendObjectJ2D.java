/*
 * Lays out and paints a chart legend with Java2D. It draws either a continuous color bar with its
 * two end values, or a grid of marker, line or band symbols with text labels, and it turns clicks
 * on discrete entries into selections on a data filter. Callers fill the entries with setValues,
 * set the area with setMaximumSize and setStartPoint, then call getRequiredSize or
 * getPreferredSize. That call lowers the label font one point at a time until the layout fits, and
 * it stores the sizes, margins and row and column counts that draw reads later. draw records one
 * rectangle per entry value in entryBounds; mouseMoved and mouseReleased hit-test those
 * rectangles, and dataFilterChanged drops remembered selections. The inherited flags
 * updateRequired and redrawRequired mark a stale layout or a stale picture.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.band.Band;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.BandStyleInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Listens for mouse events and for data-filter changes; setData attaches it to a filter as a
 * listener.
 */
public class LegendObjectJ2D extends LegendObject implements MouseListener, MouseMotionListener, 
										DataFilterListenerInterface {
	
	/**
	 * Starting length in pixels of the color bar along its long axis, before leftover room is
	 * shared out.
	 */
	protected static final int MIN_CONTINUOUS_SIZE = 20;
	/**
	 * Share of the leftover room given to the color bar once a layout fits; for example, 100 spare
	 * pixels give a bar of at least 60.
	 */
	protected static final double USAGE_FRACTION = 0.6;
	/**
	 * Smallest marker size and row height in a discrete layout, so a tiny font still gets 6-pixel
	 * symbols.
	 */
	protected static final int MIN_MARKER_SIZE = 6;
	/**
	 * Changed only by setVisible, which setOpacityValue also calls for Boolean input; while false,
	 * getRequiredSize returns a zero size and draw returns at once.
	 */
	protected boolean visible;		
	/**
	 * Set again at the start of every layout and cleared only when a layout fits. If the font runs
	 * below its minimum first, it stays set, and draw and isPointInLegend then do nothing.
	 */
	protected boolean noShow;
	protected boolean noShowTitle;
	/**
	 * Set when any entry has a visible, colored line or band symbol; every cell is then widened to
	 * lineSize and markers are centered on the line sample.
	 */
	protected boolean hasLines;	
	protected int width;
	protected int height;
	protected int maxWidth;
	protected int maxHeight;
	protected int titleWidth;
	protected int titleHeight;
	protected int titleDescent;
	protected int fontSize;
	/**
	 * In a continuous layout this holds the color bar's horizontal extent instead.
	 */
	protected int entrySize;		// width of marker AND text
	protected int entryHeight;		// height of row
	protected int borderMargin;
	protected int titleMargin;
	protected int entryMargin;
	protected int markerSize;
	/**
	 * Pixel length of the line sample drawn before the label when hasLines is set.
	 */
	protected int lineSize = 48;
	protected int markerAndLabelGap;		
	protected int ncols;
	protected int nrows;
	/**
	 * setOpacityValue keeps this in the range 0 to 1.
	 */
	protected double opacity;
	/**
	 * Top-left corner of the legend; draw, the title and the hit tests all measure from it.
	 * setStartPoint changes it in place.
	 */
	protected Point start;
	protected Vector entries;
	protected Dimension nullDim;
	/**
	 * Rebuilt on each discrete draw; maps each entry value to its cell rectangle. Entries with
	 * equal values share one key, so the cell drawn last is the one kept.
	 */
	protected Hashtable entryBounds;
	protected DataFilterReadInterface filter = null;
	protected String variable = null;
	/**
	 * Cell under the pointer at the last mouseMoved, or null; draw outlines it in highlight mode.
	 */
	protected Rectangle mouseOverRect = null;
	private Border mouseOverBorder = new LineBorder(Color.black, 1, true);
	/**
	 * Cells selected by clicks, created on the first selection; highlight mode fills each with
	 * selectedColor.
	 */
	private Vector selectedEntries = null;
	private Border selectedBorder = new LineBorder(Color.yellow, 1, true);
	/**
	 * Supplies the Component argument that Border.paintBorder needs.
	 */
	private JButton dummyComponent = new JButton();				// used with selectedBorder
	/**
	 * True while mouseReleased pushes a selection into the filter, so the change event that push
	 * may raise does not wipe selectedEntries.
	 */
	private boolean inMouseReleased = false;
	/**
	 * applyStyle replaces this with the style's selection fill at alpha 64.
	 */
	private Color selectedColor = Color.yellow;
	
	/**
	 * Starts hidden, with noShow set, so nothing is drawn until setVisible(true) and a
	 * getRequiredSize call that fits.
	 */
	public LegendObjectJ2D() {
		super();
		
		borderMargin = 4;
		titleMargin = 4;
		
		noShow = true;
		noShowTitle = false;
		hasLines = false;
		ncols = 0;
		nrows = 0;
		entrySize = 0;
		entryHeight = 0;
		fontSize = 12;
		nullDim = new Dimension(0,0);
		
		titleHeight = 0;
		titleWidth = 0;
		start = new Point(0,0);
		opacity = 1.0;
		markerSize = 0;
		markerAndLabelGap = 0;
		height = 0;
		width = 0;
		visible = false;
		entries = new Vector();
	}
	
	/**
	 * After the parent applies the style, rebuilds the hover and selection borders from the
	 * style's "Outlines" and "Selection" line colors. It also takes the selection fill color at
	 * alpha 64 of 255, about a quarter opaque, for highlight fills.
	 */
	public void applyStyle(Style style) {
		super.applyStyle(style);
		
		mouseOverBorder = new LineBorder(style.getLineStyleElement("Outlines").getLineColor(), 1, true);
		selectedBorder = new LineBorder(style.getLineStyleElement("Selection").getLineColor(), 1, true);
		selectedColor = style.getFillStyleElement("Selection").getFillColor();
		selectedColor = new Color(selectedColor.getRed(), selectedColor.getGreen(), selectedColor.getBlue(), 64);
	}

	/**
	 * Returns defaultValue when the property holder is null, when the value is missing, or when
	 * the value is not a Boolean.
	 */
	protected boolean getBooleanProperty(PropertyInterface prop, int id, boolean defaultValue) {
		Object o = null;
		
		if (prop == null)
			return defaultValue;					

		if ((o = prop.getPropertyValue(id)) != null) {
			if (o instanceof Boolean)
				return ((Boolean)o).booleanValue();
		}
		return defaultValue;
	}
	
	/**
	 * Bounds-checked lookup that returns null for an index out of range, a null slot or an element
	 * that is not a LegendEntryInterface. This makes calls such as getValue(n - 1) with n = 0
	 * harmless.
	 */
	protected LegendEntryInterface getEntry(int idx) {
		Object o = null;
		
		if (entries == null)
			return null;
		if (idx < 0 || entries.size() <= idx)
			return null;
		
		if ((o = entries.elementAt(idx)) == null)
			return null;
		if (o instanceof LegendEntryInterface)
			return (LegendEntryInterface) o;
		return null;
	}
	
	/**
	 * Attaches this legend as a filter listener and stores the variable that the entry values come
	 * from. Cell rectangles remembered from earlier clicks are cleared, since they refer to the
	 * earlier data.
	 */
	public void setData(DataFilterReadInterface filter, String variable) {
		if (filter != null)
			filter.removeDataFilterListener(this);
		this.filter = filter;
		if (filter != null)
			filter.addDataFilterListener(this);
		this.variable = variable;
		if (selectedEntries != null)
			selectedEntries.removeAllElements();
	}
	
	protected Object getValue(int idx) {
		LegendEntryInterface lei = null;
		
		if ((lei = getEntry(idx)) == null) 
			return null;
		return lei.getValue();
	}
	
	/**
	 * Continuous legends pick a format in this order: the label's format, the filter's SASFormat
	 * for the variable, then defaultFormat for numbers. Discrete legends always use toString. The
	 * result is trimmed, and null input gives null.
	 */
	protected String getValueString(Object v) {
		String s = null;
		SASFormat fmt = null;
		Object o = null;
		
		if (v == null)
			return null;
			
		if (isContinuous) {
			// A non-null label format that is not a SASFormat ends the chain, so toString is used
			// even when the filter has a format.
			if (label != null && (o = label.getFormat()) != null) {
				if (o instanceof SASFormat) 
					fmt = (SASFormat) o;
			} else if (variable != null && filter != null && filter.getFormat(variable, SASFormat.class) != null) {
				fmt = (SASFormat) filter.getFormat(variable, SASFormat.class);
			} else if (v instanceof Number && defaultFormat != null) {
				fmt = defaultFormat;
			}
			
			// A format that rejects the value with IllegalArgumentException falls back to plain
			// toString.
			try {
				if (fmt != null)
					s = fmt.format(v);
				else
					s = v.toString();
			} catch (IllegalArgumentException e) {
				s = v.toString();
			} 
		} else {
			s = v.toString();
		}
				
		if (s != null)
			s = s.trim();
		return s;
	}
	
	protected MarkerStyleInterface getMarkerSymbol(int idx) {
		LegendEntryInterface lei = null;
		
		if ((lei = getEntry(idx)) == null) 
			return null;
		return lei.getSymbolMarkerStyle();
	}
	
	protected LineStyleInterface getLineSymbol(int idx) {
		LegendEntryInterface lei = null;
		
		if ((lei = getEntry(idx)) == null) 
			return null;
		return lei.getSymbolLineStyle();
	}
	
	protected BandStyleInterface getBandSymbol(int idx) {
		LegendEntryInterface lei = null;
		
		if ((lei = getEntry(idx)) == null) 
			return null;
		return lei.getSymbolBandStyle();
	}

	/**
	 * NaN for null or non-numeric input, so callers can reject both with a single Double.isNaN
	 * test.
	 */
	protected double getNumericValue(Object o) {
		if (o == null)
			return Double.NaN;
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.NaN;
	}
	
	/**
	 * Accepts an entry, a marker style or a Color. Entries and marker styles give their marker
	 * color; any other input, or an entry with no marker, gives null.
	 */
	protected Color getColorValue(Object o) {
		MarkerStyleInterface ms = null;
		
		if (o == null)
			return null;
		if (o instanceof LegendEntryInterface)
			ms = ((LegendEntryInterface)o).getSymbolMarkerStyle();
		else if (o instanceof MarkerStyleInterface)
			ms = (MarkerStyleInterface) o;
		else if (o instanceof Color)
			return (Color) o;

		if (ms == null)
			return null;
		return ms.getColor();
	}

	/**
	 * Draws the text again, shifted down and right by the shadow offset (negative offsets become
	 * 0), in the shadow color or black. Softness below 1 becomes the alpha, for example 0.5 gives
	 * 127, while 1 or more keeps the color's own alpha. The caller's color is restored afterward.
	 */
	protected void drawShadow(Graphics2D g, String s, int ix, int iy, TextStyleInterface ts) {
		Color c = null;
		double d = 0;
		int a = 0;
		int off = 0;
		Color c2 = null;
		
		if (ts == null || !ts.areShadowsOn())
			return;
		
		if ((c = ts.getShadowColor()) == null)
			c = Color.black;
		d = ts.getShadowSoftness();
		a = Math.max(0, Math.min(255, (int)(d * 255)));
		off = ts.getShadowOffset();
		off = Math.max(0, off);
		
		if (d < 1)
			c = new Color(c.getRed(), c.getGreen(), c.getBlue(), a);

		c2 = g.getColor();
		g.setColor(c);
		g.drawString(s, ix + off, iy + off);
		if (c2 != null)
			g.setColor(c2);
		
		return;
	}
	
	/**
	 * Fills an entrySize by entryHeight bar centered on midX and midY, one gradient segment per
	 * pair of neighbouring valid entries. Each boundary sits at the value's share of the span from
	 * the first value to the last. For example, values 0, 25 and 100 on a 200-pixel horizontal bar
	 * give segments from 0 to 50 and from 50 to 200. Nothing is painted if either end value is
	 * missing or infinite, or if the first is greater than the last.
	 */
	protected void drawColorBar(Graphics2D g, int midX, int midY, boolean vertical) {	
		int ix1, iy1, ix2, iy2, startx, starty;
		double low, high;
		int n = 0;
		double multiplier = Double.NaN;
		GradientPaint gp = null;
		Color c1;
		Paint oldPaint = null;
		
		n = entries == null ? 0 : entries.size();

		// Segments start at the bar's left edge and bottom edge. Vertical bars grow upward, with
		// ix2 fixed at the right edge; horizontal bars grow rightward, with iy2 fixed at the top.
		ix1 = midX - (entrySize / 2);
		iy1 = midY + (entryHeight / 2);
		startx = ix1;
		starty = iy1;
		ix2 = iy2 = 0;
		if (vertical) 
			ix2 = ix1 + entrySize;
		else 
			iy2 = iy1 - entryHeight;
	
		// The ends of the span come from the first and last entries, so the entries are expected
		// in ascending order.
		low = getNumericValue(getValue(0));
		high = getNumericValue(getValue(n - 1));
		if (Double.isNaN(low) || Double.isNaN(high) || 
				Double.isInfinite(low) || Double.isInfinite(high) ||
				low > high)
			return;
		
		oldPaint = g.getPaint();
		double last = low;
		Color lastColor = getColorValue(getEntry(0));
		
		for (int i = 1; i < n; i++) {
			double cur = getNumericValue(getValue(i));
			Color curColor = getColorValue(getEntry(i));
			
			// An entry with no color, a bad value or a value lower than the last one paints
			// nothing. The next segment then starts from the same boundary, blending from this
			// entry's color.
			if (curColor == null || lastColor == null ||
					Double.isNaN(cur) || Double.isInfinite(cur) || cur < last) {
				cur = last;
				lastColor = curColor;
				continue;
			}
			// position of this value relative to the start of the bar
			multiplier = (cur - low) / (high - low);
			// When the first and last values are equal, 0/0 gives NaN and the segment runs to the
			// far end of the bar.
			if (Double.isNaN(multiplier))
				multiplier = 1;
			if (vertical) {
				iy2 = starty - (int)(multiplier * entryHeight);
			} else {
				ix2 = startx + (int)(multiplier * entrySize);
			}
			
			gp = null;
			if (vertical) 
				gp = new GradientPaint(ix1, iy1, lastColor, ix1, iy2, curColor);
			else
				gp = new GradientPaint(ix1, iy1, lastColor, ix2, iy1, curColor);
			
			// Equal end colors use a flat paint. The extra pixel in width and height makes
			// neighbouring segments overlap, so no gap appears between them.
			if (gp != null) {
				if (lastColor.equals(curColor))
					g.setPaint(lastColor);
				else
					g.setPaint(gp);
				g.fillRect(ix1, iy2, ix2 - ix1 + 1, iy1 - iy2 + 1);
			}
			// The next segment begins where this one ended.
			if (vertical)
				iy1 = iy2;
			else
				ix1 = ix2;
			last = cur;
			lastColor = curColor;
		}
		
		// draw border only around the color bar
		if ((c1 = getBorderColor()) != null) {
			g.setColor(c1);
			g.drawRect(midX - (entrySize / 2), midY - (entryHeight / 2), entrySize, entryHeight);
		}

		// Restores the caller's paint, which the segment fills replaced.
		if (oldPaint != null)
			g.setPaint(oldPaint);
	}
	
	/**
	 * Layout work is reported only when the parent flags it, entries exist and the legend is
	 * visible.
	 */
	public boolean isUpdateRequired() {
		return super.isUpdateRequired() &&
					entries != null && entries.size() > 0 &&
					visible;
	}
		
	/**
	 * Returns a new array in entry order, or null when there are no entries; elements that are not
	 * LegendEntryInterface become null.
	 */
	public LegendEntryInterface[] getValues() {
		LegendEntryInterface[] out = null;
		int n = 0;
		
		if (entries == null || (n = entries.size()) <= 0)
			return null;
		
		if ((out = new LegendEntryInterface[n]) == null)
			return null;
		for (int i = 0; i < n; i++)
			out[i] = getEntry(i);
		return out;
	}
	
	/**
	 * Builds one MarkerAttrib per value from parallel arrays. Returns false when there are neither
	 * colors nor shapes, when there are no values, when shapes are given for a continuous legend,
	 * or when a given array's length differs from the values. A shorter filled array leaves the
	 * later markers at their default.
	 */
	public boolean setValues(Color[] colors, int[] shapes, Object[] valuesIn, boolean[] filled, boolean continuous) {
		int i = 0;
		int n = 0;
		MarkerStyleInterface[] ms = null;
		
		if (((shapes == null && colors == null) || valuesIn == null))
			return false;
		if ((n = valuesIn.length) <= 0)
			return false;
		if (shapes != null && continuous == true)
			return false;
		if (shapes != null && shapes.length != n)
			return false;
		if (colors != null && colors.length != n)
			return false;
		if ((ms = new MarkerAttrib[n]) == null)
			return false;
		
		for (i = 0; i < n; i++) {
			if ((ms[i] = new MarkerAttrib()) != null) {
				if (colors != null && colors[i] != null)
					ms[i].setColor(colors[i]);
				if (shapes != null)
					ms[i].setShape(new Integer(shapes[i]));
				if (filled != null && filled.length > i)
					ms[i].setFilled(filled[i]);
			}
		}
		// Colors and shapes only define markers, so no line or band styles are passed.
		return setValues(valuesIn, ms, (LineStyleInterface[])null, (BandStyleInterface[])null, continuous);
	}
	
	public boolean setValues(Object[] valuesIn, MarkerStyleInterface[] msIn, LineStyleInterface[] lsIn, boolean continuous) {
		return setValues(valuesIn, msIn, lsIn, null, continuous);
	}
	
	/**
	 * Pads every array to the longest one, using null where an array runs out. For example, 3
	 * values and 5 markers give 5 entries, and the last 2 have null values, which layout and
	 * drawing skip. Returns false only when every array is null or empty.
	 */
	public boolean setValues(Object[] valuesIn, MarkerStyleInterface[] msIn, LineStyleInterface[] lsIn, BandStyleInterface[] bsIn, boolean continuous) {
		int i = 0;
		int largest = 0;
		int n = 0;
		Object v = null;
		MarkerStyleInterface ms = null;
		LineStyleInterface ls = null;
		BandStyleInterface bs = null;
		LegendEntry[] entriesIn = null;
		
		n = valuesIn == null ? 0 : valuesIn.length;
		largest = Math.max(largest, n);
		n = msIn == null ? 0 : msIn.length;
		largest = Math.max(largest, n);
		n = lsIn == null ? 0 : lsIn.length;
		largest = Math.max(largest, n);
		n = bsIn == null ? 0 : bsIn.length;
		largest = Math.max(largest, n);
		if (largest <= 0)
			return false;

		if ((entriesIn = new LegendEntry[largest]) == null)
			return false;
		for (i = 0; i < largest; i++) {
			v = valuesIn != null && i < valuesIn.length ? valuesIn[i] : null;
			ms = msIn != null && i < msIn.length ? msIn[i] : null;
			ls = lsIn != null && i < lsIn.length ? lsIn[i] : null;
			bs = bsIn != null && i < bsIn.length ? bsIn[i] : null;
			
			entriesIn[i] = new LegendEntry(v, ms, ls, bs);
			
		}
		return setValues(entriesIn, continuous);
	}
	
	/**
	 * Replaces the entry list, dropping null elements, sets continuous mode and flags a new
	 * layout. An empty array clears the legend; a null array returns false and changes nothing.
	 */
	public boolean setValues(LegendEntryInterface[] entriesIn, boolean continuous) {
		int n = 0;

		if (entries == null || entriesIn == null)
			return false;
		n = entriesIn.length;
		isContinuous = continuous;
		
		entries.removeAllElements();
		for (int i = 0; i < n; i++) {
			if (entriesIn[i] == null)
				continue;
			entries.addElement(entriesIn[i]);
		}
		updateRequired = true;
		return true;
	}


	public Point getStartPoint() {
		return start;
	}

	/**
	 * Changes the existing Point, so a Point returned earlier by getStartPoint follows the change.
	 */
	public void setStartPoint(int xIn, int yIn) {
		if (start == null)
			return;
		start.x = xIn;
		start.y = yIn;
	}
	
	public Dimension getMaximumSize() {
		return new Dimension(maxWidth, maxHeight);
	}
	
	/**
	 * Flags a new layout only when the size changes. A height greater than the width makes
	 * getRequiredSize and draw use the vertical arrangement.
	 */
	public void setMaximumSize(int w, int h) {
		if (w != maxWidth || h != maxHeight)
			updateRequired = true;
		maxWidth = w;
		maxHeight = h;
	}
	
	/**
	 * Returns the cached width and height unless a new layout is needed. Otherwise it measures the
	 * title, then tries layouts at smaller label fonts until one fits inside maxWidth by
	 * maxHeight. Returns a zero size when the legend is hidden or a continuous end value is
	 * missing, and null when there are no entries. A fit stores the size, clears noShow and
	 * requests a redraw. If the font runs below minLabelFontSize first, the last attempt's size is
	 * returned with noShow still set.
	 */
	public Dimension getRequiredSize() {
		LegendEntryInterface le = null;		
		LineStyleInterface ls = null;
		BandStyleInterface bs = null;
		int longest = 0, tallest = 0;
		int tallest2 = 0, longest2 = 0;
		int nfit = 0;
		boolean fitting = true;
		String s = null, s2 = null;
		int n = 0;
		int size = 0;
		Object v = null, v2 = null;
		Dimension dim = nullDim;
		FontRenderContext fr = null;
		TextLayout tl = null;
		Rectangle2D rect = null;
		boolean vertical = maxHeight > maxWidth;
		int w = 0;
		int h = 0;
		int w2 = 0;
		int offset = 0;
		Font f, f1;
		
		if (!updateRequired)
			return new Dimension(width, height);

		noShow = true;
		noShowTitle = false;
		hasLines = false;
		nrows = 0;
		ncols = 0;
		titleWidth = 0;
		titleHeight = 0;
		if (!visible || entries == null)
			return nullDim;

		if ((fr = new FontRenderContext(null, false, false)) == null)
			return null;
		if ((n = entries.size()) <= 0)
			return null;
				
		// Title height is the ascent only; the descent is kept apart and added back into th. A
		// shadow offset widens and heightens the title.
		if (title.isVisible() && (f = getTitleFont()) != null &&
					(s = getTitleString()) != null &&
					s.length() > 0 &&
					(tl = new TextLayout(s, f, fr)) != null) {
			titleHeight = (int)Math.ceil(tl.getAscent());
			titleDescent = (int)Math.ceil(tl.getDescent());
			titleWidth = (int)Math.ceil(tl.getBounds().getWidth());
			if (title != null && title.areShadowsOn()) {
				offset = title.getShadowOffset();
				titleWidth += offset;
				titleHeight += offset;
			}			
		} else {
			titleHeight = 0;
			titleWidth = 0;
			noShowTitle = true;
		}
		// The title is left out of the sizing when it is larger than the whole area; titleWidth
		// and titleHeight keep their measured values.
		int tw = titleWidth;
		int th = titleHeight + titleDescent;
		if (titleWidth > maxWidth || titleHeight > maxHeight) {
			noShowTitle = true;
			th = 0; tw = 0;
		}

		f1 = null;
		// Starts from the label font's own size; each failed attempt lowers fontSize by one point
		// and builds the font again.
		if ((f1 = getLabelFont()) != null)
			fontSize = f1.getSize();
		// Only the first and last values are measured, because they are the only labels a
		// continuous legend prints.
		if (isContinuous) {
			v = getValue(0);
			v2 = getValue(n - 1);
			if (v == null || v2 == null)
				return nullDim;
			s = getValueString(v);
			s2 = getValueString(v2);
			while (fitting) {
				// An empty label is measured as "X" so it still reserves height.
				if (s != null && s.length() == 0) 
					s = "X";
				if ((tl = new TextLayout(s, f1, fr)) == null)
					return null;
				if ((rect = tl.getBounds()) == null)
					return null;
				longest = (int)Math.ceil(rect.getWidth());
				tallest = (int)Math.ceil(rect.getHeight());
				if (s2 != null && s2.length() == 0) 
					s2 = "X";
				if ((tl = new TextLayout(s2, f1, fr)) == null)
					return null;
				if ((rect = tl.getBounds()) == null)
					return null;
				longest2 = (int)Math.ceil(rect.getWidth());
				tallest2 = (int)Math.ceil(rect.getHeight());
				if (label != null && label.areShadowsOn()) {
					offset = label.getShadowOffset();
					longest += offset;   longest2 += offset;
					tallest += offset;  tallest2 += offset;
				}
				if (vertical) {
					// use different algorithm if more room vertically
					entryHeight = MIN_CONTINUOUS_SIZE;  
					entrySize = tallest;
					// For example, text 10 pixels tall gives a 10-pixel-wide bar with 5-pixel gaps
					// to the labels above and below it.
					markerAndLabelGap = (int)(tallest * .5);
					w = Math.max(longest, longest2);
					w = Math.max(tw, w);       // account for title width too
					w = Math.max(entrySize, w);
					w += 2 * borderMargin;
					h = tallest + tallest2 + th + entryHeight + (2 * markerAndLabelGap) +
								titleMargin + (2 * borderMargin);
				} else {
					entrySize = MIN_CONTINUOUS_SIZE;
					entryHeight = Math.max(tallest, tallest2);
					markerAndLabelGap = (int)(entryHeight * .5);
					h = entryHeight;
					h += th + titleMargin + (2 * borderMargin);
					w2 = 2 * Math.max(longest, longest2) + entrySize + (2 * markerAndLabelGap) +
								(2 * borderMargin);
					w = Math.max(tw, w2);
				} 
				// Once it fits, the bar grows into 60% of the spare room. In the example above
				// with maxWidth 200, 200 - 78 = 122, and 122 × 0.6 gives 73, so entrySize becomes
				// 73.
				if (w <= maxWidth && h <= maxHeight) {
					if (vertical) {
						h -= entryHeight;
						entryHeight = Math.max(entryHeight, (int)((maxHeight - h) * USAGE_FRACTION));
						h += entryHeight;
					} else {
						w2 -= entrySize;
						entrySize = Math.max(entrySize, (int)((maxWidth - w2) * USAGE_FRACTION));
						w2 += entrySize;
						w = Math.max(tw, w2);
					}
					fitting = false;	
					noShow = false;
					this.width = w;
					this.height = h;
					dim = new Dimension(width, height);
					redrawRequired = true;
					updateRequired = false;
					return dim;
				}
				fontSize--;
				// No fit at any allowed size: the bar still takes its share of the room, and the
				// oversized result is returned with noShow still set.
				if (fontSize < minLabelFontSize) {
					updateRequired = false;
					redrawRequired = false;
					if (vertical) {
						h -= entryHeight;
						entryHeight = Math.max(entryHeight, (int)((maxHeight - h) * USAGE_FRACTION));
						h += entryHeight;
					} else {
						w2 -= entrySize;
						entrySize = Math.max(entrySize, (int)((maxWidth - w2) * USAGE_FRACTION));
						w2 += entrySize;
						w = Math.max(tw, w2);
					}
					return new Dimension(w, h);
				}
				f1 = FontManager.getFont(f1.getName(), f1.getStyle(), fontSize);
			}
		}
		// discrete
		while (fitting) {
			// Each pass measures every label again at the current font size.
			longest = 0;
			tallest = 0;
			for (int i = 0; i < n; i++) {
				if ((v = getValue(i)) == null)
					continue;
				if ((s = getValueString(v)) == null)
					continue;
				if (s.length() <= 0)
					s = "X";		
				
				if ((tl = new TextLayout(s, f1, fr)) == null)
					continue;
				if ((rect = tl.getBounds()) == null)
					continue;

				// A visible, colored line or band on any entry switches the whole layout to
				// line-sample width.
				if ((le = getEntry(i)) != null) {
					if ((ls = le.getSymbolLineStyle()) != null && ls.getColor() != null && ls.isVisible())
						hasLines = true;
					else if ((bs = le.getSymbolBandStyle()) != null && bs.getColor() != null && bs.isVisible())
						hasLines = true;
				}
				
				size = (int)Math.ceil(rect.getWidth());
				if (size > longest)
					longest = size;
				// Row height is measured from "X", not from the label itself, so every row gets
				// the same height whatever glyphs the labels contain.
				rect = (new TextLayout("X", f1, fr)).getBounds();
				size = (int)Math.ceil(rect.getHeight());
				if (size > tallest)
					tallest = size;
			}	
			// Marker size and row height are equal, and both the gap and the margin are half a
			// marker. For example, an "X" 9 pixels tall gives marker 9, gap 4 and margin 4; with a
			// longest label of 50 and no lines, entrySize is 9 + 4 + 50 = 63.
			entryHeight = markerSize = (tallest < MIN_MARKER_SIZE ? MIN_MARKER_SIZE : tallest);
			markerAndLabelGap = (int)(markerSize * .5);
			entryMargin = markerSize / 2;
			if (hasLines) 
				entrySize = lineSize + markerAndLabelGap + longest;
			else
				entrySize = markerSize + markerAndLabelGap + longest;
			// Inner space after the borders; a title above the entries takes 2 × titleMargin + th
			// from the height.
			w = maxWidth - (2 * borderMargin);
			h = maxHeight - (2 * borderMargin);
			
			// reserve room for the title above the entries
			if (th > 0) {
				h -= (2 * titleMargin + th);
			}
			
			// A fixed down or across count wins; otherwise as many cells as fit are used. For
			// example, h = 100 with rows of 9 and margin 4 gives (100 + 4) / 13 = 8 rows.
			if (down > 0) 
				nrows = down;
			else
				nrows = (h + entryMargin) / (entryHeight + entryMargin);
			if (across > 0) 
				ncols = across;
			else
				ncols = (w + entryMargin) / (entrySize + entryMargin);
			nfit = ncols * nrows;
			// More cells than entries: a fixed count is kept and the other becomes ceil(n /
			// fixed). A legend inside the plot and in a corner goes near-square, so 7 entries give
			// 3 columns and 3 rows. Otherwise the grid is rebalanced along its free axis; for
			// example, 5 columns and 7 entries give 2 rows, then 4 columns.
			if (nfit > n) {
				if (across > 0 || down > 0) {
					if (across > 0) 
						nrows = (int)Math.ceil((double)n / (double)ncols);
					else 
						ncols = (int)Math.ceil((double)n / (double)nrows);
				} else {  // try to make fill nearby rectangle if needed
					if (isInside() && isInCorner()) {
						// inside: square the layout
						ncols = (int) Math.ceil(Math.sqrt(n));
						nrows = (int) Math.floor(Math.sqrt(n));
						if (nrows * ncols < n)
							nrows++;
					} else {
						if (vertical) {
							ncols = (int)Math.ceil((double)n / (double)nrows);
							nrows = (int)Math.ceil((double)n / (double)ncols);
						} else {
							nrows = (int)Math.ceil((double)n / (double)ncols);
							ncols = (int)Math.ceil((double)n / (double)nrows);
						}
					}
				}
			}
			// These two are true when the grid is too tall or too wide. With one row, the title
			// sits beside the entries, so its width counts against the row.
			boolean fitHeight = nrows * (entryHeight + entryMargin) - entryMargin > h; 
			boolean fitWidth = ncols * (entrySize + entryMargin) - entryMargin > w;
			// if fitting in one row, add titleWidth back
			if (nrows == 1)
				fitWidth = ncols * (entrySize + entryMargin) - entryMargin + titleWidth > w; 

			// Overflow, or fewer cells than entries, means another try at a smaller font.
			if (fitHeight || fitWidth || nfit < n) {
				fontSize--;
				// At the smallest font, the grid is reshaped as above and sized to whatever
				// results, even past the maximum; noShow stays set.
				if (fontSize < minLabelFontSize) {
					// fallback approach 
					if (across > 0 || down > 0) {
						if (across > 0) 
							nrows = (int)Math.ceil((double)n / (double)ncols);
						else 
							ncols = (int)Math.ceil((double)n / (double)nrows);
					} else {  // try to make fill nearby rectangle if needed
						if (isInside() && isInCorner()) {
							// inside: square the layout
							ncols = (int) Math.ceil(Math.sqrt(n));
							nrows = (int) Math.floor(Math.sqrt(n));
							if (nrows * ncols < n)
								nrows++;
						} else {
							// outside: balance rows and columns
							if (vertical) {
								ncols = (int)Math.ceil((double)n / (double)nrows);
								nrows = (int)Math.ceil((double)n / (double)ncols);
							} else {
								nrows = (int)Math.ceil((double)n / (double)ncols);
								ncols = (int)Math.ceil((double)n / (double)nrows);
							}
						}
					}
					updateRequired = false;
					redrawRequired = false;
					// A single row leaves the title width out here and adds it beside the entries
					// below. Several rows must be at least as wide as the title. A title above
					// adds 2 × titleMargin + th to the height.
					this.width = nrows == 1 ? ncols * (entrySize + entryMargin) - entryMargin + (2 * borderMargin) : 
										Math.max(tw + (2 * borderMargin), ncols * (entrySize + entryMargin) - entryMargin + (2 * borderMargin));
					this.height = nrows * (entryHeight + entryMargin) - entryMargin + (2 * borderMargin);
					if (th > 0) {
						if (nrows > 1) {
							height += 2 * titleMargin + th;
						} else {
							width += 2 * titleMargin + tw;
							height = Math.max(height, (2 * borderMargin + th));
						}
					}
	
					return new Dimension(width, height);
				}
				f1 = FontManager.getFont(f1.getName(), f1.getStyle(), fontSize);
			} else {
				fitting = false;
				noShow = false;
				
				// For example, 2 columns of 63 pixels with margin 4 and borderMargin 4 give a
				// width of 2 × 67 - 4 + 8 = 138.
				this.width = nrows == 1 ? ncols * (entrySize + entryMargin) - entryMargin + (2 * borderMargin) : 
									Math.max(tw + (2 * borderMargin), ncols * (entrySize + entryMargin) - entryMargin + (2 * borderMargin));
				this.height = nrows * (entryHeight + entryMargin) - entryMargin + (2 * borderMargin);
				if (th > 0) {
					if (nrows > 1) {
						height += 2 * titleMargin + th;
					} else {
						width += 2 * titleMargin + tw;
						height = Math.max(height, (2 * borderMargin + th));
					}
				}
				dim = new Dimension(width, height);
				redrawRequired = true;
			}
		}
		// Title justification is offered only when the title sits above the entries, that is, with
		// more than one row.
		if (title != null)
			title.setJustifySupported(nrows == 1 ? false : true);
		
		updateRequired = false;
		return dim;
	}
	
	/**
	 * Returns the required size only when it fits inside the maximum; otherwise it returns a zero
	 * size.
	 */
	public Dimension getPreferredSize() {
		Dimension dimOut = getRequiredSize();
		if (dimOut != null && dimOut.width <= maxWidth && dimOut.height <= maxHeight)
			return dimOut;
		else
			return nullDim;
	}
	
	/**
	 * Always 0; setMasks ignores its arguments and also returns 0.
	 */
	public long getMasks() {
		return (long) 0;
	}
	
	public long setMasks(long a, long b) {
		return (long) 0;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Requests a redraw only when the visibility actually changes, and marks visibility as set by
	 * the user.
	 */
	public void setVisible(boolean on) {
			redrawRequired = visible != on;
			visible = on;
			userSetProperties.set(LegendPropertyInterface.LEGEND_VISIBLE);
	}
	
	public Object getOpacityValue() {
		return new Double(opacity);
	}
	
	/**
	 * A Boolean switches visibility. A Number from 0 to 1 sets the opacity and requests a redraw.
	 * Any other input, or a number out of range, returns false.
	 */
	public boolean setOpacityValue(Object o) {
		double d = Double.NaN;
		
		if (o == null)
			return false;
		if (o instanceof Boolean) { // it might be on/off
			setVisible(((Boolean)o).booleanValue());
		} else if (o instanceof Number) {
			d = ((Number) o).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d) ||  d < 0  ||  d > 1)
				return false;
			opacity = d;
			redrawRequired = true;
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * With drawHighlight it paints only the selection fills and the hover outline, then returns.
	 * Otherwise it paints the background, the border and the title, then either the continuous
	 * labels and color bar or the discrete grid. It relies on the sizes stored by getRequiredSize,
	 * restores the caller's color and font, and clears redrawRequired.
	 */
	public void draw(Object p, boolean drawHighlight) {
		boolean vertical = maxHeight > maxWidth; 
		int ix = 0, iy = start.y + borderMargin;
		int midX = 0, midY = 0;
		String s, s1, str;
		Color c1, c2, bdrColor = null;
		Composite cp = null;
		Font oldFont = null;
		TextLayout tl = null;
		Rectangle2D rect = null;
		LineStyleInterface olsi = null;
		FontRenderContext fr = null;
		// Centers the marker on the line sample; for example, lineSize 48 and markerSize 10 give
		// an offset of 19. ms is the symbol width placed before each label.
		int xoff = hasLines ? lineSize / 2 - markerSize / 2 : 0;
		int ms = hasLines ? lineSize : markerSize;
		Object renderingHint = null;

		if (noShow)
			return;
		if (!visible)
			return;
		if (p == null || !(p instanceof Graphics2D))
			return;
		int n = 0;
		if (entries == null || (n = entries.size()) <= 0)
			return;
		
		if ((fr = new FontRenderContext(null, false, false)) == null)
			return;
		
		Graphics2D g = (Graphics2D) p;
		
		// Selection borders sit 1 pixel outside each selected cell, and the hover border 2 pixels
		// outside the hovered one.
		if (drawHighlight) {
			if (selectedEntries != null) {
				g.setColor(selectedColor);
				for (int i = 0; i < selectedEntries.size(); i++) {
					Rectangle r = (Rectangle)selectedEntries.elementAt(i);
					g.fillRect(r.x, r.y, r.width, r.height);
					selectedBorder.paintBorder(dummyComponent, g, r.x - 1, r.y - 1, r.width + 2, r.height + 2);
				}
			}
			if (mouseOverRect != null) 
				mouseOverBorder.paintBorder(dummyComponent, g, mouseOverRect.x - 2, mouseOverRect.y - 2, 
					mouseOverRect.width + 4, mouseOverRect.height + 4); 
			return;
		}
		
		Color c;
		// A background opacity below 1 fills through a SRC_OVER alpha composite, which is restored
		// after the fill.
		if (bgOpacity > 0 && (c = getBackgroundColor()) != null) {
			if (bgOpacity < 1) {
				cp = g.getComposite();
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) bgOpacity));
			}
			c2 = g.getColor();
			g.setColor(c);
			g.fillRect(start.x, start.y, width, height);
			g.setColor(c2);
			// debug: border around area within margins
			if (SILKGlobal.isFlagSet(SILKGlobal.LAYOUT_DEBUG_FLAG)) {
				g.setColor(Color.GREEN);
				g.drawRect(start.x + borderMargin, start.y + borderMargin, width - (2 * borderMargin), height - (2 * borderMargin));
			}
			if (cp != null)
				g.setComposite(cp);
		}
		// Only BORDER_LINE draws an outline; the empty default covers every other style.
		switch(getBorderStyle()) {
		case LegendInterface.BORDER_LINE:
			bdrColor = getBorderColor();
			if ((c1 = bdrColor) != null) {
				c2 = g.getColor();
				g.setColor(c1);
				g.drawRect(start.x, start.y, width, height);
				g.setColor(c2);
			}
		default:
		}		
		// title
		c2 = null;
		// iy moves down by the ascent to the title's baseline. With a single row, the title is
		// forced to the left and iy goes back to the top, so the entries start beside the title.
		if (!noShowTitle && title.isVisible() && titleWidth > 0 && titleHeight > 0 &&
					(s1 = getTitleString()) != null) {
			s1 = s1.trim();
			
			switch(getTitleJustification()) {
			case TextStyleInterface.JUSTIFY_LEFT:
				ix = start.x + borderMargin;
				break;
			case TextStyleInterface.JUSTIFY_RIGHT:
				ix = start.x + width - borderMargin;
				break;
			default:
				ix = start.x + (width / 2);
			}
			iy += titleHeight;
			if (nrows == 1) {  // title left of labels
				ix = start.x + borderMargin;
			}
			title.drawText(g, s1, new Point(ix, iy));
			iy += titleMargin;
			if (nrows == 1)
				iy = start.y + borderMargin;			
		}

		c2 = null;
		// Label transparency becomes the text alpha; for example, 0.5 gives 127.
		if ((c1 = getLabelColor()) != null) {
			c2 = g.getColor();
			double d = label.getTransparency();
			if (d < 1.0) {
				int a = Math.max(0, Math.min(255, (int)(255 * d)));
				c1 = new Color(c1.getRed(), c1.getGreen(), c1.getBlue(), a);
			}
			g.setColor(c1);
		}

		// use the label font at the fitted size
		Font f = null;
		// Uses the label font at the size chosen by getRequiredSize.
		if ((f = getLabelFont()) != null) {
			oldFont = g.getFont();
			if (f.getSize() != fontSize)
				f = FontManager.getFont(f.getName(), f.getStyle(), fontSize);
			g.setFont(f);
		} else {
			f = g.getFont();
		}


		if (isContinuous) {
			midX = start.x + width/2;
			// Centers the bar vertically in the space left below the title.
			midY = iy + ((height - (iy - start.y))/2);
			if (vertical) {
				// label next to top
				ix = start.x;
				String s2 = getValueString(getValue(n - 1));
				TextLayout tl2;
				ix = start.x;
				if ((tl2 = new TextLayout(s2.length() == 0 ? "X" : s2, f, fr)) != null && (rect = tl2.getBounds()) != null) {
					// Labels are centered over the bar and kept from starting left of x = 0. The
					// last value goes above the bar and the first value below it.
					ix = midX - (int)(rect.getWidth()/2.0);
					ix = Math.max(ix, 0);   // don't let it go negative 
					iy = midY - (entryHeight / 2) - markerAndLabelGap;
				}
	
				s1 = s2;
				drawShadow(g, s1, ix, iy, label);
				g.drawString(s1, ix, iy);
				ix = start.x;
				//  label next to bottom
				s = getValueString(getValue(0));
				if ((tl2 = new TextLayout(s.length() == 0 ? "X" : s, f, fr)) != null && 
						 (rect = tl2.getBounds()) != null) {
					ix = midX - (int)(rect.getWidth()/2.0);
					ix = Math.max(ix, 0);
					iy = midY + (entryHeight / 2) + markerAndLabelGap + (int)rect.getHeight();
				}
				s1 = s;
				drawShadow(g, s1, ix, iy, label);
				g.drawString(s1, ix, iy);
			} else {
				// label next to left side
				ix = start.x + borderMargin;
				s = getValueString(getValue(0));
				str = s;
				if (str != null && str.length() == 0)
					str = "X";
				if ((tl = new TextLayout(str, f, fr)) != null &&
							 (rect = tl.getBounds()) != null) {
					// The first value is right-aligned against the bar's left end and the last
					// value starts past its right end; both share the first label's baseline.
					ix = (int)(midX - (entrySize / 2) - markerAndLabelGap - rect.getWidth());
					iy = midY + (int)rect.getHeight() / 2;
				}
				g.drawString(s, ix, iy);
				// label next to right side
				ix = midX + (entrySize / 2) + markerAndLabelGap;
				s = getValueString(getValue(n - 1));
				g.drawString(s, ix, iy);
			}
			// axis (colorBar) line
			drawColorBar(g, midX, midY, vertical);
					
		} else {  // discrete
			
			MarkerStyleInterface msi;
			LineStyleInterface lsi;
			BandStyleInterface bsi;
			// Entries fill across rows unless down is fixed, in which case they fill down columns.
			boolean rowMajor = down <= 0;
			int startY = iy;
			renderingHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			int irow = 0, icol = 0;
			entryBounds = new Hashtable();
			
			ix = start.x + borderMargin;
			
			// title to the left of the label
			if (nrows == 1 && !noShowTitle && title.isVisible() && titleWidth > 0 && titleHeight > 0 &&
					(s1 = getTitleString()) != null) {
				// With one row and a visible title, entries start past the title plus both margins
				// and are centered vertically.
				ix += titleWidth + (2 * titleMargin);
				iy = start.y + height/2 - entryHeight/2;
			}
			
			// Marker outlines fall back to black when the legend has no border color.
			if ((bdrColor = getBorderColor()) == null)
				bdrColor = Color.black;
			for (int i = 0; i < n; i++) {				
				msi = getMarkerSymbol(i);
				if (msi != null)
					olsi = msi.getOutline(); 
				lsi = getLineSymbol(i);
				bsi = getBandSymbol(i);
				// Entries with no symbol, or with a label that formats to null, are skipped and
				// take no grid cell.
				if (msi == null && lsi == null && bsi == null) 
					continue;
				
				if ((s1 = getValueString(getValue(i))) == null) 
					continue;
				
				// create a rectangle to for mouse hover tip border
				entryBounds.put(getValue(i), new Rectangle(ix, iy, entrySize, entryHeight));

				if (hasLines) {
					// The band sample is two markers wide. The line runs across lineSize at
					// mid-marker height with antialiasing on; the caller's hint is restored after
					// the loop.
					if (bsi != null && bsi.isVisible() && bsi.getColor() != null) {
						Band.draw(g, ix, iy, 2 * markerSize, markerSize, bsi.getOpacity(), bsi.getColor());
					}
					if (lsi != null && lsi.isVisible() && lsi.getColor() != null) {
						g.setColor(lsi.getColor());
						Stroke oldStroke = g.getStroke();
						g.setStroke(SASLinePatterns.getStroke(lsi.getPattern(), lsi.getWidth()));
						g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
						g.drawLine(ix, iy + markerSize/2, ix + lineSize, iy + markerSize/2);
						g.setStroke(oldStroke);						
					}					
				}
				// The marker's outline style decides the outline's visibility and color; without
				// one, the outline uses the border color.
				boolean outlineOn = true;
				Color outlineColor = bdrColor;
				if (olsi != null) {
					outlineOn = olsi.isVisible();
					outlineColor = olsi.getColor();
				}
				if (msi != null && msi.isVisible())
					MarkerRenderer.drawStandardMarker(g, ix + (markerSize / 2) + xoff, iy + (markerSize / 2), msi.getColor(), 
								outlineColor, msi.getShapeInt(), outlineOn, markerSize,
								markerSize/2, msi.getOutline().getWidth());
				// Symbols changed the color, so the label color is set again. The text baseline is
				// the bottom of the row.
				g.setColor(c1);
				label.drawText(g, s1, new Point(ix + ms + markerAndLabelGap, iy + entryHeight));
				// Moves to the next cell and wraps to the next row or column when the current one
				// is full.
				if (rowMajor) {
					if (++icol >= ncols) {
						irow++;
						icol = 0;
						ix = start.x + borderMargin;
						iy += entryHeight + entryMargin;
					} else {
						ix += entrySize + entryMargin;
					}
				} else {
					if (++irow >= nrows) {
						icol++;
						irow = 0;
						ix += entrySize + entryMargin;
						if (nrows == 1 && !noShowTitle && title.isVisible() && titleWidth > 0 && titleHeight > 0 &&
								(s1 = getTitleString()) != null) { // hack to get second column centered in cases
									iy = start.y + height/2 - entryHeight/2;
						} else
									iy = startY;
					} else {
						iy += entryHeight + entryMargin;
					}
				}
			}
			// Restores the antialiasing hint that the line samples changed.
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
		}
		if (c2 != null)
			g.setColor(c2);			// reset original color
		if (oldFont != null)
			g.setFont(oldFont);		// reset original font

		redrawRequired = false;
	}
	/**
	 * Highlights are painted by draw with drawHighlight set, not by this method.
	 */
	public void drawHighlight(Object p) {
	}
	
	/**
	 * Edges count as inside; a hidden legend, or one with no fitted layout, contains no point.
	 */
	public boolean isPointInLegend(Point p) {
		
		if (isVisible() == false || noShow)
			return false;
		if (p.x < start.x || p.x > start.x + width ||
				p.y < start.y || p.y > start.y + height)
			return false;
		return true;
	}
	
	public void mouseDragged(MouseEvent e) {
		// do nothing
	}
	
	/**
	 * Clears the hover cell first. Hovering applies only to a legend outside the plot that is tied
	 * to a filter and a variable. The hand cursor shows over an entry cell and the default cursor
	 * elsewhere.
	 */
	public void mouseMoved(MouseEvent e) {
		
		mouseOverRect = null;
		if (isInside() || !isPointInLegend(e.getPoint()) || filter == null || variable == null)
			return;
		Enumeration keys = null;
		if (entryBounds != null)
			keys = entryBounds.keys();
		while (keys != null && keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Rectangle r = (Rectangle)entryBounds.get(key);
			if (r.contains(e.getPoint())) {
				e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				mouseOverRect = r;
				return;
			}
			
		}
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void mouseClicked(MouseEvent e) {
		// do nothing
	}

		
	public void mouseEntered(MouseEvent e) {
		// do nothing
	}

	
	public void mouseExited(MouseEvent e) {
		// do nothing
	}

	
	public void mousePressed(MouseEvent e) {
		// do nothing
	}

	
	/**
	 * A click without Ctrl clears the filter's selection and the remembered cells; Ctrl keeps
	 * them, so selections add up. A click on a cell selects that entry's value in the filter and
	 * remembers the cell.
	 */
	public void mouseReleased(MouseEvent e) {
		
		if (isInside() || !isPointInLegend(e.getPoint()))
			return;
		if (filter != null && e.isControlDown() == false) {
			filter.unselectAll();
			if (selectedEntries != null)
				selectedEntries.removeAllElements();
		}
		if (filter == null || variable == null)
			return;
		
		inMouseReleased = true;
		Enumeration keys = null;
		if (entryBounds != null)
			keys = entryBounds.keys();
		while (keys != null && keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Rectangle r = (Rectangle)entryBounds.get(key);
			if (r.contains(e.getPoint())) {
				DataRange[] arr = new DataRange[1];
				
				// A numeric variable selects the single point [v, v] as a continuous range; any
				// other value becomes a one-item discrete range.
				if (filter.isNumericVariable(variable) && key instanceof Number) 
					arr[0] = new ContinuousRange(((Number)key).doubleValue(), ((Number)key).doubleValue());
				else 
					arr[0] = new DiscreteRange(new Object[] { key });
				filter.setSelected(new String[] { variable }, arr, true, true);
				
				if (selectedEntries == null)
					selectedEntries = new Vector();
				selectedEntries.addElement(r);
				inMouseReleased = false;
				return;
			}
			
		}
		inMouseReleased = false;

	}

	/**
     * Get the value for the specified property.
     * 
     * @param idx The property id.
     * @return Object representing the property value.
     */
	 public Object getPropertyValue(int idx) {
	    	
		 
		 // Ids 437 and 438 report the row and column counts from the last layout; all other ids go
		 // to the parent.
		 Object rc = null;
		 switch (idx) {
		 case 437:
			 rc = new Integer(nrows);
			 break;
		 case 438:
			 rc = new Integer(ncols);
			 break;
		 default:
			 rc = super.getPropertyValue(idx);
		 }
		 return rc;
	 }
	 
		 public boolean isPropertySupported(int id) {
			    
			 // rows and columns are handled here
           switch(id) {
          
           // Current rows and columns are answered here; other ids are left to the parent.
           case LegendPropertyInterface.LEGEND_CURRENT_ROWS:
           case LegendPropertyInterface.LEGEND_CURRENT_COLS:
              return true;
           default:
           }
           return super.isPropertySupported(id);
		 }

	
	/* used to clear selection in categorical legend when (another object) changes the filter selection */
	public void dataFilterChanged(DvrDataFilterEvent evt) {
		// Ignores changes raised by this legend's own click, so cells selected earlier with Ctrl
		// are kept; any other change to the selection clears them.
		if (inMouseReleased)
			return;
		if (selectedEntries != null)
			selectedEntries.removeAllElements();
	}

}
