package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.table.StaticColumnInfoInterface;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;
import com.ralnoro.table.TableException;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * Summarizes the rows of one DataModel into cells keyed by up to four classifier values, and
 * builds a new DataModel with one row per occupied cell. classCount, respCount and
 * processingNeeded are only set in the constructor and then incremented by process, so each
 * instance serves a single process call.
 */
public class DataModelProcessor {

	private DataModel dmIn;
	private StaticRowTemplateTableInterface rdIn;
	private DataModel dmOut;
	private SimpleDataTable sdtOut;
	private int classCount;
	protected boolean forceProcessing=false;
	protected boolean includeZero=false;
	private int[] classVars;
	private Hashtable[] classHash;
	private Object[][] classValues;
	private int respCount;
	private int[] respVars;
	private int[] respStatistics;
	private int freqVar;
	private int statLabelVar;
	private int errorBarVar;
	private DataCell[][] respTotals;		// [gClass][respCell]
	private DataCell[][][][] cumTotals;		// [cClass1][cClass2][cClass3][respCell]
	private DataCell[][] statLabelTotals;
	private DataCell[][][][] cumStatLabelTotals;
	private int symbolCount;
	private int[] symbolVars;
	private DataCell [][][][][] cells;
	private boolean processingNeeded;
	protected boolean ignoreEntireRow;
	protected boolean showStatistic;
	protected boolean noSummarization;
	protected boolean missingRetained;
	protected String missingSymbol;
	protected boolean missingSymbolReplaced;
	protected boolean g100;
	protected Variable gVariable;
	protected int gIndex;
	protected DependentVariable statdv;
	double minRespValue;
	double maxRespValue;
	double minStatValue;
	double maxStatValue;
	double minRespErrorValue;
	double maxRespErrorValue;
	double totStatValue;
	protected DependentVariable errorBardv;
	protected int originalResponseStatistic;

	/**
	 * Sole constructor.  There is no default constructor.
	 * 
	 * @param dmInput DataModel to process.
	 */
	protected DataModelProcessor(DataModel dmInput) {
		super();
		dmIn = dmInput;
		dmOut = dmInput;
		rdIn = (StaticRowTemplateTableInterface) dmIn.getRectangularData();
		respCount = 0;
		classCount = 0;
		processingNeeded = false;
		ignoreEntireRow = true;
		showStatistic = true;
		noSummarization = false;
		missingRetained = false;
		missingSymbol = "Missing";
		missingSymbolReplaced = true;
		statLabelVar = -1;
		statdv = null;
		minRespValue = 0.;
		maxRespValue = 0.;
		minStatValue = 0.;
		maxStatValue = 0.;
		errorBarVar = -1;
		errorBardv = null;
		g100 = true;
		gVariable = null;
		gIndex = -1;

	}
	/**
	 * Creates an output DataModel based on the classification variables
	 * and dependent variables passed to this method.
	 * 
	 * @param  indVarsIn  Variables to classify the data on
	 * @param  depVarsIn  Dependent variables to apply statistics to,
	 * as well as the statistic to apply.
	 * @return The output DataModel.
	 */
	public DataModel process(IndependentVariable[] indVarsIn, DependentVariable[] depVarsIn) {
	int[] dim = new int[4];
	boolean statisticsNeeded = false;

		// Don't bother developing a statistics model if nothing needs to be done
		if (noSummarization && (!missingRetained || !missingSymbolReplaced))
			return(dmIn);

		// Variable for output data model 
		freqVar = -1;
		// Keep track of the classification variables, both as a list (classCount)
		// and an array (classVars)
		for(int i=0; i<indVarsIn.length; i++) {
			if (indVarsIn[i] != null && indVarsIn[i].index != -1) {
				// Repeated values of a classifier mean rows must be merged.
				if (!dmIn.isOccurancesUnique(indVarsIn[i])) {
					statisticsNeeded = true;
				}
				classCount++;
			}
		}
		if (classCount==0) {
			return(dmIn);
		}
		// Keep track of the statistics variables, both as a list (respCount)
		// and an array (respVars)
		for(int i = 0; i<depVarsIn.length; i++ ) {
			if (depVarsIn[i] != null && depVarsIn[i].index != -1) {
				respCount++;
				if(depVarsIn[i].statistic != 0)
					processingNeeded = true;
				
				//If the statistic varible is percentage or cumulative or if the frequency is specified
				if(depVarsIn[i].statistic == 3 || depVarsIn[i].statistic == 4 || depVarsIn[i].statistic == 8 ||
						depVarsIn[i].statistic == 5 || depVarsIn[i].statistic == 10 || depVarsIn[i].statistic == 9 ||
						depVarsIn[i].statistic == 6  ) {
					statisticsNeeded = true;
				}
			}
		}


		// Don't bother developing a statistics model if nothing needs to be done
		if ((!missingRetained && (!processingNeeded || !statisticsNeeded)) && !forceProcessing) {
			return(dmIn);
		}

		// Initialize the classVars array
		classVars = new int[classCount];
		int[] classIndiciesIn = new int[classCount];
		classCount = 0;
		for(int i=0; i<indVarsIn.length; i++) {
			if (indVarsIn[i] != null && indVarsIn[i].index != -1 ) {
				// gVariable is matched by reference. gIndex becomes its position among the used
				// classifiers.
				if(indVarsIn[i] == gVariable) gIndex = classCount;   
				// classVars holds 0-based input columns. Every table call adds 1.
				classVars[classCount] = indVarsIn[i].indexIn;
				classIndiciesIn[classCount] = i;
				classCount++;
			}
		}
		// Reset the index in indVars to the new position
		for(int i=0; i<classCount; i++) {
			// This changes the caller's objects: index becomes the 0-based output column.
			indVarsIn[classIndiciesIn[i]].index = i;
		}

		// If a statistic has none stated, treat it as a frequency (statistic 1)
		for(int i = 0; i<depVarsIn.length; i++ ) {
			// Runs after processingNeeded was set, so a stated 0 alone never triggers processing.
			if (depVarsIn[i] != null && depVarsIn[i].statistic == 0) {
				depVarsIn[i].statistic = 1;
			}
		}

		// Initialize the respVars array
		respVars = new int[respCount];
		int[] respIndiciesIn = new int[respCount];
		// Also initialize the repStatistics array
		respStatistics = new int[respCount];
		// Keep track of the possitions
		respCount = 0;
		for(int i = 0; i<depVarsIn.length; i++ ) {
			// Extract out the NONE statistic
			if (depVarsIn[i] != null && depVarsIn[i].statistic != 0 && depVarsIn[i].index != -1) {
				//Dependent variable is found
				respVars[respCount] = depVarsIn[i].indexIn;
				// For the frequency, change the response statistic to SUM
				if(depVarsIn[i].statistic == 1){
					respStatistics[respCount] = 7;
				}else{
					respStatistics[respCount] = depVarsIn[i].statistic;
				}
				respIndiciesIn[respCount] = i;
				respCount++;
			}
		}
		// If no statistics are to be done, insert a frequency as the response
		if(respCount == 0) {
			boolean responseFound = false;
			//Look through all the dependent variables
			for(int i = 0; i<depVarsIn.length && !responseFound; i++ ) {
				//Look for one where the response statistic is FREQ
				if (depVarsIn[i] != null && depVarsIn[i].statistic == 1) {
					//If that response statistic has no index, specify one and set it so the found flag
					if(depVarsIn[i].index == -1) {
						responseFound = true;
						//Frequency is dependent variable
						// The arrays were sized for no response, so they grow to hold the frequency.
						respVars = new int[1];
						respStatistics = new int[1];
						respIndiciesIn = new int[1];
						respVars[respCount] = -1;
						respStatistics[respCount] = 3;
						respIndiciesIn[respCount] = i;
						respCount++;
					}
				}
			}
		}
		// Reset the index in depVars to the new position
		for(int i=0; i<respCount; i++) {
			// Response columns follow the classifiers. With two classifiers, two responses get
			// positions 2 and 3.
			depVarsIn[respIndiciesIn[i]].index = classCount + i;
		}

		// Hash the classifier values as the data model is scanned
		hashClassifiers();


		// Determine the dimension sizes
		for (int i=0; i < 4; i++) {
			if (i < classCount) {
				dim[i] = classHash[i].size();
			} else {
				// Use the dummy dimension of 1 for unused independent variables
				dim[i] = 1;
			}
		}

		// Create a set of statistic cells
		int cellsFilled = makeCells(dim,(SymbolVariable[])null);

		// Create null cells for cumumlative classifiers, where necessary
		cellsFilled += fillNullCells(dim);
		
		// Get the classifers that have values
		getClassifierValues();

		// Create the new output DataModel
		dmOut = new DataModel();

		// Separately reserve rows, if specified
		// Rows for basic output
		sdtOut = new SimpleDataTable(cellsFilled,classCount+respCount);
		// Set size hint
		dmOut.setMaxObservations(cellsFilled);
		// Then assign the table then names the columns
		dmOut.setRectangularData(sdtOut);

		// Extract column names and entities from the input data model
		// Column names and types
		boolean savedFlag = showStatistic;
		// Equal row counts are taken to mean no rows were merged. The flag is restored after
		// naming so the caller's setting survives.
		if(cellsFilled == dmIn.getRowCount()){
			showStatistic = false;  // Use the original label and don't append the statistic
		}
		makeNamesAndTypes();
		showStatistic = savedFlag;

		// Now it's time to populate the output data model
		int outputObs = 0;
		// Add the observations that have data in them
		for (int i=0; i<dim[0]; i++ ) {
			for (int j=0; j<dim[1]; j++ ) {
				for (int k=0; k<dim[2]; k++ ) {
					for (int l=0; l<dim[3]; l++ ) {
						// Rows come out with the first classifier outermost and values in
						// first-seen order. The cumulative totals depend on this order.
						if (cells[i][j][k][l][0] != null) {
							createObservation( outputObs,i,j,k,l);
							outputObs++;
						}
					}
				}
			}
		}

		// Return the output DataModel
		return(dmOut);
	}
	
