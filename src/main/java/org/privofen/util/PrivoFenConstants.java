package org.privofen.util;

import java.util.HashMap;

/**
 * This class has constants to be used though out the application,
 * including the SPID generator settings and a map from an object class
 * to the index name used for that class.
 */
public class PrivoFenConstants {


    /**
     * Boolean
     */
    public static final String PROP_NAME_JDO_EXTENSION = "javax.jdo.Extension";

    /**
     * Kept as the text "true" because it is the value for the property named just above.
     */
    public static final String DEFAULT_JDO_EXTENSION = "true" ;

    /**
     * Persistence manager 
     */
    public static final String PROP_NAME_JDO_PERSISTENCE_MANAGER =
	"javax.jdo.PersistenceManagerFactoryClass" ;

    public static final String DEFAULT_JDO_PERSISTENCE_MANAGER =
	"com.poet.jdo.PersistenceManagerFactories" ;

    /**
     * Specific DB Properties
     */
    public static final String PROP_NAME_JDO_DRIVERNAME ="javax.jdo.option.ConnectionDriverName" ;

    public static final String PROP_NAME_JDO_CONNECTION_URL =
	"javax.jdo.option.ConnectionURL" ;

    public static final String PROP_NAME_JDO_USERNAME ="javax.jdo.option.ConnectionUserName" ;

    public static final String PROP_NAME_JDO_PASSWORD ="javax.jdo.option.ConnectionPassword" ;

    public static final String PROP_NAME_JDO_MINPOOL ="javax.jdo.option.MinPool" ;

    public static final String PROP_NAME_JDO_MAXPOOL ="javax.jdo.option.MaxPool" ;

    /**
     * Current privofen  engine instance
     */
    public static final String PROP_NAME_CURRENT_PRIVOFEN_ENGINE="privofen" ;

    /**
     * default  schema url
     */
    public static final String PROP_NAME_SCHEMA_URL="schema.url" ;

    /**
     * Final String fields set to literals are compile-time constants, which the compiler copies
     * into every class that uses them. Changing one means recompiling those classes, and reading
     * one does not initialize PrivoFenConstants.
     */
    public static final String SPID = "SPID" ;
    public static final String BID = "BID" ;
    /**
     * A sentinel SPID. Being negative, it lies outside the default range that begins at 1.
     */
    public static final long INVALIDSPID = -999999L ;


    public static final String SPID_TOKEN = "sp" ;
    public static final String BID_TOKEN  = "bid" ;

    public static final String PROP_NAME_KEYWORD_SEARCH_METHOD="keywordSearchMethod";

    public static final String PROP_NAME_ORACLE_TABLE_NAME_SUFFIX = "oracleTableNameSuffix" ;

    public static final String PROP_NAME_FO_LICENSE = "com.fastobjects.license";

    public static final String KEYWORD_INVERTED_INDEX_NAME =
	"BINDING_KeywordInvertedIndex" ;

    public static final String IS_INDEXED_INDEX_NAME = "SPE_IsIndexedIndex" ;

    public static final String ER_AC_INDEX_NAME = "ER_ACIndex" ;

    public static final String TIMERLOG = "privofenTimer.log"; 

    public static final String DBSTATUSFILE = "dbstatus.txt"; 

    public static final String ADMINUSERNAME = "admin";

    /**
     * Not final, so it can be switched at run time and is read fresh on each use.
     */
    public static boolean USECACHE = false ;

    /**
     * PrivoFen menu input option keywords
     */
    public static final String VIEWXML = "XML";

    // Mapping Object ID to Index Name
    // At present only for PrivoFenEntity 
    public static final HashMap spidIndexMap = initIndexMap();



    public static final String PROTEIN = "protein" ;
    public static final String SMALLMOLECULE = "small-molecule" ;
    public static final String NAMEDCHEMICAL = "named-chemical" ;

    // Class names are resolved through Class.forName and cached in the fields declared below
    public static final String ADDRESSCLASS = 
	(PrivoFenConstants.addressClass == null ? 
		PrivoFenConstants.addressClass = classForName("org.privofen.user.Address") : PrivoFenConstants.addressClass).
		getName();

