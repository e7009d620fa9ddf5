/*
 * Builds name and OID lookup tables for digest and symmetric algorithms from fixed property rows
 * held in code. The static block fills the row lists and creates four empty maps. Only
 * initialize("soft") turns the rows into DigestAlgorithm and SymmetricalAlgorithm objects and
 * fills the maps, so before it runs every map lookup returns null and the name arrays are empty.
 * The asymmetric name lookup uses its own fixed OID list and does not need initialize.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.util;

import cn.com.brivotia.nscrypto.netsign.crypto.algorithm.DigestAlgorithm;
import cn.com.brivotia.nscrypto.netsign.crypto.algorithm.SymmetricalAlgorithm;
import cn.com.brivotia.nscrypto.netsign.crypto.exception.CryptoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AlgorithmUtil {

    /**
     * Ordered name/oid rows. Some names appear with more than one OID, and the order decides which
     * object the name map keeps.
     */
    private static List<Properties> digestList = new ArrayList<Properties>();

    /**
     * Symmetric rows keyed by name. Each row holds oid, has-iv, key generation mechanism, key
     * encryption algorithm and is-seq-param; only AES and SM4 also have iv-length.
     */
    private static Hashtable<String, Properties> symAlgHt = new Hashtable<String, Properties>();

    /**
     * The four maps are keyed by upper-cased name or by OID, and only initialize writes to them.
     */
    private static Map digestAlgs = null;

    private static Map digestAlgsByOid = null;

    private static Map symmetricalAlgs = null;

    private static Map symmetricalAlgsByOid = null;

    static {
        Properties pro = new Properties();
        pro.setProperty("name", "SHA1");
        pro.setProperty("oid", "1.2.840.113549.1.1.5");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "SHA1");
        pro.setProperty("oid", "1.3.14.3.2.26");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "MD5");
        pro.setProperty("oid", "1.2.840.113549.2.5");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "MD2");
        pro.setProperty("oid", "1.2.840.113549.2.2");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "SHA256");
        pro.setProperty("oid", "2.16.840.1.101.3.4.2.1");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "SHA384");
        pro.setProperty("oid", "2.16.840.1.101.3.4.2.2");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "SHA384");
        pro.setProperty("oid", "2.16.840.1.101.3.4.2.2");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "SHA512");
        pro.setProperty("oid", "2.16.840.1.101.3.4.2.3");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "SM3");
        pro.setProperty("oid", "1.2.156.197.1.401");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "SM3");
        pro.setProperty("oid", "1.2.156.10197.1.401");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "SM3-2");
        pro.setProperty("oid", "1.2.156.197.1.401.2");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "SM3-2");
        pro.setProperty("oid", "1.2.156.10197.1.401.2");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "SM3-1");
        pro.setProperty("oid", "1.2.156.197.1.401.1");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "SM3-1");
        pro.setProperty("oid", "1.2.156.10197.1.401.1");
        digestList.add(pro);

        pro = new Properties();
        pro.setProperty("name", "SHA256SM3");
        pro.setProperty("oid", "1.19.30.19.18.42");
        digestList.add(pro);

        // The Hashtable key is the name that later becomes the lookup key. For example, the row
        // stored as 3DES has DESEDE as its key generation mechanism.
        pro = new Properties();
        pro.setProperty("oid", "1.2.840.113549.3.4");
        pro.setProperty("has-iv", "false");
        pro.setProperty("key-gen-mechanism", "RC4");
        pro.setProperty("key-enc-algorithm", "RC4");
        pro.setProperty("is-seq-param", "false");
        symAlgHt.put("RC4", pro);

        pro = new Properties();
        pro.setProperty("oid", "1.3.14.3.2.7");
        pro.setProperty("has-iv", "true");
        pro.setProperty("key-gen-mechanism", "DES");
        pro.setProperty("key-enc-algorithm", "1.3.14.3.2.7");
        pro.setProperty("is-seq-param", "false");
        symAlgHt.put("DES", pro);

        pro = new Properties();
        pro.setProperty("oid", "1.2.840.113549.3.7");
        pro.setProperty("has-iv", "true");
        pro.setProperty("key-gen-mechanism", "DESEDE");
        pro.setProperty("key-enc-algorithm", "1.2.840.113549.3.7");
        pro.setProperty("is-seq-param", "false");
        symAlgHt.put("3DES", pro);

        pro = new Properties();
        pro.setProperty("oid", "1.2.840.113549.3.2");
        pro.setProperty("has-iv", "true");
        pro.setProperty("key-gen-mechanism", "RC2");
        pro.setProperty("key-enc-algorithm", "1.2.840.113549.3.2");
        pro.setProperty("is-seq-param", "false");
        symAlgHt.put("RC2", pro);

        pro = new Properties();
        pro.setProperty("oid", "2.16.840.1.101.3.4.1.2");
        pro.setProperty("has-iv", "true");
        pro.setProperty("iv-length", "16");
        pro.setProperty("key-gen-mechanism", "AES");
        pro.setProperty("key-enc-algorithm", "2.16.840.1.101.3.4.1.2");
        pro.setProperty("is-seq-param", "false");
        symAlgHt.put("AES", pro);

        pro = new Properties();
        pro.setProperty("oid", "1.2.156.10197.1.104");
        pro.setProperty("has-iv", "true");
        pro.setProperty("iv-length", "16");
        pro.setProperty("key-gen-mechanism", "SM4");
        pro.setProperty("key-enc-algorithm", "1.2.156.10197.1.104");
        pro.setProperty("is-seq-param", "false");
        symAlgHt.put("SM4", pro);

        digestAlgs = new HashMap();
        digestAlgsByOid = new HashMap();
        symmetricalAlgs = new HashMap();
        symmetricalAlgsByOid = new HashMap();
    }

    /**
     * Upper-cases the value and drops a leading 0X, so "0x1f" gives "1F"; a null value throws
     * NullPointerException.
     */
    private static String convertValue(String value) {
        String v = value.toUpperCase();
        if (v.startsWith("0X")) {
            v = v.substring(2);
        }
        return v;
    }

    /**
     * Walks the rows in list order and puts each one into both maps. A name seen again replaces
     * the earlier object in the name map, so SHA1 ends up with OID 1.3.14.3.2.26 and SM3 with
     * 1.2.156.10197.1.401, while each OID keeps its own entry. Names are trimmed and upper-cased
     * here, so getDigestAlgByName needs the upper-case form.
     */
    private static void parseDigestAlgForSoft() {
        for (int i = 0; i < digestList.size(); i++) {
            Properties pro = digestList.get(i);
            String name = pro.getProperty("name").trim().toUpperCase();
            String oid = pro.getProperty("oid").trim();
            DigestAlgorithm dAlgorithm = new DigestAlgorithm(name, oid, -1);
            digestAlgs.put(name, dAlgorithm);
            digestAlgsByOid.put(oid, dAlgorithm);
        }
    }

    /**
     * Turns each symmetric row into a SymmetricalAlgorithm and stores it under both its
     * upper-cased name and its OID. The keys are distinct, so Hashtable iteration order does not
     * change the result.
     */
    private static void parseSymmetricalAlgForSoft()
            throws CryptoException {
        Set set = symAlgHt.keySet();
        Iterator ite = set.iterator();
        while (ite.hasNext()) {
            String name = (String) ite.next();
            Properties pro = symAlgHt.get(name);
            SymmetricalAlgorithm sAlgorithm = new SymmetricalAlgorithm();
            name = name.trim().toUpperCase();
            sAlgorithm.setName(name);
            String mechanismStr = pro
                    .getProperty("key-gen-mechanism").trim();
            sAlgorithm.setMechanismString(mechanismStr);
            String algorithmStr = pro.getProperty("key-enc-algorithm")
                    .trim();
            sAlgorithm.setAlgorithmString(algorithmStr);
            String oid = pro.getProperty("oid").trim();
            sAlgorithm.setOId(oid);
            // A Boolean built from a string is true only for "true", ignoring case; a missing or
            // any other value gives false.
            boolean hasIv = new Boolean(pro.getProperty("has-iv"))
                    .booleanValue();
            sAlgorithm.setIv(hasIv);
            // The IV length is set only when has-iv is true and the row has iv-length, so DES,
            // 3DES and RC2 get no IV length here.
            if (hasIv) {
                String ivLengthStr = pro.getProperty("iv-length");
                if (ivLengthStr != null) {
                    int ivLength = Integer.parseInt(ivLengthStr.trim());
                    sAlgorithm.setIVLength(ivLength);
                }
            }
            boolean isSeq = new Boolean(pro.getProperty("is-seq-param"))
                    .booleanValue();
            sAlgorithm.setSeq(isSeq);
            // Every row in the static table has is-seq-param false, so this branch does not run
            // for any of them.
            if (isSeq) {
                String paramVersionStr = pro.getProperty(
                        "iv-param-version").trim();
                if (paramVersionStr == null) {
                    throw new CryptoException(
                            "do not exist element iv-param-version");
                }
                int paramVersion = Integer.parseInt(paramVersionStr, 10);
                sAlgorithm.setIvParamVersion(paramVersion);
            }
            symmetricalAlgs.put(name, sAlgorithm);
            symmetricalAlgsByOid.put(oid, sAlgorithm);
        }
    }

    /**
     * Only "soft" is accepted: any other mode throws CryptoException, and a null mode throws
     * NullPointerException. The digest maps are filled before the symmetric rows are parsed, so a
     * failure there leaves digest lookups working. A repeat call rebuilds the objects and replaces
     * the values under the same keys.
     */
    public static void initialize(String mode)
            throws CryptoException {
        if (mode.equals("soft")) {
            parseDigestAlgForSoft();
            parseSymmetricalAlgForSoft();
        } else {
            throw new CryptoException("not support mode: " + mode);
        }
    }

    /**
     * The key must match exactly, including case: "sha1" returns null and "SHA1" returns the
     * entry.
     */
    public static DigestAlgorithm getDigestAlgByName(
            String name) {
        return (DigestAlgorithm) digestAlgs.get(name);
    }

    public static DigestAlgorithm getDigestAlgByOId(String oid) {
        return (DigestAlgorithm) digestAlgsByOid.get(oid);
    }

    /**
     * Falls back to the OID itself. For example, "1.2.840.113549.2.5" gives "MD5", an unknown
     * "1.2.3" gives "1.2.3", and before initialize every OID falls back.
     */
    public static String getDigestAlgNameByOId(String oid) {
        DigestAlgorithm alg = (DigestAlgorithm) digestAlgsByOid.get(oid);
        if (alg != null) {
            return alg.getName();
        } else {
            return oid;
        }
    }

    public static SymmetricalAlgorithm getSymmetricalAlgByName(
            String name) {
        return (SymmetricalAlgorithm) symmetricalAlgs.get(name);
    }

    public static SymmetricalAlgorithm getSymmetricalAlgByOId(
            String oid) {
        return (SymmetricalAlgorithm) symmetricalAlgsByOid.get(oid);
    }

    /**
     * Same fallback as the digest version: an OID that is not found comes back unchanged.
     */
    public static String getSymmetricalAlgNameByOId(
            String oid) {
        SymmetricalAlgorithm alg = (SymmetricalAlgorithm) symmetricalAlgsByOid
                .get(oid);
        if (alg != null) {
            return alg.getName();
        } else {
            return oid;
        }
    }
    
    /**
     * A fixed comparison chain: one RSA OID, one DSA OID and six OIDs that all give SM2. A null
     * OID gives null, and any other value is returned as is.
     */
    public static String getUnsymmetricalAlgNameByOid(String oid){
        if(oid==null)
            return null;
        if(oid.equals("1.2.840.113549.1.1.1")){
            return "RSA";
        }else if(oid.equals("1.2.840.10040.4.1")){
            return "DSA";
        }else if(oid.equals("1.2.156.197.1.301")||oid.equals("1.2.156.197.1.301.1")||oid.equals("1.2.156.10197.1.301")||oid.equals("1.2.156.10197.1.301.1")||oid.equals("1.2.156.197.1.501")||oid.equals("1.2.156.10197.1.501")){
            return "SM2";
        }else
            return oid;
    }

    /**
     * Copies the name keys into a new array sized to the map. The order follows HashMap iteration,
     * not the table order.
     */
    public static String[] getSymmetricalAlgNames() {
        String[] s = new String[symmetricalAlgs.size()];
        symmetricalAlgs.keySet().toArray(s);
        return s;
    }

    /**
     * After duplicates collapse, the fifteen digest rows yield ten distinct names.
     */
    public static String[] getDigestAlgNames() {
        String[] s = new String[digestAlgs.size()];
        digestAlgs.keySet().toArray(s);
        return s;
    }

    /**
     * Builds the soft tables and exits without printing anything.
     */
    public static void main(String[] args) throws Exception {
        initialize("soft");
    }
}
