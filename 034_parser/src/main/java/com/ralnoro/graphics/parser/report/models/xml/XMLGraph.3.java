package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.graph.Bar;
import com.ralnoro.graphics.parser.report.models.graph.Box;
import com.ralnoro.graphics.parser.report.models.graph.Detail;
import com.ralnoro.graphics.parser.report.models.graph.Fill;
import com.ralnoro.graphics.parser.report.models.graph.Line;
import com.ralnoro.graphics.parser.report.models.graph.Marker;
import com.ralnoro.graphics.parser.report.models.graph.Pie;
import com.ralnoro.graphics.parser.report.models.graph.Text;
import com.ralnoro.graphics.parser.report.models.graph.Values;

import java.io.IOException;

/**
 * Holds the serializers for the graph model types. In each nested class, saveElement and
 * loadElement must use the same attribute keys and child tag names. Stored documents contain those
 * strings, not the Java accessor names.
 */
class XMLGraph extends XMLVisualElement {

    /**
     * Class used to serialize/deserialize Values
     */
    static class XMLValues extends XMLViewElement {
        XMLValues() {
        	super();
        }
        /**
         * Creates the serializer and then assigns the given name on top of the base construction.
         */
        XMLValues(String name) {
        	super();
        	setName(name);
        }
        @Override
        boolean saveElement(ReportElement element) throws IOException {

            // If the element is not a Values, nothing is written and false is returned.
            if(element instanceof Values) {
                Values values = (Values)element;
                Values dflt = new Values();

                // Base-class attributes are written before the Value children.
                super.saveElement(values);
                // Every list entry is written as a "Value" child by XMLValue. line 52 reads the
                // same tag, so the two strings must stay equal.
                saveSubelements("Value", values.getValues(), XMLValue.class);

                return true;
            }
            return false;
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Values values = new Values();

            // The parent is set before the base-class load, matching the order used by the other
            // serializers in this file.
            values.setParent(parent);

            super.loadElement(values, parent);
            // The Value children are appended, each loaded with values as its parent, to the list
            // of this freshly built Values.
            values.getValues().addAll(loadSubelements("Value", XMLValue.class, values));

            return values;
        }
    }

    /**
     * Used to serialize/deserialize <cls>Values</cls>.
     */
    static class XMLExplodeValues extends XMLValues {
    }

    /**
     * Used to serialize/deserialize <cls>Values</cls>.
     */
    static class XMLInvisibleValues extends XMLValues {
    }

