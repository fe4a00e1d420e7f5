/*
 * Empty ViewElement subclass with no fields or methods of its own.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Cntl2Txt extends ViewElement
{
}
