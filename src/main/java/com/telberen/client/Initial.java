/*
 * Generates Java API classes from the files of a proto directory, with one template per API
 * family. buildJavaApi loads four templates into four ApiCreators that share one output pattern.
 * If any template is missing it stops before reading any input. Otherwise it sends each directory
 * entry whose name does not start with a dot to one creator, chosen by that name, and prints the
 * result.
 */
package com.telberen.client;

import com.telberen.apicreator.ApiCreator;
import com.telberen.utils.Utils;

import java.io.File;

public class Initial {

	static final String SRCDIR = "";
	static final String PROTODIR = "../ProtoJson/";
	static final String CIVIL_TEMPLATE = "src/com/telberen/client/civilapi.template";
	static final String DMS_TEMPLATE = "src/com/telberen/client/dmsapi.template";
	static final String DAHUA3_TEMPLATE = "src/com/telberen/client/dahua3api.template";
	static final String DMSNew_TEMPLATE = "src/com/telberen/client/dmsnewapi.template";
	/**
	 * The ${location} and ${apiname} placeholders are left for ApiCreator to fill, and all four
	 * creators receive this same pattern.
	 */
	static final String OUTPATH = "src/com/telberen/client/api/${location}/${apiname}.java";
		
	public static void main(String[] args) {		
		buildJavaApi(PROTODIR, SRCDIR);	
	}
	
	public static void buildJavaApi(String protoDir, String srcDir) {
		
		String civilTemplate = Utils.readTxtfile(srcDir+CIVIL_TEMPLATE);
		if (civilTemplate == null) {
			System.out.println("missing civil api template");
			return;
		}
		ApiCreator civilCreator = new ApiCreator(civilTemplate, srcDir+OUTPATH, 0);
		
		String dmsTemplate = Utils.readTxtfile(srcDir+DMS_TEMPLATE);
		if (dmsTemplate == null) {
			System.out.println("missing dms api template");
			return;
		}
		ApiCreator dmsCreator = new ApiCreator(dmsTemplate, srcDir+OUTPATH, 0);
		
		String dahua3Template = Utils.readTxtfile(srcDir+DAHUA3_TEMPLATE);
		if (dahua3Template == null) {
			System.out.println("missing dahua3 template");
			return;
		}
		ApiCreator dahua3Creator = new ApiCreator(dahua3Template, srcDir+OUTPATH, 0);
		
		String dmsNewTemplate = Utils.readTxtfile(srcDir+DMSNew_TEMPLATE);
		if (dmsNewTemplate == null) {
			System.out.println("missing dms new template");
			return;
		}
		ApiCreator dmsNewCreator = new ApiCreator(dmsNewTemplate, srcDir+OUTPATH, 0);
		
		File path = new File(protoDir);		
		// listFiles returns null when protoDir is not a readable directory, and its order is
		// unspecified, so files are processed in no set order.
		File[] files = path.listFiles();
		if (files == null) {
			System.out.println("missing proto directory " + protoDir);
			return;
		}
		
		for (int i=0; i<files.length; i++) {
		
			String filename = files[i].getName();
			if (filename.startsWith(".")) {
				continue;
			}
			
			System.out.println("create " + files[i].getName());
			
			boolean ret = false;
			// The checks run in order and only the first match is used: civil.PassDahua3.x goes to
			// the civil creator, dms.base.y to the dms creator, and dms.other.z to the new dms
			// creator.
			if (filename.startsWith("civil.")) {			
				ret |= civilCreator.createApi(files[i]);
			}
			else if( filename.contains("PassDahua3")) {
				ret  |= dahua3Creator.createApi(files[i]);
			}
			else if( filename.startsWith("dms.base") || filename.startsWith("dms.zb")) {
				ret  |= dmsCreator.createApi(files[i]);
			}
			else {
				ret |= dmsNewCreator.createApi(files[i]);
			}
			
			if (ret) {
				System.out.println("source success.");
			}
			else {
				System.out.println("source failed.");
			}
			
			if(ret) {
				System.out.println("success.");
			} else {
				System.out.println("failed.");
			}			
		}
		
	}
	
}
