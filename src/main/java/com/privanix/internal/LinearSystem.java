package com.privanix.internal;

/**
 * Holds the variables of a layout and the fixed values they are given.
 */
public class LinearSystem {
    /**
     * An unknown position; value is meaningful once fixed is set.
     */
    public static class Variable {
        public int value;
        public boolean fixed;
    }

    /**
     * The anchor's variable, created on first use.
     */
    public Variable createObjectVariable(ConstraintWidget.Anchor anchor) {
        // Reuses any existing variable, so each anchor has exactly one.
        if (anchor.solverVariable == null) {
            anchor.solverVariable = new Variable();
        }
        return anchor.solverVariable;
    }

    /**
     * Setting fixed makes value meaningful. A later call overwrites both.
     */
    public void addEquality(Variable variable, int value) {
        variable.value = value;
        variable.fixed = true;
    }
}
