package org.privofen.fulltext;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.Organism;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenEntityImpl;
import org.privofen.model.XDebug;
import org.privofen.util.PropertyManager;
import org.privofen.util.PrivoFenConstants;

/**
 * Implementation of full text search usign Oracle
 */
public class OracleFullTextSearchManager extends FullTextSearchManager
{
    boolean _bLogTimingInformation = false;
    // variable for storing the connection information so only one connection
    // instance is created
    Connection _oConnection ;
    private static Logger log = Logger.getLogger(OracleFullTextSearchManager.class); 
	private SPDBManager _oObjectsDatabase;
	private boolean _bKeywordsTableExists = false;
	private boolean _bConnectedToOracle = false;
	private int _iCommitSize = 1;
	// flag that says wether to do a commit immediatly after a record is inserted - usefull 
	// when goning over all records in the database anyway
	private boolean _bDoCommitNow = true;

	// flag that says wether to do an oracle disconnect immediatly after usage
	private boolean _bDoDisconnect = true;

	// members holding organism information for an Object
	private String _strSpecies = "";
	private String  _strCommonName = "";
	private String _strOracleTableName = null;
	private String _connectString = "jdbc:oracle:thin:@db.example:1521:PRIVOFEN";
	private String _userPassword = "<password>";
	private String _userName = "fts_user";
	private String _oracleDriverClassName = "oracle.jdbc.driver.OracleDriver";
    private FTSManagerMeasurements nullmeasure;
 
    /**
     * Creates the OracleFullTextSeachManager using @see SPDBManager
     */
    public OracleFullTextSearchManager(SPDBManager in_DatabaseManager, String strTableNameSufix)
	{
		_oObjectsDatabase = in_DatabaseManager;
		_bKeywordsTableExists = false;
		_bConnectedToOracle = false;
		_iCommitSize = 1;
		_bDoDisconnect = true;
		
		// get the table name that will be used 
		PropertyManager propertyManager = PropertyManager.getInstance();
    	_strOracleTableName = propertyManager.getProperty("oracleTableNameSuffix"); 
    	//get the connect string for connecting to oracle
    	_connectString = propertyManager.getProperty("oracleConnectString");
    	// get the user password for oracle connection
    	_userPassword = propertyManager.getProperty(PrivoFenConstants.PROP_NAME_ORACLE_USER_PASSWORD);
    	// get the user name for the oracle connection
    	_userName = propertyManager.getProperty(PrivoFenConstants.PROP_NAME_ORACLE_USER_NAME);
    	//get the oracle driver class name.
    	_oracleDriverClassName = propertyManager.getProperty(PrivoFenConstants.PROP_NAME_ORACLE_DRIVER_CLASS_NAME);
    	
    	_strOracleTableName = strTableNameSufix;
    	if (_strOracleTableName != null && _strOracleTableName.length() != 0)
    	{
    		_strOracleTableName = "ENTITIES_" + _strOracleTableName;
    	}
    	else
    	{
    		log.error("OracleFullTextSearchManager: can't be initialized, invalid Oracle table name");
    	}
    	nullmeasure = new FTSManagerMeasurements();
	}

    public void close() {
	}
	
    /**
     * finalize - disconnect from Oracle
     */
	public void finalize()
	{
		disconnect();
	}
	
	public void clearTransientKeywords() {
	}

    /**
     * Clear all keywords in this index.
     */
    public void clearAllKeywords() throws org.privofen.database.PrivoFenDatabaseException
	{
    	clearAllKeywords("");
	}

    public void clearAllKeywords(FTSManagerMeasurements measure) throws PrivoFenDatabaseException
    {
    	clearAllKeywords("", measure);
    }
    
    /**
     * Clear all keywords in this index.
     */
    public void clearAllKeywords(String strClassName) throws PrivoFenDatabaseException
	{
    	clearAllKeywords(strClassName, nullmeasure);
	}

    public void clearAllKeywords(String strClassName, FTSManagerMeasurements measure) throws PrivoFenDatabaseException
	{
    	// an empty class name clears the keywords of every entity
    	boolean all = strClassName == null || strClassName.length() == 0;
    	setIndexToFalseForAllEntities(all ? org.privofen.util.PrivoFenConstants.ENTITYCLASS : strClassName);

    	if (!connect())
		{
			log.error("clearAllKeywords: cannot connect to Oracle");
			return;
		}
		String strWhere = all ? null : "ENTITY_CLASS_NAME = '" + formatOracleText(strClassName) + "'";
		deleteKeywordTable(strWhere);
		disconnect();
	}
	
	public void drop(SPDBManager dbm) 
	{
		drop(dbm, nullmeasure);
	}

	public void drop(SPDBManager dbm, FTSManagerMeasurements measure)
	{
		drop();
	}
	
