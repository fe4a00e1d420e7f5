package com.ralnoro.graphics.parser.report.models.text;

/**
 * All Descriptions have been taken from the DTD documention, please use it for
 * any additional information. From DTD: This element reflects the data supply
 * type "Note".
 */
public class Note extends RichText implements RichTextElementInterface {

}
