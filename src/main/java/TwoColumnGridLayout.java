import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/** Grid layout with two columns: even columns take 20% of the
available width, odd columns 75%. */
public class TwoColumnGridLayout implements LayoutManager, java.io.Serializable
{

    /*
     * hgap is the horizontal space between components.
     *
     * @serial
     * @see #getHgap()
     * @see #setHgap(int)
     */
    int hgap;

    /**
     * vgap is the vertical space between components.
     *
     * @serial
     * @see #getVgap()
     * @see #setVgap(int)
     */
    int vgap;


    /**
     * rows specifies the number of rows in the grid.
     * One, but not both of rows and cols can be zero.
     *
     * @serial
     * @see #getRows()
     * @see #setRows(int)
     */
    int rows;
    
    /**
     * cols specifies the number of columns in the grid.
     * One, but not both of rows and cols can be zero.
     *
     * @serial
     * @see #getCols()
     * @see #setCols(int)
     */
    int cols;

    /**
     * Creates a grid layout manager with a default one row/column,
     * horizontal 0, vertical 0 layout.
     */
    public TwoColumnGridLayout()
    {
        // One row and zero cols. The cols value only has to pass the both-zero check.
        this(1, 0, 0, 0);
    }

    /**
     * Creates a grid layout manager with a default of two
     * columns
     *
     * @param rows the rows
     * @param cols only checked against zero; the layout uses two columns
     */
    public TwoColumnGridLayout(int rows, int cols)
    {
        this(rows, cols, 0, 0);
    }
    
