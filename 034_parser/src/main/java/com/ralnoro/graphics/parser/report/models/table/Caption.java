package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.text.RichText;

/**
 * Representation of the Caption element of a SAS report document.
 *
 */
public class Caption extends RichText
{
}
