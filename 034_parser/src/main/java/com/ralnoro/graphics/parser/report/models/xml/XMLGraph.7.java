package com.ralnoro.graphics.parser.report.models.xml;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.graph.Axes;
import com.ralnoro.graphics.parser.report.models.graph.Axis;
import com.ralnoro.graphics.parser.report.models.graph.AxisFittings;
import com.ralnoro.graphics.parser.report.models.graph.AxisReference;
import com.ralnoro.graphics.parser.report.models.graph.AxisReferenceLines;
import com.ralnoro.graphics.parser.report.models.graph.Fill;
import com.ralnoro.graphics.parser.report.models.graph.GroupTickValues;
import com.ralnoro.graphics.parser.report.models.graph.Levels;
import com.ralnoro.graphics.parser.report.models.graph.Line;
import com.ralnoro.graphics.parser.report.models.graph.Surface;
import com.ralnoro.graphics.parser.report.models.graph.Text;
import com.ralnoro.graphics.parser.report.models.graph.TickValues;

import java.io.IOException;

/**
 * Readers and writers for the graph models, one nested class per model type. In each class
 * saveElement and loadElement must use the same element and attribute names, or a saved value is
 * not read back.
 */
class XMLGraph extends XMLVisualElement {

	/**
	 * A Levels model is written only as a list of "Level" children, each handled by XMLLevel.
	 */
	static class XMLLevels extends XMLViewElement {

		XMLLevels() {
		}
		
		/**
		 * The no-argument constructor leaves the name unset; this one sets it through setName.
		 */
		XMLLevels(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			// Any other element type returns false and writes nothing.
			if (reportElement instanceof Levels) {
				Levels model = (Levels) reportElement; 
				saveSubelements("Level",model.getLevelList(),XMLLevel.class);				
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			// The parent link is set before the base class reads the shared fields. Children are
			// read after both steps, each given this model as its parent.
			Levels model = new Levels();
			model.setParent(parent);
			super.loadElement(model,parent);
			// addAll appends to the list the new Levels already holds, in the order
			// loadSubelements returns.
			model.getLevelList().addAll(loadSubelements("Level",XMLLevel.class,model));			
			return model;						
		}
		
	}
	
	static class XMLSurface extends XMLViewElement {

		XMLSurface() {
		}
		
