/**
 * Declares a start hook and a step hook that takes an int.
 */
public interface Callback
{
    public void onStart();
    public void onStep(int i);
}
