import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/** Wizard for creating button panel */
class ButtonWizard extends JDialog implements ActionListener, Runnable
{
    private String title;
    /**
     * Current wizard step as set by setStep. Steps 1 and 2 enable their own panel, and any other
     * value disables both. Cancel removes the host's current button only when this is above 1.
     */
    int step = 1;
    /**
     * Chooses which image the worker thread builds: the step 1 Create button sets 0 and the step 2
     * Create button and startCreatingOver set 1; run branches on this value together with whether
     * simple exists yet.
     */
    int mode = 0;

    /**
     * Root panel with a null layout, so every child below must get explicit bounds or it ends up
     * with zero size and does not show; run later hands this panel to the preview through
     * addWizardPanel.
     */
    JPanel mainPanel;
    
    JPanel step1Panel;
    JPanel step2Panel;
    JPanel optionPanel;
    JPanel buttonPanel;

    JLabel step1Label;
    JLabel step1HintLabel;
    JLabel exitImageLabel;
    JButton exitSelectButton;
    JButton exitCreateButton;
    JLabel step2Label;
    JLabel step2HintLabel;
    JLabel overImageLabel;
    JButton overSelectButton;
    JButton overCreateButton;
    JButton doneButton;
    JButton cancelButton;

    TitledBorder step1Border;
    TitledBorder step2Border;

    JTextField exitImageField;
    JTextField overImageField;

    /**
     * Created only by the first run on the worker thread; later runs reuse the same instance and
     * only reinitialize it.
     */
    Simple simple = null;