		XMLSurface(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof Surface) {
				Surface model = (Surface) reportElement; 
				// def is a freshly built Surface. Each attribute below is saved together with
				// def's value for the same field.
				Surface def = new Surface();
				// Base fields are written first, then the surface attributes, then the child
				// elements.
				super.saveElement(model);
				saveAttribute("chartData", model.getChartData(), def.getChartData());				
				saveAttribute("bottomColor", model.getBottomColor(), def.getBottomColor());				
				saveAttribute("categoryAxis", model.getCategoryAxis(), def.getCategoryAxis());				
				saveAttribute("contourPlacement", model.getContourPlacement(), def.getContourPlacement());				
				saveAttribute("drawShaded", model.isDrawShaded(), def.isDrawShaded());				
				saveAttribute("fillUnderSurface", model.isFillUnderSurface(), def.isFillUnderSurface());				
				saveAttribute("gridStyle", model.getGridStyle(), def.getGridStyle());				
				saveAttribute("hiddenLinesVisible", model.getHiddenLinesVisible(), def.getHiddenLinesVisible());				
				saveAttribute("numberOfLevels", model.getNumberOfLevels(), def.getNumberOfLevels());				
				saveAttribute("responseAxis", model.getResponseAxis(), def.getResponseAxis());				
				saveAttribute("seriesAxis", model.getSeriesAxis(), def.getSeriesAxis());				
				saveAttribute("surfaceStyle", model.getSurfaceStyle(), def.getSurfaceStyle());				
				saveAttribute("surfaceContourStyle", model.getSurfaceContourStyle(), def.getSurfaceContourStyle());				
				saveAttribute("topColor", model.getTopColor(), def.getTopColor());				
				// The key is "isTransparent" even though the accessors are isTransparent and
				// setTransparent. Line 108 must use the same string.
				saveAttribute("isTransparent", model.isTransparent(), def.isTransparent());				
				// The child names "ContourLine", "Fill" and "Levels" must match those read in
				// loadElement.
				saveSubelement("ContourLine", model.getContourLine(), XMLLine.class);
				saveSubelement("Fill", model.getFill(), XMLFill.class);
				saveSubelement("Levels", model.getLevels(), XMLLevels.class);
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			Surface model = new Surface();
			// Attributes are read before the parent is set. Each read is passed the value the new
			// Surface already holds for that field.
			model.setChartData(loadAttribute("chartData", model.getChartData()));				
			model.setBottomColor(loadAttribute("bottomColor", model.getBottomColor()));				
			model.setCategoryAxis(loadAttribute("categoryAxis", model.getCategoryAxis()));				
			model.setContourPlacement(loadAttribute("contourPlacement", model.getContourPlacement()));				
			model.setDrawShaded(loadAttribute("drawShaded", model.isDrawShaded()));				
			model.setFillUnderSurface(loadAttribute("fillUnderSurface", model.isFillUnderSurface()));				
			model.setGridStyle(loadAttribute("gridStyle", model.getGridStyle()));				
			model.setHiddenLinesVisible(loadAttribute("hiddenLinesVisible", model.getHiddenLinesVisible()));				
			model.setNumberOfLevels(loadAttribute("numberOfLevels", model.getNumberOfLevels()));				
			model.setResponseAxis(loadAttribute("responseAxis", model.getResponseAxis()));				
			model.setSeriesAxis(loadAttribute("seriesAxis", model.getSeriesAxis()));				
			model.setSurfaceStyle(loadAttribute("surfaceStyle", model.getSurfaceStyle()));				
			model.setSurfaceContourStyle(loadAttribute("surfaceContourStyle", model.getSurfaceContourStyle()));				
			model.setTopColor(loadAttribute("topColor", model.getTopColor()));				
			model.setTransparent(loadAttribute("isTransparent", model.isTransparent()));				
			model.setParent(parent);
			super.loadElement(model,parent);
			// ContourLine is read with XMLLine, the same writer used to save it. Axis lines use
			// XMLLine2 instead, so the class depends on the enclosing element.
			model.setContourLine((Line) loadSubelement("ContourLine", XMLLine.class,model));
			model.setFill((Fill) loadSubelement("Fill", XMLFill.class,model));
			model.setLevels((Levels) loadSubelement("Levels", XMLLevels.class,model));
			return model;						
		}
		
	}
	
	
	static class XMLAxes extends XMLViewElement {

		XMLAxes() {
		}
		
		XMLAxes(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof Axes) {
				Axes model = (Axes) reportElement; 
				// An Axes model holds only its "Axis" children and no attributes of its own.
				saveSubelements("Axis",model.getAxes(),XMLAxis.class);				
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			Axes model = new Axes();
			model.setParent(parent);
			super.loadElement(model,parent);
			// Appends each loaded Axis to the list the new Axes already holds, in read order.
			model.getAxes().addAll(loadSubelements("Axis",XMLAxis.class,model));			
			return model;						
		}
		
	}
	
	static class XMLAxis extends XMLViewElement {

		XMLAxis() {
		}
		
