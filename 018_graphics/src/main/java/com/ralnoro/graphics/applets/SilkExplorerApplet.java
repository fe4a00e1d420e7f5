package com.ralnoro.graphics.applets;

import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.util.Extract;

import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.UIManager;

import netscape.javascript.JSObject;

/**
 * An Applet which displays xml documents containing XML data and XML views.  This
 * applet has several special methods which are used to control and interact with
 * an xml document.
 * @see netscape.javascript.JSObject
 */
public class SilkExplorerApplet extends JApplet implements DrilldownListenerInterface {

    private static final long serialVersionUID = 5423304561391750219L;
    private String     xmlView             = null;
    private String     authInfo            = null;
    private Vector     xmlDataModels       = new Vector();
    private ResourceBundle rb              = ResourceLoader.loadBundle("com.ralnoro.graphics.applets.silk_applets_NLS");
    private JComponent chart               = null;
    private Hashtable  parseResults        = null;

    private String javascriptDrilldownCallback = null;

    /**
     * Locations of XMLDataFile documents already fetched by any applet instance, so each file is
     * requested only once per JVM.
     */
    private static Vector loadedLocations = new Vector();
    /**
     * Data models kept from the last setXML call of any instance, keyed by the names in DATA_LIST,
     * so a view in one applet can refer to data loaded by another.
     */
    private static Hashtable dataModels = new Hashtable();
    /**
     * Clean up routine used internally by java plugin.
     */
    public void destroy() {
        // Only per-instance state is released here; the static caches stay filled for other
        // applets.
        xmlView = null;
        if (xmlDataModels != null) xmlDataModels.clear();
        xmlDataModels = null;
        if (chart instanceof BaseComponentInterface) {
            ((BaseComponentInterface)chart).dispose();
        }
        chart = null;
        if (parseResults != null) {
			parseResults.clear();
        }
        parseResults = null;
        super.destroy();
    }//destroy

    /**
     * Called when the applet is loaded; reads the applet parameters, loads the
     * XML data and view and displays the resulting chart.
     */
    public void init() {
      // Held for the whole init because dataModels and loadedLocations are static and shared by
      // every applet instance in this JVM, so two applets starting at once must not interleave
      // their loads.
      synchronized (dataModels) {
		ResourceLoader.readFromFiles = false;
        String lnf = getParameter("LookAndFeel");
        // An unknown or failing look-and-feel class falls back to the system one; if that also
        // fails the current look and feel is kept.
        if (lnf != null)
        {
            try {
                UIManager.setLookAndFeel(lnf);
            } catch (Exception e) {
                try {
                    UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
                } catch (Exception e1) {}
            }//catch
        }//if
        else {
            try {
                UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
            } catch (Exception e) {}
        }//else

        authInfo = getParameter("authinfo");
        String xml = null;

        xml = getParameter("XMLDataFile");
        //get file xmlsources
        synchronized (loadedLocations) {
            if (xml != null) {
                // A file already loaded by another applet is skipped; its data is expected to
                // reach this applet through dataModels.
                if (!loadedLocations.contains(xml)) {
                    xmlDataModels.add(getXML(null, null, xml));
                    loadedLocations.addElement(xml);
                }
                // Numbered parameters start at 2 because the unnumbered one counts as the first.
                // The scan stops at the first missing number, so XMLDataFile2 and XMLDataFile4
                // without XMLDataFile3 reads only the first two. These are read only when
                // XMLDataFile itself is set.
                for (int cntr=2;(xml=getParameter("XMLDataFile"+new Integer(cntr).toString()))!=null;cntr++) {
                    if (!loadedLocations.contains(xml)) {
                        xmlDataModels.add(getXML(null, null, xml));
                        loadedLocations.addElement(xml);
                    }
                }
            }
        }
        //get XMLIslands
        xml = getParameter("XMLDataIsland");
        if (xml != null) {
            // Data islands are not deduplicated and are read again by every applet.
            xmlDataModels.add(getXML(null, xml, null));
            for (int cntr = 2;(xml=getParameter("XMLDataIsland"+new Integer(cntr).toString()))!=null;cntr++) {
                xmlDataModels.add(getXML(null, xml, null));
            }//for
        }

        //DATA Section
        //XML section
        xml = getParameter("XMLData");
        //get xmlsources
        if (xml != null) {
            xmlDataModels.add(getXML(xml, null, null));
            for (int cntr = 2;(xml=getParameter("XMLData"+new Integer(cntr).toString()))!=null;cntr++) {
                xmlDataModels.add(getXML(xml, null, null));
            }//for
        }
        //VIEW SECTION
        //XML section
        String xmlViewParam = getParameter("XMLView");
        // An empty XMLView counts as absent and falls back to the XML parameter.
        if (xmlViewParam == null || xmlViewParam.length() == 0) xmlViewParam = getParameter("XML");

        String xmlViewIsland = getParameter("XMLViewIsland");
        String xmlViewFile = getParameter("XMLViewFile");
        // If several view sources are given, XMLView wins over the island, and the island wins
        // over the file.
        xmlView = getXML(xmlViewParam, xmlViewIsland, xmlViewFile);

        getContentPane().setLayout(new BorderLayout());
        // Nothing is shown when no view was found.
        setXML(xmlDataModels, xmlView);
      }
    }

