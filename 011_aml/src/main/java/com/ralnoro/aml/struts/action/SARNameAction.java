package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.SARNameContent;
import com.ralnoro.aml.service.SARService;
import com.ralnoro.aml.struts.form.SARNameForm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class SARNameAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws ApplicationException {
        SARNameForm oSARNameForm = (SARNameForm)form;
        String sSarID = oSARNameForm.getSarId();
        String sTodo = request.
                getParameter( "todo" );
        // Returned unchanged when no branch picks a forward, such as a delete with no selected row
        // or a SAR type other than BR or BK.
        String sForward = "failure";
        // The servlet context attribute holds a map of shared service objects keyed by name;
        // SARService is the only one this action uses.
        HashMap hmContext = (HashMap)getServlet().getServletContext().
                getAttribute("sasaml.properties");
        SARService oSARService = ( SARService )hmContext.
                get("SARService");
        int nNameSeq = 0;

        // If this is coming from a new so there's no sequence yet,
        // make sure todo is blank so it won't be processed as an update.
        if( "addnames".equals( sTodo ) ){
            sTodo = null;
            nNameSeq = 0;
        }
        else
            nNameSeq = oSARNameForm.getNameSequence();

        // If we have been told what to do, do it, else just-- show the
        // name. (Which was selected by a user).
        if( sTodo != null && sTodo.length() != 0 ){
            if( sTodo.equals( "delete" ) ){
                // If sequence==0, someone didn't select a row to delete
                if( nNameSeq != 0 ){
                    // Only runs for a selected row; the list is reloaded afterwards so the page
                    // shows the remaining names.
                    oSARService.deleteSingleName( sSarID, nNameSeq );
                    request.setAttribute( "namesArray",
                            oSARService.getSARNames( sSarID ) );
                    sForward = "success";
                }
            }
            else
            if( sTodo.equals( "update" ) ){
                // Sequence 0 means the row has never been stored, so the name is inserted; any
                // other value identifies the stored row to change.
                if( nNameSeq == 0 ){
                    // New name entry, insert it.
                    SARNameContent oNewName = new SARNameContent();
                    // Long.parseLong needs a numeric SAR id; any other text throws
                    // NumberFormatException out of execute.
                    oNewName.setSarId( Long.parseLong( sSarID ) );
                    populateContent(oNewName,oSARNameForm);
                    oSARService.addSingleName( oNewName, sSarID, request);
                    request.setAttribute( "namesArray",
                            oSARService.getSARNames( sSarID ) );
                    sForward = "success";
                }
                else{
                    // Change to existing name, modify it.
                    SARNameContent oOldName = new SARNameContent();
                    oOldName.setSarId( Long.parseLong( sSarID ) );
                    oOldName.setNameSequence( nNameSeq );
                    populateContent(oOldName,oSARNameForm);
                    oSARService.updateSingleName( oOldName, sSarID, request );
                    request.setAttribute( "namesArray",
                            oSARService.getSARNames( sSarID ) );
                    sForward = "success";
                }
            }
            else
            if( sTodo.equals( "new" ) ){
                SARNameContent oNewName = new SARNameContent();
                oNewName.setSarId( Long.parseLong( sSarID ) );
                // Sequence 0 is what the update branch treats as a new name to insert.
                oNewName.setNameSequence( 0 );
                request.setAttribute( "aSarNamesRow", oNewName );
                // For a new row the type comes from the SAR itself, while the view branch below
                // reads it from the stored name.
                String sType = oSARService.getSARContent( sSarID ).getSarType();
                // Types are trimmed first, so a padded value such as "BR  " still picks
                // FinCENForm; a null or any other type keeps failure.
                if( sType != null )
                    if( sType.trim().equals( "BR" ) )
                        sForward = "FinCENForm";
                    else
                    if( sType.trim().equals( "BK" ) )
                        sForward = "GeneralForm";
            }
        } else{
            if( nNameSeq == 0 ){
                request.setAttribute( "namesArray",
                                      oSARService.getSARNames( sSarID ) );
                sForward = "success";
            }
            else{
                SARNameContent oNewName = oSARService.getSingleName( sSarID,
                        nNameSeq );
                request.setAttribute( "aSarNamesRow", oNewName );

                String sType = oNewName.getSarType();
                if( sType != null ){
                    if( sType.trim().equals( "BR" ) )
                        sForward = "FinCENForm";
                    else
                    if( sType.trim().equals( "BK" ) )
                        sForward = "GeneralForm";
                }
            }
        }
        return mapping.findForward(sForward);
    }
    // This method copies all of the information from the form into the content
    // object using reflection to figure out what's save-able.  Form getters
    // without a matching setter on the content are skipped.
    private void populateContent( SARNameContent oContent,
                                  SARNameForm oForm ) {
        // If there is not a content or no form, return as can't do anything
        // useful.
        if( oContent == null || oForm == null )
            return;

        // Determine what "Get" methods are available on the Form-- these
        // are the only values that the form is capable of providing.
        Method[] aFormGetMets = SARNameForm.class.
                getMethods();

        // getMethods returns public methods including inherited ones, so getClass is tried as well
        // and goes through the same setter lookup.
        for( int i = 0; i < aFormGetMets.length; ++i ){
            Method oMethod = aFormGetMets[ i ];
            // For example getLastName gives the attribute LastName and the setter name
            // setLastName.
            String sMName = oMethod.getName();
            // Make sure this is a "Get" method, if it isn't, it isn't
            // useful so don't bother-- skip to the next one.
            if( sMName == null || sMName.indexOf( "get" ) != 0 )
                continue;
            // Get the "attribute name" (ie. UppercaseValues) so can determine
            // if the Content written to has that attribute.
            String sAttrName = sMName.substring(3);
            // Ok, so we have Content and Form, and "Get" is available. (ie.
            // a getter on the Form object), now we can copy the value if
            // there is a "Set" for that value on the Content object.

            try{
                // Build an array of one element containing the description of
                // the return type for getting the value from form
                Class[] aReturnType = new Class[1];
                // getMethod matches parameter types exactly: a getter returning String pairs only
                // with a setter taking String, and one returning int only with a setter taking
                // int.
                aReturnType[0] = oMethod.getReturnType();

                Method oSetMet = null;
                // Try to get a "Set" on the content that will allow the value
                // obtained from the Form.  If we do not find an appropriate
                // one (by name and type), do not bother getting Get's value.
                // Construct the expected method signature for content.set"XXX"
                String sSMName = new StringBuffer().append("set").
                        append(sAttrName).
                        toString();
                // Get the actual method from content-- hopefully it exists
                // and matches the return type of the form's getter.
                // NOTE: Class.getMethod really needs the types of the properties
                // to correctly identify any (possibly overloaded ones).
                oSetMet = SARNameContent.class.getMethod(
                        sSMName, aReturnType);

                // If all is well so far, get the value as an object from the
                // form and then send it via the content's setter.
                            Object oValue = oMethod.invoke( oForm );

                // A null form value leaves the content property as it was; any of the three caught
                // exceptions, including one thrown by the setter, skips just this property and the
                // loop goes on.
                if( oValue != null )
                    oSetMet.invoke( oContent, new Object[] {oValue} );
                        } catch(IllegalAccessException illegalaccessexception) {}
        catch(InvocationTargetException invocationtargetexception) {}
        catch(NoSuchMethodException nosuchmethodexception) {}
            }

}
}
