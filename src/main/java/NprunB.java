/*
 * A Swing desktop editor for a panel of animated buttons. The main method shows a progress splash,
 * builds this panel (a menu bar from a resource bundle, a toolbar of fixed icon buttons and an
 * AppletEditor), then creates a ButtonPanel from four sample specs and shows it in a preview
 * dialog. Menu items reach the nested Action classes through actionsByName, keyed by each action's
 * NAME, so bundle keys name the actions. Toolbar toggles switch between edit mode (mode 0) and
 * play mode (mode 1), which drop or start per-button animation threads. Opening a tagged file
 * rebuilds the ButtonPanel, and registration data is read from and written to reg.nfo in the
 * working directory.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.text.JTextComponent;

/**
 * The panel holds the state that every nested action reaches through its owner reference:
 * pageView, editor, previewDialog, previewContent, fileDialog, mode and the registration fields.
 */
class NprunB extends JPanel {

	/**
	 * Suffixes are appended to a command key to find its entries in the bundle, so "open" +
	 * LABEL_SUFFIX looks up "openLabel" and "open" + IMAGE_SUFFIX looks up "openImage".
	 */
	public static final String IMAGE_SUFFIX = "Image";
	public static final String LABEL_SUFFIX = "Label";
	public static final String ACTION_SUFFIX = "Action";
	public static final String TOOLTIP_SUFFIX = "Tooltip";
	/**
	 * These keys are also the Action NAME values, so they double as the lookup keys in
	 * actionsByName and as fallback action names for menu and tool keys.
	 */
	public static final String OPEN_KEY = "open";
	public static final String NEW_KEY = "new";
	public static final String SAVE_KEY = "save";
	public static final String EXIT_KEY = "exit";
	public static final String REGISTER_KEY = "register";
	public static final String HELP_KEY = "help";
	public static final String QUICKSTART_KEY = "quickstart";
	public static final String WHATSNEW_KEY = "whatsnew";
	public static final String WEBSITE_KEY = "website";
	public static final String WEBSITE_ALIAS_KEY = "website";

	
	/**
	 * Registration state uses the string "null", not a null reference, to mean unregistered;
	 * RegisterAction tests it with equals("null"), and loadRegistration and validateKey return new
	 * "null" strings on every rejection path.
	 */
	String registeredName = new String ("");
	String registrationNumber = new String("null");
	String registrationStatus = new String("null");
	JFrame frame = null;
    /**
     * Stays null until main or OpenFileAction assigns a ButtonPanel; the toolbar listeners and
     * both mode switches dereference it.
     */
    public ButtonPanel pageView;
	public		AppletConfig settings;
					
	
	AppletEditor editor;
	/**
	 * 0 means edit mode and 1 means play mode; switchToEditMode and switchToPlayMode set it, and
	 * the new and open actions test it to leave play mode first.
	 */
	int mode = 0;
				/**
				 * Assigned by main after construction; OpenFileAction swaps a new pageView into
				 * previewContent rather than building a new dialog.
				 */
				PreviewDialog previewDialog;
				Container	previewContent;
			JToggleButton playButton;
			JToggleButton editButton;
			JButton 			newButton;
			JButton 			deleteButton;
			JButton 			moveUpButton;
			JButton 			moveDownButton;
			JButton 			duplicateButton;
			JButton 			wizardButton;
			
    /**
     * Maps each action's NAME string to the action and is filled once in the constructor;
     * createMenuItem and createToolButton look actions up here and disable their component when no
     * match is found.
     */
    private Hashtable actionsByName;
	/**
	 * Keyed by the menu command key passed to createMenuItem, not by the resolved action name.
	 */
	private Hashtable menuItemsByName;
	private JMenuBar menuBar;
	private JToolBar toolBar;
	private JComponent contentComponent;
    /**
     * Created lazily by the first open or save and then shared, so the second dialog reuses the
     * first one's directory.
     */
    protected FileDialog fileDialog;
	/**
	 * Field initializers run after super(true) and before the constructor body, so this array,
	 * each element holding this panel, already exists when the constructor registers it.
	 */
	private Action[] actions = {new NewAction(this), new OpenFileAction(this), new SaveFileAction(this),
								new ExitAction(this),  new RegisterAction(this),
								new HelpAction(this), new QuickStartAction(this), new WhatsNewAction(this),
								new PurchaseAction(this), new WebsiteAction(this) };
	
	/**
	 * Loaded once in the static block below; if the bundle is missing the JVM exits with status 1
	 * before main or any instance runs, so later code can use the bundle without a null check.
	 */
	private static ResourceBundle bundle;
	
	static {
		try {
			bundle = ResourceBundle.getBundle("resources.NprunB", Locale.getDefault());
		} catch (MissingResourceException mre) {
			System.err.println("resources/NprunB.properties not found");
			System.exit(1);
		}
	}
	
	/**
	 * Construction order matters: actionsByName and menuItemsByName must be filled before
	 * createMenuBar, because createMenuItem looks up actions and records items. The shared
	 * progress counter is advanced between stages so the splash built in main can show progress.
	 */
	NprunB (ProgressCounter loadingCounter) {

		super(true); // double buffered
		
		settings = new AppletConfig();

		try {
	    	// The look and feel is set before any child Swing component is created so they all
	    	// pick it up; on failure the error is printed and the default look and feel stays.
	    	UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception exc) {
			System.err.println("Error loading L&F: " + exc);
		}

		setBorder(BorderFactory.createEtchedBorder());
		setLayout(new BorderLayout());
		actionsByName = new Hashtable();
		// Runs before the panel is placed in any frame, so the registration result is ready for
		// the AppletEditor built below.
		registrationStatus = loadRegistration();
		Action[] actions = getActions();
        for (int i = 0; i < actions.length; i++) {
            Action a = actions[i];
			// Each action is keyed by its NAME value, so NewAction is found under "new" and
			// PurchaseAction under "purchase".
			actionsByName.put(a.getValue(Action.NAME), a);
		}
			 
		
		menuItemsByName = new Hashtable();
		loadingCounter.add(10);
		menuBar = createMenuBar(loadingCounter);
		// Uses the string-constraint form of add, which BorderLayout reads as its region name.
		add("North", menuBar);
		loadingCounter.add(20);
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		content.add("North", createToolBar());
		loadingCounter.add(20);
		System.out.println("Loading panel....");
		editor = new AppletEditor(registrationStatus, settings, this,loadingCounter);
		content.add("Center", editor);
		add("Center", content);

		
	} 

