package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.framework.annotation.services.Publishable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.storedprocess.OutputParameterInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessFilter;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalException;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.StoredProcessTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.client.impl.Job;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;
import com.ralnoro.svcs.jobexecution.client.impl.StoredProcessTask;
import com.ralnoro.svcs.jobexecution.dao.JobQueueConfigInterface;
import com.ralnoro.svcs.jobexecution.dao.JobsAndTasksMetadataDAO;
import com.ralnoro.svcs.jobexecution.impl.i18n.RB;
import com.ralnoro.svcs.jobexecution.metadata.JobAndTaskInterface;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class is a concrete implementation of the JobRetrievalServiceInterface. This implementation provides
 * methods to create new Job, Task and StoredProcessTask objects and to retrieve
 * path names for existing Job and Task definitions.
 * 
 */
@Publishable(interfaces={JobRetrievalServiceInterface.class})
public class JobRetrievalService implements JobRetrievalServiceInterface {

	// Every lookup below dereferences this DAO and _jobQueueConfig, so both setters must run
	// before any lookup. A missing _jobQueueConfig fails before any security context exists, so
	// there is nothing to destroy.
	private JobsAndTasksMetadataDAO _jobsAndTasksDAO;
	
	/**
	 * A SAS Information Services connection to the remote SAS Object Manager, authenticated using
	 * the SAS Workspace/Stored Process server. 
	 */
	SessionServiceInterface _remoteSessionService;
	
	/**
	 * A SAS Server connection to the local SAS Object Manager, authenticated using
	 * the SAS service account. 
	 */
	SessionServiceInterface _localSessionService;
	
	/**
	 * The local user service.
	 */
	UserServiceInterface _localUserService;
	
	/**
	 * A SAS Information Services connection to the local SAS Object Manager, authenticated
	 * by the SAS Server. 
	 */
	InformationServiceInterface _localInfoService;
	
	/**
	 * A UserContextInterface representing the Workspace server authenticated user. 
	 */
	UserContextInterface _securedUser;

	/**
	 * A JobQueueConfigInterface reference.
	 */
    JobQueueConfigInterface  _jobQueueConfig;

    public void setRemoteSessionService(SessionServiceInterface remoteSessionService) {
    	_remoteSessionService = remoteSessionService;
    }
    
    public SessionServiceInterface getRemoteSessionService() {
    	return _remoteSessionService;
    }
    
	public void setLocalSessionService(SessionServiceInterface localSessionService) {
		_localSessionService = localSessionService;
	}

	public SessionServiceInterface getLocalSessionService() {
		return _localSessionService;
	}
	
	public void setLocalUserService(UserServiceInterface localUserService) {
			_localUserService = localUserService;
	}
    
	public UserServiceInterface getLocalUserService() {
		return _localUserService;
	}
	
	public void setLocalInfoService(InformationServiceInterface infoService) {
		_localInfoService = infoService;
	}

	public InformationServiceInterface getLocalInfoService() {
		return _localInfoService;
	}
	
	public void setSecuredUser(UserContextInterface securedUser) {
		_securedUser = securedUser;
	}
	
	public UserContextInterface getSecuredUser() {
		return _securedUser;
	}
	
    public void setJobQueueConfig(JobQueueConfigInterface jobQueueConfig) {
    	_jobQueueConfig = jobQueueConfig;
    }
    
    public void setJobsAndTasksMetadataDAO(JobsAndTasksMetadataDAO jobsAndTasksDAO) {
    	_jobsAndTasksDAO = jobsAndTasksDAO;
    }
    
