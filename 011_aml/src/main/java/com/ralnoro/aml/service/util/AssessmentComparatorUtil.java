package com.ralnoro.aml.service.util;

import com.ralnoro.aml.content.AssessmentListContent;

import java.util.Comparator;

public class AssessmentComparatorUtil implements Comparator {

	/**
	 * Orders by triggered risk classifications. A null value sorts before any non-null value,
	 * and two nulls are equal. A failed cast gives 0.
	 */
	public int compare(Object objContentFirst, Object objContentSecond) {

		int intResult = 0;
		try {
			AssessmentListContent content_1 =
				(AssessmentListContent) objContentFirst;
			AssessmentListContent content_2 =
				(AssessmentListContent) objContentSecond;

			
			String SourceAlertStr_1 =
				content_1.getTriggeredRiskClassifications();
			String SourceAlertStr_2 =
				content_2.getTriggeredRiskClassifications();
			if(SourceAlertStr_1 == null){
				intResult = SourceAlertStr_2 == null ? 0 : -1;
			}else if(SourceAlertStr_2 == null){
				intResult = 1;
			}else{
				intResult = SourceAlertStr_1.compareTo(SourceAlertStr_2);
			}
		} catch (Exception ex) {
			intResult = 0;
		}
		return intResult;
	}

}
