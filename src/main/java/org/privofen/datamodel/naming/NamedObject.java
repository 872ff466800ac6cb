/*
 * Binds a name to one persistable value, keeping each supported kind of value in its own typed
 * field. setObject routes a value into the field that matches its runtime type and rejects any
 * other type with PrivoFenDatabaseException. getObject hands back whichever field is filled. The
 * fields are never cleared, so a second setObject with a value of another kind leaves two fields
 * set.
 */
package org.privofen.datamodel.naming;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ModifiedEntityList;
import org.privofen.datamodel.Unit;
import org.privofen.datamodel.keywords.KeywordInvertedIndex;
import org.privofen.datamodel.lset.LargeSetOfObject;
import org.privofen.datamodel.lset.LargeSetOfPrivoFenEntity;
import org.privofen.user.User;
import org.privofen.util.PLong;

public class NamedObject
{
    private String                   name;

    private Unit                     unit;

    private KeywordInvertedIndex     kii;

    private PLong                    plong;

    private LargeSetOfObject         lsoo;

    private ModifiedEntityList       mel;

    private User                     user;    

    public NamedObject()
    {
    }

    public String getName()
    {
        return name;
    }
    
    public void setName( String newName )
    {
        name = newName;
    }

    /**
     * Checks the fields in a fixed order (unit, kii, plong, lsoo, mel, user) and returns the first
     * non-null one. If several were set, the earliest in that order wins; for example, a Unit
     * hides a User. Returns null when nothing has been set.
     */
    public Object getObject()
    {
        /* only one of the following is set: */
        
        if ( unit != null ) return unit;
        if ( kii  != null ) return kii;
        if ( plong != null ) return plong;
        if ( lsoo != null ) return lsoo;
        if ( mel  != null ) return mel;
        if ( user != null ) return user;
        
        return null;
    }
    
    /**
     * Picks the field by instanceof in the order shown, so a value that matches two branches goes
     * to the first of them. Nothing here clears the other fields.
     */
    public void setObject( Object object ) throws PrivoFenDatabaseException
    {
        if ( object instanceof Unit )
        {
            unit = (Unit)object;
        }
        else if ( object instanceof KeywordInvertedIndex )
        {
            kii = (KeywordInvertedIndex)object;
        }
        else if ( object instanceof PLong )
        {
            plong = (PLong)object;
        }
        else if ( object instanceof LargeSetOfPrivoFenEntity )
        {
            // LargeSetOfPrivoFenEntity values are cast to LargeSetOfObject and kept in the lsoo
            // field.
            lsoo = (LargeSetOfObject)object;
        }
        else if ( object instanceof LargeSetOfObject )
        {
            lsoo = (LargeSetOfObject)object;
        }
        else if ( object instanceof ModifiedEntityList )
        {
            mel = (ModifiedEntityList)object;
        }
        else if ( object instanceof User )
        {
            user = (User)object;
        }
        else
        {
            // Any unsupported type ends here; the message carries its fully qualified class name.
            throw new PrivoFenDatabaseException(
                    "Object of type " + object.getClass().getName()
                            + " cannot be made persistent." );
        }
    }
}
