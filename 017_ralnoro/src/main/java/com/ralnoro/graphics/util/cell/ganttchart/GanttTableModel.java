/*
 * Builds a Swing table model for a Gantt chart from column-oriented variables, with one row per
 * distinct id that has a non-missing start value. The constructor makes several passes over the
 * observations. The first pass maps each id to its first usable observation and to a row number.
 * The second collects successor edges. Later passes fill the variable columns, the extra successor
 * columns and a final column of observation indexes, then install everything with setDataVector.
 * getColumnClass reads the columnClass array that the constructor fills, and the three static
 * class fields are a lazy cache shared by all instances.
 */
package com.ralnoro.graphics.util.cell.ganttchart;

import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericTableModelVariable;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.DefaultTableModel;

/*
 * Reshapes the input variables into a table with one row per unique id,
 * optionally followed by the successor columns of each id.
 */
public class GanttTableModel extends DefaultTableModel {

	/**
	 * One entry per table column, sized varCount + maxCount + 1; it stays null when the
	 * constructor returns early, so getColumnClass then answers null for every column.
	 */
	private Class[] columnClass = null;

	// cached column classes
	private static Class integerClass;
	private static Class doubleClass;
	private static Class stringClass;

	public GanttTableModel(ArrayList columnList, Object groupByVariable,
			Object startDateVar, Variable[] successorVars, int labelIndex,
			ArrayList strLabels) {

		super();

		Object[][] objectCell0;
		String[] strClnName;

		Variable id, start = null, variable;
		Variable[] successor = successorVars;
		int successorCnt = successor == null ? 0 : successor.length;

		int i, j, k, incr = 0, vc, indx, newL, col;

		ArrayList successors = new ArrayList();

		int maxCount = 0;

		Object minObj = null, uniqObj = null;

		// On this early return the model keeps the empty data from super(), and strLabels is left
		// untouched.
		if (columnList == null || columnList.size() <= 0 || groupByVariable == null
				|| startDateVar == null)

			return;

		int varCount = columnList.size(); // number of variables in translated
		// data set
		int obsCount = ((Variable) columnList.get(0)).getValueCount();

		id = (Variable) groupByVariable;

		// This only sizes labelCnt and the row count; the real row count comes from rowForId after
		// the first pass.
		int uniqCount = id.getUniqueValueCount(); // cnt of unique ids

		start = (Variable) startDateVar;
		int[] labelCnt = new int[uniqCount];

		// first pass: record the first observation and the row number of each id
		HashMap firstInstById = new HashMap();

		HashMap rowForId = new HashMap();

		int observation = 0;
		String stringValue;
		Double dblID;
		int inc = 0;
		for (observation = 0; observation < obsCount; observation++) {

			if (id instanceof StringVariable) {
				StringPipe valueCollection = ((StringVariable) id).value;
				try {
					stringValue = valueCollection.getValue(observation);
				} catch (MissingValueException e) {
					// A missing id is keyed by its default missing-value label, so missing ids
					// that share a label collapse into one row.
					stringValue = ValueMap.getDefaultMissingValueLabel(e.getMissingValue());
				}
				// Only observations with a present start value can introduce an id. Rows are
				// therefore numbered by first appearance among usable observations: ids seen as A,
				// B, A give A row 0 and B row 1.
				if (_earlyStartNonMissing(start, observation)) {
					Object value = firstInstById.get(stringValue);
					if (value == null) {
						firstInstById.put(stringValue, new Integer(
								observation));
						rowForId.put(stringValue, new Integer(inc++));
					}
				}
			} else {
				NumericPipe valueCollection = ((NumericVariable) id).value;
				try {
					dblID = new Double(valueCollection.getValue(observation));
				} catch (MissingValueException e) {
					// Numeric missing ids are keyed by the missing value's double, so they group
					// the same way that string ids group by label.
					dblID = new Double(e.getMissingValue().getDoubleValue());
				}
				if (_earlyStartNonMissing(start, observation)) {
					Object value = firstInstById.get(dblID);
					if (value == null) {
						firstInstById.put(dblID, new Integer(observation));
						rowForId.put(dblID, new Integer(inc++));
					}
				}
			}
		} // end first pass

		// This caps the row count at the number of ids actually found, so ids whose start is
		// missing everywhere get no empty row.
		if (uniqCount > rowForId.size()) // error check
			uniqCount = rowForId.size();

		// 2nd pass over all obs to collect the successor values of each id;
		// only one successor variable is handled
		if (rowForId.size() > 0 && successor != null && successorCnt == 1) {
			// Each observation whose successor value is present adds one edge for its id's row.
			// String ids only pair with a string successor variable, and numeric ids only with a
			// numeric one.
			for (observation = 0; observation < obsCount; observation++) {
				if (id instanceof StringVariable) {
					StringPipe valueCollection = ((StringVariable) id).value;
					try {
						stringValue = valueCollection
								.getValue(observation);
					} catch (MissingValueException e) {
						stringValue = ValueMap
								.getDefaultMissingValueLabel(e.getMissingValue());
					}
					if (successor != null && successorCnt == 1) {
						variable = successor[0];
						if (variable instanceof StringVariable) {
							valueCollection = ((StringVariable) variable).value;
							String succValue;
							try {
								succValue = valueCollection
										.getValue(observation).trim();
							} catch (MissingValueException e) {
								// The text "missing" marks an absent value, so a successor whose
								// trimmed text is exactly "missing" is skipped as well.
								succValue = "missing";
							}
							if (!succValue.equals("missing")) {
								uniqObj = rowForId.get(stringValue);
								if (uniqObj != null) {
									// labelCnt[row] counts that row's edges and maxCount tracks
									// the largest count; the label pass later counts labelCnt back
									// down to place each edge.
									labelCnt[((Integer) uniqObj)
									         .intValue()]++;
									maxCount = Math
									.max(
											labelCnt[((Integer) uniqObj)
									                         .intValue()],
											maxCount);
									// store succ value to go over in the
									// label pass
									StrSucc ob = new StrSucc();
									ob.task = stringValue;
									ob.succ = succValue;
									successors.add(ob);
								}
							}
						}
					}

				} else {
					NumericPipe valueCollection = ((NumericVariable) id).value;
					try {
						dblID = new Double(valueCollection
								.getValue(observation));
					} catch (MissingValueException e) {
						dblID = new Double(e.getMissingValue()
								.getDoubleValue());
					}
					if (successor != null && successorCnt == 1) { // only handles 1 succ.
						variable = successor[0];
						if (variable instanceof NumericVariable) {
							valueCollection = ((NumericVariable) variable).value;
							Double succVal;
							try {
								succVal = new Double(
										valueCollection
										.getValue(observation));
							} catch (MissingValueException e) {
								succVal = new Double(Double.NaN);
							}
							if (!succVal.isNaN()) {
								uniqObj = rowForId.get(dblID);
								if (uniqObj != null) {
									labelCnt[((Integer) uniqObj)
									         .intValue()]++;
									maxCount = Math
									.max(
											labelCnt[((Integer) uniqObj)
											         .intValue()],
											maxCount);
									// store succ value to go over in the
									// label pass
									DblSucc ob = new DblSucc();
									ob.task = dblID;
									ob.succ = succVal;
									successors.add(ob);
								}
							}
						}
					}

				}

			} // end 2nd pass over all obs

			// the first successor of each id goes into the last variable column
			if (successor != null && successorCnt == 1 && maxCount > 0) {
				// The first successor of every row reuses the last variable column, so only
				// maxCount - 1 extra columns are needed. A row with 3 successors gives maxCount 2.
				maxCount--;
			}

		}

		// --------------------------------------------------------
		// main section: one row per id

		objectCell0 = new Object[uniqCount][varCount + maxCount + 1];

		// Width is the variable columns plus the extra successor columns plus one index column.
		// With 4 variables and at most 3 successors per id: columns 0-3 hold the variables, 4-5
		// the successors and 6 the index.
		strClnName = new String[varCount + maxCount + 1];
		columnClass = new Class[varCount + maxCount + 1];

		int o = 0, m = 0;
		Variable vbl;
		Variable var;
		boolean bInteger;
		// Each variable column takes, for every id, the value at that id's first usable
		// observation. Every observation of the id rewrites the same cell with that same value, so
		// repeated ids do not change the result.
		for (i = 0; i < varCount; i++) {
			vbl = (Variable) columnList.get(i);
			if (vbl instanceof Variable) {
				var = vbl;
				strClnName[i] = var.getName();
				if (var instanceof NumericVariable) {
					// is var an integer, at least as far as client code is
					// concerned?
					if (_isInteger(var)) {
						// The Integer class is chosen only when the variable reports an Integer
						// column class; every other numeric variable is shown as Double.
						bInteger = true;
					} else
						bInteger = false;

					for (indx = 0; indx < obsCount; indx++) {
						if (id instanceof StringVariable) {
							StringPipe valueCollection = ((StringVariable) id).value;
							try {
								stringValue = valueCollection
										.getValue(indx);
							} catch (MissingValueException e) {
								stringValue = ValueMap
								.getDefaultMissingValueLabel(e.getMissingValue());
							}
							int major = -1;
							int minor = -1;

							Object v = firstInstById.get(stringValue);
							if (v != null)
								major = ((Integer) v).intValue();

							// row number in the table
							v = rowForId.get(stringValue);
							if (v != null)
								minor = ((Integer) v).intValue();

							// Both maps are filled together in the first pass, so an id found in
							// one is found in the other. An id absent from both is skipped, and if
							// no observation matches, this column's class stays null.
							if (major > -1 || minor > -1) {
								if (!bInteger) {
									columnClass[i] = doubleClass == null ? (doubleClass = loadClass("java.lang.Double"))
											: doubleClass;
									try {
										objectCell0[minor][i] = new Double(
												((NumericVariable) var).value
												.getValue(major));
									} catch (MissingValueException e) {
										objectCell0[minor][i] = new Double(e
												.getMissingValue()
												.getDoubleValue());
									}
								} else {
									columnClass[i] = integerClass == null ? (integerClass = loadClass("java.lang.Integer"))
											: integerClass;
									try {
										// Casting to int truncates toward zero, so 2.9 becomes 2.
										objectCell0[minor][i] = new Integer(
												(int) ((NumericVariable) var).value
												.getValue(major));
									} catch (MissingValueException e) {
										// With string ids, a missing integer cell becomes null and
										// a missing double cell becomes the missing value's
										// double.
										objectCell0[minor][i] = null;
									}
								}
							}

						} // end group by var is stringVar
						else if (id instanceof NumericVariable) {
							NumericPipe valueCollection = ((NumericVariable) id).value;
							try {
								dblID = new Double(valueCollection
										.getValue(indx));
							} catch (MissingValueException e) {
								dblID = new Double(e.getMissingValue()
										.getDoubleValue());
							}
							int major = -1;
							int minor = -1;

							Object v = firstInstById.get(dblID);
							if (v != null)
								major = ((Integer) v).intValue();

							// row number in the table
							v = rowForId.get(dblID);
							if (v != null)
								minor = ((Integer) v).intValue();

							if (major > -1 || minor > -1) {
								if (!bInteger) {
									columnClass[i] = doubleClass == null ? (doubleClass = loadClass("java.lang.Double"))
											: doubleClass;
									try {
										objectCell0[minor][i] = new Double(
												((NumericVariable) var).value
												.getValue(major));
									} catch (MissingValueException e) {
										// With numeric ids, a missing numeric cell holds the
										// missing-value object itself rather than a number.
										objectCell0[minor][i] = e
										.getMissingValue();
									}
								} else {
									columnClass[i] = integerClass == null ? (integerClass = loadClass("java.lang.Integer"))
											: integerClass;
									try {
										objectCell0[minor][i] = new Integer(
												(int) ((NumericVariable) var).value
												.getValue(major));
									} catch (MissingValueException e) {
										objectCell0[minor][i] = e
										.getMissingValue();
									}
								}
							}
						}

					}
				} // end svar numeric
				else if (var instanceof StringVariable) {
					columnClass[i] = stringClass == null ? (stringClass = loadClass("java.lang.String"))
							: stringClass;

					for (indx = 0; indx < obsCount; indx++) {
						if (id instanceof StringVariable) {
							StringPipe valueCollection = ((StringVariable) id).value;
							try {
								stringValue = valueCollection
										.getValue(indx);
							} catch (MissingValueException e) {
								stringValue = ValueMap
								.getDefaultMissingValueLabel(e.getMissingValue());
							}
							int major = -1;
							int minor = -1;

							Object v = firstInstById.get(stringValue);
							if (v != null)
								major = ((Integer) v).intValue();

							// row number in the table
							v = rowForId.get(stringValue);
							if (v != null)
								minor = ((Integer) v).intValue();

							if (major > -1 || minor > -1) {
								try {
									objectCell0[minor][i] = ((StringVariable) var).value
									.getValue(major).trim();
								} catch (MissingValueException e) {
									// A missing string cell is shown as a single space.
									objectCell0[minor][i] = new String(" ");
								}
							}
						} else if (id instanceof NumericVariable) {
							NumericPipe valueCollection = ((NumericVariable) id).value;
							try {
								dblID = new Double(valueCollection
										.getValue(indx));
							} catch (MissingValueException e) {
								dblID = new Double(e.getMissingValue()
										.getDoubleValue());
							}
							int major = -1;
							int minor = -1;

							Object v = firstInstById.get(dblID);
							if (v != null)
								major = ((Integer) v).intValue();

							// row number in the table
							v = rowForId.get(dblID);
							if (v != null)
								minor = ((Integer) v).intValue();

							if (major > -1 || minor > -1) {
								try {
									objectCell0[minor][i] = ((StringVariable) var).value
									.getValue(major).trim();
								} catch (MissingValueException e) {
									objectCell0[minor][i] = new String(" ");
								}
							}
						}

					}
				} // end svar instance

			} // end check if column
		} // end loop over variable list

		// add the successor values as extra columns
		if (successor != null && successorCnt == 1) {
			col = 0;
			// incr is the last variable column; successor columns are counted from there.
			incr = varCount - 1;
			j = labelIndex; // label var nbr
			// The variable at labelIndex supplies the base name for successor columns and the
			// placeholder type used for empty successor cells.
			variable = (Variable) columnList.get(labelIndex); // only pick one var
			Double M = new Double(Double.NaN);
			// Extra columns start filled with placeholders typed by the label variable: a space
			// for strings, Integer.MIN_VALUE for integer columns and NaN otherwise. Rows with
			// fewer successors keep these.
			for (m = varCount; m < varCount + maxCount; m++) // fill extra columns with empty values
			{
				for (o = 0; o < uniqCount; o++) {

					if (variable instanceof Variable) {

						if (variable instanceof StringVariable) {
							objectCell0[o][m] = new String(" ");
						}

						if (variable instanceof NumericVariable) {
							if (!_isInteger(variable))
								objectCell0[o][m] = new Double(Double.NaN);
							else
								objectCell0[o][m] = new Integer(
										Integer.MIN_VALUE);
						}
					}
				}

			}

			HashMap alreadySeen = new HashMap();

			for (indx = 0; indx < successors.size(); indx++) {
				if (variable instanceof Variable) {
					if (variable instanceof StringVariable) {
						int posn = 0;
						StrSucc ob = (StrSucc) successors.get(indx);
						Object v = rowForId.get(ob.task);
						if (v != null) {
							j = ((Integer) v).intValue();
							labelCnt[j]--;
							posn = labelCnt[j];
							// labelCnt counts down, so a row with 3 edges and varCount 4 puts its
							// first edge in column 5, then 4, then 3. The last edge lands in the
							// last variable column, replacing that row's value there.
							col = incr + posn; // backorder the col values
							for (k = 0; k < 1; k++) {
								stringValue = (new String(variable.getName()));
								// A column is named after the label variable, with "_" and the
								// column number appended unless the column is labelIndex itself.
								// For example, column 5 of a variable named pred becomes pred_5.
								if (col != labelIndex)
									stringValue = (new String(stringValue + "_" + col));

								// Names are registered once, in the order first met, so strLabels
								// lists each successor column once. strLabels must be non-null
								// whenever any successor edge exists.
								if (alreadySeen.get(stringValue) == null) {
									alreadySeen.put(stringValue, stringValue);
									strLabels.add(new String(stringValue));
									strClnName[col] = stringValue;
									columnClass[col] = stringClass == null ? (stringClass = loadClass("java.lang.String"))
											: stringClass;
								}

								objectCell0[j][col] = ob.succ;
							}
						}
					} else if (variable instanceof NumericVariable) {
						boolean bInt = _isInteger(variable);
						int posn = 0;
						DblSucc ob = (DblSucc) successors.get(indx);
						Object v = rowForId.get(ob.task);
						if (v != null) {
							j = ((Integer) v).intValue();
							labelCnt[j]--;
							posn = labelCnt[j];
							col = incr + posn; // backorder the col values
							for (k = 0; k < 1; k++) {
								stringValue = (new String(variable.getName()));
								if (col != labelIndex)
									stringValue = (new String(stringValue + "_" + col));
								if (alreadySeen.get(stringValue) == null) {
									alreadySeen.put(stringValue, stringValue);
									strLabels.add(new String(stringValue));
									strClnName[col] = stringValue;
									if (!bInt)
										columnClass[col] = doubleClass == null ? (doubleClass = loadClass("java.lang.Double"))
												: doubleClass;
									else
										columnClass[col] = integerClass == null ? (integerClass = loadClass("java.lang.Integer"))
												: integerClass;
								}

								// Integer successor columns truncate the stored double, matching
								// how the variable columns are converted.
								if (!bInt)
									objectCell0[j][col] = ob.succ;
								else
									objectCell0[j][col] = new Integer(
											ob.succ.intValue());

							}
						}
					}

				}

			}
		} // end loop over label,successor variables

		// add col for the first input observation index of each row
		newL = varCount + maxCount;
		// The last column holds, per row, the Integer observation index that first defined that
		// id, which links each row back to the input data.
		col = newL;
		strClnName[newL] = "input data index";
		columnClass[newL] = integerClass == null ? (integerClass = loadClass("java.lang.Integer"))
				: integerClass;

		// The id is keyed exactly as in the first pass, so every observation of a tabled id finds
		// its row and writes the same first index.
		for (vc = 0; vc < obsCount; vc++) {
			uniqObj = null;
			if (id instanceof StringVariable) {
				StringPipe valueCollection = ((StringVariable) id).value;
				try {
					uniqObj = valueCollection.getValue(vc);
				} catch (MissingValueException e) {
					uniqObj = ValueMap.getDefaultMissingValueLabel(e.getMissingValue());
				}
			} else {
				NumericPipe valueCollection = ((NumericVariable) id).value;
				try {
					uniqObj = new Double(valueCollection
							.getValue(vc));
				} catch (MissingValueException e) {
					uniqObj = new Double(e.getMissingValue()
							.getDoubleValue());
				}
			}

			if (uniqObj != null) {
				Object v = firstInstById.get(uniqObj);
				minObj = rowForId.get(uniqObj);
				if (v != null && minObj != null) {
					j = ((Integer) minObj).intValue();

					objectCell0[j][col] = v;
				}
			}
		}

		// Replaces the empty data from super() with the built cells and column names in one step,
		// so the model stays empty until construction finishes.
		setDataVector(objectCell0, strClnName);
	}

