import java.awt.Component;
import java.awt.Image;

/*
* CloseRect.java
* Rectangle close transition: the start image shrinks to a rectangle
* while the end image is drawn around it.
*/

public class CloseRect extends BaseAction
{
	float progressX, progressY;
	int rectX, rectY, rectW, rectH,maxX,maxY;
	float progressW,progressH,halfW, stepX, decX,halfH, stepY, decY;

	public void stepForward()
	{
	step++;
		if(step>steps)
			{step = steps;
			return;
			}
		else if(frames[step]!=null) {currentImage = frames[step]; return;}
		else if(step==steps)
			{
			for(int i=0; i<size; i++)destPixels[i] =
						endPixels[i];

			showFrame(step);
			return;
			}

		//update the bounds:
		progressX = step*stepX; rectX = Math.round(progressX); progressW = width-step*decX; rectW = Math.round(progressW);
		// Example: width 100, steps 10 gives stepX 5 and decX 10. Step 1 gives rectX 5 and rectW
		// 90; step 5 gives 25 and 50.
		if(rectX>maxX)rectX = maxX;
			// The clamps keep the block inside the canvas.
			if(rectW+rectX>width)rectW= width-rectX;
		if(rectW<0)rectW=0;
		progressY = step*stepY; rectY = Math.round(progressY); progressH = height-step*decY; rectH = Math.round(progressH);
		if(rectY>maxY)rectY = maxY;
			if(rectH+rectY>height)rectH= height-rectY;
		if(rectH<0)rectH=0;
		// Every frame first restores the whole end image, because the start block covers less each
		// step and nothing else clears the area it left.
		copyRect(endPixels, destPixels,0,0,0,0,width,height); //full rect re-draw temporarily, due to rect approach
		// copyRect takes from-x, from-y, to-x, to-y, w, h. So the start block sits at (rectX,
		// rectY) and is rectW by rectH. In the example, step 1 keeps columns 5–94 and step 5 keeps
		// 25–74, shrinking toward the centre.
		copyRect(startPixels, destPixels,rectX,rectY,rectX,rectY,rectW,rectH);

		showFrame(step); //create the image and prepare the animation

		} //end stepForward

	public void stepBackward()
	{
		step--;
		if(step<0)	{step = 0;	return;	}
	else if(frames[step]!=null) {currentImage = frames[step]; return;}
	else if(step==0)
		{
		for(int i=0; i<size; i++)destPixels[i] =
					startPixels[i];

		showFrame(step);
		return;
		}
		step--; stepForward(); // a frame not built yet is drawn as the forward step draws it
		
	} //end stepBackward

	public void copyRect(int fromPixels[], int toPixels[], int fromX, int fromY, int toX, int toY,int w, int h)
	{
			int strideSrc = width;
			int strideDest = width;
			int index = strideSrc*fromY+fromX;
			int toIndex = strideDest*toY+toX;
			
			for (int k=0; k<h; k++, index+=strideSrc, toIndex+=strideDest)	
				for (int i=index, j=0, to = toIndex; j<w; j++, i++, to++)
		 				toPixels[to] = fromPixels[i];
		
	} //end copyRect




public void update() {stepForward();}
/**
 * Every prepare grabs the pixels of the given images again.
 */
protected void prepareGraphics(Component comp, Image img1, Image img2, int steps) {
	super.preparePixels(comp, img1,img2,steps);  //prepare the pixels here
	startPixels = new int[size];
	for(int i=0; i<size; i++)startPixels[i] = destPixels[i];

	if(this.steps==0) this.steps = 1; 
	halfW = (float)(width/2.0);
	 stepX = halfW/(this.steps);decX = (float)width/(this.steps);maxX = (int)halfW;
	halfH = (float)(height/2.0);
	stepY = halfH/(this.steps); decY = (float)height/(this.steps);maxY = (int)halfH;
	// progressW and progressH begin at the full size and fall by decX and decY each step, twice as
	// fast as rectX and rectY grow.
	progressW = width; progressH = height;
	progressX  = 0;progressY  = 0;
	 } //end prepareGraphics
} //end CloseRect
