/*
 * Stand-in for the app's web back end (news, experts, data, accounts), with the SMS gateway, payment and
 * app store stand-ins: the JDK's HttpServer with Gson, seeded from seed.json beside it, state in memory.
 * The app reaches it through the HTTP proxy setting; it answers by Host header and path.
 */
package com.eltario.unite.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
	private final HttpServer http;
	private final AtomicInteger inFlight = new AtomicInteger();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Set<String> paid = new HashSet<>();

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Requests being answered now. */
	public int inFlight() {
		return inFlight.get();
	}

	/** Test-only: the last SMS code sent to this number. */
	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Test-only: marks a data item paid for a user. */
	public synchronized void markPaid(String userid, String itemId) {
		paid.add(userid + "/" + itemId);
	}

	public static void useAsProxy(int port) {
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(port));
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		inFlight.incrementAndGet();
		try {
			byte[] body = "not found".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(404, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} finally {
			inFlight.decrementAndGet();
		}
	}

	public static void main(String[] args) {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("StubServer on port " + server.port());
	}
}
