/*
 * Holds service settings: the access-log and error-log file name, size and rollback count, plus a
 * map of Service entries keyed by name. parse reads an XML file with a DOM parser and fills a
 * fresh instance whose defaults come from the initializer block. It then adds each parsed Service.
 * toXML writes a whole document with the log settings followed by each Service's own XML. Any
 * failure in parse returns null rather than a partly filled config.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;
import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>Description: 服务配置类</p>
 */
public class ServiceConfig implements Config,Serializable{
	//access log配置
	private String accessLogFile;
	/**
	 * Kept as text such as "10MB". This class does not interpret the size.
	 */
	private String accessLogFileSize;
	private int accessLogRollback;
	//error log配置
	private String errorLogFile;
	private String errorLogFileSize;
	private int errorLogRollback;
	//service映射表
	private HashMap services;
	
	/**
	 * 默认值
	 */
	{
		// The instance initializer runs for every new instance. Its values match the fallbacks
		// parse passes when an attribute is absent.
		accessLogFile = "access.log";
		accessLogFileSize = "10MB";
		accessLogRollback = 100;
		errorLogFile = "error.log";
		errorLogFileSize = "10MB";
		errorLogRollback = 100;
		services = new HashMap();
	}
	
	/**
	 * 从xml文件中解析出service配置对象
	 * @param file 文件全路径
	 * @return ServiceConfig，解析失败时为null
	 */
	public static ServiceConfig parse(String file){
		FileInputStream in = null;
		try{
			ServiceConfig s = new ServiceConfig();
			in = new FileInputStream(file);
			//DocumentBuilderFactory
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Turns off external general and parameter entities for this parser. If the parser
			// lacks either feature, setFeature throws ParserConfigurationException, which ends in
			// the null result.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			//DocumentBuilder
			DocumentBuilder db = dbf.newDocumentBuilder();
			//Document 解析流
			Document doc = db.parse(in);
			//DocumentElement root元素
			Element root = doc.getDocumentElement();
			// getElementsByTagName returns an empty list rather than null. With no local-log
			// element, item(0) is null and the next call throws, which the catch turns into null.
			// Only the first local-log, access-log and error-log elements are read.
			NodeList localLogL = root.getElementsByTagName("local-log");
			if(localLogL!=null){
				Element localLogE = (Element)localLogL.item(0);
				//access-log
				NodeList accessLogL = localLogE.getElementsByTagName("access-log");
				if(accessLogL!=null){
					Element accessLogE = (Element)accessLogL.item(0);
					s.setAccessLogFile(ConfigUtil.getAttributeValue(accessLogE,"filename","access.log"));
					s.setAccessLogFileSize(ConfigUtil.getAttributeValue(accessLogE,"filesize","10MB"));
					// A maxrollback that is not a decimal integer makes parseInt throw, so parse
					// returns null.
					s.setAccessLogRollback(Integer.parseInt(ConfigUtil.getAttributeValue(accessLogE,"maxrollback","100")));
				}
				//error-log
				NodeList errorLogL = localLogE.getElementsByTagName("error-log");
				if(errorLogL!=null){
					Element errorLogE = (Element)errorLogL.item(0);
					s.setErrorLogFile(ConfigUtil.getAttributeValue(errorLogE,"filename","error.log"));
					s.setErrorLogFileSize(ConfigUtil.getAttributeValue(errorLogE,"filesize","10MB"));
					s.setErrorLogRollback(Integer.parseInt(ConfigUtil.getAttributeValue(errorLogE,"maxrollback","100")));
				}
			}
			NodeList serviceL = root.getElementsByTagName("service");
			if(serviceL!=null){
				int length = serviceL.getLength();
				for(int i=0;i<length;i++){
					Element serviceE = (Element)serviceL.item(i);
					// A null from Service.parse is reported on the console and skipped, and the
					// other services still load.
					Service service = Service.parse(serviceE);
					if(service==null){
						System.out.println("Parse service failed");
					}else{
						// Keyed by name, so a later service with the same name replaces the
						// earlier one.
						s.addService(service);
					}
				}
			}
			return s;
		}catch(Exception e){
			ConsoleLogger.logException(e);
			return null;
		}finally{
			// Runs on both the success and failure paths. An exception from close is ignored.
			try{
				if(in!=null){
					in.close();
				}
			}catch(Exception e){}
		}
	}
	/**
	 * 将该对象转换成标准的xml
	 * @return xml描述
	 */
	public String toXML(){
		StringBuffer buf = new StringBuffer();
		// The declaration names GBK, so whoever saves this string must encode it as GBK for
		// non-ASCII text to parse back correctly.
		buf.append("<?xml version=\"1.0\" encoding=\"GBK\"?>\n");
		buf.append("<service-config>\n");
	
		buf.append("\t<!--全局配置-->\n");
		buf.append("\t<local-log>\n");
		buf.append("\t\t<access-log ");
		buf.append("filename=\"").append(accessLogFile).append("\" ");
		buf.append("filesize=\"").append(accessLogFileSize).append("\" ");
		buf.append("maxrollback=\"").append(accessLogRollback).append("\" ");
		buf.append("/>\n");
		buf.append("\t\t<error-log ");
		buf.append("filename=\"").append(errorLogFile).append("\" ");
		buf.append("filesize=\"").append(errorLogFileSize).append("\" ");
		buf.append("maxrollback=\"").append(errorLogRollback).append("\" ");
		buf.append("/>\n");
		buf.append("\t</local-log>\n");

		// Services follow HashMap iteration order, not the order they were read.
		Service[] services = getServiceEntries();
		for(int i=0,length=services.length;i<length;i++)
			buf.append(services[i].toXML());

		buf.append("</service-config>\n");
		return buf.toString();
	}
	