    /**
     * Creates a grid layout manager with the specified horizontal
     * and vertical gaps. The horizontal gaps are placed between
     * each of the columns. The vertical gaps are placed between
     * each of the rows.
     * @param rows the rows
     * @param cols only checked against zero; the layout uses two columns
     * @param hgap the horizontal gap.
     * @param vgap the vertical gap.
     * @exception IllegalArgumentException if the value of both rows and
     * cols is set to zero.
     */
    public TwoColumnGridLayout(int rows, int cols, int hgap, int vgap)
    {
        if((rows == 0) && (cols == 0)) {
            throw new IllegalArgumentException("rows and cols cannot both be zero");
        }

        this.rows = rows;
        // Always two columns whatever cols was passed. setCols can change it later.
        this.cols = 2;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    /**
     * Adds the specified component with the specified name to
     * the layout.
     * @param name the name of the component.
     * @param comp the component to be added.
     */
    public void addLayoutComponent(String name, Component comp) {
    }


    /**
     * Gets the number of columns in this layout.
     * @return the number of columns in this layout.
     */
    public int getCols() {
        return cols;
    }

    /**
     * Gets the horizontal gap between components.
     * @return the horizontal gap between components.
     */
    public int getHgap() {
        return hgap;
    }

    /**
     * Gets the number of rows in this layout.
     * @return the number of rows in this layout.
     */
    public int getRows()
    {
        return rows;
    }

    /**
     * Gets the vertical gap between components.
     * @return the vertical gap between components.
     */
    public int getVgap()
    {
        return vgap;
    }

    /**
     * Lays out the specified container using this layout.
     * <p>
     * Rows share the free height equally; even columns get 20%
     * and odd columns 75% of the free width.
     *
     * @param parent the specified component being laid out.
     * @see Container
     * @see java.awt.Container#doLayout
     */
    public void layoutContainer(Container parent)
    {
        // Holding the tree lock keeps the component list stable while bounds are set.
        synchronized (parent.getTreeLock()) {
	    Insets insets = parent.getInsets();
	    int ncomponents = parent.getComponentCount();
	    int nrows = rows;
	    int ncols = cols;
	    if(nrows == 0) nrows = (ncomponents + ncols - 1) / ncols;

            if(ncomponents == 0) {
                return;
            }

	    // setup vars to insure item even spacing vertically
	    int ww = parent.getWidth();
	    int hh = parent.getHeight();
	    ww -= (insets.left + insets.right);
	    hh -= (insets.top + insets.bottom);
	    // Only one hgap is subtracted, for the single gap between the two columns.
	    ww -= hgap;
	    hh -= ((nrows - 1) * vgap);
	    // Integer division: height 300 with 4 rows and vgap 5 gives hh 285 and ehh 71, leaving 1
	    // pixel unused at the bottom.
	    int ehh = hh / nrows;

	    int x = insets.left;

            // place the components
	    for(int c = 0, w = 1; c < ncols; c++) {
		int y = insets.top;
		for(int r = 0; r < nrows; r++) {
		    int i = r * ncols + c;
		    if(i < ncomponents) {
		        if((c % 2) == 0) {
			    // Width 500, no insets, hgap 10 gives ww 490, an even column of 98 and an odd
			    // column of 367 (367.5 truncated). About 5% of the width stays empty on the right.
			    w = (int)(ww * 0.20);
		        }
		        else {
			    w = (int)(ww * 0.75);
		        }
		        parent.getComponent(i).setBounds(x, y, w, ehh);
		    }
		    // y advances even for empty cells so that rows stay aligned across columns.
		    y += (ehh + vgap);
		}
		// When a column has no component, w keeps the last placed width, or 1 if none was placed.
		x += (w + hgap);
	    }
	}
    }

    /**
     * Determines the minimum size of the <code>parent</code>
     * container using this grid layout manager.
     * @param parent the component to be laid out
     * @see #preferredLayoutSize
     */
    public Dimension minimumLayoutSize(Container parent)
    {
	synchronized (parent.getTreeLock()) {
	    Insets insets = parent.getInsets();
	    int ncomponents = parent.getComponentCount();
	    int nrows = rows;
	    int ncols = cols;
	    if(nrows == 0) nrows = (ncomponents + ncols - 1) / ncols;

	    int mw = 0;
	    int mh = 0;
	    for(int i = 0 ; i < ncomponents ; i++) {
		Dimension m = parent.getComponent(i).getMinimumSize();
		if(mw < m.width) {
		        mw = m.width;
                }
		if(mh < m.height) {
		        mh = m.height;
                }
	    }
	    // Every column takes the widest component's width, never below 200. Two columns, hgap 10,
	    // no insets and a widest component of 120 give a minimum width of 410.
	    if(mw < 200) {
	        mw = 200;
            }
	    return new Dimension(insets.left + insets.right + ncols*mw
			+ (ncols-1)*hgap,
			insets.top + insets.bottom + nrows*mh + (nrows-1)*vgap);
	}
    }

    /**
     * Returns the preferred dimensions for this layout given
     * the components in the specified target container.
     * @param parent the component which needs to be laid out
     * @see Container
     * @see #minimumLayoutSize
     * @see java.awt.Container#getPreferredSize
     */
    public Dimension preferredLayoutSize(Container parent)
    {
	synchronized (parent.getTreeLock()) {
	    Insets insets = parent.getInsets();
	    int ncomponents = parent.getComponentCount();
	    int nrows = rows;
	    int ncols = cols;
	    if(nrows == 0) nrows = (ncomponents + ncols - 1) / ncols;

	    int mw = 0;
	    int mh = 0;
	    for(int i = 0 ; i < ncomponents ; i++) {
		Dimension m = parent.getComponent(i).getPreferredSize();
		if(mw < m.width) {
		        mw = m.width;
                }
		if(mh < m.height) {
		        mh = m.height;
                }
	    }
	    // The preferred floor is 250, so the same example gives 510.
	    if(mw < 250) {
	        mw = 250;
            }
	    return new Dimension(insets.left + insets.right + ncols*mw
			+ (ncols-1)*hgap,
			insets.top + insets.bottom + nrows*mh + (nrows-1)*vgap);

	}
    }

    /**
     * Removes the specified component from the layout.
     * @param comp the component to be removed
     */
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Sets the number of columns in this layout to the specified value.<br>
     * cannot be zero while rows is zero
     * @param cols the number of columns in this layout
     * @exception IllegalArgumentException if the value of both rows and
     * cols is set to zero.
     */
    public void setCols(int cols)
    {
        // The new cols is checked against the current rows.
        if(cols == 0 && rows == 0) {
	    throw new IllegalArgumentException("rows and cols cannot both be zero");
        }
	this.cols = cols;
    }

    /**
     * Sets the horizontal gap between components to the specified value.
     * @param hgap the horizontal gap between components.
     */
    public void setHgap(int hgap) {
	this.hgap = hgap;
    }

    /**
     * Sets the number of rows in this layout to the specified value.<br>
     * cannot be zero while cols is zero
     * @param rows the number of rows in this layout
     * @exception IllegalArgumentException if the value of both rows and
     * cols is set to zero.
     */
    public void setRows(int rows)
    {
        if(rows == 0 && cols == 0) {
	    throw new IllegalArgumentException("rows and cols cannot both be zero");
        }
        this.rows = rows;
    }

    /**
     * Sets the vertical gap between components to the specified value.
     * @param vgap the vertical gap between components.
     */
    public void setVgap(int vgap) {
	this.vgap = vgap;
    }

    /**
     * Returns the String representation of this layout's values.
     * @return a string representation of this grid layout.
     */
    public String toString() {
	return getClass().getName() + "[hgap=" + hgap + ",vgap="
		+ vgap + ",rows=" + rows + ",cols=" + cols + "]";
    }

}
