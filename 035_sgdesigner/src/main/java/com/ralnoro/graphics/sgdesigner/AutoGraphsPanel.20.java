package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.sgdesigner.components.BandComponent;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Element;

public class AutoGraphsPanel extends JPanel implements ActionListener {
  /**
   * Index 0 is the small icon size and index 1 the large one; both are 4:3 (100x75 and 200x150).
   */
  static final int[] IMAGE_WIDTH = { 100, 200 };
  static final int[] IMAGE_HEIGHT = { 75, 150 };

  protected SGDesigner designer;

  public PlotComponent getNamedPlot(LayoutFrame frame, String plotName, String dataset, HashMap varMap, HashMap varTypes, PlotComponent grmodel)
  {
    PlotComponent plot = null;

    // Names are converted to SAS-safe form and deduplicated, so a variable assigned to two roles
    // (say X and GROUP) is requested from the data set only once.
    Iterator iter = varMap.values().iterator();
    HashSet<String> uniqueNames = new HashSet<String>();
    while (iter.hasNext()) {
      uniqueNames.add(GraphDefinitionDocument.convertToSASSafeString((String)iter.next()));
    }
    iter = uniqueNames.iterator();
    // varMap must hold at least one variable, since an empty map makes this next() throw
    // NoSuchElementException. The names come out of a HashSet, so their order in the list is
    // unspecified.
    String value = (String)iter.next();
    String varNames = value;
    while (iter.hasNext()) {
      varNames = varNames + "," + (String)iter.next();
    }
    // Computed plots read a single observation, so only column metadata is loaded here.
    String where = DraggablePrimitivesPanel.isComputedPlot(plotName) ? "(obs=1)" : "";
    DataModel model = designer.workspace.createDataModel(dataset, varNames, where);
    if (model == null) {
      return null;
    }

    if (plotName.equals("SCATTER")) {
      ScatterComponent scatter = new ScatterComponent(designer.getCurrentGraph());
      plot = scatter;

      String xvar = (String)varMap.get("X");
      // varTypes must hold a Boolean for every assigned variable, with true marking a character
      // (discrete) variable; a missing entry throws NullPointerException on unboxing.
      boolean charX = ((Boolean)varTypes.get(xvar)).booleanValue();

      String yvar = (String)varMap.get("Y");
      boolean charY = ((Boolean)varTypes.get(yvar)).booleanValue();

      plot.setDiscrete(charX, charY);
      scatter.setDataModel(model);
      scatter.setXVar(xvar);
      scatter.setYVar(yvar);
      scatter.setGroupVar((String)varMap.get("GROUP"), false);
      scatter.setDataLabelVar((String)varMap.get("DATALABEL"));
      
      boolean invalidErrorBar = false;
      // Error bars on a character axis are never set on the scatter. If any were assigned, a
      // warning is shown after both axes are checked, but the plot is still built.
      if (charY) {
    	  String yeu = (String)varMap.get("YERRORUPPER");
    	  String yel = (String)varMap.get("YERRORLOWER");
    	  if ((yeu != null) || (yel != null))
    		  invalidErrorBar = true;
      }
      else {
    	  scatter.setYErrorUpperVar((String)varMap.get("YERRORUPPER"));
          scatter.setYErrorLowerVar((String)varMap.get("YERRORLOWER"));  
      }
      
      if (charX) {
    	  String xeu = (String)varMap.get("XERRORUPPER");
    	  String xel = (String)varMap.get("XERRORLOWER");
    	  if(( xeu != null) || xel != null)
    		  invalidErrorBar = true;
      }
      else {
    	  scatter.setXErrorUpperVar((String)varMap.get("XERRORUPPER"));
          scatter.setXErrorLowerVar((String)varMap.get("XERRORLOWER"));
      }
      
      if(invalidErrorBar) {
    	  String message = RB.getStringResource("InvalidErrorVarMSG.txt");
          String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
          // 2 is JOptionPane.WARNING_MESSAGE.
          JOptionPane.showMessageDialog(designer, message, title, 2, null);
      }
      
 
      scatter.build();
    }
    else if (plotName.equals("SERIES")) {
      SeriesComponent series = new SeriesComponent(designer.getCurrentGraph());
      plot = series;

      String xvar = (String)varMap.get("X");
      boolean charX = ((Boolean)varTypes.get(xvar)).booleanValue();

      String yvar = (String)varMap.get("Y");
      boolean charY = ((Boolean)varTypes.get(yvar)).booleanValue();

      plot.setDiscrete(charX, charY);
      series.setDataModel(model);
      series.setXVar(xvar);
      series.setYVar(yvar);
      series.setGroupVar((String)varMap.get("GROUP"), false);
      if (varMap.get("CURVELABEL") != null) {
        series.setCurveLabelVar((String)varMap.get("CURVELABEL"));
      }
      series.build();
    }
    else if (plotName.equals("BAND")) {
      BandComponent band = new BandComponent(designer.getCurrentGraph());
      plot = band;

      String xvar = (String)varMap.get("X");
      boolean charX = ((Boolean)varTypes.get(xvar)).booleanValue();

      plot.setDiscrete(charX, false);
      band.setDataModel(model);
      band.setXVar(xvar);
      band.setYUVar((String)varMap.get("LIMITUPPER"));
      band.setYLVar((String)varMap.get("LIMITLOWER"));
      band.build();
    }
    else if ((plotName.equals("BAR")) || (plotName.equals("BAR_H"))) {
      byte orient = plotName.equals("BAR_H") ? (byte) 1 : (byte) 0;
      BarComponent bar = new BarComponent(designer.getCurrentGraph(), orient);
      plot = bar;
      bar.setDataModel(model);
      bar.setXVar((String)varMap.get("CATEGORY"));
      bar.setYVar((String)varMap.get("RESPONSE"));
      bar.setGroupVar((String)varMap.get("GROUP"), true);
      bar.setURLVar((String)varMap.get("URL"));
      bar.build();
    }
    else if ((plotName.equals("BARERROR")) || (plotName.equals("BARERROR_H"))) {
      byte orient = plotName.equals("BARERROR_H") ? (byte) 1 : (byte) 0;
      BarComponent bar = new BarComponent(designer.getCurrentGraph(), orient, false);
      plot = bar;
      bar.setDataModel(model);
      bar.setXVar((String)varMap.get("CATEGORY"));
      bar.setYVar((String)varMap.get("RESPONSE"));
      bar.setErrorUpperVar((String)varMap.get("ERRORUPPER"));
      bar.setErrorLowerVar((String)varMap.get("ERRORLOWER"));
      bar.build();
    }
    else if ((plotName.equals("HISTOGRAM")) || (plotName.equals("HISTOGRAM_H")))
    {
      byte orient = plotName.endsWith("_H") ? (byte) 1 : (byte) 0;
      HistogramComponent hist = new HistogramComponent(designer.getCurrentGraph(), orient);
      hist.setComputed(true);
      plot = hist;
      hist.setDataModel(model);
      hist.setXVar((String)varMap.get("X"));
    }
    else if ((plotName.equals("BOX")) || (plotName.equals("BOX_H"))) {
      int orient = plotName.equals("BOX_H") ? 1 : 0;
      BoxComponent box = new BoxComponent(designer.getCurrentGraph(), orient);
      box.setComputed(true);
      plot = box;
      box.setDataModel(model);
      box.setYVar((String)varMap.get("Y"));
      box.setXVar((String)varMap.get("X"));
      box.setGroupVar((String)varMap.get("GROUP"), false);
      box.setBoxWidth(0.4D);
    }
    else if ((plotName.indexOf("NORMAL") >= 0) || (plotName.indexOf("KERNEL") >= 0)) {
      byte orient = plotName.endsWith("_H") ? (byte) 1 : (byte) 0;
      SeriesComponent density = new SeriesComponent(designer.getCurrentGraph());
      density.setType("DensityPlot");
      plot = density;
      density.setDataModel(model);
      if (grmodel == null) {
        density.setXVar((String)varMap.get("X"));
        density.setModelPlot(null);
      }
      else {
        // With a model plot, grmodel must be a HistogramComponent, or the cast throws
        // ClassCastException. The analysis variable is then taken from the histogram's syntax
        // rather than from varMap.
        HistogramComponent hc = (HistogramComponent)grmodel;
        density.setXVar(hc.getVarNameFromSyntax("analysis"));
        density.setModelPlot(hc);
      }
      density.setDensityType(plotName);
      density.setDensityOrientation(orient);
    }
    else if (plotName.equals("LOESS")) {
      SeriesComponent loess = new SeriesComponent(designer.getCurrentGraph());
      loess.setType("LoessPlot");
      plot = loess;
      loess.setDataModel(model);
      if (grmodel == null) {
        loess.setXVar((String)varMap.get("X"));
        loess.setYVar((String)varMap.get("Y"));
        loess.setModelPlot(null);
      }
      else {
        // With a model plot, grmodel must be a ScatterComponent. The fit then reuses that
        // scatter's X and Y instead of the varMap entries.
        ScatterComponent sc = (ScatterComponent)grmodel;
        loess.setXVar(sc.getXVar());
        loess.setYVar(sc.getYVar());
        loess.setModelPlot(sc);
      }
    }
    else if (plotName.equals("REGRESSION")) {
      SeriesComponent regression = new SeriesComponent(designer.getCurrentGraph());
      regression.setType("RegressionPlot");
      plot = regression;
      regression.setDataModel(model);
      if (grmodel == null) {
        regression.setXVar((String)varMap.get("X"));
        regression.setYVar((String)varMap.get("Y"));
        regression.setModelPlot(null);
      }
      else {
        ScatterComponent sc = (ScatterComponent)grmodel;
        regression.setXVar(sc.getXVar());
        regression.setYVar(sc.getYVar());
        regression.setModelPlot(sc);
      }
    }
    else if (plotName.equals("PBSPLINE")) {
      SeriesComponent spline = new SeriesComponent(designer.getCurrentGraph());
      spline.setType("PBSplinePlot");
      plot = spline;
      spline.setDataModel(model);
      if (grmodel == null) {
        spline.setXVar((String)varMap.get("X"));
        spline.setYVar((String)varMap.get("Y"));
        spline.setModelPlot(null);
      }
      else {
        ScatterComponent sc = (ScatterComponent)grmodel;
        spline.setXVar(sc.getXVar());
        spline.setYVar(sc.getYVar());
        spline.setModelPlot(sc);
      }
    }

    // Unrecognised plot names fall through every branch and return null, as a failed data model
    // does.
    if (plot == null) {
      return null;
    }
    // The GTL element is created only after the component is configured, because createGTLPlot
    // receives the plot itself.
    int plotEnum = GraphDefinitionDocument.getPlotEnum(plotName);
    plot.setSyntaxElement(frame.getGDD().createGTLPlot(plotEnum, plot, dataset));
    plot.addAttrListener(designer);
    plot.addCellListener(designer);
    return plot;
  }

