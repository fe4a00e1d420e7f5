/*
 * Extends the base prompt contract with a numeric response range: a lower and an upper bound, each
 * with its own inclusive flag, and each setter may throw PromptException.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride;

public interface NumberPromptInterface
    extends PromptInterface
{
    Number getMaximumResponseValue();

    void setMaximumResponseValue(Number maximumResponseValue)
        throws PromptException;

    boolean isMaximumInclusive();

    void setMaximumInclusive(boolean maximumInclusive)
        throws PromptException;

    Number getMinimumResponseValue();

    void setMinimumResponseValue(Number minimumResponseValue)
        throws PromptException;

    boolean isMinimumInclusive();

    void setMinimumInclusive(boolean minimumInclusive)
        throws PromptException;    
}
