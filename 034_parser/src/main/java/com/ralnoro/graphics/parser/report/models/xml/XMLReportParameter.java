package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportParameter;
import com.ralnoro.graphics.parser.report.models.prompteditem.Utils;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.datatypes.values.BasePersistedValue;
import com.ralnoro.prompts.datatypes.values.ValueUtil;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.util.xmlpersist.PersistenceInterface;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;

import java.io.IOException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Persists a ReportParameter: its attributes, its Value list, and an optional prompt value or
 * prompt group appended to the serializer as raw XML.
 */
class XMLReportParameter
	extends XMLReportElement
{
	/**
	 * Construct a new XMLReportParameter.
	 */
	XMLReportParameter()
	{
		super();
	}
	
	/**
	 * Construct a new XMLReportParameter with the given local name.
	 */
	XMLReportParameter( String name )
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
		if( element instanceof ReportParameter )
		{
			ReportParameter parameter = (ReportParameter)element;
			// A freshly constructed instance supplies the default that is passed with each
			// attribute.
			ReportParameter defaultParameter = new ReportParameter();
			
            saveAttribute( "visible", parameter.isVisible(), defaultParameter.isVisible() );			
			saveAttribute( "ID", parameter.getID(), defaultParameter.getID() );
			saveAttribute( "refID", parameter.getRefID(), defaultParameter.getRefID() );
			
			super.saveElement( parameter );
			
			// Add the promptvalues.
			// Prompt objects are turned into an XML string which is appended
			// directly to the serializer output.
			
			saveSubelements( "Value", parameter.getValueList(), XMLValue.class );
			Object promptvaluesobject = parameter.getPromptValue();
			
			// Write an empty Value placeholder ahead of the prompt value or prompt group.
			Object promptGroup = parameter.getPromptGroup();
			// An empty Value element goes ahead of any raw prompt XML. The final branch of the
			// load loop skips elements named Value, so this placeholder is never read as a prompt
			// value.
			if((promptvaluesobject != null) || (promptGroup != null)){
				saveSubelement("Value", null , XMLValue.class);
			}
			//Store the PromptValues/PromptValue object
			if(promptvaluesobject != null) {
				// A serialization failure is printed and swallowed, and the parameter is still
				// saved, just without its prompt XML.
				try {
					if(promptvaluesobject instanceof PromptValuesInterface) {
						String pvXML = Utils.getXMLForObject((AbstractPersistence)promptvaluesobject, null);
						m_serializer.append( pvXML );
					}
					else	
					{
						// Any other value is wrapped in its persistable form first.
						PersistenceInterface persistenceValue = ValueUtil.getPersistableValue(promptvaluesobject);
						String pvXML = Utils.getXMLForObject((AbstractPersistence)persistenceValue, null);
						m_serializer.append( pvXML );
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A prompt group that is not a PromptGroupInterface is not written.
			if(promptGroup != null && promptGroup instanceof PromptGroupInterface) {
				try {
					String pgXML = Utils.getXMLForObject((AbstractPersistence)promptGroup, null);
					m_serializer.append( pgXML );
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			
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
        Object promptValue = null;
		ReportParameter parameter = new ReportParameter();
		
        // Attributes missing from the XML keep the constructor defaults.
        parameter.setVisible( loadAttribute( "visible", parameter.isVisible() ) );
		parameter.setID( loadAttribute( "ID", parameter.getID() ) );
		parameter.setRefID( loadAttribute( "refID", parameter.getRefID() ) );
		
        parameter.setParent( parent );
		
		super.loadElement( parameter, parent );
		
		// Add the promptvalues.
		parameter.getValueList().addAll( loadSubelements( "Value", XMLValue.class, parameter ) );
		// This second pass over the direct children rebuilds PromptGroup/TransparentGroup and
		// PromptValues from their XML. Every other element except Value is read as a persisted
		// value. If several elements match, the last one read wins.
		org.w3c.dom.Node node = this.getElement().getFirstChild();
		while( node != null )
		{
			if( node.getNodeType() == Node.ELEMENT_NODE)
			{
				// check for PromptGroup, PromptValues or a single persisted value
				String  name  = node.getNodeName();
				if(name.equals("PromptGroup") || name.equals("TransparentGroup"))
				{	
          if(node instanceof Element){
            try{
              String xml = getDOMNodeAsString(node, true);
              // A parse or cast failure is printed and leaves the group unset.
              PromptGroupInterface promptGroup = (PromptGroupInterface) Utils.getObjectForXML(xml);
              parameter.setPromptGroup(promptGroup);
            }
            catch (Exception e) {
              e.printStackTrace();
            }  
          }
				}
				else if (name.equals("PromptValues"))
				{
					if(node instanceof Element){
						try{
							String xml = getDOMNodeAsString(node, true);
							promptValue = (PromptValuesInterface) Utils.getObjectForXML(xml);
							parameter.setPromptValue(promptValue);
						}
						catch (Exception e) {
							e.printStackTrace();
						}  
					}
				}
				// Any other element is a persisted value; store the value it holds.
				else if (!name.equals("Value"))
				{
					if(node instanceof Element){
						try{
							String xml = getDOMNodeAsString(node, true);

							// The value held inside the BasePersistedValue is stored, not the
							// wrapper. This mirrors save, which wraps any value that is not a
							// PromptValuesInterface.
							BasePersistedValue newpromptvalue = (BasePersistedValue) Utils.getObjectForXML(xml);
							promptValue = newpromptvalue.getValue();
							
							parameter.setPromptValue(promptValue);
						}
						catch (Exception e) {
							e.printStackTrace();
						}  
					}
				}
			} 
			node = node.getNextSibling();
		}
		
		return parameter; 	
	}
	 
}
