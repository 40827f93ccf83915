/*
 * Renders one text label to a button image on a canvas enlarged by aaFactor. renderImage draws
 * paper, the background shape, a shadow masked by the blurred text, the text stroke and fill,
 * optional bump maps and optional lighting, in that order. Every setting is read from, or written
 * to, the shared host.params object, so setDelay or prepare must fill it before rendering.
 * createStylePaint turns each of the three ButtonStyle layers into a Paint, using
 * createAngledGradient for angled gradients and a loaded image for textures.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

class TextImageRenderer extends ImageLoader
{
  /**
   * Builds a gradient along a line through the canvas centre at angle degrees; each end lies up to
   * the shorter canvas side from the centre. Below offset 50 the c1 end is at full length and the
   * c2 end is pulled in by bg_percent; from 50 up it is the other way round. Example: 96x32, scale
   * 1, angle 0, offset 25 gives m 32, fg 0.5, bg 0.5, dx -32, dy 0, so c1 sits at (16,16) and c2
   * at (64,16).
   */
  public GradientPaint createAngledGradient(Color c1,Color c2,int angle,int offset,int scale)
  { int w1 = host.params.width*scale, h1 = host.params.height*scale;
    double m, dx, dy, fg_percent, bg_percent;

    // Angle of rotation
    m = angle;
    // Percentage offset of the start of bg color
    fg_percent = offset; 
    // Length of the gradient track
    m = (w1 > h1)?h1:w1;
    // Display ratio between the fg and bg
    fg_percent = (50.0  - fg_percent  ) / 50.0; 
    // bg_percent is 1 at offset 50 and drops to 0 at offset 0 or 100, where the shortened end
    // lands on the centre itself.
    bg_percent = 1.0 - Math.abs(fg_percent);

    int x1, y1, px = w1/2, py = h1/2;
    
    // dx is negated so angle 0 puts c1 on the left. dy is positive for angles between 0 and 180,
    // which in image coordinates puts c1 below the centre.
    dx = (int)(-m*Math.cos(angle*3.141592654/180.0));
    dy = (int)(   m*Math.sin(angle*3.141592654/180.0));
  
    if (fg_percent <= 0)
     { x1 = -(int)dx; y1 = -(int)dy;
       dy  = (int)(dy*bg_percent);
       dx  = (int)(dx*bg_percent);
     }
    else
     { x1 = -(int)(dx*bg_percent); y1 = -(int)(dy*bg_percent);

     }

   return(new GradientPaint((int)dx+px,(int)dy+py,c1,x1+px,y1+py,c2));
  }
  /**
   * paintType selects the mode: 0 is solid color, 1 is a gradient chosen by gradientMode, 2 is a
   * texture from the textureFile image, and 3 reuses backgroundPaint. A non-null style.fillPaint
   * overrides all of them. Any other paintType, or an unmatched gradientMode, returns null.
   */
  public Paint createStylePaint(ButtonStyle style,Paint backgroundPaint,int scale)
  { Paint paint = null; GradientPaint gradient = null;
    BufferedImage image;
    Rectangle bounds;
    int sw = host.params.width * scale;
    int sh = host.params.height * scale;

      if (style.fillPaint != null)
       { paint = style.fillPaint;
       }
      else if (style.paintType == 0)
       { paint = style.color;
       }
      else if (style.paintType == 1)
       { if (style.gradientMode == 0)
          gradient = createAngledGradient(style.gradientColor1,style.gradientColor2,style.direction,style.ratio,scale);
         else if (style.gradientMode == 10)
          { int xo = 0,x1=(sw*3/4); 
            int yo = sh/2, y1 = yo;
            // Missing colors are defaulted and written back into the style, so later calls also
            // see orange and white.
            if (style.gradientColor1 == null) style.gradientColor1 = Color.orange;
            if (style.gradientColor2 == null) style.gradientColor2 = Color.white;
            gradient = new GradientPaint(xo,yo,style.gradientColor1,x1,y1,style.gradientColor2);
          }
         else if (style.gradientMode == 11)
          { int xo = sw/2,x1=(xo); 
            int yo = 0, y1 = sh;
            if (style.gradientColor1 == null) style.gradientColor1 = Color.orange;
            if (style.gradientColor2 == null) style.gradientColor2 = Color.white;
            gradient = new GradientPaint(xo,yo,style.gradientColor1,x1,y1,style.gradientColor2);
          }
         paint = gradient;
       }
      else if (style.paintType == 2)
       { if (style.textureFile == null) paint = style.color;
         else
          { image = loadImage(style.textureFile);
            if (image != null)
             { bounds = new Rectangle(0,0,image.getWidth(null)*scale,image.getHeight(null)*scale);
               paint = (new TexturePaint(image,bounds));
             }
            else paint = style.color;
          }
       }
      else if (style.paintType == 3)
       { if (backgroundPaint != null) paint = backgroundPaint;
         else paint = style.color;
       }

    return(paint);
  }
  /**
   * Forces a white background color and no supersampling, and leaves every other field of
   * host.params as it was.
   */
  public void prepare()
  {
    host.params.bkPaint.color = Color.white;
    host.params.aaFactor = 1;

  }
  
  /**
   * Maps base design coordinates to the current size. For example, pathW 48 and width 96 give
   * an x factor of 2.0.
   */
  public AffineTransform getScaleTransform()
  { return(AffineTransform.getScaleInstance(((double)host.params.width)/host.params.pathW,
                                            ((double)host.params.height)/host.params.pathH));
  
  }
  public BufferedImage renderImage(String text)
  { BufferedImage image,image2;
    Graphics2D g2,g2b,g2s,g3;
    TextLayout tl;
    FontRenderContext context;
    AffineTransform pathTransform=null;
    Shape shape;
    // aaFactor is the supersampling factor. The font size, canvas, corner radii, strokes and
    // border mask below are all multiplied by it.
    int scale = host.params.aaFactor;
    int fontSize = host.params.fontSize * scale;
    try
    {
    // Any exception here is swallowed; if new Font throws, host.params.font keeps the font it held
    // before.
    host.params.font = new Font(host.params.fontName,host.params.fontStyle,fontSize);
    host.params.fontMetrics = getFontMetrics(host.params.font);
    }
    catch (Exception exp) { }

    int sw = host.params.width * scale;
    int sh = host.params.height * scale;

    image = new BufferedImage(sw,sh,BufferedImage.TYPE_INT_ARGB);
    g2 = image.createGraphics();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,host.params.antialiasHint);
    g2.setRenderingHint(RenderingHints.KEY_RENDERING,host.params.renderHint);
    // Combines the design-to-size mapping with the supersampling factor; pathW 48, width 96 and
    // scale 2 give an x factor of 4.0.
    pathTransform = getScaleTransform();
    pathTransform.scale(scale,scale);
    // Only non-rect shapes leave corners uncovered, and those corners show paperColor.
    if (!host.params.buttonShape.equals("rect"))
     { g2.setPaint(host.params.paperColor);
       g2.fillRect(0,0,sw,sh); 
     }   
    Paint paint=null;
    // A paintType of -1 turns the layer off, and paint then stays null.
    if (host.params.bkPaint.paintType != -1)
     {
        // The background passes null as backgroundPaint, so paintType 3 here falls back to the
        // style color.
        paint = createStylePaint(host.params.bkPaint,null,scale);


       if (paint != null)
       { g2.setPaint(paint);

         if (host.params.buttonShape.equals("rect"))
          { g2.fillRect(0,0,sw,sh); 
          }       
         else if (host.params.buttonShape.equals("roundrect"))
          { g2.fillRoundRect(0,0,sw,sh,host.params.r1*scale,host.params.r2*scale);
          }
         else if (host.params.buttonShape.equals("oval"))
          { g2.fillOval(0,0,sw,sh);
          }
         else if (host.params.buttonShape.equals("custom") && (host.params.path != null))
          { shape = host.params.path.createTransformedShape(pathTransform);
            g2.fill(shape);

            if (host.params.backStrokeSize > 0)
             { g2.setColor(host.params.backStrokeColor);
               g2.setStroke(new BasicStroke(host.params.backStrokeSize * scale));
               g2.draw(shape); 
             }
          }
             
       }
     }
    // The identity transform keeps glyph coordinates in canvas pixels; antialiasing and fractional
    // metrics are on.
    context = new FontRenderContext(null,true,true);
    // TextLayout rejects an empty string, so null or empty text becomes one space and the button
    // renders with no visible glyphs.
    if ((text == null) || text.equals(""))
       text = " ";
    tl = new TextLayout(text,host.params.font,context);
    Point position = ImageFilters.computeTextPosition(tl,host.params.specX,host.params.specY,
                                                               host.params.alignH,host.params.alignV,
                                                               image,10,true,
                                                               scale);
    // This one outline, placed at the computed position, serves for the mask, the stroke and the
    // text fill.
    shape = tl.getOutline(AffineTransform.getTranslateInstance(position.getX(),position.getY())); 
       
    // White text silhouette, blurred, used as alpha mask and bump source
    image2 = ImageFilters.createBlankImage(image);
    g2b = image2.createGraphics(); 
    g2b.setRenderingHint(RenderingHints.KEY_ANTIALIASING,host.params.antialiasHint);
    g2b.setRenderingHint(RenderingHints.KEY_RENDERING,host.params.renderHint);
    
    g2b.setColor(new Color(255,255,255));
    g2b.draw(shape);
    g2b.fill(shape);
    // The blurred silhouette feeds both the shadow alpha and the text bump map, so maskBlurRadius
    // changes both.
    image2 = ImageFilters.gaussianBlur(image2,host.params.maskBlurRadius);
    
    BufferedImage image3 = null; 
    Paint shadowPaint = null;

   if (host.params.shadowPaint.paintType != -1)
    { image3 = ImageFilters.createBlankImage(image);
      g2s = image3.createGraphics();
      // Passing the background paint lets paintType 3 reuse it. If that paint is null, the
      // color is used.
      shadowPaint = createStylePaint(host.params.shadowPaint,paint,scale);
      if (shadowPaint != null)
       { g2s.setPaint(shadowPaint);
         g2s.fillRect(0,0,sw,sh); 
       }
       ImageFilters.copyAlphaChannel(image2,image3);
       // The shadow offsets are applied in canvas pixels as given.
       g2.drawImage(image3,host.params.shadowOffsetX,host.params.shadowOffsetY,null);
    
    } 
   // The stroke is drawn before the text fill, so the fill covers its inner half and only the
   // outer half stays visible.
   if (host.params.strokeSize > 0)
    { g2.setColor(host.params.strokeColor);
      g2.setStroke(new BasicStroke(host.params.strokeSize * scale));
      g2.draw(shape); 
    }
   Paint textPaint= null;
   if (host.params.fontPaint.paintType != -1)
    { textPaint = createStylePaint(host.params.fontPaint,paint,scale);
      if (textPaint != null)
       { g2.setPaint(textPaint);
         g2.fill(shape);
       }
    }
   
    double lightX =  host.params.lightX,
            lightY = host.params.lightY,
            lightZ = host.params.lightZ,
            sensitivity = host.params.sensitivity;

   // bumpMap is a set of bits: 0x01 embosses the text from the blurred silhouette, and 0x02 bevels
   // the button edge. A value of 3 applies both, text first, and each one modulates image, which
   // already holds the background and text.
   if ((host.params.bumpMap & 0x01) > 0)
    { System.gc();

       ImageFilters.modulateByMap(image,ImageFilters.computeBumpMap(image2,lightX,lightY,lightZ,sensitivity,host.params.lightDir)); 
    }
  
   if ((host.params.bumpMap & 0x02) > 0)
    { System.gc();
      // The border inset and blur grow with scale. The edge mask follows the button shape, and a
      // custom shape with no path falls back to a rectangle.
      int maskInsetX = host.params.border * scale, maskInsetY = host.params.border * scale;
      double borderBlur = host.params.borderBlurRadius * scale;
      BufferedImage edgeMask=null,blurredEdgeMask=null;
      
       if (host.params.buttonShape.equals("rect"))
        { edgeMask = ImageFilters.createInsetRectMask(sw,sh,maskInsetX,maskInsetY,host.params.borderInversion);
        }
       else if (host.params.buttonShape.equals("roundrect"))
        { int sarcw = host.params.r1 * scale;
          int sarch = host.params.r2 * scale;
          edgeMask = ImageFilters.createInsetRoundRectMask(sw,sh,maskInsetX,maskInsetY,host.params.borderInversion,
                                                         sarcw,sarch);
         }
       else if (host.params.buttonShape.equals("oval"))
         edgeMask = ImageFilters.createInsetOvalMask(sw,sh,maskInsetX,maskInsetY,host.params.borderInversion);
       else if (host.params.buttonShape.equals("custom"))
       { if (host.params.path != null)
          { edgeMask = ImageFilters.renderShapeMask(sw,sh,host.params.path,
                                                              maskInsetX,maskInsetY,
                                                              host.params.borderInversion,pathTransform,scale);
          }
         else edgeMask = ImageFilters.createInsetRectMask(sw,sh,maskInsetX,maskInsetY,host.params.borderInversion);
       } 
      blurredEdgeMask = ImageFilters.gaussianBlur(edgeMask,borderBlur);    
      // The edge bump map passes a light direction of 0, where the text bump map passes lightDir.
      ImageFilters.modulateByMap(image,ImageFilters.computeBumpMap(blurredEdgeMask,lightX,lightY,lightZ,sensitivity,0)); 
    
    } 
 if (host.params.applyLighting > 0)
  { // Shape mask: white inside the button, black outside
    // image3 is reused as a shape mask, black outside the button and white inside, which is handed
    // to the lighting step.
    image3 = new BufferedImage(sw,sh,BufferedImage.TYPE_INT_ARGB);
    g3 = image3.createGraphics();
    g3.setRenderingHint(RenderingHints.KEY_ANTIALIASING,host.params.antialiasHint);
    g3.setRenderingHint(RenderingHints.KEY_RENDERING,host.params.renderHint);
    g3.setColor(Color.black);
       g3.fillRect(0,0,sw,sh); 
    g3.setColor(Color.white);

       if (host.params.buttonShape.equals("rect"))
          { g3.fillRect(0,0,sw,sh); 
          }       
         else if (host.params.buttonShape.equals("roundrect"))
          { g3.fillRoundRect(0,0,sw,sh,host.params.r1*scale,host.params.r2*scale);
          }
         else if (host.params.buttonShape.equals("oval"))
          { g3.fillOval(0,0,sw,sh);
          }
         else if (host.params.buttonShape.equals("custom") && (host.params.path != null))
          { shape = host.params.path.createTransformedShape(pathTransform);
            g3.fill(shape);
          }

     double[] kd,speculatorLocation,ks,lightLocation,fillLightLocation;
    lightLocation = new double[3];
    fillLightLocation = new double[3];
    kd = new double[3];
    speculatorLocation = new double[3];
    ks = new double[3];
    
    double zCoordinateViewer,zCoordinatePlane=0.0;
    zCoordinateViewer = 250.0;
     
    // The lighting colors are stored blue, green, red, one factor from 0 to 1 per channel; white
    // gives 1.0 in each.
    kd[0] = (((double)host.params.lighting1Color.getBlue())/255.0);
    kd[1] = (((double)host.params.lighting1Color.getGreen())/255.0);
    kd[2] = (((double)host.params.lighting1Color.getRed())/255.0);
    ks[0] = (((double)host.params.lighting2Color.getBlue())/255.0);
    ks[1] = (((double)host.params.lighting2Color.getGreen())/255.0);
    ks[2] = (((double)host.params.lighting2Color.getRed())/255.0);
    
    // With the defaults (90, 180, 180, 96x32), this gives 24, 16 and 64.
    lightLocation[0] = host.params.lighting1X * sw/360;
    lightLocation[1] = host.params.lighting1Y * sh/360;
    lightLocation[2] = host.params.lighting1Z * 128/360;
    
    // The fill light uses the same mapping; its default X of 270 on a 96-wide canvas gives 72.
    fillLightLocation[0] = host.params.lighting2X * sw/360;
    fillLightLocation[1] = host.params.lighting2Y * sh/360;
    fillLightLocation[2] = host.params.lighting2Z * 128/360;
    
   // The specular point, the viewer z of 250 and the plane z of 0 are fixed, independent of canvas
   // size and scale.
   speculatorLocation[0] = 64.0;
   speculatorLocation[1] = 18.0;
   speculatorLocation[2] = 512.0;   
   
  ImageFilters.applyPhongLighting(image,lightLocation,fillLightLocation,speculatorLocation,zCoordinatePlane,zCoordinateViewer,kd,ks,0,
                                  image3,host.params.borderInversion);
  }

    // On a supersampled canvas, the image goes to ImageFilters.scaleImage with the factor and g2's
    // hints, and that result is returned instead of the sw by sh canvas.
    if (scale > 1)
     { image2 = ImageFilters.scaleImage(image,scale,g2.getRenderingHints());
       image3 = null;
       return(image2);
     }
    else return(image);
  
  }
  public void setFrame(int frame)
  { 
    host.params.refresh();
  }
    
  /**
   * Resets host.params and then writes a full preset. A following renderImage gives a 96x32 white
   * button with centred 18-point plain Arial white text, a blue shadow directly under the text,
   * and no stroke, bumps or lighting.
   */
  public void setDelay(int delay)
   { host.params.reset();
     // These bump settings only take effect once bumpMap has a bit set.
     host.params.lightDir = 30;   
   host.params.lightX = 2;
   host.params.lightY = 1.0;
   host.params.lightZ = 5.0;
   host.params.sensitivity = 64.0;
   // The corner radii apply to roundrect, in base pixels that renderImage multiplies by scale.
   host.params.r1 = 5;
   host.params.r2 = 5;
   host.params.borderInversion = 0;
   host.params.bumpMap = 0;
   host.params.strokeSize = 0;
   host.params.backStrokeSize = 0;
   host.params.maskBlurRadius = 4.0;
   host.params.shadowOffsetX=0;
   host.params.shadowOffsetY=0;
   host.params.fontName = "Arial";
   host.params.fontStyle = Font.PLAIN;
   host.params.fontSize = 18;
   host.params.paperColor =  Color.white;
   host.params.alignH =  "center";
   host.params.alignV =  "center";
   host.params.path =  null;
   host.params.width = 96;
   host.params.height = 32;
   host.params.aaFactor = 1;
   host.params.shadowPaint.color = Color.blue;
   host.params.fontPaint.color = Color.white;
   host.params.bkPaint.color = Color.white;
   host.params.bkPaint.paintType = 0;
   // All three layers start as solid color; the gradient colors below only show once a paintType
   // is switched to 1.
   host.params.shadowPaint.paintType = 0;
   host.params.fontPaint.paintType = 0;
   host.params.bkPaint.fillPaint =  null;
   host.params.bkPaint.gradientColor1 =  Color.orange;
   host.params.bkPaint.gradientColor2 =  Color.white;
   // With gradientMode 10 preset, switching paintType to 1 gives a horizontal gradient straight
   // away.
   host.params.bkPaint.gradientMode =  10;
   host.params.shadowPaint.fillPaint =  null;
   host.params.shadowPaint.gradientColor1 =  Color.blue;
   host.params.shadowPaint.gradientColor2 =  Color.green;
   host.params.shadowPaint.gradientMode =  10;
   host.params.fontPaint.fillPaint =  null;
   host.params.fontPaint.gradientColor1 =  Color.red;
   host.params.fontPaint.gradientColor2 =  Color.green;
   host.params.fontPaint.gradientMode =  10;
   // Light positions use a 0 to 360 scale that renderImage maps onto the canvas; 90 and 270 put
   // the key and fill lights at one quarter and three quarters of the width.
   host.params.lighting1X =  90;
   host.params.lighting1Y =  180;
   host.params.lighting1Z =  180;
   host.params.lighting2X =  270;
   host.params.lighting2Y =  180;
   host.params.lighting2Z =  180;
   host.params.lighting1Color =  Color.white;
   host.params.lighting2Color =  Color.white;
   host.params.lightingType =  0;
   host.params.applyLighting =  0;
   host.params.backStrokeColor =  Color.blue;
   host.params.backStrokeSize = 0;
  }
}
