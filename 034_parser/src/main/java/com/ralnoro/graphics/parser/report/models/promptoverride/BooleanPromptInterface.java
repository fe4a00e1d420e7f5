package com.ralnoro.graphics.parser.report.models.promptoverride;

/**
 * Response values are the upper-case literals "TRUE" and "FALSE".
 */
public interface BooleanPromptInterface
    extends PromptInterface
{
    /**
     * The constant representing a false user response value.
     */
    static final String VALUE_FALSE = "FALSE";

    /**
     * The constant representing a true user response value.
     */
    static final String VALUE_TRUE = "TRUE";
}
