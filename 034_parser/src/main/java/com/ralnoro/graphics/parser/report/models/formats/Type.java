/*
 * Value subclass holding the type text that Format.toString writes first.
 */
package com.ralnoro.graphics.parser.report.models.formats;

public class Type extends Value {
}