    /**
     * Class used to serialize/deserialize Bar
     */
    static class XMLBar extends XMLViewElement {
        XMLBar() {
        	super();
        }
        /**
         * Creates the serializer and then assigns the given name.
         */
        XMLBar(String name) {
        	super();
        	setName(name);
        }
        @Override
        boolean saveElement(ReportElement element) throws IOException {

            // If the element is not a Bar, nothing is written and false is returned.
            if(element instanceof Bar) {
                Bar bar = (Bar)element;
                Bar dflt = new Bar();

                super.saveElement(bar);

                // Each attribute is compared with the value on a freshly built Bar. On load, line
                // 131 onward falls back to the fresh Bar's value when an attribute is absent. Both
                // sides therefore depend on the same constructor defaults, and changing a Bar
                // default changes how documents without that attribute are read.
                saveAttribute("chartData", bar.getChartData(), dflt.getChartData());
                saveAttribute("barShape", bar.getBarShape(), dflt.getBarShape());
                saveAttribute("barWidth", bar.getBarWidth(), dflt.getBarWidth());
                saveAttribute("barSpace", bar.getBarSpace(), dflt.getBarSpace());
                saveAttribute("calculatePercentageByCategory", bar.getCalculatePercentageByCategory(), dflt.getCalculatePercentageByCategory());
                saveAttribute("calculatePercentageByGroup", bar.getCalculatePercentageByGroup(), dflt.getCalculatePercentageByGroup());
                saveAttribute("categoryAxis", bar.getCategoryAxis(), dflt.getCategoryAxis());
                saveAttribute("errorBarConfidenceLimits", bar.getErrorBarConfidenceLimits(), dflt.getErrorBarConfidenceLimits());
                saveAttribute("errorBarShape", bar.getErrorBarShape(), dflt.getErrorBarShape());
                saveAttribute("showErrorBars", bar.getShowErrorBars(), dflt.getShowErrorBars());
                saveAttribute("includeZeroHeightBars", bar.getIncludeZeroHeightBars(), dflt.getIncludeZeroHeightBars());
                saveAttribute("labelPosition", bar.getLabelPosition(), dflt.getLabelPosition());
                saveAttribute("labelStatistic", bar.getLabelStatistic(), dflt.getLabelStatistic());
                saveAttribute("matchColor", bar.getMatchColor(), dflt.getMatchColor());
                saveAttribute("responseAxis", bar.getResponseAxis(), dflt.getResponseAxis());
                saveAttribute("seriesAxis", bar.getSeriesAxis(), dflt.getSeriesAxis());
                // The key is spelled "showBaseline" while the accessor is getShowBaseLine. The key
                // is what is stored, and line 147 reads the same spelling, so the two must change
                // together.
                saveAttribute("showBaseline", bar.getShowBaseLine(), dflt.getShowBaseLine());
                saveAttribute("styleBy", bar.getStyleBy(), dflt.getStyleBy());
                saveAttribute("stack", bar.getStack(), dflt.getStack());
                saveAttribute("isTransparent", bar.isTransparent(), dflt.isTransparent());
                saveAttribute("thresholdValue", bar.getThresholdValue(), dflt.getThresholdValue());
                saveAttribute("uniform", bar.getUniform(), dflt.getUniform());
                saveAttribute("barDepth", bar.getBarDepth(), dflt.getBarDepth());

                saveSubelement("ErrorBarFill", bar.getErrorBarFill(), XMLFill2.class);
                saveSubelement("Fill", bar.getFill(), XMLFill.class);
                saveSubelement("JoinLine", bar.getJoinLine(), XMLLine.class);
                saveSubelement("Labels", bar.getLabels(), XMLText2.class);
                saveSubelement("Outline", bar.getOutline(), XMLLine2.class);
                saveSubelement("ThresholdFill", bar.getThresholdFill(), XMLFill.class);

                return true;
            } else {
                return false;
            }
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Bar bar = new Bar();

            // Loading starts from a new Bar, so any attribute missing from the document keeps the
            // value the Bar constructor gave it.
            bar.setChartData(loadAttribute("chartData", bar.getChartData()));
            bar.setBarShape(loadAttribute("barShape", bar.getBarShape()));
            bar.setBarWidth(loadAttribute("barWidth", bar.getBarWidth()));
            bar.setBarSpace(loadAttribute("barSpace", bar.getBarSpace()));
            bar.setCalculatePercentageByCategory(loadAttribute("calculatePercentageByCategory", bar.getCalculatePercentageByCategory()));
            bar.setCalculatePercentageByGroup(loadAttribute("calculatePercentageByGroup", bar.getCalculatePercentageByGroup()));
            bar.setCategoryAxis(loadAttribute("categoryAxis", bar.getCategoryAxis()));
            bar.setErrorBarConfidenceLimits(loadAttribute("errorBarConfidenceLimits", bar.getErrorBarConfidenceLimits()));
            bar.setErrorBarShape(loadAttribute("errorBarShape", bar.getErrorBarShape()));
            bar.setShowErrorBars(loadAttribute("showErrorBars", bar.getShowErrorBars()));
            bar.setIncludeZeroHeightBars(loadAttribute("includeZeroHeightBars", bar.getIncludeZeroHeightBars()));
            bar.setLabelPosition(loadAttribute("labelPosition", bar.getLabelPosition()));
            bar.setLabelStatistic(loadAttribute("labelStatistic", bar.getLabelStatistic()));
            bar.setMatchColor(loadAttribute("matchColor", bar.getMatchColor()));
            bar.setResponseAxis(loadAttribute("responseAxis", bar.getResponseAxis()));
            bar.setSeriesAxis(loadAttribute("seriesAxis", bar.getSeriesAxis()));
            bar.setShowBaseLine(loadAttribute("showBaseline", bar.getShowBaseLine()));
            bar.setStyleBy(loadAttribute("styleBy", bar.getStyleBy()));
            bar.setStack(loadAttribute("stack", bar.getStack()));
            bar.setTransparent(loadAttribute("isTransparent", bar.isTransparent()));
            bar.setThresholdValue(loadAttribute("thresholdValue", bar.getThresholdValue()));
            bar.setUniform(loadAttribute("uniform", bar.getUniform()));
            bar.setBarDepth(loadAttribute("barDepth", bar.getBarDepth()));

            // The parent is attached before the base-class load and before any subelement is read.
            // Each subelement is then loaded with bar as its own parent, so bar is already linked
            // when they run.
            bar.setParent(parent);
            super.loadElement(bar, parent);

            // Each loaded subelement is cast to the type its setter expects. The cast throws
            // ClassCastException if the serializer returns a different model type.
            bar.setErrorBarFill((Fill)loadSubelement("ErrorBarFill", XMLFill2.class, bar));
            bar.setFill((Fill)loadSubelement("Fill", XMLFill.class, bar));
            bar.setJoinLine((Line)loadSubelement("JoinLine", XMLLine.class, bar));
            bar.setLabels((Text)loadSubelement("Labels", XMLText.class, bar));
            bar.setOutline((Line)loadSubelement("Outline", XMLLine2.class, bar));
            bar.setThresholdFill((Fill)loadSubelement("ThresholdFill", XMLFill.class, bar));

            return bar;
        }
    }

