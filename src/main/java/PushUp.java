/*
 * Slides two images vertically on the graphics context inherited from BaseAction. prepareGraphics
 * puts the offset one height down, and each stepForward moves it up by one step. The start image
 * is drawn one height above the end image, so the end image rises into view while the start image
 * leaves through the top; stepBackward reverses the motion.
 */
import java.awt.Component;
import java.awt.Image;

public class PushUp extends BaseAction
{
   float stepX = 1;
   float stepY = 1;
   float curX = 0;
   float curY = 0;
   float startX, startY;

   public PushUp()
   {
   }

   public void stepForward() {
     step++;

     if (step > steps) {
       step = steps;
       return;
     }

     // The final step snaps to 0 instead of adding, so rounding drift cannot leave a gap between
     // the two images.
     if (step == steps) {
       curX = 0;
       curY = 0;
     }
     else {
       curX += stepX;
       curY += stepY;
     }

     graphics.drawImage(startImage, Math.round(curX), Math.round(curY) - height,  null);
     graphics.drawImage(endImage, Math.round(curX), Math.round(curY), null);
   }


   public void stepBackward() {
     step--;

     if (step < 0) {
       step = 0;
       return;
     }

     // Step 0 restores the saved start offset, one height down, instead of subtracting once more.
     if (step == 0) {
       curX = startX;
       curY = startY;
     }
     else {
       curX -= stepX;
       curY -= stepY;
     }

     graphics.drawImage(startImage, Math.round(curX), Math.round(curY) - height,  null);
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
       curX = 0;
       curY = height;
       startX = curX;
       startY = curY;

       stepX = 0;
       // Moves upward: height 60 and steps 4 give -15 per step, so y runs 60, 45, 30, 15, 0; more
       // steps than rows move less than 1 px a step, so y never passes 0.
       stepY = (0.0F - height) / steps;
     }
   }



}
