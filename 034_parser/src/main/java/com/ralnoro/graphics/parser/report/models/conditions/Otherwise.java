package com.ralnoro.graphics.parser.report.models.conditions;

import com.ralnoro.graphics.parser.report.models.ViewElement;

/**
 * Otherwise is the object used to represent the otherwise element in the iQ.
 * Its main purpose is for transformations only and decisions made here
 * are executable only in the iQ itself.
 * 
 */
public class Otherwise extends ViewElement
{

}