	/**
	 * Clears the index flags of all entities and drops the keyword table.
	 */
	private void drop()
	{
		setIndexToFalseForAllEntities();
		
		if (!connect())
		{
			log.error("drop: cannot connect to Oracle");
			return;
		}
		// drop the table in Oracle
		if (!dropKeywordTable()) 
			log.error("drop table fail");
		disconnect();
	}

	/**
	 * Makes the <code>PrivoFenEntity</code> searchable by the given index.
	 *
	 * @param entity The entity to be indexed 
	 */
	public void index(PrivoFenEntity entity)
	{
		index(entity, nullmeasure);
	}
		
    public void index(PrivoFenEntity entity, FTSManagerMeasurements measure)
    {
    	indexWithCheck(entity);
    }

    // private since it assumes that the entity field has already been checked for null
    private boolean indexWithCheck(PrivoFenEntity entity)
    {
    	String strSPID = entity.getSpid();
		String strEntityClassName = entity.getClass().getName();
		boolean bOk = true;
		
		if (entity != null && (strSPID != null) && (strSPID.length() > 0))
		{
			String strObjectKeywords = getIndexText(entity);
			setOrgInformationIntoMembers(entity);
			if (strObjectKeywords != null && strObjectKeywords.length() > 0)
			{
				if (!connect())
				{
					log.error("index(PrivoFenEntity) cannot connect to Oracle");
					return false;
				}
				else if (!InsertIntoKeywordTable(
					strSPID, strEntityClassName, strObjectKeywords, _strSpecies, _strCommonName)) 
				{
					if (!UpdateKeywordTable(strSPID,strEntityClassName,strObjectKeywords,_strSpecies, _strCommonName))
					{
						log.error("index - failed to index SPID:" + strSPID + " with keywords:" + strObjectKeywords);
						bOk = false;
					}
				}
				if (_bDoCommitNow) commit();
				
				disconnect();
				
				// set the index attribute of the object to true
				if (bOk && _bDoCommitNow)
				{
					PrivoFenEntityImpl simpl = (PrivoFenEntityImpl) entity;
					simpl.setIndexed(true);
				}
				if (!bOk && _bDoCommitNow)
					log.error("did not succeed to commit to Oracle so did not set the Indexed field to true");
			}
			return bOk;
		}
		log.error("index - invalid entity SPID");	
		return false;
    }
	
    /**
     * Returns the text used for indexing. This should usually only be
     * called <b>from</b> the <code>index()</code> method of the implementing
     * class.
     *
     * @param spe the entity to retrieve text from
     * @return The string to be indexed
     */
    public String getIndexText(PrivoFenEntity spe)
    {
		String strObjectKeywords = "";
		if (spe.getName() != null)
		{
			strObjectKeywords += " " + spe.getName();
		}
		if (spe.getDescription() != null)
		{	
			strObjectKeywords += " " + spe.getDescription();
		}
						
		Aliases oAliases = spe.getAliases();
		Iterator oIterator = oAliases.getAsIterator();
		while (oIterator.hasNext())
		{	
			strObjectKeywords += " " + (String) oIterator.next();
		}
		return strObjectKeywords;
    }

    public void setOrgInformationIntoMembers(PrivoFenEntity spe)
    {
    	// initialize the members
    	Chemical oChemical = null;
    	Organism oOrg = null;
		_strSpecies = "";
		_strCommonName = "";
		if (spe instanceof Chemical)
		{
			oChemical = (Chemical) spe;
			oOrg = oChemical.getOrganism();
			if (oOrg != null)
			{
				_strSpecies = oOrg.getSpecies();
				_strCommonName = oOrg.getCommonName();
			}
		}
    }

	/**
	 * @see org.privofen.fulltext.FullTextSearchManager#indexEveryEntity()
	 */
	public void indexEveryEntity(String classname) throws PrivoFenDatabaseException
    {
		indexEveryEntity(classname, nullmeasure);
	}
	
