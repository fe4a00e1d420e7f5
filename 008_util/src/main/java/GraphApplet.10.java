import com.ralnoro.graphics.util.ods.ODSApplet;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Graph Applet.
 */
public final class GraphApplet extends ODSApplet implements MouseListener,
    MouseMotionListener, ItemListener, ActionListener, KeyListener
{
    protected Cursor waitCursor = 
	Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    /*
    ** Build a drilldown chart based on the current chart parameters, and
    ** some cookie tokens in the HREF passed to us in the query string.
    */
    protected boolean BuildDrilldownChart(String href)
    {
	String valStr;
	Chart currentChart, tempChart;
	String indepVar, depVar, chartType;
	String depthVar, groupVar, subgroupVar;

	Object substData;
	substData = null;
	Object substCookie = null;
	Object parsedCookie = null;

	/* get chart type, independent and dependent variables */
	valStr = href;
	valStr = ParseDrilldownString(valStr, false);
	currentChart = GetCurrentChartObject();
	// A missing token and "$" both mean "keep the current variable"; with no current chart there
	// is nothing to inherit, so the drilldown fails.
	if ((indepVar = GetCookieToken(valStr, "{G_INDEP}")) == null ||
	    indepVar.equals("$")) {
	    /* not found, use the current independent variable */
	    if (currentChart == null) {
		return(false);
	    }
	    indepVar = currentChart.GetIndependentVariable(false);
	}
	// Checked against ourData before ChangeChart, so a bad name aborts without replacing the
	// chart.
	if (ourData.GetVariable(indepVar) == null) {
	    System.err.println(
		new StringBuffer().append("Error: Variable '").
		append(indepVar).append("' does not exist, drilldown aborted.").
		toString()
		);
	    return false;
	}
	if ((depVar = GetCookieToken(valStr, "{G_DEP}")) == null ||
	    depVar.equals("$")) {
	    /* not found, or dependent variable not to be used, use the
	    ** current dependent variable
	    */
	    if (currentChart == null) {
		return(false);
	    }
	    depVar = currentChart.GetDependentVariable(false);
	}
	if (ourData.GetVariable(depVar) == null) {
	    System.err.println(
		new StringBuffer().append("Error: Variable '").
		append(depVar).append("' does not exist, drilldown aborted.").
		toString()
		);
	    return false;
	}
	// With no token the chart type is kept, or "Bar" when there is no current chart.
	if ((chartType = GetCookieToken(valStr, "{CHART}")) == null) {
	    if (currentChart != null) {
		chartType = currentChart.GetChartTypeString();
	    } else {
		chartType = "Bar";
	    }
	}

	/* something we can build */
	tempChart = (Chart)ChangeChart(chartType, false, false);	
	if (tempChart == null) {
	    return false;
	}
	// All variables are set before Build, which uses them.
	tempChart.SetIndependentVariable(indepVar, false);
	tempChart.SetDependentVariable(depVar, false);

	/*
	** These guys may be any of the normal variables, or $,
	** which indicates do not use.
	*/
	
	/* depth chart */
	depthVar = GetCookieToken(valStr, "{G_DEPTH}");
	// "$" means do not use; null is passed on so the variable is cleared, not left from the old
	// chart.
	if (depthVar != null && depthVar.equals("$")) {
	    depthVar = null;
	}
	tempChart.SetDepthVariable(depthVar, false);

	/* group chart */
	groupVar = GetCookieToken(valStr, "{G_GROUP}");
	if (groupVar != null && groupVar.equals("$")) {
	    groupVar = null;
	}
	tempChart.SetGroupVariable(groupVar, false);

	/* subgroup chart */
	subgroupVar = GetCookieToken(valStr, "{G_SUBGR}");
	if (subgroupVar != null && subgroupVar.equals("$")) {
	    subgroupVar = null;
	}
	tempChart.SetSubgroupVariable(subgroupVar, false);

	/* build the new chart */
	Cursor cursor = getCursor();
	setCursor(waitCursor);
	tempChart.Build();
	setCursor(cursor);

	/* fix the menu to show the chart is created */
	BuildMenu();
	return(true);
    }

    /*
    ** Strip whitespace from a string.
    */
    protected String StripWhitespace(String stringToStrip)
    {
	int strLen, i;
	StringBuffer sbuf;
	String parsedCookie, mungedCookie;

	parsedCookie = stringToStrip;
	mungedCookie = null;
	// Null or empty input is returned unchanged.
	if (parsedCookie == null || (strLen = parsedCookie.length()) <= 0) {
	    return(parsedCookie);
	}
	if ((sbuf = new StringBuffer(strLen)) == null) {
	    return(parsedCookie);
	}
	for (i = 0; i < strLen; i++) {
	    char c = parsedCookie.charAt(i);
	    /* append all 'printable' chars */
	    if (c > ' ') {
		sbuf.append(c);
	    }
	}
	mungedCookie = sbuf.toString();

	/* return success */
	return(mungedCookie);
    }
};