	/**
	 * Creates an output DataModel based on the classification variables
	 * and dependent variables passed to this method.
	 * 
	 * @param  indVarsIn  Variables to classify the data on
	 * @param  depVarsIn  Dependent variables to apply statistics to,
	 * as well as the statistic to apply.
	 * @param  statLabelVarIn  Variable containing the precomputed statistic,
	 * as well as the statistic to apply.
	 * @return The output DataModel.
	 */
	public DataModel process(IndependentVariable[] indVarsIn, DependentVariable[] depVarsIn, DependentVariable freqVarIn, DependentVariable statLabelVarIn) {
		int[] dim = new int[4];
		boolean statisticsNeeded = false;

		// Don't bother developing a statistics model if nothing needs to be done
		if (noSummarization && (!missingRetained || !missingSymbolReplaced))
			return(dmIn);

		// Variable for output data model 
		freqVar = -1;
		// Kept for createStatValue, which switches on its statistic.
		statdv=statLabelVarIn;
		if(statLabelVarIn != null && statLabelVarIn.index != -1){
			statLabelVar = statLabelVarIn.indexIn;
		}
		else{
			statLabelVar = -1;
		}	

		// Keep track of the classification variables, both as a list (classCount)
		// and an array (classVars)
		for(int i=0; i<indVarsIn.length; i++) {
			if (indVarsIn[i] != null && indVarsIn[i].index != -1) {
				if (!dmIn.isOccurancesUnique(indVarsIn[i])) {
					statisticsNeeded = true;
				}
				classCount++;
			}
		}
		if (classCount==0) {
			return(dmIn);
		}
		// Keep track of the statistics variables, both as a list (respCount)
		// and an array (respVars)
		for(int i = 0; i<depVarsIn.length; i++ ) {
			if (depVarsIn[i] != null && depVarsIn[i].index != -1) {
				respCount++;
				if(depVarsIn[i].statistic != 0)
					processingNeeded = true;
				
				//If the statistic varible is percentage or cumulative or if the frequency is specified
				if(depVarsIn[i].statistic == 3 || depVarsIn[i].statistic == 4 || depVarsIn[i].statistic == 8 ||
						depVarsIn[i].statistic == 5 || depVarsIn[i].statistic == 10 || depVarsIn[i].statistic == 9 ||
						depVarsIn[i].statistic == 6  ) {
					statisticsNeeded = true;
				}
			}
		}

		// Don't bother developing a statistics model if nothing needs to be done
		if ((!missingRetained && (!processingNeeded || !statisticsNeeded)) && !forceProcessing) {
			return(dmIn);
		}

		// Initialize the classVars array
		classVars = new int[classCount];
		int[] classIndiciesIn = new int[classCount];
		classCount = 0;
		for(int i=0; i<indVarsIn.length; i++) {
			if (indVarsIn[i] != null && indVarsIn[i].index != -1 ) {
				if(indVarsIn[i] == gVariable) gIndex = classCount;
				classVars[classCount] = indVarsIn[i].indexIn;
				classIndiciesIn[classCount] = i;
				classCount++;
			}
		}
		// Reset the index in indVars to the new position
		for(int i=0; i<classCount; i++) {
			indVarsIn[classIndiciesIn[i]].index = i;
		}

		// If a statistic has none stated, treat it as a frequency (statistic 1)
		for(int i = 0; i<depVarsIn.length; i++ ) {
			if (depVarsIn[i] != null && depVarsIn[i].statistic == 0) {
				depVarsIn[i].statistic = 1;
			}
		}

		// Initialize the respVars array
		respVars = new int[respCount];
		int[] respIndiciesIn = new int[respCount];
		// Also initialize the repStatistics array
		respStatistics = new int[respCount];
		// Keep track of the possitions
		respCount = 0;

		for(int i = 0; i<depVarsIn.length; i++ ) {
			// Extract out the NONE statistic
			if (depVarsIn[i] != null && depVarsIn[i].statistic != 0 && depVarsIn[i].index != -1) {
				//Dependent variable is found
				respVars[respCount] = depVarsIn[i].indexIn;
				// For the frequency, change the response statistic to SUM
				if(depVarsIn[i].statistic == 1){
					respStatistics[respCount] = 7;
				}else{
					respStatistics[respCount] = depVarsIn[i].statistic;
				}
				respIndiciesIn[respCount] = i;
				respCount++;
			}
		}

		// If no statistics are to be done, insert a frequency as the response
		if(respCount == 0) {
			boolean responseFound = false;
			//Look through all the dependent variables
			for(int i = 0; i<depVarsIn.length && !responseFound; i++ ) {
				//Look for one where the response statistic is FREQ
				if (depVarsIn[i] != null && depVarsIn[i].statistic == 1) {
					//If that response statistic has no index, specify one and set it so the found flag
					if(depVarsIn[i].index == -1) {
						responseFound = true;
						//Frequency is dependent variable
						// The arrays were sized for no response, so they grow to hold the frequency.
						respVars = new int[1];
						respStatistics = new int[1];
						respIndiciesIn = new int[1];
						respVars[respCount] = -1;
						respStatistics[respCount] = 3;
						respIndiciesIn[respCount] = i;
						respCount++;
					}
				}
			}
		}

		// Reset the index in depVars to the new position
		for(int i=0; i<respCount; i++) {
			depVarsIn[respIndiciesIn[i]].index = classCount + i;
		}

		// Hash the classifier values as the data model is scanned
		hashClassifiers();


		// Determine the dimension sizes
		for (int i=0; i < 4; i++) {
			if (i < classCount) {
				dim[i] = classHash[i].size();
			} else {
				// Use the dummy dimension of 1 for unused independent variables
				dim[i] = 1;
			}
		}

		// Create a set of statistic cells
		int cellsFilled = makeCells(dim,(SymbolVariable[])null);
		
		// Create null cells for cumumlative classifiers, where necessary
		cellsFilled += fillNullCells(dim);
		
		// Get the classifers that have values
		getClassifierValues();

		// Create the new output DataModel
		dmOut = new DataModel();

		// Separately reserve rows, if specified
		// Rows for basic output
		if(statLabelVar != -1){
			// One extra column for the stat label, after the classifiers and responses.
			sdtOut = new SimpleDataTable(cellsFilled,classCount+respCount+1);
		}
		else{
			sdtOut = new SimpleDataTable(cellsFilled,classCount+respCount);
		}
		// Set size hint
		dmOut.setMaxObservations(cellsFilled);
		// Then assign the table then names the columns
		dmOut.setRectangularData(sdtOut);

		// Extract column names and entities from the input data model
		// Column names and types
		boolean savedFlag = showStatistic;
		if(cellsFilled == dmIn.getRowCount()){
			showStatistic = false;  // Use the original label and don't append the statistic
		}
		makeNamesAndTypes();
		showStatistic = savedFlag;

		// Now it's time to populate the output data model
		int outputObs = 0;
		// Add the observations that have data in them
		for (int i=0; i<dim[0]; i++ ) {
		    for (int j=0; j<dim[1]; j++ ) {
				for (int k=0; k<dim[2]; k++ ) {
					for (int l=0; l<dim[3]; l++ ) {
						if (cells[i][j][k][l][0] != null) {
							createObservation( outputObs,i,j,k,l);
							outputObs++;
						}
					}
				}
			}
		}

		// Only a stat label that got its output column is pointed at it. That column follows the
		// classifiers and responses.
		if (statLabelVar != -1)
			statLabelVarIn.index = classCount + respCount;

		// Return the output DataModel
		return(dmOut);
	}
	
