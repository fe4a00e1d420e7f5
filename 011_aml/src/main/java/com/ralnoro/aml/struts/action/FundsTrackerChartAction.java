package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.FundsTrackerService;
import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.util.Save;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Generate the Constellation Chart
 */
public class FundsTrackerChartAction extends Action {
    Logger logger = Logger.getLogger(FundsTrackerChartAction.class);

    /**
     * Reads the network key from the incoming request and writes the
     * constellation chart for it to the response.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws ApplicationException {

        try {
            HashMap services = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");

            FundsTrackerService service = (FundsTrackerService) services.get("FundsTrackerService");
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric
            // parameter, and the catch below sends that to the failure forward.
            int networkKey = Integer.parseInt(request.getParameter("networkKey"));
            // Both a missing network and a service failure end here as false and show the same
            // failure messages.
            if (createConstellationChart(service, networkKey, response) == true)
                return mapping.findForward("success");
            else {
                request.setAttribute("msgHeader", "fundstracker.error.txt");
                request.setAttribute("msgDetail", "fundstracker.syserror.txt");
                return mapping.findForward("failure");
            }

        } catch (NumberFormatException e) {
            HttpSession session = request.getSession();
            UserContent user = (UserContent) session.getAttribute("sasamlProfile");
            // Logs the raw parameter as received, so an absent or malformed key can be told apart
            // in the log.
            logger.error("Error getting funds tracker links for network key " + request.getParameter("networkKey") + " . User: " + user.getUserLongId() + ". ", e);
            request.setAttribute("msgHeader", "fundstracker.error.txt");
            request.setAttribute("msgDetail", "fundstracker.syserror.txt");
            return mapping.findForward("failure");
        }
    }

    /**
     * Get template data and create the constellation chart
     * 
     * @param service
     *            Funds Tracker Service
     * @param networkKey
     *            key of the network to chart
     * @param response
     *            HttpServletResponse
     * @return true if the chart was written to the response, false if not
     */
    private boolean createConstellationChart(FundsTrackerService service, int networkKey, HttpServletResponse response)
            throws ApplicationException {

        ConstComponent chartConstellation = null;
        try {

            TableModel tmNodeData = service.getFundsTrackerNodeData(networkKey);
            TableModel tmLinkData = service.getFundsTrackerLinkData(networkKey);

            // If either template has no data, nothing has been written yet (not even the content
            // type), so the caller can still forward to the failure page.
            if (tmNodeData == null || tmLinkData == null) {
                // No data in Node or Link templates. Probably because network
                // key does not exist.
                return false;
            } else {
                chartConstellation = new ConstComponent();
                chartConstellation.showDirectionArrow(true);

                chartConstellation.setDatasetType("assoc");

                // Set Node-template
                chartConstellation.setDataSource(0, tmNodeData);
                // account_number is both the node ID and its label, so the link From and To
                // columns must hold the same account numbers to connect to nodes.
                chartConstellation.setRole(0, "account_number", "ID");
                chartConstellation.setRole(0, "account_number", "Label");
                chartConstellation.setNodeShape("Circle");
                chartConstellation.setNodeColor(Color.WHITE);

                // Set Link-template
                chartConstellation.setDataSource(1, tmLinkData);
                chartConstellation.setRole(1, "edge_key", "ID");
                chartConstellation.setRole(1, "remitter_account_number", "From");
                chartConstellation.setRole(1, "beneficiary_account_number", "To");
                chartConstellation.setRole(1, "Color", "Color");
                // Link width scales with edge_amount, so larger transfers draw thicker edges.
                chartConstellation.setRole(1, "edge_amount", "Width");

                chartConstellation.setBackColor("White");

                // The content type is set before the output stream is obtained and any image bytes
                // are written.
                response.setHeader("Content-Type", "image/png");

                // image type 3 is the PNG output format
                return writeComponent(chartConstellation, response.getOutputStream(), 3, service);
            }
        } catch (ServiceException e) {
            // Service errors are logged and reported as false, while stream errors below are
            // rethrown as ApplicationException.
            logger.error(e.getMessage(), e);
            return false;
        } catch (IOException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * @param cPlot
     *            i.e. Constellation Chart
     * @param stream
     *            i.e. Servlet Response output stream
     * @param type
     *            image type passed to Save.saveImage
     * @param service
     *            Funds Tracker Service
     * @return Returns True if object successfully written to the stream, false
     *         if not.
     */

    private boolean writeComponent(ConstComponent cPlot, OutputStream stream, int type, FundsTrackerService service) {
        // addNotify makes the component displayable before sizing and layout. If createImage still
        // returns null, a BufferedImage is used instead.
        cPlot.addNotify();
        // The chart size comes from the service. A zero or negative width or height makes the
        // check below return false, and nothing is written.
        cPlot.setSize(service.getChartWidth(), service.getChartHeight());
        cPlot.validate();

        Image image = null;

        if (cPlot == null)
            return false;

        // get the component's size
        Dimension size = null;

        if ((size = cPlot.getSize()) == null)
            return false;

        // get the component's dims
        int width = size.width;

        int height = size.height;

        if ((width <= 0) || (height <= 0))
            return false;

        // create image from the component.
        if ((image = cPlot.createImage(width, height)) == null) {
            // Fallback image is opaque RGB with no alpha channel.
            if ((image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)) == null)

                return false;
        }
        // get the image's graphics.
        Graphics ig = null;
        if ((ig = image.getGraphics()) == null)
            return false;

        // paint the image using the component.
        cPlot.paint(ig);
        // The chart and graphics are disposed only after painting, because the image already holds
        // the drawn pixels.
        cPlot.dispose();
        ig.dispose();
        // write the image's graphics.
        return Save.saveImage(image, stream, type, true);
    }
}
