import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

class ImageLoader extends JComponent
{
    Simple host;

    public ImageLoader(){}

    public void prepare()
    {
    }

    /**
     * createImage loads asynchronously. Waiting first makes getWidth and getHeight return real
     * sizes instead of -1, which the BufferedImage constructor would reject. The result is an ARGB
     * copy, or null if createImage throws or the image does not load (a missing or unreadable file
     * still gives -1).
     */
    public BufferedImage loadImage(String imagePath)
    {
        Image loadedImage;
        try
        {
            loadedImage = getToolkit().createImage(imagePath);
        }
        catch(Exception e)
        {
            return null;
        }
        
        waitForImage(loadedImage); // media tracker
        
        int bufferWidth = loadedImage.getWidth(null);
        int bufferHeight = loadedImage.getHeight(null);
        if (bufferWidth < 0 || bufferHeight < 0)
            return null;
        BufferedImage bufferedImage = new BufferedImage
        (
            bufferWidth, 
            bufferHeight, 
            BufferedImage.TYPE_INT_ARGB
        );
        Graphics g = bufferedImage.createGraphics();
        g.drawImage(loadedImage, 0, 0, null);
        g.dispose();
        return bufferedImage;
    }

    public BufferedImage renderImage(String text){return null;}
    
    public BufferedImage renderImageFor(String text, Simple host)
    {
        this.host = host;
        return renderImage(text);
    }
    
    public void setFrame(int frameNum){}

    public void setHost(Simple host)
    {
        this.host = host;
    }

    public void setDelay(int delayTime){}

    // blocks until the image has been loaded
    public void waitForImage(Image img)
    {
        // track images being loaded
        MediaTracker mt = new MediaTracker(this);

        // track this image
        mt.addImage(img, 0);

        // An interrupt ends the wait silently, and the image may then be incomplete.
        try
        {
            // wait for it to be loaded
            mt.waitForAll();
        }
        catch(InterruptedException ie){}
    }
}
