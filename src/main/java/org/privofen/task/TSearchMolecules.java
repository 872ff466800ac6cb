/*
 * Runs a molecule search for a keyword, category and organism, and turns one page of matches into
 * PrivoFenEntityBean objects. The constructor maps the category to a class name through initMap.
 * _execute then picks a search method from the keyword's form and the organism. Either getAll
 * fills results directly, or a lookup returns an iterator that resolveResults turns into at most
 * iRecordsNumber beans. results, totalNumResults, relatedKeywords and measure are filled during
 * execution and read afterwards through the getters. Categories starting with "mod_" keep only
 * chemicals with a non-empty comesFrom collection, and the name-keyed TreeMap paths keep one
 * entity per name.
 */
package org.privofen.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.keywords.Keyword;
import org.privofen.datamodel.modifications.BecomesInfo;
import org.privofen.fulltext.FTSManagerMeasurements;
import org.privofen.fulltext.FullTextSearchManager;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.util.PrivoFenConstants;

/** <p>TSearchMolecules - This is the PrivoFen search engine used to search
 *  for Proteins, Small Molecules, and Complexes</p>
 */
public class TSearchMolecules extends DBTask
{
    /**
     * Selects the search method. A "spid:" or "ac:" prefix forces a direct lookup, and "" or "*"
     * lists everything.
     */
    private String keyword;
    /**
     * Key into map. It is also compared literally against the four "mod_" names to switch on the
     * modified-chemical filter.
     */
    private String category;


    /**
     * "all" or "" means no organism restriction; lookUpByAC may overwrite "all" with "*" in this
     * field.
     */
    private String organism;


    /**
     * Number of entries passed over before the page starts. getAllModified skips them itself, and
     * the other paths hand the value to the entity manager.
     */
    private int startIndex;
    /**
     * Null when the category has no entry in map.
     */
    private String className;

    private HashMap map;

    private ArrayList results = new ArrayList();

    /**
     * Total number of matches across all pages, not the size of results.
     */
    private int totalNumResults = 0;

    /**
     * Set only by the fallback in lookUpByIntersection; otherwise it stays null.
     */
    private Collection relatedKeywords;

    /**
     * Replaced with a fresh instance at the start of each _execute, so getFTSManagerMeasurements
     * reflects only the last run.
     */
    private FTSManagerMeasurements measure;

    /**
     * Page size, 10 unless setRecordNumber changes it before execution.
     */
    private int iRecordsNumber = 10;
    private static final int GET_ALL = 0;
    private static final int LOOK_UP_BY_SPID = 1;
    private static final int LOOK_UP_BY_AC = 2;
    private static final int LOOK_UP_BY_INTERSECTION = 3;
    private static final int LOOK_UP_BY_INTERSECTION_WITH_ORGANISM = 4;
    public static final String SPID_TARGET = "spid:";
    public static final String AC_TARGET = "ac:";
    public static final String ALL_TARGET = "all";

    /**
     * Null arguments become "", so a null keyword leads to GET_ALL and a null organism means no
     * organism filter. className is looked up after this normalisation, so an unknown category
     * leaves it null.
     */
    public TSearchMolecules(String keyword, String category, String organism, int startIndex)
    {
        initMap();
        this.keyword = replaceNullValue(keyword);
        this.category = replaceNullValue(category);
        this.organism = replaceNullValue(organism);
        this.startIndex = startIndex;
        this.className = (String)map.get(this.category);

        measure = new FTSManagerMeasurements();
    }

    /**
     * After the task is ran, holds various metrics.
     * @return FTSManagerMeasurements the metric measure
     */
    public FTSManagerMeasurements getFTSManagerMeasurements()
    {
        return measure;
    }

    public List getCurrentList()
    {
        return results;
    }

    public int getTotalNumResults()
    {
        return totalNumResults;
    }

    public Collection getRelatedKeywords()
    {
        return relatedKeywords;
    }

    public void setRecordNumber(int recnum)
    {
        iRecordsNumber = recnum;
    }

    private void initMap()
    {
        map = new HashMap();
        map.put("small_molecules", PrivoFenConstants.SMALLMOLECULECLASS);
        map.put("proteins", PrivoFenConstants.PROTEINCLASS);
        map.put("complexes", PrivoFenConstants.COMPLEXCLASS);
        map.put("mod_small_molecules", PrivoFenConstants.SMALLMOLECULECLASS);
        map.put("mod_proteins", PrivoFenConstants.PROTEINCLASS);
        map.put("mod_complexes", PrivoFenConstants.COMPLEXCLASS);
        map.put("named_chemicals", PrivoFenConstants.NAMEDCHEMICALCLASS);
        map.put("mod_named_chemicals", PrivoFenConstants.NAMEDCHEMICALCLASS);

    }


