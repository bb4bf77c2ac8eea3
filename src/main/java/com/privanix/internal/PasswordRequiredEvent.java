package com.privanix.internal;

/**
 * Published with the answer to a meeting-info request: what joining the meeting requires.
 */
public class PasswordRequiredEvent extends ConnectEvent {
    private final JoinRequirements requirements;

    public PasswordRequiredEvent(JoinRequirements requirements) {
        this.requirements = requirements;
    }

    public JoinRequirements getJoinRequirements() {
        return requirements;
    }

    /**
     * Returns the same object as getJoinRequirements.
     */
    public JoinRequirements getResult() {
        return requirements;
    }
}
