/*
 * Builds a 3D bar chart, or a connected "wall" chart, from data-filter variables assigned to
 * category, series, response and statistic-type roles. Role events arrive through roleChanged and
 * go to setRole or removeRole. These create numeric or string data-filter variables and connect
 * them to the mappers: yMapper places categories, xMapper places series and zMapper gives heights.
 * calculateStatistics then refills the VariableProcessor so each category/series group gets a
 * frequency, percent, sum or mean height. build calls initializeColorBy and then buildNetwork,
 * which puts one Bar or LineConnector under root, wired to the mappers, the selection variable and
 * style or mapped colors. Picking methods turn screen points and rectangles back into observation
 * indices for selection and tooltips, and property setters set rebuildRequired and fire a redraw
 * only when a value actually changes.
 */
package com.ralnoro.graphics.silk.silk3d.bar3d;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.GTKDataFilterSelectionVariable;
import com.ralnoro.graphics.data.GTKNumericDataFilterVariable;
import com.ralnoro.graphics.data.GTKStringDataFilterVariable;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.interfaces.Bar3DPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DChartPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DObjectPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.silk3d.ColorModifier;
import com.ralnoro.graphics.silk.silk3d.SILK3DChart;
import com.ralnoro.graphics.silk.ui.Bar3DPanel;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.StyleElementAttrs;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorCache;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.LineConnectorDetail;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Reads and writes inherited state directly, none of it declared here: roles, dataFilter, root,
 * style, fillAttrs, the three mappers, the axis ranges, rebuildRequired, networkBuilt, normalized
 * and userSetProperties. Many methods return early while dataFilter is still null.
 */
public class Bar3DObject extends SILK3DChart implements Bar3DPropertyInterface {
  
  /**
   * Role identifiers obtained from Roles in the constructor. setConnectBy, setColorBy,
   * initializeColorBy and createWallElement compare them by reference, so connectByRole and
   * colorByRole must only ever hold one of these objects or null.
   */
  private SILKNumber categoryRole = null;
  private SILKNumber seriesRole = null;
  private SILKNumber responseRole = null;
  private SILKNumber colorByRole = null;
  private SILKNumber statisticTypeRole = null;
  
  /**
   * Data-filter variables, one per assigned role, created in setRole and null while the role is
   * unassigned. The old instance is disconnected before it is replaced so it stops tracking the
   * data filter.
   */
  private Variable categoryVar = null;
  private Variable seriesVar = null;
  private Variable responseVar = null;
  private Variable colorVar = null;
  
  /**
   * Non-null only after initializeColorBy has found a connected color variable; createBarElement
   * and createWallElement take their mapped-color branch on this test.
   */
  private ColorMapper colorMapper = null;
  
  /**
   * Groups observations by category and series and computes the bar-height statistic.
   * calculateStatistics clears and refills it after every role or statistic change.
   */
  private VariableProcessor vp = null;
  /**
   * Variable whose values become bar heights: freqVar when there is no response, otherwise the
   * response variable. getBarValues and getPreferredRange read it.
   */
  private NumericVariable barHeightVar = null;
  
  /**
   * Default height source; zMapper is connected to it whenever no response variable is assigned.
   */
  private FrequencyVariable freqVar = null;
  /**
   * Connected to the data filter in setDataSource; its value drives the highlight-on input of the
   * built element.
   */
  private GTKDataFilterSelectionVariable selectionVar;
  /**
   * Replaced from vp on each calculateStatistics call and connected to bar.highlightPercentage, so
   * calculateStatistics must have run before a Bar is created.
   */
  private NumericVariable selectedPercentVar;
  
  
  private ResourceBundle rb = null;

  /**
   * Width of one cell in axis units, recomputed by updateBarSize. A bar's thickness is cellWidth *
   * barWidth: with the initial values 1.0 and 0.666666666666 that is about 0.667.
   */
  private double cellWidth = 1.0;
  private double barWidth = 0.666666666666;
  /**
   * padding is used by computeAxisSize; categoryPadding and seriesPadding by updateBarSize. All
   * start at 0 and nothing in this class changes them.
   */
  private double padding = 0.0;
  private double categoryPadding = 0;
  private double seriesPadding = 0;
  /**
   * Gap between neighbouring bars as a fraction of the bar width: 0.5 makes each slot one and a
   * half bar widths (see computeAxisSize).
   */
  private double categoryBarSpace = 0.5;
  private double seriesBarSpace = 0.5;
  
  /**
   * Base value in data units. It is passed through zMapper to give the bar start height and the
   * wall floor, and it widens the preferred response range.
   */
  private double baseline = 0.0;

  /**
   * Index of the current statistic, one of the STAT_* constants below, and therefore a valid index
   * into statTypes and the name arrays.
   */
  private int statType;
  private static final int NUM_STATISTICS = 5;

  /**
   * These constants are array indices into STAT_NAMES, ENGLISH_STAT_NAMES, STAT_SUFFIX_NAMES,
   * STAT_NUMBER_MAPPINGS and statTypes, so their values must stay 0 to NUM_STATISTICS - 1.
   */
  public static final int
  STAT_NONE = 0,
  STAT_SUM = 1,
  STAT_MEAN = 2,
  STAT_FREQUENCY = 3,
  STAT_PERCENT = 4;

  /**
   * Static arrays shared by every instance. Each constructor call fills them again, so localized
   * names reflect the bundle loaded by the latest construction.
   */
  public static String[] STAT_NAMES = new String[NUM_STATISTICS];
  public static String[] ENGLISH_STAT_NAMES = new String[NUM_STATISTICS];
  public static String[] STAT_SUFFIX_NAMES = new String[NUM_STATISTICS];
  /**
   * For SUM, MEAN, FREQUENCY and PERCENT these numbers equal the number carried by the matching
   * statTypes entry; NONE is -1 here but 0 in statTypes.
   */
  public static int[] STAT_NUMBER_MAPPINGS = new int[NUM_STATISTICS];			

  /**
   * SILKNumber values that are placed on the statistic-type role. setStatisticFromRole and
   * setStatistic find a statistic by calling equals against these entries.
   */
  private static SILKNumber[] statTypes = new SILKNumber[NUM_STATISTICS];
  
  /**
   * When true the wall is drawn as a filled surface, otherwise as lines only.
   */
  private boolean fillConnect;
  /**
   * Null draws individual bars. categoryRole or seriesRole draws a LineConnector wall that joins
   * bars along that role's values.
   */
  private SILKNumber connectByRole = null;
  
  /**
   * When true bars get a two-color vertical gradient from a 20% brighter shade to the base color.
   */
  private boolean showGradient;
  
  private String probeFormat = null;  // format string for the tooltip probe
  
  /**
   * Properties this chart adds. The constructor registers them as supported and appends them to
   * userSetProperties.
   */
  public static final int[] supportedBarProperties = {
    Bar3DPropertyInterface.CATEGORY_SPACING, Bar3DPropertyInterface.SERIES_SPACING, Bar3DPropertyInterface.BASE_VALUE, Bar3DPropertyInterface.STAT_TYPE, Bar3DPropertyInterface.CONNECT_BY, Bar3DPropertyInterface.BAR_CONNECT_FILLED, Bar3DPropertyInterface.GRADIENT_ON,
    StyleElementPropertyInterface.CURRENT_STYLE_ELEMENT, StyleElementPropertyInterface.PREFFERED_STYLE_ELEMENTS, StyleElementPropertyInterface.STYLE_ELEMENT_SELECTOR_ENABLED,
    SILK3DChartPropertyInterface.COLOR_BY, SILK3DChartPropertyInterface.COLOR_MAPPED,
    GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND,
    LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS
  };

/**
 * Properties for which we have no UI implementation and for which
 * default setting is misleading. We need to remove support for these 
 * properties explicitly because they are specified as supported in 
 * SILK3DChart.
 */
  public static final int[] unsupportedProperties = {        
    GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER, SILK3DObjectPropertyInterface.OPACITY, SILK3DObjectPropertyInterface.WIREFRAME, SILK3DObjectPropertyInterface.WIREFRAME_ROTATE
    };


