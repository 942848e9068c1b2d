package com.mc.zip_maven_plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;

/**
 * Unpacks and packs the zip and jar files of CopyJarMojo.
 */
public class Zipper
{
    /**
     * Extracts every entry of zipFile under dir, keeping entry paths and overwriting files
     * already there.
     */
    public static void unzip(String zipFile, String dir)
    {
        // Entries are visited in archive order, and a later entry with the same name overwrites
        // the earlier file.
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    FileUtils.forceMkdir(file);
                } else {
                    // Commons IO creates missing parent folders, so a file still extracts when its
                    // folder entry is absent or comes later.
                    FileUtils.copyInputStreamToFile(zip.getInputStream(entry), file);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("[ERROR] unzip failed:" + zipFile, e);
        }
    }

    /**
     * Writes every folder and file under dir into a new zipFile, replacing the one there; entry
     * names are relative to dir.
     */
    public static void zip(String dir, String zipFile)
    {
        File base = new File(dir);
        URI baseUri = base.toURI();
        // FileOutputStream truncates an existing zipFile, so no old entries survive.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : FileUtils.listFilesAndDirs(base, TrueFileFilter.TRUE, TrueFileFilter.TRUE)) {
                // folders end with "/", base itself becomes ""
                String name = baseUri.relativize(file.toURI()).getPath();
                if (!name.isEmpty()) {
                    out.putNextEntry(new ZipEntry(name));
                    if (file.isFile()) {
                        FileUtils.copyFile(file, out);
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("[ERROR] zip failed:" + zipFile, e);
        }
    }
}
