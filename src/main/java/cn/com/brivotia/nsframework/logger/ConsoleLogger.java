/*
 * Writes log text to standard output and exception stack traces to standard error through static
 * methods, so callers need no instance and no setup first.
 */
package cn.com.brivotia.nsframework.logger;

import java.util.Iterator;
import java.util.Map;

/**
 * Static console logging entry points. Callers use them without an instance. The methods
 * nobody calls have empty bodies.
 */
public class ConsoleLogger {
    public static boolean isDebug=false;

    public ConsoleLogger() {
    }

    public static void init(){}






    public static void logException(Throwable e, String comment) {

    }

    /**
     * Prints the full stack trace of e to standard error; a null e throws NullPointerException.
     */
    public static void logException(Throwable e) {
        e.printStackTrace();

    }




    public static void logBinary(String comment, byte[] binary) {

    }


    public static void saveBinary(String comment, byte[] binary) {

    }

    public static void saveReaded(String comment, byte[] received, byte[] read, byte dif) {

    }

    /**
     * Prints the text as one line to standard output, just as logString(String) does.
     */
    public static void logStringForce(String comment) {
        System.out.println(comment);
    }

    public static void logString(byte[] comment) {

    }

    public static void logString(String comment) {
        System.out.println(comment);
    }

    public static void logString(String comment, int processID) {

    }

    public static void logArray(Object[] args) {

    }

    /**
     * Prints one key=value line per entry in the map's iteration order, which is unspecified for a
     * HashMap; a null map throws NullPointerException.
     */
    public static void logMap(Map m) {
        for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            System.out.println(entry.getKey() + "=" + entry.getValue());
        }
    }

}
