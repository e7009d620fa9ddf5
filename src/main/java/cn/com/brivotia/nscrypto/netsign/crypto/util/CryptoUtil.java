package cn.com.brivotia.nscrypto.netsign.crypto.util;

import java.io.IOException;
import java.util.ArrayList;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.util.encoders.Hex;

/**
 * Debug output, DN helpers and the CRL distribution points of a certificate.
 */
public class CryptoUtil {
    public static boolean debug = false;

    public static void debug(String msg) {
        if (debug)
            System.out.println(msg);
    }

    public static void debug(byte[] bs) {
        if (!debug)
            return;
        // 16 bytes a line
        for (int i = 0; i < bs.length; i += 16)
            System.out.println(Hex.toHexString(bs, i, Math.min(16, bs.length - i)));
    }

    public static void debug(String msg, byte[] bs) {
        debug(msg);
        debug(bs);
    }

    /**
     * "CN=a, O=b" gives "CN=a,O=b". An escaped comma ("\,") is part of a value and stays.
     */
    public static String trimDN(String dn) {
        return dn.trim().replaceAll("\\s*(?<!\\\\),\\s*", ",");
    }

    /**
     * The trimmed DN with its RDNs in reverse order: "CN=a, O=b, C=CN" gives "C=CN,O=b,CN=a".
     */
    public static String turnDN(String dn) {
        String[] rdns = trimDN(dn).split("(?<!\\\\),");
        StringBuffer buf = new StringBuffer();
        for (int i = rdns.length - 1; i >= 0; i--) {
            buf.append(rdns[i]);
            if (i > 0)
                buf.append(',');
        }
        return buf.toString();
    }

    /**
     * Takes the extension value (an OCTET STRING holding CRLDistPoint) and returns the URIs of
     * its full names, or null for null.
     */
    public static ArrayList getcrldp(byte[] extValue) throws IOException {
        if (extValue == null)
            return null;
        ASN1Primitive p = ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(extValue).getOctets());
        DistributionPoint[] dps = CRLDistPoint.getInstance(p).getDistributionPoints();
        ArrayList list = new ArrayList();
        for (int i = 0; i < dps.length; i++) {
            DistributionPointName dpn = dps[i].getDistributionPoint();
            if (dpn == null || dpn.getType() != DistributionPointName.FULL_NAME)
                continue;
            GeneralName[] names = GeneralNames.getInstance(dpn.getName()).getNames();
            for (int j = 0; j < names.length; j++) {
                if (names[j].getTagNo() == GeneralName.uniformResourceIdentifier)
                    list.add(DERIA5String.getInstance(names[j].getName()).getString());
            }
        }
        return list;
    }
}
