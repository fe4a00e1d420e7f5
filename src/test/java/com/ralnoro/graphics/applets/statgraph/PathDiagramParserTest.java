/*
 * Feeds a small report data model into a StatGraph through DataParser, then hands
 * PathDiagramParser an element whose attributes name the node and link columns. It checks that
 * three node values and two from-to pairs become three nodes and two links, and that once bounds
 * are set the diagram places X to the left of Y.
 */
package com.ralnoro.graphics.applets.statgraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.applets.statgraph.sgchart.regions.PathDiagramRegion;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramNode;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.junit.Test;

/**
 * Job 3: a PathDiagram element becomes a PathDiagramRegion on the pfd package.
 */
public class PathDiagramParserTest {

	@Test
	public void nodesAndLinksBecomeADiagram() throws Exception {
		StatGraphPanel panel = new StatGraphPanel(true);
		StatGraph graph = panel.graph;
		graph.style = new GraphStyle();
		graph.style.setGraphStyle(com.ralnoro.graphics.styles.PredefinedStyles.getPredefinedStyle("Default"));
		graph.size = new java.awt.Dimension(400, 300);
		// Data N lists the node IDs X, F and Y; data L gives its values row by row, so its two
		// rows are X to F and F to Y.
		String data = "<SASReport version='1'><DataModel>"
				+ "<IQData name='N'><Variables><Variable name='ID' type='Character'/></Variables>"
				+ "<ValuesList valuesCount='3'><V>X</V><V>F</V><V>Y</V></ValuesList></IQData>"
				+ "<IQData name='L'><Variables><Variable name='FROM' type='Character'/><Variable name='TO' type='Character'/></Variables>"
				+ "<ValuesList valuesCount='2'><V>X</V><V>F</V><V>F</V><V>Y</V></ValuesList></IQData>"
				+ "</DataModel></SASReport>";
		javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser()
				.parse(new ByteArrayInputStream(data.getBytes("UTF-8")), new DataParser(graph));
		// Each attribute names a data set and a column, joined by '#'.
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<PathDiagram nodeID='N#ID' fromID='L#FROM' toID='L#TO'/>".getBytes("UTF-8")))
				.getDocumentElement();
		PathDiagramRegion r = PathDiagramParser.load(graph, e);
		assertEquals(3, r.getPFDView().getModel().getAllNodes().size());
		assertEquals(2, r.getPFDView().getModel().getAllLinks().size());
		r.setBounds(0, 0, 400, 300);
		// The nodes come back in the order of N's rows, so index 0 is X and index 2 is Y.
		PFDPathDiagramNode x = (PFDPathDiagramNode) r.getPFDView().getModel().getAllNodes().get(0);
		PFDPathDiagramNode y = (PFDPathDiagramNode) r.getPFDView().getModel().getAllNodes().get(2);
		// Along the chain X to F to Y, the layout puts X further left than Y.
		assertTrue(x.getNodeBounds().x < y.getNodeBounds().x);
	}
}
