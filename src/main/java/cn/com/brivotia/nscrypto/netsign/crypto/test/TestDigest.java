/*
 * Hashes a file's bytes with SHA1 from the INFOSEC provider on each test call. init registers the
 * provider and loads the file into a static buffer once per class, guarded by the static inited
 * flag, so tester instances made later reuse the same bytes. If init fails, the buffer stays null
 * and every test call throws.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.test;

import cn.com.brivotia.jce.provider.InfosecProvider;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.Security;

public class TestDigest implements Tester {
    private static byte[] tbd;
    private static boolean inited = false;

    public void init() {
        if(inited)
            return;
        try {
            Security.addProvider(new InfosecProvider());
            File f = new File("/opt/infosec/NetSignServer20/tbd");
            FileInputStream in = new FileInputStream(f);
            tbd = new byte[(int) f.length()];
            in .read(tbd);
            in .close();
            inited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void test() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1", "INFOSEC");
            digest.update(tbd, 0, tbd.length);
            digest.digest();

        } catch (Exception e) {
            // thrown on, so the loader counts the failed call as an error
            throw new RuntimeException(e);
        }
    }

}
