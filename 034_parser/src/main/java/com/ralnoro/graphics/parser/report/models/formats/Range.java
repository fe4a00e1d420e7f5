/*
 * Value subclass holding the range text that Mapping writes before "=".
 */
package com.ralnoro.graphics.parser.report.models.formats;

public class Range extends Value {
}
