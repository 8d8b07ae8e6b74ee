package backend;

/**
 * Backend stand-in (replaces the app's server): writes the XML answer the client parses,
 * &lt;root&gt;&lt;result&gt;code&lt;/result&gt;&lt;array&gt;&lt;tag&gt;value&lt;/tag&gt;...&lt;/array&gt;...&lt;/root&gt;.
 * The client reads every tag as item(0).getFirstChild(), so an empty value is written as 无.
 */
public class Xml {
	private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
	private boolean open;

	private Xml(String result) {
		sb.append("<result>").append(result).append("</result>");
	}

	/** An answer with result 0 (items may follow). */
	public static Xml ok() {
		return new Xml("0");
	}

	/** An answer with only a result code. */
	public static String result(String code) {
		return new Xml(code).toString();
	}

	/** Starts the next &lt;array&gt; item. */
	public Xml item() {
		close();
		sb.append("<array>");
		open = true;
		return this;
	}

	public Xml put(String tag, String value) {
		String v = value == null || value.isEmpty() ? "无" : value;
		sb.append('<').append(tag).append('>').append(escape(v)).append("</").append(tag).append('>');
		return this;
	}

	/** An item holding the given columns of a store row (tag = column name). */
	public Xml row(java.util.Map<String, String> row, String... tags) {
		item();
		for (String t : tags) {
			put(t, row.get(t));
		}
		return this;
	}

	private void close() {
		if (open) {
			sb.append("</array>");
			open = false;
		}
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String toString() {
		close();
		return sb.toString() + "</root>";
	}
}
