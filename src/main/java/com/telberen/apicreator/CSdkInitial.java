/*
 * Builds the C SDK sources. It loads one header template and four source templates from the source
 * directory, wraps each in an ApiCreator, then walks the proto directory and generates a header
 * plus one source file for each proto file. A missing template or an unreadable directory prints a
 * message and stops before any file is written. The source template is chosen from the proto file
 * name.
 */
package com.telberen.apicreator;

import com.telberen.utils.Utils;

import java.io.File;

/**
 * 创建C文件主类
 */
public class CSdkInitial
{
    /**
     * These are the defaults used by main. buildCApi appends the template and output paths below
     * to whatever source directory it is given.
     */
    final static String PROTODIR        = "../ProtoJson/";
    final static String SRCDIR          = "../C/";
    final static String HEADER_TEMPLATE = "TelberenClient/Template/header.template";
    final static String HEADER_OUTPATH  = "TelberenClient/Include/api/${name}.h";

    final static String CIVIL_TEMPLATE  = "TelberenClient/Template/civilapi.template";
    final static String DMS_TEMPLATE    = "TelberenClient/Template/dmsapi.template";

    final static String DAHUA3_TEMPLATE = "TelberenClient/Template/dahua3api.template";

    final static String DMSNew_TEMPLATE = "TelberenClient/Template/dmsnewapi.template";

    final static String SOURCE_OUTPATH  = "TelberenClient/Src/api/${name}.c";

    public static void main(String[] args)
    {
        buildCApi(PROTODIR, SRCDIR);
    }

    public static void buildCApi(String protoDir, String srcDir)
    {
        String headerTmpl   = Utils.readTxtfile(srcDir + HEADER_TEMPLATE);
        if (headerTmpl == null)
        {
            System.out.println("missing header template");
            return;
        }
        // Type 1 is used for the header creator and type 2 for every source creator. ApiCreator
        // passes this value on to Json2Fields.
        ApiCreator headerCreator = new ApiCreator(headerTmpl, srcDir + HEADER_OUTPATH, 1);

        String civilTmpl    = Utils.readTxtfile(srcDir + CIVIL_TEMPLATE);
        if (civilTmpl == null)
        {
            System.out.println("missing civil template");
            return;
        }
        // All source creators share SOURCE_OUTPATH, so each proto file yields one .c file
        // whichever template is chosen.
        ApiCreator civilCreator = new ApiCreator(civilTmpl, srcDir + SOURCE_OUTPATH, 2);

        String dmsTmpl   	= Utils.readTxtfile(srcDir + DMS_TEMPLATE);
        if (dmsTmpl == null)
        {
            System.out.println("missing dms template");
            return;
        }
        ApiCreator dmsCreator = new ApiCreator(dmsTmpl, srcDir + SOURCE_OUTPATH, 2);
        
        String dahua3Tmpl	= Utils.readTxtfile(srcDir + DAHUA3_TEMPLATE);
        if (dahua3Tmpl == null) {
        	System.out.println("missing dahua3 template");
        	return;
        }
        ApiCreator dahua3Creator = new ApiCreator(dahua3Tmpl, srcDir + SOURCE_OUTPATH, 2);
        
        String dmsNewTmpl	= Utils.readTxtfile(srcDir + DMSNew_TEMPLATE);
        if (dmsNewTmpl == null) {
        	System.out.println("missing dms new template");
        	return;
        }
        ApiCreator dmsNewCreator = new ApiCreator(dmsNewTmpl, srcDir + SOURCE_OUTPATH, 2);

        File protos[] = new File(protoDir).listFiles();
        if (protos == null)
        {
            System.out.println("cannot read proto directory");
            return;
        }
        for (int i = 0; i < protos.length; i++) {
            String filename = protos[i].getName();
            // Names starting with a dot, such as hidden files, are skipped.
            if (filename.startsWith("."))
                continue;
            System.out.println("create " + protos[i].getName());
            // The header is generated for every proto file, whatever source template applies, and
            // its result is printed separately from the source result.
            if (headerCreator.createApi(protos[i])) {
                System.out.println("header success.");
            } else {
                System.out.println("header failed.");
            }
            // Branches are tested in order: the civil. prefix, then any name containing
            // PassDahua3, then the dms.base or dms.zb prefixes, and everything else uses the newer
            // DMS template. For dms.zb.PassDahua3 the Dahua3 template is used because that test
            // comes first.
            boolean isDone = false;
            if (filename.startsWith("civil.")) {
                isDone = isDone || civilCreator.createApi(protos[i]);
            } else if (filename.contains("PassDahua3")) {
                isDone = isDone || dahua3Creator.createApi(protos[i]);
            } else if (filename.startsWith("dms.base") || filename.startsWith("dms.zb")) {
                isDone = isDone || dmsCreator.createApi(protos[i]);
            } else {
                isDone = isDone || dmsNewCreator.createApi(protos[i]);
            }
            if (isDone) {
                System.out.println("source success.");
            } else {
                System.out.println("source failed.");
            }   
        }
    }
}
