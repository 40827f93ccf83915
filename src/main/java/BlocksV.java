import java.awt.Component;
import java.awt.Image;

/*
* BlocksV.java
* Vertical blocks transition: columns of the end image are copied
* over the start image block by block.
*/

public class BlocksV extends BaseAction
{

void stepForward()
{
	step++;

	if(step>steps)
		{step = steps;
		return;
		}
	else if(frames[step]!=null) {
		currentImage = frames[step]; return;}
	else if(step==steps)
		{
		for(int i=0; i<size; i++)destPixels[i] =
					endPixels[i];
		showFrame(step);
		return;
		}
	wipeBlocksVertical(startPixels,endPixels,destPixels, step, steps);
	showFrame(step); 
} //end stepfordward


void stepBackward()
{
	step--;
	if(step<0)
		{step = 0;
		return;
		}
	else if(frames[step]!=null) {
		currentImage = frames[step]; return;
		}
	else if(step==0)
		{
		for(int i=0; i<size; i++)destPixels[i] =
					startPixels[i];
		showFrame(step);
		return;
		} //end else if
	// Rebuilt from the start image, because destPixels may hold a later frame.
	for(int i=0; i<=step; i++) wipeBlocksVertical(startPixels,endPixels,destPixels, i, steps);
	showFrame(step); 
} //end stepBackward


/**
 * Copies one column per band. Example: width 100, steps 10 gives blockSize 10 and bands 10 columns
 * wide, so step 3 fills columns 3, 13, …, 93. k runs to height inclusive; the j<size check drops
 * the extra row.
 */
public void wipeBlocksVertical(int[] startPix, int[] endPix, int[] blendPix, int step, int steps)
	{
		int blockSize =  width/steps;		
		if(blockSize<1) blockSize = 1;	// more steps than columns: one column per step
		try{
		if(step==0) for (int i = 0; i<size; i++)blendPix[i] = startPix[i]; 
		else
			{
			for (int i = 0; i<width; i+=(width/blockSize))
				{
				for (int j=i+(step), k=0; k<=height && i+step<width; k++, j+=(width))
					{
					if(j<size) blendPix[j] = endPix[j];
					}//end for j
				}//end for i
			} //end if !=0
		 }//end try
		 catch(Exception e){}//ignore for now!

	} //end wipeBlocksVertical

public void update() {stepForward();}

void prepareGraphics(Component comp, Image img1, Image img2, int steps)
{

	super.preparePixels(comp, img1,img2,steps);  //prepare the pixels here
	if(this.steps==0) this.steps = 1; //avoid division by zero
	startPixels = new int[size];
	for(int i=0; i<size; i++)startPixels[i] = destPixels[i];
} //end prepareGraphics

} //end BlocksV
