/*
 * Collects an applet's settings as text and writes them out in two formats. loadFrom or
 * loadFromWithLabels copies a ButtonPanel's size, background, per-button values and per-slot
 * values into parallel string arrays. writeApplet then prints an HTML applet tag with one btn
 * parameter per button. serialize returns the same data as angle-bracketed records that end in an
 * <end> line. Both writers only read the arrays for the first buttonCount buttons, so a load call
 * has to come first. writeApplet also stores its target argument into buttonTargetFrame, and a
 * later serialize writes that value.
 */
import java.awt.Color;
import java.awt.Font;
import java.io.PrintStream;

/**
 * Holds the applet settings as strings. Per-button arrays have capacity (25) entries and per-slot
 * arrays have capacity * slotsPerButton (50). loadFrom or loadFromWithLabels fills them from a
 * ButtonPanel, and writeApplet and serialize write them out.
 */
public class AppletConfig
{
    /**************************************************************
     Constants
     **************************************************************/
    int capacity = 25;
    /**
     * Number of buttons the writers loop over. The constructor sets it to 1 and the load methods
     * copy the panel's count. That count must not exceed capacity, or the per-button arrays throw
     * ArrayIndexOutOfBoundsException.
     */
    int buttonCount;
    /**
     * Each button owns two slots, so button 3, slot 1 sits at index 3 * 2 + 1 = 7 in every
     * per-slot array.
     */
    int slotsPerButton = 2;

    
    /**************************************************************
     Configuration Strings
     **************************************************************/
    public String  width              = new String("500");
    public String  height             = new String("500");
    /**
     * Text form of buttonCount, written as the Remarkables parameter and in the serialize header.
     * Both load methods set it from the same count, so the two stay in step.
     */
    public String  buttonCountText    = new String("0");
    /**
     * Holds colorToHex output, which has no zero padding, so it can be shorter than six digits;
     * black becomes "0".
     */
    public String  backgroundColor    = new String("000000");
    /**
     * The literal text "null" marks "no background image" and is written out as is.
     */
    public String  backgroundImage    = new String("null");
    /**
     * Replaced by the panel's imageMode on every load.
     */
    public String  bgiStyle           = new String("center");
    /**
     * capacity is declared above, so it is already 25 when these arrays are sized.
     */
    public String [] buttonX          = new String[capacity];
    public String [] buttonY          = new String[capacity];
    public String [] buttonWidth      = new String[capacity];
    public String [] buttonHeight     = new String[capacity];
    public String [] buttonLink       = new String [capacity];
    public String [] buttonStatus     = new String [capacity];
    public String [] buttonFrame      = new String [capacity];
    public String [] buttonImages     = new String [capacity];
 
    // one entry per slot: index = button * slotsPerButton + slot
    public String [] slotImageModes;
    public String [] slotImages;
     
    public String [] slotBorderColors;
    public String [] slotFontSizes;
    public String [] slotFontNames;
    public String [] slotFontStyles;
    public String [] slotAlignments;
    public String [] slotColors;
    public String [] slotTexts;
    public String [] slotSounds;
    public String [] slotLabels;
    
    public String [] buttonExtras;
    public String [] buttonUpdateModes;
    public String [] buttonDisplayModes;
    public String [] buttonTransitions;
    /**
     * Loaded from each button's extraValue and then replaced by writeApplet's target argument for
     * every button it writes.
     */
    public String [] buttonTargetFrame;
    /**
     * Per slot. Both load methods put the panel background colour into every slot.
     */
    public String [] slotBackgroundColors;
    /**
     * Sized like the per-slot arrays, yet both load methods and both writers index it by button
     * number only.
     */
    public String [] buttonDelays;
    public String [] buttonFrameCounts;


