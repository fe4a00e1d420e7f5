package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.InternalAxis;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.ZipOutputStream;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AutoGraphsPanel extends JPanel implements ActionListener {
   /**
    * Above this number of observations, the unique value counts are not used for series panels.
    */
   public static int UVC_CUTOFF=10000;
   /**
    * Shared by all panels and keyed first by dataset, then by graph key.
    */
   public static HashMap<String, HashMap<String, Icon>> autoGraphs=new HashMap<>();
   public static HashMap<Icon, String> iconToFileMap=new HashMap<>();
   static final Object identifiers[]={"0","1","2","3","4"};
   /**
    * Index 0 is the small 100x75 image and index 1 is the large 200x150 image. iconType chooses
    * which of them becomes the icon.
    */
   static final int[] IMAGE_WIDTH={100,200};
   static final int[] IMAGE_HEIGHT={75,150};

   protected SGDesigner designer;
   protected int iconType=1;    
       protected String mainDir;
       AutoDataPanel dataPanel;
       JTable dataTable;
       HashMap<String, JLabel> currentGraphs=new HashMap<>();	
       private HashSet<String> newKeys = new HashSet<>();
       //collect metadata about the columns of the data table
       int uvc[];
       double minvalues[], maxvalues[];
       String formats[];

       private int numOfObs = 0;
       private int[] precision = null;
       private ArrayList<int[]> ranges = null;
       private int[] scale = null;

       int[] contVars = null;
       int[] timeVars = null;
 
 
  /**
   * Renders a reduced copy of the layout into a zip file under mainDir/dataset and caches the
   * chosen icon by dataset and key. It returns null, without caching, when iconType is neither 0
   * nor 1.
   */
  private Icon extractIconFromFrame(String dataset, String fileName, String key, LayoutFrame lf, TrellisComponent trellis, LayoutFrame saveLF) {
     File dir=new File(mainDir, dataset);
     // The dataset folder is created on first use, so the zip file has a parent to be written
     // into.
     if(!dir.isDirectory())
        dir.mkdir();
     File file=new File(dir, fileName);
     ZipOutputStream zoStrm = openAndWriteZipFile(lf, file);
     GraphDefinitionDocument gdd=lf.getGDD();
     Element layout = gdd.getOuterMostLayoutElement();
     TrellisLayout tl=(TrellisLayout)trellis.getLayout();
     if(gdd.isPanelPlot()) {
        String bundle="RowAxisOpts";
        ExternalAxis eaxis=(ExternalAxis)trellis.getRowAxis(0, true);
        Element ae;
        if(eaxis==null) {
           ae = StatGraph.getOptionAttrsElement(layout, bundle);
           if(ae == null) {
              ae = gdd.getDOM().createElement(bundle);
              layout.appendChild(ae);
           }
        }
        else
        {
        	// The trellis stops listening before the axis is changed, so these edits are made
        	// without it.
        	eaxis.removeAttrListener((PanelComponent)trellis);
           eaxis.setTicksOn(false);
           eaxis.setTickValuesOn(false);
           ae=eaxis.getAxisOpts("Row");
        }
        // An axis that showed its label keeps "LABEL LINE", an axis without a label keeps only the
        // line, and an axis with no display setting gets "LABEL LINE". Ticks and tick values are
        // turned off in every case.
        if(ae.hasAttribute("display")){
           if(ae.getAttribute("display").indexOf("LABEL")!=-1) {
              ae.setAttribute("display", "LABEL LINE");
           }
           else {
              ae.setAttribute("display", "LINE");
           }
        }
        else {
           ae.setAttribute("display", "LABEL LINE");
        }
        bundle="ColumnAxisOpts";
        eaxis=(ExternalAxis)trellis.getColumnAxis(0, true);
        if(eaxis==null) {
           ae = StatGraph.getOptionAttrsElement(layout, bundle);
           if(ae == null) {
              ae = gdd.getDOM().createElement(bundle);
              layout.appendChild(ae);
           }
        }
        else
        {
          eaxis.removeAttrListener((PanelComponent)trellis);        	
           eaxis.setTicksOn(false);
           eaxis.setTickValuesOn(false);
           ae=eaxis.getAxisOpts("Column");
        }
        if(ae.hasAttribute("display")){
           if(ae.getAttribute("display").indexOf("LABEL")!=-1) {
              ae.setAttribute("display", "LABEL LINE");
           }
           else{
              ae.setAttribute("display", "LINE");
              // Only the column axis also turns its label off when the display is "LINE".
              if(eaxis!=null) eaxis.setLabelOn(false);
           }
        }
        else {
           ae.setAttribute("display", "LABEL LINE");
        }
        bundle="HeaderLabelAttrs";
        ae = StatGraph.getOptionAttrsElement(layout, bundle);
        if(ae == null) {
           ae = gdd.getDOM().createElement(bundle);
           layout.appendChild(ae);
        }
        ae.setAttribute("size", String.valueOf(6));
     }
     else if(gdd.isMultiCellPlot()) {
        if(gdd.isCommonColumnAxis()) {
           ExternalAxis eaxis;
           Element ae;
           for(int col=0; col <tl.getGridColumns(); col++) {
              eaxis=(ExternalAxis)trellis.getColumnAxis(col, true);
              if(eaxis==null) continue;
              eaxis.setTicksOn(false);
              eaxis.setTickValuesOn(false);      		 
              ae = eaxis.getSyntaxElement();
              lf.graph.setBundleAttribute(ae, "LabelAttrs", "size", String.valueOf(6));
              lf.graph.setBundleAttribute(ae, "ValueAttrs", "size", String.valueOf(6));      		 
        	}
         }
         if(gdd.isCommonRowAxis()) {
            ExternalAxis eaxis;
            Element ae;
            for(int row=0; row <tl.getGridRows(); row++) {
               eaxis=(ExternalAxis)trellis.getRowAxis(row, true);
               if(eaxis==null) continue;
               eaxis.setTicksOn(false);
               eaxis.setTickValuesOn(false);      		 
               ae = eaxis.getSyntaxElement();
               lf.graph.setBundleAttribute(ae, "LabelAttrs", "size", String.valueOf(6));
               lf.graph.setBundleAttribute(ae, "ValueAttrs", "size", String.valueOf(6));      		 
         	}
          }
        for(int row=0; row <tl.getGridRows(); row++) {
           for(int col=0; col <tl.getGridColumns(); col++) {
           	 Object obj = trellis.getCellItem(row, col);          
           	 // Cells that are not overlays have no internal axes to shrink.
           	 if(!(obj instanceof OverlayComponent)) 
           		continue;            	
           	 OverlayComponent oc = (OverlayComponent)obj;
        	  InternalAxis[] axes = oc.getAllInternalAxes();
        	  for(int ai=0; ai < axes.length; ai++) {
        		  axes[ai].setTicksOn(false);
        		  axes[ai].setTickValuesOn(false);
                  Element axisOpts = oc.getAxisOpts((String)axes[ai].getElementID());
        	      lf.graph.setBundleAttribute(axisOpts, "LabelAttrs", "size", String.valueOf(6));
        	      lf.graph.setBundleAttribute(axisOpts, "ValueAttrs", "size", String.valueOf(6));      		 
        	     }
           }
        }
     }
     else if(gdd.isSPM()) {
        String bundle="HeaderLabelAttrs";
        Element ae = StatGraph.getOptionAttrsElement(layout, bundle);
        if(ae == null) {
           ae = gdd.getDOM().createElement(bundle);
           layout.appendChild(ae);
        }
        ae.setAttribute("size", String.valueOf(6));
     }
     else
     {
        // Cell (0,0) must be an OverlayComponent, or this cast fails.
        OverlayComponent oc = (OverlayComponent) trellis.getCellItem(0, 0);
        InternalAxis[] axes = oc.getAllInternalAxes();
        for(int ai=0; ai < axes.length; ai++) {
           axes[ai].setTicksOn(false);
           axes[ai].setTickValuesOn(false);
           Element axisOpts = oc.getAxisOpts((String)axes[ai].getElementID());
           lf.graph.setBundleAttribute(axisOpts, "LabelAttrs", "size", String.valueOf(6));
           lf.graph.setBundleAttribute(axisOpts, "ValueAttrs", "size", String.valueOf(6));      		 
        }     	 
     }        
     // Only the first title, legend and bar chart are touched.
     NodeList list=lf.getGDD().getRootElement().getElementsByTagName("EntryTitle");
     if(list.getLength()>0) {
        Element titleElem = (Element)list.item(0);
        lf.graph.setBundleAttribute(titleElem, "TextAttrs", "size", String.valueOf(7));
     }
     list=lf.getGDD().getRootElement().getElementsByTagName("DiscreteLegend");
     if(list.getLength()>0) {
        Element legElem = (Element)list.item(0);
        legElem.getParentNode().removeChild(legElem);
     }     
     list=lf.getGDD().getRootElement().getElementsByTagName("BarChart");
     if(list.getLength()>0) {
        Element barElem = (Element)list.item(0);
        if(barElem.hasAttribute("barLabel")) barElem.removeAttribute("barLabel");
     }     
     BufferedImage bi=getImageFromGDD(lf.getGDD(), lf.graph.style.getGraphStyle(), IMAGE_WIDTH[1], IMAGE_HEIGHT[1]);
     appendAutoChartIconToZipFile(zoStrm, bi, 1);
     Icon icon=null;
     if(iconType==1) {
        icon=new ImageIcon(bi);
     }
     // The 200x150 image is rendered and written before the skin is cleared, so only the 100x75
     // image is rendered with skin "NONE". Moving this call earlier changes both images.
     gdd.setSkin("NONE");
     bi=getImageFromGDD(lf.getGDD(), lf.graph.style.getGraphStyle(), IMAGE_WIDTH[0], IMAGE_HEIGHT[0]);
     appendAutoChartIconToZipFile(zoStrm, bi, 0);
     if(iconType==0) {
        icon=new ImageIcon(bi);
     }
     try{
        // A failed close is only printed, so the icon is still returned and cached.
        zoStrm.close();
     }
     catch(IOException ex){
        System.out.println(ex.getMessage());
     }
     if(icon==null) return icon;
     HashMap<String, Icon> map=autoGraphs.get(dataset);
     if(map==null) {
        map=new HashMap<>();
        autoGraphs.put(dataset, map);
     }
     map.put(key, icon);
     iconToFileMap.put(icon, file.getPath());
     lf.dispose();
     designer.currentLayout=saveLF;
     return icon;
  }
  
    /**
     * Returns one pair {low, high} of positions in contVars, taken from the range codes 2 and 3 of
     * the middle column. Returns null when either code is absent.
     */
    private ArrayList<int[]> getBandVars(int contVars[], int numCV, int midIndex) {
       int mtemp;
       ArrayList<Integer> lows = new ArrayList<>();
       ArrayList<Integer> highs = new ArrayList<>();
       int range[] = ranges.get(contVars[midIndex]);
       for(int i=0; i < numCV; i++) {
             if(i == midIndex) continue;
             if(range[contVars[i]] == 3) {
                 highs.add(Integer.valueOf(i));
              }
              if(range[contVars[i]] == 2) {
                 lows.add(Integer.valueOf(i));
              }
          }
          int lsize = lows.size();
          int hsize = highs.size();
          if(lsize == 0 || hsize ==0) return null;
          int t1 =  lows.get(0);
          int t2 =  highs.get(0);
          double dd, dd2;
          // With several candidates, the one whose summed min and max differences from the middle
          // column are smallest is chosen.
          if(lsize > 1) {
             dd = maxvalues[midIndex] - maxvalues[0]
              + (minvalues[midIndex] - minvalues[0]);
            for(int i=1; i < lsize; i++) {
                mtemp =  lows.get(i);
                 dd2 =  maxvalues[midIndex]
                   - maxvalues[mtemp] + (minvalues[midIndex] - minvalues[mtemp]);
                 if (dd2 < dd) {
                    dd = dd2;
                    t1 = mtemp;
                 }
             }
          }
          if(hsize > 1) {
             dd = maxvalues[0] - maxvalues[midIndex] + (minvalues[0] - minvalues[midIndex]);
              for(int i=1; i < hsize; i++) {
                  mtemp =  highs.get(i);
                  dd2 = maxvalues[mtemp] - maxvalues[midIndex] 
                      + (minvalues[mtemp] - minvalues[midIndex]);
                  if(dd2 < dd) {
                      dd = dd2;
                     t2 = mtemp;
                   }
              }
          }
          ArrayList<int[]> result = new ArrayList<>();
          result.add(new int[] { new Integer(t1), new Integer(t2) });
          return result;
    }

    // Collects the later continuous columns whose format, precision, scale, statistic and value range
    // fit together with the column at selfIndex, widening the combined range as columns are added.
    private ArrayList<Integer> getForwardRelatives(int contVars[], int numCV, int selfIndex) {
       int i;
       ArrayList<Integer> result  = null;
       String f2, f1 = formats[contVars[selfIndex]];
       double d, d2, min1 = minvalues[contVars[selfIndex]];
       double max1 = maxvalues[contVars[selfIndex]];
       // Double.MAX_VALUE and Double.MIN_VALUE mark a column with no collected minimum or maximum,
       // and such a column has no relatives.
       if( min1 == Double.MAX_VALUE || max1 == Double.MIN_VALUE) return null;
       int stat = getStat(contVars[selfIndex]);
       int scale1 = scale[contVars[selfIndex]];
       int precision1 = precision[contVars[selfIndex]];
       boolean found=true;
       // The scan repeats after every addition because the combined range has widened, and a
       // column rejected earlier may fit it now. It stops on the first pass that adds nothing.
       while(found)
       {
          found=false;    
          for(i = selfIndex + 1; i < numCV; i++) {
             if(result != null && result.contains(i)) continue;
             f2 = formats[contVars[i]];
             // A null format matches only another null format. A non-null format must be equal.
             if((!(f1==null && f2!=null)) && (f1==null || f1.equals(f2))
              && precision1 == precision[contVars[i]] 
                 && scale1 == scale[contVars[i]]) {
                d2 = minvalues[contVars[i]];
                double d3 = maxvalues[contVars[i]];
                if (d2 != Double.MAX_VALUE && d3 != Double.MIN_VALUE && stat == getStat(contVars[i])) {
                   d = (max1 - min1) / (d3 - d2);
                   // The spans must be within a factor of 10 of each other. For example, self
                   // 0..50 against 0..10 gives 5 and is kept, while 0..1000 against 0..10 gives
                   // 100 and is dropped.
                   if (!(d > 10) && !(d < 0.100000000000000005)) {
                      // A column is dropped only when its range lies well below or well above the
                      // combined one. For example, combined 100..400 against 10..50 fails because
                      // 100 > 55 and 400 > 150, even though the span ratio of 7.5 passes.
                      if ((!(min1 > 1.1 * d3)
                         || !(max1 > 3 * d3))
                       && (!(max1 * 3 < d3)
                          || !(d2 > 1.1 * max1))) {
                          if(result==null) result = new ArrayList<>();
                          result.add(Integer.valueOf(i));
                          min1 = Math.min(min1, d2);
                          max1 = Math.max(max1, d3);
                          found=true;
                       }
                   }
                     
                }
             }
          }
       }
       return result;
    }

    // True when an earlier continuous column fits together with the column at selfIndex.
    private boolean hasBackwardRelatives(int contVars[], int numCV, int selfIndex) {
        String f1 = formats[contVars[selfIndex]], f2;
        double d, max2, min1 = minvalues[contVars[selfIndex]];
        double max1 = maxvalues[contVars[selfIndex]];
        if( min1 == Double.MAX_VALUE || max1 == Double.MIN_VALUE) return false;
        double min2;
        double total_delta = max1 - min1;
        int scale1 = scale[contVars[selfIndex]];
        int precision1 = precision[contVars[selfIndex]];
        int stat = getStat(contVars[selfIndex]);
        for(int i = 0; i < selfIndex; i++) {
            f2 = formats[contVars[i]];
            if((!(f1==null && f2!=null)) && (f1==null || f1.equals(f2))
              && precision1 == precision[contVars[i]] 
                 && scale1 == scale[contVars[i]]) {
                 min2 = minvalues[contVars[i]];
                 max2 = maxvalues[contVars[i]];
                 if (min2 != Double.MAX_VALUE && max2 != Double.MIN_VALUE && stat == getStat(contVars[i])) {
                      // The test here is tighter than in getForwardRelatives: spans within a
                      // factor of 2 and maxima within a factor of 3. For example, self 0..90
                      // against an earlier 0..50 gives 1.8, and 90 <= 150, so the result is true.
                      d = total_delta / (max2 - min2);
                      if (d > 2) continue;
                      if (d < 0.5) continue;
                       if (max1 > 3 * max2) continue;
                         if (max1 * 3 < max2) continue;
                          return true;
                   }
                }
        }
        return false;
    }

    /**
     * Counts time series keys that are in neither currentGraphs nor newKeys. Each counted key is
     * also added to newKeys, so repeated calls do not count it again. Returns 0 without time
     * columns.
     */
    private int getSeriesPanelCount(int[] timeVars, int numTV, int[] contVars, int numCV, int[] discVars, int numDV) {
        if(numTV==0) return 0;
        String dataset=dataPanel.getDataSet();
        String xName, yNames[], rowVar, groupVar;
        // Column "1" of the table holds a JLabel whose text is the data column name.
        int name= dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel=dataTable.getModel();
        int count=0;
        // The class/group split is used only when uvc counts exist and the data has at most
        // UVC_CUTOFF observations. Otherwise one key is made per time/continuous pair.
        if(uvc!=null && numOfObs <= UVC_CUTOFF) {
           // One slot is allocated per table row, and each row describes one column, so every
           // discrete column fits.
           int[] groupVars = new int[dataTable.getRowCount()];
           int groupCount =0;
           int[] classVars = new int[dataTable.getRowCount()];
           int classCount =0;
           for(int x=0; (x < numDV) && (uvc!=null); x++) {
              // Discrete columns with fewer than 5 unique values become row classes, and those
              // with 5 to 8 become groups. Columns with 9 or more are not used.
              if(uvc[(discVars[x])]<5) {
                 classVars[classCount++]=discVars[x];
              }
              else if(uvc[(discVars[x])]<9) {
                 groupVars[groupCount++]=discVars[x];
              }              
           }
           boolean groupIsClass=false;
           // Without groups, the class column with the most unique values is promoted to group and
           // removed from classVars by shifting the later entries down.
           if((groupCount==0) && (classCount>0)) {
              int index=0;
              int maxSize=uvc[(classVars[0])];
              groupCount=1;
              groupIsClass=true;
              for(int x=1; x < classCount; x++) {
                 if(maxSize<uvc[(classVars[x])]) {
                    index=x;
                    maxSize=uvc[(classVars[x])];
                 }              
              }
              groupVars[0]=classVars[index];
              classCount--;
              for(int x=index; x < classCount; x++) {
                 classVars[x]=classVars[x+1];
              }              
           }
           String key;
           String[] yNames2;
           ArrayList<Integer> relatives;
           int size;
           for(int x=0; (x < numTV) && (uvc!=null); x++) {
              xName= ((JLabel)tableModel.getValueAt(timeVars[x], name)).getText();
              key=dataset+"GRAPH_TIMESERIES_" + xName;
              for(int y=0; y < numCV; y++) {
                  // A column with an earlier relative is skipped, so each related group yields one
                  // series, started by its first column.
                  if(hasBackwardRelatives(contVars, numCV, y)) continue;                 
                  yNames = new String[]{((JLabel)tableModel.getValueAt(contVars[y], name)).getText()};
                  key+="_"+yNames[0];
                  relatives=getForwardRelatives(contVars, numCV, y);
                  size=(relatives!=null)?relatives.size():0;
                  if(size>0) {
                     String temp=yNames[0];
                     yNames2=new String[size+1];
                     yNames2[0]=temp;
                     for(int i=0; i<size; i++) {
                        yNames2[i+1]=((JLabel)tableModel.getValueAt(contVars[relatives.get(i)], name)).getText();
                        key+="_"+yNames2[i+1];
                     }
                  }
                  rowVar=null;
                  String key1=key;
                  if(classCount>0) {
                     rowVar=((JLabel)tableModel.getValueAt(classVars[0], name)).getText();
                     key1+="_"+rowVar;
                  }
                  else if(groupIsClass) {
                     rowVar=((JLabel)tableModel.getValueAt(groupVars[0], name)).getText();
                     key1+="_"+rowVar;
                  }                 
                  if(!currentGraphs.containsKey(key1) && !newKeys.contains(key1))
                  {
					     newKeys.add(key1);
                     count++;
                  }
              }
           }
           for(int x=0; (x < numTV) && (uvc!=null); x++) {
              xName= ((JLabel)tableModel.getValueAt(timeVars[x], name)).getText();
              key=dataset+"GRAPH_TIMESERIES_" + xName;
              for(int y=0; y < numCV; y++) {
                 yNames = new String[]{((JLabel)tableModel.getValueAt(contVars[y], name)).getText()};
                 key+="_"+yNames[0];  
                 rowVar=null;
                 String key1 = key;
                 if(classCount>0) {
                    rowVar=((JLabel)tableModel.getValueAt(classVars[0], name)).getText();
                    key1+="_"+rowVar;
                 }
                 groupVar=null;
                 String key2 = key1;
                 if(groupCount>0) {
                    for(int j=0; j<groupCount; j++) {
                       groupVar=((JLabel)tableModel.getValueAt(groupVars[j], name)).getText();
                       key2=key1+"_"+groupVar;            
                       if(!currentGraphs.containsKey(key2) && !newKeys.contains(key2))
                       {
  					     newKeys.add(key2);
                          count++;
                       }
                    }
                 }
                 
                 // When there are group columns, key2 already holds the last group key added
                 // above, so this check adds a key only when groupCount is 0.
                 if(!currentGraphs.containsKey(key2) && !newKeys.contains(key2))
                 {
					     newKeys.add(key2);
                     count++;
                 }
              
              }
   
           }
           return count;
        }
        for(int x=0; x < numTV; x++) {
           xName= ((JLabel)tableModel.getValueAt(timeVars[x], name)).getText();
           for(int y=0; y < numCV; y++) {
              yNames = new String[]{((JLabel)tableModel.getValueAt(contVars[y], name)).getText()};
              String key=dataset+"GRAPH_TIMESERIES_" + xName+"_"+yNames[0];   
              if(!currentGraphs.containsKey(key) && !newKeys.contains(key))
              {
					     newKeys.add(key);
                 count++;
              }
           }

        }
                
        return count;
    }

  }
