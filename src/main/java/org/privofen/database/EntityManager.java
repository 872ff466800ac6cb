package org.privofen.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.jdo.Extent;
import javax.jdo.Query;

import org.apache.log4j.Logger;
import org.privofen.datamodel.BioPolymer;
import org.privofen.datamodel.BioPolymerImpl;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.Complex;
import org.privofen.datamodel.ComplexImpl;
import org.privofen.datamodel.EnzymaticReactionImpl;
import org.privofen.datamodel.MacroMolecule;
import org.privofen.datamodel.ModifiedEntityList;
import org.privofen.datamodel.Organism;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.ProteinImpl;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenEntityImpl;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.fulltext.FTSManagerMeasurements;
import org.privofen.fulltext.FullTextSearchManager;
import org.privofen.util.PrivoFenConstants;

/** Retrieves information about PrivoFenEntities from the database.
 */

public class EntityManager implements PrivoFenManager {

    private SPDBManager spdbManager;

    //log4j
    private static Logger log = Logger.getLogger(EntityManager.class);

    protected EntityManager(SPDBManager spdbManager) {
        this.spdbManager = spdbManager;
    }

    /** Adds SPE to the modifed set list.
     */
    public void updateModifiedList(PrivoFenEntity spe)
            throws PrivoFenDatabaseException {

        Set set = getModifiedList();
        // The entity is added straight into the set returned by getModifiedList, and nothing is
        // rebound afterwards.
        set.add(spe);

    }

    /** Retrieves the modified set list from the database.  If a set
     *  does not yet exist, one is made.
     */
    public Set getModifiedList() throws PrivoFenDatabaseException {

        // The list is created and bound on first use, so callers never see a missing list.
        ModifiedEntityList mel = (ModifiedEntityList) spdbManager.lookup("MODIFIED_ENTITY_LIST");
        if (mel == null) {
            mel = bindModifiedSet();
        }
        return mel.getSet();
    }

    /** Creates a new modified set list object and binds it to
     *  the database as MODIFIED_ENTITY_LIST
     */
    private ModifiedEntityList bindModifiedSet() throws PrivoFenDatabaseException {

        ModifiedEntityList mel = new ModifiedEntityList();
        spdbManager.bind(mel, "MODIFIED_ENTITY_LIST");

        return mel;
    }

    /** creates a new PrivoFenEntity from a list of data.
     */
    public PrivoFenEntity newEntity(String eType, String name, String[] aliases,
                                   String[] ac, String[] db, String desc) {

        PrivoFenFactory factory = spdbManager.getPrivoFenFactory();
        PrivoFenEntity privoFenEntity = null;

        // Type names are matched case-insensitively. An unknown type only logs a warning, and the
        // method returns null.
        if (eType.equalsIgnoreCase("Protein")) {
            privoFenEntity = factory.createProtein();
        } else if (eType.equalsIgnoreCase("SmallMolecule")) {
            privoFenEntity = factory.createSmallMolecule();
        } else if (eType.equalsIgnoreCase("NamedChemical")) {
            privoFenEntity = factory.createNamedChemical();
        } else if (eType.equalsIgnoreCase("NamedChemicalInteraction")) {
            privoFenEntity = factory.createNamedChemicalInteraction();
        } else {
            log.warn("Unknown Entity Type: " + eType);
        }

        if (privoFenEntity != null) {
            setSPEData(privoFenEntity, name, aliases, ac, db, desc);
        }
        return privoFenEntity;

    }

    /** Creates a new PrivoFenEntity from a list of data including a SPID.
     */

    public PrivoFenEntity newEntityWithSPID(String eType, String spid, String name,
                                           String[] aliases, String[] ac, String[] db,
                                           String desc) {

        PrivoFenFactory factory = spdbManager.getPrivoFenFactory();
        PrivoFenEntity privoFenEntity = null;

            if (eType.equalsIgnoreCase("Protein")) {
                privoFenEntity = factory.createProtein(spid);
            } else if (eType.equalsIgnoreCase("SmallMolecule")) {
                privoFenEntity = factory.createSmallMolecule(spid);
            } else if (eType.equalsIgnoreCase("NamedChemical")) {
                privoFenEntity = factory.createNamedChemical(spid);
            } else if (eType.equalsIgnoreCase("NamedChemicalInteraction")) {
                privoFenEntity = factory.createNamedChemicalInteraction(spid);
            } else {
                log.warn("Unknown Entity Type: " + eType);
            }

            // Unlike newEntity, the entity is passed on even for an unknown type. setSPEData
            // ignores a null entity, and null is returned.
            setSPEData(privoFenEntity, name, aliases, ac, db, desc);
        return privoFenEntity;

    }