    /**************************************************************
     Constructor
     **************************************************************/
    public AppletConfig()
    {
        // 25 buttons times 2 slots gives 50 entries per slot array.
        slotImageModes   = new String [capacity * slotsPerButton];  
        slotImages       = new String [capacity * slotsPerButton];
        slotBorderColors = new String [capacity * slotsPerButton];
        slotFontSizes    = new String [capacity * slotsPerButton];
        slotFontNames    = new String [capacity * slotsPerButton];
        slotFontStyles   = new String [capacity * slotsPerButton];
        slotAlignments   = new String [capacity * slotsPerButton];
        slotColors       = new String [capacity * slotsPerButton];
        slotTexts        = new String [capacity * slotsPerButton];
        slotSounds       = new String [capacity * slotsPerButton];
        slotLabels       = new String [capacity * slotsPerButton];
    
        buttonUpdateModes = new String[capacity];
        buttonDisplayModes = new String[capacity];
        buttonTransitions  = new String[capacity];
        buttonTargetFrame  = new String[capacity];
        buttonExtras = new String [capacity];
      
        buttonDelays  = new String [capacity * slotsPerButton];
        buttonFrameCounts = new String [capacity * slotsPerButton];
        slotBackgroundColors = new String [capacity * slotsPerButton];
        // Until a load call replaces this count, either writer still visits button 0 and needs its
        // entries filled.
        buttonCount = 1;
    }
    
    /**
     * Packs the red, green and blue channels into one int, ignores alpha, and returns lowercase
     * hex. Integer.toHexString drops leading zeros, so red 255, green 128, blue 0 gives "ff8000",
     * while pure blue gives "ff" and black gives "0".
     */
    public static String colorToHex(Color c)
    {
        int red   = c.getRed();
        int green = c.getGreen();
        int blue  = c.getBlue();
        int rgb   = (red << 16) | (green << 8) | (blue);
        return new String(Integer.toHexString(rgb));
    }
    
    /**
     * Has no body, so calling it leaves every field as it was.
     */
    public void reset()
    {
    }
    
    /**
     * Prints one applet tag: the size, five page parameters, then a param named btn0, btn1 and so
     * on for each of the first buttonCount buttons. A btn value holds ten button fields. Then, for
     * each of the two slots, it adds a comma, the transition, the bracketed delay, frame count and
     * extras, and ten bracketed slot fields ending with the label. A load call must fill every
     * entry used first; a null slotFontStyles entry makes toLowerCase throw NullPointerException.
     */
    public void writeApplet(PrintStream out, String buttonTarget)
    {
        out.println(new StringBuffer("<applet code=\"Atr\" archive=\"Aval.jar\" width=\"")
                        .append(width).append("\" height=\"")
                        .append(height).append("\">").toString());
        out.println(new StringBuffer("<param name=\"Remarkables\" value=\"")
                        .append(buttonCountText).append("\">").toString());
        out.println(new StringBuffer("<param name=\"BackGroundColor\" value=\"")
                        .append(backgroundColor).append("\">").toString());
        out.println(new StringBuffer("<param name=\"BackGroundImage\" value=\"")
                        .append(backgroundImage).append("\">").toString());
        out.println(new StringBuffer("<param name=\"BGIStyle\" value=\"")
                        .append(bgiStyle).append("\">").toString());
        // The picture file name is fixed text and does not come from any field.
        out.println("<param name=\"PictureFile\" value=\"" + "Avalpic" + ".jpg\">");
      
        
        int i;
        for (i = 0; i < buttonCount; i++)
        {
            // Overwrites the value the load stored from extraValue, so a serialize run afterwards
            // writes buttonTarget too.
            buttonTargetFrame[i] = buttonTarget;
            out.print
            ( new StringBuffer("<param name=\"btn")
                .append(i).append("\" value=\"")
                .append(buttonX[i]).append(",")
                .append(buttonY[i]).append(",")
                .append(buttonWidth[i]).append(",")
                .append(buttonHeight[i]).append(",")
                .append(buttonLink[i]).append(",")
                .append(buttonStatus[i]).append(",")
                .append(buttonFrame[i]).append(",")
                .append(buttonUpdateModes[i]).append(",")        // update mode
                .append(buttonDisplayModes[i]).append(",")         // display mode
                .append(buttonTargetFrame[i])              // action target
                .toString()
            );
            // The transition, delay, frame count and extras are repeated once for each slot.
            for(int j = 0; j < slotsPerButton; ++j)        // action data
            {
                
                // Buttons before the slot fields are joined without a comma, because extras supply
                // their own leading comma. For example, delay 0, frame count 3 and empty extras
                // give "(0,3)", while ",default" gives "(0,3,default)".
                out.print(
                    new StringBuffer(",")
                    .append(buttonTransitions[i]).append(",(")
                    .append(buttonDelays[i]).append(",")
                    .append(buttonFrameCounts[i])
                    .append(buttonExtras[i]).append("),(")
                    .append(slotImages[i*slotsPerButton+j]).append(",")
                    .append(slotFontSizes[i*slotsPerButton+j]).append(",")
                    .append(slotFontNames[i*slotsPerButton+j]).append(",")
                    .append(slotFontStyles[i*slotsPerButton+j].toLowerCase()).append(",") // font and style
                    .append(slotAlignments[i*slotsPerButton+j]).append(",")
                    .append(slotColors[i*slotsPerButton+j]).append(",")
                    .append(slotBackgroundColors[i*slotsPerButton+j]).append(",")
                    .append(slotTexts[i*slotsPerButton+j]).append(",") // text
                    .append(slotSounds[i*slotsPerButton+j]).append(",")        // sound
                    .append(slotLabels[i*slotsPerButton+j]).append(")")
                    .toString()
                );
            }
            // Ends the value attribute and the param tag that the print calls above left open,
            // then ends the line.
            out.println(new StringBuffer("\">")
                              .toString()
            );
        } 
        out.println("</applet>");
    
    }
    
