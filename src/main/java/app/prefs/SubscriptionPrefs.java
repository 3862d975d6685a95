/*
 * Stores one boolean under the key subFlag in the private preference file common_sp. The
 * constructor picks the file, and the setter and getter then share that one SharedPreferences
 * handle.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SubscriptionPrefs {

    private SharedPreferences prefs;
    private Context context;

    public SubscriptionPrefs(Context context, int mode) {
        // Every mode currently reads the same preference file
        switch (mode) {
            case 1:
                prefs = context.getSharedPreferences("common_sp", Context.MODE_PRIVATE);
                break;
            default:
                prefs = context.getSharedPreferences("common_sp", Context.MODE_PRIVATE);
                break;
        }
        this.context = context;
    }

    /**
     * Writes with commit, so the value is saved before the method returns.
     */
    public void setSubFlag(boolean flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("subFlag", flag);
        editor.commit();
    }

    public boolean isSubFlag() {
        return prefs.getBoolean("subFlag", false);
    }

}
