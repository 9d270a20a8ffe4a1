/*
 * Repeats HttpTest's kinds of request over HTTPS. The LoopbackServer gets a TLS context built from
 * the PKCS12 store named by the javax.net.ssl.trustStore properties, so the server's key and the
 * client's trust come from one file. SSLCertsManager.setHttpsURLConnectionDefaults is called once
 * the server is up, and again whenever the trust store property changes. The tests also check that
 * SSLCertsManager loads key and trust managers from a file named keystore, and that a server is
 * refused once trust points at an empty store.
 */
package jp.co.albetro.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import jp.co.albetro.library.net.https.HttpsData;
import jp.co.albetro.library.net.https.SSLCertsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's certificate (target/loopback.p12, made by the build) is the test JVM's trust store,
 * as a certificate installed on a device is in the platform's.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpsTest {

	/**
	 * Both properties must be set for the test JVM; a missing password fails in startServer on
	 * toCharArray.
	 */
	private static final String STORE = System.getProperty("javax.net.ssl.trustStore");
	private static final String PASSWORD = System.getProperty("javax.net.ssl.trustStorePassword");

	private LoopbackServer server;
	private HttpsData api;

	@Before
	public void startServer() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(STORE)) {
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// Key managers only: the server presents the store's key, and the null trust managers and
		// random source leave the defaults.
		tls.init(kmf.getKeyManagers(), null, null);
		server = new LoopbackServer(tls);
		api = new HttpsData(server.host());
		// Called once the server exists, so the client's HTTPS defaults are in place before any
		// request.
		SSLCertsManager.setHttpsURLConnectionDefaults();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void postsJsonAndMultipartOverHttps() throws Exception {
		server.answer = HttpTest.ANSWER;
		PostParameterJson json = new PostParameterJson();
		json.addParam("row", "か");
		JSONArray data = (JSONArray)api.getRequestData("api/chars", json);
		assertEquals("あ", data.getJSONObject(0).getString("ch"));
		assertEquals(2, api.get_count());
		assertEquals("か", new JSONObject(server.body()).getString("row"));

		server.answer = "{\"status\":\"saved\"}";
		PostParameter multipart = new PostParameter();
		multipart.addParam("photo", HttpTest.photo());
		// Over HTTPS an answer with no data key gives null, not the whole object that HttpData
		// returns, while the status is still kept.
		assertNull(api.getRequestData("api/upload", multipart));
		assertEquals("saved", api.get_status());
		assertTrue(server.body().contains("name=\"photo\"; filename=\""));
	}

	@Test
	public void aFailedOrLateAnswerThrows() throws Exception {
		server.status = 500;
		assertThrows(IOException.class, () -> api.getRequestData("broken", new PostParameterJson()));
		server.status = 200;
		server.delay = 2000;
		assertThrows(SocketTimeoutException.class, () -> api.getRequestData("slow", new PostParameterJson(), 300));
	}

	@Test
	public void theKeyStoreOpensWithThePasswordTheAppSets() throws Exception {
		File keystore = new File("keystore");
		// SSLCertsManager reads a file named keystore in the working directory, so the trust store
		// is copied there; Files.copy fails if one is left over, which is why the finally block
		// deletes it.
		Files.copy(new File(STORE).toPath(), keystore.toPath());
		try {
			// A public static field the app sets; it is reset to null afterwards so later tests
			// find it unset.
			SSLCertsManager.KEYSTORE_PASSWORD = PASSWORD.toCharArray();
			assertEquals(1, SSLCertsManager.getKeyManagerLoadCerts().length);
			assertEquals(1, SSLCertsManager.getTrustManagerAllowLoadCerts().length);
		} finally {
			SSLCertsManager.KEYSTORE_PASSWORD = null;
			keystore.delete();
		}
	}

	@Test
	public void aServerWhoseCertificateIsNotTrustedIsRefused() throws Exception {
		File empty = File.createTempFile("empty", ".p12");
		KeyStore none = KeyStore.getInstance("PKCS12");
		// load(null, null) makes an empty store, which is written out so that trust can point at a
		// file with no certificates.
		none.load(null, null);
		try (FileOutputStream out = new FileOutputStream(empty)) {
			none.store(out, PASSWORD.toCharArray());
		}
		System.setProperty("javax.net.ssl.trustStore", empty.getPath());
		try {
			// The defaults are set again so the changed property is read.
			SSLCertsManager.setHttpsURLConnectionDefaults();
			assertThrows(SSLException.class, () -> api.getRequestData("api/chars", new PostParameterJson()));
		} finally {
			// Restoring the property and the defaults keeps the empty store from reaching later
			// tests in the same JVM.
			System.setProperty("javax.net.ssl.trustStore", STORE);
			SSLCertsManager.setHttpsURLConnectionDefaults();
		}
	}
}
