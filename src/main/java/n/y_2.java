package n;

/**
 * Menu presenter callback: k is asked when a sub-menu opens, a is told when the menu closes.
 */
public interface y_2 {
    boolean k(m_2 menu);

    void a(m_2 menu, boolean allMenusAreClosing);
}
