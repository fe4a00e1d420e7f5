/*
 * Submits SAS code as jobs to a job execution service, either at once or through a deployed
 * scheduler job and flow, and keeps job records and job log rows in a persistence service.
 * Scheduled deployment creates three linked objects in order (submitted job, deployed scheduler
 * job, flow), stores their ids in one job record, and deleteScheduledJob removes them in reverse.
 * When a job event arrives, processScheduledJobEvent reads the job's status, logs and listings,
 * writes completed output as files in a WebDAV repository, upserts the matching log row and
 * appends an audit entry. Log rows are matched by job id and start time, with a 10 ms tolerant
 * fallback shared by updateJobLog and event processing.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.dao.WebDavDAO;
import com.ralnoro.modelmanager.dao.WebDavDAOInterface;
import com.ralnoro.modelmanager.persistence.service.MMJobPersistenceServiceInterface;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.dto.JobLogList;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobInfo;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogLineItem;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogLineItemList;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogSummaryInfo;
import com.ralnoro.modelmanager.ws.client.job.types.StringList;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.webdav.Utils;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.jobexecution.client.Event;
import com.ralnoro.svcs.jobexecution.client.JobDefinitionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobResults;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder;
import com.ralnoro.svcs.scheduling.client.SchedulingServiceInterface;
import com.ralnoro.text.Message;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.springframework.jdbc.UncategorizedSQLException;

/**
 * The job service that communicates with JES. The JES server is provided from
 * the context when this service is initialized. The job is based on the script
 * passed in. Supported script types are: SAS code.
 * 
 */
public class JobManagementService implements JobManagementServiceInterface
{

   /**
    * Fully qualified class name, used both as the logger category and to derive the resource
    * bundle name below.
    */
   private static final String className = JobManagementService.class.getName();

   /**
    * The bundle name is built from this class's package, giving
    * "com.ralnoro.modelmanager.ws.impl.Resources".
    */
   private static final String resourceBundleName = className.substring(0, className.lastIndexOf("."))
         + ".Resources";

   private static Logger logger = Logger.getLogger(className);

   /**
    * Line terminator given with each SAS code block to its task, and appended after every log or
    * listing line when they are joined into WebDAV files; always a bare newline, whatever the
    * platform.
    */
   private static final String lineSeparator = "\n";

   /**
    * Submits jobs and reads back their status, results, SAS log lines and listing lines;
    * deleteScheduledJob also releases jobs through it.
    */
   private JobExecutionServiceInterface jobExecutionService;

   private JobDefinitionServiceInterface jobDefinitionService;

   /**
    * Factory for new jobs and SAS code tasks, used before every submission.
    */
   private JobRetrievalServiceInterface jobRetrievalService;

   /**
    * Lists scheduling and batch servers, connects to a scheduler, and creates, schedules, looks up
    * and deletes deployed jobs and flows.
    */
   private SchedulingServiceInterface schedulingService;

   /**
    * Turns the thread's security context key into a session context, from which getUserContext
    * takes the current user.
    */
   private SessionServiceInterface sessionService;

   /**
    * Database store behind every job record and job log row that this class reads or writes.
    */
   private MMJobPersistenceServiceInterface persistenceService;

   /**
    * Installed on the thread at the start of processScheduledJobEvent; its name is also written as
    * the user of each audit entry.
    */
   private SecurityContext securedContext;

   /**
    * User context tried first when the WebDAV repository is looked up during event processing.
    */
   private UserContextInterface securedUserContext;

    /**
     * Fallback user context, used only when the lookup through securedUserContext throws a
     * ServiceException.
     */
    private UserContextInterface securedLocalUserContext;

   /**
    * Supplies the audit folder path and the logical workspace server name from which each task's
    * server context name is taken.
    */
   private Configuration configuration;

   /**
    * Dependencies arrive through these setters; a service must be set before any method that uses
    * it runs, as nothing here checks for null.
    */
   public void setJobExecutionService(JobExecutionServiceInterface jobExecutionService)
   {
      this.jobExecutionService = jobExecutionService;
   }

   public void setJobDefinitionService(JobDefinitionServiceInterface jobDefinitionService)
   {
      this.jobDefinitionService = jobDefinitionService;
   }

   public void setJobRetrievalService(JobRetrievalServiceInterface jobRetrievalService)
   {
      this.jobRetrievalService = jobRetrievalService;
   }

   public void setSchedulingService(SchedulingServiceInterface schedulingService)
   {
      this.schedulingService = schedulingService;
   }

   public void setSessionService(SessionServiceInterface sessionService)
   {
      this.sessionService = sessionService;
   }

   public void setPersistenceService(MMJobPersistenceServiceInterface persistenceService)
   {
      this.persistenceService = persistenceService;
   }

   public void setSecuredContext(SecurityContext securedContext)
   {
      this.securedContext = securedContext;
   }

   public void setSecuredUserContext(UserContextInterface securedUserContext)
   {
      this.securedUserContext = securedUserContext;
   }

    /**
     * Despite its parameter name, this fills securedLocalUserContext, the fallback context.
     */
    public void setSecuredLocalUserContext(UserContextInterface securedUserContext)
    {
        this.securedLocalUserContext = securedUserContext;
    }
   public void setConfiguration(Configuration configuration)
   {
      this.configuration = configuration;
   }

