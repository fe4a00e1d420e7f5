import com.ralnoro.graphics.util.ods.AboutFrame;
import com.ralnoro.graphics.util.ods.MouseFrame;
import com.ralnoro.graphics.util.ods.ODSApplet;
import com.ralnoro.graphics.util.ods.SASIcon;
import com.ralnoro.graphics.util.ods.collections.MySubString;
import com.ralnoro.graphics.util.ods.collections.SortedVector;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;
import java.util.Vector;

public final class GraphApplet extends ODSApplet
                               implements MouseListener,MouseMotionListener,ItemListener,ActionListener,KeyListener
  {

    protected boolean     stateRedraw           = false;
    protected boolean     legendOnParam         = true;     // Initial value to std default
    protected boolean     legendScrollParam     = false;    // Initial value to std default
    protected boolean     useRBsizing           = true;     // Initial value to std default
    protected ResourceBundle appRB              = null;
    protected Vector      chartObjects          = new Vector();
    protected AboutFrame  aboutFrame            = null;
    protected MouseFrame  mouseFrame            = null;
    protected String      colorScheme           = null;
    protected String[]    mouseActions          = null;
    protected String      helpUrlString         = null;
    /**
     * This is an index into chartObjects; -1 means no current chart.
     */
    protected int         currentChartObject    = 0;

    protected SASIcon     sasIcon               = null;
    /**
     * This stays null until the first "sc_" command fills it.
     */
    protected Color[]     userScheme            = null;
    /**
     * Both indexes are -1 at the top level, and "dd_Clear_All" resets them to that.
     */
    protected int         curSubsetIndex        = -1;
    protected int         curDrilldownIndex     = -1;
    protected Vector      subsetInfo            = null;
    protected Chart       topLevelChart         = null;
    /**
     * Entries take the form "menuName:itemText" and name menu items that AddStringsToMenu leaves
     * out.
     */
    protected SortedVector menuRemoves          = null;
    protected Cursor      waitCursor            = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    // PROTECTED
    protected void DoMenuAction(String command)
    {
      String status=null;
      java.awt.FileDialog fileDialog=null;
      String directory=null;
      String file=null;
      Chart chartObject=null;
      Color oldColor=null;

      // With a command but no chart objects, the command runs without a chart
      if (command == null || (chartObjects != null && chartObjects.size()>0 && currentChartObject>=0))
      {
        chartObject=(Chart)chartObjects.elementAt(currentChartObject);
        if (chartObject == null) return;
      }

      if (IsVariableCommand(command))
      {
        // Bar charts drop their list categorization before a variable command is applied.
        if(chartObject instanceof BarChart) ((BarChart)chartObject).RemoveAllListCategorization();
      }

      // The command is checked against three separate chains in turn: this one, the one starting
      // with "nv_" and the one starting with "sc_". A command that matches and does not return
      // falls through to the shared status, Build and repaint at the end. Commands that return
      // early skip the rebuild entirely.
      if(command.startsWith("2d_")) {
        MenuSet2DView(!chartObject.Get2DView());
      }
      else if(command.equalsIgnoreCase("tl_Print")) {
        // Note: this function prints on its own
        this.ToPrinter();
        return;
      }
      else if(command.startsWith("dd_Enabled")) {
        // Only the flag flips; nothing is rebuilt or repainted.
        drilldownEnabled = !drilldownEnabled;
        return;
      }
      else if(command.equalsIgnoreCase("dd_Clear_All")) {
        if (ourData == null) return;
        // stateRedraw is forced true only while the top-level chart is swapped back in, then
        // restored to its prior value. The return skips the Build below.
        boolean oldState = stateRedraw;
        ourData.SetCurrentSubsetLevel(-1);
        curSubsetIndex=-1;
        curDrilldownIndex = -1;
        subsetInfo.removeAllElements();
        stateRedraw = true;
        ReplaceCurrentChartObject(topLevelChart);
        stateRedraw = oldState;
        return;
      }
      else if(command.startsWith("dm_")) {
        // The text from index 3 onward is passed as the drilldown mode, with no rebuild.
        super.SetDrilldownMode(MySubString.substring(command,3,-1));
        return;
      }
      else if(command.startsWith("hv_")) {
        chartObject.ShowAxis(1,!chartObject.IsAxisOn(1));
      }
      else if(command.startsWith("dv_")) {
        chartObject.ShowAxis(3,!chartObject.IsAxisOn(3));
      }
      else if(command.startsWith("vv_")) {
        chartObject.ShowAxis(2,!chartObject.IsAxisOn(2));
      }
      else if(command.startsWith("av_")) {
        chartObject.ShowAxis(0,!chartObject.IsAxisOn(0));
      }
      else if(command.startsWith("gr_Vertical")) {
        chartObject.ShowGrid(2,!chartObject.IsGridOn(2));
      }
      else if(command.startsWith("gr_Horizontal")) {
        chartObject.ShowGrid(1,!chartObject.IsGridOn(1));
      }
      else if(command.startsWith("gr_Depth")) {
        chartObject.ShowGrid(3,!chartObject.IsGridOn(3));
      }
      else if(command.startsWith("gr_All")) {
        chartObject.ShowGrid(0,!chartObject.IsGridOn(0));
      }
      else if(command.equalsIgnoreCase("hg_Back")) {
        chartObject.SetGridPosition(1,"Back");
      }
      else if(command.equalsIgnoreCase("hg_Front")) {
        chartObject.SetGridPosition(1,"Front");
      }
      else if(command.equalsIgnoreCase("dg_Back")) {
        chartObject.SetGridPosition(3,"Back");
      }
      else if(command.equalsIgnoreCase("dg_Front")) {
        chartObject.SetGridPosition(3,"Front");
      }
      else if(command.startsWith("to_Vertical")) {
        chartObject.SetTickmarkOrientation(1);
      }
      else if(command.startsWith("to_Horizontal")) {
        chartObject.SetTickmarkOrientation(0);
      }
      else if(command.equalsIgnoreCase("vg_Back")) {
        chartObject.SetGridPosition(2,"Back");
      }
      else if(command.equalsIgnoreCase("vg_Front")) {
        chartObject.SetGridPosition(2,"Front");
      }
      else if(command.equalsIgnoreCase("ag_All Back")) {
        chartObject.SetGridPosition(0,"Back");
      }
      else if(command.equalsIgnoreCase("ag_All Front")) {
        chartObject.SetGridPosition(0,"Front");
      }
      else if(command.startsWith("bw_")) {
        chartObject.ShowWall(1,!chartObject.IsWallOn(1));
      }
      else if(command.startsWith("sw_")) {
        chartObject.ShowWall(3,!chartObject.IsWallOn(3));
      }
      else if(command.startsWith("fw_")) {
        chartObject.ShowWall(2,!chartObject.IsWallOn(2));
      }
      else if(command.startsWith("aw_")) {
        chartObject.ShowWall(0,!chartObject.IsWallOn(0));
      }      
      else if(command.equalsIgnoreCase("im_Center")) {
        imageDraw = 2;
        this.UpdateImage(backImage,imageDraw,imagePositionX,imagePositionY,imageWidth,imageHeight);
      }
      else if(command.equalsIgnoreCase("im_Position")) {
        imageDraw = 3;
        this.UpdateImage(backImage,imageDraw,imagePositionX,imagePositionY,imageWidth,imageHeight);
      }
      else if(command.equalsIgnoreCase("im_Tile")) {
        imageDraw = 4;
        this.UpdateImage(backImage,imageDraw,imagePositionX,imagePositionY,imageWidth,imageHeight);
      }
      else if(command.equalsIgnoreCase("im_Scale")) {
        imageDraw = 1;
        this.UpdateImage(backImage,imageDraw,imagePositionX,imagePositionY,imageWidth,imageHeight);
      }
      else if(command.startsWith("lg_")) {
        // For chart type 2, the flag is first re-read from the chart's actual legend visibility,
        // so the toggle follows the chart. For other types it toggles the applet's stored flag.
        // Example: the flag is true but a type 2 chart has its legend hidden, so it reads false,
        // flips to true, and the legend is shown.
        if(chartObject.GetChartType()==2) legendOnParam = chartObject.IsLegendVisible();
        legendOnParam = !legendOnParam;
        chartObject.ShowLegend(legendOnParam);
      }
      else if(command.startsWith("ls_")) {
        // The scroll flag is taken from the chart's own state, then inverted.
        legendScrollParam = !chartObject.IsScrollableLegend();
        chartObject.SetScrollableLegend(legendScrollParam);
      }

      if (command.startsWith("nv_"))
      {
        // Navigation needs a depth variable. Without one only the status is shown, and nothing is
        // toggled or rebuilt.
        if(chartObject.GetDepthVariable(false)==null)
        {
          showStatus("Navigate not allowed with no depth variable");
          return;
        }
        chartObject.SetNavigate(!chartObject.GetNavigate());
        // Note: this function builds on exit
      }
      else if(command.startsWith("ot_"))
      {
        chartObject.SetOtherMode(!chartObject.GetOtherMode());
        // Note: this function builds on exit
      }
      else if(command.startsWith("dt_"))
      {
        chartObject.SetDonutStyle(!chartObject.GetDonutStyle());
        // Note: this function builds on exit
      }
      else if(command.equalsIgnoreCase("tl_Save"))
      {
        fileDialog = new FileDialog(new Frame(),GRS(appRB,"SaveDialog.Title","Save Image to BMP File"),FileDialog.SAVE);
        fileDialog.show();
        file = fileDialog.getFile();
        // A null file name means the dialog was cancelled.
        if (file == null) return;
        directory = fileDialog.getDirectory();
        directory = directory+file;
        if (SaveAsImage(directory,0,0,0,0)) status=new String("Saved image to '")+directory+"'";
        else status = new String("Error, could not save image to '")+directory+"'";
        showStatus(status);
        // Note: this function does not rebuild
        return;
      }
      else if(command.equalsIgnoreCase("hp_Applet"))
      {
         String titleText= GRS(appRB,"AboutDialog.TitleText","SAS(R) Graph Applet");
         String versionText= GRS(appRB,"AboutDialog.VersionText","Version 8.2");
          // The frame is created once and reused. The title and version read on later calls are
          // unused once it exists.
          if (aboutFrame == null) aboutFrame = new AboutFrame(appRB,sasIcon,titleText,versionText,useRBsizing);
          aboutFrame.show();
          aboutFrame.toFront();
          // Note: this function does not rebuild
          return;
      }
      else if(command.equalsIgnoreCase("hp_Help"))
      {
        this.ShowURL(helpUrlString,"Graph Applet Help");
        // Note: this function does not rebuild
        return;
      }
      else if(command.equalsIgnoreCase("hp_Mouse"))
      {
        String mouseTitle=null;
        mouseTitle = GRS(appRB,"MouseDialog.Title","Mouse Help");
          if (mouseFrame == null)
            mouseFrame = new MouseFrame(appRB,mouseTitle,mouseActions,useRBsizing);
          mouseFrame.show();
          mouseFrame.toFront();
          // Note: this function does not rebuild
          return;
      }
      else if(command.equalsIgnoreCase("hp_SAS"))
      {
        this.ShowURL("http://www.vendor.example","SAS");
        // Note: this function does not rebuild
        return;
      }
      else if(command.startsWith("bd_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetBackdropColor();
        newColor = this.GetUserColor(oldColor);
        // A null colour means the colour dialog was cancelled, and the command ends without a
        // rebuild.
        if(newColor==null) return;
        this.SetBackdropColor(newColor);
      }
      else if(command.startsWith("sd_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetSideplaneColor();
        newColor = this.GetUserColor(oldColor);
        if(newColor==null) return;
        chartObject.SetSideplaneColor(newColor);
      }
      else if(command.startsWith("fc_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetFloorplaneColor();
        newColor = this.GetUserColor(oldColor);
        if(newColor==null) return;
        chartObject.SetFloorplaneColor(newColor);
      }
      else if(command.startsWith("ac_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetBackdropColor();
        newColor = this.GetUserColor(oldColor);
        if(newColor==null) return;
        chartObject.SetWallColor(newColor);
      }
      else if(command.startsWith("bg_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetBackgroundColor();
        newColor = this.GetUserColor(oldColor);
        if(newColor==null) return;
        this.SetBackColor(newColor);
      }
      else if(command.startsWith("sp_"))
      {
        String slicePosition=null;
        int position1=-1;
        slicePosition = MySubString.substring(command,3,-1);
        ((PieChart)chartObject).SetSliceLabelPosition(slicePosition);
        position1 = ((PieChart)chartObject).GetSliceLabelPosition();
        slicePosition = ((PieChart)chartObject).GetPositionString(position1);
        status = new String("Slice label position set to ");
        status += slicePosition;
      }
      else if(command.startsWith("vp_"))
      {
        String labelPosition=null;
        int valuePosition=-1;
        labelPosition = MySubString.substring(command,3,-1);
        ((PieChart)chartObject).SetLabelPosition(labelPosition);
        valuePosition = ((PieChart)chartObject).GetLabelPosition();
        labelPosition = ((PieChart)chartObject).GetPositionString(valuePosition);
        status = new String("Value label position set to ");
        status += labelPosition;
      }
      else if(command.startsWith("pp_"))
      {
        String percentPosition=null;
        int percentLabelPosition=-1;
        percentPosition = MySubString.substring(command,3,-1);
        ((PieChart)chartObject).SetPercentLabelPosition(percentPosition);
        percentLabelPosition = ((PieChart)chartObject).GetPercentLabelPosition();
        percentPosition = ((PieChart)chartObject).GetPositionString(percentLabelPosition);
        status = new String("Percent label position set to ");
        status += percentPosition;
      }
      else if(command.startsWith("cv_"))
      {
        String varName=null;
        varName = MySubString.substring(command,3,-1);
        // Any case of "none" clears the variable. The status then reports the name the chart
        // actually holds after the set.
        if(varName!=null && varName.equalsIgnoreCase("none")) varName=null;
        chartObject.SetColorVariable(varName,true);
        if(varName==null) status = new String("Independent variable set to none");
        else
        {
          status = new String("Independent variable set to ");
          status += chartObject.GetColorVariable(false);
        }
      }
      else if(command.startsWith("cl_"))
      {
        String varName=null;
        varName = MySubString.substring(command,3,-1);
        if(varName!=null && varName.equalsIgnoreCase("none")) varName=null;
        chartObject.SetNamedColorVariable(varName,true);
        if(varName==null) status = new String("Independent variable set to none");
        else
        {
          status = new String("Independent variable set to ");
          status += chartObject.GetNamedColorVariable(false);
        }
      }
      else if(command.startsWith("sv_"))
      {
        String varName=null;
        varName = MySubString.substring(command,3,-1);
        if(varName!=null && varName.equalsIgnoreCase("none")) varName=null;
        chartObject.SetShapeVariable(varName,true);
        if(varName==null) status = new String("Independent variable set to none");
        else
        {
          status = new String("Independent variable set to ");
          status += chartObject.GetShapeVariable(false);
        }
      }
      else if(command.startsWith("dh_"))
      {
        String varName=null;
        varName = MySubString.substring(command,3,-1);
        if(varName!=null && varName.equalsIgnoreCase("none")) varName=null;
        chartObject.SetDepthVariable(varName,true);
        // A depth variable forces the 3D view. Clearing it also turns navigation off, because
        // navigation is refused without a depth variable.
        if(varName!=null) Set2DView(false);
        else chartObject.SetNavigate(false);
        if(varName==null) status = new String("Depth variable set to none");
        else
        {
          status = new String("Depth variable set to ");
          status += chartObject.GetDepthVariable(false);
        }
      }
      else if(command.startsWith("dp_"))
      {
        String varName=null;
        varName = MySubString.substring(command,3,-1);
        if(varName!=null && varName.equalsIgnoreCase("none")) varName=null;
        chartObject.SetDependentVariable(varName,true);
        if(varName==null) status = new String("Dependent variable set to none");
        else
        {
          status = new String("Dependent variable set to ");
          status += chartObject.GetDependentVariable(false);
        }
      }
      else if(command.startsWith("tc_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetTextColor();
        newColor = this.GetUserColor(oldColor);
        if(newColor==null) return;
        SetTextColor(newColor);
        // An explicit text colour stops a pie chart from matching label colours.
        if(chartObject instanceof PieChart) ((PieChart)chartObject).SetMatchColor(false);
      }
      else if(command.startsWith("gp_"))
      {
        String varName=null;
        varName = MySubString.substring(command,3,-1);
        if(varName!=null && varName.equalsIgnoreCase("none")) varName=null;
        chartObject.SetGroupVariable(varName,true);
        if(varName==null) status = new String("Group variable set to none");
        else
        {
          status = new String("Group variable set to ");
          status += chartObject.GetGroupVariable(false);
        }
      }
      else if(command.startsWith("id_"))
      {
        String newVar=null;
        newVar = MySubString.substring(command,3,-1);
        if(newVar!=null && newVar.equalsIgnoreCase("none")) newVar=null;
        chartObject.SetIndependentVariable(newVar,true);
        if(newVar==null) status = new String("Independent variable set to none");
        else
        {
          status = new String("Independent variable set to ");
          status += chartObject.GetIndependentVariable(false);
        }
      }
      else if(command.startsWith("ct_") || command.startsWith("nw_"))
      {
        String newChart = null;
        newChart = MySubString.substring(command,3,-1);
        // The chart type is picked by the prefix of the text from index 3. Anything unrecognised
        // becomes "None".
        if(newChart.startsWith("Bar")) this.ChangeChart("Bar",true,true);
        else if(newChart.startsWith("Pie")) this.ChangeChart("Pie",true,true);
        else if(newChart.startsWith("Scatter")) this.ChangeChart("Scatter",true,true);
        else this.ChangeChart("None",true,true);
        return;
      }
      else if(command.startsWith("ol_"))
      {
        Color newColor=null;
        oldColor = chartObject.GetOutlineColor();
        newColor = this.GetUserColor(oldColor);
        if(newColor==null) return;
        SetOutlineColor(newColor);
      }

      else if(command.startsWith("lc_"))
      {
        String newColor=null;
        newColor = MySubString.substring(command,3,-1);
        chartObject.SetAxisLineColor("Category",newColor);
        chartObject.SetAxisLineColor("Response",newColor);
        // The Series axis line is coloured only when a depth variable exists.
        if(chartObject.GetDepthVariable(false)!=null) chartObject.SetAxisLineColor("Series",newColor);
        status = new String("Set color to "); status+=newColor;
      }

      // userScheme is filled only by the first scheme change and is passed back on every later
      // call. After that, the first array returned by UseColorScheme is the one kept.
      if (command.startsWith("sc_"))
      {
        // The scheme name is also shown as the status
        status              =MySubString.substring(command,3,-1);
        // The scheme name taken from the command is also the status text and the remembered
        // colorScheme.
        Color[] oldUserColor=chartObject.UseColorScheme(status,userScheme);
        if (userScheme==null) userScheme=oldUserColor;
        colorScheme=status;
      }
      else if(command.startsWith("sh_"))
      {
        String newShape=MySubString.substring(command,3,-1);
        if(chartObject instanceof OverlayChart)
        {
          // The array holds one entry per chart object, all set to the same shape.
          String[] newShapeArray=new String[this.chartObjects.size()];
          for(int i=0;i<this.chartObjects.size();i++) newShapeArray[i]=newShape;
          ((OverlayChart)chartObject).setDataMarkerTypes(newShapeArray);
        }
        else chartObject.SetShape(newShape);
      }
      else if(command.startsWith("sg_"))
      {
        String newVar=null;
        newVar = MySubString.substring(command,3,-1);
        if(newVar!=null && newVar.equalsIgnoreCase("none")) newVar=null;
        chartObject.SetSubgroupVariable(newVar,true);
        if(newVar==null) status = new String("Subgroup variable set to none");
        else
        {
          status = new String("Subgroup variable set to ");
          status += chartObject.GetSubgroupVariable(false);
        }
      }
      else if(command.startsWith("st_"))
      {
        String newStyle=MySubString.substring(command,3,-1);
        chartObject.SetStyle(newStyle);
        // Overlay charts also take the style as their join setting.
        if(chartObject instanceof OverlayChart) ((OverlayChart)chartObject).setMenuJoin(newStyle);
      }
      else if(command.startsWith("tp_"))
      {
        // Only "None" turns tips on. Any other current style, not just "Stationary", is switched
        // to "None".
        if(chartObject.GetTipStyle().equalsIgnoreCase("None"))
          chartObject.SetTipStyle("Stationary");
        else
          chartObject.SetTipStyle("None");
      }

      if(status!=null) showStatus(status);
      // The wait cursor is shown only for the duration of Build, then the previous cursor is put
      // back.
      Cursor oldCursor = this.getCursor();
      this.setCursor(this.waitCursor);
      chartObject.Build();
      this.setCursor(oldCursor);
      repaint();
    }

    protected Chart GetCurrentChartObject()
    {
      Chart existingObject=null;
      if(this.chartObjects!=null && this.chartObjects.size()>0)
      {
        // -1 in currentChartObject means no current chart. Null is also returned when the list is
        // null or empty.
        if(this.currentChartObject==-1) return null;
        existingObject=(Chart)this.chartObjects.elementAt(this.currentChartObject);
        if(existingObject == null) return existingObject;
        return existingObject;
      }
      return existingObject;
    }

    protected boolean SetSubsetInfoSpecification(int subsetIndex,String newSpecification)
    {
      // The index may equal the size, which appends, or be lower, which replaces. Anything above
      // the size, or a null list, returns false. A negative index returns true without changing
      // anything. For example, with size 2, index 2 appends and index 3 fails.
      if(this.subsetInfo==null || subsetIndex>this.subsetInfo.size()) return false;
      else if(subsetIndex<0) return true;
      if(subsetInfo.size()==subsetIndex)
        subsetInfo.addElement(new DrillLevel(newSpecification));
      else
        subsetInfo.setElementAt(new DrillLevel(newSpecification),subsetIndex);
      return true;
    }

    protected void AddStringsToMenu(Menu menu,String prefix,String[] labels,String[] resource,String description, String menuName)
    {
      CheckboxMenuItem newItem=null;
      String resourceString=null;
      String realString=null;
      if(menu==null || prefix==null || labels==null || resource == null) return;
      for(int i=0;i<labels.length;i++)
      {
        realString=labels[i];
        // The resource lookup falls back to the label itself. resource must have at least as many
        // entries as labels.
        resourceString = GRS(this.appRB,resource[i],realString);
        if(resourceString==null) continue;
        // menuRemoves entries are matched as "menuName:text", using the resource text rather than
        // the raw label.
        if(menuRemoves!=null && menuRemoves.Find(menuName+":"+resourceString)>=0)
          continue;
        newItem = new CheckboxMenuItem(resourceString);
        if(newItem==null) continue;
        // The action command is the prefix plus the untranslated label, which is the form
        // DoMenuAction dispatches on.
        newItem.setActionCommand(prefix+labels[i]);
        newItem.addItemListener(this);
        if(description!=null)
        {
          // The item starts checked when description equals the raw label, not its translated
          // text.
          if(description.equals(labels[i]))
            newItem.setState(true);
        }
        menu.add(newItem);
      }
    }

    public void SetHelpLocation(String args)
    {
      // With no argument, help points to the built-in default page.
      if(args==null)
        this.helpUrlString = new String("http://www.vendor.example/rnd/webgraphs/v8_2/graphapplet/mainmenu.htm");
      else
        this.helpUrlString = args;
    }

  }
