package com.ralnoro.graphics.util.gtk.render.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

public class MapObjectTest {

	private static final Color[] RAMP = { Color.white, Color.gray, Color.black };

	@Test
	public void gradientAndClassColours() {
		MapObject m = new MapObject();
		m.setRampColors(RAMP);
		m.setRampValues(new double[] { 0, 10, 20 });
		assertEquals(Color.white, m.colorOf(-5.0));
		assertEquals(new Color(192, 192, 192), m.colorOf(5.0)); // halfway from white to gray
		assertEquals(Color.black, m.colorOf(25.0));
		m.setCategorized(true);
		assertEquals(Color.white, m.colorOf(4.0)); // class 0..10
		assertEquals(Color.gray, m.colorOf(15.0)); // class 10..20
	}

	@Test
	public void discreteValuesMatchByTextOrNumber() {
		MapObject m = new MapObject();
		m.setDiscrete(true);
		m.setDiscreteValues(new Object[] { "North", 2.0 });
		m.setDiscreteColors(new Color[] { Color.red, Color.blue });
		assertEquals(Color.red, m.colorOf(" North"));
		assertEquals(Color.blue, m.colorOf(2.0));
		assertNull(m.colorOf("South"));
	}
}
