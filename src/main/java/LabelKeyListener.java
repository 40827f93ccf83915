import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

//------------------------------------------------------------------------------------------------
final class LabelKeyListener
    implements KeyListener
{

    private final AppletEditor.FontPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    LabelKeyListener (AppletEditor.FontPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


	// This is who we are talking to when the user types in the label name.
	//--------------------------------------------------------------------------------------------
		public void keyPressed (KeyEvent e)
	{
	}
	/**
	 * Acting on release rather than press means getText already holds the key just typed, so the
	 * stored label matches the field.
	 */
	public void keyReleased (KeyEvent e)
	{
	    String  newLabel;

	    // Grab the label the user typed in the text field and store it immediately into the
	    // array of text label names so the next time we draw the applet, we use this new name.
	    newLabel = panel.textField.getText ();
	    // Every keystroke is stored with no check, so an emptied field stores an empty label.
	    panel.editor.project.pageView.buttons[panel.editor.currentButton].texts[panel.editor.currentSlot] = newLabel;

	    // Refresh the text so the user sees his label changed.
	    panel.editor.project.pageView.buttons[panel.editor.currentButton].refreshAlignment (panel.editor.currentSlot);
	}
	/**
	 * Unused; keyReleased does the work.
	 */
	public void keyTyped (KeyEvent e)
	{
	}

}
