import java.awt.Component;
import java.awt.Image;

/**
 * Opens vertically: the halves of the start image slide apart to the top and
 * bottom, revealing the end image in the middle.
 */

public class OpenV extends BaseAction {

	int leftDstX, rightDstX, leftSrcX, rightSrcX, leftDstY, rightDstY;
	int leftSrcY, rightSrcY, copyWidth, shift; 
	int centerLeft, centerRight;
	float limit, ratio, startProgress, halfSpanF, stepSize, rate, progress;
	int midX, midStart, midCopyWidth, midRows;

	public OpenV() {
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
		// shift is how many rows of each start-image half still show at the top and bottom.
		shift = Math.round(progress);
		if (shift < 0)
			shift = 0;

		// The top band's source row is leftSrcY, so the top half slides up with its
		// inner rows at row 0. Example: height 10 and 5 steps give centerLeft 4. At step 1, shift
		// is 4, so start rows 1..4 go to 0..3, rows 5..8 go to 6..9, and end rows 4..5 fill the
		// middle.
		leftSrcY = centerLeft - shift + 1;
		rightDstY = height - shift;
		midStart = leftDstY + shift; // first row of the opened middle region
		midRows = rightDstY - midStart; // number of rows of the opened middle region

		copyRegion(startPixels, destPixels,  leftSrcX, leftSrcY, leftDstX, leftDstY, copyWidth, shift);
		copyRegion(startPixels, destPixels, rightSrcX, rightSrcY, rightDstX, rightDstY, copyWidth, shift);
		copyRegion(endPixels, destPixels, midX, midStart, midX, midStart, midCopyWidth, midRows);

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
		// This keeps the top band's source row at 0 or above.
		if (shift > centerLeft + 1)
			shift = centerLeft + 1;

		leftSrcY = centerLeft - shift + 1;
		rightDstY = height - shift;

		// Stepping back widens the bands over the middle, so the end image needs no clearing.
		copyRegion(startPixels, destPixels,  leftSrcX, leftSrcY, leftDstX, leftDstY, copyWidth, shift);
		copyRegion(startPixels, destPixels, rightSrcX, rightSrcY, rightDstX, rightDstY, copyWidth, shift);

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

		startProgress = height / 2.0f;
		// halfSpanF holds (height - 1)/2; centerLeft is the last row of the top half.
		halfSpanF = (height - 1.0f) / 2.0f;
		stepSize = startProgress / this.steps;
		progress = startProgress;
		leftDstY = 0;
		leftSrcX = 0;
		rightSrcX = leftSrcX;
		leftDstX = 0;
		rightDstX = leftDstX;
		copyWidth = width;
		centerLeft = (int) halfSpanF;
		centerRight = centerLeft + 1;
		rightSrcY = centerRight;
		midX = 0;
		midCopyWidth = width;
	}

}
