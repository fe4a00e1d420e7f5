package com.ralnoro.graphics.applets.statgraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverviewAxisComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import java.awt.Component;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class parses and creates an overlay (2D plot) composite.
 *   
 */
public final class LayoutOverlayParser {
	static int xAxisType = 0;
	static int x2AxisType = 0;
	static int yAxisType = 0;
	static int y2AxisType = 0;

	/*
	 * Parse the "Overview" axis composite.
	 */
	private static void parseOverviewAxis(StatGraph graph, Element elem, Simple2DOverlayComposite soc,
			VRectAxis axis, Element layoutOverlayElem) {
		Simple2DOverlayComposite plot_soc = null;
		Element overviewElem = null;
		if (hasGraphElement(elem))
			overviewElem = elem;
		else {
			// A deep clone, so stripping the axis options leaves the layout element itself
			// unchanged.
			overviewElem = (Element) layoutOverlayElem.cloneNode(true);
			// Remove all axes options
			NodeList nl = (overviewElem).getElementsByTagName("XAxisOpts");
			// Only the first match is removed. getElementsByTagName searches all depths, but
			// removeChild needs that match to be a direct child of the clone.
			if (nl.getLength() > 0)
				((overviewElem)).removeChild(nl.item(0));
			nl = (overviewElem).getElementsByTagName("X2AxisOpts");
			if (nl.getLength() > 0)
				((overviewElem)).removeChild(nl.item(0));
			nl = (overviewElem).getElementsByTagName("YAxisOpts");
			if (nl.getLength() > 0)
				((overviewElem)).removeChild(nl.item(0));
			nl = (overviewElem).getElementsByTagName("Y2AxisOpts");
			if (nl.getLength() > 0)
				((overviewElem)).removeChild(nl.item(0));
		}

		int[] axesType = new int[] { yAxisType, xAxisType };
		int[] axes2Type = new int[] { y2AxisType, x2AxisType };
		Component comp = load(graph, overviewElem, axesType, axes2Type);
		if (comp instanceof OverlayContainer) {
			plot_soc = ((OverlayContainer) comp).getComposite();
		}

		// If load gives no overlay composite, the method returns before the axis or its style is
		// touched.
		if (plot_soc == null)
			return;

		OverviewAxisComposite composite = new OverviewAxisComposite(axis);

		composite.setChannel(soc.getChannel());

		// The overview wall takes the fill of the parent composite's wall but never draws an edge.
		Wall w = new Wall(true);
		w.setFillStyle(soc.getWall().getFillStyle());
		w.setFillOn(soc.getWall().isFillOn());
		w.setEdgeOn(false);

		composite.setWall(w);

		// set up the position of x and y
		VRectAxis xAxis = new VRectAxis((byte) 1, false);
		xAxis.setType(xAxisType);
		VRectAxis x2Axis = new VRectAxis((byte) 1, false);
		x2Axis.setPosition((byte) 0);
		x2Axis.setPrimary(false);
		x2Axis.setType(x2AxisType);
		VRectAxis yAxis = new VRectAxis((byte) 2, false);
		yAxis.setType(yAxisType);
		VRectAxis y2Axis = new VRectAxis((byte) 2, false);
		y2Axis.setPosition((byte) 2);
		y2Axis.setPrimary(false);
		y2Axis.setType(y2AxisType);

		// all hidden but bottom axes

		x2Axis.setVisible(false);

		yAxis.setVisible(false);
		y2Axis.setVisible(false);

		// handle xAxis options
		xAxis.setVisible(axis.isVisible());
		copyAxisOptions(axis, xAxis);

		// Connect up plots
		ArrayList plots = plot_soc.getOverlays();
		// Only overlays on the "X" axis are connected. Of those, a y-axis name other than "Y" goes
		// to the secondary y axis.
		for (int i = 0; i < plots.size(); i++) {
			Overlay o = (Overlay) plots.get(i);
			if (o.getXAxis().equalsIgnoreCase("X")) {
				composite.connect(o, xAxis, (byte) 1);
				if (o.getYAxis().equalsIgnoreCase("Y"))
					composite.connect(o, yAxis, (byte) 2);
				else
					composite.connect(o, y2Axis, (byte) 2);
			}
		}

		//
		// update the ranges
		//
		DataRange dr = axis.getInputDataRange();

		if (dr instanceof ContinuousRange) {
			xAxis.setViewportMin(((ContinuousRange) dr).getMin());
			xAxis.setViewportMax(((ContinuousRange) dr).getMax());
			xAxis.setTickValuePriority(false);
		} else if (dr instanceof OrdinalRange) {
			xAxis.setInputDataRange(new OrdinalRange((OrdinalRange) dr));
		} else {
			// Any range that is neither continuous nor ordinal must be a DiscreteRange, or this
			// cast throws.
			xAxis.setInputDataRange(new DiscreteRange((DiscreteRange) dr));
		}

		axis.setComposite(composite);

		// Set up the axis style for the overview composite
		axis.getAxisStyle().setTitleOn(false);

		// Check/set min/max values
		// Start and end can be clipped.
		boolean update = false;
		// NaN means no display minimum. When one is set, coverage and the user offset at the
		// minimum end are zeroed so the viewport starts exactly at that value. A reversed axis has
		// its minimum at the end offset.
		if (!Double.isNaN(axis.getDisplayMin())) {
			axis.setStartCoverage(0.0);
			if (axis.isReverse())
				axis.setUserEndOffset(0.0);
			else
				axis.setUserStartOffset(0.0);
			axis.setViewportMin(axis.getDisplayMin());
			update = true;
		}
		// Same as above for the maximum; on a reversed axis the start offset is at the maximum
		// end.
		if (!Double.isNaN(axis.getDisplayMax())) {
			axis.setEndCoverage(0.0);
			if (axis.isReverse())
				axis.setUserStartOffset(0.0);
			else
				axis.setUserEndOffset(0.0);
			axis.setViewportMax(axis.getDisplayMax());
			update = true;
		}

		// Tick value priority is turned off even when neither display limit is set.
		axis.setTickValuePriority(false);

		if (update)
			axis.updateOutputRange();

		// Sizes change only for non-empty numeric attributes; otherwise the composite keeps its
		// defaults.
		String str = elem.getAttribute("maxSize");
		if (str.length() > 0 && StatGraph.isNumber(str))
			composite.setMaxSize((double) Double.parseDouble(str));
		str = elem.getAttribute("minSize");
		if (str.length() > 0 && StatGraph.isNumber(str))
			composite.setMinSize((double) Double.parseDouble(str));
		// The one reverseOrthogonalAxis flag reverses both the primary and secondary y axes.
		str = elem.getAttribute("reverseOrthogonalAxis");
		if (str.length() > 0 && str.equalsIgnoreCase("true"))
			yAxis.setReverse(true);
		str = elem.getAttribute("reverseOrthogonalAxis");
		if (str.length() > 0 && str.equalsIgnoreCase("true"))
			y2Axis.setReverse(true);

		str = elem.getAttribute("overviewAxisDisplay");
		AxisStyle as = xAxis.getAxisStyle();
		// Missing, STANDARD or ALL turns on the line, ticks and tick values.
		if (str.length() == 0 || str.equalsIgnoreCase("STANDARD")
				|| str.equalsIgnoreCase("ALL")) {
			// 
			// STANDARD-that is line, ticks, tickvalues
			//
			as.setAxisLineOn(true);
			as.setMajorTickMarksOn(true);
			as.setLabelsOn(true);
		} else {
			//
			// NONE or a list of LINE, TICKS, TICKVALUES
			//
			as.setAxisLineOn(false);
			as.setMajorTickMarksOn(false);
			as.setLabelsOn(false);

			// Unlisted parts stay off. An unknown token turns everything on, is reported, and ends
			// the scan, so later tokens are ignored.
			if (!str.equalsIgnoreCase("NONE")) {
				String opts[] = StatGraph.parseList2String(str);
				for (int i = 0; i < opts.length; i++) {
					if (opts[i].equalsIgnoreCase("LINE"))
						as.setAxisLineOn(true);
					else if (opts[i].equalsIgnoreCase("TICKS"))
						as.setMajorTickMarksOn(true);
					else if (opts[i].equalsIgnoreCase("TICKVALUES"))
						as.setLabelsOn(true);
					else {
						as.setAxisLineOn(true);
						as.setMajorTickMarksOn(true);
						as.setLabelsOn(true); // everything is on
						StatGraph.printOptionError("DISPLAY", opts[i]);
						break;
					}
				}
			}
		}
		// Sync tick display with the axis style
		xAxis.setMajorTicksOn(as.isMajorTickMarksOn());
	}

