/*
 * Packs a folder into a zip: zipFolder opens the archive and hands each top-level child to add,
 * which recurses through sub-folders and builds each entry name from the path below the folder.
 */
package com.alnolin.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives of the client-log module.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Packs everything inside the folder (files and sub-folders, names relative to the folder)
     * into a new zip file at zipPath, replacing any file there.
     */
    public static void zipFolder(String folderPath, String zipPath) throws IOException {
        File folder = new File(folderPath);
        // FileOutputStream truncates any existing file at zipPath.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            // listFiles gives null when folderPath is not a readable folder, and the result is
            // then an empty zip.
            File[] children = folder.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(zip, child, child.getName());
                }
            }
            // finish writes the zip's central directory before the stream is closed.
            zip.finish();
        } finally {
            zip.close();
        }
    }

    private static void add(ZipOutputStream zip, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // A name ending in "/" marks a folder entry, so empty folders are kept; children get
            // names such as "logs/a.txt".
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(zip, child, name + "/" + child.getName());
                }
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                zip.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        zip.closeEntry();
    }
}
