package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import java.awt.Graphics;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ScatterOverlay extends SpecLimitsOverlay {
   protected int  plotType = 0;
   protected boolean    vectorClip = false;

   // ranges are initially set to null

   protected DataRange           xRange = null;
   protected DataRange           yRange = null;
   protected DataRange           shapeColorRange = null;
   protected DataRange           shapeFillColorRange = null;
   protected DataRange           shapeRange = null;
   protected DataRange           sizeRange = null;
   protected DataRange           lineColorRange = null;
   protected DataRange           lineRange = null;
   protected DataRange           xUpperErrorRange = null;
   protected DataRange           xLowerErrorRange = null;
   protected DataRange           yUpperErrorRange = null;
   protected DataRange           yLowerErrorRange = null;
   protected DataRange           xOriginRange = null;
   protected DataRange           yOriginRange = null;

   /**
    * With a frequency variable the range comes from the subset variable and without the page-union
    * arguments. The label still comes from the full variable. Nothing is done when Y is not
    * numeric.
    */
   protected void updateYUpperErrorRange () {
      if (!numericY) return;

      DataRange newRange = null;
      DataRange oldRange = yUpperErrorRange;

      if ((yUpperErrorVar != null) && (freqVar == null)) {
         int      num = yUpperErrorVar.getValueCount();

         // A single missing value counts as no data, so the range becomes null.
         if ((num == 1) && yUpperErrorVar.isMissing(0)) num = 0;

         if (num > 0) {
            newRange = makeContinuousRange((NumericVariable)yUpperErrorVar, (short) 28, !yUnionAllPages);
            newRange.setLabel(yUpperErrorVar.getLabel());
         } else {
            newRange = null;
         }
      } else if ((yUpperErrorVar != null) && (freqVar != null)) {
         int      num = subsetYUpperErrorVar.getValueCount();

         if ((num == 1) && subsetYUpperErrorVar.isMissing(0)) num = 0;

         if (num > 0) {
            newRange = makeContinuousRange((NumericVariable)subsetYUpperErrorVar);
            newRange.setLabel(yUpperErrorVar.getLabel());
         } else {
            newRange = null;
         }
      }

      setFormat(newRange, 11);

      // When the new range equals the old one, the old object is kept, so fireRangeEvent gets the
      // same reference twice.
      if ((newRange != null) && newRange.equals(oldRange)) {
         newRange = oldRange;
      }

      yUpperErrorRange = newRange;

      // Event code 9 matches the case in getDataRange that returns this range.
      fireRangeEvent((byte) 9, oldRange, newRange);
   }

   protected void updateYLowerErrorRange () {
      if (!numericY) return;

      DataRange newRange = null;
      DataRange oldRange = yLowerErrorRange;

      if ((yLowerErrorVar != null) && (freqVar == null)) {
         int      num = yLowerErrorVar.getValueCount();

         if ((num == 1) && yLowerErrorVar.isMissing(0)) num = 0;

         if (num > 0) {
            newRange = makeContinuousRange((NumericVariable)yLowerErrorVar, (short) 29, !yUnionAllPages);
            newRange.setLabel(yLowerErrorVar.getLabel());
         } else {
            newRange = null;
         }
      } else if ((yLowerErrorVar != null) && (freqVar != null)) {
         int      num = subsetYLowerErrorVar.getValueCount();

         if ((num == 1) && subsetYLowerErrorVar.isMissing(0)) num = 0;

         if (num > 0) {
            newRange = makeContinuousRange((NumericVariable)subsetYLowerErrorVar);
            newRange.setLabel(yLowerErrorVar.getLabel());
         } else {
            newRange = null;
         }
      }

      setFormat(newRange, 11);

      if ((newRange != null) && newRange.equals(oldRange)) {
         newRange = oldRange;
      }

      yLowerErrorRange = newRange;

      // Event code 10 matches the case in getDataRange that returns this range.
      fireRangeEvent((byte) 10, oldRange, newRange);
   }

   public void updateXOriginRange () {

     DataRange newRange = null;
      DataRange oldRange = xOriginRange;

      if (xOriginVar != null) {
         // A numeric origin counts every value. A string origin counts unique values, and that
         // count sizes the discrete range.
         int      num = (numericXOrigin)?xOriginVar.getValueCount():xOriginVar.getUniqueValueCount();

         if (num > 0) {
            if (numericXOrigin) {
               newRange = makeContinuousRange((NumericVariable)xOriginVar, (short) 37, !xUnionAllPages);
            } else {
              newRange = Overlay.makeDiscreteRange((StringVariable)xOriginVar, num);
              }
               newRange.setLabel(xOriginVar.getLabel());
         } else {
               newRange = null;
         }
      }

      xOriginRange = newRange;

      fireRangeEvent((byte) 19, oldRange, newRange);
   }

   public void updateYOriginRange () {

      DataRange newRange = null;
      DataRange oldRange = yOriginRange;

      if (yOriginVar != null) {
         int      num = (numericYOrigin)?yOriginVar.getValueCount():yOriginVar.getUniqueValueCount();

         if (num > 0) {
            if (numericYOrigin) {
               newRange = makeContinuousRange((NumericVariable)yOriginVar, (short) 38, !yUnionAllPages);
            } else {
               newRange = Overlay.makeDiscreteRange((StringVariable)yOriginVar, num);
            }
               newRange.setLabel(yOriginVar.getLabel());
         } else {
               newRange = null;
         }
      }

      yOriginRange = newRange;

      fireRangeEvent((byte) 20, oldRange, newRange);
   }

   /**
    * For continuous X or Y, this returns a copy widened to take in the error ranges, and the
    * origin range unless vectorClip is on. The copy keeps union from changing xRange or yRange
    * themselves. A discrete axis range is returned as is. Origin ranges have no case of their own,
    * so they show up only through this widening.
    */
   @Override
   public DataRange getDataRange (byte dimension) {
      ContinuousRange    cr = null;
      double  min;
      double  max;

      switch (dimension) {
         case 1:
            if (xRange instanceof ContinuousRange) {
               if ((xUpperErrorRange == null) && (xLowerErrorRange == null) && (xOriginRange == null)) return xRange;

               min = ((ContinuousRange)xRange).getMin();
               max = ((ContinuousRange)xRange).getMax();
               cr = new ContinuousRange(min, max);
               cr.setLabel(xRange.getLabel());
               cr.setFormat(xRange.getFormat());
               if (xUpperErrorRange != null) cr.union(xUpperErrorRange);
               if (xLowerErrorRange != null) cr.union(xLowerErrorRange);
               if ((xOriginRange != null) && !vectorClip) cr.union(xOriginRange);
               return cr;
            }

            return xRange;

         case 2:
            if (yRange instanceof ContinuousRange) {
               if ((yUpperErrorRange == null) && (yLowerErrorRange == null) && (yOriginRange == null)) return yRange;

               min = ((ContinuousRange)yRange).getMin();
               max = ((ContinuousRange)yRange).getMax();
               cr = new ContinuousRange(min, max);
               cr.setLabel(yRange.getLabel());
               cr.setFormat(yRange.getFormat());
               if (yUpperErrorRange != null) cr.union(yUpperErrorRange);
               if (yLowerErrorRange != null) cr.union(yLowerErrorRange);
               if ((yOriginRange != null) && !vectorClip) cr.union(yOriginRange);
               return cr;
            }

            return yRange;

         case 16:
            return shapeColorRange;

         case 24:
            return shapeFillColorRange;

         case 17:
            return lineColorRange;

         case 6:
            return shapeRange;

         case 5:
            return sizeRange;

         case 15:
            return lineRange;

         case 7:
            return xUpperErrorRange;

         case 8:
            return xLowerErrorRange;

         case 9:
            return yUpperErrorRange;

         case 10:
            return yLowerErrorRange;

         default:
            return null;
      }
   }

   // position encoders

   protected PositionEncoder   xEncoder;
   protected PositionEncoder   yEncoder;

   // attribute encoders

   protected ColorEncoder      shapeColorEncoder;
   protected ShapeEncoder      shapeEncoder;

   protected ColorEncoder      lineColorEncoder;
   protected LineEncoder       lineEncoder;

   protected PositionEncoder   xUpperErrorEncoder;
   protected PositionEncoder   xLowerErrorEncoder;

   protected PositionEncoder   yUpperErrorEncoder;
   protected PositionEncoder   yLowerErrorEncoder;

   protected PositionEncoder   xOriginEncoder;
   protected PositionEncoder   yOriginEncoder;

   protected ColorEncoder      shapeFillColorEncoder;

   private   NetworkRoot            networkRoot2;
   private int[]              groupsPerCategory;
   private ArrayList[]               groupCategoryLists;
   private String             overlayID;
   private boolean            clusterByX = true;
   private boolean            dataValid;
   private boolean            subpixelOff = false;

   private String             dumpFile = null;
   private FileOutputStream   textOutStream = null;
   private PrintStream        textPrintStream = null;

   /**
    * Only networkRoot is replaced; networkRoot2 keeps its channel.
    */
   @Override
   public void setChannel (Channel channel) {
      this.networkRoot = new NetworkRoot(channel);
   }

   /**
    * Opens dumpFile, writes the CSV header, and gives the label its stream, plot name, ID source
    * and data-per-output scale factors. If the file cannot be opened, the error is reported and
    * the label is left unchanged.
    */
   private void beginTextPlotBBoxDump () {
      if (dumpFile == null) return;

      textOutStream = null;
      textPrintStream = null;

      if (dumpFile != null) {
         try {
            textOutStream = new FileOutputStream(dumpFile);
            textPrintStream = new PrintStream(textOutStream, false);
            textPrintStream.print("\"NAME\",\"OUTID\",\"WIDTH\",\"HEIGHT\",\"DESCENT\",\"RELATIVEWIDTH\",\"RELATIVEHEIGHT\",\"RELATIVEDESCENT\",\"DATAWIDTH\",\"DATAHEIGHT\",\"DATADESCENT\"\n");
         } catch (IOException ioe) {
            StatGraph.printOptionError("OUTFILE",ioe.getMessage());
            return;
         }

         
      }

      pointDataLabel.printStream = textPrintStream;
      pointDataLabel.plotName = (getName() != null)?getName():" ";

      if (outIDVar instanceof StringVariable) {
          pointDataLabel.outID.connectFrom(((StringVariable)outIDVar).value);         
      } else {
         pointDataLabel.outID.connectFrom(((NumericVariable)outIDVar).formattedValue);
      }

      pointDataLabel.wallWidth = xEncoder.getUpperLimit() - xEncoder.getLowerLimit();
      // A zero-width wall becomes 1 so the wall size is never zero.
      if (pointDataLabel.wallWidth == 0) pointDataLabel.wallWidth = 1.0;

      pointDataLabel.wallHeight = yEncoder.getUpperLimit() - yEncoder.getLowerLimit();
      if (pointDataLabel.wallHeight == 0) pointDataLabel.wallHeight = 1.0;

      if (xEncoder.getInput() instanceof ContinuousRange) {
         if (xEncoder.getType() != 1) {
            ContinuousRange   xr = (ContinuousRange)xEncoder.getInput();

            // Data units per output unit. Example: data 0..100 drawn over output 0..500 gives 0.2.
            pointDataLabel.xD2S = (xr.getMax() - xr.getMin()) / (xEncoder.getOutputMax() - xEncoder.getOutputMin());
         }
      } else if (xEncoder.getInput() instanceof DiscreteRange) {
         DiscreteRange  xr = (DiscreteRange)xEncoder.getInput();

         // Categories are spaced one unit apart, so n values span n - 1 data units.
         pointDataLabel.xD2S = (xr.getValuesSize() - 1) / (xEncoder.getOutputMax() - xEncoder.getOutputMin());
      }

      if (yEncoder.getInput() instanceof ContinuousRange) {
         if (yEncoder.getType() != 1) {
            ContinuousRange   yr = (ContinuousRange)yEncoder.getInput();

            pointDataLabel.yD2S = (yr.getMax() - yr.getMin()) / (yEncoder.getOutputMax() - yEncoder.getOutputMin());
         }
      } else if (yEncoder.getInput() instanceof DiscreteRange) {
         DiscreteRange  yr = (DiscreteRange)yEncoder.getInput();

         pointDataLabel.yD2S = (yr.getValuesSize() - 1) / (yEncoder.getOutputMax() - yEncoder.getOutputMin());
      }
   }

   /**
    * Closes the stream only if beginTextPlotBBoxDump opened it.
    */
   private void endTextPlotBBoxDump () {
      if (textPrintStream != null) {
         try {
            textPrintStream.flush();
            textPrintStream.close();
            textOutStream.close();
         } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
         }

         
      }
   }

   /**
    * Subpixel rendering is turned off for this draw when subpixelOff is set, and the channel's
    * earlier setting is put back afterwards.
    */
   @Override
   public void draw (Graphics g) {
      if (networkRoot == null) return;

      Channel     channel = networkRoot.getChannel();
      boolean     subpixel = channel.isSubpixelRendering();

      if (subpixelOff) channel.setSubpixelRendering(false);

      if (needConnect) if(!connectNetwork()) return;

      // Plot type 6 wraps the draw in the text bounding-box dump, so the label writes rows while
      // it draws.
      if (plotType == 6) {
         beginTextPlotBBoxDump();
         networkRoot.draw(channel, false);
         endTextPlotBBoxDump();
      } else {
         networkRoot.draw(channel, false);
      }

      if (subpixelOff) channel.setSubpixelRendering(subpixel);
   }
   
   /**
    * Same as draw, but for networkRoot2 and without the dump.
    */
   @Override
   public void drawNoneClipped (Graphics g) {
      if (networkRoot2 == null) return;

      Channel     channel = networkRoot2.getChannel();
      boolean     subpixel = channel.isSubpixelRendering();

      if (subpixelOff) channel.setSubpixelRendering(false);

      if (needConnect) if(!connectNetwork()) return;

      networkRoot2.draw(channel, false);

      if (subpixelOff) channel.setSubpixelRendering(subpixel);
   }
      

   /**
    * Draws in selection mode only when the network is already connected. This never triggers a
    * connect.
    */
   @Override
   public void select () {
      if ((networkRoot != null) && !needConnect) {
         Channel     channel = networkRoot.getChannel();

         networkRoot.draw(channel, true);
      }
   }

   /**
    * An encoder of the wrong type, or null, is ignored, so an encoder cannot be cleared here. An
    * encoder equal to the current one returns early without forcing a reconnect.
    */
   @Override
   public void setEncoder (byte dimension, Encoder encoder) {
      if (dimension == 1) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(xEncoder)) return;
         this.xEncoder = (PositionEncoder)encoder;
      } else if (dimension == 2) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(yEncoder)) return;
         this.yEncoder = (PositionEncoder)encoder;
      } else if (dimension == 16) {
         if (!(encoder instanceof ColorEncoder)) return;
         if ((encoder != null) && encoder.equals(shapeColorEncoder)) return;
         this.shapeColorEncoder = (ColorEncoder)encoder;
      } else if (dimension == 24) {
         if (!(encoder instanceof ColorEncoder)) return;
         if ((encoder != null) && encoder.equals(shapeFillColorEncoder)) return;
         this.shapeFillColorEncoder = (ColorEncoder)encoder;
      } else if (dimension == 6) {
         if (!(encoder instanceof ShapeEncoder)) return;
         if ((encoder != null) && encoder.equals(shapeEncoder)) return;
         this.shapeEncoder = (ShapeEncoder)encoder;
      } else if (dimension == 17) {
         if (!(encoder instanceof ColorEncoder)) return;
         if ((encoder != null) && encoder.equals(lineColorEncoder)) return;
         this.lineColorEncoder = (ColorEncoder)encoder;
      } else if (dimension == 15) {
         if (!(encoder instanceof LineEncoder)) return;
         if ((encoder != null) && encoder.equals(lineEncoder)) return;
         this.lineEncoder = (LineEncoder)encoder;
      } else if (dimension == 7) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(xUpperErrorEncoder)) return;
         this.xUpperErrorEncoder = (PositionEncoder)encoder;
      } else if (dimension == 8) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(xLowerErrorEncoder)) return;
         this.xLowerErrorEncoder = (PositionEncoder)encoder;
      } else if (dimension == 9) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(yUpperErrorEncoder)) return;
         this.yUpperErrorEncoder = (PositionEncoder)encoder;
      } else if (dimension == 10) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(yLowerErrorEncoder)) return;
         this.yLowerErrorEncoder = (PositionEncoder)encoder;
      } else if (dimension == 19) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(xOriginEncoder)) return;
         this.xOriginEncoder = (PositionEncoder)encoder;
      } else if (dimension == 20) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(yOriginEncoder)) return;
         this.yOriginEncoder = (PositionEncoder)encoder;
      }

      // Any change that gets this far, and any unknown dimension, marks the network for
      // reconnection on the next draw.
      needConnect = true;
   }

   /**
    * Variables must be connected before validation, and ranges are rebuilt only for valid data.
    * Otherwise the ranges from the previous model stay as they were. Group counts come last
    * because they read the connected X, Y and group variables.
    */
   @Override
   public void setModel (CRD aModel) {
      super.setModel(aModel);

      connectVars();

      dataValid = validateData();

      if (!dataValid) return;

      updateXRange();
      updateYRange();
      updateShapeColorRange();
      updateShapeFillColorRange();
      updateShapeRange();
      updateLineRange();
      updateLineColorRange();
      updateSizeRange();
      updateXUpperErrorRange();
      updateXLowerErrorRange();
      updateYUpperErrorRange();
      updateYLowerErrorRange();
      updateXOriginRange();
      updateYOriginRange();
      updateNumberOfGroupPerCategory();
   }

   /**
    * Counts how many rows share each category value in turn and records the largest such run in
    * the source model. The processor groups on category and then group, so equal categories sit
    * next to each other. Example: categories A,A,B,B,B,C give groupsPerCategory {2,3,1} and a
    * maximum of at least 3.
    */
   private void updateNumberOfGroupPerCategory(){
      Variable xvar;
      StringVariable gvar;
      VariableProcessor vp;

      // Without a group variable, or with group display 1, groupsPerCategory keeps its previous
      // contents.
      if (groupVar == null){
          return;
      }

      if (getGroupDisplayInUse() == 1) {
          return;
      }

      //first we need to obtain the x and group variables
      if (clusterByX) {
         // A separate variable with the source's format is built, so the processor sorts and
         // groups its own variable rather than the overlay's.
         if (xvalueVar instanceof NumericVariable) {
             xvar = new NumericVariable();
             ((NumericVariable)xvar).connectFrom((NumericVariable)xvalueVar);
             ((NumericVariable)xvar).setFormat(((NumericVariable) xvalueVar).getFormat());
         } else {
             xvar = new StringVariable();
             ((StringVariable)xvar).connectFrom((StringVariable)xvalueVar);
             ((StringVariable)xvar).setFormat(((StringVariable) xvalueVar).getFormat());
         }
      } else {
          //clusterbyY - category = Y
          if (yvalueVar instanceof NumericVariable) {
             xvar = new NumericVariable();
             ((NumericVariable)xvar).connectFrom((NumericVariable)yvalueVar);
             ((NumericVariable)xvar).setFormat(((NumericVariable) yvalueVar).getFormat());
         } else {
             xvar = new StringVariable();
             ((StringVariable)xvar).connectFrom((StringVariable)yvalueVar);
             ((StringVariable)xvar).setFormat(((StringVariable) yvalueVar).getFormat());
         }
      }

      gvar = new StringVariable();

     // Group values are taken as strings whether the group column is numeric or not.
     if (groupVar instanceof NumericVariable) {
         gvar.connectFrom((NumericVariable)groupVar);
     } else {
         gvar.connectFrom((StringVariable)groupVar);
     }

      vp = new VariableProcessor();

      addVarToVP(vp, xvar);

      vp.addVariable(gvar, 0);

      vp.addGroupVariable(xvar);
      vp.addGroupVariable(gvar);

      if (model.getSrcModel().maxGroupsPerCategory == null) {
          model.getSrcModel().maxGroupsPerCategory = new HashMap<String,Integer>();
      }

      // The key joins the category column (10 when clustering by X, 11 by Y) with column 3, and
      // the suffix keeps counts taken with and without the missing group apart. Every overlay with
      // the same key shares one maximum in the source model's map.
      overlayID = ((clusterByX)?model.getColumnName((short) 10):model.getColumnName((short) 11))+ "." +
                    model.getColumnName((short) 3);
      if (isMissingGroupOn()) {
          overlayID += ".MissingGroup";
      }
      int maxGroups = -1;

      if (model.getSrcModel().maxGroupsPerCategory.get(overlayID) != null) {
          maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
      }


      int numCats = xvar.getUniqueValueCount();

      // With no categories there is nothing to count, and the map entry is left unchanged.
      if (numCats == 0){
          return;
      }

      groupsPerCategory = new int[numCats];

      int gCount = 1;
      int gIdx = 0;
      String catV = null;
      // gCount starts at 1 because the row that sets catV is already the first member of its run.
      for (int i=0; i<xvar.getValueCount(); i++){
          try {
                String xv = (xvar instanceof StringVariable) ?
                       ((StringVariable)xvar).value.getValue(i) :
                       ((NumericVariable)xvar).formattedValue.getValue(i);
                if (catV==null&&i==0){
                    catV= xv;
                }
                else if ( xv.equals(catV) ) {
                    gCount++;
                } else {
                    //we've finished with the current category
                    groupsPerCategory[gIdx] = gCount;
                    if (gCount>maxGroups) {
                        maxGroups = gCount;
                    }
                    gIdx++;
                    //since we have a group beginning, we have at least 1 group
                    gCount = 1;
                    //reset check;
                    catV= xv;
                }
          } catch (MissingValueException e){
              //if we've just hit a range of missings including at the beginning then catV will be null
           if (catV!=null){
               //if we were already building a group
             groupsPerCategory[gIdx] = gCount;
              if (gCount>maxGroups) {
                 maxGroups = gCount;
             }
             //start a new group count
            gIdx++;
            gCount = 1;
            catV=null;
           }
          }
      }

      //make sure to make room for the last count
      groupsPerCategory[gIdx] = gCount;
    if (gCount>maxGroups) {
         maxGroups = gCount;
      }
      // The stored maximum only grows: maxGroups started from any value already saved under this
      // key.
      model.getSrcModel().maxGroupsPerCategory.put(overlayID, new Integer(maxGroups));

      groupCategoryLists = getGroupCategoryLists();

   }

   // variables
   private Variable      xvalueVar;
   private Variable      yvalueVar;

   private Variable      xOriginVar;
   private Variable      yOriginVar;
   private Variable      groupVar;
   private Variable      freqVar;

   private Variable      yUpperErrorVar;
   private Variable      yLowerErrorVar;
   private Variable      subsetYUpperErrorVar = null;
   private Variable      subsetYLowerErrorVar = null;
   private Variable      outIDVar = null;

   private boolean            numericY = true;
   private boolean            numericXOrigin = true;
   private boolean            numericYOrigin = true;

      protected NetworkRoot              networkRoot;

   protected RasterLabel              pointDataLabel;


}
