/*
 * Builds a two-step wizard for making button images. A CardLayout switches between a style list
 * ("Preview"), a properties editor ("Property") and an optional "Wizard" card. Every control
 * writes its value straight into the owner's params and then calls the owner's renderImage, unless
 * a flag (updating, or notify in the paint editors) is false while values are being pushed back
 * into the controls. Settings move as text. toSettingsString output is written to .set files, one
 * byte per character. loadSettings parses the text back, and applySettings copies the values into
 * the controls and renders once. History entries keep an in-memory image and reuse a fixed pool of
 * temporary .set files in the styles directory.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Card container for the wizard. The style list is added first under "Preview", so CardLayout
 * shows it first. The properties editor is added under "Property", and addWizardPanel can add a
 * "Wizard" card. The nested panels reach shared state through the panel field and read panel.owner
 * again on every event.
 */
class ButtonMakerPanel extends JPanel
{
	/**
	 * Editor for one ButtonStyle in owner.params. The slot picks which one: 0 is bkPaint, 1 is
	 * shadowPaint, 2 is fontPaint. The type combo sets paintType, and three buttons edit the
	 * colour, texture file or gradient of that style. The layout is null, so every child is placed
	 * with fixed bounds.
	 */
	static class PaintPanel extends JPanel
	{
		final ButtonMakerPanel panel;

		JComboBox typeBox;
		JButton colorButton, imageButton, gradientButton;
		/**
		 * Only kind 1 adds the "Follow Background" choice. The properties panel builds the
		 * background editor with kind 0 and the shadow and text editors with kind 1.
		 */
		int kind=0;
		/**
		 * Fetched again through getActivePaint at the start of each handler rather than kept from
		 * construction. Edits therefore go to whatever style object owner.params holds at that
		 * moment.
		 */
		ButtonStyle style=null;
		int slot;
		/**
		 * When false, handlers still change the style but skip renderImage. refreshPaintType turns
		 * it off while it moves the combo to match a loaded style.
		 */
		boolean notify=true;
		/**
		 * Both dialogs are created on first use and then reused for later clicks.
		 */
		GradientDialog gradientDialog=null;
		FileDialog fileDialog=null;

		public PaintPanel(final ButtonMakerPanel panel,int kind,int slot,boolean notify)
		{
			this.panel=panel;
			setLayout(null);
			setBorder(new TitledBorder("Paint"));

			this.kind=kind;
			this.notify=notify;
			this.slot=slot;

			gradientButton=new JButton("Choose Gradient");
			imageButton=new JButton("Choose Image");
			colorButton=new JButton("Choose Color");
			typeBox=new JComboBox();

			gradientButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						style=getActivePaint();
						if (gradientDialog==null)
							gradientDialog=new GradientDialog(panel.frame,"Choose Gradient");

						// The gradient is kept in the style's own fields: angle in direction, ratio in
						// ratio, and the two colours in gradientColor1 and gradientColor2.
						gradientDialog.setParameters(style.direction,
							style.gradientColor1,style.gradientColor2,style.ratio);

						// The dialog's results are read as soon as show returns. When confirmed is
						// false, the style is left unchanged.
						gradientDialog.show();

						if (gradientDialog.confirmed)
						{
							style.gradientColor1=gradientDialog.color1;
							style.gradientColor2=gradientDialog.color2;
							style.direction=gradientDialog.angle;
							style.ratio=gradientDialog.ratio;
							// gradientMode is reset to 0 on every confirmed gradient change.
							style.gradientMode=0;

							if (PaintPanel.this.notify)
								panel.owner.renderImage();
						}
					}
				});

			typeBox.setEditable(false);
			typeBox.addItem("No Paint");
			typeBox.addItem("Color");
			typeBox.addItem("Gradient");
			typeBox.addItem("Texture");
			if (this.kind==1)
				typeBox.addItem("Follow Background");

			// The default selection is made before the listener is attached, so building the panel
			// neither writes paintType nor renders.
			typeBox.setSelectedItem("Color");
			typeBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						// The cast holds because only String items are ever added to this combo.
						String value=(String)(((JComboBox)source).getSelectedItem());
						style=getActivePaint();
						try
						{
							// paintType encodes the paint type: -1 none, 0 colour, 1 gradient, 2
							// texture, 3 follow background. Only the button for the chosen type
							// stays enabled.
							if (value.equals("No Paint"))
							{
								style.paintType=-1;
								colorButton.setEnabled(false);
								imageButton.setEnabled(false);
								gradientButton.setEnabled(false);
							}
							else if (value.equals("Color"))
							{
								style.paintType=0;
								colorButton.setEnabled(true);
								imageButton.setEnabled(false);
								gradientButton.setEnabled(false);
							}
							else if (value.equals("Gradient"))
							{
								style.paintType=1;
								colorButton.setEnabled(false);
								imageButton.setEnabled(false);
								gradientButton.setEnabled(true);
							}
							else if (value.equals("Texture"))
							{
								style.paintType=2;
								colorButton.setEnabled(false);
								imageButton.setEnabled(true);
								gradientButton.setEnabled(false);
							}
							else if (value.equals("Follow Background"))
							{
								style.paintType=3;
								colorButton.setEnabled(false);
								imageButton.setEnabled(false);
								gradientButton.setEnabled(false);
							}
						}
						catch(Exception ae)
						{
							// On any exception the paint falls back to plain colour. Reselecting
							// "Color" fires this same listener again, which sets paintType 0 and
							// enables only the colour button.
							style.paintType=0;
							typeBox.setSelectedItem("Color");
						}

						if (PaintPanel.this.notify)
							panel.owner.renderImage();
					}
				});


			// These starting states match the initial "Color" selection. The type listener has not
			// run yet to set them.
			colorButton.setEnabled(true);
			imageButton.setEnabled(false);
			gradientButton.setEnabled(false);
			colorButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						style=getActivePaint();
						// showDialog starts from the style's current colour and returns null on
						// cancel. A cancel therefore keeps the old colour and does not render.
						Color selectedColor=JColorChooser.showDialog(PaintPanel.this,
								"Choose Color",style.color);

						if (selectedColor!=null)
						{
							style.color=selectedColor;

							if (PaintPanel.this.notify)
								panel.owner.renderImage();
						}
					}
				});
			imageButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (fileDialog==null)
							fileDialog=new FileDialog(panel.frame,"Choose Image File",FileDialog.LOAD);

						// The "*.jpg" name is set again before each showing, so the dialog always
						// opens with that file pattern.
						fileDialog.setFile("*.jpg");
						fileDialog.show();
						String source=null;
						if ((source=fileDialog.getFile())!=null)
						{
							style=getActivePaint();
							source=fileDialog.getDirectory()+source;
							File f=new File(source);

							// A chosen file that does not exist clears the texture path and turns
							// the paint back to plain colour. An existing file's full path is
							// stored in textureFile.
							if (!f.exists()) 
							{
								style.textureFile=null;
								style.paintType=0;
							}
							else
								style.textureFile=source;

							if (PaintPanel.this.notify)
								panel.owner.renderImage();
						}
					}
				});

			// The four controls are stacked at 35-pixel steps (y 25, 60, 95, 130), each 135 wide.
			// They fit inside the 155 by 165 bounds the tabs give this panel.
			typeBox.setBounds(10,25,135,25);
			colorButton.setBounds(10,60,135,25);
			imageButton.setBounds(10,95,135,25);
			gradientButton.setBounds(10,130,135,25);

			add(typeBox);
			add(colorButton);
			add(imageButton);
			add(gradientButton);
		}

		/**
		 * A slot other than 0, 1 or 2 falls through every branch and returns bkPaint, because s
		 * starts out as bkPaint. For example, slot 5 edits the background paint.
		 */
		public ButtonStyle getActivePaint()
		{
			ButtonStyle s=panel.owner.params.bkPaint;
			if (slot==0)
				s=panel.owner.params.bkPaint;
			else if (slot==1)
				s=panel.owner.params.shadowPaint;
			else if (slot==2)
				s=panel.owner.params.fontPaint;
			return s;
		}

		/**
		 * Maps paintType back to a combo item, so -1 gives "No Paint" and 2 gives "Texture". A
		 * value outside -1 to 3 leaves the selection as it was. notify is set back to true at the
		 * end, whatever its value was before.
		 */
		public void refreshPaintType()
		{
			// notify is turned off so that selecting the item (which fires the listener) writes
			// paintType without rendering.
			notify=false;
			ButtonStyle s=getActivePaint();
			if (s.paintType==-1)
				typeBox.setSelectedItem("No Paint");
			else if (s.paintType==0)
				typeBox.setSelectedItem("Color");
			else if (s.paintType==1)
				typeBox.setSelectedItem("Gradient");
			else if (s.paintType==2)
				typeBox.setSelectedItem("Texture");
			else if (s.paintType==3)
				typeBox.setSelectedItem("Follow Background");
			notify=true;
		}
	}

