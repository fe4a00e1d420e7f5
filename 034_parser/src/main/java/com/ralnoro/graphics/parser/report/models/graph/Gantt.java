/*
 * A Chart subclass that adds nothing beyond what Chart provides.
 */
package com.ralnoro.graphics.parser.report.models.graph;

public class Gantt extends Chart {
	
	public Gantt() {
		super();
	}
}
