/*
 * Runs a timed load test on many threads. main reads the thread count, the run time in seconds and
 * a Tester class name from a resource bundle, then creates and inits one tester per thread by
 * reflection and starts a TestLoader thread for each. Every thread calls its tester's test in a
 * loop until the shared timeout flag is set, counting attempts, successes and errors in static
 * counters. main polls once a second, prints stats at each whole minute, and at the end sets
 * timeout and prints the final stats.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.test;

import java.util.ResourceBundle;

public class TestLoader implements Runnable {

    /**
     * main reads the keys loder.threads, loder.testtime and loder.classname; a missing key makes
     * getString throw MissingResourceException.
     */
    private static ResourceBundle values = ResourceBundle
            .getBundle("cn.com.brivotia.netsign.crypto.test.values");

    /**
     * The counters are static and shared by every loader thread; they change and are read under
     * the class lock.
     */
    private static long count = 0L;

    private static long success = 0L;

    private static long error = 0L;

    private Thread t = null;

    private Tester tester;

    /**
     * Only main sets this. It is volatile so each worker loop sees the write and stops after its
     * current call.
     */
    private static volatile boolean timeout = false;

    private static Runtime runtime = null;

    public TestLoader(Tester tester) {
        if (runtime == null) {
            try {
                runtime = Runtime.getRuntime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.tester = tester;
    }

    public void start() {
        t = new Thread(this);
        t.start();
    }

    public void run() {
        while (!timeout) {
            // The count goes up before the call, so calls still running when stats print show up
            // as unfinished.
            synchronized (TestLoader.class) { count++; }
            try {
                tester.test();
                synchronized (TestLoader.class) { success++; }
            } catch (Exception e) {
                synchronized (TestLoader.class) { error++; }
                e.printStackTrace();
            }
        }
    }

    public static void main(String[] args) {
        int threads = Integer.parseInt(values.getString("loder.threads"));
        int testtime = Integer.parseInt(values.getString("loder.testtime"));
        String className = values.getString("loder.classname");
        Tester t = null;
        System.out.println("Test start.");
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < threads; i++) {
            try {
                Class c = Class.forName(className);
                t = (Tester) c.newInstance();
                t.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
            TestLoader tl = new TestLoader(t);
            tl.start();
        }
        while (true) {
            long timecurr = System.currentTimeMillis() / 1000;
            if (timecurr - now >= testtime) {
                timeout = true;
                System.out.println("Stop at " + testtime + " seconds.");
                stat(threads, testtime);
                break;
            } else if (timecurr - now != 0 && (timecurr - now) % 60 == 0) {
                System.out
                        .println(timecurr - now + " seconds used.");
                stat(threads, (int) (timecurr - now));
            }
            try {
                Thread.sleep(1000);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the class, which is the lock the workers use for the counters, so one report
     * reads one consistent snapshot.
     */
    private static synchronized void stat(int threads, int timeused) {
        System.out.println("Total threads:" + threads);
        System.out.println("Total processed:" + count);
        // The percentage has two decimals, built from hundredths. For example, 1234 successes out
        // of 1500 gives 12340000/1500 = 8226, printed as 82.26. A remainder under 10 gets a
        // leading zero, so 8205 prints as 82.05.
        int stat = (int) ((success * 10000) / count);
        String statStr = (stat / 100) + "." + (stat % 100 < 10 ? "0" : "")
                + (stat - (stat / 100) * 100);
        System.out.println("Total successed:" + success + "(" + statStr + "%)");
        stat = (int) ((error * 10000) / count);
        statStr = (stat / 100) + "." + (stat % 100 < 10 ? "0" : "")
                + (stat - (stat / 100) * 100);
        System.out.println("Total error:" + error + "(" + statStr + "%)");
        System.out.println((count - success - error) + " processes have not finished");
        // Throughput is success divided by the seconds used, in integer division: 9000 successes
        // in 60 seconds gives 150.
        System.out.println("Stat:" + (success / timeused) + " per second");
        long totalMemory;
        long freeMemory;
        try {
            totalMemory = runtime.totalMemory();
            freeMemory = runtime.freeMemory();
            long maxMemory = runtime.maxMemory();
            System.out.println("Total memory: " + maxMemory);
            long usedMemory = totalMemory - freeMemory;
            stat = (int) ((usedMemory * 10000) / maxMemory);
            statStr = (stat / 100) + "." + (stat % 100 < 10 ? "0" : "")
                    + (stat - (stat / 100) * 100);
            System.out.println("Memeory used: " + usedMemory + "(" + statStr + "%)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
