package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.NoteModel;
import com.ralnoro.graphics.components.ReferenceBandModel;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.TableAxisZone;
import com.ralnoro.graphics.components.TimeLength;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.measures.BaseLength;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import javax.swing.ImageIcon;
import javax.swing.JApplet;

/**
 * Applet hosting the Gantt chart component. It copies settings from a Persist object onto the
 * chart model, table axis, legend and print setup.
 */
public class GanttChart extends JApplet implements Runnable {

	 
    private String rootText = null;
    private String background = null;
    
    /**
     * Each usePersisted flag decides whether the matching persisted setting is applied. They all
     * start true.
     */
    private boolean usePersistedTitle = true;
    private boolean usePersistedBackground = true;
    private boolean usePersistedBackgroundType = true;
    private boolean usePersistedLogo = true;
    private boolean usePersistedLogoJustification = true;
    private boolean usePersistedShowLegend = true;
    private boolean usePersistedDataTipsEnabled = true;
    private boolean usePersistedTableColumns = true;
    private boolean usePersistedLegendLabelText=true;

    private com.ralnoro.graphics.components.ganttchart.GanttChart ganttChartComponent;

    /**
     * Image fill type used for the background when the persisted type is not honoured.
     */
    private int bgImageType = 20200;
    /**
     * Holds whichever image was loaded last, background or logo.
     */
    private ImageIcon imageIcon = null;

    /**
     * Name-to-Variable lookups used to resolve persisted zone and data tip names. Column variables
     * are checked first.
     */
    private HashMap columnVars = new HashMap();
    private HashMap chartVariables = new HashMap();
    private TableAxisColumn[] columns = null;
    /**
     * Read under the key "viewstartdate" to decide the initial view start.
     */
    private HashMap viewStartHashMap = new HashMap();
    private FillStyle[] fillStyles;
    
