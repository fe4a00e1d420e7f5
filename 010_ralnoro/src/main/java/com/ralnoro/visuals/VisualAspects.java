package com.ralnoro.visuals;

/**
 * Marks a visual whose look follows the conventions of a platform's own components, such as
 * the borders of Windows95Border.
 */
public interface VisualAspects {
}
