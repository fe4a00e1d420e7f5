/*
 * Paints a fixed scatter plot of two points into a 100 by 75 RGB image without showing any window,
 * and writes the image as a PNG when an output path is given. The constructor fills a server-mode
 * StatGraphPanel with an in-memory data set and loads a DOM from createDummyDOMDocument that plots
 * that data set's columns. It then lays out the panel and paints it into the image.
 */
package com.ralnoro.graphics.app;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.styles.PredefinedStyles;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.RepaintManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Renders a small dummy scatter plot with the StatGraphPanel and optionally
 * writes it as a PNG image
 */
public class GTLRenderInitializer {

	public GTLRenderInitializer(String outputFile) {
		StatGraphPanel panel = new StatGraphPanel();
		panel.setServer(true);
		panel.separateData = true;
		StatGraph graph = panel.graph;
		// systemLocale is set through the class, so this sets it for all StatGraph use and not
		// just this panel.
		StatGraph.systemLocale = Locale.getDefault();
		panel.graph.style = new GraphStyle();
		panel.graph.style.setGraphStyle(PredefinedStyles.getPredefinedStyle("Default"));
		
		DataModel dm = new DataModel();
		// The data set name and the column names X and Y must match the DUMMY#X and DUMMY#Y
		// references in the ScatterPlot element.
		dm.name = "DUMMY";
		panel.addData(dm);
		dm.addDoubleColumn("X", "X", null, 0, 1, 0, new double[] { 0, 1 });
		dm.addDoubleColumn("Y", "Y", null, 0, 1, 0, new double[] { 0, 1 });
		RepaintManager repaintM = RepaintManager.currentManager(panel);

		boolean doubleBufferingEnabled = repaintM.isDoubleBufferingEnabled();
		// Double buffering is switched off so paint draws straight into the image's Graphics, and
		// the previous setting is restored after painting.
		repaintM.setDoubleBufferingEnabled(false);
		
		// The panel is never added to a container, so addNotify is called directly before layout
		// and painting.
		panel.addNotify();
		
		BufferedImage bi = new BufferedImage(100, 75, BufferedImage.TYPE_INT_RGB);
		int width = bi.getWidth();
		int height = bi.getHeight();
		// The panel takes the image's size, so the graph is laid out for exactly 100 by 75 pixels.
		panel.setSize( new Dimension( width, height ) );
		Document doc = createDummyDOMDocument();
		panel.load(doc);
		doc = null;
		panel.invalidate();
		// Loading comes before validation, so the layout is computed for the loaded graph before
		// paint.
		panel.validate();
		Graphics g = bi.createGraphics();
		// paint the graph
		panel.paint(g);
		g.dispose();
		panel = null;
		dm = null;
		repaintM.setDoubleBufferingEnabled(doubleBufferingEnabled);
		
		// write image to file
		if (outputFile != null && outputFile.trim().length() > 0) {
			File out = new File(outputFile);
			try {
				FileOutputStream fos = new FileOutputStream(out);

				ImageIO.setUseCache(false);
				ImageIO.write(bi, "png", fos);
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds the graph definition in memory as SASReport, View, StatGraph, LayoutLattice and
	 * LayoutOverlay, with the axis options and the ScatterPlot inside the overlay. If building
	 * fails, the message is printed and a null or partial document is returned.
	 */
	private Document createDummyDOMDocument() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document doc = null;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.newDocument();

			// SASReport
			Element root = doc.createElement("SASReport");
			root.setAttribute("version", "9.3");
			doc.appendChild(root);

			// View
			Element view = doc.createElement("View");
			root.appendChild(view);

			// StatGraph
			Element graph = doc.createElement("StatGraph");
			graph.setAttribute("pad", "0");
			graph.setAttribute("dataSizeScalingFactor", "0.25");
			view.appendChild(graph);

			// LayoutLattice
			Element lattice = doc.createElement("LayoutLattice");
			graph.appendChild(lattice);

			// LayoutOverlay
			Element overlay = doc.createElement("LayoutOverlay");
			lattice.appendChild(overlay);

			// Axes
			Element xo = doc.createElement("XAxisOpts");
			xo.setAttribute("display", "LABEL TICKS");
			overlay.appendChild(xo);
			Element yo = doc.createElement("YAxisOpts");
			yo.setAttribute("display", "LABEL TICKS");
			overlay.appendChild(yo);

			// ScatterPlot
			Element scatter = doc.createElement("ScatterPlot");
			// Data references take the form data set name, #, column name.
			scatter.setAttribute("x", "DUMMY#X");
			scatter.setAttribute("y", "DUMMY#Y");
			overlay.appendChild(scatter);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return doc;
	}
}