     boolean flag = false;
    
    
    /**
     * Background, logo and graph style are applied to ganttChartComponent. Everything else goes to
     * the model of gc.
     */
    private void _applyPersistedState(com.ralnoro.graphics.components.ganttchart.GanttChart gc, Persist persistVar, 
    								  GanttChartTableDataModel dm, PrintSupport ps) {
    	
    	
    	
        // -1 means no graph style was persisted. The style is applied before every individual
        // setting below, so those settings land on the styled model.
        if (persistVar.graphstyle != -1) {
            ganttChartComponent.applyGraphStyle(new GraphStyle(persistVar.graphstyle));
        }

        // Fetched after the graph style is applied, so the edits reach the fill style the model
        // holds now.
        FillStyle backgroundFillStyle = ganttChartComponent.getGraphModel().getBackgroundFillStyle();
        
        if (persistVar.isColorSet(persistVar.backgroundFill)) {
            backgroundFillStyle.setSolidFillColor(persistVar.createColor(persistVar.backgroundFill));
        }
        
        dm.setRoot(rootText);
        
        if (usePersistedBackground && persistVar.background != null) {
            backgroundFillStyle.setFillType(persistVar.backgroundFillType);
            ImageIcon current = null;
            if (backgroundFillStyle.getImageIcon() != null) {
                current = backgroundFillStyle.getImageIcon();
            }
            // The image is reloaded only when there is no icon yet or its description differs from
            // the persisted URL. This avoids fetching the same background twice.
            if ((current != null && persistVar.background.compareTo(current.getDescription()) != 0) || 
                current == null) {
                imageIcon = _createURLImageIcon(persistVar.background, persistVar.background);
                // If loading fails, the fill type is already changed but the image fill and icon
                // keep their old values.
                if (imageIcon != null) {
                    if (usePersistedBackgroundType) {
                        backgroundFillStyle.setImageFill(persistVar.backgroundImageType);
                    }
                    else {
                        backgroundFillStyle.setImageFill(bgImageType);
                    }
                    backgroundFillStyle.setImageIcon(imageIcon);  
                }
            }
        }
        else if (background != null) {
            _createBackground();
            if (usePersistedBackgroundType) {
                backgroundFillStyle.setImageFill(persistVar.backgroundImageType);
            }
            else {
                backgroundFillStyle.setImageFill(bgImageType);
            }
        }
        
        if (persistVar.isColorSet(persistVar.axisWallClr))
        {
            ganttChartComponent.getGraphModel().getAxisWallModel().getWallFillStyle()
            	.setSolidFillColor(persistVar.createColor(persistVar.axisWallClr));
        }
 
        if (persistVar.logo != null && usePersistedLogo) {
            imageIcon = _createURLImageIcon(persistVar.logo, persistVar.logo);
            if (imageIcon != null) {
                ganttChartComponent.getGraphModel().setLogo(imageIcon);
            }
        }
        // Only justifications 2, 4, 6 and 8 are accepted. Any other value leaves the component's
        // current justification.
        if (usePersistedLogoJustification && (persistVar.logoJust == 4 ||
            persistVar.logoJust == 6 || persistVar.logoJust == 2 || 
            persistVar.logoJust == 8)) {
            ganttChartComponent.getGraphModel().setLogoJustification(persistVar.logoJust);
        }
        GanttChartModel gcm = gc.getGraphModel();
        
        // Tips are hidden only when the persisted flag is honoured and showBarTip is 0. Every
        // other case turns them on, including when usePersistedDataTipsEnabled is false.
        if (usePersistedDataTipsEnabled && persistVar.showBarTip == 0 && gcm.getDataTipModel() !=null) {        	
        	gcm.getDataTipModel().setVisible(false);
        } 
        
        else {
        	gcm.getDataTipModel().setVisible(true);
        }
        
        // Overlay is on only for exactly 1. The bar flags that follow treat only 0 as off and any
        // other value as on.
        if (persistVar.overlayEnabled == 1) {
            gcm.setActualBarOverlaid(true);
        }
        else {
            gcm.setActualBarOverlaid(false);
        }
        if (persistVar.actualBarEnabled == 0) {
            gcm.setActualBarEnabled(false);
        }
        else {
            gcm.setActualBarEnabled(true);
        }
        if (persistVar.ganttBarEnabled == 0) {
            gcm.setGanttBarEnabled(false);
        }
        else {
            gcm.setGanttBarEnabled(true);
        }
        if (persistVar.resourceBarEnabled == 0) {
            gcm.setResourceBarEnabled(false);
        }
        else {
            gcm.setResourceBarEnabled(true);
        }
        if (persistVar.baselineBarEnabled == 0) {
            gcm.setBaselineBarEnabled(false);
        }
        else {
            gcm.setBaselineBarEnabled(true);
        }
        if (persistVar.slackTimeEnabled == 0) {
            gcm.setSlackTimeEnabled(false);
        }
        else {
            gcm.setSlackTimeEnabled(true);
        }
        
        if (persistVar.custom1BarEnabled == 0) {
            gcm.setCustom1BarEnabled(false);
        }
        else {
            gcm.setCustom1BarEnabled(true);
        }
        
        if (persistVar.custom2BarEnabled == 0) {
            gcm.setCustom2BarEnabled(false);
        }
        else {
            gcm.setCustom2BarEnabled(true);
        }
        
        NoteModel noteModel;
        // Title 1 alone is gated by usePersistedTitle. A null note model leaves the existing title
        // or footnote unchanged.
        if (usePersistedTitle) {
            noteModel = _setupNoteModel(persistVar.title1);
            if (noteModel != null) {
                gc.setTitle1(noteModel);
            }
        }
        noteModel = _setupNoteModel(persistVar.title2);
        if (noteModel != null) {
            gc.setTitle2(noteModel);
        }
        noteModel = _setupNoteModel(persistVar.title3);
        if (noteModel != null) {
            gc.setTitle3(noteModel);
        }
        noteModel = _setupNoteModel(persistVar.title4);
        if (noteModel != null) {
            gc.setTitle4(noteModel);
        }
        noteModel = _setupNoteModel(persistVar.footnote1);
        if (noteModel != null) {
            gc.setFootnote1(noteModel);
        }
        noteModel = _setupNoteModel(persistVar.footnote2);
        if (noteModel != null) {
            gc.setFootnote2(noteModel);
        }
        
 
        TableAxisModel tam = gcm.getTableAxisModel();
        if (tam != null) {
            
        	// Only 0 disables the hierarchy. Any other value enables it.
        	if (persistVar.showHierarchy == 0) {
            	tam.getHierarchyModel().setEnabled(false);
              }
            else {
            	tam.getHierarchyModel().setEnabled(true);
            }

        	

            columns = _setupTableColumns(persistVar, usePersistedTableColumns);
            // A single null column rejects the whole set and leaves the current columns in place.
            // The zones below are still applied in that case.
            boolean illegalState = false;
           
            if (columns != null) {
            	
            	
                    for (int ii = 0; ii < columns.length; ii++) {
                        if (columns[ii] == null) {
                            illegalState = true;
                        }
                    }
                
                if (!illegalState) {
                    tam.setColumns(columns);
                }
                if (persistVar.zoneVarName != null && persistVar.zoneVarName.length > 0) {
                    ArrayList zone = new ArrayList();
                    String name = null;
                    for (int ii = 0; ii < persistVar.zoneVarName.length; ii++) {
                        name = persistVar.zoneVarName[ii];
                        if (name != null) {
                            // A name found among the column variables wins over a chart variable
                            // of the same name. Unknown names are dropped silently.
                            Variable var = (Variable)(columnVars.get(name) != null ?
                                columnVars.get(name) : chartVariables.get(name));
                            if (var != null) {
                                zone.add(new TableAxisZone(var));
                            }
                        }
                        // zoneLevel is indexed in step with zoneVarName, so it must be at least as
                        // long. One entry can add both a variable zone and a level zone, in that
                        // order. -1 means no level.
                        if (persistVar.zoneLevel[ii] > -1) {
                            zone.add(new TableAxisZone(persistVar.zoneLevel[ii]));
                        }

                    }
                    if (zone.size() > 0) {
                        TableAxisZone[] zones = new TableAxisZone[zone.size()];
                        for (int ii = 0; ii < zone.size(); ii++) {
                            zones[ii] = (TableAxisZone)zone.get(ii);
                        }
                        tam.setZones(zones);
                    }
                }
            }
            if (dm != null) {
                // If no name resolves, the existing data tip variables stay. The tip content mode
                // below is set either way.
                if (persistVar.datatipVarName != null && persistVar.datatipVarName.length > 0) {
                    ArrayList tipVars = new ArrayList();
                    String name = null;
                    for (int ii = 0; ii < persistVar.datatipVarName.length; ii++) {
                        name = persistVar.datatipVarName[ii];
                        if (name != null) {
                            Variable var = (Variable)(columnVars.get(name) != null ? 
                                columnVars.get(name) : chartVariables.get(name));
                            if (var != null) {
                                tipVars.add(var);
                            }
                        }
                    }
                    if (tipVars.size() > 0) {
                        Variable[] datatipVars = new Variable[tipVars.size()];
                        for (int ii = 0; ii < tipVars.size(); ii++) {
                            datatipVars[ii] = (Variable)tipVars.get(ii);
                        }
                        dm.setDataTipVariable(datatipVars);
                    }
                }
                gcm.getDataTipModel().setContent(persistVar.datatipMode);
            }
            if (persistVar.isFontSet(persistVar.headerFont))
            {
            	tam.getLabelTextStyle().setFont(persistVar.createFont(persistVar.headerFont));
            }
            if (persistVar.isColorSet(persistVar.headerFontClr))
            {
            	tam.getLabelTextStyle().setColor(persistVar.createColor(persistVar.headerFontClr));
            }
            if (persistVar.isFontSet(persistVar.rowFont))
            {
            	tam.getValueTextStyle().setFont(persistVar.createFont(persistVar.rowFont));
            }
            if (persistVar.isColorSet(persistVar.rowFontClr))
            {
            	tam.getValueTextStyle().setColor(persistVar.createColor(persistVar.rowFontClr));
            }
            
            if (persistVar.isColorSet(persistVar.headerBackground))
            {
            	Color colors[] = new Color[1];
            	colors[0] = persistVar.createColor(persistVar.headerBackground);
            	tam.getLabelCellStyle().setBackgroundColors(colors);
            }
            if (persistVar.isColorSet(persistVar.rowBackground))             
            {
            	Color colors[] = new Color[1];
            	colors[0] = persistVar.createColor(persistVar.rowBackground);
            	tam.getValueCellStyle().setBackgroundColors(colors);
            }
            if (persistVar.cellPadding != -1) 
            {
            	// -1 means no padding was persisted.
            	tam.setCellPadding(new BaseLength(persistVar.cellPadding, "py"));
            }

            if (persistVar.isColorSet(persistVar.rowSelectionClr))
            {
	            // The selection color goes both to the component and to the table's value cell
	            // style, so both stay in step.
	            gc.setRowSelectionColor(persistVar.createColor(persistVar.rowSelectionClr));
	            gc.getGraphModel().getTableAxisModel().getValueCellStyle()
            		.setRowSelectionBackgroundColor(persistVar.createColor(persistVar.rowSelectionClr));
            }

        }
        
        DataElementStyles des = gcm.getDataElementStyles();
        // Only styles whose color was actually changed are collected, in the fixed order normal,
        // slack, critical, actual, resource, baseline, break time, custom 1, custom 2. An unset
        // color shifts every later index down by one.
        ArrayList modifiedArrayList = new ArrayList();
        
        FillStyle fs = des.getNormalFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.normalBar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.normalBar));
        	modifiedArrayList.add(fs);
                
        }
            
        fs = des.getSlackFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.slackBar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.slackBar));
        	modifiedArrayList.add(fs);

        }
        fs = des.getCriticalFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.criticalBar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.criticalBar));

        	modifiedArrayList.add(fs);        }
        fs = des.getActualFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.actualBar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.actualBar));
        	modifiedArrayList.add(fs);
        }
        fs = des.getResourceFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.resourceBar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.resourceBar));
        	modifiedArrayList.add(fs);

        }
        fs = des.getBaselineFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.baselineBar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.baselineBar));
        	modifiedArrayList.add(fs);

        }
        
        fs = des.getBreakTimeFillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.breaktime))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.breaktime));
        	modifiedArrayList.add(fs);

        }
        
        fs = des.getCustomSchedule1FillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.custom1Bar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.custom1Bar));
        	modifiedArrayList.add(fs);
        }
        fs = des.getCustomSchedule2FillStyle();
        if (fs != null && persistVar.isColorSet(persistVar.custom2Bar))
        {
        	fs.setSolidFillColor(persistVar.createColor(persistVar.custom2Bar));
        	modifiedArrayList.add(fs);
        }
        
        // This array reaches the model through setDataElementStyles further down, and only when a
        // legend model exists.
        fillStyles = (FillStyle[])modifiedArrayList.toArray(new FillStyle[0]);
        

        //maintain the length of the fillstyle array equal to number of LCB_RGB values
    if (persistVar.legColorBy != null)
    {

        if ((persistVar.legColorBy.size())>0) {

    	
    	ArrayList lcbArrayList = new ArrayList();
    	
        LinkedHashMap legColorCol = persistVar.legColorBy;
	
        // These holders live outside the loop, so a component missing for entry k keeps the value
        // from entry k-1. On the first entry it stays 0, and a missing alpha then gives a fully
        // transparent color.
        String tempR=null,tempG=null,tempB=null,tempAlp=null;			
        int r_intval=0,g_intval=0,b_intval=0,alp_intval=0;
        
        Float f = null;
        String r_val=null,g_val=null,b_val=null,alp_val=null;
        
        
        // The loop count comes from the persisted color-by legend size, not the map size. Entry k
        // reads keys such as "LCB2_R", "LCB2_G", "LCB2_B" and "LCB2_ALP" for k = 2.
        int legValuesSize = persistVar.getActualColorByLegendSize();                
        
        for(int k=0;k<legValuesSize;k++)
        {        
     
        	tempR = "LCB"+k+"_R";
        	if(legColorCol.containsKey(tempR))
        	{
        		r_val = (legColorCol.get(tempR)).toString();
        		// Values are parsed as Float and truncated, so "127.9" gives 127. A non-numeric
        		// value throws NumberFormatException.
        		f = new Float(r_val);
            r_intval = f.intValue();
        	}
        	tempG = "LCB"+k+"_G";
	    if(legColorCol.containsKey(tempG))
        	{
        		 g_val = (legColorCol.get(tempG)).toString();
                 f = new Float(g_val);
                 g_intval = f.intValue();
	    }
	    tempB = "LCB"+k+"_B"; 
	    if(legColorCol.containsKey(tempB))
	    {
	    	 b_val = (legColorCol.get(tempB)).toString();
	    	 f = new Float(b_val);
             b_intval = f.intValue();
	    }
	    
	tempAlp = "LCB"+k+"_ALP";
    if(legColorCol.containsKey(tempAlp))
	{
		alp_val = (legColorCol.get(tempAlp)).toString();
		f = new Float(alp_val);
		alp_intval = f.intValue();
	} 
    
    
    // Color rejects any component outside 0 to 255 with IllegalArgumentException, so the persisted
    // values must already be in that range.
    FillStyle modiStyle = new FillStyle(new Color(r_intval,g_intval,b_intval,alp_intval) );
	 lcbArrayList.add(modiStyle);

   
    // The array is rebuilt and pushed on every pass, so the model ends up with one fill style per
    // legend entry. When the legend size is 0, fillStyles keeps the modified bar styles from
    // above.
    fillStyles = (FillStyle[])lcbArrayList.toArray(new FillStyle[0]);
    gcm.getDataElementStyles().setFillStyles(fillStyles);
    
        }
        
        
        }
        }
  
    	if (persistVar.isColorSet(persistVar.barOutline) && des.getOutlineLineStyle()!=null)
    
            des.getOutlineLineStyle().setColor(persistVar.createColor(persistVar.barOutline));
        
        if (des.getConnectingLineStyle()!=null)
        {
	      if(persistVar.isColorSet(persistVar.connectionLine))
	            des.getConnectingLineStyle().setColor(persistVar.createColor(persistVar.connectionLine));
	        
	      if (persistVar.connectionLineSize > -1)
	            des.getConnectingLineStyle().setThickness(new BaseLength(persistVar.connectionLineSize, "px"));
	      
	      if (persistVar.showConnectingLines == 0) {
	            des.getConnectingLineStyle().setVisibilityPolicy(10202);
	      }
	      else {
	            des.getConnectingLineStyle().setVisibilityPolicy(10201);
	      }
        }
        // A symbol of -1 means no milestone marker was persisted. Otherwise the model's milestone
        // style is replaced outright.
        if (persistVar.milestoneMarker.getSymbol()>-1)
        {
            MarkerStyle newMarker = new MarkerStyle(persistVar.milestoneMarker.getSymbol());
            
            if (persistVar.milestoneMarker.getSize() > -1)
            	newMarker.setSize(new BaseLength(persistVar.milestoneMarker.getSize(), "px"));
            if (persistVar.milestoneMarker.getVisible() == 0)
            	newMarker.setVisible(false);
            else
            	newMarker.setVisible(true);
            if (persistVar.isColorSet(persistVar.milestoneMarker.getColor()))
            	newMarker.setColor(persistVar.createColor(persistVar.milestoneMarker.getColor()));
            
            des.setMilestoneMarkerStyle(newMarker);
        	
        }
        if (persistVar.targetMarker.getSymbol()>-1)
        {
            MarkerStyle newMarker = new MarkerStyle(persistVar.targetMarker.getSymbol());
            
            if (persistVar.targetMarker.getSize() > -1)
            	newMarker.setSize(new BaseLength(persistVar.targetMarker.getSize(), "px"));
            if (persistVar.targetMarker.getVisible() == 0)
            	newMarker.setVisible(false);
            else
            	newMarker.setVisible(true);
            if (persistVar.isColorSet(persistVar.targetMarker.getColor()))
            	newMarker.setColor(persistVar.createColor(persistVar.targetMarker.getColor()));
            // Unlike the milestone marker, the target marker is merged into the existing style. If
            // the model has none, nothing changes.
            MarkerStyle mk = des.getTargetMarkerStyle();
            if (mk != null) {
            	mk.apply(newMarker); 
            }
        	
        }
        if (persistVar.isFontSet(persistVar.annotateFont))
        	gcm.getAnnotationLabelTextStyle().setFont(persistVar.createFont(persistVar.annotateFont));
        
        if (persistVar.annotateSymbolSize > -1)
            gcm.setAnnotationSymbolSize(new BaseLength(persistVar.annotateSymbolSize, "px"));
        
        CompoundTimeAxisModel dam = gcm.getDateAxisModel();
        if (dam != null)
        {
	        
	        // Exact comparison with 1.0: only a persisted zoom other than 1.0 is applied.
	        if (persistVar.dateAxisZoomFactor != 1.0)
	            {
	            dam.setZoomFactor(persistVar.dateAxisZoomFactor);
	            }
	        // Magnitude and unit are cast to int, so a magnitude of 2.7 becomes 2. The unit must
	        // be a valid time interval.
	        if (persistVar.dateAxisMagnitude > 0 && GraphConstants.TIME_INTERVAL.isValid((int)persistVar.dateAxisUnit)) { 
	            TimeLength time = new TimeLength((int)persistVar.dateAxisMagnitude, (int)persistVar.dateAxisUnit);
	            dam.setPreferredVisibleTimeLength(time);
	            }
	        if (persistVar.isColorSet(persistVar.dateAxisBackground)) {
	            Color c = persistVar.createColor(persistVar.dateAxisBackground);
	            Color[] clrs = new Color[1];
	            clrs[0] = c;
	            dam.getValueCellStyle().setBackgroundColors(clrs);
	        }
	        
	        // Upper, middle and lower persisted settings map to time period models 1, 2 and 3 in
	        // that order.
	        if (dam.getTimePeriodModel1()!=null)
	        	 _setupDateAxis(dam.getTimePeriodModel1(),persistVar.dateAxisUpper);
	        if (dam.getTimePeriodModel2()!=null)
	            _setupDateAxis(dam.getTimePeriodModel2(),persistVar.dateAxisMiddle);
	        if (dam.getTimePeriodModel3()!=null)
	            _setupDateAxis(dam.getTimePeriodModel3(),persistVar.dateAxisLower);
        }
        if (gcm.getLegendModel()!=null)
        	
        {
        	LegendModel lm = gcm.getLegendModel();
       	
	        if (usePersistedShowLegend) {
	            if (persistVar.showLegend == 0) {
	                lm.setVisible(false);
	            }
	            else {
	                lm.setVisible(true);
	            }
	        }
	        if (lm.getBackgroundFillStyle()!=null) {
	            if (persistVar.isColorSet(persistVar.legendBackground)) {                	
	                lm.getBackgroundFillStyle().setSolidFillColor(persistVar.createColor(persistVar.legendBackground));     
	            }
	            if (persistVar.showLegendBackground == 0) {
	                lm.getBackgroundFillStyle().setVisible(false);
	                }
	            else {
	                lm.getBackgroundFillStyle().setVisible(true);
	                }
	        }                
	        if (lm.getFrameLineStyle()!=null)
	        {
	        	if (persistVar.isColorSet(persistVar.legendFrame))
        	 	lm.getFrameLineStyle().setColor(persistVar.createColor(persistVar.legendFrame));
	        	// The persisted showLegendFrame value is passed straight through as the visibility
	        	// policy.
	        	lm.getFrameLineStyle().setVisibilityPolicy(persistVar.showLegendFrame);
	        }
	        noteModel = _setupNoteModel(persistVar.legendLabel);
	        if (noteModel != null)
	        {
	        	lm.setLabel(noteModel.getText());
	        	if (noteModel.getTextStyle() != null)
	        		lm.setLabelTextStyle(noteModel.getTextStyle());
	        }
	        
	        if (usePersistedLegendLabelText && persistVar.legValues!=null && persistVar.legValues.length > 0) {
	            lm.setCategories(persistVar.legValues);
	        }
	        
	        LinkedHashMap legendValuesMap = persistVar.getLegendValuesMap();
	        if (usePersistedLegendLabelText && (legendValuesMap != null) && !legendValuesMap.isEmpty())
	        {
	        	lm.setLegendValuesIndexMap(legendValuesMap);
	        }
	        
	        // This local shadows the flag field for the rest of the block.
	        int flag = persistVar.getFlag();
	        lm.setIsFirstTime(flag);
	        
	        int strVectColorByFlag = persistVar.getStrVectColorByFlag();
	        // The getters above run regardless. Their values reach the legend only when persisted
	        // legend labels are honoured.
	        if (usePersistedLegendLabelText)
	        {
	        lm.setFirstTimeStringVectorCOLOR_BY(strVectColorByFlag);
	        }
	       
	        int colorVectColorByFlag = persistVar.getColorVectColorByFlag();
	        if (usePersistedLegendLabelText)
	        {
	        	lm.setFirstTimeColorVectorCOLOR_BY(colorVectColorByFlag);
	        }
	        
	        int actualColorByLegendSize = persistVar.getActualColorByLegendSize();
	        if (usePersistedLegendLabelText)
	        {
	        lm.setActualCOLOR_BYLegendSize(actualColorByLegendSize);
	        }
	       	        
	        int milestoneColorByMkrIdx = persistVar.getMilestoneColorByMrkIndex();
	        if (usePersistedLegendLabelText)
	        {
	        lm.setMilestoneMarkerIndex(milestoneColorByMkrIdx);	
	        }
	        
	        int targetColorByMkrIdx = persistVar.getTargetColorByMrkIndex();
	        if (usePersistedLegendLabelText)
	        {
	        lm.setTargetMarkerIndex(targetColorByMkrIdx);	        	
	        }
	                
	        // Pushes the collected fill styles. This happens only inside this block, so without a
	        // legend model the recolored styles are never set here.
	        setDataElementStyles(gcm, fillStyles);
	        
	        noteModel = _setupNoteModel(persistVar.legendValues);
	        if (noteModel != null)
	        {
	        	if(noteModel.getTextStyle() != null)
	        	lm.setValueTextStyle(noteModel.getTextStyle());
	        }
	        

                
        }              
        
        gcm.getDateAxisModel().getGridLineStyle().setVisibilityPolicy(persistVar.showDateGridLines);
        gcm.getTableAxisModel().getGridLineStyle().setVisibilityPolicy(persistVar.showTableGridLines);
        
        if (gcm.getDateAxisModel().getWeekendBandFillStyle()!=null) {
	        if (persistVar.isColorSet(persistVar.weekendClr))
	        {
	            gcm.getDateAxisModel().getWeekendBandFillStyle().setSolidFillColor(persistVar.createColor(persistVar.weekendClr));
	        }
	        // Weekends are shown only for exactly 1.
	        if (persistVar.showWeekends == 1)
	        {	       		        	
	            gcm.getDateAxisModel().getWeekendBandFillStyle().setVisible(true);
	        }
	        else
	        {	        		        	
	            gcm.getDateAxisModel().getWeekendBandFillStyle().setVisible(false);
	        }
	   }
        // Every reference band gets the same holiday color and visibility.
        if (gcm.getDateAxisModel()!=null && gcm.getDateAxisModel().getReferenceBandModels() != null)
        {
        	ReferenceBandModel holidays[] = gcm.getDateAxisModel().getReferenceBandModels();
        	for (int ii =0; ii < holidays.length; ii++)
        	{
        		if (persistVar.isColorSet(persistVar.holidayClr))
        			holidays[ii].getFillStyle().setSolidFillColor(persistVar.createColor(persistVar.holidayClr));
        		if (persistVar.showHolidays == 0)
        			holidays[ii].setVisible(false);
        		else
        			holidays[ii].setVisible(true);
        	}
        	
        }
        
        // A fresh model is built on each call. When timenowNull is 0 it replaces the current
        // time-now line; otherwise the existing one is left alone.
        ReferenceLineModel timeNowRefLineModel = new ReferenceLineModel();
        
        if (timeNowRefLineModel != null &&  persistVar.timenowNull == 0) {
            
        	timeNowRefLineModel.setPosition(persistVar.timenowPos);           
        	// NaN marks that no object position was stored. The value is taken as epoch
        	// milliseconds, truncated to long.
        	if(!Double.isNaN(persistVar.timenowPosObject))
        	{
        		timeNowRefLineModel.setPositionAsObject(new Date((long)persistVar.timenowPosObject));
        		
        	}
        	
            						
            // Black is the default when no color was persisted.
            Color timenowColor	= Color.BLACK;
            if (persistVar.isColorSet(persistVar.timenowClr)) {
            	
                timenowColor = persistVar.createColor(persistVar.timenowClr);
            }
            
           BaseLength timenowThickness = new BaseLength(persistVar.timenowWidth, "px");
            StrokeLineStyle refLineStyle = new StrokeLineStyle(persistVar.timenowStyle, timenowColor, timenowThickness, persistVar.showTimenow);
            
            timeNowRefLineModel.setLineStyle(refLineStyle);
            gcm.setTimeNowReferenceLineModel(timeNowRefLineModel);
        }
        
        // Print settings apply only when a PrintSupport is given.
        if (ps != null) {
            if (persistVar.psLandscape == 1) {
                ps.setLandscapeMode();
            }
            else {
                ps.setPortraitMode();
            }
            ps.setMargins(persistVar.psMarginTop, persistVar.psMarginLeft, persistVar.psMarginBottom, persistVar.psMarginRight);
            // Fit-to-page uses the page counts and ignores the scale. The scale is used only when
            // fit-to-page is off.
            if (persistVar.psFitToPage == 1) {
                ps.setFitToPageEnabled(true);
                ps.setFitToPages(persistVar.psFitHorizontal, persistVar.psFitVertical);
            }
            else {
                ps.setScale(persistVar.psScaleX, persistVar.psScaleY);
            }
        }

        // View start moves only when the stored view start is "timenow" and timenowPos is not NaN.
        // Any other value keeps the default start.
        String date =  (String)viewStartHashMap.get("viewstartdate");
               
        if(!Double.isNaN(persistVar.timenowPos) && date != null)
        if(date.equals("timenow")) // When the view start is "timenow", the chart starts at the timenow position
        	{				// otherwise the default starting point is kept
        		gcm.setViewStart(persistVar.timenowPos);
        	}
       
        
    }

}
