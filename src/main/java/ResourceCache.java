/**
 * Lightweight string-to-index cache with lazy loading and a single active
 * selection.  Stores up to 64 resources identified by name; loaded values
 * stay cached once loaded.
 */
public abstract class ResourceCache extends Engine
{
    /** Maximum number of distinct resource entries. */
    private static final int   MAX_ENTRIES   = 64;

    public String[] names             = new String[MAX_ENTRIES];
    public Object[] values            = new Object[MAX_ENTRIES];
    public int      currentIndex         = -1;
    public int      count        = 0;

    /**
     * Loads the resource identified by {@code name} and returns it.
     */
    public abstract Object loadValue(String name);

    /**
     * Called after the resource at {@code index} becomes the active selection.
     *
     * @param index    entry index
     * @param autoLoad flag passed through from {@link #setIndex(int, boolean)}
     */
    public abstract void activate(int index, boolean autoLoad);

    /** Called when the current selection is deselected. */
    public abstract void releaseCurrent();

    /** Returns the loaded resource at {@code index}, lazy-loading if necessary. */
    public final Object getValue(int index)
    {
                if (this.values[index] == null)
        {
            this.values[index] = this.loadValue(this.names[index]);
        }

        return this.values[index];
    }

    /** Selects the resource at {@code index}, passing {@code true} as the flag. */
    public final void selectIndex(int index)
    {
        this.setIndex(index, true);
    }

    /**
     * Activates the resource at {@code index} if it differs from the current
     * selection, the sound is on and at least one entry exists.  The
     * previously selected resource is deselected first.
     *
     * @param index    entry index
     * @param autoLoad flag passed on to {@link #activate(int, boolean)}
     */
    public final void setIndex(int index, boolean autoLoad)
    {
                if (index != this.currentIndex && Engine.game.soundOn
                        && this.count > 0)
        {
            this.unselect();
                        this.currentIndex = index;
            this.activate(index, autoLoad);
        }
    }

    /** Returns the index for {@code name}, adding it if not yet known. */
    public final int findOrAdd(String name)
    {
        for (int index = 0; index < MAX_ENTRIES; ++index)
        {
                        if (this.names[index] != null
                                && this.names[index].equals(name))
            {
                return index;
            }
        }

                this.names[this.count] = name;
                return this.count++;
    }

    /** Deselects the current resource and calls {@link #releaseCurrent()}. */
    public final void unselect()
    {
                if (this.currentIndex != -1)
        {
            this.releaseCurrent();
        }

                this.currentIndex = -1;
    }
}
