/*
 * Loads a LayoutRegion from statgraph XML by loading its nested XML as a separate set of charts
 * and placing the first Swing component found into the region. The first region loaded into a
 * context becomes the STATGRAPH_ROOT_CHART. It hides the charts already registered, loads the
 * nested ones, unregisters them, and then restores the hidden names. No XML output is produced.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.LayoutRegion;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.SILKParser;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

import org.w3c.dom.Element;

public class LayoutRegionParser extends ChartParser {

	/**
	 * Target region; getObject and loadFromStatgraph create one when it is still null.
	 */
	protected LayoutRegion region = null;

	public LayoutRegionParser() {
		this.region = null;
	}

	protected Element getODSXML(Hashtable context, Object object) {
		return null;
	}

	public Object getObject() {
		if (region == null)
			region = new LayoutRegion();
		return region;
	}

	protected Element getStatgraphXML(Hashtable context, Object object) {
		return null;
	}

	protected void loadFromODS(Hashtable context, Element element) {
	}

	@SuppressWarnings("unchecked")
	protected void loadFromStatgraph(Hashtable context, Element element) {

		if (region == null) {
			region = new LayoutRegion();
		}

		Object statgraphRoot = context.get("STATGRAPH_ROOT_CHART");
		// Only the first region in a context is marked. Later regions find the stored root and
		// skip this block.
		if (statgraphRoot == null) {

			// The first region parsed becomes the root chart; it is marked
			// (property 66), and with flag 4 set also gets property 63.
			if (SILKGlobal.isFlagSet(4)) {
				region.setPropertyValue(GraphPropertyInterface.GRAPH_DRAW_BORDER, Boolean.TRUE);
			}
			region.setPropertyValue(GraphPropertyInterface.GRAPH_OPAQUE, Boolean.TRUE);
			region.applyPropertyChanges();
			context.put("STATGRAPH_ROOT_CHART", region);
		}

		Vector previous = (Vector) context.get("CHART_LIST");
		if (previous == null) {
			previous = new Vector();
		}

		// The names are copied out before removal, so the loop does not walk the vector that
		// removeChart works on.
		String[] prev = new String[previous.size()];
		previous.copyInto(prev);
		for (int i = 0; i < prev.length; i++) {
			SILKParser.removeChart(context, prev[i]);
		}

		SILKParser.load(context, element);
		Object[] charts = SILKParser.getCharts(context);

		// Only the first JComponent among the loaded charts is placed in the region. Any further
		// charts are still unregistered below, but they are not kept.
		if (charts != null) {
			for (int i = 0; i < charts.length; i++) {
				Object o = charts[i];
				if (o instanceof JComponent) {
					region.setChart((JComponent) o);
					break;
				}
			}
		}

		Vector vec = (Vector) context.get("CHART_LIST");
		if (vec != null) {
			String[] chartNames = new String[vec.size()];
			vec.copyInto(chartNames);

			if (chartNames != null) {
				// Removes as many names as charts were returned, matching them by index.
				for (int i = 0; i < charts.length; i++) {
					SILKParser.removeChart(context, chartNames[i]);
				}
			}
		}

		// Restores the names hidden before the nested load, in their earlier order.
		for (int i = 0; i < prev.length; i++) {
			SILKParser.addChart(context, prev[i]);
		}
	}

	public boolean setObject(Object instance) {

		boolean rc = false;

		// Anything that is not a LayoutRegion, null included, is refused, and the current region
		// is kept.
		if (instance instanceof LayoutRegion) {
			this.region = (LayoutRegion) instance;
			rc = true;
		}

		return rc;
	}

}
