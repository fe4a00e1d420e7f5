package com.ralnoro.analytics.modelmanager.metadata.report;

/**
 * Client-side proxy for one remote report object. Each public method forwards a single call over
 * the inherited remote reference and returns the server's result. No state is kept here besides
 * that reference and the static Method fields, so every getter costs a network round trip and can
 * fail with RemoteException.
 */
public final class AdHocReport_Stub
    extends java.rmi.server.RemoteStub 
    implements AdHocReportingTaskInterface, ReportingTaskInterface, com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface, com.ralnoro.services.information.metadata.FolderInterface, com.ralnoro.services.information.publicobject.PublicObjectInterface, com.ralnoro.services.information.metadata.MetadataInterface, java.rmi.Remote
{
    /**
     * Each field holds the reflective Method for one remote operation and is passed to ref.invoke
     * together with that operation's hash. Overloads such as getItemSublist and getMMPath each
     * have their own field and hash. The field and hash used inside an overload must stay paired
     * with that overload's parameter list, or the call reaches the wrong remote method.
     */
    private static java.lang.reflect.Method $method_getCreateDate_69;
    private static java.lang.reflect.Method $method_getDescription_70;
    private static java.lang.reflect.Method $method_getDocuments_71;
    private static java.lang.reflect.Method $method_getEntityKey_72;
    private static java.lang.reflect.Method $method_getEntityURL_73;
    private static java.lang.reflect.Method $method_getExtensions_74;
    private static java.lang.reflect.Method $method_getFolderTemplate_75;
    private static java.lang.reflect.Method $method_getFolderType_76;
    private static java.lang.reflect.Method $method_getFrequency_77;
    private static java.lang.reflect.Method $method_getGUID_78;
    private static java.lang.reflect.Method $method_getGeneralProperties_79;
    private static java.lang.reflect.Method $method_getGroups_80;
    private static java.lang.reflect.Method $method_getHistoryAsString_82;
    private static java.lang.reflect.Method $method_getHistory_81;
    private static java.lang.reflect.Method $method_getIdentifier_83;
    private static java.lang.reflect.Method $method_getIdentities_84;
    private static java.lang.reflect.Method $method_getImplementors_85;
    private static java.lang.reflect.Method $method_getIndicatorDefined_86;
    private static java.lang.reflect.Method $method_getItemByClass_88;
    private static java.lang.reflect.Method $method_getItemByType_89;
    private static java.lang.reflect.Method $method_getItemSublist_90;
    private static java.lang.reflect.Method $method_getItemSublist_91;
    private static java.lang.reflect.Method $method_getItem_87;
    private static java.lang.reflect.Method $method_getItemsByClass_93;
    private static java.lang.reflect.Method $method_getItemsByType_94;
    private static java.lang.reflect.Method $method_getItems_92;
    private static java.lang.reflect.Method $method_getKeywords_95;
    private static java.lang.reflect.Method $method_getLastTransformedBy_96;
    private static java.lang.reflect.Method $method_getLastTransformedDate_97;
    private static java.lang.reflect.Method $method_getLockedBy_98;
    private static java.lang.reflect.Method $method_getMMAttribute_99;
    private static java.lang.reflect.Method $method_getMMAttributes_100;
    private static java.lang.reflect.Method $method_getMMPath_101;
    private static java.lang.reflect.Method $method_getMMPath_102;
    private static java.lang.reflect.Method $method_getMMUserAttributes_103;
    private static java.lang.reflect.Method $method_getMacroVariables_104;
    private static java.lang.reflect.Method $method_getMacros_105;
    private static java.lang.reflect.Method $method_getModelIds_106;
    private static java.lang.reflect.Method $method_getModelNames_107;
    private static java.lang.reflect.Method $method_getModels_108;

    public java.util.Date getCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Every call goes through the remote reference inherited from RemoteStub. It passes
            // the reflective Method, the argument array and a 64-bit method hash that names the
            // operation on the receiving side. A method with no parameters passes null instead of
            // an empty array. The hash must match the one the server computes for the same method
            // signature. If the signature here changes without the hash, or the hash changes
            // without the signature, the server cannot match the call and it fails.
            Object result = ref.invoke(this, $method_getCreateDate_69, null, 8951706297049082161L);
            // The result is cast to the declared return type. A null result passes the cast
            // unchanged, so callers must allow for null wherever the remote side may return it.
            return ((java.util.Date) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This method declares only RemoteException, so there is no ServiceException clause. Any other
     * checked exception from the remote call is wrapped by the last catch. The same holds for
     * getFrequency, getGUID, getIndicatorDefined, getKeywords, getLastTransformedBy,
     * getLastTransformedDate, getMMPath(String) and getModelIds.
     */
    public String getDescription() throws java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDescription_70, null, 6422245352532609268L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getDocuments() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDocuments_71, null, 9220837545405194418L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so listing it changes nothing at runtime. It reaches the
     * caller through the RuntimeException clause like any other unchecked exception.
     */
    public String getEntityKey() throws com.ralnoro.services.ServiceException, java.lang.IllegalStateException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityKey_72, null, -4451258846044427579L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getEntityURL() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityURL_73, null, -7922427105319074282L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getExtensions() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getExtensions_74, null, -6484744825045916060L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * A non-primitive result such as FolderTemplate can only arrive if it can be sent over the
     * remote call, that is, if it is serializable or remote. Otherwise the call ends in a
     * RemoteException rather than a value.
     */
    public com.ralnoro.analytics.modelmanager.core.template.FolderTemplate getFolderTemplate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getFolderTemplate_75, null, 6119382647453025159L);
            return ((com.ralnoro.analytics.modelmanager.core.template.FolderTemplate) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getFolderType() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getFolderType_76, null, 82485119353721794L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public com.ralnoro.analytics.modelmanager.core.types.Frequency getFrequency() throws java.rmi.RemoteException {
        try {
            // The Frequency result is bound by the same rule as other non-primitive results: it
            // has to be sendable over the remote call for a value to come back.
            Object result = ref.invoke(this, $method_getFrequency_77, null, 7515691803151688944L);
            return ((com.ralnoro.analytics.modelmanager.core.types.Frequency) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getGUID() throws java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGUID_78, null, 3260985488095191836L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.Map getGeneralProperties() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGeneralProperties_79, null, -7399677858684942998L);
            return ((java.util.Map) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getGroups() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGroups_80, null, -563451600141922064L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getHistory() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getHistory_81, null, -4171200044995156183L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getHistoryAsString() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getHistoryAsString_82, null, 6644789292711526358L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getIdentifier() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIdentifier_83, null, -8978735495292764410L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getIdentities() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIdentities_84, null, 3284329200960785564L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getImplementors() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getImplementors_85, null, -1342738320897971246L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getIndicatorDefined() throws java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIndicatorDefined_86, null, 8773190400344571600L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(String $param_String_1, Class $param_Class_2) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The Class argument travels as a serialized class descriptor. The receiving side must
            // be able to load that class, or the lookup fails before the remote method runs.
            Object result = ref.invoke(this, $method_getItemByClass_88, new java.lang.Object[] {$param_String_1, $param_Class_2}, 1826641818706392452L);
            return ((com.ralnoro.services.information.metadata.MetadataInterface) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public com.ralnoro.services.information.metadata.MetadataInterface getItemByType(String $param_String_1, String $param_String_2) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemByType_89, new java.lang.Object[] {$param_String_1, $param_String_2}, -3051022734743352874L);
            return ((com.ralnoro.services.information.metadata.MetadataInterface) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getItemSublist(int $param_int_1, int $param_int_2) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The ints are boxed because invoke takes an Object array. The receiving side unboxes
            // them by the parameter types of the Method passed here, so the two Integers must stay
            // in declaration order. Nothing is range-checked on this side: the values are sent as
            // given, and any rejection comes back as an exception from the remote call.
            Object result = ref.invoke(this, $method_getItemSublist_90, new java.lang.Object[] {new java.lang.Integer($param_int_1), new java.lang.Integer($param_int_2)}, -7077934152128504106L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getItemSublist(int $param_int_1, int $param_int_2, String $param_String_3) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // This is a separate remote method from the two-argument form, with its own Method
            // field and hash. The three arguments are sent in declaration order, the String last.
            Object result = ref.invoke(this, $method_getItemSublist_91, new java.lang.Object[] {new java.lang.Integer($param_int_1), new java.lang.Integer($param_int_2), $param_String_3}, 2883209696978963991L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public com.ralnoro.services.information.metadata.MetadataInterface getItem(String $param_String_1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Arguments are placed in the array exactly as given; this side rejects nothing,
            // including null. Any check on the item name happens remotely and comes back as an
            // exception.
            Object result = ref.invoke(this, $method_getItem_87, new java.lang.Object[] {$param_String_1}, 4163538316302492373L);
            return ((com.ralnoro.services.information.metadata.MetadataInterface) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getItemsByClass(Class $param_Class_1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The Class is sent the same way as in getItemByClass, so the remote side must be able
            // to load it too.
            Object result = ref.invoke(this, $method_getItemsByClass_93, new java.lang.Object[] {$param_Class_1}, -8715157264329806954L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getItemsByType(String $param_String_1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemsByType_94, new java.lang.Object[] {$param_String_1}, 6864106479745156699L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getItems() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItems_92, null, -5479756850677035350L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getKeywords() throws java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getKeywords_95, null, -232382517811083357L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getLastTransformedBy() throws java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getLastTransformedBy_96, null, 6640393357864697586L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.Date getLastTransformedDate() throws java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getLastTransformedDate_97, null, -9094358588182911730L);
            return ((java.util.Date) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getLockedBy() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getLockedBy_98, null, 5286113507560349541L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMMAttribute(String $param_String_1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMAttribute_99, new java.lang.Object[] {$param_String_1}, 8535787158898804190L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.Map getMMAttributes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMAttributes_100, null, 8995795646770976036L);
            return ((java.util.Map) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMMPath() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMPath_101, null, 7160793460500681065L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This overload declares only RemoteException, while the no-argument getMMPath also declares
     * ServiceException. A ServiceException raised for this call is therefore caught by the last
     * clause and reaches the caller wrapped in UnexpectedException.
     */
    public String getMMPath(String $param_String_1) throws java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMPath_102, new java.lang.Object[] {$param_String_1}, 2975879766245060420L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.Map getMMUserAttributes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMUserAttributes_103, null, 7167995970191445370L);
            return ((java.util.Map) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMacroVariables() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMacroVariables_104, null, 7591590595191481988L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMacros() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMacros_105, null, -3604712143555361964L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getModelIds() throws java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getModelIds_106, null, 3469055417798619026L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getModelNames() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getModelNames_107, null, 4077451744742583663L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getModels() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getModels_108, null, -1668412295688399657L);
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException runtimeException) {
            throw runtimeException;
        } catch (com.ralnoro.services.ServiceException checkedException) {
            throw checkedException;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
}
