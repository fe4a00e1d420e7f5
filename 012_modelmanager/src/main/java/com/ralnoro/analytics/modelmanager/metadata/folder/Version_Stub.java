package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy for a remote Version object, built on RemoteStub. Each interface listed here
 * is a type that callers may cast the stub to once it arrives. If one is dropped, such a cast
 * fails with ClassCastException on the client, even though the server object still implements that
 * interface. The class is final, so no subclass can change how the proxy behaves.
 */
public final class Version_Stub extends RemoteStub implements VersionInterface, MMFolderInterface, FolderInterface,
        PublicObjectInterface, MetadataInterface, Remote {
    /**
     * The stub itself is serialized whenever it is passed or returned across RMI, so both ends
     * must agree on this value. If it is changed on one side only, the other side cannot read the
     * stub and deserialization fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    /**
     * One reflective Method handle per remote operation, numbered 0 to 260. The number follows the
     * alphabetical order of the method name, so adding an operation in the middle of the alphabet
     * shifts the suffix of every later field. These fields are static and shared by all stub
     * instances in the class loader. They are not final, so they can be assigned after class
     * loading.
     */
    private static java.lang.reflect.Method $method_add_0;
    private static java.lang.reflect.Method $method_addAccessControl_1;
    private static java.lang.reflect.Method $method_addAssociation_2;
    private static java.lang.reflect.Method $method_addAttribute_3;
    private static java.lang.reflect.Method $method_addAttributes_4;
    private static java.lang.reflect.Method $method_addBinaryAttachment_5;
    private static java.lang.reflect.Method $method_addBinaryFile_6;
    private static java.lang.reflect.Method $method_addChild_7;
    private static java.lang.reflect.Method $method_addDocument_8;
    private static java.lang.reflect.Method $method_addExtension_9;
    private static java.lang.reflect.Method $method_addGroup_10;
    private static java.lang.reflect.Method $method_addHistory_11;
    private static java.lang.reflect.Method $method_addImplementor_12;
    private static java.lang.reflect.Method $method_addItem_13;
    private static java.lang.reflect.Method $method_addKeyword_14;
    private static java.lang.reflect.Method $method_addNewItem_15;
    private static java.lang.reflect.Method $method_addNote_16;
    private static java.lang.reflect.Method $method_addObjectProperty_17;
    /**
     * Overloaded operations share one base name and differ only in the suffix, as with
     * addObjectProperty 17 and 18. The name alone does not say which overload an index holds. The
     * same pattern covers getChildren 61 and 62, getItemSublist 98 and 99, getMMPath 108 and 109,
     * getPath 125 and 126, getPermissions 130 and 131, getSubfolders 158 and 159, and
     * makeSubfolder 191 and 192.
     */
    private static java.lang.reflect.Method $method_addObjectProperty_18;
    private static java.lang.reflect.Method $method_addPermissions_19;
    private static java.lang.reflect.Method $method_addProcessorInterface_20;
    private static java.lang.reflect.Method $method_addPrompt_21;
    private static java.lang.reflect.Method $method_addPropertySet_22;
    private static java.lang.reflect.Method $method_addRemark_23;
    private static java.lang.reflect.Method $method_addResponsibleParty_24;
    private static java.lang.reflect.Method $method_addSubfolder_25;
    private static java.lang.reflect.Method $method_addTextAttachment_26;
    private static java.lang.reflect.Method $method_addTextFile_27;
    private static java.lang.reflect.Method $method_addTransactionListener_28;
    private static java.lang.reflect.Method $method_addUsedByPrototype_29;
    private static java.lang.reflect.Method $method_addVersionInputVars_30;
    private static java.lang.reflect.Method $method_addVersionOutputVars_31;
    private static java.lang.reflect.Method $method_checkin_32;
    private static java.lang.reflect.Method $method_checkout_33;
    private static java.lang.reflect.Method $method_commit_34;
    private static java.lang.reflect.Method $method_copyTo_35;
    private static java.lang.reflect.Method $method_copyVarFromProject_36;
    private static java.lang.reflect.Method $method_countAssociatedObjects_37;
    private static java.lang.reflect.Method $method_delete_38;
    private static java.lang.reflect.Method $method_deleteAttribute_39;
    private static java.lang.reflect.Method $method_deleteAttributes_40;
    private static java.lang.reflect.Method $method_deleteItem_41;
    private static java.lang.reflect.Method $method_deleteSubfolder_42;
    private static java.lang.reflect.Method $method_destroy_43;
    private static java.lang.reflect.Method $method_findParentLifecycle_44;
    private static java.lang.reflect.Method $method_findParentObject_45;
    private static java.lang.reflect.Method $method_findParentProject_46;
    private static java.lang.reflect.Method $method_findParentVersion_47;
    private static java.lang.reflect.Method $method_freeze_48;
    private static java.lang.reflect.Method $method_getAccessControls_49;
    private static java.lang.reflect.Method $method_getAllPropertiesMap_50;
    private static java.lang.reflect.Method $method_getAssociatedObjects_51;
    private static java.lang.reflect.Method $method_getAttachmentContent_52;
    private static java.lang.reflect.Method $method_getAttribute_53;
    private static java.lang.reflect.Method $method_getAttributes_54;
    private static java.lang.reflect.Method $method_getAuthorizationUtil_55;
    private static java.lang.reflect.Method $method_getBinaryAttachment_56;
    private static java.lang.reflect.Method $method_getBinaryFile_57;
    private static java.lang.reflect.Method $method_getChampionModel_58;
    private static java.lang.reflect.Method $method_getChildAt_59;
    private static java.lang.reflect.Method $method_getChildCount_60;
    /**
     * Second getChildren entry, kept apart from 61 by its suffix only. Anything that picks one of
     * them must go by the full field name, not the base name.
     */
    private static java.lang.reflect.Method $method_getChildren_61;
    private static java.lang.reflect.Method $method_getChildren_62;
    private static java.lang.reflect.Method $method_getComparator_63;
    private static java.lang.reflect.Method $method_getContainer_64;
    private static java.lang.reflect.Method $method_getContent_65;
    private static java.lang.reflect.Method $method_getContentCreateDate_66;
    private static java.lang.reflect.Method $method_getContentInfo_67;
    private static java.lang.reflect.Method $method_getContentItems_68;
    private static java.lang.reflect.Method $method_getContentModifyDate_69;
    private static java.lang.reflect.Method $method_getCreateDate_70;
    private static java.lang.reflect.Method $method_getDefaultIDS_71;
    private static java.lang.reflect.Method $method_getDefaultNDS_72;
    private static java.lang.reflect.Method $method_getDefaultODS_73;
    private static java.lang.reflect.Method $method_getDefaultRDS_74;
    private static java.lang.reflect.Method $method_getDefaultTDS_75;
    private static java.lang.reflect.Method $method_getDescription_76;
    private static java.lang.reflect.Method $method_getDocumentFolder_77;
    private static java.lang.reflect.Method $method_getDocuments_78;
    private static java.lang.reflect.Method $method_getEntityKey_79;
    private static java.lang.reflect.Method $method_getEntityURL_80;
    private static java.lang.reflect.Method $method_getExtensions_81;
    private static java.lang.reflect.Method $method_getFolderTemplate_82;
    private static java.lang.reflect.Method $method_getFolderType_83;
    private static java.lang.reflect.Method $method_getFrozenDate_84;
    private static java.lang.reflect.Method $method_getGUID_85;
    private static java.lang.reflect.Method $method_getGeneralProperties_86;
    private static java.lang.reflect.Method $method_getGroups_87;
    private static java.lang.reflect.Method $method_getHistory_88;
    private static java.lang.reflect.Method $method_getHistoryAsString_89;
    private static java.lang.reflect.Method $method_getIdentifier_90;
    private static java.lang.reflect.Method $method_getIdentities_91;
    private static java.lang.reflect.Method $method_getImplementors_92;
    private static java.lang.reflect.Method $method_getIndicatorDefined_93;
    private static java.lang.reflect.Method $method_getInputVars_94;
    private static java.lang.reflect.Method $method_getItem_95;
    private static java.lang.reflect.Method $method_getItemByClass_96;
    private static java.lang.reflect.Method $method_getItemByType_97;
    private static java.lang.reflect.Method $method_getItemSublist_98;
    private static java.lang.reflect.Method $method_getItemSublist_99;
    private static java.lang.reflect.Method $method_getItems_100;
    private static java.lang.reflect.Method $method_getItemsByClass_101;
    private static java.lang.reflect.Method $method_getItemsByType_102;
    private static java.lang.reflect.Method $method_getKeywords_103;
    private static java.lang.reflect.Method $method_getLifecycles_104;
    private static java.lang.reflect.Method $method_getLockedBy_105;
    private static java.lang.reflect.Method $method_getMMAttribute_106;
    private static java.lang.reflect.Method $method_getMMAttributes_107;
    private static java.lang.reflect.Method $method_getMMPath_108;
    private static java.lang.reflect.Method $method_getMMPath_109;
    private static java.lang.reflect.Method $method_getMMUserAttributes_110;
    private static java.lang.reflect.Method $method_getMilestoneFileUrl_111;
    private static java.lang.reflect.Method $method_getModelFolder_112;
    private static java.lang.reflect.Method $method_getModels_113;
    private static java.lang.reflect.Method $method_getModifyDate_114;
    private static java.lang.reflect.Method $method_getName_115;
    private static java.lang.reflect.Method $method_getNote_116;
    private static java.lang.reflect.Method $method_getNoteAsString_117;
    private static java.lang.reflect.Method $method_getObjectProperties_118;
    private static java.lang.reflect.Method $method_getObjectURI_119;
    private static java.lang.reflect.Method $method_getOutputVars_120;
    private static java.lang.reflect.Method $method_getOwner_121;
    private static java.lang.reflect.Method $method_getParent_122;
    private static java.lang.reflect.Method $method_getParentPath_123;
    private static java.lang.reflect.Method $method_getParents_124;
    private static java.lang.reflect.Method $method_getPath_125;
    private static java.lang.reflect.Method $method_getPath_126;
    private static java.lang.reflect.Method $method_getPathUrl_127;
    private static java.lang.reflect.Method $method_getPaths_128;
    private static java.lang.reflect.Method $method_getPermission_129;
    private static java.lang.reflect.Method $method_getPermissions_130;
    private static java.lang.reflect.Method $method_getPermissions_131;
    private static java.lang.reflect.Method $method_getPreviousVersionNames_132;
    private static java.lang.reflect.Method $method_getPrimaryPropertyGroup_133;
    private static java.lang.reflect.Method $method_getProcessorInterface_134;
    private static java.lang.reflect.Method $method_getProductionDate_135;
    private static java.lang.reflect.Method $method_getPrompt_136;
    private static java.lang.reflect.Method $method_getPrompts_137;
    private static java.lang.reflect.Method $method_getProperties_138;
    private static java.lang.reflect.Method $method_getPropertyBag_139;
    private static java.lang.reflect.Method $method_getPropertySets_140;
    private static java.lang.reflect.Method $method_getPropertyTemplateName_141;
    private static java.lang.reflect.Method $method_getReadableUrl_142;
    private static java.lang.reflect.Method $method_getRemarksList_143;
    private static java.lang.reflect.Method $method_getReportFolder_144;
    private static java.lang.reflect.Method $method_getReportFolders_145;
    private static java.lang.reflect.Method $method_getReposId_146;
    private static java.lang.reflect.Method $method_getReposKey_147;
    private static java.lang.reflect.Method $method_getRepository_148;
    private static java.lang.reflect.Method $method_getRepositoryEntity_149;
    private static java.lang.reflect.Method $method_getRepositoryName_150;
    private static java.lang.reflect.Method $method_getResourceFolder_151;
    private static java.lang.reflect.Method $method_getResourceFolders_152;
    private static java.lang.reflect.Method $method_getResponsibleParties_153;
    private static java.lang.reflect.Method $method_getRetiredDate_154;
    private static java.lang.reflect.Method $method_getScoringTasks_155;
    private static java.lang.reflect.Method $method_getState_156;
    private static java.lang.reflect.Method $method_getSubfolder_157;
    private static java.lang.reflect.Method $method_getSubfolders_158;
    private static java.lang.reflect.Method $method_getSubfolders_159;
    private static java.lang.reflect.Method $method_getTaskFolder_160;
    private static java.lang.reflect.Method $method_getTextAttachment_161;
    private static java.lang.reflect.Method $method_getTextFile_162;
    private static java.lang.reflect.Method $method_getTotalNumberOfItems_163;
    private static java.lang.reflect.Method $method_getTrackingId_164;
    private static java.lang.reflect.Method $method_getTrainingDataDate_165;
    private static java.lang.reflect.Method $method_getType_166;
    private static java.lang.reflect.Method $method_getTypeDescriptor_167;
    private static java.lang.reflect.Method $method_getUsageVersion_168;
    private static java.lang.reflect.Method $method_getUsedByPrototypes_169;
    private static java.lang.reflect.Method $method_getUserProperties_170;
    private static java.lang.reflect.Method $method_getUsingPrototype_171;
    private static java.lang.reflect.Method $method_getVersion_172;
    private static java.lang.reflect.Method $method_getVersionState_173;
    private static java.lang.reflect.Method $method_hasDuplicate_174;
    private static java.lang.reflect.Method $method_hasDuplicateSubfolder_175;
    private static java.lang.reflect.Method $method_insertChild_176;
    private static java.lang.reflect.Method $method_isAuthorized_177;
    private static java.lang.reflect.Method $method_isCompatible_178;
    private static java.lang.reflect.Method $method_isDefault_179;
    private static java.lang.reflect.Method $method_isDeleted_180;
    private static java.lang.reflect.Method $method_isDestroyed_181;
    private static java.lang.reflect.Method $method_isEmpty_182;
    private static java.lang.reflect.Method $method_isFrozen_183;
    private static java.lang.reflect.Method $method_isInProduction_184;
    private static java.lang.reflect.Method $method_isItemNameUnique_185;
    private static java.lang.reflect.Method $method_isLoggingEnabled_186;
    private static java.lang.reflect.Method $method_isObjectAlive_187;
    private static java.lang.reflect.Method $method_isReadCompatible_188;
    private static java.lang.reflect.Method $method_isRetired_189;
    private static java.lang.reflect.Method $method_logMessage_190;
    private static java.lang.reflect.Method $method_makeSubfolder_191;
    private static java.lang.reflect.Method $method_makeSubfolder_192;
    private static java.lang.reflect.Method $method_mapNameToFilesystem_193;
    private static java.lang.reflect.Method $method_mapUrlToFilesystem_194;
    private static java.lang.reflect.Method $method_moveMembersOnOverflow_195;
    private static java.lang.reflect.Method $method_moveTo_196;
    private static java.lang.reflect.Method $method_newChild_197;
    private static java.lang.reflect.Method $method_newServiceObject_198;
    private static java.lang.reflect.Method $method_refresh_199;
    private static java.lang.reflect.Method $method_removeAccessControl_200;
    private static java.lang.reflect.Method $method_removeAssociation_201;
    private static java.lang.reflect.Method $method_removeChild_202;
    private static java.lang.reflect.Method $method_removeDocument_203;
    private static java.lang.reflect.Method $method_removeExtension_204;
    private static java.lang.reflect.Method $method_removeGroup_205;
    private static java.lang.reflect.Method $method_removeImplementor_206;
    private static java.lang.reflect.Method $method_removeItem_207;
    private static java.lang.reflect.Method $method_removeKeyword_208;
    private static java.lang.reflect.Method $method_removeObjectProperty_209;
    private static java.lang.reflect.Method $method_removePermissions_210;
    private static java.lang.reflect.Method $method_removePrompt_211;
    private static java.lang.reflect.Method $method_removePropertySet_212;
    private static java.lang.reflect.Method $method_removeResponsibleParty_213;
    private static java.lang.reflect.Method $method_removeSubfolder_214;
    private static java.lang.reflect.Method $method_removeUsedByPrototype_215;
    private static java.lang.reflect.Method $method_removeUserAttribute_216;
    private static java.lang.reflect.Method $method_rollback_217;
    private static java.lang.reflect.Method $method_setAttribute_218;
    private static java.lang.reflect.Method $method_setAttributes_219;
    private static java.lang.reflect.Method $method_setChampionModel_220;
    private static java.lang.reflect.Method $method_setContentCreateDate_221;
    private static java.lang.reflect.Method $method_setContentModifyDate_222;
    private static java.lang.reflect.Method $method_setDeleted_223;
    private static java.lang.reflect.Method $method_setDescription_224;
    private static java.lang.reflect.Method $method_setDocuments_225;
    private static java.lang.reflect.Method $method_setExtensions_226;
    private static java.lang.reflect.Method $method_setFolderType_227;
    private static java.lang.reflect.Method $method_setGUID_228;
    private static java.lang.reflect.Method $method_setGeneralProperties_229;
    private static java.lang.reflect.Method $method_setGroups_230;
    private static java.lang.reflect.Method $method_setIndicatorDefined_231;
    private static java.lang.reflect.Method $method_setKeywords_232;
    private static java.lang.reflect.Method $method_setMMAttribute_233;
    private static java.lang.reflect.Method $method_setMMAttributes_234;
    private static java.lang.reflect.Method $method_setMMUserAttributes_235;
    private static java.lang.reflect.Method $method_setName_236;
    private static java.lang.reflect.Method $method_setObjectProperties_237;
    private static java.lang.reflect.Method $method_setOwner_238;
    private static java.lang.reflect.Method $method_setPermission_239;
    private static java.lang.reflect.Method $method_setPrimaryPropertyGroup_240;
    private static java.lang.reflect.Method $method_setPrompt_241;
    private static java.lang.reflect.Method $method_setPrompts_242;
    private static java.lang.reflect.Method $method_setProperties_243;
    private static java.lang.reflect.Method $method_setRemarksList_244;
    private static java.lang.reflect.Method $method_setRepository_245;
    private static java.lang.reflect.Method $method_setStateToProduction_246;
    private static java.lang.reflect.Method $method_setStateToRetired_247;
    private static java.lang.reflect.Method $method_setStateToUnderDevelopment_248;
    private static java.lang.reflect.Method $method_setTrainingDataDate_249;
    private static java.lang.reflect.Method $method_setUserProperties_250;
    private static java.lang.reflect.Method $method_setUsingPrototype_251;
    private static java.lang.reflect.Method $method_startTransaction_252;
    private static java.lang.reflect.Method $method_toByteArray_253;
    private static java.lang.reflect.Method $method_transactionEvent_254;
    private static java.lang.reflect.Method $method_uncheckout_255;
    private static java.lang.reflect.Method $method_unfreeze_256;
    private static java.lang.reflect.Method $method_unsetChampionModel_257;
    private static java.lang.reflect.Method $method_update_258;
    private static java.lang.reflect.Method $method_updateFromBag_259;
    private static java.lang.reflect.Method $method_version_260;
    /**
     * Class handles, one per type named in the interfaces above. Each field name is the fully
     * qualified type name with every dot replaced by a dollar sign. For example,
     * class$java$util$Map stands for java.util.Map. The fields are package-private, static and not
     * final, so any class in this package can read or assign them, and every stub instance sees
     * the same value.
     */
    static java.lang.Class class$com$sas$services$information$metadata$MetadataInterface;
    static java.lang.Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    static java.lang.Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    /**
     * String is kept here as a single type. The array form String[] has its own field further
     * down, so the two must not be swapped.
     */
    static java.lang.Class class$java$lang$String;
    static java.lang.Class class$java$util$Map;
    static java.lang.Class class$java$io$InputStream;
    static java.lang.Class class$com$sas$services$information$publicobject$MutableContainerInterface;
    static java.lang.Class class$com$sas$services$information$publicobject$PublicObjectInterface;
    static java.lang.Class class$com$sas$services$information$metadata$DocumentInterface;
    static java.lang.Class class$com$sas$services$information$metadata$GroupInterface;
    static java.lang.Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
    static java.lang.Class class$com$sas$services$information$metadata$FolderInterface;
    static java.lang.Class class$com$sas$services$information$metadata$PropertyInterface;
    static java.lang.Class class$java$util$List;
    static java.lang.Class class$com$sas$services$information$publicobject$ProcessorInterface;
    static java.lang.Class class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface;
    static java.lang.Class class$com$sas$services$information$metadata$PropertySetInterface;
    static java.lang.Class class$com$sas$services$information$metadata$RemarksInterface;
    static java.lang.Class class$com$sas$services$information$publicobject$Responsibility;
    static java.lang.Class class$com$sas$io$ReaderAdapter;
    static java.lang.Class class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface;
    /**
     * The array$L prefix marks an array type. This field stands for Variable[] from
     * com.ralnoro.analytics.modelmanager.metadata. The name follows the JVM descriptor form
     * Lclassname; with dots turned into dollar signs and the semicolon dropped.
     */
    static java.lang.Class array$Lcom$sas$analytics$modelmanager$metadata$Variable;
    static java.lang.Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
    static java.lang.Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
    /**
     * This field stands for java.lang.Class itself, that is Class.class. It is not the Class of
     * the stub, and it is not the Class of any type named elsewhere in this list.
     */
    static java.lang.Class class$java$lang$Class;
    static java.lang.Class class$com$sas$services$information$metadata$IdentityInterface;
    static java.lang.Class class$com$sas$services$security$PermissionInterface;
    /**
     * Array form String[], written in the same array$L style as the Variable[] field. The element
     * type String has its own class$java$lang$String field.
     */
    static java.lang.Class array$Ljava$lang$String;
    /**
     * Throwable is listed here as an ordinary type named by one of the interfaces. It sits beside
     * the other parameter and result types and follows the same naming rule.
     */
    static java.lang.Class class$java$lang$Throwable;
    static java.lang.Class class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface;
    static java.lang.Class class$java$util$Date;
    static java.lang.Class class$com$sas$services$information$metadata$PropertyGroupInterface;
    static java.lang.Class class$com$sas$services$information$RepositoryInterface;
    static java.lang.Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;

}