	/**
	 * Creates a new JobInterface representing a Job definition. 
	 * 
	 * @param jobPath String representing the path URI to the Job definition.
	 * @return JobInterface representing a job definition.
	 * @exception JobRetrievalException if the path does not represent
	 * a job definition or if the path specifies an ambiguous job definition.
	 */
	public JobInterface newJobFromDefinition(String jobPath)
			throws JobRetrievalException {
		JobInterface job = null;
		Exception exception = null;
		SecurityContextHelper securityContextHelper = null;
		try {
			// A fresh helper is built for each call from the injected services and the
			// role-based-security flag. It is destroyed in the finally block, whether the lookup
			// succeeds or fails.
			securityContextHelper = new SecurityContextHelper(
					getRemoteSessionService(), getLocalSessionService(),
					getLocalUserService(),
					getSecuredUser(), 
					_jobQueueConfig.isRoleBasedSecurityEnabled());
		    // The DAO resolves the path under the local user context. A null result with no
		    // exception means no job exists at that path, which is handled after the finally
		    // block.
		    job = _jobsAndTasksDAO.getJob(securityContextHelper.getLocalUserContext(), jobPath);
		}
        catch(JobException e) {
        	exception = e;
        }
        finally {
			// The helper is destroyed before any wrapped exception is thrown, so a failed lookup
			// still releases its security context.
			if(securityContextHelper != null) {
				securityContextHelper.destroy();
			}
   			// Only JobException is wrapped into the jobFailure message. Runtime exceptions pass
   			// through unchanged after cleanup.
   			if(exception != null) {
   				throw new JobRetrievalException(
   				Message.format(
   					RB.getResources(),
   					"JobRetrievalService.jobFailure.ex.fmt.txt", //$NON-NLS-1$
   					jobPath),
   					exception);
   			}

        }
   		// This is the not-found case, kept separate from the failure case so the caller gets the
   		// jobNotFound message without a cause.
   		if(null == job) {
   			throw new JobRetrievalException(
   				Message.format(
   					RB.getResources(),
   					"JobRetrievalService.jobNotFound.ex.fmt.txt", //$NON-NLS-1$
   					jobPath)
   			);
   		}
		return job;
	}

	/**
	 * Creates a new JobInterface representing a new Job definition not 
	 * resolved from an existing metadata definition.
	 * 
	 *  @return JobInterface representing a new Job definition.
	 */
	public JobInterface newJob() throws JobRetrievalException {
		// No metadata or security context is involved; the job starts empty and is not tied to any
		// stored definition.
		return new Job();
	}
	
	/**
	 * Creates a new TaskInterface representing a code or program resource 
	 * definition. The definition must be for an object
	 * having a metadata type description that is a subtype of the Software Job
	 * metadata type.
	 * 
	 * @param taskPath String representing the path URI to the SAS Job definition.
	 * @return TaskInterface representing a reference to a SAS Job definition.
	 * @exception JobRetrievalException if the path does not represent
	 * a job definition or if the path specifies an ambiguous job definition.
	 */
	public TaskInterface newTaskFromDefinition(String taskPath)
			throws JobRetrievalException {
		TaskInterface task = null;
		Exception exception = null;
		SecurityContextHelper securityContextHelper = null;
		try {
			securityContextHelper = new SecurityContextHelper(
					getRemoteSessionService(), getLocalSessionService(),
					getLocalUserService(),
					getSecuredUser(), 
					_jobQueueConfig.isRoleBasedSecurityEnabled());
			// Same pattern as newJobFromDefinition: a null task becomes taskNotFound, and a
			// JobException becomes taskFailure.
			task = _jobsAndTasksDAO.getTask(securityContextHelper.getLocalUserContext(), taskPath, false);
		}
        catch(JobException e) {
        	exception = e;
        }
        finally {
			if(securityContextHelper != null) {
				securityContextHelper.destroy();
			}
   			if(exception != null) {
   				throw new JobRetrievalException(
   				Message.format(
   					RB.getResources(),
   					"JobRetrievalService.taskFailure.ex.fmt.txt", //$NON-NLS-1$
   					taskPath),
   					exception);
   			}

        }
   		if(null == task) {
   			throw new JobRetrievalException(
   				Message.format(
   					RB.getResources(),
   					"JobRetrievalService.taskNotFound.ex.fmt.txt", //$NON-NLS-1$
   					taskPath)
		    );
   		}
		return task;
	}
	
