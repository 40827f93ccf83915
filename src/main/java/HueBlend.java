/*
 * Mixes the start and end pixels in proportion to the step, then rotates the hue of each mixed
 * colour by step/steps of a full turn. Both step methods move the shared step counter and reuse a
 * cached frame when one exists. At the first or last step they copy the start or end pixels
 * outright; otherwise blendHue fills destPixels before showFrame. prepareGraphics must run first,
 * since it sets steps and takes the startPixels snapshot.
 */
import java.awt.Component;
import java.awt.Image;

/**
 * Blends two images linearly while rotating the hue of the blend by the
 * transition progress, giving a rainbow effect.
 */

public class HueBlend extends BaseAction {

	public HueBlend() {
		super();
	}

	void stepForward() {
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

		blendHue(startPixels, endPixels, destPixels, step, steps);

		showFrame(step);
	}

	void stepBackward() {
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

		blendHue(startPixels, endPixels, destPixels, step, steps);

		showFrame(step);
	}

	public void update() {
		stepForward();
	}

	public void blendHue(int[] a, int[] b, int[] out, int step, int steps) {

		int remainingSteps = steps - step;
		int chroma, red, green, blue, max, min;
		float hue, shiftedHue;

		// Hue runs over 0..6 here, so this is a fraction of one full turn; at the halfway step it
		// is 3, the opposite hue.
		float hueOffset = step / (float) this.steps * 6;

		for (int k = 0; k < size; k++) {
			// split A to component color values
			blue = (a[k] & 0xff);
			green = (a[k] & 0xff00) >> 8;
			red = (a[k] & 0xff0000) >> 16;

			// blend in B's component color values
			red = (red * remainingSteps + ((b[k] & 0xff0000) >> 16) * step) / this.steps;
			green = (green * remainingSteps + ((b[k] & 0xff00) >> 8) * step) / this.steps;
			blue = (blue * remainingSteps + (b[k] & 0xff) * step) / this.steps;

			// convert to hue in the range 0..6
			max = green >= red ? green : red;
			max = blue > max ? blue : max;
			min = red >= green ? green : red;
			min = blue < min ? blue : min;

			chroma = max - min;
			if (chroma == 0) {
				hue = 0;
			}
			else {
				if (red == max) {
					hue = (float) (green - blue) / chroma;
				}
				else {
					if (green == max) {
						hue = 2 + (float) (blue - red) / chroma;
					}
					else {
						// blue is max
						hue = 4 + (float) (red - green) / chroma;
					}
				}

				// Only the red-max branch can go negative, when blue exceeds green.
				if (hue < 0) {
					hue += 6;
				}
			}

			// spin the hue by the transition progress
			shiftedHue = hue + hueOffset;
			// Between the end steps, hue and hueOffset are each below 6, so one subtraction brings
			// the sum back into 0..6.
			if (shiftedHue >= 6) {
				shiftedHue = shiftedHue - 6;
			}

			// convert back to RGB
			if (max == min) {
				red = green = blue = min;
			}
			else {

				// max and min keep their values, so only the hue changes; f places the colour
				// within its sixth of the circle.
				float f = shiftedHue - (int) shiftedHue;

				switch ((int) shiftedHue) {
					case 0:
						red = max;
						green = (int) (max - chroma * (1 - f));
						blue = min;
						break;
					case 1:
						red = (int) (max - chroma * f);
						green = max;
						blue = min;
						break;
					case 2:
						red = min;
						green = max;
						blue = (int) (max - (chroma * (1 - f)));
						break;
					case 3:
						red = min;
						green = (int) (max - chroma * f);
						blue = max;
						break;
					case 4:
						red = (int) (max - (chroma * (1 - f)));
						green = min;
						blue = max;

						break;

					case 5:
						red = max;
						green = min;
						blue = (int) (max - chroma * f);
						break;
				}
			}
			// Alpha is forced opaque whatever the inputs held.
			out[k] = 0xff000000 | (red << 16) | (green << 8) | blue;
		}
	}

	void prepareGraphics(Component component, Image startImage, Image endImage, int steps) 
	{
		super.preparePixels(component, startImage, endImage, steps);
		// A zero step count would divide by zero in the blend.
		if (this.steps == 0) {
			this.steps = 1;
		}
		startPixels = new int[size];
		for (int i = 0; i < size; i++) {
			startPixels[i] = destPixels[i];
		}

	}

}
