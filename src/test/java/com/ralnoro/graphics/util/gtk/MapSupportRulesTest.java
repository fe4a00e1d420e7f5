/*
 * Builds small variables from one-column Swing table models and checks the rules the map support
 * code keeps. These cover colours and labels for each kind of missing value in the colour mapper
 * and the probe, and a selection that follows a connected boolean vector. They also cover
 * unique-value sorting under each strategy, and how the spatial feature cache looks up ids and
 * projects degrees. Each test wires its own pipeline, so no state is shared between them; the
 * helpers numeric and strings are the only common setup.
 */
package com.ralnoro.graphics.util.gtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.gtk.gl.SpatialFeatureCache;

import java.awt.Color;
import java.nio.ByteBuffer;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Rules the map applet rests on: each kind of missing value gets its own colour and label, a
 * selection variable follows its boolean vector, text sorts by the chosen strategy, and the
 * feature cache reads, projects and finds regions.
 */
public class MapSupportRulesTest
{
	/**
	 * Wraps each argument in its own row of a one-column table named x, so row i of the variable
	 * is column[i]; a null argument stays a null cell.
	 */
	private static NumericTableModelVariable numeric(Object... column)
	{
		Object[][] rows = new Object[column.length][];
		for (int i = 0; i < column.length; i++)
			rows[i] = new Object[] { column[i] };
		NumericTableModelVariable v = new NumericTableModelVariable();
		v.connectFrom(new DefaultTableModel(rows, new Object[] { "x" }), "x");
		return v;
	}

	/**
	 * Same layout as numeric, with the column named s; the feature cache test feeds both its
	 * geometry and its ids through this helper.
	 */
	private static StringTableModelVariable strings(String... column)
	{
		Object[][] rows = new Object[column.length][];
		for (int i = 0; i < column.length; i++)
			rows[i] = new Object[] { column[i] };
		StringTableModelVariable v = new StringTableModelVariable();
		v.connectFrom(new DefaultTableModel(rows, new Object[] { "s" }), "s");
		return v;
	}

	@Test
	public void blankAndDotMissingValuesGetTheirOwnColoursAndLabels() throws Exception
	{
		// Row 0 falls inside the 10 to 20 range, row 1 is a blank missing value, row 2 is a null
		// cell that the assertions below expect to be read as the dot kind, and row 3 is the A
		// kind.
		NumericTableModelVariable v = numeric(new Double(15), MissingValues._BLANK_, null, MissingValues.A);
		DiscreteRangeToColorMapper m = new DiscreteRangeToColorMapper();
		m.input.connectFrom(v.value);
		m.setRangeValue(new double[] { 10, 20 });
		m.setColorValue(new Color[] { Color.green });
		// Replacement is switched on per kind; only blank and dot are, so the A row is left to
		// raise.
		m.setReplaceMissingValues(true, MissingValues._BLANK_);
		m.setReplaceMissingValues(true, MissingValues.Dot);
		m.setMissingReplacement(Color.gray, MissingValues._BLANK_);
		m.setMissingReplacement(Color.red, MissingValues.Dot);
		// Setup ends with init, and getValue is only asked after it.
		m.init(new AInitAction());
		assertEquals(Color.green, m.getValue(0));
		assertEquals(Color.gray, m.getValue(1));
		assertEquals(Color.red, m.getValue(2));
		try {
			m.getValue(3);
			fail(".A is not replaced, so it stays missing");
		} catch (MissingValueException e) {
			assertEquals(MissingValues.A, e.getMissingValue());
		}

		// The label set without a kind is the fallback: dot has no label of its own, so it answers
		// Missing, while blank keeps Empty.
		m.setMissingValueLabel("Missing");
		m.setMissingValueLabel("Empty", MissingValues._BLANK_);
		assertEquals("Empty", m.getMissingValueLabel(MissingValues._BLANK_));
		assertEquals("Missing", m.getMissingValueLabel(MissingValues.Dot));
	}

	@Test
	public void probeNamesBlankAndDotMissingValuesApart()
	{
		NumericTableModelVariable v = numeric(new Double(15), MissingValues._BLANK_, null);
		Probe probe = new Probe();
		probe.addPipe("Sales", v.value);
		// Only blank gets its own text; the null row falls back to the general Missing text, and
		// the valid row contains neither.
		probe.setMissingReplacement("Missing");
		probe.setMissingReplacement("Empty", MissingValues._BLANK_);
		assertTrue(probe.getValues(1)[0], probe.getValues(1)[0].contains("Empty"));
		assertTrue(probe.getValues(2)[0], probe.getValues(2)[0].contains("Missing"));
		assertFalse(probe.getValues(0)[0].contains("Missing"));
	}

