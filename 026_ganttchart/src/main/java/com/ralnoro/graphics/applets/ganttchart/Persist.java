/*
 * Saves a Gantt chart's display settings into a SAS dataset and loads them back into plain fields.
 * writePersistData builds one DATA step through a series of Submit calls: an INPUT statement with
 * fixed column ranges for a key (projattr), a number (pratnval) and a text (pratcval), then one
 * in-stream line per setting, then the closing lines. readPersistedValues does the reverse from a
 * TableModel of that dataset, matching keys by prefix or with isAttr and filling the public fields
 * and the small clr, fnt, mkr, note and axis holders. Callers test holders with isColorSet or
 * isFontSet before createColor or createFont, so keys in both methods must stay in step.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.NoteModel;
import com.ralnoro.graphics.components.ReferenceBandModel;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.TableAxisZone;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TimeLength;
import com.ralnoro.graphics.components.TimePeriodModel;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.measures.BaseLength;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

/**
 *
 * This class creates the persistance object. 
 *
 */


public class Persist {

    /**
     * When true, the catch blocks of the libname loop, writeFont, writeColor and the cancel path
     * print the exception and its stack trace; when false those failures pass without any output.
     */
    boolean showStack = false;    // for testing only. Set in source when needed
	
	/**
	 * Parallel per-column arrays filled by readPersistedValues from the CN_CN, CW_CN, CV_CN, CS_CN
	 * and CI_CN rows; slot n-1 belongs to column number n. The arrays are sized by the count of
	 * CN_CN rows, while columnName only receives names that were actually found, so its size can
	 * be smaller than the arrays. All of them stay null when no CN_CN row was read.
	 */
	public ArrayList columnName = null;
	public double columnWidth[] = null;
	public boolean columnVisible[] = null;
	public int columnSort[] = null;
	public int columnSortIndex[] = null;
	
	/**
	 * One slot per TZ row pair; the writer emits either a variable name (TZ_VA) or a tree level
	 * (TZ_LV) for each zone, so in each slot one of the two stays at its default, null or -1.
	 */
	public int zoneLevel[] = null;
	public String zoneVarName[] = null;
	
	/**
	 * Overwritten from the DT_MD row when present; datatipVarName holds the DT_VN names in their
	 * numbered order, with slot n-1 for DT_VNn.
	 */
	public int datatipMode = GraphConstants.DATA_TIP_APPEND;
	public String datatipVarName[] = null;
	
	/**
	 * Legend category labels from the LG_CAn rows, stored at index n-1; null until at least one
	 * such row is read.
	 */
	public String legValues[] = null;

    /**
     * Trimmed image descriptions taken from the BG_TX and LOGO_TX rows; they stay null when the
     * writer had no description to store.
     */
    public String background = null;
    public int backgroundFillType = FillStyle.FILL_TYPE_SOLID_COLOR;
    public int backgroundImageType = FillStyle.IMAGE_FILL_STRETCH;
    public String logo = null;
    public int logoJust = 4;
    /**
     * Stays -1 until a GA_GS row is read; the reader takes it from the numeric column as the
     * integer part of a Double.
     */
    public int graphstyle = -1;
    /**
     * These switches are read as the integer part of the numeric column; the writer emits 0 or 1
     * for them, and the defaults here remain whenever the dataset has no matching row.
     */
    public int showConnectingLines = 1;
    public int showBarTip = 1;
    public int showHierarchy = 1;
    public int overlayEnabled = 0;
    public int actualBarEnabled = 1;
    public int baselineBarEnabled = 1;
    public int ganttBarEnabled = 1;
    public int slackTimeEnabled = 1;
    public int resourceBarEnabled = 1;
    public int custom1BarEnabled = 1;
    public int custom2BarEnabled = 1;
    public int showLegend = 1;
    public int showLegendBackground = 1;
    /**
     * Filled from LF_VIS, DG_VIS and TG_VIS, which the writer copies straight from a visibility
     * policy, so they can hold any policy constant and not just 0 or 1.
     */
    public int showLegendFrame = GraphConstants.TRUE;
    public int showDateGridLines = GraphConstants.FALSE;
    public int showTableGridLines = GraphConstants.FALSE;
    public int showWeekends = 0; // 0 = NO, 1 = YES
    /**
     * -1 marks a value that was not read; CV_BH and CX_SZ carry only the magnitude in the length's
     * own unit, never the unit itself.
     */
    public double cellPadding = -1;
    public double connectionLineSize = -1;
    /**
     * Each holder starts unset (-1 components, null name) and is filled one row at a time, so a
     * font or color is complete only when all of its rows were present; check with isFontSet or
     * isColorSet before building AWT objects.
     */
    public fnt headerFont = new fnt();
    public fnt rowFont = new fnt();
    public clr headerFontClr = new clr();
    public clr rowFontClr = new clr();
    public clr rowSelectionClr = new clr();
    public fnt annotateFont = new fnt();
    public double annotateSymbolSize = -1;
    public clr headerBackground = new clr();
    public clr rowBackground = new clr();
    public clr normalBar = new clr();
    public clr slackBar = new clr();
    public clr criticalBar = new clr();
    public clr actualBar = new clr();
    public clr resourceBar = new clr();
    public clr baselineBar = new clr();
    public clr breaktime = new clr();
    public clr custom1Bar = new clr();
    public clr custom2Bar = new clr();
    public clr connectionLine = new clr();
    public clr barOutline = new clr();
    public clr backgroundFill = new clr();
    public clr legendBackground = new clr();
    public clr legendFrame = new clr();
    public clr weekendClr = new clr();
    public clr axisWallClr = new clr();
    public clr holidayClr = new clr();
    /**
     * Set from HD_VIS, which the writer takes from the first reference band of the date axis only.
     */
    public int showHolidays = GraphConstants.TRUE;
    public clr timenowClr = new clr();
    /**
     * timenowPos and timenowPosObject stay NaN unless a TN_POS or TN_POO row exists, and the
     * writer emits at most one of the two; TN_POO holds milliseconds from Date.getTime().
     * showTimenow keeps FALSE unless a TN_VIS row exists, which the writer skips when the policy
     * is FALSE. timenowNull starts at 1 and reads 0 when the writer found a time-now model.
     */
    public int timenowStyle = StrokeLineStyle.SASGRAPH_LINE15;
    public double timenowWidth = 1.0;
    public double timenowPos = Double.NaN;
    public double timenowPosObject = Double.NaN;
    public int showTimenow = GraphConstants.FALSE;
    public int timenowNull = 1;
    
    /**
     * Filled from MM_SYM, MM_SZ, MM_VZ and MM_R/G/B/ALP; the color is changed in place through
     * getColor, so the holder's own clr instance is kept.
     */
    public mkr milestoneMarker = new mkr();
    
    public mkr targetMarker = new mkr();
    
    /**
     * The zoom factor defaults to 1.0; magnitude and unit stay at -1 and TIME_INTERVAL_NONE until
     * DA_MG and DA_UN arrive. The three axis holders are fed by the DU, DM and DL rows, which the
     * writer takes from time period models 1, 2 and 3.
     */
    public clr dateAxisBackground = new clr();
    public double dateAxisZoomFactor = 1.0;
    public double dateAxisMagnitude = -1;
    public double dateAxisUnit = GraphConstants.TIME_INTERVAL_NONE;
    public axis dateAxisUpper = new axis();
    public axis dateAxisMiddle = new axis();
    public axis dateAxisLower = new axis();
    
    /**
     * Fed by the T1 to T4 rows: text, font, color, visibility and justification.
     */
    public note title1 = new note();
    public note title2 = new note();
    public note title3 = new note();
    public note title4 = new note();
    
    /**
     * Fed by F1, F2, LL and LV rows; legendValues gets only style rows, as the writer stores no LV
     * text.
     */
    public note footnote1 = new note();
    public note footnote2 = new note();
    public note legendLabel = new note();
    public note legendValues = new note();

    /**
     * Print settings from the PS_ rows; margins and fit counts are whole numbers, scales are
     * doubles, and the defaults hold when the dataset has no print rows.
     */
    public int psFitToPage = 0;
    public int psFitHorizontal = 0;
    public int psFitVertical = 0;
    public double psScaleX = 1.0;
    public double psScaleY = 1.0;
    public int psLandscape = 1;  // 0 = NO, 1 = YES
    public int psMarginLeft = 0;
    public int psMarginRight = 0;
    public int psMarginTop = 0;
    public int psMarginBottom = 0;

    /**
     * treeState maps the untrimmed projattr of each NE_N row to its raw character cell; legColorBy
     * maps each trimmed LCB key, such as LCB0_R, to its numeric cell. Both are filled on the
     * instance running readPersistedValues, not on the persistVar passed to it.
     */
    public HashMap treeState = new HashMap();
    public LinkedHashMap legColorBy = new LinkedHashMap();
    
    /**
     * The attribute column of the last read, kept so isAttr can look a row up by index; while it
     * is null isAttr always answers false.
     */
    private Object projattr[] = null;
    /**
     * Replaced by readPersistedValues only when LG_IDX rows exist; otherwise the earlier map,
     * empty at first, stays in place.
     */
    private LinkedHashMap legendValuesMap = new LinkedHashMap();
    /**
     * Set on every read from the F_FLAG, SV_FLAG, CV_FLAG, CB_LGS, ML_CB_IDX and TG_CB_IDX rows,
     * parsed from the character column; missing rows leave 0, or -1 for the two marker indexes.
     */
    private int flag;
    private int strVectColorByFlag;
    private int colorVectColorByFlag;
    private int actualColorByLegendSize;
    private int milestoneColorByMrkIndex;
    private int targetColorByMrkIndex;
    
    /* writePersistData
     * 
     * This is used to store the values in the persist dataset.
     * 
     * @persistDatasetName => The name of the persist dataset the gantt uses
     * @sasLanguage => ILanguageService object
     * @gc => the GanttChart object
     * @librefs => libref string specifying 1 or more SAS librefs to assign
     * 
     * @returns => nothing
     */
    public void writePersistData(String persistDatasetName, ILanguageService sasLanguage,
    		                com.ralnoro.graphics.components.ganttchart.GanttChart gc, String librefs, PrintSupport printSupport) {  
    	// Every generated line goes through sasLanguage.Submit; when printToConsole is true the
    	// same text is echoed to standard output. It is a local constant here, so it only changes
    	// by editing this line.
    	boolean printToConsole = false;
        int CHAR_VAR_LENGTH = 255;
        // Without a name the data step writes to sasuser.persist.
        if (persistDatasetName == null) {
        	persistDatasetName = new String("sasuser.persist");
        }

        // Assign librefs from "librefs" string parameter if not null
        String code = null;
        // Only the text after the first equals sign is used; if there is none, indexOf gives -1
        // and substring(0) keeps the whole string. For librefs "key=A;B" the loop submits "libname
        // A;" and then "libname B;".
        if (librefs != null ) {  
            int beginIDX = librefs.indexOf("=");
            String parse = librefs.substring(beginIDX+1);
            String[] refs = parse.split(";");
            
            // Each libname goes in its own try, so one failing reference neither stops the others
            // nor prevents the dataset from being written.
            for (int ii = 0; ii < refs.length; ii++) {
            	try {
                	code = "libname " + refs[ii] + ";"; 
                    // submit code
                    sasLanguage.Submit(code);
                    if (printToConsole) {System.out.print(code);}
                } catch (Exception ex) {
                	if (showStack) {System.out.println("ex=" + ex);ex.printStackTrace();};
                }
            }
        }

    	// gcm is the chart model that supplies almost every value below; the code assumes gc
    	// returns a non-null model.
    	GanttChartModel gcm = gc.getGraphModel();
    	
    	// Declare variables to hold values from gcm. Reuse as needed
    	String strValue = null;
    	int intValue = -1;
    	double dblValue = -1;
    	BaseLength size = null;

    	// columns is fetched once here for measuring name lengths and reused later when the CN_CN
    	// rows are written.
    	TableAxisModel tam = gc.getGraphModel().getTableAxisModel();
    	TableAxisColumn[] columns = null;

        // True from the moment "data " is submitted until just before "run;", so the catch at the
        // end knows a DATA step is open in the session and must be closed.
        boolean stepOpen = false;
        try {
            // The data lines use fixed columns: projattr in 1 to 9, pratnval from beginNval (10)
            // to endNval, and pratcval from endNval+1 onward. Every prefix below is padded to ten
            // characters, so a numeric value normally starts at column 11, inside the pratnval
            // range.
            int MAX_ProjAttrLength = 9;
            String projattrLength = Integer.toString(MAX_ProjAttrLength);
            // In SAS column input a lone dot in a numeric field reads as missing, so lines that
            // carry text write this string first; with a ten-character prefix it fills columns 11
            // to endNval and the text then begins exactly at beginCval.
            String MAX_PratNvalLength = ".                  ";
            int beginNval = MAX_ProjAttrLength + 1;
            int endNval = beginNval + MAX_PratNvalLength.length();
            String pratnvalBegin = Integer.toString(beginNval);
            String pratnvalEnd = Integer.toString(endNval);
            // varNameLength starts at 255 and only grows when a column name is longer, so the
            // character field is never narrower than 255.
            int varNameLength = 255;
            if (tam != null) {
                columns = tam.getColumns();
            	if (columns != null) {
            		for (int ii = 0; ii < columns.length; ii++) {
            			if (columns[ii].getVariable() != null) {
            				if (columns[ii].getVariable().getColumnName() != null) {
            					if (varNameLength < columns[ii].getVariable().getColumnName().length()) {
            						varNameLength = columns[ii].getVariable().getColumnName().length();
            					}
            				}
            			}
            		}
            	}
            }
            // MAX_ProjCvalLength becomes the longest of the note texts, column names, background
            // image description, logo description, legend label and legend categories. For
            // example, a 40-character title and short names keep it at 255, while a 300-character
            // legend category raises it to 300. Only these sources are measured here, so any new
            // long text row needs its length added as well or it will run past endCval.
            int noteLength = this.getNoteLength(gc);
            int MAX_ProjCvalLength = (noteLength > varNameLength ? noteLength : varNameLength); 
            FillStyle backgroundFillStyle = gcm.getBackgroundFillStyle();
            if (backgroundFillStyle != null) {
            	if (backgroundFillStyle.getImageIcon() != null) {
                    if (backgroundFillStyle.getImageIcon().getDescription() != null) {
                        // The trimmed description is measured because the trimmed form is what the
                        // BG_TX line writes later.
                        strValue = backgroundFillStyle.getImageIcon().getDescription().trim();
                        MAX_ProjCvalLength = (MAX_ProjCvalLength > strValue.length() ? MAX_ProjCvalLength : strValue.length());
                    }
            	}
            }
            if (gc.getGraphModel().getLogo() != null) {
                if (gc.getGraphModel().getLogo().getDescription() != null) {
                	strValue = gc.getGraphModel().getLogo().getDescription().trim();
                    MAX_ProjCvalLength = (MAX_ProjCvalLength > strValue.length() ? MAX_ProjCvalLength : strValue.length());
                }
            }
            // The legend label is measured untrimmed, which is never shorter than the trimmed text
            // written to LL_TX.
            if ((gcm.getLegendModel() != null) && (gcm.getLegendModel().getLabel() != null)) {
                    MAX_ProjCvalLength = (MAX_ProjCvalLength > gcm.getLegendModel().getLabel().length() 
                    		                ? MAX_ProjCvalLength : gcm.getLegendModel().getLabel().length());
            }
            String[] legValues = null;
            if ((gcm.getLegendModel() != null) && (gcm.getLegendModel().getCategories() != null)) {
                legValues = gcm.getLegendModel().getCategories();
            	for (int ii = 0; ii < legValues.length; ii++) {
            		MAX_ProjCvalLength = (MAX_ProjCvalLength > legValues[ii].length() ? MAX_ProjCvalLength : legValues[ii].length());
            	}
            }
            
            // pratcval spans beginCval = endNval + 1 to endCval = endNval + MAX_ProjCvalLength, a
            // width of exactly MAX_ProjCvalLength characters; with the minimum of 255 that is 255
            // columns right after the numeric field.
            int beginCval = endNval + 1;
            int endCval = MAX_ProjCvalLength + endNval;
            String pratcvalBegin = Integer.toString(beginCval);
            String pratcvalEnd = Integer.toString(endCval);


            // Start processing - data
            code = "data ";
            if (printToConsole) {System.out.print(code);}
            stepOpen = true;
            // stepOpen is set before this Submit so that a failure even here leads to the cancel
            // path.
            sasLanguage.Submit(code);

            // Start processing - proj data 
            code = persistDatasetName + ";" ;
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);

            // Start processing - create SAS code for INPUT statement
            code =  "input projattr $1-" + projattrLength
                    + " pratnval " + pratnvalBegin + "-" + pratnvalEnd
                    + " pratcval $" + pratcvalBegin + "-" + pratcvalEnd + "; cards4;";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);

