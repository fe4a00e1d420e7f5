package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.dto.HPPInfoDTO;
import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.ContactVO;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PerformanceMonitorTaskDelegate extends MMFolderDelegate implements PerformanceMonitorTaskServiceInterface {
    private Executor executor;
    private Configuration configuration;
    private ProjectServiceInterface projectService;
    
    public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTO(String id) throws PreconditionNotMeetException {
        PerformanceMonitorTaskDTO rtnVal = new PerformanceMonitorTaskDTO();
        
        try {
            PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface) getMmRepository().getObject(id);
            handleMigration(performanceFolder);
            
            ProjectInterface project = (ProjectInterface) performanceFolder.getParent();
            checkPrecondition(project);
            
            // get both input and output variabls in use 
            List<String> taskInputVariables = performanceFolder.getInputVariableNames();
            List<String> taskOutputVariables = performanceFolder.getOutputVariableNames();
            
            // get DTO input & output variables
            Map<Variable, Boolean> inputVariables = new LinkedHashMap<Variable, Boolean>();
            for (Variable inputVariable : project.getProjectInputVars()) {
                boolean selected = false;
                for (String inputVariableInUse : taskInputVariables) {
                    if (inputVariable.getName().equals(inputVariableInUse)) {
                        selected = true;
                        rtnVal.inputVariablesInUse.add(inputVariable.getName());
                        break;
                    } 
                }
                inputVariables.put(inputVariable, selected);
            }
            rtnVal.projectInputVariables = inputVariables;
            
            Map<Variable, Boolean> outputVariables = new LinkedHashMap<Variable, Boolean>();
            for (Variable outputVariable : project.getProjectOutputVars()) {
                boolean selected = false;
                for (String outputVariableInUse : taskOutputVariables) {
                    if (outputVariable.getName().equals(outputVariableInUse)) {
                        selected = true;
                        rtnVal.outputVariablesInUse.add(outputVariable.getName());
                        break;
                    } 
                }
                outputVariables.put(outputVariable, selected);
            }
            rtnVal.projectOutputVariables = outputVariables;
            
            // DTO task properties
            if (performanceFolder.getCharacteristicAlertCondition() == null || "".equals( performanceFolder.getCharacteristicAlertCondition()) ) {
                performanceFolder.initializeConditionProperties();
            }
            rtnVal.characteristicAlertCondition = performanceFolder.getCharacteristicAlertCondition();
            rtnVal.characteristicWarningCondition = performanceFolder.getCharacteristicWarningCondition();
            rtnVal.stabilityAlertCondition = performanceFolder.getStabilityAlertCondition();
            rtnVal.stabilityWarningCondition = performanceFolder.getStabilityWarningCondition();
            rtnVal.assessmentAlertCondition = performanceFolder.getAssessmentAlertCondition();
            rtnVal.assessmentWarningCondition = performanceFolder.getAssessmentWarningCondition();
            rtnVal.dataSource = performanceFolder.getDataSource();
            rtnVal.dataCollectionDate = performanceFolder.getDataCollectionDate();
            rtnVal.dateLabel = performanceFolder.getDateLabel();
            rtnVal.runScoringFlag = performanceFolder.getRunScoringFlag();
            rtnVal.contacts = performanceFolder.getContacts();
            rtnVal.modelUUID = performanceFolder.getModelUUID();
            if (rtnVal.modelUUID == null || "".equals(rtnVal.modelUUID)) {
                rtnVal.modelUUID = project.getDefaultScoringVersion().getChampionModel().getGUID();
            }
            rtnVal.models = projectService.getAllChampionAndChallengerModelList(project.getPathUrl().toString(),true);
            rtnVal.isHPUsed = performanceFolder.isHPUsed();
            return rtnVal;
        } catch (PreconditionNotMeetException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    public void savePerformanceMonitorTask(String id, PerformanceMonitorTaskDTO taskDto) throws PreconditionNotMeetException {
        try {
            PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface) getMmRepository().getObject(id);
            ProjectInterface project = (ProjectInterface) performanceFolder.getParent();
            
            //persist properties
            persistAttributes(performanceFolder, taskDto);
            
            // generate task code
            String code = generatePerformanceMonitorTaskCode(project, taskDto);
            performanceFolder.addTextFile(new ReaderAdapter(new StringReader(code)), "PerformanceMonitor.sas", true);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public ExecutionLog executePerformanceMonitorTask(String id) {
        try {
            PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface) getMmRepository().getObject(id);
            ProjectInterface project = (ProjectInterface) performanceFolder.getParent();
            
            PerformanceMonitorTaskDTO taskDto = getPerformanceMonitorTaskDTO(id);
            if (taskDto.dataSource == null || taskDto.dataSource.length() < 1) {
                throw new PreconditionNotMeetException(RB.getStringResource("PerformanceForm.msg.pls.define.before.execute.txt"));
            }
            // generate task code
            String sasCode = generatePerformanceMonitorTaskCode(project, taskDto);
            // run the code, then save it and its log
            ExecutionResultsImpl executionResults = getExecutor().execute(sasCode, false);
            performanceFolder.addTextFile(new ReaderAdapter(new StringReader(sasCode)), "PerformanceMonitor.sas", true);
            String sasLog = executionResults.getSASLog();
            if (sasLog != null && sasLog.length() > 0) {
                performanceFolder.addTextFile(new ReaderAdapter(new StringReader(executionResults.getSASLog())), "PerformanceMonitor.log", true);
            }
            return new ExecutionLog(executionResults.getSASLog(), executionResults.hasSASError(), executionResults.hasWorkspaceError());        
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }        
    }

    private void checkPrecondition(ProjectInterface project) throws PreconditionNotMeetException {
        String msg = "";
        Map<String, Object> projectProperties;
        try {
            //required champion model
            AnalyticalModelInterface model = project.getChampionModel();
            if (model == null) {
                msg =msg + RB.getStringResource("PerformanceForm.msg.pls.set.champion.model.txt");
            }
            String modelFunc = project.getModelFunction();
            //required champion model
            if (!"".equals(msg)){
                throw new PreconditionNotMeetException(msg);
            } else {
                projectProperties = project.getProperties();
                String targetLevel = (String) projectProperties.get("ClassTargetLevel");
                String func = (String) projectProperties.get("Function");
                //classification
                if (("classification".equalsIgnoreCase(func) || "any".equalsIgnoreCase(func)) && "binary".equalsIgnoreCase(targetLevel) && "classification".equalsIgnoreCase(modelFunc)) {
                    Object eventProbRole = projectProperties.get("EventProbabilityRole");
                    String eventProbVar = eventProbRole == null ? null : eventProbRole.toString();
                    String targetEvent = (String) projectProperties.get("ClassTargetEvent");
                    String targetVar = (String) projectProperties.get("ClassTargetVar");
                    //event probability variable
                    if (eventProbVar == null || eventProbVar.equals("")) {
                        msg = msg + RB.getStringResource("PerformanceForm.msg.pls.input.event.probability.variable.txt") + System.getProperty("line.separator");
                    }
                    //target variable
                    if (targetVar == null || targetVar.equals("")) {
                        msg = msg + RB.getStringResource("PerformanceForm.msg.pls.input.target.variable.txt") + System.getProperty("line.separator");
                    }
                    //target event
                    if (targetEvent == null || targetEvent.equals("")) {
                        msg = msg + RB.getStringResource("PerformanceForm.msg.pls.input.target.event.txt") + System.getProperty("line.separator");
                    }
                //prediction
                } else if (("prediction".equalsIgnoreCase(func) || "any".equalsIgnoreCase(func)) && "interval".equalsIgnoreCase(targetLevel) && "prediction".equalsIgnoreCase(modelFunc)) {
                    //predicted variable
                    String predictedVar = project.getPredictionRole();
                    if (predictedVar == null || predictedVar.equals("")) {
                        msg = msg + RB.getStringResource("PerformanceForm.msg.pls.input.predicted.variable.txt")+ System.getProperty("line.separator");
                    }
                } else {
                    msg = msg + RB.getStringResource("PerformanceTask.not.applicable.txt");                
                }
            }
        } catch (PreconditionNotMeetException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        if (!"".equals(msg)){
            throw new PreconditionNotMeetException(msg);
        }
    }
    public String validateDataSourceCondition(String id, PerformanceMonitorTaskDTO taskDto) throws RemoteException,
            ServiceException {
        boolean existtargetVariable = false;
        String message = "";
        String noExistInputVariable = null;
        PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface) getMmRepository().getObject(id);
        ProjectInterface project = (ProjectInterface) performanceFolder.getParent();
        Map<String, Object> projectProperties = project.getProperties();
        String targetVar = (String) projectProperties.get("ClassTargetVar");
        List<String> inputVariableInUse = taskDto.inputVariablesInUse;

        MMPhysicalTableInterface physicalTable = getRemoteModelManagement().getPhysicalTableInterface(taskDto.dataSource);
        List<ColumnDTO> columms = physicalTable.getColumns();
        Iterator<ColumnDTO> iterator = columms.iterator();
        List<String> columnNames = new ArrayList<String>();
        ColumnDTO column = null;
        String columnName = null;
        while (iterator.hasNext()) {
            column = iterator.next();
            columnName = column.getName();
            columnNames.add(columnName);
        }
        /**
         * check selected target variable
         */
        Iterator<String> columnNamesIterator = columnNames.iterator();
        while (columnNamesIterator.hasNext()) {
            columnName = columnNamesIterator.next();
            if (targetVar.equalsIgnoreCase(columnName)) {
                existtargetVariable = true;
                break;
            }
        }
        /**
         * check the InputVariable existing in the physical table 
         */
        String inputVariableName = null;
        StringBuffer buffer = new StringBuffer();
        boolean exist = false;
        int index = 0;
        int size = columnNames.size();
        int inputSize = inputVariableInUse.size();
        int noExistInputNumber = 0;
        for (int number = 0; number < inputSize; number++) {
            inputVariableName = inputVariableInUse.get(number);
            index = 0;
            exist = false;
            for (; index < size; index++) {
                columnName = columnNames.get(index);
                if (inputVariableName.equalsIgnoreCase(columnName)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                noExistInputNumber++;
                buffer.append(inputVariableName);
                if (number != inputSize - 1) {
                    buffer.append(System.getProperty("line.separator"));
                }
            }
        }
        noExistInputVariable = buffer.toString();
        if (!existtargetVariable){
            message += MessageFormat.format(RB.getStringResource("PerformanceForm.validate.target.variable.error.fmt.txt"), 
                    targetVar) + System.getProperty("line.separator");
        }
        if (noExistInputNumber > 0) {
            if (noExistInputNumber > 1) {
                noExistInputVariable = System.getProperty("line.separator") + System.getProperty("line.separator") + noExistInputVariable;    
            }
            message += MessageFormat.format(RB.getStringResource("PerformanceForm.validate.project.input.variable.error.fmt.txt"), 
                    noExistInputVariable) + System.getProperty("line.separator");               
        }
        return message;
    }

    private void persistAttributes(PerformanceMonitorInterface performanceFolder, PerformanceMonitorTaskDTO taskDto) {
        try {
            // put input & output variabls into persisted properties
            performanceFolder.setInputVariableNames(taskDto.inputVariablesInUse);
            performanceFolder.setOutputVariableNames(taskDto.outputVariablesInUse);

            // put non-variable task properties to internal strucutre
            performanceFolder.setCharacteristicAlertCondition(taskDto.characteristicAlertCondition);
            performanceFolder.setCharacteristicWarningCondition(taskDto.characteristicWarningCondition);
            performanceFolder.setStabilityAlertCondition(taskDto.stabilityAlertCondition);
            performanceFolder.setStabilityWarningCondition(taskDto.stabilityWarningCondition);
            performanceFolder.setAssessmentAlertCondition(taskDto.assessmentAlertCondition);
            performanceFolder.setAssessmentWarningCondition(taskDto.assessmentWarningCondition);
            performanceFolder.setDataSource(taskDto.dataSource);
            performanceFolder.setDataCollectionDate(taskDto.dataCollectionDate);
            performanceFolder.setDateLabel(taskDto.dateLabel);
            performanceFolder.setRunScoringFlag(taskDto.runScoringFlag);
            performanceFolder.setContacts(taskDto.contacts);
            performanceFolder.setModelUUID(taskDto.modelUUID);
            performanceFolder.setIsHPUsed(taskDto.isHPUsed);
            performanceFolder.update();
            
            performanceFolder.refresh();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }        
    }
    
    private String generatePerformanceMonitorTaskCode(ProjectInterface project, PerformanceMonitorTaskDTO taskDto) {
        try {
            String enter = System.getProperty("line.separator");
            MMPhysicalTableInterface table = getRemoteModelManagement().getPhysicalTableInterface(taskDto.dataSource);
            String dataSource = table.getLibref() + "." + table.getName();

            Map<String, Object> projectProperties = project.getProperties();
            AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObjectByUUID(taskDto.modelUUID);
            VersionInterface version = model.findParentVersion();
            
            //build keep / drop variables from the project's own variables
            Set<String> projectOutputNames = new HashSet<String>();
            for (Variable outputVariable : project.getProjectOutputVars()) {
                projectOutputNames.add(outputVariable.getName());
            }
            Set<String> projectInputNames = new HashSet<String>();
            for (Variable inputVariable : project.getProjectInputVars()) {
                projectInputNames.add(inputVariable.getName());
            }
            String keepVariableString = "";
            String dropVariableString = "";
            for (String variable : taskDto.outputVariablesInUse) {
                if (projectOutputNames.contains(variable)) {
                    keepVariableString += " " +  variable;
                }
            }
            for (String variable : taskDto.inputVariablesInUse) {
                if (projectInputNames.contains(variable)) {
                    dropVariableString += " " + variable;
                }
            }
            //trim
            keepVariableString = keepVariableString.trim();
            dropVariableString = dropVariableString.trim();
            
            //date time
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy", Locale.US);
            String datePart = sdf.format(taskDto.dataCollectionDate);
            SimpleDateFormat sdf2 = new SimpleDateFormat(":HH:mm:ss");
            String timePart = sdf2.format(new Date());
            String fullDate = datePart + timePart;
            
            //mail
            StringBuilder mailStringBuilder = new StringBuilder();
            mailStringBuilder.append("data emailaddr;" + enter).append("   length address $50 sendAlertWarning sendJobStatus $1;" + enter);
            for (ContactVO contact : taskDto.contacts) {
                mailStringBuilder.append("   address = " + toSasLiteral(contact.email) + ";" + enter); 
                String sendAlertString = contact.sendAlert ? "Y": "N";
                mailStringBuilder.append("   sendAlertWarning = \"" + sendAlertString +"\";" + enter); 
                String sendJobStatusString = contact.sendJobStatus ? "Y": "N";
                mailStringBuilder.append("   sendJobStatus = \"" + sendJobStatusString +"\";" + enter) ; 
                mailStringBuilder.append("   output;" + enter + enter); 
            }
            mailStringBuilder.append("run;");
            String mailString = mailStringBuilder.toString();
            
            String target = projectProperties.get("ClassTargetVar").toString();
            String eventProbVar = project.getMMAttribute("EventProbabilityRole") == null ? "":project.getMMAttribute("EventProbabilityRole");
            String predictedVar = project.getPredictionRole() == null ? "" : project.getPredictionRole();
            String scoreCode = getScoreCode(model, taskDto, model. getModelProjectVarMap());
            StringBuilder  sb = new StringBuilder();
            
            sb.append("%let _MM_MulticastAddress=" + RemoteModelManagementImpl.getMulticastAddress() + ";\n");
            sb.append("%let _MM_MulticastPort=" + RemoteModelManagementImpl.getMulticastPort() + ";\n");
            sb.append("%let _MM_ProjectPath = %nrstr("+project.getMMPath()+");" + enter) ;
            sb.append("%let _MM_ProjectURLPath = %nrstr(" + project.getReadableUrl() + ");" + enter); 
            sb.append("%let _MM_ProjectUUID = " + project.getGUID() + ";" + enter) ; 
            sb.append("%let _MM_VersionName =  %str("+version.getName()+");" + enter) ; 
            sb.append("%let _MM_ModelName =  %str("+model.getName()+");" + enter) ; 
            sb.append("%let _MM_ModelID =  %str("+taskDto.modelUUID+");" + enter) ; 
            sb.append("%let _MM_ScoreCodeType = %str(" + model.getScoreCodeType() + ");" + enter + enter);
            sb.append("%let _MM_ResultURLPath = %nrstr(" + project.getDefaultScoringVersion().getReadableUrl() + "/Resources" + ");" + enter + enter);
            sb.append(table.getLibrefStatement() + enter);
            sb.append("%let _MM_ReportDatasrc = " + dataSource + ";" + enter) ;
            //webdav lib statement 
            sb.append(Utility.getWebdavLibStatement(model, "SMMMODEL", false, false) + enter + enter); 
            
            sb.append("libname mm_mart base \"&_MM_ResultURLPath\" webdav user=\"&_MM_User\" pass=\"&_MM_Password\" $mixed_case=yes;" + enter);
            sb.append("%let _MM_EventProbVar=" + eventProbVar + ";" + enter);
            sb.append("%let _MM_TargetVar="+target+";" + enter);
            sb.append("%let _MM_TargetLevel="+ projectProperties.get("ClassTargetLevel")+";" + enter);
            sb.append("%let _MM_PredictedVar="+predictedVar+";" + enter);
            sb.append("%let _MM_TargetEvent="+(projectProperties.get("ClassTargetEvent")==null ? "":projectProperties.get("ClassTargetEvent"))+";" + enter);
            sb.append("%let _MM_KeepVars="+keepVariableString+";" + enter);
            sb.append("%let _MM_CAKeepVars="+dropVariableString+";" + enter + enter);

            sb.append("%let _MM_DateTime = %nrstr("+fullDate+");" + enter) ;
            sb.append("%let _MM_TimeLabel = %nrstr("+markForNrstr(taskDto.dateLabel)+");" + enter + enter);

            sb.append("%let _MM_CharacteristicAlert = %nrstr("+markForNrstr(taskDto.characteristicAlertCondition)+");" + enter);
            sb.append("%let _MM_CharacteristicWarning = %nrstr("+markForNrstr(taskDto.characteristicWarningCondition)+");" + enter); 
            sb.append("%let _MM_StabilityAlert = %nrstr("+markForNrstr(taskDto.stabilityAlertCondition)+");" + enter); 
            sb.append("%let _MM_StabilityWarning = %nrstr("+markForNrstr(taskDto.stabilityWarningCondition) +");" + enter); 
            sb.append("%let _MM_ModelAssessmentAlert = %nrstr("+markForNrstr(taskDto.assessmentAlertCondition) +");" + enter); 
            sb.append("%let _MM_ModelAssessmentWarning = %nrstr("+markForNrstr(taskDto.assessmentWarningCondition) +");" + enter + enter); 
            sb.append("%let _MM_ScheduleTime = %nrstr("+datePart+":00:00:00);"+ enter); 
            sb.append("%let _MM_Trace = ON;" + enter + enter);
            sb.append(mailString + enter + enter);
            sb.append(scoreCode);
            sb.append("%let _mm_clean_data = N;" + enter);
            sb.append("%let _MM_SampleSeed = " + configuration.getReportInfoDTO().getReportRandomSeed() + ";" +  enter);
            sb.append("%let _MM_SampleSize = " + configuration.getReportInfoDTO().getReportSampleSizeChar() + ";" + enter); 
            sb.append("%let _MM_SaveSampleDataInDB = " + (configuration.getReportInfoDTO().isPersistTempTables() ? "1" : "0") + ";" + enter);
            if("prediction".equals(project.getModelFunction())) {
                sb.append("%let _MM_SampleSize_Interval = " + configuration.getReportInfoDTO().getReportSampleSize() + ";" + enter);
            }
            sb.append("%let _mm_hpds2_flg = " + (taskDto.isHPUsed ? 1 : 0) + ";"+ enter);
            sb.append("%let _MM_ModelFlag =" + (model.isChampion() ? "0" : "1") + ";" + enter);
            sb.append("%let _mm_max_bins = 10;" + enter);
            sb.append("%global _mm_dashboard_dir;" + enter);
            sb.append("%let _mm_dashboard_dir = " + configuration.getDashboardWorkDir() + ";" + enter + enter);
            sb.append("/* Only HTML is supported in Model Manager 2.3 */" + enter);
            sb.append("%let _mm_report_format = " + "html" + ";" + enter);
            sb.append("/* style can be set as: Seaside,Meadow,Sketch,Harvest */" + enter);
            sb.append("%let _mm_report_style = " + "Seaside" + ";" + enter + enter);             
            
            sb.append("%global _mm_force_run_dash_report;" + enter);
            sb.append("%let _mm_force_run_dash_report = " + "N" + ";" + enter);
            sb.append("/* _mm_force_run_dash_data can be set as: Y, N */" + enter);
            sb.append("/* Y means updating all reports and data tables */" + enter);
            sb.append("%global _mm_force_run_dash_data;" + enter);
            sb.append("%let _mm_force_run_dash_data = " + "Y" + ";" + enter + enter);
            
            sb.append("%global _mm_sas_locale;" + enter);
            sb.append("%let _mm_sas_locale = " + "en_US" + ";" + enter); 

            if(taskDto.isHPUsed) {
                sb.append(getHighPerformanceOptionDefCode()).append(enter);
            }
            
            sb.append("filename MMReport catalog \"sashelp.modelmgr.mm_monitor_wrapper.source\";" + enter);
            sb.append("%include MMReport;" + enter);
                    
            return sb.toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private static String markForNrstr(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' || c == '(' || c == ')' || c == '\'' || c == '"') {
                sb.append('%');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static String toSasLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    @SuppressWarnings("unchecked")
    private void handleMigration(PerformanceMonitorInterface pmFolder) {
        // migrate the settings of an older task version stored in its code file
        String delimiter = "\u0003";
        try {
            List<MetadataInterface> children = pmFolder.getChildren();
            for (MetadataInterface metadata : children) {
                if ("PerformanceMonitor.sas".equals(metadata.getName())) {
                    MMContentInterface content = (MMContentInterface) metadata;
                    String code = content.getContentAsString();
                    if (code.contains("customer drop variables")) { // old version
                        PerformanceMonitorTaskDTO dto = new PerformanceMonitorTaskDTO();
                        // input
                        String dropStr = code.substring(code.indexOf("customer drop variables: "));
                        dropStr = dropStr.substring("customer drop variables: ".length(), dropStr.indexOf("\n"));
                        String[] inputArray = dropStr.split(delimiter);
                        for (int i=0; i<inputArray.length;i++) {
                            dto.inputVariablesInUse.add(inputArray[i]);
                        }

                        // output
                        String keepStr = code.substring(code.indexOf("customer keep variables: "));
                        keepStr = keepStr.substring("customer keep variables: ".length(), keepStr.indexOf("\n"));
                        String[] outputArray = keepStr.split(delimiter);
                        for (int i=0; i<outputArray.length;i++) {
                            dto.outputVariablesInUse.add(outputArray[i]);
                        }

                        // data collection date
                        String dateTime = code.substring(code.indexOf("customer date time: "));
                        dateTime = dateTime.substring("customer date time: ".length(), dateTime.indexOf("\n"));
                        SimpleDateFormat loadSDF = new SimpleDateFormat("ddMMyyyy");
                        dto.dataCollectionDate = loadSDF.parse(dateTime);
                        
                        // date label
                        String dateLabel = code.substring(code.indexOf("customer date label: "));
                        dto.dateLabel = dateLabel.substring("customer date label: ".length(), dateLabel.indexOf("\n"));

                        // report data source
                        String responseDS = code.substring(code.indexOf("customer report datasrc: "));
                        dto.dataSource = responseDS.substring("customer report datasrc: ".length(), responseDS.indexOf("\n"));

                        // contact
                        String contactStr = code.substring(code.indexOf("customer contact variables: "));
                        contactStr = contactStr.substring("customer contact variables: ".length(), contactStr.indexOf("\n"));
                        String[] contactArray = contactStr.split(delimiter);

                        ContactVO contact = new ContactVO();
                        for (int i=0; i< contactArray.length; i++) {
                            if (i%3 == 0) {
                                contact.email = contactArray[i];
                            }
                            if (i%3 == 1) {
                                contact.sendAlert = "Y".equals(contactArray[i]);
                            }
                            if (i%3 == 2) {
                                contact.sendJobStatus = "Y".equals(contactArray[i]);
                                dto.contacts.add(contact);
                                contact = new ContactVO(); //create a new contact 
                            }
                        }

                        // characteristic alert condition
                        String charAlert = code.substring(code.indexOf("customer CharAlert: "));
                        charAlert = charAlert.substring("customer CharAlert: ".length(), charAlert.indexOf("\n"));
                        dto.characteristicAlertCondition = charAlert;

                        // characteristic warning condition
                        String charWarning = code.substring(code.indexOf("customer CharWarning: "));
                        charWarning = charWarning.substring("customer CharWarning: ".length(), charWarning.indexOf("\n"));
                        dto.characteristicWarningCondition = charWarning;
                        
                        // stability alert condition
                        String stabAlert = code.substring(code.indexOf("customer StabAlert: "));
                        stabAlert = stabAlert.substring("customer StabAlert: ".length(), stabAlert.indexOf("\n"));
                        dto.stabilityAlertCondition = stabAlert;

                        // stability warning condition
                        String stabWarning = code.substring(code.indexOf("customer StabWarning: "));
                        stabWarning = stabWarning.substring("customer StabWarning: ".length(), stabWarning.indexOf("\n"));
                        dto.stabilityWarningCondition = stabWarning;

                        // model assessment alert condition
                        String maAlert = code.substring(code.indexOf("customer MAAlert: "));
                        maAlert = maAlert.substring("customer MAAlert: ".length(), maAlert.indexOf("\n"));
                        dto.assessmentAlertCondition = maAlert;

                        // model assessment warning condition
                        String maWarning = code.substring(code.indexOf("customer MAWarning: "));
                        maWarning = maWarning.substring("customer MAWarning: ".length(), maWarning.indexOf("\n"));
                        dto.assessmentWarningCondition = maWarning;

                        // run scoring code
                        dto.runScoringFlag = true;
                        persistAttributes(pmFolder, dto);
                    } else {
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } 
    }
    
    private String getScoreCode(AnalyticalModelInterface model, PerformanceMonitorTaskDTO taskDto, Map<String, String> varMap) throws RemoteException, ServiceException {
        String scoreCode = "";
        String enter = System.getProperty("line.separator");
        if (taskDto.runScoringFlag) {
            String scorePreCode = "%let _MM_InputDS = &_MM_ReportDatasrc;" + enter 
                    + "%let _MM_OutputDS = work.mm_scored;" + enter + enter;
            String scorePostCode = getScorePostcode(varMap);
            String scoreFileContent = ((MMContentInterface)model.getItem("score.sas")).getContentAsString();
            String emPublishScore = "";
            if ("Scorecard".equalsIgnoreCase(model.getModelAlgorithm())) {
                emPublishScore = ((MMContentInterface)model.getItem("EMPublishScore.sas")).getContentAsString();
                if(emPublishScore == null) {
                	emPublishScore = "";
                }
                
            }
            scoreCode = scorePreCode + "/*--------Score code starts----------*/" + enter;
            if ("Data Step".equals(model.getScoreCodeType())) {
                scoreCode += "data &_MM_OutputDS;" + enter
                        + "   set &_MM_InputDS;" + enter
                        + scoreFileContent + enter 
                        + emPublishScore + enter 
                        + "run;" + enter;
            } else if ("SAS Program".equals(model.getScoreCodeType())) {
                scoreCode += scoreFileContent + emPublishScore + enter;
            }
            scoreCode += "/*--------Score code ends----------*/" + enter + enter
                    + scorePostCode;
        }
        return scoreCode;
    }
    
    private String getScorePostcode(Map<String, String> varMap) {
        String enter = System.getProperty("line.separator");
        StringBuilder sb = new StringBuilder();
        sb.append("%let _MM_ReportDatasrc = &_MM_OutputDS;").append(enter);
        
        // rename scored model variables to their project variable names where they differ
        sb.append("%let _MM_OutputData=%substr(&_MM_OutputDS,%index(&_MM_OutputDS, .)+1);").append(enter);
        sb.append("%let _MM_OutLib=%substr(&_MM_OutputDS,1,%index(&_MM_OutputDS, .)-1);").append(enter);
        Set<String> keys = varMap.keySet();
        boolean skipProc = true;
        for (String key : keys) {
            if (!varMap.get(key).equalsIgnoreCase(key)) {
                skipProc = false;
                break;
            }
        }
        if (!skipProc) {
            sb.append("proc datasets library=&_MM_OutLib;").append(enter);
            sb.append("    modify &_MM_OutputData;").append(enter);
            sb.append("    rename");
            for (String key : keys) {
                if (!varMap.get(key).equalsIgnoreCase(key)) {
                    sb.append(" ").append(varMap.get(key)).append("=").append(key);
                }
            }
            sb.append(";").append(enter);
            sb.append("run;").append(enter);
            sb.append("quit;").append(enter);
        }
        return sb.toString();
    }
    
    /**
     * Generate HPP option definition code for performance node.
     * This code is included as part of the pm task code and sent to the SAS server. 
     */
    private String getHighPerformanceOptionDefCode() {
        HPPInfoDTO hppInfo = configuration.getHPPInfoDTO();
        
        StringBuilder optionSetSB = new StringBuilder();

        // Construct a string that contains ALL "OPTION SET" related commands.
        String rshOption = "";
        if(hppInfo.getGridRSHCommand() != null) {
            rshOption = "\noption set=GRIDRSHCOMMAND=\"" + hppInfo.getGridRSHCommand() + "\";";
        }
        
        String replyHostOption = "";
        if(hppInfo.getGridReplyHost() != null) {
            replyHostOption = "\noption set=GRIDREPLYHOST=\"" + hppInfo.getGridReplyHost() + "\";";
        }
        
        String portRangeOption = "";
        if(hppInfo.getGridPortRange() != null) {
            portRangeOption = "\noption set=GRIDPORTRANGE=\"" + hppInfo.getGridPortRange() + "\";";
        }
        
        String pathOption = "";
        if(hppInfo.getGridPath() != null) {
            pathOption = "\noption set=GRIDPATH=\"" + hppInfo.getGridPath() + "\";";
        }
        
        String gridHostOption = "";
        if(hppInfo.getGridhost() != null) {
            gridHostOption = "\noption set=GRIDHOST=\"" + hppInfo.getGridhost() + "\";";
        }
        
        optionSetSB.append(rshOption).append(replyHostOption).append(portRangeOption).append(gridHostOption).append(pathOption);
        
        // Construct a string that contains ALL possible "performancestmt=" commands.
        StringBuilder performanceStmtSB = new StringBuilder("%let _mm_hpdm_performance=%nrstr(performance");
        
        String commitOption = "";
        if(hppInfo.getCommitNum() != null) {
            commitOption = " commit=" + hppInfo.getCommitNum();
        }
        
        String cpuCountOption = "";
        if(hppInfo.getCpuCount() != null) {
            cpuCountOption = " cpucount=" + hppInfo.getCpuCount();
        }
        
        String dataServerOption = "";
        if(hppInfo.getDataserver() != null) {
            dataServerOption = " dataserver='" + hppInfo.getDataserver() + "'";
        }
        
        String detailsOption = "";
        if(hppInfo.isDetails()) {
            detailsOption = " details";
        }
        
        String timeoutOption = " timeout=" + hppInfo.getTimeout();
        
        String hostOption = "";
        if(hppInfo.getHost() != null) {
            hostOption = " host='" + hppInfo.getHost() + "'";
        }
        
        String installOption = "";
        if(hppInfo.getInstall() != null) {
            installOption = " install='" + hppInfo.getInstall() + "'";
        }
        
        String installLocOption = "";
        if(hppInfo.getInstallLocation() != null) {
            installLocOption = " installloc='" + hppInfo.getInstallLocation() + "'";
         }
        
        String nodesOption = "";
        if(hppInfo.getNodes() != null) {
            nodesOption = " nodes=" + hppInfo.getNodes();
        }
        
        String nthreadsOpiton = "";
        if(hppInfo.getNthreads() != null) {
            nthreadsOpiton = " nthread=" + hppInfo.getNthreads();
        }
        
        performanceStmtSB.append(commitOption).append(cpuCountOption)
               .append(dataServerOption).append(detailsOption).append(timeoutOption).append(hostOption)
               .append(installOption).append(installLocOption).append(nodesOption)
               .append(nthreadsOpiton).append(";").append(");");
               
               return optionSetSB.toString() + "\n\n" + performanceStmtSB.toString();        
    }
    
    public Executor getExecutor() {
        return executor; 
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public ProjectServiceInterface getProjectService() {
        return projectService;
    }

    public void setProjectService(ProjectServiceInterface projectService) {
        this.projectService = projectService;
    }    
}