	/**
	 * Each class-name constant from here on follows the same pattern as ADDRESSCLASS: the class is
	 * loaded while PrivoFenConstants initializes, and only its name is kept. If any one of these
	 * classes cannot be found, PrivoFenConstants fails to initialize, and every later use of a
	 * field that is not a literal constant fails too.
	 */
	public static final String AFFILIATIONCLASS = 
	(PrivoFenConstants.affiliationClass == null ? 
	PrivoFenConstants.affiliationClass = classForName("org.privofen.user.Affiliation"):PrivoFenConstants.affiliationClass).getName();

	public static final String USERCLASS = 
	(PrivoFenConstants.userClass == null? PrivoFenConstants.userClass = classForName("org.privofen.user.User"):PrivoFenConstants.userClass).getName();

	public static final String ENTITYCLASS = 
	(PrivoFenConstants.privoFenEntityImplClass == null? PrivoFenConstants.privoFenEntityImplClass = classForName("org.privofen.datamodel.PrivoFenEntityImpl"):PrivoFenConstants.privoFenEntityImplClass).getName();

	public static final String CHEMICALCLASS = 
	(PrivoFenConstants.chemicalImplClass == null? PrivoFenConstants.chemicalImplClass = classForName("org.privofen.datamodel.ChemicalImpl"):PrivoFenConstants.chemicalImplClass).getName();

	public static final String PROTEINCLASS = 
	(PrivoFenConstants.proteinImplClass == null? PrivoFenConstants.proteinImplClass = classForName("org.privofen.datamodel.ProteinImpl"):PrivoFenConstants.proteinImplClass).getName();

	public static final String SMALLMOLECULECLASS = 
	(PrivoFenConstants.smallMoleculeImplClass == null? PrivoFenConstants.smallMoleculeImplClass = classForName("org.privofen.datamodel.SmallMoleculeImpl"):PrivoFenConstants.smallMoleculeImplClass).getName();

	public static final String NAMEDCHEMICALCLASS = 
	(PrivoFenConstants.namedChemicalClass == null? PrivoFenConstants.namedChemicalClass = classForName("org.privofen.datamodel.NamedChemical"):PrivoFenConstants.namedChemicalClass).getName();

	public static final String COMPLEXCLASS  = 
	(PrivoFenConstants.complexImplClass == null? PrivoFenConstants.complexImplClass = classForName("org.privofen.datamodel.ComplexImpl"):PrivoFenConstants.complexImplClass).getName();

	public static final String ENZYMATICREACTIONCLASS = 
	(PrivoFenConstants.enzymaticReactionImplClass == null? PrivoFenConstants.enzymaticReactionImplClass = classForName("org.privofen.datamodel.EnzymaticReactionImpl"):PrivoFenConstants.enzymaticReactionImplClass).getName();

	/**
	 * Unlike its neighbours, this name is a plain literal and is never resolved, so a missing
	 * class does not fail initialization here.
	 */
	public static final String NAMEDCHEMICALINTERACTIONCLASS = 
	"org.privofen.datamodel.NamedChemicalInteraction";


	public static final String EXTERNALREFERENCECLASS = 
	(PrivoFenConstants.externalReferenceClass == null? PrivoFenConstants.externalReferenceClass = classForName("org.privofen.datamodel.ExternalReference"):PrivoFenConstants.externalReferenceClass).getName();

	public static final String EXTERNALREFERENCESCLASS = 
	(PrivoFenConstants.externalReferencesImplClass == null? PrivoFenConstants.externalReferencesImplClass = classForName("org.privofen.datamodel.ExternalReferencesImpl"):PrivoFenConstants.externalReferencesImplClass).getName();

	public static final String REACTIONCLASS = 
	(PrivoFenConstants.reactionImplClass == null? PrivoFenConstants.reactionImplClass = classForName("org.privofen.datamodel.ReactionImpl"):PrivoFenConstants.reactionImplClass).getName();

	public static final String PENDINGITEMCLASS = 
	(PrivoFenConstants.pendingItemImplClass == null? PrivoFenConstants.pendingItemImplClass = classForName("org.privofen.datamodel.reviews.PendingItemImpl"):PrivoFenConstants.pendingItemImplClass).getName();

