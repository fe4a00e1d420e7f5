package com.ralnoro.graphics.parser.report.models.xml;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.graph.Fill;
import com.ralnoro.graphics.parser.report.models.graph.HighLow;
import com.ralnoro.graphics.parser.report.models.graph.Interpolation;
import com.ralnoro.graphics.parser.report.models.graph.InterpolationList;
import com.ralnoro.graphics.parser.report.models.graph.Line;
import com.ralnoro.graphics.parser.report.models.graph.Map;
import com.ralnoro.graphics.parser.report.models.graph.MapBar;
import com.ralnoro.graphics.parser.report.models.graph.Marker;
import com.ralnoro.graphics.parser.report.models.graph.Plot;
import com.ralnoro.graphics.parser.report.models.graph.Text;

import java.io.IOException;
import java.util.List;

/**
 * Holds the XML readers and writers for graph view elements. Each nested class pairs a saveElement
 * and a loadElement, and both must use the same attribute and subelement names, or a saved value
 * is not picked up on load.
 */
class XMLGraph extends XMLVisualElement
{
   static class XMLHighLow extends XMLViewElement
   {
      XMLHighLow()
      {}

      XMLHighLow(String name)
      {
         setName(name);
      }

      /**
       * Writes only when the element is a HighLow. Any other type returns false without writing
       * anything, so the caller can tell the element was not handled here.
       */
      boolean saveElement(ReportElement element) throws IOException
      {
         if (element instanceof HighLow)
         {
            HighLow highLow = (HighLow)element;
            // A freshly constructed HighLow supplies the comparison value for each attribute. This
            // is the same starting value loadElement reads into, so save and load share one set of
            // defaults.
            HighLow hLDefault = new HighLow();
            super.saveElement(highLow);
            saveAttribute("chartData", highLow.getChartData(), hLDefault.getChartData());
            saveAttribute("boxStyle", highLow.getBoxStyle(), hLDefault.getBoxStyle());
            saveAttribute("highLowType", highLow.getHighLowType(), hLDefault.getHighLowType());
            saveAttribute("boxWidth", highLow.getBoxWidth(), hLDefault.getBoxWidth());
            saveAttribute("categoryAxis", highLow.getCategoryAxis(), hLDefault.getCategoryAxis());
            saveAttribute("excludeData", highLow.getExcludeData(), hLDefault.getExcludeData());
            saveAttribute("responseAxis", highLow.getResponseAxis(), hLDefault.getResponseAxis());
            saveAttribute("styleBy", highLow.getStyleBy(), hLDefault.getStyleBy());
            saveAttribute("isTransparent", highLow.isTransparent(), hLDefault.isTransparent());
            saveSubelement("Fill", highLow.getFill(), XMLFill2.class);
            saveSubelement("Labels", highLow.getLabels(), XMLText2.class);
            saveSubelement("JoinLine", highLow.getJoinLine(), XMLLine2.class);
            saveSubelement("Marker", highLow.getMarker(), XMLMarker2.class);
            saveSubelement("Outline", highLow.getOutline(), XMLLine2.class);
            return true;
         }
         return false;
      }

      /**
       * Attributes are read into a new HighLow, and each current getter value is passed as the
       * fallback. The parent and base fields are set before any subelement is loaded, and every
       * subelement receives this HighLow as its parent.
       */
      ReportElement loadElement(ReportElement parent) throws IOException
      {
         HighLow highLow = new HighLow();
         highLow.setChartData(loadAttribute("chartData", highLow.getChartData()));
         highLow.setBoxStyle(loadAttribute("boxStyle", highLow.getBoxStyle()));
         highLow.setHighLowType(loadAttribute("highLowType", highLow.getHighLowType()));
         highLow.setBoxWidth(loadAttribute("boxWidth", highLow.getBoxWidth()));
         highLow.setCategoryAxis(loadAttribute("categoryAxis", highLow.getCategoryAxis()));
         highLow.setExcludeData(loadAttribute("excludeData", highLow.getExcludeData()));
         highLow.setResponseAxis(loadAttribute("responseAxis", highLow.getResponseAxis()));
         highLow.setStyleBy(loadAttribute("styleBy", highLow.getStyleBy()));
         highLow.setTransparent(loadAttribute("isTransparent", highLow.isTransparent()));
         highLow.setParent(parent);
         super.loadElement(highLow, parent);
         highLow.setFill((Fill)loadSubelement("Fill", XMLFill2.class, highLow));
         highLow.setLabels((Text)loadSubelement("Labels", XMLText2.class, highLow));
         highLow.setJoinLine((Line)loadSubelement("JoinLine", XMLLine2.class, highLow));
         highLow.setMarker((Marker)loadSubelement("Marker", XMLMarker2.class, highLow));
         highLow.setOutline((Line)loadSubelement("Outline", XMLLine2.class, highLow));
         return highLow;
      }
   }

