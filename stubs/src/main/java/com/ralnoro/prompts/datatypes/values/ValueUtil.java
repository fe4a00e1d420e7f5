package com.ralnoro.prompts.datatypes.values;

/**
 * Stand-in for the BI platform's ValueUtil (not available): TODO
 */
public class ValueUtil {
}