	public static final String PENDINGLISTCLASS = 
	(PrivoFenConstants.pendingListImplClass == null? PrivoFenConstants.pendingListImplClass = classForName("org.privofen.datamodel.reviews.PendingListImpl"):PrivoFenConstants.pendingListImplClass).getName();

	public static final String ORGANISMCLASS = 
	(PrivoFenConstants.organismImplClass == null? PrivoFenConstants.organismImplClass = classForName("org.privofen.datamodel.OrganismImpl"):PrivoFenConstants.organismImplClass).getName();

	public static final String BECOMESINFOCLASS = 
	(PrivoFenConstants.becomesInfoClass == null? PrivoFenConstants.becomesInfoClass = classForName("org.privofen.datamodel.modifications.BecomesInfo"):PrivoFenConstants.becomesInfoClass).getName();

	public static final String COMESFROMINFOCLASS = 
	(PrivoFenConstants.comesFromInfoClass == null? PrivoFenConstants.comesFromInfoClass = classForName("org.privofen.datamodel.modifications.ComesFromInfo"):PrivoFenConstants.comesFromInfoClass).getName();

	public static final String MODIFICATIONINFOLASS = 
	(PrivoFenConstants.modificationInfoClass == null? PrivoFenConstants.modificationInfoClass = classForName("org.privofen.datamodel.modifications.ModificationInfo"):PrivoFenConstants.modificationInfoClass).getName();

	public static final String MODELCLASS = 
	(PrivoFenConstants.modelClass == null? PrivoFenConstants.modelClass = classForName("org.privofen.datamodel.models.Model"):PrivoFenConstants.modelClass).getName();

	public static final String COMPARTMENTCLASS = 
	(PrivoFenConstants.compartmentClass == null? PrivoFenConstants.compartmentClass = classForName("org.privofen.datamodel.models.Compartment"):PrivoFenConstants.compartmentClass).getName();

	public static final String PATHWAYCLASS = 
	(PrivoFenConstants.pathwayClass == null? PrivoFenConstants.pathwayClass = classForName("org.privofen.datamodel.models.Pathway"):PrivoFenConstants.pathwayClass).getName();

	public static final String BASEPATHWAYCLASS = 
	(PrivoFenConstants.basePathwayClass == null? PrivoFenConstants.basePathwayClass = classForName("org.privofen.datamodel.models.BasePathway"):PrivoFenConstants.basePathwayClass).getName();

	public static final String CONCENTRATIONMEASUREMENTCLASS = 
	(PrivoFenConstants.concentrationMeasurementImplClass == null? PrivoFenConstants.concentrationMeasurementImplClass = classForName("org.privofen.datamodel.ConcentrationMeasurementImpl"):PrivoFenConstants.concentrationMeasurementImplClass).getName();

	public static final String KEYWORDCLASS = 
	(PrivoFenConstants.keywordClass == null? PrivoFenConstants.keywordClass = classForName("org.privofen.datamodel.keywords.Keyword"):PrivoFenConstants.keywordClass).getName();

	public static final String KEYWORDINVERTEDINDEXCLASS = 
	(PrivoFenConstants.keywordInvertedIndexClass == null? PrivoFenConstants.keywordInvertedIndexClass = classForName("org.privofen.datamodel.keywords.KeywordInvertedIndex"):PrivoFenConstants.keywordInvertedIndexClass).getName();

	public static final String SPIDRANGECLASS =
	(PrivoFenConstants.spidRangeClass == null? PrivoFenConstants.spidRangeClass = classForName("org.privofen.datamodel.SpidRange"):PrivoFenConstants.spidRangeClass).getName();

	public static final String ALIASCLASS =
	(PrivoFenConstants.aliasesImplClass == null? PrivoFenConstants.aliasesImplClass = classForName("org.privofen.datamodel.AliasesImpl"):PrivoFenConstants.aliasesImplClass).getName();

