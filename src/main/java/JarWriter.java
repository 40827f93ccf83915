/*
 * Writes a JAR file. The constructor opens it, each addFile copies one file's bytes into an entry
 * named after that file's base name, and close finishes the archive. Call addFile only between the
 * constructor and close; after close, or after a failed constructor, addFile just prints its
 * error. Failures are printed to standard output rather than thrown.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

class JarWriter{

    File file=null;

    byte[] buffer=new byte[1024];
    java.io.FileOutputStream outputStream=null;
    java.util.jar.JarOutputStream jarStream=null;
    Vector addedNames=null;
    
    public JarWriter(String fileName){
        try{
            file=new File(fileName);
            outputStream=new FileOutputStream(file);
            jarStream=new JarOutputStream(outputStream);
        }catch(Exception e){
            System.out.println("Jar Exception:Constructor");
            return;
        }
        addedNames=new Vector(12,5);
    }

    public void addFile(String fileName){
        try{
            File inputFile;
            FileInputStream inputStream;

            inputFile=new File(fileName);
            String entryName=inputFile.getName();
            // Entries are keyed by base name only, so a second a.txt from another folder is
            // skipped without a message.
            if(addedNames.contains(entryName)){
                return;
            }
            inputStream=new FileInputStream(fileName);

            JarEntry entry=new JarEntry(entryName);

            jarStream.putNextEntry(entry);
            int n=0;
            while((n=inputStream.read(buffer))!=-1){
                jarStream.write(buffer,0,n);
            }
            inputStream.close();
            jarStream.closeEntry();
            addedNames.add(entryName);
        }catch(Exception e){
            System.out.println("Jar Exception:adding file "+fileName);
        }
    }

    public void close(){
        try{
            jarStream.close();
            outputStream.close();

        }catch(Exception e){
            System.out.println("Jar Exception:Finishing");
        }
        addedNames=null;
    }

}