	public void indexEveryEntity(String classname, FTSManagerMeasurements measure) throws PrivoFenDatabaseException
	{	
		log.info("indexEveryEntity - start with classname: " + classname);

		// the txn is committed once in a while during indexing so that
		// the objects held by the iterator can be freed
		int iTotalEntities = 0;
		long lNumEntriesProcessed = 0;
		_oObjectsDatabase.beginTxn();
		EntityManager oEntityManager = _oObjectsDatabase.getEntityManager();
		if (oEntityManager == null) log.error("null EntityManager");
		Iterator oIterator = oEntityManager.getAllNotIndexedIterator(classname);
		if (oIterator == null) log.error("null Iterator");
		iTotalEntities = 0;
		log.info("indexEveryEntity going to count objects number");

		while (oIterator.hasNext())
		{
			oIterator.next();
			iTotalEntities++;
		}
		log.info("indexEveryEntity number of entries:" + iTotalEntities);
		
		if (!connect())
		{
			log.error("indexEveryEntity: cannot connect to Oracle");
			return;
		}
		_bDoDisconnect = false;
		_iCommitSize = 1000;
		_bDoCommitNow = false;
		try
		{
		while (lNumEntriesProcessed < iTotalEntities)
		{	
			_oObjectsDatabase.commitTxn();
			_oObjectsDatabase.beginTxn();
			lNumEntriesProcessed += indexNotIndexedEntities(classname);
			log.info("indexEveryEntity indexing record number:" + lNumEntriesProcessed);
			commit();
		}
		}
		finally
		{
		_bDoDisconnect = true;
		disconnect();
		_iCommitSize = 1;
		_bDoCommitNow = true;
		}
	}
	
	private long indexNotIndexedEntities(String classname) throws PrivoFenDatabaseException
	{
		log.info("indexNotIndexedEntities - start with classname: " + classname);
		long lNumEntriesProcessed = 0;
		EntityManager oEntityManager = _oObjectsDatabase.getEntityManager();
		Iterator oIterator = oEntityManager.getAllNotIndexedIterator(classname);

		if (oIterator == null)
		{
			throw new PrivoFenDatabaseException("indexEveryEntity2 - Iterator cannot be obtained for classname " + classname);
		}

    	if (!connect())
		{
			log.error("indexNotIndexedEntities: cannot connect to Oracle");
		}
		else
		{	
			while (oIterator.hasNext())
			{
				PrivoFenEntity oEntity = (PrivoFenEntity) oIterator.next();
				PrivoFenEntityImpl oEntityImpl = (PrivoFenEntityImpl) oEntity;
				// index the object only if it hasn't been indexed yet
				if (!oEntityImpl.isIndexed())
				{
					if (indexWithCheck(oEntity))
						oEntityImpl.setIndexed(true);
					else
						log.error("indexNotIndexedEntities-didn't succeed in indexing one object");
				}
				else log.info("indexNotIndexedEntities object already indexed" + lNumEntriesProcessed);
				lNumEntriesProcessed ++ ;
				if ((lNumEntriesProcessed % _iCommitSize) == 0 )
				{
					commit();
					_oObjectsDatabase.commitTxn();
					_oObjectsDatabase.beginTxn();
					log.info("indexNotIndexedEntities commit objects to FastObjects with index set to true: " + lNumEntriesProcessed);
				}
			}
		}
		log.info("indexNotIndexedEntities:Total Number of entities processed: " + lNumEntriesProcessed);
		disconnect();
		return lNumEntriesProcessed ;
	}

	public void indexEveryEntity() throws PrivoFenDatabaseException
    {
		indexEveryEntity(nullmeasure);
	}
	
	public void indexEveryEntity(FTSManagerMeasurements measure) throws PrivoFenDatabaseException
	{	
		indexEveryEntity(org.privofen.util.PrivoFenConstants.ENTITYCLASS);
		}
	
    /**
     * Deletes an object from the Full Text Indexer.
     */
    public void deIndex(PrivoFenEntity entity) throws PrivoFenDatabaseException
    {
		deIndex(entity, nullmeasure);
    }

    public void deIndex(PrivoFenEntity entity, FTSManagerMeasurements measure) throws PrivoFenDatabaseException
    {
		String strSPID = entity.getSpid();
		if (entity != null && (strSPID != null) && (strSPID.length() > 0))
		{
			log.info("deIndex - going to deIndex SPID:" + strSPID);
			if (!connect())
			{
				log.error("deIndex: cannot connect to Oracle");
			   PrivoFenDatabaseException x = new PrivoFenDatabaseException("deIndex:problem with connect") ;
				throw x;
			}
			// first part is delete the keywords row for this entity.spid (the table is made first
			// when missing, as index() does)
			if (!createKeywordTable() || !DeleteFromKeywordTable(strSPID))
			{
				disconnect();
				throw new PrivoFenDatabaseException("deIndex:problem with delete");
			}

			disconnect();

			// second part set the index attribute of the object to false
			setIndexToFalseForSinglePrivofenEntity(entity);
		}
		else
		{
			log.error("deIndex - invalid entity SPID");			
		}
	}

   /**
     * Not supported; does nothing.
     * @param state ignored
     */
    public void setAutoCommit(boolean state) {}

    /**
     * Not supported; does nothing.
     * @param size ignored
     */
    public void setCommitSize(int size) {}

	/**
     * Not supported; does nothing.
     */
    public void setUseCommit(boolean useCommit) {}

    /**
     * place-holder for possible future improvement... 
     */
    public Collection findPartialMatchKeywords(String target)
    {
        return null;
    }
    
