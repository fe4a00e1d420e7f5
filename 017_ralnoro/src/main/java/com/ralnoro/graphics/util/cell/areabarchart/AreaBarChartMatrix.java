/*
 * Builds an area bar chart out of cells from an AreaBarChartMatrixModel and the matrix's
 * DataSource. construct checks that a model, a data source and a category variable exist, and
 * fills in missing width and height variables. It then scans the numeric width and height
 * variables for their maxima and sets up one axis cell model per axis, each with a mapper from
 * zero to that maximum. Both axes are laid out on a unit Channel and handed, with the roles and a
 * colour mapper, to one chart cell model. The colour mapper comes from _addLegend, which also
 * places a legend, or else from the category variable. The chart cells and width axis cells are
 * created through the two nested factories, and getCells returns the chart cells.
 */
package com.ralnoro.graphics.util.cell.areabarchart;

import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.areabarchart.AreaBarChartModel;
import com.ralnoro.graphics.util.cell.AxisCell;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.FreqVariableDefinition;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.LegendCell;
import com.ralnoro.graphics.util.cell.LegendCellModel;
import com.ralnoro.graphics.util.cell.Matrix;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.RB;
import com.ralnoro.graphics.util.cell.SimpleModelInterface;
import com.ralnoro.graphics.util.cell.VariableDefinition;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.Variable;

import java.util.List;

import javax.swing.JComponent;

/**
 * 
 * AreaBarChartMatrix is a Matrix that can be used to draw an AreaBarChart. 
 *
 */
public class AreaBarChartMatrix extends Matrix {
   
   /**
    * Transient, so serialization skips it; construct throws IllegalStateException while it is
    * still null.
    */
   private transient AreaBarChartMatrixModel model;
   
   /**
    * Set the <code>areaBarChartMatrixModel</code> for this
    * <code>AreaBarChartMatrix</code>.
    * 
    * @param areaBarChartMatrixModel  The model specifying the
    *                                  contents of this
    *                                  <code>AreaBarChartMatrix</code>.
    */
   public void setModel(AreaBarChartMatrixModel areaBarChartMatrixModel) {
      // Compared by identity, so setting the same instance again neither rebuilds nor fires an
      // event; the field is assigned before reconstruct so the rebuild sees the new model.
      if (model!=areaBarChartMatrixModel) {
         AreaBarChartMatrixModel oldValue=model;
         model=areaBarChartMatrixModel;
         reconstruct();
         firePropertyChange("model",oldValue,model);
      }
   }

   /**
    * Return the model specifying the contents of this
    * <code>AreaBarChartMatrix</code>.
    *
    * @return The <code>AreaBarChartMatrixModel</code> for this
    *         <code>AreaBarChartMatrix</code>.
    */
   public AreaBarChartMatrixModel getModel() {return model;}
   
   /**
    * Return the <code>MatrixModel</code> that specifies the contents
    * of this <code>Matrix</code>.
    *
    * @return The <code>MatrixModel</code> that specifies the contents
    *          of this <code>Matrix</code>.
    */
   protected MatrixModel getMatrixModel() {return getModel();}
   
   /**
    * Cells returned by addMatrixCellComponents in the latest construct; null before the first
    * build and handed back as is by getCells.
    */
   private List cellList;
   