	/**
	 * Creates an output DataModel based on the classification variables
	 * and dependent variables passed to this method.
	 * 
	 * @param  indVarsIn  Variables to classify the data on
	 * @param  depVarsIn  Dependent variables to apply statistics to,
	 * as well as the statistic to apply.
	 * @param  statLabelVarIn  Variable containing the precomputed statistic,
	 * as well as the statistic to apply.
	 * @param  errorBarVarIn  Variable containing error bar values, 
	 * as well as the statistic to apply.
	 * @return The output DataModel.
	 */
	public DataModel process(IndependentVariable[] indVarsIn, DependentVariable[] depVarsIn, DependentVariable freqVarIn, DependentVariable statLabelVarIn, DependentVariable errorBarVarIn) {
		int[] dim = new int[4];
		boolean statisticsNeeded = false;

		// Don't bother developing a statistics model if nothing needs to be done
		if (noSummarization && (!missingRetained || !missingSymbolReplaced))
			return(dmIn);

		// Variable for output data model 
		freqVar = -1;
		// The frequency and stat label are not used by this overload. Clearing the parameters
		// leaves the caller's objects untouched.
		freqVarIn=null;
		statLabelVar = -1;
		statLabelVarIn=null;

		errorBardv = errorBarVarIn;
		if(errorBarVarIn != null && errorBarVarIn.index != -1){
			errorBarVar = errorBarVarIn.indexIn;
		}
		else{
			errorBarVar = -1;
		}
			

		// Keep track of the classification variables, both as a list (classCount)
		// and an array (classVars)
		for(int i=0; i<indVarsIn.length; i++) {
			if (indVarsIn[i] != null && indVarsIn[i].index != -1) {
				if (!dmIn.isOccurancesUnique(indVarsIn[i])) {
					statisticsNeeded = true;
				}
				classCount++;
			}
		}
		if (classCount==0) {
			return(dmIn);
		}
		// Keep track of the statistics variables, both as a list (respCount)
		// and an array (respVars)
		for(int i = 0; i<depVarsIn.length; i++ ) {
			if (depVarsIn[i] != null && depVarsIn[i].index != -1) {
				respCount++;
				if(depVarsIn[i].statistic != 0)
					processingNeeded = true;
				
				//If the statistic varible is percentage or cumulative or if the frequency is specified
				if(depVarsIn[i].statistic == 3 || depVarsIn[i].statistic == 4 || depVarsIn[i].statistic == 8 ||
						depVarsIn[i].statistic == 5 || depVarsIn[i].statistic == 10 || depVarsIn[i].statistic == 9 ||
						depVarsIn[i].statistic == 6  ) {
					statisticsNeeded = true;
				}
			}
		}

		// Don't bother developing a statistics model if nothing needs to be done
		if ((!missingRetained && (!processingNeeded || !statisticsNeeded)) && !forceProcessing) {
			return(dmIn);
		}

		// Initialize the classVars array
		classVars = new int[classCount];
		int[] classIndiciesIn = new int[classCount];
		classCount = 0;
		for(int i=0; i<indVarsIn.length; i++) {
			if (indVarsIn[i] != null && indVarsIn[i].index != -1 ) {
				if(indVarsIn[i] == gVariable) gIndex = classCount;
				classVars[classCount] = indVarsIn[i].indexIn;
				classIndiciesIn[classCount] = i;
				classCount++;
			}
		}
		// Reset the index in indVars to the new position
		for(int i=0; i<classCount; i++) {
			indVarsIn[classIndiciesIn[i]].index = i;
		}

		// If a statistic has none stated, treat it as a frequency (statistic 1)
		for(int i = 0; i<depVarsIn.length; i++ ) {
			if (depVarsIn[i] != null && depVarsIn[i].statistic == 0) {
				depVarsIn[i].statistic = 1;
			}
		}

		// Initialize the respVars array
		respVars = new int[respCount];
		int[] respIndiciesIn = new int[respCount];
		// Also initialize the repStatistics array
		respStatistics = new int[respCount];
		// Keep track of the possitions
		respCount = 0;

		for(int i = 0; i<depVarsIn.length; i++ ) {
			// Extract out the NONE statistic
			if (depVarsIn[i] != null && depVarsIn[i].statistic != 0 && depVarsIn[i].index != -1) {
				//Dependent variable is found
				respVars[respCount] = depVarsIn[i].indexIn;
				// For the frequency, change the response statistic to SUM
				if(depVarsIn[i].statistic == 1){
					respStatistics[respCount] = 7;
				}else{
					respStatistics[respCount] = depVarsIn[i].statistic;
				}
				respIndiciesIn[respCount] = i;
				respCount++;
			}
		}

		// If no statistics are to be done, insert a frequency as the response
		if(respCount == 0) {
			boolean responseFound = false;
			//Look through all the dependent variables
			for(int i = 0; i<depVarsIn.length && !responseFound; i++ ) {
				//Look for one where the response statistic is FREQ
				if (depVarsIn[i] != null && depVarsIn[i].statistic == 1) {
					//If that response statistic has no index, specify one and set it so the found flag
					if(depVarsIn[i].index == -1) {
						responseFound = true;
						//Frequency is dependent variable
						// The arrays were sized for no response, so they grow to hold the frequency.
						respVars = new int[1];
						respStatistics = new int[1];
						respIndiciesIn = new int[1];
						respVars[respCount] = -1;
						respStatistics[respCount] = 3;
						respIndiciesIn[respCount] = i;
						respCount++;
					}
				}
			}
		}

		// Reset the index in depVars to the new position
		for(int i=0; i<respCount; i++) {
			depVarsIn[respIndiciesIn[i]].index = classCount + i;
		}

		// Hash the classifier values as the data model is scanned
		hashClassifiers();


		// Determine the dimension sizes
		for (int i=0; i < 4; i++) {
			if (i < classCount) {
				dim[i] = classHash[i].size();
			} else {
				// Use the dummy dimension of 1 for unused independent variables
				dim[i] = 1;
			}
		}

		// Create a set of statistic cells
		int cellsFilled = makeCells(dim,(SymbolVariable[])null);
		
		// Create null cells for cumumlative classifiers, where necessary
		cellsFilled += fillNullCells(dim);
		
		// Get the classifers that have values
		getClassifierValues();

		// Create the new output DataModel
		dmOut = new DataModel();

		// Separately reserve rows, if specified
		// Rows for basic output
		if(errorBarVar != -1){
			// One extra column for the error bar, after the classifiers and responses.
			sdtOut = new SimpleDataTable(cellsFilled,classCount+respCount+1);
		}
		else{
			sdtOut = new SimpleDataTable(cellsFilled,classCount+respCount);
		}

		// Set size hint
		dmOut.setMaxObservations(cellsFilled);
		// Then assign the table then names the columns
		dmOut.setRectangularData(sdtOut);

		// Extract column names and entities from the input data model
		// Column names and types
		boolean savedFlag = showStatistic;
		if(cellsFilled == dmIn.getRowCount()){
			showStatistic = false;  // Use the original label and don't append the statistic
		}
		makeNamesAndTypes();
		showStatistic = savedFlag;

		// Now it's time to populate the output data model
		int outputObs = 0;
		// Add the observations that have data in them
		for (int i=0; i<dim[0]; i++ ) {
		    for (int j=0; j<dim[1]; j++ ) {
				for (int k=0; k<dim[2]; k++ ) {
					for (int l=0; l<dim[3]; l++ ) {
						if (cells[i][j][k][l][0] != null) {
							createObservation( outputObs,i,j,k,l);
							outputObs++;
						}
					}
				}
			}
		}

		// Only an error bar that got its output column is pointed at it. That column follows the
		// classifiers and responses.
		if (errorBarVar != -1)
			errorBarVarIn.index = classCount + respCount;

		// Return the output DataModel
		return(dmOut);
	}

