/*
 * Binds one named property of a chart's data model to a Variable built from table column names.
 * The setVariable and getVariable methods branch on the concrete graph type to reach its data
 * model. They then call set<propertyName> or get<propertyName> on that model by reflection, and
 * the setter's parameter type is picked from variableType. _newVariable turns an array of column
 * names into a single variable or a list variable of the kind that matches the role. The static
 * setModel and getModel attach or read the TableModel behind each supported chart's table data
 * model. Class objects loaded on first use are cached in static fields and shared by every role.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ClassificationVariableList;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.PlotVariable;
import com.ralnoro.graphics.components.PlotVariableList;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.VariableList;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotTableDataModel;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartTableDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.radarchart.RadarChartTableDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotTableDataModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.TableModel;

/**
 * Each instance describes one data slot of a graph; its four fields are set only in the
 * constructor, so a role never changes after creation.
 */
public class GraphDataRole
{

	/**
	 * Returned by both getRoleName and toString, so a role shows as this name wherever it is
	 * turned into text.
	 */
	private String	roleName;
	/**
	 * Suffix for the reflective accessor names, e.g. "Response" makes _setVariable look up
	 * setResponse and _getVariable look up getResponse on the data model.
	 */
	private String	propertyName;
	private boolean	required;
	/**
	 * Decides which Variable kind _newVariable builds and which parameter type the setter lookup
	 * asks for.
	 */
	private Class	variableType;

	/**
	 * Prefix passed together with each message key when building exception texts.
	 */
	public static final String RB_KEY = "GraphDataRole.";
	
	public GraphDataRole ( String roleName,
						   String propertyName,
						   Class  variableClass,
						   boolean required )
	{
		this.roleName     = roleName;
		this.propertyName = propertyName;
		this.required     = required;
		this.variableType = variableClass;
	}

	public String getRoleName()
	{
		return( roleName );
	}

	public String toString()
	{
		return( roleName );
	}

	public String getPropertyName()
	{
		return( propertyName );
	}

	public boolean isRequired()
	{
		return( required );
	}

	public Class getVariableClass()
	{
		return( variableType );
	}

	/**
	 * Filled lazily through classForName the first time a check needs them, then reused by all
	 * instances.
	 */
	private static Class classificationVariableClass;
	private static Class analysisVariableClass;
	private static Class plotVariableClass;
	private static Class variableClass;

	/**
	 * Tests variableType against the four known variable classes in a fixed order: classification,
	 * analysis, plot, then the general Variable, and returns the first class it is assignable to.
	 * Because getMethod matches exact parameter types, the data model's setter must be declared
	 * with this returned class, not with variableType itself. A variableType outside the Variable
	 * hierarchy gives IllegalStateException.
	 */
	private Class _getVariableParameterClass() throws IllegalStateException
	{
		Class parameterClass = null;

		Class clazz = classificationVariableClass ==null ? classificationVariableClass=classForName ( "com.ralnoro.graphics.components.ClassificationVariable" ) : classificationVariableClass;

		if ( clazz.isAssignableFrom ( variableType ) ) 
			parameterClass =  classificationVariableClass ==null ?( classificationVariableClass=classForName ( "com.ralnoro.graphics.components.ClassificationVariable" ) ):classificationVariableClass;
		else if ( (analysisVariableClass ==null?(analysisVariableClass=classForName ( "com.ralnoro.graphics.components.AnalysisVariable" )):analysisVariableClass).isAssignableFrom ( variableType ) )
			parameterClass = analysisVariableClass ==null?(analysisVariableClass=classForName ( "com.ralnoro.graphics.components.AnalysisVariable" )):analysisVariableClass;
		else if ( ( plotVariableClass ==null?(plotVariableClass=classForName ( "com.ralnoro.graphics.components.PlotVariable")):plotVariableClass).isAssignableFrom ( variableType ) )
			parameterClass = plotVariableClass ==null?(plotVariableClass=classForName ( "com.ralnoro.graphics.components.PlotVariable" )):plotVariableClass;
		else if ( (variableClass ==null?(variableClass=classForName ( "com.ralnoro.graphics.components.Variable")):variableClass).isAssignableFrom ( variableType ) )
			parameterClass = variableClass ==null?(variableClass=classForName ( "com.ralnoro.graphics.components.Variable" )):variableClass;
		else
			throw new IllegalStateException();
		return( parameterClass );
	}