   /**
    * Construct the cells contained within this 
    * <code>AreaBarChartMatrix</code>.
    */
   protected synchronized void construct() {
      AreaBarChartMatrixModel areaBarChartMatrixModel=getModel();
      if (areaBarChartMatrixModel==null) {
         throw new IllegalStateException(
            RB.getStringResource("graphModelNotSpecified.ex.txt"));
      }
      AreaBarChartModel areabarChartModel=
         areaBarChartMatrixModel.getAreabarChartModel();
      DataSource dataSource=getDataSource();
      if (dataSource==null) 
         throw new IllegalStateException(
            RB.getStringResource("dataSourceNotSpecified.ex.txt"));
      // The category role is the only role that must already be bound to a variable; missing width
      // and height variables are defined just below instead of failing.
      boolean haveCategory=dataSource.getVariable(areaBarChartMatrixModel.getCategoryRole())!=null;
      if (!haveCategory)
         throw new IllegalStateException(
            RB.getStringResource("categoryVariableNotSpecified.ex.txt"));
      
      boolean haveWidth=
         dataSource.getVariable(areaBarChartMatrixModel.getWidthRole())!=null;
      boolean haveHeight=
         dataSource.getVariable(areaBarChartMatrixModel.getHeightRole())!=null;
      
      // Without a width variable, the width role gets a new FreqVariableDefinition, so a width
      // always exists before the height step and the axis scan.
      if (!haveWidth) {
         dataSource.setVariableDefinition(areaBarChartMatrixModel.getWidthRole(),
              new FreqVariableDefinition()); 
         }
      // Must run after the width step, because a missing height copies the width role's
      // definition, possibly the FreqVariableDefinition just set; clone gives the height role its
      // own object rather than the same one.
      if (!haveHeight) {
         dataSource.setVariableDefinition(areaBarChartMatrixModel.getHeightRole(),
            (VariableDefinition)(dataSource.getVariableDefinition(areaBarChartMatrixModel.getWidthRole()).clone()));
      }
      
      DataSource graphDataSource=dataSource;
      // Converted once to Boolean objects because every cell model setter below takes a Boolean.
      Boolean allAntialiasedGraphics=
         areaBarChartMatrixModel.getAreabarChartModel().isAntialiasedGraphics()?Boolean.TRUE:Boolean.FALSE;
      Boolean allAntialiasedText=
         areaBarChartMatrixModel.getAreabarChartModel().isAntialiasedText()?Boolean.TRUE:Boolean.FALSE;
      

      // Ranges start at 0, so an all-positive variable still reports minimum 0, and a missing or
      // non-numeric variable leaves the maximum at 0.
      double minHeight=0;
      double maxHeight=0;
      double sumHeight=0D;
      double minWidth=0D;
      double maxWidth=0D;
      double sumWidth=0D;
      Variable vars[] = {
               
           graphDataSource.getVariable(areaBarChartMatrixModel.getHeightRole(), 0),

      };

                  
      // vars holds only the height variable at index 0, so the loop runs once; only a
      // NumericVariable updates the range.
      for (int i=0; i < 1; i++) {
         boolean validVar=vars[i] instanceof NumericVariable;
         if (validVar) {
            minHeight=Math.min(minHeight,((NumericVariable)vars[i]).getMin());
            maxHeight=Math.max(maxHeight,((NumericVariable)vars[i]).getMax());
            sumHeight=Math.max(sumHeight,((NumericVariable)vars[i]).getSum());
         }
      }
                  
            Variable varW[] = {
               
          graphDataSource.getVariable(areaBarChartMatrixModel.getWidthRole(), 0),
                  
            };
                  
              // Same single pass for the width variable; maxWidth feeds the width axis mapper
              // below.
              for (int i=0; i < 1; i++) {
                 boolean validVar=varW[i] instanceof NumericVariable;
                 if (validVar) {
                    minWidth=Math.min(minWidth,((NumericVariable)varW[i]).getMin());
                    maxWidth=Math.max(maxWidth,((NumericVariable)varW[i]).getMax());
                    sumWidth=Math.max(sumWidth,((NumericVariable)varW[i]).getSum());
                 }
              }
       

      //      
      //    Create axisCellModel for the width axis
      //    

      double catAxisMin=0; // minValue
      double axisMin=0;
      double catAxisLength=100;      
      double axisLength=100;
      
      // The width axis uses catAxisLength and catTicks, the height axis axisLength and ticks, all
      // set as 100 and 5 here.
      int catTicks=5;
      int ticks=5;
      
      AxisCellModel widthAxisCellModel=new AxisCellModel();
      widthAxisCellModel.setLocale(dataSource.getLocale());
      widthAxisCellModel.setAntialiasedGraphics(allAntialiasedGraphics);
      widthAxisCellModel.setAntialiasedText(allAntialiasedText);
      
      widthAxisCellModel.setLength(new Double(catAxisLength));

      // no extension to the margin
      widthAxisCellModel.setExtendToMargin(Boolean.FALSE);
      
      widthAxisCellModel.setReferenceLinesVisible(Boolean.TRUE);
      
      
      // axis model of the width variable
      widthAxisCellModel.setAxisModel(areabarChartModel.getWidthAxisModel());
      
      // title only when there is no row variable
      if (dataSource.getVariable(areaBarChartMatrixModel.getRowRole())==null) {
         // The title is switched on only when the width axis label text style is visible; its text
         // is the axis label, or the width variable's name when no label is set.
         widthAxisCellModel.setTitleOn(
             areabarChartModel.getWidthAxisModel().getLabelTextStyle().isVisible()?Boolean.TRUE:Boolean.FALSE);
         String title=null;
         if (areabarChartModel.getWidthAxisModel().getLabel()!=null){
            title= areabarChartModel.getWidthAxisModel().getLabel();
         } else {
            title=varW[0].getName();
            }
            widthAxisCellModel.setTitle(title);
         }
     
      
      // getting the mapping
      ContinuousRangeToNumericMapper catAxisMapper = new ContinuousRangeToNumericMapper();
     
      catAxisMapper.setInputMin(0);
      // Widths from 0 to maxWidth map to 0..1; with maxWidth 40, a width of 10 maps to 0.25.
      catAxisMapper.setInputMax(maxWidth);
      
      
      
      catAxisMapper.setOutputMin(0);
      catAxisMapper.setOutputMax(1);
 
      catAxisMapper.setLabelCount(catTicks);
      
      // The width variable's format is copied only when that variable exists; otherwise no format
      // is set on the mapper.
      if (varW[0]!=null) {
         catAxisMapper.setFormat(varW[0].getFormat());
      }    
      
      // use this mapper
      widthAxisCellModel.setMapper(catAxisMapper);
      
      
      
      // height axis
      
      AxisCellModel heightAxisCellModel=new AxisCellModel();
      heightAxisCellModel.setLocale(dataSource.getLocale());
      heightAxisCellModel.setAntialiasedGraphics(allAntialiasedGraphics);
      heightAxisCellModel.setAntialiasedText(allAntialiasedText);
      
      heightAxisCellModel.setLength(new Double(axisLength));
      heightAxisCellModel.setExtendToMargin(Boolean.FALSE);
      heightAxisCellModel.setReferenceLinesVisible(Boolean.TRUE);
      heightAxisCellModel.setAxisModel(areabarChartModel.getHeightAxisModel());

      // Same rule as for the width axis: a title only when there is no row variable, falling back
      // to the height variable's name.
      if (dataSource.getVariable(areaBarChartMatrixModel.getRowRole())==null) {

         heightAxisCellModel.setTitleOn(
         areabarChartModel.getHeightAxisModel().getLabelTextStyle().isVisible()?Boolean.TRUE:Boolean.FALSE);
         
         String title=null;
         if (areabarChartModel.getHeightAxisModel().getLabel()!=null){
            title= areabarChartModel.getHeightAxisModel().getLabel();
         } else {
            title=vars[0].getName();
         }
         heightAxisCellModel.setTitle(title);
      }
      
      // create the mapper for the height axis
      ContinuousRangeToNumericMapper valueAxisMapper = new ContinuousRangeToNumericMapper();
      
      // setting minimum
      valueAxisMapper.setInputMin(0);
      
      
      
      // Heights in 0..maxHeight map onto 0..1; with maxHeight 22.5, a height of 11.25 maps to
      // 0.5.
      valueAxisMapper.setInputMax(maxHeight);
      valueAxisMapper.setOutputMin(0);
      valueAxisMapper.setOutputMax(1);
      
      valueAxisMapper.setLabelCount(ticks);
      if (vars[0]!=null) {
         valueAxisMapper.setFormat(vars[0].getFormat());
      }    
      heightAxisCellModel.setMapper(valueAxisMapper);
      
      //       Create cellModel
      //       

      AreaBarChartCellModel cellModel=new AreaBarChartCellModel();
      cellModel.setAntialiasedGraphics(allAntialiasedGraphics);
      cellModel.setAntialiasedText(allAntialiasedText);   
      
      // add category role to MODEL 
      cellModel.setCategoryRole(areaBarChartMatrixModel.getCategoryRole());
      // add subgroup role variable
      cellModel.setSubgroupRole(areaBarChartMatrixModel.getSubgroupRole());
      // height role
      cellModel.setHeightRole(areaBarChartMatrixModel.getHeightRole());
      // width role
      cellModel.setWidthRole(areaBarChartMatrixModel.getWidthRole());
      
      
      // A unit viewport and an orthographic projection over 0..1 in x and y, so both axes compute
      // their parameters in the same 0..1 space that the mappers output into.
      Channel channel = new Channel(this,2);
      channel.glViewport(0,0,1,1);
      channel.glOrtho(0.0,1.0,0.0,1.0,-1000,1000);
      // compute the axis parameters on a unit channel
      widthAxisCellModel.computeParameters(channel);
      heightAxisCellModel.computeParameters(channel);
        
      // Must follow heightAxisCellModel.computeParameters, since it copies the height axis's
      // computed CatAxisAdj onto the width axis.
      widthAxisCellModel.setCatAxisAdj(heightAxisCellModel.getCatAxisAdj());
      
      cellModel.setHeightAxisCellModel(heightAxisCellModel);
      cellModel.setWidthAxisCellModel(widthAxisCellModel);
      
      cellModel.setAreabarChartModel(areaBarChartMatrixModel.getAreabarChartModel());

      // 10200 = automatic (frame only with row or column variables), 10201 = on
      int frameLineStyleVisibilityPolicy=areabarChartModel.getFrameLineStyle().getVisibilityPolicy();
      // In automatic mode the frame shows only if a column or row variable exists; otherwise a
      // policy equal to GraphConstants.TRUE shows it and any other value hides it.
      if (frameLineStyleVisibilityPolicy==GraphConstants.AUTOMATIC)
         cellModel.setFrameVisible(
                     dataSource.getVariable(areaBarChartMatrixModel.getColumnRole())==null 
                  && dataSource.getVariable(areaBarChartMatrixModel.getRowRole())==null
                  ?Boolean.FALSE:Boolean.TRUE);
      else
         cellModel.setFrameVisible(frameLineStyleVisibilityPolicy==GraphConstants.TRUE?Boolean.TRUE:Boolean.FALSE);
      
      
      // _addLegend returns null when there are no fill styles, and no legend is added then; the
      // fallback colours bars by the category variable.
      ColorMapper newColorMapper=_addLegend(dataSource,areaBarChartMatrixModel,areabarChartModel);
      if (newColorMapper==null) {
         newColorMapper=GTKUtil.newStringToColorMapper(
            dataSource.getVariable(areaBarChartMatrixModel.getCategoryRole(),0),
            areabarChartModel.getDataElementStyles().getFillStyles(),
            areabarChartModel.getDataElementStyles().getDiscreteFillColors(),
            null);
      }
      
      cellModel.setColorMapper(newColorMapper);
     
      // The single data source goes in a one-element array because AreabarCellFactory reads only
      // its first entry.
      cellList=addMatrixCellComponents(
         new AreabarCellFactory(),
         cellModel,
         new DataSource[] {dataSource}
      );  
     
      // Only the width axis becomes row tablet cells; the height axis model reaches the chart
      // solely through cellModel.
      addRowTabletCellComponents(new AxisCellFactory(),widthAxisCellModel,null,true);
      
   }
   
