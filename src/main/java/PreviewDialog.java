import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * Modeless window holding the page view in its content pane. It is sized to the page by the
 * layouts, and a resize by the user (allowed in the user-defined layout only) is shown in the
 * editor's size fields.
 */
class PreviewDialog extends JDialog {
	AppletEditor editor;

	public PreviewDialog(Frame owner, String title, AppletEditor editor) {
		super(owner, title);
		this.editor = editor;
		getContentPane().addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				Dimension size = getContentPane().getSize();
				PreviewDialog.this.editor.setSizeFields(size.width, size.height);
			}
		});
	}

	/**
	 * Sizes the window so that the page gets width by height.
	 */
	public void setAppletSize(int width, int height) {
		((JComponent) getContentPane()).setPreferredSize(new Dimension(width, height));
		pack();
	}

	public void setPreviewSize(int width, int height) {
		setAppletSize(width, height);
	}

	/**
	 * Called by the page view's reset: the page gets width by height.
	 */
	public void setSizes(int appletWidth, int appletHeight, int width, int height) {
		setAppletSize(width, height);
	}
}