	/**
	 * Returns null for a null or empty array; otherwise one name gives a single variable and
	 * several give a list variable of the role's kind. For example, {"Region","Product"} for a
	 * classification role gives a ClassificationVariableList, while {"Sales"} for an analysis role
	 * gives an AnalysisVariable.
	 */
	private Variable _newVariable ( String [] columnNames ) throws IllegalStateException
	{
		Variable newVariable = null;
		if ( columnNames != null && columnNames.length >= 1 )
		{
			// For every role except analysis roles, a null first column means "no variable", so
			// the property will be set to null; analysis roles go on and build a variable from the
			// null name.
			if (  !( analysisVariableClass ==null?(analysisVariableClass=classForName ( "com.ralnoro.graphics.components.AnalysisVariable" )):analysisVariableClass).isAssignableFrom ( variableType ) &&
				  columnNames[0] == null 
			   )
				return( null );

			// Same check order as _getVariableParameterClass, so the built variable always matches
			// the parameter type used for the setter lookup.
			if ( ( classificationVariableClass ==null?(classificationVariableClass=classForName ( "com.ralnoro.graphics.components.ClassificationVariable" )):classificationVariableClass).isAssignableFrom ( variableType ) )
			{
				newVariable = columnNames.length > 1
								? new ClassificationVariableList(columnNames)
								: new ClassificationVariable(columnNames[0]);
			}
			else if ( ( analysisVariableClass ==null?(analysisVariableClass=classForName ( "com.ralnoro.graphics.components.AnalysisVariable" )):analysisVariableClass).isAssignableFrom ( variableType ) )
			{
				newVariable = columnNames.length > 1
								? new AnalysisVariableList(columnNames)
								: new AnalysisVariable(columnNames[0]);
			}
			else if ( ( plotVariableClass ==null?(plotVariableClass=classForName ( "com.ralnoro.graphics.components.PlotVariable" )):plotVariableClass).isAssignableFrom ( variableType ) )
			{
				newVariable = columnNames.length > 1
								? new PlotVariableList(columnNames)
								: new PlotVariable(columnNames[0]);
			}
			else if ( ( variableClass ==null?(variableClass=classForName ( "com.ralnoro.graphics.components.Variable" )):variableClass).isAssignableFrom ( variableType ) )
			{
				newVariable = columnNames.length > 1
								? new VariableList(columnNames)
								: new Variable(columnNames[0]);
			}
			else 
				throw new IllegalStateException();
		}
		return( newVariable );
	}

	/**
	 * Ensures the graph's data model is the table-backed kind for its chart type and hands it the
	 * TableModel. Null arguments give IllegalArgumentException, and graph types not listed here
	 * are left unchanged.
	 */
	public final static void setModel ( Graph graph, 
										TableModel model ) throws IllegalArgumentException 
	{
		if ( graph == null || model == null )
			throw new IllegalArgumentException();
		
		if ( graph instanceof BarChart )
		{
			// A new table data model is created only when the current one is of another kind; an
			// existing table data model is kept, and only its TableModel is replaced.
			if ( !( ((BarChart)graph).getDataModel() instanceof BarChartTableDataModel ) )
				((BarChart)graph).setDataModel( new BarChartTableDataModel() );
			((BarChartTableDataModel)((BarChart)graph).getDataModel()).setModel(model);
		}
		else if ( graph instanceof PieChart )
		{
			if ( !( ((PieChart)graph).getDataModel() instanceof PieChartTableDataModel ) )
				((PieChart)graph).setDataModel( new PieChartTableDataModel() );
			((PieChartTableDataModel)((PieChart)graph).getDataModel()).setModel(model);
		}
		else if ( graph instanceof ScatterPlot )
		{
			if ( !( ((ScatterPlot)graph).getDataModel() instanceof ScatterPlotTableDataModel ) )
				((ScatterPlot)graph).setDataModel( new ScatterPlotTableDataModel() );
			((ScatterPlotTableDataModel)((ScatterPlot)graph).getDataModel()).setModel(model);
		}
		else if ( graph instanceof LinePlot )
		{
			if ( !( ((LinePlot)graph).getDataModel() instanceof LinePlotTableDataModel ) )
				((LinePlot)graph).setDataModel( new LinePlotTableDataModel() );
			((LinePlotTableDataModel)((LinePlot)graph).getDataModel()).setModel(model);
		}
		else if ( graph instanceof LineChart )
		{
			if ( !( ((LineChart)graph).getDataModel() instanceof LineChartTableDataModel ) )
				((LineChart)graph).setDataModel( new LineChartTableDataModel() );
			((LineChartTableDataModel)((LineChart)graph).getDataModel()).setModel(model);
		}
		else if ( graph instanceof RadarChart )
		{
			if ( !( ((RadarChart)graph).getDataModel() instanceof RadarChartTableDataModel ) )
				((RadarChart)graph).setDataModel( new RadarChartTableDataModel() );
			((RadarChartTableDataModel)((RadarChart)graph).getDataModel()).setModel(model);
		}
		else if ( graph instanceof BarLineChart )
		{
			if ( !( ((BarLineChart)graph).getDataModel() instanceof BarLineChartTableDataModel ) )
				((BarLineChart)graph).setDataModel( new BarLineChartTableDataModel() );
			((BarLineChartTableDataModel)((BarLineChart)graph).getDataModel()).setModel(model);
		}
		

	}

