import java.awt.Component;
import java.awt.Image;

/*
* BlocksH.java
* Horizontal blocks transition: rows of the end image are copied
* over the start image block by block.
*/

public class BlocksH extends BaseAction
{

void stepForward()
{
	step++;
	if(step>steps)
		{
		step = steps;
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
	wipeBlocksHorizontal(startPixels,endPixels,destPixels, step, steps);
	showFrame(step); 
} //end stepfordward

void stepBackward()
{
	step--;
	if(step<0)
		{step = 0;
		return;
		}
	else if(frames[step]!=null) {currentImage = frames[step]; return;}
	else if(step==0)
		{
		for(int i=0; i<size; i++)destPixels[i] =
					startPixels[i];
		showFrame(step);
		return;
		} //end else if
	// Rebuilt from the start image, because destPixels may hold a later frame.
	for(int i=0; i<=step; i++) wipeBlocksHorizontal(startPixels,endPixels,destPixels, i, steps);
	showFrame(step); 
} //end stepBackward


/**
 * Each step adds one row per band. Example: height 20, steps 5 gives blockSize 4 and a stride of 5
 * rows, so step 2 copies rows 2, 7, 12 and 17; row 22 is dropped by the size check. Rows from
 * earlier steps stay in destPixels, so each frame builds on the previous one.
 */
public void wipeBlocksHorizontal(int[] startPix, int[] endPix, int[] blendPix, int step, int steps)
	{
		 int blockSize =  height/steps;
		 if(blockSize<1) blockSize = 1;	// more steps than rows: one row per step
	
		try{
		if(step==0) for (int i = 0; i<size; i++)blendPix[i] = startPix[i]; 
		else
			{
			int rowStart = step*width;
			int blockStride = (height/blockSize)*width;
			for (int block = 0; block<=blockSize; block++)
				{
				// copy one full row of the end image into this block
				for (int x = 0; x<width; x++)
					{
					int pixel = rowStart+x;
					if(pixel<size) blendPix[pixel] = endPix[pixel];
					}//end for x
				rowStart += blockStride;
				}//end for block
			} //end if !=0

		 }//end try
		 catch(Exception e){}//ignore for now!

	} //end wipeBlocksHorizontal

public void update() {stepForward();}


void prepareGraphics(Component comp, Image img1, Image img2, int steps)
{

	super.preparePixels(comp, img1,img2,steps);  //prepare the pixels here
	if(this.steps==0) this.steps = 1; //avoid division by zero
	startPixels = new int[size];
	for(int i=0; i<size; i++)startPixels[i] = destPixels[i];
} //end prepareGraphics

} //end BlocksH
