/*
 * Builds the readable text that describes how an alert or assessment list is currently sorted and
 * filtered, for use in the list title. Column labels come from AlertListUtil or AssessmentListUtil
 * in the request's locale, and fixed phrases come from the ApplicationResources bundle. The two
 * filter builders read the users-groups service (and, for alerts, the formatting service) from a
 * map stored in the servlet context under "sasaml.properties", so that attribute must be in place
 * before they are called. Each builder appends clauses in a fixed order, separated by ", ", and
 * returns an empty string when no criterion is set.
 */
package com.ralnoro.aml.util;

import com.ralnoro.aml.content.AssessmentFilterContent;
import com.ralnoro.aml.content.FilterContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.aml.workflow.service.UsersGroupsService;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class TitleUtil {

	/*
	 * Method for getting the sort parameters for displaying list title
	 */

	public static String getSortTitleParameters(Map sortColumns,
			String listType, HttpServletRequest request) {
		// Produces one "label order" pair per entry of sortColumns, where each key is a column
		// name and its value the sort direction text, in the map's own iteration order. Example:
		// keys a→ASC then b→DESC give "LabelA ASC, LabelB DESC"; an empty map gives "".
		Locale locale = request.getLocale();
		StringBuffer titleParamString = new StringBuffer();
		Set sortSet;
		Iterator setIter = null;
		String sortField = null;
		String sortOrder = null;
		String columnLabel = null;
		int i = 0;

		sortSet = sortColumns.keySet();
		setIter = sortSet.iterator();

		while (setIter.hasNext()) {
			sortField = (String) setIter.next();
			sortOrder = (String) sortColumns.get(sortField);

			// The match on "alert" is case-sensitive, so every other listType, including "Alert",
			// takes its labels from AssessmentListUtil.
			if (listType.equals("alert"))
				columnLabel = AlertListUtil
						.getColumnLabel(sortField, locale);
			else
				columnLabel = AssessmentListUtil.getColumnLabel(
						sortField, locale);

			// i counts the pairs already written, so the separator goes before every pair except
			// the first.
			if (i > 0)
				titleParamString.append(", ");

			titleParamString.append(columnLabel);
			titleParamString.append(" " + sortOrder);
			i++;
		}

		return titleParamString.toString();
	}

	/*
	 * Method for getting the filter parameters for displaying list title
	 */

	public static String getFilterTitleParameters(FilterContent filterData,
			HttpServletRequest request) {
		// Walks the alert filter fields in a fixed order and appends one clause for each field
		// that is set, treating null and "" alike as unset; appendComma records whether anything
		// has been written, so ", " never starts the string.
		Locale locale = request.getLocale();
		StringBuffer titleParamString = new StringBuffer();
		boolean appendComma = false;
		String queryType = filterData.getQueryType();
		String[] filterColumns = null;
		// queryType picks the column-name array and is compared case-insensitively, so it must not
		// be null; indexes 0 through 10 of the chosen array are read below, each tied to one
		// filter field.
		if (queryType.equalsIgnoreCase("user")) {
			filterColumns = AlertListUtil.usercolumns;
		} else {
			filterColumns = AlertListUtil.groupcolumns;
		}
		// Dates use the locale's SHORT style, so the same filter reads differently for users with
		// different locales.
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, request
				.getLocale());

		// Both services are looked up by name in the shared map; if the attribute is absent the
		// cast yields null and the first get throws NullPointerException.
		HashMap sasamlProperties = (HashMap) request.getSession()
				.getServletContext().getAttribute("sasaml.properties");
		UsersGroupsService ugService = (UsersGroupsService) sasamlProperties
				.get("UsersGroupsService");
		ApplicationFormattingService applicationFormattingService = (ApplicationFormattingService) sasamlProperties
				.get("ApplicationFormattingService");

		String prop1 = filterData.getAlertId();

		if (prop1 != null && !prop1.equals("")) {
			titleParamString.append(AlertListUtil.getColumnLabel(
					filterColumns[0], locale)
					+ " ? " + prop1);
			appendComma = true;
		}
		String prop2 = filterData.getSubject();

		if (prop2 != null && !prop2.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			// The subject is not shown raw but passed through the formatting service with the
			// "ENTITY LEVEL" type.
			titleParamString
					.append(AlertListUtil.getColumnLabel(filterColumns[1],
							locale)
							+ " = "
							+ applicationFormattingService
									.getFormattedValue("ENTITY LEVEL", prop2));
			appendComma = true;
		}
		String prop3 = filterData.getSubjectNumber();

		if (prop3 != null && !prop3.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AlertListUtil.getColumnLabel(
					filterColumns[2], locale)
					+ " ? " + prop3);
			appendComma = true;
		}
		String prop4 = filterData.getName();

		if (prop4 != null && !prop4.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AlertListUtil.getColumnLabel(
					filterColumns[3], locale)
					+ " ? " + prop4);
			appendComma = true;
		}

		Date start = filterData.getStartDate();
		Date end = filterData.getEndDate();

		// A date range becomes one or two clauses under the same label: both bounds give "L >=
		// start, L <= end", and a single bound gives only its own comparison.
		if (start != null && end != null) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString
					.append(AlertListUtil.getColumnLabel(filterColumns[4],
							locale)
							+ " >= " + df.format(start) + ", "
							+ AlertListUtil.getColumnLabel(filterColumns[4],
									locale) + " <= "
							+ df.format(end));
			appendComma = true;
		} else if (start != null) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AlertListUtil.getColumnLabel(
					filterColumns[4], locale)
					+ " >= " + df.format(start));
			appendComma = true;
		} else if (end != null) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AlertListUtil.getColumnLabel(
					filterColumns[4], locale)
					+ " <= " + df.format(end));
			appendComma = true;
		}

		// prop1 and prop2 are reused for the ML risk bounds; the same from/to pattern applies, and
		// the values are appended as entered, without formatting.
		prop1 = filterData.getMLRiskFrom();
		prop2 = filterData.getMLRiskTo();

		if (prop1 != null && !prop1.equals("") && prop2 != null
				&& !prop2.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString
					.append(AlertListUtil.getColumnLabel(filterColumns[5],
							locale)
							+ " >= " + prop1 + ", "
							+ AlertListUtil.getColumnLabel(filterColumns[5],
									locale) + " <= "
							+ prop2);
			appendComma = true;
		} else if (prop1 != null && !prop1.equals("")
				&& (prop2 == null || prop2.equals(""))) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AlertListUtil.getColumnLabel(
					filterColumns[5], locale)
					+ " >= " + prop1);
			appendComma = true;
		} else if (prop2 != null && !prop2.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AlertListUtil.getColumnLabel(
					filterColumns[5], locale)
					+ " <= " + prop2);
			appendComma = true;
		}

		// Same range logic for the TF risk bounds, labelled by column index 6.
		prop1 = filterData.getTFRiskFrom();
		prop2 = filterData.getTFRiskTo();

		if (prop1 != null && !prop1.equals("") && prop2 != null
				&& !prop2.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString
					.append(AlertListUtil.getColumnLabel(filterColumns[6],
							locale)
							+ " >= " + prop1 + ", "
							+ AlertListUtil.getColumnLabel(filterColumns[6],
									locale) + " <= "
							+ prop2);
			appendComma = true;
		} else if (prop1 != null && !prop1.equals("")
				&& (prop2 == null || prop2.equals(""))) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AlertListUtil.getColumnLabel(
					filterColumns[6], locale)
					+ " >= " + prop1);
			appendComma = true;
		} else if (prop2 != null && !prop2.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AlertListUtil.getColumnLabel(
					filterColumns[6], locale)
					+ " <= " + prop2);
			appendComma = true;
		}

		prop1 = filterData.getScenario();

		if (prop1 != null && !prop1.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AlertListUtil.getColumnLabel(
					filterColumns[7], locale)
					+ " = " + prop1);
			appendComma = true;
		}

		prop2 = filterData.getDescription();

		if (prop2 != null && !prop2.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AlertListUtil.getColumnLabel(
					filterColumns[8], locale)
					+ " ? " + prop2);
			appendComma = true;
		}

		prop1 = filterData.getTrValues();

		if (prop1 != null && !prop1.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AlertListUtil.getColumnLabel(
					filterColumns[9], locale)
					+ " ? " + prop1);
			appendComma = true;
		}

		
		// Availability is an array of owner entries; its label is written once, and only when the
		// first entry is non-empty.
		String[] properties = filterData
			.getAvailability();
		ResourceBundle resources = ResourceBundle.getBundle("ApplicationResources",
		        request.getLocale());
		if (properties != null) {
			// keeps its last value when an entry is neither "-1" nor "0"
			String originalOwnerStatus = null;
			if (!properties[0].equals("")) {
				if (appendComma)
					titleParamString.append(", ");
				titleParamString.append(AlertListUtil.getColumnLabel(
						filterColumns[10], locale)
						+ " = ");
			}
			// Each non-empty entry is rendered by query type; for user queries "-1" and "0" become
			// the owned and checked-out texts, appended with no separator between them.
			for (int i = 0; i < properties.length; i++) {
				if (!properties[i].equals("")) {
					if (queryType.equalsIgnoreCase("user")) {
						if (properties[i].equals("-1"))
							originalOwnerStatus = resources.getString("filter.owned.txt");
						else if (properties[i].equals("0"))
							originalOwnerStatus = resources.getString("filter.checkedOut.txt");
						titleParamString.append(originalOwnerStatus);
					} else {
						// For group queries an entry of "Available" in any case becomes the
						// available text, and any other entry is parsed as a numeric user ID and
						// replaced by that user's display name.
						try {

							if (properties[i].equalsIgnoreCase("Available")) {
								titleParamString.append(resources
										.getString("filter.available.txt"));
							} else {
								UserContent userNameContent = ugService
										.getUserByUserID((Long
												.parseLong(properties[i])));
								// The separator depends on the array position, so a user name
								// after another entry gets ", " while the available text never
								// gets one.
								if (i > 0)
									titleParamString.append(", ");
								titleParamString.append(userNameContent
										.getDisplayName());
							}
						} catch (ServiceException e) {
							// A failed user lookup is printed and that entry left out, and
							// building goes on with the next entry; only ServiceException is
							// caught, so a NumberFormatException from parseLong reaches the
							// caller.
							e.printStackTrace();
						}
					}
				}
			}
		}
		// return the final string
		return titleParamString.toString();
	}

	/*
	 * Method for getting the filter parameters for displaying List title
	 */

	public static String getAssessmentFilterTitleParameters(
			AssessmentFilterContent filterData, HttpServletRequest request) {
		// Mirrors getFilterTitleParameters for assessment lists, with the same null-or-empty test,
		// separator rule and shared-map lookup, but only the users-groups service is needed.
		// Clauses appear as ID, party number, name, triggered classifications, dates, proposed and
		// current classification, then availability, which is not the order of the column indexes.
		Locale locale = request.getLocale();
		StringBuffer titleParamString = new StringBuffer();
		boolean appendComma = false;
		String queryType = filterData.getQueryType();
		String[] filterColumns = null;
		if (queryType.equalsIgnoreCase("user")) {
			filterColumns = AssessmentListUtil.usercolumns;
		} else {
			filterColumns = AssessmentListUtil.groupcolumns;
		}
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, request
				.getLocale());

		HashMap sasamlProperties = (HashMap) request.getSession()
				.getServletContext().getAttribute("sasaml.properties");
		UsersGroupsService ugService = (UsersGroupsService) sasamlProperties
				.get("UsersGroupsService");

		String prop1 = filterData.getAssessmentId();

		if (prop1 != null && !prop1.equals("")) {
			titleParamString.append(AssessmentListUtil.getColumnLabel(
					filterColumns[0], locale)
					+ " ? " + prop1);
			appendComma = true;
		}
		String prop2 = filterData.getPartyNumber();

		if (prop2 != null && !prop2.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AssessmentListUtil.getColumnLabel(
					filterColumns[1], locale)
					+ " ? " + prop2);
			appendComma = true;
		}
		String prop3 = filterData.getName();

		if (prop3 != null && !prop3.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AssessmentListUtil.getColumnLabel(
					filterColumns[2], locale)
					+ " ? " + prop3);
			appendComma = true;
		}

		// The triggered-classifications clause takes its label straight from a resource key
		// instead of from a column index.
		String prop4 = filterData.getTriggeredRCs();

		if (prop4 != null && !prop4.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(ResourceBundle.getBundle(
					"ApplicationResources", locale).getString(
					"detail.triggeredRiskClassifications.txt")
					+ " ? " + prop4);
			appendComma = true;
		}

		Date start = filterData.getStartDate();
		Date end = filterData.getEndDate();

		// With both dates set, the start clause uses the label at index 5 and the end clause the
		// label at index 6.
		if (start != null && end != null) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString
					.append(AssessmentListUtil.getColumnLabel(
							filterColumns[5], locale)
							+ " >= "
							+ df.format(start)
							+ ", "
							+ AssessmentListUtil.getColumnLabel(
									filterColumns[6], locale) + " <= "
							+ df.format(end));
			appendComma = true;
		} else if (start != null) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AssessmentListUtil.getColumnLabel(
					filterColumns[5], locale)
					+ " >= " + df.format(start));
			appendComma = true;
		} else if (end != null) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AssessmentListUtil.getColumnLabel(
					filterColumns[5], locale)
					+ " <= " + df.format(end));
			appendComma = true;
		}

		// Proposed and current classifications are held as number codes and shown as localized
		// level names through convertClassificationNumbertoString.
		prop2 = filterData.getProposedRC();

		if (prop2 != null && !prop2.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AssessmentListUtil.getColumnLabel(
					filterColumns[3], locale)
					+ " ? " + convertClassificationNumbertoString(prop2, request));
			appendComma = true;
		}
		prop3 = filterData.getCurrentRC();

		if (prop3 != null && !prop3.equals("")) {
			if (appendComma)
				titleParamString.append(", ");
			titleParamString.append(AssessmentListUtil.getColumnLabel(
					filterColumns[4], locale)
					+ " ? " + convertClassificationNumbertoString(prop3, request));
			appendComma = true;
		}
		
		// Availability is handled as in the alert version, except that its label comes from index
		// 7.
		String[] properties = filterData
			.getAvailability();
		ResourceBundle resources = ResourceBundle.getBundle("ApplicationResources",
		        request.getLocale());
		if (properties != null) {
			// keeps its last value when an entry is neither "-1" nor "0"
			String originalOwnerStatus = null;
			if (!properties[0].equals("")) {
				if (appendComma)
					titleParamString.append(", ");
				titleParamString.append(AssessmentListUtil.getColumnLabel(
						filterColumns[7], locale)
						+ " = ");
			}
			for (int i = 0; i < properties.length; i++) {
				if (!properties[i].equals("")) {
					if (queryType.equalsIgnoreCase("user")) {
						if (properties[i].equals("-1"))
							originalOwnerStatus = resources.getString("filter.owned.txt");
						else if (properties[i].equals("0"))
							originalOwnerStatus = resources.getString("filter.checkedOut.txt");
						titleParamString.append(originalOwnerStatus);
					} else {
						try {

							if (properties[i].equalsIgnoreCase("Available")) {
								titleParamString.append(resources
										.getString("filter.available.txt"));
							} else {
								UserContent userNameContent = ugService
										.getUserByUserID((Long
												.parseLong(properties[i])));
								if (i > 0)
									titleParamString.append(", ");
								titleParamString.append(userNameContent
										.getDisplayName());
							}
						} catch (ServiceException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// return the final string
		return titleParamString.toString();
	}

	/**
	 * Maps a stored classification code to its localized word: "3" to high, "2" to medium and "1"
	 * to low. Any other value, including "0", returns null, and a null value throws
	 * NullPointerException at the first equals.
	 */
	protected static String convertClassificationNumbertoString(String value, HttpServletRequest request) {
		String stringValue = null;
		ResourceBundle resources = ResourceBundle.getBundle(
				"ApplicationResources", request.getLocale());

		if (value.equals("3")) {
			stringValue = resources.getString("high.txt");
		} else if (value.equals("2")) {
			stringValue = resources.getString("medium.txt");
		} else if (value.equals("1")) {
			stringValue = resources.getString("low.txt");
		}
		return stringValue;
	}

}