  public JComponent newEmptyOverlayLayout(Element layout) {
    OverlayComponent oc = new OverlayComponent(designer.getCurrentGraph(), true);
    oc.setMarginsAligned(false);
    oc.setIMPadVisible(false);
    oc.addAttrListener(designer);
    oc.addCellListener(designer);
    oc.setSyntaxElement(layout);
    return oc;
  }

  /**
   * The stream is returned still open, so the caller can append more entries and must close it.
   * After an IOException it may be null or hold partial entries.
   */
  private ZipOutputStream openAndWriteZipFile(LayoutFrame lf, File zFile) {
    RenderedImage galImg = DesignerFileChooser.getIconImage(designer, lf);
    GTMLDocument gtml = lf.getGTML();
    
    ZipOutputStream zoStrm = null;
    try {
      zoStrm = new ZipOutputStream(new FileOutputStream(zFile));
      // 8 is ZipEntry.DEFLATED, and level 0 stores the entries without compression.
      zoStrm.setMethod(8);
      zoStrm.setLevel(0);

      // graph.xml is always the first entry, and icon.png is written only when an icon image could
      // be made.
      zoStrm.putNextEntry(new ZipEntry("graph.xml"));
      gtml.toGTML(zoStrm);
      zoStrm.closeEntry();
      if (galImg != null) {
        zoStrm.putNextEntry(new ZipEntry("icon.png"));
        ImageIO.write(galImg, "png", zoStrm);
        zoStrm.closeEntry();
      } else {
        System.out.println(RB.getStringResource("ErrorCreatingIcon.txt"));
      }
      return zoStrm;
    }
    catch (IOException ex) {
      System.out.println(ex.getMessage());
    }
    return zoStrm;
  }

