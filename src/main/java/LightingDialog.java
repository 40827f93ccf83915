/*
 * Collects settings for two lights: three position values per light from scroll bars, a color per
 * light, an on/off flag kept as the int lighting, and a lighting type. Each control's listener
 * writes straight into its field as the user acts. updateControls goes the other way: it pushes
 * the fields back into the controls and enables or disables them according to lighting.
 * setSettings loads the fields from a StylePreview or from fixed defaults and then calls
 * updateControls. After the modal show returns, a caller reads confirmed and the fields; Cancel
 * only clears confirmed, so fields the user already changed keep their new values.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog for two lights: position bars, colors, an on/off flag and a lighting type from 0 to
 * 9. Call setSettings before each show so the controls match the fields.
 */
class LightingDialog extends JDialog implements ActionListener{

    JLabel light1XLabel;
    JLabel light1YLabel;
    JLabel light1ZLabel;
    JLabel light2XLabel;
    JLabel light2YLabel;
    JLabel light2ZLabel;
    /**
     * Three position bars per light, each writing its own field as it moves.
     */
    JScrollBar light1XBar;
    JScrollBar light1YBar;
    JScrollBar light1ZBar;
    JScrollBar light2XBar;
    JScrollBar light2YBar;
    JScrollBar light2ZBar;
    /**
     * Upper bound passed to every bar; with an extent of 1, the highest value a bar can hold is
     * maxAngle - 1, which is 359.
     */
    static int maxAngle=360;
    /**
     * Position fields, written by the bar listeners and pushed back into the bars by
     * updateControls.
     */
    int light1X=0;
    int light1Y=0;
    int light1Z=0;
    int light2X=0;
    int light2Y=0;
    int light2Z=0;

    JButton light1ColorButton;
    JButton light2ColorButton;
    JCheckBox applyLightingBox;
    JComboBox lightingTypeCombo;
    JLabel color1Swatch;
    JLabel color2Swatch;


    JButton okButton;
    JButton cancelButton;
    /**
     * Set true only by Ok; Cancel and setSettings clear it, so a caller checks it after the modal
     * show returns.
     */
    boolean confirmed=false;
    Color light1Color=Color.white;
    Color light2Color=Color.white;
    /**
     * Index chosen in lightingTypeCombo, 0 to 9.
     */
    int lightingType=0;
    /**
     * 1 when the Apply Lighting box is checked and 0 when it is not; updateControls treats any
     * value above 0 as on.
     */
    int lighting=0;

    public LightingDialog(Frame owner,String title) {
        super(owner,title);
        setModal(true);

        // GridLayout(1, 1) stretches the single titled root panel over the whole content pane.
        getContentPane().setLayout(new GridLayout(1, 1));

        JPanel root=new JPanel();
        root.setLayout(new BorderLayout());
        root.setBorder(new TitledBorder("Lighting Parameters"));
        //Create button panel
        JPanel buttonPanel=new JPanel();
        buttonPanel.setLayout(new FlowLayout());

        //Add ok and cancel buttons to panel
        root.add(buttonPanel, BorderLayout.SOUTH);
        okButton = new JButton("Ok");
        cancelButton = new JButton("Cancel");
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        JPanel colorPanel=new JPanel();
        // The add calls further down go in label-then-control pairs, starting with the check box
        // and a blank filler label.
        colorPanel.setLayout(new SpacedGridLayout(11, 2, 10, 0));
        root.add(colorPanel,BorderLayout.CENTER);

        // A JLabel is transparent by default, so setOpaque(true) is needed for its background
        // color to paint; the swatch shows only a color, no text.
        color1Swatch=new JLabel("");
        color1Swatch.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        color1Swatch.setBackground(Color.white);
        color1Swatch.setOpaque(true);

        color2Swatch=new JLabel("");
        color2Swatch.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        color2Swatch.setBackground(Color.white);
        color2Swatch.setOpaque(true);

        light1XLabel = new JLabel("Light1 X-position",JLabel.RIGHT);
        light1YLabel = new JLabel("Light1 Y-position",JLabel.RIGHT);
        light1ZLabel = new JLabel("Light1 Z-position",JLabel.RIGHT);

        light2XLabel = new JLabel("Light2 X-position",JLabel.RIGHT);
        light2YLabel = new JLabel("Light2 Y-position",JLabel.RIGHT);
        light2ZLabel = new JLabel("Light2 Z-position",JLabel.RIGHT);


        // Value 0, visible extent 1, range 0 to maxAngle.
        light1XBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, maxAngle);
        light1XBar.addAdjustmentListener(
                             new AdjustmentListener()
                             {
                                 public void adjustmentValueChanged
                                               (AdjustmentEvent e)
                                 {
                                     // Also runs when updateControls sets the bar, so the field
                                     // ends up holding the bar's value, which may have been
                                     // clamped.
                                     light1X=light1XBar.getValue();
                                 }
                             }
                             );

