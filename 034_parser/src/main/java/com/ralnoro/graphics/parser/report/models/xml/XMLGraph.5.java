package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.graph.AreaBar;
import com.ralnoro.graphics.parser.report.models.graph.Contour;
import com.ralnoro.graphics.parser.report.models.graph.Fill;
import com.ralnoro.graphics.parser.report.models.graph.Levels;
import com.ralnoro.graphics.parser.report.models.graph.Line;
import com.ralnoro.graphics.parser.report.models.graph.Radar;
import com.ralnoro.graphics.parser.report.models.graph.ReferenceCircle;
import com.ralnoro.graphics.parser.report.models.graph.ReferenceCircles;
import com.ralnoro.graphics.parser.report.models.graph.Spectrum;
import com.ralnoro.graphics.parser.report.models.graph.Text;
import com.ralnoro.graphics.parser.report.models.graph.TileFill;
import com.ralnoro.graphics.parser.report.models.graph.TileFills;
import com.ralnoro.graphics.parser.report.models.graph.Waterfall;

import java.io.IOException;

/**
 * Holds the XML handlers for graph report elements as nested static classes. Each handler pairs a
 * saveElement that writes one model type with a loadElement that rebuilds it. Attribute names and
 * subelement tags must stay identical on both sides, or values in documents written earlier are no
 * longer read back.
 */
class XMLGraph extends XMLVisualElement {

    // Levels
    static class XMLLevels extends XMLViewElement {

        /**
         * A no-argument constructor sits next to the named one here and in most handlers;
         * XMLTileFills declares neither and relies on the implicit one.
         */
        XMLLevels() {
        }

        // alternate constructor

        XMLLevels(String name) {
            setName(name);
        }

        // save Levels object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as Levels

            if (report instanceof Levels) {
                Levels levels = (Levels) report;

                // save all Level elements

                saveSubelements("Level", levels.getLevelList(), XMLLevel.class);

                // ok

                return true;
            } else {
                // Any other element type is refused with false and nothing is written, so the
                // caller can tell this handler does not apply.
                return false;
            }
        }

        // load Levels object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new Levels

            Levels levels = new Levels();
            // The parent link is set before common properties and children are loaded. Each Level
            // is then given this Levels as its parent, so the tree is linked while it is built.
            // addAll appends to the list the getter returns, so that getter must return the live,
            // modifiable list; a copy would silently drop the loaded items.
            levels.setParent(parent);

            // load common properties

            super.loadElement(levels, parent);

            // load all Level elements

            levels.getLevelList().addAll(loadSubelements("Level", XMLLevel.class, levels));

            // ok