		XMLAxis(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof Axis) {
				Axis model = (Axis) reportElement; 
				// def is a freshly built Axis. Its getters supply the value paired with each saved
				// attribute.
				Axis def = new Axis();
				super.saveElement(model);
				saveAttribute("role", model.getRole(), def.getRole());				
				saveAttribute("position", model.getPosition(), def.getPosition());				
				saveAttribute("scale", model.getScale(), def.getScale());				
				saveAttribute("baseLineValue", model.getBaseLineValue(), def.getBaseLineValue());				
				saveAttribute("showGroupValueBrackets", model.getShowGroupValueBrackets(), def.getShowGroupValueBrackets());				
				saveAttribute("gridPosition", model.getGridPosition(), def.getGridPosition());				
				saveAttribute("labelOrientation", model.getLabelOrientation(), def.getLabelOrientation());				
				saveAttribute("logarithmicBase", model.getLogarithmicBase(), def.getLogarithmicBase());				
				saveAttribute("logarithmicPowerVisible", model.getLogarithmicPowerVisible(), ! model.getLogarithmicPowerVisible());				
				saveAttribute("maximum", model.getMaximum(), def.getMaximum());				
				saveAttribute("minimum", model.getMinimum(), def.getMinimum());				
				saveAttribute("minorTickAppearance", model.getMinorTickAppearance(), def.getMinorTickAppearance());				
				saveAttribute("majorTickAppearance", model.getMajorTickAppearance(), def.getMajorTickAppearance());				
				saveAttribute("minorTickCount", model.getMinorTickCount(), def.getMinorTickCount());				
				saveAttribute("majorTickCount", model.getMajorTickCount(), def.getMajorTickCount());				
				saveAttribute("reverseAxis", model.getReverseAxis(), def.getReverseAxis());				
				saveAttribute("scrollBarVisible", model.getScrollBarVisible(), def.getScrollBarVisible());				
				saveAttribute("startOffset", model.getStartOffset(), def.getStartOffset());				
				saveAttribute("endOffset", model.getEndOffset(), def.getEndOffset());				
				saveAttribute("groupSpacing", model.getGroupSpacing(), def.getGroupSpacing());				
				saveAttribute("ticksBeginAtZero", model.getTicksBeginAtZero(), def.getTicksBeginAtZero());				
				// The key is "isVisible" while the accessors are isVisible and setVisible. Line
				// 237 reads the same key.
				saveAttribute("isVisible", model.isVisible(), def.isVisible());				
				saveAttribute("majorTickLength", model.getMajorTickLength(), def.getMajorTickLength());				
				saveAttribute("axisFittingPolicy", model.getAxisFittingPolicy(), def.getAxisFittingPolicy());				
				saveAttribute("increment", model.getIncrement(), def.getIncrement());				
				saveAttribute("adjustValueMagnitudeEnabled", model.getAdjustValueMagnitudeEnabled(), def.getAdjustValueMagnitudeEnabled());				
				saveAttribute("appendLabelStatistic", model.getAppendLabelStatistic(), model.getAppendLabelStatistic());				
				saveSubelement("AxisReferenceLines", model.getAxisReferenceLines(), XMLAxisReferenceLines.class);
				saveSubelement("AxisValues", model.getAxisValues(), XMLText2.class);
				// Grid, Line, MajorTick and MinorTick are written with XMLLine2, and loadElement
				// reads them with XMLLine2.
				saveSubelement("Grid", model.getGrid(), XMLLine2.class);
				saveSubelement("GroupLabel", model.getGroupLabel(), XMLText2.class);
				saveSubelement("GroupValue", model.getGroupValue(), XMLText2.class);
				saveSubelement("GroupTickValues", model.getGroupTickValues(), XMLGroupTickValues.class);
				saveSubelement("GroupAxisValues", model.getGroupAxisValues(), XMLText2.class);
				saveSubelement("Label", model.getLabel(), XMLText2.class);
				saveSubelement("Line", model.getLine(), XMLLine2.class);
				saveSubelement("MajorTick", model.getMajorTick(), XMLLine2.class);
				saveSubelement("MinorTick", model.getMinorTick(), XMLLine2.class);
				saveSubelement("Value", model.getValue(), XMLText2.class);
				saveSubelement("TickValues", model.getTickValues(), XMLTickValues.class);
				saveSubelement("AxisFittings", model.getAxisFittings(), XMLAxisFittings.class);
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			Axis model = new Axis();
			// Every attribute is read before setParent and super.loadElement. Each is given the
			// value the new Axis already holds for that field.
			model.setRole(loadAttribute("role", model.getRole()));				
			model.setPosition(loadAttribute("position", model.getPosition()));				
			model.setScale(loadAttribute("scale", model.getScale()));				
			model.setBaseLineValue(loadAttribute("baseLineValue", model.getBaseLineValue()));				
			model.setShowGroupValueBrackets(loadAttribute("showGroupValueBrackets", model.getShowGroupValueBrackets()));				
			model.setGridPosition(loadAttribute("gridPosition", model.getGridPosition()));				
			model.setLabelOrientation(loadAttribute("labelOrientation", model.getLabelOrientation()));				
			model.setLogarithmicBase(loadAttribute("logarithmicBase", model.getLogarithmicBase()));				
			model.setLogarithmicPowerVisible(loadAttribute("logarithmicPowerVisible", model.getLogarithmicPowerVisible()));				
			model.setMaximum(loadAttribute("maximum", model.getMaximum()));				
			model.setMinimum(loadAttribute("minimum", model.getMinimum()));				
			model.setMinorTickAppearance(loadAttribute("minorTickAppearance", model.getMinorTickAppearance()));				
			model.setMajorTickAppearance(loadAttribute("majorTickAppearance", model.getMajorTickAppearance()));				
			model.setMinorTickCount(loadAttribute("minorTickCount", model.getMinorTickCount()));				
			model.setMajorTickCount(loadAttribute("majorTickCount", model.getMajorTickCount()));				
			model.setReverseAxis(loadAttribute("reverseAxis", model.getReverseAxis()));				
			model.setScrollBarVisible(loadAttribute("scrollBarVisible", model.getScrollBarVisible()));				
			model.setStartOffset(loadAttribute("startOffset", model.getStartOffset()));				
			model.setEndOffset(loadAttribute("endOffset", model.getEndOffset()));				
			model.setGroupSpacing(loadAttribute("groupSpacing", model.getGroupSpacing()));				
			model.setTicksBeginAtZero(loadAttribute("ticksBeginAtZero", model.getTicksBeginAtZero()));				
			model.setVisible(loadAttribute("isVisible", model.isVisible()));				
			model.setMajorTickLength(loadAttribute("majorTickLength", model.getMajorTickLength()));				
			model.setAxisFittingPolicy(loadAttribute("axisFittingPolicy", model.getAxisFittingPolicy()));				
			model.setIncrement(loadAttribute("increment", model.getIncrement()));				
			model.setAdjustValueMagnitudeEnabled(loadAttribute("adjustValueMagnitudeEnabled", model.getAdjustValueMagnitudeEnabled()));				
			model.setAppendLabelStatistic(loadAttribute("appendLabelStatistic", model.getAppendLabelStatistic()));				
			model.setParent(parent);
			super.loadElement(model,parent);
			// Children are read only after the base fields, and each gets this Axis as its parent.
			model.setAxisReferenceLines((AxisReferenceLines) loadSubelement("AxisReferenceLines", XMLAxisReferenceLines.class, model));
			model.setAxisValues((Text) loadSubelement("AxisValues", XMLText.class, model));
			model.setGrid((Line) loadSubelement("Grid", XMLLine2.class, model));
			model.setGroupLabel((Text) loadSubelement("GroupLabel", XMLText.class, model));
			model.setGroupValue((Text) loadSubelement("GroupValue", XMLText.class, model));
			model.setGroupTickValues((GroupTickValues) loadSubelement("GroupTickValues", XMLGroupTickValues.class, model));
			model.setGroupAxisValues((Text) loadSubelement("GroupAxisValues", XMLText.class, model));
			model.setLabel((Text) loadSubelement("Label", XMLText.class, model));
			model.setLine((Line) loadSubelement("Line", XMLLine2.class, model));
			model.setMajorTick((Line) loadSubelement("MajorTick", XMLLine2.class, model));
			model.setMinorTick((Line) loadSubelement("MinorTick", XMLLine2.class, model));
			model.setValue((Text) loadSubelement("Value", XMLText.class, model));
			model.setTickValues((TickValues) loadSubelement("TickValues", XMLTickValues.class, model));
			model.setAxisFittings((AxisFittings) loadSubelement("AxisFittings", XMLAxisFittings.class, model));
			return model;						
		}
		
	}
	
