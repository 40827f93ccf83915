/*
 * Runs the applet class Atr inside AppletHost from an HTML page written by the test, and checks
 * the Rtr buttons the host returns. Each test writes its params into a temporary folder, opens the
 * host and drives the buttons with mouse events sent on the AWT event thread. Helpers poll until a
 * button is ready or a transition has finished. To tell which slot image is showing, they read one
 * pixel of the current transition image. The host is closed in a finally block, so its buttons are
 * shut down even when an assertion fails.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AtrTest
{
	/**
	 * Each test gets a fresh folder, so applet.html and strip.png can be created again in every
	 * test. newFile refuses a name that already exists within the same test.
	 */
	@Rule public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * Band i of the strip starts at x = 120 * i. Button b uses band 2b when normal and band 2b + 1
	 * when hovered.
	 */
	static final int[] COLORS = {0x0000A0, 0xC80000, 0x007800, 0xDCC800};	// btn0 normal, over; btn1 normal, over

	/**
	 * Builds one state entry that is appended after a button's own fields: the transition kind,
	 * the picture name, font, colours, caption and a source rectangle in the strip. For example,
	 * index 2 gives {240,0,120,40}, the third band.
	 */
	static String slot(String kind, String text, int index)
	{
		return "," + kind + ",(30,5),(strip.png,14,Dialog,bold,middle,ffffff,000000," + text + ",null,{" + index * 120 + ",0,120,40})";
	}

	/**
	 * Polls every 50 ms for at most 300 rounds, about 15 seconds, then asserts once more. A
	 * timeout therefore fails with the given message instead of hanging.
	 */
	static void waitFor(String what, BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(what, done.getAsBoolean());
	}

	/** The colour near the top left corner of the frame the button shows. */
	static int shown(Rtr r)
	{
		// Grabs the single pixel at (5,5). The mask drops the alpha byte, so the result compares
		// directly with entries of COLORS. An interrupted grab returns -1, which matches no
		// colour, so a waitFor simply keeps polling.
		int[] p = new int[1];
		try { new PixelGrabber(r.transition.currentImage, 5, 5, 1, 1, p, 0, 1).grabPixels(); }
		catch (InterruptedException e) { return -1; }
		return p[0] & 0xFFFFFF;
	}

	static void mouse(Component c, int id) throws Exception
	{
		// invokeAndWait returns only after the component has handled the event, so the next wait
		// or assertion sees its effect. The event is at (5,5) with a click count of 1.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, 0, 0, 5, 5, 1, false)));
	}

	/** The applet builds its buttons from the page's params; hover runs each transition there and back; an unregistered click follows no link. */
	@Test
	public void atrRunsItsButtonsInTheHost() throws Exception
	{
		// A 480 by 40 strip with one 120-wide band per COLORS entry, matching the rectangles that
		// slot writes.
		BufferedImage strip = new BufferedImage(480, 40, BufferedImage.TYPE_INT_RGB);
		Graphics g = strip.getGraphics();
		for (int i = 0; i < 4; i++) { g.setColor(new Color(COLORS[i])); g.fillRect(i * 120, 0, 120, 40); }
		ImageIO.write(strip, "png", dir.newFile("strip.png"));
		try (PrintStream out = new PrintStream(dir.newFile("applet.html"))) {
			out.println("<applet code=\"Atr\" archive=\"Aval.jar\" width=\"140\" height=\"110\">");
			out.println("<param name=\"Remarkables\" value=\"2\">\n<param name=\"BackGroundColor\" value=\"336699\">");
			out.println("<param name=\"BackGroundImage\" value=\"null\">\n<param name=\"BGIStyle\" value=\"origin\">");
			out.println("<param name=\"PictureFile\" value=\"strip.png\">");
			out.println("<param name=\"btn0\" value=\"10,10,120,40,http://example.com/home,Go home,_self,step,textimage,null"
					+ slot("Blend", "Home", 0) + slot("Blend", "Home", 1) + "\">");
			out.println("<param name=\"btn1\" value=\"10,60,120,40,news.html,Latest news,_blank,complete,imageonly,null"
					+ slot("SlideUp", "null", 2) + slot("SlideUp", "null", 3) + "\">\n</applet>");
		}
		List<String> seen = new ArrayList<>();
		// Both host calls are recorded instead of acted on. The test can then see that a press
		// only sets and clears the status and never asks for a document.
		AppletHost host = new AppletHost(new File(dir.getRoot(), "applet.html")) {
			public void showDocument(URL url, String target) { seen.add("showDocument " + url); }
			public void showStatus(String status) { seen.add("showStatus " + status); }
		};
		Component[] buttons = host.open().getComponents();
		try {
			assertEquals(2, buttons.length);
			String[] status = {"Go home", "Latest news"};
			for (int b = 0; b < 2; b++) {
				Rtr r = (Rtr) buttons[b];
				// Each button takes its bounds from its param. For b = 1 that is y = 10 + 50 = 60,
				// the value in btn1.
				assertEquals(new Rectangle(10, 10 + 50 * b, 120, 40), r.getBounds());
				waitFor("ready", () -> r.currentFrame != null);
				mouse(r, MouseEvent.MOUSE_ENTERED);
				// For b = 1 this picks COLORS[2] and COLORS[3], the bands that slot indexes 2 and
				// 3 point at.
				int normal = COLORS[2 * b], over = COLORS[2 * b + 1];
				// Done only when the transition has run all its steps and the pixel shows the over
				// band.
				waitFor("over image", () -> r.transition.step == r.transition.steps && shown(r) == over);
				mouse(r, MouseEvent.MOUSE_EXITED);
				// Leaving runs the transition back to step 0, which ends on the normal band.
				waitFor("back", () -> r.transition.step == 0 && shown(r) == normal);
				mouse(r, MouseEvent.MOUSE_PRESSED);
				assertEquals(List.of("showStatus " + status[b], "showStatus "), seen);
				// Cleared so the next button's assertion sees only its own calls.
				seen.clear();
			}
		} finally {
			host.close();
		}
	}

	/** The applet page with the given params after the button count and background colour. */
	AppletHost page(String... params) throws Exception
	{
		// The params must come in name, value pairs; each pair is written as one param line after
		// the fixed count of 1 and the background colour.
		try (PrintStream out = new PrintStream(dir.newFile("applet.html"))) {
			out.println("<applet code=\"Atr\" width=\"140\" height=\"110\">");
			out.println("<param name=\"Remarkables\" value=\"1\">\n<param name=\"BackGroundColor\" value=\"336699\">");
			for (int i = 0; i < params.length; i += 2) out.println("<param name=\"" + params[i] + "\" value=\"" + params[i + 1] + "\">");
			out.println("</applet>");
		}
		// Returned unopened; each caller opens it and closes it in a finally block.
		return new AppletHost(new File(dir.getRoot(), "applet.html"));
	}

	static void hover(Rtr r) throws Exception
	{
		waitFor("ready", () -> r.currentFrame != null);
		mouse(r, MouseEvent.MOUSE_ENTERED);
		waitFor("over", () -> r.transition.step == r.transition.steps);
	}

	/** A background image without BGIStyle is drawn and the buttons are placed; a text-only button runs its transition. */
	@Test
	public void textOnlyButtonOnABackgroundWithoutStyle() throws Exception
	{
		// An all-black picture: this test checks placement and that the transition completes, not
		// colours.
		ImageIO.write(new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB), "png", dir.newFile("strip.png"));
		AppletHost host = page("BackGroundImage", "strip.png", "PictureFile", "strip.png",
				"btn0", "10,10,120,40,null,Home,_self,step,textonly,null" + slot("Blend", "Home", 0) + slot("Blend", "News", 0));
		try {
			Rtr r = (Rtr) host.open().getComponent(0);
			assertEquals(new Rectangle(10, 10, 120, 40), r.getBounds());
			hover(r);
		} finally {
			host.close();
		}
	}

	/** A page without a picture runs its buttons on blank images, and a picture that cannot be read gives blank slots. */
	@Test(timeout = 30000)
	public void buttonsWithoutAPicture() throws Exception
	{
		// Both the background image and the picture are given as the literal text null.
		AppletHost host = page("BackGroundImage", "null", "PictureFile", "null",
				"btn0", "10,10,120,40,null,Home,_self,step,textimage,null" + slot("Blend", "Home", 0) + slot("Blend", "News", 1));
		try {
			hover((Rtr) host.open().getComponent(0));
			// The picture here is an image made from sixteen zero bytes. The test only needs the
			// constructor to return without throwing, within the 30-second limit that also bounds
			// the hover above.
			new Rtr(host.applet, host.getParameter("btn0"), Toolkit.getDefaultToolkit().createImage(new byte[16]));
		} finally {
			host.close();
		}
	}
}
