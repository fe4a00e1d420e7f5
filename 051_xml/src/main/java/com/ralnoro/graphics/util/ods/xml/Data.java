package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.ods.data.ISASChartData;
import com.ralnoro.graphics.util.ods.data.ISASData;
import com.ralnoro.graphics.util.ods.data.ISASDataVariable;
import com.ralnoro.graphics.util.ods.graph.ISASChart;
import com.ralnoro.graphics.util.ods.graph.ISASGraph;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds parsed graph objects by ID for the XML element handlers. Each setData, setChartData and
 * setChart call also records its ID as current, so a getter called with null returns the entry
 * stored most recently.
 */
class Data {

    private Hashtable   graphTable;        // graph hashtable

    private Hashtable   variableTable;     // variable data hashtable

    private Hashtable   chartDataTable;     // chart data hashtable

    private Hashtable   dataTable;         // data hashtable

    private Hashtable   chartTable;         // chart table

    private Hashtable   annotationListTable; // annotation list table

    private Hashtable    axisRoleTable;      // table used to store axis roles

    private Vector      variable;          // variable name vector

    private Vector      frequency;         // frequency vector

    private Vector      stderror;         // stderror vector

    private Vector      format;            // variable format vector

    private ISASGraph    applet;             // graph applet

    private String      GraphID;           // current graph ID

    private String      ChartDataID;        // current chart data ID

    private String      DataID;            // current data ID

    private String      ChartID;           // current chart ID

    private int         frequencyIndex;    // index of frequency variable

    private int         stderrorIndex;    // index of stderror variable

    //
    // constructor
    //
    public Data(ISASGraph applet) {

        graphTable          = new Hashtable();     // create graph
                                                   // table

        variableTable       = new Hashtable();     // create variable
                                                   // table

        chartDataTable       = new Hashtable();     // create chart data
                                                   // table

        dataTable           = new Hashtable();     // create data
                                                   // table

        chartTable           = new Hashtable();     // create chart
                                                   // table

        annotationListTable = new Hashtable();     // create
                                                   // annotation list
                                                   // table

        axisRoleTable       = new Hashtable();     // create
                                                   // axis role
                                                   // table

        variable            = new Vector();        // create variable name
                                                   // vector

        frequency           = new Vector();        // create frequency
                                                   // vector

        stderror            = new Vector();        // create stderror
                                                   // vector

        format              = new Vector();        // create format
                                                   // vector

        GraphID             = null;                 // set current graph ID

        ChartDataID         = null;                 // set current chart data ID

        DataID              = null;                 // set current data ID

        ChartID             = null;                 // set current chart ID

        // -1 means no index has been set yet. The frequency and stderror indexes keep this value
        // until their setters are called.
        frequencyIndex      =   -1;                // initialize frequency index

        stderrorIndex      =   -1;                // initialize stderror index

        this.applet         = applet;
    }

    //
    // dummy constructor
    //
    public Data(int  a,int   nPts, String s) {
    }

    //
    // start document (empty method)
    //
    public void startDocument() {
    }

    //
    // end document (empty method)
    //
    public void endDocument() {
    }

    //
    // get graph applet
    //
    public ISASGraph getGraph() {
        return(applet);                             // return graph
    }

    //
    // set data within table
    //
    public void setData(String id, ISASData Data) {
        // Hashtable rejects null keys and values, so id and Data must be non-null. Storing under
        // an existing id replaces the earlier entry and makes that id current again.
        DataID = id;                               // set current Data ID
        dataTable.put(id, Data);                  // insert Data
    }

    //
    // retrieve data from table for given ID
    // - if ID not given, retrieve last one used
    //
    public ISASData getData(String id) {
        // A null id looks up the ID last passed to setData. Call setData at least once before
        // passing null, because Hashtable.get does not accept a null key.
        if (id == null) {
            //
            // no ID given, return data based on last ID used
            //
            return((ISASData) dataTable.get(DataID));
        } else {
            //
            // ID given, return data based on this ID
            //
            return((ISASData) dataTable.get(id));
        }
    }