   static class XMLPlot extends XMLViewElement
   {
      XMLPlot()
      {}

      XMLPlot(String name)
      {
         setName(name);
      }

      /**
       * Handles only Plot elements and returns false, writing nothing, for any other type. Each
       * attribute is paired with the value from a new Plot.
       */
      boolean saveElement(ReportElement element) throws IOException
      {
         if (element instanceof Plot)
         {
            Plot plot = (Plot)element;
            // Defaults come from a new Plot, matching the instance loadElement fills, so both
            // sides start from the same values.
            Plot plotDefault = new Plot();
            super.saveElement(plot);
            saveAttribute("chartData", plot.getChartData(), plotDefault.getChartData());
            saveAttribute("breaksVisible", plot.getBreaksVisible(), plotDefault.getBreaksVisible());
            saveAttribute("bubbleScale", plot.getBubbleScale(), plotDefault.getBubbleScale());
            saveAttribute("categoryAxis", plot.getCategoryAxis(), plotDefault.getCategoryAxis());
            saveAttribute("displayInBack", plot.getDisplayInBack(), plotDefault.getDisplayInBack());
            saveAttribute("excludeData", plot.getExcludeData(), plotDefault.getExcludeData());
            saveAttribute("labelPosition", plot.getLabelPosition(), plotDefault.getLabelPosition());
            saveAttribute("labelStatistic", plot.getLabelStatistic(), plotDefault.getLabelStatistic());
            saveAttribute("needleOrientation", plot.getNeedleOrientation(), plotDefault.getNeedleOrientation());
            saveAttribute("responseAxis", plot.getResponseAxis(), plotDefault.getResponseAxis());
            saveAttribute("seriesAxis", plot.getSeriesAxis(), plotDefault.getSeriesAxis());
            saveAttribute("styleBy", plot.getStyleBy(), plotDefault.getStyleBy());
            saveAttribute("isTransparent", plot.isTransparent(), plotDefault.isTransparent());
            saveAttribute("bubbleSize", plot.getBubbleSize(), plotDefault.getBubbleSize());
            saveSubelement("Area", plot.getArea(), XMLFill.class);
            saveSubelement("Interpolations", plot.getInterpolationList(),
               XMLInterpolationList.class);
            saveSubelement("Labels", plot.getLabels(), XMLText2.class);
            saveSubelement("Line", plot.getLine(), XMLLine2.class);
            saveSubelement("Marker", plot.getMarker(), XMLMarker2.class);
            saveSubelement("Needle", plot.getNeedle(), XMLLine2.class);
            saveSubelement("Outline", plot.getOutline(), XMLLine2.class);
            return true;
         }
         return false;
      }

