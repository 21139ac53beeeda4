public final class WidgetSet extends Engine
{
    public Point firstWidget;
    public Point secondWidget;
    public Point thirdWidget;
    public Point fourthWidget;
    public Point fifthWidget;
    public Point sixthWidget;
    public Point seventhWidget;
    public Point eighthWidget;
    public Point ninthWidget;
    
    public WidgetSet() {
        this.initWidgets(null, null, null, null);
    }
    
    public WidgetSet(final Point first, final Point second, final Point third, final Point fourth) {
        this.initWidgets(first, second, third, fourth);
    }
    
    private void initWidgets(final Point first, final Point second, final Point third, final Point fourth) {
        new Point();
        this.fifthWidget = new Point();
        this.sixthWidget = new Point();
        this.seventhWidget = new Point();
        this.eighthWidget = new Point();
        this.ninthWidget = new Point();
        new Point();
        this.firstWidget = new Point(first);
        this.secondWidget = new Point(second);
        this.thirdWidget = new Point(third);
        this.fourthWidget = new Point(fourth);
    }
}
