/*
 * Produces formatted strings by observation index for subclasses that implement getValue. The
 * formatter starts as the default and is replaced in one of two ways: setFormat builds it from a
 * GTKFormat, or, when no format was set, init takes it from the property container. Subclasses
 * read it through getInternalFormatter, while outside callers always see the default. missingValue
 * lets a subclass either pass a MissingValueException on or turn it into a label.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * String pipe that formats values. A user-set format wins over the formatter inherited at init.
 */
public abstract class PipedFormat extends PropertyContainer implements StringPipe 
{
	private GTKFormat format;
	private Formatter formatter;
	
	protected StringHashtable categoryTable;
	
	/** a value for reference by client's as to where to connect to */
	public final StringPipe value = this;

	protected PipedFormat() {
		categoryTable = null;
	  format = null; 
	  formatter = Formatter.defaultFormatter;
	}
	/**
	 * setFormat(null) leaves format null, so init still replaces the formatter built here.
	 */
	protected PipedFormat(GTKFormat f) { setFormat(f); }


	public GTKFormat getFormat() { return format; }
	/**
	 * Callers always get the default formatter. Subclasses format with the internal formatter.
	 */
	public Formatter getFormatter() { return Formatter.defaultFormatter; }
	protected Formatter getInternalFormatter() { return formatter; }
	
	public abstract String getValue(int id) throws MissingValueException;

	public void init(AInitAction action) {
		super.init(action);
		// Without a user format, the formatter found during init replaces the current one.
		if (!isUserSetFormat()) {
			// super.getFormatter is PropertyContainer's version, which bypasses this class's
			// override that always returns the default.
			formatter = super.getFormatter();
		}
	}
	
	protected boolean isUserSetFormat() { return (format != null); }

	/**
	 * When off, a missing input is given as its missing value label (such as "." or ".A") instead
	 * of being reported as missing. On unless turned off.
	 */
	private boolean missingValueExceptionsEnabled = true;

	public boolean isMissingValueExceptionsEnabled() { return missingValueExceptionsEnabled; }

	public void setMissingValueExceptionsEnabled(boolean enabled) {
		missingValueExceptionsEnabled = enabled;
		setModified();
	}

	/**
	 * What a missing input gives: the exception again, or its label when exceptions are off.
	 */
	protected String missingValue(MissingValueException e) throws MissingValueException {
		if (missingValueExceptionsEnabled) {
			throw e;
		}
		return ValueMap.getDefaultMissingValueLabel(e.getMissingValue());
	}
	
	public void setFormat(GTKFormat f) { format = f; formatter = new Formatter(f); }
}
