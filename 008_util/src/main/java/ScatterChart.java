/*
 * Adapts a generic chart front end to an internal Scatter visualization held in internalChart.
 * Getters read variables, legends, axes or the last clicked point back from that Scatter, and
 * setters write the matching property into it. Setup binds the data roles in a fixed order, and
 * PreDisplaySetup copies marker, line, area, legend and bubble settings just before display.
 * Per-value interpolation calls accumulate in the parallel joins, fills and interpolationSorts
 * vectors, and each call makes SetJoins rebuild the Scatter's join arrays from them. IsAxisOn,
 * IsGridOn and ShowAxis address axes by number (0 all, 1 column, 3 row, 2 height), while
 * SetAxisAttributes addresses them by role name (Category, Series, Response).
 */
import com.ralnoro.graphics.util.ods.Axis;
import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.DataAppearancePool;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.Font;
import com.ralnoro.graphics.util.ods.ISASAxis;
import com.ralnoro.graphics.util.ods.ISASChartDataRole;
import com.ralnoro.graphics.util.ods.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASDataVariable;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASFont;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASMarker;
import com.ralnoro.graphics.util.ods.ISASReferenceLine;
import com.ralnoro.graphics.util.ods.ISASScatterChart;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.ISASUnit;
import com.ralnoro.graphics.util.ods.Legend;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.Marker;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.Unit;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;
import com.ralnoro.graphics.util.ods.visualize.Cityscape;
import com.ralnoro.graphics.util.ods.visualize.ColorLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.ContinuousColorLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.DependentVariable;
import com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.GridStyle;
import com.ralnoro.graphics.util.ods.visualize.IndependentVariable;
import com.ralnoro.graphics.util.ods.visualize.LegendStyle;
import com.ralnoro.graphics.util.ods.visualize.Overlay;
import com.ralnoro.graphics.util.ods.visualize.PointLabel;
import com.ralnoro.graphics.util.ods.visualize.ReferenceLineStyle;
import com.ralnoro.graphics.util.ods.visualize.Scatter;
import com.ralnoro.graphics.util.ods.visualize.SymbolVariable;
import com.ralnoro.graphics.util.ods.visualize.TextStyle;
import com.ralnoro.graphics.util.ods.visualize.Variable;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

/**
 * Keeps front-end copies of the line, needle, marker, area and bubble settings beside the internal
 * Scatter. The interpolation vectors are cumulative: this class only appends to them and never
 * clears them.
 */
