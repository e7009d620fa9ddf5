/*
 * Loads every resource element of a configuration file into a list of ResourceConfig objects and
 * hands them out by index.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;
import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>Description: 资源配置类，包含多个资源配置单元</p>
 */
public class ResourcesConfig implements Config{

	private ArrayList resources = new ArrayList();
	
	/**
	 * 解析资源配置节点
	 * @param file config file full path 
	 * @return ResourcesConfig，解析失败时为null
	 */
	public static ResourcesConfig parse(String file){
		// Any exception while reading or parsing is logged and yields null, so callers must check
		// before using size or get.
		try{
			ResourcesConfig rc = new ResourcesConfig();
			Element e = ConfigUtil.getRootElement(file);
			// Matches resource elements at any depth, in document order. A file with none gives an
			// empty, non-null config.
			NodeList nl = e.getElementsByTagName("resource");
			if(nl!=null&&nl.getLength()>0){
				int length = nl.getLength();
				for(int i=0;i<length;i++){
					ResourceConfig r = ResourceConfig.parse((Element) nl.item(i));
					rc.resources.add(r);
				}
			}
			return rc;
		}catch(Exception e){
			ConsoleLogger.logException(e);
			return null;
		}
	}
	/**
	 * 设置ResourceConfig单元列表
	 * @param resoures 要设置的列表
	 */
	public void setResources(ArrayList resoures) {
		this.resources = resoures;
	}
	
	/**
	 * 取得ResourceConfig单元数量
	 * @return int
	 */
	public int size(){
		return resources.size();
	}
	
	/**
	 * 取得ResourceConfig配置单元
	 * @return ResourceConfig
	 */
	public ResourceConfig get(int index) {
		// The cast expects only ResourceConfig entries, including in a list passed to
		// setResources.
		return (ResourceConfig) resources.get(index);
	}
	
	/**
	 * 将配置元素恢复成xml文件
	 * @return 始终为null
	 */
	public String toXML(){
		return null;
	}
	

}