   /**
    * Schedule a MM scoring job.
    * 
    * @param jobDTO
    * @param sasFolder
    * @param schedulingServer
    * @param batchServer
    * @param triggerEvent
    * @return JobStatus including a job id and job name for scoring the model.
    * @throws MMServiceException
    *
    */
   public MmJobStatus deployMMScoringJobScheduling(MmJobDTO jobDTO, SASFolder sasFolder,
         SchedulerServerInfo schedulingServer, BatchServerInfo batchServer, TriggerEventInfo triggerEvent) throws MMServiceException
   {
      try
      {
         // The status gathers three records: the submitted job, the deployed scheduler job and the
         // flow, each marked Created as it is made.
         MmJobStatus status = new MmJobStatus();
         JobInterface job = jobRetrievalService.newJob();
         job.setName(jobDTO.getJobName());
         // The job is marked SCHEDULED; the deployed scheduler job created later refers to it only
         // through the --jobid argument built from the id that submitJob returns.
         job.setExecutionType(JobExecutionType.SCHEDULED);
         
         List<String> sasCodes = jobDTO.getSASCodes();
         // Tasks are named job name plus "task" plus a zero-based index, so a job "score" with two
         // code blocks gets tasks "scoretask0" and "scoretask1".
         int taskindex = 0;
         for (String sasCode : sasCodes)
         {
            SASTask sasTask = (SASTask) jobRetrievalService.newTask(TaskType.SAS_CODE);
            sasTask.setSASCode(sasCode, lineSeparator);
            // Each task runs under the client's identity on the server, on both the scheduled and
            // the immediate paths.
            sasTask.setRunAsClientIdentityOnServer(true);            
            sasTask.setName(jobDTO.getJobName()+"task"+taskindex);
            taskindex++;
            // The server context name is read again for every task and applied only when
            // non-empty; otherwise the task keeps whatever server context it had.
            String server = getServerContextName();
            if(server!=null && !server.equals("")){
            	sasTask.setServerContextName(server);
            }
            job.addTask(sasTask);
         }
         // Connection reuse is set only on scheduled jobs; the immediate paths leave it at its
         // default.
         job.setReusingConnections(true);

         // The returned id links the status, the deployed job's arguments and the persisted
         // record.
         String  jobId = jobExecutionService.submitJob(job);
         logger.debug("JobId : " + jobId);
         status.setJobId(jobId);
         status.setJobName(jobDTO.getJobName());
         
         // The submitted job's record has no folder path or trigger text; its server is shown as
         // the batch server's name.
         MmJobInfo jobInfo = this.getMMJobInfo(jobId, jobDTO.getJobName(), null, batchServer.getName(), null, "Created");
         status.setJESJobInfo(jobInfo);

         // The connection must exist before the flow is made, because both the trigger event and
         // the flow carry the connected server; null means no identity of the user connected.
         SchedulerServerInfo connectedSchedulingServer = connectToSchedulingServer(schedulingServer);
         if (connectedSchedulingServer == null)
         {
            logger.error("connectedSchedulingServer is null");
            // At this point the job from submitJob already exists, while nothing has been created
            // on the scheduler yet.
            throw TypesConverter.createHolder(new Exception("connectedSchedulingServer is null"), null);
         }
         
         triggerEvent.setScheduler(connectedSchedulingServer);

         DisplayInfo associatedJob = new DisplayInfo();
         // The deployed job gets the submitted job's id as its argument, e.g. "--jobid 42" for id
         // 42.
         associatedJob.setId("SCHEDULER_TERMINAL_JOB");
         String jobArgs = "--jobid " + jobId;
         JobInfo jinfo = schedulingService.createDeployedJob(jobDTO.getJobName(), true, batchServer, sasFolder, associatedJob, jobArgs);
         
         // Unlike the submitted job's record, the deployed job's record carries the folder
         // location as its path.
         jobInfo = this.getMMJobInfo(jinfo.getId(), jinfo.getName(), sasFolder.getLocation(), batchServer.getName(), null, "Created");
         status.setJFJobInfo(jobInfo);
         
         List<JobInfo> jobs = new ArrayList<JobInfo>(1);
         jobs.add(jinfo);
         // The flow holds just the one deployed job and the trigger event, whose scheduler was set
         // to the connected server above.
         FlowInfo finfo = schedulingService.createFlow(jobDTO.getJobName(), true, connectedSchedulingServer, sasFolder, jobs, triggerEvent);

         // Exclusivity is set on the returned flow object before that object is handed to
         // scheduleFlow.
         finfo.setExclusive(true);
         // The short description of the trigger's time event, in the default locale, becomes the
         // flow record's trigger text; the trigger must have a time event binding.
         String triggerShort = finfo.getTriggerEvent().getTimeEventDataBinding().toStringShortDesc(Locale.getDefault());
         jobInfo = this.getMMJobInfo(finfo.getId(), finfo.getName(), sasFolder.getLocation(), connectedSchedulingServer.getName(), triggerShort, "Created");
         status.setJFFlowInfo(jobInfo);
         
         SchedulerResultSet resultSet = schedulingService.scheduleFlow(finfo);
         logger.debug("Schedule result : " + resultSet.getReturnValue());
         // Return code 0 is logged as an error and its message becomes the job status; 2 is logged
         // as a warning; any other value is logged at debug, and in both those cases the job
         // status stays unset.
         int returncode = resultSet.getReturnValue();
         if (0 == returncode){
             logger.error("Schedule result : " + resultSet.getMessage());
             status.setJobStatus(resultSet.getMessage());
         } else if (2 == returncode){
         	logger.warn("Schedule result : " + resultSet.getMessage());         	
         } else{
             logger.debug("Schedule result : " + resultSet.getMessage());
         }
         
         
         // The record joins the submitted job id with the scheduler's flow and job ids and names,
         // so later deletion and event handling can find them; queryScoringTaskJobStatus searches
         // by the same MMJob_Schedule type.
         JobDTO jobDao = new JobDTO();
         jobDao.setJobId(jobId);
         jobDao.setName(jobDTO.getJobName());
         jobDao.setUuid(jobDTO.getJobUuid());
         jobDao.setProjectName(jobDTO.getProjectName());
         jobDao.setProjectUuid(jobDTO.getProjectUuid());
         jobDao.setVersionName(jobDTO.getVersionName());
         jobDao.setVersionUuid(jobDTO.getVersionUuid());
         jobDao.setCodeLocation(jobDTO.getCodeLocation());
         jobDao.setCodeRevision(jobDTO.getCodeVersion());
         jobDao.setKey(jobDTO.getJobKey());
         jobDao.setType("MMJob_Schedule");
         jobDao.setStatus("Created");
         // Developer name and id come from the current session's person; getUserContext throws
         // RemoteException when there is no session, which ends in the generic handler.
         jobDao.setDeveloperName(this.getUserContext().getPerson().getDisplayName());
         jobDao.setDeveloperId(this.getUserContext().getPerson().getName());
         jobDao.setJfFlowId(finfo.getId());
         jobDao.setJfFlowName(finfo.getName());
         jobDao.setJfJobId(jinfo.getId());
         jobDao.setJfJobName(jinfo.getName());    
         jobDao.setWebDavId(jobDTO.getWebDavID());
         jobDao.setWebDavPath(jobDTO.getWebDavPath());
         persistenceService.insertJob(jobDao);
         
         return status;
      }
      catch (JobSubmissionException e)
      {
         // Submission failures get their own label; every other exception, including the holder
         // thrown above for a missing scheduler connection, is wrapped again by the generic
         // handler.
         logger.error(e);
         throw TypesConverter.createHolder(e, e.getMessage(), "JobSubmissionExcepiton");
      }
      catch (Exception e)
      {
         logger.error(e.getMessage(), e);
         throw  TypesConverter.createHolder(e, null);
      }
   }
   
   /**
    * Tries the current user's identities in order, passing each principal and credential as user
    * id and password, and returns the first server info that comes back with a non-empty
    * connection id. A scheduling failure for one identity is logged as a warning and the next is
    * tried; null comes back when none connects or the user has no identities. Principal and
    * credential must both be strings for the casts.
    */
   private SchedulerServerInfo connectToSchedulingServer(SchedulerServerInfo schedulingServer) throws RemoteException {
       UserContextInterface userContext = getUserContext();
       List<UserIdentityInterface> identities = userContext.getIdentities();
       for (UserIdentityInterface identity : identities) {
    	   String userid = (String)identity.getPrincipal();
    	   String password = (String)identity.getCredential();
    	   SchedulerServerInfo schedulingServerInfo;
		try {
			schedulingServerInfo = this.schedulingService.connectToSchedulingServer(schedulingServer, userid, password, null, null, null, null, null, null);
	   	    String connectionId = schedulingServerInfo.getConnectionId();
	   	    logger.debug("Connect to scheduling server : " + connectionId + " : " + userid);
	   	    // A null or empty connection id counts as a failed attempt, just like an exception,
	   	    // and the loop moves on.
	   	    if (connectionId != null && connectionId.length() > 0) {
	   	   	   return schedulingServerInfo;
	   	    }
		} catch (SchedulingExceptionHolder e) {
			logger.warn(e.getMessage(),e);
		}
   	    
       }
	
	   return null;
   }
   
