/*
 * Fills a text template from proto description files to generate API source code. Each creator
 * holds a template, an output path pattern and a type code that is passed to Json2Fields.
 * createApi splits the file name, reads the request, response and description sections, turns the
 * request and response sections into field text and writes the filled template. main hands each
 * comma-separated proto directory to the Java builder or the C builder.
 */
package com.telberen.apicreator;

import com.telberen.client.Initial;
import com.telberen.utils.Utils;

import java.io.File;

public class ApiCreator {

    private String  template;
    private String  outpath;
    private int     type;

    public static void main(String[] args) {
        // Exactly four arguments are required, but the first is not read: the mode, the proto
        // directories and the source directory come from the second, third and fourth.
        if (args.length != 4) {
            System.out.println("usage: 'ApiCreator -java/-c -[protoDir] -[srcDir]'");
        } else {
            String mode = args[1];
            String protoDirStr  = args[2];
            String srcDir   = args[3];
            if (!protoDirStr.endsWith("/"))
                protoDirStr = protoDirStr + "/";
            if (!srcDir.endsWith("/"))
                srcDir = srcDir + "/";

            if (mode.equals("-java")) {
                String[] protoDirs  = protoDirStr.split(",");
                for (String protoDir : protoDirs) {
                    System.out.println(protoDir);
                    Initial.buildJavaApi(protoDir, srcDir);
                }
            } else if (mode.equals("-c")) {
                String[] protoDirs  = protoDirStr.split(",");
                for (String protoDir : protoDirs) {
                    System.out.println(protoDir);
                    CSdkInitial.buildCApi(protoDir, srcDir);
                }
            }
        }
    }

    public ApiCreator(String template, String outpath, int type) {
        this.template   = template;
        this.outpath    = outpath;
        this.type       = type;
    }

    public boolean createApi(File protoFile) {
        String name = protoFile.getName();
        // The name splits at its last dot: for civil.user.login, location is civil.user and
        // apiname is login. A name without any dot is rejected before the file is read.
        int pos = name.lastIndexOf(".");
        if (pos < 0)
            return false;
        String location = name.substring(0, pos);
        String apiname  = name.substring(pos + 1);
        String proto    = Utils.readTxtfile(protoFile);
        if (proto == null)
            return false;
        String request      = Utils.getSubString(proto, "=== request", "===");
        String response     = Utils.getSubString(proto, "=== response", "===");
        String description  = Utils.getSubString(proto, "=== description", "===");
        // The text between the last newline and each placeholder is passed to the converter as
        // indentation, so the generated fields line up under the placeholder.
        String reqTabs      = Utils.getSubStringFromLast(template, "\n", "${request-fields}");
        String respTabs     = Utils.getSubStringFromLast(template, "\n", "${response-fields}");
        Json2Fields j2f = new Json2Fields(type);
        String reqFields    = j2f.convert(apiname + "RequestData",  request,  reqTabs);
        String respFields   = j2f.convert(apiname + "ResponseData", response, respTabs);
        String src  = template.replace("${name}", name)
                .replace("${location}", location).replace("${apiname}", apiname)
                .replace("${request-fields}", reqFields)
                .replace("${response-fields}", respFields);
        if (description != null)
            src = src.replace("${description}", description);
        // Dots in the location become directory separators, so civil.user becomes civil/user in
        // the path. The parent directory is created before saving.
        String outfile = outpath.replace("${location}", location.replace(".", "/"))
                .replace("${apiname}", apiname).replace("${name}", name);

        String outfilepath  = outfile.substring(0, outfile.lastIndexOf("/"));
        File outPath = new File(outfilepath);
        if (!outPath.exists()) {
            outPath.mkdirs();
        }
        return Utils.saveTxtfile(outfile, src);
    }
}
