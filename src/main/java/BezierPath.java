/*
 * Keeps an editable 2D outline of move, line, quadratic, cubic and close segments and exposes it
 * as a java.awt Shape. Segment codes live in segmentTypes and flat x,y pairs in coords, each with
 * a count of used entries; the append methods grow both, and drawing, highlighting and Area-based
 * containment read them back through PathSegmentIterator. Editing runs in steps that share state:
 * updatePointFlags or markSegmentsInRect fill segmentHit and pointFlags, selectPointAt turns a
 * flagged point into selectedIndex and selectedFlag, and dragSelected or moveSelected then move
 * it. Cubic drawing works through the lastMove anchor and the lock, via moveToWithAnchor,
 * addFirstControlPoint, adjustFirstControlPoint and smoothLastPoint. serialize and parseFromString
 * convert to and from comma-separated text, with a legacy integer format rebuilt through
 * setFromArrays.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;

public final class BezierPath implements Shape, Cloneable {
    /**
     * Starting length of segmentTypes; the constructor gives coords room for 30 point pairs, that
     * is 60 floats, and both arrays grow on demand.
     */
    static final int INITIAL_TYPE_CAPACITY = 30;
    static final int MAX_CAPACITY = 1000;

    /**
     * Colours paintPath uses for selected segments, endpoint boxes and control handles.
     */
    public static final Color curveColor = Color.red;
    public static final Color handleColor = Color.red;
    public static final Color controlLineColor = Color.blue;

    /**
     * These public byte codes share the values 0 to 2. SEG_MOVETO is compared against segmentTypes
     * as if it were TYPE_MOVE. In pointFlags, TYPE_CONTROL marks endpoints while
     * TYPE_CURVE_CONTROL marks off-curve control points.
     */
    public static final byte SEG_MOVETO = 0;
    public static final byte SEG_LINETO = 1;
    public static final byte SEG_QUADTO = 2;
    public static final byte FLAG_UNSELECTED = 0;
    public static final byte FLAG_SELECTED = 1;
    public static final byte TYPE_ENDPOINT = 0;
    public static final byte TYPE_CONTROL = 1;
    public static final byte TYPE_CURVE_CONTROL = 2;

    /**
     * Same values as PathIterator.WIND_EVEN_ODD and WIND_NON_ZERO, so the stored rule can be
     * reported unchanged by getWindingRule.
     */
    public static final int WIND_EVEN_ODD = 0;
    public static final int WIND_NON_ZERO = 1;

    /**
     * Segment codes stored in segmentTypes and written by serialize; they equal PathIterator's
     * SEG_MOVETO to SEG_CLOSE values, 0 to 4, and parseFromString rejects any code outside that
     * range.
     */
    private static final byte TYPE_MOVE = 0;
    private static final byte TYPE_LINE = 1;
    private static final byte TYPE_QUAD = 2;
    private static final byte TYPE_CUBIC = 3;
    private static final byte TYPE_CLOSE = 4;

    /**
     * One code per segment; only the first typeCount entries are meaningful, the rest is spare
     * capacity.
     */
    byte[] segmentTypes;
    /**
     * Flat x,y pairs for all segments in order: a move or line adds one pair, a quad two, a cubic
     * three and a close none. Only the first coordCount floats are meaningful.
     */
    float[] coords;
    /**
     * Per-segment highlight indexed like segmentTypes; null until resetFlags allocates it, and
     * nulled again by resetHighlights.
     */
    byte[] segmentHit = null;
    /**
     * Per-float flags indexed like coords, with the x and y entries of a pair carrying the same
     * value: 0 for not shown, TYPE_CONTROL for an endpoint, TYPE_CURVE_CONTROL for a control
     * point. Selection and handle moves read it.
     */
    byte[] pointFlags = null;
    int typeCount;
    int coordCount;
    int windingRule;
    boolean anySegmentHit = false;
    /**
     * Index of the selected point's x value in coords, or -1; selectedFlag holds the pointFlags
     * value copied at selection time, or -1.
     */
    int selectedIndex = -1;
    int selectedFlag = -1;
    /**
     * Anchor used as the first control point when a cubic starts right after a move; only
     * setLastMove and its callers moveToWithAnchor, adjustFirstControlPoint and removeLastSegment
     * change it.
     */
    float lastMoveX = 0.0F;
    float lastMoveY = 0.0F;
    /**
     * Set by smoothLastPoint; while true, adjustFirstControlPoint ignores every call.
     */
    boolean locked;

    /**
     * Starts empty, unlocked and with the non-zero winding rule.
     */
    public BezierPath() {
        locked = false;
        setWindingRule(WIND_NON_ZERO);
        segmentTypes = new byte[INITIAL_TYPE_CAPACITY];
        coords = new float[30 * 2];
    }

    /**
     * Places the selected point at the given absolute position; toX and toY are coordinates,
     * not offsets. Requires selectedIndex >= 0.
     */
    public void movePoint(double toX, double toY, boolean flag) {
        // Only the selected pair is written; neighbouring control points stay where they are,
        // unlike in movePointWithHandles.
        coords[selectedIndex] = (float)toX;
        coords[selectedIndex + 1] = (float)toY;
    }

    /**
     * Moves the selected point to the absolute position. When moveHandles is set, adjacent control
     * points shift by the same offset so the handles keep their shape. Example: point (10,10) moved
     * to (15,12) gives offset (5,2), so a neighbouring handle at (8,6) goes to (13,8).
     */
    public void movePointWithHandles(double toX, double toY, boolean moveHandles) {
        // The offset is taken before the point is overwritten, because it is measured from the old
        // position.
        float accX = (float)toX - coords[selectedIndex];
        float accY = (float)toY - coords[selectedIndex + 1];
        if (moveHandles) {
            // The pairs just before and just after the point are tested through pointFlags, so
            // flags must already have been built by updatePointFlags or markSegmentsInRect. Only
            // neighbours flagged as curve control points move; neighbouring endpoints stay.
            if (selectedIndex - 2 >= 0) {
                if (pointFlags[(selectedIndex - 2)] == TYPE_CURVE_CONTROL) {
                    coords[selectedIndex - 2] += accX;
                    coords[selectedIndex - 1] += accY;
                }
            }
            if (selectedIndex + 3 < coords.length) {
                if (pointFlags[(selectedIndex + 2)] == TYPE_CURVE_CONTROL) {
                    coords[selectedIndex + 2] += accX;
                    coords[selectedIndex + 3] += accY;
                }
            }
        }
        coords[selectedIndex] = (float)toX;
        coords[selectedIndex + 1] = (float)toY;
    }

    /**
     * Plain drag: endpoints move without their handles and coincident points are not carried
     * along.
     */
    public void moveSelected(double toX, double toY) {
        dragSelected(toX, toY, false, false, false);
    }

    /**
     * Endpoints (flag 1) move with their handles when moveEndpoints is set; control points (flag 2)
     * move alone. Does nothing without a selection.
     */
    public void dragSelected(double toX, double toY, boolean maintainSmooth, boolean moveEndpoints, boolean moveAll) {
        if (this.selectedIndex < 0) return;
        if (this.selectedFlag == FLAG_UNSELECTED) return;
        // With moveAll, points stored right after the selection at the same position are
        // dragged along. If there are none, the normal move below applies.
        if (moveAll) if (moveCoincidentPoints(toX, toY)) return;
        // selectedFlag is the pointFlags value copied by selectPointAt, so an endpoint goes to
        // movePointWithHandles, where moveEndpoints decides whether its handles follow.
        if (this.selectedFlag == TYPE_CONTROL) {
            movePointWithHandles(toX, toY, moveEndpoints);
        } else
            if (this.selectedFlag == TYPE_CURVE_CONTROL) {
                movePoint(toX, toY, maintainSmooth);
            }
    }

    /**
     * Walks forward pair by pair from the selected point, moving each following pair that sits
     * exactly on the selected position, and stops at the first pair that differs. The selected
     * point itself is moved last, so every comparison uses its old position. Example: selection at
     * index 4 on (10,10), pairs at 6 (10,10) and 8 (20,5): pair 6 moves, the scan stops at 8, and
     * true is returned.
     */
    public boolean moveCoincidentPoints(double toX, double toY) {
        boolean moved = false;
        for(int i = selectedIndex; i < coords.length - 3; i += 2) {
            if ((coords[selectedIndex] == coords[i + 2]) && (coords[selectedIndex+1] == coords[i +3])) {
                coords[i + 2] = (float) toX;
                coords[i + 3]= (float) toY;
                moved = true;
            } else {
                break;
            }
        }
        if (moved) {
            coords[selectedIndex] = (float) toX;
            coords[selectedIndex + 1] = (float) toY;
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the path from count points. Type codes: 1 is a line to the point, 10 a quad using
     * this and the next point, and 11 a cubic using this and the next two. 12 moves to this point
     * and skips the two entries after it. Any other code is a smooth point. The arrays must hold
     * every index these steps read, which can run past count. A path with more than one point is
     * closed at the end.
     */
    public void setFromArrays(int[] xs, int[] ys, int[] types, int splineMode, int count) {
        // reset keeps the arrays and the winding rule, so the path is rebuilt in place; xs[0],
        // ys[0] always start it, whatever types[0] holds.
        reset();
        moveTo(xs[0], ys[0]);
        float hk = 0.0F; float hl = 0.0F; //control point of the previous spline segment
        // Tension term of the tangent formula below; at 1 the formula reduces to the simple form
        // noted there.
        float eps = 1.0F;
        // The caller's splineMode matters only until the first line or smooth point, since a line
        // sets it to 0 and a smooth point sets it to 1.
        for(int i = 1; i < count; i++) {
            if (types[i] == 1) {
                lineTo(xs[i], ys[i]);
                splineMode = 0;
            } else
                if (types[i] == 10) { //control point od quad
                    quadTo(xs[i], ys[i], xs[(i + 1)], ys[(i + 1)]);
                    i++;
                } else
                    if (types[i] == 11) { //inlet od cubic
                        cubicTo(xs[i], ys[i], xs[(i + 1)], ys[(i + 1)], xs[(i + 2)], ys[(i + 2)]);
                        i += 2;
                    } else
                        if (types[i] == 12) { //przesuniecie
                            moveTo(xs[i], ys[i]);
                            i++; i++;
                        } else {
                                // smooth point: quad whose control point continues the previous tangent
                                float f = 0.0F;
                                float g = 0.0F;
                                float k = 0.0F;
                                float l = 0.0F;
                                float b = 0.0F;
                                float c = 0.0F;
                                float reverseness = 0.5F;
                                // A smooth point needs the two points before it; at i == 1 only
                                // the start exists, so the point becomes a straight line instead.
                                if (i >= 2) {
                                    b = xs[(i - 1)];
                                    c = ys[(i - 1)];
                                    f = xs[(i - 2)];
                                    g = ys[(i - 2)];
                                    float d;
                                    float e;
                                    // Mode 0, used after a line: the control point is the previous
                                    // point plus half the step from the point two back. Example:
                                    // f,g = (0,0) and b,c = (10,0) give k,l = (15,0).
                                    if (splineMode == 0) {
                                        d = b - f;
                                        e = c - g;
                                        d *= reverseness;
                                        e *= reverseness;
                                        k = b + d;
                                        l = c + e;
                                    } else {
                                        // With eps = 1 this reduces to 2*(b - hk, c - hl), the
                                        // direction from the previous control point through the
                                        // previous point, so the curve leaves with the same
                                        // tangent.
                                        float dirX = (2.0F * eps - 2.0F) * f + (2.0F - 4.0F * eps) * hk + 2.0F * eps * b;
                                        float dirY = (2.0F * eps - 2.0F) * g + (2.0F - 4.0F * eps) * hl + 2.0F * eps * c;
                                        // The tangent is rescaled to the chord length to the new
                                        // point and then halved. Example: hk,hl = (5,5), b,c =
                                        // (10,10), new point (20,10): dir = (10,10), chord = 10, m
                                        // ≈ 14.14, scaled ≈ (7.07,7.07), halved ≈ (3.54,3.54), so
                                        // the control point is about (13.54,13.54).
                                        float chord = (float) Math.sqrt((xs[i] - b) * (xs[i] - b) + (ys[i] - c) * (ys[i] - c));
                                        float m = (float)Math.sqrt(dirX * dirX +  dirY * dirY);
                                        dirX = dirX * chord / m;
                                        dirY = dirY * chord / m;
                                        d = dirX * reverseness;
                                        e = dirY * reverseness;
                                        k = b + d;
                                        l = c + e;
                                    }
                                    quadTo(k, l, xs[i], ys[i]);
                                    // Remembered so the next smooth point continues this quad's
                                    // tangent.
                                    hk = k;
                                    hl = l;
                                    splineMode = 1;
                                } else
                                    if (i == 1) {
                                        lineTo(xs[i], ys[i]);
                                        splineMode = 0;
                                    }
                            }
        }
        // A single-point input stays as a lone move; any longer input is closed, even if it
        // already ends at its start.
        if (count > 1) {
            closePath();
        }
    }

    public void clearSelection() {
        // -1 in both fields is the no-selection state that isPointSelected and dragSelected test.
        this.selectedIndex = -1;
        this.selectedFlag = -1;
    }

    void resetHighlights() {
        // Dropping the arrays rather than zeroing them makes selectPointAt return false until the
        // flags are rebuilt.
        this.segmentHit = null;
        this.pointFlags = null;
        this.anySegmentHit = false;
    }

    public Object clone() {
        try {
            // super.clone copies field values, so the highlight arrays are shared with the
            // original while coords and segmentTypes are duplicated, which lets the copy be
            // transformed without moving the original.
            BezierPath path = (BezierPath) super.clone();
            path.coords = this.coords.clone();
            path.segmentTypes = this.segmentTypes.clone();
            return path;
        } catch (Exception e) {
            // super.clone only fails for classes that are not Cloneable, so this branch is not
            // expected to run.
            throw new InternalError();
        }
    }

    public synchronized void closePath() {
        // Empty paths and paths already ending in a close are left unchanged, so repeated calls
        // add a single close; a close adds no coordinates.
        if ((typeCount > 0) && (segmentTypes[(typeCount - 1)] != TYPE_CLOSE)) {
            ensureCapacity(1, 10);
            segmentTypes[typeCount] = TYPE_CLOSE;
            typeCount += 1;
        }
    }

    public boolean contains(double x, double y) {
        // Each query builds a new Area from the path iterator, so curves and the winding rule are
        // taken into account, and the cost grows with the number of segments.
        return new Area(this).contains(x, y);
    }

    public boolean contains(double x, double y, double w, double h) {
        return new Area(this).contains(x, y, w, h);
    }

    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public synchronized Shape createTransformedShape(AffineTransform at) {
        // Works on a clone so the receiver's coordinates stay as they are; a null transform yields
        // an untransformed copy, which paintPath uses for its fill.
        BezierPath copy = (BezierPath)clone();
        if (at != null) {
            copy.transformCoords(at);
        }
        return copy;
    }

    public synchronized void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        // Reserves one segment slot and ten floats, more than the six written here.
        ensureCapacity(1, 10);
        this.segmentTypes[this.typeCount] = TYPE_CUBIC;
        this.typeCount += 1;
        this.coords[(this.coordCount++)] = x1;
        this.coords[(this.coordCount++)] = y1;
        this.coords[(this.coordCount++)] = x2;
        this.coords[(this.coordCount++)] = y2;
        this.coords[(this.coordCount++)] = x3;
        this.coords[(this.coordCount++)] = y3;
    }

    public void paintPath(Graphics2D g, int markMode) {
        // Closed paths get a light grey fill first, so outlines and handles are drawn on top of
        // it. Segments are then drawn one by one from the tracked current point and subpath start,
        // and selected segments also get handle boxes.
        Color defaultColor = g.getColor();
        if (isClosed()) {
            g.setColor(new Color(240, 240, 240));
            g.fill(createTransformedShape(null));
            g.setColor(defaultColor);
        }
        PathSegmentIterator psi = (PathSegmentIterator)getPathIterator(null);
        double startX = 0.0D;
        double startY = 0.0D;
        double lastX = 0.0D;
        double lastY = 0.0D;
        while (!psi.isDone()) {
            // This local array shadows the coords field inside the loop; the field is used again
            // in the markMode block after the loop.
            double[] coords = new double[6];
            int segmentType = psi.currentSegment(coords);
            byte flag = psi.getFlag();
            // The flag comes from the iterator for each segment; unselected segments are drawn in
            // whatever colour g currently holds.
            if (flag == FLAG_SELECTED) {
                g.setColor(curveColor);
            }
            double lx = lastX; //żeby później móc narysować łuk
            double ly = lastY;
            if (segmentType == TYPE_MOVE) {
                lastX = coords[0];
                lastY = coords[1];
                startX = lastX;
                startY = lastY;
            } else
                if (segmentType == TYPE_LINE) {
                    g.draw(new Line2D.Double(lastX, lastY, coords[0], coords[1]));
                    lastX = coords[0];
                    lastY = coords[1];
                } else
                    if (segmentType == TYPE_QUAD) {
                        g.draw(new QuadCurve2D.Double(lastX, lastY, coords[0], coords[1], coords[2], coords[3]));
                        lastX = coords[2];
                        lastY = coords[3];
                    } else
                        if (segmentType == TYPE_CUBIC) {
                            g.draw(new CubicCurve2D.Double(lastX, lastY, coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]));
                            lastX = coords[4];
                            lastY = coords[5];
                        } else
                            if ((segmentType == TYPE_CLOSE) &&
                                    ((lastX != startX) || (lastY != startY))) {
                                g.draw(new Line2D.Double(lastX, lastY, startX, startY));
                                lastX = coords[0];
                                lastY = coords[1];
                            }
            if (flag == FLAG_SELECTED) {
                g.setColor(handleColor);
                if (segmentType == TYPE_MOVE) {
                    // Handle boxes are 5 units wide with their corner 2 up and left of the rounded
                    // point, which roughly centres them on it.
                    g.drawRect((int) Math.round(coords[0] - 2.0D), (int) Math.round(coords[1] - 2.0D), 5, 5);
                } else
                    if (segmentType == TYPE_LINE) {
                        g.drawRect((int) Math.round(lx - 2.0D), (int) Math.round(ly - 2.0D), 5, 5);
                        g.drawRect((int) Math.round(coords[0] - 2.0D), (int) Math.round(coords[1] - 2.0D), 5, 5);
                    } else
                        if (segmentType == TYPE_QUAD) {
                            g.drawRect((int) Math.round(lx - 2.0D), (int) Math.round(ly - 2.0D), 5, 5);
                            // Control points and their connecting lines use controlLineColor;
                            // endpoints use handleColor.
                            g.setColor(controlLineColor);
                            g.drawRect((int) Math.round(coords[0] - 2.0D), (int) Math.round(coords[1] - 2.0D), 5, 5);
                            g.drawLine((int) Math.round(lx), (int) Math.round(ly), (int) Math.round(coords[0]), (int) Math.round(coords[1]));
                            g.drawLine((int) Math.round(coords[2]), (int) Math.round(coords[3]), (int) Math.round(coords[0]), (int) Math.round(coords[1]));
                            g.setColor(handleColor);
                            g.drawRect((int) Math.round(coords[2] - 2.0D), (int) Math.round(coords[3] - 2.0D), 5, 5);

                        } else
                            if (segmentType == TYPE_CUBIC) {
                                g.drawRect((int) Math.round(lx - 2.0D), (int) Math.round(ly - 2.0D), 5, 5);
                                g.setColor(controlLineColor);
                                g.drawRect((int) Math.round(coords[0] - 2.0D), (int) Math.round(coords[1] - 2.0D), 5, 5);
                                g.drawLine((int) Math.round(lx), (int) Math.round(ly), (int) Math.round(coords[0]), (int) Math.round(coords[1]));
                                g.drawRect((int) Math.round(coords[2] - 2.0D), (int) Math.round(coords[3] - 2.0D), 5, 5);
                                g.drawLine((int) Math.round(coords[4]), (int) Math.round(coords[5]), (int) Math.round(coords[2]), (int) Math.round(coords[3]));
                                g.setColor(handleColor);
                                g.drawRect((int) Math.round(coords[4] - 2.0D), (int) Math.round(coords[5] - 2.0D), 5, 5);
                            } else
                                if (segmentType == TYPE_CLOSE) {
                                    g.drawRect((int)Math.round(lx - 2.0D), (int)Math.round(ly - 2.0D), 5, 5);
                                    g.drawRect((int)Math.round(startX - 2.0D), (int)Math.round(startY - 2.0D), 5, 5);
                                }
                g.setColor(defaultColor);
            }

            psi.next();
        }
        // markMode 0 adds small filled markers for the first and last stored points and a preview
        // of the handles at the current end.
        if (markMode == 0) {
            Color oldColor = g.getColor();
            g.setColor(handleColor);
            if (coordCount >= 2) {
                g.fillRect(Math.round(coords[0] - 1.0F), Math.round(coords[1] - 2.0F), 3, 3);
            }
            if (coordCount >= 4) {
                g.fillRect(Math.round(coords[(coordCount - 2)] - 1.0F), Math.round(coords[(coordCount - 1)] - 2.0F), 3, 3);
            }
            if (typeCount > 0) {
                if (segmentTypes[(typeCount - 1)] == TYPE_CUBIC) {
                    if (coordCount >= 8) {
                        // coordCount - 8 is the endpoint before the last cubic, coordCount - 4 its
                        // second control point and coordCount - 2 its end; the mirror is where
                        // addFirstControlPoint would put the next cubic's first control. Example:
                        // end (10,10) and control (6,8) give mirror (14,12).
                        g.fillRect(Math.round(coords[(coordCount - 8)] - 1.0F), Math.round(coords[(coordCount - 7)] - 1.0F), 3, 3);
                        g.setColor(controlLineColor);
                        g.fillRect(Math.round(coords[(coordCount - 4)] - 1.0F), Math.round(coords[(coordCount - 3)] - 1.0F), 3, 3);
                        g.drawLine(Math.round(coords[(coordCount - 4)]), Math.round(coords[(coordCount - 3)]), Math.round(coords[(coordCount - 2)]), Math.round(coords[(coordCount - 1)]));
                        float mirrorX = 2.0F * coords[(coordCount - 2)] - coords[(coordCount - 4)];
                        float mirrorY = 2.0F * coords[(coordCount - 1)] - coords[(coordCount - 3)];
                        g.fillRect(Math.round(mirrorX - 1.0F), Math.round(mirrorY - 1.0F), 3, 3);
                        g.drawLine(Math.round(mirrorX), Math.round(mirrorY), Math.round(coords[(coordCount - 2)]), Math.round(coords[(coordCount - 1)]));
                    }
                } else
                    if ((segmentTypes[(typeCount - 1)] == TYPE_MOVE) && (coordCount >= 2)) {
                        g.fillRect(Math.round(coords[(coordCount - 2)] - 1.0F), Math.round(coords[(coordCount - 1)] - 1.0F), 3, 3);
                        g.setColor(controlLineColor);
                        float[] anchor = new float[2];
                        getLastMove(anchor);
                        g.fillRect(Math.round(anchor[0] - 1.0F), Math.round(anchor[1] - 1.0F), 3, 3);
                        g.drawLine(Math.round(anchor[0]), Math.round(anchor[1]), Math.round(coords[(coordCount - 2)]), Math.round(coords[(coordCount - 1)]));
                        float mirrorX = 2.0F * coords[(coordCount - 2)] - anchor[0];
                        float mirrorY = 2.0F * coords[(coordCount - 1)] - anchor[1];
                        g.fillRect(Math.round(mirrorX - 1.0F), Math.round(mirrorY - 1.0F), 3, 3);
                        g.drawLine(Math.round(mirrorX), Math.round(mirrorY), Math.round(coords[(coordCount - 2)]), Math.round(coords[(coordCount - 1)]));
                    }
            }
            g.setColor(oldColor);
        }
    }

    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    /**
     * The box covers every stored point, control points included, so it can be larger than the
     * drawn curve; an empty path gives a zero-size box at the origin. Example: move (0,0) and a
     * quad via (10,-5) to (20,0) give x from 0 to 20 and y from -5 to 0.
     */
    public synchronized Rectangle2D getBounds2D() {
        float minX;
        float minY;
        float maxX;
        float maxY;
        if (this.coordCount > 0) {
            minY = maxY = this.coords[1];
            minX = maxX = this.coords[0];
            for (int i = 0; i < this.coordCount; i += 2) {
                float x = this.coords[i];
                float y = this.coords[(i + 1)];
                if (x < minX) {
                    minX = x;
                }
                if (y < minY) {
                    minY = y;
                }
                if (x > maxX) {
                    maxX = x;
                }
                if (y > maxY) {
                    maxY = y;
                }
            }
        } else {
            minX = maxX = minY = maxY = 0.0F;
        }
        return new Rectangle2D.Float(minX, minY, maxX - minX, maxY - minY);
    }

    public PathIterator getPathIterator(AffineTransform at) {
        if (at != null) {
            // A transform is applied by iterating a transformed clone, so the receiver is
            // untouched.
            return ((BezierPath)createTransformedShape(at)).getPathIterator(null);
        }
        return new PathSegmentIterator(this);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        // Flattening wraps the same iterator, so curves come out as line segments within the given
        // flatness.
        return new FlatteningPathIterator(getPathIterator(at), flatness);
    }

    public synchronized int getWindingRule() {
        return this.windingRule;
    }

    boolean isDrawable() {
        // Needs at least one segment and one point pair.
        return (this.coordCount >= 2) && (this.typeCount > 0);
    }

    public boolean hasSegments() {
        return this.typeCount > 0;
    }

    public boolean isPointSelected() {
        // Only selectPointAt sets these fields to non-negative values, and only from non-zero
        // flags, so this holds after a successful pick until the selection is cleared or replaced.
        return (this.selectedIndex >= 0) && (this.selectedFlag > 0);
    }

    boolean isAnySegmentHit() {
        return this.anySegmentHit;
    }

    /**
     * Legacy text is comma-separated integers: the point count, the winding rule, the initial
     * spline mode and a fourth header value, then an x, y and type code for each point, every
     * value followed by a comma. Example: "2,1,0,0,10,20,1,30,40,1," gives a move to (10,20), a
     * line to (30,40) and a close.
     */
    public void parseOldFormat(String serialized) {
        if (serialized == null) return;
        int count;
        int winding;
        int curveFlag;
        int capacity = 50;
        int idx = 0;
        int idx2 = 0;
        int value = 0;
        // The temporary arrays hold 50 points, so count must not exceed 50.
        int[] tmpXs = new int[capacity];
        int[] tmpYs = new int[capacity];
        int[] tmpTs = new int[capacity];
        int pos = 0;
        idx2 = serialized.indexOf(",", pos);
        // A missing comma makes indexOf return -1 and substring throw, and a non-integer field
        // throws NumberFormatException; either way the exception is raised before setFromArrays
        // resets anything, leaving the path unchanged.
        count = Integer.parseInt(serialized.substring(pos, idx2), 10);
        pos = idx2 + 1;
        idx2 = serialized.indexOf(",", pos);
        winding = Integer.parseInt(serialized.substring(pos, idx2), 10);
        pos = idx2 + 1;
        idx2 = serialized.indexOf(",", pos);
        curveFlag = Integer.parseInt(serialized.substring(pos, idx2), 10);
        pos = idx2 + 1;
        idx = serialized.indexOf(",", pos);
        value = Integer.parseInt(serialized.substring(pos, idx), 10);
        for(int k = 0; k < count; k++) {
            pos = idx + 1;
            idx = serialized.indexOf(",", pos);
            tmpXs[k] = Integer.parseInt(serialized.substring(pos, idx), 10);
            pos = idx + 1;
            idx = serialized.indexOf(",", pos);
            tmpYs[k] = Integer.parseInt(serialized.substring(pos, idx), 10);
            pos = idx + 1;
            idx = serialized.indexOf(",", pos);
            tmpTs[k] = Integer.parseInt(serialized.substring(pos, idx), 10);
        }
        // setFromArrays leaves the winding rule alone, so it is set afterwards from the second
        // header value.
        setFromArrays(tmpXs, tmpYs, tmpTs, curveFlag, count);
        setWindingRule(winding);
    }

    public boolean intersects(double x, double y, double w, double h) {
        return new Area(this).intersects(x, y, w, h);
    }

    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public boolean isClosed() {
        return (this.typeCount > 0) && (this.segmentTypes[(this.typeCount - 1)] == TYPE_CLOSE);
    }

    public synchronized void lineTo(float x, float y) {
        ensureCapacity(1, 10);
        this.segmentTypes[this.typeCount] = TYPE_LINE;
        this.typeCount += 1;
        this.coords[(this.coordCount++)] = x;
        this.coords[(this.coordCount++)] = y;
    }

    public synchronized void moveTo(float x, float y) {
        // moveTo does not update the lastMove anchor; moveToWithAnchor does both.
        ensureCapacity(1, 10);
        this.segmentTypes[this.typeCount] = TYPE_MOVE;
        this.typeCount += 1;
        this.coords[(this.coordCount++)] = x;
        this.coords[(this.coordCount++)] = y;
    }

    private void ensureCapacity(int typeAdd, int pointSize) {
        ensurePointCapacity(pointSize);
        ensureTypeCapacity(typeAdd);
    }

    /**
     * Grows by the current length, capped at 1400 floats per step but never less than the request.
     * Example: length 60 with 55 used and 10 requested becomes 120; length 2000 grows to 3400.
     * Only the used prefix is copied.
     */
    private void ensurePointCapacity(int pointAdd) {
        int size = this.coords.length;
        if (this.coordCount + pointAdd > size) {
            int grow = size;
            if (grow > 1400) {
                grow = 1400;
            }
            if (grow < pointAdd) {
                grow = pointAdd;
            }
            float[] tmp = new float[size + grow];
            System.arraycopy(this.coords, 0, tmp, 0, this.coordCount);
            this.coords = tmp;
        }
    }

    /**
     * Same growth rule for segment codes, with a step cap of 800.
     */
    private void ensureTypeCapacity(int typeAdd) {
        int size = this.segmentTypes.length;
        if (this.typeCount + typeAdd > size) {
            int grow = size;
            if (grow > 800) {
                grow = 800;
            }
            if (grow < typeAdd) {
                grow = typeAdd;
            }
            byte[] tmp = new byte[size + grow];
            System.arraycopy(this.segmentTypes, 0, tmp, 0, this.typeCount);
            this.segmentTypes = tmp;
        }
    }

    /**
     * Starts a cubic at the current end whose second control point and end both sit at (x,y). The
     * first control point is the anchor after a move; otherwise it is the point four floats back
     * reflected through the end, which keeps the tangent continuous, or continues a line's
     * direction. Example: previous control (6,8) and end (10,10) give (14,12). Without a segment,
     * after a close, or with fewer than four floats, it only prints a message.
     */
    void addFirstControlPoint(int x, int y) {
        // Capacity is reserved before the checks, so a rejected call can still grow the arrays.
        ensurePointCapacity(10); ensureTypeCapacity(3);
        if (typeCount < 1) {
            System.out.println("Unable to add cubic curve! No MoveTo defined");
            return;
        }
        float[] anchor;
        if (segmentTypes[typeCount - 1] == SEG_MOVETO){
                anchor = new float[2];
                getLastMove(anchor);
                cubicTo(anchor[0], anchor[1], x, y, x, y);
        } else
            if (segmentTypes[typeCount-1] == TYPE_CLOSE || coordCount < 4) {
                System.out.println("Unable to add 1st ctrl point of cubic curve!");
            } else {
                cubicTo(2.0f*this.coords[coordCount-2]-this.coords[coordCount-4],
                        2.0f*this.coords[coordCount-1]-this.coords[coordCount-3],
                        x, y, x, y);
            }
    }

    /**
     * After a move, records (x,y) as the anchor; otherwise sets the point four floats before the
     * end to the mirror of (x,y) through the end, so that handle stays opposite the given one.
     * Example: end (10,10) and (x,y) = (14,12) set it to (6,8). Locked paths, and the states
     * addFirstControlPoint rejects, are left unchanged.
     */
    void adjustFirstControlPoint(int x, int y) {
        if (this.typeCount < 1) {
            System.out.println("Unable to adjust cubic curve! No MoveTo defined");
            return;
        }
        if (isLocked()) {
            return;
        }
        if (this.segmentTypes[(this.typeCount - 1)] == TYPE_MOVE) {
            setLastMove(x, y);
        } else
            if ((this.segmentTypes[(this.typeCount - 1)] == TYPE_CLOSE) || (this.coordCount < 4)) {
                System.out.println("Unable to adjust 1st ctrl point of cubic curve!");
            } else {
                this.coords[(this.coordCount - 4)] = (2 * this.coords[(this.coordCount - 2)] - x);
                this.coords[(this.coordCount - 3)] = (2 * this.coords[(this.coordCount - 1)] - y);
            }
    }

    public boolean canSmooth() {
        // Same conditions closeCurve checks: at least two segments, an end that is neither a bare
        // move nor a close, and at least two point pairs.
        return (this.typeCount >= 2) && (this.segmentTypes[(this.typeCount - 1)] != TYPE_MOVE) && (this.segmentTypes[(this.typeCount - 1)] != TYPE_CLOSE) && (this.coordCount >= 4);
    }

    /**
     * Closes the path with a smoothing cubic, then locks it so adjustFirstControlPoint no longer
     * changes it.
     */
    public void smoothLastPoint(float[] firstPoint) {
        smoothEndpoints();
        setLocked(true);
    }

    /**
     * Appends a cubic from the current end back to the first point, then closes. Its first control
     * point mirrors the point four floats back through the end; the second mirrors the first
     * cubic's first control through the start when the path opens with a move and a cubic,
     * otherwise it sits on the start. Example: start (0,0) with outlet (5,0), end (20,10) after
     * (15,10): controls (25,10) and (-5,0). Fewer than two pairs change nothing.
     */
    public void smoothEndpoints() {
        if (this.coordCount >= 4) {
            float newX, newY, ipX, ipY;
            newX = 2.0f * coords[coordCount -2] - coords[coordCount-4];
            newY = 2.0f * coords[coordCount - 1] - coords[coordCount-3];
            ipX = coords[0]; //first point
            ipY = coords[0+1];
            float inX = ipX; //default inlet set to first point
            float inY = ipY;
            if (typeCount >= 1 && segmentTypes[0] == SEG_MOVETO &&
                    segmentTypes[1] == TYPE_CUBIC) {//first point has outlet!
                inX = 2 * coords[0] - coords[2];
                inY = 2 * coords[1] - coords[3];
            }
            cubicTo(newX, newY, inX, inY, ipX, ipY);
            closePath();

        }
    }

    /**
     * Starts a subpath and records it as the anchor that addFirstControlPoint and the markMode
     * preview read.
     */
    void moveToWithAnchor(int x, int y) {
        moveTo(x, y);
        setLastMove(x, y);
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Only closes an open path that has at least one drawn segment after its move; a bare move or
     * an already closed path is left alone.
     */
    public void closeCurve() {
        if ((this.typeCount >= 2) && (this.segmentTypes[(this.typeCount - 1)] != TYPE_MOVE) && (this.segmentTypes[(this.typeCount - 1)] != TYPE_CLOSE) && (this.coordCount >= 4)) {
            closePath();
        }
    }

    /**
     * Null arrays or arrays shorter than two are ignored and left as they were.
     */
    void getLastMove(float[] point) {
        if (point == null) return;
        if (point.length < 2) return;
        point[0] = this.lastMoveX;
        point[1] = this.lastMoveY;
    }

    void setLastMove(float lastMoveX, float lastMoveY) {
        this.lastMoveX = lastMoveX;
        this.lastMoveY = lastMoveY;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public synchronized void quadTo(float x1, float y1, float x2, float y2) {
        // Reserves two segment slots though only one is used.
        ensureCapacity(2, 10);
        this.segmentTypes[this.typeCount] = TYPE_QUAD;
        this.typeCount += 1;
        this.coords[(this.coordCount++)] = x1;
        this.coords[(this.coordCount++)] = y1;
        this.coords[(this.coordCount++)] = x2;
        this.coords[(this.coordCount++)] = y2;
    }

    /**
     * Reads the text serialize writes after its "<Path>=" prefix: the first field must be exactly
     * "Ver20", so text that still carries the prefix, like any other first field, is handed to
     * parseOldFormat instead.
     */
    public void parseFromString(String serialized) {
        if (serialized == null) return;
        int types = 0;
        int winding = 0;
        int ctrlType = 0;
        int e = 0;
        int pos = 0;
        e = serialized.indexOf(",", pos);
        if (!serialized.substring(pos, e).equals("Ver20")) { //no version
            parseOldFormat(serialized);
            return;
        }
        // From here on, a rejected count, marker or type code resets to an empty path.
        reset();
        pos = e + 1;
        e = serialized.indexOf(",", pos);
        types = Integer.parseInt(serialized.substring(pos, e), 10);
        if (types <= 0) {
            reset();
            return;
        }
        pos = e + 1;
        e = serialized.indexOf(",", pos);
        int points = Integer.parseInt(serialized.substring(pos, e), 10);
        if (points <= 0) {
            reset();
            return;
        }
        pos = e + 1;
        e = serialized.indexOf(",", pos);
        // The winding rule is stored before the markers are checked, so an abandoned parse keeps
        // the new value.
        this.windingRule = Integer.parseInt(serialized.substring(pos, e), 10);
        pos = e + 1;
        e = serialized.indexOf(",", pos);
        if (!serialized.substring(pos, e).equals("curveType:")) {
            reset();
            return;
        }
        // Fresh arrays with 20 spare slots replace the old ones, so capacity follows the input
        // rather than the previous path.
        this.segmentTypes = new byte[types + 20];
        for(int i = 0; i < types; i++) {
            pos = e + 1;
            e = serialized.indexOf(",", pos);
            ctrlType = Integer.parseInt(serialized.substring(pos, e), 10);
            // Only codes 0 to 4 are accepted; a single bad code empties the path.
            if ((ctrlType >= TYPE_MOVE) && (ctrlType <= TYPE_CLOSE)) {
                this.segmentTypes[i] = ((byte)ctrlType);
            } else {
                reset();
                return;
            }
        }
        pos = e + 1;
        e = serialized.indexOf(",", pos);
        if (!serialized.substring(pos, e).equals("coords:")) {
            reset();
            return;
        }
        this.coords = new float[points + 20];
        // points counts floats, not pairs, matching the coordCount that serialize writes.
        for(int i = 0; i < points; i++) {
            pos = e + 1;
            e = serialized.indexOf(",", pos);
            float fx = Float.parseFloat(serialized.substring(pos, e));
            this.coords[i] = fx;
        }
        // The counts are set last, so text that fails to parse leaves an empty path.
        this.typeCount = types;
        this.coordCount = points;
    }

    /**
     * Allocates the highlight arrays one longer than the backing arrays when they are missing or
     * too short, then zeroes every entry, so any segment or float index the arrays can hold is a
     * valid index.
     */
    public void resetFlags() {
        int i;
        if (this.segmentHit == null) {
            this.segmentHit = new byte[this.segmentTypes.length + 1];
        }
        if (this.segmentHit.length < this.segmentTypes.length) {
            this.segmentHit = new byte[this.segmentTypes.length + 1];
        }
        if (this.pointFlags == null) {
            this.pointFlags = new byte[this.coords.length + 1];
        }
        if (this.pointFlags.length < this.coords.length) {
            this.pointFlags = new byte[this.coords.length + 1];
        }
        for(i = 0; i < this.pointFlags.length; i++) {
            this.pointFlags[i] = FLAG_UNSELECTED;
        }
        for(i = 0; i < this.segmentHit.length; i++) {
            this.segmentHit[i] = FLAG_UNSELECTED;
        }
    }

    public void removeLastSegment() {
        if (this.typeCount <= 0) return;
        int[] sz = new int[5];
        sz[0] = 2; sz[1] = 2; sz[2] = 4; sz[3] = 6;
        int segmentType = this.segmentTypes[(this.typeCount - 1)];
        int size = sz[segmentType];
        // When fewer floats are stored than the segment needs, nothing is removed, so coordCount
        // cannot go negative.
        if (this.coordCount < size) return;
        if ((this.segmentHit != null) && (this.segmentHit.length >= this.typeCount)) {
            this.segmentHit[(this.typeCount - 1)] = FLAG_UNSELECTED;
        }
        // Flags of the removed floats are cleared so selectPointAt cannot pick them.
        if ((this.pointFlags != null) && (this.pointFlags.length >= this.coordCount)) {
            for(int i = 0; i < size; i++) {
                this.pointFlags[(this.coordCount - 1 - i)] = FLAG_UNSELECTED;
            }
        }
        this.typeCount -= 1;
        this.coordCount -= size;
        if ((this.typeCount == 1) && (this.coordCount == 2) && (this.segmentTypes[0] == TYPE_MOVE)) {
            setLastMove(this.coords[0], this.coords[1]);
        }
        if (segmentType == TYPE_CLOSE) {
            removeLastSegment();
        }
    }

    /**
     * The counts drop to zero, but the arrays, winding rule, selection, lock and anchor are kept;
     * later appends overwrite the old data.
     */
    public synchronized void reset() {
        this.typeCount = 0;
        this.coordCount = 0;
        resetHighlights();
    }

    /**
     * Marks every segment as hit and flags all its points, endpoints as TYPE_CONTROL and curve
     * controls as TYPE_CURVE_CONTROL, so every point becomes pickable. The arrays are dropped
     * first so resetFlags sizes them to the current capacity. The iterator's point index is used
     * as the segment's first float, and for lines, curves and closes the pair before it is flagged
     * as an endpoint too.
     */
    public void updatePointFlags() {
        PathSegmentIterator psi = (PathSegmentIterator)getPathIterator(null);
        boolean anyHit = false;
        this.pointFlags = null;
        this.segmentHit = null;
        resetFlags();
        while (!psi.isDone()) {
            double[] coords = new double[6];
            int segmentType = psi.currentSegment(coords);
            int segment = psi.getSegmentIndex();
            int point = psi.getPointIndex();
            this.segmentHit[segment] = FLAG_SELECTED;
            if (segmentType == TYPE_MOVE) {
                this.pointFlags[point] = TYPE_CONTROL;
                this.pointFlags[(point + 1)] = TYPE_CONTROL;
            } else {
                if (segmentType == TYPE_LINE) {
                    if (point - 2 >= 0) {
                        this.pointFlags[(point - 2)] = TYPE_CONTROL;
                        this.pointFlags[(point - 1)] = TYPE_CONTROL;
                    }
                    this.pointFlags[point] = TYPE_CONTROL;
                    this.pointFlags[(point + 1)] = TYPE_CONTROL;
                } else if (segmentType == TYPE_QUAD) {
                    if (point - 2 >= 0) {
                        this.pointFlags[(point - 2)] = TYPE_CONTROL;
                        this.pointFlags[(point - 1)] = TYPE_CONTROL;
                    }
                    this.pointFlags[point] = TYPE_CURVE_CONTROL;
                    this.pointFlags[(point + 1)] = TYPE_CURVE_CONTROL;
                    this.pointFlags[(point + 2)] = TYPE_CONTROL;
                    this.pointFlags[(point + 3)] = TYPE_CONTROL;
                } else if (segmentType == TYPE_CUBIC) {
                    if (point - 2 >= 0) {
                        this.pointFlags[(point - 2)] = TYPE_CONTROL;
                        this.pointFlags[(point - 1)] = TYPE_CONTROL;
                    }
                    this.pointFlags[point] = TYPE_CURVE_CONTROL;
                    this.pointFlags[(point + 1)] = TYPE_CURVE_CONTROL;
                    this.pointFlags[(point + 2)] = TYPE_CURVE_CONTROL;
                    this.pointFlags[(point + 3)] = TYPE_CURVE_CONTROL;
                    this.pointFlags[(point + 4)] = TYPE_CONTROL;
                    this.pointFlags[(point + 5)] = TYPE_CONTROL;
                } else if (segmentType == TYPE_CLOSE) {
                    if (point - 2 >= 0) {
                        this.pointFlags[(point - 2)] = TYPE_CONTROL;
                        this.pointFlags[(point - 1)] = TYPE_CONTROL;
                    }
                    // A close also flags the path's first pair.
                    this.pointFlags[0] = TYPE_CONTROL;
                    this.pointFlags[1] = TYPE_CONTROL;
                }
            }
            anyHit = true;
            psi.next();
        }
        // anySegmentHit is only ever set to true here; resetHighlights clears it.
        if (anyHit) {
            this.anySegmentHit = anyHit;
        }
    }

    /**
     * Picks the first flagged point in storage order whose 7 by 7 box, from 3 below to 4 above
     * each coordinate, contains the position, so overlapping points resolve to the earlier one.
     * Missing flags, or flags shorter than the coordinates, make it fail with the selection
     * cleared.
     */
    public boolean selectPointAt(double adjustedX, double adjustedY) {
        this.selectedIndex = -1;
        this.selectedFlag = -1;
        if (this.pointFlags == null) return false;
        if (this.pointFlags.length < this.coords.length) return false;
        if (this.pointFlags.length < this.coordCount) return false;
        for(int i = 0; i < this.pointFlags.length; i += 2) { //skacze co 2 bo flagi x i y
            if (this.pointFlags[i] != FLAG_UNSELECTED) {
                Rectangle2D r = new Rectangle2D.Double(this.coords[i] - 3.0D, this.coords[(i + 1)] - 3.0D, 7.0D, 7.0D);
                if (r.contains(adjustedX, adjustedY)) {
                    this.selectedIndex = i;
                    this.selectedFlag = this.pointFlags[i];
                    return true;
                }
            }
        }
        return false;
    }

    public void markSegmentsNear(double x, double y) {
        // The box spans from 3 before to 4 after the position on each axis, the same hit area
        // selectPointAt uses.
        markSegmentsInRect(x - 3.0D, y - 3.0D, 7.0D, 7.0D);
    }

    /**
     * Rebuilds the highlights so that only segments whose drawn shape intersects the rectangle are
     * marked, with their points flagged as in updatePointFlags. Moves never count as hit because
     * they build no shape.
     */
    public void markSegmentsInRect(double adjustedX, double adjustedY, double width, double height) {
        PathSegmentIterator psi = (PathSegmentIterator)getPathIterator(null);
        boolean anyHit = false;
        double startX = 0.0D;
        double startY = 0.0D;
        double lastX = 0.0D;
        double lastY = 0.0D;
        Shape seg = null;
        // Saved so they can be put back below.
        byte[] oldFlags = this.pointFlags;
        byte[] oldHits = this.segmentHit;
        this.pointFlags = null;
        this.segmentHit = null;
        resetFlags();
        while (!psi.isDone()) {
            double[] coords = new double[6];
            int segmentType = psi.currentSegment(coords);
            int segment = psi.getSegmentIndex();
            int point = psi.getPointIndex();
            if (segmentType == TYPE_MOVE) {
                lastX = coords[0];
                lastY = coords[1];
                startX = lastX;
                startY = lastY;
                seg = null;
            } else if (segmentType == TYPE_LINE) {
                    // Segment shapes are built from the tracked current point in the same way
                    // paintPath draws them, so hit testing follows what is on screen.
                    seg = new Line2D.Double(lastX, lastY, coords[0], coords[1]);
                    lastX = coords[0];
                    lastY = coords[1];
                } else if (segmentType == TYPE_QUAD) {
                        seg = new QuadCurve2D.Double(lastX, lastY, coords[0], coords[1], coords[2], coords[3]);
                        lastX = coords[2];
                        lastY = coords[3];
                    } else if (segmentType == TYPE_CUBIC) {
                            seg = new CubicCurve2D.Double(lastX, lastY, coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                            lastX = coords[4];
                            lastY = coords[5];
                        } else if ((segmentType == TYPE_CLOSE) &&
                                    ((lastX != startX) || (lastY != startY))) {
                                seg = new Line2D.Double(lastX, lastY, startX, startY);
                                lastX = coords[0];
                                lastY = coords[1];
                            }
            if (seg == null) {
                this.segmentHit[segment] = FLAG_UNSELECTED;
            } else if (seg.intersects(adjustedX, adjustedY, width, height)) {
                    this.segmentHit[segment] = FLAG_SELECTED;
                    if (segmentType == TYPE_MOVE) {
                        this.pointFlags[point] = TYPE_CONTROL;
                        this.pointFlags[(point + 1)] = TYPE_CONTROL;
                    } else {
                        if (segmentType == TYPE_LINE) {
                            if (point - 2 >= 0) {
                                this.pointFlags[(point - 2)] = TYPE_CONTROL;
                                this.pointFlags[(point - 1)] = TYPE_CONTROL;
                            }
                            this.pointFlags[point] = TYPE_CONTROL;
                            this.pointFlags[(point + 1)] = TYPE_CONTROL;
                        }
                        else if(segmentType == TYPE_QUAD ) {
                            if (point - 2 >= 0) {
                                this.pointFlags[(point - 2)] = TYPE_CONTROL;
                                this.pointFlags[(point - 1)] = TYPE_CONTROL;
                            }
                            this.pointFlags[point] = TYPE_CURVE_CONTROL;
                            this.pointFlags[(point + 1)] = TYPE_CURVE_CONTROL;
                            this.pointFlags[(point + 2)] = TYPE_CONTROL;
                            this.pointFlags[(point + 3)] = TYPE_CONTROL;
                        } else if (segmentType == TYPE_CUBIC) {
                            if (point - 2 >= 0) {
                                this.pointFlags[(point - 2)] = TYPE_CONTROL;
                                this.pointFlags[(point - 1)] = TYPE_CONTROL;
                            }
                            this.pointFlags[point] = TYPE_CURVE_CONTROL;
                            this.pointFlags[(point + 1)] = TYPE_CURVE_CONTROL;
                            this.pointFlags[(point + 2)] = TYPE_CURVE_CONTROL;
                            this.pointFlags[(point + 3)] = TYPE_CURVE_CONTROL;
                            this.pointFlags[(point + 4)] = TYPE_CONTROL;
                            this.pointFlags[(point + 5)] = TYPE_CONTROL;
                        } else if (segmentType == TYPE_CLOSE) {
                            if (point - 2 >= 0) {
                                this.pointFlags[(point - 2)] = TYPE_CONTROL;
                                this.pointFlags[(point - 1)] = TYPE_CONTROL;
                            }
                            this.pointFlags[0] = TYPE_CONTROL;
                            this.pointFlags[1] = TYPE_CONTROL;
                        }
                    }
                    anyHit = true;
                } else {
                    this.segmentHit[segment] = FLAG_UNSELECTED;
                }
            psi.next();
        }
        if (!anyHit) { // nothing hit: keep the previous highlights
            this.pointFlags = oldFlags;
            this.segmentHit = oldHits;
        } else {
            this.anySegmentHit = anyHit;
        }
    }

    public void setWindingRule(int rule) {
        this.windingRule = rule;
    }

    /**
     * True when the path starts with a move and (x,y) is within 4 units of its first point on both
     * axes, bounds included; the exact first point is then copied into newLoc if one is given.
     * Example: first point (10,10) accepts x and y from 6 to 14.
     */
    public boolean hitFirstPoint(int x, int y, float[] newLoc) {
        if (coordCount < 2) return false;
        if (typeCount < 1) return false;
        if (segmentTypes[0] != TYPE_MOVE) {
            return false;
        }
        if ((coords[0] - 4.0F <= x) && (coords[0] + 4.0F >= x) && (coords[1] - 4.0F <= y) && (coords[1] + 4.0F >= y)) {
            if (newLoc != null) {
                newLoc[0] = coords[0];
                newLoc[1] = coords[1];
            }
            return true;
        }
        return false;
    }

    /**
     * Transforms coordCount / 2 pairs in place, control points included; an affine map carries
     * Bezier control points to those of the mapped curve, so the shape transforms correctly.
     */
    public void transformCoords(AffineTransform at) {
        int n = this.coordCount / 2;
        at.transform(this.coords, 0, this.coords, 0, n);
    }

    /**
     * Writes "<Path>=Ver20,", the segment count, the float count and the winding rule, then the
     * "curveType:" marker with each code and the "coords:" marker with each float, every field
     * followed by a comma. Example: move (1,2) and line (3,4) give
     * "<Path>=Ver20,2,4,1,curveType:,0,1,coords:,1.0,2.0,3.0,4.0,", which parseFromString reads
     * once the prefix is removed.
     */
    public String serialize() {
        String serialized = "<Path>=";
        serialized = serialized + "Ver20,";
        serialized = serialized + this.typeCount + ",";
        serialized = serialized + this.coordCount + ",";
        serialized = serialized + this.windingRule + ",";
        serialized = serialized + "curveType:,";
        for(int i = 0; i < this.typeCount; i++) {
            serialized = serialized + this.segmentTypes[i] + ",";
        }
        serialized = serialized + "coords:,";
        for(int i = 0; i < this.coordCount; i++) {
            serialized = serialized + this.coords[i] + ",";
        }
        return serialized;
    }
}
