/*
 * Keeps a process-wide list of truststore names registered for CRL download; registration is
 * synchronized and allows duplicates, while getTrustStoreNames returns an iterator over the live
 * list.
 */
package cn.com.brivotia.nsserver.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载crl中的truststore管理
 */
public class DownloadCrlManager{
    
    private static List trustStoreNames = new ArrayList();
    
    public static synchronized void register(String name){
        trustStoreNames.add(name);
    }
    
    public static Iterator getTrustStoreNames(){
        return trustStoreNames.iterator();
    }
}
