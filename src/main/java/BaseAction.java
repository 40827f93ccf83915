import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/*
* Base class for pixel based transitions between a start image and an end image.
* Frames are cached once they have been built.
*/
public abstract class BaseAction
{
	public Image  currentImage;
	public Graphics graphics;
	public int currentAction;
	Component component;
	int steps;
	int width, height, size;			 // target canvas size


	int[] startPixels, endPixels, destPixels;
    int step;
	Image startImage, endImage;

	MemoryImageSource memMap;

	/**
	 * Holds steps+1 slots. frames[0] is the start image and frames[steps] the end image; the rest
	 * are built on demand.
	 */
	Image[] frames;

	void stepForward(){}
	void stepBackward(){}

	/**
	 * Once every frame is cached, the pixel arrays are no longer needed and are dropped to free
	 * memory.
	 */
	public boolean isComplete()
	{
	boolean finished = true;

	for(int i=0; i<steps+1; i++)
			{
			if(frames[i]==null)finished = false;
			} 
	if(finished){
		startPixels = null; endPixels = null; destPixels = null;
	}
		return finished;
	}//end isComplete

	/**
	 * memMap reads destPixels, so destPixels must already hold frame n. The last frame reuses
	 * endImage instead of building a copy.
	 */
	public void showFrame(int n)
	{
	if(n!=steps)
		{
		currentImage = component.createImage(memMap); //create image using memory map here
		component.prepareImage(currentImage, null); //(no waiting)
		frames[n] = currentImage;
		} //end if
	else {currentImage = endImage; frames[steps]=endImage; isComplete(); }
	}

	public void update(){}
	public void flushFrames()
	{

		// Only interior frames are flushed; the endpoints are the caller's own start and end
		// images.
		if(frames!=null)
			{	for(int i=1; i<steps; i++)
				{	if(frames[i]!=null)
					{frames[i].flush(); frames[i] = null;}
				}
			}//end if
	//else do nothing
	}//end flushFrames


	/**
	 * Leaves frames and the pixel arrays null, so the action has to be prepared again before any
	 * step.
	 */
	public void dispose(){
		startPixels = null; endPixels = null; destPixels = null;
		if(frames!=null){
		for(int i=1; i<steps; i++)	//don't kill the first and last ones
		  { if(frames[i]!=null) 
			{	frames[i].flush(); frames[i] = null;	}
		 }
		frames[0] = null; frames[steps] = null; // kill endpoints!
		frames = null;
		}//end if frames !=null
		startImage=null;
		endImage = null;}
	
	public void allocateFrames(){
		frames = new Image[steps+1];
		for(int i=0; i<steps+1; i++)
			frames[i]=null;

	}//end allocateFrames(
	
	
	public void setSource(String s)	{}

	void prepareGraphics(Component comp, Image img1, Image img2, int num_steps)
		{	try {
			steps = num_steps;
		component = comp;	step = 0;
		startImage = img1; //save img
		endImage = img2; //
		width = component.bounds().width;
		height= component.bounds().height;
		// Size falls back from the component bounds to the start image, then the end image.
		// getWidth(null) is -1 while unknown, hence the repeated checks.
		if(width<=0) width = img1.getWidth(null);
		if(height<=0) height = img1.getHeight(null);
		if(width<=0) width = img2.getWidth(null);

		if(height<=0) height = img2.getHeight(null);
		if(width<=0) width = component.bounds().width; 
		if(height<=0) height = component.bounds().height;
		// An 80 × 20 canvas gives size 1600 ints per pixel array.
		size = width*height;
			try
			{
			currentImage = comp.createImage(width,height);
			graphics = currentImage.getGraphics();
			graphics.drawImage(img1,0,0,null);
			}//end try
		catch(Throwable t) {System.out.println("Throwable caught in prepare graphics");
		t.printStackTrace();}
	} //end try
	catch(Throwable t) {System.out.println("Exception in PrepareGraphics of BaseAction ");
		t.printStackTrace();}

		}

	void preparePixels(Component comp, Image img1, Image img2, int num_steps)
		{	
		try
		{	step = 0;
		steps = num_steps;
		component = comp;
		startImage = img1; //save img
		endImage = img2; //
		width = component.bounds().width;
		height= component.bounds().height;
		if(width<=0) width = img1.getWidth(null);
		if(height<=0) height = img1.getHeight(null);
		if(width<=0) width = img2.getWidth(null);
		if(height<=0) height = img2.getHeight(null);
		if(width<=0) width = component.bounds().width; 
		if(height<=0) height = component.bounds().height;
		size = width*height;
		// destPixels first holds the start image. memMap wraps this same array, so later writes to
		// it show up in frames built from memMap.
		destPixels = new int[size];
		PixelGrabber myGrabber = new 
			PixelGrabber(img1.getSource(),0,0,width,height,destPixels,0,width);
		try{myGrabber.grabPixels();}
		catch(InterruptedException inte)
			{System.out.println("Exception for pixel grabber for image 1");
			destPixels = null;	}	//output a message for the debugger
		endPixels = new int[size];
		PixelGrabber myGrabberTwo = new 
			PixelGrabber(img2.getSource(),0,0,width,height,endPixels,0,width);
		try{myGrabberTwo.grabPixels();}
		catch(InterruptedException inte)
			{System.out.println("Exception for pixel grabber for image 2");
				endPixels = null;	}	//output a message for the debugger
		try
			{
			memMap = new MemoryImageSource(width, height, destPixels ,0, width); }
		catch(Throwable t) {System.out.println("Exception creating MIS in BaseAction ");
			t.printStackTrace();}
			try{
			currentImage = startImage;
			allocateFrames();
			frames[0] = startImage; //store the start frame
			}//end try
			catch(Throwable e){System.out.println("Exception in cache block of BaseAction  "); e.printStackTrace();}
	} //end try
	catch(Throwable t) {System.out.println("Exception in Generic PreparePixels of BaseAction ");
		t.printStackTrace();}

		} //end preparePixels


} //end base Action
