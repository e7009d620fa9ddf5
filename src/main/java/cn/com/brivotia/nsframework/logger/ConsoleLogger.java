package cn.com.brivotia.nsframework.logger;

import java.util.Map;

/**
 * Static console logging entry points. Callers use them without an instance, and every method
 * shown here has an empty body.
 */
public class ConsoleLogger {
    public static boolean isDebug=false;

    public ConsoleLogger() {
    }

    public static void init(){}






    public static void logException(Throwable e, String comment) {

    }

    public static void logException(Throwable e) {


    }




    public static void logBinary(String comment, byte[] binary) {

    }


    public static void saveBinary(String comment, byte[] binary) {

    }

    public static void saveReaded(String comment, byte[] received, byte[] read, byte dif) {

    }

    /**
     * The resource manager uses this for reload start and finish messages, and logString for
     * per-list detail.
     */
    public static void logStringForce(String comment) {

    }

    public static void logString(byte[] comment) {

    }

    public static void logString(String comment) {

    }

    public static void logString(String comment, int processID) {

    }

    public static void logArray(Object[] args) {

    }

    public static void logMap(Map m) {

    }

}
