package com.ralnoro.analytics.modelmanager.metadata.report;

/**
 * An ad hoc reporting task.
 */
public interface AdHocReportingTaskInterface extends ReportingTaskInterface {
}
