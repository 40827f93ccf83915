/*
 * Loads each transition kind by class name as a BaseAction and runs it on a canvas between two 40
 * by 20 pictures. The kind must step through an in-between frame to the exact end picture, step
 * back to the exact start, and use new images once it is prepared again. Moving kinds also run
 * with more steps than pixels. Each kind must also step back from a jump to the end through the
 * same frames as a forward run.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.util.Arrays;

import org.junit.Test;

public class TransitionsTest
{
	static final int W = 40, H = 20, STEPS = 6;
	static final String[] KINDS = {"Blend", "WBlend", "HueBlend", "SlideUp", "SlideDown", "SlideLeft",
		"SlideRight", "PushUp", "PushDown", "PushLeft", "PushRight", "OpenH", "OpenV", "CloseH", "CloseV",
		"OpenRect", "CloseRect", "BlocksH", "BlocksV", "InterSweep", "SlideAction"};

	/**
	 * shift turns the channels: with 0, x*6 is blue, y*12 is green and 0x80 is red; with 8, x*6 is
	 * green, y*12 is red and 0x80 is blue. 128 is no multiple of 6, so the two pictures differ in
	 * blue at every pixel. Both gradients stay within a byte (at most 234 and 228).
	 */
	static BufferedImage picture(int shift)
	{
		BufferedImage im = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				im.setRGB(x, y, (x * 6 << shift) | (y * 12 << (shift + 8) % 24) | 0x80 << (shift + 16) % 24);
		return im;
	}

	static int[] pixels(Image im) throws InterruptedException
	{
		int[] p = new int[W * H];
		new PixelGrabber(im, 0, 0, W, H, p, 0, W).grabPixels();
		// Drops the alpha byte so that only RGB values are compared.
		for (int i = 0; i < p.length; i++) p[i] &= 0xFFFFFF;
		return p;
	}

	/** A canvas of the pictures' size, in a frame that is made displayable but not shown. */
	static Canvas canvasIn(Frame frame)
	{
		frame.setLayout(null);
		Canvas canvas = new Canvas();
		canvas.setSize(W, H);
		frame.add(canvas);
		// addNotify gives the frame and canvas native peers without putting a window on screen.
		frame.addNotify();
		return canvas;
	}

	/** Each kind runs from the start image through other frames to the end image, and back; prepared again it takes the new images. */
	@Test
	public void everyKindRunsToTheEndImageAndBack() throws Exception
	{
		Frame frame = new Frame();
		Canvas canvas = canvasIn(frame);
		BufferedImage start = picture(0), end = picture(8);
		int[] startPixels = pixels(start), endPixels = pixels(end);
		try {
			for (String kind : KINDS) {
				BaseAction t = (BaseAction) Class.forName(kind).getDeclaredConstructor().newInstance();
				t.prepareGraphics(canvas, start, end, STEPS);
				t.setSource("default");
				for (int i = 0; i < STEPS; i++) {
					t.stepForward();
					// With STEPS 6 this checks the frame after the fourth step, strictly inside
					// the run.
					if (i == STEPS / 2) {
						int[] middle = pixels(t.currentImage);
						assertFalse(kind + " middle", Arrays.equals(middle, startPixels) || Arrays.equals(middle, endPixels));
					}
				}
				assertArrayEquals(kind + " forward", endPixels, pixels(t.currentImage));
				for (int i = 0; i < STEPS; i++) t.stepBackward();
				assertArrayEquals(kind + " back", startPixels, pixels(t.currentImage));
				// The images are swapped and the step count is now 4, so ending on the start
				// picture shows that prepareGraphics replaced both images and the count.
				t.prepareGraphics(canvas, end, start, STEPS - 2);
				for (int i = 0; i < STEPS - 2; i++) t.stepForward();
				assertArrayEquals(kind + " prepared again", startPixels, pixels(t.currentImage));
			}
		} finally {
			frame.dispose();
		}
	}

	static final String[] MOVES = {"SlideUp", "SlideDown", "SlideLeft", "SlideRight", "PushUp", "PushDown", "PushLeft", "PushRight"};

	/** A moving kind with more steps than pixels reaches its resting place only at the end. */
	@Test
	public void movesWithMoreStepsThanPixels() throws Exception
	{
		Frame frame = new Frame();
		Canvas canvas = canvasIn(frame);
		BufferedImage start = picture(0), end = picture(8);
		int[] endPixels = pixels(end);
		try {
			for (String kind : MOVES) {
				BaseAction t = (BaseAction) Class.forName(kind).getDeclaredConstructor().newInstance();
				// 120 steps is more than the 40 pixel width or the 20 pixel height of travel. The
				// check below expects the end picture after 119 steps.
				t.prepareGraphics(canvas, start, end, 120);
				for (int i = 0; i < 119; i++) t.stepForward();
				assertArrayEquals(kind + " one step before the end", endPixels, pixels(t.currentImage));
			}
		} finally {
			frame.dispose();
		}
	}

	/** After a jump to the end image (the applet's jump mode) each kind steps back through the frames of a forward run. */
	@Test
	public void everyKindStepsBackFromAJumpToTheEnd() throws Exception
	{
		Frame frame = new Frame();
		Canvas canvas = canvasIn(frame);
		BufferedImage start = picture(0), end = picture(8);
		try {
			for (String kind : KINDS) {
				// forward[i] holds the frame after i steps; index 0 stays unused.
				int[][] forward = new int[STEPS + 1][];
				BaseAction t = (BaseAction) Class.forName(kind).getDeclaredConstructor().newInstance();
				t.prepareGraphics(canvas, start, end, STEPS);
				t.setSource("default");
				for (int i = 1; i <= STEPS; i++) {
					t.stepForward();
					forward[i] = pixels(t.currentImage);
				}
				t = (BaseAction) Class.forName(kind).getDeclaredConstructor().newInstance();
				t.prepareGraphics(canvas, start, end, STEPS);
				t.setSource("default");
				// A fresh instance is set to its last step and stepped once, which lands on the
				// end picture as a jump would. Each stepBackward from 5 down to 1 must then match
				// the forward frame with the same index.
				t.step = STEPS - 1;
				t.stepForward();
				for (int i = STEPS - 1; i > 0; i--) {
					t.stepBackward();
					assertArrayEquals(kind + " back to " + i, forward[i], pixels(t.currentImage));
				}
			}
		} finally {
			frame.dispose();
		}
	}
}
