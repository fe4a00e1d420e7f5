package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericTableModelVariable;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.RelationalListSelectionVariable;
import com.ralnoro.graphics.util.gtk.StringTableModelVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableException;
import com.ralnoro.table.FormattedInterface;
import com.ralnoro.text.Message;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import javax.swing.table.TableModel;

public class TableModelVariableFactory extends VariableFactory {
	public static final String RB_KEY = "TableModelVariableFactory.";

	TableModel tableModel;

	/**
	 * These are loaded lazily on first use and never reset. Unsynchronized races only repeat the
	 * same Class.forName lookup.
	 */
	static Class dateClass; // java.util.Date.class;
	static Class timeClass; // java.sql.Time.class;
	static Class timestampClass; // java.sql.Timestamp.class;
	static Class numberClass; // java.lang.Number.class;

	public TableModelVariableFactory(TableModel tm) {
		this(tm, null);
	}

	public TableModelVariableFactory(TableModel tm, Locale locale) {
		super(_determineFormatLocale(tm, locale));
		tableModel = tm;
		TableModelVariableFactory.validate(tableModel);
	}

	public int getDataStructure() {
		return 0;
	}

	// If the table model is a BusinessQueryToTableModelAdapter, its format
	// locale is used. If any part of the reflective access fails then
	// locale is returned unchanged.
	private static Locale _determineFormatLocale(TableModel tableModel,
			Locale locale) {
		// The adapter is recognised only by its exact class name, so subclasses keep the given
		// locale. A null result from getFormatLocale is returned as is.
		if ((tableModel != null)
				&& ("com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter"
						.equals(tableModel.getClass().getName()))) {
			try {
				return (Locale) tableModel.getClass()
						.getMethod("getFormatLocale").invoke(tableModel);
			} catch (SecurityException se) {
				// ignore - just default to the "locale" parameter
			} catch (NoSuchMethodException nsme) {
				// ignore - just default to the "locale" parameter
			} catch (IllegalArgumentException iae) {
				// ignore - just default to the "locale" parameter
			} catch (IllegalAccessException iae) {
				// ignore - just default to the "locale" parameter
			} catch (InvocationTargetException ite) {
				// ignore - just default to the "locale" parameter
			}
		}
		return locale;
	}

	private static void validate(TableModel tableModel)
			throws IllegalStateException {
	}

	public Object getModel() {
		return tableModel;
	}

	public Variable newVariable(VariableDefinition varDef)
			throws IllegalStateException {
		Variable var = null;
		// A null model or definition returns null rather than throwing.
		if (tableModel != null && varDef != null) {
			if (varDef instanceof FreqVariableDefinition) {
				var = _newFrequencyVariable(varDef.getFormat(),
						varDef.getColumnLabel());
			} else if (varDef instanceof SelectionVariableDefinition) {
				var = new RelationalListSelectionVariable();
				((RelationalListSelectionVariable) var)
						.connectFrom(((SelectionVariableDefinition) varDef)
								.getSelectionModel());
			} else {
				// for all other variables (NumericVariable and StringVariable)
				// there has to be a column name or number specified.
				if (varDef.getColumnName() != null
						|| varDef.getColumnIndex() != null) {
					// set the model column info in the VariableDefinition
					varDef.setColumnModelColumnInfo(new VariableDefinition.ModelColumnInfo());
					var = _newVariable(tableModel, getLocale(),
							varDef.getColumnName(), varDef.getColumnIndex(),
							varDef.getFormat(), varDef.getInformat(),
							varDef.getColumnLabel(), varDef.getVariant(),
							varDef.getColumnModelColumnInfo());
				} else {
					// The message is formatted with a null column name, because neither a name nor
					// an index was given.
					throw new IllegalStateException(
							Message.format(
									RB.getStringResource(RB_KEY,
											"unableToLocateDataColumn.fmt.txt"),
									(String) null));
				}
			}
		}
		return var;
	}

	public NumericVariable newHighVariable(VariableDefinition varDef)
			throws IllegalStateException {
		Variable var = null;
		if (varDef != null) {
			// This has the same behaviour as newVariable's column lookup, but for the high column.
			// A missing name and index give null.
			varDef.setHighColumnModelColumnInfo(new VariableDefinition.ModelColumnInfo());
			var = _newVariable(tableModel, getLocale(),
					varDef.getHighColumnName(), varDef.getHighColumnIndex(),
					varDef.getFormat(), varDef.getInformat(),
					varDef.getHighLabel(), varDef.getVariant(),
					varDef.getHighColumnModelColumnInfo());
		}
		// A column that resolves to a non-numeric variable gives null.
		return (NumericVariable) (var instanceof NumericVariable ? var : null);
	}