	/**
	 * Creates an output DataModel based on the classification variables,
	 * dependent variables, and symbol variable passed to this method.
	 * 
	 * @param  indVarsIn  Variables to classify the data on
	 * @param  depVarsIn  Dependent variables to apply statistics to,
	 * as well as the statistic to apply.
	 * @param  symbolVarsIn  Variable to pass through to the output,
	 * using the string value of the last occurence of the symbol for that plot.
	 * @return The output DataModel.
	 */
	public DataModel process(IndependentVariable[] indVarsIn, DependentVariable[] depVarsIn, SymbolVariable[] symbolVarsIn) {
	int[] dim = new int[4];
	boolean statisticsNeeded = false;

		// Count the number of symbol variables
		symbolCount = 0;
		if (symbolVarsIn != null) {
			for(int i=0; i<symbolVarsIn.length; i++) {
				if (symbolVarsIn[i] != null && symbolVarsIn[i].index != -1) {
					symbolCount++;
				}
			}
		}
		
		// If there are no symbol variables, process this normally
		if (symbolCount == 0) {
			// Without symbols, all counting and state come from the two-argument call.
			return(process(indVarsIn,depVarsIn));
		}

		// Don't bother developing a statistics model if nothing needs to be done
		if (noSummarization && (!missingRetained || !missingSymbolReplaced))
			return(dmIn);

		// Variable for output data model 
		freqVar = -1;
		// Keep track of the classification variables, both as a list (classCount)
		// and an array (classVars)
		for(int i=0; i<indVarsIn.length; i++) {
			if (indVarsIn[i] != null && indVarsIn[i].index != -1) {
				if (!dmIn.isOccurancesUnique(indVarsIn[i])) {
					statisticsNeeded = true;
				}
				classCount++;
			}
		}
		if (classCount==0) {
			return(dmIn);
		}
		// Keep track of the statistics variables, both as a list (respCount)
		// and an array (respVars)
		for(int i = 0; i<depVarsIn.length; i++ ) {
			if (depVarsIn[i] != null && depVarsIn[i].index != -1) {
				respCount++;
				if(depVarsIn[i].statistic != 0)
					processingNeeded = true;
				
				//If the statistic varible is percentage or cumulative or if the frequency is specified
				if(depVarsIn[i].statistic == 3 || depVarsIn[i].statistic == 4 || depVarsIn[i].statistic == 8 ||
						depVarsIn[i].statistic == 5 || depVarsIn[i].statistic == 10 || depVarsIn[i].statistic == 9 ||
						depVarsIn[i].statistic == 6  ) {
					statisticsNeeded = true;
				}
			}
		}

		// Don't bother developing a statistics model if nothing needs to be done
		if ((!missingRetained && (!processingNeeded || !statisticsNeeded)) && !forceProcessing) {
			return(dmIn);
		}

		// Initialize the classVars array
		classVars = new int[classCount];
		int[] classIndiciesIn = new int[classCount];
		classCount = 0;
		for(int i=0; i<indVarsIn.length; i++) {
			if (indVarsIn[i] != null && indVarsIn[i].index != -1 ) {
				if(indVarsIn[i] == gVariable) gIndex = classCount;
				classVars[classCount] = indVarsIn[i].indexIn;
				classIndiciesIn[classCount] = i;
				classCount++;
			}
		}
		// Reset the index in indVars to the new position
		for(int i=0; i<classCount; i++) {
			indVarsIn[classIndiciesIn[i]].index = i;
		}

		// If a statistic has none stated, treat it as a frequency (statistic 1)
		for(int i = 0; i<depVarsIn.length; i++ ) {
			if (depVarsIn[i] != null && depVarsIn[i].statistic == 0) {
				depVarsIn[i].statistic = 1;
			}
		}

		// Initialize the respVars array
		respVars = new int[respCount];
		int[] respIndiciesIn = new int[respCount];
		// Also initialize the repStatistics array
		respStatistics = new int[respCount];
		// Keep track of the possitions
		respCount = 0;
		for(int i = 0; i<depVarsIn.length; i++ ) {
			// Extract out the NONE statistic
			if (depVarsIn[i] != null && depVarsIn[i].statistic != 0 && depVarsIn[i].index != -1) {
				respVars[respCount] = depVarsIn[i].indexIn;
				// For the frequency, change the response statistic to SUM
				if(depVarsIn[i].statistic == 1){
					respStatistics[respCount] = 7;
				}else{
					respStatistics[respCount] = depVarsIn[i].statistic;
				}
				respIndiciesIn[respCount] = i;
				respCount++;
			}
		}
		// If no statistics are to be done, insert a frequency as the response
		if(respCount == 0) {
			boolean responseFound = false;
			for(int i = 0; i<depVarsIn.length && !responseFound; i++ ) {
				if (depVarsIn[i] != null && depVarsIn[i].statistic == 1) {
					if(depVarsIn[i].index == -1) {
						responseFound = true;
						// The arrays were sized for no response, so they grow to hold the frequency.
						respVars = new int[1];
						respStatistics = new int[1];
						respIndiciesIn = new int[1];
						respVars[respCount] = -1;
						respStatistics[respCount] = 3;
						respIndiciesIn[respCount] = i;
						respCount++;
					}
				}
			}
		}
		// Reset the index in depVars to the new position
		for(int i=0; i<respCount; i++) {
			depVarsIn[respIndiciesIn[i]].index = classCount + i;
		}

		// Initialize the symbolVars array
		symbolVars = new int[symbolCount];
		int[] symbolIndiciesIn = new int[symbolCount];
		symbolCount = 0;
		for(int i=0; i<symbolVarsIn.length; i++) {
			if (symbolVarsIn[i] != null && symbolVarsIn[i].index != -1) {
				symbolVars[symbolCount] = symbolVarsIn[i].indexIn;
				symbolIndiciesIn[symbolCount] = i;
				symbolCount++;
			}
		}
		// Reset the index in symbolVars to the new position
		// The array start after the independant and dependant variables in the new data model
		for(int i=0; i<symbolCount; i++) {
			// Symbol columns follow the classifiers and responses. With two classifiers and one
			// response, the first symbol gets position 3.
			symbolVarsIn[symbolIndiciesIn[i]].index = classCount + respCount + i;
		}

		// Hash the classifier values as the data model is scanned
		hashClassifiers();


		// Determine the dimension sizes
		for (int i=0; i < 4; i++) {
			if (i < classCount) {
				dim[i] = classHash[i].size();
			} else {
				// Use the dummy dimension of 1 for unused independent variables
				dim[i] = 1;
			}
		}

		// No placeholder cells are added on the symbol path.
		int cellsFilled = makeCells(dim,symbolVarsIn);

		// Get the classifers that have values
		getClassifierValues();

		// Create the new output DataModel
		dmOut = new DataModel();

		// Separately reserve rows, if specified
		// Rows for basic output
		sdtOut = new SimpleDataTable(cellsFilled,classCount+respCount+symbolCount);
		// Set size hint
		dmOut.setMaxObservations(cellsFilled);
		// Then assign the table then names the columns
		dmOut.setRectangularData(sdtOut);

		// Extract column names and entities from the input data model
		// Column names and types
		boolean savedFlag = showStatistic;
		if(cellsFilled == dmIn.getRowCount()){
			showStatistic = false;  // Use the original label and don't append the statistic
		}
		makeNamesAndTypes();

		// Add the symbol variables
		try {
			// A TableException stops naming the remaining symbol columns. Their data is still
			// written below.
			for (int i=0; i<symbolCount; i++) {
				String sourceVarName;
				if (rdIn instanceof StaticColumnInfoInterface) {
					StaticColumnInfoInterface info = (StaticColumnInfoInterface)rdIn;
					String[] columnInfoNames = info.getColumnInfoNames();
					sourceVarName = (String)info.getColumnInfo(symbolVars[i]+1,columnInfoNames[0]);
				} else {
					sourceVarName = (String)((StaticColumnLabelInterface)rdIn).getColumnLabel(symbolVars[i]+1);
				}
				String sourceVarLabel = dmIn.getName(symbolVars[i]);
				sdtOut.setColumnName(classCount+respCount+i+1, sourceVarName);
				sdtOut.setColumnLabel(classCount+respCount+i+1, sourceVarLabel);
				sdtOut.setColumnClass(classCount+respCount+i+1, rdIn.getColumnClass(symbolVars[i]+1));
			}
		} catch (TableException tableException) {
			// Nothing to set
		}
		showStatistic = savedFlag;

		// Now it's time to populate the output data model
		DataCell aCell;
		int outputObs = 0;
		// Add the observations that have data in them
		for (int i=0; i<dim[0]; i++ ) {
		    for (int h=0; h<dim[1]; h++ ) {
				for (int k=0; k<dim[2]; k++ ) {
					for (int l=0; l<dim[3]; l++ ) {
						if (cells[i][h][k][l][0] != null) {
							createObservation( outputObs,i,h,k,l);
							// Add the symbol variable string values
							for (int ii=0; ii<symbolCount; ii++) {
								aCell = cells[i][h][k][l][respCount+ii];
								// The column is 1-based and comes after the classifier and
								// response columns.
								sdtOut.setCell(outputObs+1,classCount+respCount+ii+1,aCell.str);
							}
							outputObs++;
						}
					}
				}
			}
		}

		// Return the output DataModel
		return(dmOut);
	}

