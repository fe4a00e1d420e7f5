/*
 * Defines a frequency-statistic analysis variable. The no-argument form uses the STATISTIC_FREQ
 * code, and a null label is replaced with the localized "frequency.txt" resource. The remaining
 * superclass slots are passed as null.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.GraphConstants;

public class FreqVariableDefinition extends AnalysisVariableDefinition
{
    private static Integer FREQ = new Integer (GraphConstants.STATISTIC_FREQ);

    public FreqVariableDefinition ()
    {
	this (null, null, FREQ, null, 0);
    }


    public FreqVariableDefinition (final String name, final String label,
				   final Integer procCode,
				   final AnalysisVariableDefinition parent,
				   final int dataStructure)
    {
	super ((String) null, name, null, label == null ?
	       RB.getStringResource("frequency.txt") : label, null,
	       procCode, null, null, null, null, parent, dataStructure);
    }

}
