/*
 * Reads one CRL-download XML file into a map stored under "INFO" in a pool keyed by entry name,
 * lets callers read and change its items, and saves them back. The constructor builds the path and
 * parses at once, so a usable object always has "INFO" filled. getConfig reads the shared
 * settings, then hands the download-rule element to parseLdap or parseHttp according to the
 * connection type. putConfig passes the same pool to DownloadCRLConfig, which turns "INFO" back
 * into a downloader XML file. putConfigbak writes the pool as INI-style sections instead.
 */
package cn.com.brivotia.nsframework.frame.config;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class DownLoadCRLConfigParser {

    public DownLoadCRLConfigParser() {

    }

    /**
     * The path of this instance's file. Both getConfig and putConfig read it.
     */
    private String ConfigNM = "";
    //关键字-》HashMap关键字-》关键字值
    private HashMap pool;
    private static String lineSeparator = System.getProperty("line.separator");
    private static String   fileSeparator = System.getProperty("file.separator");
    /**
     * A separator is added only when the path lacks one, so "c:" plus "CFCA_cfg.ini" gives
     * "c:\CFCA_cfg.ini" on Windows. Parsing runs here, so a missing or malformed file makes the
     * constructor throw.
     */
    public DownLoadCRLConfigParser(String configpath, String configname) throws Exception {
      if (!configpath.endsWith(fileSeparator))
        ConfigNM = configpath + fileSeparator + configname;
       else
         ConfigNM = configpath + configname;
      pool = new HashMap();
      getConfig();
    }

    /**
     * Returns null for an unknown entry; after getConfig the only entry is "INFO".
     */
    public HashMap getConfigEntryValues(String ConfigElementKeyNM) {
      return (HashMap) pool.get(ConfigElementKeyNM);
    }

    /**
     * Only changes an existing entry and never creates one. The change stays in memory until
     * putConfig writes it.
     */
    public void setConfigEntryItemValue(String EntryName, String ItemName,
                                        String ItemValue) throws Exception {
      if (!pool.containsKey(EntryName))
        throw new Exception("The DownLoadCrl Config File has not Contains Entry " +
                            EntryName);
      HashMap temp = (HashMap) pool.get(EntryName);
      temp.put(ItemName,ItemValue);
    }

    /**
     * An entry missing from pool throws NullPointerException; an item missing from the entry gives
     * null.
     */
    public String getConfigEntryItemValue(String EntryName, String ItemName) {
      return (String) ( (HashMap) pool.get(EntryName)).get(ItemName);
    }

    /**
     * Any parse error, such as a missing element, is thrown, so "INFO" is never left holding only
     * the keys read before the failure. An empty element reads as "".
     */
    private synchronized void getConfig() throws Exception {
      // The pool is emptied and "INFO" is put before parsing, so a reload replaces every earlier
      // value.
      pool.clear();
      HashMap map = new HashMap();
      pool.put("INFO", map);
      try {
          DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
          dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
          dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          dbf.setExpandEntityReferences(false);
          DocumentBuilder db=dbf.newDocumentBuilder();
          Document doc=db.parse(ConfigNM);
          Element root=doc.getDocumentElement();
          //connection
          Element node=(Element)root.getElementsByTagName("connection").item(0);
          // getAttribute gives "" when the attribute is absent, and such a type matches neither
          // the ldap nor the http branch below.
          String type=node.getAttribute("type");
          map.put("downtype",type);
          //timeout
          String timeout = root.getElementsByTagName("timeout").item(0).getTextContent();
          // Milliseconds in the file, seconds in INFO, as toByteXML writes it back.
          map.put("timeout", Integer.parseInt(timeout.trim())/1000+"");
          //isreal
          String isreal = ((Element)(((Element)root.getElementsByTagName("store-rule").item(0)).getElementsByTagName("store-path").item(0))).getAttribute("isreal");
          map.put("isreal", isreal);
          //store-path
          String store_path = root.getElementsByTagName("store-path").item(0).getTextContent();
          map.put("store-path", store_path);
          // Uses the first url under connection; an empty url element gives "". The key depends on
          // type, and other types keep no url.
          String value=node.getElementsByTagName("url").item(0).getTextContent();
          if(type.equals("ldap"))
              map.put("ldaphost", value);
            else if(type.equals("http"))
              map.put("httpurl", value);
          //download-interval, stored in seconds
          value = ((Text)root.getElementsByTagName("download-interval").item(0).getFirstChild()).getNodeValue();
          // Integer division truncates, so "60000" gives "60" and "1500" gives "1".
          map.put("timerspan",Integer.parseInt(value)/1000+"");

          //sign-crl-cert
          NodeList tmpList = root.getElementsByTagName("sign-crl-cert");        	  
    	  // Optional elements put their key only when present, so an absent element leaves the key
    	  // out and toByteXML sees null for it.
    	  if(tmpList!=null&&tmpList.getLength()>0)
    	  {
    		  node = (Element)tmpList.item(0);
    		  value = node.getTextContent();
    		  map.put("signcrlcert", value);
    	  }
    	  
    	  //user-name;password,当取LDAP数据时使用
    	  tmpList = root.getElementsByTagName("user-name");        	  
    	  if(tmpList!=null&&tmpList.getLength()>0)
    	  {
    		  System.out.println("tmpListSize="+tmpList.getLength());
    		  node = (Element)tmpList.item(0);
    		  // An empty user-name element gives "".
    		  value = node.getTextContent();
    		  map.put("userName", value);
    		  System.out.println("userName="+value);
    	  }
    	  
    	  tmpList = root.getElementsByTagName("password");        	  
    	  if(tmpList!=null&&tmpList.getLength()>0)
    	  {
    		  node = (Element)tmpList.item(0);
    		  value = node.getTextContent();
    		  map.put("password", value);
    	  }
    	  
          //download-rule    	  
          node=(Element)root.getElementsByTagName("download-rule").item(0);
          if(type.equals("ldap"))
          {
              //ldap
              parseLdap(map,node);
          }
          else if(type.equals("http"))
          {
              //http
              parseHttp(map,node);
          }
      }
      catch (Exception e) {
         throw e;
      }
    }
    /**
     * Each failure inside is thrown to getConfig. An empty element gives "".
     */
    private void parseLdap(HashMap map,Element node) throws Exception
    {
        try{
            //base-dn
            String value=node.getElementsByTagName("base-dn").item(0).getTextContent();
            map.put("searchbasedn",value);

            //common-rule
            Element cr=(Element)node.getElementsByTagName("common-rule").item(0);
            //common-rule-prefix-content
            Element tmp=(Element)cr.getElementsByTagName("prefix-content").item(0);
            value="";
            // Values are joined with " | ", so values "a" and "b" give "a | b"; toXMLLDAP splits
            // on the bar and trims each part to rebuild them.
            NodeList list=tmp.getElementsByTagName("value");
            int length=list.getLength();
            for(int i = 0;i<length;i++)
            {
                value=value+list.item(i).getTextContent();
                if(i!=length-1)
                    value=value+" | ";
            }
            //searchfilter
            map.put("searchfilter",value);

            //common-rule-mid-content
            tmp=(Element)cr.getElementsByTagName("mid-content").item(0);
            // The first range element under mid-content becomes maxcrls as raw text.
            value=tmp.getElementsByTagName("range").item(0).getTextContent();
            //maxcrls
            map.put("maxcrls",value);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    private void parseHttp(HashMap map,Element node) throws Exception
    {
        try{
            //special-rule
            Element tmp=(Element)node.getElementsByTagName("special-rule").item(0);
            String value="";
            // Joins every special-rule value with " | ", in the same way as parseLdap, and
            // toXMLHTTP splits the result again on save.
            NodeList list=tmp.getElementsByTagName("value");
            int length=list.getLength();
            for(int i = 0;i<length;i++)
            {
                value=value+list.item(i).getTextContent();
                if(i!=length-1)
                    value=value+" | ";
            }
            //crlfilename
            map.put("crlfilename",value);
        }
        catch(Exception e)
        {
            throw e;
        }
    }
    /**
     * The new DownloadCRLConfig gets this object's pool reference rather than a copy, so it writes
     * the current "INFO", including any changes made through setConfigEntryItemValue.
     */
    public synchronized void putConfig()  throws Exception{
      DownloadCRLConfig config = new DownloadCRLConfig(ConfigNM);
      config.pool = this.pool;
      config.putConfig();
    }

    /**
     * Each entry is written as a "[name]" line, then one "key=value" line per item, then a blank
     * line, in HashMap iteration order. writeBytes keeps only the low eight bits of each char.
     */
    public synchronized void putConfigbak()  throws Exception {
      try {
        DataOutputStream dout = new DataOutputStream(new BufferedOutputStream(new
            FileOutputStream(ConfigNM)));
        if (pool != null) {
          Iterator keyiter = pool.keySet().iterator();//关键字
          while (keyiter.hasNext()) {
            String keyname = (String) keyiter.next();
            dout.writeBytes("[" + keyname + "]" + lineSeparator);
            HashMap elementHash = (HashMap) pool.get(keyname);
            Iterator elementkeyiter = elementHash.keySet().iterator();//关键字配置项
            while (elementkeyiter.hasNext()) {
              String keyelement = (String) elementkeyiter.next();
              dout.writeBytes(keyelement + "=" + (String)elementHash.get(keyelement) + lineSeparator);
            }
            dout.writeBytes(lineSeparator);
          }
        }
        dout.close();
      }
      catch (Exception ex) {
        throw ex;
      }
    }

    /**
     * The constructor has already parsed the file, so the getConfig call here reads it a second
     * time before the value is printed and the file is written back.
     */
    public static void main(String[] args) throws Exception {
      DownLoadCRLConfigParser netsafe = new DownLoadCRLConfigParser("c:",
          "CFCA_cfg.ini");
      netsafe.getConfig();
      System.out.println(netsafe.getConfigEntryItemValue("INFO",
          "searchbasedn"));
      netsafe.putConfig();
    }

}