//////////////////////////////////////////////////////////////////////////////////
	/*
		large class used to build properties tabs for ButtonMakerPanel
	*/

	public static class PropertiesPanel extends JPanel
	{
		/**
		 * Editor for every button property, spread over five tabs: Image, Shadow, Text, Background
		 * and Settings. One preview scroll pane showing the owner is moved into whichever tab is
		 * selected.
		 */
		final ButtonMakerPanel panel;
		JTabbedPane tabs;
		JPanel backgroundTab, imageTab, textTab, shadowTab, settingsTab;
		/**
		 * Index of the tab that currently holds previewScroll. The tab listener uses it to take
		 * the preview out of the old tab before adding it to the new one.
		 */
		int selectedTab;

		JPanel bottomPanel;
		JButton nextButton, prevButton;
		JScrollPane previewScroll;

		JComboBox r1Box, r2Box, shapeBox, lightDirBox, sensitivityBox;
		JButton shapesButton;

		JTextField textField;

		JLabel roundRectXLabel, roundRectYLabel, buttonShapeLabel,
			lightDirLabel, depthContrastLabel,buttonTextLabel, customShapeLabel,
			paperColorLabel, strokeColorLabel, shapeStrokeColorLabel,
			fontLabel;

		/**
		 * Gates renderImage in every listener. It is false while loadButtonProperties or
		 * refreshSizeFields push values into the controls, so each programmatic selection does not
		 * trigger its own render. The 3D mode listener also skips its parameter writes while it is
		 * false.
		 */
		boolean updating;
		JLabel spareLabel;
		JButton spareButton;
		JLabel alignHLabel, alignVLabel, bumpLabel, border3DLabel, invertLabel, borderBlurLabel, antiAliasLabel;
		JLabel imageWidthLabel, imageHeightLabel;
		JLabel shadowOffsetXLabel, shadowOffsetYLabel, shadowBlurLabel;
		JLabel lightingLabel, strokeSizeLabel, shapeStrokeSizeLabel;
		JLabel specifyXLabel, specifyYLabel;

		JButton fontButton, loadButton, saveButton, lightingButton,
			paperColorButton, strokeColorButton, shapeStrokeColorButton;

		FileDialog spareDialog,saveSettingsDialog,loadSettingsDialog,saveImageDialog;

		JComboBox alignHBox, alignVBox, shadowOffsetXBox,
			shadowOffsetYBox, shadowBlurBox, strokeSizeBox,shapeStrokeSizeBox,
			threeDBox, borderBox, borderBlurBox, invertBox, aaBox;

		FontChooserDialog fontDialog;
		NumericField specifyXField, specifyYField;

		NumericField widthField, heightField;
		/**
		 * The three paint editors are bound to slots 0, 1 and 2 of owner.params. They are created
		 * inside buildImageProperties.
		 */
		PaintPanel backgroundPaint, shadowPaint, textPaint;

		JPanel imagePropsPanel, textPropsPanel, shadowPropsPanel,
			shapePropsPanel, buttonStylesPanel;

		/**
		 * The order matters. buildImageProperties creates the paint editors and previewScroll that
		 * the tab builders place. Every tab panel must exist before buildTabs adds them.
		 * addComponents then fills the property grids. updating is already true, so a tab change
		 * during construction renders through loadButtonProperties' listeners only as their flags
		 * allow.
		 */
		PropertiesPanel(final ButtonMakerPanel panel)
		{
			this.panel=panel;
			updating=true;
			spareDialog=null;

			saveSettingsDialog=null;
			loadSettingsDialog=null;
			saveImageDialog=null;
			fontDialog=null;

			setLayout(new BorderLayout());
			setBorder(new TitledBorder("Image Maker Step 2 : Specify Button Properties"));

			buildImageProperties();
			buildSettings();
			buildTextProperties();
			buildShadowProperties();
			buildShapeProperties();

			buildImageTab();
			buildTextTab();
			buildShadowTab();
			buildBackgroundTab();
			buildTabs();
			buildNavigation();
			addComponents();

			// Selecting index 2 fires the tab listener. It moves the preview into the Text tab,
			// stores 2 in params.mode and reloads all controls from owner.params, so the editor
			// opens on the Text tab.
			tabs.setSelectedIndex(2);
			add(tabs,BorderLayout.CENTER);
			add(bottomPanel,BorderLayout.SOUTH);
		}

		private void buildShapeProperties()
		{
			shapePropsPanel=new JPanel();
			shapePropsPanel.setLayout(new SpacedGridLayout(9,2,5,5));
			shapePropsPanel.setBorder(new TitledBorder("Shape Properties"));
		}

		/**
		 * The left column holds the paint editor at y 5 to 170. The preview scroll, when this tab
		 * is selected, sits below it at y 175 to 285. The property grid takes the right column
		 * from x 180.
		 */
		private void buildBackgroundTab()
		{
			backgroundTab=new JPanel();
			backgroundTab.setLayout(null);
			backgroundPaint.setBounds(5,5,155,165);
			backgroundTab.add(backgroundPaint);

			shapePropsPanel.setBounds(180,5,280,280);
			backgroundTab.add(shapePropsPanel);
		}

		/**
		 * The Image tab has no paint editor, so its left column shows only the preview scroll when
		 * the tab is selected.
		 */
		private void buildImageTab()
		{
			imageTab=new JPanel();
			imageTab.setLayout(null);

			imagePropsPanel.setBounds(180,5,280,280);
			imageTab.add(imagePropsPanel);
		}

		/**
		 * "Previous" goes back to the style list. "Next" asks for a file name, saves the rendered
		 * image there, and then either hands the result to the source or returns to the style
		 * list.
		 */
		private void buildNavigation()
		{
			prevButton=new JButton("Previous");
			prevButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						panel.showPreview();
					}
				});

			nextButton=new JButton("Next");
			nextButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The dialog is created once, and its start directory under the working
						// directory's buttonpics folder is set only then. Later openings start
						// from the dialog's own directory.
						if (saveImageDialog==null)
						{
							saveImageDialog=new FileDialog(panel.frame,"Save Image",
								FileDialog.SAVE);

							String imagePath=panel.userDir+File.separator+"buttonpics"+File.separator;
							saveImageDialog.setDirectory(imagePath);
						}

						saveImageDialog.setFile("*.jpg");
						saveImageDialog.show();

						String fname=null;

						if ((fname=saveImageDialog.getFile())!=null)
						{
							String path=saveImageDialog.getDirectory()+fname;
							new File(path);
							// saveImage returns the written path, or null when the image could not
							// be saved. The null case is the failure branch below.
							String savedPath=panel.owner.saveImage(path);

							// In "dep" run mode, the saved image is handed to the source. It is
							// then pushed to the front of the history with the current params, and
							// the newest entry (index 0) is selected. Other modes just go back to
							// the style list. A failed write is reported and the properties stay.
							if (savedPath==null)
								JOptionPane.showMessageDialog(null,"Unable to save image",
									"Note",JOptionPane.WARNING_MESSAGE);
							else if (panel.owner.runMode.equals("dep"))
							{
								panel.owner.source.updateWizardField(savedPath);
								panel.stylePanel.addHistoryEntry(panel.owner.image,fname,panel.owner.params);
								panel.stylePanel.refreshFileList();
								panel.stylePanel.list.setSelectedIndex(0);
								panel.owner.updateMode=new String("update");
								panel.owner.sourceName=savedPath;
								panel.owner.source.handleFileUpdate();

								// The same state test appears in the style list's Previous button.
								// State 1 shows the wizard card, and any other state sets the
								// source idle and hides its wizard.
								if (panel.owner.source.getState()==1)
									panel.showWizard();
								else
								{
									panel.owner.source.setModeIdle();
									panel.owner.source.hideWizard();
								}
							}
							else
								panel.showPreview();

							// Each link in the chain is checked only for this step, so raising the
							// source's frame is skipped when any part is missing.
							if (panel.owner!=null && panel.owner.source!=null && panel.owner.source.frame!=null)
								panel.owner.source.frame.toFront();
						}
					}
				});

			bottomPanel=new JPanel();

			bottomPanel.add(prevButton);
			bottomPanel.add(nextButton);
			bottomPanel.setSize(500,30);
		}

		/**
		 * Creates the image, shape and lighting controls, the three paint editors and the shared
		 * previewScroll, and wires their listeners. Its counter calls add 70 units of progress
		 * (10, 10, 10, 10 and 30). With the outer constructor's 40, building the panel adds 110 in
		 * total.
		 */
		private void buildImageProperties()
		{
			imagePropsPanel=new JPanel();
			imagePropsPanel.setLayout(new SpacedGridLayout(11,2,5,3));
			imagePropsPanel.setBorder(new TitledBorder("Image Properties"));

			buttonStylesPanel=new JPanel();
			buttonStylesPanel.setLayout(new FlowLayout());
			buttonStylesPanel.setBorder(new TitledBorder("Button Styles"));

			bumpLabel=new JLabel("Bump Mapping Mode",JLabel.RIGHT);
			border3DLabel=new JLabel("3D Border",JLabel.RIGHT);
			invertLabel=new JLabel("Invert Border",JLabel.RIGHT);
			borderBlurLabel=new JLabel("Border Blur Radius",JLabel.RIGHT);
			antiAliasLabel=new JLabel("Anti Alias (slow)",JLabel.RIGHT);

			imageWidthLabel=new JLabel("Image Width",JLabel.RIGHT);
			imageHeightLabel=new JLabel("Image Height",JLabel.RIGHT);

			paperColorLabel=new JLabel("Paper Color",JLabel.RIGHT);
			roundRectXLabel=new JLabel("Round Rect Radius X",JLabel.RIGHT);
			roundRectYLabel=new JLabel("Round Rect Radius Y",JLabel.RIGHT);
			buttonShapeLabel=new JLabel("Button Shape",JLabel.RIGHT);
			customShapeLabel=new JLabel("Custom Shape",JLabel.RIGHT);
			lightDirLabel=new JLabel("Light Direction",JLabel.RIGHT);
			depthContrastLabel=new JLabel("3D Depth Contrast",JLabel.RIGHT);

			panel.counter.add(10);

			r1Box=new JComboBox();
			r2Box=new JComboBox();
			shapeBox=new JComboBox();
			lightDirBox=new JComboBox();
			sensitivityBox=new JComboBox();
			shapesButton=new JButton("Choose  Shapes");

			// The shape combo starts on its first item, "rectangle". The custom-shape and
			// round-rect controls therefore start disabled to match.
			customShapeLabel.setEnabled(false);
			shapesButton.setEnabled(false);
			roundRectXLabel.setEnabled(false);
			r1Box.setEnabled(false);
			roundRectYLabel.setEnabled(false);
			r2Box.setEnabled(false);

			shapesButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (panel.shapeEditor==null)
							panel.shapeEditor=new ShapeEditor(panel.frame,"Procedural Shape");

						panel.shapeEditor.loadShape(panel.owner.params);
						panel.shapeEditor.setSize(560,465);
						panel.shapeEditor.show();

						if (panel.shapeEditor.confirmed)
						{
							// A clone of the editor's path is stored, so later edits in the reused
							// editor do not reach params until confirmed again. pathW and pathH
							// record the editor canvas size the path was drawn on.
							panel.owner.params.path=
								(BezierPath)panel.shapeEditor.path.clone();

							panel.owner.params.pathW=panel.shapeEditor.canvas.canvasWidth;
							panel.owner.params.pathH=panel.shapeEditor.canvas.canvasHeight;

							if (updating)
								panel.owner.renderImage();
						}
					}
				});

			lightingLabel=new JLabel("Lighting",JLabel.RIGHT);
			lightingButton=new JButton("Choose Lighting");

			lightingButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Unlike the other dialogs, the lighting dialog gets a new JFrame as its
						// parent instead of the shared hidden frame.
						if (panel.lightingDialog==null)
							panel.lightingDialog=new LightingDialog(new JFrame(),"Lighting");

						panel.lightingDialog.setSettings(panel.owner.params);
						panel.lightingDialog.setSize(320,300);
						panel.lightingDialog.show();

						if (panel.lightingDialog.confirmed)
						{
							panel.owner.params.lightingType=panel.lightingDialog.lightingType;
							panel.owner.params.applyLighting=panel.lightingDialog.lighting;
							panel.owner.params.lighting1Color=panel.lightingDialog.light1Color;
							panel.owner.params.lighting2Color=panel.lightingDialog.light2Color;
							panel.owner.params.lighting1X=panel.lightingDialog.light1X;
							panel.owner.params.lighting1Y=panel.lightingDialog.light1Y;
							panel.owner.params.lighting1Z=panel.lightingDialog.light1Z;
							panel.owner.params.lighting2X=panel.lightingDialog.light2X;
							panel.owner.params.lighting2Y=panel.lightingDialog.light2Y;
							panel.owner.params.lighting2Z=panel.lightingDialog.light2Z;

							if (updating)
								panel.owner.renderImage();
						}
					}
				});

			r1Box.setEditable(false);
			// The default 5, then 10 to 80 in steps of 2, giving 37 items.
			r1Box.addItem("5");
			for (int a=10; a<=80; a+=2)
				r1Box.addItem(String.valueOf(a));

			r1Box.setSelectedItem("5");
			r1Box.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						try
						{
							panel.owner.params.r1=Integer.parseInt(value,10);
						}
						catch(Exception ae)
						{
							// The fallback stores 5 and reselects "5". That fires this listener
							// once more with a parsable value.
							panel.owner.params.r1=5;
							r1Box.setSelectedItem("5");
						}
						if (updating)
							panel.owner.renderImage();
					}
				});

			r2Box.setEditable(false);
			r2Box.addItem("5");
			for (int a=10; a<=80; a+=2)
				r2Box.addItem(String.valueOf(a));

			r2Box.setSelectedItem("5");
			r2Box.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						try
						{
							panel.owner.params.r2=Integer.parseInt(value,10);
						}
						catch(Exception ae)
						{
							panel.owner.params.r2=5;
							r2Box.setSelectedItem("5");
						}
						if (updating)
							panel.owner.renderImage();
					}
				});

			shapeBox.setEditable(false);
			shapeBox.addItem("rectangle");
			shapeBox.addItem("round rectangle");
			shapeBox.addItem("oval");
			shapeBox.addItem("custom");
			// Display names become stored shape codes: "rectangle" becomes "rect" and "round
			// rectangle" becomes "roundrect", while "oval" and "custom" are stored as shown.
			// loadButtonProperties maps the codes back the other way.
			shapeBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());

						if (value.equals("rectangle"))
							value="rect";
						else if (value.equals("round rectangle"))
							value="roundrect";

						if (value.equals("custom"))
						{
							customShapeLabel.setEnabled(true);
							shapesButton.setEnabled(true);
						}
						else
						{
							customShapeLabel.setEnabled(false);
							shapesButton.setEnabled(false);
						}

						if (value.equals("rect"))
						{
							paperColorLabel.setEnabled(false);
							paperColorButton.setEnabled(false);
						}
						else
						{
							paperColorLabel.setEnabled(true);
							paperColorButton.setEnabled(true);
						}

						if (value.equals("roundrect"))
						{
							roundRectXLabel.setEnabled(true);
							r1Box.setEnabled(true);
							roundRectYLabel.setEnabled(true);
							r2Box.setEnabled(true);
						}
						else
						{
							roundRectXLabel.setEnabled(false);
							r1Box.setEnabled(false);
							roundRectYLabel.setEnabled(false);
							r2Box.setEnabled(false);
						}


						// For any shape other than rect or roundrect, a 3D border (bumpMap 2 or 3)
						// raises anti-aliasing from 1 to 2. For example, an oval with bumpMap 2
						// and aaFactor 1 ends with aaFactor 2 and the combo showing "AntiAlias
						// X2".
						if (!value.equals("roundrect") && !value.equals("rect"))
						{
							if (((panel.owner.params.bumpMap==2) || (panel.owner.params.bumpMap==3)) && (panel.owner.params.aaFactor==1))
							{
								panel.owner.params.aaFactor=2;
								refreshAntiAlias();
							}
						}

						// The shape code is stored before setCustomShapeEnabled, which enables the
						// shape stroke controls only for "custom".
						panel.owner.params.buttonShape=value;
						setCustomShapeEnabled(value);
						if (updating)
							panel.owner.renderImage();
					}
				});

			sensitivityBox.setEditable(false);
			// Eight choices from 16 to 128 in steps of 16, with 64 as the default and as the
			// fallback on a parse failure.
			sensitivityBox.addItem("16");
			sensitivityBox.addItem("32");
			sensitivityBox.addItem("48");
			sensitivityBox.addItem("64");
			sensitivityBox.addItem("80");
			sensitivityBox.addItem("96");
			sensitivityBox.addItem("112");
			sensitivityBox.addItem("128");
			sensitivityBox.setSelectedItem("64");
			sensitivityBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						try
						{
							panel.owner.params.sensitivity=Integer.parseInt(value,10);
						}
						catch(Exception ae)
						{
							panel.owner.params.sensitivity=64;
							sensitivityBox.setSelectedItem("64");
						}
						if (updating)
							panel.owner.renderImage();
					}
				});


			lightDirBox.setEditable(false);
			// Thirty-seven choices from 0 to 360 degrees in steps of 10. The default is 30.
			for (int a=0; a<=360; a+=10)
				lightDirBox.addItem(String.valueOf(a));

			lightDirBox.setSelectedItem("30");
			lightDirBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());

						int degrees=-1;
						try
						{
							degrees=Integer.parseInt(value,10);

							panel.owner.params.lightDir=degrees;

							if (degrees==-1)
							{
								panel.owner.params.lightX=2;
								panel.owner.params.lightY=1;
								panel.owner.params.lightZ=5;
								lightDirBox.setSelectedItem("30");
							}
							else
							{
								// The angle is converted to radians and placed on the unit circle
								// for lightX and lightY. For example, 90 degrees gives a lightX of
								// almost 0 and a lightY of 1, while 0 and 360 both give 1 and 0.
								double angle=3.141592654*degrees/180.0;
								panel.owner.params.lightX=Math.cos(angle);
								panel.owner.params.lightY=Math.sin(angle);
								panel.owner.params.lightZ=2.236068;
							}
						}
						catch(Exception ae)
						{
							degrees=-1;
							panel.owner.params.lightX=2;
							panel.owner.params.lightY=1;
							panel.owner.params.lightZ=5;
						}
						if (updating)
							panel.owner.renderImage();
					}
				});
			panel.counter.add(10);
			paperColorButton=new JButton("Choose Color");
			widthField=new NumericField(96,10);
			heightField=new NumericField(32,10);
			aaBox=new JComboBox();
			threeDBox=new JComboBox();
			borderBox=new JComboBox();
			invertBox=new JComboBox();
			borderBlurBox=new JComboBox();

			panel.counter.add(10);
			// The background editor uses kind 0 and slot 0. Shadow and text use kind 1 with slots
			// 1 and 2, so only those two offer "Follow Background".
			backgroundPaint=new PaintPanel(panel,0,0,true);
			shadowPaint=new PaintPanel(panel,1,1,true);
			textPaint=new PaintPanel(panel,1,2,true);

			// Width is taken both on Enter and on focus loss. Leaving the field without pressing
			// Enter still applies the typed value.
			widthField.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						panel.owner.params.width=widthField.getValue();
						if (updating)
							panel.owner.renderImage();
					}
				});

			widthField.addFocusListener(new FocusListener()
				{
					public void focusGained(FocusEvent e) {}
					public void focusLost(FocusEvent e)
					{
						panel.owner.params.width=widthField.getValue();
						if (updating)
							panel.owner.renderImage();
					}
				});

			heightField.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						panel.owner.params.height=heightField.getValue();
						if (updating)
							panel.owner.renderImage();
					}
				});

			heightField.addFocusListener(new FocusListener()
				{
					public void focusGained(FocusEvent e) {}
					public void focusLost(FocusEvent e)
					{
						panel.owner.params.height=heightField.getValue();
						if (updating)
							panel.owner.renderImage();
					}
				});

			panel.counter.add(10);
			System.out.println("Loading Fonts....");
			// The font dialog is built here, up front. That step is counted as 30 units of
			// progress, more than any other.
			fontDialog=new FontChooserDialog(panel.frame,"Select Font");
			panel.counter.add(30);

			paperColorButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Color selectedColor=JColorChooser.showDialog(PropertiesPanel.this,
								"Choose Font Color",panel.owner.params.paperColor);

						if (selectedColor!=null)
						{
							// The paper colour also becomes the owner's background colour, as it
							// does when settings are loaded.
							panel.owner.params.paperColor=selectedColor;
							panel.owner.background=selectedColor;
							panel.owner.setBackground(panel.owner.background);

							if (updating)
								panel.owner.renderImage();
						}
					}
				});


			threeDBox.setEditable(false);
			threeDBox.addItem("No 3D Effects");
			threeDBox.addItem("Make Text 3D");
			threeDBox.addItem("Make Border 3D");
			threeDBox.addItem("Make Both 3D");
			threeDBox.setSelectedItem("No 3D Effects");
			threeDBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						// Unlike the other listeners, this one writes bumpMap and changes enabled
						// states only while updating is true. During loadButtonProperties those
						// states come from that method's own copy of this logic.
						if (updating)
						{
							if (value.equals("No 3D Effects"))
								panel.owner.params.bumpMap=0;
							else if (value.equals("Make Text 3D"))
								panel.owner.params.bumpMap=1;
							else if (value.equals("Make Border 3D"))
								panel.owner.params.bumpMap=2;
							else if (value.equals("Make Both 3D"))
								panel.owner.params.bumpMap=3;

							// Mode 0 disables every 3D control. Mode 1 (text only) enables just
							// light direction and depth contrast. Modes 2 and 3 also enable the
							// border depth, inversion and blur controls.
							if (panel.owner.params.bumpMap==0)
							{
								border3DLabel.setEnabled(false);
								borderBox.setEnabled(false);
								invertLabel.setEnabled(false);
								invertBox.setEnabled(false);
								borderBlurLabel.setEnabled(false);
								borderBlurBox.setEnabled(false);
								lightDirLabel.setEnabled(false);
								lightDirBox.setEnabled(false);
								depthContrastLabel.setEnabled(false);
								sensitivityBox.setEnabled(false);
							}
							else
							{
								if (panel.owner.params.bumpMap==1)
								{
									border3DLabel.setEnabled(false);
									borderBox.setEnabled(false);
									invertLabel.setEnabled(false);
									invertBox.setEnabled(false);
									borderBlurLabel.setEnabled(false);
									borderBlurBox.setEnabled(false);
									lightDirLabel.setEnabled(true);
									lightDirBox.setEnabled(true);
									depthContrastLabel.setEnabled(true);
									sensitivityBox.setEnabled(true);
								}
								else
								{
									border3DLabel.setEnabled(true);
									borderBox.setEnabled(true);
									invertLabel.setEnabled(true);
									invertBox.setEnabled(true);
									borderBlurLabel.setEnabled(true);
									borderBlurBox.setEnabled(true);
									lightDirLabel.setEnabled(true);
									lightDirBox.setEnabled(true);
									depthContrastLabel.setEnabled(true);
									sensitivityBox.setEnabled(true);
								}
							}

							// Text 3D (modes 1 and 3) raises aaFactor from 1 to 2 for any shape.
							// Border-only 3D (mode 2) does so only for custom and oval shapes.
							// refreshAntiAlias then shows the new factor without causing a second
							// render.
							if ((panel.owner.params.bumpMap==1) || (panel.owner.params.bumpMap==3))
							{
								if (panel.owner.params.aaFactor==1)
								{
									panel.owner.params.aaFactor=2;
									refreshAntiAlias();

								}
							}
							else if (panel.owner.params.bumpMap==2)
							{
								if ((panel.owner.params.buttonShape.equals("custom")) ||
									(panel.owner.params.buttonShape.equals("oval")))
								{
									if (panel.owner.params.aaFactor==1)
									{
										panel.owner.params.aaFactor=2;
										refreshAntiAlias();
									}
								}
							}

						}

						if (updating)
							panel.owner.renderImage();
					}
				});


			invertBox.setEditable(false);
			invertBox.addItem("No");
			invertBox.addItem("Yes");

			invertBox.setSelectedItem("No");
			invertBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						// "No" stores 0 and "Yes" stores 1, the two values loadButtonProperties
						// maps back.
						if (value.equals("No"))
							panel.owner.params.borderInversion=0;
						else if (value.equals("Yes"))
							panel.owner.params.borderInversion=1;
						if (updating)
							panel.owner.renderImage();
					}
				});

			aaBox.setEditable(false);
			aaBox.addItem("No AntiAlias");
			aaBox.addItem("AntiAlias X2");
			aaBox.addItem("AntiAlias X3");

			aaBox.setSelectedItem("No");
			aaBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						// The three entries map to aaFactor 1, 2 and 3.
						if (value.equals("No AntiAlias"))
							panel.owner.params.aaFactor=1;
						else if (value.equals("AntiAlias X2"))
							panel.owner.params.aaFactor=2;
						else if (value.equals("AntiAlias X3"))
							panel.owner.params.aaFactor=3;
						if (updating)
							panel.owner.renderImage();
					}
				});

			borderBox.setEditable(false);
			// Border depth choices run from 0 to 9, default 2. Blur radius choices below run from
			// 0 to 10, default 3.
			for (int a=0; a<10; a++)
				borderBox.addItem(String.valueOf(a));
			borderBox.setSelectedItem("2");
			borderBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						try
						{
							panel.owner.params.border=Integer.parseInt(value,10);
						}
						catch(Exception ae)
						{
							panel.owner.params.border=2;
							borderBox.setSelectedItem("2");
						}

						if (updating)
							panel.owner.renderImage();
					}
				});

			borderBlurBox.setEditable(false);
			for (int a=0; a<=10; a++)
				borderBlurBox.addItem(String.valueOf(a));

			borderBlurBox.setSelectedItem("3");
			borderBlurBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						try
						{
							panel.owner.params.borderBlurRadius=Integer.parseInt(value,10);
						}
						catch(Exception ae)
						{
							panel.owner.params.borderBlurRadius=3;
							borderBlurBox.setSelectedItem("3");
						}

						if (updating)
							panel.owner.renderImage();
					}
				});

			// The owner itself is the scrolled component. A Swing component has one parent at a
			// time, which is why the tab listener moves this single pane between tabs instead of
			// giving each tab its own.
			previewScroll=new JScrollPane(panel.owner);
			previewScroll.setBounds(5,175,155,110);
		}

		private void buildSettings()
		{
			settingsTab=new JPanel();
			settingsTab.setLayout(null);
			settingsTab.setBorder(new TitledBorder("Settings"));
			settingsTab.setBounds(5,5,400,300);

			loadButton=new JButton("Load Settings");
			loadButton.setBounds(10,50,145,25);
			saveButton=new JButton("Save Settings");
			saveButton.setBounds(10,100,145,25);
			// Appends ".set" when the chosen name lacks it, then writes the params' settings text
			// to that file.
			saveButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (saveSettingsDialog==null)
						{
							saveSettingsDialog=new FileDialog(panel.frame,"Save Settings",
								FileDialog.SAVE);

							String settingsPath=panel.userDir+File.separator+"buttonsettings"+File.separator;
							saveSettingsDialog.setDirectory(settingsPath);
						}

						saveSettingsDialog.setFile("*.set");
						saveSettingsDialog.show();

						String fname=null;

						if ((fname=saveSettingsDialog.getFile())!=null)
						{
							fname=saveSettingsDialog.getDirectory()+fname;

							if (!fname.endsWith(".set"))
								fname=fname+".set";

							File file=new File(fname);
							try
							{
								FileOutputStream out=new FileOutputStream(file);
								String s=panel.owner.params.toSettingsString();

								int len=s.length();
								byte[] b=new byte[len];
								// This String.getBytes form keeps only the low eight bits of each
								// char. That matches the ISO-8859-1 decoding in loadSettings for
								// characters up to 255.
								s.getBytes(0,len,b,0);
								out.write(b);
								out.close();
							}
							catch(Exception ae)
							{
								// A write failure is printed and reported, as a failed load is.
								System.out.println("Error Saving Settings");
								JOptionPane.showMessageDialog(null,"Unable to save settings",
									"Note",JOptionPane.WARNING_MESSAGE);
							}
						}
						// A garbage collection is requested after every press, whether or not a
						// file was written.
						System.gc();
					}
				});

			loadButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (loadSettingsDialog==null)
						{
							loadSettingsDialog=new FileDialog(panel.frame,"Load Settings",
								FileDialog.LOAD);

							String settingsPath=panel.userDir+File.separator+"buttonsettings"+File.separator;
							loadSettingsDialog.setDirectory(settingsPath);
						}

						// Exceptions from the dialog or the load are dropped here. loadSettings
						// reports its own read errors with a message box.
						try
						{
							loadSettingsDialog.setFile("*.set");
							loadSettingsDialog.show();
							String fname=null;

							if ((fname=loadSettingsDialog.getFile())!=null)
							{
								fname=loadSettingsDialog.getDirectory()+fname;
								File file=new File(fname);
								panel.loadSettings(file);
							}
						}
						catch(Exception ea) {}
					}
				});
			settingsTab.add(loadButton);
			settingsTab.add(saveButton);
		}

		private void buildShadowProperties()
		{
			shadowPropsPanel=new JPanel();
			shadowPropsPanel.setLayout(new SpacedGridLayout(8,2,5,5));
			shadowPropsPanel.setBorder(new TitledBorder("Shadow Properties"));

			shadowOffsetXLabel=new JLabel("Shadow Offset X",JLabel.RIGHT);
			shadowOffsetYLabel=new JLabel("Shadow Offset Y",JLabel.RIGHT);
			shadowBlurLabel=new JLabel("Shadow Blur Radius",JLabel.RIGHT);

			shadowOffsetXBox=new JComboBox();
			shadowOffsetXBox.setEditable(false);
			// Both offsets offer -10 to 10, 21 choices, default 3. The blur radius below offers 0
			// to 19, default 3, and is stored in maskBlurRadius.
			for (int a=-10; a<=10; a++)
				shadowOffsetXBox.addItem(String.valueOf(a));
			shadowOffsetXBox.setSelectedItem("3");
			shadowOffsetXBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						try
						{
							panel.owner.params.shadowOffsetX=Integer.parseInt(value,10);
						}
						catch(Exception ae)
						{
							panel.owner.params.shadowOffsetX=3;
							shadowOffsetXBox.setSelectedItem("3");
						}

						if (updating)
							panel.owner.renderImage();
					}
				});

			shadowOffsetYBox=new JComboBox();
			shadowOffsetYBox.setEditable(false);
			for (int a=-10; a<=10; a++)
				shadowOffsetYBox.addItem(String.valueOf(a));
			shadowOffsetYBox.setSelectedItem("3");
			shadowOffsetYBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						try
						{
							panel.owner.params.shadowOffsetY=Integer.parseInt(value,10);
						}
						catch(Exception ae)
						{
							panel.owner.params.shadowOffsetY=3;
							shadowOffsetYBox.setSelectedItem("3");
						}

						if (updating)
							panel.owner.renderImage();
					}
				});

			shadowBlurBox=new JComboBox();
			shadowBlurBox.setEditable(false);
			for (int a=0; a<20; a++)
				shadowBlurBox.addItem(String.valueOf(a));
			shadowBlurBox.setSelectedItem("3");
			shadowBlurBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						try
						{
							panel.owner.params.maskBlurRadius=Integer.parseInt(value,10);
						}
						catch(Exception ae)
						{
							panel.owner.params.maskBlurRadius=3;
							shadowBlurBox.setSelectedItem("3");
						}

						if (updating)
							panel.owner.renderImage();
					}
				});
			// addComponents later clears this panel and adds the same three pairs again in its own
			// order.
			shadowPropsPanel.add(shadowOffsetXLabel);
			shadowPropsPanel.add(shadowOffsetXBox);

			shadowPropsPanel.add(shadowOffsetYLabel);
			shadowPropsPanel.add(shadowOffsetYBox);

			shadowPropsPanel.add(shadowBlurLabel);
			shadowPropsPanel.add(shadowBlurBox);

		}

		private void buildShadowTab()
		{
			shadowTab=new JPanel();
			shadowTab.setLayout(null);

			shadowPaint.setBounds(5,5,155,165);
			shadowTab.add(shadowPaint);

			shadowPropsPanel.setBounds(180,5,280,280);
			shadowTab.add(shadowPropsPanel);
		}

		private void buildTabs()
		{
			tabs=new JTabbedPane();
			tabs.addChangeListener(new ChangeListener()
				{
					public void stateChanged(ChangeEvent e)
					{
						// Tab indices follow the addTab order below: 0 Image, 1 Shadow, 2 Text, 3
						// Background, 4 Settings. The index is also stored in params.mode. After
						// the preview moves, every control is reloaded from params, and any
						// exception from this is ignored.
						int index=0;
						try
						{
							index=((JTabbedPane)e.getSource()).getSelectedIndex();
							panel.owner.params.mode=index;

							if (selectedTab==0)
								imageTab.remove(previewScroll);
							else if (selectedTab==1)
								shadowTab.remove(previewScroll);
							else if (selectedTab==2)
								textTab.remove(previewScroll);
							else if (selectedTab==3)
								backgroundTab.remove(previewScroll);
							else if (selectedTab==4)
								settingsTab.remove(previewScroll);

							if (index==0)
								imageTab.add(previewScroll);
							else if (index==1)
								shadowTab.add(previewScroll);
							else if (index==2)
								textTab.add(previewScroll);
							else if (index==3)
								backgroundTab.add(previewScroll);
							else if (index==4)
								settingsTab.add(previewScroll);

							selectedTab=index;
							loadButtonProperties();
						}
						catch(Exception ae) {}
					}
				});

			tabs.addTab("Image",imageTab);
			tabs.addTab("Shadow",shadowTab);
			tabs.addTab("Text",textTab);
			// JTabbedPane.add with a title adds a tab just as addTab does, so these become indices
			// 3 and 4.
			tabs.add("Background",backgroundTab);
			tabs.add("Settings",settingsTab);
			tabs.setSelectedIndex(0);
		}

		private void buildTextProperties()
		{
			textPropsPanel=new JPanel();
			textPropsPanel.setLayout(new SpacedGridLayout(9,2,5,5));
			textPropsPanel.setBorder(new TitledBorder("Text Properties"));

			buttonTextLabel=new JLabel("Button Text",JLabel.RIGHT);
			textField=new JTextField();
			// The button text is committed only on Enter. There is no focus listener here, unlike
			// the width and height fields.
			textField.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						panel.owner.params.buttonText=textField.getText();
						if (updating)
							panel.owner.renderImage();
					}
				});

			fontLabel=new JLabel("Font",JLabel.RIGHT);
			fontButton=new JButton("Choose Font");
			fontButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						fontDialog.setSelectedFont(panel.owner.params.fontName,
							panel.owner.params.fontSize,
							panel.owner.params.fontStyle);

						fontDialog.show();

						// A null family is treated as a cancel, so the font name, size and style
						// all stay unchanged.
						if (fontDialog.selectedFamily==null) return;

						panel.owner.params.fontName=fontDialog.selectedFamily;
						panel.owner.params.fontSize=fontDialog.selectedSize;
						panel.owner.params.fontStyle=fontDialog.selectedStyle;
						if (updating)
							panel.owner.renderImage();
					}
				});
			textPropsPanel.add(fontLabel);
			textPropsPanel.add(fontButton);

			alignHLabel=new JLabel("Text Horizontal Alignment",JLabel.RIGHT);
			alignVLabel=new JLabel("Text Vertical Alignment",JLabel.RIGHT);
			alignHBox=new JComboBox();
			alignVBox=new JComboBox();
			alignHBox.setEditable(false);
			alignHBox.addItem("left");
			alignHBox.addItem("right");
			alignHBox.addItem("center");
			alignHBox.addItem("specify");
			alignHBox.setSelectedItem("center");
			alignHBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						// Only "specify" enables the X field. Its value is applied to specX when
						// Enter is pressed in that field.
						if (value.equals("specify"))
						{
							specifyXLabel.setEnabled(true);
							specifyXField.setEnabled(true);
						}
						else
						{
							specifyXLabel.setEnabled(false);
							specifyXField.setEnabled(false);
						}

						panel.owner.params.alignH=value;
						if (updating)
							panel.owner.renderImage();
					}
				});

			alignVBox.setEditable(false);
			alignVBox.addItem("top");
			alignVBox.addItem("bottom");
			alignVBox.addItem("center");
			alignVBox.addItem("specify");
			alignVBox.setSelectedItem("center");
			alignVBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());

						if (value.equals("specify"))
						{
							specifyYLabel.setEnabled(true);
							specifyYField.setEnabled(true);
						}
						else
						{
							specifyYLabel.setEnabled(false);
							specifyYField.setEnabled(false);
						}

						panel.owner.params.alignV=value;
						if (updating)
							panel.owner.renderImage();
					}
				});

			specifyXLabel=new JLabel("Specify X",JLabel.RIGHT);
			specifyYLabel=new JLabel("Specify Y",JLabel.RIGHT);
			specifyXField=new NumericField(0,10);
			specifyYField=new NumericField(0,10);
			specifyXField.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						panel.owner.params.specX=specifyXField.getValue();
						if (updating)
							panel.owner.renderImage();
					}
				});
			specifyYField.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						panel.owner.params.specY=specifyYField.getValue();
						if (updating)
							panel.owner.renderImage();
					}
				});

			// The alignments start at "center", so both position fields start disabled.
			specifyXLabel.setEnabled(false);
			specifyYLabel.setEnabled(false);
			specifyXField.setEnabled(false);
			specifyYField.setEnabled(false);

			strokeSizeLabel=new JLabel("Stroke Size",JLabel.RIGHT);
			strokeColorLabel=new JLabel("Stroke Color",JLabel.RIGHT);
			shapeStrokeSizeLabel=new JLabel("Shape Stroke Size",JLabel.RIGHT);
			shapeStrokeColorLabel=new JLabel("Shape Stroke Color",JLabel.RIGHT);

			strokeColorButton=new JButton("Choose Color");
			strokeSizeBox=new JComboBox();

			shapeStrokeColorButton=new JButton("Choose Color");
			shapeStrokeSizeBox=new JComboBox();

			strokeColorButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Color selectedColor=JColorChooser.showDialog(PropertiesPanel.this,
								"Choose Font Color",panel.owner.params.strokeColor);

						if (selectedColor!=null)
						{
							panel.owner.params.strokeColor=selectedColor;
							if (updating)
								panel.owner.renderImage();
						}
					}
				});
			shapeStrokeColorButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Color selectedColor=JColorChooser.showDialog(PropertiesPanel.this,
								"Choose Font Color",panel.owner.params.backStrokeColor);

						if (selectedColor!=null)
						{
							panel.owner.params.backStrokeColor=selectedColor;
							if (updating)
								panel.owner.renderImage();
						}
					}
				});

			strokeSizeBox.setEditable(false);
			// Text stroke sizes run from 0 to 9, default 2, and the shape stroke combo below uses
			// the same range. Both fall back to 2 on a parse failure.
			strokeSizeBox.addItem("0");
			strokeSizeBox.addItem("1");
			strokeSizeBox.addItem("2");
			strokeSizeBox.addItem("3");
			strokeSizeBox.addItem("4");
			strokeSizeBox.addItem("5");
			strokeSizeBox.addItem("6");
			strokeSizeBox.addItem("7");
			strokeSizeBox.addItem("8");
			strokeSizeBox.addItem("9");
			strokeSizeBox.setSelectedItem("2");

			strokeSizeBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						try
						{
							panel.owner.params.strokeSize=Integer.parseInt(value,10);
						}
						catch(Exception ae)
						{
							panel.owner.params.strokeSize=2;
							strokeSizeBox.setSelectedItem("2");
						}

						if (updating)
							panel.owner.renderImage();
					}
				});

			shapeStrokeSizeBox.setEditable(false);
			shapeStrokeSizeBox.addItem("0");
			shapeStrokeSizeBox.addItem("1");
			shapeStrokeSizeBox.addItem("2");
			shapeStrokeSizeBox.addItem("3");
			shapeStrokeSizeBox.addItem("4");
			shapeStrokeSizeBox.addItem("5");
			shapeStrokeSizeBox.addItem("6");
			shapeStrokeSizeBox.addItem("7");
			shapeStrokeSizeBox.addItem("8");
			shapeStrokeSizeBox.addItem("9");
			shapeStrokeSizeBox.setSelectedItem("2");

			shapeStrokeSizeBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object source=e.getSource();		// JComboBox
						String value=(String)(((JComboBox)source).getSelectedItem());
						try
						{
							panel.owner.params.backStrokeSize=Integer.parseInt(value,10);
						}
						catch(Exception ae)
						{
							panel.owner.params.backStrokeSize=2;
							shapeStrokeSizeBox.setSelectedItem("2");
						}

						if (updating)
							panel.owner.renderImage();
					}
				});

			textPropsPanel.add(alignHLabel);
			textPropsPanel.add(alignHBox);
			textPropsPanel.add(alignVLabel);
			textPropsPanel.add(alignVBox);
			textPropsPanel.add(specifyXLabel);
			textPropsPanel.add(specifyXField);
			textPropsPanel.add(specifyYLabel);
			textPropsPanel.add(specifyYField);
			textPropsPanel.add(strokeSizeLabel);
			textPropsPanel.add(strokeSizeBox);
			textPropsPanel.add(strokeColorLabel);
			textPropsPanel.add(strokeColorButton);
		}

		private void buildTextTab()
		{
			textTab=new JPanel();
			textTab.setLayout(null);

			textPaint.setBounds(5,5,155,165);
			textTab.add(textPaint);

			textPropsPanel.setBounds(180,5,280,280);
			textTab.add(textPropsPanel);
		}

		//------------------[load values and components]------------------------------------//

		public void addComponents()
		{
			// The grids are emptied first, so calling this again does not add components twice.
			// The order of the adds below sets each label and control pair's place in its grid.
			// The image grid ends with 10 pairs, text with 8, shadow with 3 and shape with 7.
			clearPanels();

			textPropsPanel.add(buttonTextLabel);
			textPropsPanel.add(textField);
			textPropsPanel.add(fontLabel);
			textPropsPanel.add(fontButton);

			imagePropsPanel.add(imageWidthLabel);
			imagePropsPanel.add(widthField);

			imagePropsPanel.add(imageHeightLabel);
			imagePropsPanel.add(heightField);

			imagePropsPanel.add(bumpLabel);

			imagePropsPanel.add(threeDBox);

			textPropsPanel.add(alignHLabel);
			textPropsPanel.add(alignHBox);
			textPropsPanel.add(alignVLabel);
			textPropsPanel.add(alignVBox);
			textPropsPanel.add(specifyXLabel);
			textPropsPanel.add(specifyXField);
			textPropsPanel.add(specifyYLabel);
			textPropsPanel.add(specifyYField);

			shadowPropsPanel.add(shadowOffsetXLabel);
			shadowPropsPanel.add(shadowOffsetXBox);

			shadowPropsPanel.add(shadowOffsetYLabel);
			shadowPropsPanel.add(shadowOffsetYBox);

			shadowPropsPanel.add(shadowBlurLabel);
			shadowPropsPanel.add(shadowBlurBox);

			imagePropsPanel.add(border3DLabel);
			imagePropsPanel.add(borderBox);
			imagePropsPanel.add(invertLabel);
			imagePropsPanel.add(invertBox);
			imagePropsPanel.add(borderBlurLabel);
			imagePropsPanel.add(borderBlurBox);
			imagePropsPanel.add(antiAliasLabel);
			imagePropsPanel.add(aaBox);
			imagePropsPanel.add(lightDirLabel);
			imagePropsPanel.add(lightDirBox);
			imagePropsPanel.add(depthContrastLabel);
			imagePropsPanel.add(sensitivityBox);

			textPropsPanel.add(strokeSizeLabel);
			textPropsPanel.add(strokeSizeBox);

			textPropsPanel.add(strokeColorLabel);
			textPropsPanel.add(strokeColorButton);

			shapePropsPanel.add(buttonShapeLabel);
			shapePropsPanel.add(shapeBox);
			shapePropsPanel.add(customShapeLabel);
			shapePropsPanel.add(shapesButton);
			shapePropsPanel.add(paperColorLabel);
			shapePropsPanel.add(paperColorButton);
			shapePropsPanel.add(roundRectXLabel);
			shapePropsPanel.add(r1Box);
			shapePropsPanel.add(roundRectYLabel);
			shapePropsPanel.add(r2Box);
			shapePropsPanel.add(shapeStrokeSizeLabel);
			shapePropsPanel.add(shapeStrokeSizeBox);
			shapePropsPanel.add(shapeStrokeColorLabel);
			shapePropsPanel.add(shapeStrokeColorButton);
			imagePropsPanel.add(lightingLabel);
			imagePropsPanel.add(lightingButton);

			// Only the image grid is revalidated and repainted here.
			revalidateImagePanel();
		}

		public void revalidateImagePanel()
		{
			imagePropsPanel.validate();
			imagePropsPanel.repaint();
		}

		public void loadButtonProperties()
		{
			// Most listeners still fire as the controls are set below. With updating false they
			// store values in params but do not render. Callers such as applySettings render once
			// afterwards.
			updating=false;
			textField.setText(panel.owner.params.buttonText);
			// Values are turned into strings to match the combo items. For example, r1 12 selects
			// "12".
			r1Box.setSelectedItem(String.valueOf(panel.owner.params.r1));
			r2Box.setSelectedItem(String.valueOf(panel.owner.params.r2));
			if (panel.owner.params.buttonShape.equals("rect"))
				shapeBox.setSelectedItem("rectangle");
			else if (panel.owner.params.buttonShape.equals("roundrect"))
				shapeBox.setSelectedItem("round rectangle");
			else
				shapeBox.setSelectedItem(panel.owner.params.buttonShape);

			// These enable rules repeat the shape listener's, because that listener's work depends
			// on events. Here the states are set straight from the stored shape code.
			if (panel.owner.params.buttonShape.equals("custom"))
			{
				customShapeLabel.setEnabled(true);
				shapesButton.setEnabled(true);
			}
			else
			{
				customShapeLabel.setEnabled(false);
				shapesButton.setEnabled(false);
			}

			if (panel.owner.params.buttonShape.equals("rect"))
			{
				paperColorLabel.setEnabled(false);
				paperColorButton.setEnabled(false);
			}
			else
			{
				paperColorLabel.setEnabled(true);
				paperColorButton.setEnabled(true);
			}

			if (panel.owner.params.buttonShape.equals("roundrect"))
			{
				roundRectXLabel.setEnabled(true);
				r1Box.setEnabled(true);
				roundRectYLabel.setEnabled(true);
				r2Box.setEnabled(true);
			}
			else
			{
				roundRectXLabel.setEnabled(false);
				r1Box.setEnabled(false);
				roundRectYLabel.setEnabled(false);
				r2Box.setEnabled(false);
			}
			setCustomShapeEnabled(panel.owner.params.buttonShape);

			// sensitivity, maskBlurRadius and borderBlurRadius are cast to int so the text matches
			// the integer items, such as "64" rather than a decimal form.
			sensitivityBox.setSelectedItem(String.valueOf((int)panel.owner.params.sensitivity));
			lightDirBox.setSelectedItem(String.valueOf(panel.owner.params.lightDir));

			alignHBox.setSelectedItem(panel.owner.params.alignH);
			alignVBox.setSelectedItem(panel.owner.params.alignV);
			specifyXField.setValue(panel.owner.params.specX);
			specifyYField.setValue(panel.owner.params.specY);

			if (panel.owner.params.alignH.equals("specify"))
			{
				specifyXLabel.setEnabled(true);
				specifyXField.setEnabled(true);
			}
			else
			{
				specifyXLabel.setEnabled(false);
				specifyXField.setEnabled(false);
			}

			if (panel.owner.params.alignV.equals("specify"))
			{
				specifyYLabel.setEnabled(true);
				specifyYField.setEnabled(true);
			}
			else
			{
				specifyYLabel.setEnabled(false);
				specifyYField.setEnabled(false);
			}

			shadowOffsetXBox.setSelectedItem(String.valueOf(panel.owner.params.shadowOffsetX));
			shadowOffsetYBox.setSelectedItem(String.valueOf(panel.owner.params.shadowOffsetY));
			shadowBlurBox.setSelectedItem(String.valueOf((int)panel.owner.params.maskBlurRadius));
			strokeSizeBox.setSelectedItem(String.valueOf(panel.owner.params.strokeSize));
			shapeStrokeSizeBox.setSelectedItem(String.valueOf(panel.owner.params.backStrokeSize));

			widthField.setValue(panel.owner.params.width);
			heightField.setValue(panel.owner.params.height);

			if (panel.owner.params.bumpMap==0)
				threeDBox.setSelectedItem("No 3D Effects");
			else if (panel.owner.params.bumpMap==1)
				threeDBox.setSelectedItem("Make Text 3D");
			else if (panel.owner.params.bumpMap==2)
				threeDBox.setSelectedItem("Make Border 3D");
			else if (panel.owner.params.bumpMap==3)
				threeDBox.setSelectedItem("Make Both 3D");

			// These enable states repeat the 3D listener's rules directly, because that listener
			// changes nothing while updating is false.
			if (panel.owner.params.bumpMap==0)
			{
				border3DLabel.setEnabled(false);
				borderBox.setEnabled(false);
				invertLabel.setEnabled(false);
				invertBox.setEnabled(false);
				borderBlurLabel.setEnabled(false);
				borderBlurBox.setEnabled(false);
				lightDirLabel.setEnabled(false);
				lightDirBox.setEnabled(false);
				depthContrastLabel.setEnabled(false);
				sensitivityBox.setEnabled(false);
			}
			else
			{
				if (panel.owner.params.bumpMap==1)
				{
					border3DLabel.setEnabled(false);
					borderBox.setEnabled(false);
					invertLabel.setEnabled(false);
					invertBox.setEnabled(false);
					borderBlurLabel.setEnabled(false);
					borderBlurBox.setEnabled(false);
					lightDirLabel.setEnabled(true);
					lightDirBox.setEnabled(true);
					depthContrastLabel.setEnabled(true);
					sensitivityBox.setEnabled(true);
				}
				else
				{
					border3DLabel.setEnabled(true);
					borderBox.setEnabled(true);
					invertLabel.setEnabled(true);
					invertBox.setEnabled(true);
					borderBlurLabel.setEnabled(true);
					borderBlurBox.setEnabled(true);
					lightDirLabel.setEnabled(true);
					lightDirBox.setEnabled(true);
					depthContrastLabel.setEnabled(true);
					sensitivityBox.setEnabled(true);
				}
			}

			borderBox.setSelectedItem(String.valueOf(panel.owner.params.border));

			if (panel.owner.params.borderInversion==0)
				invertBox.setSelectedItem("No");
			else if (panel.owner.params.borderInversion==1)
				invertBox.setSelectedItem("Yes");

			borderBlurBox.setSelectedItem(String.valueOf((int)panel.owner.params.borderBlurRadius));

			// The factor is bucketed: 1 or less shows "No AntiAlias", 2 shows X2, 3 shows X3. A
			// value above 3 leaves the selection unchanged.
			if (panel.owner.params.aaFactor<=1)
				aaBox.setSelectedItem("No AntiAlias");
			else if (panel.owner.params.aaFactor<=2)
				aaBox.setSelectedItem("AntiAlias X2");
			else if (panel.owner.params.aaFactor<=3)
				aaBox.setSelectedItem("AntiAlias X3");

			// Each paint editor moves its type combo to match its style's paintType without
			// rendering.
			textPaint.refreshPaintType();
			shadowPaint.refreshPaintType();
			backgroundPaint.refreshPaintType();
			updating=true;
		}

		public void refreshAntiAlias()
		{
			// The previous value of updating is restored rather than set to true. This keeps it
			// false when the shape listener calls this during loadButtonProperties.
			boolean upd=updating;
			updating=false;
			if (panel.owner.params.aaFactor<=1)
				aaBox.setSelectedItem("No AntiAlias");
			else if (panel.owner.params.aaFactor<=2)
				aaBox.setSelectedItem("AntiAlias X2");
			else if (panel.owner.params.aaFactor<=3)
				aaBox.setSelectedItem("AntiAlias X3");
			updating=upd;
		}

		public void refreshSizeFields()
		{
			// Turns updating off while both fields are set, then sets it to true whatever it was
			// before.
			updating=false;
			widthField.setValue(panel.owner.params.width);
			heightField.setValue(panel.owner.params.height);
			updating=true;
		}

		/**
		 * Both "dep" and "depNR" force the size to originalWidth and originalHeight. Only "dep" also
		 * locks the fields.
		 */
		public void refreshSizeEnabled()
		{
			if (panel.owner.sizeMode.equals("dep") || panel.owner.sizeMode.equals("depNR"))
			{
				panel.owner.params.width=panel.owner.originalWidth;
				panel.owner.params.height=panel.owner.originalHeight;
				refreshSizeFields();
			}

			if (panel.owner.sizeMode.equals("dep"))
			{
				widthField.setEnabled(false);
				heightField.setEnabled(false);
				imageWidthLabel.setEnabled(false);
				imageHeightLabel.setEnabled(false);
			}
			else
			{
				widthField.setEnabled(true);
				heightField.setEnabled(true);
				imageWidthLabel.setEnabled(true);
				imageHeightLabel.setEnabled(true);
			}
		}

		public void setCustomShapeEnabled(String value)
		{
			// The match ignores case, unlike the other shape checks. Only the custom shape enables
			// the shape stroke size and colour controls.
			if (value.equalsIgnoreCase("custom"))
			{
				shapeStrokeSizeBox.setEnabled(true);
				shapeStrokeColorButton.setEnabled(true);
				shapeStrokeSizeLabel.setEnabled(true);
				shapeStrokeColorLabel.setEnabled(true);
			}
			else
			{
				shapeStrokeSizeBox.setEnabled(false);
				shapeStrokeColorButton.setEnabled(false);
				shapeStrokeSizeLabel.setEnabled(false);
				shapeStrokeColorLabel.setEnabled(false);
			}
		}

		public void clearPanels()
		{
			imagePropsPanel.removeAll();
			textPropsPanel.removeAll();
			shadowPropsPanel.removeAll();
			shapePropsPanel.removeAll();
		}
	}

	/**
	 * First wizard step. The list shows up to MAX_HISTORY recent entries followed by the built-in
	 * style names. Selecting an item shows its preview image. Next loads the matching .set file
	 * and switches to the properties card.
	 */
	static class StylePanel extends JPanel
	{
		final ButtonMakerPanel panel;

		static final int MAX_HISTORY=5;
		static final int PREVIEW_HEIGHT=50;


		/**
		 * Built-in file names come from these names lower-cased, with ".set" for settings and
		 * ".jpg" for the preview, inside stylesDir. For example, "RoundyRed" uses roundyred.set
		 * and roundyred.jpg.
		 */
		String[] builtinNames =
		{
			"Bluecarpet","Emboss","Rocks","ET","Flowers",
			"Granite","Lava","Lightning","Roses","RoundyRed","Shiny",
			"Sun","Stripes","Ugly","Bubble","DropShadow","Glow","Pink",
			"Artz","Bark","Blues","Blood","Gradient","Texture","Candy",
			"Colorful","Egg","Egg2","Fusion","Goldplate","Greenwave","Love",
			"Marble","Marble2","Reddish","Stylish","Sign","Sign2","Signature",
			"Solid","Slide","Oval","YellowLamp","Errie","Green","Subgreen",
			"Crescent","Star","Ocean","Button1","Button2","Button3",
			"3DText1","3DText2","3DText3","3DText4","3DText5","Wavy","Burst",
			"BigArrow", "Correct", "Octagon","Cotton","Castle","Navigation",
			"DoubleArrow", "Leaf", "StarShape","Spiky","Tick","Cross",
			"Arrow3","Arrow4","Artistic","Arrow5","Flag","HorseShoe","Vase"
		};

		String[] historyNames;
		/**
		 * File names move between slots together with their history entries. Each temporary file
		 * therefore stays tied to the same saved settings, and only five files are ever used.
		 */
		String[] historyFiles =
		{
			"~saved1.tmp","~saved2.tmp","~saved3.tmp","~saved4.tmp","~saved5.tmp"};

		StylePreview[] historyParams;

		/**
		 * Starts at 0, so a new panel lists only the built-in styles. addHistoryEntry raises it up
		 * to MAX_HISTORY.
		 */
		int historyCount=0;
		/**
		 * Overwritten in the constructor with builtinNames.length before buildFileList uses it.
		 */
		int builtinCount=13;
		String[] listItems;
		JList list;
		JComboBox spareCombo;

		Image[] historyImages;

		JLabel noteLabel1,noteLabel2, noteLabel3;
		JButton nextButton, prevButton;

		PreviewComponent preview;
		JPanel southPanel, buttonRow, noteRow;
		JPanel topPanel;

		public StylePanel(ButtonMakerPanel panel)
		{
			this.panel=panel;
			setLayout(new GridLayout(2,1));

			// Must come before buildFileList, which sizes listItems from this count.
			builtinCount=builtinNames.length;

			historyImages=new Image[MAX_HISTORY];
			historyNames=new String[MAX_HISTORY];
			historyParams=new StylePreview[MAX_HISTORY];

			for (int a=0;a<MAX_HISTORY;a++)
			{
				historyImages[a]=null;
				historyParams[a]=null;
			}
			buildFileList();

			topPanel=new JPanel();
			southPanel=new JPanel();
			buttonRow=new JPanel();
			noteRow=new JPanel();

			topPanel.setLayout(new GridLayout(1,2));
			topPanel.setBorder(new TitledBorder("Image Maker Step 1 : Select Button Styles"));

			southPanel.setLayout(new GridLayout(3,1));
			buttonRow.setLayout(new FlowLayout());
			noteRow.setLayout(new FlowLayout());

			noteLabel1=new JLabel("Note  :  Fonts may  vary  between  different  computers,");
			noteLabel2=new JLabel("the  resulting  image  will look  like  the  preview  image");
			noteLabel3=new JLabel("only if the necessary fonts are installed in your system.");
			nextButton=new JButton("Next");

			nextButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						String style=(String)list.getSelectedValue();
						int index=list.getSelectedIndex();

						// Indices below historyCount are history entries. They load their
						// temporary file and move to the front of the list. Any other selection
						// loads the built-in file, so "Lava" loads stylesDir plus "lava.set". With
						// no selection, nothing loads but the card still changes.
						if (index>=0 && index<historyCount)
						{
							String filename=panel.stylesDir+historyFiles[index];
							File f=new File(filename);

							panel.loadSettings(f);
							panel.stylePanel.promoteHistoryEntry(index);
							panel.stylePanel.refreshFileList();
						}
						else
						{
							if (style!=null)
							{
								style=style+".set";
								String filename=panel.stylesDir+style.toLowerCase();
								File f=new File(filename);

								panel.loadSettings(f);
							}
						}

						panel.previewActive=false;
						((CardLayout)(panel.getLayout())).show(panel,"Property");
					}
				});

			prevButton=new JButton("Previous");
			prevButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Going back resets the selection to the first item and clears updateMode
						// and sourceName before leaving the wizard.
						list.setSelectedIndex(0);

						panel.owner.updateMode="noupdate";
						panel.owner.sourceName=null;

						if (panel.owner.source.getState()==1)
							panel.showWizard();
						else
						{
							panel.owner.source.setModeIdle();
							panel.owner.source.hideWizard();
						}
					}
				});

			// The Previous button exists only in "dep" run mode. Otherwise the row holds just
			// Next.
			if (panel.owner.runMode.equals("dep"))
				buttonRow.add(prevButton);

			buttonRow.add(nextButton);

			noteRow.add(noteLabel1);
			noteRow.add(noteLabel2);
			noteRow.add(noteLabel3);

			list=new JList(listItems);
			list.addListSelectionListener(new StyleSelectionListener());

			JScrollPane listScroll=new JScrollPane(list);
			preview=new PreviewComponent(this);

			topPanel.add(listScroll);
			topPanel.add(preview);

			southPanel.add(buttonRow);
			southPanel.add(noteRow);

			add(topPanel);
			add(southPanel);
			// Selecting index 0 fires StyleSelectionListener, so the first item's preview is
			// loaded when the panel is built.
			list.setSelectedIndex(0);
		}

		/**
		 * Rebuilds listItems with history names first, then every built-in name. For example, with
		 * two history entries, "Bluecarpet" lands at index 2.
		 */
		public void buildFileList()
		{
			listItems=new String[historyCount+builtinCount];
			int a=0,b=0;
			for (a=0;a<historyCount;a++)
				listItems[a]=historyNames[a];

			b=a;
			for (a=0;a<builtinCount;a++)
			{
				listItems[b]=builtinNames[a];
				b++;
			}
		}

		/**
		 * Shows whatever array buildFileList last built, so buildFileList must run first.
		 */
		public void refreshFileList()
		{
			list.setListData(listItems);
		}

		/**
		 * Moves one history entry to the front and shifts the entries before it down one slot. For
		 * example, promoting index 2 moves entries 0 and 1 to 1 and 2. The count and the set of
		 * temporary files stay the same.
		 */
		public void promoteHistoryEntry(int index)
		{
			Image image=historyImages[index];
			String name=historyNames[index];
			String fname=historyFiles[index];
			StylePreview p=historyParams[index];

			for (int a=index;a>0;a--)
			{
				historyNames[a]=historyNames[a-1];
				historyFiles[a]=historyFiles[a-1];
				historyImages[a]=historyImages[a-1];
				historyParams[a]=historyParams[a-1];
			}
			historyImages[0]=image;
			historyParams[0]=p;
			historyFiles[0]=fname;
			historyNames[0]=name;

			buildFileList();
		}

		/**
		 * The oldest slot's temporary file is reused for the new entry. Every entry shifts down
		 * one slot, dropping the last, and the new one goes to slot 0 with its settings written to
		 * that file. The count stops at MAX_HISTORY.
		 */
		public void addHistoryEntry(Image image,String name,StylePreview p)
		{
			// MAX_HISTORY-1 is the last slot, so this array and MAX_HISTORY must stay in step.
			String fname=historyFiles[MAX_HISTORY-1];

			if (historyCount<MAX_HISTORY) historyCount++;

			for (int a=MAX_HISTORY-1;a>0;a--)
			{
				historyNames[a]=historyNames[a-1];
				historyFiles[a]=historyFiles[a-1];
				historyImages[a]=historyImages[a-1];
				historyParams[a]=historyParams[a-1];
			}

			historyNames[0]="Recent Settings: "+name;
			historyImages[0]=image;
			historyParams[0]=p;
			historyFiles[0]=fname;

			// A failed write is only printed. The entry is still kept in memory and listed.
			String filename=panel.stylesDir+historyFiles[0];
			File f=new File(filename);
			try
			{
				FileOutputStream out=new FileOutputStream(f);
				String s=p.toSettingsString();

				int len=s.length();
				byte[] b=new byte[len];
				s.getBytes(0,len,b,0);
				out.write(b);
				out.close();
			}
			catch(Exception ae)
			{
				System.out.println("Error Saving History Settings");
			}

			buildFileList();
		}

		class StyleSelectionListener implements ListSelectionListener
		{
			/**
			 * History entries preview their in-memory image. Built-in entries load stylesDir plus
			 * the lower-cased name and ".jpg". Any exception is ignored, and the panel is
			 * repainted either way.
			 */
			public void valueChanged(ListSelectionEvent e)
			{
				try
				{
					String style=(String)list.getSelectedValue();
					int index=list.getSelectedIndex();

					if (index>-1)
					{
						if (index<historyCount)
							preview.loadHistoryPreview(index);

						else if (style!=null)
						{
							style=style+".jpg";
							String filename=panel.stylesDir+style.toLowerCase();

							preview.loadPreviewFile(filename);
						}
					}
					repaint();
				}
				catch(Exception ae) {}
			}
		}

		///////////////////////////////////////////////////////////////////////

		public static class PreviewComponent extends JComponent
		{
			private final StylePanel stylePanel;
			ImageIcon shownIcon;
			File shownFile;

			public PreviewComponent(StylePanel styleP)
			{
				stylePanel=styleP;

				shownIcon=null;
				shownFile=null;
				setPreferredSize(new Dimension(150,StylePanel.PREVIEW_HEIGHT));
			}
			/**
			 * Images wider than 132 pixels are scaled to 132 wide, and a height of -1 keeps the
			 * aspect ratio. For example, 264 by 100 becomes 132 by 50. Narrower images are shown
			 * at their own size.
			 */
			public void loadPreviewFile(String filename)
			{
				File file=new File(filename);

				if (file==null) return;

				ImageIcon icon=new ImageIcon(file.getPath());

				if (icon.getIconWidth()>132)
					shownIcon=new ImageIcon(icon.getImage().getScaledInstance(132,
						-1,Image.SCALE_DEFAULT));
				else
					shownIcon=icon;
			}
			public void paintComponent(Graphics g)
			{
				if (shownIcon!=null)
				{
					// Centres the icon, with y kept at 0 or more and x at 5 or more. For example,
					// a 132-wide icon in a 150-wide component gives x = 75 - 66 = 9. A 60-high
					// icon in a 50-high component gives y = 25 - 30 = -5, which is raised to 0.
					int x=getWidth()/2-shownIcon.getIconWidth()/2;
					int y=getHeight()/2-shownIcon.getIconHeight()/2;

					if (y<0) y=0;
					if (x<5) x=5;
					shownIcon.paintIcon(this,g,x,y);
				}
			}
			/**
			 * Uses the same 132-pixel scaling rule as loadPreviewFile, applied to the image kept
			 * in the history slot.
			 */
			public void loadHistoryPreview(int index)
			{
				ImageIcon icon=new ImageIcon(stylePanel.historyImages[index]);
				if (icon.getIconWidth()>132)
					shownIcon=new ImageIcon(icon.getImage().getScaledInstance(132,
						-1,Image.SCALE_DEFAULT));
				else
					shownIcon=icon;
			}
		}
	}

