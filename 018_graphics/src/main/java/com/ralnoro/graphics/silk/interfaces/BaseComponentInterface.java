package com.ralnoro.graphics.silk.interfaces;

import java.awt.Dialog;

public interface BaseComponentInterface
{
  // Usage mode flags
  public static final int USAGE_MODE_DATA_UNIQUE        = 0x0001; // Model will not be shared between multiple components
  /**
   * Usage modes are bit flags (0x1, 0x2, 0x4) combined with |. A new flag must take the next free
   * bit, 0x0008, so existing masks stay distinct.
   */
  public static final int USAGE_MODE_BATCH              = 0x0002;
  public static final int USAGE_MODE_NO_BACKBUFFER_ALLOCATE = 0x0004;




  // Tab categories
  public static final int TAB_CATEGORY_GRAPH  = 0;
  /**
   * Tab categories 0–5 are consecutive. TAB_CATEGORY_ALL is 999, outside that run, so it cannot
   * serve as an index into per-category tables.
   */
  public static final int TAB_CATEGORY_CHART  = 1;
  public static final int TAB_CATEGORY_AXIS   = 2;
  public static final int TAB_CATEGORY_LEGEND = 3;
  public static final int TAB_CATEGORY_TITLES = 4;
  public static final int TAB_CATEGORY_OTHER  = 5;
  public static final int TAB_CATEGORY_ALL    = 999;

  // Action modes
  public static final int MODE_NONE                 = 0;
  /**
   * Action modes are exclusive codes, not flags, and setActionMode takes one of them.
   * NUM_ACTION_MODES is the count, 15 for codes 0–14, so a new mode takes 15 and the count moves
   * to 16.
   */
  public static final int MODE_BRUSH                = 1;
  public static final int MODE_VIEWPORT             = 2;
  public static final int MODE_ZOOM                 = 3;
  public static final int MODE_PAN                  = 4;
  public static final int MODE_RESET                = 5;
  public static final int MODE_SELECT               = 6;
  public static final int MODE_MOVE                 = 7;
  public static final int MODE_DRILLDOWN            = 8;
  public static final int MODE_EDIT                 = 9;
  public static final int MODE_GEOMETRIC_ZOOM       = 10;
  public static final int MODE_GEOMETRIC_PAN        = 11;
  public static final int MODE_GEOMETRIC_ROTATE     = 12;
  public static final int MODE_ANNOTATE             = 13;
  public static final int MODE_SELECT_REGION        = 14;
  public static final int NUM_ACTION_MODES          = 15;




  /**
   * Takes the same USAGE_MODE_* bits as setUsageMode. USAGE_MODE_DATA_UNIQUE may be read here even
   * though it must not be set.
   */
  public boolean getUsageMode(int modeFlags);

  /**
   * Set the usage mode for a component prior to rendering. Do not set the USAGE_MODE_DATA_UNIQUE flag.
   * @param modeFlags
   */
   public void setUsageMode(int modeFlags, boolean on);




  /**
   * Add tabs to the given Tab Pane. This adds tabs appropriate to the valid roles in the graph
   * @param tabbedPane A tab pane into which to install the components.  If already populated, the new
   * components will be placed after those already present.
    * @param dialog Optional dialog to manage context out of the pane. This allows for
    * remanaging the dialog; the dialog prior to addTabs will be disposed.
   * @param category             The type of tabs to be added
    * @return false on an error.
   */
    public boolean addTabs(Object tabbedPane, Dialog dialog, int category);


    /**
     * Add tabs to the given Tab Pane. This adds tabs appropriate to the valid roles in the graph
     *
     * @param tabbedPane A tab pane into which to install the components.  If already populated, the new
     * components will be placed after those already present.
     * @param dialog     Optional dialog to manage context out of the pane. This allows for
     * remanaging the dialog; the dialog prior to addTabs will be disposed.
     * @param category   The type of tabs to be added
    * @param unused Reserved; pass null.
    *
    * @return false on an error.
    */
    public boolean addTabs(Object tabbedPane, Dialog dialog, int category, Object unused);


   /**
    * Are chart tips on?
    */
   public boolean areChartTipsOn();


   /**
    * Turn the display of tool tips on or off
    * @param on
    */
   public void setChartTipsOn(boolean on);



   /**
    * Get the color scheme in use by this graph. The returned scheme may only be used in
    * setColorScheme() or interrogated for its guidance about colors.
    *
    * @return Current color scheme for this object.
    */
   public ColorSchemeInterface getColorScheme();


   /**
    * Get the name of the currently applied color scheme
    * @return null for no name or no scheme
    */
   public String getColorSchemeName();





   /**
    * Set new color scheme. The scheme may be a string naming
    * a scheme or a ColorSchemeInterface.
    *
    * @param scheme String name of new scheme when scheme.scheme file is known or ColorSchemeInterface
    */

   public boolean setColorScheme(Object scheme);



   /**
    * Retrieve the filter which can be set and read.
    */
    public DataFilterReadInterface getFilter();

    public DataFilterReadInterface getFilter(Object role);


   /**
    * Define whether the graph is to fetch its data from the backstore.
    * Use only when the model is external to the integrating entity.
    * @param listen_flag
    */
   public boolean setDataListening(boolean listen_flag);


   /**
    * Is the data listening flag set?
    */
   public boolean isDataListening();


   /**
    * Pushes where clause down to the graph's datastore object
    * @param wc New where clause can be null to clear the existing where clause.
    */
   public boolean applyWhereClause(String wc, boolean update);


   /**
    * Pairs with applyWhereClause, where null clears the clause.
    */
   public String getWhereClause();


   /**
    * Dispose of calling object and immediate children. When parents are disposed,
    * children will also suffer this fate, allowing resources used by the object
    * and its children to be freed.
    */
   public void dispose();


    /**
     * Identifier of this component.
     */
   public Object getId();

   public void setId(Object id);





    public int getActionMode();

    /**
     * Returns boolean, so a mode may be refused; only codes 0–14 are defined above.
     */
    public boolean setActionMode(int mode);


    /**
     * Back-buffer drawing is toggled here separately from the USAGE_MODE_NO_BACKBUFFER_ALLOCATE
     * flag, which is set before rendering.
     */
    public boolean isBackBufferDrawEnabled();


    public void setBackBufferDrawEnabled(boolean drawEnable);


    /**
     * The subcomponent of a graph. This may be called with a chart constant, a chart
    * name, or even an object understood by a specific chart. For example, some charts
    * will return specific CategoryNode objects.
    * @param name
    */
   public Object getChartObject(Object name);


   /**
    * Actions are named by String here, independent of the int action modes above.
    */
   public boolean setActionEnabled(String action, boolean enabled);

   public boolean isActionEnabled(String action);

   public AnnotateInterface getAnnotate();
}