	/**
	 * Checks if certain axis options should be honored. By default, axis
	 * options are honored. An example where they are not honored is if the
	 * lattice is set up to do a union data range and the axis is a shared one,
	 * that is it is one of the axes in the axes composite. In that case, its
	 * options will not be honored.
	 * 
	 * @param axisOps
	 *            The axis node options to check
	 * @param axis
	 *            The axis
	 * @param attrName
	 *            The last part of the option node
	 * @return True if the the axis option should be honored.
	 */
	public static boolean honorAxisOpts(Element axisOps, VRectAxis axis,
			String attrName) {

		// axisOps must sit under a StatGraph element; if no ancestor has that name, the walk
		// reaches the Document node and the cast fails.
		Element parent = (Element) (axisOps.getParentNode());
		while (!parent.getNodeName().equalsIgnoreCase("StatGraph"))
			parent = (Element) (parent.getParentNode());

		// Only the first LayoutLattice found anywhere under StatGraph is used. With none, options
		// are honored.
		NodeList nl = parent.getElementsByTagName("LayoutLattice");
		if (nl != null && nl.getLength() > 0) {
			Element lattice = (Element) (nl.item(0));

			// Dimension 1 uses the column settings; every other dimension uses the row settings.
			if (axis.getDimension() == 1) {
				Element colaxis = null;
				if (axis.getPrimary()) {
					// Is this range union?
					String str = lattice.getAttribute("columnDataRange");
					// Options are always honored unless the data range is union or unionall (any
					// case).
					if (str.length() == 0
							|| !(str.equalsIgnoreCase("union") || str
									.equalsIgnoreCase("unionall")))
						return true;

					// yes, but is this a shared axis?
					nl = lattice.getElementsByTagName("ColumnAxes");
					if (nl != null && nl.getLength() > 0) {
						colaxis = (Element) (nl.item(0));
					} else
						return true;
				} else {
					String str = lattice.getAttribute("column2DataRange");
					if (str.length() == 0
							|| !(str.equalsIgnoreCase("union") || str
									.equalsIgnoreCase("unionall")))
						return true;
					// yes, but is this a shared axis?
					nl = lattice.getElementsByTagName("Column2Axes");
					if (nl != null && nl.getLength() > 0) {
						colaxis = (Element) (nl.item(0));
					} else
						return true;
				}

				if (colaxis != null) {
					nl = colaxis.getElementsByTagName("ColumnAxis");
					if (nl != null && nl.getLength() > 0) {
						// With a union range and shared axis elements present, "viewport" is
						// honored only when axisOps is a child of one of the ColumnAxis elements,
						// and "displaySecondary" only when axisOps is itself one of them. Any
						// other attrName is never honored here.
						if (attrName.equalsIgnoreCase("viewport")) {
							for (int i = 0; i < nl.getLength(); i++)
								if (axisOps.getParentNode() == nl.item(i))
									return true;
						} else if (attrName.equalsIgnoreCase("displaySecondary")) {
							for (int i = 0; i < nl.getLength(); i++)
								if (axisOps == nl.item(i))
									return true;
						}
						return false;
					}
				}

			} // column version
			else {
				Element rowaxis = null;
				if (axis.getPrimary()) {
					// Is this range union?
					String str = lattice.getAttribute("rowDataRange");
					if (str.length() == 0
							|| !(str.equalsIgnoreCase("union") || str
									.equalsIgnoreCase("unionall")))
						return true;

					// yes, but is this a shared axis?
					nl = lattice.getElementsByTagName("RowAxes");
					if (nl != null && nl.getLength() > 0) {
						rowaxis = (Element) (nl.item(0));
					} else
						return true;
				} else {
					String str = lattice.getAttribute("row2DataRange");
					if (str.length() == 0
							|| !(str.equalsIgnoreCase("union") || str
									.equalsIgnoreCase("unionall")))
						return true;
					// yes, but is this a shared axis?
					nl = lattice.getElementsByTagName("Row2Axes");
					if (nl != null && nl.getLength() > 0) {
						rowaxis = (Element) (nl.item(0));
					} else
						return true;
				}

				if (rowaxis != null) {
					nl = rowaxis.getElementsByTagName("RowAxis");
					if (nl != null && nl.getLength() > 0) {
						// Same rule as the column case, checked against the RowAxis elements.
						if (attrName.equalsIgnoreCase("viewport")) {
							for (int i = 0; i < nl.getLength(); i++)
								if (axisOps.getParentNode() == nl.item(i))
									return true;
						} else if (attrName.equalsIgnoreCase("displaySecondary")) {
							for (int i = 0; i < nl.getLength(); i++)
								if (axisOps == nl.item(i))
									return true;
						}
						return false;
					}
				}

			} // row version
		}
		// Default handling,honor attribute
		return true;

	}

}