  /**
   * iconType 0 writes the small entry, 1 writes the large entry, and any other value writes the
   * generic one. A null icon writes nothing but still returns true, so false means only a null
   * stream or an IOException.
   */
  private boolean appendAutoChartIconToZipFile(ZipOutputStream zoStrm, RenderedImage autoIcon, int iconType) {
    if (zoStrm == null) {
      return false;
    }
    try {
      if (autoIcon != null){
    	  if(iconType == 0){
    		  zoStrm.putNextEntry(new ZipEntry("autoChartSmallIcon.png"));
    	  }
    	  else if(iconType == 1){
    		  zoStrm.putNextEntry(new ZipEntry("autoChartLargeIcon.png"));    		  
    	  }
    	  else {
    		  zoStrm.putNextEntry(new ZipEntry("autoChartIcon.png"));
    	  }
        
        ImageIO.write(autoIcon, "png", zoStrm);
        zoStrm.closeEntry();
      } 
      else {
	        System.out.println(RB.getStringResource("ErrorCreatingIcon.txt"));
      }
      return true;
    }
    catch (IOException ex) {
	    System.out.println(ex.getMessage());
	    return false;
    }

  }
  
  /**
   * Returns null when no matching entry exists or any exception occurs, because errors are
   * swallowed. Any iconType other than 0 looks for the large entry first.
   */
  private static Icon getAutoChartIcon(File file, int iconType)
  {
    Image sgdImg = null;
    Icon icon = null;
    try
    {
    	ZipInputStream zis = new ZipInputStream(new FileInputStream(file));
    	ZipEntry zipentry = zis.getNextEntry();
    	String iconName = "";
    	if(iconType == 0){
    		iconName = "AUTOCHARTSMALLICON";
    	} else {
    		iconName = "AUTOCHARTLARGEICON";
    	}
    	while (zipentry != null)
    	{
    		String fileName = zipentry.getName();
    		// Entries are matched by an upper-cased name prefix, so the file names written by
    		// appendAutoChartIconToZipFile match regardless of case.
    		if (fileName.toUpperCase().startsWith(iconName))
    		{
    			sgdImg = ImageIO.read(zis);
    			break;
    		}
    		zipentry = zis.getNextEntry();
      	}
    	zis.close();
        if(sgdImg == null){
        	// Fall back to the generic auto-chart icon, scaled down for the small size
        	zis = new ZipInputStream(new FileInputStream(file));
        	zipentry = zis.getNextEntry();
        	iconName = "AUTOCHARTICON";
        	while (zipentry != null)
        	{
        		String fileName = zipentry.getName();
        		if (fileName.toUpperCase().startsWith(iconName))
        		{
        			sgdImg = ImageIO.read(zis);
        			break;
        		}
        		zipentry = zis.getNextEntry();
        	}
        	zis.close();
       		if(sgdImg != null){
       			// Only type 1 keeps the full size. Every other type is scaled to the small size,
       			// 100x75.
       			if(iconType == 1){
       				icon = new ImageIcon(sgdImg);
       			}else {
       				icon = new ImageIcon(sgdImg.getScaledInstance(IMAGE_WIDTH[0],IMAGE_HEIGHT[0], Image.SCALE_SMOOTH));
       			}
       		}
        	
        }else {
        	icon = new ImageIcon(sgdImg);
        }
    }
    catch (Exception ex)
    {
    }
    return icon;
  }

}
