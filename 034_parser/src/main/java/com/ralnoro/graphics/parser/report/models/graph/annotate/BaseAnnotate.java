/*
 * Empty ViewElement subclass that Bar, Draw and Image extend; it adds no state.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class BaseAnnotate extends ViewElement
{	
}