	public Collection findPartialMatchKeywords(String target, FTSManagerMeasurements measure)
    {	
    	return null;
    }

    /**
     * Returns a <code>Collection</code> of entities from the 
     * <code>SPDBManager</code> matching the given keywords.
     * Uses 'AND' for multiple keywords.
     * First finds the spids in the Oracle keyword table, then
     * retrieves entities from the database manager using
     * these spids.
     *
     * @param in_strKeyword the keywords for searching
     * @param in_strClassname the class name of the entities searched
     * @return objects matching the query
     */
    public Collection queryByKeywords(String in_strKeyword, String in_strClassname) throws PrivoFenDatabaseException
    {
    	return queryByKeywords(in_strKeyword, in_strClassname, -1, -1, nullmeasure);
    }

    public Collection queryByKeywords(String in_strKeyword, String in_strClassname, FTSManagerMeasurements measure) throws PrivoFenDatabaseException
    {
    	return queryByKeywords(in_strKeyword, in_strClassname, -1, -1, measure);
    }

    public Collection queryByKeywords(String in_strKeyword, String in_strClassname, int iStartIndex, int iRecordsNumber, FTSManagerMeasurements measure)
			throws org.privofen.database.PrivoFenDatabaseException
    {	
	
		String strWhere =  getExactKeywordWhereClause(in_strKeyword) ;
		
		if (!connect())
		{
			log.error("queryByKeywords: cannot connect to Oracle. Used: ");
		   PrivoFenDatabaseException x = new PrivoFenDatabaseException("queryByKeywords:problem with connect") ;
			throw x;
		}
		// call queryByWhereClause with null organism since no organism is entered
		Collection oCollection = queryByWhereClause(in_strClassname, strWhere, null, iStartIndex, iRecordsNumber);
		
		disconnect();
		
		return oCollection;		
    }
	
    public Collection queryByKeywords(String in_strKeyword, String in_strClassname, int iStartIndex, int iRecordsNumber)
			throws org.privofen.database.PrivoFenDatabaseException
    {
    	return queryByKeywords(in_strKeyword, in_strClassname, iStartIndex, iRecordsNumber, nullmeasure);
    }
    
	public Collection queryByKeywordsWithOrganism(String in_strKeyword, String in_strClassname, String strOrgName, int iStartIndex, int iRecordsNumber) 
	throws org.privofen.database.PrivoFenDatabaseException 
	{
		String strWhere =  getExactKeywordWhereClause(in_strKeyword) ;
		
		if (!connect())
		{
			log.error("queryByKeywordsWithOrganism: cannot connect to Oracle");
		   PrivoFenDatabaseException x = new PrivoFenDatabaseException("queryByKeywordsWithOrganism:problem with connect") ;
			throw x;
		}
		Collection oCollection = queryByWhereClause(in_strClassname, strWhere, strOrgName, iStartIndex, iRecordsNumber);
		disconnect();
		return oCollection;		
    }

    /**
     * Not supported; does nothing.
     * @throws PrivoFenDatabaseException
     * @throws IOException
     */
    public void optimize() throws PrivoFenDatabaseException, IOException
    {
    }

    public int getSizeOfLlookupIntersection(String in_strKeyword, String in_strClassname, String in_strOrganism)
	throws org.privofen.database.PrivoFenDatabaseException
    {

	String strWhere = getExactKeywordWhereClause(in_strKeyword);
	
	if (!connect())
	{
		log.error("getSizeOfLlookupIntersection: cannot connect to Oracle");
		PrivoFenDatabaseException x = new PrivoFenDatabaseException("getSizeOfLlookupIntersection:problem with connect") ;
		throw x;
	}
	int iRowCount = 0;
	String strQuery = "SELECT COUNT(*) FROM " + _strOracleTableName ;
	strQuery += " where ENTITY_CLASS_NAME='" ;
	strQuery += formatOracleText(in_strClassname) + "' " ;
	strQuery += strWhere;
	strQuery += getOrganismWhereClause(in_strOrganism);
	Statement oStmt = null;
	try {
		oStmt = _oConnection.createStatement();
		// for determining the time spent on running the SQL query
		XDebug xdebug = new XDebug();
		xdebug.startTimer();
		ResultSet oResultSet = oStmt.executeQuery(strQuery);
		oResultSet.next();
		iRowCount = oResultSet.getInt(1);
		xdebug.stopTimer();
		oStmt.close(); 
		disconnect();		
		return iRowCount;
	} catch (SQLException e) 
	{
		disconnect();
		log.error( "problem with Orcale query " + strQuery + e.getMessage());
		PrivoFenDatabaseException x = 
			new PrivoFenDatabaseException("problem with Orcale query " + strQuery+ e.getMessage()) ;
		throw x;
	}
    }
    
