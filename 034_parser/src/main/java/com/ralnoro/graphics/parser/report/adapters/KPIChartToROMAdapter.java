/*
 * Builds a report Graph from a KPIChart component, the opposite direction to KPIChartAdapter.
 * toGraphElement reads the chart's graph model and data model and turns their text styles,
 * orientation, appearance, type, segment ranges and colors into the string-valued fields of one
 * KPI, which it adds to the graph's chart area. If the data model is not a
 * KPIChartSimpleDataModel, the returned graph carries only its name and an empty chart list.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.kpichart.KPIChart;
import com.ralnoro.graphics.components.kpichart.KPIChartDataModel;
import com.ralnoro.graphics.components.kpichart.KPIChartModel;
import com.ralnoro.graphics.components.kpichart.KPIChartSegmentedRangeColorModel;
import com.ralnoro.graphics.components.kpichart.KPIChartSimpleDataModel;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.KPI;
import com.ralnoro.graphics.parser.report.models.graph.Text;
import com.ralnoro.graphics.parser.report.models.graph.Value;
import com.ralnoro.graphics.parser.report.models.graph.Values;

import java.awt.Color;

import javax.swing.SwingConstants;

/**
 * Converts KPIChart into a ROM graph object.
 * 
 */
public class KPIChartToROMAdapter
{
   protected static Graph toGraphElement(KPIChart kpi, String name)
   {
      KPIChartDataModel kpiDataModel = kpi.getDataModel();
      KPIChartModel kpiModel = kpi.getGraphModel();

      Graph reportGraph = new Graph();

      reportGraph.setName(name);

      ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();

      int orientation = kpiModel.getOrientation();

      String renderType = KPIChartModel.KPICHART_APPEARANCE.toJSPAttribute(kpiModel.getKPIChartAppearance());
      String type = KPIChartModel.KPICHART_TYPE.toJSPAttribute(kpiModel.getKPIChartType());

      Text valueText = GraphToROMAdapter.toTextElement((TextStyle) kpiModel.getActualValueTextStyle());
      Text rangeText = GraphToROMAdapter.toTextElement((TextStyle) kpiModel.getRangeValueTextStyle());
      Text actualLabelText = GraphToROMAdapter.toTextElement((TextStyle) kpiModel.getActualLabelTextStyle());

      Values rangeValues = new Values();
      Values rangeColors = new Values();
      Values activeColors = new Values();

      // If the KPIChartDataModel is an instance of KPIChartSimpleDataModel.
      if (kpiDataModel instanceof KPIChartSimpleDataModel)
      {

         KPI reportKPI = new KPI();

         KPIChartSimpleDataModel dataModel = (KPIChartSimpleDataModel) kpiDataModel;
         // The segmented range color model and its range model are read without null checks, so
         // the chart must have both set before this is called.
         KPIChartSegmentedRangeColorModel contextModel = kpi.getGraphModel()
               .getSegmentedRangeColorModel();
         Color[] colors = contextModel.getSegmentColors();
         Color[] active = contextModel.getActiveSegmentColors();
         double[] ranges = contextModel.getSegmentedRangeModel().getSegmentedRange();
         reportKPI.setBoundaryInHigherSegment(contextModel.getSegmentedRangeModel()
               .isBoundaryInHigherSegment());

         // Set the range values.
         for (int rangeIndex = 0; rangeIndex < ranges.length; rangeIndex++)
         {
            // Each range boundary is written as a string in its original order, so KPIChartAdapter
            // can parse the list back with Double.parseDouble.
            double rangeValue = ranges[rangeIndex];
            Value reportRangeValue = new Value();
            reportRangeValue.setString(GraphToROMAdapter.doubleToString(rangeValue));
            rangeValues.getValues().add(reportRangeValue);
         }

         // Set Both active and non-active colors.
         for (int colorIndex = 0; colorIndex < colors.length; colorIndex++)
         {
            // The loop runs over the segment colors, so the active color list always ends up the
            // same length as the range color list.
            Color color = colors[colorIndex];
            Color activeColor = null;
            // A missing active array, a shorter one or a null entry falls back to the segment's
            // own color. For example, with three segment colors and one active color, active
            // entries two and three repeat segment colors two and three.
            if ((active != null) && (active.length > colorIndex))
            {
               activeColor = active[colorIndex];
            }
            Value reportRangeColor = new Value();
            reportRangeColor.setString(GraphToROMAdapter.toString(color));
            rangeColors.getValues().add(reportRangeColor);
            Value reportActiveColor = new Value();
            if (activeColor == null)
            {
               reportActiveColor.setString(GraphToROMAdapter.toString(color));
            }
            else
            {
               reportActiveColor.setString(GraphToROMAdapter.toString(activeColor));
            }
            activeColors.getValues().add(reportActiveColor);
         }

         // set the orientation.
         if (orientation == SwingConstants.HORIZONTAL)
         {
            reportKPI.setOrientation("horizontal");

         }
         else if (orientation == SwingConstants.VERTICAL)
         {
            reportKPI.setOrientation("vertical");

         }

         // actual and target values if they are valid.
         if (!Double.isNaN(dataModel.getActualValue())&& !Double.isInfinite(dataModel.getActualValue()))
         {
            reportKPI.setActualValue(GraphToROMAdapter.doubleToString(dataModel.getActualValue()));
         }
         if (!Double.isNaN(dataModel.getTargetValue())&& !Double.isInfinite(dataModel.getTargetValue()))
         {
            reportKPI.setTargetValue(GraphToROMAdapter.doubleToString(dataModel.getTargetValue()));
         }

         // set other properties.
         reportKPI.setRenderType(renderType);
         reportKPI.setType(type);
         reportKPI.setValueText(valueText);
         reportKPI.setRangeText(rangeText);
         reportKPI.setRangeValues(rangeValues);
         reportKPI.setRangeColors(rangeColors);
         reportKPI.setActiveColors(activeColors);
         // The actual label is copied even when null, while the format below is copied only when
         // it is not null.
         reportKPI.setActualLabel(dataModel.getActualLabel());
         reportKPI.setActualLabelText(actualLabelText);
         if (dataModel.getFormat() != null)
         {
            reportKPI.setSasFormat(dataModel.getFormat());
         }

         // The KPI becomes the first chart in the list, which is the only element KPIChartAdapter
         // reads back.
         chartArea.getChartList().getCharts().add(reportKPI);

      }

      return reportGraph;

   }

}
