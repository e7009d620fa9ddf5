/*
 * Decides which business processors must check an API password, keeping their names as keys of a
 * map used only as a set. parse fills it from a policy file of name.checkapipwd=yes lines, or from
 * four built-in names when the file does not exist. getProcessorPwdPolicy answers by key presence
 * alone.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * <p>Description: 业务处理器策略配置</p>
 */
public class ProcessorPolicyConfig implements Config {


	/**
	 * Only the keys matter. Every stored value is "1".
	 */
	private HashMap needPwdProcessors = new HashMap();
	/**
	 * 添加一项策略
	 * @param processorName 业务处理器名称
	 * @param checkApiPwd 是否校验apiPasswd
	 */
	public void addProcessorPwdPolicy(String processorName,boolean checkApiPwd){
		// A false flag adds nothing and does not remove an earlier entry.
		if(checkApiPwd){
			this.needPwdProcessors.put(processorName,"1");
		}
	}
	/**
	 * 查询业务处理器的apiPasswd校验策略
	 * @param processorName 业务处理器名称
	 * @return boolean true:校验apiPasswd false:不校验apiPasswd
	 */
	public boolean getProcessorPwdPolicy(String processorName){
		return this.needPwdProcessors.containsKey(processorName);
	}
	/**
	 * 解析策略配置文件，每行格式为 处理器名.checkapipwd=yes，
	 * 文件不存在时使用预定义的业务处理器
	 * @param policyPath ProcessorPolicyConfig配置文件的路径
	 * @return ProcessorPolicyConfig
	 */
	public static ProcessorPolicyConfig parse(String policyPath){
		ProcessorPolicyConfig config = new ProcessorPolicyConfig();
		File f = new File(policyPath);
		// An existing but empty file yields no processors. The built-in list is used only when the
		// file is missing.
		if(f.exists()){
			FileInputStream in = null;
			try {
				in = new FileInputStream(f);
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				String line = null;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.equals("") || line.startsWith("#")) {
						continue;
					}
					
					// A line counts only if it splits into exactly two parts on =, its name splits
					// into exactly two parts on the dot, and its value is exactly yes.
					// "X.checkapipwd=yes" adds X; "a.b.checkapipwd=yes", "X.checkapipwd = yes" and
					// "X.checkapipwd=" are ignored.
					String[] keyAndValue = line.split("=");
					if(keyAndValue.length==2){
						String[] nameAndOption = keyAndValue[0].split("\\.");
						if(nameAndOption.length==2 && nameAndOption[1].equals("checkapipwd") && keyAndValue[1].equals("yes")){
							config.addProcessorPwdPolicy(nameAndOption[0],true);
							System.out.println(nameAndOption[0]+" would check apipassword");
						}
					}
				}
			} catch (Exception e) {
				// A read error is logged, and processors already added stay in the returned
				// config.
				ConsoleLogger.logException(e);
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception e1) {
					ConsoleLogger.logException(e1);
				}
			}
		}else{
			// 配置文件不存在，预定义几个需要校验apiPasswd的业务处理器
			config.addProcessorPwdPolicy("DeleteRAWCertProcessor",true);
			System.out.println("DeleteRAWCertProcessor would check apipassword");
			config.addProcessorPwdPolicy("DetachedSignProcessor",true);
			System.out.println("DetachedSignProcessor would check apipassword");
			config.addProcessorPwdPolicy("RAWSignProcessor",true);
			System.out.println("RAWSignProcessor would check apipassword");
			config.addProcessorPwdPolicy("UploadRAWCertProcessor",true);
			System.out.println("UploadRAWCertProcessor would check apipassword");
		}
		
		return config;
	}
	/**
	 * 将该对象转换成标准的xml
	 * @return 始终为null
	 */
	public String toXML(){
		return null;
	}
}
