import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
* Applet that reads its button definitions from the applet parameters
* and shows each button as a transition canvas.
*/
public class Atr extends Applet
{
	/**
	 * One canvas per button. Stays null when the "Remarkables" parameter is missing; buttonCount
	 * then stays 0, so every loop over buttons is skipped.
	 */
	private Rtr buttons[];
	private int buttonCount =0;
	private int loadCount;
	private int buttonIndex =0;



	private String parameterValue;
	private String label;
	private String backgroundStyle;
	private Color backgroundColor;
	private Image backgroundImage = null;
	// Our runnable thread
	private Thread thread=null;
	private String version = "RS Atomix Buttons v1.0";

Image pictureImage = null;

	String pictureFile = "null";
	String loadingMessage = "Loading...Please Wait";

/**
 * A non-null image comes back at once. A null one is only waited on, about 15 × 0.4 s = 6 s, and
 * still comes back null.
 */
Image waitForImage(Image img) {
		int count;

		if(img!=null)return img; //return it if fully loaded quickly
		for(count = 0; count<15; count++)
				{
				// Wait about 6 seconds in increments of .4 seconds
					try {Thread.sleep(400);}catch (Exception e){} 
					}//end count loop

	// didn't load, return it anyway so the caller can check it
		return img;
	}//end waitForImage


/**
 * Tries a resource bundled with the applet first, then the document-relative URL through a
 * MediaTracker. Synchronized so only one load runs at a time on this applet.
 */
synchronized Image loadImage(String name)
	{
	  Image image = null;
	  URL url = null;

		try
			{	// Create URL of image to be loaded
				// A malformed name leaves url null. The resource loader then throws inside its own
				// try and returns null.
				url = new URL(getDocumentBase(), name);
				}
			catch(Exception e)	{}
		try //see if the image is built into the applet first
		   {
			image = loadImageFromResource(url);//must be a builtin or resource jar...
			}//end try for Resources
		catch(Error e){}

	// Fall back to loading the image through a MediaTracker
		image = loadImageWithTracker(url, image);
		image = waitForImage(image);

		if(image!=null)		{
				  	// Blocks until the width is known or the image has failed, so callers never get
				  	// a loaded image whose width is still -1.
				  	while(image.getWidth(this)<0 && (checkImage(image, this) & ERROR)==0) {try{Thread.sleep(200);}catch(Exception e){}}
					}
		return image;
	}//end LoadImage	

/**
 * The resource name is the full URL string. A null url throws inside the try and is swallowed,
 * giving null.
 */
Image loadImageFromResource(URL url)
	{
		Image img = null;
		try{
		String name = url.toString(); //get name
	// load the image
		int current_bytes=0;
		byte[] data = new byte[1025];//increase buffer size, just in case
		InputStream fin = null;
		byte[] imageBytes = null;

   // open stream for resource
		fin=null;
		// The loop below runs at most once: the break exits after the first pass, and a missing
		// resource skips it.
		fin=(getClass()).getResourceAsStream(name);

  // read the resource data in
		while(fin!=null)
  		{
   		ByteArrayOutputStream byteStream = new ByteArrayOutputStream(1024);//increase bytes
   		try {
     		// Reads up to 1024 bytes per call until read returns -1. The buffer holds one spare
     		// byte.
     		while(current_bytes != -1) {
      		current_bytes = fin.read(data, 0, 1024); //increase bytes
      		if (current_bytes != -1) {
       					byteStream.write(data, 0, current_bytes);
        				byteStream.flush(); }} //end while
     				imageBytes = byteStream.toByteArray();
     				byteStream.close();
     				fin.close(); 
				}//end try
   		catch (IOException e)  //if there is a Resource error, signal it!
   			{
    			// A read error discards the partial data, so no image is created.
    			imageBytes = null;
   		 	}

  			if(imageBytes!=null)
   				{
      		img = getToolkit().createImage(imageBytes);
				prepareImage(img, this);
 			}
      break; //done...exit
      } //end while

    }//end try
    catch(Throwable t){	}//catch any weird error here...and try the next way
    return img;
} //end loadImageFromResource

Image loadImageWithTracker(URL url, Image img)
	{

	// Skips the tracker when the resource load already produced an image.
	if(img!=null) return img; //return if got it on first try without errors

 		// Up to seven attempts. The third to sixth use the default toolkit, the others the
 		// applet's getImage. Setting count to 100 ends the loop on the first load without a
 		// tracker error.
 		for(int count = 0; count<7; count++)
			{
			try {
	 			MediaTracker tracker = new MediaTracker(this);
	 			if(count>1&&count<6)
	   			{img = Toolkit.getDefaultToolkit().getImage(url);}
	 			else img = this.getImage(url);
	 			Thread.yield();
	 			try{
					tracker.addImage(img, 1);
					tracker.waitForID(1);
					}//end try
 				catch(Exception e) 
					{img = null; 
					}//end catch

 				// An errored load clears img, so failing on the last attempt returns null.
 				if(tracker.isErrorID(1)){img = null; }
 				else count = 100;
				}//end try
	  	catch(Exception e){}

		}//end for

     return img;

} //end loadImageWithTracker	

