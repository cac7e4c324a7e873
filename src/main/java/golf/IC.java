package golf;

/**
 * Receives the selected course and tee.
 */
public interface IC {
    /**
     * The chosen course arrives as a C instance.
     */
    public void selCourse(C card);
    /**
     * tee is a plain int, and no range is set here.
     */
    public void selTee(int tee);

}
