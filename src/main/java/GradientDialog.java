/*
 * Lets the user pick a two-color gradient: an angle from 0 to 359, a ratio from 0 to 99 and two
 * colors, with a small round preview redrawn on each change. The fields angle, ratio, color1 and
 * color2 are shared state. The scroll bar listeners and color buttons write them, and the nested
 * GradientPreview reads them through its dialog reference each time it paints. A caller calls
 * setParameters, shows the modal dialog, and after show returns checks confirmed before reading
 * the four fields.
 */
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.border.TitledBorder;

// A dialog to allow the user to set the gradient color settings.

class GradientDialog extends JDialog implements ActionListener{

    /**
     * Angle in degrees, kept in step with angleBar; the preview reads it on each paint.
     */
    int angle=0;
    Color color1=Color.blue;
    Color color2=Color.white;
    /**
     * Ratio from 0 to 99 as set by ratioBar; at 50 both gradient ends sit the full radius from the
     * preview's center.
     */
    int ratio=50;

    JLabel directionLabel;
    JLabel ratioLabel;
    GradientPreview preview;

    JScrollBar ratioBar;
    JScrollBar angleBar;

    JButton okButton;
    JButton cancelButton;
    JButton color1Button;
    JButton color2Button;

    /**
     * Set true only by Ok; Cancel, reset and setParameters clear it.
     */
    boolean confirmed=false;

    public GradientDialog(Frame owner,String title) {
        super(owner,title);
        setModal(true);

        getContentPane().setLayout(new GridLayout(1, 1));

        JPanel root=new JPanel();
        root.setLayout(new BorderLayout());
        root.setBorder(new TitledBorder("Gradient"));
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
        colorPanel.setLayout(new FlowLayout());
        root.add(colorPanel,BorderLayout.NORTH);
        color1Button=new JButton("Color 1");
        color2Button=new JButton("Color 2");
        color1Button.addActionListener(this);
        color2Button.addActionListener(this);

        colorPanel.add(color1Button);
        colorPanel.add(color2Button);

        directionLabel=new JLabel("Direction",JLabel.RIGHT);
        ratioLabel=new JLabel("Ratio",JLabel.RIGHT);

        JPanel anglePanel=new JPanel();
        anglePanel.setLayout(new FlowLayout());
        root.add(anglePanel,BorderLayout.CENTER);

        // Value 0, extent 1, range 0 to 360, so the largest value the bar can hold is 359.
        angleBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, 360);
        angleBar.addAdjustmentListener(
                             new AdjustmentListener()
                             {
                                 public void adjustmentValueChanged
                                               (AdjustmentEvent e)
                                 {
                                     // The field is written before the repaint because the preview
                                     // paints from the dialog fields, not from the bar.
                                     angle=angleBar.getValue();
                                     preview.repaint();
                                 }
                             }
                             );
        ratioBar = new JScrollBar(JScrollBar.HORIZONTAL, 50, 1, 0, 100);
        ratioBar.addAdjustmentListener(
                             new AdjustmentListener()
                             {
                                 public void adjustmentValueChanged
                                               (AdjustmentEvent e)
                                 {
                                     ratio=ratioBar.getValue();
                                     preview.repaint();
                                 }
                             }
                             );
        colorPanel.add(directionLabel);
        colorPanel.add(angleBar);
        colorPanel.add(ratioLabel);
        colorPanel.add(ratioBar);


        JPanel previewPanel=new JPanel();
        previewPanel.setLayout(new FlowLayout());
        root.add(previewPanel,BorderLayout.WEST);
        preview=new GradientPreview(this);
        previewPanel.add(preview);

        getContentPane().add(root);

