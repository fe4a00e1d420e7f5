package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.svcs.jobexecution.SubmittedJobInterface;
import com.ralnoro.svcs.jobexecution.SubmittedTaskInterface;
import com.ralnoro.svcs.jobexecution.TaskEvent;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.TaskExecutionException;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.impl.i18n.RB;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Grouping of policy implementations.
 *
 */
public class JobPolicies {

	/**
	 * Encode logic for implementing ONE way of running tasks. In this case, tasks
	 * run sequentially. A failing task ends the execution of all remaining tasks.
	 */
	public static class RunTasksSequentially {

		/** Logger for this class. */
		private static final Logger LOGGER = Logger.getLogger(RunTasksSequentially.class);

		/**
		 * Process each task in the order it's defined. When a task fails, the whole processing will
		 * terminate.
		 *
		 * @param aSubmittedJob
		 *            holds more details about the executing job
		 *
		 * @param aTaskSupplierMatrix
		 *            contains the means to place tasks on an exec queue for execution.
		 */
		public static void execute(SubmittedJobInterface aSubmittedJob, JobRequestQueue.TaskSupplier[][] aTaskSupplierMatrix) {

			// Once set, every remaining task is marked CANCELED without being run. It is set by
			// user cancel, by a failed task or by a task that could not be queued.
			boolean stopProcessing_Cancel = false;
			// Only takes effect when no cancel is pending, because a cancel is checked first at
			// 615.
			boolean stopProcessing_Timeout = false;
			TaskStatus taskStatus = null;
			TaskEvent taskEvent = null;
			JobResources sharedResources = new JobResources(aSubmittedJob);
			try {
				for (SubmittedTaskInterface submittedTask : aSubmittedJob.getSubmittedTasks()) {
					//
					// If this job was created from storage, it means that at least one task has
					// completed execution in its previous life.
					// Do not process those tasks as they are already done. Wait until we process
					// some task that has not completed and do this until the end.
					//
					submittedTask.setSharedResources(sharedResources);

					if (submittedTask.isCreatedFromStorage()) {
						// The lock is held only while the restored status is read.
						submittedTask.getLock().lock();
						try {
							if (submittedTask.getStatus().isCompleted()) {
								// A restored task that ended abnormally stops the rest of the job,
								// just as a live failure does.
								if (!CompletionCode.NORMAL.equals(submittedTask.getStatus().getCompletionCode())) {
									stopProcessing_Cancel = true;
								}
								continue;
							}
						} finally {
							submittedTask.getLock().unlock();
						}
					}

					if (aSubmittedJob.isCanceled()) {
						stopProcessing_Cancel = true;
					}
					if (aSubmittedJob.hasExecutionTimeoutOccurred()) {
						stopProcessing_Timeout = true;
					}
					if (!stopProcessing_Cancel && !stopProcessing_Timeout) {
						// Must run before the task is queued, so that its parameters already hold
						// the outputs of earlier tasks.
						setInterTaskResults(aSubmittedJob, submittedTask);
						//
						// Run this task by placing it on an appropriate exec queue
						//

						int taskSupplierIndex = 0;
						// Rows are tried in order, and a null row ends the list. Column 0 is for
						// tasks run as the client identity, column 1 for stored processes and
						// column 2 for SAS code.
						while ((taskSupplierIndex < aTaskSupplierMatrix.length) && (aTaskSupplierMatrix[taskSupplierIndex] != null)) {
							JobRequestQueue.TaskSupplier taskSupplier = null;
							if (submittedTask.getTask().getType().equals(TaskType.SAS_CODE)) {
								if (submittedTask.getTask().isRunAsClientIdentityOnServer()) {
									taskSupplier = aTaskSupplierMatrix[taskSupplierIndex][0];
								} else {
									taskSupplier = aTaskSupplierMatrix[taskSupplierIndex][2];
								}
							} else if (submittedTask.getTask().getType().equals(TaskType.STORED_PROCESS)) {
								if (submittedTask.getTask().isRunAsClientIdentityOnServer()) {
									taskSupplier = aTaskSupplierMatrix[taskSupplierIndex][0];
								} else {
									taskSupplier = aTaskSupplierMatrix[taskSupplierIndex][1];
								}
							}

							// Also reached for task types other than SAS_CODE and STORED_PROCESS,
							// which never get a supplier.
							if (taskSupplier == null) { // Cannot run this task.
								taskStatus = submittedTask.getStatus();
								taskStatus.setException(new TaskExecutionException(RB
										.getStringResource("JobPolicies.cannot.run.task.ex.txt")));
								taskStatus.setCompletionCode(CompletionCode.EXCEPTION);
								submittedTask.updateExecutionState(ExecutionState.COMPLETED);
								taskEvent = new TaskEvent(submittedTask.getID(), ExecutionState.COMPLETED);
								submittedTask.notifyObservers(taskEvent);
								stopProcessing_Cancel = true;
								break;
							}
							Exception exception = null;
							try {
								taskSupplier.putTaskOnExecQ(submittedTask);
							} catch (TaskExecutionException e) {
								// Consider this task to have failed to run on this exec Q. Because the
								// Supplier could be one of several, it is NOT desired to have the whole
								// job fail because one exec Q has a problem. Continue with the next one.
								if ((taskSupplierIndex + 1 < aTaskSupplierMatrix.length) && (aTaskSupplierMatrix[taskSupplierIndex + 1] != null)) {
									taskSupplierIndex++;
									// Goes back to the while loop with the next row; the task has
									// not been queued yet.
									continue;
								}
								exception = e;
								LOGGER.error("Exception occurred while placing task on the ExecQ Feeder.", e);
								taskStatus = submittedTask.getStatus();
								taskStatus.setException(e);
								taskStatus.setCompletionCode(CompletionCode.EXCEPTION);
								submittedTask.updateExecutionState(ExecutionState.COMPLETED);
							} catch (InterruptedException e) {
								//
								// Something has stopped the task from be placed on the feeder queue.
								// Mark the task as canceled and processing will end momentarily.
								// Should get into the if (stopProcessing_Cancel) below.
								//
								exception = e;
								if (LOGGER.isInfoEnabled()) {
									LOGGER.info("Interrupted while placing task on the ExecQ Feeder.");
								}
								taskStatus = submittedTask.getStatus();
								taskStatus.setCompletionCode(CompletionCode.CANCELED);
								submittedTask.updateExecutionState(ExecutionState.COMPLETED);

							}

							if (exception != null) {
								taskEvent = new TaskEvent(submittedTask.getID(), ExecutionState.COMPLETED);
								submittedTask.notifyObservers(taskEvent); // Let interested observers know
								stopProcessing_Cancel = true;
							}
							// After one successful or failed placement no further rows are tried.
							break;
						}
						//
						// Wait For Task to Complete
						//
						if (stopProcessing_Cancel) {
							continue;
						}
						TaskStatusObserver taskObserver = new TaskStatusObserver(submittedTask, ExecutionState.COMPLETED);
						submittedTask.addObserver(taskObserver);
						try {
							// Blocks until the task reports COMPLETED, whether or not it ran
							// normally.
							taskObserver.waitForEvent();
							taskStatus = submittedTask.getStatus();
							if (!CompletionCode.NORMAL.equals(taskStatus.getCompletionCode())) {
								// Task Failed for some reason. Treat this as a "cancel request" so that
								// the Job ends without executing the other tasks.
								stopProcessing_Cancel = true;
							}
						} catch (InterruptedException e) {
							if (LOGGER.isInfoEnabled()) {
								LOGGER.info("Interrupted while waiting for task to complete.");
							}
							//
							// Interrupt the taskRunner thread to ensure a running task is canceled
							// and wait another time for the completion event before finishing with this task.
							//
							Thread taskRunnerThread = submittedTask.getThread();
							if (taskRunnerThread != null) {
								// The runner thread is interrupted so a running task is canceled.
								// A second wait gives it the chance to post COMPLETED before the
								// next task is handled.
								taskRunnerThread.interrupt();
								try {
									taskObserver.waitForEvent();
								} catch (InterruptedException ee) {
									// Disregard another attempt to interrupt.
								}
							}
							stopProcessing_Cancel = true;
						} finally {
							// Removed on every path, so observers do not pile up on the task.
							submittedTask.removeObserver(taskObserver);
						}

					} else { // Canceled by User or because of a job Execution Timeout.
						taskStatus = submittedTask.getStatus();
						// Cancel wins over timeout when both are set.
						if (stopProcessing_Cancel) {
							taskStatus.setCompletionCode(CompletionCode.CANCELED);
						} else {
							taskStatus.setCompletionCode(CompletionCode.TIMEOUT);
						}
						submittedTask.updateExecutionState(ExecutionState.COMPLETED);
						taskEvent = new TaskEvent(submittedTask.getID(), ExecutionState.COMPLETED);
						submittedTask.notifyObservers(taskEvent);
					}
				}
			} finally {
				// Runs even if a task throws, so connections are released however the loop ends.
				sharedResources.releaseResources();
			}
		}

