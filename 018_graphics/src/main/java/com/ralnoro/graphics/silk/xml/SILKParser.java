package com.ralnoro.graphics.silk.xml;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.xml.GraphParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * SILKParser is a static class that provides methods to load <code>SILKDesktop</code> objects and <code>Container</code>s objects from XML files
 * and also to create XML representations for SILK objects and <code>Container</code>s. The XML file or string 
 * contain the data and definitions required to construct the object. Also, methods are provided to 
 * add data models and styles to XML definitions. 
 * When SILK objects are defined in XML, the attributes of the first literal tag encountered in the <data> ... </data> section 
 * define the object. The <code>data</code> section may contain string, numeric, and date (time) data. Optional <code>formats</code>
 * sections may also be included that define SAS formats. If included and the datatype is <code>String</code>, a the data will be formatted
 * using the format when it is loaded into the object.
 * <pre>
 *          Sample .xml file layout:
 *          
 *          <?xml version="1.0"?>
 *          <Gdata>
 *              <Data gtype="chart" data_col_x_template="Month" data_col_x_column="1"
 *                      data_col_y_template="Deposits" data_col_y_column="2"><code>
 *                      <d3_chart><d3_dataseries d3_series_type="mark">
 *                      <d3_series_name>Total Deposits</d3_series_name>
 *                      <d3_coord_corr_user fmt_x_column="1" fmt_x_2_column="1" d3_user_init_x="Jan"
 *                      fmt_y_column="2" fmt_y_2_column="2">Total_Deposits</d3_coord_corr_user>
 *                  </d3_dataseries></d3_chart><d3_ACTIONS/>
 *              </Data>
 *              <Formats>
 *                  <Format>
 *                  <d3_format d3_format_name="Num" d3_format_dps="2"
 *                          d3_format_minw="0" d3_format_pre="" d3_format_post=""/>
 *               </Format>
 *              </Formats> 
 *          </Gdata>
 *          
 * </code></pre>
 * <p>
 * Methods are provided to load XML files or strings into SILK objects or containers and create
 * XML representations of SILK objects or containers.
 * </p>
 */

public class SILKParser {
    static {
        // make sure SILK parsers are loaded
        SILKGlobal.loadSILKParsers();
    }

    /**
     * Static initializers run in source order, so the static block's loadSILKParsers call runs
     * before this singleton is fetched. Every static method here delegates to this one shared
     * instance.
     */
    protected static SILKXMLParser xmlParser = SILKXMLParser.getInstance();

    /**
     * indicates that the XML follows the typical STATGRAPH DATA/FORMAT/VIEW structure
     */
    public static final int XML_TYPE_STATGRAPH = 0;

    /**
     * indicates that the XML follows the sasgtk DSS structure
     */
    public static final int XML_TYPE_ODS = 1;

    /**
     * indicates the XML type
     */
    public static final String CONTEXT_KEY_XMLTYPE = "XML_TYPE";

    /**
     * indicates the Datasets belong to the PROC GDATA client
     */
    public static final String CONTEXT_KEY_DATALIST = "DATA_LIST";

    /**
     * indicates the charts currently known to the client
     */
    public static final String CONTEXT_KEY_CHARTLIST = "CHART_LIST";

    /**
     * indicates the styles currently known to the client
     */
    public static final String CONTEXT_KEY_STYLELIST = "STYLE_LIST";

    /**
     * indicates the ColorRamps currently known to the client
     */
    public static final String CONTEXT_KEY_COLORRAMPLIST = "COLOR_RAMP_LIST";

    /**
     * indicates the default style to be used if no styles defined in hash table
     */
    public static final String CONTEXT_KEY_DEFAULT_STYLE = "DEFAULT_STYLE";

    /**
     * indicates the applet context for the client
     */
    public static final String CONTEXT_KEY_APPLET_CONTEXT = "APPLET_CONTEXT";

    /**
     * indicates that SBC should generate the PROC SLIK code using ScriptRoles rather than Roles
     */
    public static final String CONTEXT_KEY_SCRIPT_ROLES = "SCRIPT_ROLES";

    /**
     * indicates that the SILK desktop should be parsed out of the XML
     */
    public static final String CONTEXT_KEY_SILK_DESKTOP = "SILK_DESKTOP";

