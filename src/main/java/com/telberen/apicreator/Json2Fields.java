/*
 * Code generator that turns one JSON sample object into field declaration text. convert parses the
 * sample (null or blank means an empty object), collects one string per output line through the
 * recursive javaFields or cFields, and joins the lines with the template indent. Java output
 * declares nested objects as static inner classes after all fields of their level, while C output
 * nests anonymous structs inline. Both share isConstant and javaType for typing.
 */
package com.telberen.apicreator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.telberen.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 把协议文件中request/response一节的JSON示例转换为字段声明. 字段类型取自示例值:
 * "" 为字符串, 整数为int(超出范围为long), 小数为double, true/false为布尔, {...} 为同名嵌套类,
 * [...] 为列表(元素为对象时嵌套类名为 键名首字母大写+"Element"). 全大写键且值为非空字符串的
 * (如 "CMD":"ptz-control") 是常量. 空对象或缺少该节时生成占位字段 _nouse.
 * type 1 生成C结构体成员, 其他生成Java字段.
 */
public class Json2Fields {

	private int type;

	public Json2Fields(int type) {
		this.type = type;
	}

	/**
	 * @param className 生成字段所属的类名(仅用于出错提示)
	 * @param jsonProto JSON示例, 可为null
	 * @param indent 模板中占位符前的缩进, 第二行起每行以它开头
	 */
	public String convert(String className, String jsonProto, String indent) {
		JsonObject obj = new JsonObject();
		if (jsonProto != null && jsonProto.trim().length() > 0) {
			// getAsJsonObject fails on a sample that is not a JSON object, such as a top-level
			// array.
			obj = JsonParser.parseString(jsonProto).getAsJsonObject();
		}
		List<String> lines = new ArrayList<String>();
		if (type == 1) {
			cFields(obj, "", lines);
		} else {
			javaFields(obj, "", lines);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			// Indent goes only on lines after the first and never on empty ones: the lines "int
			// a;", "", "int b;" with indent "\t" join as "int a;\n\n\tint b;".
			if (i > 0) {
				sb.append("\n");
				if (lines.get(i).length() > 0) {
					sb.append(indent);
				}
			}
			sb.append(lines.get(i));
		}
		return sb.toString();
	}

	private void javaFields(JsonObject obj, String tab, List<String> lines) {
		if (obj.size() == 0) {
			lines.add(tab + "public int _nouse;");
			return;
		}
		// Nested classes are collected here and written after the loop, so each class body lists
		// its own fields first; nested and nestedObjs stay index-aligned.
		List<String> nested = new ArrayList<String>();
		List<JsonObject> nestedObjs = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
			String key = entry.getKey();
			JsonElement value = entry.getValue();
			if (isConstant(key, value)) {
				lines.add(tab + "public final String " + key + " = \"" + value.getAsString() + "\";");
			} else if (value.isJsonObject()) {
				String cls = Utils.firstLetterUpperCase(key);
				lines.add(tab + "public " + cls + " " + key + " = new " + cls + "();");
				nested.add(cls);
				nestedObjs.add(value.getAsJsonObject());
			} else if (value.isJsonArray()) {
				// Only the first element serves as the sample; an empty array gives null, which
				// javaType maps to String.
				JsonElement first = firstOf(value.getAsJsonArray());
				String elem;
				if (first != null && first.isJsonObject()) {
					elem = Utils.firstLetterUpperCase(key) + "Element";
					nested.add(elem);
					nestedObjs.add(first.getAsJsonObject());
				} else {
					// Generic type arguments cannot be primitives, so scalar element types are
					// boxed.
					elem = boxed(javaType(first));
				}
				lines.add(tab + "public List<" + elem + "> " + key + " = new ArrayList<" + elem + ">();");
			} else {
				lines.add(tab + "public " + javaType(value) + " " + key + ";");
			}
		}
		for (int i = 0; i < nested.size(); i++) {
			lines.add("");
			lines.add(tab + "public static class " + nested.get(i) + " {");
			javaFields(nestedObjs.get(i), tab + "\t", lines);
			lines.add(tab + "}");
		}
	}

	private void cFields(JsonObject obj, String tab, List<String> lines) {
		if (obj.size() == 0) {
			lines.add(tab + "int _nouse;");
			return;
		}
		for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
			String key = entry.getKey();
			JsonElement value = entry.getValue();
			if (isConstant(key, value)) {
				lines.add(tab + "const char* " + key + "; /* \"" + value.getAsString() + "\" */");
			} else if (value.isJsonObject()) {
				lines.add(tab + "struct {");
				cFields(value.getAsJsonObject(), tab + "\t", lines);
				lines.add(tab + "} " + key + ";");
			} else if (value.isJsonArray()) {
				JsonElement first = firstOf(value.getAsJsonArray());
				// A C array becomes a length field plus a pointer: the key "items" yields "int
				// itemsCount;" followed by the element pointer.
				lines.add(tab + "int " + key + "Count;");
				if (first != null && first.isJsonObject()) {
					lines.add(tab + "struct {");
					cFields(first.getAsJsonObject(), tab + "\t", lines);
					lines.add(tab + "}* " + key + ";");
				} else {
					lines.add(tab + cType(first) + "* " + key + ";");
				}
			} else {
				lines.add(tab + cType(value) + " " + key + ";");
			}
		}
	}

	private static boolean isConstant(String key, JsonElement value) {
		// One-character keys never qualify. Keys without letters, such as "_1", equal their upper
		// case and qualify when the value is a non-empty string, while "ID":"" becomes an ordinary
		// String field.
		return key.length() > 1 && key.equals(key.toUpperCase()) && value.isJsonPrimitive()
				&& value.getAsJsonPrimitive().isString() && value.getAsString().length() > 0;
	}

	private static JsonElement firstOf(JsonArray array) {
		return array.size() > 0 ? array.get(0) : null;
	}

	// 标量的Java类型; 空数组或null按字符串处理
	private static String javaType(JsonElement value) {
		if (value == null || !value.isJsonPrimitive()) {
			return "String";
		}
		JsonPrimitive p = value.getAsJsonPrimitive();
		if (p.isBoolean()) {
			return "boolean";
		}
		if (p.isNumber()) {
			String s = p.getAsString();
			// Number text containing '.', 'e' or 'E', such as 1.5 or 1e3, becomes double.
			if (s.contains(".") || s.contains("e") || s.contains("E")) {
				return "double";
			}
			long l = p.getAsLong();
			// The narrowing cast tests the int range: 3000000000 casts to a different int, so it
			// is long, while 42 stays int.
			return (l == (int) l) ? "int" : "long";
		}
		return "String";
	}

	private static String boxed(String type) {
		if (type.equals("int")) {
			return "Integer";
		}
		if (type.equals("long")) {
			return "Long";
		}
		if (type.equals("double")) {
			return "Double";
		}
		if (type.equals("boolean")) {
			return "Boolean";
		}
		return type;
	}

	private static String cType(JsonElement value) {
		String t = javaType(value);
		if (t.equals("String")) {
			// Strings, nested arrays and null map to char*, long maps to long long and boolean to
			// int; int and double keep their names.
			return "char*";
		}
		if (t.equals("long")) {
			return "long long";
		}
		if (t.equals("boolean")) {
			return "int";
		}
		return t;
	}
}
