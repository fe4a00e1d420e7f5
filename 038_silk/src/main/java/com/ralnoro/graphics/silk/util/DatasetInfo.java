/*
 * Holds one table's library, member name and type, row and column counts, and two date values. The
 * getters replace nulls with defaults and build dotted names, and toString switches between the
 * dotted and the bare name by a flag set after construction.
 */
package com.ralnoro.graphics.silk.util;

/**
 * DatasetInfo holds the descriptive attributes of a single dataset: its
 * library, member name and type, sizes and dates.
 */

public class DatasetInfo {
	/**
	 * False by default, so toString gives the bare member name until setTwoLevelToString(true) is
	 * called.
	 */
	protected boolean twoLevelToString;
	protected String libname, memname, memtype;
	protected long nobs, nvars;
	protected double crdate, modate;

	public DatasetInfo(String libname, String memname, String memtype,
			long nobs, long nvars, double crdate, double modate) {
		this.libname = libname;
		// Names are trimmed once here; a null is kept as null and replaced by a default in the
		// getters.
		if (this.libname != null) {
			this.libname = this.libname.trim();
		}
		this.memname = memname;
		if (this.memname != null) {
			this.memname = this.memname.trim();
		}
		this.memtype = memtype;
		if (this.memtype != null) {
			this.memtype = memtype.trim();
		}
		this.nobs = nobs;
		this.nvars = nvars;
		this.crdate = crdate;
		this.modate = modate;
	}

	public boolean isTwoLevelToString() {
		return twoLevelToString;
	}

	/**
	 * Choose whether the toString() method will render a fully qualified dataset
	 * name
	 * 
	 * @param twoLevel
	 *            <CODE>true</CODE> if the toString() method will return the
	 *            two-part dataset name <CODE>SASHELP.CLASS</CODE><BR>
	 *            <CODE>false</CODE> if the toString() method will return the
	 *            member name only <CODE>CLASS</CODE>
	 */

	public void setTwoLevelToString(boolean twoLevel) {
		twoLevelToString = twoLevel;
	}

	/**
	 * A null library maps to WORK, and the result is always upper-cased, so a library of "sashelp"
	 * yields "SASHELP".
	 */
	public String getLibname() {

		String txt;
		if (libname == null) {
			txt = "WORK";
		} else {
			txt = libname;
		}
		return txt.toUpperCase();
	}

	/**
	 * Returned trimmed but not upper-cased, and empty when null.
	 */
	public String getMemname() {
		if (memname == null)
			return "";
		return memname;
	}

	/**
	 * A null type maps to DATA; any other type is upper-cased.
	 */
	public String getMemtype() {

		if (memtype == null)
			return "DATA";
		return memtype.toUpperCase();
	}

	public String getTwoLevelName() {
		return getLibname() + "." + getMemname();
	}

	/**
	 * Example: library null, member "class" and type null give "WORK.class.DATA".
	 */
	public String getThreeLevelName() {
		return getLibname() + "." + getMemname() + "." + getMemtype();
	}

	public long getNumberObservations() {
		return nobs;
	}

	public long getNumberVariables() {
		return nvars;
	}

	public double getCreateDate() {
		return crdate;
	}

	public double getModifiedDate() {
		return modate;
	}

	/**
	 * Returns a string representation of this object, either a two-level member
	 * name or a single-level member name, depending on the state of
	 * twoLevelToString
	 * 
	 * @return The string rendering of this object
	 */

	public String toString() {
		// With no member name, Object's default form is returned rather than an empty string or
		// "WORK.".
		if (memname == null) {
			return super.toString();
		} else if (twoLevelToString) {
			return getTwoLevelName();
		} else {
			return memname;
		}
	}
}