	/**
	 * Creates a new StoredProcessTaskInterface representing a Stored Process 
	 * definition. The definition must be for an object
	 * having a metadata type description that is a subtype of the Stored Process
	 * metadata type.
	 * 
	 * @param stpPath String representing the path URI or the name of the Stored Process definition.
	 * @return StoredProcessTaskInterface representing a reference to a Stored Process definition.
	 * @exception JobRetrievalException if the path does not represent
	 * a stored process definition or if the name specifies an ambiguous stored process definition.
	 */
	public StoredProcessTaskInterface newTaskFromStoredProcessDefinition(String stpPath)
			throws JobRetrievalException {
		StoredProcessTaskInterface stpTask = null;
		SecurityContextHelper securityContextHelper = null;
		StoredProcess2Interface sp = null;
		Exception ex = null;
		try {
			securityContextHelper = new SecurityContextHelper(
					getRemoteSessionService(), getLocalSessionService(),
					getLocalUserService(),
					getSecuredUser(), 
					_jobQueueConfig.isRoleBasedSecurityEnabled());
			// Both the metadata lookup and the later service object use this context, so it must
			// stay live until the finally block.
			UserContextInterface userCtx = securityContextHelper.getLocalUserContext();
			StoredProcessInterface spm = null;
			PathUrl pathUrl = null;
			// If the path doesn't have a type designation, append StoredProcess
			String stpPathWithType = 
				stpPath.endsWith(")") ? 	//$NON-NLS-1$
				stpPath : stpPath + "(" + "StoredProcess" + ")";  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			// Three input forms are accepted. A full SBIP URL is parsed as given. A string
			// containing '/' is treated as an absolute path on the user's authentication server.
			// Anything else is treated as a name to search for.
			if(stpPath.startsWith("SBIP://")) {  //$NON-NLS-1$
				pathUrl = new PathUrl(stpPathWithType);
				spm = (StoredProcessInterface)
	             getLocalInfoService().getObjectByPath(userCtx, pathUrl);
			} else if (stpPath.indexOf('/') != -1){
				// Example: "/Shared/Reports/Sales" is resolved as
				// "/Shared/Reports/Sales(StoredProcess)" against userCtx.getAuthServer(). A path
				// already ending in ")" is passed unchanged.
				pathUrl = PathUrl.newPathUrlFromAbsolutePath(
						userCtx.getAuthServer(), stpPathWithType);
				spm = (StoredProcessInterface)
					getLocalInfoService().getObjectByPath(userCtx, pathUrl);
			} else {
				// Assume a lookup name
				StoredProcessFilter filter = new StoredProcessFilter();
				// The name search uses only the stpPath the caller gave, without the type suffix.
				filter.setName(stpPath);
				List<String> protocols = new ArrayList<String>();
				protocols.add("omi");  //$NON-NLS-1$
				List<StoredProcessInterface> spList =
					getLocalInfoService().searchProtocols(userCtx, protocols, filter);
				// Exactly one match is required. Two or more matches raise the ambiguity message.
				// Zero matches leave spm null and fall through to stpNotFound.
				if(spList.size() == 1) {
					spm = spList.get(0);
				}
				else if(spList.size() > 1) {
					throw new JobRetrievalException(
					Message.format(
					RB.getResources(),
					"JobRetrievalService.stpNameAmbiguous.ex.fmt.txt", //$NON-NLS-1$
					stpPath)
					);
				}
			}
			if(null == spm) {
				throw new JobRetrievalException(
				Message.format(
					RB.getResources(),
					"JobRetrievalService.stpNotFound.ex.fmt.txt", //$NON-NLS-1$
					stpPath));
			}
			stpTask = new StoredProcessTask(spm.getName(), spm.getDescription());
			// The task keeps the caller's original string, not the path with the type suffix
			// added, so a name lookup stays a name.
			stpTask.setStoredProcessPath(stpPath);
			Iterator<String> iter = spm.getKeywords().iterator();
			while(iter.hasNext()) {
				stpTask.addKeyword(iter.next());
			}
			// Query task type.
			sp = (StoredProcess2Interface) spm.newServiceObject();
			stpTask.setPersistingResultPackage(sp.isPackageCapable());
			stpTask.setPromptValues(sp.getPromptValues());
			List<OutputParameterInterface> outputParameters = sp.getOutputParameters();
			for(OutputParameterInterface outputParameter : outputParameters)
			{
				stpTask.addOutputParameter(outputParameter.getName());
			}
			// Server type 2 runs under the client identity
			if(sp.getServerType() == 2) {
				stpTask.setRunAsClientIdentityOnServer(true);
			}
		}
	    catch (RemoteException e) {
	    	ex = e;
	    }
	    catch(ServiceException e) {
	    	ex = e;
	    }
	    catch(JobException e) {
	    	ex = e;
	    }
	    finally {
			// The service object is released before the security context it was obtained under. A
			// RemoteException from destroy is ignored so that it cannot replace the real result or
			// failure.
			if(sp != null) {
				try {
					sp.destroy();
				}
				catch(RemoteException e) {}
			}
			if(securityContextHelper != null) {
				securityContextHelper.destroy();
			}
			
		}
		// The wrapped stpTaskFailure is thrown only after both resources are released.
		if(ex != null) {
			throw new JobRetrievalException(
			Message.format(
				RB.getResources(),
				"JobRetrievalService.stpTaskFailure.ex.fmt.txt", //$NON-NLS-1$
				stpPath)
			,ex);
		}
		return stpTask;
	}
	
