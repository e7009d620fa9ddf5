/*
 * Load-test contract: init runs once per instance, then test runs repeatedly; exceptions from test
 * count as errors.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.test;

public interface Tester {
    public void init() throws Exception ;
    public void test() throws Exception;
}