	// simple class to store edge info
	public static class StrSucc {
		/**
		 * task is the id and succ the trimmed successor text; one object is created per
		 * observation with a present successor.
		 */
		String task;
		String succ;
	}

	public static class DblSucc {
		/**
		 * The numeric form of an edge: the id as a Double and the successor value, which is never
		 * NaN once stored.
		 */
		Double task;
		Double succ;
	}

	// false if the value of v at obsNbr is missing
	public boolean _earlyStartNonMissing(Variable v, int obsNbr) {
		// Returns false only when reading obsNbr throws MissingValueException. Present values, and
		// variables that are neither numeric nor string, return true.
		double d;
		String s;

		if (v instanceof NumericVariable) {
			NumericPipe valP = ((NumericVariable) v).value;
			try {
				d = new Double(((NumericVariable) v).value.getValue(obsNbr))
				.doubleValue();
			} catch (MissingValueException e) {
				return false;
			}
		} else if (v instanceof StringVariable) {
			StringPipe valP = ((StringVariable) v).value;
			try {
				s = ((StringVariable) v).value.getValue(obsNbr).trim();
			} catch (MissingValueException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null for any index past the array, which includes every column when construction
	 * returned early.
	 */
	public Class getColumnClass(int columnIndex) {
		return (columnClass != null && columnClass.length > columnIndex) ? columnClass[columnIndex]
				: null;
	}

	/**
	 * Only NumericTableModelVariable can report integer type, through its column class; all other
	 * variables count as non-integer.
	 */
	private boolean _isInteger(Variable v) {
		boolean bInteger = false;
		if ((Object) v instanceof NumericTableModelVariable) {
			Class colClass = ((NumericTableModelVariable) (Object) v).getColumnClass();
			if (colClass != null) {
				if ((integerClass == null ? (integerClass = loadClass("java.lang.Integer"))
						: integerClass).isAssignableFrom(colClass)) {
					bInteger = true;

				}
			}
		}
		return bInteger;
	}

	/**
	 * Resolves a class by name and rethrows a lookup failure as NoClassDefFoundError, so callers
	 * need no checked-exception handling.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
