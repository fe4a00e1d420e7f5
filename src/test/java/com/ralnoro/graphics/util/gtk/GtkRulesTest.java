/*
 * Covers the pipeline rules the charts build on. It checks how table cells become specific missing
 * values, how numeric and logarithmic mappers map and replace them, how a string mapper numbers
 * categories, and how a where expression filters linked variables. It also checks Calculator's
 * arithmetic and errors and a box's bounding box within a network. numeric and missingAt are the
 * shared helpers: the first wraps a column in a one-column table variable, and the second returns
 * the missing-value kind a pipe raises at a row.
 */
package com.ralnoro.graphics.util.gtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.gl.Box;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.awt.Canvas;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Rules the pipelines rest on: missing values, mappers, where expressions, bounding boxes.
 */
public class GtkRulesTest
{
	/**
	 * Each entry becomes one row of a one-column table named x, read through
	 * NumericTableModelVariable.
	 */
	private static NumericTableModelVariable numeric(Object[] column)
	{
		Object[][] rows = new Object[column.length][];
		for (int i = 0; i < column.length; i++) {
			rows[i] = new Object[] { column[i] };
		}
		NumericTableModelVariable v = new NumericTableModelVariable();
		v.connectFrom(new DefaultTableModel(rows, new Object[] { "x" }), "x");
		return v;
	}

	/**
	 * Reads row i expecting MissingValueException and returns its kind; if a number comes back
	 * instead, the test fails.
	 */
	private static MissingValues missingAt(NumericPipe pipe, int i)
	{
		try {
			pipe.getValue(i);
		} catch (MissingValueException e) {
			return e.getMissingValue();
		}
		fail("value " + i + " is not missing");
		// Reached only after fail has thrown; it is there to satisfy the compiler.
		return null;
	}

	@Test
	public void missingCellsKeepTheirKind()
	{
		NumericTableModelVariable v = numeric(new Object[] {
			new Double(1), null, MissingValues.A, "x", new Double(Double.NaN), "2.5" });
		// A null cell is read as Dot.
		assertSame(MissingValues.Dot, missingAt(v.value, 1));
		// A cell that already holds MissingValues.A keeps that exact kind.
		assertSame(MissingValues.A, missingAt(v.value, 2));
		// A string that is not a number reads as Dot.
		assertSame(MissingValues.Dot, missingAt(v.value, 3));
		// A NaN reads as Dot.
		assertSame(MissingValues.Dot, missingAt(v.value, 4));
		try {
			// A numeric string is parsed, giving 2.5.
			assertEquals(2.5, v.value.getValue(5), 0);
		} catch (MissingValueException e) {
			fail("a numeric string is not missing");
		}
	}

	@Test
	public void numericVectorKeepsSpecialMissingValues()
	{
		NumericVector vector = new NumericVector();
		vector.addValue(3);
		vector.addValue(MissingValues.Z);
		vector.addValue(MissingValue.value);
		// A special missing value added to the vector comes back as the same kind.
		assertSame(MissingValues.Z, missingAt(vector, 1));
		// MissingValue.value is stored as Dot.
		assertSame(MissingValues.Dot, missingAt(vector, 2));
	}

	@Test
	public void continuousMapperMapsLinearlyAndReplacesOnlyChosenMissingValues() throws Exception
	{
		NumericTableModelVariable v = numeric(new Object[] { new Double(10), new Double(20), MissingValues.A, null });
		ContinuousRangeToNumericMapper m = new ContinuousRangeToNumericMapper();
		ContinuousRangeToNumericMap map = new ContinuousRangeToNumericMap();
		m.setMap(map);
		m.input.connectFrom(v.value);
		m.setInputMin(0);
		m.setInputMax(40);
		m.setOutputMin(100);
		m.setOutputMax(200);
		// Input 0..40 maps onto output 100..200, so 10 gives 100 + 10/40 * 100 = 125 and 20 gives
		// 150.
		assertEquals(125, m.getValue(0), 1e-9);
		assertEquals(150, m.getValue(1), 1e-9);

		// The replacement is set on the map and switched on for the mapper, both only for kind A.
		map.setMissingReplacement(-1, MissingValues.A);
		m.setReplaceMissingValues(true, MissingValues.A);
		assertEquals(-1, m.getValue(2), 0);
		// The null row is Dot, which is not covered by the replacement, so it stays missing.
		assertSame(MissingValues.Dot, missingAt(m, 3));
	}

	@Test
	public void logarithmicMapPlacesPowersEvenlyAndDropsNonPositiveValues() throws Exception
	{
		NumericTableModelVariable v = numeric(new Object[] { new Double(10), new Double(100), new Double(-5) });
		ContinuousRangeToNumericMapper m = new ContinuousRangeToNumericMapper();
		ContinuousRangeToLogarithmicMap map = new ContinuousRangeToLogarithmicMap();
		m.setMap(map);
		m.input.connectFrom(v.value);
		map.setInputMin(1);
		map.setInputMax(1000);
		map.setOutputMin(0);
		map.setOutputMax(3);
		// Input 1..1000 maps onto 0..3 by log10, so 10 gives 1 and 100 gives 2.
		assertEquals(1, m.getValue(0), 1e-9);
		assertEquals(2, m.getValue(1), 1e-9);
		// A non-positive input has no logarithm and comes back as missing Dot.
		assertSame(MissingValues.Dot, missingAt(m, 2));
		double[] ticks = map.getMajorTickValues();
		// The major ticks fall on the powers 1, 10, 100 and 1000, which makes four ticks ending at
		// 1000.
		assertEquals(4, ticks.length);
		assertEquals(1000, ticks[3], 1e-9);
		// The inverse maps output 2 back to 10^2 = 100.
		assertEquals(100, map.getInverseValue(2), 1e-9);
	}