    /**
     * Turns null into "" so the later equals and startsWith calls on keyword, category and
     * organism never see null.
     */
    private String replaceNullValue(String value)
    {
        if (value == null)
        {
            return "";
        }
        else
        {
            return value;
        }

    }



    /**
     * Only GET_ALL fills results itself; every other method yields an iterator that resolveResults
     * pages.
     */
    protected void _execute() throws PrivoFenDatabaseException
    {
        measure = new FTSManagerMeasurements();
        xdebug.logMsg(this, "Executing Molecule Search Task");
        int search_method = determineSearchMethod();
        logSearchMethodClass(search_method);
        if (search_method == GET_ALL)
        {
            getAll();
        }
        else
        {
            xdebug.logMsg(this, "_execute: the start index is:" + startIndex);
            Iterator iterator = search(search_method, this.startIndex, this.measure);
            resolveResults(iterator, measure);
        }

    }



    /**
     * Takes at most iRecordsNumber entities from the iterator, in its order, and times the work in
     * timeForEntityResolve. For the intersection lookups the entity manager was already asked for
     * a page of iRecordsNumber, so this cap is a second bound.
     */
    private void resolveResults(Iterator iterator, FTSManagerMeasurements measure)
    {
        measure.timeForEntityResolve.begin();
        for (int counter = 0; counter < iRecordsNumber && iterator.hasNext(); counter++)
        {
            PrivoFenEntity spe = (PrivoFenEntity)iterator.next();
            PrivoFenEntityBean bean = createBean(spe);
            results.add(bean);

        }

        measure.timeForEntityResolve.pause();
    }

    private PrivoFenEntityBean createBean(PrivoFenEntity spe)
    {
        PrivoFenEntityBean bean = new PrivoFenEntityBean();
        bean.setName(spe.getName());
        bean.setSpid(spe.getSpid());
        bean.setDescription(spe.getDescription());

        xdebug.logMsg(this, "Resolving PrivoFen Entity :  "
                      + spe.getName() + " (" + spe.getSpid() + ")");

        return bean;
    }


    /**
     * Keyword tests come before the organism test, so "spid:..." or "ac:..." wins whatever
     * organism is given. For example, keyword "abc" with organism "" gives
     * LOOK_UP_BY_INTERSECTION, and with any other non-"all" organism gives
     * LOOK_UP_BY_INTERSECTION_WITH_ORGANISM. The prefix and "all" comparisons are case-sensitive.
     */
    private int determineSearchMethod()
    {

        int search_method;
        if (keyword.equals("") || keyword.equals("*"))
        {
            search_method = GET_ALL;
        }
        else
            if (keyword.startsWith(SPID_TARGET))
            {
                search_method = LOOK_UP_BY_SPID;
            }
            else if (keyword.startsWith(AC_TARGET))
            {
                search_method = LOOK_UP_BY_AC;
            }
            else if (organism.equals("all") || organism.equals(""))
            {
                search_method = LOOK_UP_BY_INTERSECTION;
            }
            else
            {
                search_method = LOOK_UP_BY_INTERSECTION_WITH_ORGANISM;
            }

        return search_method;

    }



    private void logSearchMethodClass(int search_method)
    {
        String methodName;

        switch (search_method)
        {
            case GET_ALL:
                methodName = "GET_ALL";
                break;
            case LOOK_UP_BY_SPID:
                methodName = "LOOK_UP_BY_SPID";
                break;
            case LOOK_UP_BY_AC:
                methodName = "LOOK_UP_BY_AC";
                break;
            case LOOK_UP_BY_INTERSECTION:
                methodName = "LOOK_UP_BY_INTERSECTION";
                break;
            case LOOK_UP_BY_INTERSECTION_WITH_ORGANISM:
                methodName = "LOOK_UP_BY_INTERSECTION_WITH_ORGANISM";
                break;

            default:
                methodName = "INVALID_SEARCH_METHOD";

        }
        xdebug.logMsg(this, "Using Search Method:  " + methodName);
        xdebug.logMsg(this, "Using Class Name:  " + className);

    }


