/*
 * Adds text-specific settings to the base prompt contract: case sensitivity and minimum and
 * maximum response length, and each setter may throw PromptException.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride;

public interface TextPromptInterface
    extends PromptInterface
{
    boolean isCaseSensitive();

    void setCaseSensitive(boolean caseSensitive)
        throws PromptException;
    
    int getMaximumResponseLength();
    
    void setMaximumResponseLength(int maximumResponseLength)
        throws PromptException;
    
    int getMinimumResponseLength();
    
    void setMinimumResponseLength(int minimumResponseLength)
        throws PromptException;
}
