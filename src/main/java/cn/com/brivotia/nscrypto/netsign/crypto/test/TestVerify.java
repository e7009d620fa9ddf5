/*
 * Tester with empty init and test; under TestLoader every call returns at once and counts as a
 * success.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.test;

public class TestVerify implements Tester {
    private byte[] n = null;
    private byte[] e = null;
    private static boolean inited = false;
    private byte[] sign = null;

    public void test() {
    }

    public void init() {
    }

    public static void main(String[] args) {
    }

}