    /**
     * GET_ALL never arrives here because _execute handles it first; any other unlisted value falls
     * through to the organism lookup.
     */
    private Iterator search(int search_method, int iStartIndex, FTSManagerMeasurements measure)
    throws PrivoFenDatabaseException
    {
        Iterator iterator;
        switch (search_method)
        {
            case LOOK_UP_BY_SPID:
                iterator = lookUpBySpid();
                break;
            case LOOK_UP_BY_AC:
                iterator = lookUpByAC();
                break;
            case LOOK_UP_BY_INTERSECTION:
                iterator = lookUpByIntersection(iStartIndex, measure);
                break;
            case LOOK_UP_BY_INTERSECTION_WITH_ORGANISM:
            default:
                iterator = lookUpByIntersectionWithOrganism(iStartIndex);

        }
        return iterator;
    }

    /**
     * "mod_" categories list chemicals reached through BecomesInfo records, and all other
     * categories list the extent of className.
     */
    private void getAll() throws PrivoFenDatabaseException
    {
        if (category.equals("mod_complexes") ||  category.equals("mod_proteins")
                || category.equals("mod_small_molecules") ||  category.equals("mod_named_chemicals"))
        {

            getAllModified();
        }
        else
        {

            getAllChemicals();
        }
    }

    /**
     * Collects the chemical of every BecomesInfo record and filters it through
     * conditionallyAddToTreeMap. A chemical reached through several records is therefore kept once
     * per name. totalNumResults is the size after that merging.
     */
    private void getAllModified() throws PrivoFenDatabaseException
    {
        String extentName = PrivoFenConstants.BECOMESINFOCLASS;
        xdebug.logMsg(this, "Getting all, using class name:  "
                      + extentName);

        Iterator extent = entityManager.getAllIterator(extentName);

        TreeMap sortedEntities = new TreeMap();
        BecomesInfo becomes = null;
        while (extent.hasNext()) {
            becomes = (BecomesInfo)extent.next();
            PrivoFenEntity spe = becomes.getChemical();

            conditionallyAddToTreeMap(spe, sortedEntities);
        }

        totalNumResults = sortedEntities.size();
        Iterator iter = sortedEntities.values().iterator();
        // skip the entries before the requested start index
        for (int begin = 1; iter.hasNext() && begin <= startIndex; begin++)
        {
            iter.next();
        }

        // An object that is not a PrivoFenEntity still uses up a slot, so a page can hold fewer
        // than iRecordsNumber beans.
        for (int counter = 0; counter < iRecordsNumber && iter.hasNext(); counter++)
        {

            Object object = iter.next();
            if (object instanceof PrivoFenEntity)
            {
                PrivoFenEntity spe = (PrivoFenEntity)object;
                PrivoFenEntityBean bean = createBean(spe);
                results.add(bean);

            }



        }

    }

    /**
     * totalNumResults counts the whole class, while paging from startIndex is delegated to
     * getAllIterator together with the index name. Entries that are not PrivoFenEntity still use
     * up one of the iRecordsNumber slots.
     */
    private void getAllChemicals() throws PrivoFenDatabaseException
    {
        xdebug.logMsg(this, "Getting all, using class name:  "
                      + className);

        totalNumResults = entityManager.getNumEntities(className);
        Iterator extent = entityManager.getAllIterator(className, "SPE_NameIndex", null, true, startIndex);

        for (int counter = 0; counter < iRecordsNumber && extent.hasNext(); counter++)
        {

            Object object = extent.next();

            if (object instanceof PrivoFenEntity)
            {
                PrivoFenEntity spe = (PrivoFenEntity)object;
                PrivoFenEntityBean bean = createBean(spe);
                results.add(bean);

            }

        }
    }


    /**
     * Strips the prefix, so "spid:X" is looked up as "X". totalNumResults is 0 or 1 depending on
     * whether the lookup returned an object.
     */
    private Iterator lookUpBySpid() throws PrivoFenDatabaseException
    {
        ArrayList list = new ArrayList();
        String spid = keyword.substring(SPID_TARGET.length());
        xdebug.logMsg(this, "Using SPID:  " + spid);
        Object object = entityManager.lookupBySpid(spid);
        if (object != null)
        {
            list.add(object);
        }
        totalNumResults = list.size();
        return list.iterator();
    }

