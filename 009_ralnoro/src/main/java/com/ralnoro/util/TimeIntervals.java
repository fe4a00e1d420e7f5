package com.ralnoro.util;

/**
 * Marks a component driven by an alarm at fixed intervals of time.
 */
public interface TimeIntervals
{
}