    /**
     * The returned listener keeps a menu item's text and enabled state in step with later changes
     * to its action.
     */
    protected PropertyChangeListener createItemListener(JMenuItem mi) {
		return new MenuItemPropertyListener(mi);
	}
	
	protected JTextComponent createTextArea() {
		JTextArea ta = new JTextArea();
		return ta;
	}
	
	
    /**
     * The key's bundle value lists item keys separated by whitespace, and "-" inserts a separator;
     * a value of "new open - exit" gives three items with a separator before exit. The key must
     * exist, because splitTokens tokenizes the value directly.
     */
    protected JMenu createMenu(String key) {
        String[] itemKeys = splitTokens(getResourceString(key));
		JMenu menu = new JMenu(getResourceString(key + LABEL_SUFFIX));
        for (int i = 0; i < itemKeys.length; i++) {
            if (itemKeys[i].equals("-")) {
				menu.addSeparator();
            } else {
				menu.add(createMenuItem(itemKeys[i]));
			}
		}
		return menu;
    }


    /**
     * Builds one item from bundle entries: the label comes from cmd+"Label", an optional icon from
     * cmd+"Image", and the action name from cmd+"Action", falling back to cmd itself. For "open"
     * with no "openAction" entry, the name "open" finds OpenFileAction; with no matching action
     * the item is disabled.
     */
    protected JMenuItem createMenuItem(String cmd) {
		JMenuItem mi = new JMenuItem(getResourceString(cmd + LABEL_SUFFIX));
		URL url = getResourceUrl(cmd + IMAGE_SUFFIX);
		if (url != null) {
			mi.setHorizontalTextPosition(JButton.RIGHT);
			mi.setIcon(new ImageIcon(url));
		}

		String astr = getResourceString(cmd + ACTION_SUFFIX);
		if (astr == null) {
			astr = cmd;
		}
		mi.setActionCommand(astr);
		Action a = getAction(astr);
		if (a != null) {
			mi.addActionListener(a);
			// Registering the listener ties the item to later NAME and "enabled" changes on the
			// action, not only its state at creation time.
			a.addPropertyChangeListener(createItemListener(mi));
			mi.setEnabled(a.isEnabled());
        } else {
			mi.setEnabled(false);
		}
		menuItemsByName.put(cmd, mi);
		return mi;	
    }
	
	/**
	 * The "menubar" entry lists menu keys in display order, and each key is expanded by
	 * createMenu.
	 */
	protected JMenuBar createMenuBar(ProgressCounter loadingCounter) {
	    JMenuBar menuBar = new JMenuBar();
        String[] menuKeys = splitTokens(getResourceString("menubar"));
        for (int i = 0; i < menuKeys.length; i++) {
            JMenu m = createMenu(menuKeys[i]);
            if (m != null) {
				menuBar.add(m);
            }
		}
		return menuBar;
	}

	
    protected Component createToolComponent(String key) {
 		return createToolButton(key);    
	}
	
