package com.ralnoro.graphics.applets.statgraph;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.util.AppletHost;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * Job 1: StatGraphApplet in AppletHost with the example graph templates and data.
 */
public class StatGraphAppletTest {

	private static final String EX = "027_statgraph/src/main/resources/com/ralnoro/graphics/applets/statgraph/examples/";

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
		return new AppletHost(new StatGraphApplet(), 500, 400,
				new String[] { "xmlFile", EX + template, "xmlDataFile", EX + "data.xml" });
	}

	/**
	 * start() reads the XML on the applet's load thread, which ends with the graph (or the error
	 * label) in place; the bound is only a safety net.
	 */
	private static void awaitLoad(AppletHost h) throws Exception {
		Field f = StatGraphApplet.class.getDeclaredField("load");
		f.setAccessible(true);
		Thread load = (Thread) f.get(h.getApplets().nextElement());
		load.join(60000);
		assertFalse("the XML is still being read", load.isAlive());
	}

	@Test
	public void scatterTemplateDrawsAGraph() throws Exception {
		AppletHost h = host("scatter.xml");
		try {
			awaitLoad(h);
			StatGraphPanel p = find(h, StatGraphPanel.class);
			assertNotNull(p);
			assertTrue(p.getComponentCount() > 0);
		} finally {
			h.dispose();
		}
	}

	@Test
	public void badXmlShowsTheErrorLabel() throws Exception {
		AppletHost h = host("bad.xml");
		try {
			awaitLoad(h);
			JLabel l = find(h, JLabel.class);
			assertNotNull(l);
			assertTrue(l.getText().startsWith("Internal Exception"));
		} finally {
			h.dispose();
		}
	}
}
