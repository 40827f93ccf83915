import java.awt.Component;
import java.awt.Image;

/**
 * Slides the end image up from the bottom while the start image moves off the top.
 */
public class PushUp extends BaseAction
{
   int initialized = 1;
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

     // The last step snaps to 0 so rounding never leaves a gap.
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
     // Only the first call prepares the base; later calls only rewind step.
     if (initialized == 1) {
        super.prepareGraphics(component, start, end, steps);
        initialized = 0;
     }
     else
       step = 0;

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
       // Moves upward: height 60 and steps 4 give -15 per step, so y runs 60, 45, 30, 15, 0; a
       // smaller move is raised to 1 px.
       stepY = (0.0F - height) / steps;

       if (stepY > -1) 
         stepY = -1;
     }
   }



}
