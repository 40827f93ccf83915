import java.awt.Component;
import java.awt.Image;

/**
 * Reveals the end image in blockCount vertical columns. Even columns fill downward from the top and
 * odd columns fill upward from the bottom, each advancing height / steps rows per step.
 */
public class SlideAction extends BaseAction
{
    int blockSize;  // this is the size of a block
    int rightHeight; // right height
    int blockX;     // block x
    int blockY;     // block y coord
    float speedX;
    float speedY;
    int maxOffset;
    
    int leftEdge;       // how far down (from top) the left edge goes
    float accelX;
    float leftEdgeAccum;
    int blockWidth; // block width
    int rightEdge;      // how far down (from top) the right edge goes
    float rightEdgeAccum;
    float accelY;
    int blockCount = 8; // number of blocks to use
    float stepFraction;
    
    public SlideAction(){}

    /**
     * Clamps at steps and uses a cached frame when one exists. The last step copies every end
     * pixel, which covers any columns the blocks missed.
     */
    public void stepForward()
    {
        ++step;
        if(step > steps)
        {
            step = steps;
            return;
        }
        else if(frames[step] != null)
        {
            currentImage = frames[step];
            return;
        }

        if(step == steps)
        {
            int i;
            for (i = 0; i < size; i++)
            {
                destPixels[i] = endPixels[i];
            }
            showFrame(step);
            return;
        }
        else
        {
            // Columns restart at the left edge on every step.
            blockX = 0;
            blockY = 0;
        }

        // The edge is worked out from the step, so it does not drift. With height 100 and 8 steps
        // the edge moves 12.5 per step: 13 after step 1 and 25 after step 2.
        rightEdgeAccum = step * stepFraction;
        rightEdge = Math.round(rightEdgeAccum);        // round to nearest int
        
        if(rightEdge > height)
        { 
            rightEdge = height; 
        } // lock at base
        if(rightEdge < 0) 
        { 
            rightEdge = 0; 
        }

        // Counts down from height. The odd columns copy rows from leftEdge to the bottom, which is
        // rightHeight rows.
        leftEdgeAccum = height - step * stepFraction;
        leftEdge = Math.round(leftEdgeAccum);                // round to nearest int
        if(leftEdge < 0)
        { 
            leftEdge = 0; 
        }
        
        rightHeight = height - leftEdge;
        blockWidth = blockSize;
        int i;
        // Forward steps never clear destPixels, so each extends the rows copied on earlier steps.
        for(i = 0; i < blockCount; i++)
        {
            if(i % 2 == 0)
            {
                copyBlock
                (
                    endPixels, 
                    destPixels, 
                    blockX, 
                    blockY, 
                    blockX, 
                    blockY, 
                    blockWidth, 
                    rightEdge
                );
            } 
            else
            { 
                copyBlock
                (
                    endPixels, 
                    destPixels, 
                    blockX, 
                    leftEdge,
                    blockX, 
                    leftEdge, 
                    blockWidth, 
                    rightHeight
                ); 
            }


            blockX += blockSize;

            // check for overrun beyond array
            blockWidth = blockSize;
            // blockSize is width / blockCount rounded down. For width 100 that gives 12, so the
            // columns cover 96 pixels until the final step.
            if((blockX + blockWidth) > width)
            {
                blockWidth = (width - blockX);
            }
            if (blockWidth < 0)
            { 
                blockWidth = 0; 
            }
        }
        showFrame(step);
    }

    /**
     * A step not built yet is rebuilt from startPixels as the forward step draws it.
     */
    public void stepBackward()
    {
        --step;
        if(step < 0)
        { 
            step = 0; 
            return; 
        }
        else if (frames[step] != null)
        {
            currentImage = frames[step];
            return;
        }
        
        if(step == 0)
        {
            int i;
            for (i = 0; i < size; i++)
            {
                destPixels[i] = startPixels[i];
            }
            showFrame(step);
            return;
        }
        for (int i = 0; i < size; i++)
        {
            destPixels[i] = startPixels[i];
        }
        --step;
        stepForward();
    }

    /**
     * Both buffers use rows of width pixels. Nothing is bounds-checked, and a zero or negative
     * size copies nothing.
     */
    public void copyBlock
    (
        int [] source, 
        int [] destination, 
        int sourceX, 
        int sourceY, 
        int destX, 
        int destY, 
        int blockWidth, 
        int blockHeight
    )
    {
        // copies a block of pixels between two buffers of the same width

        /* work out starting points */
        int i = blockHeight, j;
        int sourceIndex = width * sourceY + sourceX;
        int destIndex = width * destY + destX;

        while(i > 0)
        {
            j = blockWidth;
            int si = sourceIndex;
            int di = destIndex;
            while(j > 0)
            {
                destination[di++] = source[si++];
                j--;
            }
            sourceIndex += width;
            destIndex += width;
            i--;
        }
    }

    public void update()
    {
        stepForward();
        return;
    }

    /**
     * Grabs the pixels and saves the start copy on every call.
     */
    protected void prepareGraphics
    (
        Component c, 
        Image startImage, 
        Image endImage, 
        int steps
    )
    { 
        
        super.preparePixels(c, startImage, endImage, steps);
        startPixels = new int[size];
        int i;
        for (i = 0; i < size; i++)
        {
            startPixels[i] = destPixels[i];
        }
        // A step count of 0 is raised to 1.
        if(this.steps == 0)
        {
            this.steps = 1;
        }
        blockSize = (width / blockCount);
        rightEdgeAccum = 0;
        leftEdgeAccum = height;
        stepFraction = ((float) height) / steps;
    }
}
