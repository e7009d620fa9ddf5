package cn.com.brivotia.nscrypto.netsign.crypto.algorithm;

/**
 * A digest algorithm of AlgorithmUtil's registry: its name, OID and mechanism (-1 in soft mode).
 */
public class DigestAlgorithm {
    private String name;

    private String oid;

    private int mechanism;

    public DigestAlgorithm(String name, String oid, int mechanism) {
        this.name = name;
        this.oid = oid;
        this.mechanism = mechanism;
    }

    public String getName() {
        return name;
    }
}