	@Test
	public void selectionVariableFollowsItsBooleanVector() throws Exception
	{
		// The vector is sized for three and filled with false by position before the variable
		// connects, so the variable sees a count of 3.
		BooleanVector selection = new BooleanVector(3);
		for (int i = 0; i < 3; i++)
			selection.insertValueAt(false, i);
		NumericVectorVariable v = new NumericVectorVariable();
		v.connectFrom(selection.value);
		assertEquals(3, v.getValueCount());
		// The change comes after connecting, and the variable sees it without reconnecting: false
		// reads as 0, true as 1.
		selection.setValueAt(true, 1);
		assertEquals(0, v.value.getValue(0), 0);
		assertEquals(1, v.value.getValue(1), 0);
		// without an upstream variable the own values tell what is missing
		assertFalse(v.isMissing(1));
	}

	@Test
	public void variableWithoutUpstreamAnswersIsMissingFromItsRawValues()
	{
		// Neither variable holds any values, so index 0 counts as missing.
		StringVariable unconnected = new StringVariable();
		assertTrue(unconnected.isMissing(0));
		NumericVariable alsoUnconnected = new NumericVariable();
		assertTrue(alsoUnconnected.isMissing(0));
	}

	/**
	 * Unique values are only computed by an init that carries a category request; the count and
	 * values are read after it, in ascending order.
	 */
	private static String[] sortedUniqueValues(StringVariable v) throws Exception
	{
		v.setUniqueValueSort(Variable.SORT_ASCENDING);
		AInitAction init = new AInitAction();
		init.setCategoryRequest(true);
		v.uniqueValue.init(init);
		String[] out = new String[v.getUniqueValueCount()];
		for (int i = 0; i < out.length; i++)
			out[i] = v.uniqueValue.getValue(i);
		return out;
	}

	@Test
	public void linguisticSortOrdersTextAsAReaderWould() throws Exception
	{
		StringTableModelVariable s = strings("b", "B", "a");
		// Binary order compares character codes, so upper-case B comes before a and b; all three
		// stay distinct.
		s.setSortStrategy(Variable.SORT_STRATEGY_BINARY);
		assertEquals("[B, a, b]", java.util.Arrays.toString(sortedUniqueValues(s)));
		// Linguistic order puts a first; the case of the b that follows is left open.
		s.setSortStrategy(Variable.SORT_STRATEGY_LINGUISTIC);
		String[] ling = sortedUniqueValues(s);
		assertEquals("a", ling[0]);
		assertEquals("b", ling[1].toLowerCase());
		try {
			// Only the known strategy constants are accepted.
			s.setSortStrategy(7);
			fail("unknown strategy accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	/** A square as the hex multipolygon record the spatial data map reads. */
	private static String square(double x0, double y0, double x1, double y1)
	{
		// Five points, with the first repeated to close the ring.
		double[][] pts = { { x0, y0 }, { x1, y0 }, { x1, y1 }, { x0, y1 }, { x0, y0 } };
		// The ring starts with the point count as eight hex digits, followed by eight zero digits.
		StringBuilder ring = new StringBuilder(String.format("%08X", pts.length)).append("00000000");
		for (double[] p : pts)
			for (double d : p)
				ring.append(String.format("%016X", ByteBuffer.allocate(8).putDouble(d).getLong(0)));
		// The fixed tags and the value 1, written twice, go before the ring.
		return "00000006" + String.format("%08X", 1) + "00000003" + String.format("%08X", 1) + ring;
	}

	@Test
	public void featureCacheFindsRegionsByIdAndProjectsDegrees()
	{
		SpatialFeatureCache cache = new SpatialFeatureCache();
		// Two adjacent one-degree squares; rows of wkb and stringID are paired by index.
		cache.wkb.connectFrom(strings(square(-80, 35, -79, 36), square(-79, 35, -78, 36)).value);
		// West carries a trailing blank, yet indexOf("West") must return 0, so lookups ignore it;
		// an unknown id gives -1.
		cache.stringID.connectFrom(strings("West ", "East").value);
		cache.cacheFeatures(null);
		assertEquals(2, cache.getFeatureCount());
		assertEquals(1, cache.indexOf("East"));
		assertEquals(0, cache.indexOf("West"));
		assertEquals(-1, cache.indexOf("North"));
		BoundingBox box = cache.getBoundingBox();
		// Unprojected, the box spans the raw degrees: x starts at -80 and y reaches 36.
		assertEquals(-80, box.getMinimum().x, 1e-9);
		assertEquals(36, box.getMaximum().y, 1e-9);

		// The flag only takes effect when the features are cached again.
		cache.setAutoProject(true);
		cache.cacheFeatures(null);
		box = cache.getBoundingBox();
		// spherical Mercator metres: 79 degrees west, 35 degrees north
		assertEquals(-8905559.26, box.getMinimum().x, 0.01);
		// Both values follow from a sphere of radius 6378137: x = 6378137 × (−80 × π/180) ≈
		// −8905559.26 for the west edge, and y = 6378137 × ln(tan(45° + 35°/2)) ≈ 4163881.14 for
		// the south edge.
		assertEquals(4163881.14, box.getMinimum().y, 0.01);
	}
}
