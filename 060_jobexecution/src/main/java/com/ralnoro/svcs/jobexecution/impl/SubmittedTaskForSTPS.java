/*
 * Runs a task that invokes a stored process through the information service and turns its outcome
 * into task results. The outer class only builds the inner runner, and the runner does all the
 * work. The runner finds the stored process by URL, absolute path or unique name, and then sets
 * the list parameters and prompt values. It executes the process on the session's connection,
 * waits for it to finish, and reads the status, the SAS log and the output parameters. It either
 * hands the result package or connection to the job's drop box, or destroys the execution and
 * stored process objects.
 */
package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.OutputParameterInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessFilter;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.DropBox;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.GenericDropBoxItem;
import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalException;
import com.ralnoro.svcs.jobexecution.client.StoredProcessTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskExecutionException;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.saslog.impl.storedprocess.StoredProcessSASLogReader;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SubmittedTaskForSTPS extends SubmittedTask {
	private static final Logger LOGGER = Logger.getLogger(SubmittedTaskForSTPS.class);
	
	public SubmittedTaskForSTPS(TaskInterface task, SubmittedJobInterface submittedJob) {
		super(task, submittedJob);
	}
	
	/**
	 * Takes an extra persisted task id that is passed unchanged to the superclass constructor.
	 */
	public SubmittedTaskForSTPS(TaskInterface task, SubmittedJobInterface submittedJob, String persistedTaskId) {
		super(task, submittedJob, persistedTaskId);
	}

	/**
	 * Each call builds a new runner bound to this task and the given resources, so no execution
	 * state is shared between runs.
	 */
	@Override
	public TaskRunnable createRunnable(TaskResources resources) {
		return new TaskRunner(this, resources);
	}
	
	public TaskRunnable createRunnable(ConnectionInterface connection) throws Exception {
		throw new Exception("Not Implemented");
	}
	
	/**
	 * Holds no state besides the task and its resources. All objects created during a run are
	 * local to run(), and each failure path destroys them through destroyQuietly before throwing.
	 */
	class TaskRunner implements TaskRunnable {
		/**
		 * An explicit reference back to the enclosing task, used for its name, id, job, persistent
		 * store and execution timeout.
		 */
		SubmittedTaskForSTPS _thisTask;
		/**
		 * Supplies the session context, the information service and the connection that the stored
		 * process executes on.
		 */
		TaskResources _resources;
		
		TaskRunner(SubmittedTaskForSTPS thisTask, TaskResources resources) {
			_thisTask = thisTask;
			_resources = resources;
		}
		
		public void run() throws TaskExecutionException, InterruptedException {
			StoredProcessTaskInterface spti = (StoredProcessTaskInterface) _thisTask.getTask();
			// Drop-box persistence can hold only one of the two at a time, so the combination is
			// rejected before any remote work is done.
			if(spti.isPersistingConnection() && spti.isPersistingResultPackage()) {
				throw new TaskExecutionException("Unable to persist both a connection and a result package.");
			}
			
			String stpPath = spti.getStoredProcessPath();
			// A blank or null path together with connection persistence means connection-only
			// mode: nothing is executed and only the connection is stored.
			if(spti.isPersistingConnection() && (stpPath == null ||stpPath.trim().length()==0)) {
				storeConnection();
				return;
			}
			
			//1. get stored process object
			UserContextInterface uc = null;
			try {
				uc = _resources._sessionCtx.getUserContext();
			} catch (IllegalStateException e) {
				throw new TaskExecutionException("Unable to retrieve the user context", e);
			} catch (RemoteException e) {
				throw new TaskExecutionException("Unable to retrieve the user context", e);
			}
			
			InformationServiceInterface info = _resources.getInfoService();
			StoredProcessInterface spm = null;
			StoredProcess2Interface sp = null;
			boolean isSupportingStreamsAndOutputParameters;
			try {	
				PathUrl pathUrl = null;
				// A path without a trailing type gets one, so "/Shared/Report" becomes
				// "/Shared/Report(StoredProcess)", while "/Shared/Report(StoredProcess)" is kept
				// as is.
				final String stpPathWithType = stpPath.endsWith(")") ? stpPath : stpPath + "(StoredProcess)";
				if(stpPathWithType.startsWith("SBIP://")) {
					pathUrl = new PathUrl(stpPathWithType);
					spm = (StoredProcessInterface) info.getObjectByPath(uc, pathUrl);
				}
				else if(stpPathWithType.indexOf('/') != -1) {
					// Any path containing '/' but not starting with the URL prefix is treated as
					// absolute and resolved on the user's authentication server.
					pathUrl = PathUrl.newPathUrlFromAbsolutePath(uc.getAuthServer(), stpPathWithType);
					spm = (StoredProcessInterface) info.getObjectByPath(uc, pathUrl);
				}
				else {
					// A bare name is searched over the "omi" protocol using the raw path rather
					// than the typed one. Zero matches fall through to the not-found check below,
					// and two or more matches are rejected.
					StoredProcessFilter filter = new StoredProcessFilter();
					filter.setName(stpPath);
					List<String> protocols = new ArrayList<String>();
					protocols.add("omi");
					List<StoredProcessInterface> spList = info.searchProtocols(uc, protocols, filter);
					if(spList.size()==1) {
						spm = spList.get(0);
					}
					else if(spList.size()>1) {
						throw new JobRetrievalException("Ambiguity in stored process name. Fully-qualified SBIP URL is required.");
					}
				}
				
				if(null == spm) {
					throw new JobRetrievalException("Stored process was not found.");
				}
				
				sp = (StoredProcess2Interface) spm.newServiceObject();
				// The flag starts false and is only raised by the version check below. It stays
				// false if that check fails remotely, and then steps 6 and 7 are skipped.
				isSupportingStreamsAndOutputParameters = false;
			}
			catch (ServiceException e) {
				throw newRetrieveTaskExecutionException(stpPath,  e);
			}
			catch (RemoteException e) {
				throw newRetrieveTaskExecutionException(stpPath,  e);
			}
			catch (Exception e) {
				throw newRetrieveTaskExecutionException(stpPath,  e);
			}
			catch (Error e) {
				throw newRetrieveTaskExecutionException(stpPath,  e);
			}
			
			try {
				UsageVersion usageVersion = spm.getUsageVersion();
				// Only the NINETWO usage version depends on the server type. Every other version
				// is assumed to support streams and output parameters.
				if(usageVersion.equals(StoredProcessInterface.NINETWO_VERSION)) {
					isSupportingStreamsAndOutputParameters = sp.getServerType() == 1;
				}
				else {
					isSupportingStreamsAndOutputParameters = true;
				}
			}
			catch(RemoteException e) {}
			
			//2. use the stored process object to set all the parameters on it
			for(Map.Entry<String, List<String>> entry : spti.getParameters().entrySet()) {
				try {
					Object value = null;
					// A one-element list is passed as a plain String, and any other size,
					// including an empty list, is passed as a String array.
					if(entry.getValue().size() ==1) {
						value = entry.getValue().get(0);
					}
					else {
						value = entry.getValue().toArray(new String[0]);
					}
					sp.setParameterValue(entry.getKey(), value);
				}
				catch(RemoteException e) {
					destroyQuietly(null, sp);
					throw new TaskExecutionException("Unable to set parameter '" + entry.getKey() + "' to '" +
						(entry.getValue()) + "' in stored process: " + stpPath, e);
				}
				catch (ServiceException e) {
					destroyQuietly(null, sp);
					throw new TaskExecutionException("Unable to set parameter '" + entry.getKey() + "' to '" +
							(entry.getValue()) + "' in stored process: " + stpPath, e);
				}
				catch (InvalidPromptValueException e) {
					destroyQuietly(null, sp);
					throw new TaskExecutionException("Unable to set parameter '" + entry.getKey() + "' to '" +
							(entry.getValue()) + "' in stored process: " + stpPath, e);
				}
			}
			
			if(spti.getPromptValues() != null) {
				try {
					sp.setParameterValues(spti.getPromptValues());
				} catch (ServiceException e) {
					destroyQuietly(null, sp);
					throw new TaskExecutionException("Unable to set prompts in stored process: " + stpPath,e);
				} catch (RemoteException e) {
					destroyQuietly(null, sp);
					throw new TaskExecutionException("Unable to set prompts in stored process: " + stpPath,e);
				}
			}
			
			//3. execute stored process while using the connection that is associated with the session
			Execution2Interface exe = null;
			int status;
			try {
				// The process runs on the connection already tied to the session's resources, so
				// it shares that server session.
				exe = sp.execute(false, null, false, _resources._connection);
				if(exe == null) {
					destroyQuietly(null, sp);
					throw newExecuteTaskExecutionException(stpPath,  null);
				}
				
				exe.waitForCompletion();
				status = 0;				

			} 
			catch(IllegalStateException e) {
				destroyQuietly(exe, sp);
				throw newExecuteTaskExecutionException(stpPath,  e);
			} catch (RemoteException e) {
				destroyQuietly(exe, sp);
				throw newExecuteTaskExecutionException(stpPath,  e);
			} catch (ExecutionException e) {
				destroyQuietly(exe, sp);
				throw newExecuteTaskExecutionException(stpPath,  e);
			}
			
			// The status is read separately after completion, and only its value decides the log,
			// exception and output handling below.
			try {
				status = exe.getStatus();
			} catch (RemoteException e) {
				destroyQuietly(exe, sp);
				throw new TaskExecutionException("Unable to obtain execution status: " + stpPath);
			}
			
			// The results object belongs to the enclosing task, so values set here stay visible to
			// callers after run() returns or throws.
			TaskResults taskResults = getResults();
			
			//4. process the SAS log
			if((status == 3 || status == 4)) {
				SASLogSummary sasLog = new SASLogSummary();
				try {
					StoredProcessSASLogReader sasLogReader = new StoredProcessSASLogReader(sasLog, exe, _thisTask.getName());
					// A job buffer size of zero leaves the reader's own default in place.
					if(_thisTask.getJob().getLogBufferSize()!=0) {
						sasLogReader.setBufferSize(_thisTask.getJob().getLogBufferSize());
					}
					sasLogReader.setPersistence(_thisTask.getPersistentStore());
					sasLogReader.setReadSASLogListing(spti.getReadSASLogListingFromServer());
					sasLogReader.read(_thisTask.getID());
					taskResults.setSASLogSummary(sasLog);
				}
				catch (SASLogException e) {
					LOGGER.warn("Unable to retrieve SAS log from run of stored process task: " + _thisTask.getName(),e);
				}
			}
			
			//5. process exceptions - these are the exceptions thrown by running the stored process (e.g, in the case of an abended program)
			if(status != 3) {
				ExecutionException[] exceptions = null;
				try {
					exceptions = exe.getExceptions();
				} catch (RemoteException e) {}
				ExecutionException ex = null;
				if(exceptions != null && exceptions.length > 0) {
					ex = exceptions[0];
				}
				destroyQuietly(exe, sp);
				throw new TaskExecutionException("Stored process execution for '" + stpPath + "' completed with exceptions.", ex);
			}

			//6. process the output parameters
			if(isSupportingStreamsAndOutputParameters) {
				for(String outputParameterName : spti.getOutputParameters()) {
					Exception ex = null;
					try {
						OutputParameterInterface outputParameter = exe.getOutputParameter(outputParameterName);
						// A requested output parameter that is absent is fatal, unlike the
						// standard parameters below.
						if(outputParameter == null) {
							destroyQuietly(exe, sp);
							throw new TaskExecutionException("Unable to get output parameter '" + outputParameterName 
								+ "' from run of stored process: " + stpPath);
						}
						taskResults.setOutputParameter(outputParameterName, outputParameter.getStringValue());
					} 
					catch (TransportException e) {
						ex = e;
					} catch (RemoteException e) {
						ex = e;
					}
					
					// Transport and remote failures are collected into ex so that one shared path
					// destroys the objects and throws. The original exception is not attached as
					// the cause.
					if(ex != null) {
						destroyQuietly(exe, sp);
						throw new TaskExecutionException("Unable to get output parameter '" + outputParameterName 
							+ "' from run of stored process: " + stpPath);
					}
				}
				
				//7. Add any standard output parameters if they exist
				for(String standardOutputName : TaskResults.getStandardOutputParameters()) {
					try {
							OutputParameterInterface opi = exe.getOutputParameter(standardOutputName);
							if(opi != null) {
								taskResults.setOutputParameter(standardOutputName, opi.getStringValue());
							}
					} 
					catch (TransportException e) {
					} catch (RemoteException e) {
				   }
				}
			}		
				
			//8. hold onto result package if necessary
			if(spti.isPersistingResultPackage()) {
				Exception ex = null;
				try {
					ResultPackageInterface resultPackage = exe.getResultPackage();
					// If no package is returned, the method falls through to normal cleanup. If
					// one is returned, ownership of the package, the execution, the stored process
					// and the connection passes to the cleanup handler. The early return then
					// skips step 9's destroy and step 10.
					if(resultPackage != null) {
						StoredProcessDropBoxCleanupHandler lifecycleHandler = new StoredProcessDropBoxCleanupHandler(resultPackage, exe, sp, _thisTask.getJob().getSecurityContextHelper(), _resources._connection);
						Object[] dropBoxItems = new Object[]{resultPackage, lifecycleHandler};
						// The sticky target is set only around the store call, so the drop box
						// entry lands on the job's chosen node.
						StickyRandomPolicy.setSelectionTarget(_thisTask.getJob().getStickyRandomURI());
						String dropBoxKey = _thisTask.getJob().getDropBox().store(dropBoxItems, lifecycleHandler, _thisTask.getExecutionTimeout());
						StickyRandomPolicy.clearSelectionTarget();
						taskResults.setOutputParameter("sas.dropbox.key", dropBoxKey);
						// Keeping the job alive stops the stored package and the objects it holds
						// from being discarded before the caller picks them up by key.
						_thisTask.getJob().setKeepAlive(true);
						return;
					}
				} catch (RemoteException e) {
					ex = e;
				} catch (IllegalStateException e) {
					ex = e;
				}
				
				if(ex != null) {
					destroyQuietly(exe, sp);
					throw new TaskExecutionException("Unable to get result package from run of stored process: " + stpPath, ex);
				}
			}
			
			//9. clean up
			Exception exception = null;
			try {
				exe.destroy();
			} catch (TransportException e) {
				exception = e;
			} catch (RemoteException e) {
				exception = e;
			} catch (IllegalStateException e) {
				exception = e;
			} catch(ConnectionFactoryException e) {
				exception = e;
			}
			finally {
				// The stored process is destroyed in the finally block even when destroying the
				// execution failed. The first failure recorded is the one reported.
				if(sp != null) {
					try {
						sp.destroy();
					} catch (RemoteException e) {
						if(exception == null){
							exception = e;
						}
					}
				}
				
				if(exception != null) {
					throw new TaskExecutionException("Unable to destroy object after completing run of stored process: "  
						+ stpPath, exception);
				}
			}
			
			//10. store the connection in the drop box
			if(spti.isPersistingConnection()) {
				storeConnection();
			}
		}
		
		/**
		 * Stores the resource connection under the job's sticky target with the task's execution
		 * timeout. The connection's cleanup is left to the workspace handler, and its key is
		 * published as "sas.connection.dropbox.key".
		 */
		private void storeConnection() {
			//store the connection in the drop box per request of caller
			ConnectionInterface cx = _resources.getConnection();
			WorkspaceDropBoxCleanupHandler lifecycleHandler = new WorkspaceDropBoxCleanupHandler(null, cx);
			GenericDropBoxItem dropBoxItem = new GenericDropBoxItem(cx, lifecycleHandler, SubmittedTask._cxDestruction);
			StickyRandomPolicy.setSelectionTarget(_thisTask.getJob().getStickyRandomURI());
			DropBox dropBox = _thisTask.getJob().getDropBox();
			String dropBoxKey = dropBoxItem.storeIn(dropBox, _thisTask.getExecutionTimeout());
			StickyRandomPolicy.clearSelectionTarget();
			TaskResults taskResults = getResults();
			taskResults.setOutputParameter("sas.connection.dropbox.key",dropBoxKey);
			_thisTask.getJob().setKeepAlive(true);
		}
		
		/**
		 * Best-effort cleanup for error paths: null arguments are skipped and destroy failures are
		 * only logged, so the exception the caller is about to throw is never masked.
		 */
		private void destroyQuietly(Execution2Interface exe, StoredProcess2Interface sp) {
			if(exe != null) {
				try {
					exe.destroy();
				} catch (Exception e) {
					LOGGER.warn("Unable to destroy execution object for task: " + _thisTask.getName(), e);
				}
			}
			if(sp != null) {
				try {
					sp.destroy();
				} catch (Exception e) {
					LOGGER.warn("Unable to destroy stored process object for task: " + _thisTask.getName(), e);
				}
			}
		}
	}
	
	/**
	 * Builds the "Unable to execute" exception used both when execute returns null and when
	 * execution fails, in which case the cause is null.
	 */
	private TaskExecutionException newExecuteTaskExecutionException(String stpPath,  Throwable cause) {
		return new TaskExecutionException("Unable to execute stored process: " + stpPath , cause);
	}
	
	/**
	 * Builds the "Unable to retrieve" exception that wraps every failure of the lookup and
	 * service-object creation step.
	 */
	private TaskExecutionException newRetrieveTaskExecutionException(String stpPath,  Throwable cause) {
		return new TaskExecutionException("Unable to retrieve stored process: " + stpPath , cause);
	}
}
