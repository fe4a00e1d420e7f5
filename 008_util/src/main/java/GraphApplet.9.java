import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.FormatObject;
import com.ralnoro.graphics.util.ods.ODSApplet;
import com.ralnoro.graphics.util.ods.SASIcon;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;
import com.ralnoro.graphics.util.ods.visualize.Scatter;

import java.awt.CheckboxMenuItem;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

public final class GraphApplet extends ODSApplet  implements MouseListener, MouseMotionListener, 
                                                         ItemListener, ActionListener, KeyListener
{
   protected     boolean             stateRedraw        = false;
   protected     boolean             popupErrors        = false;
   /**
    * The are* flags are set by mousePressed and read by mouseDragged to pick the drag action.
    */
   protected     boolean             areScrolling       = false;
   protected     boolean             areDragging        = false;
   protected     boolean             areDrillingdown    = false;
   protected     boolean             areRotating        = false;
   protected     boolean             areZooming         = false;
   protected     boolean             arePanning         = false;
   /**
    * Last size given to resize; 0 until the first call. paint centres the icon on it.
    */
   protected     int                 width              = 0;
   protected     int                 height             = 0;

   /**
    * paint draws every element; mousePressed tests element 0 for an overlay chart.
    */
   protected     Vector              chartObjects       = new Vector();
   protected     PopupMenu           popupMenu          = null;
                                                         
   protected     Vector              ddlevelStrings     = null;

   protected     Vector              hotSpots           = new Vector();
            
   protected     Rectangle           imageRect          = null;

   protected     Rubberband          rb                 = null;
   protected     SASIcon             sasIcon            = null;

//-----------------------------------------------------------------------------
//  The following are used for drill-down operations.
//-----------------------------------------------------------------------------
   protected     int                 curSubsetIndex     = -1;
   /**
    * -1 at the top level. Counts only drill levels that carry a subset string.
    */
   protected     int                 curDrilldownIndex  = -1;
   protected     Vector              subsetInfo         = null; 
   protected     String              saveCallback       = null;
   protected     String              restoreCallback    = null;
   protected     Chart               topLevelChart      = null;
   protected     Cursor              normalCursor       = Cursor.getDefaultCursor();
   protected     Cursor              drillableCursor    = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
   /**
    * Holds one Boolean, the group legend visibility, per scatter or overlay level drilled into.
    * One is popped per step back.
    */
   protected     Stack               legendOnState      = new Stack();


//-----------------------------------------------------------------------------
// mousePressed (mouse) - mouse pressed handler
//-----------------------------------------------------------------------------

   public  void mousePressed(MouseEvent e) 
                {
                Chart              curChartObject       = null;
                Chart              trc                  = null;
                int                x                    = 0;
                int                y                    = 0;
                int                mods                 = 0;
                int                i                    = 0;
                boolean            navon                = stateRedraw;

                curChartObject     = GetCurrentChartObject();

                x                  = e.getX();
                y                  = e.getY();
                mods               = e.getModifiers();

                // A right press with a popup menu takes priority over every other action. The menu
                // is refreshed from the current chart first, and nothing else runs.
                if (popupMenu != null && (mods & MouseEvent.BUTTON3_MASK) != 0)
                   {
                   UpdateMenuFromChart(GetCurrentChartObject(),popupMenu);
                   popupMenu.show(this,x,y);
                   return;
                   }

                // With no chart to act on, only hot spots respond. A press outside every hot spot,
                // or on an inactive URL, does nothing.
                if (chartObjects == null || chartObjects.size() == 0 ||
                    (curChartObject = GetCurrentChartObject()) == null)
                   {
                   i = GetHotSpotIndex(x,y);
                   if (i >= 0)
                      {
                      URLParam up = (URLParam)hotSpots.elementAt(i);
                      
                      if (up != null)
                         {
                         if (up.GetURLActive()) 
                            ShowURL(up.GetURLText(),drilldownTarget);
                         }
                      }
                   return;
                   }

                // The three navigation gestures need GetNavigate. Shift alone rotates. Any
                // combination holding Shift and Ctrl skips all three and falls through to the
                // drill-up branch below, even when navigation is off.
                if (curChartObject != null && curChartObject.GetNavigate() && 
                    (mods & MouseEvent.SHIFT_MASK) != 0 &&
                    (mods & MouseEvent.ALT_MASK) == 0 &&
                    (mods & MouseEvent.CTRL_MASK) == 0)
                   {
                   areRotating = true;
                   curChartObject.BeginRotate(x,y);
                   return;
                   }

                // Ctrl with Alt but without Shift pans, not zooms, because this test runs before
                // the zoom test. Alt may be held here.
                if (curChartObject != null && curChartObject.GetNavigate() && 
                    (mods & MouseEvent.SHIFT_MASK) == 0 &&
                    (mods & MouseEvent.CTRL_MASK) != 0)
                   {
                   arePanning = true;
                   curChartObject.BeginPan(x,y);
                   return;
                   }

                // Only Alt without Shift and without Ctrl reaches this zoom branch, since Ctrl was
                // taken by the pan test above.
                if (curChartObject != null && curChartObject.GetNavigate() && 
                    (mods & MouseEvent.ALT_MASK) != 0 &&
                    (mods & MouseEvent.SHIFT_MASK) == 0)
                   {
                   areZooming = true;
                   curChartObject.BeginZoom(x,y);
                   return;
                   }

                // Shift+Ctrl - go back up one drill-down level.
                if ((mods & MouseEvent.SHIFT_MASK) != 0 && (mods & MouseEvent.CTRL_MASK) != 0)
                   {
                   areDrillingdown = false;
                   // -1 means the top level is showing, so there is nothing to go back to.
                   if (curSubsetIndex < 0) 
                      return;

                   // The data level is set before curSubsetIndex is decremented, so it gets the
                   // parent level. At index 2 it becomes 1, and at index 0 it becomes -1, the top
                   // level.
                   ourData.SetCurrentSubsetLevel(curSubsetIndex-1);
                   DrillLevel w = (DrillLevel)subsetInfo.elementAt(curSubsetIndex);
                   if (w == null) 
                      return;

                   // curDrilldownIndex counts only levels that carry a subset string, so it can
                   // trail curSubsetIndex.
                   if (w.subsetStrg != null) 
                      curDrilldownIndex--;

                   curSubsetIndex--;

                   // stateRedraw is forced true while the chart is replaced. It is put back to its
                   // value at entry (navon) once the new chart is in place.
                   stateRedraw = true;
                   trc = null;
                   // At -1 the saved top-level chart comes back. Otherwise the chart stored at the
                   // parent level is used. If neither exists, the current chart stays.
                   if (curSubsetIndex < 0) 
                      {
                      trc = topLevelChart;
                      }
                   else
                      {
                      w = (DrillLevel)subsetInfo.elementAt(curSubsetIndex);
                      if (w != null) trc = w.chart;
                      }
                   if (trc != null)
                      {
                      // On returning to a top-level scatter chart, an axis with an explicit
                      // minimum or maximum gets a fixed data range so the restored chart keeps
                      // those bounds. The false argument pairs with the category axis and true
                      // with the response axis.
                      if (curSubsetIndex < 0 && trc instanceof ScatterChart)
                         {
                         ScatterChart sc         = (ScatterChart)trc;
                         AxisStyle    axisStyle  = null;
                         
                         if (categoryAxis != null && 
                             (categoryAxis.GetMinimum() != null || categoryAxis.GetMaximum() != null))
                            {
                            axisStyle = (AxisStyle)(sc.GetAxisStyle(false));
                            axisStyle.setFixedDataRange(true);
                            }
                         if (responseAxis != null && 
                             (responseAxis.GetMinimum() != null || responseAxis.GetMaximum() != null))
                            {
                            axisStyle = (AxisStyle)(sc.GetAxisStyle(true));
                            axisStyle.setFixedDataRange(true);
                            }
                         }
                      // The chart being left is still current here. Its join type and group legend
                      // visibility are restored before it is replaced. Each step back out of a
                      // scatter or overlay chart pops one legendOnState entry, so the stack must
                      // hold one Boolean per such level.
                      if (curChartObject instanceof ScatterChart || curChartObject instanceof OverlayChart)
                         {
                         int saveJoins = ((ScatterChart)curChartObject).styleIndex;
                         ((Scatter)((ScatterChart)curChartObject).GetInternalChart()).setJoinType(saveJoins);
                         ((ScatterChart)curChartObject).SetJoins();

                         boolean b = ((Boolean)legendOnState.pop()).booleanValue(); 
                         ((Scatter)((ScatterChart)curChartObject).GetInternalChart()).getGroupLegendStyle().setVisible(b);
                         }
                      ReplaceCurrentChartObject(trc);
                      }

                   stateRedraw = navon;
                   curChartObject = GetCurrentChartObject();

                   // The cursor is recomputed for the new chart at the press point. The hand
                   // appears only if drill-down is enabled, the point is drillable, and a level
                   // string exists past curDrilldownIndex. With 3 strings, index 1 gives the hand
                   // (2 < 3) and index 2 gives the normal cursor.
                   if (curChartObject == null || 
                       (!curChartObject.IsDrillableLocation(x,y) || drilldownEnabled == false) || 
                         curDrilldownIndex+1 >= ddlevelStrings.size())
                       {
                       setCursor(normalCursor);
                       }
                   else
                       {
                       setCursor(drillableCursor);
                       }
                   return;
                   }

                // Only the flag is set on press; no drill-down happens in this handler. A
                // drillable point wins over scrolling and the image link.
                if (drilldownEnabled && curChartObject.IsDrillableLocation(x,y))
                   {
                   areDrillingdown = true;
                   return;
                   }   

                if (curChartObject.IsScrollableLocation(x,y,true))
                   {
                   curChartObject.startScroll(x,y);
                   areScrolling = true;
                   return;
                   }

                if (imageUrl != null && imageRect != null && imageRect.contains(x,y))
                   {  
                   ShowURL(imageUrl,drilldownTarget);
                   return; 
                   }

                // Element 0 is tested, not the current chart. When it is an overlay chart, no
                // rubber band is started.
                if (chartObjects.elementAt(0) instanceof OverlayChart)
                   {
                   return; 
                   }

                // The rubber band is anchored at the press. mouseDragged stretches it while
                // areDragging is set.
                if (rb != null)
                   {
                   rb.Anchor(e.getPoint());
                   areDragging = true;
                   }
                }


//-----------------------------------------------------------------------------
// mouseDragged (mouse) - "mouse dragged" processor.
//-----------------------------------------------------------------------------

   public  void mouseDragged(MouseEvent e) 
                {
                Chart          curChartObject  = null;
                int            x               = 0; 
                int            y               = 0;

                x = e.getX();
                y = e.getY();
                
                curChartObject = GetCurrentChartObject();
                // With no current chart, every drag is ignored, including the rubber band.
                if (curChartObject  == null) 
                   return;

                // Exactly one action runs per drag event, chosen in this order. The flags are set
                // by the matching branches of mousePressed.
                if (areRotating)
                   {
                   curChartObject.DoRotate(x,y);
                   return;
                   }

                if (areZooming)
                   {
                   curChartObject.DoZoom(x,y);
                   return;
                   }

                if (arePanning)
                   {
                   curChartObject.DoPan(x,y);
                   return;
                   }

                if (areScrolling)
                   {
                   curChartObject.doScroll(x,y);
                   return;
                   }  

                if (areDragging)
                   {
                   if (rb != null)
                      {
                      rb.Stretch(e.getPoint()); 
                      }
                   return;
                   }

                }


//-----------------------------------------------------------------------------
//  GetPopupErrors - returns whether error messages are shown in gui popup
//                   boxes.
//-----------------------------------------------------------------------------

   public boolean GetPopupErrors()
         { 
         return(popupErrors);
         }


//-----------------------------------------------------------------------------
// paint (graphics) - our paint method - paint all the objects contained in
//                    the chartObjects vector, or the icon when there are none.
//-----------------------------------------------------------------------------

   public void paint(Graphics g)
         {
         Chart       tp        = null;
         int         clen      = 0;
         int         i         = 0;


         if (chartObjects != null) clen = chartObjects.size();

         for (i = 0; i < clen; i++)
             {
             tp = (Chart)chartObjects.elementAt(i);
             // Null entries in chartObjects are skipped.
             if (tp != null) tp.paint(g); 
             }
          
         // The icon is drawn only when there are no charts. Its position is offset from the centre
         // of the size last passed to resize. For 400x300 it is drawn at (154,134). Before any
         // resize, width and height are 0, so it lands at (-46,-16).
         if (clen == 0 && sasIcon != null)
            {
            sasIcon.DrawIcon(this,g,width/2-46,height/2-16);
            }
          }


//-----------------------------------------------------------------------------
//  SetSubsetInfo (int, Integer) - stores the value at the given subset level.
//-----------------------------------------------------------------------------

   private boolean SetSubsetInfo(int i, Integer ii)
            {
            // Fails when the subset list was never created.
            if (subsetInfo == null) 
               return(false);

            // An index may equal the size (append) or be smaller (overwrite), but never leave a
            // gap. With size 3, i = 3 appends, i = 1 replaces, and i = 4 returns false.
            if (subsetInfo.size() < i) 
               return(false);

            if (subsetInfo.size() == i)
               {
               subsetInfo.addElement(ii);
               }
            else
               {
               subsetInfo.setElementAt(ii,i);
               }

            return(true);
            }


//-----------------------------------------------------------------------------
//  GetG_DEPTH() - returns a string representing the depth value.
//-----------------------------------------------------------------------------

    protected String GetG_DEPTH()
              {
              String        Ds               = null;
              Chart         curChartObject   = null;

              curChartObject = GetCurrentChartObject();
              if (curChartObject == null)
                 return(null);

              // false is passed here, while BuildStateCookie passes true for the same variable.
              Ds = curChartObject.GetDepthVariable(false);
              return(Ds);
              }


//-----------------------------------------------------------------------------
//  AddOnOffToMenu - adds an on/off checkbox item to the passed menu.
//-----------------------------------------------------------------------------

   protected void AddOnOffToMenu(Menu    popMenu, 
                                 String  label, 
                                 String  actionCommand, 
                                 boolean on, 
                                 String  msg)
             {
             CheckboxMenuItem m = null;

             m   = new CheckboxMenuItem(label);
             if (m != null)
                {
                // The action command is the given command with the label appended. "LEGEND" with
                // label "On" gives "LEGENDOn".
                m.setActionCommand(actionCommand + label);
                m.addItemListener(this);
                m.setState(on);
                popMenu.add(m);
                }
             }


//-----------------------------------------------------------------------------
//  resize - figure out what chart object is active and call it to resize
//           itself. Also recompute the background image.
//-----------------------------------------------------------------------------

   public void resize(int width, int height)
             {
             // The current chart is fetched before super.resize.
             Chart tp = GetCurrentChartObject();
             
             super.resize(width,height);
             this.width = width;
             this.height = height;
             if (tp != null) 
                {
                // The background image is recomputed only for a draw type other than 1 with
                // non-negative sizes, and before the chart resizes. With no chart, neither
                // happens, though width and height are still stored for paint.
                if (backImage != null && imageDraw != 1 && imageWidth >= 0 && imageHeight >= 0)
                   {
                   UpdateImage(backImage,imageDraw,imagePositionX,imagePositionY,imageWidth,imageHeight);
                   }
                tp.ResizeChart(width,height);
                }
             }


//-----------------------------------------------------------------------------
//  GetG_COLORV - returns the color variable values in the currently active
//                graph.
//-----------------------------------------------------------------------------

   protected Object GetG_COLORV(boolean forcePick)
             {
             Chart curChartObject   = GetCurrentChartObject();


             // Null when no chart is current.
             if (curChartObject == null) return(null);
             return(curChartObject.GetColorVariableValue(forcePick));
             }


//-----------------------------------------------------------------------------
//  SetRestoreCallback - sets the name of the restore callback.
//-----------------------------------------------------------------------------

   public boolean SetRestoreCallback(String funcName)
             {
             // A null or empty name is rejected and the previous callback name is kept.
             if (funcName == null || funcName.length() == 0)
                {
                return(false);
                }
             restoreCallback = new String(funcName);
             return(true);
             }


//-----------------------------------------------------------------------------
//  AddDrilldownLevel() - adds a drill-down level string.
//-----------------------------------------------------------------------------

   public boolean AddDrilldownLevel(String s)
             {
             // False when the level list was never created or the string is null. Duplicates are
             // appended, and the order of addition fixes the level order used by the cursor check.
             if (ddlevelStrings == null || s == null) return(false);

             ddlevelStrings.addElement(s);
             return(true);
             }


//-----------------------------------------------------------------------------
//  SetSaveCallback - sets the name of the save callback.
//-----------------------------------------------------------------------------

   public boolean SetSaveCallback(String funcName)
             {
             // A null or empty name is rejected and the previous callback name is kept.
             if (funcName == null || funcName.length() == 0)
                {
                return(false);
                }
             saveCallback = new String(funcName);
             return(true);
             }


//-----------------------------------------------------------------------------
//  GetRestoreCallback - returns a copy of the restore callback name.
//-----------------------------------------------------------------------------

   public String GetRestoreCallback()
             {
             if (restoreCallback == null) 
                {
                return(null);
                }
             else
                {
                // A new String is returned on each call, so callers never hold the stored field.
                return(new String(restoreCallback));
                }
             }


//-----------------------------------------------------------------------------
// ImageReady - callback for when image is done - or READY.
//-----------------------------------------------------------------------------

    public void ImageReady(Image theUpdatedImage, int drawType, int posX, 
                           int posY, int imgWidth, int imgHeight)
            {
            // Same arguments as the UpdateImage call made from resize.
            UpdateImage(theUpdatedImage,drawType,posX,posY,imgWidth,imgHeight);
            }


//-----------------------------------------------------------------------------
//  BuildStateCookie - builds the string describing the current chart state.
//-----------------------------------------------------------------------------

    protected String BuildStateCookie()
             {
             String         s                = "";
             String         v                = null;
             String         val              = null;
             Chart          curChartObject   = GetCurrentChartObject();
             int            numObjects       = 0;

             if (curChartObject == null) 
                {
                return(null);
                }

             // The prefix is appletName followed by parmName, either of which may be absent. "g1"
             // and "p" give "g1pSASJavaApplet=".
             if (parmName != null) s = parmName;
             if (appletName != null) s = appletName + s;

             s = s + "SASJavaApplet=";
   
             // Types 1, 2 and 3 are written as pie, scatter and bar.
             switch (curChartObject.GetChartType())
                    {
                    case 1:    s = s+ "{CHART}{PIE}";
                               break;
                    case 2:    s = s+ "{CHART}{SCATTER}";
                               break;
                    case 3:    s = s+ "{CHART}{BAR}";
                               break;
                    default:   s = s+ "{CHART}{NONE}";
                               break;  
                    }

             // Any other type ends the string here, with no further keys.
             if (s.endsWith("{CHART}{NONE}"))
                {
                return(s);
                }

            if (curChartObject instanceof PieChart)
               {
               v = ((PieChart)curChartObject).GetDirection();
               if (v != null) s = s + "{DIRECTION}{" + v + "}";
   
               double iv = ((PieChart)curChartObject).GetStartAngle();
               s = s + "{ANGLE}{" + iv + "}";

               if (((PieChart)curChartObject).IsJapaneseStyle())
                  {
                  s = s + "{JSTYLE}{TRUE}";
                  }
               else
                  {
                  s = s + "{JSTYLE}{FALSE}";
                  }
               if (((PieChart)curChartObject).IsDonut()) 
                  {
                  iv = ((PieChart)curChartObject).GetHoleSize();
                  s = s + "{DONUT)(TRUE)";
                  s = s + "{HOLE}{" + iv + "}";
                  }
               else 
                  {
                  s = s + "(DONUT){FALSE)";
                  }
               }

            // NAVON replaces the IS2D key when navigation is on, so the two never appear together.
            if (curChartObject.GetNavigate())
               {
               s = s + "{NAVON}{TRUE}";
               }
            else if (Get2DView())
               {
               s = s + "{IS2D}{TRUE}";
               }
            else
               {
               s = s + "{IS2D}{FALSE}";
               }

            if ((v = curChartObject.GetStyle()) != null)
               {
               s = s + "{STYLE}{" + v + "}";
               }

            if ((v = curChartObject.GetShape()) != null)
               {
               s = s + "{SHAPE}{" + v + "}";
               }

            if ((v = curChartObject.GetStyleBy()) != null)
               {
               s = s + "{STYLEBY}{" + v + "}";
               }

            // Grid 2 is written as vertical, 1 as horizontal and 3 as depth.
            if (curChartObject.IsGridOn(2))
               {
               s = s + "{VGRIDON}{TRUE}";
               }
            else
               {
               s = s + "{VGRIDON}{FALSE}"; 
               }

            if (curChartObject.IsGridOn(1))
               {
               s = s + "{HGRIDON}{TRUE}";
               }
            else
               {
               s = s + "{HGRIDON}{FALSE}"; 
               }


            if (curChartObject.IsGridOn(3))
               {
               s = s + "{DGRIDON}{TRUE}";
               }
            else
               {
               s = s + "{DGRIDON}{FALSE}"; 
               }

            if (curChartObject.IsBackdropOn())
               {
               s = s + "{BCKDRPON}{TRUE}";
               }
            else
               {
               s = s + "{BCKDRPON}{FALSE}"; 
               }

            if (curChartObject.IsLegendVisible())
               {
               s = s + "{LEGENDON}{TRUE}";
               }
            else
               {
               s = s + "{LEGENDON}{FALSE}"; 
               }

            numObjects = curChartObject.GetLegendAcross();
            // LG_ACROSS is written only for a positive count.
            if (numObjects > 0)
               {
               s = s + "{LG_ACROSS}{" + numObjects + "}";
               }

            if ((v = curChartObject.GetLegendLabel()) != null)
               {
               s = s + "{LG_LABEL}{" + v + "}";
               }

            if (curChartObject.GetLegendBorderColor() != null)
               {
               if ((v = ColorSpec.GetColorStrg(curChartObject.GetLegendBorderColor(),false)) != null)
                  {
                  s = s + "{LG_BCOLOR}{" + v + "}";
                  }
               }

            if (curChartObject.GetLegendFillColor() != null)
               {
               if ((v = ColorSpec.GetColorStrg(curChartObject.GetLegendFillColor(),false)) != null)
                  {
                  s = s + "{LG_FCOLOR}{" + v + "}";
                  }
               }

            // The image position is written only when a draw mode is set.
            if ((v = super.GetDrawImage()) != null)
               {
               s = s + "{IM_DRAW}{" + v + "}";
               s = s + "{IM_POSX}{" + imagePositionX + "}";
               s = s + "{IM_POSY}{" + imagePositionY + "}";
               }

            if (backColor != null)
               {
               if ((v = ColorSpec.GetColorStrg(backColor,false)) != null)
                  {
                  s = s + "{CBACK}{" + v + "}";
                  }
               } 

            if (text != null)
               {
               if ((v = text.GetForeColor()) != null)
                  {
                  s = s + "{CTEXT}{" + v + "}";
                  }
               }

            if (curChartObject.GetBackdropColor() != null)
               {
               if ((v = ColorSpec.GetColorStrg(curChartObject.GetBackdropColor(),false)) != null)
                  {
                  s = s + "{CBACKDROP}{" + v + "}";
                  }
               }

            // The chart's own outline color wins. The applet-wide outlineColor is used only when
            // the chart has none.
            if (curChartObject.GetOutlineColor() != null)
               {
               v = ColorSpec.GetColorStrg(curChartObject.GetOutlineColor(),false);
               s = s + "{COUTLINE}{" + v + "}";
               }
            else if (outlineColor != null)
               {
               if ((v = ColorSpec.GetColorStrg(outlineColor,false)) != null)
                  {
                  s = s + "{COUTLINE}{" + v + "}";
                  }
               }

            if ((val = curChartObject.GetIndependentVariable(true)) != null)
               {
               s = s + "{G_INDEP}{" + val + "}";
               }
   
            if ((val = curChartObject.GetDependentVariable(true)) != null)
               {
               s = s + "{G_DEP}{" + val + "}";
               }
   
            // Depth, group, subgroup, color, named color and shape keys are always written, with
            // "$" when the variable is absent. The independent and dependent keys above are
            // written only when present.
            if ((val = curChartObject.GetDepthVariable(true)) != null)
               {
               s = s + "{G_DEPTH}{" + val + "}";
               } else {
               s = s + "{G_DEPTH}{$}";
               }
   
            if ((val = curChartObject.GetGroupVariable(true)) != null)
               {
               s = s + "{G_GROUP}{" + val + "}";
               } else {
               s = s + "{G_GROUP}{$}";
               }
   
            if ((val = curChartObject.GetSubgroupVariable(true)) != null)
               {
               s = s + "{G_SUBGR}{" + val + "}";
               } else {
               s = s + "{G_SUBGR}{$}";
               }
   
            if ((val = curChartObject.GetColorVariable(true)) != null)
               {
               s = s + "{G_COLOR}{" + val + "}";
               } else {
               s = s + "{G_COLOR}{$}";
               }
   
            if ((val = curChartObject.GetNamedColorVariable(true)) != null)
               {
               s = s + "{G_COLOR_NAMED}{" + val + "}";
               } else {
               s = s + "{G_COLOR_NAMED}{$}";
               }
   
            if ((val = curChartObject.GetShapeVariable(true)) != null)
               {
               s = s + "{G_SHAPE}{" + val + "}";
               } else {
               s = s + "{G_SHAPE}{$}";
               }
   
            // TIPS is omitted when the chart has no tip style.
            if ((val = curChartObject.GetTipStyle()) != null)
               {
               s = s + "{TIPS}{" + val + "}";
               }

            return(new String(s));
            }


//-----------------------------------------------------------------------------
//  FormatCharacterValue - formats a character value with the named format.
//-----------------------------------------------------------------------------

    public String FormatCharacterValue(String formatName, String currentString)
           {
    
           FormatObject fr = null;
           fr = new FormatObject(locale,this,formatName,String.class);
           if (fr == null) return(currentString);
    
           return(((FormatObject)fr).GetFormattedValue(currentString));
           }


//-----------------------------------------------------------------------------
//  FormatNumericValue - formats a numeric value with the named format.
//-----------------------------------------------------------------------------

    public String FormatNumericValue(String formatName, double d)
           {
    
           FormatObject fr        = null;
           Double       dd        = null;

           dd = new Double(d);
           fr = new FormatObject(locale,this,formatName,Double.class);

           if (dd != null && fr != null)
              {
              return(((FormatObject)fr).GetFormattedValue(dd));
              }
           // Used only when the formatted branch is not taken, giving plain Java double text such
           // as "1.5".
           return(Double.toString(d));
           }


//-----------------------------------------------------------------------------
//  GRS - get the resource string from the resource bundle, or the default.
//-----------------------------------------------------------------------------

   protected String GRS(ResourceBundle rb, String s, String dflt)
          {
          String s1 = null;

          // A null key returns the default without consulting the bundle.
          if (s == null) return(dflt);
          try
             {
             if (rb != null)
                s1 = rb.getString(s);   
              }
          catch (MissingResourceException er)
              {
              s1 = null;
              }
          // A null bundle or a missing key also yields the default.
          if (s1 == null) s1 = dflt;
          return(s1);
          }

 
    }
