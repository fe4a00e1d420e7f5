/*
 * Converts between a desktop pane of internal frames and a "LayoutWindowed" XML element. Loading
 * walks the element's "Window" children, builds a frame for each from its attributes, and loads
 * the window's nested content through SILKParser into the shared context, using the first chart
 * component as the frame's content. Saving writes each frame's bounds, title and window flags,
 * plus its chart's XML from a parser looked up by GraphParserFactory. The target pane is the
 * "SILK_DESKTOP" entry in the context when present, else the desktop field; when saving, a pane
 * passed as the instance overrides both.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.ui.desktop.SILKDesktopPane;
import com.ralnoro.graphics.silk.ui.desktop.SILKInternalFrame;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.xml.GraphParserFactory;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

import org.w3c.dom.Element;

/**
 * @exclude
 */
public class WindowLayoutParser extends ChartParser implements ElementParserInterface {

	/**
	 * Fallback pane, used when the context holds no "SILK_DESKTOP" pane.
	 */
	SILKDesktopPane desktop;

	public WindowLayoutParser() {
		this(new SILKDesktopPane());
	}

	/**
	 * A null argument leaves the field unset, so a pane must then come from the context or from
	 * setObject.
	 */
	public WindowLayoutParser(SILKDesktopPane desktopIn) {
		if (desktopIn != null) {
			desktop = desktopIn;
		}
	}

	// ==============================================================
	// DeSerialization
	// ==============================================================

    @SuppressWarnings("unchecked")
	private SILKInternalFrame parseWindow(Element window, Hashtable context) {
		// A fresh table here is local only, so charts loaded into it are not visible to the
		// caller.
		if (context == null) {
			context = new Hashtable();
		}
		String title = window.getAttribute("title");
		boolean maximizable = true;
		boolean iconifiable = true;
		boolean resizable = true;
		boolean closeable = true;

		// Missing or empty attributes keep the default of true for each window flag.
		String max = window.getAttribute("maximizable");
		if (max != null && max.length() > 0) {
			maximizable = ParserUtils.getBooleanValue(max);
		}

		String icon = window.getAttribute("iconifiable");
		if (icon != null && icon.length() > 0) {
			iconifiable = ParserUtils.getBooleanValue(icon);
		}

		String resize = window.getAttribute("resizable");
		if (resize != null && resize.length() > 0) {
			resizable = ParserUtils.getBooleanValue(resize);
		}

		String close = window.getAttribute("closeable");
		if (close != null && close.length() > 0) {
			closeable = ParserUtils.getBooleanValue(close);
		}

		SILKInternalFrame frame = new SILKInternalFrame(title, resizable, closeable, maximizable, iconifiable);

		String x = window.getAttribute("x");
		String y = window.getAttribute("y");
		String width = window.getAttribute("width");
		String height = window.getAttribute("height");
		// Defaults are position 10,10 and size 400x400; for example width="250" alone gives bounds
		// (10, 10, 250, 400).
		int X = 10;
		if (x != null && x.length() > 0) {
			X = ParserUtils.getIntValue(x);
		}
		int Y = 10;
		if (y != null && y.length() > 0) {
			Y = ParserUtils.getIntValue(y);
		}
		int w = 400;
		if (width != null && width.length() > 0) {
			w = ParserUtils.getIntValue(width);
		}
		int h = 400;
		if (height != null && height.length() > 0) {
			h = ParserUtils.getIntValue(height);
		}
		frame.setBounds(X, Y, w, h);

 // Charts already named in CHART_LIST are removed before loading, so that afterwards the list
 // names only charts from this window; they are re-added at the end.
 Vector previous = (Vector)context.get("CHART_LIST");
		if (previous == null) {
			previous = new Vector();
		}
		String[] prev = new String[previous.size()];
		previous.copyInto(prev);
		for (int i = 0; i < prev.length; i++) {
			SILKParser.removeChart(context, prev[i]);
 }

		SILKParser.load(context, window);

		// Each chart at index i is removed under the name at the same index of CHART_LIST, so the
		// two must line up.
		Object[] charts = SILKParser.getCharts(context);
 Vector vec = (Vector)context.get("CHART_LIST");
		if (vec == null) {
			return frame;
		}
		String[] chartNames = new String[vec.size()];
		vec.copyInto(chartNames);
 Vector components = new Vector();
		for (int i = 0; i < charts.length; i++) {
			Object obj = charts[i];
			if (obj instanceof JComponent) {
				components.addElement(obj);
			}
			SILKParser.removeChart(context, chartNames[i]);
		}
		// Only the first JComponent chart becomes the frame content; any others are removed from
		// the context and dropped.
		if (components.size() > 0) {
			frame.getContentPane().setLayout(new BorderLayout());
			frame.setChart((JComponent) components.elementAt(0));
			frame.getContentPane().add(BorderLayout.CENTER, (JComponent) components.elementAt(0));
		}
		// Restores the charts that were listed before this window was loaded.
		for (int i = 0; i < prev.length; i++) {
			SILKParser.addChart(context, prev[i]);
 }
		return frame;
	}


//  ==============================================================
// Serialization to STG XML
//  ==============================================================

