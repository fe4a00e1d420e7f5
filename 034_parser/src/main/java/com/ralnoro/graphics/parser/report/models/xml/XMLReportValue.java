package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.text.ReportValue;

import java.io.IOException;

/**
 * Persists a ReportValue as view element data plus its text value.
 */
class XMLReportValue
	extends XMLViewElement
{
	/**
	 * Construct a new XMLReportValue.
	 */
	XMLReportValue()
	{
		super();
	}
		
	/**
	 * Construct a new XMLReportValue with the given local name.
	 */
	XMLReportValue( String name )
	{
		super();
		
		// Set the name of the XML node.
		setName( name );
	}
	
	/**
	 * Store the contents of the ReportElement into this
	 * Persistence object's datastore (the DOM node).
	 */
	boolean saveElement( ReportElement element  ) throws IOException
	{
		if( element instanceof ReportValue )
		{
			ReportValue reportVariable = (ReportValue)element;
			
			// Save the ViewElement.
			super.saveElement( reportVariable );
			
            // Save the value.
            saveValue( reportVariable.getValue() );
			
			return true;
		}
		else
			return false;
	} 	

	/**
	 * Load the contents of this
	 * Persistence object's datastore (the DOM node) into the ReportElement.
	 */
	ReportElement loadElement( ReportElement parent ) throws IOException
	{
		// On load, a text value that is blank after trimming is not set, which leaves the
		// constructor default. A non-blank value is set untrimmed.
		ReportValue reportVariable = new ReportValue();
		reportVariable.setParent( parent );
		
		// Load the ViewElement.
		super.loadElement( reportVariable, parent );
		
        // Load the value if and only if the trimmed string length > 0
        if( loadValue().trim().length() > 0 )
		    reportVariable.setValue( loadValue() );
		
		return reportVariable; 	
	}
	 
}