   /**
    * Schedule a MM scoring job that is executed immediately.
    * 
    * @param jobDTO
    * @return JobStatus including a job id and job name for scoring the model.
    * @throws MMServiceException
    *
    */
   public MmJobStatus deployMMScoringJobImmediate(MmJobDTO jobDTO) throws MMServiceException
   {
      try
      {
         MmJobStatus status = new MmJobStatus();
         JobInterface job = jobRetrievalService.newJob();
         job.setName(jobDTO.getJobName());
         // Unlike the scheduled path, tasks are not named, connection reuse is not set and nothing
         // is persisted.
         job.setExecutionType(JobExecutionType.IMMEDIATE);
         
         List<String> sasCodes = jobDTO.getSASCodes();
         for (String sasCode : sasCodes)
         {
            SASTask sasTask = (SASTask) jobRetrievalService.newTask(TaskType.SAS_CODE);
            sasTask.setSASCode(sasCode, lineSeparator);
            sasTask.setRunAsClientIdentityOnServer(true); 
            String server = getServerContextName();
            if(server!=null && !server.equals("")){
            	sasTask.setServerContextName(server);
            }
            job.addTask(sasTask);
         }

         String  jobId = jobExecutionService.submitJob(job);
         logger.debug("JobId : " + jobId);
         status.setJobId(jobId);
         status.setJobName(jobDTO.getJobName());
         // The state is read right after submission, so it is whatever the job has reached at that
         // moment; no logs or listings are fetched.
         JobStatus jobStatus = jobExecutionService.getJobStatus(jobId);
         logger.debug("Job Status : " + jobStatus.getStartedTime() + ":" + jobStatus.getCompletedTime());
         logger.debug("Job execution status : " + jobStatus.getExecutionState().getState());
         status.setJobStatus(jobStatus.getExecutionState().getState());
         return status;
      }

      catch (Exception e){
         logger.error(e.getMessage(), e);
         throw  TypesConverter.createHolder(e, null);
   	  }
   }
   
   /**
    * Schedule a MM scoring job that is executed immediately and return after a complete signal
    * is returned by calling the submitJobAndWait method.
    *
    * @param jobDTO
    * @return The scoring result of MM job
    * @throws MMServiceException
    *
    */
   public MmJobStatus deployMMScoringJobImmediateWait(MmJobDTO jobDTO) throws MMServiceException
   {
         try
      {
         JobInterface job = jobRetrievalService.newJob();
         job.setName(jobDTO.getJobName());
         job.setExecutionType(JobExecutionType.IMMEDIATE);
         
         List<String> sasCodes = jobDTO.getSASCodes();
         for (String sasCode : sasCodes)
         {
            SASTask sasTask = (SASTask) jobRetrievalService.newTask(TaskType.SAS_CODE);
            sasTask.setSASCode(sasCode, lineSeparator);
            sasTask.setRunAsClientIdentityOnServer(true); 
            String server = getServerContextName();
            if(server!=null && !server.equals("")){
            	sasTask.setServerContextName(server);
            }
            job.addTask(sasTask);
         }

         // Only the id comes back; it is written into the caller's jobDTO so getMMJobStatus can
         // look up the finished job's logs, listings and summaries.
         String jobId = jobExecutionService.submitJobAndWait(job);
         logger.debug("JobId : " + jobId);
         jobDTO.setJobId(jobId);
         // A failure in getMMJobStatus arrives as MMServiceException and is wrapped once more by
         // the generic handler below.
         MmJobStatus status = getMMJobStatus(jobDTO);

         JobDTO jobDao = new JobDTO();
         jobDao.setJobId(jobId);
         jobDao.setName(jobDTO.getJobName());
         jobDao.setUuid(jobDTO.getJobUuid());
         jobDao.setProjectName(jobDTO.getProjectName());
         jobDao.setProjectUuid(jobDTO.getProjectUuid());
         jobDao.setVersionName(jobDTO.getVersionName());
         jobDao.setVersionUuid(jobDTO.getVersionUuid());
         jobDao.setCodeLocation(jobDTO.getCodeLocation());
         jobDao.setCodeRevision(jobDTO.getCodeVersion());
         jobDao.setKey(jobDTO.getJobKey());
         // The type text MMJOB_Execute differs from MMJob_Schedule, no status is set on the
         // record, and the scheduler fields hold the MM_JOB_NA placeholder because there is no
         // flow or deployed job.
         jobDao.setType("MMJOB_Execute");
         jobDao.setDeveloperName(this.getUserContext().getPerson().getDisplayName());
         jobDao.setDeveloperId(this.getUserContext().getPerson().getName());
         jobDao.setJfFlowId("MM_JOB_NA");
         jobDao.setJfFlowName("MM_JOB_NA");
         jobDao.setJfJobId("MM_JOB_NA");
         jobDao.setJfJobName("MM_JOB_NA");
         jobDao.setWebDavId(jobDTO.getWebDavID());
         jobDao.setWebDavPath(jobDTO.getWebDavPath());
         persistenceService.insertJob(jobDao);
         
         return status;
      }

      catch (Exception e){
        logger.error(e.getMessage(), e);
        throw  TypesConverter.createHolder(e, null);
   }
   }

   /**
    * Get scheduling servers
    * 
    * @return List of scheduling server
    * @throws MMServiceException
    * 
    */
   public List<SchedulerServerInfo> getSchedulingServers(int type) throws MMServiceException
   {
      List<SchedulerServerInfo> schedulingServers = null;
      try
      {
         // The server type is passed through unchanged; failures are logged and rethrown with the
         // inner scheduling exception's message.
         schedulingServers = schedulingService.getSchedulingServers(type);
      }
      catch (SchedulingExceptionHolder e)
      {
         logger.error(e.getSchedulingException().getMessage(), e);
         throw TypesConverter.createHolder(e, e.getSchedulingException().getMessage());
      }

      return schedulingServers;
   }

   /**
    * Get a list of SAS batch servers.
    * 
    * @param schedulerServer scheduler server
    * @return A list of SAS batch servers
    * @throws MMServiceException
    * 
    */
   public List<BatchServerInfo> getJESBatchServers(SchedulerServerInfo schedulerServer) throws MMServiceException
   {
      List<BatchServerInfo> jesBatchServers = null;
      try
      {
         jesBatchServers = schedulingService.getBatchServers(2, 18);
      }
      catch (SchedulingExceptionHolder e)
      {
         // Same handling as getSchedulingServers: log, then rethrow with the inner scheduling
         // exception's message.
         logger.error(e.getSchedulingException().getMessage(), e);
         throw TypesConverter.createHolder(e, e.getSchedulingException().getMessage());
      }
      return jesBatchServers;
   }

