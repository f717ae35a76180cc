// Stand-in for the base subscriber type of the outside HTTP client (not served): the
// callback base that com.tamic.novate.c extends.
package rx;

public abstract class h {
}
