/*
 * Keeps process-wide configuration in static fields, filled once by load from a directory and read
 * through static getters. load runs under the class lock and, while parsed is false, parses
 * extension.properties first, then nsadmin.xml, downloadcrl.xml, trustfield.xml, keystore.xml and
 * service.xml. Next to each parsed object it caches the map that object exposes. parsed then
 * becomes true, and later load calls do nothing until setParsed(false) clears it.
 */
package cn.com.brivotia.nsframework.frame.config;

import java.util.HashMap;

public class ConfigFactory 
{
	private static AdminConfig admin;

	private static ServiceConfig service;

	private static HashMap services;

	private static DownloadCRLConfig dcConfig;

	private static HashMap dcServices;

	private static KeyStoreConfig keyStore;

	private static HashMap keys;

	private static TrustConfig trustConfig;

	private static HashMap trustFields;

	private static boolean parsed = false;

	public static AdminConfig getAdmin() {
		return admin;
	}

	public static void setAdmin(AdminConfig admin) {
		ConfigFactory.admin = admin;
	}

	public static DownloadCRLConfig getDcConfig() {
		return dcConfig;
	}

	public static void setDcConfig(DownloadCRLConfig dcConfig) {
		ConfigFactory.dcConfig = dcConfig;
	}

	public static HashMap getDcServices() {
		return dcServices;
	}

	public static void setDcServices(HashMap dcServices) {
		ConfigFactory.dcServices = dcServices;
	}

	public static HashMap getKeys() {
		return keys;
	}

	public static void setKeys(HashMap keys) {
		ConfigFactory.keys = keys;
	}

	public static KeyStoreConfig getKeyStore() {
		return keyStore;
	}

	public static void setKeyStore(KeyStoreConfig keyStore) {
		ConfigFactory.keyStore = keyStore;
	}

	public static boolean isParsed() {
		return parsed;
	}

	public static void setParsed(boolean parsed) {
		ConfigFactory.parsed = parsed;
	}

	public static ServiceConfig getService() {
		return service;
	}

	public static void setService(ServiceConfig service) {
		ConfigFactory.service = service;
	}

	public static HashMap getServices() {
		return services;
	}

	public static void setServices(HashMap services) {
		ConfigFactory.services = services;
	}

	public static TrustConfig getTrustConfig() {
		return trustConfig;
	}

	public static void setTrustConfig(TrustConfig trustConfig) {
		ConfigFactory.trustConfig = trustConfig;
	}

	public static HashMap getTrustFields() {
		return trustFields;
	}

	public static void setTrustFields(HashMap trustFields) {
		ConfigFactory.trustFields = trustFields;
	}

	/**
	 * Paths are built by appending the file name, so load("conf") reads conf/nsadmin.xml and so
	 * on. If any step throws, parsed is never set and the next call starts again with the
	 * extension file, while fields already assigned keep their new values.
	 */
	public synchronized static void load(String configDir) {
		if (!parsed)
		{
			System.out.println("Load extension config...");
			ExtendedConfig.load(configDir + "/extension.properties"); // 首先加载扩展配置

			System.out.println("Load admin config...");
			admin = AdminConfig.parse(configDir + "/nsadmin.xml");

			System.out.println("Load downloadcrl config...");
			dcConfig = DownloadCRLConfig.parse(configDir + "/downloadcrl.xml");
			// The map is taken once here, so replacing dcConfig later through setDcConfig leaves
			// dcServices pointing at the old map.
			dcServices = dcConfig.getServices();

			System.out.println("Load trustfield config...");
			trustConfig = TrustConfig.parse(configDir + "/trustfield.xml");
			trustFields = trustConfig.getTrustFields();

			System.out.println("Load keystore config...");
			keyStore = KeyStoreConfig.parse(configDir + "/keystore.xml");
			keys = keyStore.getKeyList();

			System.out.println("Load service config...");
			service = ServiceConfig.parse(configDir + "/service.xml");
			services = service.getServices();

			parsed = true;
		}
	}

	public static void main(String[] args) {

	}
}