	/**
	 * Returns null when the graph type is not one listed here or its data model is not the
	 * table-backed kind. Each check is a separate if, so a non-matching case falls through to the
	 * next one and finally to null.
	 */
	public final static TableModel getModel ( Graph graph ) throws IllegalArgumentException
	{
		if ( graph == null )
			throw new IllegalArgumentException();
		
		if ( graph instanceof BarChart )
		{
			if ( ((BarChart)graph).getDataModel() instanceof BarChartTableDataModel  )
				return( ((BarChartTableDataModel)((BarChart)graph).getDataModel()).getModel() );
		}
		if ( graph instanceof PieChart )
		{
			if ( ((PieChart)graph).getDataModel() instanceof PieChartTableDataModel  )
				return( ((PieChartTableDataModel)((PieChart)graph).getDataModel()).getModel() );
		}
		if ( graph instanceof ScatterPlot )
		{
			if ( ((ScatterPlot)graph).getDataModel() instanceof ScatterPlotTableDataModel  )
				return( ((ScatterPlotTableDataModel)((ScatterPlot)graph).getDataModel()).getModel() );
		}
		if ( graph instanceof LinePlot )
		{
			if ( ((LinePlot)graph).getDataModel() instanceof LinePlotTableDataModel  )
				return( ((LinePlotTableDataModel)((LinePlot)graph).getDataModel()).getModel() );
		}
		if ( graph instanceof LineChart )
		{
			if ( ((LineChart)graph).getDataModel() instanceof LineChartTableDataModel  )
				return( ((LineChartTableDataModel)((LineChart)graph).getDataModel()).getModel() );
		}
		if ( graph instanceof RadarChart )
		{
			if ( ((RadarChart)graph).getDataModel() instanceof RadarChartTableDataModel  )
				return( ((RadarChartTableDataModel)((RadarChart)graph).getDataModel()).getModel() );
		}
		if ( graph instanceof BarLineChart )
		{
			if ( ((BarLineChart)graph).getDataModel() instanceof BarLineChartTableDataModel  )
				return( ((BarLineChartTableDataModel)((BarLineChart)graph).getDataModel()).getModel() );
		}
		
		return( null );
	}

	/**
	 * Reads the role's variable from the graph and reports its column names; a null variable or a
	 * null column name gives null.
	 */
	public final String [] getColumnNames( Graph  graph) throws IllegalStateException
	{
		
		Variable variable= getVariable( graph );


		if ( variable != null &&  variable.getColumnName() != null )
		{
			Iterator variableIterator = null;
			// List variables are walked element by element; for example, a list over "A" and "B"
			// yields {"A","B"}.
			if ( variable instanceof VariableList )
				variableIterator = ((VariableList)variable).iterator();
			else if ( variable instanceof AnalysisVariableList )
				variableIterator = ((AnalysisVariableList)variable).iterator();
			else if ( variable instanceof ClassificationVariableList )
				variableIterator = ((ClassificationVariableList)variable).iterator();
			else if ( variable instanceof PlotVariableList )
				variableIterator = ((PlotVariableList)variable).iterator();

			// A plain, non-list variable yields a one-element array.
			if ( variableIterator == null )
				return( new String[] { variable.getColumnName() } );
		

			ArrayList columnNames = new ArrayList();
			while ( variableIterator.hasNext() )
			{
				columnNames.add(((Variable)variableIterator.next()).getColumnName() );
			}
			return( (String[])(columnNames.toArray( new String[]{} ) ) );
		}
		else
			return( null );
	}

	/**
	 * A null column becomes the array {null}, which _newVariable turns into null for non-analysis
	 * roles, so the property is cleared.
	 */
	public final void setVariable( Graph  graph, 
								   String column) throws IllegalArgumentException, IllegalStateException
	{
		setVariable( graph, new String [] { column } );
	}