	// Returns null when taskType is null or matches neither case. The new task's name is its
	// implementing class name, and its description is null.
	public TaskInterface newTask(TaskType taskType)
			throws JobRetrievalException {
		Object o = null;
		if(taskType != null) {
			switch(taskType) {
			case SAS_CODE:
				o = new SASTask(SASTask.class.getName(), null);
				break;
			case STORED_PROCESS:
				o = new StoredProcessTask(StoredProcessTask.class.getName(), null);
				break;
			}
		}
		return (TaskInterface) o;
	}

	/**
	 * Queries a collection of job definition SAS resource paths.
	 * 
	 * @param name the name of the job definition to
	 * locate. This value can be <code>null</code>. For those job 
	 * definitions with a common name, such as John's
	 * contributions to jobs named "Sales", a search name
	 * might be "Joh*", and return all objects starting with "Joh".
	 * Furthermore, Adams and Sales job definition's contributions
	 * might be retrieved with a name Joh*.Sales: note the period (.) 
	 * between the two names.  
	 * 
	 * @param keywords a search criteria that is a Set of keyword
	 * Strings. Each value is used as a criterion when retrieving
	 * job definition information. Findings must match all the KeywordValue 
	 * values in this Set. Note that this value can be null,
	 * and if so no keywords are used in the query.
     * 
	 * @return a Set of String paths, with each element being a String representation
	 * of a SAS resource path to a job definition. For example,
	 * /Jobs/marketingJob1. Note that the Set can have zero, one or
	 * more values.
	 * @exception JobException if the Job Execution Service is not functional.
	 */
	public Set<String> getJobPaths( String name, Set<String> keywords ) throws JobException {
		Set<String> paths = new HashSet<String>(0);
		SecurityContextHelper securityContextHelper = null;
		try {
			securityContextHelper = new SecurityContextHelper(
					getRemoteSessionService(), getLocalSessionService(),
					getLocalUserService(),
					getSecuredUser(),
					_jobQueueConfig.isRoleBasedSecurityEnabled());
			// A null keyword set is passed as a null array, meaning no keyword criterion. An empty
			// set becomes an empty array.
			paths = getJobAndTaskPaths(
					_jobsAndTasksDAO.getJobs(securityContextHelper.getLocalUserContext(), 
						name, 
						null == keywords ? null : keywords.toArray(new String[0])
					));
		}
		finally {
			if(securityContextHelper != null) {
				securityContextHelper.destroy();
			}
		}
		return paths;
	}
	