	/**
	 * The toolbar buttons are built from fixed image files under an images folder, resolved by
	 * ImageIcon against the working directory rather than through the bundle. Each anonymous
	 * subclass returns 0.5 from getAlignmentY so buttons of different heights line up on the
	 * toolbar's centre line.
	 */
	private Component createToolBar() {
	        toolBar = new JToolBar();
		toolBar.setBorder(new EtchedBorder());
		String[] toolKeys = splitTokens(getResourceString("toolbar"));
		moveUpButton = new JButton(new ImageIcon("images"+File.separator+"upnew.gif"))
		{
			public  float getAlignmentY() { return 0.5f; }
		};
		moveDownButton = new JButton(new ImageIcon("images"+File.separator+"downnew.gif"))
		{
			public  float getAlignmentY() { return 0.5f; }
		};
		
		duplicateButton = new JButton(new ImageIcon("images"+File.separator+"duplicatenew.gif"))
		{
			public  float getAlignmentY() { return 0.5f; }
		};

		wizardButton = new JButton(new ImageIcon("images"+File.separator+"addinew.gif"))
		{
			public  float getAlignmentY() { return 0.5f; }
		};
		newButton = new JButton(new ImageIcon("images"+File.separator+"addbnew.gif"))
		{
			public  float getAlignmentY() { return 0.5f; }
		};
		deleteButton = new JButton(new ImageIcon("images"+File.separator+"delnew.gif"))
		{
			public  float getAlignmentY() { return 0.5f; }
		};
 		// Turning off request-focus keeps a toolbar click from taking keyboard focus away from the
 		// editor fields.
 		newButton.setRequestFocusEnabled(false);
		deleteButton.setRequestFocusEnabled(false);
 		moveUpButton.setRequestFocusEnabled(false);
		moveDownButton.setRequestFocusEnabled(false);
		duplicateButton.setRequestFocusEnabled(false);
		wizardButton.setRequestFocusEnabled(false);
            	newButton.setMargin(new Insets(1,1,1,1));
		deleteButton.setMargin(new Insets(1,1,1,1));
 		moveUpButton.setMargin(new Insets(1,1,1,1));
		moveDownButton.setMargin(new Insets(1,1,1,1));
		duplicateButton.setMargin(new Insets(1,1,1,1));
		wizardButton.setMargin(new Insets(1,1,1,1));
		newButton.setToolTipText("New Bitmap Button");
		deleteButton.setToolTipText("Delete Button");
		moveUpButton.setToolTipText("Move Button Up");
		moveDownButton.setToolTipText("Move Button Down");
		duplicateButton.setToolTipText("Duplicate");
		wizardButton.setToolTipText("New Button - Launch Wizard");
		// Every editing listener catches Throwable and shows a warning dialog, so a failure inside
		// pageView or the editor ends at the dialog instead of propagating into the event thread.
		newButton.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent e) {
                          try {
					// After the button is added, the preview dialog is shown so the new button is
					// visible even if the dialog was hidden.
					pageView.addButton(0,null);  
					previewDialog.setVisible(true);
                          } catch  (Throwable ex) {
					JOptionPane.showMessageDialog(null, "Unable to add button", "Note", JOptionPane.WARNING_MESSAGE);
                          }
                   }
            	}); 
		deleteButton.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent e) {
                          try {
					pageView.removeButton();   
                          } catch  (Throwable ex) {
					JOptionPane.showMessageDialog(null, "Unable to delete button", "Note", JOptionPane.WARNING_MESSAGE);
                          }
                   }
            	}); 
		moveUpButton.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent e) {
                          try {
					pageView.moveButtonLeft();  
                          } catch  (Throwable ex) {
					JOptionPane.showMessageDialog(null, "Unable to move button", "Note", JOptionPane.WARNING_MESSAGE);
                          }
                   }
            	});	
		moveDownButton.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent e) {
                          try {
					pageView.moveButtonRight(); 
                          } catch  (Throwable ex) {
					JOptionPane.showMessageDialog(null, "Unable to move button", "Note", JOptionPane.WARNING_MESSAGE);
                          }
                   }
            	});    

		duplicateButton.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent e) {
                          try {
					pageView.duplicateButton();    
                          } catch  (Throwable ex) {
					JOptionPane.showMessageDialog(null, "Unable to duplicate button", "Note", JOptionPane.WARNING_MESSAGE);
                          }
                   }
            	});          
		wizardButton.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent e) {
                          try {
					// Runs the editor's applySimple step, then brings up the preview just as the
					// new-button listener does.
					editor.applySimple();   
					previewDialog.setVisible(true); 
                          } catch  (Throwable ex) {
					JOptionPane.showMessageDialog(null, "Unable to launch wizard", "Note", JOptionPane.WARNING_MESSAGE);
                          }
                   }
            	});                                                                          	            
		 toolBar.add(newButton);	
		 toolBar.add(wizardButton);
		 toolBar.add(deleteButton);
		 toolBar.add(moveUpButton);
		 toolBar.add(moveDownButton);
		 toolBar.add(duplicateButton);
		 toolBar.addSeparator();
		//************ PLAY MODE SELECT**********************************
		ButtonGroup bg = new ButtonGroup();
		playButton = new JToggleButton(new ImageIcon("images"+File.separator+"playnew.gif"))
		{
			public  float getAlignmentY() { return 0.5f; }
		};
		editButton = new JToggleButton(new ImageIcon("images"+File.separator+"editnew.gif"))
		{
			public  float getAlignmentY() { return 0.5f; }
		};
		    bg.add(playButton);
		    bg.add(editButton);
		    toolBar.add(playButton);
		    toolBar.add(editButton);
		    editButton.setSelected(true);
		    playButton.setRequestFocusEnabled(false);
		    playButton.setMargin(new Insets(1,1,1,1));
		    playButton.setToolTipText("Play mode");
		    editButton.setRequestFocusEnabled(false);
		    editButton.setMargin(new Insets(1,1,1,1));
		    editButton.setToolTipText("Edit mode");
		    // Unlike the editing buttons, the mode toggles ignore any Throwable without a message.
		    playButton.addActionListener(new ActionListener() {
			    			public void actionPerformed(ActionEvent e) {
		   						try { 
									switchToPlayMode();  
                          		} catch  (Throwable ex) {
                          		}
                   			}
            			});
		    editButton.addActionListener(new ActionListener() {
			    			public void actionPerformed(ActionEvent e) {
		   						try { 
									switchToEditMode();  
                          		} catch  (Throwable ex) {
                          		}              
	                                }
           		 	});
		// The glue takes up the remaining width, keeping the buttons packed at the left.
		toolBar.add(Box.createHorizontalGlue());
		return toolBar;
	}

    /**
     * Builds a button with the same bundle scheme as menu items: icon from key+"Image", action
     * from key+"Action" or the key itself, optional tooltip from key+"Tooltip". The action command
     * is set only when an action is found; otherwise the button is disabled.
     */
    protected JButton createToolButton(String key) {
		URL url = getResourceUrl(key + IMAGE_SUFFIX);
		JButton b = new JButton(new ImageIcon(url)) {
			public  float getAlignmentY() { return 0.5f; }
		};
		b.setRequestFocusEnabled(false);
		b.setMargin(new Insets(1,1,1,1));
	
		String astr = getResourceString(key + ACTION_SUFFIX);
		if (astr == null) {
			astr = key;
		} 
		Action a = getAction(astr);
		if (a != null) {
			b.setActionCommand(astr);
			b.addActionListener(a);
        } else {
			b.setEnabled(false);
		}

		
		String tip = getResourceString(key + TOOLTIP_SUFFIX);
		if (tip != null) {
			b.setToolTipText(tip);
		}
		return b;
	}

	/**
	 * Shows the editing buttons that hideToolButtons hid; the play and edit toggles are never
	 * hidden.
	 */
	public void showToolButtons () {
		newButton.setVisible(true);
		wizardButton.setVisible(true);
		deleteButton.setVisible(true);
		moveUpButton.setVisible(true);
		moveDownButton.setVisible(true);
 		duplicateButton.setVisible(true);
		wizardButton.setVisible(true);
	}

	/**
	 * Returns to editing: the editor and tool buttons are shown and mode becomes 0. For each
	 * button with an animation thread reference, the reference is cleared and, unless its display
	 * mode is "imageonly", images 0 and 1 are restored from the raw copies. Every button then gets
	 * playMode 0 and a repaint, and the wave properties frame is reshown if play mode had hidden
	 * it.
	 */
	public void switchToEditMode() {
						editor.setVisible(true);
						showToolButtons();				
						mode = 0;
						pageView.repaint();
						if (pageView != null) {
							int totalButtons = pageView.buttonCount;
				      				for(int i = 0; i < totalButtons; i++) {			
					   					// Only buttons whose animationThread is set are touched,
					   					// so buttons that never animated keep their images.
					   					if(pageView.buttons[i].animationThread != null) { 
										pageView.buttons[i].animationThread = null;
										// Buttons in "imageonly" display mode keep their current
										// images instead of being reset from the raw ones.
										if(!pageView.buttons[i].displayMode.equals("imageonly")) {
											pageView.buttons[i].images[0] = pageView.buttons[i].rawImage0;
											pageView.buttons[i].images[1] = pageView.buttons[i].rawImage1;
										}
					   					}
				 		 	}
	
							for(int i = 0; i < totalButtons; i++) {			
	  							pageView.buttons[i].playMode = 0;  
	  							pageView.buttons[i].repaint();
	  						}
							// A negative currentButton means no button is selected, so the wave
							// frame check is skipped.
							if(editor.currentButton >= 0) { 
				      			// waveFrameWasShown is recorded by switchToPlayMode, so the frame
				      			// comes back only if it was visible when play mode began.
				      			if(pageView.buttons[editor.currentButton].actionClassName.equals("WBlend"))
								if(editor.waveFrameWasShown)  editor.wavePropsFrame.show();  
							}
						}
						System.gc();
	}


	/**
	 * Returns null for an unknown name; both component builders treat null as a reason to disable
	 * the component.
	 */
	protected Action getAction(String name) {
		return (Action) actionsByName.get(name);
	}

    public Action[] getActions() {
		return actions;    
	}
	
	/**
	 * Walks the parent chain and returns the first Frame ancestor, or null while the panel is not
	 * yet inside a frame, as during the constructor.
	 */
	protected Frame getOwnerFrame() {
		Frame f;
		Component comp = getParent();
        while (comp != null) {
			if (comp instanceof Frame) {
				f = (Frame) comp;
				return f;
			}
			comp = comp.getParent();
		}
		return null;
	}

	
	protected JMenuItem getMenuItem(String cmd) {
		return (JMenuItem) menuItemsByName.get(cmd);
	}
	
	protected JMenuBar getMenuBar() {
		return this.menuBar;
	}

	/**
	 * The bundle value is a resource name passed to Class.getResource, which resolves it against
	 * this class's location; null comes back when the key is missing or the resource is not found.
	 */
	protected URL getResourceUrl(String key) {
		String name = getResourceString(key);
		if (name != null) {
			URL url = getClass().getResource(name);
			return url;
		}
		return null;
	}

	/**
	 * Turns a missing key into null instead of an exception, and every caller treats null as
	 * "entry absent".
	 */
	protected String getResourceString(String nm) {
		String str;
		try {
			str = bundle.getString(nm);
		} catch (MissingResourceException mre) {
			str = null;
		}
		return str;
	}

	protected Container getToolBar() {
		return this.toolBar;
	}
	
	void openHelpPage(String docUrl) {
		String userDir = System.getProperty("user.dir");
		String fileUrl = "file://"+userDir+File.separator+docUrl;
		BrowserLauncher bl = new BrowserLauncher();
		bl.openUrl(fileUrl);
	}
	
	void openUrl(String url) {
		BrowserLauncher bl = new BrowserLauncher();
		bl.openUrl(url);
	}

	/**
	 * Startup order: the Java version check, license recording, a centred splash, the panel, a
	 * ButtonPanel from the sample specs, the preview dialog, a reset, then the centred main frame.
	 * Any Throwable along the way is printed and main returns without further steps.
	 */
	public static void main(String args[]) {	

	 try {
                        String version = System.getProperty("java.version");
                        // The version strings are compared character by character, so "1.1.8"
                        // sorts before "1.2" and the program exits, while "1.4.2" passes.
                        if(version.compareTo("1.2")<0) {
                                System.out.println("This software requires Java Runtime Environment version 1.2 or higher!");
                                System.out.println("JRE 1.2 can be downloaded at http://java.sun.com/products/jdk/1.2/jre/index.html");
                                System.exit(0);

                        }
						LicenseChecker.recordLicenseAcceptance();
			JFrame frame = new JFrame();
			frame.setTitle(bundle.getString("Title"));
			frame.setBackground(Color.lightGray);
			frame.getContentPane().setLayout(new BorderLayout());
			System.out.println("Loading application....");
			int windowWidth,windowHeight,startx,starty,width,height;

			ProgressCounter loadingCounter = new ProgressCounter();
	                ProgressFrame splash = new ProgressFrame(loadingCounter);
			width = 200;
			height = 80;
	                windowWidth=200;windowHeight=60;
	                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	                // Centres using a 200 by 80 box: on a 1024 by 768 screen startx is
	                // (1024-200)/2 = 412 and starty is (768-80)/2 = 344; smaller screens fall back
	                // to 0.
	                if (screenSize.width > width)        startx =(screenSize.width - width)/2;
	                else                                                                 startx = 0;
	                if (screenSize.height > height)starty = (screenSize.height - height)/2;
	                else                                                                     starty = 0;

	                splash.setBounds(startx,starty,windowWidth,windowHeight);
	                splash.setVisible(true);
	                splash.toFront();
			loadingCounter.add(0);	
				
			NprunB someComponent = new NprunB(loadingCounter);
						
			loadingCounter.add(10);	
			frame.getContentPane().add("Center",someComponent);
			frame.addWindowListener(new WindowCloseExit());
			// The frame is stored on the panel only after the panel has been built.
			someComponent.frame = frame;
			String xHome = new String ("0");
  			String xBgc  = new String (someComponent.settings.backgroundColor);
			String xAct  = new String ("null");
			String xScale = new String ("scale");

  			// Four sample specs handed to ButtonPanel, whose parser gives each comma-separated
  			// field and parenthesised group its meaning; the background colour comes from the
  			// panel's settings.
  			String xBtn0 = new String ("0,0,120,30,http://www.redhat.com,thief,_self,Immediate,textimage,null,Blend,(30,10),(a.jpg,20,SansSerif,plain,middle,339900,ffffff,Rainbow,null),Blend,(30,10),(b.jpg,12,SansSerif,bold,x5y25,ffffff,ffffff,Jupiter,null)");
			String xBtn2 = new String ("0,90,120,30,http://www.vendor.example,thief,_self,Immediate,imageonly,null,Blend,(30,10),(b.jpg,20,SansSerif,italic,right,ffffff,ffffff,Jupiter,null),Blend,(30,10),(b.jpg,12,SansSerif,bold,x5y25,ffffff,ffffff,Jupiter,null)");
			String xBtn3 = new String ("0,120,120,30,http://www.vendor.example,thief,_self,Immediate,imageonly,null,Blend,(30,10),(c.jpg,20,SansSerif,bold,left,ffffff,ffffff,Jupiter,null),Blend,(30,10),(b.jpg,12,Arial,bold,x5y25,f0ffff,ffffff,Button,null)");
			String xBtn4 = new String ("0,150,120,30,http://www.vendor.example,thief,_self,Immediate,imageonly,null,Blend,(30,10),(a.jpg,20,SansSerif,mixed,left,ffffff,ffffff,Jupiter,null),Blend,(30,10),(b.jpg,12,Arial,bold,x5y25,ffffff,ffffff,Jupiter,null)");
			String xBtns[] = { xBtn0,xBtn2,xBtn3,xBtn4};

			
			loadingCounter.add(4);	
  			// pageView exists only from this point, so the toolbar listeners and mode switches
  			// that use it work only after this line.
  			someComponent.pageView = new ButtonPanel(xHome,xBgc,xAct,xScale,xBtns,someComponent.editor);
			someComponent.pageView.imageMode = new String("scale");
			someComponent.pageView.background = Color.white;
			splash.setVisible(false);		


			someComponent.previewDialog = new PreviewDialog(frame,"Preview",someComponent.editor);
			someComponent.previewContent = someComponent.previewDialog.getContentPane();
			someComponent.previewContent.add(someComponent.pageView,"Center");
			someComponent.previewDialog.setLocationRelativeTo(frame);
			// The dialog ignores its close box, so the preview is hidden only by code.
			someComponent.previewDialog.setDefaultCloseOperation(
				WindowConstants.DO_NOTHING_ON_CLOSE);
			if(someComponent.mode == 1) {
				someComponent.mode = 0;
				someComponent.switchToEditMode();
				someComponent.editButton.setSelected(true);
			}
			// The panel is reset before the dialog first appears.
			someComponent.pageView.reset();
			someComponent.previewDialog.setVisible(true);

////////////////////////// SIZE AND VISIBLE //////////////////////////////////
			 
			frame.pack();
			Dimension screenSize1 = Toolkit.getDefaultToolkit().getScreenSize();
			int mainFrameWidth=520; int mainFrameHeight=540;
			int mainWindowWidth=520; int mainWindowHeight=540;
			int mainX,mainY; 
			// The same centring applies to the 520 by 540 main frame: a 1024 by 768 screen gives
			// (252, 114).
			if (screenSize1.width > mainFrameWidth)        mainX =(screenSize1.width - mainFrameWidth)/2;
	                else                                                           mainX = 0;
	                if (screenSize1.height > mainFrameHeight)    mainY = (screenSize1.height - mainFrameHeight)/2;
	                else                                                    mainY = 0;
					
			frame.setBounds(mainX,mainY,mainWindowWidth,mainWindowHeight);
			frame.show();	

		} catch (Throwable uncaught) {
			System.out.println("uncaught exception: " + uncaught);
			uncaught.printStackTrace();
			}
	}

	/**
	 * Closing the main frame ends the JVM at once, with no save prompt.
	 */
	protected static final class WindowCloseExit extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}
	}
	/**
	 * Hides the editing buttons for play mode; the play and edit toggles stay visible so the user
	 * can switch back.
	 */
	public void hideToolButtons(){
			newButton.setVisible(false);
 			wizardButton.setVisible(false);
			deleteButton.setVisible(false);
			moveUpButton.setVisible(false);
			moveDownButton.setVisible(false);
 			duplicateButton.setVisible(false);
	}

	/**
	 * Enters play mode: the editor and editing buttons are hidden and mode becomes 1. Every button
	 * gets playMode 1 and showState(0,0,0) before any thread starts, then each button without a
	 * thread gets a new one. Whether the wave properties frame was visible is saved before it is
	 * hidden, so switchToEditMode can restore it.
	 */
	public void switchToPlayMode() {
						
						editor.setVisible(false);
						hideToolButtons();	   		
			      		mode = 1;
						pageView.repaint();
						
						if(pageView != null) {
				      		int totalButtons = pageView.buttonCount;
		      					for(int i = 0; i < totalButtons; i++) {
	  								pageView.buttons[i].playMode = 1;
	  								pageView.buttons[i].showState(0,0,0);
	  							}
	         				for(int i = 0; i < totalButtons; i++) {
			   					// The null check keeps a button from getting a second animation
			   					// thread when play mode is entered while its thread reference is
			   					// still set.
			   					if(pageView.buttons[i].animationThread == null) {
									// Each button is passed to Thread as its Runnable, so the
									// button's own run method drives the animation.
									pageView.buttons[i].animationThread = new Thread(pageView.buttons[i]);
									pageView.buttons[i].animationThread.start();
								}
					 		}
	
				      		if(editor.wavePropsFrame.isVisible()) { editor.waveFrameWasShown = true; editor.wavePropsFrame.hide();}

							else { editor.waveFrameWasShown = false; }
						}
	}
	
    /**
     * Splits on StringTokenizer's default whitespace delimiters, so "a  b\tc" gives three tokens
     * and an empty string gives an empty array.
     */
    protected String[] splitTokens(String str) {
		Vector vector = new Vector();
		StringTokenizer tk = new StringTokenizer(str);
		while (tk.hasMoreTokens()) {
			vector.addElement(tk.nextToken());
		}
		String[] strings = new String[vector.size()];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = (String) vector.elementAt(i);
		}
		return strings;
 	}

	/**
	 * Accepts only an eight-character key with the fixed prefix and suffix, and returns it with a
	 * fixed prefix prepended; every rejection returns "null".
	 * RegisterAction.isValidRegistrationKey applies the same test and builds the same status
	 * string.
	 */
	String validateKey(String key) {

	 if(key == null) 		    return new String ("null");
	 if(key.length()!= 8) 	    	    return new String ("null");
	 if(key.startsWith("3847") && key.endsWith("5")) return new String ("193"+key);
 
	 return new String ("null");

	}

	/**
	 * Reads reg.nfo from the working directory in the format RegisterAction writes, "name=<name>;
	 * reg!<number>;". The name lies between the first '=' and the next ';', and the number between
	 * the next '!' and its ';'. Every missing part returns "null", and a found number is passed
	 * through validateKey.
	 */
	String loadRegistration() {
		String regInfo = null;
	  	FileInputStream inputStream;
	 	Frame ownerFrame = getOwnerFrame();
  		String docUrl = new String("reg.nfo");
  		String userDir = System.getProperty("user.dir");
  		String filePath = new String(userDir+File.separator+docUrl);
  		File checkf = new File(filePath);
 		if(checkf.exists())   { 
					        try {
								byte[] buf = new byte[1024];  // new buffer to work with
								inputStream = new FileInputStream(checkf); // input stream for raw info
    							// A single read into a 1024-byte buffer, so at most that many
    							// bytes of the file are considered.
    							int len = inputStream.read(buf);
    							if(len!= -1) regInfo = new String(buf,0,len); // total bytes read info
				 				inputStream.close();
							} catch (Exception ex) {
							 	 System.out.println("Error Reading Registration file");
								 JOptionPane.showMessageDialog (null,
                                                     "(201) Unable to load reginfo", "Note",  JOptionPane.WARNING_MESSAGE);

						 	}
					        // empty or unreadable file counts as unregistered
					        if (regInfo == null) return new String("null");
			  			
				 						
 	           			int lName,lType,lEnd=0;
	           			int cName,cType,cEnd=0;
	           			int cursor=0;
           			// indexOf returns -1 when the character is absent, and adding 1 turns that
           			// into 0, which is why the checks below test for values above 0. For
           			// "name=abc; reg!12345678;" the '=' is at 4, so the name is substring(5,8),
           			// "abc".
           			lName = regInfo.indexOf("=",cursor); lName=lName+1;
           			lType = regInfo.indexOf(";",lName);
		    			if((lName>0)&&(lType>0)) {           // name between '=' and ';'
 	    						String field = regInfo.substring(lName,lType);
		    					registeredName =  field; cursor=lType;
						}
		       			else {  
							return new String("null");
						}
	       			// Continuing that example, the '!' is at 13 and the closing ';' at 22, giving
	       			// "12345678", which is eight characters but is still rejected by validateKey
	       			// because its prefix does not match.
	       			cName = regInfo.indexOf("!",lName); cName=cName+1;
	       			cType = regInfo.indexOf(";",cName);
		   			if((cName>0)&&(cType>0)) {           // number between '!' and ';'
 	    					String type = regInfo.substring(cName,cType);
		    					registrationNumber =  type; cursor=cType;
						return validateKey(registrationNumber);
	           			}
		       			else  return new String("null");
		}  // check if file exists
	return new String("null");

	}
 
    /**
     * Saves through the shared FileDialog in SAVE mode. A cancelled dialog returns a null file
     * name and nothing happens; a name without the extension gets ".cyc" appended, so "demo"
     * becomes "demo.cyc". Writing the file is left to editor.saveFile.
     */
    static  class SaveFileAction extends AbstractAction {
    private final NprunB owner;

	SaveFileAction(NprunB owner) {
		super(SAVE_KEY);
		this.owner = owner;
	}
		

    public void actionPerformed(ActionEvent e) {
		Frame frame = owner.getOwnerFrame();
		if (owner.fileDialog == null) {
			owner.fileDialog = new FileDialog(frame);
		}

		owner.fileDialog.setMode(FileDialog.SAVE);
    	owner.fileDialog.setFile("*.cyc");
		owner.fileDialog.show();
		String fileName = owner.fileDialog.getFile();
		if (fileName == null) {
			return;
		}
		if (!fileName.endsWith(".cyc")) {
			fileName = fileName + ".cyc";
		}
		String dirName = owner.fileDialog.getDirectory();
		File f = new File(dirName, fileName);
	 	owner.editor.saveFile(f);
	}
}

    /**
     * If already registered, shows the stored name and number. Otherwise a registration dialog
     * runs, and its confirmed flag is read after show returns; a key passing
     * isValidRegistrationKey updates the owner's registration fields and the editor's appletName,
     * and is written to reg.nfo.
     */
    static  class RegisterAction extends AbstractAction {
    private final NprunB owner;

	RegisterAction(NprunB owner) {
		super(REGISTER_KEY);
		this.owner = owner;
	}
		

    public void actionPerformed(ActionEvent e) {
		Frame frame = owner.getOwnerFrame();
		if(!owner.registrationStatus.equals("null"))  {
				RegistrationDialog2 dlg = new RegistrationDialog2(frame, "Registration Info");
				dlg.setRegistration(owner.registeredName,owner.registrationNumber);
				dlg.show();
				return;						  	
		}
		RegistrationDialog  dlg = new RegistrationDialog(frame, "Unregistered Version");
			dlg.reset();
			dlg.show();
			if (dlg.confirmed) {
				if (isValidRegistrationKey(dlg.registrationNumber)) {
					String docUrl = new String("reg.nfo");
  					String userDir = System.getProperty("user.dir");
  					String filePath = new String(userDir+File.separator+docUrl);
  					File regf = new File (filePath);
					owner.registeredName = dlg.userName;
					owner.registrationNumber = dlg.registrationNumber;
					owner.registrationStatus = new String("193"+owner.registrationNumber);
					owner.editor.appletName = owner.registrationStatus;
					// The written text uses the '=', '!' and ';' markers that loadRegistration
					// searches for, so the next start reads this registration back.
					String regInfo = new String ("name="+dlg.userName+"; reg!"+dlg.registrationNumber+";");
					int nbytes = regInfo.length();
					try {
						FileOutputStream outputStream = new FileOutputStream(regf); // save file
						byte[] buf = new byte[nbytes];			// defined array
						// This older String.getBytes overload copies only the low eight bits of
						// each char into the buffer.
						regInfo.getBytes(0,nbytes,buf,0);
						outputStream.write(buf);				// write array to file
						outputStream.close();				// close file
					} catch (Exception ex) {
						System.out.println("Error building applet!"); 
						 JOptionPane.showMessageDialog(null, "(009) Error building applet", "Note", JOptionPane.WARNING_MESSAGE);
					}			
					 
				        JOptionPane.showMessageDialog(null,"Registration Successful\nThank you for registering this product. We hope you enjoy using it.", "Thank you", JOptionPane.INFORMATION_MESSAGE);
						 
				}
				else JOptionPane.showMessageDialog(null, "Invalid registration number.", "Note", JOptionPane.WARNING_MESSAGE); 
			}

	}
	/**
	 * The same acceptance rule as validateKey, returning a boolean instead of the status string.
	 */
	boolean isValidRegistrationKey(String key) {
		if(key == null) 		    return false;
		if(key.length()!= 8) 	    return false;
		if(key.startsWith("3847") && key.endsWith("5")) return true;
 
		return false;
	}
}

    /**
     * Loads a tagged file whose first <...> tag must read "cyc v1". Three tags follow (panel line,
     * owner line, applet line), then one tag per button spec. The applet line supplies the size,
     * button count, colour, image and image mode. A new ButtonPanel replaces the old one in the
     * preview, the editor is refreshed from it, and the app returns to edit mode.
     */
    static  class OpenFileAction extends AbstractAction {
    private final NprunB owner;

	OpenFileAction(NprunB owner) {
		super(OPEN_KEY);
		this.owner = owner;
	}
		

    public void actionPerformed(ActionEvent e) {
		Frame frame = owner.getOwnerFrame();
		if (owner.fileDialog == null) {
			owner.fileDialog = new FileDialog(frame);
		}

		owner.fileDialog.setMode(FileDialog.LOAD);
    	owner.fileDialog.setFile("*.cyc");
		owner.fileDialog.show();
		String fileName = owner.fileDialog.getFile();
		if (fileName == null) {
			return;
		}
		String dirName = owner.fileDialog.getDirectory();
		File f = new File(dirName, fileName);
		// A name chosen for a file that no longer exists is ignored without a message.
		if(!f.exists()) return; 			// check for file
		String currentFile = null;
	    FileInputStream inputStream;
	    try {
				// The buffer is sized to the file length, and readNBytes keeps reading until the
				// buffer is full or the stream ends.
				byte[] buf = new byte[(int) f.length()];  // new buffer to work with
				inputStream = new FileInputStream(f); // input stream for raw info
    			int len = inputStream.readNBytes(buf, 0, buf.length);
    			if(len!= -1) currentFile = new String(buf,0,len); // total bytes read info
				inputStream.close();
		} catch (Exception ex) {
			System.out.println("Error Reading file"); 
			 JOptionPane.showMessageDialog(null, "(008) Unable to load file", "Note", JOptionPane.WARNING_MESSAGE);
			 return;
		}
			  			
				 						
	    int lName,lType,lEnd=0;
	    int cursor=0;
		// For a file starting "<cyc v1>", the '<' is at 0 and the '>' at 7, so the type is
		// substring(1,7), "cyc v1".
		lName = currentFile.indexOf("<",cursor); lName=lName+1;
		lType = currentFile.indexOf(">",lName);
		if((lName==-1)||(lType ==-1)) return;
		String fileType = currentFile.substring(lName,lType);
		cursor = lType;
		String panelLine=null;
		String ownerLine=null;
		String appletLine=null;
		// The selected state tab is remembered before reloading. Selecting the index that is
		// already selected does not change the selection, so in that case the slot is applied
		// directly instead.
		int preSelectedFrame = owner.editor.buttonPanel.stateTabs.getSelectedIndex();
				if(fileType.equals("cyc v1")) {
				try {
 					lName = currentFile.indexOf("<",cursor); 
					lEnd = currentFile.indexOf(">",lName); // find closing bracket
					lName=lName+1;
					panelLine = currentFile.substring(lName,lEnd);
					cursor = lEnd;
					lName = currentFile.indexOf("<",cursor); 
					lEnd = currentFile.indexOf(">",lName); // find closing bracket
					lName=lName+1;
					ownerLine = currentFile.substring(lName,lEnd);
					cursor = lEnd;
					lName = currentFile.indexOf("<",cursor); 
					lEnd = currentFile.indexOf(">",lName); // find closing bracket
					lName=lName+1;
					appletLine = currentFile.substring(lName,lEnd);
					cursor = lEnd;
                                                String imageMode     = "scale";
                                                int panelWidth = 200;
                                                int panelHeight = 400;
                                                int cur = 0;
                                                // Each applet-line field must be followed by a
                                                // comma: "200,400,4,ffffff,bg.gif,scale," gives
                                                // width 200, height 400, count "4", colour "ffffff",
                                                // image "bg.gif" and mode "scale". Without the
                                                // trailing comma, indexOf returns -1, substring
                                                // throws, and the catch below reports the load
                                                // failure.
                                                int comma = appletLine.indexOf(",",cur);
                                                        panelWidth  = Integer.parseInt(appletLine.substring(cur,comma),10);
                                                cur = comma+1;
                                                comma = appletLine.indexOf(",",cur);
                                                        panelHeight = Integer.parseInt(appletLine.substring(cur,comma),10);
                                                cur = comma+1;
                                                comma = appletLine.indexOf(",",cur);
                                                        String btnTotal = appletLine.substring(cur,comma);
                                                cur = comma+1;
                                                comma = appletLine.indexOf(",",cur);
                                                        String backgroundColor = appletLine.substring(cur,comma);
                                                cur = comma+1;
                                                comma = appletLine.indexOf(",",cur);
                                                        String imageFile  = appletLine.substring(cur,comma);
                                                cur = comma+1;
                                                comma = appletLine.indexOf(",",cur);
                                                        imageMode = appletLine.substring(cur,comma);
                                                cur = comma+1;
                                                int size = Integer.parseInt(btnTotal);
		
			// Exactly as many spec tags are read as the count field states, each continuing from
			// the previous closing bracket.
			String buttonSpecs[] = new String[size];
                 		for(int i = 0; i < size; ++i) {
					lName = currentFile.indexOf("<",cursor); 
					lEnd = currentFile.indexOf(">",lName); // find closing bracket
					lName=lName+1;
                     			buttonSpecs[i] = currentFile.substring(lName,lEnd);
			    		cursor = lEnd;
                 		}
                    		
	    		owner.pageView = new ButtonPanel(btnTotal, backgroundColor, imageFile, imageMode, buttonSpecs, owner.editor);
            		// The result of loadConfig decides whether property tab 2 is enabled.
            		boolean configLoaded = owner.pageView.loadConfig(panelLine, ownerLine);
			// The preview content is cleared before the new panel is added, so the dialog shows
			// only the freshly loaded pageView.
			owner.previewContent.removeAll();
    			owner.previewContent.add(owner.pageView,"Center");
	    		owner.editor.appletPanel.loadSettings();
		    	owner.editor.updateButtonPreview();
		    	owner.editor.propertyTabs.setSelectedIndex(0);
		    	owner.editor.propertyTabs.setEnabledAt(2, configLoaded);	
               			// The stored panel width and height are applied only when the editor's
               			// layoutMode is 2.
               			if(owner.editor.layoutMode == 2) {
		   			owner.pageView.setSize(panelWidth,panelHeight);
	            			owner.previewDialog.setPreviewSize(panelWidth,panelHeight);
		    		}
		    		owner.editor.appletPanel.applyLayoutMode();
			
			if(owner.editor.currentSlot == preSelectedFrame) owner.editor.buttonPanel.applyCurrentSlot();
			else owner.editor.buttonPanel.stateTabs.setSelectedIndex(owner.editor.currentSlot);
	
				// Loading while in play mode switches back to edit mode and reselects the edit
				// toggle, so the toggle matches the mode.
				if(owner.mode == 1) {
				owner.mode = 0;
				owner.switchToEditMode();
				owner.editButton.setSelected(true);
			}

				} catch (Exception e0) {
					JOptionPane.showMessageDialog(null, "(008) Unable to load file", "Note", JOptionPane.WARNING_MESSAGE);
				}
			}
			else JOptionPane.showMessageDialog(null, "(008) Unable to load file", "Note", JOptionPane.WARNING_MESSAGE);
	}
}

     /**
      * Opens a fixed product web address through BrowserLauncher.
      */
     static  class WebsiteAction extends AbstractAction {
    private final NprunB owner;

	WebsiteAction(NprunB owner) {
		super(WEBSITE_KEY);
		this.owner = owner;
	}
		

    public void actionPerformed(ActionEvent e) {
		String url = new String("http://www.product.example");
	   	owner.openUrl(url);
	}
}

   /**
    * Registered under the literal name "purchase", which is also its key in actionsByName; it
    * opens a fixed order page in the browser.
    */
   static  class PurchaseAction extends AbstractAction {
    private final NprunB owner;

	PurchaseAction(NprunB owner) {
		super("purchase");
		this.owner = owner;
	}
		

    public void actionPerformed(ActionEvent e) {
		String url = new String("http://www.digibuy.com/cgi-bin/order.html?PRODUCT_ID_PLACEHOLDER");
	   	owner.openUrl(url);
	}
}

    /**
     * Opens a page from the help folder under the working directory via openHelpPage; the quick
     * start and what's new actions below do the same with other pages.
     */
    static  class HelpAction extends AbstractAction {
    private final NprunB owner;

	HelpAction(NprunB owner) {
		super(HELP_KEY);
		this.owner = owner;
	}
		

    public void actionPerformed(ActionEvent e) {
		String docUrl = new String("help"+File.separator+"page3.html");
	    	owner.openHelpPage(docUrl);
	}
}	

    static  class QuickStartAction extends AbstractAction {
    private final NprunB owner;

	QuickStartAction(NprunB owner) {
		super(QUICKSTART_KEY);
		this.owner = owner;
	}
		

    public void actionPerformed(ActionEvent e) {
		String docUrl = new String("help"+File.separator+"page20.html");
	    	owner.openHelpPage(docUrl);
	}
}
    static  class WhatsNewAction extends AbstractAction {
    private final NprunB owner;

	WhatsNewAction(NprunB owner) {
		super(WHATSNEW_KEY);
		this.owner = owner;
	}
		

    public void actionPerformed(ActionEvent e) {
		String docUrl = new String("help"+File.separator+"page21.html");
	    	owner.openHelpPage(docUrl);
	}
}

    /**
     * Starting over first leaves play mode, so animation references are cleared and images
     * restored, and then resets pageView. The second constructor lets the same behaviour be
     * registered under another name.
     */
    static  class NewAction extends AbstractAction {
    private final NprunB owner;

	NewAction(NprunB owner) {
		super(NEW_KEY);
		this.owner = owner;
	}
	
	NewAction(NprunB owner, String nm) {
		super(nm);
		this.owner = owner;
	}
	
    public void actionPerformed(ActionEvent e) {
			if(owner.mode == 1) {
				owner.mode = 0;
				owner.switchToEditMode();
				owner.editButton.setSelected(true);
			}
			owner.pageView.reset();
	}
}

    /**
     * Ends the JVM immediately, with no save prompt, as closing the main frame does.
     */
    static  class ExitAction extends AbstractAction {
    private final NprunB owner;

	ExitAction(NprunB owner) {
		super(EXIT_KEY);
		this.owner = owner;
	}
	

    public void actionPerformed(ActionEvent e) {
		System.exit(0);
	}
}

    /**
     * Mirrors changes to the action's NAME into the item's text and changes to "enabled" into its
     * enabled state; other property changes are ignored.
     */
    private class MenuItemPropertyListener implements PropertyChangeListener {

		JMenuItem mi;
		
		MenuItemPropertyListener(JMenuItem mi) {
			this.mi =mi;
		}
	
    	public void propertyChange(PropertyChangeEvent e) {
  			String changedProp = e.getPropertyName();

			if (e.getPropertyName().equals(Action.NAME)) {
				String text = (String) e.getNewValue();
				mi.setText(text);
    		} else if (changedProp.equals("enabled")) {
				Boolean enabledState = (Boolean) e.getNewValue();
				mi.setEnabled(enabledState.booleanValue());
	    	}
		}
	}