   /**
    * Return scoring job status
    * 
    * @param mMJobDTO
    * 
    * @return JobStatus of a scoring job
    * @throws MMServiceException
    * 
    */
   public MmJobStatus getMMJobStatus(MmJobDTO mMJobDTO) throws MMServiceException
   {
      MmJobStatus mmStatus = new MmJobStatus();
      try
      {
         // Logs, listings and summaries are collected only once the job has completed; for an
         // unfinished job those lists stay empty and only id, name, state and dates are filled.
         JobStatus jobStatus = jobExecutionService.getJobStatus(mMJobDTO.getJobId());
         if (jobStatus.isCompleted())
         {
            JobResults jobResults = jobExecutionService.getJobResults(mMJobDTO.getJobId());
            
            // One log, one listing and one summary are added per task, in task order, so entry i
            // of getTaskLogs, getTaskResults and getLogSummary all belong to the same task.
            List<TaskResults> tasks = jobResults.getTaskResults();
            for(TaskResults task : tasks)
            {
               SASLogSummary logSum = task.getSASLogSummary();
               StringList logString = new StringList();
                List<String> logList = null;
               if(logSum == null)
                  logList = jobExecutionService.getSASLogLines(mMJobDTO.getJobId(), task.getTaskName(), 0, 10000);
               else
                  logList = jobExecutionService.getSASLogLines(mMJobDTO.getJobId(), task.getTaskName(), 0, logSum.getNumLogLines());
               logString.setItem(logList);
               
               StringList outputString = new StringList();
                List<String> outputList = null;
               // Listing lines follow the same rule, using the summary's listing line count
               // instead of its log line count.
               if(logSum == null)
                  outputList = jobExecutionService.getSASListingLines(mMJobDTO.getJobId(), task.getTaskName(), 0, 10000);
               else
                outputList = jobExecutionService.getSASListingLines(mMJobDTO.getJobId(), task.getTaskName(), 0, logSum.getNumListingLines());
               outputString.setItem(outputList);
               
               mmStatus.getTaskLogs().add(logString);
               mmStatus.getTaskResults().add(outputString);
               // getLogSummary turns a null summary into an empty one, so every task still gets an
               // entry at the same index.
               mmStatus.getLogSummary().add(getLogSummary(logSum));
            }
         }
         mmStatus.setJobId(mMJobDTO.getJobId());
         mmStatus.setJobName(mMJobDTO.getJobName());
         String executionJobStatus = jobStatus.getExecutionState().getState();
         // Capitalises the first character of the state, e.g. "completed" becomes "Completed";
         // replaceFirst hits the first match of that character, which is index 0. The state must
         // be non-empty.
         executionJobStatus = executionJobStatus.replaceFirst(executionJobStatus.substring(0, 1), executionJobStatus.substring(0, 1).toUpperCase());
         mmStatus.setJobStatus(executionJobStatus);
         Date startedTime = jobStatus.getStartedTime();
         Date completeTime = jobStatus.getCompletedTime();
         mmStatus.setStartDate(startedTime);
         mmStatus.setEndDate(completeTime);
         
         JobLogDTO logDTO = new JobLogDTO();
         logDTO.setJobId(mMJobDTO.getJobId());
         logDTO.setStartTime(startedTime);
         // If a log row exists for this job id and start time, jobLogUpdated is true only when its
         // status equals the current state ignoring case; with no row it stays false.
         List<JobLogDTO> logList = persistenceService.getJobLogByIdStartDate(logDTO);
         mmStatus.setJobLogUpdated(false);
         if (logList.size() > 0)
         {
        	String databaseStatus = logList.get(0).getStatus();
        	String jesStatus = mmStatus.getJobStatus();
        	logger.debug("jes status : " + jesStatus);
        	logger.debug("db status : " + databaseStatus);
        	mmStatus.setJobLogUpdated(jesStatus.equalsIgnoreCase(databaseStatus));
         }        
      }
      catch (JobExecutionException e)
      {
         // Only JobExecutionException is converted here; unchecked exceptions pass through
         // unchanged.
         logger.error(e.getMessage(), e);
         throw TypesConverter.createHolder(e, e.getMessage());
      }
      return mmStatus;
   }
   
   /**
    * Resolves the current user from the thread's security context key through the session service;
    * a missing session ends in RemoteException, so callers never receive null.
    */
   private UserContextInterface getUserContext() throws RemoteException {
       SecurityContext secContext = SecurityContextHolder.getSecurityContext();
       SessionContextInterface  sessionContext = sessionService.getSessionContext(secContext.getKey());
       if (sessionContext != null) {
    	   UserContextInterface remoteUserContext = sessionContext.getUserContext();
    	   return remoteUserContext;
       }
       throw new RemoteException("Failed to obtain remote session context from security context.");
       
   }
   
   /**
    * Builds the MmJobInfo records kept in MmJobStatus; any argument may be null, as the delete
    * path shows.
    */
   private MmJobInfo getMMJobInfo(String id, String name, String path, String serverName, String triggerDisplay, String status)
   {
      MmJobInfo info = new MmJobInfo();
      info.setId(id);
      info.setName(name);
      info.setPath(path);
      info.setServerName(serverName);
      info.setTriggerDisplay(triggerDisplay);
      info.setStatus(status);
      return info;
   }
   
   /**
    * Delete deployed flow
    * 
    * @param jFFlowId
    * @param jFJobId
    * @param jESJobId
    * @throws MMServiceException
    * @return MmJobStatus including three job information
    */
   public MmJobStatus deleteScheduledJob(String jFFlowId, String jFJobId, String jESJobId ) throws MMServiceException{
       
       MmJobStatus status = new MmJobStatus();
	   try
	   {
		  // Deletion runs in reverse order of creation: flow, then deployed job, then the
		  // submitted job and its database record.
		  FlowInfo flowInfo = schedulingService.getFlowInfo(jFFlowId);
	      // The flow's own scheduler is reconnected with the user's credentials, and the connected
	      // info replaces it on the flow before deleteFlow.
	      SchedulerServerInfo connectedSchedulingServer = connectToSchedulingServer(flowInfo.getScheduler());
	      if (connectedSchedulingServer == null)
	      {
	         logger.error("connectedSchedulingServer is null");
	         throw TypesConverter.createHolder(new Exception("connectedSchedulingServer is null"), null);
	      }
	      
	      flowInfo.setScheduler(connectedSchedulingServer);
	      // If a later step fails, earlier deletions stay done and only the exception reaches the
	      // caller, not the partial status.
	      schedulingService.deleteFlow(flowInfo, true);
	      MmJobInfo jobInfo = this.getMMJobInfo(jFFlowId, null, null, null, null, "Deleted");
	      status.setJFFlowInfo(jobInfo);
		  
		  JobInfo jfJobInfo = schedulingService.getJobInfo(jFJobId);
		  schedulingService.deleteDeployedJob(jfJobInfo);
	      jobInfo = this.getMMJobInfo(jFJobId, null, null, null, null, "Deleted");
	      status.setJFJobInfo(jobInfo);
		  
		  // The job is released before its database record, found by the same submitted job id, is
		  // deleted.
		  jobExecutionService.releaseJob(jESJobId);
	      jobInfo = this.getMMJobInfo(jESJobId, null, null, null, null, "Deleted");
	      persistenceService.deleteJob(jESJobId);
	      status.setJESJobInfo(jobInfo);
	   }
	   catch (SchedulingExceptionHolder e)
	   {
	      logger.error(e.getSchedulingException().getMessage(), e);
	      throw TypesConverter.createHolder(e, e.getSchedulingException().getMessage());
	   } catch (JobException e) {
	      logger.error(e.getMessage(), e);
	      throw TypesConverter.createHolder(e, e.getMessage());
	   } catch (RemoteException e) {
	      logger.error(e.getMessage(), e);
	      throw TypesConverter.createHolder(e, e.getMessage());
	   }
	   return status;
   }
   
   public TriggerEventInfo getTriggerEventInfo(String jFFlowId) throws MMServiceException{
	   
	   try
	   {
		  // A flow id with no flow gives null instead of an exception.
		  FlowInfo flowInfo = schedulingService.getFlowInfo(jFFlowId);
		  if (flowInfo == null)
			  return null;
	      // The debug line reads the time event binding, so the trigger must carry one.
	      logger.debug(flowInfo.getTriggerEvent().getTimeEventDataBinding().toStringShortDesc(Locale.getDefault()));
	      return flowInfo.getTriggerEvent();
	   }
	   catch (SchedulingExceptionHolder e)
	   {
	      logger.error(e.getSchedulingException().getMessage(), e);
	      throw TypesConverter.createHolder(e, e.getSchedulingException().getMessage());
	   } 
	   
   }
   
