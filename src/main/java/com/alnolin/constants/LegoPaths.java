/*
 * Directory names, each starting with the platform separator, that are appended to the log data
 * directory.
 */
package com.alnolin.constants;

import java.io.File;

public final class LegoPaths {

    public static final class DirNames {
        public static final String openClientDirName = (File.separator + "openclientdir");
        public static final String markingDirName = (File.separator + "markingdir");
    }
}