	/**
	 * Creates an output DataModel based on the classification variables
	 * and dependent variables passed to this method.
	 * 
	 * @param  indVarsIn  Variables to classify the data on
	 * @param  depVarsIn  Dependent variables to apply statistics to,
	 * as well as the statistic to apply.
	 * @param  freqVarIn  Variable containing frequencies.
	 * @return The output DataModel.
	 */
	public DataModel process(IndependentVariable[] indVarsIn, DependentVariable[] depVarsIn, DependentVariable freqVarIn) {
	int[] dim = new int[4];
	boolean statisticsNeeded = false;

		// Don't bother developing a statistics model if nothing needs to be done
		if (noSummarization && (!missingRetained || !missingSymbolReplaced))
			return(dmIn);

		// Variable for output data model 
		if(freqVarIn != null && freqVarIn.index != -1){
			// indexIn is the 0-based input column of the frequency variable.
			freqVar = freqVarIn.indexIn;
		}
		else{
			freqVar = -1;
		}

		// Keep track of the classification variables, both as a list (classCount)
		// and an array (classVars)
		for(int i=0; i<indVarsIn.length; i++) {
			if (indVarsIn[i] != null && indVarsIn[i].index != -1) {
				if (!dmIn.isOccurancesUnique(indVarsIn[i])) {
					statisticsNeeded = true;
				}
				classCount++;
			}
		}
		if (classCount==0) {
			return(dmIn);
		}
		// Keep track of the statistics variables, both as a list (respCount)
		// and an array (respVars)
		for(int i = 0; i<depVarsIn.length; i++ ) {
			if (depVarsIn[i] != null && depVarsIn[i].index != -1) {
				respCount++;
				if(depVarsIn[i].statistic != 0)
					processingNeeded = true;
				
				//If the statistic varible is percentage or cumulative or if the frequency is specified
				if(depVarsIn[i].statistic == 3 || depVarsIn[i].statistic == 4 || depVarsIn[i].statistic == 8 ||
						depVarsIn[i].statistic == 5 || depVarsIn[i].statistic == 10 || depVarsIn[i].statistic == 9 ||
						depVarsIn[i].statistic == 6  ) {
					statisticsNeeded = true;
				}
			}
		}
		// Initialize the classVars array
		classVars = new int[classCount];
		// This overload has no skip test after counting, so with any classifier it always builds a
		// new model.
		int[] classIndiciesIn = new int[classCount];
		classCount = 0;
		for(int i=0; i<indVarsIn.length; i++) {
			if (indVarsIn[i] != null && indVarsIn[i].index != -1 ) {
				if(indVarsIn[i] == gVariable) gIndex = classCount;
				classVars[classCount] = indVarsIn[i].indexIn;
				classIndiciesIn[classCount] = i;
				classCount++;
			}
		}
		// Reset the index in indVars to the new position
		for(int i=0; i<classCount; i++) {
			indVarsIn[classIndiciesIn[i]].index = i;
		}

		// If a statistic has none stated, treat it as a frequency (statistic 1)
		for(int i = 0; i<depVarsIn.length; i++ ) {
			if (depVarsIn[i] != null && depVarsIn[i].statistic == 0) {
				depVarsIn[i].statistic = 1;
			}
		}

		// Initialize the respVars array
		respVars = new int[respCount];
		int[] respIndiciesIn = new int[respCount];
		// Also initialize the repStatistics array
		respStatistics = new int[respCount];
		// Keep track of the possitions
		respCount = 0;
		for(int i = 0; i<depVarsIn.length; i++ ) {
			// Extract out the NONE statistic
			if (depVarsIn[i] != null && depVarsIn[i].statistic != 0 && depVarsIn[i].index != -1) {
				respVars[respCount] = depVarsIn[i].indexIn;
				// For the frequency, change the response statistic to SUM
				if(depVarsIn[i].statistic == 1){
					respStatistics[respCount] = 7;
				}else{
					respStatistics[respCount] = depVarsIn[i].statistic;
				}
				respIndiciesIn[respCount] = i;
				respCount++;
			}
		}
		// If no statistics are to be done, insert a frequency as the response
		if(respCount == 0) {
			boolean responseFound = false;
			for(int i = 0; i<depVarsIn.length && !responseFound; i++ ) {
				if (depVarsIn[i] != null && depVarsIn[i].statistic == 1) {
					if(depVarsIn[i].index == -1) {
						responseFound = true;
						// The arrays were sized for no response, so they grow to hold the frequency.
						respVars = new int[1];
						respStatistics = new int[1];
						respIndiciesIn = new int[1];
						respVars[respCount] = -1;
						respStatistics[respCount] = 3;
						respIndiciesIn[respCount] = i;
						respCount++;
					}
				}
			}
		}
		// Reset the index in depVars to the new position
		for(int i=0; i<respCount; i++) {
			depVarsIn[respIndiciesIn[i]].index = classCount + i;
		}

		// Hash the classifier values as the data model is scanned
		hashClassifiers();

		// Determine the dimension sizes
		for (int i=0; i < 4; i++) {
			if (i < classCount) {
				dim[i] = classHash[i].size();
			} else {
				// Use the dummy dimension of 1 for unused independent variables
				dim[i] = 1;
			}
		}

		// Create a set of statistic cells
		int cellsFilled = makeCells(dim,(SymbolVariable[])null);
		
		// Create null cells for cumumlative classifiers, where necessary
		cellsFilled += fillNullCells(dim);
		
		// Get the classifers that have values
		getClassifierValues();

		// Create the new output DataModel
		dmOut = new DataModel();

		// Separately reserve rows, if specified
		// Rows for basic output
		sdtOut = new SimpleDataTable(cellsFilled,classCount+respCount);

		// Set size hint
		dmOut.setMaxObservations(cellsFilled);
		// Then assign the table then names the columns
		dmOut.setRectangularData(sdtOut);

		// Extract column names and entities from the input data model
		// Column names and types
		boolean savedFlag = showStatistic;
		if(cellsFilled == dmIn.getRowCount()){
			showStatistic = false;  // Use the original label and don't append the statistic
		}
		makeNamesAndTypes();
		showStatistic = savedFlag;

		// Now it's time to populate the output data model
		int outputObs = 0;
		// Add the observations that have data in them
		for (int i=0; i<dim[0]; i++ ) {
	    	for (int j=0; j<dim[1]; j++ ) {
				for (int k=0; k<dim[2]; k++ ) {
					for (int l=0; l<dim[3]; l++ ) {
						if (cells[i][j][k][l][0] != null) {
							createObservation( outputObs,i,j,k,l);
							outputObs++;
						}
					}
				}
			}
		}

		// Return the output DataModel
		return(dmOut);
	}


	// Calculate hash tables for classifiers
	private void hashClassifiers() {
	int[] classifierCounters = new int[classCount];
	int cIndex;
	
		classHash = new Hashtable[classCount];
		
		for (cIndex=0; cIndex < classCount; cIndex++) {
			classHash[cIndex] = new Hashtable();
		}
		try {
			Object classifierObj;
			// Only the first min(rowCount, maxObservations) rows are read. makeCells uses the same
			// limit.
			for(int i=0; i<Math.min(dmIn.getRowCount(),dmIn.getMaxObservations()); i++) {
				int freqValue;
				if (freqVar != -1) {  // Frequency variable specified?
					Class type = rdIn.getColumnClass(freqVar+1);
					if (type == Double.class) {
						if (rdIn.getCell(i+1,freqVar+1) instanceof MissingValues ||
							rdIn.getCell(i+1,freqVar+1) == null) {
							freqValue = -1;  // skip row with missing frequency value
						} else {
							// A Double frequency is truncated toward zero: 2.9 counts as 2, and
							// 0.7 becomes 0, which drops the row.
							freqValue = (int)((Double)rdIn.getCell(i+1,freqVar+1)).doubleValue();
						}
					} else if (type == Integer.class) {
						if (rdIn.getCell(i+1,freqVar+1) instanceof MissingValues ||
							rdIn.getCell(i+1,freqVar+1) == null) {
							freqValue = -1;  // skip row with missing frequency value
						} else {
							freqValue = ((Integer)rdIn.getCell(i+1,freqVar+1)).intValue();
						}
					} else if (type == String.class) {
						freqValue = ((String)rdIn.getCell(i+1,freqVar+1)).hashCode();
					} else {
						freqValue = 1;
					}
				} else {
					freqValue = 1;  // No frequencies specified so use counts
				}
				// Only handle non-zero frequencys
				if (freqValue > 0 ) {
					for(cIndex=0; cIndex < classCount ; cIndex++) {
						classifierObj = rdIn.getCell(i+1,classVars[cIndex]+1);
						if (classifierObj == null || classifierObj instanceof MissingValues) {
							if (missingRetained) {
								// Retained missing values share one slot keyed by missingSymbol. A
								// real value equal to that string lands in the same slot.
								classifierObj = missingSymbol;
							} else {
								// Only this classifier is skipped. The row's other classifiers are
								// still hashed.
								continue;
							}
						}
						// Add the classifier value if it isn't in the hash table
						if (!classHash[cIndex].containsKey(classifierObj)) {
							// Slots are numbered 0, 1, 2 and so on in first-seen order.
							// getClassifierValues and the cell indices rely on the numbers being
							// contiguous.
							classHash[cIndex].put(classifierObj,new Integer(classifierCounters[cIndex]++));
						}
					}
				}
			}
		} catch (com.ralnoro.table.TableException tableException) {
		}
	}

	// Construct the index based arrays of actual classifier values
	private void getClassifierValues() {
		int classifier;
		classValues = new Object[classCount][];
		for (classifier = 0; classifier < classCount; classifier++) {
			classValues[classifier]=new Object[classHash[classifier].size()];
			Enumeration keys = classHash[classifier].keys();
			Object value;
			while( keys.hasMoreElements() ) {
				value = keys.nextElement();
				// Inverts the slot numbers, so classValues[c][slot] gives back the value for
				// output.
				classValues[classifier][((Integer)classHash[classifier].get(value)).intValue()] = value;
			}
		}
	}

