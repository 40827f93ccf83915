import java.awt.Component;
import java.awt.Image;

/**
 * Slides the incoming image up from fully below the area until it rests at the origin.
 */
public class SlideUp extends BaseAction {
    // Motion Variables
    float stepX = 1, stepY = 1;
    float posX = 0, posY = 0;
    float startX, startY;

    // Constructor
    public SlideUp() {
    }

    // Stores forward position (and out-going image if on last step)
    void stepForward() {
        step++;
        if (step > steps) {
            step = steps;
            return;
        }

        // The last step snaps to (0,0) so that rounding and the 1-pixel minimum step cannot leave
        // the image short or past the origin.
        if (step == steps) {
            posX = 0;
            posY = 0;
        } else {
            posX += stepX;
            posY += stepY;
        }

        graphics.drawImage(endImage, Math.round(posX), Math.round(posY), null);
    }

    // Stores backward position (and image if on first step)
    void stepBackward() {
        step--;
        if (step < 0) {
            step = 0;
            return;
        }

        // Going back redraws the outgoing image first, then the incoming one at the previous
        // offset.
        graphics.drawImage(startImage, 0, 0, null);

        if (step == 0) {
            posX = startX;
            posY = startY;
        } else {
            posX -= stepX;
            posY -= stepY;
            graphics.drawImage(endImage, Math.round(posX), Math.round(posY), null);
        }
    }

    public void update() {
        stepForward();
    }

    // Determine transition parameters
    protected void prepareGraphics(Component c, Image i1, Image i2, int steps) {
        super.prepareGraphics(c, i1, i2, steps);

        if (steps == 0) {
            stepX = 0;
            stepY = 0;
        } else {
        // calculate the slope for the line
            posX = 0;
            posY = height;
            startX = posX;
            startY = posY;
            stepX = 0;
            // For example, height 100 and steps 50 give -2 pixels per step. steps 400 gives -0.25,
            // so the image moves a pixel every fourth step and never passes the origin.
            stepY = (0.0f-height)/steps;
        }
    }
}
