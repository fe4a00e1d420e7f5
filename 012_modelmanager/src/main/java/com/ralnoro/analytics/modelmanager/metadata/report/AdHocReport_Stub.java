/*
 * Forwards every call on an ad hoc reporting task object to a remote server through Java RMI, so a
 * client can hold this object wherever the report, folder, public-object and metadata interfaces
 * are expected. A static block looks up one reflective Method per remote operation, and the
 * constructor keeps the RemoteRef that the superclass exposes as ref. Each method packs its
 * arguments into an Object array, boxing primitives, and passes that array to ref.invoke with the
 * matching Method and its method hash. It then casts or unboxes the reply. Declared exceptions
 * pass through untouched, and any other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Being final, the class cannot be subclassed. The interface list decides which types client code
 * may cast this object to, and each operation those interfaces require has a body below that
 * forwards to the server. Implementing Remote lets RMI treat the object as a remote reference when
 * it is passed in an argument or returned from a call.
 */
public final class AdHocReport_Stub extends RemoteStub implements AdHocReportingTaskInterface, ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Serialization compares this value with the one in the receiving JVM's class, and a mismatch
     * makes deserialization of the object fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2;

    /**
     * Each $method_ field holds the reflective Method for one remote operation and is assigned
     * only in the static block. The numeric suffix gives overloads separate fields. Every
     * forwarding method passes its field to ref.invoke, so pairing a method with the wrong field
     * would call a different operation on the server.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addAssociation_2;
    private static Method $method_addAttribute_3;
    private static Method $method_addAttributes_4;
    private static Method $method_addBinaryAttachment_5;
    private static Method $method_addBinaryFile_6;
    private static Method $method_addChild_7;
    private static Method $method_addDocument_8;
    private static Method $method_addExtension_9;
    private static Method $method_addGroup_10;
    private static Method $method_addHistory_11;
    private static Method $method_addImplementor_12;
    private static Method $method_addItem_13;
    private static Method $method_addKeyword_14;
    private static Method $method_addNewItem_15;
    private static Method $method_addNote_16;
    /**
     * The two addObjectProperty overloads need two fields because the Method object records the
     * exact parameter list. Suffix 17 is the single-PropertyInterface form and suffix 18 is the
     * four-String form.
     */
    private static Method $method_addObjectProperty_17;
    private static Method $method_addObjectProperty_18;
    private static Method $method_addPermissions_19;
    private static Method $method_addProcessorInterface_20;
    private static Method $method_addPrompt_21;
    private static Method $method_addPropertySet_22;
    private static Method $method_addRemark_23;
    private static Method $method_addResponsibleParty_24;
    private static Method $method_addSubfolder_25;
    private static Method $method_addTextAttachment_26;
    private static Method $method_addTextFile_27;
    private static Method $method_addTransactionListener_28;
    private static Method $method_addUsedByPrototype_29;
    private static Method $method_checkin_30;
    private static Method $method_checkout_31;
    private static Method $method_commit_32;
    private static Method $method_copyTo_33;
    private static Method $method_countAssociatedObjects_34;
    private static Method $method_delete_35;
    private static Method $method_deleteAttribute_36;
    private static Method $method_deleteAttributes_37;
    private static Method $method_deleteItem_38;
    private static Method $method_deleteSubfolder_39;
    private static Method $method_destroy_40;
    private static Method $method_findParentLifecycle_41;
    private static Method $method_findParentObject_42;
    private static Method $method_findParentProject_43;
    private static Method $method_findParentVersion_44;
    private static Method $method_generateCode_45;
    private static Method $method_generateCodeForNonFirstAggregatedReport_46;
    private static Method $method_generateCodeForTheFirstAggregatedReport_47;
    private static Method $method_generateModelListDataset_48;
    private static Method $method_getAccessControls_49;
    private static Method $method_getAllPropertiesMap_50;
    private static Method $method_getAssociatedObjects_51;
    private static Method $method_getAttachmentContent_52;
    private static Method $method_getAttribute_53;
    private static Method $method_getAttributes_54;
    private static Method $method_getAuthorizationUtil_55;
    private static Method $method_getBinaryAttachment_56;
    private static Method $method_getBinaryFile_57;
    private static Method $method_getChildAt_58;
    private static Method $method_getChildCount_59;
    /**
     * getChildren has two overloads, a no-argument form in suffix 60 and a String-filter form in
     * suffix 61, and each forwarding method must use its own.
     */
    private static Method $method_getChildren_60;
    private static Method $method_getChildren_61;
    private static Method $method_getComparator_62;
    private static Method $method_getContainer_63;
    private static Method $method_getContent_64;
    private static Method $method_getContentCreateDate_65;
    private static Method $method_getContentInfo_66;
    private static Method $method_getContentItems_67;
    private static Method $method_getContentModifyDate_68;
    private static Method $method_getCreateDate_69;
    private static Method $method_getDescription_70;
    private static Method $method_getDocuments_71;
    private static Method $method_getEntityKey_72;
    private static Method $method_getEntityURL_73;
    private static Method $method_getExtensions_74;
    private static Method $method_getFolderTemplate_75;
    private static Method $method_getFolderType_76;
    private static Method $method_getFrequency_77;
    private static Method $method_getGUID_78;
    private static Method $method_getGeneralProperties_79;
    private static Method $method_getGroups_80;
    private static Method $method_getHistory_81;
    private static Method $method_getHistoryAsString_82;
    private static Method $method_getIdentifier_83;
    private static Method $method_getIdentities_84;
    private static Method $method_getImplementors_85;
    private static Method $method_getIndicatorDefined_86;
    private static Method $method_getItem_87;
    private static Method $method_getItemByClass_88;
    private static Method $method_getItemByType_89;
    private static Method $method_getItemSublist_90;
    private static Method $method_getItemSublist_91;
    private static Method $method_getItems_92;
    private static Method $method_getItemsByClass_93;
    private static Method $method_getItemsByType_94;
    private static Method $method_getKeywords_95;
    private static Method $method_getLastTransformedBy_96;
    private static Method $method_getLastTransformedDate_97;
    private static Method $method_getLockedBy_98;
    private static Method $method_getMMAttribute_99;
    private static Method $method_getMMAttributes_100;
    private static Method $method_getMMPath_101;
    private static Method $method_getMMPath_102;
    private static Method $method_getMMUserAttributes_103;
    private static Method $method_getMacroVariables_104;
    private static Method $method_getMacros_105;
    private static Method $method_getModelIds_106;
    private static Method $method_getModelNames_107;
    private static Method $method_getModels_108;
    private static Method $method_getModifyDate_109;
    private static Method $method_getName_110;
    private static Method $method_getNote_111;
    private static Method $method_getNoteAsString_112;
    private static Method $method_getObjectProperties_113;
    private static Method $method_getObjectURI_114;
    private static Method $method_getOwner_115;
    private static Method $method_getParent_116;
    private static Method $method_getParentPath_117;
    private static Method $method_getParents_118;
    private static Method $method_getPath_119;
    private static Method $method_getPath_120;
    private static Method $method_getPathUrl_121;
    private static Method $method_getPaths_122;
    /**
     * Three permission-related handles sit together here. getPermission takes an identity and a
     * permission, and the two getPermissions overloads differ only by the trailing String array
     * parameter.
     */
    private static Method $method_getPermission_123;
    private static Method $method_getPermissions_124;
    private static Method $method_getPermissions_125;
    private static Method $method_getPostCode_126;
    private static Method $method_getPreCode_127;
    private static Method $method_getPreviousVersionNames_128;
    private static Method $method_getPrimaryPropertyGroup_129;
    private static Method $method_getProcessorInterface_130;
    private static Method $method_getPrompt_131;
    private static Method $method_getPrompts_132;
    private static Method $method_getProperties_133;
    private static Method $method_getPropertyBag_134;
    private static Method $method_getPropertySets_135;
    private static Method $method_getPropertyTemplateName_136;
    private static Method $method_getReadableUrl_137;
    private static Method $method_getRemarksList_138;
    private static Method $method_getReportCodeDirectoryPath_139;
    private static Method $method_getReportTemplateDirectoryPath_140;
    private static Method $method_getReportType_141;
    private static Method $method_getReportURL_142;
    private static Method $method_getReposId_143;
    private static Method $method_getReposKey_144;
    private static Method $method_getRepository_145;
    private static Method $method_getRepositoryEntity_146;
    private static Method $method_getRepositoryName_147;
    private static Method $method_getResourceFolder_148;
    private static Method $method_getResponsibleParties_149;
    private static Method $method_getSASCode_150;
    private static Method $method_getSASCodeVersion_151;
    private static Method $method_getSASLog_152;
    private static Method $method_getSASLogVersion_153;
    private static Method $method_getSASOutput_154;
    private static Method $method_getServerName_155;
    private static Method $method_getState_156;
    private static Method $method_getSubfolder_157;
    private static Method $method_getSubfolders_158;
    private static Method $method_getSubfolders_159;
    private static Method $method_getTemplate_160;
    private static Method $method_getTemplateName_161;
    private static Method $method_getTextAttachment_162;
    private static Method $method_getTextFile_163;
    private static Method $method_getTotalNumberOfItems_164;
    private static Method $method_getTrackingId_165;
    private static Method $method_getTransformationCode_166;
    private static Method $method_getType_167;
    private static Method $method_getTypeDescriptor_168;
    private static Method $method_getUsageVersion_169;
    private static Method $method_getUsedByPrototypes_170;
    private static Method $method_getUserCode_171;
    private static Method $method_getUserProperties_172;
    private static Method $method_getUsingPrototype_173;
    private static Method $method_getVersion_174;
    private static Method $method_hasDuplicate_175;
    private static Method $method_hasDuplicateSubfolder_176;
    private static Method $method_insertChild_177;
    private static Method $method_isAuthorized_178;
    private static Method $method_isCompatible_179;
    private static Method $method_isDeleted_180;
    private static Method $method_isDestroyed_181;
    private static Method $method_isEmpty_182;
    private static Method $method_isItemNameUnique_183;
    private static Method $method_isLoggingEnabled_184;
    private static Method $method_isObjectAlive_185;
    private static Method $method_isReadCompatible_186;
    private static Method $method_logMessage_187;
    private static Method $method_makeSubfolder_188;
    private static Method $method_makeSubfolder_189;
    private static Method $method_mapNameToFilesystem_190;
    private static Method $method_mapUrlToFilesystem_191;
    private static Method $method_moveMembersOnOverflow_192;
    private static Method $method_moveTo_193;
    private static Method $method_newChild_194;
    private static Method $method_newServiceObject_195;
    private static Method $method_refresh_196;
    private static Method $method_removeAccessControl_197;
    private static Method $method_removeAssociation_198;
    private static Method $method_removeChild_199;
    private static Method $method_removeDocument_200;
    private static Method $method_removeExtension_201;
    private static Method $method_removeGroup_202;
    private static Method $method_removeImplementor_203;
    private static Method $method_removeItem_204;
    private static Method $method_removeKeyword_205;
    private static Method $method_removeObjectProperty_206;
    private static Method $method_removePermissions_207;
    private static Method $method_removePrompt_208;
    private static Method $method_removePropertySet_209;
    private static Method $method_removeResponsibleParty_210;
    private static Method $method_removeSubfolder_211;
    private static Method $method_removeUsedByPrototype_212;
    private static Method $method_removeUserAttribute_213;
    private static Method $method_rollback_214;
    private static Method $method_setAttribute_215;
    private static Method $method_setAttributes_216;
    private static Method $method_setCodePath_217;
    private static Method $method_setContentCreateDate_218;
    private static Method $method_setContentModifyDate_219;
    private static Method $method_setDSInfo_220;
    private static Method $method_setDeleted_221;
    private static Method $method_setDescription_222;
    private static Method $method_setDocuments_223;
    private static Method $method_setExtensions_224;
    private static Method $method_setFolderType_225;
    private static Method $method_setGUID_226;
    private static Method $method_setGeneralProperties_227;
    private static Method $method_setGroups_228;
    private static Method $method_setIndicatorDefined_229;
    private static Method $method_setKeywords_230;
    private static Method $method_setMMAttribute_231;
    private static Method $method_setMMAttributes_232;
    private static Method $method_setMMUserAttributes_233;
    private static Method $method_setModels_234;
    private static Method $method_setName_235;
    private static Method $method_setObjectProperties_236;
    private static Method $method_setOwner_237;
    private static Method $method_setPermission_238;
    private static Method $method_setPostCode_239;
    private static Method $method_setPreCode_240;
    private static Method $method_setPrimaryPropertyGroup_241;
    private static Method $method_setPrompt_242;
    private static Method $method_setPrompts_243;
    private static Method $method_setProperties_244;
    private static Method $method_setRemarksList_245;
    private static Method $method_setRepository_246;
    private static Method $method_setStyle_247;
    private static Method $method_setUserCode_248;
    private static Method $method_setUserProperties_249;
    private static Method $method_setUsingPrototype_250;
    private static Method $method_startTransaction_251;
    private static Method $method_toByteArray_252;
    private static Method $method_transactionEvent_253;
    private static Method $method_uncheckout_254;
    private static Method $method_update_255;
    private static Method $method_updateFromBag_256;
    /**
     * The suffixes run from 0 to 257, so there are 258 handles. Adding a remote operation takes
     * three parts: a field here, a lookup in the static block, and a forwarding method that uses
     * both.
     */
    private static Method $method_version_257;

    // Resolves every remote interface method once, so the stub can invoke it by reference.
    static {
      // All lookups share one try block, so the first missing method ends the whole initializer.
      // No lookup is retried later, and fields after the failing one stay null.
      try {
        // An empty Class array asks getMethod for the overload with no parameters. The array must
        // otherwise list the exact parameter types in declared order, because getMethod does no
        // widening or boxing.
        $method_add_0 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("add", new Class[0]);
        // Only the interface parameter type is given. Matching is by exact Class, so a lookup with
        // a subtype or supertype of AccessControlEntryInterface would throw NoSuchMethodException.
        $method_addAccessControl_1 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAccessControl", new Class[] { com.ralnoro.services.information.metadata.AccessControlEntryInterface.class });
        $method_addAssociation_2 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addAssociation", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
        $method_addAttribute_3 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttribute", new Class[] { java.lang.String.class, java.lang.String.class });
        $method_addAttributes_4 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttributes", new Class[] { java.util.Map.class });
        $method_addBinaryAttachment_5 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryAttachment", new Class[] { java.io.InputStream.class, java.lang.String.class, java.util.Map.class });
        // boolean.class names the primitive parameter. Looking up Boolean.class instead would not
        // match a method declared with a primitive boolean.
        $method_addBinaryFile_6 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryFile", new Class[] { java.io.InputStream.class, java.lang.String.class, boolean.class });
        // The lookup is made on MutableContainerInterface. Class.getMethod on an interface also
        // searches that interface's superinterfaces, so it succeeds as long as a public
        // addChild(PublicObjectInterface) is visible from there.
        $method_addChild_7 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("addChild", new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class });
        $method_addDocument_8 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addDocument", new Class[] { com.ralnoro.services.information.metadata.DocumentInterface.class });
        $method_addExtension_9 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addExtension", new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class });
        $method_addGroup_10 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addGroup", new Class[] { com.ralnoro.services.information.metadata.GroupInterface.class });
        $method_addHistory_11 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addHistory", new Class[] { java.lang.String.class, java.lang.String.class });
        $method_addImplementor_12 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addImplementor", new Class[] { com.ralnoro.services.information.metadata.SoftwareComponentInterface.class });
        $method_addItem_13 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addItem", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
        $method_addKeyword_14 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addKeyword", new Class[] { java.lang.String.class });
        $method_addNewItem_15 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addNewItem", new Class[] { java.lang.String.class, java.lang.String.class });
        $method_addNote_16 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addNote", new Class[] { java.lang.String.class });
        $method_addObjectProperty_17 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", new Class[] { com.ralnoro.services.information.metadata.PropertyInterface.class });
        $method_addObjectProperty_18 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class });
        $method_addPermissions_19 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPermissions", new Class[] { java.util.List.class, java.util.List.class });
        $method_addProcessorInterface_20 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("addProcessorInterface", new Class[] { java.lang.String.class, com.ralnoro.services.information.publicobject.ProcessorInterface.class });
        $method_addPrompt_21 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPrompt", new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
        $method_addPropertySet_22 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPropertySet", new Class[] { com.ralnoro.services.information.metadata.PropertySetInterface.class });
        $method_addRemark_23 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addRemark", new Class[] { com.ralnoro.services.information.metadata.RemarksInterface.class });
        $method_addResponsibleParty_24 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addResponsibleParty", new Class[] { com.ralnoro.services.information.publicobject.Responsibility.class });
        $method_addSubfolder_25 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addSubfolder", new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class });
        $method_addTextAttachment_26 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextAttachment", new Class[] { com.ralnoro.io.ReaderAdapter.class, java.lang.String.class, java.util.Map.class });
        $method_addTextFile_27 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextFile", new Class[] { com.ralnoro.io.ReaderAdapter.class, java.lang.String.class, boolean.class });
        $method_addTransactionListener_28 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addTransactionListener", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
        $method_addUsedByPrototype_29 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addUsedByPrototype", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
        $method_checkin_30 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkin", new Class[0]);
        $method_checkout_31 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkout", new Class[0]);
        $method_commit_32 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("commit", new Class[0]);
        $method_copyTo_33 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("copyTo", new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class, java.lang.String.class });
        $method_countAssociatedObjects_34 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("countAssociatedObjects", new Class[] { java.lang.String.class });
        $method_delete_35 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("delete", new Class[0]);
        $method_deleteAttribute_36 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttribute", new Class[] { java.lang.String.class });
        $method_deleteAttributes_37 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttributes", new Class[] { java.util.List.class });
        $method_deleteItem_38 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteItem", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
        $method_deleteSubfolder_39 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteSubfolder", new Class[] { java.lang.String.class });
        $method_destroy_40 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("destroy", new Class[0]);
        $method_findParentLifecycle_41 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentLifecycle", new Class[0]);
        $method_findParentObject_42 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentObject", new Class[0]);
        $method_findParentProject_43 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentProject", new Class[0]);
        $method_findParentVersion_44 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentVersion", new Class[0]);
        $method_generateCode_45 = (com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface.class).getMethod("generateCode", new Class[0]);
        $method_generateCodeForNonFirstAggregatedReport_46 = (com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface.class).getMethod("generateCodeForNonFirstAggregatedReport", new Class[0]);
        // The two String parameters of generateCodeForTheFirstAggregatedReport are listed in
        // order. A lookup with one String would miss, because parameter count is part of the
        // match.
        $method_generateCodeForTheFirstAggregatedReport_47 = (com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface.class).getMethod("generateCodeForTheFirstAggregatedReport", new Class[] { java.lang.String.class, java.lang.String.class });
        $method_generateModelListDataset_48 = (com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface.class).getMethod("generateModelListDataset", new Class[0]);
        $method_getAccessControls_49 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAccessControls", new Class[0]);
        // This lookup uses MMMetadataInterface, which the class declaration does not list. It
        // still works wherever getMethod can find getAllPropertiesMap as a public member of that
        // interface.
        $method_getAllPropertiesMap_50 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getAllPropertiesMap", new Class[0]);
        $method_getAssociatedObjects_51 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAssociatedObjects", new Class[] { java.lang.String.class });
        $method_getAttachmentContent_52 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAttachmentContent", new Class[] { java.lang.String.class });
        $method_getAttribute_53 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttribute", new Class[] { java.lang.String.class });
        $method_getAttributes_54 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttributes", new Class[0]);
        $method_getAuthorizationUtil_55 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAuthorizationUtil", new Class[0]);
        $method_getBinaryAttachment_56 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryAttachment", new Class[] { java.lang.String.class });
        $method_getBinaryFile_57 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryFile", new Class[] { java.lang.String.class });
        // int.class is the primitive type token. The forwarding method boxes its int into an
        // Integer only when it builds the argument array, not here.
        $method_getChildAt_58 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildAt", new Class[] { int.class });
        $method_getChildCount_59 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildCount", new Class[0]);
        $method_getChildren_60 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", new Class[0]);
        $method_getChildren_61 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", new Class[] { java.lang.String.class });
        $method_getComparator_62 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getComparator", new Class[0]);
        $method_getContainer_63 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getContainer", new Class[0]);
        $method_getContent_64 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContent", new Class[] { java.lang.String.class });
        $method_getContentCreateDate_65 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentCreateDate", new Class[0]);
        $method_getContentInfo_66 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentInfo", new Class[0]);
        $method_getContentItems_67 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContentItems", new Class[] { boolean.class });
        $method_getContentModifyDate_68 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentModifyDate", new Class[0]);
        $method_getCreateDate_69 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getCreateDate", new Class[0]);
        $method_getDescription_70 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDescription", new Class[0]);
        $method_getDocuments_71 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDocuments", new Class[0]);
        $method_getEntityKey_72 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityKey", new Class[0]);
        $method_getEntityURL_73 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityURL", new Class[0]);
        $method_getExtensions_74 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getExtensions", new Class[0]);
        $method_getFolderTemplate_75 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getFolderTemplate", new Class[0]);
        $method_getFolderType_76 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getFolderType", new Class[0]);
        $method_getFrequency_77 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getFrequency", new Class[0]);
        $method_getGUID_78 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGUID", new Class[0]);
        $method_getGeneralProperties_79 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getGeneralProperties", new Class[0]);
        $method_getGroups_80 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGroups", new Class[0]);
        $method_getHistory_81 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistory", new Class[0]);
        $method_getHistoryAsString_82 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistoryAsString", new Class[0]);
        $method_getIdentifier_83 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getIdentifier", new Class[0]);
        $method_getIdentities_84 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getIdentities", new Class[0]);
        $method_getImplementors_85 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getImplementors", new Class[0]);
        $method_getIndicatorDefined_86 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getIndicatorDefined", new Class[0]);
        $method_getItem_87 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItem", new Class[] { java.lang.String.class });
        // java.lang.Class.class is the type token for a parameter that itself takes a Class
        // object, as getItemByClass does.
        $method_getItemByClass_88 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByClass", new Class[] { java.lang.String.class, java.lang.Class.class });
        $method_getItemByType_89 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByType", new Class[] { java.lang.String.class, java.lang.String.class });
        $method_getItemSublist_90 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", new Class[] { int.class, int.class });
        $method_getItemSublist_91 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", new Class[] { int.class, int.class, java.lang.String.class });
        $method_getItems_92 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItems", new Class[0]);
        $method_getItemsByClass_93 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByClass", new Class[] { java.lang.Class.class });
        $method_getItemsByType_94 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByType", new Class[] { java.lang.String.class });
        $method_getKeywords_95 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getKeywords", new Class[0]);
        $method_getLastTransformedBy_96 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getLastTransformedBy", new Class[0]);
        $method_getLastTransformedDate_97 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getLastTransformedDate", new Class[0]);
        $method_getLockedBy_98 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getLockedBy", new Class[0]);
        $method_getMMAttribute_99 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttribute", new Class[] { java.lang.String.class });
        $method_getMMAttributes_100 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttributes", new Class[0]);
        $method_getMMPath_101 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", new Class[0]);
        // This is the String-taking overload of getMMPath. The no-argument form found on the line
        // above is a separate Method with its own hash.
        $method_getMMPath_102 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", new Class[] { java.lang.String.class });
        $method_getMMUserAttributes_103 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMUserAttributes", new Class[0]);
        $method_getMacroVariables_104 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getMacroVariables", new Class[0]);
        $method_getMacros_105 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getMacros", new Class[0]);
        $method_getModelIds_106 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getModelIds", new Class[0]);
        $method_getModelNames_107 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getModelNames", new Class[0]);
        $method_getModels_108 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getModels", new Class[0]);
        $method_getModifyDate_109 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getModifyDate", new Class[0]);
        $method_getName_110 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getName", new Class[0]);
        $method_getNote_111 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNote", new Class[0]);
        $method_getNoteAsString_112 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNoteAsString", new Class[0]);
        $method_getObjectProperties_113 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getObjectProperties", new Class[0]);
        $method_getObjectURI_114 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getObjectURI", new Class[0]);
        $method_getOwner_115 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getOwner", new Class[0]);
        $method_getParent_116 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParent", new Class[0]);
        $method_getParentPath_117 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParentPath", new Class[] { java.lang.String.class });
        $method_getParents_118 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParents", new Class[0]);
        $method_getPath_119 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getPath", new Class[0]);
        $method_getPath_120 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPath", new Class[] { java.lang.String.class });
        $method_getPathUrl_121 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getPathUrl", new Class[0]);
        $method_getPaths_122 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPaths", new Class[] { java.lang.String.class });
        $method_getPermission_123 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermission", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, com.ralnoro.services.security.PermissionInterface.class });
        $method_getPermissions_124 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class });
        // String[].class matches a parameter declared as a String array. The array class token is
        // distinct from String.class, so the lookup finds only the array-taking overload.
        $method_getPermissions_125 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, java.lang.String[].class });
        $method_getPostCode_126 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getPostCode", new Class[0]);
        $method_getPreCode_127 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getPreCode", new Class[0]);
        $method_getPreviousVersionNames_128 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPreviousVersionNames", new Class[0]);
        $method_getPrimaryPropertyGroup_129 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrimaryPropertyGroup", new Class[0]);
        $method_getProcessorInterface_130 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getProcessorInterface", new Class[] { java.lang.String.class });
        $method_getPrompt_131 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompt", new Class[0]);
        $method_getPrompts_132 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompts", new Class[0]);
        $method_getProperties_133 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getProperties", new Class[0]);
        $method_getPropertyBag_134 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertyBag", new Class[0]);
        $method_getPropertySets_135 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertySets", new Class[0]);
        $method_getPropertyTemplateName_136 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getPropertyTemplateName", new Class[0]);
        $method_getReadableUrl_137 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getReadableUrl", new Class[0]);
        $method_getRemarksList_138 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRemarksList", new Class[0]);
        $method_getReportCodeDirectoryPath_139 = (com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface.class).getMethod("getReportCodeDirectoryPath", new Class[0]);
        $method_getReportTemplateDirectoryPath_140 = (com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface.class).getMethod("getReportTemplateDirectoryPath", new Class[0]);
        $method_getReportType_141 = (com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface.class).getMethod("getReportType", new Class[0]);
        $method_getReportURL_142 = (com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface.class).getMethod("getReportURL", new Class[0]);
        $method_getReposId_143 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposId", new Class[0]);
        $method_getReposKey_144 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposKey", new Class[0]);
        $method_getRepository_145 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepository", new Class[0]);
        $method_getRepositoryEntity_146 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryEntity", new Class[0]);
        $method_getRepositoryName_147 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryName", new Class[0]);
        $method_getResourceFolder_148 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getResourceFolder", new Class[0]);
        $method_getResponsibleParties_149 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getResponsibleParties", new Class[0]);
        $method_getSASCode_150 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getSASCode", new Class[0]);
        $method_getSASCodeVersion_151 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getSASCodeVersion", new Class[] { java.lang.String.class });
        $method_getSASLog_152 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getSASLog", new Class[0]);
        $method_getSASLogVersion_153 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getSASLogVersion", new Class[] { java.lang.String.class });
        $method_getSASOutput_154 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getSASOutput", new Class[0]);
        $method_getServerName_155 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getServerName", new Class[0]);
        $method_getState_156 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getState", new Class[0]);
        $method_getSubfolder_157 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolder", new Class[] { java.lang.String.class });
        // The no-argument getSubfolders is found on FolderInterface, while the boolean overload on
        // the next line is found on MMFolderInterface. Each is stored in its own field.
        $method_getSubfolders_158 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolders", new Class[0]);
        $method_getSubfolders_159 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getSubfolders", new Class[] { boolean.class });
        $method_getTemplate_160 = (com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface.class).getMethod("getTemplate", new Class[0]);
        $method_getTemplateName_161 = (com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface.class).getMethod("getTemplateName", new Class[0]);
        $method_getTextAttachment_162 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextAttachment", new Class[] { java.lang.String.class });
        $method_getTextFile_163 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextFile", new Class[] { java.lang.String.class });
        $method_getTotalNumberOfItems_164 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getTotalNumberOfItems", new Class[0]);
        $method_getTrackingId_165 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getTrackingId", new Class[0]);
        $method_getTransformationCode_166 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getTransformationCode", new Class[0]);
        $method_getType_167 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getType", new Class[0]);
        $method_getTypeDescriptor_168 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getTypeDescriptor", new Class[0]);
        $method_getUsageVersion_169 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsageVersion", new Class[0]);
        $method_getUsedByPrototypes_170 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsedByPrototypes", new Class[0]);
        $method_getUserCode_171 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("getUserCode", new Class[0]);
        $method_getUserProperties_172 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getUserProperties", new Class[0]);
        $method_getUsingPrototype_173 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsingPrototype", new Class[0]);
        $method_getVersion_174 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getVersion", new Class[] { java.lang.String.class });
        $method_hasDuplicate_175 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicate", new Class[] { java.lang.String.class, java.lang.String.class });
        $method_hasDuplicateSubfolder_176 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicateSubfolder", new Class[] { java.lang.String.class });
        $method_insertChild_177 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("insertChild", new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class, int.class });
        $method_isAuthorized_178 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isAuthorized", new Class[] { java.lang.String.class });
        $method_isCompatible_179 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isCompatible", new Class[0]);
        $method_isDeleted_180 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDeleted", new Class[0]);
        $method_isDestroyed_181 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDestroyed", new Class[0]);
        $method_isEmpty_182 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isEmpty", new Class[0]);
        $method_isItemNameUnique_183 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isItemNameUnique", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
        $method_isLoggingEnabled_184 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isLoggingEnabled", new Class[] { int.class, java.lang.String.class });
        $method_isObjectAlive_185 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isObjectAlive", new Class[0]);
        $method_isReadCompatible_186 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isReadCompatible", new Class[0]);
        $method_logMessage_187 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("logMessage", new Class[] { int.class, java.lang.String.class, java.lang.String.class, java.lang.Throwable.class });
        $method_makeSubfolder_188 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", new Class[] { java.lang.String.class });
        $method_makeSubfolder_189 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", new Class[] { java.lang.String.class, java.lang.String.class });
        $method_mapNameToFilesystem_190 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapNameToFilesystem", new Class[] { int.class, java.lang.String.class, java.lang.String.class });
        $method_mapUrlToFilesystem_191 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapUrlToFilesystem", new Class[] { int.class, java.lang.String.class, java.lang.String.class });
        $method_moveMembersOnOverflow_192 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("moveMembersOnOverflow", new Class[0]);
        $method_moveTo_193 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("moveTo", new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class });
        $method_newChild_194 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("newChild", new Class[] { java.lang.String.class, java.lang.String.class });
        $method_newServiceObject_195 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("newServiceObject", new Class[0]);
        $method_refresh_196 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("refresh", new Class[0]);
        $method_removeAccessControl_197 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeAccessControl", new Class[] { com.ralnoro.services.information.metadata.AccessControlEntryInterface.class });
        $method_removeAssociation_198 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeAssociation", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
        $method_removeChild_199 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("removeChild", new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class });
        $method_removeDocument_200 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeDocument", new Class[] { com.ralnoro.services.information.metadata.DocumentInterface.class });
        $method_removeExtension_201 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeExtension", new Class[] { java.lang.String.class });
        $method_removeGroup_202 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeGroup", new Class[] { com.ralnoro.services.information.metadata.GroupInterface.class });
        $method_removeImplementor_203 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeImplementor", new Class[] { com.ralnoro.services.information.metadata.SoftwareComponentInterface.class });
        $method_removeItem_204 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeItem", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
        $method_removeKeyword_205 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeKeyword", new Class[] { java.lang.String.class });
        $method_removeObjectProperty_206 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeObjectProperty", new Class[] { com.ralnoro.services.information.metadata.PropertyInterface.class });
        $method_removePermissions_207 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePermissions", new Class[] { java.util.List.class, java.util.List.class });
        $method_removePrompt_208 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePrompt", new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
        $method_removePropertySet_209 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePropertySet", new Class[] { com.ralnoro.services.information.metadata.PropertySetInterface.class });
        $method_removeResponsibleParty_210 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeResponsibleParty", new Class[] { com.ralnoro.services.information.publicobject.Responsibility.class });
        $method_removeSubfolder_211 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeSubfolder", new Class[] { java.lang.String.class });
        $method_removeUsedByPrototype_212 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeUsedByPrototype", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
        $method_removeUserAttribute_213 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeUserAttribute", new Class[] { java.lang.String.class });
        $method_rollback_214 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("rollback", new Class[0]);
        $method_setAttribute_215 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttribute", new Class[] { java.lang.String.class, java.lang.String.class });
        $method_setAttributes_216 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttributes", new Class[] { java.util.Map.class });
        $method_setCodePath_217 = (com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface.class).getMethod("setCodePath", new Class[] { java.lang.String.class });
        $method_setContentCreateDate_218 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentCreateDate", new Class[] { java.util.Date.class });
        $method_setContentModifyDate_219 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentModifyDate", new Class[] { java.util.Date.class });
        // String[][].class matches the two-dimensional array parameter of setDSInfo exactly. A
        // one-dimensional token would not find it.
        $method_setDSInfo_220 = (com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface.class).getMethod("setDSInfo", new Class[] { java.lang.String[][].class });
        $method_setDeleted_221 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDeleted", new Class[0]);
        $method_setDescription_222 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDescription", new Class[] { java.lang.String.class });
        $method_setDocuments_223 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDocuments", new Class[] { java.util.List.class });
        $method_setExtensions_224 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setExtensions", new Class[] { java.util.List.class });
        $method_setFolderType_225 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setFolderType", new Class[] { java.lang.String.class });
        $method_setGUID_226 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGUID", new Class[] { java.lang.String.class });
        $method_setGeneralProperties_227 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("setGeneralProperties", new Class[] { java.util.Map.class });
        $method_setGroups_228 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGroups", new Class[] { java.util.List.class });
        $method_setIndicatorDefined_229 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setIndicatorDefined", new Class[] { java.lang.String.class });
        $method_setKeywords_230 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setKeywords", new Class[] { java.util.List.class });
        $method_setMMAttribute_231 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttribute", new Class[] { java.lang.String.class, java.lang.String.class });
        $method_setMMAttributes_232 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttributes", new Class[] { java.util.Map.class });
        $method_setMMUserAttributes_233 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMUserAttributes", new Class[] { java.util.Map.class });
        $method_setModels_234 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("setModels", new Class[] { java.util.List.class });
        $method_setName_235 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setName", new Class[] { java.lang.String.class });
        $method_setObjectProperties_236 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setObjectProperties", new Class[] { java.util.List.class });
        $method_setOwner_237 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setOwner", new Class[] { java.lang.String.class });
        $method_setPermission_238 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPermission", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, com.ralnoro.services.security.PermissionInterface.class });
        $method_setPostCode_239 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("setPostCode", new Class[] { java.lang.String.class });
        $method_setPreCode_240 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("setPreCode", new Class[] { java.lang.String.class });
        $method_setPrimaryPropertyGroup_241 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrimaryPropertyGroup", new Class[] { com.ralnoro.services.information.metadata.PropertyGroupInterface.class });
        $method_setPrompt_242 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompt", new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
        $method_setPrompts_243 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompts", new Class[] { java.util.List.class });
        $method_setProperties_244 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setProperties", new Class[] { java.util.Map.class });
        $method_setRemarksList_245 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRemarksList", new Class[] { java.util.List.class });
        $method_setRepository_246 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRepository", new Class[] { com.ralnoro.services.information.RepositoryInterface.class });
        $method_setStyle_247 = (com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface.class).getMethod("setStyle", new Class[] { java.lang.String.class });
        $method_setUserCode_248 = (com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface.class).getMethod("setUserCode", new Class[] { java.lang.String.class });
        $method_setUserProperties_249 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setUserProperties", new Class[] { java.util.Map.class });
        $method_setUsingPrototype_250 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setUsingPrototype", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
        $method_startTransaction_251 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("startTransaction", new Class[0]);
        $method_toByteArray_252 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("toByteArray", new Class[0]);
        $method_transactionEvent_253 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("transactionEvent", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
        $method_uncheckout_254 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("uncheckout", new Class[0]);
        $method_update_255 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("update", new Class[0]);
        $method_updateFromBag_256 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("updateFromBag", new Class[] { com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface.class });
        $method_version_257 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("version", new Class[0]);
      } catch (NoSuchMethodException e) {
        // NoSuchMethodError is an Error, so the JVM propagates it out of class initialization
        // without wrapping it in ExceptionInInitializerError. The class is then marked as failed,
        // and later attempts to use it raise NoClassDefFoundError.
        throw new NoSuchMethodError("stub class initialization failed");
      }
    }




    // constructors
    public AdHocReport_Stub(RemoteRef remoteRef)
    {
        // RemoteStub keeps remoteRef in the inherited protected field ref, which every method
        // below calls invoke on. No null check is made, so a null reference fails only at the
        // first call, with NullPointerException.
        super(remoteRef);
    }

    // methods
    public void add()
        throws ServiceException, RemoteException
    {
        try
        {
            // With no parameters, null is passed as the argument array. The long is the method
            // hash that RemoteRef.invoke uses to identify the operation to the server, and the
            // returned value is ignored because add returns nothing.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
            return;
        }
        catch (RuntimeException e)
        {
            // Runtime exceptions are caught first so the catch-all at the end cannot wrap them.
            // This includes those raised locally and those the server threw, which invoke rethrows
            // in this JVM.
            throw e;
        }
        catch (RemoteException e)
        {
            // RemoteException covers transport and marshalling failures and passes through
            // unchanged. UnexpectedException, used below, is itself a RemoteException, so a caller
            // catching RemoteException also sees wrapped failures.
            throw e;
        }
        catch (ServiceException e)
        {
            // ServiceException is in the throws clause of add, so a failure of this kind reaches
            // the caller exactly as it was thrown.
            throw e;
        }
        catch (Exception e)
        {
            // Control reaches here only for checked exceptions outside the declared list, since
            // RemoteRef.invoke is declared to throw Exception. Wrapping keeps the method within
            // its throws clause, and the original stays reachable through getCause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The entry travels as the only element of the argument array. RMI can marshal it only if it
     * is serializable or a remote object, and a marshalling failure surfaces as a RemoteException
     * from invoke.
     */
    public void addAccessControl(AccessControlEntryInterface entry)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addAccessControl_1, new Object[]{entry}, -1959013048160515739L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The parameter type is MetadataInterface, which this class also implements, so another stub
     * of this kind can be passed. It is sent as a remote reference rather than copied, and nothing
     * is returned.
     */
    public void addAssociation(MetadataInterface association)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addAssociation_2, new Object[]{association}, 2885151860097553276L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Name and value go into the array in that order, matching the String, String lookup for
     * $method_addAttribute_3. Swapping them here would swap them on the server with no error.
     */
    public void addAttribute(String name, String value)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addAttribute_3, new Object[]{name, value}, 761079132610767109L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The map is one argument. RMI passes serializable arguments by copy, so changes the caller
     * makes to the map after this call returns are not seen remotely.
     */
    public void addAttributes(Map attributes)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addAttributes_4, new Object[]{attributes}, 7593328259419364732L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast from Object to ContentInterface, and a null reply casts to null.
     * ItemAlreadyExistsException has no catch of its own, so it reaches the caller unwrapped only
     * when it is a subtype of one of the caught exception types.
     */
    public ContentInterface addBinaryAttachment(InputStream stream, String name, Map attributes)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_addBinaryAttachment_5,
                    new Object[]{stream, name, attributes}, 4499547475465171979L);
            return ((ContentInterface)result);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The primitive flag is boxed with the shared Boolean.TRUE or Boolean.FALSE constants because
     * the argument array holds only objects. For flag true the array is {stream, name,
     * Boolean.TRUE}.
     */
    public ContentInterface addBinaryFile(InputStream stream, String name, boolean flag)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_addBinaryFile_6,
                    new Object[]{stream, name, flag ? Boolean.TRUE : Boolean.FALSE}, 8776158346438676333L);
            return ((ContentInterface)result);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The child goes as the single array element, and the Method comes from the lookup made on
     * MutableContainerInterface. Any failure of the remote addChild arrives through the same four
     * catches.
     */
    public void addChild(PublicObjectInterface child)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addChild_7, new Object[]{child}, 8733002581666919890L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The document is sent as the only argument and the result is discarded. The stub keeps no
     * local record of added documents, so getDocuments must make its own remote call to see the
     * change.
     */
    public void addDocument(DocumentInterface document)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addDocument_8, new Object[]{document}, -8602279291696268165L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The three Strings keep their positions: addExtension("k", "v", "t") sends {"k", "v", "t"} as
     * name, value and type. A null in any slot is sent as null.
     */
    public void addExtension(String name, String value, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addExtension_9, new Object[]{name, value, type}, -8576251689251054743L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * One GroupInterface argument goes to the remote addGroup. removeGroup further down uses a
     * different Method and hash, so each call reaches its own server operation.
     */
    public void addGroup(GroupInterface group)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addGroup_10, new Object[]{group}, -4510615404322099249L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Key and value are packed in that order as two Strings. The operation is looked up on
     * MMFolderInterface rather than MetadataInterface.
     */
    public void addHistory(String key, String value)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addHistory_11, new Object[]{key, value}, 1291587196713431389L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The component is the single argument, and the void result is ignored. The paired
     * removeImplementor is a separate remote call with its own hash.
     */
    public void addImplementor(SoftwareComponentInterface component)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addImplementor_12, new Object[]{component}, 3671917689200591261L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only the item reference crosses the wire, and checking it, for example against
     * isItemNameUnique, is not done here. Any rejection comes back as a ServiceException or
     * RuntimeException from the server.
     */
    public void addItem(MetadataInterface item)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addItem_13, new Object[]{item}, 1318004444555907147L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The keyword String is the sole argument. This method declares ServiceException, unlike
     * removeKeyword, which declares only RemoteException.
     */
    public void addKeyword(String keyword)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addKeyword_14, new Object[]{keyword}, 4441610229541387665L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The server's reply is cast to MetadataInterface. If the returned object is itself remote,
     * RMI hands back a stub, otherwise a deserialized copy, so later changes to a copy stay local.
     */
    public MetadataInterface addNewItem(String name, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_addNewItem_15, new Object[]{name, type},
                    -4082275052932016335L);
            return ((MetadataInterface)result);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The note text goes as one String, and the method returns nothing. To read notes back, use
     * getNote or getNoteAsString, each a separate round trip.
     */
    public void addNote(String note)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addNote_16, new Object[]{note}, 7712534430750563219L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Overload resolution at compile time picks this body for a PropertyInterface argument. The
     * body must pair with $method_addObjectProperty_17 and its hash, not with the four-String
     * overload's.
     */
    public void addObjectProperty(PropertyInterface property)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addObjectProperty_17, new Object[]{property},
                    -201275909706460916L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addObjectProperty(String first, String second, String third, String fourth)
        throws ServiceException, RemoteException
    {
        try
        {
            // The four Strings keep their parameter order in the array and pair with the _18
            // Method. Reordering them here would change what the server receives.
            ref.invoke(this, $method_addObjectProperty_18,
                      new Object[]{first, second, third, fourth}, -623876053988348648L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The two lists travel as separate array elements, identities first, permissions second. They
     * are neither merged nor checked against each other before sending.
     */
    public void addPermissions(List identities, List permissions)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addPermissions_19, new Object[]{identities, permissions}, 4266949707165814556L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The name and processor are sent in that order. The lookup for this operation was made on
     * PublicObjectInterface.
     */
    public void addProcessorInterface(String name, ProcessorInterface processor)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addProcessorInterface_20, new Object[]{name, processor},
                    765618523448401727L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The prompt is the single argument. setPrompt and setPrompts below are distinct remote
     * operations, each with its own Method field.
     */
    public void addPrompt(BaseOMRPromptInterface prompt)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addPrompt_21, new Object[]{prompt}, 2387313239210872053L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the property set as the only element of the argument array, and the void result is not
     * used.
     */
    public void addPropertySet(PropertySetInterface propertySet)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addPropertySet_22, new Object[]{propertySet}, -5307732752993837446L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * One RemarksInterface argument and no result. Reading remarks back is done by getRemarksList
     * in a separate round trip.
     */
    public void addRemark(RemarksInterface remark)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addRemark_23, new Object[]{remark}, 1300461909816599354L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Responsibility value is marshalled as the single argument. removeResponsibleParty
     * further down forwards the same type to its own operation.
     */
    public void addResponsibleParty(Responsibility responsibility)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addResponsibleParty_24, new Object[]{responsibility}, -4792776271873261033L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The folder argument is typed FolderInterface, which this class implements, so a stub of this
     * class can be passed as the subfolder.
     */
    public void addSubfolder(FolderInterface folder)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addSubfolder_25, new Object[]{folder}, -2299804324852573816L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map attributes)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            // The ReaderAdapter, name and attribute map go in that order, and the ContentInterface
            // reply is cast from Object. ItemAlreadyExistsException follows the same catch path as
            // in addBinaryAttachment.
            Object result = ref.invoke(this, $method_addTextAttachment_26,
                    new Object[]{reader, name, attributes}, 7153395595760515994L);
            return ((ContentInterface)result);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean flag)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            // Same packing as addBinaryFile, with a ReaderAdapter in place of the stream. For flag
            // false the array is {reader, name, Boolean.FALSE}.
            Object result = ref.invoke(this, $method_addTextFile_27,
                    new Object[]{reader, name, flag ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);
            return ((ContentInterface)result);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared, so there is no ServiceException catch. Any checked
     * exception from the server other than a RemoteException arrives wrapped in
     * UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface listener)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_addTransactionListener_28, new Object[]{listener},
                    -6511777332369908940L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The prototype is sent as one argument. Its counterpart removeUsedByPrototype is a separate
     * remote call.
     */
    public void addUsedByPrototype(MetadataInterface prototype)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addUsedByPrototype_29, new Object[]{prototype}, -56984416780417172L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void checkin()
        throws ServiceException, RemoteException
    {
        try
        {
            // checkin, checkout and commit take no arguments and send null. The stub keeps no
            // state between calls, so any required order among them is not checked on this side.
            ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void checkout()
        throws ServiceException, RemoteException
    {
        try
        {
            // A separate round trip from checkin. The return value is ignored because checkout is
            // void.
            ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void commit()
        throws ServiceException, RemoteException
    {
        try
        {
            // Each commit is one remote call. A failure leaves nothing to undo locally, because
            // the stub changes nothing on its own side.
            ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }




  /**
   * The target folder and new name go in that order. The copy comes back cast to
   * MetadataInterface, as a stub if the server returns a remote object.
   */
  public MetadataInterface copyTo(FolderInterface folder, String name)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_copyTo_33,
                   new java.lang.Object[] {folder, name},
                   -8693026299199155888L);
      return ((MetadataInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The association name is the single argument, and the reply must be an Integer, which is
   * unboxed.
   */
  public int countAssociatedObjects(String association)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_countAssociatedObjects_34,
                   new java.lang.Object[] {association},
                   -8632884651968850056L);
      // intValue on a null reply would throw NullPointerException, and a reply of another type
      // throws ClassCastException. Both are runtime exceptions and pass through unwrapped.
      return ((java.lang.Integer) result).intValue();
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public void delete()
    throws ServiceException, RemoteException
  {
    try {
      // The (Object[]) cast on null only picks the array-parameter form for readability. The
      // method has no explicit return and simply ends after invoke.
      ref.invoke(this, $method_delete_35,
                 (java.lang.Object[]) null,
                 5524676105212060426L);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public void deleteAttribute(String name)
    throws ServiceException, RemoteException
  {
    try {
      // The attribute name is sent alone. deleteAttributes, next, sends a whole list in one call
      // instead of one round trip per name.
      ref.invoke(this, $method_deleteAttribute_36,
                 new java.lang.Object[] {name},
                 -7430859456983296692L);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public void deleteAttributes(List names)
    throws ServiceException, RemoteException
  {
    try {
      // The list goes as one element. An empty list is still sent and leaves it to the server to
      // decide what, if anything, to do.
      ref.invoke(this, $method_deleteAttributes_37,
                 new java.lang.Object[] {names},
                 5911159917882062437L);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public void deleteItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try {
      // The item is sent as one argument. Lookup was on FolderInterface, the same interface that
      // declares addItem and removeItem.
      ref.invoke(this, $method_deleteItem_38,
                 new java.lang.Object[] {item},
                 -237655255180519283L);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public void deleteSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try {
      // Only the subfolder's name is sent, not a folder object, unlike addSubfolder, which takes a
      // FolderInterface.
      ref.invoke(this, $method_deleteSubfolder_39,
                 new java.lang.Object[] {name},
                 6688590737044009946L);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Declares only RemoteException, so checked failures from the server other than RemoteException
   * come back inside UnexpectedException. isDestroyed is a separate call that reads the resulting
   * state.
   */
  public void destroy()
    throws RemoteException
  {
    try {
      ref.invoke(this, $method_destroy_40,
                 (java.lang.Object[]) null,
                 6818594404755407126L);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * No arguments. The reply is cast to LifecycleInterface, and a null reply passes through as
   * null.
   */
  public LifecycleInterface findParentLifecycle()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_findParentLifecycle_41,
                   (java.lang.Object[]) null,
                   7437220525979490569L);
      return ((LifecycleInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Same no-argument pattern as findParentLifecycle, with the result cast to FolderInterface.
   */
  public FolderInterface findParentObject()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_findParentObject_42,
                   (java.lang.Object[]) null,
                   3393133954005604187L);
      return ((FolderInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Casts the reply to ProjectInterface. A reply of any other type would throw ClassCastException
   * from this line.
   */
  public ProjectInterface findParentProject()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_findParentProject_43,
                   (java.lang.Object[]) null,
                   -5669489369252394491L);
      return ((ProjectInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The last of the four findParent lookups. Each is an independent remote call with its own hash.
   */
  public VersionInterface findParentVersion()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_findParentVersion_44,
                   (java.lang.Object[]) null,
                   365826195154797513L);
      return ((VersionInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The throws clause lists RemoteException before ServiceException. The order in a throws clause
   * has no effect, and the catches still follow the usual sequence.
   */
  public String generateCode()
    throws RemoteException, ServiceException
  {
    try {
      Object result =
        ref.invoke(this, $method_generateCode_45,
                   (java.lang.Object[]) null,
                   7993456544603573493L);
      return ((String) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Takes no arguments and returns the server's String reply as is.
   */
  public String generateCodeForNonFirstAggregatedReport()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_generateCodeForNonFirstAggregatedReport_46,
                   (java.lang.Object[]) null,
                   2705222447360917130L);
      return ((String) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Two Strings are sent, firstValue then secondValue. The returned String comes from the server
   * unchanged.
   */
  public String generateCodeForTheFirstAggregatedReport(String firstValue, String secondValue)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_generateCodeForTheFirstAggregatedReport_47,
                   new java.lang.Object[] {firstValue, secondValue},
                   7128395620803842686L);
      return ((String) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The reply is cast to String[]. If the array is not a remote object it arrives as a copy, so
   * editing it does not affect the server.
   */
  public String[] generateModelListDataset()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_generateModelListDataset_48,
                   (java.lang.Object[]) null,
                   -7468641295376710570L);
      return ((java.lang.String[]) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The List reply is cast without checking its elements, and whatever element types the server
   * put in it come through as they are.
   */
  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getAccessControls_49,
                   (java.lang.Object[]) null,
                   2025869076689622458L);
      return ((List) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Declared on MMMetadataInterface. The Map reply is a deserialized copy unless it is itself a
   * remote object.
   */
  public Map getAllPropertiesMap()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getAllPropertiesMap_50,
                   (java.lang.Object[]) null,
                   8491287821672854026L);
      return ((Map) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The association name is the single argument, and the result is a List. countAssociatedObjects
   * is the separate call that returns only a count.
   */
  public List getAssociatedObjects(String association)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getAssociatedObjects_51,
                   new java.lang.Object[] {association},
                   -8148529290345755162L);
      return ((List) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public ContentInterface getAttachmentContent(String name)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try {
      // The attachment name is sent, and the ContentInterface reply is cast. This method has a
      // dedicated FileNotFoundException catch.
      Object result =
        ref.invoke(this, $method_getAttachmentContent_52,
                   new java.lang.Object[] {name},
                   -1960948503673154861L);
      return ((ContentInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (FileNotFoundException filenotfoundexception) {
      // FileNotFoundException is an IOException but not a RemoteException, so without this catch
      // the final catch would wrap it in UnexpectedException.
      throw filenotfoundexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * A single name goes out and a String comes back. getAttributes fetches all attributes in one
   * call instead.
   */
  public String getAttribute(String name)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getAttribute_53,
                   new java.lang.Object[] {name},
                   2963675235010960570L);
      return ((String) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * No arguments. The Map reply is cast unchecked.
   */
  public Map getAttributes()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getAttributes_54,
                   (java.lang.Object[]) null,
                   763275660637133954L);
      return ((Map) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Casts the reply to AuthorizationUtilInterface. If the server returns a remote object, later
   * calls on the result also go over the network.
   */
  public AuthorizationUtilInterface getAuthorizationUtil()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getAuthorizationUtil_55,
                   (java.lang.Object[]) null,
                   -999185121169981046L);
      return ((AuthorizationUtilInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The reply is cast to InputStream. It is only what RMI could marshal back, and
   * FileNotFoundException has its own catch as in getAttachmentContent.
   */
  public InputStream getBinaryAttachment(String name)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getBinaryAttachment_56,
                   new java.lang.Object[] {name},
                   -4434508598421637295L);
      return ((InputStream) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (FileNotFoundException filenotfoundexception) {
      throw filenotfoundexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Same shape as getBinaryAttachment but bound to the getBinaryFile Method and hash.
   */
  public InputStream getBinaryFile(String name)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getBinaryFile_57,
                   new java.lang.Object[] {name},
                   827945639094940671L);
      return ((InputStream) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (FileNotFoundException filenotfoundexception) {
      throw filenotfoundexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  public PublicObjectInterface getChildAt(int index)
    throws ServiceException, RemoteException
  {
    try {
      // The index is boxed with new Integer, so index 3 becomes Integer(3) in the array. Any range
      // check is made remotely.
      Object result =
        ref.invoke(this, $method_getChildAt_58,
                   new java.lang.Object[] {new java.lang.Integer(index)},
                   -5303568000893013556L);
      return ((PublicObjectInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Unboxes an Integer reply. A null reply would raise NullPointerException at intValue.
   */
  public int getChildCount()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getChildCount_59,
                   (java.lang.Object[]) null,
                   -4047708983218406137L);
      return ((java.lang.Integer) result).intValue();
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The no-argument overload, paired with $method_getChildren_60.
   */
  public List getChildren()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getChildren_60,
                   (java.lang.Object[]) null,
                   -959599642688700452L);
      return ((List) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The filter String selects the _61 overload, and a null filter is sent as null.
   */
  public List getChildren(String filter)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getChildren_61,
                   new java.lang.Object[] {filter},
                   -7516628806672210400L);
      return ((List) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Declares only RemoteException. The returned Comparator is used locally, so whatever object
   * comes back runs in the caller's JVM.
   */
  public Comparator getComparator()
    throws RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getComparator_62,
                   (java.lang.Object[]) null,
                   -2334929987352635315L);
      return ((Comparator) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The reply is cast to PublicObjectContainerInterface, an operation found on
   * PublicObjectInterface.
   */
  public PublicObjectContainerInterface getContainer()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getContainer_63,
                   (java.lang.Object[]) null,
                   3548151657593238510L);
      return ((PublicObjectContainerInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The name is the single argument, the reply is cast to ContentInterface, and
   * FileNotFoundException is rethrown as declared.
   */
  public ContentInterface getContent(String name)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getContent_64,
                   new java.lang.Object[] {name},
                   2866950258644469729L);
      return ((ContentInterface) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (FileNotFoundException filenotfoundexception) {
      throw filenotfoundexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The Date reply is a serialized copy, so changing it does not change the server's value.
   * setContentCreateDate sends a new one.
   */
  public Date getContentCreateDate()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getContentCreateDate_65,
                   (java.lang.Object[]) null,
                   -6786159478504750201L);
      return ((java.util.Date) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * No arguments. The ContentInfo reply is cast without further checks.
   */
  public ContentInfo getContentInfo()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getContentInfo_66,
                   (java.lang.Object[]) null,
                   8273143324107921735L);
      return ((ContentInfo) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * The flag is boxed into Boolean.TRUE or Boolean.FALSE, and the List reply is cast.
   */
  public List getContentItems(boolean flag)
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getContentItems_67,
                   new java.lang.Object[] {flag ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE},
                   -7352497924146843144L);
      return ((List) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }

  /**
   * Mirrors getContentCreateDate with its own Method and hash. Two such calls are not atomic and
   * may see different server states.
   */
  public Date getContentModifyDate()
    throws ServiceException, RemoteException
  {
    try {
      Object result =
        ref.invoke(this, $method_getContentModifyDate_68,
                   (java.lang.Object[]) null,
                   -2539239537873965391L);
      return ((java.util.Date) result);
    } catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    } catch (RemoteException remoteexception) {
      throw remoteexception;
    } catch (ServiceException serviceexception) {
      throw serviceexception;
    } catch (java.lang.Exception exception) {
      throw new java.rmi.UnexpectedException(
                                             "undeclared checked exception",
                                             exception);
    }
  }



    public java.util.Date getCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // A null argument array and a Date reply. The cast is to java.util.Date.
            Object result = ref.invoke(this, $method_getCreateDate_69, null, 8951706297049082161L);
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
     * Only RemoteException is declared, so server-side checked failures arrive as
     * UnexpectedException.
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

    /**
     * The documents list is returned as the server sent it, with elements left unchecked.
     */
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
     * IllegalStateException is declared but unchecked. It goes out through the RuntimeException
     * catch unwrapped.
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

    /**
     * A String reply is cast with no further checks.
     */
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

    /**
     * The List reply is returned as is. setExtensions sends a replacement list in one call.
     */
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
     * The reply is cast to the FolderTemplate type named with its full package.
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

    /**
     * No arguments, and the String reply is returned unchanged.
     */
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

    /**
     * Only RemoteException is declared. The reply is cast to Frequency.
     */
    public com.ralnoro.analytics.modelmanager.core.types.Frequency getFrequency() throws java.rmi.RemoteException {
        try {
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

    /**
     * Only RemoteException is declared. setGUID, further down, sends a new value.
     */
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

    /**
     * The Map reply is cast without inspection.
     */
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

    /**
     * The List reply is cast unchecked. setGroups replaces the whole list in one call.
     */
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

    /**
     * getHistory returns a List and getHistoryAsString returns a String. Each is its own round
     * trip.
     */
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

    /**
     * String form of the history, fetched separately from getHistory.
     */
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

    /**
     * Found on PublicObjectInterface. The String reply is returned as is.
     */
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

    /**
     * Returns the server's List of identities unchanged.
     */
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

    /**
     * The List reply is cast unchecked.
     */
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

    /**
     * Only RemoteException is declared, so checked server errors are wrapped.
     */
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
            // The String and the Class go in that order. The Class is serialized by name, so the
            // receiving JVM must be able to load that class for the call to succeed.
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
            // Both parameters are Strings, sent in parameter order, and the reply is cast to
            // MetadataInterface.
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
            // Both ints are boxed, so (0, 10) becomes {Integer(0), Integer(10)}. Bounds are
            // interpreted remotely.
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
            // The two boxed ints come first and the String third, matching the _91 lookup order.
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

    /**
     * Paired with $method_getItem_87 even though it appears after the _91 method. Only the field,
     * not the position in the file, decides the operation.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface getItem(String $param_String_1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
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

    /**
     * The Class argument is serialized by name, as in getItemByClass, and the reply is a List.
     */
    public java.util.List getItemsByClass(Class $param_Class_1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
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

    /**
     * A single type String goes out and a List comes back.
     */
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

    /**
     * Returns every item the server sends in one List. getItemSublist fetches a range instead.
     */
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

    /**
     * Only RemoteException is declared. The List reply is cast unchecked.
     */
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

    /**
     * Only RemoteException is declared, and the String reply is returned unchanged.
     */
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

    /**
     * The Date reply is a copy. Only RemoteException is declared.
     */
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

    /**
     * The String reply is returned as is.
     */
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

    /**
     * The name is the single argument. setMMAttribute sends a name and value pair back.
     */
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

    /**
     * No arguments, and the Map reply is cast.
     */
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
            // The no-argument overload declares ServiceException, unlike the String overload that
            // follows.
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

    public String getMMPath(String $param_String_1) throws java.rmi.RemoteException {
        try {
            // Only RemoteException is declared here, so a ServiceException from the server would
            // arrive wrapped in UnexpectedException.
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
            // The Map reply is cast. setMMUserAttributes sends a replacement map.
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
            // No arguments, and the String reply is cast.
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
            // A separate round trip from getMacroVariables, with its own hash.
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
            // Only RemoteException is declared. The List reply is returned unchanged.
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
            // Unlike getModelIds, this method declares ServiceException.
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
            // The List reply is cast without checking elements. setModels sends a replacement
            // list.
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



	
	public java.util.Date getModifyDate()
			throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // A null argument array and a Date reply cast to java.util.Date.
            Object result = ref.invoke(this, $method_getModifyDate_109, null, -6340275859991883193L);
            return (java.util.Date) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
	}
	
	public String getName() throws java.rmi.RemoteException {
        try {
            // Only RemoteException is declared. setName sends a new value in its own call.
            Object result = ref.invoke(this, $method_getName_110, null, 6317137956467216454L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
	}
	
	public java.util.List getNote() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The List form of the note. getNoteAsString is a separate call returning a String.
            Object result = ref.invoke(this, $method_getNote_111, null, 5211786214878768372L);
            return (java.util.List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}
	
	public String getNoteAsString() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // A separate round trip from getNote, so the two may reflect different server states.
            Object result = ref.invoke(this, $method_getNoteAsString_112, null, -2232222822509168669L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}

	public java.util.List getObjectProperties() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The List reply is cast unchecked. setObjectProperties replaces it in one call.
            Object result = ref.invoke(this, $method_getObjectProperties_113, null, 3790727268128200946L);
            return (java.util.List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}

	public java.net.URI getObjectURI() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The reply is cast to java.net.URI, which arrives as a serialized copy.
            Object result = ref.invoke(this, $method_getObjectURI_114, null, -3389451203774971578L);
            return (java.net.URI) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}

	public String getOwner() throws java.rmi.RemoteException {
        try {
            // Only RemoteException is declared. setOwner declares ServiceException as well.
            Object result = ref.invoke(this, $method_getOwner_115, null, 6336215406482676905L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}
	
	public FolderInterface getParent() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The reply is cast to FolderInterface, and a null reply passes through as null.
            Object result = ref.invoke(this, $method_getParent_116, null, -2900055588143422843L);
            return (FolderInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}
	
	public String getParentPath(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The name is the single argument, and the String reply is returned.
            Object result = ref.invoke(this, $method_getParentPath_117, new Object[]{name}, 7561765735949755548L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}
	
	public java.util.List getParents() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Returns the List of parents exactly as the server sent it.
            Object result = ref.invoke(this, $method_getParents_118, null, -571488120429575443L);
            return (java.util.List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }				
	}
	
	public String getPath() throws java.rmi.RemoteException {
        try {
            // The no-argument getPath, found on FolderInterface, declares only RemoteException.
            Object result = ref.invoke(this, $method_getPath_119, null, -5251162632552855607L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}
	
	public String getPath(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
        	// The String overload, found on MetadataInterface, also declares ServiceException.
        	Object result = ref.invoke(this, $method_getPath_120, new Object[]{ name }, -7796083542636641799L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }					
	}

	public PathUrl getPathUrl() throws com.ralnoro.services.ServiceException, IllegalStateException, java.rmi.RemoteException {
        try {
            // IllegalStateException is unchecked and leaves through the RuntimeException catch
            // unwrapped.
            Object result = ref.invoke(this, $method_getPathUrl_121, null, -5852690016123371910L);
            return (PathUrl) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }							
	}

	public java.util.List getPaths(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // One String goes out and a List of paths comes back.
            Object result = ref.invoke(this, $method_getPaths_122, new Object[]{ name }, 4691299650759510396L);
            return (java.util.List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}

	public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Identity then permission are sent, and the reply is cast to PermissionInterface.
            Object result = ref.invoke(this, $method_getPermission_123, new Object[]{ identity, permission }, -3552837499407280324L);
            return (PermissionInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }				
	}

	public java.util.List getPermissions(IdentityInterface identity) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The single-identity overload, paired with the _124 field.
            Object result = ref.invoke(this, $method_getPermissions_124, new Object[]{ identity }, -1111078348527248939L);
            return (java.util.List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public java.util.List getPermissions(IdentityInterface identity, String[] permissionNames) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
        	// The String array travels as one element rather than being spread out, so {identity,
        	// names} holds exactly two entries whatever the array's length.
        	Object result = ref.invoke(this, $method_getPermissions_125, new Object[]{identity, permissionNames}, 2644692351012011472L);
            return (java.util.List) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public String getPostCode()	throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // No arguments. The String reply is cast. setPostCode sends a replacement.
            Object result = ref.invoke(this, $method_getPostCode_126, null, 1089231273290324608L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public String getPreCode() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Mirrors getPostCode for the pre code, with its own hash.
            Object result = ref.invoke(this, $method_getPreCode_127, null, 3704499144208852440L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public java.util.List getPreviousVersionNames() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The List reply is returned unchanged.
            Object result = ref.invoke(this, $method_getPreviousVersionNames_128, null, 7204703858847556635L);
            return (java.util.List) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public PropertyGroupInterface getPrimaryPropertyGroup() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The reply is cast to PropertyGroupInterface. setPrimaryPropertyGroup sends one back.
            Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_129, null, 2631389917080472673L);
            return (PropertyGroupInterface) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public ProcessorInterface getProcessorInterface(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
        	// The name is the sole argument, and the reply is cast to ProcessorInterface.
        	Object result = ref.invoke(this, $method_getProcessorInterface_130, new Object[]{ name }, -7455685152787409860L);
            return (ProcessorInterface) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }				
	}

	public BaseOMRPromptInterface getPrompt() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The single prompt, cast to BaseOMRPromptInterface. getPrompts fetches a List.
            Object result = ref.invoke(this, $method_getPrompt_131, null, -8198014781657294358L);
            return (BaseOMRPromptInterface) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}

	public java.util.List getPrompts() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // A separate call from getPrompt with its own hash.
            Object result = ref.invoke(this, $method_getPrompts_132, null, -1197915598759181214L);
            return (java.util.List) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }						
	}

	public java.util.Map getProperties() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
        try {
            // The throws clause lists RemoteException first, which has no effect on behaviour.
            Object result = ref.invoke(this, $method_getProperties_133, null, -1106738996309419255L);
            return (java.util.Map) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public PropertyBagInterface getPropertyBag() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The reply is cast to PropertyBagInterface. updateFromBag sends a bag back.
            Object result = ref.invoke(this, $method_getPropertyBag_134, null, -8497447935041176273L);
            return (PropertyBagInterface) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public java.util.List getPropertySets() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The List reply is cast unchecked.
            Object result = ref.invoke(this, $method_getPropertySets_135, null, -8924469251878218100L);
            return (java.util.List) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }				
	}

	public String getPropertyTemplateName()	throws java.rmi.RemoteException {
        try {
        	// Only RemoteException is declared.
        	Object result = ref.invoke(this, $method_getPropertyTemplateName_136, null, -362215203901184215L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public String getReadableUrl() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The String reply is returned as is.
            Object result = ref.invoke(this, $method_getReadableUrl_137, null, -8380096090967485018L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}

	public java.util.List getRemarksList() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The List reply is cast. setRemarksList replaces the whole list.
            Object result = ref.invoke(this, $method_getRemarksList_138, null, -2226885436011130726L);
            return (java.util.List) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }						
	}

	public String getReportCodeDirectoryPath() throws java.rmi.RemoteException {
        try {
        	// Only RemoteException is declared. setCodePath sends a path.
        	Object result = ref.invoke(this, $method_getReportCodeDirectoryPath_139, null, 5466598642428954878L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }					
	}

	public String getReportTemplateDirectoryPath() throws java.rmi.RemoteException {
        try {
        	// Only RemoteException is declared, and the String reply is returned.
        	Object result = ref.invoke(this, $method_getReportTemplateDirectoryPath_140, null, 7484106769300522125L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}

	public ReportType getReportType() throws java.rmi.RemoteException {
        try {
        	// The reply is cast to ReportType, and only RemoteException is declared.
        	Object result = ref.invoke(this, $method_getReportType_141, null, 9106812286763131752L);
            return (ReportType) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}
	
	public String getReportURL() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The String reply is returned unchanged.
            Object result = ref.invoke(this, $method_getReportURL_142, null, 2838875184862057052L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}

	public String getReposId() throws java.rmi.RemoteException {
        try {
        	// Only RemoteException is declared.
        	Object result = ref.invoke(this, $method_getReposId_143, null, -6821354962582609225L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}

	public String getReposKey() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
        	// Unlike getReposId, this method declares ServiceException.
        	Object result = ref.invoke(this, $method_getReposKey_144, null, -129831054376263649L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public RepositoryInterface getRepository() throws java.rmi.RemoteException {
        try {
            // The reply is cast to RepositoryInterface. setRepository sends one back.
            Object result = ref.invoke(this, $method_getRepository_145, null, -111660984176700213L);
            return (RepositoryInterface) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }				
	}

	public Object getRepositoryEntity() throws java.rmi.RemoteException {
        try {
        	// The reply is returned as an Object with no cast, so callers must check its type
        	// themselves.
        	Object result = ref.invoke(this, $method_getRepositoryEntity_146, null, 7600504658432399519L);
            return result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}
	public String getRepositoryName() throws java.rmi.RemoteException {
        try {
        	// Only RemoteException is declared.
        	Object result = ref.invoke(this, $method_getRepositoryName_147, null, -3871187540895422399L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}



    public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
        try {
            // The reply is cast to ResourceInterface.
            Object result = ref.invoke(this, $method_getResourceFolder_148, null, -1093216812260779546L);
            return (ResourceInterface) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getResponsibleParties() throws ServiceException, RemoteException {
        try {
            // Returns the List as the server sent it.
            Object result = ref.invoke(this, $method_getResponsibleParties_149, null, -2103850685834747036L);
            return (List) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getSASCode() throws ServiceException, RemoteException {
        try {
            // No arguments, and the String reply is returned as is.
            Object result = ref.invoke(this, $method_getSASCode_150, null, -1754867573293391146L);
            return (String) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getSASCodeVersion(String arg) throws ServiceException, RemoteException {
        try {
            // The single String argument is sent, and a String comes back.
            Object result = ref.invoke(this, $method_getSASCodeVersion_151, new Object[] { arg }, -5870806515026611975L);
            return (String) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getSASLog() throws ServiceException, RemoteException {
        try {
            // The String reply is returned. getSASLogVersion takes a String argument instead.
            Object result = ref.invoke(this, $method_getSASLog_152, null, 8797569388125271251L);
            return (String) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getSASLogVersion(String arg) throws ServiceException, RemoteException {
        try {
            // Same shape as getSASCodeVersion but bound to its own Method.
            Object result = ref.invoke(this, $method_getSASLogVersion_153, new Object[] { arg }, 4147111814940130480L);
            return (String) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getSASOutput() throws ServiceException, RemoteException {
        try {
            // No arguments and a String reply.
            Object result = ref.invoke(this, $method_getSASOutput_154, null, 5376109252119640664L);
            return (String) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getServerName() throws RemoteException {
        try {
            // Only RemoteException is declared.
            Object result = ref.invoke(this, $method_getServerName_155, null, -8860807504110107708L);
            return (String) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public int getState() throws RemoteException {
        try {
            // Unboxes an Integer reply, and a null reply would throw NullPointerException here.
            Object result = ref.invoke(this, $method_getState_156, null, 905183520575560769L);
            return ((Integer) result).intValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public FolderInterface getSubfolder(String arg) throws ServiceException, RemoteException {
        try {
            // The single name goes out and the reply is cast to FolderInterface.
            Object result = ref.invoke(this, $method_getSubfolder_157, new Object[] { arg }, 311806701885225692L);
            return (FolderInterface) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            // The no-argument overload, found on FolderInterface.
            Object result = ref.invoke(this, $method_getSubfolders_158, null, -137746283044323391L);
            return (List) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getSubfolders(boolean arg) throws ServiceException, RemoteException {
        try {
            // The boolean overload from MMFolderInterface, boxed with the Boolean constants.
            Object result = ref.invoke(this, $method_getSubfolders_159, new Object[] { arg ? Boolean.TRUE : Boolean.FALSE }, -4451292950316998623L);
            return (List) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ReportTemplate getTemplate() throws ServiceException, RemoteException {
        try {
            // The reply is cast to ReportTemplate.
            Object result = ref.invoke(this, $method_getTemplate_160, null, 6701898502051135154L);
            return (ReportTemplate) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getTemplateName() throws RemoteException {
        try {
            // Only RemoteException is declared.
            Object result = ref.invoke(this, $method_getTemplateName_161, null, -53140803014610471L);
            return (String) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Reader getTextAttachment(String arg) throws ServiceException, FileNotFoundException,
            UnsupportedEncodingException, RemoteException {
        try {
            // FileNotFoundException and UnsupportedEncodingException are both IOExceptions but not
            // RemoteExceptions, so each needs its own catch to avoid being wrapped.
            Object result = ref.invoke(this, $method_getTextAttachment_162, new Object[] { arg }, 7208091939597851572L);
            return (Reader) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (FileNotFoundException filenotfoundexception) {
            throw filenotfoundexception;
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            throw unsupportedencodingexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Reader getTextFile(String arg) throws ServiceException, FileNotFoundException,
            UnsupportedEncodingException, RemoteException {
        try {
            // Same exception handling as getTextAttachment, for the getTextFile operation.
            Object result = ref.invoke(this, $method_getTextFile_163, new Object[] { arg }, 7376027017139659472L);
            return (Reader) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (FileNotFoundException filenotfoundexception) {
            throw filenotfoundexception;
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            throw unsupportedencodingexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public int getTotalNumberOfItems() throws ServiceException, RemoteException {
        try {
            // An Integer reply is unboxed. A null reply would throw NullPointerException.
            Object result = ref.invoke(this, $method_getTotalNumberOfItems_164, null, -7302201203350212350L);
            return ((Integer) result).intValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public int getTrackingId() throws RemoteException {
        try {
            // Unboxes an Integer reply, with only RemoteException declared.
            Object result = ref.invoke(this, $method_getTrackingId_165, null, -525969323502907592L);
            return ((Integer) result).intValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getTransformationCode() throws ServiceException, RemoteException {
        try {
            // The List reply is cast unchecked.
            Object result = ref.invoke(this, $method_getTransformationCode_166, null, 3278087357463724404L);
            return (List) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getType() throws RemoteException {
        try {
            // Only RemoteException is declared.
            Object result = ref.invoke(this, $method_getType_167, null, 6339767745089472097L);
            return (String) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        try {
            // The reply is cast to TypeDescriptorInterface.
            Object result = ref.invoke(this, $method_getTypeDescriptor_168, null, -976193137741915495L);
            return (TypeDescriptorInterface) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public UsageVersion getUsageVersion() throws RemoteException {
        try {
            // The reply is cast to UsageVersion, with only RemoteException declared.
            Object result = ref.invoke(this, $method_getUsageVersion_169, null, 2479627007455517193L);
            return (UsageVersion) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getUsedByPrototypes() throws ServiceException, RemoteException {
        try {
            // Returns the List unchanged.
            Object result = ref.invoke(this, $method_getUsedByPrototypes_170, null, -871703469105856936L);
            return (List) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getUserCode() throws ServiceException, RemoteException {
        try {
            // The String reply is returned. setUserCode sends a replacement.
            Object result = ref.invoke(this, $method_getUserCode_171, null, 439167667722546038L);
            return (String) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            // The Map reply is cast. setUserProperties replaces it.
            Object result = ref.invoke(this, $method_getUserProperties_172, null, -3820836364472106488L);
            return (Map) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        try {
            // The reply is cast to MetadataInterface, and a null reply passes through as null.
            Object result = ref.invoke(this, $method_getUsingPrototype_173, null, 5007665736335369826L);
            return (MetadataInterface) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public MetadataInterface getVersion(String arg) throws ServiceException, RemoteException {
        try {
            // The single String argument goes out, and the reply is cast to MetadataInterface.
            Object result = ref.invoke(this, $method_getVersion_174, new Object[] { arg }, -7387317183264214761L);
            return (MetadataInterface) result;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean hasDuplicate(String arg_1, String arg_2) throws ServiceException, RemoteException {
        try {
            // Two Strings are sent, and the Boolean reply is unboxed. A null reply would throw
            // NullPointerException.
            Object result = ref.invoke(this, $method_hasDuplicate_175, new Object[] { arg_1, arg_2 }, -2389882877093995115L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean hasDuplicateSubfolder(String arg) throws ServiceException, RemoteException {
        try {
            // Unboxes the Boolean reply for a single name argument.
            Object result = ref.invoke(this, $method_hasDuplicateSubfolder_176, new Object[] { arg }, -5634004295841982079L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void insertChild(PublicObjectInterface arg_1, int arg_2) throws ServiceException, RemoteException {
        try {
            // The child comes first, then its position boxed with new Integer, so position 2
            // becomes {child, Integer(2)}.
            ref.invoke(this, $method_insertChild_177, new Object[] { arg_1, new Integer(arg_2) }, -1596181210257402746L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isAuthorized(String arg) throws ServiceException, RemoteException {
        try {
            // The String argument is sent and the Boolean reply is unboxed.
            Object result = ref.invoke(this, $method_isAuthorized_178, new Object[] { arg }, -7458754144697034750L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isCompatible() throws RemoteException {
        try {
            // Only RemoteException is declared, and the Boolean reply is unboxed.
            Object result = ref.invoke(this, $method_isCompatible_179, null, 4396838762240044315L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isDeleted() throws RemoteException {
        try {
            // Unboxes the Boolean reply. setDeleted is the separate call that changes it.
            Object result = ref.invoke(this, $method_isDeleted_180, null, 8099807911319441201L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isDestroyed() throws RemoteException {
        try {
            // Only RemoteException is declared, and the Boolean reply is unboxed.
            Object result = ref.invoke(this, $method_isDestroyed_181, null, -1148092397092838689L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isEmpty() throws ServiceException, RemoteException {
        try {
            // Unboxes a Boolean reply, declared on FolderInterface.
            Object result = ref.invoke(this, $method_isEmpty_182, null, 9136275027625107786L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isItemNameUnique(MetadataInterface arg) throws ServiceException, RemoteException {
        try {
            // The item goes as one argument and the Boolean reply is unboxed.
            Object result = ref.invoke(this, $method_isItemNameUnique_183, new Object[] { arg }, -3120174108419834345L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isLoggingEnabled(int arg_1, String arg_2) throws RemoteException {
        try {
            // The int level is boxed and the String follows, so (3, "x") becomes {Integer(3),
            // "x"}.
            Object result = ref
                    .invoke(this, $method_isLoggingEnabled_184, new Object[] { new Integer(arg_1), arg_2 }, 2969419144513885340L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }



    public boolean isObjectAlive() throws ServiceException, RemoteException {
        try {
            // The Boolean reply is unboxed, and ServiceException is declared.
            Object result = ref.invoke(this, $method_isObjectAlive_185, (Object[]) null, 8154455009868232890L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public boolean isReadCompatible() throws RemoteException {
        try {
            // Only RemoteException is declared.
            Object result = ref.invoke(this, $method_isReadCompatible_186, (Object[]) null, -5239268838906397000L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void logMessage(int level, String source, String message, Throwable cause) throws RemoteException {
        try {
            // The level is boxed. Throwable is Serializable, so the cause travels as a copy with
            // its stack trace.
            ref.invoke(this, $method_logMessage_187, new Object[]{new Integer(level), source, message, cause}, 906756488655417102L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            // The single-name overload, paired with the _188 field.
            Object result = ref.invoke(this, $method_makeSubfolder_188, new Object[]{name}, -1592719522784438389L);
            return (FolderInterface) result;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
        try {
            // Two Strings are sent, name then description, paired with the _189 field.
            Object result = ref.invoke(this, $method_makeSubfolder_189, new Object[]{name, description}, 9205646082851431090L);
            return (FolderInterface) result;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String mapNameToFilesystem(int mapType, String value, String suffix) throws IllegalArgumentException, RemoteException {
        try {
            // The mapType is boxed and the two Strings follow. IllegalArgumentException is
            // unchecked and passes through unwrapped.
            Object result = ref.invoke(this, $method_mapNameToFilesystem_190, new Object[]{new Integer(mapType), value, suffix}, -2603739859729675193L);
            return (String) result;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String mapUrlToFilesystem(int mapType, String value, String suffix) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            // Same packing as mapNameToFilesystem, plus a ServiceException catch.
            Object result = ref.invoke(this, $method_mapUrlToFilesystem_191, new Object[]{new Integer(mapType), value, suffix}, 6144668774629123352L);
            return (String) result;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
        try {
            // No arguments, and the Boolean reply is unboxed.
            Object result = ref.invoke(this, $method_moveMembersOnOverflow_192, (Object[]) null, -3017997695512880933L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            // The destination folder is the single argument, and nothing is returned.
            ref.invoke(this, $method_moveTo_193, new Object[]{folder}, 7580459055171175779L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public PublicObjectInterface newChild(String name, String type) throws ServiceException, RemoteException {
        try {
            // Name then type are sent, and the reply is cast to PublicObjectInterface.
            Object result = ref.invoke(this, $method_newChild_194, new Object[]{name, type}, -8642708394687445570L);
            return (PublicObjectInterface) result;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            // The reply is returned as an Object with no cast.
            Object result = ref.invoke(this, $method_newServiceObject_195, (Object[]) null, -1437652691020425890L);
            return result;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void refresh() throws ServiceException, RemoteException {
        try {
            // No arguments and no result. Since the stub caches nothing, this affects only the
            // server side.
            ref.invoke(this, $method_refresh_196, (Object[]) null, -1839555486148286050L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
        try {
            // The entry is sent to be removed, through a call separate from addAccessControl.
            ref.invoke(this, $method_removeAccessControl_197, new Object[]{entry}, -1862049023385373997L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeAssociation(MetadataInterface associated) throws ServiceException, RemoteException {
        try {
            // The associated object goes as one argument.
            ref.invoke(this, $method_removeAssociation_198, new Object[]{associated}, -8758338492709473604L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            // The child goes as the single argument, and nothing is returned.
            ref.invoke(this, $method_removeChild_199, new Object[]{child}, -8864067691836523255L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException {
        try {
            // The document reference is sent once, and nothing is returned.
            ref.invoke(this, $method_removeDocument_200, new Object[]{document}, -626157738803042824L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeExtension(String extensionName) throws ServiceException, RemoteException {
        try {
            // Only the extension name is sent, unlike addExtension, which sends three Strings.
            ref.invoke(this, $method_removeExtension_201, new Object[]{extensionName}, -2243322018182452874L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            // The single GroupInterface argument is sent.
            ref.invoke(this, $method_removeGroup_202, new Object[]{group}, -3683212088916611931L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
        try {
            // The implementor is the sole argument.
            ref.invoke(this, $method_removeImplementor_203, new Object[]{implementor}, -4242807329324674108L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            // The item is sent, and nothing is returned.
            ref.invoke(this, $method_removeItem_204, new Object[]{item}, 6453807741325920756L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeKeyword(String keyword) throws RemoteException {
        try {
            // Only RemoteException is declared, so a ServiceException from the server would be
            // wrapped.
            ref.invoke(this, $method_removeKeyword_205, new Object[]{keyword}, -2945422562335956220L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            // The PropertyInterface is sent as one argument.
            ref.invoke(this, $method_removeObjectProperty_206, new Object[]{property}, 8562020026125038827L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            // Identities and permissions go as two separate elements, as in addPermissions.
            ref.invoke(this, $method_removePermissions_207, new Object[]{identities, permissions}, -1430451686368349931L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            // The prompt is the single argument.
            ref.invoke(this, $method_removePrompt_208, new Object[]{prompt}, 4878571439251676625L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            // The property set is sent, and nothing is returned.
            ref.invoke(this, $method_removePropertySet_209, new Object[]{propertySet}, -1762761268643204279L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            // The Responsibility value is sent as the sole argument.
            ref.invoke(this, $method_removeResponsibleParty_210, new Object[]{responsibility}, 4830765569045425021L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            // The subfolder is named by String, and nothing is returned.
            ref.invoke(this, $method_removeSubfolder_211, new Object[]{name}, -740700155480035133L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            // The prototype is sent as one argument.
            ref.invoke(this, $method_removeUsedByPrototype_212, new Object[]{prototype}, -4720865520760467769L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void removeUserAttribute(String name) throws ServiceException, RemoteException {
        try {
            // The name is sent, and the method is declared on MMFolderInterface.
            ref.invoke(this, $method_removeUserAttribute_213, new Object[]{name}, 8882137528149707820L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void rollback() throws ServiceException, RemoteException {
        try {
            // No arguments and no result. Pairing with startTransaction and commit is not checked
            // here.
            ref.invoke(this, $method_rollback_214, (Object[]) null, -2202008398766919932L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            // Name then value are sent as two Strings.
            ref.invoke(this, $method_setAttribute_215, new Object[]{name, value}, -2458388572954640062L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            // The map is passed by copy as one argument.
            ref.invoke(this, $method_setAttributes_216, new Object[]{attributes}, 8200640145628384533L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setCodePath(String codePath) throws RemoteException {
        try {
            // Only RemoteException is declared.
            ref.invoke(this, $method_setCodePath_217, new Object[]{codePath}, -2242342926925262527L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
        try {
            // The Date is sent as a serialized copy, so later edits by the caller are not seen
            // remotely.
            ref.invoke(this, $method_setContentCreateDate_218, new Object[]{date}, -3026614709938785542L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
        try {
            // Same as setContentCreateDate for the modify date.
            ref.invoke(this, $method_setContentModifyDate_219, new Object[]{date}, -5147168707197780719L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }



	public void setDSInfo(String name[][]) throws ServiceException, RemoteException {
		try {
			// The whole two-dimensional array is one element, so {{"a","b"}} is sent as
			// Object[]{that array}, of length one.
			ref.invoke(this, $method_setDSInfo_220, new Object[] { name }, -2826843897264764262L);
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

	public void setDeleted() throws RemoteException {
		try {
			// A null argument array with only RemoteException declared.
			ref.invoke(this, $method_setDeleted_221, null, -5004225688189518098L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setDescription(String s) throws RemoteException {
		try {
			// Only RemoteException is declared, so checked server errors are wrapped.
			ref.invoke(this, $method_setDescription_222, new Object[] { s }, 1187524813690193809L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setDocuments(List list) throws ServiceException, RemoteException {
		try {
			// The list is passed as one element.
			ref.invoke(this, $method_setDocuments_223, new Object[] { list }, 4887713659993296414L);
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

	public void setExtensions(List list) throws ServiceException, RemoteException {
		try {
			// The list goes as the sole argument.
			ref.invoke(this, $method_setExtensions_224, new Object[] { list }, -8569115626697169622L);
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

	public void setFolderType(String s) throws ServiceException, RemoteException {
		try {
			// The String is sent alone.
			ref.invoke(this, $method_setFolderType_225, new Object[] { s }, -7787676360753664499L);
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

	public void setGUID(String s) throws IllegalStateException, RemoteException {
		try {
			// IllegalStateException is unchecked and passes through the RuntimeException catch.
			ref.invoke(this, $method_setGUID_226, new Object[] { s }, -8022097097633271269L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setGeneralProperties(Map map) throws ServiceException, RemoteException {
		try {
			// The map is sent by copy.
			ref.invoke(this, $method_setGeneralProperties_227, new Object[] { map }, -2076829255794239846L);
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

	public void setGroups(List list) throws ServiceException, RemoteException {
		try {
			// The list goes as one element.
			ref.invoke(this, $method_setGroups_228, new Object[] { list }, -9212897321217132214L);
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

	public void setIndicatorDefined(String s) throws ServiceException, RemoteException {
		try {
			// The String argument is sent alone.
			ref.invoke(this, $method_setIndicatorDefined_229, new Object[] { s }, -7479003955409908987L);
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

	public void setKeywords(List list) throws ServiceException, RemoteException {
		try {
			// The keyword list is passed as one element.
			ref.invoke(this, $method_setKeywords_230, new Object[] { list }, -1309350114524522354L);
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

	public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			// Name then value are sent, paired with the _231 field.
			ref.invoke(this, $method_setMMAttribute_231, new Object[] { name, value }, 1997335002187127042L);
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

	public void setMMAttributes(Map map) throws ServiceException, RemoteException {
		try {
			// The map is the sole argument.
			ref.invoke(this, $method_setMMAttributes_232, new Object[] { map }, -3453512166758049412L);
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

	public void setMMUserAttributes(Map map) throws ServiceException, RemoteException {
		try {
			// The map is sent by copy.
			ref.invoke(this, $method_setMMUserAttributes_233, new Object[] { map }, -6103154828678073158L);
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

	public void setModels(List list) throws ServiceException, RemoteException {
		try {
			// The list of models is sent as one element.
			ref.invoke(this, $method_setModels_234, new Object[] { list }, -7334533914420909872L);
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

	public void setName(String s) throws RemoteException {
		try {
			// Only RemoteException is declared.
			ref.invoke(this, $method_setName_235, new Object[] { s }, 1344297395548290975L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setObjectProperties(List list) throws ServiceException, RemoteException {
		try {
			// The list goes as the sole argument.
			ref.invoke(this, $method_setObjectProperties_236, new Object[] { list }, 1537039905971296981L);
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

	public void setOwner(String s) throws ServiceException, RemoteException {
		try {
			// The String is sent, and ServiceException is declared.
			ref.invoke(this, $method_setOwner_237, new Object[] { s }, -5252102759142200383L);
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

	public void setPermission(IdentityInterface identityinterface, PermissionInterface permissioninterface) throws ServiceException, RemoteException {
		try {
			// Identity then permission are sent.
			ref.invoke(this, $method_setPermission_238, new Object[] { identityinterface, permissioninterface }, 3407969378909405818L);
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

	public void setPostCode(String s) throws ServiceException, RemoteException {
		try {
			// The post code String is sent.
			ref.invoke(this, $method_setPostCode_239, new Object[] { s }, 8995275100194631079L);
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

	public void setPreCode(String s) throws ServiceException, RemoteException {
		try {
			// The pre code String is sent.
			ref.invoke(this, $method_setPreCode_240, new Object[] { s }, 1564018941079914353L);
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

	public void setPrimaryPropertyGroup(PropertyGroupInterface propertygroupinterface) throws ServiceException, RemoteException {
		try {
			// The property group is the single argument.
			ref.invoke(this, $method_setPrimaryPropertyGroup_241, new Object[] { propertygroupinterface }, 6416565585152718577L);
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

	public void setPrompt(BaseOMRPromptInterface baseomrpromptinterface) throws ServiceException, RemoteException {
		try {
			// The prompt is the sole argument.
			ref.invoke(this, $method_setPrompt_242, new Object[] { baseomrpromptinterface }, -3546965409003434592L);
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

	public void setPrompts(List list) throws ServiceException, RemoteException {
		try {
			// The list goes as one element.
			ref.invoke(this, $method_setPrompts_243, new Object[] { list }, -2684518266735598211L);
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

	public void setProperties(Map map) throws RemoteException, ServiceException {
		try {
			// RemoteException is listed first in the throws clause, which has no effect.
			ref.invoke(this, $method_setProperties_244, new Object[] { map }, -4406590306618415332L);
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

	public void setRemarksList(List list) throws ServiceException, RemoteException {
		try {
			// The list is passed as one element.
			ref.invoke(this, $method_setRemarksList_245, new Object[] { list }, 3751382643998809091L);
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

	public void setRepository(RepositoryInterface repositoryinterface) throws IllegalStateException, RemoteException {
		try {
			// IllegalStateException is unchecked and passes unwrapped.
			ref.invoke(this, $method_setRepository_246, new Object[] { repositoryinterface }, -590793409437549854L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setStyle(String s) throws ServiceException, RemoteException {
		try {
			// The style String is sent alone.
			ref.invoke(this, $method_setStyle_247, new Object[] { s }, -8601116188491891380L);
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

	public void setUserCode(String s) throws ServiceException, RemoteException {
		try {
			// The user code String is sent.
			ref.invoke(this, $method_setUserCode_248, new Object[] { s }, 6104457969087376591L);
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

	public void setUserProperties(Map map) throws ServiceException, RemoteException {
		try {
			// The map is passed by copy.
			ref.invoke(this, $method_setUserProperties_249, new Object[] { map }, -2239297007928827940L);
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

	public void setUsingPrototype(MetadataInterface metadatainterface) throws ServiceException, RemoteException {
		try {
			// The prototype is sent as one argument.
			ref.invoke(this, $method_setUsingPrototype_250, new Object[] { metadatainterface }, -8365965686737243589L);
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

	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		try {
			// The reply is cast to MetadataInterface, and a null reply is returned as null.
			Object result = ref.invoke(this, $method_startTransaction_251, null, -689457942801763159L);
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

	public byte[] toByteArray() throws RemoteException {
		try {
			// The reply is cast to byte[], a copy of the server's data.
			Object result = ref.invoke(this, $method_toByteArray_252, null, 8118768722891900725L);
			return (byte[]) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void transactionEvent(MetadataInterface metadatainterface) throws RemoteException {
		try {
			// Only RemoteException is declared.
			ref.invoke(this, $method_transactionEvent_253, new Object[] { metadatainterface }, 8887735454357848532L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void uncheckout() throws ServiceException, RemoteException {
		try {
			// No arguments and no result.
			ref.invoke(this, $method_uncheckout_254, null, -5716341387863267811L);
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

	public void update() throws ServiceException, RemoteException {
		try {
			// No arguments, and nothing is returned.
			ref.invoke(this, $method_update_255, null, 1280084423979775606L);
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

	public void updateFromBag(PropertyBagInterface propertybaginterface) throws ServiceException, RemoteException {
		try {
			// The bag is sent as one argument.
			ref.invoke(this, $method_updateFromBag_256, new Object[] { propertybaginterface }, 662849026219986492L);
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

	public void version() throws ServiceException, RemoteException {
		try {
			// No arguments and no result, paired with the _257 field.
			ref.invoke(this, $method_version_257, null, 8832550225779068552L);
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
