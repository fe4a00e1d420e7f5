/*
 * Graph models a chart element of a report and is what the parser reads and writes for display
 * settings, child components and data bindings. Its chart type is not a stored field: getChartType
 * derives it from the views in the chart list reached through getChartAreaList().getChartArea(),
 * and setChartType rebuilds that list. Every child-component setter detaches the previous child
 * and parents the new one to this graph, and getChildren exposes the held children. isRenderable
 * checks role names in the chart data and the first business query, and cacheRenderable or an
 * externally asserted state can short-circuit that check.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.Crumbtrail;
import com.ralnoro.graphics.parser.report.models.DisplayFilter;
import com.ralnoro.graphics.parser.report.models.IEditReportElement;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.VisualElement;
import com.ralnoro.graphics.parser.report.models.data.DataElement;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.Iterator;
import java.util.List;

public class Graph extends VisualElement implements IEditReportElement {
	/**
	 * Chart type codes that getChartType returns and setChartType accepts. getChartType returns -1
	 * when the chart list is empty or its first view matches none of these kinds. setChartType has
	 * no branch for LINEPLOT or KPI, so passing either clears the list and adds nothing.
	 */
	public static final int BAR = 1;
	public static final int PIE = 2;
	public static final int LINE = 3;
	public static final int PLOT = 4;
	public static final int BARLINE = 5;
	public static final int MAP = 6;
	public static final int LINEPLOT = 7;
	public static final int AREABAR = 8;
	public static final int RADAR = 9;
	public static final int SPECTRUM = 10;
	public static final int WATERFALL = 11;
	public static final int TILE = 12;
	public static final int ESRIMAP = 13;
	public static final int KPI = 14;

	/**
	 * Plain display and interaction settings, stored exactly as given with no range or null
	 * checks; booleans default to false and doubles to 0.0.
	 */
	private boolean _chartTips;
	private boolean _view2D;
	private boolean _chartMovingEnabled;
	private boolean _chartRotationEnabled;
	private boolean _chartScalingEnabled;
	private boolean _showChartTips;
	private boolean _dataSelectionEnabled;
	private boolean _showDataSelectionHighlight;
	private boolean _showDataSelectionHandles;
	private String _dataSelectionHierarchy;
	private boolean _dataZoomingEnabled;
	private boolean _drillDownEnabled;
	private boolean _drillDownMode;
	private boolean _inputEnabled;
	private String _g3dRotate;
	private String _g3dTilt;
	private boolean _useLighting;
	private double _lightingIntensity;
	private double _lightingX;
	private double _lightingY;
	private double _lightingZ;
	private boolean _generateMouseClickEvents;
	private boolean _generateMouseMoveEvents;
	private boolean _popupMenuEnabled;
	private String _popupMenuMode;
	private String _rotationX;
	private String _rotationY;
	private String _rotationZ;
	private double _scale;
	private String _altImage;
	private String _valueStyles;
	private double _lightingAmbientIntensity;
	private String _projection;
	private double _perspectiveDepth;

	public Graph()
	{
		super();
	}

	/**
	 * setChartType reaches the chart list through getChartAreaList, which creates the area list on
	 * first use, so this constructor always produces a graph with that list in place.
	 */
	public Graph(int chartType)
	{
		super();
		this.setChartType(chartType);
	}

	/**
	 * The old edited version is merged with the new version, with this graph passed as context,
	 * and the merged result is then swapped into newVersion; the swap relies on the merge having
	 * finished first.
	 */
	public void updateForEdits(VisualElement newVersion, VisualElement oldEditedVersion)
	{
		VisualElement mergedVersion = ReportUtils.DefaultVisualUpdate(oldEditedVersion, newVersion, this);
		ReportUtils.swapVisuals(mergedVersion, newVersion);
	}

	public void setChartTipsDisplayed(boolean chartTips)
	{
		_chartTips = chartTips;
	}

	public boolean isChartTipsDisplayed()
	{
		return _chartTips;
	}

	public void setView2D(boolean view2d)
	{
		_view2D = view2d;
	}

	public boolean isView2D()
	{
		return _view2D;
	}

	public void setG3dRotate(String value)
	{
		_g3dRotate = value;
	}

	public String getG3dRotate()
	{
		return _g3dRotate;
	}

	public void setG3dTilt(String value)
	{
		_g3dTilt = value;
	}

	public String getG3dTilt()
	{
		return _g3dTilt;
	}

	public void setAltImage(String value)
	{
		_altImage = value;
	}

	public String getAltImage()
	{
		return _altImage;
	}

	public void setRotationX(String value)
	{
		_rotationX = value;
	}

	public String getRotationX()
	{
		return _rotationX;
	}

	public void setRotationY(String value)
	{
		_rotationY = value;
	}

	public String getRotationY()
	{
		return _rotationY;
	}

	public void setRotationZ(String value)
	{
		_rotationZ = value;
	}

	public String getRotationZ()
	{
		return _rotationZ;
	}

	public void setValueStyles(String val)
	{
		_valueStyles = val;
	}

	public String getValueStyles()
	{
		return _valueStyles;
	}

	public boolean isChartMovingEnabled()
	{
		return _chartMovingEnabled;
	}

	public void setChartMovingEnabled(boolean moving)
	{
		_chartMovingEnabled = moving;
	}

	public boolean isChartRotationEnabled()
	{
		return _chartRotationEnabled;
	}

	public void setChartRotationEnabled(boolean rotate)
	{
		_chartRotationEnabled = rotate;
	}

	public boolean isChartScalingEnabled()
	{
		return _chartScalingEnabled;
	}

	public void setChartScalingEnabled(boolean scaling)
	{
		_chartScalingEnabled = scaling;
	}

	public boolean isDataSelectionEnabled()
	{
		return _dataSelectionEnabled;
	}

	public void setDataSelectionEnabled(boolean dataSelectionEnabled)
	{
		_dataSelectionEnabled = dataSelectionEnabled;
	}

	public String getDataSelectionHierarchy()
	{
		return _dataSelectionHierarchy;
	}

	public void setDataSelectionHierarchy(String name)
	{
		_dataSelectionHierarchy = name;
	}

	public boolean isDataZoomingEnabled()
	{
		return _dataZoomingEnabled;
	}

	public void setDataZoomingEnabled(boolean enabled)
	{
		_dataZoomingEnabled = enabled;
	}

	public boolean isDrillDownEnabled()
	{
		return _drillDownEnabled;
	}

	public void setDrillDownEnabled(boolean enabled)
	{
		_drillDownEnabled = enabled;
	}

	public boolean isDrillDownMode()
	{
		return _drillDownMode;
	}

	public void setDrillDownMode(boolean dirllDownMode)
	{
		_drillDownMode = dirllDownMode;
	}

	public boolean isGenerateMouseClickEvents()
	{
		return _generateMouseClickEvents;
	}

	public void setGenerateMouseClickEvents(boolean generate)
	{
		_generateMouseClickEvents = generate;
	}

	public boolean isGenerateMouseMoveEvents()
	{
		return _generateMouseMoveEvents;
	}

	public void setGenerateMouseMoveEvents(boolean generate)
	{
		_generateMouseMoveEvents = generate;
	}

	public boolean isInputEnabled()
	{
		return _inputEnabled;
	}

	public void setInputEnabled(boolean enabled)
	{
		_inputEnabled = enabled;
	}

	public double getLightingIntensity()
	{
		return _lightingIntensity;
	}

	public void setLightingIntensity(double intensity)
	{
		_lightingIntensity = intensity;
	}

	public double getLightingX()
	{
		return _lightingX;
	}

	public void setLightingX(double x)
	{
		_lightingX = x;
	}

	public double getLightingY()
	{
		return _lightingY;
	}

	public void setLightingY(double y)
	{
		_lightingY = y;
	}

	public double getlightingZ()
	{
		return _lightingZ;
	}

	public void setLightingZ(double z)
	{
		_lightingZ = z;
	}

	public boolean isPopupMenuEnabled()
	{
		return _popupMenuEnabled;
	}

	public void setPopupMenuEnabled(boolean enabled)
	{
		_popupMenuEnabled = enabled;
	}

	public String getPopupMenuMode()
	{
		return _popupMenuMode;
	}

	public void setPopupMenuMode(String popupMenuMode)
	{
		_popupMenuMode = popupMenuMode;
	}

	public double getScale()
	{
		return _scale;
	}

	public void setScale(double scale)
	{
		_scale = scale;
	}

	public boolean isShowChartTips()
	{
		return _showChartTips;
	}

	public void setShowChartTips(boolean showChartTips)
	{
		_showChartTips = showChartTips;
	}

	public boolean isShowDataSelectionHandles()
	{
		return _showDataSelectionHandles;
	}

	public void setShowDataSelectionHandles(boolean handles)
	{
		_showDataSelectionHandles = handles;
	}

	public boolean isShowDataSelectionHighlight()
	{
		return _showDataSelectionHighlight;
	}

	public void setShowDataSelectionHighlight(boolean highlight)
	{
		_showDataSelectionHighlight = highlight;
	}

	public boolean isUseLighting()
	{
		return _useLighting;
	}

	public void setUseLighting(boolean useLighting)
	{
		_useLighting = useLighting;
	}

	public double getLightingAmbientIntensity()
	{
		return _lightingAmbientIntensity;
	}

	public void setLightingAmbientIntensity(double ambientIntensity)
	{
		_lightingAmbientIntensity = ambientIntensity;
	}

	public double getPerspectiveDepth()
	{
		return _perspectiveDepth;
	}

	public void setPerspectiveDepth(double perspectiveDepth)
	{
		_perspectiveDepth = perspectiveDepth;
	}

	/**
	 * Unlike the other flags, _usePlotContrast starts as true because of its field initializer, so
	 * a graph reads as using plot contrast until this is called with false.
	 */
	public void setUsePlotContrast(boolean usePlotContrast)
	{
		_usePlotContrast = usePlotContrast;
	}

	public boolean isUsePlotContrast()
	{
		return _usePlotContrast;
	}

	public String getProjection()
	{
		return _projection;
	}

	public void setProjection(String projection)
	{
		_projection = projection;
	}

	public Legends getLegends()
	{
		return _legends;
	}

	/**
	 * Ownership rule shared by the child setters: the old child has its parent cleared before the
	 * field is replaced, and the new child is parented to this graph. Passing null therefore
	 * detaches the current child and leaves the field null.
	 */
	public void setLegends(Legends legends)
	{
		if (_legends != null)
		{
			_legends.setParent(null);
		}
		_legends = legends;
		if (_legends != null)
		{
			_legends.setParent(this);
		}
	}

	public TitleList getTitleList()
	{
		return _titleList;
	}

	public void setTitleList(TitleList titlelist)
	{
		if (_titleList != null)
		{
			_titleList.setParent(null);
		}
		_titleList = titlelist;
		if (_titleList != null)
		{
			_titleList.setParent(this);
		}
	}

	public FootnoteList getFootnoteList()
	{
		return _footnoteList;
	}

	public void setFootnoteList(FootnoteList footnoteList)
	{
		if (_footnoteList != null)
		{
			_footnoteList.setParent(null);
		}
		_footnoteList = footnoteList;
		if (_footnoteList != null)
		{
			_footnoteList.setParent(this);
		}
	}

	/**
	 * Lazily creates and parents an empty list, so callers never get null here. After
	 * setChartDataList(null), the next call builds a fresh empty list rather than returning null.
	 */
	public ChartDataList getChartDataList()
	{
		if (_chartDataList == null)
		{
			_chartDataList = new ChartDataList();
			_chartDataList.setParent(this);
		}
		return _chartDataList;
	}

	public void setChartDataList(ChartDataList chartLists)
	{
		if (_chartDataList != null)
		{
			_chartDataList.setParent(null);
		}
		_chartDataList = chartLists;
		if (_chartDataList != null)
		{
			_chartDataList.setParent(this);
		}
	}

	/**
	 * Same lazy rule as getChartDataList. getChartType, setChartType and hasChartType all go
	 * through this getter, so calling any of them creates the area list if it is absent.
	 */
	public ChartAreaList getChartAreaList()
	{
		if (_chartAreaList == null)
		{
			_chartAreaList = new ChartAreaList();
			_chartAreaList.setParent(this);
		}
		return _chartAreaList;
	}

	public void setChartAreaList(ChartAreaList areas)
	{
		if (_chartAreaList != null)
		{
			_chartAreaList.setParent(null);
		}
		_chartAreaList = areas;
		if (_chartAreaList != null)
		{
			_chartAreaList.setParent(this);
		}
	}

	public com.ralnoro.graphics.parser.report.models.graph.annotate.Annotations getAnnotations()
	{
		return _annotations;
	}

	public void setAnnotations(com.ralnoro.graphics.parser.report.models.graph.annotate.Annotations annotations)
	{
		if (_annotations != null)
		{
			_annotations.setParent(null);
		}
		_annotations = annotations;
		if (_annotations != null)
		{
			_annotations.setParent(this);
		}
	}

	public AnnotationAssociations getAnnotationAssociations()
	{
		return _annotationAssociations;
	}

	public void setAnnotationAssociations(AnnotationAssociations annotationAssociations)
	{
		if (_annotationAssociations != null)
		{
			_annotationAssociations.setParent(null);
		}
		_annotationAssociations = annotationAssociations;
		if (_annotationAssociations != null)
		{
			_annotationAssociations.setParent(this);
		}
	}

	public Columns getColumns()
	{
		return _columns;
	}

	public void setColumns(Columns columnlist)
	{
		if (_columns != null)
		{
			_columns.setParent(null);
		}
		_columns = columnlist;
		if (_columns != null)
		{
			_columns.setParent(this);
		}
	}

	public Crumbtrail getCrumbtrail()
	{
		return _crumbtrail;
	}

	/**
	 * A crumbtrail held here can still be parented to a different graph. In that case it is first
	 * detached from that graph and that graph's field is cleared, so the crumbtrail is not
	 * referenced by two graphs. Any such other parent is cast to Graph, so a parent of another
	 * class makes the cast fail. In the nested setCrumbtrail(null) call, the crumbtrail's parent
	 * is already null, so the nested call does not recurse further.
	 */
	public void setCrumbtrail(Crumbtrail path)
	{
		if (_crumbtrail != null)
		{
			if ((_crumbtrail.getParent() != this) && (_crumbtrail.getParent() != null))
			{
				com.ralnoro.graphics.parser.report.models.graph.Graph graph = (com.ralnoro.graphics.parser.report.models.graph.Graph) _crumbtrail.getParent();
				_crumbtrail.setParent(null);
				graph.setCrumbtrail(null);
			}
			_crumbtrail.setParent(null);
		}
		_crumbtrail = path;
		if (_crumbtrail != null)
		{
			_crumbtrail.setParent(this);
		}
	}

	public DisplayFilter getDisplayFilter()
	{
		return _displayFilter;
	}

	/**
	 * Follows the same rule as setCrumbtrail: a filter parented to another Graph is released from
	 * it before being detached here and replaced.
	 */
	public void setDisplayFilter(DisplayFilter displayFilters)
	{
		if (_displayFilter != null)
		{
			if ((_displayFilter.getParent() != this) && (_displayFilter.getParent() != null))
			{
				com.ralnoro.graphics.parser.report.models.graph.Graph graph = (com.ralnoro.graphics.parser.report.models.graph.Graph) _displayFilter.getParent();
				_displayFilter.setParent(null);
				graph.setDisplayFilter(null);
			}
			_displayFilter.setParent(null);
		}
		_displayFilter = displayFilters;
		if (_displayFilter != null)
		{
			_displayFilter.setParent(this);
		}
	}

	/**
	 * The first ChartData's data takes precedence. The superclass value is used only when the
	 * chart data list is empty or its first entry holds null. Calling this creates the chart data
	 * list if none exists.
	 */
	public DataElement getData()
	{
		DataElement data;
		List chartDataList = getChartDataList().getChartDataElementList();
		if (!chartDataList.isEmpty())
		{
			data = ((ChartData) chartDataList.get(0)).getData();
			if (data != null)
			{
				return data;
			}
		}
		return super.getData();
	}

	/**
	 * The value is written both to the first ChartData, which is created and inserted at index 0
	 * if the list is empty, and to the superclass, so getData returns the same value by either
	 * path. Passing null stores null in both places.
	 */
	public void setData(DataElement data)
	{
		List chartDataList = getChartDataList().getChartDataElementList();
		if (!chartDataList.isEmpty())
		{
			((ChartData) chartDataList.get(0)).setData(data);
		}
		else
		{
			ChartData chartData = new ChartData();
			chartData.setData(data);
			chartDataList.add(0, chartData);
		}
		super.setData(data);
	}

	public List getRoles()
	{
		return getChartDataList().getChartData().getRoleList().getRoles();
	}

	/**
	 * Only the first view decides the kind; later views are examined only to detect a bar and plot
	 * mix. For example, [Bar, Plot] or [Plot, Bar] gives BARLINE, while [Bar] gives BAR. For a
	 * lone Plot, the first interpolation decides the result: "None" gives PLOT, "Join" gives LINE,
	 * any other type gives LINEPLOT, and no interpolation list or an empty one gives LINE.
	 */
	public int getChartType()
	{
		List charts = getChartAreaList().getChartArea().getChartList().getCharts();
		if (!charts.isEmpty())
		{
			ViewElement view = (ViewElement) charts.get(0);

			if (view instanceof Bar)
			{
				for (int i = 1; i < charts.size(); i++)
				{
					if (charts.get(i) instanceof Plot)
					{
						return BARLINE;
					}
				}
				return BAR;
			}
			else if (view instanceof Pie)
			{
				return PIE;
			}
			else if (view instanceof Plot)
			{
				for (int i = 1; i < charts.size(); i++)
				{
					if (charts.get(i) instanceof Bar)
					{
						return BARLINE;
					}
				}
				InterpolationList interpolationList = ((Plot) view).getInterpolationList();
				if (interpolationList != null)
				{
					List iList = interpolationList.getInterpolations();
					if (!iList.isEmpty())
					{
						// The comparison ignores case, so "none" or "NONE" also map to PLOT.
						if (((Interpolation) iList.get(0)).getInterpolationType().equalsIgnoreCase("None"))
						{
							return PLOT;
						}
						else if (((Interpolation) iList.get(0)).getInterpolationType().equalsIgnoreCase("Join"))
						{
							return LINE;
						}
						return LINEPLOT;
					}
				}
				return LINE;
			}
			else if (view instanceof Map)
			{
				return MAP;
			}
			else if (view instanceof Radar)
			{
				return RADAR;
			}
			else if (view instanceof AreaBar)
			{
				return AREABAR;
			}
			else if (view instanceof Spectrum)
			{
				return SPECTRUM;
			}
			else if (view instanceof Waterfall)
			{
				return WATERFALL;
			}
			else if (view instanceof Tile)
			{
				return TILE;
			}
			else if (view instanceof ESRIMap)
			{
				return ESRIMAP;
			}
			else if (view instanceof KPI)
			{
				return KPI;
			}
		}
		return -1;
	}

	/**
	 * Any existing views are discarded, then the views for the code are appended. This round-trips
	 * through getChartType: LINE adds a Plot without interpolations, which reads back as LINE, and
	 * PLOT adds a "None" interpolation, which reads back as PLOT. Unknown codes leave the list
	 * empty, and getChartType then returns -1.
	 */
	public void setChartType(int chartType)
	{
		List charts = getChartAreaList().getChartArea().getChartList().getCharts();
		if (!charts.isEmpty())
		{
			charts.clear();
		}

		if (chartType == BAR)
		{
			Bar bar = new Bar();
			charts.add(bar);
		}
		else if (chartType == PIE)
		{
			Pie pie = new Pie();
			charts.add(pie);
		}
		else if (chartType == LINE)
		{
			Plot plot = new Plot();
			charts.add(plot);
		}
		else if (chartType == PLOT)
		{
			Plot plot = new Plot();
			plot.setInterpolationList(new InterpolationList());
			plot.getInterpolationList().getInterpolations().add(new Interpolation("None"));
			charts.add(plot);
		}
		else if (chartType == BARLINE)
		{
			Bar bar = new Bar();
			charts.add(bar);
			Plot plot = new Plot();
			charts.add(plot);
		}
		else if (chartType == MAP)
		{
			Map map = new Map();
			charts.add(map);
		}
		else if (chartType == RADAR)
		{
			Radar radar = new Radar();
			charts.add(radar);
		}
		else if (chartType == AREABAR)
		{
			AreaBar areaBar = new AreaBar();
			charts.add(areaBar);
		}
		else if (chartType == SPECTRUM)
		{
			Spectrum spectrum = new Spectrum();
			charts.add(spectrum);
		}
		else if (chartType == WATERFALL)
		{
			Waterfall waterfall = new Waterfall();
			charts.add(waterfall);
		}
		else if (chartType == TILE)
		{
			Tile tile = new Tile();
			charts.add(tile);
		}
		else if (chartType == ESRIMAP)
		{
			ESRIMap esriMap = new ESRIMap();
			charts.add(esriMap);
		}

	}

	/**
	 * isAssertedRenderable uses -1 for unknown, 1 for renderable and 0 for not renderable. The
	 * full check runs only when the state is -1, so an answer asserted externally is never
	 * overwritten here.
	 */
	public void cacheRenderable()
	{
		int assertedState = isAssertedRenderable();
		if (-1 == assertedState)
		{
			if (this.isRenderable())
			{
				setAssertedRenderable(1);
			}
			else
			{
				setAssertedRenderable(0);
			}
		}
	}

	/**
	 * Resetting to -1 makes the next isRenderable call run the full role and query check again.
	 */
	public void unCacheRenderable()
	{
		setAssertedRenderable(-1);
	}

	/**
	 * With no asserted answer, the graph needs a valid first business query. A BARLINE graph then
	 * needs both a Bar and a Plot chart whose named chart data carries RESPONSE. TILE needs
	 * CATEGORY and SIZE, and an OLAP PLOT needs SUBGROUP. Every other type needs CATEGORY and
	 * RESPONSE.
	 */
	public boolean isRenderable()
	{
		// check if this is set externally
		int assertedAnswer = isAssertedRenderable();
		LoggerInterface log = ReportUtils.getElementLogger(com.ralnoro.graphics.parser.report.models.graph.Graph.class.getName());
		if (1 == assertedAnswer)
		{
			// The message is written only when a logger was found and it reports level 30000 as
			// enabled.
			if ((null != log) && (log.isLevelEnabled(30000)))
			{
				log.log(10000, "Avoided isRenderable Call: TRUE");
			}
			return true;
		}
		if (0 == assertedAnswer)
		{
			if ((null != log) && (log.isLevelEnabled(30000)))
			{
				log.log(10000, "Avoided isRenderable Call: FALSE");
			}
			return false;
		}

		BusinessQuery bq = getBusinessQuery();

		if ((bq != null) && (bq.isValid()))
		{
			boolean isOLAP = false;
			int chartType = getChartType();
			// The type strings are matched exactly with equals, so a chart whose getType returns
			// different casing is not found and the graph is reported as not renderable.
			if ((chartType == BARLINE) && ((!hasChartType("Bar")) || (!hasChartType("Plot"))))
			{
				return false;
			}
			// TILE returns before the OLAP check and does not require RESPONSE; hasSize looks for
			// a SIZE role in any chart data.
			if (chartType == TILE)
			{
				return (hasCategory() && hasSize());
			}
			if (null != bq.getBusinessModel())
			{
				isOLAP = bq.getBusinessModel().getStructure().isOLAP();
			}
			if ((isOLAP) && (chartType == PLOT) && (!hasSubgroup()))
			{
				return false;
			}

			return ((hasCategory()) && (hasMeasure()));
		}
		return false;
	}

	private boolean hasSize()
	{
		return hasRole("SIZE");
	}

	/**
	 * Only IQData carries a business query here, and only its first query is used. A
	 * MetadataException is printed and yields null, which makes isRenderable return false.
	 */
	private BusinessQuery getBusinessQuery()
	{
		BusinessQuery retval = null;
		DataElement dataElement = getEffectiveData();
		if (dataElement instanceof IQData)
		{
			try
			{
				IQData iqData = (IQData) dataElement;
				if (iqData.getBusinessQueryCount() > 0) {
					retval = iqData.getBusinessQuery(0);
				}
			}
			catch (MetadataException me)
			{
				me.printStackTrace();
			}
		}
		return retval;
	}

	private boolean hasCategory()
	{
		return hasRole("CATEGORY");
	}

	private boolean hasMeasure()
	{
		return hasRole("RESPONSE");
	}

	/**
	 * Only the first chart whose type matches counts. Its chart data name is resolved to a
	 * ChartData entry, and that entry must have a RESPONSE role; any later chart of the same type
	 * is not checked.
	 */
	private boolean hasChartType(String type)
	{
		List charts = getChartAreaList().getChartArea().getChartList().getCharts();
		Iterator it = charts.iterator();
		while (it.hasNext())
		{
			Chart chart = (Chart) it.next();
			String data = chart.getChartData();
			String typ = chart.getType();
			if (typ.equals(type))
			{
				return hasDataWithMeasure(data);
			}
		}
		return false;
	}

	/**
	 * The ChartData name is matched exactly, and the first entry with that name decides the
	 * result. No match returns false.
	 */
	private boolean hasDataWithMeasure(String dataName)
	{
		List chartDatas = this.getChartDataList().getChartDataElementList();
		Iterator it = chartDatas.iterator();
		while (it.hasNext())
		{
			ChartData cd = (ChartData) it.next();
			String name = cd.getName();
			if (name.equals(dataName))
			{
				return hasRole(cd, "RESPONSE");
			}
		}
		return false;
	}

	private boolean hasSubgroup()
	{
		return hasRole("SUBGROUP");
	}

	/**
	 * True if any ChartData in the list carries the role, so roles spread over several chart data
	 * entries still satisfy the separate category and measure checks.
	 */
	private boolean hasRole(String roleName)
	{
		List chartDatas = this.getChartDataList().getChartDataElementList();
		Iterator it = chartDatas.iterator();
		while (it.hasNext())
		{
			ChartData cd = (ChartData) it.next();
			if (hasRole(cd, roleName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Role types are compared ignoring case, and roles with a null type are skipped.
	 */
	private boolean hasRole(ChartData cd, String roleName)
	{
		List roles = cd.getRoleList().getRoles();
		Iterator rit = roles.iterator();
		while (rit.hasNext())
		{
			Role role = (Role) rit.next();
			String roleType = role.getRoleType();
			if ((roleType != null) && (roleType.equalsIgnoreCase(roleName)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Children are appended after the superclass's children in a fixed order. The fields are read
	 * directly, so this does not trigger the lazy creation done by getChartDataList and
	 * getChartAreaList.
	 */
	public List getChildren()
	{
		List children = super.getChildren();
		appendToList(children, _annotationAssociations);
		appendToList(children, _annotations);
		appendToList(children, _chartAreaList);
		appendToList(children, _chartDataList);
		appendToList(children, _columns);
		appendToList(children, _crumbtrail);
		appendToList(children, _displayFilter);
		appendToList(children, _footnoteList);
		appendToList(children, _legends);
		appendToList(children, _titleList);
		return children;
	}

	private boolean _usePlotContrast = true;
	private Legends _legends;
	private TitleList _titleList;
	private FootnoteList _footnoteList;
	private ChartDataList _chartDataList;
	private ChartAreaList _chartAreaList;
	private com.ralnoro.graphics.parser.report.models.graph.annotate.Annotations _annotations;
	private AnnotationAssociations _annotationAssociations;
	private Crumbtrail _crumbtrail;
	private DisplayFilter _displayFilter;
	private Columns _columns;
}
