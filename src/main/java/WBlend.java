/*
 * Builds the frames of an image transition that cross-fades a start picture into an end picture,
 * optionally distorting both with sine-wave ripples. prepareGraphics sets up the inherited pixel
 * arrays and dimensions, snapshots the start pixels and allocates two scratch buffers, while
 * setSource or the setRipple methods choose and clamp the ripple settings. Each update moves one
 * step forward: a step reuses a stored frame when there is one, copies the exact end or start
 * pixels at the two ends, and otherwise ripples copies of both images for the current fraction and
 * blends them into destPixels before calling showFrame. The amplitude caps in the setRipple
 * methods read width and height, so they fit the image only once prepareGraphics has run.
 */
import java.awt.Component;
import java.awt.Image;

public class WBlend extends BaseAction
    {

    /*
        Motion variables
    */
     
    float blendSpeed = 15.0f;

    /**
     * Float approximations of pi and two pi used in the sine arguments.
     */
    static float approxPi = 3.1415927f;
    static float approxTwoPi = 6.2831855f;

    /**
     * Scratch buffers for the rippled start and end images, allocated on each prepareGraphics
     * call.
     */
    int fromPixels[];
    int toPixels[];

    float ripplePeriod = 12.0f;
    float rippleCount = ripplePeriod;
    
    /**
     * Ripple settings for the X pass, which shifts columns vertically, and the Y pass, which
     * shifts rows horizontally; in this code they are set through setRippleX and setRippleY, which
     * clamp them.
     */
    float waveFactorX;
    float amplitudeX;
    float wavelengthX;
    
    float waveFactorY;
    float amplitudeY;
    float wavelengthY;
    
    boolean scalePhaseX;
    boolean modulateWavelengthX;
    boolean modulateAmplitudeX;
    
    boolean scalePhaseY;
    boolean modulateWavelengthY;
    boolean modulateAmplitudeY;

    /**
     * Both start enabled, but setSource or the setRipple methods replace them.
     */
    boolean rippleX = true;
    boolean rippleY = true;

    /**
     * Constructor
     */
    public WBlend()
        {
        }
    
    /*
        Carries out one step forward in time
    */
    void stepForward()
        {
        step++;
        // Past the last step the step is pinned at steps and nothing is redrawn.
        if(step > steps)
            {
            step = steps;
            return;
            }
        
        // A frame already stored for this step is reused instead of recomputed.
        if(frames[step] != null)
            {
            currentImage = frames[step];
            return;
            }

        // The final step copies the end pixels exactly, so the transition lands on the unrippled
        // end image.
        if(step == steps)
            {
            for (int i=0; i<size; i++)
                destPixels[i] = endPixels[i];

            showFrame(step);
            
            return;
            }
    
        // Progress from 0 to 1; with 12 steps, step 3 gives 0.25.
        float fraction = (float)step / (float)steps;

        // Rippling works on copies in the scratch buffers, leaving the start and end pixels intact
        // for later steps.
        if(rippleX || rippleY)
            {
            applyRipple(startPixels, fromPixels, fraction);
            applyRipple(endPixels, toPixels, fraction);
            blendPixels(fromPixels, toPixels, destPixels, step, steps);
            }
        else
            blendPixels(startPixels, endPixels, destPixels, step,steps);

        showFrame(step);
        }

    /*
        Carries out one step backwards in time
    */
    void stepBackward()
        {
        // move back one step

        step--;
        // Below zero the step is pinned at 0 with no redraw; step 0 restores the start pixels
        // exactly.
        if(step < 0)
            {
            step = 0;
            return;
            }
    
        if(frames[step] != null)
            {
            currentImage = frames[step];
            return;
            }

        if(step == 0)
            {
            for (int i=0; i<size; i++)
                destPixels[i] = startPixels[i];

            showFrame(step);
            return;
            }

        // Same computation as stepForward, so stepping back rebuilds the same frame for that step.
        float fraction = (float)step / (float)steps;

        // blend each individual pixel

        if(rippleX || rippleY)
            {
            applyRipple(startPixels, fromPixels, fraction);
            applyRipple(endPixels, toPixels, fraction);
            blendPixels(fromPixels, toPixels, destPixels, step, steps);
            }
        else
            blendPixels(startPixels, endPixels, destPixels, step,steps);

        showFrame(step);
        }

    /*
        Blends pixel-wise two images (pixel arrays referenced to by 'from' and 'to') of same dimensions.
    	The weights are totalSteps - step for 'from' and step for 'to', divided by steps.
    */

    public void blendPixels(int from[], int to[], int out[], int step, int totalSteps)
        {
        int v1, v2;

        int r1, r2, g1, g2, b1, b2;
        r1 = g1 = b1 = 0;
        r2 = g2 = b2 = 0;

        // Output is always fully opaque; the input alpha bytes are dropped.
        int alpha = 255;

        int outR, outG, outB;

        // Weight of the from image; the two weights always sum to totalSteps.
        int remain = totalSteps - step;
                
        for(int i=0; i<size; i++)
            {    
            v1 = from[i];  
            // Splits each packed pixel into its blue, green and red bytes.
            b1 = (v1 & 255);
            g1 = (v1 & 65280) >> 8;
            r1 = (v1 & 16711680) >> 16;
                
            v2 = to[i];  
            b2 = (v2 & 255);
            g2 = (v2 & 65280) >> 8;
            r2 = (v2 & 16711680) >> 16;
                
            // Divides by the steps field; the callers here pass steps as totalSteps, so the
            // weights sum to the divisor. Red 200 fading to 0 at step 3 of 12 gives (200 * 9 + 0 *
            // 3) / 12 = 150.
            outR = ((r1 * remain) + (r2 * step)) / steps;
            outG = ((g1 * remain) + (g2 * step)) / steps;
            outB = ((b1 * remain) + (b2 * step)) / steps;
                
            out[i] = (alpha << 24) | (outR << 16) | (outG << 8) | outB;        
            }
        }

    /*
        Generates the pixels of the image rippled by a sine wave into dest[] from the
        source pixels src[].

    	fraction: transition progress, used to modulate amplitude, wavelength and phase where enabled
        
        rippleX: columns are shifted up and down
        rippleY: rows are shifted left and right
    */

    public void applyRipple(int src[], int dest[], float fraction)
        {
        // X pass: each column gets its own vertical offset from a sine of its x position.
        if(rippleX)
            {
            float amplitude, wavelength, phase;
            
            // Modulated amplitude follows sin(fraction * pi): 0 at the start, full at fraction 0.5
            // and 0 again at the end, so the ripple grows and dies out during the transition.
            if(modulateAmplitudeX)
                amplitude = (float)(Math.sin(fraction * approxPi) * amplitudeX);                
            else
                amplitude = amplitudeX;

            if(modulateWavelengthX)
                wavelength = (float)(Math.sin(fraction * approxPi) * wavelengthX);
            else
                wavelength = wavelengthX;

            // Scaled phase advances by waveFactorX full turns over the transition, so waveFactorX
            // 2 at fraction 0.25 gives a phase of pi; otherwise waveFactorX itself is the phase.
            if(scalePhaseX)
                phase = (fraction * approxTwoPi) * waveFactorX;
            else
                phase = waveFactorX;
            
            // Radians per pixel so that wavelength full sine cycles span the width: wavelength 3
            // on a 100-pixel width gives about 0.19 per column.
            float wavepi = approxTwoPi * wavelength;

            wavepi = wavepi / (float)width;

            int ox, oy, idx;                
            for(int x = 0; x < width; x++)
              {
              idx = x;
              double cs = Math.sin(((float)x * wavepi) + phase);
              // Rounded pixel offset within plus or minus the amplitude.
              ox = Math.round((float)(cs * amplitude));
              
              for(int y = 0; y < height; y++)
                {
                 // apply offset, clamped to the image rows
                oy = y + ox;
    
                // Clamping repeats the top or bottom row instead of reading outside the image, so
                // y 2 with offset -5 reads row 0.
                if(oy < 0)
                  oy = 0;
                else if(oy >= height)
                  oy = height - 1;
    
                dest[idx] = src[(oy * width) + x];
    
                // idx walks down the column, one row width per step.
                idx = idx + width;
                }
                            
              }
            }
            
        // Y pass: the same scheme with rows shifted horizontally, using height for the wavelength
        // scale and clamping to the first and last columns.
        if(rippleY)
            {
            float amplitude, wavelength, phase;
            
            if(modulateAmplitudeY)
                amplitude = (float)(Math.sin(fraction * approxPi) * amplitudeY);                
            else
                amplitude = amplitudeY;

            if(modulateWavelengthY)
                wavelength = (float)(Math.sin(fraction * approxPi) * wavelengthY);
            else
                wavelength = wavelengthY;

            if(scalePhaseY)
                phase = (fraction * approxTwoPi) * waveFactorY;
            else
                phase = waveFactorY;
            
            float wavepi = approxTwoPi * wavelength;

            wavepi = wavepi / (float)height;

            int ox, oy, idx;        
         
            idx = 0;
            for(int y = 0; y < height; y++)
                {
                double cs = Math.sin(((float)y * wavepi) + phase);
                // One offset per row, applied to every pixel in that row.
                oy = Math.round((float)(cs * amplitude));
                
                for(int x = 0; x < width; x++)
                  {                    
                  // apply offset, clamped to the image columns
                  ox = x + oy;
  
                  if(ox < 0)
                    ox = 0;
                  else if(ox >= width)
                    ox = width - 1;
  
                  dest[idx] = src[(y * width) + ox];
  
                  idx++;
                  }
                                            
                }
            }
        }
    
    public void update()
        {
        stepForward();
        }    

    /**
     * Drops the scratch buffers before the inherited cleanup.
     */
    public void dispose()
        {
        fromPixels = null;
        toPixels = null;

        super.dispose();
        }
    
    public void setSource(String string)
        {
        // These locals shadow the fields, so nothing is stored until the setRipple calls at the
        // end, which also clamp the values.
        float waveFactorX = 0.0f;
        float amplitudeX = 0.0f;
        float wavelengthX = 0.0f;
        
        float waveFactorY = 0.0f;
        float amplitudeY = 0.0f;
        float wavelengthY = 0.0f;
        
        boolean scalePhaseX = false;
        boolean modulateWavelengthX = false;
        boolean modulateAmplitudeX = false;
        
        boolean scalePhaseY = false;
        boolean modulateWavelengthY = false;
        boolean modulateAmplitudeY = false;

        boolean rippleX = false;
        boolean rippleY = false;
        
        // Expects 14 comma-separated fields: wave factor, amplitude and wavelength as base-10
        // integers, then four flags for X (scale phase, modulate wavelength, modulate amplitude,
        // ripple on), then the same seven for Y; a flag is true only for "true" in any case.
        int start = 0;        
        int comma = string.indexOf(",",start);
        String item = null;
        
        if(comma < 0)
            item = string.substring(start);
        else
            item = string.substring(start,comma);
            
        // A first field of "default" applies a preset to both passes: wave factor 2, amplitude 5,
        // wavelength 3, scaled phase, modulated amplitude, ripple on.
        if(item.equalsIgnoreCase("default"))
            {            
            setRippleY(2.0f,5.0f,3.0f,true,false,true,true);
            setRippleX(2.0f,5.0f,3.0f,true,false,true,true);
            
            return;
            }

        // Non-integer text throws NumberFormatException, and a missing comma before the last field
        // makes indexOf return -1 so substring throws; neither is caught here.
        waveFactorX = (float)Integer.parseInt(item,10);        
        start = comma + 1;
        
        comma = string.indexOf(",",start);
        amplitudeX = (float)Integer.parseInt(string.substring(start,comma),10);
        start = comma + 1;
        
        comma = string.indexOf(",",start);
        wavelengthX = (float)Integer.parseInt(string.substring(start,comma),10);
        start = comma + 1;
        
        comma = string.indexOf(",",start);
        if(string.substring(start,comma).equalsIgnoreCase("true"))
            scalePhaseX = true;
            
        start = comma + 1;
        comma = string.indexOf(",",start);
        if(string.substring(start,comma).equalsIgnoreCase("true"))
            modulateWavelengthX = true;
        
        start = comma + 1;
        comma = string.indexOf(",",start);
        if(string.substring(start,comma).equalsIgnoreCase("true"))
            modulateAmplitudeX = true;

        start = comma + 1;
        comma = string.indexOf(",",start);
        if(string.substring(start,comma).equalsIgnoreCase("true"))
            rippleX = true;

        start = comma + 1;
        comma = string.indexOf(",",start);
        waveFactorY = (float)Integer.parseInt(string.substring(start,comma),10);
        start = comma + 1;
            
        comma = string.indexOf(",",start);
        amplitudeY = (float)Integer.parseInt(string.substring(start,comma),10);
        start = comma + 1;
            
        comma = string.indexOf(",",start);
        wavelengthY = (float)Integer.parseInt(string.substring(start,comma),10);
        start = comma + 1;
            
        comma = string.indexOf(",",start);
        if(string.substring(start,comma).equalsIgnoreCase("true"))
            scalePhaseY = true;
                
        start = comma + 1;
        comma = string.indexOf(",",start);
        if(string.substring(start,comma).equalsIgnoreCase("true"))
            modulateWavelengthY = true;
            
        start = comma + 1;
        comma = string.indexOf(",",start);
        if(string.substring(start,comma).equalsIgnoreCase("true"))
            modulateAmplitudeY = true;

        start = comma + 1;
        comma = string.indexOf(",",start);
        
        // The last field may end the string or be followed by a comma.
        if(comma < 0)
            item = string.substring(start);
        else
            item = string.substring(start,comma);
        
        if(item.equalsIgnoreCase("true"))
            rippleY = true;
        
        start = comma + 1;

        // For example "1,4,3,true,false,true,true,0,2,5,false,false,false,false" ripples X with
        // factor 1, amplitude 4 and wavelength 3, and turns the Y pass off.
        setRippleY(waveFactorY,amplitudeY,wavelengthY,scalePhaseY,modulateWavelengthY,modulateAmplitudeY,rippleY);
        setRippleX(waveFactorX,amplitudeX,wavelengthX,scalePhaseX,modulateWavelengthX,modulateAmplitudeX,rippleX);        
        }
    
    // Determine transition parameters

    void prepareGraphics(Component  c, Image start, Image end, int stepCount)
        {            
        super.preparePixels(c, start, end, stepCount);

        // A zero step count becomes 1 so the fraction and blend divisions never divide by zero.
        if(steps == 0)
            steps = 1;

        // Snapshots the current pixels as the start image, since destPixels is overwritten
        // on every frame.
        startPixels = new int[size];        
        for (int i=0; i<size; i++)        
            startPixels[i] = destPixels[i];

        fromPixels = new int[size];        
        toPixels = new int[size];
        }

    public void setRippleX(float waveFactorX, float amplitudeX, float wavelengthX, boolean scalePhaseX, boolean modulateWavelengthX, boolean modulateAmplitudeX, boolean rippleX)
        {
        // The wave factor is truncated to a whole number and clamped to 0..2, so 1.7 becomes 1 and
        // 5 becomes 2.
        float wf = (int)waveFactorX;
        if(wf > 2.0f)
            wf = 2.0f;

        if(wf < 0.0f)
            wf = 0.0f;

        float amp = amplitudeX;

        // The X pass shifts vertically, so its amplitude is capped at 20 percent of the height: a
        // 50-pixel-high image allows at most 10.
        if(amp > (height * 0.2f))
            amp = height * 0.2f;

        if(amp < 0.0f)
            amp = 0.0f;

        float wl = wavelengthX;

        // Wavelength is clamped to 2..20 cycles across the width.
        if(wl > 20.0f)
            wl = 20.0f;

        if(wl < 2.0f)
            wl = 2.0f;

        this.waveFactorX = wf;
        this.amplitudeX = amp;
        this.wavelengthX = wl;

        this.scalePhaseX = scalePhaseX;
        this.modulateWavelengthX = modulateWavelengthX;
        this.modulateAmplitudeX = modulateAmplitudeX;

        this.rippleX = rippleX;        
        }

    public void setRippleY(float waveFactorY, float amplitudeY, float wavelengthY, boolean scalePhaseY, boolean modulateWavelengthY, boolean modulateAmplitudeY, boolean rippleY)
        {
        float wf = (int)waveFactorY;
        if(wf > 2.0f)
            wf = 2.0f;

        if(wf < 0.0f)
            wf = 0.0f;

        float amp = amplitudeY;

        // The Y pass shifts horizontally, so its amplitude cap is 20 percent of the width instead.
        if(amp > (width * 0.2f))
            amp = width * 0.2f;

        if(amp < 0.0f)
            amp = 0.0f;

        float wl = wavelengthY;

        // Wavelength is clamped to 2..20 cycles across the height.
        if(wl > 20.0f)
            wl = 20.0f;

        if(wl < 2.0f)
            wl = 2.0f;

        this.waveFactorY = wf;
        this.amplitudeY = amp;
        this.wavelengthY = wl;

        this.scalePhaseY = scalePhaseY;
        this.modulateWavelengthY = modulateWavelengthY;
        this.modulateAmplitudeY = modulateAmplitudeY;

        this.rippleY = rippleY;        
        }
        
    }
