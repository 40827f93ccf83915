/*
 * Walks a BezierPath's segments as a PathIterator, reading each segment's type from
 * path.segmentTypes and its points from the flat path.coords array. Two cursors move together:
 * segmentIndex counts segments, and pointIndex is the offset of the current segment's first
 * coordinate. next advances pointIndex by that segment's coordinate count. The iterator also
 * exposes a per-segment flag from path.segmentHit.
 */
import java.awt.geom.PathIterator;

//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------
// 
// This class allows you to enumerate through the segments of a path or shape
// 
//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------

class PathSegmentIterator implements PathIterator
{
	static int[] segmentSizes = {2, 2, 4, 6, 0};

	int segmentIndex;
	int pointIndex;
	BezierPath path;
	
	PathSegmentIterator(BezierPath p)
	{

		path = p;
		reset();
	}
	public int getPointIndex()
	{
		
		return pointIndex;
	}
	public int getCoordCount()
	{
		
		byte type = (path.segmentTypes[segmentIndex]);
		return (segmentSizes[type]);
	}
	public byte getFlag()
	{

		// Falls back to 0 when there is no hit array or it is shorter than the type array.
		if ((path.segmentHit == null) || (path.segmentHit.length < path.segmentTypes.length))
			return 0;
		else
			return (path.segmentHit[segmentIndex]);
	}
	public int currentSegment(double[] coords)
	{
		
		byte type = (path.segmentTypes[segmentIndex]);
		int size = (segmentSizes[type]);
		
		int i;
		// Copies only as many values as this type uses, at most 6, starting at the current point
		// offset.
		for (i = 0; i < size; i++)
			coords[i] = path.coords[pointIndex + i];
		
		return type;
	}
	public int currentSegment(float[] coords)
	{
		
		byte type = (path.segmentTypes[segmentIndex]);
		int size = (segmentSizes[type]);
		
		int i;
		for (i = 0; i < size; i++)
			coords[i] = path.coords[pointIndex + i];
		
		return type;
	}
	public int getSegmentIndex()
	{
		return segmentIndex;
	}
	public int getWindingRule()
	{
		return path.getWindingRule();
	}
	public boolean isDone()
	{
		
		// Done once segmentIndex reaches path.typeCount, not the length of segmentTypes.
		return ((segmentIndex) > (path.typeCount - 1));
	}
	public void next()
	{

		// The type is read before advancing so pointIndex skips exactly the current segment's
		// coordinates.
		byte type = (path.segmentTypes[segmentIndex]);
		
		segmentIndex += 1;
		pointIndex += (segmentSizes[type]);
	}
	public void reset()
	{
		
		segmentIndex = 0;
		pointIndex = 0;
	}
}
