/*
 * Static helpers for XML configuration files. getRootElement parses a file and returns its root,
 * getElement and getNodeText look up the first descendant with a given tag, and the getNode
 * readers parse that text, falling back to the caller's default when the tag, its text or a valid
 * value is missing. save writes a Config's XML as GBK bytes to the target and a timestamped copy
 * under /tmp/configbak, and the two string helpers escape and restore only angle brackets.
 */
package cn.com.brivotia.nsframework.frame.util;

import cn.com.brivotia.nsframework.frame.config.Config;
import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * 配置文件工具类
 */
public class ConfigUtil {

    /**
     * 得到根节点
     *
     * @param file
     * @return
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public static Element getRootElement(String file) throws IOException,
            ParserConfigurationException, SAXException {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            // The DOM is fully built before the finally block closes the stream, so the returned
            // element stays usable, while parse and I/O errors reach the caller.
            return doc.getDocumentElement();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 替换xml特殊字符
     *
     * @param str
     * @return
     */
    public static String input2XMLString(String str) {
        // Only < and > are replaced and & is left alone, so input already holding "&lt;" comes
        // back from xmlString2Input as "<". A null string throws NullPointerException.
        return str.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    /**
     * 将xml特殊字符还原
     *
     * @param str
     * @return
     */
    public static String xmlString2Input(String str) {
        // Undoes input2XMLString only. Any other entity, such as &amp;, is left as written.
        return str.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
    }

    /**
     * 保存配置文件，同时备份一份到临时目录
     *
     * @param file
     * @param config
     * @return
     */
    public static boolean save(String file, Config config) {
        FileOutputStream out = null;
        FileOutputStream tmp = null;
        try {
            // The target is truncated and rewritten before the backup is attempted, so a backup
            // failure returns false even though the main file already holds the new content.
            out = new FileOutputStream(file);
            out.write(config.toXML().getBytes("GBK"));
            out.flush();

            // The backup's base name runs from the last / to the last dot, so conf/app.xml gives
            // app. With no dot after the last slash, substring throws, and the method returns
            // false.
            String fileName = file.substring(file.lastIndexOf("/") + 1, file
                    .lastIndexOf("."));
            DateFormat defaultFormatter = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            // The timestamp has one-second resolution, so two saves in the same second write to
            // the same backup file.
            File bakfile = new File("/tmp/configbak/" + fileName + "_"
                    + defaultFormatter.format(new Date()) + ".xml");
            if (!bakfile.getParentFile().exists())
                bakfile.getParentFile().mkdirs();
            tmp = new FileOutputStream(bakfile);
            tmp.write(config.toXML().getBytes("GBK"));
            tmp.flush();
        } catch (Exception e) {
            ConsoleLogger.logException(e);
            return false;
        } finally {
            try {
                if (out != null)
                    out.close();
                if (tmp != null)
                    tmp.close();
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * 得到指定节点
     *
     * @param name
     * @return
     */
    public static Element getElement(Element e, String name) {
        // getElementsByTagName searches all descendants in document order, so the match may sit
        // deeper than a direct child.
        NodeList nl = e.getElementsByTagName(name);
        if (nl != null && nl.getLength() > 0) {
            return (Element) nl.item(0);
        }
        return null;
    }

    /**
     * 返回节点属性值
     *
     * @param attrName
     * @return
     */
    public static String getAttributeValue(Element e, String attrName,
                                           String defaultValue) {
        // Returns the default when the attribute is absent.
        return e.hasAttribute(attrName) ? e.getAttribute(attrName) : defaultValue;
    }

    /**
     * 根据节点名返回节点内容
     *
     * @param e
     * @param nodeName
     * @return
     */
    public static String getNodeText(Element e, String nodeName, String defaultValue) {
        String value = defaultValue;
        NodeList nl = null;
        nl = e.getElementsByTagName(nodeName);
        if (nl != null && nl.getLength() > 0) {
            Node n = nl.item(0);
            // Only the first child of the first match is read: an empty element such as <port/>
            // yields the default, while <port> </port> yields the single space.
            nl = n.getChildNodes();
            if (nl != null) {
                // The first child is cast to Text, so a match whose first child is an element or a
                // comment throws ClassCastException.
                Text tn = (Text) nl.item(0);
                if (tn != null)
                    value = tn.getNodeValue();
            }
        }
        return value;
    }

    /**
     * 根据节点名返回int
     *
     * @param e
     * @param nodeName
     * @return
     */
    public static int getNodeInt(Element e, String nodeName, int defaultValue) {
        int value = defaultValue;
        String str = getNodeText(e, nodeName, null);
        try {
            // Missing text arrives as null and parseInt throws, as it does for padded or
            // fractional text: "8080" gives 8080, but " 8080" or "1.5" keeps the default.
            value = Integer.parseInt(str);
        } catch (Exception e1) {
        }
        return value;
    }

    /**
     * 根据节点名返回long
     *
     * @param e
     * @param nodeName
     * @return
     */
    public static long getNodeLong(Element e, String nodeName, long defaultValue) {
        long value = defaultValue;
        String str = getNodeText(e, nodeName, null);
        try {
            // Same fallback as getNodeInt, but values beyond int range such as 5000000000 parse
            // here.
            value = Long.parseLong(str);
        } catch (Exception e1) {
        }
        return value;
    }

    /**
     * 根据节点名返回boolean
     *
     * @param e
     * @param nodeName
     * @return
     */
    public static boolean getNodeBoolean(Element e, String nodeName, boolean defaultValue) {
        String str = getNodeText(e, nodeName, null);
        if (str != null) {
            // Matching ignores case, so TRUE counts as true, while other spellings such as yes or
            // 1 return the default.
            if (str.equalsIgnoreCase("true")) {
                return true;
            } else if (str.equalsIgnoreCase("false")) {
                return false;
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * 根据节点名返回float
     *
     * @param e
     * @param nodeName
     * @return
     */
    public static float getNodeFloat(Element e, String nodeName, float defaultValue) {
        String str = getNodeText(e, nodeName, null);
        if (str != null) {
            try {
                // Unlike the integer readers, parseFloat trims surrounding whitespace, so " 2.5 "
                // parses as 2.5.
                return Float.parseFloat(str);
            } catch (Exception e1) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * 根据节点名返回int
     *
     * @param e
     * @param nodeName
     * @return
     */
    public static int getNodeInt(Element e, String nodeName, int defaultValue, int radix) {
        int value = defaultValue;
        String str = getNodeText(e, nodeName, null);
        try {
            // The text is read in the given radix: ff with radix 16 gives 255, while 0xff fails
            // and keeps the default.
            value = Integer.parseInt(str, radix);
        } catch (Exception e1) {
        }
        return value;
    }

}
