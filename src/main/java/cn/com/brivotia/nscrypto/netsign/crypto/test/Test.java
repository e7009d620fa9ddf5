package cn.com.brivotia.nscrypto.netsign.crypto.test;

import cn.com.brivotia.nscrypto.netsign.crypto.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Load-test case that fetches one page over HTTP. init must run first, because test reads the URL
 * that init sets.
 */
public class Test implements Tester{
    public URL u = null;

	public static void main(String[] args) {
        test1();
	    
	}
	
	public void init(){
        try {
            u = new URL(System.getProperty("test.url", "http://192.168.0.230:9080/netsign52/perf_attacheverify.jsp"));
        } catch (Exception e1) {
        }
	}
	
	private static void test1(){
	    String b64 = "fzbCRk+ibtlcQoFY1dolbY8FPn+OYp8aHfPD6QSuOCIGqCMtachAZXoYw8AftuqpEcNNmd+ynCVCAk9mrzzPVGrSHACLnNU4Dwik01LBv+k7NOZqMIwlLFM5hC7LrbayLXoZQWjfHgm7V+2pKFdsA2WD4u+hAjzphBjnRV60ahA=";
        byte[] bs = Base64.decode(b64);
	    Utils.printByteArray(bs,  System.out);
	}

    public void test() {
        // If init failed, u is null; that exception, like a failed connection or read, is thrown
        // on, so the loader counts the call as an error. The stream is closed either way.
        try (InputStream in = u.openStream()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in ));
            String line = null;
            // The body is read to the end and discarded, so each call times the full transfer.
            while (( line = reader.readLine()) != null){
            }
        }catch (Exception e ) {
            throw new RuntimeException(e);
        }
    }

}