	// Column names and types
	private void makeNamesAndTypes() {
		try {
			int i;
			for (i = 0; i<classCount; i++) {
				String sourceVarName;
				if (rdIn instanceof StaticColumnInfoInterface) {
					StaticColumnInfoInterface info = (StaticColumnInfoInterface)rdIn;
					String[] columnInfoNames = info.getColumnInfoNames();
					// The column name comes from the first column info entry when available,
					// otherwise from the column label. The label comes from dmIn.getName.
					sourceVarName = (String)info.getColumnInfo(classVars[i]+1,columnInfoNames[0]);
				} else {
					sourceVarName = (String)((StaticColumnLabelInterface)rdIn).getColumnLabel(classVars[i]+1);
				}
				String sourceVarLabel = dmIn.getName(classVars[i]);
				sdtOut.setColumnName(i+1, sourceVarName);
				sdtOut.setColumnLabel(i+1, sourceVarLabel);
				sdtOut.setColumnClass(i+1, rdIn.getColumnClass(classVars[i]+1));
			}
			// Response columns start right after the classifiers.
			int col = i+1;  // classCount+1
			for (i = 0; i<respCount; i++) {
				String sourceVarName;
				String sourceVarLabel;
				if (respVars[i] >= 0) {
					if (rdIn instanceof StaticColumnInfoInterface) {
						StaticColumnInfoInterface info = (StaticColumnInfoInterface)rdIn;
						String[] columnInfoNames = info.getColumnInfoNames();
						sourceVarName = (String)info.getColumnInfo(respVars[i]+1,columnInfoNames[0]);
					} else {
						sourceVarName = (String)((StaticColumnLabelInterface)rdIn).getColumnLabel(respVars[i]+1);
					}
					sourceVarLabel = dmIn.getName(respVars[i]);
				} else {
					// A frequency response with no source column gets an empty name and label.
					sourceVarName = "";
					sourceVarLabel = "";
				}
				sdtOut.setColumnName(col, sourceVarName);
				switch (respStatistics[i]) {
					case 3:
						sdtOut.setColumnLabel(col, "Frequency");
						sdtOut.setColumnClass(col, Integer.class);
						break;
					case 2:
						if (showStatistic) {
							sdtOut.setColumnLabel(col, sourceVarLabel+"(Mean)");
						} else {
							sdtOut.setColumnLabel(col, sourceVarLabel);
						}
						sdtOut.setColumnClass(col, Double.class);
						break;
					case 7:
						if (showStatistic) {
							sdtOut.setColumnLabel(col, sourceVarLabel+"(Sum)");
						} else {
							sdtOut.setColumnLabel(col, sourceVarLabel);
						}
						sdtOut.setColumnClass(col, Double.class);
						break;
					case 4:
						sdtOut.setColumnLabel(col, "Percentage Frequency");
						sdtOut.setColumnClass(col, Double.class);
						break;
					case 8:
						if (showStatistic) {
							sdtOut.setColumnLabel(col, sourceVarLabel+"(Percentage Sum)");
						} else {
							sdtOut.setColumnLabel(col, sourceVarLabel);
						}
						sdtOut.setColumnClass(col, Double.class);
						break;
					case 5:
						sdtOut.setColumnLabel(col, "Cumulative Frequency" );
						sdtOut.setColumnClass(col, Integer.class);
						break;
					case 9:
						if (showStatistic) {
							sdtOut.setColumnLabel(col, sourceVarLabel+"(Cumulative Sum)");
						} else {
							sdtOut.setColumnLabel(col, sourceVarLabel);
						}
						sdtOut.setColumnClass(col, Double.class);
						break;
					case 6:
						sdtOut.setColumnLabel(col, "Cumulative Percentage Frequency" );
						sdtOut.setColumnClass(col, Double.class);
						break;
					case 10:
						if (showStatistic) {
							sdtOut.setColumnLabel(col, sourceVarLabel+"(Cumulative % Sum)");
						} else {
							sdtOut.setColumnLabel(col, sourceVarLabel);
						}
						sdtOut.setColumnClass(col, Double.class);
						break;
					default:
						sdtOut.setColumnLabel(col, sourceVarLabel);
						// Other statistics keep the input column's class.
						sdtOut.setColumnClass(col, rdIn.getColumnClass(respVars[i]+1));
				}

				if(statLabelVar != -1){
					// Either extra variable goes in column classCount+respCount+1.
					col = classCount+respCount+1;
					sourceVarLabel = "Stat Label";
					sdtOut.setColumnName(col, sourceVarName);
					sdtOut.setColumnClass(col, Double.class);
				}
				if(errorBarVar != -1){
					col = classCount+respCount+1;
					sourceVarLabel = "Error Bar Label";
					sdtOut.setColumnName(col, sourceVarName);
					sdtOut.setColumnClass(col, Double.class);
				}
				col++;
			}
		} catch (TableException tableException) {
			// Nothing to set
		}
	}

