package com.ralnoro.graphics.silk;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphToolbarInterface;
import com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.LatticeDefaults;
import com.ralnoro.graphics.silk.util.LegendBuilder;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.silk.xml.parsers.LegendParser;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.StringCompare;
import com.ralnoro.graphics.xml.GraphParserFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LatticeComponent
    extends SILKComponent
    implements GraphInterface, DataFilterListenerInterface, PropertyInterface,
               LatticePropertyInterface, RoleInterface, MouseListener,
               ActionListener {

    private static int DEFAULT_ACTION_MODE = 1;
    private int componentType = 0;
    private JComponent[] components = null;
    private String[] whereClauses = null;
    private Object id = null;
    private Object dataSource;
    private DataFilterReadInterface filter = null;
    private String row = null;
    private String col = null;
    private String category = null;
    private String[] response = null;
    private String group = null;
    private String subgroup = null;
    private String yVariable = null;
    private int columns = 1;
    private int rows = 1;
    private int type = 1;
    private Object[] primaryByVariableValues = null;
    private Object[] secondaryByVariableValues = null;
    private String primaryByVariable = null;
    private String secondaryByVariable = null;
    private String[] variables = null;
    private Roles roles = null;
    private Dimension cellSize = new Dimension(0, 0);
    private TrellisPlot lattice = null;
    private TrellisLayout layout = null;
    private Color cellHeaderColor1 = null;
    private Color cellHeaderColor2 = null;
    private Color cellHeaderColor3 = null;
    private Color labelColor = null;
    private boolean[][] componentInCell = (boolean[][]) null;
    private Color backgroundColor = null;
    private JPopupMenu popup = null;
    private Dialog graphDialog = null;
    private Dialog dataDialog = null;
    private Component toolbar = null;
    private Frame parentFrame = null;
    private ResourceBundle rb = null;
    private boolean externalAxes = false;
    private boolean showExternalAxes = false;
    private boolean xAxesVisible = true;
    private boolean yAxesVisible = true;
    private Vector dimensions = null;
    private ArrayList externalXAxes = null;
    private ArrayList externalYAxes = null;
    private Border border = null;
    private boolean popupEnabled = true;
    private LatticeDefaults latticeDefaults = null;
    private GlobalDefaults globalDefaults = null;
    private boolean useVariableDescription = true;
    protected LegendBuilder legendBuilder = null;
    private boolean rebuilding = false;
    private boolean ignoreColorMapperEvents = false;
    private boolean isViewportScrollEnabled = false;
    private Object dataId = null;

    private GraphInterface selectedChart = null;
    private JMenuItem defaultActionModeMI = null;
    private boolean chartFocussed = false;

    private ComponentInterface tempCI = null;

    private boolean aggressiveMonitoring = true;
    private boolean byVarWhereClauseSet = false;
    private String currentWhereClause = null;
    private String latticeWhereClause = null;

    /**
     * Apply the WHERE clause. The clause is applied/added to all components. If the clause is null, it is removed from all components.
     *
     * @param whereClause the WHERE clause (without the WHERE keyword)
     * @param clear if true, any existing where clause is removed before the given clause is applied.
     */
  @Override
  public boolean applyWhereClause(String whereClause, boolean clear) {

    // The lattice is removed as a listener of its filter while the filter
    // is changed temporarily, so that those changes do not come back here.

    if (whereClause == null && chartFocussed)
      setFocusChartEnabled(true);

    // A blank clause is rejected with no change made. Only null removes the clause.
    if (whereClause != null && whereClause.trim().length() == 0)
      return false;


      // NOT using lattice by vars, so just pass it to underlying filter
    if (components == null) {
      String safeWhereClause = null;
      // Parentheses keep an OR inside the clause from binding across the " & " joins used later.
      if (whereClause != null)
        safeWhereClause = "(" + whereClause + ")";

        // apply clause to underlying filter
      filter.applyWhereClause(safeWhereClause, clear);
      String clause = filter.getWhereClause();
      if (clause != null && clause.trim().length() > 0)
        currentWhereClause = clause;
      else
        currentWhereClause = null;
      latticeWhereClause = currentWhereClause;
      if (latticeWhereClause != null &&
          latticeWhereClause.trim().length() == 0) {
        latticeWhereClause = null;
      }

      setFocusChartEnabled(true);
      rebuildLattice();
      return true;
    }

    // OK using lattice by vars, write down whether the new clause
    // contains variables that are used for lattice layout.
    boolean clauseContainsPrimaryByVar = false;
    boolean clauseContainsSecondaryByVar = false;

    // if the new clause doesn't contain any vars that affect
    // layout, then we can just pass the clause off to all comps.
    boolean latticeAffected = false;

    String safeWhereClause = null;
    if (whereClause != null) {
      // The match is a case-insensitive substring test, so any clause text containing the
      // by-variable name counts, even as part of a longer name, and leads to a rebuild.
      // primaryByVariable must be non-null whenever components is set.
      clauseContainsPrimaryByVar = whereClause.toLowerCase().indexOf(
          primaryByVariable.toLowerCase()) >=
          0;
      clauseContainsSecondaryByVar = secondaryByVariable != null ?
          whereClause.toLowerCase().indexOf(secondaryByVariable.toLowerCase()) >=
          0 :
          false;

      safeWhereClause = "(" + whereClause + ")";
      if (clauseContainsPrimaryByVar || clauseContainsSecondaryByVar)
        latticeAffected = true;
      else if (aggressiveMonitoring) {
        // Trial run: the filter's listener is detached, the combined clause is applied, the
        // by-variable values are checked, then the old clause is restored with clear=true and the
        // listener re-attached. Keep this order, or the trial change fires events back into this
        // lattice and the old clause is not fully restored.
        String clause = filter.getWhereClause();

        // need to figure out whether the combined where clause changed any by variables
        filter.removeDataFilterListener(this);
        filter.applyWhereClause(safeWhereClause, clear);
        latticeAffected = !areByVariableValuesConsistent();

        filter.applyWhereClause(clause, true);
        filter.addDataFilterListener(this);
      }
    }

    // if we're only touching non-layout variables, apply the where
    // directly to all charts
    int numCharts = components.length;
    boolean flag = false;

    if (!latticeAffected) {
      // Set while clauses are pushed to each chart; cleared after equalization below.
      ignoreColorMapperEvents = true;
      for (int i = 0; i < numCharts; i++) {
        if (components[i] != null && (components[i] instanceof GraphInterface)) {
          if (clear) {
            currentWhereClause = safeWhereClause;
            if (whereClause != null) {

              // put lattice's where in front and chart's where after,
              // so it's Lwhere&Cwhere&primaryby&secondarybyWhere
              String clause = safeWhereClause + " & " + whereClauses[i];
              flag = ( (GraphInterface) components[i]).applyWhereClause(clause,
                  true);
            }
            else {
              // Clearing with no clause first wipes the chart's filter, then re-adds the cell's
              // own by-variable clause without clearing. Swapping these two calls would drop the
              // cell clause.
              flag = ( (GraphInterface) components[i]).applyWhereClause(
                  safeWhereClause, true);
              flag = ( (GraphInterface) components[i]).applyWhereClause(
                  whereClauses[i], false);
            }
          }
          else if (whereClause != null) {
            // The filter is only updated further down, so this reads the previous lattice clause
            // and ANDs the new one after it. The result is the same on every pass of the loop.
            if (filter.getWhereClause() != null &&
                filter.getWhereClause().trim().length() > 0) {
              currentWhereClause = filter.getWhereClause() + " & " +
                  safeWhereClause;
            }
            else {
              currentWhereClause = safeWhereClause;
            }

            // put lattice's where in front and chart's where after,
            // so it's Lwhere&Cwhere&primaryby&secondarybyWhere
            String clause = currentWhereClause + " & " + whereClauses[i];
            flag = ( (GraphInterface) components[i]).applyWhereClause(clause,
                true);
          }
          else {
            currentWhereClause = whereClause;
            ( (GraphInterface) components[i]).applyWhereClause(
                whereClause, false);
          }
        }
      }

    }
    else {
      // The charts are left untouched because the rebuild below recreates them with the new
      // clause.
      currentWhereClause = whereClause;
    }

    latticeWhereClause = currentWhereClause;

    if (latticeWhereClause != null && latticeWhereClause.trim().length() == 0)
      latticeWhereClause = null;

    setFocusChartEnabled(true);
    // if where had by vars or has been cleared from by vars, rebuild the lattice
    boolean rebuildLatticeNecessary = (whereClause == null &&
        byVarWhereClauseSet) || latticeAffected;

    // The listener is detached only when a rebuild follows, so the filter's change event does not
    // trigger a second update here.
    if (rebuildLatticeNecessary)
      filter.removeDataFilterListener(this);

    flag = filter.applyWhereClause(whereClause, clear);

    if(rebuildLatticeNecessary)
      filter.addDataFilterListener(this);

    if (rebuildLatticeNecessary) {
      if (whereClause != null)
        byVarWhereClauseSet = true;
      else
        byVarWhereClauseSet = false;
      rebuildLattice();
      return true;
    }

    // flag now holds the filter's result from just above; the per-chart results were overwritten.
    if (flag && !showExternalAxes) {
      setValueCounts();
    }

    doEqualization();
    ignoreColorMapperEvents = false;
    updateLegends(true);
    return true;
  }
  /**
   * Get the WHERE clause.
   * @return the WHERE clause (without the WHERE keyword).
   */
  @Override
  public String getWhereClause() {
    // Returns null once dispose has run.
    if (filter == null) return null;
    return filter.getWhereClause();
  }

  @Override
  public boolean isBackBufferDrawEnabled() {
      if ( components != null ) {
        for ( int i=0; i<components.length; i++ ) {
          if ( components[i] instanceof GraphInterface ) {
            // Only the first chart is asked; the setter below sets the same value on every chart.
            return ( (GraphInterface)components[i]).isBackBufferDrawEnabled();
          }
        }
      }
      return false;
  }

  public boolean isModelAttributeHonored(Object attribute) {
      return false;
  }

  @Override
  public void setBackBufferDrawEnabled(boolean drawback) {
      if ( components != null ) {
        for ( int i=0; i<components.length; i++ ) {
          if ( components[i] instanceof GraphInterface ) {
            ( (GraphInterface)components[i]).setBackBufferDrawEnabled(drawback);
          }
        }
      }
  }

  @Override
  public boolean setHonorModelAttribute(Object attribute, boolean honorit) {
      return false;
  }


  /**
   * Enable or disable the pop-up menu.
   */
  @Override
  public void enablePopup(boolean on) {
    popupEnabled = on;
  }

  /**
   * Get the pop-up menu.
   * @return the pop-up menu.
   */
  @Override
  public JPopupMenu getPopupMenu() {
    if (popup == null) popup = createPopupMenu();
    return popup;
  }

  /**
   * Prepare for garbage collection (set references to drawables and data source to null etc.
   */
  @Override
  public void dispose() {
    // Children and chart legends are released before the components are disposed and the
    // references cleared. super.dispose runs last.
    removeAll();

    if (legendBuilder != null)
      legendBuilder.removeAllCharts();

    if (tempCI != null)
      tempCI.dispose();

    tempCI = null;


    disposeComponents();

    legendBuilder = null;

    // The toolbar is only hidden and its listeners removed; the reference is then dropped.
    if (toolbar != null) {
      toolbar.setVisible(false);
      if (toolbar instanceof GraphToolbarInterface) {
    	  ((GraphToolbarInterface)toolbar).removeAllListeners();
      }
    }
    toolbar = null;

    if (graphDialog != null) {
      graphDialog.setVisible(false);
      graphDialog.dispose();
    }
    graphDialog = null;
    if (dataDialog != null) {
      dataDialog.setVisible(false);
      dataDialog.dispose();
    }
    dataDialog = null;
    components = null;
    whereClauses = null;
    dataSource = null;
    filter = null;
    row = null;
    col = null;
    category = null;
    response = null;
    group = null;
    subgroup = null;
    yVariable = null;
    primaryByVariableValues = null;
    secondaryByVariableValues = null;
    primaryByVariable = null;
    secondaryByVariable = null;
    roles = null;
    variables = null;
    cellSize = null;
    lattice = null;
    layout = null;
    backgroundColor = null;
    labelColor = null;
    cellHeaderColor1 = null;
    cellHeaderColor2 = null;
    cellHeaderColor3 = null;
    border = null;
    componentInCell = (boolean[][]) null;
    style = null;
    popup = null;
    selectedChart = null;
    parentFrame = null;
    rb = null;
    dimensions = null;
    externalXAxes = null;
    externalYAxes = null;
    latticeDefaults = null;
    globalDefaults = null;
    super.dispose();
  }

  // UserControllableInterface methods

  /**
   * Get the specified tabbed dialogs.
   * @param id String (Properties or Data)
   * @param listener Object (ignored)
   * @return the specified tabbed dialog.
   */

   @Override
  public Dialog getDialog(Object id, Object listener) {

    // Only the String IDs "Properties" and "Data" are recognized.
    if (id instanceof String) {
      String ID = (String) id;
      if (StringCompare.equals(ID, "Properties"))
        return graphDialog;
      if (StringCompare.equals(ID, "Data"))
        return dataDialog;
    }
    return null;
  }

  /**
   * Set the specified tabbed dialog.
   *
   * @param id String (Properties or Data)
   * @param dialogIn one of the lattice tabbed dialogs.
   * @param addSelf boolean (ignored)
   * @return true if dialog is set.
   */
  @Override
  public boolean setDialog(Object id, Dialog dialogIn,
                           boolean addSelf) {
    // A null dialog is refused, so setDialog cannot clear a stored dialog.
    if (dialogIn == null)
      return false;
    if (id instanceof String) {
      String ID = (String) id;
      if (StringCompare.equals(ID, "Properties")) {
        graphDialog = dialogIn;
        return true;
      }
      if (StringCompare.equals(ID, "Data")) {
        dataDialog = dialogIn;
        return true;
      }
    }
    return false;
  }

  /**
   * Add tabs to the specified dialog.
   *
   * @param id The id variable.
   * @param dialogIn A pointer to the dialog to modify.
   * @param category the tab category
   * @return always false; no tabs are added.
   */
  public boolean addTabs(Object id, Dialog dialogIn, int category) {
    return false;
  }

   @Override
  public boolean addTabs(Object id, Dialog dialogIn, int category, Object listener) {
      return false;
   }

   @Override
  public int getSelectionBehavior( ) {
      return -1;
  }
   @Override
  public Object getSelectionBehaviorValue( ) {
      return null;
  }

   @Override
  public boolean setSelectionBehavior(int behavior, Object value ) {
      return false;
  }

  public boolean getUsageMode(int mode) {
    return false;
  }

  @Override
  public void setUsageMode(int mode, boolean on) {}

  public void addViewportListener(Object listener) {
  }

  public void removeViewportListener(Object listener) {
  }



  /**
   * Get the ID of the drawable.
   * @return the ID of the drawable.
   */
  @Override
  public Object getId() {
    return id;
  }

  /**
   * Set the ID of the drawable.
   * @param idIn the new ID.
   */
  @Override
  public void setId(Object idIn) {
    id = idIn;
  }

  @Override
  public Object getChartObject(Object id) {
      return getChart(id);
  }


  /**
   * Get the JComponent for the specified row and column.
   * @param id Integer [ i j ] for the (i,j) position of the chart, or null for all charts.
   * @return the JComponent for the specified row and column.
   */
  public Object getChart(Object id) {
    int n = 0;
    JComponent[] out = null;

    if (components != null) {
      int i;
      if (components.length > 0) {
        if (id == null) {
          // A new array holding the same components is returned, so callers cannot replace entries
          // in the lattice's own array.
          out = new JComponent[components.length];
          if (out == null)
            return null;
          for (i = 0; i < components.length; i++)
            out[i] = components[i];

          return out;
        }
        else {
          int irow, icol;
          int type = Extract.getSourceType(id);
          n = Extract.getNumberItems(id, type);
          if (n <= 0)
            return null;
          // One item is a column in row 0; two or more are row then column, and extra items are
          // ignored. With 3 columns, [1 2] gives index 5, and a single 4 gives index 4, the second
          // cell of row 1.
          switch (n) {
            case 1:
              icol = Extract.getInteger(id, 0, type);
              irow = 0;
              break;
            default:
              irow = Extract.getInteger(id, 0, type);
              icol = Extract.getInteger(id, 1, type);
              break;
          }
          i = irow * columns + icol; // row major order components
          // Indexes outside the array return null rather than throwing.
          if (i < 0 || i >= components.length) {
            return null;
          }
          else
            return components[i];
        }
      }
    }
    return null;
  }

  /**
   * Is a variable's description used when labeling the lattice elements?
   * @return boolean True if the variable description is used when labeling the lattice.
   */
  public boolean isVariableDescriptionUsed() {
    return useVariableDescription;
  }

  /**
   * Set whether to use or not use the variable description when labeling the lattice elements.
   * @param useVarDescription boolean If true use the description.
   */
  public void setUseVariableDescription(boolean useVarDescription) {
    boolean flag = useVariableDescription;
    useVariableDescription = useVarDescription;
    // Rebuilds only when the setting actually changes.
    if (flag != useVariableDescription) {
      rebuildLattice();
    }
  }

  /**
   * Set/Reset the action specified.
   * @param action the action to set/clear.
   * @param enable flag to indicate enable/disable.
   * @return always false.
   */
   @Override
  public boolean setActionEnabled(String action, boolean enable) {
      return false;
  }

  /**
   * Check if the action is enabled.
   * @return always true.
   */
   @Override
  public boolean isActionEnabled(String action) {
   return true;
  }

  public void setAxesFontHeights(int width, int height) {
    int i;
    double rowHeight, scaleFactor, rh;
    AxisComponent axis;

    // send the font size to all of the axes
    rowHeight = (float) height / (float) rows;
    scaleFactor = 1.0 + (double) (rows - 1) / (double) columns;
    rh = rowHeight * scaleFactor;

    for (i = 0; i < rows; i++) {
      axis = (AxisComponent) lattice.getRowAxis(i, true);
      if (axis != null) {
        axis.enableMarginPrefCalc();
        axis.setDefaultFont(rh);
      }
    }

    for (i = 0; i < columns; i++) {
      axis = (AxisComponent) lattice.getColumnAxis(i, true);
      if (axis != null) {
        axis.enableMarginPrefCalc();
        axis.setDefaultFont(rh);
      }
    }
  }

  public void setAxesFontHeights(Rectangle r) {
    setAxesFontHeights(r.width, r.height);
  }

  /**
   *
   * @param flag boolean true if external axes are visible
   */
  public void setExternalAxesVisible(boolean flag) {
    if (!areExternalAxesSupported()) {
      return;
    }

    externalAxes = flag;
    // The current equalization types are re-applied so their setters run again now that external
    // axes are on.
    if ( externalAxes ) {
        setXEqualizationType( getXEqualizationType() );
        setYEqualizationType( getYEqualizationType() );
    }
    setupExternalAxes(true);

    doEqualization();

    setupResponseSort();

    // Font heights are set only once the component has a positive size.
    if (compWidth > 0 && compHeight > 0) {
      setAxesFontHeights(compWidth, compHeight);
    }
  }

  /**
   * Returns whether or not the external axes are visible.
   *
   * @return boolean
   */
  public boolean areExternalAxesVisible() {
    return externalAxes;
  }


  public boolean setComponentType( int type ) {
    boolean rc = false;
    boolean newCType = (componentType != type);

    switch (type) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 12:
      case 13:
      case 14:
      case 17:
      case 18:
      case 20:
          componentType = type;
          rc = true;
          dataId = null;
          // DEFAULT_ACTION_MODE is static, so every lattice instance shares the last value set
          // here.
          DEFAULT_ACTION_MODE = 1;
          break;
      // 3D component types need the optional 3D scatter class
      case 9:
      case 10:
      case 11:
         try {
           // Types 9 to 11 are accepted only if this class can be loaded. Otherwise the type
           // becomes 2 and false is returned.
           Class cls = Class.forName ( "com.ralnoro.graphics.silk.Scatter3DComponent" );
           if ( cls != null ) componentType = type;
           rc = true;
           DEFAULT_ACTION_MODE = 6;
         } catch ( java.lang.ClassNotFoundException e ) {
           componentType = 2;
           rc = false;
         }
         break;
      case 19:
        componentType = type;
        rc = true;
        // Only type 19 sets a data ID; the other accepted types reset it to null.
        dataId = "Links";
        DEFAULT_ACTION_MODE = 1;
        break;
      default:
        rc = false; break;
    }

    // The action mode is reset and the lattice rebuilt only for an accepted, different type, and
    // only once components exist.
    if ( rc && newCType ) {
       if ( components != null && components.length > 0 ) {
          setActionMode ( DEFAULT_ACTION_MODE );
          rebuildLattice();
       }
    }

    // This runs whenever the requested type differs from the stored one. defaultActionModeMI is
    // expected to exist whenever popup does.
    if ( newCType ) {
        isViewportScrollEnabled = false;
        if ( popup != null ) {
          defaultActionModeMI.setSelected(true);
        }
    }

    return rc;
  }

  public int getComponentType() {
    return componentType;
  }

  private boolean initComponentsFromXML ( Element chart,
    Hashtable context )
  {
      if ( chart == null ) return false;
      if ( components ==  null ) return false;

      for ( int i=0; i<components.length; i++ ) {
        if ( components[i] instanceof GraphInterface ) {
           Object oldId = null;
           BaseElement be = null;
    	  // The chart's ID is swapped for the same placeholder used when the template XML is
    	  // written, so the template matches every cell. Each chart's own ID is put back right
    	  // after parsing.
    	  if ((Object) components[i] instanceof BaseElementComponent) {
    		  Object o = ((BaseElementComponent) (Object) components[i]).getChart(null);
    		  if (o instanceof BaseElement) {
    			  be = (BaseElement)o;
    			  oldId = be.getId();
    			  be.setId("__LATTICE_CHART_ID__");
    		  }
    	  }

           SILKParser.initComponentFromXML(components[i], chart, context );
   		  if (be != null) {
  			be.setId(oldId);
  		}
        }
      }

      // always hide the legends of each component unless we are rebuilding the entire lattice
      if (rebuilding == false) {
         setComponentLegendsVisible(false);
      }
      return true;
  }



  private Element getComponentStatgraphXML ( Hashtable context ) {
     if ( components == null ) return null;
     
     // Finds the first GraphInterface component; null is returned if there is none.
     int i = -1;
     do {
    	 ++i;
     } while (i < components.length && !(components[i] instanceof GraphInterface));
     if ( i >= components.length ) return null;

     ElementParserInterface parser = GraphParserFactory.loadParser (components[i]);
     if (context == null) {
    	 context = new Hashtable<Object, Object>();
     }
     // SCRIPT_ROLES is forced to TRUE while writing and restored afterwards only if it had a
     // value. If it was absent, the caller's table keeps TRUE.
     Object val = context.get("SCRIPT_ROLES");
     context.put("SCRIPT_ROLES", Boolean.TRUE);

	  // The chart is written under a placeholder ID, so the template does not carry this one
	  // cell's ID into the other cells. The real ID is restored right after.
	  Object oldId = null;
	  BaseElement be = null;
	  if ((Object) components[i] instanceof BaseElementComponent) {
		  Object o = ((BaseElementComponent) (Object) components[i]).getChart(null);
		  if (o instanceof BaseElement) {
			  be = (BaseElement)o;
			  oldId = be.getId();
			  be.setId("__LATTICE_CHART_ID__");
		  }
	  }
     Element chart = parser.putToXML(context, components[i]);
	  if (be != null) {
		  be.setId(oldId);
	  }

     // Data and where attributes are stripped so the template does not tie every cell to the first
     // chart's data or to its per-cell by-variable clause.
     if ( "LayoutOverlay".equalsIgnoreCase ( chart.getTagName() ) ) {
         NodeList children = chart.getChildNodes();
         int numChildren = children.getLength();
         for ( int j=0; j<numChildren; j++ ) {
           Node child = children.item(j);
           if ( child instanceof Element ) {
             Element ce = (Element) child;
             ce.removeAttribute("data");
             ce.removeAttribute("where");
           }
         }
     } else if ( "ConstChart".equalsIgnoreCase ( chart.getTagName() ) ) {
        chart.removeAttribute("nodeData");
        chart.removeAttribute("nwhere");
        chart.removeAttribute("linkData");
        chart.removeAttribute("lwhere");
     }
     chart.removeAttribute ( "where" );
     
	  if (val != null) {
		  context.put("SCRIPT_ROLES", val);
	  }

     return chart;
  }

  public void initChildrenFromXML ( Element element,
    Hashtable context )
   {
      int i = -1;
      if ( element == null ) return;
      if ( components ==  null ) return;

      // The XML is applied using the tag name of the first GraphInterface component. If there is
      // no such component, nothing is done.
      do {
    	  ++i;
      } while (i < components.length && !(components[i] instanceof GraphInterface));
      if ( i >= components.length ) return;

      String compTagName = GraphParserFactory.getElementTagName (components[i]);

      Element compXML = (Element)
         ParserUtils.getChildWithTagName ( compTagName, element );

      initComponentsFromXML ( compXML, context );
      updateLegends(true);

      // look for another 'Legend' from the XML
      for (int j=0;;j++) {
         Element legendXML = (Element)
            ParserUtils.getChildWithTagName ( "Legend", element, j+1 );
         // The loop stops at the first index with no Legend child.
         if ( legendXML == null )
            break;

         String name = (String) legendXML.getAttribute ( "name");
         if ( name !=null && name.length() > 0 ) {
            LegendObjectJ2D legend = null;

            SILKNumber [] legNames =
               legendBuilder.getLegendNames();
            if ( legNames != null ) {
               for ( int k=0; k<legNames.length; k++ ) {
                  // Names are compared case-insensitively with the English legend names. If none
                  // matches, legend stays null.
                  if ( legNames[k].getEnglishName().equalsIgnoreCase ( name ) ) {
                     legend = legendBuilder.getLegend ( legNames[k] );
                     break;
                  }
               }
            }

            LegendParser.parseLegend ( legendXML, legend );
         }
      }

      setValueCounts();

       Element xAxisXML = (Element)
          ParserUtils.getChildWithTagName ( "XAxis", element );

       Element yAxisXML = (Element)
          ParserUtils.getChildWithTagName ( "YAxis", element );

      // With external axes, visibility comes from the XAxis and YAxis attributes. Otherwise it
      // comes from the first chart.
      if ( showExternalAxes ) {
         if ( xAxisXML != null ) {
           String visible = (String) xAxisXML.getAttribute("visible");
           if ( visible != null && visible.length() > 0 ) {
             xAxesVisible = new Boolean(ParserUtils.getBooleanValue( visible ));
           }
         }
         if ( yAxisXML != null ) {
           String visible = (String) yAxisXML.getAttribute("visible");
           if ( visible != null && visible.length() > 0 ) {
             yAxesVisible = new Boolean(ParserUtils.getBooleanValue( visible ));
           }
         }
      } else if (components[i] instanceof PropertyInterface) {
    	 // read the axis visibility of the first chart, first for the X axis (0), then for the Y axis (1)
    	 PropertyInterface p = (PropertyInterface)(components[i]);
   		 // The axis selector has to be set before each read, because the value read depends on it.
   		 p.setPropertyValue(238, new Integer(0));
   		 Object o = p.getPropertyValue(237);
   		 if (o instanceof Boolean)
   			 xAxesVisible = (Boolean)o;
   		 p.setPropertyValue(238, new Integer(1));
   		 o = p.getPropertyValue(237);
   		 if (o instanceof Boolean)
   			 yAxesVisible = (Boolean)o;
      }
      // The external axes must be set up before the axis XML is applied to them, then updated and
      // equalized.
      setupExternalAxes(false);
      initAxesFromXML ( 0, context, xAxisXML );
      initAxesFromXML ( 1, context, yAxisXML );
      updateExternalAxes();
      doEqualization();
  }

}
