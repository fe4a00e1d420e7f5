/*
 * Declares the contract for a reporting task. It is both a folder and a transformation, and its
 * methods throw RemoteException. It pairs string constants for property keys, report formats,
 * styles and macro variable names with methods that expose the task's template, paths, report type
 * and URL, and that generate report code, including code for the first and the later reports of an
 * aggregated run.
 */
package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.TransformationInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

public interface ReportingTaskInterface extends MMFolderInterface,
		TransformationInterface {

	// -------------------------------------------------------------
	// --------------------- Variables Begin ---------------------
	// -------------------------------------------------------------

	String REPORTINGTASK_TYPE = "ReportingTask";

	/**
	 * The KEY_ constants are plain strings. An implementation that uses them as map keys must
	 * match these exact spellings.
	 */
	String KEY_REPORT_TYPE = "ReportType";

	String KEY_TEMPLATE_NAME = "TemplateName";

	String KEY_CODE_PATH = "CodePath";

	
	String KEY_TEMPLATE_PATH = "TemplatePath";
	
	/**
	 * Report format
	 */
	String KEY_REPORT_FORMAT = "ReportFormat";
	/**
	 * Style for reporting task
	 */
	String REPORT_STYLE = "Style";

	/**
	 * Sas Default Style for reports
	 */
	String STYLE_SAS_DEFAULT = "SAS default";
	/**
	 * Default Style for reports
	 */
	String STYLE_DEFAULT = "Htmlblue";
	/**
	 * sample size macro variable
	 */
	String KEY_SAMPLE_SIZE = "_MM_SampleSize";

	/**
	 * sample seed macro variable
	 */
	String KEY_SAMPLE_SEED = "_MM_SampleSeed";
	/**
	 * pdf format
	 */
	String FORMAT_PDF = "pdf";
	/**
	 * html format
	 */
	String FORMAT_HTML = "html";
	/**
	 * rtf format
	 */
	String FORMAT_RTF = "rtf";

	/**
	 * xls format
	 */
	String FORMAT_XLS = "xls";

	/*
	 * macro variable name for the dataset that contains the list of models
	 */
	String MODEL_LIST_DATASET_MACRO = "_MM_Model_Dataset";

	// -------------------------------------------------------------
	// ---------------------- Variables End ----------------------
	// -------------------------------------------------------------

	@Override
	Map<String, Object> getProperties() throws RemoteException,
			ServiceException;

	@Override
	void setProperties(Map<String, Object> properties) throws RemoteException,
			ServiceException;

	ReportTemplate getTemplate() throws RemoteException, ServiceException;
	
	
	String getTemplateName() throws RemoteException;

	
	String getReportCodeDirectoryPath() throws RemoteException;

	String getReportTemplateDirectoryPath() throws RemoteException;
			
	ReportType getReportType() throws RemoteException;

	String getReportURL() throws RemoteException, ServiceException;

	/**
	 * Returns an array of strings rather than a single value, so callers must handle several
	 * entries.
	 */
	String[] generateModelListDataset() throws RemoteException,
			ServiceException;

	/**
	 * Takes table-shaped data as rows of string arrays. The interface sets no bounds on the row or
	 * column count.
	 */
	void setDSInfo(String[][] dsInfo) throws RemoteException, ServiceException;

	@Override
	String generateCode() throws RemoteException, ServiceException;

	/**
	 * The first report of an aggregated run is given an alias and a name.
	 */
	String generateCodeForTheFirstAggregatedReport(String reportAlias,
			String reportName) throws RemoteException, ServiceException;

	/**
	 * Later reports take no arguments and rely on state the task already holds.
	 */
	String generateCodeForNonFirstAggregatedReport() throws ServiceException,
			RemoteException;

	void setCodePath(String codePath) throws RemoteException;

	/**
	 * Unlike setCodePath, this may also throw ServiceException.
	 */
	void setStyle(String style) throws RemoteException, ServiceException;


}
