/*
 * Marker type for color prompts that adds nothing to the base prompt contract.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride;

public interface ColorPromptInterface
    extends PromptInterface
{
}
