/*
 * Builds the module list from a string-array resource, one Module per item, using the text after
 * each item's last colon as its order number; hasModules is true only when the array is not empty.
 */
package utils;

import android.content.Context;

import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.common.models.Module;

import java.util.ArrayList;

/**
 * The app's modules, read from the string-array setting circle_modules ("name:order" items).
 */
public class ModuleUtils {

    public static boolean hasModules(Context context) {
        return !getModules(context).isEmpty();
    }

    public static ArrayList<Module> getModules(Context context) {
        ArrayList<Module> modules = new ArrayList<>();
        for (String item : context.getResources().getStringArray(R.array.circle_modules)) {
            // For "name:3" this parses "3"; an item without a colon is parsed whole, and any
            // non-number throws NumberFormatException.
            modules.add(new Module(Integer.parseInt(item.substring(item.lastIndexOf(':') + 1).trim())));
        }
        return modules;
    }
}
