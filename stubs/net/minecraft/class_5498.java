// Stand-in for the camera perspective.
package net.minecraft;

public enum class_5498 { FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT }
