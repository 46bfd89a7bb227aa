/* Stand-in for the missing library com.bellatia.libjee: resource ids looked up by name. */
package com.bellatia.libjee.utils;

public final class ResourceUtils {
    /** The static int field called name on cls (e.g. a copy of R.drawable), or 0 if there is none. */
    public static int getResId(String name, Class<?> cls) {
        try {
            return cls.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
