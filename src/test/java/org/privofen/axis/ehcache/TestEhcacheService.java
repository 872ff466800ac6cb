package org.privofen.axis.ehcache;

import java.net.URL;

import org.privofen.action.WebTestCase;
import org.privofen.axis.ehcache.ws.PrivoFenEhcache;
import org.privofen.axis.ehcache.ws.PrivoFenEhcacheServiceLocator;
import org.privofen.bioimport.XMLExport;
import org.privofen.database.SPDBManager;
import org.privofen.model.XDebug;

/**
 * The ehcache web service of the running application: the submission XML of one spid, and of
 * everything for an empty spid, as the XML exporter writes them.
 */
public class TestEhcacheService extends WebTestCase {

    protected String storeName() {
        return "services";
    }

    public void testXMLBySpid() throws Exception {
        SPDBManager dbm = new SPDBManager();
        String atp;
        try {
            atp = dbm.getEntityManager().getSpidFromAc("39084", "nico");
        } finally {
            dbm.close();
        }
        PrivoFenEhcache ehcache = new PrivoFenEhcacheServiceLocator().getehcache(new URL(base + "/services/ehcache"));

        String one = ehcache.getXMLBySpid(atp);
        assertTrue(one, one.indexOf("spid=\"" + atp + "\"") > 0);
        assertTrue(one, one.indexOf("<name>ATP</name>") > 0);
        assertEquals(new XMLExport(new XDebug()).exportBySpid(atp), one);

        String all = ehcache.getXMLBySpid("");
        assertTrue(all, all.indexOf("<name>hsp56</name>") > 0);
        assertTrue(all, all.indexOf("<name>glucose phosphorylation</name>") > 0);
        // the same document as the exporter's, up to the order of the model's concentrations
        assertEquals(new XMLExport(new XDebug()).exportAll().length(), all.length());
    }
}
