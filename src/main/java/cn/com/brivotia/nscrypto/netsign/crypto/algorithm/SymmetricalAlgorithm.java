/*
 * Holds one symmetric algorithm's name, mechanism and algorithm strings, OID and IV settings. Each
 * value is filled in through its own setter, and only the name can be read back. Any field not yet
 * set keeps the Java default: null, false or 0.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.algorithm;

/**
 * A symmetric algorithm of AlgorithmUtil's registry, filled by its setters.
 */
public class SymmetricalAlgorithm {
    private String name;

    private String mechanismString;

    private String algorithmString;

    private String oid;

    private boolean iv;

    private int ivLength;

    private boolean seq;

    private int ivParamVersion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMechanismString(String mechanismString) {
        this.mechanismString = mechanismString;
    }

    public void setAlgorithmString(String algorithmString) {
        this.algorithmString = algorithmString;
    }

    public void setOId(String oid) {
        this.oid = oid;
    }

    public void setIv(boolean iv) {
        this.iv = iv;
    }

    /**
     * The length is stored as given, whether or not setIv has turned the IV flag on.
     */
    public void setIVLength(int ivLength) {
        this.ivLength = ivLength;
    }

    public void setSeq(boolean seq) {
        this.seq = seq;
    }

    public void setIvParamVersion(int ivParamVersion) {
        this.ivParamVersion = ivParamVersion;
    }
}
