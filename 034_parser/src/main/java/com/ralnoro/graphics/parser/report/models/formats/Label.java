/*
 * Value subclass that holds the label text written after "=" in a Mapping.
 */
package com.ralnoro.graphics.parser.report.models.formats;

public class Label extends Value {
}
