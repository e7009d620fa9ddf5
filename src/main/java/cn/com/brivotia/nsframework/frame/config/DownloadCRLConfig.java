/*
 * Has two separate roles that share one class. In the first, parse reads a downloadcrl-config file
 * into dchome and a map of DownloadCRLService objects keyed by name, and toXML writes them back.
 * In the second, the path constructor takes a file name, and putConfig turns the pool's "INFO"
 * map, as filled by DownLoadCRLConfigParser, into a downloader XML file through toByteXML and then
 * toXMLLDAP or toXMLHTTP. The path constructor creates pool and leaves services null. The
 * no-argument constructor creates services and leaves pool null.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;
import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DownloadCRLConfig implements Config {
	/**
	 * Package-private so DownLoadCRLConfigParser can assign its own pool before calling putConfig.
	 */
	HashMap pool = null;
    public void setConfigEntryItemValue(String ConfigElementKeyNM,
                                        String ConfigItemKeyNm,
                                        String ConfigItemValue) {
      setConfigElementValue(ConfigElementKeyNM, ConfigItemKeyNm,
                            ConfigItemValue);
    }

    /**
     * Creates the entry map on first use. pool must be non-null, which only the path constructor
     * ensures.
     */
    public void setConfigElementValue(String ConfigElementKeyNM,
                                      String ConfigItemKeyNm,
                                      String ConfigItemValue) {
      HashMap httemp = (HashMap) pool.get(ConfigElementKeyNM);
      if (httemp == null) {
        httemp = new HashMap();
      }
      httemp.put(ConfigItemKeyNm, ConfigItemValue);
      pool.put(ConfigElementKeyNM, httemp);
    }

	private String dchome;
	private HashMap services;
	private String confignm = "";
	
	public DownloadCRLConfig(String DownloadcrlConfigflnm) {
        pool = new HashMap();
      confignm = DownloadcrlConfigflnm;
	}

	public DownloadCRLConfig() {
		services = new HashMap();
    }
    public String getDchome() {
        return dchome;
    }

    public void setDchome(String dchome) {
        this.dchome = dchome;
    }

	public HashMap getServices() {
		return this.services;
	}
	public void setServices(HashMap services) {
		this.services = services;
	}
	
    public int serviceSize() {
		if (services != null) {
			return services.size();
		} else {
			return 0;
		}
	}
	/**
	 * Services are keyed by name, so adding a second service with the same name replaces the
	 * first.
	 */
	public void addService(DownloadCRLService service) {
		if (services == null) {
			services = new HashMap();
		}
		services.put(service.getName(), service);
	}
	public DownloadCRLService getService(String name) {
		if (services != null) {
			return (DownloadCRLService) services.get(name);
		}
        return null;
	}
	public void remove(String name) {
		if (services != null) {
			services.remove(name);
		}
	}
	/**
	 * Gives null, not an empty array, when services is null; the order follows HashMap iteration.
	 */
	public DownloadCRLService[] getAllService() {
		if (services != null) {
			return (DownloadCRLService[])services.values().toArray(new DownloadCRLService[0]);
		} 
		return null;
	}
	
	/**
	 * Any failure is logged and yields null instead of an exception. The finally block closes the
	 * stream on both paths.
	 */
	public static DownloadCRLConfig parse(String file) {
        FileInputStream in = null;
		try {
            DownloadCRLConfig c = new DownloadCRLConfig();
			in = new FileInputStream(file);
			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db=dbf.newDocumentBuilder();

			Document doc=db.parse(in);
			Element e=doc.getDocumentElement();
            c.dchome = ConfigUtil.getNodeText(e, "dchome", "DownLoadCRL");

            // getElementsByTagName matches dcservice elements at any depth, not only direct
            // children.
            NodeList nl = e.getElementsByTagName("dcservice");
			if (nl != null && nl.getLength() > 0) {
				int length = nl.getLength();
				for (int i = 0; i < length; i++) {
					Element service = (Element)nl.item(i);
					c.addService(DownloadCRLService.parse(service));
				}
			}
			return c;
		} catch (Exception e) {
            ConsoleLogger.logException(e);
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {}
		}
		
	}
	
	/**
	 * services must be non-null, as after parse or the no-argument constructor. A null dchome is
	 * written as "null". The GBK declaration is only text, and encoding the returned String is
	 * left to the caller.
	 */
	public String toXML() {
		StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" encoding=\"GBK\"?>\n");
		buf.append("<downloadcrl-config>\n");
		buf.append("\t<!--DownloadServer的根目录-->\n");
		buf.append("\t<dchome>").append(dchome).append("</dchome>\n");
        buf.append("\t<!--服务配置，name为服务名称，应使用ldap的basedn-->\n");
        DownloadCRLService[] ses = (DownloadCRLService[])services.values().toArray(new DownloadCRLService[0]);
        int size = ses.length;
		for (int i = 0; i < size; i++) {
			buf.append(ses[i].toXML());
		}
		buf.append("</downloadcrl-config>\n");
		return buf.toString();
    }
    
    /**
     * This default stays in place when "INFO" has no store-path.
     */
    private String crldir = "./../crl";
    private String timerspan;
    private String logfile;
    private String crlfilename;
    private String name;
    private String timeout;
    private String signcrlcert;
    private String password;
    private String userName;
    private boolean isreal = false;

    private String type;
    private String ldapurl;
    private String searchbasedn;
    private String searchfilter;
    private String maxcrls; 
    private String url;
    /**
     * Copies the "INFO" values into fields first, then builds the document from those fields.
     * timeout, timerspan and downtype must be present, or the parse and equals calls below throw.
     */
    private byte[] toByteXML() throws Exception{
    	HashMap tab = (HashMap)pool.get("INFO");
    	timeout = (String) tab.get("timeout");
    	signcrlcert = (String)tab.get("signcrlcert");
    	type = (String) tab.get("downtype");
    	ldapurl = (String) tab.get("ldaphost");
    	searchbasedn = (String) tab.get("searchbasedn");
    	searchfilter = (String)tab.get("searchfilter");
    	maxcrls = (String) tab.get("maxcrls");
    	url = (String) tab.get("httpurl");
    	userName= (String) tab.get("userName");
    	password = (String) tab.get("password");
        try
        {
            // Boolean.parseBoolean gives false for null or for anything other than "true" in any
            // case.
            isreal = Boolean.parseBoolean((String)tab.get("isreal"));
        }
        catch(Exception e){
            
        }
        if(tab.get("store-path")!=null)
            crldir = (String)tab.get("store-path");
        timerspan = (String) tab.get("timerspan");
        // A path containing "/NetSignServer/" has "log/" inserted after it, so
        // "/opt/NetSignServer/conf/a.xml" gives "/opt/NetSignServer/log/conf/a.xml.log". Any other
        // path just gets ".log" appended.
        logfile = confignm.replaceFirst("/NetSignServer/","/NetSignServer/log/")+".log";
        crlfilename = (String)tab.get("crlfilename");
        name = new File(confignm).getName();
        // Keeps the file name up to its first dot, so "CFCA_cfg.ini" gives "CFCA_cfg". A name
        // without a dot makes substring throw.
        name = name.substring(0,name.indexOf("."));
        
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" encoding=\"GB2312\"?>\n");
        buf.append("<downloader name=\""+name+"\">\n");
        // Seconds are turned back into milliseconds, so "60" is written as 60000.
        buf.append("\t<timeout>"+Integer.parseInt(timeout)*1000+"</timeout>\n");
        if(signcrlcert!=null)
        {
        	buf.append("\t<sign-crl-cert>"+signcrlcert+"</sign-crl-cert>\n");
        }
        
        buf.append("\t<download-interval>"+Integer.parseInt(timerspan.trim())*1000 + "</download-interval>\n");
        // The save interval, thread counts, store-rule attributes and log settings are fixed and
        // do not come from "INFO".
        buf.append("\t<save-interval>0</save-interval>\n");
        buf.append("\t<total-download-thread>1</total-download-thread>\n" +
        		"\t<total-save-thread>1</total-save-thread>\n");

        buf.append("\t<store-rule persist-mechanism=\"2\" derencode=\"true\">\n");
        buf.append("\t\t<store-path isreal=\""+isreal+"\">"+crldir+"</store-path>\n");
        buf.append("\t</store-rule>\n");
        buf.append("\t<log debug-mode=\"false\">\n");
        buf.append("\t\t<log-file>" + logfile + "</log-file>\n");
        buf.append("\t\t<max-file-size>20MB</max-file-size>\n");
        buf.append("\t\t<max-backup-index>10</max-backup-index>\n");
        buf.append("\t</log>\n");
        if(type.equals("ldap"))
        {
            //ldap
            toXMLLDAP(buf);
        }
        else if(type.equals("http"))
        {
            //http
            toXMLHTTP(buf);
        }
        buf.append("</downloader>");
        

        // Encoded as GB2312 to match the declaration written at the top.
        return buf.toString().getBytes("GB2312");
    }

    private void toXMLLDAP(StringBuffer buf)
    {
        buf.append("\t<connection type=\"ldap\">\n");
        buf.append("\t\t<url>"+Key.xmlSpec(ldapurl)+"</url>\n");
        // user-name and password are written only when they are non-empty, so a blank value leaves
        // the element out.
        if(userName!=null&&!userName.equals(""))
        {
        	buf.append("\t\t<user-name>"+Key.xmlSpec(userName)+"</user-name>\n");
        }
        if(password!=null&&!password.equals(""))
        {
        	buf.append("\t\t<password>"+Key.xmlSpec(password)+"</password>\n");
        }
        buf.append("\t</connection>\n");
        buf.append("\t<download-rule getcfl=\"false\">\n");
        buf.append("\t\t<base-dn>" + Key.xmlSpec(searchbasedn));
        // A base DN containing "SHECA" gets the crl-key without the ";binary" suffix.
        if(searchbasedn.indexOf("SHECA")>-1)
            buf.append("</base-dn>\n\t\t<crl-key>certificateRevocationList</crl-key>\n");
        else
            buf.append("</base-dn>\n\t\t<crl-key>certificateRevocationList;binary</crl-key>\n");
        buf.append("\t\t<common-rule>\n");
        buf.append("\t\t\t<prefix-content>\n");
        // Splits on "|", trims each part and drops blank ones, so "a | b |" gives two value
        // elements. A filter with no bar is written whole.
        if(searchfilter.indexOf("|")>=0)
        {
            String[] strs = searchfilter.split("\\|");
            int length = strs.length;
            for(int i = 0;i<length;i++)
            {
                if(!strs[i].trim().equals(""))
                {
                    buf.append("\t\t\t\t<value>"+Key.xmlSpec(strs[i].trim()));
                    buf.append("</value>\n");
                }
            }
        }
        else
        {
            buf.append("\t\t\t\t<value>"+Key.xmlSpec(searchfilter));
            buf.append("</value>\n");
        }
        buf.append("\t\t\t</prefix-content>\n");
        buf.append("\t\t\t<mid-content>\n\t\t\t\t<range division=\"100\">");
        buf.append(maxcrls+"</range>\n\t\t\t</mid-content>\n");
        // The postfix rule is written inside an XML comment, so it is not an element of the file.
        buf.append("\t\t\t<!--<postfix-content>\n\t\t\t\t<value>.crl</value>");
        buf.append("\n\t\t\t</postfix-content>-->\n\t\t</common-rule>\n\t</download-rule>\n");
    }

    private void toXMLHTTP(StringBuffer buf)
    {
        buf.append("\t<connection type=\"http\">\n");
        buf.append("\t\t<url>" + Key.xmlSpec(url));
        buf.append("</url>\n\t</connection>\n");
        buf.append("\t<download-rule getcfl=\"false\">\n");
        buf.append("\t\t<special-rule>\n");
        // Only a bar after the first character triggers splitting. A name whose only bar is at
        // index 0 is written whole.
        if(crlfilename.indexOf("|")>0)
        {
            String[] strs = crlfilename.split("\\|");
            int length = strs.length;
            for(int i = 0;i<length;i++)
            {
                if(!strs[i].trim().equals(""))
                {
                    buf.append("\t\t\t<value>").append(Key.xmlSpec(strs[i].trim())).append("</value>\n");
                }
            }
        }
        else
        {
            buf.append("\t\t\t<value>").append(Key.xmlSpec(crlfilename)).append("</value>\n");            
        }
        buf.append("\t\t</special-rule>\n");
        buf.append("\t</download-rule>\n");
    }

    public void putConfig() throws Exception {
        try {
            // toByteXML runs before the stream is opened, which truncates the file, so a failure
            // to build reaches the caller and leaves the file as it was.
            byte[] xml = pool!=null ? toByteXML() : null;
            DataOutputStream dout = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(confignm)));
            System.out.println("save file "+confignm);
            if(pool!=null)
            {
            	try
            	{
                // Write or flush errors are printed and not rethrown, and the stream is still
                // closed afterwards.
                dout.write(xml);
                dout.flush();
            	}catch(Exception e)
            	{
            		e.printStackTrace();
            	}
            	
            }
            dout.close();
          }
          catch (Exception ex) {
            throw ex;
          }
    }
}
