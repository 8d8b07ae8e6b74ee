package backend;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import com.sun.net.httpserver.HttpExchange;

/**
 * Backend stand-in (replaces the app's server): one request to a page, decoded. Plain fields come from the query,
 * a form POST (application/x-www-form-urlencoded) or a multipart upload; the "p" field is decrypted
 * (DES/ECB/PKCS5Padding, key "Jd8Cm2Xq", uppercase hex, UTF-8) and split on any of the separators the client
 * joins its fields with. Uploaded files ("pic" parts) are stored in the Store's upload folder.
 */
public class Request {
	private static final String KEY = "Jd8Cm2Xq";
	/** The separators the client joins the fields of p with (DataProvider, the upload screens). */
	private static final Pattern SEPARATORS = Pattern.compile(Pattern.quote("eVx5ZIrk5LG9CCFDGJADFK2iergUDEU344D8")
			+ "|" + Pattern.quote("eVx5ZIrk5LG9EEDSGJFUFK2iergUDEU564D8"));

	public final String method;
	/** host[:port] the client called: answers build their URLs on it. */
	public final String host;
	public final Map<String, String> params = new HashMap<String, String>();
	/** The decoded fields of p, in the client's order (empty when there is no p). */
	public final String[] fields;
	/** Names under which the uploaded files were stored. */
	public final List<String> files = new ArrayList<String>();

	Request(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod();
		String h = ex.getRequestHeaders().getFirst("Host");
		host = h == null ? "127.0.0.1:" + BackendServer.PORT : h;
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			form(query);
		}
		if ("POST".equals(method)) {
			byte[] body = BackendServer.readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9).trim());
			} else {
				form(new String(body, "UTF-8"));
			}
		}
		String p = params.get("p");
		fields = p == null ? new String[0] : SEPARATORS.split(decrypt(p), -1);
	}

	/** Field i of p, "" when the client sent fewer. */
	public String f(int i) {
		return i < fields.length ? fields[i].trim() : "";
	}

	/** A plain form field, "" when absent. */
	public String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** http://host/ETKZHSC/Upload/ as the client called the host. */
	public String uploadBase() {
		return "http://" + host + "/ETKZHSC/Upload/";
	}

	/** A seeded text with {host} standing for the host the client called. */
	public String fill(String text) {
		return text == null ? null : text.replace("{host}", host);
	}

	/** Comma-joined stored file names -> comma-joined absolute URLs, or 无 when there are none. */
	public String urls(String names) {
		if (names == null || names.trim().isEmpty() || names.equals("无")) {
			return "无";
		}
		StringBuilder sb = new StringBuilder();
		for (String n : names.split(",")) {
			if (!n.trim().isEmpty()) {
				sb.append(sb.length() == 0 ? "" : ",").append(uploadBase()).append(n.trim());
			}
		}
		return sb.length() == 0 ? "无" : sb.toString();
	}

	private void form(String s) throws IOException {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(k, v);
		}
	}

	private void multipart(byte[] body, String boundary) throws IOException {
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			String head = new String(body, start, headEnd - start, "UTF-8");
			int dataStart = headEnd + 4;
			int dataEnd = next - 2; // CRLF before the boundary
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
			System.arraycopy(body, dataStart, data, 0, data.length);
			if (filename != null) {
				files.add(BackendServer.store().saveUpload(filename, data));
			} else if (name != null) {
				params.put(name, new String(data, "UTF-8"));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf("; " + key + "=\"");
		if (i < 0) {
			return null;
		}
		int s = i + key.length() + 4;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The client's DES parameter encoding, reversed. */
	public static String decrypt(String hex) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("US-ASCII"))));
			return new String(c.doFinal(data), "UTF-8");
		} catch (Exception e) {
			throw new IllegalArgumentException("bad p: " + hex, e);
		}
	}

}
