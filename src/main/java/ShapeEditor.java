/*
 * Provides a modal Swing dialog for drawing and editing one Bezier path on a 320 by 320 canvas,
 * plus a nested dialog that transforms the path with scroll bars. Mouse events on ShapeCanvas go
 * one of two ways, chosen by the tool mode. Pen actions add points and control points. Modify
 * actions pick, drag and mark segments. Both snap coordinates to the grid when snap is on.
 * ShapeEditor holds the state both nested classes read and write directly: the path, grid
 * settings, tool mode, rubber-band rectangle and hint state. Most actions change that state, ask
 * the canvas to repaint and then refresh the hint text. TransformDialog applies each slider change
 * as an incremental affine transform about the canvas centre and can put back a snapshot taken
 * when it opens.
 */
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

/**
 * Owns the path under edit and every editor setting. The canvas and the transform dialog reach
 * these fields through their editor reference, so a change made here shows up on their next event
 * or paint. After the modal show returns, the caller reads confirmed to learn whether Ok or Cancel
 * closed the dialog.
 */
class ShapeEditor extends JDialog implements ActionListener {

    /** idle */
    static int IDLE_STATE = 0;

    /** path transform state */
    static int TRANSFORM_STATE = 1;

    /**
     * Tool mode values stored in toolMode; every mouse handler and paint in ShapeCanvas branches
     * on them.
     */
    static int PEN_MODE = 0;

    static int MODIFY_MODE = 1;

    private JPanel editPanel;

    private TitledBorder modifyBorder;

    /**
     * Rubber-band rectangle in canvas pixels. setSelectionRect sets it while the user drags with
     * the modify tool and no point is selected. clearSelection resets it on each modify press and
     * after each modify release.
     */
    int selX = 0, selY = 0, selWidth = 0, selHeight = 0;

    /**
     * True only between setSelectionRect and the next clearSelection. While it is set, paint draws
     * the rectangle and mouseReleased marks segments inside it instead of near the release point.
     */
    boolean hasSelection = false;

    int curveIndex = 0;

    int strokeCount = 0;

    /**
     * Cap and join styles passed into the BasicStroke that paint builds on every call.
     */
    int strokeCap = BasicStroke.CAP_ROUND;

    int strokeJoin = BasicStroke.JOIN_ROUND;

    JTextArea hintArea;

    // buttons

    JButton closePathButton;

    JButton resetButton;

    JButton transformButton;

    JButton removeLastButton;

    JButton clearSelectionButton;

    JButton selectAllButton;

    JButton okButton;

    JButton cancelButton;

    JComboBox shapeCombo;

    JComboBox gridSizeCombo;

    JButton resizeButton;

    /**
     * Set true only by the Ok button; Cancel, resetPath and loadShape set it false.
     */
    boolean confirmed = false;

    /**
     * The single path every tool acts on. ShapeCanvas reads it through the editor on every event
     * and paint, so replacing the reference, as loadShape and restoreShape do, takes effect at the
     * next repaint.
     */
    BezierPath path = null;

    /**
     * Snapshot written by TransformDialog.saveShape and cloned back into path by restoreShape.
     */
    BezierPath savedPath = null;

    ShapeCanvas canvas;

    int shapeIndex = 1;

    int pathIndex = 0;

    JToggleButton maintainSmoothToggle;

    JToggleButton moveEndpointsToggle;

    JToggleButton moveAllToggle;

    boolean maintainSmooth = false;

    boolean moveEndpoints = false;

    boolean moveAll = false;

    JCheckBox showGridCheck;

    JCheckBox snapCheck;

    JToggleButton penToggle;

    JToggleButton modifyToggle;

    JLabel sizeLabel;

    /**
     * Mirrors the Show checkbox; paint either copies the cached grid image or fills the canvas
     * with plain white.
     */
    boolean gridVisible = true;

    /**
     * Mirrors the Snap checkbox and is read on each press and drag; points already placed do not
     * move when it changes.
     */
    boolean snapEnabled = true;

    /**
     * Set by the grid size combo; the next paint rebuilds the grid image and clears this flag.
     */
    boolean gridDirty = false;

    /**
     * Grid spacing in pixels; the size combo always sets width and height to the same value.
     */
    int gridWidth = 10;

    int gridHeight = 10;

    /**
     * Rounding threshold for snapToGrid. The combo sets it by integer division, so a size of 15
     * gives 7.0, not 7.5.
     */
    double halfGridWidth = 5;

    double halfGridHeight = 5;

    int toolMode = PEN_MODE;

    /**
     * Created on the first Transform click and reused for every later one.
     */
    TransformDialog transformDialog = null;

    /**
     * Owner frame for the transform dialog, made once and kept.
     */
    JFrame ownerFrame = null;

    /**
     * Equals TRANSFORM_STATE only while the transform dialog is showing. updateHint checks it
     * before the tool mode.
     */
    int state = IDLE_STATE;

    JPanel gridPanel;

    JPanel shapePanel;

    JPanel toolPanel;

    JPanel penButtonsPanel;

    JPanel modifyButtonsPanel;

    JPanel cardPanel;

    /**
     * Hint texts looked up by updateHint: entries 1 to 3 serve the pen tool, 4 to 6 the modify
     * tool and 7 the transform state.
     */
    String[] hints = {
            "",
            "Click and release to define a point. Click and drag to define a point and a gradient",
            "Shape is closed. To further edit the shape, choose the MODIFY tool or REMOVE LAST CURVE tool",
            "Click/Drag to define another point/gradient to create a curve",
            "No curve has been defined. You need to draw some curves first using the PEN tool",
            "No curves are selected. Select curves by clicking on them or by click-dragging a rectangular region.",
            "Modify curves by click-dragging an end-point (in red) or a control-point (in blue).",
            "Transform shape by dragging the sliders" };