  /**
   * Registers the four roles with the inherited role container. Category and series are discrete,
   * support the sort codes {1, -1, 0} and start in data order. The response role has role type 1.
   * Statistic type is a non-variable role that holds one of the statTypes SILKNumbers, not a data
   * column. The constructor also creates the mappers and the VariableProcessor, loads the
   * localized strings and selects Frequency as the default statistic.
   */
  public Bar3DObject() {
    // Role identifiers come from a shared Roles lookup by name, so every chart that uses
    // "ROLE_CATEGORY" gets the same object.
    Roles role = Roles.getInstance(null);
    categoryRole = role.getRoleObject("ROLE_CATEGORY");
    roles.newRole(categoryRole, "Category", 1);
    roles.setRoleType(categoryRole, 0);
    roles.setDiscrete(categoryRole, true);
    roles.setSortsSupported(categoryRole, new int[] {1,-1,0});
    roles.setSortOrder(categoryRole, RoleInterface.ROLE_SORT_DATA);

    seriesRole = role.getRoleObject("ROLE_SERIES");
    roles.newRole(seriesRole, "Series", 1);
    roles.setRoleType(seriesRole, 0);
    roles.setDiscrete(seriesRole, true);
    roles.setSortsSupported(seriesRole, new int[] {1,-1,0});
    roles.setSortOrder(seriesRole, RoleInterface.ROLE_SORT_DATA);

    responseRole = role.getRoleObject("ROLE_RESPONSE");
    roles.newRole(responseRole, "Response", 1);
    roles.setRoleType(responseRole, 1);

    statisticTypeRole = role.getRoleObject("ROLE_STATISTIC_TYPE");
    roles.newRole(statisticTypeRole, "StatisticType", 1);
    roles.setDiscrete(statisticTypeRole, true);
    roles.setRoleType(statisticTypeRole, 0);
    roles.setNonVariableRole(statisticTypeRole, true);

    fillAttrs = new StyleElementAttrs();

    // setup the mapper's and variable connections

    freqVar = new FrequencyVariable();
    // Until a response is assigned, bar heights are counts: zMapper reads freqVar, and xMapper has
    // no input so the series axis stays empty.
    barHeightVar = (NumericVariable) freqVar;
    xMapper = new StringToNumericMapper();
    yMapper = new StringToNumericMapper();
    zMapper = new ContinuousRangeToNumericMapper();
    connectMapperToVariable(zMapper, freqVar);
    connectMapperToVariable(xMapper, null);

    // create the variable processor

    vp = new VariableProcessor();

    // Created unconnected; setDataSource links it to the data filter once one exists.
    selectionVar = new GTKDataFilterSelectionVariable();

    // Frequency matches the statistic role value set below, so statType and the role agree from
    // the start.
    statType = STAT_FREQUENCY;

    rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk3d.bar3d.silk_bar3d_NLS");
    // The default pattern puts label and value on one line separated by tab, '=', tab; getTipText
    // formats each tooltip line with it.
    probeFormat = ResourceLoader.getResourceString(rb, "Bar3DObject.Probe.fmt.txt", "{0} \t= \t{1}");

    // Set up statistic string names
    STAT_NAMES[STAT_NONE] = ResourceLoader.getResourceString(rb, "Bar3DObject.None.txt", "None");
    // Localized display names, indexed by the STAT_* constants and used for axis labels and
    // tooltips.
    STAT_NAMES[STAT_SUM] = ResourceLoader.getResourceString(rb, "Bar3DObject.Sum.txt", "Sum");
    STAT_NAMES[STAT_MEAN] = ResourceLoader.getResourceString(rb, "Bar3DObject.Mean.txt", "Mean");
    STAT_NAMES[STAT_FREQUENCY] = ResourceLoader.getResourceString(rb, "Bar3DObject.Frequency.txt", "Frequency");
    STAT_NAMES[STAT_PERCENT] = ResourceLoader.getResourceString(rb, "Bar3DObject.Percent.txt", "Percent");    

    // English-only statistic names
    ENGLISH_STAT_NAMES[STAT_NONE]      = "None";
    // Fixed English names stored in each SILKNumber alongside the localized name.
    ENGLISH_STAT_NAMES[STAT_SUM]       = "Sum";
    ENGLISH_STAT_NAMES[STAT_MEAN]      = "Mean";
    ENGLISH_STAT_NAMES[STAT_FREQUENCY] = "Frequency";
    ENGLISH_STAT_NAMES[STAT_PERCENT]   = "Percent";

    //Statistic suffix strings
    STAT_SUFFIX_NAMES[STAT_NONE] = "";
    // Suffixes appended to a response label, e.g. "Sales" with SUM becomes "Sales (Sum)"; NONE
    // gets an empty suffix.
    STAT_SUFFIX_NAMES[STAT_SUM] = ResourceLoader.getResourceString(rb, "Bar3DObject.Suffix.Sum.txt", "(Sum)");
    STAT_SUFFIX_NAMES[STAT_MEAN] = ResourceLoader.getResourceString(rb, "Bar3DObject.Suffix.Mean.txt", "(Mean)");
    STAT_SUFFIX_NAMES[STAT_FREQUENCY]= ResourceLoader.getResourceString(rb, "Bar3DObject.Suffix.Frequency.txt", "(Frequency)");
    STAT_SUFFIX_NAMES[STAT_PERCENT]= ResourceLoader.getResourceString(rb, "Bar3DObject.Suffix.Percent.txt", "(Percent)");

    // Synchronize statistic numbers with the strings above
    STAT_NUMBER_MAPPINGS[STAT_NONE] = -1;
    STAT_NUMBER_MAPPINGS[STAT_SUM] = 1;
    STAT_NUMBER_MAPPINGS[STAT_MEAN] = 2;
    STAT_NUMBER_MAPPINGS[STAT_FREQUENCY] = 12;
    STAT_NUMBER_MAPPINGS[STAT_PERCENT] = 11;

    // Initialize the SILKNumbers that will map to the statistic types
    // for use in the data model.
    statTypes[STAT_NONE] = new SILKNumber(0,STAT_NAMES[STAT_NONE],ENGLISH_STAT_NAMES[STAT_NONE]);
    // Each SILKNumber pairs a statistic number with its localized and English names; its position
    // in statTypes is the STAT_* index.
    statTypes[STAT_SUM] = new SILKNumber(1,STAT_NAMES[STAT_SUM],ENGLISH_STAT_NAMES[STAT_SUM]);
    statTypes[STAT_MEAN] = new SILKNumber(2,STAT_NAMES[STAT_MEAN],ENGLISH_STAT_NAMES[STAT_MEAN]);
    statTypes[STAT_FREQUENCY] = new SILKNumber(12,STAT_NAMES[STAT_FREQUENCY],ENGLISH_STAT_NAMES[STAT_FREQUENCY]);
    statTypes[STAT_PERCENT] = new SILKNumber(11,STAT_NAMES[STAT_PERCENT],ENGLISH_STAT_NAMES[STAT_PERCENT]);
    //set default statistic (Frequency)
    roles.setRole(statTypes[STAT_FREQUENCY], statisticTypeRole);
    
    
    fillConnect = true;
    showGradient = true;
    
    // Bar properties are registered first and the listed inherited properties removed afterwards,
    // so those inherited entries end up unsupported for this chart.
    setSupportedProperties(supportedBarProperties);
    removePropertySupport(unsupportedProperties);    
    
    userSetProperties.appendProperties(supportedBarProperties);
    statTypes[STAT_SUM] = new SILKNumber(1,STAT_NAMES[STAT_SUM],ENGLISH_STAT_NAMES[STAT_SUM]);
    statTypes[STAT_MEAN] = new SILKNumber(2,STAT_NAMES[STAT_MEAN],ENGLISH_STAT_NAMES[STAT_MEAN]);
    statTypes[STAT_FREQUENCY] = new SILKNumber(12,STAT_NAMES[STAT_FREQUENCY],ENGLISH_STAT_NAMES[STAT_FREQUENCY]);
    statTypes[STAT_PERCENT] = new SILKNumber(11,STAT_NAMES[STAT_PERCENT],ENGLISH_STAT_NAMES[STAT_PERCENT]);
    //set default statistic (Frequency)
    roles.setRole(statTypes[STAT_FREQUENCY], statisticTypeRole);
    
    
    fillConnect = true;
    showGradient = true;
    
    userSetProperties.appendProperties(supportedBarProperties);
  }

  /**
   * Drops references after superclass disposal. vp, selectionVar and the role fields become null,
   * and build, calculateStatistics and the picking methods dereference them, so the object is not
   * usable after this.
   */
  public void dispose() {
    super.dispose();
    categoryRole = null;
    seriesRole = null;
    responseRole = null;
    colorByRole = null;
    connectByRole = null;
    statisticTypeRole = null;
    categoryVar = null;
    seriesVar = null;
    responseVar = null;
    colorVar = null;
    colorMapper = null;
    vp = null;
    barHeightVar = null;
    freqVar = null;
    selectionVar = null;
    selectedPercentVar = null;
    rb = null;
  }
  
  public boolean hasSeriesVariable() {
    // True only after a series role assignment has created seriesVar; removeRole resets it to
    // null.
    return (seriesVar != null);
  }
  
  /**
   * A sort change on category or series reorders that axis, so a RangeChangedEvent is fired for
   * listeners to refresh the range. The two events differ only in their last byte argument, and
   * other roles fire nothing. Without a data filter there is nothing to reorder.
   */
  protected void setSortOrder( RoleEvent e ) {
    if( dataFilter == null ) {
      return;
    }
    switch( e.role ) {
      case RoleInterface.ROLE_CATEGORY_ENUM: { // category
        fireRangeChangeEvent(new RangeChangedEvent(this, 
                             (byte) 4,null,(byte) 2));
        break;
      }
      case RoleInterface.ROLE_SERIES_ENUM: { // series
        fireRangeChangeEvent(new RangeChangedEvent(this,
                             (byte) 4,null,(byte) 1));
        break;
      }
    }
  }

  /**
   * Handles an assignment to one role. The old variable is disconnected, a new numeric or string
   * data-filter variable is created to match the data column's type and connected to its mapper,
   * and the statistics are recomputed. The statistic-type case only re-reads the statistic.
   * Nothing happens before a data filter is set.
   */
  protected void setRole( RoleEvent e ) {
      
    if( dataFilter == null ) {
      return;
    }
    switch( e.role ) {
      case RoleInterface.ROLE_RESPONSE_ENUM: { // response
        // The response branch runs only for a numeric column; any other assignment leaves the
        // response variable and statistic unchanged.
        if (dataFilter.isNumericVariable( roles.getVariable(responseRole, 0))) {
          if ((roles.getVariable(responseRole, 0) == null) && ((statType == STAT_SUM) || (statType == STAT_MEAN))) {
            statType = STAT_FREQUENCY;
            roles.setRole(statTypes[STAT_FREQUENCY], statisticTypeRole);
          } else {
            // Counting statistics do not use a response value, so FREQUENCY or PERCENT is switched
            // to SUM and the role is updated to match; SUM and MEAN are kept as chosen.
            if ((statType == STAT_FREQUENCY) || (statType == STAT_PERCENT)) {
              statType = STAT_SUM;
              roles.setRole(statTypes[STAT_SUM], statisticTypeRole);
            }
          }
          // zMapper is detached from freqVar before it is reattached to the new response variable,
          // so heights come from the response from now on.
          disconnectMapper(zMapper);

          if (responseVar !=null) {	  
            responseVar.disconnect();
          }

          responseVar = new GTKNumericDataFilterVariable();

          connectVariableToData( responseVar, roles.getVariable(responseRole, 0));
          disconnectMapper(zMapper);
          connectMapperToVariable(zMapper, responseVar);
          // Regrouping makes vp aggregate the response with the current statistic instead of
          // counting.
          calculateStatistics();
        }
        break;
      }
      case RoleInterface.ROLE_CATEGORY_ENUM: { // category
        // Categories feed yMapper, which later drives each bar's X translation.
        disconnectMapper(yMapper);
        if (categoryVar != null) {
          categoryVar.disconnect();
        }

        // The variable class must match the column type because other code casts categoryVar to
        // NumericVariable or StringVariable by instanceof.
        if (dataFilter.isNumericVariable( roles.getVariable(categoryRole, 0))) {
          categoryVar = new GTKNumericDataFilterVariable();

        } else {
          categoryVar = new GTKStringDataFilterVariable();

        }
        connectVariableToData( categoryVar, roles.getVariable(categoryRole, 0));

        connectMapperToVariable(yMapper, categoryVar);
        calculateStatistics();
        break;
      }
      case RoleInterface.ROLE_STATISTIC_TYPE_ENUM: { // statistic type
        // The role value is matched against statTypes. When it is not a SILKNumber, the role is
        // overwritten with getStatistic(), so the role ends up holding one of statTypes. statType
        // stays unchanged if nothing matched.
        Object statVar = roles.getVariable(statisticTypeRole, 0);        
        setStatisticFromRole(statVar);
        if(!(statVar instanceof SILKNumber))
          roles.setRole(getStatistic(),statisticTypeRole);
 
        calculateStatistics();
        break;
      }
      case RoleInterface.ROLE_SERIES_ENUM: { // series
       
        // Series feed xMapper, which later drives each bar's Z translation; variable type
        // selection mirrors the category case.
        disconnectMapper(xMapper);

        if (seriesVar != null) {
          seriesVar.disconnect();
        }

        if (dataFilter.isNumericVariable( roles.getVariable(seriesRole, 0))) {
          seriesVar = new GTKNumericDataFilterVariable();
        } else {
          seriesVar = new GTKStringDataFilterVariable();
          
        }
        connectVariableToData( seriesVar, roles.getVariable(seriesRole, 0));
        connectMapperToVariable(xMapper, seriesVar);
        calculateStatistics();
        break;
      }
    }
  }

