package org.privofen.action.edit;

import org.privofen.action.DBWriteAccess;
import org.privofen.action.Secure;
import org.privofen.action.ViewDetails;

/** The edit page of the entity spid: its details, for logged-in users of a writable store. */
public class EditEntityPage extends ViewDetails implements Secure, DBWriteAccess {
}