        pack();
        hide();
    }

    public void actionPerformed(ActionEvent e) {
		//Event handler
        JButton button = (JButton) (e.getSource());
        // Branches on the button's label text, so renaming a button without changing the matching
        // string here leaves that button with no action.
        if (button.getLabel().equals("Ok")){
            confirmed=true;
            angle=angleBar.getValue();
            ratio=ratioBar.getValue();
            hide();
        }
        else if (button.getLabel().equals("Cancel")){
            // Cancel only clears confirmed; angle, ratio and colors already changed by the bars or
            // color buttons keep their new values.
            confirmed=false;
            hide();
        }else if (button.getLabel().equals("Color 1")){
            Color c;
            try{
                // showDialog blocks until the chooser closes and returns null on cancel, which
                // keeps color1 as it was; an exception also leaves it unchanged.
                c=JColorChooser.showDialog(this,
                                           "Choose Font Color",
                                           color1
                                           );
                if(c!=null){
                    color1=c;
                    preview.repaint();
                }
            }catch(Exception ex){}
        }else if (button.getLabel().equals("Color 2")){
            Color c;
            try{
                c=JColorChooser.showDialog(this,
                                           "Choose Font Color",
                                           color2
                                           );
                if(c!=null){
                    color2=c;
                    preview.repaint();
                }
            }catch(Exception ex){}
        }
	}

    public void reset(){
        confirmed=false;
    }

    /**
     * Loads values before showing, and null colors are allowed because paint replaces them.
     * setValue clamps to the bar's range, so 360 becomes 359 on the angle bar. When the bar's
     * value actually changes, its listener copies the clamped number back into the field and
     * repaints.
     */
    public void setParameters(int angle,Color color1,Color color2,int ratio){
        confirmed=false;
        this.angle=angle;
        this.color1=color1;
        this.color2=color2;
        this.ratio=ratio;
        angleBar.setValue(angle);
        ratioBar.setValue(ratio);
    }
    
    /**
     * A 50 by 50 canvas that draws into its own ARGB image and then copies that image to the
     * screen, reading angle, ratio and colors from the owning dialog at paint time.
     */
    public static class GradientPreview extends Canvas{
    
        private final GradientDialog dialog;
    
        BufferedImage image;
        Graphics2D imageGraphics;

        public GradientPreview(GradientDialog dialog){
            this.dialog = dialog;
            image=null;
            setSize(50,50);
    
            image=new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);
            imageGraphics=image.createGraphics();
            imageGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, 
                      RenderingHints.VALUE_RENDER_QUALITY);
        }


        public void paint(Graphics g)
        {
            int w=getWidth();
            int h=getHeight();

            // Gradient ends lie up to r = 20 pixels from the center. factor maps ratio 0 to 1,
            // ratio 50 to 0 and ratio 99 to -0.98, and distance is how far the nearer end reaches
            // as a share of r.
            double r=0.4*50;
            double factor=(50-dialog.ratio)/50.0;
            double distance=1.0-Math.abs(factor);

            // Center of the 50x50 preview image
            int midX=25;
            int midY=25;
            double rangle=dialog.angle*3.141592654/180.0;

            // The casts truncate toward zero. At angle 0, x = -20 and y = 0; at angle 90, cos is
            // only nearly zero, so x truncates to 0 and y = 20, which points down on screen.
            double x=(int)(-r*Math.cos(rangle));
            double y=(int)( r*Math.sin(rangle));

            int x1=0;
            int x2=0;
            int y1=0;
            int y2=0;
            // For ratio 50 or more, color1's end sits the full radius out and color2's end is
            // pulled in by distance; below 50 it is the other way round. At angle 0, ratio 50 puts
            // color1 at (45,25) and color2 at (5,25), while ratio 0 puts color1 at the center
            // (25,25) and color2 at (5,25).
            if(factor<=0){
                x1=-(int)x;
                y1=-(int)y;
                x2=(int)(x*distance);
                y2=(int)(y*distance);
            }else{
                x1=-(int)(x*distance);
                y1=-(int)(y*distance);
                x2=(int)x;
                y2=(int)y;
            }
            x1+=midX;
            x2+=midX;
            y1+=midY;
            y2+=midY;

            // Null colors are replaced by the defaults and written back into the dialog's fields.
            if(dialog.color1==null){
                dialog.color1=Color.blue;
            }
            if(dialog.color2==null){
                dialog.color2=Color.white;
            }

            GradientPaint gp = new GradientPaint(x1,y1, dialog.color1,
                                                      x2,y2, dialog.color2);

            imageGraphics.setPaint(gp);
            // The oval is inset 5 pixels from the canvas size but drawn into the fixed 50 by 50
            // image, so on a larger canvas it would be clipped.
            imageGraphics.fillOval(5,5,w-10,h-10);
            imageGraphics.setColor(Color.black);
            imageGraphics.drawOval(5,5,w-10,h-10);

            g.drawImage(image,0,0,null);
        }

        /**
         * Skips the background clear that the default AWT update does before painting, which
         * avoids a flash between repaints.
         */
        public void update(Graphics g){
           paint(g);
        }
    }
}
