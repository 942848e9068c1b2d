/*
 * Tests ZipMojo with only inputDir and dirName set. It must pack inputDir/dirName into
 * inputDir/dirName.zip with each entry prefixed by the folder name and leave out files outside
 * that folder. A missing inputDir or a blank dirName must throw a RuntimeException with a matching
 * message. The reflective set helper is also used by CopyJarMojoTest.
 */
package com.mc.zip_maven_plugin;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipMojoTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Sets a private parameter field as Maven does. */
    static void set(Object mojo, String name, Object value) throws Exception
    {
        // getDeclaredField only searches the mojo's own class, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = mojo.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(mojo, value);
    }

    @Test
    public void packsDirNameIntoInputDirByDefault() throws Exception
    {
        File in = tmp.getRoot();
        FileUtils.write(new File(in, "conf/a.xml"), "<a/>", "UTF-8");
        FileUtils.write(new File(in, "conf/sub/b.txt"), "b", "UTF-8");
        FileUtils.write(new File(in, "top.txt"), "top", "UTF-8");
        ZipMojo mojo = new ZipMojo();
        set(mojo, "inputDir", in);
        set(mojo, "dirName", "conf");
        mojo.execute();

        // No output path is set, so the zip is expected at inputDir/conf.zip, with entries such as
        // conf/a.xml rather than a.xml.
        try (ZipFile zip = new ZipFile(new File(in, "conf.zip"))) {
            assertNotNull(zip.getEntry("conf/a.xml"));
            assertNotNull(zip.getEntry("conf/sub/b.txt"));
            assertNull(zip.getEntry("top.txt"));
        }
    }

    @Test
    public void missingInputDirOrEmptyDirNameThrows() throws Exception
    {
        ZipMojo mojo = new ZipMojo();
        set(mojo, "inputDir", new File(tmp.getRoot(), "missing"));
        set(mojo, "dirName", "conf");
        String message = assertThrows(RuntimeException.class, mojo::execute).getMessage();
        assertTrue(message, message.contains("not exists"));

        mojo = new ZipMojo();
        set(mojo, "inputDir", tmp.getRoot());
        set(mojo, "dirName", " ");
        message = assertThrows(RuntimeException.class, mojo::execute).getMessage();
        assertTrue(message, message.contains("dirName is empty"));
    }
}
