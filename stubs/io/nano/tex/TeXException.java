// Stand-in for io.nano.tex.TeXException (nanotex is not served here): thrown when a LaTeX source cannot be
// rendered; unchecked.
package io.nano.tex;

public class TeXException extends RuntimeException {
    public TeXException(String message) {
        super(message);
    }
}
