/*
 * Evaluates a numeric expression per row over named operands and serves the result as a numeric
 * pipe. Operands are registered by name in the constructor, and the expression is parsed as soon
 * as it is set. A non-numeric expression is refused at once, so getValue reads only the numeric
 * field of the result.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Calculator evaluates an expression over six numeric and two string operands and acts as a
 * NumericPipe whose value for a row is the numeric result of that expression.
 */
public class Calculator extends Expression implements NumericPipe {
	/**
	 * Six numeric operands, inA to inF, and two strings, str1 and str2. All are writable inputs
	 * owned by this calculator, and expressions refer to them by these names.
	 */
	public final NumericProperty inA = new NumericProperty(this, true);
	public final NumericProperty inB = new NumericProperty(this, true);
	public final NumericProperty inC = new NumericProperty(this, true);
	public final NumericProperty inD = new NumericProperty(this, true);
	public final NumericProperty inE = new NumericProperty(this, true);
	public final NumericProperty inF = new NumericProperty(this, true);
	public final StringProperty str1 = new StringProperty(this, true);
	public final StringProperty str2 = new StringProperty(this, true);
  /**
   * value is this Calculator itself, so connecting to value reads getValue(row) below.
   */
  public final NumericPipe value = this;

	public Calculator() {
		// Every operand is registered here under its name before any expression is set.
		addOperand("inA", inA, true);
		addOperand("inB", inB, true);
		addOperand("inC", inC, true);
		addOperand("inD", inD, true);
		addOperand("inE", inE, true);
		addOperand("inF", inF, true);
		addOperand("str1", str1, true);
		addOperand("str2", str2, true);
	}

	/**
	 * Constructor which allows the client to set the expression.
	 */
	public Calculator(final String expression) {
		// this() must run first so all operands are registered before setExpression parses the
		// expression.
		this();
		setExpression(expression);
	}

	/**
	 * Return the value of this pipe for the given row
   * @throws MissingValueException if result of expression is missing value.
	 */
	public double getValue(final int row) throws MissingValueException {
		// setExpression allows only numeric expressions, so the numeric field of the result is the
		// one to read.
		return evaluate(row).doubleValue;
	}

	public void init(final AInitAction initializer) {
		super.init(initializer);
		if (initializer.beenInitialized(this))
			return;
	}

	public void setExpression(String expression) {
		super.setExpression(expression);
		// Parsing happens as soon as the expression is set, so a non-numeric expression fails here
		// rather than on the first getValue call.
		parse();
		// evaluation type 0 is numeric
		if (getEvaluationType() != 0)
			throw new RuntimeException("Calculator: Expression must yield numeric.");

	}
}
