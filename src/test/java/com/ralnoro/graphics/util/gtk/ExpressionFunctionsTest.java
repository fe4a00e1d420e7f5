/*
 * Checks the functions Calculator accepts in expressions, using the cos and sin form that places a
 * radar spoke at an angle and length. The check covers both the values and how missing input flows
 * through. It also checks that an unknown function name is rejected when the expression is built.
 */
package com.ralnoro.graphics.util.gtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The functions of expressions, in the form the radar chart builds its spoke positions.
 */
public class ExpressionFunctionsTest
{
	@Test
	public void cosAndSinPlaceASpokeAndPropagateMissing() throws Exception
	{
		// The angle comes from a one-column table; its second row is null, which reads as missing.
		NumericTableModelVariable angle = new NumericTableModelVariable();
		angle.connectFrom(new DefaultTableModel(new Object[][] { { new Double(Math.PI / 3) }, { null } },
			new Object[] { "angle" }), "angle");
		Calculator x = new Calculator("(cos(inA) * inB)");
		Calculator y = new Calculator("(sin(inA) * inB)");
		// Both calculators read the same angle pipe, while inB is a constant length of 10.
		x.inA.connectFrom(angle.value);
		y.inA.connectFrom(angle.value);
		x.inB.setValue(10);
		y.inB.setValue(10);
		assertEquals(5, x.getValue(0), 1e-12);
		// At an angle of pi/3 the spoke lies at x = 10 * 0.5 = 5 and y = 10 * sqrt(3) / 2, about
		// 8.66.
		assertEquals(10 * Math.sqrt(3) / 2, y.getValue(0), 1e-12);
		try {
			// The missing angle raises MissingValueException instead of giving a number.
			x.getValue(1);
			fail("a missing angle gives a missing position");
		} catch (MissingValueException e) {
		}
	}

	@Test(expected = ExpressionParseException.class)
	public void anUnknownFunctionIsRejected()
	{
		// Parsing fails in the constructor, before any input is connected.
		new Calculator("tan(inA)");
	}
}