		/*
		 * Set the task input parameters with the output parameters of previous tasks as needed
		 */
		private static void setInterTaskResults(SubmittedJobInterface aJob, SubmittedTaskInterface aCurrentTask) {
			Map<String, List<String>> inputParamsMap = aCurrentTask.getTask().getParameters();
			for (String nextInputParamName : inputParamsMap.keySet()) {
				List<String> nextInputParamValues = inputParamsMap.get(nextInputParamName);
				// Only single-valued parameters of the form "@task:param" are substituted. For
				// example, "@extract:rowCount" takes output rowCount of task extract.
				if (nextInputParamValues.size() != 1) {
					continue;
				}
				String nextInputParamValue = nextInputParamValues.get(0);
				if (!nextInputParamValue.startsWith("@")) {
					continue;
				}
				int index = nextInputParamValue.indexOf(':');
				if (index == -1) {
					continue;
				}
				String taskName = nextInputParamValue.substring(1, index);
				String outParamName = nextInputParamValue.substring(index + 1);

				for (SubmittedTaskInterface nextTask : aJob.getSubmittedTasks()) {
					// Only tasks that come before the current one are searched. A later or unknown
					// task name leaves the parameter unchanged.
					if (aCurrentTask.getName().equals(nextTask.getName())) {
						break;
					}
					if (taskName.equals(nextTask.getName())) {
						Map<String, String> outParamsMap = nextTask.getResults().getOutputParameters();
						for (String nextOutParamName : outParamsMap.keySet()) {
							// Output names match case-insensitively, and the first match wins.
							if (outParamName.equalsIgnoreCase(nextOutParamName)) {
								aCurrentTask.getTask().setParameter(nextInputParamName, outParamsMap.get(nextOutParamName));
								break;
							}
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Encode logic for implementing tasks executed in an ordered fashion.
	 */
	public static class RunTasksOrdered {

		/**
		 * This method will be used to implement Ordered execution of tasks.
		 *
		 * @param aSubmittedJob
		 *            holds more details about the submittedJob
		 *
		 * @param aTaskSupplierList
		 *            contains the means to place tasks on an exec queue for execution.
		 *
		 * @throws TaskExecutionException
		 */
		public static void execute(SubmittedJobInterface aSubmittedJob, JobRequestQueue.TaskSupplier[] aTaskSupplierList)
				throws TaskExecutionException {
			throw new TaskExecutionException("RunTasksOrdered Policy is not implemented.");
		}
	}

	/**
	 * Implement logic of how to choose an exec Q from a collection.
	 */
	public static class ChooseExecQUsingCost {

		/*
		 * Choose an exec queue based on which one is most underutilized. The queue with the lowest
		 * cost is deemed to be the most underutilized. The cost is calculated based on the number of
		 * tasks actively running in the queue compared to the number of threads available to run them.
		 *
		 */
		public static ExecQueue choose(List<ExecQueue> aExecQList, List<String> requiredResources) {
			ExecQueue nextToUse = null;
			int cost = 0;

			for (ExecQueue execQ : aExecQList) {
				if (requiredResources != null) {
					for (String resource : requiredResources) {
						if (! execQ.getConfigEntry().getResources().contains(resource)) {
							execQ = null;
							break;
						}
					}
				}
				if (execQ == null) {
					continue;
				}
				if (nextToUse == null) {
					nextToUse = execQ;
					// Integer division: 3 active on 4 threads costs 0, the same as an idle queue.
					// A maxThreads of 0 throws ArithmeticException.
					cost = nextToUse.getActiveCount() / nextToUse.getConfigEntry().getMaxThreads();
					continue;
				}
				int newcost = execQ.getActiveCount() / execQ.getConfigEntry().getMaxThreads();
				// Strictly lower replaces the current choice, so on ties the earliest queue in the
				// list wins.
				if (newcost < cost) {
					nextToUse = execQ;
					cost = newcost;
				}
			}
			return nextToUse;
		}
	}

	/**
	 * Implement logic of how to choose an exec Q using round robin.
	 */
	public static class ChooseExecQUsingRoundRobin {

		/*
		 * Choose the next exec queue.
		 *
		 */
		public static synchronized ExecQueue choose(List<ExecQueue> aExecQList, List<String> requiredResources) {
			ExecQueue nextToUse = null;
			ExecQueue [] execQList = new ExecQueue[aExecQList.size()];
			execQList = aExecQList.toArray(execQList);
			//
			// Find the queue to start with.
			//
			int start = 0;
			for (int i=0; i < execQList.length; i++) {
				if (execQList[i].isRoundRobinNext()) {
					start = i;
					break;
				}
			}
			// Queues are tried from start to the end of the list, then from the beginning up to
			// start. It returns null if none of them has every required resource.
			for (int n=0; n < execQList.length; n++) {
				int i = (start + n) % execQList.length;
				nextToUse = execQList[i];
				if (requiredResources != null) {
					for (String resource : requiredResources) {
						if (! execQList[i].getConfigEntry().getResources().contains(resource)) {
							nextToUse = null;
							break;
						}
					}
				}
				if (nextToUse != null) {
					break;
				}
			}
			// The marker moves one place past start, wrapping to 0, whichever queue was returned.
			// An empty list returns null and touches nothing.
			if (start < execQList.length) {
				execQList[start].setIsRoundRobinNext(false);
			}
			if (start < execQList.length - 1) {
				execQList[start + 1].setIsRoundRobinNext(true);
			} else if (execQList.length > 0) {
				execQList[0].setIsRoundRobinNext(true);
			}
			return nextToUse;
		}
	}

}
