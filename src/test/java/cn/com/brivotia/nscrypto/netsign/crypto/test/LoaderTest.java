/*
 * Runs the load tester in a child JVM through TestCerts.run and checks the totals it prints. Each
 * test writes values.properties under dir, which TestCerts.run puts first on the child's class
 * path, so the child reads that thread count, test time and tester class. One test points the HTTP
 * tester at a local server. Another uses an idle tester to check that the processed, succeeded and
 * still-running counts agree. A third checks that tester failures surface as exceptions, and the
 * last captures the output of Test.main.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.test;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import cn.com.brivotia.TestCerts;

public class LoaderTest {

	@TempDir
	File dir;

	@Test
	public void loaderRunsTestAgainstALocalServer() throws Exception {
		AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system pick a free port. The handler counts each hit and answers with
		// the body "hello\n"; the length 6 given to sendResponseHeaders matches the bytes written.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			hits.incrementAndGet();
			x.sendResponseHeaders(200, 6);
			OutputStream o = x.getResponseBody();
			o.write("hello\n".getBytes());
			o.close();
		});
		server.start();
		// The file sits at the resource path the child's loader reads. It sets two threads, a test
		// time of 2 and the HTTP tester class.
		File values = new File(dir, "cn/com/brivotia/netsign/crypto/test/values.properties");
		values.getParentFile().mkdirs();
		Files.write(values.toPath(), ("loder.threads=2\nloder.testtime=2\nloder.classname="
				+ cn.com.brivotia.nscrypto.netsign.crypto.test.Test.class.getName() + "\n").getBytes());
		String out;
		try {
			// The server URL reaches the child as a system property. The finally block stops the
			// server even when the child exits non-zero and run throws.
			out = TestCerts.run(dir, "-Dtest.url=http://127.0.0.1:" + server.getAddress().getPort() + "/p "
					+ TestLoader.class.getName());
		} finally {
			server.stop(0);
		}
		// Four conditions together show the tester reached the server: a positive success count,
		// zero errors, no exception text and at least one hit counted here.
		Matcher m = Pattern.compile("Total successed:(\\d+)").matcher(out);
		assertTrue(m.find() && Long.parseLong(m.group(1)) > 0, out);
		assertTrue(out.contains("Total error:0("), out);
		assertFalse(out.contains("Exception"), out);
		assertTrue(hits.get() > 0);
	}

	/** A tester whose calls return at once, so the loader threads count as fast as they can. */
	public static class Idle implements Tester {
		public void init() {
		}

		public void test() {
		}
	}

	@Test
	public void countersAddUpAcrossThreads() throws Exception {
		File values = new File(dir, "cn/com/brivotia/netsign/crypto/test/values.properties");
		values.getParentFile().mkdirs();
		Files.write(values.toPath(), ("loder.threads=2\nloder.testtime=2\nloder.classname=" + Idle.class.getName() + "\n").getBytes());
		String out = TestCerts.run(dir, TestLoader.class.getName());
		// The pattern reads, from consecutive lines, the processed count, the succeeded count and
		// the signed count of running processes. The \S* parts skip text attached to the numbers,
		// such as the "(" after the error count.
		Matcher m = Pattern.compile("Total processed:(\\d+)\\s+Total successed:(\\d+)\\S*\\s+Total error:0\\S*\\s+(-?\\d+) processes").matcher(out);
		assertTrue(m.find(), out);
		// at most one call a thread is still running when the totals print
		long running = Long.parseLong(m.group(3));
		assertTrue(running >= 0 && running <= 2, out);
		// Processed must equal succeeded plus running. For example, 500 processed with 499
		// succeeded leaves 1 call in flight.
		assertEquals(Long.parseLong(m.group(1)), Long.parseLong(m.group(2)) + running, out);
	}

	@Test
	public void failedCallsReachTheLoader() throws Exception {
		// no provider is registered before init
		assertThrows(Exception.class, () -> new TestDigest().test());
		// Opening and closing a socket on port 0 leaves a local port that no longer listens, so a
		// connection to it fails.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		s.close();
		// Setting the tester's u field directly skips init, so test() goes straight to the closed
		// port.
		final cn.com.brivotia.nscrypto.netsign.crypto.test.Test t = new cn.com.brivotia.nscrypto.netsign.crypto.test.Test();
		t.u = new URL("http://127.0.0.1:" + s.getLocalPort() + "/");
		assertThrows(Exception.class, () -> t.test());
	}

	@Test
	public void testMainPrintsTheBytesOfItsBase64Text() {
		// System.out is restored in finally, so a failing main still leaves later output on the
		// console.
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b));
		try {
			cn.com.brivotia.nscrypto.netsign.crypto.test.Test.main(null);
		} finally {
			System.setOut(old);
		}
		String out = b.toString().trim();
		// The output is 128 hex values separated by spaces and printed without leading zeros. That
		// is why the expected prefix holds "5" as one token.
		assertEquals(128, out.split(" ").length);
		assertTrue(out.startsWith("7f 36 c2 46 4f a2 6e d9 5c 42 81 58 d5 da 25 6d 8f 5 3e"), out);
		assertTrue(out.endsWith("e9 84 18 e7 45 5e b4 6a 10"), out);
	}
}
