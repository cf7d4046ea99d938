// Stand-in for playerAnimator's animation source formats.
package dev.kosmx.playerAnim.core.data;

public enum AnimationFormat { JSON_EMOTECRAFT, BINARY }