    /**
     * May be null, as main passes null, but every Select, Create, Done and Cancel handler calls
     * into it, so those actions need a real editor.
     */
    AppletEditor host = null;
    
    
    public ButtonWizard(Frame parent, String title, AppletEditor anEditor)
    {
	// anEditor may be null now--its used in main()
        super(parent, title);
        // Being modal, a setVisible(true) call blocks the calling thread until the dialog is
        // hidden, which includes the call at the end of run.
        setModal(true);
	host = anEditor;

        /*
         * define bottom panel
         */
        mainPanel = new JPanel();
	mainPanel.setLayout(null);

	/*
	 * define panel for step 1
	 */
        int leftMarg = 120;
	step1Border = new TitledBorder("Step 1");
	step2Border = new TitledBorder("Step 2");
	step1Panel = new JPanel();
	step1Panel.setLayout(null);
	step1Panel.setBorder(step1Border);
	// The two step panels stack vertically: step 1 spans y 5 to 155 and step 2 spans y 155 to 305.
	step1Panel.setBounds(5,5,480,150);

	step1Label = new JLabel("Provide an image to display "
			+ "when the mouse is NOT placed over the button.");
	step1Label.setBounds(10,10,480,20);
	step1Panel.add(step1Label);
	// This later setBounds is the one in effect, so the label sits at y 25, just above the hint at
	// y 40.
	step1Label.setBounds(10,25,480,20);
	step1HintLabel = new JLabel("You can Select an existing image "
			+ "or Create one.");
	step1HintLabel.setBounds(10,40,480,20);
	step1Panel.add(step1HintLabel);

	exitImageLabel = new JLabel("Mouse Exit Image : ");
	exitImageLabel.setBounds(leftMarg,70,480,20);
	step1Panel.add(exitImageLabel);

	exitImageField = new JTextField("", 50);
	// Under the null layout these bounds fix the width at 130 pixels, so the 50 columns only set a
	// preferred size that nothing reads.
	exitImageField.setBounds(leftMarg+120,70,130,20);
	step1Panel.add(exitImageField);

	exitSelectButton = new JButton("Select");
	exitSelectButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// A null path leaves the wizard at step 1 with nothing changed; otherwise the path is
		// shown, step 2 becomes active, and the host selects the first frame.
		String imagePath = host.addImageButton();
		if(imagePath != null) {
		    exitImageField.setText(imagePath);
		    setStep(2);
		    host.selectFirstFrame();
		}
	    }
	});
	exitSelectButton.setBounds(leftMarg+60,110,70,25);
	step1Panel.add(exitSelectButton);

	exitCreateButton = new JButton("Create");
	exitCreateButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// mode is set before the thread starts so that run reads 0 and takes one of the branches
		// that build the mouse-exit image.
		mode = 0;
		host.selectFirstFrame();
		(new Thread(ButtonWizard.this)).start();
	    }
	});
	exitCreateButton.setBounds(leftMarg+150,110,80,25);
	step1Panel.add(exitCreateButton);
	mainPanel.add(step1Panel);


	/*
	 * define panel for step 2
	 */
	step2Panel = new JPanel();
	step2Panel.setLayout(null);
	step2Panel.setBorder(step2Border);
	step2Panel.setBounds(5,155,480,150);

	step2Label = new JLabel("Provide an image to display "
			+ "when the mouse is placed over the button.");
	step2Label.setBounds(10,10,480,20);
	step2Panel.add(step2Label);
	step2Label.setBounds(10,25,480,20);
	step2HintLabel = new JLabel("The image size must be the "
			+ "same as the one specified in Step 1.");
	step2HintLabel.setBounds(10,40,480,20);
	step2Panel.add(step2HintLabel);

	overImageLabel = new JLabel("Mouse Over Image : ");
	overImageLabel.setBounds(leftMarg,70,480,20);
	step2Panel.add(overImageLabel);

	overImageField = new JTextField("", 50);
	overImageField.setBounds(leftMarg+120,70,130,20);
	step2Panel.add(overImageField);

	overSelectButton = new JButton("Select");
	overSelectButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		String imagePath = host.chooseImageFile();
		// This uses chooseImageFile rather than addImageButton. A null result keeps the wizard in
		// step 2, while step 3 disables both panels and leaves only Done and Cancel.
		if(imagePath != null) {
		    overImageField.setText(imagePath);
		setStep(3);
		host.selectSecondFrame();
		}
	    }
	});
	overSelectButton.setBounds(leftMarg+60,110,70,25);
	step2Panel.add(overSelectButton);

	overCreateButton = new JButton("Create");
	overCreateButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	        host.selectSecondFrame();
		// Setting 1 before starting the thread makes run take a branch that sizes the image from
		// the host's current image width and height.
		mode = 1;
		(new Thread(ButtonWizard.this)).start();
	    }
	});
	overCreateButton.setBounds(leftMarg+150,110,80,25);
	step2Panel.add(overCreateButton);
	mainPanel.add(step2Panel);

	/*
	 * buttons
	 */
	doneButton = new JButton("Done");
	doneButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e)
	    {
		// Done leaves the step and both path fields as they are; only reset clears them for the
		// next use.
		host.hideWizard();
	    }
        });
	// buttonPanel keeps JPanel's default FlowLayout, so the layout manager places this button and
	// these bounds do not decide where it appears.
	doneButton.setBounds(100,15,100,25);
	// These command strings are the ones compared in actionPerformed below.
	doneButton.setActionCommand("Done");

	cancelButton = new JButton("Cancel");
	cancelButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e)
	    {
	        // A step above 1 means an image was already chosen, so the button added for it is
	        // removed before hiding.
	        if(step > 1) {
	            host.removeCurrentButton();
	        }
		host.hideWizard();
	    }
        });
	cancelButton.setBounds(130,15,80,25);
	cancelButton.setActionCommand("Cancel");

	buttonPanel = new JPanel();
	buttonPanel.add(doneButton);
	buttonPanel.add(cancelButton);

	// Placed under the step panels: y 320 to 370, inside the 400-pixel dialog height that main
	// sets.
	buttonPanel.setBounds(5,320,480,50);
	mainPanel.add(buttonPanel);

        getContentPane().add(mainPanel);
    }

    public void actionPerformed(ActionEvent e)
    {
        if(e.getActionCommand().equals("Done"))
        {}
        else if(e.getActionCommand().equals("Cancel"))
        {}
    }

    /**
     * Same as the step 2 Create button except that it does not ask the host to select the second
     * frame first.
     */
    public void startCreatingOver()
    {
        mode = 1;
	(new Thread(this)).start();
    }
    
    public static void main(String[] args)
    {
        // The frame is never shown; it only serves as the owner of the dialog.
        JFrame topFrame = new JFrame();

        ButtonWizard wizard = new ButtonWizard(topFrame,
				"Button Wizard", null);
	wizard.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent wev) {
            // Closing the standalone wizard ends the JVM, since no other window of this launch
            // remains.
            System.exit(0);
          }
        });

	wizard.setSize(500, 400);
	// Without this call every control would stay enabled, because the step field starts at 1 but
	// setStep has never run to apply it.
	wizard.reset();
        wizard.setVisible(true);
    }
    
    /**
     * Clears both paths and returns to step 1; simple and the preview are kept, so the next Create
     * reuses them.
     */
    public void reset()
    {
	exitImageField.setText("");
	overImageField.setText("");
	setStep(1);
    }

    /**
     * On the first call, with simple still null, it builds Simple and the ButtonMakerPanel behind
     * a progress window and moves the content pane to a BorderLayout with the preview in the
     * center; on later calls it resets the existing Simple and shows the preview again. Mode 0
     * passes size 0 by 0 with options "indep","dep", while other modes pass the host's image size
     * with "dep","dep", matching the step 2 rule that both images share one size.
     */
    public void run()
    {

        // started by the Create buttons and startCreatingOver()
        if(simple == null && mode == 0)
        {
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            int width = 200; 
            int height = 80;  
            int windowWidth = 200;
            int windowHeight = 60;
            int startx = 0;
            int starty = 0;
            if(d.width > width) {
                // Centers the loader, e.g. on a 1920 by 1080 screen startx = (1920 - 200) / 2 =
                // 860 and starty = (1080 - 80) / 2 = 500; a screen no larger than the box leaves
                // 0.
                startx = (d.width - width) / 2;
            }
            if(d.height > height) {
                starty = (d.height - height) / 2;
            }
            ProgressCounter pc = new ProgressCounter();
            ProgressFrame loader = new ProgressFrame(pc);
            // The window is sized windowWidth by windowHeight (200x60), while the centering above
            // used height 80.
            loader.setBounds(startx, starty, windowWidth, windowHeight);
            loader.toFront();
            loader.setVisible(true);
            // Simple.preview is a static field, so the panel assigned here is shared through the
            // Simple class rather than held by this dialog.
            simple = new Simple(3, host);
            simple.initialize();
            simple.setOptions(0, 0, "indep", "dep");
            Simple.preview = new ButtonMakerPanel(simple, pc);
            Simple.preview.addWizardPanel(mainPanel);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add("Center", Simple.preview);
            // Hands the new Simple to the editor so it can reach the same image maker the wizard
            // uses.
            host.imageMaker = simple;
            loader.setVisible(false);
            loader = null;
        }
        else if(simple != null && mode == 0)
        {
            // Reuse path: the existing Simple is reset and reinitialized with the same exit-image
            // options as the first build, and the existing preview is shown again.
            simple.resetUpdateMode();
            simple.initialize();
            simple.setOptions(0, 0, "indep", "dep");
            Simple.preview.showPreview();
        }
        else if(simple == null && mode != 0)
        {
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            int width = 200; 
            int height = 80;  
            int windowWidth = 200;
            int windowHeight = 60;
            int startx = 0;
            int starty = 0;
            if(d.width > width) {
                startx = (d.width - width) / 2;
            }
            if(d.height > height) {
                starty = (d.height - height) / 2;
            }
            ProgressCounter pc = new ProgressCounter();
            ProgressFrame loader = new ProgressFrame(pc);
            loader.setBounds(startx, starty, windowWidth, windowHeight);
            loader.setVisible(true);
            loader.toFront();
            simple = new Simple(3, host);
            simple.initialize();
            // The size is read from the host at this moment, so it reflects whatever image the
            // host holds when Create is pressed.
            int imageWidth = host.getImageWidth();
            int imageHeight = host.getImageHeight();
            Simple.preview = new ButtonMakerPanel(simple, pc);
            Simple.preview.addWizardPanel(mainPanel);
            simple.setOptions(imageWidth, imageHeight, "dep", "dep");
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add("Center", Simple.preview);
            host.imageMaker = simple;
            loader.setVisible(false);
            loader = null;
        }
        else if(simple != null && mode != 0)
        { 
            // As in the mode 0 reuse path, but the size again comes from the host so the over
            // image matches the exit image.
            simple.resetUpdateMode();
            simple.initialize();
            int width = host.getImageWidth();
            int height = host.getImageHeight();
            simple.setOptions(width, height, "dep", "dep");
            Simple.preview.showPreview();
        }
        // Every branch ends here; as the dialog is modal, this blocks the worker thread until the
        // dialog is hidden.
        setVisible(true);
    }

    /**
     * JPanel.setEnabled does not pass down to child components, so each label, field and button is
     * switched on its own along with its panel.
     */
    public void setStep(int st)
    {
        step = st;
        if(st == 1) {
            step1Label.setEnabled(true);
            step1HintLabel.setEnabled(true);
            exitImageLabel.setEnabled(true);
            exitSelectButton.setEnabled(true);
	    exitCreateButton.setEnabled(true);
	    exitImageField.setEnabled(true);
            step1Panel.setEnabled(true);

	    step2Label.setEnabled(false);
            step2HintLabel.setEnabled(false);
            overImageLabel.setEnabled(false);
            overSelectButton.setEnabled(false);
	    overCreateButton.setEnabled(false);
	    overImageField.setEnabled(false);
            step2Panel.setEnabled(false);
        }
        else if(st == 2) {
            step1Label.setEnabled(false);
            step1HintLabel.setEnabled(false);
            exitImageLabel.setEnabled(false);
            exitSelectButton.setEnabled(false);
	    exitCreateButton.setEnabled(false);
	    exitImageField.setEnabled(false);
            step1Panel.setEnabled(false);

	    step2Label.setEnabled(true);
            step2HintLabel.setEnabled(true);
            overImageLabel.setEnabled(true);
            overSelectButton.setEnabled(true);
	    overCreateButton.setEnabled(true);
	    overImageField.setEnabled(true);
            step2Panel.setEnabled(true);
        }
        else {
            step1Label.setEnabled(false);
            step1HintLabel.setEnabled(false);
            exitImageLabel.setEnabled(false);
            exitSelectButton.setEnabled(false);
	    exitCreateButton.setEnabled(false);
	    exitImageField.setEnabled(false);
            step1Panel.setEnabled(false);

	    step2Label.setEnabled(false);
            step2HintLabel.setEnabled(false);
            overImageLabel.setEnabled(false);
            overSelectButton.setEnabled(false);
	    overCreateButton.setEnabled(false);
	    overImageField.setEnabled(false);
            step2Panel.setEnabled(false);
        }
    }
    
    /**
     * Only sets the text; the step is unchanged, so a caller that wants to move on must also call
     * setStep.
     */
    public void setExitImage(String imagePath)
    {
        exitImageField.setText(imagePath);
    }
    
    /**
     * Like setExitImage, this leaves the step and the enabled controls as they are.
     */
    public void setOverImage(String imagePath)
    {
        overImageField.setText(imagePath);
    }
}