  /**
   * Undoes a role assignment. Removing the response returns heights to freqVar counts. Removing
   * the category disconnects it and empties vp without recomputing, so there are no groups until a
   * category is assigned again. Removing the series reconnects xMapper to null as in the
   * constructor and regroups by category alone.
   */
  protected void removeRole( RoleEvent e ) {
    switch( e.role ) {
      case RoleInterface.ROLE_RESPONSE_ENUM: { // response
          // Mirrors setRole's statistic adjustment: SUM or MEAN with no response falls back to
          // FREQUENCY, while a response still present turns a counting statistic into SUM.
          if ((roles.getVariable(responseRole, 0) == null) && ((statType == STAT_SUM) || (statType == STAT_MEAN))) {
            statType = STAT_FREQUENCY;
            roles.setRole(statTypes[STAT_FREQUENCY], statisticTypeRole);
          } else if (roles.getVariable(responseRole, 0) != null) {
            if ((statType == STAT_FREQUENCY) || (statType == STAT_PERCENT)) {
              statType = STAT_SUM;
              roles.setRole(statTypes[STAT_SUM], statisticTypeRole);
            }
          }

          disconnectMapper(zMapper);
          // Heights revert to counts: zMapper reads freqVar again before the response variable is
          // disconnected.
          connectMapperToVariable(zMapper, (Variable) freqVar);

          if (responseVar !=null) {	  
            responseVar.disconnect();
          }
        
        responseVar = null;
        calculateStatistics();
        break;
      }
      case RoleInterface.ROLE_CATEGORY_ENUM: { // category
        disconnectMapper(yMapper);
        if (categoryVar != null) {
          categoryVar.disconnect();
        }
        categoryVar = null;
        vp.removeAllVariables();
        break;
      }
      case RoleInterface.ROLE_SERIES_ENUM: { // series
        disconnectMapper(xMapper);
        connectMapperToVariable(xMapper, null);
        if (seriesVar != null) {
          seriesVar.disconnect();
        }

        seriesVar = null;
        calculateStatistics();
        break;
      }
    }
  }

  /**
   * Marks every existing variable modified so each re-reads the data filter when next evaluated.
   * The null checks are needed because only the variables of assigned roles exist.
   */
  protected void updateVariables() {
    // make sure the variables know the data has been updated
    if (categoryVar != null) {	
      categoryVar.setModified(true);
    }
    if (seriesVar != null) {
      seriesVar.setModified(true);
    }
    if (responseVar != null) {
      responseVar.setModified(true);
    }

    if (selectionVar != null) {
      selectionVar.setModified(true);
    }
    if (freqVar != null) {
      freqVar.setModified(true);
    }
    if (colorVar != null) {
      colorVar.setModified(true);
    }
    if (selectedPercentVar != null) {
      selectedPercentVar.setModified(true);
    }
    
    // mapper modification will occur as needed
    // elements will recompute themself when needed as well.
  }

  /**
   * Performs no checks; build does its own tests for data and a category variable.
   */
  protected void validateData() {
  }

  /**
   * Rebuilds the element network only when isRebuildRequired says so, returning true at once
   * otherwise. An empty data filter and a missing category variable each leave the network unbuilt
   * with their own error code; 0 marks success. rebuildRequired ends as the inverse of success, so
   * a failed build is retried on the next call.
   */
  public boolean build(Object buildData) {
    if( dataFilter == null ) {
      return false;
    }
    
    // If a network rebuild is not required then just return
    if (!isRebuildRequired(buildData)) {
      return true;
    }
        
    rebuildRequired = false;
    
    networkBuilt = false;
    
    Object cvar=null;
    
    cvar = getObject(roles.getVariable(categoryRole));
    
    // Is there data?
    if( dataFilter.getNumberObservations(-1) == 0 ) {
      networkBuilt = false;
      errorCode = 2;
    }
    else if( cvar == null ) {
      networkBuilt = false;
      errorCode = 4;
    }
    else {
      // Runs before buildNetwork because both element builders read colorMapper, which is set
      // here.
      initializeColorBy();
      
      networkBuilt = buildNetwork();
      
      errorCode = 0;
    }
    rebuildRequired = !networkBuilt;
    return networkBuilt;
  }
    
  /**
   * build the scenegraph actual drawable data
   */
  public boolean buildNetwork() {
    // Replaces root's content with exactly one element: a wall when a connect-by role is set,
    // otherwise one Bar for all bars. Returns false without touching root if any mapper is
    // missing.
    if (xMapper  == null || yMapper == null || zMapper == null) {
      return false;
    }
    root.removeAllElements();
    
    if( connectByRole != null ) {
      LineConnector wall = createWallElement();
      root.addElement(wall);
    }
    else {
      Bar bar = createBarElement();
      root.addElement(bar);      
    }
    return true;
  }
  
  /**
   * Wires one Bar element that draws every bar. Positions come from the mappers, the height from
   * zMapper starting at the mapped baseline, and highlighting from the selection variables. The
   * color comes either from the style's fill color for the category variable or, when coloring by
   * a role, from colorMapper through ColorCache nodes.
   */
  private Bar createBarElement() {
    Bar bar = new Bar();

    // Wireframe mode draws edges only and normal mode fills only, so exactly one of the two is on.
    if( drawWireframe ) {
      bar.edgeOn.setValue(true);
      bar.fillOn.setValue(false);
    }
    else {
      bar.edgeOn.setValue(false);
      bar.fillOn.setValue(true);
    }
    
    bar.setTwoD(false);
    
    // Thickness uses the current cellWidth and barWidth; updateBarSize and computeAxisSize change
    // these, which is why they request a rebuild.
    bar.thickness.setValue( cellWidth * barWidth );
    // Baseline is given in data units and converted into the same axis units as the bar end values
    // produced by zMapper.
    bar.startValue.setValue( ((ContinuousRangeToNumericMapper) zMapper).getValue( baseline ) );
    
    // The category variable's identifier keys the style lookup; build only calls this after
    // confirming a category variable exists, so toString has a non-null target.
    String catId = roles.getVariable(categoryRole, 0).toString();
    StyleElement se = SILKUtilities.getStyleElement(catId, -1, 1, style, fillAttrs.getReference(), fillAttrs.getOverrides(false));
    DataStyleElement dse = se.getAsDataStyle();

    Color barColor = dse.getFillColor();
    // The style's "Selection" fill color is used as the highlight color for selected observations.
    Color selectionColor = style.getFillStyleElement("Selection").getFillColor();
    
    bar.gradientOn.setValue( showGradient );
    bar.gradientDirection.setValue( 1 );

    
    // Use the color mapper if it's present
    if( colorMapper != null ) {
      // Extract a color from the colorMapper using a ColorCache
      ColorCache colorCache = new ColorCache();
      colorCache.input.connectFrom( colorMapper.value );
      if( showGradient ) {
        ColorCache brighterColorCache = new ColorCache();
        // With gradient on, color1 is a 20% brighter shade of the mapped color and color2 the
        // mapped color itself; without it only color1 is set.
        brighterColorCache.input.connectFrom( new ColorModifier( colorCache.value, ColorModifier.COLOR_BRIGHTER, 0.2 ) );
        bar.color1.connectFrom( brighterColorCache.value );
        bar.color2.connectFrom( colorCache.value );
      }
      else {
        bar.color1.connectFrom( colorCache.value );
      }
      
      bar.edgeColor.connectFrom( colorCache.value );
    }
    else {
      if( showGradient ) {
        // Same brightening as the mapped path, applied once to the fixed style color.
        bar.color1.setValue( ColorUtilities.brighter(barColor, 0.2) );
        bar.color2.setValue( barColor );
      }
      else {
        bar.color1.setValue( barColor );
      }
      
      bar.edgeColor.setValue( barColor );
    }

    // Couple the highlight color to the selection color attribute
    bar.highlightFillColor.setValue( selectionColor );
    // highlightOn follows each row's selection state, and highlightPercentage shows how much of
    // each bar's observations are selected.
    bar.highlightOn.connectFrom(selectionVar.value);
    
    bar.highlightPercentage.connectFrom(selectedPercentVar.value);

    // Bar tops come from zMapper, the mapped statistic.
    bar.endValue.connectFrom(zMapper);

    // Connect the categories to the X axis
    bar.transform.translateX.connectFrom(yMapper);

    // Connect the series to the Z axis
    bar.transform.translateZ.connectFrom(xMapper);    
    
    return bar;
  }
  
  /**
   * Wires a LineConnector that joins bar tops into a wall along the connect-by role. Points use
   * the same mappers as bars. The connect-by variable's values are fed to the connector's group
   * input, and the wall gets a depth equal to one bar thickness along that role's axis. Colors
   * come from colorMapper or the style's category fill color.
   */
  private LineConnector createWallElement() {
    LineConnector wall = new LineConnector();

    wall.setMultipleGroup(true);

    // Filled walls draw no outline and line walls no fill, so exactly one style shows.
    if( fillConnect ) {
      wall.lineOn.setValue( false );
      wall.fillOn.setValue( true );
    }
    else {
      wall.lineOn.setValue( true );
      wall.fillOn.setValue( false );
    }
  
    Plane floor = new Plane(Plane.XZ);
    floor.setDistance(((ContinuousRangeToNumericMapper) zMapper).getValue( baseline ));
    // The wall is filled down to the XZ plane.
    wall.setFillToPlane(Plane.XZ);
    
    String catId = roles.getVariable(categoryRole, 0).toString();
    StyleElement se = SILKUtilities.getStyleElement(catId, -1, 1, style, fillAttrs.getReference(), fillAttrs.getOverrides(false));
    DataStyleElement dse = se.getAsDataStyle();
    Color wallColor = dse.getFillColor();
    Color selectionColor = style.getFillStyleElement("Selection").getFillColor();
    
    // Use the color mapper if it's present
    if( colorMapper != null ) {
      wall.color.connectFrom( colorMapper.value );
      wall.fillColor.connectFrom( colorMapper.value );
    }
    else {
      wall.color.setValue( wallColor );
      wall.fillColor.setValue( wallColor );
    }

    // Couple the highlight color to the selection color attribute
    wall.highlightColor.setValue( selectionColor );
    wall.highlightOn.connectFrom(selectionVar.value);

    // Connect the categories to the X axis
    wall.pointX.connectFrom(yMapper);

    // Connect the barHeight(as z values) to the Y axis
    wall.pointY.connectFrom(zMapper);

    // Connect the series to the Z axis
    wall.pointZ.connectFrom(xMapper);
    
    Variable connectVar = null;
    int connectionOrder = -1;
    Vec3d depthVec = null;

    // Connecting by category gives a depth along X and connection order 3; connecting by series
    // gives depth along Z and order 1. Each depth is one bar thickness, cellWidth * barWidth.
    if( connectByRole == categoryRole ) {
      connectVar = categoryVar;
      connectionOrder = 3;
      depthVec = new Vec3d(cellWidth * barWidth, 0, 0);
    }
    else {
      connectVar = seriesVar;    
      connectionOrder = 1;
      depthVec = new Vec3d(0, 0, cellWidth * barWidth);
    }
    
    // The group input is chosen by variable type, numeric or string. With no variable for the
    // role, no group input is connected.
    if( connectVar != null ) {
      if( connectVar instanceof NumericVariable ) {
        wall.numericGroup.connectFrom(((NumericVariable) connectVar).value);
      }
      else {
        wall.stringGroup.connectFrom(((StringVariable) connectVar).value);
      }
    }
    
    wall.setConnectionOrder( connectionOrder );
    wall.setDepth( depthVec );
    
    // Observations with missing values are skipped by the connector.
    wall.setSkipMissingOn(true);
    
    return wall;
  }

