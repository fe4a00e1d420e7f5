/*
 * Copies a reporting task's identity and its report type into a ReportDTO.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.modelmanager.domain.ReportDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Turns reporting tasks into ReportDTOs.
 */
public class ReportingTaskDelegate extends MMFolderDelegate {

	/**
	 * Fills in the identity of the task and its report type.
	 */
	public static void fillInDTO(ReportingTaskInterface report, ReportDTO dto) throws RemoteException, ServiceException {
		MetadataDelegate.fillInDTO(report, dto);
		// The report type is stored as its text, and a task without a type leaves the DTO's type
		// null instead of failing on toString.
		dto.setReportType(report.getReportType() == null ? null : report.getReportType().toString());
	}
}
