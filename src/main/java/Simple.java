/*
 * Builds and shows the window of a button image maker. main checks the Java version, records
 * license acceptance and shows a centred progress frame while a Simple component is set up and a
 * ButtonMakerPanel is built around it, then opens the centred main frame. The component keeps
 * style settings in params and the rendered picture in image: initialize creates the renderer once
 * and renders, paintComponent wraps the image in an icon and draws it, and saveImage writes it as
 * a JPEG file.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class Simple extends JComponent
    {
    ImageIcon icon = null;

    AppletEditor source;

    String runMode = "dep";
    String sizeMode = "indep";

    int originalWidth = 0;
    int originalHeight = 0;

    String sourceName = null;

    String updateMode = "noupdate";
    int variant = 3;

    JpegQualityDialog jpegDialog;

    int widthPercent = 50;
    int heightPercent = 80;

    StylePreview params;
    boolean initialized = false;
    Color background = Color.white;
    int index = 0;
    int lastIndex = index - 1;

    static JFrame ownerFrame;
    static JFrame mainFrame;

    BufferedImage image;
    
    ImageLoader renderer = null;

    /**
     * Static so setOptions can reach the panel built in main; it stays null until main assigns it.
     */
    static ButtonMakerPanel preview;

    int computedWidth = 0;
    int computedHeight = 0;

    /**
     * The source editor may be null, as main passes; image stays null until renderImage runs, so
     * earlier paints show only the background.
     */
    public Simple(int variant, AppletEditor source)
        {
        setBackground(background);
        setPreferredSize(new Dimension(350,250));
                
        this.variant = variant;
        
        params = new StylePreview();
        image = null;
        
        this.source = source;
        }

    /**
     * Appends ".jpg" unless the name already ends with it, so "btn" becomes "btn.jpg". The check
     * is case-sensitive, so "btn.JPG" becomes "btn.JPG.jpg". Returns the adjusted name, or null
     * when the file could not be written.
     */
    public String saveImage( String name )
        {
        int outputQuality = 90;
        FileOutputStream out = null;
        // A null name throws inside the try and likewise returns null; on any failure the stream,
        // if it was opened, is closed before null is returned.
        try
            {
            if(!name.endsWith(".jpg"))
                name = name + ".jpg";
            
            File output = new File(name);
            out = new FileOutputStream(output);
            
            (new JpegEncoder(image, outputQuality, out)).encode();
            out.close();
            }
        catch(Exception e)
            {
            System.out.println("Error writing image ");
            e.printStackTrace();
            try { if(out != null) out.close(); } catch(Exception ce) {}
            name = null;
            }
            
        return( name );
        }

    public void updateIcon()
        {
        // With no rendered image the icon is cleared so paintComponent draws only the background.
        if(image == null)
            {
            icon = null;
            return;
            }

        icon = new ImageIcon(image);
        }

    public void computeSize()
        {
        computedWidth = 0;
        computedHeight = 0;

        // The measurer fills its width and height fields from the button text and font settings;
        // those are then enlarged by the percentage margins.
        TextMeasurer m = new TextMeasurer();

        m.measure(params.buttonText,params.fontName,params.fontStyle,params.fontSize); 
        
        computedWidth = m.width;
        computedHeight = m.height;

        // Adds the percentage on top of the measured size: a width of 100 with widthPercent 50
        // gives 100 * 150 / 100 = 150, and a height of 20 with heightPercent 80 gives 36,
        // truncated toward zero.
        computedWidth = (int)((computedWidth * (100.0 + widthPercent)) / 100.0);
        computedHeight = (int)((computedHeight * (100.0 + heightPercent)) / 100.0);
        
        // Writes the result back so the style settings carry the new size.
        params.width = computedWidth;
        params.height = computedHeight;
        }
        
    public void initialize()
        {
        // paintComponent calls this on every paint, so the flag makes only the first call create
        // the renderer and render.
        if(initialized)
            return;

        renderer = new TextImageRenderer();
        renderer.setHost(this);
        renderer.setDelay(1);
        
        // The renderer has to be set first, since renderImage calls it.
        renderImage();

        initialized = true;
        }

    public void setOptions(int originalWidth, int originalHeight, String sizeMode, String runMode)
        {
        this.runMode = runMode;
        this.sizeMode = sizeMode;

        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;

        // preview is still null when main calls this before building the panel, so the refresh is
        // skipped then.
        if(preview != null)
            {
            preview.propertiesPanel.refreshSizeEnabled();
            }
        }
        
    public static void main( String argv[] )
        {        
        // Exits when the version string sorts before "1.2" in plain string order.
        if(System.getProperty("java.version").compareTo("1.2") < 0)
            {
            System.out.println("This software requires Java Runtime Environment version 1.2 or higher!");
            System.out.println("JRE 1.2 can be downloaded at http://java.sun.com/products/jdk/1.2/jre/index.html");
            System.exit(0);
            }
            
        LicenseChecker.recordLicenseAcceptance();

        // The same counter is handed to the progress frame and to the panel being built.
        ProgressCounter progress = new ProgressCounter();
                
        ProgressFrame loader = new ProgressFrame(progress);

        int loadWidth = 200;
        int loadHeight = 80;
        int loadFrameWidth = 200;
        int loadFrameHeight = 70;

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int loadLeft = 0;
        int loadTop = 0;
        
        // Centres when it fits, else pins to the edge: a 1024-pixel-wide screen gives (1024 - 200)
        // / 2 = 412; centring uses 200 by 80 while the frame itself is 200 by 70.
        if(screen.width > loadWidth)
            loadLeft = (screen.width - loadWidth) / 2;

        if(screen.height > loadHeight)
            loadTop = (screen.height - loadHeight) / 2;
        
        loader.setBounds(loadLeft, loadTop, loadFrameWidth, loadFrameHeight);
        loader.setVisible(true);
        loader.toFront();

        // Built without a source editor; initialize renders the first image before the panel is
        // created around it.
        Simple simple = new Simple(3,null);
        simple.initialize();
        simple.setOptions(0,0,"indep","indep");

        preview = new ButtonMakerPanel(simple, progress);

        loader.setVisible(false);

        mainFrame = new JFrame("Button Image Maker");
        mainFrame.setBackground(Color.lightGray);
        mainFrame.getContentPane().setLayout(new BorderLayout());
        mainFrame.getContentPane().add("Center", preview);
        mainFrame.addWindowListener(new ExitOnClose());

        int width = 500;
        int height = 400;

        int frameWidth = 500;
        int frameHeight = 430;

        int left = 0;
        int top = 0;
        
        // Same centring as the loader, using 500 by 400 for a frame 30 pixels taller.
        if(screen.width > width)
            left = (screen.width - width) / 2;

        if(screen.height > height)
            top = (screen.height - height) / 2;
        
        mainFrame.setBounds(left, top, frameWidth, frameHeight);
        mainFrame.show();
        }

    /**
     * Ends the whole program with status 0 when the main window is closed.
     */
    public static final class ExitOnClose extends WindowAdapter
        {
        public void windowClosing(WindowEvent e)
            {
            System.exit(0);
            }
        }    

    public void paintComponent(Graphics g)
        {        
        initialize();
        // Rebuilds the icon from the current image on each paint, so a new render shows after the
        // next repaint.
        updateIcon();
        
        g.setColor(background);
        g.fillRect(0,0,300,250);
      
        if(icon != null)
          icon.paintIcon(this,g,0,0); 
        }
    
    public void resetUpdateMode()
        {
        updateMode = "noupdate";
        }
    
    public void renderImage()
        {
        // Replaces the image with a fresh render of the button text and asks for a repaint.
        image = renderer.renderImage(params.buttonText);
        repaint();
        System.gc();
        }
}
