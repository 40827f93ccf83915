/*
 * Slides two images sideways on the graphics context inherited from BaseAction. prepareGraphics
 * puts the offset at minus the width, and each stepForward moves it right by one step. The start
 * image is drawn one width to the right of the end image, so the end image comes in from the left
 * while the start image leaves to the right; stepBackward runs the same path in reverse.
 */
import java.awt.Component;
import java.awt.Image;

public class PushRight extends BaseAction
{  
   float stepX = 1;
   float stepY = 1;
   float curX = 0;
   float curY = 0;
   float startX, startY;

   public PushRight()
   {
   }

   public void stepForward() {
     step++;

     if (step > steps) {
       step = steps;
       return;
     }

     // The final step snaps to 0 instead of adding once more, so float rounding cannot leave the
     // end image a pixel off its place.
     if (step == steps) {
       curX = 0;
       curY = 0;
     }
     else {
       curX += stepX;
       curY += stepY;
     }

     graphics.drawImage(startImage,Math.round(curX) + width, Math.round(curY),  null);
     graphics.drawImage(endImage,Math.round(curX), Math.round(curY), null);
   }


   public void stepBackward() {
     step--;

     if (step < 0) {
       step = 0;
       return;
     }

     // Step 0 restores the saved start offset instead of subtracting, for the same reason.
     if (step == 0) {
       curX = startX;
       curY = startY;
     }
     else {
       curX -= stepX;
       curY -= stepY;
     }

     graphics.drawImage(startImage, Math.round(curX) + width, Math.round(curY),  null);
     graphics.drawImage(endImage, Math.round(curX), Math.round(curY), null);
   }

   public void update(){
	stepForward();
   }



   protected void prepareGraphics(Component component, Image start, Image end, int steps)
   {
     super.prepareGraphics(component, start, end, steps);

     if (steps == 0) {
       stepX = 0;
       stepY = 0;
     }
     else {
       curX = -width;
       curY = 0;
       startX = curX;
       startY = curY;

       // Width 100 and steps 8 give 12.5 px per step, starting at -100; more steps than
       // columns move less than 1 px a step, so x never passes 0.
       stepX = (float) width / steps;
       stepY = 0;
     }
   }




}
