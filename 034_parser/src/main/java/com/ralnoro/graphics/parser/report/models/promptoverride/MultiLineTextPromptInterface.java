/*
 * Marker subtype of the text prompt contract that adds no members of its own.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride;

public interface MultiLineTextPromptInterface
    extends TextPromptInterface
{
}
