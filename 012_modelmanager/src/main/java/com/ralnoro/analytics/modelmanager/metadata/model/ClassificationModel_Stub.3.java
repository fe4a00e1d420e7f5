package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy that forwards every interface call to a remote object through the inherited
 * ref. Each method follows the same shape: pack the arguments, invoke, cast the result, and sort
 * exceptions so callers only ever see the types the method declares.
 */
public final class ClassificationModel_Stub 
    extends RemoteStub 
    implements ClassificationModelInterface, PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * One Method object per remote operation, static so all stub instances share it. Each wrapper
     * passes its own field to ref.invoke, so overloads must never share a field.
     */
    private static Method $method_addSubfolder_33;
    private static Method $method_addTextAttachment_34;
    private static Method $method_addTextFile_35;
    private static Method $method_addTransactionListener_36;
    private static Method $method_addUsedByPrototype_37;
    private static Method $method_addUserBinaryDoc_38;
    private static Method $method_addUserTextDoc_39;
    private static Method $method_checkin_40;
    private static Method $method_checkout_41;
    private static Method $method_commit_42;
    private static Method $method_copyTo_43;
    private static Method $method_countAssociatedObjects_44;
    private static Method $method_delete_45;
    private static Method $method_deleteAttribute_46;
    private static Method $method_deleteAttributes_47;
    private static Method $method_deleteItem_48;
    private static Method $method_deleteSubfolder_49;
    private static Method $method_destroy_50;
    private static Method $method_findParentLifecycle_51;
    private static Method $method_findParentObject_52;
    private static Method $method_findParentProject_53;
    private static Method $method_findParentVersion_54;
    private static Method $method_generatePostCode_55;
    private static Method $method_generatePreCode_56;
    private static Method $method_generateResultPackage_57;
    private static Method $method_generateScoreCode_58;
    private static Method $method_generateScoreCode_59;
    private static Method $method_generateScoreCode_60;
    private static Method $method_generateScoreCode_61;
    private static Method $method_generateScoreCode_62;
    private static Method $method_generateScoreCode_63;
    private static Method $method_getAccessControls_64;
    private static Method $method_getAllPropertiesMap_65;
    private static Method $method_getAssessmentDataSummary_66;
    private static Method $method_getAssociatedObjects_67;

    /** Interface method */
    public void addSubfolder(FolderInterface subfolder)
        throws ServiceException, RemoteException
    {
        try {
            // The long is the RMI hash for this exact method signature, and the server picks the
            // operation by it. It must change whenever the name or parameter types change, or the
            // call fails or reaches the wrong method.
            ref.invoke(this, $method_addSubfolder_33, new Object[] {subfolder}, -2299804324852573816L);
        } catch (RuntimeException e) {
            // Unchecked exceptions from the call, or from the cast below, pass through unchanged.
            throw e;
        } catch (RemoteException e) {
            // This must come before the Exception catch; otherwise remote failures would be
            // wrapped twice.
            throw e;
        } catch (ServiceException e) {
            // This is the declared checked exception, rethrown as is so callers can handle it by
            // type.
            throw e;
        } catch (Exception e) {
            // Any checked exception this method does not declare is wrapped. UnexpectedException
            // is itself a RemoteException, so the throws clause still holds.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public ContentInterface addTextAttachment(ReaderAdapter text, String name, Map propertiesMap)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            // The arguments go in parameter order, and the server unpacks them by position. A null
            // result passes the cast and is returned as null.
            Object result =  ref.invoke(this, $method_addTextAttachment_34, new Object[] {text, name, propertiesMap}, 7153395595760515994L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public ContentInterface addTextFile(ReaderAdapter text, String name, boolean overwrite)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            // The argument array holds only objects, so the boolean is boxed. Using the shared
            // TRUE and FALSE constants avoids a new allocation per call.
            Object result =  ref.invoke(this, $method_addTextFile_35, new Object[] {text, name, (overwrite ? Boolean.TRUE : Boolean.FALSE)}, 6254390870076034583L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public void addTransactionListener(MetadataInterface listener)
        throws RemoteException
    {
        try {
            // This method declares only RemoteException, so there is no ServiceException branch. A
            // ServiceException raised here would reach the caller wrapped in UnexpectedException.
            ref.invoke(this, $method_addTransactionListener_36, new Object[] {listener}, -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public void addUsedByPrototype(MetadataInterface prototype)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addUsedByPrototype_37, new Object[] {prototype}, -56984416780417172L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public ContentInterface addUserBinaryDoc(InputStreamAdapter binary, String name)
        throws ServiceException, RemoteException
    {
        try {
            Object result =  ref.invoke(this, $method_addUserBinaryDoc_38, new Object[] {binary, name}, -6521436758570503462L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public ContentInterface addUserTextDoc(ReaderAdapter text, String name)
        throws ServiceException, RemoteException
    {
        try {
            Object result =  ref.invoke(this, $method_addUserTextDoc_39, new Object[] {text, name}, 3003759647225106942L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public void checkin()
        throws ServiceException, RemoteException
    {
        try {
            // Methods with no parameters pass null rather than an empty array.
            ref.invoke(this, $method_checkin_40, null, -8833240841754761330L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public void checkout()
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_checkout_41, null, 6153307880765361497L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*
     * Loads a class by name, turning a missing class into NoClassDefFoundError.
     */
    static Class class$(String name) {
        // Class.forName resolves through the loader that defined this class.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // This turns a checked failure into an Error, so callers need no throws clause. The
            // original cause survives only as the message text.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** Interface method */
    public void commit()
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_commit_42, null, 8461082169793485964L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public MetadataInterface copyTo(FolderInterface folder, String name)
        throws ServiceException, RemoteException
    {
        try {
            // The name and target folder are sent as given. Any check on them happens on the
            // remote side, and a rejection comes back as ServiceException.
            Object result =  ref.invoke(this, $method_copyTo_43, new Object[] {folder, name}, -8693026299199155888L);
            return (MetadataInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public int countAssociatedObjects(String association)
        throws ServiceException, RemoteException
    {
        try {
            // The int travels back boxed as an Integer.
            Object result =  ref.invoke(this, $method_countAssociatedObjects_44, new Object[] {association}, -8632884651968850056L);
            // A null or non-Integer result throws NullPointerException or ClassCastException here.
            // Because that happens inside the try, it leaves through the RuntimeException branch
            // unchanged.
            return ((Integer) result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public void delete()
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_delete_45, null, 5524676105212060426L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public void deleteAttribute(String attributeName)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteAttribute_46, new Object[] {attributeName}, -7430859456983296692L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public void deleteAttributes(List attributeNames)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteAttributes_47, new Object[] {attributeNames}, 5911159917882062437L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public void deleteItem(MetadataInterface item)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteItem_48, new Object[] {item}, -237655255180519283L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public void deleteSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteSubfolder_49, new Object[] {name}, 6688590737044009946L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public void destroy()
        throws RemoteException
    {
        try {
            // Like addTransactionListener, this declares only RemoteException. Any checked failure
            // from the server arrives wrapped in UnexpectedException.
            ref.invoke(this, $method_destroy_50, null, 6818594404755407126L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public LifecycleInterface findParentLifecycle()
        throws ServiceException, RemoteException
    {
        try {
            // The result is cast to the declared interface type. A server returning another type
            // surfaces as ClassCastException, not as RemoteException.
            Object result =  ref.invoke(this, $method_findParentLifecycle_51, null, 7437220525979490569L);
            return (LifecycleInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public FolderInterface findParentObject()
        throws ServiceException, RemoteException
    {
        try {
            Object result =  ref.invoke(this, $method_findParentObject_52, null, 3393133954005604187L);
            return (FolderInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public ProjectInterface findParentProject()
        throws ServiceException, RemoteException
    {
        try {
            Object result =  ref.invoke(this, $method_findParentProject_53, null, -5669489369252394491L);
            return (ProjectInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public VersionInterface findParentVersion()
        throws ServiceException, RemoteException
    {
        try {
            Object result =  ref.invoke(this, $method_findParentVersion_54, null, 365826195154797513L);
            return (VersionInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public String generatePostCode()
        throws ServiceException, RemoteException
    {
        try {
            Object result =  ref.invoke(this, $method_generatePostCode_55, null, 1159071026722736862L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public String generatePreCode()
        throws ServiceException, RemoteException
    {
        try {
            Object result =  ref.invoke(this, $method_generatePreCode_56, null, -5286630120294998088L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public ResultPackageInterface generateResultPackage()
        throws ServiceException, RemoteException
    {
        try {
            Object result =  ref.invoke(this, $method_generateResultPackage_57, null, 80140551560539586L);
            return (ResultPackageInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public String generateScoreCode(PhysicalTableInterface inputTable)
        throws ServiceException, RemoteException
    {
        try {
            // Each generateScoreCode overload has its own Method field and hash. The server tells
            // them apart by hash, not by runtime argument types, so passing null for a table still
            // reaches this overload.
            Object result =  ref.invoke(this, $method_generateScoreCode_58, new Object[] {inputTable}, -865134694765349354L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public String generateScoreCode(PhysicalTableInterface inputTable, PhysicalTableInterface outputTable)
        throws ServiceException, RemoteException
    {
        try {
            // The order is input table first, then output table. Swapping them would still
            // type-check on the server, because both share one type.
            Object result =  ref.invoke(this, $method_generateScoreCode_59, new Object[] {inputTable, outputTable}, 363013169666995195L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public String generateScoreCode(PhysicalTableInterface inputTable, SASLibraryInterface outputLibrary)
        throws ServiceException, RemoteException
    {
        try {
            // This overload differs from the two-table one only in the second parameter type. Its
            // separate hash keeps the two from being confused.
            Object result =  ref.invoke(this, $method_generateScoreCode_60, new Object[] {inputTable, outputLibrary}, -1147130695201568328L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public String generateScoreCode(PhysicalTableInterface inputTable, Map inputMap)
        throws ServiceException, RemoteException
    {
        try {
            // The map goes in the argument array unchanged. Its entries must be serializable for
            // the call to succeed.
            Object result =  ref.invoke(this, $method_generateScoreCode_61, new Object[] {inputTable, inputMap}, -918789587032214528L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public String generateScoreCode(PhysicalTableInterface inputTable, Map inputMap, PhysicalTableInterface outputTable, Map outputMap)
        throws ServiceException, RemoteException
    {
        try {
            // There are four arguments in declared order: input table, input map, output table,
            // output map. Reordering this array without changing the signature would mix up the
            // two maps on the server.
            Object result =  ref.invoke(this, $method_generateScoreCode_62, new Object[] {inputTable, inputMap, outputTable, outputMap}, 6438989867950336599L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public String generateScoreCode(PhysicalTableInterface inputTable, Map inputMap, Map outputMap)
        throws ServiceException, RemoteException
    {
        try {
            // Three arguments, with the output map last; there is no output table in this
            // overload.
            Object result =  ref.invoke(this, $method_generateScoreCode_63, new Object[] {inputTable, inputMap, outputMap}, -6074129400584951369L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public List getAccessControls()
        throws ServiceException, RemoteException
    {
        try {
            // The returned List is raw, so element types are not checked here. A wrong element
            // type shows up only when the caller casts an element.
            Object result =  ref.invoke(this, $method_getAccessControls_64, null, 2025869076689622458L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public Map getAllPropertiesMap()
        throws ServiceException, RemoteException
    {
        try {
            // The returned Map is raw, as with getAccessControls. A null result is passed through
            // as null.
            Object result =  ref.invoke(this, $method_getAllPropertiesMap_65, null, 8491287821672854026L);
            return (Map) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public ContentInterface getAssessmentDataSummary()
        throws ServiceException, RemoteException
    {
        try {
            Object result =  ref.invoke(this, $method_getAssessmentDataSummary_66, null, 6885272456907959046L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /** Interface method */
    public List getAssociatedObjects(String association)
        throws ServiceException, RemoteException
    {
        try {
            // The association name is sent as given, and this returns the same objects that
            // countAssociatedObjects counts on the remote side.
            Object result =  ref.invoke(this, $method_getAssociatedObjects_67, new Object[] {association}, -8148529290345755162L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
