/*
 * Registers the INFOSEC provider, then loads the configuration, the resources and the JKS store.
 * ResourceManager.load takes the resources config, so ConfigManager.load must run before it. The
 * code then prints a summary of each configuration part and every record of each resource list.
 * Last, for each configured key alias, it shows whether a private key and a certificate could be
 * fetched.
 */
package cn.com.brivotia.nsserver;

import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.nsframework.frame.config.ConfigManager;
import cn.com.brivotia.nsframework.frame.config.ExtendedConfig;
import cn.com.brivotia.nsframework.frame.config.Key;
import cn.com.brivotia.nsframework.resources.ResourceList;
import cn.com.brivotia.nsframework.resources.ResourceManager;
import cn.com.brivotia.nsserver.manager.JKSManager;

import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Iterator;

/**
 * Starts the server on the configuration directory given as the argument ("config" by default)
 * and prints what it loaded.
 */
public class Server {

    public static void main(String[] args) throws Exception {
        // Added before any loading, so the provider is already registered when configuration and
        // key files are read.
        Security.addProvider(new InfosecProvider());
        // Without an argument, the relative directory "config" is used, resolved against the
        // working directory.
        ConfigManager.load(args.length > 0 ? args[0] : "config");
        ResourceManager.load(ConfigManager.getResourcesConfig());
        JKSManager.initJKS();

        System.out.println("admin: " + (ConfigManager.getAdmin() == null ? "null" : "loaded"));
        System.out.println("downloadcrl: " + ConfigManager.getDcServices().size() + " services");
        System.out.println("trustfield: " + ConfigManager.getTrustFields().size() + " trust fields");
        System.out.println("keystore: " + ConfigManager.getKeyStore().getStoreFile() + ", " + ConfigManager.getKeys().size() + " keys");
        System.out.println("service: " + ConfigManager.getServices().size() + " services");
        System.out.println("resources: " + ConfigManager.getResourcesConfig().size() + " resource lists");
        System.out.println("processorpolicy: " + (ConfigManager.getPpConfig() == null ? "null" : "loaded"));
        // Walks only the map's values, the resource lists themselves, not their keys.
        for (Iterator it = ResourceManager.getAllResourceList().values().iterator(); it.hasNext();) {
            ResourceList rl = (ResourceList) it.next();
            System.out.println("resource list " + rl.getName() + ": " + rl.size() + " records");
            for (int i = 0; i < rl.size(); i++) {
                System.out.println("  " + rl.getResource(i).describe());
            }
        }
        Key[] keys = ConfigManager.getKeyStore().getKeys();
        for (int i = 0; i < keys.length; i++) {
            // getPriKey is only checked against null, so the output shows true or false and never
            // the key itself.
            X509Certificate cert = JKSManager.getCertificate(keys[i].getAlias());
            System.out.println("key " + keys[i].getAlias() + ": private key "
                    + (JKSManager.getPriKey(keys[i].getAlias()) != null) + ", certificate "
                    + (cert == null ? "null" : cert.getSubjectDN().getName()));
        }
        // The reloader thread, started by ResourceManager.load, keeps the process running.
        System.out.println("auto reload: " + ExtendedConfig.isAutoReloadResources());
    }
}