	static class XMLAxisReferenceLines extends XMLViewElement {

		XMLAxisReferenceLines() {
		}
		
		XMLAxisReferenceLines(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof AxisReferenceLines) {
				AxisReferenceLines model = (AxisReferenceLines) reportElement; 
				// Each reference line is written as an "AxisReference" child through
				// XMLAxisReference.
				saveSubelements("AxisReference",model.getAxisReferenceLines(),XMLAxisReference.class);				
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			AxisReferenceLines model = new AxisReferenceLines();
			model.setParent(parent);
			super.loadElement(model,parent);
			// Loaded references are appended to the list the new model already holds.
			model.getAxisReferenceLines().addAll(loadSubelements("AxisReference",XMLAxisReference.class,model));			
			return model;						
		}
		
	}
	
	static class XMLAxisReference extends XMLViewElement {

		XMLAxisReference() {
		}
		
		XMLAxisReference(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof AxisReference) {
				AxisReference model = (AxisReference) reportElement; 
				// def is a freshly built AxisReference used to pair each saved attribute with its
				// field value.
				AxisReference def = new AxisReference();
				super.saveElement(model);
				saveAttribute("dataValue", model.getDataValue(), def.getDataValue());				
				saveAttribute("labelFit", model.getLabelFit(), def.getLabelFit());				
				saveAttribute("labelOffset", model.getLabelOffset(), def.getLabelOffset());				
				saveAttribute("position", model.getPosition(), def.getPosition());				
				// Under this element, "Line" is handled by XMLLine, while under Axis the same name
				// uses XMLLine2.
				saveSubelement("Label", model.getLabel(), XMLText.class);
				saveSubelement("Line", model.getLine(), XMLLine.class);
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			AxisReference model = new AxisReference();
			// The four attributes are read before the parent is set, mirroring the order in
			// saveElement.
			model.setDataValue(loadAttribute("dataValue", model.getDataValue()));				
			model.setLabelFit(loadAttribute("labelFit", model.getLabelFit()));				
			model.setLabelOffset(loadAttribute("labelOffset", model.getLabelOffset()));				
			model.setPosition(loadAttribute("position", model.getPosition()));				
			model.setParent(parent);
			super.loadElement(model,parent);
			model.setLabel((Text) loadSubelement("Label", XMLText.class, model));
			model.setLine((Line) loadSubelement("Line", XMLLine.class, model));
			return model;						
		}
		
	}
	
	
	static class XMLGroupTickValues extends XMLViewElement {

