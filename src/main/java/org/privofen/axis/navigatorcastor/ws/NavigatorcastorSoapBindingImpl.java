package org.privofen.axis.navigatorcastor.ws;

import java.rmi.RemoteException;

import org.privofen.bioimport.reaction2.NamedChemical;

public class NavigatorcastorSoapBindingImpl implements PrivoFenCastor {
    
    static {
        // Runs once when the class loads and sets the SAX parser for the whole JVM, before any
        // request is parsed.
        System.setProperty("org.xml.sax.parser", "org.apache.xerces.parsers.SAXParser");
    }

    /**
     *  retrieves the named chemical identified by the spid
     *  @param spid is unique id of the named chemical from privofen
     *  @return a named chemical carrying the spid and a placeholder name and description
     */
    public NamedChemical getNamedChemicalBySpid(String spid) throws RemoteException {
        // Any spid, null included, is echoed back unchanged; name and description are always fixed
        // placeholders.
        NamedChemical nc = new NamedChemical();
        nc.setSpid( spid );
        nc.setName("Name");
        nc.setDescription("Description");
        return nc;
    }
}