    /**
     * Return the maximum number of tokens considered for indexing.
     * @return always -1, there is no maximum.
     */
    public int getMaxKeywordSize()
    {
		return -1;
    }

    /**
     * Not supported; does nothing.
     * @param maxks ignored
     */
    public void setMaxKeywordSize(int maxks)
    {}
    
    /**
     * Return all index delimiters used in processing queries.
     * @return always null
     */
    public String getDelimiters()
    {
        return null;
    }

    /**
     * Not supported; does nothing.
     * @param delimiters ignored
     */
    public void setDelimiters(String delimiters)
    {}

    /**
     * Return whether verbose logging is in effect.
     * @return if <code>true</code>, logging is verbose; otherwise it is
     * not.
     */
    public boolean getVerbose()
	{
		return _bLogTimingInformation;
	}

    /**
     * Set verbose logging in effect or not.
     * @param property if <code>true</code>, logging is verbose; otherwise it is
     * not.
     */
    public void setVerbose(boolean property)
	{
		_bLogTimingInformation = property;
	}
    
	private Collection queryByWhereClause(String in_strClassname, String in_strWhere, String in_strOrganism, int iStartIndex, int iRecordsNumber)
			throws org.privofen.database.PrivoFenDatabaseException
	{
		String strQuery = new String();
		if ((iRecordsNumber > 0) && (iStartIndex >= 0))
			strQuery = buildFullWhereClauseWithCursors(in_strClassname, in_strWhere, in_strOrganism, iStartIndex, iRecordsNumber);
		else
			strQuery = buildFullWhereClause(in_strClassname, in_strWhere + getOrganismWhereClause(in_strOrganism));
		try
		{
			HashSet oResult = new HashSet();

			Statement oStmt = _oConnection.createStatement();
			Object oObj;
			log.info("The sql statement is: " + strQuery);
			// for determining the time spent on running the SQL query
			XDebug xdebug = new XDebug();
			xdebug.startTimer();
			ResultSet oResultSet = oStmt.executeQuery(strQuery);
			xdebug.stopTimer();

			while (oResultSet.next())
			{
				String strSPID = oResultSet.getString("SPID");
				oObj = _oObjectsDatabase.getEntityManager().lookupBySpid(strSPID);
				oResult.add(oObj);
			}
			return oResult;
		}
		catch (SQLException e)
		{
			log.error( "problem with Orcale query " + strQuery + e.getMessage());
			PrivoFenDatabaseException x = 
				new PrivoFenDatabaseException("problem with Orcale query " + strQuery+ e.getMessage()) ;
			throw x;
		}
	}

	private String buildFullWhereClauseWithCursors(String in_strClassname, String in_strWhere, String in_strOrganism, int iStartIndex, int iRecordsNumber)
	{
        log.info("buildFullWhereClauseWithCursors - start ");

		String strQuery = new String();
		int iFirstRecord = -1;
		int iEndRecord = -1; 

		if ((iRecordsNumber > 0) && (iStartIndex >= 0))
		{
			iFirstRecord = iStartIndex + 1; // oracle indexes start from 1
			iEndRecord = iFirstRecord + iRecordsNumber - 1; // end record is initial + number of records required - 1
		}
		// need to use ROWNUM for the pagination so then again we need to have a sub-request inside
		strQuery = "SELECT SPID FROM ";
		strQuery += "(SELECT SPID,ROWNUM rnum FROM (SELECT SPID FROM " + _strOracleTableName;
		strQuery += " where ENTITY_CLASS_NAME='" ;
		strQuery += formatOracleText(in_strClassname) + "' " ;
		strQuery += in_strWhere;
		strQuery += getOrganismWhereClause(in_strOrganism);
		strQuery += " order by SPID ))" ;
		strQuery += " WHERE " ;
		strQuery += " rnum >= " + iFirstRecord ;
		strQuery += " and rnum <= " + iEndRecord;
		strQuery += " order by SPID " ;
		log.info("The sql statement is: " + strQuery);
		return strQuery;
	}
	
	private String buildFullWhereClause(String in_strClassname, String in_strWhere)
	{
		// retrieve the entity (PrivoFenEntity) spids (spid) in entity that obey 
		// the keywords field
		String strQuery = "SELECT SPID FROM " + _strOracleTableName ;
		strQuery += " where ENTITY_CLASS_NAME='" ;
		strQuery += formatOracleText(in_strClassname) + "' " ;
		strQuery += in_strWhere;
		strQuery += " order by SPID" ;
		log.info("The sql statement is: " + strQuery);
		return strQuery;
	}
    
