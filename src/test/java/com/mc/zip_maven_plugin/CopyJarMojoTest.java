/*
 * Checks that CopyJarMojo merges every jar in its input directory into the target jar. The target
 * keeps its own META-INF/MANIFEST.MF, gains each input jar's other entries, and takes an input
 * jar's copy of an entry it already holds. No filePool or targetPool folder may remain beside it.
 * A missing input directory must leave the target's bytes untouched, and an empty one must keep
 * its entries. Private mojo fields are filled through ZipMojoTest.set.
 */
package com.mc.zip_maven_plugin;

import static com.mc.zip_maven_plugin.ZipMojoTest.set;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopyJarMojoTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes a jar of name, content pairs. */
    static File jar(File file, String... nameAndContent) throws Exception
    {
        // Creates parent folders such as "target" first, because FileOutputStream fails when the
        // parent is missing.
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // Reads the arguments two at a time as name then content, so an odd count throws
            // ArrayIndexOutOfBoundsException on the last name.
            for (int i = 0; i < nameAndContent.length; i += 2) {
                out.putNextEntry(new ZipEntry(nameAndContent[i]));
                out.write(nameAndContent[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    static String read(ZipFile zip, String name) throws Exception
    {
        ZipEntry entry = zip.getEntry(name);
        // Returns null for an absent entry instead of throwing.
        return entry == null ? null : IOUtils.toString(zip.getInputStream(entry), StandardCharsets.UTF_8);
    }

    private CopyJarMojo mojo(File inputDir, File target) throws Exception
    {
        CopyJarMojo mojo = new CopyJarMojo();
        set(mojo, "inputDir", inputDir);
        set(mojo, "targerJar", target);
        return mojo;
    }

    @Test
    public void mergesInputJarsWithoutTheirMetaInf() throws Exception
    {
        File target = jar(new File(tmp.getRoot(), "target/app.jar"), "META-INF/MANIFEST.MF", "own", "app/App.class", "app", "note.txt", "old");
        File dist = tmp.newFolder("dist");
        // This jar's manifest, "other", must not replace the target's manifest, as the assertion
        // expecting "own" shows.
        jar(new File(dist, "a.jar"), "META-INF/MANIFEST.MF", "other", "lib/A.class", "a");
        // Both the target and this jar hold note.txt, and the assertion expects this jar's "new"
        // to win over "old".
        jar(new File(dist, "b.jar"), "lib/b/B.class", "b", "note.txt", "new");
        mojo(dist, target).execute();

        try (ZipFile zip = new ZipFile(target)) {
            assertEquals("own", read(zip, "META-INF/MANIFEST.MF"));
            assertEquals("app", read(zip, "app/App.class"));
            assertEquals("a", read(zip, "lib/A.class"));
            assertEquals("b", read(zip, "lib/b/B.class"));
            assertEquals("new", read(zip, "note.txt"));
        }
        // The mojo must not leave folders with these names next to the target jar.
        assertFalse(new File(target.getParentFile(), "filePool").exists());
        assertFalse(new File(target.getParentFile(), "targetPool").exists());
    }

    @Test
    public void inputDirMissingOrEmptyLeavesTargetJar() throws Exception
    {
        File target = jar(new File(tmp.getRoot(), "app.jar"), "app/App.class", "app");
        // Saves the exact bytes first, so rewriting the jar even with equal entries fails the
        // comparison below.
        byte[] before = FileUtils.readFileToByteArray(target);
        mojo(new File(tmp.getRoot(), "missing"), target).execute();
        assertArrayEquals(before, FileUtils.readFileToByteArray(target));
        // For an empty folder only the entry content is checked, so the jar may be rewritten as
        // long as app/App.class survives.
        mojo(tmp.newFolder("empty"), target).execute();
        try (ZipFile zip = new ZipFile(target)) {
            assertEquals("app", read(zip, "app/App.class"));
        }
    }
}
