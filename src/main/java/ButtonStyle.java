import java.awt.Color;
import java.awt.Paint;

/**
 * Holds a button's style values; textureFile stays null until set.
 */
public class ButtonStyle
{
	int paintType = 0;
	Color color = Color.black;
	Paint fillPaint = null;
	int direction;
	int ratio;
	Color gradientColor1 = Color.blue;
	Color gradientColor2 = Color.white;
	int gradientMode = 10;
    
	String textureFile = null;
	

}
