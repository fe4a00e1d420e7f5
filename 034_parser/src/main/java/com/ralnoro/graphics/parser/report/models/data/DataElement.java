package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;

/**
 * This is an abstract class for the data definitions in a iQuery.
 * 
 */
public abstract class DataElement extends ReportElement
{

}
