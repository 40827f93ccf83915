import java.awt.Component;
import java.awt.Image;

/**
 * Slides the end image in from the right, pushing the start image left
 * offscreen.
 */
public class PushLeft extends BaseAction {

	float stepX = 1, stepY = 1, curX = 0, curY = 0, startX, startY;

	public PushLeft() {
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
		// This draws straight to graphics. The start image sits directly left of the end image, so
		// the pair moves left together.
		graphics.drawImage(startImage, Math.round(curX) - width, Math.round(curY), null);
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
		graphics.drawImage(startImage, Math.round(curX) - width, Math.round(curY), null);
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
			curX = width;
			curY = 0;
			startX = curX;
			startY = curY;
			// Example: width 400 and 8 steps give -50 px per step, so step 1 draws the end image
			// at x 350 and the start image at -50. With more steps than columns a step moves less
			// than 1 px, so the images never pass their resting places.
			stepX = (0.0f - width) / steps;
			stepY = 0;
		}
	}

}