    /**
     * indicates that MetaData should be generated
     */
    public static final String CONTEXT_KEY_META_TABLE = "META_TABLE";

    /**
     * indicates that the XML parser should use the XML document to reference data
     */
    public static final String CONTEXT_KEY_XML_DOCUMENT = "XML_DOCUMENT";

    /**
     * indicates that the user has chosen to "Save View State"
     */
    public static final String CONTEXT_KEY_SAVE_VIEW_STATE = "SAVE_VIEW_STATE";

    /**
     * indicates that new charts found should be stored in an overlay
     */
    public static final String CONTEXT_KEY_OVERLAY_ACTIVE = "OVERLAY_ACTIVE";

    /**
     * contains the current overlay
     */
    public static final String CONTEXT_KEY_CURRENT_OVERLAY = "CURRENT_OVERLAY";

    /**
     * indicates the index of the active role in the role table
     */
    public static final String CONTEXT_KEY_ROLE_INDEX = "ROLE_INDEX";

    /**
     * Object that is a wrapper around a STATGRAPH object
     */
    public static final String CONTEXT_KEY_SCRIPT_STATGRAPH_WRAPPER = "SCRIPT_STATGRAPH";

    /**
     * indicates current XML version represented in the hash table
     */
    public static final String CONTEXT_KEY_XML_VERSION = "XML_VERSION";

    /**
     * indicates the current StyleCollection to be used when parsing data
     */
    public static final String CONTEXT_KEY_STYLE_COLLECTION = "STYLE_COLLECTION";

    /**
     * XML version string for 9.2
     */
    public static final String XML_VERSION_9_2 = "9.2";

    /**
     * XML version string for 9.2C
     */
    public static final String XML_VERSION_9_2_C = "9.2C";

    /**
     * version value taken from GraphParser
     */
    public static double VERSION_PRE_9_2 = GraphParser.VERSION_PRE_9_2;

    /**
     * version value taken from GraphParser
     */
    public static double VERSION_9_2_C = GraphParser.VERSION_9_2_C;

    /**
     * version value taken from GraphParser
     */
    public static double VERSION_9_2 = GraphParser.VERSION_9_2;

    /**
     * Current version of the XML created by this version of the SILK Parser
     */
    public static final String XML_CURRENT_VERSION = XML_VERSION_9_2;

    /**
     * double constant for XML_CURRENT_VERSION
     */
    public static final double CURRENT_VERSION = VERSION_9_2;

    /**
     * load all SILK registered tags into the given context
     * @param context the current context
     * @param tagElem the given tag that may have children to parse
     */
    public static void load(Hashtable context, Element tagElem) {
        xmlParser.load(context, tagElem);
    }

    /**
     * Adds a color ramp string to the color ramp list of the given context.
     * @param context the hash table context
     * @param colorRamp the String describing a ColorRamp
     * @return true if the color ramp was added to the list
     */
    public static boolean addColorRamp(Hashtable context, String colorRamp) {
        // With no context there is nowhere to keep the list, so nothing is added.
        if (context == null) {
            return false;
        }
        // The ramp list is created on first use, so a context that never received a ramp has no
        // COLOR_RAMP_LIST entry.
        if (!context.containsKey(CONTEXT_KEY_COLORRAMPLIST)) {
            context.put(CONTEXT_KEY_COLORRAMPLIST, new Vector());
        }
        Vector vec = (Vector) (context.get(CONTEXT_KEY_COLORRAMPLIST));
        // A null ramp, or one equal to a string already in the list, is not added and gives false.
        if (colorRamp != null && !vec.contains(colorRamp)) {
            vec.addElement(colorRamp);
            return true;
        }
        return false;
    }

    /**
     * Convenience method returns a named color ramp or null.
     * @param context the hash table context
     * @param rampName the name under which the color ramp is stored in the context
     * @return the color ramp, or null if none is stored under the name
     */
    public static ColorInterface getColorRamp(Hashtable context, String rampName) {
        // The name is looked up as a key of the context itself, not in the COLOR_RAMP_LIST vector.
        // Hashtable.get throws on a null context or a null rampName.
        Object obj = context.get(rampName);
        if (obj != null && obj instanceof ColorInterface) {
            return (ColorInterface) obj;
        }
        return null;

    }

