/*
 * Holds every setting of a button style preview (button text, border and bump lighting, Bezier
 * path, mask, font and stroke, three ButtonStyle paint layers and a second lighting block) and
 * turns them into a line-based settings text and back. toSettingsString writes the fields in a
 * fixed order as key=value; lines, and loadSettings consumes them in that same order, so the two
 * change together. Path data goes through BezierPath by way of loadPath, pathToString and
 * applyPathScale. loadImage decodes a file with the component's toolkit and blocks in waitForImage
 * until MediaTracker finishes with it. reset and refresh have empty bodies.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class StylePreview extends JComponent {
  //general
  String buttonText = "Preview";
  /**
   * Saved and loaded as free text running to the last ';' of its line; the initial value is the
   * four-letter text null, not a null reference.
   */
  String styleName = "null";
  int mode = 0;
  boolean enabled = true;
  /**
   * Length given to values, weights and indices in the constructor; changing it afterwards does
   * not resize those arrays.
   */
  int bufferSize = 50;
  int step = 1;
  int offset = 0;
  int[] values;
  int[] weights;
  int[] indices;
  int zoomLevel = 0;
  int delta = 0;
  int scaleFactor = 1;
  int spacing = 1;
  int borderInversion = 0;
  int threshold = 0;
  //border stuff
  int border = 2;
  int bumpMap = 0;
  double borderBlurRadius = 5;
  int lightDir = 30;
  double lightX = 2;
  double lightY = 1;
  double lightZ = 5;
  double sensitivity = 64;
  //path stuff
  int r1 = 5;
  int r2 = 5;
  /**
   * Stays null until loadPath runs or loadSettings meets a p entry other than null; applyPathScale
   * needs it set.
   */
  BezierPath path = null;
  /**
   * pathW and pathH are the reference size of the path coordinates; applyPathScale divides the
   * button size by them.
   */
  int pathW = 200;
  int pathH = 200;
  int specX = 0;
  int specY = 0;
  //mask stuff
  int shadowOffsetX = 3;
  int shadowOffsetY = 3;
  double maskBlurRadius = 2.0;
  String buttonShape = "rect";
  //font, paper and stroke
  Font font;
  FontMetrics fontMetrics;
  String fontName = "Arial";
  /**
   * Holds Font.PLAIN, BOLD, ITALIC or BOLD | ITALIC, the only four values that toSettingsString
   * can write as text.
   */
  int fontStyle = Font.PLAIN;
  int fontSize = 20;
  /**
   * Colors are saved as 24-bit hex without alpha, and new Color(int) on load always gives an
   * opaque color.
   */
  Color paperColor = Color.white;
  Color strokeColor = Color.red;
  int strokeSize = 2;
  String alignH = "center";
  String alignV = "center";
  int subStyles = 0;
  int width = 96;
  int height = 32;
  /**
   * Multiplies width and height in applyPathScale, so a factor of 2 scales the path to twice the
   * button size.
   */
  int aaFactor = 1;
  //lightings extension
  int lighting1X = 90;
  /**
   * This lighting block is read by loadSettings only for a version 1.2 text; for any other text it
   * is reset to these same initial values.
   */
  int lighting1Y = 180;
  int lighting1Z = 180;
  int lighting2X = 270;
  int lighting2Y = 180;
  int lighting2Z = 180;
  Color lighting1Color = Color.white;
  Color lighting2Color = Color.white;
  int lightingType = 0;
  int applyLighting = 0;
  Color backStrokeColor = Color.blue;
  int backStrokeSize = 0;
  //paint methods
  public ButtonStyle bkPaint = null; 
  public ButtonStyle fontPaint = null; 
  public ButtonStyle shadowPaint = null; 
  //rendering hints
  public Object antialiasHint = RenderingHints.VALUE_ANTIALIAS_ON;
  public Object renderHint = RenderingHints.VALUE_RENDER_QUALITY;

  /**
   * Creates the three paint layers with a white base color and allocates the working arrays with
   * bufferSize entries each.
   */
  public StylePreview() {

    //init paint method fields
    bkPaint = new ButtonStyle();
    fontPaint = new ButtonStyle();
    shadowPaint = new ButtonStyle();
    shadowPaint.color = Color.white;
    fontPaint.color = Color.white;
    bkPaint.color = Color.white;

    //init working buffers
    values = new int[bufferSize];
    weights = new int[bufferSize];
    indices = new int[bufferSize];
  }

  //convert Color to hex string
  public static String colorToHex(Color col) {
    // Packs red, green and blue into the low 24 bits and drops alpha; toHexString writes no
    // leading zeros, so Color(0,16,32) gives 1020, which parseInt with radix 16 in loadSettings
    // still reads back as 0x001020.
    int colorInt = ( (col.getBlue()) | (col.getGreen() << 8) | (col.getRed() << 16));
    return Integer.toHexString(colorInt);
  }

  /**
   * Returns a TYPE_INT_ARGB copy of the decoded file, or null when createImage throws or the size
   * is still unknown after waiting.
   */
  public BufferedImage loadImage (String file) {
    Image img;
    try {
      img = getToolkit().createImage(file);
    }
    catch (Exception e) {
      return null;
    }
    // createImage returns before the pixels are loaded. Without this wait, getWidth and getHeight
    // can return -1, and the BufferedImage constructor then throws IllegalArgumentException. They
    // stay -1 for a missing or unreadable file, which gives null.
    waitForImage(img);
    int wd = img.getWidth(null);
    int hg = img.getHeight(null);
    if (wd < 0 || hg < 0) return null;
    BufferedImage bi = new BufferedImage (wd, hg, BufferedImage.TYPE_INT_ARGB);
    bi.createGraphics().drawImage(img, 0, 0, null);
    return bi;
  }

  /**
   * Reads a settings text by position, not by key: each value is whatever lies between the next
   * '=' and the following ';', taken in the fixed order written by toSettingsString. Keys are
   * never compared, so the two methods must list fields in the same order. The texts (style name,
   * button text and texture names) run to the last ';' of their line, so they may hold '=' or ';'
   * (say a button text "A=B;C"). It returns false only on a wrong header. A missing ';' throws
   * StringIndexOutOfBoundsException and a bad number throws NumberFormatException, with the fields
   * read before that point already overwritten.
   */
  public boolean loadSettings (String settings) {
    int pos = 0;

    //begin delimiter
    pos = settings.indexOf("<", pos);
    // With no '<', indexOf gives -1 and this step makes pos 0, so the header is then read from the
    // start; for <settings 1.0> the text between the brackets is settings 1.0.
    pos++;
    String begin = settings.substring(pos, settings.indexOf(">", pos));
    if (!begin.equals("settings 1.0")) return false;
    // One step is enough, since the header holds no '=' and the next search lands on the stylename
    // entry.
    pos++;

    //stylename
    pos = settings.indexOf("=", pos);
    pos++;
    // Finds the line's newline first and then the last ';' before it, so the name keeps any ';'
    // inside it; with no newline after the entry, lastIndexOf gets -1 and substring throws.
    styleName = settings.substring(pos, settings.lastIndexOf(";", settings.indexOf("\n", pos)));
    // Jumping over the whole name stops an '=' inside it being taken for the next entry; for
    // stylename=A=B; pos lands on the ';' and the next '=' found belongs to substyles.
    pos += styleName.length();

    //substyles
    pos = settings.indexOf("=", pos);
    pos++;
    subStyles = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
    // A number holds no '=', so moving one step past its start is enough for the next search to
    // reach the following key.
    pos++;

    //btext
    pos = settings.indexOf("=", pos);
    pos++;
    String btextStr = settings.substring(pos, settings.lastIndexOf(";", settings.indexOf("\n", pos)));
    if (btextStr == null) buttonText = "";
    else buttonText = new String(btextStr);
    pos += btextStr.length();

    //border
    pos = settings.indexOf("=", pos);
    pos++;
    border = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
    pos++;

    //border inversion
    pos = settings.indexOf("=", pos);
    pos++;
    borderInversion = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
    pos++;

    //border_blur_radius
    pos = settings.indexOf("=", pos);
    pos++;
    // Double.parseDouble reads the form toSettingsString writes for doubles, such as 5.0.
    borderBlurRadius = (Double.parseDouble(settings.substring(pos, settings.indexOf(";", pos))));
    pos++;

    //maskblur_radius
    pos = settings.indexOf("=", pos);
    pos++;
    maskBlurRadius = (Double.parseDouble(settings.substring(pos, settings.indexOf(";", pos))));
    pos++;

    //shadowoffset
    pos = settings.indexOf("=", pos);
    pos++;
    shadowOffsetX = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
    pos++;
    pos = settings.indexOf("=", pos);
    pos++;
    shadowOffsetY = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
    pos++;

    //lightdir
    pos = settings.indexOf("=", pos);
    pos++;
    lightDir = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
    pos++;

    //lightx
    pos = settings.indexOf("=", pos);
    pos++;
    lightX = (Double.parseDouble(settings.substring(pos, settings.indexOf(";", pos))));
    pos++;

    //lighty
    pos = settings.indexOf("=", pos);
    pos++;
    lightY = (Double.parseDouble(settings.substring(pos, settings.indexOf(";", pos))));
    pos++;

    //lightz
    pos = settings.indexOf("=", pos);
    pos++;
    lightZ = (Double.parseDouble(settings.substring(pos, settings.indexOf(";", pos))));
    pos++;

    //sensitivity
    pos = settings.indexOf("=", pos);
    pos++;
    sensitivity = (Double.parseDouble(settings.substring(pos, settings.indexOf(";", pos))));
    pos++;

    //bumpmap
    pos = settings.indexOf("=", pos);
    pos++;
    bumpMap = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
    pos++;

    //buttonshape
    pos = settings.indexOf("=", pos);
    pos++;
    // Unlike the free texts, the shape name ends at the first ';'.
    buttonShape = settings.substring(pos, settings.indexOf(";", pos));
    pos++;

    //r1
    pos = settings.indexOf("=", pos);
    pos++;
    r1 = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
    pos++;

    //r2
    pos = settings.indexOf("=", pos);
    pos++;
    r2 = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
    pos++;

    //"p" for path
    pos = settings.indexOf("=", pos);
    pos++;
    // Read up to the first ';', so loadPath gets the text that BezierPath.serialize put before its
    // first ';'.
    String pstring = settings.substring(pos, settings.indexOf(";", pos));
    // "null" clears any path held from an earlier load.
    if (!pstring.equals("null")) loadPath(pstring);
    else path = null;
    pos++;

    //pathW
    pos = settings.indexOf("=", pos);
    pos++;
    pathW = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
    pos++;

    //pathH
    pos = settings.indexOf("=", pos);
    pos++;
    pathH = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
    pos++;

    //fontstr
    pos = settings.indexOf("=", pos);
    pos++;
    fontName = settings.substring(pos, settings.indexOf(";", pos));
    pos++;

    //fontstyle
    pos = settings.indexOf("=", pos);
    pos++;
    String fontStyleStr = settings.substring(pos, settings.indexOf(";", pos));
    // Matches the exact texts toSettingsString writes; any other text leaves fontStyle as it was.
    if (fontStyleStr.equals("Font.PLAIN")) fontStyle = Font.PLAIN;
    else if (fontStyleStr.equals("Font.BOLD")) fontStyle = Font.BOLD;
    else if (fontStyleStr.equals("Font.ITALIC")) fontStyle = Font.ITALIC;
    else if (fontStyleStr.equals("Font.BOLD | Font.ITALIC")) fontStyle = Font.BOLD | Font.ITALIC;
    pos++;

    //fontsize
    pos = settings.indexOf("=", pos);
    pos++;
    fontSize = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
    pos++;

    //alignH
    pos = settings.indexOf("=", pos);
    pos++;
    alignH = settings.substring(pos, settings.indexOf(";", pos));
    pos++;

    //alignV
    pos = settings.indexOf("=", pos);
    pos++;
    alignV = settings.substring(pos, settings.indexOf(";", pos));
    pos++;

    //papercolor
    pos = settings.indexOf("=", pos);
    pos++;
    String paperColorStr = settings.substring(pos, settings.indexOf(";", pos));
    // new Color(int) reads the low 24 bits as RGB with full alpha; the hex has no 0x prefix,
    // matching colorToHex.
    paperColor = new Color(Integer.parseInt(paperColorStr, 16));
    pos++;

    //strokecolor
    pos = settings.indexOf("=", pos);
    pos++;
    String strokeColorStr = settings.substring(pos, settings.indexOf(";", pos));
    strokeColor = new Color(Integer.parseInt(strokeColorStr, 16));
    pos++;

    //strokesize
    pos = settings.indexOf("=", pos);
    pos++;
    strokeSize = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
    pos++;

    //aafactor
    pos = settings.indexOf("=", pos);
    pos++;
    aaFactor = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //width
    pos = settings.indexOf("=", pos);
    pos++;
    width = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //height
    pos = settings.indexOf("=", pos);
    pos++;
    height = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //backgroundpaint
    //direction/mode
    pos = settings.indexOf("=", pos);
    pos++;
    // The paint fields hold direction, ratio, paintType the internal paint type, color,
    // gradientColor1 gpc1, gradientColor2 gpc2, gradientMode gpmode and textureFile the texture
    // name. The same mapping appears in toSettingsString and in the shadow and text blocks.
    bkPaint.direction = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //ratio
    pos = settings.indexOf("=", pos);
    pos++;
    bkPaint.ratio = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //ext painttype
    pos = settings.indexOf("=", pos);
    pos++;
    String ext = settings.substring(pos, settings.indexOf(";", pos));
    ext.equals("null");
    pos++;

    //int painttype
    pos = settings.indexOf("=", pos);
    pos++;
    bkPaint.paintType = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //color
    pos = settings.indexOf("=", pos);
    pos++;
    String colorStr = settings.substring(pos, settings.indexOf(";", pos));
    bkPaint.color = new Color(Integer.parseInt(colorStr, 16));
    pos++;

    //gpc1
    pos = settings.indexOf("=", pos);
    pos++;
    String gpc1Str = settings.substring(pos, settings.indexOf(";", pos));
    bkPaint.gradientColor1 = new Color(Integer.parseInt(gpc1Str, 16));
    pos++;

    //gpc2
    pos = settings.indexOf("=", pos);
    pos++;
    String gpc2Str = settings.substring(pos, settings.indexOf(";", pos));
    bkPaint.gradientColor2 = new Color(Integer.parseInt(gpc2Str, 16));
    pos++;

    //gpmode
    pos = settings.indexOf("=", pos);
    pos++;
    bkPaint.gradientMode = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //texture
    pos = settings.indexOf("=", pos);
    pos++;
    // Texture names run to the last ';' of their line like the other free texts, and the text null
    // becomes a null textureFile.
    String texStr = settings.substring(pos, settings.lastIndexOf(";", settings.indexOf("\n", pos)));
    if (texStr.equals("null")) bkPaint.textureFile = null;
    else bkPaint.textureFile = texStr;
    // Skips the whole name so that an '=' inside it is not taken for the shadow block's first
    // entry.
    pos += texStr.length();

    //shadow
    pos = settings.indexOf("=", pos);
    pos++;
    // The shadow block reads the same nine entries in the same order as the background block.
    shadowPaint.direction = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //ratio
    pos = settings.indexOf("=", pos);
    pos++;
    shadowPaint.ratio = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //ext painttype
    pos = settings.indexOf("=", pos);
    pos++;
    ext = settings.substring(pos, settings.indexOf(";", pos));
    ext.equals("null");
    pos++;

    //int painttype
    pos = settings.indexOf("=", pos);
    pos++;
    shadowPaint.paintType = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //color
    pos = settings.indexOf("=", pos);
    pos++;
    colorStr = settings.substring(pos, settings.indexOf(";", pos));
    shadowPaint.color = new Color(Integer.parseInt(colorStr, 16));
    pos++;

    //gpc1
    pos = settings.indexOf("=", pos);
    pos++;
    gpc1Str = settings.substring(pos, settings.indexOf(";", pos));
    shadowPaint.gradientColor1 = new Color(Integer.parseInt(gpc1Str, 16));
    pos++;

    //gpc2
    pos = settings.indexOf("=", pos);
    pos++;
    gpc2Str = settings.substring(pos, settings.indexOf(";", pos));
    shadowPaint.gradientColor2 = new Color(Integer.parseInt(gpc2Str, 16));
    pos++;

    //gpmode
    pos = settings.indexOf("=", pos);
    pos++;
    shadowPaint.gradientMode = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //texture
    pos = settings.indexOf("=", pos);
    pos++;
    texStr = settings.substring(pos, settings.lastIndexOf(";", settings.indexOf("\n", pos)));
    if (texStr.equals("null")) shadowPaint.textureFile = null;
    else shadowPaint.textureFile = texStr;
    pos += texStr.length();

    //textpaint
    pos = settings.indexOf("=", pos);
    pos++;
    // The text paint block repeats the same nine entries once more.
    fontPaint.direction = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //ratio
    pos = settings.indexOf("=", pos);
    pos++;
    fontPaint.ratio = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //ext painttype
    pos = settings.indexOf("=", pos);
    pos++;
    ext = settings.substring(pos, settings.indexOf(";", pos));
    ext.equals("null");
    pos++;

    //int painttype
    pos = settings.indexOf("=", pos);
    pos++;
    fontPaint.paintType = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //color
    pos = settings.indexOf("=", pos);
    pos++;
    colorStr = settings.substring(pos, settings.indexOf(";", pos));
    fontPaint.color = new Color(Integer.parseInt(colorStr, 16));
    pos++;

    //gpc1
    pos = settings.indexOf("=", pos);
    pos++;
    gpc1Str = settings.substring(pos, settings.indexOf(";", pos));
    fontPaint.gradientColor1 = new Color(Integer.parseInt(gpc1Str, 16));
    pos++;

    //gpc2
    pos = settings.indexOf("=", pos);
    pos++;
    gpc2Str = settings.substring(pos, settings.indexOf(";", pos));
    fontPaint.gradientColor2 = new Color(Integer.parseInt(gpc2Str, 16));
    pos++;

    //gpmode
    pos = settings.indexOf("=", pos);
    pos++;
    fontPaint.gradientMode = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
    pos++;

    //texture
    pos = settings.indexOf("=", pos);
    pos++;
    texStr = settings.substring(pos, settings.lastIndexOf(";", settings.indexOf("\n", pos)));
    if (texStr.equals("null")) fontPaint.textureFile = null;
    else fontPaint.textureFile = texStr;
    pos += texStr.length();

    //specular
    pos = settings.indexOf("=", pos);
    // A text that ends before specx makes indexOf return -1, so this block is skipped and specX
    // and specY keep their current values.
    if (pos > 0) {
      pos++;
      specX = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
      pos++;
      pos = settings.indexOf("=", pos);
      pos++;
      specY = (Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10));
      pos++;

    }

    //new file docuemnt version
    float docVers = 0.0f;
    // Requires a position above zero, so a '<' at index 0 does not count as a version tag; that is
    // the header, found again when pos is -1 after the specular block was skipped.
    if ((pos = settings.indexOf("<", pos)) > 0) {
      pos++;
      docVers = Float.parseFloat(settings.substring(pos, settings.indexOf(">", pos)));
      pos++;
    }

    // The float 1.2f widens to about 1.2000000477, so an exact comparison with 1.2 would fail; the
    // window from 1.19 to 1.21 accepts it.
    if (docVers > 1.19 && docVers < 1.21) {
      //backstrokecolor
      pos = settings.indexOf("=", pos);
      pos++;
      String backstrokecolor = settings.substring(pos, settings.indexOf(";", pos));
      backStrokeColor = new Color(Integer.parseInt(backstrokecolor, 16));
      pos++;

      //backstrokesize
      pos = settings.indexOf("=", pos);
      pos++;
      backStrokeSize = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
      pos++;

      //lighting1c
      pos = settings.indexOf("=", pos);
      pos++;
      String lighting1c = settings.substring(pos, settings.indexOf(";", pos));
      lighting1Color = new Color(Integer.parseInt(lighting1c, 16));
      pos++;

      //lighting2c
      pos = settings.indexOf("=", pos);
      pos++;
      String lighting2c = settings.substring(pos, settings.indexOf(";", pos));
      lighting2Color = new Color(Integer.parseInt(lighting2c, 16));
      pos++;

      //light type
      pos = settings.indexOf("=", pos);
      pos++;
      lightingType = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
      pos++;

      //apply
      pos = settings.indexOf("=", pos);
      pos++;
      applyLighting = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
      pos++;

      //lighting1x
      pos = settings.indexOf("=", pos);
      pos++;
      lighting1X = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
      pos++;

      //lighting1y
      pos = settings.indexOf("=", pos);
      pos++;
      lighting1Y = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
      pos++;

      //lighting1z
      pos = settings.indexOf("=", pos);
      pos++;
      lighting1Z = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
      pos++;

      //lighting2x
      pos = settings.indexOf("=", pos);
      pos++;
      lighting2X = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
      pos++;

      //lighting2y
      pos = settings.indexOf("=", pos);
      pos++;
      lighting2Y = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
      pos++;

      //lighting2z
      pos = settings.indexOf("=", pos);
      pos++;
      lighting2Z = Integer.parseInt(settings.substring(pos, settings.indexOf(";", pos)), 10);
      pos++;
    }
    else {
      // Resetting here keeps lighting values from an earlier load from carrying over into a text
      // with no version 1.2 block.
      lighting1X = 90;
      lighting1Y = 180;
      lighting1Z = 180;
      lighting2X = 270;
      lighting2Y = 180;
      lighting2Z = 180;
      lighting1Color = Color.white;
      lighting2Color = Color.white;
      lightingType = 0;
      applyLighting = 0;
      backStrokeColor = Color.blue;
      backStrokeSize = 0;
    }
    return true;
  }

  //create the settings string
  public String toSettingsString () {

    // Built by repeated concatenation; the order of entries below is the order in which
    // loadSettings consumes them.
    String s = new String();

    // loadSettings accepts only this exact text between the brackets.
    s += "<settings 1.0>\n\n"; //file header

    //file info
    s += "stylename=" + styleName + ";\n\n";

    s += "substyles=" + subStyles + ";\n\n";

    // Written as-is; loadSettings takes it up to the last ';' before the next newline, so a
    // newline inside the text would cut that search short.
    s += "btext=" + buttonText + ";\n\n";

    s += "border=" + border + ";\n";
    s += "border_inversion=" + borderInversion + ";\n";

    s += "borderblur_radius=" + borderBlurRadius + ";\n";
    s += "maskblur_radius =" + maskBlurRadius + ";\n";

    s += "xshadowoffset=" + shadowOffsetX + ";\n";
    s += "yshadowoffset=" + shadowOffsetY + ";\n";

    s += "lightdir=" + lightDir + ";\n";
    s += "lightx=" + lightX + ";\n";
    s += "lighty=" + lightY + ";\n";
    s += "lightz=" + lightZ + ";\n";

    s += "sensitivity=" + sensitivity + ";\n";

    s += "bumpmap=" + bumpMap + ";\n";

    s += "buttonshape=" + buttonShape + ";\n";

    s += "r1=" + r1 + ";\n";
    s += "r2=" + r2 + ";\n";

    // A missing path is written as p=null, which loadSettings turns back into a null path.
    if (path != null)
      s += pathToString();
    else
      s += "p=null;\n";

    s += "pathw=" + pathW + ";\n";
    s += "pathh=" + pathH + ";\n";

    s += "fontstr=" + fontName + ";\n";

    // Each branch writes the literal text that loadSettings compares against; because entries are
    // read by position, one fontstyle line has to appear here.
    if (fontStyle == Font.PLAIN) s += "fontstyle=Font.PLAIN;\n";
    else if (fontStyle == Font.BOLD) s += "fontstyle=Font.BOLD;\n";
    else if (fontStyle == Font.ITALIC) s += "fontstyle=Font.ITALIC;\n";
    else if (fontStyle == (Font.BOLD | Font.ITALIC)) s += "fontstyle=Font.BOLD | Font.ITALIC;\n";

    s += "fontsize=" + fontSize + ";\n";

    s += "alignH=" + alignH + ";\n";
    s += "alignV=" + alignV + ";\n";

    s += "papercolor=" + colorToHex(paperColor) + ";\n";
    s += "strokecolor=" + colorToHex(strokeColor) + ";\n";
    s += "strokesize=" + strokeSize + ";\n";

    s += "aafactor=" + aaFactor + ";\n";

    s += "width=" + width + ";\n";
    s += "height=" + height + ";\n";

    s += "bkpaint.direction=" + bkPaint.direction + ";\n";
    s += "bkpaint.ratio=" + bkPaint.ratio + ";\n";
    s += "bkpaint.ext_paint=null;\n";
    s += "bkpaint.int_painttype=" + bkPaint.paintType + ";\n";
    s += "bkpaint.color=" + colorToHex(bkPaint.color) + ";\n";
    s += "bkpaint.gpc1=" + colorToHex(bkPaint.gradientColor1) + ";\n";
    s += "bkpaint.gpc2=" + colorToHex(bkPaint.gradientColor2) + ";\n";
    s += "bkpaint.gpmode=" + bkPaint.gradientMode + ";\n";
    // A null texture writes the text null followed by an extra blank line; loading still finds the
    // ';' before the first newline, so the blank line does no harm.
    if (bkPaint.textureFile != null)
      s += "bkpaint.tpimage=" + bkPaint.textureFile + ";\n";
    else
      s += "bkpaint.tpimage=null;\n\n";

    s += "shadowpaint.direction=" + shadowPaint.direction + ";\n";
    s += "shadowpaint.ratio=" + shadowPaint.ratio + ";\n";
    s += "shadowpaint.ext_paint=null;\n";
    s += "shadowpaint.int_painttype=" + shadowPaint.paintType + ";\n";
    s += "shadowpaint.color=" + colorToHex(shadowPaint.color) + ";\n";
    s += "shadowpaint.gpc1=" + colorToHex(shadowPaint.gradientColor1) + ";\n";
    s += "shadowpaint.gpc2=" + colorToHex(shadowPaint.gradientColor2) + ";\n";
    s += "shadowpaint.gpmode=" + shadowPaint.gradientMode + ";\n";
    if (shadowPaint.textureFile != null)
      s += "shadowpaint.tpimage=" + shadowPaint.textureFile + ";\n";
    else
      s += "shadowpaint.tpimage=null;\n\n";

    s += "fontpaint.direction=" + fontPaint.direction + ";\n";
    s += "fontpaint.ratio=" + fontPaint.ratio + ";\n";
    s += "fontpaint.ext_paint=null;\n";
    s += "fontpaint.int_painttype=" + fontPaint.paintType + ";\n";
    s += "fontpaint.color=" + colorToHex(fontPaint.color) + ";\n";
    s += "fontpaint.gpc1=" + colorToHex(fontPaint.gradientColor1) + ";\n";
    s += "fontpaint.gpc2=" + colorToHex(fontPaint.gradientColor2) + ";\n";
    s += "fontpaint.gpmode=" + fontPaint.gradientMode + ";\n";
    if (fontPaint.textureFile != null)
      s += "fontpaint.tpimage=" + fontPaint.textureFile + ";\n";
    else
      s += "fontpaint.tpimage=null;\n\n";

    // specx and specy come before the version tag because loadSettings reads them as optional
    // entries ahead of it.
    s += "specx=" + specX + ";\n";
    s += "specy=" + specY + ";\n";

    s += "\n\n";
    // loadSettings parses the text between the angle brackets as a float and reads the entries
    // below only when it is 1.2.
    s += "version <1.2>;\n";

    //lightings
    s += "backstrokecolor=" + colorToHex(backStrokeColor) + ";\n";
    s += "backstrokesize=" + backStrokeSize + ";\n";
    s += "lighting1c.color=" + colorToHex(lighting1Color) + ";\n";
    s += "lighting2c.color=" + colorToHex(lighting2Color) + ";\n";
    s += "lightingtype=" + lightingType + ";\n";
    s += "applylighting=" + applyLighting + ";\n";
    s += "lighting1x=" + lighting1X + ";\n";
    s += "lighting1y=" + lighting1Y + ";\n";
    s += "lighting1z=" + lighting1Z + ";\n";
    s += "lighting2x=" + lighting2X + ";\n";
    s += "lighting2y=" + lighting2Y + ";\n";
    s += "lighting2z=" + lighting2Z + ";\n";

    s += "\n\n"; //file end

    return s;
  }

  public void reset() {}

  public void refresh() {}

  /**
   * Finds the next '!' at or after pos and sets enabled from the text up to the following ';':
   * only the exact text false disables, and any other text enables. Without a '!', the -1 from
   * indexOf becomes 0 after the increment, enabled is left alone and 0 is returned; otherwise it
   * returns the index just after the '!', for example 2 for x!false; searched from 0.
   */
  int parseFlag(int pos, String string) {
    pos = string.indexOf("!", pos);
    pos++;
    if (pos > 0) {
      String flag = string.substring(pos, string.indexOf(";", pos));
      if (flag.equals("false")) enabled = false; else enabled = true;
    }
    return pos;
  }

  //load a Bezier path from string
  public void loadPath(String pstring) {
    // Reuses an existing BezierPath, creating one only the first time, and hands the text to its
    // parseFromString.
    if (path == null) path = new BezierPath();
    path.parseFromString(pstring);
  }

  //turn on/off antialiasing
  public void setAntialias(boolean antialias) {
    antialiasHint = (antialias ?
                     RenderingHints.VALUE_ANTIALIAS_ON :
                     RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  //choose quality or speed rendering
  public void setRenderQuality(boolean rq) {
    renderHint = (rq ? RenderingHints.VALUE_RENDER_QUALITY :
                  RenderingHints.VALUE_RENDER_SPEED);
  }

  //fit path to button size
  public void applyPathScale() {
    // The cast binds to width alone, so the product is computed in float: width 96, aaFactor 1 and
    // pathW 200 give an x factor of 0.48, and height 32 over pathH 200 gives 0.16. A zero pathW or
    // pathH yields an infinite factor rather than an exception.
    float pw = (float)width * aaFactor / (float) pathW;
    float ph = (float) height * aaFactor/ (float) pathH;
    AffineTransform af = AffineTransform.getScaleInstance(pw, ph);
    // path has to be set first through loadPath or loadSettings, or this call throws
    // NullPointerException.
    path.transformCoords(af);
  }

  /**
   * Registers the image under id 0 with a MediaTracker owned by this component and blocks until
   * loading completes or fails. An interrupt ends the wait early and is swallowed, so callers
   * still check the image size, as loadImage does.
   */
  public void waitForImage(Image image) {
    MediaTracker mt = new MediaTracker(this);
    mt.addImage(image, 0);
    try {
      mt.waitForAll();
    }
    catch (InterruptedException e) {}
  }

  //serialize path to string
  public String pathToString () {
    // The null case writes <Path>=null, but toSettingsString calls this only for a non-null path
    // and writes p=null itself.
    String string = (path==null?"<Path>=null":path.serialize());
    string += ";\n";
    return string;
  }

}
