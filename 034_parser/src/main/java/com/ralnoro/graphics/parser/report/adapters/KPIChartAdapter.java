package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.SegmentedRangeModel;
import com.ralnoro.graphics.components.kpichart.KPIChart;
import com.ralnoro.graphics.components.kpichart.KPIChartModel;
import com.ralnoro.graphics.components.kpichart.KPIChartSegmentedRangeColorModel;
import com.ralnoro.graphics.components.kpichart.KPIChartSimpleDataModel;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.KPI;
import com.ralnoro.graphics.parser.report.models.graph.Text;
import com.ralnoro.graphics.parser.report.models.graph.Value;
import com.ralnoro.graphics.parser.report.models.graph.Values;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * The KPIChartAdapter converts a KPI graphic object into a KPIChart object
 * 
 * 
 */
public class KPIChartAdapter extends RelationalGraphAdapter
{
   /**
    * This method takes a Graph ROM object and extracts the KPI properties in
    * order construct a KPIChart object
    * 
    * @param reportGraph
    *           Graph ROM object containing the property values
    * @param data
    * @return KPIChart object based on the properties in reportGraph.
    */
   public static JComponent adapt(Graph reportGraph, HashMap data)
   {
      return adapt(reportGraph, data, null);
   }

   /**
    * This method takes a Graph ROM object and extracts the KPI properties in
    * order construct a KPIChart object
    * 
    * 
    * @param reportGraph
    *           Graph ROM object containing the property values
    * @param data
    * @param locale
    *           an object holding a locale specific content
    * @return KPIChart object based on the properties in reportGraph.
    */
   public static JComponent adapt(Graph reportGraph, HashMap data, Locale locale)
   {
      KPIChart kpi = new KPIChart();
      if (locale != null)
      {
         kpi.setLocale(locale);
      }
      setComponentSize(reportGraph, kpi);
      adapt(kpi, reportGraph);

      KPIChartSimpleDataModel dataModel = new KPIChartSimpleDataModel();

      KPIChartModel kpiModel = kpi.getGraphModel();
      setKPIChartModel(kpiModel, reportGraph);
      setDataModel(dataModel, reportGraph);

      kpi.setDataModel(dataModel);

      return kpi;
   }

   /**
    * This method takes a Graph ROM object and extracts the KPI properties in
    * order to set values on a KPIChartModel Segmented Range Color Model
    * object
    * 
    * @param kpiModel
    *           KPIChartModel object to add the properties to
    * @param reportGraph
    *           Graph ROM object containing the property values
    * 
    */
   public static void setKPIChartModel(KPIChartModel kpiModel, Graph reportGraph)
   {

      // Stays 0.0 when the style:dpiScale extension is missing or null, and that value is passed
      // on to every setTextStyle call below. A non-numeric value throws NumberFormatException out
      // of this method.
      double dpiScale = 0.0;
      if (reportGraph.getAttributeExtensions().containsKey("style:dpiScale")
            && (reportGraph.getAttributeExtensions().getProperty("style:dpiScale") != null))
      {
         dpiScale = new Double(reportGraph.getAttributeExtensions().getProperty("style:dpiScale"))
               .doubleValue();
      }

      // Anti-aliased text is switched off only for the value "false", in any case. Any other
      // value, or none, leaves the model's setting as it is.
      if (reportGraph.getAttributeExtensions().containsKey("style:antiAlias")
            && (reportGraph.getAttributeExtensions().getProperty("style:antiAlias") != null)
            && reportGraph.getAttributeExtensions().getProperty("style:antiAlias")
                  .equalsIgnoreCase("false"))
      {
         kpiModel.setAntialiasedText(false);
      }

      // common graph properties
      applyCommonGraphProperties(kpiModel, reportGraph);

      // Only the first chart in the list is read, and only if it is a KPI. An empty list or
      // another element type leaves the KPI-specific settings untouched.
      ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();
      List charts = chartArea.getChartList().getCharts();

      // only the first chart element is used, and only if it is a KPI
      if (!charts.isEmpty())
      {
         ViewElement element = (ViewElement) charts.get(0);
         if (element instanceof KPI)
         {
            KPI kpi = (KPI) element;
            setKPIChartModel(kpiModel, kpi, dpiScale);
         }
      }

   }

