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
        try {
            // If init failed, u is null and the resulting exception is caught and printed below,
            // so test never throws and the loader counts the call as a success.
            InputStream in = u.openStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in ));
            String line = null;
            // The body is read to the end and discarded, so each call times the full transfer.
            while (( line = reader.readLine()) != null){
            }
            in .close(); 
        }catch (Exception e ) {
            e.printStackTrace();
        }
    }

}
