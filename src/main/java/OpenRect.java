/*
 * Grows a rectangle centred on the image by equal amounts each step and copies the end pixels
 * inside it over destPixels, leaving the rest as drawn before. Forward steps only add pixels,
 * since each rectangle contains the last one. Backward steps restore the start pixels and redraw
 * the target step through stepForward. prepareGraphics sets the per-step increments and must run
 * first.
 */
import java.awt.Component;
import java.awt.Image;

/**
 * Opens a rectangle from the center outwards, revealing the end image inside it.
 */
public class OpenRect extends BaseAction {

	int clipX, clipY;
	float xProgress, yProgress;
	int clipWidth, clipHeight;
	float widthProgress, heightProgress, halfWidthF, xStep,
		widthStep, halfHeightF, yStep, heightStep;

	public OpenRect() {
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
		// The left edge moves out from the centre by half a width step per step. Example: width
		// 100 and 4 steps give xStep 12.5 and widthStep 25, so step 1 copies x 38 through 62.
		xProgress = halfWidthF - step * xStep;
		clipX = Math.round(xProgress);
		widthProgress = step * widthStep;
		clipWidth = Math.round(widthProgress);
		
		// Clamping keeps rounding from pushing the rectangle past the buffer edges.
		if (clipX < 0)
			clipX = 0;

		if (clipWidth + clipX > width)
			clipWidth = width - clipX;

		yProgress = halfHeightF - step * yStep;
		clipY = Math.round(yProgress);
		heightProgress = step * heightStep;
		clipHeight = Math.round(heightProgress);

		if (clipY < 0)
			clipY = 0;

		if (clipHeight + clipY > height)
			clipHeight = height - clipY;

		copyRegion(endPixels, destPixels, clipX, clipY, clipX, clipY, clipWidth, clipHeight);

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
		// stepForward increments step before drawing, so this decrement makes it draw the step
		// just reached.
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
		// Offsets are row-major with a stride of width; a zero width or height copies nothing.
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

		halfWidthF = width / 2.0f;
		xStep = halfWidthF / this.steps;
		widthStep = width / (float) this.steps;
		halfHeightF = height / 2.0f;
		yStep = halfHeightF / this.steps;
		heightStep = height / (float) this.steps;
		widthProgress = 0;
		heightProgress = 0;
		xProgress = halfWidthF;
		yProgress = halfHeightF;
	}

}
