/*
 * Packs the subdirectory dirName of inputDir into a zip using Ant's Zip task. Defaults are filled
 * in first, inputDir and dirName are then checked, and only then is the Ant task built. The task
 * gets a FileSet rooted at inputDir and filtered to paths under dirName, and it writes to
 * outputDir/zipFileName.
 */
package com.mc.zip_maven_plugin;

import java.io.File;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Zip;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.selectors.FilenameSelector;

/**
 * Goal which packs the directory dirName inside inputDir into a zip file.
 * 
 * @goal zip
 * 
 * @phase process-sources
 */
public class ZipMojo extends AbstractMojo
{
    /**  
     * 要打包的目录  
     *   
     * @parameter  
     */
    private File inputDir;  
    /**  
     * 生成在哪里？如果为null,放在inputDir中  
     * @parameter  
     */
    private File outputDir;  
    /**  
     * inputDir中要打包的子目录名  
     *   
     * @parameter  
     */ 
    private String dirName;  
    /**  
     * Zip包名,为空时使用dirName+".zip"  
     *   
     * @parameter  
     */ 
    private String zipFileName;  

	
    public void execute()   throws MojoExecutionException  
    {  
        if(outputDir==null){  
            outputDir = inputDir;  
        }  
          
        // Defaults are computed before validation, so a blank dirName yields "null.zip" here but
        // still fails at the check below before anything is written.
        if(zipFileName==null||zipFileName.trim().equals("")){  
            zipFileName = dirName+".zip";  
        }  
  
        if(inputDir==null||!inputDir.exists()){  
            throw new RuntimeException("[ERROR] file or dir not exists:"+inputDir);  
        }  
          
        if(dirName==null||dirName.trim().equals("")){  
            throw new RuntimeException("[ERROR] dirName is empty ");  
        }  
  
        //定义任务项目  
        Project pro = new Project();  
  
        //定义Ant中的zip打包任务  
        Zip zip = new Zip();  
  
        // Ant tasks and types need a Project set before they are configured or executed.
        zip.setProject(pro);  
  
        //设置zip包名  
        zip.setDestFile(new File(outputDir,zipFileName));  
  
        //创建Ant中的FileSet,用于给Zip添加文件集  
        FileSet fileSet = new FileSet();  
  
        fileSet.setProject(pro);  
  
        //设置要打包的目录  
        fileSet.setDir(inputDir);  
  
        //创建 过滤器  
        FilenameSelector fileName = new FilenameSelector();  
  
        // The pattern is relative to inputDir. For example, dirName "conf" matches conf/a.txt and
        // conf/sub/b.xml, and the entries keep the "conf/" prefix inside the zip.
        fileName.setName(dirName+"/**/*");  
  
        //给Fileset添加文件过滤  
        fileSet.addFilename(fileName);  
  
        //给zip添加文件集  
        zip.addFileset(fileSet);  
  
        //执行任务  
        zip.execute();  
    }  

}
