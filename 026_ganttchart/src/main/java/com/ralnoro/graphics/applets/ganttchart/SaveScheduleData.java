/*
 * Writes a Gantt chart table model back to a SAS data set by submitting generated SAS statements
 * through a language service, one Submit call per step. The constructor scans the model once to
 * record the longest string in each string column. save() then optionally assigns librefs and
 * opens a data step. It emits a named-input input statement, optional labels and date formats, and
 * datalines. Each row is then submitted as its own record, and the step closes with run;. The
 * recorded lengths size the character informats, so they must still fit the model's content at
 * save time.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.sql.Date;
import java.text.NumberFormat;
import java.util.HashMap;

/**
 * This class is responsible for writing the data of the specified Gantt chart
 * data model to the SAS data set specified in the constructor.
 * 
 * <p>
 * 
 * <fieldset>
 * <legend>To use this class, create an instance of it and call the save()
 * method:</legend> Example:
 * 
 * <pre>
 * 
 * SaveScheduleData saveData = new SaveScheduleData(&quot;mySASData&quot;,
 * 		dataModel);
 * saveData.save(mySASLanguageService, chart, formatHashMap, formatName,
 * 		librefs, columnLabels);
 * 
 * </pre>
 * 
 * </fieldset>
 * </p>
 * 
 * @see com.ralnoro.graphics.applets.ganttchart.GanttChart
 */
public class SaveScheduleData {

	private String scheduleDataSetName;

	private GanttChartTableDataModel dataModel;

	/**
	 * One entry per column: the longest String value for String columns, at least 1, or -1 for
	 * columns of any other class.
	 */
	private int[] maxColValueLengths;

	/**
	 * Create a SaveScheduleData object which will have the save method called
	 * to save the passed in data model.
	 * 
	 * @param scheduleDataSetName
	 *            Name of the SAS data set to write the schedule data to.
	 * @param dataModel
	 *            The Gantt chart data model which is the source of the data to
	 *            be written to the SAS data set.
	 */
	public SaveScheduleData(String scheduleDataSetName,
			GanttChartTableDataModel dataModel) {
		this.scheduleDataSetName = scheduleDataSetName;
		this.dataModel = dataModel;

		calculateColumnInfo();
	}

	private void calculateColumnInfo() {
		int columnCount = dataModel.getModel().getColumnCount();
		int rowCount = dataModel.getModel().getRowCount();

		maxColValueLengths = new int[columnCount];

		for (int i = 0; i < columnCount; i++) {
			if (dataModel.getModel().getColumnClass(i) == String.class) {
				// Starts at 1, so a column that is empty or holds no strings still gets a valid
				// $1. informat.
				int maxLength = 1;

				for (int j = 0; j < rowCount; j++) {
					Object value = dataModel.getModel().getValueAt(j, i);
					// Cells that are not strings, such as missing markers, do not affect the
					// width.
					if (!(value instanceof String))
						continue;
					int length = ((String) value).length();
					// Example: the values "A", "Task 12" and null give max(1, 1, 7) = 7.
					maxLength = maxLength < length ? length : maxLength;
				}
				maxColValueLengths[i] = maxLength;
			} else
				maxColValueLengths[i] = -1;
		}

	}

	/**
	 * Returns true as soon as any column name has an entry in columnLabels; save() uses this to
	 * decide whether to emit a label statement at all.
	 */
	private boolean checkForAssignedLabels(HashMap columnLabels,
			GanttChartTableDataModel dataModel) {

		boolean status = false;

		for (int i = 0; i < dataModel.getModel().getColumnCount(); i++) {
			Object key = columnLabels.get(dataModel.getModel().getColumnName(i));
			if (key != null) {
				status = true;
				break;
			}
		}
		return status;
	}