            // A run of 'm' characters exactly as wide as the character field; it is appended only
            // to the GA_GS line, the first data line, which thus fills pratcval to its full width.
            StringBuffer placeHolder = new StringBuffer();
            for (int ii = 0; ii < MAX_ProjCvalLength; ii++) {
            	placeHolder = placeHolder.append('m');
            }

            // Gantt chart GC_GraphStyle (stored as a String value NOT number)
            int graphStyleNameLength = String.valueOf(gc.getAppliedGraphStyleName()).length();
            StringBuffer buffer = new StringBuffer();
            // The style name sits in the numeric columns and is padded with spaces up to endNval,
            // so the placeholder starts at beginCval. For a five-character name, diff is endNval -
            // beginNval - 5 spaces; a name longer than the field gets no padding and pushes the
            // placeholder right.
            int diff = endNval - beginNval - graphStyleNameLength;
            if (diff > 0) {
            	for (int xx = 0; xx < diff; xx++) {
            		buffer = buffer.append(' ');
            	}
            }
            code = "GA_GS     " + _singleLine(String.valueOf(gc.getAppliedGraphStyleName())) + buffer + placeHolder;
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);

            // get Gantt chart actual bar overlay state (1 = overlaid, 0 = not overlaid)
            if (gcm.isActualBarOverlaid()) {
               code =  "CV_AO     1      ";
            } else {
               code =  "CV_AO     0      ";
	        }
            if (printToConsole) {System.out.println(code);}
	        sasLanguage.Submit(code);

	        // Background rows are written only when a solid fill color exists; the fill type,
	        // image fill mode and image description are then stored with it, and the description
	        // goes into the character field after the dot.
	        backgroundFillStyle = gcm.getBackgroundFillStyle();
            if (backgroundFillStyle != null && backgroundFillStyle.getSolidFillColor() != null) {
                writeColor("BG", backgroundFillStyle.getSolidFillColor(), printToConsole, sasLanguage);
                intValue = backgroundFillStyle.getFillType();
                code = "BG_FTYP   " + intValue + "      ";
                if (printToConsole) {System.out.println(code);}
    	        sasLanguage.Submit(code);
                intValue = backgroundFillStyle.getImageFill();
                code = "BG_TYP    " + intValue + "      ";
                if (printToConsole) {System.out.println(code);}
    	        sasLanguage.Submit(code);
                if (backgroundFillStyle.getImageIcon() != null) {
                   if (backgroundFillStyle.getImageIcon().getDescription() != null) {
                       strValue = backgroundFillStyle.getImageIcon().getDescription().trim();
                       code = "BG_TX     " + MAX_PratNvalLength + _singleLine(strValue);
                       if (printToConsole) {System.out.println(code);}
                       sasLanguage.Submit(code);
                   }
                }
            }
            
        	// The axis wall color is written only when the wall model, its fill style and its
        	// solid color all exist.
        	if (gcm.getAxisWallModel() != null) {
                if (gcm.getAxisWallModel().getWallFillStyle() != null) {
                    if (gcm.getAxisWallModel().getWallFillStyle().getSolidFillColor() != null) {
                        writeColor("AW", gcm.getAxisWallModel().getWallFillStyle().getSolidFillColor(), printToConsole, sasLanguage);
                    }
                }
            }
            
        	// LOGO_TX is written only with a description, but LOGO_JU is always written, so the
        	// reader gets a justification even without a logo.
        	if (gc.getGraphModel().getLogo() != null) {
        		if (gc.getGraphModel().getLogo().getDescription() != null) {
        			strValue = gc.getGraphModel().getLogo().getDescription().trim();
        			code = "LOGO_TX   " + MAX_PratNvalLength + _singleLine(strValue);
        			if (printToConsole) {System.out.println(code);}
        			sasLanguage.Submit(code);
        		}
        	}
            intValue = gc.getGraphModel().getLogoJustification();
            code = "LOGO_JU   " + intValue + "      ";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);            

            // CV_BT is skipped entirely when there is no data tip model, leaving the reader's
            // default of 1.
            if (gcm.getDataTipModel() != null) {
            	// get Gantt chart datatip visibility (0 = no; 1 = yes) 
                if (gcm.getDataTipModel().isVisible() == false) {
                    code =  "CV_BT     0      ";
                } else {
                    code =  "CV_BT     1      ";
                 }
                 if (printToConsole) {System.out.println(code);}
 	             sasLanguage.Submit(code);
            }
            
            // get Gantt actual bar visibility (0 = no; 1 = yes) 
            if (gcm.isActualBarEnabled() == false) {
                code =  "VW_AE     0      ";
            } else {
                code =  "VW_AE     1      ";
             }
             if (printToConsole) {System.out.println(code);}
 	         sasLanguage.Submit(code);
             
             // get Gantt baseline bar visibility (0 = no; 1 = yes) 
             if (gcm.isBaselineBarEnabled() == false) {
                 code =  "VW_BE     0      ";
             } else {
                 code =  "VW_BE     1      ";
             }
             if (printToConsole) {System.out.println(code);}
 	            sasLanguage.Submit(code);
 	            
 	         // get Gantt normal bar visibility (0 = no; 1 = yes) 
             if (gcm.isGanttBarEnabled() == false) {
                 code =  "VW_GE     0      ";
             } else {
                 code =  "VW_GE     1      ";
             }
             if (printToConsole) {System.out.println(code);}
  	         sasLanguage.Submit(code);
             
             // get Gantt resource bar visibility (0 = no; 1 = yes) 
             if (gcm.isResourceBarEnabled() == false) {
                 code =  "VW_RE     0      ";
             } else {
                 code =  "VW_RE     1      ";
             }
             if (printToConsole) {System.out.println(code);}
     	        sasLanguage.Submit(code);

             // get Gantt custom bar 1 visibility (0 = no; 1 = yes) 
             if (gcm.isCustomBar1Enabled() == false) {
                 code =  "VW_CS1E     0      ";
             } else {
                 code =  "VW_CS1E     1      ";
             }
             if (printToConsole) {System.out.println(code);}
      	        sasLanguage.Submit(code);

             // get Gantt custom bar 2 visibility (0 = no; 1 = yes) 
             if (gcm.isCustomBar2Enabled() == false) {
                 code =  "VW_CS2E     0      ";
             } else {
                 code =  "VW_CS2E     1      ";
             }
             if (printToConsole) {System.out.println(code);}
       	     sasLanguage.Submit(code);

             // get Gantt slack time visibility (0 = no; 1 = yes) 
             if (gcm.isSlackTimeEnabled() == false) {
                 code =  "VW_SE     0      ";
             } else {
                 code =  "VW_SE     1      ";
             }
             if (printToConsole) {System.out.println(code);}
        	     sasLanguage.Submit(code);
            
            // A title with null text writes nothing at all, and its style rows are written only
            // when a text style exists, so the reader's note keeps -1 justification, visibility 1
            // and unset font and color. The same pattern repeats for titles 2 to 4 and both
            // footnotes with their own prefixes.
            NoteModel nm = gc.getTitle1();
            TextStyle ts = null;
            if (nm != null && nm.getText() != null) {
            	strValue = nm.getText().trim();
            	code = "T1_TX     " + MAX_PratNvalLength + _singleLine(strValue);
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
            	ts = nm.getTextStyle();
            	if (ts != null) {
            		intValue = ts.getJustification();
                    code = "T1_JUS    " + intValue + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);

            		if (ts.isVisible() == false) {
                        code = "T1_VIS    0      ";
                    } else {
                        code = "T1_VIS    1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    if (ts.getColor() != null) {
                        writeColor("T1", ts.getColor(), printToConsole, sasLanguage);
                    }
                    if (ts.getFont() != null) {
                        // nm.getTextStyle() is the same object as ts, so this passes ts's font.
                        writeFont("T1", MAX_PratNvalLength, nm.getTextStyle().getFont(), printToConsole, sasLanguage);
                    }
                 }
            	
            }

            nm = gc.getTitle2();
            if (nm != null && nm.getText() != null) {
            	strValue = nm.getText().trim();
            	code = "T2_TX     " + MAX_PratNvalLength + _singleLine(strValue);
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
                
            	ts = nm.getTextStyle();
                if (ts != null) {
            		intValue = ts.getJustification();
                    code = "T2_JUS    " + intValue + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    if (ts.isVisible() == false) {
                        code = "T2_VIS    0      ";
                    } else {
                        code = "T2_VIS    1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    
                    if (ts.getColor() != null) {
                        writeColor("T2", ts.getColor(), printToConsole, sasLanguage);
                    }
                    if (ts.getFont() != null) {
                        writeFont("T2", MAX_PratNvalLength, nm.getTextStyle().getFont(), printToConsole, sasLanguage);
                    }
            	}
            }

            nm = gc.getTitle3();
            if (nm != null && nm.getText() != null) {
            	strValue = nm.getText().trim();
            	code = "T3_TX     " + MAX_PratNvalLength + _singleLine(strValue);
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
            	ts = nm.getTextStyle();
            	if (ts != null) {
            		intValue = ts.getJustification();
                    code = "T3_JUS    " + intValue + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    if (ts.isVisible() == false) {
                        code = "T3_VIS    0      ";
                    } else {
                        code = "T3_VIS    1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    if (ts.getColor() != null) {
                        writeColor("T3", ts.getColor(), printToConsole, sasLanguage);
                    }
                    if (ts.getFont() != null) {
                        writeFont("T3", MAX_PratNvalLength, nm.getTextStyle().getFont(), printToConsole, sasLanguage);
                    }
            	}
            }

            nm = gc.getTitle4();
            if (nm != null && nm.getText() != null) {
            	strValue = nm.getText().trim();
            	code = "T4_TX     " + MAX_PratNvalLength + _singleLine(strValue);
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
                ts = nm.getTextStyle();
            	if (ts != null) {
            		intValue = ts.getJustification();
                    code = "T4_JUS    " + intValue + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);

                    if (ts.isVisible() == false) {
                        code = "T4_VIS    0      ";
                    } else {
                        code = "T4_VIS    1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    if (ts.getColor() != null) {
                        writeColor("T4", ts.getColor(), printToConsole, sasLanguage);
                    }
                    if (ts.getFont() != null) {
                        writeFont("T4", MAX_PratNvalLength, nm.getTextStyle().getFont(), printToConsole, sasLanguage);
                    }
            	}
            }
            nm = gc.getFootnote1();
            if (nm != null && nm.getText() != null) {
            	strValue = nm.getText().trim();
            	code = "F1_TX     " + MAX_PratNvalLength + _singleLine(strValue);
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
                ts = nm.getTextStyle();
            	if (ts != null) {
            		intValue = ts.getJustification();
                    code = "F1_JUS    " + intValue + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    if (ts.isVisible() == false) {
                        code = "F1_VIS    0      ";
                    } else {
                        code = "F1_VIS    1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    if (ts.getColor() != null) {
                        writeColor("F1", ts.getColor(), printToConsole, sasLanguage);
                    }
                    if (ts.getFont() != null) {
                        writeFont("F1", MAX_PratNvalLength, nm.getTextStyle().getFont(), printToConsole, sasLanguage);
                    }
            	}
            }
            nm = gc.getFootnote2();
            if (nm != null && nm.getText() != null) {
            	strValue = nm.getText().trim();
            	code = "F2_TX     " + MAX_PratNvalLength + _singleLine(strValue);
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
                ts = nm.getTextStyle();
            	if (ts != null) {
            		intValue = ts.getJustification();
                    code = "F2_JUS    " + intValue + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
            		if (ts.isVisible() == false) {
                        code = "F2_VIS    0      ";
                    } else {
                        code = "F2_VIS    1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    if (ts.getColor() != null) {
                        writeColor("F2", ts.getColor(), printToConsole, sasLanguage);
                    }
                    if (ts.getFont() != null) {
                        writeFont("F2", MAX_PratNvalLength, nm.getTextStyle().getFont(), printToConsole, sasLanguage);
                    }
            	}
            }
            // Legend rows are all skipped when there is no legend model, so LG_VIS and the flag
            // rows below then keep their reader defaults.
            if (gcm.getLegendModel() != null) {
        	    LegendModel lm = gcm.getLegendModel();
        	    if (lm.isVisible() == false) {
                    code = "LG_VIS    0      ";
                } else {
                    code = "LG_VIS    1      ";
                }
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
            	// LG_CA numbers start at 1 and follow the array index, so a null category leaves
            	// its number unused.
            	if (legValues != null) {
            		for (int ii = 0; ii < legValues.length; ii++) {
                			if (legValues[ii] != null) {
                				strValue = legValues[ii];
                               	String space = _createSpaceBuffer(ii);
                            	code = "LG_CA" + (ii+1) + space + MAX_PratNvalLength + _singleLine(strValue);
                            	sasLanguage.Submit(code);
                			}
            		}
            	}
            	// LCB color keys are numbered from 0, unlike LG_CA, and each writes four rows,
            	// such as LCB0_R through LCB0_ALP; they are only written when categories exist.
            	if (legValues != null) {
            		Color[] legColor = gc.getLegendCategoryColors();
                	if (legColor != null) {
                		for (int i = 0; i < legColor.length; i++) {
                            writeColor("LCB" + i, legColor[i], printToConsole, sasLanguage);
                		}
                	}
            	}
                // LL_TX is sent without the console echo that the other lines use.
                if (lm.getLabel() != null) {
                	strValue = lm.getLabel().trim();
                	code = "LL_TX     " + MAX_PratNvalLength + _singleLine(strValue);
                	sasLanguage.Submit(code);
                }
                ts = lm.getLabelTextStyle();
            	if (ts != null) {
                    intValue = ts.getJustification();
                    code = "LL_JUS    " + intValue + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    if (ts.isVisible() == false) {
                        code = "LL_VIS    0      ";
                    } else {
                        code = "LL_VIS    1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    if (ts.getColor() != null) {
                        writeColor("LL", ts.getColor(), printToConsole, sasLanguage);
                    }
                    if (ts.getFont() != null) {
                        writeFont("LL", MAX_PratNvalLength, ts.getFont(), printToConsole, sasLanguage);
                    }
                }
                // For the legend values only the style is stored; there is no LV_TX line.
                ts = lm.getValueTextStyle();
            	if (ts != null) {
                    intValue = ts.getJustification();
                    code = "LV_JUS    " + intValue + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    if (ts.isVisible() == false) {
                        code = "LV_VIS    0      ";
                    } else {
                        code = "LV_VIS    1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    if (ts.getColor() != null) {
                        writeColor("LV", ts.getColor(), printToConsole, sasLanguage);
                    }
                    if (ts.getFont() != null) {
                        writeFont("LV", MAX_PratNvalLength, ts.getFont(), printToConsole, sasLanguage);
                    }
                }
            	if (lm.getBackgroundFillStyle() != null) {
                    if (lm.getBackgroundFillStyle().isVisible() == false) {
                        code = "LB_VIS    0      ";
                    } else {
                        code = "LB_VIS    1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    if (lm.getBackgroundFillStyle().getSolidFillColor() != null) {
                        writeColor("LB", lm.getBackgroundFillStyle().getSolidFillColor(), printToConsole, sasLanguage);
                    }
                }
            	if (lm.getFrameLineStyle() != null) {
                   	if (lm.getFrameLineStyle().getColor() != null) {
                            writeColor("LF", lm.getFrameLineStyle().getColor(), printToConsole, sasLanguage);
                    }
                   	// LF_VIS stores the frame's visibility policy as is, after the optional frame
                   	// color.
                   	code = "LF_VIS    " + lm.getFrameLineStyle().getVisibilityPolicy() + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                }
                // Each LG_IDX line appends the map key straight after the prefix, then padding by
                // position, the dot field and the value. The reader takes whatever follows LG_IDX
                // in the trimmed projattr as the key, and keys come out in the map's iteration
                // order.
                LinkedHashMap writeLegendValuesMap = gc.getLegendValuesHashMap();
                if ((writeLegendValuesMap != null) && (writeLegendValuesMap.isEmpty() == false)) {
                	Set writeLegendValuesKeySet = writeLegendValuesMap.keySet();
                	int writeLegendValuesKeySetSize = writeLegendValuesKeySet.size();
                	Iterator writeLegendValuesKeySetIter = writeLegendValuesKeySet.iterator(); 
                	// The loop runs size times while pulling from the iterator, so each key is
                	// visited exactly once.
                	for (int i = 0; i < writeLegendValuesKeySetSize; i++) {
	                	String eachKey = (String) writeLegendValuesKeySetIter.next();
	                    String eachKeyValue = (String) writeLegendValuesMap.get(eachKey);
	                   	String space = _createSpaceBuffer(i);
	                    code = "LG_IDX" + _singleLine(eachKey) + space + MAX_PratNvalLength + _singleLine(eachKeyValue);
	                    if (printToConsole) {System.out.println(code);}
	                    sasLanguage.Submit(code);
                	}
                }
                // LegendModel.isFirstTime flag
                boolean b = lm.getIsFirstTime();
                int i;
                if (b == true) {
                	i = 1;
                } else {
                	i = 0;
                }
                // _createSpaceBuffer(9) gives four spaces, so "F_FLAG" plus padding is ten
                // characters and the 0 or 1 after the dot field lands at beginCval; the longer
                // keys below shift the value a few columns right, still within pratcval, which the
                // reader trims.
                String space =_createSpaceBuffer(9);
                code = "F_FLAG" + space + MAX_PratNvalLength + i;
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
                // LegendModel.isFirstTimeStringVectorCOLOR_BY
                b = lm.getFirstTimeStringVectorCOLOR_BY();
                if (b == true) {
                	i = 1;
                } else {
                	i = 0;
                }
                code = "SV_FLAG" + space + MAX_PratNvalLength + i;
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
                // LegendModel.isFirstTimeColorVectorCOLOR_BY
                b = lm.getFirstTimeColorVectorCOLOR_BY();
                if (b == true) {
                	i = 1;
                } else {
                	i = 0;
                }
                code = "CV_FLAG" + space + MAX_PratNvalLength + i;
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
                // LegendModel.actualCOLOR_BYLegendSize
                int legendSizeColorBy = lm.getActualCOLOR_BYLegendSize();
                // CB_LGS, ML_CB_IDX and TG_CB_IDX store whole numbers as text after the dot field,
                // matching the reader's Integer.parseInt on the character column.
                code = "CB_LGS" + space + MAX_PratNvalLength + legendSizeColorBy;
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);                
                // Milestone ColorBy
                int milestoneMkrIndex = lm.getMilestoneMarkerIndex();
	            code = "ML_CB_IDX" + space + MAX_PratNvalLength + milestoneMkrIndex;
	         	if (printToConsole) {System.out.println(code);}
	         	sasLanguage.Submit(code);
	         	// Target ColorBy
	         	int targetMkrIndex = lm.getTargetMarkerIndex();
	            code = "TG_CB_IDX" + space + MAX_PratNvalLength + targetMkrIndex;
	         	if (printToConsole) {System.out.println(code);}
	         	sasLanguage.Submit(code);
            }

        	// Grid line rows store the visibility policy as is, and only when the axis and its
        	// grid style exist.
        	if (gcm.getDateAxisModel() != null) {
                if (gcm.getDateAxisModel().getGridLineStyle() != null) {
                	code = "DG_VIS    " + gcm.getDateAxisModel().getGridLineStyle().getVisibilityPolicy() + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                }
            }

        	if (gcm.getTableAxisModel() != null) {
                if (gcm.getTableAxisModel().getGridLineStyle() != null) {
                	code = "TG_VIS    " + gcm.getTableAxisModel().getGridLineStyle().getVisibilityPolicy() + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                }
            }

            // With a time-now model TN_NULL is 0; the position rows follow, then the line style
            // rows.
            if (gcm.getTimeNowReferenceLineModel() != null) {
            	ReferenceLineModel timeNowRefLineModel = gcm.getTimeNowReferenceLineModel();
            	if (timeNowRefLineModel != null) {
                	code = "TN_NULL   0      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
            		// A position above zero goes to TN_POS; otherwise a Date object goes to TN_POO
            		// as milliseconds, and any other object writes neither row.
            		if (!Double.isNaN(timeNowRefLineModel.getPosition()) && (timeNowRefLineModel.getPosition() > 0)) {
            			code = "TN_POS    " + timeNowRefLineModel.getPosition() + "      ";
                        if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);
            		} else if (timeNowRefLineModel.getPositionAsObject() != null) {
            			if (timeNowRefLineModel.getPositionAsObject() instanceof Date) {
                			Date d = (Date)timeNowRefLineModel.getPositionAsObject();
                			code = "TN_POO    " + d.getTime() + "      ";
                            if (printToConsole) {System.out.println(code);}
                            sasLanguage.Submit(code);
            			}
            		}
            		StrokeLineStyle refLineStyle = timeNowRefLineModel.getLineStyle();
            		if (refLineStyle != null) {
            			// TN_VIS is written only when the policy differs from FALSE, so the
            			// reader's showTimenow keeps FALSE when the line is hidden.
            			if (refLineStyle.getVisibilityPolicy() != GraphConstants.FALSE) {
            				code = "TN_VIS    " + refLineStyle.getVisibilityPolicy() + "      ";
                            if (printToConsole) {System.out.println(code);}
                            sasLanguage.Submit(code);
            			}
            			// A null line color makes writeColor fail on its first getter, so no TN
            			// color rows appear and the reader's color stays unset.
            			writeColor("TN", refLineStyle.getColor(), printToConsole, sasLanguage);
            			code = "TN_STY    " + refLineStyle.getSASGraphLineStyle() + "      ";
            			if (printToConsole) {System.out.println(code);}
    		            sasLanguage.Submit(code);
    		            // The width comes from the stroke's line width when a stroke exists,
    		            // otherwise from the thickness measured in pixels; for a 2-pixel thickness
    		            // and no stroke, TN_WID is 2.0.
    		            double width = 1D;
    		            if (refLineStyle.getStroke() != null) {
    		                width = refLineStyle.getStroke().getLineWidth();
    		            } else {
    			            width = refLineStyle.getThickness().getMagnitude("px");
    		            }
    		            code = "TN_WID    " + width + "      ";
    		            if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);
            		}

            	} else {
                	code = "TN_NULL   1      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
            	}
            }
            
            // write the weekends band status to the persist dataset
        	if (gcm.getDateAxisModel() != null) {
        	   // WK_VIS is 1 or 0 from the weekend band fill style, followed by its solid color
        	   // when one is set.
        	   if (gcm.getDateAxisModel().getWeekendBandFillStyle() != null) {
                   if (gcm.getDateAxisModel().getWeekendBandFillStyle().isVisible()) {
                       code = "WK_VIS    1      ";
                   } else {
                       code = "WK_VIS    0      ";
                   }
                   if (printToConsole) {System.out.println(code);}
                   sasLanguage.Submit(code);
                   if (gcm.getDateAxisModel().getWeekendBandFillStyle().getSolidFillColor() != null) {
                       writeColor("WK", gcm.getDateAxisModel().getWeekendBandFillStyle().getSolidFillColor(), printToConsole, sasLanguage);
                   }
        		}
        	}

            // write the holidays band status to the persist dataset
            if ((gcm.getDateAxisModel() != null) && (gcm.getDateAxisModel().getReferenceBandModels() != null)) {
               // Only the first reference band is stored, for both its visibility and its color.
               ReferenceBandModel[] holidays = gcm.getDateAxisModel().getReferenceBandModels();
               if ((holidays != null) && (holidays.length > 0) && (holidays[0] != null)) {
                  if (holidays[0].isVisible() == false) {
                      code = "HD_VIS    0      ";
                  } else {
                      code = "HD_VIS    1      ";
                  }
                  if (printToConsole) {System.out.println(code);}
                  sasLanguage.Submit(code);
                  if (holidays[0].getFillStyle().getSolidFillColor() != null) {
                      writeColor("HD", holidays[0].getFillStyle().getSolidFillColor(), printToConsole, sasLanguage);
                  }
               }
            }

    	    // Table axis rows need a non-null table axis model; TH_VIS records whether the
    	    // hierarchy is enabled.
    	    if (tam != null) {
    	    	if (tam.getHierarchyModel().isEnabled() == false) {
                    code = "TH_VIS    0      ";
                } else {
                    code = "TH_VIS    1      ";
                }
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
                
    	    	if (columns != null) {
    	    		// Per column the lines are CN_CN name, CW_CN width, CV_CN visibility text,
    	    		// CS_CN sort and CI_CN sort index, all numbered from 1. The padding keeps the
    	    		// key ten characters wide: ii 0 gives "CN_CN1" plus four spaces, ii 20 gives
    	    		// "CN_CN21" plus three.
    	    		for (int ii = 0; ii < columns.length; ii++) {
    	    			if (columns[ii].getVariable() != null) {
    	    				if (columns[ii].getVariable().getColumnName() != null) {
    	    					strValue = columns[ii].getVariable().getColumnName();
                               	String space = _createSpaceBuffer(ii);
                            	code = "CN_CN" + (ii+1) + space + MAX_PratNvalLength + _singleLine(strValue);
                            	sasLanguage.Submit(code);
    	    				}
    	    			}
    	    			// Only the magnitude in the width's own unit is stored, so the reader gets
    	    			// a bare number.
    	    			if (columns[ii].getWidth() != null) {
    	    				size = columns[ii].getWidth();
                            dblValue = size.getMagnitude(size.getUnit());
                            String space = _createSpaceBuffer(ii);
                            code = "CW_CN" + (ii+1) + space + dblValue + "      ";
                            if (printToConsole) {System.out.println(code);}
                            sasLanguage.Submit(code);
    	    			}
    	    			// Visibility is stored as the text true or false in the character field;
    	    			// the reader hides a column only for the exact text false.
    	    			strValue = "true";
    	    			if (columns[ii].isVisible() == false) {
    	    				strValue = "false";
    	    			}
                        String space = _createSpaceBuffer(ii);
                        code =  "CV_CN" + (ii+1) + space + MAX_PratNvalLength + strValue;
                        if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);
                        // Sort values are written through a double, so 2 becomes "2.0"; the
                        // reader's intValue turns it back into 2.
                        dblValue = columns[ii].getSort();
                        space =_createSpaceBuffer(ii);
                        code = "CS_CN" + (ii+1) + space + dblValue + "      ";
                        if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);
                        dblValue = columns[ii].getSortIndex();
                        space =_createSpaceBuffer(ii);
                        code = "CI_CN" + (ii+1) + space + dblValue + "      ";
                        if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);
    	    		}
    	    	}

    	    	// Write table axis header background color
                Color[] colors = tam.getLabelCellStyle().getBackgroundColors();
                if (colors != null) {
                    if (colors[0] != null) {
                        writeColor("HC", colors[0], printToConsole, sasLanguage);
                    }
                }

                // Write table axis header font and text color
                if (tam.getLabelTextStyle().getFont() != null) {                    
                	writeFont("HF", MAX_PratNvalLength, tam.getLabelTextStyle().getFont(), printToConsole, sasLanguage);
                }
                if (tam.getLabelTextStyle().getColor() != null) {
                    Color color = tam.getLabelTextStyle().getColor();
                    writeColor("HF", color, printToConsole, sasLanguage);
                }

                // Write table axis row background color
                colors = tam.getValueCellStyle().getBackgroundColors();
                if (colors != null) {	
                	if (colors[0] != null) {
                	    writeColor("RC", colors[0], printToConsole, sasLanguage);
                	}
                }

                // Write table axis row font
                if (tam.getValueTextStyle().getFont() != null) {
                	writeFont("RF", MAX_PratNvalLength, tam.getValueTextStyle().getFont(), printToConsole, sasLanguage);
                }

                // Write table axis row text color
                if (tam.getValueTextStyle().getColor() != null) {
                    Color color = tam.getValueTextStyle().getColor();
                    writeColor("RF", color, printToConsole, sasLanguage);
                }

                // write row selection color
                if (gc.getRowSelectionColor() != null) {
                	writeColor("RSC", gc.getRowSelectionColor(), printToConsole, sasLanguage);
                }

                // write cell padding
                size = tam.getCellPadding();
                dblValue = size.getMagnitude(size.getUnit());
                code = "CV_BH     " + dblValue + "      ";
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
                
    	        // Each zone writes either a TZ_VA variable name or, when there is no named
    	        // variable, a TZ_LV tree level, numbered from 1, so the reader finds one entry per
    	        // zone.
    	        if (tam.getZones() != null) {
    	            TableAxisZone[] zone = tam.getZones();
    	            for (int ii = 0; ii < zone.length; ii++) {
    	            	if (zone[ii].getVariable() != null && zone[ii].getVariable().getColumnName() != null) {
    	    	            strValue = zone[ii].getVariable().getColumnName();
                            String space = _createSpaceBuffer(ii);
                            code = "TZ_VA" + (ii+1) + space + MAX_PratNvalLength + _singleLine(strValue);
                            if (printToConsole) {System.out.println(code);}
                            sasLanguage.Submit(code);
    	            	} else {
    	            		int level = zone[ii].getTreeLevel();
                            String space =_createSpaceBuffer(ii);
                        	code = "TZ_LV" + (ii+1) + space + level + "      ";
                        	if (printToConsole) {System.out.println(code);}
                            sasLanguage.Submit(code);
    	            	}
    	         }
    	    }
    	    }

    		// Each element of the expansion state is stored as its toString() text; nodes are
    		// numbered from 0, and "NE_N0" plus five spaces is ten characters wide.
    		Collection treeExpansionState = gc.getTreeExpansionState();
    		if ((treeExpansionState != null) && (treeExpansionState.size() > 0)) {
    			Iterator iter = treeExpansionState.iterator();
    			int i = 0;
    			while (iter.hasNext()) {
                    code = "NE_N" + i + "     " + MAX_PratNvalLength + _singleLine(iter.next().toString());
                    i = i + 1; // increment node counter
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
    			}
    		}
    	    
    	    
    	    // Bar fill colors go through writeColor; a style without a solid color makes
    	    // writeColor fail silently and writes none of that color's rows.
    	    DataElementStyles des = gcm.getDataElementStyles();
    	    FillStyle fs = des.getNormalFillStyle();
    	    if (fs != null) {
    	    	writeColor("CN", fs.getSolidFillColor(), printToConsole, sasLanguage);
    	    }
    	    
    	    fs = des.getSlackFillStyle();
    	    if (fs != null) {
    	    	writeColor("CS", fs.getSolidFillColor(), printToConsole, sasLanguage);
    	    }

    	    fs = des.getCriticalFillStyle();
    	    if (fs != null) {
    	    	writeColor("CC", fs.getSolidFillColor(), printToConsole, sasLanguage);
    	    }

    	    fs = des.getActualFillStyle();
    	    if (fs != null) {
    	    	writeColor("CA", fs.getSolidFillColor(), printToConsole, sasLanguage);
    	    }

    	    fs = des.getResourceFillStyle();
    	    if (fs != null) {
    	    	writeColor("CR", fs.getSolidFillColor(), printToConsole, sasLanguage);
    	    }

    	    fs = des.getBaselineFillStyle();
    	    if (fs != null) {
    	    	writeColor("CB", fs.getSolidFillColor(), printToConsole, sasLanguage);
    	    }

    	    fs = des.getBreakTimeFillStyle();
    	    if (fs != null) {
    	    	writeColor("BR", fs.getSolidFillColor(), printToConsole, sasLanguage);
    	    }

    	    fs = des.getBreakTimeFillStyle();
    	    if (fs != null) {
    	    	writeColor("BR", fs.getSolidFillColor(), printToConsole, sasLanguage);
    	    }

    	    fs = des.getCustomSchedule1FillStyle();
    	    if (fs != null) {
    	    	writeColor("CS1", fs.getSolidFillColor(), printToConsole, sasLanguage);
    	    }

    	    fs = des.getCustomSchedule2FillStyle();
    	    if (fs != null) {
    	    	writeColor("CS2", fs.getSolidFillColor(), printToConsole, sasLanguage);
    	    }

    	    // The connecting line stores its color, its thickness magnitude as CX_SZ, and CV_HL as
    	    // 0 only when the visibility policy is FALSE and 1 for any other policy.
    	    if (des.getConnectingLineStyle() != null) {
        	    Color c = des.getConnectingLineStyle().getColor();
        	    writeColor("CX", c, printToConsole, sasLanguage);

        	    size = des.getConnectingLineStyle().getThickness();
    		    dblValue = size.getMagnitude(size.getUnit());
    		    code = "CX_SZ     " + dblValue + "      ";
    		    if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
                
                if (des.getConnectingLineStyle().getVisibilityPolicy() == GraphConstants.FALSE) {
                    code = "CV_HL     0      ";
                } else {
                    code = "CV_HL     1      ";
                }
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
    	    }
    	    
    	    if (des.getOutlineLineStyle() != null) {
            	    Color outline = des.getOutlineLineStyle().getColor();
            	    writeColor("CL", outline, printToConsole, sasLanguage);
        	}
    	    
    	    // Milestone marker rows store the symbol code, size magnitude, visibility as 0 or 1,
    	    // and the color.
    	    MarkerStyle milestoneMarker = des.getMilestoneMarkerStyle();
            if (milestoneMarker != null) {

                    int sym = milestoneMarker.getSymbol();
                    code = "MM_SYM    " + sym + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);

                    size = milestoneMarker.getSize();
                    dblValue = size.getMagnitude(size.getUnit());
                    code = "MM_SZ     " + dblValue + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);

                    if (milestoneMarker.isVisible() == false) {
                        code = "MM_VZ     0      ";
                    } else {
                        code = "MM_VZ     1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);

                    writeColor("MM", milestoneMarker.getColor(), printToConsole, sasLanguage);
                  }
            
            // Target marker rows mirror the milestone rows under the TM prefix.
            MarkerStyle targetMarker = des.getTargetMarkerStyle();
                if (targetMarker != null) {

                    int sym = targetMarker.getSymbol();
                    code = "TM_SYM    " + sym + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);

                    size = targetMarker.getSize();
                    dblValue = size.getMagnitude(size.getUnit());
                    code = "TM_SZ     " + dblValue + "      ";
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);

                    if (targetMarker.isVisible() == false) {
                        code = "TM_VZ     0      ";
                    } else {
                        code = "TM_VZ     1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);

                    writeColor("TM", targetMarker.getColor(), printToConsole, sasLanguage);
                }
    
            // The annotation font is stored under AF, and the annotation symbol size magnitude
            // under AS_SZ when a size exists.
            ts = gcm.getAnnotationLabelTextStyle();
            if (ts != null) {
            	if (ts.getFont() != null) {
            		writeFont("AF", MAX_PratNvalLength, ts.getFont(), printToConsole, sasLanguage);
            	}
            }
            size = gcm.getAnnotationSymbolSize();
            if (size != null) {
                dblValue = size.getMagnitude(size.getUnit());
                code = "AS_SZ     " + dblValue + "      ";
            	if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
            }
            
            // The date axis stores its first value cell background color, the preferred visible
            // time span as magnitude and unit, and the zoom factor.
            CompoundTimeAxisModel dam = gcm.getDateAxisModel();
            if (dam != null) {
                Color[] clrs = dam.getValueCellStyle().getBackgroundColors();
                if (clrs != null) {
                	if (clrs[0] != null) {
                	    writeColor("DA", clrs[0], printToConsole, sasLanguage);
                	}
                }
                
                TimeLength time = dam.getPreferredVisibleTimeLength();
                if (time != null){	            	
	            	dblValue = time.getMagnitude();
	                code = "DA_MG     " + dblValue + "      ";
	                if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
	                dblValue = time.getUnit();
	                code = "DA_UN     " + dblValue + "      ";
	                if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);	                
                }
                dblValue = dam.getZoomFactor();
                code = "DA_ZO     " + dblValue + "      ";
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);
                
                // Time period models 1, 2 and 3 feed the DU, DM and DL prefixes, which the reader
                // maps to dateAxisUpper, dateAxisMiddle and dateAxisLower. Each stores font,
                // color, format text, visibility and its time length magnitude and unit.
                TimePeriodModel tpm = dam.getTimePeriodModel1();
                if (tpm != null) {
                	if (tpm.getTextStyle() != null) {
                		if (tpm.getTextStyle().getFont() != null) {
                	        writeFont("DU", MAX_PratNvalLength, tpm.getTextStyle().getFont(), printToConsole, sasLanguage);
                		}    
                		if (tpm.getTextStyle().getColor() != null) {
                	        writeColor("DU", tpm.getTextStyle().getColor(), printToConsole, sasLanguage);
                		}    
                	}
                    if (tpm.getFormat() != null) {
                    	strValue = tpm.getFormat().trim();
                    	code = "DU_UF     " + MAX_PratNvalLength + _singleLine(strValue);
                        if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);
                    }
                    if (tpm.isVisible() == false) {
                        code = "DU_UV     0      ";
                    } else {
                        code = "DU_UV     1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);
                    
                    if (tpm.getTimeLength() != null) {
                	    intValue = tpm.getTimeLength().getMagnitude();
                        code = "DU_UM     " + intValue + "      ";
                        if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);
                        intValue = tpm.getTimeLength().getUnit();
                        code = "DU_UU     " + intValue + "      ";
                        if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);                        
                    }
                }
                tpm = dam.getTimePeriodModel2();
                if (tpm != null) {
                	if (tpm.getTextStyle() != null) {
                		if (tpm.getTextStyle().getFont() != null) {
                	        writeFont("DM", MAX_PratNvalLength, tpm.getTextStyle().getFont(), printToConsole, sasLanguage);
                		}    
                		if (tpm.getTextStyle().getColor() != null) {
                	        writeColor("DM", tpm.getTextStyle().getColor(), printToConsole, sasLanguage);
                		}    
                	}
                    if (tpm.getFormat() != null) {
                    	strValue = tpm.getFormat().trim();
                        code = "DM_MF     " + MAX_PratNvalLength + _singleLine(strValue);
                        if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);
                    }
                    if (tpm.isVisible() == false) {
                        code = "DM_MV     0      ";
                    } else {
                        code = "DM_MV     1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);                    

                    if (tpm.getTimeLength() != null) {
                	    intValue = tpm.getTimeLength().getMagnitude();
                        code = "DM_MM     " + intValue + "      ";
                        if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);
                        intValue = tpm.getTimeLength().getUnit();
                        code = "DM_MU     " + intValue + "      ";
                        if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);      
                    }
                }
                tpm = dam.getTimePeriodModel3();
                if (tpm != null) {
                	if (tpm.getTextStyle() != null) {
                		if (tpm.getTextStyle().getFont() != null) {
                	        writeFont("DL", MAX_PratNvalLength, tpm.getTextStyle().getFont(), printToConsole, sasLanguage);
                		}    
                		if (tpm.getTextStyle().getColor() != null) {
                	        writeColor("DL", tpm.getTextStyle().getColor(), printToConsole, sasLanguage);
                		}    
                	}
                    if (tpm.getFormat() != null) {
                    	strValue =	tpm.getFormat().trim();
                        code = "DL_LF     " + MAX_PratNvalLength + _singleLine(strValue);
                        if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);
                    }
                    if (tpm.isVisible() == false) {
                        code = "DL_LV     0      ";
                    } else {
                        code = "DL_LV     1      ";
                    }
                    if (printToConsole) {System.out.println(code);}
                    sasLanguage.Submit(code);                    

                    if (tpm.getTimeLength() != null) {
                	    intValue = tpm.getTimeLength().getMagnitude();
                        code = "DL_LM     " + intValue + "      ";
                        if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);
                        intValue = tpm.getTimeLength().getUnit();
                        code = "DL_LU     " + intValue + "      ";
                        if (printToConsole) {System.out.println(code);}
                        sasLanguage.Submit(code);                        
                    }
                }
            }
        	
            // Write the datatip variables
            GanttChartTableDataModel tm = (GanttChartTableDataModel) gc.getDataModel();
            Variable[] dtv = tm.getDataTipVariable();
            if (dtv != null) {
                // Data tip variable names are numbered from 1 by array position; null entries and
                // nameless variables are skipped.
                for (int ii = 0; ii < dtv.length; ii++) {
                	if (dtv[ii] != null) {
                		if (dtv[ii].getColumnName() != null) {
                	    	strValue = dtv[ii].getColumnName();
                            String space = _createSpaceBuffer(ii);
                            code = "DT_VN" + (ii+1) + space + MAX_PratNvalLength + _singleLine(strValue);
                            if (printToConsole) {System.out.println(code);}
                            sasLanguage.Submit(code);
                		}
            		}
            	}
            }	        
            // DT_MD stores the data tip content setting that the reader places in datatipMode.
            intValue = gcm.getDataTipModel().getContent();
            code = "DT_MD     " + intValue + "      ";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);

            // FitToPage
            if (printSupport.isFitToPageEnabled() == false) {
                code =  "PS_FP     0      ";
            } else {
                code =  "PS_FP     1      ";
            }
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);

            // Index 0 of the fit array is stored as PS_FH and index 1 as PS_FV; the scale array
            // follows the same order for PS_SX and PS_SY.
            int[] fit = printSupport.getFitToPages();
            intValue = fit[0];
            code = "PS_FH     " + intValue + "      ";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);

            intValue = fit[1];
            code = "PS_FV     " + intValue + "      ";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);

            double[] printScale = printSupport.getScale();
            dblValue = printScale[0];
            code = "PS_SX     " + dblValue + "      ";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);

            dblValue = printScale[1];
            code = "PS_SY     " + dblValue + "      ";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);
            
            // Margins are written only when printSupport returns an Insets, one line per side.
            Insets margins = printSupport.getMargins();
            if (margins != null) {
                intValue = margins.left;
                code = "PS_ML     " + intValue + "      ";
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);

                intValue = margins.right;
                code = "PS_MR     " + intValue + "      ";
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);

                intValue = margins.top;
                code = "PS_MT     " + intValue + "      ";
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);

                intValue = margins.bottom;
                code = "PS_MB     " + intValue + "      ";
                if (printToConsole) {System.out.println(code);}
                sasLanguage.Submit(code);                
            }

            if (printSupport.isLandscapeMode() == false) {
                code =  "PS_LS     0      ";
            } else {
                code =  "PS_LS     1      ";
            }
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);
            
            // Four semicolons end the cards4 data; "run;" then executes the step and writes the
            // dataset.
            code = ";;;;";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);

            code = "run;";
            if (printToConsole) {System.out.println(code);}
            // stepOpen is cleared before the Submit, so a failure in "run;" itself does not send a
            // second close.
            stepOpen = false;
            sasLanguage.Submit(code);
            
        } catch (Exception e) {
            // Any exception from the steps above ends the write here, and the rows not yet sent
            // are never written.
            e.printStackTrace();
            if (stepOpen) {
                // close the open data step; run cancel keeps the existing dataset only if the
                // failure came before cards4, as ending in-stream data runs the step
                try {
                    sasLanguage.Submit(";;;;");
                    sasLanguage.Submit("run cancel;");
                } catch (Exception ex) {
                    if (showStack) {System.out.println("ex=" + ex);ex.printStackTrace();};
                }
            }
        }
        
    } // end of writePersistData
    
   // _createSpaceBuffer
    // constructs a String containing spaces; fewer spaces for larger interator values
    private String _createSpaceBuffer(int interator) {
       // Returns 4, 3, 2 or 1 spaces for values below 10, 100, 1000 and above, so that a growing
       // number after a key keeps the key near ten characters. For example 5 gives four spaces, 42
       // three and 500 two.
       String space = null;
       if (interator < 10) {
          space = new String("    ");
       }  else if (interator < 100) {
          space = new String("   ");
       } else if (interator < 1000) {
          space = new String("  ");
       } else {
          space = new String(" ");
       }
       return space;
    }

    // _singleLine
    // keeps a character value on one data line by turning line breaks into spaces
    private String _singleLine(String value) {
       // Null passes through unchanged, and string concatenation then writes the text "null".
       // Carriage returns and line feeds become spaces because a line break inside a data line
       // would start a new line and shift every field; "a\r\nb" becomes "a  b", same length.
       if (value == null) {
          return null;
       }
       return value.replace('\r', ' ').replace('\n', ' ');
    }
    
    
    
    /**
     * This is used to read the values from the persist dataset.
     * @persistData => The persist dataset the gantt uses
     * @persistVar => The Persist object
     */
    public void readPersistedValues(Component applet, String persistDatasetName, TableModel persistData, Persist persistVar) {
        // The three needed columns are found by name ignoring case, so their order in the table
        // does not matter; unknown columns are ignored.
        int rowCount = persistData.getRowCount();
        int columnCount = persistData.getColumnCount();
        
        String colLabel = null;
        // projattr column
        int attrIndex = -1;
        // pratnval column
        int numericValueIndex = -1;
        // pratcval column
        int charValueIndex = -1;
        
        for(int col=0; col < columnCount; col++){
            colLabel = persistData.getColumnName(col);
            if (colLabel != null) {
                if(colLabel.compareToIgnoreCase("projattr") == 0) {
                    attrIndex = col;
                } else if(colLabel.compareToIgnoreCase("pratnval") == 0) {
                    numericValueIndex = col;
                } else if(colLabel.compareToIgnoreCase("pratcval") == 0) {
                    charValueIndex = col;
                }
            }      
        }

        // A missing column raises a NullPointerException with a message formatted with the column
        // name, before any field is changed.
        String noCol = RB.getStringResource("NoColumnNamed.fmt.txt");
        MessageFormat mf = new MessageFormat(noCol);
        String msg = mf.format(new String[]{"projattr"});
        if(attrIndex == -1) {
            // Throw exception that required column is missing
            throw new NullPointerException(msg);
        }
        msg = mf.format(new String[]{"pratnval"});
        if(numericValueIndex == -1) {
            // Throw exception that required column is missing
            throw new NullPointerException(msg);
        }
        msg = mf.format(new String[]{"pratcval"});
        if(charValueIndex == -1) {
            // Throw exception that required column is missing
            throw new NullPointerException(msg);
        }
        
        // The three columns are copied to arrays first; projattr is kept on this instance so that
        // isAttr can look rows up by index.
        projattr = new Object[rowCount];
        Object[] numericProjAttrValue = new Object[rowCount];
        Object[] charProjAttrValue = new Object[rowCount];
        
        for(int row=0; row<rowCount; row++){
            projattr[row] = persistData.getValueAt(row,attrIndex);
            numericProjAttrValue[row] = persistData.getValueAt(row, numericValueIndex);
            charProjAttrValue[row] = persistData.getValueAt(row, charValueIndex);
        }
        
        // Numbered rows are gathered into maps during the scan and placed into arrays afterwards,
        // so the order of rows in the dataset does not matter.
        HashMap localColName = new HashMap();
        HashMap localColAttr = new HashMap();
        HashMap zoneAttr = new HashMap();
        HashMap datatipVName = new HashMap();
        HashMap legValues = new HashMap();
        LinkedHashMap localLegendValuesMap = new LinkedHashMap();
        // Flag and index defaults apply when their rows are missing: 0 for the flags and legend
        // size, -1 for both marker indexes.
        int flagValue = 0;
        int localStrVectColorByFlag = 0;
        int localColorVectColorByFlag = 0;
        int localActualColorByLegendSize = 0;
        int localMilestoneColorByMrkIndex = -1;
        int localTargetColorByMrkIndex = -1;
        
        if((projattr != null) && (numericProjAttrValue != null) && (charProjAttrValue != null)) {
	        for (int row = 0; row < rowCount; row++) {
	            // Each row has its own try, so a bad row, such as a non-string key, a numeric cell
	            // that is not a Double, or text that does not parse as an integer, shows one error
	            // dialog and the scan goes on with the next row.
	            try {
	            	// The prefix tests are separate if statements, not an else-if chain; a
	            	// numbered row also passes through the exact-match chain below but matches
	            	// none of its keys.
	            	if (((String)projattr[row]).trim().startsWith("CN_CN")) {
	            		localColName.put(((String)projattr[row]).trim(), 
	            				                    ((String)charProjAttrValue[row]).trim());
	            	}
	            	
	            	// Width, sort and sort index keep the numeric cell object, while visibility
	            	// keeps the trimmed text, so the column code after the scan casts each one
	            	// accordingly.
	            	if (((String)projattr[row]).trim().startsWith("CW_CN")) {
	            		localColAttr.put(((String)projattr[row]).trim(), 
		                    numericProjAttrValue[row]);
	            	}
	            	if (((String)projattr[row]).trim().startsWith("CV_CN")) {
	            		localColAttr.put(((String)projattr[row]).trim(), 
                                ((String)charProjAttrValue[row]).trim());
	            	}
	            	if (((String)projattr[row]).trim().startsWith("CS_CN")) {
	            		localColAttr.put(((String)projattr[row]).trim(), 
		                        numericProjAttrValue[row]);
	            	}
	            	if (((String)projattr[row]).trim().startsWith("CI_CN")) {
	            		localColAttr.put(((String)projattr[row]).trim(), 
		                        numericProjAttrValue[row]);
	            	}
	            	
	            	if (((String)projattr[row]).trim().startsWith("TZ_LV")) {
	            		zoneAttr.put(((String)projattr[row]).trim(), 
		                    numericProjAttrValue[row]);
	            	}
	            	if (((String)projattr[row]).trim().startsWith("TZ_VA")) {
	            		zoneAttr.put(((String)projattr[row]).trim(), 
                                ((String)charProjAttrValue[row]).trim());
	            	}
	            	if (((String)projattr[row]).trim().startsWith("DT_VN")) {
	            		datatipVName.put(((String)projattr[row]).trim(), 
                                ((String)charProjAttrValue[row]).trim());
	            	}
	            	
	            	if (isAttr("DT_MD", row)) {
	            		persistVar.datatipMode = ((Double)numericProjAttrValue[row]).intValue();
	            	}	            	
	            	if (((String)projattr[row]).trim().startsWith("LG_CA")) {
	            		legValues.put(((String)projattr[row]).trim(), 
                                ((String)charProjAttrValue[row]).trim());
	            	}
	            	// The key is the text after LG_IDX in the trimmed attribute; for an attribute
	            	// "LG_IDXab" the key is "ab", mapped to the trimmed character value.
	            	if (((String)projattr[row]).trim().startsWith("LG_IDX")) {
	            		String valueStr = ((String)charProjAttrValue[row]).trim();
	            		String tempStr = ((String)projattr[row]).trim();
	            		String keyStr = tempStr.substring(tempStr.indexOf("LG_IDX") + 6);
	            		localLegendValuesMap.put(keyStr, valueStr);
	            	}
	            	// These values sit in the character column, so they are parsed with
	            	// Integer.parseInt; blank or non-integer text throws and triggers the row's
	            	// error dialog.
	            	if (((String)projattr[row]).trim().startsWith("F_FLAG")) {
	            		String flagValueStr = ((String)charProjAttrValue[row]).trim();
	            		flagValue = Integer.parseInt(flagValueStr);
	            	}
	            	if (((String)projattr[row]).trim().startsWith("SV_FLAG")) {
	            		String flagValueStr = ((String)charProjAttrValue[row]).trim();
	            		localStrVectColorByFlag = Integer.parseInt(flagValueStr);
	            	}
	            	if (((String)projattr[row]).trim().startsWith("CV_FLAG")) {
	            		String flagValueStr = ((String)charProjAttrValue[row]).trim();
	            		localColorVectColorByFlag = Integer.parseInt(flagValueStr);
	            	}
	            	if (((String)projattr[row]).trim().startsWith("CB_LGS")) {
	            		String legendSize = ((String)charProjAttrValue[row]).trim();
	            		localActualColorByLegendSize = Integer.parseInt(legendSize);
	            	}
	            	if (((String)projattr[row]).trim().startsWith("ML_CB_IDX")) {
	            		String milestoneIdx = ((String)charProjAttrValue[row]).trim();
	            		localMilestoneColorByMrkIndex = Integer.parseInt(milestoneIdx);
	            	}
	             	if (((String)projattr[row]).trim().startsWith("TG_CB_IDX")) {
	            		String targetIdx = ((String)charProjAttrValue[row]).trim();
	            		localTargetColorByMrkIndex = Integer.parseInt(targetIdx);
	            	}
	            	// LCB rows keep their numeric cell under the full trimmed key, for example
	            	// LCB0_R, in this instance's legColorBy map.
	            	if (((String)projattr[row]).trim().startsWith("LCB")) {
	            		legColorBy.put(((String)projattr[row]).trim(),
	            				                   numericProjAttrValue[row]);
	            	}
	            	// Tree state keeps the untrimmed key and raw cell, unlike the other maps.
	            	if (((String)projattr[row]).trim().startsWith("NE_N")) {
	            		treeState.put(projattr[row], charProjAttrValue[row]);
	            	}
	                // Exact keys go through one else-if chain, so only one branch runs per row;
	                // the keys are distinct, so the branch order does not change the result.
	                if (isAttr("GA_GS", row)) {
	                	persistVar.graphstyle = ((Double)numericProjAttrValue[row]).intValue();
	                }
	              	else if (isAttr("CV_HL", row)) {
	              		persistVar.showConnectingLines = ((Double)numericProjAttrValue[row]).intValue();
	                }
	              	else if (isAttr("CV_BT", row)) {
	              		persistVar.showBarTip = ((Double)numericProjAttrValue[row]).intValue();
	                }
	               	else if (isAttr("CV_AO", row)) {
	               		persistVar.overlayEnabled = ((Double)numericProjAttrValue[row]).intValue();
	                }
	               	else if (isAttr("CV_BH", row)) {
	               		persistVar.cellPadding = ((Double)numericProjAttrValue[row]).doubleValue();
	                }
	               	else if (isAttr("VW_AE", row)) {
	               		persistVar.actualBarEnabled = ((Double)numericProjAttrValue[row]).intValue();
	                }
	               	else if (isAttr("VW_BE", row)) {
	               		persistVar.baselineBarEnabled = ((Double)numericProjAttrValue[row]).intValue();
	                }
	               	else if (isAttr("VW_GE", row)) {
	               		persistVar.ganttBarEnabled = ((Double)numericProjAttrValue[row]).intValue();
	                } 
	                else if (isAttr("VW_RE", row)) {
	                   	persistVar.resourceBarEnabled = ((Double)numericProjAttrValue[row]).intValue();
	                }
	                else if (isAttr("VW_SE", row)) {
	                   	persistVar.slackTimeEnabled = ((Double)numericProjAttrValue[row]).intValue();
	                }
	                else if (isAttr("VW_CS1E", row)) {
	                   	persistVar.custom1BarEnabled = ((Double)numericProjAttrValue[row]).intValue();
	                } 
	                else if (isAttr("VW_CS2E", row)) {
	                   	persistVar.custom2BarEnabled = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("HC_R", row)) {
	                	persistVar.headerBackground.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("HC_G", row)) {
	                	persistVar.headerBackground.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("HC_B", row)) {
		            persistVar.headerBackground.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("HC_ALP", row)) {
	                	persistVar.headerBackground.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RC_R", row)) {
	                   	persistVar.rowBackground.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RC_G", row)) {
	                   	persistVar.rowBackground.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RC_B", row)) {
	                	persistVar.rowBackground.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RC_ALP", row)) {
	                   	persistVar.rowBackground.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RF_FNA", row)) {
	                   	persistVar.rowFont.setName(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("RF_FST", row)) {
	                   	persistVar.rowFont.setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RF_FSZ", row)) {
	                   	persistVar.rowFont.setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("HF_FNA", row)) {
	                   	persistVar.headerFont.setName(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("HF_FST", row)) {
	                   	persistVar.headerFont.setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("HF_FSZ", row)) {
	                   	persistVar.headerFont.setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RSC_R", row)) {
	                   	persistVar.rowSelectionClr.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RSC_G", row)) {
	                   	persistVar.rowSelectionClr.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RSC_B", row)) {
	                	persistVar.rowSelectionClr.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RSC_ALP", row)) {
	                   	persistVar.rowSelectionClr.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RF_R", row)) {
	                   	persistVar.rowFontClr.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RF_G", row)) {
	                   	persistVar.rowFontClr.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RF_B", row)) {
	                	persistVar.rowFontClr.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("RF_ALP", row)) {
	                   	persistVar.rowFontClr.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("HF_R", row)) {
	                   	persistVar.headerFontClr.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("HF_G", row)) {
	                   	persistVar.headerFontClr.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("HF_B", row)) {
	                	persistVar.headerFontClr.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("HF_ALP", row)) {
	                   	persistVar.headerFontClr.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CN_R", row)) {
	                   	persistVar.normalBar.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CN_G", row)) {
	                   	persistVar.normalBar.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CN_B", row)) {
	                	persistVar.normalBar.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CN_ALP", row)) {
	                   	persistVar.normalBar.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CS_R", row)) {
	                   	persistVar.slackBar.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CS_G", row)) {
	                   	persistVar.slackBar.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CS_B", row)) {
	                	persistVar.slackBar.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CS_ALP", row)) {
	                   	persistVar.slackBar.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CC_R", row)) {
	                   	persistVar.criticalBar.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CC_G", row)) {
	                   	persistVar.criticalBar.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CC_B", row)) {
	                	persistVar.criticalBar.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CC_ALP", row)) {
	                   	persistVar.criticalBar.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CA_R", row)) {
	                   	persistVar.actualBar.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CA_G", row)) {
	                   	persistVar.actualBar.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CA_B", row)) {
	                	persistVar.actualBar.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CA_ALP", row)) {
	                   	persistVar.actualBar.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CR_R", row)) {
	                   	persistVar.resourceBar.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CR_G", row)) {
	                   	persistVar.resourceBar.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CR_B", row)) {
	                	persistVar.resourceBar.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CR_ALP", row)) {
	                   	persistVar.resourceBar.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CB_R", row)) {
	                   	persistVar.baselineBar.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CB_G", row)) {
	                   	persistVar.baselineBar.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CB_B", row)) {
	                	persistVar.baselineBar.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CB_ALP", row)) {
	                   	persistVar.baselineBar.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("BR_R", row)) {
	                   	persistVar.breaktime.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("BR_G", row)) {
	                   	persistVar.breaktime.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("BR_B", row)) {
	                	persistVar.breaktime.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("BR_ALP", row)) {
	                   	persistVar.breaktime.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CS1_R", row)) {
	                   	persistVar.custom1Bar.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CS1_G", row)) {
	                   	persistVar.custom1Bar.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CS1_B", row)) {
	                	persistVar.custom1Bar.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CS1_ALP", row)) {
	                   	persistVar.custom1Bar.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CS2_R", row)) {
	                	persistVar.custom2Bar.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CS2_G", row)) {
	                   	persistVar.custom2Bar.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CS2_B", row)) {
	                	persistVar.custom2Bar.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CS2_ALP", row)) {
	                   	persistVar.custom2Bar.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CX_R", row)) {
	                   	persistVar.connectionLine.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CX_G", row)) {
	                   	persistVar.connectionLine.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CX_B", row)) {
	                	persistVar.connectionLine.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CX_ALP", row)) {
	                   	persistVar.connectionLine.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CX_SZ", row)) {
	                   	persistVar.connectionLineSize = ((Double)numericProjAttrValue[row]).doubleValue();
	                } else if (isAttr("CL_R", row)) {
	                   	persistVar.barOutline.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CL_G", row)) {
	                   	persistVar.barOutline.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CL_B", row)) {
	                	persistVar.barOutline.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("CL_ALP", row)) {
	                   	persistVar.barOutline.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("MM_SYM", row)) {
	                   	// Marker color rows change the marker's own clr through getColor, so no
	                   	// new color object is created.
	                   	persistVar.milestoneMarker.setSymbol(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("MM_SZ", row)) {
	                   	persistVar.milestoneMarker.setSize(((Double)numericProjAttrValue[row]).doubleValue());
	                } else if (isAttr("MM_VZ", row)) {
	                	persistVar.milestoneMarker.setVisible(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("MM_R", row)) {
	                   	persistVar.milestoneMarker.getColor().setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("MM_G", row)) {
	                   	persistVar.milestoneMarker.getColor().setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("MM_B", row)) {
	                   	persistVar.milestoneMarker.getColor().setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("MM_ALP", row)) {
	                   	persistVar.milestoneMarker.getColor().setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("TM_SYM", row)) {
	                   	persistVar.targetMarker.setSymbol(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("TM_SZ", row)) {
	                   	persistVar.targetMarker.setSize(((Double)numericProjAttrValue[row]).doubleValue());
	                } else if (isAttr("TM_VZ", row)) {
	                	persistVar.targetMarker.setVisible(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("TM_R", row)) {
	                   	persistVar.targetMarker.getColor().setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("TM_G", row)) {
	                   	persistVar.targetMarker.getColor().setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("TM_B", row)) {
	                   	persistVar.targetMarker.getColor().setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("TM_ALP", row)) {
	                   	persistVar.targetMarker.getColor().setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("AS_SZ", row)) {
	                   	persistVar.annotateSymbolSize = ((Double)numericProjAttrValue[row]).doubleValue();
	                } else if (isAttr("AF_FNA", row)) {
	                   	persistVar.annotateFont.setName(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("AF_FST", row)) {
	                   	persistVar.annotateFont.setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("AF_FSZ", row)) {
	                   	persistVar.annotateFont.setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DA_R", row)) {
	                   	persistVar.dateAxisBackground.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DA_G", row)) {
	                   	persistVar.dateAxisBackground.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DA_B", row)) {
	                	persistVar.dateAxisBackground.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DA_ALP", row)) {
	                   	persistVar.dateAxisBackground.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DA_ZO", row)) {
	                   	persistVar.dateAxisZoomFactor = ((Double)numericProjAttrValue[row]).doubleValue();
	                }else if (isAttr("DA_MG", row)) {
		                persistVar.dateAxisMagnitude = ((Double)numericProjAttrValue[row]).doubleValue();
	                } else if (isAttr("DA_UN", row)) {
	                   	persistVar.dateAxisUnit = ((Double)numericProjAttrValue[row]).doubleValue();
	                } else if (isAttr("TH_VIS", row)) {
	                   	persistVar.showHierarchy = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("DU_UF", row)) {
	                   	persistVar.dateAxisUpper.setFormat(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("DU_UV", row)) {
	                	persistVar.dateAxisUpper.setVisible(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DU_UM", row)) {
	                   	persistVar.dateAxisUpper.setMagnitude(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DU_UU", row)) {
	                   	persistVar.dateAxisUpper.setUnit(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DU_FNA", row)) {
	                   	persistVar.dateAxisUpper.getFont().setName(((String)charProjAttrValue[row]).trim());
	                }  else if (isAttr("DU_FST", row)) {
	                   	persistVar.dateAxisUpper.getFont().setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DU_FSZ", row)) {
	                   	persistVar.dateAxisUpper.getFont().setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DU_R", row)) {
	                   	persistVar.dateAxisUpper.getColor().setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DU_G", row)) {
	                   	persistVar.dateAxisUpper.getColor().setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DU_B", row)) {
	                   	persistVar.dateAxisUpper.getColor().setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DU_ALP", row)) {
	                   	persistVar.dateAxisUpper.getColor().setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DM_MF", row)) {
	                   	persistVar.dateAxisMiddle.setFormat(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("DM_MV", row)) {
	                	persistVar.dateAxisMiddle.setVisible(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DM_MM", row)) {
	                	persistVar.dateAxisMiddle.setMagnitude(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DM_MU", row)) {
	                   	persistVar.dateAxisMiddle.setUnit(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DM_FNA", row)) {
	                   	persistVar.dateAxisMiddle.getFont().setName(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("DM_FST", row)) {
	                   	persistVar.dateAxisMiddle.getFont().setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DM_FSZ", row)) {
	                   	persistVar.dateAxisMiddle.getFont().setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DM_R", row)) {
	                   	persistVar.dateAxisMiddle.getColor().setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DM_G", row)) {
	                	persistVar.dateAxisMiddle.getColor().setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DM_B", row)) {
	                	persistVar.dateAxisMiddle.getColor().setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DM_ALP", row)) {
	                   	persistVar.dateAxisMiddle.getColor().setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DL_LF", row)) {
	                   	persistVar.dateAxisLower.setFormat(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("DL_LV", row)) {
	                	persistVar.dateAxisLower.setVisible(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DL_LM", row)) {
	                   	persistVar.dateAxisLower.setMagnitude(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DL_LU", row)) {
	                   	persistVar.dateAxisLower.setUnit(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DL_FNA", row)) {
	                   	persistVar.dateAxisLower.getFont().setName(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("DL_FST", row)) {
	                   	persistVar.dateAxisLower.getFont().setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DL_FSZ", row)) {
	                   	persistVar.dateAxisLower.getFont().setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DL_R", row)) {
	                   	persistVar.dateAxisLower.getColor().setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DL_G", row)) {
	                   	persistVar.dateAxisLower.getColor().setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DL_B", row)) {
	                	persistVar.dateAxisLower.getColor().setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DL_ALP", row)) {
	                   	persistVar.dateAxisLower.getColor().setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("BG_TX", row)) {
	                   	persistVar.background = ((String)charProjAttrValue[row]).trim();
	                } else if (isAttr("BG_FTYP", row)) {
	                   	persistVar.backgroundFillType = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("BG_TYP", row)) {
	                   	persistVar.backgroundImageType = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("BG_R", row)) {
	                	persistVar.backgroundFill.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("BG_G", row)) {
	                   	persistVar.backgroundFill.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("BG_B", row)) {
	                	persistVar.backgroundFill.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("BG_ALP", row)) {
	                   	persistVar.backgroundFill.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("AW_R", row)) {
	                   	persistVar.axisWallClr.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("AW_G", row)) {
	                   	persistVar.axisWallClr.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("AW_B", row)) {
	                	persistVar.axisWallClr.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("AW_ALP", row)) {
	                	persistVar.axisWallClr.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LOGO_TX", row)) {
	                	persistVar.logo = ((String)charProjAttrValue[row]).trim();
	                } else if (isAttr("LOGO_JU", row)) {
	                   	persistVar.logoJust = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("T1_TX", row)) {
	                   	persistVar.title1.setText(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("T1_FNA", row)) {
	                   	persistVar.title1.getFont().setName(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("T1_FST", row)) {
	                   	persistVar.title1.getFont().setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T1_FSZ", row)) {
	                   	persistVar.title1.getFont().setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T1_R", row)) {
	                   	persistVar.title1.getColor().setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T1_G", row)) {
	                   	persistVar.title1.getColor().setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T1_B", row)) {
	                   	persistVar.title1.getColor().setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T1_ALP", row)) {
	                   	persistVar.title1.getColor().setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T1_VIS", row)) {
	                	persistVar.title1.setVisible(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T1_JUS", row)) {
	                   	persistVar.title1.setJustification(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T2_TX", row)) {
	                   	persistVar.title2.setText(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("T2_FNA", row)) {
	                   	persistVar.title2.getFont().setName(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("T2_FST", row)) {
	                   	persistVar.title2.getFont().setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T2_FSZ", row)) {
	                   	persistVar.title2.getFont().setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T2_R", row)) {
	                   	persistVar.title2.getColor().setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T2_G", row)) {
	                   	persistVar.title2.getColor().setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T2_B", row)) {
	                   	persistVar.title2.getColor().setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T2_ALP", row)) {
	                   	persistVar.title2.getColor().setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T2_VIS", row)) {
	                   	persistVar.title2.setVisible(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T2_JUS", row)) {
	                   	persistVar.title2.setJustification(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T3_TX", row)) {
	                   	persistVar.title3.setText(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("T3_FNA", row)) {
	                   	persistVar.title3.getFont().setName(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("T3_FST", row)) {
	                   	persistVar.title3.getFont().setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T3_FSZ", row)) {
	                   	persistVar.title3.getFont().setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T3_R", row)) {
	                   	persistVar.title3.getColor().setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T3_G", row)) {
	                   	persistVar.title3.getColor().setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T3_B", row)) {
	                   	persistVar.title3.getColor().setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T3_ALP", row)) {
	                   	persistVar.title3.getColor().setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T3_VIS", row)) {
	                	persistVar.title3.setVisible(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T3_JUS", row)) {
	                	persistVar.title3.setJustification(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T4_TX", row)) {
	                	persistVar.title4.setText(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("T4_FNA", row)) {
	                   	persistVar.title4.getFont().setName(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("T4_FST", row)) {
	                   	persistVar.title4.getFont().setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T4_FSZ", row)) {
	                   	persistVar.title4.getFont().setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T4_R", row)) {
	                   	persistVar.title4.getColor().setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T4_G", row)) {
	                   	persistVar.title4.getColor().setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T4_B", row)) {
	                   	persistVar.title4.getColor().setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T4_ALP", row)) {
	                   	persistVar.title4.getColor().setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T4_VIS", row)) {
	                	persistVar.title4.setVisible(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("T4_JUS", row)) {
	                   	persistVar.title4.setJustification(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F1_TX", row)) {
	                   	persistVar.footnote1.setText(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("F1_FNA", row)) {
	                   	persistVar.footnote1.getFont().setName(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("F1_FST", row)) {
	                   	persistVar.footnote1.getFont().setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F1_FSZ", row)) {
	                   	persistVar.footnote1.getFont().setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F1_R", row)) {
	                   	persistVar.footnote1.getColor().setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F1_G", row)) {
	                	persistVar.footnote1.getColor().setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F1_B", row)) {
	                   	persistVar.footnote1.getColor().setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F1_ALP", row)) {
	                   	persistVar.footnote1.getColor().setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F1_VIS", row)) {
	                	persistVar.footnote1.setVisible(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F1_JUS", row)) {
	                	persistVar.footnote1.setJustification(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F2_TX", row)) {
	                	persistVar.footnote2.setText(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("F2_FNA", row)) {
	                   	persistVar.footnote2.getFont().setName(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("F2_FST", row)) {
	                   	persistVar.footnote2.getFont().setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F2_FSZ", row)) {
	                	persistVar.footnote2.getFont().setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F2_R", row)) {
	                	persistVar.footnote2.getColor().setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F2_G", row)) {
	                	persistVar.footnote2.getColor().setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F2_B", row)) {
	                	persistVar.footnote2.getColor().setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F2_ALP", row)) {
	                	persistVar.footnote2.getColor().setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F2_VIS", row)) {
	                	persistVar.footnote2.setVisible(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("F2_JUS", row)) {
	                	persistVar.footnote2.setJustification(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("DG_VIS", row)) {
	                	persistVar.showDateGridLines = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("TG_VIS", row)) {
	                	persistVar.showTableGridLines = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("WK_VIS", row)) {
	                	persistVar.showWeekends = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("WK_R", row)) {
	                	persistVar.weekendClr.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("WK_G", row)) {
	                	persistVar.weekendClr.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("WK_B", row)) {
	                	persistVar.weekendClr.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("WK_ALP", row)) {
	                	persistVar.weekendClr.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("HD_VIS", row)) {
	                	persistVar.showHolidays = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("HD_R", row)) {
	                	persistVar.holidayClr.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("HD_G", row)) {
	                	persistVar.holidayClr.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("HD_B", row)) {
	                	persistVar.holidayClr.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("HD_ALP", row)) {
	                	persistVar.holidayClr.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("TN_R", row)) {
	                	persistVar.timenowClr.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("TN_G", row)) {
	                	persistVar.timenowClr.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("TN_B", row)) {
	                	persistVar.timenowClr.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("TN_ALP", row)) {
	                	persistVar.timenowClr.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("TN_NULL", row)) {
	                	persistVar.timenowNull = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("TN_STY", row)) {
	                	persistVar.timenowStyle = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("TN_VIS", row)) {
	                	persistVar.showTimenow = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("TN_POS", row)) {
	                	persistVar.timenowPos = ((Double)numericProjAttrValue[row]).doubleValue();
	                } else if (isAttr("TN_POO", row)) {
	                	persistVar.timenowPosObject = ((Double)numericProjAttrValue[row]).doubleValue();
	                } else if (isAttr("TN_WID", row)) {
	                	persistVar.timenowWidth = ((Double)numericProjAttrValue[row]).doubleValue();
	                } else if (isAttr("LG_VIS", row)) {
	                	persistVar.showLegend = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("LB_VIS", row)) {
	                   	persistVar.showLegendBackground = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("LF_VIS", row)) {
	                   	persistVar.showLegendFrame = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("LL_TX", row)) {
	                   	persistVar.legendLabel.setText(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("LL_FNA", row)) {
	                	persistVar.legendLabel.getFont().setName(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("LL_FST", row)) {
	                   	persistVar.legendLabel.getFont().setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LL_FSZ", row)) {
	                   	persistVar.legendLabel.getFont().setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LL_R", row)) {
	                   	persistVar.legendLabel.getColor().setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LL_G", row)) {
	                   	persistVar.legendLabel.getColor().setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LL_B", row)) {
	                	persistVar.legendLabel.getColor().setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LL_ALP", row)) {
	                   	persistVar.legendLabel.getColor().setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LL_VIS", row)) {
	                	persistVar.legendLabel.setVisible(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LL_JUS", row)) {
	                   	persistVar.legendLabel.setJustification(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LV_FNA", row)) {
	                   	persistVar.legendValues.getFont().setName(((String)charProjAttrValue[row]).trim());
	                } else if (isAttr("LV_FST", row)) {
	                	persistVar.legendValues.getFont().setStyle(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LV_FSZ", row)) {
	                   	persistVar.legendValues.getFont().setSize(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LV_R", row)) {
	                	persistVar.legendValues.getColor().setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LV_G", row)) {
	                	persistVar.legendValues.getColor().setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LV_B", row)) {
	                	persistVar.legendValues.getColor().setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LV_ALP", row)) {
	                	persistVar.legendValues.getColor().setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LV_VIS", row)) {
	                	persistVar.legendValues.setVisible(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LV_JUS", row)) {
	                	persistVar.legendValues.setJustification(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LB_R", row)) {
	                	persistVar.legendBackground.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LB_G", row)) {
	                	persistVar.legendBackground.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LB_B", row)) {
	                	persistVar.legendBackground.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LB_ALP", row)) {
	                	persistVar.legendBackground.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LF_R", row)) {
	                	persistVar.legendFrame.setRed(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LF_G", row)) {
	                   	persistVar.legendFrame.setGreen(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LF_B", row)) {
	                   	persistVar.legendFrame.setBlue(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("LF_ALP", row)) {
	                   	persistVar.legendFrame.setAlpha(((Double)numericProjAttrValue[row]).intValue());
	                } else if (isAttr("PS_MB", row)) {
	                   	persistVar.psMarginBottom = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("PS_MT", row)) {
	                	persistVar.psMarginTop = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("PS_ML", row)) {
	                   	persistVar.psMarginLeft = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("PS_MR", row)) {
	                	persistVar.psMarginRight = ((Double)numericProjAttrValue[row]).intValue();
	                }else if (isAttr("PS_FP", row)) {
	                   	persistVar.psFitToPage = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("PS_FH", row)) {
	                   	persistVar.psFitHorizontal = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("PS_FV", row)) {
	                   	persistVar.psFitVertical = ((Double)numericProjAttrValue[row]).intValue();
	                } else if (isAttr("PS_SX", row)) {
	                   	persistVar.psScaleX = ((Double)numericProjAttrValue[row]).doubleValue();
	                } else if (isAttr("PS_SY", row)) {
	                   	persistVar.psScaleY = ((Double)numericProjAttrValue[row]).doubleValue();
	                } else if (isAttr("PS_LS", row)) {
	                   	persistVar.psLandscape = ((Double)numericProjAttrValue[row]).intValue();
	                }

	            } catch (Exception x) {
	                // The dialog title and text come from resources, and the message names the
	                // dataset followed by the exception message.
	                javax.swing.JOptionPane.showMessageDialog(applet, 
	                		                                  persistDatasetName + ": " + x.getMessage(), 
			                                                  RB.getStringResource("dataReadError.txt"),
			                                                  JOptionPane.ERROR_MESSAGE);
	                
	            }
	        }
        }
          
        // Arrays are sized by the count of CN_CN rows and each slot starts at width -1, visible,
        // sort -1 and index -1. Attributes are looked up only for numbers that have a name; with
        // CN_CN1, CN_CN2 and CW_CN1 = 120.0, columnWidth becomes [120.0, -1].
        if ((localColName != null) && (localColName.size() > 0)) {
        	persistVar.columnName = new ArrayList();
        	persistVar.columnWidth = new double[localColName.size()];
        	persistVar.columnVisible = new boolean[localColName.size()];
        	persistVar.columnSort = new int[localColName.size()];
        	persistVar.columnSortIndex = new int[localColName.size()];
	        String name = null;
	        Double width = null;
	        String visible = null;
	        Double sort = null;
	        Double sortIdx = null;
	        String colNum = null;
	        for (int ii = 0; ii < localColName.size(); ii++) {
	        	// set default values
	        	persistVar.columnWidth[ii] = -1;
	        	persistVar.columnVisible[ii] = true;
	        	persistVar.columnSort[ii] = -1;
	        	persistVar.columnSortIndex[ii] = -1;
	        	// get values
	        	colNum = new Integer(ii+1).toString();
	            name = (String)localColName.get("CN_CN" + colNum);
	            if (name != null) {
	            	persistVar.columnName.add(name);
	                width = (Double)localColAttr.get("CW_CN" + colNum);
	                if (width != null) {
	                	persistVar.columnWidth[ii] = width.doubleValue();
	                }
	                visible = (String)localColAttr.get("CV_CN" + colNum);
	                // Any value except the exact text false, including a missing one, leaves the
	                // column visible.
	                if ((visible != null) && visible.compareTo("false") == 0) {
	                	persistVar.columnVisible[ii] = false;
	                }
	                sort = (Double)localColAttr.get("CS_CN" + colNum);
	                if (sort != null) {
	                	persistVar.columnSort[ii] = sort.intValue();
	                }
	                sortIdx = (Double)localColAttr.get("CI_CN" + colNum);
	                if (sortIdx != null) {
	                	persistVar.columnSortIndex[ii] = sortIdx.intValue();
	                }
	            }
	        }
        }
        
        // zoneAttr counts TZ_VA and TZ_LV rows together; because the writer emits one of the two
        // per zone, its size equals the zone count.
        if ((zoneAttr != null) && (zoneAttr.size() > 0)) {
        	persistVar.zoneLevel = new int[zoneAttr.size()];
        	persistVar.zoneVarName = new String[zoneAttr.size()];
	        String zoneNum = null;
	        String name = null;
	        Double level = null;
	        for (int ii = 0; ii < zoneAttr.size(); ii++) {
	        	// set default value
	        	persistVar.zoneLevel[ii] = -1;
	        	persistVar.zoneVarName[ii] = null;
	        	//get the values
	        	zoneNum = new Integer(ii+1).toString();
	            name = (String)zoneAttr.get("TZ_VA" + zoneNum);
	            if (name != null) {
	            	persistVar.zoneVarName[ii] = name; 
	            }
	            level = (Double)zoneAttr.get("TZ_LV" + zoneNum);
	            if (level != null) {
	            	persistVar.zoneLevel[ii] = level.intValue();
	            }
	        }
        }
         
        // Data tip names go to slot n-1 for DT_VNn; a number with no row leaves a null slot.
        if ((datatipVName != null) && (datatipVName.size() > 0)) {
        	persistVar.datatipVarName = new String[datatipVName.size()];
	        String tipNum = null;
	        String name = null;
	        for (int ii = 0; ii < datatipVName.size(); ii++) {
	        	// set default value
	        	persistVar.datatipVarName[ii] = null;
	        	//get the values
	        	tipNum = new Integer(ii+1).toString();
	            name = (String)datatipVName.get("DT_VN" + tipNum);
	            if (name != null) {
	            	persistVar.datatipVarName[ii] = name; 
	            }
	        }
        }
        
        // Legend labels go to slot n-1 for LG_CAn; a number with no row leaves a null slot.
        if ((legValues != null) && (legValues.size() > 0)) {
        	persistVar.legValues = new String[legValues.size()];
	        String valNum = null;
	        String name = null;
	        for (int ii = 0; ii < legValues.size(); ii++) {
	        	// set default value
	        	persistVar.legValues[ii] = null;
	        	//get the values
	        	valNum = new Integer(ii+1).toString();
	            name = (String)legValues.get("LG_CA" + valNum);
	            if (name != null) {
	            	persistVar.legValues[ii] = name; 
	            }
	        }
        }
        
        // The legend values map is replaced only when the scan found LG_IDX rows, so an empty read
        // keeps the previous map.
        if ((localLegendValuesMap != null) && (localLegendValuesMap.isEmpty() == false)) {
        	persistVar.legendValuesMap = localLegendValuesMap;
        }
        
        // These assignments always run, so each read resets the flags to the values found or to
        // the defaults set before the scan.
        persistVar.flag = flagValue;
        persistVar.strVectColorByFlag = localStrVectColorByFlag;
        persistVar.colorVectColorByFlag = localColorVectColorByFlag;
        persistVar.actualColorByLegendSize = localActualColorByLegendSize;
        persistVar.milestoneColorByMrkIndex = localMilestoneColorByMrkIndex;
        persistVar.targetColorByMrkIndex = localTargetColorByMrkIndex;
        
    } //end of readPersistedValues
        
    //*******************
    // Class Accessors *
    //*******************
    public int getFlag() {
    	// Returns the F_FLAG value from the last read, 0 when the row was missing.
    	return this.flag;
    }
    
    public int getStrVectColorByFlag() {
    	// Returns the SV_FLAG value from the last read, 0 when the row was missing.
    	return this.strVectColorByFlag;
    }
    
    public int getColorVectColorByFlag() {
    	// Returns the CV_FLAG value from the last read, 0 when the row was missing.
    	return this.colorVectColorByFlag;
    }
    
    public int getActualColorByLegendSize() {
    	// Returns the CB_LGS legend size from the last read, 0 when the row was missing.
    	return this.actualColorByLegendSize;
    }
    
    public int getMilestoneColorByMrkIndex() {
    	// Returns the ML_CB_IDX marker index from the last read, -1 when the row was missing.
    	return this.milestoneColorByMrkIndex;
    }
    
    public int getTargetColorByMrkIndex() {
    	// Returns the TG_CB_IDX marker index from the last read, -1 when the row was missing.
    	return this.targetColorByMrkIndex;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Evaluates whether a given string is the current attribute.
    // @returns	a Boolean which evaulates to true if it is the attribute.
    ///////////////////////////////////////////////////////////////////////
    private boolean isAttr(String attr, int row) 
    {
        // Compares the trimmed attribute of the row with attr exactly and case-sensitively; a row
        // index outside projattr throws, and a non-string attribute throws a ClassCastException,
        // both caught by the reader's per-row try.
        boolean isA = false;

        if( projattr != null &&
            ((String)projattr[row]).trim().compareTo(attr) == 0 )
            isA = true;

        return isA;
    }


    /*
     * @returns longest text value for titles and footnotes
     */
    public int getNoteLength(com.ralnoro.graphics.components.ganttchart.GanttChart gc) {
    	// Measures the untrimmed text of titles 1 to 4 and footnotes 1 and 2 and returns the
    	// longest length, or 0 when none has text; writePersistData uses it to size the character
    	// field.
    	int noteLen = 0;
    	NoteModel noteModel = null;
    	for (int ii = 1; ii < 5; ii++) {
    		noteModel = gc.getTitle(ii);
    		if (noteModel != null) {
    			if (noteModel.getText() != null) {
    				if (noteModel.getText().length() > noteLen) {
    				    noteLen = noteModel.getText().length();
    				}
    			}
    		}
    	}
    	for (int ii = 1; ii < 3; ii++) {
    		noteModel = gc.getFootnote(ii);
    		if (noteModel != null) {
    			if (noteModel.getText() != null) {
    				if (noteModel.getText().length() > noteLen) {
    				    noteLen = noteModel.getText().length();
    				}
    			}
    		}
    	}
    	
    	return noteLen;
    }
   
    private void writeFont(String suffix, 
    		               String maxPratNval, 
    		               Font font, 
    		               boolean printToConsole,
    		               ILanguageService sasLanguage) 
    {
        // Writes three rows per font: the name as trimmed text after the dot field, then style and
        // size as numbers. With suffix T1 the name line starts "T1_FNA" plus four spaces, ten
        // characters wide; a failure such as a null name stops the method and leaves the rows
        // already sent.
        try {
            String strValue = font.getName().trim();
            String code = suffix + "_FNA    " + maxPratNval + _singleLine(strValue);
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);
            int intValue = font.getStyle();
            code = suffix + "_FST    " + intValue + "      ";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);
            intValue = font.getSize();
            code = suffix + "_FSZ    " + intValue + "      ";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);
        } catch (Exception ex) {
        	if (this.showStack) {System.out.println("ex=" + ex);ex.printStackTrace();};
        }

    }
    
    private void writeColor(String suffix, 
    		                Color color, 
    		                boolean printToConsole,
    		                ILanguageService sasLanguage) 
    {
        // Writes four rows per color, red, green, blue and alpha in that order; a null color fails
        // on the first getter, so no row is written. For BG and an opaque orange (255, 128, 0,
        // 255) the first line is "BG_R" plus six spaces, then 255.
        try {
        	int intValue = color.getRed();
            String code = suffix + "_R      " + intValue + "      ";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);
            intValue = color.getGreen();
            code = suffix + "_G      " + intValue + "      ";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);
            intValue = color.getBlue();
            code = suffix + "_B      " + intValue + "      ";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);
            intValue = color.getAlpha();
            code = suffix + "_ALP    " + intValue + "      ";
            if (printToConsole) {System.out.println(code);}
            sasLanguage.Submit(code);
        } catch (Exception ex) {
        	if (this.showStack) {System.out.println("ex=" + ex);ex.printStackTrace();};
        }

    }
    
    public LinkedHashMap getLegendValuesMap() {
    	// Returns the map object itself, so changes made by the caller are visible through this
    	// Persist.
    	return this.legendValuesMap;
    }
    
    /**
     * A color read back one channel at a time; -1 in any channel means that row was not read, and
     * the setters accept any int without checking the range.
     */
    public class clr {
    	private int red = -1;
    	private int green = -1;
    	private int blue = -1;
    	private int alpha = -1;
    	
    	public void setRed(int red) {
    		this.red = red;
    	}
    	public int getRed() {
    		return this.red;
    	}
    	public void setGreen(int green) {
    		this.green = green;
    	}
    	public int getGreen() {
    		return this.green;
    	}
    	public void setBlue(int blue) {
    		this.blue = blue;
    	}
    	public int getBlue() {
    		return this.blue;
    	}
    	public void setAlpha(int alpha) {
    		this.alpha = alpha;
    	}
    	public int getAlpha() {
    		return this.alpha;
    	}
    	
    }
    // Read methods
    public boolean isColorSet(clr color) {
    	// True only when all four channels exceed -1; for example red 255, green 128, blue 0 and
    	// alpha -1 gives false because the alpha row was missing.
    	if ((color.getRed() > -1) && (color.getGreen() > -1) && (color.getBlue() > -1) && (color.getAlpha() > -1)) {
    		return true;
    	}
    	return false;
    }
    
    public java.awt.Color createColor(clr color) {
    	// java.awt.Color needs each channel in 0 to 255 and throws IllegalArgumentException
    	// otherwise, so an unset -1 channel fails here; call isColorSet first.
    	int red = color.getRed();
    	int green = color.getGreen();
    	int blue = color.getBlue();
    	int alpha = color.getAlpha();
    	return new Color(red, green, blue, alpha);
    }
    /**
     * Marker settings as read back: visible defaults to 1, size and symbol to -1, and the color is
     * its own clr that the reader changes in place.
     */
    public class mkr {
    	private int visible = 1;
    	private double size = -1;
    	private int symbol = -1;
    	private clr color = new clr();
    	
    	public void setVisible(int visible) {
    		this.visible = visible;
    	}
    	public int getVisible() {
    		return this.visible;
    	}
    	public void setSize(double size) {
    		this.size = size;
    	}
    	public double getSize() {
    		return this.size;
    	}
    	public void setSymbol(int symbol) {
    		this.symbol = symbol;
    	}
    	public int getSymbol() {
    		return this.symbol;
    	}
    	public void setColor(clr color) {
    		this.color = color;
    	}
    	public clr getColor() {
    		return this.color;
    	}
    }
    
    /**
     * Font settings as read back; a null name or -1 size or style means the matching row was not
     * read.
     */
    public class fnt {
    	private String name = null;
    	private int size = -1;
    	private int style = -1;
    	
    	public void setName(String name) {
    		this.name = name;
    	}
    	public String getName() {
    		return this.name;
    	}
    	public void setSize(int size) {
    		this.size = size;
    	}
    	public int getSize() {
    		return this.size;
    	}
    	public void setStyle(int style) {
    		this.style = style;
    	}
    	public int getStyle() {
    		return this.style;
    	}
    }
    
    // Read methods
    public boolean isFontSet(fnt font) {
    	// True only when name, style and size have all been read; a font with only FNA and FSZ
    	// rows gives false.
    	if ((font.getName() != null) && (font.getStyle() != -1) && (font.getSize() != -1)) {
    		return true;
    	}
    	return false;
    }

    public Font createFont(fnt font) {
    	// Passes name, style and size unchanged to FontManager.getFont; call isFontSet first so no
    	// unset value is passed.
    	return FontManager.getFont(font.getName(), font.getStyle(), font.getSize());
    }
    
    /**
     * Text settings for a title, footnote or legend part: justification defaults to -1 and
     * visibility to 1, and the font and color are holders that the reader fills in place.
     */
    public class note {
    	private String text = null;
    	private fnt font = new fnt();
    	private clr color = new clr();
    	private int just = -1;
    	private int vis = 1;
    	
    	public void setText(String text) {
    		this.text = text;
    	}
    	public String getText() {
    		return this.text;
    	}
    	public void setFont(fnt fs) {
    		this.font = fs;
    	}
    	public fnt getFont() {
    		return this.font;
    	}
    	public void setColor(clr cs) {
    		this.color = cs;
    	}
    	public clr getColor() {
    		return this.color;
    	}
    	public void setJustification(int just) {
    		this.just = just;
    	}
    	public int getJustification() {
    		return this.just;
    	}
    	public void setVisible(int visible) {
    		this.vis = visible;
    	}
    	public int getVisible() {
    		return this.vis;
    	}
    }
    
    /**
     * Settings for one date axis tier: format text, visibility defaulting to 1, magnitude and unit
     * defaulting to -1, plus font and color holders filled in place by the DU, DM or DL rows.
     */
    public class axis {
    	private String format = null;
    	private int visible = 1;
    	private int magnitude = -1;
    	private int unit = -1;
    	private fnt font = new fnt();
    	private clr color = new clr();
    	
    	public void setFormat(String format) {
    		this.format = format;
    	}
    	public String getFormat() {
    		return this.format;
    	}
    	public void setVisible(int visible) {
    		this.visible = visible;
    	}
    	public int getVisible() {
    		return this.visible;
    	}
    	public void setMagnitude(int magnitude) {
    		this.magnitude = magnitude;
    	}
    	public int getMagnitude() {
    		return this.magnitude;
    	}
    	public void setUnit(int unit) {
    		this.unit = unit;
    	}
    	public int getUnit() {
    		return this.unit;
    	}
    	public void setFont(fnt fs) {
    		this.font = fs;
    	}
    	public fnt getFont() {
    		return this.font;
    	}
    	public void setColor(clr cs) {
    		this.color = cs;
    	}
    	public clr getColor() {
    		return this.color;
    	}
    	
    }

    
}
