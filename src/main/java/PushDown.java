import java.awt.Component;
import java.awt.Image;

/**
 * Slides the end image in from the top, pushing the start image down
 * offscreen.
 */
public class PushDown extends BaseAction {

	float stepX = 1, stepY = 1, curX = 0, curY = 0, startX, startY;

	public PushDown() {
		super();
	}

	public void stepForward() {
		step++;
		if (step > steps) {
				step = steps;
				return;
		 }
		// The final step snaps to 0 so float accumulation cannot leave a gap.
		if (step == steps) {
			curX = 0;
			curY = 0;
		}
		else {
			curX += stepX;
			curY += stepY;
		}
		// This draws straight to graphics. The start image sits directly below the end image, so
		// the pair moves down together.
		graphics.drawImage(startImage, Math.round(curX), Math.round(curY) + height, null);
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
		graphics.drawImage(startImage, Math.round(curX), Math.round(curY) + height, null);
		graphics.drawImage(endImage, Math.round(curX), Math.round(curY), null);
	}

	public void update() {
		stepForward();
	}

	protected void prepareGraphics(Component component, Image startImage, Image endImage, int steps) 
	{
		super.prepareGraphics(component, startImage, endImage, steps);
		// With zero steps the position is left as it was and nothing moves.
		if (steps == 0) {
			stepX = 0;
			stepY = 0;
		}
		else {
			curX = 0;
			curY = -height;
			startX = curX;
			startY = curY;
			stepX = 0;
			// Example: height 300 and 10 steps give 30 px per step, so step 1 draws the end image
			// at y -270 and the start image at 30. With more steps than rows a step moves less than
			// 1 px, so the images never pass their resting places.
			stepY = (float) height / steps;
		}
	}

}
