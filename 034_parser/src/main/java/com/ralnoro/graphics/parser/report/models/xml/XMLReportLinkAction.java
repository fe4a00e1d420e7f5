package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.ReportLinkAction;
import com.ralnoro.graphics.parser.report.models.actions.SectionLinkAction;
import com.ralnoro.graphics.parser.report.models.actions.URLValue;
import com.ralnoro.graphics.parser.report.models.actions.WebApplicationURL;

import java.io.IOException;

/**
 * Persists a ReportLinkAction as the inherited action data plus three optional children: URLValue,
 * WebApplicationURL and SectionLinkAction.
 */
class XMLReportLinkAction
	extends XMLAbstractAction
{
	/**
	 * Construct a new XMLReportLinkAction.
	 */
	XMLReportLinkAction()
	{
		super();
	}
	
	/**
	 * Construct a new XMLReportLinkAction with the given local name.
	 */
	XMLReportLinkAction( String name )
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
		// Any other element type is not written, and false is returned so that the caller can tell
		// it was not handled.
		if( element instanceof ReportLinkAction )
		{
			ReportLinkAction linkAction = (ReportLinkAction)element;
			
			// Save the AbstractAction.
			super.saveElement( linkAction );
			
            // Save the URLValue.
            saveSubelement( "URLValue", linkAction.getURL(), XMLURLValue.class );
			
            // Save the WebApplicationURL.
            saveSubelement( "WebApplicationURL", linkAction.getWebApplicationURL(),
							XMLWebApplicationURL.class );
            
            // Save the SectionLinkAction.
            saveSubelement( "SectionLinkAction", linkAction.getSectionLinkAction(),
							XMLSectionLinkAction.class );
			
			// The children are written under fixed names, and loadElement looks for them by those
			// same names, so a rename has to be made on both sides.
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
		// The parent is attached before the inherited load and before any child is loaded.
		ReportLinkAction linkAction = new ReportLinkAction();
        linkAction.setParent(parent);
		
		// Load the AbstractAction.
		super.loadElement( linkAction, parent );
		
        // Load the URLValue.
        linkAction.setURL( (URLValue)loadSubelement( "URLValue", XMLURLValue.class, linkAction ) );
		
        // Load the WebApplicationURL.
        linkAction.setWebApplicationURL( (WebApplicationURL)loadSubelement( "WebApplicationURL",
									XMLWebApplicationURL.class, linkAction ) );
		
        // Load the SectionLinkAction.
        linkAction.setSectionLinkAction( (SectionLinkAction)loadSubelement( "SectionLinkAction",
									XMLSectionLinkAction.class, linkAction ) );
		 
		return linkAction;
	}
	 
}