		XMLGroupTickValues() {
		}
		
		XMLGroupTickValues(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof GroupTickValues) {
				GroupTickValues model = (GroupTickValues) reportElement; 
				// Here "GroupValue" is a list of XMLTextIndex entries, unlike the single
				// "GroupValue" child directly under Axis.
				saveSubelements("GroupValue",model.getGroupValues(),XMLTextIndex.class);				
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			GroupTickValues model = new GroupTickValues();
			model.setParent(parent);
			super.loadElement(model,parent);
			// Group values are appended to the list the new GroupTickValues already holds.
			model.getGroupValues().addAll(loadSubelements("GroupValue",XMLTextIndex.class,model));			
			return model;						
		}
		
	}
	
	static class XMLTickValues extends XMLViewElement {

		XMLTickValues() {
		}
		
		XMLTickValues(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof TickValues) {
				TickValues model = (TickValues) reportElement; 
				// "Value" here is a list of XMLTextIndex entries. AxisFittings reuses the name
				// "Value" with XMLValue, so the reader is chosen by the enclosing element.
				saveSubelements("Value",model.getValues(),XMLTextIndex.class);				
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			TickValues model = new TickValues();
			model.setParent(parent);
			super.loadElement(model,parent);
			// Tick values are appended to the list the new TickValues already holds.
			model.getValues().addAll(loadSubelements("Value",XMLTextIndex.class,model));			
			return model;						
		}
		
	}
	
	static class XMLAxisFittings extends XMLViewElement {

		XMLAxisFittings() {
		}
		
		XMLAxisFittings(String modelName) {
			super();
			setName(modelName);
		}
		
		@Override
		boolean saveElement(com.ralnoro.graphics.parser.report.models.ReportElement reportElement) throws IOException {
			if (reportElement instanceof AxisFittings) {
				AxisFittings model = (AxisFittings) reportElement; 
				new AxisFittings();
				// This wrapper writes the base fields before its "Value" children, unlike the
				// other list wrappers in this file.
				super.saveElement(model);
				saveSubelements("Value",model.getValueList(),XMLValue.class);				
				return true;
			}
			return false;
		}		
		
		@Override
		ReportElement loadElement(ReportElement parent) throws IOException {
			AxisFittings model = new AxisFittings();
			model.setParent(parent);
			super.loadElement(model,parent);
			// Fitting values are appended to the list the new AxisFittings already holds, after
			// the base fields are read.
			model.getValueList().addAll(loadSubelements("Value",XMLValue.class,model));			
			return model;						
		}
		
	}
	
}