    /**
     * Builds the save text from four parts. First comes whatever bp.appendConfig returns for the
     * "<cyc v1>\n" header, then one settings record. Next comes one record per button, and last a
     * closing <end> line. Button records match writeApplet's btn values, except that each slot has
     * nine fields and no label. It reads only this object's arrays, so a load call must run before
     * it.
     */
    public String serialize(ButtonPanel bp)
    {           
        String out = bp.appendConfig("<cyc v1>\n");
        // The settings record keeps a comma before its closing bracket. For example, width 500,
        // height 400, two buttons and a pure blue background with no image give
        // <500,400,2,ff,null,center,>.
        out = new String
        (
            out + new StringBuffer("<").append(width).append(",")
                 .append(height).append(",")
                 .append(buttonCountText).append(",")
                 .append(backgroundColor).append(",")
                 .append(backgroundImage).append(",")
                 .append(bgiStyle).append(",")
                 .append(">\n")
                 .toString()
        ); 
        for (int i = 0; i < buttonCount; ++i)
        {
              out = new String
              (
                    out + new StringBuffer("<")
                    .append(buttonX[i]).append(",")
                    .append(buttonY[i]).append(",")
                    .append(buttonWidth[i]).append(",")
                    .append(buttonHeight[i]).append(",")
                    .append(buttonLink[i]).append(",")
                    .append(buttonStatus[i]).append(",")
                    .append(buttonFrame[i]).append(",")
                    .append(buttonUpdateModes[i]).append(",")        // update mode
                    .append(buttonDisplayModes[i]).append(",")         // display mode
                    .append(buttonTargetFrame[i])              // target
                    .toString()
             );
             // As in writeApplet, both slots repeat the button's transition, delay, frame count
             // and extras before their own fields.
             for(int j = 0; j < slotsPerButton; ++j)
             {
                    out = new String
                    (
                        out + new StringBuffer(",")
                        .append(buttonTransitions[i]).append(",(")
                        .append(buttonDelays[i]).append(",")
                        .append(buttonFrameCounts[i])
                        .append(buttonExtras[i]).append("),(")
                        .append(slotImages[i*slotsPerButton+j]).append(",")
                        .append(slotFontSizes[i*slotsPerButton+j]).append(",")
                        .append(slotFontNames[i*slotsPerButton+j]).append(",")
                        .append(slotFontStyles[i*slotsPerButton+j].toLowerCase()).append(",") // default style font
                        .append(slotAlignments[i*slotsPerButton+j]).append(",")
                        .append(slotColors[i*slotsPerButton+j]).append(",")
                        .append(slotBackgroundColors[i*slotsPerButton+j]).append(",")
                        .append(slotTexts[i*slotsPerButton+j]).append(",")
                        .append(slotSounds[i*slotsPerButton+j]).append(")")
                        .toString()
                     );
             }
             // Each button record ends its own line, so the text has one line per button between
             // the header and <end>.
             out =   new String(out + new StringBuffer(">\n").toString());     
        }  
        out =  new String(out + "<end>\n");
        return out;
                   
    }
    
