import java.awt.Component;
import java.awt.Image;

/**
 * Closes vertically: the halves of the end image slide in from the top and
 * bottom edges towards the center.
 */

public class CloseV extends BaseAction {

	/**
	 * leftSrcY is passed to copyRegion as the top band's source row.
	 */
	int leftDstX, rightDstX, leftSrcX, rightSrcX, leftDstY, rightDstY;
	int leftSrcY, rightSrcY, copyWidth, shift; 
	int centerLeft, centerRight;
	float limit, ratio, halfHeight, halfSpanF, stepSize, phase, progress;
	int midX, midStart, midCopyWidth, midRows;

	public CloseV() {
		super();
	}

	public void stepForward() {
		step++;
		if (step > steps) {
				step = steps;
				return;
		 }
		// A prebuilt frame for this step is shown instead of drawing into the pixel buffer.
		if (frames[step] != null) {
			currentImage = frames[step];
			return;
		}
		// The last step copies the whole end image, so rounding never leaves stray rows.
		if (step == steps) {
			// show last step
			for (int i = 0; i < size; i++) {
				destPixels[i] = endPixels[i];
			}
			showFrame(step);
			return;
		}

		progress += stepSize;
		// shift is the number of rows each half has slid in. It is capped at centerLeft + 1 so the
		// top band's source row never goes negative.
		shift = Math.round(progress);
		if (shift > centerLeft + 1)
			shift = centerLeft + 1;

		// The top band takes the end image's rows just above the center. Example: height 10 and 5
		// steps give stepSize 1 and centerLeft 4. At step 1, shift is 1, so row 4 goes to row 0
		// and row 5 goes to row 9.
		leftSrcY = centerLeft - shift + 1;
		rightDstY = height - shift;
		copyRegion(endPixels, destPixels, leftSrcX, leftSrcY, leftDstX, leftDstY, copyWidth, shift);
		copyRegion(endPixels, destPixels, rightSrcX, rightSrcY, rightDstX, rightDstY, copyWidth, shift);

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
			progress = 0;
			showFrame(step);
			return;
		}

		progress = step * stepSize;
		shift = Math.round(progress);
		if (shift < 0)
			shift = 0;

		leftSrcY = centerLeft - shift + 1;
		rightDstY = height - shift;
		// Stepping back shrinks the bands, so the rows between them get the start image back.
		midStart = leftDstY + shift;  // first row of the middle region to restore
		midRows = rightDstY - midStart; // number of rows of the middle region to restore
		copyRegion(endPixels, destPixels,  leftSrcX, leftSrcY, leftDstX, leftDstY, copyWidth, shift);
		copyRegion(endPixels, destPixels, rightSrcX, rightSrcY, rightDstX, rightDstY, copyWidth, shift);
		copyRegion(startPixels, destPixels, midX, midStart, midX, midStart, midCopyWidth, midRows);

		showFrame(step);
	}

	/**
	 * Copies a rectangular region of pixels from one buffer to another.
	 */
	public void copyRegion(int[] fromPixels, int[] toPixels, int fromX, int fromY, int toX, int toY, int wd, int ht) {


		// start offsets in both buffers
		int from = (width * fromY) + fromX;
		// Buffers are row-major with stride width and there is no bounds check. A zero or negative
		// wd or ht copies nothing.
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

		// A zero step count would make stepSize infinite.
		if (this.steps == 0) {
			this.steps = 1;
		}

		halfHeight = height / 2.0f;
		halfSpanF = (height - 1.0f) / 2.0f;
		stepSize = halfHeight / this.steps;
		progress = 0;
		leftDstY = 0;
		leftSrcX = 0;
		rightSrcX = leftSrcX;
		leftDstX = 0;
		rightDstX = leftDstX;
		copyWidth = width;
		// For height 10, halfSpanF 4.5 truncates to 4, the last row of the top half; centerRight 5
		// is the first row of the bottom half.
		centerLeft = (int) halfSpanF;
		centerRight = centerLeft + 1;
		rightSrcY = centerRight;
		midX = 0;
		midCopyWidth = width;
	}

}
