/*
 * Loads keys and certificates from the JKS file named in the key-store configuration into static
 * maps keyed by alias, then serves them through lookups. getPriKey and getCertificate depend on
 * initJKS having run with a configured store file, since their maps stay null until then, while
 * certChains exists from class load. Each certificate is re-parsed through a provider's X.509
 * factory, and when the store holds no chain for an alias, a one-element chain is built from its
 * certificate.
 */
package cn.com.brivotia.nsserver.manager;

import cn.com.brivotia.nsframework.frame.config.ConfigManager;
import cn.com.brivotia.nsframework.frame.config.Key;
import cn.com.brivotia.nsframework.frame.config.KeyStoreConfig;
import cn.com.brivotia.nsframework.frame.util.JKSFile;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.util.HashMap;

/**
 * JKS管理器
 */
public class JKSManager {
    private static JKSFile jksFile;
    private static HashMap privateKeys;
    private static HashMap certificates;
    /**
     * Created once at class load and never replaced, so chains from an earlier initJKS call remain
     * unless the same alias is loaded again.
     */
    private static HashMap certChains = new HashMap();

    /**
     * 按配置从JKS文件中加载私钥、证书和证书链
     * @throws Exception
     */
    public static void initJKS() throws Exception {
        KeyStoreConfig ksc = ConfigManager.getKeyStore();
        
        if (ksc != null) {
            String file = ksc.getStoreFile();
            String storePwd = ksc.getStorePwd();
            // Returning here leaves privateKeys and certificates as they were, null on a first
            // call.
            if (file == null) {
                return;
            }
            // Fresh maps on each load drop keys and certificates from any earlier call.
            privateKeys = new HashMap();
            certificates = new HashMap();
            jksFile = new JKSFile(file, storePwd);
            Key[] keys = ksc.getKeys();
            // Certificates below are regenerated from their encoded bytes through this provider's
            // factory before being stored.
            CertificateFactory cf = CertificateFactory.getInstance("X.509FX","INFOSEC");
            
            Key k;
            for (int i = 0; i < keys.length; i++) {
                k = keys[i];
                // An entry without an alias stores nothing: no key, certificate or chain.
                if(k.getAlias() == null){
                    continue;
                }
                // A null key leaves the alias out of privateKeys, so getPriKey later returns null
                // for it.
                RSAPrivateKey key = jksFile.getPrivateKey(k.getAlias(), k.getPwd());
                if (key != null) {
                    privateKeys.put(k.getAlias(), key);
                }
                X509Certificate cert = jksFile.getCertificate(k.getAlias());
                if (cert != null) {
                    ByteArrayInputStream in = new ByteArrayInputStream(cert.getEncoded());
                    certificates.put(k.getAlias(), cf.generateCertificate(in));
                    in.close();
                }
                // Each chain element is re-parsed in order, keeping the store's chain order in the
                // stored array.
                Certificate[] chain = jksFile.getCertChain(k.getAlias());
                if (chain != null) {
                    X509Certificate[] x509Chain = new X509Certificate[chain.length];
                    for (int j = 0; j < chain.length; j++) {
                        ByteArrayInputStream in = new ByteArrayInputStream(chain[j].getEncoded());
                        x509Chain[j] = (X509Certificate) cf.generateCertificate(in);
                        in.close();
                    }
                    certChains.put(k.getAlias(), x509Chain);
                } else {
                    // Fallback chain: it holds the certificate as read from the JKS, not the copy
                    // re-parsed for the certificates map.
                    if (cert != null) {
                        X509Certificate[] x509Chain = new X509Certificate[1];
                        x509Chain[0] = cert;
                        certChains.put(k.getAlias(), x509Chain);
                    }
                }
            }
        }
    }

    /**
     * 
     * @param alias
     * @return RSAPrivateKey
     */
    public static RSAPrivateKey getPriKey(String alias) {
        // Null for an unknown alias; NullPointerException if the map was never created by initJKS.
        return (RSAPrivateKey) privateKeys.get(alias);
    }

    /**
     * 
     * @param alias
     * @return X509Certificate
     */
    public static X509Certificate getCertificate(String alias) {
        return (X509Certificate) certificates.get(alias);
    }

    /**
     * 
     * @param alias
     * @return X509Certificate[]
     */
    public static X509Certificate[] getCertChain(String alias) {
        // Values are only put by initJKS as X509Certificate arrays, so an unknown alias yields
        // null from the lookup itself.
        try{
            return (X509Certificate[]) certChains.get(alias);
        }catch(Exception ex){
            return null;
        }
    }

    /**
     * 
     * @return JKSFile
     */
    public static JKSFile getJKSFile() {
        return jksFile;
    }
}