    /**
     * Class used to serialize/deserialize Pie
     */
    static class XMLPie extends XMLViewElement {
        XMLPie() {
        	super();
        }
        /**
         * Creates the serializer and then assigns the given name.
         */
        XMLPie(String name) {
        	super();
        	setName(name);
        }
        @Override
        boolean saveElement(ReportElement element) throws IOException {

            // If the element is not a Pie, nothing is written and false is returned.
            if(element instanceof Pie) {
                Pie pie = (Pie)element;
                Pie dflt = new Pie();

                super.saveElement(pie);

                // Attributes are compared against a fresh Pie, the same source of defaults that
                // loadElement uses as its fallbacks.
                saveAttribute("chartData", pie.getChartData(), dflt.getChartData());
                saveAttribute("across", pie.getAcross(), dflt.getAcross());
                saveAttribute("direction", pie.getDirection(), dflt.getDirection());
                saveAttribute("down", pie.getDown(), dflt.getDown());
                saveAttribute("showGroupHeadings", pie.getShowGroupHeadings(), dflt.getShowGroupHeadings());
                saveAttribute("showResponseHeading", pie.getShowResponseHeading(), dflt.getShowResponseHeading());
                saveAttribute("showSubgroupHeading", pie.getShowSubgroupHeading(), dflt.getShowSubgroupHeading());
                saveAttribute("holeSize", pie.getHoleSize(), dflt.getHoleSize());
                saveAttribute("useJapaneseStyle", pie.getUseJapaneseStyle(), dflt.getUseJapaneseStyle());
                saveAttribute("labelPosition", pie.getLabelPosition(), dflt.getLabelPosition());
                saveAttribute("matchColor", pie.getMatchColor(), dflt.getMatchColor());
                saveAttribute("percentLabelPosition", pie.getPercentLabelPosition(), dflt.getPercentLabelPosition());
                saveAttribute("pieHeight", pie.getPieHeight(), dflt.getPieHeight());
                saveAttribute("pieSize", pie.getPieSize(), dflt.getPieSize());
                saveAttribute("useProportionalPies", pie.getUseProportionalPies(), dflt.getUseProportionalPies());
                saveAttribute("sliceLabelPosition", pie.getSliceLabelPosition(), dflt.getSliceLabelPosition());
                saveAttribute("groupLabelPosition", pie.getGroupLabelPosition(), dflt.getGroupLabelPosition());
                saveAttribute("sortOrder", pie.getSortOrder(), dflt.getSortOrder());
                saveAttribute("startAngle", pie.getStartAngle(), dflt.getStartAngle());
                saveAttribute("styleBy", pie.getStyleBy(), dflt.getStyleBy());
                saveAttribute("tiltAngle", pie.getTiltAngle(), dflt.getTiltAngle());
                saveAttribute("isTransparent", pie.isTransparent(), dflt.isTransparent());
                saveAttribute("subgroupLabelPosition", pie.getSubgroupLabelPosition(), dflt.getSubgroupLabelPosition());
                saveAttribute("otherColor", pie.getOtherColor(), dflt.getOtherColor());
                saveAttribute("stack", pie.getStack(), dflt.getStack());

                // These child tag names are the ones loadElement reads back, so a rename must be
                // made on both sides.
                saveSubelement("Detail", pie.getDetail(), XMLDetail.class);
                saveSubelement("DonutLabel", pie.getDonutLabel(), XMLText2.class);
                saveSubelement("ExplodeValues", pie.getExplodeValues(), XMLExplodeValues.class);
                saveSubelement("Fill", pie.getFill(), XMLFill.class);
                saveSubelement("GroupLabels", pie.getGroupLabels(), XMLText2.class);
                saveSubelement("InvisibleValues", pie.getInvisibleValues(), XMLInvisibleValues.class);
                saveSubelement("Labels", pie.getLabels(), XMLText2.class);
                saveSubelement("Outline", pie.getOutline(), XMLLine2.class);

                return true;
            } else {
                return false;
            }
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Pie pie = new Pie();

            // Like Bar, every attribute falls back to the value of a fresh Pie when the document
            // lacks it.
            pie.setChartData(loadAttribute("chartData", pie.getChartData()));
            // The loaded value is cast to short to fit setAcross. Java narrowing keeps only the
            // low 16 bits, so a stored number outside the short range comes back as a different
            // value. The same applies to "down" on line 237.
            pie.setAcross((short)loadAttribute("across", pie.getAcross()));
            pie.setDirection(loadAttribute("direction", pie.getDirection()));
            pie.setDown((short)loadAttribute("down", pie.getDown()));
            pie.setShowGroupHeadings(loadAttribute("showGroupHeadings", pie.getShowGroupHeadings()));
            pie.setShowResponseHeading(loadAttribute("showResponseHeading", pie.getShowResponseHeading()));
            pie.setShowSubgroupHeading(loadAttribute("showSubgroupHeading", pie.getShowSubgroupHeading()));
            pie.setHoleSize(loadAttribute("holeSize", pie.getHoleSize()));
            pie.setUseJapaneseStyle(loadAttribute("useJapaneseStyle", pie.getUseJapaneseStyle()));
            pie.setLabelPosition(loadAttribute("labelPosition", pie.getLabelPosition()));
            pie.setMatchColor(loadAttribute("matchColor", pie.getMatchColor()));
            pie.setPercentLabelPosition(loadAttribute("percentLabelPosition", pie.getPercentLabelPosition()));
            pie.setPieHeight(loadAttribute("pieHeight", pie.getPieHeight()));
            pie.setPieSize(loadAttribute("pieSize", pie.getPieSize()));
            pie.setUseProportionalPies(loadAttribute("useProportionalPies", pie.getUseProportionalPies()));
            pie.setSliceLabelPosition(loadAttribute("sliceLabelPosition", pie.getSliceLabelPosition()));
            pie.setGroupLabelPosition(loadAttribute("groupLabelPosition", pie.getGroupLabelPosition()));
            pie.setSortOrder(loadAttribute("sortOrder", pie.getSortOrder()));
            pie.setStartAngle(loadAttribute("startAngle", pie.getStartAngle()));
            pie.setStyleBy(loadAttribute("styleBy", pie.getStyleBy()));
            pie.setTiltAngle(loadAttribute("tiltAngle", pie.getTiltAngle()));
            pie.setTransparent(loadAttribute("isTransparent", pie.isTransparent()));
            pie.setSubgroupLabelPosition(loadAttribute("subgroupLabelPosition", pie.getSubgroupLabelPosition()));
            pie.setOtherColor(loadAttribute("otherColor", pie.getOtherColor()));
            pie.setStack(loadAttribute("stack", pie.getStack()));

            // The parent link is set before the base-class state and before the subelements, which
            // receive pie as their parent.
            pie.setParent(parent);

            super.loadElement(pie, parent);

            // Subelements come last, after the attributes and the base-class load.
            pie.setDetail((Detail)loadSubelement("Detail", XMLDetail.class, pie));
            pie.setDonutLabel((Text)loadSubelement("DonutLabel", XMLText.class, pie));
            pie.setExplodeValues((Values)loadSubelement("ExplodeValues", XMLValues.class, pie));
            pie.setFill((Fill)loadSubelement("Fill", XMLFill.class, pie));
            pie.setGroupLabels((Text)loadSubelement("GroupLabels", XMLText.class, pie));
            pie.setInvisibleValues((Values)loadSubelement("InvisibleValues", XMLValues.class, pie));
            pie.setLabels((Text)loadSubelement("Labels", XMLText.class, pie));
            pie.setOutline((Line)loadSubelement("Outline", XMLLine.class, pie));

            return pie;
        }
    }

