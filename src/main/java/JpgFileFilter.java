/*
 * Lets a Swing file chooser list directories plus files whose last extension, lower-cased, is
 * exactly jpg.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

public class JpgFileFilter extends FileFilter
    {
    public boolean accept(File f)
        {
        if(f.isDirectory())
            return true;

        // No dot gives null; "a.JPG" passes, "a.jpeg" fails.
        String extension = f.getName().lastIndexOf('.') < 0 ? null : f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase();

        if (extension != null) 
            return extension.equals("jpg");

        return false;
        }
    
    public String getDescription()
        {
        return "Jpg Images";
        }
    }