    /** Sets the data fields of a SPE.
     */

    public void setSPEData(PrivoFenEntity spe, String name, String[] aliases,
                           String[] ac, String[] db, String desc) {

        if (spe != null) {
            // A null name leaves the current name in place, and an empty description is not
            // written.
            if (name != null) {
                spe.setName(name);
            }
            if (desc != null && desc.length() > 0) {
                spe.setDescription(desc);
            }
            if (db != null && db.length > 0) {
                // db and ac are parallel arrays: ac must have at least as many entries as db, and
                // db[i] is paired with ac[i].
                for (int i = 0; i < db.length; i++) {
                    spe.getExternalReferences().addReference(db[i], ac[i]);
                }
            }
            if (aliases != null && aliases.length > 0) {
                for (int i = 0; i < aliases.length; i++) {
                    String curAlias = aliases[i];
                    // Null and empty aliases are skipped, so they never reach the alias list.
                    if (curAlias != null &&
                        !curAlias.equals("")) {
                        spe.getAliases().addAlias(aliases[i]);
                    }
                }
            }

        }

    }

    /**
       * Performs a "select *" returning a JDOResultCollection
     * don't forget to close the JDOResultCollection when you're done.
     */
    public Collection getAll(String classname) throws PrivoFenDatabaseException{
        return spdbManager.getQueryManager().filterExtent(classname, null, null);
    }

    /**
     * Gets all exportable objects of the same class type
     */
    public Iterator getAllExportable(String classname) throws PrivoFenDatabaseException {
        String predicate = "exportable==true";
        Collection c = spdbManager.getQueryManager().filterExtent(classname,predicate,null);
        // Returns null rather than an empty iterator when the query yields no collection.
        if (c != null) return c.iterator();
        else return null ;
    }
    
   /** gets all the SE from the DB directly
    */
    public Iterator getAllIterator(String classname)
        throws PrivoFenDatabaseException {
        JdoExtension jdoExtension = spdbManager.getJdoExtension();
        return jdoExtension.getSortedAllIterator(spdbManager, classname);
    }
        
    /** gets all the SE from the DB directly, optionally filtered.
     *  @param startIndex The index of the first element to be returned
     *  in the iterator. Set to 0 to start at the beginning.
     */
    public Iterator getAllIterator(String classname, String indexname,
                                   String filter, boolean reset, int startIndex)
        throws PrivoFenDatabaseException {

        Iterator extentIter = null;
        if (filter != null && filter.length() > 0) {
            log.debug("using filter for getAllIterator: " + filter);
            Collection c = spdbManager.getQueryManager().filterExtent(classname, filter, null);
            if (c != null) {
                extentIter = c.iterator();
            }
        } else {
            log.debug("getAllIterator with no filter on: " + classname);
            extentIter = getAllIterator(classname);
        }

        if (extentIter != null) {
            //walk down the iter to the correct start index
            for (int i = 0; i < startIndex && extentIter.hasNext(); i++) {
                extentIter.next();
            }


        }

        return extentIter;
    }

    /**
     * Gets all objects that are not indexed.
     */
    public Iterator getAllNotIndexedIterator(String classname) throws PrivoFenDatabaseException {
        return getAllNotIndexed(classname).iterator();
    }

    /**
     * Gets all objects that are indexed.
     */
    public Iterator getAllIndexedIterator(String classname) throws PrivoFenDatabaseException {
        return getAllIndexed(classname).iterator();
    }

    /**
       * Performs a "select * where " where the index is not TRUE returning a JDOResultCollection
     * don't forget to close the JDOResultCollection when you're done.
     */
    public Collection getAllNotIndexed(String classname) throws PrivoFenDatabaseException{
        return getAllWithSpecificIndex(classname, false);
    }

    /**
       * Performs a "select * where " where the index is TRUE returning a JDOResultCollection
     * don't forget to close the JDOResultCollection when you're done.
     */
    public Collection getAllIndexed(String classname) throws PrivoFenDatabaseException{
        return getAllWithSpecificIndex(classname, true);
    }

