/*
 * Runs a JDK HttpServer, or HttpsServer when given a TLS context, on a free loopback port with one
 * handler for every path. The handler records the path, Content-Type and body of each request into
 * public fields, waits delay milliseconds, then answers with status and the UTF-8 bytes of answer.
 * Tests set the answer fields before a request and read the recorded ones after it, and each
 * request overwrites what the one before recorded.
 */
package jp.co.albetro.library.net;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

/** The app's server is not here: this one, on loopback, notes each request and answers as told. */
public class LoopbackServer {
	private final HttpServer server;
	private final String scheme;

	public int status = 200;
	public String answer = "";
	/** Milliseconds to wait before answering. */
	public long delay;
	public String path;
	public String contentType;
	public byte[] body;

	/** @param tls the server's TLS context, or null for plain HTTP */
	public LoopbackServer(SSLContext tls) throws IOException {
		// Port 0 lets the system pick a free port, which host() reads back.
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
		if (tls == null) {
			server = HttpServer.create(address, 0);
			scheme = "http";
		} else {
			HttpsServer https = HttpsServer.create(address, 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			server = https;
			scheme = "https";
		}
		server.createContext("/", exchange -> {
			path = exchange.getRequestURI().getPath();
			contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			// The body is read in full before the delay, so even a client that times out has had
			// its request recorded.
			body = exchange.getRequestBody().readAllBytes();
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				return;
			}
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells the server there is no body, whereas 0 would mean a chunked
			// body of unknown length, so an empty answer uses -1.
			exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
	}

	/** The host to give the API, ending in a slash. */
	public String host() {
		return scheme + "://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public String body() {
		return new String(body, StandardCharsets.UTF_8);
	}

	public void stop() {
		server.stop(0);
	}
}