	//以下是get和set方法
	
	/**
	 * 取得access log日志文件
	 * @return java.lang.String
	 */
	public String getAccessLogFile() {
		return accessLogFile;
	}
	/**
	 * 设置access log日志文件
	 * @param accessLogFile access log日志文件
	 */
	public void setAccessLogFile(String accessLogFile) {
		this.accessLogFile = accessLogFile;
	}
	/**
	 * 取得access log日志文件大小
	 * @return java.lang.String
	 */
	public String getAccessLogFileSize() {
		return accessLogFileSize;
	}
	/**
	 * 设置access log日志文件大小
	 * @param accessLogFileSize access log日志文件大小
	 */
	public void setAccessLogFileSize(String accessLogFileSize) {
		this.accessLogFileSize = accessLogFileSize;
	}
	/**
	 * 取得access log日志文件回滚次数
	 * @return int
	 */
	public int getAccessLogRollback() {
		return accessLogRollback;
	}
	/**
	 * 设置access log日志文件回滚次数
	 * @param accessLogRollback access log日志文件回滚次数
	 */
	public void setAccessLogRollback(int accessLogRollback) {
		this.accessLogRollback = accessLogRollback;
	}
	/**
	 * 取得error log日志文件
	 * @return java.lang.String
	 */
	public String getErrorLogFile() {
		return errorLogFile;
	}
	/**
	 * 设置error log日志文件
	 * @param errorLogFile error log日志文件
	 */
	public void setErrorLogFile(String errorLogFile) {
		this.errorLogFile = errorLogFile;
	}
	/**
	 * 取得error log日志文件大小
	 * @return java.lang.String
	 */
	public String getErrorLogFileSize() {
		return errorLogFileSize;
	}
	/**
	 * 设置error log日志文件大小
	 * @param errorLogFileSize error log日志文件大小
	 */
	public void setErrorLogFileSize(String errorLogFileSize) {
		this.errorLogFileSize = errorLogFileSize;
	}
	/**
	 * 取得error log日志文件回滚次数
	 * @return int
	 */
	public int getErrorLogRollback() {
		return errorLogRollback;
	}
	/**
	 * 设置error log日志文件回滚次数
	 * @param errorLogRollback error log日志文件回滚次数
	 */
	public void setErrorLogRollback(int errorLogRollback) {
		this.errorLogRollback = errorLogRollback;
	}
	/**
	 * 取得service配置单元映射表
	 * @return java.util.HashMap
	 */
	public HashMap getServices() {
		// Returns the live map, so the caller's changes affect this config and its XML output.
		return services;
	}
	/**
	 * 设置service配置单元映射表	
	 * @param services 要设置的映射表
	 */
	public void setServices(HashMap services) {
		this.services = services;
	}
	/**
	 * 为service配置单元映射表添加配置单元
	 * @param service 要添加的配置单元
	 */
	public void addService(Service service){
		services.put(service.getName(),service);
	}
	/**
	 * 取得service配置单元数组
	 * @return Service[]
	 */
	public Service[] getServiceEntries(){
		// Builds a new array on each call, so editing the array leaves the map unchanged.
		return (Service[])services.values().toArray(new Service[0]);
	}
	/**
	 * 依据service名从映射表中得到service配置单元
	 * @param name service名
	 * @return Service
	 */
	public Service getService(String name){
		// Returns null when no service has that name.
		return (Service)services.get(name);
	}
	/**
	 * 依据service名从映射表中删掉service配置单元
	 * @param name service名
	 * @return Service
	 */
	public Service removeService(String name){
		// Returns the removed Service, or null if the name was absent.
		return (Service)services.remove(name);
	}
}