    /**
     * Create a stand-alone XML string from the given object, using the current StyleCollection
     * @param context the current context
     * @param obj a valid <code>SILKDesktop</code> or <code>ChartContainer</code>
     * @param saveViewState whether VIEW information will be included in the xml string
     * @return string in XML format that describes the object and its contents
     */
    public static String getStandAloneXML(Hashtable context, Object obj, boolean saveViewState) {
        // A caller-supplied context keeps its entries, but any STYLE_COLLECTION already in it is
        // replaced.
        if (context == null) {
            context = new Hashtable();
        }
        // get the StyleCollection from the singleton
        StyleCollection sc = (StyleCollection) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
        // Hashtable rejects null values, so this throws if SILKGlobal has no value under property
        // 48.
        context.put(CONTEXT_KEY_STYLE_COLLECTION, sc);
        return xmlParser.getStandAloneXML(context, obj, saveViewState);
    }

    /**
     * Returns "" when reading or parsing fails; the error is printed only if an error stream is
     * set. On z/OS the file is read through FileReader, which decodes with the platform default
     * charset; elsewhere the raw bytes go to GraphParser.
     */
    private static String getXMLString(File xmlFile_) {
        String temp = "";
        String currentOS = System.getProperty("os.name");
        if (currentOS != null && currentOS.toUpperCase().contains("Z/OS")) {
            try {
                FileReader fr = new FileReader(xmlFile_);
                Element element = GraphParser.getElement(fr);
                temp = ParserUtils.toString(element);
                fr.close();
            } catch (Exception e) {
                if (SILKXMLParser.getErrorStream() != null) {
                    e.printStackTrace(SILKXMLParser.getErrorStream());
                }
            }
        } else {
            try {
                FileInputStream fis = new FileInputStream(xmlFile_);
                Element element = GraphParser.getElement(fis);
                temp = ParserUtils.toString(element);
                fis.close();
            } catch (Exception e) {
                if (SILKXMLParser.getErrorStream() != null) {
                    e.printStackTrace(SILKXMLParser.getErrorStream());
                }
            }
        }
        return temp;
    }

    /**
     * Create a context hash table from the contents of an xml file.
     * 
     * This is the typical method used to load a file and should be
     * used in most cases.
     *
     * @param xmlFile_ a <code>File</code> containing valid SILK XML DATA, FORMAT, and VIEW tags
     * @return a hashtable containing the object(s) described in the <code>xmlFile_</code>
     */
    public static Hashtable parse(File xmlFile_) {
        Hashtable context = new Hashtable();
        return parse(context, xmlFile_);
    }

    /**
     * Create a context hash table from the contents of an xml file.
     * 
     * This is the typical method used to load a file and should be
     * used in most cases.
     *
     * @param xmlFile_ a <code>File</code> containing valid SILK XML DATA, FORMAT, and VIEW tags
     * @return a hashtable containing the object(s) described in the <code>xmlFile_</code>
     */
    public static Hashtable parse(Hashtable context, File xmlFile_) {
        String xmlString = "";
        // A null or nonexistent file returns the context unchanged, with no XML type set. A read
        // failure still reaches parse with an empty string.
        if (xmlFile_ != null && xmlFile_.exists()) {
            try {
                xmlString = getXMLString(xmlFile_);
            } catch (Exception e2) {
                if (SILKXMLParser.getErrorStream() != null) {
                    e2.printStackTrace(SILKXMLParser.getErrorStream());
                }
            }
            return parse(context, xmlString);
        }
        return context;

    }

    /**
     * Create a context hash table SILK XML string. This is the default way to parse XML stored in
     * a string variable If the string type is known, used the specific <code> parse</code> methods to eliminate startup overhead.
     * By default, the string is assumed to be complete SILK XML DATA, FORMAT, and VIEW tags
     * @param xmlString_ the <code>String</code> to parse
     * @return a hashtable containing the object(s) described in the <code>xmlString_</code>
     */
    public static Hashtable parse(String xmlString_) {
        Hashtable context = new Hashtable();
        return parse(context, xmlString_);
    }