      /**
       * Loads attributes first, then sets the parent and base fields, then loads subelements with
       * this Plot as their parent.
       */
      ReportElement loadElement(ReportElement parent) throws IOException
      {
         Plot plot = new Plot();
         plot.setChartData(loadAttribute("chartData", plot.getChartData()));
         plot.setBreaksVisible(loadAttribute("breaksVisible", plot.getBreaksVisible()));
         plot.setBubbleScale(loadAttribute("bubbleScale", plot.getBubbleScale()));
         plot.setCategoryAxis(loadAttribute("categoryAxis", plot.getCategoryAxis()));
         plot.setDisplayInBack(loadAttribute("displayInBack", plot.getDisplayInBack()));
         plot.setExcludeData(loadAttribute("excludeData", plot.getExcludeData()));
         plot.setLabelPosition(loadAttribute("labelPosition", plot.getLabelPosition()));
         plot.setLabelStatistic(loadAttribute("labelStatistic", plot.getLabelStatistic()));
         plot.setNeedleOrientation(loadAttribute("needleOrientation",
            plot.getNeedleOrientation()));
         plot.setResponseAxis(loadAttribute("responseAxis", plot.getResponseAxis()));
         plot.setSeriesAxis(loadAttribute("seriesAxis", plot.getSeriesAxis()));
         plot.setStyleBy(loadAttribute("styleBy", plot.getStyleBy()));
         plot.setTransparent(loadAttribute("isTransparent", plot.isTransparent()));
         plot.setBubbleSize(loadAttribute("bubbleSize", plot.getBubbleSize()));
         plot.setParent(parent);
         super.loadElement(plot, parent);
         plot.setArea((Fill)loadSubelement("Area", XMLFill.class, plot));
         // The returned element is cast to InterpolationList, so the class passed here must
         // produce one.
         plot.setInterpolationList((InterpolationList)loadSubelement("Interpolations",
            XMLInterpolationList.class, plot));
         plot.setLabels((Text)loadSubelement("Labels", XMLText.class, plot));
         plot.setLine((Line)loadSubelement("Line", XMLLine.class, plot));
         plot.setMarker((Marker)loadSubelement("Marker", XMLMarker2.class, plot));
         plot.setNeedle((Line)loadSubelement("Needle", XMLLine.class, plot));
         plot.setOutline((Line)loadSubelement("Outline", XMLLine.class, plot));
         return plot;
      }
   }

   static class XMLInterpolationList extends XMLViewElement
   {
      XMLInterpolationList()
      {}

      XMLInterpolationList(String name)
      {
         setName(name);
      }

      /**
       * Handles only InterpolationList elements, and all of its content is written as
       * Interpolation subelements.
       */
      boolean saveElement(ReportElement element) throws IOException
      {
         if (element instanceof InterpolationList)
         {
            InterpolationList interpolations = (InterpolationList)element;
            List list = interpolations.getInterpolations();
            // An empty list writes no Interpolation subelements, but the method still returns
            // true, so the element counts as handled.
            if (list.size() > 0)
               saveSubelements("Interpolation", list, XMLInterpolation.class);
            return true;
         }
         return false;
      }

      /**
       * Rebuilds the list from every Interpolation subelement found under this element.
       */
      ReportElement loadElement(ReportElement parent) throws IOException
      {
         InterpolationList interpolations = new InterpolationList();
         interpolations.setParent(parent);
         super.loadElement(interpolations, parent);
         // Appends to the list returned by getInterpolations instead of replacing it. The loaded
         // entries follow whatever a new InterpolationList already holds.
         interpolations.getInterpolations().addAll(
            loadSubelements("Interpolation", XMLInterpolation.class, interpolations));
         return interpolations;
      }
   }

   static class XMLInterpolation extends XMLViewElement
   {
      XMLInterpolation()
      {}

      XMLInterpolation(String name)
      {
         setName(name);
      }

