// Stand-in for registry wrappers; class_7874 is the registry lookup that text decoding takes.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {}
}
