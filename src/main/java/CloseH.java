import java.awt.Component;
import java.awt.Image;

/*
* CloseH.java
* Horizontal close transition: slices of the end image grow in from
* both sides toward the middle.
*/

public class CloseH extends BaseAction
{
	int leftDstX, rightDstX,leftSrcX,rightSrcX, leftDstY, rightDstY, leftSrcY, rightSrcY,slice, sliceHeight,
    		halfWidthInt,ceilHalf;
	float offsetX,offsetY,halfWidth, halfWidthMinusOne, stepSize, progress, scale;
	int midX,midY,midWidth, midHeight;

	public  void stepForward()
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
		// Example: width 100, steps 10 gives stepSize 5. At step 2 the slice is 10 columns wide.
		// The slice caps at halfWidthInt+1 = 50, a full half.
		progress += stepSize; 
		slice = Math.round(progress);
		if(slice>(halfWidthInt+1))slice = halfWidthInt+1;
		leftSrcX = halfWidthInt-slice+1;
		rightDstX = width-slice;

		// copyRegion's order is from-x, from-y, to-x, to-y. So leftSrcX and rightSrcX are source
		// columns in the end image, and leftDstX and rightDstX are destination columns. In the
		// example, end columns 40–49 land at 0–9, and 50–59 land at 90–99.
		copyRegion(endPixels, destPixels, leftSrcX, leftSrcY,leftDstX,	leftDstY,slice, sliceHeight);
		copyRegion(endPixels, destPixels, rightSrcX, rightSrcY,rightDstX, rightDstY, slice, sliceHeight);

			showFrame(step); //create the image and prepare the animation
		} //end stepForward

	public  void stepBackward()
	{
		step--;
	if(step<0)	{
		step = 0;
			return;
		}
	else if(frames[step]!=null) {currentImage = frames[step]; return;}
	else if(step==0)
		{
		for(int i=0; i<size; i++)destPixels[i] =
					startPixels[i];
		progress = 0; //reset progress since we are back at the start
		showFrame(step);
		return;
		} //end else if
		progress = step*stepSize; 
		slice = Math.round(progress);
		if(slice<0)slice = 0;
		leftSrcX = halfWidthInt-slice+1;
		rightDstX = width-slice;
		// Stepping back shrinks the slices, so the start image is restored over the middle band.
		// midY stays 0, so the band spans the full height.
		midX = leftDstX+slice;
		midWidth = rightDstX-midX;

		copyRegion(endPixels, destPixels, leftSrcX, leftSrcY,leftDstX,	leftDstY,slice, sliceHeight);
		copyRegion(endPixels, destPixels, rightSrcX, rightSrcY,rightDstX, rightDstY, slice, sliceHeight);
		copyRegion(startPixels, destPixels, midX, midY,midX, midY, midWidth, midHeight);

		showFrame(step); //create the image and prepare the animation
		} //end stepBackward


/**
 * Both arrays use the canvas width as stride. There is no clipping, so regions must lie inside the
 * width × height array.
 */
public void copyRegion(int fromPixels[], int toPixels[], int fromX, int fromY, int toX, int toY,int w, int h)
		{
		int strideSrc = width;
		int strideDest = width;
		int index = strideSrc*fromY+fromX;
		int toIndex = strideDest*toY+toX;
		
		for (int k=0; k<h; k++, index+=strideSrc, toIndex+=strideDest)	
				for (int i=index, j=0, to = toIndex; j<w; j++, i++, to++)
 					toPixels[to] = fromPixels[i];
		
	} //end copyRegion




public void update() {stepForward();}

protected void prepareGraphics(Component comp, Image img1, Image img2, int steps) {
	super.preparePixels(comp, img1,img2,steps);  //prepare the pixels here
	startPixels = new int[size];
	for(int i=0; i<size; i++)startPixels[i] = destPixels[i];

	if(this.steps==0) this.steps = 1; //avoid division by zero

	// Recomputed on every prepare, with the pixels.
	halfWidth = (float)(width/2.0); halfWidthMinusOne = (float)((width-1.0)/2.0); stepSize = halfWidth /this.steps;
	progress  = 0;
	leftDstX = 0;
	leftSrcY = 0;
	rightSrcY = 0;

	leftDstY = 0;
	rightDstY = 0;

	sliceHeight =   height;

	// Width 100 gives halfWidthInt 49 and ceilHalf 50.
	halfWidthInt = (int)halfWidthMinusOne;
	ceilHalf = halfWidthInt+1;
	rightSrcX = ceilHalf;

	midHeight =height;

	} //end prepareGraphics
} //end CloseH