	public static final String MODIFIEDENTITYLISTCLASS =
	(PrivoFenConstants.modifiedEntityListClass == null? PrivoFenConstants.modifiedEntityListClass = classForName("org.privofen.datamodel.ModifiedEntityList"):PrivoFenConstants.modifiedEntityListClass).getName();

	public static final String BIOPOLYMERCLASS =
	(PrivoFenConstants.bioPolymerImplClass == null? PrivoFenConstants.bioPolymerImplClass = classForName("org.privofen.datamodel.BioPolymerImpl"):PrivoFenConstants.bioPolymerImplClass).getName();

	public static final String CHANGELOGCLASS =
	(PrivoFenConstants.changeLogClass == null? PrivoFenConstants.changeLogClass = classForName("org.privofen.datamodel.ChangeLog"):PrivoFenConstants.changeLogClass).getName();


	public static final String INTERACTIONSITESCLASS =
	(PrivoFenConstants.interactionSitesImplClass == null? PrivoFenConstants.interactionSitesImplClass = classForName("org.privofen.datamodel.InteractionSitesImpl"):PrivoFenConstants.interactionSitesImplClass).getName();


	public static final String LITERATUREREFEREMCECLASS =
	(PrivoFenConstants.literatureReferenceImplClass == null? PrivoFenConstants.literatureReferenceImplClass = classForName("org.privofen.datamodel.LiteratureReferenceImpl"):PrivoFenConstants.literatureReferenceImplClass).getName();

	public static final String LITERATUREREFEREMCESCLASS =
	(PrivoFenConstants.literatureReferencesImplClass == null? PrivoFenConstants.literatureReferencesImplClass = classForName("org.privofen.datamodel.LiteratureReferencesImpl"):PrivoFenConstants.literatureReferencesImplClass).getName();


	public static final String PARAMETERCLASS =
	(PrivoFenConstants.parameterImplClass == null? PrivoFenConstants.parameterImplClass = classForName("org.privofen.datamodel.ParameterImpl"):PrivoFenConstants.parameterImplClass).getName();


	public static final String RESIDUERANGECLASS =
	(PrivoFenConstants.residueRangeImplClass == null? PrivoFenConstants.residueRangeImplClass = classForName("org.privofen.datamodel.ResidueRangeImpl"):PrivoFenConstants.residueRangeImplClass).getName();


	public static final String UNITCLASS =
	(PrivoFenConstants.unitClass == null? PrivoFenConstants.unitClass = classForName("org.privofen.datamodel.Unit"):PrivoFenConstants.unitClass).getName();

	// All from 'org.privofen.datamodel.lset' package
	public static final String COLLECTABLECLASS =
	(PrivoFenConstants.collectableImplClass == null? PrivoFenConstants.collectableImplClass = classForName("org.privofen.datamodel.lset.CollectableImpl"):PrivoFenConstants.collectableImplClass).getName();

	public static final String LARGESETOFOBJECTCLASS =
	(PrivoFenConstants.largeSetOfObjectClass == null? PrivoFenConstants.largeSetOfObjectClass = classForName("org.privofen.datamodel.lset.LargeSetOfObject"):PrivoFenConstants.largeSetOfObjectClass).getName();

	public static final String LARGESETOFKEYWORDCLASS =
	(PrivoFenConstants.largeSetOfKeywordClass == null? PrivoFenConstants.largeSetOfKeywordClass = classForName("org.privofen.datamodel.lset.LargeSetOfKeyword"):PrivoFenConstants.largeSetOfKeywordClass).getName();

	public static final String LARGESETOFSIGPATHENTITYCLASS =
	(PrivoFenConstants.largeSetOfPrivoFenEntityClass == null? PrivoFenConstants.largeSetOfPrivoFenEntityClass = classForName("org.privofen.datamodel.lset.LargeSetOfPrivoFenEntity"):PrivoFenConstants.largeSetOfPrivoFenEntityClass).getName();

	public static final String EXCLUDEDREACTIONCLASS =
	(PrivoFenConstants.excludedReactionClass == null? PrivoFenConstants.excludedReactionClass = classForName("org.privofen.datamodel.models.ExcludedReaction"):PrivoFenConstants.excludedReactionClass).getName();