    private Collection getAllWithSpecificIndex(String classname, boolean indexed) throws PrivoFenDatabaseException{
        String predicate = null;
        // For example, indexed=true gives the predicate "indexed==true".
        predicate = "indexed==" + indexed;
        Collection result =  spdbManager.getQueryManager().filterExtent(classname, predicate, null);
        return result;
    }
    
    /**
       * This is a combined lookup for a keywords or several keywords in a boolean query
     * The keywords in a boolean query can be combined by standard Lucene boolean operators(OR, AND, NOT)
     *
     * @param boolean_query String that contains keywords to find PrivoFenEntities in the directory (OR, AND, NOT),
     * for example: "word1 OR word2 AND word3 NOT word"
     *
     * @param iStartIndex int - the starting index for getting part of the set of entities/chemicals,
     * for example: when iStartIndex == 10 the bottom range element will be the tenth element of the list
     * @param iRecordsNumber int - the quantity of elements which must be got
     *
     */
    public Collection lookupIntersection(String boolean_query, String classname, int iStartIndex, int iRecordsNumber)
        throws PrivoFenDatabaseException {
        FullTextSearchManager oTextSearchManager = spdbManager.getFullTextSearchManager();
        return oTextSearchManager.queryByKeywords ( boolean_query, classname, iStartIndex, iRecordsNumber );
    }
    
    /**
     * This is a combined lookup for a keywords or several keywords in a boolean query
     * The keywords in a boolean query can be combined by standard Lucene boolean operators(OR, AND, NOT)
     *
     * @param boolean_query String that contains keywords to find PrivoFenEntities in the directory (OR, AND, NOT),
     * for example: "word1 OR word2 AND word3 NOT word"
     *
     * @param iStartIndex int - the starting index for getting part of the set of entities/chemicals,
     * for example: when iStartIndex == 10 the bottom range element will be the tenth element of the list
     * @param iRecordsNumber int - the quantity of elements which must be got
     * @param measure  FTSManagerMeasurement object for time measurements
     *
     * @throws org.privofen.database.PrivoFenDatabaseException
     */
    public Collection lookupIntersection(String boolean_query, String classname, int iStartIndex, int iRecordsNumber,
                                         FTSManagerMeasurements measure)
        throws PrivoFenDatabaseException {
        FullTextSearchManager oTextSearchManager = spdbManager.getFullTextSearchManager();
        return oTextSearchManager.queryByKeywords ( boolean_query, classname, iStartIndex, iRecordsNumber, measure );
    }

    public Collection lookupIntersection(String boolean_query, String classname)
        throws PrivoFenDatabaseException {
        FullTextSearchManager oTextSearchManager = spdbManager.getFullTextSearchManager();
        return oTextSearchManager.queryByKeywords ( boolean_query, classname  );
    }

    /**
     * Returns the size of a result set for lucene search (without loading from the database)
     */
    public int getSizeOfLlookupIntersection( String boolean_query, String classname, String strOraganism )
            throws PrivoFenDatabaseException{
        FullTextSearchManager oTextSearchManager = spdbManager.getFullTextSearchManager();
        return oTextSearchManager.getSizeOfLlookupIntersection( boolean_query, classname, strOraganism );
    }

    public PrivoFenEntity lookupByAC(String ac, String database, String orgName)
        throws PrivoFenDatabaseException {

        Collection results = lookupByACDB(ac, database);
        if (results != null) {
            Iterator extentIter = results.iterator();

            String wildCard = "*";
            while (extentIter.hasNext()) {
                PrivoFenEntity curEntity = (PrivoFenEntity) extentIter.next();
                // A null, empty or "*" organism name disables the organism filter, and then the
                // first match is returned. When a filter is given, each result must be a Chemical
                // whose organism and species are non-null.
                if (orgName != null && orgName.length() > 0 && !orgName.equalsIgnoreCase("*")) {  
                    Chemical curChem = (Chemical) curEntity;
                    String curSpecies = curChem.getOrganism().getSpecies();
                    String curCommonName = curChem.getOrganism().getCommonName();

                    // With a trailing "*", only the prefix is compared, case-insensitively,
                    // against species or common name. For example, "Homo*" keeps species starting
                    // with "HOMO" in any case.
                    if (orgName.endsWith("*")) {  
                        int length = orgName.length() - wildCard.length();                        
                        String orgPrefix = orgName.substring(0, length);
                        if (curSpecies.toUpperCase().startsWith(orgPrefix.toUpperCase()) ||
                            (curCommonName != null && curCommonName.toUpperCase().startsWith(orgPrefix.toUpperCase()))) {
                            return curChem;
                        }
                    } else if (orgName.equalsIgnoreCase(curSpecies) ||
                               (curCommonName != null && orgName.equalsIgnoreCase(curCommonName))) {
                        return curChem;
                    }

                } else {
                    return curEntity;
                }

            }
        }

        return null;
    }

