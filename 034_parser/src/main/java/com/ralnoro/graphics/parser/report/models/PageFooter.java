package com.ralnoro.graphics.parser.report.models;

/**
 * This class is a container that holds elements that will be repeatedly
 * printed at the bottom of every page.
 */
public class PageFooter extends RepeatingBand
{
}