	public static final String LOCALCONCENTRATIONCLASS =
	(PrivoFenConstants.localConcentrationClass == null? PrivoFenConstants.localConcentrationClass = classForName("org.privofen.datamodel.models.LocalConcentration"):PrivoFenConstants.localConcentrationClass).getName();

	public static final String MOLECULECLASS =
	(PrivoFenConstants.moleculeClass == null? PrivoFenConstants.moleculeClass = classForName("org.privofen.datamodel.models.Molecule"):PrivoFenConstants.moleculeClass).getName();

	public static final String MOLECULEREFCLASS =
	(PrivoFenConstants.moleculeRefClass == null? PrivoFenConstants.moleculeRefClass = classForName("org.privofen.datamodel.models.MoleculeRef"):PrivoFenConstants.moleculeRefClass).getName();

	public static final String NAMEDOBJECTCLASS =
	(PrivoFenConstants.namedObjectClass == null? PrivoFenConstants.namedObjectClass = classForName("org.privofen.datamodel.naming.NamedObject"):PrivoFenConstants.namedObjectClass).getName();

	public static final String REVIEWCLASS =
	(PrivoFenConstants.reviewClass == null? PrivoFenConstants.reviewClass = classForName("org.privofen.datamodel.reviews.Review"):PrivoFenConstants.reviewClass).getName();

	public static final String PLONGCLASS =
	(PrivoFenConstants.pLongClass == null? PrivoFenConstants.pLongClass = classForName("org.privofen.util.PLong"):PrivoFenConstants.pLongClass).getName();


	/**
	 * This and the other non-final statics below are read at run time, so they can be reassigned
	 * while running and the new value is seen by later reads.
	 */
	public static String DEFAULT_PRIMARY_SPID_GENERATOR_ADDR = "http://localhost:8080/privofen/getSpidRange.action?ID=EXAMPLE-DBUSER" ;

	public static String PRIMARY_SPID_GENERATOR_PARAM = "isPrimarySPIDGenerator";
	public static String SPID_GENERATOR_URL_PARAM = "SPIDGeneratorURL"	;
	public static String SPID_RANGE_SIZE_PARAM = "SPIDRangeSize" ;

	public static String GENERATOR_WEB_SERVICE_PARAM = "GeneratorWebServiceAddr";
	public static String GENERATOR_WEB_SERVICE_ADDR = 
	"http://localhost:8080/privofen/services/generator" ;

	public static String DEFAULT_PRIMARY_SPID_GENERATOR = "true"  ;

	/**
	 * Held as text, unlike the int bounds that follow, so it must be parsed before any arithmetic.
	 */
	public static String DEFAULT_SPID_RANGE_SIZE = "100" ;
	public static int DEFAULT_SPID_RANGE_BEGIN = 1 ;
	public static int DEFAULT_SPID_RANGE_END   = 1099 ;

	// SPID_RANGE_TYPE_MARKED and  SPID_RANGE_TYPE_CURRENT is to identify
	// the type of spid range passed between procesess 
	// SPID_RANGE_TYPE_MARKED: means the current range which has some spids already marked.
	// SPID_RANGE_TYPE_CURRENT : means the current range which hasnot been marked yet.
	public static int SPID_RANGE_TYPE_CURRENT = 0 ;
	/**
	 * Passed between processes to tag a range, so both sides must use the same numbers and the two
	 * values must stay distinct.
	 */
	public static int SPID_RANGE_TYPE_MARKED  = 1 ;


	// DEFAULT_FETCH_BATCH_SIZE: default number of objects fetched per batch
	public static int DEFAULT_FETCH_BATCH_SIZE  = 20 ;

	/**
	 * These prefixes include the trailing colon, so text built from them has nothing between the
	 * colon and the number.
	 */
	public static final String SPIDRANGE_BEGIN_PREFIX = "BEGINSPID:" ;
	public static final String SPIDRANGE_END_PREFIX   = "ENDSPID:" ;

	public static final String SPIDRANGE_PARAM       = "spidRange" ;
	public static final String SPIDRANGE_BEGIN_PARAM = "beginSpidRange" ;
	public static final String SPIDRANGE_END_PARAM   = "endSpidRange" ;


