package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.SASProcessParameterAttribute;

import java.io.IOException;

/**
 * Persists a SASProcessParameterAttribute as its byGroupName and promptName attributes plus the
 * inherited report element data.
 */
class XMLSASProcessParameterAttribute
	extends XMLReportElement
{
	/**
	 * Construct a new XMLSASProcessParameterAttribute.
	 */
	XMLSASProcessParameterAttribute()
	{
		super();
	}
	
	/**
	 * Construct a new XMLSASProcessParameterAttribute with the given local name.
	 */
	XMLSASProcessParameterAttribute( String name )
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
		if( element instanceof SASProcessParameterAttribute )
		{
			SASProcessParameterAttribute parameter = (SASProcessParameterAttribute)element;
			// A freshly constructed instance supplies the default passed with each attribute.
			SASProcessParameterAttribute defaultParameter = new SASProcessParameterAttribute();
			saveAttribute( "byGroupName", parameter.getByGroupName(), defaultParameter.getByGroupName() );			
			saveAttribute( "promptName", parameter.getPromptName(), defaultParameter.getPromptName() );
			
			super.saveElement( parameter );
																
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
		
		SASProcessParameterAttribute parameter = new SASProcessParameterAttribute();
		
		// The parent is set before the attributes and the inherited load, and attributes missing
		// from the XML keep the constructor defaults.
		parameter.setParent( parent );
		
		parameter.setByGroupName( loadAttribute( "byGroupName", parameter.getByGroupName() ) );	
		parameter.setPromptName( loadAttribute( "promptName", parameter.getPromptName() ) );	
		
		super.loadElement( parameter, parent );
		
		return parameter;

	}	
	 

}
