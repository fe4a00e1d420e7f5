/*
 * Wraps a Pie in a chart region and links it to the region's data model, its legends, its
 * selection and its painting. The constructor creates the pie, registers the region as its log
 * listener and applies defaults. setDataModel then calls connectVars, which takes one of two
 * paths. For table data it binds column vectors. For OLAP data it binds level and measure
 * variables. Either way it passes category, response, group, color-index and frequency variables,
 * tooltips, a URL variable, conditional highlighting and category/group strings to the pie.
 * Building the pie is deferred to paintComponent and repeated after each setBounds; legend items
 * come from the pie or from its category attribute map.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.regions;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AutoLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.CHTagLoader;
import com.ralnoro.graphics.common.pie.Pie;
import com.ralnoro.graphics.util.gtk.BooleanPipe;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.GTKPieSelectDetail;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.SelectDetail;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.GTKLogEvent;
import com.ralnoro.graphics.util.gtk.gl.GTKLogEventListener;
import com.ralnoro.graphics.util.gtk.render.RendererUtil;
import com.ralnoro.graphics.util.legend.DiscreteLegendInterface;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PieRegion extends Region implements DiscreteLegendInterface, GTKLogEventListener, AutoLegendInterface {

	/**
	 * Prefix for resource keys; RB.getStringResource joins it with a sub key, so
	 * "NegativeResponse.txt" is looked up as "PieRegion.NegativeResponse.txt".
	 */
	public static final String RB_KEY="PieRegion.";

	protected Pie pie;

	protected String categoryVar;
	protected String[] responseVars;
	protected String groupVar;

	protected String indexVar;
	protected String freqVar;

	/**
	 * Passed both to pie.setStatistic and to the conditional highlighting in
	 * initConditionalHighlighting.
	 */
	protected int statistic = 6;

	/**
	 * These colors reach the pie only when connectVars or connectOLAPVars runs, so call
	 * setColorList before setDataModel.
	 */
	protected ArrayList<Color> cList = new ArrayList<Color>();

	/**
	 * Starts true so the first paint builds the pie; setBounds sets it again.
	 */
	protected boolean rebuild = true;

	public PieRegion() {

		pie = new Pie(this);
		// Lets logEventOccured report negative response values raised by the pie.
		pie.addLogEventListener(this);
		// Runs after the pie exists because setDefaultValues configures it; subclasses that
		// override it see only the pie, not any data.
		setDefaultValues();
	}
	
	// Replaces the colors handed to the pie for its slices
	public void setColorList(Color[] list){
		// Clears before copying, so each call replaces the whole list instead of appending to it.
		cList.clear();
		for(int i=0;i<list.length;i++){
			cList.add(list[i]);
		}
	}

	protected void setDefaultValues() {
		
		// The other slice is on, with a percent threshold of 4.0.
		pie.setShowOtherSlice(true);
		pie.setOtherThresholdType(Pie.OtherSliceType.PERCENT);
		pie.setOtherPercent(4.0);
		
	}

	public Pie getPieObj() {
		return pie;
	}

	public String getCategoryVar() {
		return categoryVar;
	}

	public void setCategoryVariable(String category) {
		categoryVar = category;
	}

	public String[] getResponseVars() {
		return responseVars;
	}

	public void setResponseVariables(String[] responseVars) {
		this.responseVars = responseVars;
	}

	public String getGroupVar() {
		return groupVar;
	}

	public void setGroupVariable(String group) {
		this.groupVar = group;
	}

	public String getIndexVar() {
		return indexVar;
	}

	public void setIndexVariable(String index) {
		this.indexVar = index;
	}

	public String getFreqVar() {
		return freqVar;
	}

	public void setFreqVariable(String freq) {
		this.freqVar = freq;
	}

	public int getStatistic() {
		return statistic;
	}

	public void setStatistic(int stat) {
		this.statistic = stat;
	}

	@Override
	public void setDataTransparency(double transparency) {
		super.setDataTransparency(transparency);
		// Keeps the region's own transparency and the pie's in step.
		pie.setDataTransparency(transparency);
	}

	protected void connectVars() {

		// OLAP data goes through connectOLAPVars alone; the rest of this method only serves table
		// data.
		if (dataModel.getOLAPData() != null) {
			connectOLAPVars();
			return;
		}

		Variable cv = null;
		if (categoryVar != null) {
			int cvIDX = dataModel.getColumn(categoryVar);
			// The column class for the role decides the variable type: a Double column gives
			// numeric values, anything else a class column whose missing values follow
			// StatGraph.includeMissingDiscrete.
			if (crd.getColumnClass(Roles.CATEGORY) == Double.class) {// category role = 1
				NumericVectorVariable v = new NumericVectorVariable();
				v.connectFrom(dataModel.getDoubleColumn(cvIDX));
				cv = v;
			} else {
				StringVectorVariable v = new StringVectorVariable();
				v.connectFrom(dataModel.getColumnAsClassColumn(cvIDX, StatGraph.includeMissingDiscrete));
				cv = v;
			}

			ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(cvIDX);
			cv.setName(cmd.getName());
			cv.setLabel(cmd.getLabel());
			cv.setFormat(new GTKFormat(cmd.getFormat()));
		}

		// Default response format; inside the loop a response with its own format replaces it, and
		// a response without one inherits the last format seen. For example, responses A (format
		// F) then B (no format) both end with F.
		GTKFormat valueGTKFormat = new GTKFormat(SASFormat.getInstance("BEST6."));
		NumericVectorVariable rvs[] = null;
		if (responseVars != null && responseVars.length > 0) {
			rvs = new NumericVectorVariable[responseVars.length];
			for (int i = 0; i < responseVars.length; i++) {
				rvs[i] = new NumericVectorVariable();
				int rvIDX = dataModel.getColumn(responseVars[i]);
				rvs[i].connectFrom(dataModel.getDoubleColumn(rvIDX));
				ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(rvIDX);
				rvs[i].setName(cmd.getName());
				rvs[i].setLabel(cmd.getLabel());
				if (cmd.getFormat() != null)
					valueGTKFormat = new GTKFormat(cmd.getFormat());
				rvs[i].setFormat(valueGTKFormat);
			}
		} 

		Variable gv = null;
		if (groupVar != null) {
			int gvIDX = dataModel.getColumn(groupVar);
			if (crd.getColumnClass(Roles.GROUP) == Double.class) {// group role = 3
				NumericVectorVariable v = new NumericVectorVariable();
				v.connectFrom(dataModel.getDoubleColumn(gvIDX));
				gv = v;
			} else {
				StringVectorVariable v = new StringVectorVariable();
				// Unlike the category, the group class column is built without the missing-value
				// flag.
				v.connectFrom(dataModel.getColumnAsClassColumn(gvIDX));
				gv = v;
			}

			ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(gvIDX);
			gv.setName(cmd.getName());
			// A label given through setGroupLabel overrides the column's own label.
			if(groupLabel==null){
				gv.setLabel(cmd.getLabel());
			}else{
				gv.setLabel(groupLabel);
			}
			gv.setFormat(new GTKFormat(cmd.getFormat()));
		}

		NumericVectorVariable iv = null;
		if (indexVar != null) {
			iv = new NumericVectorVariable();
			int ivIDX = dataModel.getColumn(indexVar);
			iv.connectFrom(dataModel.getDoubleColumn(ivIDX));
			ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(ivIDX);
			iv.setName(cmd.getName());
			iv.setLabel(cmd.getLabel());
			iv.setFormat(new GTKFormat(cmd.getFormat()));
		}

		NumericVectorVariable fv = null;
		if (freqVar != null) {
			fv = new NumericVectorVariable();
			int fvIDX = dataModel.getColumn(freqVar);
			fv.connectFrom(dataModel.getDoubleColumn(fvIDX));
			ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(fvIDX);
			fv.setName(cmd.getName());
			fv.setLabel(cmd.getLabel());
			fv.setFormat(new GTKFormat(cmd.getFormat()));
		}

		// The category must be set before its sort order, which is set only when categoryOrder is
		// 1.
		pie.setStatistic(statistic);
		pie.setOtherVariableArr(getWhereClauseVars());
		pie.setWhereClause(getWhereExpression());
		pie.setIncludeMissingCategory(StatGraph.includeMissingDiscrete);
		pie.setCategoryVar(cv);

		if (categoryOrder == 1) {// 1 means sort ASC, other values mean the order from the dataset
			pie.setCategorySortOrder(Pie.SortOrderType.CATEGORY_ASC);
		}

		// Optional variables are passed to the pie only when present.
		if (rvs != null && rvs.length > 0) {
			pie.setResponseVar(rvs);
		}
		if (gv != null) {
			pie.setIncludeMissingGroup(includeMissingGroup);
			// The group sort follows the same rule as the category: only 1 selects ascending
			// order.
			if (groupOrder == 1) {// 1 means sort ASC, other values mean the
									// order from the dataset
				pie.setGroupSortOrder(Pie.SortOrderType.CATEGORY_ASC);
			}

			pie.setGroupVariable(gv);
		}
		if (iv != null) {
			pie.setColorIndex(iv);
		}
		if (fv != null) {
			pie.setFreqVar(fv);
		}
		
		// The pie receives the region's list object as it is at this moment.
		pie.setColorList(cList);

		// Explicit data tip variables win; otherwise default tips are built only when exactly one
		// response exists, so several responses and no explicit tips leave the pie's tooltips
		// unset.
		if (dataTipVars != null) {
			pie.setToolTipVars(dataTipVars);
		} else if (responseVars != null && responseVars.length == 1) {
			pie.setToolTipVars(buildDefaultDataTipVars());
		}


		// connectCategory is inherited; the pie gets a URL variable only when the URL role
		// resolves to one.
		Variable urlVar = connectCategory(Roles.URL, false);// URL = 52
		if (urlVar != null) {
			pie.setURLVariable(urlVar);
		}

		initConditionalHighlighting();

		// Runs last and reads the data model again to build category and group strings.
		setVariableStrings();
	}
    
	/**
	 * Stores the formatted unique values of the category and group
	 * variables in the pie.
	 */
    private void setVariableStrings() {
		ArrayList<String> arr = getVariableStrings(categoryVar, Roles.CATEGORY);
		pie.setCategoriesArr(arr);
		
		if (groupVar != null) {
			arr = getVariableStrings(groupVar, Roles.GROUP);
			pie.setGroupsArr(arr);
		}
		
    }

	/**
	 * Builds a fresh variable, separate from the one given to the pie, and always includes missing
	 * values in class columns. With ordering 1, group strings always sort by formatted value.
	 * Category strings sort by formatted value only when the variable is a string variable.
	 */
	private ArrayList<String> getVariableStrings(String var, short role) {
		Variable v;
		int idx = dataModel.getColumn(var);
		
		if (crd.getColumnClass(role) == Double.class) {
            v = new NumericVectorVariable();
            ((NumericVectorVariable)v).connectFrom(dataModel.getDoubleColumn(idx));  
        } else {
        	v = new StringVectorVariable();
			((StringVectorVariable)v).connectFrom(dataModel.getColumnAsClassColumn(idx, true));
		}
        
        ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(idx);
        v.setName(cmd.getName());
        v.setLabel(cmd.getLabel());
        v.setFormat(new GTKFormat(cmd.getFormat()));
        if (role==Roles.CATEGORY && categoryOrder == 1) {
        	v.setUniqueValueSort(1);
        	v.setSortByFormattedValues(v instanceof StringVectorVariable);
        } else if (role==Roles.GROUP && groupOrder == 1) {
        	v.setUniqueValueSort(1);
        	v.setSortByFormattedValues(true);
        }
        ArrayList<String> arr = getVariableStrings(v);		
        return arr;
	}


	/**
	 * Collects formatted unique values in index order; a MissingValueException skips that entry,
	 * so the list can be shorter than the unique count, e.g. four unique values with one missing
	 * yield three strings.
	 */
	private ArrayList<String> getVariableStrings( Variable v ) {
		ArrayList<String> arr;
		int uvCount = v.getUniqueValueCount();
		arr = new ArrayList<String>();
		v.setFormattedValueMissingValueExceptionsEnabled(false);
		for (int i=0;i<uvCount;i++) {
			try {
				arr.add(v.formattedUniqueValue.getValue(i));
			} catch (MissingValueException mve) {
				// missing values are skipped
			}
		}
		return arr;
	}

	/**
	 * If the factory cannot be created, the method returns at once and leaves the pie without
	 * variables.
	 */
	protected void connectOLAPVars() {

		OLAPDataSetInterface olapData = dataModel.getOLAPData();

		OLAPVariableFactory fac = null;
		try {
			fac = new OLAPVariableFactory(olapData);
		} catch (OLAPException ex) {
			return;
		}

		Variable cv = null;
		if (categoryVar != null) {
			cv = StatGraph.getOLAPLevelVar(fac, categoryVar);
		}

		GTKFormat valueGTKFormat = new GTKFormat(SASFormat.getInstance("BEST6."));
		NumericVariable rvs[] = null;
		if (responseVars != null && responseVars.length > 0) {
			rvs = new NumericVariable[responseVars.length];
			// One response uses the RESPONSE role; several use role codes 610 plus the index, so
			// the third response (i=2) reads role 612.
			if (responseVars.length == 1) {				// only showing Y=ResponseVar
				rvs[0] = StatGraph.getOLAPMeasureVar(crd, Roles.RESPONSE);
				String fmt = StatGraph.getOLAPFormat(crd, Roles.RESPONSE);
				// The format carries forward across responses here just as in the table path.
				if( fmt != null ) 	valueGTKFormat = new GTKFormat(SASFormat.getInstance(fmt));

				rvs[0].setFormat(valueGTKFormat);
			} else {
				for (int i = 0; i < responseVars.length; i++) {
					rvs[i] = StatGraph.getOLAPMeasureVar(crd, (short)(610+i));
					String fmt = StatGraph.getOLAPFormat(crd, (short)(610+i));
					if( fmt != null ) 	valueGTKFormat = new GTKFormat(SASFormat.getInstance(fmt));
					rvs[i].setFormat(valueGTKFormat);
				}
			}
		}

		Variable gv = null;
		if (groupVar != null) {
			gv = StatGraph.getOLAPLevelVar(fac, groupVar);
		}

		NumericVariable iv = null;
		if (indexVar != null) {
			// The measure comes from the COLORINDEX role; indexVar only decides whether one is
			// requested.
			iv = StatGraph.getOLAPMeasureVar(crd, Roles.COLORINDEX);  // = ColorIndex
		}

		// The frequency variable stays null on this path, so the setFreqVar branch below does not
		// run.
		NumericVectorVariable fv=null;

		pie.setStatistic(statistic);
		pie.setOtherVariableArr(getWhereClauseVars());
		pie.setWhereClause(getWhereExpression());
		pie.setIncludeMissingCategory(StatGraph.includeMissingDiscrete);
		pie.setCategoryVar(cv);

		if (rvs != null && rvs.length > 0) {
			pie.setResponseVar(rvs);
		}
		if (gv != null) {
			pie.setIncludeMissingGroup(includeMissingGroup);
			pie.setGroupVariable(gv);
		}
		if (iv != null) {
			pie.setColorIndex(iv);
		}
		if (fv != null) {
			pie.setFreqVar(fv);
		}
		
		pie.setColorList(cList);

		// buildOLAPDefaultDataTipVars reads variables back from the pie, so it must run after
		// setCategoryVar and setResponseVar.
		if (dataTipVars != null) {
			pie.setToolTipVars(dataTipVars);
		} else if (responseVars != null && responseVars.length == 1) {
			pie.setToolTipVars(buildOLAPDefaultDataTipVars());
		}

		Variable urlVar = connectCategory(Roles.URL, false);// URL = 52
		if (urlVar != null) {
			pie.setURLVariable(urlVar);
		}

		initConditionalHighlighting();

		// Strings come straight from the connected OLAP variables, without the sort settings of
		// the table path.
		if(cv!=null){
			ArrayList<String> arr = getVariableStrings(cv);
			pie.setCategoriesArr(arr);
		}
		
		if(gv!=null){
			ArrayList<String> arr = getVariableStrings(gv);
			pie.setGroupsArr(arr);
		}
		
		
	}

	private void initConditionalHighlighting() {

		// The region's conditional highlighting pipe is always replaced; the pie gets the tag
		// image and pipe only when highlighting is active.
		setCHPipe(RPFUtil.applyConditionalHiliting(dataModel, null,
			statistic));

		if (isConditionalHilited()) {

			Image tag = CHTagLoader.get(1, false, this);
			BooleanPipe bv = getCHPipe();

			pie.setCHImage(tag);
			pie.setCHPipe(bv);
		}
	}
	
	/**
	 * Returns a category and response pair in which either entry is null when that role is absent.
	 */
	private Variable[] buildOLAPDefaultDataTipVars() {

		Variable cv = null;
		Variable rv = null;

		if (categoryVar != null) {

			cv = pie.getCategoryVar().getConnection();
		}

		if (responseVars != null && responseVars.length == 1) {

			rv = pie.getResponseVars()[0];

		}



		return new Variable[] { cv, rv };
	}
	
	/**
	 * Builds a new category variable as a class column even when the column is numeric, and names
	 * it from the CATEGORY role metadata rather than the column label. The loop runs once because
	 * exactly one response is required. Without RESPONSE metadata the response has no name or
	 * format.
	 */
	private Variable[] buildDefaultDataTipVars() {

		StringVectorVariable cv = new StringVectorVariable();
		if (categoryVar != null) {
			int cvIDX = dataModel.getColumn(categoryVar);
			cv.connectFrom(dataModel.getColumnAsClassColumn(cvIDX, StatGraph.includeMissingDiscrete));
			ColumnMetadata cmd = getRoleMetadata("CATEGORY");
			cv.setName(cmd.getName());
			cv.setLabel(cmd.getLabel());
			cv.setFormat(new GTKFormat(cmd.getFormat()));
		}

		GTKFormat valueGTKFormat = new GTKFormat(SASFormat.getInstance("BEST6."));
		NumericVectorVariable rvs = null;
		if (responseVars != null && responseVars.length == 1) {
			rvs = new NumericVectorVariable();
			for (int i = 0; i < responseVars.length; i++) {
				int rvIDX = dataModel.getColumn(responseVars[i]);
				rvs.connectFrom(dataModel.getDoubleColumn(rvIDX));
				ColumnMetadata cmd = getRoleMetadata("RESPONSE");
				if (cmd != null){
					rvs.setName(cmd.getName());
					rvs.setLabel(cmd.getLabel());
					if (cmd.getFormat() != null) {
						valueGTKFormat = new GTKFormat(cmd.getFormat());
					}
					rvs.setFormat(valueGTKFormat);
				}
			}
		}
		return new Variable[] { cv, rvs };
	}

	/**
	 * Setting a model connects all variables immediately; the pie is built at the next paint that
	 * sees rebuild set.
	 */
	public void setDataModel(DataModel dm) {

		dataModel = dm;

		connectVars();
	}

	public void setBounds(int x, int y, int w, int h) {

		super.setBounds(x, y, w, h);

		// Any size or position change forces pie.build on the next paint.
		rebuild = true;
	}

	public void paintComponent(Graphics g) {

		super.paintComponent(g);

		// Building only when flagged avoids rebuilding geometry on every repaint.
		if (rebuild) {

			pie.build();

			rebuild = false;
		}

		pie.paintComponent(g);

		
	}
	
	public static void testMethod(){
		
		
		
		
	}
	
	/**
	 * When a CategoryAttributeMap is applied to this region and its
	 * legend entry policy is 1, the legend entries come from the
	 * CategoryAttributeMap.
	 * 
	 * @return true if the legend entries come from the attribute map
	 */
	protected boolean isLegendEntryFromAttrMap() {
		if (pie!=null && pie.getCategoryAttributeMap() != null) {
			return (pie.getCategoryAttributeMap().getLegendEntryPolicy() == 1);
		}
		return false;
	}	
	
	/**
	 * A zero type is replaced with a fill-dependent default: 7 when fill is on, 10 when it is off;
	 * any other value passes through unchanged.
	 */
	protected int fixDefaultAttrType(int attrType) {

		if (attrType!=0) {
			return attrType;
		}
		if (!pie.isFillOn()) {
			return 10;
		}
		return 7;
	}
	
	/**
	 * Checks to see if the PieChart is using a skin. If so, the LegendItems shown in the
	 * legends must be associated with the image and type of the skin.
	 * 
	 * @param items
	 * 	  An array of LegendItem objects that represent the symbols shown in a legend.
	 */
	protected void applyDataSkin(LegendItem[] items) {
		// Skins only apply to filled slices with a skin set.
		if (!pie.isFillOn() || pie.getSkin() == RendererUtil.Skin.NONE){
			return;
		}		
		for (int i=0; i<items.length; i++) {
			items[i].setSkinImage(pie.getLegendSkinImage());
			items[i].setSkinType(RendererUtil.getSkinType(pie.getSkin()));
		}
	}
	
	//Whether fill transparency is used in legends
	protected boolean useFillTransparency = false;
	
	/**
	 * Checks whether the fill transparency has to be used in legend.
	 * @return boolean to use fill transparency in legend.
	 */
	public boolean isUseFillTransparency() {
		return useFillTransparency;
	}

	/**
	 * To set to use fill transparency in legend.
	 * @param useFillTransparency
	 */
	public void setUseFillTransparency(boolean useFillTransparency) {
		this.useFillTransparency = useFillTransparency;
	}
	
	protected void applyFillTransparency(LegendItem[] items) {
		if (!pie.isFillOn() || !useFillTransparency){
			return;
		}	
		for (int i=0; i<items.length; i++) {
			// The new FillAttrs carries only the adjusted color, so it replaces every other fill
			// setting of the item.
			FillAttrs fa = new FillAttrs();
			fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(),pie.getFillAttrs()));
			items[i].setSymbolAttrs(fa);
		}
	}
	
	protected void applyLineTransparency(LegendItem[] items) {
		// Runs only for unfilled pies with data transparency on; it assumes the symbols are
		// LineAttrs and copies pattern and width beside the adjusted color.
		if (pie.isFillOn() || !useDataTransparency){
			return;
		}	
		for (int i=0; i<items.length; i++) {
			LineAttrs old = (LineAttrs) items[i].getSymbolAttrs();
			LineAttrs la = new LineAttrs();
			la.setColor(applyDataTransparency(old.getColor()));
			la.setLinePattern(old.getLinePattern());
			la.setWidth(old.getWidth());
			items[i].setSymbolAttrs(la);
		}
	}
	
	protected LegendItem[] getLegendItemsFromAttrMap(int attrType) {
		// Skin, fill and line adjustments follow in this order; the fill and line steps exclude
		// each other through isFillOn.
		LegendItem items[] = pie.getCategoryAttributeMap().getLegendItems(attrType,true);
		applyDataSkin(items);
		applyFillTransparency(items);
		applyLineTransparency(items);
		return items;
	}	
	
	
	public LegendItem[] getLegendItems(int attrType) {

		// The attribute map path gets a fixed attribute type, while the pie path receives the
		// caller's raw value.
		if (isLegendEntryFromAttrMap()) {
			return getLegendItemsFromAttrMap(fixDefaultAttrType(attrType));					
		}
		
		if (pie != null) {
			return pie.getLegendItems(attrType);
		}
		return null;
	}

	public boolean hasLegend(int attrType) {

		if (pie != null) {

			return pie.hasLegend(attrType);

		}

		return false;
	}

	@Override
	protected Vector computeSelectableShapes() {

		return pie.computeSelectableShapes();
	}

	@Override
	protected String getTipText(SelectDetail sd) {

		// Only slice details of type 0 produce tips; every other selection yields null.
		if ((Object) sd instanceof GTKPieSelectDetail && pie != null) {

			GTKPieSelectDetail psd = (GTKPieSelectDetail) (Object) sd;

			if (psd.getType() == 0) {

				return pie.getFormattedDataTip(psd);
			}
		}

		return null;
	}

	@Override
	protected String getURL(SelectDetail sd) {


		// Uses the same type-0 rule as getTipText.
		if ((Object) sd instanceof GTKPieSelectDetail && pie != null) {

			GTKPieSelectDetail psd = (GTKPieSelectDetail) (Object) sd;

			if (psd.getType() == 0) {

				return pie.getURL(psd);
			}
		}

		return null;
	}

	private String groupLabel=null; 

	/**
	 * @param groupLabel the groupLabel to set
	 */
	public void setGroupLabel(String groupLabel) {
		this.groupLabel = groupLabel;
	}
	
    private boolean includeMissingGroup = true;
	
    public boolean isMissingGroupIncluded() {
		return includeMissingGroup;
	}
    
	public void setIncludeMissingGroup(boolean includeMissingGroup) {
		this.includeMissingGroup = includeMissingGroup;
	}

	public void logEventOccured(GTKLogEvent evt) {

		if (evt != null) {

			// Only negative-response events print a note; all other log types are ignored.
			if (GTKLogEvent.LOG_TYPE.NEGATIVE_RESPONSE == evt.getLogType()) {

				StatGraph.printNote(RB.getStringResource(RB_KEY, "NegativeResponse.txt"));
			}
		}
	}

	public String getDefaultLegendTitle() {

		String title = null;
		// For OLAP data the title is the label of the first level in the category's hierarchy;
		// otherwise it is the trimmed label of column 1.
		if (StatGraph.isOLAP()) {
			OLAPLevelVariable olv = (OLAPLevelVariable) pie.getCategoryVar().getConnection();
			
			OLAPVariableFactory fac = olv.getFactory();
			List list = fac.getLevelNamesForHeirarchy(olv.getHierachyName());
			
			String levelName = (String)list.get(0);
			title = fac.getLabel(levelName).trim();
			
		} else {
			title = ((ColumnMetadata) dataModel.getColumnLabel(1)).getLabel().trim();
		}

		return title;
	}

	public boolean isDegeneratedLegendContributor() {

		return false;
	}
	
	public int getNumSlices() {
		int slices;
		// Slice count is categories times groups, e.g. 5 categories and 3 groups give 15.
		slices = pie.getCategoryVar().getUniqueValueCount();
		if (groupVar!=null) {
			slices *= pie.getGroupVariable().getUniqueValueCount();
		}
		return slices;
	}

}
