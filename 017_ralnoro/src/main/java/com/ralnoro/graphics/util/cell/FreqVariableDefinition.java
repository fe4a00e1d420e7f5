package com.ralnoro.graphics.util.cell;

public class FreqVariableDefinition extends AnalysisVariableDefinition
{
    private static Integer FREQ = new Integer (10502);

    public FreqVariableDefinition ()
    {
	// The defaults are the FREQ procedure code, no parent, and data structure 0.
	this (null, null, FREQ, null, 0);
    }


    public FreqVariableDefinition (final String name, final String label,
				   final Integer procCode,
				   final AnalysisVariableDefinition parent,
				   final int dataStructure)
    {
	// A null label falls back to the localized "frequency.txt" resource.
	super ((String) null, name, null, label == null ?
	       RB.getStringResource("frequency.txt") : label, null,
	       procCode, null, null, null, null, parent, dataStructure);
    }

}
