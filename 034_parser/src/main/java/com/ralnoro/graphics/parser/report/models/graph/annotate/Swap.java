/*
 * Empty subclass of ViewElement, with no state or methods of its own.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Swap extends ViewElement {}
