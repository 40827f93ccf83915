import java.awt.Color;
import java.awt.Paint;

/**
 * Holds a button's style values; label stays null until set.
 */
public class ButtonStyle
{
	int strokeCount = 0;
	Color foreground = Color.black;
	Paint fillPaint = null;
	int width;
	int height;
	Color accentColor = Color.blue;
	Color lightColor = Color.white;
	int size = 10;
    
	String label = null;
	

}
