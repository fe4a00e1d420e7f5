/*
 * Covers three pieces of the chart-drawing package. A role given a range-list categorization must
 * report "List". Scaling one continuous colour legend must not change the increment vector of a
 * legend made afterwards. The legend class and its members are package-private, so reflection
 * reaches them. A Join that sets and restores clipping must leave a channel with no clip as it
 * was.
 */
package com.ralnoro.graphics.util.ods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.visualize.Join;
import com.ralnoro.graphics.util.ods.visualize.Vec3d;

import java.awt.Canvas;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Test;

public class OdsRoleLegendJoinTest {

	@Test
	public void rangeListCategorizationIsReportedAsList() {
		ChartDataRole role = new ChartDataRole(null, "Category");
		// The call returns true when the range from 1 to 5 is accepted at index 0.
		assertTrue(role.SetRangeListCategorization(0, Double.valueOf(1), Double.valueOf(5)));
		assertEquals("List", role.GetCategorization());
	}

	@Test
	public void scalingOneColorLegendLeavesTheNextAtUnitIncrement() throws Exception {
		// The color legends are package-private, so they are reached by reflection.
		Class<?> legendClass = Class.forName("com.ralnoro.graphics.util.ods.visualize.ContinuousColorLegend");
		// The first declared constructor takes a single argument, and null is passed for it.
		Constructor<?> make = legendClass.getDeclaredConstructors()[0];
		make.setAccessible(true);
		Method scale = legendClass.getSuperclass().getDeclaredMethod("scaleIncrementVector", double.class);
		scale.setAccessible(true);
		Field increment = legendClass.getSuperclass().getDeclaredField("incrementVector");
		increment.setAccessible(true);

		// Only the first legend is scaled, by 3.
		scale.invoke(make.newInstance(new Object[] {null}), 3.0);
		Object next = make.newInstance(new Object[] {null});
		// A fresh legend's increment vector must have length 1. It would not if the scaling by 3
		// had reached state shared between legends.
		assertEquals(1.0, ((Vec3d) increment.get(next)).length(), 1e-9);
	}

	@Test
	public void joinLeavesAnUnclippedChannelUnclipped() {
		Channel ch = new Channel(new Canvas(), 1);
		Join join = new Join() {
			public void init(Vector points) {
			}

			// initClip and restoreClip are called in that order, with no drawing between them.
			public void draw(Channel c) {
				initClip(c);
				restoreClip(c);
			}
		};
		join.setBoundingBox(new Bbox(0f, 0f, 0f, 1f, 1f, 1f));
		join.draw(ch);
		// The channel had no clip before the draw, so restoring must leave none.
		assertNull(ch.getClipBounds());
	}
}
