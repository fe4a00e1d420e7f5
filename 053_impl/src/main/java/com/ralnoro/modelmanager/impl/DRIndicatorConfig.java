/*
 * Builds SAS programs as text and runs them through an Executor to maintain project indicator,
 * status-recipient and report tables in the DBRlib library, to read per-project indicator counts,
 * and to regenerate the dashboard. On the write path, createAllSASCode concatenates statements
 * from the per-list builders, wraps them in a libname statement and a proc sql block, and
 * updateIndicatorConfig runs the result and turns the SAS log into an ExecutionLog. The read paths
 * first run the initialization macros in a kept session, then query through the remote model
 * management object on that same session, and close the session in a finally block. The remote
 * model management, configuration and executor objects arrive through setters and are read on each
 * call.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.domain.DRIndicatorConfigDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DRIndicatorConfig implements DRIndicatorConfigInterface
{
	private static final long serialVersionUID = 310L;

	private RemoteModelManagementImpl remoteModelManagement;
	
	private Configuration configuration;

	private Executor executor;

	/**
	 * Statements are appended in a fixed order: indicator changes, the caller's raw status-change
	 * SQL, recipient changes, then report changes. For example, if only the recipient list holds
	 * one ACTION 1 entry, the result is the libname text, then "proc sql;\n", then that insert,
	 * then "quit;run;". If every part is empty, the result is an empty string and no libname or
	 * proc sql text is produced.
	 */
	public String createAllSASCode(String strPath,  List<Map<String,Object>>  indicatorList ,String statusChangeSql , List<Map<String,Object>> recipientList , List<Map<String,Object>> reportList)
	{
		final StringBuffer sbf = new StringBuffer();
		final StringBuffer rtnBf = new StringBuffer();
		sbf.append(createIndicatorSAScode( indicatorList));
		// The status-change SQL is inserted exactly as given, and null counts as nothing.
		sbf.append(statusChangeSql == null ? "" : statusChangeSql);
		sbf.append(createRecipientSAScode( recipientList));
		sbf.append(createReportSAScode( reportList));
		
		final String procLib = DRIndicatorInitHandle.createLibnameProc(strPath);
		// The block is wrapped only when at least one statement exists, so an empty result signals
		// updateIndicatorConfig to skip execution.
		if ( ! sbf.toString().equals("") )
		{
			rtnBf.append(procLib).
			         append("proc sql;\n").
			         append(sbf.toString()).
			         append("quit;").
			         append("run;");
		}
		return rtnBf.toString();		
	}
	/**
	 * This method returns null when the DTO yields no statements. Otherwise it runs the generated
	 * program and reports its log. Being synchronized, concurrent updates through the same
	 * instance run one after another.
	 */
	public synchronized ExecutionLog updateIndicatorConfig(DRIndicatorConfigDTO configDTO) throws ServiceException, RemoteException 
	{
		ExecutionResults results = null;
		final String sascode =createAllSASCode(configDTO.getStrPath(), configDTO.getIndicatorList(), configDTO.getStatusChangeSql(),  configDTO.getRecipientList(), configDTO.getReportList());
		System.out.println(sascode);
		if ((sascode != null) && (!sascode.equals("")))
		{
			results = getExecutor().execute(sascode, false);
			try
			{
				// A RemoteException while reading the log is turned into a fallback ExecutionLog
				// with empty text and a true flag, so the caller still gets a log object.
				return new ExecutionLog(results.getSASLog(), results.hasSASError(), results.hasWorkspaceError());
			}
			catch (RemoteException e)
			{
				return new ExecutionLog("", true);
			}
			finally
			{
				// The results session is closed whether or not the log could be read. Close
				// failures are only printed, so they never replace the log being returned.
				try
				{
					results.closeSession();
				}
				catch(Throwable e)
				{
					e.printStackTrace();
				}
			}
		}	
		return null;
	}
	
	/**
	 * The dashboard counts as present when the repository root folder has a direct child named
	 * exactly "index.html". Only the first level is searched. A ServiceException is rethrown
	 * unchecked because this signature declares only RemoteException.
	 */
	public boolean checkDashboardAvailability() throws RemoteException
	{
		try
		{
			final List<MetadataInterface> children = remoteModelManagement.getRepository().getRootFolder().getChildren();
			for (final MetadataInterface child : children)
				if ("index.html".equals(child.getName()))
					return true;
			return false;
		}
		catch (ServiceException e)
		{
			throw new RuntimeException(e);
		}
	}

	public String getDashboardReportUrl() throws ServiceException, RemoteException
	{
		// This points at the same "index.html" that checkDashboardAvailability looks for under the
		// root folder.
		return remoteModelManagement.getRepository().getRootFolder().getEntityURL() + "/index.html";
	}

	/**
	 * Runs the initialization macros in a session, then groups DBRlib.Mm_indicator_def by project
	 * on that session, producing one DTO per project. If initialization reports a SAS error, the
	 * query is skipped and the empty list is returned.
	 */
	public List<ProjectIndicatorsDTO> queryAllProjectsIndicator(String dashboardPath , String languageLocale) throws ServiceException, RemoteException
	{
		final String initialSql = createInitIndicatorCode(dashboardPath, languageLocale);
		List<ProjectIndicatorsDTO> list = new ArrayList<ProjectIndicatorsDTO>();
		String dataSource = "DBRlib.Mm_indicator_def";
		final String sql =
				"select projectuuid, count(indicator_name) as indicator_number" +
				" from " + dataSource +
				" group by projectuuid;";			

		// The session is kept open so the follow-up query can see the library and tables the
		// initialization macros set up.
		final ExecutionResults executeResult = getExecutor().executeWithSession(initialSql, true);
		try
		{
			SgDataModel dataModel = new SgDataModel();
			if(!executeResult.hasSASError())
			{
				// At most 2000 rows are read, so at most 2000 projects can be reported.
				dataModel = getRemoteModelManagement().createResultsSetDataBySql( 2000, sql,executeResult );
			
				ProjectIndicatorsDTO dto = null;
				for(int i=0;i< dataModel.getNumObs();i++)
				{
					int projectUuidIndex = dataModel.findVarIndex("projectuuid");
					String projectUuid = (String)dataModel.getValue(projectUuidIndex, i);
				
					int indicatorIndex = dataModel.findVarIndex("indicator_number");
					// The count comes back as a Double, so its text carries a decimal part.
					// Cutting at the last dot turns 12.0 into "12".
					String indicatorNumber = String.valueOf((Double)dataModel.getValue(indicatorIndex, i));
					indicatorNumber = indicatorNumber.substring(0, indicatorNumber.lastIndexOf("."));
					dto = new ProjectIndicatorsDTO();
					dto.setProjectUuid(projectUuid);
					dto.setIndicatorNumber(indicatorNumber);
					list.add(dto);
				}
				// Names and states are filled in only after every row has been turned into a DTO,
				// using one repository lookup per project.
				fillProjectIndicators(list);
			}
		}
		finally
		{
			// The session is closed even when the query or the project lookup throws.
			try
			{
				executeResult.closeSession();
			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}
    
	/**
	 * The initialization macros run with the JVM default locale. The method returns true when at
	 * least one indicator row matches the project UUID, and false when there is none or when
	 * initialization reports a SAS error.
	 */
	public boolean isProjectExistIndicators(String projectUuid, String dashboardPath) throws ServiceException, RemoteException
	{
		boolean exist = false;
		final String initialSql = createInitIndicatorCode(dashboardPath, Locale.getDefault().toString());
		String dataSource = "DBRlib.Mm_indicator_def";
		final String sql =
				"select projectuuid" +
				" from " + dataSource + 
				" where projectuuid = '" + quoteSql(projectUuid) + "';";			
		final ExecutionResults executeResult = getExecutor().executeWithSession(initialSql, true);
		try
		{
			SgDataModel dataModel = new SgDataModel();
			if(!executeResult.hasSASError())
			{
				dataModel = getRemoteModelManagement().createResultsSetDataBySql( 2000, sql,executeResult);
				int number = dataModel.getNumObs();
				if(number > 0)
				{
					exist = true;
				}
			}
		}
		finally
		{
			try
			{
				executeResult.closeSession();
			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return exist;
	}
	
	/**
	 * Updates each DTO in place with the project's name and its "State" property. Each UUID is
	 * looked up in the repository and the object is cast to ProjectInterface, so every UUID in the
	 * list has to resolve to a project.
	 */
	private void fillProjectIndicators(List<ProjectIndicatorsDTO> list) throws ServiceException, RemoteException 
	{
		MMRepositoryInterface reporitory = remoteModelManagement.getRepository();
		Iterator<ProjectIndicatorsDTO> iterator = list.iterator();
		ProjectIndicatorsDTO dto = null;
		String projectName  = null;
		String projectUuid = null;
		ProjectInterface project = null;
		Map<String, Object> props = null;
		ProjectState projectStatus = null;
		while(iterator.hasNext())
		{
			dto = iterator.next();
			projectUuid = dto.getProjectUuid();
			project = (ProjectInterface)reporitory.getObjectByUUID(projectUuid);
			props = project.getProperties();
			projectName = project.getName();
			projectStatus = (ProjectState)props.get("State");
			dto.setProjectName(projectName);
			dto.setProjectStatus(projectStatus);
		}	
	}
	
	/**
	 * Removes every row for one project from four tables in a single proc sql block. The order is
	 * recipients, reports, status definitions, then indicator definitions. The UUID is
	 * quote-doubled for the single-quoted literals. The languageLocale argument is not used.
	 */
	public ExecutionLog deleteProjectIndicators(ProjectIndicatorsDTO dto , String dashboardPath, String languageLocale) throws ServiceException, RemoteException 
	{
		final StringBuffer buffer = new StringBuffer();
        final String procLib = DRIndicatorInitHandle.createLibnameProc(dashboardPath);
        
        final String projectUuid = quoteSql(dto.getProjectUuid());
        final String projectStatusRecipient = "delete from DBRlib.Mm_proj_status_recipient where projectuuid = '" + projectUuid + "';\n";
        final String projectReport = "delete from DBRlib.Mm_proj_report where projectuuid = '" + projectUuid + "';\n";
        final String projectStatusDef = "delete from DBRlib.Mm_proj_status_def where projectuuid = '" + projectUuid + "';\n";
        final String indicatorDef = "delete from DBRlib.Mm_indicator_def where projectuuid = '" + projectUuid + "';\n";
        
        buffer.append(procLib);
        buffer.append("proc sql;\n");
        buffer.append(projectStatusRecipient);
        buffer.append(projectReport);
        buffer.append(projectStatusDef);
        buffer.append(indicatorDef);
        buffer.append("quit;");
        buffer.append("run;");
        
		final ExecutionResults executeResult = getExecutor().execute(buffer.toString(), false);
		return new ExecutionLog(executeResult.getSASLog(), executeResult.hasSASError(), executeResult.hasWorkspaceError());
	}
    
	/**
	 * Quote characters are doubled so the value stays inside a single-quoted SQL literal; for
	 * example, a'b becomes a''b. String.valueOf turns null into the text "null".
	 */
	private static String quoteSql(String value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Two catalog macros are included and invoked: first the dashboard initializer, then the
	 * project-indicator initializer with an empty project_uuid. The path and locale are placed
	 * into the macro calls unquoted, and the multicast address and port come from static
	 * RemoteModelManagementImpl accessors.
	 */
	private String createInitIndicatorCode(String dashboardPath, String languageLocale)
	{
		
		String mcAddress = RemoteModelManagementImpl.getMulticastAddress();
		String port = RemoteModelManagementImpl.getMulticastPort();
		StringBuffer initCode = new StringBuffer();
		initCode.append("filename bireport catalog \"sashelp.modelmgr.mm_init_bidashboard.source\";\n").
		append("%include bireport;\n").
		append("%mm_init_bidashboard(dashboard_dir="+dashboardPath+", ").
		append("loc = "+languageLocale+", ").
		append("multicast_address = "+mcAddress+", ").
		append("port_num = "+port+");\n").
		append("run;").
		append("filename bireport catalog \"sashelp.modelmgr.mm_init_proj_indicator.source\";\n").
		append("%include bireport;\n").
		append("%mm_init_proj_indicator(dashboard_dir="+dashboardPath+",\n").
		append("loc = "+languageLocale+",\n").
		append("project_uuid = '');\n").
		append("run;");
		return initCode.toString();
		
	}
	/**
	 * For each entry, ACTION 1 builds an insert, 2 builds an update, and 3 builds a delete from
	 * Mm_indicator_def. An update matches the row by its old name, project and template values
	 * held under keys ending in "_OLD". Any other ACTION value adds nothing. Text values are
	 * placed between double quotes as given.
	 */
	private String createIndicatorSAScode(List<Map<String,Object>>  indicatorList)
	{
		if(indicatorList == null)
		{
			return "";
		}
		final StringBuffer sbf = new StringBuffer();
		Iterator<Map<String,Object>> iter = indicatorList.iterator();

		while(iter.hasNext())
		{
			final Map<String,Object> indicator= iter.next();
			// ACTION is read through toString, so both numbers and strings are accepted. A missing
			// key or non-numeric text throws.
			int action= Integer.parseInt(indicator.get("ACTION").toString());
			String assignStatement;

			switch(action)
			{
				case(1):
					assignStatement = createAssignStatement(indicator);
					sbf.append("insert into ").append("DBRlib").append(".Mm_indicator_def").append(" set ").
					append(assignStatement).append(";\n");
					break;
				case(2):
					assignStatement = createAssignStatement(indicator);
					sbf.append("update ").append("DBRlib").append(".Mm_indicator_def").append(" set ").
					append(assignStatement).append(" where ").
					append("indicator_name").append("= \"").append((String)indicator.get("indicator_name_OLD") ).append("\"").
					append(" and ").
					append("projectuuid").append("= \"").append((String)indicator.get("projectuuid_OLD") ).append("\"").
					append(" and ").
					append("indicator_tmpl").append("= \"").append((String)indicator.get("indicator_tmpl_OLD") ).append("\";\n");

					break;
				case(3):
					sbf.append("delete from ").append("DBRlib").append(".Mm_indicator_def where ").
					append("indicator_name").append("= \"").append((String)indicator.get("indicator_name") ).append("\"").
					append(" and ").
					append("projectuuid").append("= \"").append((String)indicator.get("projectuuid") ).append("\"").
					append(" and ").
					append("indicator_tmpl").append("= \"").append((String)indicator.get("indicator_tmpl") ).append("\";\n");

					// When category_status is true, the status definition for that project and
					// category is also deleted. category_id is written unquoted as a number.
					if( true == ((Boolean)indicator.get("category_status")).booleanValue())
					{
						sbf.append("delete from ").append("DBRlib").append(".mm_proj_status_def where ").
						append("projectuuid").append("= \"").append((String)indicator.get("projectuuid") ).append("\"").
						append(" and ").
						append("category_id").append("=").append((String)indicator.get("category_id") ).
						append(";\n");
					}
					// When project_status is true, the project-level status row is deleted: the
					// row whose category_id is the SAS missing value ".".
					if( true == ((Boolean)indicator.get("project_status")).booleanValue())
					{
						sbf.append("delete from ").append("DBRlib").append(".mm_proj_status_def where ").
						append("projectuuid").append("= \"").append((String)indicator.get("projectuuid") ).append("\"").
						append(" and ").
						append("category_id").append("= .").
						append(";\n");
					}
					break;
			}

		}
		return sbf.toString();
	}
	/*** create assign statement for insert and update command ***/
	
	private String createAssignStatement(final Map<String,Object> indicator)
	{
		final StringBuffer sbf = new StringBuffer();
		sbf.append("indicator_name").append("= \"").append((String)indicator.get("indicator_name") ).append("\", ").
		append("projectuuid").append("= \"").append((String)indicator.get("projectuuid") ).append("\", ").
		append("indicator_tmpl").append("= \"").append((String)indicator.get("indicator_tmpl") ).append("\", ").
		append("indicator_desc").append("= \"").append((String)indicator.get("indicator_desc") ).append("\", ").
		append("cond").append("= \"").append((String)indicator.get("cond") ).append("\", ").
		append("range_max").append("= ");
		if(indicator.get("range_max").equals(""))
		{
			sbf.append(".");
		}
		else
		{
			sbf.append((String)indicator.get("range_max") ); 
		}
		sbf.append(", ");

	    sbf.append("range_mid_1").append("= ");
		if(indicator.get("range_mid_1").equals(""))
		{
			sbf.append(".");
		}
		else
		{
			sbf.append((String)indicator.get("range_mid_1") );
		}
		sbf.append(", ");
		
		sbf.append("range_mid_2").append("= ");
		if(indicator.get("range_mid_2").equals(""))
		{
			sbf.append(".");
		}
		else
		{
			sbf.append((String)indicator.get("range_mid_2") );
		}
		sbf.append(", ");
		
		sbf.append("range_min").append("= ");
		if(indicator.get("range_min").equals(""))
		{
			sbf.append(".");
		}
		else
		{
			sbf.append((String)indicator.get("range_min") );
		}
		return sbf.toString();
	}

	/*** create SASCode for Recipient ***/
	private String createRecipientSAScode(List<Map<String,Object>> recipientList)
	{
		final StringBuffer sbf = new StringBuffer();
		if(recipientList == null)
		{
			return "";
		}
		Iterator<Map<String,Object>> iter = recipientList.iterator();
		while(iter.hasNext())
		{
			final Map<String,Object> recipient= iter.next();
			final int action= Integer.parseInt(recipient.get("ACTION").toString());

			switch(action)
			{
				case(1):	
					sbf.append("insert into ").append("DBRlib").append(".mm_proj_status_recipient").append(" set ").
					append("projectuuid").append("= \"").append((String)recipient.get("projectuuid") ).append("\", ").
					append("status_id").append("= ").append((String)recipient.get("status_id") ).append(", ").
					append("recipient").append("= \"").append((String)recipient.get("recipient") ).append("\";\n");

					break;

				case(3):		
					sbf.append("delete from ").append("DBRlib").append(".mm_proj_status_recipient where ").
					append("recipient").append("= \"").append((String)recipient.get("recipient") ).append("\"").
					append(" and ").
					append("projectuuid").append("= \"").append((String)recipient.get("projectuuid") ).append("\"").
					append(" and ").
					append("status_id").append("= ").append((String)recipient.get("status_id") ).
					append(";\n");
					break;

			}

		}
		return sbf.toString();
	}
	/*** create SASCode for Report ***/
	
	private String createReportSAScode(List<Map<String,Object>> reportList)
	{
		if(reportList == null)
		{
			return "";
		}
		final StringBuffer sbf = new StringBuffer();
		Iterator<Map<String,Object>> iter = reportList.iterator();
		while(iter.hasNext())
		{
			final Map<String,Object> report= iter.next();
			final int action= Integer.parseInt(report.get("ACTION").toString());

			switch(action)
			{
				case(1):
					sbf.append("insert into ").append("DBRlib").append(".mm_proj_report" ).append(" set ").
					append("report_id").append("= ").append((String)report.get("report_id")).append(", ").
					append("projectuuid").append("= \"").append((String)report.get("projectuuid") ).append("\";\n");
					break;

				case(3):
					sbf.append("delete from ").append("DBRlib").append(".mm_proj_report" ).append(" where ").
					append("report_id").append("= ").append((String)report.get("report_id")).append(" and ").
					append("projectuuid").append("= \"").append((String)report.get("projectuuid") ).append("\";\n");	
					break;
			}
		}
		return sbf.toString();
	}

	/**
	 * Sets the dashboard macro variables, then includes and runs mm_update_dashboard. A style of
	 * "SAS default", compared ignoring case, is replaced by Htmlblue. runOption "1" forces the
	 * report run, "2" forces the data run, and null or any other value forces neither. excludeList
	 * may be empty but not null.
	 */
	public synchronized ExecutionLog createExeDashboard(String style, String locale, String runOption, List<String> excludeList) throws RemoteException, ServiceException
	{
        String mcAddress = RemoteModelManagementImpl.getMulticastAddress();
        String port = RemoteModelManagementImpl.getMulticastPort();		
		String strPath = getConfiguration().getDashboardWorkDir();
		String mmRootUrl = remoteModelManagement.getRepository().getRootFolder().getEntityURL();
		
		if (("SAS default").equalsIgnoreCase(style))
		{
			style = "Htmlblue";
		}
		final StringBuffer exeCode = new StringBuffer();
    	// The root URL is wrapped in %nrstr so that any % or & characters in it are not resolved
    	// as macro triggers.
    	exeCode.append("%let _MM_MulticastAddress=").append(mcAddress).append(";\n"). 
    	append("%let _MM_MulticastPort=").append(port).append(";\n").
        append("%let _mm_dashboard_dir = ").append(strPath).append(";\n").
        append("%let _mm_report_format = html;\n").
        append("%let _mm_report_style = ").append(style).append(";\n").
        append("%let _mm_sas_locale = ").append(locale).append(";\n").
        append("%let _mm_mmroot_url = %nrstr(").append(mmRootUrl).append(");\n");
            
        if ( (runOption != null)  && (runOption.equals("1")))
        {
        	exeCode.append("%let _mm_force_run_dash_report = Y;\n");
        }
        if ( (runOption != null)  && (runOption.equals("2")))
        {
        	exeCode.append("%let _mm_force_run_dash_data = Y;\n");
        }
        if (excludeList.size() > 0)
        {
            // States are listed as quoted items. For ["retired","archived"], this produces
            // %str(lowcase(projectstate) not in ("retired","archived")).
            exeCode.append("%let _mm_project_filter = %str(lowcase(projectstate) not in (");
            Iterator<String> iter = excludeList.iterator();
            while(iter.hasNext())
            {
               	String strState = iter.next();
               	exeCode.append("\"").append(strState).append("\",");
            }
			// This drops the comma left after the last state before the list is closed.
			exeCode.deleteCharAt(exeCode.length() - 1);
			exeCode.append("));\n");        
        }
    	exeCode.append("filename uprptsrc catalog 'sashelp.modelmgr.mm_update_dashboard.source';\n").
    	append("%include uprptsrc;\n").
    	append("%mm_update_dashboard;\n");
    	
		// A RemoteException while reading the log yields the same empty-text fallback log used by
		// updateIndicatorConfig.
		final ExecutionResults results = getExecutor().execute(exeCode.toString(), false);
		try
		{
			return new ExecutionLog(results.getSASLog(), results.hasSASError(), results.hasWorkspaceError());
		}
		catch (RemoteException e)
		{
			return new ExecutionLog("", true);
		}		
		
	}

	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public Executor getExecutor() {
		return executor;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}

}
