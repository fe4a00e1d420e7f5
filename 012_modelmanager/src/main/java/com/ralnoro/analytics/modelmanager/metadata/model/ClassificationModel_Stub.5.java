package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * RMI client stub: each method forwards the call to the remote object through
 * {@code ref.invoke}, passing the method, its arguments and the method hash.
 */
public final class ClassificationModel_Stub
        extends RemoteStub
        implements ClassificationModelInterface,
        PredictionModelInterface,
        AnalyticalModelInterface,
        MMFolderInterface,
        FolderInterface,
        PublicObjectInterface,
        MetadataInterface,
        Remote {

    /**
     * Each static Method names one remote operation and is passed to ref.invoke together with a
     * fixed hash; the field and the hash in the calling method must refer to the same interface
     * method.
     */
    private static Method $method_getIdentities_106;
    private static Method $method_getImplementors_107;
    private static Method $method_getIndicatorDefined_108;
    private static Method $method_getItem_109;
    private static Method $method_getItemByClass_110;
    private static Method $method_getItemByType_111;
    /**
     * The two getItemSublist overloads each get their own Method field and hash, because each
     * overload is a separate remote operation.
     */
    private static Method $method_getItemSublist_112;
    private static Method $method_getItemSublist_113;
    private static Method $method_getItems_114;
    private static Method $method_getItemsByClass_115;
    private static Method $method_getItemsByType_116;
    private static Method $method_getKSDataset_117;
    private static Method $method_getKeywords_118;
    private static Method $method_getLibRef_119;
    private static Method $method_getLiftDataset_120;
    private static Method $method_getLockedBy_121;
    private static Method $method_getMMAttribute_122;
    private static Method $method_getMMAttributes_123;
    /**
     * The getMMPath overloads also differ in their declared exceptions: the no-argument form
     * declares ServiceException and the String form does not.
     */
    private static Method $method_getMMPath_124;
    private static Method $method_getMMPath_125;
    private static Method $method_getMMUserAttributes_126;
    private static Method $method_getModelAlgorithm_127;
    private static Method $method_getModelDocument_128;
    private static Method $method_getModelFunction_129;
    private static Method $method_getModelInput_130;
    private static Method $method_getModelInputAsStream_131;
    private static Method $method_getModelLabel_132;
    private static Method $method_getModelOutput_133;
    private static Method $method_getModelOutputAsStream_134;
    private static Method $method_getModelPostCodeAsStream_135;
    private static Method $method_getModelProjectVarMap_136;
    private static Method $method_getModelTarget_137;
    private static Method $method_getModelTargetAsStream_138;
    private static Method $method_getModelTemplateName_139;
    private static Method $method_getModelTool_140;
    private static Method $method_getModelTypeDisplayName_141;
    private static Method $method_getModeler_142;
    private static Method $method_getModifyDate_143;
    private static Method $method_getName_144;
    private static Method $method_getNote_145;

    /**
     * Every method below follows one pattern: forward through ref.invoke, cast the result, let
     * runtime, remote and declared exceptions through unchanged, and wrap anything else in
     * UnexpectedException.
     */
    public List getIdentities()
            throws ServiceException, RemoteException {
        try {
            // A null argument array is used for operations that take no parameters. The long value
            // is the method hash the server uses to pick the operation, so it must stay paired
            // with this Method.
            Object result = this.ref.invoke(this, $method_getIdentities_106, null, 3284329200960785564L);
            // The cast sits inside the try, so a result of the wrong type raises
            // ClassCastException, which the RuntimeException clause rethrows unwrapped.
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

    public List getImplementors()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getImplementors_107, null, -1342738320897971246L);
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

    /**
     * This method declares only RemoteException. A ServiceException arriving from the server
     * therefore falls into the last catch and reaches the caller wrapped in UnexpectedException.
     */
    public String getIndicatorDefined()
            throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getIndicatorDefined_108, null, 8773190400344571600L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The name is sent as the single element of the argument array; a null name is forwarded as a
     * null element.
     */
    public MetadataInterface getItem(String name)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItem_109, new Object[]{name}, 4163538316302492373L);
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

    /**
     * The Class argument is sent along with the name, so it must be transmissible to the server.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItemByClass_110, new Object[]{name, itemClass}, 1826641818706392452L);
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

    /**
     * Both strings are sent in declaration order; swapping them in the array would pass the type
     * as the name.
     */
    public MetadataInterface getItemByType(String name, String type)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItemByType_111, new Object[]{name, type}, -3051022734743352874L);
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

    /**
     * The int bounds are sent to the server as given; the stub does not check them against each
     * other or against the list size.
     */
    public List getItemSublist(int fromIndex, int toIndex)
            throws ServiceException, RemoteException {
        try {
            // invoke takes Object[], so the primitive indices are boxed into Integer before being
            // sent.
            Object result = this.ref.invoke(this, $method_getItemSublist_112, new Object[]{new Integer(fromIndex), new Integer(toIndex)}, -7077934152128504106L);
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

    /**
     * This overload adds a filter string as the third argument; its hash differs from the
     * two-argument form, so the two must not be swapped.
     */
    public List getItemSublist(int fromIndex, int toIndex, String filter)
            throws ServiceException, RemoteException {
        try {
            // Argument order in the array must match the parameter order of the remote method:
            // fromIndex, toIndex, filter.
            Object result = this.ref.invoke(this, $method_getItemSublist_113, new Object[]{new Integer(fromIndex), new Integer(toIndex), filter}, 2883209696978963991L);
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

    public List getItems()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItems_114, null, -5479756850677035350L);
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

    public List getItemsByClass(Class itemClass)
            throws ServiceException, RemoteException {
        try {
            // The Class is forwarded unchanged; a null class is sent as a null element.
            Object result = this.ref.invoke(this, $method_getItemsByClass_115, new Object[]{itemClass}, -8715157264329806954L);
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

    public List getItemsByType(String type)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItemsByType_116, new Object[]{type}, 6864106479745156699L);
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

    public ContentInterface getKSDataset()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getKSDataset_117, null, 5652523177074071091L);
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

    /**
     * Declares only RemoteException, so a server-side ServiceException is wrapped in
     * UnexpectedException.
     */
    public List getKeywords()
            throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getKeywords_118, null, -232382517811083357L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getLibRef()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getLibRef_119, null, 3449589805752783367L);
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

    public ContentInterface getLiftDataset()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getLiftDataset_120, null, 2659784340336862664L);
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

    public String getLockedBy()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getLockedBy_121, null, 5286113507560349541L);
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

    /**
     * The attribute name is forwarded unchanged; a null name is sent as a null element.
     */
    public String getMMAttribute(String attributeName)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMAttribute_122, new Object[]{attributeName}, 8535787158898804190L);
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

    public Map getMMAttributes()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMAttributes_123, null, 8995795646770976036L);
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

    public String getMMPath()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMPath_124, null, 7160793460500681065L);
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

    /**
     * The String overload declares no ServiceException, unlike the no-argument getMMPath, so the
     * same server error surfaces differently depending on the overload called.
     */
    public String getMMPath(String base)
            throws RemoteException {
        try {
            // The base string is the only argument; its hash differs from the no-argument
            // getMMPath.
            Object result = this.ref.invoke(this, $method_getMMPath_125, new Object[]{base}, 2975879766245060420L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMUserAttributes()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMUserAttributes_126, null, 7167995970191445370L);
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

    public String getModelAlgorithm()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelAlgorithm_127, null, -823008012224967346L);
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

    /**
     * The document name is the only argument and is forwarded unchanged.
     */
    public ContentInterface getModelDocument(String documentName)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelDocument_128, new Object[]{documentName}, -3178513794015771472L);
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

    public String getModelFunction()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelFunction_129, null, -1769092503041683747L);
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

    /**
     * The result is cast to Variable[]; a null result from the server passes the cast and is
     * returned as null.
     */
    public Variable[] getModelInput()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelInput_130, null, 5872510977844201076L);
            return (Variable[]) result;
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

    public ContentInterface getModelInputAsStream()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelInputAsStream_131, null, -6710061827015141304L);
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

    public String getModelLabel()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelLabel_132, null, -3274188449698550854L);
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

    /**
     * Same cast rule as getModelInput: a null result is returned as null, and any other type
     * raises ClassCastException.
     */
    public Variable[] getModelOutput()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelOutput_133, null, -4056775558926285443L);
            return (Variable[]) result;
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

    public ContentInterface getModelOutputAsStream()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelOutputAsStream_134, null, 7783446306815510533L);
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

    public ContentInterface getModelPostCodeAsStream()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelPostCodeAsStream_135, null, -7147865230098065376L);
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

    public Map getModelProjectVarMap()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelProjectVarMap_136, null, -6197808757791968332L);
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

    /**
     * Same cast rule as getModelInput and getModelOutput.
     */
    public Variable[] getModelTarget()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelTarget_137, null, -5480018002530428221L);
            return (Variable[]) result;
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

    public ContentInterface getModelTargetAsStream()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelTargetAsStream_138, null, 2079298310300108234L);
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

    public String getModelTemplateName()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelTemplateName_139, null, 1407803963507238139L);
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

    public String getModelTool()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelTool_140, null, 4430262513379038140L);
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

    public String getModelTypeDisplayName()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModelTypeDisplayName_141, null, -632906224797770008L);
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

    public String getModeler()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModeler_142, null, 4420399015583848720L);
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

    /**
     * The returned Date is whatever object ref.invoke produced, cast to Date.
     */
    public Date getModifyDate()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModifyDate_143, null, -6340275859991883193L);
            return (Date) result;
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

    /**
     * Declares only RemoteException, so a server-side ServiceException reaches the caller wrapped
     * in UnexpectedException.
     */
    public String getName()
            throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getName_144, null, 6317137956467216454L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The result is cast to List, so a non-list result raises ClassCastException, which is
     * rethrown without wrapping.
     */
    public List getNote()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getNote_145, null, 5211786214878768372L);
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