		// set keywords for "exact" match in the where clause
	private String getExactKeywordWhereClause(String in_strKeyword)
	{	
		String strWhere =  new String();

		if (!(in_strKeyword == null || in_strKeyword == ""))
		{
			StringTokenizer oTokenizer = 
				new StringTokenizer(in_strKeyword, " \t,.()-");
			while(oTokenizer.hasMoreTokens())
			{
				// add an exact where criterion for the keywords in the description position
				// by adding upper to ensure that the comparison is case-insensitive
				String strCurrWord = oTokenizer.nextToken(); 
				strCurrWord = formatOracleText(strCurrWord);
				strWhere += " and upper(DESCRIPTION) ";
				// if the first character is ! then search for entities with the description
				// not LIKE the keyword (the ! stands for not)
				if (!strCurrWord.startsWith("!"))
					strWhere += "like ";
				else 
				{
					// chop a single character off and replace the like with not like
					strWhere += "not like ";
					strCurrWord = strCurrWord.substring(1, strCurrWord.length());
				}
				strWhere += "upper('%" ;				
				strWhere += strCurrWord + "%')" ;
			}
		}
		return strWhere;
	}
	private String getOrganismWhereClause(String in_strOrganism)
	{
		String strWhere = "";
	
		if (in_strOrganism != null && in_strOrganism.length() > 0)
		{
			if (in_strOrganism.endsWith("*"))// do wildcard according to user intention
			{
				// replace the trailing * with the % wildcard
				int length = in_strOrganism.length() - 1;
				in_strOrganism = in_strOrganism.substring(0, length);
				in_strOrganism += "%";
			}
			in_strOrganism = formatOracleText(in_strOrganism);
			// use upper makes the search case-insensitive
			strWhere = " and (upper(SPECIES) like upper('";
			strWhere += in_strOrganism + "') or upper(COMMON_NAME) like upper('" ;
			strWhere += in_strOrganism + "')) " ;				
		}
		
		return strWhere;
	}

	// doubles every single quote so the text can be used inside an Oracle string literal
	private String formatOracleText(String in_strString)
	{
		String strLeft = new String();
		String strRight = new String();

		if (in_strString == null || in_strString.length() == 0)
			return in_strString;
		
		int i = in_strString.indexOf("'");
		while (i != -1)
		{
			// get the string up to and including the "'"
			strLeft = in_strString.substring(0, i + 1);
			// get the string after the "'"
			strRight = in_strString.substring(i + 1);
			// in_strString is now the strLeft + "'" + strRight
			in_strString = strLeft + "'" + strRight;
			i = in_strString.indexOf("'", i + 2);
		}

		return in_strString;
	}

	private boolean InsertIntoKeywordTable(String strSPID, String strEntityClassName,
	String strKeywords, String strSpecies, String strCommonName)
	{
		String strInsert = new String();
		PreparedStatement oStmt = null;
		try
		{
			// create the table in case it needs to be created
			if (!createKeywordTable())
			{
				log.error("InsertIntoKeywordTable: createKeywordTable failed");
				return false;
			}
			// keep making sure that the strings don't exceed the column sizes
			if (strSpecies.length() >= 1000) 
			{
				strSpecies = strSpecies.substring(0, 999);
				log.error("InsertIntoKeywordTable-had to trim Species string");
			}
			if (strCommonName.length() >= 1000) 
			{
				strCommonName = strCommonName.substring(0, 999);
				log.error("InsertIntoKeywordTable-had to trim CommonName string");
			}
			if (strKeywords.length() >= 2000) 
			{
				strKeywords = strKeywords.substring(0, 1999);
				log.error("InsertIntoKeywordTable-had to trim Keyword string");
			}
			
			strInsert = "INSERT INTO " + _strOracleTableName;
			strInsert += "(SPID, ENTITY_CLASS_NAME, SPECIES, COMMON_NAME, DESCRIPTION) values (?,?,?,?,?)";

			oStmt = _oConnection.prepareStatement(strInsert);			
			
			oStmt.setString(1, strSPID);
			oStmt.setString(2, strEntityClassName);
			oStmt.setString(3, strSpecies);
			oStmt.setString(4, strCommonName);
			oStmt.setString(5, strKeywords);

			oStmt.executeUpdate();
			// to enable better performance allow the user to set to avoid commit
			// at the end of every insert
			if (_bDoCommitNow) _oConnection.commit(); 
			oStmt.close();
			return true;
	
		} catch (SQLException e) 
		{
			// Oracle error 00001 is "unique constraint violated"
			if (e.getErrorCode() != 1)
			{
				log.info( "InsertIntoKeywordTable: error - problem with  " + strInsert + e.getMessage());
				log.info( "InsertIntoKeywordTable: error - spid=" + strSPID + ";ClassName=" + strEntityClassName + ";KeystrKeywords=" + strKeywords);
			}

			try{if (oStmt != null) oStmt.close();}catch (SQLException j)
			{
				log.error( "InsertIntoKeywordTable: error - problem with statement close " + strInsert + j.getMessage());
			}
			return false;
		}

	}

