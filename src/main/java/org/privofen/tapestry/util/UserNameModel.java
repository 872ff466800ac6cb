/*
 * Lists user names for a selection, with ALL_USERS always first, followed by each user that
 * TGetUsers returns. The names are fetched once per model instance, when the userNames field is
 * initialised. Values are array positions that translateValue maps back to the name string.
 */
package org.privofen.tapestry.util;

import java.util.Iterator;

import org.apache.tapestry.form.IPropertySelectionModel;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.task.TGetUsers;
import org.privofen.user.User;

public class UserNameModel implements IPropertySelectionModel {
    public static final String ALL_USERS = "All_Users";

    private static String[] getUserNames() {
        String[] res = new String[1];
        res[0] = ALL_USERS;
        try {
            TGetUsers tgu = new TGetUsers(false);
            tgu.execute(null);
            Iterator users = tgu.iterator();
            // The iterator is walked twice: first to count the users and size the array, then to
            // fill it from slot 1, leaving slot 0 for ALL_USERS.
            int count = 0;
            while (users.hasNext()) {
                users.next();
                count++;
            }

            res = new String[count + 1];
            res[0] = ALL_USERS;

            users = tgu.iterator();
            for (int i = 0; i < count; i++) {
                User user = (User) users.next();
                res[i + 1] = user.getUsername();
            }
        } catch (PrivoFenDatabaseException e) {
            e.printStackTrace();
        }
        return res;
    }

    private String[] userNames = getUserNames();

    public int getOptionCount() {
        return userNames.length;
    }

    public Object getOption(int index) {
        return userNames[index];
    }

    public String getLabel(int index) {
        return userNames[index];
    }

    public String getValue(int index) {
        return Integer.toString(index);
    }

    public Object translateValue(String value) {
        int index = Integer.parseInt(value);
        return getOption(index);
    }
}
