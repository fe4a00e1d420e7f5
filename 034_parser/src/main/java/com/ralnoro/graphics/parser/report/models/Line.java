package com.ralnoro.graphics.parser.report.models;

/**
 * This class represents a line.
 */
public class Line extends VisualElement 
{
}