            return levels;
        }
    }

    // Radar
    static class XMLRadar extends XMLViewElement {

        XMLRadar() {
        }

        // alternate constructor

        XMLRadar(String name) {
            setName(name);
        }

        // save Radar object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as Radar

            if (report instanceof Radar) {
                Radar radar = (Radar) report;
                // A freshly constructed Radar supplies the value each property is compared
                // against. What counts as a default on save therefore follows the Radar
                // constructor, and changing an initial value there changes what gets written.
                Radar defaultRadar = new Radar();

                // save common properties

                super.saveElement(radar);

                // save properties

                saveAttribute("chartData", radar.getChartData(), defaultRadar.getChartData());
                saveAttribute("cellSpacing", radar.getCellSpacing(),
                    defaultRadar.getCellSpacing());
                saveAttribute("starType", radar.getStarType(), defaultRadar.getStarType());
                saveAttribute("startAngle", radar.getStartAngle(), defaultRadar.getStartAngle());
                saveAttribute("makeSpider", radar.getMakeSpider(), defaultRadar.getMakeSpider());
                saveAttribute("numberOfColumns", radar.getNumberOfColumns(),
                    defaultRadar.getNumberOfColumns());
                saveAttribute("numberOfRows", radar.getNumberOfRows(),
                    defaultRadar.getNumberOfRows());
                saveAttribute("textMode", radar.getTextMode(), defaultRadar.getTextMode());
                saveAttribute("variableType", radar.getVariableType(),
                    defaultRadar.getVariableType());
                saveAttribute("starLegend", radar.getStarLegend(), defaultRadar.getStarLegend());
                saveAttribute("circularGraphType", radar.getCircularGraphType(),
                    defaultRadar.getCircularGraphType());
                saveAttribute("sectorType", radar.getSectorType(), defaultRadar.getSectorType());
                saveAttribute("sectorWidth", radar.getSectorWidth(),
                    defaultRadar.getSectorWidth());

                // save subelements

                saveSubelement("TopFill", radar.getTopFill(), XMLFill.class);
                // TopFill and SideFill share the XMLFill handler, so only the tag tells them apart
                // on load. These tags must match the ones read in loadElement.
                saveSubelement("SideFill", radar.getSideFill(), XMLFill.class);
                saveSubelement("TileFills", radar.getTileFills(), XMLTileFills.class);
                saveSubelement("ReferenceCircles", radar.getReferenceCircles(),
                    XMLReferenceCircles.class);
                saveSubelement("Labels", radar.getLabels(), XMLText.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load Radar object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new Radar

            Radar radar = new Radar();

            // load properties

            radar.setChartData(loadAttribute("chartData", radar.getChartData()));
            // Each read passes the value of the freshly built Radar as its fallback, so an
            // attribute absent from the document leaves the constructor's value in place.
            radar.setCellSpacing(loadAttribute("cellSpacing", radar.getCellSpacing()));
            radar.setStarType(loadAttribute("starType", radar.getStarType()));
            radar.setStartAngle(loadAttribute("startAngle", radar.getStartAngle()));
            // The order of reads need not follow the save order, because XML attributes are found
            // by name, not by position.
            radar.setStarLegend(loadAttribute("starLegend", radar.getStarLegend()));
            radar.setMakeSpider(loadAttribute("makeSpider", radar.getMakeSpider()));
            radar.setNumberOfColumns(loadAttribute("numberOfColumns", radar.getNumberOfColumns()));
            radar.setNumberOfRows(loadAttribute("numberOfRows", radar.getNumberOfRows()));
            radar.setTextMode(loadAttribute("textMode", radar.getTextMode()));
            radar.setVariableType(loadAttribute("variableType", radar.getVariableType()));
            radar.setCircularGraphType(
                loadAttribute("circularGraphType", radar.getCircularGraphType()));
            radar.setSectorType(loadAttribute("sectorType", radar.getSectorType()));
            radar.setSectorWidth(loadAttribute("sectorWidth", radar.getSectorWidth()));

            // Plain attributes are applied first. The parent is set before the common properties
            // and before any subelement, so every child is attached to a Radar that already has
            // its own parent.
            radar.setParent(parent);

            // load common properties

            super.loadElement(radar, parent);

            // load subelements

            radar.setTopFill((Fill) loadSubelement("TopFill", XMLFill.class, radar));
            // Each cast relies on the handler class producing the matching model type. A null
            // result passes the cast, while an element of another type throws ClassCastException.
            radar.setSideFill((Fill) loadSubelement("SideFill", XMLFill.class, radar));
            radar.setTileFills(
                (TileFills) loadSubelement("TileFills", XMLTileFills.class, radar));
            radar.setReferenceCircles((ReferenceCircles) loadSubelement("ReferenceCircles",
                XMLReferenceCircles.class, radar));
            radar.setLabels((Text) loadSubelement("Labels", XMLText.class, radar));

            // ok

            return radar;
        }
    }

    // TileFills
    static class XMLTileFills extends XMLViewElement {

        // save TileFills object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as TileFills

            if (report instanceof TileFills) {
                TileFills tileFills = (TileFills) report;

                // save all TileFill elements

                saveSubelements("TileFill", tileFills.getTileFills(), XMLTileFill.class);

                // ok

                return true;
            } else {
                // Returning false writes nothing for an element that is not a TileFills.
                return false;
            }
        }

        // load TileFills object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new TileFills

            TileFills tileFills = new TileFills();
            // The parent is linked before the children are read. Loaded TileFill objects are
            // appended through the getter's list, which must be the live collection for them to be
            // kept.
            tileFills.setParent(parent);

            // load common properties

            super.loadElement(tileFills, parent);

            // load all TileFill elements

            tileFills.getTileFills().addAll(loadSubelements("TileFill", XMLTileFill.class, tileFills));

            // ok

            return tileFills;
        }
    }

    // TileFill
    static class XMLTileFill extends XMLViewElement {

        XMLTileFill() {
        }

        // alternate constructor

        XMLTileFill(String name) {
            setName(name);
        }

        // save TileFill object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as TileFill

            if (report instanceof TileFill) {
                TileFill tileFill = (TileFill) report;
                // The tileIndex default comes from a new TileFill, so it tracks whatever that
                // constructor sets.
                TileFill defaultTileFill = new TileFill();

                // save common properties

                super.saveElement(tileFill);

                // save properties

                saveAttribute("tileIndex", tileFill.getTileIndex(), defaultTileFill.getTileIndex());

                // save subelements

                saveSubelement("Fill", tileFill.getFill(), XMLFill.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load TileFill object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new TileFill

            TileFill tileFill = new TileFill();

            // load properties

            tileFill.setTileIndex(loadAttribute("tileIndex", tileFill.getTileIndex()));

            // tileIndex is applied before the parent link and the common properties, the same
            // order used by every single-object handler in this file.
            tileFill.setParent(parent);

            // load common properties

            super.loadElement(tileFill, parent);

            // load subelements

            tileFill.setFill(
                (Fill) loadSubelement("Fill", XMLFill.class, tileFill));

            // ok

            return tileFill;
        }
    }

    // ReferenceCircles
    static class XMLReferenceCircles extends XMLViewElement {

        XMLReferenceCircles() {
        }

        // alternate constructor

        XMLReferenceCircles(String name) {
            setName(name);
        }

        // save ReferenceCircles object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as ReferenceCircles

            if (report instanceof ReferenceCircles) {
                // Only the ReferenceCircle children are written for this container.
                ReferenceCircles referenceCircles = (ReferenceCircles) report;

                // save all ReferenceCircle elements

                saveSubelements("ReferenceCircle", referenceCircles.getReferenceCircles(),
                    XMLReferenceCircle.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load ReferenceCircles object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new ReferenceCircles

            ReferenceCircles referenceCircles = new ReferenceCircles();
            // The container is parented before its circles are loaded, and each circle receives
            // the container as its parent.
            referenceCircles.setParent(parent);

            // load common properties

            super.loadElement(referenceCircles, parent);

            // load subelements

            referenceCircles.getReferenceCircles()
                .addAll(loadSubelements("ReferenceCircle", XMLReferenceCircle.class,
                    referenceCircles));

            // ok

            return referenceCircles;
        }
    }

    // ReferenceCircle
    static class XMLReferenceCircle extends XMLViewElement {

        XMLReferenceCircle() {
        }

        // alternate constructor

        XMLReferenceCircle(String name) {
            setName(name);
        }

        // save ReferenceCircle object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as ReferenceCircle

            if (report instanceof ReferenceCircle) {
                ReferenceCircle referenceCircle = (ReferenceCircle) report;
                // circleRadius is compared against a default taken from a new ReferenceCircle.
                ReferenceCircle defaultReferenceCircle = new ReferenceCircle();

                // save common properties

                super.saveElement(referenceCircle);

                // save properties

                saveAttribute("circleRadius", referenceCircle.getCircleRadius(),
                    defaultReferenceCircle.getCircleRadius());

                // save subelements

                saveSubelement("CircleLine", referenceCircle.getCircleLine(), XMLLine.class);
                // CircleLine and CircleFill are told apart only by tag. Renaming one here means
                // renaming it in loadElement too.
                saveSubelement("CircleFill", referenceCircle.getCircleFill(), XMLFill.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load ReferenceCircle object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new ReferenceCircle

            ReferenceCircle referenceCircle = new ReferenceCircle();

            // load properties

            referenceCircle.setCircleRadius(
                loadAttribute("circleRadius", referenceCircle.getCircleRadius()));

            // The radius is read before the parent link; the line and fill are loaded afterwards
            // with this circle as their parent.
            referenceCircle.setParent(parent);

            // load common properties

            super.loadElement(referenceCircle, parent);

            // load subelements

            referenceCircle.setCircleLine(
                (Line) loadSubelement("CircleLine", XMLLine.class, referenceCircle));
            referenceCircle.setCircleFill(
                (Fill) loadSubelement("CircleFill", XMLFill.class, referenceCircle));

            // ok

            return referenceCircle;
        }
    }

    // AreaBar
    static class XMLAreaBar extends XMLViewElement {

        XMLAreaBar() {
        }

        // alternate constructor

        XMLAreaBar(String name) {
            setName(name);
        }

        // save AreaBar object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as AreaBar

            if (report instanceof AreaBar) {
                AreaBar areaBar = (AreaBar) report;
                // Only chartData is kept as an attribute; the outline and both label sets travel
                // as subelements.
                AreaBar defaultAreaBar = new AreaBar();

                // save common properties

                super.saveElement(areaBar);

                // save properties

                saveAttribute("chartData", areaBar.getChartData(), defaultAreaBar.getChartData());

                // save subelements

                saveSubelement("Outline", areaBar.getOutline(), XMLLine.class);
                // CatLabels and DataLabels use the same handler and differ only by tag.
                saveSubelement("CatLabels", areaBar.getCatLabels(), XMLText.class);
                saveSubelement("DataLabels", areaBar.getDataLabels(), XMLText.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load AreaBar object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new AreaBar

            AreaBar areaBar = new AreaBar();

            // load properties

            areaBar.setChartData(loadAttribute("chartData", areaBar.getChartData()));

            // The parent is set before common properties, then the three subelements are loaded
            // with this AreaBar as their parent.
            areaBar.setParent(parent);

            // load common properties

            super.loadElement(areaBar, parent);

            // load subelements

            areaBar.setOutline(
                (Line) loadSubelement("Outline", XMLLine2.class, areaBar));
            areaBar.setCatLabels(
                (Text) loadSubelement("CatLabels", XMLText.class, areaBar));
            areaBar.setDataLabels(
                (Text) loadSubelement("DataLabels", XMLText.class, areaBar));

            // ok

            return areaBar;
        }
    }

    // Spectrum
    static class XMLSpectrum extends XMLViewElement {

        XMLSpectrum() {
        }

        // alternate constructor

        XMLSpectrum(String name) {
            setName(name);
        }

        // save Spectrum object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as Spectrum

            if (report instanceof Spectrum) {
                Spectrum spectrum = (Spectrum) report;
                // All four Spectrum attributes are compared against a freshly constructed
                // Spectrum.
                Spectrum defaultSpectrum = new Spectrum();

                // save common properties

                super.saveElement(spectrum);

                // save properties

                saveAttribute("chartData", spectrum.getChartData(),
                    defaultSpectrum.getChartData());
                saveAttribute("categoryAxis", spectrum.getCategoryAxis(),
                    defaultSpectrum.getCategoryAxis());
                saveAttribute("seriesAxis", spectrum.getSeriesAxis(),
                    defaultSpectrum.getSeriesAxis());
                saveAttribute("labelStatistic", spectrum.getLabelStatistic(),
                    defaultSpectrum.getLabelStatistic());

                // save subelements

                saveSubelement("Labels", spectrum.getLabels(), XMLText2.class);
                saveSubelement("Outline", spectrum.getOutline(), XMLLine2.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load Spectrum object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new Spectrum

            Spectrum spectrum = new Spectrum();

            // load properties

            spectrum.setChartData(loadAttribute("chartData", spectrum.getChartData()));
            spectrum.setCategoryAxis(loadAttribute("categoryAxis", spectrum.getCategoryAxis()));
            spectrum.setSeriesAxis(loadAttribute("seriesAxis", spectrum.getSeriesAxis()));
            spectrum.setLabelStatistic(
                loadAttribute("labelStatistic", spectrum.getLabelStatistic()));

            // The four attributes are read before the parent link. Labels and Outline follow once
            // the Spectrum is parented.
            spectrum.setParent(parent);

            // load common properties

            super.loadElement(spectrum, parent);

            // load subelements

            spectrum.setLabels(
                (Text) loadSubelement("Labels", XMLText.class, spectrum));
            spectrum.setOutline(
                (Line) loadSubelement("Outline", XMLLine2.class, spectrum));

            // ok

            return spectrum;
        }
    }

    // Waterfall
    static class XMLWaterfall extends XMLViewElement {

        XMLWaterfall() {
        }

        // alternate constructor

        XMLWaterfall(String name) {
            setName(name);
        }

        // save Waterfall object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as Waterfall

            if (report instanceof Waterfall) {
                Waterfall waterfall = (Waterfall) report;
                // Every Waterfall attribute below is compared against a new Waterfall. This
                // includes the final-bar and initial-bar settings, which sit apart from the main
                // block but follow the same rule.
                Waterfall defaultWaterfall = new Waterfall();

                // save common properties

                super.saveElement(waterfall);

                // save properties

                saveAttribute("chartData", waterfall.getChartData(),
                    defaultWaterfall.getChartData());
                saveAttribute("barShape", waterfall.getBarShape(), defaultWaterfall.getBarShape());
                saveAttribute("barWidth", waterfall.getBarWidth(), defaultWaterfall.getBarWidth());
                saveAttribute("barSpace", waterfall.getBarSpace(), defaultWaterfall.getBarSpace());
                saveAttribute("categoryAxis", waterfall.getCategoryAxis(),
                    defaultWaterfall.getCategoryAxis());
                saveAttribute("includeZeroHeightBars", waterfall.getIncludeZeroHeightBars(),
                    defaultWaterfall.getIncludeZeroHeightBars());
                saveAttribute("labelPosition", waterfall.getLabelPosition(),
                    defaultWaterfall.getLabelPosition());
                saveAttribute("labelStatistic", waterfall.getLabelStatistic(),
                    defaultWaterfall.getLabelStatistic());
                saveAttribute("responseAxis", waterfall.getResponseAxis(),
                    defaultWaterfall.getResponseAxis());
                // The document key is spelled showBaseline while the accessors use ShowBaseLine.
                // Only the string is stored, and loadElement reads it with the same spelling, so
                // the two must change together.
                saveAttribute("showBaseline", waterfall.getShowBaseLine(),
                    defaultWaterfall.getShowBaseLine());
                saveAttribute("styleBy", waterfall.getStyleBy(), defaultWaterfall.getStyleBy());
                // The key keeps the "is" prefix of the accessor. loadElement reads the identical
                // string "isTransparent".
                saveAttribute("isTransparent", waterfall.isTransparent(),
                    defaultWaterfall.isTransparent());
                saveAttribute("trendlineType", waterfall.getTrendlineType(),
                    defaultWaterfall.getTrendlineType());

                // showFinalBar and initialBarValue are plain attributes. Their fills and labels
                // are separate subelements further down.
                saveAttribute("showFinalBar", waterfall.isShowFinalBar(),
                    defaultWaterfall.isShowFinalBar());
                saveAttribute("initialBarValue", waterfall.getInitialBarValue(),
                    defaultWaterfall.getInitialBarValue());

                // save subelements

                saveSubelement("Fill", waterfall.getFill(), XMLFill.class);
                saveSubelement("Labels", waterfall.getLabels(), XMLText2.class);
                saveSubelement("Outline", waterfall.getOutline(), XMLLine2.class);
                saveSubelement("InitialBarFill", waterfall.getInitialBarFill(), XMLFill.class);
                // InitialBarFill and FinalBarFill share XMLFill, as do the two bar labels with
                // XMLText2. The tag alone identifies each one on load.
                saveSubelement("FinalBarFill", waterfall.getFinalBarFill(), XMLFill.class);
                saveSubelement("InitialBarLabel", waterfall.getInitialBarLabel(), XMLText2.class);
                saveSubelement("FinalBarLabel", waterfall.getFinalBarLabel(), XMLText2.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load Waterfall object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new Waterfall

            Waterfall waterfall = new Waterfall();

            // load properties

            waterfall.setChartData(loadAttribute("chartData", waterfall.getChartData()));
            waterfall.setBarShape(loadAttribute("barShape", waterfall.getBarShape()));
            waterfall.setBarWidth(loadAttribute("barWidth", waterfall.getBarWidth()));
            waterfall.setBarSpace(loadAttribute("barSpace", waterfall.getBarSpace()));
            waterfall.setCategoryAxis(loadAttribute("categoryAxis", waterfall.getCategoryAxis()));
            waterfall.setIncludeZeroHeightBars(loadAttribute("includeZeroHeightBars",
                waterfall.getIncludeZeroHeightBars()));
            waterfall.setLabelPosition(loadAttribute("labelPosition", waterfall.getLabelPosition()));
            waterfall.setLabelStatistic(
                loadAttribute("labelStatistic", waterfall.getLabelStatistic()));
            waterfall.setResponseAxis(loadAttribute("responseAxis", waterfall.getResponseAxis()));
            // The same showBaseline spelling as on save; a key that does not match leaves the
            // constructor value.
            waterfall.setShowBaseLine(loadAttribute("showBaseline", waterfall.getShowBaseLine()));
            waterfall.setStyleBy(loadAttribute("styleBy", waterfall.getStyleBy()));
            waterfall.setTransparent(loadAttribute("isTransparent", waterfall.isTransparent()));
            waterfall
                .setTrendlineType(loadAttribute("trendlineType", waterfall.getTrendlineType()));

            waterfall.setShowFinalBar(loadAttribute("showFinalBar", waterfall.isShowFinalBar()));
            waterfall.setInitialBarValue(
                loadAttribute("initialBarValue", waterfall.getInitialBarValue()));

            // All attributes are applied before the parent link. The seven subelements are loaded
            // afterwards with this Waterfall as their parent.
            waterfall.setParent(parent);

            // load common properties

            super.loadElement(waterfall, parent);

            // load subelements

            waterfall.setFill(
                (Fill) loadSubelement("Fill", XMLFill.class, waterfall));
            waterfall.setLabels(
                (Text) loadSubelement("Labels", XMLText.class, waterfall));
            waterfall.setOutline(
                (Line) loadSubelement("Outline", XMLLine2.class, waterfall));
            waterfall.setInitialBarFill(
                (Fill) loadSubelement("InitialBarFill", XMLFill.class, waterfall));
            waterfall.setFinalBarFill(
                (Fill) loadSubelement("FinalBarFill", XMLFill.class, waterfall));
            waterfall.setInitialBarLabel(
                (Text) loadSubelement("InitialBarLabel", XMLText.class, waterfall));
            waterfall.setFinalBarLabel(
                (Text) loadSubelement("FinalBarLabel", XMLText.class, waterfall));

            // ok

            return waterfall;
        }
    }

    // Contour
    static class XMLContour extends XMLViewElement {

        XMLContour() {
        }

        // alternate constructor

        XMLContour(String name) {
            setName(name);
        }

        // save Contour object to XML document

        @Override
        boolean saveElement(ReportElement report) throws IOException {

            // get report element as Contour

            if (report instanceof Contour) {
                Contour contour = (Contour) report;
                // The Contour attributes, including numberOfLevels, are compared against a new
                // Contour.
                Contour defaultContour = new Contour();

                // save common properties

                super.saveElement(contour);

                // save properties

                saveAttribute("chartData", contour.getChartData(), defaultContour.getChartData());
                saveAttribute("categoryAxis", contour.getCategoryAxis(),
                    defaultContour.getCategoryAxis());
                saveAttribute("contourStyle", contour.getContourStyle(),
                    defaultContour.getContourStyle());
                // numberOfLevels is stored as its own attribute, separate from the Levels
                // subelement saved below. The two are written independently, and nothing in this
                // handler ties one to the other.
                saveAttribute("numberOfLevels", contour.getNumberOfLevels(),
                    defaultContour.getNumberOfLevels());
                saveAttribute("responseAxis", contour.getResponseAxis(),
                    defaultContour.getResponseAxis());
                saveAttribute("isTransparent", contour.isTransparent(),
                    defaultContour.isTransparent());

                // save subelements

                saveSubelement("Outline", contour.getOutline(), XMLLine.class);
                saveSubelement("Levels", contour.getLevels(), XMLLevels.class);

                // ok

                return true;
            } else {
                return false;
            }
        }

        // load Contour object from XML document

        @Override
        ReportElement loadElement(ReportElement parent) throws IOException {

            // create new Contour

            Contour contour = new Contour();

            // load properties

            contour.setChartData(loadAttribute("chartData", contour.getChartData()));
            contour.setCategoryAxis(loadAttribute("categoryAxis", contour.getCategoryAxis()));
            contour.setContourStyle(loadAttribute("contourStyle", contour.getContourStyle()));
            contour.setNumberOfLevels(loadAttribute("numberOfLevels", contour.getNumberOfLevels()));
            contour.setResponseAxis(loadAttribute("responseAxis", contour.getResponseAxis()));
            contour.setTransparent(loadAttribute("isTransparent", contour.isTransparent()));

            // The parent is linked before common properties. Outline and Levels are loaded after
            // it, each with this Contour as parent.
            contour.setParent(parent);

            // load common properties

            super.loadElement(contour, parent);

            // load subelements

            contour.setOutline(
                (Line) loadSubelement("Outline", XMLLine.class, contour));
            // The Levels child is built by XMLLevels. That handler fills its list through the live
            // getter and returns it as a ReportElement, which this cast expects to be a Levels.
            contour.setLevels(
                (Levels) loadSubelement("Levels", XMLLevels.class, contour));

            // ok

            return contour;
        }
    }
}
