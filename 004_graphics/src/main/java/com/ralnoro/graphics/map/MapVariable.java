/*
 * Wraps either a numeric or a string variable behind one set of accessors for map drawing, chosen
 * by a type fixed at construction as NUMERIC or CHARACTER. Each accessor checks the type together
 * with whether the matching variable is set, forwards the call to it, and otherwise returns a
 * neutral result such as an empty vector, zero, -1, an empty string or null. Both constructors
 * create two helpers: an integer-to-double pipe used for character data, and a SpaceToMissing
 * stage that is wired in when a character variable is added to a probe. Unique-value counts come
 * either from the variable's own statistics or from a full scan.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.PropertyContainer;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.VariableProcessor;

import java.util.HashMap;

public class MapVariable {
	public static final int NUMERIC = 0;
	public static final int CHARACTER = 1;
	/**
	 * Only the variable that matches type is read by the type-dispatching accessors; the other one
	 * is ignored.
	 */
	protected NumericVariable numericVariable = null;
	protected StringVariable stringVariable = null;
	protected String description;

	/**
	 * Serves CHARACTER data in numericOutputPipe and getDoubleValue; created in both constructors.
	 */
	protected com.ralnoro.graphics.map.MapVariable.I2D i2d = null;
	/**
	 * Wired up only in addToProbe, where it takes the formatted strings plus the raw values for
	 * its missing check.
	 */
	protected SpaceToMissing s2m = null;

	protected boolean linguisticSort = false;

	protected String varName;

	/**
	 * Both constructors keep this at NUMERIC or CHARACTER; it is package-private, so other classes
	 * in the package can still reach it.
	 */
	int type = NUMERIC;

	/**
	 * Presents an integer input as a NumericPipe; value points back at this object, so the
	 * instance is handed out as its own output pipe.
	 */
	protected class I2D extends PropertyContainer implements NumericPipe {

		public final IntegerProperty input = new IntegerProperty(this, true);
		public final NumericPipe value = this;

		/**
		 * Widens the integer at index i to a double; a missing integer gives -1 instead of an
		 * exception.
		 */
		public double getValue(int i) {
			try {
				return input.getValue(i);
			} catch (MissingValueException mve) {
				return -1;
			}
		}

	}

	public MapVariable() {
		type = NUMERIC;
		i2d = new I2D();
		s2m = new SpaceToMissing();

	}

	/**
	 * Out-of-range types fall back to NUMERIC, so new MapVariable(7) behaves like the no-argument
	 * constructor.
	 */
	public MapVariable(int newType) {
		if (newType != NUMERIC && newType != CHARACTER) {
			type = NUMERIC;
		} else {
			type = newType;
		}
		i2d = new I2D();
		s2m = new SpaceToMissing();
	}

	public void setDescription(String d) {
		description = d;
	}

	/**
	 * Falls back to varName when no description was set; this is the label addToProbe registers
	 * under.
	 */
	public String getDescription() {
		if (description == null) {
			return varName;
		} else {
			return description;
		}
	}

	/**
	 * CHARACTER data yields the integer-to-double pipe rather than a pipe over the strings; with
	 * no matching variable, or no i2d, a fresh empty NumericVector is returned, so the result is
	 * never null.
	 */
	public NumericPipe numericOutputPipe() {

		if (type == CHARACTER && stringVariable != null) {
			if (i2d != null) {
				return i2d.value;
			}

		} else if (type == NUMERIC && numericVariable != null) {
			return numericVariable.value;
		}
		return new NumericVector();
	}

	/**
	 * Unique numeric values exist only for NUMERIC data; CHARACTER data and the unset case both
	 * get an empty vector.
	 */
	public NumericPipe numericUniqueValuePipe() {

		if (type == CHARACTER && stringVariable != null) {
			if (i2d != null) {
				return new NumericVector();// not supported for char

			}

		} else if (type == NUMERIC && numericVariable != null) {
			return (numericVariable).uniqueValue;
		}
		return new NumericVector();
	}

	/**
	 * Mirror of numericUniqueValuePipe: only CHARACTER data returns real unique values, and every
	 * other case gets an empty StringVector.
	 */
	public StringPipe stringUniqueValuePipe() {

		if (type == CHARACTER && stringVariable != null) {
			if (i2d != null) {
				return stringVariable.uniqueValue;

			}

		} else if (type == NUMERIC && numericVariable != null) {
			return new StringVector();// not supported for numeric
		}
		return new StringVector();
	}

	/**
	 * NUMERIC data is returned as its formatted-text pipe, so numbers come back as display
	 * strings.
	 */
	public StringPipe stringOutputPipe() {

		if (type == CHARACTER && stringVariable != null) {
			return stringVariable.value;

		} else if (type == NUMERIC && numericVariable != null) {
			return (numericVariable.formattedValue);
		}
		return new StringVector();
	}

	public IntegerPipe getCategoryPipe() {

		if (type == CHARACTER && stringVariable != null) {
			return stringVariable.category;

		} else if (type == NUMERIC && numericVariable != null) {
			return numericVariable.category;
		}
		return new IntegerVector();
	}

	public double getMin() {

		if (type == NUMERIC && numericVariable != null) {
			return numericVariable.getMin();
		}
		return 0;
	}

	/**
	 * For CHARACTER data the maximum is the value count, so 12 rows give 12.0, while getMin stays
	 * 0.
	 */
	public double getMax() {

		if (type == NUMERIC && numericVariable != null) {
			return numericVariable.getMax();
		} else if (type == CHARACTER && stringVariable != null) {
			return stringVariable.getValueCount();
		}
		return 0;
	}

	/**
	 * Numeric values are boxed as Double; the result is null when no matching variable is set, and
	 * the throws clause lets a missing entry surface from the underlying pipe.
	 */
	public Object getValue(int index) throws MissingValueException {

		if (type == NUMERIC && numericVariable != null) {
			return new Double(numericVariable.value.getValue(index));

		} else if (type == CHARACTER && stringVariable != null) {
			return stringVariable.value.getValue(index);
		}
		return null;

	}

	public Formatter getFormatter() {

		if (type == NUMERIC && numericVariable != null) {
			return numericVariable.getFormatter();

		} else if (type == CHARACTER && stringVariable != null) {
			return stringVariable.getFormatter();
		}
		return null;

	}

	public String getFormattedValue(int index) throws MissingValueException {

		if (type == NUMERIC && numericVariable != null) {
			return numericVariable.formattedValue.getValue(index);

		} else if (type == CHARACTER && stringVariable != null) {
			return stringVariable.formattedValue.getValue(index);
		}
		return null;
	}

	public StringPipe formattedValuePipe() {

		if (type == NUMERIC && numericVariable != null) {
			return numericVariable.formattedValue;

		} else if (type == CHARACTER && stringVariable != null) {
			return stringVariable.formattedValue;
		}
		return null;

	}

	/**
	 * CHARACTER data goes through the integer-to-double pipe, which turns a missing entry into -1
	 * instead of throwing; an unset variable also gives -1.
	 */
	public double getDoubleValue(int index) throws MissingValueException {

		if (type == NUMERIC && numericVariable != null) {
			return numericVariable.value.getValue(index);

		} else if (type == CHARACTER && stringVariable != null) {
			return i2d.getValue(index);
		}
		return -1;
	}

	/**
	 * NUMERIC data returns formatted text; with no matching variable an empty string is returned
	 * rather than null.
	 */
	public String getStringValue(int index) throws MissingValueException {

		if (type == NUMERIC && numericVariable != null) {
			return numericVariable.formattedValue.getValue(index);

		} else if (type == CHARACTER && stringVariable != null) {
			return stringVariable.value.getValue(index);
		}
		return new String();

	}

	public int getValueCount() {

		if (type == NUMERIC && numericVariable != null) {
			return numericVariable.getValueCount();

		} else if (type == CHARACTER && stringVariable != null) {
			return stringVariable.getValueCount();
		}
		return 0;

	}

	public int getUniqueValueCount() {

		if (type == NUMERIC && numericVariable != null) {
			return numericVariable.getUniqueValueCount();

		} else if (type == CHARACTER && stringVariable != null) {
			return stringVariable.getUniqueValueCount();
		}
		return 0;

	}

	// Counts distinct values, skipping missing values and blank strings.
	public int getCalculatedNonMissingUniqueValueCount() {
		// Keys are boxed Doubles or copied Strings, so equal values collapse into one entry: 1.0,
		// 1.0, missing, 2.0 counts as 2. An unconnected variable gives 0.
		HashMap hash = new HashMap();
		Double d;
		if (type == NUMERIC && numericVariable != null
				&& numericVariable.isConnected()) {

			for (int i = 0; i < numericVariable.getValueCount(); i++) {
				try {
					d = new Double(numericVariable.value.getValue(i));
					hash.put(d, d);
				} catch (MissingValueException mve) {
					// do nothing
				}
			}
		} else if (type == CHARACTER && stringVariable != null
				&& stringVariable.isConnected()) {

			for (int i = 0; i < stringVariable.getValueCount(); i++) {
				try {
					String foo = stringVariable.value.getValue(i);
					// Only the empty string and a single space count as blank; a string of two
					// spaces is still counted.
					if (!foo.equals("") && !foo.equals(" ")) {
						hash.put(new String(foo), new String(foo));
					}
				} catch (MissingValueException mve) {
					// do nothing
				}
			}
		}

		return hash.size();

	}

	/**
	 * Sorts the unique values with setUniqueValueSort(1) and then looks only at the leading
	 * entries: the first two for numeric data and the first three for strings. Each leading entry
	 * that is missing or blank lowers the count by one. With string uniques "", " ", "A", "B" the
	 * offset is 2, so the result is 2. Entries past those positions are not checked, and the sort
	 * setting stays changed on the underlying variable.
	 */
	public int getNonMissingUniqueValueCount() {
		String foo;
		int offset;
		int count;

		if (type == NUMERIC && numericVariable != null) {
			numericVariable.setUniqueValueSort(1);
			offset = 0;
			count = numericVariable.getUniqueValueCount();
			if (count > 0) {

				try {
					numericVariable.uniqueValue.getValue(0);
				} catch (MissingValueException mve) {
					offset++;
				}
			}
			if (count > 1) {
				try {
					numericVariable.uniqueValue.getValue(1);
				} catch (MissingValueException mve) {
					offset++;
				}
			}

			return numericVariable.getUniqueValueCount() - offset;

		} else if (type == CHARACTER && stringVariable != null) {

			stringVariable.setUniqueValueSort(1);

			offset = 0;
			count = stringVariable.getUniqueValueCount();

			if (count > 0) {
				try {
					foo = stringVariable.uniqueValue.getValue(0);
					if (foo.equals("") || foo.equals(" ")) {
						offset++;
					}
				} catch (MissingValueException mve) {
					offset++;
				}
			}

			if (count > 1) {
				try {
					foo = stringVariable.uniqueValue.getValue(1);
					if (foo.equals("") || foo.equals(" ")) {
						offset++;
					}
				} catch (MissingValueException mve) {
					offset++;
				}
			}

			if (count > 2) {
				try {
					foo = stringVariable.uniqueValue.getValue(2);
					if (foo.equals("") || foo.equals(" ")) {
						offset++;
					}
				} catch (MissingValueException mve) {
					offset++;
				}
			}

			return stringVariable.getUniqueValueCount() - offset;
		}

		return 0;

	}

	public boolean isMissing(int i) {
		if (type == NUMERIC && numericVariable != null) {
			return numericVariable.isMissing(i);

		} else if (type == CHARACTER && stringVariable != null) {
			return stringVariable.isMissing(i);
		}

		return false;

	}

	public String getName() {
		return varName;
	}

	public boolean isConnected() {
		if (type == NUMERIC && numericVariable != null) {
			return numericVariable.isConnected();

		} else if (type == CHARACTER && stringVariable != null) {
			return stringVariable.isConnected();
		}

		return false;

	}

	public void setUniqueValueSort(int foo) {
		if (type == NUMERIC && numericVariable != null) {
			numericVariable.setUniqueValueSort(foo);

		} else if (type == CHARACTER && stringVariable != null) {
			stringVariable.setUniqueValueSort(foo);
		}

	}

	/**
	 * For CHARACTER data the probe gets the SpaceToMissing output instead of the raw string pipe,
	 * and both of its inputs are reconnected on every call.
	 */
	public void addToProbe(Probe probe) {
		if (type == NUMERIC && numericVariable != null) {
			probe.addPipe(getDescription(), numericVariable.value);

		} else if (type == CHARACTER && stringVariable != null) {
			s2m.input.connectFrom(stringVariable.formattedValue);
			s2m.inputMissingChecker.connectFrom(stringVariable.value);
			probe.addPipe(getDescription(), s2m.value);

		}

	}

	/**
	 * Removes the same pipe that addToProbe registered: the raw numeric pipe, or the
	 * SpaceToMissing output.
	 */
	public void removeFromProbe(Probe probe) {
		if (type == NUMERIC && numericVariable != null) {
			probe.removePipe(numericVariable.value);

		} else if (type == CHARACTER && stringVariable != null) {

			probe.removePipe(s2m.value);
		}
	}

	public boolean isNumeric() {
		return (type == NUMERIC);

	}

	public void setFormat(GTKFormat f) {
		if (type == NUMERIC && numericVariable != null) {
			numericVariable.setFormat(f);

		} else if (type == CHARACTER && stringVariable != null) {
			stringVariable.setFormat(f);

		}
	}

	/**
	 * A null processor is ignored.
	 */
	public void addToVariableProcessor(VariableProcessor vp) {
		if (vp != null) {
			if (type == NUMERIC && numericVariable != null) {
				vp.addVariable(numericVariable);

			} else if (type == CHARACTER && stringVariable != null) {
				vp.addVariable(stringVariable);

			}

		}
	}

	public boolean isLinguisticSort() {
		return linguisticSort;
	}

	/**
	 * The flag is stored even without a matching variable; sort strategy 1001 for true or 1002 for
	 * false is passed on only when one is set.
	 */
	public void setLinguisticSort(boolean linguisticSort) {
		this.linguisticSort = linguisticSort;
		if (type == NUMERIC && numericVariable != null) {
			if (linguisticSort) {
				numericVariable.setSortStrategy(1001);

			} else {
				numericVariable.setSortStrategy(1002);

			}

		} else if (type == CHARACTER && stringVariable != null) {
			if (linguisticSort) {
				stringVariable.setSortStrategy(1001);

			} else {
				stringVariable.setSortStrategy(1002);

			}

		}

	}

}
