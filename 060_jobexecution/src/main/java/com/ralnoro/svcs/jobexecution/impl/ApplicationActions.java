/*
 * Defines string constants that name authorization actions, each value spelled exactly like its
 * field name. They are grouped into job submission and control, flow editing of jobs and tasks,
 * and scheduling. Submission actions vary by priority level and by batch or interactive mode.
 */
package com.ralnoro.svcs.jobexecution.impl;

/**
 * The enumeration of action names defined for RBAC authorization in
 * context of the JobExecutionService.
 * 
 */
public class ApplicationActions
{
    //Job Actions
	public static final String	SubmitHighPriorityBatchJob			=	"SubmitHighPriorityBatchJob";
	/**
	 * Only submission has interactive variants; the scheduling constants exist for batch jobs
	 * alone.
	 */
	public static final String	SubmitHighPriorityInteractiveJob	=	"SubmitHighPriorityInteractiveJob";
	public static final String	SubmitNormalPriorityBatchJob		=	"SubmitNormalPriorityBatchJob";
	public static final String	SubmitNormalPriorityInteractiveJob	=	"SubmitNormalPriorityInteractiveJob";
	public static final String	SubmitLowPriorityBatchJob			=	"SubmitLowPriorityBatchJob";
	public static final String	SubmitLowPriorityInteractiveJob		=	"SubmitLowPriorityInteractiveJob";
	public static final String	CancelJob						    =	"CancelJob";
	public static final String	ReleaseJob						    =	"ReleaseJob";
	public static final String	GetJobStatus						=	"GetJobStatus";
	public static final String	GetJobResults						=	"GetJobResults";
	public static final String	GetJobIds						    =	"GetJobIds";
	
	//Flow Actions
	public static final String	AddJob							    =	"AddJob";
	/**
	 * Flow actions pair add, update and remove with both jobs and tasks, giving six names.
	 */
	public static final String	UpdateJob							=	"UpdateJob";
	public static final String	RemoveJob							=	"RemoveJob";
	public static final String	AddTask							    =	"AddTask";
	public static final String	UpdateTask							=	"UpdateTask";
	public static final String	RemoveTask							=	"RemoveTask";
	
    //Schedule Actions
	public static final String	ScheduleHighPriorityBatchJob		=	"ScheduleHighPriorityBatchJob";
	public static final String	ScheduleNormalPriorityBatchJob		=	"ScheduleNormalPriorityBatchJob";
	public static final String	ScheduleLowPriorityBatchJob			=	"ScheduleLowPriorityBatchJob";
	
	/**
	 * Unlike the scheduling actions above, this name and the trigger action below carry no
	 * priority level.
	 */
	public static final String	GetFlowForScheduledJob				=	"GetFlowForScheduledJob";

	
	public static final String	TriggerScheduledJob					=	"TriggerScheduledJob";

	
	
}
