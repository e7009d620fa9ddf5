/*
 * Remembers verification outcomes per signature in a process-wide concurrent map, storing "1" for
 * success and "0" for failure, so isSignatureCached is true only for signatures registered as
 * successful. A daemon cleaner started by the static initializer wakes every ten minutes and
 * discards the whole map when heap headroom is low and the map is large.
 */
package cn.com.brivotia.nsserver.manager;

import cn.com.brivotia.nsframework.frame.util.ByteArray;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 签名缓存器
 */
public class SignatureCache {

    /**
     * Volatile so that a map swapped in by clearCache or the cleaner is seen by all threads on
     * their next read.
     */
    private static volatile ConcurrentHashMap cache = new ConcurrentHashMap();
    
    static{
        // The thread starts when the class is first used. It never exits, but as a daemon it does
        // not keep the JVM running.
        Thread t = new Thread(new CacheCleaner());
        // Daemon status is set before start, as Thread requires.
        t.setDaemon(true);
        t.start();
    }

    /**
     * 注册签名
     * @param signature
     * @param result
     */
    public static void registerSignature(ByteArray signature,boolean result){
        try{
            // Registering the same signature again overwrites the earlier outcome; any error,
            // including the NullPointerException ConcurrentHashMap throws for a null key, is
            // swallowed.
            cache.put(signature,result?"1":"0");
        }catch(Throwable e){
            
        }
    }

    /**
     * 清空缓存
     */
    public static void clearCache(){
        // Swapping in a new map rather than clearing means a put racing with this call may land in
        // the discarded map.
        cache = new ConcurrentHashMap();
    }

    /**
     * 获得缓存大小
     * @return
     */
    public static int getCacheSize(){
        if(cache != null){
            return cache.size();
        }else{
            return 0;
        }
    }

    /**
     * 判断是否为缓存中的签名
     * @param signature
     * @return
     */
    public static boolean isSignatureCached(ByteArray signature){
        try{
            String value = (String)cache.get(signature);
            if(value == null){
                return false;
            }else{
                // A stored "0" means seen and failed, which reads as false, the same as never
                // seen.
                return value.equals("1")?true:false;
            }
        }catch(Throwable ex){
            return false;
        }
    }

    /**
     * 缓存清理器
     */
    public static class CacheCleaner implements Runnable{
        public void run(){
            Runtime runtime = Runtime.getRuntime();
            while(true){
                try{
                    // 600000 ms is ten minutes; an interrupt only ends the sleep early and the
                    // loop continues.
                    Thread.sleep(600000);
                }catch(Exception e){
                }

                long maxmem = runtime.maxMemory();
                long totalmem = runtime.totalMemory();
                long freemem = runtime.freeMemory();
                // Headroom is the maximum heap minus the used part (total minus free): max 1000
                // MB, total 800, free 100 gives 300 MB, 30%.
                long remainedmem = maxmem - (totalmem - freemem);

                // Both must hold: under 10% headroom and over 200000 entries. With a 1000 MB
                // maximum, the map is dropped only once headroom falls below 100 MB.
                if(remainedmem * 100 / maxmem < 10 && 
                        cache.size() > 200000){
                    try{
                        cache = new ConcurrentHashMap();
                    }catch(Exception e){
                        
                    }
                }
            }
        }
    }
}
