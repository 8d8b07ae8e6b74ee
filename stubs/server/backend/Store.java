package backend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (replaces the app's server): its data. Tables of rows (column -> text), seeded from seed.txt,
 * plus a folder of uploaded files served under /ETKZHSC/Upload/. Tests reach it through BackendServer.store() to
 * check what a page saved or to change data (rows are live maps).
 *
 * seed.txt format: "[table]" starts a table, the next line names its columns separated by "|", each further line
 * is a row; a row written "*N|..." stands for N rows with {n} replaced by 1..N; an empty or missing id is given the
 * next free number; "#" lines are comments. Table [files] lists the names of seeded pictures/videos.
 */
public class Store {
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();
	private File uploads;
	private int uploadCount;

	Store() {
		reset();
	}

	/** Drops everything and loads seed.txt again (uploads folder emptied). */
	public synchronized void reset() {
		tables.clear();
		try {
			uploads = Files.createTempDirectory("backend-upload").toFile();
			uploads.deleteOnExit();
			load();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void load() throws IOException {
		InputStream in = Store.class.getResourceAsStream("seed.txt");
		String text = new String(BackendServer.readAll(in), "UTF-8");
		in.close();
		String table = null;
		String[] cols = null;
		for (String line : text.split("\r?\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[")) {
				table = line.substring(1, line.indexOf(']'));
				rows(table);
				cols = null;
			} else if (cols == null) {
				cols = line.split("\\|", -1);
			} else {
				int times = 1;
				if (line.startsWith("*")) {
					times = Integer.parseInt(line.substring(1, line.indexOf('|')));
					line = line.substring(line.indexOf('|') + 1);
				}
				for (int n = 1; n <= times; n++) {
					String[] v = line.replace("{n}", String.valueOf(n)).split("\\|", -1);
					Map<String, String> row = new LinkedHashMap<String, String>();
					for (int i = 0; i < cols.length; i++) {
						row.put(cols[i].trim(), i < v.length ? v[i].trim() : "");
					}
					insert(table, row);
				}
			}
		}
		for (Map<String, String> f : rows("files")) {
			String name = f.get("name");
			byte[] data = name.endsWith(".png") || name.endsWith(".jpg") ? BackendServer.png() : ("media " + name).getBytes("UTF-8");
			Files.write(new File(uploads, name).toPath(), data);
		}
	}

	/** The live rows of a table (created empty when unknown). */
	public synchronized List<Map<String, String>> rows(String table) {
		List<Map<String, String>> r = tables.get(table);
		if (r == null) {
			r = new ArrayList<Map<String, String>>();
			tables.put(table, r);
		}
		return r;
	}

	/** The first row whose column equals the value, or null. */
	public synchronized Map<String, String> find(String table, String col, String value) {
		for (Map<String, String> row : rows(table)) {
			if (value != null && value.equals(row.get(col))) {
				return row;
			}
		}
		return null;
	}

	/** The row added last, or null. */
	public synchronized Map<String, String> last(String table) {
		List<Map<String, String>> r = rows(table);
		return r.isEmpty() ? null : r.get(r.size() - 1);
	}

	/** Adds a row, giving it the next free id when it has none; columns the table has and the row lacks are "". */
	public synchronized Map<String, String> insert(String table, Map<String, String> row) {
		List<Map<String, String>> r = rows(table);
		if (!r.isEmpty()) {
			for (String col : r.get(0).keySet()) {
				if (!row.containsKey(col)) {
					row.put(col, "");
				}
			}
		}
		String id = row.get("id");
		if (id == null || id.isEmpty()) {
			int max = 0;
			for (Map<String, String> o : r) {
				try {
					max = Math.max(max, Integer.parseInt(o.get("id")));
				} catch (Exception e) {
					// rows without a numeric id
				}
			}
			row.put("id", String.valueOf(max + 1));
		}
		r.add(row);
		return row;
	}

	/** The version the update check announces. */
	public synchronized void setVersion(String verCode, String verName) {
		Map<String, String> v = rows("version").get(0);
		v.put("verCode", verCode);
		v.put("verName", verName);
	}

	/** Stores an uploaded file; returns its name under /ETKZHSC/Upload/. */
	public synchronized String saveUpload(String filename, byte[] data) throws IOException {
		String name = "up" + (++uploadCount) + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
		Files.write(new File(uploads, name).toPath(), data);
		return name;
	}

	/** A stored (seeded or uploaded) file, or null. */
	public File file(String name) {
		File f = new File(uploads, name);
		return name.contains("/") || name.contains("..") || !f.isFile() ? null : f;
	}

	/** Rows of one page: index is 1-based, as the client counts. */
	public static <T> List<T> page(List<T> all, String index, String size) {
		int i = Math.max(1, num(index, 1));
		int s = Math.max(1, num(size, 20));
		int from = Math.min(all.size(), (i - 1) * s);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + s)));
	}

	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static Map<String, String> row(String... kv) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			row.put(kv[i], kv[i + 1]);
		}
		return row;
	}
}
