package com.ralnoro.graphics.parser.report.models.text;

/**
 * All Descriptions have been taken from the DTD documention, please use it for
 * any additional information. From DTD: "Spans are primarily leveraged to
 * produce rich text output. A span represents the boundaries over which a
 * particular style applies to."
 */
public class Span extends RichText implements RichTextElementInterface {

}
