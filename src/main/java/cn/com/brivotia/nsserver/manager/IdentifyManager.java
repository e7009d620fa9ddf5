/*
 * Tracks channel ids and CRL download server names in two static lists so each value is registered
 * at most once in the process. Ids 1 to 4 name the built-in channels and business channels start
 * at 10. generateId only proposes the next id; it is held only once passed to registerId. Every
 * method is synchronized on the class, which serializes all access to both lists.
 */
package cn.com.brivotia.nsserver.manager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 通道标识管理器
 */
public class IdentifyManager {
    
    /**
     * 管理通道标识
     */
	public static final int MANAGEMENT_CHANNEL_ID = 1;
    /**
     * 系统信息通道
     */
	public static final int SYSTEMINFO_CHANNEL_ID = 2;
    /**
     * p10请求通道
     */
	public static final int P10REQUEST_CHANNEL_ID = 3;
    /**
     * 下载证书吊销列表通道
     */
    public static final int DOWNLOADCRL_CHANNEL_ID = 4;
    /**
     * 业务通道起始标识
     */
    public static final int MIN_BUSINESS_CHANNEL_ID = 10;
    /**
     * 管理通道
     */
    public static final String MANAGEMENT_CHANNEL = "Management Channel";
    /**
     * 系统信息通道
     */
    public static final String SYSTEM_INFO_CHANNEL = "System Info Channel";
    /**
     * p10请求通道
     */
    public static final String P10_REQUEST_CHANNEL = "P10 Request Channel";
    /**
     * 下载证书吊销列表通道
     */
    public static final String DOWNLOAD_CRL_CHANNEL = "Download Crl Channel";
    
    /**
     * Holds boxed Integer ids; generateId reorders it in place.
     */
    private static ArrayList idList = new ArrayList();
    private static ArrayList dcNameList = new ArrayList();
    /**
     * 注册通道ID，此ID唯一
     * @param id 通道ID
     * @throws IdentifyException 当id重复时抛出此异常
     */
    public static synchronized void registerId(int id) throws IdentifyException{
        // Integer compares by value here, so a repeated id is rejected before it can be added
        // twice.
        if(idList.contains(new Integer(id))){
            throw new IdentifyException("The Channel Id \""+id+"\" has been used by other NetSign Server");
        }else{
            idList.add(new Integer(id));
        }
    }
    
    /**
     * 移除ID
     * @param id 通道ID
     * @throws IdentifyException 当id不存在时抛出此异常
     */
    public static synchronized void removeId(int id) throws IdentifyException{
        try{
            // Passing an Integer selects remove(Object) rather than remove(int index); a false
            // result means the id was never registered.
            if(!idList.remove(new Integer(id))){
                throw new IdentifyException("The Channel Id \""+id+"\" do not Exist");
            }
        }catch(UnsupportedOperationException unsp){
            throw new IdentifyException(unsp);
        }
    }
    
    /**
     * 生成通道ID
     */
    public static synchronized int generateId(){
    	// With nothing registered, the first business id, 10, is returned.
    	if(idList.size() == 0){
    		return MIN_BUSINESS_CHANNEL_ID;
    	}else{
    		// Sorting puts the highest id last and the next one is returned: ids {3, 12, 10}
    		// become {3, 10, 12} and 13 is proposed, with gaps never reused. If only ids below 10
    		// exist, e.g. {1, 2}, the result is 3.
    		Collections.sort(idList);
    		Integer currentId = (Integer) idList.get(idList.size()-1);
    		return currentId.intValue() + 1;
    	}
    }
    
    /**
     * 注册下载证书吊销列表的服务器的名称
     * @param dcName 名称
     * @throws IdentifyException 当名称重复时抛出此异常
     */
    public static synchronized void registerDCName(String dcName) throws IdentifyException{
        // Names compare with String.equals, so names differing only in case count as distinct.
        if(dcNameList.contains(dcName)){
            throw new IdentifyException("The Name \""+dcName+"\" has been used by other Download Crl Server");
        }else{
            dcNameList.add(dcName);
        }
    }
    
    /**
     * 移除名称
     * @param dcName 名称
     * @throws IdentifyException 当名称不存在时抛出此异常
     */
    public static synchronized void removeDCName(String dcName) throws IdentifyException{
        try{
            // A false result means the name was never registered, which is reported as
            // IdentifyException.
            if(!dcNameList.remove(dcName)){
                throw new IdentifyException("The Name \""+dcName+"\" do not exist");
            }
        }catch(UnsupportedOperationException unsp){
            throw new IdentifyException(unsp);
        }
    }
}