	@SuppressWarnings("unchecked")
	public Element putToXML(Hashtable context, Object instance) {

		// Precedence is the instance argument, then the context's "SILK_DESKTOP" entry, then the
		// field.
		SILKDesktopPane pane = desktop;
		Object obj = context.get("SILK_DESKTOP");
		if (obj != null && obj instanceof SILKDesktopPane) {
			pane = (SILKDesktopPane) obj;
		}
		if (instance != null && (instance instanceof SILKDesktopPane)) {
			pane = (SILKDesktopPane) instance;
		}
		Element rc = ParserUtils.newElement(context, "LayoutWindowed");
		// One "Window" element per frame, in the order returned by getAllFrames.
		JInternalFrame[] frames = pane.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			Element window = ParserUtils.newElement(context, "Window");
			Rectangle r = frames[i].getBounds();
			window.setAttribute("x", (r.x + ""));
			window.setAttribute("y", (r.y + ""));
			window.setAttribute("width", (r.width + ""));
			window.setAttribute("height", (r.height + ""));
			window.setAttribute("title", frames[i].getTitle());

			window.setAttribute("maximizable", new Boolean(frames[i].isMaximizable()).toString());
			window.setAttribute("iconifiable", new Boolean(frames[i].isIconifiable()).toString());
			window.setAttribute("resizable", new Boolean(frames[i].isResizable()).toString());
			window.setAttribute("closeable", new Boolean(frames[i].isClosable()).toString());

			// Chart XML is written only for SILKInternalFrame instances whose chart has a parser.
			if (frames[i] instanceof SILKInternalFrame) {
				JComponent chart = ((SILKInternalFrame) frames[i]).getChart();
				ElementParserInterface parser = GraphParserFactory.loadParser(chart);
				if (parser != null) {
					Element e = parser.putToXML(context, chart);
					window.appendChild(e);
				}
			}

			rc.appendChild(window);
		}
		return rc;
	}

	public Object getObject() {
		return desktop;
	}

	/**
	 * No ODS output; returns null.
	 */
	protected Element getODSXML(Hashtable context, Object object) {
		return null;
	}

	protected Element getStatgraphXML(Hashtable context, Object object) {
		return null;
	}

	/**
	 * ODS input is ignored.
	 */
	protected void loadFromODS(Hashtable context, Element element) {
	}

	protected void loadFromStatgraph(Hashtable context, Element element) {

		SILKDesktopPane pane = desktop;
		Object obj = context.get("SILK_DESKTOP");
		if (obj != null && obj instanceof SILKDesktopPane) {
			pane = (SILKDesktopPane) obj;
		}

		Element window = null;
		// Windows are fetched by position starting at 1 until none is returned; each becomes a
		// frame added to the pane in document order.
		int index = 1;
		while ((window = ParserUtils.getChildWithTagName("Window", element, index)) != null) {
			SILKInternalFrame frame = parseWindow(window, context);
			pane.add(frame);
			index++;
 }
	}

	/**
	 * Returns whether the instance was accepted; anything other than a SILKDesktopPane leaves the
	 * field unchanged.
	 */
	public boolean setObject(Object instance) {
		if (instance != null && instance instanceof SILKDesktopPane) {
			desktop = (SILKDesktopPane) instance;
			return true;
		} else {
			return false;
 }
	}
}
