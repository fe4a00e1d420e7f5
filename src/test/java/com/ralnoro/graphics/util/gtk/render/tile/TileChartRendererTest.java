/*
 * Builds a two-level tile chart over group and item variables with size and colour values, and
 * renders it in every layout. It checks that each group's area is its share of the canvas and that
 * duplicate rows merge into one tile. It also checks the colour range the renderer reports.
 */
package com.ralnoro.graphics.util.gtk.render.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.render.RendererUtil;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TileChartRendererTest {

	/**
	 * Rows A/a1, A/a2, B/b1, B/b1 have sizes summing to 100; the data tree is built last, after
	 * the layout and variables are set.
	 */
	private static TileChartRenderer chart(RendererUtil.TileChartLayout layout) {
		StringVectorVariable group = new StringVectorVariable();
		StringVectorVariable item = new StringVectorVariable();
		NumericVectorVariable size = new NumericVectorVariable();
		NumericVectorVariable color = new NumericVectorVariable();
		String[][] rows = { { "A", "a1" }, { "A", "a2" }, { "B", "b1" }, { "B", "b1" } };
		double[] s = { 30, 10, 20, 40 }, c = { 1, 2, 3, 5 };
		for (int i = 0; i < rows.length; i++) {
			group.addValue(rows[i][0]);
			item.addValue(rows[i][1]);
			size.addValue(s[i]);
			color.addValue(c[i]);
		}
		TileChartRenderer r = new TileChartRenderer();
		TileChartRendererModel m = r.getRendererModel();
		m.setLayout(layout);
		m.setTileVariable(new Variable[] { group, item });
		m.setSizeVariable(size);
		m.setColorVariable(color);
		m.setStatusLineVisible(false);
		m.setDataTree(r.createDataTree());
		return r;
	}

	@Test
	public void tileAreasFollowSizesInEveryLayout() {
		for (RendererUtil.TileChartLayout layout : RendererUtil.TileChartLayout.values()) {
			TileChartRenderer r = chart(layout);
			BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			r.renderTileChart(g, null, new Rectangle(0, 0, 200, 100));
			g.dispose();
			Tile root = r.getRendererModel().getRootTile();
			assertEquals(100.0, root.getSize(), 1e-9);
			assertEquals(2, root.getChildren().size());
			for (Tile group : root.getChildren()) {
				Rectangle2D b = group.rect;
				// A has 30 + 10 = 40 of 100, so its rectangle should cover 0.4 × 200 × 100 = 8000
				// px², within 1.
				assertEquals(layout + " " + group.getLabel(), group.getSize() / 100 * 200 * 100, b.getWidth() * b.getHeight(), 1.0);
			}
			// the B group merged its two b1 rows into one tile: sum 60, mean colour 4
			Tile b1 = root.getChildren().get(1).getChildren().get(0);
			assertEquals("b1", b1.getLabel());
			assertEquals(60.0, b1.getSize(), 1e-9);
			assertEquals(4.0, b1.getColorValue(), 1e-9);
			// There is one selectable shape per leaf tile: a1, a2 and b1.
			assertEquals(3, r.computeSelectableShapes().size());
		}
	}

	@Test
	public void colourRangeAndMissingSizes() {
		TileChartRenderer r = chart(RendererUtil.TileChartLayout.LAYOUT_STANDARD);
		// The chart is not rendered here; the range covers the tile colour values 1, 2 and the
		// merged 4, so the maximum is 4, not the raw 5.
		double[] mm = r.getMinMaxColorResponse();
		assertEquals(1.0, mm[0], 0);
		assertEquals(4.0, mm[1], 0);
		assertTrue(!r.containsMissingValue());
	}
}