    /**
     * Class used to serialize/deserialize Detail
     */
    static class XMLDetail extends XMLViewElement {
        XMLDetail() {
        	super();
        }
        XMLDetail(String name) {
        	super();
        	setName(name);
        }
        @Override
        boolean saveElement(ReportElement element) throws IOException {

            // If the element is not a Detail, nothing is written and false is returned.
            if(element instanceof Detail) {
                Detail detail = (Detail)element;
                Detail dflt = new Detail();

                super.saveElement(detail);

                // Detail carries attributes only and has no child elements on either the save or
                // the load side. Each attribute is compared with a fresh Detail.
                saveAttribute("sliceLabel", detail.getSliceLabel(), dflt.getSliceLabel());
                saveAttribute("valueLabel", detail.getValueLabel(), dflt.getValueLabel());
                saveAttribute("percentLabel", detail.getPercentLabel(), dflt.getPercentLabel());
                saveAttribute("threshold", detail.getThreshold(), dflt.getThreshold());
                saveAttribute("radius", detail.getRadius(), dflt.getRadius());
                saveAttribute("enabled", detail.isEnabled(), dflt.isEnabled());

                return true;
            } else {
                return false;
            }
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Detail detail = new Detail();

            // Any attribute absent from the document keeps the value a new Detail starts with.
            detail.setSliceLabel(loadAttribute("sliceLabel", detail.getSliceLabel()));
            detail.setValueLabel(loadAttribute("valueLabel", detail.getValueLabel()));
            detail.setPercentLabel(loadAttribute("percentLabel", detail.getPercentLabel()));
            detail.setThreshold(loadAttribute("threshold", detail.getThreshold()));
            detail.setRadius(loadAttribute("radius", detail.getRadius()));
            detail.setEnabled(loadAttribute("enabled", detail.isEnabled()));
            // The parent is attached after the attributes but before the base-class load.
            detail.setParent(parent);

            super.loadElement(detail, parent);

            return detail;
        }
    }