	/**
	 * Saves the chart data to the SAS data set.
	 * 
	 * @param sasLanguage
	 *            A SAS language service connection.
	 * @param chart
	 *            The source Gantt chart
	 * @param formatHashMap
	 *            The formats already available in the sas data set
	 * @param formatName
	 *            The format from the previous time date/datetime data was read
	 *            in
	 * @param librefs
	 *            The string specifying which librefs need to be defined
	 * @param columnLabels
	 *            The labels to assign to the columns, keyed by column name
	 * 
	 * @throws GenericError
	 *             An error occurred with the SAS server.
	 */
	public void save(ILanguageService sasLanguage,
			com.ralnoro.graphics.components.ganttchart.GanttChart chart,
			HashMap formatHashMap, String formatName, String librefs,
			HashMap columnLabels) throws GenericError {

		String sascode = null;

		if (librefs != null) {
			// only got libref=macrovar so just parse out the good stuff
			int beginIDX = librefs.indexOf("=");
			String parse = librefs.substring(beginIDX + 1);

			String refs[] = parse.split(";");

			// create libname here for use later
			for (int ii = 0; ii < refs.length; ii++) {
				sascode = "libname " + refs[ii] + ";";
				sasLanguage.Submit(sascode);
			}
		}

		// Generate SAS code
		sascode = "data " + scheduleDataSetName + ";";
		sasLanguage.Submit(sascode);

		sascode = "input ";

		// Named input reads each column as name=value. String columns get a $n. informat from
		// maxColValueLengths, e.g. Task=$7., and other columns are read as numbers.
		for (int i = 0; i < dataModel.getModel().getColumnCount(); i++) {
			if (dataModel.getModel().getColumnClass(i) == String.class) {
				sascode += dataModel.getModel().getColumnName(i) + "=$"
						+ maxColValueLengths[i] + ". ";
			} else {
				sascode += dataModel.getModel().getColumnName(i) + "= ";
			}
		}

		sascode += ";";

		// Only String labels are written. Each is wrapped in double quotes with any embedded
		// quotes doubled.
		if(checkForAssignedLabels(columnLabels, dataModel)){
			sascode += " label ";
			
			for (int i = 0; i < dataModel.getModel().getColumnCount(); i++) {
				Object key = columnLabels.get(dataModel.getModel().getColumnName(i));
				if (key != null && key instanceof String) {
					// double embedded quotes so the label stays one SAS string
					sascode +=  dataModel.getModel().getColumnName(i) + "="+ "\"" + ((String)key).replace("\"", "\"\"") + "\" ";
				}
			}
			sascode += "; ";
		}
		sascode += " format ";

		// Only java.sql.Date columns get a format: the column's own entry from formatHashMap when
		// present, otherwise the shared formatName.
		for (int i = 0; i < dataModel.getModel().getColumnCount(); i++) {
			String columnName = dataModel.getModel().getColumnName(i);
			Class colClass = dataModel.getModel().getColumnClass(i);
			if (colClass == Date.class) {
				Object value = formatHashMap.get(columnName);
				if (value != null) {
					sascode += columnName + " " + value + " ";
				} else {
					sascode += columnName + " " + formatName + " ";
				}
			}
		}
		
		// The header, input, label and format statements go out in a single Submit that ends in
		// datalines;, and each row after it is submitted as one line.
		sascode += ";datalines;";
		sasLanguage.Submit(sascode);

		NumberFormat nf = NumberFormat.getInstance();
		// Grouping is turned off so that large SAS date numbers come out as plain digits, e.g.
		// 21000 rather than 21,000.
		nf.setGroupingUsed(false);

		for (int i = 0; i < dataModel.getModel().getRowCount(); i++) {
			sascode = "";

			// Cells of any type not handled below add nothing, so that column is absent from this
			// record.
			for (int j = 0; j < dataModel.getModel().getColumnCount(); j++) {
				Object value = dataModel.getModel().getValueAt(i, j);
				if (value instanceof String) {
					String strvalue = (String) value;
					sascode += dataModel.getModel().getColumnName(j) + "="
							+ strvalue + " ";
				} else if (value instanceof java.util.Date) {
					java.util.Date date = (java.util.Date) value;
					double d = 0;
					String columnName = dataModel.getModel()
							.getColumnName(j);
					Object formatValue = formatHashMap.get(columnName);
					SASFormat sasformat = null;

					if (formatValue != null) {
						sasformat = SASFormat
								.getInstance(formatValue.toString());
					} else {
						sasformat = SASFormat.getInstance(formatName);
					}

					// The chosen format decides the unit: a date format gets a day-based SAS date,
					// otherwise a datetime, so the stored number matches the format named in the
					// header.
					if (sasformat.isDateFormat()) {
						d = SASDateTimeFormat.javaDateToSASDate(date.getTime());
					} else {
						d = SASDateTimeFormat.javaDateToSASDateTime(date
								.getTime());
					}
					sascode += dataModel.getModel().getColumnName(j) + "="
							+ nf.format(d) + " ";
				} else if (value instanceof Integer || value instanceof Double) {
					sascode += dataModel.getModel().getColumnName(j) + "="
							+ value + " ";
				} else if (value instanceof MissingValues) {
					// Every missing marker is written as '.', whatever marker the cell holds.
					sascode += dataModel.getModel().getColumnName(j) + "=. ";
				}
			}
			sasLanguage.Submit(sascode);
		}
		// run; ends the data step after the last datalines record.
		sascode = "run;";
		sasLanguage.Submit(sascode);
	}
}