	public NumericVariable newLowVariable(VariableDefinition varDef)
			throws IllegalStateException {
		Variable var = null;
		if (varDef != null) {
			varDef.setLowColumnModelColumnInfo(new VariableDefinition.ModelColumnInfo());
			var = _newVariable(tableModel, getLocale(),
					varDef.getLowColumnName(), varDef.getLowColumnIndex(),
					varDef.getFormat(), varDef.getInformat(),
					varDef.getLowLabel(), varDef.getVariant(),
					varDef.getLowColumnModelColumnInfo());
		}
		return (NumericVariable) (var instanceof NumericVariable ? var : null);
	}

	// a frequency variable can only be created from a frequency definition.
	// This is an internal method only called by newVariable.
	private FrequencyVariable _newFrequencyVariable(String format, String label) {
		FrequencyVariable freqVar = new FrequencyVariable();
		// A frequency variable with no label gets the resource-bundle default.
		freqVar.setLabel(label != null ? label : RB.getStringResource("frequency.txt"));
		_applyFormat(freqVar, format, getLocale());
		return freqVar;
	}

	private static Variable _newVariable(TableModel tableModel, Locale locale,
			String columnName, Integer columnNumber, String format,
			String informat, String label, int variant,
			VariableDefinition.ModelColumnInfo columnInfo)
			throws IllegalStateException {
		Variable var = null;
		if (tableModel != null) {
			int modelColumn = -1;
			// look for the column by name
			int columnCount = tableModel.getColumnCount();
			if (columnName != null) {
				// Names match case-insensitively, and the first matching column wins.
				for (int i = 0; modelColumn < 0 && i < columnCount; i++) {
					if (columnName.equalsIgnoreCase(tableModel
							.getColumnName(i))) {
						modelColumn = i;
					}
				}
				if (modelColumn < 0) {
					throw new IllegalStateException(Message.format(RB
							.getStringResource(RB_KEY,
									"unableToLocateDataColumn.fmt.txt"),
							columnName));
				}
			}
			// look for the column by number
			else {
				if (columnNumber != null) {
					modelColumn = columnNumber.intValue();
					// An index that is negative or past the last column throws rather than being
					// clamped.
					if (modelColumn >= columnCount) {
						modelColumn = -1;
					}
					if (modelColumn < 0) {
						throw new IllegalStateException(Message.format(RB
								.getStringResource(RB_KEY,
										"unableToLocateDataColumnNumber.fmt.txt"),
								columnNumber));
					}
				} else {
					// With neither a name nor a number, null is returned and columnInfo is left
					// untouched.
					return null;
				}
			}

			// Determine the column type.
			Class columnClass = Util
					.getTableModelColumnClass(tableModel, modelColumn);
			// Date, Time and Timestamp columns are switched to the Number class so they connect as
			// numeric variables. Matching is by exact class identity, so subclasses of these
			// classes are not matched.
			Class somethingElse = columnClass;
			// date and time columns are treated like number columns
			if (somethingElse == (dateClass == null ? (dateClass = TableModelVariableFactory
					.loadClass("java.util.Date")) : dateClass) // java.util.Date.class
					|| somethingElse == (timeClass == null ? (timeClass = TableModelVariableFactory
							.loadClass("java.sql.Time")) : timeClass) // java.sql.Time.class
					|| somethingElse == (timestampClass == null ? (timestampClass = TableModelVariableFactory
							.loadClass("java.sql.Timestamp")) : timestampClass)) // java.sql.Timestamp.class
			{
				somethingElse = numberClass == null ? (numberClass = TableModelVariableFactory
						.loadClass("java.lang.Number")) : numberClass; // java.lang.Number.class;
			}

			// A string variable is built unless the type is exactly Number. The exception is a
			// column with no informat and bit 1 of variant set, which is connected as numeric
			// whatever its class.
			if (somethingElse != (numberClass == null ? (numberClass = TableModelVariableFactory
					.loadClass("java.lang.Number")) : numberClass)
					&& (informat != null || (variant & 1) <= 0)) // java.lang.Number.class)
			{
				StringTableModelVariable stringVar = new StringTableModelVariable();
				try {
					stringVar.connectFrom(tableModel, modelColumn);
					var = stringVar;
				} catch (VariableException ve) {
					// A failed connect is only logged. var stays null, so the method returns null.
					System.err.println(ve.getMessage());
				}
			}

			else // TableModel Number should be connected as a NumericVariable
					// and not as a string which in turn might get converted to
					// DateVariable.
			{
				NumericTableModelVariable numericVar = new NumericTableModelVariable();
				numericVar.setFormat(null);
				try {
					numericVar.connectFrom(tableModel, modelColumn);
					var = numericVar;
				} catch (VariableException ve) {
					System.err.println(ve.getMessage());
				}
			}

			boolean revertedString = false;
			// check whether a date informat is specified.
			if (var instanceof StringVariable && informat != null
					&& !"discrete".equals(informat))
			{
				if (isValidDateInformat(informat)) {
					DateVariable dateVar = new DateVariable(informat, format);
					try {
						dateVar.connectFrom((StringVariable) var);
						var = dateVar;
					} catch (IllegalStateException ise) {
						var = null;
					} // no _applyFormat()
					catch (VariableException ve) {
						System.err.println(ve.getMessage());
					}
				}
				// an unsupported date informat was specified
				else {
					String message = Message.format(
							RB.getStringResource("inFormatNotSupported.fmt.txt"),
							informat.trim());
					throw new IllegalStateException(message);
				}
			}

			// apply the format to the variable
			if (var != null) {
				if (columnInfo != null) {
					// save the column index and names
					columnInfo.setColumnIndex(modelColumn);
					columnInfo.setColumnName(tableModel
							.getColumnName(modelColumn));
				}
				var.setLabel(label != null ? label : tableModel
						.getColumnName(modelColumn));
				// Format fallback order: the caller's format first, then the table model's own
				// column format, then a default chosen by column class.
				GTKFormat appliedFormat = _applyFormat(var, format, locale);
				// if there is no appliedFormat from what is input to the
				// method, then try and get a format off of
				// column of the model (assuming it has one).
				if (appliedFormat == null) {
					if (tableModel instanceof FormattedInterface)
					{
						String tableFormat = ((FormattedInterface) tableModel)
								.getFormat(modelColumn);
						if (tableFormat != null) {
							appliedFormat = _applyFormat(var, tableFormat,
									locale);
							if (appliedFormat != null) {
								if (columnInfo != null) {
									columnInfo.setColumnFormat(tableFormat);
								}
								// emit a message to the console saying the table
								// format is being used
								if ((format != null)
										&& (format.trim().length() > 0)) {
									String message = Message
											.format(RB.getStringResource(
													RB_KEY,
													"formatNotSupportedRevertToFormattedInterfaceFormat.fmt.txt"),
													format.trim(),
													tableFormat.trim());
									System.err.println(message);
								}
							}
						}
					}
				}

				// if there is still no appliedFormat then apply one in by
				// default
				if (appliedFormat == null) {
					String defaultFormat = null;
					// Number columns default to Best
					if (columnClass == (numberClass == null ? (numberClass = TableModelVariableFactory
							.loadClass("java.lang.Number")) : numberClass)) // NumberClass
					{
						defaultFormat = "Best";
					}
					// Date columns default to Date9
					else if (columnClass == (dateClass == null ? (dateClass = TableModelVariableFactory
							.loadClass("java.util.Date")) : dateClass)) // DateClass
					{
						defaultFormat = "Date9";
					}
					// Time and Timestamp columns default to DateTime18
					else if (columnClass == (timeClass == null ? (timeClass = TableModelVariableFactory
							.loadClass("java.sql.Time")) : timeClass ) // TimeClass
							|| columnClass == (timestampClass == null ? (timestampClass = TableModelVariableFactory
									.loadClass("java.sql.Timestamp")) : timestampClass)) // TimestampClass
					{
						defaultFormat = "DateTime18";
					}

					// The fallback message is printed only when the caller asked for a non-blank
					// format.
					if (defaultFormat != null
							&& _applyFormat(var, defaultFormat, locale) != null
							&& format != null && format.trim().length() > 0) {
						// emit a message to the console saying the default
						// format is being used
						String message = Message.format(RB.getStringResource(
								RB_KEY,
								"formatNotSupportedRevertToDefaultFormat.fmt.txt"),
								format.trim(), defaultFormat.trim());
						System.err.println(message);
					}
				}
			}
		}
		return var;
	}

	private static boolean isValidDateInformat(String informatString) {
		boolean isValid = false;
		DateInformatParser parser = new DateInformatParser(informatString);
		String textPart = parser.getTextPart();
		// Only informats whose text part is DATETIME, DATE or TIME are accepted, in any letter
		// case.
		isValid = "DATETIME".equalsIgnoreCase(textPart)
				|| "DATE".equalsIgnoreCase(textPart)
				|| "TIME".equalsIgnoreCase(textPart);
		parser = null;
		return isValid;
	}

	public Object clone() {
		// The clone shares the same table model. Its locale passes through the adapter check
		// again, so an adapter's format locale still takes precedence.
		return new TableModelVariableFactory(tableModel, getLocale());
	}

	static Class loadClass(String name) {
		try {
			// Class.forName also initialises the class. A missing class surfaces as an Error, not
			// a checked exception.
			return java.lang.Class.forName(name); // this forces the loading of
													// these classes
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
