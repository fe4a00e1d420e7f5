/*
 * Sets a scatter chart's interpolation from the attributes of an Interpolation element. The
 * three-argument start stores the plot and delegates to the two-argument start. That start reads
 * the attributes, fills in defaults and calls the Set method matching the type attribute, using
 * the Value variant when a value attribute is present. It acts on whichever plot was stored last,
 * so the plot must be supplied first. Closing tags are ignored.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASScatterChart;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

public class XmlInterpolationElement extends XmlBaseElement {
	private GraphData graphData=null;
	ISASScatterChart Plot;
	private String tag="Interpolation";
	

	XmlInterpolationElement(GraphData data) {
		graphData=data;
	}

	public void start(ISASScatterChart p,String qName, Attributes attrs)
	throws IOException {
		Plot=p;
		start(qName,attrs);
	}

	public void start(String qName, Attributes attrs) throws IOException {
		if (!qName.equals(tag)) {
			return;
		}

		String type=attrs.getValue("type");
		// type is required; without it an IOException is thrown before the plot is changed.
		if (type==null) throw new IOException();
	    
		String value=attrs.getValue("value");
		String degree=attrs.getValue("degree");

		String sortData=attrs.getValue("sortData"); // Lagrange, Smooth, Spline
		String useParametric=attrs.getValue("useParametric"); // Lagrange, Smooth, Spline
		String showNeedles=attrs.getValue("showNeedles"); // None
		String regressionType=attrs.getValue("regressionType"); // Regression
		String forceIntercept=attrs.getValue("forceIntercept");	// Regression
		String confidenceLevel=attrs.getValue("confidenceLevel"); // Regression
		String confidenceType=attrs.getValue("confidenceType"); // Regression

		String percentage=attrs.getValue("percentage"); // Smooth

		String showJoined=attrs.getValue("showJoined");	// Step
		String stepPlacement=attrs.getValue("stepPlacement");	// Step

		String isFilled=attrs.getValue("isFilled"); // Join, Lagrange, Smooth, Spline, Step
		String showEquation=attrs.getValue("showEquation"); // Regression
		
		// Defaults when absent: percentage 0, regression Linear, confidence 95 with type None,
		// degree 1, step placement Left, and all flags false. Numbers pass through Short, so text
		// that is not an integer in -32768..32767 throws NumberFormatException; degree is then
		// widened to int.
		short p1=0;
		if (percentage!=null) p1=new Short(percentage).shortValue();
		if (regressionType==null) regressionType="Linear"; // Default value
		short c1=95;
		if (confidenceLevel!=null) c1=new Short(confidenceLevel).shortValue();
		if (confidenceType==null) confidenceType="None";
		int g1=1;
		if (degree!=null) g1=new Short(degree).intValue();
		boolean f1=false;
		// Flags are true only for exactly true, case-sensitive.
		if (forceIntercept!=null) f1=forceIntercept.equals("true");
		boolean n1=false;
		if (showNeedles!=null) n1=showNeedles.equals("true");
		boolean s1=false;
		if (sortData!=null) s1=sortData.equals("true");
		boolean u1=false;
		if (useParametric!=null) u1=useParametric.equals("true");
		boolean j1=false;
		if (showJoined!=null) j1=showJoined.equals("true");
		if (stepPlacement==null) stepPlacement="Left";
		boolean filled=false;
		if (isFilled!=null) filled=isFilled.equals("true");
		boolean e1=false;
		if (showEquation!=null) e1=showEquation.equals("true");
			
		// Each branch passes only the settings its type uses; Step, for example, ignores degree
		// and percentage.
		if (type.equals("Join")) { // value
			if (value!=null) Plot.SetInterpolationJoinValue(value,filled);
			else Plot.SetInterpolationJoin(filled);
		} else if (type.equals("Lagrange")) { // value, Degree, sortData, useParametric
			if (value!=null) Plot.SetInterpolationLagrangeValue(value,g1,s1,u1,filled);
			else Plot.SetInterpolationLagrange(g1,s1,u1,filled);
		} else if (type.equals("None")) { // value, showNeedles
			// With a value, the None type also moves the Response axis baseline to 0.0; without a
			// value the axis is left alone.
			if (value!=null) {
				Plot.SetInterpolationNoneValue(value,n1);
				graphData.getGraph().GetAxis("Response").SetBaseLineValue(0.0);
			}
			else Plot.SetInterpolationNone(n1);
		} else if (type.equals("Regression")) { // value, Method, ForceIntercept, ConfLevel, Conftype, ShowEquation
			if (value!=null) Plot.SetInterpolationRegressionValue(value,regressionType,f1,c1,confidenceType,e1);
			else Plot.SetInterpolationRegression(regressionType,f1,c1,confidenceType,e1);
		} else if (type.equals("Smooth")) { // value, percentage, sortData, useParametric
			if (value!=null) Plot.SetInterpolationSmoothValue(value,p1,s1,u1,filled);
			else Plot.SetInterpolationSmooth(p1,s1,u1,filled);
		} else if (type.equals("Spline")) { // value, sortData, useParametric
			if (value!=null) Plot.SetInterpolationSplineValue(value,s1,u1,filled);
			else Plot.SetInterpolationSpline(s1,u1,filled);
		} else if (type.equals("Step")) { // showJoined, stepPlacement
			if (value!=null) Plot.SetInterpolationStepValue(value,stepPlacement,j1,filled);
			else Plot.SetInterpolationStep(stepPlacement,j1,filled);
		} else if (type.equals("Map")) {
		}

	}

	public void end(String qName, CharArrayWriter ch) throws IOException {

	}

	public String getName() {
		return tag;
	}
}
