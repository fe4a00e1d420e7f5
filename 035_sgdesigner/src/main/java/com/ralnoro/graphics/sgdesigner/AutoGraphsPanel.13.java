package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.InternalAxis;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.HashMap;
import javax.swing.Icon;
import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Panel that builds graph icons for a data set and keeps them in a static cache shared by all
 * instances.
 */
public class AutoGraphsPanel extends JPanel implements ActionListener {
	// Cached graph icons, per dataset and then per graph key.
	public static HashMap<String, HashMap<String, Icon>> autoGraphs = new HashMap<String, HashMap<String, Icon>>();

	protected SGDesigner designer;
	AutoDataPanel dataPanel;
	double[] minvalues;
	double[] maxvalues;
	HashMap<String, String> nameToLabel = new HashMap<String, String>();
	HashMap<String, Integer> nameToIndex = new HashMap<String, Integer>();

	/**
	 * Returns the icon for key, building it only on a cache miss. xNames must hold at least one
	 * name, each name must be in nameToIndex, and key must begin with the data set name. Several
	 * names give an overlaid comparative histogram, and rowVar or colVar switch to a paneled
	 * layout.
	 */
	private Icon getHistogramPlot(String[] xNames, double start,
			double binsize, String rowVar, String colVar, boolean normal,
			boolean kernel, String key) {
		String dataset = dataPanel.getDataSet();

		// ******** first check to see if we have it in our hashMap
		// already**************
		HashMap<String, Icon> map = autoGraphs.get(dataset);
		// A cache hit returns at once, so nothing below runs and no frame is created.
		if (map != null && map.containsKey(key))
			return map.get(key);

		// ************* if we don't have it, then make it:
		// ****************************
		LayoutFrame saveLF = designer.currentLayout;
		HashMap<String, String> varList = new HashMap<String, String>();
		HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();
		varList.put("X", xNames[0]);
		// Analysis variables are flagged FALSE and row or column class variables TRUE.
		varTypes.put(xNames[0], Boolean.FALSE);
		boolean panel = false;
		if (rowVar != null || colVar != null)
			panel = true;
		if (rowVar != null) {
			varList.put("ROW", rowVar);
			varTypes.put(rowVar, Boolean.TRUE);
		}
		if (colVar != null) {
			varList.put("COLUMN", colVar);
			varTypes.put(colVar, Boolean.TRUE);
		}

		// The data set prefix is stripped from the key. For example, data set "D1" and key "D1h"
		// give the graph name "h.sgd".
		String gname = key.substring(dataset.length()) + ".sgd";
		LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");
		TrellisComponent trellis = null;
		Container contentPane = lf.getGraphPane();
		for (int j = 0; j < contentPane.getComponentCount(); j++) {
			if (contentPane.getComponent(j) instanceof TrellisPlot) {
				trellis = (TrellisComponent) contentPane.getComponent(j);
				break;
			}
		}

		// The frame must contain a TrellisPlot. If it does not, trellis stays null and this call
		// throws.
		OverlayComponent oc = (OverlayComponent) trellis.getCellItem(0, 0);

		// add the histogram
		HistogramComponent hist = (HistogramComponent) getNamedPlot(lf,
				"HISTOGRAM", dataset, varList, varTypes,
				null);
		hist.setElementName(xNames[0]);

		// remove the placeholder entry, then add the histogram
		Element ee = oc.getSyntaxElement();
		NodeList nl = ee.getElementsByTagName("Entry");
		// Only the first Entry element is removed.
		if (nl.getLength() > 0)
			ee.removeChild(nl.item(0));
		ee.appendChild(hist.getSyntaxElement());
		addNewPlot2OverlayComponent(oc, hist);

		// add other plots
		int count = xNames.length;
		boolean comparative = count > 1;
		// A name missing from nameToIndex throws here when the Integer is unboxed.
		int index = nameToIndex.get(xNames[0]).intValue();
		// Fitted curves need a spread of values. A column whose max equals its min gets a
		// histogram but no normal or kernel curve.
		boolean validRange = maxvalues[index] > minvalues[index];
		if (normal && validRange) {
			SeriesComponent series = (SeriesComponent) getNamedPlot(lf,
					"NORMAL", dataset, varList, varTypes,
					hist);
			int plot = GraphDefinitionDocument
					.getPlotEnum("NORMAL");
			series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series,
					dataset));
			// Curve names carry the variable name only when several variables share the legend.
			if (comparative)
				series.setElementName(xNames[0] + "(Normal)");
			else
				series.setElementName("Normal");
			ee.appendChild(series.getSyntaxElement());
			addNewPlot2OverlayComponent(oc, series);
		}
		if (kernel && validRange) {
			SeriesComponent series = (SeriesComponent) getNamedPlot(lf,
					"KERNEL", dataset, varList, varTypes,
					hist);
			int plot = GraphDefinitionDocument
					.getPlotEnum("KERNEL");
			series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series,
					dataset));
			ee.appendChild(series.getSyntaxElement());
			addNewPlot2OverlayComponent(oc, series);
			if (comparative) {
				series.setLineStyleElement("GraphData1");
				series.setElementName(xNames[0] + "(Kernel)");
			} else {
				series.setElementName("Kernel");
				// With a single variable, the kernel curve gets a different line style only when a
				// normal curve is also drawn.
				if (normal)
					series.setLineStyleElement("GraphFit2");
			}
		}

		hist.setFillStyleElement("GraphData1");
		hist.setLineStyleElement("GraphData1");
		hist.setTransparency(50); // always make transparent when
									// creating an overlay
		if (comparative && binsize > 0.0) {
			hist.getSyntaxElement().setAttribute("binAxis", "true");
			hist.getSyntaxElement().setAttribute("binWidth",
					Double.toString(binsize));
			hist.getSyntaxElement().setAttribute("binStart",
					Double.toString(start));
		}
		// Each further variable overwrites the "X" entry, so varList always describes the
		// histogram being built.
		for (int i = 1; i < count; i++) {
			varList.put("X", xNames[i]);
			varTypes.put(xNames[i], Boolean.FALSE);
			hist = (HistogramComponent) getNamedPlot(lf,
					"HISTOGRAM", dataset, varList,
					varTypes, null);
			hist.setElementName(xNames[i]);
			// Styles follow position. The first variable uses GraphData1, the second GraphData2,
			// and so on.
			String selem = "GraphData"
					+ Integer.toString(i + 1);
			hist.setFillStyleElement(selem);
			hist.setLineStyleElement(selem);
			hist.setTransparency(50); // always make transparent when creating an
										// overlay

			ee.appendChild(hist.getSyntaxElement());
			addNewPlot2OverlayComponent(oc, hist);
			if (binsize > 0.0) {
				hist.getSyntaxElement().setAttribute("binAxis", "true");
				hist.getSyntaxElement().setAttribute("binWidth",
						Double.toString(binsize));
				hist.getSyntaxElement().setAttribute("binStart",
						Double.toString(start));
			}
			index = nameToIndex.get(xNames[i]).intValue();
			validRange = maxvalues[index] > minvalues[index];
			if (normal && validRange) {
				SeriesComponent series = (SeriesComponent) getNamedPlot(lf,
						"NORMAL", dataset, varList,
						varTypes, hist);
				int plot = GraphDefinitionDocument
						.getPlotEnum("NORMAL");
				series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series,
						dataset));
				series.setElementName(xNames[i] + "(Normal)");
				series.setLineStyleElement(selem);

				ee.appendChild(series.getSyntaxElement());
				addNewPlot2OverlayComponent(oc, series);
			}
			if (kernel && validRange) {
				SeriesComponent series = (SeriesComponent) getNamedPlot(lf,
						"KERNEL", dataset, varList,
						varTypes, hist);
				int plot = GraphDefinitionDocument
						.getPlotEnum("KERNEL");
				series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series,
						dataset));

				ee.appendChild(series.getSyntaxElement());
				addNewPlot2OverlayComponent(oc, series);
				series.setElementName(xNames[i] + "(Kernel)");
				series.setLineStyleElement(selem);
			}
		}
		// Labels fall back to the variable name when missing or empty. For names a, b, c, the
		// comma format joins a and b, and the "and" format then adds c.
		String xLabel = "";
		if (xNames != null && xNames.length > 1) {
			xLabel = nameToLabel.get(xNames[0]);
			if (xLabel == null || xLabel.length() == 0)
				xLabel = xNames[0];
			for (int i = 1; i < xNames.length - 1; i++) {
				String str = nameToLabel.get(xNames[i]);
				if (str == null || str.length() == 0)
					str = xNames[i];
				xLabel = Message.format(
						RB.getStringResource("AppendWithComma.fmt.txt"),
						xLabel, str);
			}
			String str = nameToLabel.get(xNames[xNames.length - 1]);
			if (str == null || str.length() == 0)
				str = xNames[xNames.length - 1];
			xLabel = Message.format(
					RB.getStringResource("AppendWithAnd.fmt.txt"), xLabel, str);
		} else if (xNames != null) {
			xLabel = nameToLabel.get(xNames[0]);
			if (xLabel == null || xLabel.length() == 0)
				xLabel = xNames[0];
		}
		if (panel) {
			addClassVars2ComputedPlot(lf, oc, rowVar, colVar);
			// The trellis is looked up again after the class variables are added, instead of
			// reusing the earlier reference, and the axis code below uses this new reference.
			trellis = null;
			for (int j = 0; j < contentPane.getComponentCount(); j++) {
				if (contentPane.getComponent(j) instanceof TrellisPlot) {
					trellis = (TrellisComponent) contentPane.getComponent(j);
					break;
				}
			}
			if (xLabel != null) {
				GraphDefinitionDocument gdd = lf.getGDD();
				Element latticeLayout = gdd.getOuterMostLayoutElement();
				Element ae = ee.getOwnerDocument().createElement("ColumnAxisOpts");
				ae.setAttribute("display", "TICKS TICKVALUES LINE");
				latticeLayout.appendChild(ae);
			}
			if (count > 0) {
				DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph);
				legend.setOpaque(true);
				GraphDefinitionDocument gdd = lf.getGDD();
				Element elem = gdd.createGTLDiscreteLegend(legend);
				legend.setSyntaxElement(elem);
				elem.setAttribute("border", "true");
				elem.setAttribute("opaque", "true");
				trellis.addGridBorderAnnotation(legend, 3);
				trellis.setGridAnnotationFilled(false, 3);
				GTMLDocument.addNameListElement(gdd.getDOM(), elem,
						"GraphNames", "Value", xNames);
				legend.setGraphNames(xNames);
				Element latticeLayout = gdd.getOuterMostLayoutElement();
				Element sidebar = gdd.gtml.dom.createElement("SideBar");
				sidebar.setAttribute("align", "bottom");
				sidebar.setAttribute("spaceFill", "false");
				latticeLayout.appendChild(sidebar);
				sidebar.appendChild(legend.getSyntaxElement());
			}
		} else if (count > 0) {
			// place the legend inside the graph.
			DiscreteLegendComponent legend = new DiscreteLegendComponent(
					lf.graph);
			// Alignment 1.0 and 0.0 place the legend at the right and top of the overlay. It lists
			// one entry per row.
			legend.setAlignmentX(1.0f);
			legend.setAlignmentY(0.0f);
			legend.setOrder(0);
			legend.setAcross(1);
			legend.setClippingAllowed(false);
			oc.addComponent(legend);

			legend.setOpaque(false);
			legend.setBackground(oc.getComposite().getWall().getFillStyle()
					.getColor());
			Element elem = lf.getGDD().createGTLDiscreteLegend(legend);
			legend.setSyntaxElement(elem);
			// the legend element is added to the overlay element by hand
			elem.setAttribute("location", "inside");
			elem.setAttribute("order", "rowmajor");
			elem.setAttribute("across", "1");
			elem.setAttribute("border", "true");
			elem.setAttribute("opaque", "false");
			elem.setAttribute("displayclipped", "true");
			GTMLDocument.addNameListElement(lf.getGDD().getDOM(), elem,
					"GraphNames", "Value", xNames);
			legend.setGraphNames(xNames);
			ee.appendChild(elem);
		}
		String titleStr;
		if (rowVar == null && colVar == null)
			titleStr = Message.format(
					RB.getStringResource("CreateDistributionTitle.fmt.txt"),
					xLabel);
		else
			titleStr = Message
					.format(RB
							.getStringResource("CreatePanelDistributionTitle.fmt.txt"),
							xLabel);

		EntryComponent title = new EntryComponent(lf.graph, true);
		title.setType(1);
		title.setText(titleStr);
		title.addAttrListener(designer);
		TextStyle ts = new TextStyle();
		GraphStyle.setDefaultTextStyle(lf.graph,
				"TitleText", ts,
				"ValueText");
		title.setFont(ts.getFont());
		title.setForeground(ts.getColor());
		Element titleELem = lf.getGDD().addGTLEntry(
				lf.getGDD().getRootElement(), title);
		designer.updateTemplateCode();
		title.setSyntaxElement(titleELem);
		lf.addTitle(title);

		// set up the axes
		if (panel) {
			ExternalAxis raxis = (ExternalAxis) trellis
					.getRowAxis(0, true);
			Element ae;
			if (raxis != null) {
				// detach the row axis from the trellis before editing its options
				raxis.removeAttrListener((PanelComponent) trellis);
				ae = raxis.getAxisOpts("Row");
			} else {
				String bundle = "RowAxisOpts";
				ae = StatGraph.getOptionAttrsElement(trellis
						.getSyntaxElement(), bundle);
				if (ae == null) {
					ae = lf.getGDD().getDOM().createElement(bundle);
					trellis.getSyntaxElement().appendChild(ae);
				}
			}
			Element e = lf.getGDD().getDOM().createElement("DiscreteOpts");
			// Row tick values are never fitted. Column tick values below are split and rotated to
			// fit.
			ae.appendChild(e);
			e.setAttribute("tickValueFitPolicy", "none");

			ExternalAxis caxis = (ExternalAxis) trellis
					.getColumnAxis(0, true);
			if (caxis != null) {
				caxis.setLabelOn(false);
				ae = caxis.getAxisOpts("Column");
			} else {
				String bundle = "ColumnAxisOpts";
				ae = StatGraph.getOptionAttrsElement(trellis
						.getSyntaxElement(), bundle);
				if (ae == null) {
					ae = lf.getGDD().getDOM().createElement(bundle);
					trellis.getSyntaxElement().appendChild(ae);
				}
			}
			ae.setAttribute("display", "TICKS TICKVALUES LINE");
			e = lf.getGDD().getDOM().createElement("DiscreteOpts");
			ae.appendChild(e);
			e.setAttribute("tickValueFitPolicy", "splitrotate");
		} else {
			InternalAxis[] axes = oc.getAllInternalAxes();
			for (int i = 0; i < axes.length; i++) {
				if (axes[i].getAxisType() == 0)
					axes[i].setLabelOn(false);
			}
			oc.updateAxisOpts("X", "display", "TICKS TICKVALUES LINE");
			oc
					.updateAxisOpts(
							1,
							true,
							"DiscreteOpts",
							"tickValueFitPolicy",
							"splitrotate");
			oc
					.updateAxisOpts(
							2,
							true,
							"DiscreteOpts",
							"tickValueFitPolicy",
							"none");
		}

		// The definition is submitted before the error check, so that check reflects this graph.
		dataPanel.workspace.submitGDD(lf.getGDD(), false, false);

		if (dataPanel.workspace.isSASError(lf.getGDD())) {
			// on a SAS error, drop the explicit bin settings from the
			// histograms
			NodeList list = lf.getGDD().getRootElement()
					.getElementsByTagName("Histogram");
			int hsize = (list.getLength() > 0 ? list.getLength() : 0);
			for (int i = 0; i < hsize; i++) {
				// The bin attributes are removed from every Histogram element in the definition,
				// not only from those that set them.
				Element histElem = (Element) list.item(i);
				histElem.removeAttribute("binAxis");
				histElem.removeAttribute("binWidth");
				histElem.removeAttribute("binStart");
			}
		}

		return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
	}

} //end of class