    /**
     * Builds the whole dialog from absolute layouts: the canvas on the right and an options column
     * on the left. The column holds shape, grid and tool panels and a card panel whose visible
     * card follows the tool mode. Ok and Cancel sit below. Because the dialog is modal, show
     * blocks its caller until Ok, Cancel or a close hides it. The constructor ends with the dialog
     * hidden.
     */
    public ShapeEditor(Frame parent, String strName) {
        super(parent, strName);
        // The crosshair cursor is set on the parent frame passed in, not on this dialog.
        parent.setCursor(Cursor.CROSSHAIR_CURSOR);
        setModal(true);
        getContentPane().setLayout(new BorderLayout());
        editPanel = new JPanel();
        // With a null layout, each child gets its place only from the setBounds calls further
        // down; a child added without bounds would have zero size.
        editPanel.setLayout(null);
        modifyBorder = new TitledBorder("Modify Shape");
        editPanel.setBorder(modifyBorder);
        path = new BezierPath();
        // add buttons

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        okButton = new JButton("Ok");
        cancelButton = new JButton("Cancel");
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        canvas = new ShapeCanvas(this);
        // The canvas bounds match canvasWidth and canvasHeight, so mouse coordinates map one to
        // one onto path coordinates.
        canvas.setBounds(210, 15, 320, 320);

        editPanel.add(canvas);

        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(null);
        optionsPanel.setBounds(5, 15, 200, 350);

        editPanel.add(optionsPanel);
        resizeButton = new JButton("Resize");
        // Resize stretches the path to fill the canvas through scaleShape(100), which also centres
        // it, then repaints and refreshes the hint.
        resizeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                scaleShape(100);
                canvas.repaint();
                updateHint();
            }
        });

        // The order of these items fixes the index the shape listener switches on: Heart is 0, Key
        // is 1, and so on up to Cotton at 23.
        shapeCombo = new JComboBox();
        shapeCombo.addItem("Heart");
        shapeCombo.addItem("Key");
        shapeCombo.addItem("Arrow");
        shapeCombo.addItem("Shield");
        shapeCombo.addItem("Teardrop");
        shapeCombo.addItem("Bone");
        shapeCombo.addItem("Glove");
        shapeCombo.addItem("Arrow2");

        shapeCombo.addItem("Octagon");
        shapeCombo.addItem("Dialog");
        shapeCombo.addItem("Castle");
        shapeCombo.addItem("Double Arrow");
        shapeCombo.addItem("Navigation");
        shapeCombo.addItem("Spiky");
        shapeCombo.addItem("Star");
        shapeCombo.addItem("Flag");

        shapeCombo.addItem("Tick");
        shapeCombo.addItem("Cross");
        shapeCombo.addItem("Diamond");
        shapeCombo.addItem("Artistic");
        shapeCombo.addItem("Arrow3");
        shapeCombo.addItem("Leaf");
        shapeCombo.addItem("Horse Shoe");
        shapeCombo.addItem("Cotton");

        // The selection is made before any listener is attached, so nothing is parsed here and the
        // dialog opens with an empty path.
        shapeCombo.setSelectedItem("Heart");

        closePathButton = new JButton("Close Path");
        resetButton = new JButton("Reset");
        // add buttons
        clearSelectionButton = new JButton("Clear All Selection");
        selectAllButton = new JButton("Select All Curves");

        // Select All hands the work to updatePointFlags on the path and repaints. The hint is
        // refreshed so modify mode can switch away from the nothing-selected text.
        selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (path != null) {
                    path.updatePointFlags();
                    canvas.repaint();
                }
                updateHint();
            }
        });

        // Clear All Selection drops the highlights through resetHighlights. The hint update then
        // falls back to the nothing-selected text in modify mode.
        clearSelectionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (path != null) {
                    path.resetHighlights();
                    canvas.repaint();
                }
                updateHint();
            }
        });

        // The choice depends on canSmooth. When it allows, the endpoints are smoothed; otherwise
        // the curve is closed. The hint refresh lets pen mode show the closed-shape text once
        // isClosed reports true.
        closePathButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (path != null) {
                    if (path.canSmooth()) {
                        // smooth
                        path.smoothEndpoints();
                    } else {
                        // close
                        path.closeCurve();
                    }
                    canvas.repaint();
                }
                updateHint();
            }
        });

        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Asks before clearing. Any answer other than Yes, including closing the prompt,
                // returns early and leaves the path untouched.
                int rsp = JOptionPane.showConfirmDialog(null,
                        "Clear Whole Path ? ", "Reset Path",
                        JOptionPane.YES_NO_OPTION);
                if (rsp != JOptionPane.YES_OPTION)
                    return;

                // Same steps as resetPath, except that confirmed keeps its current value.
                path.reset();
                pathIndex = 0;
                strokeCount = 0;
                canvas.repaint();
                updateHint();
            }
        });

        // JComboBox fires itemStateChanged for the deselected old item as well as the newly
        // selected one. This listener ignores the event type, so one change can run it twice. Each
        // run reads the same selected index, resets, then parses the same preset, so the end state
        // is the same. The width and height read here are not passed on.
        shapeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                shapeIndex = shapeCombo.getSelectedIndex();
                int width = canvas.canvasWidth;
                int height = canvas.canvasHeight;

                // Only one branch can match a given index. Each branch resets the path before
                // parsing, so no point from the previous shape survives into the preset.
                if (shapeIndex == 0) {
                    path.reset();
                    path.parseFromString("Ver20,6,26,1,curveType:,0,3,3,3,3,4,coords:,168.996,305.948,285.96,253.96399,298.956,175.98799,311.95197,111.008026,324.948,33.031994,194.0084,-28.706238,156.0,72.02,103.03984,-27.91235,-13.360754,37.15541,10.0,120.0,20.0,180.0,39.036,253.96399,168.996,305.948,");
                    canvas.repaint();
                } else if (shapeIndex == 1) {
                    path.reset();
                    path.parseFromString("Ver20,7,32,1,curveType:,0,3,3,3,3,3,4,coords:,246.77704,30.15002,228.91351,16.558968,113.246,-8.632741,175.8449,105.31564,53.67674,70.41838,103.0874,162.75238,85.92753,191.8319,13.515057,281.61887,86.66371,336.74033,154.98001,246.79123,175.85919,222.03616,285.80707,232.47952,198.07709,126.08639,344.18997,155.00273,275.0819,48.652607,246.77704,30.15002,");
                    canvas.repaint();
                } else if (shapeIndex == 2) {
                    path.reset();
                    path.parseFromString("Ver20,13,68,1,curveType:,0,3,3,3,3,3,3,3,3,3,3,3,4,coords:,3.9391701,190.69373,3.9391701,190.69373,90.50285,260.88635,90.50285,260.88635,90.50285,260.88635,82.39532,203.19838,82.39532,203.19838,82.39532,203.19838,191.16402,187.74028,228.79417,182.45169,298.1129,172.70956,320.3113,165.16508,310.84088,100.499596,305.97632,65.88678,301.11188,31.273926,301.11188,31.273926,301.11188,31.273926,250.96992,38.320923,250.96992,38.320923,250.96992,38.320923,257.45602,84.4713,260.69894,107.54658,261.80368,129.9148,250.0942,132.82092,222.3667,136.71774,213.79979,137.66878,75.90931,157.04799,75.90931,157.04799,75.90931,157.04799,67.80177,99.36,67.80177,99.36,67.80177,99.36,3.9391701,190.69373,3.9391701,190.69373,");
                    canvas.repaint();
                } else if (shapeIndex == 3) {
                    path.reset();
                    path.parseFromString("Ver20,7,32,1,curveType:,0,3,3,3,3,3,4,coords:,165.66669,9.909082,130.33333,9.909085,36.111107,53.272728,36.11111,96.63636,36.111107,140.0,0.77778465,327.9091,36.111107,299.0,71.44444,270.0909,264.0,270.0,295.22223,299.0,318.0,317.0,284.0,131.0,284.0,89.0,284.0,46.0,201.0,9.909085,165.66669,9.909082,");
                    canvas.repaint();
                } else if (shapeIndex == 4) {
                    path.reset();
                    path.parseFromString("Ver20,6,26,1,curveType:,0,3,3,3,3,4,coords:,159.4251,5.725159,159.4251,5.725159,61.42845,136.44258,60.604958,197.95662,62.251957,260.43185,110.015015,314.25668,159.4251,314.25668,208.83519,314.25668,259.06873,259.47076,258.24527,198.91785,258.24527,142.20953,159.4251,5.725159,159.4251,5.725159,");
                    canvas.repaint();
                } else if (shapeIndex == 5) {
                    path.reset();
                    path.parseFromString("Ver20,12,62,1,curveType:,0,3,3,3,3,3,3,3,3,3,3,4,coords:,219.51414,155.86096,234.81114,151.4746,127.73188,182.17911,112.43484,186.56543,97.1378,190.95178,90.06068,224.00446,74.76364,228.39078,59.466576,232.77715,20.65259,212.88358,16.542673,198.55043,12.432707,184.21732,36.861813,153.94492,52.158882,149.5586,67.4559,145.1722,88.91783,162.28552,104.214905,157.89915,119.51196,153.51283,195.99712,131.58105,211.29419,127.1947,226.5912,122.80837,235.72331,96.92227,251.02034,92.53591,266.31738,88.14956,303.07645,100.87656,307.18637,115.20972,311.29626,129.54282,288.9222,166.98181,273.62515,171.36821,258.32812,175.75452,234.81114,151.4746,219.51414,155.86096,");
                    canvas.repaint();
                } else if (shapeIndex == 6) {
                    path.reset();
                    path.parseFromString("Ver20,12,62,1,curveType:,0,3,3,3,3,3,3,3,3,3,3,4,coords:,121.191,15.0,92.08425,15.0,4.764,75.0,4.764,135.0,4.764,195.0,106.63762,105.0,106.63762,135.0,106.63762,165.0,33.87075,165.0,19.317375,195.0,4.764,225.0,62.9775,225.0,92.08425,225.0,121.191,225.0,179.40451,255.0,179.40451,270.0,179.40451,285.0,179.40451,315.0,179.40451,315.0,179.40451,315.0,309.41464,315.0,309.41464,315.0,309.41464,315.0,309.41464,330.0,309.41464,300.0,309.41464,270.0,300.68262,60.0,265.75452,45.0,242.46913,15.0,155.14888,0.0,121.191,15.0,");
                    canvas.repaint();
                } else if (shapeIndex == 7) {
                    path.reset();
                    path.parseFromString("Ver20,12,62,1,curveType:,0,3,3,3,3,3,3,3,3,3,3,4,coords:,107.45253,301.38712,107.45253,301.38712,122.39894,301.38712,122.39894,301.38712,122.39894,301.38712,212.07747,301.38712,212.07747,301.38712,212.07747,301.38712,212.07747,233.77237,212.07747,233.77237,212.07747,233.77237,212.07747,139.11171,212.07747,139.11171,212.07747,139.11171,301.75598,139.11171,301.75598,139.11171,301.75598,139.11171,201.0,39.0,160.26321,17.40517,116.0,39.0,17.774017,139.11171,17.774017,139.11171,17.774017,139.11171,107.45253,139.11171,107.45253,139.11171,107.45253,139.11171,107.45253,301.38712,107.45253,301.38712,92.50611,301.38712,107.45253,301.38712,107.45253,301.38712,");
                    canvas.repaint();
                } else if (shapeIndex == 8) {
                    path.reset();
                    path.parseFromString("Ver20,10,50,1,curveType:,0,3,3,3,3,3,3,3,3,4,coords:,108.0,27.0,108.0,27.0,27.0,108.0,27.0,108.0,27.0,108.0,27.0,216.0,27.0,216.0,27.0,216.0,108.0,297.0,108.0,297.0,108.0,297.0,216.0,297.0,216.0,297.0,216.0,297.0,297.0,216.0,297.0,216.0,297.0,216.0,297.0,108.0,297.0,108.0,297.0,108.0,216.0,27.0,216.0,27.0,216.0,27.0,108.0,27.0,108.0,27.0,");
                    canvas.repaint();
                } else if (shapeIndex == 9) {
                    path.reset();
                    path.parseFromString("Ver20,12,62,1,curveType:,0,3,3,3,3,3,3,3,3,3,3,4,coords:,82.67188,253.73436,82.67188,253.73436,52.0,210.0,48.0,197.0,48.984375,197.07812,48.984375,59.265625,48.984375,47.78125,48.984375,36.296875,60.468746,24.8125,71.95313,24.8125,83.4375,24.8125,244.21873,24.8125,255.70314,24.8125,267.1875,24.8125,278.6719,36.296875,278.6719,47.78125,278.6719,59.265625,278.6719,197.07812,278.6719,196.3125,278.6719,207.79689,267.1875,219.28125,255.70314,219.28125,244.21873,219.28125,83.0,216.0,96.0,220.0,83.0,229.0,106.40625,276.70312,106.40625,276.70312,106.40625,276.70312,82.67188,253.73436,82.67188,253.73436,");
                    canvas.repaint();
                }

                // These separate if blocks continue the chain; because shapeIndex holds one value,
                // at most one of them runs per call.
                if (shapeIndex == 10) {
                    path.reset();
                    path.parseFromString("Ver20,24,134,1,curveType:,0,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,4,coords:,36.999763,67.40197,36.999763,67.40197,36.999763,11.843149,36.999763,11.843149,36.999763,11.843149,93.68682,11.843149,93.68682,11.843149,93.68682,11.843149,93.68682,67.40197,93.68682,67.40197,93.68682,67.40197,131.47824,67.40197,131.47824,67.40197,131.47824,67.40197,131.47824,11.843149,131.47824,11.843149,131.47824,11.843149,188.16528,11.843149,188.16528,11.843149,188.16528,11.843149,188.16528,67.40197,188.16528,67.40197,188.16528,67.40197,225.95665,67.40197,225.95665,67.40197,225.95665,67.40197,225.95665,11.843149,225.95665,11.843149,225.95665,11.843149,282.64374,11.843149,282.64374,11.843149,282.64374,11.843149,282.64374,67.40197,282.64374,67.40197,282.64374,67.40197,282.64374,122.960785,282.64374,122.960785,282.64374,122.960785,225.95665,122.960785,225.95665,122.960785,225.95665,122.960785,225.95665,234.07843,225.95665,234.07843,225.95665,234.07843,282.64374,234.07843,282.64374,234.07843,282.64374,234.07843,282.64374,308.15686,282.64374,308.15686,282.64374,308.15686,36.999763,308.15686,36.999763,308.15686,36.999763,308.15686,36.999763,234.07843,36.999763,234.07843,36.999763,234.07843,93.68682,234.07843,93.68682,234.07843,93.68682,234.07843,93.68682,122.960785,93.68682,122.960785,93.68682,122.960785,36.999763,122.960785,36.999763,122.960785,36.999763,122.960785,36.999763,67.40197,36.999763,67.40197,");
                    canvas.repaint();
                }

                if (shapeIndex == 11) {
                    path.reset();
                    path.parseFromString("Ver20,12,62,1,curveType:,0,3,3,3,3,3,3,3,3,3,3,4,coords:,5.540183,159.48952,5.540183,159.48952,87.81527,51.270157,87.81527,51.270157,87.81527,51.270157,87.81527,132.4347,87.81527,132.4347,87.81527,132.4347,231.79666,132.4347,231.79666,132.4347,231.79666,132.4347,231.79666,51.270157,231.79666,51.270157,231.79666,51.270157,314.07175,159.48952,314.07175,159.48952,314.07175,159.48952,231.79666,267.7089,231.79666,267.7089,231.79666,267.7089,231.79666,186.54437,231.79666,186.54437,231.79666,186.54437,87.81527,186.54437,87.81527,186.54437,87.81527,186.54437,87.81527,267.7089,87.81527,267.7089,87.81527,267.7089,5.540183,159.48952,5.540183,159.48952,");
                    canvas.repaint();
                }

                if (shapeIndex == 12) {
                    path.reset();
                    path.parseFromString("Ver20,26,146,1,curveType:,0,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,4,coords:,6.884798,159.72562,6.884798,159.72562,72.32919,94.28121,72.32919,94.28121,72.32919,94.28121,72.32919,137.9108,72.32919,137.9108,72.32919,137.9108,137.77359,137.9108,137.77359,137.9108,137.77359,137.9108,137.77359,72.4664,137.77359,72.4664,137.77359,72.4664,94.144,72.4664,94.144,72.4664,94.144,72.4664,159.58841,7.0219936,159.58841,7.0219936,159.58841,7.0219936,225.0328,72.4664,225.0328,72.4664,225.0328,72.4664,181.40317,72.4664,181.40317,72.4664,181.40317,72.4664,181.40317,137.9108,181.40317,137.9108,181.40317,137.9108,246.8476,137.9108,246.8476,137.9108,246.8476,137.9108,246.8476,94.28121,246.8476,94.28121,246.8476,94.28121,312.29202,159.72562,312.29202,159.72562,312.29202,159.72562,246.8476,225.17,246.8476,225.17,246.8476,225.17,246.8476,181.54037,246.8476,181.54037,246.8476,181.54037,181.40317,181.54037,181.40317,181.54037,181.40317,181.54037,181.40317,246.9848,181.40317,246.9848,181.40317,246.9848,225.0328,246.9848,225.0328,246.9848,225.0328,246.9848,159.58841,312.42926,159.58841,312.42926,159.58841,312.42926,94.144,246.9848,94.144,246.9848,94.144,246.9848,137.77359,246.9848,137.77359,246.9848,137.77359,246.9848,137.77359,181.54037,137.77359,181.54037,137.77359,181.54037,72.32919,181.54037,72.32919,181.54037,72.32919,181.54037,72.32919,225.17,72.32919,225.17,72.32919,225.17,6.884798,159.72562,6.884798,159.72562,");
                    canvas.repaint();
                }

                if (shapeIndex == 13) {
                    path.reset();
                    path.parseFromString("Ver20,32,182,1,curveType:,0,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,4,coords:,68.50315,84.2334,68.50315,84.2334,79.00941,30.114386,79.00941,30.114386,79.00941,30.114386,100.021904,73.40959,100.021904,73.40959,100.021904,73.40959,131.54065,30.114386,131.54065,30.114386,131.54065,30.114386,152.55315,73.40959,152.55315,73.40959,152.55315,73.40959,194.57817,30.114386,194.57817,30.114386,194.57817,30.114386,194.57817,73.40959,194.57817,73.40959,194.57817,73.40959,257.61566,40.938187,257.61566,40.938187,257.61566,40.938187,247.1094,84.2334,247.1094,84.2334,247.1094,84.2334,299.6407,105.881,299.6407,105.881,299.6407,105.881,257.61566,138.3524,257.61566,138.3524,257.61566,138.3524,310.1469,160.0,310.1469,160.0,310.1469,160.0,259.71692,168.65904,259.71692,168.65904,259.71692,168.65904,289.13443,235.76662,289.13443,235.76662,289.13443,235.76662,236.60316,214.11902,236.60316,214.11902,236.60316,214.11902,247.1094,268.23804,247.1094,268.23804,247.1094,268.23804,205.08441,224.9428,205.08441,224.9428,205.08441,224.9428,194.57817,289.8856,194.57817,289.8856,194.57817,289.8856,163.0594,235.76662,163.0594,235.76662,163.0594,235.76662,110.52815,279.0618,110.52815,279.0618,110.52815,279.0618,110.52815,224.9428,110.52815,224.9428,110.52815,224.9428,68.50315,257.4142,68.50315,257.4142,68.50315,257.4142,68.50315,203.29518,68.50315,203.29518,68.50315,203.29518,26.478155,246.59042,26.478155,246.59042,26.478155,246.59042,47.490658,181.6476,47.490658,181.6476,47.490658,181.6476,5.465654,160.0,5.465654,160.0,5.465654,160.0,47.490658,149.17618,47.490658,149.17618,47.490658,149.17618,15.971906,116.70479,15.971906,116.70479,15.971906,116.70479,57.996906,116.70479,57.996906,116.70479,57.996906,116.70479,15.971906,62.58579,15.971906,62.58579,15.971906,62.58579,68.50315,84.2334,68.50315,84.2334,");
                    canvas.repaint();
                }

                if (shapeIndex == 14) {
                    path.reset();
                    path.parseFromString("Ver20,12,62,1,curveType:,0,3,3,3,3,3,3,3,3,3,3,4,coords:,116.13545,124.90002,116.13545,124.90002,159.32098,8.631245,159.32098,8.631245,159.32098,8.631245,202.50652,124.90002,202.50652,124.90002,202.50652,124.90002,310.47037,124.90002,310.47037,124.90002,310.47037,124.90002,224.09924,194.66125,224.09924,194.66125,224.09924,194.66125,267.2848,310.93002,267.2848,310.93002,267.2848,310.93002,159.32098,217.915,159.32098,217.915,159.32098,217.915,51.357132,310.93002,51.357132,310.93002,51.357132,310.93002,94.54268,194.66125,94.54268,194.66125,94.54268,194.66125,8.171614,124.90002,8.171614,124.90002,8.171614,124.90002,116.13545,124.90002,116.13545,124.90002,");
                    canvas.repaint();
                }

                if (shapeIndex == 15) {
                    path.reset();
                    path.parseFromString("Ver20,7,32,1,curveType:,0,3,3,3,3,3,4,coords:,30.0,49.24489,30.0,49.24489,30.0,216.57495,30.0,237.49124,140.0,292.68204,180.0,210.77956,290.0,247.94936,290.0,195.65869,290.0,70.16115,290.0,59.70302,180.0,30.594053,140.0,112.49655,30.0,46.97455,30.0,49.24489,30.0,49.24489,30.0,49.24489,");
                    canvas.repaint();
                }

                if (shapeIndex == 16) {
                    path.reset();
                    path.parseFromString("Ver20,7,32,1,curveType:,0,3,3,3,3,3,4,coords:,8.533748,216.08687,8.533748,216.08687,42.1225,178.29953,42.1225,178.29953,42.1225,178.29953,92.50562,234.98056,92.50562,234.98056,92.50562,234.98056,310.8325,8.256484,310.8325,8.256484,310.8325,8.256484,92.50562,310.5552,92.50562,310.5552,92.50562,310.5552,8.533748,216.08687,8.533748,216.08687,");
                    canvas.repaint();
                }

                if (shapeIndex == 17) {
                    path.reset();
                    path.parseFromString("Ver20,14,74,1,curveType:,0,3,3,3,3,3,3,3,3,3,3,3,3,4,coords:,15.861781,63.757236,15.861781,63.757236,63.757236,15.861781,63.757236,15.861781,63.757236,15.861781,159.54816,111.6527,159.54816,111.6527,159.54816,111.6527,255.33908,15.861781,255.33908,15.861781,255.33908,15.861781,303.23453,63.757236,303.23453,63.757236,303.23453,63.757236,207.44363,159.54816,207.44363,159.54816,207.44363,159.54816,303.23453,255.33908,303.23453,255.33908,303.23453,255.33908,255.33908,303.23453,255.33908,303.23453,255.33908,303.23453,159.54816,207.44363,159.54816,207.44363,159.54816,207.44363,63.757236,303.23453,63.757236,303.23453,63.757236,303.23453,15.861781,255.33908,15.861781,255.33908,15.861781,255.33908,111.6527,159.54816,111.6527,159.54816,111.6527,159.54816,15.861781,63.757236,15.861781,63.757236,");
                    canvas.repaint();
                }

                if (shapeIndex == 18) {
                    path.reset();
                    path.parseFromString("Ver20,7,32,1,curveType:,0,3,3,3,3,3,4,coords:,93.17038,40.161118,93.17038,40.161118,220.14513,40.161118,220.14513,40.161118,220.14513,40.161118,292.70212,147.05313,292.70212,147.05313,292.70212,147.05313,156.65776,312.24988,156.65776,312.24988,156.65776,312.24988,20.613375,147.05313,20.613375,147.05313,20.613375,147.05313,93.17038,40.161118,93.17038,40.161118,");
                    canvas.repaint();
                }

                if (shapeIndex == 19) {
                    path.reset();
                    path.parseFromString("Ver20,7,32,1,curveType:,0,3,3,3,3,3,4,coords:,120.0,140.0,30.0,49.24489,40.0,220.0,30.0,237.49124,30.0,290.0,210.0,290.0,290.0,247.94936,150.0,190.0,300.0,80.0,290.0,59.70302,290.0,20.0,220.0,100.0,30.0,46.97455,30.0,49.24489,30.0,49.24489,30.0,49.24489,");
                    canvas.repaint();
                }

                if (shapeIndex == 20) {
                    path.reset();
                    path.parseFromString("Ver20,8,38,1,curveType:,0,3,3,3,3,3,3,4,coords:,160.0,14.493179,160.0,14.493179,13.084651,194.07782,13.084651,194.07782,13.084651,194.07782,13.084651,283.87003,13.084651,283.87003,13.084651,283.87003,160.0,128.564,160.0,128.564,160.0,128.564,306.91534,283.87003,306.91534,283.87003,306.91534,283.87003,306.91534,194.07782,306.91534,194.07782,306.91534,194.07782,160.0,14.493179,160.0,14.493179,");
                    canvas.repaint();
                }

                if (shapeIndex == 21) {
                    path.reset();
                    path.parseFromString("Ver20,8,38,1,curveType:,0,3,3,3,3,3,3,4,coords:,66.687996,209.984,43.359997,256.64,20.032,303.29602,43.359997,303.29602,66.687996,303.29602,66.687996,209.984,90.016,209.984,113.344,186.656,160.0,209.984,206.656,186.656,253.312,163.32799,276.64,70.016,276.64,23.359997,276.64,0.03199768,113.344,23.359997,90.016,93.343994,66.687996,140.0,90.016,186.656,66.687996,209.984,");
                    canvas.repaint();
                }

                if (shapeIndex == 22) {
                    path.reset();
                    path.parseFromString("Ver20,8,38,1,curveType:,0,3,3,3,3,3,3,4,coords:,46.024647,312.4273,46.024647,312.4273,131.50616,284.21765,131.50616,284.21765,131.50616,256.008,0.43451864,95.21323,160.0,67.2817,308.16797,92.39224,188.49384,256.008,188.49384,284.21765,188.49384,284.21765,273.9753,312.4273,273.9753,312.4273,273.9753,312.4273,368.73965,39.84082,160.0,5.3979115,-48.739666,39.84082,46.024647,312.4273,46.024647,312.4273,");
                    canvas.repaint();
                }

                if (shapeIndex == 23) {
                    path.reset();
                    path.parseFromString("Ver20,13,68,1,curveType:,0,3,3,3,3,3,3,3,3,3,3,3,4,coords:,62.75,179.025,18.65,145.95,7.625,123.899994,18.65,68.774994,29.675001,13.65,73.774994,-8.400002,117.875,24.675003,161.975,57.75,173.0,68.774994,173.0,68.774994,173.0,68.774994,195.05,35.700005,228.125,35.700005,261.2,35.700005,305.30002,46.725,305.30002,90.825005,305.30002,134.925,294.27502,145.95,283.25,156.975,272.225,168.0,283.25,223.125,294.27502,256.2,305.30002,289.27502,294.27502,322.35,228.125,311.325,161.975,300.30002,150.95,256.2,150.95,234.15001,150.95,212.1,117.875,355.42502,51.725,289.27502,-14.424999,223.125,106.850006,212.1,62.75,179.025,");
                    canvas.repaint();
                }

                if (shapeIndex == 24) {
                    path.reset();
                    path.parseFromString("");
                    canvas.repaint();
                }

                if (shapeIndex == 25) {
                    path.reset();
                    path.parseFromString("");
                    canvas.repaint();
                }

                // Refreshed after a preset loads so that pen mode reports whether the loaded path
                // is closed or still open.
                updateHint();
            }
        });

        // add checkboxes
        showGridCheck = new JCheckBox("Show");
        showGridCheck.setSelected(true);
        // Show only flips gridVisible and repaints. The cached grid image is kept while hidden, so
        // showing it again needs no rebuild.
        showGridCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    if (showGridCheck.isSelected()) {
                        gridVisible = true;
                    } else {
                        gridVisible = false;
                    }
                    if (canvas != null) {
                        canvas.repaint();
                    }
                } catch (Throwable th) {
                }
                updateHint();
            }
        });
        snapCheck = new JCheckBox("Snap");
        snapCheck.setSelected(true);
        // Snapping applies only to later presses and drags; turning it off does not move any
        // point.
        snapCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    if (snapCheck.isSelected()) {
                        snapEnabled = true;
                    } else {
                        snapEnabled = false;
                    }
                } catch (Throwable th) {
                }
                updateHint();
            }
        });

        sizeLabel = new JLabel("Size");
        gridSizeCombo = new JComboBox();
        gridSizeCombo.addItem("3");
        gridSizeCombo.addItem("5");
        gridSizeCombo.addItem("8");
        gridSizeCombo.addItem("10");
        gridSizeCombo.addItem("12");
        gridSizeCombo.addItem("15");
        gridSizeCombo.addItem("17");
        gridSizeCombo.addItem("20");
        gridSizeCombo.addItem("23");
        gridSizeCombo.addItem("25");
        gridSizeCombo.addItem("27");
        gridSizeCombo.addItem("30");
        // Matches the initial gridWidth and gridHeight of 10. It is selected before the listener
        // is added, so no grid rebuild is requested here.
        gridSizeCombo.setSelectedItem("10");
        gridSizeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                // Items are numeric strings parsed in base 10. For example, picking 15 sets both
                // spacings to 15 and both half sizes to 7.0. It also marks the grid dirty, so the
                // next paint redraws the dots at 15-pixel steps.
                int w = Integer.parseInt(
                        (String) gridSizeCombo.getSelectedItem(), 10);
                gridWidth = w;
                gridHeight = w;
                halfGridWidth = gridWidth / 2;
                halfGridHeight = gridHeight / 2;
                gridDirty = true;
                canvas.repaint();
            }
        });

        penToggle = new JToggleButton("Pen");
        penToggle.setSelected(true);
        // Pen and Modify behave as a radio pair. Clicking the active one just reselects it, so it
        // cannot be switched off. Clicking the other sets toolMode, calls the onToolChanged hook,
        // deselects the partner through updateToolToggles and shows the matching card.
        penToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    if (toolMode == PEN_MODE) {
                        if (!penToggle.isSelected()) {
                            penToggle.setSelected(true);
                        }
                    } else {
                        toolMode = PEN_MODE;
                        onToolChanged(toolMode);
                        updateToolToggles(toolMode);

                        // Switching into pen mode drops the modify highlights; switching into
                        // modify mode keeps whatever the path has.
                        if (path != null) {
                            path.resetHighlights();
                        }

                        canvas.repaint();
                    }

                    updateHint();
                    showToolPanel();
                } catch (Throwable th) {
                }
            }
        });
        modifyToggle = new JToggleButton("Modify");
        // Both toggles start selected. The constructor's later call to updateToolToggles(PEN_MODE)
        // deselects this one.
        modifyToggle.setSelected(true);
        modifyToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    if (toolMode == MODIFY_MODE) {
                        if (!modifyToggle.isSelected()) {
                            modifyToggle.setSelected(true);
                        }
                    } else {
                        toolMode = MODIFY_MODE;
                        onToolChanged(toolMode);
                        updateToolToggles(toolMode);

                        canvas.repaint();
                    }

                    updateHint();
                    showToolPanel();
                } catch (Throwable th) {
                }
            }
        });

        transformButton = new JButton("Transform");
        transformButton.setSelected(true);
        // Clicking Transform opens the transform dialog and sets state to TRANSFORM_STATE, so the
        // hint shows the transform text while the dialog is open.
        transformButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (transformDialog == null) {
                    if (ownerFrame == null) {
                        ownerFrame = new JFrame();
                    }
                    // The dialog is built once with a separate owner frame and reused afterwards,
                    // so its slider fields survive between openings until resetTransforms zeroes
                    // them.
                    transformDialog = new TransformDialog(ShapeEditor.this,
                            ownerFrame, "Path Transform Dialog");
                }

                transformDialog.setBounds(20, 280, 320, 250);
                // Runs before every show, so the bars start at their centres and the snapshot
                // equals the path as it stands when the dialog opens.
                transformDialog.resetTransforms();
                state = TRANSFORM_STATE;
                updateHint();
                // The transform dialog is modal, so this call blocks until Ok or a close hides it.
                // The following lines then return state to idle and restore the tool hint.
                transformDialog.show();
                state = IDLE_STATE;
                updateHint();
            }
        });

        maintainSmoothToggle = new JToggleButton("Maintain Smooth Curve");
        maintainSmoothToggle.setSelected(false);
        // Toggling only copies the button state into maintainSmooth, which mouseDragged passes to
        // dragSelected.
        maintainSmoothToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    if (maintainSmoothToggle.isSelected()) {
                        maintainSmooth = true;
                    } else {
                        maintainSmooth = false;
                    }
                } catch (Throwable th) {
                }

                updateHint();
            }
        });

        // The icon is loaded from a path relative to the process working directory.
        moveEndpointsToggle = new JToggleButton(new ImageIcon("images"
                + File.separator + "mpt.jpg"));
        moveEndpointsToggle.setSelected(false);
        // Copies the toggle state into moveEndpoints, passed to dragSelected on each modify drag.
        moveEndpointsToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    if (moveEndpointsToggle.isSelected()) {
                        moveEndpoints = true;
                    } else {
                        moveEndpoints = false;
                    }
                } catch (Throwable th) {
                }

                updateHint();
            }
        });

        moveAllToggle = new JToggleButton(new ImageIcon("images"
                + File.separator + "mpr.jpg"));
        moveAllToggle.setSelected(false);
        // Copies the toggle state into moveAll, passed to dragSelected on each modify drag.
        moveAllToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    if (moveAllToggle.isSelected()) {
                        moveAll = true;
                    } else {
                        moveAll = false;
                    }
                } catch (Throwable th) {
                }

                updateHint();
            }
        });

        // add buttons
        removeLastButton = new JButton("Remove last curve");
        // Any Throwable from removeLastSegment or the repaint is caught and dropped. The hint
        // still updates afterwards.
        removeLastButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    path.removeLastSegment();
                    canvas.repaint();
                } catch (Throwable th) {
                }

                updateHint();
            }
        });

        // Each group panel below uses a null layout, so the setBounds values alone decide where
        // its children sit.
        shapePanel = new JPanel();
        shapePanel.setLayout(null);
        shapePanel.setBorder(new TitledBorder("Shape"));

        shapeCombo.setBounds(10, 20, 140, 28);
        shapePanel.add(shapeCombo);

        gridPanel = new JPanel();
        gridPanel.setLayout(null);
        gridPanel.setBorder(new TitledBorder("Grid"));

        sizeLabel.setBounds(10, 20, 50, 30);
        gridPanel.add(sizeLabel);

        gridSizeCombo.setBounds(55, 20, 90, 28);
        gridPanel.add(gridSizeCombo);

        showGridCheck.setBounds(10, 50, 70, 30);
        gridPanel.add(showGridCheck);

        snapCheck.setBounds(85, 50, 70, 30);
        gridPanel.add(snapCheck);

        toolPanel = new JPanel();
        toolPanel.setLayout(null);

        transformButton.setBounds(0, 5, 160, 30);
        toolPanel.add(transformButton);

        penToggle.setBounds(0, 35, 80, 30);
        toolPanel.add(penToggle);

        modifyToggle.setBounds(80, 35, 80, 30);
        toolPanel.add(modifyToggle);

        resetButton.setBounds(0, 65, 80, 30);
        toolPanel.add(resetButton);

        resizeButton.setBounds(80, 65, 80, 30);
        toolPanel.add(resizeButton);

        penButtonsPanel = new JPanel();
        penButtonsPanel.setLayout(null);

        closePathButton.setBounds(0, 0, 160, 30);
        penButtonsPanel.add(closePathButton);

        removeLastButton.setBounds(0, 30, 160, 30);
        penButtonsPanel.add(removeLastButton);

        modifyButtonsPanel = new JPanel();
        modifyButtonsPanel.setLayout(null);
        clearSelectionButton.setBounds(0, 0, 160, 25);
        modifyButtonsPanel.add(clearSelectionButton);

        selectAllButton.setBounds(0, 25, 160, 25);
        modifyButtonsPanel.add(selectAllButton);

        moveAllToggle.setBounds(0, 50, 80, 25);
        modifyButtonsPanel.add(moveAllToggle);

        moveEndpointsToggle.setBounds(80, 50, 80, 25);
        modifyButtonsPanel.add(moveEndpointsToggle);

        // The card names "Pen" and "Mod" must match the strings showToolPanel passes, or show
        // leaves the current card in place.
        cardPanel = new JPanel();
        cardPanel.setLayout(new CardLayout());

        cardPanel.add(penButtonsPanel, "Pen");
        cardPanel.add(modifyButtonsPanel, "Mod");
        // At this point toolMode still holds PEN_MODE from its initializer, so the pen card is
        // shown first.
        showToolPanel();

        shapePanel.setBounds(5, 5, 160, 60);
        gridPanel.setBounds(5, 70, 160, 90);
        toolPanel.setBounds(5, 165, 160, 97);
        cardPanel.setBounds(5, 270, 160, 75);

        optionsPanel.add(gridPanel);
        optionsPanel.add(shapePanel);
        optionsPanel.add(toolPanel);
        optionsPanel.add(cardPanel);

        hintArea = new JTextArea();
        hintArea.setMargin(new Insets(2, 2, 2, 2));
        hintArea.setEditable(false);
        hintArea.setWrapStyleWord(true);
        hintArea.setLineWrap(true);
        // The initial text matches pen mode on an empty path, which is what updateHint would pick
        // for that case.
        hintArea.setText(hints[1]);
        hintArea.setBounds(210, 340, 320, 50);
        editPanel.add(hintArea);

        // Sets pen mode and deselects the Modify toggle, so Pen is the only selected toggle when
        // the dialog first opens.
        toolMode = PEN_MODE;
        onToolChanged(toolMode);
        updateToolToggles(toolMode);

        // tips
        closePathButton.setToolTipText("Close Path");
        resetButton.setToolTipText("Clear Whole Path");
        transformButton.setToolTipText("Transform Path");
        removeLastButton.setToolTipText("Remove Last Curve");
        clearSelectionButton.setToolTipText("Clear All Selection");
        selectAllButton.setToolTipText("Select All Curves");
        resizeButton.setToolTipText("Resize Curve");
        maintainSmoothToggle.setToolTipText("");
        moveEndpointsToggle
                .setToolTipText("Moving EndPoints (red) will also affect ControlPoints (blue)");
        moveAllToggle
                .setToolTipText("All points (whether red or blue) in the same location will move together");
        showGridCheck.setToolTipText("Show/Hide Grid");
        snapCheck.setToolTipText("Snap to Grid");
        penToggle.setToolTipText("Pen Tool");
        modifyToggle.setToolTipText("Modify Tool");

        getContentPane().add(editPanel, BorderLayout.CENTER);
        // pack sizes the dialog from its components' preferred sizes; main later sets a fixed size
        // before showing.
        pack();
        hide();
    }

    /**
     * Only the Ok and Cancel buttons register this listener, so the source is cast to JButton and
     * its text chooses the branch. Both branches hide the dialog, which lets the modal show return
     * to its caller.
     */
    public void actionPerformed(java.awt.event.ActionEvent event) {
        JButton button = (JButton) event.getSource();

        if (button.getLabel().equals("Ok")) {
            confirmed = true;
            hide();
        } else if (button.getLabel().equals("Cancel")) {
            confirmed = false;
            hide();
        }
    }

    /**
     * Zeroes the rubber-band fields and clears hasSelection, so paint skips drawSelection and
     * mouseReleased marks by point.
     */
    public void clearSelection() {
        hasSelection = false;
        selWidth = 0;
        selY = 0;
        selX = 0;
        selX = 0;
    }

    /**
     * Empty hook, called on every tool switch and once from the constructor.
     */
    public void onToolChanged(int toolMode) {

    }

    /**
     * Runs the editor on its own. Closing the window ends the process through System.exit.
     */
    public static void main(String[] args) {
        Frame frame = new Frame();
        ShapeEditor shapeeditor = new ShapeEditor(frame, "Shape Editor");
        shapeeditor.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                System.exit(0);
            }
        });
        shapeeditor.setSize(560, 465);
        shapeeditor.show();
    }

    /**
     * Empties the path, zeroes the counters and repaints. Unlike the Reset button, it asks nothing
     * and also clears confirmed.
     */
    public void resetPath() {
        confirmed = false;
        path.reset();
        pathIndex = 0;
        strokeCount = 0;
        canvas.repaint();
    }

    /**
     * Replaces path with the clone of the preview's path. When the preview's pathW is 200 or less,
     * that clone is scaled by 1.6 about the origin, so a point at (100, 50) lands at (160, 80).
     * When the preview has no path, the current path is kept.
     */
    public void loadShape(StylePreview stylepreview) {
        confirmed = false;

        if (stylepreview.path != null) {
            path = (BezierPath) stylepreview.path.clone();

            if (stylepreview.pathW <= 200) {
                scaleAbout(1.6, 1.6, 0, 0);
            }
        }

        canvas.repaint();
    }

    /**
     * Scales the path so its bounds fill percent of the canvas less 2 px, then centres it. With
     * percent = 100 and a bounds width of 160, scaleX = (320 - 2) / 160 = 1.9875. X and Y get
     * separate factors, so the aspect ratio is not kept. The bounds are truncated to int. A width or
     * height of zero leaves that axis unscaled, so a point or a straight line is only centred.
     */
    public void scaleShape(double percent) {
        // Margin taken off the target size. With percent 100 the scaled bounds aim at 318 pixels,
        // which leaves one pixel on each side after centring.
        int realLeft = 2;
        int realTop = 2;
        int width = (int) path.getBounds().getWidth();
        int height = (int) path.getBounds().getHeight();
        double scaleX = (width == 0) ? 1 : (canvas.canvasWidth * percent / 100.0 - realLeft) / width;
        double scaleY = (height == 0) ? 1 : (canvas.canvasHeight * percent / 100.0 - realTop) / height;
        path.transformCoords(AffineTransform
                .getScaleInstance(scaleX, scaleY));
        width = (int) path.getBounds().getWidth();
        height = (int) path.getBounds().getHeight();
        int shapeLeft = (int) path.getBounds().getX();
        int shapeTop = (int) path.getBounds().getY();
        // The centring offset moves the bounds' left edge to half the leftover width. For example,
        // a width of 318 with its left edge at 3 gives (320 - 318) / 2 - 3 = -2, so the edge ends
        // at x 1.
        int x = ((canvas.canvasWidth - width) / 2) - shapeLeft;
        int y = ((canvas.canvasHeight - height) / 2) - shapeTop;
        path.transformCoords(AffineTransform.getTranslateInstance(x, y));
    }

    /**
     * Rotates about the canvas centre (160, 160). The angle is in half-degrees, since Math.PI *
     * angle / 360 radians is angle / 2 degrees: an angle of 180 turns the shape 90 degrees. With y
     * growing downward, positive angles turn clockwise on screen.
     */
    public void rotateShape(int angle) {
        path.transformCoords(AffineTransform.getRotateInstance(Math.PI * angle
                / 360, canvas.canvasWidth / 2.0, canvas.canvasHeight / 2.0));
    }

    /**
     * Builds translate(offset), then scale, then translate(-offset), so every point p maps to
     * offset + s * (p - offset) and the offset point stays fixed. For example, with offsetX 160
     * and scaleX 2, an x of 200 becomes 160 + 2 * 40 = 240.
     */
    public void scaleAbout(double scaleX, double scaleY, double offsetX,
            double offsetY) {
        AffineTransform affinetransform = AffineTransform
                .getTranslateInstance(offsetX, offsetY);
        affinetransform.scale(scaleX, scaleY);
        affinetransform.translate(-offsetX, -offsetY);
        path.transformCoords(affinetransform);
    }

    /**
     * Shows the card that matches toolMode; any other mode value leaves the current card showing.
     */
    public void showToolPanel() {
        CardLayout cardlayout = (CardLayout) cardPanel.getLayout();
        if (toolMode == PEN_MODE) {
            cardlayout.show(cardPanel, "Pen");
        } else if (toolMode == MODIFY_MODE) {
            cardlayout.show(cardPanel, "Mod");
        }
    }

    /**
     * Only deselects, never selects. The toggle that matches toolMode_ must already be selected,
     * either by the user's click or by its initial state.
     */
    public void updateToolToggles(int toolMode_) {
        if (toolMode_ != MODIFY_MODE && modifyToggle.isSelected()) {
            modifyToggle.setSelected(false);
        }

        if (toolMode_ != PEN_MODE && penToggle.isSelected()) {
            penToggle.setSelected(false);
        }
    }

    /**
     * Called on each modify drag that is not moving a point; the rectangle is already normalized
     * by the caller to a top-left corner and a positive size.
     */
    public void setSelectionRect(int x, int y, int width, int height) {
        selX = x;
        selY = y;
        selWidth = width;
        selHeight = height;
        hasSelection = true;
    }

    /**
     * Chooses one hint by priority. The transform state comes first. In pen mode, a closed path
     * beats an open path with segments, which beats the default start text. In modify mode, having
     * no segments beats having none selected, which beats the edit instructions.
     */
    public void updateHint() {
        String hintText = "";

        if (state == TRANSFORM_STATE) {
            hintText = hints[7];
        } else if (toolMode == PEN_MODE) {
            hintText = hints[1];

            if (path.isClosed()) {
                hintText = hints[2];
            } else if (path.hasSegments()) {
                hintText = hints[3];
            }
        } else if (toolMode == MODIFY_MODE) {
            hintText = hints[6];

            if (!path.hasSegments()) {
                hintText = hints[4];
            } else if (!path.isAnySegmentHit()) {
                hintText = hints[5];
            }
        }

        hintArea.setText(hintText);
    }

    /**
     * Same sandwich as scaleAbout but with a shear, so x' = x + shx * (y - cy) and y' = y + shy *
     * (x - cx). For example, with cx = cy = 160 and shx 0.5, the point (160, 200) moves to (180,
     * 200).
     */
    public void shearAbout(double x, double y, double cx, double cy) {
        AffineTransform affinetransform = AffineTransform
                .getTranslateInstance(cx, cy);
        affinetransform.shear(x, y);
        affinetransform.translate(-cx, -cy);
        path.transformCoords(affinetransform);
    }

    /**
     * Rounds each coordinate to the nearest multiple of the grid spacing and writes the results
     * into result[0] and result[1]; a null array does nothing. A remainder exactly equal to the
     * half size rounds down. With spacing 10, x 37 gives 40, x 35 gives 30 and y 12 gives 10.
     * Java's % and / truncate toward zero, so a value such as -7 gives 0.
     */
    public void snapToGrid(int x, int y, int[] result) {
        if (result == null) {
            return;
        }

        int deltaX = x % gridWidth;
        int deltaY = y % gridHeight;

        int dx = x / gridWidth;
        int dy = y / gridHeight;

        if (deltaX > halfGridWidth) {
            result[0] = (dx + 1) * gridWidth;
        } else {
            result[0] = dx * gridWidth;
        }

        if (deltaY > halfGridHeight) {
            result[1] = (dy + 1) * gridHeight;
        } else {
            result[1] = dy * gridHeight;
        }
    }

    public void onGridPoint(int x, int y, int[] result) {

    }

    /**
     * Moves every path coordinate by (dx, dy) through a translate transform.
     */
    public void translateShape(int dx, int dy) {
        path.transformCoords(AffineTransform.getTranslateInstance(dx, dy));
    }

    /**
     * Canvas
     */
    static public class ShapeCanvas extends Canvas implements MouseListener,
            MouseMotionListener {

        /**
         * Back-reference to the editor, whose fields supply the path, tool mode, grid settings and
         * rubber-band rectangle.
         */
        private final ShapeEditor shapeEditor;

        /**
         * Off-screen image that each paint redraws in full and then copies to the screen with a
         * single drawImage.
         */
        BufferedImage bufferImage;

        /**
         * Cached white background with grid dots. paint rebuilds it only when it is null or the
         * editor's gridDirty is set.
         */
        BufferedImage gridImage;

        Graphics2D bufferGraphics;

        Graphics2D gridGraphics;

        // canvas size
        int canvasWidth;

        /**
         * Fixed at 320 by the constructor. The editor uses these for fitting, centring and as the
         * pivot of rotate, scale and shear.
         */
        int canvasHeight;

        /**
         * Raw position of the last press, kept as the fixed corner of the rubber-band rectangle
         * during a drag.
         */
        int pressX = 0;

        int pressY = 0;

        /**
         * Creates the back buffer at canvas size. gridGraphics stays null until the first paint
         * with the grid visible, and drawGrid relies on paint having created it first.
         */
        public ShapeCanvas(ShapeEditor shapeEditor) {
            this.shapeEditor = shapeEditor;

            // initialize screen buffering
            bufferImage = null;
            gridImage = null;

            canvasWidth = 320;
            canvasHeight = 320;
            pressX = 0;
            pressY = 0;

            setSize(canvasWidth, canvasHeight);

            /**
             * Buffering mechanism
             */
            bufferImage = new BufferedImage(canvasWidth, canvasHeight,
                    BufferedImage.TYPE_INT_ARGB);
            bufferGraphics = bufferImage.createGraphics();
            bufferGraphics.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);

            addMouseListener(this);
            addMouseMotionListener(this);
        }

        /**
         * drawRect with zero width and height draws a single pixel, so the grid is a dot at every
         * multiple of the spacing starting at (0, 0). With spacing 10 that gives 32 by 32 dots.
         */
        public void drawGrid() {
            for (int y = 0; y < canvasHeight; y += shapeEditor.gridHeight) {
                for (int x = 0; x < canvasWidth; x += shapeEditor.gridWidth) {
                    gridGraphics.drawRect(x, y, 0, 0);
                }
            }
        }

        /**
         * Draws the rubber band in gray and then restores the caller's colour. A drag always makes
         * a rectangle of at least 1 by 1, because width and height add one.
         */
        public void drawSelection(Graphics ag) {
            Color color = ag.getColor();
            ag.setColor(Color.gray);

            if (shapeEditor.selWidth > 0 && shapeEditor.selHeight > 0) {
                ag.drawRect(shapeEditor.selX, shapeEditor.selY,
                        shapeEditor.selWidth, shapeEditor.selHeight);
            }

            ag.setColor(color);
        }

        public void mouseClicked(MouseEvent mouseevent) {

        }

        /**
         * Routes a drag by tool mode. In modify mode it moves the selected point or grows the
         * rubber band. In pen mode it hands the position to adjustFirstControlPoint. Snapping,
         * when on, applies to point moves and pen drags but not to the rubber band.
         */
        public void mouseDragged(MouseEvent mouseevent) {
            int movingX = mouseevent.getX();
            int movingY = mouseevent.getY();

            int[] result = new int[2];

            if (shapeEditor.toolMode == MODIFY_MODE) {

                if (shapeEditor.path != null) {

                    if (shapeEditor.path.isPointSelected()) {

                        if (shapeEditor.snapEnabled) {
                            shapeEditor.snapToGrid(movingX, movingY, result);

                            movingX = result[0];
                            movingY = result[1];
                        }

                        // The three editor flags are passed through on every drag event, so
                        // toggling them mid-drag changes how the remaining moves behave.
                        shapeEditor.path.dragSelected(movingX, movingY,
                                shapeEditor.maintainSmooth,
                                shapeEditor.moveEndpoints, shapeEditor.moveAll);

                        shapeEditor.canvas.repaint();
                    } else {
                        // Normalizes the rectangle from the press point. For example, a press at
                        // (50, 60) dragged to (40, 90) gives a corner of (40, 60), a width of 11
                        // and a height of 31.
                        int width = Math.abs(movingX - pressX) + 1;
                        int height = Math.abs(movingY - pressY) + 1;
                        int rectX = (movingX > pressX) ? pressX : movingX;
                        int rectY = (movingY > pressY) ? pressY : movingY;
                        shapeEditor.setSelectionRect(rectX, rectY, width, height);
                        shapeEditor.canvas.repaint();
                    }
                }
            } else if (shapeEditor.toolMode == PEN_MODE) {

                if (shapeEditor.path != null) {

                    // Once the path is closed, pen drags do nothing.
                    if (shapeEditor.path.isClosed()) {
                        return;
                    }

                    if (shapeEditor.snapEnabled) {
                        shapeEditor.snapToGrid(movingX, movingY, result);

                        movingX = result[0];
                        movingY = result[1];
                    }

                    // Hands the drag position, snapped if enabled, to adjustFirstControlPoint on
                    // every drag event.
                    shapeEditor.path.adjustFirstControlPoint(movingX, movingY);

                    shapeEditor.canvas.repaint();
                }
            }
        }

        public void mouseEntered(MouseEvent mouseevent) {

        }

        public void mouseExited(MouseEvent mouseevent) {

        }

        public void mouseMoved(MouseEvent mouseevent) {

        }

        /**
         * Records the press and routes it by tool mode. In modify mode it clears the rubber band
         * and picks a point when a segment is hit. In pen mode it closes, adds or starts the path,
         * depending on the path's state.
         */
        public void mousePressed(MouseEvent mouseevent) {
            int curX = 0;
            int curY = 0;
            // The stored press point is always the raw mouse position, even when snap is on, so
            // the rubber band starts exactly under the cursor.
            pressX = curX = mouseevent.getX();
            pressY = curY = mouseevent.getY();

            if (shapeEditor.toolMode == MODIFY_MODE) {
                // Clearing here means a plain click followed by a release, with no drag in
                // between, marks segments near the point rather than in a stale rectangle.
                shapeEditor.clearSelection();

                if (shapeEditor.path != null) {

                    if (shapeEditor.path.isAnySegmentHit()) {
                        shapeEditor.path.selectPointAt(curX, curY);
                    }
                }
            } else if (shapeEditor.toolMode == PEN_MODE) {

                if (shapeEditor.path != null) {

                    if (shapeEditor.path.isClosed()) {
                        return;
                    }

                    if (shapeEditor.path.isDrawable()) {
                        float[] firstPoint = new float[2];
                        // The first-point hit test uses the raw, unsnapped coordinates. On a hit
                        // that canSmooth allows, smoothLastPoint receives the position filled into
                        // firstPoint and the early return skips adding a new point.
                        if (shapeEditor.path.hitFirstPoint(curX, curY, firstPoint)
                                && shapeEditor.path.canSmooth()) {
                            shapeEditor.path.smoothLastPoint(firstPoint);
                            shapeEditor.canvas.repaint();
                            return;
                        }

                        if (shapeEditor.snapEnabled) {
                            int[] result = new int[2];
                            shapeEditor.snapToGrid(curX, curY, result);

                            curX = result[0];
                            curY = result[1];
                        }

                        // Adds the snapped press position through addFirstControlPoint; a
                        // following drag then adjusts it through mouseDragged.
                        shapeEditor.path.addFirstControlPoint(curX, curY);
                    } else {
                        if (shapeEditor.snapEnabled) {
                            int[] result = new int[2];
                            shapeEditor.snapToGrid(curX, curY, result);

                            curX = result[0];
                            curY = result[1];
                        }

                        // When isDrawable is false, the press position, snapped if enabled, goes
                        // to moveToWithAnchor instead.
                        shapeEditor.path.moveToWithAnchor(curX, curY);
                    }

                    shapeEditor.canvas.repaint();
                }
            }
        }

        /**
         * Finishes the gesture. In modify mode it ends a point drag or marks segments with the
         * rubber band or the release point. In pen mode it clears the path's lock. The hint
         * refreshes at the end in either mode.
         */
        public void mouseReleased(MouseEvent mouseevent) {
            int curX = mouseevent.getX();
            int curY = mouseevent.getY();

            if (shapeEditor.toolMode == MODIFY_MODE) {

                if (shapeEditor.path != null) {

                    if (shapeEditor.path.isPointSelected()) {
                        // A point drag is ending, so only the path's point selection is cleared
                        // and no segments are marked.
                        shapeEditor.path.clearSelection();
                    } else {

                        if (shapeEditor.hasSelection) {
                            // A rubber band was dragged, so segments are marked by rectangle;
                            // otherwise the release point picks them.
                            shapeEditor.path.markSegmentsInRect(
                                    shapeEditor.selX,
                                    shapeEditor.selY,
                                    shapeEditor.selWidth,
                                    shapeEditor.selHeight);
                        } else {
                            shapeEditor.path.markSegmentsNear(curX,
                                    curY);
                        }

                        // Clears the rubber band after marking so the next paint no longer draws
                        // the rectangle.
                        shapeEditor.clearSelection();
                        shapeEditor.canvas.repaint();
                    }
                }
            } else if (shapeEditor.toolMode == PEN_MODE) {

                if (shapeEditor.path != null) {

                    if (shapeEditor.path.isClosed()) {

                    } else {

                        // In pen mode the lock is cleared on release only while the path is still
                        // open.
                        if (shapeEditor.path.isLocked()) {
                            shapeEditor.path.setLocked(false);
                        }
                    }
                }
            }

            shapeEditor.updateHint();
        }

        /**
         * Paints back to front into the buffer: the grid or white fill, then the path, then the
         * rubber band, then the centre marker. The buffer is then copied to the screen. paintPath
         * gets 2 in modify mode and 0 in pen mode.
         */
        public void paint(Graphics g) {

            if (shapeEditor.gridVisible) {

                if (gridImage == null || shapeEditor.gridDirty) {
                    // Drops the old image before building a new one at canvas size, filled white
                    // with black grid dots.
                    gridImage = null;
                    gridGraphics = null;

                    gridImage = new BufferedImage(canvasWidth, canvasHeight,
                            BufferedImage.TYPE_INT_ARGB);
                    gridGraphics = gridImage.createGraphics();

                    gridGraphics.setColor(Color.white);
                    gridGraphics.fillRect(0, 0, canvasWidth, canvasHeight);

                    gridGraphics.setColor(Color.black);
                    drawGrid();
                    // Cleared here, so a size change costs one rebuild and later paints reuse the
                    // cached image.
                    shapeEditor.gridDirty = false;
                }

                bufferGraphics.drawImage(gridImage, 0, 0, null);
            } else {
                bufferGraphics.setColor(Color.white);
                bufferGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
            }

            bufferGraphics.setColor(Color.black);
            // A new one-pixel stroke is built on every paint from the editor's cap and join, with
            // a miter limit of 5.
            bufferGraphics.setStroke(new BasicStroke(1.0f, shapeEditor.strokeCap,
                    shapeEditor.strokeJoin, 5.0f));

            if (shapeEditor.toolMode == MODIFY_MODE) {
                shapeEditor.path.paintPath(bufferGraphics, 2);
            } else if (shapeEditor.toolMode == PEN_MODE) {
                shapeEditor.path.paintPath(bufferGraphics, 0);
            }

            if (shapeEditor.hasSelection) {
                drawSelection(bufferGraphics);
            }

            // center
            bufferGraphics.setColor(Color.red);
            // A 5-pixel red dot at the canvas centre marks the pivot used by rotateShape and by
            // the transform dialog's scale and shear.
            bufferGraphics.fillOval(canvasWidth / 2 - 2, canvasHeight / 2 - 2,
                    4 + 1, 4 + 1);
            bufferGraphics.setColor(Color.black);

            g.drawImage(bufferImage, 0, 0, null);
        }

        /**
         * AWT's default Canvas.update clears the background before calling paint. Calling paint
         * directly skips that clear, and paint covers the whole area from the buffer anyway.
         */
        public void update(Graphics g) {
            paint(g);
        }

    }

    /**
     * TransformDialog
     */
    static class TransformDialog extends JDialog implements ActionListener {

        /**
         * The editor whose path each slider transforms and whose canvas is repainted after each
         * change.
         */
        final ShapeEditor editor;

        /**
         * Direction range in the half-degree units rotateShape takes, so 720 steps make a full
         * turn.
         */
        final static int DIRECTION_MAX = 720;

        /**
         * Position sliders run from 0 up to these maxima, and the centre of 320 means no offset,
         * so the shape can shift about 320 pixels either way.
         */
        final static int POSITION_X_MAX = 640;

        final static int POSITION_Y_MAX = 640;

        /**
         * Scale and magnification sliders run from 0 up to these maxima, and the centre of 100
         * maps to a factor of 1.
         */
        final static int SCALE_MAX = 200;

        final static int SCALE_Y_MAX = 200;

        /**
         * Shear sliders run from 0 up to these maxima, and the centre of 100 maps to a shear of 0.
         */
        final static int SHEAR_MAX = 200;

        final static int SHEAR_Y_MAX = 200;

        final static int MAGNIFICATION_MAX = 200;

        final static int MIN_VALUE = 0;

        final static int POSITION_CENTER_X = 320;

        final static int POSITION_CENTER_Y = 320;

        final static int SCALE_CENTER = 100;

        final static int SHEAR_CENTER = 100;

        final static int MAGNIFICATION_CENTER = 100;

        final static int SCALE_Y_CENTER = 100;

        final static int SHEAR_Y_CENTER = 100;

        /**
         * Values most recently applied to the path. Each listener works out the change from these,
         * so one bar event applies only the difference since that bar's previous value.
         */
        double scaleX = 1;

        double scaleY = 1;

        // translation (dx, dy)
        int offsetX = 0;

        int offsetY = 0;

        // rotation
        int rotationAngle = 0;

        // scale
        double magnification = 1;

        // shear
        double shearX = 0;

        double shearY = 0;

        JLabel directionLabel;

        JLabel scaleXLabel;

        JLabel scaleYLabel;

        JLabel positionXLabel;

        JLabel positionYLabel;

        JLabel magnificationLabel;

        JLabel shearXLabel;

        JLabel shearYLabel;

        JScrollBar directionBar;

        JScrollBar positionXBar;

        JScrollBar positionYBar;

        JScrollBar scaleXBar;

        JScrollBar scaleYBar;

        JScrollBar magnificationBar;

        JScrollBar shearXBar;

        JScrollBar shearYBar;

        /**
         * Set false while resetTransforms moves the bars, so their listeners skip the transforms
         * those programmatic changes would trigger.
         */
        boolean adjustmentsEnabled = true;

        JButton okButton;

        JButton resetButton;

        /**
         * Set true by Ok and false by Reset and resetTransforms.
         */
        boolean confirmed = false;

        /**
         * Builds a modal dialog with a titled panel. Eight label-and-bar pairs sit in a grid at
         * the top, with Ok and Reset at the bottom. Each bar's listener applies its own
         * incremental transform to the editor's path and repaints the canvas. The dialog ends
         * hidden until the editor calls show.
         */
        public TransformDialog(ShapeEditor shapeEditor, Frame frame, String title) {
            super(frame, title);
            editor = shapeEditor;
            confirmed = false;
            setModal(true);
            getContentPane().setLayout(new GridLayout(1, 1));

            JPanel optionPanel = new JPanel();
            optionPanel.setLayout(new BorderLayout());
            optionPanel.setBorder(new TitledBorder("Transform Path"));

            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout());
            optionPanel.add(buttonPanel, BorderLayout.SOUTH);

            okButton = new JButton("Ok");
            resetButton = new JButton("Reset");
            okButton.addActionListener(this);
            resetButton.addActionListener(this);

            buttonPanel.add(okButton);
            buttonPanel.add(resetButton);

            JPanel labelPanel = new JPanel();
            labelPanel.setLayout(new SpacedGridLayout(10, 2, 10, 0));
            optionPanel.add(labelPanel, BorderLayout.NORTH);

            directionLabel = new JLabel("Direction", JLabel.RIGHT);

            scaleXLabel = new JLabel("Scale X", JLabel.RIGHT);

            scaleYLabel = new JLabel("Scale Y", JLabel.RIGHT);

            positionXLabel = new JLabel("Position X", JLabel.RIGHT);

            positionYLabel = new JLabel("Position Y", JLabel.RIGHT);

            magnificationLabel = new JLabel("Magnification", JLabel.RIGHT);

            shearXLabel = new JLabel("Shear X", JLabel.RIGHT);

            shearYLabel = new JLabel("Shear Y", JLabel.RIGHT);

            // The arguments are orientation, initial value, extent 1, min and max.
            // With an extent of 1 the highest value a user can reach is max - 1, so direction
            // stops at 719 half-degrees.
            directionBar = new JScrollBar(JScrollBar.HORIZONTAL, MIN_VALUE, 1, MIN_VALUE,
                    DIRECTION_MAX);
            directionBar.addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent ae) {
                    if (!adjustmentsEnabled) {
                        return;
                    }

                    // Rotates by the change only. For example, moving from 0 to 90 turns the shape
                    // by 90 half-degrees, which is 45 degrees. Moving back to 30 then applies -60.
                    int rotationDelta = directionBar.getValue() - rotationAngle;
                    rotationAngle = directionBar.getValue();
                    editor.rotateShape(rotationDelta);
                    editor.canvas.repaint();
                }
            });

            positionXBar = new JScrollBar(JScrollBar.HORIZONTAL, POSITION_CENTER_X, 1, MIN_VALUE,
                    POSITION_X_MAX);
            positionXBar.addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent ae) {
                    if (!adjustmentsEnabled) {
                        return;
                    }

                    // Offsets are measured from the bar centre. For example, a value of 350 with
                    // offsetX at 0 moves the shape by 30 and stores 30; a following 340 then moves
                    // it by -10.
                    int transDelta = positionXBar.getValue()
                            - POSITION_CENTER_X - offsetX;
                    offsetX = positionXBar.getValue() - POSITION_CENTER_X;
                    editor.translateShape(transDelta, 0);
                    editor.canvas.repaint();
                }
            });

            positionYBar = new JScrollBar(JScrollBar.HORIZONTAL, POSITION_CENTER_Y, 1, MIN_VALUE,
                    POSITION_Y_MAX);
            positionYBar.addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent ae) {
                    if (!adjustmentsEnabled) {
                        return;
                    }

                    int transDelta = positionYBar.getValue()
                            - POSITION_CENTER_Y - offsetY;
                    offsetY = positionYBar.getValue() - POSITION_CENTER_Y;
                    editor.translateShape(0, transDelta);
                    editor.canvas.repaint();
                }
            });

            scaleXBar = new JScrollBar(JScrollBar.HORIZONTAL, SCALE_CENTER, 1, MIN_VALUE, SCALE_MAX);
            scaleXBar.addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent ae) {
                    if (!adjustmentsEnabled) {
                        return;
                    }

                    double orig = scaleX;
                    // Maps the bar value v to 0.25 * ((v + 100) / 100)^2. So 100 gives 1, 0 gives
                    // 0.25 and 199 gives about 2.24. The factor never reaches zero, so dividing by
                    // the old value is defined.
                    scaleX = 0.25 * Math.pow(
                            (scaleXBar.getValue() + SCALE_CENTER) / 100.0, 2.0);
                    // Applies only the ratio to the previous factor. For example, moving from 100
                    // to 140 scales the path by 1.44 about the canvas centre.
                    double deltaScaleX = scaleX / orig;
                    editor.scaleAbout(deltaScaleX, 1, editor.canvas.canvasWidth / 2.0,
                            editor.canvas.canvasHeight / 2.0);
                    editor.canvas.repaint();
                }
            });

            scaleYBar = new JScrollBar(JScrollBar.HORIZONTAL, SCALE_Y_CENTER, 1, MIN_VALUE,
                    SCALE_Y_MAX);
            scaleYBar.addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent ae) {
                    if (!adjustmentsEnabled) {
                        return;
                    }

                    double orig = scaleY;
                    scaleY = 0.25 * Math.pow(
                            (scaleYBar.getValue() + SCALE_Y_CENTER) / 100.0, 2.0);
                    double deltaScaleY = scaleY / orig;
                    editor.scaleAbout(1, deltaScaleY, editor.canvas.canvasWidth / 2.0,
                            editor.canvas.canvasHeight / 2.0);
                    editor.canvas.repaint();
                }
            });

            magnificationBar = new JScrollBar(JScrollBar.HORIZONTAL, MAGNIFICATION_CENTER, 1,
                    MIN_VALUE, MAGNIFICATION_MAX);
            magnificationBar.addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent ae) {
                    if (!adjustmentsEnabled) {
                        return;
                    }

                    double orig = magnification;
                    // Same mapping as the scale bars, but applied equally to both axes as the
                    // ratio to its own previous value. It multiplies with whatever Scale X and
                    // Scale Y have already applied.
                    magnification = 0.25 * Math.pow(
                            (magnificationBar.getValue() + MAGNIFICATION_CENTER)
                                    / 100.0, 2.0);
                    double deltaScale = magnification / orig;
                    editor.scaleAbout(deltaScale, deltaScale,
                            editor.canvas.canvasWidth / 2.0,
                            editor.canvas.canvasHeight / 2.0);
                    editor.canvas.repaint();
                }
            });

            shearXBar = new JScrollBar(JScrollBar.HORIZONTAL, SHEAR_CENTER, 1, MIN_VALUE, SHEAR_MAX);
            shearXBar.addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent ae) {
                    if (!adjustmentsEnabled) {
                        return;
                    }

                    double orig = shearX;
                    // Maps the bar value to v / 100 - 1, so 100 gives 0, 150 gives 0.5 and 0 gives
                    // -1. Two X shears in a row about the same centre add up, so applying only the
                    // difference keeps the total equal to the bar's value.
                    shearX = (shearXBar.getValue() / 100.0 - 1);
                    double deltaShear = shearX - orig;
                    editor.shearAbout(deltaShear, 0, editor.canvas.canvasWidth / 2.0,
                            editor.canvas.canvasHeight / 2.0);
                    editor.canvas.repaint();
                }
            });

            shearYBar = new JScrollBar(JScrollBar.HORIZONTAL, SHEAR_Y_CENTER, 1, MIN_VALUE,
                    SHEAR_Y_MAX);
            shearYBar.addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent ae) {
                    if (!adjustmentsEnabled) {
                        return;
                    }

                    double orig = shearY;
                    // Same mapping as Shear X, applied as a vertical shear of the difference about
                    // the canvas centre.
                    shearY = (shearYBar.getValue() / 100.0 - 1);
                    double deltaShear = shearY - orig;
                    editor.shearAbout(0, deltaShear, editor.canvas.canvasWidth / 2.0,
                            editor.canvas.canvasHeight / 2.0);
                    editor.canvas.repaint();
                }
            });

            // Pairs are added label first, then bar, so each row of the grid reads as a label
            // beside its bar.
            labelPanel.add(directionLabel);
            labelPanel.add(directionBar);

            labelPanel.add(positionXLabel);
            labelPanel.add(positionXBar);

            labelPanel.add(positionYLabel);
            labelPanel.add(positionYBar);

            labelPanel.add(scaleXLabel);
            labelPanel.add(scaleXBar);

            labelPanel.add(scaleYLabel);
            labelPanel.add(scaleYBar);

            labelPanel.add(magnificationLabel);
            labelPanel.add(magnificationBar);

            labelPanel.add(shearXLabel);
            labelPanel.add(shearXBar);

            labelPanel.add(shearYLabel);
            labelPanel.add(shearYBar);

            JPanel hintPanel = new JPanel();
            hintPanel.setLayout(new FlowLayout());
            optionPanel.add(hintPanel, BorderLayout.WEST);

            getContentPane().add(optionPanel);
            pack();
            hide();
        }

        /**
         * Ok closes the dialog. Reset brings back the snapshot and the bars' centres but keeps the
         * dialog open.
         */
        public void actionPerformed(java.awt.event.ActionEvent event) {
            // Only the Ok and Reset buttons register this listener, so the source cast holds and
            // the button text selects the branch.
            JButton button = (JButton) event.getSource();

            if (button.getLabel().equals("Ok")) {
                confirmed = true;
                hide();
            } else if (button.getLabel().equals("Reset")) {
                confirmed = false;
                // restoreShape must come before resetTransforms, because resetTransforms takes a
                // new snapshot; the reverse order would save the transformed path and lose the
                // original.
                restoreShape();
                resetTransforms();
                editor.canvas.repaint();
            }
        }

        /**
         * Zeroes the stored transform values, moves every bar back to its start with the listeners
         * muted, and then snapshots the current path. After this, the first move of any bar
         * transforms from the shape as it now stands.
         */
        public void resetTransforms() {
            confirmed = false;
            rotationAngle = 0;
            // Both expressions evaluate to 0, matching bars placed at their centres.
            offsetX = POSITION_CENTER_X - POSITION_CENTER_X;
            offsetY = POSITION_CENTER_Y - POSITION_CENTER_Y;
            scaleX = 1;
            scaleY = 1;
            magnification = 1;
            shearX = 0;
            shearY = 0;
            // Muting is needed because setValue fires the adjustment listeners, which would
            // otherwise transform the path while the bars are being reset.
            adjustmentsEnabled = false;
            directionBar.setValue(0);
            positionXBar.setValue(POSITION_CENTER_X);
            positionYBar.setValue(POSITION_CENTER_Y);
            scaleXBar.setValue(SCALE_CENTER);
            scaleYBar.setValue(SCALE_Y_CENTER);
            magnificationBar.setValue(MAGNIFICATION_CENTER);
            shearXBar.setValue(SHEAR_CENTER);
            shearYBar.setValue(SHEAR_Y_CENTER);
            adjustmentsEnabled = true;
            // The snapshot is taken last, after the bars are back at their centres.
            saveShape();
        }

        // restore shape to initial state before dialog was invoked
        public void restoreShape() {

            // Without a snapshot the current path stays. A restored path replaces editor.path,
            // which the canvas reads on its next repaint.
            if (editor.savedPath != null) {
                editor.path = (BezierPath) editor.savedPath.clone();
            }
        }

        // saves the current path in case we want to revert back to this shape
        public void saveShape() {
            // Cleared first so that a null path leaves no older snapshot behind for restoreShape
            // to bring back.
            editor.savedPath = null;

            if (editor.path != null) {
                editor.savedPath = (BezierPath) editor.path.clone();
            }
        }
    }
}
