/*
 * Resolves a destination by delegating to open and returns its entry, or null.
 */
package app.extensions

fun Navigator.resolveTarget(target: Destination): Navigator.Entry? = this.open(target)
