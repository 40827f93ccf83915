/*
 * Shows license text from license.txt in the working directory and records that it was shown.
 * recordLicenseAcceptance looks for a lic.nfo marker in the same directory. When the marker is
 * absent, it calls showLicense and then writes the marker, so later runs from that directory skip
 * the dialog. showLicense opens a LicenseDialog on a new Frame only when the file exists and
 * yields some text. checkJavaVersion stands apart and reports whether the runtime's version string
 * sorts at or after 1.2.
 */
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class LicenseChecker
{
    static void showLicense()
    {
        String baseDir = System.getProperty("user.dir");
        
        String licensePath = new StringBuffer(String.valueOf(baseDir))
                                  .append(File.separator)
                                  .append("license.txt")
                                  .toString();
                                  
        File licenseFile = new File(licensePath);
        
        String licenseText = null;

        if(licenseFile.exists())
        {
            try
            {
                // A single read fills at most 5012 bytes, so only that much of a longer file is
                // shown.
                byte [] licenseBuffer = new byte[5012];
                FileInputStream fis = new FileInputStream(licenseFile);
                int numRead = fis.read(licenseBuffer);
                // An empty file reads -1, which leaves licenseText null, so no dialog opens.
                if (numRead!=- 1)
                {
                    licenseText = new String(licenseBuffer, 0, numRead);
                }
                fis.close();
            }
            catch(Exception e)
            {
                System.out.println("Error Reading License File");
                // On a read error nothing is shown, and the caller still goes on to write the
                // marker.
                return;
            }
            
            if(licenseText != null)
            {
 
                Frame p = new Frame();
                LicenseDialog ld = new LicenseDialog
                                        (
                                            p, 
                                            "License", 
                                            licenseText
                                        );   
                ld.addWindowListener(
                    new WindowAdapter()
                    {
                        public void windowClosing(WindowEvent e)
                        {
                        }
                    }
                );
                ld.show();
            }
        }
    }
    
    // displays the license and records that it has been read.
    static void recordLicenseAcceptance()
    {
        String baseDir = System.getProperty("user.dir");
        String filePath = new StringBuffer(String.valueOf(baseDir)).append(File.separator).
                                              append("lic.nfo").toString();
        File acceptanceFile = new File(filePath);
        
        // Once the marker is missing, it is written whether or not the license file was found or
        // displayed.
        if(!acceptanceFile.exists())
        {
            showLicense();
                
            String acceptanceString = "License Read and Agreed";
            int strLength = acceptanceString.length();
            
            try
            {
                FileOutputStream fos = new FileOutputStream(acceptanceFile);
                byte [] outBuffer = new byte[strLength];
                // This getBytes form keeps the low byte of each char, which matches this plain
                // ASCII text.
                acceptanceString.getBytes(0, strLength, outBuffer, 0);
                fos.write(outBuffer);
                fos.close();
            }
            catch(Exception e)
            {
                System.out.println("Error writing license!");
            }
        }
    }
    
    static boolean checkJavaVersion()
    {
        try
        {
            String jVersion = null, jVendor = null;
            jVersion = System.getProperty("java.version");
            jVendor = System.getProperty("java.vender");
            
            // Compares strings, not numbers: "1.8.0" passes because 8 sorts after 2, while "1.1.8"
            // fails.
            if(jVersion.compareTo("1.2") < 0)
            {
                System.out.println            
                (
                    "This software requires JVM version 1.2 or higher!"
                );
                
                return false;
            }
        }
        catch(Exception e)
        {
           // Any exception here, such as a SecurityException from getProperty or a null version
           // string, leaves the check passing.
           ; // not allowed access to props??
        }
        return true;
    }
}
