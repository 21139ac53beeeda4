/**
 * Holds four points, point0 to point3, and five more named for the midpoints of consecutive pairs
 * and triples of them. Each stored point is a new Point built from its argument, not the argument
 * object. The no-argument constructor passes null for all four.
 */
public final class WidgetSet extends Engine
{
    public Point point0;
    public Point point1;
    public Point point2;
    public Point point3;
    public Point mid01;
    public Point mid12;
    public Point mid23;
    public Point mid012;
    public Point mid123;
    
    public WidgetSet() {
        this.initPoints(null, null, null, null);
    }
    
    public WidgetSet(final Point first, final Point second, final Point third, final Point fourth) {
        this.initPoints(first, second, third, fourth);
    }
    
    private void initPoints(final Point first, final Point second, final Point third, final Point fourth) {
        this.mid01 = new Point();
        this.mid12 = new Point();
        this.mid23 = new Point();
        this.mid012 = new Point();
        this.mid123 = new Point();
        this.point0 = new Point(first);
        this.point1 = new Point(second);
        this.point2 = new Point(third);
        this.point3 = new Point(fourth);
    }
}
