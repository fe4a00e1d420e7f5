package com.ralnoro.graphics.applets.statgraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/**
 * Job 2: StatGraphParser builds the panels; a panel paints into an image and gives its map.
 */
public class StatGraphParserTest {

	private static final String EX = "027_statgraph/src/main/resources/com/ralnoro/graphics/applets/statgraph/examples/";

	private static void layoutTree(java.awt.Container c) {
		c.doLayout();
		for (java.awt.Component k : c.getComponents())
			if (k instanceof java.awt.Container)
				layoutTree((java.awt.Container) k);
	}

	@Test
	public void seriesTemplateParsesPaintsAndMaps() {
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
		for (int x = 0; x < 500 && !drawn; x += 5)
			for (int y = 0; y < 400 && !drawn; y += 5)
				drawn = img.getRGB(x, y) != Color.white.getRGB();
		assertTrue(drawn);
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
			java.nio.file.Files.write(t.toPath(), xml.replace("CLASS#HEIGHT", "CLASS#NOSUCH").getBytes("UTF-8"));
			StatGraphPanel[] panels = new StatGraphParser(new File(EX + "data.xml"), t).getGraphComponents();
			assertEquals(1, panels.length);
			assertTrue(panels[0].getWarningMessages().toString().contains("NOSUCH"));
		} finally {
			t.delete();
		}
		StatGraphParser bad = new StatGraphParser(new File(EX + "data.xml"), new File(EX + "bad.xml"));
		assertEquals(0, bad.getGraphCount());
	}
}
