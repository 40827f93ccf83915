/*
 * Measures the visual bounds of a string drawn in a named font, style and size, storing them as
 * whole numbers in fields that reset clears to zero.
 */
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

class TextMeasurer extends ImageLoader {
	int width = 0;
	int height = 0;

	double defaultWidth = 80;
	double defaultHeight = 50;

	public TextMeasurer() {
		super();
		reset();
	}

	public void measure(String text, String name, int style, int size) {
		Font font = new Font(name, style, size);
		// A null transform means identity, and the two flags turn on antialiasing and fractional
		// metrics.
		FontRenderContext frc = new FontRenderContext(null, true, true);

		TextLayout layout = new TextLayout(text, font, frc);
		// The casts truncate, so a bounds width of 42.9 stores 42.
		width = (int) layout.getBounds().getWidth();
		height = (int) layout.getBounds().getHeight();
	}

	public void reset() {
		width = 0;
		height = 0;
	}
}
