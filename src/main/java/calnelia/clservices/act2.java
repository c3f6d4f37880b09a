package calnelia.clservices;

/**
 * Activity module of the library. Nothing starts it, so mostCurrent stays null; its process
 * globals are empty.
 */
public class act2 {
    public static act2 mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}
