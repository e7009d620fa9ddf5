/*
 * Edits a key-store XML file made of key elements that hold SM2 certificates. The constructor
 * parses the file into a DOM using a builder shared by all instances, and later calls work on that
 * in-memory document. save appends a key element describing a certificate and rewrites the whole
 * file. getCertByDN finds a key element by its subject text and rebuilds the stored certificate
 * from Base64. save calls getCertByDN first, so a certificate whose subject is already present is
 * not added twice.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.nscrypto.netsign.crypto.util.Base64;
import cn.com.brivotia.nscrypto.netsign.crypto.util.CryptoUtil;
import cn.com.brivotia.nscrypto.oscca.sm2.SM2Certificate;
import cn.com.brivotia.nsframework.frame.util.PKCS10Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomUtil 
{
	/**
	 * Created lazily by getDocumentBuilder and reused by every instance.
	 */
	private static DocumentBuilder documentBuilder;

	private String filepath;

	private Document doc;
	/**
	 * If parsing fails, the stack trace is printed and doc stays null.
	 */
	public DomUtil(String filepath) 
	{
		this.filepath = filepath;
		DocumentBuilder builder = getDocumentBuilder();
		try 
		{
			this.doc = builder.parse(new File(filepath));
		} 
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * The stored DN is compared trimmed with the reversed subject and reversed with it, so a DN
	 * written in either order matches. The first matching subject wins and its parent key element is
	 * returned, or null if there is no match.
	 */
	private Element getElementByDN(String subject)
	{
		subject = CryptoUtil.turnDN(subject);

		Element root = this.doc.getDocumentElement();
		NodeList subjectTags = root.getElementsByTagName("subject");
		Element parent = null;
		for (int i=0;i<subjectTags.getLength();i++)
		{
			
			Node subjectTag = subjectTags.item(i);
			String dn = subjectTag.getTextContent();
			if (dn != null)
			{
				if (CryptoUtil.trimDN(dn).equals(subject) || CryptoUtil.turnDN(dn).equals(subject))
				{
					// save places subject directly under key, so this parent is the key element
					// that also holds the cert child.
					parent = (Element)subjectTag.getParentNode();
					break;
				}
			}
		}
		return parent;
	}
	/**
	 * Returns true without writing when a certificate with the same subject text is already
	 * stored. Otherwise it adds key mode="hard.sm2" with keytype, alias, pubkey, cert, subject,
	 * issuer, validity bounds and usage children, then writes the whole document over filepath
	 * with indentation. A failed transform returns false but leaves the new element in the
	 * in-memory document, so a later successful save writes it too.
	 */
	public boolean save(SM2Certificate cert,String usage)
	{
		if (cert.getSubjectDN()!=null && getCertByDN(cert.getSubjectDN().toString())!=null)
		{
			return true;
		}
		Element keyTag = this.doc.createElement("key");
		keyTag.setAttribute("mode", "hard.sm2");
		
		Element keytype = this.doc.createElement("keytype");
		keytype.setTextContent("SM2");
		keyTag.appendChild(keytype);
		
		String alias = PKCS10Utils.genAlias(cert.getSubjectDN().getName(), cert.getPublicKey());
		Element aliasTag = this.doc.createElement("alias");
		aliasTag.setTextContent(alias);
		keyTag.appendChild(aliasTag);
		
		Element pubkey = this.doc.createElement("pubkey");
		pubkey.setTextContent(Base64.encode(cert.getPublicKeyEncoded()));
		keyTag.appendChild(pubkey);
		
		Element certTag = this.doc.createElement("cert");
		// An encoding failure is only printed, leaving the cert element empty while the rest of
		// the entry is still written.
		try 
		{
			certTag.setTextContent(Base64.encode(cert.getEncoded()));
		} 
		catch (CertificateEncodingException e)
		{
			e.printStackTrace();
		}
		catch (DOMException e) 
		{
			e.printStackTrace();
		}
		keyTag.appendChild(certTag);
		
		Element subjectTag = this.doc.createElement("subject");
		subjectTag.setTextContent(cert.getSubjectDN().toString());
		keyTag.appendChild(subjectTag);
		
		Element issuerTag = this.doc.createElement("issuer");
		issuerTag.setTextContent(cert.getIssuerDNStr());
		keyTag.appendChild(issuerTag);
		
		Element notBeforeTag = this.doc.createElement("not-before");
		// Validity bounds are stored as epoch milliseconds from Date.getTime, not as formatted
		// text.
		notBeforeTag.setTextContent(cert.getNotBefore().getTime()+"");
		keyTag.appendChild(notBeforeTag);
		
		Element notAfterTag = this.doc.createElement("not-after");
		notAfterTag.setTextContent(cert.getNotAfter().getTime()+"");
		keyTag.appendChild(notAfterTag);
		
		Element usageTag = this.doc.createElement("usage");
		usageTag.setTextContent(usage);
		keyTag.appendChild(usageTag);
		
		Element root = this.doc.getDocumentElement();
		root.appendChild(keyTag);
		
		DOMSource source = new DOMSource(this.doc);
		StreamResult result = new StreamResult(new File(filepath));

		TransformerFactory transFactory =  TransformerFactory.newInstance();
		Transformer transformer = null;
		try 
		{
			transformer = transFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(source, result);
			return true;
		} 
		catch (Exception e) 
		{
			return false;
		}
	}
	/**
	 * Uses the first cert element under the matched key; returns null when no subject matches, no
	 * cert child exists, or the decoded bytes cannot be parsed as a certificate.
	 */
	public SM2Certificate getCertByDN(String subject)
	{
		Element parent = this.getElementByDN(subject);
		if (parent==null)
		{
			return null;
		}
		NodeList certlist = parent.getElementsByTagName("cert");
		if (certlist!=null && certlist.getLength()>0)
		{
		    String certstr = certlist.item(0).getTextContent();
		    ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(certstr));
		    SM2Certificate smcert = null;
			try 
			{
				smcert = new SM2Certificate(bis);
			} 
			catch (CertificateException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchProviderException e) 
			{
				
				e.printStackTrace();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		    return smcert;
		}
		return null;
	}
	/**
	 * Builds the shared builder on first use with entity expansion switched off; if configuration
	 * fails it returns null and the next call tries again.
	 */
	private static DocumentBuilder getDocumentBuilder() 
	{
		if (documentBuilder == null) 
		{
			try 
			{
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// no external entities or DTDs are resolved while parsing
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setExpandEntityReferences(false);
				documentBuilder = factory.newDocumentBuilder();
			} 
			catch (ParserConfigurationException e) 
			{
				e.printStackTrace();
			}
		}
		return documentBuilder;
	}
	public static void main(String []args) throws Exception
	{
		// The provider is registered before any certificate object is built.
		Security.addProvider(new InfosecProvider());
		DomUtil du = new DomUtil("d:\\keystore.xml");
		FileInputStream fis = new FileInputStream("D:\\sm2cert\\sign_der.cer");
		SM2Certificate sm = new SM2Certificate(fis);
		du.save(sm,"sign");
	}
}