    /**
     * Create a context hash table SILK XML string. This is the default way to parse XML stored in
     * a string variable If the string type is known, used the specific <code> parse</code> methods to eliminate startup overhead.
     * By default, the string is assumed to be complete SILK XML DATA, FORMAT, and VIEW tags
     * @param context the <code>Hashtable</code> context
     * @param xmlString_ the <code>String</code> to parse
     * @return a hashtable containing the object(s) described in the <code>xmlString_</code>
     */
    public static Hashtable parse(Hashtable context, String xmlString_) {
        String dataString = "";
        String viewString = "";
        String formatString = "";
        // Callers may pass null and use the returned table instead.
        if (context == null) {
            context = new Hashtable();
        }
        // now determine type of XML
        determineXMLType(context, xmlString_);
        // get rid of leading and trailing whitespace
        dataString = getData(xmlString_);
        // getData returns null when the input is empty or has no complete Data span.
        if (dataString != null) {
            dataString = dataString.trim();
        }
        viewString = getView(xmlString_);
        if (viewString != null) {
            viewString = viewString.trim();
        }
        // If all that remains after removing the Data and Formats spans is the XML declaration,
        // for example "<?xml version="1.0"?>", there is no view.
        if (viewString != null && viewString.startsWith("<?") && viewString.endsWith("?>")) {
            viewString = null;
        }
        // Formats are taken from the full string; getView has already removed the same span from
        // the view.
        formatString = getFormats(xmlString_);

        // The XML type was set to STATGRAPH before slicing, so it is present even when every
        // section is null.
        return parse(context, dataString, viewString, formatString);
    }

    /**
     * imports two xml files: data and view
     */
    public static Hashtable parse(File data_, File view_) {
        // A missing file yields "" for that part rather than null.
        String viewString = "";
        String dataString = "";
        try {
            if (data_ != null && data_.exists()) {
                dataString = getXMLString(data_);
            }
            if (view_ != null && view_.exists()) {
                viewString = getXMLString(view_);
            }
        } catch (Exception e2) {
            if (SILKXMLParser.getErrorStream() != null) {
                e2.printStackTrace(SILKXMLParser.getErrorStream());
            }
        }
        return parse(dataString, viewString);
    }

    /**
     * imports two xml streams: data and view
     */
    public static Hashtable parse(String data_, String view_) {
        Hashtable context = new Hashtable();
        return parse(context, data_, view_);
    }

    /**
     * Formats are read from the data string first. The view string is searched only when the data
     * string has none.
     */
    public static Hashtable parse(Hashtable context, String data_, String view_) {
        String formatString = "";
        formatString = getFormats(data_);
        if (formatString == null || formatString.length() == 0) {
            formatString = getFormats(view_);
        }
        return parse(context, data_, view_, formatString);

    }

    /**
     * Every parse overload ends here, with the three sections already split apart.
     */
    public static Hashtable parse(Hashtable context, String dataString_, String viewString_, String formatString_) {
        return xmlParser.parse(context, dataString_, viewString_, formatString_);
    }

    /**
     * Return a string in XML format that describes the object
     *
     */
    public static String getXML(Object obj_) {
        // No VIEW state is included; this uses the two-argument overload with saveViewState false.
        return getXML(new Hashtable(), obj_);
    }

    /**
     * Return a string in XML format that describes the object and its contents
     * @param context the current context
     * @param obj_ a valid <code>SILKDesktop</code> or <code>ChartContainer</code>
     * @param saveViewState whether VIEW information will be included in the xml string
     * @return string in XML format that describes the object and its contents
     */
    public static String getXML(Hashtable context, Object obj_, boolean saveViewState) {
        return xmlParser.getXML(context, obj_, saveViewState);
    }

    /**
     * Return a string in XML format that describes the object and its contents
     * @param context the current context
     * @param obj_ a valid <code>SILKDesktop</code> or <code>ChartContainer</code>
     * @return string in XML format that describes the object and its contents
     */
    public static String getXML(Hashtable context, Object obj_) {
        return getXML(context, obj_, false);
    }

    /**
     * Return an XML element that describes the object
     */
    public static Element getXMLElement(Object obj_) {
        return getXMLElement(new Hashtable(), obj_);
    }

    /**
     * Return an XML element that describes the object
     * @param context the current context
     * @param obj_ a valid <code>SILKDesktop</code> or <code>ChartContainer</code>
     * @return XML element that describes the object
     */
    public static Element getXMLElement(Hashtable context, Object obj_) {
        return xmlParser.getXMLElement(context, obj_);
    }

