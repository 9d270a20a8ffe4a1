/*
 * Exercises HttpData and the post parameter classes against a LoopbackServer that is started fresh
 * for each test on a free loopback port. A test sets the server's status, answer and delay and
 * makes a request through api. It then checks what getRequestData returned, the status, count,
 * message and server_date values kept on api, and the path, content type and body the server
 * recorded. JSON and multipart posts, failing, empty and non-JSON answers, timeouts, the
 * line-based HttpAPIResult format and the raw bytes from writeParam are covered in turn.
 */
package jp.co.albetro.library.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.file.Files;

import jp.co.albetro.library.net.http.HttpAPIResult;
import jp.co.albetro.library.net.http.HttpData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

	/**
	 * A success answer whose data array is what getRequestData is expected to return; count is a
	 * JSON string here, yet it is read back as the int 2.
	 */
	static final String ANSWER = "{\"status\":\"success\",\"count\":\"2\",\"message\":\"ok\","
			+ "\"server_date\":\"2026-12-15 09:00:00\",\"data\":[{\"ch\":\"あ\"},{\"ch\":\"い\"}]}";

	private LoopbackServer server;
	private HttpData api;

	@Before
	public void startServer() throws IOException {
		// null asks for plain HTTP; because host() already ends in a slash, request paths are
		// given without a leading one and arrive as /api/chars.
		server = new LoopbackServer(null);
		api = new HttpData(server.host());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * A small temp file; the tests look only for its trailing jpg text in the body that was sent.
	 */
	static File photo() throws IOException {
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] {(byte)0xFF, (byte)0xD8, 'j', 'p', 'g'});
		return photo;
	}

	@Test
	public void aJsonPostIsAnsweredWithItsDataAndFields() throws Exception {
		server.answer = ANSWER;
		PostParameterJson param = new PostParameterJson();
		param.addParam("row", "あ");
		param.addParam("count", 5);
		param.addParam("bytes", "hi".getBytes());
		// A byte array goes out as a JSON array of string pieces, as bytes shows with ["hi"].
		// These are 4095 one-byte characters plus one three-byte character, 4098 UTF-8 bytes in
		// all. Joining the pieces and dropping the quotes must still give cut back whole.
		String cut = "a".repeat(4095) + "あ";
		param.addParam("text", cut.getBytes("UTF-8"));

		// The answer's data array is the result, and the envelope fields are kept on api for the
		// getters below.
		JSONArray data = (JSONArray)api.getRequestData("api/chars", param);
		assertEquals("い", data.getJSONObject(1).getString("ch"));
		assertEquals("success", api.get_status());
		assertEquals(2, api.get_count());
		assertEquals("ok", api.get_message());
		assertEquals("2026-12-15 09:00:00", api.get_server_date());

		assertEquals("/api/chars", server.path);
		assertEquals("application/json", server.contentType);
		JSONObject sent = new JSONObject(server.body());
		assertEquals("あ", sent.getString("row"));
		assertEquals(5, sent.getInt("count"));
		assertEquals("[\"hi\"]", sent.getJSONArray("bytes").toString());
		assertEquals(cut, sent.getJSONArray("text").join("").replace("\"", ""));
	}

	@Test
	public void aMultipartPostSendsItsFieldsAndFileAndWithoutDataGivesTheWholeAnswer() throws Exception {
		server.answer = "{\"status\":\"saved\"}";
		PostParameter param = new PostParameter();
		param.addParam("word", "あさ");
		param.addParam("photo", photo());

		// With no data key, the whole answer object is returned; count is absent from the answer,
		// so get_count falls back to 0.
		JSONObject answer = (JSONObject)api.getRequestData("api/upload", param);
		assertEquals("saved", answer.getString("status"));
		assertEquals("saved", api.get_status());
		assertEquals(0, api.get_count());

		// The Content-Type carries a generated boundary, so only its prefix is fixed.
		assertTrue(server.contentType.startsWith("multipart/form-data; boundary="));
		String sent = server.body();
		assertTrue(sent.contains("name=\"word\"\r\n"));
		assertTrue(sent.contains("あさ"));
		// Here the file part has a space after the semicolon and a Content-Type line, unlike the
		// bytes writeParam gives in the last test.
		assertTrue(sent.contains("name=\"photo\"; filename=\""));
		assertTrue(sent.contains("Content-Type: image/jpeg"));
		assertTrue(sent.contains("jpg"));
	}

	@Test
	public void failedEmptyAndBrokenAnswers() throws Exception {
		// The one-argument call on a 404 throws some RuntimeException, while a post answered with
		// 500 throws an IOException; only the exception types are asserted.
		server.status = 404;
		assertThrows(RuntimeException.class, () -> api.getRequestData("missing"));
		server.status = 500;
		assertThrows(IOException.class, () -> api.getRequestData("broken", new PostParameterJson()));

		server.status = 200;
		server.answer = ANSWER;
		// A good answer first fills the fields, so the next step shows that an empty answer clears
		// them: a null result, an empty status and a count of 0.
		api.getRequestData("api/chars");
		server.answer = "";
		assertNull(api.getRequestData("api/chars"));
		assertEquals("", api.get_status());
		assertEquals(0, api.get_count());

		server.answer = "<html>busy</html>";
		// A body that is not JSON is not swallowed; the parse error reaches the caller.
		assertThrows(JSONException.class, () -> api.getRequestData("api/chars"));

		server.delay = 2000;
		// A limit of 300 against a 2000 ms server delay, so the wait for the answer times out.
		assertThrows(SocketTimeoutException.class, () -> api.getRequestData("slow", new PostParameterJson(), 300));
	}

	@Test
	public void theLineProtocolGivesCodeMessageAndDataLines() throws Exception {
		// The text is split on CRLF: the first line is the error code, the second the message, and
		// each later line is one data entry.
		HttpAPIResult result = new HttpAPIResult("0\r\nOK\r\n{\"a\":1}\r\n{\"b\":2}");
		assertEquals(HttpAPIResult.ERRCD_OK, result.getErrCD());
		assertEquals("OK", result.getErrMessage());
		assertArrayEquals(new String[] {"{\"a\":1}", "{\"b\":2}"}, result.getData());

		// With only two lines the data is a single empty string, not an empty array; a non-numeric
		// first line and a lone line both throw.
		assertArrayEquals(new String[] {""}, new HttpAPIResult("-1\r\nNG").getData());
		assertThrows(NumberFormatException.class, () -> new HttpAPIResult("busy\r\ntry later"));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> new HttpAPIResult("0"));
	}

	@Test
	public void writeParamWritesEachPartThenTheClosingBoundary() throws Exception {
		PostParameter param = new PostParameter();
		param.addParam("word", "asa");
		param.addParam("photo", photo());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		param.writeParam(new DataOutputStream(out));

		// The fixed boundary ***** opens each part and, with two trailing dashes, ends the body.
		// The file part's filename repeats the parameter name rather than the temp file's own
		// name, and the raw file bytes follow.
		String expected = "--*****\r\nContent-Disposition: form-data; name=\"word\"\r\n\r\nasa\r\n"
				+ "--*****\r\nContent-Disposition: form-data; name=\"photo\";filename=\"photo\"\r\n\r\n"
				+ "\u00FF\u00D8jpg\r\n"
				+ "--*****--\r\n";
		// ISO-8859-1 maps each byte to one char, so the raw file bytes can be compared as text.
		assertEquals(expected, out.toString("ISO-8859-1"));
		assertNull(param.get(1).value);
	}
}