	/**
	 * Queries a collection of software job definition SAS resource paths.
	 * 
	 * @param name the name of the job definition to
	 * locate. This value can be <code>null</code>. For those job 
	 * definitions with a common name, such as John's
	 * contributions to jobs named "Sales", a search name
	 * might be "Joh*", and return all objects starting with "Joh".
	 * Furthermore, Adams and Sales job definition's contributions
	 * might be retrieved with a name Joh*.Sales: note the period (.) 
	 * between the two names.  
	 * 
	 * @param keywords a search criteria that is a Set of keyword
	 * Strings. Each value is used as a criterion when retrieving
	 * job definition information. Findings must match all the KeywordValue 
	 * values in this Set. Note that this value can be null,
	 * and if so no keywords are used in the query.
     * 
	 * @return a Set of String paths, with each element being a String representation
	 * of a SAS resource path to a job definition. For example,
	 * /Jobs/marketingJob1. Note that the Set can have zero, one or
	 * more values.
	 * @exception JobException if the Job Execution Service is not functional.
	 */
	public Set<String> getTaskPaths( String name, Set<String> keywords ) throws JobException {
		Set<String> paths = new HashSet<String>(0);
		SecurityContextHelper securityContextHelper = null;
		try {
			securityContextHelper = new SecurityContextHelper(
					getRemoteSessionService(), getLocalSessionService(),
					getLocalUserService(),
					getSecuredUser(),
					_jobQueueConfig.isRoleBasedSecurityEnabled());
			// Same as getJobPaths, but the DAO's task query is used.
			paths = getJobAndTaskPaths(
					_jobsAndTasksDAO.getTaskPaths(
							securityContextHelper.getLocalUserContext(), 
						name, 
						null == keywords ? null : keywords.toArray(new String[0])
					));
		}
		finally {
			if(securityContextHelper != null) {
				securityContextHelper.destroy();
			}
		}
		return paths;
	}
	
	/**
	 * Queries a collection of job definition SAS resource paths.
	 * 
	 * @param name the name of the job definition to
	 * locate. This value can be <code>null</code>. For those job 
	 * definitions with a common name, such as John's
	 * contributions to jobs named "Sales", a search name
	 * might be "Joh*", and return all objects starting with "Joh".
	 * Furthermore, Adams and Sales job definition's contributions
	 * might be retrieved with a name Joh*.Sales: note the period (.) 
	 * between the two names.  
	 * 
	 * @param keywords a search criteria that is a Set of keyword
	 * Strings. Each value is used as a criterion when retrieving
	 * job definition information. Findings must match all the KeywordValue 
	 * values in this Set. Note that this value can be null,
	 * and if so no keywords are used in the query.
     * 
     * @param folder A path relative to the root folder in which to begin a search, e.g., getting support might be specified in a folder path /Jobs/Products/Office/Support.
     * 
     * @param isSearchingSubfolders A boolean component used by a search component in determining whether to search the specified folder only or additionally search its subfolders.
	 * 
     * @return a Set of String paths, with each element being a String representation
	 * of a SAS resource path to a job definition. For example,
	 * /Jobs/marketingJob1. Note that the Set can have zero, one or
	 * more values.
     * 
	 * @exception JobException if the Job Execution Service is not functional.
	 */
	public Set<String> getJobPathsForFolder( String name, Set<String> keywords, String folder, boolean isSearchingSubfolders ) throws JobException {
		Set<String> paths = new HashSet<String>(0);
		SecurityContextHelper securityContextHelper = null;
		try {
			securityContextHelper = new SecurityContextHelper(
					getRemoteSessionService(), getLocalSessionService(),
					getLocalUserService(),
					getSecuredUser(),
					_jobQueueConfig.isRoleBasedSecurityEnabled());
			// folder and isSearchingSubfolders are passed straight to the DAO without checks.
			paths =
				getJobAndTaskPaths(_jobsAndTasksDAO.getJobPathsForFolder(
						securityContextHelper.getLocalUserContext(), 
						name, 
						null == keywords ? null : keywords.toArray(new String[0]), 
						folder, 
						isSearchingSubfolders
				));
		}
		finally {
			if(securityContextHelper != null) {
				securityContextHelper.destroy();
			}
		}
		return paths;
	}
	
