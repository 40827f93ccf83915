/*
 * Crossfades between two images in fixed steps: prepareGraphics grabs both images' pixels and
 * keeps a copy of the start pixels, then each update or step mixes them into the shared output
 * buffer, and showFrame turns that buffer into a frame that is cached for reuse.
 */
import java.awt.Component;
import java.awt.Image;

/*
* Blend.java
* Crossfades between two images by % 
*/

public class Blend extends BaseAction
{

void stepForward()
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

blendPixels(startPixels,endPixels,destPixels, step, steps);
showFrame(step);
	
} //end stepForward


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

	}
blendPixels(startPixels,endPixels,destPixels, step, steps);
showFrame(step);
} //end stepBackward

public void blendPixels(int[] startPix, int[] endPix, int[] blendPix, int step, int steps)
{
	int a,r,g,b,sb,sg,sr,eb,eg,er;
	// Each channel is weighted by distance from each end, for example step 3 of 10 with start red
	// 200 and end red 100 gives (200*7+100*3)/10 = 170.
	int remainingSteps = steps-step;
	a = 255;
	for(int i =0; i<size; i++)
	{
	sb = startPix[i]&0xFF;
	sg = (startPix[i]&0xFF00)>>8;
	sr = (startPix[i]&0xFF0000)>>16;

	eb = (endPix[i]&0xFF);
	eg = (endPix[i]&0xFF00)>>8;
	er = (endPix[i]&0xFF0000)>>16;
	r = (sr*remainingSteps + er*step)/this.steps;
	g = (sg*remainingSteps + eg*step)/this.steps;
	b = (sb*remainingSteps + eb*step)/this.steps;

	// Alpha is always forced to opaque, so source transparency is dropped.
	blendPix[i] = b|(g<<8)|(r<<16)|(a<<24);
	} //end for

} //end blendPixels

public void update() {stepForward();}

void prepareGraphics(Component comp, Image img1, Image img2, int steps)
{

	super.preparePixels(comp, img1,img2,steps);  //prepare the pixels here
	if(this.steps==0) this.steps = 1; //avoid division by zero
	// A copy is needed because destPixels is overwritten with every frame, while blending always
	// starts again from the original pixels.
	startPixels = new int[size];
	for(int i=0; i<size; i++)startPixels[i] = destPixels[i];
} //end prepareGraphics

} //end Blend