   /**
    * This method takes a KPI ROM object and extracts the KPI properties in
    * order to set values on a KPIChartModel Segmented Range Color Model
    * object
    * 
    * @param kpiModel
    *           KPIChartModel object to add the properties to
    * @param kpi
    *           KPI ROM object containing the property values
    * 
    */
   protected static void setKPIChartModel(KPIChartModel kpiModel, KPI kpi, double dpiScale)
   {
      String kpiType = kpi.getType();
      String orientation = kpi.getOrientation();
      String renderType = kpi.getRenderType();

      Text valueText = kpi.getValueText();
      Text rangeText = kpi.getRangeText();
      Text actualLabelText = kpi.getActualLabelText();

      if (kpiType != null)
      {
         // Unlike the render type below, a failure here is not caught, so an unparsable type
         // propagates to the caller.
         kpiModel.setKPIChartType(KPIChartModel.KPICHART_TYPE.valueOfJSPAttribute(kpiType));
      }

      // The literal is the receiver, so a null orientation is handled. Values other than vertical
      // or horizontal keep the model's current orientation.
      if ("vertical".equalsIgnoreCase(orientation))
      {
         kpiModel.setOrientation(SwingConstants.VERTICAL);
      }
      else if ("horizontal".equalsIgnoreCase(orientation))
      {
         kpiModel.setOrientation(SwingConstants.HORIZONTAL);
      }

      if (renderType != null)
      {
         // The render type is tried as an appearance first and only then as a skin. A name valid
         // for both is always applied as an appearance. A name valid for neither is dropped.
         try
         {
            kpiModel.setKPIChartAppearance(KPIChartModel.KPICHART_APPEARANCE.valueOfJSPAttribute(renderType));
         }
         catch (IllegalArgumentException ex)
         {
            try
            {
               kpiModel.setSkin(GraphConstants.SKIN.valueOfJSPAttribute(renderType));
            }
            catch (IllegalArgumentException ex1)
            {
               // an unknown render type is ignored
            }
         }
      }


      if (valueText != null)
      {
         setTextStyle(kpiModel.getActualValueTextStyle(), valueText,dpiScale);
      }

      if (rangeText != null)
      {
         setTextStyle(kpiModel.getRangeValueTextStyle(), rangeText,dpiScale);
      }
      
      if (actualLabelText != null)
      {
         setTextStyle(kpiModel.getActualLabelTextStyle(), actualLabelText,dpiScale);
      }      

      Values reportRangeValues = kpi.getRangeValues();
      Values reportRangeColors = kpi.getRangeColors();
      Values reportActiveColors = kpi.getActiveColors();
      boolean boundaryInHigherSegment = kpi.getBoundaryInHigherSegment();

      double rangeValues[] = null;
      Color rangeColors[] = null;
      Color activeColors[] = null;

      // Each list is converted only when present and non-empty, otherwise its array stays null.
      // The three arrays are not checked against each other's length.
      if ((reportRangeValues != null) && (reportRangeValues.getValues() != null)
            && (reportRangeValues.getValues().size() > 0))
      {
         List values = reportRangeValues.getValues();
         rangeValues = new double[reportRangeValues.getValues().size()];
         for (int i = 0; i < values.size(); i++)
         {
            // A non-numeric entry throws NumberFormatException and aborts the rest of the model
            // setup.
            rangeValues[i] = Double.parseDouble(((Value) values.get(i)).getString());
         }
      }

      if ((reportRangeColors != null) && (reportRangeColors.getValues() != null)
            && (reportRangeColors.getValues().size() > 0))
      {
         List values = reportRangeColors.getValues();
         rangeColors = new Color[reportRangeColors.getValues().size()];
         for (int i = 0; i < values.size(); i++)
         {
            // Entries may become null (see getColorForName), so the color array can hold null
            // gaps.
            rangeColors[i] = getColorForName(((Value) values.get(i)).getString());
         }
      }

      if ((reportActiveColors != null) && (reportActiveColors.getValues() != null)
            && (reportActiveColors.getValues().size() > 0))
      {
         List values = reportActiveColors.getValues();
         activeColors = new Color[reportActiveColors.getValues().size()];
         for (int i = 0; i < values.size(); i++)
         {
            activeColors[i] = getColorForName(((Value) values.get(i)).getString());
         }
      }

      // The color model is built only when range values exist. Range or active colors given
      // without range values are discarded. Either color array may be passed as null.
      if (rangeValues != null)
      {
         SegmentedRangeModel rangeModel = new SegmentedRangeModel();
         rangeModel.setSegmentedRange(rangeValues);
         rangeModel.setBoundaryInHigherSegment(boundaryInHigherSegment);
         KPIChartSegmentedRangeColorModel colorRangeModel = new KPIChartSegmentedRangeColorModel(
               rangeModel, rangeColors, activeColors);
         kpiModel.setSegmentedRangeColorModel(colorRangeModel);
      }
   }

   private static Color getColorForName(String name)
   {
      // A name with the CXINV prefix yields a null color instead of a lookup result. A null name
      // throws NullPointerException here.
      if (name.startsWith("CXINV"))
      {
         return null;
      }
      else
      {
         return ReportUtils.getColorForName(name);
      }
   }

   /**
    * This method takes a Graph ROM object and extracts the KPI properties in
    * order to set values on a KPIChartSimpleDataModel object
    * 
    * @param dataModel
    *           KPIChartSimpleDataModel to add the properties to
    * @param reportGraph
    *           Graph ROM object containing the property values
    * 
    */
   public static void setDataModel(KPIChartSimpleDataModel dataModel, Graph reportGraph)
   {
      ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();
      List charts = chartArea.getChartList().getCharts();

      // only the first chart element is used, and only if it is a KPI
      if (!charts.isEmpty())
      {
         // Same first-chart-only rule as in setKPIChartModel, so both models describe the same KPI
         // element.
         ViewElement element = (ViewElement) charts.get(0);
         if (element instanceof KPI)
         {
            KPI kpi = (KPI) element;
            setDataModel(dataModel, kpi);
         }
      }
   }

   /**
    * This method takes a KPI ROM object and extracts the KPI properties in
    * order to set values on a KPIChartSimpleDataModel object
    * 
    * @param dataModel
    *           KPIChartSimpleDataModel object to add the properties to
    * @param kpi
    *           KPI ROM object containing the property values
    * 
    */
   public static void setDataModel(KPIChartSimpleDataModel dataModel, KPI kpi)
   {
      String actualValue = kpi.getActualValue();
      String targetValue = kpi.getTargetValue();
      String actualLabel = kpi.getActualLabel();
      String format = kpi.getSasFormat();

      // A missing actual or target value leaves the data model's default. A non-numeric string
      // throws NumberFormatException.
      if (actualValue != null)
      {
         dataModel.setActualValue(Double.parseDouble(actualValue));
      }
      if (targetValue != null)
      {
         dataModel.setTargetValue(Double.parseDouble(targetValue));
      }
      if (actualLabel != null)
      {
         dataModel.setActualLabel(actualLabel);
      }
      // The format string is stored unchanged and is not validated here.
      if (format != null)
      {
         dataModel.setFormat(format);
      }
   }
}
