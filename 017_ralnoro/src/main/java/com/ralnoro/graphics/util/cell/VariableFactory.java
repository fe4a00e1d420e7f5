/*
 * Base for factories that build Variable objects for a model from VariableDefinition records, with
 * separate methods for the main, high and low variable. Subclasses supply the model, the variable
 * construction, the data-structure code and cloning. The base keeps a locale that is never null
 * and offers helpers that build formats with it.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.text.SASFormat;

import java.util.Locale;

public abstract class VariableFactory implements Cloneable {
	public static final int RELATIONAL = 0;
	public static final int OLAP = 1;
	private Locale locale = java.util.Locale.getDefault();

	public abstract Object getModel();
	public abstract Variable newVariable(VariableDefinition definition) throws IllegalStateException;
	public abstract NumericVariable newHighVariable(VariableDefinition definition) throws IllegalStateException;
	public abstract NumericVariable newLowVariable(VariableDefinition definition) throws IllegalStateException;
	public abstract int getDataStructure();

	public abstract Object clone();
	
	public VariableFactory() {
		this(null);
	}

	/**
	 * setLocale is final, so calling it here cannot reach a subclass override before that
	 * subclass's fields are initialised.
	 */
	public VariableFactory(final Locale locale) {
		setLocale(locale);
	}
	
	public final void setLocale(final Locale locale) {
		// A null argument falls back to the JVM default locale, so getLocale never returns null.
		this.locale = (locale == null ? java.util.Locale.getDefault() : locale);
	}

	public final Locale getLocale() {
		return this.locale;
	}

	public SASFormat newSASFormat(final String format) {
		return Util.newSASFormat(format, getLocale());
	}

	public static GTKFormat newGTKFormat(final String format, final Locale locale) {
		return GTKUtil.newGTKFormat(format, locale);
	}
	
	/**
	 * Trims the format text and skips null, empty and the exact text "$." after trimming;
	 * otherwise it builds a format and sets it on the variable. For example " $. " leaves the
	 * variable untouched and returns null.
	 */
	protected static GTKFormat _applyFormat(final Variable variable, final String _f, final Locale locale) {
		GTKFormat fmt = null;
		if (_f != null) {
			final String f = _f.trim();
			if (f.length() > 0 && ! "$.".equals(f)) {
				fmt = newGTKFormat(f, locale);
			}
		}
		
		if (fmt != null) {
			variable.setFormat(fmt);
		}
		return fmt;
	}
}
