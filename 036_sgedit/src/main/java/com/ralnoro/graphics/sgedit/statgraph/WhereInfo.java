/*
 * Holds a where expression with its data model name, variables, all expressions and per-axis
 * union-of-pages flags.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.util.gtk.StringVariable;

public class WhereInfo {
	String whereExpression = null;
	String whereDataModelName = null;
	StringVariable[] whereVars = null;
	String[] allWhereExpressions = null;
	boolean xUnionAllPages = false;
	boolean yUnionAllPages = false;
}