      /**
       * Interpolation has only attributes and no subelements. Each attribute is compared against a
       * new Interpolation, the same instance type loadElement starts from.
       */
      boolean saveElement(ReportElement element) throws IOException
      {
         if (element instanceof Interpolation)
         {
            Interpolation interpolation = (Interpolation)element;
            Interpolation iDefault = new Interpolation();
            super.saveElement(interpolation);
            saveAttribute("type", interpolation.getInterpolationType(),
               iDefault.getInterpolationType());
            saveAttribute("value", interpolation.getValue(), iDefault.getValue());
            saveAttribute("degree", interpolation.getDegree(), iDefault.getDegree());
            saveAttribute("sortData", interpolation.getSortData(), iDefault.getSortData());
            saveAttribute("useParametric", interpolation.getUseParametric(),
               iDefault.getUseParametric());
            saveAttribute("showNeedles", interpolation.getShowNeedles(),
               iDefault.getShowNeedles());
            saveAttribute("regressionType", interpolation.getRegressionType(),
               iDefault.getRegressionType());
            saveAttribute("forceIntercept", interpolation.getForceIntercept(),
               iDefault.getForceIntercept());
            saveAttribute("confidenceLevel", interpolation.getConfidenceLevel(),
               iDefault.getConfidenceLevel());
            saveAttribute("confidenceType", interpolation.getConfidenceType(),
               iDefault.getConfidenceType());
            saveAttribute("percentage", interpolation.getPercentage(),
                                iDefault.getPercentage());
            saveAttribute("showJoined", interpolation.getShowJoined(),
                                iDefault.getShowJoined());
            saveAttribute("stepPlacement", interpolation.getStepPlacement(),
                    iDefault.getStepPlacement());
            saveAttribute("isFilled", interpolation.isFilled(),
               iDefault.isFilled());
            saveAttribute("showEquation", interpolation.getShowEquation(),
               iDefault.getShowEquation());
            return true;
         }
         return false;
      }

      /**
       * Unlike the other elements, an Interpolation has no children, so setting the parent and
       * loading base fields is the last step.
       */
      ReportElement loadElement(ReportElement parent) throws IOException
      {
         Interpolation interpolation = new Interpolation();
         interpolation.setInterpolationType(loadAttribute("type",
            interpolation.getInterpolationType()));
         interpolation.setValue(loadAttribute("value", interpolation.getValue()));
         // The (short) cast keeps only the low 16 bits of the loaded value, so a stored 40000
         // comes back as -25536. The same applies to confidenceLevel and percentage.
         interpolation.setDegree((short)loadAttribute("degree",
            interpolation.getDegree()));
         interpolation.setSortData(loadAttribute("sortData",
            interpolation.getSortData()));
         interpolation.setUseParametric(loadAttribute("useParametric",
            interpolation.getUseParametric()));
         interpolation.setShowNeedles(loadAttribute("showNeedles",
            interpolation.getShowNeedles()));
         interpolation.setRegressionType(loadAttribute("regressionType",
            interpolation.getRegressionType()));
         interpolation.setForceIntercept(loadAttribute("forceIntercept",
            interpolation.getForceIntercept()));
         // Narrowed to short like degree, so an out-of-range stored value wraps rather than
         // failing.
         interpolation.setConfidenceLevel((short)loadAttribute("confidenceLevel",
            interpolation.getConfidenceLevel()));
         interpolation.setConfidenceType(loadAttribute("confidenceType",
            interpolation.getConfidenceType()));
         interpolation.setPercentage((short)loadAttribute("percentage",
                         interpolation.getPercentage()));
         interpolation.setShowJoined(loadAttribute("showJoined",
                         interpolation.getShowJoined()));
         interpolation.setStepPlacement(loadAttribute("stepPlacement",
                      interpolation.getStepPlacement()));
         interpolation.setFilled(loadAttribute("isFilled",
            interpolation.isFilled()));
         interpolation.setShowEquation(loadAttribute("showEquation",
            interpolation.getShowEquation()));
         interpolation.setParent(parent);
         super.loadElement(interpolation, parent);
         return interpolation;
      }
   }

   static class XMLMap extends XMLViewElement
   {
      XMLMap()
      {}

      XMLMap(String name)
      {
         setName(name);
      }