    /**
     * Return an XML element that describes the object
     * @param context the current context
     * @param obj_ a valid <code>SILKDesktop</code> or <code>ChartContainer</code>
     * @param saveViewState indicates whether the XML version of the object will
     * contain VIEW information regarding its contents
     * @return XML element that describes the object
     */
    public static Element getXMLElement(Hashtable context, Object obj_, boolean saveViewState) {
        if (context == null) {
            context = new Hashtable();
        }
        // The flag stays in the context afterwards, so later calls that reuse the same table see
        // it too.
        context.put(CONTEXT_KEY_SAVE_VIEW_STATE, new Boolean(saveViewState));
        return getXMLElement(context, obj_);
    }

    /**
     * Create a stand-alone XML representation of an SILKDesktop or ChartContainer
     * object without VIEW state information.
     * @param obj_ the <code>SILKDesktop</code> or <code>ChartContainer</code>
     * that will be converted to xml format
     */
    public static String getStandAloneXML(Object obj_) {
        return getStandAloneXML(new Hashtable(), obj_);
    }

    /**
     * Create a stand-alone XML representation of an SILKDesktop or ChartContainer
     * object without VIEW state information.
     * @param context the <code>Hashtable</code> context
     * @param obj_ the <code>SILKDesktop</code> or <code>ChartContainer</code> that will be converted to xml format
     */
    public static String getStandAloneXML(Hashtable context, Object obj_) {
        return getStandAloneXML(context, obj_, false);
    }

    /**
     * Initializes the given component to the XML given 
     */
    public static boolean initComponentFromXML(Object obj, String xmlString, Hashtable context) {
        // Returns false without parsing when there is nothing to apply or nothing to apply it to.
        if (obj == null || xmlString == null) {
            return false;
        }

        // An XML declaration is only valid at the very start of a document, so leading whitespace
        // would make it unparseable.
        xmlString = xmlString.trim();

        Element element = getElement(xmlString);

        return (SILKParser.initComponentFromXML(obj, element, context));
    }

    /**
     * Initializes the given component to the XML given 
     */
    public static boolean initComponentFromXML(Object obj, Element element, Hashtable context) {
        return xmlParser.initComponentFromXML(obj, element, context);
    }

    /**
     * Reads a <code>String</code> variable and converts it to an <code>Element</code>
     *
     * @param data_ <code>String</code> that contains XML to create the <code>Element</code> 
     * @return Element created from the data_
     */
    public static Element getElement(String data_) {
        // The StringReader constructor throws on null data_.
        return GraphParser.getElement(new StringReader(data_));
    }

    /**
     * Reads an <code>InputStream</code> variable and converts it to an <code>Element</code>
     *
     * @param data_ <code>InputStream</code> that contains XML to create the <code>Element</code> 
     * @return Element created from the data_
     */
    public static Element getElement(InputStream data_) {

        return SILKXMLParser.getElement(data_);
    }

    /**
     * add one chart to the parser
     */
    public static boolean addChart(Hashtable context, String charText) {
        return GraphParser.addChart(context, charText);
    }

    /**
     * remove one chart from the parser
     */
    public static boolean removeChart(Hashtable context, String charText) {
        return xmlParser.removeChart(context, charText);
    }

    /**
     * add data to the parser
     */
    public static boolean addData(Hashtable context, String dataText) {
        return SILKXMLParser.addData(context, dataText);
    }

    /**
     * add a style to the parser
     */
    public static boolean addStyle(Hashtable context, String textValue_) {
        return xmlParser.addStyle(context, textValue_);
    }

    /**
     * get Data Models
     */
    public static Object[] getDataModels(Hashtable context) {
        return xmlParser.getDataModels(context);
    }

    /**
     * get the charts loaded from XML
     */
    public static Object[] getCharts(Hashtable context) {
        return xmlParser.getCharts(context);
    }

    /**
     * determine and return type of XML to be parsed
     */
    public static int getXMLType(Hashtable context) {
        return xmlParser.getXMLType(context);
    }

    public static boolean setAppletContext(Hashtable context, Object obj) {
        return xmlParser.setAppletContext(context, obj);
    }

    /**
     * retrieve MetaData for container
     */
    public static Hashtable getMetaData(Object container, Hashtable context) {
        return xmlParser.getMetaData(container, context);
    }