  /**
   * Rebuilds vp from scratch. Category then series are added as group variables, the height
   * variable is registered with the current statistic, and the selection variable is attached. A
   * fresh selected-percentage variable is then taken from vp. The where expression is reset first
   * so a previous response's missing-value filter does not survive a response removal.
   */
  private void calculateStatistics() {

    vp.removeAllVariables();

    vp.setWhereExpression(null);

    if (categoryVar != null) {
      vp.addGroupVariable(categoryVar);
    }

    if (seriesVar != null) {
      vp.addGroupVariable(seriesVar);
    }

    if (responseVar != null) {
      // A response makes its values the bar heights, aggregated by setGTKStatistic with the
      // current statistic.
      barHeightVar = (NumericVariable) responseVar;

      // add the statistic to use
      setGTKStatistic( barHeightVar, statType);

      // This where expression ensures that if the input has
      // a missing response the row will be ignored. Any valid responses
      // are still accounted for by the statistics.
      vp.setWhereExpression("^" + responseVar.getName() + " is missing");

    } else {
      // Without a response, SUM, MEAN and FREQUENCY all fall back to plain counts shown with the
      // "Best8.0" format. PERCENT uses the percent computation with MultiplierFormat, so a
      // proportion of 0.55 displays as 55.
      barHeightVar = freqVar;
      if ((statType == STAT_SUM) || (statType == STAT_MEAN) || (statType == STAT_FREQUENCY)) {

        SASFormat format = SASFormat.getInstance("Best8.0");
        barHeightVar.setFormat(new GTKFormat(format));
        vp.addVariable( barHeightVar, 2);

      } else if (statType == STAT_PERCENT) {

        barHeightVar.setFormat(new MultiplierFormat());
        vp.addVariable( barHeightVar, 3);
      }
    }

    // Attaching the selection variable is what lets vp produce per-group selected percentages for
    // highlighting.
    if( selectionVar != null ) {
      vp.setSelectionVariable(selectionVar);
    }
    
    selectedPercentVar = vp.newSelectedPercentageVariable();

  }

  /** Convenience method for setting VariableProcessor statistic
	* 
	*/	
  private void setGTKStatistic(Variable var, int stat) {
    switch (stat) {
      case STAT_SUM:
        vp.addVariable((NumericVariable) var, 6);
        break;
      case STAT_MEAN:
        vp.addVariable((NumericVariable) var, 1);
        break;
      case STAT_FREQUENCY:
        vp.addVariable((NumericVariable) var, 2);
        break;
      case STAT_PERCENT:
        vp.addVariable( (NumericVariable) var, 3);
        break;
    }
  }  
  
  /**
   * Finds the index of stat in statTypes by equals and makes it the current statType. No match
   * leaves typeInt at -1, which hits no case, so statType keeps its previous value. For example,
   * the Mean SILKNumber gives index 2 and statType becomes STAT_MEAN.
   */
  private void setStatisticFromRole(Object stat) {
    int typeInt = -1;
 
    for (int i = 0; i < statTypes.length; i++) {
      if (statTypes[i].equals(stat)) {
        typeInt = i;
        break;
      }
    }
    
    switch (typeInt) {
      case STAT_NONE:
      case STAT_SUM:
      case STAT_MEAN:
      case STAT_FREQUENCY:
      case STAT_PERCENT:
        statType = typeInt;
        break;
    }  
} 


	/** Set the statistic to compute on the response variable
	* Statistic must be one of STAT_NONE(0), STAT_SUM(1), STAT_MEAN(2), STAT_FREQUENCY(3), or STAT_PERCENT(4).
	* 
	*/  
    public void setStatistic(Object type) {
    // Changes the statistic by setting the statistic-type role, not by writing statType, so the
    // change takes effect through the role-changed path into setRole. A Number must be 0 to 4 and
    // selects statTypes by index, e.g. Integer 2 selects Mean. A String is compared to each entry
    // with equals. Null, out-of-range or unmatched input sets nothing.
    if (type == null)
      return;
    
    SILKNumber st = null;
    
    if (type instanceof Number) {
      int typeInt = ((Number)type).intValue();
 
      switch (typeInt) {
        case STAT_NONE:
        case STAT_SUM:
        case STAT_MEAN:
        case STAT_FREQUENCY:
        case STAT_PERCENT:
          st = statTypes[typeInt];
          break;
      }
    } else if(type instanceof String) {
        for (int i = 0; i < statTypes.length; i++) {
          if (statTypes[i].equals(type)) {
            st = statTypes[i];
            break;
          }
        }
     }
    
    if (st != null)
      roles.setRole(st, statisticTypeRole);
    
  }

  /** Get the statistic to compute on the response variable.
	* Statistic is one of STAT_NONE(0), STAT_SUM(1), STAT_MEAN(2), STAT_FREQUENCY(3), or STAT_PERCENT(4).
	* 
	*/  
  public SILKNumber getStatistic() {
    // statType always holds a STAT_* index, so this always returns one of the statTypes objects.
    return statTypes[statType];
  }
  
  /**
   * Finds the element closest to the window point and returns {category, series, height} for the
   * picked value index, one index addressing all three variables. Values are formatted strings or
   * raw values depending on formatted. A missing value becomes the matching mapper's missing-value
   * label, and series is null when no series role is set. Returns null when nothing is hit.
   */
  public Object[] getBarValues (int winX, int winY, boolean formatted) {
    SelectResult sr = root.selectClosest(winX, winY, 1, 1);
    Object[] barValues = null;
    Element element = null;
    if ((sr == null) || (element = sr.getElement()) == null) {
      return barValues;
    }
    
    int index = sr.getValueIndex();
    barValues = new Object[3];
    
    //Category dependent variable
    try {

      // Category values may be string or numeric; raw numeric values are boxed as Double.
      if ( categoryVar instanceof StringVariable ) {
        if ( formatted ) {           
          barValues[0]= ( ((StringVariable)categoryVar).formattedValue.getValue(index));
        } else {
          barValues[0]= ( ((StringVariable)categoryVar).value.getValue(index) );
        }
      } else if (formatted) {
        barValues[0]= (( ((NumericVariable)categoryVar).formattedValue.getValue(index)) );
      } else {
        barValues[0]= new Double(((NumericVariable)categoryVar).value.getValue(index)) ;
      }

    } catch(MissingValueException mve) {
        MissingValues missing = mve.getMissingValue();
        barValues[0] = yMapper.getMissingValueLabel(missing);
    }
    
    //Series dependent variable
    try {
      if ( hasSeriesVariable() ) {
        if ( seriesVar instanceof StringVariable ) {
          if ( formatted ) {           
            barValues[1]= ( ((StringVariable)seriesVar).formattedValue.getValue(index));
          } else {
            barValues[1]= ( ((StringVariable)seriesVar).value.getValue(index) );
          }
        } else if (formatted) {
          barValues[1]= (( ((NumericVariable)seriesVar).formattedValue.getValue(index)) );
        } else {
          barValues[1]= new Double(((NumericVariable)seriesVar).value.getValue(index)) ;
        }
      } else {
        barValues[1] = null;
      }
    } catch (MissingValueException mve) {
      MissingValues missing = mve.getMissingValue();
      barValues[1] = xMapper.getMissingValueLabel(missing);
    }
    
    // Response (dependent) variable
    try {
      if( formatted ) {
        // Percent heights hold proportions, so the "Percent8.2" format is applied here for display
        // instead of the variable's own formatted value.
        if (statType == STAT_PERCENT) {
          SASFormat format = SASFormat.getInstance("Percent8.2");
          Double value = new Double( barHeightVar.value.getValue(index));
          barValues[2] = format.format(value);
        } else {
          barValues[2] = barHeightVar.formattedValue.getValue(index);
        }
      } else {
        barValues[2] = new Double(barHeightVar.value.getValue(index));
      }
    } catch (MissingValueException mve) {
      MissingValues missing = mve.getMissingValue();
      barValues[2] = zMapper.getMissingValueLabel(missing);
    }

    return barValues;
  }
  
  /**
   * Returns the indices of the specific bar.
   */
  public List getBarIndices( int winX, int winY ) {
    SelectResult sr = root.selectClosest(winX, winY, 1, 1);
    Element element = null;

    if( sr == null || (element = sr.getElement()) == null ) {
      return null;
    }
    
    if( element instanceof Bar ) {
      return vp.getIndicesPriorToProcessing( sr.getValueIndex() );
    }
    else if( element instanceof LineConnector ) {
      LineConnectorDetail details = (LineConnectorDetail) sr.getDetail();
      Vector selectionList = new Vector();
      for( int i = 0; i<details.getGroupValueIndexCount(); ++i) {
        selectionList.addAll(vp.getIndicesPriorToProcessing( details.getGroupValueIndexAt(i)));
      }

      return selectionList;
    }
    
    return null;
  }
  
  /**
   * Returns the indices of the bars in a rectangular area.
   */
  public List getBarIndices( Rectangle r ) {
    if( r == null || r.isEmpty() ) {
      return null;
    }
    
    Vector selections = root.select( r.x, r.y, r.width, r.height, true, true);
    if( selections == null || selections.isEmpty() ) {
      return null;
    }

    Vector selectList = new Vector();
    
    for( int i = 0; i < selections.size(); ++i ) {
      SelectResult sr = (SelectResult)selections.elementAt(i);
      Element element = null;
      if ( sr != null && (element = sr.getElement()) != null ) {
        if( element instanceof Bar ) {
          selectList.addAll(vp.getIndicesPriorToProcessing( sr.getValueIndex() ));
        }
        else if( element instanceof LineConnector ) {
          LineConnectorDetail details = (LineConnectorDetail) sr.getDetail();
          for( int j = 0; j<details.getGroupValueIndexCount(); ++j) {
            selectList.addAll(vp.getIndicesPriorToProcessing( details.getGroupValueIndexAt(j)));
          }
        }
      }      
    }

    return selectList;
  }