/**
 * Opens a URL in an external browser. The fields hold the OS name prefix, the Windows launcher and
 * its handler argument, and the browser command with its remote-control form used on other
 * systems.
 */
public class BrowserLauncher {
private String osMarker = null;
private String dllRunner = null;
private String urlHandlerSpec = null;
private String netscapeCommand = null;
private String remoteArgs = null;


    public BrowserLauncher() {
        this.osMarker = "Windows";
        this.dllRunner = "rundll32";
        this.urlHandlerSpec = "url.dll,FileProtocolHandler";
        this.netscapeCommand = "netscape";
        this.remoteArgs = "-remote openURL";
        }
    /**
     * On Windows the URL goes to the rundll32 file protocol handler. Elsewhere an already running
     * browser is asked to open it through the remote-control option; if that process exits
     * non-zero, the browser is started with the URL. cmd is built only for the error messages.
     */
    public void openUrl(String url) {
        boolean windows = isWindows();
        String cmd = null;
        try {
        if (windows){
            cmd = dllRunner + " " + urlHandlerSpec + " " + url;
                // Passing an argument array avoids shell parsing, so a URL with spaces stays one
                // argument.
                Runtime.getRuntime().exec(new String[] {dllRunner, urlHandlerSpec, url});
            } else {
              cmd = netscapeCommand + " " + remoteArgs + "(" + url + ")";
              Process p= Runtime.getRuntime().exec(new String[] {netscapeCommand, "-remote", "openURL(" + url + ")"});
                try {
                    // waitFor blocks the calling thread until the remote-control process exits; an
                    // interrupt is logged and no fallback launch happens.
                    if (p.waitFor() != 0) {
                      cmd = netscapeCommand + " " + url;
                          Runtime.getRuntime().exec(new String[] {netscapeCommand, url});
			    }
                    } catch (InterruptedException e) {
                    System.err.println("Error bringing up browser, cmd='" +cmd + "'");
                    System.err.println("Caught: " + e);
                    }
                }
        } catch (IOException e) {
            System.err.println("Could not invoke browser, command=" + cmd);
            System.err.println("Caught: " + e);
        }
        }
    /**
     * Tests the os.name prefix, so "Windows 10" gives true and "Linux" gives false; a null
     * property also gives false.
     */
    public boolean isWindows() {
        String os = System.getProperty("os.name");
            if (os != null && os.startsWith(osMarker))
                return true;
            else
                return false;

        }
    }

}