    /**
     * Does nothing. The stream passed to writeApplet is neither flushed nor closed by this object.
     */
    public void flush()
    {
    }
    
    /**
     * Does nothing and releases nothing.
     */
    public void close()
    {
    }
    
    /*************************************************************
     Set values based on current panel in the editor
     **************************************************************/
    public void loadFrom(ButtonPanel bp) 
    {
        int j, k; 
        
        buttonCount = bp.buttonCount;
        buttonCountText = new String(String.valueOf(buttonCount));
        // Takes the size from the panel component's current width and height, so it reflects the
        // panel as laid out at the time of the call.
        width = new String(String.valueOf(bp.getWidth()));
        height = new String(String.valueOf(bp.getHeight()));
        // Stored as unpadded hex; see colorToHex.
        backgroundColor = colorToHex(bp.background);
        
        // A null path, an empty path or the text "null" all become the marker text "null". Any
        // other path is copied as is.
        if(bp.imagePath == null)
        {
            backgroundImage = "null";
        }
        else if(bp.imagePath.equals("") 
        ||
        bp.imagePath.equals("null"))
        {
            backgroundImage = "null";
        }
        else
        {
            backgroundImage = new String(bp.imagePath);
        }
        
        bgiStyle = new String(bp.imageMode);
        for (j = 0; j < buttonCount; j++)
        {
            // Reset first, so a button that is not WBlend, or one that stopped being WBlend since
            // the last load, carries no extras.
            buttonExtras[j] = "";
            // equals is called on actionClassName and settingsMode, so both must be non-null for
            // every loaded button.
            if(bp.buttons[j].actionClassName.equals("WBlend"))
            {
                // WBlend buttons carry their blend settings as extras, or ",default"
                if(bp.buttons[j].settingsMode.equals("default"))
                {
                    buttonExtras[j] = new String(",default");
                }
                else
                { 
                    String waveFactorX = bp.buttons[j].waveFactorX;
                    String amplitudeX = bp.buttons[j].amplitudeX;
                    String wavelengthX = bp.buttons[j].wavelengthX;
                    String waveFactorY = bp.buttons[j].waveFactorY;
                    String amplitudeY = bp.buttons[j].amplitudeY;
                    String wavelengthY = bp.buttons[j].wavelengthY;

                    boolean scalePhaseX = bp.buttons[j].scalePhaseX;
                    boolean modulateWavelengthX = bp.buttons[j].modulateWavelengthX;
                    boolean modulateAmplitudeX = bp.buttons[j].modulateAmplitudeX;
                    boolean scalePhaseY = bp.buttons[j].scalePhaseY;
                    boolean modulateWavelengthY = bp.buttons[j].modulateWavelengthY;
                    boolean modulateAmplitudeY = bp.buttons[j].modulateAmplitudeY;
                    boolean rippleX = bp.buttons[j].rippleX;
                    boolean rippleY = bp.buttons[j].rippleY;
           
                    // Extras are 14 comma-led values: three X wave values, four X flags,
                    // three Y wave values and four Y flags. Booleans append as "true" or
                    // "false".
                    buttonExtras[j] = new String
                    (
                        
                        new StringBuffer(",")
                        .append(waveFactorX).append(",")
                        .append(amplitudeX).append(",")
                        .append(wavelengthX).toString()
                    );
                           
                    // Flags go out in the order WBlend.setSource and
                    // parseBlendSettings read them.
                    buttonExtras[j] = new String(
                        
                        buttonExtras[j] + new StringBuffer(",")
                        .append(scalePhaseX).append(",")
                        .append(modulateWavelengthX).append(",")
                        .append(modulateAmplitudeX).append(",")
                        .append(rippleX).toString()                    
                     
                    );
                    buttonExtras[j] = new String(

                      buttonExtras[j] + new StringBuffer(",")
                        .append(waveFactorY).append(",")
                        .append(amplitudeY).append(",")
                        .append(wavelengthY).toString()     
 
                    );       

                    // The Y flags use the same order.
                    buttonExtras[j] = new String(
                        
                         buttonExtras[j] + new StringBuffer(",")
                        .append(scalePhaseY).append(",")
                        .append(modulateWavelengthY).append(",")
                        .append(modulateAmplitudeY).append(",")
                        .append(rippleY).toString()    
                    

                    );
                }
            }

            // Position in the written list is what counts: buttonX carries offsetX, buttonY
            // offsetY, buttonWidth width and buttonHeight height.
            buttonLink[j] = bp.buttons[j].linkUrl;          // links
            buttonStatus[j] = bp.buttons[j].statusText;
            buttonFrame[j] = bp.buttons[j].targetFrame;
            buttonX[j] = new String(String.valueOf(bp.buttons[j].offsetX));
            buttonY[j] = new String(String.valueOf(bp.buttons[j].offsetY));
            buttonWidth[j] = new String(String.valueOf(bp.buttons[j].width));
            buttonHeight[j] = new String(String.valueOf(bp.buttons[j].height));
          
            buttonUpdateModes[j]  = bp.buttons[j].updateMode;      // update mode
            buttonDisplayModes[j]   = bp.buttons[j].displayMode;      // display mode
            buttonTargetFrame[j] = bp.buttons[j].extraValue;
            // The action class name is what both writers print as the transition before each slot.
            buttonTransitions[j]   = bp.buttons[j].actionClassName;         // type
            // Delays and frame counts are written as decimal text.
            buttonDelays[j] = String.valueOf(bp.buttons[j].delay);
            // loopCount goes out as the frame count, so a loop count of 3 is written as "3".
            buttonFrameCounts[j] = String.valueOf(bp.buttons[j].loopCount);
            // Fills both slots of button j, at indices j*2 and j*2+1.
            for (k = 0; k < slotsPerButton; ++k)
            {
                slotImages[j*slotsPerButton+k] = bp.buttons[j].imagePaths[k];  // image
                slotImageModes[j*slotsPerButton+k] = bp.buttons[j].imageModes[k];

                Color c = bp.buttons[j].bevelColors[k];
                int t=0;
                slotBorderColors[j*slotsPerButton+k] = colorToHex(c);

                slotFontSizes[j*slotsPerButton+k] = new String(String.valueOf(bp.buttons[j].fontSizes[k]));   // PointSize
                slotFontNames[j*slotsPerButton+k] = bp.buttons[j].fontNames[k];          // FaceName
                t = bp.buttons[j].fontStyles[k];

                // Font.BOLD is 1, Font.ITALIC is 2 and both together are 3; PLAIN (0) or any other
                // value is recorded as Plain. The writers lowercase these names, so style 3 goes
                // out as "mixed".
                if (t == Font.BOLD)
                {
                    slotFontStyles[j*slotsPerButton+k] = "Bold";
                }
                else if (t == Font.ITALIC)
                {
                    slotFontStyles[j*slotsPerButton+k] = "Italic";
                }
                else if (t == (Font.BOLD | Font.ITALIC))
                {
                    slotFontStyles[j*slotsPerButton+k] = "Mixed";
                }
                else
                {
                    slotFontStyles[j*slotsPerButton+k] = "Plain";
                }
                // Runs for slot k on every load, before alignModes[k] is read.
                bp.buttons[j].encodeAlignment(k); // encode the text align modes
                slotAlignments[j*slotsPerButton+k] = bp.buttons[j].alignModes[k];
                c = bp.buttons[j].textColors[k];
                slotColors[j*slotsPerButton+k] = colorToHex(c);
                slotTexts[j*slotsPerButton+k] = bp.buttons[j].texts[k];
                slotSounds[j*slotsPerButton+k] = bp.buttons[j].soundPaths[k];
                // Every slot takes the panel background, not a colour of its own button.
                slotBackgroundColors[j*slotsPerButton+k] = colorToHex(bp.background);
            }
        }
    }
    