    /**
     * Method that starts the procedure of parsing and displayed a SILK XML document.
     * @param xmlData - a String or a collection of Strings containing SILK XML Data representations.
     * @param xmlView - an object whose string form is the SILK XML view that SILK will parse and then display.
     */
    public void setXML(Object xmlData, Object xmlView) {
        // Without a view nothing is parsed and the current chart stays.
        if (xmlView==null) return;
        if (parseResults == null) parseResults = new Hashtable();
        // Old components are collected before reparsing so they can be disposed once a new chart
        // has replaced them.
        Vector oldChartVector = new Vector();
        Enumeration parseEnum = parseResults.keys();
        while (parseEnum.hasMoreElements()) {
            Object key = parseEnum.nextElement();
            Object value = parseResults.get(key);
            if (value instanceof ComponentInterface) {
                oldChartVector.addElement(value);
            }
        }//while
        Vector vec = (Vector)parseResults.get("CHART_LIST");
        if (vec != null && vec.size() > 0) {
            // Charts are removed from the last entry of CHART_LIST back to the first.
            for (int i=vec.size()-1;i >= 0;i--) {
                SILKParser.removeChart(parseResults, vec.elementAt(i).toString());
            }
        }
        synchronized (dataModels) {
            // Shared models are copied into this context and registered as data before parsing, so
            // this document can refer to data parsed earlier.
            Enumeration models = dataModels.keys();
            while (models.hasMoreElements()) {
                Object key = models.nextElement();
                parseResults.put(key, dataModels.get(key));
                SILKParser.addData(parseResults, key.toString());
            }
            SILKParser.setAppletContext(parseResults, this);
            Enumeration e = Extract.elements(xmlData);
            while (e.hasMoreElements()) {
                Object obj = e.nextElement();
                if (obj instanceof String)
                    parseResults = SILKParser.parse(parseResults, obj.toString());
            }
            // The shared cache is rebuilt from this parse's DATA_LIST only; models not listed
            // there are dropped.
            dataModels.clear();
            Vector dm = (Vector)parseResults.get("DATA_LIST");
            if (dm != null) {
                for (int i=0;i < dm.size();i++) {
                    dataModels.put(dm.elementAt(i), parseResults.get(dm.elementAt(i)));
                }
            }
        }
        parseResults = SILKParser.parse(parseResults, xmlView.toString());
        Object charts[] = null;
        charts = SILKParser.getCharts(parseResults);

        // Only the first chart is shown. If no chart is a JComponent, the old chart and its
        // components stay in place and are not disposed.
        if (charts != null && charts.length > 0 &&
            charts[0]!=null && charts[0] instanceof JComponent) {

                getContentPane().removeAll(); //remove old Chart
                //DisposeAllCharts here...
                for (int i=0;i < oldChartVector.size();i++) {
                    Object chart = oldChartVector.elementAt(i);
                    if (chart instanceof ComponentInterface)
                        ((ComponentInterface)chart).dispose();
                }
                getContentPane().add((JComponent)charts[0]);
                chart = (JComponent)charts[0];
                oldChartVector.removeAllElements();
                System.gc();
        }//if
        getContentPane().invalidate();
        getContentPane().validate();
        repaint();
    }//setXML

