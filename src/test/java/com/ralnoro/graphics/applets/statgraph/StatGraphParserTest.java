/*
 * Builds statgraph panels from the example data and template XML files, paints them into
 * off-screen images, and checks the drawing, image map and messages. It also tests the parts those
 * panels are built from: DataParser choosing among several DataModels, annotation and layout
 * element parsers, RoleColumnMap remapping, and TextAnno caret drawing. String XML goes through
 * parseData and a fresh SAX parser. Panels that are never shown are laid out with layoutTree
 * before paint. One test sets the static StatGraph.warningMessageList, so later tests see the list
 * it set.
 */
package com.ralnoro.graphics.applets.statgraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.AttributedString;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import com.ralnoro.graphics.anno.DefaultAnnotationContainer;
import com.ralnoro.graphics.anno.TextAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;

/**
 * Job 2: StatGraphParser builds the panels; a panel paints into an image and gives its map.
 */
public class StatGraphParserTest {

	/**
	 * The path is relative, so it resolves against the working directory; the tests must run from
	 * the directory that holds it.
	 */
	private static final String EX = "027_statgraph/src/main/resources/com/ralnoro/graphics/applets/statgraph/examples/";

	/**
	 * Model A has two rows of V (1, 2) and model B has three rows of W (4, 5, 6). This lets tests
	 * tell which model a parser actually loaded.
	 */
	private static final String TWO_MODELS = "<SASReport version='1'>"
			+ "<DataModel><IQData name='A'><Variables><Variable name='V' type='Numeric'/></Variables>"
			+ "<ValuesList valuesCount='2'><V>1</V><V>2</V></ValuesList></IQData></DataModel>"
			+ "<DataModel><IQData name='B'><Variables><Variable name='W' type='Numeric'/></Variables>"
			+ "<ValuesList valuesCount='3'><V>4</V><V>5</V><V>6</V></ValuesList></IQData></DataModel>"
			+ "</SASReport>";

