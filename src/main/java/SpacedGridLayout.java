import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

//-----------------------------------------------------------------------------
public class SpacedGridLayout
 implements LayoutManager, java.io.Serializable
{

	/**
	 * The grid puts gaps between cells but none at the outer edges. Every cell gets the same size,
	 * taken from the container's inner area.
	 */
	int hgap, vgap, rows, cols;


	// Given a container, this layout manager will treat it according to rules laid out in
	// these instantiating variables.
	//-----------------------------------------------------------------------------------------
	public SpacedGridLayout()
	{
	  // The default is one row and zero columns.
	  this(1, 0, 0, 0);
	}
	public SpacedGridLayout(int rows, int cols)
	{
	  this(rows, cols, 0, 0);
	}

	public SpacedGridLayout(int rows, int cols, int hgap, int vgap)
	{
	  // rows and cols may not both be zero, though either one alone may be.
	  if ((rows == 0) && (cols == 0))
	  {
	      throw new IllegalArgumentException ("rows and cols cannot both be zero");
	  }
	  this.rows = rows;
	  this.cols = cols;
	  this.hgap = hgap;
	  this.vgap = vgap;
	}

	//-----------------------------------------------------------------------------------------
	public void addLayoutComponent(String str, Component comp) {}


	// This method tells you how many columns this layout manager uses when making up
	// the grid that holds all the components.
	//-----------------------------------------------------------------------------------------
	public int getCols()
	{
	  return cols;
	}


	// This method gives you the gap in between components left to right.
	//-----------------------------------------------------------------------------------------
	public int getHgap()
	{
	  return hgap;
	}


	// This method lets you determine how many rows this layout manager uses in the grid
	// that manages all the components.
	//-----------------------------------------------------------------------------------------
	public int getRows()
	{
	  return rows;
	}


	// This method tells you how much space is used in between each component up to down.
	//-----------------------------------------------------------------------------------------
	public int getVgap()
	{
	  return vgap;
	}

	//-----------------------------------------------------------------------------------------
	public void layoutContainer(Container parent)
	{
	  // Holding the AWT tree lock keeps the component count and order fixed while the bounds are
	  // set.
	  synchronized (parent.getTreeLock())
	  {
		Insets insets        = parent.getInsets();
		int nComponents      = parent.getComponentCount();
		// The grid uses rows and cols as set; one that is zero is worked out from the component
		// count.
		int nRows            = rows;
		int nCols            = cols;
		if (nCols == 0) nCols = (nComponents + nRows - 1) / nRows;
		if (nRows == 0) nRows = (nComponents + nCols - 1) / nCols;

		// An empty container returns before the cell-size divisions.
		if (nComponents == 0)
			return;

		int w                = parent.getWidth() - (insets.left + insets.right);
		int h                = parent.getHeight() - (insets.top + insets.bottom);
		// column width
		int cw               = (w - (nCols - 1) * hgap) / nCols;
		// row height
		int ch               =  (h - (nRows - 1) * vgap) / nRows;

		// For the cell sizes above, a width of 100 with 3 columns and hgap 5 gives (100-10)/3 =
		// 30. Integer division leaves the remainder unused at the right and bottom.
		int c, r, x, y;
		for (c = 0, x = insets.left; c < nCols ; c++, x += cw + hgap)
		{
		  for (r = 0, y = insets.top ; r < nRows; r++, y += ch + vgap)
		  {
		  	// Columns are walked in the outer loop, but the index is row-major, so components fill
		  	// the first row left to right. Components past nRows*nCols get no bounds.
		  	int i = r * nCols + c;
		  	if (i < nComponents)
		  	{
				parent.getComponent(i).setBounds(x, y, cw, ch);
			}
		  }
		}
	  }
	}

	//-----------------------------------------------------------------------------------------
	public Dimension minimumLayoutSize(Container parent)
	{
	  synchronized (parent.getTreeLock())
	  {
		Insets insets = parent.getInsets();
		int nComponents = parent.getComponentCount();
		int nRows = rows;
		int nCols = cols;
		if (nCols == 0) nCols = (nComponents + nRows - 1) / nRows;
		if (nRows == 0) nRows = (nComponents + nCols - 1) / nCols;
		int w = 0;
		int h = 0;

		// The widest minimum width and tallest minimum height size every cell. For example, 3
		// columns, width 40 and hgap 5 give 3*40+2*5 = 130 plus insets.
		for (int i = 0 ; i < nComponents ; i++) {
		  Component c = parent.getComponent(i);
		  Dimension d = c.getMinimumSize();
		  if (w < d.width)
			w = d.width;
		  if (h < d.height)
			h = d.height;
		}
		return new Dimension(
			insets.left + insets.right + nCols * w + (nCols - 1) * hgap,
			insets.top + insets.bottom + nRows * h + (nRows - 1) * vgap);
	  }
	}

	//-----------------------------------------------------------------------------------------
	public Dimension preferredLayoutSize(Container parent)
	{
	  synchronized (parent.getTreeLock()) {
		Insets insets = parent.getInsets();
		int nComponents = parent.getComponentCount();
		int nRows = rows;
		int nCols = cols;
		if (nCols == 0) nCols = (nComponents + nRows - 1) / nRows;
		if (nRows == 0) nRows = (nComponents + nCols - 1) / nCols;
		int w = 0;
		int h = 0;

		// This is the same sum as the minimum size but uses preferred sizes. The largest component
		// sets every cell.
		for (int i = 0 ; i < nComponents ; i++) {
		  Component c = parent.getComponent(i);
		  Dimension d = c.getPreferredSize();
		  if (w < d.width)
			w = d.width;
		  if (h < d.height)
			h = d.height;
		}
		return new Dimension(
			insets.left + insets.right + nCols * w + (nCols - 1) * hgap,
			insets.top + insets.bottom + nRows * h + (nRows - 1) * vgap);
	  }
	}

	//-----------------------------------------------------------------------------------------
	public void removeLayoutComponent(Component comp) {}


	// Use this method to indicate how many columns the grid layout uses when positioning
	// components.
	//-----------------------------------------------------------------------------------------
	public void setCols(int cols)
	{
	  // The check is against the current rows. To leave a state where one value is zero, set the
	  // nonzero value first.
	  if ((cols == 0) && (this.rows == 0))
	  {
		throw new IllegalArgumentException("rows and cols cannot both be zero");
	  }
	  this.cols = cols;
	}


	// This method sets the number of pixels in between each component side to side (in rows).
	//-----------------------------------------------------------------------------------------
	public void setHgap(int hgap)
	{
	  // There is no range check; the new gap takes effect on the next layout.
	  this.hgap = hgap;
	}


	// Use this method for assigning the number of rows that the grid layout manager uses when
	// positioning all the components.
	//-----------------------------------------------------------------------------------------
	public void setRows(int rows)
	{
	  // The check is against the current cols. To leave a state where one value is zero, set the
	  // nonzero value first.
	  if ((rows == 0) && (this.cols == 0))
	  {
		throw new IllegalArgumentException("rows and cols cannot both be zero");
	  }
	  this.rows = rows;
	}


	// This method sets the number of pixels between each component top to bottom (in columns).
	//-----------------------------------------------------------------------------------------
	public void setVgap(int vgap)
	{
	  this.vgap = vgap;
	}


	// Describe this layout manager's class name and settings.
	//-----------------------------------------------------------------------------------------
	public String toString()
	{
	  // This gives, for example, "SpacedGridLayout[hgap=5,vgap=5,rows=2,cols=3]".
	  return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap
				  + ",rows=" + rows + ",cols=" + cols + "]";
	}
}
