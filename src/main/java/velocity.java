/**
 * Holds one int, initially -1, read and set under the instance lock.
 */
public class velocity
{
    int value = -1;
    synchronized int getValue(){return value;}
    synchronized void setValue(int v){value = v;}

}