   /**
    * Returns null, adding no legend, when the data source or DataElementStyles is null or there is
    * no fill style; otherwise it builds and places the legend and returns its colour mapper.
    */
   private ColorMapper _addLegend(DataSource dataSource,AreaBarChartMatrixModel areabarChartMatrixModel,
                           AreaBarChartModel areabarChartModel)
   {
      
      DataElementStyles des=areabarChartModel.getDataElementStyles();
      if (dataSource!=null && des!=null && des.getFillStyles()!=null && des.getFillStyles().length>=1) {
         
         StringToColorMapper colorMapper=null;
			
         // A subgroup variable takes precedence over the category for colouring; if neither
         // exists, colorMapper stays null but the legend is still created and added.
         Variable groupVar=dataSource.getVariable(areabarChartMatrixModel.getSubgroupRole(),0);
         if (groupVar!=null) {
            colorMapper=GTKUtil.newStringToColorMapper(
               groupVar,
               des.getFillStyles(),
               des.getDiscreteFillColors(),
               null);
         }
         else {
            Variable categoryVar=dataSource.getVariable(areabarChartMatrixModel.getCategoryRole(),0);
            if (categoryVar!=null) {
               colorMapper=GTKUtil.newStringToColorMapper(
                  categoryVar,
                  des.getFillStyles(),
                  des.getDiscreteFillColors(),
                  null);
            
            }
         }
     
         LegendCellModel lcm=new LegendCellModel(); 
         lcm.setMapper(colorMapper);
         
         lcm.setLegendModel(areabarChartModel.getLegendModel());     
         lcm.setAntialiasedText(new Boolean(areabarChartModel.isAntialiasedText()));
         lcm.setAntialiasedGraphics(new Boolean(areabarChartModel.isAntialiasedGraphics()));
         
         LegendCell lc=new LegendCell(lcm);
         
         
         // automatic placement (10200) becomes placement 5; placements 7 and 3 get vertical orientation
         int placement=areabarChartModel.getLegendModel().getPlacement();
         if (placement==GraphConstants.PLACEMENT_AUTOMATIC)
            placement=5;
         // Orientation is 1 only for placements 7 and 3; an automatic placement becomes 5 and so
         // gets orientation 0.
         lcm.setOrientation(new Integer((placement==7 || placement==3)?1:0));
         lcm.setPlacement(new Integer(placement));
         addLegend(lc,placement);
         return colorMapper;
      }
      else
         return null;
   }
   
   /**
    * Only AreaBarChartCell instances yield a data source; any other object, including null, gives
    * null.
    */
   protected DataSource getPickInfoDataSourceGivenCell(Object scm) {
      if (scm instanceof AreaBarChartCell) {
          return ((AreaBarChartCell)scm).getDataSource();
       }
       else
          return null;
   }

   protected java.util.List getCells() {
      return cellList;
   }
   
   /**
    * Returns null for a null or empty data source array; the model must be an
    * AreaBarChartCellModel or the cast throws.
    */
   private static class AreabarCellFactory implements Matrix.CellFactoryInterface {
      public JComponent newCellComponent(SimpleModelInterface scm,DataSource dataSources[]) {
         return dataSources!=null && dataSources.length>0?
            new AreaBarChartCell((AreaBarChartCellModel)(scm),dataSources[0]):null;  
      }
   }
   
   /**
    * Ignores the data sources; the model must be an AxisCellModel or the cast throws.
    */
   private static class AxisCellFactory implements Matrix.CellFactoryInterface {
      public JComponent newCellComponent(SimpleModelInterface scm,DataSource dataSources[]) {
         
         return new AxisCell((AxisCellModel)scm);  
      }
   }
   
}
