/*
 * Checks how MapObject picks a colour for a value: by a continuous ramp, by ramp classes, or by a
 * list of discrete values. It then draws two map squares through a Channel to show that a row
 * whose flag is 0 keeps the default colour.
 */
package com.ralnoro.graphics.util.gtk.render.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class MapObjectTest {

	private static final Color[] RAMP = { Color.white, Color.gray, Color.black };

	@Test
	public void gradientAndClassColours() {
		MapObject m = new MapObject();
		m.setRampColors(RAMP);
		// Values outside 0 to 20 take the colour of the nearer end.
		m.setRampValues(new double[] { 0, 10, 20 });
		assertEquals(Color.white, m.colorOf(-5.0));
		// 5 is halfway from 0 to 10, so each channel goes halfway from 255 to 128, giving 191.5,
		// which rounds to 192.
		assertEquals(new Color(192, 192, 192), m.colorOf(5.0)); // halfway from white to gray
		assertEquals(Color.black, m.colorOf(25.0));
		// When categorized, each class takes the colour at its lower break, so 4 and 10 both get
		// white.
		m.setCategorized(true);
		assertEquals(Color.white, m.colorOf(4.0)); // class 0..10
		assertEquals(Color.gray, m.colorOf(15.0)); // class 10..20
		assertEquals(Color.white, m.colorOf(10.0)); // a break is the top of the class below (Categorizor's breaks are class maxima)
	}

	@Test
	public void discreteValuesMatchByTextOrNumber() {
		MapObject m = new MapObject();
		m.setDiscrete(true);
		m.setDiscreteValues(new Object[] { "North", 2.0 });
		m.setDiscreteColors(new Color[] { Color.red, Color.blue });
		// The leading blank in " North" is ignored when matching text, 2.0 matches the number, and
		// an unlisted value gets null rather than a default.
		assertEquals(Color.red, m.colorOf(" North"));
		assertEquals(Color.blue, m.colorOf(2.0));
		assertNull(m.colorOf("South"));
	}

	@Test
	public void flaggedOffRowsLeaveTheDefaultColour() {
		// two squares: A at x 0..10, B at x 12..22; B's response row is flagged off
		NumericVectorVariable x = new NumericVectorVariable(), y = new NumericVectorVariable();
		StringVectorVariable id = new StringVectorVariable();
		// Square B is square A shifted 12 to the right; each of the four corners is a row, tied to
		// its square by the id.
		double[][] sq = { { 0, 0 }, { 10, 0 }, { 10, 10 }, { 0, 10 } };
		for (int r = 0; r < 2; r++)
			for (double[] p : sq) {
				x.addValue(p[0] + 12 * r);
				y.addValue(p[1]);
				id.addValue(r == 0 ? "A" : "B");
			}
		StringVectorVariable rid = new StringVectorVariable();
		NumericVectorVariable resp = new NumericVectorVariable(), flags = new NumericVectorVariable();
		rid.addValue("A");
		resp.addValue(5);
		// Rows are paired by index: A's flag is 1 and B's is 0, both with a response of 5.
		flags.addValue(1);
		rid.addValue("B");
		resp.addValue(5);
		flags.addValue(0);
		MapObject m = new MapObject();
		m.setXVariable(x);
		m.setYVariable(y);
		m.setMapStringIDVariable(id);
		m.setResponseStringIDVariable(rid);
		m.setColorVariable(resp);
		m.setRampColors(new Color[] { Color.white, Color.blue });
		m.setRampValues(new double[] { 0, 5 });
		m.setUseChoroColorVariable(flags);
		m.setDefaultColor(Color.lightGray);
		BufferedImage img = new BufferedImage(240, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 240, 100);
		Canvas cv = new Canvas();
		cv.setSize(240, 100);
		Channel ch = new Channel(cv);
		ch.setSingleBufferGraphics(g);
		ch.glDisable(3);
		ch.glViewport(0, 0, 240, 100);
		ch.glLoadIdentity();
		// 24 units over 240 px and 12 units over 100 px map pixel x 50 to world x 4, inside A, and
		// pixel x 170 to world x 16, inside B; pixel y 50 is about world y 5.
		ch.glOrtho(-1, 23, -1, 11, -10, 10);
		ch.gluLookAt(0, 0, 0, 1, 0, 0, 0);
		m.setChannel(ch);
		m.draw();
		g.dispose();
		assertEquals(Color.blue.getRGB(), img.getRGB(50, 50)); // A: response 5, top of the ramp
		assertEquals(Color.lightGray.getRGB(), img.getRGB(170, 50)); // B: flagged off
	}
}
