/*
 * Tests several static helpers: IdentifyManager's id and name registry, DownloadCrlManager's trust
 * store names, SignatureCache, ByteArray.find and HandlerThreadPool's behaviour when full. The
 * registries and the cache are static, so their state is shared by every test in one JVM.
 */
package cn.com.brivotia.nsserver.manager;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cn.com.brivotia.nsframework.frame.config.ExtendedConfig;
import cn.com.brivotia.nsframework.frame.util.ByteArray;
import cn.com.brivotia.nsserver.pools.HandlerThreadPool;

public class ManagersTest {

	@Test
	public void identifyManager() throws Exception {
		// A registry that starts empty is expected to hand out the minimum business channel id
		// first.
		assertEquals(IdentifyManager.MIN_BUSINESS_CHANNEL_ID, IdentifyManager.generateId());
		IdentifyManager.registerId(12);
		IdentifyManager.registerId(3);
		assertThrows(IdentifyException.class, () -> IdentifyManager.registerId(12));
		// The next id is one above the largest registered: 13 while 12 and 3 are held, then 4 once
		// 12 is removed.
		assertEquals(13, IdentifyManager.generateId());
		IdentifyManager.removeId(12);
		assertEquals(4, IdentifyManager.generateId());
		// Removing an id or DC name that is not registered throws, as does registering one twice.
		assertThrows(IdentifyException.class, () -> IdentifyManager.removeId(12));
		IdentifyManager.registerDCName("dc");
		assertThrows(IdentifyException.class, () -> IdentifyManager.registerDCName("dc"));
		IdentifyManager.removeDCName("dc");
		assertThrows(IdentifyException.class, () -> IdentifyManager.removeDCName("dc"));
	}

	@Test
	public void downloadCrlManagerAndSignatureCache() {
		DownloadCrlManager.register("ts1");
		DownloadCrlManager.register("ts2");
		Iterator it = DownloadCrlManager.getTrustStoreNames();
		// Names come back in registration order.
		assertEquals("ts1", it.next());
		assertEquals("ts2", it.next());
		assertFalse(it.hasNext());

		SignatureCache.registerSignature(new ByteArray(new byte[] { 1, 2, 3 }), true);
		SignatureCache.registerSignature(new ByteArray(new byte[] { 4, 5 }), false);
		// A null signature is ignored, so three calls leave a size of 2.
		SignatureCache.registerSignature(null, true);
		assertEquals(2, SignatureCache.getCacheSize());
		// Lookup is by content, so a new ByteArray with the same bytes matches. A signature
		// registered with false is not reported as cached, and a longer array ending in the same
		// bytes does not match.
		assertTrue(SignatureCache.isSignatureCached(new ByteArray(new byte[] { 1, 2, 3 })));
		assertFalse(SignatureCache.isSignatureCached(new ByteArray(new byte[] { 4, 5 })));
		assertFalse(SignatureCache.isSignatureCached(new ByteArray(new byte[] { 0, 1, 2, 3 })));
		SignatureCache.registerSignature(new ByteArray(new byte[0]), true);
		assertTrue(SignatureCache.isSignatureCached(new ByteArray(new byte[0])));
		SignatureCache.clearCache();
		assertEquals(0, SignatureCache.getCacheSize());
	}

	@Test
	public void byteArrayFind() {
		byte[] src = { 1, 2, 3, 4, 3 };
		// 3,4 begins at index 2 of src, and the absent 3,5 gives 0.
		assertEquals(2, ByteArray.find(src, new byte[] { 3, 4 }));
		assertEquals(0, ByteArray.find(src, new byte[] { 3, 5 }));
	}

	@Test
	public void handlerThreadPoolRunsTasksAndCallerRunsWhenFull(@TempDir File dir) throws Exception {
		File f = new File(dir, "extension.properties");
		FileWriter w = new FileWriter(f);
		// There is one thread and one queue slot. The first task holds the thread, the second
		// fills the queue, and the third must be run by the caller.
		w.write("threadpool.core=1\nthreadpool.max=1\nthreadpool.queue=1\ncatch.handler=true\n");
		w.close();
		ExtendedConfig.load(f.getPath());
		HandlerThreadPool pool = new HandlerThreadPool();
		CountDownLatch hold = new CountDownLatch(1), done = new CountDownLatch(2);
		Thread[] ran = new Thread[1];
		pool.execute(() -> { try { hold.await(); } catch (InterruptedException e) { } done.countDown(); });
		pool.execute(() -> done.countDown());
		pool.execute(() -> ran[0] = Thread.currentThread());
		// The third task ran on the test thread itself before execute returned, so ran[0] can be
		// read without waiting.
		assertSame(Thread.currentThread(), ran[0]);
		hold.countDown();
		// Releasing hold lets the first task finish and the queued one run; both must count down
		// within 5 seconds.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		pool.shutdown();
	}
}
