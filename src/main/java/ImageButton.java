/*
 * Represents one button of a button panel as an AWT canvas, configured from a comma-separated spec
 * that the constructor parses into per-state arrays of image, font, alignment, colours, text and
 * sound. When playMode is 1, the pointer entering or leaving sets the shared velocity to 1 or -1,
 * and run, on its own thread, loads the action class named in the spec, gives it the two state
 * images and keeps drawing its frames until animationThread no longer refers to that thread. With
 * any other playMode the button paints the state chosen by drawIndex, adds corner and edge handles
 * while controller.currentButton equals myIndex, and makes itself current on press and release;
 * with playMode 0 a drag also moves it inside parentPanel, with optional grid snapping. The parse
 * methods share the parsePos and nextComma cursor, so parseGeometry must precede the state specs,
 * and parseConfig must finish before the constructor builds the tracker and fonts.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

public class ImageButton extends Canvas implements Runnable
{

    /**
     * Number of states that are parsed, tracked and given fonts; the per-state arrays are sized by
     * slotCount, so their index 2 is left at its default by these loops.
     */
    static int stateCount = 2;
    static int maxFontSize = 20;
    static int minFontSize = 20;
    /**
     * Length of the per-state arrays allocated in the constructor and in parseConfig.
     */
    static public int slotCount = 3;
    int lastIndex = -1;
    /**
     * Velocity that animateVelocity last played; a loop runs only when the polled value differs
     * from it, so starting at -1 means a first reading of -1 plays nothing.
     */
    int lastVelocity = -1;
    boolean ready = false;
    int mode = 2;
    /**
     * Thread allowed to run the animation: run leaves its loop once this no longer refers to the
     * thread executing it, and animateLoop stops early when it is null.
     */
    Thread animationThread = null;
    boolean animating = false;
    /**
     * Direction of the hover animation, shared between the mouse handlers and the animation
     * thread: mouseEnter sets 1 and mouseExit -1, and the step methods go forward only for a value
     * above zero.
     */
    velocity velocity;
    /**
     * Animation built by run from actionClassName; loadImage sets it to null after every reload.
     */
    public BaseAction action;
    public Image overImage;
    /**
     * State 0 and state 1 images as they were before run drew text into them.
     */
    Image rawImage0 = null;
    Image rawImage1 = null;
    /**
     * Wave settings kept as text; setRippleX and setRippleY convert them from ints, and run joins
     * them into the settings string sent to a WBlend action.
     */
    String waveFactorX = "2";
    String amplitudeX = "5";
    String wavelengthX = "3";
    String waveFactorY = "2";
    String amplitudeY = "5";
    String wavelengthY = "3";
    /**
     * Stays "default" unless parseBlendSettings reads the full fourteen-field form, which sets
     * "customized"; run chooses the settings string it sends from this.
     */
    String settingsMode = "default";
    boolean scalePhaseX = true;
    boolean modulateWavelengthX = true;
    boolean modulateAmplitudeX = true;
    boolean rippleX = true;
    boolean scalePhaseY = true;
    boolean modulateWavelengthY = true;
    boolean modulateAmplitudeY = true;
    boolean rippleY = true;
    /**
     * Milliseconds slept after each drawn frame; parseTiming raises anything under 20 to 20.
     */
    long delay = 30;
    /**
     * Frames per animateLoop call, also passed to the action's prepareGraphics; parseTiming keeps
     * it at 2 or more.
     */
    int loopCount = 10;
    /**
     * Chooses the loop body in run: "Immediate" calls animateStep, "Jump" calls animateJump, and
     * any other value, such as this default, calls animateVelocity.
     */
    String updateMode = "Complete";
    /**
     * With "imageonly" the state images are used as loaded; "textimage" also draws each state's
     * text; any other value merges text into the image and uses a blank image for a state with no
     * text.
     */
    String displayMode = "imageonly";
    String extraValue = "null";
    /**
     * Class loaded by name in run; parseConfig replaces it with the name written in front of state
     * 1's spec.
     */
    String actionClassName = "Blend";
    /**
     * Pointer position, size and offset captured at each edit-mode press.
     */
    int pressX;
    int pressY;
    int pressHeight;
    int pressWidth;
    int pressOffsetX;
    int pressOffsetY;
    public int frameCount = 3;
    /**
     * Set on an edit-mode press only when pressEnabled is true, and cleared on the next edit-mode
     * release.
     */
    public boolean hasPressed = false;
    public boolean pressEnabled = false;
    /**
     * When true, every mouse handler returns at once and paint draws nothing.
     */
    public boolean disabled = false;
    /**
     * Press position in the button's own coordinates; because move keeps the button under the
     * pointer, x minus this value in mouseDrag is the movement since the last drag event unless
     * snapping or clamping shifted the button.
     */
    public int dragStartX = 0;
    public int dragStartY = 0;
    /**
     * False after an image reports ERROR or ABORT, or after loadImage finds a tracker error.
     */
    public boolean imageLoaded = true;
    /**
     * Editor state: currentButton holds the selected button's index, and imageChanged, currentSlot
     * and the saved previous image, name and path feed loadImage's size check.
     */
    public AppletEditor controller;
    public int myIndex = -1;
    /**
     * State drawn by paint while not in play mode.
     */
    public int drawIndex = 0;
    /**
     * 1 is play mode; 0 is editing with dragging; any other value still selects on press but
     * ignores drags.
     */
    public int playMode = 0;
    public boolean dragEnabled = true;
    public ButtonPanel parentPanel;
    /**
     * offsetX and offsetY place the button in parentPanel, width and height size it, and textX and
     * textY hold the text position resolved for the last state shown.
     */
    public int offsetX, offsetY, width, height, textX, textY;
    /**
     * "left", "right" or "middle" from the spec, or "x" for explicit coordinates, which
     * encodeAlignment expands to a form such as "x10y20".
     */
    public String alignModes[];
    public Color bevelColors[], textColors[];
    /**
     * renderedImages caches the bevel image built for a state in "pop" or "pressed" mode; it is
     * built on first use and reused after that.
     */
    public Image images[], renderedImages[];
    public String imageFileNames[], imagePaths[];
    /**
     * textXs holds either a pixel position or one of the alignment codes that layoutText replaces.
     */
    public int fontSizes[], fontStyles[], textXs[], textYs[], bevelSteps[];
    public String fontNames[], texts[], soundFileNames[], soundPaths[];
    public URL baseUrl = null;
    public String targetFrame, statusText, linkUrl;
    public Font fonts[];
    public AudioClip audioClips[];
    FontMetrics fontMetrics[];
    /**
     * Read cursor shared by parseGeometry, parseConfig and parseImageSpec: each continues from
     * where the previous call left parsePos, so they must run in that order over one string.
     */
    public int parsePos = 0;
    public int nextComma = 0;
    public int currentSlot;
    public boolean visible = true;
    public Image currentImage;
    /**
     * Per-state drawing mode: "image" draws the loaded image, "pop" a raised bevel and "pressed" a
     * sunken one; the constructor sets every parsed state to "image".
     */
    public String imageModes[];
    /**
     * Raw delay, loop count and optional extra text per state; only state 1's entry is applied, by
     * parseTiming.
     */
    public String timingSpecs[];
    /**
     * Tracks the parsed state images, using each state index as the tracker ID.
     */
    public MediaTracker tracker;
    public String currentText;

    /**
     * Builds the button from one spec string; parseConfig describes its layout.
     */
    ImageButton(ButtonPanel panel, String buttonInfo)
    {
        parentPanel = panel;
        velocity = new velocity();
        images = new Image[slotCount];
        imageFileNames = new String[slotCount];
        imagePaths = new String[slotCount];
        soundFileNames = new String[slotCount];
        soundPaths = new String[slotCount];
        for (int i = 0; i < slotCount; i++)
        {
            // Empty paths mark states with no file yet; loadImage treats "" as nothing to load.
            imagePaths[i] = "";
            soundPaths[i] = "";
        }
        alignModes = new String[slotCount];
        renderedImages = new Image[slotCount];
        // parseConfig allocates texts, fontNames, fontSizes, imageModes and the other per-state
        // arrays read below, so it must run before any of them are touched.
        parseConfig(buttonInfo);
        // Only the first stateCount slots are registered; a null image is skipped, and
        // renderedImages starts empty so bevels are built on first draw.
        tracker = new MediaTracker(this);
        for (int i = 0; i < stateCount; i++)
        {
            if (images[i] != null)
            {
                tracker.addImage(images[i], i);
            }
            renderedImages[i] = null;
        }
        currentSlot = 0;
        currentImage = images[0];
        currentText = texts[0];
        fonts = new Font[5];
        fontMetrics = new FontMetrics[slotCount];
        // One font and its metrics per state; layoutText later reads fontMetrics to place the
        // text.
        for (int i = 0; i < stateCount; i++)
        {
            fonts[i] = new Font(fontNames[i], fontStyles[i], fontSizes[i]);
            fontMetrics[i] = getFontMetrics(fonts[i]);
        }
        // The component defaults take state 0's colour, font and text position.
        setForeground(textColors[0]);
        setFont(fonts[0]);
        textX = textXs[0];
        textY = textYs[0];
        // Parsed states start in plain image mode, since the spec carries no field for it.
        for (int i = 0; i < stateCount; i++)
        {
            imageModes[i] = "image";
        }
        setBackground(panel.background);
        // Only when the panel flags a freshly chosen file is the button resized to its first
        // image, after waiting for that image to load; the flag is then cleared, so later buttons
        // keep their parsed width and height.
        if (images[0] != null && panel.fileChosen)
        {
            if (!tracker.checkAll())
            {
                try
                {
                    tracker.waitForAll();
                }
                catch (InterruptedException e) { }
            }
            // getWidth and getHeight give -1 until the size is known, which is why the wait above
            // comes first.
            width = images[0].getWidth(null);
            height = images[0].getHeight(null);
            panel.fileChosen = false;
        }
    }

    // -9999, -9998 and -9997 mark left, right and centred text; they are resolved to real coordinates here
    public void layoutText(int slot)
    {
        // Vertical centring for the code cases: y = |height - ascent - descent - leading| / 2 +
        // ascent. With height 40, ascent 15, descent 4 and leading 1 that gives 20 / 2 + 15 = 25;
        // with height 10 the gap is -10, abs makes it 10, giving 20, which the clamp below cuts to
        // 10.
        if (textXs[slot] == -9999)
        {
            textYs[slot] = Math.abs((height - fontMetrics[slot].getMaxAscent()) - fontMetrics[slot].getMaxDescent() - fontMetrics[slot].getLeading()) / 2 + fontMetrics[slot].getMaxAscent();
            if (textYs[slot] > height)
            {
                textYs[slot] = height;
            }
            // Overwriting the code with a coordinate means a second call leaves the text where it
            // is; refreshFont and refreshAlignment restore the code from alignModes before laying
            // out again.
            textXs[slot] = 0;
        }
        else if (textXs[slot] == -9998)
        {
            textYs[slot] = Math.abs((height - fontMetrics[slot].getMaxAscent()) - fontMetrics[slot].getMaxDescent() - fontMetrics[slot].getLeading()) / 2 + fontMetrics[slot].getMaxAscent();
            if (textYs[slot] > height)
            {
                textYs[slot] = height;
            }
            // Right-aligned: width 100 and a 60-pixel string give x = 40.
            textXs[slot] = width - fontMetrics[slot].stringWidth(texts[slot]);
        }
        else if (textXs[slot] == -9997)
        {
            textYs[slot] = Math.abs((height - fontMetrics[slot].getMaxAscent()) - fontMetrics[slot].getMaxDescent() - fontMetrics[slot].getLeading()) / 2 + fontMetrics[slot].getMaxAscent();
            if (textYs[slot] > height)
            {
                textYs[slot] = height;
            }
            // Centred: width 100 and a 60-pixel string give x = 20.
            textXs[slot] = (width - fontMetrics[slot].stringWidth(texts[slot])) / 2;
        }
    }

    public void drawImage(Graphics g, Image image)
    {
        // A null image is skipped rather than drawn.
        if (image != null)
        {
            g.drawImage(image, 0, 0, this);
        }
    }

    /**
     * Polled from run every 100 ms: a full animateLoop plays only when velocity changed since the
     * last loop, so resting over the button plays the forward run once instead of repeating it.
     */
    public void animateVelocity()
    {
        int velocityValue = velocity.getValue();
        if (velocityValue != lastVelocity)
        {
            animateLoop(velocityValue);
            lastVelocity = velocityValue;
        }
        try
        {
            Thread.sleep(100L);
        }
        catch (InterruptedException e) { }
    }

    /**
     * Makes an opaque black image the size of the component, as 0xff000000 is full alpha with zero
     * red, green and blue. run uses it for any missing state image, and composeTextImage returns
     * one for a state with no text outside the two named display modes.
     */
    public Image createBlankImage()
    {
        int w = bounds().width;
        int h = bounds().height;
        int length = w * h;
        int pixels[] = new int[length];
        for (int i = 0; i < length; i++)
        {
            pixels[i] = 0xff000000;
        }
        Image image = createImage(new MemoryImageSource(w, h, pixels, 0, w));
        pixels = null;
        return image;
    }

    /**
     * Text is drawn in its colour on a black scratch image, both images are grabbed as ARGB
     * pixels, and each text pixel whose RGB part is not zero overwrites the base pixel; text drawn
     * in pure black therefore leaves no pixels to copy.
     */
    public Image composeTextImage(Image image, int slot)
    {
        // Image-only buttons keep their picture unchanged.
        if (displayMode.equals("imageonly"))
        {
            return image;
        }
        // A missing text or the literal "null" means the state has no text.
        if (texts[slot] != null && !texts[slot].equals("null"))
        {
            int w = bounds().width;
            int h = bounds().height;
            int length = w * h;
            int grabPixels[] = new int[length];
            int pixels[] = new int[length];
            if (w <= 0 || h <= 0)
            {
                System.out.println("Error! cannot create image" + h + "  " + w);
            }
            // The scratch image is filled with black so every pixel that drawString leaves
            // untouched has RGB 0 and is skipped when merging.
            Image imageText = createImage(w, h);
            Graphics gTemp = imageText.getGraphics();
            gTemp.setColor(new Color(0, 0, 0));
            gTemp.fillRect(0, 0, w, h);
            gTemp.setColor(textColors[slot]);
            gTemp.setFont(fonts[slot]);
            gTemp.drawString(texts[slot], textXs[slot], textYs[slot]);
            // Grabs the w by h area into grabPixels, one row of w ints per scan line.
            PixelGrabber textGrabber = new PixelGrabber(imageText.getSource(), 0, 0, w, h, grabPixels, 0, w);
            try
            {
                textGrabber.grabPixels();
            }
            catch (InterruptedException e)
            {
                grabPixels = null;
            }
            // With no base image the text lands on opaque black.
            if (image == null)
            {
                for (int i = 0; i < length; i++)
                {
                    pixels[i] = 0xff000000;
                }

            }
            else
            {
                PixelGrabber imageGrabber = new PixelGrabber(image.getSource(), 0, 0, w, h, pixels, 0, w);
                try
                {
                    imageGrabber.grabPixels();
                }
                catch (InterruptedException e)
                {
                    pixels = null;
                }
            }
            // Example: a text pixel 0xffff0000 replaces the base pixel, while a background pixel
            // 0xff000000 masks to 0 and keeps the base.
            for (int index = 0; index < length; index++)
            {
                if ((grabPixels[index] & 0xffffff) != 0)
                {
                    pixels[index] = grabPixels[index];
                }
            }

            // The merged array becomes a new image; the scratch image is flushed to release its
            // resources.
            Image imageFinal = createImage(new MemoryImageSource(w, h, pixels, 0, w));
            grabPixels = null;
            pixels = null;
            imageText.flush();
            imageText = null;
            return imageFinal;
        }
        // No text: "textimage" keeps the picture, and any other mode gets a blank black image.
        if (displayMode.equals("textimage"))
        {
            return image;
        }
        else
        {
            return createBlankImage();
        }
    }

    /**
     * Draws eight 4 by 4 raised squares at the corners and edge midpoints; with width 100 the top
     * and bottom middle squares start at x = 48.
     */
    public void drawHandles(Graphics g)
    {
        g.fill3DRect(0, 0, 4, 4, true);
        g.fill3DRect(width - 4, height - 4, 4, 4, true);
        g.fill3DRect(width - 4, 0, 4, 4, true);
        g.fill3DRect(0, height - 4, 4, 4, true);
        g.fill3DRect(width / 2 - 2, height - 4, 4, 4, true);
        g.fill3DRect(width / 2 - 2, 0, 4, 4, true);
        g.fill3DRect(0, height / 2 - 2, 4, 4, true);
        g.fill3DRect(width - 4, height / 2 - 2, 4, 4, true);
    }

    /**
     * ERROR and ABORT are the ImageObserver bits. Returning false stops further
     * updates for that image.
     */
    public boolean imageUpdate(Image image, int infoflags, int x, int y, int w, int h)
    {
        boolean flag = true;
        if ((infoflags & ERROR) != 0)
        {
            flag = false;
            System.out.println("image info error");
        }
        if ((infoflags & ABORT) != 0)
        {
            flag = false;
        }
        // Only the latest callback counts, so a clean update from another image can set
        // imageLoaded back to true after a failure.
        imageLoaded = flag;
        return flag;
    }

    /**
     * One frame per call for "Immediate" mode: a velocity above zero steps the action forward,
     * zero or below steps it back, and the frame is drawn straight onto the screen before sleeping
     * delay ms.
     */
    public void animateStep()
    {
        if (velocity.getValue() > 0)
        {
            action.stepForward();
        }
        else
        {
            action.stepBackward();
        }
        Graphics g = getGraphics();
        g.drawImage(action.currentImage, 0, 0, null);
        g.dispose();
        try
        {
            Thread.sleep(delay);
        }
        catch (InterruptedException e) { }
    }

    /**
     * For "Jump" mode a positive velocity places the action's step at its last index before
     * stepping forward, instead of advancing from wherever it was; zero or below steps back as
     * animateStep does.
     */
    public void animateJump()
    {
        if (velocity.getValue() > 0)
        {
            action.step = action.steps - 1;
            action.stepForward();
        }
        else
        {
            action.stepBackward();
        }
        Graphics g = getGraphics();
        g.drawImage(action.currentImage, 0, 0, null);
        g.dispose();
        try
        {
            Thread.sleep(delay);
        }
        catch (InterruptedException e) { }
    }

    /**
     * With playMode 1, the mouse drives the hover animation. Any other value is editing, where a
     * press selects the button and starts a drag.
     */
    public boolean mouseDown(Event event, int x, int y)
    {
        if (disabled)
        {
            return true;
        }
        if (playMode != 1)
        {
            // Captures the starting pointer position and geometry for the drag that may follow.
            dragStartX = x;
            dragStartY = y;
            pressX = x;
            pressY = y;
            pressWidth = width;
            pressHeight = height;
            pressOffsetX = offsetX;
            pressOffsetY = offsetY;
            if (pressEnabled)
            {
                hasPressed = true;
            }
            // The old selection is repainted before currentButton changes, so its handles
            // disappear.
            controller.repaintButton(controller.currentButton);
            controller.currentButton = myIndex;
            // Repainting this button draws its handles, since paint adds them while currentButton
            // equals myIndex.
            repaint();
        }
        return true;
    }

    public boolean mouseDrag(Event event, int x, int y)
    {
        if (disabled)
        {
            return true;
        }
        // Only editing mode 0 moves buttons.
        if (playMode == 0)
        {
            int maxWidth = parentPanel.getWidth();
            int maxHeight = parentPanel.getHeight();
            if (dragEnabled)
            {
                // Adds the pointer's movement since the press point; the checks below then snap
                // and clamp the new offset.
                offsetX += x - dragStartX;
                offsetY += y - dragStartY;
                // Snapping measures each edge to its grid line, and the nearer one wins within 3
                // px horizontally. With gridX 10, width 45 and offsetX 22, the left gap is 2 and
                // the right edge 67 is 3 from 70, so offsetX becomes 20; with offsetX 24 the gaps
                // are 4 and 1, so offsetX becomes 25 and the right edge lands on 70.
                if (parentPanel.gridSnap == 1)
                {
                    int gridW = parentPanel.gridX;
                    int gridH = parentPanel.gridY;
                    int distxl = offsetX % gridW;
                    // The right gap is measured to the next grid line past the right edge, so an
                    // edge already on a line counts as a full cell away: a right edge of 70 with
                    // gridX 10 gives a gap of 10.
                    int distxr = ((offsetX + width) / gridW + 1) * gridW - (offsetX + width);
                    if (distxl < distxr)
                    {
                        if (distxl < 3)
                        {
                            offsetX = offsetX / gridW * gridW;
                        }
                    }
                    else
                    if (distxr < 3)
                    {
                        offsetX = offsetX + distxr;
                    }
                    // Same rule vertically with a 5-pixel threshold: gridY 10, height 30 and
                    // offsetY 13 give a top gap of 3 and a bottom gap of ((43 / 10) + 1) * 10 - 43
                    // = 7, so offsetY becomes 10.
                    int distyt = offsetY % gridH;
                    int distyb = ((offsetY + height) / gridH + 1) * gridH - (offsetY + height);
                    if (distyt < distyb)
                    {
                        if (distyt < 5)
                        {
                            offsetY = offsetY / gridH * gridH;
                        }
                    }
                    else
                    if (distyb < 5)
                    {
                        offsetY = offsetY + distyb;
                    }
                }
                // Clamping comes after snapping; the left and top limits are applied first, so for
                // a button wider than the panel the right limit wins, e.g. panel 200 and width 250
                // give offsetX -50.
                if (offsetX < 0)
                {
                    offsetX = 0;
                }
                if (offsetY < 0)
                {
                    offsetY = 0;
                }
                if (offsetX + width > maxWidth)
                {
                    offsetX = maxWidth - width;
                }
                if (offsetY + height > maxHeight)
                {
                    offsetY = maxHeight - height;
                }
                // move is the older AWT name for setLocation and places the button within its
                // parent.
                move(offsetX, offsetY);
            }
        }
        return true;
    }

    public boolean mouseEnter(Event event, int x, int y)
    {
        if (disabled)
        {
            return true;
        }
        // In play mode, entering starts the forward animation and plays state 1's sound.
        if (playMode == 1)
        {
            velocity.setValue(1);
            if (audioClips[1] != null) audioClips[1].play();
        }
        return true;
    }

    public boolean mouseExit(Event event, int x, int y)
    {
        if (disabled)
        {
            return true;
        }
        // Leaving reverses the animation and plays state 0's sound.
        if (playMode == 1)
        {
            velocity.setValue(-1);
            if (audioClips[0] != null) audioClips[0].play();
        }
        return true;
    }

    public boolean mouseUp(Event event, int x, int y)
    {
        if (disabled)
        {
            return true;
        }
        // An edit-mode release ends the press and makes this the current button, refreshing the
        // controller's preview.
        if (playMode != 1)
        {
            hasPressed = false;
            select();
        }
        return true;
    }

    public void paint(Graphics g)
    {
        if (disabled)
        {
            return;
        }
        // Blocks until every tracked image has loaded, so paint never shows a partly loaded image.
        if (!tracker.checkAll())
        {
            try
            {
                tracker.waitForAll();
            }
            catch (InterruptedException e) { }
        }
        // Play mode draws only overImage, which run sets to the first state's finished image;
        // later frames are drawn by the animation methods themselves.
        if (playMode == 1)
        {
            if (overImage != null)
            {
                g.drawImage(overImage, 0, 0, this);
            }
        }
        else
        {
            // Editing mode draws the state picked by drawIndex and adds handles for the selected
            // button.
            drawButton(drawIndex, g);
            if (controller.currentButton == myIndex)
            {
                drawHandles(g);
            }
        }
    }

    /**
     * Draws a raised bevel: it fills the box with color, then shades the top and left edges from
     * white and the bottom and right edges from black toward color, keeping color's hue
     * throughout; only the fill is drawn when depth is 0 or less.
     */
    public void drawSideBevel(Graphics g, int x, int y, int w, int h, Color color, int depth)
    {
        float deltas[] = new float[3];
        float deltas2[] = new float[3];
        g.setColor(color);
        g.fillRect(x, y, w, h);
        float whiteHSB[] = Color.RGBtoHSB(Color.white.getRed(), Color.white.getGreen(), Color.white.getBlue(), null);
        float colorHSB[] = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        // Row ii uses white's saturation and brightness plus ii steps of (color - white) / depth.
        // With depth 4 and a colour of brightness 0.6, brightness runs 1.0, 0.9, 0.8, 0.7, 0.6
        // from the outer row inward.
        if (depth > 0)
        {
            for (int i = 0; i < 3; i++)
            {
                deltas[i] = (colorHSB[i] - whiteHSB[i]) / depth;
            }

            float S = whiteHSB[1];
            float B = whiteHSB[2];
            for (int ii = 0; ii <= depth; ii++)
            {
                int RGBColor = Color.HSBtoRGB(colorHSB[0], S, B);
                S += deltas[1];
                B += deltas[2];
                g.setColor(new Color(RGBColor));
                g.drawLine(x, y + ii, x + w, y + ii);
            }

        }
        float blackHSB[] = Color.RGBtoHSB(Color.black.getRed(), Color.black.getGreen(), Color.black.getBlue(), null);
        if (depth > 0)
        {
            for (int i = 0; i < 3; i++)
            {
                deltas2[i] = (colorHSB[i] - blackHSB[i]) / depth;
            }

            float BBS = blackHSB[1];
            float BBB = blackHSB[2];
            // Bottom rows start black at the outer edge and reach color's saturation and
            // brightness at row depth.
            for (int ii = 0; ii <= depth; ii++)
            {
                int RGBColor = Color.HSBtoRGB(colorHSB[0], BBS, BBB);
                BBS += deltas2[1];
                BBB += deltas2[2];
                g.setColor(new Color(RGBColor));
                g.drawLine(x, y + h - ii, x + w, y + h - ii);
            }

            float BBSr = blackHSB[1];
            float BBBr = blackHSB[2];
            // Right columns shrink by one pixel at each end per step, so they meet the top and
            // bottom bands on a diagonal.
            for (int ii = 0; ii <= depth; ii++)
            {
                int RGBColor = Color.HSBtoRGB(colorHSB[0], BBSr, BBBr);
                BBSr += deltas2[1];
                BBBr += deltas2[2];
                g.setColor(new Color(RGBColor));
                g.drawLine((x + w) - ii, y + ii, (x + w) - ii, (y + h) - ii);
            }

        }
        // The left band is drawn last with the same white-to-color ramp, trimmed diagonally like
        // the right band.
        if (depth > 0)
        {
            float S = whiteHSB[1];
            float B = whiteHSB[2];
            for (int ii = 0; ii <= depth; ii++)
            {
                int RGBColor = Color.HSBtoRGB(colorHSB[0], S, B);
                S += deltas[1];
                B += deltas[2];
                g.setColor(new Color(RGBColor));
                g.drawLine(x + ii, y + ii, x + ii, y + h - ii);
            }

        }
    }

    /**
     * Sunken version of drawSideBevel: the top and left bands ramp from black and the bottom and
     * right from white, so the box looks pressed in.
     */
    public void drawBevelBox(Graphics g, int x, int y, int w, int h, Color color, int depth)
    {
        float deltas[] = new float[3];
        float deltas2[] = new float[3];
        g.setColor(color);
        g.fillRect(x, y, w, h);
        float whiteHSB[] = Color.RGBtoHSB(Color.white.getRed(), Color.white.getGreen(), Color.white.getBlue(), null);
        float colorHSB[] = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        float blackHSB[] = Color.RGBtoHSB(Color.black.getRed(), Color.black.getGreen(), Color.black.getBlue(), null);
        if (depth > 0)
        {
            for (int i = 0; i < 3; i++)
            {
                deltas[i] = (colorHSB[i] - blackHSB[i]) / depth;
            }

            float BBS = blackHSB[1];
            float BBB = blackHSB[2];
            for (int ii = 0; ii <= depth; ii++)
            {
                int RGBColor = Color.HSBtoRGB(colorHSB[0], BBS, BBB);
                BBS += deltas[1];
                BBB += deltas[2];
                g.setColor(new Color(RGBColor));
                g.drawLine(x, y + ii, x + w, y + ii);
            }

        }
        if (depth > 0)
        {
            for (int i = 0; i < 3; i++)
            {
                deltas2[i] = (colorHSB[i] - whiteHSB[i]) / depth;
            }

            float BBS = whiteHSB[1];
            float BBB = whiteHSB[2];
            for (int ii = 0; ii <= depth; ii++)
            {
                int RGBColor = Color.HSBtoRGB(colorHSB[0], BBS, BBB);
                BBS += deltas2[1];
                BBB += deltas2[2];
                g.setColor(new Color(RGBColor));
                g.drawLine(x, (y + h) - ii, x + w, (y + h) - ii);
            }

            float BBSr = whiteHSB[1];
            float BBBr = whiteHSB[2];
            for (int ii = 0; ii <= depth; ii++)
            {
                int RGBColor = Color.HSBtoRGB(colorHSB[0], BBSr, BBBr);
                BBSr += deltas2[1];
                BBBr += deltas2[2];
                g.setColor(new Color(RGBColor));
                g.drawLine((x + w) - ii, y + ii, (x + w) - ii, (y + h) - ii);
            }

        }
        // The left band reuses the black-to-color steps computed for the top band.
        if (depth > 0)
        {
            float BBS = blackHSB[1];
            float BBB = blackHSB[2];
            for (int ii = 0; ii <= depth; ii++)
            {
                int RGBColor = Color.HSBtoRGB(colorHSB[0], BBS, BBB);
                BBS += deltas[1];
                BBB += deltas[2];
                g.setColor(new Color(RGBColor));
                g.drawLine(x + ii, y + ii, x + ii, (y + h) - ii);
            }

        }
    }

    /**
     * Reads one state's bracketed spec: image path, font size, font name, style, alignment, text
     * colour, bevel colour, text and sound, for example
     * (pic.gif,12,Dialog,bold,m,ff0000,000000,Go,null). Fields are split with indexOf, so no field
     * can hold a comma, the sound name cannot hold ')', and a malformed string throws from
     * substring or parseInt.
     */
    private void parseImageSpec(String buttoninfo, int whichState)
    {
        // Skips the '(' that opens the spec; parseConfig leaves parsePos on it.
        parsePos++;
        nextComma = buttoninfo.indexOf(",", parsePos);
        String imagePath = buttoninfo.substring(parsePos, nextComma);
        File imageFile = new File(imagePath);
        imageFileNames[whichState] = imageFile.getName();
        imagePaths[whichState] = imageFile.getPath();
        // "null" means no image; createImage only starts the load, so a bad file shows up later
        // through the tracker rather than here.
        if (!imagePath.equals("null"))
        {
            try
            {
                images[whichState] = Toolkit.getDefaultToolkit().createImage(imagePath);
            }
            catch(Exception e)
            {
                images[whichState] = null;
                imageFileNames[whichState] = "null";
            }
        }
        else
        {
            images[whichState] = null;
            imageFileNames[whichState] = "null";
        }
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        // Font size is a decimal integer.
        fontSizes[whichState] = Integer.parseInt(buttoninfo.substring(parsePos, nextComma), 10);
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        fontNames[whichState] = buttoninfo.substring(parsePos, nextComma);
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        // Style words are matched ignoring case; an unknown word leaves the style at 0, which is
        // Font.PLAIN in the array parseConfig just allocated.
        String fontStyle = buttoninfo.substring(parsePos, nextComma);
        if (fontStyle.equalsIgnoreCase("bold"))
        {
            fontStyles[whichState] = Font.BOLD;
        }
        else
        if (fontStyle.equalsIgnoreCase("plain"))
        {
            fontStyles[whichState] = Font.PLAIN;
        }
        else
        if (fontStyle.equalsIgnoreCase("italic"))
        {
            fontStyles[whichState] = Font.ITALIC;
        }
        else
        if (fontStyle.equalsIgnoreCase("mixed"))
        {
            fontStyles[whichState] = Font.BOLD | Font.ITALIC;
        }
        parsePos = nextComma + 1;
        // Only the first letter is tested: any word starting with l, r or m up to the next comma
        // selects left, right or middle, and the code stored in textXs is resolved later by
        // layoutText.
        if (buttoninfo.charAt(parsePos) == 'l')
        {
            alignModes[whichState] = "left";
            textXs[whichState] = -9999;
            nextComma = buttoninfo.indexOf(",", parsePos);
        }
        else
        if (buttoninfo.charAt(parsePos) == 'r')
        {
            alignModes[whichState] = "right";
            textXs[whichState] = -9998;
            nextComma = buttoninfo.indexOf(",", parsePos);
        }
        else
        if (buttoninfo.charAt(parsePos) == 'm')
        {
            alignModes[whichState] = "middle";
            textXs[whichState] = -9997;
            nextComma = buttoninfo.indexOf(",", parsePos);
        }
        else
        if (buttoninfo.charAt(parsePos) == 'x')
        {
            // An explicit position is written as x then y, such as x10y20, which gives textXs 10
            // and textYs 20; encodeAlignment then stores it in that same form.
            nextComma = buttoninfo.indexOf("y", parsePos);
            parsePos++;
            textXs[whichState] = Integer.parseInt(buttoninfo.substring(parsePos, nextComma), 10);
            parsePos = nextComma + 1;
            nextComma = buttoninfo.indexOf(",", parsePos);
            textYs[whichState] = Integer.parseInt(buttoninfo.substring(parsePos, nextComma), 10);
            alignModes[whichState] = "x";
            encodeAlignment(whichState);
        }
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        // Colours are hex RGB, so ff0000 gives pure red.
        textColors[whichState] = new Color(Integer.parseInt(buttoninfo.substring(parsePos, nextComma), 16));
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        bevelColors[whichState] = new Color(Integer.parseInt(buttoninfo.substring(parsePos, nextComma), 16));
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        // The text runs to the next comma, and the literal "null" marks a state without text.
        texts[whichState] = buttoninfo.substring(parsePos, nextComma);
        parsePos = nextComma + 1;
        // The sound name ends at ')', which closes the spec.
        nextComma = buttoninfo.indexOf(")", parsePos);
        soundFileNames[whichState] = buttoninfo.substring(parsePos, nextComma);
        File soundFile = new File(soundFileNames[whichState]);
        soundFileNames[whichState] = soundFile.getName();
        soundPaths[whichState] = soundFile.getPath();
        if (!soundFileNames[whichState].equals("null") && soundFileNames[whichState] != null)
        {
            URL soundURL = null;
            try
            {
                // The sound is loaded through a file: URL built from its path.
                soundURL = new URL("file:" + soundPaths[whichState]);
            }
            catch (MalformedURLException e)
            {
                soundFileNames[whichState] = null;
                soundPaths[whichState] = "null";
            }
            if (soundPaths[whichState] != "null")
            {
                audioClips[whichState] = Applet.newAudioClip(soundURL);
            }

        }
        else
        {
            audioClips[whichState] = null;
            soundPaths[whichState] = "null";
            soundFileNames[whichState] = "null";
        }
        // Skips the ')' and the comma after it, leaving parsePos at the next state's name.
        parsePos = nextComma + 2;
    }

    private void parseGeometry(String buttoninfo)
    {
        // Geometry order: x, y, width, height, link, status, target frame, update mode,
        // display mode, extra value, each ended by a comma.
        nextComma = buttoninfo.indexOf(",", parsePos);
        // Numbers are decimal; a non-number throws NumberFormatException out of the constructor.
        offsetX = Integer.parseInt(buttoninfo.substring(parsePos, nextComma), 10);
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        offsetY = Integer.parseInt(buttoninfo.substring(parsePos, nextComma), 10);
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        width = Integer.parseInt(buttoninfo.substring(parsePos, nextComma), 10);
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        height = Integer.parseInt(buttoninfo.substring(parsePos, nextComma), 10);
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        // A link of "null" clears baseUrl; any other text is kept as given.
        if (!buttoninfo.substring(parsePos, nextComma).equals("null"))
        {
            linkUrl = buttoninfo.substring(parsePos, nextComma);
        }
        else
        {
            baseUrl = null;
            linkUrl = "null";
        }
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        statusText = buttoninfo.substring(parsePos, nextComma);
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        targetFrame = buttoninfo.substring(parsePos, nextComma);
        parsePos = nextComma + 1;
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        updateMode = buttoninfo.substring(parsePos, nextComma);
        parsePos = nextComma + 1;
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        displayMode = buttoninfo.substring(parsePos, nextComma);
        parsePos = nextComma + 1;
        parsePos = nextComma + 1;
        nextComma = buttoninfo.indexOf(",", parsePos);
        extraValue = buttoninfo.substring(parsePos, nextComma);
        parsePos = nextComma + 1;
    }

    /**
     * Reads the whole spec: geometry first, then for each of the two states an action name, a
     * bracketed timing spec and a bracketed image spec, as in
     * ...,extra,Blend,(30,10),(spec0),Blend,(30,10),(spec1),.
     */
    private void parseConfig(String buttoninfo)
    {
        parseGeometry(buttoninfo);
        // The per-state arrays are created after the geometry and before the state loop that fills
        // them.
        imageModes = new String[slotCount];
        textColors = new Color[slotCount];
        bevelColors = new Color[slotCount];
        fontNames = new String[slotCount];
        texts = new String[slotCount];
        fontSizes = new int[slotCount];
        fontStyles = new int[slotCount];
        textXs = new int[slotCount];
        textYs = new int[slotCount];
        audioClips = new AudioClip[slotCount];
        timingSpecs = new String[slotCount];
        for (int whichState = 0; whichState < stateCount; whichState++)
        {
            nextComma = buttoninfo.indexOf(",", parsePos);
            // State 0's name is read past; only state 1's name sets actionClassName.
            if (whichState == 0)
            {
                buttoninfo.substring(parsePos, nextComma);
            }
            else
            {
                actionClassName = buttoninfo.substring(parsePos, nextComma);
            }
            // Skips the comma and the '(' before the timing text.
            parsePos = nextComma + 2;
            nextComma = buttoninfo.indexOf(")", parsePos);
            timingSpecs[whichState] = buttoninfo.substring(parsePos, nextComma);
            // Moves past the ')' and the comma, onto the '(' that parseImageSpec skips.
            parsePos = nextComma + 2;
            parseImageSpec(buttoninfo, whichState);
        }

        // Only state 1's timing sets delay and loopCount; its optional tail configures the wave
        // only when the action is WBlend, compared ignoring case.
        String animstring = parseTiming(timingSpecs[1]);
        if (animstring != null && actionClassName.equalsIgnoreCase("WBlend"))
        {
            parseBlendSettings(animstring);
        }
    }

    /**
     * Accepts "default" or fourteen fields: three integers and four flags for the X wave,
     * then the same for Y, for example 2,5,3,true,false,true,true,2,5,3,true,false,true,true.
     * Any flag text other than "true" counts as false, and the last field may end the string.
     */
    public void parseBlendSettings(String animstring)
    {
        // Locals shadow the fields of the same names, so nothing on the button changes until
        // setRippleY and setRippleX run at the end; a parse error part-way leaves the old settings
        // in place.
        boolean scalePhaseX = false;
        boolean modulateWavelengthX = false;
        boolean modulateAmplitudeX = false;
        boolean rippleX = false;
        boolean scalePhaseY = false;
        boolean modulateWavelengthY = false;
        boolean modulateAmplitudeY = false;
        boolean rippleY = false;
        String str = "";
        int nextPos = 0;
        int lastPos = 0;
        int waveFactorX = 0;
        int amplitudeX = 0;
        int wavelengthX = 0;
        int waveFactorY = 0;
        int amplitudeY = 0;
        int wavelengthY = 0;
        // The first field may be the whole string, as with "default" alone.
        nextPos = animstring.indexOf(",", lastPos);
        if (nextPos < 0)
        {
            str = animstring.substring(lastPos);
        }
        else
        {
            str = animstring.substring(lastPos, nextPos);
        }
        if (str.equalsIgnoreCase("default"))
        {
            // The "default" form turns modulateWavelength off, unlike the field initialisers, which
            // are all true.
            setRippleY(2, 5, 3, true, false, true, true);
            setRippleX(2, 5, 3, true, false, true, true);
            return;
        }
        // From here every field but the last needs a following comma; a short string makes
        // substring throw.
        waveFactorX = Integer.parseInt(str, 10);
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        amplitudeX = Integer.parseInt(animstring.substring(lastPos, nextPos), 10);
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        wavelengthX = Integer.parseInt(animstring.substring(lastPos, nextPos), 10);
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        if (animstring.substring(lastPos, nextPos).equalsIgnoreCase("true"))
        {
            scalePhaseX = true;
        }
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        if (animstring.substring(lastPos, nextPos).equalsIgnoreCase("true"))
        {
            modulateWavelengthX = true;
        }
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        if (animstring.substring(lastPos, nextPos).equalsIgnoreCase("true"))
        {
            modulateAmplitudeX = true;
        }
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        if (animstring.substring(lastPos, nextPos).equalsIgnoreCase("true"))
        {
            rippleX = true;
        }
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        waveFactorY = Integer.parseInt(animstring.substring(lastPos, nextPos), 10);
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        amplitudeY = Integer.parseInt(animstring.substring(lastPos, nextPos), 10);
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        wavelengthY = Integer.parseInt(animstring.substring(lastPos, nextPos), 10);
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        if (animstring.substring(lastPos, nextPos).equalsIgnoreCase("true"))
        {
            scalePhaseY = true;
        }
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        if (animstring.substring(lastPos, nextPos).equalsIgnoreCase("true"))
        {
            modulateWavelengthY = true;
        }
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        if (animstring.substring(lastPos, nextPos).equalsIgnoreCase("true"))
        {
            modulateAmplitudeY = true;
        }
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        if (nextPos < 0)
        {
            str = animstring.substring(lastPos);
        }
        else
        {
            str = animstring.substring(lastPos, nextPos);
        }
        if (str.equalsIgnoreCase("true"))
        {
            rippleY = true;
        }
        lastPos = nextPos + 1;
        // Marks the settings as customized so run sends these numbers rather than "default".
        settingsMode = "customized";
        setRippleY(waveFactorY, amplitudeY, wavelengthY, scalePhaseY, modulateWavelengthY, modulateAmplitudeY, rippleY);
        setRippleX(waveFactorX, amplitudeX, wavelengthX, scalePhaseX, modulateWavelengthX, modulateAmplitudeX, rippleX);
    }

    /**
     * Splits "delay,loops[,extra]": "30,10" sets delay 30 and loopCount 10 and returns null, while
     * "15,1,default" sets delay 20 and loopCount 2 and returns "default". A string with no comma
     * at all makes substring throw.
     */
    private String parseTiming(String animstring)
    {
        int nextPos = 0;
        int lastPos = 0;
        String extraParms = null;
        nextPos = animstring.indexOf(",", lastPos);
        delay = Integer.parseInt(animstring.substring(lastPos, nextPos), 10);
        if (delay < 20)
        {
            delay = 20;
        }
        lastPos = nextPos + 1;
        nextPos = animstring.indexOf(",", lastPos);
        if (nextPos < 0)
        {
            loopCount = Integer.parseInt(animstring.substring(lastPos), 10);
        }
        else
        {
            loopCount = Integer.parseInt(animstring.substring(lastPos, nextPos), 10);
            extraParms = animstring.substring(nextPos + 1);
        }
        if (loopCount < 2)
        {
            loopCount = 2;
        }
        return extraParms;
    }

    /**
     * Synchronized on the button; makes it the controller's current button and refreshes the
     * preview.
     */
    public synchronized void select()
    {
        controller.currentButton = myIndex;
        controller.updateButtonPreview();
    }

    /**
     * Reloads one state's image from imagePaths and waits for it. Any failure resets the state to
     * the "null" name and an empty path, shows a warning and returns false; when the controller
     * reports a changed image whose size differs from the other state's, the previous image, name
     * and path are put back. In every case the action is dropped and the button repainted.
     */
    public boolean loadImage(int whichState)
    {
        boolean result = true;
        MediaTracker loadTracker = new MediaTracker(this);
        // An empty path counts as no image.
        if (!imagePaths[whichState].equals(""))
        {
            try
            {
                images[whichState] = Toolkit.getDefaultToolkit().createImage(imagePaths[whichState]);
                loadTracker.addImage(images[whichState], 0);
                // Waits synchronously, so the checks below see a finished load or an error.
                loadTracker.waitForAll();
                // The tracker reports a missing or corrupt file as an error.
                imageLoaded = !loadTracker.isErrorAny();
                if (!imageLoaded)
                {
                    images[whichState] = null;
                    imageFileNames[whichState] = "null";
                    imagePaths[whichState] = "";
                    JOptionPane.showMessageDialog(null, "(001) Unable to load image", "Note", JOptionPane.WARNING_MESSAGE);
                    result = false;
                }
                else
                {
                    if (controller.imageChanged)
                    {
                        // 1 - currentSlot picks the other of the two states: currentSlot 0 gives 1
                        // and currentSlot 1 gives 0. Both state images must share one size.
                        int otherSlot = 1 - controller.currentSlot;
                        Image otherImage = images[otherSlot];
                        if (otherImage != null)
                        {
                            Image newImage = images[controller.currentSlot];
                            int otherWidth = otherImage.getWidth(null);
                            int otherHeight = otherImage.getHeight(null);
                            int newWidth = newImage.getWidth(null);
                            int newHeight = newImage.getHeight(null);
                            if (otherWidth != newWidth || otherHeight != newHeight)
                            {
                                String msg = "";
                                if (controller.currentSlot == 0)
                                {
                                    msg = "The MOUSEEXIT image must be the same size as the MOUSEOVER image (" + String.valueOf(otherWidth) + " x " + String.valueOf(otherHeight) + ")";
                                }
                                else
                                {
                                    msg = "The MOUSEOVER image must be the same size as the MOUSEEXIT image (" + String.valueOf(otherWidth) + " x " + String.valueOf(otherHeight) + ")";
                                }
                                JOptionPane.showMessageDialog(null, msg, "Note", JOptionPane.WARNING_MESSAGE);
                                result = false;
                                // Puts back the image, name and path the controller saved before
                                // the change.
                                images[whichState] = controller.previousImage;
                                imageFileNames[whichState] = controller.previousName;
                                imagePaths[whichState] = controller.previousPath;
                            }
                        }
                        // Cleared after the check, so a later reload is compared only if the
                        // controller flags a change again.
                        controller.imageChanged = false;
                    }
                }
            }
            catch (Exception exception)
            {
                images[whichState] = null;
                imageFileNames[whichState] = "null";
                imagePaths[whichState] = "";
                System.out.println("Exception: Image cannot be created or does not exist");
                JOptionPane.showMessageDialog(null, "(003) Image cannot be created or does not exist", "Note", JOptionPane.WARNING_MESSAGE);
                result = false;
            }
        }
        else
        {
            images[whichState] = null;
            imageFileNames[whichState] = "null";
            imagePaths[whichState] = "";
            JOptionPane.showMessageDialog(null, "(004) Unable to load image", "Note", JOptionPane.WARNING_MESSAGE);
            result = false;
        }
        // run builds a new action each time it starts, from the current images.
        action = null;
        repaint();
        return result;
    }

    /**
     * Turns an empty path into the "null" marker; otherwise it loads the clip from a file URL.
     */
    public void validateSound(int whichState)
    {
        if (soundPaths[whichState].equals("null") || soundPaths[whichState].equals(""))
        {
            audioClips[whichState] = null;
            soundPaths[whichState] = "null";
            soundFileNames[whichState] = "null";
        }
        else
        {
            URL soundURL = null;
            try
            {
                // The clip is created only for a well-formed URL; a malformed one leaves the clip
                // as it was and marks the path "null".
                soundURL = new URL("file:" + soundPaths[whichState]);
                audioClips[whichState] = Applet.newAudioClip(soundURL);
            }
            catch (MalformedURLException e)
            {
                soundFileNames[whichState] = null;
                soundPaths[whichState] = "null";
            }
        }
    }

    /**
     * Animation thread body: builds the action, readies the two state images, hands them over,
     * then loops until animationThread stops referring to this thread and disposes the action.
     */
    public void run()
    {
        Thread thisThread = Thread.currentThread();
        try
        {
            // The class needs a public no-argument constructor; on failure the trace is printed
            // and action keeps its previous value.
            action = (BaseAction)Class.forName(actionClassName).newInstance();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // Images are awaited here only in these two display modes.
        if ((displayMode.equals("imageonly") || displayMode.equals("textimage")) && !tracker.checkAll())
        {
            try
            {
                tracker.waitForAll();
            }
            catch (InterruptedException e)
            {
                System.out.println("Exception...unable to track all images");
            }
        }
        for (int i = 0; i < stateCount; i++)
        {
            // Missing images become black blanks so the action always gets two images.
            if (images[i] == null)
            {
                images[i] = createBlankImage();
            }
        }

        // Text is merged into the state images for every mode but "imageonly", keeping the
        // originals in rawImage0 and rawImage1.
        if (!displayMode.equals("imageonly"))
        {
            rawImage0 = images[0];
            rawImage1 = images[1];
            images[0] = composeTextImage(rawImage0, 0);
            images[1] = composeTextImage(rawImage1, 1);
        }
        // overImage is what paint shows in play mode; painting once here puts the first state on
        // screen before animating.
        overImage = images[0];
        Graphics g = getGraphics();
        paint(g);
        g.dispose();
        // The action receives both finished images and the loop count.
        action.prepareGraphics(this, images[0], images[1], loopCount);
        if (actionClassName.equals("WBlend"))
        {
            String settings = "";
            // Sends "default", or three numbers and four flags for the X wave followed by
            // the same for Y.
            if (settingsMode.equals("default"))
            {
                settings = "default";
            }
            else
            {
                // After parseBlendSettings reads
                // 4,6,2,true,false,false,true,3,5,1,false,false,true,true, the same fourteen
                // values are sent here in that order.
                settings = waveFactorX + "," + amplitudeX + "," + wavelengthX;
                settings = settings + "," + scalePhaseX + "," + modulateWavelengthX + "," + modulateAmplitudeX + "," + rippleX;
                settings = settings + "," + waveFactorY + "," + amplitudeY + "," + wavelengthY;
                settings = settings + "," + scalePhaseY + "," + modulateWavelengthY + "," + modulateAmplitudeY + "," + rippleY;
            }
            action.setSource(settings);
        }
        do
        {
            // The loop exits only when animationThread is set to another value; changing that
            // field is what stops the animation.
            if (animationThread != thisThread)
            {
                break;
            }
            // Every Throwable from a step is caught and ignored, so one failed frame does not end
            // the thread.
            try
            {
                if (updateMode.equals("Immediate"))
                {
                    animateStep();
                }
                else
                if (updateMode.equals("Jump"))
                {
                    animateJump();
                }
                else
                {
                    animateVelocity();
                }
            }
            catch (Throwable throwable) { }
            // Yields between passes; animateVelocity already sleeps 100 ms and the step methods
            // sleep delay ms.
            Thread.yield();
        } while (true);
        // Reached only after the loop ends.
        action.dispose();
        action = null;
    }

    /**
     * Shows state 0: for "pop" or "pressed" it builds and shows a bevel only when none is cached
     * yet, for other modes it shows the loaded image, and then resolves the text position into
     * textX and textY.
     */
    public void refreshFirstState()
    {
        if (imageModes[0].equals("pop"))
        {
            if (renderedImages[0] == null)
            {
                renderedImages[0] = createImage(width, height);
                drawSideBevel(renderedImages[0].getGraphics(), 0, 0, width, height, bevelColors[0], bevelSteps[0]);
                currentImage = renderedImages[0];
            }
        }
        else
        if (imageModes[0].equals("pressed"))
        {
            if (renderedImages[0] == null)
            {
                renderedImages[0] = createImage(width, height);
                drawBevelBox(renderedImages[0].getGraphics(), 0, 0, width, height, bevelColors[0], bevelSteps[0]);
                currentImage = renderedImages[0];
            }
        }
        else
        {
            currentImage = images[0];
        }
        layoutText(0);
        textX = textXs[0];
        textY = textYs[0];
    }

    /**
     * Stores the X wave settings as text for run's settings string; setRippleY does the same for
     * Y.
     */
    public void setRippleX(int waveFactor, int amplitude, int wavelength, boolean scalePhase, boolean modulateWavelength, boolean modulateAmplitude, boolean ripple)
    {
        waveFactorX = String.valueOf(waveFactor);
        amplitudeX = String.valueOf(amplitude);
        wavelengthX = String.valueOf(wavelength);
        scalePhaseX = scalePhase;
        modulateWavelengthX = modulateWavelength;
        modulateAmplitudeX = modulateAmplitude;
        rippleX = ripple;
    }

    public void setRippleY(int waveFactor, int amplitude, int wavelength, boolean scalePhase, boolean modulateWavelength, boolean modulateAmplitude, boolean ripple)
    {
        waveFactorY = String.valueOf(waveFactor);
        amplitudeY = String.valueOf(amplitude);
        wavelengthY = String.valueOf(wavelength);
        scalePhaseY = scalePhase;
        modulateWavelengthY = modulateWavelength;
        modulateAmplitudeY = modulateAmplitude;
        rippleY = ripple;
    }

    /**
     * Draws one state onto g: the mode chooses a cached or new bevel image or the loaded image,
     * and an unknown mode draws no image. The local currentImage shadows the field, so this does
     * not change what showState last stored.
     */
    public void drawButton(int whichState, Graphics g)
    {
        Image currentImage = null;
        g.setColor(textColors[whichState]);
        g.setFont(fonts[whichState]);
        if (imageModes[whichState].equals("pop"))
        {
            if (renderedImages[whichState] == null)
            {
                renderedImages[whichState] = createImage(width, height);
                drawSideBevel(renderedImages[whichState].getGraphics(), 0, 0, width, height, bevelColors[whichState], bevelSteps[whichState]);
                currentImage = renderedImages[whichState];
            }
            else
            {
                currentImage = renderedImages[whichState];
            }
        }
        else
        if (imageModes[whichState].equals("pressed"))
        {
            if (renderedImages[whichState] == null)
            {
                renderedImages[whichState] = createImage(width, height);
                drawBevelBox(renderedImages[whichState].getGraphics(), 0, 0, width, height, bevelColors[whichState], bevelSteps[whichState]);
                currentImage = renderedImages[whichState];
            }
            else
            {
                currentImage = renderedImages[whichState];
            }
        }
        else
        if (imageModes[whichState].equals("image"))
        {
            currentImage = images[whichState];
        }
        String currentText = texts[whichState];
        // Resolves any alignment code before the position is read.
        layoutText(whichState);
        int currentTextX = textXs[whichState];
        int currentTextY = textYs[whichState];
        drawImage(g, currentImage);
        // Text is drawn on top only in "textimage" mode and never for the literal "null".
        if (displayMode.equals("textimage") && !currentText.equals("null"))
        {
            g.drawString(currentText, currentTextX, currentTextY);
        }
    }

    /**
     * Synchronized; plays loopCount frames in one direction, each drawn directly and followed by a
     * delay ms sleep, so loopCount 10 and delay 30 take at least 300 ms. Clearing animationThread
     * stops it between frames.
     */
    public synchronized void animateLoop(int velocityValue)
    {
        for (int i = 0; i < loopCount; i++)
        {
            if (animationThread == null)
            {
                break;
            }
            if (velocityValue > 0)
            {
                action.stepForward();
            }
            else
            {
                action.stepBackward();
            }
            Graphics g = getGraphics();
            g.drawImage(action.currentImage, 0, 0, null);
            g.dispose();
            try
            {
                Thread.sleep(delay);
            }
            catch (InterruptedException e) { }
        }

    }

    /**
     * Plays and draws currentSlot's state straight to the screen, updating the currentImage,
     * currentText, textX and textY fields. In "image" mode the picture comes from displaySlot,
     * while colour, font, text and sound come from currentSlot.
     */
    public void showState(int lastSlot, int displaySlot, int currentSlot)
    {
        if (audioClips[currentSlot] != null)
        {
            audioClips[currentSlot].play();
        }
        Graphics g = getGraphics();
        g.setColor(textColors[currentSlot]);
        g.setFont(fonts[currentSlot]);
        if (imageModes[currentSlot].equals("pop"))
        {
            if (renderedImages[currentSlot] == null)
            {
                renderedImages[currentSlot] = createImage(width, height);
                drawSideBevel(renderedImages[currentSlot].getGraphics(), 0, 0, width, height, bevelColors[currentSlot], bevelSteps[currentSlot]);
                currentImage = renderedImages[currentSlot];
            }
            else
            {
                currentImage = renderedImages[currentSlot];
            }
        }
        else
        if (imageModes[currentSlot].equals("pressed"))
        {
            if (renderedImages[currentSlot] == null)
            {
                renderedImages[currentSlot] = createImage(width, height);
                drawBevelBox(renderedImages[currentSlot].getGraphics(), 0, 0, width, height, bevelColors[currentSlot], bevelSteps[currentSlot]);
                currentImage = renderedImages[currentSlot];
            }
            else
            {
                currentImage = renderedImages[currentSlot];
            }
        }
        else
        if (imageModes[currentSlot].equals("image"))
        {
            currentImage = images[displaySlot];
        }
        currentText = texts[currentSlot];
        layoutText(currentSlot);
        textX = textXs[currentSlot];
        textY = textYs[currentSlot];
        drawImage(g, currentImage);
        if (displayMode.equals("textimage") && !currentText.equals("null"))
        {
            g.drawString(currentText, textX, textY);
        }
        // The Graphics obtained from getGraphics is released here.
        g.dispose();
    }

    public void onStart()
    {
    }

    public void onStop()
    {
    }

    /**
     * Skips the default background clear before paint, so repaints and animation frames do not
     * flash.
     */
    public void update(Graphics g)
    {
        paint(g);
    }

    /**
     * Rebuilds a state's font and metrics after an edit. Putting the alignment code back first
     * makes layoutText recompute the position for the new font, while an explicit "x..." alignment
     * keeps its coordinates.
     */
    public void refreshFont(int whichState)
    {
        if (alignModes[whichState].equalsIgnoreCase("left"))
        {
            textXs[whichState] = -9999;
        }
        else
        if (alignModes[whichState].equalsIgnoreCase("right"))
        {
            textXs[whichState] = -9998;
        }
        else
        if (alignModes[whichState].equalsIgnoreCase("middle"))
        {
            textXs[whichState] = -9997;
        }
        fonts[whichState] = new Font(fontNames[whichState], fontStyles[whichState], fontSizes[whichState]);
        fontMetrics[whichState] = getFontMetrics(fonts[whichState]);
        // The component's foreground and font follow the edited state.
        setForeground(textColors[whichState]);
        setFont(fonts[whichState]);
        layoutText(whichState);
        repaint();
    }

    /**
     * Same reset as refreshFont without rebuilding the font, for an alignment change.
     */
    public void refreshAlignment(int whichState)
    {
        if (alignModes[whichState].equalsIgnoreCase("left"))
        {
            textXs[whichState] = -9999;
        }
        else
        if (alignModes[whichState].equalsIgnoreCase("right"))
        {
            textXs[whichState] = -9998;
        }
        else
        if (alignModes[whichState].equalsIgnoreCase("middle"))
        {
            textXs[whichState] = -9997;
        }
        layoutText(whichState);
        repaint();
    }

    /**
     * Turns a bare "x" into the saved form, so textXs 10 and textYs 20 give "x10y20", which
     * parseImageSpec reads back.
     */
    public void encodeAlignment(int whichState)
    {
        if (alignModes[whichState].equals("x"))
        {
            alignModes[whichState] = "x" + String.valueOf(textXs[whichState]) + "y" + String.valueOf(textYs[whichState]);
        }
    }
}
