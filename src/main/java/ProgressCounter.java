/**
 * Sums added amounts into a running total and reports completion once the total reaches 100 or
 * more.
 */
class ProgressCounter
    {
    private int count = 0;

    public ProgressCounter()
        {
        }

    public void add(int addedValue)
        {
        count += addedValue;
        }

    public int getCount()
        {
        return( count );
        }

    public boolean isComplete()
        {
        return( count >= 100 );
        }
    }
