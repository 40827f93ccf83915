/*
 * Builds the Swing property editor for a button applet: a tab set with applet properties, the
 * generated HTML output and per-button properties, plus a separate wave-transition window and a
 * wizard. The panels read and write the shared page view at project.pageView, addressed through
 * currentButton and currentSlot, where slot 0 is the mouse-exit image and slot 1 the mouse-over
 * image. The layout methods place the buttons in rows, in columns or freely, and resize the applet
 * to fit. updateHtml and the build action pack every button's images into one strip, record each
 * image's rectangle and hand those to the AppletConfig generator. When building, they also write
 * the strip, the class files, a jar and applet.html into a chosen directory.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

// ============================================================================
// AppletEditor
// ============================================================================

public class AppletEditor extends JPanel {

    /**
     * Button tab. Its two state panels edit slot 0 and slot 1 of the current button, and
     * handleFileUpdate writes new image paths straight into their bitmap fields.
     */
    ButtonPropertiesPanel buttonPanel;
    /**
     * Applet tab. It owns the size, spacing and layout controls, and its applyLayoutMode is re-run
     * by chooseImage whenever a button image changes, so the layout follows the new image size.
     */
    AppletPropertiesPanel appletPanel;
    /**
     * Shown inside wavePropsFrame rather than as a tab; updateButtonPreview refills it from the
     * current button through loadWaveSettings.
     */
    WavePanel wavePanel;

    /**
     * Starting values for the applet width and height fields; after that, loadSettings and
     * setSizeFields keep the fields in step with the page view.
     */
    private int width;
    private int height;
    /**
     * The string "null" marks the unregistered case: the build action then adds a notice that the
     * applet cannot link to other webpages.
     */
    String appletName = "null";
    /**
     * Print stream over the output area's document, created in createOutputPanel; updateHtml
     * writes the generated applet text through it and writes nothing while it is null.
     */
    public PrintStream outputStream;

    public JTextArea outputArea;
    ImageIcon tabIcon;
    boolean ready = true;
    AppletConfig htmlGenerator;
    /**
     * Image slots per button. Per-slot loops run from 0 to imageSlots-1, while getImageWidth,
     * getImageHeight and getButtonTab work with exactly the two slots 0 and 1.
     */
    static int imageSlots = 2;
    String userDir = System.getProperty("user.dir");
    public NprunB project;
    boolean waveFrameWasShown = false;
    int spare = 0;
    /**
     * 0 stacks the buttons in rows, 1 places them side by side in columns, and 2 lets the user
     * drag them; applyLayoutMode dispatches on it and loadSettings maps it back to the radio
     * buttons.
     */
    int layoutMode = 0;
    int initialCount = 3;
    /**
     * Index into pageView.buttons of the button being edited; loadFields and updateButtonPreview
     * do nothing while it is negative.
     */
    int currentButton = 0;
    /**
     * Slot being edited, 0 for mouse exit and 1 for mouse over; selectFirstFrame and
     * selectSecondFrame set it together with the matching state tab, and both state panels read
     * it.
     */
    int currentSlot = 0;
    /**
     * previousPath, previousName and previousImage hold a slot's path, file name and image as they
     * were before chooseImage or handleFileUpdate replaced them; imageChanged is set at the same
     * moment.
     */
    String previousPath = "";
    String previousName = "";
    String backgroundPath = "";
    Image previousImage = null;
    /**
     * Maps an image file name to the strip index where it was first drawn: button*2 for an exit
     * image, button*2+1 for an over image. buildImageStrip clears and refills it on each run.
     */
    public Hashtable imageNames;
    /**
     * 1 at start and after setModeIdle; showButtonWizard and openWizard set it to 0 when a wizard
     * run begins. getState reports it.
     */
    int state = 1;
    /**
     * Spacing that loadSettings copies into the spacing fields; the layouts themselves read the
     * fields.
     */
    int spacingX = 3;
    int spacingY = 3;
    String outputDir = userDir + File.separatorChar + "output" + File.separatorChar;
    /**
     * Created on the first build that saves the strip, then reused and reset for each later build.
     */
    JpegQualityDialog jpegDialog = null;
    boolean imageChanged = false;
    /**
     * Shared dialog for picking button images; it starts in the library folder under the working
     * directory.
     */
    FileDialog loadDialog;
    /**
     * Created in createOutputPanel; the build action uses it to choose the output directory.
     */
    FileDialog saveDialog;
    /**
     * Source of generated images. handleFileUpdate reads its updateMode, sourceName and sizeMode,
     * and applySimple uses whether it is null to choose between building a new wizard and reusing
     * the current one.
     */
    Simple imageMaker = null;
    JTabbedPane propertyTabs;
    Component outputPanel;
    JComboBox unusedCombo;
    /**
     * Owner window for the wizard, created lazily and reused by every later createWizard or
     * openWizard call.
     */
    JFrame frame = null;
    JFrame wavePropsFrame;
    /**
     * Replaced by each createWizard or openWizard call; updateWizardField ignores it while it is
     * null, while showWizard and hideWizard need it to be set.
     */
    ButtonWizard wizard;

    /**
     * Builds the tabs in the order Applet, Output, Button, so Output has index 1, then the hidden
     * wave window; progress grows by 35 in all, in steps of 5, 2, 8, 5, 5, 5 and 5.
     */
    public AppletEditor(String appletName, AppletConfig htmlGenerator, NprunB project,
            ProgressCounter progress) {
        this.appletName = appletName;
        // A FileDialog needs a Frame owner, so a fresh JFrame is made only to own it; it is never
        // shown here.
        JFrame ownerWindow = new JFrame();
        loadDialog = new FileDialog(ownerWindow, "Load Files", FileDialog.LOAD);
        String defaultLoadDir = userDir + File.separatorChar + "library"
                + File.separatorChar;
        loadDialog.setDirectory(defaultLoadDir);
        progress.add(5);
        this.project = project;
        this.htmlGenerator = htmlGenerator;
        // Relative path, so the icon is looked up under the working directory.
        tabIcon = new ImageIcon("images" + File.separator + "middle.gif");
        propertyTabs = new JTabbedPane();
        progress.add(2);
        appletPanel = new AppletPropertiesPanel(this);
        propertyTabs.addTab("Applet", tabIcon, appletPanel, "Applet Properties");
        propertyTabs.setSelectedIndex(0);
        progress.add(8);
        outputPanel = createOutputPanel("Applet Output");
        propertyTabs.addTab("Output", tabIcon, outputPanel, "HTML Output");
        progress.add(5);
        buttonPanel = new ButtonPropertiesPanel(this);
        propertyTabs.addTab("Button", tabIcon, buttonPanel, "Button Properties");
        progress.add(5);
        wavePanel = new WavePanel(this);
        progress.add(5);
        wavePropsFrame = new JFrame();
        wavePropsFrame.setTitle("Wave Transition Properties");
        wavePropsFrame.setBackground(Color.lightGray);
        wavePropsFrame.getContentPane().setLayout(
                new BorderLayout());
        wavePropsFrame.getContentPane().add(BorderLayout.CENTER, wavePanel);
        // Places the wave window at x 300, y 0 with a size of 320 by 400, and keeps it hidden
        // until other code shows it.
        wavePropsFrame.reshape(300, 0, 320, 400);
        wavePropsFrame.hide();
        progress.add(5);
        // Index 1 is the Output tab, so the HTML text is regenerated each time the user opens that
        // tab and is current without a manual refresh.
        propertyTabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int tabIndex = ((JTabbedPane) e.getSource()).getSelectedIndex();
                if (tabIndex == 1) {
                    updateHtml(AppletEditor.this.appletName);
                }
            }
        });
        // A one-cell grid makes the tab set fill the whole editor panel.
        setLayout(new GridLayout(1, 1));
        add(propertyTabs);
    }

    /**
     * Applet tab: applet size, button spacing, layout mode, grid options and background. Its
     * layout methods place every button of the shared page view, resize the view and the preview
     * dialog, and set where the page view puts the next new button.
     */
    public static class AppletPropertiesPanel extends JPanel {

        final AppletEditor editor;
        JComboBox backgroundModeCombo;
        JButton chooseFileButton;
        JButton chooseColorButton;
        JRadioButton colorRadio;
        JRadioButton bitmapRadio;
        NumericField widthField;
        NumericField heightField;
        NumericField spacingXField;
        NumericField spacingYField;
        NumericField tileWidthField;
        NumericField tileHeightField;
        JComboBox gridXCombo;
        JComboBox gridYCombo;
        FileDialog imageDialog;
        JTextField graphicsField;
        JLabel colorSwatch;
        JCheckBox showGridCheck;
        JCheckBox snapCheck;
        JRadioButton rowsRadio;
        JRadioButton columnsRadio;
        JRadioButton userDefinedRadio;
        JLabel sizeLabel;
        JLabel spacingLabel;
        JLabel sizeXLabel;
        JLabel sizeYLabel;
        JLabel spacingXLabel;
        JLabel spacingYLabel;
        JLabel widthLabel;
        JLabel heightLabel;
        JLabel gridSpacingLabel;
        JLabel gridSpacingXLabel;
        JLabel gridSpacingYLabel;
        JButton gridColorButton;

        public AppletPropertiesPanel(AppletEditor editor) {
            super();
            this.editor = editor;
            setBorder(new TitledBorder("Applet Properties"));
            // Null layout, so each control is placed by the setBounds calls below.
            setLayout(null);
            spacingXField = new NumericField(3, 10);
            spacingYField = new NumericField(3, 10);
            // The tile fields are created, grayed, disabled and zeroed, but they are not added to
            // the panel; they only carry the cell size that the layouts read and that loadSettings
            // fills from the page view.
            tileWidthField = new NumericField(128, 10);
            tileHeightField = new NumericField(32, 10);
            tileWidthField.setBackground(new Color(200, 200, 200));
            tileHeightField.setBackground(new Color(200, 200, 200));
            tileWidthField.setEnabled(false);
            tileHeightField.setEnabled(false);
            tileWidthField.setValue(0);
            tileHeightField.setValue(0);
            // Enter in a spacing field stores the spacing and re-runs the active layout.
            spacingXField.addActionListener(new SpacingXListener(this));
            spacingYField.addActionListener(new SpacingYListener(this));
            rowsRadio = new JRadioButton("Vertical Rows");
            columnsRadio = new JRadioButton("Horizontal Columns");
            userDefinedRadio = new JRadioButton("User Defined");
            sizeLabel = new JLabel("Size");
            spacingLabel = new JLabel("Spacing");
            sizeXLabel = new JLabel("X");
            sizeYLabel = new JLabel("Y");
            spacingXLabel = new JLabel("X");
            spacingYLabel = new JLabel("Y");
            widthLabel = new JLabel("Width");
            heightLabel = new JLabel("Height");
            gridColorButton = new JButton("Color");
            showGridCheck = new JCheckBox("Show Grid");
            snapCheck = new JCheckBox("Snap");
            gridXCombo = new JComboBox();
            gridYCombo = new JComboBox();
            gridSpacingLabel = new JLabel("Spacing");
            gridSpacingXLabel = new JLabel("X");
            gridSpacingYLabel = new JLabel("Y");
            gridColorButton.addActionListener(new GridColorListener(this));
            // Both grid combos hold the same eight values with "10" selected and are not editable,
            // so loadSettings can select only one of these values; any other number leaves the
            // current choice.
            gridXCombo.addItem("5");
            gridXCombo.addItem("8");
            gridXCombo.addItem("10");
            gridXCombo.addItem("12");
            gridXCombo.addItem("15");
            gridXCombo.addItem("18");
            gridXCombo.addItem("20");
            gridXCombo.addItem("25");
            gridXCombo.setEditable(false);
            gridXCombo.setSelectedItem("10");
            gridXCombo.addActionListener(new GridXListener(this));
            gridYCombo.addItem("5");
            gridYCombo.addItem("8");
            gridYCombo.addItem("10");
            gridYCombo.addItem("12");
            gridYCombo.addItem("15");
            gridYCombo.addItem("18");
            gridYCombo.addItem("20");
            gridYCombo.addItem("25");
            gridYCombo.setEditable(false);
            gridYCombo.setSelectedItem("10");
            gridYCombo.addActionListener(new GridYListener(this));
            showGridCheck.addItemListener(new ShowGridCheckListener(this));
            snapCheck.addItemListener(new SnapCheckListener(this));
            // The group keeps the three layout radios exclusive; rows is selected first, matching
            // layoutMode 0.
            ButtonGroup buttons = new ButtonGroup();
            buttons.add(rowsRadio);
            buttons.add(columnsRadio);
            buttons.add(userDefinedRadio);
            rowsRadio.setSelected(true);
            userDefinedRadio.addActionListener(new UserDefinedLayoutListener(this));
            rowsRadio.addActionListener(new RowsLayoutListener(this));
            columnsRadio.addActionListener(new ColumnsLayoutListener(this));
            // The size fields start from the editor's width and height; loadSettings later fills
            // them from the page view.
            widthField = new NumericField(editor.width, 10);
            heightField = new NumericField(editor.height, 10);
            widthField.addActionListener(new AppletWidthListener(this));
            heightField.addActionListener(new AppletHeightListener(this));
            // Each action command equals the label, so a listener can tell the two background
            // modes apart by the command text.
            String colorText = new String("Background Color");
            String bitmapText = new String("Background Bitmap");
            colorRadio = new JRadioButton(colorText);
            colorRadio.setMnemonic(KeyEvent.VK_C);
            colorRadio.setActionCommand(colorText);
            bitmapRadio = new JRadioButton(bitmapText);
            bitmapRadio.setMnemonic(KeyEvent.VK_B);
            bitmapRadio.setActionCommand(bitmapText);
            ButtonGroup backgroundGroup = new ButtonGroup();
            backgroundGroup.add(colorRadio);
            backgroundGroup.add(bitmapRadio);
            colorRadio.setEnabled(true);
            colorRadio.addActionListener(new ColorModeListener(this));
            bitmapRadio.addActionListener(new BitmapModeListener(this));
            // Opaque so its background color shows; it starts white and loadSettings sets it to
            // the page view's background color.
            colorSwatch = new JLabel(" ", JLabel.CENTER);
            SoftBevelBorder swatchBorder = new SoftBevelBorder(SoftBevelBorder.RAISED);
            colorSwatch.setBorder(swatchBorder);
            colorSwatch.setBackground(Color.white);
            colorSwatch.setOpaque(true);
            colorSwatch.setFont(new Font("SansSerif", Font.BOLD, 24));
            chooseColorButton = new JButton("Choose Background Color");
            chooseColorButton.addActionListener(new BackgroundColorListener(this));
            // A separate hidden JFrame owns this panel's file dialog, again because a FileDialog
            // needs a Frame owner.
            JFrame parentFrame = new JFrame();
            imageDialog = new FileDialog(parentFrame, "Load Files", FileDialog.LOAD);
            chooseFileButton = new JButton("Choose Graphics File");
            chooseFileButton.addActionListener(new ChooseGraphicsListener(this));
            graphicsField = new JTextField();
            graphicsField.addActionListener(new GraphicsPathListener(this));
            // The three background placement modes; index 1, "scale", starts selected, and
            // loadSettings selects the page view's imageMode string by equality.
            String[] scaleModes = new String[3];
            scaleModes[0] = "origin";
            scaleModes[1] = "scale";
            scaleModes[2] = "tile";
            backgroundModeCombo = new JComboBox(scaleModes);
            backgroundModeCombo.setSelectedIndex(1);
            backgroundModeCombo.addActionListener(new BackgroundModeListener(this));
            // These titled panels are empty frames drawn around groups of controls; the controls
            // themselves are added to this panel directly.
            JPanel gridPanel = new JPanel();
            gridPanel.setBorder(new TitledBorder("Grid"));
            gridPanel.setBounds(255, 130, 230, 120);
            JPanel layoutPanel = new JPanel();
            layoutPanel.setBorder(new TitledBorder("Layout"));
            layoutPanel.setBounds(255, 15, 230, 110);
            JPanel propsPanel = new JPanel();
            propsPanel.setBorder(new TitledBorder("Background"));
            propsPanel.setBounds(10, 255, 475, 140);
            JPanel sizePanel = new JPanel();
            sizePanel.setBorder(new TitledBorder("Applet Size"));
            sizePanel.setBounds(10, 15, 245, 110);
            JPanel spacingPanel = new JPanel();
            spacingPanel.setBorder(new TitledBorder("Button Spacing"));
            spacingPanel.setBounds(10, 130, 245, 120);
            chooseColorButton.setBounds(240, 280, 230, 28);
            colorSwatch.setBounds(180, 280, 50, 28);
            colorRadio.setBounds(20, 280, 140, 28);
            bitmapRadio.setBounds(20, 320, 150, 20);
            backgroundModeCombo.setBounds(40, 350, 130, 30);
            graphicsField.setBounds(180, 320, 290, 24);
            chooseFileButton.setBounds(180, 350, 290, 28);
            widthField.setBounds(70, 40, 50, 30);
            heightField.setBounds(190, 40, 50, 30);
            spacingXField.setBounds(110, 160, 50, 30);
            spacingYField.setBounds(190, 160, 50, 30);
            tileWidthField.setBounds(110, 160, 50, 30);
            tileHeightField.setBounds(190, 160, 50, 30);
            rowsRadio.setBounds(300, 40, 180, 20);
            columnsRadio.setBounds(300, 65, 180, 20);
            userDefinedRadio.setBounds(300, 90, 180, 20);
            showGridCheck.setBounds(340, 175, 94, 20);
            snapCheck.setBounds(270, 175, 64, 20);
            gridColorButton.setBounds(340, 150, 84, 20);
            gridXCombo.setBounds(345, 204, 50, 24);
            gridYCombo.setBounds(425, 204, 50, 24);
            gridSpacingLabel.setBounds(270, 210, 50, 20);
            gridSpacingXLabel.setBounds(330, 210, 12, 20);
            gridSpacingYLabel.setBounds(410, 210, 12, 20);
            sizeLabel.setBounds(20, 170, 50, 20);
            spacingLabel.setBounds(20, 170, 50, 20);
            spacingYLabel.setBounds(170, 170, 16, 20);
            spacingXLabel.setBounds(90, 170, 16, 20);
            widthLabel.setBounds(20, 50, 40, 20);
            heightLabel.setBounds(140, 50, 40, 20);
            add(graphicsField);
            add(chooseFileButton);
            add(chooseColorButton);
            add(colorSwatch);
            add(colorRadio);
            add(widthField);
            add(heightField);
            add(bitmapRadio);
            add(backgroundModeCombo);
            add(spacingXField);
            add(spacingYField);
            add(rowsRadio);
            add(columnsRadio);
            add(userDefinedRadio);
            add(gridColorButton);
            add(showGridCheck);
            add(snapCheck);
            add(gridXCombo);
            add(gridYCombo);
            add(gridSpacingLabel);
            add(gridSpacingXLabel);
            add(gridSpacingYLabel);
            add(spacingLabel);
            add(spacingXLabel);
            add(spacingYLabel);
            add(widthLabel);
            add(heightLabel);
            // Added last: under a null layout Swing paints lower-index children on top, so these
            // bordered frames end up behind the controls that share their area.
            add(gridPanel);
            add(spacingPanel);
            add(sizePanel);
            add(layoutPanel);
            add(propsPanel);
            // Starts in color mode, so the bitmap path, file button and placement combo begin
            // disabled.
            selectColorMode();
            return;
        }

        /**
         * Sets dragEnabled on each of the first buttonCount buttons; the row and column layouts
         * turn dragging off and enableCustomLayout turns it on.
         */
        public void setButtonsDraggable(boolean enabled) {
            int buttonCount = editor.project.pageView.buttonCount;
            for (int i = 0; i < buttonCount; i++) {
                editor.project.pageView.buttons[i].dragEnabled = enabled;
            }
            return;
        }

        /**
         * Column layout: the buttons sit side by side at one top offset, and the applet takes the
         * summed width and the tallest button. With spacing 3 and buttons of 100x30 and 120x40, x
         * goes 3, 106, 229, so the applet is 229 by max(36, 46) = 46 and the next button goes to
         * (229, 3).
         */
        public void applyDynamicLayout() {
            int x;
            // The size is computed here, so the size fields, preview resizing and dragging are all
            // switched off.
            widthField.setEnabled(false);
            heightField.setEnabled(false);
            editor.project.previewDialog.setResizable(false);
            setButtonsDraggable(false);
            int spacingX = spacingXField.getValue();
            int spacingY = spacingYField.getValue();
            // The tile values from the fields survive only when there are no buttons; otherwise
            // each pass replaces them, leaving the last button's size for tileWidth and
            // tileHeight.
            int cellHeight = tileHeightField.getValue();
            int cellWidth = tileWidthField.getValue();
            int appletHeight = 0;
            int totalWidth = 0;
            // x starts at spacingX and grows by each button's width plus spacingX.
            x = spacingX;
            int buttonCount = editor.project.pageView.buttonCount;
            for (int i = 0; i < buttonCount; i++) {
                editor.project.pageView.buttons[i].offsetX = x;
                editor.project.pageView.buttons[i].offsetY = spacingY;
                cellWidth = editor.project.pageView.buttons[i].width;
                cellHeight = editor.project.pageView.buttons[i].height;
                int buttonHeight = spacingY + spacingY + cellHeight;
                if (buttonHeight > appletHeight) {
                    appletHeight = buttonHeight;
                }
                // For each slot, the button's alignment is refreshed, and renderedImages is then
                // cleared for every slot whose imageModes entry is not "image".
                for (int slot = 0; slot < AppletEditor.imageSlots; slot++) {
                    editor.project.pageView.buttons[i].refreshAlignment(slot);
                }
                for (int slot = 0; slot < AppletEditor.imageSlots; slot++) {
                    if (!editor.project.pageView.buttons[i].imageModes[slot].equals(
                            "image")) {
                        editor.project.pageView.buttons[i].renderedImages[slot] = null;
                    }
                }
                x += cellWidth + spacingX;
            }
            // With no buttons, the applet falls back to 128 by 40.
            if (buttonCount > 0) {
                totalWidth = x;
            } else {
                totalWidth = 128;
                appletHeight = 40;
            }
            editor.project.pageView.resize(totalWidth, appletHeight);
            editor.project.previewDialog.setAppletSize(totalWidth, appletHeight);
            editor.layoutMode = 1;
            // New buttons are placed to the right of the last one, at the top spacing.
            editor.project.pageView.newButtonX = totalWidth;
            editor.project.pageView.newButtonY = spacingY;
            editor.project.pageView.tileWidth = cellWidth;
            editor.project.pageView.tileHeight = cellHeight;
            editor.project.pageView.repaint();
            return;
        }

        /**
         * Color mode: the color chooser is enabled and the three bitmap controls are disabled.
         */
        public void selectColorMode() {
            colorRadio.setSelected(true);
            chooseFileButton.setEnabled(false);
            graphicsField.setEnabled(false);
            backgroundModeCombo.setEnabled(false);
            chooseColorButton.setEnabled(true);
            return;
        }

        /**
         * Copies page view state into the controls. useImage 0 selects color mode and 1 selects
         * bitmap mode; any other value leaves the radios as they were. The background path is
         * written in both cases, so it stays visible while grayed.
         */
        public void loadSettings() {
            editor.backgroundPath = editor.project.pageView.imagePath;
            if (editor.project.pageView.useImage == 0) {
                colorRadio.setSelected(true);
                chooseFileButton.setEnabled(false);
                graphicsField.setEnabled(false);
                backgroundModeCombo.setEnabled(false);
                chooseColorButton.setEnabled(true);
                graphicsField.setText(editor.backgroundPath);
            } else if (editor.project.pageView.useImage == 1) {
                bitmapRadio.setSelected(true);
                chooseFileButton.setEnabled(true);
                graphicsField.setEnabled(true);
                backgroundModeCombo.setEnabled(true);
                chooseColorButton.setEnabled(false);
                graphicsField.setText(editor.backgroundPath);
            }
            // Uneditable combos ignore values they do not list. For example, a grid of 12 becomes
            // "12" and is selected, while 7 leaves the previous choice.
            backgroundModeCombo.setSelectedItem(editor.project.pageView.imageMode);
            spacingXField.setValue(editor.spacingX);
            spacingYField.setValue(editor.spacingY);
            tileWidthField.setValue(editor.project.pageView.tileWidth);
            tileHeightField.setValue(editor.project.pageView.tileHeight);
            widthField.setValue(editor.project.pageView.getWidth());
            heightField.setValue(editor.project.pageView.getHeight());
            gridXCombo.setSelectedItem(String.valueOf(editor.project.pageView.gridX));
            gridYCombo.setSelectedItem(String.valueOf(editor.project.pageView.gridY));
            // The page view stores grid visibility and snapping as ints, where 1 means on.
            showGridCheck.setSelected(editor.project.pageView.gridVisible == 1);
            snapCheck.setSelected(editor.project.pageView.gridSnap == 1);
            // Maps layoutMode 0, 1 and 2 to the three radios; other values leave the selection
            // unchanged.
            if (editor.layoutMode == 0) {
                rowsRadio.setSelected(true);
            } else if (editor.layoutMode == 1) {
                columnsRadio.setSelected(true);
            } else if (editor.layoutMode == 2) {
                userDefinedRadio.setSelected(true);
            }
            colorSwatch.setBackground(editor.project.pageView.background);
            return;
        }

        /**
         * Resizes the page view and the preview dialog to the typed size; the fields are editable
         * only in the user-defined layout.
         */
        public void applySize() {
            int newWidth = widthField.getValue();
            int newHeight = heightField.getValue();
            editor.project.pageView.resize(newWidth, newHeight);
            editor.project.previewDialog.setAppletSize(newWidth, newHeight);
            editor.project.pageView.repaint();
            return;
        }

        /**
         * Switches to free placement without moving the existing buttons. New buttons start at
         * (20, 20), and the size fields, preview resizing and dragging are enabled.
         */
        public void enableCustomLayout() {
            editor.layoutMode = 2;
            int cellHeight = tileHeightField.getValue();
            int cellWidth = tileWidthField.getValue();
            editor.project.pageView.newButtonX = 20;
            editor.project.pageView.newButtonY = 20;
            editor.project.pageView.tileWidth = cellWidth;
            editor.project.pageView.tileHeight = cellHeight;
            setButtonsDraggable(true);
            widthField.setEnabled(true);
            heightField.setEnabled(true);
            editor.project.previewDialog.setResizable(true);
            return;
        }

        /**
         * Re-runs whichever layout layoutMode names, for example after a spacing or image change;
         * an unknown mode only triggers the garbage-collection request.
         */
        public void applyLayoutMode() {
            if (editor.layoutMode == 0) {
                applyDefaultLayout();
            } else if (editor.layoutMode == 1) {
                applyDynamicLayout();
            } else if (editor.layoutMode == 2) {
                enableCustomLayout();
            }
            System.gc();
            return;
        }

        /**
         * Row layout: the buttons stack downward at one left offset, and the applet takes the
         * widest button and the summed height. With spacing 3 and buttons of 100x30 and 120x40, y
         * goes 3, 36, 79, so the applet is max(106, 126) = 126 by 79 and the next button goes to
         * (3, 79).
         */
        public void applyDefaultLayout() {
            int y;
            widthField.setEnabled(false);
            heightField.setEnabled(false);
            editor.project.previewDialog.setResizable(false);
            setButtonsDraggable(false);
            int spacingX = spacingXField.getValue();
            int spacingY = spacingYField.getValue();
            int cellWidth = tileWidthField.getValue();
            int cellHeight = tileHeightField.getValue();
            int totalHeight = 0;
            int appletWidth = 0;
            // y starts at spacingY and grows by each button's height plus spacingY.
            y = spacingY;
            int buttonCount = editor.project.pageView.buttonCount;
            for (int i = 0; i < buttonCount; i++) {
                editor.project.pageView.buttons[i].offsetX = spacingX;
                editor.project.pageView.buttons[i].offsetY = y;
                cellWidth = editor.project.pageView.buttons[i].width;
                cellHeight = editor.project.pageView.buttons[i].height;
                // Each button needs its width plus spacing on both sides; the widest one sets the
                // applet width.
                int buttonWidth = spacingX + spacingX + cellWidth;
                if (buttonWidth > appletWidth) {
                    appletWidth = buttonWidth;
                }
                for (int slot = 0; slot < AppletEditor.imageSlots; slot++) {
                    if (!editor.project.pageView.buttons[i].imageModes[slot].equals(
                            "image")) {
                        editor.project.pageView.buttons[i].renderedImages[slot] = null;
                    }
                }
                for (int slot = 0; slot < AppletEditor.imageSlots; slot++) {
                    editor.project.pageView.buttons[i].refreshAlignment(slot);
                }
                y += cellHeight + spacingY;
            }
            // With no buttons, the applet falls back to 128 by 40, as in the column layout.
            if (buttonCount > 0) {
                totalHeight = y;
            } else {
                appletWidth = 128;
                totalHeight = 40;
            }
            editor.project.pageView.resize(appletWidth, totalHeight);
            editor.project.previewDialog.setAppletSize(appletWidth, totalHeight);
            editor.layoutMode = 0;
            // The next new button goes below the last row, at the left spacing.
            editor.project.pageView.newButtonX = spacingX;
            editor.project.pageView.newButtonY = totalHeight;
            editor.project.pageView.tileWidth = cellWidth;
            editor.project.pageView.tileHeight = cellHeight;
            editor.project.pageView.repaint();
            return;
        }
    }

    /**
     * Window content for a button's wave transition: the horizontal and vertical waves each have
     * an enable box, three vary boxes and three maximum combos, plus a default or customized mode
     * selector. loadWaveSettings fills it from buttons[currentButton].
     */
    static class WavePanel extends JPanel {

        final AppletEditor editor;
        JCheckBox horizontalEnable;
        JCheckBox verticalEnable;
        JCheckBox hPhaseCheck;
        JCheckBox hAmpCheck;
        JCheckBox hFreqCheck;
        JCheckBox vPhaseCheck;
        JCheckBox vAmpCheck;
        JCheckBox vFreqCheck;
        JComboBox hMaxPhaseCombo;
        JComboBox hMaxAmpCombo;
        JComboBox hMaxFreqCombo;
        JComboBox vMaxPhaseCombo;
        JComboBox vMaxAmpCombo;
        JComboBox vMaxFreqCombo;
        JComboBox modeCombo;
        JLabel hPhaseLabel;
        JLabel hAmpLabel;
        JLabel hFreqLabel;
        JLabel vPhaseLabel;
        JLabel vAmpLabel;
        JLabel vFreqLabel;
        JLabel paramsLabel;
        JPanel horizontalPanel;
        JPanel verticalPanel;
        JPanel wavesPanel;
        JPanel headerPanel;

        /**
         * Everything except the mode combo and Close starts disabled; enabling them is left to the
         * listeners attached below.
         */
        public WavePanel(AppletEditor editor) {
            super();
            this.editor = editor;
            setBorder(new TitledBorder("Wave Transition Properties"));
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            wavesPanel = new JPanel();
            wavesPanel.setLayout(new BoxLayout(wavesPanel, BoxLayout.X_AXIS));
            headerPanel = new JPanel();
            headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
            JPanel closePanel = new JPanel();
            closePanel.setLayout(new BoxLayout(closePanel, BoxLayout.X_AXIS));
            closePanel.setBorder(new TitledBorder(""));
            AbstractButton closeButton = new JButton("Close");
            closeButton.addActionListener(new WaveHideListener(this));
            closePanel.add(closeButton);
            horizontalPanel = new JPanel();
            horizontalPanel.setBorder(new TitledBorder("Horizonal Wave"));
            horizontalPanel.setLayout(new BoxLayout(horizontalPanel, BoxLayout.Y_AXIS));
            verticalPanel = new JPanel();
            verticalPanel.setBorder(new TitledBorder("Vertical Wave"));
            verticalPanel.setLayout(new BoxLayout(verticalPanel, BoxLayout.Y_AXIS));
            hPhaseLabel = new JLabel("Max. Phase");
            hAmpLabel = new JLabel("Max. Amplitude");
            hFreqLabel = new JLabel("Max. Frequency");
            vPhaseLabel = new JLabel("Max. Phase");
            vAmpLabel = new JLabel("Max. Amplitude");
            vFreqLabel = new JLabel("Max. Frequency");
            paramsLabel = new JLabel("Wave Parameters");
            horizontalEnable = new JCheckBox("Enable");
            verticalEnable = new JCheckBox("Enable");
            hPhaseCheck = new JCheckBox("Vary Phase");
            hAmpCheck = new JCheckBox("Vary Amplitude");
            hFreqCheck = new JCheckBox("Vary Frequency");
            vPhaseCheck = new JCheckBox("Vary Phase");
            vAmpCheck = new JCheckBox("Vary Amplitude");
            vFreqCheck = new JCheckBox("Vary Frequency");
            hMaxPhaseCombo = new JComboBox();
            hMaxAmpCombo = new JComboBox();
            hMaxFreqCombo = new JComboBox();
            vMaxPhaseCombo = new JComboBox();
            vMaxAmpCombo = new JComboBox();
            vMaxFreqCombo = new JComboBox();
            modeCombo = new JComboBox();
            horizontalEnable.setEnabled(false);
            verticalEnable.setEnabled(false);
            hPhaseCheck.setEnabled(false);
            hAmpCheck.setEnabled(false);
            hFreqCheck.setEnabled(false);
            vPhaseCheck.setEnabled(false);
            vAmpCheck.setEnabled(false);
            vFreqCheck.setEnabled(false);
            hMaxPhaseCombo.setEnabled(false);
            hMaxAmpCombo.setEnabled(false);
            hMaxFreqCombo.setEnabled(false);
            vMaxPhaseCombo.setEnabled(false);
            vMaxAmpCombo.setEnabled(false);
            vMaxFreqCombo.setEnabled(false);
            // The mode combo offers "default" and "customized", starts on "default", and
            // loadWaveSettings sets it from the button's settingsMode.
            modeCombo.addItem("default");
            modeCombo.addItem("customized");
            modeCombo.setSelectedItem("default");
            modeCombo.addActionListener(new WaveModeListener(this));
            // The phase combos list 1 to 3 with 2 preselected, the amplitude combos list 3 to 30
            // with 5 preselected, and the frequency combos list 1 to 8 with 3 preselected.
            hMaxPhaseCombo.addItem("1");
            hMaxPhaseCombo.addItem("2");
            hMaxPhaseCombo.addItem("3");
            hMaxPhaseCombo.setSelectedItem("2");
            hMaxPhaseCombo.addActionListener(new HMaxPhaseListener(this));
            hMaxAmpCombo.addItem("3");
            hMaxAmpCombo.addItem("5");
            hMaxAmpCombo.addItem("8");
            hMaxAmpCombo.addItem("10");
            hMaxAmpCombo.addItem("12");
            hMaxAmpCombo.addItem("15");
            hMaxAmpCombo.addItem("20");
            hMaxAmpCombo.addItem("25");
            hMaxAmpCombo.addItem("30");
            hMaxAmpCombo.setSelectedItem("5");
            hMaxAmpCombo.addActionListener(new HMaxAmpListener(this));
            hMaxFreqCombo.addItem("1");
            hMaxFreqCombo.addItem("2");
            hMaxFreqCombo.addItem("3");
            hMaxFreqCombo.addItem("4");
            hMaxFreqCombo.addItem("5");
            hMaxFreqCombo.addItem("6");
            hMaxFreqCombo.addItem("7");
            hMaxFreqCombo.addItem("8");
            hMaxFreqCombo.setSelectedItem("3");
            hMaxFreqCombo.addActionListener(new HMaxFreqListener(this));
            vMaxPhaseCombo.addItem("1");
            vMaxPhaseCombo.addItem("2");
            vMaxPhaseCombo.addItem("3");
            vMaxPhaseCombo.setSelectedItem("2");
            vMaxPhaseCombo.addActionListener(new VMaxPhaseListener(this));
            vMaxAmpCombo.addItem("3");
            vMaxAmpCombo.addItem("5");
            vMaxAmpCombo.addItem("8");
            vMaxAmpCombo.addItem("10");
            vMaxAmpCombo.addItem("12");
            vMaxAmpCombo.addItem("15");
            vMaxAmpCombo.addItem("20");
            vMaxAmpCombo.addItem("25");
            vMaxAmpCombo.addItem("30");
            vMaxAmpCombo.setSelectedItem("5");
            vMaxAmpCombo.addActionListener(new VMaxAmpListener(this));
            vMaxFreqCombo.addItem("1");
            vMaxFreqCombo.addItem("2");
            vMaxFreqCombo.addItem("3");
            vMaxFreqCombo.addItem("4");
            vMaxFreqCombo.addItem("5");
            vMaxFreqCombo.addItem("6");
            vMaxFreqCombo.addItem("7");
            vMaxFreqCombo.addItem("8");
            vMaxFreqCombo.setSelectedItem("3");
            vMaxFreqCombo.addActionListener(new VMaxFreqListener(this));
            hPhaseCheck.addActionListener(new HPhaseCheckListener(this));
            hAmpCheck.addActionListener(new HAmpCheckListener(this));
            hFreqCheck.addActionListener(new HFreqCheckListener(this));
            vPhaseCheck.addActionListener(new VPhaseCheckListener(this));
            vAmpCheck.addActionListener(new VAmpCheckListener(this));
            vFreqCheck.addActionListener(new VFreqCheckListener(this));
            horizontalEnable.addActionListener(new HorizontalEnableListener(this));
            verticalEnable.addActionListener(new VerticalEnableListener(this));
            // Top to bottom: header with label and mode, the two wave columns side by side, a
            // 10-pixel spacer, then the Close row.
            add(headerPanel);
            add(wavesPanel);
            Container spacerBox = Box.createHorizontalBox();
            spacerBox.add(Box.createHorizontalStrut(10));
            add(spacerBox);
            add(closePanel);
            headerPanel.add(paramsLabel);
            headerPanel.add(modeCombo);
            wavesPanel.add(horizontalPanel);
            wavesPanel.add(verticalPanel);
            horizontalPanel.add(horizontalEnable);
            horizontalPanel.add(hPhaseCheck);
            horizontalPanel.add(hAmpCheck);
            horizontalPanel.add(hFreqCheck);
            horizontalPanel.add(hPhaseLabel);
            horizontalPanel.add(hMaxPhaseCombo);
            horizontalPanel.add(hAmpLabel);
            horizontalPanel.add(hMaxAmpCombo);
            horizontalPanel.add(hFreqLabel);
            horizontalPanel.add(hMaxFreqCombo);
            verticalPanel.add(verticalEnable);
            verticalPanel.add(vPhaseCheck);
            verticalPanel.add(vAmpCheck);
            verticalPanel.add(vFreqCheck);
            verticalPanel.add(vPhaseLabel);
            verticalPanel.add(vMaxPhaseCombo);
            verticalPanel.add(vAmpLabel);
            verticalPanel.add(vMaxAmpCombo);
            verticalPanel.add(vFreqLabel);
            verticalPanel.add(vMaxFreqCombo);
            return;
        }

        /**
         * The parameter order differs from the flags: phase, amplitude, wavelength against phase,
         * wavelength, amplitude.
         */
        public void loadWaveSettings() {
            // Reads buttons[currentButton], so currentButton must be a valid index;
            // updateButtonPreview checks this before calling. The combos are not editable, so each
            // one changes only when the stored value equals one of its items.
            hMaxPhaseCombo.setSelectedItem(editor.project.pageView.buttons[editor.currentButton].waveFactorX);
            hMaxAmpCombo.setSelectedItem(editor.project.pageView.buttons[editor.currentButton].amplitudeX);
            hMaxFreqCombo.setSelectedItem(editor.project.pageView.buttons[editor.currentButton].wavelengthX);
            vMaxPhaseCombo.setSelectedItem(editor.project.pageView.buttons[editor.currentButton].waveFactorY);
            vMaxAmpCombo.setSelectedItem(editor.project.pageView.buttons[editor.currentButton].amplitudeY);
            vMaxFreqCombo.setSelectedItem(editor.project.pageView.buttons[editor.currentButton].wavelengthY);
            hAmpCheck.setSelected(editor.project.pageView.buttons[editor.currentButton].modulateAmplitudeX);
            hFreqCheck.setSelected(editor.project.pageView.buttons[editor.currentButton].modulateWavelengthX);
            hPhaseCheck.setSelected(editor.project.pageView.buttons[editor.currentButton].scalePhaseX);
            vAmpCheck.setSelected(editor.project.pageView.buttons[editor.currentButton].modulateAmplitudeY);
            vFreqCheck.setSelected(editor.project.pageView.buttons[editor.currentButton].modulateWavelengthY);
            vPhaseCheck.setSelected(editor.project.pageView.buttons[editor.currentButton].scalePhaseY);
            horizontalEnable.setSelected(editor.project.pageView.buttons[editor.currentButton].rippleX);
            verticalEnable.setSelected(editor.project.pageView.buttons[editor.currentButton].rippleY);
            modeCombo.setSelectedItem(editor.project.pageView.buttons[editor.currentButton].settingsMode);
            return;
        }
    }

    /**
     * Editor for one slot of the current button: text, font, size, style, color, alignment, bitmap
     * and sound. Two instances exist, one per state tab, and both read and write
     * editor.currentSlot rather than a slot of their own, so the slot must be switched before a
     * panel is used.
     */
    static class FontPropertiesPanel extends JPanel {

        final AppletEditor editor;
        JLabel textLabel;
        JLabel bitmapLabel;
        JLabel soundLabel;
        JTextField textField;
        JTextField bitmapField;
        JTextField soundField;
        JComboBox fontCombo;
        JComboBox sizeCombo;
        JComboBox styleCombo;
        JComboBox alignCombo;
        JButton colorButton;
        JButton bitmapButton;
        JButton soundButton;
        JButton updateButton;
        JButton createButton;
        NumericField xField;
        NumericField yField;
        JLabel alignLabel;
        Color grayColor;

        public FontPropertiesPanel(AppletEditor editor) {
            super();
            this.editor = editor;
            grayColor = new Color(200, 200, 200);
            setLayout(null);
            // The position fields and the Update Position button stay hidden until loadFields
            // finds an alignment that starts with 'x'.
            xField = new NumericField(0, 10);
            yField = new NumericField(0, 10);
            updateButton = new JButton("Update Position");
            updateButton.addActionListener(new SpecifyOffsetListener(this));
            createButton = new JButton("Create Image");
            createButton.addActionListener(new CreateImageListener(this));
            xField.setVisible(false);
            yField.setVisible(false);
            updateButton.setVisible(false);
            bitmapButton = new JButton("...");
            soundButton = new JButton("...");
            bitmapButton.addActionListener(new ChooseImageListener(this));
            soundButton.addActionListener(new ChooseSoundListener(this));
            textLabel = new JLabel("Text", JLabel.LEFT);
            textField = new JTextField();
            textField.addKeyListener(new LabelKeyListener(this));
            fontCombo = new JComboBox();
            sizeCombo = new JComboBox();
            styleCombo = new JComboBox();
            alignCombo = new JComboBox();
            colorButton = new JButton("Font Color");
            bitmapLabel = new JLabel("Bitmap", JLabel.CENTER);
            bitmapField = new JTextField();
            soundLabel = new JLabel("Sound", JLabel.CENTER);
            soundField = new JTextField();
            colorButton.addActionListener(new FontColorListener(this));
            // The five names are Java's logical font names; the combo is not editable, so
            // loadFields can select only these.
            fontCombo.setEditable(false);
            fontCombo.addItem("SansSerif");
            fontCombo.addItem("Serif");
            fontCombo.addItem("Monospaced");
            fontCombo.addItem("Dialog");
            fontCombo.addItem("DialogInput");
            fontCombo.setSelectedItem("SansSerif");
            fontCombo.addActionListener(new FontNameListener(this));
            // Editable, so loadFields can also show a size that is not in the list, such as 22.
            sizeCombo.setEditable(true);
            sizeCombo.addItem("8");
            sizeCombo.addItem("10");
            sizeCombo.addItem("12");
            sizeCombo.addItem("14");
            sizeCombo.addItem("16");
            sizeCombo.addItem("18");
            sizeCombo.addItem("20");
            sizeCombo.addItem("24");
            sizeCombo.addItem("28");
            sizeCombo.addItem("30");
            sizeCombo.addItem("32");
            sizeCombo.addItem("36");
            sizeCombo.setSelectedItem("20");
            sizeCombo.addActionListener(new FontSizeListener(this));
            styleCombo.setEditable(false);
            styleCombo.addItem("Plain");
            styleCombo.addItem("Bold");
            styleCombo.addItem("Italics");
            styleCombo.addItem("Mixed");
            styleCombo.setSelectedItem("Plain");
            styleCombo.addActionListener(new FontStyleListener(this));
            alignCombo.setEditable(false);
            alignCombo.addItem("Left");
            alignCombo.addItem("Right");
            alignCombo.addItem("Center");
            alignCombo.addItem("Specify");
            alignCombo.setSelectedItem("Center");
            alignCombo.addActionListener(new AlignmentListener(this));
            JPanel fontPanel = new JPanel();
            fontPanel.setBorder(new TitledBorder("Font Properties"));
            fontPanel.setBounds(160, 5, 300, 90);
            alignLabel = new JLabel("Align");
            alignLabel.setBounds(5, 60, 40, 23);
            textLabel.setBounds(5, 5, 40, 23);
            textField.setBounds(5, 25, 145, 24);
            fontCombo.setBounds(195, 30, 110, 23);
            sizeCombo.setBounds(325, 30, 100, 23);
            styleCombo.setBounds(325, 60, 100, 23);
            colorButton.setBounds(195, 60, 110, 23);
            alignCombo.setBounds(50, 60, 100, 23);
            createButton.setBounds(5, 140, 110, 23);
            xField.setBounds(125, 140, 50, 23);
            yField.setBounds(180, 140, 50, 23);
            updateButton.setBounds(235, 140, 132, 23);
            bitmapLabel.setBounds(5, 100, 40, 23);
            bitmapField.setBounds(50, 100, 150, 23);
            bitmapButton.setBounds(205, 100, 23, 23);
            soundLabel.setBounds(240, 100, 40, 23);
            soundField.setBounds(285, 100, 150, 23);
            soundButton.setBounds(445, 100, 23, 23);
            add(alignLabel);
            add(textLabel);
            add(bitmapLabel);
            add(textField);
            add(bitmapField);
            add(fontCombo);
            add(sizeCombo);
            add(colorButton);
            add(styleCombo);
            add(alignCombo);
            add(bitmapButton);
            add(soundButton);
            add(soundLabel);
            add(soundField);
            add(xField);
            add(yField);
            add(updateButton);
            add(createButton);
            // Added last, so under the null layout the titled frame is painted behind the font
            // controls it surrounds.
            add(fontPanel);
            return;
        }

        /**
         * Grays out the text and font controls only; the bitmap and sound fields and their buttons
         * stay active.
         */
        public void disableEditing() {
            textLabel.setEnabled(false);
            textField.setEnabled(false);
            textField.setBackground(new Color(200, 200, 200));
            sizeCombo.setEnabled(false);
            fontCombo.setEnabled(false);
            styleCombo.setEnabled(false);
            alignCombo.setEnabled(false);
            colorButton.setEnabled(false);
            return;
        }

        public void enableEditing() {
            textLabel.setEnabled(true);
            textField.setEnabled(true);
            textField.setBackground(Color.white);
            fontCombo.setEnabled(true);
            sizeCombo.setEnabled(true);
            styleCombo.setEnabled(true);
            alignCombo.setEnabled(true);
            colorButton.setEnabled(true);
            return;
        }

        /**
         * Lets the user pick an image for the current button and slot. Returns the path, or null
         * on cancel, on a missing file or on a failed load. The old path, name and image are kept
         * in previous* before they are overwritten. A file that does not load leaves the slot
         * empty; an image of the wrong size gives the slot its old image back.
         */
        public String chooseImage() {
            editor.loadDialog.setFile("*.jpg;*.gif");
            editor.loadDialog.show();
            // getFile returns null when the user cancels the dialog, which ends the method without
            // touching the button.
            String jpgFileName = editor.loadDialog.getFile();
            String jpgDir = editor.loadDialog.getDirectory();
            if (jpgFileName == null) {
                return null;
            }
            // The directory and the file name are joined directly to form the full path.
            String imagePath = jpgDir + jpgFileName;
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                JOptionPane.showMessageDialog(null, "(001) Unable to load image",
                        "Note", JOptionPane.WARNING_MESSAGE);
                return null;
            }
            // The old path, name and image are saved before the slot is overwritten, so they can
            // be put back later.
            editor.imageChanged = true;
            editor.previousPath = editor.project.pageView.buttons[editor.currentButton].imagePaths[editor.currentSlot];
            editor.previousName = editor.project.pageView.buttons[editor.currentButton].imageFileNames[editor.currentSlot];
            editor.previousImage = editor.project.pageView.buttons[editor.currentButton].images[editor.currentSlot];
            editor.project.pageView.buttons[editor.currentButton].imagePaths[editor.currentSlot] = imagePath;
            editor.project.pageView.buttons[editor.currentButton].imageFileNames[editor.currentSlot] = jpgFileName;
            // The layout is re-run whether or not the load worked, so button positions follow the
            // slot's current image; only a successful load updates the bitmap field and returns
            // the path.
            boolean imageLoaded = editor.project.pageView.buttons[editor.currentButton].loadImage(editor.currentSlot);
            editor.appletPanel.applyLayoutMode();
            if (imageLoaded) {
                bitmapField.setText(editor.project.pageView.buttons[editor.currentButton].imagePaths[editor.currentSlot]);
                return imagePath;
            }
            return null;
        }

        /**
         * Fills the controls from the current slot of the current button. Stored text, image and
         * sound values that are null or the string "null" (any case) show as empty, and alignment
         * and style codes are mapped to the combo labels.
         */
        public void loadFields() {
            boolean hasPosition = false;
            if (editor.currentButton < 0) {
                return;
            }
            String label = editor.project.pageView.buttons[editor.currentButton].texts[editor.currentSlot];
            if (label == null || label.equalsIgnoreCase("null")) {
                textField.setText("");
            } else {
                textField.setText(label);
            }
            String imagePath = editor.project.pageView.buttons[editor.currentButton].imagePaths[editor.currentSlot];
            if (imagePath == null || imagePath.equalsIgnoreCase("null")) {
                bitmapField.setText("");
            } else {
                bitmapField.setText(imagePath);
            }
            String soundPath = editor.project.pageView.buttons[editor.currentButton].soundPaths[editor.currentSlot];
            if (soundPath == null || soundPath.equalsIgnoreCase("null")) {
                soundField.setText("");
            } else {
                soundField.setText(soundPath);
            }
            String fontName = editor.project.pageView.buttons[editor.currentButton].fontNames[editor.currentSlot];
            // The stored name "TimesRoman" is shown as "Times" before it is selected.
            if (fontName.equals("TimesRoman")) {
                fontName = "Times";
            }
            fontCombo.setSelectedItem(fontName);
            String align = editor.project.pageView.buttons[editor.currentButton].alignModes[editor.currentSlot];
            // "left", "right" and "middle" map to Left, Right and Center in any case; a value
            // starting with 'x', such as "x12", becomes Specify and shows the stored text
            // position.
            if (align.equalsIgnoreCase("left")) {
                align = "Left";
            } else if (align.equalsIgnoreCase("right")) {
                align = "Right";
            } else if (align.equalsIgnoreCase("middle")) {
                align = "Center";
            } else if (align.charAt(0) == 'x') {
                align = "Specify";
                hasPosition = true;
            }
            if (hasPosition) {
                updateButton.setVisible(true);
                xField.setVisible(true);
                yField.setVisible(true);
                int srcX = editor.project.pageView.buttons[editor.currentButton].textXs[editor.currentSlot];
                int srcY = editor.project.pageView.buttons[editor.currentButton].textYs[editor.currentSlot];
                xField.setValue(srcX);
                yField.setValue(srcY);
            } else {
                updateButton.setVisible(false);
                xField.setVisible(false);
                yField.setVisible(false);
            }
            alignCombo.setSelectedItem(align);
            int styleVal = editor.project.pageView.buttons[editor.currentButton].fontStyles[editor.currentSlot];
            // The Font style bits map as PLAIN 0 to Plain, BOLD 1 to Bold, ITALIC 2 to Italics,
            // and BOLD|ITALIC 3 to Mixed.
            if (styleVal == Font.PLAIN) {
                align = "Plain";
            } else if (styleVal == Font.BOLD) {
                align = "Bold";
            } else if (styleVal == Font.ITALIC) {
                align = "Italics";
            } else if (styleVal == (Font.BOLD | Font.ITALIC)) {
                align = "Mixed";
            }
            styleCombo.setSelectedItem(align);
            // The size is matched as text, so 20 selects "20".
            String sizeStr = String.valueOf(editor.project.pageView.buttons[editor.currentButton].fontSizes[editor.currentSlot]);
            sizeCombo.setSelectedItem(sizeStr);
            return;
        }
    }

    /**
     * Button tab: link, target frame, status text, type, behavior, delay, frame count and
     * transition, plus one state tab per slot for text and images. loadButtonFields and
     * applyCurrentSlot fill it from the shared page view.
     */
    public static class ButtonPropertiesPanel extends JPanel {

        final AppletEditor editor;
        JComboBox delayCombo;
        JComboBox frameCountCombo;
        JComboBox behaviorCombo;
        JComboBox typeCombo;
        JComboBox transitionCombo;
        JLabel delayLabel;
        JLabel framesLabel;
        JLabel behaviorLabel;
        JLabel typeLabel;
        JLabel transitionLabel;
        JLabel spareLabel;
        JLabel unusedLabel;
        WavePanel spareWaveA;
        WavePanel spareWaveB;
        JLabel linkLabel;
        JLabel frameLabel;
        JLabel statusLabel;
        JTextField linkField;
        JTextField statusField;
        JTextField frameField;
        JTabbedPane stateTabs;
        FontPropertiesPanel mouseExitPanel;
        FontPropertiesPanel mouseOverPanel;
        FontPropertiesPanel fallbackPanel;

        public ButtonPropertiesPanel(AppletEditor editor) {
            super();
            this.editor = editor;
            setBorder(new TitledBorder("Button Properties"));
            setLayout(null);
            delayCombo = new JComboBox();
            frameCountCombo = new JComboBox();
            behaviorCombo = new JComboBox();
            typeCombo = new JComboBox();
            transitionCombo = new JComboBox();
            delayLabel = new JLabel("Delay", JLabel.RIGHT);
            framesLabel = new JLabel("Number of Frames", JLabel.RIGHT);
            behaviorLabel = new JLabel("Button Behavior");
            typeLabel = new JLabel("Button Type");
            transitionLabel = new JLabel("Transition", JLabel.RIGHT);
            // The selected name is matched against a button's actionClassName, and the build
            // action copies that name plus ".class" from the trclasses folder for each button.
            transitionCombo.setEditable(false);
            transitionCombo.addItem("Blend");
            transitionCombo.addItem("WBlend");
            transitionCombo.addItem("HueBlend");
            transitionCombo.addItem("SlideUp");
            transitionCombo.addItem("SlideDown");
            transitionCombo.addItem("SlideLeft");
            transitionCombo.addItem("SlideRight");
            transitionCombo.addItem("PushUp");
            transitionCombo.addItem("PushDown");
            transitionCombo.addItem("PushLeft");
            transitionCombo.addItem("PushRight");
            transitionCombo.addItem("OpenH");
            transitionCombo.addItem("OpenV");
            transitionCombo.addItem("CloseH");
            transitionCombo.addItem("CloseV");
            transitionCombo.addItem("OpenRect");
            transitionCombo.addItem("CloseRect");
            transitionCombo.addItem("BlocksH");
            transitionCombo.addItem("BlocksV");
            transitionCombo.addItem("InterSweep");
            transitionCombo.setSelectedItem("Blend");
            transitionCombo.addActionListener(new TransitionListener(this));
            // Delay steps from 20 to 150 in tens, with 30 selected; loadButtonFields selects a
            // button's delay by its decimal text.
            delayCombo.addItem("20");
            delayCombo.addItem("30");
            delayCombo.addItem("40");
            delayCombo.addItem("50");
            delayCombo.addItem("60");
            delayCombo.addItem("70");
            delayCombo.addItem("80");
            delayCombo.addItem("90");
            delayCombo.addItem("100");
            delayCombo.addItem("110");
            delayCombo.addItem("120");
            delayCombo.addItem("130");
            delayCombo.addItem("140");
            delayCombo.addItem("150");
            delayCombo.setSelectedItem("30");
            delayCombo.setEditable(false);
            delayCombo.addActionListener(new DelayComboListener(this));
            frameCountCombo.addItem("2");
            frameCountCombo.addItem("3");
            frameCountCombo.addItem("5");
            frameCountCombo.addItem("6");
            frameCountCombo.addItem("7");
            frameCountCombo.addItem("8");
            frameCountCombo.addItem("9");
            frameCountCombo.addItem("10");
            frameCountCombo.addItem("11");
            frameCountCombo.addItem("12");
            frameCountCombo.addItem("13");
            frameCountCombo.addItem("14");
            frameCountCombo.addItem("15");
            frameCountCombo.addItem("16");
            frameCountCombo.addItem("17");
            frameCountCombo.addItem("18");
            frameCountCombo.addItem("19");
            frameCountCombo.addItem("20");
            frameCountCombo.addItem("21");
            frameCountCombo.addItem("22");
            frameCountCombo.addItem("23");
            frameCountCombo.addItem("24");
            frameCountCombo.addItem("25");
            // Ten frames are preselected; loadButtonFields selects a button's loopCount by its
            // decimal text.
            frameCountCombo.setSelectedItem("10");
            frameCountCombo.setEditable(false);
            frameCountCombo.addActionListener(new FrameCountComboListener(this));
            behaviorCombo.addItem("Immediate");
            behaviorCombo.addItem("Complete");
            behaviorCombo.setSelectedItem("Complete");
            behaviorCombo.setEditable(false);
            behaviorCombo.addActionListener(new BehaviorComboListener(this));
            // The items are display labels; loadButtonFields maps the stored mode "imageonly" to
            // "Image only" and any other mode to "Image and text".
            typeCombo.addItem("Image only");
            typeCombo.addItem("Image and text");
            typeCombo.setSelectedItem("imageonly");
            typeCombo.setEditable(false);
            typeCombo.addActionListener(new TypeComboListener(this));
            typeLabel.setBounds(10, 97, 70, 23);
            typeCombo.setBounds(85, 97, 120, 23);
            behaviorLabel.setBounds(10, 125, 120, 23);
            behaviorCombo.setBounds(125, 125, 120, 23);
            delayLabel.setBounds(250, 125, 100, 23);
            delayCombo.setBounds(365, 125, 120, 23);
            framesLabel.setBounds(230, 97, 120, 23);
            frameCountCombo.setBounds(365, 97, 120, 23);
            transitionLabel.setBounds(250, 160, 100, 23);
            transitionCombo.setBounds(365, 160, 120, 23);
            add(delayCombo);
            add(frameCountCombo);
            add(behaviorCombo);
            add(typeCombo);
            add(delayLabel);
            add(framesLabel);
            add(behaviorLabel);
            add(typeLabel);
            add(transitionCombo);
            add(transitionLabel);
            linkLabel = new JLabel("Link", JLabel.CENTER);
            linkLabel.setBounds(24, 30, 48, 24);
            linkLabel.setBackground(Color.white);
            linkLabel.setOpaque(true);
            linkLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
            add(linkLabel);
            linkField = new JTextField();
            linkField.setBounds(82, 30, 243, 24);
            add(linkField);
            linkField.addKeyListener(new LinkKeyListener(this));
            frameLabel = new JLabel("Frame", JLabel.CENTER);
            frameLabel.setBounds(330, 30, 48, 24);
            frameLabel.setBackground(Color.white);
            frameLabel.setOpaque(true);
            frameLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
            add(frameLabel);
            frameField = new JTextField();
            frameField.setBounds(382, 30, 103, 24);
            add(frameField);
            frameField.addKeyListener(new FrameKeyListener(this));
            statusLabel = new JLabel("Status", JLabel.CENTER);
            statusLabel.setBounds(24, 60, 48, 24);
            statusLabel.setBackground(Color.white);
            statusLabel.setOpaque(true);
            statusLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
            add(statusLabel);
            statusField = new JTextField();
            statusField.setBounds(82, 60, 403, 24);
            add(statusField);
            statusField.addKeyListener(new StatusKeyListener(this));
            ImageIcon tabIcon = new ImageIcon("images" + File.separator + "middle.gif");
            // Mouse Exit is tab 0 and Mouse Over is tab 1, matching the slot numbers that
            // selectFirstFrame and selectSecondFrame set.
            stateTabs = new JTabbedPane();
            mouseExitPanel = new FontPropertiesPanel(editor);
            stateTabs.addTab("Mouse Exit", tabIcon, mouseExitPanel, "Mouse Exit");
            mouseOverPanel = new FontPropertiesPanel(editor);
            stateTabs.addTab("Mouse Over", tabIcon, mouseOverPanel, "Mouse Over");
            stateTabs.addChangeListener(new TabChangeListener(this));
            stateTabs.setBounds(12, 164, 478, 200);
            add(stateTabs);
            // Both state panels start with text editing disabled.
            mouseExitPanel.disableEditing();
            mouseOverPanel.disableEditing();
            return;
        }

        /**
         * Empty hooks that loadButtonFields calls while it fills the fields.
         */
        public void onSelectionCleared() {
        }

        public void onPreviewChanged() {
        }

        /**
         * Picks an image through the Mouse Over panel; that panel writes to editor.currentSlot, so
         * callers set slot 1 first, as chooseImageFile does.
         */
        public String getMouseOverImage() {
            return mouseOverPanel.chooseImage();
        }

        /**
         * Slot 0 maps to the Mouse Exit panel and slot 1 to the Mouse Over panel; any other slot
         * returns fallbackPanel.
         */
        public Component getButtonTab(int slot) {
            if (slot == 0) {
                return mouseExitPanel;
            } else if (slot == 1) {
                return mouseOverPanel;
            }
            return fallbackPanel;
        }

        /**
         * Sets each button's drawIndex to the current slot and repaints it, so the whole page
         * shows that state, then loads the matching state panel.
         */
        public void applyCurrentSlot() {
            int buttonCount = editor.project.pageView.buttonCount;
            for (int i = 0; i < buttonCount; i++) {
                editor.project.pageView.buttons[i].drawIndex = editor.currentSlot;
                editor.project.pageView.buttons[i].repaint();
            }
            FontPropertiesPanel tabPanel = (FontPropertiesPanel) getButtonTab(editor.currentSlot);
            tabPanel.loadFields();
            return;
        }

        /**
         * Fills the button-wide controls from buttons[currentButton]. Null or "null" text fields
         * show as empty, and numbers are selected by their decimal text.
         */
        public void loadButtonFields() {
            String linkUrl = editor.project.pageView.buttons[editor.currentButton].linkUrl;
            if (linkUrl == null || linkUrl.equalsIgnoreCase("null")) {
                linkField.setText("");
            } else {
                linkField.setText(linkUrl);
            }
            String statusText = editor.project.pageView.buttons[editor.currentButton].statusText;
            if (statusText == null || statusText.equalsIgnoreCase("null")) {
                statusField.setText("");
            } else {
                statusField.setText(statusText);
            }
            String targetFrame = editor.project.pageView.buttons[editor.currentButton].targetFrame;
            if (targetFrame == null || targetFrame.equalsIgnoreCase("null")) {
                frameField.setText("");
            } else {
                frameField.setText(targetFrame);
            }
            String delayText = String.valueOf(editor.project.pageView.buttons[editor.currentButton].delay);
            delayCombo.setSelectedItem(delayText);
            String frameCountText = String.valueOf(editor.project.pageView.buttons[editor.currentButton].loopCount);
            frameCountCombo.setSelectedItem(frameCountText);
            onSelectionCleared();
            String updateMode = editor.project.pageView.buttons[editor.currentButton].updateMode;
            behaviorCombo.setSelectedItem(updateMode);
            String buttonMode = editor.project.pageView.buttons[editor.currentButton].displayMode;
            String typeLabel = "Image and text";
            if (buttonMode.equals("imageonly")) {
                typeLabel = "Image only";
            }
            typeCombo.setSelectedItem(typeLabel);
            onPreviewChanged();
            String transitionName = editor.project.pageView.buttons[editor.currentButton].actionClassName;
            transitionCombo.setSelectedItem(transitionName);
            return;
        }
    }

    /**
     * Does nothing for a negative index, an empty array entry or a disabled button. In image mode
     * the button is first filled with the page background, so the old picture is cleared before
     * the repaint.
     */
    public void repaintButton(int index) {
        if (index < 0) {
            return;
        } else if (project.pageView.buttons[index] == null) {
            return;
        } else if (project.pageView.buttons[index].disabled) {
            return;
        } else {
            int cellWidth = this.project.pageView.buttons[index].width;
            int cellHeight = this.project.pageView.buttons[index].height;
            if (this.project.pageView.buttons[index].imageModes[currentSlot].equals(
                    "image")) {
                Graphics g = this.project.pageView.buttons[index].getGraphics();
                g.setColor(this.project.pageView.background);
                g.fillRect(0, 0, cellWidth, cellHeight);
            }
            this.project.pageView.buttons[index].repaint();
            return;
        }
    }

    /**
     * Switches to slot 1 and its tab first, because the picker writes into editor.currentSlot; it
     * returns the chosen path, or null.
     */
    public String chooseImageFile() {
        selectSecondFrame();
        return buttonPanel.getMouseOverImage();
    }

    /**
     * Returns -10 for a null name, the stored index for a name already seen, or -1 after storing a
     * new name. For example, registering "b.gif" as 1 and then again as 4 returns 1 the second
     * time, and the table keeps 1.
     */
    public int registerImageName(String imageName, int index) {
        if (imageName == null)
            return -10;
        if (imageNames.containsKey(imageName)) {
            return ((Integer) this.imageNames.get(imageName)).intValue();
        }
        imageNames.put(imageName, new Integer(index));
        return -1;
    }

    /**
     * Returns 0 for a null name and 1 otherwise, whether or not the name was present.
     */
    public int unregisterImageName(String imageName) {
        if (imageName == null)
            return 0;
        imageNames.remove(imageName);
        return 1;
    }

    /**
     * Creates the table on first use; with capacity 10 and load factor 5.0 it rehashes only after
     * more than 50 entries.
     */
    public void clearImageNames() {
        if (imageNames == null) {
            imageNames = new Hashtable(10, 5.0F);
        } else
            imageNames.clear();
    }

    public String addImageButton() {
        return this.project.pageView.addImageButton(0, null);
    }

    /**
     * Reloads every slot of every button from its stored path, then requests garbage collection.
     */
    public void reloadImages() {
        int buttonCount = this.project.pageView.buttonCount;
        for (int i = 0; i < buttonCount; i++) {
            for (int slot = 0; slot < imageSlots; slot++) {
                this.project.pageView.buttons[i].loadImage(slot);
            }
        }
        System.gc();
    }

    /**
     * Feeds the chosen path to the wizard step for the current slot: slot 0 sets the exit image
     * and moves to step 2, slot 1 sets the over image and moves to step 3.
     */
    public void updateWizardField(String imagePath) {
        if (wizard != null) {
            if (currentSlot == 0) {
                wizard.setExitImage(imagePath);
                wizard.setStep(2);
            } else if (currentSlot == 1) {
                wizard.setOverImage(imagePath);
                wizard.setStep(3);
            }
        }
    }

    public void removeCurrentButton() {
        project.pageView.removeButton();
    }

    public int getState() {
        return state;
    }

    public void onChange() {
    }

    /**
     * Applies a file produced by imageMaker, which must be non-null. In "dep" mode the file
     * replaces the current slot's image, and the old path, name and image are kept in previous*.
     * Otherwise the file is added as a new button. Afterwards the images of all buttons are
     * reloaded.
     */
    public void handleFileUpdate() {
        // Acts only when updateMode is "update"; the images are then reloaded even if sourceName
        // is null.
        if (imageMaker.updateMode.equals("update")) {
            if (imageMaker.sourceName != null) {
                if (imageMaker.sizeMode.equals("dep")) {
                    imageChanged = true;
                    previousPath = this.project.pageView.buttons[currentButton].imagePaths[currentSlot];
                    previousName = this.project.pageView.buttons[currentButton].imageFileNames[currentSlot];
                    previousImage = this.project.pageView.buttons[currentButton].images[currentSlot];
                    this.project.pageView.buttons[currentButton].imagePaths[currentSlot] = imageMaker.sourceName;
                    // Only the last path element is stored as the file name, as chooseImage does.
                    String jpgName = new File(imageMaker.sourceName).getName();
                    this.project.pageView.buttons[currentButton].imageFileNames[currentSlot] = jpgName;
                    // The bitmap field of the state panel for the current slot is updated, so the
                    // tab shows the new path.
                    if (currentSlot == 0) {
                        buttonPanel.mouseExitPanel.bitmapField.setText(this.project.pageView.buttons[currentButton].imagePaths[currentSlot]);
                    } else {
                        buttonPanel.mouseOverPanel.bitmapField.setText(this.project.pageView.buttons[currentButton].imagePaths[currentSlot]);
                    }
                } else {
                    this.project.pageView.addButton(1, imageMaker.sourceName);
                }
            }
            reloadImages();
        }
    }

    /**
     * The generator is loaded from the page view first, then serialized. The deprecated
     * String.getBytes(int, int, byte[], int) keeps the low eight bits of each char, so the file
     * has one byte per character. On any exception a message box is shown instead.
     */
    public void saveFile(File selectedFile) {
        this.htmlGenerator.loadFrom(this.project.pageView);
        String projectText = this.htmlGenerator.serialize(project.pageView);
        int contentLength = projectText.length();
        try {
            FileOutputStream outputStream = new FileOutputStream(selectedFile);
            byte[] contentBytes = new byte[contentLength];
            projectText.getBytes(0, contentLength, contentBytes, 0);
            outputStream.write(contentBytes);
            outputStream.close();
        } catch (Exception e) {
            System.out.println("Error saving file!");
            JOptionPane.showMessageDialog(null, "(007) Unable to save file", "Note",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Keeps currentSlot and the state tab in step; selecting the tab also fires the tab's change
     * listener.
     */
    public void selectFirstFrame() {
        currentSlot = 0;
        buttonPanel.stateTabs.setSelectedIndex(0);
    }

    public void selectSecondFrame() {
        currentSlot = 1;
        buttonPanel.stateTabs.setSelectedIndex(1);
    }

    /**
     * Marks a wizard run and shows the wizard, which createWizard or openWizard must already have
     * built.
     */
    public void showButtonWizard() {
        state = 0;
        showWizard();
    }

    /**
     * Updates only the two fields; the page view keeps its size until applySize runs.
     */
    public void setSizeFields(int width, int height) {
        appletPanel.widthField.setValue(width);
        appletPanel.heightField.setValue(height);
        return;
    }
    /**
     * Resets the wizard before showing it, so each showing starts fresh.
     */
    public void showWizard() {
        wizard.reset();
        wizard.setVisible(true);
        return;
    }
    /**
     * Reads the other slot's image, at 1 - currentSlot: with currentSlot 1 it measures image 0.
     * Returns 0 when that slot has no image, and -1 if the size is not yet known, as
     * Image.getHeight does.
     */
    public int getImageHeight() {
        int imageIndex = 1 - this.currentSlot;
        int imageHeight = 0;
        Image targetImage = this.project.pageView.buttons[currentButton].images[imageIndex];
        if (targetImage != null) {
            imageHeight = targetImage.getHeight(null);
        }
        return imageHeight;
    }
    /**
     * Same as getImageHeight, but for the width of the other slot's image.
     */
    public int getImageWidth() {
        int imageIndex = 1 - this.currentSlot;
        int imageWidth = 0;
        Image targetImage = this.project.pageView.buttons[currentButton].images[imageIndex];
        if (targetImage != null) {
            imageWidth = targetImage.getWidth(null);
        }
        return imageWidth;
    }
    public void hideWizard() {
        wizard.setVisible(false);
        return;
    }
    /**
     * Builds a new wizard and shows it near the screen center. The offset uses 500 by 400 while
     * the window is 500 by 430, so on a 1024 by 768 screen it goes to (262, 184). With
     * DO_NOTHING_ON_CLOSE the close box does nothing, and hiding is left to hideWizard.
     */
    public void createWizard() {
        System.gc();

        if (frame == null) {
            frame = new JFrame();
        }
        wizard = new ButtonWizard(this.frame, "Button Wizard", this);
        wizard.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        int frameWidth = 500;
        int frameHeight = 400;
        int windowWidth = 500;
        int windowHeight = 430;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int x;
        int y;
        if (screenSize.width > frameWidth) {
            x = (screenSize.width - frameWidth) / 2;
        } else {
            x = 0;
        }
        if (screenSize.height > frameHeight) {
            y = (screenSize.height - frameHeight) / 2;
        } else {
            y = 0;
        }
        wizard.setBounds(x, y, windowWidth, windowHeight);
        showWizard();
    }

    /**
     * Copies the background image, when bitmap mode is on, the image is loaded and the path is not
     * empty, and then each slot's sound file unless its path is "null" or empty. targetDir is
     * joined directly to file names, so it must end with a separator.
     */
    public void copyButtonFiles(String targetDir) {
        String soundName = null;
        int buttonCount = 0;
        if (this.project.pageView.useImage == 1 && this.project.pageView.backgroundImage != null && !this.project.pageView.imagePath.equals("")) {
            String imagePath = this.project.pageView.imagePath;
            String fullTarget = targetDir + this.project.pageView.imageName;

            copyFile(imagePath, fullTarget);
        }
        buttonCount = this.project.pageView.buttonCount;
        for (int i = 0; i < buttonCount; i++) {
            for (int slot = 0; slot < imageSlots; slot++) {
                soundName = this.project.pageView.buttons[i].soundPaths[slot];
                if (!soundName.equals("null") && !soundName.equals("")) {
                    String targetPath = targetDir + this.project.pageView.buttons[i].soundFileNames[slot];
                    copyFile(soundName, targetPath);
                }
            }
        }
    }

    /**
     * Centers on the screen using the dialog's current size, then shows it; the 200 by 100
     * starting values are always replaced. A 300 by 150 dialog on a 1024 by 768 screen goes to
     * (362, 309), and a dialog larger than the screen goes to 0 on that axis.
     */
    static void centerDialog(JDialog dialog) {
        int dialogWidth = 200;
        int dialogHeight = 100;
        Dimension currentSize = dialog.getSize();
        dialogWidth = currentSize.width;
        dialogHeight = currentSize.height;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int x;
        int y;
        if (screenSize.width > dialogWidth) {
            x = (screenSize.width - dialogWidth) / 2;
        } else {
            x = 0;
        }
        if (screenSize.height > dialogHeight) {
            y = (screenSize.height - dialogHeight) / 2;
        } else {
            y = 0;
        }
        dialog.move(x, y);
        dialog.setVisible(true);
    }

    /**
     * Packs the images into one strip with a row per button, exit image at x 0 and over image
     * right after it, and fills the arrays with each image's rectangle: the first four for slot 0,
     * the last four for slot 1. The arrays need at least buttonCount entries. A file name seen
     * before reuses the earlier rectangle instead of being drawn again. Returns false when there
     * is nothing to build, the quality dialog is not confirmed or the write fails.
     */
    boolean buildImageStrip(String targetDir, int[] buttonX, int[] buttonY, int[] buttonWidth, int[] buttonHeight, int[] buttonX2, int[] buttonY2, int[] buttonWidth2, int[] buttonHeight2, boolean saveToFile) {
        int buttonCount = this.project.pageView.buttonCount;
        int imageWidth = 0;
        int imageHeight = 0;
        int stripWidth = 0;
        int stripHeight = 0;

        // With no buttons, a strip is still written when saving, as a 10 by 10 image; otherwise
        // there is nothing to do.
        if (buttonCount <= 0) {
            if (!saveToFile) {
                return false;
            }
            stripWidth = 10;
            stripHeight = 10;
        }

        for (int i = 0; i < buttonCount; i++) {
            if (this.project.pageView.buttons[i] == null) 
                continue;

            // Waits on the button's tracker before the image sizes are read; an interrupt is
            // ignored.
            try { this.project.pageView.buttons[i].tracker.waitForAll(); } catch (InterruptedException e) { }
            // A button without an exit image adds nothing to the strip.
            imageWidth = 0;
            imageHeight = 0;
            if (this.project.pageView.buttons[i].images[0] != null) {
                imageWidth = this.project.pageView.buttons[i].images[0].getWidth(null);
                imageHeight = this.project.pageView.buttons[i].images[0].getHeight(null);
            }

            // A row holds the exit image and the over image side by side, so the strip is twice
            // the widest exit image: a 100x30 exit image needs a row 200 wide.
            if (imageWidth * 2 > stripWidth) {
                stripWidth = imageWidth * 2;
            }

            stripHeight += imageHeight;

        }

        // Name matching starts empty on each run, so only repeats within this strip are reused.
        clearImageNames();

        BufferedImage combinedImage = new BufferedImage(stripWidth, stripHeight, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g2d = combinedImage.createGraphics();
        // Fills the whole strip before drawing, so the unused areas share one color.
        g2d.fillRect(0, 0, stripWidth, stripHeight);
        int nextX = 0;
        int nextY = 0;
        for (int i = 0; i < buttonCount; i++) {
            if (this.project.pageView.buttons[i] == null) 
                continue;

            imageWidth = 0;
            imageHeight = 0;
            if (this.project.pageView.buttons[i].images[0] != null) {
                // The row and the over image take this button's exit image size, also when the
                // exit image itself is not drawn again.
                imageWidth = this.project.pageView.buttons[i].images[0].getWidth(null);
                imageHeight = this.project.pageView.buttons[i].images[0].getHeight(null);
                // A match decodes as button = index / 2 and slot = index % 2. If button 3's exit
                // file matched index 1, the rectangle is copied from button 0's over image.
                int exitMatch = registerImageName(this.project.pageView.buttons[i].imageFileNames[0], i * 2);
                if (exitMatch > -1) {
                    int existingIndex = exitMatch / 2;

                    if (exitMatch % 2 == 0) {
                        buttonX[i] = buttonX[existingIndex];
                        buttonY[i] = buttonY[existingIndex];
                        buttonWidth[i] = buttonWidth[existingIndex];
                        buttonHeight[i] = buttonHeight[existingIndex];
                    } else {
                        buttonX[i] = buttonX2[existingIndex];
                        buttonY[i] = buttonY2[existingIndex];
                        buttonWidth[i] = buttonWidth2[existingIndex];
                        buttonHeight[i] = buttonHeight2[existingIndex];
                    }
                } else {
                    buttonX[i] = nextX;
                    buttonY[i] = nextY;
                    buttonWidth[i] = imageWidth;
                    buttonHeight[i] = imageHeight;
                    // add to the combined image

                    g2d.drawImage(this.project.pageView.buttons[i].images[0], nextX, nextY, null);

                }
            }

            // The over image starts where the exit image ends, even when the exit image was reused
            // and not drawn here.
            nextX += imageWidth;

            // The over rectangle takes the exit image's width and height, and is reused or drawn
            // in the same way.
            if (this.project.pageView.buttons[i].images[1] != null) {
                int overMatch = registerImageName(this.project.pageView.buttons[i].imageFileNames[1], i * 2 + 1);
                if (overMatch > -1) {
                    int existingIndex = overMatch / 2;

                    if (overMatch % 2 == 0) {
                            buttonX2[i] = buttonX[existingIndex];
                            buttonY2[i] = buttonY[existingIndex];
                            buttonWidth2[i] = buttonWidth[existingIndex];
                            buttonHeight2[i] = buttonHeight[existingIndex];
                    } else {
                        buttonX2[i] = buttonX2[existingIndex];
                        buttonY2[i] = buttonY2[existingIndex];
                        buttonWidth2[i] = buttonWidth2[existingIndex];
                        buttonHeight2[i] = buttonHeight2[existingIndex];
                    }
                } else {
                    buttonX2[i] = nextX;
                    buttonY2[i] = nextY;
                    buttonWidth2[i] = imageWidth;
                    buttonHeight2[i] = imageHeight;
                    g2d.drawImage(this.project.pageView.buttons[i].images[1], nextX, nextY, null);
                }
            }

            // The next row starts below this one, at x 0.
            nextY += imageHeight;
            nextX = 0;
        }

        // Saving asks for a JPEG quality first; if the dialog is not confirmed, nothing is written
        // and false is returned.
        if (saveToFile) {
            String imagePath = targetDir + "Avalpic.jpg";
            if (jpegDialog == null) {
                jpegDialog = new JpegQualityDialog(this.project.frame,
                        "Jpeg Quality");
            }
            jpegDialog.reset();
            centerDialog(jpegDialog);
            if (!jpegDialog.confirmed) {
                return false;
            }
            int quality = jpegDialog.quality;
            try {
                File imageFile = new File(imagePath);
                FileOutputStream fos = new FileOutputStream(imageFile);
                // The strip is encoded with the chosen quality into Avalpic.jpg in targetDir; any
                // failure is printed and gives false.
                JpegEncoder je = new JpegEncoder(
                        combinedImage, quality, fos);
                je.encode();
                fos.close();
            } catch (Exception e) {
                System.out.println("Error writing image Avalpic.jpg");
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Refreshes the button tab, the current slot's state panel and the wave panel from the current
     * button; it does nothing while no button is selected or none exist.
     */
    public void updateButtonPreview() {
        if (currentButton < 0) {
            return;
        } else if (this.project.pageView.buttonCount <= 0) {
            return;
        }

        FontPropertiesPanel fontProps = (FontPropertiesPanel) buttonPanel.getButtonTab(currentSlot);

        buttonPanel.loadButtonFields();
        fontProps.loadFields();
        wavePanel.loadWaveSettings();
    }

    /**
     * Copies a file byte for byte in 512-byte blocks. An error is shown in a message box, but the
     * caller is not told whether the copy happened.
     */
    public void copyFile(String sourcePath, String destPath) {
        // Identical paths, ignoring case, are skipped: opening a FileOutputStream on the source
        // would truncate it before it is read.
        if (sourcePath.equalsIgnoreCase(destPath)) {
            return;
        }
        byte[] buffer = new byte[512];
        int bytesRead = 0;
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            File sourceFile = new File(sourcePath);
            File destFile = new File(destPath);
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(destFile);

            // read returns -1 at end of file, and only the bytes actually read are written, so the
            // last partial block is copied exactly.
            while ((bytesRead = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }

            fis.close();
            fos.close();

        } catch (FileNotFoundException e) {
            System.err.println("File  not found!");
            JOptionPane.showMessageDialog(null, "(009) Error building applet: " + sourcePath + " not copied", "Note", JOptionPane.WARNING_MESSAGE);
        } catch (IOException e) {
            System.err.println("Exception: File writing !");
            JOptionPane.showMessageDialog(null, "(009) Error building applet: " + sourcePath + " not copied", "Note", JOptionPane.WARNING_MESSAGE);
        } finally {
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Without imageMaker, a new wizard is built and shown; otherwise the current one gets its
     * update mode reset and is shown again along with Simple.preview. Both paths set the options
     * 0, 0, "indep", "dep", and "dep" is the sizeMode that handleFileUpdate treats as replacing
     * the current slot.
     */
    public void applySimple() {
        if (imageMaker == null) {
            createWizard();
            imageMaker.setOptions(0, 0, "indep", "dep");
            onChange();
        } else {
            imageMaker.resetUpdateMode();
            imageMaker.setOptions(0, 0, "indep", "dep");
            Simple.preview.showWizard();
            showWizard();
            onChange();
        }
    }

    /**
     * Builds a new wizard at the same centered bounds as createWizard, marks a wizard run with
     * state 0, and starts it with startCreatingOver instead of reset and show.
     */
    public void openWizard() {
        System.gc();
        state = 0;

        if (frame == null) {
            frame = new JFrame();
        }
        wizard = new ButtonWizard(this.frame, "Button Wizard", this);
        wizard.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        int frameWidth = 500;
        int frameHeight = 400;
        int windowWidth = 500;
        int windowHeight = 430;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int x;
        int y;
        if (screenSize.width > frameWidth) {
            x = (screenSize.width - frameWidth) / 2;
        } else {
            x = 0;
        }
        if (screenSize.height > frameHeight) {
            y = (screenSize.height - frameHeight) / 2;
        } else {
            y = 0;
        }
        wizard.setBounds(x, y, windowWidth, windowHeight);
        wizard.startCreatingOver();
    }

    /**
     * Output tab: a read-only text area that updateHtml writes through outputStream, plus buttons
     * to copy that text or to build the applet files. The text parameter is not used.
     */
    protected Component createOutputPanel(String text) {
        Container panel = new JPanel(false);
        panel.setLayout(null);
        outputArea = new JTextArea();
        outputArea.setEditable(false);
        Document outputDocument = outputArea.getDocument();
        outputStream = new PrintStream(new DocumentOutputStream(outputDocument));
        Component scrollPane = new JScrollPane(outputArea);
        JButton copyButton = new JButton("Copy to Clipboard");
        // Regenerates the HTML before copying, so the clipboard gets the current text; any error
        // is ignored.
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    updateHtml(appletName);
                    outputArea.selectAll();
                    outputArea.copy();
                } catch (Throwable t) {
                }
            }
        }
        );
        JButton buildButton = new JButton("Build HTML file");
        // Build steps: choose a directory, write the image strip, copy the per-button and fixed
        // class files plus background and sounds, fill Aval.jar, then write applet.html from
        // freshly generated text.
        buildButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveDialog.setFile("Select a (preferrably empty) directory");
                saveDialog.show();
                String selectedFile = saveDialog.getFile();
                // A null file name means the dialog was cancelled.
                if (selectedFile == null) {
                    return;
                }
                String outputDir = saveDialog.getDirectory();
                File outputDirFile = new File(outputDir);
                // If the chosen path is not a directory, its parent directory is used instead,
                // with a separator appended.
                if (!outputDirFile.isDirectory()) {
                    outputDir = outputDirFile.getParent() + File.separator;
                    System.out.println("Not a directory!");
                }
                String jarPath = outputDir + "Aval.jar";
                String atrPath = outputDir + "Atr.class";
                String rtrPath = outputDir + "Rtr.class";
                String baseActionPath = outputDir + "BaseAction.class";
                String velocityPath = outputDir + "velocity.class";
                String originalAtrPath = userDir + File.separator + "trclasses" + File.separator + "Atr.class";
                String originalRtrPath = userDir + File.separator + "trclasses" + File.separator + "Rtr.class";
                String originalBaseActionPath = userDir + File.separator + "trclasses" + File.separator + "BaseAction.class";
                String originalVelocityPath = userDir + File.separator + "trclasses" + File.separator + "velocity.class";
                int buttonCount = project.pageView.buttonCount;
                int[] buttonX1 = new int[buttonCount];
                int[] buttonY1 = new int[buttonCount];
                int[] buttonWidth1 = new int[buttonCount];
                int[] buttonHeight1 = new int[buttonCount];
                int[] buttonX2 = new int[buttonCount];
                int[] buttonY2 = new int[buttonCount];
                int[] buttonWidth2 = new int[buttonCount];
                int[] buttonHeight2 = new int[buttonCount];
                // A cancelled quality dialog or a failed strip write ends the build before any
                // file is copied.
                boolean imagesBuilt = buildImageStrip(outputDir, buttonX1, buttonY1,
                        buttonWidth1, buttonHeight1, buttonX2, buttonY2, buttonWidth2, buttonHeight2, true);
                if (imagesBuilt == false) {
                    return;
                }
                // Each button's transition class is copied from the trclasses folder under the
                // working directory, named by its actionClassName.
                int i = 0;
                for(i = 0; i < project.pageView.buttonCount; i++) {
                    String buttonClassName = outputDir + project.pageView.buttons[i].actionClassName + ".class";
                    String originalButtonClassName = userDir + File.separator + "trclasses" + File.separator + project.pageView.buttons[i].actionClassName + ".class";
                    copyFile(originalButtonClassName, buttonClassName);
                }
            
                // The jar receives the four fixed class files, then whatever onJarCreated adds,
                // then each button's transition class, and is closed last.
                JarWriter jarWriter = new JarWriter(jarPath);
                copyFile(originalAtrPath, atrPath);
                copyFile(originalRtrPath, rtrPath);
                copyFile(originalBaseActionPath, baseActionPath);
                copyFile(originalVelocityPath, velocityPath);
                copyButtonFiles(outputDir);
                jarWriter.addFile(originalAtrPath);
                jarWriter.addFile(originalRtrPath);
                jarWriter.addFile(originalBaseActionPath);
                jarWriter.addFile(originalVelocityPath);
                onJarCreated(jarWriter);
                for (i = 0; i < project.pageView.buttonCount; i++) {
                    String tempPath = userDir + File.separator + "trclasses" + File.separator + project.pageView.buttons[i].actionClassName + ".class";
                    jarWriter.addFile(tempPath);
                }
                jarWriter.close();
                String path = outputDir + "applet.html";
                File htmlFile = new File(path);
                // The HTML is regenerated rather than taken from the tab, so the file matches the
                // current buttons.
                updateHtml(appletName);
                String html = outputArea.getText();
                int size = html.length();
                try {
                    FileOutputStream fos = new FileOutputStream(htmlFile);
                    byte[] data = new byte[size];
                    // As in saveFile, each char is written as one byte from its low eight bits.
                    html.getBytes(0, size, data, 0);
                    fos.write(data);
                    fos.close();
                } catch (Exception ex) {
                    System.out.println("Error building applet!");
                    JOptionPane.showMessageDialog(null, "(009) Error building applet",
                            "Note", JOptionPane.WARNING_MESSAGE);
                }
                // An appletName of "null" adds the unregistered-version notice to the success
                // message.
                if (!appletName.equals("null")) {
                    JOptionPane.showMessageDialog(null, "Applet built in directory " + path,
                            "Note", 1);
                } else {
                    JOptionPane.showMessageDialog(null, "Applet built in directory "
                            + path + "\n\nAs this is an unregistered version, "
                            + "the applet cannot link to other webpages.", "Note", 1);
                }
            }
        }
        );
        // The save dialog is made here, owned by another hidden JFrame, and starts in the output
        // folder under the working directory.
        JFrame parentFrame = new JFrame();
        saveDialog = new FileDialog(parentFrame, "Select a directory", FileDialog.SAVE);
        String dirString = userDir + File.separatorChar + "output" + File.separatorChar;
        saveDialog.setDirectory(dirString);
        scrollPane.setBounds(10, 20, 475, 290);
        buildButton.setBounds(10, 325, 130, 28);
        copyButton.setBounds(150, 325, 150, 28);
        panel.add(buildButton);
        panel.add(copyButton);
        panel.add(scrollPane);
        return panel;
    }

    /**
     * Plain panel with one centered label that fills it.
     */
    protected Component createLabelPanel(String text) {
        Container panel = new JPanel(false);
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(JLabel.CENTER);
        panel.setLayout(new GridLayout(1, 1));
        panel.add(label);
        return panel;
    }

    /**
     * Regenerates the output text. It builds the strip rectangles without saving, formats each as
     * "{x,y,width,height}" (exit at 2*i, over at 2*i+1, e.g. "{0,0,100,30}" and "{100,0,100,30}"),
     * passes them to the generator and writes the applet text for fileName.
     */
    public void updateHtml(String fileName) {
        outputArea.setText("");
        String path = "null";
        int buttonCount = this.project.pageView.buttonCount;
        int[] buttonX1 = new int[buttonCount];
        int[] buttonY1 = new int[buttonCount];
        int[] buttonWidth1 = new int[buttonCount];
        int[] buttonHeight1 = new int[buttonCount];
        int[] buttonX2 = new int[buttonCount];
        int[] buttonY2 = new int[buttonCount];
        int[] buttonWidth2 = new int[buttonCount];
        int[] buttonHeight2 = new int[buttonCount];
        String[] labels = null;
        // With saving off, no file is written and the path is not used; with no buttons the arrays
        // are empty, so the result is not checked.
        buildImageStrip(path, buttonX1, buttonY1, buttonWidth1, buttonHeight1, buttonX2,
                buttonY2, buttonWidth2, buttonHeight2, false);
        labels = new String[buttonCount * 2];
        for (int i = 0; i < buttonCount; i++) {
            StringBuffer sb = new StringBuffer("{");
            sb.append(String.valueOf(buttonX1[i])).append(",");
            sb.append(String.valueOf(buttonY1[i])).append(",");
            sb.append(String.valueOf(buttonWidth1[i])).append(",");
            sb.append(String.valueOf(buttonHeight1[i])).append("}");
            labels[i * 2] = sb.toString();
            sb = new StringBuffer("{");
            sb.append(String.valueOf(buttonX2[i])).append(",");
            sb.append(String.valueOf(buttonY2[i])).append(",");
            sb.append(String.valueOf(buttonWidth2[i])).append(",");
            sb.append(String.valueOf(buttonHeight2[i])).append("}");
            labels[i * 2 + 1] = sb.toString();
        }
        this.htmlGenerator.loadFromWithLabels(this.project.pageView,
                labels);
        if (this.outputStream != null) {
            this.htmlGenerator.writeApplet(this.outputStream,
                    fileName);
        }
    }

    /**
     * Empty hook called during the build after the fixed class files are added to the jar and
     * before the per-button classes.
     */
    public void onJarCreated(JarWriter jar) {
    }

    public void setModeIdle() {
        state = 1;
    }

    public void edit(int slot) {

    }
}
