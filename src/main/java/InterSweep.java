import java.awt.Component;
import java.awt.Image;

/**
 * Reveals the end image in vertical strips; even strips sweep down from the
 * top, odd strips sweep up from the bottom.
 */

public class InterSweep extends BaseAction {

	int blockWidth, upperHeight, curX, curY;
	float startPos, endPos;
	int blockCount = 8, pad, upperY;
	float speedY;
	float upperPos, progress, rate;
	int spanWidth, lowerHeight;
	float stepSize;

	public InterSweep() {
		super();
	}

	public void stepForward() {
		step++;
		if (step > steps) {
				step = steps;
				return;
		 }
		if (frames[step] != null) {
			currentImage = frames[step];
			return;
		}
		if (step == steps) {
			// show last step
			for (int i = 0; i < size; i++) {
				destPixels[i] = endPixels[i];
			}
			showFrame(step);
			return;
		}

		curX = 0;
		curY = 0;
		progress = step * stepSize;
		// Even strips reveal lowerHeight rows from the top, growing by height/steps per step.
		lowerHeight = Math.round(progress);
		if (lowerHeight > height)
			lowerHeight = height;

		if (lowerHeight < 0)
			lowerHeight = 0;

		// upperY is the top of the odd strips' revealed part and moves up from the bottom.
		// upperHeight is its row count down to the bottom edge.
		upperPos = height - step * stepSize;
		upperY = Math.round(upperPos);
		if (upperY < 0)
			upperY = 0;

		upperHeight = height - upperY;
		spanWidth = blockWidth;

		// blockCount + 1 strips are drawn so the last one covers the columns left by integer
		// division. Example: width 100 gives blockWidth 12, strips at 0..96, and a ninth strip 4
		// wide.
		for (int i = 0; i <= blockCount; i++) {

			
			if (i % 2 == 0) {
				// Revealed regions only grow, so copying from the end image never needs the start
				// image restored.
				copyRegion(endPixels, destPixels, curX, curY, curX, curY, spanWidth, lowerHeight);
			}
			else {
				copyRegion(endPixels, destPixels, curX, upperY, curX, upperY, spanWidth, upperHeight);
			}

			curX += blockWidth;
			spanWidth = blockWidth;
			// This clamps the last strip to the image edge; a zero width copies nothing.
			if (curX + spanWidth > width)
				spanWidth = width - curX;
			if (spanWidth < 0)
				spanWidth = 0;
		}
		showFrame(step);
	}

	public void stepBackward() {
		step--;
		if (step < 0) {
			step = 0;
			return;
		}
		if (frames[step] != null) {
			currentImage = frames[step];
			return;
		}
		if (step == 0) {
			// show start
			for (int i = 0; i < size; i++) {
				destPixels[i] = startPixels[i];
			}
			showFrame(step);
			return;
		}

		// A frame not built yet is drawn as the forward step draws it, over the start image.
		for (int i = 0; i < size; i++) {
			destPixels[i] = startPixels[i];
		}
		step--;
		stepForward();

	}

	/**
	 * Copies region of origin colors to dest colors.
	 */
	public void copyRegion(int[] fromPixels, int[] toPixels, int fromX, int fromY, int toX, int toY, int wd, int ht) {


		// start offsets in both buffers
		int from = (width * fromY) + fromX;
		int to = (width * toY) + toX;
		for (int i = 0; i < ht; i++) {
			int fromStart = from;
			int toStart = to;
			for (int s = 0; s < wd; s++) {

				toPixels[toStart] = fromPixels[fromStart];
				toStart++;
				fromStart++;
			}
			from += width;
			to += width;
		}
	}

	public void update() {
		stepForward();
	}

	protected void prepareGraphics(Component component, Image startImage, Image endImage, int steps) 
	{
		super.preparePixels(component, startImage, endImage, steps);
		startPixels = new int[size];
		for (int i = 0; i < size; i++) {
			startPixels[i] = destPixels[i];
		}

		// A zero step count is raised to one, so the first advance reaches the last step.
		if (this.steps == 0) {
			this.steps = 1;
		}

		blockWidth = width / blockCount;
		progress = 0;
		upperPos = height;
		stepSize = height / (float) steps;

	}

}