    /**
     * An accession of the form "db|ac" is split at the first "|" into database and accession, and
     * the organism is then ignored. Without a "|", the accession is looked up with the organism,
     * and "all" is first rewritten to "*". That rewrite persists in the field.
     */
    private Iterator lookUpByAC() throws PrivoFenDatabaseException
    {
        Collection entities = null;
        String ac = keyword.substring(AC_TARGET.length());

        if (organism != null && organism.equals("all"))
        {
            organism = "*";
        }

        xdebug.logMsg(this, "Using AC:  " + ac);
        int startAC = ac.indexOf("|");
        if (startAC >= 0)
        {
            String dbPart = ac.substring(0, startAC);
            String acPart = ac.substring(startAC + 1);
            xdebug.logMsg(this, "Extracting DB:  [" + dbPart + "]");
            xdebug.logMsg(this, "Extracting AC:  [" + acPart + "]");
            entities = entityManager.lookupByACDB(acPart, dbPart);

        }
        else
        {
            entities = entityManager.lookupByAC(ac, organism);
        }
        totalNumResults = entities.size();
        return entities.iterator();
    }


    // Intersection search over the keyword; when nothing is found, partial keyword
    // matches are looked up instead.
    private Iterator lookUpByIntersection(int iStartIndex, FTSManagerMeasurements measure) throws PrivoFenDatabaseException
    {
        TreeMap sortedEntities = new TreeMap();
          // Fetches one page of matches starting at iStartIndex. The total comes from a separate
          // count query with a null organism.
          Collection entities =
          entityManager.lookupIntersection(this.
          keyword,
                                           this.className,
                                           iStartIndex,
                                           iRecordsNumber,
                                           measure);
          totalNumResults =
          entityManager.getSizeOfLlookupIntersection(
          this.keyword, this.className, null);

          // With no matches at all, the partial-match fallback runs only when the database uses
          // JDO full-text search. sortedEntities stays empty on this path, so the returned
          // iterator yields nothing and the caller must read getRelatedKeywords.
          if (totalNumResults ==
              0) {
              if (dbManager.isJdoFullTextSearch()) {
                  xdebug.logMsg(this
                      ,
                      "doing prefix search");
                  FullTextSearchManager ftsm =
                      dbManager.
                      getFullTextSearchManager();
                  this.relatedKeywords =
                      ftsm.
                      findPartialMatchKeywords(this.
                      keyword,
                                               measure);

                  Iterator i =
                      this.relatedKeywords.
                      iterator();
                  while (i.hasNext()) { //for every keyword resolve it
                      Keyword keyword = (
                          Keyword)
                          i.next();
                      resolve(keyword);

                  }

              }
          }
          else {
              // The page is re-sorted by name, which also collapses entities sharing a name; with
              // a "mod_" category, unmodified chemicals are dropped.
              measure.timeForEntityResolve.
                  begin();
              Iterator iter = entities.iterator();
              while (iter.hasNext()) {
                  PrivoFenEntity spe = (
                      PrivoFenEntity)
                      iter.next();
                  conditionallyAddToTreeMap(
                      spe,
                      sortedEntities);
              }
              measure.timeForEntityResolve.
                  pause();

          }

        xdebug.logMsg(this, "lookUpByIntersection: found "
                      + totalNumResults + " records");
        return sortedEntities.values().iterator();
    }



    /**
     * Same flow as lookUpByIntersection, but the organism is passed to both the page query and the
     * count query, and there is no partial-match fallback.
     */
    private Iterator lookUpByIntersectionWithOrganism(int iStartIndex) throws PrivoFenDatabaseException

    {
        Collection entities = entityManager.lookupIntersectionByOrganism(className, this.keyword, this.organism,
                              iStartIndex, iRecordsNumber);
        totalNumResults = entityManager.getSizeOfLlookupIntersection(this.keyword, this.className, this.organism);

        TreeMap sortedEntities = new TreeMap();
        Iterator iter = entities.iterator();

        while (iter.hasNext())
        {
            PrivoFenEntity spe = (PrivoFenEntity)iter.next();
            conditionallyAddToTreeMap(spe, sortedEntities);
        }
        return sortedEntities.values().iterator();
    }

    /**
     * Keys by entity name, so a later entity with an existing name replaces the earlier one. For
     * "mod_" categories the entity is expected to be a Chemical. It is kept only when getComesFrom
     * has at least one element.
     */
    private void conditionallyAddToTreeMap(PrivoFenEntity spe, TreeMap sortedEntities)
    {
        if (category.equals("mod_complexes") ||  category.equals("mod_proteins")
                || category.equals("mod_small_molecules") ||  category.equals("mod_named_chemicals"))
        {
            Chemical chem = (Chemical)spe;

            if (chem.getComesFrom().size() > 0)
            {
                sortedEntities.put(spe.getName(), spe);
            }
        }
        else
        {
            sortedEntities.put(spe.getName(), spe);
        }
    }
}
