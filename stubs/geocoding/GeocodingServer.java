// Stand-in for Google's geocoding server, which can't be had here: a loopback HTTP server that
// answers GET .../geocode/json?address=... in the geocoding API's JSON shape from the small address
// table it ships. An address not in the table gets status ZERO_RESULTS and no results.
// Point UtilMap.GEOCODING_URL at url() to use it.
package geocoding;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodingServer {

	private static final String PATH = "/maps/api/geocode/json";

	/** Address, latitude, longitude. */
	private static final String[][] ADDRESSES = {
		{"東京都千代田区丸の内1丁目", "35.681236", "139.767125"},
		{"京都府京都市下京区東塩小路町", "34.985849", "135.758767"},
		{"大阪府大阪市北区梅田3丁目", "34.702485", "135.495951"},
	};

	private final HttpServer server;

	public GeocodingServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, this::answer);
		server.start();
	}

	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		byte[] body;
		try {
			// Only the address parameter is read, so a missing key is not refused as the real API
			// does.
			body = lookUp(parameter(exchange.getRequestURI().getRawQuery(), "address")).toString()
					.getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static JSONObject lookUp(String address) throws JSONException {
		JSONArray results = new JSONArray();
		for (String[] row : ADDRESSES) {
			if (row[0].equals(address)) {
				JSONObject location = new JSONObject()
						.put("lat", Double.parseDouble(row[1]))
						.put("lng", Double.parseDouble(row[2]));
				results.put(new JSONObject()
						.put("formatted_address", row[0])
						.put("geometry", new JSONObject().put("location", location)));
			}
		}
		// Only formatted_address and geometry.location are filled, where the real API also returns
		// fields such as address_components, place_id and types.
		return new JSONObject()
				.put("results", results)
				.put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
	}

	private static String parameter(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name)) {
					return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				}
			}
		}
		// With no address parameter the lookup gets an empty string and answers ZERO_RESULTS,
		// where the real API gives INVALID_REQUEST.
		return "";
	}
}