	//Default oracle driver class name
	public static final String ORACLE_DRIVER_CLASS_NAME = "oracle.jdbc.driver.OracleDriver";
	//A default connect string
	public static final String ORACLE_CONNECT_STRING = "jdbc:oracle:thin:@dbhost.example:1521:PRIVOFEN";
	public static final String PROP_NAME_ORACLE_CONNECT_STRING = "oracleConnectString";


	//Default oracle user name
	public static final String ORACLE_USER_NAME = "EXAMPLE-DBUSER";

	//Default oracle user password
	public static final String ORACLE_USER_PASSWORD = "CHANGE_ME";

	//This string gives the name, and names and memory length of fields in the keyword table.
	public static final String ORACLE_KEYWORD_TABLE_FIELDS = "(SPID VARCHAR2(128), ENTITY_CLASS_NAME VARCHAR2(300),SPECIES VARCHAR2(1000), COMMON_NAME VARCHAR2(1000), DESCRIPTION VARCHAR2(2000), PRIMARY KEY (SPID) )   ";

	//Maximum length of a keyword
	public static final int ORACLE_MAX_KEYWORD_LENGTH = 2000;

	//Maximum length of a species common name.

	public static final int ORACLE_MAX_SPECIES_COMMONNAME_LENGTH = 1000;

	//Error code that occur when an attempt is made to create a table that already exists.
	public static final int ORACLE_TABLE_EXISTS_ERRORCODE = 955;
	//Error code that occur when an attempt is made to create a the same index twice, or insert the same data twice into an index using unique keys.
	public static final int ORACLE_UNIQUE_CONSTRAINT_VIOLATED = 1;

	public static final String KEYWORDSEARCH_JDO = "JDOFullTextSearch";
	public static final String KEYWORDSEARCH_ORACLE = "OracleFullTextSearch";
	public static final String KEYWORDSEARCH_LUCENE = "LuceneFullTextSearch";
	/**
	 * A shorter spelling alongside KEYWORDSEARCH_ORACLE. Both are distinct strings, so a method
	 * name is matched against each one separately.
	 */
	public static final String KEYWORDSEARCH_ORACLE_SHORTCUT = "Oracle";

	// modifiedEntities String
	public static final String MODIFIED_ENTITY_LIST = "MODIFIED_ENTITY_LIST";

	// Adenosine triphosphate
	public static final String ATP_AC = "39084" ;

	// Adenosine diphosphate
	public static final String ADP_AC = "20267" ;

	// Proton
	public static final String PROTON_AC = "local_proton" ;

	public static final String WATER_AC = "147337" ;

	public static final String PHOSPHATE_AC = "local_pi" ;

	public static String PROP_NAME_ORACLE_USER_PASSWORD = "oracleUserPassword";
	public static String PROP_NAME_ORACLE_USER_NAME = "oracleUserName";
	public static String PROP_NAME_ORACLE_DRIVER_CLASS_NAME = "oracleDriverClassName";
	public static final String SCHEMA_URL = "default";
	public static String KEYWORD_SEARCH_METHOD = "defaultSearchMethod";
	public static String ORACLE_TABLE_NAME_SUFFIX = "SPALPHAICB" ;

	//These strings can be used to identify desired graph layout technologies
	public static final String GRAPH_TECH_TOMSAWYER = "Tomsawyer";
	public static final String GRAPH_TECH_YFILES = "YFiles";


	public static final String PROP_NAME_LUCENE_INDEX_DIRECTORY =  "org.privofen.fulltext.lucene.index.directory";

	/**
	 * Plain names for the two range slots. Any code matching on them depends on this exact
	 * spelling.
	 */
	public static final String CURRENT_RANGE = "CurrentRange" ;
	public static final String NEXT_AVAILABLE_RANGE = "NextAvailableRange" ;

	/**
	 * Same text as SPID_TOKEN and BID_TOKEN. Changing one pair without the other makes them
	 * differ.
	 */
	public static final String SPID_PREFIX = "sp";
	public static final String BID_PREFIX = "bid";