	/**
	 * A null array is allowed and clears the property through _newVariable, but an empty array is
	 * rejected. Graph types not listed here are ignored.
	 */
	public final void setVariable( Graph  graph, 
								   String[] columns) throws IllegalArgumentException, IllegalStateException
	{
		if ( graph == null || ( columns != null && columns.length < 1 ) )
			throw new IllegalArgumentException();

		if ( graph instanceof BarChart )
			_setVariable( ((BarChart)graph).getDataModel(), _newVariable( columns ) );
		else if ( graph instanceof PieChart )
			_setVariable( ((PieChart)graph).getDataModel(), _newVariable( columns ) );
		else if ( graph instanceof ScatterPlot )
			_setVariable( ((ScatterPlot)graph).getDataModel(), _newVariable( columns ) );
		else if ( graph instanceof LinePlot )
			_setVariable( ((LinePlot)graph).getDataModel(), _newVariable( columns ) );
		else if ( graph instanceof LineChart )
			_setVariable( ((LineChart)graph).getDataModel(), _newVariable( columns ) );
		else if ( graph instanceof RadarChart )
			_setVariable( ((RadarChart)graph).getDataModel(), _newVariable( columns ) );
		else if ( graph instanceof BarLineChart )
			_setVariable( ((BarLineChart)graph).getDataModel( ), _newVariable( columns ) );
	}

	/**
	 * Stores the given variable as is, with no check against variableType; a variable of the wrong
	 * class makes Method.invoke throw IllegalArgumentException, which _setVariable does not catch.
	 */
	public final void setVariable( Graph  graph, 
								   Variable variable) throws IllegalArgumentException, IllegalStateException
	{
		if ( graph == null )
			throw new IllegalArgumentException();

		if ( graph instanceof BarChart )
			_setVariable( ((BarChart)graph).getDataModel(), variable);
		else if ( graph instanceof PieChart )
			_setVariable( ((PieChart)graph).getDataModel(), variable);
		else if ( graph instanceof ScatterPlot )
			_setVariable( ((ScatterPlot)graph).getDataModel(), variable);
		else if ( graph instanceof LinePlot )
			_setVariable( ((LinePlot)graph).getDataModel(), variable);
		else if ( graph instanceof LineChart )
			_setVariable( ((LineChart)graph).getDataModel(), variable);
		else if ( graph instanceof RadarChart )
			_setVariable( ((RadarChart)graph).getDataModel(), variable);
		else if ( graph instanceof BarLineChart )
			_setVariable( ((BarLineChart)graph).getDataModel( ), variable);
	}

	/**
	 * Builds copies of an analysis variable, or of every node of an analysis list, that keep all
	 * fields but carry the new statistic, and stores them with setVariable. The objects passed in
	 * are not modified here, and other variable kinds are ignored.
	 */
	public final void setStatistic( Graph graph, Variable variable, int statistic ) throws IllegalArgumentException, IllegalStateException
	{
		if ( graph == null )
			throw new IllegalArgumentException();

		if ( variable instanceof AnalysisVariableList )
		{
			AnalysisVariableList avList = (AnalysisVariableList)variable;
			
			AnalysisVariableList avListX = avList;			
			
			// Counts the nodes by following getNext until null, e.g. a three-node list gives
			// numAVs 3.
			int numAVs = 0;
			while (avListX != null)
			{
			  avListX = avListX.getNext();
			  numAVs++;
			}
			
			AnalysisVariable[] avs = new AnalysisVariable[numAVs];
			
			avList = (AnalysisVariableList)variable ;
			// Walks the list again from its head, copying each node in order into the array.
			for (int i=0; i<numAVs; i++)
			{
			  avs[i] = new AnalysisVariable(avList.getColumnName(), avList.getFormat(), avList.getInformat(), avList.getLabel(), statistic, avList.getHighColumnName(), avList.getHighLabel(), avList.getLowColumnName(), avList.getLowLabel());
			  avList = avList.getNext();
			}
			
			setVariable( graph, new AnalysisVariableList(avs) );
		}
		else if ( variable instanceof AnalysisVariable )
		{
			AnalysisVariable av = (AnalysisVariable)variable ;
			
			setVariable( graph, new AnalysisVariable(av.getColumnName(), av.getFormat(), av.getInformat(), av.getLabel(), statistic, av.getHighColumnName(), av.getHighLabel(), av.getLowColumnName(), av.getLowLabel()) );
		}

	}
	
	/**
	 * Replaces a classification variable with a copy that carries the new sort; any other
	 * variable, including null, leaves the graph untouched.
	 */
	public final void setSort(Graph graph, Variable variable, int sort)
	{
	  if ( variable instanceof ClassificationVariable )
	  {
		ClassificationVariable cv = (ClassificationVariable)variable ;
		
		setVariable( graph, new ClassificationVariable(cv.getColumnName(), cv.getInformat(), cv.getFormat(), cv.getLabel(), sort) );
		
	  }
	}

