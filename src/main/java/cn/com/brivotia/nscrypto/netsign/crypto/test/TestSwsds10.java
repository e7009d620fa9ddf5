/*
 * Runs one SM2 round trip through SDFJNI. After init it generates a sign key pair and passes the
 * public X and Y and the private D to CryptoUtil.debug with its debug flag set. It then signs the
 * bytes of "11111111" with SM3 using the raw D value, verifies that signature against the public
 * key, and passes the boolean result to debug.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.test;

import cn.com.brivotia.nscrypto.netsign.crypto.util.CryptoUtil;
import cn.com.brivotia.nscrypto.oscca.SDFJNI;
import cn.com.brivotia.nscrypto.oscca.sm2.SM2PrivateKey;
import cn.com.brivotia.nscrypto.oscca.sm2.SM2PublicKey;

public class TestSwsds10 {

    public static void main(String[] args) throws Exception {
        CryptoUtil.debug = true;
        SDFJNI.init();
        SM2PublicKey pubk = new SM2PublicKey();
        SM2PrivateKey prik = new SM2PrivateKey();
        SDFJNI.generateSM2SignKeyPair(pubk, prik);
        CryptoUtil.debug("public key x",pubk.getX());
        CryptoUtil.debug("public key y",pubk.getY());
        CryptoUtil.debug("private key D",prik.getD());
        byte[] signed = SDFJNI.SM2SignWithExternalKey("11111111".getBytes(), "SM3", prik.getD(), null, null);
        CryptoUtil.debug("signed text",signed);
        
        boolean verified=SDFJNI.SM2VierifyWithExternalKey("11111111".getBytes(), "SM3",
                signed,pubk, null);
        CryptoUtil.debug("verify result "+verified);
    }

}