    /**
     * Class used to serialize/deserialize Box
     */
    static class XMLBox extends XMLViewElement {
        XMLBox() {
        	super();
        }
        XMLBox(String name) {
        	super();
        	setName(name);
        }
        @Override
        boolean saveElement(ReportElement element) throws IOException {

            // If the element is not a Box, nothing is written and false is returned.
            if(element instanceof Box) {
                Box box = (Box)element;
                Box dflt = new Box();

                super.saveElement(box);

                // As with Bar and Pie, a fresh Box supplies the defaults that each attribute is
                // compared with. loadElement uses those same defaults as its fallbacks.
                saveAttribute("chartData", box.getChartData(), dflt.getChartData());
                saveAttribute("boundaryPercentile", box.getBoundaryPercentile(), dflt.getBoundaryPercentile());
                saveAttribute("boxCapStyle", box.getBoxCapStyle(), dflt.getBoxCapStyle());
                saveAttribute("boxChartType", box.getBoxChartType(), dflt.getBoxChartType());
                saveAttribute("boxWidth", box.getBoxWidth(), dflt.getBoxWidth());
                saveAttribute("categoryAxis", box.getCategoryAxis(), dflt.getCategoryAxis());
                saveAttribute("excludeData", box.getExcludeData(), dflt.getExcludeData());
                saveAttribute("numberOfStandardDeviations", box.getNumberOfStandardDeviations(), dflt.getNumberOfStandardDeviations());
                saveAttribute("usePooledVariances", box.getUsePooledVariances(), dflt.getUsePooledVariances());
                saveAttribute("responseAxis", box.getResponseAxis(), dflt.getResponseAxis());
                saveAttribute("computeStandardErrorOfMean", box.getComputeStandardErrorOfMean(), dflt.getComputeStandardErrorOfMean());
                saveAttribute("styleBy", box.getStyleBy(), dflt.getStyleBy());
                saveAttribute("isTransparent", box.isTransparent(), dflt.isTransparent());

                // These tag names must match the ones read in loadElement from line 395 onward.
                saveSubelement("Fill", box.getFill(), XMLFill2.class);
                saveSubelement("Labels", box.getLabels(), XMLText2.class);
                saveSubelement("JoinLine", box.getJoinLine(), XMLLine2.class);
                saveSubelement("OutlierSymbol", box.getOutlierSymbol(), XMLMarker2.class);
                saveSubelement("Outline", box.getOutline(), XMLLine2.class);

                return true;
            } else {
                return false;
            }
        }

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {
            Box box = new Box();

            // Any attribute absent from the document keeps the value a new Box starts with.
            box.setChartData(loadAttribute("chartData", box.getChartData()));
            box.setBoundaryPercentile(loadAttribute("boundaryPercentile", box.getBoundaryPercentile()));
            box.setBoxCapStyle(loadAttribute("boxCapStyle", box.getBoxCapStyle()));
            box.setBoxChartType(loadAttribute("boxChartType", box.getBoxChartType()));
            box.setBoxWidth(loadAttribute("boxWidth", box.getBoxWidth()));
            box.setCategoryAxis(loadAttribute("categoryAxis", box.getCategoryAxis()));
            box.setExcludeData(loadAttribute("excludeData", box.getExcludeData()));
            box.setNumberOfStandardDeviations(loadAttribute("numberOfStandardDeviations", box.getNumberOfStandardDeviations()));
            box.setUsePooledVariances(loadAttribute("usePooledVariances", box.getUsePooledVariances()));
            box.setResponseAxis(loadAttribute("responseAxis", box.getResponseAxis()));
            box.setComputeStandardErrorOfMean(loadAttribute("computeStandardErrorOfMean", box.getComputeStandardErrorOfMean()));
            box.setStyleBy(loadAttribute("styleBy", box.getStyleBy()));
            box.setTransparent(loadAttribute("isTransparent", box.isTransparent()));

            // The parent is set before the base-class load and before the subelements, which are
            // each loaded with box as their parent.
            box.setParent(parent);
            super.loadElement(box, parent);

            // Subelements are read only after the element is linked and its base state is loaded.
            // Each result is cast to the type its setter expects.
            box.setFill((Fill)loadSubelement("Fill", XMLFill2.class, box));
            box.setLabels((Text)loadSubelement("Labels", XMLText2.class, box));
            box.setJoinLine((Line)loadSubelement("JoinLine", XMLLine2.class, box));
            box.setOutlierSymbol((Marker)loadSubelement("OutlierSymbol", XMLMarker2.class, box));
            box.setOutline((Line)loadSubelement("Outline", XMLLine2.class, box));

            return box;
        }
    }

}
