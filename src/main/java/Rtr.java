/*
 * A canvas that builds two image slots from one comma-separated configuration string and animates
 * a transition object between them as the mouse hovers. The constructor parses the string,
 * cropping each slot out of a shared source image, and then sets up the MediaTracker, audio clips,
 * fonts and text positions. run must execute on the thread stored in runner. It waits for the
 * images, overlays each slot's text, loads the transition named by slot 1, and then loops until
 * runner changes. Each pass of the loop calls stepFrame, drawFrame or refreshHover, chosen by
 * updateType. Mouse enter and exit set the hover value that these methods read.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;

public class Rtr extends Canvas implements Runnable {

    /**
     * Slot 0 is the transition's start image and the first frame shown; slot 1 is its end image.
     * Only slot 1's transition name and parameters are used.
     */
    private static int slotCount = 2;
    private Container container;
    public int canvasX;
    public int canvasY;
    public int canvasWidth;
    public int canvasHeight;
    public BaseAction transition;
    private int titleX;
    private int titleY;
    private Color[] backColors;
    private Color[] foreColors;
    private Image[] images;
    private int[] fontSizes;
    private int[] fontStyles;
    private int[] textXs;
    private int[] textYs;
    private int[] reserved;
    private String[] fontNames;
    private String[] texts;
    private String[] audioUrls;
    /**
     * Milliseconds slept after each drawn frame; parseTiming raises any value below 20 to 20.
     */
    private long frameDelay = 30L;
    /**
     * Step count handed to the transition and the number of frames animateSteps draws; parseTiming
     * keeps it at 2 or more.
     */
    private int frameCount = 10;
    private URL linkUrl;
    private String linkTarget;
    private String statusText;
    private Font[] fonts;
    private AudioClip[] audioClips;
    /**
     * Per-slot crop rectangle within sourceImage, read from the configuration by parseTextEntry.
     */
    int[] cropX;
    int[] cropY;
    int[] cropWidth;
    int[] cropHeight;
    Image sourceImage = null;
    FontMetrics[] metrics;
    /**
     * Cursor shared by parseGeometry, parseConfig and parseTextEntry. Each method continues from
     * where the previous one stopped, so they must run in that order.
     */
    private int parsePos = 0;
    private int parseEnd = 0;

    private boolean active = true;

    //The public variable currentFrame contains the current frame to display
    public Image currentFrame;

    //The MediaTracker is used to ensure all images are loaded before drawing
    private MediaTracker tracker;

    private String firstText;

    String transitionOptions = null;

    private String[] transitionNames;
    private String[] transitionParams;

    //Thread private data

    /** The current thread; animation runs only if this thread == runner */
    public Thread runner = null;
    private boolean finished = false;

    private velocity hoverState;
    /**
     * Set when run cannot instantiate the transition class; loadTransition then discards any
     * instance and retries.
     */
    boolean transitionFailed = false;
    int pendingIndex = -1;

    // Parsed from the configuration line
    private String updateMode;
    private String renderMode;
    private String linkKey;
    /**
     * 0 steps once per loop pass, 1 ("complete") plays whole animations on hover changes, 2
     * ("jump") jumps forward to the end frame.
     */
    private int updateType = 0;
    /**
     * 0 is text only, 1 is image only, and 2 draws text over the image.
     */
    private int renderType = 2;

    /**
     * Starts at -1, so refreshHover animates on its first reading that differs from -1.
     */
    int lastState = -1;

    boolean dirty = false;

    //The Rtr constructor creates a new Rtr
    Rtr(Container container, String params, Image image) {
        int j;

        this.container = container;

        images = new Image[slotCount];


        sourceImage = image;
        // parseConfig crops images while it parses, so sourceImage is assigned first.
        parseConfig(params);

        audioClips = new AudioClip[slotCount];
        //set media tracker

        if (renderType != 0) {
            // The tracker exists only when images are rendered; run uses it under the same
            // condition.
            tracker = new MediaTracker(this);

            for (j = 0; j < slotCount; j++)
                if (images[j] != null)
                    tracker.addImage(images[j], j);
        }
        // Load the audio clips, if any audio specified.

        for (j = 0; j < slotCount; j++) {
            // The word "null", in any case, means the slot has no sound.
            if (!audioUrls[j].equalsIgnoreCase("null")) {
                audioClips[j] =
                        ((Applet) container).getAudioClip(((Applet) container).getCodeBase(),
                                audioUrls[j]);

            } else
                audioClips[j] = null;
        }


        // Holds the hover value: mouseEnter sets it to 1 and mouseExit sets it to -1.
        hoverState = new velocity();

        // Create the image to be initially displayed
        currentFrame = null;

        // preserve first text field

        firstText = texts[0];

        fonts = new Font[slotCount];
        metrics = new FontMetrics[slotCount];



        // Fonts and metrics are built only when text is drawn. If constructing a slot's font
        // throws, that slot falls back to bold 12-point TimesRoman.
        if (renderType != 1) {

            for (j = 0; j < slotCount; j++) {
                try {
                    fonts[j] =
                            new Font(fontNames[j], fontStyles[j], fontSizes[j]);
                } catch (Exception e) {
                    fonts[j] = new Font("TimesRoman", Font.BOLD, 12);
                }
                metrics[j] = getFontMetrics(fonts[j]);
            }

            setForeground(foreColors[0]);

        }
        if (renderType != 1) {
            setFont(fonts[0]);
            // The title position copies slot 0's raw values before layoutText replaces any
            // alignment codes.
            titleX = textXs[0];
            titleY = textYs[0];

            for (int h = 0; h < slotCount; h++) {
                if (texts[h] != null)
                    layoutText(h);
            }
        }
    }


    // cropimage

    synchronized Image cropImage(Image image, int x, int y, int w, int h) {
        // Parameters: (image,x,y,w,h)
        if (w <= 0)
            return null;
        // A crop with zero or negative width or height, or of no image, yields null; run later
        // replaces null slots with blank images.
        if (h <= 0 || image == null)
            return null;
        // Cropping goes through a FilteredImageSource, so the result is produced lazily from the
        // source image.
        Image cropped = null;
        CropImageFilter filter = new CropImageFilter(x, y, w, h);

        ;

        cropped =
                createImage(new FilteredImageSource(image.getSource(), filter));
        if (cropped != null) {

            int cWidth = cropped.getWidth(this);

            // getWidth returns -1 until the cropped image is produced, so this polls every 200 ms
            // and blocks until the width is known; a crop that cannot be produced yields null.
            while (cWidth < 0) {
                if ((checkImage(cropped, this) & ERROR) != 0)
                    return null;
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }
                cWidth = cropped.getWidth(this);
            }


        }
        return cropped;
    }


    /**
     * textXs holds either an explicit x or an alignment code: -9999 left, -9998 right, -9997
     * centred. For a code, y centres the font's line box: height 40, ascent 12, descent 3 and
     * leading 1 give (40-16)/2+12 = 24, capped at the canvas height. Right alignment sets x to the
     * width minus the string width, and centring uses half of that remainder. Explicit positions
     * are left as they are.
     */
    private void layoutText(int slot) {

        if (textXs[slot] == -9999) {
            textYs[slot] =
                    Math.abs(canvasHeight - metrics[slot].getMaxAscent() -
                            metrics[slot].getMaxDescent() -
                            metrics[slot].getLeading()) / 2 +
                            metrics[slot].getMaxAscent();
            if (textYs[slot] > canvasHeight)
                textYs[slot] = canvasHeight;
            textXs[slot] = 0;

        } else if (textXs[slot] == -9998) {

            textYs[slot] =
                    Math.abs(canvasHeight - metrics[slot].getMaxAscent() -
                            metrics[slot].getMaxDescent() -
                            metrics[slot].getLeading()) / 2 +
                            metrics[slot].getMaxAscent();
            if (textYs[slot] > canvasHeight)
                textYs[slot] = canvasHeight;
            textXs[slot] =
                    canvasWidth - (metrics[slot].stringWidth(texts[slot]));


        } else if (textXs[slot] == -9997) {

            textYs[slot] =
                    Math.abs(canvasHeight - metrics[slot].getMaxAscent() -
                            metrics[slot].getMaxDescent() -
                            metrics[slot].getLeading()) / 2 +
                            metrics[slot].getMaxAscent();
            if (textYs[slot] > canvasHeight)
                textYs[slot] = canvasHeight;
            textXs[slot] =
                    (canvasWidth - (metrics[slot].stringWidth(texts[slot]))) / 2;

        } else {
        }
    }

    /**
     * Used when updateType is 1. It plays a full animation only when the hover state changes, then
     * waits 100 ms before the next check.
     */
    public void refreshHover() {
        int curState = 1;

        // A change of hover value plays frameCount steps in one call, synchronously, before
        // lastState is updated.
        curState = hoverState.getValue();

        if (curState != lastState) {
            animateSteps(curState);
            lastState = curState;
        }

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Returns an opaque black image the size of the current bounds, built from a pixel array in
     * memory.
     */
    public Image createBlankImage() {
        Image blank = null;
        int i;


        Rectangle boundingRect = bounds();

        int blankWidth = boundingRect.width;
        int blankHeight = boundingRect.height;

        int[] pixels = new int[blankWidth * blankHeight];

        for (i = 0; i < (blankWidth * blankHeight); i++)
            pixels[i] = 0xFF000000;

        ImageProducer producer =
                new MemoryImageSource(blankWidth, blankHeight,
                        pixels, 0, blankWidth);
        blank = createImage(producer);


        producer = null;
        pixels = null;

        return blank;
    }

    /**
     * Returns the slot's final image. In image-only mode the image is returned as is. A slot
     * without text keeps its image in mixed mode but becomes blank in text-only mode. Otherwise
     * the text is drawn on an offscreen background, its pixels are grabbed, and every pixel whose
     * RGB part is non-zero replaces the matching image pixel. In text-only mode, a blue 0x0000FF
     * background therefore replaces every black base pixel, while in mixed mode the black fill
     * leaves the image showing around the glyphs.
     */
    public Image renderTextImage(Image img, int slot) {
        Image newImage = null;
        Image tempImage = null;
        ImageProducer producer = null;
        Graphics tempGraphics = null;
        int width, height, i;

        if (renderType == 1)
            return img;

        if (texts[slot] == null
                ) {
            if (renderType == 2)
                return img;
            else
                return createBlankImage();

        }
        Rectangle boundingRect = bounds();

        int textWidth = boundingRect.width;
        int textHeight = boundingRect.height;


        int[] pixels = new int[textWidth * textHeight];
        int[] imagePixels = new int[textWidth * textHeight];


        // Create the offscreen graphics context


        width = boundingRect.width;
        height = boundingRect.height;

        // With an empty canvas the image's own size is used; if that is also empty, only a message
        // is printed before createImage runs.
        if ((width <= 0) || (height <= 0)) {  // fall back to the image size when the canvas has none
            if (img != null) {
                width = img.getWidth(null);
                height = img.getHeight(null);
            }

            if ((width <= 0) || (height <= 0))
                System.out.println("Error! cannot create image" + height +
                        "  " + width);


        }

        tempImage = createImage(width, height);
        tempGraphics = tempImage.getGraphics();

        if (renderType == 0)
            tempGraphics.setColor(backColors[slot]);
        else if (renderType == 2)
            tempGraphics.setColor(new Color(0, 0, 0));


        tempGraphics.fillRect(0, 0, width, height);

        // Draw the text using the offscreen graphics context

        tempGraphics.setColor(foreColors[slot]);
        tempGraphics.setFont(fonts[slot]);
        tempGraphics.drawString(texts[slot], textXs[slot],
                textYs[slot]);

        PixelGrabber grabber = null;
        // Copies the offscreen text drawing into pixels in row order, with a scan width equal to
        // the width.
        grabber =
                new PixelGrabber(tempImage.getSource(), 0, 0, width, height,
                        pixels, 0, width);

        try {
            grabber.grabPixels();
        } catch (InterruptedException e) {

            pixels = null;
        }

        // Only mixed mode reaches here with an image, so only mixed mode keeps image pixels;
        // otherwise the base is opaque black.
        if ((renderType != 0) && (img != null)) {

            grabber =
                    new PixelGrabber(img.getSource(), 0, 0, width, height,
                            imagePixels, 0, width);

            try {
                grabber.grabPixels();
            } catch (InterruptedException e) {

                imagePixels = null;
            }
        } else

            for (int a = 0; a < (textWidth * textHeight); a++)
                imagePixels[a] = 0xff000000;

        for (i = 0; i < (textWidth * textHeight); i++)
            if ((pixels[i] & 0x00ffffff) != 0) // non-black text pixels replace the image pixels
                imagePixels[i] = pixels[i];

        producer =
                new MemoryImageSource(width, height, imagePixels, 0, width);

        newImage = createImage(producer);

        tempImage.flush();
        tempImage = null;
        pixels = null;
        imagePixels = null;
        tempGraphics = null;
        tempGraphics = null;
        producer = null;
        return newImage;
    }


    /**
     * Used when updateType is 0. It takes one step per call, forward while hovered and backward
     * otherwise. The transition classes shown clamp at both ends, so a settled state redraws the
     * same frame. Errors are swallowed so the run loop keeps going.
     */
    public void stepFrame() {
        int curState = 1;
        Graphics g = null;

        curState = hoverState.getValue();


        try {
            // A missing transition is reloaded and no step is taken on this call.
            if (transition == null)
                loadTransition(true);
            else if (curState > 0) {
                transition.stepForward();
            } else {
                transition.stepBackward();
            }

        } catch (Throwable e1) {


        }
        ;

        try {
            // Draws the transition's current image directly rather than through paint, so
            // currentFrame is not updated.
            g = getGraphics();
            g.drawImage(transition.currentImage, 0, 0, null);
            g.dispose();
        } catch (Throwable e2) {
        }
        ;

        try {
            Thread.sleep(frameDelay);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Used when updateType is 2.
     */
    public void drawFrame() {
        int curState = 1;
        Graphics g = null;


        curState = hoverState.getValue();


        if (curState > 0) {
            // Setting the counter one short of the end makes this stepForward the last step, so
            // hovering jumps straight to the final frame, while leaving moves back one frame per
            // call. Unlike stepFrame, this method does not reload a missing transition; run's loop
            // catches the resulting exception.
            transition.step = transition.steps - 1;
            transition.stepForward();
	    }
        else {
           transition.stepBackward();
        }
        g = getGraphics();
        g.drawImage(transition.currentImage, 0, 0, null);
        g.dispose();

        try {
            Thread.sleep(frameDelay);
        } catch (InterruptedException e) {
        }
    }


    /**
     * Opens linkUrl in linkTarget only when linkKey passes isLinkEnabled. The method always
     * returns true, consuming the event.
     */
    public boolean mouseDown(Event evt, int x, int y) {

        // Overrides method from Component

        if (isLinkEnabled(linkKey) && (linkUrl != null))
            ((Applet) container).getAppletContext().showDocument(linkUrl,
                    linkTarget);


        return true;
    }

    /**
     * Marks the pointer as inside, plays slot 1's clip if there is one, and shows statusText in
     * the status bar.
     */
    public boolean mouseEnter(Event evt, int x, int y) {

        // Overrides method from Component

        if (hoverState != null) {
            try {
                hoverState.setValue(1);
            } catch (Exception e) {
            }
        }

        try {
            if ((audioClips[1] != null))
                audioClips[1].play();
        } catch (Exception e) {
        }


        ((Applet) container).showStatus(statusText);

        return true;
    }

    /**
     * Marks the pointer as outside, plays slot 0's clip, and clears the status bar.
     */
    public boolean mouseExit(Event evt, int x, int y) {

        if (hoverState != null) {
            try {
                hoverState.setValue(-1);
            } catch (Exception e) {
            }
        }


        try {
            if ((audioClips[0] != null))
                audioClips[0].play();
        } catch (Exception e) {
        }


        ((Applet) container).showStatus("");

        return true;
    }

    public boolean mouseUp(Event evt, int x, int y) {
        // Overrides method from Component

        return true;
    }


    public void onStart() {
    }


    public void onStop() {
    }

    /**
     * The paint method is called to draw the Rtr
     *
     * @param g - graphics context for displaying
     */

    public synchronized void paint(Graphics g) {
        //Only display the image after it has been loaded
        if (currentFrame != null) {
            // In this class currentFrame is assigned only in run, to slot 0's image, so a repaint
            // shows that image and not the current animation frame.
            g.drawImage(currentFrame, 0, 0, this);
        }
    }


    /**
     * Reads one slot's fields from the shared cursor. After skipping one character, it reads an
     * ignored field, then the font size, font name, style, position, foreground and background hex
     * colours, text and audio name. After skipping two more characters it reads the crop x, y and
     * width, and then the crop height, which ends at '}'. The cursor finishes three characters
     * past the '}'.
     */
    private void parseTextEntry(String textLine, int index) {
        parsePos++;
        this.parseEnd = textLine.indexOf(",", parsePos);

        textLine.substring(parsePos, parseEnd);

        parsePos = parseEnd + 1;

        parseEnd = textLine.indexOf(",", parsePos);


        fontSizes[index] =
                Integer.parseInt(textLine.substring(parsePos, parseEnd), 10);

        parsePos = parseEnd + 1;
        parseEnd = textLine.indexOf(",", parsePos);

        fontNames[index] = textLine.substring(parsePos, parseEnd);

        parsePos = parseEnd + 1;

        parseEnd = textLine.indexOf(",", parsePos);

        String fontStyle = textLine.substring(parsePos, parseEnd);

        // An unrecognised style word leaves the slot's style at 0, the array default, which equals
        // Font.PLAIN.
        if (fontStyle.equalsIgnoreCase("bold"))
            fontStyles[index] = Font.BOLD;
        else if (fontStyle.equalsIgnoreCase("plain"))
            fontStyles[index] = Font.PLAIN;
        else if (fontStyle.equalsIgnoreCase("italic"))
            fontStyles[index] = Font.ITALIC;
        else if (fontStyle.equalsIgnoreCase("mixed"))
            fontStyles[index] = Font.BOLD + Font.ITALIC;

        parsePos = parseEnd + 1;

        // 'l', 'r' and 'm' store alignment codes that layoutText resolves. 'x' expects the form
        // x10y20, which stores x 10 and y 20.
        if (textLine.charAt(parsePos) == 'l') {
            textXs[index] = -9999;

            parseEnd = textLine.indexOf(",", parsePos);
        } else if (textLine.charAt(parsePos) == 'r') {
            textXs[index] = -9998;
            parseEnd = textLine.indexOf(",", parsePos);
        } else if (textLine.charAt(parsePos) == 'm') {
            textXs[index] = -9997;
            parseEnd = textLine.indexOf(",", parsePos);
        } else if (textLine.charAt(parsePos) == 'x') {

            parseEnd = textLine.indexOf("y", parsePos);

            parsePos++;

            textXs[index] =
                    Integer.parseInt(textLine.substring(parsePos, parseEnd),
                            10);

            parsePos = parseEnd + 1;

            parseEnd = textLine.indexOf(",", parsePos);

            textYs[index] =
                    Integer.parseInt(textLine.substring(parsePos, parseEnd),
                            10);

        }


        parsePos = parseEnd + 1;

        parseEnd = textLine.indexOf(",", parsePos);

        try {
            // The field is parsed as hex, so FF0000 gives red; anything unparsable gives black.
            foreColors[index] =
                    new Color(Integer.parseInt(textLine.substring(parsePos,
                            parseEnd), 16));
        } catch (Exception e) {
            foreColors[index] = new Color(0, 0, 0);
        }

        parsePos = parseEnd + 1;

        parseEnd = textLine.indexOf(",", parsePos);

        try {
            backColors[index] =
                    new Color(Integer.parseInt(textLine.substring(parsePos,
                            parseEnd), 16));
        } catch (Exception e) {
            backColors[index] = new Color(0, 0, 0);
        }


        parsePos = parseEnd + 1;
        parseEnd = textLine.indexOf(",", parsePos);

        texts[index] = textLine.substring(parsePos, parseEnd);

        // The word "null", in any case, or an empty field means the slot has no text.
        if (texts[index].equalsIgnoreCase("null"))
            texts[index] = null;
	    else if (texts[index].equals(""))
	            texts[index] = null;

        parsePos = parseEnd + 1;
        parseEnd = textLine.indexOf(",", parsePos);


        audioUrls[index] = textLine.substring(parsePos, parseEnd);

        parsePos = parseEnd + 2;
        parseEnd = textLine.indexOf(",", parsePos);

        cropX[index] =
                Integer.parseInt(textLine.substring(parsePos, parseEnd), 10);

        parsePos = parseEnd + 1;
        parseEnd = textLine.indexOf(",", parsePos);


        cropY[index] =
                Integer.parseInt(textLine.substring(parsePos, parseEnd), 10);

        parsePos = parseEnd + 1;
        parseEnd = textLine.indexOf(",", parsePos);

        cropWidth[index] =
                Integer.parseInt(textLine.substring(parsePos, parseEnd), 10);

        parsePos = parseEnd + 1;
        parseEnd = textLine.indexOf("}", parsePos);

        cropHeight[index] =
                Integer.parseInt(textLine.substring(parsePos, parseEnd), 10);

        parsePos = parseEnd + 3;

        // Cropping happens here, during parsing; a non-positive size or a missing source leaves
        // the slot null until run fills it with a blank image.
        images[index] =
                cropImage(sourceImage, cropX[index], cropY[index],
                        cropWidth[index], cropHeight[index]);

    }


    /**
     * Reads comma-separated fields in this order: canvas x, y, width and height, link URL, status
     * text, link target, update mode, render mode and link key. The cursor ends just past the key's
     * comma.
     */
    private void parseGeometry(String geoLine) {
        parseEnd = geoLine.indexOf(",", parsePos);

        canvasX =
                Integer.parseInt(geoLine.substring(parsePos, parseEnd), 10);

        parsePos = parseEnd + 1;
        parseEnd = geoLine.indexOf(",", parsePos);


        canvasY =
                Integer.parseInt(geoLine.substring(parsePos, parseEnd), 10);



        parsePos = parseEnd + 1;
        parseEnd = geoLine.indexOf(",", parsePos);


        canvasWidth =
                Integer.parseInt(geoLine.substring(parsePos, parseEnd), 10);

        parsePos = parseEnd + 1;
        parseEnd = geoLine.indexOf(",", parsePos);


        canvasHeight =
                Integer.parseInt(geoLine.substring(parsePos, parseEnd), 10);
        parsePos = parseEnd + 1;
        parseEnd = geoLine.indexOf(",", parsePos);


        // The link is resolved against the document base. The word "null" means no link, and a
        // malformed address falls back to the document base itself.
        if (!geoLine.substring(parsePos, parseEnd).equalsIgnoreCase("null"))
            try {
                linkUrl =
                        new URL(((Applet) container).getDocumentBase(),
                                geoLine.substring(parsePos, parseEnd));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                linkUrl = ((Applet) container).getDocumentBase();
            }
        else
            linkUrl = null;

        parsePos = parseEnd + 1;
        parseEnd = geoLine.indexOf(",", parsePos);

        statusText = geoLine.substring(parsePos, parseEnd);

        parsePos = parseEnd + 1;
        parseEnd = geoLine.indexOf(",", parsePos);


        linkTarget = geoLine.substring(parsePos, parseEnd);


        parsePos = parseEnd + 1;

        parsePos = parseEnd + 1;

        parseEnd = geoLine.indexOf(",", parsePos);

        updateMode = geoLine.substring(parsePos, parseEnd);
        // Update mode words: "complete" gives 1, "jump" gives 2, and anything else gives 0.
        if (updateMode.equalsIgnoreCase("complete"))
            updateType = 1;
        else if (updateMode.equalsIgnoreCase("jump"))
            updateType = 2;
        else
            updateType = 0;

        parsePos = parseEnd + 1;
        parsePos = parseEnd + 1;
        parseEnd = geoLine.indexOf(",", parsePos);

        renderMode = geoLine.substring(parsePos, parseEnd);

        // Render mode words: "textonly" gives 0, "imageonly" gives 1, and anything else gives 2.
        if (renderMode.equalsIgnoreCase("textonly"))
            renderType = 0;
        else if (renderMode.equalsIgnoreCase("imageonly"))
            renderType = 1;
        else
            renderType = 2;

        parsePos = parseEnd + 1;

        parsePos = parseEnd + 1;
        parseEnd = geoLine.indexOf(",", parsePos);


        linkKey = geoLine.substring(parsePos, parseEnd);

        parsePos = parseEnd + 1;


    }

    /**
     * Parses the whole configuration in one pass. The geometry comes first, from cursor 0. Then,
     * for each slot, the transition class name is read up to a comma, its parameters between the
     * parentheses that follow, and then the slot's text entry.
     */
    private void parseConfig(String configLine) {
        int i;
        this.parseGeometry(configLine);

        transitionNames = new String[slotCount];

        foreColors = new Color[slotCount];
        backColors = new Color[slotCount];

        fontNames = new String[slotCount];
        texts = new String[slotCount];
        audioUrls = new String[slotCount];
        fontSizes = new int[slotCount];
        fontStyles = new int[slotCount];

        textXs = new int[slotCount];
        textYs = new int[slotCount];

        transitionParams = new String[slotCount];

        cropX = new int[slotCount];
        cropY = new int[slotCount];
        cropWidth = new int[slotCount];
        cropHeight = new int[slotCount];

        for (i = 0; i < slotCount; i++) {

            parseEnd = configLine.indexOf(",", parsePos);

            transitionNames[i] = configLine.substring(parsePos, parseEnd);


            parsePos = parseEnd + 2;
            parseEnd = configLine.indexOf(")", parsePos);

            transitionParams[i] = configLine.substring(parsePos, parseEnd);

            parsePos = parseEnd + 2;

            parseTextEntry(configLine, i);

        }


    }

    /**
     * Reads "delay,count[,rest]" and returns the rest, or null if there is none. For example,
     * "10,1,opts" gives a delay of 20 (raised), a count of 2 (raised) and returns "opts", while
     * "40,8" gives 40 and 8 and returns null.
     */
    private String parseTiming(String string) {

        int pointer = 0;
        int eParm;
        String restParam = null;

        eParm = string.indexOf(",", pointer);

        frameDelay =
                Integer.parseInt(string.substring(pointer, eParm), 10);


        if (frameDelay < 20) // clamp to a minimum delay
            frameDelay = 20;

        pointer = eParm + 1;
        eParm = string.indexOf(",", pointer);

        if (eParm < 0) {
            frameCount = Integer.parseInt(string.substring(pointer), 10);
        } else {
            frameCount =
                    Integer.parseInt(string.substring(pointer, eParm), 10);
            restParam = string.substring(eParm + 1);
        }

        if (frameCount < 2)
            frameCount = 2;

        return restParam;

    }

    //Load transition load the transition class

    void loadTransition(boolean force) {


        int i;
        // Tries up to 10 times to create the class named by slot 1 and prepare it with both slot
        // images and frameCount. force discards any existing instance first. Each attempt waits
        // 800 ms and a failed one 1600 ms, so giving up takes about 16 s.
        boolean failed = force;

        for (i = 0; i < 10; i++) {
            if (failed || transition == null) {
                try {
                    transition = null;
                    failed = false;
                    transition =
                            (BaseAction)Class.forName(transitionNames[1]).newInstance();
                } catch (Throwable e) {
                    failed = true;
                }
                ;
            }

            try {
                if (failed || (transition == null)) ;
                else {

                    // Runs only after run has parsed transitionOptions. If every attempt fails,
                    // the callers' catch blocks absorb the missing transition.
                    transition.prepareGraphics(this, images[0], images[1],
                            frameCount);

                    transition.setSource(transitionOptions);

                }
            } catch (Throwable e) {
                System.out.println("Throwable in prepare Graphics " +
                        statusText);
                e.printStackTrace();
                failed = true;
            }
            try {
                Thread.sleep(800);
            } catch (Exception e) {
            }
            if (failed || (transition == null)) {
                try {
                    Thread.sleep(800);
                } catch (Exception e) {
                }
            } else
                break;
        }

    }


    /**
     * Runs the animation while runner is the current thread, so runner must be set before the
     * thread starts. It uses the transition created here unless creation failed, waits for images,
     * renders text, fills empty slots, parses slot 1's timing, loads the transition and shows slot
     * 0. It then loops, and finally flushes the transition's frames.
     */
    public void run() {
        int i;
        Thread curThread = Thread.currentThread();

        System.gc();

        if (transitionFailed || (transition == null))
            try {
                transitionFailed = false;
                transition =
                        (BaseAction)Class.forName(transitionNames[1]).newInstance();


            } catch (Throwable e1) {
                transitionFailed = true;
                System.out.println("Error Loading Transition class of " +
                        statusText);

            } ;


        // Waits until the tracker has loaded the slot images before their pixels are read.
        // Text-only mode reads no image pixels and has no tracker.
        if ((renderType != 0) && ((images[0] != null) || (images[1] != null))) {
            Thread.yield();

            try {
                tracker.waitForAll();
            } catch (InterruptedException e) {
                System.out.println("Exception...unable to track all images");
            }

            if (tracker.isErrorAny())
                System.out.println("Error reported in media tracker");

        }
        // Loop executes until terminated by user or applet termination

        System.out.print("");


        // Text is rendered only after the tracker wait, because renderTextImage grabs the image
        // pixels.
        if (renderType != 1) {

            images[0] = renderTextImage(images[0], 0);
            images[1] = renderTextImage(images[1], 1);
        }

        // Empty slots become blank images, so the transition is never prepared with a null image.
        for (i = 0; i < slotCount; i++)
            if (images[i] == null)
                images[i] = createBlankImage();


        transitionOptions = parseTiming(transitionParams[1]);
        loadTransition(transitionFailed);

        currentFrame = images[0];

        Graphics g;
        g = getGraphics();

        if (g != null) {
            paint(g);
            g.dispose();
        }

        System.out.print("");

        // Setting runner to another thread or to null ends the loop after the current pass.
        while ((runner == curThread)) {

            try {
                if (updateType == 0)
                    stepFrame();
                else if (updateType == 2)
                    drawFrame();
                else
                    refreshHover();
            } catch (Throwable e3) {
            }
            ;

            Thread.yield();
        }

        try {
            if (transition != null) {
                transition.flushFrames();
                transition = null;
            }
        } catch (Throwable e2) {
        }
        ;
    }  //run


    /**
     * Plays frameCount steps in one direction, forward for a positive value, sleeping frameDelay
     * after each. With 10 frames and 30 ms, that is about 300 ms plus drawing time. It returns
     * early if runner becomes null, and errors on one frame do not stop the others.
     */
    public synchronized void animateSteps(int direction) {
        int i;
        Graphics g = null;


        // the direction variable is in notation:  UP > 0;  DOWN < 0

        for (i = 0; i < frameCount; i++) {
            if (runner == null)
                return;

            try {
                if (transition == null) {
                    loadTransition(true);
                }

                if (direction > 0)
                    transition.stepForward();
                else
                    transition.stepBackward();
            } catch (Throwable e1) {
            }
            ;

            try {
                g = getGraphics();
                g.drawImage(transition.currentImage, 0, 0, null);
                g.dispose();
            } catch (Throwable e2) {
            }
            ;

            try {
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {
            }

        }
    }


    /**
     * Skips the background clear done by the default update and paints directly.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * A null key disables the link; otherwise the key must begin with the fixed prefix.
     */
    boolean isLinkEnabled(String newKey) {

        if (newKey == null)
            return false;

        return newKey.startsWith("1933847");
    }


}
