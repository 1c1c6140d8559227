/*
 * Called second by main.initializeProcessGlobals, right after main's own.
 */
package match_all.free;

/**
 * The starter module. This program starts no service: it only has process globals, which are empty.
 */
public class starter {
public static String  _process_globals() throws Exception{
return "";
}
}
