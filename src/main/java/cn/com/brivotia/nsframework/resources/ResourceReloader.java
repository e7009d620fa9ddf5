/*
 * Runs forever on its own thread, checking each list in the ResourceManager pool for a change in
 * its detail file's modification time and reloading lists whose time moved. The first sighting of
 * a list only records its time. Times are kept per list name in detaiModifies.
 */
package cn.com.brivotia.nsframework.resources;

import cn.com.brivotia.nsframework.frame.config.ExtendedConfig;
import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResourceReloader implements Runnable {
	private HashMap detaiModifies=new HashMap();
	public ResourceReloader() {
		
	}
	public void run() {
		ResourcePool pool=ResourceManager.getAllResourceList();
		long sleep=ExtendedConfig.getResourceReloadInterval();
        // Any interval of 30000 ms or less becomes 60000; 20000 gives 60000, while 45000 stays
        // 45000.
        sleep=sleep<=30000?60000:sleep;
		while(true){
			ConsoleLogger.logString("Resource reloader start...");
			try{
				for(Iterator iter=pool.entrySet().iterator();iter.hasNext();){
					Map.Entry entry=(Map.Entry)iter.next();
					ResourceList rl=(ResourceList)entry.getValue();
					ConsoleLogger.logString("Resource reloader: check resource list "+rl.getName());
					try{
						long modifyNow=getModifyTime(rl);
						Long modifyLast=(Long)detaiModifies.get(rl.getName());
						if(modifyLast!=null){
							// Any difference, earlier or later, triggers a reload; a detail file
							// that vanishes reads as 0 and so also causes one.
							if(modifyNow!=modifyLast.longValue()){
								ConsoleLogger.logString("Resource reloader: reload the resource list "+rl.getName());
								rl.reload();
								// Recorded only after reload returns, so a reload that throws is
								// tried again on the next pass.
								detaiModifies.put(rl.getName(), new Long(modifyNow));
							}else{
								ConsoleLogger.logString("Resource reloader: resource list "+rl.getName()+" did not changed");
							}
						}else{
							ConsoleLogger.logString("Resource reloader: resource list "+rl.getName()+" is new");
							detaiModifies.put(rl.getName(), new Long(modifyNow));
						}
					}catch(Exception e){
						ConsoleLogger.logException(e);
					}
				}
				try{
					Thread.sleep(sleep);
				}catch(Exception e){
					
				}
			}catch(Exception e){
				ConsoleLogger.logException(e);
			}
			ConsoleLogger.logString("Resource reloader finished.");
		}
	}
	/**
	 * Returns 0 for no detail file, a missing file or a directory, so such lists count as
	 * unchanged until a real file appears.
	 */
	private long getModifyTime(ResourceList rl){
		String detailFile=rl.getDetailFile();
		if(detailFile==null){
			return 0;
		}
		File f=new File(detailFile);
		if(!f.exists() || f.isDirectory()){
			return 0;
		}
		return f.lastModified();
	}
}