   /**
    * Add job log history to the database
    * 
    * @param mMJobDTO
    * @return always null
    * @throws MMServiceException
    * 
    */
   public MmJobDTO addMMJobLog(MmJobDTO mMJobDTO) throws MMServiceException{
	   
	  // Both WebDAV ids are stored as the MM_JOB_NA placeholder; updateWebDavIdStatus later swaps
	  // that placeholder for ids derived from the job's WebDAV path.
	  JobLogDTO log = new JobLogDTO();
	  log.setJobId(mMJobDTO.getJobId());
	  log.setJobName(mMJobDTO.getJobName());
	  log.setLogLocation(mMJobDTO.getLogLocation());
	  log.setLogRevision(mMJobDTO.getLogVersion());
	  log.setOutputLocation(mMJobDTO.getOutputLocation());
	  log.setOutputRevision(mMJobDTO.getOutputVersion());
	  log.setStartTime(mMJobDTO.getStartDate());
	  log.setStopTime(mMJobDTO.getEndDate());
	  log.setStatus(mMJobDTO.getStatus());
	  log.setLogWebDavId("MM_JOB_NA");
	  log.setOutputWebDavId("MM_JOB_NA");
      // Without a summary, all four flags are stored false.
      if (mMJobDTO.getLogSummary() != null)
      {
    	  log.setAppError(mMJobDTO.getLogSummary().isApplicationErrors());
    	  log.setAppMessage(mMJobDTO.getLogSummary().isApplicationMessages());
    	  log.setSasError(mMJobDTO.getLogSummary().isSASErrors());
    	  log.setSasWarning(mMJobDTO.getLogSummary().isSASWarnings());
      }
      else
      {
    	  log.setAppError(false);
    	  log.setAppMessage(false);
    	  log.setSasError(false);
    	  log.setSasWarning(false);
      }
	  // Inserts without checking for an existing row; updateJobLog calls this only after finding
	  // none.
	  persistenceService.insertJobLog(log);
	  return null;
   }
   
   public void updateJobLog(MmJobDTO mMJobDTO) throws MMServiceException
   {
	   // Rows are matched on job id and start time, so nothing is written for a job with no start
	   // date.
	   if (mMJobDTO.getStartDate() == null)
		   return;
	   
	   try
	   {
		   JobLogDTO logDTO = new JobLogDTO();
		   logDTO.setJobId(mMJobDTO.getJobId());
		   logDTO.setStartTime(mMJobDTO.getStartDate());
		   // First an exact match on job id and start date; if that finds nothing, the tolerant
		   // scan is tried, and a hit there sets isSqlServer, which switches the write to the
		   // row's own id.
		   List<JobLogDTO> logList = persistenceService.getJobLogByIdStartDate(logDTO);
		   boolean isSqlServer = false;
		   if (logList.size() == 0)
		   {
	           Date startDate = mMJobDTO.getStartDate();
			   logList = getJobLogByIdStartTime(mMJobDTO.getJobId(), startDate.getTime());
			   if (logList.size() > 0)
			   {
				   System.out.println("sql server log dto list size is " + logList.size());
				   isSqlServer = true;
			   }
		   }
		   if (logList.size() == 0)
		   {
			   // No row by either match: a new log row is inserted instead.
			   this.addMMJobLog(mMJobDTO);
			   return;
		   }	   
	      
		   System.out.println("Exist dto status : " + logList.get(0).getStatus());
		   // A row already marked Completed, in any letter case, is left untouched.
		   if (!"Completed".equalsIgnoreCase(logList.get(0).getStatus()))
		   {
			   if (isSqlServer)
			   {
			       // For a tolerant match the stored row itself is updated, keeping its id;
			       // otherwise the fresh logDTO keyed by job id and start date is used.
			       logDTO = logList.get(0);
		       }   
			   logDTO.setJobName(mMJobDTO.getJobName());
			   logDTO.setLogLocation(mMJobDTO.getLogLocation());
			   logDTO.setLogRevision(mMJobDTO.getLogVersion());
			   logDTO.setOutputLocation(mMJobDTO.getOutputLocation());
			   logDTO.setOutputRevision(mMJobDTO.getOutputVersion());
			   logDTO.setStopTime(mMJobDTO.getEndDate());
			   logDTO.setStatus(mMJobDTO.getStatus());
			   // The log summary must be non-null here; otherwise the exception is wrapped by the
			   // handler below.
			   logDTO.setAppError(mMJobDTO.getLogSummary().isApplicationErrors());
			   logDTO.setAppMessage(mMJobDTO.getLogSummary().isApplicationMessages());
			   logDTO.setSasError(mMJobDTO.getLogSummary().isSASErrors());
			   logDTO.setSasWarning(mMJobDTO.getLogSummary().isSASWarnings());
			   
			   if (isSqlServer)
			   {
				   persistenceService.updateJobLogById(logDTO);
				   return;
		       }   
		       // Exact-match path: the update is keyed by the job id and start date set above.
		       persistenceService.updateJobLog(logDTO);
		   }
	   }       
       catch (Exception e)
       {
         logger.error(e.getMessage(), e);
         throw TypesConverter.createHolder(e, e.getMessage());
       }
   }
   
   
   // Finds the first log of the job whose start time lies within 10 ms of the given one
   private List<JobLogDTO> getJobLogByIdStartTime(String jobId, long starttime)
   {
	   List<JobLogDTO> logList = new ArrayList<JobLogDTO>();
	   
	   List<JobLogDTO> logs = persistenceService.getJobLogByJobId(jobId);
	   if (logs.size() > 0)
	   {
		   for (JobLogDTO jldto : logs)
		   {
			      Date lstartDate = jldto.getStartTime();
			      long lstarttime = lstartDate.getTime();
			      System.out.println("Job name and Id : " + jldto.getJobName() + " : " + jldto.getJobId());
			      System.out.println("starttime : " + starttime + " : " + lstarttime);
			      // For a start of 1000 ms a row at 1009 or 991 matches, one at 1010 or 990 does
			      // not; the result holds at most one row, and every row scanned must have a start
			      // time.
			      if (starttime - 10 < lstarttime && lstarttime < starttime + 10)
			      {
			    	  logList.add(jldto);
			    	  return logList;
			      }
			}
	   }
	   return logList;
   }

   /**
    * Plain wrappers around persistence queries: each wraps the returned list in the matching list
    * type and lets persistence errors pass through.
    */
   public JobLogList getJobLogByName(String jobName) throws MMServiceException
   {
      List<JobLogDTO> logs = persistenceService.getJobLogByName(jobName);
      JobLogList logList = new JobLogList();
      logList.setJobLog(logs);
      return logList;
   }

   public JobLogList getJobLogByJobId(String jobId) throws MMServiceException
   {
      List<JobLogDTO> logs = persistenceService.getJobLogByJobId(jobId);
      JobLogList logList = new JobLogList();
      logList.setJobLog(logs);
      return logList;
   }

   /**
    * Same pattern for log summaries, one query per lookup key.
    */
   public JobLogInfoList getJobLogInfoByName(String jobName) throws MMServiceException
   {
      List<JobLogInfoDTO> logs = persistenceService.getJobLogInfoByName(jobName);
      JobLogInfoList logList = new JobLogInfoList();
      logList.setJobLogInfo(logs);
      return logList;
   }

   public JobLogInfoList getJobLogInfoByProjectUUID(String projectUUID) throws MMServiceException
   {
      List<JobLogInfoDTO> logs = persistenceService.getJobLogInfoByProjectUUID(projectUUID);
      JobLogInfoList logList = new JobLogInfoList();
      logList.setJobLogInfo(logs);
      return logList;
   }

