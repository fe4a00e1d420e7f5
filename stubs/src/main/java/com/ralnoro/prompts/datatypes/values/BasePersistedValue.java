package com.ralnoro.prompts.datatypes.values;

/**
 * Stand-in for the BI platform's BasePersistedValue (not available): TODO
 */
public class BasePersistedValue {
}
