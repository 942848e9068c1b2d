/*
 * Merges the contents of every regular file in inputDir into targerJar. Each file is unpacked by
 * Zipper.unzip into a filePool directory beside the jar, and top-level META-INF entries are
 * removed from that pool. The jar itself is unpacked into targetPool, the pool is copied over it,
 * and targetPool is zipped back onto targerJar. Both working directories are then deleted. Nothing
 * happens when inputDir is not a directory.
 */
package com.mc.zip_maven_plugin;

import java.io.File;
import java.io.IOException;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
 * Goal which unpacks every file in inputDir and merges its content
 * (without META-INF) into targerJar.
 * 
 * @goal copy-jar
 * 
 * @phase process-sources
 */
public class CopyJarMojo extends AbstractMojo
{
    /**  
     * @parameter default-value="dist" 
     */
    private File inputDir;
    /**  
     * @parameter default-value="target/testodps-1.0-SNAPSHOT.jar" 
     */
    private File targerJar;

	
    public void execute()   throws MojoExecutionException, MojoFailureException  
    {  
    	File targerDir=targerJar.getParentFile();
    	File filePool=new File(targerDir,"filePool");
    	File targerPool=new File(targerDir,"targetPool");
        
    	System.out.println("inputDir="+inputDir.getAbsolutePath()+",size:"+inputDir.length());
        System.out.println("targerJar="+targerJar.getAbsolutePath()+",size:"+targerJar.length());
    	if (inputDir.isDirectory()){
    		File[] files=inputDir.listFiles();
    		for (File file:files)
    		{
    			if (file.isFile()){
    				Zipper.unzip(file.getAbsolutePath(),filePool.getAbsolutePath());
    			}		
    		}
    		// filePool does not exist when nothing was unpacked
    		File[] poolFiles = filePool.listFiles();
    		if (poolFiles != null) {
    		for (File file : poolFiles) {
                // Only a top-level META-INF is removed; META-INF directories nested deeper in the
                // pool are kept.
                if("META-INF".equals(file.getName())){
                    org.apache.commons.io.FileUtils.deleteQuietly(file);
                }
            }
    		}

    		// The jar is unpacked after the META-INF cleanup, so the jar's own META-INF survives
    		// into the result.
    		Zipper.unzip(targerJar.getAbsolutePath(),targerPool.getAbsolutePath());
    		try {
    			// copyDirectory overwrites same-path files, so entries from inputDir files replace
    			// the jar's matching entries.
    			if (poolFiles != null)
				org.apache.commons.io.FileUtils.copyDirectory(filePool, targerPool);
			} catch (IOException e) {
				throw new MojoExecutionException("copyDirectoryToDirectory():"+e.getMessage(), e);
			}
			
    		Zipper.zip(targerPool.getAbsolutePath(),targerJar.getAbsolutePath());
    		// The pools are removed after zipping so the next run starts from empty directories;
    		// deleteQuietly ignores failures.
    		org.apache.commons.io.FileUtils.deleteQuietly(filePool);
    		org.apache.commons.io.FileUtils.deleteQuietly(targerPool);
    		
    		
    	} 
    	
    }

}
