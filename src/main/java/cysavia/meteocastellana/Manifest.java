/*
 * Holds the app's one custom permission name as a compile-time string constant.
 */
package cysavia.meteocastellana;

public final class Manifest { 
    public static final class permission { 
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "cysavia.meteocastellana.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION" ;
    } 
}