	@Test
	public void stringMapperGivesCategoriesStartPlusStride() throws Exception
	{
		Object[][] rows = { { "b" }, { "a" }, { "b" }, { "c" } };
		StringTableModelVariable s = new StringTableModelVariable();
		s.connectFrom(new DefaultTableModel(rows, new Object[] { "s" }), "s");
		StringToNumericMapper m = new StringToNumericMapper();
		m.input.connectFrom(s.value);
		m.addStringPipe(s.value);
		m.setStartValue(10);
		m.setStrideValue(5);
		AInitAction init = new AInitAction();
		// init runs before the unique values are counted or any value is read.
		m.init(init);
		assertEquals(3, m.getUniqueValueCount());
		// first-seen order: b, a, c
		assertEquals(10, m.getValue(0), 0);
		assertEquals(15, m.getValue(1), 0);
		assertEquals(10, m.getValue(2), 0);
		// The third category, c, gets 10 + 2 * 5 = 20; repeating b gives the same 10 as its first
		// row.
		assertEquals(20, m.getValue(3), 0);
	}

	@Test
	public void whereExpressionKeepsMatchingRows() throws Exception
	{
		Object[][] rows = { { "North", new Double(40) }, { "South", new Double(100) },
			{ "East", new Double(70) }, { "West", new Double(25) } };
		DefaultTableModel model = new DefaultTableModel(rows, new Object[] { "Region", "Sales" });
		StringTableModelVariable region = new StringTableModelVariable();
		region.connectFrom(model, "Region");
		NumericTableModelVariable sales = new NumericTableModelVariable();
		sales.connectFrom(model, "Sales");

		VariableProcessor vp = new VariableProcessor();
		// The two variables are registered with one processor, so the filter removes the same rows
		// from both.
		vp.addVariable(region, 0);
		vp.addVariable(sales);
		// North 40 passes by region and East 70 passes the sales range, while South 100 and West
		// 25 fail both, so two rows remain.
		vp.setWhereExpression("Region = \"North\" | Sales > 60 & Sales < 90");
		assertEquals(2, sales.getValueCount());
		assertEquals(40, sales.value.getValue(0), 0);
		// Filtered row 1 is East in the region variable too, which shows that both stay aligned.
		assertEquals("East", region.value.getValue(1));
	}

	@Test
	public void calculatorFollowsPrecedenceAndPropagatesMissing() throws Exception
	{
		NumericTableModelVariable a = numeric(new Object[] { new Double(2), null });
		Calculator c = new Calculator("inA + inB * 3 - (inA - 1) / 2");
		c.inA.connectFrom(a.value);
		c.inB.setValue(4);
		// Multiplication and division bind first: 2 + 4 * 3 - (2 - 1) / 2 = 2 + 12 - 0.5 = 13.5.
		assertEquals(2 + 12 - 0.5, c.getValue(0), 1e-12);
		// A missing input makes the whole result missing, of kind Dot.
		assertSame(MissingValues.Dot, missingAt(c, 1));
	}

	@Test(expected = ExpressionParseException.class)
	public void calculatorRejectsABadExpression()
	{
		// An expression that ends after an operator is rejected in the constructor.
		new Calculator("inA + ");
	}

	@Test
	public void boundingBoxFollowsSizeOriginAndTranslation()
	{
		Box box = new Box();
		box.sizeX.setValue(2);
		box.sizeY.setValue(4);
		box.sizeZ.setValue(6);
		// With the origin at center bottom, the box is centered on its position in x and z and
		// rests on it in y.
		box.origin.setValue(ABox.ORIGIN_CENTER_BOTTOM);
		box.transform.translateX.setValue(10);
		NetworkRoot root = new NetworkRoot();
		root.addElement(box);
		// The bounding box is computed through a NetworkRoot that holds the box, using a Channel
		// on a plain Canvas.
		BoundingBox bb = root.computeBoundingBox(new Channel(new Canvas()));
		assertEquals(9, bb.getMinimum().x, 1e-9);
		// A width of 2 around a translation of 10 gives x from 9 to 11.
		assertEquals(11, bb.getMaximum().x, 1e-9);
		assertEquals(0, bb.getMinimum().y, 1e-9);
		assertEquals(4, bb.getMaximum().y, 1e-9);
		assertEquals(-3, bb.getMinimum().z, 1e-9);
		// A height of 4 rises from 0 to 4, and a depth of 6 is centered, giving z from -3 to 3.
		assertEquals(3, bb.getMaximum().z, 1e-9);
	}
}
