/*
 * Builds the process-wide ResourcePool once from configuration and keeps it in static state for
 * later lookups and reloads. load instantiates each configured ResourceList class by reflection,
 * names and loads it, and registers it under its configured name, then may start a background
 * ResourceReloader. reloadAllResourceList refreshes every registered list, and getAllResourceList
 * returns null until load has run.
 */
package cn.com.brivotia.nsframework.resources;

import cn.com.brivotia.nsframework.frame.config.ExtendedConfig;
import cn.com.brivotia.nsframework.frame.config.ResourceConfig;
import cn.com.brivotia.nsframework.frame.config.ResourcesConfig;
import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.util.Iterator;
import java.util.Map;

public class ResourceManager {

    private static ResourcePool allresources;

    private static boolean loaded = false;

    public static void load(ResourcesConfig rsc) {
        // Once loaded is set, later calls do nothing, even when given a different config.
        if (!loaded) {
            System.out.println("Loading resources...");
            allresources = new ResourcePool();
            if (rsc.size() > 0) {
                int size = rsc.size();
                ResourceConfig rc;
                ResourceList rl;
                for (int i = 0; i < size; i++) {
                    rc = rsc.get(i);
                    // A class that fails to be found, created or cast leaves rl null and is
                    // skipped, but a list whose load throws is already assigned and still gets
                    // registered.
                    rl = null;
                    try {
                        System.out.println("Loading resource " + rc.getName() + " using " + rc.getClassName());
                        Class c = Class.forName(rc.getClassName());
                        rl = (ResourceList) c.newInstance();
                        rl.setName(rc.getName());
                        rl.load(rc.getPs());
                    } catch (Exception e) {
                        ConsoleLogger.logException(e);
                    }
                    if (rl != null) {
                        // Entries sharing a name overwrite one another, so the last configured
                        // list with that name is kept.
                        allresources.put(rc.getName(), rl);
                    }
                }
                // The reloader starts only when at least one resource is configured, and it polls
                // the pool just filled.
                if (ExtendedConfig.isAutoReloadResources()) {
                    Thread t = new Thread(new ResourceReloader());
                    t.start();
                }
            }
            // Set even for an empty config, so an empty first call leaves the pool empty for the
            // rest of the run.
            loaded = true;
        }
    }

    public static void reloadAllResourceList() {
        ConsoleLogger.logStringForce("Reloading resources...");
        // Returns quietly when load has not run or registered nothing.
        if (allresources == null || allresources.size() == 0) {
            return;
        }
        if (allresources.entrySet().isEmpty()) {
            return;
        }
        Iterator iter = allresources.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ResourceList rl = (ResourceList) entry.getValue();
            ConsoleLogger.logStringForce("Reloading resource " + rl.getName());
            // Each list is reloaded in its own try, so one failure is logged and the remaining
            // lists still reload.
            try {
                rl.log("Reloading resource...");
                ConsoleLogger.logString("Reloading resource " + rl.getName());
                rl.reload();
                ConsoleLogger.logString("Resource " + rl.getName() + " reloaded");
                rl.log("Resources reloaded.");
            } catch (Exception e) {
                ConsoleLogger.logException(e);
            }
        }
        ConsoleLogger.logStringForce("Reloading resources finished");
    }


    /**
     * Returns the live static pool itself, not a copy, or null before load.
     */
    public static ResourcePool getAllResourceList() {
        return allresources;
    }

}
