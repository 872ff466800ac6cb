package org.privofen.axis.navigatorcastor.ws;

import java.rmi.RemoteException;

import org.privofen.bioimport.reaction2.NamedChemical;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.TGetPrivoFenEntity;

public class NavigatorcastorSoapBindingImpl implements PrivoFenCastor {
    
    static {
        // Runs once when the class loads and sets the SAX parser for the whole JVM, before any
        // request is parsed.
        System.setProperty("org.xml.sax.parser", "org.apache.xerces.parsers.SAXParser");
    }

    /**
     *  retrieves the named chemical identified by the spid
     *  @param spid is unique id of the named chemical from privofen
     *  @return the stored named chemical's spid, name and description; null when the spid is not
     *  a named chemical's
     */
    public NamedChemical getNamedChemicalBySpid(String spid) throws RemoteException {
        TGetPrivoFenEntity task = new TGetPrivoFenEntity(spid);
        try {
            task.execute(new XDebug());
        }
        catch (PrivoFenDatabaseException spde) {
            // an unknown spid, as for the navigator service
            System.out.println(spde.toString());
        }
        PrivoFenEntity entity = task.getPrivoFenEntity();
        if (!(entity instanceof org.privofen.datamodel.NamedChemical)) {
            return null;
        }
        NamedChemical nc = new NamedChemical();
        nc.setSpid( entity.getSpid() );
        nc.setName( entity.getName() );
        nc.setDescription( entity.getDescription() );
        return nc;
    }
}
