/*
 * Wraps another data source and, unless it is an AllExportableInstanceSource, widens its entities
 * into a list that also holds every entity reachable through forward references. The first-pass
 * order is kept, each entity's references are placed before it, and each entity appears only once.
 */
package org.privofen.database;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.privofen.datamodel.PrivoFenEntity;

public class StandaloneDataSource implements DataSource {

    private DataSource dataSource;

    public StandaloneDataSource(DataSource dataSource) {

        this.dataSource = dataSource;
    }

    public StandaloneDataSource(String spid) {

        this(new SpidCollectionDataSource(spid));
    }

    public Iterator iterator(SPDBManager dbm) throws PrivoFenDatabaseException {

        Iterator iterator;
        // Sources of this type are passed through without expansion.
        if(dataSource instanceof AllExportableInstanceSource) {
            // we can just use the iterator of the underlying source:
            iterator = dataSource.iterator(dbm);
        } else {
            Vector standaloneSet = new Vector();
            Iterator firstPassIterator = dataSource.iterator(dbm);
            while(firstPassIterator.hasNext()) {
                PrivoFenEntity entity = (PrivoFenEntity)firstPassIterator.next();
                extendStandaloneSet(entity,standaloneSet);
                // The entity goes in after its references; the contains check keeps each entity
                // once, at the cost of a linear scan per check.
                if(!standaloneSet.contains(entity)) standaloneSet.add(entity);
            }
            iterator = standaloneSet.iterator();
        }
        return iterator;
    }

    private void extendStandaloneSet(PrivoFenEntity entity, Vector standaloneSet) {

        Set forwardReferences = entity.getForwardReferences();
        Iterator iterator = forwardReferences.iterator();
        while(iterator.hasNext()) {
            PrivoFenEntity otherEntity = (PrivoFenEntity)iterator.next();
            // Depth-first, so deeper references land first: for A→B→C the list becomes C, B, then
            // A.
            extendStandaloneSet(otherEntity,standaloneSet);
        }
        iterator = forwardReferences.iterator();
        while(iterator.hasNext()) {
            PrivoFenEntity privoFenEntity = (PrivoFenEntity)iterator.next();
            if(!standaloneSet.contains(privoFenEntity)) {
                standaloneSet.add(privoFenEntity);
            }
        }
    }

    public void close() {

        // Closes the wrapped source too; this wrapper is unusable afterwards.
        this.dataSource.close();
        this.dataSource = null;
    }


}