    //
    // set chart data within table
    //
    public void setChartData(String id, ISASChartData Data) {
        ChartDataID = id;                               // set current chart data ID
        chartDataTable.put(id, Data);                  // insert Data
    }

    //
    // retrieve chart data from table for given ID
    // - if ID not given, retrieve last one used
    //
    public ISASChartData getChartData(String id) {
        // Same rule as getData: setChartData must have run before a null id is passed.
        if (id == null) {
            //
            // no ID given, return data based on last ID used
            //
            return((ISASChartData) chartDataTable.get(ChartDataID));
        } else {
            //
            // ID given, return data based on this ID
            //
            return((ISASChartData) chartDataTable.get(id));
        }
    }

    //
    // set chart within table
    //
    public void setChart(String id, ISASChart chart) {
        ChartID = id;                               // set current chart ID
        chartTable.put(id, chart);                  // insert chart
    }

    //
    // retrieve chart from table for given ID
    // - if ID not given, retrieve last one used
    //
    public ISASChart getChart(String id) {
        // Same rule as getData: setChart must have run before a null id is passed.
        if (id == null) {
            //
            // no ID given, return chart based on last ID used
            //
            return((ISASChart) chartTable.get(ChartID));
        } else {
            //
            // ID given, return chart based on this ID
            //
            return((ISASChart) chartTable.get(id));
        }
    }

    //
    // set variable data within variable table
    //
    public void setDataVariable(String name, ISASDataVariable Data) {
        // A name is appended even if it is already present, but the table keeps only the latest
        // value for each name. Adding "X" twice gives two index slots that both return the second
        // variable.
        variable.addElement(name);                // add name to vector
        variableTable.put(name, Data);            // insert data
    }

    //
    // get variable data within variable table for given index
    //
    public ISASDataVariable getDataVariable(int index) {
        // Indexes follow the order of setDataVariable calls. An index out of range throws
        // ArrayIndexOutOfBoundsException from Vector.elementAt.
        return(getDataVariable((String) (variable.elementAt(index))));
    }

    //
    // get variable data within variable table for given name
    //
    public ISASDataVariable getDataVariable(String name) {
        // Returns null for a name that was never stored.
        return((ISASDataVariable) variableTable.get(name));
    }

    //
    // return reference to format vector
    //
    public Vector getFormat() {
        // Returns the field itself, not a copy, so every holder of this object sees changes made
        // by callers.
        return(format);
    }

    //
    // get current frequency index
    //
    public int getFrequencyIndex() {
        return(frequencyIndex);                   // return frequency index
    }

    //
    // set current frequency index
    //
    public void setFrequencyIndex(int frequencyIndex) {
        this.frequencyIndex = frequencyIndex;     // set frequency index
    }

    //
    // return reference to frequency vector
    //
    public Vector getFrequency() {
        return(frequency);                        // return frequency
                                                   // vector
    }

    //
    // get current stderror index
    //
    public int getStdErrorIndex() {
        return(stderrorIndex);                   // return stderror index
    }

    //
    // set current stderror index
    //
    public void setStdErrorIndex(int stderrorIndex) {
        this.stderrorIndex = stderrorIndex;     // set stderror index
    }

    //
    // return reference to stderror vector
    //
    public Vector getStdError() {
        return(stderror);                        // return stderror
                                                   // vector
    }

    //
    // set annotation list within table
    //
    public void setAnnotationList(String id, AnnotationListInterface annotationList) {
        // Annotation lists are never made current, so lookup always needs the id. A repeated id
        // replaces the earlier list.
        annotationListTable.put(id, annotationList);  // insert annotation list
    }

    //
    // retrieve annotation list from table
    //
    public AnnotationListInterface getAnnotationList(String id) {
        return((AnnotationListInterface) annotationListTable.get(id));
    }


    //
    // store axis role within table
    //
    public void setAxisRole(String axisId, String axisRole) {
        // Keyed by axis ID. getAxisRole returns null for an axis that was never stored.
        axisRoleTable.put(axisId, axisRole);  // insert axis role
    }

    //
    // retrieve axis role from table
    //
    public String getAxisRole(String axisId) {
        return((String) axisRoleTable.get(axisId));
    }

}
