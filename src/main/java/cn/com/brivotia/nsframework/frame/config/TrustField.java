/*
 * Describes a certificate-chain trust field: a name, ordered certificate file paths, a key type,
 * and an OCSP or CRL revocation setting. parse requires a certs element and prefers OCSP, reading
 * crl-config only when no OCSP config results. toXML writes whatever is set, so a field given both
 * configs through setters emits both. clone gives the copy its own path list and clones of the
 * nested configs.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * <p>Description: 证书链信任域配置</p>
 */
public class TrustField implements Config,Serializable,Cloneable{

	/**
	 * trustfield name
	 */
	private String name;
	
	/**
	 * cert files
	 * this field contain cert full path
	 */
	private ArrayList certs;

	/**
	 * Defaults to RSA. parse passes RSA as its fallback and also replaces the literal text null
	 * with RSA.
	 */
	private String keytype = "RSA";

    /**
     * OCSP配置
     */
	private OCSPConfig ocspConfig;


    private CRLConfig crlConfig;

	/**
	 * 解析XML对象
	 * @param e trustfield元素
	 * @return TrustField 配置对象，缺少certs元素时为null
	 */
	public static TrustField parse(Element e){
		TrustField t = new TrustField();
		t.name = ConfigUtil.getAttributeValue(e,"name","TrustField");
		t.keytype = ConfigUtil.getNodeText(e,"keytype","RSA");
		if(t.keytype.equals("null")){
			t.keytype = "RSA";
		}
		//解析certs
		Element certs = ConfigUtil.getElement(e,"certs");
		// Without a certs element the whole field is rejected. A field with no certificates is
		// written by toXML without certs, so parsing that output returns null.
		if(certs==null){
			return null;
		}
		NodeList nl = certs.getElementsByTagName("cert");
		t.certs = new ArrayList();
		int length = nl.getLength();
		for(int i= 0;i<length;i++){
			Element eTmp = (Element)nl.item(i);
			// The path is the untrimmed value of the first child node. An empty cert element is
			// skipped, while a non-text first child makes the Text cast throw ClassCastException.
			NodeList nlTmp = eTmp.getChildNodes();
			if(nlTmp!=null){
				Text text = (Text) nlTmp.item(0);
				if(text!=null){
					t.addCert(text.getNodeValue());
				}
			}
		}
		//解析OCSP配置
		Element eTmp = ConfigUtil.getElement(e,"ocsp-config");
		if(eTmp!=null){
			OCSPConfig o = OCSPConfig.parse(eTmp);
			if(o!=null){
				t.ocspConfig = o;
			}
		}
	//没有OCSP配置时解析crl-config元素
		if(	t.ocspConfig==null){
			eTmp = ConfigUtil.getElement(e,"crl-config");
			if(eTmp!=null){
				CRLConfig c = CRLConfig.parse(eTmp);
				if(c!=null){
					t.crlConfig = c;
				}
			}
		}
		return t;
	}
	
	/**
	 * 将配置元素恢复成xml文件
	 * @return String xml描述
	 */
	public String toXML(){
		StringBuffer buf = new StringBuffer();
		buf.append("\t<trustfield name=\"").append(name).append("\">\n");
		buf.append("\t\t<!--证书链，配置顺序为：级别由低至高-->\n");
		if(certs != null && certs.size() > 0){
			buf.append("\t\t<certs>\n");
			for(int i=0,size= certs.size();i<size;i++){
				buf.append("\t\t\t<cert>").append(certs.get(i)).append("</cert>\n");
			}
			buf.append("\t\t</certs>\n");
		}

		if(keytype!=null){
			buf.append("\t\t<keytype>").append(keytype).append("</keytype>\n");
		}

		if(crlConfig!=null){
			buf.append(crlConfig.toXML());
		}
		
		if(ocspConfig!=null){
			buf.append(ocspConfig.toXML());
		}
		
		buf.append("\t</trustfield>\n");
		
		return buf.toString();
	}
	
	/**
	 * 添加证书链文件
	 * @param file 证书文件全路径
	 */
	public void addCert(String file){
		// certs stays null on an instance not built by parse until setCerts is called. addCert,
		// certsSize and both remove methods need it set first.
		certs.add(file);
	}
	/**
	 * 取得证书链文件数量
	 * @return int
	 */
	public int certsSize(){
		return certs.size();
	}
	/**
	 * 删除证书链中第i个文件
	 * @param i 要删除文件的位置
	 */
	public void remove(int i){
		certs.remove(i);
	}
	/**
	 * 删除证书链中指定文件
	 * @param file 要删除文件的名称
	 */
	public void remove(String file){
		// Walks backwards so that a removal does not shift an unchecked entry past the loop. Every
		// matching path goes, e.g. [a, b, a] minus a leaves [b].
		for(int i=certs.size()-1;i>=0;i--){
			String tmp = (String)certs.get(i); 
			if(tmp.equals(file)){
				certs.remove(i);
			}
		}
	}
	/**
	 * 取得证书链文件
	 * @return java.util.ArrayList
	 */
	public ArrayList getCerts() {
		return certs;
	}
	/**
	 * 设置证书链文件
	 * @param certs 证书链文件列表
	 */
	public void setCerts(ArrayList certs) {
		this.certs = certs;
	}

	/**
	 * 取得CRL配置
	 * @return CRLConfig
	 */
	public CRLConfig getCrlConfig() {
		return crlConfig;
	}

	/**
	 * 设置CRL配置
	 * @param crlConfig CRLConfig
	 */
	public void setCrlConfig(CRLConfig crlConfig) {
		this.crlConfig = crlConfig;
	}
	
	/**
	 * 取得OCSP配置
	 * @return OCSPConfig
	 */
	public OCSPConfig getOcspConfig() {
		return ocspConfig;
	}
	/**
	 * 设置OCSP配置
	 * @param ocspConfig OCSPConfig
	 */
	public void setOcspConfig(OCSPConfig ocspConfig) {
		this.ocspConfig = ocspConfig;
	}
	
	/**
	 * 取得trustfield名字
	 * @return java.lang.String
	 */
	public String getName() {
		return name;
	}
	/**
	 * 设置trustfield名字
	 * @param name trustfield名字
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 克隆
	 * @return Object
	 * @exception CloneNotSupportedException
	 */
	@Override
	public Object clone() throws CloneNotSupportedException{
		// Builds a new instance instead of calling super.clone. ArrayList.clone gives the copy its
		// own list holding the same String paths.
		TrustField tf = new TrustField();
		tf.setName(name);
        tf.setKeytype(keytype);

		if(ocspConfig!=null){
			tf.setOcspConfig((OCSPConfig)ocspConfig.clone());
		}else{
			tf.setOcspConfig(null);
		}
		if(crlConfig!=null){
			tf.setCrlConfig((CRLConfig)crlConfig.clone());
		}else{
			tf.setCrlConfig(null);
		}
		if(certs!=null){
			tf.setCerts((ArrayList)certs.clone());
		}else{
			tf.setCerts(null);
		}
		return tf;
	}

	public String getKeytype() {
		return keytype;
	}

	public void setKeytype(String keytype) {
		this.keytype = keytype;
	}
}
