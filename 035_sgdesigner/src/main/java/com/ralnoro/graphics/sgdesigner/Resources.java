/*
 * Supplies the designer's images: it loads a nine-piece translucent frame from PNG files and
 * paints it around a rectangle, and it maps string keys and component types to GIF icons. The nine
 * skin images are fetched once, when the class is initialised, into static fields that
 * drawIconSkin reads on every call, together with the public iconSkinAlpha setting. getImage and
 * getSmallImage each turn a key into a resource URL through a chain of exact string comparisons,
 * drawing mostly from the GIF_32 and GIF_16 folders beside icoClass. getPlotIcon and getCompIcon
 * pick a key from a component's runtime type and state, then delegate to getSmallImage.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.sgdesigner.components.BandComponent;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.BlockComponent;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import com.ralnoro.graphics.sgdesigner.components.ContinuousLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.ContourComponent;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.DropLineComponent;
import com.ralnoro.graphics.sgdesigner.components.EllipseComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.FringeComponent;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.LineComponent;
import com.ralnoro.graphics.sgdesigner.components.ModelBandComponent;
import com.ralnoro.graphics.sgdesigner.components.NeedleComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ReferenceLineComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.StepComponent;
import com.ralnoro.graphics.sgdesigner.components.VectorComponent;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;

/**
 * Holds only static members, so callers use it without an instance; nothing here keeps per-caller
 * state apart from the public alpha field.
 */
public class Resources{
    /**
     * The nine skin pieces, numbered left to right and top to bottom: 1 to 3 are the top-left
     * corner, top edge and top-right corner, 4 to 6 the middle row, and 7 to 9 the bottom row.
     * They load once, while the class is initialised, and drawIconSkin relies on this layout.
     */
    static final Image iconSkin_1 = getIconSkin(1);
    static final Image iconSkin_2 = getIconSkin(2);
    static final Image iconSkin_3 = getIconSkin(3);
    static final Image iconSkin_4 = getIconSkin(4);
    static final Image iconSkin_5 = getIconSkin(5);
    static final Image iconSkin_6 = getIconSkin(6);
    static final Image iconSkin_7 = getIconSkin(7);
    static final Image iconSkin_8 = getIconSkin(8);
    static final Image iconSkin_9 = getIconSkin(9);
    static final int iconSkinHeight = 40;
    // corner image size
    static final int skinCornerWidth = 8;
    static final int skinCornerHeight = 8;
    
    /**
     * Opacity applied to the whole skin on every drawIconSkin call. Because it is public and
     * mutable, a change affects all later draws. AlphaComposite.getInstance rejects values outside
     * 0.0 to 1.0, so it must stay in that range.
     */
    public static float iconSkinAlpha = 0.6f;
    
    /**
     * Paints a nine-slice frame filling the rectangle (x, y, width, height): the four corners keep
     * their 8x8 size, the edge pieces stretch along one axis, and the centre stretches along both.
     * For example, width 100 and height 40 give a top edge drawn at x+8 with width 84, a middle
     * row at y+8 with height 24, and right-hand pieces at x+92. The middle sizes are positive only
     * when width and height are each greater than 16.
     */
    public static void drawIconSkin(Graphics g, int x, int y, int width, int height){
        
        // The cast requires a Graphics2D, since only that type exposes setComposite; any other
        // Graphics subclass throws ClassCastException here.
        Graphics2D g2d = (Graphics2D)g;
        // Saved so the translucency can be undone at the end; without restoring it, everything the
        // caller paints afterwards on the same Graphics would also be blended at iconSkinAlpha.
        Composite oldComp = g2d.getComposite();
        // SRC_OVER blends each skin piece over what is already painted, scaled by the current
        // iconSkinAlpha, so the background shows through the frame.
        AlphaComposite alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, iconSkinAlpha);
        
        
        // From here until the restore, every drawImage on g is affected, because g and g2d are the
        // same object.
        g2d.setComposite(alpha);      
         
        // width and height for corner parts
        int cw = skinCornerWidth;
        // Local copies of the corner size; every offset and stretched length below is derived from
        // these two values.
        int ch = skinCornerHeight;
        
        // draw 9 part
        g.drawImage(iconSkin_1, x,               y,                cw, ch,                  null);
        // The observer is null, so no repaint is requested when an image is still loading; a first
        // paint may therefore show incomplete pieces until a later repaint.
        g.drawImage(iconSkin_2, x + cw,          y,                width - 2 * cw, ch,      null);
        g.drawImage(iconSkin_3, x + width - cw,  y,                cw, ch,                  null);
                                                          
