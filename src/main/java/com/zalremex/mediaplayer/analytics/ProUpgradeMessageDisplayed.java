/*
 * Upgrade-to-Pro event labelled "MessageDisplayed", forwarding the given source through the
 * two-argument base constructor.
 */
package com.zalremex.mediaplayer.analytics;

public class ProUpgradeMessageDisplayed extends BaseUpgradeToProEvent {

  public ProUpgradeMessageDisplayed(String source) {
    super("MessageDisplayed", source);
  }
}
