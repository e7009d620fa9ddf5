/*
 * Manual check run from main: registers a JCE provider, opens a keystore through JKSFile and
 * imports a PFX file into it, printing the first two strings that importPFX returns.
 */
package cn.com.brivotia.nsframework.frame.test;

import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.nsframework.frame.util.JKSFile;

import java.security.Security;

public class TestJKS {
    public static void main(String[] args) {
        Security.addProvider(new InfosecProvider());
        test();
    }

    private static void test() {

        try {
            JKSFile jks = new JKSFile(
                    "/opt/infosec/NetSignServer52Dev/NetSignServer/store/signstore/infosec.jks",
                    "11111111", "INFOSEC");
            String[] values = jks
                    .importPFX(
                            "/opt/infosec/NetSignServer52Dev/NetSignServer/store/signstore/5year.pfx",
                            "11111111");
            // A null result prints nothing, and a non-null result is read as holding at least two
            // elements.
            if (values != null) {
                System.out.println(values[0]);
                System.out.println(values[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
