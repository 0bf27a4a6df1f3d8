/*
 * Holds fixed string constants, and GlobalContext reads its starting host and version file name
 * from here.
 */
package com.soltavex.huiju.app;

public class AppConstants {

    public final static String VERSION_FILE_NAME = "version_dingcai.xml";

    public final static String DEFAULT_HOST = "console.server.example";

    public final static String PROJECT_FLAVOR = "huijudingcai";

    public final static String EMPTY_STRING = "";
}
