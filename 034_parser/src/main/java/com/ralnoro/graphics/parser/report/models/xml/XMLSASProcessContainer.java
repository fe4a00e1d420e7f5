package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.entities.persist.EntityPersistenceUtility;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.SASProcessContainer;
import com.ralnoro.graphics.parser.report.models.SASProcessParameterAttribute;
import com.ralnoro.graphics.parser.report.models.SASProcessParameterAttributes;
import com.ralnoro.graphics.parser.report.models.Scheme;
import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.util.log.LoggerFactoryInterface;
import com.ralnoro.util.log.log4j.Log4JFactory;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.XmlUtil;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;
import com.ralnoro.util.xmlpersist.impl.PersistHelper;
import com.ralnoro.util.xmlpersist.impl.PersistenceFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Persists a SASProcessContainer: the file attribute, the container content, the parameter
 * attributes, an optional entity, and prompt values appended as raw XML.
 */
class XMLSASProcessContainer
	extends XMLContainer
{
	/**
	 * Construct a new XMLSASProcessContainer.
	 */
	XMLSASProcessContainer()
	{
		super();
	}
	
	/**
	 * Construct a new XMLSASProcessContainer with the given local name.
	 */
	XMLSASProcessContainer( String name )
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
		
		if( element instanceof SASProcessContainer )
		{
			SASProcessContainer sasProcessContainer = (SASProcessContainer)element;
			SASProcessContainer defaultSASProcessContainer = new SASProcessContainer();

			// Save attributes.
			saveAttribute( "file", sasProcessContainer.getFile(), defaultSASProcessContainer.getFile() );
      List genData = null;
      List genSchemes = null;
      List genContainers = null; 
      
      // Each generated IQData and Scheme takes the container's serialize flag before the container
      // content is written.
      Data genData1 = sasProcessContainer.getGeneratedData();
      if (genData1 != null) {  
        genData = genData1.getIQDataList();  
        for( int i = 0; i < genData.size(); i++ )
        {
          IQData iqd = (IQData)genData.get(i);
          iqd.serializeForSASProcessSection = sasProcessContainer.isSerialize();
        }
      }
      
      genSchemes = sasProcessContainer.getGeneratedSchemes();

      if (genSchemes != null) {         
        
        for( int i = 0; i < genSchemes.size(); i++ )
        {
          Scheme scheme = (Scheme)genSchemes.get(i);
          scheme.serializeForSASProcessSection = sasProcessContainer.isSerialize();
                   
        }
      }
      
      genContainers = sasProcessContainer.getGeneratedContainers();
      // When not serializing, the generated containers are taken out of the visual elements for
      // the inherited save only. They are then added back at the end of the list, so they stay in
      // the model but are not written. An IOException from the save leaves them removed.
      if (!sasProcessContainer.isSerialize() && genContainers != null) {
        sasProcessContainer.getVisualElements().removeAll(genContainers);
      }    
      super.saveElement( sasProcessContainer );
      
			if (!sasProcessContainer.isSerialize() && genContainers != null) {
        sasProcessContainer.getVisualElements().addAll(genContainers);
      }
			
			// Save the SASProcessParameterAttributes.
            saveSubelement( "SASProcessParameterAttributes", sasProcessContainer.getParameters(),
							XMLSASProcessParameterAttributes.class );
            
			// The entity and prompt values are appended as raw XML after the other content.
			// loadElement finds them by the element names Entity and PromptValues.
			EntityInterface entity = sasProcessContainer.getEntityForSerialization();
			if( entity != null )
			{
				String dsXML = EntityPersistenceUtility.writeXMLToString( entity,  true, false );
				m_serializer.append( dsXML );
			}
            
			// The prompt values are turned into an XML string which is appended
			// directly to the serializer output.
			PromptValuesInterface values = sasProcessContainer.getPromptValuesForSerialization();
			if(values != null) {
				// A failure is printed and the prompt values are left out.
				try {
					String pvXML = getXMLForObject((AbstractPersistence)values, null);
          m_serializer.append( pvXML );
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
	 * Load this element 
	 *
	 * @param element the core (non-persistence) element which holds the node
	 * @param parent the parent of the element, or null if it is the root
	 */
	void loadElement( ReportElement element, ReportElement parent ) throws IOException
	{
		// The caller must pass a SASProcessContainer; anything else throws ClassCastException.
		SASProcessContainer sasProcessContainer = (SASProcessContainer)element;

		sasProcessContainer.setSourceFile( loadAttribute( "sourceFile", sasProcessContainer.getSourceFile() ) );
		// "file" is read after "sourceFile", so it wins when both are present. A missing attribute
		// keeps the earlier value.
		sasProcessContainer.setSourceFile( loadAttribute( "file", sasProcessContainer.getSourceFile() ) );	
		
		super.loadElement( sasProcessContainer, parent );

		// Load the SASProcessParameterAttributes.

		SASProcessParameterAttributes parms = (SASProcessParameterAttributes)loadSubelement( "SASProcessParameterAttributes",
							XMLSASProcessParameterAttributes.class, sasProcessContainer );
							
		// The parameters are set up lazily, so touch them once they are set
		// to have their by-group references evaluated.
							
		sasProcessContainer.setParameters( parms );
		// touchByGroupRefs accepts null parameters.
		touchByGroupRefs(parms );							
	} 	
	 
	/**
	 * Load the contents of this
	 * Persistence object's datastore (the DOM node) into the ReportElement.
	 */
	ReportElement loadElement( ReportElement parent ) throws IOException
	{
		SASProcessContainer sasProcessContainer = new SASProcessContainer();
		loadElement( sasProcessContainer, parent );
		
		String name;
        
		// Any child element other than Entity, PromptValues, SASProcessParameterAttributes,
		// GriddedConstraint or ReportParameters marks the container as already run.
		org.w3c.dom.Node node = this.getElement().getFirstChild();
		while( node != null )
		{
			if( node.getNodeType() == Node.ELEMENT_NODE )
			{
				// Name of this element
				name = node.getNodeName();
				
				if( name.equals( "Entity" ) && node instanceof Element )
				{
					String xmlString = getDOMNodeAsString( node, true );
					// Errors from rebuilding the entity are not caught here.
					EntityInterface entity = EntityPersistenceUtility.createEntityFromXML( xmlString );
					sasProcessContainer.setEntity( entity );
				} else if ( name.equals("PromptValues") && node instanceof Element ) {
					try {
						String pvXML = getDOMNodeAsString( node, true );
						PromptValuesInterface rehydratedPrompts = (PromptValuesInterface)getObjectForXML( pvXML );
						sasProcessContainer.setPromptValues( rehydratedPrompts );
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (!name.equals("SASProcessParameterAttributes") && !name.equals("GriddedConstraint") && !name.equals("ReportParameters")){
          sasProcessContainer._hasBeenRun = true;
				}
			}	
			node = node.getNextSibling();
		}
		return sasProcessContainer;             
	}	
	

	/**
	 * Builds a fresh document on each call. Write errors are swallowed, so whatever was written is
	 * still returned. The leading XML declaration is stripped so that the string can be appended
	 * inside another document.
	 */
	private static String getXMLForObject(AbstractPersistence obj, Map options) throws ParserConfigurationException  {

		Document doc = newDocument();

		//Create the writing context, since no context is passed in
		//this will create the caches needed for xml writing.
		PromptsWritingContext writingContext = PersistenceFactory.newWritingContext(obj, null); 
		//The stylesheet options are stored in the writing context.  
		if(options != null)
			writingContext.setOptionsMap(options);

		try {
			Element elem = obj.write(doc, writingContext);
			PersistHelper.removeUnreferencedPersistenceIDs(elem, writingContext);
		} catch (Exception e) {
			// Write errors are ignored; whatever was written is still serialized.
		}

		//Convert to an XML string which can be 
		//used to create the object at a later time.
		StringBuffer buf = new StringBuffer();

		XmlUtil.serializeNode(doc, buf, false, true);
		// Only the first "<?" ... "?>" span is removed. For example, "<?xml
		// version="1.0"?><PromptValues/>" becomes "<PromptValues/>".
		int startInstr = buf.indexOf("<?");
		if(startInstr != -1){
			int endInstr = buf.indexOf("?>");
			if(endInstr != -1)
				buf.replace(startInstr, endInstr + 2, "");
		}
		return buf.toString(); 
	}    

	//This gets the Object back from the dehydrated XML
  private static Object getObjectForXML(String xmlString) throws SAXException, IOException, ParserConfigurationException {
    // getBytes and InputStreamReader both use the platform default charset, so the bytes decode
    // back to the same characters.
    LoggerFactoryInterface loggerFactory = new Log4JFactory();
    PromptsReadingContext rc = PersistenceFactory.newReadingContext(loggerFactory);
    ByteArrayInputStream bis = new ByteArrayInputStream(xmlString.getBytes());
    Object obj = PromptUtil.newObjectFromXML(new InputStreamReader(bis), null, rc);

    return obj;
  }       
  
	private static Document newDocument() throws ParserConfigurationException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = docFactory.newDocumentBuilder();
		return builder.newDocument();
	}
	
	

    /**
     * Walks through the parameters, which will force the evaluation of the byGroupRefs 
     * Indices.  
     */
	private static void touchByGroupRefs(SASProcessParameterAttributes parms){
	    
	    // With null parameters or a null list there is nothing to evaluate.
	    if (parms == null) return;
	    List parmList = parms.getParameterAttributeList();
	    if (parmList == null) return;
	    for (int i=0; i < parmList.size(); i++){
	         SASProcessParameterAttribute parm = (SASProcessParameterAttribute)parmList.get(i);
	         parm.getByGroupSection(); // force byGroupRefs to be computed, it's ok if it's null.
	    }
	}
	
	int	nAttributes = 0;
}