	private boolean UpdateKeywordTable(String strSPID, String strEntityClassName,
	String strKeywords, String strSpecies, String strCommonName)
	{
		String strUpdate = new String();
		PreparedStatement oStmt = null;
		try
		{
			// create the table in case it needs to be created
			if (!createKeywordTable())
			{
				log.error("UpdateKeywordTable: createKeywordTable failed");
				return false;
			}
			// keep making sure that the strings don't exceed the column sizes
			if (strSpecies.length() >= 1000) 
			{
				strSpecies = strSpecies.substring(0, 999);
				log.error("InsertIntoKeywordTable-had to trim Species string");
			}
			if (strCommonName.length() >= 1000) 
			{
				strCommonName = strCommonName.substring(0, 999);
				log.error("InsertIntoKeywordTable-had to trim CommonName string");
			}
			if (strKeywords.length() >= 2000) 
			{
				strKeywords = strKeywords.substring(0, 1999);
				log.error("InsertIntoKeywordTable-had to trim Keyword string");
			}		
			strUpdate = "UPDATE " + _strOracleTableName;
			strUpdate += " SET ENTITY_CLASS_NAME = ? , SPECIES = ?, COMMON_NAME = ?,";
			strUpdate += " DESCRIPTION = ? WHERE SPID=? " ;
			oStmt = _oConnection.prepareStatement(strUpdate);

			oStmt.setString(1, strEntityClassName);
			oStmt.setString(2, strSpecies);
			oStmt.setString(3, strCommonName);
			oStmt.setString(4, strKeywords);
			oStmt.setString(5, strSPID);

			oStmt.executeUpdate();
			// to enable better performance allow the user to set to avoid commit
			// at the end of every update
			if (_bDoCommitNow) _oConnection.commit(); 
			oStmt.close();
			return true;
	
		} catch (SQLException e) 
		{
				log.error( "UpdateKeywordTable: error - problem with  " + strUpdate + e.getMessage());
				log.error( "UpdateKeywordTable: error - spid=" + strSPID + ";ClassName=" + strEntityClassName + ";KeystrKeywords=" + strKeywords);
				try{if (oStmt != null) oStmt.close();}catch (SQLException j)
				{
					log.error( "UpdateKeywordTable: error - problem with statement close " + strUpdate + j.getMessage());
				}
				return false;
		}
	}

	private boolean DeleteFromKeywordTable(String strSPID)
	{
		String strDelete = new String();
		try
		{					
			strDelete = "DELETE " + _strOracleTableName;
			strDelete += " where SPID=?" ;
			PreparedStatement oStmt = _oConnection.prepareStatement(strDelete);
			
			oStmt.setString(1, strSPID);
			
			log.info("The sql statement is: " + strDelete);
			log.info("With SPID: " + strSPID);
						
			oStmt.executeUpdate();
			_oConnection.commit();
			oStmt.close();
			log.info("DeleteFromKeywordTable - succeed");
			return true;
	
		} catch (SQLException e) 
		{
				log.info( "InsertIntoKeywordTable: error - problem with  " + strDelete + e.getMessage());
				return false;
		}
}

	/**
	 * create Keyword table; an already existing table (Oracle error 955) counts as success
	 */
	private boolean createKeywordTable()
	{
		String strCreate = new String();
		try
		{
			if (_bKeywordsTableExists) return _bKeywordsTableExists;
				strCreate = "CREATE TABLE " + _strOracleTableName + " ";
				strCreate += "(SPID VARCHAR2(128), ENTITY_CLASS_NAME VARCHAR2(300),SPECIES VARCHAR2(1000), "; 
				strCreate += "COMMON_NAME VARCHAR2(1000), DESCRIPTION VARCHAR2(2000), PRIMARY KEY (SPID) )   ";				
				log.info("The sql statement is: " + strCreate);
				PreparedStatement oStmt = _oConnection.prepareStatement(strCreate);			
				oStmt.executeUpdate();
				_oConnection.commit();
				_bKeywordsTableExists = true;
				oStmt.close();
				log.info("createKeywordTable - succeed");
		}
		catch (SQLException e) 
		{
			log.info("createKeywordTable: couldn't run  " + strCreate + e.getMessage() + " " + e.getErrorCode());
			// Oracle's error 955, or the standard state 42S01 that other servers (H2) give
			if (e.getErrorCode() == 955 || "42S01".equals(e.getSQLState()))
			{
				_bKeywordsTableExists = true;
			}
		}
		return _bKeywordsTableExists;
	}