   public JobLogInfoList getJobLogInfoByProjectName(String projectName) throws MMServiceException
   {
      List<JobLogInfoDTO> logs = persistenceService.getJobLogInfoByProjectName(projectName);
      JobLogInfoList logList = new JobLogInfoList();
      logList.setJobLogInfo(logs);
      return logList;
   }

   public JobLogInfoList getJobLogInfoByVersionUUID(String versionUUID) throws MMServiceException
   {
      List<JobLogInfoDTO> logs = persistenceService.getJobLogInfoByVersionUUID(versionUUID);
      JobLogInfoList logList = new JobLogInfoList();
      logList.setJobLogInfo(logs);
      return logList;
   }

   public JobLogInfoList getJobLogInfoByVersionName(String versionName) throws MMServiceException
   {
      List<JobLogInfoDTO> logs = persistenceService.getJobLogInfoByVersionName(versionName);
      JobLogInfoList logList = new JobLogInfoList();
      logList.setJobLogInfo(logs);
      return logList;
   }

   public JobLogInfoList getJobLogInfoByJobId(String jobId) throws MMServiceException
   {
      List<JobLogInfoDTO> logs = persistenceService.getJobLogInfoByJobId(jobId);
      JobLogInfoList logList = new JobLogInfoList();
      logList.setJobLogInfo(logs);
      return logList;
   }

   public JobLogInfoList getJobLogInfoByJobUUID(String uuid) throws MMServiceException
   {
      List<JobLogInfoDTO> logs = null;
      try
      {
         logs = persistenceService.getJobLogInfoByJobUUID(uuid);
      }
      catch (UncategorizedSQLException e)
      {
         logger.error(e);
         // Only this lookup converts UncategorizedSQLException into a service exception labelled
         // with that class name.
         throw TypesConverter.createHolder(e, e.getMessage(), "UncategorizedSQLException");
      }
      JobLogInfoList logList = new JobLogInfoList();
      logList.setJobLogInfo(logs);
      return logList;

   }

   /**
    * Reduces a SAS log summary to four flags, each true only when its list is non-null and holds
    * at least one item; a null summary gives a default MmLogSummary.
    */
   private MmLogSummary getLogSummary(SASLogSummary sasSummary)
   {
      MmLogSummary mmSummary = new MmLogSummary();
      if(sasSummary == null)
         return mmSummary;
      LogLineItemList appErrorList = sasSummary.getApplicationErrors();
      if(appErrorList!=null && appErrorList.getItems().size()>0){
        mmSummary.setApplicationErrors(true);
        logger.debug("Application Errors : " + appErrorList.getItems().size());
      }
      LogLineItemList appMessageList = sasSummary.getApplicationMessages();
      if(appMessageList!=null && appMessageList.getItems().size()>0){
          mmSummary.setApplicationMessages(true);
          logger.debug("Application Messages: " + appMessageList.getItems().size());
        }
      LogLineItemList sasErrorList = sasSummary.getSASErrors();
      if(sasErrorList!=null && sasErrorList.getItems().size()>0){
          mmSummary.setSASErrors(true);
          logger.debug("SAS Errors : " + sasErrorList.getItems().size());
        }
      LogLineItemList sasWarningList = sasSummary.getSASWarnings();
      if(sasWarningList!=null && sasWarningList.getItems().size()>0){
    	  mmSummary.setSASWarnings(true);
          logger.debug("SAS Warnings : " + sasWarningList.getItems().size());
        }
        return mmSummary;
   }

   /**
    * Copies application name, line and line number of every item in the four lists into an
    * MmLogSummaryInfo. Each output list is created on its first item, so a category with no items
    * stays null. Unlike getLogSummary, the summary and all four of its lists must be non-null.
    */
   private MmLogSummaryInfo getLogSummaryInfo(SASLogSummary sasSummary)
   {
      MmLogSummaryInfo mmSummary = new MmLogSummaryInfo();
      mmSummary.setTaskId(sasSummary.getTaskID());
      logger.debug("getLogSummary task id : " + mmSummary.getTaskId());
      LogLineItemList appErrorList = sasSummary.getApplicationErrors();
      for(LogLineItem item : appErrorList.getItems()){
        MmLogLineItem mmItem = new MmLogLineItem();
        mmItem.setApplicationName(item.getApplicationName());
        mmItem.setLine(item.getLine());
        mmItem.setLineNumber(item.getLineNumber());
        if(mmSummary.getApplicationErrors() == null)
           mmSummary.setApplicationErrors(new MmLogLineItemList());
        mmSummary.getApplicationErrors().getItems().add(mmItem);
        logger.debug("Application Errors : " + mmItem.getApplicationName() + ":" + mmItem.getLine() + ":" + mmItem.getLineNumber());
      }
      LogLineItemList appMessageList = sasSummary.getApplicationMessages();
      for(LogLineItem item : appMessageList.getItems()){
          MmLogLineItem mmItem = new MmLogLineItem();
          mmItem.setApplicationName(item.getApplicationName());
          mmItem.setLine(item.getLine());
          mmItem.setLineNumber(item.getLineNumber());
          if(mmSummary.getApplicationMessages() == null)
             mmSummary.setApplicationMessages(new MmLogLineItemList());
          mmSummary.getApplicationMessages().getItems().add(mmItem);
          logger.debug("Application Messages: " + mmItem.getApplicationName() + ":" + mmItem.getLine() + ":" + mmItem.getLineNumber());
        }
      LogLineItemList sasErrorList = sasSummary.getSASErrors();
      for(LogLineItem item : sasErrorList.getItems()){
          MmLogLineItem mmItem = new MmLogLineItem();
          mmItem.setApplicationName(item.getApplicationName());
          mmItem.setLine(item.getLine());
          mmItem.setLineNumber(item.getLineNumber());
          if(mmSummary.getSASErrors() == null)
             mmSummary.setSASErrors(new MmLogLineItemList());
          mmSummary.getSASErrors().getItems().add(mmItem);
          logger.debug("SAS Errors : " + mmItem.getApplicationName() + ":" + mmItem.getLine() + ":" + mmItem.getLineNumber());
        }
      LogLineItemList sasWarningList = sasSummary.getSASWarnings();
      for(LogLineItem item : sasWarningList.getItems()){
          MmLogLineItem mmItem = new MmLogLineItem();
    	  mmItem.setApplicationName(item.getApplicationName());
          mmItem.setLine(item.getLine());
    	  mmItem.setLineNumber(item.getLineNumber());
    	  if(mmSummary.getSASWarnings() == null)
    		 mmSummary.setSASWarnings(new MmLogLineItemList());
    	  mmSummary.getSASWarnings().getItems().add(mmItem);
    	  logger.debug("SAS Warnings : " + mmItem.getApplicationName() + ":" + mmItem.getLine() + ":" + mmItem.getLineNumber());
        }
        return mmSummary;
   
   }
   