    /**
     * add MetaData from table to container
     */
    public static boolean addMetaData(Object scContainer, Hashtable container, Hashtable metaTable) {
        return xmlParser.addMetaData(scContainer, container, metaTable);
    }

    /**
     * set a DataRepositoryInterface for the parser
     */
    public static boolean setDataRepository(SourceInterface dri, Hashtable context) {
        return xmlParser.setDataRepository(dri, context);
    }

    /**
     * get the DataRepositoryInterface of the parser
     */
    public static SourceInterface getDataRepository(Hashtable context) {
        return SILKXMLParser.getDataRepository(context);
    }

    /**
     * returns the data with the given name from the given DataRepositoryInterface
     */
    public static Object getData(String name, Hashtable context) {
        return GraphParser.getData(name, context);
    }

    /**
     * save an object to XML
     */
    public static boolean saveAsXML(Object scContainer, Hashtable context, boolean overWrite) {
        return xmlParser.saveAsXML(scContainer, context, overWrite);
    }

    /**
     *  Defines the current version for the XML produced.
     */
    public final static String getCurrentXMLVersion() {
        return xmlParser.getCurrentXMLVersion();
    }

    /**
     * sets the error output for the parser
     */
    public static void setErrorStream(PrintStream out) {
        SILKXMLParser.setErrorStream(out);
    }

    /**
     * sets the output for the parser (usually unused)
     */
    public static void setOutputStream(PrintStream out) {
        SILKXMLParser.setOutputStream(out);
    }

    /**
     * turns on/off quiet mode
     */
    public static void setQuietMode(boolean quiet) {
        xmlParser.setQuietMode(quiet);
    }

    /**
     * retrieves the current XML version
     */
    public static double getCurrentVersion(Hashtable context) {
        return xmlParser.getCurrentVersion(context);
    }

    /////////////////////////////////////////////////////////////////////////////////////
    //
    //
    //  P R I V A T E   M E T H O D S
    //
    //
    /////////////////////////////////////////////////////////////////////////////////////
    private static void determineXMLType(Hashtable context, String xmlString) {

        // xmlString is not examined; the type is always XML_TYPE_STATGRAPH and overwrites any
        // earlier value.
        context.put(SILKParser.CONTEXT_KEY_XMLTYPE,
                new Integer(SILKParser.XML_TYPE_STATGRAPH));

    }

    /**
     * get the formats section from the XML and return it
     */
    private static String getFormats(String xmlString_) {
        // Returns the span from the first "<Formats" through the '>' that closes the last
        // "</Formats", matching tag names by prefix. For example, in "<a><Formats>x</Formats></a>"
        // start is 3 and stop is 23, giving "<Formats>x</Formats>".
        int start = -1;
        int stop = -1;
        int temp = -1;

        if (xmlString_ == null || xmlString_.trim().length() == 0) {
            return null;
        } else {
            start = xmlString_.indexOf("<Formats");

            // find the closing tag
            temp = xmlString_.lastIndexOf("</Formats");
            // With no closing tag, temp is -1, and String.indexOf treats a negative start as 0.
            // The first '>' in the text is then used, or stop becomes 0 if the text has none.
            stop = xmlString_.indexOf('>', temp);
            stop++;
        }

        // A closing '>' that comes before the opening tag is treated as a missing section.
        if (start >= 0 && stop >= 0 && start <= stop) {
            return xmlString_.substring(start, stop);
        } else {
            // Not a complete tag
            return null;
        }
    }

    /**
     * get the data section from the XML and return it
     */
    private static String getData(String xmlString_) {

        // Same slicing rule as getFormats, applied to "<Data": from the first opening tag through
        // the '>' that ends the last "</Data".
        int start = -1;
        int stop = -1;

        int temp = -1;

        if (xmlString_ == null || xmlString_.trim().length() == 0) {
            return null;
        } else {
            start = xmlString_.indexOf("<Data");

            // find the closing tag
            temp = xmlString_.lastIndexOf("</Data");
            stop = xmlString_.indexOf('>', temp);
            stop++;

        }
        if (start >= 0 && stop >= 0 && start <= stop) {
            return xmlString_.substring(start, stop);
        } else {
            // Not a complete tag
            return null;
        }
    }

