/*
 * An empty ViewElement whose only state is what it inherits.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Crossing extends ViewElement {
	public Crossing() {
		super();
	}
}