   public boolean queryScoringTaskJobStatus(MmJobDTO mMJobDTO) throws MMServiceException
   {
	   // Stays true when no matching record exists.
	   boolean status = true;
	   JobDTO job = new JobDTO();
	   job.setName(mMJobDTO.getJobName());
	   job.setUuid(mMJobDTO.getJobUuid());
	   job.setType("MMJob_Schedule");
	   List<JobDTO> jobs = null;
	   try
	   {
		   // Looks up scheduled records by name, UUID and type MMJob_Schedule; an SQL failure is
		   // rethrown with its class name as label.
		   jobs = persistenceService.queryJobByNameAndUUID(job);
	   }
       catch (UncategorizedSQLException e)
       {
            logger.error(e);
            throw TypesConverter.createHolder(e, e.getMessage(), "UncategorizedSQLException");
       }
	   String jobStatus = null;
	   if (jobs != null && jobs.size() > 0)
	   {
		   // Only the first record counts: true when its status is Deleted in any case, false for
		   // any other status; that status must be non-null.
		   jobStatus = jobs.get(0).getStatus();
	       if (jobStatus.equalsIgnoreCase("Deleted"))
	    	   status = true;
	       else
	    	   status = false;
	   }
	   
	   return status;
   }
   
   public void processScheduledJobEvent(Event jesEvent)
   {
      logger.debug("processScheduledJobEvent : " + jesEvent.getJobId() + " : " + jesEvent.getJobName() + " : " + jesEvent.getName() + " : " + jesEvent.getAction());
      
      try {
    	  // Puts the injected security context on this thread before any service call; a failure
    	  // here is only logged and processing continues.
    	  SecurityContextHolder.setSecurityContext(securedContext);
      } catch (Exception e) {
    	  logger.warn(e);
      }
      
      try
      {
         // Events for job ids with no job record are ignored.
         JobDTO job = persistenceService.queryJobByJobId(jesEvent.getJobId());
         if (job == null)
         {
        	logger.debug("process event stopped since the job id is not in MM database");
         }
         else
         {
				MmJobDTO mMJobDTO = new MmJobDTO();
				mMJobDTO.setJobId(jesEvent.getJobId());
				// Status is fetched by id only, so its job name is null; logs and listings are
				// included if the job has completed.
				MmJobStatus status = getMMJobStatus(mMJobDTO);

				JobLogDTO logDto = new JobLogDTO();
				logDto.setJobId(jesEvent.getJobId());
				logDto.setJobName(jesEvent.getJobName());
				logDto.setStartTime(status.getStartDate());
			         // The start date must be non-null here; otherwise the catch-all handler below
			         // logs a warning and the event is dropped.
			         System.out.println("Jes event : " + jesEvent.getAction() + " : " + jesEvent.getJobId() + " : " + status.getStartDate().getTime());
				List<JobLogDTO> jobLogList = persistenceService.getJobLogByIdStartDate(logDto);
				boolean needCreateLog = false; 
				boolean isSqlServer = false;
				// Same two-step match as updateJobLog: exact job id and start date first, then the
				// 10 ms tolerant scan, which sets isSqlServer.
				if (jobLogList.size() == 0)
				{
					   Date startDate = status.getStartDate();
					   jobLogList = getJobLogByIdStartTime(jesEvent.getJobId(), startDate.getTime());
					   if (jobLogList.size() > 0)
					   {
						   System.out.println("process event sql server log dto list size is " + jobLogList.size());
						   isSqlServer = true;
					   }
				}
				// A matched row becomes the record to write; otherwise the freshly built logDto is
				// inserted later.
				if (jobLogList.size() > 0)
					logDto = jobLogList.get(0);				
				else 
					needCreateLog = true;
				//get webdavId, logLocation, LogRevision
				updateWebDavIdStatus(job, logDto, status);
				
				logger.debug(status.getStartDate().toString());
				
				// The repository is looked up for every event, even one that never reaches the
				// Completed branch.
				DAVRepositoryInterface davRepo = this.getDAVRepository(securedUserContext, securedLocalUserContext);
				logger.debug("Job status : " + status.getJobStatus());
				// Log and listing files are written only for completed jobs; other states keep the
				// placeholder locations and revisions.
				if ("Completed".equalsIgnoreCase(status.getJobStatus()))
				{
			         updateDavLog(davRepo, logDto, status);
				}  
						
				//update DB
				if (needCreateLog)
				{
					System.out.println("insertJobLog starttime :" + logDto.getStartTime().getTime() );
					persistenceService.insertJobLog(logDto);
				}	
				else if (isSqlServer)
				{
					System.out.println("updateJobLogById : " + logDto.getId() );
					persistenceService.updateJobLogById(logDto);
				}	
				else
				   persistenceService.updateJobLog(logDto);   
						   
			    // The audit entry comes last, after the database write, against the job record's
			    // WebDAV path.
			    this.updateAuditTrail(jesEvent, job.getWebDavPath(), status);
         }
         
      }
      catch (MMServiceException e)
      {
         // Every failure is logged as a warning and swallowed, so the event source never sees an
         // exception.
         logger.warn(e);
      }
      catch (RemoteException e)
      {
          logger.warn(e);
      }
      catch (ServiceException e)
      {
          logger.warn(e);
      }
      catch (Exception e)
      {
          logger.warn(e);
      }
   }



    /**
     * Initialises the shared AuditTrailHelper with the configured audit folder, then appends one
     * entry whose operation is the event action and whose user is the injected security context's
     * name. Failures to initialise or write are printed, logged and ignored, so auditing never
     * stops event processing.
     */
    private void updateAuditTrail(Event jesEvent, String entityUrl, MmJobStatus status) {

		String    auditPath  = configuration.getAuditFolderPath();       
		AuditTrailHelper auditHelper = AuditTrailHelper.getInstance();
        try {
			auditHelper.initialize(auditPath);
		} catch (RemoteException e) {
			e.printStackTrace();
			logger.error(e);
			return;	
		} catch (IOException e) {
			e.printStackTrace();
			logger.error(e);
			return;
		}
		
		String operation = jesEvent.getAction();
		String userId = securedContext.getName();
        // The entry text comes from a resource pattern filled with job name, action, event time
        // and job id, in that order.
        String entry = Message.format(RB.getStringResource("jes.event.message.fmt.txt"), 
        			   new Object[]{jesEvent.getJobName(), jesEvent.getAction(), jesEvent.getTime().toString(), jesEvent.getJobId()});
        try
        {
            auditHelper.addEntry(operation, userId, entityUrl, entry);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
            logger.error(e);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            logger.error(e);
        }
   
	}
    
    
	private DAVRepositoryInterface getDAVRepository(UserContextInterface uci, UserContextInterface uciLocal) throws RemoteException,
					ServiceException 
	{
		//try uci first.
		//if it fails. try uciLocal next
		DAVRepositoryInterface davRepo = null;
		try
		{
		    logger.debug("try securedUserContext");
		    davRepo = getDAVRepository(uci);
		}
		catch (ServiceException e)
		{
		    // The single-context lookup wraps every Throwable in a ServiceException, so any
		    // failure with the first context falls back here; a failure of this second lookup goes
		    // to the caller.
		    logger.debug("try securedLocalUserContext");
		    davRepo = getDAVRepository(uciLocal);
		}
		return davRepo;
	}
	

    /**
     * Takes the repository named ModelManagerDefaultRepo from the context's auth server first,
     * then from the context itself; the first non-null one is cast to the DAV interface. Every
     * failure inside, including a failed cast, is wrapped in ServiceException, and a miss in both
     * places throws one naming the repository and the user.
     */
    private DAVRepositoryInterface getDAVRepository(UserContextInterface uci) throws RemoteException, ServiceException {

        try {
               RepositoryInterface ri = null;

               ri = uci.getAuthServer().getRepository(
                               "ModelManagerDefaultRepo");

               if (null != ri) 
               {
                    logger.debug("get repository from authServer");
                    return (DAVRepositoryInterface) ri;
               }

               ri = uci.getRepository("ModelManagerDefaultRepo");

               if (null != ri) 
               {
                    logger.debug("get repository from user context");
                    return (DAVRepositoryInterface) ri;
               }
        } catch (Throwable t) {
               throw new ServiceException(t);
        }

        throw new ServiceException(Message.format("get repository error",
                                    "ModelManagerDefaultRepo", uci.getName()));
     }