	// Make and fill the set of statistic cells
	private int makeCells(int[] dim, SymbolVariable[] symbolVarsIn) {
	int[] c = new int[4];
	int cellsFilled = 0;
	int nRows=0;
	int statIDX=0;

		try {
			if (symbolVarsIn != null) {
				// Slot layout: the responses come first, then either the symbol strings or one
				// slot for the stat label or error bar.
				cells = new DataCell[dim[0]][dim[1]][dim[2]][dim[3]][respCount+symbolCount];
			} else if ((errorBarVar != -1)||(statLabelVar != -1)){
				cells = new DataCell[dim[0]][dim[1]][dim[2]][dim[3]][respCount+1];
			}
			else{
				cells = new DataCell[dim[0]][dim[1]][dim[2]][dim[3]][respCount];
			}

			// always need to allocate cumTotals for cumulative statistics
			cumTotals = new DataCell[dim[1]][dim[2]][dim[3]][respCount];
			int i,j,k,l;
			for (i = 0; i < dim[1]; i++) {
				for (j = 0; j < dim[2]; j++) {
					for (k = 0; k < dim[3]; k++) {
						for (l = 0; l < respCount; l++) {
							cumTotals[i][j][k][l] = new DataCell();
						}
					}
				}
			}

			if (statLabelVar != -1) {
				cumStatLabelTotals = new DataCell[dim[1]][dim[2]][dim[3]][1];
				for (i = 0; i < dim[1]; i++) {
					for (j = 0; j < dim[2]; j++) {
						for (k = 0; k < dim[3]; k++) {
								cumStatLabelTotals[i][j][k][0] = new DataCell();
						}
					}
				}
			}

			// 100 percent classifier specified?
			if (g100 && gIndex >= 0) { 
				// if g100 is specified, compute dependent variable totals based
				// on the dimension of gClass
				// Allocate DataCell total dimensioned by 100 g classifier and responses
				respTotals = new DataCell[dim[gIndex]][respCount];
				int i_g,resp;
				for(i_g=0 ; i_g < dim[gIndex]; i_g++) { //100 percent g values
					for (resp=0; resp < respCount; resp++) {
						respTotals[i_g][resp] = new DataCell();
					}
				}
			} else {
				// Allocate DataCell total dimension by response and dimension 1
				respTotals = new DataCell[1][respCount];
				for(int j_resp=0; j_resp < respCount ;j_resp++) {
					respTotals[0][j_resp]= new DataCell();
				}
			}

			if (statLabelVar != -1) {
				 // 100 percent classifier specified?
				if (g100 && gIndex >= 0) { 
					 // if g100 is specified, compute stat label totals based
					// on the dimension of gClass
					statLabelTotals = new DataCell[dim[gIndex]][1];
					int i_g;
					for(i_g=0 ; i_g < dim[gIndex]; i_g++) { //100 percent g values
						statLabelTotals[i_g][0] = new DataCell();
					}
				} else {
					// Allocate a single stat label total
					statLabelTotals = new DataCell[1][1];
					statLabelTotals[0][0]= new DataCell();
				}
			}

			int stat = 0;

			for(int obs = 0; obs<Math.min(dmIn.getRowCount(),dmIn.getMaxObservations()); obs++) {
				// The current row is set first because the isValueMissing checks below take no row
				// argument.
				dmIn.setRow(obs);
				int freqValue;
				if (freqVar != -1) {  // Frequency variable specified?
					Class type = rdIn.getColumnClass(freqVar+1);
					if (type == Double.class) {
						if (rdIn.getCell(obs+1,freqVar+1) instanceof MissingValues ||
							rdIn.getCell(obs+1,freqVar+1) == null) {
							freqValue = -1;  // skip row with missing frequency value
						} else {
							freqValue = (int)((Double)rdIn.getCell(obs+1,freqVar+1)).doubleValue();
						}
					} else if (type == Integer.class) {
						if (rdIn.getCell(obs+1,freqVar+1) instanceof MissingValues ||
							rdIn.getCell(obs+1,freqVar+1) == null) {
							freqValue = -1;  // skip row with missing frequency value
						} else {
							freqValue = ((Integer)rdIn.getCell(obs+1,freqVar+1)).intValue();
						}
					} else if (type == String.class) {
						freqValue = ((String)rdIn.getCell(obs+1,freqVar+1)).hashCode();
					} else {
						freqValue = 1;
					}
				} else {
					freqValue = 1;  // No frequencies specified so use counts
				}
				int statLabelValue;
				if (freqValue > 0 ) {  // Only handle non-zero frequencys
					if (statLabelVar != -1) {  // Stat label variable specified?
						Class type = rdIn.getColumnClass(statLabelVar+1);
						if (type == Double.class) {
							if (rdIn.getCell(obs+1,statLabelVar+1) instanceof MissingValues ||
								rdIn.getCell(obs+1,statLabelVar+1) == null) {
								statLabelValue = -1;  // skip row with missing stat label value
							} else {
								statLabelValue = (int)((Double)rdIn.getCell(obs+1,statLabelVar+1)).doubleValue();
							}
						} else if (type == Integer.class) {
							if (rdIn.getCell(obs+1,statLabelVar+1) instanceof MissingValues ||
								rdIn.getCell(obs+1,statLabelVar+1) == null) {
								statLabelValue = -1;  // skip row with missing stat label value
							} else {
								statLabelValue = ((Integer)rdIn.getCell(obs+1,statLabelVar+1)).intValue();
							}
						} else if (type == String.class) {
							statLabelValue = ((String)rdIn.getCell(obs+1,statLabelVar+1)).hashCode();
						} else {
							statLabelValue = 1;
						}
					} else  {
						statLabelValue = 1;  // No stat label specified
					}
					// Only handle positive stat label values
					if (statLabelValue <= 0) {
						continue;
					}
					
					double errorBarValue;
					if (errorBarVar != -1) {  // Error bar variable specified?
						Class type = rdIn.getColumnClass(errorBarVar+1);
						if (type == Double.class) {
							if (rdIn.getCell(obs+1,errorBarVar+1) instanceof MissingValues ||
								rdIn.getCell(obs+1,errorBarVar+1) == null) {
								// A missing error bar keeps the row and stores NaN.
								errorBarValue = Double.NaN;  // missing error bar value
							} else {
								errorBarValue = ((Double)rdIn.getCell(obs+1,errorBarVar+1)).doubleValue();
							}
						} else if (type == Integer.class) {
							if (rdIn.getCell(obs+1,errorBarVar+1) instanceof MissingValues ||
								rdIn.getCell(obs+1,errorBarVar+1) == null) {
								errorBarValue = Double.NaN;  // missing error bar value
							} else {
								errorBarValue = (double)((Integer)rdIn.getCell(obs+1,errorBarVar+1)).intValue();
							}
						} else if (type == String.class) {
							errorBarValue = ((String)rdIn.getCell(obs+1,errorBarVar+1)).hashCode();
						} else {
							errorBarValue = Double.NaN;
						}
					} else  {
						errorBarValue = Double.NaN;
					}

					boolean missingValue = false;
					for (i = 0; i < 4; i++) {
						if (i < classCount && dmIn.isValueMissing(classVars[i])) {
							missingValue = true;
							break;
						}
					}
					// The row is dropped when any used classifier is missing, unless missing
					// values are retained.
					if (missingValue && !missingRetained) {  // Skip row with missing class value
						continue;
					}
					// See if the entire row should be ignored
					if (ignoreEntireRow) {
						for(int resp = 0; resp < respCount; resp++) {
							if (dmIn.isValueMissing(respVars[resp])) {
								missingValue = true;
								break;
							}
						}
						// With ignoreEntireRow, a missing response also drops the row unless
						// missing values are retained.
						if (missingValue && !missingRetained) { // Skip row with missing response value
							continue;
						}
					}
					for(i=0; i<4; i++) {
						if (i < classCount) {
							Object obj = rdIn.getCell(obs+1,classVars[i]+1);
							if (obj == null || obj instanceof MissingValues) {
								if (missingRetained) {
									c[i] = ((Integer)classHash[i].get(missingSymbol)).intValue();
								}
								// Reached only when missing values are retained, because
								// unretained rows were already skipped above.
								continue;
							}
							c[i]=((Integer)classHash[i].get(obj)).intValue();
						} else {
							// Unused levels use index 0 of their size-1 dimension.
							c[i] = 0;
						}	
					}
					boolean newcell;
					// Slot 0 marks an occupied combination. On a cell's first row every response
					// slot is filled, with either a value or an empty cell, so later rows can
					// accumulate into any slot.
					if (cells[c[0]][c[1]][c[2]][c[3]][0] == null) {
						cellsFilled++;
						newcell = true;
					} else {
						newcell = false;
					}
					for(int resp=0; resp < respCount; resp++) {
						double respValue;

						if (respVars[resp] == -1) {   // No statistics apply since a frequency is being used
							// A respVars entry of -1 counts rows: each row adds 1.0, weighted by
							// its frequency.
							respValue = 1.0;  // Set arbitraty non-zero resposne value
						} else {
							Class type= rdIn.getColumnClass(respVars[resp]+1);
							if (type == String.class) {
								respValue = ((String)rdIn.getCell(obs+1,respVars[resp]+1)).hashCode();
							} else if (type == Double.class) {
								if (rdIn.getCell(obs+1,respVars[resp]+1) instanceof MissingValues ||
									rdIn.getCell(obs+1,respVars[resp]+1) == null) {
									respValue = Double.NaN;
								} else {
									respValue = ((Double)rdIn.getCell(obs+1,respVars[resp]+1)).doubleValue();
								}
							} else if (type == Integer.class) {
								if (rdIn.getCell(obs+1,respVars[resp]+1) instanceof MissingValues ||
									rdIn.getCell(obs+1,respVars[resp]+1) == null) {
									respValue = Double.NaN;
								} else {
									respValue = (double)((Integer)rdIn.getCell(obs+1,respVars[resp]+1)).intValue();
								}
							} else {
								ResourceBundle rb = ResourceBundle.getBundle("graphapp");
								String format = ResourceLoader.getResourceString( rb, "DataModelProcessor.UnsupportedDataError.fmt.txt",
								    	"Unsupported data type {0} in variable mapped to column {1, number, integer}.");
								MessageFormat message = new MessageFormat( format );
								int cIndex = respVars[resp]+1;
								String estr = message.format( new Object[] {
									type,
									toString(),
									new Integer(cIndex)
								    } );
								// Column types other than String, Double and Integer end
								// processing with a VisualizationException. Only TableException is
								// caught here.
								throw new VisualizationException( estr );
							}
						}
						if (Double.isNaN(respValue)) {
							// A missing response still marks the combination as occupied, with an
							// empty cell, but adds nothing to the cell or to the totals.
							if (newcell) {
								cells[c[0]][c[1]][c[2]][c[3]][resp] = new DataCell();
							}
							
						} else {
							// Totals are weighted by freqValue. There is one total per value of
							// the g classifier when g100 applies, otherwise a single total per
							// response.
							if (g100 && gIndex >= 0) { 		// 100 percent classifier specified?
							// accumulate into the gClass based array
								respTotals[c[gIndex]][resp].accumulate(respValue,freqValue);
							} else {
								// accumulate into total 0 when 100 g is not being used
								respTotals[0][resp].accumulate(respValue,freqValue);
							}

							if (newcell) {
								cells[c[0]][c[1]][c[2]][c[3]][resp] = new DataCell(respValue,freqValue);
							} else {
								cells[c[0]][c[1]][c[2]][c[3]][resp].accumulate(respValue,freqValue);
							}
						}
						
						if (statLabelVar != -1) {
							if (g100 && gIndex >= 0) { 		// 100 percent classifier specified?
								// accumulate into the gClass based array
								statLabelTotals[c[gIndex]][0].accumulate(statLabelValue);
							} else {
								// accumulate into total 0 when 100 g is not being used
								statLabelTotals[0][0].accumulate(statLabelValue);
							}
						}
					}
					if (symbolVarsIn != null) {
						for(i=0; i < symbolCount; i++) {
							String str = (String)rdIn.getCell(obs+1,symbolVars[i]+1);
							// Each row overwrites the slot, so the last row reaching a cell
							// supplies the symbol string.
							cells[c[0]][c[1]][c[2]][c[3]][respCount+i] = new DataCell(str);
						}
					}

					if(statLabelVar != -1) {
						// The stat label and the error bar share slot respCount. The overloads set
						// at most one of statLabelVar and errorBarVar.
						statIDX = respCount;
						if (cells[c[0]][c[1]][c[2]][c[3]][statIDX] == null) {
							cells[c[0]][c[1]][c[2]][c[3]][statIDX] = new DataCell(statLabelValue);
						} else {
							cells[c[0]][c[1]][c[2]][c[3]][statIDX].accumulate(statLabelValue);
						}
					}
					if(errorBarVar != -1) {
						statIDX = respCount;
						// Only the last row's error bar is kept for a cell.
						cells[c[0]][c[1]][c[2]][c[3]][statIDX] = new DataCell(errorBarValue);
					}
				}
			}
		} catch (com.ralnoro.table.TableException tableException) {
			// A TableException reports zero filled cells, so process builds a table with no rows.
			return(0);
		}
		return(cellsFilled);
	}

	// Create an observation in the output data model
	private void createObservation( int obs, int c0Index, int c1Index, int c2Index, int c3Index) {
	int column = 1;
	int row1based = obs+1;  // Convert to 1 based numbering

		// Do classifiers
		if (classCount > 0) {
			sdtOut.setCell(row1based, column++, classValues[0][c0Index]);
		}
		if (classCount > 1) {
			sdtOut.setCell(row1based, column++, classValues[1][c1Index]);
		}
		if (classCount > 2) {
			sdtOut.setCell(row1based, column++, classValues[2][c2Index]);
		}
		if (classCount > 3) {
			sdtOut.setCell(row1based, column++, classValues[3][c3Index]);
		}

		// Do response statistics
		int respIndex = 0;
		for (; respIndex < respCount; respIndex++) {
			// Add the response value
			sdtOut.setCell(row1based, column + respIndex,
				createResponseValue(c0Index,c1Index,c2Index,c3Index,respIndex));
		}
		if( statLabelVar != -1 ) {
			int statIndex = respIndex;
			// The stat label and error bar are paired with the last response: respIndex steps back
			// from respCount to respCount-1. Both are written to column classCount+respCount+1.
			// Example: two classifiers and one response put the value in column 4.
			respIndex--;
			sdtOut.setCell(row1based, column + respCount,
				createStatValue( c0Index,c1Index,c2Index,c3Index,respIndex,statIndex));
		}
		if( errorBarVar != -1 ) {
			int errIndex = respIndex;
			respIndex--;
			sdtOut.setCell(row1based, column + respCount,
				createErrorBarValue( c0Index,c1Index,c2Index,c3Index,respIndex,errIndex));
		}
	}

