/*
 * Marker view element for annotation data that adds no state of its own.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class AnnotationData extends ViewElement {
  // No properties
}