   /**
    * Writes the joined task logs as taskCode.log and the joined listings as taskCode.lst, both
    * into the folder resolved from the log WebDAV id, then records each file's absolute path and
    * revision on the log row.
    */
   private void updateDavLog(DAVRepositoryInterface davRepo, JobLogDTO      jobLog, MmJobStatus status) 
         throws ItemAlreadyExistsException, RemoteException, ServiceException
   {

	 //log and output
	 logger.debug("updateDavLog for "+status.getJobName());
	 
	 //log file
	 logger.debug("Task log:");
	 // The buffer is built again for the file content below; it joins every line of every task
	 // with the line separator.
	 logger.debug(getStringBuffer(status.getTaskLogs()));
      // The object at the log WebDAV id must be an MMFolder.
      MMFolder mmfolder = (MMFolder)davRepo.getObjectByPath(new PathUrl(jobLog.getLogWebDavId()));
      ContentInterface logfile = mmfolder.addTextFile(new ReaderAdapter(new StringReader(getStringBuffer(
        status.getTaskLogs()).toString())), "taskCode.log", true);
	  List<String> logVersion = logfile.getPreviousVersionNames();
      // The revision is the last of getPreviousVersionNames, which must hold at least one name;
      // e.g. names [1.0, 1.1] give 1.1.
      jobLog.setLogRevision(logVersion.get(logVersion.size()-1));
      jobLog.setLogLocation(logfile.getPathUrl().getAbsolutePath());

	 //result file
	 logger.debug("Task result:");
	 logger.debug(getStringBuffer(status.getTaskResults()));
	 ContentInterface outputfile = mmfolder.addTextFile(new ReaderAdapter(new StringReader(getStringBuffer(
	        status.getTaskResults()).toString())), "taskCode.lst", true);
	 List<String> outputVersion = outputfile.getPreviousVersionNames();
     // Same rule for the listing file: its last previous version name becomes the output revision.
     jobLog.setOutputRevision(outputVersion.get(outputVersion.size()-1));
	 jobLog.setOutputLocation(outputfile.getPathUrl().getAbsolutePath());
   }
   
   
   private void updateDavHistory(DAVRepositoryInterface davRepo, String itemId, String text) throws ItemAlreadyExistsException, RemoteException, ServiceException
   {
       // Adds a history text to the item through a WebDavDAO built on the given repository.
       WebDavDAOInterface webdav = new WebDavDAO(davRepo);
       webdav.addHistory(itemId, text);
   }
   
   private void updateWebDavIdStatus(JobDTO job, JobLogDTO      jobLog, MmJobStatus status)
   {
	    String jobWebDavPath = job.getWebDavPath();
	    // Ids already present are kept. Missing ones and MM_JOB_NA placeholders are derived from the
	    // job's WebDAV path, with "taskCode.log/content" or "taskCode.lst/content" added as a segment
	    // through Utils.addSegment.
	    if (jobLog.getLogWebDavId() == null || "MM_JOB_NA".equals(jobLog.getLogWebDavId()))
	    {
	        String jobLogWebDavId = getWebDavId(jobWebDavPath, "taskCode.log");
	        jobLog.setLogWebDavId(jobLogWebDavId);
	    }
	    if (jobLog.getOutputWebDavId() == null || "MM_JOB_NA".equals(jobLog.getOutputWebDavId()))
	    {
		    String jobOutputWebDavId = getWebDavId(jobWebDavPath, "taskCode.lst");
		    jobLog.setOutputWebDavId(jobOutputWebDavId);
	    }
	    // The job id always comes from the job record; the job name falls back to the status's
	    // name only when absent, and a start time already on the row is kept.
	    jobLog.setJobId(job.getJobId());
	    if (jobLog.getJobName() == null)
	    	jobLog.setJobName(status.getJobName());
	    
	    // Locations and revisions are reset to placeholders on every call; updateDavLog fills them
	    // for completed jobs.
	    jobLog.setLogLocation("MM_JOB_NA");
	    jobLog.setLogRevision("MM_JOB_NA");
	    jobLog.setOutputLocation("MM_JOB_NA");
	    jobLog.setOutputRevision("MM_JOB_NA");
	    if (jobLog.getStartTime() == null)	    
	        jobLog.setStartTime(status.getStartDate());
	    
	    // Stop time and status always follow the latest status, and all four flags start false
	    // before the summary below.
	    jobLog.setStopTime(status.getEndDate());
	    jobLog.setStatus(status.getJobStatus());
	    jobLog.setAppError(false);
	    jobLog.setAppMessage(false);
	    jobLog.setSasError(false);
	    jobLog.setSasWarning(false);
        // Only the first task's summary sets the flags; with no summaries all four stay false.
        List<MmLogSummary> logSummary = status.getLogSummary();
        if (logSummary != null && logSummary.size() > 0)
        {
        	MmLogSummary sum = logSummary.get(0);
  	        jobLog.setAppError(sum.isApplicationErrors());
  	        jobLog.setAppMessage(sum.isApplicationMessages());
  	        jobLog.setSasError(sum.isSASErrors());
  	        jobLog.setSasWarning(sum.isSASWarnings());
        }
   }
   
   /**
    * Drops everything up to the repository name plus the one character after it (the name has 23
    * characters, hence index+24), then adds name plus /content as a segment through
    * Utils.addSegment. E.g. "x/ModelManagerDefaultRepo/a/b" with "taskCode.log" adds
    * "taskCode.log/content" to "a/b". The prefix is dropped only when the name is found after
    * position 0; a path that starts with it or lacks it is used whole.
    */
   private String getWebDavId(String parentId, String name)
   {
      String webdavId = parentId;
      if (parentId.indexOf("ModelManagerDefaultRepo") > 0){
    	  int index  = parentId.indexOf("ModelManagerDefaultRepo");
    	  webdavId = parentId.substring(index+24);
      }
      logger.debug("webdav parent Id for " + name + " : " + webdavId); 
      String itemId = Utils.addSegment(webdavId, name + "/content");
      return itemId;
   }

   /**
    * Flattens each StringList in order, appending the line separator after every line, so two
    * tasks of two lines each give four newline-terminated lines; an empty list gives an empty
    * buffer.
    */
   private StringBuffer getStringBuffer(List<StringList> stringlist)
   {
	      StringBuffer sb = new StringBuffer();
	      for (StringList sl : stringlist)
	      {
	          List<String> items = sl.getItem();
	          for(String s : items)
	          {
	             sb.append(s);
	             sb.append(lineSeparator);
	          }   
	       }
	       return sb;
   }
   
	/**
	 * Keeps the text before the first " - " in the workspace server name, e.g. "Server A -
	 * Workspace" gives "Server A"; a name without the separator is returned whole. If the name
	 * begins with the separator the result is empty and callers leave the task's server context
	 * unset; the configured name must be non-null.
	 */
	private String getServerContextName() {
		String workspaceServerName = this.configuration
				.getLogicalWorkspaceServerName();
		if (workspaceServerName.contains(" - ")) {
			return workspaceServerName.split(" - ")[0];
		} else {
			return workspaceServerName;
		}
	}
}