        light1YBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, maxAngle);
        light1YBar.addAdjustmentListener(
                             new AdjustmentListener()
                             {
                                 public void adjustmentValueChanged
                                               (AdjustmentEvent e)
                                 {
                                     light1Y=light1YBar.getValue();
                                 }
                             }
                             );

        light1ZBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, maxAngle);
        light1ZBar.addAdjustmentListener(
                             new AdjustmentListener()
                             {
                                 public void adjustmentValueChanged
                                               (AdjustmentEvent e)
                                 {
                                     light1Z=light1ZBar.getValue();
                                 }
                             }
                             );

        light2XBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, maxAngle);
        light2XBar.addAdjustmentListener(
                             new AdjustmentListener()
                             {
                                 public void adjustmentValueChanged
                                               (AdjustmentEvent e)
                                 {
                                     light2X=light2XBar.getValue();
                                 }
                             }
                             );

        light2YBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, maxAngle);
        light2YBar.addAdjustmentListener(
                             new AdjustmentListener()
                             {
                                 public void adjustmentValueChanged
                                               (AdjustmentEvent e)
                                 {
                                     light2Y=light2YBar.getValue();
                                 }
                             }
                             );

        light2ZBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, maxAngle);
        light2ZBar.addAdjustmentListener(
                             new AdjustmentListener()
                             {
                                 public void adjustmentValueChanged
                                               (AdjustmentEvent e)
                                 {
                                     light2Z=light2ZBar.getValue();
                                 }
                             }
                             );

        light1ColorButton=new JButton("Light 1 Color");
        light1ColorButton.addActionListener(
                             new ActionListener()
                             {
                                 public void actionPerformed(ActionEvent e)
                                 {
                                     Color c;
                                     // A null result from cancelling the chooser keeps the old
                                     // color, and the swatch is refreshed either way.
                                     c=JColorChooser.showDialog(null,"Choose Color",light1Color);
                                     if(c!=null){
                                         light1Color=c;
                                     }
                                     color1Swatch.setBackground(light1Color);
                                 }
                             }
                             );
        light2ColorButton=new JButton("Light 2 Color");
        light2ColorButton.addActionListener(
                             new ActionListener()
                             {
                                 public void actionPerformed(ActionEvent e)
                                 {
                                     Color c;
                                     c=JColorChooser.showDialog(null,"Choose Color",light2Color);
                                     if(c!=null){
                                         light2Color=c;
                                     }
                                     color2Swatch.setBackground(light2Color);
                                 }
                             }
                             );

        // Starts checked, but setSettings and updateControls overwrite this from lighting.
        applyLightingBox=new JCheckBox("Apply Lighting");
        applyLightingBox.setSelected(true);
        applyLightingBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                try{
                    if(applyLightingBox.isSelected()){
                        lighting=1;
                    }else{
                        lighting=0;
                    }
                }catch(Exception ex){}
                // Reapplies every field to the controls, so the bars, buttons, labels and combo
                // are enabled or disabled to match the new flag.
                updateControls();
            }
        });

        lightingTypeCombo=new JComboBox();
        // Items are the strings "0" to "9". updateControls selects by the same string, so a type
        // outside 0 to 9 leaves the selection unchanged.
        for(int i=0;i<10;i++){
            lightingTypeCombo.addItem((String.valueOf(i)));
        }
        // Starts at "0", matching the lightingType default.
        lightingTypeCombo.setSelectedItem("0");
        lightingTypeCombo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                try{
                    // If parsing fails, lightingType keeps its previous value.
                    String s=(String)((JComboBox)(e.getSource())).getSelectedItem();
                    lightingType=Integer.parseInt(s);
                }catch(Exception ex){}
            }
        });
        colorPanel.add(applyLightingBox);
        colorPanel.add(new JLabel(""));
        colorPanel.add(light1XLabel);
        colorPanel.add(light1XBar);
        colorPanel.add(light1YLabel);
        colorPanel.add(light1YBar);
        colorPanel.add(light1ZLabel);
        colorPanel.add(light1ZBar);
        colorPanel.add(light2XLabel);
        colorPanel.add(light2XBar);
        colorPanel.add(light2YLabel);
        colorPanel.add(light2YBar);
        colorPanel.add(light2ZLabel);
        colorPanel.add(light2ZBar);
        colorPanel.add(color1Swatch);
        colorPanel.add(light1ColorButton);
        colorPanel.add(color2Swatch);
        colorPanel.add(light2ColorButton);
        colorPanel.add(new JLabel("Lighting Type",JLabel.RIGHT));
        colorPanel.add(lightingTypeCombo);
        getContentPane().add(root);

        pack();
        hide();
    }

    /**
     * Only Ok and Cancel reach this handler, because the color buttons, check box and combo have
     * their own listeners. The source is cast to JButton and matched by label text.
     */
    public void actionPerformed(ActionEvent e) {
		//Event handler
        JButton button = (JButton) (e.getSource());
        if (button.getLabel().equals("Ok")){
            confirmed=true;
            hide();
        }
        else if (button.getLabel().equals("Cancel")){
            confirmed=false;
            hide();
        }
	}

    /**
     * Runs the dialog alone with defaults. setSize replaces the size chosen by pack, and closing
     * the window exits the process.
     */
    public static void main(String args[]){
        JFrame filler=new JFrame();
        LightingDialog ld=new LightingDialog(filler,"Lighting");
        ld.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				System.exit(0);
			}
		});
        ld.setSettings(null);
        ld.setSize(320,300);
        ld.show();
    }


    /**
     * Copies all ten values from a StylePreview, or loads defaults when given null, and then
     * pushes them into the controls. The defaults switch lighting off and place light 1 at 0, 90,
     * 180 and light 2 at 360, 90, 180. Since 360 is past the bar's top value of 359,
     * updateControls clamps the bar, and when that changes the bar, its listener stores 359 in
     * light2X.
     */
    public void setSettings(StylePreview settings){
        if(settings!=null){
            lightingType=settings.lightingType;
            light1Color=settings.lighting1Color;
            light2Color=settings.lighting2Color;
            lighting=settings.applyLighting;
            light1X=settings.lighting1X;
            light1Y=settings.lighting1Y;
            light1Z=settings.lighting1Z;
            light2X=settings.lighting2X;
            light2Y=settings.lighting2Y;
            light2Z=settings.lighting2Z;
        }else{
            lightingType=0;
            light1Color=Color.white;
            light2Color=Color.white;
            lighting=0;
            light1X=0;
            light1Y=90;
            light1Z=180;
            light2X=360;
            light2Y=90;
            light2Z=180;
        }
        // Runs after every field is set and before confirmed is cleared, because its setValue
        // calls can fire the bar listeners, which rewrite the fields.
        updateControls();
        confirmed=false;
    }

    /**
     * Pushes lighting, lightingType, both colors and the six positions from the fields into the
     * controls. When lighting is 0 or below, the combo, color buttons, bars and their labels are
     * disabled. The check box stays enabled so the user can turn lighting back on.
     */
    public void updateControls(){
        if(lighting>0){
            // Selecting the box from code fires no action event, so this does not loop back into
            // the box's listener and updateControls.
            applyLightingBox.setSelected(true);
            lightingTypeCombo.setEnabled(true);
            light1ColorButton.setEnabled(true);
            light2ColorButton.setEnabled(true);
            light1XBar.setEnabled(true);
            light1YBar.setEnabled(true);
            light1ZBar.setEnabled(true);
            light2XBar.setEnabled(true);
            light2YBar.setEnabled(true);
            light2ZBar.setEnabled(true);
            light1XLabel.setEnabled(true);
            light1YLabel.setEnabled(true);
            light1ZLabel.setEnabled(true);
            light2XLabel.setEnabled(true);
            light2YLabel.setEnabled(true);
            light2ZLabel.setEnabled(true);
        }else{
            applyLightingBox.setSelected(false);
            lightingTypeCombo.setEnabled(false);
            light1ColorButton.setEnabled(false);
            light2ColorButton.setEnabled(false);
            light1XBar.setEnabled(false);
            light1YBar.setEnabled(false);
            light1ZBar.setEnabled(false);
            light2XBar.setEnabled(false);
            light2YBar.setEnabled(false);
            light2ZBar.setEnabled(false);
            light1XLabel.setEnabled(false);
            light1YLabel.setEnabled(false);
            light1ZLabel.setEnabled(false);
            light2XLabel.setEnabled(false);
            light2YLabel.setEnabled(false);
            light2ZLabel.setEnabled(false);
        }
        lightingTypeCombo.setSelectedItem(String.valueOf(lightingType));
        color1Swatch.setBackground(light1Color);
        color2Swatch.setBackground(light2Color);
        // Disabled bars still receive the stored values, so switching lighting on later shows the
        // positions already in the fields.
        light1XBar.setValue( light1X);
        light1YBar.setValue( light1Y);
        light1ZBar.setValue( light1Z);
        light2XBar.setValue( light2X);
        light2YBar.setValue( light2Y);
        light2ZBar.setValue( light2Z);


    }
}
