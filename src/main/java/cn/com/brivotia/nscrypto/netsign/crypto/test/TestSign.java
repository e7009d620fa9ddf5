/*
 * Tester whose init and test do nothing, so every loader call on it counts as a success.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.test;

public class TestSign implements Tester {
    private byte[] n = null;
    private byte[] d = null;
    private static boolean inited = false;

    public void test() {
    }

    public void init() {
    }

    public static void main(String[] args) {
    }

}
