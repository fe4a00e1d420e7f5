package com.ralnoro.aml.service.util;

import com.ralnoro.aml.content.AssessmentListContent;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.service.BaseService;
import com.ralnoro.aml.service.RiskAssessmentService;
import com.ralnoro.aml.service.ServiceException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * <p>Title: AssessmentListPopulationService</p>
 * <p>Description:  Services used to convert a result set to an array list of Assessments</p>
 */
public class AssessmentListPopulationService extends BaseService
{
    private ApplicationFormattingService formats;

    /**
     * The Class for this logger is looked up by name once and cached in the static field, so later
     * instances skip the lookup. A failed lookup surfaces as NoClassDefFoundError.
     */
    private Logger _log = Logger.getLogger(((assessmentListPopulationServiceClass != null) ? assessmentListPopulationServiceClass : (assessmentListPopulationServiceClass = loadClass("com.ralnoro.aml.service.util.AssessmentListPopulationService"))));

    static Class assessmentListPopulationServiceClass;

    /**
     * Constructor
     * @param formattingService - the formatting service
     */
    public AssessmentListPopulationService(ApplicationFormattingService formattingService)
    {
        this.formats = formattingService;
    }

    /**
     * Return a list of AssessmentListContent objects from the passed result set.
     *
     * @param result - result set. Must be populated
     * @param userId - the user ID for login into the system
     * @param startRow - the row in the result list to start populating
     * @param pageSize - the number of rows to return.
     * @param alertsFromParty - if the query is a group query
     * @return the assessments of the requested page
     * @throws ServiceException
     */
    public ArrayList populateGroupAssessments(ResultSet result, String userId, int startRow, int pageSize, boolean alertsFromParty) throws ServiceException
    {
        ArrayList assessments = new ArrayList();

        try
        {
            // Rows are numbered from 1. Putting the cursor on row startRow-1 makes the first
            // next() land on startRow. For startRow 1 or less the cursor stays before the first
            // row. absolute() needs a scrollable result set.
            int rowNumber = startRow-1;
            if (rowNumber > 0)
            {
                result.absolute(rowNumber);
            }

            // Now we are set on the row we should start with print until page size met
            while (result.next())
            {
                // include the row number in this increment
                if (rowNumber++ > (startRow + pageSize -2))
                {
                    // rowNumber is compared before it is incremented, so exactly pageSize rows are
                    // read. Example: startRow 11 and pageSize 10 read rows 11 to 20, and stop when
                    // row 21 is fetched because rowNumber 20 > 19. A pageSize of 0 gives an empty
                    // list.
                    break;
                }

                AssessmentListContent assessment = populateAssessment(result, alertsFromParty);

                // A user id of "-1" means no owning user and shows "#". Otherwise the owner's
                // display name replaces any availability set during population; it is null when
                // the query has no display_name column.
                if (assessment.getUserId().equals("-1"))
                {
                    assessment.setAvailability("#");
                }
                else
                {
                    // show the owner's display name as the availability
                    assessment.setAvailability(assessment.getAssessmentOwnerName());
                }

                assessments.add(assessment);
            }
        } catch (SQLException e) {
            // Only SQL errors are wrapped here. A ServiceException from populateAssessment, such
            // as a bad version number, propagates unchanged and discards the whole page.
            throw new ServiceException("Error reading alert results", e);
        }

        return assessments;
    }