public class ScatterChart extends Chart
   implements ISASScatterChart
{
   /**
    * Join line settings. Only a positive Pixels thickness and the color reach the Scatter, through
    * SetLine and PreDisplaySetup.
    */
   protected Line line = new Line();

   /**
    * Needle line, created hidden in the constructor. PreDisplaySetup asks for the Needle style
    * only when this line is visible.
    */
   protected Line needle;
   /**
    * Marker settings. The color feeds the start of the continuous color ramp and a Percentage size
    * sets the marker size, both in SetMarker and again in PreDisplaySetup.
    */
   protected Marker marker = new Marker();

   /**
    * Style names whose positions double as join codes: SetStyle turns position 0 to 9 into join
    * code 0 to 9, and GetStyle turns a join code back into the name at that position.
    */
   protected String[] scatterStyles = ISASScatterChart.JoinTable;
   /**
    * Listed alphabetically. SetShape and SetPoolAttributes search it with Lookup.binarylookup, so
    * a new name should keep that order.
    */
   protected String[] scatterShapes =
   {
      "Box", "Circle", "Club", "Cross", "Cylinder", "Diamond", "Flag", "Heart",
      "None", "Pillar", "Point", "Prism", "Pyramid", "Spade", "Sphere", "Square", "Star"
   };

   /**
    * Area fill. Its foreground color fills the first fill slot in PreDisplaySetup, and it colors
    * filled joins in SetJoins when there are no appearance pool colors.
    */
   protected Fill    area      = new Fill();
   /**
    * Bubble size unit. PreDisplaySetup passes its value to the Scatter only when the value is
    * nonzero.
    */
   protected Unit    bubbleSize = new Unit();
   /**
    * One Integer join code per per-value interpolation call, in call order. SetJoins reads fills
    * and interpolationSorts at the same positions.
    */
   protected Vector  joins     = new Vector();
   /**
    * Parallel to joins. A non-null entry marks that join as filled and null marks it as unfilled;
    * SetJoins looks only at whether the entry is null.
    */
   protected Vector  fills     = new Vector();
   /**
    * Only spline value calls add to this vector, so it can be shorter than joins. SetJoins leaves
    * the sort flag false for every position it does not reach.
    */
   protected Vector  interpolationSorts = new Vector();
   /**
    * The last value passed to ShowLegend. IsLegendVisible reports it when a subgroup variable
    * drives the legend, and SetSubgroupVariable shows the group legend only when it is true.
    */
   protected boolean userSetLegend;

   public ScatterChart( Component parent )
   {
      this( parent, 12 );
   }

   /**
    * Builds the internal Scatter and installs the scatter shape and style tables as the current
    * tables. Both indexes start at 0, which selects Box and scatterStyles[0].
    */
   public ScatterChart( Component parent, int modelType )
   {
      super( parent, modelType );

      internalChart = new com.ralnoro.graphics.util.ods.visualize.Scatter();
      chartType = 2;

      shapeTable = scatterShapes;
      styleTable = scatterStyles;
      shapeIndex = 0;
      styleIndex = 0;
      chartTypeString = new String( "Scatter" );

      // Add a needle by default
      needle = new Line();

      // needle was assigned on the line above, so it always starts hidden. The style set elsewhere
      // stays in place until the needle is made visible.
      if( needle != null )
      {
         needle.SetVisible( false );
      }
   }

   public ISASFill GetArea()
   {
      return area;
   }

   public ISASUnit GetBubbleSize()
   {
      return bubbleSize;
   }


   /**
    * The Scatter stores the variable index 1-based, and GetVariableName expects it 0-based, so the
    * index is reduced by one: a stored 3 names variable 2. Returns null when there is no chart, no
    * color variable, or a stored index of 0 or less (unset).
    */
   public String GetColorVariable( boolean fullName )
   {
      Variable v = null;
      String   name = null;
      int      index;

      if( internalChart == null )
      {
         return null;
      }

      v = ( ( Scatter )internalChart ).getColorVariable();

      if( v == null )
      {
         return null;
      }

      index = v.getIndex(); // 1 based index

      if( index <= 0 )
      {
         return null;
      }

      name = GetVariableName( new Integer( index - 1 ), fullName );

      return name;
   }

   /**
    * Returns the color of the last clicked point, as text when asString is true and as the raw
    * value otherwise. Requires internalChart to be set.
    */
   public Object GetColorVariableValue( boolean asString )
   {
      Object   value = null;

      if( asString )
      {
         value = ( ( Scatter )internalChart ).getClickedColor( true );
      }
      else
      {
         value = ( ( Scatter )internalChart ).getClickedColorValue();
      }

      return value;
   }

   /**
    * Values of the picked points on the height axis, or null with no chart. The bounded-value
    * getters map dependent to height, depth to row, group to group and independent to column.
    */
   public Object[] GetDependentBoundedValues()
   {
      Object[] values = null;

      if( internalChart != null )
      {
         values = ( ( Scatter )internalChart ).getPickedHeightValues( false );
      }

      return values;
   }

   /**
    * Names the Scatter's height variable, with the same 1-based to 0-based conversion and null
    * cases as GetColorVariable.
    */
   public String GetDependentVariable( boolean fullName )
   {
      Variable v = null;
      String   name = null;
      int      index;

      if( internalChart == null )
      {
         return null;
      }

      v = ( ( Scatter )internalChart ).getHeightVariable();

      if( v == null )
      {
         return null;
      }

      index = v.getIndex(); // 1 based index

      if( index <= 0 )
      {
         return null;
      }

      name = GetVariableName( new Integer( index - 1 ), fullName );

      return name;
   }

   /**
    * Height of the last clicked point, as text or as the raw value. Requires internalChart to be
    * set.
    */
   public Object GetDependentVariableValue( boolean asString )
   {
      Object   value = null;

      if( asString )
      {
         value = ( ( Scatter )internalChart ).getClickedHeight( true );
      }
      else
      {
         value = ( ( Scatter )internalChart ).getClickedHeightValue();
      }

      return value;
   }

   /**
    * Picked values on the row axis, which serves as depth here, or null with no chart.
    */
   public Object[] GetDepthBoundedValues()
   {
      Object[] values = null;

      if( internalChart != null )
      {
         values = ( ( Scatter )internalChart ).getPickedRowValues( false );
      }

      return values;
   }

   /**
    * The depth variable is the Scatter's row variable. The name is resolved as in
    * GetColorVariable.
    */
   public String GetDepthVariable( boolean fullName )
   {
      Variable v = null;
      String   name = null;
      int      index;

      if( internalChart == null )
      {
         return null;
      }

      v = ( ( Scatter )internalChart ).getRowVariable();

      if( v == null )
      {
         return null;
      }

      index = v.getIndex(); // 1 based index

      if( index <= 0 )
      {
         return null;
      }

      name = GetVariableName( new Integer( index - 1 ), fullName );

      return name;
   }

   /**
    * Row value of the last clicked point, as text or as the raw value. Requires internalChart to
    * be set.
    */
   public Object GetDepthVariableValue( boolean asString )
   {
      Object   value = null;

      if( asString )
      {
         value = ( ( Scatter )internalChart ).getClickedRow( true );
      }
      else
      {
         value = ( ( Scatter )internalChart ).getClickedRowValue();
      }

      return value;
   }

   /**
    * Always false; SetExcludeData also reports false and changes nothing.
    */
   public boolean GetExcludeData()
   {
      return false;
   }


   /**
    * Picked values of the group variable, or null with no chart.
    */
   public Object[] GetGroupBoundedValues()
   {
      Object[] values = null;

      if( internalChart != null )
      {
         values = ( ( Scatter )internalChart ).getPickedGroupValues( false );
      }

      return values;
   }


   /**
    * Picked values on the column axis, which serves as the independent axis, or null with no
    * chart.
    */
   public Object[] GetIndependentBoundedValues()
   {
      Object[] values = null;

      if( internalChart != null )
      {
         values = ( ( Scatter )internalChart ).getPickedColumnValues( false );
      }

      return values;
   }

   /**
    * The independent variable is the Scatter's column variable. The name is resolved as in
    * GetColorVariable.
    */
   public String GetIndependentVariable( boolean fullName )
   {
      Variable v = null;
      String   name = null;
      int      index;

      if( internalChart == null )
      {
         return null;
      }

      v = ( ( Scatter )internalChart ).getColumnVariable();

      if( v == null )
      {
         return null;
      }

      index = v.getIndex(); // 1 based index

      if( index <= 0 )
      {
         return null;
      }

      name = GetVariableName( new Integer( index - 1 ), fullName );

      return name;
   }

   /**
    * Column value of the last clicked point, as text or as the raw value. Requires internalChart
    * to be set.
    */
   public Object GetIndependentVariableValue( boolean asString )
   {
      Object   value = null;

      if( asString )
      {
         value = ( ( Scatter )internalChart ).getClickedColumn( true );
      }
      else
      {
         value = ( ( Scatter )internalChart ).getClickedColumnValue();
      }

      return value;
   }

   /**
    * Returns the name at styleIndex, which only SetStyle changes. It can differ from GetStyle
    * after SetJoins sets the Scatter's join type directly.
    */
   public String GetInterpolation()
   {
      return new String( scatterStyles[ styleIndex ] );
   }

   /**
    * Reads the column count of the discrete group legend. Returns 0 only when there is no chart; a
    * group legend style must exist.
    */
   public int GetLegendAcross()
   {
      Scatter     scatter = null;
      DiscreteColorLegendStyle ls = null;

      if( internalChart == null )
      {
         return 0;
      }

      scatter = ( Scatter )internalChart;
      ls = scatter.getGroupLegendStyle();

      return ls.getAcross();
   }

   /**
    * The discrete group legend takes precedence. The continuous color legend is read only when no
    * group legend exists, and null is returned when neither exists.
    */
   public Color GetLegendBorderColor()
   {
      Scatter              scatter = null;
      ColorLegendStyle     cls = null;

      if( internalChart == null )
      {
         return null;
      }

      scatter = ( Scatter )internalChart;
      cls = scatter.getGroupLegendStyle();    // Check for discrete legend

      if( cls != null )
      {
         return cls.getBorderColor();
      }

      cls = scatter.getColorLegendStyle();   // Check for continuous legend

      if( cls != null )
      {
         return cls.getBorderColor();
      }
      return null;
   }

   /**
    * Same precedence as GetLegendBorderColor: the group legend's fill color first, then the color
    * legend's, else null.
    */
   public Color GetLegendFillColor()
   {
      Scatter              scatter = null;
      ColorLegendStyle     cls = null;

      if( internalChart == null )
      {
         return null;
      }

      scatter = ( Scatter )internalChart;
      cls = scatter.getGroupLegendStyle();   // check for discrete legend

      if( cls != null )
      {
         return cls.getFillColor();
      }

      cls = scatter.getColorLegendStyle();   // check for continuous legend

      if( cls != null )
      {
         return cls.getFillColor();
      }
      return null;
   }

   /**
    * Label of the group legend when it exists, otherwise of the color legend, else null.
    */
   public String GetLegendLabel()
   {
      Scatter     scatter = null;
      LegendStyle cls = null;

      if( internalChart == null )
      {
         return null;
      }

      scatter = ( Scatter )internalChart;
      cls = scatter.getGroupLegendStyle();      // Check for discrete legend

      if( cls != null )
      {
         return cls.getLabel();
      }

      cls = scatter.getColorLegendStyle();      // Check for continuous legend

      if( cls != null )
      {
         return cls.getLabel();
      }
      return null;
   }

   /**
    * Returns whichever legend style the Scatter reports, the discrete one first. The result can be
    * handed back to SetLegendStyle, which accepts both types.
    */
   public Object GetLegendStyle()
   {
      Scatter                 scatter = null;
      ColorLegendStyle        cls = null;
      DiscreteColorLegendStyle dcls = null;

      if( internalChart == null )
      {
         return null;
      }

      scatter = ( Scatter )internalChart;
      dcls = scatter.getGroupLegendStyle();      // check for discrete legend

      if( dcls != null )
      {
         return dcls;
      }

      cls = scatter.getColorLegendStyle();       // check for continuous legend

      if( cls != null )
      {
         return cls;
      }
      return null;
   }

   public ISASLine GetLine()
   {
      return line;
   }

   public ISASMarker GetMarker()
   {
      return marker;
   }


   /**
    * The named color variable is the Scatter's marker color variable. The name is resolved as in
    * GetColorVariable.
    */
   public String GetNamedColorVariable( boolean fullName )
   {
      Variable v = null;
      String   name = null;
      int      index;

      if( internalChart == null )
      {
         return null;
      }

      v = ( ( Scatter )internalChart ).getMarkerColorVariable();

      if( v == null )
      {
         return null;
      }

      index = v.getIndex(); // 1 based index

      if( index <= 0 )
      {
         return null;
      }

      name = GetVariableName( new Integer( index - 1 ), fullName );

      return name;
   }

   public ISASLine GetNeedle()
   {
      return needle;
   }

   /**
    * Turns the Scatter's marker type code into a shape name, with the same codes getShapeForString
    * produces: 9 gives Star and 16 gives Club. Code 3, and any code not listed, falls to the
    * default Cross.
    */
   public String GetShape()
   {
      int       marker = -1;
      String    shape = null;

      if( internalChart == null )
      {
         return null;
      }

      marker = ( ( Scatter )internalChart ).getMarkerType();

      switch( marker )
      {
         case 0:
         {
            shape = "None";
         }
            break;

         case 1:
         {
            shape = "Box";
         }
            break;

         case 2:
         {
            shape = "Circle";
         }
            break;

         case 4:
         {
            shape = "Sphere";
         }
            break;

         case 5:
         {
            shape = "Pyramid";
         }
            break;

         case 6:
         {
            shape = "Square";
         }
            break;

         case 7:
         {
            shape = "Flag";
         }
            break;

         case 8:
         {
            shape = "Diamond";
         }
            break;

         case 9:
         {
            shape = "Star";
         }
            break;

         case 10:
         {
            shape = "Cylinder";
         }
            break;

         case 11:
         {
            shape = "Pillar";
         }
            break;

         case 12:
         {
            shape = "Prism";
         }
            break;

         case 13:
         {
            shape = "Point";
         }
            break;

         case 14:
         {
            shape = "Heart";
         }
            break;

         case 15:
         {
            shape = "Spade";
         }
            break;

         case 16:
         {
            shape = "Club";
         }
            break;

         default:
         {
            shape = "Cross";
         }
            break;
      }

      return shape;
   }

   /**
    * The shape variable is the Scatter's marker shape variable. The name is resolved as in
    * GetColorVariable.
    */
   public String GetShapeVariable( boolean fullName )
   {
      Variable v = null;
      String   name = null;
      int      index;

      if( internalChart == null )
      {
         return null;
      }

      v = ( ( Scatter )internalChart ).getMarkerShapeVariable();

      if( v == null )
      {
         return null;
      }

      index = v.getIndex(); // 1 based index

      if( index <= 0 )
      {
         return null;
      }

      name = GetVariableName( new Integer( index - 1 ), fullName );

      return name;
   }

   /**
    * Turns the Scatter's current join type back into a style name through scatterStyles, e.g. join
    * type 1 returns scatterStyles[1]. A code of -1, or one at or past the table's length, defers
    * to the base class.
    */
   public String GetStyle()
   {
      Scatter  scatter = ( Scatter )internalChart;
      int      joinType = -1;

      if( internalChart == null )
      {
         return super.GetStyle();
      }

      joinType = scatter.getJoinType();

      if( ( joinType < scatterStyles.length ) && ( joinType != -1 ) )
      {
         return scatterStyles[ joinType ];
      }

      return super.GetStyle();
   }

   /**
    * The subgroup variable is the Scatter's group variable. The name is resolved as in
    * GetColorVariable.
    */
   public String GetSubgroupVariable( boolean fullName )
   {
      Variable v = null;
      String   name = null;
      int      index;

      if( internalChart == null )
      {
         return null;
      }

      v = ( ( Scatter )internalChart ).getGroupVariable();

      if( v == null )
      {
         return null;
      }

      index = v.getIndex(); // 1 based index

      if( index <= 0 )
      {
         return null;
      }

      name = GetVariableName( new Integer( index - 1 ), fullName );

      return name;
   }

   /**
    * Group value of the last clicked point, as text or as the raw value. Requires internalChart to
    * be set.
    */
   public Object GetSubgroupVariableValue( boolean asString )
   {
      Object   value = null;

      if( asString )
      {
         value = ( ( Scatter )internalChart ).getClickedGroup( true );
      }
      else
      {
         value = ( ( Scatter )internalChart ).getClickedGroupValue();
      }

      return value;
   }

   // Determines if an axis is on given the axis; axis 0 checks all axes
   public boolean IsAxisOn( int axis )
   {
      int axisType = 0;
      boolean[] axesOn =
      {
         false, false, false
      };

      AxisStyle as = null;

      if( internalChart == null )
      {
         return false;
      }

      // Axes are chosen by fall-through. 0 enters at the column check and runs through row and
      // height; 1 stops after column; 3 checks only row; 2 checks only height; any other number
      // returns false. An axis counts as on when its axis type is not 0, and the result ORs the
      // checked slots, leaving unchecked slots false.
      switch( axis )
      {
         case 0:
         case 1:
         {
            // Get the ColumnLegendStyle
            as = ( ( Cityscape )internalChart ).getColumnLegendStyle();

            if( as != null )
            {
               axisType = as.getAxisType();

               if( axisType == 0 )
               {
                  axesOn[ 0 ] = false;
               }
               else
               {
                  axesOn[ 0 ] = true;
               }
            }

            if( axis == 1 )
            {
               break;
            }
         }

         case 3:
         {
            // Get the RowLegendStyle
            as = ( ( Cityscape )internalChart ).getRowLegendStyle();

            if( as != null )
            {
               axisType = as.getAxisType();

               if( axisType == 0 )
               {
                  axesOn[ 1 ] = false;
               }
               else
               {
                  axesOn[ 1 ] = true;
               }
            }

            if( axis == 3 )
            {
               break;
            }
         }

         case 2:
         {
            // Get the HeightLegendStyle
            as = ( ( Cityscape )internalChart ).getHeightLegendStyle();

            if( as != null )
            {
               axisType = as.getAxisType();

               if( axisType == 0 )
               {
                  axesOn[ 2 ] = false;
               }
               else
               {
                  axesOn[ 2 ] = true;
               }
            }

            break;
         }

         default:
         {
            return false;
         }
      }

      return( axesOn[ 0 ] || axesOn[ 1 ] || axesOn[ 2 ] );
   }

   // Determines if a grid is on given the axis; axis 0 checks all axes
   public boolean IsGridOn( int axis )
   {
      GridStyle        gs = null;
      AxisStyle        as = null;
      ReferenceLineStyle rl = null;
      boolean[] gridOn =
      {
         false, false, false
      };

      if( internalChart == null )
      {
         return false;
      }

      // Same fall-through axis choice as IsAxisOn. A checked axis has its grid on when its
      // reference line style has automatic reference lines or its grid style is visible. A missing
      // AxisStyle leaves that slot false.
      switch( axis )
      {
         case 0:
         case 1:
         {
            // Get the ColumnLegendStyle
            as = ( ( Cityscape )internalChart ).getColumnLegendStyle();

            if( as != null )
            {
               rl = as.getReferenceLineStyle();

               if( rl != null )
               {
                  gridOn[ 0 ] = rl.isAutoReferenceLine();
               }
               else
               {
                  gridOn[ 0 ] = false;
               }

               gs = as.getGrid();

               if( gs != null )
               {
                  gridOn[ 0 ] = gridOn[ 0 ] || gs.getVisible();
               }
            }

            if( axis == 1 )
            {
               break;
            }
         }

         case 3:
         {
            // Get the RowLegendStyle
            as = ( ( Cityscape )internalChart ).getRowLegendStyle();

            if( as != null )
            {
               rl = as.getReferenceLineStyle();

               if( rl != null )
               {
                  gridOn[ 1 ] = rl.isAutoReferenceLine();
               }
               else
               {
                  gridOn[ 1 ] = false;
               }

               gs = as.getGrid();

               if( gs != null )
               {
                  gridOn[ 1 ] = gridOn[ 1 ] || gs.getVisible();
               }
            }

            if( axis == 3 )
            {
               break;
            }
         }

         case 2:
         {
            // Get the HeightLegendStyle
            // If Overlay, use first plot style

            if( this instanceof OverlayChart )
            {
               as = ( ( Overlay )internalChart ).getHeightLegendStylePlot1();
            }
            else
            {
               as = ( ( Cityscape )internalChart ).getHeightLegendStyle();
            }

            // For an OverlayChart the height style comes from the first plot, so only that plot's
            // height grid is reported.
            if( as != null )
            {
               rl = as.getReferenceLineStyle();

               if( rl != null )
               {
                  gridOn[ 2 ] = rl.isAutoReferenceLine();
               }
               else
               {
                  gridOn[ 2 ] = false;
               }

               gs = as.getGrid();

               if( gs != null )
               {
                  gridOn[ 2 ] = gridOn[ 2 ] || gs.getVisible();
               }
            }

            break;
         }

         default:
         {
            return false;
         }
      }

      return( gridOn[ 0 ] || gridOn[ 1 ] || gridOn[ 2 ] );
   }

   /**
    * Asks the group legend first and the color legend only when no group legend exists. False when
    * neither exists.
    */
   public boolean IsLegendBorderVisible()
   {
      Scatter          scatter = null;
      ColorLegendStyle cls = null;

      if( internalChart == null )
      {
         return false;
      }

      scatter = ( Scatter )internalChart;
      cls = scatter.getGroupLegendStyle(); // check for discrete value

      if( cls != null )
      {
         return cls.isBorderVisible();
      }

      cls = scatter.getColorLegendStyle(); // check for continuous value

      if( cls != null )
      {
         return cls.isBorderVisible();
      }

      return false;
   }

   /**
    * Picks the legend to ask from the assigned variables. With a color variable it reports the
    * continuous legend's visibility. With a subgroup but no color variable it reports the value
    * last given to ShowLegend, not the legend's own flag. With neither it reports the group
    * legend's visibility. Returns false when the selected legend style is missing.
    */
   public boolean IsLegendVisible()
   {
      Scatter          scatter = null;
      LegendStyle      ls = null;
      ColorLegendStyle cls = null;

      if( internalChart == null )
      {
         return false;
      }

      scatter = ( Scatter )internalChart;

      if( GetColorVariable( false ) != null )
      {
         ls = scatter.getColorLegendStyle();

         if( ls != null )
         {
            return ls.getVisible();
         }
      }

      else if( GetSubgroupVariable( false ) != null )
      {
         cls = scatter.getGroupLegendStyle();

         if( cls != null )
         {
            return userSetLegend;
         }
      }

      else
      {
         ls = scatter.getGroupLegendStyle();

         if( ls != null )
         {
            return ls.getVisible();
         }
      }

      return false;
   }

   /**
    * Pushes front-end settings into the Scatter after the base class setup, in this order: point
    * labels, marker color and size, line thickness, needle style, line color, area fill, graph
    * legend attributes and fonts, then bubble size. Returns right after the base call when there
    * is no chart. A later step can override an earlier one; for example a visible needle replaces
    * the join style set before.
    */
   public void PreDisplaySetup( ISASText sText )
   {
      Scatter              scatter = null;
      DiscreteColorLegendStyle  dcls = null;
      ContinuousColorLegendStyle cls = null;
      Legend               gLegend = null;   // Graph legend
      String               gLegendTitle = null;     // Graph legend title
      String               str = null,
         borderStyle = null,
         sizeVar = null;
      Color                color = null,
         cColor = null,
         gLegendBackColor = null,
         gLegendTitleColor = null;
      double               dVal = 0.0;
      short                intVal = 0;
      ISASUnit             unit = null;
      PointLabel           pl = null;
      DataVariable         dv = null;

      super.PreDisplaySetup( sText );

      if( internalChart == null )
      {
         return;
      }

      scatter = ( Scatter )internalChart;

      // sizeVar only decides whether point labels take the chart's text color.
      if( data.GetRole( "Size" ) != null )
      {
         sizeVar = data.GetRole( "Size" ).GetVariable();
      }

      // Point labels are attached only when labels are visible, and they use the text color only
      // when a Size role has a variable.
      if( LabelsVisible )
      {
         pl = new PointLabel( scatter );
         dv = ( DataVariable )data.GetDataObject().GetVariable( "Size" );

         if( sizeVar != null )
         {
            pl.setColor( GetTextColor() );
         }

         internalChart.setLabelsVisible( LabelsVisible );
         scatter.setPointLabels( pl );
      }

      if( marker != null )
      {
         // Check if we have a single color
         color = marker.GetJavaColor();

         if( color != null )
         {
            cls = scatter.getColorLegendStyle();

            // The marker color becomes the start of the continuous color ramp. If the ramp's end
            // already has the same red, green and blue (alpha is ignored), the old start moves to
            // the end so both ends do not become the same color. Example: start blue, end red,
            // marker red gives start red and end blue.
            if( cls != null )
            {
               // Keep track of previous color
               cColor = cls.getEndColor();

               // Check if the end color matches the marker color
               if( ( cColor != null ) &&
                  ( cColor.getRed() == color.getRed() ) &&
                  ( cColor.getGreen() == color.getGreen() ) &&
                  ( cColor.getBlue() == color.getBlue() ) )
               {
                  cls.setEndColor( cls.getStartColor() );
               }

               cls.setStartColor( color );
            }
         }

         // Only a Percentage size is applied, scaled to a fraction: 4 percent becomes 0.04. Zero
         // or negative values, and any other unit type, leave the Scatter's marker size unchanged.
         unit = marker.GetSize();

         if( unit != null )
         {
            str = unit.GetUnitType();

            if( ( str != null ) && str.equalsIgnoreCase( "Percentage" ) )
            {
               // Get size of the unit
               dVal = unit.GetValue();

               if( dVal > 0.0 )
               {
                  internalChart.setSasGraph( true );
                  scatter.setMarkerSize( dVal / 100.0 );
               }
            }
         }
      }

      // If we have a line, check if a thickness has been set for it
      if( line != null )
      {
         unit = line.GetThickness();

         if( unit != null )
         {
            str = unit.GetUnitType();

            // Only a Pixels thickness counts. A positive value is used directly as the join size,
            // so 2 pixels gives a join size of 2.0.
            if( ( str != null ) && str.equalsIgnoreCase( "Pixels" ) )
            {
               // Get the unit value
               dVal = unit.GetValue();

               if( dVal > 0.0 )
               {
                  scatter.setJoinSize( dVal );
               }
            }
         }
      }

      // Check needle properties
      if( ( needle != null ) && needle.GetVisible() )
      {
         // Applied through SetStyle, which changes nothing and returns false when "Needle" is not
         // in scatterStyles.
         SetStyle( "Needle" );
      }

      // A line color is handed to the Scatter as a one-element join color array.
      if( line != null )
      {
         color = line.GetJavaColor();
         if( color != null )
         {
            Color[] mapJoinColors =
            {
               color
            };
            scatter.setMapJoinColors( mapJoinColors );
         }
      }

      // Only the first fill slot is touched, and only when it is empty. A missing array becomes
      // one slot holding the area's foreground color, while a color SetJoins put in slot 0 is
      // kept.
      Color[]  areaColors = scatter.getFillColors();

      if( areaColors == null )
      {
         areaColors = new Color[ 1 ];
      }

      if( areaColors[ 0 ] == null )
      {
         areaColors[ 0 ] = area.GetJavaForeColor();
         scatter.setFillColors( areaColors );
      }

      // Copies the graph legend's title, background color, border, across count and title color to
      // the discrete legend and, in a second block, to the continuous legend. Each value is copied
      // only when non-null; across is copied only when positive and only to the discrete legend.
      gLegend = ( Legend )GetLegend();

      if( gLegend != null )
      {
         // Get Legend title, background color
         Text t = null;

         if( ( t = ( Text )gLegend.GetTitle() ) != null )
         {
            gLegendTitle = t.GetValue();
            gLegendTitleColor = t.GetJavaForeColor();
         }

         Fill f = null;

         if( ( f = ( Fill )gLegend.GetBackground() ) != null )
         {
            gLegendBackColor = f.GetJavaBackColor();
         }

         Color gLegendBorderColor = gLegend.GetJavaBorderColor();

         if( ( dcls = scatter.getGroupLegendStyle() ) != null )
         {
            if( ( borderStyle = gLegend.GetBorder() ) != null )
            {
               // These three border names hide the legend border and any other name shows it. A
               // null border name leaves the border setting as it was.
               if( borderStyle.equalsIgnoreCase( "None" ) ||
                  borderStyle.equalsIgnoreCase( "BlockShadowNoLine" ) ||
                  borderStyle.equalsIgnoreCase( "DropShadowNoLine" ) )
               {
                  dcls.setBorderVisible( false );
               }
               else
               {
                  dcls.setBorderVisible( true );
               }
            }

            if( gLegendTitle != null )
            {
               dcls.setLabel( gLegendTitle );
            }

            if( gLegendBackColor != null )
            {
               dcls.setFillColor( gLegendBackColor );
            }

            if( gLegendBorderColor != null )
            {
               dcls.setBorderColor( gLegendBorderColor );
            }

            if( ( intVal = gLegend.GetAcross() ) > 0 )
            {
               dcls.setAcross( intVal );
            }

            // A hidden title text hides only the discrete legend's label; the continuous legend
            // block has no matching step.
            if( ( t != null ) && !t.GetVisible() )
            {
               dcls.getLabelStyle().setVisible( false );
            }

            if( gLegendTitleColor != null )
            {
               dcls.getLabelStyle().setColor( gLegendTitleColor );
            }
         }

         // Set color legend properties if any
         if( ( cls = scatter.getColorLegendStyle() ) != null )
         {
            if( ( borderStyle = gLegend.GetBorder() ) != null )
            {
               if( borderStyle.equalsIgnoreCase( "None" ) ||
                  borderStyle.equalsIgnoreCase( "BlockShadowNoLine" ) ||
                  borderStyle.equalsIgnoreCase( "DropShadowNoLine" ) )
               {
                  cls.setBorderVisible( false );
               }
               else
               {
                  cls.setBorderVisible( true );
               }
            }

            if( gLegendTitle != null )
            {
               cls.setLabel( gLegendTitle );
            }

            if( gLegendBackColor != null )
            {
               cls.setFillColor( gLegendBackColor );
            }

            if( gLegendBorderColor != null )
            {
               cls.setBorderColor( gLegendBorderColor );
            }

            if( gLegendTitleColor != null )
            {
               cls.getLabelStyle().setColor( gLegendTitleColor );
            }
         }
      }

      // dcls and cls keep their values from the block above, so fonts go only to legends that
      // block found. The title font sets bold, italic and family on the label style, and the
      // legend labels' font sets them on the value style.
      if( ( gLegend != null ) && ( dcls != null ) )
      {
         // Get Legend title and label properties

         Font f = ( Font )( ( Text )gLegend.GetTitle() ).GetFont();

         TextStyle ts = dcls.getLabelStyle();

         ts.setBold( f.GetBold());
         ts.setItalic( f.GetItalic());
         ts.setFontFamily( f.GetName());

         Font l = ( Font )( ( Text )gLegend.GetLabels() ).GetFont();
         TextStyle tsl = dcls.getValueStyle();

         tsl.setBold( l.GetBold());
         tsl.setItalic( l.GetItalic());
         tsl.setFontFamily( l.GetName());
      }

      if( ( gLegend != null ) && ( cls != null ) )
      {
         // Get Legend title and label font properties

         Font f = ( Font )( ( Text )gLegend.GetTitle() ).GetFont();
         TextStyle ts = cls.getLabelStyle();

         ts.setBold( f.GetBold());
         ts.setItalic( f.GetItalic());
         ts.setFontFamily( f.GetName());

         Font l = ( Font )( ( Text )gLegend.GetLabels() ).GetFont();
         TextStyle tsl = cls.getValueStyle();

         tsl.setBold( l.GetBold());
         tsl.setItalic( l.GetItalic());
         tsl.setFontFamily( l.GetName());
      }

      // A zero bubble size leaves the Scatter's own bubble size in place.
      if( bubbleSize.GetValue() != 0 )
      {
         ( ( Scatter )internalChart ).setBubbleSize( bubbleSize.GetValue());
      }
   }

   /**
    * Matches a front-end axis to one of the Scatter's axis styles by role name: Category to the
    * column style, Series to the row style, Response to the height style. Each match also needs
    * the matching variable to be assigned. It then copies visibility, ticks, fonts, colors,
    * reference lines, intervals and data range onto that style. The axis line color and visibility
    * are set even when no style matched.
    */
   public void SetAxisAttributes( ISASAxis axis, ISASText labelText )
   {
      boolean showGrid = true;

      Double   maxVal, minVal;

      short           minorTicks = -1,   // Minor tick count
         majorTicks = -1;         // Major tick count

      ISASLine          line = null;
      AxisStyle      as = null;
      GridStyle      gs = null;

      Color             labelColor = null,
         valuesColor = null,
         parentColor = null,
         gridColor = null,
         lineColor = null;

      Double            baseValue = null;

      if( axis == null )
      {
         return;
      }

      String axisName = ( ( Axis )axis ).GetRole();

      // Check the axis grid visible
      if( ( line = axis.GetGrid() ) != null )
      {
         // When a grid line exists, its visibility decides. Without one, showGrid stays true and
         // the matched axis shows its grid.
         showGrid = line.IsVisible();

         if( line instanceof Line )
         {
            gridColor = ( ( Line )line ).GetJavaColor();
         }
      }

      // lineColor has not been assigned yet at this point, so the label text's foreground color
      // becomes the fallback color whenever labelText is given.
      if( ( lineColor == null ) && ( labelText != null ) )
      {
         parentColor = ( ( Text )labelText ).GetJavaForeColor();
      }

      // Apply the settings for the various axes properties

      if( ( GetIndependentVariable( false ) != null ) &&
         axisName.equalsIgnoreCase( "Category" ) )
      {
         // ShowGrid numbers axes as IsGridOn does: 1 column, 3 row, 2 height.
         ShowGrid( 1, showGrid );

         as = ( ( Cityscape )internalChart ).getColumnLegendStyle();
      }

      else if( ( GetDepthVariable( false ) != null ) &&
         axisName.equalsIgnoreCase( "Series" ) )
      {
         // Y Axis <-> Row Variable in table world
         as = ( ( Cityscape )internalChart ).getRowLegendStyle();
         ShowGrid( 3, showGrid );
      }

      else if( ( GetDependentVariable( false ) != null ) &&
         axisName.equalsIgnoreCase( "Response" ) )
      {
         ShowGrid( 2, showGrid );
         as = ( ( Cityscape )internalChart ).getHeightLegendStyle();
         // Only the Response axis supplies a baseline value. It becomes the Scatter's needle end
         // value further down.
         baseValue = ( ( Axis )axis ).GetBaseLineValue();
      }

      // Perform no style operations if can not get a handle to the axis style

      if( as != null )
      {
         // Hide the axis if it is not visible
         if( !( ( Axis )axis ).GetVisible())
         {
            // This only hides the axis. A visible front-end axis leaves the style's axis type as
            // it was.
            as.setAxisType( AxisStyle.NO_AXIS );
         }

         // Set the TicksBeginAtZero
         as.setTicksBeginAtZero( axis.GetTicksBeginAtZero());

         // Set the base value for the response axis
         if( ( baseValue != null ) && ( internalChart != null ) )
         {
            ( ( Scatter )internalChart ).setNeedleEndValue( baseValue );
         }

         ISASLine    lineObj = null;

         // Set the major tick marks
         if( ( lineObj = axis.GetMajorTick()) != null )
         {
            as.setMajorTicksVisible( lineObj.IsVisible());

            // lineColor ends up holding the minor tick color when one is set, otherwise the major
            // tick color. The values color uses it as a fallback below.
            if( ( lineColor = lineObj.GetColor()) != null )
            {
               as.setMajorTickColor( lineColor );
            }
         }

         // Set the minor tick marks
         if( ( lineObj = axis.GetMinorTick()) != null )
         {
            as.setMinorTicksVisible( lineObj.IsVisible());

            if( ( lineColor = lineObj.GetColor()) != null )
            {
               as.setMinorTickColor( lineColor );
            }
         }

         // Set the label properties

         Text labelObj = null,
            valuesObj = null;

         // Set the axis label visible
         if( ( labelObj = ( Text )axis.GetLabel()) != null )
         {
            as.setLabelVisible( labelObj.GetVisible());

            // Set the label font
            if( labelObj.GetFont() != null)
            {
               SetAxisTextFont( as, labelObj.GetFont(), true );
            }
         }

         // Set the label values visible
         if( ( valuesObj = ( Text )axis.GetValues()) != null )
         {
            as.setValuesVisible( valuesObj.GetVisible());

            // Set the values font
            if( valuesObj.GetFont() != null)
            {
               SetAxisTextFont( as, valuesObj.GetFont(), false );
            }
         }

         // Set the grid line color
         if( gridColor != null )
         {
            gs = as.getGrid();

            if( gs != null )
            {
               gs.setColor( gridColor );
            }
         }

         // Set the reference lines on the axis;
         SetReferenceLines( axis, as, gridColor );

         // Set the label value color, starting from the last tick color
         valuesColor = lineColor;

         // A values text object replaces the tick color even when its own foreground color is
         // null. The parent color fills in only when the result is still null, so the tick color
         // survives only when the axis has no values text.
         if( ( valuesObj = ( Text )axis.GetValues()) != null )
         {
            valuesColor = valuesObj.GetJavaForeColor();
         }

         if( valuesColor == null )
         {
            valuesColor = parentColor;
         }

         SetAxisTextColor( as, valuesColor, false );

         // Set the axis label color
         labelColor = null;

         // The label color comes from the axis label's foreground color, else the parent color. A
         // non-null label value also becomes the style's label text.
         if( ( labelObj = ( Text )axis.GetLabel()) != null )
         {
            labelColor = labelObj.GetJavaForeColor();

            String axisLabel = null;

            if( ( axisLabel = labelObj.GetValue()) != null )
            {
               as.setLabel( axisLabel );
            }
         }

         if( labelColor == null )
         {
            labelColor = parentColor;
         }

         SetAxisTextColor( as, labelColor, true );
      }

      // Set the axis line color
      Line axisLine = null;

      // Runs whether or not a style matched. SetAxisLineColor and SetAxisLineVisible look the
      // style up again from the role name, so an unknown role does nothing there.
      if( ( axisLine = ( Line )axis.GetLine()) != null )
      {
         if( ( lineColor = axisLine.GetColor()) != null )
         {
            SetAxisLineColor( axisName, lineColor );
         }

         // Set the axis line visibility
         SetAxisLineVisible( axisName, axisLine.IsVisible());
      }

      if( as != null )
      {
         // A minor tick count n becomes n + 1 minor intervals, so 3 minor ticks give 4 intervals.
         // A negative count leaves the style's setting.
         if( ( minorTicks = axis.GetMinorTickCount()) >= 0 )
         {
            as.setMinorIntervals( minorTicks + 1 );
         }

         // Set the data range if given
         minVal = axis.GetMinimum();
         maxVal = axis.GetMaximum();

         // More than one major tick fixes the interval count at the tick count minus one: 5 major
         // ticks give 4 intervals. One tick or fewer keeps the current interval setting.
         if( ( majorTicks = axis.GetMajorTickCount()) > 1 )
         {
            as.setFixedIntervals( true );
            as.setIntervals( majorTicks - 1 );
         }

         // Either bound alone is enough to fix the data range. The side left null keeps whatever
         // value the style already holds.
         if( ( minVal != null ) || ( maxVal != null ) )
         {
            as.setFixedDataRange( true );

            if( minVal != null )
            {
               as.setDataMinValue( minVal );
            }

            if( maxVal != null )
            {
               as.setDataMaxValue( maxVal );
            }
         }
      }
   }

   // Set the axis line color given the axis.

   // @param axis The name of the axis
   // @param value Color object or color name for the line
   protected void SetAxisLineColor( String axis, Object value )
   {
      AxisStyle as = null;
      Color     color = null;

      // Accepts a Color, or a color name converted by ColorSpec.GetColorFromStrg. Any other value
      // type returns without change.
      if( value instanceof Color )
      {
         color = ( Color )value;
      }
      else if( value instanceof java.lang.String )
      {
         color = ColorSpec.GetColorFromStrg( ( String )value );
      }
      else
      {
         return;
      }

      if( ( internalChart == null ) ||
         ( axis == null ) )
      {
         return;
      }

      // Role names map to styles as in SetAxisAttributes. An unknown name leaves as null, and
      // nothing is set.
      if( axis.equalsIgnoreCase( "Category" ) )
      {
         // X Axis <-> Column Variable in table world
         as = ( ( Cityscape )internalChart ).getColumnLegendStyle();
      }

      else if( axis.equalsIgnoreCase( "Series" ) )
      {
         // Y Axis <-> Row Variable in table world
         as = ( ( Cityscape )internalChart ).getRowLegendStyle();
      }

      else if( axis.equalsIgnoreCase( "Response" ) )
      {
         as = ( ( Cityscape )internalChart ).getHeightLegendStyle();
      }

      if( as != null )
      {
         as.setAxisColor( color );
      }
   }

   // Sets whether the axis line (spine) is set visible or not.
   // @param axis The name of the axis
   // @param visible The visibility of the axis line.
   protected void SetAxisLineVisible( String axis, boolean visible )
   {
      // Sets the visibility of the axis line only, found by the same role-name mapping as
      // SetAxisLineColor. An unknown role or no chart changes nothing.
      AxisStyle as = null;

      if( ( internalChart == null ) ||
         ( axis == null ) )
      {
         return;
      }

      if( axis.equalsIgnoreCase( "Category" ) )
      {
         // X Axis <-> Column Variable in table world
         as = ( ( Cityscape )internalChart ).getColumnLegendStyle();
      }

      else if( axis.equalsIgnoreCase( "Series" ) )
      {
         // Y Axis <-> Row Variable in table world
         as = ( ( Cityscape )internalChart ).getRowLegendStyle();
      }

      else if( axis.equalsIgnoreCase( "Response" ) )
      {
         as = ( ( Cityscape )internalChart ).getHeightLegendStyle();
      }

      if( as != null )
      {
         as.setAxisLineVisible( visible );
      }
   }


   /**
    * Both the skip-missing flag and the missing-retained flag get the same value. Returns false
    * only when there is no chart.
    */
   public boolean SetBreaksVisible( boolean show )
   {
      if( internalChart == null )
      {
         return false;
      }

      ( ( Scatter )internalChart ).setSkipMissingValue( show );
      ( ( Scatter )internalChart ).setMissingRetained( show );
      return true;
   }

   /**
    * Binds a variable as the continuous color variable. A negative index from GetFullNameIndex
    * removes it. A resolved name with no variable object, a null type or the type Text returns
    * false with nothing changed. On success the subgroup variable is cleared, the named color
    * variable is reset with "none", and the index is stored 1-based, so data index 4 becomes 5.
    */
   public boolean SetColorVariable( String name, boolean fullName )
   {
      Scatter scatter = null;
      DependentVariable c = null;
      ISASDataVariable var = null;
      String            type = null;
      int               index = -1;

      if( internalChart == null )
      {
         return false;
      }

      scatter = ( Scatter )internalChart;
      index = GetFullNameIndex( name, fullName );

      // if invalid name remove color variable
      if( index < 0 )
      {
         scatter.setColorVariable( null );
      }

      // Add a new color variable
      else
      {
         var = GetVariableObject( new Integer( index ) );

         if( var == null )  // Invalid variable index
         {
            return false;
         }

         type = var.GetType();

         if( ( type == null ) ||
            type.equalsIgnoreCase( "Text" ) )
         {
            return false;
         }

         c = scatter.getColorVariable();

         if( c == null )
         {
            c = new DependentVariable();

            if( c == null )
            {
               return false;
            }

            scatter.setColorVariable( c );
         }

         SetdvStatistic( c, null );

         // While setting color variable set subgroup Variable to null
         scatter.setGroupVariable( null );

         c.setIndex( index + 1 );
         c.setUserLabel( GetVariableDescription( new Integer( index ) ) );

         // Reset the named color variable to none
         SetNamedColorVariable( "none", true );
      }

      return true;
   }

   /**
    * Binds the height variable, reusing the existing DependentVariable when present; a negative
    * index removes it. Returns true in every case except a missing chart.
    */
   public boolean SetDependentVariable( String name, boolean fullName )
   {
      Scatter scatter = null;
      DependentVariable h = null;
      int index = -1;

      if( internalChart == null )
      {
         return false;
      }

      scatter = ( Scatter )internalChart;
      index = GetFullNameIndex( name, fullName );

      // if invalid name remove dependent variable
      if( index < 0 )
      {
         scatter.setHeightVariable( null );
      }

      // Add a new dependent variable
      else
      {
         h = scatter.getHeightVariable();

         if( h == null )
         {
            h = new DependentVariable();

            if( h != null )
            {
               scatter.setHeightVariable( h );
            }
         }

         if( h != null )
         {
            h.setIndex( index + 1 );
            h.setUserLabel( GetVariableDescription( new Integer( index ) ) );

            // Reset dv stats to none
            SetdvStatistic( h, null );
         }
      }
      return true;
   }

   /**
    * Binds the row variable as the depth axis. Removing it first turns navigation off. Binding it
    * applies the variable's sort order and leaves the 2D view.
    */
   public boolean SetDepthVariable( String name, boolean fullName )
   {
      Scatter scatter = null;
      IndependentVariable row = null;
      int index = -1;

      if( internalChart == null )
      {
         return false;
      }

      scatter = ( Scatter )internalChart;
      index = GetFullNameIndex( name, fullName );

      // if invalid name remove row variable
      if( index < 0 )
      {
         // while removing Y variable remove animation as well
         SetNavigate( false );
         scatter.setRowVariable( null );
      }

      // Add a new row variable
      else
      {
         row = scatter.getRowVariable();

         if( row == null )
         {
            row = new IndependentVariable();

            if( row != null )
            {
               scatter.setRowVariable( row );
            }
         }

         if( row != null )
         {
            row.setIndex( index + 1 );
            row.setUserLabel( GetVariableDescription( new Integer( index ) ) );
            SetVariableSortOrder( row, index );

            // Leave the 2D view once Y var is set
            Set2DView( false );
         }
      }
      return true;
   }

   /**
    * Always false with no change; see GetExcludeData.
    */
   public boolean SetExcludeData( boolean data )
   {
      return false;
   }

   /**
    * Binds the column variable, creating an IndependentVariable when none exists, and applies its
    * sort order. A negative index removes it; true unless there is no chart.
    */
   public boolean SetIndependentVariable( String name, boolean fullName )
   {
      Scatter scatter = null;
      Variable column = null;
      int index = -1;

      if( internalChart == null )
      {
         return false;
      }

      scatter = ( Scatter )internalChart;
      index = GetFullNameIndex( name, fullName );

      // if invalid name remove column variable
      if( index < 0 )
      {
         scatter.setColumnVariable( null );
      }

      // Add a new column variable
      else
      {
         column = scatter.getColumnVariable();

         if( column == null )
         {
            column = new IndependentVariable();
            scatter.setColumnVariable( ( IndependentVariable )column );
         }

         if( column != null )
         {
            column.setIndex( index + 1 );
            column.setUserLabel( GetVariableDescription( new Integer( index ) ) );
            SetVariableSortOrder( column, index );
         }
      }
      return true;
   }

   /**
    * Whole-chart interpolation by style name, the same as SetStyle. False means there is no chart
    * or the name is not in scatterStyles.
    */
   public boolean SetInterpolation( String style )
   {
      return SetStyle( style );
   }

   public boolean SetInterpolationArea()
   {
      return SetInterpolationArea( false );
   }

   /**
    * Requests the Area style by name for either value of all.
    */
   public boolean SetInterpolationArea( boolean all )
   {
      return SetInterpolation( "Area" );
   }

   public boolean SetInterpolationAreaValue( Object value )
   {
      return SetInterpolationAreaValue( value, false );
   }

   // Sets the interpolation of the primitive to area
   public boolean SetInterpolationAreaValue( Object value, boolean all )
   {
      if( joins == null )
      {
         return false;
      }

      // An Area value is recorded as join code 0 with a filled entry. SetJoins then rebuilds the
      // Scatter's arrays from every entry recorded so far.
      Integer type = new Integer( 0 );

      joins.addElement( type );

      if( fills != null )
      {
         fills.addElement( new Integer( 1 ) );
      }

      SetJoins();

      return true;
   }

   public boolean SetInterpolationJoin()
   {
      return SetInterpolationJoin( false );
   }

   /**
    * Goes through the per-value path with a null value, so each call appends another join entry
    * instead of replacing the chart's style.
    */
   public boolean SetInterpolationJoin( boolean filled )
   {
      return SetInterpolationJoinValue( null, filled );
   }

   public boolean SetInterpolationJoinValue( Object value )
   {
      return SetInterpolationJoinValue( value, false );
   }

   // Sets the interpolation value of the primitive to "Join".
   // Parameters:
   //    value - The value whose join interpolation is set.
   //    filled - Specifies whether to fill the area under a join interpolation.
   public boolean SetInterpolationJoinValue( Object value, boolean filled )
   {
      if( joins == null )
      {
         return false;
      }

      // Join code 1. The fill entry is 1 when filled and null otherwise.
      Integer type = new Integer( 1 );

      joins.addElement( type );

      if( fills != null )
      {
         if( filled )
         {
            fills.addElement( new Integer( 1 ) );
         }
         else
         {
            fills.addElement( null );
         }
      }

      SetJoins();

      return true;
   }

   // Sets the plot interpolation to Lagrange
   public boolean SetInterpolationLagrange( int resolution, boolean onlyReferencePoints,
                                            boolean extendLastPoint )
   {
      return SetInterpolationLagrange( resolution, onlyReferencePoints,
                                       extendLastPoint, false );
   }

   /**
    * Requests the Lagrange style by name through SetStyle.
    */
   public boolean SetInterpolationLagrange( int resolution, boolean onlyReferencePoints,
                                            boolean extendLastPoint, boolean filled )
   {
      return SetInterpolation( "Lagrange" );
   }

   // Sets the interpolation value of the primitive to Lagrange
   public boolean SetInterpolationLagrangeValue( Object value, int resolution,
                                                 boolean onlyReferencePoints, boolean extendLastPoint )
   {
      return SetInterpolationLagrangeValue( value, resolution, onlyReferencePoints,
                                            extendLastPoint, false );
   }

   // Sets the interpolation value of the primitive to Lagrange
   public boolean SetInterpolationLagrangeValue( Object value, int resolution,
                                                 boolean onlyReferencePoints, boolean extendLastPoint, boolean filled )
   {
      if( joins == null )
      {
         return false;
      }

      // A Lagrange value is recorded as join code 0, the same code Area, Smooth and Regression
      // values use; only the fill entry tells them apart.
      Integer type = new Integer( 0 );

      joins.addElement( type );

      if( fills != null )
      {
         if( filled )
         {
            fills.addElement( new Integer( 1 ) );
         }
         else
         {
            fills.addElement( null );
         }
      }

      SetJoins();

      return true;
   }

   // Sets the interpolation of the primitive to map
   public boolean SetInterpolationMap( boolean extend )
   {
      // Map interpolation returns false and records nothing; the value form below does the same.
      return false;
   }

   // Sets the interpolation value of the primitive to map
   public boolean SetInterpolationMapValue( Object value, boolean extend )
   {
      return false;
   }

   // Sets the interpolation of the primitive to NoInterpolation
   public boolean SetInterpolationNone()
   {
      return SetInterpolationNone( false );
   }

   /**
    * mline selects the Needle style; otherwise the None style is requested.
    */
   public boolean SetInterpolationNone( boolean mline )
   {
      boolean retval = false;

      if( mline == true )
      {
         retval = SetInterpolation( "Needle" );
      }
      else
      {
         retval = SetInterpolation( "None" );
      }

      return retval;
   }

   // Sets the interpolation value of the primitive to none
   public boolean SetInterpolationNoneValue( Object value )
   {
      return SetInterpolationNoneValue( value, false );
   }

   // SetInterpolationNoneValue - set the interpolation value of the primitive to none
   // @param mline - creates a mline for each point to the baseline
   public boolean SetInterpolationNoneValue( Object value, boolean mline )
   {
      if( joins == null )
      {
         return false;
      }

      // Code 5 stands for needle lines to the baseline and code 0 for no interpolation. The fill
      // entry is always null, so these joins are never filled.
      if( mline == true )
      {
         joins.addElement( new Integer( 5 ) );
      }
      else
      {
         joins.addElement( new Integer( 0 ) );
      }

      if( fills != null )
      {
         fills.addElement( null );
      }

      SetJoins();

      return true;
   }

   // Set Regression
   public boolean SetInterpolationRegression( String type, boolean reflineLabel,
                                              short reflineLabelPct, String reflineText )
   {
      // Builds the style name from the type: type "Linear" requests "Linear Regression". The call
      // returns false unless that name, ignoring case, is in scatterStyles.
      return SetInterpolation( type + " Regression" );
   }

   public boolean SetInterpolationRegressionValue( Object value, String type,
                                                   boolean reflineLabel, short reflineLabelPct, String reflineText )
   {
      if( joins == null )
      {
         return false;
      }

      // A regression value is recorded as join code 0 with no fill.
      Integer type_ = new Integer( 0 );

      joins.addElement( type_ );

      if( fills != null )
      {
         fills.addElement( null );
      }

      SetJoins();

      return true;
   }

   // Set Smooth
   public boolean SetInterpolationSmooth( String smoothNums, short order,
                                          boolean onlyReferencePoints, boolean extendLastPoint )
   {
      // Routes to the per-value path with smoothNums as the value and no fill, so this appends a
      // join entry rather than setting a style.
      return SetInterpolationSmoothValue( smoothNums, order, onlyReferencePoints,
                                          extendLastPoint, false );
   }

   public boolean SetInterpolationSmooth( short resolution,
                                          boolean onlyReferencePoints, boolean extendLastPoint )
   {
      return SetInterpolationSmooth( resolution, onlyReferencePoints, extendLastPoint,
                                     false );
   }

   public boolean SetInterpolationSmooth( short resolution, boolean onlyReferencePoints,
                                          boolean extendLastPoint, boolean filled )
   {
      return SetInterpolation( "Smooth" );
   }

   public boolean SetInterpolationSmoothValue( Object value, short resolution,
                                               boolean onlyReferencePoints, boolean extendLastPoint, boolean filled )
   {
      if( joins == null )
      {
         return false;
      }

      // A smooth value is recorded as join code 0, filled only when filled is true.
      Integer type = new Integer( 0 );

      joins.addElement( type );

      if( fills != null )
      {
         if( filled )
         {
            fills.addElement( new Integer( 1 ) );
         }
         else
         {
            fills.addElement( null );
         }
      }

      SetJoins();

      return true;
   }

   public boolean SetInterpolationSpline( String resolution,
                                          boolean onlyReferencePoints, boolean extendLastPoint )
   {
      // Routes to the per-value spline path with resolution as the value and no fill, so this
      // appends a code 9 join.
      return SetInterpolationSplineValue( resolution, onlyReferencePoints, extendLastPoint, false );
   }

   public boolean SetInterpolationSpline( boolean onlyRefer,
                                          boolean extend )
   {
      return SetInterpolationSpline( onlyRefer, extend, false );
   }

   /**
    * Sets a one-element spline sort array from onlyRefer, then requests the Spline style. The next
    * SetJoins call replaces that array with one sized to the recorded joins.
    */
   public boolean SetInterpolationSpline( boolean onlyRefer,
                                          boolean extend, boolean filled )
   {
      boolean[] splineSorts =
      {
         onlyRefer
      };
      ( ( Scatter )internalChart ).setSplineSorts( splineSorts );
      return SetInterpolation( "Spline" );
   }

   public boolean SetInterpolationSplineValue( Object value,
                                               boolean onlyRefer, boolean extend, boolean filled )
   {
      if( joins == null )
      {
         return false;
      }

      // Spline is join code 9. onlyRefer is stored as Boolean.TRUE or Boolean.FALSE in
      // interpolationSorts, and SetJoins turns it into a spline sort flag.
      Integer type = new Integer( 9 );

      joins.addElement( type );

      if( interpolationSorts != null )
      {
         if( onlyRefer )
         {
            interpolationSorts.addElement( Boolean.TRUE );
         }
         else
         {
            interpolationSorts.addElement( Boolean.FALSE );
         }
      }

      if( fills != null )
      {
         if( filled )
         {
            fills.addElement( new Integer( 1 ) );
         }
         else
         {
            fills.addElement( null );
         }
      }

      SetJoins();

      return true;
   }

   // Sets the interpolation value of the primitive to step
   public boolean SetInterpolationStep( String position, boolean unfilled )
   {
      return SetInterpolationStep( position, unfilled, false );
   }

   public boolean SetInterpolationStep( String position, boolean unfilled,
                                        boolean noalt_right )
   {
      return SetInterpolationStepValue( null, position, unfilled, noalt_right );
   }

   /**
    * Turns position and unfilled into a join code: Center gives 2 or 13, Right gives 3 or 12, and
    * Left, Default, null or any other text gives 4 or 11, taking the first code when unfilled. The
    * fill entry is then set from noalt_right.
    */
   public boolean SetInterpolationStepValue( Object value, String position,
                                             boolean unfilled, boolean noalt_right )
   {
      int type = 0;

      if( position == null )
      {
         if( unfilled )
         {
            type = 4;
         }
         else
         {
            type = 11;
         }
      }
      else if( position.equalsIgnoreCase( "Center" ) )
      {
         if( unfilled )
         {
            type = 2;
         }
         else
         {
            type = 13;
         }
      }
      else if( position.equalsIgnoreCase( "Left" ) ||
         position.equalsIgnoreCase( "Default" ) )
      {
         if( unfilled )
         {
            type = 4;
         }
         else
         {
            type = 11;
         }
      }
      else if( position.equalsIgnoreCase( "Right" ) )
      {
         if( unfilled )
         {
            type = 3;
         }
         else
         {
            type = 12;
         }
      }
      else
      {
         if( unfilled )
         {
            type = 4;
         }
         else
         {
            type = 11;
         }
      }

      // The code is worked out before this check, so a null joins vector returns false without
      // recording anything.
      if( joins == null )
      {
         return false;
      }

      joins.addElement( new Integer( type ) );

      if( fills != null )
      {
         if( noalt_right )
         {
            fills.addElement( new Integer( 1 ) );
         }
         else
         {
            fills.addElement( null );
         }
      }

      SetJoins();

      return true;
   }

   /**
    * Rebuilds the Scatter's join arrays from joins, fills and interpolationSorts, one slot per
    * recorded join. Filled joins take appearance pool colors in turn, or the area color when there
    * is no pool, and unfilled joins get a null color. The first join's code also becomes the
    * chart's join type. With no chart or no recorded joins, nothing changes.
    */
   protected void SetJoins()
   {
      Scatter   scatter = null;
      int[]     mapJoins = null;
      Color[]   mapJoinColors = null,
      appPoolColors = null;
      Integer   joinType;
      int       count = 0;
      boolean[] splineSort;
      boolean[] filledJoins;
      Boolean   splineBooleanType;

      if( internalChart == null )
      {
         return;
      }

      scatter = ( Scatter )internalChart;

      if( joins != null )
      {
         count = joins.size();

         if( count > 0 )
         {
            mapJoins = new int[ count ];

            if( mapJoins == null )
            {
               return;
            }
         }
      }

      // Nothing to set without joins
      if( count <= 0 )
      {
         return;
      }

      // Check for valid application pool here.
      if( appPool != null )
      {
         appPoolColors = appPool.GetColors();
      }

      mapJoinColors = new Color[ count ];

      filledJoins = new boolean[ count ];

      splineSort = new boolean[ count ];

      int k = 0;

      // k advances for every join, filled or not, and wraps to 0 only when a filled join needs a
      // color past the pool's end. With a 3-color pool and 5 filled joins the colors are pool[0],
      // pool[1], pool[2], pool[0], pool[1]. If join 1 were unfilled, join 2 would still take
      // pool[2].
      for( int i = 0; i < count; i++ )
      {
         // Compared by reference with Boolean.TRUE, which works because only the Boolean.TRUE and
         // Boolean.FALSE constants are stored.
         if( i < interpolationSorts.size() )
         {
            splineBooleanType = ( ( Boolean )interpolationSorts.elementAt( i ) );

            if( splineBooleanType == Boolean.TRUE )
            {
               splineSort[ i ] = true;
            }
            else
            {
               splineSort[ i ] = false;
            }
         }

         // A null entry leaves join code 0 and no fill in that slot.
         if( ( joinType = ( Integer )joins.elementAt( i ) ) != null )
         {
            mapJoins[ i ] = joinType.intValue();

            if( mapJoinColors != null && fills != null )
            {
               if( fills.elementAt( i ) != null )
               {
                  filledJoins[ i ] = true;

                  // If fill then use application pool colors
                  if( appPoolColors != null )
                  {
                     // Check for bounds for color array
                     if( k >= appPoolColors.length )
                     {
                        k = 0;
                     }

                     // Use application pool color here for filling the area under the curve
                     mapJoinColors[ i ] = appPoolColors[ k ];
                  }

                  // Use area fill color
                  else
                  {
                     // Use the overall area fill color
                     mapJoinColors[ i ] = area.GetJavaForeColor();

                     // Set the default if this is null
                     if( mapJoinColors[ i ] == null )
                     {
                        mapJoinColors[ i ] = null;
                     }
                  }
               }
               else
               {
                  // No fill needed
                  filledJoins[ i ] = false;
                  mapJoinColors[ i ] = null;
               }
            }
         }

         k++;
      }

      // Set the join type as well
      scatter.setJoinType( mapJoins[ 0 ] );
      // The colors worked out for filled joins go to the fill colors, not to the join line colors.
      // PreDisplaySetup later fills slot 0 only when it is still null.
      scatter.setMapJoins( mapJoins );
      scatter.setFillColors( mapJoinColors );
      scatter.setFilledJoins( filledJoins );
      scatter.setSplineSorts( splineSort );
   }

   /**
    * Sets the across count on the discrete group legend only, which must exist.
    */
   public void SetLegendAcross( int across )
   {
      Scatter     scatter = null;
      DiscreteColorLegendStyle ls = null;

      if( internalChart == null )
      {
         return;
      }

      scatter = ( Scatter )internalChart;
      ls = scatter.getGroupLegendStyle();
      ls.setAcross( across );
   }

   /**
    * Unlike the getters, which read one legend, the legend setters write both the discrete and the
    * continuous legend, each only when it exists.
    */
   public void SetLegendBorderColor( Color color )
   {
      Scatter              scatter = null;
      ColorLegendStyle     cls = null;

      if( internalChart == null )
      {
         return;
      }

      scatter = ( Scatter )internalChart;
      cls = scatter.getGroupLegendStyle(); // Discrete values

      if( cls != null )
      {
         cls.setBorderColor( color );
      }

      cls = scatter.getColorLegendStyle(); // Continuous values

      if( cls != null )
      {
         cls.setBorderColor( color );
      }
   }

   /**
    * Shows or hides the border on both the group legend and the color legend, skipping either when
    * it is missing.
    */
   public void SetLegendBorderVisible( boolean visible )
   {
      Scatter              scatter = null;
      ColorLegendStyle     cls = null;

      if( internalChart == null )
      {
         return;
      }

      scatter = ( Scatter )internalChart;
      cls = scatter.getGroupLegendStyle(); // Discrete values

      if( cls != null )
      {
         cls.setBorderVisible( visible );
      }

      cls = scatter.getColorLegendStyle(); // Continuous values

      if( cls != null )
      {
         cls.setBorderVisible( visible );
      }
   }

   /**
    * Writes the fill color to both legends that exist.
    */
   public void SetLegendFillColor( Color color )
   {
      Scatter              scatter = null;
      ColorLegendStyle     cls = null;

      if( internalChart == null )
      {
         return;
      }

      scatter = ( Scatter )internalChart;
      cls = scatter.getGroupLegendStyle();   // check for discrete style here

      if( cls != null )
      {
         cls.setFillColor( color );
      }

      cls = scatter.getColorLegendStyle();   // check for continuous style here

      if( cls != null )
      {
         cls.setFillColor( color );
      }
   }

   /**
    * Writes the label to both legends that exist.
    */
   public void SetLegendLabel( String label )
   {
      Scatter     scatter = null;
      LegendStyle cls = null;

      if( internalChart == null )
      {
         return;
      }

      scatter = ( Scatter )internalChart;
      cls = scatter.getGroupLegendStyle(); // Check discrete label here

      if( cls != null )
      {
         cls.setLabel( label );
      }

      cls = scatter.getColorLegendStyle(); // Check continuous label here

      if( cls != null )
      {
         cls.setLabel( label );
      }
   }

   /**
    * Installs a discrete style as the group legend or a continuous style as the color legend. Any
    * other object, null, or a missing chart is ignored.
    */
   public void SetLegendStyle( Object obj )
   {
      Scatter   scatter = null;

      if( ( internalChart == null ) ||
         ( obj == null ) ||
         !( ( obj instanceof DiscreteColorLegendStyle ) ||
         ( obj instanceof ContinuousColorLegendStyle ) ) )
      {
         return;
      }

      scatter = ( Scatter )internalChart;

      if( obj instanceof DiscreteColorLegendStyle )
      {
         scatter.setGroupLegendStyle( ( DiscreteColorLegendStyle )obj );
      }
      else if( obj instanceof ContinuousColorLegendStyle )
      {
         scatter.setColorLegendStyle( ( ContinuousColorLegendStyle )obj );
      }
   }

   /**
    * Replaces the line settings: null clears them, and an ISASLine that is not a Line returns
    * false with nothing changed. A positive Pixels thickness becomes the Scatter's join size right
    * away, and PreDisplaySetup repeats this step later.
    */
   public boolean SetLine( ISASLine inline )
   {
      Scatter  scatter = null;
      ISASUnit unit = null;
      String   unitType;
      double   dVal;

      if( inline == null )
      {
         line = null;
      }
      else if( inline instanceof Line )
      {
         line = ( Line )inline;
      }
      else
      {
         return false;
      }

      if( ( internalChart != null ) &&
         ( line != null ) )
      {
         scatter = ( Scatter )internalChart;

         unit = line.GetThickness();

         if( unit != null )
         {
            unitType = unit.GetUnitType();

            if( ( unitType != null ) &&
               unitType.equalsIgnoreCase( "Pixels" ) )
            {
               // Get the unit value
               dVal = unit.GetValue();

               if( dVal > 0.0 )
               {
                  scatter.setJoinSize( dVal );
               }
            }
         }
      }
      return true;
   }

   /**
    * Stores the marker and, right away, applies its color to the continuous legend ramp and its
    * Percentage size to the Scatter. These are the same rules PreDisplaySetup repeats later. A
    * non-Marker argument returns false, and a marker with a color needs internalChart to be set.
    */
   public boolean SetMarker( ISASMarker marker )
   {
      ISASUnit  unit = null;
      double    dVal = 0.0;
      String    unitType = null;
      Color     color = null,
                cColor = null;
      ContinuousColorLegendStyle cls = null;

      if( marker == null )
      {
         this.marker = null;
      }
      else if( marker instanceof Marker )
      {
         this.marker = ( Marker )marker;
      }
      else
      {
         return false;
      }

      if( this.marker != null )
      {
         // Get color here
         color = this.marker.GetJavaColor();

         if( color != null )
         {
            cls = ( ( Scatter )internalChart ).getColorLegendStyle();

            if( cls != null )
            {
               // Keep track of previous color
               cColor = cls.getEndColor();

               // Check if the end color matches the marker color
               if( ( cColor != null ) &&
                  ( cColor.getRed() == color.getRed() ) &&
                  ( cColor.getGreen() == color.getGreen() ) &&
                  ( cColor.getBlue() == color.getBlue() ) )
               {
                  cls.setEndColor( cls.getStartColor() );
               }

               cls.setStartColor( color );
            }
         }

         unit = this.marker.GetSize();

         if( unit != null )
         {
            unitType = unit.GetUnitType();

            if( ( unitType != null ) &&
            unitType.equalsIgnoreCase( "Percentage" ) )
            {
               // Get the unit value
               dVal = unit.GetValue();

               if( dVal > 0.0 )
               {
                  internalChart.setSasGraph( true );
                  ( ( Scatter )internalChart ).setMarkerSize( dVal / 100.0 );
               }
            }
         }
      }
      return true;
   }

   /**
    * Binds a variable as the marker color variable, the discrete counterpart of SetColorVariable.
    * A negative index removes it; a missing variable object, a null type or the type Numeric
    * returns false. On success the continuous color variable is reset with the name "none".
    */
   public boolean SetNamedColorVariable( String name, boolean fullName )
   {
      Scatter scatter = null;
      SymbolVariable    v = null;
      ISASDataVariable  var = null;
      String            type = null;
      int               index = -1;

      if( internalChart == null )
      {
         return false;
      }

      scatter = ( Scatter )internalChart;
      index = GetFullNameIndex( name, fullName );

      // if invalid name remove named color variable
      if( index < 0 )
      {
         scatter.setMarkerColorVariable( null );
      }

      // Add a new color variable
      else
      {
         var = GetVariableObject( new Integer( index ) );

         if( var == null )  // Invalid variable index
         {
            return false;
         }

         type = var.GetType();

         if( ( type == null ) ||
            type.equalsIgnoreCase( "Numeric" ) )
         {
            return false;
         }

         v = scatter.getMarkerColorVariable();

         if( v == null )
         {
            v = new SymbolVariable();

            if( v == null )
            {
               return false;
            }

            scatter.setMarkerColorVariable( v );
         }

         SetdvStatistic( v, null );

         v.setIndex( index + 1 );
         v.setUserLabel( GetVariableDescription( new Integer( index ) ) );

         // Reset the color variable to none
         SetColorVariable( "none", true );
      }

      return true;
   }

   /**
    * Applies the appearance pool after the base class. The first pool marker replaces the chart's
    * own marker as the default shape only when a subgroup variable is set. A hidden marker gives
    * the None shape, and the first pool size sets the overall marker size. The pool's shape list
    * then becomes per-entry marker codes and sizes.
    */
   public void SetPoolAttributes( ISASDataAppearancePool pool )
   {
      ISASMarker defShape = null,
                  marker = null;
      ISASUnit markerSize = null;
      double      markerValue = 0.0;
      String      unitType = null;
      String[]    shapes = null;
      String      shape = null;
      int[]       shapeTypes;
      double[]    shapeSize;
      int         i = -1, ind = -1;

      super.SetPoolAttributes( pool );

      defShape = GetMarker();

      // Check if the shapes have been set
      if( pool != null )
      {
         marker = pool.GetMarkerSymbol( 0 );
      }

      // Check if we go by data stream style
      if( ( GetSubgroupVariable( false ) != null ) &&
         ( marker != null ) )
      {
         defShape = marker;    // use marker value here;
      }

      // Defaults to true, set it only when its explicitly false
      if( defShape != null )
      {
         if( !defShape.GetVisible() )
         {
            shape = "None";
         }
         else
         {
            shape = defShape.GetSymbol();
         }
      }

      // With no marker at all, shape stays null, so SetShape returns false and the current shape
      // is kept.
      SetShape( shape );

      if( pool != null )
      {
         markerSize = pool.GetMarkerSize( 0 );
      }

      if( markerSize != null )
      {
         unitType = markerSize.GetUnitType();

         if( ( unitType != null ) &&
         unitType.equalsIgnoreCase( "Percentage" ) )
         {
            markerValue = markerSize.GetValue();

            if( markerValue > 0.0 )
            {
               internalChart.setSasGraph( true );
               ( ( Scatter )internalChart ).setMarkerSize( markerValue / 100.0 );
            }
         }
      }

      if( pool != null )
      {
         shapes = ( ( DataAppearancePool )pool ).GetShapes();
      }

      if( shapes != null )
      {
         int len = -1;

         len = shapes.length;

         shapeTypes = new int[ len ];
         shapeSize = new double[ len ];

         // Aliases are normalised as in SetShape, except that Dot always becomes Sphere here,
         // whatever the chart depth. Each pool shape name must be non-null.
         for( i = 0; i < len; i++ )
         {
            shape = shapes[ i ]; // Expects a string

            // Map shape names onto the supported shapes

            if( shape.equalsIgnoreCase( "Cube" ) )
            {
               shape = "Box";
            }

            else if( shape.equalsIgnoreCase( "Plus" ) ||
               shape.equalsIgnoreCase( "X" ) )
            {
               shape = "Cross";
            }

            else if( shape.equalsIgnoreCase( "Dot" ) )
            {
               shape = "Sphere";
            }

            else if( shape.equalsIgnoreCase( "Triangle" ) )
            {
               shape = "Pyramid";
            }

            else if( shape.equalsIgnoreCase( "Balloon" ) )
            {
               shape = "Sphere";
            }

            // Names still missing from scatterShapes fall back to Cross. The codes assigned below
            // match getShapeForString.
            if( Lookup.binarylookup( shape, scatterShapes, -1, true ) < 0 )
            {
               // Unknown shapes default to cross
               shape = "Cross";
            }

            if( shape.equalsIgnoreCase( "Box" ) )
            {
               ind = 1;
            }
            else if( shape.equalsIgnoreCase( "Circle" ) )
            {
               ind = 2;
            }
            else if( shape.equalsIgnoreCase( "Club" ) )
            {
               ind = 16;
            }
            else if( shape.equalsIgnoreCase( "Cross" ) )
            {
               ind = 3;
            }
            else if( shape.equalsIgnoreCase( "Cylinder" ) )
            {
               ind = 10;
            }
            else if( shape.equalsIgnoreCase( "Diamond" ) )
            {
               ind = 8;
            }
            else if( shape.equalsIgnoreCase( "Flag" ) )
            {
               ind = 7;
            }
            else if( shape.equalsIgnoreCase( "Heart" ) )
            {
               ind = 14;
            }
            else if( shape.equalsIgnoreCase( "None" ) )
            {
               ind = 0;
            }
            else if( shape.equalsIgnoreCase( "Pillar" ) )
            {
               ind = 11;
            }
            else if( shape.equalsIgnoreCase( "Point" ) )
            {
               ind = 13;
            }
            else if( shape.equalsIgnoreCase( "Prism" ) )
            {
               ind = 12;
            }
            else if( shape.equalsIgnoreCase( "Pyramid" ) )
            {
               ind = 5;
            }
            else if( shape.equalsIgnoreCase( "Spade" ) )
            {
               ind = 15;
            }
            else if( shape.equalsIgnoreCase( "Sphere" ) )
            {
               ind = 4;
            }
            else if( shape.equalsIgnoreCase( "Square" ) )
            {
               ind = 6;
            }
            else if( shape.equalsIgnoreCase( "Star" ) )
            {
               ind = 9;
            }
            else
            {
               ind = 1;    // Default shape
            }

            shapeTypes[ i ] = ind;

            // Get the marker size value also, defaulting to 0.04
            shapeSize[ i ] = 0.04;

            // Each size starts at 0.04. A positive Percentage size from the pool at the same
            // position replaces it, divided by 100: 6 percent gives 0.06.
            if( pool != null )
            {
               markerSize = pool.GetMarkerSize( i );
            }

            if( markerSize != null )
            {
               unitType = markerSize.GetUnitType();

               if( ( unitType != null ) &&
               unitType.equalsIgnoreCase( "Percentage" ) )
               {
                  markerValue = markerSize.GetValue();

                  if( markerValue > 0.0 )
                  {
                     shapeSize[ i ] = markerValue / 100.0;
                  }
               }
            }
         }

         ( ( Scatter )internalChart ).setMapShapes( shapeTypes );
         ( ( Scatter )internalChart ).setMapMarkerSizes( shapeSize );
      }
   }

   /**
    * Collects the axis's reference lines from index 0 up to the first missing one and writes their
    * values and line colors to the style's reference line style, with labels hidden. Numeric
    * values go to the double array and text values to the string array at the same position; the
    * other array's slot stays 0 or null. The last line's position decides clipping: Back clips,
    * anything else does not.
    */
   protected void SetReferenceLines( ISASAxis axis, AxisStyle as, Color defreflineColor )
   {
      Vector references = new Vector();
      double[] values = null;
      String[] stringValues;
      ISASReferenceLine ref = null;
      boolean refBool = true;
      int count = 0;
      String referenceLayer = null;
      Vector lineColors = new Vector();
      Color[] lineColorArray = null;
      Object obj = null;

      ReferenceLineStyle rs = as.getReferenceLineStyle();

      if( rs == null )
      {
         return;
      }

      // Reference labels are not shown
      rs.setShowLabels( false );

      while( refBool )
      {
         if( ( ref = ( ( Axis )axis ).GetReferenceLine( count ) ) != null )
         {
            referenceLayer = ref.GetPosition();

            ISASLine l = ref.GetLine();
            // Each reference line must have a line object, since its color is read directly.
            Color lineColor = l.GetColor();

            references.addElement( ref.GetValue() );
            lineColors.addElement( lineColor );
            count++;
         }
         else
         {
            refBool = false;
            break;
         }
      }

      if( count > 0 )
      {
         if( referenceLayer.equalsIgnoreCase( "Back" ) )
         {
            rs.setClipReferenceLine( true );
         }
         else
         {
            rs.setClipReferenceLine( false );
         }
      }

      // The arrays are sized to the count even when it is zero, so an axis without reference lines
      // gets empty arrays.
      values = new double[ count ];
      stringValues = new String[ count ];
      lineColorArray = new Color[ count ];

      for( int j = 0; j < references.size(); j++ )
      {
         if( ( obj = references.elementAt( j ) ) != null )
         {
            if( obj instanceof Double )
            {
               values[ j ] = ( ( Double )obj ).doubleValue();
            }
            else if( obj instanceof String )
            {
               stringValues[ j ] = ( String )obj;
            }
            lineColorArray[ j ] = ( Color )lineColors.elementAt( j );
         }
      }

      // Use the grid color for the reference lines
      GridStyle gs = as.getGrid();
      // The axis must have a grid style. When its color is set, that color becomes the shared
      // reference line color; the per-line colors are still passed below.
      Color gridColor = gs.getColor();

      if( gridColor != null )
      {
         rs.setLineColor( as.getGrid().getColor() );
      }

      rs.setDoubleValues( values );
      rs.setStringValues( stringValues );
      rs.setLineColors( lineColorArray );
   }

   /**
    * Axis numbers differ from ShowAxis here: 1 column, 2 row, 3 height (the first plot on an
    * Overlay), 4 the second plot's height, which needs an Overlay. Other numbers do nothing.
    */
   void SetReverseAxis( boolean reverse, int axis )
   {
      Cityscape co = ( Scatter )internalChart;

      switch( axis )
      {
         case 1:
         {
            co.getColumnLegendStyle().setReverseAxis( reverse );
         }
         break;


         case 2:
         {
            co.getRowLegendStyle().setReverseAxis( reverse );
         }
         break;


         case 3:
         {
            // If Overlay, use Plot 1
            if( co instanceof Overlay )
            {
               ( ( Overlay )co ).getHeightLegendStylePlot1().setReverseAxis( reverse );
            } // end if
            else
            {
               co.getHeightLegendStyle().setReverseAxis( reverse );
            } // end else
         }
         break;


         case 4:
         {
            ( ( Overlay )co ).getHeightLegendStylePlot2().setReverseAxis( reverse );
         }
         break;

         default:
         {
         }
         break;
      }
   }

   /**
    * Makes no change to the legend and returns true whenever a chart exists.
    */
   public boolean SetScrollableLegend( boolean show )
   {
      Scatter   scatter = null;

      if( internalChart == null )
      {
         return false;
      }

      scatter = ( Scatter )internalChart;
      DiscreteColorLegendStyle dcls = scatter.getGroupLegendStyle();

      if( dcls != null )
      {
         // The legends of these visualizations have no scroll bar.
      }

      return true;
   }

   /**
    * Normalises aliases first: Cube to Box, Plus and X to Cross, Dot to Sphere on a chart with
    * depth or to Circle otherwise, Triangle to Pyramid, Balloon to Sphere. The name must then be
    * in scatterShapes. On success shapeIndex points into that table, and the marker code is set
    * both as the marker type and as a one-element map shape array, replacing per-entry shapes from
    * SetPoolAttributes.
    */
   public boolean SetShape( String str )
   {
      int         i = -1;
      String      name = str;
      int         type = -1;

      if( internalChart == null )
      {
         return false;
      }

      if( name == null )
      {
         return false;
      }

      if( name.equalsIgnoreCase( "Cube" ) )
      {
         name = "Box";
      }

      else if( name.equalsIgnoreCase( "Plus" ) ||
         name.equalsIgnoreCase( "X" ) )
      {
         name = "Cross";
      }

      // In 3D map Dot to Sphere
      else if( name.equalsIgnoreCase( "Dot" ) && ( internalChart.getDepth() > 0 ) )
      {
         name = "Sphere";
      }

      // In 2D map Dot to Circle
      else if( name.equalsIgnoreCase( "Dot" ) )
      {
         name = "Circle";
      }
      else if( name.equalsIgnoreCase( "Triangle" ) )
      {
         name = "Pyramid";
      }
      else if( name.equalsIgnoreCase( "Balloon" ) )
      {
         name = "Sphere";
      }

      i = Lookup.binarylookup( name, scatterShapes, -1, true );

      if( i < 0 )
      {
         return false;
      }

      shapeIndex = i;

      type = getShapeForString( name );

      ( ( Scatter )internalChart ).setMarkerType( type );

      // Also update map shape type here
      int[] mapShapes = new int[ 1 ];
      mapShapes[ 0 ] = type;

      ( ( Scatter )internalChart ).setMapShapes( mapShapes );

      return true;
   }

   /**
    * Binds a non-numeric variable as the marker shape variable, with the same checks as
    * SetNamedColorVariable. It leaves the color variables alone.
    */
   public boolean SetShapeVariable( String name, boolean fullName )
   {
      Scatter scatter = null;
      SymbolVariable    v = null;
      ISASDataVariable var = null;
      String            type = null;
      int               index = -1;

      if( internalChart == null )
      {
         return false;
      }

      scatter = ( Scatter )internalChart;
      index = GetFullNameIndex( name, fullName );

      // if invalid name remove shape variable
      if( index < 0 )
      {
         scatter.setMarkerShapeVariable( null );
      }

      // Add a new shape variable
      else
      {
         var = GetVariableObject( new Integer( index ) );

         if( var == null )  // Invalid variable index
         {
            return false;
         }

         type = var.GetType();

         if( ( type == null ) ||
            type.equalsIgnoreCase( "Numeric" ) )
         {
            return false;
         }

         v = scatter.getMarkerShapeVariable();

         if( v == null )
         {
            v = new SymbolVariable();

            if( v == null )
            {
               return false;
            }

            scatter.setMarkerShapeVariable( v );
         }

         SetdvStatistic( v, null );

         v.setIndex( index + 1 );
         v.setUserLabel( GetVariableDescription( new Integer( index ) ) );
      }
      return true;
   }

   /**
    * Turns bubble mode on with this variable as the size, labels bubbles with the name as passed,
    * and scales them from the variable's maximum and minimum. Unlike the other variable setters,
    * an unresolved name returns false and keeps the current size variable.
    */
   public boolean SetSizeVariable( String name, boolean fullName )
   {
      Variable sizeVariable = null;
      ISASDataVariable dataVar = null;
      int         index;

      if( internalChart == null )
      {
         return false;
      }

      index = GetFullNameIndex( name, fullName );

      if( index < 0 )
      {
         return false;
      }

      dataVar = GetVariableObject( new Integer( index ) );

      if( dataVar == null )
      {
         return false;
      }

      sizeVariable = new Variable();

      ( (Scatter) internalChart ).setBubbleLabel(name);

      sizeVariable.setIndex( index + 1 );
      ( ( Scatter )internalChart ).setSizeVariable( sizeVariable );
      ( ( Scatter )internalChart ).setBubble( true );

      ( ( Scatter )internalChart ).setBubbleScale( dataVar.GetMaximumValue(), dataVar.GetMinimumValue() );

      return true;
   }

   // Sets the interpolation style of the scatter chart
   public boolean SetStyle( String style )
   {
      Scatter scatter = ( Scatter )internalChart;
      // Get the index for the style
      int i;

      // Finds the style by name, ignoring case; an unknown name returns false with styleIndex
      // unchanged. style must not be null.
      for( i = 0; i < scatterStyles.length; i++ )
      {
         if( style.equalsIgnoreCase( scatterStyles[ i ] ) )
         {
            break;
         }
      }

      if( i >= scatterStyles.length )
      {
         return false;
      }

      // styleIndex is updated before the chart check and the code switch, so it changes even when
      // false is returned for a missing chart or a position past 9.
      styleIndex = i;
      int type = -1;

      // Use the join type
      if( internalChart == null )
      {
         return false;
      }

      // Table positions 0 to 9 map one-to-one onto join codes.
      switch( styleIndex )
      {
         case 0:
         {
            type = 0;
         }
         break;

         case 1:
         {
            type = 1;
         }
         break;

         case 2:
         {
            type = 2;
         }
         break;

         case 3:
         {
            type = 3;
         }
         break;

         case 4:
         {
            type = 4;
         }
         break;

         case 5:
         {
            type = 5;
         }
         break;

         case 6:
         {
            type = 6;
         }
         break;

         case 7:
         {
            type = 7;
         }
         break;

         case 8:
         {
            type = 8;
         }
         break;

         case 9:
         {
            type = 9;
         }
         break;

         default:
         {
            return false;
         }
      }

      scatter.setJoinType( type );
      int[] mapJoins = null;
      mapJoins = scatter.getMapJoins();

      // Apply the same join type to all mapped joins
      if( ( mapJoins != null ) && ( mapJoins.length > 0 ) )
      {
         // Overwrites every per-value join code in the Scatter with this style's code. The joins
         // vector itself is kept, so the next SetJoins call rebuilds the per-value codes.
         for( int i1 = 0; i1 < mapJoins.length; i1++ )
         {
            mapJoins[ i1 ] = type;
         }
         scatter.setMapJoins( mapJoins );
      }
      return true;
   }

   /**
    * Removing the subgroup hides the group legend, except on an OverlayChart. Setting it shows the
    * group legend only if ShowLegend last asked for it, clears the continuous color variable, and
    * stores the variable 1-based with its sort order.
    */
   public boolean SetSubgroupVariable( String name, boolean fullName )
   {
      Scatter scatter = null;
      IndependentVariable group = null;
      int index = -1;

      if( internalChart == null )
      {
         return false;
      }

      scatter = ( Scatter )internalChart;
      index = GetFullNameIndex( name, fullName );

      // if invalid name remove subgroup variable
      if( index < 0 )
      {
         scatter.setGroupVariable( null );

         DiscreteColorLegendStyle dls = scatter.getGroupLegendStyle();

         // If not overlay
         if( ( dls != null ) && !( this instanceof OverlayChart ) )
         {
            dls.setVisible( false );
         }
      }

      // Add a new Subgroup variable
      else
      {
         DiscreteColorLegendStyle dls = scatter.getGroupLegendStyle();

         if( userSetLegend && ( dls != null ) )
         {
            dls.setVisible( true );
         }

         group = scatter.getGroupVariable();

         if( group == null )
         {
            group = new IndependentVariable();
         }

         // While setting subgroup set color variable to none
         scatter.setColorVariable( null );

         scatter.setGroupVariable( group );

         group.setIndex( index + 1 );
         group.setUserLabel( GetVariableDescription( new Integer( index ) ) );
         SetVariableSortOrder( group, index );
      }
      return true;
   }

   /**
    * Stores the color in textColor, then applies it to both the values and label text of every
    * axis style and, on an OverlayChart, of both plots' height styles. It also colors the value
    * and label styles of the continuous legend, the discrete legend and, on an OverlayChart, the
    * second plot's group legend. Requires internalChart to be set.
    */
   public boolean SetTextColor( Color elcolor )
   {
      Scatter        scatter = null;
      AxisStyle      heightLegendStyle = null,
                     columnLegendStyle = null,
      rowLegendStyle = null;
      LegendStyle legendStyle;
      AxisStyle      overlayHeightLegendStylePlot1 = null,
                        overlayHeightLegendStylePlot2 = null;

      textColor = elcolor;

      if( ( columnLegendStyle = ( ( Cityscape )internalChart ).getColumnLegendStyle()) != null )
      {
         SetAxisTextColor( columnLegendStyle, elcolor, false );
         SetAxisTextColor( columnLegendStyle, elcolor, true );
      }

      if( ( rowLegendStyle = ( ( Cityscape )internalChart ).getRowLegendStyle()) != null )
      {
         SetAxisTextColor( rowLegendStyle, elcolor, false );
         SetAxisTextColor( rowLegendStyle, elcolor, true );
      }

      if( ( heightLegendStyle = ( ( Cityscape )internalChart ).getHeightLegendStyle()) != null )
      {
         SetAxisTextColor( heightLegendStyle, elcolor, false );
         SetAxisTextColor( heightLegendStyle, elcolor, true );
      }

      if( this instanceof OverlayChart )
      {
         if( ( overlayHeightLegendStylePlot2 =
               ( ( Overlay )internalChart ).getHeightLegendStylePlot2()) != null )
         {
            SetAxisTextColor( overlayHeightLegendStylePlot2, elcolor, false );
            SetAxisTextColor( overlayHeightLegendStylePlot2, elcolor, true );
         }

         if( ( overlayHeightLegendStylePlot1 =
               ( ( Overlay )internalChart ).getHeightLegendStylePlot1()) != null )
         {
            SetAxisTextColor( overlayHeightLegendStylePlot1, elcolor, false );
            SetAxisTextColor( overlayHeightLegendStylePlot1, elcolor, true );
         }
      }

      if( internalChart == null )
      {
         return false;
      }

      scatter = ( Scatter )internalChart;
      legendStyle = scatter.getColorLegendStyle();    // Check for continuous legend

      if( legendStyle != null )
      {
         TextStyle textStyle = null;

         if( ( textStyle = legendStyle.getValueStyle()) != null )
         {
            textStyle.setColor( elcolor );
         }

         if( ( textStyle = legendStyle.getLabelStyle()) != null )
         {
            textStyle.setColor( elcolor );
         }
      }

      legendStyle = scatter.getGroupLegendStyle();      // Check for discrete legend

      if( legendStyle != null )
      {
         TextStyle textStyle = null;

         if( ( textStyle = legendStyle.getValueStyle()) != null )
         {
            textStyle.setColor( elcolor );
         }

         if( ( textStyle = legendStyle.getLabelStyle()) != null )
         {
            textStyle.setColor( elcolor );
         }
      }

      if( this instanceof OverlayChart )
      {
         legendStyle = ( ( Overlay )internalChart ).getGroupLegendStylePlot2();

         if( legendStyle != null )
         {
            TextStyle textStyle = null;

            if( ( textStyle = legendStyle.getValueStyle()) != null )
            {
               textStyle.setColor( elcolor );
            }

            if( ( textStyle = legendStyle.getLabelStyle()) != null )
            {
               textStyle.setColor( elcolor );
            }
         }
      }
      return true;
   }

   /**
    * Applies the font to both text kinds of each axis style, then to one legend's value and label
    * styles. The discrete legend's styles replace the continuous ones when both exist, so only it
    * gets the font. A null font name keeps the legend's font family, but bold and italic are still
    * set.
    */
   public boolean SetTextFont( ISASFont font )
   {
      Scatter scatter = null;
      AxisStyle   heightLegendStyle = null,
                  columnLegendStyle = null,
      rowLegendStyle = null;
      LegendStyle legendStyle = null;

      TextStyle textStyle = null,
                  siblingTextStyle = null;

      if( font == null )
      {
         return false;
      }

      String name = font.GetName(); // Set Font name

      if( ( columnLegendStyle = ( ( Cityscape )internalChart ).getColumnLegendStyle()) != null )
      {
         SetAxisTextFont( columnLegendStyle, font, false );
         SetAxisTextFont( columnLegendStyle, font, true );
      }

      if( ( rowLegendStyle = ( ( Cityscape )internalChart ).getRowLegendStyle()) != null )
      {
         SetAxisTextFont( rowLegendStyle, font, false );
         SetAxisTextFont( rowLegendStyle, font, true );
      }

      if( ( heightLegendStyle = ( ( Cityscape )internalChart ).getHeightLegendStyle()) != null )
      {
         SetAxisTextFont( heightLegendStyle, font, false );
         SetAxisTextFont( heightLegendStyle, font, true );
      }

      if( internalChart == null )
      {
         return false;
      }

      scatter = ( Scatter )internalChart;
      legendStyle = scatter.getColorLegendStyle();    // check for continuous legend

      if( legendStyle != null )
      {
         textStyle = legendStyle.getValueStyle();
         siblingTextStyle = legendStyle.getLabelStyle();
      }

      legendStyle = scatter.getGroupLegendStyle();      // check for discrete legend

      if( legendStyle != null )
      {
         textStyle = legendStyle.getValueStyle();
         siblingTextStyle = legendStyle.getLabelStyle();
      }

      if( textStyle != null )
      {
         if( name != null )
         {
            textStyle.setFontFamily( name );
         }

         textStyle.setBold( font.GetBold());
         textStyle.setItalic( font.GetItalic());
      }

      if( siblingTextStyle != null )
      {
         if( name != null )
         {
            siblingTextStyle.setFontFamily( name );
         }

         siblingTextStyle.setBold( font.GetBold());
         siblingTextStyle.setItalic( font.GetItalic());
      }
      return true;
   }

   /**
    * Binds the data roles to the Scatter after the base setup and returns false without ChartData
    * or a chart. The style comes first (Join when odsChartType is 5, else the current style), then
    * X, Y, subgroup, a cleared color variable, dependent, named color, shape and size. A subgroup
    * clears the named color variable; only without a subgroup is the Color role bound as the named
    * color variable.
    */
   protected boolean Setup()
   {
      ChartData dataO = null;
      Integer   i, d, c, s, v;
      String    color, shape;
      String    str = null;

      super.Setup();

      if( ( data == null ) ||
         !( data instanceof ChartData) ||
         ( internalChart == null ) )
      {
         return false;
      }

      dataO = ( ChartData )data;
      dataO.GetDataObject();

      if( odsChartType == 5 )
      {
         SetStyle( "Join" );
      }
      else
      {
         SetStyle( scatterStyles[ styleIndex ] );
      }

      if( ( i = ( Integer )dataO.GetVariableByRole( "IndependentX", 1, true )) != null )
      {
         SetIndependentVariable( GetVariableName( i, true ), true );
      }

      if( ( d = ( Integer )dataO.GetVariableByRole( "IndependentY", 1, true )) != null )
      {
         SetDepthVariable( GetVariableName( d, true ), true );
      }

      ISASChartDataRole subgroupRole = null;

      // Missing-value retention is turned on before the subgroup variable is bound, and only when
      // the role enables it. It is never turned off here.
      if( ( s = ( Integer )dataO.GetVariableByRole( "Subgroup", 1, true )) != null )
      {
         // Set the missing enabled before variable
         if( ( ( subgroupRole = dataO.GetRole( "Subgroup" )) != null ) &&
            subgroupRole.GetMissingEnabled())
         {
            ( ( Scatter )internalChart ).setMissingRetained( true );
         }

         SetSubgroupVariable( GetVariableName( s, true ), true );
      }

      boolean subgroupExists = ( s != null );

      // Clears the continuous color variable with a null name. Setup never binds one.
      SetColorVariable( null, true );

      // The Color and Shape roles come back as variable names (the false argument), while the
      // other roles come back as Integer indexes.
      color = ( String )dataO.GetVariableByRole( "Color", 1, false );

      shape = ( String )dataO.GetVariableByRole( "Shape", 1, false );

      if( ( v = ( Integer )dataO.GetVariableByRole( "Dependent", 1, true )) != null )
      {
         SetDependentVariable( str = GetVariableName( v, true ), true );
      }

      if( subgroupExists )
      {
         SetNamedColorVariable( null, false );
      }

      else if( color != null )
      {
         SetNamedColorVariable( color, false );
      }

      // A null or unresolved shape name removes the shape variable.
      SetShapeVariable( shape, false );

      ISASDataVariable sizeVar = null;

      if( ( c = ( Integer )dataO.GetVariableByRole( "Size", 1, true )) != null )
      {
         // The size variable's name is looked up by index and passed on by name, so
         // SetSizeVariable resolves it again.
         sizeVar = dataO.GetDataObject().GetVariableByIndex( c );
         str = sizeVar.GetName();

         SetSizeVariable( str, false );
      }
      return true;
   }

   // This function controls the axes visibility; axis 0 sets all axes
   public boolean ShowAxis( int axis, boolean show )
   {
      AxisStyle      heightLegendStyle = null,
                     columnLegendStyle = null,
      rowLegendStyle = null;

      if( internalChart == null )
      {
         return false;
      }

      // Same fall-through as IsAxisOn: 0 sets column, row and height, 1 only column, 3 only row, 2
      // only height. Showing uses LINE_AXIS and hiding uses NO_AXIS; any other number returns
      // false.
      switch( axis )
      {
         case 0:
         case 1:
         {
            // Get the ColumnLegendStyle
            if( ( columnLegendStyle = ( ( Cityscape )internalChart ).getColumnLegendStyle()) != null )
            {
               if( show )
               {
                  columnLegendStyle.setAxisType( AxisStyle.LINE_AXIS );
               }
               else
               {
                  columnLegendStyle.setAxisType( AxisStyle.NO_AXIS );
               }
            }

            if( axis == 1 )
            {
               break;
            }
         }

         case 3:
         {
            // Get the RowLegendStyle
            if( ( rowLegendStyle = ( ( Cityscape )internalChart ).getRowLegendStyle()) != null )
            {
               if( show )
               {
                  rowLegendStyle.setAxisType( AxisStyle.LINE_AXIS );
               }
               else
               {
                  rowLegendStyle.setAxisType( AxisStyle.NO_AXIS );
               }
            }

            if( axis == 3 )
            {
               break;
            }
         }

         case 2:
         {
            // Get the HeightLegendStyle
            if( ( heightLegendStyle = ( ( Cityscape )internalChart ).getHeightLegendStyle()) != null )
            {
               if( show )
               {
                  heightLegendStyle.setAxisType( AxisStyle.LINE_AXIS );
               }
               else
               {
                  heightLegendStyle.setAxisType( AxisStyle.NO_AXIS );
               }
            }

            break;
         }

         default:
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Records the request in userSetLegend before anything else, so it is kept even when there is
    * no chart. Then it sets the visibility of both the continuous and the discrete legend.
    */
   public boolean ShowLegend( boolean legendVisible )
   {
      Scatter          scatter = null;
      ColorLegendStyle cls = null;

      userSetLegend = legendVisible;

      super.ShowLegend( legendVisible );

      if( internalChart == null )
      {
         return false;
      }

      scatter = ( Scatter )internalChart;
      cls = scatter.getColorLegendStyle();

      if( cls != null )
      {
         cls.setVisible( legendVisible );
      }

      cls = scatter.getGroupLegendStyle();

      if( cls != null )
      {
         cls.setVisible( legendVisible );
      }
      return true;
   }

   /**
    * Returns the joins field itself, so entries added or changed through it are used at the next
    * SetJoins call.
    */
   public Vector getJoins()
   {
      return joins;
   }

   /**
    * Turns a shape name or alias into the Scatter's marker code, ignoring case: Box or Cube 1,
    * Circle or Dot 2, Cross, Plus or X 3, Sphere or Balloon 4, Pyramid or Triangle 5. An unknown
    * name gives 0, the same code as None. str must not be null.
    */
   public int getShapeForString( String str )
   {
      int returnType = 0;

      if( str.equalsIgnoreCase( "Box" ) || str.equalsIgnoreCase( "Cube" ) )
      {
         returnType = 1;
      }

      else if( str.equalsIgnoreCase( "Circle" ) || str.equalsIgnoreCase( "Dot" ) )
      {
         returnType = 2;
      }

      else if( str.equalsIgnoreCase( "Club" ) )
      {
         returnType = 16;
      }

      else if( str.equalsIgnoreCase( "Cross" ) || str.equalsIgnoreCase( "Plus" ) ||
         str.equalsIgnoreCase( "X" ) )
      {
         returnType = 3;
      }

      else if( str.equalsIgnoreCase( "Cylinder" ) )
      {
         returnType = 10;
      }

      else if( str.equalsIgnoreCase( "Diamond" ) )
      {
         returnType = 8;
      }

      else if( str.equalsIgnoreCase( "Flag" ) )
      {
         returnType = 7;
      }

      else if( str.equalsIgnoreCase( "Heart" ) )
      {
         returnType = 14;
      }

      else if( str.equalsIgnoreCase( "None" ) )
      {
         returnType = 0;
      }

      else if( str.equalsIgnoreCase( "Pillar" ) )
      {
         returnType = 11;
      }

      else if( str.equalsIgnoreCase( "Point" ) )
      {
         returnType = 13;
      }

      else if( str.equalsIgnoreCase( "Prism" ) )
      {
         returnType = 12;
      }

      else if( str.equalsIgnoreCase( "Pyramid" ) || str.equalsIgnoreCase( "Triangle" ) )
      {
         returnType = 5;
      }

      else if( str.equalsIgnoreCase( "Spade" ) )
      {
         returnType = 15;
      }

      else if( str.equalsIgnoreCase( "Sphere" ) || str.equalsIgnoreCase( "Balloon" ) )
      {
         returnType = 4;
      }

      else if( str.equalsIgnoreCase( "Square" ) )
      {
         returnType = 6;
      }

      else if( str.equalsIgnoreCase( "Star" ) )
      {
         returnType = 9;
      }
      return returnType;
   }

   /** The ID of the response axis the plot is drawn against; empty when unset, never null. */
   protected String responseAxisID = null;

   public String GetResponseAxisID()
   {
      if( responseAxisID == null )
      {
         return new String( "" );
      }
      return responseAxisID;
   }

   /**
    * Stores any value, including null, which GetResponseAxisID reports as an empty string. Always
    * returns true.
    */
   public boolean SetResponseAxisID( String axisID )
   {
      responseAxisID = axisID;
      return true;
   }

   /** The regression join; this chart draws the fit from the origin or not alike. */
   public boolean SetInterpolationRegression( String type, boolean reflineLabel,
                                              short reflineLabelPct, String reflineText, boolean startAtZero )
   {
      return SetInterpolationRegression( type, reflineLabel, reflineLabelPct, reflineText );
   }

   public boolean SetInterpolationRegressionValue( Object value, String type, boolean reflineLabel,
                                                   short reflineLabelPct, String reflineText, boolean startAtZero )
   {
      // Delegates to the five-argument form, which appends a code 0 join with no fill.
      return SetInterpolationRegressionValue( value, type, reflineLabel, reflineLabelPct, reflineText );
   }
}