//////////////////////////////////////////////////////////////////////////////////

	JButton spareButton;
	/**
	 * Both dialogs are created on first use by the properties panel and reused after that.
	 */
	ShapeEditor shapeEditor=null;
	LightingDialog lightingDialog=null;
	boolean previewActive=false;


	/**
	 * Receives the progress steps added while the panels are built, 110 units in all.
	 */
	ProgressCounter counter;

	Simple owner;
	PropertiesPanel propertiesPanel;
	StylePanel stylePanel;
	JPanel wizardPanel;
	JPanel spare;

	/**
	 * Hidden frame used as the parent of the file, gradient, font and shape dialogs.
	 */
	Frame frame=new Frame();
	/**
	 * stylesDir ends with a separator, so style and temporary file names are appended directly.
	 */
	String userDir,stylesDir;

	ButtonMakerPanel(Simple owner,ProgressCounter counter)
	{
		this.owner=owner;
		this.counter=counter;

		userDir=System.getProperty("user.dir");
		stylesDir=userDir+File.separator+"styles"+File.separator;

		setLayout(new CardLayout());

		this.counter.add(10);
		System.out.println("Loading Button Image Maker....");
		// The style list is built before the properties panel. Its constructor reads
		// owner.runMode, so owner must already be set.
		stylePanel=new StylePanel(this);
		this.counter.add(10);
		propertiesPanel=new PropertiesPanel(this);
		this.counter.add(10);
		add(stylePanel,"Preview");
		add(propertiesPanel,"Property");
		this.counter.add(10);
	}

	/**
	 * showWizard only has a card to show once this has been called.
	 */
	public void addWizardPanel(JPanel panel)
	{
		add(panel,"Wizard");
	}

	/**
	 * A missing file returns silently and leaves the current settings unchanged. The file is read
	 * whole in one read, so a long custom path is not cut off, and decoded as the one byte per
	 * character that Save Settings writes. An empty file is not applied.
	 */
	public void loadSettings(File f)
	{
		int len=0;
		String s=null;

		if (!f.exists()) return;

		try
		{
			// The buffer is sized from the file's length before the file is opened.
			byte[] b=new byte[(int)f.length()];
			FileInputStream in=new FileInputStream(f);
			len=in.read(b);

			if (len>0)
				s=new String(b,0,len,"ISO-8859-1");

			in.close();
		}
		catch(Exception ae)
		{
			System.out.println("Error Reading file");
			JOptionPane.showMessageDialog(null,"(015) Unable to load settings",
				"Note",JOptionPane.WARNING_MESSAGE);
		}

		// The text is applied only when params.loadSettings returns true. Only then does the paper
		// colour become the owner's background and the controls get refreshed.
		if (s!=null)
			if (owner.params.loadSettings(s))
			{
				owner.background=owner.params.paperColor;
				owner.setBackground(owner.background);
				applySettings();
			}
	}

	/**
	 * The nested panels read panel.owner on every event, so after this call they act on the new
	 * owner.
	 */
	public void setOwner(Simple owner)
	{
		this.owner=owner;
	}

	public void showPreview()
	{
		((CardLayout)(getLayout())).show(this,"Preview");
	}

	public void showWizard()
	{
		((CardLayout)(getLayout())).show(this,"Wizard");
	}

	public void applySettings()
	{
		// The controls are reloaded first with rendering suppressed. The single renderImage at the
		// end then draws the final state once.
		propertiesPanel.loadButtonProperties();

		// if dependant mode, try to preserve dimension.

		if (owner.sizeMode.equals("dep") || owner.sizeMode.equals("depNR"))
		{
			// This follows loadButtonProperties, so the size read from the file is replaced by
			// originalWidth and originalHeight. The fields are then refreshed again to show it.
			owner.params.width=owner.originalWidth;
			owner.params.height=owner.originalHeight;
			propertiesPanel.refreshSizeFields();
		}

		owner.renderImage();
	}
}
