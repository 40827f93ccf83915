class ProgressCounter
    {
    private int index = 0;

    public ProgressCounter()
        {
        }

    public void add(int addedValue)
        {
        index += addedValue;
        }

    public int getCount()
        {
        return( index );
        }

    /**
     * Overshooting 100 still counts as complete.
     */
    public boolean isComplete()
        {
        return( index >= 100 );
        }
    }
