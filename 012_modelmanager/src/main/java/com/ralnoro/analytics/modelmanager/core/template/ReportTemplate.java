/*
 * Builds a report template from a DOM element of an XML definition. It reads the identity
 * attributes, the Report section (dataset, model count and types, level, script and output
 * filenames), and the lists of parameters and properties into plain fields that the getters
 * expose. makeComponent parses a whole XML string and hands its single ReportTemplate element to
 * the constructor. A missing Report section gets empty defaults, and missing Parameters or
 * Properties give empty arrays. After parsing, applyResource replaces the display name,
 * description and property display names with resource bundle texts, falling back to a shared
 * bundle and then to the text itself.
 */
package com.ralnoro.analytics.modelmanager.core.template;

import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportTemplate implements Serializable {

    private static final long serialVersionUID = 310;


    private static Logger logger = Logger.getLogger(ReportTemplate.class);
    
    static public final String TYPE = "ReportTemplate";

    static public final String PDF_FILE_FORMAT = "PDF";

    static public final String HTML_FILE_FORMAT = "HTML";

    static public final String WORD_FILE_FORMAT = "WORD";

    static public final String EXPECTED_MODEL_TYPE_NONE = "NONE";

    static public final String EXPECTED_MODEL_TYPE_ANY = "ANY";

    static public final String EXPECTED_MODEL_TYPE_LISTED = "LISTED";

    static public final String LEVEL_PROJECT = "PROJECT";

    static public final String LEVEL_VERSION = "VERSION";

    private static final String PROPERTY_TYPE_STRTING = "String";

    private static final String PROPERTY_TYPE_TABLE = "Table";

    private static final String PROPERTY_TYPE_BOOLEAN = "Boolean";

    /**
     * Inner, non-static class, so each Parameter keeps a reference to its enclosing
     * ReportTemplate; name and value come straight from a Parameter element's attributes.
     */
    public class Parameter implements Serializable
    {
        private static final long serialVersionUID = 1;
        public String name;
        public String value;
    }

    public enum ReportPropertyType {
    	STRING, TABLE, BOOLEAN
    } 
    /**
     * One entry from a Property element; type falls back to STRING when the type attribute is
     * unrecognised, and required is set from the required attribute.
     */
    public class ReportProperty implements Serializable
    {
        private static final long serialVersionUID = 1;
        public String name;
        public String displayName;
        public ReportPropertyType type;
        public String value;
		public boolean required;

    }

    /**
     * Convert an XML string defining one ReportTemplate into an actual ReportTemplate.
     * 
     * @param xml - String containing the XML definition of the ReportTemplate
     * @return Newly constructed ReportTemplate
     */
    static public ReportTemplate makeComponent(String xml) {

        try {

            Document  doc     = XML.parse(xml);
            NodeList  nodes   = doc.getElementsByTagName(TYPE);

            // getElementsByTagName searches the whole document, so having no ReportTemplate
            // element and having several at any depth both fail here.
            if (nodes.getLength() != 1)

                throw new IllegalArgumentException("The XML file should contain exactly one ReportTemplate definition.");

            else{

                Node node = nodes.item(0);
                return new ReportTemplate(node);

            }


        } catch (XMLParseException e) {

            // Parse failures reach the caller as IllegalArgumentException, the same type as the
            // count check, so one catch covers both.
            throw new IllegalArgumentException("Invalid ReportTemplate xml file.");
        }
    }

    private String          description;
    private String          displayName;
    private String          name;
    private String          type;
    private String          datasetName;
    private String          expectedModelType;
    /**
     * Filled only when expectedModelType is LISTED; set to an empty array when the Report element
     * is absent.
     */
    private String[]        expecteModelTypes;
    /**
     * The specified flag is false when the count attribute does not parse to an integer; the
     * or-more flag is true whenever that attribute contains a star.
     */
    private Boolean         requiredNumberOfModelsSpecified;
    private Integer         requiredNumberOfModels;
    private Boolean         requiredNumberOfModelsOrMore;
    private String          level;
    private String          precodeFilename;
    private String          codeFilename;
    private String          outputFileFormat;
    private String          outputFilename;
    private Parameter[]     parameters;
    private ReportProperty[]     properties;
    /**
     * Transient, so a deserialized template has no bundle until applyResource runs again; until
     * then getRBString falls through to the shared bundle.
     */
    private transient ResourceBundle resourceBundle;
    /**
     * Bundle base name from the resource attribute, kept so applyResource can load the bundle
     * again.
     */
    private String resourceName;

    ReportTemplate(Node rpt) {

        NamedNodeMap  nnm;
        NodeList      nl;
        Element       e;
        Element       rptElem;

        nnm = rpt.getAttributes();

        name        = XML.getAttribute(nnm, "name");
        type        = XML.getAttribute(nnm, "type");
        description = XML.getAttribute(nnm, "description");
        displayName = XML.getAttribute(nnm, "displayName");
        resourceName = XML.getAttribute(nnm, "resource");

        // Only the first Report element is used; when there is none, the else branch below fills
        // in defaults.
        nl = ((Element) rpt).getElementsByTagName("Report");
        rptElem = (Element) nl.item(0);
        if (rptElem != null) {

            // Within Report, the first Data, Models, SourceCode, PreCode, Code and Output elements
            // are read, and each must be present because its attributes are read without a null
            // check.
            nl  = rptElem.getElementsByTagName("Data");
            e   = (Element) nl.item(0);
            nnm = e.getAttributes();

            datasetName = XML.getAttribute(nnm, "datasetName");

            nl  = rptElem.getElementsByTagName("Models");
            e   = (Element)nl.item(0);
            nnm = e.getAttributes();

            requiredNumberOfModelsOrMore = new Boolean(false);

            String requiredNumOfModels = XML.getAttribute(nnm, "requiredNumberOfModels");

            try {

            	// A star marks an open-ended count such as 3*, meaning this many models or more;
            	// the first non-blank text that ends in a star becomes the number.
            	int orMore = requiredNumOfModels.indexOf("*");

            	if (orMore != -1){

            		requiredNumberOfModelsOrMore = new Boolean(true);

            		String[] vals = new String[10];
            		int ndx = 0;
            		StringBuffer tmp = new StringBuffer();

		            // Splits on stars into at most ten segments, and only text followed by a star
		            // is stored, so anything after the last star is dropped. Tracing 3*: the 3 is
		            // buffered, the star stores vals[0] as 3, and the count becomes 3.
		            for (int i = 0, len = requiredNumOfModels.length(); i < len; i++){

		            	char c = requiredNumOfModels.charAt(i);

		            	if (c != '*'){

		            		tmp.append(c);

		            	} else {

		            		vals[ndx++] = tmp.toString();
		            		tmp.delete(0, tmp.length());

		            		if (ndx == 10){

		            			break;
		            		}

		            	}

		            }

		            // Picks the first non-blank segment; for a bare * the only segment is empty,
		            // so the string stays * and the parse below fails.
		            for (String val : vals){

		            	if (val != null && val.trim().length() > 0){

		            		requiredNumOfModels = val;
		            		break;
		            	}
		            }

            	}

                requiredNumberOfModels = Integer.valueOf(requiredNumOfModels);
                requiredNumberOfModelsSpecified = new Boolean(true);

            } catch (NumberFormatException ex) {

                // A non-numeric count such as * or abc yields 0 and marks the count unspecified,
                // while the or-more flag can still be true.
                requiredNumberOfModels = new Integer(0);
                requiredNumberOfModelsSpecified = new Boolean(false);
            }

            // Compared after upper-casing; any level other than PROJECT, including an empty one,
            // becomes VERSION.
            String level = XML.getAttribute(nnm, "level").toUpperCase();

            this.level = (LEVEL_PROJECT.equals(level) ? LEVEL_PROJECT : LEVEL_VERSION);

            String type = XML.getAttribute(nnm, "expectedModelType").toUpperCase();

            // ANY is the default for unrecognised values; NONE and LISTED are matched after
            // upper-casing.
            expectedModelType = EXPECTED_MODEL_TYPE_ANY;

            if (EXPECTED_MODEL_TYPE_NONE.equals(type)) {

                expectedModelType = EXPECTED_MODEL_TYPE_NONE;

            } else if (EXPECTED_MODEL_TYPE_LISTED.equals(type)) {

                expectedModelType = EXPECTED_MODEL_TYPE_LISTED;

                List<String>  list = new ArrayList<String>();
                Element       e1;

                // List the required models

                nl = e.getElementsByTagName("Model");

                // Collects the type attribute of every Model element nested anywhere under the
                // Models element, in document order.
                for (int i = 0, listLen = nl.getLength(); i < listLen; i++) {

                    e1  = (Element) nl.item(i);
                    nnm = e1.getAttributes();

                    list.add(XML.getAttribute(nnm, "type"));
                }

                expecteModelTypes = list.toArray(new String[0]);
            }
            NodeList sourceCodeNodeList = rptElem.getElementsByTagName("SourceCode");
            // Get script filenames

            Element sourceCode = (Element) sourceCodeNodeList.item(0);
            nl = sourceCode.getElementsByTagName("PreCode");
            e = (Element) nl.item(0);
            nnm   = e.getAttributes();

            precodeFilename = XML.getAttribute(nnm, "filename");

            nl    = sourceCode.getElementsByTagName("Code");
            e   = (Element) nl.item(0);
            nnm   = e.getAttributes();
            codeFilename    = XML.getAttribute(nnm, "filename");



            // Get report filename and output file format

            nl    = rptElem.getElementsByTagName("Output");
            e   = (Element) nl.item(0);
            nnm   = e.getAttributes();
            outputFilename  = XML.getAttribute(nnm, "filename");
            // PDF is the default; HTML and WORD are recognised in any letter case, and any other
            // format stays PDF.
            outputFileFormat = PDF_FILE_FORMAT;
            String format        = XML.getAttribute(nnm, "format").toUpperCase();
            if (format.equals(HTML_FILE_FORMAT)) outputFileFormat = HTML_FILE_FORMAT;
            else if (format.equals(WORD_FILE_FORMAT)) outputFileFormat = WORD_FILE_FORMAT;


        } else { // set default, empty values
            // Defaults used without a Report element: no models expected, version level, PDF
            // output and empty filenames.
            datasetName= "";
            expectedModelType = EXPECTED_MODEL_TYPE_NONE;
            expecteModelTypes = new String[0];
            requiredNumberOfModelsSpecified =  new Boolean(false);
            requiredNumberOfModels =  new Integer(0);
            level = LEVEL_VERSION;
            precodeFilename = "";
            codeFilename = "";
            outputFileFormat = PDF_FILE_FORMAT;
            outputFilename = "";
        }
        // getElementsByTagName searches all descendants of the template element, so a Parameters
        // element nested inside Report would also be found; only the first one is used.
        nl = ((Element) rpt).getElementsByTagName("Parameters");
        e  = (Element) nl.item(0);

        if (e != null) {

            List<Parameter>  list = new ArrayList<Parameter>();
            Element          e1;

            // List the parameters

            nl = e.getElementsByTagName("Parameter");

            for (int i = 0, listLen = nl.getLength(); i < listLen; i++) {

                e1  = (Element) nl.item(i);
                nnm = e1.getAttributes();
                Parameter p = new Parameter();
                p.name = XML.getAttribute(nnm, "name");
                p.value = XML.getAttribute(nnm, "value");

                list.add(p);

            }

            parameters = list.toArray(new Parameter[0]);

        } else {
        	parameters = new Parameter[0];
        }

        nl = ((Element) rpt).getElementsByTagName("Properties");
        e  = (Element) nl.item(0);

        if (e != null) {

            List<ReportProperty>  list = new ArrayList<ReportProperty>();
            Element          e1;

            nl = e.getElementsByTagName("Property");

            for (int i = 0, listLen = nl.getLength(); i < listLen; i++) {

                e1  = (Element) nl.item(i);
                nnm = e1.getAttributes();
                ReportProperty p = new ReportProperty();
                p.name = XML.getAttribute(nnm, "name");
                p.displayName = XML.getAttribute(nnm, "displayName");

                String type = XML.getAttribute(nnm, "type");

                // Type names are compared ignoring case; an unknown type is logged with the
                // template name, which is already set above, and treated as STRING.
                if (PROPERTY_TYPE_STRTING.equalsIgnoreCase(type)){
                	p.type = ReportPropertyType.STRING;
                }
                else if (PROPERTY_TYPE_TABLE.equalsIgnoreCase(type)){

                	p.type = ReportPropertyType.TABLE;
                }
                else if (PROPERTY_TYPE_BOOLEAN.equalsIgnoreCase(type)) {
                	p.type = ReportPropertyType.BOOLEAN;

                } else {

                    logger.error(
                    		"Report template of name " 
                    		+ this.getName()
                    		+ " has wrong property type for " 
                    		+ p.name);
                    p.type = ReportPropertyType.STRING;

                }
                p.value = XML.getAttribute(nnm, "value");
                String requiredString = XML.getAttribute(nnm, "required");
                // Only an exact upper-case Y marks the property required; y, Yes or an empty value
                // leave it optional.
                if (requiredString != null && requiredString.length() >= 1)
                    p.required = requiredString.equals("Y");
                else
                    p.required = false;

                list.add(p);

            }

            properties = list.toArray(new ReportProperty[0]);

        } else {
        	properties = new ReportProperty[0];
        }
        // Any resource failure is ignored here, so the template still loads with its untranslated
        // texts.
        try {
        	applyResource();
        } catch(Exception e1){ //if resources cannot load, ignore and don't translate from the resources.
        }

    }

    /**
     * Uses the current displayName, description and property display names as bundle keys and
     * overwrites them with the looked-up text. A second call looks up the already translated text,
     * which stays the same unless it is itself a key. A null or unknown resourceName makes
     * getBundle throw before anything changes, so all texts are kept.
     */
    public void applyResource(){
    	try {
			resourceBundle = ResourceBundle.getBundle(resourceName);
            displayName = getRBString(displayName);
            description = getRBString(description);
    		for (int i = 0; properties != null && i < properties.length; i++) {
    			if (properties[i] != null)
    				properties[i].displayName = getRBString(properties[i].displayName);
    		}
		} catch (Exception e) {
			// resources unavailable; keep the untranslated text
		}
    }
    public final String getCodeFilename() {

        return codeFilename;
    }

    public final String getDatasetName() {

        return datasetName;
    }

    public final String getDescription() {

        return description;
    }


    public final String getDisplayName() {

        return displayName;
    }

    public final String getExpectedModelType() {

        return expectedModelType;
    }

    /**
     * Returns the internal array, not a copy, so callers can change the template's list; the same
     * holds for getParameters and getProperties.
     */
    public final String[] getExpecteModelTypes() {

        return expecteModelTypes;
    }

    public final String getLevel() {

        return level;
    }

    public final String getName() {

        return name;
    }

    public final String getType() {

        return type;
    }

    public final String getOutputFileFormat() {

        return outputFileFormat;
    }


    public final String getOutputFilename() {

        return outputFilename;
    }

    public final Parameter[] getParameters() {

        return parameters;
    }

    public final ReportProperty[]getProperties() {
    	return properties;
    }
    public final String getPrecodeFilename() {

        return precodeFilename;
    }

    public final Integer getRequiredNumberOfModels() {

        return requiredNumberOfModels;
    }

    public final Boolean isRequiredNumberOfModelsSpecified() {

        return requiredNumberOfModelsSpecified;
    }

    /**
     * Null when the template has no Report element, because only that branch sets the flag.
     */
    public final Boolean areMoreModelsAllowed() {

    	return requiredNumberOfModelsOrMore;
    }
    /**
     * Looks the key up in the template's own bundle, then in the shared core Resources bundle, and
     * finally returns the key itself, so a missing key or a null bundle never raises an error. For
     * example, a key X found in neither bundle comes back as X.
     */
    private String getRBString(String key) {

	    try {

			return resourceBundle.getString(key);

	    } catch (Throwable t) {

		    String resourceFilename = "com.ralnoro.analytics.modelmanager.core.Resources";

	        try {

			    ResourceBundle defaultRB = ResourceBundle.getBundle(resourceFilename);

			    return defaultRB.getString(key);

		    } catch (Throwable t2) {

		    return key;

		    }
	    }
    }
}
