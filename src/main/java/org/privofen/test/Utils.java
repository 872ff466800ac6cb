/*
 * Builds a name from a random number below 10000 plus the suffix, drawing again until the entity
 * manager's lookup for that name and class comes back empty.
 */
package org.privofen.test;

import java.util.Collection;
import java.util.Date;
import java.util.Random;

import org.privofen.database.EntityManager;
import org.privofen.database.PrivoFenDatabaseException;

public class Utils {
	
	public static synchronized String uniqueKeyword(EntityManager em, String classname, String suffix) throws PrivoFenDatabaseException{
		
		// Seeded from the current clock time.
		Random r = new Random(new Date().getTime());
		
		String name = "" + r.nextInt(10000) + suffix;
		
		Collection c = em.lookupIntersection(name,classname);
		while(c.size()>0){
			name = "" + r.nextInt(10000) + suffix;
			c = em.lookupIntersection(name,classname);
		}
		return name;
		
	}

}