    /**
     * Return a list of AssessmentListContent objects from the passed result set.
     *
     * @param result      - result set. Must be populated
     * @param startRow    - the row in the result list to start populating
     * @param pageSize    - the number of rows to return.
     * @param alertsFromParty - if the query is a group query
     * @return the assessments of the requested page
     * @throws ServiceException
     */
    public ArrayList populateUserAssessments(ResultSet result, int startRow, int pageSize, boolean alertsFromParty) throws ServiceException
    {
        ArrayList assessments = new ArrayList();

        try
        {
            int rowNumber = startRow-1;
            if (rowNumber > 0)
            {
                // Otherwise the cursor is stepped with next() until it rests on row rowNumber, the
                // same position absolute(rowNumber) gives. Example: rowNumber 10 calls next() ten
                // times. With fewer rows the cursor runs past the end and the page is empty.
                if (isAbsoluteRowSupported(result)) {
                    result.absolute(rowNumber);
                } else {
                    int rowCtr = 1;
                    while(result.next())
                    {
                        if (rowCtr >= rowNumber)
                        {
                            break;
                        }
                        rowCtr++;
                    }
                }
            }

            // Now we are set on the row we should start with print until page size met
            while (result.next())
            {
                // include the row number in this increment
                if (rowNumber++ > (startRow + pageSize -2))
                {
                    // Same stop rule as in populateGroupAssessments: exactly pageSize rows
                    // starting at startRow.
                    break;
                }

                assessments.add(populateAssessment(result, alertsFromParty));
            }
        } catch (SQLException e) {
            throw new ServiceException("Error reading alert results", e);
        }

        return assessments;
    }

    /**
     * Return a list of AssessmentListContent objects from the passed result set.
     *
     * @param userId
     * @param currentUserId
     * @param result        - result set. Must be populated
     * @param startRow      - the row in the result list to start populating
     * @param pageSize      - the number of rows to return.
     * @param alertsFromParty            - if the query is a group query
     * @param unsuppressAlertsConn - not used
     * @return the assessments of the requested page
     * @throws ServiceException
     */
    public ArrayList populateCheckedUserAssessments(String userId, String currentUserId, ResultSet result, int startRow, int pageSize, boolean alertsFromParty, Connection unsuppressAlertsConn) throws ServiceException
    {
        ArrayList assessments = new ArrayList();

        try
        {
            int rowNumber = startRow-1;
            if (rowNumber > 0)
            {
                // There is no next() fallback here, so this result set must be scrollable when
                // startRow is above 1.
                result.absolute(rowNumber);
            }

            // Now we are set on the row we should being with print until page size met
            while (result.next())
            {
                // include the row number in this increment
                if (rowNumber++ > (startRow + pageSize - 2))
                {
                    break;
                }

                // The guard avoids building the message when debug logging is off. userId and
                // currentUserId are only logged and passed on; they do not change the content
                // built.
                if (_log.isDebugEnabled()) {
                    _log.debug("call populateCheckedAlert with username=" + userId
                            + " currentUserId=" + currentUserId + " result=" + result);
                }

                AssessmentListContent assessment = populateCheckedAssessment(userId, currentUserId, result, alertsFromParty);
                assessments.add(assessment);
            }
        } catch (SQLException e) {
            throw new ServiceException("Error reading alert results", e);
        }

        return assessments;
    }

    /**
    * Return an AssessmentListContent object from the passed result set.
    *
    * @param result - result set object. Must be populated.
    * @param alertsFromParty - if the query is a group query
    * @return An AssessmentListContent object.
    * @throws ServiceException
        */
    public AssessmentListContent populateAssessment(ResultSet result, boolean alertsFromParty) throws ServiceException
    {
        AssessmentListContent assessment = new AssessmentListContent();
        try
        {
            setAssessmentContentValues(assessment, result, alertsFromParty);
            return assessment;
        }
        catch (SQLException e)
        {
            throw new ServiceException("Error reading alert results from POPULATE ASSESSMENTS", e);
        }

    }

    /**
     * Return an AssessmentListContent object from the passed result set.
     *
     * @param username    - not Used
     * @param currentUserId
     * @param result        - result set object. Must be populated.
     * @param alertsFromParty           - if the query is a group query
     * @return An AssessmentListContent object.
     * @throws ServiceException
     */
    public AssessmentListContent populateCheckedAssessment(String username, String currentUserId, ResultSet result, boolean alertsFromParty) throws ServiceException
    {
        AssessmentListContent assessment = new AssessmentListContent();

        try
        {
            setAssessmentContentValues(assessment, result, alertsFromParty);
        }
        catch (SQLException e)
        {
            throw new ServiceException("Error reading assessment results", e);
        }

        return assessment;
    }

