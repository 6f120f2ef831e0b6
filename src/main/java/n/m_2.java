package n;

/**
 * A menu that presenters are told about.
 */
public class m_2 {
}