	/**
	 * Gives -1 for any variable that is not an AnalysisVariable, including null; the graph is only
	 * checked for null.
	 */
	public final int getStatistic( Graph graph, Variable variable) throws IllegalArgumentException, IllegalStateException
	{
		if ( graph == null )
			throw new IllegalArgumentException();

		if ( variable instanceof AnalysisVariable )
		{
			return( ((AnalysisVariable)variable).getStatistic() );
			
		}
		return(-1);
	}
	
	/**
	 * Gives -1 for any variable that is not a ClassificationVariable, including null; the graph is
	 * not used.
	 */
	public final int getSort(Graph graph, Variable variable)
	{
	  if ( variable instanceof ClassificationVariable )
	  {
		return( ((ClassificationVariable)variable).getSort() );
	  }
	  return(-1);
	}



	// Calls set<PropertyName> on the data model by reflection.
	private final void _setVariable( Object 	 variableHolder, 
									 Variable variable ) throws IllegalArgumentException, IllegalStateException
	{
		// A graph without a data model cannot hold variables, so this is reported as a state
		// error.
		if ( variableHolder == null )
			throw new IllegalStateException( RB.getStringResource(RB_KEY, "DataModelNull.txt" ) );

		Class className = variableHolder.getClass();
		try 
		{
			// getMethod finds only a public method whose parameter type exactly matches, e.g.
			// setResponse(AnalysisVariable) for an analysis role whose property is "Response".
			Method setVariable = className.getMethod ( "set" + getPropertyName(), new Class[] { _getVariableParameterClass() } );
			setVariable.invoke( variableHolder, new Object [] { variable } );
		} 
		catch ( NoSuchMethodException e ) 
		{
			// A data model with no matching setter for this role is reported as
			// IllegalStateException.
			throw new IllegalStateException( RB.getStringResource(RB_KEY, "MethodNotFound.txt" ) );
		} 
		catch ( IllegalAccessException e ) 
		{
		} 
		catch ( InvocationTargetException e ) 
		{
		}
	}

	/**
	 * Branches on the graph type to read the role's property from its data model; graph types not
	 * listed here give null.
	 */
	public final Variable getVariable( Graph  graph) throws IllegalArgumentException, IllegalStateException
	{
	
		if ( graph == null )
			throw new IllegalArgumentException();

		if ( graph instanceof BarChart )
			return _getVariable( ((BarChart)graph).getDataModel() );
		else if ( graph instanceof PieChart )
			return _getVariable( ((PieChart)graph).getDataModel() );
		else if ( graph instanceof ScatterPlot )
			return _getVariable( ((ScatterPlot)graph).getDataModel() );
		else if ( graph instanceof LinePlot )
			return _getVariable( ((LinePlot)graph).getDataModel() );
		else if ( graph instanceof LineChart )
			return _getVariable( ((LineChart)graph).getDataModel() );
		else if ( graph instanceof RadarChart )
			return _getVariable( ((RadarChart)graph).getDataModel() );
		else if ( graph instanceof BarLineChart )
			return _getVariable( ((BarLineChart)graph).getDataModel() );

		return( null );

	}

	// Calls get<PropertyName> on the data model by reflection.
	private final Variable _getVariable( Object variableHolder ) throws IllegalArgumentException, IllegalStateException
	{
		if ( variableHolder == null )
			throw new IllegalStateException( RB.getStringResource(RB_KEY, "DataModelNull.txt" ) );

		Variable variable = null;
		Class className = variableHolder.getClass();
		try 
		{
			// The getter must be public and take no arguments; its result is cast to Variable, so
			// any other return type throws ClassCastException.
			Method getVariable = className.getMethod ( "get" + getPropertyName(), new Class[] {} );
			variable = (Variable)getVariable.invoke( variableHolder, new Object [] {} );
		} 
		catch ( NoSuchMethodException e ) 
		{
			throw new IllegalStateException( RB.getStringResource(RB_KEY, "MethodNotFound.txt" )  );
		} 
		catch ( IllegalAccessException e ) 
		{
		} 
		catch ( InvocationTargetException e ) 
		{
		}
		return( variable );
	}

	/**
	 * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError so that
	 * callers need not declare a checked exception.
	 */
	static Class classForName (String className)
	{
		Class theClass = null;

		try
		{
			theClass = Class.forName(className);
		}
		catch (ClassNotFoundException cnf)
		{
			throw new NoClassDefFoundError(cnf.getMessage());
		}

		return (theClass);
	}


}
