/*
 * Keeps process-wide configuration in static fields and loads it from a directory, falling back to
 * a relative config directory one file at a time. load runs under the class lock only while parsed
 * is false. It parses extension.properties first, then the admin, download-CRL, trust-field,
 * keystore, service, resources, processor-policy and week-algorithm files, caches the maps the
 * parsed objects expose, and sets parsed. reload clears parsed and calls load. load4DC refreshes
 * only the download-CRL and trust-field settings.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.io.File;
import java.util.HashMap;

public class ConfigManager 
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

	private static ResourcesConfig rsConfig;
	
	private static ProcessorPolicyConfig ppConfig;
	
	/**
	 * Directory passed to the most recent load that actually ran; it is stored before any file is
	 * read.
	 */
	private static String configPath;

	public static ProcessorPolicyConfig getPpConfig() {
		return ppConfig;
	}

	public static void setPpConfig(ProcessorPolicyConfig ppConfig) {
		ConfigManager.ppConfig = ppConfig;
	}

	public static ResourcesConfig getResourcesConfig() {
		return rsConfig;
	}

	public static AdminConfig getAdmin() {
		return admin;
	}

	public static void setAdmin(AdminConfig admin) {
		ConfigManager.admin = admin;
	}

	public static DownloadCRLConfig getDcConfig() {
		return dcConfig;
	}

	public static void setDcConfig(DownloadCRLConfig dcConfig) {
		ConfigManager.dcConfig = dcConfig;
	}

	public static HashMap getDcServices() {
		return dcServices;
	}

	public static void setDcServices(HashMap dcServices) {
		ConfigManager.dcServices = dcServices;
	}

	public static HashMap getKeys() {
		return keys;
	}

	public static void setKeys(HashMap keys) {
		ConfigManager.keys = keys;
	}

	public static KeyStoreConfig getKeyStore() {
		return keyStore;
	}

	public static void setKeyStore(KeyStoreConfig keyStore) {
		ConfigManager.keyStore = keyStore;
	}

	public static boolean isParsed() {
		return parsed;
	}

	public static void setParsed(boolean parsed) {
		ConfigManager.parsed = parsed;
	}

	public static ServiceConfig getService() {
		return service;
	}

	public static void setService(ServiceConfig service) {
		ConfigManager.service = service;
	}

	public static HashMap getServices() {
		return services;
	}

	public static void setServices(HashMap services) {
		ConfigManager.services = services;
	}

	public static TrustConfig getTrustConfig() {
		return trustConfig;
	}

	public static void setTrustConfig(TrustConfig trustConfig) {
		ConfigManager.trustConfig = trustConfig;
	}

	public static HashMap getTrustFields() {
		return trustFields;
	}

	public static void setTrustFields(HashMap trustFields) {
		ConfigManager.trustFields = trustFields;
	}

	/**
	 * Clearing the flag and loading both happen while holding the class lock, which load
	 * reacquires reentrantly, so no other load can slip in between.
	 */
	public synchronized static void reload(String configDir) {
		ConsoleLogger.logString("reload configs");
		parsed = false;
		load(configDir);
	}

	/**
	 * Neither checks nor changes parsed, so it can run before or after load; the other cached
	 * fields are left as they are.
	 */
	public synchronized static void load4DC(String configDir) {
			dcConfig = DownloadCRLConfig.parse(getConfigFile(configDir,
					"downloadcrl.xml"));
			dcServices = dcConfig.getServices();

			trustConfig = TrustConfig
					.parse(getConfigFile(configDir, "trustfield.xml"));
			trustFields = trustConfig.getTrustFields();
	}

	/**
	 * If any step throws, parsed stays false and a later call restarts from the extension file,
	 * while fields already reassigned keep their new values.
	 */
	public synchronized static void load(String configDir) {
		if (!parsed) {
			configPath = configDir;
			System.out.println("Load extension config...");
			ExtendedConfig.load(getConfigFile(configDir, "extension.properties")); // 首先加载扩展配置

			System.out.println("Load admin config...");
			admin = AdminConfig.parse(getConfigFile(configDir, "nsadmin.xml"));

			System.out.println("Load downloadcrl config...");
			dcConfig = DownloadCRLConfig.parse(getConfigFile(configDir,
					"downloadcrl.xml"));
			dcServices = dcConfig.getServices();

			System.out.println("Load trustfield config...");
			trustConfig = TrustConfig
					.parse(getConfigFile(configDir, "trustfield.xml"));
			trustFields = trustConfig.getTrustFields();

			System.out.println("Load keystore config...");
			keyStore = KeyStoreConfig.parse(getConfigFile(configDir,
					"keystore.xml"));
			keys = keyStore.getKeyList();

			System.out.println("Load service config...");
			service = ServiceConfig.parse(getConfigFile(configDir,
					"service.xml"));
			services = service.getServices();

			System.out.println("Load Resources config...");
			rsConfig = ResourcesConfig.parse(getConfigFile(configDir,
			"resources.xml"));
			
			System.out.println("Load ProcessorPolicy config...");
			// The name starts with a slash, so for directory conf the checked path is
			// conf//processorpolicy.conf and the fallback is config//processorpolicy.conf.
			ppConfig = ProcessorPolicyConfig.parse(getConfigFile(configDir,
			"/processorpolicy.conf"));
			
			System.out.println("Load week algorithm config...");
			// The parse result is not kept in this class.
			WeekAlgConfig.parse(getConfigFile(configDir,"weekalg.xml"));
			
			parsed = true;
		}

	}
	/**
	 * Returns filePath/fileName when that file exists, otherwise config/fileName relative to the
	 * working directory, without checking that the fallback exists; for example ("/opt/ns",
	 * "service.xml") gives /opt/ns/service.xml or config/service.xml.
	 */
	private static String getConfigFile(String filePath,String fileName)
	{
		String cf = filePath + "/" + fileName;
		File f = new File(cf);
		if (f.exists())
		{
			return cf;
		}
		else
		{
			return "config/"+ fileName ;
		}
	}
	public static void main(String[] args) {

	}
}
