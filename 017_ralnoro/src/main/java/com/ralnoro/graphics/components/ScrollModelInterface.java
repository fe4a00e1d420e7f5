package com.ralnoro.graphics.components;

/**
 * The scroll state of a graph that shows only part of its contents. Graphs that always fit their
 * area return null for it.
 */
public interface ScrollModelInterface
{
}