    /** Returns the entities that match the Accession Code, filtered
     *  by organism name.  A trailing "*" in the organism name makes
     *  it a prefix match.
     */
    public Collection lookupByAC(String ac, String orgName) throws PrivoFenDatabaseException {

        String variable = "ExternalReference eref";
        // The accession is bound as a query parameter rather than spliced into the filter, so it
        // needs no escaping.
        String predicate = "this.er.references.contains(eref) && eref.ac == acParam";

        Collection result = null;

        Query q = spdbManager.newQuery();
        Extent elements = spdbManager.getExtent(PrivoFenConstants.ENTITYCLASS, true);
        q.setClass(PrivoFenEntityImpl.class);
        q.setCandidates(elements);
        q.declareParameters("String acParam");
        q.declareVariables(variable);
        q.setFilter(predicate);
        q.compile();
        result = (Collection) q.execute(ac);

        String wildCard = "*";

        // When an organism filter applies, the result is a new ArrayList from filterOrganisms.
        // Otherwise it is the query's own result collection, including when that is empty.
        if (result.size() > 0) {
            if (orgName != null && orgName.length() > 0 && !orgName.equalsIgnoreCase("*")) {
                if (orgName.endsWith("*")) {
                    // Drops exactly one trailing "*", so "Mus*" becomes the prefix "Mus".
                    int length = orgName.length() - wildCard.length();                    
                    orgName = orgName.substring(0, length);
                    Collection filtered = filterOrganisms(result, orgName, false);
                    q.close(result);
                    return filtered;
                } else { //exact match
                    Collection filtered = filterOrganisms(result, orgName, true);
                    q.close(result);
                    return filtered;
                }
            } else {
                return result;
            }
        }

        return result;
    }

    /** Find the concentrations in the database by the globally
     *  accepted spid
     */
    public Iterator lookupConcentrationsBySpid(String spid) throws PrivoFenDatabaseException {
        String predicate = "chemical.spid==\"" + escapeLiteral(spid) + "\"";
        // Every row has the same spid, so the sort on spid does not set a meaningful order among
        // them.
        Collection results = spdbManager.getQueryManager().filterExtent(PrivoFenConstants.CONCENTRATIONMEASUREMENTCLASS, predicate, "spid ascending");

        if (results != null) {
            return results.iterator();
        }
        return null;
    }

    /**
     * Proxy method to retrieve all organisms from the database
     */
    public Iterator getAllOrganisms() throws PrivoFenDatabaseException {
        Extent extent = spdbManager.getExtent(PrivoFenConstants.ORGANISMCLASS, true);
        return extent.iterator();
    }

    /**
     * Lookup that returns a collection of organisms whose species or common name
     * starts or ends with subString
     */
    public Collection lookupOrganism(String subString) throws PrivoFenDatabaseException {
        Collection results = null;
        String literal = escapeLiteral(subString);
        // Matches values that start or end with the text, not ones that merely contain it, on both
        // species and common name. For example, "sapiens" finds a species ending in "sapiens".
        String predicate = "species.startsWith(\"" + literal + "\") || ";
        predicate += "species.endsWith(\"" + literal + "\") || ";
        predicate += "commonName.startsWith(\"" + literal + "\") || ";
        predicate += "commonName.endsWith(\"" + literal + "\")";
        results = spdbManager.getQueryManager().filterExtent(PrivoFenConstants.ORGANISMCLASS, predicate, "species ascending");
        return results;
    }