    String getXML(String xmlParam, String xmlIsland, String xmlFile) {

        String xml = null;
        if (xmlFile != null) {
            URL url = null;
            URLConnection connection = null;
            InputStream stream = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try{
                // Relative paths are resolved against the page's document base; absolute http or
                // https locations are used as given.
                if (!xmlFile.startsWith("http://") && !xmlFile.startsWith("https://"))
                    url = new URL(getDocumentBase(), xmlFile);
                else
                    url = new URL(xmlFile);
            } catch (MalformedURLException mue) {
                System.out.println(ResourceLoader.getResourceString(rb, "SilkExplorerApplet.Bad_XMLFile_specification.txt", "Bad XMLFile specification"));
                mue.printStackTrace();
                return getXML(xmlParam, xmlIsland, null);
            }
            try{
                connection = url.openConnection();
                connection.setUseCaches(false);
                if (authInfo != null && !authInfo.equals("")) {
                    System.out.println("authset");
                    connection.setRequestProperty("Authorization", authInfo);
                    connection.setRequestProperty("Proxy-Authorization", authInfo);
                }
                connection.connect();
                stream = connection.getInputStream();
                int b;
                // The whole response is read into memory before decoding.
                while((b=stream.read()) >= 0) { baos.write(b); }
                String contentType = connection.getContentType();

                String encoding = System.getProperty("file.encoding");
                // The charset comes from Content-Type, e.g. "text/xml; charset=UTF-8; x=1" gives
                // "UTF-8". Without one, the platform file.encoding is used.
                int charsetIndex = contentType.indexOf("charset=");
                if (charsetIndex >= 0) {
                    encoding = contentType.substring(charsetIndex+"charset=".length());
                    int semiIndex = encoding.indexOf(";");
                    if (semiIndex > 0) encoding = encoding.substring(0, semiIndex);
                }

                try {
                    xml = new String(baos.toByteArray(), encoding);
                }
                catch (UnsupportedEncodingException uee) {
                    // An unknown charset name falls back to the platform default decoding.
                    xml = new String(baos.toByteArray());
                }
            } catch (IOException ioe) {
                // On a connection or read failure the error is logged and xml keeps its earlier
                // value.
                System.out.println(ResourceLoader.getResourceString(rb, "SilkExplorerApplet.Cannot_Connect.txt", "Cannot Connect"));
                ioe.printStackTrace();
            }
        }//if
        if (xmlIsland != null) {
            JSObject page = null;
            JSObject all = null;
            JSObject island = null;
            try {
                // The island is the page element named xmlIsland in document.all, and its
                // innerHTML is taken as the XML.
                page = (JSObject)jsplugin.JSWindow.getWindow(this).getMember("document");
                all = (JSObject)page.getMember("all");
                island = (JSObject)all.getMember(xmlIsland);

            } catch (Exception e) {
                System.out.println("XML ISLAND ERROR");
                e.printStackTrace();
            }//catch
            try {
                if (island != null)
                    xml = (String)island.getMember("innerHTML");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }//if

        // An inline parameter always overrides the island and the file.
        if (xmlParam != null)
            xml = xmlParam;
        return xml;
    }//getXML

    /**
     * Method called internally by Java Plug in when the applet is told to stop.
     * Disposes the displayed chart.
     */
    public void stop() {
        if (chart != null && chart instanceof ComponentInterface) {
            ((ComponentInterface)chart).dispose();
        }
        super.stop();
    }//stop

    /**
     * DrilldownListener method this allows the applet to make calls back to javascript
     * and perform any action the calling application likes, if user has a javascript delegate
     * then will be allowed to perform functions.  Otherwise it simply performs
     * a URL.
     */
    public void drilldown(DrilldownEvent de)
    {
        if (de == null) return;
        if (de.url != null && getAppletContext() != null) {
            // A registered callback replaces URL navigation entirely; if the call fails, the error
            // is logged and no navigation happens.
            if (javascriptDrilldownCallback != null) {
                JSObject window = null;
                try {
                    window = jsplugin.JSWindow.getWindow(this);
                    window.call(javascriptDrilldownCallback, de);
                } catch (Exception e) {
                    System.out.println("ERROR");
                    e.printStackTrace();
                }
                return;
            }//if
            // Relative URLs are resolved against the document base. A malformed URL leads to no
            // action.
            try {
                URL url = null;
                if (!de.url.startsWith("http://") && !de.url.startsWith("file://"))
                    url = new URL(getDocumentBase(), de.url);
                else
                    url = new URL(de.url);
                // Only http, https, file or the page's own protocol are opened; other protocols
                // are dropped silently.
                if (!isDocumentProtocol(url.getProtocol())) return;
                getAppletContext().showDocument(url);
            } catch (MalformedURLException err)
            {
            }
        }//if
    }//drilldown

    /**
     * Returns true for http, https and file in any case, or for the protocol of the document base
     * when one exists.
     */
    private boolean isDocumentProtocol(String protocol) {
        if (protocol == null) return false;
        if (protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https")
            || protocol.equalsIgnoreCase("file")) return true;
        URL base = getDocumentBase();
        return base != null && protocol.equalsIgnoreCase(base.getProtocol());
    }

    /**
     * Method that allows a JavaScript function to be established to handle drilldown calls instead
     * of using the drilldown functionality SILK provides.  The two functions <code>getParsedObjectByName()</code> and
     * <code>getXMLForObject()</code> make interacting with the internal SILK objects easier.
     * @param callbackFunction - a String which represents the name of the JavaScript function that Silk should
     * call when it is time to perform a drilldown operation.
     */
    public void setJavaScriptDrilldownCallback(String callbackFunction) {
        // Passing null restores the default URL navigation.
        this.javascriptDrilldownCallback = callbackFunction;
    }

    /**
     * Method for retrieving an object from the internal silk object namespace.  This method
     * can be used along with <code>getXMLForObject()</code> to retrieve xml configuration or
     * standard object references and parameters.
     * @param objectId - a name of an object that has previously been setup within an xml document's
     * configuration.
     * @return the object matching this ID, or null if the id refers to a non-existant object.
     * @see SILKParser
     */
    public Object getParsedObjectByName(String objectId) {
        return parseResults.get(objectId);
    }

    /**
     * Method for retrieving the XML representation of a SILK Bean.
     * @param silkobject the object to write as XML
     * @param vieWdata not used
     * @param maintainViewState whether the view state is written as well
     * @return the XML for the object, or null if the object is null
     */
    public String getXMLForObject(Object silkobject, boolean vieWdata, boolean maintainViewState) {
        if (silkobject == null) return null;
        Hashtable context = parseResults;
        // SCRIPT_ROLES is forced to true while the XML is written. The earlier value is put back
        // only if one existed, so otherwise the key stays true.
        Object val = context.get("SCRIPT_ROLES") ;
        context.put("SCRIPT_ROLES", new Boolean(true));
        String chartXML = SILKParser.getXML(context, silkobject, maintainViewState);
        if (val != null) context.put("SCRIPT_ROLES", val);
        return chartXML;
    }//getXMLForObject

    /**
     * SILK method for launching a print job of the displayed chart.
     * Also this method is avilable using the JavaScript command: <x>document.applets['SilkExplorerAppletId'].print();
     */
    public void print() {
        com.ralnoro.graphics.silk.util.Print.print(chart);
    }//print
}//SilkExplorerApplet