	private boolean deleteKeywordTable(String strWhereClause)
	{
		log.info("clearAllKeywords - start ");
		String strDelete = new String();
		try
		{		
			
			strDelete = "DELETE " + _strOracleTableName + " where 1=1 " ;
			if (!(strWhereClause == null || strWhereClause == "")) 
				strDelete += " and " + strWhereClause ;
			log.info("The sql statement is: " + strDelete);
			PreparedStatement oStmt = _oConnection.prepareStatement(strDelete);
			int iRecords = oStmt.executeUpdate();
			_oConnection.commit();
			oStmt.close();
			log.info("The number of records that were deleted is: " + iRecords);
			return true;
	
		} catch (SQLException e) 
		{
				log.error( "clearAllKeywords: error - problem with  " + strDelete + e.getMessage());
				return false;
		}
	}

	private boolean dropKeywordTable()
	{
		log.info("dropKeywordTable - start ");
		String strDrop = new String();
		PreparedStatement oStmt=null;
		try
		{		
			strDrop = "DROP TABLE " + _strOracleTableName;
			log.info("The sql statement is: " + strDrop);
			oStmt = _oConnection.prepareStatement(strDrop);
			oStmt.executeUpdate();
			_oConnection.commit();
			_bKeywordsTableExists = false;
			oStmt.close();
			log.info("dropKeywordTable - succeed");
			return true;
	
		} catch (SQLException e) 
		{
				log.error( "drop: error - problem with  " + strDrop + e.getMessage());
				return false;
		}
	}

	private boolean connect()
	{
		try
		{
			if (!_bConnectedToOracle)
			{
				// Connect using JDBC to ORACLE
				log.debug("Trying connection to Oracle with user: " + _userName + 
                           " connect string: " + _connectString + 
                           " driver class name: " + _oracleDriverClassName);
    		    Class.forName(_oracleDriverClassName);
				_oConnection = DriverManager.getConnection(_connectString, _userName, _userPassword);
				_bConnectedToOracle = true;
				_oConnection.setAutoCommit(false);
			}
			return _bConnectedToOracle;
		}
		catch (ClassNotFoundException e)
		{
			log.error("connect: ClassNotFoundExceptionoracle.jdbc.driver.OracleDriver");
			return false;
		}
		catch (SQLException d)
		{
			log.error("connect: SQLException when connection to oracle with jdbc:oracle:thin:@db.example:1521:SIGPATHfts_user");
			log.error("connect: " + d.getMessage() + " " + d.getErrorCode());
			return false;
		}
	}

	private void disconnect()
	{
		if (!_bDoDisconnect) return;
		try 
		{
			log.debug("disconnect - start");
				_oConnection.rollback();
				_oConnection.close();
		} 
		catch (SQLException e) 
		{
			log.error("disconnect: SQLException when closing connection to oracle");
		}
		_bConnectedToOracle = false;
	}

	private void commit()
	{
			try 
			{
				_oConnection.commit();
				
			} 
			catch (SQLException e) 
			{
				log.info( "SQLException while doing commit " +  e.getMessage());
			}
	}

	/**
	 * utility method to set to false all the index flags of all the Objects
	 * that have been indexed
	 */
	private void setIndexToFalseForAllEntities()
	{
		setIndexToFalseForAllEntities(org.privofen.util.PrivoFenConstants.ENTITYCLASS);
	}

	private void setIndexToFalseForAllEntities(String strClassname)
	{
		_iCommitSize = 1000;
		try
		{
			_oObjectsDatabase.beginTxn();
			EntityManager oEntityManager = _oObjectsDatabase.getEntityManager();
			Iterator oIterator = oEntityManager.getAllIndexedIterator(strClassname);
			long num = 0;
			while ((oIterator != null)&&(oIterator.hasNext()))
			{
				PrivoFenEntityImpl simpl = (PrivoFenEntityImpl)oIterator.next();
				simpl.setIndexed(false);
				num++;
				if ((num % _iCommitSize) == 0)
				{
					_oObjectsDatabase.commitTxn();
					_oObjectsDatabase.beginTxn();	
					oIterator = oEntityManager.getAllIndexedIterator(strClassname);
					log.info("setIndexToFalseForAllEntities object # " + num);
				}				
			}
			_oObjectsDatabase.commitTxn();		
		}
		catch (PrivoFenDatabaseException e)
		{
			log.error("problems in setting the index to false");
		}
		finally
		{
			_iCommitSize = 1;
		}
	}

	/**
	 * utility method to set to false the Indexed flag of a single PrivoFenEntity
	 * object
	 */
	private void setIndexToFalseForSinglePrivofenEntity(PrivoFenEntity entity)
	{
		PrivoFenEntityImpl simpl = (PrivoFenEntityImpl)entity;
		simpl.setIndexed(false);
	}

}