    /**
     * Looks up an organism that has specie = species.
     * If more than one exists, returns the first one.
     */
    public Organism lookupOrganismBySpecies(String species) throws PrivoFenDatabaseException {
        Collection result = null;
        Organism orgo = null;
        result = lookupOrganismsBySpecies(species);
        if (result != null) {
            Iterator iter = result.iterator();
            // Several organisms may share a species, and only the first returned is kept. No
            // ordering is requested.
            if (iter.hasNext()) {
                //always take first
                orgo = (Organism) iter.next();
            }
        }
        return orgo;
    }

    public Collection lookupOrganismsBySpecies(String species) throws PrivoFenDatabaseException {
        String predicate = "species ==\"" + escapeLiteral(species) + "\" ";
        Collection result = spdbManager.getQueryManager().filterExtent(PrivoFenConstants.ORGANISMCLASS, predicate, null);
        return result;
    }

     /**
     * This is a combined lookup for a keywords or several keywords in a boolean query
     * in an organism name
     * The keywords in a boolean query can be combined by standard Lucene boolean operators(OR, AND, NOT)
     *
     * @param strClassName   the name of class, for whitch the search will be fullfiled
     * @param strKeywords the keywords or several keywords in a boolean query
     * in an organism name
     * @param strOrgName the organism name
     * @param iStartIndex int - the starting index for getting part of the set of entities/chemicals,
     * for example: when iStartIndex == 10 the bottom range element will be the tenth element of the list
     * @param iRecordsNumber int - the quantity of elements which must be got
     *
     * @throws org.privofen.database.PrivoFenDatabaseException
     */
    public Collection lookupIntersectionByOrganism(
        String strClassName, String strKeywords,
        String strOrgName, int iStartIndex, int iRecordsNumber )
        throws PrivoFenDatabaseException {

        FullTextSearchManager oTextSearchManager = spdbManager.getFullTextSearchManager();
        return oTextSearchManager.queryByKeywordsWithOrganism(strKeywords, strClassName,
                                                              strOrgName, iStartIndex, iRecordsNumber);
    }
    
    /** Looks up chemicals by keyword query and whittles the result down
     *  based on the organism name.
     */
    public Collection lookupIntersectionByOrganism(String className, String query,
                                                   String orgName, boolean exact)
        throws PrivoFenDatabaseException {
        Collection chems = null;
        log.info("looking up chemical by org name: " + orgName);
        // The keyword search runs over the whole class first, and organism filtering then happens
        // in memory.
        chems = lookupIntersection(query, className);
        chems = filterOrganisms(chems, orgName, exact);

        return chems;

    }

    /** Takes a collection of chemicals and whittles it down based on
     *  the organism name.
     */
    public Collection filterOrganisms(Collection chems, String orgName, boolean exact) {
        ArrayList results = new ArrayList();
        // chems is read before any null check, so it must not be null even when orgName is null.
        Iterator iter = chems.iterator();

        // A null orgName copies every element unchanged. Otherwise elements with no organism are
        // always dropped, and input order is kept.
        if (orgName != null) {
            log.info("filtering by organism");
            Date timer = new Date();
            while (iter.hasNext()) {
                Chemical curChem = (Chemical) iter.next();
                Organism curOrg = curChem.getOrganism();
                if (curOrg != null) {
                    String curSpecies = curOrg.getSpecies();
                    String curCommonName = curOrg.getCommonName();

                    if (exact) {
                        // Equality is case-insensitive on species or common name. A null name on
                        // the entity simply never matches.
                        if (orgName.equalsIgnoreCase(curSpecies) || orgName.equalsIgnoreCase(curCommonName)) {
                            results.add(curChem);
                        }
                    } else {
                        // Prefix mode expects a non-null species, while the common name may be
                        // null.
                        if (curSpecies.toUpperCase().startsWith(orgName.toUpperCase()) ||
                            (curCommonName != null && curCommonName.toUpperCase().startsWith(orgName.toUpperCase())))
                        {
                            results.add(curChem);
                        }
                    }

                }
            }
            log.info("filtering took " + (new Date().getTime() - timer.getTime()) + "ms");
        } else {
            results.addAll(chems);
        }

        return results;
    }