    /**
     * Return an array list of AssessmentListContent objects from the passed result set.
     *
     * @param result - result Set
     * @param alertsFromParty - if the query is a group query
     * @return all assessments of the result set
     * @throws ServiceException
        */
    public ArrayList populateAssessmentList(ResultSet result, boolean alertsFromParty) throws ServiceException
    {
        ArrayList assessmentList = new ArrayList();

        try
        {
            // Reads from the current cursor position to the end, with no paging. An empty result
            // set gives an empty list.
            while (result.next())
            {
                assessmentList.add(populateAssessment(result, alertsFromParty));
            }
        }
        catch (SQLException e)
        {
            throw new ServiceException("Error reading alert results", e);
        }

        return assessmentList;
    }

    private void setAssessmentContentValues(AssessmentListContent assessment, ResultSet result, boolean alertsFromParty)
            throws SQLException, ServiceException
    {
        // Trimmed so that the "-1" comparisons below match.
        String tmpValue = trim(result.getString("user_id"));
        String groupValue = trim(result.getString("group_id"));
        String assessmentId = result.getString("risk_assessment_id");

        assessment.setAssessmentId(assessmentId);
        assessment.setAssessmentDate(result.getDate("create_date"));

        try
        {
            // CommentCount, documentCount, display_name and opened_ind are optional. Reading a
            // column the query did not select throws SQLException, which maps to 0 or null, so one
            // mapper serves queries with and without them.
            assessment.setCommentCount(result.getInt("CommentCount"));
        }
        catch (SQLException e)
        {
            assessment.setCommentCount(0);
        }

        try
        {
            assessment.setDocumentCount(result.getInt("documentCount"));
        }
        catch (SQLException e)
        {
            assessment.setDocumentCount(0);
        }

        // risk_assessment_status_code must not be SQL NULL, or getString returns null and trim()
        // throws.
        assessment.setStatus(result.getString("risk_assessment_status_code").trim());
        assessment.setUserId(tmpValue);
        assessment.setAssessmentEntity(trim(result.getString("party_number")));
        assessment.setEntityKey(result.getLong("party_key"));
        assessment.setPartyName(result.getString("party_name"));
        assessment.setGroupId(groupValue);
        assessment.setProposedRiskClassification(result.getString("proposed_risk_classification"));
        assessment.setCurrentRiskClassification(returnNotNull(result.getString("risk_classification")));

        // Looked up and queried once per row, so each row of a page costs one getTriggeredRCs
        // call.
        RiskAssessmentService riskService = (RiskAssessmentService)BaseService.getApplicationServices().get("RiskAssessmentService");
        assessment.setTriggeredRiskClassifications(riskService.getTriggeredRCs(assessmentId));
        assessment.setMaximumTriggeredRiskAssessments(riskService.maximumTriggeredRiskAssessments);

        try
        {
            assessment.setAssessmentOwnerName(result.getString("display_name"));
        }
        catch (SQLException e)
        {
            assessment.setAssessmentOwnerName(null);
        }

        try
        {
            assessment.setOpenedIndicator(result.getString("opened_ind"));
        }
        catch (SQLException e)
        {
            assessment.setOpenedIndicator(null);
        }

        // The user check wins. With no owning user only "#" is set and no role. Otherwise a group
        // id of "-1" gives role INIT and any other group gives STAND.
        if (tmpValue.equals("-1")) {
            assessment.setAvailability("#");
        } else if (groupValue.equals("-1")) {
            assessment.setUserRole("INIT");
        } else {
            assessment.setUserRole("STAND");
        }

        // getInt returns 0 for SQL NULL, so a missing version is rejected along with zero and
        // negative ones. The exception aborts the whole list being built.
        int version = result.getInt("version_number");
        if (version > 0)
        {
            assessment.setVersionNumber(version);
        }
        else
        {
            throw new ServiceException("Invalid alert version number for Assessment: " + assessment.getAssessmentId());
        }
    }
    /**
     * ClassNotFoundException is checked, so it is rethrown as an unchecked Error that the field
     * initializer can propagate.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
