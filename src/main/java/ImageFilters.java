/*
 * Static helpers that work on BufferedImage pixels, read and written as packed int arrays through
 * getRGB/setRGB in row-major order (index = y * width + x), to shade, light, blur, scale, place
 * text and build mask images. One path is computeBumpMap or computeDefaultBumpMap, which turn an
 * image's gray-level slopes into a per-pixel float factor that modulateByMap then multiplies into
 * a same-sized image. applyLightPreset only chooses light positions and passes them to
 * applyPhongLighting, which relights the pixels a light map marks. The mask builders paint black
 * and white images, and copyAlphaChannel turns such an image's low byte into another image's
 * alpha. Every method is static and shares no state; callers keep images and maps the same size.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

class ImageFilters {
  /**
   * Default antialiasing hint value, of the kind drawTextLayout accepts as antialiasHint0.
   */
  public Object antialiasHint = RenderingHints.VALUE_ANTIALIAS_ON;
  /**
   * Default rendering-quality hint value, of the kind drawTextLayout accepts as
   * renderQualityHint0.
   */
  public Object renderQualityHint = RenderingHints.VALUE_RENDER_QUALITY;


  // Prints the RGB and alpha values of 15 pixels starting at
  // row 50, column 50.
  public static void printPixelSamples(BufferedImage image) {
    int width = image.getWidth();
    int height = image.getHeight();
    int[] imageArray = new int[width*height];
    image.getRGB(0,0,width,height,imageArray,0,width);
    int red = 0;
    int green = 0;
    int blue = 0;
    int alpha = 0;
    int pixel = 0;
    // Row-major offset of (x=50, y=50); for a 100-pixel-wide image this is 5050. The image needs
    // more than 50 rows, and indices up to startingIndex + 14 must fall inside width*height. With
    // a width under 65 the 15 samples run on into the next row.
    int startingIndex = 50*width+50;
    for(int i=startingIndex; i<startingIndex+15; i++) {
      pixel = imageArray[i];
      // The unsigned shift keeps alpha in 0..255: for 0xFF102030 the masked value is negative as
      // an int, and >>> 24 gives 255 where >> would give -1.
      alpha = (pixel & 0xFF000000) >>> 24;
      red = (pixel & 0xFF0000) >> 16;
      green = (pixel & 0xFF00) >> 8;
      blue = pixel & 0xFF;
      System.out.println("RBG " + red + " " + green + " " + blue + " " + alpha);
    }
  }

  /**
   * Shrinks the image by the integer factor amount into a new ARGB image sized width/amount by
   * height/amount, so 640x480 with amount 4 gives 160x120 at scale 0.25. amount must be at least
   * 1, and no larger than either side, or the target size is zero and BufferedImage rejects it;
   * the hints steer the transform op's interpolation.
   */
  public static BufferedImage scaleImage(BufferedImage image, 
    int amount, RenderingHints hints) {
    int width = image.getWidth();
    int height = image.getHeight();
    BufferedImage small = new BufferedImage( 
      width/amount, height/amount, BufferedImage.TYPE_INT_ARGB );
    AffineTransform tx = 
      AffineTransform.getScaleInstance(1.0/(double)amount, 
      1.0/(double)amount);
    AffineTransformOp op = new AffineTransformOp(tx, hints);
    op.filter(image, small);
    return small;
  }
  
  /**
   * Multiplies each pixel's three color bytes by the matching bumpMap factor, in place, and forces
   * every pixel opaque. bumpMap must hold at least width*height entries in the same row-major
   * order, such as the array computeBumpMap returns for an image of this size.
   */
  public static void modulateByMap(BufferedImage image, float[] bumpMap) {
    int width = image.getWidth();
    int height = image.getHeight();
    int[] imageArray = new int[width*height];
    image.getRGB(0,0,width,height,imageArray,0,width);

    int alpha = 0xFF;
    int red = 0;
    int green = 0;
    int blue = 0;
    int mask = 0xFF;
    int pixel = 0;
    float k = 0;
    int newPixel = 0;
    
    for(int i=0; i < imageArray.length; i++) {
      pixel = imageArray[i];
      k = bumpMap[i];
      // Bytes are unpacked and repacked at the same bit positions (low byte, bits 8-15, bits
      // 16-23), so each channel returns to where it came from.
      red |= (pixel & mask);
      green |= (pixel >> 8) & mask;
      blue |= (pixel >> 16) & mask;
      // alpha is fixed
      red = (int) (red * k);
      // Clamp to one byte: with k = 1.25 a value of 220 becomes 275 and is cut to 255, and a
      // negative k yields 0.
      if (red < 0) {
        red = 0;
      } else if (red > 255) {
        red = 255;
      } 
      green = (int) (green * k);
      if (green < 0) {
        green = 0;
      } else if (green > 255) {
        green = 255;
      } 
      blue = (int)(blue * k);
      if (blue < 0) {
        blue = 0;
      } else if (blue > 255) {
        blue = 255;
      } 
      newPixel = red;
      newPixel |= green << 8;
      newPixel |= blue << 16;
      newPixel |= alpha << 24;
      // The channels are built with |=, so they must be cleared before the next pixel, or bits
      // from earlier pixels would be ORed into its values.
      red = 0;
      green = 0;
      blue = 0;
      imageArray[i] = newPixel;
    }
    image.setRGB(0,0,width,height,imageArray,0,width);
  }
  
  /**
   * Returns a new opaque image in which each interior pixel of image is scaled by a lighting
   * factor taken from the slope of bump's gray levels; image itself is not changed. bump must be
   * at least as large as image, since width*height pixels are read from it. Border pixels are
   * copied as they were, original alpha included.
   */
  public static BufferedImage applyBumpShading(BufferedImage image, BufferedImage bump) {
    int width = image.getWidth();
    int height = image.getHeight();
    int[] bumpPixels = new int[width*height];
    int[] pixels = new int[width*height];
    bump.getRGB(0,0,width,height,bumpPixels,0,width);
    image.getRGB(0,0,width,height,pixels,0,width);

    // Calculate the gray value of the bump map
    for (int i = 0; i < bumpPixels.length; i++) {
      // Rec. 601 luma weights, with bits 16-23 weighted as red; pure 0x00FF0000 gives (int)(0.299
      // * 255) = 76.
      int pixel = bumpPixels[i];
      bumpPixels[i] = (int)(0.299 * ((pixel >> 16) & 0xFF) + 
                            0.587 * ((pixel >> 8) & 0xFF) + 0.114 * (pixel & 0xFF));
    }

    // Light direction
    double Lx = 2, Ly = 1, Lz = 5; 
    // The length of (2, 1, 5) is sqrt(30), about 5.477, so the unit light is about (0.365, 0.183,
    // 0.913); the 1e-6 floor keeps the division finite.
    double lengthL = Math.sqrt(Lx * Lx + Ly * Ly + Lz * Lz);
    if (lengthL < 1e-6) lengthL = 1e-6;
    double Lxn = Lx / lengthL;
    double Lyn = Ly / lengthL;
    double Lzn = Lz / lengthL;

    // Ambient light factor
    double ambientCoefficient = 0.2;

    // Iterate through each pixel (excluding edges)
    for (int y = 1; y < height - 1; y++) {
      for (int x = 1; x < width - 1; x++) {
        // Calculate gradients using central differences
        double dx = (bumpPixels[y * width + (x + 1)] - bumpPixels[y * width + (x - 1)]);
        // Central differences span two pixels, so a step of 64 gray levels across x gives dx = 64
        // before scaling and 1 after.
        double dy = (bumpPixels[(y + 1) * width + x] - bumpPixels[(y - 1) * width + x]);

        // Scale the bump intensity
        double bumpIntensityScaling = 64.0;
        dx /= bumpIntensityScaling;
        dy /= bumpIntensityScaling;

        // Construct the (unnormalized) normal vector
        double Nx = dx;
        double Ny = dy;
        double Nz = 1.0;

        // Calculate diffuse lighting factor, relative to a flat surface
        double diffuse = (Nx * Lxn + Ny * Lyn + Nz * Lzn) + ambientCoefficient;
        // Dividing by the flat-surface value makes a flat spot (dx = dy = 0) come out exactly 1,
        // leaving the pixel unchanged. With dx = 1 the factor is (0.365 + 0.913 + 0.2) / 1.113,
        // about 1.33, which brightens it. abs turns a negative sum into a positive factor.
        diffuse = Math.abs(diffuse / (Lzn + ambientCoefficient));

        // Modulate the original pixel color
        int pixel = pixels[y * width + x];

        // Extract color components
        int red = pixel & 0xFF;
        int green = (pixel >> 8) & 0xFF;
        int blue = (pixel >> 16) & 0xFF;

        // Opaque alpha
        int alpha = 0xFF;

        red = (int)(red * diffuse);
        if (red < 0) red = 0;
        else if (red > 255) red = 255;

        green = (int)(green * diffuse);
        if (green < 0) green = 0;
        else if (green > 255) green = 255;

        blue = (int)(blue * diffuse);
        if (blue < 0) blue = 0;
        else if (blue > 255) blue = 255;

        // Reconstruct the pixel
        pixels[y * width + x] = red | (green << 8) | (blue << 16) | (alpha << 24);
      }
    }

    // Create a new BufferedImage
    BufferedImage resultImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    // The whole array is written, so edge pixels that the loop skipped carry over from the input
    // unchanged.
    resultImage.setRGB(0, 0, width, height, pixels, 0, width);

    return resultImage;
  }

  /**
   * Places a key light and a fill light according to lightPreset, then relights image in place
   * through applyPhongLighting. Presets 0 to 9 are recognized; any other value keeps the fixed
   * defaults (32, 18, 64) and (250, 18, 64). The third light is always at (64, 18, 512). mode and
   * lightPreset are passed on unchanged.
   */
  public static void applyLightPreset(BufferedImage image, int lightPreset, double[] diffuseCoefficients,
                                      double[] specularCoefficients,
                                      BufferedImage lightMap, int mode) {
    // Default location of first (key) light source in space (x, y, z).
    double[] lightLocation = new double[3];
    lightLocation[0] = 32; // distance (in pixels) from left edge
    lightLocation[1] = 18; // distance from the top edge
    lightLocation[2] = 64; // distance above the viewer's plane

    // Default location of the second (fill) light source in space (x, y, z).
    double[] fillLightLocation = new double[3];
    fillLightLocation[0] = 250;
    fillLightLocation[1] = 18;
    fillLightLocation[2] = 64;

    // Default location of the third (speculator) light source in space (x, y, z).
    double[] speculatorLocation = new double[3];
    speculatorLocation[0] = 64;
    speculatorLocation[1] = 18;
    speculatorLocation[2] = 512;

    // z coordinate of the image plane relative to canvas width.
    double zCoordinatePlane = 0;
    // z coordinate of viewer relative to image drawn to canvas width.
    double zCoordinateViewer = 250;

    int width = image.getWidth();
    int height = image.getHeight();

    // Place the key and fill lights based on image size
    if (lightPreset == 0) {
      lightLocation[0] = 32;
      // Integer division: a height of 301 puts both lights on row 150.
      lightLocation[1] = height / 2;
      lightLocation[2] = 64;
      fillLightLocation[0] = width - 32;
      fillLightLocation[1] = height / 2;
      fillLightLocation[2] = 64;
    } else if (lightPreset == 1) {
      lightLocation[0] = 0;
      lightLocation[1] = height / 2;
      lightLocation[2] = 64;
      fillLightLocation[0] = width;
      fillLightLocation[1] = height / 2;
      fillLightLocation[2] = 64;
    } else if (lightPreset == 2) {
      lightLocation[0] = 10;
      lightLocation[1] = 10;
      lightLocation[2] = 64;
      fillLightLocation[0] = width - 10;
      fillLightLocation[1] = height - 10;
      fillLightLocation[2] = 64;
    } else if (lightPreset == 3) {
      // Example for preset 3 on a 500x300 image: key at (100, 150, 64), fill at (400, 150, 64).
      lightLocation[0] = width * 0.2;
      lightLocation[1] = height / 2;
      lightLocation[2] = 64;
      fillLightLocation[0] = width * 0.8;
      fillLightLocation[1] = height / 2;
      fillLightLocation[2] = 64;
    } else if (lightPreset == 4) {
      lightLocation[0] = width * 0.2;
      lightLocation[1] = height * 0.2;
      lightLocation[2] = 64;
      fillLightLocation[0] = width * 0.8;
      fillLightLocation[1] = height * 0.8;
      fillLightLocation[2] = 64;
    } else if (lightPreset == 5) {
      lightLocation[0] = width * 0.2;
      lightLocation[1] = height * 0.8;
      lightLocation[2] = 64;
      fillLightLocation[0] = width * 0.8;
      fillLightLocation[1] = height * 0.2;
      fillLightLocation[2] = 64;
    } else if (lightPreset == 6) {
      lightLocation[0] = width / 2;
      lightLocation[1] = 10;
      lightLocation[2] = 64;
      fillLightLocation[0] = width / 2;
      fillLightLocation[1] = height - 10;
      fillLightLocation[2] = 64;
    } else if (lightPreset == 7) {
      lightLocation[0] = width * 0.4;
      lightLocation[1] = height / 2;
      lightLocation[2] = 64;
      fillLightLocation[0] = width * 0.6;
      fillLightLocation[1] = height / 2;
      fillLightLocation[2] = 64;
    } else if (lightPreset == 8) {
      lightLocation[0] = width * 0.2;
      lightLocation[1] = height / 2;
      lightLocation[2] = 64;
      fillLightLocation[0] = width; // outside image area
      fillLightLocation[1] = height;
      fillLightLocation[2] = 64;
    } else if (lightPreset == 9) {
      lightLocation[0] = 0; // outside image area
      lightLocation[1] = 0;
      lightLocation[2] = 64;
      fillLightLocation[0] = width / 2;
      fillLightLocation[1] = height * 0.7;
      fillLightLocation[2] = 64;
    }
    // The plane z of 0 stays 0 after applyPhongLighting scales it by -width, so every light's
    // height above the plane is its own z.
    applyPhongLighting(image, lightLocation, fillLightLocation, 
                       speculatorLocation, 
                       zCoordinatePlane, zCoordinateViewer, diffuseCoefficients,
                       specularCoefficients, lightPreset, lightMap, mode);
  }
  
  /**
   * Relights image in place, one pixel at a time, from two light positions and a third direction
   * vector. Only interior pixels whose lightMap pixel has a nonzero low byte are rewritten, and
   * they are made opaque; every other pixel keeps its original value. lightMap must be at least as
   * large as image. Both coefficient arrays need three entries, with index 0 applied to the low
   * byte, 1 to bits 8-15 and 2 to bits 16-23.
   */
  public static void applyPhongLighting(BufferedImage image, double[] lightLocation, 
                                        double[] fillLightLocation, 
                                        double[] speculatorLocation, double zCoordinatePlane, 
                                        double zCoordinateViewer,
                                        double[] diffuseCoefficients, 
                                        double[] specularCoefficients,
                                        int lightPreset,
                                        BufferedImage lightMap, int mode) {
    int width = image.getWidth();
    int height = image.getHeight();
    int[] pixels = new int[width*height];
    image.getRGB(0,0,width,height,pixels,0,width);
    int[] lightMapPixels = new int[width*height];
    lightMap.getRGB(0,0,width,height,lightMapPixels,0,width);
    int red = 0;
    int green = 0;
    int blue = 0;
    int mask = 0xFF;
    int pixel = 0;
    int newPixel = 0;
    // Phong model stuff
    double surfaceRough = 0.9; // m
    // Weight of the reflection·speculator term in each channel sum.
    double surfaceHighlight = 0.8; // f
    double ambientTerm = 1.0;

    double[] lightDirection = new double[3]; 
    double[] fillLightDirection = new double[3];
    double[] speculatorDirection = new double[3];
    double[] lightReflection = new double[3];
    double[] fillLightReflection = new double[3];
    double[] surfaceNormal = new double[3];
    double diffuse = 0;
    double specular = 0;
    double specular2 = 0;
    double lengthOfVector;
    double nl1;
    double nl2;
    double sr1;
    double sr2;
    int index;
    // The plane z is a fraction of the image width with its sign flipped: 0.5 on a 400-wide image
    // becomes -200, which raises a light at z 64 to 264 above the plane.
    zCoordinatePlane *= -width;

    double lightStrength = 1.0;
    double fillStrength = 1.0;
    double speculatorStrength = 1.0;
    double ambientStrength = 1.0;
    double maskStrengthFactor = 0.2;

    // Edge pixels are skipped
    for (int y = 1; y < height - 1; y++) {
      for (int x = 1; x < width - 1; x++) {
        // Part 1: Compute the direction vectors.
        // First calculate L, the key light direction vector 
        lightDirection[0] = lightLocation[0] - x;
        lightDirection[1] = lightLocation[1] - y;
        lightDirection[2] = lightLocation[2] - zCoordinatePlane;
        lengthOfVector = Math.sqrt(lightDirection[0] * lightDirection[0] + 
                                   lightDirection[1] * lightDirection[1] +
                                   lightDirection[2] * lightDirection[2]);
        // prevents division by zero
        if (lengthOfVector < 1e-6) {
          lengthOfVector = 1e-6;
        }
        // normalize
        lightDirection[0] = lightDirection[0] / lengthOfVector;
        lightDirection[1] = lightDirection[1] / lengthOfVector;
        lightDirection[2] = lightDirection[2] / lengthOfVector;

        // Second calculate V, the direction vector toward the fill light
        fillLightDirection[0] = fillLightLocation[0] - x;
        fillLightDirection[1] = fillLightLocation[1] - y;
        fillLightDirection[2] = fillLightLocation[2] - zCoordinatePlane;
        lengthOfVector = Math.sqrt(fillLightDirection[0] * fillLightDirection[0] + 
                                   fillLightDirection[1] * fillLightDirection[1] +
                                   fillLightDirection[2] * fillLightDirection[2]);
        if (lengthOfVector < 1e-6) {
          lengthOfVector = 1e-6;
        }
        fillLightDirection[0] = fillLightDirection[0] / lengthOfVector;
        fillLightDirection[1] = fillLightDirection[1] / lengthOfVector;
        fillLightDirection[2] = fillLightDirection[2] / lengthOfVector;
        
        // Third calculate H, the "speculator" direction vector
        speculatorDirection[0] = speculatorLocation[0] - x;
        speculatorDirection[1] = speculatorLocation[1] - y;
        speculatorDirection[2] = speculatorLocation[2] - zCoordinatePlane;
        lengthOfVector = Math.sqrt(speculatorDirection[0] * speculatorDirection[0] + 
                                   speculatorDirection[1] * speculatorDirection[1] +
                                   speculatorDirection[2] * speculatorDirection[2]);
        if (lengthOfVector < 1e-6) {
          lengthOfVector = 1e-6;
        }
        speculatorDirection[0] = speculatorDirection[0] / lengthOfVector;
        speculatorDirection[1] = speculatorDirection[1] / lengthOfVector;
        speculatorDirection[2] = speculatorDirection[2] / lengthOfVector;

        // Fourth calculate N, the "surface normal" direction vector
        surfaceNormal[0] = 0;
        surfaceNormal[1] = 0;
        surfaceNormal[2] = 1;

        // Part 2: Compute L' and V'
        // First calculate L', the key light direction vector, reflected
        nl1 = lightDirection[2];
        // The reflection is built as 2 * (N·L) * (N - L) and then normalized. For a pixel straight
        // below the key light, L = (0, 0, 1) gives a zero vector here. The 1e-6 floor then keeps
        // it at zero instead of dividing 0 by 0 into NaN, so sr1 becomes 0.
        lightReflection[0] = 2 * nl1 * (surfaceNormal[0] - lightDirection[0]);
        lightReflection[1] = 2 * nl1 * (surfaceNormal[1] - lightDirection[1]);
        lightReflection[2] = 2 * nl1 * (surfaceNormal[2] - lightDirection[2]);
        // normalize lightReflection
        lengthOfVector = Math.sqrt(lightReflection[0] * lightReflection[0] + 
                                   lightReflection[1] * lightReflection[1] +
                                   lightReflection[2] * lightReflection[2]);
        if (lengthOfVector < 1e-6) {
          lengthOfVector = 1e-6;
        }
        lightReflection[0] = lightReflection[0] / lengthOfVector;
        lightReflection[1] = lightReflection[1] / lengthOfVector;
        lightReflection[2] = lightReflection[2] / lengthOfVector;

        // Second calculate V', the fill light direction vector, reflected
        nl2 = fillLightDirection[2];
        fillLightReflection[0] = 2 * nl2 * (surfaceNormal[0] - fillLightDirection[0]);
        fillLightReflection[1] = 2 * nl2 * (surfaceNormal[1] - fillLightDirection[1]);
        fillLightReflection[2] = 2 * nl2 * (surfaceNormal[2] - fillLightDirection[2]);
        // normalize fillLightReflection
        lengthOfVector = Math.sqrt(fillLightReflection[0] * fillLightReflection[0] + 
                                   fillLightReflection[1] * fillLightReflection[1] +
                                   fillLightReflection[2] * fillLightReflection[2]);
        if (lengthOfVector < 1e-6) {
          lengthOfVector = 1e-6;
        }
        fillLightReflection[0] = fillLightReflection[0] / lengthOfVector;
        fillLightReflection[1] = fillLightReflection[1] / lengthOfVector;
        fillLightReflection[2] = fillLightReflection[2] / lengthOfVector;

        // Part 3: Calculate the reflected intensity
        sr1 = lightReflection[0] * speculatorDirection[0] + 
          lightReflection[1] * speculatorDirection[1] +
          lightReflection[2] * speculatorDirection[2];
        sr2 = fillLightReflection[0] * speculatorDirection[0] + 
          fillLightReflection[1] * speculatorDirection[1] +
          fillLightReflection[2] * speculatorDirection[2];
        index = y * width + x;
        pixel = lightMapPixels[index];
        // Only pixels where the light map is set are lit
        if ((pixel & 0xFF) > 0) {
          pixel = pixels[index];

          red |= (pixel & mask);
          green |= (pixel >> 8) & mask;
          blue |= (pixel >> 16) & mask;

          // Key light term
          diffuse = red * nl1 * surfaceRough + red * sr1 * surfaceHighlight;
          int newRed = (int) (diffuseCoefficients[0] * diffuse);
          diffuse = green * nl1 * surfaceRough + green * sr1 * surfaceHighlight;
          int newGreen = (int) (diffuseCoefficients[1] * diffuse);
          diffuse = blue * nl1 * surfaceRough + blue * sr1 * surfaceHighlight;
          int newBlue = (int)(diffuseCoefficients[2] * diffuse);

          // Fill light term
          specular = red * nl2 * surfaceRough + red * sr2 * surfaceHighlight;
          specular2 = specularCoefficients[0] * specular;
          newRed = newRed + (int) specular2;
          specular = green * nl2 * surfaceRough + green * sr2 * surfaceHighlight;
          specular2 = specularCoefficients[1] * specular;
          newGreen = newGreen + (int) specular2;
          specular = blue * nl2 * surfaceRough + blue * sr2 * surfaceHighlight;
          specular2 = specularCoefficients[2] * specular;
          newBlue = newBlue + (int) specular2;

          // Clamped to 0..255 only after both terms are added, so a negative term can cancel part
          // of a positive one.
          if (newRed < 0) {
            newRed = 0;
          } else if (newRed > 255) {
            newRed = 255;
          }
          if (newGreen < 0) {
            newGreen = 0;
          } else if (newGreen > 255) {
            newGreen = 255;
          }
          if (newBlue < 0) {
            newBlue = 0;
          } else if (newBlue > 255) {
            newBlue = 255;
          }
          newPixel = newRed;
          newPixel |= newGreen << 8;
          newPixel |= newBlue << 16;
          newPixel |= 255 << 24;
          // Needed because the channels are gathered with |= on the next lit pixel.
          red = 0;
          green = 0;
          blue = 0;
          pixels[index] = newPixel;
        }
      }
    }

    // Written back into the caller's image, which is why the method returns nothing.
    image.setRGB(0,0,width,height,pixels,0,width);
  }

  /**
   * Returns one float factor per pixel, meant for modulateByMap: 1.0 where the gray level is flat,
   * and above or below 1 where it rises toward or away from the light (Lx, Ly, Lz). The light
   * vector need not be unit length, because it is normalized here on local copies.
   * bumpIntensityScaling must be nonzero, since dz is computed as scaling / scaling, and a larger
   * value flattens the effect.
   */
  public static float[] computeBumpMap(BufferedImage image, double Lx, double Ly, double Lz, double bumpIntensityScaling,
                                        int mode) {
    // Get image dimensions
    int width = image.getWidth();
    int height = image.getHeight();

    // Get pixel data
    int[] pixelArray = new int[width * height];
    float[] bumpMap = new float[width * height];
    image.getRGB(0, 0, width, height, pixelArray, 0, width);

    // Calculate the gray value of the image
    for (int i = 0; i < pixelArray.length; i++) {
        int pixel = pixelArray[i];
        // Gray is computed with the same weights as applyBumpShading and replaces the pixel in
        // place, since only the gray value is needed afterwards.
        pixelArray[i] = (int)(0.299 * ((pixel >> 16) & 0xFF) + 
                              0.587 * ((pixel >> 8) & 0xFF) + 0.114 * (pixel & 0xFF));
    }

    // Light direction
    double lengthL = Math.sqrt(Lx * Lx + Ly * Ly + Lz * Lz);
    if (lengthL < 1e-6) lengthL = 1e-6;
    Lx /= lengthL;
    Ly /= lengthL;
    Lz /= lengthL;

    // Ambient light factor
    double ambient = 0.2;

    // Iterate through each pixel (excluding edges)
    for (int j = 1; j < (height - 1); j++) {
        for (int i = 1; i < (width - 1); i++) {
            // Calculate gradients using central differences
            double dx = (pixelArray[j * width + i + 1] - pixelArray[j * width + i - 1]);
            double dy = (pixelArray[(j + 1) * width + i] - pixelArray[(j - 1) * width + i]);
            // Scale the intensity
            
            dx = dx / bumpIntensityScaling;
            dy = dy / bumpIntensityScaling;

            // The Z component of the normal is 1
            double dz = bumpIntensityScaling / bumpIntensityScaling;

            // Construct the (unnormalized) normal vector
            double nx = dx;
            double ny = dy;
            double nz = dz;

            // Calculate diffuse lighting, relative to a flat surface
            double diffuse = (nx * Lx + ny * Ly + nz * Lz) + ambient;
            // Normalized so a flat surface gives exactly 1.0, as in applyBumpShading; abs folds
            // negative results into positive factors.
            diffuse = Math.abs(diffuse / (Lz + ambient));

            bumpMap[j * width + i] = (float) diffuse;
        }
    }
    // The loop leaves the border at 0; copying the nearest inner values keeps modulateByMap from
    // blacking out the image's frame.
    extendEdges(bumpMap, width, height);

    return bumpMap;
  }

  /**
   * Bump map using the same light (2, 1, 5) and scaling 64 that applyBumpShading uses internally.
   */
  public static float[] computeDefaultBumpMap(BufferedImage image, int mode) {
    double Lx = 2, Ly = 1, Lz = 5;
    return computeBumpMap(image, Lx, Ly, Lz, 64, mode);
  }

  /**
   * Same size as image; a new TYPE_INT_ARGB image starts with every pixel 0, which is fully
   * transparent black.
   */
  public static BufferedImage createBlankImage(BufferedImage image) {
    int width = image.getWidth();
    int height = image.getHeight();
    return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
  }


  /**
   * Works out where to draw layout so that its visual bounds land at the requested place,
   * optionally draws it, and returns that drawing origin. Layout bounds are measured from the
   * layout's origin, so subtracting x and y turns a wanted box position into an origin. For
   * xPosition "right" on a 400-wide image, with bounds w = 100 and x = 2 and an inset of 10,
   * textLeft = 400 - 100 - 2 - 10 = 288.
   */
  public static Point drawTextLayout(TextLayout layout, int xCoord, int yCoord, String xPosition,
                                     String yPosition, String style,
                                     BufferedImage image, Object antialiasHint0, Object renderQualityHint0,
                                     int inset, boolean insetPixels,
                                     Color color, int canvasScale) {
    int width = image.getWidth();
    int height = image.getHeight();
    // Boundaries of layout
    int x = (int)layout.getBounds().getX();
    int y = (int)layout.getBounds().getY();
    int w = (int)layout.getBounds().getWidth();
    int h = (int)layout.getBounds().getHeight();

    int inset0 = inset;
    if (insetPixels) {
      inset = width * inset0 / 100;
    }

    int textLeft = 0;
    int textTop = 0; 
    if (xPosition.equalsIgnoreCase("specify")) {
      // "specify" positions are multiplied by canvasScale before use.
      textLeft = xCoord * canvasScale - x;
    } else if (xPosition.equalsIgnoreCase("left")) {
      textLeft = -x + inset;
    } else if (xPosition.equalsIgnoreCase("right")) {
      textLeft = width - w - x - inset;
    } else if (xPosition.equalsIgnoreCase("center")) {
      textLeft = (width - w) / 2 - x;
    } else {
      // An unrecognized position string behaves like "left"; the vertical branch below likewise
      // falls back to "top".
      textLeft = -x + inset;
    }

    if (insetPixels) {
      inset = height * inset0 / 100;
    }
    if (yPosition.equalsIgnoreCase("specify")) {
      textTop = yCoord * canvasScale - y;
    } else if (yPosition.equalsIgnoreCase("top")) {
      textTop = -y + inset;
    } else if (yPosition.equalsIgnoreCase("bottom")) {
      textTop = height - h - y - inset;
    } else if (yPosition.equalsIgnoreCase("center")) {
      textTop = (height - h) / 2 - y;
    } else {
      textTop = -y + inset;
    }

    Graphics2D g2 = null;
    // With style "none" no Graphics is created, so only the position is computed;
    // computeTextPosition relies on this.
    if (!style.equalsIgnoreCase("none")) {
      g2 = image.createGraphics();  
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
        antialiasHint0);
      g2.setRenderingHint(RenderingHints.KEY_RENDERING, 
        renderQualityHint0); 
    }
    if (color == null) {
      color = Color.white;
    }

    // A style other than "draw", "outline" or "none" creates and disposes a Graphics without
    // drawing anything.
    if (style.equalsIgnoreCase("draw")) {
      g2.setColor(color);
      layout.draw(g2, textLeft, textTop);
    } else if (style.equalsIgnoreCase("outline")) {
      // The outline is translated into place and then both stroked and filled, which makes the
      // glyphs slightly bolder than a plain draw.
      Shape shape = layout.getOutline(
        AffineTransform.getTranslateInstance(textLeft, textTop));
      g2.setColor(color);
      g2.draw(shape);
      g2.fill(shape);
    } 
    if (style.equalsIgnoreCase("none")) {
      // do nothing
    }
    if (g2 != null) g2.dispose();
    return new Point(textLeft, textTop);
  }

  /**
   * Fills the border of a w by h row-major array, in place, from its neighbours one step inside:
   * first the top and bottom rows, then the left and right columns. Because the columns are copied
   * after the rows, each corner ends up with the diagonal inner value, so f[0] takes f[1], which
   * by then holds f[w + 1]. f must have at least w*h entries; arrays with fewer than 2 rows or
   * columns are left alone.
   */
  public static void extendEdges(float[] f, int w, int h) {
    // Safety Check for h x w array dimensions
    if (h < 2 || w < 2) {
      return;
    }
    int fTopIndex = 0;
    int fSecondTopIndex = w;
    int fBottomIndex = w*(h-1);
    int fSecondBottomIndex = w*(h-2);
    for (int x = 0; x < w; x++) {
      f[fTopIndex] = f[fSecondTopIndex];
      f[fBottomIndex] = f[fSecondBottomIndex];
      fTopIndex++;
      fSecondTopIndex++;
      fBottomIndex++;
      fSecondBottomIndex++;
    }
    fTopIndex = 0;
    fSecondTopIndex = 1;
    fBottomIndex = w-1;
    fSecondBottomIndex = w-2;
    for (int y = 0; y < h; y++) {
      f[fTopIndex] = f[fSecondTopIndex];
      f[fBottomIndex] = f[fSecondBottomIndex];
      fTopIndex += w;
      fSecondTopIndex += w;
      fBottomIndex += w;
      fSecondBottomIndex += w;
    }
  }

  /**
   * Blurs image with a square kernel of Gaussian weights into a new ARGB image. A radius of 0 or
   * less returns getSubimage over the whole image, a view that shares its pixel data with the
   * input.
   */
  public static BufferedImage gaussianBlur(BufferedImage image, double radius) {
    int w = image.getWidth(); 
    int h = image.getHeight(); 
    BufferedImage dst = new BufferedImage(w,h, 
      BufferedImage.TYPE_INT_ARGB);
    if(radius <= 0) {
      return image.getSubimage(0,0,w,h);
    }
    int size = 0;
    // The kernel side is 2 for radius up to 2, otherwise the radius truncated, so 5.7 gives 5.
    if (radius <= 2) {
      size = 2;
    } else {
      size = (int)radius;
    }
    int size2 = size * size;
    int center = size / 2;
    float[] gauss = new float[size2];
    int index = 0;
    double gaussSum = 0;
    for (int j = 0; j < size; j++) {
      for (int i = 0; i < size; i++) {
        // Weights are exp(-(dx^2 + dy^2)) with offsets measured in radii from center = size / 2.
        // For size 2 and radius 1.5 the offsets are -1 and 0, giving about 0.411, 0.641, 0.641 and
        // 1, which sum to about 2.693.
        double xRel = ((i-center) / radius);
        double yRel = ((j-center) / radius);
        double value = Math.exp(-(xRel * xRel + yRel * yRel));
        gaussSum += value;
        gauss[index++] = (float)value;
      }
    }
    double cutOffRatio = 0.004;
    index = 0;
    int edge = size;
    for (int j = 0; j < size; j++) {
      for (int i = 0; i < size; i++) {
        // Normalize
        gauss[index] = gauss[index] / (float)gaussSum;
        if (i == radius && j < radius) {
          if (gauss[index] < cutOffRatio) {
            edge = size - (j+1) * 2; 
          }
        }
        index++;
      }
    }
    Kernel kernel = new Kernel(size,size,gauss);
    (new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null)).
      filter(image, dst);
    return dst;
  }

  /**
   * Returns the origin drawTextLayout would draw at, using style "none" so that nothing is drawn
   * and image is only measured.
   */
  public static Point computeTextPosition(TextLayout layout, int xCoord, int yCoord, String xPosition, 
                                     String yPosition, BufferedImage image, int inset, boolean insetPixels,
                                     int canvasScale) {
    return drawTextLayout(layout, xCoord, yCoord, xPosition, yPosition, "none",
                                          image, null, null, inset, insetPixels, null, canvasScale);
  }


  /**
   * mode 0 gives a white oval on black and mode 1 the reverse; any other mode leaves every pixel
   * fully transparent. Both colors are opaque, and the alpha noted below is what copyAlphaChannel
   * later takes from the low byte: 0 for black, 255 for white.
   */
  public static BufferedImage createOvalMask(int w, int h, int inset, int mode) {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.createGraphics();
    // inset is a percentage per side. w = 200 with 10 gives an oval from x = 20, 160 wide. At 50
    // the size reaches zero.
    int radius_w = w * inset / 100;
    int radius_h = h * inset / 100;
    int d_w = 2 * radius_w;
    int d_h = 2 * radius_h;
    if (mode == 0) {
      // Mask will be resource; make image all black (alpha = 0)
      g.setColor(Color.black);
      g.fillRect(0, 0, w, h);
      // alpha = 255; show only Resource
      g.setColor(Color.white);
      g.fillOval(radius_w, radius_h, w - d_w, h - d_h);
    } else if (mode == 1) {
      // Mask will be silhouette; make the image all white (alpha = 255)
      g.setColor(Color.white);
      g.fillRect(0, 0, w, h);
      // alpha = 0, hide only Resource
      g.setColor(Color.black);
      g.fillOval(radius_w, radius_h, w - d_w, h - d_h);
    }
    return image;
  }

  /**
   * Same as createOvalMask, but the insets are given directly in pixels: w = 200 with xInset 30
   * gives an oval from x = 30, 140 wide.
   */
  public static BufferedImage createInsetOvalMask(int w, int h, int xInset, int yInset, int mode) {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.createGraphics();
    int d_w = 2 * xInset;
    int d_h = 2 * yInset;
    if (mode == 0) {
      // Mask will be resource; make image all black (alpha = 0)
      g.setColor(Color.black);
      g.fillRect(0, 0, w, h);
      // alpha = 255; show only Resource
      g.setColor(Color.white);
      g.fillOval(xInset, yInset, w - d_w, h - d_h);
    } else if (mode == 1) {
      // Mask will be silhouette; make the image all white (alpha = 255)
      g.setColor(Color.white);
      g.fillRect(0, 0, w, h);
      // alpha = 0, hide only Resource
      g.setColor(Color.black);
      g.fillOval(xInset, yInset, w - d_w, h - d_h);
    }
    return image;
  }

  /**
   * Fills the transformed, shrunken bezierPath as a mask, with mode 0 white on black and mode 1
   * black on white. The scale factor is (L - 2d) / L, where L is the path bounds times
   * displayScale: a bounds width of 100 at displayScale 2 gives 200, and d_w = 20 gives 0.8. The
   * bounds need a nonzero width and height for the factors to be finite.
   */
  public static BufferedImage renderShapeMask(int w, int h, BezierPath bezierPath, double d_w, double d_h, int mode, 
                                             AffineTransform transform, int displayScale) {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    double largestWidth = bezierPath.getBounds().getWidth();
    double largestHeight = bezierPath.getBounds().getHeight();
    largestWidth *= displayScale;
    largestHeight *= displayScale;
    double scaleFactor_w = (largestWidth - 2 * d_w) / largestWidth;
    double scaleFactor_h = (largestHeight - 2 * d_h) / largestHeight;
    double translation_x = d_w / 2;
    double translation_y = d_h / 2;
    AffineTransform calculateTransform = new AffineTransform(transform);
    // Scale around the upper left
    calculateTransform.scale(scaleFactor_w, scaleFactor_h);
    // Move back over by 1/2 difference in shape sizes
    calculateTransform.translate(translation_x, translation_y);
    Shape s = bezierPath.createTransformedShape(transform);
    // Only this shape, built with the shrinking transform, is painted.
    s = bezierPath.createTransformedShape(calculateTransform);
    if (mode == 0) {
      // Mask will be resource; make image all black (alpha = 0)
      g.setColor(Color.black);
      g.fillRect(0, 0, w, h);
      // alpha = 255; show only Resource
      g.setColor(Color.white);
      g.fill(s);
    } else if (mode == 1) {
      // Mask will be silhouette; make the image all white (alpha = 255)
      g.setColor(Color.white);
      g.fillRect(0, 0, w, h);
      // alpha = 0, hide only Resource
      g.setColor(Color.black);
      g.fill(s);
    }
    return image;
  }

  /**
   * Same inset-and-scale mask as renderShapeMask, built from a GeneralPath.
   */
  public static BufferedImage renderPathMask(int w, int h, GeneralPath generalPath, double d_w, double d_h, int mode, 
                                             AffineTransform transform, int displayScale) {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    double largestWidth = generalPath.getBounds().getWidth();
    double largestHeight = generalPath.getBounds().getHeight();
    largestWidth *= displayScale;
    largestHeight *= displayScale;
    double scaleFactor_w = (largestWidth - 2 * d_w) / largestWidth;
    double scaleFactor_h = (largestHeight - 2 * d_h) / largestHeight;
    double translation_x = d_w / 2;
    double translation_y = d_h / 2;
    AffineTransform calculateTransform = new AffineTransform(transform);
    // Scale around the upper left
    calculateTransform.scale(scaleFactor_w, scaleFactor_h);
    // Move back over by 1/2 difference in shape sizes
    calculateTransform.translate(translation_x, translation_y);
    Shape s = generalPath.createTransformedShape(transform);
    s = generalPath.createTransformedShape(calculateTransform);
    if (mode == 0) {
      // Mask will be resource; make image all black (alpha = 0)
      g.setColor(Color.black);
      g.fillRect(0, 0, w, h);
      // alpha = 255; show only Resource
      g.setColor(Color.white);
      g.fill(s);
    } else if (mode == 1) {
      // Mask will be silhouette; make the image all white (alpha = 255)
      g.setColor(Color.white);
      g.fillRect(0, 0, w, h);
      // alpha = 0, hide only Resource
      g.setColor(Color.black);
      g.fill(s);
    }
    return image;
  }


  /**
   * Rectangle version of createOvalMask, with inset as a percentage per side: h = 100 with 10
   * gives a rectangle from y = 10, 80 high. At 50 or more the width or height is zero or less and
   * the inner rectangle is not drawn.
   */
  public static BufferedImage createRectMask(int w, int h, int inset, int mode) {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.createGraphics();
    int radius_w = w * inset / 100;
    int radius_h = h * inset / 100;
    int d_w = 2 * radius_w;
    int d_h = 2 * radius_h;
    if (mode == 0) {
      // Mask will be resource; make image all black (alpha = 0)
      g.setColor(Color.black);
      g.fillRect(0, 0, w, h);
      // alpha = 255; show only Resource
      g.setColor(Color.white);
      g.fillRect(radius_w, radius_h, w - d_w, h - d_h);
    } else if (mode == 1) {
      // Mask will be silhouette; make the image all white (alpha = 255)
      g.setColor(Color.white);
      g.fillRect(0, 0, w, h);
      // alpha = 0, hide only Resource
      g.setColor(Color.black);
      g.fillRect(radius_w, radius_h, w - d_w, h - d_h);
    }
    return image;
  }

  /**
   * Rectangle mask with the insets given directly in pixels on each side; modes behave as in
   * createOvalMask.
   */
  public static BufferedImage createInsetRectMask(int w, int h, int xInset, int yInset, int mode) {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.createGraphics();
    int d_w = 2 * xInset;
    int d_h = 2 * yInset;
    if (mode == 0) {
      // Mask will be resource; make image all black (alpha = 0)
      g.setColor(Color.black);
      g.fillRect(0, 0, w, h);
      // alpha = 255; show only Resource
      g.setColor(Color.white);
      g.fillRect(xInset, yInset, w - d_w, h - d_h);
    } else if (mode == 1) {
      // Mask will be silhouette; make the image all white (alpha = 255)
      g.setColor(Color.white);
      g.fillRect(0, 0, w, h);
      // alpha = 0, hide only Resource
      g.setColor(Color.black);
      g.fillRect(xInset, yInset, w - d_w, h - d_h);
    }
    return image;
  }

  /**
   * Draws nested square outlines whose color steps from color2 at the outer edge toward color1,
   * then scales the square to w by h. The square's side is the larger of w and h rounded up to
   * even, so 301x200 gives 302. By default there are side / 2 rings, and since each ring moves by
   * (end - start) / side the center reaches only halfway: a byte going from 0 toward 255 on a 200
   * side stops near 127. A positive mode sets the ring count instead and fills the rest of the
   * center.
   */
  public static BufferedImage createGradientFrame(int w, int h, int color1, int color2, int mode) {
    int size_w;
    if (w > h) {
      size_w = w;
    } else {
      size_w = h;
    }
    if (size_w%2 == 1) {
      size_w++;
    }
    // Force square shape
    BufferedImage image = new BufferedImage(size_w, size_w, BufferedImage.TYPE_INT_ARGB);
    BufferedImage resizedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();

    int numberOfLines = size_w / 2;
    if (mode > 0) {
      numberOfLines = mode;
    }
    // Set the color gradient
    float r = (color2 & 0x00FF);
    float g_ = (color2 & 0x0000FF00) >> 8;
    float b = (color2 & 0x00FF0000) >> 16;
    float endr = (color1 & 0x00FF);
    float endg = (color1 & 0x0000FF00) >> 8;
    float endb = (color1 & 0x00FF0000) >> 16;
    float deltar = (endr - r) / (float)(size_w);
    float deltag = (endg - g_) / (float)(size_w);
    float deltab = (endb - b) / (float)(size_w);
    int s = size_w; // size of square
    // --------------
    // -            -
    // -            -
    // -            -
    // -------------- 
    // Color inside square is held
    for (int i = 0; i < numberOfLines; i++) {
      // Color's red argument receives bits 16-23 and its blue argument the low byte, so each byte
      // of color1 and color2 keeps its bit position in the output pixels. Their alpha bytes are
      // ignored and the rings are opaque.
      g.setColor(new Color((int)b,(int)g_,(int)r));
      g.drawRect(i,i,s,s);
      r += deltar;
      g_ += deltag;
      b += deltab;
      s-=2; // lower outline by one increment on all edges
    }
    if (mode > 0) {
      // Fill center with held color
      g.fillRect(numberOfLines, numberOfLines, 
        size_w - 2*numberOfLines + 1, size_w - 2*numberOfLines + 1);
    }
    AffineTransform at = AffineTransform.getScaleInstance((double) w / size_w, 
      (double) h / size_w);

    // The scale uses the square's own rendering hints to choose interpolation.
    AffineTransformOp imageOp = new AffineTransformOp(at, g.getRenderingHints());
    imageOp.filter(image, resizedImage);

    return resizedImage;
  }

  /**
   * Rounded-rectangle version of createRectMask; arcw and arch are the corner arc sizes in pixels.
   */
  public static BufferedImage createRoundRectMask(int w, int h, int inset, int mode, int arcw, int arch) {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.createGraphics();
    int radius_w = w * inset / 100;
    int radius_h = h * inset / 100;
    int d_w = 2 * radius_w;
    int d_h = 2 * radius_h;
    if (mode == 0) {
      // Mask will be resource; make image all black (alpha = 0)
      g.setColor(Color.black);
      g.fillRect(0, 0, w, h);
      // alpha = 255; show only Resource
      g.setColor(Color.white);
      g.fillRoundRect(radius_w, radius_h, w - d_w, h - d_h, arcw, arch);
    } else if (mode == 1) {
      // Mask will be silhouette; make the image all white (alpha = 255)
      g.setColor(Color.white);
      g.fillRect(0, 0, w, h);
      // alpha = 0, hide only Resource
      g.setColor(Color.black);
      g.fillRoundRect(radius_w, radius_h, w - d_w, h - d_h, arcw, arch);
    }
    return image;
  }

  /**
   * Rounded-rectangle mask with the insets given directly in pixels; modes behave as in
   * createOvalMask.
   */
  public static BufferedImage createInsetRoundRectMask(int w, int h, int xInset, int yInset, int mode, int arcw, int arch) {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.createGraphics();
    int d_w = 2 * xInset;
    int d_h = 2 * yInset;
    if (mode == 0) {
      // Mask will be resource; make image all black (alpha = 0)
      g.setColor(Color.black);
      g.fillRect(0, 0, w, h);
      // alpha = 255; show only Resource
      g.setColor(Color.white);
      g.fillRoundRect(xInset, yInset, w - d_w, h - d_h, arcw, arch);
    } else if (mode == 1) {
      // Mask will be silhouette; make the image all white (alpha = 255)
      g.setColor(Color.white);
      g.fillRect(0, 0, w, h);
      // alpha = 0, hide only Resource
      g.setColor(Color.black);
      g.fillRoundRect(xInset, yInset, w - d_w, h - d_h, arcw, arch);
    }
    return image;
  }

  /**
   * Replaces the alpha of each pixel in to with the low byte of the matching pixel in from,
   * keeping to's other three bytes. The size comes from to, so from must be at least that large. A
   * white mask pixel gives alpha 255 and a black one gives 0, which is how the mask builders'
   * modes show or hide pixels.
   */
  public static void copyAlphaChannel(BufferedImage from, BufferedImage to) {
    int w = to.getWidth();
    int h = to.getHeight();
    int[] fromData = new int[w*h];
    int[] toData = new int[w*h];
    from.getRGB(0,0,w,h,fromData,0,w);
    to.getRGB(0,0,w,h,toData,0,w);
    int alpha;
    int index = 0;
    for (int j = 0; j < h; j++) {
      for (int i = 0; i < w; i++) {
        alpha = (fromData[index] & 0xFF)<<24;
        // 0x00FFFFFF keeps the three color bytes and clears the old alpha before the new one is
        // ORed in.
        toData[index] = (toData[index] & 0x00FFFFFF) | alpha;
        index++;
      }
    }
    to.setRGB(0,0,w,h,toData,0,w);
    fromData = null;
    toData = null;
  }
}