      /**
       * Handles only Map elements and returns false, writing nothing, for any other type. Outline
       * and EmptyOutline are both written as Line subelements under different names, and the names
       * keep them apart on load.
       */
      boolean saveElement(ReportElement element) throws IOException
      {
         if (element instanceof Map)
         {
            Map map = (Map)element;
            // A new Map supplies the comparison value for every attribute, matching the instance
            // loadElement starts from.
            Map mapDefault = new Map();
            super.saveElement(map);
            saveAttribute("chartData", map.getChartData(), mapDefault.getChartData());
            saveAttribute("styleBy", map.getStyleBy(), mapDefault.getStyleBy());
            saveAttribute("isTransparent", map.isTransparent(), mapDefault.isTransparent());
            saveAttribute("minExtrusion", map.getMinExtrusion(), mapDefault.getMinExtrusion());
            saveAttribute("maxExtrusion", map.getMaxExtrusion(), mapDefault.getMaxExtrusion());
            saveAttribute("invertValues", map.getInvertValues(), mapDefault.getInvertValues());
            saveSubelement("Outline", map.getOutline(), XMLLine.class);
            saveSubelement("EmptyOutline", map.getEmptyOutline(), XMLLine.class);
            saveSubelement("MapBar", map.getMapBar(), XMLMapBar.class);
            saveSubelement("Fill", map.getFill(), XMLFill.class);
            saveSubelement("NoDataFill", map.getNoDataFill(), XMLFill.class);
            saveSubelement("Labels", map.getLabels(), XMLText.class);
            saveSubelement("Values", map.getValues(), XMLText.class);
            return true;
         }
         return false;
      }

      /**
       * Attributes are read into a new Map before its parent and base fields are set. Subelements
       * come after that, each with this Map as parent.
       */
      ReportElement loadElement(ReportElement parent) throws IOException
      {
         Map map = new Map();
         map.setChartData(loadAttribute("chartData", map.getChartData()));
         map.setStyleBy(loadAttribute("styleBy", map.getStyleBy()));
         map.setTransparent(loadAttribute("isTransparent", map.isTransparent()));
         map.setMaxExtrusion(loadAttribute("maxExtrusion", map.getMaxExtrusion()));
         map.setMinExtrusion(loadAttribute("minExtrusion", map.getMinExtrusion()));
         map.setInvertValues(loadAttribute("invertValues", map.getInvertValues()));
         map.setParent(parent);
         super.loadElement(map, parent);
         map.setOutline((Line)loadSubelement("Outline", XMLLine.class, map));
         map.setEmptyOutline((Line)loadSubelement("EmptyOutline", XMLLine.class, map));
         // A MapBar subelement is itself loaded through XMLMapBar, so its Outline is nested one
         // level below the Map's own Outline.
         map.setMapBar((MapBar)loadSubelement("MapBar", XMLMapBar.class, map));
         map.setFill((Fill)loadSubelement("Fill", XMLFill.class, map));
         map.setNoDataFill((Fill)loadSubelement("NoDataFill", XMLFill.class, map));
         map.setValues((Text)loadSubelement("Values", XMLText.class, map));
         map.setLabels((Text)loadSubelement("Labels", XMLText.class, map));
         return map;
      }
   }

   static class XMLMapBar extends XMLViewElement
   {
      XMLMapBar()
      {}

      XMLMapBar(String name)
      {
         setName(name);
      }

      /**
       * Handles only MapBar elements and returns false for any other type. It writes the bar shape
       * and width plus one Outline subelement.
       */
      boolean saveElement(ReportElement element) throws IOException
      {
         if (element instanceof MapBar)
         {
            MapBar mapBar = (MapBar)element;
            MapBar mapBarDefault = new MapBar();
            super.saveElement(mapBar);
            saveAttribute("barShape", mapBar.getBarShape(), mapBarDefault.getBarShape());
            saveAttribute("barWidth", mapBar.getBarWidth(), mapBarDefault.getBarWidth());
            saveSubelement("Outline", mapBar.getOutline(), XMLLine.class);
            return true;
         }
         return false;
      }

      /**
       * Loads the MapBar attributes, then the parent and base fields, then the Outline with this
       * MapBar as its parent.
       */
      ReportElement loadElement(ReportElement parent) throws IOException
      {
         MapBar mapBar = new MapBar();
         mapBar.setBarShape(loadAttribute("barShape", mapBar.getBarShape()));
         mapBar.setBarWidth(loadAttribute("barWidth", mapBar.getBarWidth()));
         mapBar.setParent(parent);
         super.loadElement(mapBar, parent);
         mapBar.setOutline((Line)loadSubelement("Outline", XMLLine.class, mapBar));
         return mapBar;
      }
   }
}
