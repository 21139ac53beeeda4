/**
 * Integer 2D point; transform evaluates a cubic Bézier curve by de Casteljau's method on a
 * WidgetSet's four control points, with amount as a 0..1024 fixed-point fraction and the set's mid
 * points as scratch.
 */
public final class Point extends Engine
{
  public int x;
  public int y;
  public int reserved;
  public int unused;

  public Point()
  {
    this.x = 0;
    this.y = 0;
    this.reserved = 0;
    this.unused = 0;
  }

  public Point(int x, int y)
  {
    this.x = x;
    this.y = y;
    this.reserved = 0;
    this.unused = 0;
  }

  public Point(Point point)
  {
    copyFrom(point);
  }

  private void copyFrom(Point point)
  {
    this.x = point.x;
    this.y = point.y;
    this.reserved = point.reserved;
    this.unused = point.unused;
  }

  public final void transform(WidgetSet set, int amount)
  {
    set.mid01.lerp(set.point0, set.point1, amount);
    set.mid12.lerp(set.point1, set.point2, amount);
    set.mid23.lerp(set.point2, set.point3, amount);
    set.mid012.lerp(set.mid01, set.mid12, amount);
    set.mid123.lerp(set.mid12, set.mid23, amount);
    lerp(set.mid012, set.mid123, amount);
  }

  private void lerp(Point a, Point b, int blend)
  {
    // Weights a by 1024 - blend and b by blend, e.g. a.x 100, b.x 300, blend 512: 50 + 150 = 200;
    // each term rounds down separately.
    int complement = 1024 - blend;

    int aScaledX = a.x * complement >> 10;
    int aScaledY = a.y * complement >> 10;

    int bScaledX = b.x * blend >> 10;
    int bScaledY = b.y * blend >> 10;

    x = aScaledX + bScaledX;
    y = aScaledY + bScaledY;
  }

  public final String toString()
  {
    return new StringBuffer().append("x=").append(x).append(" y=").append(y).toString();
  }

  private void scaleUpFrom(Point point)
  {
    this.x = point.x << 10;
    this.y = point.y << 10;
  }

  /**
   * Multiplies x and y by 1024, into the same 10-bit fixed point.
   */
  public final void scaleUp()
  {
    scaleUpFrom(this);
  }
}
