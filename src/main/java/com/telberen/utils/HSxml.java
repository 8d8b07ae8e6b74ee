/*
 * Maps objects to flat XML by reflection over public instance fields. A null field writes no
 * element, and on reading it keeps the new instance's value. Element order follows getFields,
 * which the JDK leaves unspecified.
 */
package com.telberen.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 旧版DMS接口的XML转换: 对象的每个公有字段对应一个同名元素, 如 Body{ZBDeviceID="z1"} 与
 * "<ZBDeviceID>z1</ZBDeviceID>" 互转. 支持String与基本数值/布尔类型.
 */
public class HSxml {

	public String toXml(Object body) {
		StringBuilder sb = new StringBuilder();
		for (Field f : body.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				Object value = f.get(body);
				if (value != null) {
					sb.append("<").append(f.getName()).append(">").append(escape(value.toString()))
							.append("</").append(f.getName()).append(">");
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public <T> T fromXml(String xml, Class<T> clazz) {
		try {
			// Needs an accessible no-argument constructor; otherwise the catch below returns null.
			T obj = clazz.newInstance();
			for (Field f : clazz.getFields()) {
				// Setting a final field this way would throw IllegalAccessException, so final
				// fields are skipped.
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
					continue;
				}
				String text = Utils.getSubString(xml, "<" + f.getName() + ">", "</" + f.getName() + ">");
				if (text == null) {
					continue;
				}
				text = unescape(text.trim());
				Class<?> t = f.getType();
				if (t == String.class) {
					f.set(obj, text);
				} else if (t == int.class) {
					f.setInt(obj, Integer.parseInt(text));
				} else if (t == long.class) {
					f.setLong(obj, Long.parseLong(text));
				} else if (t == double.class) {
					f.setDouble(obj, Double.parseDouble(text));
				} else if (t == boolean.class) {
					// Any text other than a case-insensitive "true" gives false. Field types not
					// listed here are left unset.
					f.setBoolean(obj, Boolean.parseBoolean(text));
				}
			}
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String escape(String s) {
		// & goes first: a<b becomes a&lt;b, whereas replacing & last would give a&amp;lt;b.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		// &amp; goes last, so a&amp;lt;b restores a&lt;b and not a<b.
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
