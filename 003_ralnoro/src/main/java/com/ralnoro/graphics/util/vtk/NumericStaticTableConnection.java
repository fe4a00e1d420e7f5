/*
 * Reads a numeric table column, checks the column type, and turns null cells, missing-marker cells
 * and NaN cells into a MissingValueException.
 */
package com.ralnoro.graphics.util.vtk;

import com.ralnoro.MissingValues;

public class NumericStaticTableConnection extends StaticTableConnection
		implements NumericPipe {

	/**
	 * Accepts only types whose direct superclass is Number, such as Double or Integer. "Number" is
	 * appended to correctType whatever the result.
	 */
	protected boolean columnTypeMatches(Class columnType,
			StringBuffer correctType) {
		correctType.append("Number"); //$NON-NLS-1$
		// Only the direct superclass is tested, so Double and Integer match while Number itself
		// does not.
		if (columnType.getSuperclass() == Number.class)
			return true;
		return false;
	}

	/**
	 * A null, MissingValues or NaN Double value throws MissingValueException.
	 */
	public double getValue(int i) throws MissingValueException {
		Double d;
		boolean isMissing = false;
		Object o = getTableValue(i);

		if (o == null) {
			isMissing = true;
			o = MissingValues.Dot;
		} else {
			if (o instanceof MissingValues) {
				isMissing = true;
			} else {
				if (o instanceof Double) {
					d = (Double) o;
					if (d.isNaN()) {
						isMissing = true;
						o = MissingValues.Dot;
					}
				}
			}
		}

		// Every missing form ends in the same default exception, thrown only after all checks are
		// done.
		if (isMissing) {
			throw MissingValueException.getDefaultMissingValueExeption();
		}

		// Any Number cell, such as an Integer, is widened to double.
		return ((Number) o).doubleValue();
	}

}
