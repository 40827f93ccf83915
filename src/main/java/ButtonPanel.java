/*
 * Builds and manages an editor panel of ImageButton components that share a fixed array sized by
 * maxButtons, where slot k always holds the button whose myIndex is k. The constructor creates
 * buttons from saved spec strings. The add and duplicate methods build a comma-separated config
 * from the new-button position and tile size and append it at buttonCount, while remove and move
 * shift or swap slots. Each of these keeps owner.currentButton on the affected button and then
 * calls owner.appletPanel.applyLayoutMode. appendConfig and loadConfig write and read the panel
 * and owner settings in one shared field order. paint draws the background and grid, then places
 * every button from its stored offset.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JOptionPane;

public class ButtonPanel extends Panel
{
    //--- Grid Settings ---
    public int gridX = 10;
    public int gridY = 10;
    /**
     * Stored as 0 or 1 and carried through appendConfig and loadConfig in the seventh field.
     */
    public int gridSnap = 0;
    /**
     * paint draws the grid only when this is 1 and owner.project.mode is 0.
     */
    public int gridVisible = 0; // 0 = false, 1 = true
    /**
     * appendConfig saves this through AppletConfig.colorToHex, and loadConfig parses it back as a
     * base-16 RGB integer.
     */
    public Color gridColor = new Color(180, 180, 180);

    /**
     * The next new button's position and the tile size form the first four fields of every button
     * config string built here, e.g. "100,100,128,32,...".
     */
    int newButtonX = 100; // default
    int newButtonY = 100; // default
    int tileWidth = 128; // default
    int tileHeight = 32; // default

    /**
     * Allocated with maxButtons slots; slots 0 to buttonCount-1 hold live buttons and every higher
     * slot is null after removals and resets.
     */
    public ImageButton[] buttons;
    /**
     * Scratch holder for the swap in moveButtonRight and moveButtonLeft.
     */
    public ImageButton tempButton;
    public AppletEditor owner;
    public int buttonCount = 0;
    int maxButtons = 25;
    public int lastIndex = 0;
    public int activeIndex;

    public String ownerName;
    public String imagePath = "";
    public String imageName;
    public String imageMode;
    public Color background;
    /**
     * Set true whenever addButton or addImageButton builds an image-based config from a path.
     */
    boolean fileChosen = false;

    // --- Background Image ---
    public int useImage = 0; // 0 = false, 1 = true
    /**
     * Created in the constructor from the image file name and cleared by reset; paint falls back
     * to a plain background fill while this is null or useImage is 0.
     */
    public Image backgroundImage = null;

    private Thread thread = null;

    int state = 0;


    /**
     * countText is read as a decimal button count and colorHex as a base-16 RGB value, for example
     * "ffffff" gives white. specs must hold at least that many config strings, one per button, in
     * slot order.
     */
    public ButtonPanel(String countText, String colorHex, String imageFile, String mode, String specs[], AppletEditor editor) 
    {
        owner = editor;
        setLayout(null);
        // With countText null, only owner and the null layout are set and the buttons array is not
        // allocated.
        if(countText != null)
        {
            buttonCount = Integer.parseInt(countText);
            background = new Color(Integer.parseInt(colorHex, 16));
            setBackground(background);
            if(imageFile.equals("null") || imageFile.equals("") || imageFile == null)
            {
                imageName = "null";
                imagePath = "";
            } else
            {
                // imageName keeps only the last path component from File.getName, so "img/bg.jpg"
                // yields "bg.jpg", while imagePath keeps the full string.
                File file = new File(imageFile);
                imageName = file.getName();
                imagePath = imageFile;
            }
            if(!imageFile.equals("null"))
                backgroundImage = Toolkit.getDefaultToolkit().createImage(imageFile);
            imageMode = mode;
            // Always sized to maxButtons, so the add methods can append at index buttonCount
            // without resizing.
            buttons = new ImageButton[maxButtons];
            for(int i = 0; i < buttonCount; i++)
            {
                lastIndex = 0;
                // Each button is built from its own spec string, then numbered by its slot and
                // wired to the editor before being added as a child of this null-layout panel;
                // paint later sets its bounds.
                buttons[i] = new ImageButton(this, specs[i]);
                buttons[i].myIndex = i;
                buttons[i].controller = owner;
                add(buttons[i]);
            }

        }
    }

    /**
     * With i == 0 the user picks a file; any other i takes givenPath as the image path. Cancelling
     * the dialog returns with nothing changed.
     */
    public synchronized void addButton(int i, String givenPath)
    {
        // The limit is checked before any dialog opens, so a full panel never asks for a file.
        if(buttonCount >= maxButtons)
        {
            JOptionPane.showMessageDialog(null, "Too many Buttons", "Note", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Only a picked file that does not exist sets this, and the button then falls back to a
        // text-style config that carries no path.
        boolean fileMissing = false;
        String path = null;
        if(i == 0)
        {
            // The dialog is seeded with the "*.jpg" pattern; a null file name means the user
            // cancelled, and the method returns before any state changes.
            owner.loadDialog.setFile("*.jpg");
            owner.loadDialog.show();
            String fileName = owner.loadDialog.getFile();
            if(fileName == null)
                return;
            String directory = owner.loadDialog.getDirectory();
            // The directory string is joined directly to the file name, for example "/img/" plus
            // "a.jpg" gives "/img/a.jpg".
            path = directory + fileName;
            File file = new File(path);
            if(!file.exists())
            {
                fileMissing = true;
                System.out.println("File not found.");
            }
        }
        else
        {
            path = givenPath;
        }
        String config;

        if(fileMissing)
        {
            // Both configs begin with position and tile size, for example "100,100,128,32,". The
            // missing-file form uses "textimage" with null image groups, while the other uses
            // "imageonly" and puts the path into both parenthesized groups.
            config = newButtonX + "," + newButtonY + "," + tileWidth + "," + tileHeight + ","
               + "null,null,_self,Complete,"
               + "textimage,null,Blend,(30,10),(null,20,SansSerif,plain,middle,0000ff,ffffff,Text,null),"
               + "Blend,(30,10),(null,20,SansSerif,plain,middle,00ff00,ffffff,Text,null)";
        } else {
            fileChosen = true;
            config = newButtonX + "," + newButtonY + "," + tileWidth + "," + tileHeight + ","
               + "null,null,_self,Complete,"
               + "imageonly,null,Blend,(30,10),(" + path + ",20,SansSerif,plain,"
               + "middle,0000ff,ffffff,Text,null),Blend,(30,10),(" + path + ","
               + "20,SansSerif,plain,middle,00ff00,ffffff,Text,null)";
        }
        try
        {
            // Any Throwable thrown while creating or selecting the button is swallowed. A failure
            // before buttonCount++ leaves the count unchanged.
            lastIndex = 0;
            buttons[buttonCount] = new ImageButton(this, config);
            buttons[buttonCount].myIndex = buttonCount;
            buttons[buttonCount].controller = owner;
            buttons[buttonCount].playMode = owner.project.mode;
            buttons[buttonCount].drawIndex = owner.currentSlot;
            add(buttons[buttonCount]);
            // owner.currentButton is set before buttonCount++, so it points at the new slot that
            // duplicateButton is then called on.
            owner.currentButton = buttonCount;
            buttonCount++;
            // Property tab 2 is enabled as soon as one button exists; removeButton and
            // resetOwnerFields disable it again when none remain.
            owner.propertyTabs.setEnabledAt(2, true);
            buttons[owner.currentButton].select();
        }
        catch(Throwable ignored) { }
        // Kept in its own try so the layout is reapplied even when building the button failed.
        try
        {
            owner.appletPanel.applyLayoutMode();
        }
        catch(Throwable ignored) { }
    }

    /**
     * Adds a button without a file dialog, using a config whose three style groups are "pop" blue,
     * "pop" red and "pressed" red. Unlike the other add methods, it has no try block, so
     * exceptions from construction or layout reach the caller.
     */
    public synchronized void addDefaultButton()
    {
        if(buttonCount >= maxButtons)
        {
            JOptionPane.showMessageDialog(null, "Too many Buttons", "Note", JOptionPane.WARNING_MESSAGE);
            return;
        }
        String config = newButtonX + "," + newButtonY + "," + tileWidth + "," + tileHeight + ","
              + "null,null,_self,pop,(null,0000ff,5,14,SansSerif,bold,middle,ffffff,Text,null),"
              + "pop,(null,ff0000,5,14,SansSerif,bold,middle,ffffff,Text,null),"
              + "pressed,(null,ff0000,5,14,SansSerif,bold,middle,ffffff,Text,null)";
        lastIndex = 0;
        buttons[buttonCount] = new ImageButton(this, config);
        buttons[buttonCount].myIndex = buttonCount;
        buttons[buttonCount].controller = owner;
        buttons[buttonCount].playMode = owner.project.mode;
        buttons[buttonCount].drawIndex = owner.currentSlot;
        add(buttons[buttonCount]);
        owner.currentButton = buttonCount;
        buttonCount++;
        owner.propertyTabs.setEnabledAt(2, true);

        buttons[owner.currentButton].select();
        owner.appletPanel.applyLayoutMode();
    }

    /**
     * Same flow as addButton, but a missing picked file shows a warning and returns null instead
     * of falling back. The method returns the image path used, or null when the limit is reached,
     * the dialog is cancelled or the file is missing.
     */
    public synchronized String addImageButton(int i, String givenPath)
    {
        if(buttonCount >= maxButtons)
        {
            JOptionPane.showMessageDialog(null, "Too many Buttons", "Note", JOptionPane.WARNING_MESSAGE);
            return null;
        }
        boolean fileMissing = false;
        String path = null;
        if(i == 0)
        {
            owner.loadDialog.setFile("*.jpg");
            owner.loadDialog.show();
            String chosenFile = owner.loadDialog.getFile();
            if(chosenFile == null)
                return null;
            String directory = owner.loadDialog.getDirectory();
            path = directory + chosenFile;
            File file = new File(path);
            if(!file.exists())
            {
                JOptionPane.showMessageDialog(null, "File not found!", "Note", JOptionPane.WARNING_MESSAGE);
                return null;
            }
        }
        else
        {
            path = givenPath;
        }
        String buttonConfig;
        if(fileMissing)
        {
            buttonConfig = newButtonX + "," + newButtonY + "," + tileWidth + "," + tileHeight + ","
                 + "null,null,_self,Complete,"
                 + "textimage,null,Blend,(30,10),(null,20,SansSerif,plain,middle,0000ff,ffffff,Text,null),"
                 + "Blend,(30,10),(null,20,SansSerif,plain,middle,00ff00,ffffff,Text,null)";
        }
        else
        {
            fileChosen = true;
            buttonConfig = newButtonX + "," + newButtonY + "," + tileWidth + "," + tileHeight + ","
                 + "null,null,_self,Complete,"
                 + "imageonly,null,Blend,(30,10),(" + path + ",20,SansSerif,plain,"
                 + "middle,0000ff,ffffff,Text,null),Blend,(30,10),(" + path + ","
                 + "20,SansSerif,plain,middle,00ff00,ffffff,Text,null)";
        }
        // The path is still returned after this block even if constructing the button threw and
        // was swallowed.
        try
        {
            lastIndex = 0;
            buttons[buttonCount] = new ImageButton(this, buttonConfig);
            buttons[buttonCount].myIndex = buttonCount;
            buttons[buttonCount].controller = owner;
            buttons[buttonCount].playMode = owner.project.mode;
            buttons[buttonCount].drawIndex = owner.currentSlot;
            add(buttons[buttonCount]);
            owner.currentButton = buttonCount;
            buttonCount++;
            owner.propertyTabs.setEnabledAt(2, true);
            buttons[owner.currentButton].select();
        }
        catch(Throwable ignored) { }
        try
        {
            owner.appletPanel.applyLayoutMode();
        }
        catch(Throwable ignored) { }
        return path;
    }

    /**
     * Produces two lines after prefix. The first is
     * "<x,y,w,h,gridX,gridY,snap,visible,colorHex,useImage,>" and the second is
     * "<spacingX,spacingY,layoutMode,currentButton,currentSlot,tab,true|false,>". Every field, the
     * last included, is followed by a comma so that loadConfig can find a comma after each value.
     * A selected tab above 2 is saved as 2.
     */
    public String appendConfig(String prefix)
    {
        int selectedTab = owner.propertyTabs.getSelectedIndex();
        if(selectedTab > 2)
            selectedTab = 2;
        boolean buttonTabEnabled = owner.propertyTabs.isEnabledAt(2);
        return prefix + "<" + newButtonX + "," + newButtonY + "," + tileWidth + "," + tileHeight + ","
                          + gridX + "," + gridY + "," + gridSnap + "," + gridVisible + ","
                          + AppletConfig.colorToHex(gridColor) + "," + useImage + "," + ">\n" +
            "<" + owner.appletPanel.spacingXField.getValue() + "," + owner.appletPanel.spacingYField.getValue() + "," + owner.layoutMode + "," + owner.currentButton + "," + owner.currentSlot + "," + selectedTab + "," + buttonTabEnabled + "," + ">\n";
    }

    /**
     * Removes the selected button (owner.currentButton); an index outside 0 to buttonCount-1
     * leaves everything unchanged apart from the layout call.
     */
    public synchronized void removeButton()
    {
        int i = owner.currentButton;
        try
        {
            if(i < buttonCount && i >= 0)
            {
                // The button is disabled, hidden, detached and stripped of its action before its
                // slot is cleared.
                buttons[i].disabled = true;
                buttons[i].setEnabled(false);
                buttons[i].setVisible(false);
                remove(buttons[i]);
                buttons[i].action = null;
                buttons[i] = null;
                buttonCount--;
                // Shifts each later button down one slot and renumbers it; slot buttonCount then
                // still holds a copy of the last reference and is cleared just below.
                for(int j = i; j < buttonCount; j++)
                {
                    buttons[j] = buttons[j + 1];
                    buttons[j].myIndex = j;
                }

                buttons[buttonCount] = null;
                if(buttonCount > 0)
                {
                    // Selection moves to index i+1 of the shifted array, clamped to the last slot.
                    // For example, with 5 buttons and index 1 removed, 4 remain and index 2 is
                    // selected, which held the button first at index 3.
                    int k = i + 1;
                    if(k >= buttonCount)
                        k = buttonCount - 1;
                    owner.currentButton = k;
                    buttons[k].select();
                } else
                {
                    // With no buttons left, the editor returns to tab 0, disables the button tab,
                    // marks no selection with -1 and hides the wave properties frame.
                    owner.propertyTabs.setSelectedIndex(0);
                    owner.propertyTabs.setEnabledAt(2, false);
                    owner.currentButton = -1;
                    owner.wavePropsFrame.hide();
                }
            }
        }
        catch(Throwable ignored) { }
        try
        {
            owner.appletPanel.applyLayoutMode();
            System.gc();
        }
        catch(Throwable ignored) { }
    }

    /**
     * Appends a copy of the selected button. It does nothing silently when the panel is full or
     * nothing is selected (currentButton below 0).
     */
    public synchronized void duplicateButton()
    {
        if(buttonCount >= maxButtons)
            return;

        int i = 0;
        try
        {
            i = owner.currentButton;
            if(i >= 0)
            {
                // The copy starts from a text-style config and is then overwritten field by field
                // from buttons[i].
                String config = newButtonX + "," + newButtonY + "," + tileWidth + "," + tileHeight + ","
                          + "null,null,null,Complete,"
                          + "textimage,null,Blend,(100,10),(null,20,SansSerif,plain,middle,0000ff,ffffff,Text,null),"
                          + "Blend,(100,10),(null,20,SansSerif,plain,middle,00ff00,ffffff,Text,null)";

                lastIndex = 0;
                buttons[buttonCount] = new ImageButton(this, config);
                buttons[buttonCount].myIndex = buttonCount;
                buttons[buttonCount].controller = owner;
                buttons[buttonCount].playMode = owner.project.mode;
                buttons[buttonCount].drawIndex = owner.currentSlot;
                add(buttons[buttonCount]);

                // ------------------------- copy button properties -------------------------------
                buttons[buttonCount].disabled = buttons[i].disabled;
                // The copy is always placed at offset 100,100 rather than on top of its source;
                // size and text position are taken from the source.
                buttons[buttonCount].offsetX = 100;
                buttons[buttonCount].offsetY = 100;
                buttons[buttonCount].width = buttons[i].width;
                buttons[buttonCount].height = buttons[i].height;
                buttons[buttonCount].textX = buttons[i].textX;
                buttons[buttonCount].textY = buttons[i].textY;

                // Per-slot entries are copied by reference, so both buttons share the same Image,
                // Font, AudioClip and FontMetrics objects.
                for(int x = 0; x < ImageButton.slotCount; x++)
                {
                    buttons[buttonCount].alignModes[x] = buttons[i].alignModes[x];
                    buttons[buttonCount].bevelColors[x] = buttons[i].bevelColors[x];
                    buttons[buttonCount].textColors[x] = buttons[i].textColors[x];
                    buttons[buttonCount].images[x] = buttons[i].images[x];
                    buttons[buttonCount].renderedImages[x] = buttons[i].renderedImages[x];
                    buttons[buttonCount].imageFileNames[x] = buttons[i].imageFileNames[x];
                    buttons[buttonCount].imagePaths[x] = buttons[i].imagePaths[x];
                    buttons[buttonCount].fontSizes[x] = buttons[i].fontSizes[x];
                    buttons[buttonCount].fontStyles[x] = buttons[i].fontStyles[x];
                    buttons[buttonCount].textXs[x] = buttons[i].textXs[x];
                    buttons[buttonCount].textYs[x] = buttons[i].textYs[x];
                    buttons[buttonCount].fontNames[x] = buttons[i].fontNames[x];
                    buttons[buttonCount].texts[x] = buttons[i].texts[x];
                    buttons[buttonCount].soundFileNames[x] = buttons[i].soundFileNames[x];
                    buttons[buttonCount].soundPaths[x] = buttons[i].soundPaths[x];
                    buttons[buttonCount].fonts[x] = buttons[i].fonts[x];
                    buttons[buttonCount].audioClips[x] = buttons[i].audioClips[x];
                    buttons[buttonCount].fontMetrics[x] = buttons[i].fontMetrics[x];
                    // This assigns the whole imageModes array, so source and copy share one array
                    // afterwards.
                    buttons[buttonCount].imageModes = buttons[i].imageModes;
                }

                try
                {
                    buttons[buttonCount].linkUrl = buttons[i].linkUrl;
                    buttons[buttonCount].targetFrame = buttons[i].targetFrame;
                    buttons[buttonCount].statusText = buttons[i].statusText;
                    buttons[buttonCount].baseUrl = buttons[i].baseUrl;
                    buttons[buttonCount].visible = buttons[i].visible;
                    buttons[buttonCount].currentImage = buttons[i].currentImage;
                    buttons[buttonCount].currentText = buttons[i].currentText;
                    buttons[buttonCount].waveFactorX = buttons[i].waveFactorX;
                    buttons[buttonCount].amplitudeX = buttons[i].amplitudeX;
                    buttons[buttonCount].wavelengthX = buttons[i].wavelengthX;
                    buttons[buttonCount].waveFactorY = buttons[i].waveFactorY;
                    buttons[buttonCount].amplitudeY = buttons[i].amplitudeY;
                    buttons[buttonCount].wavelengthY = buttons[i].wavelengthY;
                    buttons[buttonCount].settingsMode = buttons[i].settingsMode;
                    buttons[buttonCount].scalePhaseX = buttons[i].scalePhaseX;
                    buttons[buttonCount].modulateWavelengthX = buttons[i].modulateWavelengthX;
                    buttons[buttonCount].modulateAmplitudeX = buttons[i].modulateAmplitudeX;
                    buttons[buttonCount].scalePhaseY = buttons[i].scalePhaseY;
                    buttons[buttonCount].modulateWavelengthY = buttons[i].modulateWavelengthY;
                    buttons[buttonCount].modulateAmplitudeY = buttons[i].modulateAmplitudeY;
                    buttons[buttonCount].rippleY = buttons[i].rippleY;
                    buttons[buttonCount].rippleX = buttons[i].rippleX;
                    buttons[buttonCount].delay = buttons[i].delay;
                    buttons[buttonCount].loopCount = buttons[i].loopCount;
                    buttons[buttonCount].updateMode = buttons[i].updateMode;
                    buttons[buttonCount].displayMode = buttons[i].displayMode;
                    buttons[buttonCount].extraValue = buttons[i].extraValue;
                    buttons[buttonCount].actionClassName = buttons[i].actionClassName;
                    // buttonCount and the selection change only after every field copy has
                    // succeeded.
                    owner.currentButton = buttonCount;
                    buttonCount++;
                } catch(Throwable ignored) {}

                try
                {
                    buttons[owner.currentButton].select();
                    owner.appletPanel.applyLayoutMode();
                }
                catch(Throwable ignored) { }
            }
        }
        catch(Throwable ignored) { }
    }

    /**
     * Reads the two lines written by appendConfig, each without its leading "<", because every
     * field is parsed from the character after the previous comma. A line missing a trailing comma
     * makes indexOf return -1, and substring then throws.
     */
    public boolean loadConfig(String panelLine, String ownerLine) 
    {
        int start = 0;
        int ownerStart = 0;
        int selectedTab = 0;
        // The same four-step pattern repeats for each field: find the next comma, parse the text
        // before it, then move start past that comma.
        int comma = panelLine.indexOf(",", start);
        newButtonX = Integer.parseInt(panelLine.substring(start, comma), 10);
        comma++;
        start = comma;
        comma = panelLine.indexOf(",", start);
        newButtonY = Integer.parseInt(panelLine.substring(start, comma), 10);
        comma++;
        start = comma;
        comma = panelLine.indexOf(",", start);
        tileWidth = Integer.parseInt(panelLine.substring(start, comma), 10);
        comma++;
        start = comma;
        comma = panelLine.indexOf(",", start);
        tileHeight = Integer.parseInt(panelLine.substring(start, comma), 10);
        comma++;
        start = comma;
        comma = panelLine.indexOf(",", start);
        gridX = Integer.parseInt(panelLine.substring(start, comma), 10);
        comma++;
        start = comma;
        comma = panelLine.indexOf(",", start);
        gridY = Integer.parseInt(panelLine.substring(start, comma), 10);
        comma++;
        start = comma;
        comma = panelLine.indexOf(",", start);
        gridSnap = Integer.parseInt(panelLine.substring(start, comma), 10);
        comma++;
        start = comma;
        comma = panelLine.indexOf(",", start);
        gridVisible = Integer.parseInt(panelLine.substring(start, comma), 10);
        comma++;
        start = comma;
        comma = panelLine.indexOf(",", start);
        // The grid colour field is parsed in base 16, unlike the decimal fields around it.
        gridColor = new Color(Integer.parseInt(panelLine.substring(start, comma), 16));
        comma++;
        start = comma;
        comma = panelLine.indexOf(",", start);
        useImage = Integer.parseInt(panelLine.substring(start, comma), 10);
        comma++;
        ownerStart = 0;
        selectedTab = 0;
        // The second line fills owner state: spacing, layout mode, selected button and selected
        // slot.
        comma = ownerLine.indexOf(",", ownerStart);
        owner.spacingX = Integer.parseInt(ownerLine.substring(ownerStart, comma), 10);
        comma++;
        ownerStart = comma;
        comma = ownerLine.indexOf(",", ownerStart);
        owner.spacingY = Integer.parseInt(ownerLine.substring(ownerStart, comma), 10);
        comma++;
        ownerStart = comma;
        comma = ownerLine.indexOf(",", ownerStart);
        owner.layoutMode = Integer.parseInt(ownerLine.substring(ownerStart, comma), 10);
        comma++;
        ownerStart = comma;
        comma = ownerLine.indexOf(",", ownerStart);
        owner.currentButton = Integer.parseInt(ownerLine.substring(ownerStart, comma), 10);
        comma++;
        ownerStart = comma;
        comma = ownerLine.indexOf(",", ownerStart);
        owner.currentSlot = Integer.parseInt(ownerLine.substring(ownerStart, comma), 10);
        comma++;
        ownerStart = comma;
        comma = ownerLine.indexOf(",", ownerStart);
        selectedTab = Integer.parseInt(ownerLine.substring(ownerStart, comma), 10);
        comma++;
        ownerStart = comma;
        comma = ownerLine.indexOf(",", ownerStart);
        // The last field is the text of the boolean written by appendConfig, so only the exact
        // string "true" returns true.
        String buttonTabEnabled = ownerLine.substring(ownerStart, comma);
        return buttonTabEnabled.equals("true");
    }

    /**
     * Swaps the selected button with the one after it in both the array and the panel's child
     * order, and the selection follows the moved button. No move happens when it is already last.
     */
    public synchronized void moveButtonRight()
    {
        int i = owner.currentButton;
        try
        {
            if(i < buttonCount - 1)
            {
                // Container.remove(int) detaches the child at index i, which relies on child order
                // matching array order. For example, with i=2, the old child 3 shifts to index 2
                // and the moved button is re-added at index 3.
                remove(i);
                tempButton = buttons[i];
                buttons[i] = buttons[i + 1];
                buttons[i + 1] = tempButton;
                buttons[i + 1].myIndex = i + 1;
                buttons[i].myIndex = i;
                owner.currentButton = i + 1;
                add(buttons[i + 1], i + 1);
            }
        }
        catch(Throwable ignored) { }
        try
        {
            owner.appletPanel.applyLayoutMode();
        }
        catch(Throwable ignored) { }
    }

    /**
     * Mirror of moveButtonRight: swaps the selected button with the one before it, and does
     * nothing when it is already first.
     */
    public synchronized void moveButtonLeft()
    {
        int i = owner.currentButton;
        try
        {
            if(i > 0)
            {
                remove(i);
                tempButton = buttons[i];
                buttons[i] = buttons[i - 1];
                buttons[i - 1] = tempButton;
                buttons[i - 1].myIndex = i - 1;
                buttons[i].myIndex = i;
                owner.currentButton = i - 1;
                add(buttons[i - 1], i - 1);
            }
        }
        catch(Throwable ignored) { }
        try
        {
            owner.appletPanel.applyLayoutMode();
        }
        catch(Throwable ignored) { }
    }

    /**
     * Detaches every button and restores the default panel, grid and image settings before the
     * owner is reset and the layout is reapplied. It then sets this panel to 220x300 and passes
     * the 520x150 applet size and the adjusted size to the preview dialog.
     */
    public void reset()
    {
      backgroundImage = null;
      for (int i = 0; i < buttonCount; i++){
        buttons[i].disabled = true;
        buttons[i].setEnabled(false);
        buttons[i].setVisible(false);
        remove(buttons[i]);
        buttons[i].action = null;
        buttons[i] = null;
      }

      buttonCount = 0;

      newButtonX = 100;
      newButtonY = 100;
      tileWidth = 128;
      tileHeight = 32;
      gridX = 10;
      gridY = 10;
      gridSnap = 0;
      gridVisible = 0;
      gridColor = new Color(180, 180, 180);

      imageName = "";
      imagePath = "";
      imageMode = "scale";
      // setBackground is not called here; paint fills with this field directly, so the change
      // shows on the next repaint.
      background = Color.white;
      useImage = 0;

      resetOwnerFields();

      owner.appletPanel.loadSettings();
      owner.appletPanel.applyLayoutMode();

      int appletWidth = 520;
      int appletHeight = 150;
      int adjustedWidth = 220;
      int adjustedHeight = 300;

      setSize(adjustedWidth, adjustedHeight);
      owner.project.previewDialog.setSizes(appletWidth, appletHeight, adjustedWidth, adjustedHeight);

      System.gc();
    }

  /**
   * owner.currentButton -1 means no button is selected.
   */
  public void resetOwnerFields(){
      owner.spacingX = 3;
      owner.spacingY = 3;
      owner.backgroundPath = "";
      owner.layoutMode = 0;
      owner.propertyTabs.setSelectedIndex(0);
      owner.propertyTabs.setEnabledAt(2, false);
      owner.currentButton = -1;
      owner.selectFirstFrame();
  }

    /**
     * Draws the background first, then the optional grid, and finally repositions each button.
     */
    public void paint(Graphics g)
    {
        if ( useImage == 1 ) {
          if ( backgroundImage != null )
          {
            // "origin" fills the background colour and draws the image unscaled at 0,0. "center",
            // "scale" and "tile" draw only the image, and any other mode draws no background at
            // all.
            if ( imageMode.equals( "origin" ) )
          {
            g.setColor( background );
            g.fillRect( 0, 0, getWidth(), getHeight() );
            g.drawImage( backgroundImage, 0, 0, this );
          }
            else if ( imageMode.equals( "center" ) )
          {
            // Centers the image by half the leftover space, for example a 200-wide panel and a
            // 120-wide image give x = 40.
            g.drawImage( backgroundImage, ( bounds().width -
                       backgroundImage.getWidth( this ) ) / 2,
                         ( bounds().height -
                           backgroundImage.getHeight( this ) ) / 2,
                         backgroundImage.getWidth( this ), backgroundImage.getHeight( this ), this );
          }
            else if ( imageMode.equals( "scale" ) )
          {
            g.drawImage( backgroundImage, 0, 0, bounds().width, bounds().height, this );
          }
            else if ( imageMode.equals( "tile" ) )
          {
            int imgheight = backgroundImage.getHeight( this );
            int imgwidth = backgroundImage.getWidth( this );
            int height = bounds().height;
            int width = bounds().width;
            // Image sizes are -1 until loaded, and a size of 0 or less would stop the tile loops
            // from advancing, so tiling waits for positive sizes. For example, a 300-wide panel
            // with a 128-wide image draws at x = 0, 128 and 256.
            if ( imgheight > 0 && imgwidth > 0 )
            {
              for ( int j = 0; j < height; j += imgheight )
              {
                for ( int i = 0; i < width; i += imgwidth )
                  g.drawImage( backgroundImage, i, j, this );
              }
            }
          }

        } else {
          g.setColor( background );
          g.fillRect( 0, 0, getWidth(), getHeight() );
        }

         } else { // if use image = false
              g.setColor( background );
              g.fillRect( 0, 0, getWidth(), getHeight() );
        }

        // The grid shows only in edit mode 0. For example, gridX 10 on a 35-wide panel draws
        // vertical lines at 0, 10, 20 and 30.
        if (gridVisible == 1 && owner.project.mode == 0) {
            Dimension size = size();
            int width = size.width;
            int height = size.height;
            int i = 0;
            g.setColor(gridColor);
            for (i = 0; i < height; i += gridY) {
                g.drawLine(0, i, width, i);
            }
            for (i = 0; i < width; i += gridX) {
                g.drawLine(i, 0, i, height);
            }
        }

        Insets insets = insets();
        // Button bounds are reset on every paint from offsetX and offsetY plus the insets, so
        // moving a button means changing its offset and repainting.
        for(int i = 0; i < buttonCount; i++)
            buttons[i].reshape(buttons[i].offsetX + insets.left, buttons[i].offsetY + insets.top, buttons[i].width, buttons[i].height);
    }

    /**
     * Overridden so AWT's default clear-then-paint is skipped; paint fills the whole area itself,
     * which avoids a blank frame between the two.
     */
    public void update(Graphics g)
    {
        paint(g);
    }
}