    /** Returns true if an organism that exactly corresponds
     *  to the orgName exists
     */
    public boolean organismExists(String orgName) throws PrivoFenDatabaseException {
        boolean results = false;
        String literal = escapeLiteral(orgName);
        // Exact equality on species or common name. The result only tells whether at least one
        // organism matched.
        String predicate = "species==\"" + literal + "\" || this.commonName==\"" + literal + "\"";
        JDOResultCollection c = spdbManager.getQueryManager().filterExtent(PrivoFenConstants.ORGANISMCLASS, predicate, null);
        if (c != null) {
            Iterator iter = c.iterator();
            results = iter.hasNext();
            c.close();
        }
        return results;
    }

    /**
       * Lookup the ACs of the chemicals in the directory by organism
     **/
    public Collection lookupByACDBOrg(String acdb, String organismName) throws PrivoFenDatabaseException {
        Collection result = null;

        if ( acdb != null)
            {
                int separator_index = acdb.indexOf(':');
                if ( separator_index == -1 )
                    {
                        result = lookupByAC(acdb, organismName);
                    }
                else
                    {
                        // The text before the first colon becomes the database name and the text
                        // after it becomes the accession code. For example, "X:42" looks up
                        // accession "42" in database "X". Only the first part is split, so "X:4:2"
                        // gives accession "4:2".
                        String db = acdb.substring(0,separator_index);
                        String ac = acdb.substring(separator_index+1);

                        result = new Vector();
                        // This branch yields at most one entity, while the branch without a colon
                        // can yield many.
                        PrivoFenEntity entity = lookupByAC(ac, db, organismName);
                        if (entity != null)
                            result.add(entity);
                    }
            }

        return result;
    }

    public Collection lookupByACDB(String ac, String database) throws PrivoFenDatabaseException {

        String variable = "ExternalReference eref";
        String predicate = " this.er.references.contains(eref) && eref.ac == acParam"
                + " && eref.database == dbParam";

        Query q = spdbManager.newQuery();
        Extent elements = spdbManager.getExtent(PrivoFenConstants.ENTITYCLASS, true);
        q.setClass(PrivoFenEntityImpl.class);
        q.setCandidates(elements);
        q.declareParameters("String acParam, String dbParam");
        q.declareVariables(variable);
        q.setFilter(predicate);
        q.compile();
        // Only the database is trimmed; the accession is matched exactly as given. A null database
        // throws here.
        Collection result = (Collection) q.execute(ac, database.trim());

        return result;

    }

    /**
     * Returns true for one or more matching references. Both values are trimmed, so neither may be
     * null.
     */
    public boolean ACDBExists(String ac, String db) throws PrivoFenDatabaseException {

        boolean result;
        String extentName = PrivoFenConstants.EXTERNALREFERENCECLASS;
        String predicate = "database==\"" + escapeLiteral(db.trim()) + "\" && ac==\"" + escapeLiteral(ac.trim()) + "\"";

        JDOResultCollection c = spdbManager.getQueryManager().filterExtent(extentName, predicate, null);

        if (c != null && c.size() > 0) {
            result = true;
        } else {
            result = false;
        }
        if (c != null) {
            c.close();
        }

        return result;

    }

    /**
     * Unlike ACDBExists, this returns true only for exactly one match. For example, two references
     * with the same pair give false, and none gives false.
     */
    public boolean uniqueACDB(String ac, String db) throws PrivoFenDatabaseException {

        boolean result;
        String predicate = "database==\"" + escapeLiteral(db.trim()) + "\" && ac==\"" + escapeLiteral(ac.trim()) + "\"";

        JDOResultCollection c = spdbManager.getQueryManager().filterExtent(PrivoFenConstants.EXTERNALREFERENCECLASS, predicate, null);

        if (c != null) {
            result = c.size() == 1;
            c.close();

        } else {
            result = false;
        }
        return result;
    }

    public Object lookupSpidRangeByType(int type) throws PrivoFenDatabaseException {

        Object element = null;
        JDOResultCollection results = null;
        String predicate = "type==" + String.valueOf(type);

        // The result is closed in finally even if iteration throws. Only the first match for the
        // type is returned.
        try {
            results = spdbManager.getQueryManager().filterExtent(PrivoFenConstants.SPIDRANGECLASS, predicate, null);
            if (results != null) {
                Iterator iter = results.iterator();
                if (iter.hasNext()) {
                    element = iter.next();
                }
            }
        } finally {
            if (results != null) {
                results.close();
            }
        }
        return element;
    }