	/**
	* Called by a web browser when it no longer needs to cache the
	* applet, or when it needs to reload it.
	*
*/
	public void destroy()
	{
	// Stops each runner and disposes its transition, dropping the cached frame images before the
	// button reference is cleared.
	for (int i=0; i<buttonCount; i++)
			{
			if (buttons[i].runner != null)
				{
				if(buttons[i].runner.isAlive()) buttons[i].runner.stop();
				buttons[i].runner = null;
				try{
					if(buttons[i].transition!=null) {buttons[i].transition.dispose(); buttons[i].transition=null;}
					}
					//ignore
				catch(Throwable t) { }
				
				}
			buttons[i] = null;
		}//end for

	buttons = null;
	if(!System.getProperty("java.version").startsWith("1.0"))
		System.gc(); //recycle if JavaVM is 1.1 or newer.
	}//end destroy

	// Read the parameters for the applet and create
	// the correct number of button canvases
	public void init() {	System.out.println("Atomix Buttons Applet Version 1.2");
						

		parameterValue = getParameter("Remarkables");
		setLayout(null);						

		if(parameterValue!=null)
			{
			
			// The count and the hex BackGroundColor must both parse, or parseInt throws and init
			// stops. Example: "FF8000" gives red 255, green 128, blue 0.
			buttonCount = Integer.parseInt(parameterValue);
			parameterValue = getParameter("BackGroundColor");
			backgroundColor = new Color(Integer.parseInt(parameterValue, 16));
			setBackground(backgroundColor);
			parameterValue = getParameter("BackGroundImage");
			backgroundImage = null;
			// An empty or literal "null" value means no background image.
			if(parameterValue!=null && !parameterValue.equals("")&&!parameterValue.equals("null")) 
				backgroundImage = getImage(getDocumentBase(), parameterValue);
			backgroundStyle = getParameter("BGIStyle");

			//load the default picture
			pictureFile =getParameter("PictureFile");
			// A missing PictureFile, or one reading "null" in any case, leaves pictureImage null
			// for every button.
			if(pictureFile==null)
				{pictureImage = null;}
			else if(pictureFile.equalsIgnoreCase("null"))	
				{pictureImage = null;}
			else pictureImage = loadImage(pictureFile);

		buttons = new Rtr[buttonCount];

			for (int i=0; i<buttonCount; i++)
			{
				buttonIndex = 0;
				// Button i is configured by the parameter "btn" + i, for i from 0 to
				// buttonCount-1.
				parameterValue = getParameter("btn"+i);
				buttons[i] = new Rtr(this,parameterValue, pictureImage);
				add(buttons[i]);
			}} //end if

	}//end init

	// Draw the background and reshape the buttons to their positions
	public void paint(Graphics g)
	{
		// For "center" the image is offset by half the spare space: a 200-wide applet and an
		// 80-wide image draw at x = 60. Without a BGIStyle the image is drawn at the origin.
		if(backgroundImage!=null)
		{if(backgroundStyle==null || backgroundStyle.equals("origin"))
				g.drawImage(backgroundImage, 0, 0, this);
			else if(backgroundStyle.equals("center")) 
	   				g.drawImage(backgroundImage, (bounds().width - backgroundImage.getWidth(this)) / 2,
					(bounds().height - backgroundImage.getHeight(this)) / 2,
					backgroundImage.getWidth(this),
					backgroundImage.getHeight(this),
					this);
			else if(backgroundStyle.equals("scale"))
	       	g.drawImage(backgroundImage, 0, 0, bounds().width, bounds().height, this);
			else if(backgroundStyle.equals("tile"))
				{
				int tileHeight = backgroundImage.getHeight(this);
				int tileWidth = backgroundImage.getWidth(this);
				int areaHeight = bounds().height;
				int areaWidth = bounds().width;
				// Width and height are -1 until the image is loaded. A step of 0 or less would
				// never advance the tiling loops.
				if(tileHeight>0&&tileWidth>0)
				  for(int i=0; i<areaHeight; i+=tileHeight)	
					for(int j=0; j<areaWidth; j+=tileWidth)	
        					g.drawImage(backgroundImage, j, i, this);
				} //end tile

		} ////end if backgroundImage!=null

		// Make sure the insets have been included
		Insets insets = insets();
		// Reshape our children to their correct positions
		for (int i=0; i<buttonCount; i++)
			buttons[i].reshape(
				buttons[i].canvasX + insets.left,
				buttons[i].canvasY + insets.top,
				buttons[i].canvasWidth,
				buttons[i].canvasHeight);

	}

	/**
	* Called when the applet is started from within a web browser.
	* Creates and starts a new runner thread for each button.
	*/
	public void start()
	{
		// Create a thread for the transition runner
		for (int i=0; i<buttonCount; i++)
		{
			buttons[i].runner = null;
			if (buttons[i].runner == null)
			{
				// Create a thread for the transition runner
				buttons[i].runner = new Thread(buttons[i]);
				buttons[i].runner.start();
			}
		}

	}

	/**
	* Called when the user visits another page while the applet is
	* running. Clears the references to the buttons' runner threads.
	*/
	public void stop()
	{
		// Release the transition runners
		for (int i=0; i<buttonCount; i++)
			if (buttons[i].runner != null)
			{
				// This method only clears the references; it calls nothing on the threads.
				buttons[i].runner = null;
			}
	} //end stop

} //end class
