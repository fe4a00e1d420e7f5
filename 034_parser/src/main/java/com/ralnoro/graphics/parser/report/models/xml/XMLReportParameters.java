package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportParameters;

import java.io.IOException;

/**
 * Persists ReportParameters as the visible flag plus the list of ReportParameter children.
 */
class XMLReportParameters
	extends XMLReportElement
{
	/**
	 * Construct a new XMLReportParameters.
	 */
	XMLReportParameters()
	{
		super();
	}
	
	/**
	 * Construct a new XMLReportParameters with the given local name.
	 */
	XMLReportParameters( String name )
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
		if( element instanceof ReportParameters )
		{
			ReportParameters parameters = (ReportParameters)element;
			// A freshly constructed instance supplies the default passed with the attribute.
			ReportParameters defaultParameters = new ReportParameters();
			
            saveAttribute( "visible", parameters.isVisible(), defaultParameters.isVisible() );			
			
			super.saveElement( parameters );

			saveSubelements( "ReportParameter", parameters.getParameterList(), XMLReportParameter.class );
			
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
		ReportParameters parameters = new ReportParameters();
		
        parameters.setVisible( loadAttribute( "visible", parameters.isVisible() ) );
		
		super.loadElement( parameters, parent );

		// Children are appended to the existing list after the inherited load, and each child is
		// loaded with this collection as its parent.
		parameters.getParameterList().addAll( loadSubelements( "ReportParameter", XMLReportParameter.class, parameters ) );
		
		return parameters;	
	}
	
}
