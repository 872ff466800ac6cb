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

    // Class names are taken from the class literals
    public static final String ADDRESSCLASS = 
	org.privofen.user.Address.class.getName();

	/**
	 * Each class-name constant from here on follows the same pattern as ADDRESSCLASS: the class is
	 * loaded, but not initialized, while PrivoFenConstants initializes, and only its name is kept.
	 * If any one of these classes cannot be found, PrivoFenConstants fails to initialize, and every
	 * later use of a field that is not a literal constant fails too.
	 */
	public static final String AFFILIATIONCLASS = 
	org.privofen.user.Affiliation.class.getName();

	public static final String USERCLASS = 
	org.privofen.user.User.class.getName();

	public static final String ENTITYCLASS = 
	org.privofen.datamodel.PrivoFenEntityImpl.class.getName();

	public static final String CHEMICALCLASS = 
	org.privofen.datamodel.ChemicalImpl.class.getName();

	public static final String PROTEINCLASS = 
	org.privofen.datamodel.ProteinImpl.class.getName();

	public static final String SMALLMOLECULECLASS = 
	org.privofen.datamodel.SmallMoleculeImpl.class.getName();

	public static final String NAMEDCHEMICALCLASS = 
	org.privofen.datamodel.NamedChemical.class.getName();

	public static final String COMPLEXCLASS  = 
	org.privofen.datamodel.ComplexImpl.class.getName();

	public static final String ENZYMATICREACTIONCLASS = 
	org.privofen.datamodel.EnzymaticReactionImpl.class.getName();

	/**
	 * Unlike its neighbours, this name is a plain literal and is never resolved, so a missing
	 * class does not fail initialization here.
	 */
	public static final String NAMEDCHEMICALINTERACTIONCLASS = 
	"org.privofen.datamodel.NamedChemicalInteraction";


	public static final String EXTERNALREFERENCECLASS = 
	org.privofen.datamodel.ExternalReference.class.getName();

	public static final String EXTERNALREFERENCESCLASS = 
	org.privofen.datamodel.ExternalReferencesImpl.class.getName();

	public static final String REACTIONCLASS = 
	org.privofen.datamodel.ReactionImpl.class.getName();

	public static final String PENDINGITEMCLASS = 
	org.privofen.datamodel.reviews.PendingItemImpl.class.getName();

	public static final String PENDINGLISTCLASS = 
	org.privofen.datamodel.reviews.PendingListImpl.class.getName();

	public static final String ORGANISMCLASS = 
	org.privofen.datamodel.OrganismImpl.class.getName();

	public static final String BECOMESINFOCLASS = 
	org.privofen.datamodel.modifications.BecomesInfo.class.getName();

	public static final String COMESFROMINFOCLASS = 
	org.privofen.datamodel.modifications.ComesFromInfo.class.getName();

	public static final String MODIFICATIONINFOLASS = 
	org.privofen.datamodel.modifications.ModificationInfo.class.getName();

	public static final String MODELCLASS = 
	org.privofen.datamodel.models.Model.class.getName();

	public static final String COMPARTMENTCLASS = 
	org.privofen.datamodel.models.Compartment.class.getName();

	public static final String PATHWAYCLASS = 
	org.privofen.datamodel.models.Pathway.class.getName();

	public static final String BASEPATHWAYCLASS = 
	org.privofen.datamodel.models.BasePathway.class.getName();

	public static final String CONCENTRATIONMEASUREMENTCLASS = 
	org.privofen.datamodel.ConcentrationMeasurementImpl.class.getName();

	public static final String KEYWORDCLASS = 
	org.privofen.datamodel.keywords.Keyword.class.getName();

	public static final String KEYWORDINVERTEDINDEXCLASS = 
	org.privofen.datamodel.keywords.KeywordInvertedIndex.class.getName();

	public static final String SPIDRANGECLASS =
	org.privofen.datamodel.SpidRange.class.getName();

	public static final String ALIASCLASS =
	org.privofen.datamodel.AliasesImpl.class.getName();

	public static final String MODIFIEDENTITYLISTCLASS =
	org.privofen.datamodel.ModifiedEntityList.class.getName();

	public static final String BIOPOLYMERCLASS =
	org.privofen.datamodel.BioPolymerImpl.class.getName();

	public static final String CHANGELOGCLASS =
	org.privofen.datamodel.ChangeLog.class.getName();


	public static final String INTERACTIONSITESCLASS =
	org.privofen.datamodel.InteractionSitesImpl.class.getName();


	public static final String LITERATUREREFEREMCECLASS =
	org.privofen.datamodel.LiteratureReferenceImpl.class.getName();

	public static final String LITERATUREREFEREMCESCLASS =
	org.privofen.datamodel.LiteratureReferencesImpl.class.getName();


	public static final String PARAMETERCLASS =
	org.privofen.datamodel.ParameterImpl.class.getName();


	public static final String RESIDUERANGECLASS =
	org.privofen.datamodel.ResidueRangeImpl.class.getName();


	public static final String UNITCLASS =
	org.privofen.datamodel.Unit.class.getName();

	// All from 'org.privofen.datamodel.lset' package
	public static final String COLLECTABLECLASS =
	org.privofen.datamodel.lset.CollectableImpl.class.getName();

	public static final String LARGESETOFOBJECTCLASS =
	org.privofen.datamodel.lset.LargeSetOfObject.class.getName();

	public static final String LARGESETOFKEYWORDCLASS =
	org.privofen.datamodel.lset.LargeSetOfKeyword.class.getName();

	public static final String LARGESETOFSIGPATHENTITYCLASS =
	org.privofen.datamodel.lset.LargeSetOfPrivoFenEntity.class.getName();

	public static final String EXCLUDEDREACTIONCLASS =
	org.privofen.datamodel.models.ExcludedReaction.class.getName();

	public static final String LOCALCONCENTRATIONCLASS =
	org.privofen.datamodel.models.LocalConcentration.class.getName();

	public static final String MOLECULECLASS =
	org.privofen.datamodel.models.Molecule.class.getName();

	public static final String MOLECULEREFCLASS =
	org.privofen.datamodel.models.MoleculeRef.class.getName();

	public static final String NAMEDOBJECTCLASS =
	org.privofen.datamodel.naming.NamedObject.class.getName();

	public static final String REVIEWCLASS =
	org.privofen.datamodel.reviews.Review.class.getName();

	public static final String PLONGCLASS =
	org.privofen.util.PLong.class.getName();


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

}