	/**
	 * Queries a collection of software job definition SAS resource paths.
	 * 
	 * @param name the name of the job definition to
	 * locate. This value can be <code>null</code>. For those job 
	 * definitions with a common name, such as John's
	 * contributions to jobs named "Sales", a search name
	 * might be "Joh*", and return all objects starting with "Joh".
	 * Furthermore, Adams and Sales job definition's contributions
	 * might be retrieved with a name Joh*.Sales: note the period (.) 
	 * between the two names.  
	 * 
	 * @param keywords a search criteria that is a Set of keyword
	 * Strings. Each value is used as a criterion when retrieving
	 * job definition information. Findings must match all the KeywordValue 
	 * values in this Set. Note that this value can be null,
	 * and if so no keywords are used in the query.
     * 
     * @param folder A path relative to the root folder in which to begin a search, e.g., getting support might be specified in a folder path /Jobs/Products/Office/Support.
     * 
     * @param isSearchingSubfolders A boolean component used by a search component in determining whether to search the specified folder only or additionally search its subfolders.
	 * 
     * @return a Set of String paths, with each element being a String representation
	 * of a SAS resource path to a job definition. For example,
	 * /Jobs/marketingJob1. Note that the Set can have zero, one or
	 * more values.
	 * 
	 * @exception JobException if the Job Execution Service is not functional.
	 */
	public Set<String> getTaskPathsForFolder( String name, Set<String> keywords, String folder, boolean isSearchingSubfolders ) throws JobException {
		Set<String> paths = new HashSet<String>(0);
		SecurityContextHelper securityContextHelper = null;
		try {
			securityContextHelper = new SecurityContextHelper(
					getRemoteSessionService(), getLocalSessionService(),
					getLocalUserService(),
					getSecuredUser(),
					_jobQueueConfig.isRoleBasedSecurityEnabled());
			paths = getJobAndTaskPaths(_jobsAndTasksDAO.getTaskPathsForFolder(
					securityContextHelper.getLocalUserContext(),
						name, 
						null == keywords ? null : keywords.toArray(new String[0]),
						folder, 
						isSearchingSubfolders
					));
		}
		finally {
			if(securityContextHelper != null) {
				securityContextHelper.destroy();
			}
		}
		return paths;
	}
	
	/**
	 * Gets a Set of SAS resource paths from a List of job and task definitions.
	 * 
	 * @param jobs a List of job and task definition objects from which SAS
	 * resource paths are to be returned in a Set.
	 *  
	 * @return a Set of String display paths derived from the objects in the supplied List.
	 */
	private Set<String> getJobAndTaskPaths(List<JobAndTaskInterface> jobs) throws JobException {
		// Definitions whose path URL is null are skipped. Because the result is a Set, duplicate
		// display paths collapse, so it can hold fewer entries than the list.
		Set<String> paths = new HashSet<String>(jobs.size());
		Exception exception = null;
		try {
			PathUrl pathURL = null;
			for(JobAndTaskInterface job : jobs) {
				pathURL = job.getPathUrl();
				if(pathURL != null) {
					paths.add(_jobsAndTasksDAO.stripLeadingSlashes(pathURL.getDisplayPath()));
				}
			}
		}
        catch (RemoteException e) {
        	exception = e;
        }
        catch (ServiceException e) {
        	exception = e;
        }
        finally {
			// Only RemoteException and ServiceException are wrapped into JobException. Other
			// exceptions propagate as thrown.
			if(exception != null) {
				throw new JobException("Unable to get path.",exception);
			}
        }
		return paths;
	}


}