  /**
   * Returns the indices of all of the values for a particular variable in the 
   * groups listed.
   */
  public List getVariableObservations( int axis, int index ) {
    switch( axis ) {
      case 0: {
        return(getVariableObservations( seriesVar, index ));
      }
      case 1: {
        return(getVariableObservations( categoryVar, index ));
      }
    }
    
    return null;
  }
  
  /**
   * Returns the indices of all of the observations from a variable identified by
   * a known index.
   */
  public List getVariableObservations( Variable var, int index ) {
    if( var == null ) {
      return null;
    }

    Object varValue = null;
    
    try {
      // Return indices for the observations of a specific value
      if( var instanceof NumericVariable ) {
        varValue = new Double( ((NumericVariable)var).uniqueValue.getValue( index ));
      }
      else if( var instanceof StringVariable ) {
        varValue = ((StringVariable)var).uniqueValue.getValue( index );
      }
    }
    catch (MissingValueException e) {
      return null;
    }
    
    Vector indices = new Vector();
    
    for( int i = 0; i < dataFilter.getNumberObservations(null); ++i ) {
      Object dataValue = dataFilter.getValue( var.getName(), i );
      if( dataValue.equals( varValue )) {
        indices.add( new Integer(i));
      }
    }
    
    return indices;
  }
  
  /**
   * Conditionally selects bars in the view.
   * 
   * @param selectIndecies A List of indices to select, or an Integer
   * @param toggle If false then the current selection is cleared first
   */
  public void selectBars( Object selectIndecies, boolean toggle ) {
    if( toggle == false ) {
      dataFilter.unselectAll();
    }
    
    if( selectIndecies == null ) {
      return;
    }
    else if( selectIndecies instanceof Integer ) {
      // Toggle the selection of a single bar
      int index = ((Integer)selectIndecies).intValue();
      if( index >= 0 ) {
        boolean selected = dataFilter.isSelected( index );
        if( selected ) {
          dataFilter.setSelected( index, false );
        }
        else {
          dataFilter.setSelected( index, true );
        }
      }
    }
    else if( selectIndecies instanceof List ) {
      // Toggle the selection for a list of bars
      List selectList = (List) selectIndecies;

      Vector selectVec = new Vector();
      Vector unselectVec = new Vector();
      
      for( int i = 0; i<selectList.size(); ++i ) {
        Object dataIndex = selectList.get(i);
        // The partition is computed against the state before either batch call, so one batch
        // cannot change how the other's entries are classed.
        if( dataIndex != null && dataIndex instanceof Integer ) {
          if( dataFilter.isSelected(((Integer) dataIndex).intValue())) {
            unselectVec.add( dataIndex );
          }
          else {
            selectVec.add( dataIndex );
          }
        }
      }
      
      if( !selectVec.isEmpty() ) {
        dataFilter.setSelected( selectVec, true );
      }
      
      if( !unselectVec.isEmpty() ) {
        dataFilter.setSelected( unselectVec, false );
      }
    }
  }

  /**
   * The selectInLayer is called when the user has operated a selection
   * tool over the bar chart. 
   * 
   * @param select True if the items are being selected false if they are being unselected
   * @param selectRegion The bounds of the selection
   * @param event The mouse event that triggered the selection change
   */
  public boolean selectInLayer( boolean select, Object selectRegion, MouseEvent event ) {
    Rectangle selectArea = null;
    
    if (selectRegion instanceof Rectangle) {
      selectArea = (Rectangle)selectRegion;

      boolean extSel = ( 0 != (event.getModifiers() & InputEvent.CTRL_MASK)) ? true : false;
      
      if( selectArea.isEmpty() ) {
        // Probably a toggle selection action. This path will generate a different selection
        // result than a selection of the area in the case where there is more than one
        // object under the selection pointer location eg: a line connector and some bars.
        List barIndices = getBarIndices( selectArea.x, selectArea.y );
        selectBars( barIndices, extSel );
      }
      else {
        // Area selection
        // Use getBarIndices to select the relevant indices
        List barIndices = getBarIndices( selectArea );
        // unselect all
        selectBars( barIndices, false );
      }
      return true;
    }
    return false;
  }

  
  /**
   * Builds a multi-line tooltip from getBarValues. The category line comes first, the series line
   * only when a series role is assigned, and the height line last, each formatted with
   * probeFormat. Without a response the height label is the Percent or Frequency name; with one it
   * is the response description plus the statistic suffix. Returns null when the network is not
   * built or nothing is hit.
   */
  public String getTipText(int screenX, int screenY) {
    if( !networkBuilt ) {
      return null;
    }
    
    Object[] values = getBarValues( screenX, screenY, true);
    if( values == null ) {
      return null;
    }
    
    String catLabel = "";
    String serLabel = "";
    String resLabel = "";
    
    Object cvar = roles.getVariable(RoleInterface.ROLE_CATEGORY, 0);
    if (cvar != null) {
      catLabel = (String) dataFilter.getVariableDescription(cvar);
    }
    
    Object svar = roles.getVariable(RoleInterface.ROLE_SERIES, 0);
    if (svar != null) {
      serLabel = (String) dataFilter.getVariableDescription(svar);
    }
    
    Object rvar = roles.getVariable(RoleInterface.ROLE_RESPONSE, 0);
    if (rvar == null) {
      if (statType == STAT_PERCENT) {
        resLabel = STAT_NAMES[STAT_PERCENT];
      } else 
      resLabel = STAT_NAMES[STAT_FREQUENCY];  
    } else 
      resLabel = ((String) dataFilter.getVariableDescription(rvar))  + " " + STAT_SUFFIX_NAMES[statType];
    
    
    Message probeMessage = new Message(probeFormat);
    String catTip = probeMessage.toString(catLabel, values[0]);
    String serTip = probeMessage.toString(serLabel, values[1]);
    String resTip = probeMessage.toString(resLabel, values[2]);
    
    String tip;
    if (svar != null) {
      tip = catTip + "\n" + serTip + "\n" + resTip;
    } else {
      tip = catTip + "\n" + resTip;
    }
    
    return tip;
  }

  /**
   * Accepts a role name or number through getRoleInt. Category or series switches to wall drawing
   * along that role; anything else, including null, clears it and returns to bars. Only an actual
   * change marks the property user-set, requests a rebuild and fires a redraw.
   */
  public void setConnectBy(Object role) {
    SILKNumber oldConnectBy = connectByRole;
    int roleInt = getRoleInt(role);
    
    switch( roleInt ) { 
      case RoleInterface.ROLE_CATEGORY_ENUM: { // category
        connectByRole = categoryRole;
        break;
      }
      case RoleInterface.ROLE_SERIES_ENUM: { // series
        connectByRole = seriesRole;
        break;
      }
      default: {
        connectByRole = null;
        break;
      }
    }
    
    if( oldConnectBy != connectByRole ) {
      userSetProperties.set(Bar3DPropertyInterface.CONNECT_BY);
      rebuildRequired = true;
      fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
    }
  }
  
  public SILKNumber getConnectBy() {
    return connectByRole;
  }
  
  /**
   * Returns early on an unchanged value so no rebuild or redraw is triggered needlessly.
   */
  public void setFillConnect( boolean fill ) {
    if( fillConnect == fill ) {
      return;
    }
    
    fillConnect = fill;
    userSetProperties.set(Bar3DPropertyInterface.BAR_CONNECT_FILLED);
    rebuildRequired = true;
    fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
  }
  
  public boolean getFillConnect() {
    return fillConnect;
  }
  
  /**
   * Same change-only pattern as setFillConnect; the new value is read when the next Bar is built.
   */
  public void setShowGradient( boolean show ) {
    if( showGradient == show ) {
      return;
    }
    
    showGradient = show;
    userSetProperties.set(Bar3DPropertyInterface.GRADIENT_ON);
    rebuildRequired = true;
    fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
  }
  
  public boolean getShowGradient() {
    return showGradient;
  }
  
  /**
   * Sets the category or series gap. which may be a role number or a string, "category", "series"
   * or the role's own name, matched without case. Negative or null input is ignored, as is an
   * unchanged value. Example: setBarSpace(0.25, "Series") sets seriesBarSpace to 0.25, marks
   * SERIES_SPACING user-set and requests a rebuild.
   */
  public void setBarSpace( double space, Object which ) {
    if (which == null) {
      return;
    }
    
    if (space < 0) {
      return;
    }
    
    if (which instanceof Number) {
      switch(((Number)which).intValue()) {
        case RoleInterface.ROLE_CATEGORY_ENUM: // category
          if (space == categoryBarSpace) {
            return;
          }
          categoryBarSpace = space;
          userSetProperties.set(Bar3DPropertyInterface.CATEGORY_SPACING);
          break;
        case RoleInterface.ROLE_SERIES_ENUM: // series
          if (space == seriesBarSpace) {
            return;
          }
          seriesBarSpace = space;
          userSetProperties.set(Bar3DPropertyInterface.SERIES_SPACING);
          break;
        default:
          return;            
      }
    } else if (which instanceof String) {
        if ( ((String)which).equalsIgnoreCase("category") ||
             ((String)which).equalsIgnoreCase(categoryRole.toString()) ) {
          if (space == categoryBarSpace) {
            return;
          }
          categoryBarSpace = space;
          userSetProperties.set(Bar3DPropertyInterface.CATEGORY_SPACING);
        } else if ( ((String)which).equalsIgnoreCase("series") ||
                    ((String)which).equalsIgnoreCase(seriesRole.toString()) ) {
            if (space == seriesBarSpace) {
              return;
            }
            seriesBarSpace = space;
            userSetProperties.set(Bar3DPropertyInterface.SERIES_SPACING);
        }
    } else {
        return;
    }
    
    rebuildRequired = true;
    fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
  }
  
