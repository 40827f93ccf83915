import java.awt.Component;
import java.awt.Image;

/**
 * Opens horizontally: the halves of the start image slide apart to the
 * sides, revealing the end image in the middle.
 */

public class OpenH extends BaseAction {

	int leftDstX, rightDstX, leftSrcX, rightSrcX, leftDstY, rightDstY;
	int leftSrcY, rightSrcY, shift, rowCount; 
	int centerLeft, centerRight;
	float limit, ratio, startProgress, halfWidthF, stepSize, progress, rate;
	int midX, midStart, midWidth, midRows;

	public OpenH() {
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

		progress -= stepSize;
		// shift is how many columns of each start-image half still show at the sides.
		shift = Math.round(progress);
		if (shift < 0)
			shift = 0;

		// The left half slides out leftwards, with its inner columns landing at x 0. Example:
		// width 10 and 5 steps give stepSize 1 and centerLeft 4. At step 1, shift is 4, so start
		// columns 1..4 go to 0..3, columns 5..8 go to 6..9, and end columns 4..5 fill the middle.
		leftSrcX = centerLeft - shift + 1;
		rightDstX = width - shift;
		midX = leftDstX + shift; // first column of the opened middle region
		midWidth = rightDstX - midX; // width of the opened middle region

		// leftSrcY and rightSrcY are the source rows. Both are 0, and rowCount spans the
		// full height.
		copyRegion(startPixels, destPixels,  leftSrcX, leftSrcY, leftDstX, leftDstY, shift, rowCount);
		copyRegion(startPixels, destPixels, rightSrcX, rightSrcY, rightDstX, rightDstY, shift, rowCount);
		copyRegion(endPixels, destPixels, midX, midStart, midX, midStart, midWidth, midRows);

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
			// progress is reset so the next forward step starts from the full halves.
			progress = startProgress;
			showFrame(step);
			return;
		}

		progress = startProgress - step * stepSize;

		shift = Math.round(progress);
		// This keeps leftSrcX at 0 or above.
		if (shift > centerLeft + 1)
			shift = centerLeft + 1;

		leftSrcX = centerLeft - shift + 1;
		rightDstX = width - shift;

		// Stepping back widens the side strips over the middle, so the end image needs no
		// clearing.
		copyRegion(startPixels, destPixels, leftSrcX, leftSrcY, leftDstX, leftDstY, shift, rowCount);
		copyRegion(startPixels, destPixels, rightSrcX, rightSrcY, rightDstX, rightDstY, shift, rowCount);

		showFrame(step);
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

		if (this.steps == 0) {
			this.steps = 1;
		}

		// Stepping from width/2 to 0 closes each side strip in this.steps steps.
		startProgress = width / 2.0f;
		halfWidthF = (width - 1.0f) / 2.0f;
		stepSize = startProgress / this.steps;
		progress = startProgress;

		leftDstX = 0;
		leftSrcY = 0;
		rightSrcY = 0;
		leftDstY = 0;
		rightDstY = 0;
		rowCount = height;
		centerLeft = (int) halfWidthF;
		centerRight = centerLeft + 1;
		rightSrcX = centerRight;
		midStart = 0;
		midRows = height;
	}

}
