/*
 * Runs ApiCreator.main in Java and C mode on a temporary copy of tools/apicreator. It then checks
 * the text of the generated files and that the Java ones compile. Working on the copy keeps added
 * protos and generated output out of the real tools folder.
 */
package com.jaldaria.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telberen.apicreator.ApiCreator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The README's generator commands on the example proto (tools/apicreator), run in a copy of that folder. */
public class ApiCreatorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Path copyOfTools() throws IOException {
		Path from = Paths.get("tools/apicreator");
		Path to = tmp.getRoot().toPath().resolve("apicreator");
		// Files.walk lists the root first and each parent before its children, so every directory
		// is created before its files are copied. The root relativizes to an empty path and maps
		// to the target itself.
		try (Stream<Path> all = Files.walk(from)) {
			for (Path p : (Iterable<Path>) all::iterator) {
				Files.copy(p, to.resolve(from.relativize(p).toString()));
			}
		}
		return to;
	}

	private static String read(Path p) throws IOException {
		return new String(Files.readAllBytes(p), "UTF-8");
	}

	@Test
	public void javaModeWritesRequestClassesThatCompileBesideTheirSiblings() throws Exception {
		Path dir = copyOfTools();
		// Each value tests one type mapping: ID 0 gives int, Size 5000000000 exceeds the int range
		// and gives long, Rate 1.5 gives double, and the object and string arrays give typed
		// Lists.
		Files.write(dir.resolve("ProtoJson/dms.common.QueryDemo"), ("=== description 示例\n=== request\n"
				+ "{\"METHOD\":\"POST\",\"CMD\":\"records\",\"devId\":\"\",\"optional\":\"\",\"body\":{\"ID\":0,\"Need\":\"\"}}\n"
				+ "=== response\n{\"Record\":[{\"ID\":0,\"FileName\":\"\"}],\"Tags\":[\"\"],\"Size\":5000000000,\"Rate\":1.5}\n"
				+ "===\n").getBytes("UTF-8"));
		// The dms.zb and PassDahua3 templates, each with a list field.
		byte[] listed = ("=== description 列表\n=== request\n{\"METHOD\":\"POST\",\"CMD\":\"alarms\",\"devId\":\"\",\"optional\":\"\","
				+ "\"body\":{\"Page\":0}}\n=== response\n{\"Alarm\":[{\"ID\":0}],\"Total\":0}\n===\n").getBytes("UTF-8");
		Files.write(dir.resolve("ProtoJson/dms.zb.QueryAlarmRecords"), listed);
		Files.write(dir.resolve("ProtoJson/dms.common.PassDahua3Alarms"), listed);
		ApiCreator.main(new String[] { "gen", "-java", dir.resolve("ProtoJson").toString(), dir.resolve("java").toString() });

		Path api = dir.resolve("java/src/com/telberen/client/api");
		Path civil = api.resolve("civil/device/CheckDeviceBindOrNot.java");
		Path dms = api.resolve("dms/common/QueryDemo.java");
		// The example proto gives the class in the tree (which leaves out the list imports it doesn't use).
		String inTree = read(Paths.get("src/main/java/com/telberen/client/api/civil/device/CheckDeviceBindOrNot.java"));
		// Once the two list imports are dropped, the generated civil class must equal the
		// checked-in file exactly, so hand edits to that file fail here.
		assertEquals(inTree, read(civil).replace("import java.util.ArrayList;\nimport java.util.List;\n\n", ""));
		String d = read(dms);
		for (String line : new String[] { "public final String CMD = \"records\";", "public Body body = new Body();",
				"public int ID;", "public List<RecordElement> Record = new ArrayList<RecordElement>();",
				"public List<String> Tags = new ArrayList<String>();", "public long Size;", "public double Rate;" }) {
			assertTrue(line, d.contains(line));
		}

		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		File out = tmp.newFolder("classes");
		// -proc:none skips annotation processing, and the test's own class path supplies the
		// client base classes. A return code of 0 means javac compiled all four generated classes
		// against them without errors.
		int rc = javac.run(null, null, null, "-proc:none", "-cp", System.getProperty("java.class.path"), "-d",
				out.getPath(), civil.toString(), dms.toString(), api.resolve("dms/zb/QueryAlarmRecords.java").toString(),
				api.resolve("dms/common/PassDahua3Alarms.java").toString());
		assertEquals(0, rc);
	}

	@Test
	public void cModeWritesAHeaderAndASource() throws Exception {
		Path dir = copyOfTools();
		ApiCreator.main(new String[] { "gen", "-c", dir.resolve("ProtoJson").toString(), dir.resolve("C").toString() });
		String h = read(dir.resolve("C/TelberenClient/Include/api/civil.device.CheckDeviceBindOrNot.h"));
		String c = read(dir.resolve("C/TelberenClient/Src/api/civil.device.CheckDeviceBindOrNot.c"));
		// In the C structs, a string field becomes char* and a boolean becomes int.
		assertTrue(h, h.contains("typedef struct CheckDeviceBindOrNotRequestData {\n\tchar* deviceId;\n}"));
		assertTrue(h, h.contains("typedef struct CheckDeviceBindOrNotResponseData {\n\tint isBind;\n}"));
		// The source returns the full command name and, separately, "civil".
		assertTrue(c, c.contains("return \"civil.device.CheckDeviceBindOrNot\";") && c.contains("return \"civil\";"));
	}
}