	// Compute and return the response value corresponding to a classifer combination
	// and a response variable
	private Object createResponseValue(int c0Index ,int c1Index, int c2Index, int c3Index, int respIndex) {
		DataCell aCell;  // Pointer for completeness, should use cells[][][][][] directly
		DataCell totals;
		DataCell cum;
		aCell = cells[c0Index][c1Index][c2Index][c3Index][respIndex];
		if (g100 && gIndex >= 0) {		// 100 percent classifier specified?
			// Every call adds this cell into cumTotals. It must therefore run exactly once per
			// occupied cell, with the first classifier as the outermost loop. The running total
			// then covers this cell and every earlier value of the first classifier at the same
			// positions of the others. Example: counts 2, 3 and 5 along the first classifier give
			// cumulative counts 2, 5 and 10.
			cumTotals[c1Index][c2Index][c3Index][respIndex].accumulate(aCell);
			cum = cumTotals[c1Index][c2Index][c3Index][respIndex];
		} else {
			cumTotals[c1Index][c2Index][c3Index][respIndex].accumulate(aCell);
			cum = cumTotals[c1Index][c2Index][c3Index][respIndex];
		}
		if (g100 && gIndex >= 0) {		// 100 percent classifier specified?
			if ( gIndex == 1 ) {
				totals = respTotals[c1Index][respIndex];
			} else if ( gIndex == 2 ) {
				totals = respTotals[c2Index][respIndex];
			} else {
				totals = respTotals[c3Index][respIndex];
			}
		} else {
			totals = respTotals[0][respIndex];
		}

		double result;
		switch (respStatistics[respIndex]) {
			case 3:  // Count and cumCount are NOT affected by g100
			SetMinMaxRespValue( aCell.count );
			return( new Integer(aCell.count) );
			case 5:
			SetMinMaxRespValue( cum.count );
			return( new Integer(cum.count) );
			case 2:   // Sum and cumSum are NOT affected by g100
			if (aCell.count > 0) {
				result = aCell.sum/aCell.count;
				SetMinMaxRespValue( result );
				return( new Double(result) );
			} else {
				// An empty cell yields null, and 0 goes into the range.
				SetMinMaxRespValue( 0. );
				return( null );
			}
			case 7:
			if (aCell.count > 0) {
				SetMinMaxRespValue( aCell.sum );
				return( new Double(aCell.sum) );
			} else {
				SetMinMaxRespValue( 0. );
				return( null );
			}
			case 8:
			// Percentage of the total sum: a cell sum of 25 out of 200 gives 12.5. A zero total
			// gives Infinity or NaN by double division.
			result= aCell.sum*100./totals.sum;
			SetMinMaxRespValue( result );
			return( new Double(result) );
			case 4:
			// A count of 3 out of 12 gives 25.0.
			result = aCell.count*100./totals.count;  // For percentage categories for g100
			SetMinMaxRespValue( result );
			return( new Double(result) );
			case 9:
			SetMinMaxRespValue( cum.sum );
			return( new Double(cum.sum) );
			case 6:
			// Cumulative counts of 2, 5 and 10 out of a total of 10 give 20, 50 and 100.
			result = cum.count*100./totals.count;
			SetMinMaxRespValue( result );
			return( new Double(result) );
			case 10:
			result= cum.sum*100./totals.sum;
			SetMinMaxRespValue( result );
			return( new Double(result) );
			default:
			SetMinMaxRespValue( 0. );
			// Unlisted statistics return the string "0", not a number.
			return( "0" );
		}
	}

	private Object createStatValue( int c0Index, int c1Index, int c2Index, int c3Index, int respIndex, int statIndex) {

		double result = 2.;
		DataCell totals;
		DataCell respTotal;
		
		DataCell freqCell = cells[c0Index][c1Index][c2Index][c3Index][statIndex];
		DataCell respCell = cells[c0Index][c1Index][c2Index][c3Index][respIndex];
		if (g100 && gIndex >= 0) { 		// 100 percent classifier specified?
			if ( gIndex == 1 ) {
				totals = statLabelTotals[c1Index][0];
				respTotal = respTotals[c1Index][respIndex];
			} else if ( gIndex == 2 ) {
				totals = statLabelTotals[c2Index][0];
				respTotal = respTotals[c2Index][respIndex];
			} else {
				totals = statLabelTotals[c3Index][0];
				respTotal = respTotals[c3Index][respIndex];
			}
		} else {
			totals = statLabelTotals[0][0];
			respTotal = respTotals[0][respIndex];
		}

		double depValue = respCell.sum;
		// When the original response statistic is 2 (mean), the response sum is multiplied by the
		// stat label sum before it is used.
		if( originalResponseStatistic == 2 ) {
			depValue = respCell.sum * freqCell.sum;
		}

		// statdv is non-null here because this is reached only when statLabelVar is set, and the
		// four-argument overload sets both together.
		switch( statdv.getStatistic() ) {
			case 3:
			case 9:
				SetMinMaxStatValue(freqCell.sum);
				return( new Double(freqCell.sum) );
			case 2:
				if ( freqCell.sum > 0. ) {
					SetMinMaxStatValue(depValue/freqCell.sum);
					return(new Double(depValue/freqCell.sum) );
			    } else {
					SetMinMaxStatValue(0.);
					return( null );
				}
			case 7:
				if ( respCell.count > 0 ) {
					SetMinMaxStatValue(depValue);
					return(new Double(depValue) );
				} else {
					SetMinMaxStatValue(0.);
			    	return( null );
				}
			case 8:
			case 10:
			case 11:	
				// Gives a fraction, not a percentage: a cell sum of 30 out of a total of 120 gives
				// 0.25.
				result = respCell.sum / respTotal.sum;
				SetMinMaxStatValue(result);
		    	return( new Double(result) );
			case 4:
			case 6:
				// A fraction of the stat label total: 15 out of 60 gives 0.25.
				result = freqCell.sum / totals.sum;
				SetMinMaxStatValue(result);
		    	return( new Double(result) );
			default:
				SetMinMaxStatValue(0.);
				return( "0" );
		}
	}

	private Object createErrorBarValue( int c0Index, int c1Index, int c2Index, int c3Index, int respIndex, int errIndex) {

		double result = 2.;

		DataCell errorCell = cells[c0Index][c1Index][c2Index][c3Index][errIndex];
		DataCell respCell = cells[c0Index][c1Index][c2Index][c3Index][respIndex];
		// The error range covers both ends of the bar: a sum of 10 with an error of 2 records 12
		// and 8.
		SetMinMaxRespErrorValue( respCell.sum+errorCell.sum );
		SetMinMaxRespErrorValue( respCell.sum-errorCell.sum );
		result = errorCell.sum;
		return(new Double(result) );
	}

	// Take the max or min of current values with a new response value and update
	public void SetMinMaxRespValue( double response ) {
		// Both bounds start at 0, so min ≤ 0 ≤ max always holds, and a value that raises max
		// cannot also be below min. Example: 5 then -3 give min -3 and max 5, while 4 then 7 leave
		// min at 0.
		if ( response > maxRespValue ) {
			maxRespValue = response;
		} else if ( response < minRespValue ) {
			minRespValue = response;
		}
	}

	// Take the max or min of current values with a new stat value and update
	public void SetMinMaxStatValue( double stat ) {
		if(stat >= maxStatValue) {
			maxStatValue = stat;
		}
		else if ( stat < minStatValue ) {
			minStatValue = stat;
		}
		// Sums every stat value, including the zeros recorded for empty cells. It starts at Java's
		// default of 0.
		totStatValue += stat;
	}

	// Take the max or min of current values with a new error bar value and update
	public void SetMinMaxRespErrorValue( double value ) {
		if(value >= maxRespErrorValue) {
			maxRespErrorValue = value;
		}
		else if ( value < minRespErrorValue ) {
			minRespErrorValue = value;
		}
	}

	// create null cells for cumulative statistics
	private int fillNullCells(int[] dim) {

		// Placeholders are made only for a single response whose statistic is 5, 6, 9 or 10 (the
		// cumulative ones).
		if (respCount != 1) return(0); // Only with 1 response

		boolean nonNullSegment;

		if (respStatistics[0] != 5
			&& respStatistics[0] != 6
			&& respStatistics[0] != 10
			&& respStatistics[0] != 9) {
			return(0); // Only add null segments for certain statistics
		}

		int cellsFilled = 0;

		DataCell[][][] cumulativeTotals = new DataCell[dim[1]][dim[2]][dim[3]];
		for (int i = 0; i < dim[1]; i++) {
		    for (int j = 0; j < dim[2]; j++) {
				for (int k = 0; k < dim[3]; k++) {
					cumulativeTotals[i][j][k] = new DataCell();
				}
	    	}
		}

		for (int i=0; i<dim[0]; i++ ) {
	    	for (int j=0; j<dim[1]; j++ ) {
				for (int k=0; k<dim[2]; k++ ) {
					for (int l=0; l<dim[3]; l++ ) {
						if (cells[i][j][k][l][0] != null) {
							// With the first classifier outermost, cumulativeTotals holds the
							// running total of the earlier values of the first classifier at this
							// position.
							cumulativeTotals[j][k][l].accumulate(cells[i][j][k][l][0]);
						} else {
							// An empty cell before any data at this position stays empty.
							if (cumulativeTotals[j][k][l].sum == 0) {
								continue;
							}
							// Without includeZero, a gap is filled only when some value of the
							// third classifier has data at the same first, second and fourth
							// positions.
							if (!includeZero) {
								nonNullSegment=false;
								for (int m=0; m<dim[2]; m++ ) {
									if (cells[i][j][m][l][0] != null) {
										nonNullSegment = true; // found non-null cell
									}
								}
								if (!nonNullSegment) {
									continue;
								}
							}
							int size = cells[i][j][k][l].length;
							for (int respIndex = 0; respIndex < size; respIndex++) {
								// Every slot gets an empty cell, so the output loop, which tests
								// slot 0, writes a row for this combination.
								cells[i][j][k][l][respIndex] = new DataCell();
							}
							// Added to makeCells' count, so the output table gets a row for each
							// placeholder.
							cellsFilled++;
						}
					}
				}
			}
		}
		return( cellsFilled );
	}
}