    public Collection lookupByName(String name, String classname) throws PrivoFenDatabaseException {
        String predicate = null;

        String literal = escapeLiteral(name);
        // Prefix or suffix match only. For example, "kin" finds "kinase" but not a name with "kin"
        // only in the middle. Results are sorted by name.
        predicate = "name.startsWith(\"" + literal + "\") || " +
                "name.endsWith(\"" + literal + "\")";
        log.debug("predicate = " + predicate);

        Collection results = spdbManager.getQueryManager().filterExtent(classname, predicate, "name ascending");
        return results;
    }

    public Collection lookupByName(String name, Class clazz) throws PrivoFenDatabaseException {
        Collection results = null;

        // A null class yields null rather than a query over every class.
        if (clazz != null) {
            results = lookupByName(name, clazz.getName());
        }

        return results;
    }

    /** Returns the number of entities in the DB
     */
    public int getNumEntities(String classname) throws PrivoFenDatabaseException {

        JdoExtension jdoExtension = spdbManager.getJdoExtension();
        return jdoExtension.size(spdbManager, classname);

    }

    /** Looks up the object based on SPID.
     */
    public Object lookupBySpid(String spid) throws PrivoFenDatabaseException {
        Object element = null;
        String classname = PrivoFenConstants.ENTITYCLASS;
        String predicate = "spid==\"" + escapeLiteral(spid) + "\"";
        JDOResultCollection results = null;

        // Only the first entity with this spid is returned. The query names no ordering, so which
        // one comes first is not fixed when several share a spid.
        try {
            results = spdbManager.getQueryManager().filterExtent(classname, predicate, null);
            if (results != null) {
                Iterator extentIter = results.iterator();
                if (extentIter.hasNext()) {
                    element = extentIter.next();
                }
            } else {
                log.debug("collection from filterExtent is null");
            }
        } finally {
            if (results != null) {
                //close the result to free up memory
                results.close();
            }
        }
        return element;
    }

    /** Adds the SPE to the DB.  Makes persistent.
     */
    public void add(PrivoFenEntity spe) throws PrivoFenDatabaseException {
        spdbManager.makePersistent(spe);
    }

    /** Adds the SPE to the database and adds it to the full text
     *  indexer
     */
    public void addIndexed(PrivoFenEntity spe) throws PrivoFenDatabaseException {
        //make the spe persistent
        spdbManager.makePersistent(spe);
        //now add it to the index
        FullTextSearchManager ftsm = spdbManager.getFullTextSearchManager();
        ftsm.index(spe);

    }

    /** Adds the SPE to the database and adds it to the full text
     *  indexer and store time measurements in the instance of the FTSManagerMeasurements class
     */
    public void addIndexed(PrivoFenEntity spe, FTSManagerMeasurements measure) throws PrivoFenDatabaseException {
        //make the spe persistent
        spdbManager.makePersistent(spe);
        //now add it to the index
        FullTextSearchManager ftsm = spdbManager.getFullTextSearchManager();
        ftsm.index(spe, measure);
    }

    /** Deletes SPE from the DB.
     */
    public void delete(Object o) {
        spdbManager.delete(o);
    }

    /** Deletes SPE from the DB.
     */
    public void deleteAll(Collection c) {
        spdbManager.deleteAll(c);
    }

    /** Resolves lazy loading
     */
    public void resolve(Object o) {
        if (o != null) {
            spdbManager.retrieve(o);
        }
    }

    /** Resolves all objects in the collection.
     */
    public void resolveAll(Collection c) {
        // Null or empty collections are skipped without calling the manager.
        if (c != null && c.size() > 0) {
            spdbManager.retrieveAll(c);
        }
    }

    public boolean isBioPolymer(String spid) throws PrivoFenDatabaseException {
        PrivoFenEntity entity = ((PrivoFenEntity) lookupBySpid(spid));
        // A spid with no entity gives null, which fails both instanceof tests, so the answer is
        // false.
        if (entity instanceof BioPolymer
                || entity instanceof BioPolymerImpl) {
            return true;
        } else {
            return false;
        }

    }

    public void close() {
        log.debug("closing...");
        // After close, every method that uses spdbManager throws NullPointerException.
        spdbManager = null;
    }

