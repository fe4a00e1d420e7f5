package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

/**
 * An ordered list of value information.
 */
public class ValueFittingOrder extends ViewElement {
}