        // Middle row. All three pieces share the height left between the top and bottom corner
        // bands, height - 2 * ch.
        g.drawImage(iconSkin_4, x,               y + ch,           cw, height - 2 * ch,     null);
        // The centre piece is the only one stretched in both directions, so it covers the whole
        // interior.
        g.drawImage(iconSkin_5, x + cw,          y + ch,           width - 2 * cw, height - 2 * ch, null);
        g.drawImage(iconSkin_6, x + width - cw,  y + ch,           cw, height - 2 * ch,     null);
                                                          
        // Bottom row, anchored at y + height - ch so that its lower edge lines up exactly with the
        // bottom of the rectangle.
        g.drawImage(iconSkin_7, x,               y + height - ch,  cw, ch,                  null);
        g.drawImage(iconSkin_8, x + cw,          y + height - ch,  width - 2 * cw, ch,      null);
        g.drawImage(iconSkin_9, x + width - cw,  y + height - ch,  cw, ch,                  null);
        
        // Restores the composite saved on entry, which leaves the caller's Graphics as it was
        // except for what was drawn.
        g2d.setComposite(oldComp);
    }
    
    /**
     * Builds the path by appending the index after a fixed "_0", so indices 1 to 9 give
     * IconSkin_01.png to IconSkin_09.png; an index of 10 would give IconSkin_010.png. The relative
     * path resolves inside this class's package.
     */
    private static Image getIconSkin(int index){
        Class theClass = Resources.class;
        // Class.getResource treats a name without a leading slash as relative to the class's
        // package, so the file must sit in an icon/skin folder beside this class.
        java.net.URL url = theClass.getResource("icon/skin/IconSkin_0"+index+".png");    
        
        // Toolkit.getImage returns at once and loads pixel data lazily, so the image may not be
        // complete when it is first drawn.
        return Toolkit.getDefaultToolkit().getImage(url);
    }
    


    /**
     * Returns the large icon for a key. Matching is exact and case-sensitive, spaces included, and
     * the first equal branch wins. oID must be non-null, because the first test calls equals on
     * it. Several keys that getPlotIcon produces, such as "Line" and "HRef", have no branch here.
     */
    public static Image getImage(String oID){
        Class theClass = Resources.class;
        // Most keys resolve against icoClass's package under res/GIF_32; a few, such as "Pie",
        // "Footnote", "Designer" and the two button keys, use theClass to read files from this
        // package's icon folder instead.
        Class icoClass = com.ralnoro.visuals.SASIcons.class;
        java.net.URL url = null;

        // Each branch only chooses a URL, and the single getImage call at the end loads whichever
        // one was chosen.
        if (oID.equals("Scatter")){
            url = icoClass.getResource("res/GIF_32/ScatterPlot.gif");
        }else if (oID.equals("Series")){
            url = icoClass.getResource("res/GIF_32/LineGraph.gif");
        }else if (oID.equals("Bar")){
            url = icoClass.getResource("res/GIF_32/BarGraph_ODSDesigner.gif");
        }else if (oID.equals("HBar")){
            url = icoClass.getResource("res/GIF_32/HorizontalBarGraph_ODSDesigner.gif");
        }else if (oID.equals("Band")){
            url = icoClass.getResource("res/GIF_32/BandChart.gif");
        }else if (oID.equals("Fringe")){
            url = icoClass.getResource("res/GIF_32/FringePlot.gif");
        }else if (oID.equals("Histogram")){
            url = icoClass.getResource("res/GIF_32/Histogram_ODSDesigner.gif");
        }else if (oID.equals("Box")){
            url = icoClass.getResource("res/GIF_32/BoxPlotBlue.gif");
        }else if (oID.equals("HBox")){
            url = icoClass.getResource("res/GIF_32/HorizontalBoxPlot.gif");
        }else if (oID.equals("Needle")){
            url = icoClass.getResource("res/GIF_32/NeedlePlot.gif");
        }else if (oID.equals("Vector")){
            url = icoClass.getResource("res/GIF_32/VectorChart.gif");
        }else if (oID.equals("Step")){
            url = icoClass.getResource("res/GIF_32/StepGraph.gif");
        }else if (oID.equals("Normal")){
            url = icoClass.getResource("res/GIF_32/NormalDistribution.gif");
        }else if (oID.equals("ReferenceLine")){
            url = icoClass.getResource("res/GIF_32/ReferenceLine_horizontal.gif");
        }else if (oID.equals("VReferenceLine")){
            url = icoClass.getResource("res/GIF_32/ReferenceLine_vertical.gif");
        }else if (oID.equals("Confidence Ellipse")){
            url = icoClass.getResource("res/GIF_32/EllipsePlot.gif");
        }else if (oID.equals("Contour")){
            url = icoClass.getResource("res/GIF_32/ContourPlot.gif");        
        }else if (oID.equals("Pie")){
            url = theClass.getResource("icon/pie.gif");
        }else if (oID.equals("Entry")){
            url = icoClass.getResource("res/GIF_32/InsertText.gif");
        }else if (oID.equals("Title")){
            url = icoClass.getResource("res/GIF_32/GraphTitle.gif");
        }else if (oID.equals("Footnote")){
            url = theClass.getResource("icon/GraphFootnote.gif");
        }else if (oID.equals("Discrete Legend")){
            url = icoClass.getResource("res/GIF_32/Legend_ODSDesigner.gif");
        }else if (oID.equals("Continuous Legend")){
            url = icoClass.getResource("res/GIF_32/GradientLegend_ODSDesigner.gif");
        }else if (oID.equals("Global Legend")){
            url = icoClass.getResource("res/GIF_32/Legend_global_ODSDesigner.gif");
        }else if (oID.equals("Loess")){
            url = icoClass.getResource("res/GIF_32/NonLinearRegression.gif");
        }else if (oID.equals("Regression")){
            url = icoClass.getResource("res/GIF_32/LinearRegression.gif");
        }else if (oID.equals("PBSpline")){
            url = icoClass.getResource("res/GIF_32/PBSplinePlot.gif");
        }else if (oID.equals("Kernel")){
            url = icoClass.getResource("res/GIF_32/KernelPlot.gif");
        }else if (oID.equals("Cell Header")){
            url = icoClass.getResource("res/GIF_32/GraphCellHeader.gif");
        }else if (oID.equals("LineParm")){
            url = icoClass.getResource("res/GIF_32/LineParmGraph.gif");
        }else if (oID.equals("DropLine")){
            url = icoClass.getResource("res/GIF_32/DropLine.gif");
        }else if (oID.equals("VBarError")){
            url = icoClass.getResource("res/GIF_32/BarGraph_withErrorBars.gif");
        }else if (oID.equals("HBarError")){
            url = icoClass.getResource("res/GIF_32/HorizontalBarGraph_withErrorBars.gif");
        }else if (oID.equals("HHistogram")){
            url = icoClass.getResource("res/GIF_32/HorizontalHistogram_ODSDesigner.gif");       
        }else if (oID.equals("HNormal")){
            url = icoClass.getResource("res/GIF_32/HorizontalNormalDistribution.gif");
        }else if (oID.equals("HKernel")){
            url = icoClass.getResource("res/GIF_32/HorizontalKernelPlot.gif");
        }else if (oID.equals("Block")){
            url = icoClass.getResource("res/GIF_32/BlockPlot.gif");
        }else if (oID.equals("StackBlock")){
            url = icoClass.getResource("res/GIF_32/StackedBlockPlot.gif");
        }else if (oID.equals("Designer")){
            url = theClass.getResource("icon/DesignerSplash.gif");
        }else if (oID.equals("DP Button")){
            url = theClass.getResource("icon/dp.gif");
        }else if (oID.equals("DL Button")){
            url = theClass.getResource("icon/dl.gif");
        }else if (oID.equals("Footnote")){
            url = theClass.getResource("icon/GraphFootnote.gif");
        }else if (oID.equals("Folder")){
            url = icoClass.getResource("res/GIF_32/Folder.gif");
        }else if (oID.equals("Designer_File")){
            url = icoClass.getResource("res/GIF_32/ODSGraphicDesignerApp.gif");
        }
        
        // A key that matches no branch leaves url null, and that null is what is passed on here.
        return Toolkit.getDefaultToolkit().getImage(url);
    }
    
    /**
     * Get small image icon for the given name.
     *
     */
    public static Image getSmallImage(String oID){
        // SGDesigner is referenced without an import, so it is in this package; relative
        // icon/smallicon paths therefore resolve to the same folder that Resources.class would
        // use.
        Class theClass = SGDesigner.class;
        Class icoClass = com.ralnoro.visuals.SASIcons.class;
        java.net.URL url = null;

        // Small-icon counterpart of getImage: the same exact, case-sensitive matching, mostly from
        // res/GIF_16. Some keys deliberately share one file, for example "Remove" and "Delete",
        // "Down" and "Move Down", and the three data-set keys.
        if (oID.equals("Scatter")){
            url = icoClass.getResource("res/GIF_16/ScatterPlot.gif");
        }else if (oID.equals("Series")){
            url = icoClass.getResource("res/GIF_16/LineGraph.gif");
        }else if (oID.equals("Bar")){
            url = icoClass.getResource("res/GIF_16/BarGraph_ODSDesigner.gif");
        }else if (oID.equals("HBar")){
            url = icoClass.getResource("res/GIF_16/HorizontalBarGraph_ODSDesigner.gif");
        }else if (oID.equals("Band")){
            url = icoClass.getResource("res/GIF_16/BandChart.gif");
        }else if (oID.equals("Fringe")){
            url = icoClass.getResource("res/GIF_16/FringePlot.gif");
        }else if (oID.equals("Histogram")){
            url = icoClass.getResource("res/GIF_16/Histogram_ODSDesigner.gif");
        }else if (oID.equals("Box")){
            url = icoClass.getResource("res/GIF_16/BoxPlotBlue.gif");
        }else if (oID.equals("HBox")){
            url = icoClass.getResource("res/GIF_16/HorizontalBoxPlot.gif");
        }else if (oID.equals("Needle")){
            url = icoClass.getResource("res/GIF_16/NeedlePlot.gif");
        }else if (oID.equals("Vector")){
            url = icoClass.getResource("res/GIF_16/VectorChart.gif");
        }else if (oID.equals("Step")){
            url = icoClass.getResource("res/GIF_16/StepGraph.gif");
        }else if (oID.equals("Loess")){
            url = icoClass.getResource("res/GIF_16/NonLinearRegression.gif");
        }else if (oID.equals("Regression")){
            url = icoClass.getResource("res/GIF_16/LinearRegression.gif");
        }else if (oID.equals("PBSpline")){
            url = icoClass.getResource("res/GIF_16/PBSplinePlot.gif");
        }else if (oID.equals("Normal")){
            url = icoClass.getResource("res/GIF_16/NormalDistribution.gif");
        }else if (oID.equals("ReferenceLine")){
            url = icoClass.getResource("res/GIF_16/ReferenceLine_horizontal.gif");
        }else if (oID.equals("VReferenceLine")){
            url = icoClass.getResource("res/GIF_16/ReferenceLine_vertical.gif");
        }else if (oID.equals("Confidence Ellipse")){
            url = icoClass.getResource("res/GIF_16/EllipsePlot.gif");
        }else if (oID.equals("Contour")){
            url = icoClass.getResource("res/GIF_16/ContourPlot.gif");        
        }else if (oID.equals("Entry")){
            url = icoClass.getResource("res/GIF_16/InsertText.gif");
        }else if (oID.equals("Title")){
            url = icoClass.getResource("res/GIF_16/GraphTitle.gif");
        }else if (oID.equals("Cell Header")){
            url = icoClass.getResource("res/GIF_16/GraphCellHeader.gif");
        }else if (oID.equals("Footnote")){
            url = icoClass.getResource("res/GIF_16/GraphFootnote.gif");
        }else if (oID.equals("Discrete Legend")){
            url = icoClass.getResource("res/GIF_16/Legend_ODSDesigner.gif");
        }else if (oID.equals("Global Legend")){
            url = icoClass.getResource("res/GIF_16/Legend_global_ODSDesigner.gif");
        }else if (oID.equals("Continuous Legend")){
            url = icoClass.getResource("res/GIF_16/GradientLegend_ODSDesigner.gif");
        }else if (oID.equals("Dataset")){
            url = icoClass.getResource("res/GIF_16/SASDataSet.gif");
        }else if (oID.equals("SAS")){
            // This entry and the two triangle entries read from res directly rather than from the
            // GIF_16 subfolder.
            url = icoClass.getResource("res/SASSystem.gif");
        }else if (oID.equals("Open")){
            url = icoClass.getResource("res/GIF_16/Open.gif");
        }else if (oID.equals("Save")){
            url = icoClass.getResource("res/GIF_16/Save.gif");
        }else if (oID.equals("Save As")){
            url = icoClass.getResource("res/GIF_16/SaveAs.gif");
        }else if (oID.equals("Print Setup")){
            url = icoClass.getResource("res/GIF_16/PrintSetup.gif");
        }else if (oID.equals("Print")){
            url = icoClass.getResource("res/GIF_16/Print.gif");
        }else if (oID.equals("Print Preview")){
            url = icoClass.getResource("res/GIF_16/PrintPreview.gif");
        }else if (oID.equals("Copy")){
            url = icoClass.getResource("res/GIF_16/Copy.gif");
         }else if (oID.equals("Remove")){
            url = icoClass.getResource("res/GIF_16/Delete.gif");
        }else if (oID.equals("Down")){
            url = icoClass.getResource("res/GIF_16/ArrowSmallDown.gif");
        }else if (oID.equals("Character Variable")){
            url = icoClass.getResource("res/GIF_16/TypeCharacter.gif");
        }else if (oID.equals("Numeric Variable")){
            url = icoClass.getResource("res/GIF_16/TypeNumeric.gif");
        }else if (oID.equals("Date Variable")){
            url = icoClass.getResource("res/GIF_16/Date.gif");
        }else if (oID.equals("Time Variable")){
            url = icoClass.getResource("res/GIF_16/Time.gif");
        }else if (oID.equals("Date Time Variable")){
            url = icoClass.getResource("res/GIF_16/DateTime.gif");
        }else if (oID.equals("DataSet File")){
            url = icoClass.getResource("res/GIF_16/SASDataSet.gif");
        }else if (oID.equals("View File")){
            url = icoClass.getResource("res/GIF_16/SASDataSet.gif");
        }else if (oID.equals("Next")){
            url = icoClass.getResource("res/GIF_16/ArrowSmallRight.gif");
        }else if (oID.equals("Previous")){
            url = icoClass.getResource("res/GIF_16/ArrowSmallLeft.gif");
        }else if (oID.equals("Move Up")){
            url = icoClass.getResource("res/GIF_16/ArrowSmallUp.gif");
        }else if (oID.equals("Move Down")){
            url = icoClass.getResource("res/GIF_16/ArrowSmallDown.gif");
        }else if (oID.equals("Move Right")){
            url = icoClass.getResource("res/GIF_16/ArrowRightAdd.gif");
        }else if (oID.equals("Move Right All")){
            url = icoClass.getResource("res/GIF_16/ArrowRightAddAll.gif");
        }else if (oID.equals("Plot Gallery")){
            url = icoClass.getResource("res/GIF_16/ReportGallery.gif");
        }else if (oID.equals("Undo")){
            url = icoClass.getResource("res/GIF_16/Undo.gif");
        }else if (oID.equals("Redo")){
            url = icoClass.getResource("res/GIF_16/Redo.gif");
        }else if (oID.equals("Add Row")){
            url = icoClass.getResource("res/GIF_16/RowsInsert.gif");
        }else if (oID.equals("Add Column")){
            url = icoClass.getResource("res/GIF_16/ColumnsInsert.gif");
        }else if (oID.equals("Designer")){
            url = icoClass.getResource("res/GIF_16/ODSGDesigner_file.gif");
        }else if (oID.equals("Delete")){
            url = icoClass.getResource("res/GIF_16/Delete.gif");
        }else if (oID.equals("Edit")){
            url = icoClass.getResource("res/GIF_16/Edit.gif");
        }else if (oID.equals("Folder")){
            url = icoClass.getResource("res/GIF_16/Folder.gif");
        }else if (oID.equals("HRef")){
            url = icoClass.getResource("res/GIF_16/ReferenceLine_horizontal.gif");
        }else if (oID.equals("VRef")){
            url = icoClass.getResource("res/GIF_16/ReferenceLine_vertical.gif");
        }else if (oID.equals("XAxis")){
            url = icoClass.getResource("res/GIF_16/XAxis.gif");
        }else if (oID.equals("X2Axis")){
            url = icoClass.getResource("res/GIF_16/X2Axis.gif");
        }else if (oID.equals("YAxis")){
            url = icoClass.getResource("res/GIF_16/YAxis.gif");
        }else if (oID.equals("Y2Axis")){
            url = icoClass.getResource("res/GIF_16/Y2Axis.gif");
        }else if (oID.equals("Kernel")){
            url = icoClass.getResource("res/GIF_16/KernelPlot.gif"); 
        }else if (oID.equals("Design")){
            url = icoClass.getResource("res/GIF_16/DesignMode.gif"); 
        }else if (oID.equals("Graph")){
            url = icoClass.getResource("res/GIF_16/MultipleLineGraphs.gif"); 
       }else if (oID.equals("Line")){
            url = icoClass.getResource("res/GIF_16/LineParmGraph.gif"); 
       }else if (oID.equals("DropLine")){
            url = icoClass.getResource("res/GIF_16/DropLine.gif"); 
       }else if (oID.equals("HNormal")){
            url = icoClass.getResource("res/GIF_16/HorizontalNormalDistribution.gif"); 
       }else if (oID.equals("HKernel")){
            url = icoClass.getResource("res/GIF_16/HorizontalKernelPlot.gif"); 
       }else if (oID.equals("HHistogram")){
            url = icoClass.getResource("res/GIF_16/HorizontalHistogram_ODSDesigner.gif"); 
       }else if (oID.equals("VBarError")){
            url = icoClass.getResource("res/GIF_16/BarGraph_withErrorBars.gif"); 
       }else if (oID.equals("HBarError")){
            url = icoClass.getResource("res/GIF_16/HorizontalBarGraph_withErrorBars.gif"); 
       }else if (oID.equals("Block")){
            url = icoClass.getResource("res/GIF_16/BlockPlot.gif");
       }else if (oID.equals("StackBlock")){
            url = icoClass.getResource("res/GIF_16/StackedBlockPlot.gif");
       }else if (oID.equals("UpTriangle")){
            url = icoClass.getResource("res/UpArrow.gif");            
       }else if (oID.equals("DownTriangle")){
            url = icoClass.getResource("res/DownArrow.gif");            
       }else if (oID.equals("Down Arrow")){
            // From here on, keys use theClass and load from this package's icon/smallicon folder,
            // not from the shared icon set.
            url = theClass.getResource("icon/smallicon/moveDown.gif");            
       }else if (oID.equals("Dummy")){
            url = theClass.getResource("icon/smallicon/dummy.gif");            
       }else if (oID.equals("Link")){
            url = icoClass.getResource("res/GIF_16/Link.gif");            
       }else if (oID.equals("Fill")){
            url = icoClass.getResource("res/GIF_16/Find.gif");
       }else if (oID.equals("Scatter Matrix")){
            url = theClass.getResource("icon/smallicon/scatterMatrix.gif");
       }else if (oID.equals("Separator")){
            url = theClass.getResource("icon/smallicon/separator.gif");
       }else if (oID.equals("LargeIcon")){
            url = theClass.getResource("icon/smallicon/largeIcon.gif");
       }else if (oID.equals("SmallIcon")){
            url = theClass.getResource("icon/smallicon/smallIcon.gif");
       }else if (oID.equals("Cancel")){
            url = theClass.getResource("icon/smallicon/cancel.gif");
       }
        
        // As in getImage, an unmatched key reaches this call with url still null. Toolkit may
        // return a cached Image for a URL it has already been asked for.
        return Toolkit.getDefaultToolkit().getImage(url);
    }
    
    /**
     * Get corresponding image icon of the given plot.
     */
    public static Image getPlotIcon(PlotComponent plot){
        
        // The first instanceof test that succeeds decides the icon, so if one of these component
        // classes extends another, the earlier test takes precedence. A null plot fails every test
        // and gets null.
        if (plot instanceof ScatterComponent){
          // The substring test is case-sensitive: an element name containing "matrix" gets the
          // matrix icon, while one containing only "Matrix" falls back to the plain scatter icon.
          if (((ScatterComponent)plot).getElementName().contains("matrix"))
              return getSmallImage("Scatter Matrix");
          else
              return getSmallImage("Scatter");
        }else if (plot instanceof SeriesComponent){
          SeriesComponent series = (SeriesComponent)plot;
          // Computed series are told apart by type name, compared without regard to case and in a
          // fixed order; a computed series that matches none of the three names is treated as a
          // density plot.
          if (series.isComputed()){
              if( series.getType().equalsIgnoreCase("LoessPlot"))
                  return getSmallImage("Loess");
                
              if( series.getType().equalsIgnoreCase("RegressionPlot"))
                  return getSmallImage("Regression");    
                
              if( series.getType().equalsIgnoreCase("PBSplinePlot"))
                  return getSmallImage("PBSpline");
                
              // Any density type other than KERNEL, ignoring case, falls to the normal-density
              // icons. For example, density type "kernel" with orientation 1 yields "HKernel", and
              // "normal" with orientation 0 yields "Normal".
              if( series.getDensityType().equalsIgnoreCase("KERNEL"))
              {
                  // Orientation 0 selects the vertical icon; any other value selects the
                  // horizontal one.
                  if( series.getDensityOrient()==0 ){
                      return getSmallImage("Kernel");
                  }else{
                      return getSmallImage("HKernel");
                  }
              } else {
                  if( series.getDensityOrient()==0 ) {
                      return getSmallImage("Normal");
                  } else {
                      return getSmallImage("HNormal");
                  }
              }
          }else
              return getSmallImage("Series");
        }else if (plot instanceof StepComponent){
            return getSmallImage("Step");
        }else if (plot instanceof NeedleComponent){
             return getSmallImage("Needle");
        }else if (plot instanceof VectorComponent){
            return getSmallImage("Vector");
        }else if (plot instanceof BandComponent || plot instanceof ModelBandComponent){
            return getSmallImage("Band");           
        }else if (plot instanceof HistogramComponent){
            HistogramComponent histogram = (HistogramComponent)plot;
            // Only VERTICAL selects the upright icon; every other orientation value gets the
            // horizontal variant. The same rule applies to bars and boxes below.
            if( histogram.getOrientation()==HistogramComponent.VERTICAL ){
                return getSmallImage("Histogram");
            } else {
                return getSmallImage("HHistogram");
            }
        }else if (plot instanceof FringeComponent){
            return getSmallImage("Fringe");
        }else if (plot instanceof BarComponent){
            BarComponent bargraph = (BarComponent)plot;
            // Bars combine orientation and computation: a computed vertical bar gives "Bar", and a
            // non-computed one gives "VBarError". The horizontal branch mirrors this with "HBar"
            // and "HBarError".
            if( bargraph.getOrientation()==BarComponent.VERTICAL ){
                if(bargraph.isComputed()){
                    return getSmallImage("Bar");
                } else {
                    return getSmallImage("VBarError");
                }    
            } else {
                if(bargraph.isComputed()){
                    return getSmallImage("HBar");
                } else {
                    return getSmallImage("HBarError");
                }    
            }    
        }else if (plot instanceof BoxComponent){
            BoxComponent box = (BoxComponent)plot;
            if( box.getOrientation()==BoxComponent.VERTICAL ){
                return getSmallImage("Box");
            } else {
                return getSmallImage("HBox");
            }    
        }else if (plot instanceof ContourComponent){
           return getSmallImage("Contour");
        }else if (plot instanceof EllipseComponent){
           return getSmallImage("Confidence Ellipse");
        }else if (plot instanceof ReferenceLineComponent){
           ReferenceLineComponent ref = (ReferenceLineComponent)plot;
           // HRef and VRef point to the same horizontal and vertical reference-line files as the
           // ReferenceLine and VReferenceLine keys.
           if (ref.isHorizontal())
             return getSmallImage("HRef");
           else
             return getSmallImage("VRef");
        }else if (plot instanceof LineComponent){
           return getSmallImage("Line");
        }else if (plot instanceof DropLineComponent){
            return getSmallImage("DropLine");
        }else if (plot instanceof BlockComponent){
           BlockComponent block= (BlockComponent)plot;
           // Grouped blocks use the stacked-block icon; ungrouped ones use the plain block icon.
           if( block.isGrouped() ){
               return getSmallImage("StackBlock");
           } else {
               return getSmallImage("Block");
           }
        }
        // Reached for a null plot or for any plot type not listed above, so callers must handle a
        // null result.
        return null;
    }
    
    /**
     * Get corresponding icon image of the given component.
     * @param comp the component
     * @return icon image, or null if the component has none
     */
    public static Image getCompIcon(Component comp) {
      // Entry and EntryComponent are separate types but get the same text-entry icon. As with
      // getPlotIcon, the first matching instanceof test wins.
      if (comp instanceof EntryComponent || comp instanceof Entry){
         return getSmallImage("Entry");    
      }else if (comp instanceof DiscreteLegendComponent) {
          return getSmallImage("Discrete Legend");      
      }else if (comp instanceof ContinuousLegendComponent) {
          return getSmallImage("Continuous Legend");      
      }    
      // A null component or any component type other than these three falls through to null.
      return null;
   }    
}