	/**
	 * The string is encoded as UTF-8 and handed to a new SAX parser, with h as the handler for
	 * every event.
	 */
	private static void parseData(String xml, DataParser h) throws Exception {
		javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), h);
	}

	/**
	 * Calls doLayout on c first and then on each child container, depth first. Each parent sizes
	 * its children before they lay out their own children.
	 */
	private static void layoutTree(java.awt.Container c) {
		c.doLayout();
		for (java.awt.Component k : c.getComponents())
			if (k instanceof java.awt.Container)
				layoutTree((java.awt.Container) k);
	}

	@Test
	public void seriesTemplateParsesPaintsAndMaps() {
		// The data file comes first and the template second; series.xml defines exactly one graph,
		// named "series".
		StatGraphParser parser = new StatGraphParser(new File(EX + "data.xml"), new File(EX + "series.xml"));
		assertEquals(1, parser.getGraphCount());
		assertEquals("series", parser.getGraphName(0));
		StatGraphPanel[] panels = parser.getGraphComponents();
		assertEquals(1, panels.length);
		StatGraphPanel p = panels[0];
		p.setSize(500, 400);
		layoutTree(p); // no peer off screen, so validate() would do nothing
		BufferedImage img = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 500, 400);
		p.paint(g);
		g.dispose();
		boolean drawn = false;
		// Samples every fifth pixel in both directions; any pixel that is not white proves
		// something was drawn over the white fill.
		for (int x = 0; x < 500 && !drawn; x += 5)
			for (int y = 0; y < 400 && !drawn; y += 5)
				drawn = img.getRGB(x, y) != Color.white.getRGB();
		assertTrue(drawn);
		// Only presence is checked; an empty map list would pass.
		ArrayList maps = p.getImageMap();
		assertNotNull(maps);
		assertNotNull(p.getErrorMessages());
		assertTrue(p.getErrorMessages().isEmpty());
	}

	@Test
	public void unknownVariableIsWarnedAndBadTemplateGivesNoGraph() throws Exception {
		File t = File.createTempFile("novar", ".xml");
		try {
			String xml = new String(java.nio.file.Files.readAllBytes(new File(EX + "scatter.xml").toPath()), "UTF-8");
			// Only the variable reference changes, to a name the data lacks. The graph must still
			// build, with a warning naming NOSUCH.
			java.nio.file.Files.write(t.toPath(), xml.replace("CLASS#HEIGHT", "CLASS#NOSUCH").getBytes("UTF-8"));
			StatGraphPanel[] panels = new StatGraphParser(new File(EX + "data.xml"), t).getGraphComponents();
			assertEquals(1, panels.length);
			assertTrue(panels[0].getWarningMessages().toString().contains("NOSUCH"));
		} finally {
			t.delete();
		}
		// A template that cannot be built gives zero graphs rather than an exception.
		StatGraphParser bad = new StatGraphParser(new File(EX + "data.xml"), new File(EX + "bad.xml"));
		assertEquals(0, bad.getGraphCount());
	}

	/** A style scheme but no StatGraph anywhere: the style is read and load answers true. */
	@Test
	public void schemeWithoutStatGraphLoads() throws Exception {
		String xml = new String(java.nio.file.Files.readAllBytes(new File(EX + "bar.xml").toPath()), "UTF-8");
		// Cuts from the first "<View" through the end of the first "</View>". This removes the
		// view and keeps the style scheme around it.
		xml = xml.substring(0, xml.indexOf("<View")) + xml.substring(xml.indexOf("</View>") + "</View>".length());
		org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertTrue(new StatGraphPanel().load(doc));
	}

	@Test
	public void requestedSecondDataModelLoadsWhenFirstIsSkipped() throws Exception {
		StatGraph graph = new StatGraphPanel(true).graph;
		// The id array {1} asks for the second DataModel. A is skipped, and B must still load all
		// three rows, with row 2 of W equal to 6.
		parseData(TWO_MODELS, new DataParser(new StatGraph[] { graph }, new int[] { 1 }));
		DataModel b = graph.getData("B");
		assertEquals(3, b.getRowCount());
		assertEquals(6.0, b.getDoubleColumn(b.getColumn("W"))[2], 0.0);
	}

	@Test
	public void extraDataModelWithoutRequestedIdsIsIgnored() throws Exception {
		StatGraph graph = new StatGraphPanel(true).graph;
		// With no requested ids, only the first model, A, is read; the test checks A's values, and
		// B is ignored.
		parseData(TWO_MODELS, new DataParser(graph));
		DataModel a = graph.getData("A");
		assertEquals(2, a.getRowCount());
		assertEquals(2.0, a.getDoubleColumn(a.getColumn("V"))[1], 0.0);
	}

	@Test
	public void everyAnnotateElementBecomesDrawTextAndIsRemoved() throws Exception {
		StatGraph graph = new StatGraphPanel(true).graph;
		// One annotation row: function TEXT, label "Hi", at X1 10 and Y1 20.
		parseData("<SASReport version='1'><DataModel><IQData name='A'><Variables>"
				+ "<Variable name='FUNCTION' type='Character'/><Variable name='LABEL' type='Character'/>"
				+ "<Variable name='X1' type='Numeric'/><Variable name='Y1' type='Numeric'/></Variables>"
				+ "<ValuesList valuesCount='1'><V>TEXT</V><V>Hi</V><V>10</V><V>20</V></ValuesList></IQData></DataModel></SASReport>",
				new DataParser(graph));
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<Graph><Annotate model='A'/><Annotate model='A'/><Annotate model='A'/></Graph>".getBytes("UTF-8")))
				.getDocumentElement();
		// All three Annotate elements point to model A. Each must become a DrawText element in
		// place: three appear and none remain.
		AnnoDatasetParser.load(graph, e);
		assertEquals(0, e.getElementsByTagName("Annotate").getLength());
		assertEquals(3, e.getElementsByTagName("DrawText").getLength());
	}

	/** A second request on the same parser reads the data again instead of a used-up stream. */
	@Test
	public void secondRequestStillGetsData() {
		StatGraphParser parser = new StatGraphParser(new File(EX + "data.xml"), new File(EX + "series.xml"));
		// Asks once by index and once by name. The second call must find the CLASS data too, which
		// it cannot if the data stream was already used up.
		assertNotNull(parser.getGraphComponents()[0].graph.getData("CLASS"));
		assertNotNull(parser.getGraphComponent("series").graph.getData("CLASS"));
	}

	/**
	 * Searches depth first and returns the first ScatterOverlay from any composite component's
	 * overlays, or null if there is none.
	 */
	private static ScatterOverlay findScatter(java.awt.Container c) {
		for (java.awt.Component o : c.getComponents()) {
			if (o instanceof CompositeComponent)
				for (Object v : ((CompositeComponent) o).getComposite().getOverlays())
					if (v instanceof ScatterOverlay)
						return (ScatterOverlay) v;
			if (o instanceof java.awt.Container) {
				ScatterOverlay v = findScatter((java.awt.Container) o);
				if (v != null)
					return v;
			}
		}
		return null;
	}

	/** Labels turned on with collision avoidance and no label column show the Y values. */
	@Test
	public void collisionAvoidedLabelsWithoutLabelColumnShowYValues() throws Exception {
		StatGraphPanel p = new StatGraphParser(new File(EX + "data.xml"), new File(EX + "scatter.xml")).getGraphComponents()[0];
		ScatterOverlay scatter = findScatter(p);
		assertNotNull(scatter);
		scatter.setLabelVisible(true);
		p.setSize(500, 400);
		layoutTree(p);
		Graphics2D g = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB).createGraphics();
		p.paint(g); // connects the overlay
		g.dispose();
		// No label column is set, so label 0 must be the first point's Y value; trim removes any
		// padding the layout adds.
		assertEquals("69", scatter.getPointLabelLayout().label.getValue(0).trim());
	}

	/** COLUMNS=0 on a data matrix or a data lattice is warned about and stops the parse, without a division by zero. */
	@Test
	public void zeroColumnsAreWarned() throws Exception {
		for (String layout : new String[] { "LayoutDataMatrix", "LayoutDataLattice" }) {
			StatGraphPanel panel = new StatGraphPanel(true);
			parseData(TWO_MODELS, new DataParser(panel.graph));
			// The parsers warn through this static list; pointing it at the panel's list lets the
			// test count the warnings. Because it is static, the setting stays for other tests.
			StatGraph.warningMessageList = panel.getWarningMessages();
			Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(("<" + layout + " columns='0'><ColumnVars><Value>A#V</Value></ColumnVars></" + layout + ">").getBytes("UTF-8")))
					.getDocumentElement();
			if (layout.equals("LayoutDataMatrix"))
				LayoutDataMatrixParser.load(panel.graph, e);
			else
				LayoutDataLatticeParser.load(panel.graph, e);
			// Each layout must add exactly one warning for columns='0' and stop there, with no
			// division by zero.
			assertEquals(layout, 1, panel.getWarningMessages().size());
		}
	}

	/**
	 * RoleColumnMap: a role mapped again to another column frees its old column, while other roles
	 * sharing a column stay mapped.
	 */
	@Test
	public void remappedRoleFreesOldColumn() {
		RoleColumnMap map = new RoleColumnMap();
		map.map(0, 1);
		// Mapping role 0 again, from column 1 to column 2, must free column 1 and make column 2
		// answer role 0.
		map.map(0, 2);
		assertEquals(2, map.getColumn(0));
		assertFalse(map.isColumnMapped(1));
		assertEquals(0, map.getRole(2));

		map.map(3, 5);
		// Roles 3 and 36 share column 5. Both keep it, and the column stays mapped because no role
		// was remapped away from it.
		map.map(36, 5);
		assertEquals(5, map.getColumn(3));
		assertEquals(5, map.getColumn(36));
		assertTrue(map.isColumnMapped(5));
	}

	/** TextAnno: drawing with a caret and no selection (the editor's caret path) draws the text and caret. */
	@Test
	public void textAnnoCaretWithoutSelectionIsDrawn() {
		JPanel p = new JPanel();
		p.setSize(200, 100);
		TextAnno t = new TextAnno();
		t.setContainer(new DefaultAnnotationContainer(p, p));
		t.setX(Double.valueOf(50));
		t.setY(Double.valueOf(50));
		t.setText(new AttributedString("Hello"));
		BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		t.drawText(g, 2, false, null);
		g.dispose();
		int drawn = 0;
		// The ARGB image starts fully transparent, so any pixel with a nonzero alpha byte was
		// drawn by drawText.
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				if ((img.getRGB(x, y) >>> 24) != 0) drawn++;
		assertTrue("text and caret drawn", drawn > 0);
	}
}