  /**
   * Accepts the same selectors as setBarSpace; null or unrecognized input gives NaN rather than a
   * default gap.
   */
  public double getBarSpace( Object which ) {
    if (which == null) {
      return Double.NaN;
    }
    
    if (which instanceof Number) {
      switch(((Number)which).intValue()) {
        case RoleInterface.ROLE_CATEGORY_ENUM: // category
          return categoryBarSpace;
        case RoleInterface.ROLE_SERIES_ENUM: // series
          return seriesBarSpace;      
        default:
          return Double.NaN;            
      }
    } else if (which instanceof String) {
        if ( ((String)which).equalsIgnoreCase("category") ||
             ((String)which).equalsIgnoreCase(categoryRole.toString()) ) {
          return categoryBarSpace;
        } else if ( ((String)which).equalsIgnoreCase("series") ||
                    ((String)which).equalsIgnoreCase(seriesRole.toString()) ) {
            return seriesBarSpace;
        } 
    }
    
    return Double.NaN;
  }

  
  /**
   * The new baseline is converted through zMapper on rebuild and also widens the preferred
   * response range.
   */
  public void setBaseValue( double value ) {
    if( baseline == value ) {
      return;
    }
    
    baseline = value;
    userSetProperties.set(Bar3DPropertyInterface.BASE_VALUE);
    rebuildRequired = true;
    fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
  }
  
  public double getBaseValue() {
    return baseline;
  }
  
  /**
   * Reports category, series and response when supported is true, otherwise only the response
   * role.
   */
  public Object[] getSupportedRoles(Object roleGroup, boolean supported) {
    if(supported)
      return new Object[] {categoryRole, seriesRole, responseRole};
    else
      return new Object[] {responseRole};
  }

  /**
   * Resolves a role given by number or by name. Names match "category", "response", "series" or
   * "statistictype", or the role object's own string, without case, and give that role's intValue.
   * Numbers pass through unchanged, and anything else gives -1. Example: "SERIES" returns
   * seriesRole.intValue().
   */
  protected int getRoleInt(Object role) {
    int roleInt = -1;
  
    if( role == null ) {
      return roleInt;
    }
    
    if( role instanceof String ) {
      String s = (String)role;
      if( s.equalsIgnoreCase("category") || s.equalsIgnoreCase(categoryRole.toString()) ) {
        roleInt = categoryRole.intValue();
      }
      else if( s.equalsIgnoreCase("response") || s.equalsIgnoreCase(responseRole.toString()) ) {
        roleInt = responseRole.intValue();
      }
      else if( s.equalsIgnoreCase("series") || s.equalsIgnoreCase(seriesRole.toString()) ) {
        roleInt = seriesRole.intValue();
      }
      else if( s.equalsIgnoreCase("statistictype") || s.equalsIgnoreCase(statisticTypeRole.toString()) ) {
        roleInt = statisticTypeRole.intValue();
      }
    }
    else if( role instanceof Number ) {
      roleInt = ((Number)role).intValue();
    }
    
    return roleInt;
  }
  
  /**
   * Returns relative axis sizes from the unique category and series counts, and as a side effect
   * sets barWidth, which both element builders read for thickness. The axis with more values gets
   * size 1 and fixes barWidth; the other axis is scaled to fit the same bar width, and element 2
   * is the larger of that axis and 0.4. Example with padding 0 and both spaces 0.5: 4 categories
   * and 2 series give barWidth 1/6, axisSize[1] = 1 and axisSize[0] = 0.5.
   */
  private double[] computeAxisSize() {
    int numCategories = 0;
    int numSeries = 0;
    double[] axisSize = new double[3];
    
    axisSize[0] = 1;
    axisSize[1] = 1;
    axisSize[2] = 1;
    
    barWidth = 0.1;
    if (yMapper != null && ((StringToNumericMapper) yMapper).input.isConnected()) {
      numCategories = ((StringToNumericMapper) yMapper).getUniqueValueCount();
      // With no series role the chart is one series deep. A series role whose mapper has no input
      // makes the size undeterminable, so null is returned.
      if (seriesVar == null) {
        numSeries = 1;
      } else {
        if ((xMapper != null) && ((StringToNumericMapper) xMapper).input.isConnected() ) 
          numSeries = ((StringToNumericMapper) xMapper).getUniqueValueCount();
      
        else 
          return null;
      }
      
      // A count of zero on either axis would give no usable divisor or size, so null is returned.
      if ((numCategories > 0) && (numSeries > 0)) {
        if (numCategories >= numSeries) {
          barWidth = (1.0 - (2.0 * padding)) / (numCategories + numCategories*categoryBarSpace);
          axisSize[1] = 1.0;
          axisSize[0] = 2.0 * padding + numSeries * (barWidth + barWidth * seriesBarSpace);
          axisSize[2] = Math.max(axisSize[0],.4);	// shrink Z axis to match X axis size
        } else {
          barWidth = (1.0 - (2.0 * padding)) / (numSeries+ numSeries*seriesBarSpace);
          axisSize[1] = 2.0 * padding + numCategories * (barWidth + barWidth * categoryBarSpace);
          axisSize[2] = Math.max(axisSize[1],.4);	// shrink Z axis to match Y axis size
          axisSize[0] = 1.0;
        }
 
        return axisSize;
      } else 
        return null;
        
    } else
      return null;
  }
  
  public double[] getPreferredAxisSize() {
    // Normalized axes are always a unit cube, and barWidth is then left as it was.
    if( normalized ) {
      return (new double []{1,1,1});
    }

    return computeAxisSize();
  }
  
  protected boolean areRequiredVariablesSet() {
    // Reports false unless both a category and a series variable are assigned.
    if ((getObject(roles.getVariable(categoryRole)) == null) || (getObject(roles.getVariable(seriesRole)) == null))
      return false;
    
      return true;
  }
  
  /**
   * Same resolution and change-only rebuild as setConnectBy, but for the role whose values pick
   * bar colors. initializeColorBy uses the new role on the next build.
   */
  public void setColorBy( Object role ) {
    SILKNumber oldColorBy = colorByRole;
    int roleInt = getRoleInt(role);
    
    switch( roleInt ) { 
      case RoleInterface.ROLE_CATEGORY_ENUM: { // category
        colorByRole = categoryRole;
        break;
      }
      case RoleInterface.ROLE_SERIES_ENUM: { // series
        colorByRole = seriesRole;
        break;
      }
      default: {
        colorByRole = null;
        break;
      }
    }
    
    if( oldColorBy != colorByRole ) {
      userSetProperties.set(SILK3DChartPropertyInterface.COLOR_BY);
      rebuildRequired = true;
      fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
    }
  }
  
  public SILKNumber getColorBy() {
    return colorByRole;
  }
  
    
  /**
   * Builds colorMapper for the color-by role's variable, or clears it when there is no such
   * connected variable. Each unique formatted value gets the style's fill color at its index in
   * buildColorMap, so colors follow first appearance in the data rather than the current sort.
   * Example: colorMap {"B"=0, "A"=1} gives "A" style slot 1 even when it is the first unique
   * value. Missing values get a replacement color per missing kind.
   */
  private void initializeColorBy() {
    if( colorByRole == categoryRole ) {
      colorVar = categoryVar;
    }
    else if( colorByRole == seriesRole ) {
      colorVar = seriesVar;
    }
    else {
      colorVar = null;
      colorMapper = null;
      return;
    }
    
    if( colorVar != null && colorVar.isConnected() ) {
      LinkedHashMap colorMap = buildColorMap( colorVar );
      
      // The unique-value sort is set to 0 while colors are assigned and restored afterwards, so
      // the user's sort order is unchanged once this returns.
      int oldSort = colorVar.getUniqueValueSort();
      colorVar.setUniqueValueSort(0);
      colorMapper = new StringToColorMapper();
      colorMapper.setLabelMissingValues(true);
      colorMapper.setReplaceMissingValues(true);
      
      // Numeric variables feed the mapper their formatted values so bars and keys use the same
      // strings; init is called before unique values are read.
      if( colorVar instanceof GTKNumericDataFilterVariable ) {        
        ((StringToColorMapper)colorMapper).input.connectFrom( (( GTKNumericDataFilterVariable)colorVar).formattedValue );       
        
        int numValues =  (( GTKNumericDataFilterVariable )colorVar).getUniqueValueCount();
        colorVar.init();
        for (int i = 0; i < numValues; i++) {
          try {
            String value = ( ( GTKNumericDataFilterVariable )colorVar).formattedUniqueValue.getValue(i);
            int index = getColorIndex( value, i, colorMap );
            DataStyleElement dse = SILKUtilities.getStyleElement(value, index, 2, style, fillAttrs.getReference(), fillAttrs.getOverrides(false)).getAsDataStyle();
            Color color = dse.getFillColor();
            ((StringToColorMapper)colorMapper).add(value,color);            
          }
          catch( MissingValueException e ) {
            // Set up the missing value replacement
            MissingValues missing = e.getMissingValue();
            // A missing unique value has no string of its own, so its mapper label is used to pick
            // a color, which is registered as the replacement for that missing kind.
            String value = colorMapper.getMissingValueLabel(missing);
            int index = getColorIndex( value, i, colorMap );
            DataStyleElement dse = SILKUtilities.getStyleElement(value, index, 2, style, fillAttrs.getReference(), fillAttrs.getOverrides(false)).getAsDataStyle();
            Color color = dse.getFillColor();
            ((StringToColorMapper)colorMapper).setReplaceMissingValues( true, missing );
            ((StringToColorMapper)colorMapper).setMissingReplacement( color, missing );
          }
        }
      }
      else { 
        ((StringToColorMapper)colorMapper).input.connectFrom( (( GTKStringDataFilterVariable)colorVar).formattedValue );
        
        int numValues =  (( GTKStringDataFilterVariable )colorVar).getUniqueValueCount();

        for (int i = 0; i < numValues; i++) {
          try {
            String value = ( ( GTKStringDataFilterVariable )colorVar).formattedUniqueValue.getValue(i);
            int index = getColorIndex( value, i, colorMap );
            DataStyleElement dse = SILKUtilities.getStyleElement(value, index, 2, style, fillAttrs.getReference(), fillAttrs.getOverrides(false)).getAsDataStyle();
            Color color = dse.getFillColor();
            ((StringToColorMapper)colorMapper).add(value,color);            
          }
          catch( MissingValueException e ) {
            // Set up the missing value replacement
            MissingValues missing = e.getMissingValue();
            String value = colorMapper.getMissingValueLabel(missing);
            int index = getColorIndex( value, i, colorMap );
            DataStyleElement dse = SILKUtilities.getStyleElement(value, index, 2, style, fillAttrs.getReference(), fillAttrs.getOverrides(false)).getAsDataStyle();
            Color color = dse.getFillColor();
            ((StringToColorMapper)colorMapper).setReplaceMissingValues( true, missing );
            ((StringToColorMapper)colorMapper).setMissingReplacement( color, missing );
          }
        }        
      }
      colorVar.setUniqueValueSort(oldSort);
    }
    else {
      colorVar = null;
      colorMapper = null;
    }
  }
  

/**
 * Take a color variable and return an Identifier (i.e. the Object received in 
 * setValues(Object[],Object)) for the variable
 */
  private Object getColorVariableID( Variable colorVar) {
    Object varName = null;
  
    if (categoryVar == colorVar) {
      varName = roles.getVariable(categoryRole, 0);
    } else if (responseVar == colorVar) {
      varName = roles.getVariable(responseRole, 0);
    } else if (seriesVar == colorVar) {
      varName = roles.getVariable(seriesRole, 0);
    }
    return varName;
  }
  
/**
 * Generates unique values for a color axis variable.
 */
  protected LinkedHashMap buildColorMap( Variable colorVar ) {
    if( dataFilter == null || !(dataFilter instanceof DataFilterInfoInterface))
      return null;
    
    Object varName = getColorVariableID(colorVar);
    
    if( varName == null ) {
      return null;
    }

    // Force the unique values list in order that it appears in the 
    // observation list. This ensures that the registrations of
    // interactive colors can occur in predictable way.

    DataFilterInfoInterface infoFilter = (DataFilterInfoInterface )dataFilter;
    Object uniqueValues[] = infoFilter.getUniqueValues(varName, false);
    
    if( uniqueValues == null ) {
      return null;
    }

    LinkedHashMap colorMap = new LinkedHashMap();
    for (int i = 0; i < uniqueValues.length; i++) {
      colorMap.put(uniqueValues[i], new Integer(i));
    }
    return colorMap;
  }
  
