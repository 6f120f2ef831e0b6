package r;

/**
 * Sparse array store: b holds the values and c the number of entries in use.
 */
public class l_2 {
    public Object[] b = new Object[10];
    public int c;
}