    /** Escapes a value for use inside a double-quoted JDOQL string literal.
     */
    private static String escapeLiteral(String value) {
        // String.valueOf turns a null argument into the four characters "null", so a null spid or
        // name is matched as that text rather than rejected.
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Each backslash and double quote gets one backslash in front of it. For example,
            // a"b\c becomes a\"b\\c, which keeps the value inside the quoted literal of the
            // predicate.
            if (c == '\\' || c == '"') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Lookup a spid by database-accession code pair.
     * @return First spid associated with the ac/db pair.
     *         If no spid is returned , return null;
     * @throws org.privofen.database.PrivoFenDatabaseException
     */
    public String getSpidFromAc(String ac, String db) throws PrivoFenDatabaseException {
       // A null organism means no organism filter, so the spid of the first entity with this
       // accession and database is returned.
       PrivoFenEntity spe = lookupByAC(ac, db, null);
       if (spe != null) {
           return spe.getSpid();
       }
       else return null;
    }

    /**
     *  Returns true if the given spid belongs to a EnzymaticReaction
     */
    public boolean isEnzymaticReaction(String spid)
            throws PrivoFenDatabaseException {
        PrivoFenEntity spe = ((PrivoFenEntity) lookupBySpid(spid));

        if (spe != null
                && spe instanceof EnzymaticReactionImpl) {

            return true;

        }
        return false;
    }

    /** Returns true if the given spid belongs to a Modified Chemical
     */
    public boolean isModifiedChemical(String spid)
            throws PrivoFenDatabaseException {
        PrivoFenEntity spe = ((PrivoFenEntity) lookupBySpid(spid));
        if (spe instanceof Chemical) {
            // getComesFrom must not be null. A chemical is modified when it comes from at least
            // one other entity.
            Collection comesFrom = ((Chemical) spe).getComesFrom();

            if (!(comesFrom.isEmpty())) {
                return true;
            }
        }
        return false;
    }

    /** Returns true if the given spid belongs to a complex
     */
    public boolean isComplex(String spid) throws PrivoFenDatabaseException {
        PrivoFenEntity spe =
                ((PrivoFenEntity) lookupBySpid(spid));

        if (spe instanceof Complex) {
            return true;
        }
        return false;
    }

    /** Returns true if the given spid belongs to a Chemical
     */
    public boolean isChemical(String spid)
            throws PrivoFenDatabaseException {
        PrivoFenEntity spe = ((PrivoFenEntity) lookupBySpid(spid));
        if (spe instanceof Chemical) {
            return true;
        }
        return false;
    }

    /** Returns true if the given spid belongs to a pure protein
     *  or part of a complex
     */
    public boolean isEnzyme(String spid) throws PrivoFenDatabaseException {
        boolean success = false;

        String wildcard = "#";
        // A spid starting with "#" counts as an enzyme without any database lookup.
        if (spid.startsWith(wildcard)) {
            success = true;
        } else {
            PrivoFenEntity spe = ((PrivoFenEntity) lookupBySpid(spid));

            if (spe != null
                    && spe instanceof MacroMolecule) { //protein or complex

                if (spe instanceof Complex) {
                    // Every Complex here is cast to ComplexImpl. A complex counts as an enzyme if
                    // any one component is a Protein.
                    Collection components = ((ComplexImpl) spe).getComponents();
                    if (components != null) {
                        Iterator iter = components.iterator();
                        while (iter.hasNext()) {
                            PrivoFenEntity cur = (PrivoFenEntity) iter.next();
                            if (cur instanceof Protein
                                    || cur instanceof ProteinImpl) {
                                success = true;
                            }
                        }

                    } else { //components null
                        success = false;
                    }
                } else if (spe instanceof Protein
                           || spe instanceof ProteinImpl) {
                    success = true;
                } else {
                    success = false;
                }

            } else { //if not MM
                success = false;
            }
        }

        return success;
    }

    /** Looks up PrivoFenEntities based on a Collection of Spids.
     */
    public Collection lookupBySpids(Collection spids, Query query) {
        // The caller supplies the Query, and it is reconfigured here. spids must be a Vector to
        // match the declared parameter type.
        String filter = "spids.contains(this.spid)";

        Class cl = PrivoFenEntityImpl.class;
        Extent e = spdbManager.getExtent(cl, true);

        query.setClass(cl);
        query.setCandidates(e);
        query.declareParameters("Vector spids");
        query.declareImports("import java.util.Vector");
        query.setFilter(filter);

        return (Collection) query.execute(spids);
    }

}
