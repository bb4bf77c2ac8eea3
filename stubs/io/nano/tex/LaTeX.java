// Stand-in for io.nano.tex.LaTeX (nanotex is not served here; it is a native renderer). The stand-in turns the
// source into plain text and lays that out (see TeXRender); it needs no init. Rule for the text:
// - '$' (math delimiters) is dropped; '{' and '}' only group and are dropped, but must balance;
// - "\\" is a line break; "\{", "\}", "\$", "\%", "\&", "\_", "\#" are the character itself; "\,", "\;", "\:",
//   "\!" and "\ " are a space;
// - a command \name from a small table becomes its Unicode symbol (Greek letters, relations, operators, arrows,
//   \sqrt, \infty ...); its arguments stay as text, so \frac{a}{b} is not supported;
// - every other \name, a '\' at the end, and unbalanced braces throw TeXException; '^' and '_' stay as written.
package io.nano.tex;

import java.util.HashMap;
import java.util.Map;

public class LaTeX {
    private static final LaTeX INSTANCE = new LaTeX();
    private static final Map<String, String> SYMBOLS = new HashMap<>();

    static {
        String[] greek = {"alpha", "α", "beta", "β", "gamma", "γ", "delta", "δ", "epsilon", "ε", "zeta", "ζ",
                "eta", "η", "theta", "θ", "iota", "ι", "kappa", "κ", "lambda", "λ", "mu", "μ", "nu", "ν", "xi", "ξ",
                "pi", "π", "rho", "ρ", "sigma", "σ", "tau", "τ", "upsilon", "υ", "phi", "φ", "chi", "χ", "psi", "ψ",
                "omega", "ω", "Gamma", "Γ", "Delta", "Δ", "Theta", "Θ", "Lambda", "Λ", "Xi", "Ξ", "Pi", "Π",
                "Sigma", "Σ", "Phi", "Φ", "Psi", "Ψ", "Omega", "Ω"};
        String[] other = {"times", "×", "cdot", "·", "div", "÷", "pm", "±", "mp", "∓", "leq", "≤", "le", "≤",
                "geq", "≥", "ge", "≥", "neq", "≠", "ne", "≠", "approx", "≈", "equiv", "≡", "sim", "∼", "infty", "∞",
                "sqrt", "√", "sum", "∑", "prod", "∏", "int", "∫", "partial", "∂", "nabla", "∇", "degree", "°",
                "circ", "∘", "in", "∈", "notin", "∉", "subset", "⊂", "supset", "⊃", "cup", "∪", "cap", "∩",
                "forall", "∀", "exists", "∃", "neg", "¬", "wedge", "∧", "vee", "∨", "to", "→", "rightarrow", "→",
                "leftarrow", "←", "Rightarrow", "⇒", "Leftarrow", "⇐", "leftrightarrow", "↔", "Leftrightarrow", "⇔",
                "ldots", "…", "cdots", "⋯", "quad", "  ", "qquad", "    ", "left", "", "right", ""};
        for (String[] table : new String[][]{greek, other}) {
            for (int i = 0; i < table.length; i += 2) {
                SYMBOLS.put(table[i], table[i + 1]);
            }
        }
    }

    public static LaTeX instance() {
        return INSTANCE;
    }

    /**
     * Lays the source out within width pixels at textSize, with lineSpace extra pixels between lines, in the
     * given colour.
     */
    public TeXRender parse(String latex, int width, float textSize, float lineSpace, int color) {
        return new TeXRender(toText(latex), width, textSize, lineSpace, color);
    }

    static String toText(String latex) {
        StringBuilder out = new StringBuilder();
        int depth = 0;
        for (int i = 0; i < latex.length(); i++) {
            char c = latex.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                if (--depth < 0) {
                    throw new TeXException("Unbalanced '}' at " + i);
                }
            } else if (c == '$') {
                continue;
            } else if (c != '\\') {
                out.append(c);
            } else if (i + 1 >= latex.length()) {
                throw new TeXException("'\\' at the end");
            } else if (!Character.isLetter(latex.charAt(i + 1))) {
                char next = latex.charAt(++i);
                if (next == '\\') {
                    out.append('\n');
                } else if ("{}$%&_#".indexOf(next) >= 0) {
                    out.append(next);
                } else if (",;:! ".indexOf(next) >= 0) {
                    out.append(' ');
                } else {
                    throw new TeXException("Unknown command \\" + next);
                }
            } else {
                int end = i + 1;
                while (end < latex.length() && Character.isLetter(latex.charAt(end))) {
                    end++;
                }
                String name = latex.substring(i + 1, end);
                String symbol = SYMBOLS.get(name);
                if (symbol == null) {
                    throw new TeXException("Unknown command \\" + name);
                }
                out.append(symbol);
                // A space after a command name only ends the name.
                if (end < latex.length() && latex.charAt(end) == ' ') {
                    end++;
                }
                i = end - 1;
            }
        }
        if (depth != 0) {
            throw new TeXException("Unbalanced '{'");
        }
        return out.toString();
    }
}
