import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {
    private final AppletEditor.ButtonPropertiesPanel panel;

    TabChangeListener(AppletEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void stateChanged(ChangeEvent event) {
        int selectedIndex = ((JTabbedPane) event.getSource()).getSelectedIndex();
        // The tab index is stored before applyCurrentSlot so that it sees the newly selected tab.
        panel.editor.currentSlot = selectedIndex;
        panel.applyCurrentSlot();
    }
}