    private static String getView(String xmlText_) {
        String str;

        int start = -1;
        int stop = -1;
        int temp = -1;

        // first removed data section and then formats
        if (xmlText_ == null) {
            return null;
        }

        // Only "<Data " or "<Data>" counts as the opening tag here, which is narrower than the
        // "<Data" prefix used by getData.
        start = xmlText_.indexOf("<Data ");
        if (start < 0) {
            start = xmlText_.indexOf("<Data>");
        }
        // find the closing tag
        temp = xmlText_.lastIndexOf("</Data");
        stop = xmlText_.indexOf('>', temp);
        // After the increment stop is never negative, so whether a Data span is cut depends only
        // on start.
        stop++;

        // A closing tag found before the opening tag means the text cannot be split, and null is
        // returned.
        if (start > stop) {
            return null;
        } else if (start >= 0 && stop >= 0) {
            // The Data span is cut out together with its closing '>'; text before and after it is
            // kept.
            str = xmlText_.substring(0, start) + xmlText_.substring(stop);
        } else {
            // no Data tag: returned unchanged
            return xmlText_;
        }

        // now remove formats
        start = str.indexOf("<Formats");
        temp = str.lastIndexOf("</Formats");
        stop = str.indexOf('>', temp);
        stop++;

        // Same rule for Formats: null if the span is inverted, unchanged text if there is no
        // opening tag.
        if (start > stop) {
            return null;
        } else if (start >= 0 && stop >= 0) {
            return str.substring(0, start) + str.substring(stop);
        }
        // no formats tag
        return str;
    }

    /**
     * Get the assigned variables from an object
     * 
     * This method uses reflection to reduce the objects used in the release. Specifically, it removes
     * the requirement for the component to be instance of RegularGridInterface. BaseMatrixComponent
     * and RegularGridComponent provide the needed method, but this code will attempt to load those
     * components and call the getAssignedVariables method.
     * @param obj the component to inspect
     * @return array of Objects that are assigned to the component
     */
    public static Object[] getAssignedVariables(Object obj) {
        // The classes are looked up by name on every call. If either is missing, its branch is
        // skipped. Any reflection failure falls through to the null return.
        Class rgClass = null, matrixClass = null;
        Method method = null;
        try {
            rgClass = Class.forName("com.ralnoro.graphics.silk.RegularGridComponent");
        } catch (ClassNotFoundException cnf) {
            // just ignore the exception
        }
        try {
            matrixClass = Class.forName("com.ralnoro.graphics.silk.BaseMatrixComponent");
        } catch (ClassNotFoundException cnf) {
            // just ignore the exception
        }

        // RegularGridComponent is checked first, so an object that is an instance of both classes
        // takes this branch.
        if (rgClass != null && rgClass.isInstance(obj)) {
            Object rc = null;

            try {
                // A null parameter-type array means the method takes no arguments.
                method = rgClass.getMethod("getAssignedVariables", null);
                rc = method.invoke(obj, null);
            } catch (NoSuchMethodException nsme) {
            } catch (InvocationTargetException ite) {
            } catch (IllegalAccessException iae) {
            }

            if (rc instanceof Object[]) {
                return (Object[]) rc;
            }
        } else if (matrixClass != null && matrixClass.isInstance(obj)) {
            Object rc = null;
            try {
                method = matrixClass.getMethod("getAssignedVariables", null);
                rc = method.invoke(obj, null);
            } catch (NoSuchMethodException nsme) {
            } catch (InvocationTargetException ite) {
            } catch (IllegalAccessException iae) {
            }

            if (rc instanceof Object[]) {
                return (Object[]) rc;
            }
        } else if (obj instanceof RoleInterface) {
            RoleInterface ri = ((RoleInterface) (obj));

            Object[] supportedRoles = ri.getSupportedRoles(null, true);
            Enumeration e;
            if (supportedRoles != null) {
                Vector vars = new Vector();
                // combine the variables together
                for (int i = 0; i < supportedRoles.length; i++) {
                    Object allVars = ri.getAllVariables(supportedRoles[i]);
                    if (allVars != null) {
                        // go through the vars and add each one not already present
                        e = Extract.elements(allVars);
                        while (e.hasMoreElements()) {
                            Object var = e.nextElement();
                            if (!vars.contains(var)) {
                                vars.add(var);
                            }
                        }

                    }
                }
                // No variables gives null, not an empty array.
                if (vars.size() > 0) {
                    return vars.toArray();
                }
            }
        }

        return null;
    }

}