	/**
	 * Property names only; the build date and time themselves come from wherever these properties
	 * are set.
	 */
	public static final String PROP_NAME_PRIVOFEN_BUILD_DATE = "org.privofen.build.date" ;
	public static final String PROP_NAME_PRIVOFEN_BUILD_TIME = "org.privofen.build.timestamp" ;

	/**
	 * Not final, so getSpidIndexName returns whatever this holds at call time. Callers testing for
	 * a missing index should compare against this field, not the literal text.
	 */
	public static String INDEX_DOES_NOT_EXIST ="unknown";

	public static final String PROP_NAME_GRAPH_TECHNOLOGY = "org.privofen.graph.technology";

	/**
	 * These cache fields are read and set by the name constants above, whose initializers run
	 * earlier in textual order. They must keep no initializer, because an "= null" here would run
	 * afterwards and clear the Class objects already stored. The constants above reach them
	 * through the class name, since a bare name used before its declaration is a compile-time
	 * forward-reference error.
	 */
	static Class addressClass;
	static Class affiliationClass;
	static Class userClass;
	static Class privoFenEntityImplClass;
	static Class chemicalImplClass;
	static Class proteinImplClass;
	static Class smallMoleculeImplClass;
	static Class namedChemicalClass;
	static Class complexImplClass;
	static Class enzymaticReactionImplClass;
	static Class externalReferenceClass;
	static Class externalReferencesImplClass;
	static Class reactionImplClass;
	static Class pendingItemImplClass;
	static Class pendingListImplClass;
	static Class organismImplClass;
	static Class becomesInfoClass;
	static Class comesFromInfoClass;
	static Class modificationInfoClass;
	static Class modelClass;
	static Class compartmentClass;
	static Class pathwayClass;
	static Class basePathwayClass;
	static Class concentrationMeasurementImplClass;
	static Class keywordClass;
	static Class keywordInvertedIndexClass;
	static Class spidRangeClass;
	static Class aliasesImplClass;
	static Class modifiedEntityListClass;
	static Class bioPolymerImplClass;
	static Class changeLogClass;
	static Class interactionSitesImplClass;
	static Class literatureReferenceImplClass;
	static Class literatureReferencesImplClass;
	static Class parameterImplClass;
	static Class residueRangeImplClass;
	static Class unitClass;
	static Class collectableImplClass;
	static Class largeSetOfObjectClass;
	static Class largeSetOfKeywordClass;
	static Class largeSetOfPrivoFenEntityClass;
	static Class excludedReactionClass;
	static Class localConcentrationClass;
	static Class moleculeClass;
	static Class moleculeRefClass;
	static Class namedObjectClass;
	static Class reviewClass;
	static Class pLongClass;

	private static HashMap initIndexMap() {
		HashMap map = new HashMap();
		// The key is written out rather than taken from ENTITYCLASS because this map is built
		// before ENTITYCLASS is assigned, when that field is still null. The key must equal
		// Class.getName of the entity class exactly.
		map.put("org.privofen.datamodel.PrivoFenEntityImpl", "SPE_SpidIndex");				
		return map;
	}

	public static String getSpidIndexName(String classname) {
		String result = null;
		// HashMap accepts a null key, so a null classname is looked up like any other and finds
		// nothing.
		result = (String)spidIndexMap.get(classname);

		// Never returns null. An unmapped name gets INDEX_DOES_NOT_EXIST, and there is no lookup
		// by superclass. For example "org.privofen.datamodel.PrivoFenEntityImpl" gives
		// "SPE_SpidIndex", while "org.privofen.datamodel.ProteinImpl" gives "unknown".
		return result!=null?result:INDEX_DOES_NOT_EXIST;
	}

	static Class classForName(String className) {
		Class class1 = null;
		try
		{
			// The one-argument forName uses this class's loader and also runs the named class's
			// static initializers, so those run as part of initializing PrivoFenConstants.
			class1 = Class.forName(className);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			// A NoClassDefFoundError is an Error, so it leaves the static initializer as is rather
			// than wrapped in ExceptionInInitializerError, with the ClassNotFoundException kept as
			// its cause. The cast is needed because initCause returns Throwable.
			throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(classnotfoundexception);
		}
		return class1;
	}

}
