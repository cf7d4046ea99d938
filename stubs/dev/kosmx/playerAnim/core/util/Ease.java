// Stand-in for playerAnimator's easing functions.
package dev.kosmx.playerAnim.core.util;

/**
 * Holds two of the library's many easing kinds.
 */
public enum Ease { LINEAR, INOUTSINE }