  /**
   * Returns the color axis related index of the value passed in. 
   * 
   * @param value The unique value whose color axis index is being queried
   * @param defaultIndex The index returned when the value is not in the map
   * @param colorMap The value to index mapping generated by calling buildColorMap 
   * @return The index of the unique value passed in
   */
  protected int getColorIndex( Object value, int defaultIndex, LinkedHashMap colorMap ) {
    int colorIndex = defaultIndex;
    
    if( value == null || colorMap == null ) {
      return colorIndex;
    }
    
    Integer index = (Integer) colorMap.get(value);
    
    if( index != null ) {
      colorIndex = index.intValue();
    }
    
    return colorIndex;
  }
  
  /**
   * A legend is shown only while bars are colored by a role.
   */
  public boolean isLegendNeeded() {
    return (colorByRole != null);
  }

  /**
   * The title is the color variable's description, and only when the requested legend is the
   * color-by role.
   */
  protected Object getLegendTitle( SILKNumber currentLegend ) {
    if( currentLegend == null ) {
      return null;
    }
    
    if( colorByRole != null && colorByRole.equals(currentLegend) ) {
      return dataFilter.getVariableDescription( roles.getVariable(colorByRole, 0) );
    }
    
    return null;
  }  
  
  /**
   * Builds one legend entry per unique value of the color variable, using the same index lookup
   * and style colors as initializeColorBy so swatches match bar colors. Returns null unless the
   * requested legend is the color-by role and its variable is connected. The unique-value sort is
   * set to 0 during the loop and restored.
   */
  protected Object getLegendEntries( SILKNumber currentLegend ) {
    if( currentLegend == null ) {
      return null;
    }
    
    if( colorByRole == null || !colorByRole.equals(currentLegend) ) {
      return null; 
    }
    
    if( colorVar != null && colorVar.isConnected() ) {
      Vector legendEntries = null;
      
      int oldSort = colorVar.getUniqueValueSort();
      colorVar.setUniqueValueSort(0);
      LinkedHashMap colorMap = buildColorMap( colorVar );
      
      if( colorVar instanceof GTKNumericDataFilterVariable ) {
        int numValues =  (( GTKNumericDataFilterVariable )colorVar).getUniqueValueCount();
        legendEntries = new Vector(numValues);
        
        colorVar.init();
        for (int i = 0; i < numValues; i++) {
          String value = null;
          try {
            value = ( ( GTKNumericDataFilterVariable )colorVar).formattedUniqueValue.getValue(i);
          } catch ( MissingValueException mve) {
            // A missing numeric value is labeled by formatting NaN with the variable's format.
            value = getFormattedValue ( getColorVariableID(colorVar), new Double(Double.NaN));
           
          }
          
          int index = getColorIndex( value, i, colorMap );
          DataStyleElement dse = SILKUtilities.getStyleElement(value, index, 2, style, fillAttrs.getReference(), fillAttrs.getOverrides(false)).getAsDataStyle();
          Color color = dse.getFillColor();
          MarkerStyleInterface ms = new MarkerAttrib( true, color );
          legendEntries.add(new LegendEntry( value, ms, null ));          
        }
      }
      else {
        int numValues =  (( GTKStringDataFilterVariable )colorVar).getUniqueValueCount();
        legendEntries = new Vector(numValues);
        
        ((GTKStringDataFilterVariable)colorVar).setFormattedValueMissingValueExceptionsEnabled(false);
        for (int i = 0; i < numValues; i++) {
          String value;
          try {
            value = ( ( GTKStringDataFilterVariable )colorVar).formattedUniqueValue.getValue(i);
          } catch ( MissingValueException mve) {
            MissingValues missing = mve.getMissingValue();
            value = colorMapper.getMissingValueLabel(missing);
          }
          int index = getColorIndex( value, i, colorMap );
          DataStyleElement dse = SILKUtilities.getStyleElement(value, index, 2, style, fillAttrs.getReference(), fillAttrs.getOverrides(false)).getAsDataStyle();
          Color color = dse.getFillColor();
          MarkerStyleInterface ms = new MarkerAttrib( true, color );
          legendEntries.add(new LegendEntry( value, ms, null ));          
        }  
        ((GTKStringDataFilterVariable)colorVar).setFormattedValueMissingValueExceptionsEnabled(true);
      }
      colorVar.setUniqueValueSort(oldSort);       
      return legendEntries;
    }
    
    return null;
  }

  
  /**
   * Lets the superclass apply the value first. A current-legend value is then accepted only if it
   * matches the color-by role's name or English name, ignoring case, and in that case true is
   * returned whatever the superclass reported.
   */
  public boolean setPropertyValue(int id, Object value) {
    boolean rc = super.setPropertyValue( id, value );
    
    switch (id) {
      case GraphPropertyInterface.GRAPH_CURRENT_LEGEND: // current legend
        if( value != null ) {
          // The current legend needs to be a string that matches the color by role name.
          String leg = value.toString();
          
          if( colorByRole != null && (leg.equalsIgnoreCase(colorByRole.toString()) || leg.equalsIgnoreCase(colorByRole.getEnglishName()))) {
            currentLegend = colorByRole;
            return true;
          }
        }
        break;
    }
    
    return rc;
  }
  public Object getPropertyValue(int id ) {
    // A pending change is reported before the stored value, so callers see values that have been
    // set but not yet applied.
    if( pending.isPending(id)) {
      return pending.getValueById( id );
    }
    
    Object value = null;
    Object detail = null;
    
    switch( id ) {
      case GraphPropertyInterface.GRAPH_CURRENT_LEGEND: {
        value = currentLegend;
        break;
      }
      
      case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
      case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES: {
        if( colorByRole != null ) {
          value = colorByRole;
        }
        break;
      }
      case LegendPropertyInterface.LEGEND_TITLE_TEXT : {
        value = getLegendTitle(currentLegend);
        break;
      }
      case LegendPropertyInterface.LEGEND_ENTRIES : {
        value = getLegendEntries(currentLegend);
        break;
      }
      case LegendPropertyInterface.LEGEND_VARIABLE : {
        if( colorByRole != null && colorByRole.equals(currentLegend) ) {
          value = roles.getVariable(colorByRole, 0);
        }
        break;
      }
      case LegendPropertyInterface.LEGEND_CONTINUOUS : {
        value = Boolean.FALSE;
        break;
      }
      case Bar3DPropertyInterface.CATEGORY_SPACING: {
        value = new Double (categoryBarSpace);
        break;
      }
      case Bar3DPropertyInterface.SERIES_SPACING: {
        value = new Double (seriesBarSpace);
        break;
      }
      case Bar3DPropertyInterface.BASE_VALUE: {
        value = new Double (baseline);
        break;
      }
      case Bar3DPropertyInterface.STAT_TYPE: {
        value =  getStatistic();
        break;
      } 
      case Bar3DPropertyInterface.CONNECT_BY: {
        value = connectByRole;
        break;
      }
      case Bar3DPropertyInterface.BAR_CONNECT_FILLED: {
        value = new Boolean(fillConnect);
        break;
      }
      case Bar3DPropertyInterface.GRADIENT_ON: {
        value = new Boolean(showGradient);
        break;
      }
      case SILK3DChartPropertyInterface.COLOR_BY: {
        value = colorByRole;
        break;
      }
      case SILK3DChartPropertyInterface.COLOR_MAPPED: {
        value = Boolean.FALSE;
        break;
      }
      case SILK3DChartPropertyInterface.X_AXIS_LABEL:{
        // X shows series, Y categories and Z the response, matching the mapper wiring; the X label
        // is empty when no series role is set.
        if( hasSeriesVariable() ) {
          value = getVarLabel( roles.getVariable(RoleInterface.ROLE_SERIES, 0));
        }
        else {
          value = "";
        }
        break;
      }
      case SILK3DChartPropertyInterface.X_AXIS_FORMAT:{
        detail = roles.getVariable(RoleInterface.ROLE_SERIES, 0);
        if( detail != null && dataFilter != null ) {
          value = dataFilter.getFormat( detail, SASFormat.class );
        }
        break;
      }
      case SILK3DChartPropertyInterface.Y_AXIS_LABEL: {
        value = getVarLabel( roles.getVariable(RoleInterface.ROLE_CATEGORY, 0));
        break;
      }
      case SILK3DChartPropertyInterface.Y_AXIS_FORMAT: {
        detail = roles.getVariable(RoleInterface.ROLE_CATEGORY, 0);
        if( detail != null && dataFilter != null ) {
          value = dataFilter.getFormat( detail, SASFormat.class );
        }
        break;
      }
      case SILK3DChartPropertyInterface.Z_AXIS_LABEL: {
        // With no response the Z label is the Percent or Frequency name; otherwise it is the
        // response label plus the statistic suffix, e.g. "Sales (Mean)".
        detail = getVarLabel( roles.getVariable(RoleInterface.ROLE_RESPONSE, 0));
        if( detail == null ) {
          if (statType == STAT_PERCENT) {
            detail = STAT_NAMES[STAT_PERCENT];
          } else {
            detail = STAT_NAMES[STAT_FREQUENCY];
          }
        } else {
          detail = detail + " " + STAT_SUFFIX_NAMES[statType];
        }          
        value = detail;
        break;
      }
      case SILK3DChartPropertyInterface.Z_AXIS_FORMAT: { 
        detail = roles.getVariable(RoleInterface.ROLE_RESPONSE, 0);
        if( detail != null && dataFilter != null ) {
          value = dataFilter.getFormat( detail, SASFormat.class );
        }
        break;
      }
      case SILK3DChartPropertyInterface.X_AXIS_ROLES : {
        value = new Object[] {RoleInterface.ROLE_SERIES};
        break;
      }
      case SILK3DChartPropertyInterface.Y_AXIS_ROLES: {
        value = new Object[] {RoleInterface.ROLE_CATEGORY};
        break;
      }      
      
      case SILK3DChartPropertyInterface.Z_AXIS_ROLES : {
        value = new Object[] {RoleInterface.ROLE_RESPONSE};
        break;
      }
      case SILK3DChartPropertyInterface.PREFERRED_PROJECTION:
        value = "oblique";
        break;
        
    case SILK3DChartPropertyInterface.INTEGER_Z_AXIS:
         // The Z axis holds whole numbers only when bars are plain counts: no response and the
         // FREQUENCY statistic.
         value = (roles.getVariable(responseRole, 0) == null) && (STAT_FREQUENCY == statType) ? Boolean.TRUE : Boolean.FALSE;
         break;       
        
      default:
        value = super.getPropertyValue(id);
    }
      
    return value;
  }
  
