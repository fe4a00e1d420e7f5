package com.ralnoro.graphics.parser.report.models;

/**
 * This class is a container that holds elements that will be repeatedly
 * printed at the top of every page.
 */
public class PageHeader extends RepeatingBand
{
}
