/*
 * Runs one score-server request on its own thread, chosen by mode. Mode 0 downloads the top-score
 * list and passes the text to PageManager.parseScores. Mode 1 submits PageManager.playerName and
 * score and records the outcome in PageManager.scoreSubmitted. The server base comes from the
 * Score-Server application property, with a fixed default. The connection and stream are static
 * fields shared by every instance and reachable from closeStreams. Each request closes and nulls
 * them when it finishes.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import game.constants.TileIds;

public class ScoreClient extends Thread implements GameConstants, TileIds {

	public final String scoreUrl;

	int mode;

	String spareText;

	String extraText;

	static HttpConnection connection;

	static InputStream inputStream;

	public ScoreClient(int mode) {
		// The list URL is built once per instance, so the Score-Server property is read when the
		// object is constructed.
		scoreUrl = serverBase() + "/wapsite/ShowScore.asp?game=TemplateNew&series=60&top=10";
		this.mode = mode;
	}

	public void run() {
		switch (mode) {
		case 0:
			try {
				connection = (HttpConnection) Connector.open(scoreUrl);
				inputStream = connection.openInputStream();
				connection.getType();
				// getLength returns -1 when the length is unknown. Then, as with a length of 0,
				// the body is read byte by byte in the branch below.
				int contentLength = (int) connection.getLength();
				int responseCode = connection.getResponseCode();
				if (responseCode != HttpConnection.HTTP_OK)
					throw new Exception("Cannot connect ... " + responseCode);
				String responseText = "";
				if (contentLength > 0) {
					byte[] data = new byte[contentLength];
					// The body may come in several pieces, so it is read until all of it is here.
					new DataInputStream(inputStream).readFully(data);
					responseText = new String(data, "UTF-8");
				} else {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					int characterCode = 0;
					while ((characterCode = inputStream.read()) != -1)
						bytes.write(characterCode);
					responseText = new String(bytes.toByteArray(), "UTF-8");
				}
				if (responseText != null)
					PageManager.parseScores(responseText);
			} catch (Exception e) {
				// Any failure, including a reply other than OK, clears all three PageManager
				// flags.
				PageManager.scoreRequested = false;
				PageManager.fetchStarted = false;
				PageManager.dataLoaded = false;
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
						inputStream = null;
					}
					if (connection != null) {
						connection.close();
						connection = null;
					}
				} catch (Exception ex) {
				}
			}
			break;
		case 1:
			try {
				String submitUrl = serverBase() + "/wapsite/SubmitScore.asp?game=TemplateNew&name="
						+ encode(PageManager.playerName)
						+ "&score="
						+ PageManager.score + "&series=60";
				connection = (HttpConnection) Connector.open(submitUrl);
				// Reading the response code is what actually sends the request; a failure or a
				// reply other than OK marks the submit as failed.
				if (connection.getResponseCode() != HttpConnection.HTTP_OK)
					throw new Exception("Cannot submit ...");
				PageManager.scoreSubmitted = true;
			} catch (Exception e) {
				PageManager.scoreSubmitted = false;
			} finally {
				try {
					if (connection != null) {
						connection.close();
						connection = null;
					}
				} catch (Exception ex) {
				}
			}
			break;
		default:
			break;
		}
	}

	// the score server's base address: the MIDlet property Score-Server, else the game's own server
	static String serverBase() {
		String base = GameCanvas.midlet.getAppProperty("Score-Server");
		return base != null ? base : "http://203.0.113.10";
	}

	// percent-encodes a value for use as a query parameter
	static String encode(String text) throws UnsupportedEncodingException {
		// String.valueOf turns a null name into the text "null" rather than failing.
		byte[] bytes = String.valueOf(text).getBytes("UTF-8");
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// The mask gives 0 to 255, so bytes above 127 are not negative. Only ASCII letters and
			// digits pass through unchanged; for example, a space (byte 32) becomes %20 and '-'
			// becomes %2D.
			int value = bytes[i] & 0xFF;
			if ((value >= 'a' && value <= 'z') || (value >= 'A' && value <= 'Z')
					|| (value >= '0' && value <= '9')) {
				buffer.append((char) value);
			} else {
				buffer.append('%');
				buffer.append("0123456789ABCDEF".charAt(value >> 4));
				buffer.append("0123456789ABCDEF".charAt(value & 0xF));
			}
		}
		return buffer.toString();
	}

	static void closeStreams() {
		try {
			// Closes the stream before the connection. If inputStream is null, the
			// NullPointerException is caught before the connection is touched.
			inputStream.close();
			inputStream = null;
			connection.close();
			connection = null;
		} catch (Exception ex) {
		}
	}
}