  /**
   * Routes a pending property change to its setter. Numeric and boolean properties are ignored
   * when the value has the wrong type, and unknown keys go to the superclass.
   */
  protected void applyChange( int key, Object value ) {
    switch( key ) {
      case Bar3DPropertyInterface.CATEGORY_SPACING: {
        if( value instanceof Number ) {
          setBarSpace( ((Number)value).doubleValue(), categoryRole ); 
        }
        break;
      }
      case Bar3DPropertyInterface.SERIES_SPACING: {
        if( value instanceof Number ) {
          setBarSpace( ((Number)value).doubleValue(), seriesRole ); 
        } 
        break;
      }
      case SILK3DChartPropertyInterface.COLOR_BY: {
        setColorBy(value);
        break;
      }
      case Bar3DPropertyInterface.BASE_VALUE: {
        if( value instanceof Number) {
          setBaseValue( ((Number)value).doubleValue());
        }
        break;
      }
      case Bar3DPropertyInterface.CONNECT_BY:{
        setConnectBy (value);
        break;
      }
      case Bar3DPropertyInterface.BAR_CONNECT_FILLED: {
        if (value instanceof Boolean )
          setFillConnect(((Boolean)value).booleanValue());
        break;
      }
      case Bar3DPropertyInterface.GRADIENT_ON: {
        if (value instanceof Boolean )
          setShowGradient(((Boolean)value).booleanValue());
        break;
      }
      case Bar3DPropertyInterface.STAT_TYPE: {
        setStatistic(value);
        break;
      }
      default:
        super.applyChange(key, value);
        break;
    }
    
  }
  
  
    public boolean isWireframeSupported()
  {
      return false;
  }  

  /**
   * Adds or reuses the chart's "Bar" properties panel. A PropertyInterface listener becomes the
   * panel's target instead of this chart. An existing Bar3DPanel tab or tree panel is reused by
   * adding the listener rather than creating a second one. Always returns true.
   */
  public boolean addTabs(Object id, Dialog dialog, int category, Object listener) {
    PropertyInterface pi = this;
    TabPanelInterface tpi = null;
    
    if( listener != null && listener instanceof PropertyInterface ) {
      pi = (PropertyInterface) listener;
    }
    
    if( category == BaseComponentInterface.TAB_CATEGORY_CHART && dialog instanceof TabbedPropertiesDialog) {
      TabbedPropertiesDialog tpd = (TabbedPropertiesDialog)dialog;
      if(( tpi = tpd.getTab(Bar3DPanel.class) ) != null ) {
        tpi.addPropertyListener(pi);
      }
      else {
        tpd.addTab( ResourceLoader.getResourceString(rb, "Bar3DObject.BarPanelTitle.txt", "Bar"), new Bar3DPanel(pi) );
      }
    }
    else if( category == BaseComponentInterface.TAB_CATEGORY_CHART && dialog instanceof GraphPropertiesDialog ) {
      GraphPropertiesDialog gpd = (GraphPropertiesDialog)dialog;
      GraphPropertiesDialog.PropertiesTreeNode node = gpd.getRootNode("Chart", true);
      node.setDisplayName(ResourceLoader.getResourceString(rb, "Bar3DObject.BarPanelTitle.txt", "Bar"));
      if( node.getPanel() == null ) {
        node.setPanel(new Bar3DPanel(pi));
      }
      else if( node.getPanel() instanceof TabPanelInterface ) {
        ((TabPanelInterface)node.getPanel()).addPropertyListener(pi);
      }
    }
    
    return true;
  }  
  
  /**
   * Lets the superclass handle the event, then updates this chart's variables. Set and add events
   * assign the role and remove events remove it, both requesting a rebuild; sort-order changes
   * only fire a range change. Sort metadata is refreshed after every event so the sortable roles
   * follow the current variable types.
   */
  public void roleChanged( RoleEvent e ) {
    super.roleChanged(e);
     switch (e.type) {
       case RoleEvent.SET_ROLE: // added
       case RoleEvent.ADD_ROLE: // modified
         setRole(e);
         rebuildRequired = true;
         break;
       case RoleEvent.REMOVE_ROLE: // removed
         removeRole(e);
         rebuildRequired = true;
         break;
       case RoleEvent.SET_SORT_ORDER: // sort order
         setSortOrder(e);
         break;
     }
     setSortMetadata();
  }
  
  
  
  /**
   * Returns an empty DiscreteRange for the series role when no series variable is assigned. For
   * the response role it returns a ContinuousRange over the bar heights, widened to include the
   * baseline: heights 3 to 10 with baseline 0 give 0 to 10. A later role in which overwrites an
   * earlier result. With nothing computed, or vp holding no variables, the superclass range is
   * used.
   */
  public DataRange getPreferredRange(Object which) {
    if( dataFilter == null ) {
      return null;
    }
    
    DataRange rc = null;
    Enumeration rolesEnum = Extract.elements(which);
    while (rolesEnum.hasMoreElements()) {
      Object role = rolesEnum.nextElement();
      // For a series role a DiscreteRange will be returned so that the UI
      // can parse for ranges. This will only be returned if there is no
      // series variable.
      if( role instanceof Number && role == RoleInterface.ROLE_SERIES ) {
        if( roles.getVariable(seriesRole, 0) == null ) {
          rc = new DiscreteRange();
        }
      }
      else if( role instanceof Number && role == RoleInterface.ROLE_RESPONSE ) {
        // Compute the range of the vertical axis from the bar heights.
        if( vp.getVariableCount() == 0 ) {
          rc = null;
        }
        else {
          double min = barHeightVar.getMin();
          double max = barHeightVar.getMax();

          // Adjust the min and max because the base value setting
          // should cause the data range to grow 
          min = Math.min( min, baseline );
          max = Math.max( max, baseline );

          rc = new ContinuousRange(min, max);
        }
      }
    }
    
    if (rc == null) {
      rc = super.getPreferredRange( which );
    }
    
    return rc;
  }
  
  public boolean setDataSource( Object source, Object id ) {
    // The superclass sets dataFilter, so the selection variable can only be connected to it
    // afterwards.
    boolean rc = super.setDataSource( source, id);
    
    selectionVar.connectFrom(dataFilter);

    return rc;
  }
  
  public void setRange( byte dim, int index, DataRange range ) {
    // The superclass stores the range first, so updateBarSize sees the new discrete value counts.
    super.setRange( dim, index, range );
    updateBarSize();
  }

  // Estimates the cell width from the number of discrete values on each axis
  private void updateBarSize() {
    if( xRange == null || yRange == null || zRange == null) {
      return;
    }

    if( normalized ) {
      return; // Bar size remains constant for normalized axis
    }
    
    int numX = 0;
    int numY = 0;

    if( xRange instanceof DiscreteRange ) {
      numX = ((DiscreteRange) xRange).getValuesSize();
    }

    if( numX == 0 ) {
      numX = 1;
    }

    if( yRange instanceof DiscreteRange ) {
      numY = ((DiscreteRange) yRange).getValuesSize();
    }

    if( numY == 0 ) {
      numY = 0;
    }

    double newCellWidth;
    
    if( numX >= numY ) {
      newCellWidth = (1.0 - (2.0 * seriesPadding)) / numX;
    }
    else {
      newCellWidth = (1.0 - (2.0 * categoryPadding)) / numY;
    }
    
    if( newCellWidth != cellWidth ) {
      cellWidth = newCellWidth;
      rebuildRequired = true;
    }
  }

  /**
   * Draws the network through root's GL channel, doing nothing when there is no channel or no
   * built network. The attribute push and pop bracket the enable and disable calls so the state
   * changes do not outlast this draw.
   */
  public void draw() {
    Channel ch = root.getChannel();
    if( ch == null || !networkBuilt ) {
      return;
    }
    ch.glPushAttrib( 0 );
    ch.glEnable( 4 );
    ch.glEnable( 1 );
    ch.glDisable( 12 );

    // Draw the whole thing
    root.draw();
    
    ch.glPopAttrib();
  }
  
  // Convert percentages, for example, .55 becomes 55
  private class MultiplierFormat extends GTKFormat {
    private final int multiplier = 100;
    
    public MultiplierFormat() {
      super( NumberFormat.getInstance(Locale.getDefault()) );
    }
    
    public String format( Object argument ) {
      Object newValue = argument;
      
      if( argument instanceof Double ) {
        newValue = new Double(((Double)argument).doubleValue()*100.0);
      }
      
      return super.format(newValue);        
    }
  }

  /**
   * Publishes the currently sortable roles to the role container; called after every role event.
   */
  protected void setSortMetadata() {
    roles.setSupportedSortRoles( buildSupportedSortableRoles() );
  }
  
  /**
   * Only category and series roles with non-numeric variables are offered for sorting, giving one,
   * both or null; null also when there is no data filter. The local seriesVar holds the role's
   * variable identifier, not the seriesVar field.
   */
  protected Object[][] buildSupportedSortableRoles() {
    if( dataFilter == null ) {
      return null;
    }
    
    boolean cat = false;
    boolean series = false;

    Object catVar = roles.getVariable(categoryRole, 0);
    Object seriesVar = roles.getVariable(seriesRole, 0);
    
    if( catVar != null && !dataFilter.isNumericVariable( catVar ) ) {
      cat = true;
    }
    
    if( seriesVar != null && !dataFilter.isNumericVariable( seriesVar ) ) {
      series = true;
    }
    
    if( cat && series ) {
      return new Object[][] {{categoryRole},{seriesRole}};
    }
    else if( cat ) {
      return new Object[][] {{categoryRole}};
    }
    else if( series ) {
      return new Object[][] {{seriesRole}};
    }
    
    return null;
  }  
}
