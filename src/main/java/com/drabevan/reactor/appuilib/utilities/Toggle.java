package com.drabevan.reactor.appuilib.utilities;

/**
 * Immutable holder of one on/off value.
 */
public class Toggle {

  private boolean enabled = false;

  public Toggle(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean getEnabled() {
    return enabled;
  }

  /** The project screens' name for the same setting: screen capture is allowed when on. */
  public boolean isCaptureAllowed() {
    return enabled;
  }
}