    /**
     * Same as loadFrom, except the background image comes from useImage and imageName. It reads
     * image and sound file names instead of paths, and fills slotLabels. imageLabels needs at
     * least buttonCount * slotsPerButton entries in the same layout.
     */
    public void loadFromWithLabels(ButtonPanel bp, String [] imageLabels) 
    {
        int j, k; 
        
        buttonCount = bp.buttonCount;
        buttonCountText = new String(String.valueOf(buttonCount));
        width = new String(String.valueOf(bp.getWidth()));
        height = new String(String.valueOf(bp.getHeight()));
        backgroundColor = colorToHex(bp.background);
        
        // Only useImage equal to 1 copies imageName; any other value stores the marker text
        // "null". When useImage is 1, imageName must be non-null, because new String throws
        // NullPointerException on null.
        if(bp.useImage == 1)
        {
            backgroundImage = new String(bp.imageName);
        }
        else
        {
            backgroundImage = "null";
        }
        
        bgiStyle = new String(bp.imageMode);
        for (j = 0; j < buttonCount; j++)
        {
            // Builds the extras exactly as loadFrom does, so both load methods give the writers
            // identical extras strings.
            buttonExtras[j] = "";
            if(bp.buttons[j].actionClassName.equals("WBlend"))
            {
                // WBlend buttons carry their blend settings as extras, or ",default"
                if(bp.buttons[j].settingsMode.equals("default"))
                {
                    buttonExtras[j] = new String(",default");
                }
                else
                { 
                    String waveFactorX = bp.buttons[j].waveFactorX;
                    String amplitudeX = bp.buttons[j].amplitudeX;
                    String wavelengthX = bp.buttons[j].wavelengthX;
                    String waveFactorY = bp.buttons[j].waveFactorY;
                    String amplitudeY = bp.buttons[j].amplitudeY;
                    String wavelengthY = bp.buttons[j].wavelengthY;

                    boolean scalePhaseX = bp.buttons[j].scalePhaseX;
                    boolean modulateWavelengthX = bp.buttons[j].modulateWavelengthX;
                    boolean modulateAmplitudeX = bp.buttons[j].modulateAmplitudeX;
                    boolean scalePhaseY = bp.buttons[j].scalePhaseY;
                    boolean modulateWavelengthY = bp.buttons[j].modulateWavelengthY;
                    boolean modulateAmplitudeY = bp.buttons[j].modulateAmplitudeY;
                    boolean rippleX = bp.buttons[j].rippleX;
                    boolean rippleY = bp.buttons[j].rippleY;
           
                    buttonExtras[j] = new String
                    (
                        
                        new StringBuffer(",")
                        .append(waveFactorX).append(",")
                        .append(amplitudeX).append(",")
                        .append(wavelengthX).toString()
                    );
                           
                    buttonExtras[j] = new String(
                        
                        buttonExtras[j] + new StringBuffer(",")
                        .append(scalePhaseX).append(",")
                        .append(modulateWavelengthX).append(",")
                        .append(modulateAmplitudeX).append(",")
                        .append(rippleX).toString()                    
                     
                    );
                    buttonExtras[j] = new String(

                      buttonExtras[j] + new StringBuffer(",")
                        .append(waveFactorY).append(",")
                        .append(amplitudeY).append(",")
                        .append(wavelengthY).toString()     
 
                    );       

                    buttonExtras[j] = new String(
                        
                         buttonExtras[j] + new StringBuffer(",")
                        .append(scalePhaseY).append(",")
                        .append(modulateWavelengthY).append(",")
                        .append(modulateAmplitudeY).append(",")
                        .append(rippleY).toString()    
                    

                    );
                }
            }

            buttonLink[j] = bp.buttons[j].linkUrl;          // links
            buttonStatus[j] = bp.buttons[j].statusText;
            buttonFrame[j] = bp.buttons[j].targetFrame;
            buttonX[j] = new String(String.valueOf(bp.buttons[j].offsetX));
            buttonY[j] = new String(String.valueOf(bp.buttons[j].offsetY));
            buttonWidth[j] = new String(String.valueOf(bp.buttons[j].width));
            buttonHeight[j] = new String(String.valueOf(bp.buttons[j].height));
          
            buttonUpdateModes[j]  = bp.buttons[j].updateMode;      // update mode
            buttonDisplayModes[j]   = bp.buttons[j].displayMode;      // display mode
            buttonTargetFrame[j] = bp.buttons[j].extraValue;
            buttonTransitions[j]   = bp.buttons[j].actionClassName;         // type
            buttonDelays[j] = String.valueOf(bp.buttons[j].delay);
            buttonFrameCounts[j] = String.valueOf(bp.buttons[j].loopCount);
            for (k = 0; k < slotsPerButton; ++k)
            {
                // Image file names, not full paths, go into the image slots here. The sound slots
                // below follow the same rule.
                slotImages[j*slotsPerButton+k] = bp.buttons[j].imageFileNames[k];  // image
                slotImageModes[j*slotsPerButton+k] = bp.buttons[j].imageModes[k];

                Color c = bp.buttons[j].bevelColors[k];
                int t=0;
                slotBorderColors[j*slotsPerButton+k] = colorToHex(c);

                slotFontSizes[j*slotsPerButton+k] = new String(String.valueOf(bp.buttons[j].fontSizes[k]));   // PointSize
                slotFontNames[j*slotsPerButton+k] = bp.buttons[j].fontNames[k];          // FaceName
                t = bp.buttons[j].fontStyles[k];

                if (t == Font.BOLD)
                {
                    slotFontStyles[j*slotsPerButton+k] = "Bold";
                }
                else if (t == Font.ITALIC)
                {
                    slotFontStyles[j*slotsPerButton+k] = "Italic";
                }
                else if (t == (Font.BOLD | Font.ITALIC))
                {
                    slotFontStyles[j*slotsPerButton+k] = "Mixed";
                }
                else
                {
                    slotFontStyles[j*slotsPerButton+k] = "Plain";
                }
                bp.buttons[j].encodeAlignment(k); // encode the text align modes
                slotAlignments[j*slotsPerButton+k] = bp.buttons[j].alignModes[k];
                c = bp.buttons[j].textColors[k];
                slotColors[j*slotsPerButton+k] = colorToHex(c);
                slotTexts[j*slotsPerButton+k] = bp.buttons[j].texts[k];
                slotSounds[j*slotsPerButton+k] = bp.buttons[j].soundFileNames[k];
                // Of the two load methods, only this one fills slotLabels. After loadFrom alone
                // the entries stay null, and writeApplet's StringBuffer appends them as the text
                // "null".
                slotLabels[j*slotsPerButton+k] = imageLabels[j*slotsPerButton+k];
                slotBackgroundColors[j*slotsPerButton+k] = colorToHex(bp.background);
            }
        }
    }
}
