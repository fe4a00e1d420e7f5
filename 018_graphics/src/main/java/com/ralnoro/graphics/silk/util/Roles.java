package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.util.SortKeyInterface;

import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Manages the mappings between the internal role keys (such as ROLE_COLOR),
 * their US English names and their NLS translated names.
 * 
 * <br>
 * 
 * One shared Roles instance per Locale is kept in the static instances
 * hashtable and returned by {@link #getInstance(Locale)}. Each role is held
 * in a RoleEntry, keyed by its unique role key.
 *
 */
public class Roles
{
   protected ResourceBundle rb;

   /**
    * An entry pairs a unique role key such as ROLE_COLOR with its SILKNumber. The string key is
    * what the roles vector sorts and searches on.
    */
   class RoleEntry implements SortKeyInterface
   {
      public String key;
      public SILKNumber value;

      public RoleEntry(String key, SILKNumber value)
      {
         this.key = key;
         this.value = value;
      }
      /**
       * The key type of this <code>SortKeyInterface</code>.
       * @return 1, the entries are keyed by their string key
       */
      public int getKeyType()
      {
         return 1;
      }
      public Object getKeyValue()
      {
         return key;
      }
      public double getNumericKeyValue()
      {
         // There is no numeric key, because entries are ordered only by their string key.
         return Double.NaN;
      }
   }

   protected SILKNumber descendingOrder;
   protected SILKNumber dataOrder;
   protected SILKNumber ascendingOrder;
   protected SortedVector roles;

   protected Vector listeners = new Vector(); 

   /**
    * This is one cache entry per Locale, and entries are never removed. Instances built directly
    * with a constructor are not put here, so they do not share state or listeners with the cached
    * ones.
    */
   private static Hashtable instances = new Hashtable();
   /**
    * Static accessor method to retrieve or create and return the Roles object
    * for a particular locale; if one doesn't exist, it is created.
    * 
    * @param locale The Locale to use; null means the default Locale
    * @return A Roles object for the passed in locale
    */
   public static Roles getInstance(Locale locale)
   {
      // A null locale is resolved to the default at call time. If the default Locale changes
      // later, a different instance is returned.
      if (locale == null) {
         locale = Locale.getDefault();
      }
      if (!instances.containsKey(locale))
      {
         Roles temp = new Roles(locale);
         instances.put(locale, temp);
      }
      return (Roles)instances.get(locale);
   }
   /**
    * Empty constructor for the Roles object, which uses the
    * default Locale.
    */
   public Roles()
   {
      // This builds a new, uncached instance. It is separate from the one getInstance(null)
      // returns.
      this(Locale.getDefault());
   }
   /**
    * Primary constructor for the Roles object.  A locale
    * is required to be passed in.  If you do not have a locale
    * to pass in, an empty constructor is available, and this
    * will use the default Locale.
    *
    * @param locale The Locale whose translated role names are loaded.
    */
   public Roles(Locale locale)
   {
      // load the locale-specific bundle
      rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS", locale);
      // Sort orders are numbered -1, 0 and 1 for descending, data and ascending order. They are
      // kept apart from the roles vector and looked up only through getSortObject.
      descendingOrder = new SILKNumber(-1, ResourceLoader.getResourceString(rb, "Roles.DescendingOrder.txt", "Descending"), "Descending");
      dataOrder = new SILKNumber(0, ResourceLoader.getResourceString(rb, "Roles.DataOrder.txt", "Data"), "Data");
      ascendingOrder = new SILKNumber( 1, ResourceLoader.getResourceString(rb, "Roles.AscendingOrder.txt", "Ascending"), "Ascending");
      roles = new SortedVector();
      // Sorting stays off while the role entries are added one by one and is turned on once, after
      // the last entry. Any entry added to this list must go before that line.
      roles.setSortingOn(false);
      // Each role follows the same pattern. Look up the translated text under the Roles.<name>.txt
      // key, then store it with the English name as the last SILKNumber argument. The English
      // names are what getRoleObjectForUSName and getRoleUSName work from.
      String temps = ResourceLoader.getResourceString(rb, "Roles.Category.txt","Category");
      roles.addElement(new RoleEntry("ROLE_CATEGORY", new SILKNumber(1,temps, "Category")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Color.txt","Color");
      roles.addElement(new RoleEntry("ROLE_COLOR", new SILKNumber(2,temps, "Color")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Color_Index.txt","Color Index");
      roles.addElement(new RoleEntry("ROLE_COLOR_INDEX", new SILKNumber(3,temps, "Color Index")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Error_Low.txt","Error Low");
      roles.addElement(new RoleEntry("ROLE_ERROR_LOW", new SILKNumber(4,temps, "Error Low")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Error_High.txt","Error High");
      roles.addElement(new RoleEntry("ROLE_ERROR_HIGH", new SILKNumber(5,temps, "Error High")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Group.txt","Group");
      roles.addElement(new RoleEntry("ROLE_GROUP", new SILKNumber(6,temps, "Group")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Group_Index.txt","Group Index");
      roles.addElement(new RoleEntry("ROLE_GROUP_INDEX", new SILKNumber(7,temps, "Group Index")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Label.txt","Label");
      roles.addElement(new RoleEntry("ROLE_LABEL", new SILKNumber(8,temps, "Label")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Map_ID.txt","Map ID");
      roles.addElement(new RoleEntry("ROLE_MAP_ID", new SILKNumber(9,temps, "Map ID")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Map_Response_ID.txt","Map Response ID");
      roles.addElement(new RoleEntry("ROLE_MAP_RESPONSE_ID", new SILKNumber(10,temps, "Map Response ID")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Map_Color.txt","Map Color");
      // Role keys are unique, but the numbers are not. Map Color shares 2 with ROLE_COLOR and
      // ROLE_NODE_COLOR, and other roles share numbers in the same way. Only the key tells such
      // roles apart, so code must not map a number back to a single role.
      roles.addElement(new RoleEntry("ROLE_MAP_COLOR", new SILKNumber(2,temps, "Map Color")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Map_Color_Index.txt","Map Color Index");
      roles.addElement(new RoleEntry("ROLE_MAP_COLOR_INDEX", new SILKNumber(3,temps, "Map Color Index")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Map_Label.txt","Map Label");
      roles.addElement(new RoleEntry("ROLE_MAP_LABEL", new SILKNumber(8,temps, "Map Label")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Opacity.txt","Opacity");
      roles.addElement(new RoleEntry("ROLE_OPACITY", new SILKNumber(11,temps, "Opacity")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Map_Opacity.txt","Map Opacity");
      roles.addElement(new RoleEntry("ROLE_MAP_OPACITY", new SILKNumber(11,temps, "Map Opacity")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Map_Level.txt","Map Level");
      roles.addElement(new RoleEntry("ROLE_MAP_LEVEL", new SILKNumber(12,temps, "Map Level")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Marker_X.txt","Marker X");
      roles.addElement(new RoleEntry("ROLE_MARKER_X", new SILKNumber(13,temps, "Marker X")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Marker_Y.txt","Marker Y");
      roles.addElement(new RoleEntry("ROLE_MARKER_Y", new SILKNumber(14,temps, "Marker Y")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Marker_Color.txt","Marker Color");
      roles.addElement(new RoleEntry("ROLE_MARKER_COLOR", new SILKNumber(15,temps, "Marker Color")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Marker_Color_Index.txt","Marker Color Index");
      // The numbers are not positions in the list and have gaps: 40 appears out of sequence here,
      // and 55 and 60 to 62 are not used. A new role cannot take the list index as its number.
      roles.addElement(new RoleEntry("ROLE_MARKER_COLOR_INDEX", new SILKNumber(40,temps, "Marker Color Index")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Marker_Level.txt","Marker Level");
      roles.addElement(new RoleEntry("ROLE_MARKER_LEVEL", new SILKNumber(16,temps, "Marker Level")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Response.txt","Response");
      roles.addElement(new RoleEntry("ROLE_RESPONSE", new SILKNumber(17,temps, "Response")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Shape.txt","Shape");
      roles.addElement(new RoleEntry("ROLE_SHAPE", new SILKNumber(18,temps, "Shape")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Size.txt","Size");
      roles.addElement(new RoleEntry("ROLE_SIZE", new SILKNumber(19,temps, "Size")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Marker_Size.txt","Marker Size");
      roles.addElement(new RoleEntry("ROLE_MARKER_SIZE", new SILKNumber(19, temps, "Marker Size")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Spatial.txt","Spatial");
      roles.addElement(new RoleEntry("ROLE_SPATIAL", new SILKNumber(20,temps, "Spatial")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Subgroup.txt","Subgroup");
      roles.addElement(new RoleEntry("ROLE_SUBGROUP", new SILKNumber(21,temps, "Subgroup")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Tip.txt","Tip");
      roles.addElement(new RoleEntry("ROLE_TIP", new SILKNumber(22,temps, "Tip")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Watermark.txt","Watermark");
      roles.addElement(new RoleEntry("ROLE_WATERMARK", new SILKNumber(23,temps, "Watermark")));
      temps = ResourceLoader.getResourceString(rb, "Roles.X.txt","X");
      roles.addElement(new RoleEntry("ROLE_X", new SILKNumber(24,temps, "X")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Y.txt","Y");
      roles.addElement(new RoleEntry("ROLE_Y", new SILKNumber(25,temps, "Y")));
      temps = ResourceLoader.getResourceString(rb, "Roles.ID.txt","ID");
      roles.addElement(new RoleEntry("ROLE_ID", new SILKNumber(26,temps, "ID")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Parent.txt","Parent");
      roles.addElement(new RoleEntry("ROLE_PARENT", new SILKNumber(27,temps, "Parent")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Text.txt","Node Text");
      roles.addElement(new RoleEntry("ROLE_NODE_TEXT", new SILKNumber(28,temps, "Node Text")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Size.txt","Node Size");
      roles.addElement(new RoleEntry("ROLE_NODE_SIZE", new SILKNumber(19,temps, "Node Size")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Color.txt","Node Color");
      roles.addElement(new RoleEntry("ROLE_NODE_COLOR", new SILKNumber(2,temps, "Node Color")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Link_Width.txt","Link Width");
      roles.addElement(new RoleEntry("ROLE_LINK_WIDTH", new SILKNumber(29,temps, "Link Width")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Above_Text.txt","Above Text");
      roles.addElement(new RoleEntry("ROLE_ABOVE_TEXT", new SILKNumber(30,temps, "Above Text")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Below_Text.txt","Below Text");
      roles.addElement(new RoleEntry("ROLE_BELOW_TEXT", new SILKNumber(31,temps, "Below Text")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Surrogate.txt","Surrogate");
      roles.addElement(new RoleEntry("ROLE_SURROGATE", new SILKNumber(32,temps, "Surrogate")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Tool_Tip.txt","Tool Tip");
      // The key ROLE_TOOLTIP_TEXT has the English name "Tool Tip", which differs from ROLE_TIP's
      // "Tip", yet both carry number 22.
      roles.addElement(new RoleEntry("ROLE_TOOLTIP_TEXT", new SILKNumber(22,temps, "Tool Tip")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Graph_Variable.txt","Graph Variable");
      roles.addElement(new RoleEntry("ROLE_GRAPH_VAR", new SILKNumber(33,temps, "Graph Variable")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Graph_ID.txt","Graph ID");
      roles.addElement(new RoleEntry("ROLE_GRAPH_ID", new SILKNumber(34,temps, "Graph ID")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Statistic.txt","Statistic");
      roles.addElement(new RoleEntry("ROLE_STATISTIC", new SILKNumber(35,temps, "Statistic")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Lattice_X.txt","Lattice-X");
      roles.addElement(new RoleEntry("ROLE_LATTICE_X", new SILKNumber(36,temps, "Lattice-X")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Lattice_Y.txt","Lattice-Y");
      roles.addElement(new RoleEntry("ROLE_LATTICE_Y", new SILKNumber(37,temps, "Lattice-Y")));
      temps = ResourceLoader.getResourceString(rb, "Roles.StatisticType.txt","StatisticType");
      roles.addElement(new RoleEntry("ROLE_STATISTIC_TYPE", new SILKNumber(38,temps, "StatisticType")));
      temps = ResourceLoader.getResourceString(rb, "Roles.MatrixVar.txt","MatrixVar");
      roles.addElement(new RoleEntry("ROLE_MATRIX_VAR", new SILKNumber(39,temps, "MatrixVar")));
      temps = ResourceLoader.getResourceString(rb, "Roles.URL.txt","URL");
      roles.addElement(new RoleEntry("ROLE_URL", new SILKNumber(41,temps, "URL")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Marker_URL.txt","Marker URL");
      roles.addElement(new RoleEntry("ROLE_MARKER_URL", new SILKNumber(42,temps, "Marker URL")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_ID.txt","Node ID");
      roles.addElement(new RoleEntry("ROLE_NODE_ID", new SILKNumber(26,temps, "Node ID")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Value.txt","Node Value");
      roles.addElement(new RoleEntry("ROLE_NODE_VALUE", new SILKNumber(43,temps, "Node Value")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Label.txt","Node Label");
      roles.addElement(new RoleEntry("ROLE_NODE_LABEL", new SILKNumber(28,temps, "Node Label")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Tip.txt","Node Tip");
      roles.addElement(new RoleEntry("ROLE_NODE_TIP", new SILKNumber(22,temps, "Node Tip")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_URL.txt","Node URL");
      roles.addElement(new RoleEntry("ROLE_NODE_URL", new SILKNumber(41,temps, "Node URL")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_X.txt","Node X");
      roles.addElement(new RoleEntry("ROLE_NODE_X", new SILKNumber(24,temps, "Node X")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Y.txt","Node Y");
      roles.addElement(new RoleEntry("ROLE_NODE_Y", new SILKNumber(25,temps, "Node Y")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Link_ID.txt","Link ID");
      roles.addElement(new RoleEntry("ROLE_LINK_ID", new SILKNumber(44,temps, "Link ID")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Link_From.txt","Link From");
      roles.addElement(new RoleEntry("ROLE_LINK_FROM", new SILKNumber(45,temps, "Link From")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Link_To.txt","Link To");
      roles.addElement(new RoleEntry("ROLE_LINK_TO", new SILKNumber(46,temps, "Link To")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Link_Value.txt","Link Value");
      roles.addElement(new RoleEntry("ROLE_LINK_VALUE", new SILKNumber(47,temps, "Link Value")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Link_Color.txt","Link Color");
      roles.addElement(new RoleEntry("ROLE_LINK_COLOR", new SILKNumber(48,temps, "Link Color")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Link_Label.txt","Link Label");
      roles.addElement(new RoleEntry("ROLE_LINK_LABEL", new SILKNumber(49,temps, "Link Label")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Link_Tip.txt","Link Tip");
      roles.addElement(new RoleEntry("ROLE_LINK_TIP", new SILKNumber(50,temps, "Link Tip")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Z.txt","Z");
      roles.addElement(new RoleEntry("ROLE_Z", new SILKNumber(51,temps, "Z")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Z.txt","Node Z");
      roles.addElement(new RoleEntry("ROLE_NODE_Z", new SILKNumber(51,temps, "Node Z")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Shape.txt","Node Shape");
      roles.addElement(new RoleEntry("ROLE_NODE_SHAPE", new SILKNumber(18,temps, "Node Shape")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Transparency.txt","Transparency");
      roles.addElement(new RoleEntry("ROLE_TRANSPARENCY", new SILKNumber(52,temps, "Transparency")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Map_Transparency.txt","Map Transparency");
      roles.addElement(new RoleEntry("ROLE_MAP_TRANSPARENCY", new SILKNumber(52,temps, "Map Transparency")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Axis.txt","Axis");
      roles.addElement(new RoleEntry("ROLE_AXIS", new SILKNumber(53,temps, "Axis")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Band.txt","Band");
      roles.addElement(new RoleEntry("ROLE_BAND", new SILKNumber(54,temps, "Band")));
      temps = ResourceLoader.getResourceString(rb, "Roles.UpperBand.txt","Upper Band");
      roles.addElement(new RoleEntry("ROLE_UPPER_BAND", new SILKNumber(56,temps, "Upper Band")));
      temps = ResourceLoader.getResourceString(rb, "Roles.LowerBand.txt","Lower Band");
      roles.addElement(new RoleEntry("ROLE_LOWER_BAND", new SILKNumber(57,temps, "Lower Band")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Series.txt","Series");
      roles.addElement(new RoleEntry("ROLE_SERIES", new SILKNumber(58,temps, "Series")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Segment.txt","Segment");
      roles.addElement(new RoleEntry("ROLE_SEGMENT", new SILKNumber(59,temps, "Segment")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Image.txt","Node Image");
      roles.addElement(new RoleEntry("ROLE_NODE_IMAGE", new SILKNumber(63,temps, "Node Image")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Icon.txt","Node Icon");
      roles.addElement(new RoleEntry("ROLE_NODE_ICON", new SILKNumber(64,temps, "Node Icon")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Name.txt","Name");
      roles.addElement(new RoleEntry("ROLE_NAME", new SILKNumber(65,temps, "Name")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Height.txt","Height");
      roles.addElement(new RoleEntry("ROLE_HEIGHT", new SILKNumber(66,temps, "Height")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Width.txt","Width");
      roles.addElement(new RoleEntry("ROLE_WIDTH", new SILKNumber(67,temps, "Width")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Color_Index.txt","Node Color Index");
      roles.addElement(new RoleEntry("ROLE_NODE_COLOR_INDEX", new SILKNumber(68,temps, "Node Color Index")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Has_Children.txt","Node Has Children");
      roles.addElement(new RoleEntry("ROLE_NODE_HAS_CHILDREN", new SILKNumber(69,temps, "Node Has Children")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Frequency.txt","Frequency");
      roles.addElement(new RoleEntry("ROLE_FREQUENCY", new SILKNumber(70,temps, "Frequency")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Vector_X_From.txt","Vector X From");
      roles.addElement(new RoleEntry("ROLE_VECTOR_X_FROM", new SILKNumber(71,temps, "Vector X From")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Vector_X_To.txt","Vector X To");
      roles.addElement(new RoleEntry("ROLE_VECTOR_X_TO", new SILKNumber(24,temps, "Vector X To")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Vector_Y_From.txt","Vector Y From");
      roles.addElement(new RoleEntry("ROLE_VECTOR_Y_FROM", new SILKNumber(72,temps, "Vector Y From")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Vector_Y_To.txt","Vector Y To");
      roles.addElement(new RoleEntry("ROLE_VECTOR_Y_TO", new SILKNumber(25,temps, "Vector Y To")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Parent_ID.txt","Node Parent ID");
      roles.addElement(new RoleEntry("ROLE_NODE_PARENT_ID", new SILKNumber(27,temps, "Node Parent ID")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Node_Group.txt","Node Group");
      roles.addElement(new RoleEntry("ROLE_NODE_GROUP", new SILKNumber(6, temps, "Node Group")));
      temps = ResourceLoader.getResourceString(rb, "Roles.Link_Group.txt","Link Group");
      roles.addElement(new RoleEntry("ROLE_LINK_GROUP", new SILKNumber(73, temps, "Link Group")));

      // From here on the vector is sorted by RoleEntry key, as given by getKeyValue.
      roles.setSortingOn(true);
      // The bundle is dropped once every translated string has been copied into a SILKNumber.
      // After construction rb is always null, so no method may read it.
      rb = null;
   }
   /**
    * Returns the role object of the role, given the "key" which
    * is the unique key name in RoleEntry instances, such as ROLE_COLOR.
    * @param key The key of the particular role to return. 
    * @return  The <code>SILKNumber</code> mapped by the specified key, or null.
    */
   public SILKNumber getRoleObject(String key)
   {
      int idx = -1;
      if (roles == null)
         return null;
      // The search is by the role key string. An unknown key returns null, not an exception.
      if ((idx = roles.indexOf(key)) < 0)
         return null;
      boolean sorted = roles.isRetrieveInSortedOrder();
      // Sorted retrieval is switched off only for this one elementAt call, and the caller's
      // previous setting is put back straight after, so the mode seen by other users of the vector
      // is left as it was.
      roles.setRetrieveInSortedOrder(false);
      RoleEntry entry = (RoleEntry) roles.elementAt(idx);
      roles.setRetrieveInSortedOrder(sorted);
      if (entry == null)
         return null;
      return entry.value;
   }
   /**
    * Returns the role object of the role, given the "English"
    * name of the role, such as "Color".
    * @param usName  The US English name of the Role to return in its translated form.
    * @return  The <code>SILKNumber</code> mapped by the US English-specified name, or null.
    */
   public SILKNumber getRoleObjectForUSName(String usName)
   {
      if (usName == null || roles == null)
         return null;
      // This is a linear scan that returns the first entry whose English name matches, ignoring
      // case. For example, "color" and "COLOR" both find ROLE_COLOR's SILKNumber. The scan reads
      // elements in whatever retrieval mode the vector is currently in.
      for (int i = 0; i < roles.size(); i++)
      {
         RoleEntry re = (RoleEntry) roles.elementAt(i);
         // The English names given in the constructor are all distinct, so the first match is the
         // only one.
         if (usName.equalsIgnoreCase(re.value.getEnglishName()))
         {
            return re.value;
         }
      }
      return null;
   }
   /**
    * Gets "English" role name by role string constant.
    * @param key The name of the key to return;  e.g. ROLE_COLOR.
    * @return The name associated with the specified key, in US English.
    */
   public String getRoleUSName(String key)
   {
      int idx = -1;
      if (roles == null)
         return null;
      if ((idx = roles.indexOf(key)) < 0)
         return null;
      // This uses the same save, switch off and restore sequence as getRoleObject, so that
      // elementAt reads the entry at idx under unsorted retrieval.
      boolean sorted = roles.isRetrieveInSortedOrder();
      roles.setRetrieveInSortedOrder(false);
      RoleEntry entry = (RoleEntry) roles.elementAt(idx);
      roles.setRetrieveInSortedOrder(sorted);
      if (entry == null)
         return null;
      // This returns the English name whatever Locale the instance was built for.
      return entry.value.getEnglishName();
   }
   /**
    * Get NLS role name by role string constant.
    * @param key The name of the key to return;  e.g. ROLE_COLOR.
    * @return The name associated with the specified key, in NLS locale form.
    */
   public String getRoleNLSName(String key)
   {
      // This returns null for an unknown or null key, because getRoleObject does.
      SILKNumber num = getRoleObject(key);
      if (num == null)
         return null;
      return num.toString();
   }
   /**
    * Check if NLS role name passed in equals the NLS translated role name, given the key.
    *
    * @param key The key for which locale-specific translated name is to be verified;  e.g., ROLE_COLOR.
    * @param nameIn  The name to verify for the key passed in.
    * @return Whether or not the role really equals the name.
    */
    public boolean equalsRoleNLSName(String key, String nameIn)
    {
       SILKNumber num = getRoleObject(key);
       // An unknown key or a null name gives false and never throws.
       if (num == null || nameIn == null)
          return false;
       // The name is compared, ignoring case, against the translated name only. Passing the
       // English name returns false unless the translation happens to spell it the same way.
       return nameIn.equalsIgnoreCase(num.toString());
    }
    /**
     * Get sort object by sort string constant.
     * @param key The sort key;  e.g. ROLE_SORT_DESCENDING.
     * @return  The object mapped to the sort order, or null.
     */
   public SILKNumber getSortObject(String key)
   {
      if (key == null)
         return null;
      // Sort keys are matched ignoring case, so "role_sort_data" also returns dataOrder. Any other
      // key, including a role key, returns null.
      if (key.equalsIgnoreCase("ROLE_SORT_DESCENDING"))
      {
         return descendingOrder;
      }
      else if (key.equalsIgnoreCase("ROLE_SORT_DATA"))
      {
         return dataOrder;
      }
      else if (key.equalsIgnoreCase("ROLE_SORT_ASCENDING"))
      {
         return ascendingOrder;
      }
      else
         return null;
   }
   /**
    * Get NLS sort name by sort string constant.
    * @param key The name of the key to return;  e.g. ROLE_SORT_DESCENDING.
    * @return The sort name in NLS locale form, or null.
    */
   public String getSortNLSName(String key)
   {
      SILKNumber num = getSortObject(key);
      if (num == null)
         return null;
      return num.toString();
   }
   /**
    * Check if NLS sort name passed in matches NLS sort name, given the key.
    * @param key The sort key;  e.g. ROLE_SORT_DESCENDING.
    * @param nameIn The name to verify for the key passed in.
    * @return Whether or not the sort order really equals the name.
    */
   public boolean equalsSortNLSName(String key, String nameIn)
   {
      SILKNumber num = getSortObject(key);
      if (num == null || nameIn == null)
         return false;
      // This is a case-insensitive comparison against the translated sort name. An unknown key or
      // a null name gives false.
      return nameIn.equalsIgnoreCase(num.toString());
   }
   /**
    * Add a RoleListener to the list of listeners that get notified
    * by throwRoleEvent.
    *
    * @param listener The object that will be called when the event is thrown.
    */
   public void addRoleListener(RoleListenerInterface listener)
   {
      // Null listeners and listeners already registered are ignored, so each listener is notified
      // at most once per event.
      if (listeners == null || listeners.contains(listener) || listener == null)
         return;
      listeners.addElement(listener);
   }
   /**
    * Remove a RoleListener from the list of the listeners.
    * @param listener listener object to be removed
    */
   public void removeRoleListener(RoleListenerInterface listener)
   {
      // Removing a listener that was never added, or a null one, does nothing.
      if (listeners == null || (!listeners.contains(listener)) || listener == null)
         return;
      listeners.removeElement(listener);
   }
   /**
    * Trigger the roleChanged() event callback for the listener when the event is thrown.
    * @param e The <code>RoleEvent</code> that is being thrown
    */
   public void throwRoleEvent(RoleEvent e)
   {
      Object[] outList;
      int n = 0;
      // With no listeners there is nothing to copy or notify.
      if (listeners == null || ((n = listeners.size()) <= 0))
         return;
      if ((outList = new Object[n]) == null)
         return;
      // Listeners are copied into an array before any callback runs. A listener that adds or
      // removes listeners inside roleChanged changes only later events, not the iteration in
      // progress.
      listeners.copyInto(outList);
      for (int i=0; i<n; i++)
      {
         // Callbacks run on the calling thread, in registration order. An exception from one
         // listener stops the rest from being called for this event.
         if (outList[i] != null)
            ((RoleListenerInterface)outList[i]).roleChanged(e);
      }
   }
}
