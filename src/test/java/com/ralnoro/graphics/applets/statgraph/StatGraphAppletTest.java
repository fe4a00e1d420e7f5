/*
 * Hosts StatGraphApplet on a template and the shared data file from the examples directory, waits
 * for the load thread, and then searches the component tree. A good template must produce a
 * StatGraphPanel with children; a bad one must leave a label that reports the error.
 */
package com.ralnoro.graphics.applets.statgraph;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.applets.ConstellationTest;
import com.ralnoro.util.AppletHost;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * Job 1: StatGraphApplet in AppletHost with the example graph templates and data.
 */
public class StatGraphAppletTest {

	/**
	 * A relative path, resolved against the working directory that the tests run in.
	 */
	private static final String EX = "027_statgraph/src/main/resources/com/ralnoro/graphics/applets/statgraph/examples/";

	/**
	 * Depth-first search for the first component of the given type, or null when none exists.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	private static AppletHost host(String template) throws Exception {
		// Each test gets its own 500 by 400 host, with the template and the data passed as xmlFile
		// and xmlDataFile.
		return new AppletHost(new StatGraphApplet(), 500, 400,
				new String[] { "xmlFile", EX + template, "xmlDataFile", EX + "data.xml" });
	}

	@Test
	public void scatterTemplateDrawsAGraph() throws Exception {
		AppletHost h = host("scatter.xml");
		try {
			ConstellationTest.awaitLoad(h.getApplets().nextElement()); // the XML is read on the load thread
			StatGraphPanel p = find(h, StatGraphPanel.class);
			assertNotNull(p);
			// The panel has children only if the template was turned into graph parts.
			assertTrue(p.getComponentCount() > 0);
		} finally {
			h.dispose();
		}
	}

	@Test
	public void badXmlShowsTheErrorLabel() throws Exception {
		AppletHost h = host("bad.xml");
		try {
			ConstellationTest.awaitLoad(h.getApplets().nextElement()); // the XML is read on the load thread
			JLabel l = find(h, JLabel.class);
			assertNotNull(l);
			assertTrue(l.getText().startsWith("Internal Exception"));
		} finally {
			h.dispose();
		}
	}
}
