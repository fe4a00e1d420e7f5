/*
 * Bar chart variant that inherits every option and child part of Bar unchanged.
 */
package com.ralnoro.graphics.parser.report.models.graph;

public class BarLine extends Bar
{
}
